/*
 * Shows traffic and call-time figures read from the shared MyApp object, in a layout without a
 * title bar. onCreate binds every TextView once, hands this activity to the back and clear button
 * listeners, and then fills the views through refreshStats. onResume calls refreshStats again, so
 * values that changed while the screen was hidden, such as after a clear, appear when it returns.
 * The pause and resume hooks call a_2 only while app.analyticsMode is 0.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.StringUtils;

import java.text.SimpleDateFormat;

public class FlowStatActivity1 extends Activity {

	TextView monthCallWifi,monthCallMobile,monthCallTotal,monthAllWifi,monthAllMobile,monthAllTotal,monthAllTime;
	TextView totalCallWifi,totalCallMobile,totalCallTotal,totalAllWifi,totalAllMobile,totalAllTotal,totalCallTime;
	TextView lastClearTime;
	Button clearAllButton;
	MyApp app;
	/**
	 * Minute precision on a 24-hour clock; seconds are not shown.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app=(MyApp) getApplication();
		// The feature has to be requested before setContentView on the next line, because window
		// features cannot be requested once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.flowstat1);
		ImageButton backButton = (ImageButton) this.findViewById(R.id.flowsstat_imgbtn_back);
		backButton.setOnClickListener(new FlowStatActivity1BackListener(this));
		
		monthCallWifi = (TextView) findViewById(R.id.flowsstat_tv_month_call_wifi);
		monthCallMobile = (TextView) findViewById(R.id.flowsstat_tv_month_call_mobile);
		monthCallTotal = (TextView) findViewById(R.id.flowsstat_tv_month_call_total);
		
		monthAllWifi = (TextView) findViewById(R.id.flowsstat_tv_month_all_wifi);
		monthAllMobile = (TextView) findViewById(R.id.flowsstat_tv_month_all_mobile);
		monthAllTotal = (TextView) findViewById(R.id.flowsstat_tv_month_all_total);
		
		monthAllTime = (TextView) findViewById(R.id.flowsstat_tv_month_all_time);
	
		clearAllButton = (Button) findViewById(R.id.flowsstat_btn_clearAll);
		
		totalCallWifi = (TextView) findViewById(R.id.flowsstat_tv_total_call_wifi);
		totalCallMobile = (TextView) findViewById(R.id.flowsstat_tv_total_call_mobile);
		totalCallTotal = (TextView) findViewById(R.id.flowsstat_tv_total_call_toatal);
		
		totalAllWifi = (TextView) findViewById(R.id.flowsstat_tv_total_all_wifi);
		totalAllMobile = (TextView) findViewById(R.id.flowsstat_tv_total_all_mobile);
		totalAllTotal = (TextView) findViewById(R.id.flowsstat_tv_total_all_toatal);
		
		totalCallTime = (TextView) findViewById(R.id.flowsstat_tv_total_call_time);
		
		lastClearTime = (TextView) findViewById(R.id.flowsstat_tv_lastcleartime);
		
		clearAllButton.setOnClickListener(new FlowStatActivity1ClearClickListener(this));
		
		// The first fill happens here. onResume, which follows onCreate, fills the views a second
		// time.
		refreshStats();
	
	};
	
	protected void onDestroy() {
	
		super.onDestroy();
	};
	
	protected void onPause() {
		 // This is skipped for any analyticsMode other than 0.
		 if(app.analyticsMode==0)com.c.a.a_2.a(this);
		super.onPause();
	};
	
	protected void onResume() {
		  super.onResume();
		 if(app.analyticsMode==0) com.c.a.a_2.b(this);
		 refreshStats();
		 // The static MyApp.currentActivity is pointed at this screen after its figures are
		 // redrawn.
		 MyApp.currentActivity=this;
	};

	
	final void refreshStats(){
		// This text is written again at the end of refreshStats with the sum of count and total,
		// so that later value is the one shown.
		this.totalCallTotal.setText(StringUtils.formatFlow(app.totalCallFlow));
		this.totalCallTime.setText("累计通话时长 " + StringUtils.formatDuration(app.totalCallDuration));
		// Each pair of flowStats fields is summed into a long before formatFlow. The code alone
		// decides which view gets which sum, whatever the field names suggest.
		monthAllTotal.setText(StringUtils.formatFlow(app.flowStats.firstSeq+app.flowStats.lastSeq));
		totalAllTotal.setText(StringUtils.formatFlow(app.flowStats.lostPackets+app.flowStats.retransmits));
		lastClearTime.setText(dateFormat.format(app.clearFlowTimestamp));
		
		long monthAllWifi = app.flowStats.minRtt+app.flowStats.maxRtt;
		long monthAllMobile = app.flowStats.startTime+app.flowStats.endTime;
		this.monthAllWifi.setText(StringUtils.formatFlow(monthAllWifi));
		this.monthAllMobile.setText(StringUtils.formatFlow(monthAllMobile));
		
		long n= app.flowStats.dropped+app.flowStats.duplicates;
		long m =app.flowStats.jitter+app.flowStats.delay;
		totalAllWifi.setText(StringUtils.formatFlow(n));
		totalAllMobile.setText(StringUtils.formatFlow(m));
		
		long a=app.flowStats.peakRate;
		long d=app.flowStats.count;
		long b=app.flowStats.averageRate;
		long c=app.flowStats.total;
		monthCallWifi.setText(StringUtils.formatFlow(a));
		monthCallMobile.setText(StringUtils.formatFlow(b));
		// The third view shows the sum of the two values just displayed. For example, peakRate 300
		// and averageRate 200 give formatFlow(500).
		monthCallTotal.setText(StringUtils.formatFlow(a+b));
		
		totalCallWifi.setText(StringUtils.formatFlow(d));
		totalCallMobile.setText(StringUtils.formatFlow(c));
		// c and d are added in a long, so large counters do not overflow an int here.
		totalCallTotal.setText(StringUtils.formatFlow(c+d));
	
		
		
		long l = app.flowStats.timeout;
		// timeout goes through formatDuration rather than formatFlow and is labelled as the
		// month's call time.
		monthAllTime.setText("本月通话时长 " + StringUtils.formatDuration(l));
	}
	
	
}
