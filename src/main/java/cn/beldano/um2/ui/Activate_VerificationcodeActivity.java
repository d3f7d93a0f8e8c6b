/*
 * SMS verification screen for activation. onCreate makes sure UMService is running by scanning
 * running services. It registers an SMS receiver and adds itself to three MyApp listener maps
 * under one key; onDestroy undoes all four registrations. Server callbacks for code requests,
 * activation results and server addresses are mapped to arg1 codes on VerificationcodeHandler, and
 * a received SMS also posts its extracted code there. A java.util.Timer drives a once-a-second
 * countdown. The remaining seconds pass to OthersActivity.timerTaskIndex on back and come back
 * through the "timertask" extra.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.LeafServerListener;
import cn.beldano.um2.protocol.VerificationCodeListener;
import cn.beldano.um2.protocol.VerificationCodeListener2;
import cn.beldano.um2.service.UMService;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SmsUtils;

import java.util.List;
import java.util.Timer;

/**
 * 短信验证码激活界面
 */
public class Activate_VerificationcodeActivity extends Activity  implements VerificationCodeListener,LeafServerListener,VerificationCodeListener2{
	EditText numberEdit,verificationEdit;
	MyApp myApp;
	Button getCodeButton,loginButton;
	InputMethodManager inputMethodManager;
	/**
	 * Static, so the number outlives the instance. A later instance resuming a countdown puts it
	 * back into the number field.
	 */
	static String phoneNumber = null;
	/**
	 * Seconds left in the resend countdown; 0 means none is running.
	 */
	int countdown = 0;
	//倒计时任务
	private Timer timer=new Timer();
	TextView codeTextView;
	private TextView msgActivateText;
	private String localNumber = null;
	//广播接收
	ReceiveMessageBroadcast receiver = new ReceiveMessageBroadcast(this);
	Handler handler=new VerificationcodeHandler(this);
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	public ReceiveMessageBroadcast smsReceiver=new ReceiveMessageBroadcast(this);

	/**
	 * 从短信内容中截取全角冒号后的4位验证码
	 */
	static String getSubVerificationcode(String msg) {
		// The search uses the first full-width colon only. The message must have four characters
		// after it. Example: colon at index 3 needs length of at least 8 and returns characters 4
		// to 7; otherwise null.
		int index = msg.indexOf("\uff1a");
		if (index < 0 || index + 5 > msg.length()) {
			return null;
		}
		String code = msg.substring(index + 1, index + 5);
		Logger.info("getSubVerificationcode Verificationcode extracted");
		return code;
	}

	/**
	 * 倒计时提示任务
	 * @param num 倒计时的起始时间数(秒)
	 */
	final void startCountdown(int num){
		countdown = num;
		// Starts at once and repeats every 1000 ms on the one shared Timer. Each call adds another
		// task to that timer.
		timer.scheduleAtFixedRate(new CountdownTask(this), 0, 1000);
	}

	/**
	 * 从60秒开始倒计时
	 */
	static void startFullCountdown(Activate_VerificationcodeActivity activity) {
		activity.startCountdown(60);
	}

	/**
	 * 获取验证码的回调
	 */
	@Override
	public final void onVerificationCode(int res) {
		// Pending messages with what 3 and what 9 are cleared before the result is posted.
		if(handler.hasMessages(3)){
			handler.removeMessages(3);
		}
		if(handler.hasMessages(9)){
			handler.removeMessages(9);
		}
		Logger.info("====>>>>>>>onGetVerificationCode:"+res);
		// Request results map res 0 to arg1 1 and res 1 to arg1 2. Other values post nothing.
		if(res==0)
		{
		    Message msg = handler.obtainMessage();
		    msg.arg1=1;
		    msg.sendToTarget();
		}else if(res==1)
		{
		    Message msg = handler.obtainMessage();
		    msg.arg1=2;
		    msg.sendToTarget();
		}
	}
	
	@Override
	public final void onVerificationCode(int res,int userId) {
		// Pending messages with what 6 are dropped before the activation result is handled.
		handler.removeMessages(6);
		if (res == 0) {
			//验证码激活成功，记录UMID
			ContactRegistry.getInstance().getCurrentContact().setIndex(userId);
			ContactRegistry.getInstance().getCurrentContact().setLabel(phoneNumber);
			myApp.activated = true;
			myApp.imsi = SmsUtils.getImsi(this);
			// The country code is "+" plus the default country's code, e.g. 86 becomes "+86".
			myApp.countryCode = "+"+ActivateActivity.defaultCountry.getCode();
			SharedPreferences settings = getSharedPreferences("UM2config", Context.MODE_PRIVATE);
			android.content.SharedPreferences.Editor editor = settings.edit();
			editor.putString("phoneNum", ContactRegistry.getInstance().getCurrentContact().getLabel());
			editor.putInt("UMid", ContactRegistry.getInstance().getCurrentContact().getIndex());
			editor.putBoolean("isActivated", myApp.activated);
			editor.putString("IMSI", myApp.imsi);
			editor.putString("countryCode", myApp.countryCode);
			editor.commit();
		    Message msg = handler.obtainMessage();
		    msg.arg1=4;
		    // The success message is held for one second, but the login request below is sent
		    // right away, so login starts before the handler sees arg1 4.
		    handler.sendMessageDelayed(msg, 1000) ;
			//登陆
		    myApp.login.sendLoginRequest(true);
		} else if (res == 1){
		    // Failure codes map res 1 to arg1 5, res 2 to 7 and res 3 to 8. Other res values post
		    // nothing.
		    Message msg = handler.obtainMessage();
		    msg.arg1=5;
		    msg.sendToTarget();
		} else if (res == 2){
		    Message msg = handler.obtainMessage();
		    msg.arg1=7;
		    msg.sendToTarget();
		} else if (res == 3){
		    Message msg = handler.obtainMessage();
		    msg.arg1=8;
		    msg.sendToTarget();
		}
	}
	
