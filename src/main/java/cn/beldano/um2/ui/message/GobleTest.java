/*
 * Provides a debug screen that subscribes to the application's stranger-card and circle-member
 * callbacks and logs whatever they deliver. onCreate registers the activity under the key
 * Goble_test in both listener maps. It then shows two protocol labels whose clicks go to
 * GobleTestItemClickListener.
 */
package cn.beldano.um2.ui.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.ServerConfig;
import cn.beldano.um2.data.store.CircleMember;
import cn.beldano.um2.protocol.circle.CircleAllKindsListener;
import cn.beldano.um2.protocol.circle.StrangerCardListener;
import cn.beldano.um2.toolKits.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GobleTest extends Activity implements CircleAllKindsListener,StrangerCardListener{
	Context context = this;
	ListView listView;
	MyApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.infoWithContext(this, "onCreate");
		app = (MyApp) this.getApplication();
		// Because the key is fixed, a second instance replaces the first entry with put instead of
		// adding another.
		app.strangerCard.listeners.put("Goble_test", this);
		app.circleAllKinds.listeners.put("Goble_test", this);
		listView = new ListView(this);
		this.setContentView(listView);
		
		List items = new ArrayList();
		items.add("100.Protocol_GetStrangerCarte");
		items.add("32.Protocol_CircleGetAllKindsUMuser");
		listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_expandable_list_item_1, items));
		listView.setOnItemClickListener(new GobleTestItemClickListener(this));
	}

	@Override
	public final void onCardError() {
		Logger.info("onFail");
		
	}

	@Override
	public final void onAllKinds(List goups) {
		Logger.info("onGetAllKindsUMuserResponsed");
		// Every element is cast to CircleMember, so a list holding any other type throws
		// ClassCastException.
		for (Iterator iterator = goups.iterator(); iterator.hasNext();) {
			CircleMember m = (CircleMember) iterator.next();
			Logger.info("umid:"+m.getUmid()+"|cell:"+m.getCellNumber());
		}
		
	}

	@Override
	public final void onCardInfo(ServerConfig scard) {
		// Logs seven fields of the received ServerConfig, each behind a fixed label.
		Logger.info("onStrangerCartInfoReponsed");
		Logger.info("地址："+scard.getPassword());
		Logger.info("手机："+scard.getToken());
		Logger.info("公司："+scard.getUsername());
		Logger.info("姓名："+scard.getName());
		Logger.info("职位："+scard.getAddress());
		Logger.info("性别："+scard.getPort());
		Logger.info("UMID："+scard.getTimeout());
	}

	@Override
	public final void onCardRejected() {
		Logger.info("onStrangerCartIconReponsed");
		
	}
}
