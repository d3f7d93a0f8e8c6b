/*
 * Shows a title-less form with name and number fields whose login button is handled by a
 * TempLoginClickListener bound to this activity. When app.analyticsMode is 0, pause and resume
 * call a_2.a and a_2.b with this activity.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;

public class TempLoginActivity extends Activity{

	private MyApp app;
	EditText numberEdit;
	EditText nameEdit;
	private Button loginButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApp)getApplication();
		// Must come before setContentView, which would otherwise make the platform throw.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.templogin);
		
		nameEdit = (EditText) findViewById(R.id.nameET);
		numberEdit = (EditText) findViewById(R.id.numberET);
		loginButton = (Button) findViewById(R.id.tempLoginBT);
		loginButton.setOnClickListener(new TempLoginClickListener(this));
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any analyticsMode other than 0 skips the call.
		if(app.analyticsMode == 0){
			com.c.a.a_2.a(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(app.analyticsMode == 0){
			com.c.a.a_2.b(this);
		}
	}
	
}
