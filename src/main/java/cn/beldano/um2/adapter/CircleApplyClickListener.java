/*
 * Opens the Circle_Apply screen when the icon of a type-4 row is tapped. The circle id comes from
 * the row's getAge() and is looked up in the local CircleDao. The activity gets the stored
 * CircleBean, or only the id with tag 1 when no local record exists.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.ui.circle.Circle_Apply;

final class CircleApplyClickListener implements View.OnClickListener{
	CircleApplyClickListener(final CircleMessageAdapter adapter,final UserBean ca) {
        this.adapter = adapter;
        this.ca = ca;
	}

	public final void onClick(View view) {
		// Rows whose phone text contains this marker string ignore the tap entirely.
		if(!ca.getPhone().contains("解散")){
			int circleid = ca.getAge();
		    CircleBean cb = null;
		    CircleDao CrDao = new cn.beldano.um2.data.store.CircleDao(adapter.context);
		    // The DAO is opened and closed around the single query, so no database handle outlives
		    // the click.
		    CrDao.open();
		    cb = CrDao.queryCircle(circleid);
		    CrDao.close();
		    if (cb != null) {
		    	Logger.info("==================cb!=null");
		    	Intent intent = new Intent(adapter.context, Circle_Apply.class);			
				intent.putExtra("circleBean", cb);
				adapter.context.startActivity(intent);
			}else{
				
				// Without a local record the intent carries "circleid" and "tag" = 1 instead of
				// "circleBean", so no circle details are sent from here.
				Intent intent = new Intent(adapter.context, Circle_Apply.class);	
				intent.putExtra("circleid", ca.getAge());
	    		intent.putExtra("tag", 1);
	    		Logger.info("circle:" + ca.getAge());
	    		adapter.context.startActivity(intent);
				
			}	       	
		}

	}

	private final UserBean ca;
	final CircleMessageAdapter adapter;
}
