/*
 * Screen where the user types a received code to activate. In onCreate it registers under the key
 * "Activate_VerificationCode" in MyApp.verificationCodeHandler.listeners, and it removes that
 * entry in onDestroy. The phone number comes from the launching intent. onVerificationCode
 * receives the server result. On success it records the user id and number, marks MyApp activated
 * and saves these to the UM2config preferences. For each known result it posts the code to
 * VerificationResultHandler in arg1.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.VerificationCodeListener;
import cn.beldano.um2.toolKits.SmsUtils;

/**
 * 输入验证码进行激活的界面
 */
public class Activate_VerificationCode extends Activity implements VerificationCodeListener{
	EditText codeEdit;
	private Button backButton;
	Button verifyButton;
	MyApp myApp;
	InputMethodManager inputMethodManager;
	String phoneNumber;
	String verificationCode;
	
	/**
	 * Results reach the UI as handler messages whose arg1 holds the result code.
	 */
	Handler handler = new VerificationResultHandler(this);
	
	public void onBackPressed() {
		// getCurrentFocus returns null when no view has focus, so the keyboard is hidden only when one has.
		if (getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		super.onBackPressed();
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp=(MyApp)getApplication();
		//no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		//register verificationcode result listen
		myApp.verificationCodeHandler.listeners.put("Activate_VerificationCode", this);
		//layout
		setContentView(R.layout.activate_verificationcode_others);
		//integrate ui component
		backButton = (Button)findViewById(R.id.verificationcode_other_backbutton);
		verifyButton = (Button)findViewById(R.id.verificationcode_other_btn_verification);
		codeEdit = (EditText)findViewById(R.id.verificationcode_other_edit);
		
		// The number is null if the launching intent lacks the extra. It becomes the contact label
		// on success.
		phoneNumber = this.getIntent().getStringExtra("phoneNumber");
		
		//set Button event
		backButton.setOnClickListener(new VerificationBackClickListener(this));
		verifyButton.setOnClickListener(new ActivateClickListener(this));
	}
	@Override
	protected void onDestroy() {
		// Uses the same key as the put in onCreate, so no stale listener points at a destroyed
		// activity.
		myApp.verificationCodeHandler.listeners.remove("Activate_VerificationCode");
		super.onDestroy();
	}
	
	protected void onResume() {
		// Static and shared, so other code sees this screen as the current one while it is
		// resumed.
		MyApp.currentActivity = this;
		System.out.println("myApp.currentActivity"+MyApp.currentActivity);
		super.onResume();
	}
	
	/**
	 * 验证码激活返回结果，0：激活成功
	 */
	@Override
	public final void onVerificationCode(int res,int userid) {
		// Pending messages with what 4 are dropped before any result is posted.
		handler.removeMessages(4);
		Log.i("onVerificationCodeActivate", "umid:"+userid);
		if (res == 0) {
			//成功
			ContactRegistry.getInstance().getCurrentContact().setIndex(userid);
			ContactRegistry.getInstance().getCurrentContact().setLabel(phoneNumber);
			myApp.activated = true;
			myApp.imsi = SmsUtils.getImsi(this);
			// The stored country code is "+" plus the default country's numeric code, e.g. 86
			// gives "+86".
			myApp.countryCode = "+"+ActivateActivity.defaultCountry.getCode();
			SharedPreferences settings = this.getSharedPreferences("UM2config", Context.MODE_PRIVATE);
			android.content.SharedPreferences.Editor editor = settings.edit();
			editor.putString("phoneNum", ContactRegistry.getInstance().getCurrentContact().getLabel());
			editor.putInt("UMid", ContactRegistry.getInstance().getCurrentContact().getIndex());
			editor.putBoolean("isActivated", myApp.activated);
			editor.putString("IMSI", myApp.imsi);
			editor.putString("countryCode", myApp.countryCode);
			// commit finishes before the success message is posted, so the saved state is in place
			// when the UI reacts.
			editor.commit();
		    Message msg = handler.obtainMessage();
		    // arg1 mirrors res for 0 to 3. Any other res posts nothing.
		    msg.arg1=0;
		    msg.sendToTarget();
		} else if (res == 1){
		    Message msg = handler.obtainMessage();
		    msg.arg1=1;
		    msg.sendToTarget();
		} else if (res == 2){
		    Message msg = handler.obtainMessage();
		    msg.arg1=2;
		    msg.sendToTarget();
		} else if (res == 3){
		    Message msg = handler.obtainMessage();
		    msg.arg1=3;
		    msg.sendToTarget();
		}
	}
	
  
 
}
