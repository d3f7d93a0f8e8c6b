/*
 * Feedback form with an edit box, a back button and a send button; the buttons' behaviour lives in
 * FeedBackBackListener and FeedBackSubmitListener, both given this activity.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;


public class FeedBackActivity extends Activity {
	
	EditText feedbackEdit;
	MyApp app;
	
	Context context=this;

	InputMethodManager inputManager;

	@Override
	public void onBackPressed (){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    // getCurrentFocus returns null when no view holds focus, so the keyboard is hidden only
	    // when there is a focused view to take a window token from.
	    if (getCurrentFocus() != null) {
	        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	    }
		super.onBackPressed();		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApp) this.getApplication();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		Button backButton = (Button) findViewById(R.id.backButton_feedback);
		feedbackEdit = (EditText) findViewById(R.id.edittext_feedback);
		Button sendButton = (Button) findViewById(R.id.send_feedback);
		backButton.setOnClickListener(new FeedBackBackListener(this));
		sendButton.setOnClickListener(new FeedBackSubmitListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(app.analyticsMode==0){
			com.c.a.a_2.a(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(app.analyticsMode==0){
			com.c.a.a_2.b(this);
		}
		// Records this screen as MyApp.currentActivity each time it comes to the front.
		MyApp.currentActivity=this;
	}
}
