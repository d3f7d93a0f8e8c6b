/*
 * Enterprise notice screen for the logged-in enterprise. It closes at once outside enterprise
 * mode; otherwise it shows the notice list and input panel under the enterprise's short name. From
 * onResume until onDestroy it is registered as the mark listener, and a successful sign-off clears
 * the unmark flag on matching stored notices before queuing messages to the handler. Each resume
 * also clears the service's active enterprise notice, reloads the list, and shows the publish
 * button only for enterprise admins.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.NoticeListAdapter;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.EnterpriseInfoBean;
import cn.beldano.um2.data.enterprise.notice.ENoticeMsgBean;
import cn.beldano.um2.protocol.enotice.ENoticeMarkListener;
import cn.beldano.um2.service.UMService;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.List;

public class EnterpriseNotice extends BaseActivity implements
		ENoticeMarkListener {

	/**
	 * Static reference to the most recently created instance, set at the start of onCreate.
	 */
	public static EnterpriseNotice instance;

	TitleBar titleBar;
	NoticeInputPanel views;
	
	EnterpriseInfoBean org;

	boolean showPublish;
	public NoticeListAdapter adapter;

	

	boolean isBar = false;

	String userList;
	
	Handler handler = new NoticeHandler(this);

	
	@Override
	public final void onMarkResult(int result, int textId, int orgId) {
		
		
		// -1 is ignored without a message; 0 counts as success and any other value as failure.
		if(result != -1){
			
		
			if(result == 0){
				handler.obtainMessage(1, "签阅成功！").sendToTarget();
				
				// Every stored row with this textId and orgId is updated, so all copies of one
				// notice are marked before message 0 is queued.
				List<ENoticeMsgBean> list = MyApp.database.findAllByWhere(ENoticeMsgBean.class, "textId==" + textId+ " and orgId==" + orgId);
				
				for(ENoticeMsgBean b:list){
					b.setUnMark(false);
					MyApp.database.update(b);
				}
				
				handler.sendEmptyMessage(0);
				
			}else{
				handler.obtainMessage(1, "签阅失败！").sendToTarget();
			}

		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		int userId = ContactRegistry.getInstance().getCurrentContact().getIndex();

		String token = ContactRegistry.getInstance().getCurrentContact().getLabel();
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		instance = this;
		
		// Checked before setContentView, so no layout is built outside enterprise mode.
		if (!app.enterpriseMode) {
			ToastUtil.showShortToast(context, "请先登录企业");
			finish();
			return;
		}
		

		isBar = getIntent().getBooleanExtra("bar", false);

		setContentView(R.layout.activity_enterprise_notice);
		
		org = app.enterpriseInfo;
		
		// UserList is read only when the "bar" extra is true; otherwise userList stays null.
		if (isBar) {

			userList = getIntent().getStringExtra("UserList");

		} 
		
		titleBar = new TitleBar(this);


		views = new NoticeInputPanel(this, this);

		titleBar
				.setTitleText(org.getShortname() + "通知");

		hide(views.expressionGrid);
		

		adapter = new NoticeListAdapter(context);
		
		views.logList.setAdapter(adapter);
		
		views.sendButton.setOnClickListener(new SendNoticeClickListener(this));

		
	}

	


	@Override
	protected void onDestroy() {

		app.eNoticeBus.markHandler.listeners.remove(getSimpleClassName());
		
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		app.eNoticeBus.markHandler.listeners.put(getSimpleClassName(), this);

		// Read again on every resume, so a change in admin status shows when the user returns.
		showPublish = app.enterpriseAdmin;
		
		if(UMService.instance != null){
			if(UMService.instance.enterpriseNoticeActive){
				UMService.instance.clearEnterpriseNotice();
			}
		}
		
		
		adapter.reload();

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		if (showPublish) {
			titleBar.setRightButtonText("发布通知");
			titleBar.rightButton.setOnClickListener(new OpenMultiSelectClickListener(this));
		} else {
			titleBar.setRightButtonVisible(false);
		}
	}
}
