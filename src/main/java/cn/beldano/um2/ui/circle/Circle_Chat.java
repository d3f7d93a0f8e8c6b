/*
 * Runs the chat screen for one circle or discussion group, identified by the "circleid" extra.
 * Circle details come from CircleDao, falling back to intent extras when the row is missing or the
 * id is 0. Messages are read from CircleMessageDb into a new ChatAdapter on each refresh. While in
 * the foreground the screen is registered under "Circle_Chat" for member and message callbacks,
 * which post to ChatMessageHandler for UI updates. The static activeChat points at the instance
 * created or resumed most recently and is cleared in onDestroy, which lets other screens such as
 * the circle board finish it.
 */
package cn.beldano.um2.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.ChatAdapter;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.file.CircleMessageDb;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.data.store.CircleMemberDb;
import cn.beldano.um2.protocol.circle.CircleMemberListener;
import cn.beldano.um2.protocol.circle.CircleMessageListener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class Circle_Chat extends Activity implements CircleMessageListener, CircleMemberListener{
	
	Context context = this;
	public static Circle_Chat activeChat;
	MyApp app;
	TextView leftButton;
	ToggleButton rightToggle;
	TextView titleText;
	TextView subtitleText;
	ListView messageList;
	ChatAdapter messageAdapter;
	EditText messageInput;
	Button sendButton;
	ImageButton faceButton;
	GridView expressionGrid;
	ClipboardManager clipboardManager;
	InputMethodManager inputMethodManager ;
	CircleMessageDb chatDao ;
	int circleId;
	CircleDao circleInfoDao;
	long timestamp;
	boolean isCircleMode;	
	CircleMemberDb circleMemberDao;	
	/**
	 * Member-list version last applied. onMembersLoaded accepts only a larger one, unless messages
	 * is still empty.
	 */
	int circleVersion;
	int circleType;
	int userType;
	int pendingCount = 0;
	private Object lock = new Object();	
	String circleName="";
	boolean expressionShown=false;
	boolean sending=false;
	/**
	 * Filled with member rows from queryMembers in onMembersLoaded. While it is empty, any member
	 * load is applied regardless of version.
	 */
	List messages = new ArrayList();
	
	Handler handler = new ChatMessageHandler(this);
	
	/**
	 * Started on a new thread from onCreate only when the loadType extra is 1.
	 */
	Runnable loadRunnable = new ChatDelayedRefreshRunnable(this);
	PopupWindow.OnDismissListener dismissListener = new ChatPopupDismissListener(this);
	
					
	/**
	 * Needs messageInput's window token, so it must run while the view is still attached;
	 * onBackPressed calls it before super for that reason.
	 */
	public final void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(messageInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Each call starts a new HideProgressTask for the given circle, inside a block synchronized on
	 * lock.
	 */
	public final void loadMessages(int circleId) {
		synchronized (lock) {
			new HideProgressTask(this, (byte) 0).execute(new Integer[] { Integer.valueOf(circleId) });
		}
	}

	@Override
	public final void onCircleMessage(int umid, int circleid, int result, int tag,
			int what, String value) {
		System.out.println("chat result:" + umid + " circleid:" + circleid
				+ " packid:" + result + "type:" + tag);
		// Only tag 2 is forwarded, with umid in arg1 and the value logged as packid in arg2; all
		// other tags are ignored.
		if (tag == 2) {
			Message msg = handler.obtainMessage();
			msg.arg1 = umid;
			msg.arg2 = result;
			msg.sendToTarget();
		}
	}

	@Override
	public final void onMembersLoaded(int result, List members, int tag, int umid) {
		System.out.println("circle_chat" + "  result:" + result
				+ " list.size" + (members == null ? "null" : String.valueOf(members.size())) + "circleId:" + tag
				+ " version:" + umid + " this.version:" + this.circleVersion);
		if (result == 0 && members != null) {		
			try {
				// Example: with circleVersion 3, an update with umid 5 is applied and
				// circleVersion becomes 5. An update with umid 3 is skipped unless no members have
				// been loaded yet.
				if ((circleMemberDao != null)
						&& ((circleVersion < umid) || (this.messages.size() == 0))) {
					this.circleMemberDao.open();
					if(members.size()>0){
						this.circleMemberDao.deleteByCircle(tag);
						this.circleMemberDao.insertMembers(members);
					}else{
						if (members.size() == 0) {
							this.circleMemberDao.deleteByCircle(tag);
						}						
					}
					
					// Re-reads members for this screen's circle, which need not equal tag, then
					// posts arg1 2 with tag in arg2.
					this.messages = this.circleMemberDao.queryMembers(String.valueOf(circleId));
					this.circleMemberDao.close();
					circleVersion = umid;
					Message hmsg = handler.obtainMessage();
					hmsg.arg1 = 2;
					hmsg.arg2 = tag;
					hmsg.sendToTarget();
				}
			} catch (Exception localException) {
			}
		}
	}

	public final void refreshMessageList(boolean refresh) {
		// Circle id 0, the default when the extra is absent, loads nothing and leaves the list
		// without an adapter.
		if (circleId > 0) {
			chatDao.open();
			// With refresh true, the circle's messages are first marked read for the current
			// contact, so the list is built after the read state has changed.
			if (refresh)
				chatDao.markCircleMessagesRead(circleId, ContactRegistry
						.getInstance().getCurrentContact().getIndex());
			List messages = chatDao.getMessagesByCircle(circleId);
			chatDao.close();

			// A fresh adapter is built from the latest rows on every call, with activeChat as its
			// context.
			messageAdapter = new ChatAdapter(activeChat, messages);
			messageList.setAdapter(messageAdapter);
		}
	}
	
	@Override
	public void onBackPressed() {
		hideKeyboard();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = MyApp.instance;
		activeChat = this;
		// Marks this screen as the app's current activity on creation only; onResume does not set
		// it again.
		MyApp.currentActivity = this;
		
		isCircleMode=getIntent().getBooleanExtra("mode", true);
		chatDao = new CircleMessageDb(context);
		circleMemberDao = new CircleMemberDb(context);		
		circleInfoDao= new CircleDao(context);
		
		setContentView(R.layout.circle_chat);
		inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		
		circleId = getIntent().getIntExtra("circleid", 0);
		
		circleInfoDao.open();
		CircleBean circleBean=circleInfoDao.queryCircle(circleId);
		circleInfoDao.close();
		
		Logger.error("circleid="+circleId);
		if(circleBean!=null){
			Logger.error("CircleBean="+circleBean.toString());
		}else{
			Logger.error("CircleBean=null");
		}
		
		// Extras are used when the circle is not stored locally or the id is 0. In that case
		// usertype defaults to -1 and circleversion to 0.
		if(circleBean==null || circleId==0){
			this.circleName=getIntent().getStringExtra("circlename");
			this.circleVersion=getIntent().getIntExtra("circleversion",0);
			this.circleType=getIntent().getIntExtra("circletype", 0);
			this.userType=getIntent().getIntExtra("usertype", -1);
		}else{
			this.circleName=circleBean.getCircleName();
			this.circleVersion=circleBean.getVersion();
			this.circleType=circleBean.getCircleType();
			this.userType=circleBean.getUserType();
						
		}
		
		app.circleMember.listeners.put("Circle_Chat", this);
		app.circleMessage.listeners.put("Circle_Chat", this);

		leftButton = (TextView) findViewById(R.id.titlebar_left_button);
		rightToggle = (ToggleButton) findViewById(R.id.titlebar_right_button);
		titleText = (TextView) findViewById(R.id.big_title);
		subtitleText = (TextView)findViewById(R.id.small_title);
		subtitleText.setText("ID:" + String.valueOf(circleId));
		messageInput = (EditText) findViewById(R.id.message_text);
		sendButton = (Button) findViewById(R.id.circle_chat_send);
		messageList = (ListView) findViewById(R.id.loglist);
		String titleStr = circleName
				+ "<font size=\"3\">&nbsp;•</font>";
		Spanned spannedTitle = Html.fromHtml(titleStr);
		
		// In circle mode the title shows the name plus a small bullet and opens the board when
		// tapped. A discussion group shows the bare name with no tap action and uses a different
		// toggle background.
		if(this.isCircleMode){
			titleText.setOnClickListener(new ChatOpenBoardClickListener(this));
			titleText.setText(spannedTitle);
		}else{
			titleText.setText(circleName);
			rightToggle.setBackgroundResource(R.drawable.x_bg_temp_chat);
		}
		
		messageList.setDivider(null);
		
		// Must follow the messageList lookup. Passing true marks this circle's messages read as
		// the screen opens.
		refreshMessageList(true);
		
		messageList.setCacheColorHint(0);		
		
		messageList.setOnItemLongClickListener(new ChatMessageLongClickListener(this));
		
		expressionGrid = (GridView) findViewById(R.id.chat_expression);
		faceButton = (ImageButton) findViewById(R.id.message_face);
		faceButton.setOnClickListener(new ChatEmojiToggleClickListener(this));
		
		leftButton.setOnClickListener(new ChatBackClickListener(this));
		
		rightToggle.setOnClickListener(new ChatMemberListClickListener(this));
		
		messageInput.addTextChangedListener(new ChatInputWatcher(this));
		
		ToastUtil.setViewBackground(sendButton, R.drawable.send_sms_image_pressed);

		sendButton.setOnClickListener(new ChatSendClickListener(this));
		
		messageList.setOnScrollListener(new ChatScrollListener(this));

		expressionGrid.setVisibility(View.GONE);
		messageInput.setOnClickListener(new ChatInputFocusListener(this));
		
		SimpleAdapter simpleAdpter = new SimpleAdapter(
				context, app.expressionList, R.layout.expressionitem,
				new String[] { "expressionImage", "expressionDescription" },
				new int[] { R.id.expressionIV_expressionItem,
						R.id.expressionItem_description });

		expressionGrid.setAdapter(simpleAdpter);
		expressionGrid.setOnItemClickListener(new ExpressionItemClickListener(this));

		messageInput.setFocusableInTouchMode(true);
		messageInput.setFocusable(true);
		messageInput.requestFocus();

		// Members are fetched only when the local table has none for this circle, and the request
		// passes circleVersion.
		if (circleId > 0) {
			circleMemberDao.open();
			if (!circleMemberDao.hasCircle(circleId))
				app.circleMember.requestMembers(circleId, circleVersion);
			circleMemberDao.close();
		}
		int loadtype = getIntent().getIntExtra("loadType", 0);
		if (loadtype == 1)
			new Thread(loadRunnable).start();

		// Keeps the keyboard hidden on entry, even though messageInput requested focus above.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onDestroy() {
		if (this.chatDao != null)
			try {
				this.chatDao.close();
			} catch (Exception localException) {
			}
		app.circleMember.listeners.remove("Circle_Chat");
		app.circleMessage.listeners.remove("Circle_Chat");
		this.messageAdapter = null;
		this.lock = null;
		this.inputMethodManager = null;
		this.chatDao = null;
		// Cleared unconditionally, so Circle_Board_New.closeChatActivity finds no chat after this
		// point.
		activeChat = null;
		this.clipboardManager = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		app.circleMember.listeners.remove("Circle_Chat");
		app.circleMessage.listeners.remove("Circle_Chat");
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Re-registered here because onPause removes both listeners, and activeChat is reclaimed
		// in case another chat instance set it.
		activeChat = this;
		app.circleMember.listeners.put("Circle_Chat", this);
		app.circleMessage.listeners.put("Circle_Chat", this);
		super.onResume();
	}
}
