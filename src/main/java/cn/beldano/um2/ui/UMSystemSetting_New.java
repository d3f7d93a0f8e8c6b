/*
 * Settings screen that binds each setting row and its check box to values held on the shared MyApp
 * object, then hands clicks and changes to small listener classes. onCreate has to run first,
 * because it looks up the views that the listeners, dialogs and onResume read. It also registers
 * the screen with app.command under the key "UMSystemSetting" so that onResult gets called, and
 * onDestroy removes that key. onResult turns a reply into a message on a ReplyMessageHandler.
 * onCreateDialog builds dialog 0 (the edituserinfo form with confirm and cancel) and dialog 2
 * (default call method) when they are requested.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.CodecType;
import cn.beldano.um2.protocol.CommandListener;
import cn.beldano.um2.toolKits.SmsUtils;

public class UMSystemSetting_New extends Activity implements CommandListener {
	/**
	 * Application object cast from getApplication(). It holds the setting values and the command
	 * and audioCall objects used here.
	 */
	MyApp app;
	
	InputMethodManager inputMethodManager;
	
	/**
	 * Created in onCreate as a ReplyMessageHandler. onResult posts through it so that reply
	 * handling runs on the thread that created it, which is the UI thread.
	 */
	private Handler handler;
	
	//UI
	LinearLayout autoRunLayout;
	CheckBox autoRunCheck;
	
	LinearLayout bellLayout;
	CheckBox bellCheck;
	
	LinearLayout vibrateLayout;
	CheckBox vibrateCheck;
	
	LinearLayout passwordLayout;
	
	LinearLayout currentNetLayout;
	TextView netNameText;	//当前网络
	
	LinearLayout callLayout;
	CheckBox callCheck;
	
	LinearLayout flowLayout;
	CheckBox flowCheck;
	
	TextView labelText;
	TextView backButton;	//返回
	TextView voiceTypeText;
	
	/**
	 * Opens the system Wi-Fi settings page by its intent action string, and does nothing when
	 * context is null.
	 */
	static void openWifiSettings(Context context)
	{
		if(context != null)
		{
			context.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		app = (MyApp)getApplication();
		
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView, or the window rejects the
		// feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.systemsetting_new);
		
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		((TextView)findViewById(R.id.title_bar_test)).setOnClickListener(new OpenSystemSettingListener(this));
		
		backButton = (TextView)findViewById(R.id.systemset_imgbtn_back);
		backButton.setOnClickListener(new BackClickListener7(this));
		
		autoRunLayout = (LinearLayout)findViewById(R.id.systemset_autorun_layout);
		autoRunCheck = (CheckBox)findViewById(R.id.systemset_autorun_cb);
		// Each check box is set from app before its change listener is attached, so this initial
		// setChecked does not fire the listener.
		autoRunCheck.setChecked(app.autoRunEnabled);
		autoRunCheck.setOnCheckedChangeListener(new AutoRunCheckedListener(this));
		autoRunLayout.setOnClickListener(new ToggleBoxClickListener(this));
		
		bellLayout = (LinearLayout)findViewById(R.id.systemset_bell_layout);
		bellCheck = (CheckBox)findViewById(R.id.systemset_bell_cb);
		bellCheck.setChecked(app.bellEnabled);
		bellCheck.setOnCheckedChangeListener(new BellCheckedListener(this));
		bellLayout.setOnClickListener(new ToggleCheckBoxClickListener(this));
		
		vibrateLayout = (LinearLayout)findViewById(R.id.systemset_vibrate_layout);
		vibrateCheck = (CheckBox)findViewById(R.id.systemset_vibrate_cb);
		vibrateCheck.setChecked(app.vibrateEnabled);
		vibrateCheck.setOnCheckedChangeListener(new VibrateCheckedListener(this));
		vibrateLayout.setOnClickListener(new VibrateCheckClickListener(this));
		
		passwordLayout = (LinearLayout)findViewById(R.id.systemset_password_set_linelayout);
		passwordLayout.setOnClickListener(new ShowFirstDialogListener(this));
		
		netNameText = (TextView)findViewById(R.id.netname);
		String netName = SmsUtils.getNetworkName(this);
		// A null or empty network name shows the no_network string resource instead.
		if(netName != null && netName.length() != 0 && !netName.equals(""))
		{
			netNameText.setText(netName);
		}
		else
		{
			netNameText.setText(getString(R.string.no_network));
		}
		
		currentNetLayout = (LinearLayout)findViewById(R.id.systemset_currentNet_layout);
		currentNetLayout.setOnClickListener(new NewSettingClickListener(this));
		
		callCheck = (CheckBox)findViewById(R.id.systemset_call_cb);
		// The call box is checked only when defaultWay is 0. Dialog 2 maps 0 and 2 to its two
		// radio buttons.
		callCheck.setChecked(app.defaultWay == 0);
		callCheck.setOnCheckedChangeListener(new DefaultWayCheckedListener(this));
		callLayout = (LinearLayout)findViewById(R.id.systemset_call_layout);
		callLayout.setOnClickListener(new CallCheckClickListener(this));
		
		voiceTypeText = (TextView)findViewById(R.id.voice_type);
		flowCheck = (CheckBox)findViewById(R.id.systemset_flow_cb);
		// speechMode 1 gives data-first mode, with the label 流量优先 and the box checked. Any other
		// value gives quality-first, with 音质优先 and the box unchecked.
		boolean isFlowMode = app.speechMode == 1 ? true : false;
		voiceTypeText.setText(isFlowMode ? "流量优先" : "音质优先");
		flowCheck.setChecked(isFlowMode);
		flowCheck.setOnCheckedChangeListener(new SpeechQualityToggleListener(this));
		flowLayout = (LinearLayout)findViewById(R.id.systemset_flow_layout);
		flowLayout.setOnClickListener(new FlagApplyClickListener(this));
		
		app.command.listeners.put("UMSystemSetting", this);
		handler = new ReplyMessageHandler(this);
	}
	
	public final void showSpeechModeDialog(boolean flowMode)
	{
		String[] selects = new String[] {"流量优先", "音质优先"};
		// The pre-selected index follows the order of selects. For example, flowMode true selects
		// index 0, the data-first item.
		int selectC = flowMode ? 0 : 1;
		new AlertDialog.Builder(this).setTitle("选择语音方式").setSingleChoiceItems(
				selects, selectC, new ChoiceDialogListener(this)).show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than 0 and 2 return null, and Activity.showDialog shows nothing for that.
		Dialog dialog = null;
		switch(id)
		{
			case 0:
				View dialogView = LayoutInflater.from(this).inflate(R.layout.edituserinfo, null);
				// The positive listener receives dialogView, the same view the dialog displays.
				NewPasswordConfirmListener positiveClickListener = new NewPasswordConfirmListener(this, dialogView);
				NewDialogDismissListener negativeClickListener = new NewDialogDismissListener(this);
				AlertDialog.Builder builder = new AlertDialog.Builder(UMSystemSetting_New.this);
				builder.setView(dialogView);
				builder.setPositiveButton(R.string.confirm, positiveClickListener);
				builder.setNegativeButton(R.string.cancel, negativeClickListener);
				dialog = builder.create();
				break;
			case 2:	//call method change dialog
				View callmethodView = LayoutInflater.from(this).inflate(R.layout.changecallmethod, null);
				RadioGroup callGroup = (RadioGroup)callmethodView.findViewById(R.id.callmethod_radioGroup);
				RadioButton tempButton = null;
				// Picks the radio button for the current defaultWay: 0 selects networkPhone and 2
				// selects phone.
				switch(app.defaultWay) {
				case 0:
					tempButton = (RadioButton)callmethodView.findViewById(R.id.networkPhone);
					break;
				case 2:
					tempButton = (RadioButton)callmethodView.findViewById(R.id.phone);
					break;
				}
				tempButton.setChecked(true);
				AlertDialog.Builder callbuilder = new AlertDialog.Builder(UMSystemSetting_New.this);
				callbuilder.setTitle(R.string.default_call_method);
				callbuilder.setView(callmethodView);
				// There is no confirm button. Picking a radio button fires
				// DefaultCallRadioListener, which is attached to the group below.
				callbuilder.setNegativeButton(R.string.cancel, null);
				callGroup.setOnCheckedChangeListener(new DefaultCallRadioListener(this));
				dialog = callbuilder.create();
				break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		app.command.listeners.remove("UMSystemSetting");
		super.onDestroy();
	}

	@Override
	public final void onResult(final int request) {
		// Only request 0 is acted on, and any other code is ignored. Message.obtain(handler) plus
		// sendToTarget queues arg1 2 for the handler, so this callback can come from any thread.
		if(request != 0) return;
		Message message = Message.obtain(handler);
		message.arg1 = 2;
		message.sendToTarget();
	}

	@Override
	protected void onResume() {
		// On every return to the screen the flow box is re-synced from the live codec: it is
		// checked exactly when audioCall reports CODEC1. The listener is already attached, so a
		// change in state fires SpeechQualityToggleListener.
		flowCheck.setChecked(app.audioCall.getCodec() == CodecType.CODEC1);
		super.onResume();
	}
	
	
}
