/*
 * Shows either a personal address book (a searchable contact list with a letter side bar) or an
 * enterprise directory (departments with their staff, as an expandable list or a flat list).
 * onCreate binds the views and, if contacts are not loaded yet, starts the sync behind a
 * full-screen progress dialog. onResume registers the activity with the enterprise bus channels
 * and the icon loader, rebuilds the contact adapter and wires the search box; onDestroy removes
 * those registrations under the same key. Enterprise data is first read from the local FinalDb,
 * then group and staff requests go out on the bus, and their results come back through the
 * callback methods as messages to handler objects. The enterpriseMode flag picks the title, the
 * right-button icon, the popup and the visible panel, so the switch methods set it before calling
 * anything that reads it.
 */
package cn.beldano.um2.ui;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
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
import cn.beldano.um2.data.enterprise.EnterpriseSimpleBean;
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
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.enterprise.EnterpriseLogin_Ver3;
import cn.beldano.um2.ui.view.ActionPopup;
import cn.beldano.um2.ui.view.AddressPopupMenu;
import cn.beldano.um2.ui.view.AvatarViewHolder;
import cn.beldano.um2.ui.view.PopupMenuItem;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class AddressBookActivity_Ver3 extends BaseActivity implements View.OnTouchListener, EditGroupListener, EditStaffListener, GetGroupListener, GetStaffListener, Listener, IconLoadListener, MessageCallback {

	 String label; 
	 TextView letterView;
	 private MySideBar sideBar;
	 private LinearLayout addressbookLayout;
	 public ListView contactList;
	 ExpandableListView expandableList;
	 
	 FrameLayout frameLayout;
	 LinearLayout enterpriseLayout;
	 public EnterpriseListAdapter groupAdapter;
	 StaffAdapter staffAdapter;
	 FinalDb db;
	 
	 GroupInfoBean selectedGroup = null;
	 StaffInfoBean selectedStaff = null;
	 boolean groupsLoaded = true;
	 boolean staffLoaded = true;
	 /**
	  * Fixed when the instance is built, from the current contact's index, and sent as the first
	  * argument of every group and staff request.
	  */
	 int requestType = ContactRegistry.getInstance().getCurrentContact().getIndex();
	 
	 /**
	  * Which panel is active: set true by switchPanel(true) and switchToEnterprise, and false only
	  * by switchToContacts; read by updateTitle, setupViews and ensureAdapter.
	  */
	 public boolean enterpriseMode = false;
	 
	 boolean pending;
	 
	 boolean listMode = false;
	 
	
	 /**
	  * Department rows for the logged-in organisation; loadEnterprise replaces this list with the
	  * database result on each call.
	  */
	 List groups= new ArrayList();
	 /**
	  * Maps a department number to its staff list; only departments that have at least one staff
	  * row get a key.
	  */
	 HashMap staffByGroup =new HashMap();
	 
	 boolean needsRefresh=true;
	   
	 public EditText searchBox;
	 
	 private AddressBookSearchWatcher searchWatcher;
	 
	 Dialog progressDialog;
	 TitleBar titleBar;

	 Button deleteButton;
	 
	 /**
	  * Hides the letter overlay; onResult cancels and re-posts it, so the overlay stays up until
	  * 500 ms after the last letter change.
	  */
	 private HideViewRunnable2 hideRunnable = new HideViewRunnable2(this, (byte) 0);
	 

	/**
	 * True only when the app is in enterprise mode and has enterprise info; recomputed in onResume
	 * and setupViews.
	 */
	boolean isEnterprise = false;
	int pendingCount = 0;

	 
	 /**
	  * Static so the static findPositionByLetter can read it; ensureAdapter replaces it with a new
	  * adapter on each call.
	  */
	 public static ContactListAdapter contactAdapter;
	
	 public int selectedPosition=0;
	
	/**
	 * Static, so each prompt flag is shared by all instances and set at most once for the life of
	 * the process.
	 */
	private static boolean signupPrompted=false;
		
	private static boolean serverFailPrompted=false;

	View.OnClickListener contactClickListener = new PopupClickListener(this);

	AdapterView.OnItemClickListener itemClickListener = new EnterpriseListItemClickListener(this);

	/**
	 * Gets what=0 messages, posted at once by loadList and after 200 ms by scheduleRefresh.
	 */
	Handler updateHandler = new ContactCountHandler(this);

	/**
	 * Key under which this activity registers in the bus and icon-loader listener maps, so a
	 * second instance of the same class overwrites the first one's entry.
	 */
	String simpleName = getClass().getSimpleName();

	/**
	 * Shows a confirm dialog whose text says the matching system contact is deleted too; the
	 * listener holds the contact and acts on the confirm button.
	 */
	static void showDeleteContactDialog(AddressBookActivity_Ver3 activity, DeviceProfile contact)
	{
		ContactDeleteListener listener = new ContactDeleteListener(activity, contact);
		DialogUtils.createDialog(activity.context, "提示", "将同时删除系统通讯录对应联系人，确定删除？", "确定", "", "取消", listener);
	}

	static void clearEnterpriseFlag(AddressBookActivity_Ver3 activity)
	{
		activity.isEnterprise = false;
	}
	
	/**
	 * Scans the adapter's contacts in order, skipping entries with non-zero flags, and returns the
	 * first index whose upper-cased pinyin name starts with the letter, or -1 if none does or the
	 * list is empty. Example: pinyin names "li", "zhang", "zhou" with letter "Z" give 1. Each call
	 * converts every name it passes, so it costs a full scan in the worst case.
	 */
	private static int findPositionByLetter(String letter)
	{
		for ( int i = 0; i < contactAdapter.contacts.size(); i ++) {
			DeviceProfile this_one = (DeviceProfile) contactAdapter.contacts.get(i);
			if (this_one.getFlags() != 0) continue;
			String name = this_one.getName();
			PinyinHelper pyHelper = new PinyinHelper();
			String py = pyHelper.toPinyin(name);
			if ( py!=null &&py.toUpperCase().startsWith(letter)) {
				return i;
			}
		}
		return -1;
	}

	// Single quotes are doubled so that a value cannot end the SQL string literal.
	private static String escapeSql(Object value)
	{
		// String.valueOf turns a null into the text "null"; example: O'Neil becomes O''Neil inside
		// the quoted value.
		return String.valueOf(value).replace("'", "''");
	}
	 
	 /**
	  * Switching to the enterprise panel loads its data before it is shown; switching back only
	  * swaps visibility and leaves enterpriseMode as it was, so switchToContacts clears the flag
	  * itself.
	  */
	 private void switchPanel(boolean toEnterprise)
	 {
		 if (toEnterprise)
		 {
			 loadEnterprise();
			 enterpriseMode=true;
			 show(enterpriseLayout);
			 hide(frameLayout);
		 }
		 else
		 {
			show(frameLayout);
			hide(enterpriseLayout);
		 }
		 
	 }
	 
	public static AddressBookActivity_Ver3 instance;
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        
	  		 long startTime = System.currentTimeMillis();          
	        setContentView(R.layout.addressbook_ver3);
	        
	      
	        // Static reference read by onBackPressed and checked again in onResume.
	        instance = this;
	        
	        db = EnterpriseDB.getDB(context);

	        app.iconLoader.setListener(this);
	        
	        titleBar = new TitleBar(this);
	 
	        
	        letterView = (TextView) findViewById(R.id.tvLetter);
	        letterView.setVisibility(View.GONE);
	        
	    	sideBar = (MySideBar) findViewById(R.id.mySideBarView);
	        sideBar.setOnLetterChangedListener(this);
	    	sideBar.searchMode = true;
	    	
	        addressbookLayout = (LinearLayout) findViewById(R.id.addressbook_layout);
	        
	        frameLayout = (FrameLayout) findViewById(R.id.frameLayout_address);
	        contactList = (ListView) findViewById(R.id.contactsList_addressBook);
	        
	        
	        enterpriseLayout = (LinearLayout) findViewById(R.id.addressbook_enterprise);
	        expandableList = (ExpandableListView) findViewById(R.id.addressbook_expandlistview);
	        
	       
	        // When sync has not finished and was never requested, the load is started here, so the
	        // search header below is always built before onResume uses it.
	        if (!app.contactsLoaded)
	        {
	        	if (!app.syncRunning)
	        	{
	        		app.syncContacts();
	        	}
	        	// The full-screen dialog covers the screen while contacts sync.
	        	progressDialog = new Dialog(this, R.style.Dialog_Fullscreen);
	        	progressDialog.setContentView(R.layout.fullscreenprogressbar);
	        	progressDialog.show();     	
	        	// Fixed-rate task: first run after 3000 ms, then every 1000 ms on the app's shared
	        	// timer.
	        	app.timer.scheduleAtFixedRate(new SyncTimerTask(this), 3000, 1000);
	        }
	        
	 		addressbookLayout.setOnClickListener(new SearchClickListener(this));  

			LayoutInflater inflater = LayoutInflater.from(this);
				
			View listHeader  = inflater.inflate(R.layout.plus_address_list_header, null);
	        // The header goes in before any setAdapter call, which older ListView versions
	        // require; it takes position 0, so the first contact is at position 1.
	        contactList.addHeaderView(listHeader);
	           
	        // Both views live inside the list header, so they scroll with the list.
	        searchBox = (EditText) listHeader.findViewById(R.id.searchBox_addressBook);
	        deleteButton = (Button) listHeader.findViewById(R.id.btn_del);
	        
	        needsRefresh = true;

	 		 long dur = System.currentTimeMillis() - startTime;
	 		 Logger.infoTagged("AddressBook", "onCreate:" + dur + "ms");
	    
	    }
	 
		 /**
		  * Counts every row of the system contacts table; gives 0 when the cursor is null or
		  * empty, and any exception raised while counting or closing is caught and the value
		  * reached so far is returned.
		  */
		 final int countPhoneContacts()
		  {
		  	int count = 0;	
			Cursor cursor = getContentResolver().query(
							ContactsContract.Contacts.CONTENT_URI, null, null,
							null, null);
			  	if (cursor != null) {
						try {
							if (cursor.getCount() > 0) {
								count = cursor.getCount();
							}
						cursor.close();
						} catch (Exception e) {
						}
			  	}
			 
				return count;
		  }
	 
	 /**
	  * In personal mode, circle entries are put in front of app.contacts first; in both modes the
	  * adapter gets a new ArrayList copied from MyApp.instance.contacts, so later edits to that
	  * list show only after the next rebuild.
	  */
	 private void ensureAdapter()
	 {

		if (!enterpriseMode)
		{
			loadLocalContacts();
		}
		contactAdapter = new ContactListAdapter(context, new ArrayList<DeviceProfile>(MyApp.instance.contacts), true);

	 }
	 
	private void scrollToFirst()
    {
		 // Position 1 is the first row under the search header.
		 contactList.setSelection(1);	
    }
	 
	 @Override
	 protected void onResume()
	 {
		 super.onResume();
		 // These registrations match the removals in onDestroy key for key.
		 app.enterpriseBus.getGroup.listeners.put(simpleName, this);
		 app.enterpriseBus.getStaff.listeners.put(simpleName, this);
		 app.enterpriseBus.orgSync.listeners.put(simpleName, this);
		 app.enterpriseBus.editStaff.listeners.put(simpleName, this);
		 app.iconLoader.setListener(this);
		 app.iconLoader.listeners.put(simpleName, this);
		
			 if (instance == null) {
				 instance = this;
			 }

							MyApp.currentActivity = (this);
							// Opening this screen resets the pending-notice count to zero.
							app.pendingNotices = 0;

							ensureAdapter();
							
							setAddContactIcon();
							
							setupPopup(false);
							
							countHandler = new SyncHandler(this);
							
					        deleteButton.setOnClickListener(new ClearSearchClickListener2(this));
					        deleteButton.setVisibility(View.GONE);
							
				      		contactAdapter.setNotifyOnChange(true);	
	
							// This call and the one near the end of the method each queue their
							// own delayed message, so two refreshes run about 200 ms after resume.
							scheduleRefresh();							
							contactList.setAdapter(contactAdapter);
					        scrollToFirst();
							contactList.setOnScrollListener(new ScrollListener(this));
							
							searchBox.setOnClickListener(new ExpandClickListener2(this));  
							
							// The old watcher is removed first so that repeated resumes do not
							// stack watchers on the same EditText.
							if (searchWatcher != null)
								searchBox.removeTextChangedListener(searchWatcher);
							searchWatcher = new AddressBookSearchWatcher(this);
							searchBox.addTextChangedListener(searchWatcher);
							
							 Logger.info("isEnterprise:" + app.enterpriseMode + ",isCompanyNull:" + (app.enterpriseInfo!=null)); 
							  
							 isEnterprise = app.enterpriseMode && app.enterpriseInfo!=null;
							  
							 Logger.info("local isEnterprise:" + isEnterprise);        
							 // With no phone number the first time, only the flag is set. If the
							 // flag is already set, the server check below is reached even with no
							 // number. The index is taken modulo 3, and the toast shows at most
							 // once per process, when the address and host entries at that index
							 // are equal and the two port values match.
							 if ( SmsUtils.getPhoneNumber(this).equals("") && !signupPrompted) {

								 if ( !signupPrompted)
									 signupPrompted=true;

							 } else if ( app.serverAddresses[MyApp.instance.addressIndex%3].equals(app.serverHosts[MyApp.instance.addressIndex%3]) &&
									 app.serverPort == app.port && !serverFailPrompted
									 )
							 {

								 	ToastUtil.showShortToast(this, getString(R.string.connect_server_failed_prompt));
								 	serverFailPrompted=true;
									
							 }

							 needsRefresh=true;
							 // Resuming always binds the personal contact list to contactList.
							 loadList(true);

					        if (app.analyticsMode == 0) com.c.a.a_2.b(this);
					        scheduleRefresh();

        setupViews();

        // Hides the soft keyboard for whichever view holds focus.
        toggleKeyboard(getCurrentFocus(), false);
	 }
	 
	 @Override
	 protected void onPause() 
	 {
		 super.onPause();
		 
		 // Each popup may be null, so each is dismissed only when present.
		 if (addressPopup != null)
			 addressPopup.dismissMenu();
		 if (mainPopup != null )
			 mainPopup.dismiss();
		 if (contextPopup != null )
			 contextPopup.dismiss();

	 	 if (app.analyticsMode == 0) com.c.a.a_2.a(this);
	 }
	 

	 public final void scheduleRefresh()
	 {
    	// Delayed what=0 message; earlier pending ones are not removed.
    	updateHandler.sendEmptyMessageDelayed(0, 200);
	 }
	 
	 @Override
	 public void onBackPressed() {
		 ToastUtil.handleBackPress(instance);
	 }
	 
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu)
	 {
		 // Item id 0 is the only menu entry; onMenuItemSelected shows the exit dialog for it.
		 menu.add(0, 0, 0, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	 }
	 
	 @Override
	 public boolean onMenuItemSelected(int itemId, MenuItem menuItem)
	 {
		 switch (menuItem.getItemId()) {
		 	case 0:
		 		ToastUtil.showExitDialog(this);
		 		break;
		 	default:
		 		break;
		 }
		return super.onMenuItemSelected(itemId, menuItem);
	 }
	 
	    
	  private void setAddContactIcon()
	  {
		  titleBar.rightButton.setBackgroundResource(R.drawable.x_addressbook_addcontact);
	  }
	  
	  /**
	   * Reads groupAdapter.isAdmin, so groupAdapter must already have been built by
	   * loadEnterprise.
	   */
	  private void setMoreIcon()
	  {
		  titleBar.setRightButtonBackground(R.drawable.x_bg_btn_more);
		  setupPopup(groupAdapter.isAdmin);
	  }

	   ActionPopup contextPopup;
	   ActionPopup mainPopup;
	   AddressPopupMenu addressPopup;

	  
	  /**
	   * Sends an immediate refresh message first. For contacts it binds the shared contact
	   * adapter; otherwise it binds a staff adapter with the enterprise item listeners.
	   */
	  public final void loadList(boolean contacts)
	  {
	        updateHandler.obtainMessage(0).sendToTarget();
	        
	  	 if ( contacts )
	  	 {
				contactList.setAdapter(contactAdapter);
				scrollToFirst();
		        Logger.info("clist adapter adapter.listsize:" + contactAdapter.contacts.size());
		        contactList.setOnItemClickListener(new ContactItemClickListener2(this));
		        contactList.setOnItemLongClickListener(new ContactItemLongClickListener2(this));
	  	 }
	  	 else {
	    		// Needs enterpriseInfo to be non-null; this database list is used only when no
	    		// groupAdapter exists.
	    		List List = db.findAllByWhere(StaffInfoBean.class, "enterpriseId==" + app.enterpriseInfo.getOrgId());
	    		
	    		Logger.info("local db size:" + List.size());

				if ( groupAdapter != null )
				{
					// Joins all departments' staff into one list, e.g. two departments with 2 and
					// 3 people give 5 rows, in the map's key order. If the result is empty,
					// staffAdapter keeps its previous value.
					List ButHerDate = new ArrayList();
					
					for (Iterator it = groupAdapter.staffByGroup.keySet().iterator(); it.hasNext(); )
					{
						String no = (String) it.next();
						List dates = (List) groupAdapter.staffByGroup.get(no);

						 for ( int idx = 0; idx < dates.size(); idx++ ){
							 ButHerDate.add(dates.get(idx));
						 }
					}
					
					if (ButHerDate.size() > 0)
					{
						Logger.warn("this is mainlist data in");

						staffAdapter = new StaffAdapter(context, ButHerDate);
					}
				}
				else
				{
					Logger.warn("this is db list data in");

					staffAdapter = new StaffAdapter(context, List);
					
				}
					contactList.setAdapter(staffAdapter);
					scrollToFirst();
			        Logger.info("elist adapter");

					contactList.setOnItemClickListener(new EnterpriseItemClickListener(this));
					contactList.setOnItemLongClickListener(new EnterpriseItemLongClickListener(this));
				
	  	 }
	  }
	  
	  public final void confirmExit()
	  {
		  // The listener acts on the "是" (yes) button.
		  DialogUtils.createDialog(context, "提示", "是否要退出企业帐号？", "是", "", "否", new LogoutConfirmListener(this));
	  }
	  
	 /**
	  * Turns each shown circle into a DeviceProfile (circle name, circle id as slot label, mode 4,
	  * the circle as payload). Type-1 circles are kept only in enterprise mode and only when their
	  * org id matches the logged-in organisation's. Entries flagged 1 are then removed from
	  * app.contacts, and the new entries are put at the front.
	  */
	 public final void loadLocalContacts()
	{
		CircleDao circleDao = new CircleDao(context);
		// The DAO is opened for the single read and closed right after it.
		circleDao.open();
		List dbCorps = circleDao.listShownCircles();
		circleDao.close();
		List cCEntries = new ArrayList();
		
		for(int i=0;i<dbCorps.size();i++)
		{
			CircleBean m = (CircleBean) dbCorps.get(i);
			
			Logger.warn(">>>>>>>>>>>>>>>>>>>>>>>>>");

			Logger.info("c getBigType=" + m.getBigType());
			Logger.info("c getOrgId=" + m.getOrgId());
			Logger.info("isEnterprise=" +app.enterpriseMode);
			if(m.getBigType() == 1)
			{
				if( !app.enterpriseMode)
				{
					Logger.info("enterprise not login");

					continue;
				}
				else
				{
					Logger.info("now getOrgId=" + app.enterpriseInfo.getOrgId());
					if(app.enterpriseInfo.getOrgId() != m.getOrgId())
					{
						Logger.info("enterprise not now login");

						continue;					
					}
				}
			}		
			Logger.warn(">>>>>>>>>>>>>>>>>>>>>>>>>");

			DeviceProfile profile = new DeviceProfile();
			profile.setName(m.getCircleName());
			profile.getSlotD().setLabel(m.getCircleId() + "");
			profile.resetFlags();
			profile.setPayload(m);
			profile.getSlotD().setMode(4);
			cCEntries.add(profile);
		}		
		
		for ( int i = 0; i < app.contacts.size(); i++)
		{
			if (((DeviceProfile) app.contacts.get(i)).getFlags() == 1)
			{
				app.contacts.remove(i); 
				// Removal shifts the next element into index i, so i steps back to check it.
				// Example: [flag1, other, flag1] becomes [other].
				i--;
			}
		}

		if(cCEntries.size()>0)
			app.contacts.addAll(0, cCEntries);
	}
	
	/**
	 * Does nothing without enterprise info. Otherwise it rebuilds groups and staff from the
	 * database, puts a new adapter on the expandable list, then asks the bus for fresh groups and
	 * staff; replies arrive in onGroupResult and onStaffResult.
	 */
	public final void loadEnterprise()
	{
        if (app.enterpriseInfo != null)
        {
    		updateTitle(false);

        	groups.clear();
        	staffByGroup.clear();
        	
        	if (groupAdapter != null )
        	{
	        	groupAdapter.groups.clear();
	        	groupAdapter.staffByGroup.clear();        		
        	}
        	
        	groups = db.findAllByWhere(GroupInfoBean.class, "enterpriseId==" + app.enterpriseInfo.getOrgId());
        	
        	Logger.info("group data size:" + groups.size() );

				for(GroupInfoBean dates : (List<GroupInfoBean>)groups)
				{
					// The department number is escaped before it goes inside the quoted SQL value.
					List staffDatas = db.findAllByWhere(StaffInfoBean.class, "enterpriseId==" + app.enterpriseInfo.getOrgId() + " and groupNo='" + escapeSql(dates.getNo()) + "'");

					if (staffDatas != null && staffDatas.size() > 0)
						staffByGroup.put(dates.getNo(), staffDatas);
				}
		        
		        groupsLoaded = true;
		        staffLoaded = true;

				// A new adapter is built on each load and handed both the department list and the
				// staff map.
				groupAdapter = new EnterpriseListAdapter(this, groups, staffByGroup);
		        expandableList.setGroupIndicator(null);

		        Logger.info("set adapter");
		        expandableList.setAdapter(groupAdapter);
		        
		        Logger.debug("send get group request start.");

		        app.enterpriseBus.getGroup.requestGroup(requestType, app.enterpriseInfo.getOrgId());
		        Logger.debug("send get group request end.");

		        Logger.debug("send get staff request start.");

			    app.enterpriseBus.getStaff.requestStaff(requestType, app.enterpriseInfo.getOrgId(), "");
				Logger.debug("send get staff request end.");

        }
	}
	
	/**
	 * Expands the department, then moves the selection to it.
	 */
	public final void expandGroup(int group)
	{
		expandableList.expandGroup(group);
		expandableList.setSelectedChild(group, -1, true);
	}
	
	
	public final void collapseGroup(int group)
	{
		expandableList.collapseGroup(group);
	}
	
	 /**
	  * Refreshes the title and right-button icon from enterpriseMode and sets the click handlers
	  * for the right button and the title.
	  */
	 public final void setupViews()
	 {		    
		 	isEnterprise = app.enterpriseMode && app.enterpriseInfo != null;
		 	Logger.info("local isEnterprise:" + isEnterprise);
		 	
		 	updateTitle(false);

        if (enterpriseMode)
        {
        	setMoreIcon();
        	
        }
        else
        {
        	setAddContactIcon();
        }
        titleBar.setLeftButtonVisible(false);
        
        titleBar.rightButton.setOnClickListener(new ToolbarClickListener(this));  
	    titleBar.titleView.setOnClickListener(new ListToggleClickListener(this));
	 }
 
	 /**
	  * Admins (editable) get five items, adding member and department creation; others get only
	  * the last three. The item positions differ between the two menus, so each menu has its own
	  * click listener.
	  */
	 public final void setupPopup(boolean editable)
	 {
	   	   if (editable)
		  {
	    	ArrayList<PopupMenuItem> items = new ArrayList<PopupMenuItem>();

	    	PopupMenuItem item1 = new PopupMenuItem(R.drawable.pop_add_contact, "添加成员");
	    	PopupMenuItem item2 = new PopupMenuItem(R.drawable.icon_addgroup, "添加部门");
	    	PopupMenuItem item3 = new PopupMenuItem(R.drawable.icon_enterprise_list, "列表显示");
	    	PopupMenuItem item4 = new PopupMenuItem(R.drawable.pop_echat, "创建讨论组");
	    	PopupMenuItem item5 = new PopupMenuItem(R.drawable.pop_eexit, "退出企业");
    	
	    	items.add(item1);
	    	items.add(item2);
	    	items.add(item3);
	    	items.add(item4);
	    	items.add(item5);

	    	mainPopup = new ActionPopup(context, items);
	    	
	    	MainMenuItemClickListener itemClickListener = new MainMenuItemClickListener(this);
       	 	
	    	mainPopup.setOnItemClickListener(itemClickListener);
		  }
	      else
	      {
	      		ArrayList<PopupMenuItem> items=new ArrayList<PopupMenuItem>();
	        	PopupMenuItem item3=new PopupMenuItem(R.drawable.icon_enterprise_list, "列表显示");
		    	PopupMenuItem item4 = new PopupMenuItem(R.drawable.pop_echat, "创建讨论组");
		    	PopupMenuItem item5=new PopupMenuItem(R.drawable.pop_eexit, "退出企业");
	        	
	        	items.add(item3);
	        	items.add(item4);
	        	items.add(item5);
	        	
	        	mainPopup=new ActionPopup(context, items);
	        	
	 			SecondaryMenuItemClickListener itemClickListener = new SecondaryMenuItemClickListener(this);
	        	 
	        	mainPopup.setOnItemClickListener(itemClickListener);
	        }
	  }
 
	 public final void updateTitle(boolean forceExpand)
	 {
		 // An up arrow when forceExpand is true, otherwise a down arrow.
		 String s = forceExpand ? "▲"  : "▼";
		 
		 if ( enterpriseMode )
		 {
			 // Needs enterprise info, since the title is the organisation's short name.
			 String title = app.enterpriseInfo.getShortname() + s;
			 	titleBar.setTitleText(title);
		 }
		 else
		 {
			 String title =  ("个人通讯录" + " ") + s;
			 titleBar.setTitleText(title);
		 }
	 
	 }
	 
	 @Override
	 protected void onDestroy()
	 {
		 app.enterpriseBus.getGroup.listeners.remove(simpleName);
		 app.enterpriseBus.getStaff.listeners.remove(simpleName);
		 app.enterpriseBus.orgSync.listeners.remove(simpleName);
		 app.enterpriseBus.editStaff.listeners.remove(simpleName);
		 app.iconLoader.clearListener();
		 app.iconLoader.listeners.remove(simpleName);
		 super.onDestroy();
	 }
  
	/**
	 * The flag is cleared first so that ensureAdapter loads the local circles and updateTitle
	 * shows the personal title.
	 */
	public final void switchToContacts()
	{
		enterpriseMode=false;
		ensureAdapter();
		updateTitle(false);
		setAddContactIcon();
		loadList(true);
		switchPanel(false);
	}

	/**
	 * switchPanel(true) runs loadEnterprise, which builds groupAdapter before loadList(false) and
	 * setMoreIcon read it.
	 */
	public final void switchToEnterprise()
	{
		enterpriseMode=true;
		updateTitle(false);
		switchPanel(true);
		loadList(false);				

		setMoreIcon();		
	}
  
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   	Logger.debug("requestCode:"+requestCode +",resultCode"+ resultCode +"data:"+data);
        // Only request code 0 is handled: on RESULT_OK a refresh task is scheduled 5000 ms later,
        // and for any result code the staff handler gets message -110.
        if(requestCode == 0 ) {
	        if(resultCode == RESULT_OK )	{	        	
				app.timer.schedule(new RefreshTimerTask(this),5000);
	        }
			staffSyncHandler.obtainMessage(-110).sendToTarget();
        }
	super.onActivityResult(requestCode, resultCode, data);
   }
   
   
   @Override
   public boolean onTouch(View v, MotionEvent event) {
	   toggleKeyboard(v, false);
       // Returning false leaves the touch unconsumed, so the view still handles it normally.
       return false;
	   
   }
	
   Handler countHandler;
	
   public Handler refreshHandler=new AddressBookRefreshHandler(this); 

		/**
		 * Letter side-bar callback. "搜" goes to position 0 (the search header), "#" to position 1,
		 * and any other letter sends its first match index as the message code to scrollHandler;
		 * letters with no match do not scroll.
		 */
		@Override
		public final void onResult(String letter) {
			letterView.setText(letter);
			letterView.setVisibility(View.VISIBLE);
			 toggleKeyboard(letterView, false);

			 activityHandler.removeCallbacks(hideRunnable);
			 activityHandler.postDelayed(hideRunnable, 500L);
	             
	             	Logger.info("s:"+letter);
	         		if ("搜".equals(letter)) {
	         			contactList.setSelectionFromTop(0, 0);
	         		} else if ("#".equals(letter)) {
	         			contactList.setSelectionFromTop(1, 0);
	         		} else if (findPositionByLetter(letter) >= 0) {
	         			int position = findPositionByLetter(letter);
	         			Log.i("coder", "position:" + position);
	         			scrollHandler.obtainMessage(position).sendToTarget();
	         		}
				
		}
		
	public final void openEnterpriseLogin(EnterpriseSimpleBean enterprise, int index)
	{
		Intent intent = new Intent(context, EnterpriseLogin_Ver3.class);
		// The login screen receives the organisation under "ORG" and its index under "index".
		intent.putExtra("ORG", enterprise);
		intent.putExtra("index", index);
		startActivity(intent);
	}  
	
	 public Handler scrollHandler = new SelectionScrollHandler(this);
	 
	 private Handler activityHandler = new ActivityHandler(this);

	private Handler staffSyncHandler = new StaffSyncHandler(this);	
	
	/**
	 * On result 0 with a department selected, that department's local row is deleted, the
	 * selection is cleared and a success text is posted as message 0; message 3 is posted for
	 * every result.
	 */
	@Override
	public final void onEditGroupResult(int type, int result, int orgid, int version) {
		Logger.debug("onModifyStaffResponse type=" +type +",result="+ result + ",orgid="+orgid + ",version=" + version);
		
		if (result == 0)
		{
			if (selectedGroup != null)
			{
				db.deleteByWhere(GroupInfoBean.class, "enterpriseId==" + app.enterpriseInfo.getOrgId() + " and no=='" + escapeSql(selectedGroup.getNo()) + "'");
				selectedGroup = null;
				staffSyncHandler.obtainMessage(0, "删除部门成功！").sendToTarget();
			}
		}
		staffSyncHandler.obtainMessage(3).sendToTarget();
	}

	@Override
	public final void onEditStaffResult(int type, int result, int orgid, int version) {
		Logger.debug("onModifyStaffResponse type=" +type +",result="+ result + ",orgid="+orgid + ",version=" + version);
		
		if (result == 0 )
		{
			if (selectedStaff != null )
			{
				// The staff row is matched by organisation, department number and phone, all
				// escaped as quoted values.
				db.deleteByWhere(StaffInfoBean.class, "enterpriseId==" + app.enterpriseInfo.getOrgId() + " and groupNo=='" + escapeSql(selectedStaff.getGroupNo()) + "' and phone=='" + escapeSql(selectedStaff.getPhone()) + "'");
				selectedStaff = null;
				staffSyncHandler.obtainMessage(0, "删除人员成功！").sendToTarget();
			}
		}
		staffSyncHandler.obtainMessage(3).sendToTarget();
	}

	/**
	 * Result 0 forwards the department as message 2; -2, meaning no elements, is only logged.
	 */
	@Override
	public final void onGroupResult(int result, GroupInfoBean groupInfoBean, int version) {
		Logger.info("address act onGroupResponse,result:" + result + ",version:" + version);
		if (groupInfoBean != null)
			Logger.info(groupInfoBean.toString());
		if (result == 0) {
			staffSyncHandler.obtainMessage(2,groupInfoBean).sendToTarget();
		} else if(result == -2) {
			Logger.info("Elements count is zero.");
		}
	}

	@Override
	public final void onStaffResult(int result, int orgid, int version,
			StaffInfoBean staff) {
		
		Logger.info("address act onStaffResponse,result:" + result + ",version:" + version + ",orgid:" + orgid);
		Logger.debug("staff:" +staff.getName() + ",type:"+staff.getType());
		// On success the staff gets the organisation id from the reply before it goes to the
		// handler as message 1.
		if (result == 0) {
			staff.setEnterpriseId(orgid);
			staffSyncHandler.obtainMessage(1,staff).sendToTarget();
		}
	}

	@Override
	public final void onIconLoaded() {
        // Both icon callbacks post the same refresh message: what 0, arg1 2.
        refreshHandler.obtainMessage(0, 2, 0).sendToTarget();  
	}

	@Override
	public final void onReset() {
        refreshHandler.obtainMessage(0, 2, 0).sendToTarget();  
	}
	
	/**
	 * Sets a bitmap only when the icon loader already holds one for this staff; otherwise the
	 * holder stays as it is until a later refresh.
	 */
	public final void loadStaffAvatar(AvatarViewHolder holder, StaffInfoBean staff)
	{
				Bitmap b=app.iconLoader.getBitmap(staff.getUmid());
				if (b!=null)
					 holder.setBitmap(b);
	}
	
}
