/*
 * Hosts five tab screens inside one ActivityGroup. onCreate registers tab names and activity
 * classes in two parallel lists, then clicks the address book button to pick the first tab.
 * switchTab starts the chosen child through the LocalActivityManager, puts its decor view into the
 * container and restyles the five bottom buttons. A vertical fling starting in the bottom tenth of
 * the screen moves to the call log tab or toggles its dial panel. Back and Menu open an exit
 * dialog or a menu, and the NAT check started in onCreate reports through onNatType.
 */
package cn.beldano.um2.ui;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.nat.NatChecker;
import cn.beldano.um2.nat.NatListener;
import cn.beldano.um2.nat.NatType;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.circle.Circle_Main;
import cn.beldano.um2.ui.view.MenuDialog;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActivityGroup implements
		GestureDetector.OnGestureListener, View.OnTouchListener, NatListener {
	/**
	 * 未读通话数
	 */
	TextView unreadCallCount;
	/**
	 * 未读消息数
	 */
	TextView unreadMessageCount;
	/**
	 * 未读通话layout
	 */
	LinearLayout unreadCallLayout;
	/**
	 * 未读消息layout
	 */
	LinearLayout unreadMessageLayout;
	/**
	 * titles and activityClasses are parallel lists filled by addTab in the same order; slot i
	 * holds the id and class for tab number i + 1.
	 */
	public List titles;
	public List activityClasses;
	private LinearLayout container;
	private GestureDetector gestureDetector;
	/**
	 * 0 until the first switchTab, so the first call always switches; after that it holds 1 to 5.
	 */
	int currentTab = 0;
	MyApp app;
	/**
	 * Set in onCreate to 90% of the display height; a fling must start below this y to count.
	 */
	float threshold = 0f;
	public static MainActivity instance;
	/**
	 * Static so updateSpreadButton can restyle it without an instance; it holds the button of the
	 * latest created MainActivity.
	 */
	public static Button callLogButton;

	/**
	 * The order of calls fixes the tab numbers that switchTab uses.
	 */
	private void addTab(String tab, Class activity) {
		titles.add(tab);
		activityClasses.add(activity);
	}

	public void startTask() {
		// An AsyncTask instance can execute only once, so a fresh MainCountsUpdateTask is built on
		// each call.
		new MainCountsUpdateTask(this, (byte) 0).execute();
	}

	/**
	 * 该变callog按钮显示
	 * 
	 * @param shareStatus
	 *            收起状态
	 */
	public static void updateSpreadButton(boolean shareStatus) {
		// collapsed is kept as the inverse of shareStatus, and onFling later passes it to
		// Calllog_DialActivity.setDialPanelVisible. callLogButton must already be set by onCreate,
		// or this throws NullPointerException.
		collapsed = (!shareStatus);
		if (shareStatus) {
			callLogButton.setBackgroundResource(R.drawable.calllog_dial_packup);
			callLogButton.setText("收起");
			callLogButton.setTextColor(Color.parseColor("#f0f0f0"));
		} else {
			callLogButton.setBackgroundResource(R.drawable.calllog_dial_spread);
			callLogButton.setText("展开");
			callLogButton.setTextColor(Color.parseColor("#f0f0f0"));
		}
	}

	public static boolean spreadState = false;
	public static boolean collapsed = false;
	/**
	 * Read in onResume: a value of 1 asks for the call log tab (1) on the next resume and is reset
	 * to 0 once that switch happens; pendingMessageTab does the same for the message tab (4).
	 */
	public static int pendingCallLogTab = 0;
	public static Button dialButton;
	public static int pendingMessageTab = 0;
	private Button addressBookButton;
	private Button messageButton;
	private Button moreButton;

	public void switchTab(int index) {
		Logger.debug("SwapeActivity->" + index);
		// Re-selecting the current tab does nothing, so its child activity is not restarted and
		// the buttons are not restyled.
		if (this.currentTab != index) {
			// Tabs are 1-based: index 2 reads slot 1, the AddressBook entry. Any index outside 1
			// to 5 that differs from currentTab throws IndexOutOfBoundsException.
			String tab = (String) titles.get(index - 1);
			Class activity = (Class) activityClasses.get(index - 1);
			this.currentTab = index;
			LocalActivityManager localActivityManager = this
					.getLocalActivityManager();
			Intent intent = new Intent(this, (Class) activity);
			// A child already running under the same id is reused; with SINGLE_TOP it receives the
			// intent instead of being destroyed and recreated.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			View view = localActivityManager.startActivity(tab, intent)
					.getDecorView();
			// Only one child view is shown at a time; the previous child is detached from the
			// container but stays in the activity manager.
			this.container.removeAllViews();
			this.container.addView(view);
			// Each case gives the selected button its pressed background and #f0f0f0 text (full
			// alpha). The other buttons are dimmed with #7ff0f0f0, the same colour at alpha 0x7f,
			// about half.
			switch (currentTab) {
			case 1:
				// On the call log tab the button takes the collapse label and drawable, as
				// updateSpreadButton(true) sets them, but collapsed itself is not changed here.
				callLogButton
						.setBackgroundResource(R.drawable.calllog_dial_packup);
				callLogButton.setText("收起");
				callLogButton.setTextColor(Color.parseColor("#f0f0f0"));
				addressBookButton.setBackgroundResource(R.drawable.addressbook);
				dialButton.setBackgroundResource(R.drawable.circle_bg);
				messageButton.setBackgroundResource(R.drawable.message);
				moreButton.setBackgroundResource(R.drawable.others);
				addressBookButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				dialButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				messageButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				moreButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				break;
			case 2:
				callLogButton.setText("通话");
				callLogButton
						.setBackgroundResource(R.drawable.calllog_dial);
				addressBookButton.setBackgroundResource(R.drawable.addressbook_pressed);
				dialButton.setBackgroundResource(R.drawable.circle_bg);
				messageButton.setBackgroundResource(R.drawable.message);
				moreButton.setBackgroundResource(R.drawable.others);
				addressBookButton.setTextColor(Color.parseColor("#f0f0f0"));
				callLogButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				dialButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				messageButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				moreButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				break;
			case 3:
				callLogButton.setText("通话");
				callLogButton
						.setBackgroundResource(R.drawable.calllog_dial);
				addressBookButton.setBackgroundResource(R.drawable.addressbook);
				dialButton.setBackgroundResource(R.drawable.circle_bg_pressed);
				messageButton.setBackgroundResource(R.drawable.message);
				moreButton.setBackgroundResource(R.drawable.others);
				addressBookButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				callLogButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				dialButton.setTextColor(Color.parseColor("#f0f0f0"));
				messageButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				moreButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				break;
			case 4:
				callLogButton.setText("通话");
				callLogButton
						.setBackgroundResource(R.drawable.calllog_dial);
				addressBookButton.setBackgroundResource(R.drawable.addressbook);
				dialButton.setBackgroundResource(R.drawable.circle_bg);
				messageButton
						.setBackgroundResource(R.drawable.message_pressed);
				moreButton.setBackgroundResource(R.drawable.others);
				addressBookButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				callLogButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				dialButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				messageButton.setTextColor(Color.parseColor("#f0f0f0"));
				moreButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				break;
			case 5:
				callLogButton.setText("通话");
				callLogButton.setBackgroundResource(R.drawable.calllog_dial);
				addressBookButton.setBackgroundResource(R.drawable.addressbook);
				dialButton.setBackgroundResource(R.drawable.circle_bg);
				messageButton.setBackgroundResource(R.drawable.message);
				moreButton.setBackgroundResource(R.drawable.others_pressed);
				addressBookButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				callLogButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				dialButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				messageButton.setTextColor(Color.parseColor("#7ff0f0f0"));
				moreButton.setTextColor(Color.parseColor("#f0f0f0"));
				break;
			default:
				break;
			}

		}
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the gesture detector before normal dispatch, so flings are seen even
		// when a child view consumes the touch.
		this.gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 滑动
	 */
	public boolean onFling(MotionEvent gestureDetector, MotionEvent e2,
			float paramFloat1, float paramFloat2) {
		// The first event, named gestureDetector here, is the down event. On an 800 px tall screen
		// threshold is 720, so a fling from y 760 to y 600 (distance 160 > 10) qualifies, but one
		// starting at y 700 does not.
		if (Math.abs(gestureDetector.getY() - e2.getY()) > 10.0F
				&& gestureDetector.getY() > this.threshold) {
			// Off the call log tab the fling only switches to it and resets collapsed. On that
			// tab, a fling starting right of x 90 passes collapsed to setDialPanelVisible.
			if (this.currentTab != 1) {
				switchTab(1);
				collapsed = false;
			} else if (gestureDetector.getX() > 90) {
				Calllog_DialActivity.setDialPanelVisible(collapsed);
			}
		}
		return true;
	}

	public void onLongPress(MotionEvent paramMotionEvent) {
	}

	public boolean onScroll(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		return false;
	}

	public void onShowPress(MotionEvent paramMotionEvent) {
	}

	public boolean onSingleTapUp(MotionEvent paramMotionEvent) {
		return false;
	}

	public boolean onTouch(View view, MotionEvent gestureDetector) {
		return false;
	}

	public void onBackPressed() {
		Logger.info("onBackPressed--");
		ToastUtil.showExitDialog(instance);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApp) this.getApplication();
		instance = this;
		// This activity is the OnGestureListener, so onFling and the other gesture callbacks below
		// receive what the detector recognises.
		gestureDetector = new GestureDetector(this);
		threshold = (float) (this.getWindowManager().getDefaultDisplay()
				.getHeight() * 0.9);
		// Must come before setContentView, or Android throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		this.container = (LinearLayout) findViewById(R.id.container_main);
		titles = new ArrayList();
		activityClasses = new ArrayList();
		// Registration order fixes the tab numbers the switch in switchTab relies on: CallLog 1,
		// AddressBook 2, Circle 3, Message 4, More 5.
		this.addTab("CallLog", Calllog_DialActivity.class);
		this.addTab("AddressBook", AddressBookActivity_Ver3.class);
		this.addTab("Circle", Circle_Main.class);
		this.addTab("Message", MessageActivity_Ver3.class);
		this.addTab("More", MoreAppActivity.class);
		callLogButton = (Button) findViewById(R.id.callLog_main);
		callLogButton.setOnClickListener(new MainDialTabClickListener(this));
		addressBookButton = (Button) findViewById(R.id.addressBook_main);
		addressBookButton.setOnClickListener(new MainTabTwoClickListener(this));
		dialButton = (Button) findViewById(R.id.dial_main);
		dialButton
				.setOnClickListener(new MainTabThreeClickListener(this));
		messageButton = (Button) findViewById(R.id.message_main);
		messageButton.setOnClickListener(new MainTabFourClickListener(this));
		unreadMessageLayout = (LinearLayout) findViewById(R.id.unreadNum_message_layout_main);
		unreadMessageCount = (TextView) findViewById(R.id.unreadNum_message_main);
		// A badge is hidden when its count is zero and shows the count otherwise; onResume only
		// hides badges again and never shows a hidden one.
		if (app.missedMessageNum == 0) {
			unreadMessageLayout.setVisibility(View.GONE);
		} else {
			unreadMessageCount.setText(app.missedMessageNum + "");
		}
		unreadCallLayout = (LinearLayout) findViewById(R.id.unreadNum_call_layout_main);
		unreadCallCount = (TextView) findViewById(R.id.unreadNum_call_main);
		if (app.missedCallNum == 0) {
			unreadCallLayout.setVisibility(View.GONE);
		} else {
			unreadCallCount.setText(app.missedCallNum + "");
		}
		moreButton = (Button) findViewById(R.id.more_main);
		moreButton.setOnClickListener(new MainTabFiveClickListener(this));
		// 通讯录作为默认选项卡
		addressBookButton.performClick();
		Log.i("mainActivity", "mainActivity==oncreate==============");
		// The checker is given this activity, which implements NatListener and reports the
		// detected type in onNatType.
		new NatChecker(this).startCheck();
	}

	protected void onDestroy() {
		Log.i("mainActivity", "mainActivity==ondestory==============");
		// Flow statistics are saved on pause as well as on destroy, so they are written even if
		// the process is killed after pausing.
		app.saveFlowStats("flow", app.flowStats);
		super.onDestroy();

	}

	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	/**
	 * Returns false for every key, so none is marked as handled here. The menu dialog is built
	 * anew on each press, and a failure while building it is only logged.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.info("onKeyDown--");
			ToastUtil.showExitDialog(instance);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			try {
				Logger.debug("KeyEvent.KEYCODE_MENU");
				MenuDialog menu = new MenuDialog(this);
				menu.buildDialog();
				menu.dialog.show();
			} catch (Exception e) {
				Logger.debug("KeyEvent.KEYCODE_MENU Exception");
			}
		}
		return false;
	}

	/**
	 * Static and false only until the first onResume, so pending tab requests are ignored on that
	 * first resume and honoured on later ones.
	 */
	public static boolean resumed = false;

	protected void onPause() {
		Log.i("mainActivity", "mainActivity==onpause==============");
		app.saveFlowStats("flow", app.flowStats);
		super.onPause();
	}

	protected void onResume() {
		Log.i("mainActivity", "mainActivity==onresume==============");
		MyApp.currentActivity = this;
		if (app.missedMessageNum == 0) {
			unreadMessageLayout.setVisibility(View.GONE);
		}
		if (app.missedCallNum == 0) {
			unreadCallLayout.setVisibility(View.GONE);
		}
		if (resumed) {
			// A pending call log request wins over a message request. A flag is cleared only when
			// a switch happens, so if its tab is already showing it stays at 1.
			if (pendingCallLogTab == 1) {
				if (currentTab != 1) {
					switchTab(1);
					pendingCallLogTab = 0;
				}
			} else {
				if (pendingMessageTab == 1) {
					if (currentTab != 4) {
						switchTab(4);
						pendingMessageTab = 0;
					}
				}
			}
		}
		resumed = true;
		super.onResume();
	}

	public final void onNatType(NatType natType) {
		// Nothing is sent while the current contact's index is 0; getCurrentContact must not
		// return null here.
		if (ContactRegistry.getInstance().getCurrentContact().getIndex() == 0)
			return;
		// 提交网络检测器的检测结果
		app.sendNetCheck((byte) natType.ordinal());
		Log.v("natchecker", "-------------------------------------");
		Log.i("natchecker", "[type:" + natType.ordinal() + natType.toString()
				+ "]");
		Log.v("natchecker", "-------------------------------------");
	}
}
