/*
 * Lists recommended apps with a title, a detail line and an optional image decoded from the item's
 * bytes. Tapping the detail line hands that item to RecommendClickListener. setItems swaps the
 * backing list and notifies the view so it redraws.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.Attachment;

import java.util.ArrayList;

public final class RecommendListAdapter extends BaseAdapter {
	Context context;
	private ArrayList items;
	public RecommendListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}
	public final void setItems(ArrayList dataList) {
		this.items = dataList;
		notifyDataSetChanged();
	}
	public final int getCount() {
		return items.size();
	}
	public final Object getItem(int position) {
		return items.get(position);
	}
	public final long getItemId(int position) {
		return position;
	}
	public final View getView(int position, View view, ViewGroup parent) {
		Attachment item = (Attachment) items.get(position);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RecommendViewHolder holder;
		// Rows are recycled; the holder stored in the view tag avoids repeating the lookups.
		if (view == null) {
			view = inflater.inflate(R.layout.recommenditem, null);
			holder = new RecommendViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.recommend_item_imageview);
			holder.titleView = (TextView) view.findViewById(R.id.recommend_item_textview_title);
			holder.detailView = (TextView) view.findViewById(R.id.recommend_item_textview_detail);
			view.setTag(holder);
		}else {
			holder = (RecommendViewHolder) view.getTag();
		}
		holder.titleView.setText(item.getFileName());
		holder.detailView.setText(item.getFilePath());
		// A new listener replaces the previous one on a recycled row, so a tap acts on the item
		// currently shown.
		holder.detailView.setOnClickListener(new RecommendClickListener(this, item));
		byte[] data = item.getData();
		// Only non-empty data is decoded, and otherwise the image view is left as it was.
		// BitmapFactory returns null for bytes it cannot decode, which clears the image.
		if (data != null && data.length > 0) {
			Bitmap b = BitmapFactory.decodeByteArray(item.getData(), 0, item.getData().length);
			holder.imageView.setImageBitmap(b);
		}
		return view;
	}
}
