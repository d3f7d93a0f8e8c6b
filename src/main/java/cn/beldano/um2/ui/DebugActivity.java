/*
 * Shows stored log entries one page at a time and lets the user page back and forth or wipe them.
 * onCreate reads the page count from LogDatabase once, then showPage renders currentPage. The
 * three buttons share onClick, which keeps currentPage within 1..pageCount, or clears the store
 * and resets both counters, before rendering again. Each database access is wrapped in open and
 * close on the same store instance.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.LogDatabase;
import cn.beldano.um2.data.MyApp;


import java.text.SimpleDateFormat;

public class DebugActivity extends Activity implements
		android.view.View.OnClickListener {
	private TextView debugText;
	private TextView pageText;
	private Button clearButton;
	private Button frontButton;
	private Button backButton;
	private LogDatabase store;

	/**
	 * Set from the store only in onCreate and reset to 1 on clear; the previous and next buttons
	 * keep currentPage between 1 and this value.
	 */
	private int pageCount = 1;
	private int currentPage = 1;
	private MyApp app;

	/**
	 * Renders the current page as each row's content, then " time:", then the timestamp as day of
	 * month and time, then a space. For example, content "x" at 14:03:09 on the 5th gives "x
	 * time:05 14:03:09 ". An empty page leaves the text empty because the loop runs zero times.
	 */
	private void showPage() {
		store.open();
		Cursor c = store.queryLogPage(currentPage);
		pageText.setText(currentPage + "/" + pageCount);
		SimpleDateFormat sdf = new SimpleDateFormat("dd HH:mm:ss");
		c.moveToFirst();
		StringBuffer log = new StringBuffer();
		for (int i = 0; i < c.getCount(); i++) {
			log.append(c.getString(c
					.getColumnIndex("content")));
			log.append(" time:");
			log.append(sdf.format(Long.valueOf(c.getLong(c
					.getColumnIndex("timestamp"))))
					+ " ");
			c.moveToNext();
		}

		debugText.setText(log);
		c.close();
		store.close();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.front_button_debug:
			// At page 1 the index stays where it is, but the page is still rendered again; the
			// next button behaves the same way at pageCount.
			if (currentPage > 1) {
				currentPage--;
			}
			showPage();
			break;
		case R.id.back_button_debug:
			if (currentPage < pageCount) {
				currentPage++;
			}
			showPage();
			break;
		case R.id.clear_button_debug:
			// clear logs from local
			store.open();
			store.clearLogs();
			store.close();
			currentPage = 1;
			pageCount = 1;
			showPage();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app=(MyApp)this.getApplication();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.debug);

		debugText = (TextView) findViewById(R.id.debug_textview);
		pageText = (TextView) findViewById(R.id.page_textview);

		clearButton = (Button) findViewById(R.id.clear_button_debug);

		clearButton.setFocusable(true);
		clearButton.setFocusableInTouchMode(true);
		clearButton.requestFocus();

		frontButton = (Button) findViewById(R.id.front_button_debug);
		backButton = (Button) findViewById(R.id.back_button_debug);

		clearButton.setOnClickListener(this);
		frontButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		store = new LogDatabase(this);
		store.open();
		pageCount = store.getPageCount();
		store.close();

		showPage();

	}
	@Override
	protected void onResume() {
		MyApp.currentActivity=this;
		super.onResume();
		if(app.analyticsMode==0){
			com.c.a.a_2.b(this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(app.analyticsMode==0){
			com.c.a.a_2.a(this);
		}
	}
}
