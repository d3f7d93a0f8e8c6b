/*
 * Looks up views by id either in an activity or under a root view, depending on which constructor
 * built it. findChild does the same lookup.
 */
package cn.beldano.um2.ui.view;

import android.app.Activity;
import android.view.View;

public class ViewFinder{
	public Activity activity;
	public View view;

	boolean isViewBased=false;
	
	public ViewFinder( Activity activity){
		this.activity=activity;
	}
	
	public ViewFinder( View view){
		isViewBased=true;
		this.view=view;
	}
	
	public final View findView(int id){
		return isViewBased?this.view.findViewById(id):this.activity.findViewById(id);
	}

	public final View findChild(int id){
		return findView(id);
	}
}
