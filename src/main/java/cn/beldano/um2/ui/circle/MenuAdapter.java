/*
 * Supplies a list of MenuItem2 entries to an adapter view, drawing each entry as a label and an
 * icon background in the item_cirlcebutton layout.
 */
package cn.beldano.um2.ui.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldano.um2.R;

import java.util.List;

public final class MenuAdapter extends BaseAdapter {
    final Circle_Main owner;
    Context context;
    /**
     * This is a raw list; every element must be a MenuItem2, or the cast in getView fails.
     */
    List items;

    public MenuAdapter(Circle_Main ow, Context context, List items) {
        super();
        owner = ow;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id and must use the
        // position instead.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View resultView;
        // Recycled views are reused as they are, so the text and icon are set again on every call;
        // otherwise a row would show an earlier row's content.
        if (convertView != null) {
            resultView = convertView;
        } else {
            resultView = LayoutInflater.from(this.context).inflate(R.layout.item_cirlcebutton, null);
        }
        MenuItem2 item = (MenuItem2) this.items.get(position);
        TextView menuText = (TextView) resultView.findViewById(R.id.text);
        ImageView menuImage = (ImageView) resultView.findViewById(R.id.image);
        menuText.setText(item.getLabel());
        menuImage.setBackgroundResource(item.getIconResId());
        return resultView;
    }
}
