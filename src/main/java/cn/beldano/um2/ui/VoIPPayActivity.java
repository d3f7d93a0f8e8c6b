/*
 * Recharge screen. It registers with app.balance and app.recharge under "VoIPPayActivity". It
 * queries the balance when the current contact's index is non-zero, and it hands the card-type
 * choice and the submit button to listener classes. Both callbacks only package their result into
 * a Message for VoIPPayResultHandler. The marker 888 tells them apart: a recharge result has arg1
 * 888 with the code in arg2, and a balance result has the code in arg1 with arg2 888. The balance
 * button appears only when versionType is 2.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.BalanceListener;
import cn.beldano.um2.protocol.RechargeListener;

public class VoIPPayActivity extends Activity implements BalanceListener, RechargeListener{

	MyApp app;
	
	private ImageButton backButton;
	
	TextView balanceText;
	
	EditText cardNoEdit;
	EditText cardPwdEdit;
	EditText moneyEdit;
	
	/**
	 * The card fields are package-visible and are not assigned in this class.
	 */
	int cardType;
	String cardNumber;
	String cardPassword;
	byte flag = 29;
	
	private Handler handler;
	
	@Override
	public void onBackPressed() {
		
		// Hides the soft keyboard before the default back handling, so it does not linger after
		// the screen closes.
		InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE); 
		mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		super.onBackPressed();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	app = (MyApp) getApplication();
    	// requestWindowFeature still takes effect after super.onCreate because it runs before
    	// setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.voippay);
    	
    	backButton = (ImageButton)findViewById(R.id.backButton_about);
    	backButton.setOnClickListener(new VoIPPayBackListener(this));
    	
    	if(app.versionType == 2)	
    	{
    		Button balanceButon = (Button)findViewById(R.id.balance_Button_voippay);
    		balanceButon.setVisibility(View.VISIBLE);
    		balanceButon.setOnClickListener(new VoIPPayBalanceListener(this));
    	}
    	
    	balanceText = (TextView)findViewById(R.id.balance_textView);
    	// Both registrations last for the whole life of the screen, and onDestroy removes both
    	// keys.
    	app.balance.listeners.put("VoIPPayActivity", this);
    	app.recharge.listeners.put("VoIPPayActivity", this);
    	
    	this.handler = new VoIPPayResultHandler(this);
    	
    	// The balance query is sent only for a non-zero contact index, and its reply comes back
    	// through onBalance.
    	if(ContactRegistry.getInstance().getCurrentContact().getIndex() != 0) app.sendVoIPBalanceQuery();
    	
    	RadioGroup cardTypeRadioGroup = (RadioGroup)findViewById(R.id.card_type_radiogroup);
    	cardTypeRadioGroup.setOnCheckedChangeListener(new VoIPPayTypeCheckListener(this));
    	
    	cardNoEdit = (EditText)findViewById(R.id.cardNo_edit);
    	cardPwdEdit = (EditText)findViewById(R.id.cardPwd_edit);
    	moneyEdit = (EditText)findViewById(R.id.money_edit);
    	
    	Button submitButton = (Button)findViewById(R.id.recharge_Button_voippay);
    	submitButton.setOnClickListener(new VoIPPaySubmitListener(this));
    }
	
	@Override
	protected void onDestroy() 
	{
		app.balance.listeners.remove("VoIPPayActivity");
		app.recharge.listeners.remove("VoIPPayActivity");
		super.onDestroy();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		if(app.versionType == 0) com.c.a.a_2.a(this);
	}
	
	@Override
	protected void onResume() {
		MyApp.currentActivity = this;
		super.onResume();
		if(app.versionType == 0) com.c.a.a_2.b(this);
		
		// Focus is moved to the back button on every resume, so none of the edit fields holds
		// focus when the screen returns.
		backButton.setFocusable(true);
		backButton.setFocusableInTouchMode(true);
		backButton.requestFocus();
	}
	
	@Override
	public final void onRecharge(int res) {
        Message msg = handler.obtainMessage();
        // arg1 888 marks a recharge result, and the code from onRecharge goes in arg2.
        msg.arg1 = 888;
        msg.arg2 = res;
        msg.sendToTarget();
	}
	
	@Override
	public final void onBalance(int res, String validDate, int balance) {
		Log.i("mylog", "查询余额结果validDate" + validDate);
		Message msg = handler.obtainMessage();
		// Here the roles are reversed: arg1 holds res and arg2 holds 888. For example, res 0 with
		// balance 500 attaches a Bundle holding balance 500 and validDate, while any other res is
		// sent with no Bundle.
		msg.arg1 = res;
		msg.arg2 = 888;
		if(res == 0)
		{
			Log.i("mylog", "查询成功");
			Bundle bundle = new Bundle();
			bundle.putInt("balance", balance);
			bundle.putString("validDate", validDate);
			msg.setData(bundle);
		}
		msg.sendToTarget();
	}
}
