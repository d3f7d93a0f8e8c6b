/*
 * Enterprise login screen: it reads the organization passed in the "ORG" extra, shows the login
 * form, and registers itself by class name as a listener on the enterprise message protocol while
 * resumed. When a login response reaches onEnterpriseLogin, a success with non-null data is saved
 * to the enterprise database, replacing an earlier row with the same orgId, and becomes the app's
 * current enterprise. Results are queued on the handler as message codes: 2 for success, and -1
 * with a text for failure. onDestroy unregisters and drops queued codes -1, 1, 2 and 3.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.EnterpriseInfoBean;
import cn.beldano.um2.data.enterprise.EnterpriseSimpleBean;
import cn.beldano.um2.callback.EnterpriseLoginListener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class EnterpriseLogin_Ver3 extends BaseActivity implements EnterpriseLoginListener {

	/**
	 * userId and token are read once, when the activity object is built, so a later change of
	 * current contact is not seen here.
	 */
	int userId = ContactRegistry.getInstance().getCurrentContact().getIndex();
	String token = ContactRegistry.getInstance().getCurrentContact().getLabel();
	
	int state = -1;
	
	EnterpriseSimpleBean org = null;
	
	Handler handler = new EnterpriseLoginHandler(this);
	
	LoginFormViewHolder loginForm;
	TitleBar titleBar;
	FinalDb db;
	
	/**
	 * Key under which this activity is put into and removed from the protocol's listener map; a
	 * listener registered under the same class name is replaced.
	 */
	String simpleName = getClass().getSimpleName();
	
	int index;
	
	/**
	 * Does nothing while progressDialog is null.
	 */
	final void dismissProgress(){
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		
	}
	
	@Override
	public final void onEnterpriseLogin(int resultCode, int subCode,
			EnterpriseInfoBean info) {
		
		Logger.infoWithContext(context, "onLoginResponse:type:" + resultCode + ",result:" + subCode);
		
		// Only result type 3 is handled; other types are ignored without any message. Sub-code 0
		// continues, and any other sub-code queues the login-failed text.
		if (resultCode == 3) {

			if (subCode == 0) {

				if (info != null) {

					Logger.infoWithContext(context, info.toString());
					
					// Finds any saved entry with this orgId so that it is replaced rather than
					// stored twice.
					List<EnterpriseInfoBean> tempList = db.findAllByWhere(EnterpriseInfoBean.class, "orgId="+info.getOrgId());
					
					Logger.infoWithContext(context, "本地数据长度:"+tempList.size());
					
					boolean autoLogin = loginForm.autoLoginCheck.isChecked();
					
					boolean rememberPwd = false;
					
					// auto login implies remembering the password
					if(autoLogin){
						rememberPwd = autoLogin;
					}else{
						rememberPwd = loginForm.rememberCheck.isChecked();
					}

					String pwd = loginForm.enterprisePwd.getText().toString();
					
					info.setAutoLogin(autoLogin);
					
					Logger.infoWithContext(context, "是否自动登录:"+autoLogin);
					Logger.infoWithContext(context, "是否记住密码:"+rememberPwd);
					
					// The password is stored only when the field is non-empty and remembering is
					// on, and is blanked when remembering is off; with an empty field, info keeps
					// whatever password it arrived with.
					if(StringUtils.isNotEmpty(pwd)){
						if(rememberPwd){
							info.setPwd(pwd);
						}else{
							info.setPwd("");
						}
					}else{
						Logger.infoWithContext(context, "--登录完成得到密码为空,无法进行记住密码操作");
					}
					

					// Only the first matching row is deleted before the new info is saved.
					if (tempList.size() > 0) {
						
						EnterpriseInfoBean bean = tempList.get(0);
						
						db.deleteById(EnterpriseInfoBean.class, bean.getId());					
						db.save(info);
						
					} else {
						db.save(info);
						Logger.infoWithContext(context, "保存新企业");
					}
					
					// Kept on the app object, where EnterpriseMembersAcitvity reads the current
					// enterprise's orgId.
					app.enterpriseInfo = info;
					
					Logger.infoWithContext(context, "登录完成！");
					
					handler.obtainMessage(2).sendToTarget();

					
				} else {
					
					handler.obtainMessage(-1, "数据异常").sendToTarget();
				
				}
				

			} else {
				
				
				handler.obtainMessage(-1, "登录失败").sendToTarget();

			}
		}
		

	}

	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		db = EnterpriseDB.getDB(context);
		
		// The cast fails with a ClassCastException if the "ORG" extra holds another serializable
		// type.
		org = (EnterpriseSimpleBean) getIntent().getSerializableExtra("ORG");
		
		index = getIntent().getIntExtra("index", 0);

		// Without the "ORG" extra there is no enterprise to log in to: the screen closes.
		if (org != null) {
			setContentView(R.layout.activity_enterpriselogin_ver3);

			app = MyApp.instance;
			
			loginForm = new LoginFormViewHolder(this, this);
			
			titleBar = new TitleBar(this);
			titleBar.setTitleText("" + org.getShortName());
			
			// Queued after the form and title bar are built, so the views exist when the handler
			// processes message 1.
			handler.obtainMessage(1).sendToTarget();

			
		} else {
			ToastUtil.showShortToast(context, "企业数据异常");
			finish();
		}
	}



	@Override
	protected void onDestroy() {
		// Stops login responses from reaching this instance, then drops every pending code this
		// class sends so none run after destruction.
		app.enterpriseBus.messageProtocol.listeners.remove(simpleName);
		handler.removeMessages(-1);
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume; putting the same key again replaces the entry, and the click
		// listener is rebuilt each time.
		app.enterpriseBus.messageProtocol.listeners.put(simpleName, this);
		loginForm.loginButton.setOnClickListener(new LoginSubmitClickListener(this));
		toggleKeyboard(loginForm.enterprisePwd, true);

	}

	

}