	/**
	 * 获取服务器地址的回调，移除等待中的消息
	 */
	@Override
	public final void onLeafServer(String ip, int port) {
		System.out.println("Activate_VerificationcodeActivity==ip:"+ip+"port:"+port);
		// Receiving an address only cancels pending what 9 messages; ip and port are printed, not
		// stored.
		handler.removeMessages(9);
	}
	
	/**
	 * 点击返回按钮，同时隐藏键盘并记下倒计时
	 */
	public void onBackPressed() {
		if (getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		// The remaining seconds are saved so a later instance can be started with them as
		// "timertask".
		OthersActivity.timerTaskIndex = countdown;
		super.onBackPressed();
	}
	
	protected void onCreate(final Bundle savedInstanceState) {
		myApp = (MyApp)getApplication();
		localNumber = SmsUtils.getPhoneNumber(this);
		// A leading "+86" is stripped for display, e.g. "+86" followed by eleven digits leaves the
		// eleven digits.
		if(localNumber!=null && localNumber.length()>0 && localNumber.contains("+86")&& (localNumber.indexOf("+86") == 0)){
			localNumber = localNumber.replace("+86", "");
		}
		//检测后台是否启动service
		boolean flag = false; 
		ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services are checked. If UMService is not among them, it is
		// started, which is harmless if it is already running.
		List<ActivityManager.RunningServiceInfo>serviceList = activityManager.getRunningServices(30);
		for(int i=0;i<serviceList.size();i++){
			if("cn.beldano.um2.service.UMService".equals(serviceList.get(i).service.getClassName())){
				flag =true;
				break;
			}
		}
		if(!flag){
			Intent service = new Intent(this,UMService.class);
			startService(service);
		}
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//键盘输入
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		//设置布局
		setContentView(R.layout.activate_verificationcode);
	
		//注册短信监听
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(999);
		// Passing BROADCAST_SMS as the broadcaster permission limits delivery to senders that hold
		// it.
		this.registerReceiver(smsReceiver, filter, "android.permission.BROADCAST_SMS", null);
		//注册回调监听
		myApp.verificationCode.listeners.put("Activate_VerificationcodeActivity", this);
		myApp.verificationCodeHandler.listeners.put("Activate_VerificationcodeActivity", this);
		myApp.leafServer.listeners.put("Activate_VerificationcodeActivity", this);
		//获取界面中相应的组件
		numberEdit = (EditText)findViewById(R.id.verification_edittext_number);
		verificationEdit = (EditText)findViewById(R.id.verification_edittext_verificaton);
		getCodeButton = (Button)findViewById(R.id.verification_btn_getverification);
		loginButton = (Button)findViewById(R.id.verification_btn_login);
		codeTextView = (TextView)findViewById(R.id.verification_text_verificationcode);
		msgActivateText = (TextView)findViewById(R.id.verification_text_msgactivate);
		//下划线
		msgActivateText.setText(Html.fromHtml("<u>“短信快速验证”</u>"));
		//显示本机手机号
		numberEdit.setText(localNumber);
		//关闭
		((TextView)findViewById(R.id.verificationcode_back)).setOnClickListener(new VerificationcodeBackClickListener(this));
		numberEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
		verificationEdit.setOnClickListener(new FocusEnableClickListener(this));
		//获取验证码
		getCodeButton.setOnClickListener(new SendCodeClickListener(this));
		//校验验证码
		loginButton.setOnClickListener(new VerifyCodeClickListener(this));
		msgActivateText.setOnClickListener(new CloseClickListener(this));
        
		//如果已在倒计时中，从传入的时间继续倒计时
		countdown = getIntent().getIntExtra("timertask",0);
		if(countdown>0){
			getCodeButton.setEnabled(false);
			numberEdit.setText(phoneNumber);
			startCountdown(countdown);
		}
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 取消注册监听和短信广播
	 */
	protected void onDestroy() {
		myApp.leafServer.listeners.remove("Activate_VerificationcodeActivity");
		myApp.verificationCode.listeners.remove("Activate_VerificationcodeActivity");
		myApp.verificationCodeHandler.listeners.remove("Activate_VerificationcodeActivity");
		// The receiver must be unregistered here; it was registered on this activity's context.
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	};

	
	protected void onResume() {
		super.onResume();
		
	}
   
}
