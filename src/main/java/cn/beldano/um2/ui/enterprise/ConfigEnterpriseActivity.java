/*
 * Shows a form for creating or maintaining an enterprise address book and, in create mode, stores
 * the enterprise locally once the server accepts it. onCreate reads the mode from the "type"
 * extra, lays out the form, styles its panels for that mode and attaches the save, checkbox and
 * touch listeners. The save path fills the enterprise bean through readForm. Between onResume and
 * onDestroy the activity is registered on the client-status bus, so onRegisterEnterpriseResult
 * receives the reply. That method persists the bean and reports back to the UI through messages to
 * handler.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.EnterpriseInfoBean;
import cn.beldano.um2.callback.RegisterEnterpriseListener;
import cn.beldano.um2.callback.RegisterEnterpriseProtocol;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.TitleBar;

public class ConfigEnterpriseActivity extends BaseActivity implements
		RegisterEnterpriseListener {
	
	TitleBar titleBar;
	ScrollView scrollView;
	LinearLayout layoutMain;
	
	ConfigEnterpriseFormHolder form;
	
	boolean createMode = true;
	EnterpriseInfoBean enterprise;
	
	ProgressDialog progressDialog;
	/**
	 * Read once, when the activity object is constructed and before onCreate runs, from whichever
	 * contact is current at that moment.
	 */
	int userId = ContactRegistry.getInstance().getCurrentContact().getIndex();
	String activityKey = this.getSimpleClassName();
	/**
	 * Results reach the UI through this handler: message 0 carries an error text as its obj, and
	 * message 1 carries nothing and follows a successful create.
	 */
	Handler handler = new ConfigEnterpriseHandler(this);
	
	// Copies the form values into the enterprise bean.
	static void readForm(ConfigEnterpriseActivity activity) {
		// Does nothing while enterprise is null, which is the case in modify mode, because only
		// create mode assigns the bean in this class.
		if(activity.enterprise != null){
			String name = getText(activity.form.fullNameEdit);
			String shortName = getText(activity.form.shortNameEdit);
			String controlPwd = getText(activity.form.adminPwdEdit);
			String userPwd = getText(activity.form.commonPwdEdit);
			boolean diyServer = activity.form.diyHostCheckBox.isChecked();
			String serverIp = getText(activity.form.hostIpEdit);
			String serverPort = getText(activity.form.hostPortEdit);
			activity.enterprise.setName(name);
			activity.enterprise.setShortname(shortName);
			activity.enterprise.setControlPwd(controlPwd);
			activity.enterprise.setUserPwd(userPwd);
			activity.enterprise.setDiyServer(diyServer);
			activity.enterprise.setServerIp(serverIp);
			activity.enterprise.setServerPort(serverPort);
		}
	}
	
	@Override
	public final void onRegisterEnterpriseResult(int mode, int result, int orgId, int version) {
		Logger.error("onRegisterResponse");
		Logger.debug("data:" + mode + "," + result + "," + orgId + "," + version);
		
		// Only the create reply is handled; a modify reply is accepted and ignored. The reply's
		// "mode" is the packet's sub-type (always 1), so the screen's own mode decides.
		if(createMode){
			// Result 0 means the server accepted the enterprise; the org id and version it issued
			// are stored on the bean before saving, so the local row carries them.
			if(result == 0){
				enterprise.setOrgId(orgId);
				enterprise.setVersion(version);
				try {
					EnterpriseDB.getDB(context).save(enterprise);
				} catch (Exception e) {
					handler.obtainMessage(0, "数据库异常！").sendToTarget();
				}
				// Sent after the try block, so it follows the create even when the save threw and
				// message 0 was queued just before it.
				handler.obtainMessage(1).sendToTarget();
			}else {
				handler.obtainMessage(0, "创建企业失败！").sendToTarget();
			}
		}else{
			
		}
		
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Defaults to create mode when the caller passes no "type" extra; a fresh bean is made
		// only in that mode.
		createMode = getIntent().getBooleanExtra("type", true);
		if(createMode){
			enterprise = new EnterpriseInfoBean();
		}
		setContentView(R.layout.activity_config_enterprise);
		scrollView = (ScrollView)this.findViewById(R.id.main);
		layoutMain = (LinearLayout)this.findViewById(R.id.layout_main);
		form = new ConfigEnterpriseFormHolder(this);
		titleBar = new TitleBar(this);
		// Backgrounds follow which panels are visible: create hides the id and repeat-password
		// panels, so the short-name panel takes a bottom background and the password panel a
		// standalone one, while modify shows them and uses middle and top backgrounds instead.
		if(createMode){
			titleBar.setTitleText("创建企业通讯录");
			form.shortPanel.setBackgroundResource(R.drawable.x_bg_bottom_others);
			hide(form.idPanel);
			form.pwdPanel.setBackgroundResource(R.drawable.goble_list_bg);
			hide(form.repwdPanel);
		}else{
			form.shortPanel.setBackgroundResource(R.drawable.x_bg_middle_others);
			show(form.idPanel);
			form.pwdPanel.setBackgroundResource(R.drawable.x_bg_top_others);
			show(form.repwdPanel);
			titleBar.setTitleText("维护企业通讯录");
			// Modify mode fills every field with fixed text, not with values from a stored
			// enterprise.
			form.fullNameEdit.setText("示例单位全称");
			form.shortNameEdit.setText("示例单位");
			form.hostIpEdit.setText("server.example");
			form.hostPortEdit.setText("8080");
			form.adminPwdEdit.setText("ADMIN_PASSWORD");
			form.commonPwdEdit.setText("COMMON_PASSWORD");
			
		}
		titleBar.setRightButtonText("保存");
		titleBar.rightButton.setOnClickListener(new ConfigEnterpriseSaveListener(this));
		form.diyHostCheckBox.setOnCheckedChangeListener(new CustomServerCheckListener(this));
		progressDialog = new ProgressDialog(context);
		// One listener instance serves both the scroll view and the inner layout.
		ConfigTouchListener touchListener = new ConfigTouchListener(this);
		scrollView.setOnTouchListener(touchListener);
		layoutMain.setOnTouchListener(touchListener);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}
	
	@Override
	protected void onDestroy() {
		// The activity was registered under its class's simple name in onResume and is removed
		// only here, so replies still arrive while the screen is paused.
		app.enterpriseBus.clientStatus.listeners.remove(activityKey);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		app.enterpriseBus.clientStatus.listeners.put(activityKey, this);
		super.onResume();
	}

}
