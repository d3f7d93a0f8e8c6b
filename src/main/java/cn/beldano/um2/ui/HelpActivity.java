/*
 * Shows a fixed help layout with a back button handled by HelpBackListener. On resume it records
 * itself in MyApp.currentActivity, and it calls a_2 on pause and resume only while analyticsMode
 * is 0.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;

public class HelpActivity extends Activity {
	
	private MyApp app;
	@Override
	public void onBackPressed() {
	
		super.onBackPressed();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app=(MyApp) getApplication();
		// The title feature is requested before setContentView, since window features cannot be
		// requested once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.help);
		ImageButton backButton = (ImageButton) findViewById(R.id.backButton_help);
		backButton.setOnClickListener(new HelpBackListener(this));
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		 if(app.analyticsMode==0)com.c.a.a_2.a(this);
	}
	
	@Override
	protected void onResume() {
		// currentActivity is set before super.onResume runs.
		MyApp.currentActivity=this;
		super.onResume();
		 if(app.analyticsMode==0) com.c.a.a_2.b(this);
	}
	
}
