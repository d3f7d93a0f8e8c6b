/*
 * Runs a dial pad with a number field above a call-history list. onCreate wires the views and
 * listeners, opens the CallLogDao and registers an observer on the system call log, which
 * onDestroy unregisters. queryCallLog or refreshCallLog fill a two-slot cursor array, and
 * bindCallLog must come next because it wraps both slots in a MergeCursor for a new adapter.
 * placeCall picks a calling route from the application's defaultWay setting. The number text, the
 * panel, the adapter and the instance are static so that listener classes and other screens can
 * reach them.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CallLogAdapter;
import cn.beldano.um2.adapter.ContactSearchAdapter;
import cn.beldano.um2.data.CallLogDao;
import cn.beldano.um2.data.CallRecord;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.ArrayList;

public class Calllog_DialActivity extends Activity implements GestureDetector.OnGestureListener, View.OnTouchListener {
   

	Context context = this;
	
	/**
	 * Static so that static helpers and separate listener classes can reach it; it points at the
	 * field of the instance most recently created by onCreate.
	 */
	public static EditText numberEditText;

	private RelativeLayout topBar;
	private Button allTabButton;
	

	// 各组件
	static LinearLayout dialLayout;
	static Button addContactButton;
	static Button deleteButton;
	ListView callLogList;

	// 视图类型 1:全部通话记录 其他:未接来电
	int viewMode = 1;

	/**
	 * Assigned in onCreate, so it refers to the latest created instance.
	 */
	public static Calllog_DialActivity instance;
	InputMethodManager inm;

	ContentResolver resolver;
	/**
	 * Replaced on every bindCallLog; placeCall reads its logs list to take the first record's
	 * number when the dial number is empty.
	 */
	public static CallLogAdapter callLogAdapter;

	// 左右滑动
	private GestureDetector gestureDetector;

	/* 智能联想 */
	public ContactSearchAdapter contactAdapter;

	boolean gestureFlag;

	MyApp app;

	// 当前拨打对象的名字和ID
	int calleeId = 0;
	/**
	 * An empty name together with id 0 means no callee has been chosen yet; insertDigit resets
	 * both, and placeCall fills them from a contact lookup.
	 */
	String calleeName = "";

    

	// 实现OnGestureListener接口
	@Override
	public boolean onDown(MotionEvent e) {

		// The result does not matter here, because dispatchTouchEvent ignores the detector's
		// return value.
		return false;
	}

	// 初始化该实例时调用
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		app =(MyApp) getApplication();
		
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calllog_dial);
		// MyApp.currentActivity must be set before setDialPanelVisible runs at the end of
		// onCreate, since that method does nothing while it is null.
		instance = this;
		MyApp.currentActivity = this;
		inm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		// 注册手势监听
		gestureDetector = new GestureDetector(this);

		// 所有按钮和输入框
		topBar = (RelativeLayout) this.findViewById(R.id.calllog_dial_relative_topbar);

		dialLayout = (LinearLayout) this.findViewById(R.id.calllog_dialLL_dial);
		Button missedTabButton = (Button) this.findViewById(R.id.missedTab_callLog);
		allTabButton = (Button) this.findViewById(R.id.allTab_callLog);
		// The all tab gets mode 1 and the missed tab gets mode 2, matching the values that
		// viewMode and refreshCallLog use.
		allTabButton.setOnClickListener(new DialCallLogTabClickListener(this, 1, allTabButton, missedTabButton));
		missedTabButton.setOnClickListener(new DialCallLogTabClickListener(this, 2, allTabButton, missedTabButton));


		// 拨号盘号码输入框
		numberEditText = (EditText) this.findViewById(R.id.numEditText_dial);
		// TYPE_NULL keeps the soft keyboard from opening for this field, while the visible cursor
		// still marks where insertDigit puts the next digit.
		numberEditText.setInputType(InputType.TYPE_NULL);
		numberEditText.setCursorVisible(true);
		// dialNumber is static, so a number typed earlier in the same process is shown again when
		// the activity is recreated.
		numberEditText.setText(dialNumber);

		// 呼叫记录列表
		callLogList = (ListView) this.findViewById(R.id.calllog_dial_listview);
		deleteButton = (Button) this.findViewById(R.id.delNum_dial);
		addContactButton = (Button) this.findViewById(R.id.addContact_dial);
		ImageButton num1 = (ImageButton) this.findViewById(R.id.num1_dial);
		ImageButton num2 = (ImageButton) this.findViewById(R.id.num2_dial);
		ImageButton num3 = (ImageButton) this.findViewById(R.id.num3_dial);
		ImageButton num4 = (ImageButton) this.findViewById(R.id.num4_dial);
		ImageButton num5 = (ImageButton) this.findViewById(R.id.num5_dial);
		ImageButton num6 = (ImageButton) this.findViewById(R.id.num6_dial);
		ImageButton num7 = (ImageButton) this.findViewById(R.id.num7_dial);
		ImageButton num8 = (ImageButton) this.findViewById(R.id.num8_dial);
		ImageButton num9 = (ImageButton) this.findViewById(R.id.num9_dial);
		ImageButton num0 = (ImageButton) this.findViewById(R.id.num0_dial);
		ImageButton message = (ImageButton) this.findViewById(R.id.message_dial);
		ImageButton call = (ImageButton) this.findViewById(R.id.call_dial);

		handler = new SearchHandler2(this);
		

		// 输入框文字变化事件
		numberEditText.addTextChangedListener(new DialNumberTextWatcher(this));

		// 初始时隐藏键盘
		inm.hideSoftInputFromWindow(numberEditText.getWindowToken(), 0);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		numberEditText.setOnClickListener(new DialHideKeyboardClickListener(this));
		numberEditText.setOnFocusChangeListener(new DialHideKeyboardFocusListener(this));
		numberEditText.setOnTouchListener(new DialHideKeyboardTouchListener(this));

		// 字符区域各按钮点击事件
		addContactButton.setOnClickListener(new DialAddContactClickListener(this));
		deleteButton.setOnClickListener(new DialBackspaceClickListener(this));
		deleteButton.setOnLongClickListener(new DialClearLongClickListener(this));
		num1.setOnClickListener(new DialKey1ClickListener(this));
		num2.setOnClickListener(new DialKey2ClickListener(this));
		num3.setOnClickListener(new DialKey3ClickListener(this));
		num4.setOnClickListener(new DialKey4ClickListener(this));
		num5.setOnClickListener(new DialKey5ClickListener(this));
		num6.setOnClickListener(new DialKey6ClickListener(this));
		num7.setOnClickListener(new DialKey7ClickListener(this));
		num8.setOnClickListener(new DialKey8ClickListener(this));
		num9.setOnClickListener(new DialKey9ClickListener(this));
		num0.setOnClickListener(new DialKey0ClickListener(this));
		num0.setOnLongClickListener(new DialPlusLongClickListener(this));

		// 功能区域(发短信和拨打功能)
		message.setOnClickListener(new DialCallClickListener(this));
		call.setOnClickListener(new DialHistoryListener(this));
		call.setOnLongClickListener(new DialCallMethodLongClickListener(this));


		// 模糊匹配联系人
		contactAdapter = new ContactSearchAdapter(this,  new ArrayList<>(app.contacts));
	
	
		// 查询数据库以获取呼叫记录
		callLogDatabase = new CallLogDao(this);

		resolver = getContentResolver();
		// Slot 0 holds the local database query and slot 1 the system call log; bindCallLog merges
		// them in that order.
		cursors = new Cursor[2];

		//呼叫记录观察器
		callLogObserver = new CallLogObserver2(this);
		// With notifyForDescendants set to true, changes to any URI under the call log URI also
		// reach the observer.
		resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);

	
		// 获取数据
		callLogDatabase.open();

		callLogList.setOnItemClickListener(new DialListItemClickListener(this));
		callLogList.setOnItemLongClickListener(new DialListItemLongClickListener(this));
	
		// This only animates the panel in when it is currently GONE.
		setDialPanelVisible(true);
		
		super.onCreate(savedInstanceState);
	}

	// 销毁此实例调用
	@Override
	protected void onDestroy() {
		// This releases the database and the observer that were acquired in onCreate.
		callLogDatabase.close();
		resolver.unregisterContentObserver(callLogObserver);
		super.onDestroy();
	}
	
	public static void moveCursorToEnd() {
		int length = numberEditText.getText().toString().length();
		numberEditText.setSelection(length);
	}

	// 根据视图类型重新查询并绑定呼叫记录
	static void refreshCallLog(Calllog_DialActivity activity) {
		// Mode 1 shows the grouped local records plus every system entry. Any other mode shows
		// local notice records plus system rows of type 3, which is CallLog.Calls.MISSED_TYPE.
		if (activity.viewMode == 1) {
			activity.queryCallLog();
		} else {
			// The database is reopened because onPause closes it.
			activity.callLogDatabase.open();
			activity.cursors[0] = activity.callLogDatabase.queryNoticeCallLogs();
			activity.cursors[1] = activity.resolver.query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
							CallLog.Calls.DURATION, CallLog.Calls.DATE }, "type=3", null, CallLog.Calls.DEFAULT_SORT_ORDER);
		}
		activity.bindCallLog();
	}

	// 在光标位置插入字符
	static void insertDigit(Calllog_DialActivity activity, String digit) {
		// The new text is built from dialNumber rather than from the field, so the two must match.
		// Example: dialNumber "1234", caret at 2, digit "5" gives "12"+"5"+"34" = "12534", and the
		// caret moves to 3.
		int length = dialNumber.length();
		int selectionStart = numberEditText.getSelectionStart();
		if (selectionStart == 0) {
			numberEditText.setText(new StringBuilder(String.valueOf(digit)).append(dialNumber).toString());
		} else if (selectionStart == length) {
			numberEditText.setText(new StringBuilder(String.valueOf(dialNumber)).append(digit).toString());
		} else {
			numberEditText.setText(new StringBuilder(String.valueOf(dialNumber.substring(0, selectionStart))).append(digit)
					.append(dialNumber.substring(selectionStart, length)).toString());
		}
		selectionStart++;
		numberEditText.setSelection(selectionStart);
		// Editing the number drops any chosen callee, so placeCall looks the number up again.
		activity.calleeName = "";
		activity.calleeId = 0;
	}

	// 拨打号码；号码为空时填入第一条呼叫记录的号码
	static void placeCall(Calllog_DialActivity activity) {
		// With an empty number, the first press only copies the newest record's number into the
		// field, and a second press dials it. If the list is empty, nothing happens.
		if (dialNumber.length() == 0) {
			if (callLogAdapter.logs.size() == 0) {
				return;
			}
			CallRecord entry = (CallRecord) callLogAdapter.logs.get(0);
			// If the first record has an empty number, dialNumber stays empty and the field is
			// cleared.
			if (entry.getNumber().length() > 0) {
				dialNumber = entry.getNumber();
			}
			numberEditText.setText(dialNumber);
			moveCursorToEnd();
		} else {
			// Case 0 uses app.jumpToCall when networkMode is 2, and otherwise shows a toast and
			// falls back to ACTION_CALL. Case 1 builds a timestamped CallRecord for useVoIPCall.
			// Case 2 always uses ACTION_CALL. Any other value does nothing.
			switch (activity.app.defaultWay) {
			case 0:
				if (activity.app.networkMode != 2) {
					if (dialNumber != null && dialNumber.length() > 0) {
						ToastUtil.showShortToast(activity,
								"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u81ea\u52a8\u8f6c\u4e3a\u666e\u901a\u7535\u8bdd");
						activity.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + dialNumber)));
						break;
					}
					activity.app.showNoNetToast(activity);
					break;
				}
				// The lookup runs only when no callee was chosen. An unknown number gets the
				// localized unknown label and leaves calleeId unchanged.
				if (activity.calleeName.equals("")) {
					DeviceProfile contact = activity.app.findContactByNumber(dialNumber);
					if (contact == null) {
						activity.calleeName = activity.getString(R.string.unknown_contact);
					} else {
						activity.calleeName = contact.getName();
						activity.calleeId = contact.getSlotD().getIndex();
					}
				}
				// 不能拨打自己
				if (!dialNumber.equals(ContactRegistry.getInstance().getCurrentContact().getLabel())
						&& activity.calleeId != ContactRegistry.getInstance().getCurrentContact().getIndex()) {
					activity.app.jumpToCall(activity, dialNumber, activity.calleeName, activity.calleeId, 0);
					break;
				}
				ToastUtil.showShortToast(activity.context, "\u4e0d\u80fd\u7ed9\u81ea\u5df1\u62e8\u6253\u7535\u8bdd");
				break;
			case 1: {
				CallRecord entry;
				// The record carries the current time as its timestamp, together with either the
				// chosen name or a fresh lookup of the number.
				if (!activity.calleeName.equals("") && activity.calleeName != null) {
					entry = new CallRecord(activity.calleeName, dialNumber, System.currentTimeMillis());
				} else {
					DeviceProfile contact = activity.app.findContactByNumber(dialNumber);
					String name = contact == null ? activity.getString(R.string.unknown_contact) : contact.getName();
					entry = new CallRecord(name, dialNumber, System.currentTimeMillis());
				}
				activity.app.useVoIPCall(ContactRegistry.getInstance().getCurrentContact().getLabel(), entry);
				break;
			}
			case 2:
				activity.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + dialNumber)));
				break;
			default:
				break;
			}
		}
	}

	// 滑动
	int flingThreshold = 10;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Logger.debug("-->MainActivity dialIsDismiss1=" + MainActivity.collapsed);
		// Only the vertical distance between the down and up events counts, in either direction.
		// For example, y 100 to y 115 gives 15 > 10, which hides the panel when
		// MainActivity.collapsed is false.
		if (Math.abs(e1.getY() - e2.getY()) > flingThreshold) {
			if (!MainActivity.collapsed) {
				setDialPanelVisible(false);
				dialLayout.setAnimation(null);
			}
	} // if
		
		return true;
	} // onFling

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	/**
	 * It defaults to 0, and onResume requeries and rebinds the list only while it is 0.
	 */
	int loadState;

	// 菜单按钮事件
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Id 0 is the single exit item added in onCreateOptionsMenu.
		switch (item.getItemId()) {
		// 退出
		case 0:
			ToastUtil.showExitDialog(this);
			break;

		}
		return super.onMenuItemSelected(featureId, item);
	}

	// 创建菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 增加菜单项
		menu.add(0, 0, 0, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPause() {
		// Closed here and reopened in onResume, so the database is open only while the activity is
		// in the foreground.
		callLogDatabase.close();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// It reopens only when the dao already holds a database object that has been closed.
		if (callLogDatabase.getDatabase() != null && !callLogDatabase.getDatabase().isOpen()) {
			callLogDatabase.open();
			Logger.info("calllogdb open");
		}
		if (loadState == 0) {
			queryCallLog();
			bindCallLog();
		}

		// A pending missed-call count is cleared both in memory and under "missedCallNum" in the
		// "UM2config" preferences. commit writes synchronously before
		// MainActivity.instance.startTask runs.
		if (app.missedCallNum > 0) {
			app.missedCallNum = 0;
			SharedPreferences shared = getSharedPreferences("UM2config", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			editor.putInt("missedCallNum", app.missedCallNum);
			editor.commit();
			MainActivity.instance.startTask();
			
		}
		
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back shows the exit dialog instead of finishing the activity.
		ToastUtil.showExitDialog(context);
		
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes through the gesture detector before normal dispatch, so flings are seen
		// even when they start over the list or the buttons.
		this.gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	CallLogDao callLogDatabase;
	Cursor[] cursors;
	private Cursor mergedCursor;
	Handler handler;
	int unusedCounter;

	private CallLogObserver2 callLogObserver;

	
	
	final void queryCallLog() {

		cursors[0] = callLogDatabase.queryCallLogsGroupedByNumber();

		cursors[1] = resolver.query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
						CallLog.Calls.DURATION, CallLog.Calls.DATE }, null,null, CallLog.Calls.DEFAULT_SORT_ORDER);
	}

	// 绑定呼叫记录
	final void bindCallLog() {

		// Local database rows come first, followed by system call log rows.
		mergedCursor = new MergeCursor(cursors);
		callLogAdapter = new CallLogAdapter(this, mergedCursor);
		callLogList.setAdapter(callLogAdapter);

		cursors[0].close();
		cursors[1].close();

		int i = numberEditText.getText().toString().length();
		// The caret is moved to the end only when the field holds more than one character.
		if (i > 1) {
			numberEditText.setSelection(i);
		}
	}
	
	static String dialNumber = "";
	/**
	 * This is a no-op when there is no current activity or application context. It acts only on a
	 * real change of visibility: calling it with true while the panel is VISIBLE replays no
	 * animation and does not update MainActivity's spread button.
	 */
	public static void setDialPanelVisible(boolean isShow) {
		int visibility = dialLayout.getVisibility();
		if (MyApp.currentActivity != null) {
			Context appContext = MyApp.currentActivity.getApplicationContext();
			if (appContext == null)
				return;

			if (isShow) {
				if (visibility == View.GONE) {
					Animation anim = ToastUtil.loadAnimation(appContext, R.anim.down_in);
					dialLayout.startAnimation(anim);
					dialLayout.setVisibility(View.VISIBLE);
					MainActivity.updateSpreadButton(true);
				}
			} else {
				if (visibility == View.VISIBLE) {
					Animation anim = ToastUtil.loadAnimation(appContext, R.anim.down_out);
					dialLayout.startAnimation(anim);
					dialLayout.setVisibility(View.GONE);
					MainActivity.updateSpreadButton(false);
				}
			}

		}
	}
	
}
