/*
 * Bundles an index, a title, a subtitle and an Android View with a state code that starts at 2, so
 * list code can read them back through the getters. The constructor stores whatever it is given,
 * null included, in place of the empty-string defaults.
 */
package cn.beldano.um2.data;

import android.view.View;

import java.io.Serializable;

public final class ViewItem implements Serializable{
	
	private String title = "";
	
	private String subtitle = "";
	
	private View view = null;
	
	private int index;
	
	private int state = 2;

	public ViewItem(int index,String title,String subtitle,View view){
		this.title = title;
		this.subtitle = subtitle;
		this.view = view;
		this.index = index;
	}		
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public View getView() {
		return view;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}
	
	public int getState() {
		return state;
	}


}
