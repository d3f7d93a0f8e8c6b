/*
 * Recommended-app list screen. onCreate registers with app.recommendApp under "UmRecommend". When
 * a network name is available, it requests the list, shows a full-screen progress dialog and
 * queues an 8-second message with what 1. Each successful result is appended to recommendList,
 * which the adapter wraps directly. The result also cancels pending what-1 messages and queues a
 * message carrying the item 5 seconds later. Registration is dropped on pause and destroy and
 * restored on resume, tracked through activeInstance.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.RecommendListAdapter;
import cn.beldano.um2.data.Attachment;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.RecommendAppListener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.ArrayList;

public class UmRecommend extends Activity implements RecommendAppListener{
	/**
	 * When true, onRecommendAppResult stops adding items. The field is package-visible and is not
	 * set in this class.
	 */
	boolean dismissed;
	private ListView listView;
	RecommendListAdapter adapter;
	Dialog progressDialog;
	private MyApp app;
	
	private UmRecommend activeInstance;
	@SuppressWarnings("rawtypes")
	ArrayList recommendList = new ArrayList();
	/**
	 * Records the latest result code from onRecommendAppResult, whether or not it succeeded.
	 */
	private int lastCode = -1;
	private int requestState = 0;
	private Handler handler = new UmRecommendHandler(this);
	
	
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onRecommendAppResult(final int result, Attachment recommendApp) {
		lastCode = result;
		if(result == 0 && recommendApp != null) {
			// removeMessages(1) matches on what. The 8-second message was queued with what 1, so a
			// success cancels it. Result messages only set arg1 2 and keep what 0, so later
			// results do not remove them.
			handler.removeMessages(1);
			if(!dismissed) {
				recommendList.add(recommendApp);
				Message msg = handler.obtainMessage();
				msg.arg1 = 2;
				msg.obj = recommendApp;
				handler.sendMessageDelayed(msg, 5000);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.debug("onCreate=============");
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activeInstance = UmRecommend.this;
		app = (MyApp) getApplication();
		app.recommendApp.listeners.put("UmRecommend", this);
		setContentView(R.layout.recommend);
		TextView backButton = (TextView) findViewById(R.id.recommend_imgbtn_back);
		listView = (ListView) findViewById(R.id.recommend_listview);
		backButton.setOnClickListener(new UmRecommendBackListener(this));

		adapter = new RecommendListAdapter(UmRecommend.this, recommendList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UmRecommendItemClickListener(this));
		
		// An empty network name counts as offline. In that case only a toast is shown and nothing
		// is requested.
		if(!SmsUtils.getNetworkName(this).equals(""))
		{
			app.recommendApp.requestRecommendApps();
			progressDialog = new Dialog(UmRecommend.this, R.style.Dialog_Fullscreen);
			progressDialog.setContentView(R.layout.fullscreenprogressbar);
			progressDialog.show();
			
			Message msg = handler.obtainMessage();
			msg.arg1 = 1;
			msg.what = 1;
			// Sent with what 1 so that a successful result can cancel it. If no success arrives
			// within 8 seconds, it reaches UmRecommendHandler.
			handler.sendMessageDelayed(msg, 8 * 1000);
		}
		else
		{
			ToastUtil.showShortToast(this, this.getString(R.string.no_network_prompt));
		}
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy()
	{
		Logger.debug("onDestroy=============");
		activeInstance = null;
		app.recommendApp.listeners.remove("UmRecommend");
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		Logger.debug("onPause=============");
		// While the screen is paused it is not registered, so results arriving then do not reach
		// it. Clearing activeInstance lets onResume register again.
		activeInstance = null;
		app.recommendApp.listeners.remove("UmRecommend");
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		Logger.debug("onResume=============");
		super.onResume();
		// activeInstance is null only after onPause, so this re-registers then. On the first
		// resume after onCreate it is already set and the put is skipped.
		if(activeInstance == null)
		{
			activeInstance = UmRecommend.this;
			app.recommendApp.listeners.put("UmRecommend", this);
		}
	}
}
