/*
 * Plain ListView subclass with no added behavior; layout inflation uses the two-argument
 * constructor.
 */
package cn.beldano.um2.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 圈子页面使用的列表
 */
public class CircleListView extends ListView {

	public CircleListView(Context context) {
		super(context);
	}

	public CircleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
