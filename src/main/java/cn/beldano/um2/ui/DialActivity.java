/*
 * Dialer screen: a digit pad writes into a read-only number box, a contact list sits below it, and
 * a call button places the call in the way chosen by app.defaultWay. Key listeners call
 * insertNumber and deleteNumber, which rebuild the box text from the static dialedNumber at the
 * cursor and reset the picked contact; dial then reads dialedNumber, contactName and
 * contactPosition. Widgets and dialedNumber are static, so the typed number survives a new
 * instance and onCreate puts it back into the box. A vertical fling over the contact list
 * collapses the pad and sets MainActivity's spread state.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.ContactListAdapter;
import cn.beldano.um2.data.CallRecord;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.ToastUtil;


import java.util.ArrayList;

public class DialActivity extends Activity implements OnGestureListener,OnTouchListener {

	/**
	 * Set in onCreate to the most recently created instance; nothing in this class clears it.
	 */
	public static DialActivity instance = null;
	private GestureDetector gestureDetector;
	private ListView contactsList; // 联系人列表
	public static EditText numEdit; // 号码编辑框
	public static LinearLayout numEditLayout; // 号码编辑框父layout
	public static TableLayout dialTable; // 按钮table
	public static Button addContactButton; // 添加按钮
	public static Button deleteButton; // 删除按钮
	static String dialedNumber = "";

	/**
	 * Name of the contact picked for the current number; insertNumber and deleteNumber empty it,
	 * so dial looks the name up again.
	 */
	String contactName = "";
	int contactPosition = 0;
	/**
	 * Minimum vertical travel, in pixels, for onFling to collapse the pad.
	 */
	int flingThreshold = 10;
	boolean pending;
	Handler handler;
	int counter;
	MyApp app;
	public ContactListAdapter adapter;

	// 在光标位置插入字符
	void insertNumber(String s) {
		// Inserts s at the cursor, building the text from dialedNumber rather than from the box.
		// For example, dialedNumber "123", cursor 1 and s "9" give "1923", with the cursor moved
		// to 2 so that repeated taps land in order.
		int length = dialedNumber.length();
		int selectionStart = numEdit.getSelectionStart();
		if (selectionStart == 0) {
			numEdit.setText(s + dialedNumber);
		} else if (selectionStart == length) {
			numEdit.setText(dialedNumber + s);
		} else {
			numEdit.setText(dialedNumber.substring(0, selectionStart) + s
					+ dialedNumber.substring(selectionStart, length));
		}
		numEdit.setSelection(selectionStart + 1);
		contactName = "";
		contactPosition = 0;
	}

	// 像EditText一样删除光标前的字符
	void deleteNumber() {
		int position = numEdit.getSelectionStart();
		// Nothing is removed at position 0, yet the picked contact is still cleared below. For
		// example, "1234" with the cursor at 3 becomes "124" with the cursor at 2.
		if (position > 0) {
			numEdit.setText(dialedNumber.substring(0, position - 1) + dialedNumber.substring(position));
			numEdit.setSelection(position - 1);
		}
		contactName = "";
		contactPosition = 0;
	}

	// 按当前呼叫模式拨打号码
	void dial() {
		// An empty number only shows a prompt, and no call mode is tried.
		if (dialedNumber.length() == 0) {
			ToastUtil.showShortToast(this, getString(R.string.number_is_null_prompt));
		} else {
			switch (app.defaultWay) {
			// Mode 0 needs networkMode 2; otherwise it tells the user and places an ordinary phone
			// call through ACTION_CALL with a tel: URI.
			case 0:
				if (app.networkMode != 2) {
					if (dialedNumber != null && dialedNumber.length() > 0) {
						ToastUtil.showShortToast(this, "网络连接失败，自动转为普通电话");
						startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dialedNumber)));
						break;
					}
					app.showNoNetToast(this);
					break;
				}
				// With no picked contact, the name is resolved from the number, falling back to
				// the unknown-contact string, before the call is handed to jumpToCall.
				if (contactName.equals("")) {
					DeviceProfile contact = app.findContactByNumber(dialedNumber);
					if (contact == null) {
						contactName = getString(R.string.unknown_contact);
					} else {
						contactName = contact.getName();
					}
				}
				app.jumpToCall(this, dialedNumber, contactName, contactPosition, 0);
				break;
			// Mode 1 builds a CallRecord stamped with the current time, using the picked name or
			// one looked up from the number. It passes the record, with the label of
			// ContactRegistry's current contact, to useVoIPCall.
			case 1: {
				CallRecord record;
				if (!contactName.equals("") && contactName != null) {
					record = new CallRecord(contactName, dialedNumber, System.currentTimeMillis());
				} else {
					DeviceProfile contact = app.findContactByNumber(dialedNumber);
					String name = contact == null ? getString(R.string.unknown_contact) : contact.getName();
					record = new CallRecord(name, dialedNumber, System.currentTimeMillis());
				}
				app.useVoIPCall(ContactRegistry.getInstance().getCurrentContact().getLabel(), record);
				break;
			}
			// Mode 2 always uses the phone's own call; any other mode value does nothing.
			case 2:
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dialedNumber)));
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
		app = (MyApp) getApplication();
		instance = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dial);
		gestureDetector = new GestureDetector((OnGestureListener) this);
		contactsList = (ListView) findViewById(R.id.contactsList_dial);

		addContactButton = (Button) findViewById(R.id.addContact_dial);

		numEdit = (EditText) findViewById(R.id.numEditText_dial);
		// 界面上的编辑栏不能输入
		numEdit.setInputType(0);
		// Restores the number kept in the static field from an earlier instance.
		numEdit.setText(dialedNumber);
		numEditLayout = (LinearLayout) findViewById(R.id.num_edit_layout);

		deleteButton = (Button) findViewById(R.id.delNum_dial);

		ImageButton num1Button = (ImageButton) findViewById(R.id.num1_dial);
		ImageButton num2Button = (ImageButton) findViewById(R.id.num2_dial);
		ImageButton num3Button = (ImageButton) findViewById(R.id.num3_dial);
		ImageButton num4Button = (ImageButton) findViewById(R.id.num4_dial);
		ImageButton num5Button = (ImageButton) findViewById(R.id.num5_dial);
		ImageButton num6Button = (ImageButton) findViewById(R.id.num6_dial);
		ImageButton num7Button = (ImageButton) findViewById(R.id.num7_dial);
		ImageButton num8Button = (ImageButton) findViewById(R.id.num8_dial);
		ImageButton num9Button = (ImageButton) findViewById(R.id.num9_dial);
		ImageButton num0Button = (ImageButton) findViewById(R.id.num0_dial);

		ImageButton sendMsgButton = (ImageButton) findViewById(R.id.message_dial);
		ImageButton callButton = (ImageButton) findViewById(R.id.call_dial);

		dialTable = (TableLayout) findViewById(R.id.dialButtonTL_dial);

		handler = new DialHandler(this);

		numEdit.addTextChangedListener(new DialTextWatcher(this));
		numEdit.setOnClickListener(new ShowDialPadClickListener(this));
		// 添加联系人
		addContactButton.setOnClickListener(new AddContactClickListener2(this));

		// 删除按钮短按
		deleteButton.setOnClickListener(new BackspaceClickListener(this));

		// 删除键长按
		deleteButton.setOnLongClickListener(new ClearNumberLongClickListener(this));

		// 所有拨号键事件
		num1Button.setOnClickListener(new DialPadKeyOneClickListener(this));
		num2Button.setOnClickListener(new DialPadKeyTwoClickListener(this));
		num3Button.setOnClickListener(new DialPadKeyThreeClickListener(this));
		num4Button.setOnClickListener(new Digit4ClickListener(this));
		num5Button.setOnClickListener(new Digit5ClickListener(this));
		num6Button.setOnClickListener(new Digit6ClickListener(this));
		num7Button.setOnClickListener(new Digit7ClickListener(this));
		num8Button.setOnClickListener(new Digit8ClickListener(this));
		num9Button.setOnClickListener(new Digit9ClickListener(this));
		num0Button.setOnClickListener(new Digit0ClickListener(this));
		// Key 0 also takes a long press, handled by a listener separate from its short press.
		num0Button.setOnLongClickListener(new PlusLongClickListener(this));

		sendMsgButton.setOnClickListener(new DialMessageClickListener(this));

		callButton.setOnClickListener(new CallClickListener(this));

		callButton.setOnLongClickListener(new CallMethodLongClickListener(this));

		// 联系人列表

		adapter = new ContactListAdapter(this, new ArrayList<>(app.contacts), false);
		contactsList.setAdapter(adapter);

		// Touches on the list go to the gesture detector, so a fling there can collapse the pad.
		contactsList.setOnTouchListener(this);
		contactsList.setLongClickable(true);

		contactsList.setOnItemClickListener(new ContactItemClickListener4(this));

		super.onCreate(savedInstanceState);
		// Logs how long onCreate took, in milliseconds, measured from startTime.
		Log.i("DialActivity", "Oncreate time:"+(System.currentTimeMillis()-startTime)+"毫秒");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (app.analyticsMode == 0) {
			com.c.a.a_2.a(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (app.analyticsMode == 0) {
			com.c.a.a_2.b(this);
		}
		MyApp.currentActivity = this;
		// analyticsMode is set to 0 after the gated call, so the next onPause and onResume both
		// take the gated branch.
		app.analyticsMode = 0;
		// Gives the number box focus on every return, so its cursor is available to insertNumber
		// and deleteNumber.
		numEdit.setFocusable(true);
		numEdit.setFocusableInTouchMode(true);
		numEdit.requestFocus();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back does not finish the screen; it opens the exit dialog and the event is consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			ToastUtil.showExitDialog(this);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// Item id 0 is the exit entry added in onCreateOptionsMenu.
		case 0:
			ToastUtil.showExitDialog(this);
			break;

		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only vertical travel counts, in either direction, and horizontal flings are ignored. For
		// example, y moving from 100 to 115 travels 15, which is above the threshold of 10, so the
		// pad is hidden.
		if (Math.abs(e1.getY() - e2.getY()) > flingThreshold) {
			// A pad that is already hidden is left alone, so repeated flings change nothing.
			if (dialTable.getVisibility() != View.GONE) {
				dialTable.setVisibility(View.GONE);
				MainActivity.dialButton.setBackgroundResource(R.drawable.spread);
				addContactButton
						.setBackgroundResource(R.drawable.x_send_message_image);
				deleteButton.setBackgroundResource(R.drawable.x_call_image);
				numEditLayout
						.setBackgroundResource(R.drawable.bg_top_navigation_bar_dial);
				numEdit.setBackgroundResource(R.drawable.input_box_full_dial);
				numEdit.setPadding(5, 0, 0, 0);
				MainActivity.spreadState = true;
			}
		}
		// Returns false in every case, so the fling is never reported as consumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	
}
