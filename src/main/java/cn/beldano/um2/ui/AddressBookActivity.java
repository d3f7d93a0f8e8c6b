/*
 * Runs the address-book screen, which shows either the phone contacts in contactsListView through
 * ContactListAdapter or the enterprise staff read from the local FinalDb through StaffAdapter and
 * EnterpriseStaffAdapter. onCreate wires the views and, if contacts are not loaded yet, starts a
 * sync and keeps a fullscreen progress dialog up. It then chooses the mode from app.enterpriseMode
 * and app.enterpriseInfo. onResume registers this activity on the enterprise bus under tag, puts
 * the shown circles at the front of app.contacts, and rebuilds the tabs through updateTabs. Bus
 * and icon callbacks do not touch views directly; they post messages to resultHandler or
 * refreshHandler. currentGroup and currentStaff carry the pending deletion target from the menus
 * to the edit-result callbacks.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.ContactListAdapter;
import cn.beldano.um2.adapter.StaffAdapter;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.callback.EditGroupListener;
import cn.beldano.um2.callback.EditStaffListener;
import cn.beldano.um2.callback.GetGroupListener;
import cn.beldano.um2.callback.GetStaffListener;
import cn.beldano.um2.service.IconLoadListener;
import cn.beldano.um2.service.Listener;
import cn.beldano.um2.toolKits.DialogUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.MessageCallback;
import cn.beldano.um2.toolKits.MySideBar;
import cn.beldano.um2.toolKits.PinyinHelper;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.enterprise.EnterpriseLoginDialog;
import cn.beldano.um2.ui.view.ActionPopup;
import cn.beldano.um2.ui.view.AvatarViewHolder;
import cn.beldano.um2.ui.view.PopupMenuItem;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.FinalDb;

/**
 * Acts as the listener for the bus, the icon loader and the side bar all at once. The latest
 * created instance is published through the static field instance, which helpers and other classes
 * reach.
 */
public class AddressBookActivity extends BaseActivity implements View.OnTouchListener, EditGroupListener, EditStaffListener, GetGroupListener, GetStaffListener, Listener, IconLoadListener, MessageCallback {
	Handler uiHandler;
	String lastKeyword;
	boolean isLoading;
	private MySideBar sideBar;
	TextView letterView;
	Dialog progressDialog;
	public EnterpriseStaffAdapter groupAdapter;
	/**
	 * Static, so every part of the app sees the adapter built by the last onCreate.
	 */
	public static ContactListAdapter contactAdapter;
	StaffAdapter staffAdapter;
	/**
	 * Set first thing in onCreate. onResume only sets it when it is null, so it can point to a
	 * newer instance than this one.
	 */
	public static AddressBookActivity instance;
	Button allTabButton;
	public Button umTabButton;
	private Button inviteFriendsButton;
	public EditText searchEdit;
	FrameLayout umContainer;
	public ListView contactsListView;
	ExpandableListView groupListView;
	LinearLayout addressBookLayout, inviteFriendsLayout, enterpriseLayout;
	Button deleteButton;
	ImageView addContactView;
	ActionPopup addPopup, morePopup;
	FinalDb db;
	/**
	 * The group chosen for deletion. onEditGroupResult uses it and sets it back to null only when
	 * the result is 0.
	 */
	GroupInfoBean currentGroup = null;
	/**
	 * The staff member chosen for deletion. onEditStaffResult clears it the same way on a
	 * successful result.
	 */
	StaffInfoBean currentStaff = null;
	boolean groupsReady = true;
	boolean staffReady = true;
	/**
	 * When true, onResume skips rebuilding the circle entries and updateTabs takes the login path
	 * instead of the all-tab click.
	 */
	public boolean loginPending = false;
	boolean refreshing = false;
	boolean ready = true;
	// display mode of the enterprise staff (list or departments), switched from the menu
	boolean expanded = false;
	/**
	 * onResult removes and re-posts this task with a 500 ms delay on every side-bar letter, so
	 * only the delay of the last letter actually runs.
	 */
	private HideViewRunnable clearLetterTask = new HideViewRunnable(this);
	/**
	 * Static, so the missing-number check is done once while the class stays loaded, not once per
	 * activity.
	 */
	private static boolean tokenPromptShown = false;
	/**
	 * Static, so the connect-failed toast appears at most once while the class stays loaded,
	 * across recreated activities.
	 */
	private static boolean connectFailedShown = false;
	/**
	 * The simple class name, used as the key for this activity in every enterprise bus listener
	 * map.
	 */
	String tag = getClass().getSimpleName();
	
