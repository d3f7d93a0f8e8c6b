/*
 * Shows a list of CallSelectItem entries, each row a label plus an icon that is shown or removed
 * per item.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.beldano.um2.R;

import java.util.List;

public final class CallSelectAdapter extends BaseAdapter {
  Context context;
  List items;

  public CallSelectAdapter(Context context, List items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0;
  }

  public View getView(int position, View convertView, ViewGroup parent) {

    // Recycled rows are reused, but a new holder is built each time, so the view lookups run on
    // every bind.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_callselect_list, null);
    }

    CallSelectViewHolder holder = new CallSelectViewHolder(this,convertView);

    CallSelectItem item = (CallSelectItem) items.get(position);
	boolean flag = item.isIconShown();
    // GONE rather than INVISIBLE, so a hidden icon takes no space in the row.
    holder.icon.setVisibility(flag?View.VISIBLE:View.GONE);
    String label = item.getLabel();
    holder.itemText.setText(label);

    return convertView;
  }
}
