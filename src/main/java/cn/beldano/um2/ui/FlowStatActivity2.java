/*
 * Fills a statistics screen built on BaseActivity with a TitleBar. It shows the same flowStats
 * sums as the other variant and adds two money estimates derived from call durations. Views are
 * bound once in onCreate. refreshStats runs at the end of onCreate and again on each onResume,
 * which also records this activity in MyApp.currentActivity. a_2 is called on pause and resume
 * only while app2.analyticsMode is 0.
 */
package cn.beldano.um2.ui;

import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.ui.view.TitleBar;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class FlowStatActivity2 extends BaseActivity{

	TextView monthCallWifi,monthCallMobile,monthAllWifi,monthAllMobile,monthAllTotal,monthAllTime;
	TextView totalCallWifi,totalCallMobile,totalAllWifi,totalAllMobile,totalAllTotal,totalCallTime;
	TextView lastClearTime;
	Button clearAllButton;
	TextView monthSavedMoney,totalSavedMoney;
	TitleBar titleBar;
	MyApp app2;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app2=(MyApp) getApplication();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.flowstat2);
		// The title bar is built only after setContentView has installed the layout, and its left
		// button serves as the back control.
		titleBar = new TitleBar(this);
		titleBar.setTitleText("流量统计");
		titleBar.leftButton.setOnClickListener(new FlowStatActivity2BackListener(this));
		
		// This view only gets its text at the end of refreshStats, from the monthly duration.
		monthSavedMoney = (TextView) findViewById(R.id.status_call_month_monery);
		
		monthCallWifi = (TextView) findViewById(R.id.flowsstat_tv_month_call_wifi);
		monthCallMobile = (TextView) findViewById(R.id.flowsstat_tv_month_call_mobile);
		
		monthAllWifi = (TextView) findViewById(R.id.flowsstat_tv_month_all_wifi);
		monthAllMobile = (TextView) findViewById(R.id.flowsstat_tv_month_all_mobile);
		monthAllTotal = (TextView) findViewById(R.id.flowsstat_tv_month_all_total);
		
		monthAllTime = (TextView) findViewById(R.id.flowsstat_tv_month_all_time);
	
		clearAllButton = (Button) findViewById(R.id.flowsstat_btn_clearAll);
		
		totalCallWifi = (TextView) findViewById(R.id.flowsstat_tv_total_call_wifi);
		totalCallMobile = (TextView) findViewById(R.id.flowsstat_tv_total_call_mobile);
		totalSavedMoney = (TextView) findViewById(R.id.status_call_totle_monery);
		
		totalAllWifi = (TextView) findViewById(R.id.flowsstat_tv_total_all_wifi);
		totalAllMobile = (TextView) findViewById(R.id.flowsstat_tv_total_all_mobile);
		totalAllTotal = (TextView) findViewById(R.id.flowsstat_tv_total_all_toatal);
		
		totalCallTime = (TextView) findViewById(R.id.flowsstat_tv_total_call_time);
		
		lastClearTime = (TextView) findViewById(R.id.flowsstat_tv_lastcleartime);
		
		clearAllButton.setOnClickListener(new FlowStatActivity2ClearClickListener(this));
		
		refreshStats();
	
	};
	
	
	
	protected void onDestroy() {
	
		super.onDestroy();
	};
	
	protected void onPause() {
		 if(app2.analyticsMode==0)com.c.a.a_2.a(this);
		super.onPause();
	};
	
	protected void onResume() {
		  super.onResume();
		 if(app2.analyticsMode==0) com.c.a.a_2.b(this);
		 refreshStats();
		 MyApp.currentActivity=this;
	};

	
	final void refreshStats(){
		monthAllTotal.setText(StringUtils.formatFlow(app2.flowStats.firstSeq+app2.flowStats.lastSeq));
		totalAllTotal.setText(StringUtils.formatFlow(app2.flowStats.lostPackets+app2.flowStats.retransmits));
		// The clear time is prefixed with a label here, whereas the other variant shows only the
		// formatted date.
		lastClearTime.setText("统计起始时间:"+dateFormat.format(app2.clearFlowTimestamp));
		
		long monthAllWifis = app2.flowStats.minRtt+app2.flowStats.maxRtt;
		long monthAllMobiles = app2.flowStats.startTime+app2.flowStats.endTime;
		monthAllWifi.setText(StringUtils.formatFlow(monthAllWifis));
		monthAllMobile.setText(StringUtils.formatFlow(monthAllMobiles));
		
		long n= app2.flowStats.dropped+app2.flowStats.duplicates;
		long m =app2.flowStats.jitter+app2.flowStats.delay;
		totalAllWifi.setText(StringUtils.formatFlow(n));
		totalAllMobile.setText(StringUtils.formatFlow(m));
		
		long a=app2.flowStats.peakRate;
		long d=app2.flowStats.count;
		long b=app2.flowStats.averageRate;
		long c=app2.flowStats.total;
		monthCallWifi.setText(StringUtils.formatFlow(a));
		monthCallMobile.setText(StringUtils.formatFlow(b));
		
		totalCallWifi.setText(StringUtils.formatFlow(d));
		totalCallMobile.setText(StringUtils.formatFlow(c));
		// totalSavedMoney gets count plus total here. The last line of refreshStats then replaces
		// it with the cost text, so only that text remains visible.
		totalSavedMoney.setText(StringUtils.formatFlow(c+d));
	
		
		
		// g1 is the cumulative call duration kept on MyApp. g2 and m1 both read flowStats.timeout,
		// so the log line prints that value twice.
		long g1 = app2.totalCallDuration;
		long g2 = app2.flowStats.timeout;
		long m1 = app2.flowStats.timeout;
		Logger.info("g1:"+g1+",G2:"+g2+",m:"+m1);
		this.totalCallTime.setText("统计通话时长 " + StringUtils.formatDuration(g1));
		monthAllTime.setText("本月通话时长 " + StringUtils.formatDuration(m1));
		// "0.00" always gives two decimal places. DecimalFormat rounds half-even by default.
		DecimalFormat df = new DecimalFormat("0.00");
		// The estimate is duration × 0.20 / 60. For example, m1 = 300 gives 300 × 0.20 / 60 =
		// 1.00, so the text ends in "1.00元". A duration of 0 gives "0.00".
		monthSavedMoney.setText("节省话费约为 "+df.format(m1*0.20d/60d)+"元");
		totalSavedMoney.setText("节省话费约为 "+df.format(g1*0.20d/60d)+"元");
	}
	
	
}
