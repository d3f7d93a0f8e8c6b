/*
 * Runs a circle search from conditions passed in the intent and shows the matches. onCreate adds
 * the typed value to the condition map for keys 0 and 3, registers for query replies, sends the
 * query and schedules a code 3 message 5 seconds later. onQueryResult cancels that message and
 * keeps the returned list. For search type 0 it fills each circle's user type and introduction
 * from the local circle table, then posts code 2; a failed query posts code 1.
 */
package cn.beldano.um2.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CircleListAdapter;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.protocol.circle.CircleQueryListener;
import cn.beldano.um2.protocol.circle.CircleQueryRequest;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Circle_Result extends Activity implements CircleQueryListener{
	
	TitleBar titleBar;
	ListView resultList;
	CircleListAdapter resultAdapter;

	MyApp app;
	Context context = this;
	
	public static String defaultTitle = "搜索结果";
	
	/**
	 * The adapter built in onCreate gets this initial empty list. onQueryResult later assigns the
	 * reply's list to the field.
	 */
	List results = new ArrayList();
	int searchType = 0;
	
	Handler handler = new CircleResultHandler(this);

	@Override
	public final void onQueryResult(int result ,int serachtype, List list) {
		handler.removeMessages(3);
    	Logger.debug("onqueryCircleInforResult result:" + result+" serachtype1:"+serachtype);
		if(result == 0)	{
			Logger.debug("onqueryCircleInforResult list.size:" + list.size());
			searchType = serachtype;
				// This is the reply's own list, so the local edits below change that list itself.
				results = list;
				//获取本地的群类型和介绍
				if(searchType == 0){
					CircleDao dao = new CircleDao(context);
					dao.open();
					for(int i = 0;i<results.size();i++){
						CircleBean bean = (CircleBean)results.get(i);
						// Null entries are skipped. Circles missing from the local table keep the
						// server's values.
						if(bean == null)
							continue;
						CircleBean tem = dao.queryCircle(bean.getCircleId());
						if(tem != null){
							bean.setUserType(tem.getUserType());
							bean.setIntroduce(tem.getIntroduce());
							results.set(i, bean);
						}
					}
					dao.close();
				}
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.sendToTarget();
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.sendToTarget();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_result);
		app = MyApp.instance;
		Intent intent = getIntent();
		int key = intent.getIntExtra("tag", -1);
		// The search type defaults to 1 when the extra is absent.
		searchType = intent.getIntExtra("searchtype",  1);
		String strvalue = intent.getStringExtra("value");
		HashMap hmap = (HashMap) intent.getSerializableExtra("hmap");
		
		Logger.debug("key:"+key+" value:"+strvalue);
		// Only keys 0 and 3 add the typed value under that key. Other keys send the map as
		// received.
		if(key == 0 || key == 3)
			hmap.put(key, strvalue);
		
		app.circleQuery.listeners.put("Circle_Result", this);							

		titleBar = new TitleBar(this);
		titleBar.setTitleText(defaultTitle);
		titleBar.rightButton.setVisibility(View.GONE);
		
		titleBar.leftButton.setOnClickListener(new CircleResultFinishListener(this));
		
		resultAdapter = new CircleListAdapter(this,results,searchType);
		
		resultList = (ListView)findViewById(R.id.list);
		resultList.setCacheColorHint(0);
		resultList.setAdapter(resultAdapter);

        resultList.setOnItemClickListener(new CircleResultItemClickListener(this));
        
        CircleQueryRequest request = app.circleQuery;
        // The second argument is the number of conditions; for example, a map with two entries
        // sends 2.
        request.queryCircleInfo(searchType, hmap.size(), hmap);
       
        Message msg = handler.obtainMessage();
		msg.what = 3;
		// Only the what code of the obtained message is used; the delayed call posts its own code
		// 3 message.
		handler.sendEmptyMessageDelayed(msg.what, 5000);
	}

	@Override
	protected void onDestroy() {
		app.circleQuery.listeners.remove("Circle_Result");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		 
		super.onResume();
	}

}
