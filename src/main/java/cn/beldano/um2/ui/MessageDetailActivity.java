/*
 * Shows one conversation with a phone number as a single list: locally stored chat rows for that
 * number followed by system SMS rows whose address ends with it. It also sends text, photos,
 * files, voice recordings and personal cards. onCreate reads the number, name and umid from the
 * starting intent, wires the views, corrects stale send states and loads the list. onResume
 * registers the activity in the app's status, server-reply, message and personal-card listener
 * maps under one key, and onPause and onDestroy remove it. Reply and card events for the shown
 * umid post arg1 1 to listHandler, and uploads are submitted to the executor pool.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.MessageAdapter;
import cn.beldano.um2.data.ChatMessage;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MessageDao;
import cn.beldano.um2.data.MessageDetailDao;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.PersonalInfoDao;
import cn.beldano.um2.protocol.MessageListener3;
import cn.beldano.um2.protocol.PersonalCardListener;
import cn.beldano.um2.protocol.ServerReplyListener;
import cn.beldano.um2.protocol.StatusListener;
import cn.beldano.um2.service.Listener;
import cn.beldano.um2.toolKits.AudioUtil;
import cn.beldano.um2.toolKits.BitmapUtils;
import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.toolKits.TransferListener;
import cn.beldano.um2.ui.message.FileExplorerNext;
import cn.beldano.um2.ui.view.AttachMenu;

import com.c.a.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageDetailActivity extends Activity implements
		GestureDetector.OnGestureListener, StatusListener, ServerReplyListener,
		MessageListener3, PersonalCardListener, Listener {

	Context context = this;
	/**
	 * Set in onCreate and again by onResume when it is null; cleared in onPause and onDestroy, so
	 * it reads null while this screen is paused or gone.
	 */
	public static MessageDetailActivity instance;

	// 发送短信的窗口
	EditText smsEdit;
	// 发送短信按钮
	Button sendButton;

	// 短信的adapter
	MessageAdapter messageAdapter;
	// 对于存储在本地的m+的消息的数据库的操作
	MessageDetailDao messageDb;
	MessageDao chatDb;
	// 存储m+信息和短信的cursor
	private Cursor mergedCursor;

	// 短信的联系人
	public static String phoneNumber;
	// 联系人昵称
	String displayName;
	// 联系人的状态
	int status;
	// 对方的um号码,默认为0
	int umId;

	// 用于得到消息的list
	private ListView messageList;
	private ContentResolver resolver;

	// 保存需要合并的cursor
	private Cursor[] cursors;

	// 接受ui消息的Handler
	Handler uiHandler = new MessageDetailHandler(this);
	// 收到回复后刷新列表的Handler
	private Handler listHandler;
	// 打开功能菜单的button
	private ImageButton viewChange;
	/**
	 * Read once by loadMessages, which scrolls to it and then resets it to -1, so a value set
	 * before a load affects only that one load.
	 */
	public static int listSelection = -1;// 记录当前ListView 选中的条目
	MyApp app;
	boolean isShowLongClickMoreDialog = false;
	/**
	 * Both request codes are matched in onActivityResult and must stay different from 0 and 2,
	 * which that method handles as other results.
	 */
	public static int takePhotoRequest = 9; // 拍照时ActivityResult
	public static int pickImageRequest = 10; // 选择本地图片时ActivityResult

	// 表情和功能菜单的GridView
	GridView expressionGridView;

	// 用于隐藏软键盘的manager
	InputMethodManager imm;
	// 用于短信复制的
	android.text.ClipboardManager clipBoardManager;

	// 手势检测器
	private GestureDetector mGestureDetector;

	LinearLayout leaveMessagelayout;
	Button leaveMessageButton;

	public PopupWindow popupWindow;
	AttachMenu attachMenu;

	/**
	 * Reset to zero whenever dismissPopupWindow closes the recording popup.
	 */
	int recordCounter;

	/**
	 * Written from the intent's "path" extra, from FileExplorerNext.sharedContactNumber in
	 * onResume, and by sendFileMessage and sendRecordMessage.
	 */
	public String filePath;

	final String unverifiedMessage = "当前号码未验证，不能进行此项操作";

	TextView tvRecordText;

	TextView nameTextView;

	/**
	 * Only createTempFile assigns a new file, and only when the SD card and both directories are
	 * available; otherwise the previous value, null at first, remains.
	 */
	File tempFile = null;

	int fileExplorerTag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 获取启动页面的意图中的intent
		Intent intent = getIntent();

		app = (MyApp) getApplication();

		// Registers the status listener right away; onResume registers it again together with the
		// other three listener maps.
		app.statusHandler.listeners.put("MessageDetailActivity", MessageDetailActivity.this);

		phoneNumber = intent.getStringExtra("number");
		displayName = intent.getStringExtra("name");
		umId = intent.getIntExtra("umid", 0);

		String temp_file_path = intent.getStringExtra("path");

		fileExplorerTag = intent.getIntExtra("fileexplorertag", -1);

		System.out.println("number" + phoneNumber + " name:" + displayName
				+ " umid:" + umId);

		// Umid 800 gets a fixed display name; an umid equal to the current contact's index is the
		// user's own number, shown with the app's name or a fallback when that name is empty.
		if (umId == 800)
			displayName = "UM小秘书";
		else if (umId == ContactRegistry.getInstance().getCurrentContact()
				.getIndex()) {
			displayName = MyApp.instance.name;
			if (displayName.length() == 0)
				displayName = "本机";
		}

		// The activity is its own OnGestureListener; dispatchTouchEvent feeds the detector every
		// touch.
		mGestureDetector = new GestureDetector(this);
		// Cleared to 0 in onStop.
		app.currentMessageUmid = umId;
		status = intent.getIntExtra("status", 0);

		// 初始化软键盘收缩
		imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);

		clipBoardManager = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// 去掉android的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;
		FileUtils.init();
		chatDb = new MessageDao(this);
		messageDb = new MessageDetailDao(this);
		resolver = getContentResolver();
		// 创建body的cusor数组
		cursors = new Cursor[2];
		setContentView(R.layout.messagedetail);

		TextView back = (TextView) findViewById(R.id.back_messageDetail);

		nameTextView = (TextView) findViewById(R.id.messagedetail_topbar_name);

		ImageView call = (ImageView) findViewById(R.id.messageDetail_call);

		leaveMessagelayout = (LinearLayout) findViewById(R.id.linelayout_leaving_message);

		leaveMessageButton = (Button) findViewById(R.id.button_leaving_message);

		messageList = (ListView) findViewById(R.id.messageDetailList_messageDetail);

		viewChange = (ImageButton) findViewById(R.id.messagedetail_choose_more_imgbtn);

		smsEdit = (EditText) findViewById(R.id.editText_messageDetail);

		sendButton = (Button) findViewById(R.id.send_messageDetail);// 发送按钮

		expressionGridView = (GridView) findViewById(R.id.expressionGridView_messageDetail);

		// Index 0 fills the shared grid with the attachment menu; the emoji grid (index 1)
		// replaces it on demand.
		setupGridMenu(0);

		List<String> menuItemList = new ArrayList<String>();
		menuItemList.add("拍照");
		menuItemList.add("从相册选择");
		attachMenu = new AttachMenu(context, menuItemList, (byte) 0);

		attachMenu.setOnItemClickListener(new PhotoPickClickListener(this));

		// 输入框的文本变化监听
		smsEdit.addTextChangedListener(new SendButtonTextWatcher2(this));

		leaveMessageButton.setOnTouchListener(leaveTouchListener);

		ToastUtil.setViewBackground(sendButton, R.drawable.send_sms_image_pressed);

		// Hides the bottom grid when the input gains focus; the click listener below covers taps
		// while the input already has focus, which fire no focus change.
		smsEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && expressionGridView.getVisibility() != View.GONE) {

					expressionGridView.setVisibility(View.GONE);
				}

			}
		});

		// 为输入框添加onclick事件，当输入框得到onClick事件时，会隐藏掉下面表情
		smsEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (expressionGridView.getVisibility() == View.GONE)
					return;
				else
					expressionGridView.setVisibility(View.GONE);
			}

		});

		back.setOnClickListener(new BackClickListener6(this));

		nameTextView.setText(Html.fromHtml(displayName
				+ "<font size=\"3\">&nbsp;•</font>"));

		nameTextView.setOnClickListener(new AvatarClickListener(this));

		// 打电话按钮的onCLick事件
		call.setOnClickListener(new ContactActionClickListener(this));

		viewChange.setOnClickListener(new EmojiToggleClickListener(this));

		// 发送短信的onClick事件
		sendButton.setOnClickListener(new SendClickListener2(this));

		// Runs before loadMessages so the first list already shows corrected send states.
		markUnsentMessages();

		loadMessages();

		messageList.setOnItemLongClickListener(new DetailItemLongClickListener(
				this));

		listHandler = new MessageDetailHandler2(this);

		expressionGridView.setVisibility(View.GONE);

		// Keeps the soft keyboard closed when the screen opens, even though the input field
		// exists.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The intent path replaces filePath only when the extra is present.
		if (temp_file_path != null)
			filePath = temp_file_path;

		Logger.verbose("oncreate fileexplorertag:" + fileExplorerTag + " file_path:"
				+ filePath);

	}

	// 更新已不在发送列表中的发送中消息的状态
	private void markUnsentMessages() {
		// Walks the rows from last to first; the loop runs getCount times, so an empty cursor does
		// nothing. Example: pending sends with times 1000 and 2000 and a state-6 row at time 1500
		// find no match, so that row is rewritten to 4.
		messageDb.open();
		Cursor cursor = messageDb.queryByAddress(phoneNumber);
		cursor.moveToLast();
		for (int i = 0; i < cursor.getCount(); i++) {
			boolean flag = false;
			// Column 1 (status) is compared with 6 and column 2 (time) with the pending sends' times,
			// so queryByAddress must keep address, status and time as its first three columns.
			if (cursor.getInt(1) == 6) {
				// The inner loop checks every pending send without stopping at the first match;
				// any match keeps the row unchanged.
				for (int j = 0; j < app.pendingSends.size(); j++) {
					if (((ChatMessage) app.pendingSends.get(j)).getTime() == cursor.getLong(2)) {
						flag = true;
					}
				}
				// A row in state 6 with no matching send in app.pendingSends is moved to state 4,
				// keyed by number and the time in column 2.
				if (!flag) {
					messageDb.updateStatusByDateAndAddress(4, phoneNumber, cursor.getLong(2));
				}

			}
			cursor.moveToPrevious();
		}
		cursor.close();
		messageDb.close();

	}

	/*
	 * 生成功能菜单
	 */
	final void setupGridMenu(int index) {

		// Index 1 turns the grid into a five-column emoji picker and loads the expression table
		// lazily on first use. Index 0 turns it into a four-column attachment menu. Any other
		// index leaves the grid as it is. Each branch replaces both the adapter and the item click
		// listener, so one GridView serves both menus.
		if (index == 1) {
			expressionGridView.setSelector(new ColorDrawable(Color
					.parseColor("#dee3e8")));

			if (app.expressionList == null) {
				app.loadExpressionTable();
			}
			expressionGridView.setBackgroundColor(Color.WHITE);

			expressionGridView.setNumColumns(5);
			SimpleAdapter expressionAdapter = new SimpleAdapter(this,
					app.expressionList, R.layout.expressionitem, new String[] {
							"expressionImage", "expressionDescription" },
					new int[] { R.id.expressionIV_expressionItem,
							R.id.expressionItem_description });

			expressionGridView.setAdapter(expressionAdapter);

			expressionGridView.setOnItemClickListener(new ExpressionClickListener(
					this));

		}

		if (index == 0) {

			expressionGridView.setSelector(new ColorDrawable(0));

			expressionGridView.setNumColumns(4);

			expressionGridView.setBackgroundResource(R.drawable.chat_menu_bg);

			SimpleAdapter menuAdapter = new SimpleAdapter(context,
					buildMenuItems(), R.layout.item_chat_menu, new String[] {
							"icon", "text" }, new int[] { R.id.icon, R.id.text });

			expressionGridView.setAdapter(menuAdapter);

			expressionGridView
					.setOnItemClickListener(new AttachMenuClickListener(this));
		}

	}

	/**
	 * The SMS projection is a single string naming four columns so they come back in the same
	 * order as the local rows (address, status, time). This lets MergeCursor rows be read alike.
	 * The merged list shows all local rows first, then SMS rows newest first; the two sets are not
	 * interleaved by date.
	 */
	public final void loadMessages() {

		messageDb.open();
		// If either query throws, mergedCursor keeps its previous value (null on the first load),
		// and the adapter below is built from that.
		try {
			cursors[0] = messageDb.queryByAddress(phoneNumber);
			Log.v("mylog", "messageDetail initList" + cursors[0].getCount());

			// "address like %number" matches any address ending in the number, so "5551234" also
			// matches "+15551234".
			cursors[1] = resolver.query(Uri.parse("content://sms"),
					new String[] { "address,status,date,body" }, "address like ?",
					new String[] { "%" + phoneNumber }, "date desc");
			mergedCursor = new MergeCursor(cursors);
		} catch (Exception e) {
		}

		messageAdapter = new MessageAdapter(this, mergedCursor, phoneNumber,
				umId, displayName, messageCallback, sendCallback);

		messageDb.close();

		messageList.setAdapter(messageAdapter);

		Logger.verbose(" selection:" + listSelection);
		// Applies a pending list position once and clears it, so later reloads open at the default
		// position.
		if (listSelection != -1) {
			Logger.verbose("selection:" + listSelection);
			messageList.setSelection(listSelection);

			listSelection = -1;
		}
		messageList.setOnScrollListener(new ScrollHideListener(this));
	}

	Runnable pendingRunnable = new ThumbnailSaveTask(this);
	boolean hasPending;

	public final void startBackgroundTask() {
		new RefreshTask(this, (byte) 0).execute(new Void[0]);
	}

	/**
	 * Every touch goes to the gesture detector before normal dispatch. The detector's result is
	 * ignored, so it never consumes events, yet onFling still sees flings made over child views
	 * such as the list.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		this.mGestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Runs the same queries as loadMessages but neither opens nor closes messageDb and has no
	 * catch. The caller must have the database open, and a failed query propagates. listSelection
	 * is not applied; the scroll listener set earlier stays on the list.
	 */
	public final void refreshMessages() {
		cursors[0] = messageDb.queryByAddress(phoneNumber);
		Log.v("mylog", "messageDetail initList" + cursors[0].getCount());

		cursors[1] = resolver.query(Uri.parse("content://sms"),
				new String[] { "address,status,date,body" }, "address like ?",
				new String[] { "%" + phoneNumber }, "date desc");
		mergedCursor = new MergeCursor(cursors);

		messageAdapter = new MessageAdapter(this, mergedCursor,

		phoneNumber, umId, displayName, messageCallback, sendCallback);

		messageList.setAdapter(messageAdapter);
	}

	/**
	 * The text and icon arrays are parallel and indexed together. The loop length comes from the
	 * texts, so a text added without an icon throws. The keys "icon" and "text" must match the
	 * from-keys in setupGridMenu.
	 */
	private static ArrayList buildMenuItems() {
		ArrayList items = new ArrayList();
		String[] menuTexts = { "表情", "图片", "文件", "名片", "位置" };
		int[] menuImageRes = { R.drawable.x_bg_icon_chat_exp,
				R.drawable.x_bg_icon_chat_pic, R.drawable.x_bg_icon_chat_file,
				R.drawable.x_bg_icon_chat_card, R.drawable.x_msg_lbs_btn };
		int l = menuTexts.length;
		for (int i = 0; i < l; ++i) {
			HashMap hashMap = new HashMap();
			hashMap.put("icon", menuImageRes[i]);
			hashMap.put("text", menuTexts[i]);
			items.add(hashMap);
		}
		return items;
	}

	// 显示拍照/相册选择菜单
	void showAttachMenu() {
		// attachMenu is null after onDestroy, so the call does nothing then.
		if (attachMenu != null) {
			attachMenu.show();
		}
	}

	// 打开名片选择页面
	void selectPersonalCard() {
		// Request code 2 is answered in onActivityResult only when the result code is also 2.
		Intent intent = new Intent(this, PersonalCardSelectActivity.class);
		intent.putExtra("tag", 1);
		startActivityForResult(intent, 2);
	}

	// 在sd卡的umcall/um_temp目录下创建临时文件
	void createTempFile(String fileName) {

		// Builds <external storage>/umcall/um_temp/<fileName>; if the card is missing or a
		// directory cannot be ensured, tempFile is left unchanged.
		if (SmsUtils.isSdCardAvailable()) {
			Logger.debug("sdcard is ok");
			File umcallDir = new File(Environment.getExternalStorageDirectory()
					+ "/umcall");

			if (SmsUtils.ensureDirectory(umcallDir)) {
				String tempDirPath = umcallDir.getPath() + "/um_temp";
				Logger.debug("umcall dir is ok");
				File tempDir = new File(tempDirPath);

				if (SmsUtils.ensureDirectory(tempDir))
					tempFile = new File(tempDir.getPath() + "/" + fileName);

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A successful result for request 0 schedules DelayedCheckTask on the app timer to run
		// 5000 ms later.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				app.timer.schedule(new DelayedCheckTask(this), 5000);
			}
		} else if (requestCode == 2 && resultCode == 2) {
			int peronalInfoID = data.getIntExtra("peronalInfor", 0);
			int contactID = data.getIntExtra("umid", 0);
			String number = data.getStringExtra("number");

			// A positive personal-info id sends that stored contact. Otherwise, choosing the
			// user's own umid with a verified number sends the role "0" record, which requires a
			// non-empty app name. An unverified number only shows a toast. Any other combination
			// does nothing.
			if (peronalInfoID > 0) {
				ContactInfo contact = ContactUtils.getContact(peronalInfoID, this);

				app.sendPersonalCard(umId, contact, phoneNumber, displayName);

				loadMessages();
			} else if (contactID == ContactRegistry.getInstance()
					.getCurrentContact().getIndex()
					&& !number.contains("待验证")) {

				if (app.name.length() > 0) {
					PersonalInfoDao personalInfoDao = new PersonalInfoDao(this);
					personalInfoDao.open();
					ContactInfo contact = personalInfoDao.queryByRole("0");
					personalInfoDao.close();

					// The role "0" record may be absent, in which case nothing is sent but the
					// list still reloads.
					if (contact != null)
						app.sendPersonalCard(umId, contact, phoneNumber, displayName);

					loadMessages();
				} else {
					ToastUtil.showShortToast(instance, "请编辑名片填写姓名");
				}

			} else if (number.contains("待验证")) {
				ToastUtil.showShortToast(instance, "当前手机号未验证,不可发送个人名片");
			}
		}

		// 拍照后返回
		if (requestCode == takePhotoRequest) {

			// tempFile is null when the screen was recreated while the camera ran.
			if (tempFile != null && tempFile.exists()) {
				uiHandler.obtainMessage(1, tempFile.getPath()).sendToTarget();

				try {

					// The photo is hashed, a thumbnail is made under that hash, and the bitmap
					// loaded back from "um_temp" is written over the captured file.
					String path = tempFile.getPath();
					String md5 = AudioUtil.getFileHash(path);
					FileUtils.createThumbnail(context, tempFile.getName(), md5);
					Bitmap bitmap = FileUtils.loadBitmap("um_temp", md5);

					BitmapUtils.saveBitmap(tempFile, bitmap, 30);
				} catch (Exception e) {
					e.printStackTrace();

				}
			} else {
				ToastUtil.showShortToast(context, "拍照失败");
			}

		}

		// 获取图片后返回
		if (requestCode == pickImageRequest && resultCode == RESULT_OK) {
			if (data != null) {
				Uri sourceFileUri = data.getData();

				if (sourceFileUri == null) {
					ToastUtil.showShortToast(context, "没获取到图片");
				} else {
					// Resolves the picked URI to a file path through the media DATA column. An
					// empty cursor or a missing column leaves the path null. A null cursor falls
					// back to FileUtils.getRealPath on the URI string.
					String[] pojo = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(sourceFileUri,
							pojo, null, null, null);
					String picturePath = null;
					if (cursor != null) {
						int columnIndex = cursor.getColumnIndex(pojo[0]);
						if (columnIndex >= 0 && cursor.moveToFirst())
							picturePath = cursor.getString(columnIndex);
						cursor.close();
					} else {
						Logger.debug("--->" + sourceFileUri.toString());
						picturePath = FileUtils.getRealPath(sourceFileUri.toString());
					}

					Bitmap bitmap = null;
					// Large images are decoded at half width and half height; a 4000x3000
					// ARGB_8888 picture then takes about 12 MB instead of 48 MB.
					if (picturePath != null && FileUtils.isLargeImage(picturePath)) {

						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = false;
						opts.inSampleSize = 2; // 因为宽高都为原来的2分一之，所以整个Bitmap占用的内存为原来的4分之一
						opts.inDither = false;
						opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
						bitmap = BitmapFactory.decodeFile(picturePath, opts);
					} else {
						bitmap = BitmapFactory.decodeFile(picturePath);
					}

					if (bitmap != null) {
						// The decoded picture is re-saved into a new pic_-prefixed temp file, and
						// that copy's path is what goes to uiHandler, not the gallery original.
						createTempFile("" + StringUtils.createFileName("pic_"));

						BitmapUtils.saveBitmap(tempFile, bitmap, 30);
						uiHandler.obtainMessage(1, tempFile.getPath())
								.sendToTarget();

					} else {
						Logger.error("bitmap is null");
						ToastUtil.showShortToast(context, "没获取到图片");
					}

				}
			} else {
				ToastUtil.showShortToast(context, "没获取到图片");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onReset() {

		// Defers the reset to uiHandler as message 0 instead of acting on the calling thread.
		uiHandler.obtainMessage(0).sendToTarget();

	}

	/**
	 * Volumes 0 to 3 pick one of four level images, and other values keep the current one. While
	 * the popup shows, this posts message 6 after 200 ms. Once the popup is dismissed, this method
	 * posts nothing more.
	 */
	final void setRecordVolume(int volume) {

		if (popupWindow != null && popupWindow.isShowing()) {

			switch (volume) {
			case 0:
				tvRecordState.setBackgroundResource(R.drawable.leaving_voice_msg1);
				break;
			case 1:
				tvRecordState.setBackgroundResource(R.drawable.leaving_voice_msg2);
				break;
			case 2:
				tvRecordState.setBackgroundResource(R.drawable.leaving_voice_msg3);
				break;
			case 3:
				tvRecordState.setBackgroundResource(R.drawable.leaving_voice_msg4);
				break;
			default:
				break;

			}

			uiHandler.sendEmptyMessageDelayed(6, 200);
		}
	}

	// 在屏幕中部显示录音提示窗口
	final void showPopupWindow(View anchor) {
		// Size defaults to 200 px; screens narrower than 480 px use width/3+30, so 320 gives 136.
		// With width 480, size 200 and the button at x 20, offsetX is 240-100-20 = 120. With
		// height 800 and the button at y 700, 650 > 500 gives offsetY 200; otherwise offsetY is
		// 50. initPopupWindow must have run first.
		int[] location = new int[2];
		int size = 200;
		leaveMessageButton.getLocationOnScreen(location);
		int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		Logger.verbose("windowheight:" + height + "postion:" + location[0] + " pos:" + location[1]);
		if (width > 0 && width < 480) {
			size = width / 3 + 30;
		}
		popupWindow.setHeight(size);
		popupWindow.setWidth(size);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(0);
		int offsetX = width / 2 - size / 2 - location[0];
		int offsetY;
		if (location[1] - 50 > height / 2 + size / 2) {
			offsetY = location[1] - (size / 2 + height / 2);
		} else {
			offsetY = 50;
		}
		popupWindow.showAsDropDown(anchor, offsetX, offsetY);
	}

	/**
	 * Builds a new popup each call and stores its two text views; setRecordVolume and
	 * showPopupWindow rely on this having run.
	 */
	final void initPopupWindow() {
		popupWindow = new PopupWindow(context);
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popupcontent, null);
		tvRecordState = (TextView) view.findViewById(R.id.tv_recordstate);
		tvRecordText = (TextView) view.findViewById(R.id.recordtext);
		Logger.verbose("view:" + view);
		popupWindow.setContentView(view);
	}

	final void dismissPopupWindow() {
		popupWindow.dismiss();
		// Dismissing also resets the recording counter for the next recording.
		recordCounter = 0;
	}

	@Override
	public void onBackPressed() {
		// getCurrentFocus returns null when no view has focus.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}

		super.onBackPressed();

	}

	/**
	 * Field initializers run before onCreate, so messageCallback and sendCallback already exist
	 * when loadMessages hands them to each new MessageAdapter.
	 */
	TransferListener itemCallback = new UploadTransferListener(this);
	TransferListener messageCallback = new DownloadTransferListener(this);
	TransferListener contactCallback = new FileUploadListener(this);
	public TransferListener sendCallback = new FileDownloadListener(this);
	TransferListener fileCallback = new TransferProgressListener(this);

	@Override
	public void onStatus(int peer, byte status, byte reason, int reasontext) {
		Log.v("mylog", "messageDetail onreply" + peer + status + reason);
	}

	@Override
	public void onServerReply(int which, byte reply, int extra) {
		Log.v("mylog", "messageDetail onGetCCReply" + which + reply);

		// Only a reply of 0 for the umid shown here triggers a refresh; listHandler receives arg1
		// 1.
		if (reply == 0)
			if (which == umId) { // 如果是当前窗口的号码，就刷新列表

				Message msg = listHandler.obtainMessage();
				msg.arg1 = 1;
				msg.sendToTarget();

			}
	}

	@Override
	public void onMessage(int msgId, int umid, String number, byte type,
			Date date, ArrayList body) {
	}

	@Override
	public void onPersonalCard(int msgid, int umid, int id, String number,
			ContactInfo person, int version) {

		// A card event refreshes the list only when it belongs to the shown umid.
		if (umid == umId) {
			Message msg = listHandler.obtainMessage();
			msg.arg1 = 1;
			msg.sendToTarget();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops the activity's references and removes it from all four listener maps under the key
		// used when registering.
		instance = null;
		attachMenu = null;
		messageAdapter = null;
		messageDb = null;
		chatDb = null;
		mergedCursor = null;
		messageList = null;
		resolver = null;
		cursors = null;
		listHandler = null;
		imm = null;
		clipBoardManager = null;
		instance = null;
		mGestureDetector = null;
		tempFile = null;
		executor = null;// 这些东西置空
		app.statusHandler.listeners.remove("MessageDetailActivity");
		app.statusHandler.listeners.remove("MessageDetailActivity");
		app.serverReply.listeners.remove("MessageDetailActivity");
		app.message.listeners.remove("MessageDetailActivity");
		app.personalCard.listeners.remove("MessageDetailActivity");

		System.gc();

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Unregistering here stops callbacks while paused. Clearing instance makes the next
		// onResume reload the list.
		app.statusHandler.listeners.remove("MessageDetailActivity");
		app.serverReply.listeners.remove("MessageDetailActivity");
		app.message.listeners.remove("MessageDetailActivity");
		app.personalCard.listeners.remove("MessageDetailActivity");
		if (app.analyticsMode == 0)
			a_2.a(this);
		instance = null;

	}

	String pendingText;
	boolean pendingFlag;

	/*
	 * 添加附件
	 */

	public final void sendFileMessage(String filePath, String title) {

		// Stores the path and returns at once; the upload runs on the pool. The executor must not
		// be used after onDestroy has cleared it.
		this.filePath = filePath;
		executor.submit(new MessageFileUploadTask(this, filePath, title));

	}

	// 发送图片
	void sendImageMessage(String path) {
		executor.submit(new FileUploadTask2(this, path));
	}

	/**
	 * Same pattern as sendFileMessage, for a recorded voice file and its amr name.
	 */
	public final void sendRecordMessage(String filePath, String amr_name) {

		this.filePath = filePath;
		executor.submit(new VoiceUploadTask(this, filePath, amr_name));

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	int pageIndexValue = 0;
	long lastTime = 0L;
	String lastInput = "";
	boolean gestureFlag = false;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		Logger.verbose("e1.getY():" + e1.getY() + " e2.getY():" + e2.getY());
		// Any fling anywhere hides the soft keyboard; flag 2 is
		// InputMethodManager.HIDE_NOT_ALWAYS. Returning false leaves the event to normal handling.
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
		gestureFlag = false;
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

	/*
	 * 按键事件
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Clears gestureFlag on back and still passes the key to super, so onBackPressed runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			if (gestureFlag)
				gestureFlag = false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		app.statusHandler.listeners.put("MessageDetailActivity",
				MessageDetailActivity.this);
		app.serverReply.listeners.put("MessageDetailActivity",
				MessageDetailActivity.this);
		app.message.listeners.put("MessageDetailActivity",
				MessageDetailActivity.this);
		app.statusHandler.listeners.put("MessageDetailActivity",
				MessageDetailActivity.this);
		app.personalCard.listeners.put("MessageDetailActivity",
				MessageDetailActivity.this);
		if (app.analyticsMode == 0)
			a_2.b(this);
		// Marks this screen as the current activity and page 2.
		MyApp.currentActivity = this;
		app.currentPage = 2;
		// A null instance means the screen was paused, so the list is rebuilt to show rows added
		// meanwhile.
		if (instance == null) {
			instance = this;

			loadMessages();
		}

		try {
			Logger.verbose("onResume fileexplorertag:" + fileExplorerTag
					+ " file_path:" + filePath + "FileExplorerNext.path is null:"
					+ (FileExplorerNext.sharedContactNumber == null));

			// The shared path is consumed once: copied into filePath and then cleared, so a later
			// resume does not send it again.
			if (FileExplorerNext.sharedContactNumber == null)
				return;

			else {
				filePath = FileExplorerNext.sharedContactNumber;

				FileExplorerNext.sharedContactNumber = null;

			}

			// An empty path sends nothing.
			if (filePath.length() > 0) {
				String path = filePath;
				File file = new File(path);

				String md5 = AudioUtil.getFileHash(file.getPath());

				Logger.info("--取到MD5:" + md5);
				// Duplicates are detected by content hash, so the same file under another name is
				// also refused. The hash is recorded before the upload starts.
				if (MyApp.instance.sendingFiles.contains(md5)) {
					ToastUtil.showShortToast(context,"此文件正在发送中,不能重复发送");
					return;
				}else {
					MyApp.instance.sendingFiles.add(md5);
				}

				String slt = "";
				String sltFileExt = "";
				// For images, the joined image info and the absolute path are stored with the row;
				// other files store empty strings.
				ArrayList imageInfo = FileUtils.getImageInfo(file.getPath());
				if (imageInfo != null) {
					slt = FileUtils.joinStrings(imageInfo);
					sltFileExt = file.getAbsolutePath();
				}

				Logger.info("--插入数据库");

				// The summary row is written under the app-wide lock shared with other writers of
				// that table.
				synchronized (MyApp.instance.globalLock) {

					MessageDao chatDao = new MessageDao(this);
					chatDao.open();
					chatDao.saveMessageByUmid(displayName, phoneNumber, "[文件]",
							System.currentTimeMillis(), 0, umId, true);
					chatDao.close();

				}

				messageDb.open();
				messageDb.saveDetailWithKeys(1000 + 3000, md5, System.currentTimeMillis(),
						phoneNumber, 1, slt, sltFileExt);
				messageDb.close();

				// Path and hash travel to uiHandler as one string joined by a colon, under what 4
				// and arg1 4.
				path = path + ":" + md5;
				Message message = uiHandler.obtainMessage();

				message.what = 4;
				message.arg1 = 4;
				message.obj = path;
				message.sendToTarget();

				Logger.info("--刷新界面");
			}
		} catch (Exception e) {
			Logger.error("FileUploadInit 出错");
			e.printStackTrace();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the umid that onCreate stored for the open conversation.
		app.currentMessageUmid = 0;
	}

	@Override
	public void onLowMemory() {
		ToastUtil.showShortToast(context, "内存过低！");
		super.onLowMemory();
	}

	/**
	 * A fixed pool of 25 threads created with the activity; every send method submits here, and
	 * tasks beyond 25 wait in its queue.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(25);// 创建固定大小的线程池

	/**
	 * Assigned by initPopupWindow; setRecordVolume uses it only while the popup is showing.
	 */
	TextView tvRecordState;

	/**
	 * Initialized with the fields, so it exists when onCreate attaches it to the voice message
	 * button.
	 */
	View.OnTouchListener leaveTouchListener = new VoiceRecordTouchListener(this);
}
