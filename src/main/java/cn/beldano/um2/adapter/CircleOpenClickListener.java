/*
 * Opens a circle from the icon of a type-0 row. It loads the CircleBean for the row's getAge()
 * from the local CircleDao and picks the screen by the row's score. A missing local record gives a
 * toast instead.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.circle.Circle_Apply;
import cn.beldano.um2.ui.circle.Circle_Board_New;

final class CircleOpenClickListener implements View.OnClickListener{

    CircleOpenClickListener(final CircleMessageAdapter adapter,final UserBean ca) {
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
		if(cb!=null){
		    // Score 1 opens Circle_Apply; every other score, such as 0 or 2, opens
		    // Circle_Board_New, both with the same "circleBean" extra.
		    if(ca.getScore()==1){
				Intent intent = new Intent(adapter.context, Circle_Apply.class);
				intent.putExtra("circleBean",cb);
				adapter.context.startActivity(intent);
		    }else{
			    Intent intent = new Intent(adapter.context, Circle_Board_New.class);
			    intent.putExtra("circleBean",cb);
			    adapter.context.startActivity(intent);
		    }
		}else{

			// Unlike CircleOpenQuietClickListener, which does the same lookup, this listener
			// reports a missing record to the user.
			ToastUtil.showShortToast(adapter.context,"本地数据为空");


		}
    }
    private final UserBean ca;
	final CircleMessageAdapter adapter;
}
