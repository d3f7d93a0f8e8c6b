/*
 * Shows call traffic, call duration, monthly and total traffic and the last clear time, all read
 * from fields of MyApp and formatted with StringUtils. onCreate fills every label and wires the
 * back and clear buttons to their listeners. onResume refills four of the labels, so values
 * changed while the screen was away appear on return.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.StringUtils;


import java.text.SimpleDateFormat;

public class FlowStatActivity extends Activity {
	TextView totalCallFlowView;
	TextView monthFlowView;
	TextView totalFlowView;
	TextView lastTimeClearedView;
	TextView totalCallDurationView;
	MyApp app;
	/**
	 * Two-digit year, month, day, hours and minutes, used only for the last clear time.
	 */
	SimpleDateFormat sdf=new SimpleDateFormat("yy-MM-dd HH:mm");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		app=(MyApp)this.getApplication();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flowstat);
		totalCallFlowView=(TextView)findViewById(R.id.totalCall_flow);
		monthFlowView=(TextView)findViewById(R.id.month_flow);
		totalFlowView=(TextView)findViewById(R.id.total_flow);
		lastTimeClearedView=(TextView)findViewById(R.id.last_time_cleared);
		totalCallDurationView=(TextView)findViewById(R.id.totalCallDuration_flow);
		totalCallFlowView.setText(getString(R.string.total_call_flow_colon)+StringUtils.formatFlow(app.totalCallFlow));
		totalCallDurationView.setText(getString(R.string.total_call_duration_colon)+StringUtils.formatDuration(app.totalCallDuration));
		// The monthly figure is the sum of flowStats.lastSeq and flowStats.firstSeq, and the total
		// below is retransmits plus lostPackets; both sums go through formatFlow.
		monthFlowView.setText(getString(R.string.month_flow_colon)+StringUtils.formatFlow(app.flowStats.lastSeq+app.flowStats.firstSeq));
		totalFlowView.setText(getString(R.string.total_flow_colon)+StringUtils.formatFlow(app.flowStats.retransmits+app.flowStats.lostPackets));
		lastTimeClearedView.setText(getString(R.string.last_time_cleared_colon)+sdf.format(app.clearFlowTimestamp));
		ImageButton backButton=(ImageButton)findViewById(R.id.backButton_flowstat);
		backButton.setOnClickListener(new FlowStatBackListener(this));
		View clearFlow=findViewById(R.id.deleteButton_flowstat);
		clearFlow.setOnClickListener(new FlowStatClearClickListener(this));
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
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
		// Same four labels as in onCreate; the last clear time keeps the value written there.
		totalCallFlowView.setText(getString(R.string.total_call_flow_colon)+StringUtils.formatFlow(app.totalCallFlow));
		totalCallDurationView.setText(getString(R.string.total_call_duration_colon)+StringUtils.formatDuration(app.totalCallDuration));
		monthFlowView.setText(getString(R.string.month_flow_colon)+StringUtils.formatFlow(app.flowStats.lastSeq+app.flowStats.firstSeq));
		totalFlowView.setText(getString(R.string.total_flow_colon)+StringUtils.formatFlow(app.flowStats.retransmits+app.flowStats.lostPackets));
		
		MyApp.currentActivity=this;
	}
	
}
