/*
 * Opens the recommender's member card from the underlined name on a type-2 row. It looks the
 * member up in the local CircleMemberDb by the row's getGender() and getAge() values. The InfoBean
 * found is passed as "data" with TAG "CircleMemberView".
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.store.CircleMemberDb;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.Personal_Card;

final class RecommenderClickListener implements View.OnClickListener{

	RecommenderClickListener(final CircleMessageAdapter adapter,final UserBean ca) {
        this.adapter = adapter;    	
        this.ca = ca;
    }


    public final void onClick(View view) {
		        	
				CircleMemberDb CrMemDb = new CircleMemberDb(adapter.context);
			    // The database is opened and closed around the single query, so the handle never
			    // outlives the click.
			    CrMemDb.open();
			    InfoBean cb =CrMemDb.queryMember(ca.getGender(), ca.getAge());
			    CrMemDb.close();
			    if(cb!=null){
			    	Intent intent = new Intent(adapter.context, Personal_Card.class);		
			    	intent.putExtra("data", cb);
			    	intent.putExtra(Personal_Card.TAG, "CircleMemberView");
			    	adapter.context.startActivity(intent);
			    	
			    }else{
					// When no local member record exists, a fixed toast is shown and no screen
					// opens.
					ToastUtil.showShortToast(adapter.context, "请点击此圈子，查看推荐人是否存在后重试");
			    }  	
    }
    private final UserBean ca;
	final CircleMessageAdapter adapter;
}
