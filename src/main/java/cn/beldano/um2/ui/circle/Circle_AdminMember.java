/*
 * Shows the members of one circle and lets the user add, edit, remove or recommend them, using
 * intent extras for the circle id, role and mode. The member list is read from the local
 * CircleMemberDb table first, and a server request is made when that table is empty or its size
 * differs from the expected user count. Server replies come back through the listener callbacks,
 * which update the database and post message codes to messageHandler rather than touching views
 * directly. The activity registers itself with the three request objects under its class name in
 * onCreate and onResume, and removes itself in onPause and onDestroy. The static instance field
 * marks whether that registration is currently in place.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CircleMemberAdapter2;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.file.ApplyMessageDao;
import cn.beldano.um2.data.store.CircleDao;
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
import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.LoadingDialog;
import cn.beldano.um2.ui.view.MemberFooterView;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class Circle_AdminMember extends BaseActivity implements CircleApplyListener, CircleMemberListener, RepairCircleMemberListener, Listener,MessageCallback {

	/**
	 * Set in onCreate and in onResume, and cleared in onPause and onDestroy; onResume uses null
	 * here to decide whether to re-register and refetch.
	 */
	static Circle_AdminMember instance;
	
	ApplyMessageDao circleDb ;
	
	/**
	 * Read from the "mode" extra, defaulting to true; when false, onCreate hides the select bar.
	 */
	public boolean editMode;	// 编辑或者查看模式 true为编辑，false为查看；
	
	TitleBar topBar;
	Button addButton;
	Button addFromContactsButton;
	
	ListView memberList;
	public CircleMemberAdapter2 memberAdapter;
	MemberFooterView actionDialog;
	
	/**
	 * Passed into each locally stored apply record by sendRecommendToServer.
	 */
	int circleType;
	CircleMemberDb memberDao;
	CircleDao circleMemberDao;
	
	/**
	 * Message codes posted to messageHandler by the listener callbacks below.
	 */
	public static final int MSG_GET_CIRCLE_MEMBERFINISH = 2;
	
	public static final int MSG_REPAIR_CIRCLE_MEMBER_SUCCESS = 0;
	public static final int MSG_REPAIR_CIRCLE_MEMBER_FAILED = 1;
	public static final int MSG_REPAIR_CIRCLE_DISMISS_LOADINGDIALOG = 4;
	
	public static final int MSG_ADD_CIRCLE_APPLY_EXIST_APPLY = 5;
	public static final int MSG_ADD_CIRCLE_APPLY_HAS_MEMBER = 6;
	public static final int MSG_ADD_CIRCLE_APPLY_LACK_AUTHORITY = 7;
	public static final int MSG_ADD_CIRCLE_APPLY_NO_CIRCLE = 8;
	public static final int MSG_ADD_CIRCLE_APPLY_SUCCESS = 9;
	/**
	 * Posted by onReset as well as being one of the apply outcomes.
	 */
	public static final int MSG_ADD_CIRCLE_APPLY_INVALID_PARAMETERS = 10;
	

	/**
	 * Holds InfoBean rows, either read from memberDao or taken from a server reply in
	 * onMembersLoaded.
	 */
	List members = new ArrayList();
	TextView letterHint;
	LinearLayout selectBar;
	LoadingDialog loadingDialog;
	
	int circleId =0;
	String circleName = "";
	/**
	 * Sent with each member request, and replaced by the server's version after a successful load.
	 */
	int version = 0;
	/**
	 * 1 enables item click and long click handling; 0 switches the add buttons to recommending;
	 * any value above 0 sets the adapter's flagged field.
	 */
	int role = 0;
	/**
	 * Expected member count from the intent; a mismatch with the cached rows triggers a refetch in
	 * onCreate.
	 */
	int userCount = 0;
	
	boolean isNew =  false;
	
	private HideViewRunnable hideLetterTask = new HideViewRunnable(this, (byte) 0);
    private MySideBar sideBar;
    private Handler hideHandler = new AdminMemberHandler(this);
    public boolean sideBarEnabled = false;
    public boolean sideBarShown = false;
    public boolean sideBarHidden = false;
    /**
     * Y position of the previous list touch, compared against the next one by handleSideBarTouch.
     */
    float lastTouchY = 0;
	Handler messageHandler = new AdminMemberHandler2(this);
	
	
	/**
	 * The umid is taken from the first non-null slot of the contact matching the phone, checked in
	 * A, B, C order, and stays 0 otherwise. For example, a umid of 57 gives the content
	 * "57:name:phone:extra", sent as apply type 4. A local apply record is then inserted when none
	 * exists for this user, circle and phone (query returns -1); otherwise the existing record is
	 * updated with the new time and content.
	 */
	static void sendRecommendToServer(Circle_AdminMember member, int circleId, String name, String phone, String extra)
	{
		// umid of the phone's owner, 0 if not known
		int umid = 0;
		DeviceProfile owner = member.app.findContactByNumber(phone);
		if(owner != null)
		{
			if(owner.getSlotA() != null)
			{
				umid = owner.getSlotA().getIndex();
			}else if(owner.getSlotB() != null)
			{
				umid = owner.getSlotB().getIndex();
			}else if(owner.getSlotC() != null)
			{
				umid = owner.getSlotC().getIndex();
			}
		}
		
		String content = umid + ":" + name + ":" + phone + ":" + extra;
		Logger.info("sendRecommendToserver content:" + content);
		
		CircleApplyProtocol applyRequest = member.app.circleApply;
		applyRequest.sendApplyAddedInCircle(4, circleId, content, 0, 0);
		
		// The local record is keyed by the current user's own index, not by the recommended
		// contact's.
		int myUmid = ContactRegistry.getInstance().getCurrentContact().getIndex();
		member.circleDb.open();
		if(member.circleDb.queryIdByNumber(myUmid, circleId, phone) == -1)
		{
			member.circleDb.insertApplyMessage(System.currentTimeMillis(), content, phone, myUmid, "", 1, 4, member.circleType, circleId, "0", 0, "", 3, 0, member.circleName, "");
		}else
		{
			member.circleDb.updateApplyRecord(circleId, myUmid, 4, System.currentTimeMillis(), content, "", phone);
		}
		member.circleDb.close();
	}
	
	/**
	 * Sends a type-2 repair request for one member, carrying the bean's info string as content and
	 * its sort value as the umid. The bean's index is passed as the record id. Nothing is sent
	 * when app.networkMode is not 2 (a toast is shown) or when the info string is null.
	 */
	static void removeMember(Circle_AdminMember member, InfoBean info)
	{
		if(member.app.networkMode != 2)
		{
			ToastUtil.showShortToast(member.context, member.getString(R.string.no_net_contect));
		}else
		{
			List contents = new ArrayList();
			List umids = new ArrayList();
			String content = info.getInfo();
			if(content != null)
			{
				System.out.println("content:" + content);
				contents.add(content);
				umids.add(Integer.valueOf(info.getSort()));
				RepairCircleMemberProtocol repairRequest = member.app.repairCircleMember;
				repairRequest.sendRepairCircleMember(2, member.circleId, contents, umids, info.getIndex());
			}
		}
	}
	
	/**
	 * Formats name, phone and remark into one content string and sends it as a type-0 repair
	 * request with record id 0. The umid is resolved from the phone the same way as in
	 * sendRecommendToServer, and is 0 when the phone is empty or unmatched. An empty formatted
	 * string shows a toast and sends nothing.
	 */
	static void addMember(Circle_AdminMember member, ContactInput input)
	{
		if(member.app.networkMode != 2)
		{
			ToastUtil.showShortToast(member.context, member.getString(R.string.no_net_contect));
		}else
		{
			List contents = new ArrayList();
			List umids = new ArrayList();
			ContactInfo contact = new ContactInfo();
			contact.setName(input.getName());
			contact.setMobile(input.getPhone());
			contact.setRemark(input.getContent());
			String content = PersonalInfoUtil.formatPersonalInfo(contact, member.context);
			if(content != null && content.length() != 0)
			{
				contents.add(content);
				int umid;
				if(input.getPhone() != null && input.getPhone().length() > 0)
				{
					DeviceProfile owner = member.app.findContactByNumber(input.getPhone());
					if(owner != null)
					{
						if(owner.getSlotA() != null)
						{
							umid = owner.getSlotA().getIndex();
						}else if(owner.getSlotB() != null)
						{
							umid = owner.getSlotB().getIndex();
						}else if(owner.getSlotC() != null)
						{
							umid = owner.getSlotC().getIndex();
						}else
						{
							umid = 0;
						}
					}else
					{
						umid = 0;
					}
				}else
				{
					umid = 0;
				}
				umids.add(Integer.valueOf(umid));
				RepairCircleMemberProtocol repairRequest = member.app.repairCircleMember;
				repairRequest.sendRepairCircleMember(0, member.circleId, contents, umids, 0);
				// The contact is saved to the phone book only when the input's checkbox is set and
				// no local contact already has that mobile number.
				if(input.isChecked() && ContactUtils.getContactId(member.context, contact.getMobile()) == null)
				{
					ContactUtils.insertContact(member.context, contact);
				}
			}else
			{
				ToastUtil.showShortToast(member.context, "内容不能为空");
			}
		}
	}
	
	/**
	 * Like addMember but sends a type-3 request. The caller's umid and recordId identify the
	 * existing entry, and extra is appended to the content after a colon. The checkbox path also
	 * reports by toast whether the contact was saved or already existed locally.
	 */
	static void updateMember(Circle_AdminMember member, ContactInput input, int umid, int recordId, String extra)
	{
		if(member.app.networkMode != 2)
		{
			ToastUtil.showShortToast(member.context, member.getString(R.string.no_net_contect));
		}else
		{
			List contents = new ArrayList();
			List umids = new ArrayList();
			ContactInfo contact = new ContactInfo();
			contact.setName(input.getName());
			contact.setMobile(input.getPhone());
			contact.setRemark(input.getContent());
			String content = PersonalInfoUtil.formatPersonalInfo(contact, member.context);
			if(content != null && content.length() != 0)
			{
				contents.add(content + ":" + extra);
				umids.add(Integer.valueOf(umid));
				RepairCircleMemberProtocol repairRequest = member.app.repairCircleMember;
				repairRequest.sendRepairCircleMember(3, member.circleId, contents, umids, recordId);
				if(input.isChecked())
				{
					if(ContactUtils.getContactId(member.context, contact.getMobile()) == null)
					{
						ContactUtils.insertContact(member.context, contact);
						ToastUtil.showShortToast(member.context, "保存成功");
					}else
					{
						ToastUtil.showShortToast(member.context, "本地已存在");
					}
				}
			}else
			{
				ToastUtil.showShortToast(member.context, "内容不能为空");
			}
		}
	}
	
	/**
	 * Returns the index of the first member whose pinyin of getCode starts with letter, or -1 when
	 * none matches.
	 */
	private int findPositionByPrefix(String letter)
    {
    	// A new PinyinHelper is built for every row; the scan stops at the first match, so the
    	// earliest row in adapter order wins.
    	int selected = -1;
    	
    	int count = memberAdapter.members.size();
    	
    	for (int i = 0 ; i<count ;i++)
    	{
    		InfoBean contact = (InfoBean) memberAdapter.members.get(i);
    		
    		String code = contact.getCode();
    		
    		PinyinHelper pinyinHelper = new PinyinHelper();
    		
    		String sortKey = pinyinHelper.toPinyin(code);
    		
    		if(sortKey != null && sortKey.startsWith(letter))
    		{
    			selected = i;
    			break;
    		}
    	}
    	
    	return selected;
    }
	
	/**
	 * Refreshes from the database only when members is already non-empty. If the query returns an
	 * empty list, the old adapter stays on screen, although members now holds the empty result.
	 */
	final void reloadMembers()
	{
		if(members != null && members.size() > 0)
		{	
			memberDao.open();
			members = memberDao.queryMembers(circleId+"");
			memberDao.close();
			
			if(members != null && members.size() > 0)
			{
				memberAdapter = new CircleMemberAdapter2(context, members);
				// Role 0 leaves the adapter unflagged; any positive role flags it.
				memberAdapter.flagged = role > 0;
				memberList.setAdapter(memberAdapter);
			}
		}
	}
	
	@Override
	public void onReset() {
		messageHandler.obtainMessage(MSG_ADD_CIRCLE_APPLY_INVALID_PARAMETERS).sendToTarget();
	}
	
	/**
	 * Replies of type 4 are only logged. For any other type, result 0 posts the success code with
	 * the type in arg1, and any non-zero result posts the failure code.
	 */
	@Override
	public void onRepairCircleMember(int result, int circleid, int type) {
		if(type != 4)
		{
			if(result == 0)
			{
				Message msg = messageHandler.obtainMessage();
				msg.what = MSG_REPAIR_CIRCLE_MEMBER_SUCCESS;	
				msg.arg1 = type;
				msg.sendToTarget();
				
			}else
			{
				Message msg = messageHandler.obtainMessage();
				msg.what = MSG_REPAIR_CIRCLE_MEMBER_FAILED;	
				msg.sendToTarget();
			}
		}else
		{
			Logger.info("type == 4 result:"+result + " circleid:"+circleid+" type:"+type);
		}
		
	}
	

	@Override
	public void onCircleApply(int resultCode, int circleId, UserBean user,
			int applyType, int circleType, String circleName, String circleCode,
			int circleUserCount, int version) {
		// Only apply type 5 replies are handled here. Result codes 0 to 4 map in order to
		// exist-apply, has-member, lack-authority, no-circle and success.
		if(applyType == 5)
		{
			Message myMessage = messageHandler.obtainMessage();
	        switch(resultCode){
	        case 0:
	           myMessage.what = MSG_ADD_CIRCLE_APPLY_EXIST_APPLY;
	          break;
	        case 1:
	        	myMessage.what = MSG_ADD_CIRCLE_APPLY_HAS_MEMBER;
	          break;
	        case 2:
	        	myMessage.what = MSG_ADD_CIRCLE_APPLY_LACK_AUTHORITY;
	          break;
	        case 3:
	        	myMessage.what = MSG_ADD_CIRCLE_APPLY_NO_CIRCLE;
	          break;
	        case 4:
	        	myMessage.what = MSG_ADD_CIRCLE_APPLY_SUCCESS;
	          break;
	        }
			myMessage.sendToTarget();
		}
	}
	
	
	@Override
	public void onMembersLoaded(int result, List memberlist, int circleid, int version) {
		// The dismiss code is posted whether or not the load succeeded, so a failed reply still
		// closes the dialog.
		if(loadingDialog != null)
		{
			Message msg = messageHandler.obtainMessage(MSG_REPAIR_CIRCLE_DISMISS_LOADINGDIALOG);
			
			msg.what = MSG_REPAIR_CIRCLE_DISMISS_LOADINGDIALOG;
			msg.sendToTarget();
		}
		
		Logger.info("cirlce adminmember onGetAllCircleMember result:"+result+ " memberlist.size:"+ (memberlist == null ? "null" : String.valueOf(memberlist.size())));
		
		if(result == 0){
			this.version = version;
			memberDao.open();
			
			if(memberlist.size() > 0)
			{
				memberDao.deleteByCircle(circleid);
				memberDao.insertMembers(memberlist);
			}else if(memberlist.size() == 0)
			{
				memberDao.deleteByCircle(circleid);
			}
			
			memberDao.close();
			
			
			
			// members now refers to the server's list object, not to a copy read back from the
			// database.
			this.members = memberlist;
			
			
			circleMemberDao.open();
			circleMemberDao.updateUserCount(circleid, members.size());
			circleMemberDao.close();
			
			
			Message msg = messageHandler.obtainMessage();
			msg.what = MSG_GET_CIRCLE_MEMBERFINISH;
			msg.sendToTarget();
		}
		

	}

	/**
	 * Upward movement (y smaller than the last touch) marks the bar hidden, and any other movement
	 * marks it shown. For example, a last y of 300 and a new y of 250 sets hidden true and shown
	 * false. While the bar is disabled, lastTouchY is reset to 0, so the first touch after
	 * enabling counts as a show.
	 */
	public void handleSideBarTouch(MotionEvent event)
    {
    	if (sideBarEnabled)
    	{
    		float y = event.getY();
    		
    		if (lastTouchY > y ) 
            {
    			if(!sideBarHidden){
    				Logger.debug("隐藏Bar");
    				sideBarHidden = true;
    			}
    			
    			sideBarShown = false;
            }
            else
            {
            	if(!sideBarShown){
            		Logger.debug("显示Bar");
            		sideBarShown = true;
            	}
            	
            	sideBarHidden = false;
            }
    		
    		lastTouchY = y;

    	}
    	else
    	{
    		lastTouchY = 0;
    	}
    }
	
	/**
	 * Called by the side bar with the touched letter; it shows the letter in letterHint and jumps
	 * the list to the first member whose pinyin starts with it.
	 */
	@Override
    public void onResult(String letter) 
    {
    	letterHint.setText(letter);
    	
    	letterHint.setVisibility(View.VISIBLE);
		
		
    	// Removing the pending task first restarts the 500 ms hide timer on each new letter
    	// instead of stacking hides.
    	hideHandler.removeCallbacks(hideLetterTask);
    	hideHandler.postDelayed(hideLetterTask, 500);
    	
    	// The prefix search runs twice, once to test for a match and once to get the position; no
    	// selection change happens when nothing matches.
    	if(findPositionByPrefix(letter) >= 0)
    	{
    		int position = findPositionByPrefix(letter);
    		Log.i("coder","position:"+position);
    		memberList.setSelection(position);
    	}
    	

    }
	
	/**
	 * The reply arrives later through onMembersLoaded, and only while this activity is registered
	 * with app.circleMember.
	 */
	public void requestCircleMembers(){
		CircleMemberRequest req = app.circleMember;
		req.requestMembers(circleId, version);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_admin_member);
		
		// Extras read below: circleId, version, isnew, role, circletype, circlename and usercount,
		// with 0 or false as defaults.
		this.editMode = getIntent().getBooleanExtra("mode", true);
		
		instance = this;
		
		this.memberDao = new CircleMemberDb(this);
		this.circleMemberDao = new CircleDao(context);
		
		 circleDb = new ApplyMessageDao(context);
		
		// Listeners are keyed by the class's simple name, so a second instance of this screen
		// replaces the first one's registration.
		app.repairCircleMember.listeners.put(Circle_AdminMember.class.getSimpleName(), this);
		app.circleMember.listeners.put(Circle_AdminMember.class.getSimpleName(), this);
		app.circleApply.listeners.put(Circle_AdminMember.class.getSimpleName(), this);

		circleId = this.getIntent().getIntExtra("circleId", 0);
		version = this.getIntent().getIntExtra("version", 0);
		isNew =  this.getIntent().getBooleanExtra("isnew", false);
		role = this.getIntent().getIntExtra("role", 0);
		circleType = this.getIntent().getIntExtra("circletype", 0);
		this.circleName = this.getIntent().getStringExtra("circlename");
		userCount = this.getIntent().getIntExtra("usercount", 0);
		
		
		selectBar = (LinearLayout)this.findViewById(R.id.select_bar);
		letterHint = (TextView)this.findViewById(R.id.tvLetter);
		letterHint.setVisibility(View.GONE);
		sideBar = (MySideBar)this.findViewById(R.id.mySideBarView);
        sideBar.setOnLetterChangedListener(this);
        
        loadingDialog = new LoadingDialog(this.context);
		

		topBar = new TitleBar(this);

		// isNew takes priority over role for the title; a role other than 0 or 1 keeps the default
		// title.
		if(isNew) topBar.setTitleText("添加成员");
		else if (role == 1) topBar.setTitleText("成员管理");
		else if (role == 0) topBar.setTitleText("成员查看");
		topBar.setRightButtonBackground(R.drawable.x_bg_circle_sure);
		topBar.setRightButtonText("确定");
		topBar.leftButton
				.setOnClickListener(new ToolbarBackClickListener(this));
		topBar.rightButton.setOnClickListener(new AdminMemberOfflineClickListener(
				this));


		addButton = (Button) this.findViewById(R.id.circle_add);
		addFromContactsButton = (Button) this.findViewById(R.id.circle_addressbookadded);
		memberList = (ListView) this.findViewById(R.id.list);
		memberList.setCacheColorHint(0);
		memberList.setOnTouchListener(new AdminMemberTouchListener(this));
		memberList.setOnScrollListener(new MemberScrollListener(this));
		
		// A circle id of 0 skips both the database read and the server request, leaving members as
		// the empty list from the field initialiser.
		if (circleId > 0) {
			//加载数据库中的圈子数据
			this.memberDao.open();
			members = this.memberDao.queryMembers(circleId+"");
			this.memberDao.close();
			
			
			if(!isNew)
			{
				// For an existing circle, the server is asked only when the cache is empty or its
				// size differs from userCount. The loading dialog appears only in the empty case,
				// so a size mismatch refreshes quietly.
				if(members.size() == 0 || (members.size() != this.userCount))
				{
					if(members.size() == 0)
					{
						loadingDialog.show();
					}
					requestCircleMembers();
				}
			}else
			{
				requestCircleMembers();
				loadingDialog.show();
			}
		}
		
		if(members != null && members.size() > 0)
    	{
    		memberAdapter = new CircleMemberAdapter2(context, members);
    		memberAdapter.flagged = role > 0;
    		memberList.setAdapter(memberAdapter);
    	}
		
		if(role == 1)
		{
			memberList.setOnItemClickListener(new MemberItemClickListener3(this));
			memberList.setOnItemLongClickListener(new MemberLongClickListener2(this));
		}
		
		// The dialog counts down from 10, and AdminMemberTimeoutCallback is notified if the
		// countdown expires.
		loadingDialog.setTips("正在获取圈子成员...");
		loadingDialog.setCountdown(10);
		loadingDialog.setCallback(new AdminMemberTimeoutCallback(this));
		
		Button.OnClickListener addNewMemberToCircleListener = new AddMemberClickListener(this);
		Button.OnClickListener addNewMemberFromContactsListener = new OpenContactPickerListener(this);
		
		// Role 0 turns both buttons into recommend actions; any other role uses them to add
		// members directly.
		if(role == 0){
			addButton.setText("推荐成员");
			addFromContactsButton.setText("通讯录推荐");
			
			Button.OnClickListener memberClickListener = new RecommendClickListener2(this);
			Button.OnClickListener contactsClickListener = new OpenContactPickerMemberListener(this);
			
			addButton.setOnClickListener(memberClickListener);
			addFromContactsButton.setOnClickListener(contactsClickListener);
		}else{
			addButton.setText("新增成员");
			addFromContactsButton.setText("通讯录添加");
			addButton.setOnClickListener(addNewMemberToCircleListener);
			addFromContactsButton.setOnClickListener(addNewMemberFromContactsListener);
		}
		
		
		// In view mode, a role-1 user gets a "新增" right button that opens
		// EnterpriseSelectClickListener instead of the default confirm action.
		if(!editMode)
		{	
			hide(selectBar);
			if(this.role == 1){
				topBar.setRightButtonText("新增");
				topBar.rightButton.setOnClickListener(new EnterpriseSelectClickListener(this));
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		app.repairCircleMember.listeners.remove(Circle_AdminMember.class.getSimpleName());
		app.circleMember.listeners.remove(Circle_AdminMember.class.getSimpleName());
		app.circleApply.listeners.remove(Circle_AdminMember.class.getSimpleName());
		// Unlike onCreate, this also removes the icon loader listener that onResume registers.
		app.iconLoader.listeners.remove(getSimpleClassName());
		instance = null;
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		app.repairCircleMember.listeners.remove(Circle_AdminMember.class.getSimpleName());
		app.circleMember.listeners.remove(Circle_AdminMember.class.getSimpleName());
		app.circleApply.listeners.remove(Circle_AdminMember.class.getSimpleName());
		instance = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// On the first resume, onCreate has already set instance, so nothing is repeated. After a
		// pause, the listeners are restored, the icon loader is added, and the members are
		// reloaded from the database and then requested again from the server.
		if (instance == null) {
			app.repairCircleMember.listeners.put(Circle_AdminMember.class.getSimpleName(), this);
			app.circleMember.listeners.put(Circle_AdminMember.class.getSimpleName(), this);
			app.circleApply.listeners.put(Circle_AdminMember.class.getSimpleName(), this);
			app.iconLoader.listeners.put(getSimpleClassName(), this);
			instance = this;
			
			reloadMembers();
			requestCircleMembers();
		}
		super.onResume();
	}

}
