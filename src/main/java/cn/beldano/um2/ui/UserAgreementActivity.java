/*
 * Both callbacks start the same ActivateActivity with a value in the activateResult extra, and
 * leave this screen open beneath it. onMessage starts it for any message type and passes the type
 * itself as that value. The screen registers under one key with app.activate and
 * app.messageHandler in onCreate, removes both in onDestroy, and records itself as
 * MyApp.currentActivity on each resume.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.ActivateListener;
import cn.beldano.um2.protocol.MessageListener;

/**
 * Agreement screen that opens ActivateActivity when either the activate protocol or the SMS
 * binding reply (type 7) reports a result.
 */
public class UserAgreementActivity extends Activity implements MessageListener, ActivateListener {
	private MyApp app;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final void onMessage(int type, String message, int extra) {
		Intent intent = new Intent(this, ActivateActivity.class);	
		// The message type goes into activateResult. The message text and extra are not used.
		intent.putExtra("activateResult", type);
		startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = (MyApp) getApplication();
		// The window feature is requested before setContentView, as Android requires.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.useragreement);
		ImageButton backButton = (ImageButton)super.findViewById(R.id.backButton_agreement);
		backButton.setOnClickListener(new UserAgreementBackListener(this));
		super.onCreate(savedInstanceState);
		
		// Registration is undone in onDestroy rather than onPause, so callbacks still arrive while
		// the screen is in the background.
		app.activate.listeners.put("UserAgreementActivity", this);
		app.messageHandler.listeners.put("UserAgreementActivity", this);
	}

	@Override
	protected void onDestroy() {
		app.activate.listeners.remove("UserAgreementActivity");
		app.messageHandler.listeners.remove("UserAgreementActivity");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	    // The a_2 calls are made only when versionType is 0, with a on pause and b on resume.
	    if(app.versionType == 0) com.c.a.a_2.a(this);
	}

	@Override
	protected void onResume() {
		// Set before super.onResume, so the app-wide current activity points here as soon as the
		// screen resumes.
		MyApp.currentActivity = this;
		super.onResume();
		if(app.versionType == 0) com.c.a.a_2.b(this);
	}
	
	@Override
	public final void onActivate(int activateResult) {
		Intent intent = new Intent(this, ActivateActivity.class);	
		intent.putExtra("activateResult", activateResult);
		startActivity(intent);
	}
}
