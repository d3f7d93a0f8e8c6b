/*
 * Changes a password in the mode given by the intent's "mode" extra. A missing or negative mode
 * shows an error toast and closes the screen. Only MODE_HIDE_OLD changes the layout here, by
 * hiding the old-password field and its panel. PasswordChangeClickListener handles the confirm
 * button. Replies reach onPasswordResult on the modifyPassword channel, which turns them into
 * message 1 or -1 for PasswordChangeHandler.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.beldano.um2.R;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.callback.ModifyPasswordListener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.TitleBar;

import net.tsz.afinal.FinalDb;

public class ModifyPassword extends BaseActivity implements ModifyPasswordListener {
	/**
	 * These mode values are compared against the intent extra. In this class, only MODE_HIDE_OLD
	 * (3) changes behaviour.
	 */
	public static int MODE_ADMIN_PASSWORD = 0;
	public static int MODE_SELF_PASSWORD = 1;
	public static int MODE_STAFF_PASSWORD = 2;
	public static int MODE_HIDE_OLD = 3;
	int mode;
	TitleBar titleBar;
	RelativeLayout oldPasswordPanel;
	EditText oldPasswordInput, newPasswordInput;
	/**
	 * Staff number from the "id" extra; it is null when the extra is absent.
	 */
	String staffId;
	ProgressDialog progressDialog;
	FinalDb db;
	String tag = getClass().getSimpleName();
	Handler resultHandler = new PasswordChangeHandler(this);

	@Override
	public void onPasswordResult(int type, int result, String phone) {
		
		Logger.debug("onModifyPwdResponse: type="+type+",result="+result+",userId="+phone);
		// Type -1 counts as a failure whatever the result; for any other type, result 0 means
		// success. Example: type 2 with result 0 gives message 1, and type -1 with result 0 gives
		// -1.
		if(type != -1){
			if(result == 0){
				resultHandler.obtainMessage(1).sendToTarget();
			} else{
				resultHandler.obtainMessage(-1).sendToTarget();
			}
		} else {
			resultHandler.obtainMessage(-1).sendToTarget();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    db = EnterpriseDB.getDB(context);
		mode = getIntent().getIntExtra("mode", -1);
		if(mode>=0){
			staffId = getIntent().getStringExtra("id");
			setContentView(R.layout.activity_modifypassword);
			oldPasswordInput = (EditText)findViewById(R.id.input_old);
			newPasswordInput = (EditText)findViewById(R.id.input_new);
			oldPasswordPanel = (RelativeLayout)findViewById(R.id.oldPanel);
			if(mode == MODE_HIDE_OLD){
				hide(oldPasswordInput);
				hide(oldPasswordPanel);
			}
			titleBar = new TitleBar(this);
			titleBar.setTitleText("修改密码");
			titleBar.setRightButtonText("确定");
			titleBar.rightButton.setOnClickListener(new PasswordChangeClickListener(this));
			
			oldPasswordInput.requestFocus();
			toggleKeyboard(oldPasswordInput , true);
		} else {
			ToastUtil.showShortToast(context, "数据异常！");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		app.enterpriseBus.modifyPassword.listeners.remove(tag);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.enterpriseBus.modifyPassword.listeners.put(tag, this);
	}
}