	//是否未企业登录模式
	boolean isEnterprise = false;
	int contactCount = 0; // 通讯录列表记录数
	public List contactList = null;
	/**
	 * Returns the index in ContactListAdapter.contacts of the first entry with flags 0 whose
	 * upper-cased pinyin name starts with str, or -1 when nothing matches.
	 */
	private static int findPositionByLetter(String str) {
		// Matches only when str is upper case, since only the pinyin side is upper-cased. A fresh
		// PinyinHelper is made for each entry. A name whose pinyin is null is skipped. For
		// example, pinyin "zhang" becomes "ZHANG", which matches "Z".
		int ranking = -1;
		for(int i =0;i<ContactListAdapter.contacts.size();i++){
			DeviceProfile dp = (DeviceProfile) ContactListAdapter.contacts.get(i);
			if(dp.getFlags() == 0){
				String name = dp.getName();
				PinyinHelper py = new PinyinHelper();
				String pinyi = py.toPinyin(name);
				if(pinyi!=null){
					pinyi = pinyi.toUpperCase();
					if(pinyi.startsWith(str)){
						ranking = i;
						break;
					}
				}
			}
		}
		return ranking;
	}

	/**
	 * The dialog offers 确定 and 取消 with an empty middle label. The user's choice goes to a
	 * DeleteContactListener bound to this activity and profile.
	 */
	static void confirmDeleteContact(AddressBookActivity activity, DeviceProfile profile) {
		DeleteContactListener listener = new DeleteContactListener(activity, profile);
		DialogUtils.createDialog(activity.context, "提示", "将同时删除系统通讯录对应联系人，确定删除？", "确定", "", "取消", listener);
	}
	
	
	/**
	 * Queries the system Contacts provider with no projection or filter and returns its row count.
	 * The result is 0 when the cursor is null or has no rows.
	 */
	final int getContactCount() {
		int count = 0;
		Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
        	try {
				if (cursor.getCount() > 0) {
					count = cursor.getCount(); //联系人的数量
				}
			} catch (Exception e) {
				return count;
			}
        }
        try {
			cursor.close();
		} catch (Exception e2) {
			// the query may have returned no cursor
		}
		return count;
	}
	
	// View.OnTouchListener methods:
	@Override
	public boolean onTouch(View view, MotionEvent me) {
		// Returning false leaves the touch unconsumed, so the view still handles it after the
		// keyboard toggle.
		toggleKeyboard(view, false);
		return false;
	}
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Start time for the duration logged at the end of onCreate.
		long st = System.currentTimeMillis();
		// Must come before showAddMenu below, which passes instance as the popup's context.
		instance = this;
		db = EnterpriseDB.getDB(context);
		// Registered so that onIconLoaded can trigger a list refresh when avatars arrive.
		app.iconLoader.setListener(this);
		setContentView(R.layout.addressbook);
		letterView = (TextView) findViewById(R.id.tvLetter);
		letterView.setVisibility(View.GONE);
		sideBar = (MySideBar) findViewById(R.id.mySideBarView);
		sideBar.setOnLetterChangedListener(this);
		sideBar.searchMode = true;

		addressBookLayout = (LinearLayout) findViewById(R.id.addressbook_layout);
		Button refreshButton = (Button) findViewById(R.id.refresh_addressBook);

		enterpriseLayout = (LinearLayout) findViewById(R.id.addressbook_enterprise);
		groupListView = (ExpandableListView) findViewById(R.id.addressbook_expandlistview);

		umContainer = (FrameLayout) findViewById(R.id.frameLayout_address);

		inviteFriendsLayout = (LinearLayout) findViewById(R.id.addressbook_linelayout_invitefriends);
		inviteFriendsButton = (Button) findViewById(R.id.addressbook_btn_invitefriends);
		inviteFriendsButton.setOnClickListener(new InviteClickListener(this));
		// Contacts not loaded yet: a load is started unless one is running, and the loading
		// dialog stays up until ReadyCheckTask sees them loaded.
		if (!app.contactsLoaded) {
			if (!app.syncRunning) {
				app.syncContacts();
			}
			progressDialog = new Dialog(AddressBookActivity.this, R.style.Dialog_Fullscreen);
			progressDialog.setContentView(R.layout.fullscreenprogressbar);
			progressDialog.show();
			// ReadyCheckTask first runs after 3 s, then every second, on the shared app timer.
			app.timer.scheduleAtFixedRate(new ReadyCheckTask(this), 3000, 1000);
		}
		refreshButton.setOnClickListener(refreshListener);
		addressBookLayout.setOnClickListener(new RefreshClickListener(this));
		// The adapter gets a copy of the contacts list. Later additions or removals on
		// app.contacts, such as the circles added in onResume, do not change the list passed here.
		contactAdapter = new ContactListAdapter(context, new ArrayList(MyApp.instance.contacts), true);
		allTabButton = (Button) findViewById(R.id.allTab_addressBook);
		umTabButton = (Button) findViewById(R.id.UMTab_addressBook);
		addContactView = (ImageView) findViewById(R.id.addContact_addressBook);
		contactsListView = (ListView) findViewById(R.id.contactsList_addressBook);
		// Inflated with no parent. Added as a header before setAdapter, it takes list position 0,
		// which the side-bar jumps in onResult rely on.
		View header = LayoutInflater.from(this).inflate(R.layout.plus_address_list_header, null); 
		contactsListView.addHeaderView(header);
		searchEdit = (EditText) header.findViewById(R.id.searchBox_addressBook);
		deleteButton = (Button) header.findViewById(R.id.btn_del);

		show(refreshButton);
		
		//弹出菜单
		showAddMenu();

		addContactView.setOnClickListener(addContactListener);
		addContactView.setBackgroundResource(R.drawable.x_bg_btn_more);

		// Builds the non-enterprise "more" popup now; the enterprise branch below builds it again
		// with false.
		showMoreMenu(false);
		uiHandler = new SearchHandler(this);
		deleteButton.setOnClickListener(new ClearSearchClickListener(this));
		deleteButton.setVisibility(View.GONE);
		contactAdapter.setNotifyOnChange(true);
		// loadListHandler gets message 0 after 200 ms, following the immediate one that
		// loadContactList sends.
		scheduleRefresh();
		contactsListView.setAdapter(contactAdapter);
		contactsListView.setOnScrollListener(new ListScrollListener(this));
		searchEdit.setOnClickListener(new ExpandClickListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		Logger.debug("isEnterprise:"+app.enterpriseMode+",isCompanyNull:"+(app.enterpriseInfo!=null));
		// Enterprise mode needs both the mode flag and a non-null enterprise info. Either one
		// alone falls back to the contacts view.
		isEnterprise =app.enterpriseMode && (app.enterpriseInfo!=null);
		Logger.debug("local isEnterprise:"+isEnterprise);
		
		// When no phone number can be read, the flag is set and the connect-failed toast is not
		// considered.
		if (SmsUtils.getPhoneNumber(this).equals("") && tokenPromptShown==false ) {
			if(!tokenPromptShown){
				tokenPromptShown = true;
			}
		} else {
			// addressIndex%3 keeps the index in 0..2. The toast appears only when the current host
			// and port still equal the defaults, as no leaf server has answered.
			if(app.serverAddresses[MyApp.instance.addressIndex%3].equals(app.serverHosts[MyApp.instance.addressIndex%3]) && app.serverPort==app.port && connectFailedShown == false){
				ToastUtil.showShortToast(this, this.getString(R.string.connect_server_failed_prompt));
				connectFailedShown = true;
			}
		}
		allTabButton.setOnClickListener(allTabListener);
		// Enterprise mode shows the group layout and fills contactsListView with staff. The other
		// branch does the reverse.
		if (isEnterprise) {
			Logger.debug("in enterprise seting");
			umTabButton.setText("UMcall");
			umTabButton.setOnClickListener(enterpriseTabListener);
			showMoreMenu(false);
			show(enterpriseLayout);
			hide(umContainer);
			loadContactList(false);
		} else {
			Logger.debug("in um seting");
			umTabButton.setText("UMcall");
			umTabButton.setOnClickListener(umCallListener);
			loadContactList(true);
			show(umContainer);
			hide(enterpriseLayout);
		}
		ready = true;
		
		// Runs whatever the mode. In enterprise mode, loadContactList(false) in the else branch
		// below then brings the staff adapter back, so the final adapter follows isEnterprise.
		loadContactList(true);
		allTabButton.setOnClickListener(allTabListener);
		if(loginPending){
			allTabButton.setOnClickListener(allTabListener);
		}else{
			if (isEnterprise) {
				umTabButton.setOnClickListener(enterpriseTabListener);
				showMoreMenu(false);
				loadContactList(false);
			} else {
				umTabButton.setOnClickListener(umCallListener);
				loadContactList(true);
			}
		}
		ready = true;
		Logger.debugTagged("AddressBook", "onCreate:"+(System.currentTimeMillis()-st)+"ms");
	}
	protected void onDestroy() {
		// Removes the same tag-keyed entries that registerActivity adds, so the bus stops holding
		// this destroyed activity.
		app.enterpriseBus.getGroup.listeners.remove(tag);
		app.enterpriseBus.getStaff.listeners.remove(tag);
		app.enterpriseBus.editStaff.listeners.remove(tag);
		app.enterpriseBus.orgSync.listeners.remove(tag);
		// Detaches the icon loader so onIconLoaded is no longer called on this activity.
		app.iconLoader.clearListener();
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		// Called on every resume and also on restart. Each call puts this activity into the maps
		// under the same tag key.
		registerActivity();
		if(!loginPending){
			// The DAO is opened and closed around a single read of the shown circles.
			CircleDao cd = new CircleDao(context);
			cd.open();
			java.util.List circles = cd.listShownCircles();
			cd.close();
			
			// Turns each circle into a DeviceProfile. The circle name becomes the display name,
			// the circle id becomes the slot B label, slot B gets mode 4, and the CircleBean is
			// kept as the payload.
			java.util.List<DeviceProfile> violationList = new ArrayList<DeviceProfile>(); 
			for(int j=0;j<circles.size();j++){
				DeviceProfile dp = new DeviceProfile();
				CircleBean cb = (CircleBean) circles.get(j);
				dp.setName(cb.getCircleName());
				dp.getSlotB().setLabel(cb.getCircleId()+"");
				dp.resetFlags();
				dp.setPayload(cb);
				dp.getSlotB().setMode(4);
				violationList.add(dp);
			}
			// Drops every entry whose flags are 1. Decrementing i re-checks the element that moved
			// into slot i. For flags [1,1,0], both leading entries go and the 0 stays.
			for(int i=0;i<app.contacts.size();i++){
				DeviceProfile dp = (DeviceProfile) app.contacts.get(i);
				if(dp.getFlags() == 1){
					app.contacts.remove(i);
					i--;
					
				}
			}
			if(violationList.size()>0){
				// Circles go to the front, ahead of all other contacts.
				app.contacts.addAll(0, violationList);
			}
		}
		Log.i("mylog", "addressBook onResume act isnull:"+(instance == null));
		MyApp.currentActivity = this;
		app.pendingNotices = 0;
		app.iconLoader.setListener(this);
		// Paired with the matching call in onPause under the same analyticsMode check.
		if (app.analyticsMode == 0) {
			com.c.a.a_2.b(this);
		}
		toggleKeyboard(addressBookLayout, false);
		scheduleRefresh();
		if (instance == null)
			instance = this;
		// Rebuilds the tab, adapter and listeners on every resume, since the enterprise state may
		// have changed while the screen was away.
		updateTabs();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	protected void onPause() {
		super.onPause();
		if (app.analyticsMode == 0) {
			com.c.a.a_2.a(this);
		}
	}

	/**** Contact section *******/
	public final void loadContactList(boolean isUM) {
		// Sends message 0 to the count handler immediately, whichever list is about to be shown.
		loadListHandler.obtainMessage(0).sendToTarget();
		if (isUM) {
			contactsListView.setAdapter(contactAdapter);
			Logger.debug("clist adapter adapter.listsize:" + ContactListAdapter.contacts.size());
			contactsListView.setOnItemClickListener(new ContactItemClickListener(this));
			contactsListView.setOnItemLongClickListener(new ContactItemLongClickListener(this));
		} else {
			// Needs app.enterpriseInfo to be non-null, since getOrgId is called on it.
			List staffList = db.findAllByWhere(StaffInfoBean.class, "enterpriseId==" + app.enterpriseInfo.getOrgId());
			Logger.debug("local db size:" + staffList.size());
			// Once groups are loaded, the staff list is flattened from the group adapter's map in
			// key order. For example, groups A:[s1,s2] and B:[s3] give three rows. An empty result
			// leaves staffAdapter as it was, and the database query above goes unused.
			if (groupAdapter!=null) {
				List list = new ArrayList();
				for (String groupKey : (Set<String>) groupAdapter.staffByGroup.keySet()) {
					List children = (List) groupAdapter.staffByGroup.get(groupKey);
					for (StaffInfoBean staff : (List<StaffInfoBean>) children) {
						list.add(staff);
					}
				}
				if(list.size()>0){
					Logger.verbose("this is mainlist data in");
					staffAdapter = new StaffAdapter(context, list);
				}
			}else{
				Logger.verbose("this is db list data in");
				staffAdapter = new StaffAdapter(context, staffList);
			}
			// Uses whichever staffAdapter the branch above left in place.
			contactsListView.setAdapter(staffAdapter);
			Logger.debug("elist adapter");
			contactsListView.setOnItemClickListener(new StaffItemClickListener(this));
			contactsListView.setOnItemLongClickListener(new StaffLongClickListener(this));
		}
	}
	/**** Contact section end *******/

	/********* Engine Methods **************************/
	int sessionId = ContactRegistry.getInstance().getCurrentContact().getIndex();
	List groupList = new ArrayList();
	/**
	 * Staff lists keyed by group number. loadGroups puts only the groups that have staff.
	 */
	HashMap staffByGroup = new HashMap();

	// quotes are doubled so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		// For example, O'Brien becomes O''Brien. A null value is returned as is, and the callers'
		// string concatenation turns it into the word null.
		return value == null ? null : value.replace("'", "''");
	}

	private void loadGroups() {
		// Replaces groupList with the database result, which is a new list rather than the one
		// cleared in loadEnterpriseData.
		groupList = db.findAllByWhere(GroupInfoBean.class, "enterpriseId==" + app.enterpriseInfo.getOrgId());
		Logger.info("group data size:"+groupList.size());
		for (GroupInfoBean group : (List<GroupInfoBean>)groupList) {
			// Runs one query per group, filtered by organisation and by the escaped group number.
			List subList = db.findAllByWhere(StaffInfoBean.class, "enterpriseId==" + app.enterpriseInfo.getOrgId() + " and groupNo='" + escapeSql(group.getNo())+"'");
			if (subList != null && subList.size() > 0) {
				staffByGroup.put(group.getNo(), subList);
			}
		}
		groupsReady = true;
		staffReady = true;
		// Builds a new adapter on every load, using this activity's own list and map.
		groupAdapter = new EnterpriseStaffAdapter(this, groupList, staffByGroup);
		// A null indicator removes the default expand arrow from the group rows.
		groupListView.setGroupIndicator(null);
		Logger.debug("set adapter");
		groupListView.setAdapter(groupAdapter);
	}

	private void registerActivity() {
		app.enterpriseBus.getGroup.listeners.put(tag, this);
		app.enterpriseBus.getStaff.listeners.put(tag, this);
		app.enterpriseBus.editStaff.listeners.put(tag, this);
		app.enterpriseBus.orgSync.listeners.put(tag, this);
	}

	static void clearEnterpriseState(AddressBookActivity activity) {
		// Only the local flag is reset; updateTabs recomputes it from the app state.
		activity.isEnterprise = false;
	}

	@Override
	public final void onReset() {
		// Sends refreshHandler the same message (what 0, arg1 2) that onIconLoaded sends.
		refreshHandler.obtainMessage(0, 2, 0).sendToTarget();
	}

	@Override
	public final void onGroupResult(int pResult, GroupInfoBean groupInfoBean, int groupLastVersion) {
		Logger.info("address act onGroupResponse,result:" + pResult + ",version:" + groupLastVersion);
		if (groupInfoBean != null) {
			Logger.debug(groupInfoBean.toString());
		}
		// Result 0 passes the group to resultHandler as message 2. Result -2 is only logged, and
		// any other code is ignored.
		if (pResult == 0) {
			resultHandler.obtainMessage(2, groupInfoBean).sendToTarget();
		} else if (pResult == -2) {
			Logger.info("Elements count is zero.");
		}
	}

	@Override
	public final void onStaffResult(int pResult, int orgid, int staffLastVersion, StaffInfoBean staffInfoBean) {
		Logger.info("address act onStaffResponse,result:" + pResult + ",version:" + staffLastVersion + ",orgid:" + orgid);
		// staffInfoBean must be non-null even for failed results, because its name is logged
		// before pResult is checked.
		Logger.error("staff:" + staffInfoBean.getName() + ",type:" + staffInfoBean.getType());
		if (pResult == 0) {
			// Stamps the organisation id on the bean before it goes to resultHandler as message 1.
			staffInfoBean.setEnterpriseId(orgid);
			resultHandler.obtainMessage(1, staffInfoBean).sendToTarget();
		}
	}

	public final void expandGroupAt(int index) {
		groupListView.expandGroup(index);
		// Passes -1 as the child position with shouldExpandGroup set to true, right after
		// expanding the same group.
		groupListView.setSelectedChild(index, -1, true);
	}
	public final void collapseGroupAt(int index) {
		groupListView.collapseGroup(index);
	}
	
	@Override
	public final void onEditGroupResult(int pAction, int pResult, int pOrgId, int pGroupVersion) {
		Logger.error("onModifyStaffResponse type=" + pAction + ",result=" + pResult + ",orgid=" + pOrgId + ",version=" + pGroupVersion);
		// On success, deletes the local row that matches this organisation and the group number,
		// then queues message 0 with the success text. With no currentGroup, nothing is deleted.
		if (pResult == 0) {
			if (currentGroup != null) {
				db.deleteByWhere(GroupInfoBean.class, "enterpriseId==" + app.enterpriseInfo.getOrgId() + " and no=='" + escapeSql(currentGroup.getNo())+"'");
				currentGroup = null;
				resultHandler.obtainMessage(0, "删除部门成功！").sendToTarget();
			}
		}
		// Message 3 is sent after every edit result, whether it succeeded or not.
		resultHandler.obtainMessage(3).sendToTarget();
	}

	@Override
	public final void onEditStaffResult(int pAction, int pResult, int popId, int pStaffVersion) {
		Logger.error("onModifyStaffResponse type=" + pAction + ",result=" + pResult + ",orgid=" + popId + ",version=" + pStaffVersion);
		if (pResult == 0) {
			if (currentStaff != null) {
				// The local staff row is matched by organisation, group number and phone number,
				// each escaped.
				db.deleteByWhere(StaffInfoBean.class, "enterpriseId==" + app.enterpriseInfo.getOrgId() + " and groupNo=='" + escapeSql(currentStaff.getGroupNo())+"' and phone=='"+escapeSql(currentStaff.getPhone())+"'");
				currentStaff = null;
				resultHandler.obtainMessage(0, "删除人员成功！").sendToTarget();
			}
		}
		// As with groups, message 3 follows every staff edit result.
		resultHandler.obtainMessage(3).sendToTarget();
	}
	/**************** Enterprise Method Ends ***************/
	
	public final void loadStaffAvatar(AvatarViewHolder holder, StaffInfoBean staff) {
		int umid = staff.getUmid();
		// Reads the avatar only from the loader, keyed by umid. When nothing is there the holder
		// keeps its current image, and onIconLoaded later refreshes the list.
		Bitmap photo = app.iconLoader.getBitmap(umid);
		if (photo != null) {
			holder.setBitmap(photo);
		}
	}
	
	// MessageCallback methods
	@Override
	public final void onResult(String s) {
		letterView.setText(s);
		letterView.setVisibility(View.VISIBLE);
		toggleKeyboard(letterView, false);
		clearLetterHandler.removeCallbacks(clearLetterTask);
		clearLetterHandler.postDelayed(clearLetterTask, 500);
		Logger.debug("s:" + s);
		// 搜 jumps to position 0, the search header. # jumps to position 1, the first row after the
		// header.
		if ("搜".equals(s)) {
			contactsListView.setSelectionFromTop(0, 0);// 滑动到第一行
		} else if ("#".equals(s)) {
			contactsListView.setSelectionFromTop(1, 0);// 滑动到第一行
		} else if (findPositionByLetter(s)>=0) {
			int index = findPositionByLetter(s);
			Log.i("coder", "position:" + index);
			letterJumpHandler.obtainMessage(index).sendToTarget();
			
		}
	}
	
	/**
	 * Like all field initializers, this runs during construction, so the handler exists before
	 * onCreate uses it.
	 */
	Handler loadListHandler = new CountHintHandler(this);
	/* 滑动到指定列*/
	Handler letterJumpHandler = new ListSelectHandler(this);

	/**
	 * onReset and onIconLoaded send this handler message what 0 with arg1 2.
	 */
	public Handler refreshHandler = new UiMessageHandler(this);

	public final void openEnterpriseDialog() {
		EnterpriseLoginDialog switcher = new EnterpriseLoginDialog(context);
		switcher.show();
	}

	public final void confirmLogoutEnterprise() {
		EnterpriseExitListener listener = new EnterpriseExitListener(this);
		// Asks 是 or 否; EnterpriseExitListener receives the choice.
		DialogUtils.createDialog(context, "提示", "是否要退出企业帐号？", "是", "", "否", listener);
	}

	public final void loadEnterpriseData() {
		// Does nothing unless enterprise info is set.
		if (app.enterpriseInfo != null) {
			String shortName = app.enterpriseInfo.getShortname();
			// The tab shows the short name when it has one, and otherwise the numeric org id.
			if (StringUtils.isNotEmpty(shortName))
				umTabButton.setText(shortName);
			else
				umTabButton.setText(""+app.enterpriseInfo.getOrgId());
			groupList.clear();
			staffByGroup.clear();
			// Clears the old adapter's collections before loadGroups replaces the adapter.
			if (groupAdapter != null) {
				groupAdapter.groups.clear();
				groupAdapter.staffByGroup.clear();
			}
			// Loads the local copy first, then asks the server for groups and staff. Their replies
			// arrive through onGroupResult and onStaffResult.
			loadGroups();
			Logger.error("send get group request start.");
			app.enterpriseBus.getGroup.requestGroup(sessionId, app.enterpriseInfo.getOrgId());
			Logger.error("send get group request end.");
			Logger.error("send get staff request start.");
			app.enterpriseBus.getStaff.requestStaff(sessionId, app.enterpriseInfo.getOrgId(), "0");
			Logger.error("send get staff request end.");
		}
	}

	/******** Event Methods * */
	View.OnClickListener refreshListener = new RefreshClickListener(this);
	View.OnClickListener inviteListener = new InviteClickListener(this);
	View.OnClickListener moreListener = new InternetBookOpenListener(this);
	View.OnClickListener addContactListener = new FilterClickListener(this);
	View.OnClickListener allTabListener = new SearchCancelClickListener(this);
	View.OnClickListener umCallListener = new SearchOpenClickListener(this);
	View.OnClickListener enterpriseTabListener = new ListModeClickListener(this);
	
	
	/**
	 * Gets what 0 with a toast text, 1 with a staff bean, 2 with a group bean, and 3 after every
	 * edit result.
	 */
	Handler resultHandler = new DataSyncHandler(this);
	
	
	/**
	 * Used here only to post and remove clearLetterTask.
	 */
	private Handler clearLetterHandler = new EmptyAddressBookHandler(this);
	/********* Event Methods End * */

	
	public final void scheduleRefresh() {
		// Uses the same message 0 that loadContactList sends without delay.
		loadListHandler.sendEmptyMessageDelayed(0, 200);
	}
	
	/**
	 * 要打开那个标签页。
	 */
	public final void updateTabs() {
		// Recomputed here because the enterprise state can change between resumes.
		isEnterprise = app.enterpriseMode && (app.enterpriseInfo!=null);
		Logger.debug("local isEnterprise:"+isEnterprise);
		
		if (!isEnterprise) {
			umTabButton.setText("UMcall");
			umTabButton.setOnClickListener(umCallListener);
			loadContactList(true);
		} else {
			umTabButton.setOnClickListener(enterpriseTabListener);
			loadContactList(false);
		}
		
		// When loginPending is true, enterprise mode reloads the enterprise data and any other
		// mode simulates a tap on the UM tab. When it is false, a tap on the all tab is simulated
		// by calling the listener directly.
		if(loginPending){
			if(app.enterpriseMode){
				loadEnterpriseData();
			}else{
				umCallListener.onClick(umTabButton);
			}
		}else{
				allTabListener.onClick(allTabButton);
		}
	}
	
	protected void onRestart() {
		super.onRestart();
		// Registers again on restart; onResume will also do it.
		registerActivity();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The single menu item has id 0, which onMenuItemSelected maps to the exit dialog.
		menu.add(0, 0, 0, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// The super call below still runs after the dialog is shown.
			ToastUtil.showExitDialog(AddressBookActivity.this);
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	@Override
	public void onBackPressed() {
		// Does not call super, so the default finish does not happen here. The static instance is
		// passed, not necessarily this one.
		ToastUtil.handleBackPress(instance);
	}

	@Override
	public final void onIconLoaded() {
		// Avatar arrivals trigger the same refresh message as onReset.
		refreshHandler.obtainMessage(0, 2, 0).sendToTarget();
	}
	
	public final void switchView(boolean isEnterpriseLoading) {
		if (isEnterpriseLoading) {
			show(enterpriseLayout);
			hide(umContainer);
		} else {
			show(umContainer);
			hide(enterpriseLayout);
		}
	}
	
	public final void showAddMenu(){
		List menuArray = new ArrayList();
		menuArray.add(new PopupMenuItem(R.drawable.pop_add_contact, "添加联系人"));
		menuArray.add(new PopupMenuItem(R.drawable.pop_refresh, "刷新通讯录"));
		menuArray.add(new PopupMenuItem(R.drawable.pop_net_address, "云通讯录"));
		String word = "登录企业";
		int img = R.drawable.pop_elogin;
		// The last item shows login or logout depending on isEnterprise at the moment of the call.
		if (isEnterprise) {
			word = "退出企业";
			img = R.drawable.pop_eexit;
		}
		menuArray.add(new PopupMenuItem(img, word));
		addPopup = new ActionPopup(instance, menuArray);
		
		TabItemClickListener listener = new TabItemClickListener(this);
		addPopup.setOnItemClickListener(listener);
	}
	
	/**
	 * 菜单
	 */
	public final void showMoreMenu(boolean isEnterprise){
		
		// The parameter hides the field of the same name. Shown code always passes false here.
		if(isEnterprise){
			// The enterprise menu has six items and the other menu has four, so the same label
			// sits at a different position in each. 列表显示, for example, is item 3 here and item 1
			// below. The two menus therefore use separate listeners.
			List menuArray = new ArrayList();
			menuArray.add(new PopupMenuItem(R.drawable.pop_refresh, "刷新通讯录"));
			menuArray.add(new PopupMenuItem(R.drawable.pop_add_contact, "添加成员"));
			menuArray.add(new PopupMenuItem(R.drawable.icon_addgroup, "添加部门"));
			menuArray.add(new PopupMenuItem(R.drawable.icon_enterprise_list, "列表显示"));
			menuArray.add(new PopupMenuItem(R.drawable.pop_echat, "创建讨论组"));
			menuArray.add(new PopupMenuItem(R.drawable.pop_eexit, "退出企业"));
			
			// Each call replaces morePopup, so the last call decides which menu is shown.
			morePopup = new ActionPopup(context, menuArray);

			ListMenuItemClickListener listener = new ListMenuItemClickListener(this);
			morePopup.setOnItemClickListener(listener);
		}else{
			
			List menuArray = new ArrayList();
			menuArray.add(new PopupMenuItem(R.drawable.pop_refresh, "刷新通讯录"));
			menuArray.add(new PopupMenuItem(R.drawable.icon_enterprise_list, "列表显示"));
			menuArray.add(new PopupMenuItem(R.drawable.pop_echat, "创建讨论组"));
			menuArray.add(new PopupMenuItem(R.drawable.pop_eexit, "退出企业"));

			morePopup = new ActionPopup(context, menuArray);
			
			CircleMenuItemClickListener listener = new CircleMenuItemClickListener(this);
			morePopup.setOnItemClickListener(listener);
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==0 && resultCode==Activity.RESULT_OK){
			// A result of OK for request 0 schedules DelayedLoadTask to run once, 5 s later, on
			// the shared app timer.
			app.timer.schedule(new DelayedLoadTask(this), 5000);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
