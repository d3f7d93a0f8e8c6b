package cn.beldano.um2.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the child views of one file row.
 */
final class FileListViewHolder {
	TextView iconView;// 文件类型图图标
	TextView dateView;// 文件改变日期
	TextView sizeView;// 文件大小
	TextView nameView;// 文件名
	ImageView checkBox;// 选中判断
}
