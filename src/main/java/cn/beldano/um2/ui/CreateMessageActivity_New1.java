/*
 * Builds a new-message screen where the user gathers recipients as chips, then sends a UM message,
 * a name card, a file or a photo to them. Chips come from typed numbers, a single list match or a
 * multi-select result. Each recipient is a ViewItem in contacts, matched to a chip view in
 * contactArea, and each mobile number added triggers a status query. The reply to that query,
 * handled by onPartUserStatus, fills in the recipient's umid and state. Actions that need a umid
 * query the server, set queryumidNeedAction or lookupAction, and post a delayed timeout to
 * stateHandler that the reply cancels. The status listeners are registered in onCreate and
 * onResume and removed in onPause and onDestroy.
 */
package cn.beldano.um2.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.ContactAdapter;
import cn.beldano.um2.protocol.PartUserStatusListener;
import cn.beldano.um2.protocol.PartUserStatusProtocol;
import cn.beldano.um2.protocol.UserByTelListener;
import cn.beldano.um2.protocol.UserByTelProtocol;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MessageDao;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.PersonalInfoDao;
import cn.beldano.um2.data.ViewItem;
import cn.beldano.um2.toolKits.AudioUtil;
import cn.beldano.um2.toolKits.BitmapUtils;
import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.toolKits.TransferListener;
import cn.beldano.um2.ui.message.FileExplorer;
import cn.beldano.um2.ui.view.AttachMenu;
import cn.beldano.um2.ui.view.FlowLayout;
import cn.beldano.um2.ui.view.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CreateMessageActivity_New1 extends BaseActivity implements View.OnTouchListener,PartUserStatusListener,UserByTelListener{
	
	/**
	 * Request code for the camera; onActivityResult matches it whatever the result code is.
	 */
	public static int REQUEST_CAMERA = 9;
	/**
	 * Request code for the gallery; onActivityResult acts on it only when the result is RESULT_OK.
	 */
	public static int REQUEST_GALLERY = 10;
	
	InputMethodManager inputMethodManager;
	ContactAdapter contactAdapter;
	
	PopupWindow popupWindow;
	ContactPanel panel;
	RelativeLayout mainLayout;
	TitleBar titleBar;
	
	EditText contactInput;
	FlowLayout contactArea;
	
	TextView editTips;
    RelativeLayout editPanel;
    LinearLayout editTipsPanel;
    /**
     * Holds one ViewItem (umid, title, number, chip view) per recipient whose number passed the
     * mobile-number check in addContact, so it can hold fewer entries than contactArea has chips.
     */
    List contacts;
	
	/**
	 * Counts chips shown, including chips for non-mobile input that never enter contacts;
	 * refreshContactText shows this count, not contacts.size().
	 */
	int contactCount = 0;
	/**
	 * Set by the first delete key press on an empty input, which highlights the last chip; the
	 * second press removes it.
	 */
	boolean deletePending=false;
	String pendingHint="";
	String pendingSuffix="";
	
	
	/**
	 * Copy of the app's contact list taken when the activity is constructed, so the adapter's
	 * filtering does not change MyApp.instance.contacts.
	 */
	private ArrayList contactList= new ArrayList(MyApp.instance.contacts);//通讯录联系人
	boolean isQuerying=false;
	boolean pendingSend=false;
	boolean hasPreset=false;
	ContactInfo contactCard;
	String senderNumber;

	boolean fromPersonalInfo = false;
	
	/**
	 * Read by onPartUserStatus after a umid is resolved: 1 opens the file explorer, 2 posts state
	 * 7; it is reset to -1 once the file explorer is opened.
	 */
	int pendingAction=-1;
	/**
	 * Read by onUserInfo in the same way as pendingAction; 0 is stored when a user query is
	 * started from the name-card flow.
	 */
	int lookupAction=-1;
	
	//与消息页传来的参数
	String number="";
	String contactName="";
	int umid=0;
	String pendingText="";
	
	/**
	 * Non-null while this activity's listeners are registered; onPause clears it so onResume knows
	 * to register again.
	 */
	CreateMessageActivity_New1 activeInstance;
	
	//拍照 相册
	AttachMenu photoSourceDialog;
	
	ProgressDialog uploadDialog;
	
	/**
	 * Two worker threads for SendNumberTask uploads; onDestroy shuts the pool down, so nothing may
	 * be submitted after that.
	 */
	ExecutorService executor=Executors.newFixedThreadPool(2);
	
	/**
	 * Target for camera or gallery images; prepareTempFile sets it, and it keeps its old value
	 * when the SD card or the folders are unavailable.
	 */
	File tempFile=null;
	String pictureName;
	
	Handler imageHandler=new UploadResultHandler(this);
	Handler stateHandler = new MessageHandler(this);
    TransferListener selectCallback=new SelectResultCallbackImpl(this);
    /**
     * Maps a number without a country prefix to its last known ChoiceSetting; addContact seeds an
     * entry per mobile number and onPartUserStatus replaces it with the server's reply.
     */
    public HashMap contactStatusMap=null;
    /**
     * When true, the next onPartUserStatus reply completes a pending send instead of only updating
     * recipient states.
     */
    boolean queryumidNeedAction=false;
    
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any addContact call, because addContact writes into this map.
		contactStatusMap=new HashMap();
		Intent intent = getIntent();
		number = intent.getStringExtra("number");   ///传值
        umid = intent.getIntExtra("umid", 0); 
        contactName=intent.getStringExtra("name");
		activeInstance=this;
		
		// Listeners are keyed by the simple class name, so a second instance of this screen
		// replaces the first one's entry.
		app.partUserStatus.listeners.put(this.getSimpleClassName(), this);
		app.userByTel.listeners.put(this.getSimpleClassName(),	this);
		setContentView(R.layout.create_message_new1);
		
		contactAdapter=new ContactAdapter(this, contactList);
		
		mainLayout=(RelativeLayout) findViewById(R.id.main);
		inputMethodManager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		////////////////////titlebar/////////////////////////////
		titleBar=new TitleBar(this);
		titleBar.setTitleText("新消息");
		titleBar.setLeftButtonVisible(false);
		titleBar.leftButton.setOnClickListener(new TitleButtonListener(this));
		
		//////////////////contact panel///////////////////////////
		panel=new ContactPanel(this, this);
		
		////////////////////popup show///////////////////////////
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View popupView= inflater.inflate(R.layout.messagedetail_popup_view, null);
		int popu_width=ToastUtil.dpToPx(context, 150);
		int popu_height=ToastUtil.dpToPx(context, 70);
		popupWindow = new PopupWindow(popupView,popu_width, popu_height,true);
		popupWindow.setContentView(popupView);  
		popupWindow.setOutsideTouchable(true);  
		//点击activity中的非popwindow布局，dismiss
		popupWindow.setBackgroundDrawable(new BitmapDrawable());  
        
		Button messagedetailpopup_expression_show =(Button) popupView.findViewById(R.id.messagedetailpopup_expression_show);
		Button messagedetailpopup_personalcard_show = (Button) popupView.findViewById(R.id.messagedetailpopup_personalcard_show);
		messagedetailpopup_expression_show.setOnClickListener(new CloseEmojiPanelClickListener(this));
		messagedetailpopup_personalcard_show.setOnClickListener(new SendCardClickListener(this));

		////////////////////Photo////////////////////////////////
		uploadDialog=new ProgressDialog(context);
		uploadDialog.setMessage("正在上传。。。");
		
		//////////////////////////输入联系人处理//////////////////
		panel.messageEdit.setOnClickListener(new ContactInputClickListener(this));
		panel.messageEdit.setOnFocusChangeListener(new InputFocusHintListener(this));
		panel.messageEdit.addTextChangedListener(new SendButtonTextWatcher(this));
		
		ToastUtil.setViewBackground(panel.sendButton, R.drawable.send_sms_image_pressed);
		panel.contactsList.setAdapter(contactAdapter);
		contactAdapter.reloadContacts();
		panel.contactsList.setOnItemClickListener(new ContactListItemClickListener(this));
		panel.expressionButton.setOnClickListener(new ExpressionButtonToggleListener(this));
		panel.addContact.setOnClickListener(new SelectContactsForUploadListener(this));
		panel.sendButton.setOnClickListener(new SendButtonClickListener(this));
		
		//表情处理
		if(app.expressionList==null){
			app.loadExpressionTable();
		}
		panel.expressionGrid.setVisibility(View.GONE);
		// Gives the expression grid an adapter right away; setupMenuGrid(0) below replaces it with
		// the function menu before the screen is shown.
		SimpleAdapter gridAdapter = new SimpleAdapter(context, app.expressionList,
					R.layout.expressionitem,
					new String[] { "expressionImage", "expressionDescription" },
					new int[] { R.id.expressionIV_expressionItem, R.id.expressionItem_description });
		panel.expressionGrid.setAdapter(gridAdapter);
		panel.expressionGrid.setOnItemClickListener(new EmojiGridItemClickListener(this));
		
		
		////输入框相关
		editPanel = (RelativeLayout) findViewById(R.id.editPanel);
		editTipsPanel = (LinearLayout) findViewById(R.id.editTipsPanel);
		editTips = (TextView) findViewById(R.id.editTips);
		contactInput = (EditText) findViewById(R.id.contact);
		//设置contactInput宽度
		int screenWidth=context.getResources().getDisplayMetrics().widthPixels;
		contactInput.setWidth(screenWidth);
		
		//设置contactInput高度
		int ImageHeight = (int) (context.getResources().getDisplayMetrics().density * 24);
		contactInput.setHeight(ImageHeight);
		contactArea = (FlowLayout) findViewById(R.id.area);
		//mainLayout总布局监听事件
		mainLayout.setOnTouchListener(new HideKeyboardTouchListener(this));
		//联系人列表监听事件
		panel.contactsList.setOnTouchListener(new ShowKeyboardTouchListener(this));
		// Simulates a click on the message box, then focuses it, so its click and focus listeners
		// run once at startup.
		panel.messageEdit.performClick();//执行点击
		panel.messageEdit.requestFocus();
		// Created before the preset-number block, because addContact iterates and appends to this
		// list.
		contacts = new ArrayList();
		editTips.setText("请输入号码或选择联系人");
		editPanel.setVisibility(View.GONE);
		editTipsPanel.setVisibility(View.VISIBLE);
		editTipsPanel.setOnClickListener(new TipsPanelClickListener(this));
		contactInput.setOnClickListener(new EditPanelClickListener(this));
		contactInput.setOnFocusChangeListener(new EditFocusListener(this));
		contactInput.addTextChangedListener(new EditTextWatcher(this));
		
		
		//有外部传递进来的数据 number 不为null;
		if(number!=null && !number.equals("")){
			hasPreset=true;//初始化过
			//addContact 把选择的人添加到联系人区域 包括 name 、number、umid
			if(contactName!=null && contactName.length()>0){
				addContact(contactName, number, umid);
			}else{
				addContact(number, number, umid);
			}
			panel.messageEdit.requestFocus();
		}else{
			number="";
		}
		setupMenuGrid(0);
		List<String> ls = new ArrayList<String>();
		ls.add("拍照");
		ls.add("从相册选择");
		// The two-entry menu lists camera first and gallery second; PhotoSourceItemClickListener
		// picks the action by position.
		photoSourceDialog = new AttachMenu(context, ls, (byte) 0);
		photoSourceDialog.setOnItemClickListener(new PhotoSourceItemClickListener(this));
		refreshContactText();//编辑框显示内容确定 
	}
	
	//初始化菜单 功能0  表情1
	private void setupMenuGrid(int gridStista) {
		if(gridStista==1){//表情
			panel.expressionGrid.setSelector(new ColorDrawable(Color.parseColor("#dee3e8") ));
			if(app.expressionList==null){
				app.loadExpressionTable();
			}
			panel.expressionGrid.setBackgroundColor(Color.WHITE);
			panel.expressionGrid.setNumColumns(5);
			SimpleAdapter gridAdapter = new SimpleAdapter(context, app.expressionList,
					R.layout.expressionitem,
					new String[] { "expressionImage", "expressionDescription" },
					new int[] { R.id.expressionIV_expressionItem, R.id.expressionItem_description });
			panel.expressionGrid.setAdapter(gridAdapter);
			panel.expressionGrid.setOnItemClickListener(new EmojiListItemClickListener(this));
		}
		if(gridStista==0){//功能
			panel.expressionGrid.setSelector(new ColorDrawable(0));
			panel.expressionGrid.setNumColumns(4);
			panel.expressionGrid.setBackgroundResource(R.drawable.chat_menu_bg);
			SimpleAdapter gridAdapter = new SimpleAdapter(context, getMenuItemData(), R.layout.item_chat_menu, new String[] { "icon", "text" }, new int[] {
					R.id.icon, R.id.text });
			panel.expressionGrid.setAdapter(gridAdapter);
			panel.expressionGrid.setOnItemClickListener(new AttachMenuItemClickListener(this));
		}
	}
	
	//按联系人状态处理全部联系人：0 UM消息，1 含离线用户，2 含非UM用户
	static void dealAll(CreateMessageActivity_New1 activity, int type) {
		switch (type) {
		case 0:
			for (Iterator it = activity.contacts.iterator(); it.hasNext();) {
				ViewItem item = (ViewItem) it.next();
				activity.app.sendMessage(item.getIndex(), activity.senderNumber, item.getSubtitle(), item.getTitle());
				activity.jumpToMessageDetail(item.getSubtitle(), item.getIndex(), item.getTitle());
			}
			break;
		case 1: {
			String numbers = activity.getNumberList();
			Logger.debug("dealAll user 离线 contact:" + numbers);
			ToastUtil.showShortToast(activity.context, "接收者为含有离线用户，正在生成普通短信...");
			SmsUtils.sendSms(activity.context, numbers, activity.senderNumber);
			activity.finish();
			break;
		}
		case 2: {
			String numbers = activity.getNumberList();
			Logger.debug("dealAll user 非UM contact:" + numbers);
			ToastUtil.showShortToast(activity.context, "接收者含有非UM用户，正在生成普通短信...");
			SmsUtils.sendSms(activity.context, numbers, activity.senderNumber);
			activity.finish();
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Runs the upload on the executor so the UI thread is not blocked; results come back through
	 * the activity's handlers.
	 */
	static void submitUpload(CreateMessageActivity_New1 activity, String path) {
		activity.executor.submit(new SendNumberTask(activity, path));
	}
	
	static void startMessageDetail(CreateMessageActivity_New1 activity, String tel, int umid, String name) {
		activity.jumpToMessageDetail(tel, umid, name);
	}
		
	/**
	 * Builds <external storage>/umcall/um_temp/<fileName>, creating both folders when needed; only
	 * the File object is made here, not the file on disk.
	 */
	private void prepareTempFile(String fileName){
		if(SmsUtils.isSdCardAvailable()){
			Logger.info("sdcard is ok");
			String umStr=Environment.getExternalStorageDirectory()+"/umcall";
			File umFile=new File(umStr);
			if(SmsUtils.ensureDirectory(umFile)){
				String tempDirStr=umFile.getPath()+"/um_temp";
				Logger.info("umcall dir is ok");
				File tempDir=new File(tempDirStr);
				if(SmsUtils.ensureDirectory(tempDir)){
					String tempFileStr=tempDir.getPath()+"/"+fileName;
					tempFile=new File(tempFileStr);
				}
			}
		}
	}
	/**
	 * Opens the conversation only if MessageDao finds a row for this umid and number with type
	 * "0", and passes that row's stored number and last status. The activity finishes whether or
	 * not a conversation opened.
	 */
	private void jumpToMessageDetail(String tel,int umid,String name){
		Logger.debug("CreateMessageActivity_New1 jumpToMessageDetail number;"+tel+" umid;"+umid);
		MessageDao dao = new MessageDao(context);
		dao.open();
		Cursor cursor =dao.queryByUmidAndNumber(umid, tel,"0");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			Intent intent = new Intent(context, MessageDetailActivity.class);
			//跳转后传值number
			intent.putExtra("number",cursor.getString(cursor.getColumnIndex("number")));
			//跳转后传值name
			intent.putExtra("name", name);
			//跳转后传值status
			intent.putExtra("status", cursor.getInt(cursor.getColumnIndex("messagelastStatus")));
			//跳转后传值umid
			intent.putExtra("umid", umid);
			//跳转startActivity
			startActivity(intent);
		}
		cursor.close();
		dao.close();
		finish();
	}
	/**
	 * Only the obtained message's what code is used; it posts an empty message with that code
	 * after 5000 ms, which serves as a timeout that the reply callbacks remove.
	 */
	private void sendDelayedMessage(int what){
		Message msg=stateHandler.obtainMessage();
		msg.what=what;
		stateHandler.sendEmptyMessageDelayed(msg.what, 5000);
	}
	
	static void switchMenuGrid(CreateMessageActivity_New1 activity, int type) {
		activity.setupMenuGrid(type);
	}
	
	static void sendNameCardSms(CreateMessageActivity_New1 activity, String hint) {
		activity.sendNameCard(hint);
	}
	
	/**
	 * Builds a plain-text card from contactCard: the name line is always present, and company,
	 * mobile, phone and email lines are added only when non-empty. It sends the card to number
	 * with the hint prefixed to the toast, and does nothing when contactCard is null.
	 */
	private void sendNameCard(String hint){
		if(contactCard !=null){
			String body = "UM名片"
				+ "\n姓名:" + contactCard.getName();
				String company = contactCard.getCompany();
				if (StringUtils.isNotEmpty(company)) {
					body = body + "\n单位:" + company;
				}
				String mobile = contactCard.getMobile();
				if (StringUtils.isNotEmpty(mobile)) {
					body = body + "\n手机:" + mobile;
				}
				String phone = contactCard.getPhone();
				if (StringUtils.isNotEmpty(phone)) {
					body += "\n电话:" + phone;
				}
				String email = contactCard.getEmail();
				if(StringUtils.isNotEmpty(email)){
					body+="\n邮箱:"+email;
				}
				ToastUtil.showShortToast(context, hint+"正在生成普通短信...");
				SmsUtils.sendSms(context, number, body);
		}
	}
	
	//隐藏菜单，有SD卡时显示拍照/相册选择
	static void showPhotoMenu(CreateMessageActivity_New1 activity) {
		activity.panel.expressionGrid.setVisibility(View.GONE);
		if (SmsUtils.isSdCardAvailable()) {
			if (activity.photoSourceDialog != null) {
				activity.photoSourceDialog.show();
			}
		} else {
			ToastUtil.showShortToast(activity.context, "此部分功能需要SDCard的支持");
		}
	}
	
	static void postDelayedState(CreateMessageActivity_New1 activity, int what) {
		activity.sendDelayedMessage(what);
	}
	
	static void createTempFile(CreateMessageActivity_New1 activity, String fileName) {
		activity.prepareTempFile(fileName);
	}
	
	/**
	 * Unlike dealAll type 0, this sends to every contact and stays on this screen.
	 */
	static void sendToAllUm(CreateMessageActivity_New1 activity) {
		for (Iterator it = activity.contacts.iterator(); it.hasNext();) {
			ViewItem item = (ViewItem) it.next();
			Logger.info("send to um:" + item.getIndex() + "|" + item.getTitle() + "|" + item.getSubtitle() + "|" + activity.senderNumber);
			ToastUtil.showShortToast(activity.context, "正在给" + item.getTitle() + "发送消息...");
			activity.app.sendMessage(item.getIndex(), activity.senderNumber, item.getSubtitle(), item.getTitle());
		}
	}
	
	static void markQueryumidNeedAction(CreateMessageActivity_New1 activity) {
		activity.queryumidNeedAction = true;
	}
	
	//返回第一个离线(1)或非UM(2)联系人的状态，都不是则返回0
	static int checkContactsState(CreateMessageActivity_New1 activity) {
		for (Iterator it = activity.contacts.iterator(); it.hasNext();) {
			ViewItem item = (ViewItem) it.next();
			if (item.getState() == 1) {
				return 1;
			}
			if (item.getState() == 2) {
				return 2;
			}
		}
		return 0;
	}
	
	/**
	 * A card goes to one person, so the first contact's umid, name and number are copied into the
	 * single-recipient fields that onActivityResult reads. Request code 2 matches the card branch
	 * there.
	 */
	static void selectPersonalCard(CreateMessageActivity_New1 activity) {
		activity.panel.messageEdit.requestFocus();
		if (activity.contacts.size() > 0) {
			if (activity.contacts.size() > 1) {
				ToastUtil.showShortToast(activity.context, "名片只能发给一个人,多选默认发给第一个人");
			}
			ViewItem item = (ViewItem) activity.contacts.get(0);
			activity.umid = item.getIndex();
			activity.contactName = item.getTitle();
			activity.number = item.getSubtitle();
			Logger.debug("btn_personalCard number:" + activity.number + " umid:" + activity.umid);
			Intent intent = new Intent(activity.context, PersonalCardSelectActivity.class);
			intent.putExtra("tag", 1);
			activity.startActivityForResult(intent, 2);
		} else {
			ToastUtil.showShortToast(activity.context, "请先选择联系人，才能发送名片,联系人只能是单人");
		}
	}
	
	@Override
	public final void onUserInfo(int result, ChoiceSetting umer) {
		// The reply has arrived, so the pending user-query timeout (state 2) is cancelled.
		stateHandler.removeMessages(2);
		Logger.infoTagged("onGetTelByUMid", "result:"+result+" umer isnull:"+(umer==null));
		switch (result) {
		case 0:
			Logger.infoTagged("onGetTelByUMid", "result:"+result+" umer.umid"+umer.getIndex()+" umer.key"+umer.getLabel());
			// The label is used as a number: the name comes from a contact found by that number,
			// and falls back to the umid as text.
			if(umer!=null && umer.getIndex()!=0 && umer.getLabel().length()>0){
				contactName=umer.getLabel();
				DeviceProfile user=app.findContactByNumber(umer.getLabel());
				if(user!=null)
					contactName=user.getName();
				else
					contactName=String.valueOf(umer.getIndex());
				// In the card flow the status must be known before sending, so another status
				// query is started with state 3 as its timeout.
				if(fromPersonalInfo){//名片
					queryumidNeedAction=true;
					PartUserStatusProtocol.queryPartUserStatus(number);
					sendDelayedMessage(3);
					break;
				}
				if(lookupAction==1){//传文件
					lookupAction=-1;
					jumpToFileExplorer(contactName, number, umid);
					break;
				}
				if(lookupAction==2){
					Message msg=stateHandler.obtainMessage();
					msg.what=7;
					msg.sendToTarget();
					break;
				}
				// Default case: send the pending message to the resolved number and open the
				// conversation.
				app.sendMessage(umid, senderNumber, umer.getLabel(), contactName);
				jumpToMessageDetail(umer.getLabel(), umid, contactName);
			}
			break;
		// Result 1 means the lookup failed; state 1 is handled on the UI thread.
		case 1:
			Message msg=stateHandler.obtainMessage();
			msg.what=1;
			msg.sendToTarget();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPartUserStatus(int result, HashMap umerMap) {
    	Logger.debug("createMessageActivity_new onGetPartUserStatus"
    			+ " result:"+ result
    			+ " umermap isNull "+(umerMap==null)
    			+" isQueryumidNeedAction:"+queryumidNeedAction
    			);
		// In passive mode the reply only records statuses and copies umid and mode into every
		// contact whose number matches.
		if(!queryumidNeedAction){
			if( result == 0 && umerMap != null){// 获取umid成功时
				Logger.info("-->umerMap not null");
				Logger.info("-->umerMap size :"+umerMap.size());
				if(umerMap.size()>0){
					Set<String> set = umerMap.keySet();
					Iterator iter = set.iterator();
					while (iter.hasNext()) {//遍历
						String tel = (String) iter.next();
						ChoiceSetting um = (ChoiceSetting) umerMap.get(tel);
						Logger.debug("0um.key():"+ um.getLabel()+" um.status()"+um.getMode());
						// Strips a country prefix before the lookup: "+8612345" becomes "12345". A
						// number starting "0086" reaches its own branch, because it does not start
						// with "86".
						if(tel.indexOf("+86")==0){
							tel=tel.substring(3);
						}else if(tel.indexOf("86")==0){
							tel=tel.substring(2);
						}else if(tel.indexOf("0086")==0){
							tel=tel.substring(4);
						}
						contactStatusMap.put(tel, um);
						Logger.debug("1um.key():"+ um.getLabel()+" um.status()"+um.getMode());
						for(int i=0;i<contacts.size();i++){///选择多个 处理
							ViewItem item=(ViewItem) contacts.get(i);
							if(item.getSubtitle().equals(tel)){
								item.setIndex(um.getIndex());
								item.setState(um.getMode());
								contacts.set(i, item);
							}
						}
					}
				}
			}
		}else if(queryumidNeedAction){
			// The flag and the pending timeout message 3 are cleared first, so a late reply cannot
			// run the action twice.
			queryumidNeedAction=false;
			stateHandler.removeMessages(3);
			// Result 1, or result 0 with a null or empty map, falls through to state 1 below; any
			// other result returns with no message posted.
			if(result != 1){//1为获取umid失败
				if(result != 0)
					return;
				if(umerMap != null && umerMap.size()>0){
		    			// Single recipient: look up the umid by the stored number, then retry with
		    			// the prefix stripped, so that "8612345" can match "12345".
		    			if(contacts.size()==1){
		    				ChoiceSetting um = null;
		    				if(umerMap.get(number) !=null){
		    					um = (ChoiceSetting) umerMap.get(number);
		    					umid=um.getIndex();//umid
		    				}
		    				if(umid==0){//
			    				if(number.indexOf("+86")==0){
			    					number=number.substring(3);
			    				}else if(number.indexOf("86")==0){
									number=number.substring(2);
								}else if(number.indexOf("0086")==0){
									number=number.substring(4);
								}
			    				
			    				if(umerMap.get(number) !=null){
			    					um = (ChoiceSetting) umerMap.get(number);
			    					umid=um.getIndex();//umid
			    				}
		    				}
		    				
		    				
		    				// With a umid, a missing name is filled from the contact found by
		    				// umid, or else set to the number.
		    				if(umid!=0){
								if(contactName.equals(""))
								{//查找name
									DeviceProfile user=app.findContactByUmid(umid);
									if(user!=null)
										contactName=user.getName();
									else
										contactName=number;
								}
								Logger.debug("createMessageActivity_new GetPartUserStatus"
										+" number:"+number+" umid:"+umid
		            				);
								if(fromPersonalInfo){//名片
		    						//在线
		    						if(um!=null && um.getMode()==0){
		    							//发送名片
		    							app.sendPersonalCard(umid,contactCard,number, contactName);
		    							jumpToMessageDetail(number, umid,contactName);
		    							return;
		    						}
		    						Message msg=stateHandler.obtainMessage();
		    						msg.what=8;
		    						msg.sendToTarget();
		    						return;
								}
								if(pendingAction==1){//传文件
			    					pendingAction=-1;
			    					jumpToFileExplorer(contactName, number, umid);
			    					return;		    			
					    		}
					    		if(pendingAction==2){//发送名片
			    					Message msg=stateHandler.obtainMessage();
			    					msg.what=7;
			    					msg.sendToTarget();
			    					return;
					    		}
			    				app.sendMessage(umid, senderNumber, number, contactName);
			    				jumpToMessageDetail(number, umid,contactName);
			    				return;
		    				}
	    					Message msg=stateHandler.obtainMessage();
	    					msg.what=1;
	    					msg.sendToTarget();
	    					return;
			    		}
		    			// Several recipients: each one still at umid 0 takes its umid from the
		    			// map. A recipient with no entry, or an entry with umid 0, stops the loop
		    			// and makes the result state 4 instead of 5.
		    			if(contacts.size()>1){
		    				boolean unresolved=false;
		    				for(int i=0;i<contacts.size();i++)
		    				{
		    					ViewItem item=(ViewItem) contacts.get(i);
		    					if(item.getIndex()==0){
		    						if(umerMap.get(item.getSubtitle())==null){
		    							unresolved=true;
		    							break;
		    						}
		    						ChoiceSetting um = (ChoiceSetting) umerMap.get(item.getSubtitle());
		    						if(um.getIndex()==0){
		    							unresolved=true;
		    							break;
		    						}
		    						if(um.getIndex()>0){
		    							item.setIndex(um.getIndex());
		    							contacts.set(i, item);
		    						}
		    					}
		    				}
		    				Message message=stateHandler.obtainMessage();
		    				message.what=5;
		    				if(unresolved){
		    					message.what=4;
		    				}
		    				message.sendToTarget();
		    				return;
		    			}
					// A non-empty map with no contacts ends here without posting a message.
					return;
				}
			}
			Message msg=stateHandler.obtainMessage();
			msg.what=1;
			msg.sendToTarget();
		}
	}
	/**
	 * Returns true for an empty list, because no contact fails the umid > 0 check.
	 */
	public final boolean allUmidResolved() {
		for (Iterator localIterator = this.contacts.iterator(); localIterator.hasNext();) {
			ViewItem localViewItem = (ViewItem) localIterator.next();
			if (localViewItem.getIndex() <= 0)
				return false;
		}
		return true;
	}
	/**
	 * Joins the numbers as "a;b;c" by appending ';' after each one and cutting at the last ';'.
	 * The list must hold at least one contact, because an empty list leaves no ';' to cut.
	 */
	final String getNumberList(){
    	String numberlist="";    	
		for(Iterator it=contacts.iterator();it.hasNext();){
			ViewItem item=(ViewItem) it.next();
			numberlist+=item.getSubtitle()+";";			
		}
		Logger.debug("0numberlist:"+numberlist);
		numberlist=numberlist.substring(0,numberlist.lastIndexOf(";"));
		Logger.debug("1numberlist:"+numberlist);
		return numberlist;
    }
	public final void addContact(String desc, String tel, int umid)
    {
        // The count includes the contact input, which is kept as the last child of contactArea.
        int count = this.contactArea.getChildCount();
        System.out.println("now have element:"+count);
        if (count > 0)
        {
            Iterator localIterator = this.contacts.iterator();
            ViewItem localViewItem;
            while (localIterator.hasNext())
            {
                localViewItem = (ViewItem)localIterator.next();    
                // Duplicates are rejected by equal number, or by equal umid when that umid is
                // positive; umid 0 never counts as a match.
                if(tel!=null && tel.equals(localViewItem.getSubtitle())){
                	ToastUtil.showShortToast(this.context, "此号码已存在");
                    return;
                }
                if ((localViewItem.getIndex()>0)&&(localViewItem.getIndex() == umid))
                {
                	ToastUtil.showShortToast(this.context, "此UM用户已存在");
                    return;
                }
            }
        }
        ContactItemView itemView = new ContactItemView(this,this.context);
        itemView.title.setText(desc);
        // A positive umid gives the chip the UM style; otherwise it gets the other style.
        if (umid>0) {
        	itemView.setBackgroundStyle(true);
		}else {
			itemView.setBackgroundStyle(false);
		}
        
        itemView.view.setOnClickListener(new DeleteClickListener(this));
        
        // Only valid mobile numbers become recipients and get a status query, plus a blank entry
        // in contactStatusMap until the reply arrives. The chip is still shown, and counted, for
        // other input.
        if (StringUtils.isMobileNumber(tel))
        {
            this.contacts.add(new ViewItem(umid, desc, tel, itemView.view));
            Logger.debug("querypartUser number:"+tel);
            PartUserStatusProtocol.queryPartUserStatus(tel);
            ChoiceSetting um=new ChoiceSetting();
            contactStatusMap.put(tel, um);
        }
        // Inserting at count - 1 keeps the input last: with the input and two chips (count 3), the
        // new chip goes to index 2. With an empty area, index -1 appends.
        this.contactArea.addView(itemView.view, count - 1);
        this.contactCount=this.contactCount + 1;
    }
	public final void refreshContactText()
    {
        String names="";
        Iterator localIterator;
        for (localIterator = this.contacts.iterator(); localIterator.hasNext();)
        {
            ViewItem localViewItem = (ViewItem)localIterator.next();
           names=names+localViewItem.getTitle()+",";
        }
        // Joins titles with commas and drops the trailing comma; two contacts "A" and "B" with
        // contactCount 2 show "A,B（共2人）". With no contacts the prompt comes back.
        if(names.length()>1){
        	names=names.substring(0, names.length()-1);
        	this.editTips.setText(names+"（共"+contactCount+"人）");
        }        
        else{
        	this.editTips.setText("请输入号码或选择联系人");
        }
    }
	/**
	 * Removes the ViewItem whose view equals the tapped chip; if several match, the last one wins.
	 * The chip is always removed and the count always decremented.
	 */
	public void delete(View view){
		ViewItem lastItem=null;
		for(Iterator it=contacts.iterator();it.hasNext();){
			ViewItem item=(ViewItem) it.next();
			if(view.equals(item.getView())){
				lastItem=item;
			}	
		}
		
		if(lastItem!=null)
			contacts.remove(lastItem);
		System.out.println("del element:"+view.toString());
		
		contactCount=contactCount-1;			
		this.contactArea.removeView(view);
	}
	final void jumpToFileExplorer(String Cardname,String Cardnumber,int Cardumid){
		Intent intent=new Intent(context, FileExplorer.class);
		intent.putExtra("number", Cardnumber);
		//跳转后传值name
		intent.putExtra("name", Cardname);
		//跳转后传值umid
		intent.putExtra("umid", Cardumid);
		//跳转startActivity
		startActivity(intent);
	}
	/**
	 * Labels and icons are paired by index, so both arrays must keep the same length and order.
	 */
	private static ArrayList getMenuItemData() {
		ArrayList items = new ArrayList();

		HashMap item;

		String[] txt = new String[] { "表情", "图片", "文件", "名片" };
		
		int[] ico = new int[] { R.drawable.x_bg_icon_chat_exp, R.drawable.x_bg_icon_chat_pic, R.drawable.x_bg_icon_chat_file,
				R.drawable.x_bg_icon_chat_card };

		for (int i = 0; i < txt.length; i++) {
			item = new HashMap();
			item.put("icon", ico[i]);
			item.put("text", txt[i]);
			items.add(item);
		}

		return items;
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.debug("onTouchEvent======================>>>>>>>");
		//当手机显示输入法时，如果touch 除输入法之外均隐藏输入法
		inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// With no list matches, the typed text is committed as a chip.
		if(contactAdapter.getCount()<=0)
			setKeybroad(getCurrentFocus());
		return super.onTouchEvent(event);
	}
	public final void setKeybroad(View view)
    {
        toggleKeyboard(view, false);
        // Exactly one list match adds that contact by its name, number and umid; any other number
        // of matches treats the typed text as a raw number with umid 0. The input is cleared
        // either way.
        if (this.contactAdapter.contacts.size()==1)
        {
            DeviceProfile user = (DeviceProfile)this.contactAdapter.contacts.get(0);
            addContact(user.getName(), user.getSlotD().getLabel(),user.getSlotD().getIndex());
        }
        else{
        	String number =this.contactInput.getText().toString();
            if (StringUtils.isNotEmpty(number)) {
				addContact(number, number,0);
			}
        }
        this.contactInput.setText("");
        toggleKeyboard(view, false);
    }
	@Override
	protected void onDestroy() {
		Logger.debug("onDestroy=================");
		// Unregisters the listeners and drops references; the executor is shut down, so queued
		// uploads still run but new ones are rejected.
		activeInstance=null;
		app.partUserStatus.listeners.remove(this.getSimpleClassName());
		app.userByTel.listeners.remove(this.getSimpleClassName());
		contacts = null;
		contactList = null;
		
		inputMethodManager = null;
		contactCard =null;
		
		contactAdapter = null;
		photoSourceDialog = null;
	    executor.shutdown();
	    executor=null;
	    tempFile=null;
	    pictureName=null;
	    editTipsPanel = null;
	    editPanel = null;
	    contactArea = null;
	    mainLayout = null;
	    panel = null;
	    titleBar = null;
	    System.gc();
	    
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug("onPause=================");
		if(app.analyticsMode == 0){//页面统计
			com.c.a.a_2.a(this);
		}
		// Listeners are removed while paused, so replies that arrive then are not delivered here;
		// onResume registers them again.
		activeInstance=null;
		app.userByTel.listeners.remove(this.getSimpleClassName());
		app.partUserStatus.listeners.remove(this.getSimpleClassName());
		inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug("onResume=================");
		if(app.analyticsMode == 0){//页面统计
			com.c.a.a_2.b(this);
		}
		// activeInstance is null after onPause, so listeners are registered again only once per
		// resume.
		if(activeInstance==null){
			app.partUserStatus.listeners.put(this.getSimpleClassName(), this);
			app.userByTel.listeners.put(this.getSimpleClassName(),	this);
			activeInstance=this;
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Returning false lets the touch continue to the view's normal handling.
		return false;
	}

	/////////////////////////接受处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info("requestCode:"+requestCode+",resultCode:"+resultCode);
		// The multi-select result uses the same value as both request and result code; each chosen
		// contact becomes a chip and the tip text is refreshed.
		if((requestCode==MutilSelectPeopleActivity.SELECT_REQUEST_CODE)&&(resultCode==MutilSelectPeopleActivity.SELECT_REQUEST_CODE)) ///处理选取结果
		{
			ArrayList datas = (ArrayList) data.getSerializableExtra("data");
			if(datas==null || datas.size()<=0){
				return;
			}
			for (Iterator it = datas.iterator(); it.hasNext();) {
				DeviceProfile item = (DeviceProfile)it.next();
				addContact(item.getName(),item.getSlotD().getLabel(), item.getSlotD().getIndex());
				refreshContactText();
			}
			return;
		}else if (requestCode == 2 && resultCode == 2) {//名片选择结果
			fromPersonalInfo=true;
			if(contacts.size() > 0){
				int personalInfor = data.getIntExtra("peronalInfor", 0);
				int Cardumid = data.getIntExtra("umid", 0);
				String Cardnumber = data.getStringExtra("number");
				if (personalInfor > 0) {///参数通讯录
					contactCard = ContactUtils.getContact(personalInfor,context);
					if(umid!=0){
						//判断是否选择自己
						if(number.length() < 11 && String.valueOf(umid).equals(number)){
							UserByTelProtocol.sendUserQuery(umid);
							lookupAction=0;
							sendDelayedMessage(2);
							return;
						}
						
						if(contactName.equals(""))
						{
							DeviceProfile user=app.findContactByUmid(umid);
							if(user!=null){
								contactName=user.getName();
								Logger.debug("user!=null"+" name:"+contactName);
							}
							else{
								Logger.debug("user==null"+" name0:"+contactName);
								contactName=((ViewItem) contacts.get(0)).getTitle();
								Logger.debug("user==null"+" name1:"+contactName);
							}
							
						}
						// A known status decides directly: mode 0 sends the card through UM, and
						// other modes send it as an SMS. An unknown status starts a query with
						// state 3 as its timeout.
						if(contactStatusMap.get(number)!=null){
							//在线
							if(((ChoiceSetting)contactStatusMap.get(number)).getMode()==0){
								//发送名片
								app.sendPersonalCard(umid,contactCard,number, contactName);
								jumpToMessageDetail(number, umid,contactName);
								
							}else{
								//非在线
								sendNameCard("用户离线,");
								return;
							}
						}
						else{
                            PartUserStatusProtocol.queryPartUserStatus(number);
                            sendDelayedMessage(3);
                            queryumidNeedAction=true;
						}
					}else{
						// Without a umid, the stored mode picks the path: 0 online through UM, 1
						// offline as SMS, 2 non-UM as SMS.
						if(contactStatusMap.get(number)!=null){
							if(((ChoiceSetting)contactStatusMap.get(number)).getMode()==0 ){
								//在线
								app.sendPersonalCard(umid,contactCard,number, contactName);
								jumpToMessageDetail(number, umid,contactName);
							}else if(((ChoiceSetting)contactStatusMap.get(number)).getMode()==1){
								//非在线
								sendNameCard("用户离线,");
							}else if(((ChoiceSetting)contactStatusMap.get(number)).getMode()==2){
								sendNameCard("非UM用户,");
							}
						}
						else{
                            PartUserStatusProtocol.queryPartUserStatus(number);
                            Message msg = stateHandler.obtainMessage();
                            msg.what=3;
                            // This timeout is 3000 ms, unlike the 5000 ms used by
                            // sendDelayedMessage.
                            stateHandler.sendMessageDelayed(msg, 3000);
                            queryumidNeedAction=true;
						}
					}//umid==0结束
				}//personalInfor>0
				//我的名片
				else if(Cardumid==ContactRegistry.getInstance().getCurrentContact().getIndex() && !Cardnumber.contains("待验证")){
					// The own card needs a stored name; it is then loaded from PersonalInfoDao by
					// role "0".
					if(app.name.length()>0){
						PersonalInfoDao dao=new PersonalInfoDao(context);
						dao.open();
						contactCard=dao.queryByRole("0");
						dao.close();
						if(contactCard!=null){
							if(umid!=0){
								
								if(number.length() < 11 && String.valueOf(umid).equals(number)){
									
									UserByTelProtocol.sendUserQuery(umid);
									lookupAction=0;
									sendDelayedMessage(2);
									return;
								}
								
								app.sendPersonalCard(umid,contactCard,number, contactName);
								jumpToMessageDetail(number, umid,contactName);
							}else{
	                            PartUserStatusProtocol.queryPartUserStatus(number);
	                            Message msg = stateHandler.obtainMessage();
	                            msg.what=3;
	                            stateHandler.sendMessageDelayed(msg, 3000);
	                            queryumidNeedAction=true;
							}
						}
					}
					else{
						ToastUtil.showShortToast(context,"请编辑名片填写姓名");
					}
				}
				else if(Cardnumber.contains("待验证")){
					ToastUtil.showShortToast(context, "当前手机号未验证,不可发送个人名片");
				}
			}
		}else if (requestCode==REQUEST_CAMERA) {
			// tempFile is null when there is no SD card or the screen was recreated while the
			// camera ran.
			if(tempFile != null && tempFile.exists()){
				try {
					// The camera image is hashed, thumbnailed and reloaded from um_temp, then
					// written back into tempFile with the value 30. A failure is only logged, and
					// the path is posted to imageHandler either way.
					String sourceTempFileStr=AudioUtil.getFileHash(tempFile.getPath());
					FileUtils.createThumbnail(context, tempFile.getName(), sourceTempFileStr);
					Bitmap raw=FileUtils.loadBitmap("um_temp", sourceTempFileStr);
					BitmapUtils.saveBitmap(tempFile,raw,30);
				} catch (Exception e) {
					e.printStackTrace();
				}
				imageHandler.obtainMessage(1,tempFile.getPath()).sendToTarget();
			}else{
				ToastUtil.showShortToast(context, "拍照失败");
			}
		}else if(requestCode==REQUEST_GALLERY){
			if(resultCode==RESULT_OK){
				Bitmap raw=null;
				if(data!=null){
					Uri originalUri = data.getData();
					if(originalUri==null){
						ToastUtil.showShortToast(context, "没获取到图片");
						return;
					}
					// The file path comes from the MediaStore DATA column; when the resolver
					// returns no cursor, FileUtils.getRealPath is tried on the URI string.
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor=getContentResolver().query(originalUri, proj, null, null, null);
					String path=null;
					if(cursor!=null){
						int file_column = cursor.getColumnIndex(proj[0]); 
						if (file_column >= 0 && cursor.moveToFirst())
							path = cursor.getString(file_column);
						cursor.close();  
					}
					else{
						Logger.info("--->"+originalUri.toString());	
						path=FileUtils.getRealPath(originalUri.toString());
					}
					// Large images are decoded at inSampleSize 2, which halves width and height:
					// 4000×3000 becomes 2000×1500, a quarter of the pixels.
					if(path != null && FileUtils.isLargeImage(path)){
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						options.inSampleSize=2;
						options.inDither=false;
						options.inPreferredConfig=Bitmap.Config.ARGB_8888;			
						raw = BitmapFactory.decodeFile(path, options);
					}else{
						raw = BitmapFactory.decodeFile(path);
					}
					if (raw != null) {
						// Each gallery pick gets a new "pic_" file name, so earlier temp files are
						// not overwritten.
						prepareTempFile("" + StringUtils.createFileName("pic_"));
						BitmapUtils.saveBitmap(tempFile, raw, 30);
						imageHandler.obtainMessage(1,tempFile.getPath()).sendToTarget();
					} else {
						Logger.warn("bitmap is null");
						ToastUtil.showShortToast(context, "没获取到图片");
					}
				}else{
					ToastUtil.showShortToast(context, "没获取到图片");
				}
			}
		}
	}
	@Override
	public void onBackPressed() {
		//隐藏键盘
		InputMethodManager inputManger = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		inputManger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		super.onBackPressed();
	}
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		switch (paramInt) {
		case KeyEvent.KEYCODE_DEL:
			System.out.println("Now Press Key is Delete.");
			String str = this.contactInput.getText().toString();
			System.out.println("Now content is:" + str);

			System.out.println("Now content lenght is:" + str.length());

			int i = this.contactArea.getChildCount();
			// Acts only when the input is empty and at least one chip exists, since child count
			// minus 2 is the last chip. The first press highlights that chip and the second
			// removes it along with the last recipient.
			if ((i > 1) && ("".equals(str))) {
				if (this.deletePending) {
					this.deletePending = false;
					System.out.println("Now delete the last item.");
					this.contactArea.removeViewAt(i - 2);
					contactCount = contactCount - 1;
					if(contacts.size()>0){
						contacts.remove(contacts.size()-1);
					}
				} else {
					this.contactArea.getChildAt(i - 2).setBackgroundResource(
							R.drawable.del_msg_contact_bg);
					this.deletePending = true;
				}
			}
			break;
		}
		// The key is always passed on to the default handling as well.
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	
}
