/*
 * Shows the members of one circle and keeps a local copy of them in step with the server. onCreate
 * reads the circle id, name, version, type and user type from the intent. It shows members cached
 * in the local member database, then always asks the server for the list at the stored version.
 * Member, repair and apply replies come in through listener maps keyed by the simple class name,
 * and each reply becomes a numbered handler message. onMembersLoaded rewrites the cache only when
 * the cache is empty or the server's version is newer. The side letter bar jumps the list to the
 * first member whose code, in pinyin, starts with the touched letter.
 */
package cn.beldano.um2.ui.circle;

import android.app.ProgressDialog;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CircleMemberAdapter;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.file.ApplyMessageDao;
import cn.beldano.um2.data.store.CircleMemberDb;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.protocol.circle.CircleApplyListener;
import cn.beldano.um2.protocol.circle.CircleApplyProtocol;
import cn.beldano.um2.protocol.circle.CircleMemberListener;
import cn.beldano.um2.protocol.circle.CircleMemberRequest;
import cn.beldano.um2.protocol.circle.RepairCircleMemberListener;
import cn.beldano.um2.protocol.circle.RepairCircleMemberProtocol;
import cn.beldano.um2.service.Listener;
import cn.beldano.um2.toolKits.PersonalInfoUtil;
import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.MessageCallback;
import cn.beldano.um2.toolKits.MySideBar;
import cn.beldano.um2.toolKits.PinyinHelper;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.InviteBarHolder;
import cn.beldano.um2.ui.view.MemberFooterView;
import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class Circle_Member_List extends BaseActivity implements CircleApplyListener,CircleMemberListener,RepairCircleMemberListener,Listener,MessageCallback{
	
	TitleBar titleBar;
	public ListView memberListView;
	public CircleMemberAdapter adapter;
	public InviteBarHolder memberBar;
	/**
	 * circleVersion is sent with the member request, and onMembersLoaded compares the reply's
	 * version against it.
	 */
	int circleId,circleVersion,circleType,userType;
	boolean typeFlag = true;
	String circleName;
	ProgressDialog progressDialog;
	MemberFooterView footerView;
	LinearLayout inviteLayout;
	/**
	 * Starts as an empty list in onCreate. It is then replaced by database query results, or by a
	 * new empty list when the server reports an emptied circle.
	 */
	List members;
	
	/**
	 * onCreate and onResume set this and onPause clears it. onResume uses null to decide whether
	 * the listeners must be registered again.
	 */
	Circle_Member_List activeInstance;
	Handler handler = new MemberListHandler(this);
	
	private CircleMemberDb circleDao;
	ApplyMessageDao memberDao;
	private MySideBar sideBar;
	TextView letterView;
	/**
	 * Posted on delayHandler to hide the letter overlay 500 ms after the last side-bar touch.
	 */
	private MemberListHideRunnable hideLetterTask = new MemberListHideRunnable(this, (byte) 0);
	private Handler delayHandler = new MemberListBaseHandler(this);
	
	/**
	 * Builds a fresh adapter from the current members. A null or empty list leaves whatever
	 * adapter the list view already has.
	 */
	static void showMembers(Circle_Member_List list) {
		if (list.members != null && list.members.size() > 0) {
			list.adapter = new CircleMemberAdapter(list.context, list.members, list.circleName);
			list.adapter.source = "CircleMemberView";
			list.memberListView.setAdapter(list.adapter);
		}
	}
	
	/**
	 * The phone type comes from the first non-null slot (A, then B, then C) of the contact found
	 * by number. It stays 0 when there is no such contact or slot. For example, mode 1, name "A",
	 * number "100" and note "x" give the content "1:A:100:x".
	 */
	static void sendApplyMessage(Circle_Member_List list, int umid, String name, String number, String note) {
		int phoneType = 0;
		DeviceProfile contact = list.app.findContactByNumber(number);
		if (contact != null) {
			if (contact.getSlotA() != null) {
				phoneType = contact.getSlotA().getMode();
			} else if (contact.getSlotB() != null) {
				phoneType = contact.getSlotB().getMode();
			} else if (contact.getSlotC() != null) {
				phoneType = contact.getSlotC().getMode();
			}
		}
		// content format: phoneType:name:number:note
		String content = phoneType + ":" + name + ":" + number + ":" + note;
		CircleApplyProtocol applyProtocol = list.app.circleApply;
		applyProtocol.sendApplyAddedInCircle(4, umid, content, 0, 0);
		// The local apply record is keyed by the current contact's index together with the target
		// umid and number.
		int myUmid = ContactRegistry.getInstance().getCurrentContact().getIndex();
		list.memberDao.open();
		// queryIdByNumber returns -1 when no record exists. In that case a new record is inserted;
		// otherwise the existing one is updated, so repeated applies keep one row.
		if (list.memberDao.queryIdByNumber(myUmid, umid, number) == -1) {
			list.memberDao.insertApplyMessage(System.currentTimeMillis(), content, number, myUmid, "", 1, 4, list.circleType, umid, "0", 0, "", 3, 0, list.circleName, "");
		} else {
			list.memberDao.updateApplyRecord(umid, myUmid, 4, System.currentTimeMillis(), content, "", number);
		}
		list.memberDao.close();
	}
	
	/**
	 * Formats the typed name, phone and remark into one personal-info string. Empty or null output
	 * only shows a toast and sends nothing. Otherwise it sends a single entry to this circle.
	 */
	static void addMember(Circle_Member_List list, ContactInput input) {
		List contents = new ArrayList();
		List flags = new ArrayList();
		ContactInfo card = new ContactInfo();
		card.setName(input.getName());
		card.setMobile(input.getPhone());
		card.setRemark(input.getContent());
		String content = PersonalInfoUtil.formatPersonalInfo(card, list.context);
		if (content != null && content.length() != 0) {
			contents.add(content);
			flags.add(Integer.valueOf(0));
			RepairCircleMemberProtocol repairProtocol = list.app.repairCircleMember;
			// contents and flags are parallel lists, one flag per entry; here one entry with flag
			// 0.
			repairProtocol.sendRepairCircleMember(0, list.circleId, contents, flags, 0);
			// When the box is checked, the card is also written to the phone's contacts, but only
			// if no contact already has that mobile number.
			if (input.isChecked()) {
				if (ContactUtils.getContactId(list.context, card.getMobile()) == null) {
					ContactUtils.insertContact(list.context, card);
					ToastUtil.showShortToast(list.context, "保存成功");
				} else {
					ToastUtil.showShortToast(list.context, "号码已存在");
				}
			}
		} else {
			ToastUtil.showShortToast(list.context, "内容不能为空");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the database read, so the size checks below have a list when circleId is not
		// positive or the query throws.
		members =  new ArrayList();
		progressDialog = new ProgressDialog(context);
		memberDao = new ApplyMessageDao(context);
		activeInstance = this;
		circleId = getIntent().getIntExtra("circleid", 0);
		circleName = getIntent().getStringExtra("circlename");
		circleVersion = getIntent().getIntExtra("circleversion", 0);
		typeFlag = getIntent().getBooleanExtra("type", true);
		circleType = getIntent().getIntExtra("circletype", 0);
		userType = getIntent().getIntExtra("usertype", -1);
		Logger.debug("usertype:"+userType);
		setContentView(R.layout.circle_member_view);
		inviteLayout = (LinearLayout)findViewById(R.id.member_invate);
		
		app.circleMember.listeners.put(getSimpleClassName(), this);
		app.repairCircleMember.listeners.put(getSimpleClassName(), this);
		app.circleApply.listeners.put(getSimpleClassName(), this);
		
		letterView = (TextView)findViewById(R.id.tvLetter);
		letterView.setVisibility(View.GONE);
		sideBar = (MySideBar)findViewById(R.id.mySideBarView);
		sideBar.setOnLetterChangedListener(this);
		
		circleDao = new CircleMemberDb(this);
		if( circleId > 0 )
		{
			try {
				circleDao.open();
				members = circleDao.queryMembers(String.valueOf(circleId));
				circleDao.close();
				Logger.info("chat  cmdbList.size"+members.size());
			} catch (Exception e) {
				// Only a SQLException is logged. Any other exception passes silently and members
				// stays empty.
				if (e instanceof SQLException)
					Logger.error("数据库锁定了！");
			}
		}
		
		titleBar = new TitleBar(this);
		
		memberBar = new InviteBarHolder(this);
		
		// The title is the name followed by a small bullet through HTML. String.valueOf turns a
		// missing name into "null".
		Spanned circleName2 = Html.fromHtml(new StringBuilder(String.valueOf(circleName)).append("<font size=\"3\">&nbsp;•</font>").toString());
		titleBar.setTitleText(circleName2);
		
		titleBar.titleView.setOnClickListener(new CircleBoardOpenListener(this));
		
		titleBar.leftButton.setOnClickListener(new MemberListFinishListener(this));
		
		titleBar.setRightButtonBackground(R.drawable.x_bg_btn_circle_chat);
		titleBar.rightButton.setOnClickListener(new MemberListChatListener(this));
		
		MemberInviteClickListener memberInviteListener = new MemberInviteClickListener(this);
		AddFromContactAdminListener addFromContactAdminListener = new AddFromContactAdminListener(this);
		
		// A positive user type gets labelled add and contacts-import buttons. Type 0 gets the
		// recommend listeners with default labels. The default of -1, or any negative value,
		// leaves both buttons without listeners.
		if( userType > 0 )
		{
			memberBar.leftButton.setText("新增成员");
			memberBar.rightButton.setText("通讯录添加");
			memberBar.leftButton.setOnClickListener(memberInviteListener);
			memberBar.rightButton.setOnClickListener(addFromContactAdminListener);
		}
		else if( userType == 0 )
		{
			RecommendClickListener recommendListener = new RecommendClickListener(this);
			AddFromContactMemberListener addFromContactMemberListener = new AddFromContactMemberListener(this);
			memberBar.leftButton.setOnClickListener(recommendListener);
			memberBar.rightButton.setOnClickListener(addFromContactMemberListener);
		}
		
		memberListView = (ListView)findViewById(R.id.list);
		memberListView.setCacheColorHint(0);
		// Cached members show at once. With an empty cache a spinner appears, and a code 3 message
		// is scheduled for 5000 ms later; onMembersLoaded cancels it.
		if( members.size() > 0 )
		{
			adapter = new CircleMemberAdapter(context,members,circleName);
			adapter.source = "CircleMemberView";
			memberListView.setAdapter(adapter);
		}
		else if( members. size() == 0 )
		{
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		 	progressDialog.setMessage("正在获取成员,请稍候...");
		 	progressDialog.setTitle("提示");
		 	progressDialog.show();
		 	// Only the what code is read from this message; sendEmptyMessageDelayed posts a
		 	// separate message with code 3.
		 	Message msg = handler.obtainMessage();
			msg.what = 3;
			handler.sendEmptyMessageDelayed(msg.what, 5000);
        }
		
		CircleMemberRequest circleMemberRequest = app.circleMember;
		// The server is asked even when the cache has members, so the version comparison in
		// onMembersLoaded decides whether the cache is refreshed.
		circleMemberRequest.requestMembers(circleId, circleVersion);
		
		memberListView.setOnItemClickListener(new MemberItemClickListener2(this));
		memberListView.setOnScrollListener(new MemberListScrollListener(this));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
 
	/**
	 * Returns the first item whose code, in pinyin, starts with the letter, or -1 for no match.
	 */
	private int findPosition(String inputStr) {
		if (adapter == null)
			return -1;
		// This is a linear scan, so the earliest match wins. For example, codes whose pinyin is
		// "an", "bai" and "bo" return 1 for "b".
		for (int i = 0; i < adapter.items.size(); i++) {
			//name 是从Sqlite里面取出的name集合，
			String name = ((InfoBean) adapter.items.get(i)).getCode();
			PinyinHelper pinyinUtil = new PinyinHelper();
			String pinyin = pinyinUtil.toPinyin(name);
			if (pinyin != null
					&& pinyin.startsWith(inputStr))

				return i;
		}
		return -1;
	}

	@Override
	public final void onReset() {
		// A reset is passed to the handler as code 9.
		handler.obtainMessage(9).sendToTarget();
	}

	@Override
	public final void onRepairCircleMember(int result, int circleid, int type) {
		// Replies of type 4 are only logged. For other types, result 0 posts code 0 with the type
		// in arg1, and any non-zero result posts code 1.
		if(type != 4)
		{
			if(result == 0)	//成功
			{
				Logger.debug("result:"+result+" circleid:"+circleid+" type:"+type);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = type;
				msg.sendToTarget();
			}
			else	//失败
			{
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.sendToTarget();
			}
		}
		else
		{
			Logger.debug("result:"+result+" circleid:"+circleid+" type:"+type);
		}
	}

	@Override
	public final void onCircleApply(int result,int circleId,UserBean registerBean,int type,int subType1,String circleName,String circleIntro,int subType2, int typeCode) {
		// Only type 5 replies are handled: results 0 to 4 map to codes 4 to 8. Any other result
		// sends the message with what left at its default of 0.
		if(type == 5)
		{
			Message message = handler.obtainMessage();
			if (result == 0) {
				message.what = 4;
			} else if (result == 1) {
				message.what = 5;
			} else if (result == 2) {
				message.what = 6;
			} else if (result == 3) {
				message.what = 7;
			} else if (result == 4) {
				message.what = 8;
			}
			message.sendToTarget();
		}
		
	}

	@Override
	public final void onMembersLoaded(int result,List mbList,int circleId,int newVersion) {
		// Logs the list size, or "null" when no list came with the reply.
		System.out.println("circle_member_list  result:"+result+" list.size"+(mbList == null ? "null" : String.valueOf(mbList.size()))+"circleId:"+circleId+
                " version:"+newVersion+" this.version:"+circleVersion);
		// Cancels the delayed code 3 message scheduled in onCreate.
		handler.removeMessages(3);
		// For example, with circleVersion 3 and a reply at version 5 holding 10 rows, the cache is
		// deleted, refilled and re-read, then code 2 is posted with the circle id in arg1. At
		// equal versions a non-empty cache is left alone. An empty list clears the cache only when
		// the version is newer.
		if (result==0 && mbList != null && circleDao != null)
		{
			try{
				if(mbList.size() > 0){
				if((members.size() == 0 || circleVersion<newVersion)){
				//删除该群内所有成员相关的记录
				circleDao.open();
				circleDao.deleteByCircle(circleId);
				circleDao.insertMembers(mbList);
				// Re-reads by the activity's own circleId, while the delete and insert above use
				// the circleId from the reply.
				members = circleDao.queryMembers(String.valueOf(this.circleId)); // 更新members 列表内容
				circleDao.close();
                Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.arg1 = circleId;
				msg.sendToTarget();
				}
				}else if(mbList.size() == 0){
					if(circleVersion<newVersion){
				//删除该群内所有成员相关的记录
				circleDao.open();
				circleDao.deleteByCircle(circleId);
				circleDao.close();
				//更新该群成员列表
				members = new ArrayList();
                Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.arg1 = circleId;
				msg.sendToTarget();
					}
				}
			}catch(Exception e ){
			}
			// Set after any successful reply with a list, even if the database steps threw. A
			// later reply at the same version then leaves the cache unchanged.
			circleVersion = newVersion;
		}
	}

	@Override
	public final void onResult(String s) {
		letterView.setText(s);
		letterView.setVisibility(View.VISIBLE);
		// Removing the pending hide task first means that only the latest touch's 500 ms delay
		// hides the overlay.
		delayHandler.removeCallbacks(hideLetterTask);
		delayHandler.postDelayed(hideLetterTask, 500);
		// findPosition runs twice here; a result of -1 (no match) never moves the list.
		if (findPosition(s) >= 0) {
			int position = findPosition(s);
			Log.i("coder", "position:" + position);
			memberListView.setSelection(position);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Any exception from close is ignored. Setting circleDao to null makes onMembersLoaded
		// skip all database work for replies that arrive after destroy.
		if( circleDao != null )
		{
			try{
				circleDao.close();
			}catch(Exception e){
				
			}
		}
		circleDao = null;
		app.iconLoader.listeners.remove(getSimpleClassName());
        app.repairCircleMember.listeners.remove(getSimpleClassName());
        app.circleMember.listeners.remove(getSimpleClassName());
        app.circleApply.listeners.remove(getSimpleClassName());
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Marks the activity as paused and takes it out of the three protocol listener maps.
		activeInstance = null;
		app.repairCircleMember.listeners.remove(getSimpleClassName());
        app.circleMember.listeners.remove(getSimpleClassName());
        app.circleApply.listeners.remove(getSimpleClassName());
		super.onPause();
	}
 
	@Override
	protected void onResume() {
		// The first resume after onCreate finds activeInstance set and skips this, because
		// onCreate already registered. Only resumes after onPause register again, and these also
		// add the icon loader listener.
		if( activeInstance == null )
		{
			activeInstance = this;
			app.iconLoader.listeners.put(getSimpleClassName(), this);			
			app.circleMember.listeners.put(getSimpleClassName(), this);
			app.repairCircleMember.listeners.put(getSimpleClassName(), this);
			app.circleApply.listeners.put(getSimpleClassName(), this);
		}
		super.onResume();
	}
	
}
