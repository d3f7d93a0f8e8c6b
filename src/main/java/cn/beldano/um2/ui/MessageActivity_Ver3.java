/*
 * Builds the conversation list and keeps it in step with the message and circle stores.
 * loadMessages reads MessageDao rows into CallRecord2 objects in messageList. It then adds a
 * state-800 secretary row if none exists, an enterprise notice row in enterprise mode, and one row
 * per circle or group through addCircleMessages, sorts the list and posts handler message 0. The
 * show* methods copy a flag-filtered subset into displayList, which refreshAdapter binds to a new
 * adapter. onResume and onCircleListLoaded post handler message 3, and the static instance field
 * plus the "MessageActivity" listener keys are set on resume or create and dropped on pause or
 * destroy.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.MessageListAdapter2;
import cn.beldano.um2.data.CallRecord2;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MessageDao;
import cn.beldano.um2.data.MessageDetailDao;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.notice.ENoticeMsgBean;
import cn.beldano.um2.data.file.CircleMessageDb;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.data.store.CircleRecord;
import cn.beldano.um2.protocol.circle.CircleListListener;
import cn.beldano.um2.protocol.circle.CircleListRequest;
import cn.beldano.um2.service.Listener;
import cn.beldano.um2.toolKits.CallRecordComparator;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.MenuDialog;
import cn.beldano.um2.ui.view.MessagePopupMenu;
import cn.beldano.um2.ui.view.TitleBar;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MessageActivity_Ver3 extends BaseActivity implements CircleListListener, Listener{

	private ListView listView;
	
	/**
	 * Every row built by loadMessages, sorted; loadMessages only appends to it and never clears
	 * it.
	 */
	ArrayList messageList;
	/**
	 * The subset of messageList picked by the last show* call; refreshAdapter hands this list to
	 * the adapter.
	 */
	ArrayList displayList;
	public MessageListAdapter2 adapter;
	/**
	 * Index into dropdown.items, also passed to showAt; 3 is the notice tab.
	 */
	int selectedTab = 0;
	/**
	 * Starts at -1 and becomes 0 only when a successful circle list reply reports zero entries.
	 */
	int circleState = -1;
	TitleBar titleBar;
	
	MessagePopupMenu dropdown;
	private CircleDao circleDb;
	MessageDao messageDb;


	
	/**
	 * Reassigned by each loadMessages call and closed at its end.
	 */
	Cursor cursor;

	public boolean initialized = true;
	
	CircleMessageDb circleChatDb;



	/**
	 * Set in onCreate and again in onResume when null, cleared in onPause and onDestroy, so it is
	 * non-null only while this activity is resumed.
	 */
	public static MessageActivity_Ver3 instance;

	/**
	 * Rebuilds all rows on the given activity in a fixed order: conversations, secretary,
	 * enterprise notice, circles, then sort. Both databases are opened and closed inside the call.
	 */
	static void loadMessages(MessageActivity_Ver3 ver){
		// the notice tab is only available in enterprise mode
		if(!ver.app.enterpriseMode && ver.selectedTab == 3){
			ver.selectedTab = 0;
			ver.updateDropdownTitle(false);
		}
		ver.messageDb.open();
		ver.cursor = ver.messageDb.queryAll();
		// An empty or null cursor adds no conversation rows, and the secretary and circle rows are
		// still added below.
		if(ver.cursor != null && ver.cursor.getCount() > 0){
			ver.cursor.moveToFirst();
			int count = ver.cursor.getCount();
			for(int i = 0; i < count; i++){
				CallRecord2 record = new CallRecord2();
				// Columns land in setters whose names differ: unreadNum goes to umid, lastContent
				// to remark, lastDate to endTime, messagelastStatus to duration, date to
				// startTime, umid to state and messagelogtype to flag. The filters and the 800
				// check read these getters, so state carries the umid column and flag the log
				// type.
				record.setId(ver.cursor.getInt(ver.cursor.getColumnIndex("_id")));
				record.setName(ver.cursor.getString(ver.cursor.getColumnIndex("name")));
				record.setNumber(ver.cursor.getString(ver.cursor.getColumnIndex("number")));
				record.setUmid(ver.cursor.getInt(ver.cursor.getColumnIndex("unreadNum")));
				record.setRemark(ver.cursor.getString(ver.cursor.getColumnIndex("lastContent")));
				record.setEndTime(ver.cursor.getLong(ver.cursor.getColumnIndex("lastDate")));
				record.setDuration(ver.cursor.getInt(ver.cursor.getColumnIndex("messagelastStatus")));
				record.setStartTime(ver.cursor.getLong(ver.cursor.getColumnIndex("date")));
				record.setState(ver.cursor.getInt(ver.cursor.getColumnIndex("umid")));
				record.setFlag(ver.cursor.getInt(ver.cursor.getColumnIndex("messagelogtype")));
				ver.messageList.add(record);
				ver.cursor.moveToNext();
			}
		}
		ver.messageDb.close();
		ver.cursor.close();
		
		// the UM secretary entry is marked with state 800
		boolean hasSecretary = false;
		for(Iterator iterator = ver.messageList.iterator(); iterator.hasNext();){
			if(((CallRecord2) iterator.next()).getState() == 800){
				hasSecretary = true;
				break;
			}
		}
		if(!hasSecretary){
			// The added secretary row gets flag -1, which only showPrivateMessages admits. Its end
			// time is now, so it sorts as freshly active.
			CallRecord2 secretary = new CallRecord2();
			secretary.setFlag(-1);
			secretary.setName("UM小秘书");
			secretary.setState(800);
			secretary.setNumber(ver.app.noticeNumber);
			secretary.setEndTime(System.currentTimeMillis());
			ver.messageList.add(secretary);
		}
		
		if(MyApp.instance.enterpriseMode && MyApp.instance.enterpriseInfo != null){
			CallRecord2 notice = new CallRecord2();
			// Flag 5 places this row only in showNoticeMessages.
			notice.setFlag(5);
			notice.setName(MyApp.instance.enterpriseInfo.getShortname() + "通知");
			List notices = MyApp.database.findAllByWhere(ENoticeMsgBean.class, "orgId==" + MyApp.instance.enterpriseInfo.getOrgId());
			int unread = 0;
			// Every notice for the organisation is scanned, so the unread total covers all of
			// them. For example, three notices with two unread give umid 2.
			for(Iterator iterator = notices.iterator(); iterator.hasNext();){
				ENoticeMsgBean noticeBean = (ENoticeMsgBean) iterator.next();
				if(noticeBean.getUnRead()){
					unread++;
				}
			}
			if(notices.size() > 0){
				// The last element in the returned order supplies the preview text and the time.
				ENoticeMsgBean last = (ENoticeMsgBean) notices.get(notices.size() - 1);
				notice.setUmid(unread);
				notice.setRemark("" + last.getContent());
				try{
					// The time goes through a string and back. If either step throws, the stack
					// trace is printed and neither time is set on this row.
					Date date = StringUtils.parseDate(StringUtils.toDateString(last.getTime()));
					notice.setStartTime(date.getTime());
					notice.setEndTime(date.getTime());
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				// With no notices both times are now and the unread count is left unset.
				long now = System.currentTimeMillis();
				notice.setStartTime(now);
				notice.setEndTime(now);
			}
			ver.messageList.add(notice);
		}
		
		// Circle rows are added before sorting so the comparator places them among the
		// conversations.
		ver.addCircleMessages();
		CallRecordComparator comparator = new CallRecordComparator();
		Collections.sort(ver.messageList, comparator);
		// Message 0 tells the handler that messageList is complete.
		ver.handler.obtainMessage(0).sendToTarget();
	}
	
	/**
	 * Appends one CallRecord2 per circle or group. The unread counts and last dates come from
	 * CircleMessageDb summaries, and the names and ids come from CircleDao.
	 */
	final void addCircleMessages(){
		//add circle messages:
		circleChatDb.open();
		List chatList = circleChatDb.getCircleSummaries();
		circleChatDb.close();
		Logger.error("取出圈子聊天内容长度："+chatList.size());
		
		List circleBeans=new ArrayList();
		circleDb.open();
		// With no stored circles, circleBeans stays empty and no circle rows are added.
		boolean has = circleDb.hasCircles();
		if(has){
			//需要获取圈子详情
			circleBeans = circleDb.loadCircleDetails(chatList);
			//获取表中的小组：
			if(app.enterpriseMode){
				// In enterprise mode each valid temporary group copies the last date and unread
				// count from the first summary with the same circle id. A group with no matching
				// summary keeps its own values.
				List circleBeans2 = circleDb.listValidTempGroups();//获取表中的小组。
				for (Iterator iterator = circleBeans2.iterator(); iterator.hasNext();) {
					CircleBean circleBean = (CircleBean) iterator.next();
					//获取最后一次消息的内容：
					for (Iterator iterator3 = chatList.iterator(); iterator3.hasNext();) {
						CircleBean circleBean3 = (CircleBean) iterator3.next();
						if(circleBean.getCircleId()==circleBean3.getCircleId()){
							circleBean.setLastMsgDate(circleBean3.getLastMsgDate());
							circleBean.setUnreadMsgCount(circleBean3.getUnreadMsgCount());
							break;
						}
					}
					circleBeans.add(circleBean);
				}
			}else{
				//删除小组(bigType=1)
				for(Iterator iterator2 = circleBeans.iterator();iterator2.hasNext();){
					CircleBean circleBean = (CircleBean) iterator2.next();
					if(circleBean.getBigType()==1){
						// Removing through the iterator avoids ConcurrentModificationException
						// while dropping bigType 1 entries outside enterprise mode.
						iterator2.remove();
					}
				}
			}
			
		}
		circleDb.close();
		
		for(Iterator i = circleBeans.iterator();i.hasNext();){
			CircleBean bean = (CircleBean) i.next();

			CallRecord2 cc = new CallRecord2();

			
			// Groups (bigType 1) get flag 4 and land in the notice tab. Other circles get flag 3
			// and land in the group tab.
			if(bean.getBigType()==1){
				//小组：
				cc.setFlag(4);
			}else{
				//圈子：
				cc.setFlag(3);
			}
			
			// Replaces the circleChatDb field with a new instance for every bean.
			circleChatDb = new CircleMessageDb(context);
			circleChatDb.open();
			List chat = circleChatDb.getMessagesByCircle(bean.getCircleId());
			circleChatDb.close();
			if(chat.size()>0){
				// The last stored message gives the preview. Empty content or no messages gives an
				// empty remark.
				CircleRecord circleChat = (CircleRecord) chat.get(chat.size()-1);
				if(StringUtils.isNotEmpty(circleChat.getContent())){
					cc.setRemark(circleChat.getContent());
				}else{
					cc.setRemark("");
				}
			}else{
				cc.setRemark("");
			}
			
			// The last message time is the row's end time; zero or less falls back to now.
			if(bean.getLastMsgDate()>0){
				cc.setEndTime(bean.getLastMsgDate());
			}else{
				cc.setEndTime(System.currentTimeMillis());
			}

			cc.setName(bean.getCircleName());
			cc.setUmid(bean.getUnreadMsgCount());
			// state carries the circle id for these rows.
			cc.setState(bean.getCircleId());
			messageList.add(cc);
		}	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		messageList = new ArrayList();
		displayList = new ArrayList();
		
		// A positive missed count is reset to zero and stored under "missedMessageNum" in
		// "UM2config" before MainActivity.instance.startTask runs.
		if(app.missedMessageNum>0){
			app.missedMessageNum = 0;
			SharedPreferences setting = getSharedPreferences("UM2config", 0);
			SharedPreferences.Editor e = setting.edit();
			e.putInt("missedMessageNum", app.missedMessageNum);
			e.commit();
			MainActivity.instance.startTask();
		}
		
		instance = this;
		
		MessageActivity_Ver3.this.setContentView(R.layout.message_ver3);
		
		// Both registries key this activity as "MessageActivity", so a later put under that key
		// replaces it.
		app.circleList.listeners.put("MessageActivity", this);
		app.iconLoader.listeners.put("MessageActivity", this);
		
		messageDb = new MessageDao(MessageActivity_Ver3.this);
		
		circleChatDb = new CircleMessageDb(MessageActivity_Ver3.this);
		circleDb = new CircleDao(MessageActivity_Ver3.this);
		
		listView = (ListView) findViewById(R.id.messageList_message);
		listView.setOnItemClickListener(new MessageItemClickListener2(this));
		listView.setOnItemLongClickListener(new MessageItemLongClickListener2(this));
		
		dropdown = new MessagePopupMenu(context);
		titleBar = new TitleBar(MessageActivity_Ver3.this);
		titleBar.titleView.setOnClickListener(new MessageViewClickListener(this));
		
		titleBar.setLeftButtonVisible(false);
		titleBar.rightButton.setBackgroundResource(R.drawable.x_create_message_image);
		// Reads dropdown and titleBar, so it must come after both are created.
		updateDropdownTitle(false);
		titleBar.rightButton.setOnClickListener(new NewMessageClickListener(this));
	}

	@Override
	public final void onReset(){
		// Resets are forwarded to the handler as message 4.
		handler.obtainMessage(4).sendToTarget();	
	}
	/**
	 * Created with the activity object, before onCreate, so the handler exists for any early post.
	 */
	Handler handler = new MessageActivityHandler(this);

	/** Reloads the conversations (handler message 3), for UMService when a message arrives. */
	public final void reloadAsync(){
		handler.obtainMessage(3).sendToTarget();
	}
	
	
	@Override
	public final void onCircleListLoaded(int result, int AllListSize,List circleList) {
		Logger.warn("result:"+result+" list.size:"+AllListSize+" circleList isnull:" + (circleList==null));
		try{
			if(result == 0){
				if(circleList != null && AllListSize > 0){
					circleDb.open();
					circleDb.saveCircles(circleList);
					circleDb.close();
				}else{
					if(AllListSize == 0){
						circleState = 0;
					}
				}
				handler.obtainMessage(3).sendToTarget();
			}
		}catch(Exception e){
        	
        }	
	}

	
	/**
	 * If the name differs from the umid's decimal text, it is stored as the address. Otherwise the
	 * ContactRegistry label is stored when it is non-empty; for example, umid 1024 with name
	 * "1024" uses the label.
	 */
	public final void saveSessionName(int sessionUmId, String name){
		if(!(new StringBuilder(String.valueOf(sessionUmId)).toString()).equals(name)){
			MessageDetailDao mdd = new MessageDetailDao(context);
			mdd.open();
			mdd.updateAddressByUmid(name, sessionUmId);
			mdd.close();
		}else{
			ChoiceSetting deviceProfile = ContactRegistry.getInstance().findByUmid(sessionUmId);
			if(deviceProfile != null){
				String deviceName = deviceProfile.getLabel();
				if(deviceName != null && deviceName.length() >0){
					MessageDetailDao mdd = new MessageDetailDao(context);
					mdd.open();
					mdd.updateAddressByUmid(deviceName, sessionUmId);
					mdd.close();
				}
			}
		}
	}
	
	final void showPopupMenu(View V){
		// Builds a fresh menu each time and shows the ▲ arrow while it is open.
		dropdown = new MessagePopupMenu(context);
		dropdown.setListener(new MessageTopMenuListener(this));
		updateDropdownTitle(true);
		dropdown.showAt(V, selectedTab);
	}

	public final void confirmDeleteMessage(CallRecord2 msg, final boolean isNormalMsg) {
		Logger.error("getMsgType:"+msg.getFlag()+",isNormalMsg:"+isNormalMsg);
		// The secretary row (state 800) can never be deleted.
		if(msg.getState()==800)
			return;
		
		DeleteMessageDialogListener dialogListener = new DeleteMessageDialogListener(this,msg);
		// Both listeners are built, but isNormalMsg picks which one the confirm button gets.
		DeleteCircleDialogListener dialogListener2 = new DeleteCircleDialogListener(this,msg);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		if(isNormalMsg){
			builder.setMessage("确定删除与“"+msg.getName()+"”的会话？");
			builder.setPositiveButton(R.string.confirm, dialogListener);
		}else{
			builder.setMessage("确定删除“"+msg.getName()+"”圈子的会话？");
			builder.setPositiveButton(R.string.confirm, dialogListener2);
		}
		
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}
	
	public final void saveMessageText(String tag){	
		messageDb.open();
		// Clears the unread count for the conversation whose number is tag.
		messageDb.clearUnreadByNumber(tag);
		messageDb.close();
	}	

	public final void updateDropdownTitle(boolean flag){
		// true shows ▲ (menu open) and false shows ▼. The arrow is appended to the item text at
		// selectedTab, which must be a valid index into dropdown.items.
		String tag = flag ? "▲" : "▼";
		String menuItem = (String) dropdown.items.get(selectedTab);
		String tab = new StringBuilder(String.valueOf(menuItem)).append(tag).toString();
		titleBar.setTitleText(tab);
	}
	
	
	public final void showAllMessages(){
		displayList.clear();
		for(Iterator iterator1 = messageList.iterator(); iterator1.hasNext();){
			CallRecord2 msg = (CallRecord2)iterator1.next();
			displayList.add(msg);
		}
	}

	public final void showPrivateMessages(){
		displayList.clear();
		for(Iterator iterator = messageList.iterator(); iterator.hasNext();){
			CallRecord2 msg = (CallRecord2)iterator.next();
			// The private tab takes flags -1, 1 and 2 plus the secretary row.
			if(msg.getFlag() == -1 || msg.getFlag() == 1 || msg.getFlag() == 2 || msg.getState()==800){
				displayList.add(msg);
			}
		}
	}
	
	public final void showGroupMessages(){
		displayList.clear();
		for(Iterator iterator = messageList.iterator(); iterator.hasNext();){
			CallRecord2 msg = (CallRecord2)iterator.next();
			// The group tab takes flags 0 and 3 but excludes the secretary row.
			if((msg.getFlag() == 0 || msg.getFlag() == 3) && msg.getState()!=800){
				displayList.add(msg);
			}
		}
	}
	
	public final void showNoticeMessages(){
		displayList.clear();
		for(Iterator iterator = messageList.iterator(); iterator.hasNext();){
			CallRecord2 msg = (CallRecord2)iterator.next();
			// The notice tab takes groups (flag 4) and the enterprise notice row (flag 5).
			if(msg.getFlag() == 4 || msg.getFlag() == 5){
				displayList.add(msg);
			}
		}		
	}
	
	public final void refreshAdapter(){
		// A new adapter is built on each call, so a show* method must fill displayList first.
		adapter = new MessageListAdapter2(context,displayList);
		listView.setAdapter(adapter);
	}
	
	
	@Override
	public void onBackPressed() 
	{
		ToastUtil.showExitDialog(context);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.iconLoader.listeners.remove("MessageActivity");
		instance = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK)
		{
			// The back key is consumed here and does not reach super.onKeyDown.
			ToastUtil.handleBackPress(MessageActivity_Ver3.this);
			return true;
		}else if(event.getKeyCode()==KeyEvent.KEYCODE_MENU){
			// The menu key opens MenuDialog. If that throws, the method returns false; otherwise
			// it falls through to super.
			try{
				Logger.info("KeyEvent.KEYCODE_MENU");
				MenuDialog md = new MenuDialog(context);
				md.buildDialog();
				md.dialog.show();
			}catch(Exception e){
				Logger.info("KeyEvent.KEYCODE_MENU Exception");
				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		Log.v("mylog","message onPause");
		super.onPause();
		// Only the circleList registration is dropped here; the iconLoader one stays until
		// onDestroy.
		app.circleList.listeners.remove("MessageActivity");
		instance = null;
		
		if(app.analyticsMode==0){
			// Runs only when analyticsMode is 0, paired with the b call in onResume.
			com.c.a.a_2.a(MessageActivity_Ver3.this);
		}
	}
	

	@Override
	protected void onResume() {
		Log.v("mylog","MessageActivity onResume");
		super.onResume();
		if(app.analyticsMode==0){
			com.c.a.a_2.b(MessageActivity_Ver3.this);
		}
		MyApp.currentActivity = this;
		
		// instance is null after onPause, so this re-registers both listeners. On the first resume
		// after onCreate it is already set and this block is skipped.
		if(instance == null){
			instance = this;
			app.circleList.listeners.put("MessageActivity", this);
			app.iconLoader.listeners.put("MessageActivity", this);
		}
		
		app.pendingNotices = 0;
		// Both replies return through onCircleListLoaded, which saves them and posts message 3
		// again.
		CircleListRequest.requestCircleList(0,0);
		
		if(app.enterpriseMode){
			CircleListRequest.requestCircleList(1,0);
		}
		
		// Reloads at once from stored data without waiting for the circle list replies.
		handler.obtainMessage(3).sendToTarget();
	}

	
	
	

}
