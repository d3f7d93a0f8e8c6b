/*
 * Shows a selectable contact list for sending invitations, with a letter side bar that scrolls the
 * list to the first contact whose pinyin name starts with the touched letter. onCreate wires the
 * views and listeners and reads from the intent whether this is the first invite. It then starts
 * loadTask on a new thread. The side bar calls onResult, which shows the letter in letterHint and
 * posts hideLetterTask on letterHandler 500 ms later. While firstLaunch is set, Back is swallowed
 * and leaving opens MainActivity instead of returning.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;


import cn.beldano.um2.R;
import cn.beldano.um2.adapter.ContactSelectAdapter;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.MessageCallback;
import cn.beldano.um2.toolKits.MySideBar;
import cn.beldano.um2.toolKits.PinyinHelper;
import cn.beldano.um2.ui.view.MemberFooterView;

public class InviteActivity extends Activity implements MessageCallback {
	boolean exitRequested = false;
	/**
	 * 联系人列表ListView
	 */
	public ListView contactList;
	/**
	 * 联系人列表数据适配器
	 */
	public ContactSelectAdapter adapter;
	/*
	 * 标题栏（内容）
	 */
	TextView inviteContent;
	/*
	 * 手动邀请
	 */
	Button selectAllButton;
	/*
	 * 确定（已选择?个人）
	 */
	Button cancelSelectButton;
	/**
	 * 联系人数量
	 */
	int contactCount = 0;
	int selectedCount = 0;

	Context context = this;
	/**
	 * Set in onCreate to the most recently created instance, giving other code static access to
	 * it.
	 */
	public static InviteActivity instance = null;

	/**
	 * Static, so it is shared by all instances; onCreate overwrites it from the "isFirst" extra,
	 * which defaults to false when the extra is absent.
	 */
	public static boolean firstLaunch = true;
	/**
	 * Kept in a field so onResult can remove an earlier pending post of the same runnable before
	 * scheduling it again.
	 */
	private HideViewRunnable4 hideLetterTask = new HideViewRunnable4(this, (byte) 0);
	Handler uiHandler = new InviteAnimationHandler(this);
	private MySideBar sideBar;
	TextView letterHint;
	MemberFooterView overlay;

	boolean initialized = true;

	static void markExitRequested(InviteActivity activity) {
		activity.exitRequested = true;
	}

	/**
	 * 查找拼音以指定字母开头的第一个联系人位置，未找到时返回-1
	 */
	private int findPosition(String s) {
		// Linear scan that converts every name to pinyin on each call; -1 means no match.
		for (int i = 0; i < adapter.items.size(); i++) {
			String str = ((DeviceProfile) adapter.items.get(i)).getName();
			String pinYin = new PinyinHelper().toPinyin(str);
			// startsWith is case-sensitive, so the letter must match the case PinyinHelper
			// produces, and a null pinyin is skipped. With pinyin "chen", "li", "liu" and s = "l",
			// the loop returns 1, the first match, not 2.
			if (pinYin != null && pinYin.startsWith(s)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 第一次邀请时进入主界面，否则返回
	 */
	static void leaveInvite(InviteActivity activity) {
		// firstLaunch is static, so this reflects the "isFirst" extra of the most recently created
		// InviteActivity.
		if (firstLaunch) {
			// On the first invite the main screen is started and this activity finished, so Back
			// cannot return here.
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
		} else {
			activity.onBackPressed();
		}
	}

	/**
	 * Separate from uiHandler; in this class it only carries hideLetterTask.
	 */
	private Handler letterHandler = new InviteHandler(this);

	@Override
	public final void onResult(String s) {
		// Called through the letter listener that onCreate registers on MySideBar, with the
		// touched letter as s.
		letterHint.setText(s);
		letterHint.setVisibility(View.VISIBLE);
		// Removing first means rapid letter changes keep the hint up until 500 ms after the last
		// one.
		letterHandler.removeCallbacks(this.hideLetterTask);
		letterHandler.postDelayed(this.hideLetterTask, 500L);
		// -1 means no match, so the list is left where it is. The search runs a second time only
		// to read the position.
		if (findPosition(s) >= 0) {
			final int position = findPosition(s);
			Log.i("coder", "position:" + position);
			contactList.setSelection(position);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While firstLaunch is true the Back key is consumed at dispatch, so neither onKeyDown nor
		// onBackPressed sees it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && firstLaunch) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = (MyApp) this.getApplication();
		app.firstIn = false;
		instance = this;
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// requestWindowFeature must come before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invite);
		this.contactList = (ListView) findViewById(R.id.contactList_invite);
		/**
		 * 关闭按钮
		 */
		TextView closeButton = (TextView) findViewById(R.id.backButton_invite);
		/**
		 * 邀请按钮
		 */
		ImageButton inviteButton = (ImageButton) findViewById(R.id.inviteButton_invite);
		this.inviteContent = (TextView) findViewById(R.id.inviteContent);
		/**
		 * 手动邀请按钮
		 */
		selectAllButton = (Button) findViewById(R.id.selectAll_invite);
		/**
		 * 确定按钮
		 */
		cancelSelectButton = (Button) findViewById(R.id.cancelSelect_invite);
		adapter = new ContactSelectAdapter(this, 2);
		contactList.setAdapter(adapter);
		letterHint = (TextView) findViewById(R.id.tvLetter);
		letterHint.setVisibility(View.GONE);
		sideBar = ((MySideBar) findViewById(R.id.mySideBarView));
		sideBar.setOnLetterChangedListener(this);
		/**
		 * 是否为应用第一次邀请
		 */
		firstLaunch = this.getIntent().getBooleanExtra("isFirst", false);

		/**
		 * 关闭按钮监听
		 */
		closeButton.setOnClickListener(new InviteCloseClickListener(this));
		/**
		 * 发送按钮监听
		 */
		inviteButton.setOnClickListener(new InviteSendClickListener(this));
		selectAllButton.setText("手动邀请");
		/**
		 * 手动邀请按钮监听
		 */
		selectAllButton.setOnClickListener(new PhoneInputClickListener(this));
		/**
		 * 联系人列表数据适配器item值初始化
		 */
		contactCount = adapter.getCount();
		cancelSelectButton.setText("确定(0)");
		/**
		 * 邀请点击监听
		 */
		cancelSelectButton.setOnClickListener(new InviteSelectedClickListener(
				this));
		/**
		 * 联系人点击listener（选择or取消选择）
		 */
		contactList.setOnItemClickListener(new InviteItemClickListener(this));
		super.onCreate(savedInstanceState);
		// A new thread runs loadTask on every onCreate; any view work it does has to reach the UI
		// thread, for example through a Handler.
		new Thread(this.loadTask).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (app.analyticsMode == 0)
			com.c.a.a_2.a(this);
	}

	@Override
	protected void onResume() {
		MyApp.currentActivity = this;
		super.onResume();
		// Both buttons are re-enabled on each resume, so a disabled state set elsewhere lasts only
		// until the screen is shown again.
		selectAllButton.setEnabled(true);
		cancelSelectButton.setEnabled(true);
		if (app.analyticsMode == 0)
			com.c.a.a_2.b(this);
	}

	Runnable loadTask = new InviteDelayRunnable(this);
	InputMethodManager inputMethodManager;
	private MyApp app;

}
