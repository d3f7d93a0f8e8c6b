/*
 * Caches the views of one circle list row and records in invalid whether the row can be used.
 */
package cn.beldano.um2.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;

public final class CircleItemHolder{

	View rootView;
	boolean invalid = false;
	public CircleItemHolder(View rootView) {
		
		this.rootView = rootView;
		
		if(this.rootView != null){
			if(!invalid){
				iconView = (TextView) this.rootView.findViewById(R.id.icon);
				titleView = (TextView) this.rootView.findViewById(R.id.title);
				moreView = (ImageView) this.rootView.findViewById(R.id.more);
				lineView = (View) this.rootView.findViewById(R.id.line);
				ownView = (View) this.rootView.findViewById(R.id.own);
				panelView = (RelativeLayout) this.rootView.findViewById(R.id.circle_main_item_panel);
				countView = (TextView) rootView.findViewById(R.id.count);
				dividerView = rootView.findViewById(R.id.divider);
			}
			// Only the icon, title, more and line views are required. A missing panel, count, own
			// or divider view still leaves invalid false.
			if(iconView == null || titleView == null || moreView == null || lineView == null)
				invalid=true;
		}else{
			// A null root also marks the holder invalid, and all view fields stay null.
			invalid=true;
		}
	}
	
	/**
	 * These fields are declared below the constructor, but the constructor still assigns them;
	 * their place in the file does not change initialization order.
	 */
	public TextView iconView;
	public TextView titleView;
	public ImageView moreView;
	View lineView;
	public RelativeLayout panelView;
	public TextView countView;
	View ownView;
	View dividerView;
	
	public void setOwnVisible(boolean b){
		// Needs ownView, which the constructor does not check for null.
		ownView.setVisibility(b?View.VISIBLE:View.GONE);
	}
}
