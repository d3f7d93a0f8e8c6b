/*
 * Creates or maintains an enterprise address book and keeps the local database in step with the
 * server's reply. onCreate stops the user if the app is not activated, reads the mode from the
 * "type" extra and shows the current contact's phone. In create mode it starts an empty bean; in
 * modify mode it edits the app's current enterprise and pre-fills the form from it through
 * fillForm. The save path uses readForm to copy the fields back. onRegisterEnterpriseResult,
 * received while registered on the client-status bus, then saves or updates the row and signals
 * the UI through handler.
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
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.EnterpriseInfoBean;
import cn.beldano.um2.callback.RegisterEnterpriseListener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class ConfigEnterpriseActivity1 extends BaseActivity implements
		RegisterEnterpriseListener {

	TitleBar titleBar;
	ScrollView scrollView;
	LinearLayout layoutMain;
	
	ConfigEnterprise1FormHolder form;
	
	boolean createMode = true;
	EnterpriseInfoBean enterprise;
	
	ProgressDialog progressDialog;
	/**
	 * Opened when the activity object is constructed and shared by every database step in this
	 * class.
	 */
	FinalDb db = EnterpriseDB.getDB(context);
	int userId = ContactRegistry.getInstance().getCurrentContact().getIndex();
	/**
	 * Read at construction and read again in onCreate, so the form shows the contact that is
	 * current when the screen is laid out.
	 */
	String phone = ContactRegistry.getInstance().getCurrentContact().getLabel();
	String activityKey = this.getSimpleClassName();
	/**
	 * Message 0 carries an error text, message 1 follows a successful create and message 2 a
	 * successful modify.
	 */
	Handler handler = new ConfigEnterpriseHandler2(this);
	
	/**
	 * Returns s1 if it is not empty, else s2 if it is not empty, else an empty string.
	 */
	private static String firstNonEmpty(String s1, String s2){
		// For example firstNonEmpty("", "Li") gives "Li", and firstNonEmpty("Wang", "Li") gives
		// "Wang".
		if(StringUtils.isNotEmpty(s1)){
			return s1;
		}else if(StringUtils.isNotEmpty(s2)){
			return s2;
		}else{
			return "";
		}
	}
	
	/**
	 * Runs only in modify mode, after onCreate has pointed enterprise at the app's current
	 * enterprise.
	 */
	private void fillForm() {
		if(enterprise != null){
			setText2(this.form.fullNameEdit, enterprise.getName());
			setText2(this.form.shortNameEdit, enterprise.getShortname());
			setText2(this.form.phoneEdit, phone);
			setText2(this.form.companyIdEdit, enterprise.getOrgId()+"");
			//admin and tel field.
			String savedAdmin = enterprise.getCreateName();
			String savedTel = enterprise.getCreateTel();
			String[] comp = new String[5];
			String remark = enterprise.getRemark();
			// The remark holds fields separated by ":"; a remark of "Wang:8801" gives comp[0] =
			// "Wang" and comp[1] = "8801", which serve as the fallback admin and tel when the
			// bean's own create name or tel is empty.
			String[] temp = remark.split(":");
			for(int i = 0 ; i < temp.length; i++){
				comp[i] = temp[i];
			}
			
			// The common password field always shows this fixed value, whatever the bean holds.
			setText2(this.form.commonPwdEdit, "123456");
			setText2(this.form.adminEdit, firstNonEmpty(savedAdmin, comp[0]));
			setText2(this.form.telEdit, firstNonEmpty(savedTel, comp[1]));
		}
	}
	
	// Copies the form values into the enterprise bean.
	static void readForm(ConfigEnterpriseActivity1 activity) {
		if(activity.enterprise != null){
			String name = getText(activity.form.fullNameEdit);
			String shortName = getText(activity.form.shortNameEdit);
			String controlPwd = getText(activity.form.adminPwdEdit);
			String userPwd = getText(activity.form.commonPwdEdit);
			String createName = getText(activity.form.adminEdit);
			String createPhone = getText(activity.form.phoneEdit);
			String createTel = getText(activity.form.telEdit);
			activity.enterprise.setName(name);
			activity.enterprise.setShortname(shortName);
			activity.enterprise.setControlPwd(controlPwd);
			activity.enterprise.setUserPwd(userPwd);
			activity.enterprise.setCreateName(createName);
			activity.enterprise.setCreatePhone(createPhone);
			activity.enterprise.setCreateTel(createTel);
		}
	}
	
	@Override
	public final void onRegisterEnterpriseResult(int mode, int result, int orgId, int version) {
		Logger.error("onRegisterResponse");
		Logger.debug("data>>type:" + mode + ",result:" + result + ",Orgid:" + orgId + ",Version:" + version);
		
		// The screen's own mode decides the branch, not the mode value in the reply.
		if(this.createMode){
			//create
			if(result == 0){
				this.enterprise.setOrgId(orgId);
				this.enterprise.setVersion(version);
				try {
					db.save(this.enterprise);
				} catch (Exception e) {
					handler.obtainMessage(0, "数据库异常！").sendToTarget();
				}
				// Sent after the try block, so it follows even when the save threw and message 0
				// was queued first.
				handler.obtainMessage(1).sendToTarget();
			}else {
				handler.obtainMessage(0, "创建企业失败！").sendToTarget();
			}
		}else{
			//modify
			if(result == 0){
				this.enterprise.setOrgId(orgId);
				this.enterprise.setVersion(version);
				
				// Finds an existing row by the org id from the reply; copying that row's id onto
				// the bean makes db.update overwrite it, and when no row exists the bean is saved
				// as a new one.
				List<EnterpriseInfoBean> blist = db.findAllByWhere(EnterpriseInfoBean.class, "orgId=="+this.enterprise.getOrgId());
				if(blist.size() > 0){
					try {
						this.enterprise.setId(blist.get(0).getId());
						db.update(this.enterprise);
					} catch (Exception e) {
						handler.obtainMessage(0, "数据库异常！").sendToTarget();
					}
				}else{
					db.save(this.enterprise);
				}
				handler.obtainMessage(2).sendToTarget();
			}else {
				handler.obtainMessage(0, "编辑企业失败！").sendToTarget();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// finish() does not return from this method, so the setup below still runs before the
		// activity closes.
		if(!app.activated){
			ToastUtil.showShortToast(context, "要创建企业请先验证手机号!");
			finish();
		}
		createMode = getIntent().getBooleanExtra("type", true);
		phone = ContactRegistry.getInstance().getCurrentContact().getLabel();
		setContentView(R.layout.activity_config_enterprise1);
		scrollView = (ScrollView)this.findViewById(R.id.main);
		layoutMain = (LinearLayout)this.findViewById(R.id.layout_main);
		form = new ConfigEnterprise1FormHolder(this);
		titleBar = new TitleBar(this);
		if(createMode){
			titleBar.setTitleText("创建企业通讯录");
		}else{
			titleBar.setTitleText("维护企业通讯录");
		}
		titleBar.setRightButtonText("保存");
		titleBar.rightButton.setOnClickListener(new ConfigEnterprise1SaveListener(this));
		Logger.error("phone="+phone);
		setText2(this.form.phoneEdit, phone);
		progressDialog = new ProgressDialog(context);
		if(createMode){
			enterprise = new EnterpriseInfoBean();
			ToastUtil.showShortToast(context, "注意：当前版本默认员工登录密码为 123456");
		}else{
			// This assignment shares the app-wide bean rather than a copy, so readForm's edits
			// change MyApp.instance.enterpriseInfo directly.
			enterprise = MyApp.instance.enterpriseInfo;
			fillForm();
		}
		ConfigEnterprise1TouchListener touchListener = new ConfigEnterprise1TouchListener(this);
		scrollView.setOnTouchListener(touchListener);
		layoutMain.setOnTouchListener(touchListener);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}
	
	@Override
	protected void onDestroy() {
		app.enterpriseBus.clientStatus.listeners.remove(activityKey);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		app.enterpriseBus.clientStatus.listeners.put(activityKey, this);
		super.onResume();
	}
	
}
