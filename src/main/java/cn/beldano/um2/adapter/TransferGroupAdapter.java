/*
 * Lists DepartmentItem entries, each row showing the name and a check drawable that reflects the
 * item's selected flag. Rows are reused from convertView, with their views looked up on each call.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldano.um2.R;

import java.util.List;

public final class TransferGroupAdapter extends BaseAdapter
{

	Context context;
	public List items;

	public TransferGroupAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int item)
	{
		return items.get(item);
	}

	public long getItemId(int id)
	{
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		LayoutInflater vi;
		if (v == null)
		{
			vi = LayoutInflater.from(context);
			v = vi.inflate(R.layout.item_transfer_group, null);
		}

		// The list must hold only DepartmentItem objects, or this cast fails.
		DepartmentItem obj = (DepartmentItem) getItem(position);
		String departTitle = obj.getName();

		TextView tv = (TextView) v.findViewById(R.id.title);
		// Concatenating with "" turns a null name into the text "null".
		tv.setText("" + departTitle);

		ImageView teamViaContactImg = (ImageView) v
				.findViewById(R.id.status);
		// Selected items show the checked background, others the plain one.
		if (obj.selected)
		{
			teamViaContactImg
					.setBackgroundResource(R.drawable.invite_check_checked_bg);
		} else
		{
			teamViaContactImg
					.setBackgroundResource(R.drawable.invite_check_bg);
		}

		return v;
	}
}
