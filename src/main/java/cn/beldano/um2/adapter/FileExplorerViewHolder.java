package cn.beldano.um2.adapter;

import android.widget.TextView;

/**
 * Holds the child views of one explorer row so they are looked up only once.
 */
final class FileExplorerViewHolder {
	TextView iconView;//图标  文件夹或文件类型
	TextView arrowView;//图标   文件夹进入箭头
	TextView nameView;//文件名
	TextView contentView;//文件夹下文件个数
	
}
