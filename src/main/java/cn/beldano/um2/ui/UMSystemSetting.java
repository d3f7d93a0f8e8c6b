/*
 * Settings screen that loads checkboxes, texts and radios from MyApp fields and from
 * AudioPlayer.noiseProcessing, and gives each row a listener object bound to this activity.
 * onCreate registers the activity as a command listener under "UMSystemSetting", which onDestroy
 * removes, and onResult turns a zero result into an arg1=2 message for the handler. onCreateDialog
 * builds a password-entry dialog for id 0 and a default-call-method chooser for id 2. onResume
 * sets the speech-mode radios from the current codec.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.CodecType;
import cn.beldano.um2.protocol.CommandListener;
import cn.beldano.um2.toolKits.AudioPlayer;
import cn.beldano.um2.toolKits.SmsUtils;

public class UMSystemSetting extends Activity implements CommandListener {

	private String callMethodName;
	MyApp app;
	InputMethodManager inputMethodManager;

	CheckBox calltipCheck;
	CheckBox echoCancelCheck;
	
	TextView callMethodText;
	RadioButton flowRadio;
	RadioButton qualityRadio;
	
	private TextView networkText;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = (MyApp) getApplication();
		// Must come before setContentView; super.onCreate is called only at the end of this
		// method.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		setContentView(R.layout.systemsetting);
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		ImageButton backBtn = (ImageButton) findViewById(R.id.systemset_imgbtn_back);
		backBtn.setOnClickListener(new UMSystemSettingBackClickListener(this));
		
		LinearLayout currentNetLayout = (LinearLayout)findViewById(R.id.systemset_currentNet_layout);
		LinearLayout defaultCallLayout = (LinearLayout)findViewById(R.id.systemset_callmethod_Linearlayout);
		
		final CheckBox autoRunCB = (CheckBox)findViewById(R.id.systemset_autorun_cb);
		autoRunCB.setChecked(app.autoRunEnabled);
		LinearLayout autoRunLayout = (LinearLayout)findViewById(R.id.systemset_autorun_layout);
		
		callMethodText = (TextView)findViewById(R.id.systemset_callmethod_textView);
		networkText = (TextView)findViewById(R.id.systemset_currentNet_text);
		String network = SmsUtils.getNetworkName(this);
		// A null or empty network name shows the no-network string instead, so "" yields the
		// current-network label followed by that string.
		networkText.setText(getString(R.string.current_network_colon) + 
				(network == null || network.length() == 0 || network.equals("")
						? getString(R.string.no_network) : network));
		
		// Only values 0, 1 and 2 set a name; any other value leaves callMethodName null, and the
		// concatenation below then shows "null".
		switch(app.defaultWay){
			case 0:callMethodName = getString(R.string.umcall_network_phone);break;
			case 1:callMethodName = getString(R.string.voip_phone_call);break;
			case 2:callMethodName = getString(R.string.phone);break;
		}
		
		callMethodText.setText(getString(R.string.default_call_colon) + callMethodName);
		currentNetLayout.setOnClickListener(new SettingClickListener(this));
		autoRunLayout.setOnClickListener(new AutoRunToggleListener(this,autoRunCB));
		
		final CheckBox bellCB = (CheckBox)findViewById(R.id.systemset_bell_cb);
		bellCB.setChecked(app.bellEnabled);
		LinearLayout bellLayout = (LinearLayout)findViewById(R.id.systemset_bell_layout);
		bellLayout.setOnClickListener(new BellToggleListener(this,bellCB));
		
		
		final CheckBox vibrateCB = (CheckBox)findViewById(R.id.systemset_vibrate_cb);
		vibrateCB.setChecked(app.vibrateEnabled);
		LinearLayout vibrateLayout = (LinearLayout)findViewById(R.id.systemset_vibrate_layout);
		vibrateLayout.setOnClickListener(new VibrateToggleListener(this,vibrateCB));
		
		
		calltipCheck = (CheckBox)findViewById(R.id.systemset_calltip_cb);
		echoCancelCheck = (CheckBox)findViewById(R.id.systemset_echo_cancellation_checkbox);
		// Inverted mapping: the box is checked when directlyDial is false.
		calltipCheck.setChecked(!app.directlyDial);
		
		LinearLayout modeLayout = (LinearLayout)findViewById(R.id.systemset_calltip_layout);
		// The call-tip row is handled by QualityModeClickListener.
		modeLayout.setOnClickListener(new QualityModeClickListener(this));
		LinearLayout echoCancelLayout = (LinearLayout)findViewById(R.id.systemset_echo_cancellation_layout);
		
		// The checkbox mirrors the static AudioPlayer.noiseProcessing flag, so it reflects that
		// global state rather than a MyApp field.
		if (AudioPlayer.noiseProcessing) {
			echoCancelCheck.setChecked(true);
		} else {
			echoCancelCheck.setChecked(false);
		}
		
		echoCancelLayout.setOnClickListener(new ToggleFlagClickListener(this));
		
		RadioGroup choose_model_group = (RadioGroup)findViewById(R.id.systemset_choose_model_group);
		flowRadio = (RadioButton)findViewById(R.id.systemset_flow_radio);
		qualityRadio = (RadioButton)findViewById(R.id.systemset_quality_radio);
	
		choose_model_group.setOnCheckedChangeListener(new SpeechModeListener2(this));
		defaultCallLayout.setOnClickListener(new ShowDialogTwoClickListener(this));
		LinearLayout password_set_linelayout = (LinearLayout)findViewById(R.id.systemset_password_set_linelayout);
		password_set_linelayout.setOnClickListener(new UMSystemSettingDialogClickListener(this));
		// Registered under a fixed key, so only one instance at a time can hold the entry.
		app.command.listeners.put("UMSystemSetting",this);
		handler = new UMSystemSettingMessageHandler(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		app.command.listeners.remove("UMSystemSetting");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		/*
		 * 设置通话方式
		 */
		
		if(app.audioCall.getCodec() == CodecType.CODEC1){
			flowRadio.setChecked(true);
			qualityRadio.setChecked(false);
		}else{
			flowRadio.setChecked(false);
			qualityRadio.setChecked(true);
		}
		super.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		// Ids other than 0 and 2 return null.
		switch (id) {
		case 0:
			LayoutInflater factory = LayoutInflater.from(UMSystemSetting.this);
			final View textEntryView = factory.inflate(
					R.layout.edituserinfo, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					UMSystemSetting.this);
			builder.setView(textEntryView);
			builder.setPositiveButton(R.string.confirm,
					new PasswordConfirmListener2(this,textEntryView));

			builder.setNegativeButton(R.string.cancel,
					new DialogDismissListener(this));
			dialog = builder.create();
			break;

		case 2:
			LayoutInflater factoryph = LayoutInflater
					.from(UMSystemSetting.this);
			final View viewph = factoryph.inflate(R.layout.changecallmethod,
					null);
			final RadioGroup radiogroup = (RadioGroup) viewph
					.findViewById(R.id.callmethod_radioGroup);
			final RadioButton phoneParty = (RadioButton) viewph
					.findViewById(R.id.phone);
			final RadioButton networkParty = (RadioButton)viewph
					.findViewById(R.id.networkPhone);

			// Only 2 (phone) and 0 (network phone) are preselected; a defaultWay of 1 leaves both
			// radios unchecked. When shown through showDialog the dialog is built once per id, so
			// this reflects defaultWay at first display only.
			switch (app.defaultWay) {
			case 2:
				phoneParty.setChecked(true);
				break;
			case 0:
				networkParty.setChecked(true);
				break;
			}
			AlertDialog.Builder phone = new AlertDialog.Builder(
					UMSystemSetting.this);
			phone.setTitle(R.string.default_call_method);
			phone.setView(viewph);
			// A null listener still lets the cancel button dismiss the dialog.
			phone.setNegativeButton(R.string.cancel, null);

			// Picking a radio is handled by the listener, since the dialog has no confirm button.
			radiogroup
					.setOnCheckedChangeListener(new UMSystemSettingCheckedListener(this));

			dialog = phone.create();
			break;
		}
		return dialog;
	}

	@Override
	public final void onResult(int result) {
		// Only result 0 is forwarded, as a message with arg1 2 and what 0.
		if(result == 0){
			Message msg = Message.obtain(handler);
			msg.arg1=2;
			msg.sendToTarget();
		}
	}

	// 打开系统无线网络设置
	static void openWirelessSettings(Context context) {
		// A null context is ignored.
		if (context != null) {
			context.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
		}
	}

	// 弹出呼叫提示设置的确认框
	static void showCallTipDialog(UMSystemSetting setting, int type) {
		String message = "";
		// Type 1 or 2 chooses the text; any other type shows an empty message.
		if (type == 1) {
			message = "取消后,若对方离线或者非UM用户,直接拨打普通电话";
		} else if (type == 2) {
			message = "勾选后,若对方离线或者非UM用户,将弹出是否拨打普通电话的提示框";
		}
		// Confirm goes to UMSystemSettingDirectDialListener and cancel to
		// UMSystemSettingNoopClickListener, both bound to the same setting activity.
		new AlertDialog.Builder(setting).setTitle(R.string.prompt).setMessage(message)
				.setNegativeButton(R.string.cancel, new UMSystemSettingNoopClickListener(setting))
				.setPositiveButton(R.string.confirm, new UMSystemSettingDirectDialListener(setting)).show();
	}
}
