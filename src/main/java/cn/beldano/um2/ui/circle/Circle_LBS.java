/*
 * Lists people found either by a server query (type 1) or by a location-based share request (type
 * 2), depending on the "type" intent extra. startLocating sends the request. The protocol
 * callbacks post the result lists to the handler, and refreshList turns the held items into a
 * CircleListAdapter. When sexFilter is not 2, refreshList filters type 2 items by the record's
 * third field. Listener registration is keyed by the simple class name: onCreate and onResume add
 * it, onPause removes it, and activeInstance records whether the registration is current.
 */
package cn.beldano.um2.ui.circle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CircleListAdapter;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.CircleInfoItem;
import cn.beldano.um2.protocol.circle.CircleAllKindsListener;
import cn.beldano.um2.protocol.circle.CircleAllKindsProtocol;
import cn.beldano.um2.protocol.circle.ShakeResponseListener;
import cn.beldano.um2.service.Listener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.ActionPopup;
import cn.beldano.um2.ui.view.LoadingDialog;
import cn.beldano.um2.ui.view.PopupMenuItem;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Circle_LBS extends BaseActivity implements CircleAllKindsListener, ShakeResponseListener, Listener {

	// 1 = people you may know, 2 = people nearby
	int searchType = -1;
	/**
	 * Full result set. refreshList checks it for null, but the two sub-group methods iterate it
	 * directly and are reached only from inside that check.
	 */
	List items;
	LoadingDialog loadingDialog;
	/**
	 * Works as a flag. It is non-null after onCreate, so the first onResume skips registering
	 * again (onCreate already did). onPause clears it so the next onResume registers again and
	 * sets it to this.
	 */
	Circle_LBS activeInstance;
	com.baidu.location.e locationClient;
	boolean alive = true;
	long lastSearchTime = 0;
	// 2 shows everyone, other values filter by sex
	int sexFilter = 2;

	CircleListAdapter adapter;
	TextView tipsView;
	ListView listView;
	ActionPopup popupMenu;
	
	Handler handler = new LbsHandler(this);
	
	Runnable locateTask = new LocationPollRunnable(this);

	TitleBar titleBar;
	
	
	/**
	 * Keeps, in order, each item whose record's third field is not exactly "1" (null counts as not
	 * "1"). With thirds "1", "0", null it returns the last two.
	 */
	private List getSubGroup_Boy() {
		List list = new ArrayList();
		Iterator i = items.iterator();
		while (i.hasNext()) {
			CircleInfoItem businessHead;
			businessHead = (CircleInfoItem) i.next();
			if ("1".equals(businessHead.getRecord().getThird())) {
				continue;
			} else {
				list.add(businessHead);
			}
		}

		return list;
	}

	/**
	 * Complement of getSubGroup_Boy: keeps only items whose third field equals "1", so together
	 * the two results hold each item once.
	 */
	private List getSubGroup_Girl() {
		List list = new ArrayList();
		Iterator i = items.iterator();
		while (i.hasNext()) {
			CircleInfoItem businessHead;
			businessHead = (CircleInfoItem) i.next();
			if ("1".equals(businessHead.getRecord().getThird())) {
				list.add(businessHead);
			} else {
				continue;
			}
		}
		return list;
	}
	
	
	@Override
	public final void onReset() {
		// LbsHandler switches on arg1, where 3 refreshes the list; callbacks may arrive off the UI
		// thread, so all list work is routed through the handler.
		handler.obtainMessage(3, 3, 0).sendToTarget();
	}
	
	/**
	 * Puts the raw list in obj with arg1 1 so the handler, not the caller's thread, does the list
	 * work.
	 */
	@Override
	public final void onAllKinds(List arg0) {
		Message msg = handler.obtainMessage();
		msg.arg1 = 1;
		msg.obj = arg0;
		msg.sendToTarget();
	}

	

	/**
	 * Touches views, so it must run on the UI thread. The filter applies only when searchType is 2
	 * and sexFilter is not 2: sexFilter 1 takes getSubGroup_Boy and any other value takes
	 * getSubGroup_Girl. Type 1 shows every item. Example: type 2, sexFilter 0, thirds "1", "0",
	 * "1" gives a two-item adapter.
	 */
	public final void refreshList(){
		Logger.debug("swipe sex type");
		if (items != null) {
			if(items.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				
				if (sexFilter == 2) {
					adapter = new CircleListAdapter(
							context, searchType, items);
				} else {
					List list;
					switch (searchType) {
					case 1:
						list = items;
						break;
					case 2:
						if (sexFilter == 1) {
							list = getSubGroup_Boy();
						} else {
							list = getSubGroup_Girl();
						}
						break;
					default:
						list = items;
						break;
					}
					if (list != null) {
						if(list.size()>0){
							listView.setVisibility(View.VISIBLE);
							adapter = new CircleListAdapter(
									context, searchType, list);
						}else {
							showEmptyTips();
						}
					}
				}
				listView.setAdapter(adapter);
			}else{
				showEmptyTips();
			}
			
		}
	}
	
	/**
	 * A null list fails at the size log before anything is posted. Otherwise the list goes to the
	 * handler with arg1 2.
	 */
	@Override
	public final void onShakeResponse(List list) {
		
		Logger.info("listsize;"+list.size());
		Message message = handler.obtainMessage();
		message.arg1 = 2;
		message.obj = list;	
		message.sendToTarget();
		
	}


	
	
	public final void showEmptyTips(){
		tipsView.setText("没有查询到数据，重试一下吧~");
		listView.setVisibility(View.GONE);
	}
	
	/**
	 * Sends one request for the current type. The reply arrives through onAllKinds or
	 * onShakeResponse only while this activity is registered. Type 2 passes the app's latest
	 * latitude, longitude and altitude, and any other type sends nothing.
	 */
	public final void startLocating(){
		switch (searchType) {
		case 1:
			CircleAllKindsProtocol.requestAllKinds();
			break;
		case 2:
			app.shake.sendShareRequest(app.getLatitude(), app.getLongitude(), app.getAltitude(), 1);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info("onCreate====================");
		loadingDialog = new LoadingDialog(this);
		activeInstance = new Circle_LBS();
		app = MyApp.instance;
		setContentView(R.layout.circle_lbs);
		String titnleString = getIntent().getStringExtra("title");
		// Defaults to -1 when the extra is absent; then no protocol listener is registered and
		// startLocating sends nothing.
		searchType = getIntent().getIntExtra("type", -1);
		Logger.debug(">>>>>>lbs get type=" + searchType);

		titleBar = new TitleBar(this);
		titleBar.setTitleText(titnleString);
		titleBar.setRightButtonBackground(R.drawable.x_bg_btn_more);
		
		if(searchType==1)hide(titleBar.rightButton);
		else show(titleBar.rightButton);
	
		titleBar.leftButton.setOnClickListener(new CloseClickListener(this));
		titleBar.rightButton.setOnClickListener(new ActionClickListener(this));
		// For type 2 the app-wide location client is borrowed. When b() returns false, c() is
		// called and locateTask starts on its own thread. The reference is kept so onDestroy can
		// call d() on it.
		if(searchType == 2){
			locationClient = app.locationClient;
			app.setCallingFlag(false);
			if(!locationClient.b()){
				locationClient.c();
				new Thread(locateTask).start();
			}
			loadingDialog.setTips("正在检索附近的人...");
		}else{
			loadingDialog.setTips("正在检索可能认识的人...");
		}

		listView = (ListView) findViewById(R.id.list);
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new LbsItemClickListener(this));

		
		tipsView = (TextView) findViewById(R.id.tips_null);
		tipsView.setOnClickListener(new RefreshClickListener(this));

		
		List popupitems = new ArrayList();
		PopupMenuItem menuItem2 = new PopupMenuItem(R.drawable.pop_female, "只看女生");
		PopupMenuItem menuItem3 = new PopupMenuItem(R.drawable.pop_male, "只看男生");
		PopupMenuItem menuItem4 = new PopupMenuItem(R.drawable.pop_all, "查看全部");
		PopupMenuItem menuItem5 = new PopupMenuItem(R.drawable.pop_clearlbs, "清除位置");
		popupitems.add(menuItem2);
		popupitems.add(menuItem3);
		popupitems.add(menuItem4);
		popupitems.add(menuItem5);
		LbsMenuItemClickListener menuItemClickListener = new LbsMenuItemClickListener(this);
		popupMenu = new ActionPopup(context, popupitems);
		popupMenu.setOnItemClickListener(menuItemClickListener);

		Logger.debugWithContext(context, "type:" + searchType);
		Logger.debugWithContext(context, "title:" + titnleString);
		
		loadingDialog.setCallback(new ReloadCallback(this));
		// The loading dialog appears only when the network check passes, but the request below is
		// sent either way.
		if(ToastUtil.checkNetConnected(context))loadingDialog.show();
		if (searchType == 2) {
			app.shake.listeners.put(this.getSimpleClassName(), this);
		}
		if (searchType == 1) {
			app.circleAllKinds.listeners.put(this.getSimpleClassName(), this);
		}
		app.iconLoader.listeners.put(this.getSimpleClassName(), this);
		// Runs after the listener puts above so a fast reply already finds this activity
		// registered.
		startLocating();
	}




	@Override
	protected void onDestroy() {
		Logger.info("onDestroy====================");
		super.onDestroy();
		app.iconLoader.listeners.remove(this.getSimpleClassName());
		// Only the icon loader listener is removed here; onPause has already removed the shake and
		// all-kinds listeners.
		alive = false;
		if(locationClient != null){
			if(locationClient.b()) locationClient.d();
		}
		locationClient = null;
		if(loadingDialog != null) loadingDialog.dismiss();
		loadingDialog = null;
	}

	@Override
	protected void onPause() {
		Logger.info("onPause====================");
		activeInstance = null;
		app.iconLoader.listeners.remove(this.getSimpleClassName());
		app.shake.listeners.remove(this.getSimpleClassName());
		app.circleAllKinds.listeners.remove(this.getSimpleClassName());
		super.onPause();
	}

	@Override
	protected void onResume() {
		Logger.info("onResume====================");
		super.onResume();
		if (activeInstance == null) {
			activeInstance = this;
			app.iconLoader.listeners.put(this.getSimpleClassName(), this);
			if (searchType == 2) {
				app.shake.listeners.put(this.getSimpleClassName(), this);
			}
			if (searchType == 1) {
				app.circleAllKinds.listeners.put(this.getSimpleClassName(), this);
			}
		}
	}

}
