/*
 * Shows recommended apps in a four-column grid backed by recommendList. onCreate registers the
 * activity as a recommendApp listener, requests the list when a network name is present, shows a
 * fullscreen progress dialog and schedules a MSG_LOAD_DATA message after TIME_OUT. Each successful
 * result cancels that pending message and, unless isPaused is set, adds the entity to the list and
 * posts a delayed message carrying it. The listener is removed on pause and re-added on resume.
 */
package cn.beldano.um2.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.RecommendGridAdapter;
import cn.beldano.um2.data.Attachment;
import cn.beldano.um2.protocol.RecommendAppListener;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.ArrayList;

/** 
 * 推荐应用Activity
 */
public class UMRecommendGridView extends BaseActivity implements RecommendAppListener{
	
	// ~ Instance fields  实例字段
	Handler handler = new UMRecommendHandler(this);
	private TitleBar titleBar;
	GridView gridView;
	/**
	 * The adapter gets this same list, so adding to it here changes what the grid can show.
	 */
	ArrayList       recommendList = new ArrayList();
	RecommendGridAdapter   adapter;
	Dialog          progressDialog;
	boolean         isPaused;

	// ~ Methods interface APIs	接口方法

	/** 
	 *  下载推荐应用返回结果
	 * @see cn.beldano.um2.protocol.RecommendAppListener#onRecommendAppResult(int, Attachment)
	 */
	@Override
	public final void onRecommendAppResult(int result, Attachment entities) {
		if(result ==0 && entities != null) {
			// removeMessages matches on what only, so this cancels the pending MSG_LOAD_DATA
			// message but not earlier result messages, whose what is 0.
			delayHandler.removeMessages(MSG_LOAD_DATA);
			if(!isPaused){
				recommendList.add(entities);
				Message msg =   delayHandler.obtainMessage();
				// MSG_PROMPT goes into arg1, not what, so these messages keep what 0 and survive
				// the removeMessages call above.
				msg.arg1    =   MSG_PROMPT;
				msg.obj     =   entities;
				
				delayHandler.sendMessageDelayed(msg, 5000L);
			}
		}
	}
	
	// ~ Methods public	公共方法

	/** 
	 *  onCreate Method: 创建时的具体操作
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.recommendApp.listeners.put("UMRecommendGridView", this);
		setContentView(R.layout.umrecommend_grid);
		titleBar = new TitleBar(this);
		gridView = (GridView) findViewById(R.id.app_gridlist);
		gridView.setNumColumns(4);
		titleBar.setTitleText("精品推荐");
		adapter = new RecommendGridAdapter(this, recommendList);
		gridView.setAdapter(adapter);
		
		String sim = SmsUtils.getNetworkName(context);
		// An empty network name skips the request and shows the no-network toast, with no progress
		// dialog and no pending message.
		if(!sim.equals("")){
			app.recommendApp.requestRecommendApps();
		
			progressDialog    =   new Dialog(context, R.style.Dialog_Fullscreen);
			progressDialog.setContentView(R.layout.fullscreenprogressbar);
			progressDialog.show();

			Message msg =   delayHandler.obtainMessage();
			// This message sets both arg1 and what to 1.
			msg.arg1    =   1;
			msg.what    =   MSG_LOAD_DATA;
			delayHandler.sendMessageDelayed(msg, TIME_OUT);
		}else{
			ToastUtil.showShortToast(context, getString(R.string.no_network_prompt));
		}
	}

	// ~ Inner classes and interfaces  内部类、接口

	
	  /** 
	 * 延迟消息处理
	 */
	private static final int MSG_LOAD_DATA   =   1;
	private static final int MSG_PROMPT      =   2;
	/**
	 * 8000 ms to wait for a first result before the MSG_LOAD_DATA message fires.
	 */
	private static final int TIME_OUT        =   8 * 1000;
	
	/**
	 * Although it is declared after onCreate, this field is set when the instance is constructed,
	 * so onCreate can use it.
	 */
	private Handler delayHandler = new UMRecommendMessageHandler(this);
	
	/** 
	 *  onPause Method : 暂停执行此方法 
	 */
	@Override
	protected void onPause() {
		// While paused, results are no longer delivered to this activity.
		app.recommendApp.listeners.remove("UMRecommendGridView");
		super.onPause();
	}

	/** 
	 *  onResume Method : 恢复执行此方法
	 */
	@Override
	protected void onResume() {
		app.recommendApp.listeners.put("UMRecommendGridView", this);
		super.onResume();
	}

	/** 
	 *  onDestroy Method : 退出此方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
