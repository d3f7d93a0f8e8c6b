/*
 * Shows the files of one folder as rows with a type icon, name, size, date and check mark, and
 * loads thumbnails for image files off the main thread. getView asks loadThumbnail for a missing
 * image; a ThumbnailLoadTask decodes it into thumbnailCache and posts message 0 to
 * FileListHandler, whose notifyDataSetChanged makes getView run again and pick up the cached
 * drawable. The caller sets scrolling to hold back new loads while the list moves.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.file.TransferItem;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.StringUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class FileListAdapter extends BaseAdapter {
	
	public boolean selectionMode;
	Context context;
	public List items = new ArrayList();
	/**
	 * Keyed by list position, so it must be rebuilt when items changes; getView unboxes the value
	 * and needs an entry for each shown position.
	 */
	public HashMap<Integer,Boolean> checkedStates = new HashMap<Integer,Boolean>();
	/**
	 * Maps a file path to a SoftReference of its thumbnail drawable, so the system may reclaim
	 * drawables under memory pressure.
	 */
	HashMap thumbnailCache = new HashMap();
	Handler handler = new FileListHandler(this);
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yy-MM-dd HH:mm:ss");
	public boolean scrolling;
	
	public FileListAdapter(List transferItemList,Context context) {
		this.items = transferItemList;
		this.context = context;
		// Every position starts unchecked.
		for(int i=0;i<items.size();i++)
			checkedStates.put(i, false);
	}

	public final void loadThumbnail(final String filePath) {
		//线程加载缩略图
		if (!thumbnailCache.containsKey(filePath)) {
			// Once more than 40 entries are held, e.g. 41, the whole map is emptied rather than
			// trimmed before the new load starts.
			if (thumbnailCache.size() > 40)
				thumbnailCache.clear();
			new ThumbnailLoadTask(this, (byte) 0).execute(new String[] { filePath });
		}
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

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		final TransferItem info = (TransferItem) getItem(position);
		FileListViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView =(RelativeLayout) inflater.inflate(R.layout.fileexplorer_next_item, null);
			holder = new FileListViewHolder();
			holder.iconView = (TextView) convertView.findViewById(R.id.icon);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox_selection);
			holder.dateView = (TextView) convertView.findViewById(R.id.filedate);
			holder.sizeView = (TextView) convertView.findViewById(R.id.filesize);
			holder.nameView = (TextView) convertView.findViewById(R.id.filename);
		} else {
			holder = (FileListViewHolder) convertView.getTag();
		}

		// A selected item is drawn as a plain file with no check mark or size; its icon is not
		// refined by file type.
		if (info.selected) {
			holder.iconView
					.setBackgroundResource(R.drawable.file_icon_commonfile_bg);
			holder.checkBox.setVisibility(View.INVISIBLE);
			holder.sizeView.setVisibility(View.INVISIBLE);
		} else {
			// The check mark shows only outside selection mode.
			if (selectionMode)
				holder.checkBox.setVisibility(View.INVISIBLE);
			else
				holder.checkBox.setVisibility(View.VISIBLE);
			holder.sizeView.setVisibility(View.VISIBLE);

			if ((Boolean) checkedStates.get(position)) {
				holder.checkBox
						.setBackgroundResource(R.drawable.btn_check_s);
			} else {
				holder.checkBox
						.setBackgroundResource(R.drawable.btn_check_n);
			}
			String filePath = info.getFileName();
			if (FileUtils.isImage(filePath)) {
				holder.iconView.setBackgroundResource(R.drawable.file_icon_image);
				// The default image icon is set first, then replaced by the cached thumbnail when
				// the soft reference still holds one.
				SoftReference ref = (SoftReference) thumbnailCache
						.get(info.title);
				if (ref != null) {
					Drawable bmp = (Drawable) ref.get();
					if (bmp != null)
						holder.iconView.setBackgroundDrawable(bmp);
				}
				// Loads start only while the list is not scrolling; the thumbnail appears on the
				// redraw the finished task triggers.
				if (scrolling == false)
					loadThumbnail(info.title);
			} else if (FileUtils.isVideo(filePath)) {
				holder.iconView.setBackgroundResource(R.drawable.file_icon_video);
			} else if (FileUtils.isMusic(filePath)) {
				holder.iconView.setBackgroundResource(R.drawable.file_icon_music);
			} else if (FileUtils.isOffice(filePath)) {
				holder.iconView.setBackgroundResource(R.drawable.file_icon_office);
			} else {
				holder.iconView.setBackgroundResource(R.drawable.file_icon_other);
			}
		}
		//设置改变时间
		holder.dateView.setText(dateFormat.format(new java.util.Date(info.getDoneSize())));
		// 设置文件名
		holder.nameView.setText(info.getFileName());
		
		// 设置文件大小
		holder.sizeView.setText(StringUtils.formatFlow(info.getTotalSize()));
		
		// The tag is set on every call, which also covers newly inflated rows whose holder was not
		// yet tagged.
		convertView.setTag(holder);

		return convertView;
	}
}
