/*
 * Shows the message screen in one of two modes chosen by useCursorMode. One is a list built from a
 * MessageDao cursor; the other is a circle list merged from CircleMessageDb summaries and
 * CircleDao details. onCreate wires the views, title bar and data stores, and registers this
 * activity with the app's circle list and icon loader. onResume reloads the chosen mode and clicks
 * a title bar button. Circle lists arriving in onCircleListLoaded are saved into CircleDao, and a
 * successful reply with bigType 0 sets loadState to 0, so later loads show the summaries instead
 * of requesting again.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;


import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CircleRequestAdapter;
import cn.beldano.um2.adapter.MessageListAdapter;
import cn.beldano.um2.data.MessageDao;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.file.ApplyMessageDao;
import cn.beldano.um2.data.file.CircleMessageDb;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.protocol.circle.CircleListListener;
import cn.beldano.um2.service.Listener;
import cn.beldano.um2.toolKits.CircleComparator;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.ActionPopup;
import cn.beldano.um2.ui.view.MenuDialog;
import cn.beldano.um2.ui.view.MessagePopupMenu;
import cn.beldano.um2.ui.view.PopupMenuItem;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MessageActivity extends Activity implements CircleListListener,
		Listener {
	/**
	 * Set in onCreate, or in onResume when null, and cleared in onPause and onDestroy, so it is
	 * non-null from creation until the next pause.
	 */
	public static MessageActivity instance;
	CircleRequestAdapter listAdapter;
	CircleMessageDb messageStore;
	TitleBar headerView;
	MyApp app;
	Context context = this;
	ActionPopup popupMenu;
	CircleDao circleStore;
	Cursor cursor;
	MessageDao dbHelper;
	ApplyMessageDao conversationLoader;

	ListView messageList;
	RadioGroup tabGroup;
	/**
	 * true shows the MessageDao list and false the circle list; read in onResume and
	 * loadFromCursor.
	 */
	public boolean useCursorMode = true;
	MessageListAdapter cursorAdapter;
	private ImageView createButton;

	private Handler handler = new MessageHandler2(this);

	/**
	 * The database must be opened before queryAll. The cursor is closed before the database, after
	 * MessageListAdapter has been built from it.
	 */
	final void loadFromCursor() {
		this.dbHelper.open();
		this.cursor = this.dbHelper.queryAll();
		this.cursorAdapter = new MessageListAdapter(this, this.cursor);
		this.cursor.close();
		this.dbHelper.close();
		// The adapter is built in either mode but attached to the list only in cursor mode.
		if (this.useCursorMode)
			this.messageList.setAdapter(this.cursorAdapter);
	}

	final void loadFromCircles() {
		if ((app.voipEnabled)) {
			app.circleList.requestCircleList(1, 0);
		}
		this.messageStore.open();
		List circles = this.messageStore.getCircleSummaries();
		this.messageStore.close();

		this.circleStore.open();
		// The store stays open when it has circles, because loadCircleDetails and
		// listValidTempGroups still use it; it is closed after the merge instead.
		boolean hasCircles = this.circleStore.hasCircles();
		if (!hasCircles) {
			this.circleStore.close();
		}

		if (hasCircles) {
			List circleBeans = this.circleStore.loadCircleDetails(circles);
			if (app.voipEnabled) {
				// Each temporary group is appended to circleBeans after taking the last message
				// date and unread count from the summary with the same circle id. A group with no
				// matching summary is added unchanged.
				List tmplist = this.circleStore.listValidTempGroups();
				for (Iterator localTmpIterator1 = tmplist.iterator(); localTmpIterator1
						.hasNext();) {
					CircleBean tmpCircle = (CircleBean) localTmpIterator1
							.next();
					for (Iterator localMarIterator = circles.iterator(); localMarIterator
							.hasNext();) {
						CircleBean marCircle = (CircleBean) localMarIterator
								.next();
						// The circle's last message time is copied over.
						if (tmpCircle.getCircleId() == marCircle
								.getCircleId()) {
							tmpCircle.setLastMsgDate(marCircle.getLastMsgDate());
							tmpCircle.setUnreadMsgCount(marCircle
									.getUnreadMsgCount());
							// Only the first summary with a matching id is used.
							break;
						}
					}
					circleBeans.add(tmpCircle);
				}
			} else {
				// Without voipEnabled, every circle whose bigType is 1 is dropped; Iterator.remove
				// avoids a ConcurrentModificationException while looping.
				Iterator localCircleIterator = circleBeans.iterator();
				while (localCircleIterator.hasNext()) {
					CircleBean circleData = (CircleBean) localCircleIterator
							.next();
					if (circleData.getBigType() == 1)
						localCircleIterator.remove();
				}
			}
			this.circleStore.close();
			// Sorting happens after the merge, so temporary groups are ordered together with the
			// other circles.
			Collections.sort(circleBeans, new CircleComparator());
			this.listAdapter = new CircleRequestAdapter(this, circleBeans);
			this.messageList.setAdapter(this.listAdapter);
		} else if (this.loadState != 0) {
			ToastUtil.showShortToast(this.context, "正在加载，请稍后...");
			app.circleList.requestCircleList(0, 0);
			if (app.voipEnabled)
				app.circleList.requestCircleList(1, 0);
		} else if (this.loadState == 0) {
			this.listAdapter = new CircleRequestAdapter(this, circles);
			this.messageList.setAdapter(this.listAdapter);
		}
	}

	public final void onReset() {
		// The handler was created on the main thread with the activity, so message 1 is handled
		// there whichever thread calls onReset.
		this.handler.obtainMessage(1).sendToTarget();
	}

	/**
	 * Only resultCode 0 is acted on. A non-null list with bigType above 0 is saved to circleStore,
	 * and bigType 0 sets loadState to 0 so loadFromCircles stops re-requesting. Any exception
	 * thrown here is caught and dropped.
	 */
	public final void onCircleListLoaded(int resultCode, int bigType,
			List circleList) {
		Logger.verbose("result:" + resultCode + " list.size:" + bigType
				+ " circleList isnull:" + (circleList == null));
		try {
			if ((resultCode == 0)) {
				if ((circleList != null) && (bigType > 0)) {
					this.circleStore.open();
					this.circleStore.saveCircles(circleList);
					this.circleStore.close();
				} else if (bigType == 0)
					this.loadState = 0;
			}
		} catch (Exception localException) {
		}
	}

	final void showPopupMenu(View view) {
		MessagePopupMenu localMessagePopupMenu = new MessagePopupMenu(
				this.context);
		localMessagePopupMenu.setListener(new MessageIndexCallback(this));
		localMessagePopupMenu.showAt(view, this.menuOffset);
	}

	private Object lock = new Object();

	public final void reloadAsync() {
		// The lock only serialises creating and starting the task; the task's work runs after this
		// block has been left.
		synchronized (lock) {
			new MessageRefreshTask(this, (byte) 0).execute();
		}

	}

	int menuOffset = 0;
	/**
	 * -1 until a successful reply with bigType 0 arrives; 0 makes loadFromCircles show the stored
	 * summaries instead of requesting the list again.
	 */
	int loadState = -1;

	public void onBackPressed() {
		ToastUtil.handleBackPress(this.context);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.app = MyApp.instance;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message);
		instance = this;
		// Both registries use the key "MessageActivity"; onPause and onDestroy remove entries
		// under the same key.
		app.circleList.listeners.put("MessageActivity", this);
		app.iconLoader.listeners.put("MessageActivity", this);
		// Opening this screen clears the missed message count in memory and in the "UM2config"
		// preferences. It then asks MainActivity to refresh its counts, so MainActivity.instance
		// must already exist.
		if (app.missedMessageNum > 0) {
			app.missedMessageNum = 0;
			SharedPreferences.Editor edit = getSharedPreferences("UM2config",
					MODE_PRIVATE).edit();
			edit.putInt("missedMessageNum", app.missedMessageNum);
			edit.commit();
			MainActivity.instance.startTask();
		}
		this.dbHelper = new MessageDao(this);
		this.messageStore = new CircleMessageDb(this);
		this.circleStore = new CircleDao(this);
		this.conversationLoader = new ApplyMessageDao(this.context);
		this.listAdapter = new CircleRequestAdapter(this);
		this.createButton = (ImageView) findViewById(R.id.create_message);
		Button deleteButton = (Button) findViewById(R.id.delete_message);
		this.messageList = (ListView) findViewById(R.id.messageList_message);

		this.headerView = new TitleBar(this);
		TitleBar headerView = this.headerView;
		headerView.rightButton.setVisibility(View.VISIBLE);
		headerView.leftButton.setVisibility(View.GONE);
		this.headerView.rightButton.setText("");
		this.headerView.rightButton
				.setOnClickListener(new MessageEditClickListener(this));
		this.headerView.leftButton
				.setOnClickListener(new MessageRefreshClickListener(this));
		this.tabGroup = ((RadioGroup) findViewById(R.id.r_panel));
		this.tabGroup.setOnCheckedChangeListener(new MessageTabCheckListener(
				this));
		deleteButton.setOnClickListener(new MessageRequestClickListener(this));
		this.messageList
				.setOnItemClickListener(new MessageItemClickListener(this));
		this.messageList
				.setOnItemLongClickListener(new MessageItemLongClickListener(
						this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.iconLoader.listeners.remove("MessageActivity");
		MessageActivity.instance = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the exit dialog and is consumed. Menu opens a new MenuDialog and then falls
		// through to default handling, or returns false if building the dialog fails.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			ToastUtil.showExitDialog(this);
		} else {
			if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				try {
					Logger.debug("KeyEvent.KEYCODE_MENU");
					MenuDialog menu = new MenuDialog(this.context);
					menu.buildDialog();
					menu.dialog.show();
				} catch (Exception e) {
					Logger.debug("KeyEvent.KEYCODE_MENU Exception");
					return false;
				}
			}
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		Log.v("mylog", "message onPause");
		super.onPause();
		// Only the circle list registration is dropped on pause; the icon loader entry stays until
		// onDestroy.
		app.circleList.listeners.remove("MessageActivity");
		MessageActivity.instance = null;
		if (app.analyticsMode == 0)
			com.c.a.a_2.a(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		Log.v("mylog", "MessageActivity onResume");
		super.onResume();
		if (app.analyticsMode == 0)
			com.c.a.a_2.b(this);
		MyApp.currentActivity = this;
		// instance is null after a pause, so this re-registers on every resume except the first
		// one after onCreate.
		if (instance == null) {
			instance = this;
			app.circleList.listeners.put("MessageActivity", this);
			app.iconLoader.listeners.put("MessageActivity", this);
		}
		app.pendingNotices = 0;
		// With both voipEnabled and enterpriseMode, the create button opens a two-item popup menu
		// rebuilt on each resume; otherwise it runs a single create action.
		if ((app.voipEnabled) && (app.enterpriseMode)) {
			createButton.setBackgroundResource(R.drawable.x_bg_btn_more);
			List menuItems = new ArrayList();
			menuItems.add(new PopupMenuItem(R.drawable.menu_icon_notice,
					"发布通知"));
			menuItems
					.add(new PopupMenuItem(R.drawable.pop_newmsg, "新建消息"));

			popupMenu = new ActionPopup(this.context, menuItems);
			popupMenu.setOnItemClickListener(new MessageMenuItemClickListener(this));
			createButton.setOnClickListener(new MessageMenuClickListener(this));
		} else {
			createButton
					.setBackgroundResource(R.drawable.x_create_message_image);
			createButton
					.setOnClickListener(new MessageCreateClickListener(this));
		}
		createButton.setFocusable(true);
		createButton.setFocusableInTouchMode(true);
		createButton.requestFocus();
		// Each resume reloads the list in the current mode, then clicks the matching title bar
		// button so its listener runs as if tapped. performClick runs the listener even though
		// leftButton was hidden in onCreate.
		if (useCursorMode) {
			loadFromCursor();
			headerView.rightButton.performClick();
		} else {
			loadFromCircles();
			headerView.leftButton.performClick();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.v("mylog", "MessageActivity onStop");
	}
}
