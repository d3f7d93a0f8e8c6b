/*
 * Opens a circle from the icon of a type-3 row. It uses the same lookup and score-based choice as
 * CircleOpenClickListener but stays silent when the circle is not stored locally.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.ui.circle.Circle_Apply;
import cn.beldano.um2.ui.circle.Circle_Board_New;

final class CircleOpenQuietClickListener implements View.OnClickListener{

    CircleOpenQuietClickListener(final CircleMessageAdapter adapter,final UserBean ca) {
        this.adapter = adapter;    	
        this.ca = ca;
    }


    public final void onClick(View view) {
    	int circleid = ca.getAge();
    	CircleBean cb = null;
    	CircleDao CrDao = new cn.beldano.um2.data.store.CircleDao(adapter.context);
		CrDao.open();
		cb = CrDao.queryCircle(circleid);
		CrDao.close();
		// A null result ends the click with no screen and no toast.
		if(cb!=null){
		    // Score 1 goes to Circle_Apply and any other score to Circle_Board_New; both receive
		    // the CircleBean read just above as "circleBean".
		    if(ca.getScore()==1){
				Intent intent = new Intent(adapter.context, Circle_Apply.class);
				intent.putExtra("circleBean",cb);
				adapter.context.startActivity(intent);
		    }else{
			    Intent intent = new Intent(adapter.context, Circle_Board_New.class);
			    intent.putExtra("circleBean",cb);
			    adapter.context.startActivity(intent);
		    }
		}
    }
    private final UserBean ca;
	final CircleMessageAdapter adapter;
}
