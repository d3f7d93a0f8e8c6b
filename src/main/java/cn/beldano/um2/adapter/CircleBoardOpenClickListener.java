/*
 * Opens Circle_Board_New when the underlined circle label on a type-2 row is tapped. The circle id
 * is the row's getAge(); the CircleBean is read from the local CircleDao and passed as
 * "circleBean".
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.ui.circle.Circle_Board_New;

final class  CircleBoardOpenClickListener implements View.OnClickListener{

	CircleBoardOpenClickListener(final CircleMessageAdapter adapter,final UserBean ca) {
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
		Intent intent;
		// When the circle is not stored locally the tap does nothing and shows no message.
		if(cb!=null){	
			intent = new Intent(adapter.context, Circle_Board_New.class);

			intent.putExtra("circleBean",cb);
			adapter.context.startActivity(intent);
		}
    }
    private final UserBean ca;
	final CircleMessageAdapter adapter;
}
