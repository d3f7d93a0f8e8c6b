/*
 * Supplies list rows for a list of TransferItem entries that stand for storage locations or
 * folders. getView recycles rows through a FileExplorerViewHolder kept in the view tag, picks the
 * icon from the item's status and shows the file name and a file count. Positions double as item
 * ids, so ids follow list order, not the items themselves.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.file.TransferItem;

import java.util.ArrayList;

public final class FileExplorerAdapter extends BaseAdapter {
	
	private Context context;
	
	public ArrayList items = new ArrayList();
	
	/**
	 * The caller's list object itself is kept, so later changes to it show after
	 * notifyDataSetChanged; every element must be a TransferItem or getView fails on the cast.
	 */
	public FileExplorerAdapter(ArrayList items,Context context) {
		this.items = items;
		this.context = context;
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position); 
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	//得到View
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final TransferItem info = (TransferItem) getItem(position);
		
		FileExplorerViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) context
	    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Views are inflated only when no recycled view is given. Every row is bound to the item
		// at its current position.
		if (convertView == null) {
			// Inflated without a parent, so layout params on the row's root are not applied from
			// the list.
			convertView =(RelativeLayout) inflater.inflate(R.layout.fileexplorer_item, null);  
			holder = new FileExplorerViewHolder();
			holder.iconView = (TextView) convertView.findViewById(R.id.icon);
			holder.arrowView = (TextView) convertView.findViewById(R.id.icon_arrow);
			holder.nameView = (TextView) convertView.findViewById(R.id.filename);
			holder.contentView = (TextView) convertView.findViewById(R.id.filecontent);
			convertView.setTag(holder);
		} else {
			holder = (FileExplorerViewHolder) convertView.getTag();
		}
		// Status 0 is history, 1 is phone storage, 2 is SD card. Any other value clears the
		// icon.
		switch (info.getStatus()) {
			case 0:
				holder.iconView.setBackgroundResource(R.drawable.file_icon_history);
				break;
			case 1:
				//手机存储
				holder.iconView.setBackgroundResource(R.drawable.file_icon_phone);
				break;
			case 2:
				//SD卡存储
				holder.iconView.setBackgroundResource(R.drawable.file_icon_sdcard);
				break;
			default:
				holder.iconView.setBackgroundResource(0);
				break;
		}
		// 设置文件名
		holder.nameView.setText(info.getFileName());
		// 设置文件夹文件个数
		holder.contentView.setText(info.getType()+"个文件");

		return convertView;
	}
	
}
