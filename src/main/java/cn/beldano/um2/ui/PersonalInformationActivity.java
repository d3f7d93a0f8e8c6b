/*
 * Shows a person's card (name, job, company, address, phone numbers, email, site and a sex badge)
 * for one of several sources, chosen by the integer "tag" intent extra, and offers calling,
 * messaging, emailing, exchanging or saving the card. onCreate resolves a ContactInfo for the tag,
 * relabels the share button when the card is not yet in the device contacts, wires click
 * listeners, and fills the views through fillContact; tag 8 is the exception and fills its views
 * straight from the intent. Protocol callbacks do not touch views themselves: they post Messages
 * whose arg1 codes (1 to 6) tell the handler what happened. The activity adds itself to five
 * app-wide listener maps under one fixed key in onResume and removes itself in onPause and
 * onDestroy. For the user's own profile it also requests fresh personal info on every resume.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.ContactListAdapter;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MessageDetailDao;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.PersonalInfoDao;
import cn.beldano.um2.data.ServerConfig;
import cn.beldano.um2.data.file.ApplyMessageDao;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.protocol.CommandListener;
import cn.beldano.um2.protocol.MessageListener;
import cn.beldano.um2.protocol.PersonalCardListener;
import cn.beldano.um2.protocol.PersonalInfoListener;
import cn.beldano.um2.protocol.PersonalInfoProtocol;
import cn.beldano.um2.protocol.circle.StrangerCardListener;
import cn.beldano.um2.protocol.circle.StrangerCardRequest;
import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.PersonalInfoUtil;
import cn.beldano.um2.toolKits.StringUtils;

public class PersonalInformationActivity extends Activity implements
		StrangerCardListener,MessageListener, CommandListener,PersonalInfoListener,PersonalCardListener {
	private ImageButton editButton;
	/**
	 * Selects the data source in onCreate; -1 when the extra is absent, which matches no branch
	 * and leaves contact null.
	 */
	int tag;
	ImageView photoView;
	private ImageView sexView;
	TextView nameView;
	TextView umidView;
	TextView phoneView;
	TextView jobView;
	TextView companyView;
	TextView companyAddressView;
	
	TextView mobileView;
	TextView emailView;
	private TextView siteView;
	/**
	 * Card owner's id shown in umidView for other people's cards; set per tag, and a displayed
	 * value of 0 hides the row.
	 */
	int umid;
	
	Context context = this;
	/**
	 * Version of the stored own profile, sent with the request in onResume; stays 0 unless the
	 * stored record has a positive version.
	 */
	int version = 0;
	private Button exchangeButton;
	private Button shareButton;
	ServerConfig serverConfig;
	private DeviceProfile linkman;
	MyApp app;
	private Handler handler;
	ApplyMessageDao applyDao;
	MessageDetailDao messageDao;
	InputMethodManager inputMethodManager;
	/**
	 * Attached to mobileView only for the user's own profile; other cards get a LongPressListener
	 * instead.
	 */
	View.OnClickListener phoneClickListener = new PersonalInformationActionListener(this);
	
	PersonalInfoDao personalInfoDao; 
	ContactInfo contact;
	/**
	 * True only for tag 5. It makes fillContact write phoneView and app.name, and makes onCreate
	 * show the registered id and the verification link.
	 */
	boolean self;
	/**
	 * Set when the card's mobile has no matching local contact id; the share button is then
	 * relabelled as a save-to-local button.
	 */
	boolean notSaved;
	UserBean personalCard;
	/**
	 * Only set for tag 2; together with msgDate it identifies the source message whose status is
	 * updated.
	 */
	String number;
	long msgDate;
	/**
	 * Gives every blank field a fixed placeholder label, so an empty value never shows as a blank
	 * line.
	 */
	private static String orNotSet(String a){
		return StringUtils.isEmpty(a) ? "未设置" : a;
	}
	/**
	 * 填充个人信息
	 * @param contact
	 */
	void fillContact(ContactInfo contact){
		if (contact != null) {
			if(!(contact.getName()==null || contact.getName().length()<=0)){
				nameView.setText(contact.getName());
				if (self) {
					app.name=contact.getName();
				}
			}
			companyAddressView.setText(contact.getAddress());
			jobView.setText(contact.getJob());
			companyView.setText(contact.getCompany());
			
			String em=contact.getEmail();
			emailView.setText(orNotSet(em));
			// The own profile shows only the landline here, because onCreate has already written
			// mobileView with the verification text.
			if(self){
				
				phoneView.setText(orNotSet(contact.getPhone()));
			}else{
				
				// Other contacts pack mobile and landline into one string split on "@#", e.g.
				// "138...@#010..." gives mobile "138..." and phone "010...". A null getMobile() is
				// treated as empty.
				String[] numbers=(contact.getMobile()==null ? "" : contact.getMobile()).split("@#");
				// split always returns at least one element, so numbers[0] exists even for an
				// empty string. A trailing separator such as "138@#" yields a single element, and
				// the phone then gets the placeholder.
				mobileView.setText(orNotSet(numbers[0]));
				if(numbers.length>1){
					String tel=numbers[1];
					phoneView.setText(orNotSet(tel));
				}else{
					phoneView.setText(orNotSet(""));
				}
			}
			// When no personal site is set, the remark is shown in the same row instead.
			String site= contact.getPersonalSite();
			if (StringUtils.isEmpty(site)) {
				String remark=contact.getRemark();
				siteView.setText(orNotSet(remark));
			}else {
				siteView.setText(site);
			}
			if (contact.getSex()!=null) {
				setSexPhoto(contact.getSex());
			}
			
		}
	}

	/**
	 * 未验证的 86 号码直接进入验证码界面，否则询问是否重新绑定号码
	 */
	static void verifyPhone(PersonalInformationActivity activity) {
		if (!activity.app.activated && ActivateActivity.defaultCountry.getCode() == 86) {
			activity.startActivity(new Intent(activity, Activate_VerificationcodeActivity.class));
		} else if (activity.app.activated || ActivateActivity.defaultCountry.getCode() != 86) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.rebind_phonenum_prompt);
			builder.setPositiveButton(R.string.yes, new LogoutConfirmListener2(activity));
			builder.setNegativeButton(R.string.no, null);
			builder.create().show();
		}
	}
	
	/**
	 * 设置性别相片显示
	 * @param sex
	 */
	final void setSexPhoto(String sex){
		// sex must be non-null; fillContact checks this before calling. "1" selects the girl
		// badge, "0" the boy badge, and any other value leaves the badge unchanged.
		if (sex.equals("1")) {
			sexView.setBackgroundResource(R.drawable.bg_personnalinfor_top_photo_girl);
		}else if (sex.equals("0")) {
			sexView.setBackgroundResource(R.drawable.bg_personnalinfor_top_photo_boy);
		}
		
	}
	@Override
	public final void onResult(int command_result_ok) {
		if (command_result_ok==0) {
			Message msg=Message.obtain(this.handler);
			msg.arg1=2;
			msg.sendToTarget();
		}
	}
	@Override
	public final void onCardInfo(ServerConfig config) {
		this.serverConfig=config;
		Message msg=handler.obtainMessage();
		msg.arg1=6;
		msg.sendToTarget();
	}
	@Override
	public final void onCardRejected() {
		
	}
	@Override
	public final void onCardError() {
		
	}
	
	/**
	 * The item index (0 call, 1 SMS) is interpreted by CallDialogListener.
	 */
	public final void showContactOptions() {
			String[] alertStr = {"打电话","发短信"};
			new AlertDialog.Builder(this).setTitle(R.string.prompt)
					.setItems(alertStr, new CallDialogListener(this))
					.setPositiveButton(R.string.cancel, null)
					.show();
	}
	 @Override  
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	  super.onActivityResult(requestCode, resultCode, data);
	  if (requestCode==1 && resultCode==2) {
		 
		  int personalInfor=data.getIntExtra("peronalInfor", 0);
		  int umerState=data.getIntExtra("umerstate", -1);
		  int targetUmid=data.getIntExtra("umid", 0);
		  String name=data.getStringExtra("name");
		  String targetNumber=data.getStringExtra("number");
		  if (personalInfor>0 && umerState!=2) {
			  if (name.length()==0) {
				  name = this.contact.getName();
			  }
			app.sendPersonalCard(targetUmid, contact, targetNumber, name);
			Toast.makeText(this, "正在发送名片...", Toast.LENGTH_SHORT).show();
			finish();
		}else {
			Toast.makeText(this, "非UM用户发送普通短信未完成", Toast.LENGTH_SHORT).show();
			
		}
	}
	 }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.others_personalinfor);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		ImageButton back = (ImageButton) findViewById(R.id.personalInfor_imgbtn_back);
		app=(MyApp)getApplication();
		nameView = (TextView) findViewById(R.id.personalInfor_tv_name);
		jobView=(TextView)findViewById(R.id.personalInfor_tv_Job);
		companyView=(TextView)findViewById(R.id.personalinfor_tv_company_name);
		companyAddressView=(TextView)findViewById(R.id.personalinfor_tv_company_address);
		umidView= (TextView)findViewById(R.id.personalInfor_tv_umid);
		photoView= (ImageView)findViewById(R.id.personalInfor_imgview_photo);
		sexView= (ImageView)findViewById(R.id.personalInfor_imgview_photo_sex);
		editButton = (ImageButton) findViewById(R.id.personalinfor_edit);
		mobileView = (TextView) findViewById(R.id.personalinfor_tv_mobilephone_line1);
		phoneView = (TextView) findViewById(R.id.personalinfor_tv_phone_line2);
		emailView = (TextView) findViewById(R.id.personalinfor_tv_mailbox_line3);
		siteView = (TextView) findViewById(R.id.personalinfor_tv_site_line4);
		exchangeButton = (Button) findViewById(R.id.personalInfor_btn_exchange);
		shareButton = (Button) findViewById(R.id.personalInfor_btn_share);
		personalInfoDao = new PersonalInfoDao(context);
		applyDao = new ApplyMessageDao(context);
		messageDao = new MessageDetailDao(context);
		
		tag = getIntent().getIntExtra("tag", -1);
		Logger.infoTagged("personalinfor", "tag:"+tag);
		if (tag==0) {
			// linkmanIndex indexes the adapter's static contact list, so that list must still hold
			// the entry that was tapped.
			int linkmanIndex =getIntent().getIntExtra("linkmanIndex", 0);
			linkman = (DeviceProfile) ContactListAdapter.contacts.get(linkmanIndex);
			contact = ContactUtils.getContact(linkman.getVersion(), this);
			umid = linkman.getSlotD().getIndex();
		}else if (tag==1) {
			int databaseId = getIntent().getIntExtra("userid", -1);
			if (databaseId!=-1) {
				contact = ContactUtils.getContact(databaseId, this);
			}
		}else if (tag==2) {
			// Tag 2 is a card received as message text. If its mobile already exists locally, the
			// source message's status is set to 1; otherwise the save option is offered.
			String content = getIntent().getStringExtra("content");
			number=getIntent().getStringExtra("number");
			msgDate = getIntent().getLongExtra("msgdate", 0);
			contact = PersonalInfoUtil.parsePersonalInfo(content);
			String existContact = ContactUtils.getContactId(context, contact.getMobile());
			if (existContact==null) {
				notSaved = true;
				shareButton.setText(SaveLabels.saveToLocal);
				shareButton.setBackgroundResource(R.drawable.personalinfor_savetolocal);
			}else {
				messageDao.open();
				messageDao.updateMsgStatusByDateAndAddress(1, number, msgDate);
				messageDao.close();
			}
		}else if (tag==3) {
			// A fixed built-in contact whose mobile comes from a string resource, with umid 800.
			contact = new ContactInfo();
			contact.setName("UM小秘书");
			contact.setMobile(this.getString(R.string.UMService_number).toString());
			umid =800;
		}else if ( tag==5 ){
			//当前用户个人信息查看
			self = true;
			// Role "0" selects the user's own stored record. Its version is kept only when
			// positive, so a stored version of 0 is requested as version 0.
			personalInfoDao.open();
			contact = personalInfoDao.queryByRole("0");
			personalInfoDao.close();
			if (contact !=null && contact.getVersion()>0) {
				version = contact.getVersion();
			}
			// contains needs a non-null mobile. A marker in the stored mobile triggers a prompt to
			// verify the number.
			if (contact!=null && contact.getMobile().contains("待验证")) {
				AlertDialog.Builder tipdialog = new AlertDialog.Builder(this);
				tipdialog.setMessage("当前号码未验证，是否验证？");
				tipdialog.setPositiveButton(R.string.yes,new ActivateNavigateListener(this));
				tipdialog.setNegativeButton(R.string.no,null);
				AlertDialog dialog = tipdialog.create();
				dialog.show();
			}
		}else if (tag==6) {
			self = false;
			InfoBean infor = (InfoBean)getIntent().getSerializableExtra("info");
			contact = new ContactInfo();
			if (infor!=null) {
				// umid comes from the bean's getSort and the card fields are parsed from getInfo;
				// tags 9 and 10 follow the same pattern with other extra keys.
				umid = infor.getSort();
				contact = PersonalInfoUtil.parsePersonalInfo(infor.getInfo());
				String existContact = ContactUtils.getContactId(context, contact.getMobile());
				if (existContact==null) {
					notSaved = true;
					shareButton.setText(SaveLabels.saveToLocal);
					shareButton.setBackgroundResource(R.drawable.personalinfor_savetolocal);
				}
			}
		}else if (tag==7) {
			personalCard = (UserBean)getIntent().getSerializableExtra("personalcardexchange");
			if (personalCard!=null) {
				// For this exchange card, umid is taken from getGender and the card text from
				// getPhone.
				umid = personalCard.getGender();
				contact = PersonalInfoUtil.parsePersonalInfo(personalCard.getPhone());
				if (!(contact.getMobile() ==null || contact.getMobile().length()<=0)) {
					//如果该名片拥有电话号码 则开通储存名片的选项
					String existContact = ContactUtils.getContactId(context, contact.getMobile());
					if (existContact==null) {
						notSaved = true;
						shareButton.setText(SaveLabels.saveToLocal);
						shareButton.setBackgroundResource(R.drawable.personalinfor_savetolocal);
					}else {
						// When the card is already saved and has a positive status, that id is
						// passed to updateTypeById with 0 and 4.
						if (personalCard.getStatus()>0) {
							applyDao.open();
							applyDao.updateTypeById(0, 4, personalCard.getStatus());
							applyDao.close();
						}
					}
				}else {
					//若没有电话，则不显示存入本地或者分享本地名片
					shareButton.setVisibility(View.GONE);
				}
			}
		}else if (tag==8) {
			// This registration happens right away, ahead of onResume, so that the card requested
			// on the next lines can be delivered. Only a positive umid sends the request, and the
			// name, mobile and id are written directly because fillContact is skipped for tag 8.
			app.strangerCard.listeners.put("PersonalInformationActivity", this);
			exchangeButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.GONE);
			InfoBean infor = (InfoBean)getIntent().getSerializableExtra("circlequeryuser");
			contact = new ContactInfo();
			if (infor!=null) {
				umid = infor.getSort();
				if((umid>0))  StrangerCardRequest.requestStrangerCard(umid);
				nameView.setText(infor.getCode());
				mobileView.setText(infor.getUrl());
				umidView.setText(umid+"");
			}
			
		}else if (tag==9) {
			//群组管理，成员查看 
			InfoBean infor = (InfoBean)getIntent().getSerializableExtra("circlemembermanager");
			if (infor!=null) {
				contact = new ContactInfo();
				umid = infor.getSort();
				contact = PersonalInfoUtil.parsePersonalInfo(infor.getInfo());
				String existContact = ContactUtils.getContactId(context, contact.getMobile());
				if (existContact==null) {
					notSaved = true;
					shareButton.setBackgroundResource(R.drawable.personalinfor_savetolocal);
					shareButton.setText(SaveLabels.saveToLocal);
				}
			}
		}else if (tag==10) {
			InfoBean infor = (InfoBean)getIntent().getSerializableExtra("circlecreater");
			if (infor!=null) {
				contact = new ContactInfo();
				umid = infor.getSort();
				contact = PersonalInfoUtil.parsePersonalInfo(infor.getInfo());
				String existContact = ContactUtils.getContactId(context, contact.getMobile());
				if (existContact==null) {
					notSaved = true;
					shareButton.setBackgroundResource(R.drawable.personalinfor_savetolocal);
					shareButton.setText(SaveLabels.saveToLocal);
				}
			}
		}
		// The same two listeners serve every tag; each listener reads the activity's fields, such
		// as notSaved, when clicked.
		exchangeButton.setOnClickListener(new SendCardListener(this));
		shareButton.setOnClickListener(new PersonalCardSaveListener(this));
		if (self) {
			// The own id and mobile come from the registry's current contact, not from the stored
			// profile.
			umidView.setText(Integer.toString(ContactRegistry.getInstance()
					.getCurrentContact().getIndex()));
			if (app.name.equals("")) {
				nameView.setText(getResources().getString(R.string.not_set));
			}
			else {
				nameView.setText(app.name);
			}
			String mobile = ContactRegistry.getInstance().getCurrentContact()
					.getLabel();
			Logger.printStdout("myphone:" + mobile);
			if (StringUtils.isEmpty(mobile)) {
				
				mobileView.setText(getString(R.string.rebind_phonenum));
			} 
			else {
				// Builds the mobile as HTML: the number is underlined and followed by a coloured
				// verification hint. The hint is green when the account is activated and red when
				// it is not, each with its own leading word.
				String keystr="重新";
				String keystr_color="#00ff00";
				if (!app.activated) {
					keystr="点击";
					keystr_color= "#ff0000";
				}
				String str="";
				str= "<u>"+mobile+"</u><font color=\""+keystr_color+"\" size=\"9\">&nbsp;("+keystr+"验证)</font>";
				mobileView.setText(Html.fromHtml(str));
			}
			mobileView.setOnClickListener(phoneClickListener);

		} 
		else {
			// Other people's cards cannot be edited; tapping the email or mobile opens actions
			// handled by the listeners.
			emailView.setOnClickListener(new EmailSendListener(this));
			editButton.setVisibility(View.INVISIBLE);
			mobileView.setOnClickListener(new LongPressListener(this));
			// Id display priority: the linked profile's index, then a non-zero "umid" extra, then
			// the field set by the tag branch.
			if (linkman !=null) {
				umidView.setText(linkman.getSlotD().getIndex()+"");
			}
			else {
				int u = getIntent().getIntExtra("umid", 0);
				if (u!=0) {
					umidView.setText(u+"");
				}else {
					umidView.setText(umid + "");
				}
			}
			
			// A displayed id of "0" means no id is known, so the id and its tip label are hidden.
			if ("0".equals(umidView.getText().toString())) {
				umidView.setVisibility(View.GONE);
				TextView umtips=(TextView)findViewById(R.id.umtips);
				umtips.setVisibility(View.GONE);
			}
		}
		editButton.setOnClickListener(new EditCardListener(this));
		back.setOnClickListener(new BackPressListener(this));
		if (tag!=8) fillContact(contact);
		// The handler must exist before onResume registers the callbacks that post to it.
		handler=new PersonalInformationHandler(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case 0:
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.edituserinfo, null);
			AlertDialog.Builder bui=new AlertDialog.Builder(this);
			bui.setView(textEntryView);
			bui.setPositiveButton(R.string.confirm, new PasswordSetDialogListener(this,
					textEntryView));
			bui.setNegativeButton(R.string.cancel,new DialogCancelListener(this));
			dialog=bui.create();
			break;
		default:
			break;
		}
		return dialog;

	}

	@Override
	protected void onDestroy() {
		// Removing the same fixed key that onResume added; removing a key that is already absent
		// is harmless after onPause.
		app.messageHandler.listeners.remove("PersonalInformationActivity");
		app.command.listeners.remove("PersonalInformationActivity");
		app.personalInfo.listeners.remove("PersonalInformationActivity");
		app.personalCard.listeners.remove("PersonalInformationActivity");
		app.strangerCard.listeners.remove("PersonalInformationActivity");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		app.messageHandler.listeners.remove("PersonalInformationActivity");
		app.command.listeners.remove("PersonalInformationActivity");
		app.personalInfo.listeners.remove("PersonalInformationActivity");
		app.personalCard.listeners.remove("PersonalInformationActivity");
		app.strangerCard.listeners.remove("PersonalInformationActivity");
		super.onPause();
	}

	@Override
	protected void onResume() {
		// put under one fixed key replaces any earlier entry, so each map holds at most one
		// reference to this activity.
		app.messageHandler.listeners.put("PersonalInformationActivity", this);
		app.command.listeners.put("PersonalInformationActivity", this);
		app.personalInfo.listeners.put("PersonalInformationActivity", this);
		app.personalCard.listeners.put("PersonalInformationActivity", this);
		app.strangerCard.listeners.put("PersonalInformationActivity", this);
		if (self) PersonalInfoProtocol.sendPersonalInfoRequest(0, version);
		super.onResume();
	}
	@Override
	public final void onPersonalInfo(int errcode, int command, ContactInfo contact) {
		switch (command) {
		case 0:
			if (contact!=null) {
				this.contact=contact;
				Message msg=handler.obtainMessage();
				msg.arg1=5;
				msg.sendToTarget();	
				System.out.println("name:"+this.contact.getName()+" sex:"+this.contact.getSex()+"\n job:"+this.contact.getJob()+" company:"+this.contact.getCompany()+"\n address:"+this.contact.getAddress()
						+" mobile:"+this.contact.getMobile()+"\n phone:"+this.contact.getPhone()+" email:"+this.contact.getEmail()+"\n remark:"+
				this.contact.getRemark()+" personalSite:"+this.contact.getPersonalSite()+"\n two_dimension_code:"+this.contact.getTwoDimensionCode()+" fax:"+
						this.contact.getFax()+"\n age:"+this.contact.getAge()+" nickname:"+this.contact.getNickname()+" location:"+this.contact.getLocation()+
						" version:"+this.contact.getVersion());
			}
			break;

		case 1:
			Message msg=handler.obtainMessage();
			msg.arg1=3;
			msg.sendToTarget();
			break;
		case 2:
			Message msg2=handler.obtainMessage();
			msg2.arg1=4;
			msg2.sendToTarget();
			break;
		}
		
	}
	@Override
	public final void onMessage(int errorcode, String message, int sort) {
		if (errorcode==0) {
			Message msg=Message.obtain(this.handler);
			msg.arg1=1;
			msg.obj=message;
			msg.arg2=sort;
			msg.sendToTarget();	
							
		}

	}
	
	@Override
	public final void onPersonalCard(int errcode, int taskId, int type,String address, ContactInfo contactInfo, int userId) {
	}

	@Override
	public final void onPersonalInfoBitmap(int errcode, int command, Bitmap bitmap) {
		
	}

}
