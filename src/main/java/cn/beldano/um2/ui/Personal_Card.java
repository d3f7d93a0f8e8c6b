/*
 * Shows one user's contact card in an Android activity, with content chosen by a tag string passed
 * in the launching intent. onCreate reads the tag and fills personalInfo, umid, displayName,
 * phoneNumber and inContacts from intent extras, local stores or the app's contact list. It then
 * asks the server for fresher data, renders through refreshCardView, and sets up the title bar's
 * right button and popup menu for that tag. Network callbacks store what they receive in fields
 * and post numbered messages to the handler. onResume registers this instance in the app's
 * listener maps under its simple class name, and onPause and onDestroy remove it.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CallSelectAdapter;
import cn.beldano.um2.adapter.CallSelectItem;
import cn.beldano.um2.adapter.ContactListAdapter;
import cn.beldano.um2.data.CallRecord2;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.ContactStore;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MessageDetailDao;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.PersonalInfoDao;
import cn.beldano.um2.data.ServerConfig;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.data.file.ApplyMessageDao;
import cn.beldano.um2.data.store.CircleMember;
import cn.beldano.um2.data.store.CircleMemberDb;
import cn.beldano.um2.data.store.CircleRecord;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.protocol.CommandListener;
import cn.beldano.um2.protocol.MessageListener;
import cn.beldano.um2.protocol.PersonalCardListener;
import cn.beldano.um2.protocol.PersonalInfoListener;
import cn.beldano.um2.protocol.circle.StrangerCardListener;
import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.PersonalInfoUtil;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.ActionPopup;
import cn.beldano.um2.ui.view.CallSelectDialog;
import cn.beldano.um2.ui.view.PopupMenuItem;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class Personal_Card extends BaseActivity implements StrangerCardListener, MessageListener, CommandListener, PersonalInfoListener, PersonalCardListener{
		
	/**
	 * Points at the registered instance. onCreate and onResume set it and onPause and onDestroy
	 * clear it. onResume checks it for null to decide whether to re-register the personal-info
	 * listener and re-request data.
	 */
	public static Personal_Card current;
	/**
	 * Doubles as the intent extra key from which onCreate reads the card tag.
	 */
	public static String TAG = "Personal_Card";
	ApplyMessageDao dataHelper;
	MessageDetailDao messageStore;
	PersonalInfoDao cardStore;
	private CircleMemberDb circleStore;
	ImageView isFreeIconTwo;
	private ImageView isFreeIconThree;
	TitleBar titleBar;
	PersonalCardViewHolder viewHolder;
	ActionPopup popupMenu;
	/**
	 * Set by loadContact, by the address-book case, or by the number lookup at the end of
	 * onCreate. A version above 0 links it to a phone contact that ContactUtils.getContact can
	 * load.
	 */
	DeviceProfile contact; //当前名片用户的注册信息
	/**
	 * 0 means no UM id is known. A value above 0 switches on UM-only behaviour such as
	 * stranger-card requests and the non-invite menus. 800 is rendered as the service card with a
	 * fixed photo.
	 */
	int umid;
	UserBean pendingData;
	ServerConfig cardInfo;
	String msgNumber;
	/**
	 * Stays 0 when the extra is absent, and the cardlook case marks the message read only when
	 * this is above 0.
	 */
	long msgDate;
	ContactInfo personalInfo;//名片用户信息
	String cardTag = "";
	boolean inContacts = false;
	boolean isMyCard = false;
	/**
	 * Set only by loadContact when it asks for a stranger card; the message-detail case reads it
	 * to hide the sex badge when no request went out.
	 */
	boolean requested = false;
	/**
	 * Version of the locally stored own card. It is sent with the own-card info request, and 0
	 * means no stored version.
	 */
	int cardStat = 0;
	String displayName = "";
	String phoneNumber = "";
	String contactId = null;
	
	
	/**
	 * Per the inline notes, "1" selects the female background and "0" the male one. Any other
	 * value, including an empty string, leaves the background unchanged.
	 */
	private void setSexBackground(String sex) {
		if ("1".equals(sex)) { // 女
			viewHolder.sexText.setBackgroundResource(R.drawable.bg_personnalinfor_top_photo_girl);
		} else if ("0".equals(sex)) { // 男
			viewHolder.sexText.setBackgroundResource(R.drawable.bg_personnalinfor_top_photo_boy);
		}
	}
	
	/**
	 * Receives the what codes 1, 3, 4, 5, 6 and 7 posted by the callbacks below, with payloads in
	 * obj or in the fields those callbacks have just set.
	 */
	Handler handler = new PersonalCardHandler2(this);
	
	/**
	 * The click listeners are fields because onCreate attaches the same instance to the share
	 * button and to the title bar in several tag cases.
	 */
	View.OnClickListener exchangeClickListener = new ExchangeCardClickListener(this); 
	
	View.OnClickListener sendClickListener = new ShareCardClickListener(this);
	
	View.OnClickListener saveClickListener = new PersonalCardSaveClickListener(this);
	
	View.OnClickListener saveLocalClickListener = new PersonalCardStoreClickListener(this);
	
	View.OnClickListener moreClickListener = new PersonalCardInviteSmsClickListener(this);
	
	void showDeleteDialog(int position, DeviceProfile target) {
		// The positive button passes position and target to DeleteContactDialogListener; cancel
		// has no listener and only dismisses.
		new AlertDialog.Builder(context)
		.setTitle(R.string.prompt)
		.setMessage(R.string.delete_contact_prompt)
		.setPositiveButton(R.string.confirm, new DeleteContactDialogListener(this, position, target))
		.setNegativeButton(R.string.cancel, null)
		.show();
	}
	
	/**
	 * With a null target, the contact is looked up by number, and the method returns before
	 * opening any store if none is found. So the store opened below is closed on every path that
	 * reaches it.
	 */
	void removeContact(DeviceProfile target, String number) {
		if(target == null) {
			target = app.findContactByNumber(number);
			if(target == null) {
				return;
			}
		}
		ContactStore store = new ContactStore(context);
		store.open();
		// Deletes the default row for the slotD number and returns that entry's contact id, or
		// null when nothing matched.
		String cid = store.deleteDefaultByNumber(target.getSlotD().getLabel());
		Logger.debug("contactid:" + cid);
		// With a null id, nothing more is written to the store, but the contact is still dropped
		// from memory and the change is still reported below.
		if(cid != null) {
			store.deleteContactById(cid);
			ChoiceSetting slotB = target.getSlotB();
			// After every row for the id is deleted, the slotB number (and slotC, if labelled) is
			// written back under the same id so the contact's other numbers survive. With both
			// labelled, three rows result: slotB flagged "1",1, slotB "0",0 and slotC "0",0. With
			// only slotB, two rows result: "1",0 and "0",0.
			if(target.getSlotB().getLabel() != null && target.getSlotB().getLabel().length() > 0) {
				Logger.debug("currentUser.umer2()" + target.getSlotB().getLabel());
				ChoiceSetting slotC = target.getSlotC();
				if(target.getSlotC().getLabel() != null && target.getSlotC().getLabel().length() > 0) {
					Logger.debug("currentUser.umer3()" + target.getSlotC().getLabel());
					store.insertContact(target.getName(), slotB.getLabel(), String.valueOf(slotB.getIndex()), cid, slotB.getMode(), "1", 1);
					store.insertContact(target.getName(), slotB.getLabel(), String.valueOf(slotB.getIndex()), cid, slotB.getMode(), "0", 0);
					store.insertContact(target.getName(), slotC.getLabel(), String.valueOf(slotC.getIndex()), cid, slotC.getMode(), "0", 0);
				}else {
					store.insertContact(target.getName(), slotB.getLabel(), String.valueOf(slotB.getIndex()), cid, slotB.getMode(), "1", 0);
					store.insertContact(target.getName(), slotB.getLabel(), String.valueOf(slotB.getIndex()), cid, slotB.getMode(), "0", 0);
				}
			}
		}
		store.close();
		// Keeps the in-memory list in step with the store. In network mode 2 the removal is
		// reported as change type 1 carrying the slotD number.
		app.contacts.remove(target);
		if(app.networkMode == 2) {
			app.contactChange.sendChange(1, target.getSlotD().getLabel());
		}
	}
	
	/**
	 * Does nothing for an empty number. cid must parse to a positive int, which becomes the
	 * profile version: "12" gives version 12, while "0" or "abc" return without writing anything.
	 */
	void addContactNumber(String number, String name, String cid) {
		if(!StringUtils.isEmpty(number)) {
			DeviceProfile profile = new DeviceProfile();
			try {
				int id = Integer.parseInt(cid);
				if(id <= 0) {
					return;
				}
				profile.setVersion(id);
			} catch (Exception e) {
				return;
			}
			String showName;
			if(name != null && name.length() != 0) {
				showName = name;
			}else {
				// An empty name is normalised to "" so the change payload below reads "number;"
				// and not "number;null". The number is used as the shown name.
				name = "";
				showName = number;
			}
			ChoiceSetting slotD = new ChoiceSetting();
			ChoiceSetting slotA = new ChoiceSetting();
			slotD.setLabel(number);
			slotA.setLabel(number);
			profile.setSlotD(slotD);
			profile.setSlotA(slotA);
			profile.setName(showName);
			ContactStore store = new ContactStore(context);
			store.open();
			// Two rows are written for the one number, flagged "1" and "0", matching the pairs
			// that removeContact writes back.
			store.insertContact(profile.getName(), slotA.getLabel(), String.valueOf(slotA.getIndex()), cid, slotA.getMode(), "1", 0);
			store.insertContact(profile.getName(), slotA.getLabel(), String.valueOf(slotA.getIndex()), cid, slotA.getMode(), "0", 0);
			store.close();
			if(app.networkMode == 2) {
				app.contactChange.sendChange(0, profile.getSlotD().getLabel() + ";" + name);
			}
			app.contacts.add(profile);
			// Added to memory and reloaded only after the store write and the change notice.
			app.reloadContacts();
		}
	}
	
	void showRebindPrompt() {
		// Unactivated users whose default country code is 86 go straight to the verification
		// screen. The else-if condition is the exact complement, so every other user gets the
		// rebind dialog, whose yes button runs LogoutDialogListener.
		if(!app.activated && ActivateActivity.defaultCountry.getCode() == 86) {
			startActivity(new Intent(context, Activate_VerificationcodeActivity.class));
		}else if(app.activated || ActivateActivity.defaultCountry.getCode() != 86) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage(R.string.rebind_phonenum_prompt);
			builder.setPositiveButton(R.string.yes, new LogoutDialogListener(this));
			builder.setNegativeButton(R.string.no, null);
			builder.create().show();
		}
	}
		
	/**
	 * Turns whatever StringUtils.isEmpty treats as empty, null included, into "" so setText never
	 * receives null.
	 */
	private static String emptyIfBlank(String value) {
		return StringUtils.isEmpty(value) ? "" : value;
	}
	
	//==================================================================	
	
	
	int findUmidByNumber(String num) {
		// Returns 0 for a null or empty number, when no contact has the number, or when no slot of
		// that contact carries it. Otherwise returns the matching slot's index, which is the UM
		// id.
		int umid = 0;
		if(num != null && num.length() > 0) {
			DeviceProfile con = app.findContactByNumber(num);
			ChoiceSetting slot = null;
			if(con != null) {
				slot = con.findSlotByName(num);
			}
			
			if(slot != null) {
				umid = slot.getIndex();
			}
		}
		
		return umid;
	}	
	//========================================================================
	
	private void setupMoreMenu() {
		// A card with a UM id gets menu type 3 (edit, delete, send). Without one it gets type -3,
		// which adds invite. CardViewClickListener on the right button opens the popup.
		titleBar.setRightButtonBackground(R.drawable.x_bg_btn_more);
		CardMenuItemListener ml = new CardMenuItemListener(this);
		if(umid > 0) {
			popupMenu = new ActionPopup(context, buildMenuItems(3));
		}else {
			popupMenu = new ActionPopup(context, buildMenuItems(-3));
		}
		popupMenu.setOnItemClickListener(ml);
		titleBar.rightButton.setOnClickListener(new CardViewClickListener(this));
		titleBar.setRightButtonVisible(true);	
	}
	
	/**
	 * Maps a menu code to card actions, in order. 1 gives send and save; 2 edit and send; 3 edit,
	 * delete and send; -1 send, invite and save; -2 edit, send and invite; -3 edit, delete, send
	 * and invite; 11 exchange and save; -11 invite and save. Any other code gives an empty list.
	 */
	private static List buildMenuItems(int type) {
		List items = new ArrayList();
		PopupMenuItem item1 = new PopupMenuItem(R.drawable.pop_edit, "编辑名片");
		PopupMenuItem item2 = new PopupMenuItem(R.drawable.pop_del, "删除名片");
		PopupMenuItem item3 = new PopupMenuItem(R.drawable.pop_swipe, "发送名片");
		PopupMenuItem item4 = new PopupMenuItem(R.drawable.pop_invate, "邀请好友");
		PopupMenuItem item5 = new PopupMenuItem(R.drawable.pop_exchange, "交换名片");
		PopupMenuItem item6 = new PopupMenuItem(R.drawable.pop_save, "保存名片");
		
		items.clear();
		switch(type) {
		
			case 1 :
			{
				items.add(item3);
				items.add(item6);
				break;
			}
			
			case 2 :		// 个人名片
				items.add(item1);
				items.add(item3);
				break;
			case 3 :
				items.add(item1);
				items.add(item2);
				items.add(item3);
				break;
				
			case -1 :		// 查看他人名片
				items.add(item3);
				items.add(item4);
				items.add(item6);
				break;
				
			case -2 :
				items.add(item1);
				items.add(item3);
				items.add(item4);
				break;
			case -3:
				items.add(item1);
				items.add(item2);
				items.add(item3);
				items.add(item4);
				break;
			case 11:
				items.add(item5);
				items.add(item6);
				break;
			case -11:
				items.add(item4);
				items.add(item6);
				break;
				
			default:
				break;
		}	
		
		return items;
	}
	
	/**
	 * Looks up a contact first by umid, then by phoneNumber. A match with version above 0 loads
	 * the phone-contact details into personalInfo and marks the card as saved. Otherwise a card
	 * with a UM id asks the server for a stranger card, which arrives later through onCardInfo.
	 * Either way the current umid, displayName and phoneNumber are written into the views.
	 */
	private void loadContact() {
		//检查当前用户是否在好友列表上
		contact = app.findContactByUmid(umid);
		if(contact != null && contact.getVersion() > 0 ) {
			personalInfo = ContactUtils.getContact(contact.getVersion(), this);
			inContacts = true;
			
		}else {
			// This fallback replaces the contact found by umid even when that contact existed with
			// version 0, so contact may end up null.
			contact = app.findContactByNumber(phoneNumber);
			if(contact != null && contact.getVersion() > 0) {
				personalInfo = ContactUtils.getContact(contact.getVersion(), this);
				inContacts = true;
			}
			else {
				if( umid > 0 ) {
					app.strangerCard.requestStrangerCard(umid);	// 是一个陌生人
					requested = true;
				}
				
			}
		}
		
		if(umid > 0) {
			viewHolder.umidText.setText("UM:" + umid);
		}
		viewHolder.nameText.setText(displayName);
		viewHolder.valueText2.setText(phoneNumber);		// mobile
		viewHolder.iconView.setNameText(displayName, 48.0F);
	}
	
	private void updateFreeIcon() {
		
		boolean show = false;
		String number = viewHolder.valueText3.getText().toString();
		
		if(number != null && number.length() > 0) {
			Logger.debug("number0:" + number);
			DeviceProfile con = MyApp.instance.findContactByNumber(number);
			if(con != null) {
				ChoiceSetting cs = con.findSlotByName(number);
				if(cs != null && cs.getMode() != 2) {
					show = true;
				}
			}
		}
		
		if(show) {
			isFreeIconThree.setVisibility(View.VISIBLE);
		}else {
			isFreeIconThree.setVisibility(View.GONE);
		}			
	}
	//==================================================================
	
	@Override
	public void onCardInfo(ServerConfig info) {
		// The handler reads cardInfo when it processes what 6, so the field must be set before the
		// message is sent.
		cardInfo = info;
		Message msg = handler.obtainMessage();
		msg.what = 6;		// 更新名片
		msg.sendToTarget();
	}
	
	/**
	 * Required by the implemented listener interfaces; this screen ignores these events.
	 */
	@Override
	public void onCardRejected() {
		
	}

	@Override
	public void onResult(int result) {
		
	}

	@Override
	public void onCardError() {
		
	}
	
	@Override
	public void onPersonalCard(int umid, int pinfoversion, int result,
			String phone, ContactInfo info, int level) {
		
	}
	
	@Override
	public void onPersonalInfoBitmap(int id, int version, Bitmap bitmap) {
		// Avatars pushed for other users are dropped. The bitmap travels in obj with what 7.
		if(id == umid) {			
			Message msg = handler.obtainMessage();
			msg.what = 7;		// 获取底层发送过来的头像
			msg.obj = bitmap;
			msg.sendToTarget();
		}
	}
	
	@Override
	public void onPersonalInfo(int id, int state, ContactInfo info) {
		
		Logger.info("umid:" + id + "," + "this umid" + umid);
		// Replies for any other id are ignored. State 0 with non-null info replaces personalInfo
		// and posts 5, state 1 posts 3, and state 2 posts 4. A null info in state 0, or any other
		// state, posts nothing.
		if(id == umid) {
			switch(state) {
				case 0 :		// 服务器返回查询结果
					if(info != null) {
						personalInfo = info;
						Message msg = handler.obtainMessage();
						msg.what = 5;
						msg.sendToTarget();
					}
					break;
					
				case 1:
				{
					Message msg = handler.obtainMessage();
					msg.what = 3;
					msg.sendToTarget();
					break;
				}
				case 2:
				{
					Message msg = handler.obtainMessage();
					msg.what = 4;		// 从服务器获取信息为空
					msg.sendToTarget();
					break;
				}
			}
			
		}
	}
	
	@Override
	public void onMessage(int type, String content, int umid) {
		// Only type 0 messages are forwarded, as what 1 with the content in obj and the sender
		// umid in arg2.
		if(type == 0) {
			Message msg = Message.obtain(handler);
			msg.what = 1;
			msg.obj = content;
			msg.arg2 = umid;
			msg.sendToTarget();
		}	
	}
	
	@Override
	public void showConfirmDialog(String title, String msg, String okText, String otherText,String cancelText,DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener otherListener) {
		// A three-button dialog. The negative button has no listener and only dismisses. The
		// caller supplies the positive and neutral texts and actions.
		new AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(msg)
		.setPositiveButton(okText, okListener)
		.setNeutralButton(otherText, otherListener)
		.setNegativeButton(cancelText, null)
		.show();
	}

	/**
	 * Picks the primary number from valueText2 and the secondary from valueText3, each with the UM
	 * id that goes with it. If both are non-empty, a chooser lists both numbers, each flagged by
	 * whether it has a UM id. Otherwise it acts directly on the primary number only.
	 */
	public void callOrSendSms(int type) {	// type: 0 = 打电话，其他 = 发短信
		
		boolean flagUseUm = false;
		String pnum = viewHolder.valueText2.getText().toString();
		int curUmid = 0;
		// On the user's own activated card, the registered number is used, with its verification
		// suffix stripped so that only digits are dialled.
		if(umid == ContactRegistry.getInstance().getCurrentContact().getIndex() && MyApp.instance.activated) {
			flagUseUm = true;
			pnum = ContactRegistry.getInstance().getCurrentContact().getLabel().replace("(已验证)", "").replace("(未验证)", "");
			curUmid = umid;
		}
		if(!flagUseUm) {
			// A number with no UM slot in the contact list falls back to the card's own umid, when
			// there is one.
			curUmid = findUmidByNumber(pnum);
			if(curUmid == 0 && umid > 0) {
				curUmid = umid;
			}
		}
		
		String pnum1 = viewHolder.valueText3.getText().toString();
		
		
		int num1Umid = findUmidByNumber(pnum1);
		
		// With both numbers empty, the umid itself is used as the number: umid 12345 gives pnum
		// "12345".
		if(pnum.length() == 0 && pnum1.length() == 0) {
			if(umid > 0) {
				pnum = String.valueOf(umid);
				curUmid = umid;
				Logger.debug("=========>>>>>>>>>>umid:" + umid);				
			}				
		}else {
			if(pnum.contains("*")) {
				// A masked number such as 128****2312 cannot be matched against contacts, so the
				// card's umid is used.
				curUmid = umid;	// 这种情况电话号码是 128****2312格式
			}
		}
		
		String pname = viewHolder.nameText.getText().toString();
		// fm and fn mark whether each number can go through UM, and the chooser items carry these
		// flags.
		boolean fm = curUmid > 0;
		boolean fn = num1Umid > 0;
		CallSelectDialog dialog = new CallSelectDialog(context);
		CardItemClickListener2 callItemListener = new CardItemClickListener2(this, dialog, pname);
		CardItemSelectListener smsItemListener = new CardItemSelectListener(this, dialog, pname);
		
		if(StringUtils.isNotEmpty(pnum) && StringUtils.isNotEmpty(pnum1)){
	
			List<CallSelectItem> list = new ArrayList<CallSelectItem>();
			list.add(new CallSelectItem(fm,pnum));
			list.add(new CallSelectItem(fn,pnum1));
			
			CallSelectAdapter adapter = new CallSelectAdapter(context, list);
			
			if(type == 0) {
				dialog.setDialogTitle("请选择号码");
				dialog.setItemClickListener(callItemListener);
			}else {
				dialog.setDialogTitle("请选择号码");
				dialog.setItemClickListener(smsItemListener);
			}
			
			dialog.setAdapter(adapter);
			dialog.show();
		}else {
			if(StringUtils.isNotEmpty(pnum)){
				if(type == 0) {
				// In network mode 2, a UM number goes through the app's own call screen, while a
				// non-UM number places a system call after a toast. In any other mode a system
				// call is placed with a network-failure toast.
				if(fm && app.networkMode == 2) {
					
					if(pnum != null && pnum.length() > 0) {
						app.jumpToCall(context, pnum, pname, curUmid, 0);
					}
				}else if(!fm && app.networkMode == 2) {
					// 非UM用户：正常呼叫
					ToastUtil.showShortToast(context, "非UM用户自动转为普通电话");
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + pnum));  
					startActivity(intent);
				}else {
					// 未联网呼叫：正常呼叫
					if(pnum != null && pnum.length() > 0) {
						ToastUtil.showShortToast(context, "网络连接失败，自动转为普通电话");
		    			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + pnum));  
						startActivity(intent);
					}
				}
				
			}else {
				
				// For SMS, UM users open in-app messaging. An empty name is replaced by the umid
				// (pname "" with curUmid 42 gives "42"), and a masked number is also replaced by
				// the umid. Others get the system SMS app with an empty body.
				if(fm) {
					String n = pname.length() == 0 ? String.valueOf(curUmid)  : pname;
					String pn = pnum.contains("*") ? String.valueOf(curUmid) : pnum;
					app.jumpToMessage(context, pn, n, curUmid);
				}else {
					ToastUtil.showShortToast(context, "对方不是UMcall用户，生成到系统短信...");
					SmsUtils.sendSms(context, pnum, "");
				}
				
			}
			
			}
		
		}
	
	}
	
	
	//=======================

	public void refreshCardView() {
		// Has three branches. With personalInfo present, every field is rendered. With no info on
		// the own card, only the registered number and umid are shown. With no info under the lbs
		// tag, only the avatar click is attached.
		if(personalInfo != null) {
			if(personalInfo.getName() != null && personalInfo.getName().length() > 0 ) {
				displayName = personalInfo.getName();
				viewHolder.nameText.setText(displayName);
				// Renaming the own card also updates the app-wide display name.
				if(isMyCard) {
					app.name = displayName;
				}
				
				//设置头像
				if(umid == 800) {
					viewHolder.iconView.setPhotoResource(R.drawable.umservice_photo);
				}else {
					viewHolder.iconView.setNameText(displayName, 48.0F);				
					if(contact != null) {
						Bitmap bitmap = app.iconLoader.getBitmap(context, contact.getVersion());
						if(bitmap != null) {
							viewHolder.iconView.setBitmap(bitmap);
						}else {
							// cache of umid
							bitmap = app.iconLoader.getBitmap(umid);
							if (bitmap != null){
								viewHolder.iconView.setBitmap(bitmap);
							}
						}
					}else {
						//没有保存联系人
						Bitmap bitmap = app.iconLoader.getBitmap(umid);
						if (bitmap != null){
							viewHolder.iconView.setBitmap(bitmap);
						}
					}
				}			
			}
	    // The avatar click is attached whenever personalInfo exists, even when the name is empty
	    // and the avatar was not refreshed.
	    viewHolder.iconView.iconView.setOnClickListener(new AvatarClickListener2(this));			
			if(umid == 0) {
				viewHolder.umidText.setText("");
			}else {
				viewHolder.umidText.setText("UM:" + umid);
			}			
			viewHolder.lbsText.setText(personalInfo.getAddress());
			viewHolder.valueText1.setText(personalInfo.getCompany());
			if(!isMyCard) {				
				viewHolder.valueText2.setText(emptyIfBlank(personalInfo.getMobile()));
				// The second free icon is hidden when there is no UM id or the shown mobile is
				// under 11 characters, so "12345" hides it. This branch never makes it visible.
				if(umid <= 0 || viewHolder.valueText2.getText().toString().length() < 11) {
					isFreeIconTwo.setVisibility(View.GONE);
				}
				// getPhone must return non-null here. Empty phones leave valueText3 and its click
				// listener untouched.
				if(personalInfo.getPhone().length() > 0) {
					viewHolder.valueText3.setText(emptyIfBlank(personalInfo.getPhone()));
					updateFreeIcon();	
					
					viewHolder.valueText3.setOnClickListener(new ChooseSourceListener(this));					
				}
				// phoneNumber is overwritten with the card's mobile, and onCreate's later contact
				// lookup reads it.
				phoneNumber = personalInfo.getMobile();
				viewHolder.valueText2.setOnClickListener(new CallDialListener(this));
				viewHolder.valueText4.setOnClickListener(new EmailClickListener(this));				
			}else {
				// The own number comes from the registry label, with its country code as a prefix
				// unless the code is +86: "+44" gives "+44-". The suffix reads as verified when
				// activated and as click-to-verify otherwise.
				String label = (ContactRegistry.getInstance().getCurrentContact().getLabel());
				String isV = app.activated ? "已" : "点击";
	        	String countryCode = app.countryCode;
	        	String prefix = "";
	        	if(countryCode.equals("+86"))
	        		prefix="";
	        	else
	        		prefix=countryCode+"-";
				viewHolder.valueText2.setText(Html.fromHtml(prefix + "<u>"+stripVerifyMarks(label)+"</u><font color=\"#3492ce\" size=\"5\">&nbsp;(" + isV + "验证)</font>"));										
				if(app.activated) {
					isFreeIconTwo.setVisibility(View.VISIBLE);
				}else {
					isFreeIconTwo.setVisibility(View.GONE);
				}
				viewHolder.valueText3.setText(emptyIfBlank(personalInfo.getPhone()));
				updateFreeIcon();
				
				phoneNumber = label;
			}

			String str = personalInfo.getEmail();
			viewHolder.valueText4.setText(emptyIfBlank(str));
			
      if(personalInfo.getSex() != null){
      	Logger.infoTagged("personal_card", "======personalInfor.getSex():"+personalInfo.getSex());
      	setSexBackground(personalInfo.getSex());
      }
      
			ActivityKind k = ActivityKind.search;
			k = ActivityKind.fromName(cardTag);
			
			String address = personalInfo.getAddress();
			viewHolder.valueText5.setText(emptyIfBlank(address));
			
			// The nickname is shown as the signature, cut to its first 30 characters, so a
			// 45-character nickname shows 30. An empty one shows the not-set text.
			String signatures = emptyIfBlank(personalInfo.getNickname());			
			if(signatures.length() > 0) {
				if(signatures.length() > 30) {
					signatures =signatures.subSequence(0, 30)+ "";
				}
				viewHolder.signatureText.setText("签名：" + signatures);
			}else {
				viewHolder.signatureText.setText("签名未设置");
			}
		}else if(isMyCard) {
			// Own card without loaded info: only the number line and umid are shown, and
			// phoneNumber keeps the raw label.
			String label = (ContactRegistry.getInstance().getCurrentContact().getLabel());
			String isV = app.activated ? "已" : "点击";
			String countryCode = app.countryCode;//获取手机国家代码
			String prefix = "";
      if(countryCode.equals("+86"))
      	prefix="";
      else
      	prefix=countryCode+"-";
			viewHolder.valueText2.setText(Html.fromHtml(prefix + "<u>"+stripVerifyMarks(label)+"</u><font color=\"#3492ce\" size=\"5\">&nbsp;(" + isV + "验证)</font>"));
			viewHolder.umidText.setText("UM:" + umid);
			phoneNumber = label;
		} else if (ActivityKind.lbs == ActivityKind.fromName(cardTag)) {
			viewHolder.iconView.iconView.setOnClickListener(new AvatarViewListener(this));
		}
	}
	
	public final String stripVerifyMarks(String raw) {
		// Removes the pending-verification mark and the parenthesised rebind string from a label.
		// It does not remove the verified/unverified marks that callOrSendSms strips.
		return raw.replace("(待验证)", "").replace("(" + getString(R.string.rebind_phonenum) + ")", "");
	}

	//======================

	public void showCallOrSmsDialog(int type) {
		
		// A type 3 request for a card without a UM id only shows a toast. Otherwise a two-item
		// call/SMS list is shown, and ActionConfirmDialogListener receives the chosen index
		// together with type.
		if(umid == 0 && type == 3){
			ToastUtil.showLongToast(context, "非UM用户，不能进行相关操作");
		}else {
		
			final String[] itemStrings = new String[]{"打电话", "发短信"};
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.prompt).setItems(
					itemStrings, new ActionConfirmDialogListener(this, type))
					.setPositiveButton(R.string.cancel, null);
			builder.show();
		}	
		
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data); 
		// Only request code 1 with result code 2 is handled. A positive "peronalInfor" extra with
		// umerstate other than 2 sends the card in-app to the returned umid and closes the screen;
		// an empty name extra falls back to the card's own name. Otherwise the card is formatted
		// as text into the system SMS app for the returned number. n must be non-null for the
		// length check.
		if(requestCode == 1 && resultCode == 2){
			int info = data.getIntExtra("peronalInfor", 0);
			int umerstate = data.getIntExtra("umerstate", -1);
			int u = data.getIntExtra("umid", 0);
			String n = data.getStringExtra("name");
			String num = data.getStringExtra("number");
			if(info > 0 && umerstate != 2){
				final String name = n.length() == 0 ?	personalInfo.getName() : n;
				app.sendPersonalCard(u, personalInfo, num,name);
				finish();
			}else{
				String text = PersonalInfoUtil.formatPersonalInfo(personalInfo, context);
				if(StringUtils.isNotEmpty(text)) {
					ToastUtil.showLongToast(context, "正在生成名片到系统短信...");
					SmsUtils.sendSms(context, num, text);
				}else {
					ToastUtil.showLongToast(context, "获取个人信息失败");
				}
			}
		}
	  
	}
	
	//=======================
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		Logger.infoWithContext(context, "Personal Card onCreate");
		
		// The tag picks both the loading branch below and the title-bar setup at the end of
		// onCreate.
		cardTag = getIntent().getStringExtra(TAG);
		Logger.infoWithContext(context, "Get Tag is:" + cardTag);
		cardStore = new PersonalInfoDao(context);
		dataHelper = new ApplyMessageDao(context);
		messageStore = new MessageDetailDao(context);
		circleStore = new CircleMemberDb(context);
		// Registered before any request is sent, so personal-info replies reach this instance even
		// before onResume runs.
		current = this;
		app.personalInfo.listeners.put(this.getSimpleClassName(), this);
		this.setContentView(R.layout.personalinfo_card);
		
		isFreeIconTwo = (ImageView) findViewById(R.id.value2_isFree);
		isFreeIconThree = (ImageView) findViewById(R.id.value3_isFree);
		
		titleBar = new TitleBar(this);
		titleBar.setTitleText("名片");
		titleBar.setRightButtonVisible(false);
		titleBar.leftButton.setOnClickListener(new PersonalCardBackClickListener(this));
		
		// Must exist before the switch, since most cases write straight into its views.
		viewHolder = new PersonalCardViewHolder(this, this);
														
		if (StringUtils.isNotEmpty(cardTag)) {
			Logger.error("tag is " + cardTag);
			ActivityKind kind = ActivityKind.fromName(cardTag);
			
			switch (kind) {
			// Builds the service card locally without any lookup; umid 800 later selects the fixed
			// photo, and sharing is hidden.
			case umservice:{
				personalInfo = new ContactInfo();
				personalInfo.setName("UM小秘书");
				personalInfo.setSex("1");
				personalInfo.setMobile(getString(R.string.UMService_number).toString());
				umid = 800;
				viewHolder.shareButton.setVisibility(View.GONE);
				break;
			}
			case lbs: {
				// from LBS;
				int type = this.getIntent().getIntExtra("type", 0);
				
				// Type 2 takes the name from the text before the first ":" in the bean's code and
				// the umid from its state. Type 1 parses the member's umid string with
				// Integer.parseInt, which throws on non-numeric text. Other types leave umid at 0.
				if(type == 2) {
					InfoBean info = (InfoBean)this.getIntent().getSerializableExtra("data");
					String array[] = info.getCode().split(":");
					if(array.length > 0) {
						displayName = array[0];
					}
					umid = info.getState();
					viewHolder.umidText.setText("UM:" + umid);
				}else if(type == 1){
					CircleMember member = (CircleMember)this.getIntent().getSerializableExtra("data");
					displayName = member.getName();		
					Logger.warn(">>>>>>>>>>" + displayName);
					umid = Integer.parseInt(member.getUmid());
					viewHolder.umidText.setText("UM:" + umid);
				}
				
				loadContact();		
				
				break;
				}
			case sendcard: {
				// Since umid is still 0 here, each umid==0 check is true. The umid comes from the
				// first non-null slot of the contact matching the mobile.
				personalInfo = (ContactInfo)this.getIntent().getSerializableExtra("data");
				displayName = personalInfo.getName();
				phoneNumber = personalInfo.getMobile();
				contactId = ContactUtils.getContactId(context, phoneNumber);
				if(phoneNumber != null && phoneNumber.length() > 0) {
					DeviceProfile con = MyApp.instance.findContactByNumber(phoneNumber);
					if(con != null) {
						if(umid == 0 && con.getSlotA() != null) {
							umid = con.getSlotA().getIndex();
						}else if(umid == 0 && con.getSlotB() != null) {
							umid = con.getSlotB().getIndex();
						}else if(umid == 0 && con.getSlotC() != null) {
							umid = con.getSlotC().getIndex();
						}
						
					}
				}
				
				// loadContact is skipped when the card's number is the user's own registered
				// number.
				if(!ContactRegistry.getInstance().getCurrentContact().getLabel().equals(phoneNumber)) {
					loadContact();
				}				
				break;
			}				
			case infoswpae:
			{
				// The card text is parsed from the bean's phone field. A card with no phone
				// contact switches the share button to save-to-local; a card with no mobile hides
				// the button.
				UserBean ubean = (UserBean) this.getIntent().getSerializableExtra("data");
				if(ubean != null) {
					umid = ubean.getUmid();
					personalInfo = PersonalInfoUtil.parsePersonalInfo(ubean.getPhone());
					if(personalInfo.getMobile() != null && personalInfo.getMobile().length() > 0) {
						contactId = ContactUtils.getContactId(context, personalInfo.getMobile());
						if(contactId == null) {
							inContacts = false;
							viewHolder.shareButton.setText("保存到本地");
							viewHolder.shareButton.setOnClickListener(saveLocalClickListener);	
						}else if(contactId != null && contactId.length() > 0) {
							inContacts = true;
						}
					}else {
						viewHolder.shareButton.setVisibility(View.GONE);
					}
				}
				break;
			}
		case circleboardnew:
		{
			umid = this.getIntent().getIntExtra("umid", 0);
			phoneNumber = this.getIntent().getStringExtra("number");
			displayName = this.getIntent().getStringExtra("name");		
			String company = this.getIntent().getStringExtra("company");
			
			// Null extras become "" so later equals and length calls on these fields do not fail.
			// The company is shown only for non-UM cards.
			if(phoneNumber == null) {
				phoneNumber="";
			}
			if(displayName == null) {
				displayName="";
			}
			
			if(company != null && company.length() > 0 && umid == 0) {
				viewHolder.valueText1.setText(company);
			}
			
			loadContact();
		
			break;
		}
			case messsagedetailphoto:
				this.displayName = this.getIntent().getStringExtra("name");
				this.phoneNumber = this.getIntent().getStringExtra("number");
				this.umid = this.getIntent().getIntExtra("umid", 0);
				contactId = ContactUtils.getContactId(context, phoneNumber);
				if(contactId != null && contactId.length() > 0) {
					inContacts = true;
				}else {
					// A number equal to the umid text is a placeholder and not a real number: umid
					// 5001 with number "5001" clears the number and hides the sex badge.
					if(phoneNumber.equals(String.valueOf(umid))) {
						phoneNumber = "";
						viewHolder.sexText.setVisibility(View.GONE);
					}
					inContacts = false;
				}
				
				loadContact();
				
				// When loadContact found no saved contact and made no stranger-card request, the
				// sex badge is hidden too.
				if(!requested) {
					viewHolder.sexText.setVisibility(View.GONE);
				}
													
				break;
			case calldetail: {
				this.displayName = this.getIntent().getStringExtra("name");
				this.phoneNumber = this.getIntent().getStringExtra("number");
				this.umid = this.getIntent().getIntExtra("umid", 0);	
				System.out.println("PName:" + displayName + " PNumber:" + this.phoneNumber + " umid:" + umid);
				contactId = ContactUtils.getContactId(context, phoneNumber);			
				if(contactId != null && contactId.length() > 0) 
				{
					inContacts = true;
				}else {
					// Clears a placeholder number as in the message-detail case, but leaves
					// inContacts unchanged when no contact id is found.
					if(phoneNumber.equals(String.valueOf(umid))) {
						phoneNumber = "";
						viewHolder.sexText.setVisibility(View.GONE);
					}					
				}						
				
				loadContact();
				
				break;
			}//end of case calldetail
			case cardlook: {
				// parse card content
				String cardContent = this.getIntent().getStringExtra("content");
				msgNumber = this.getIntent().getStringExtra("number");
				msgDate = this.getIntent().getLongExtra("msgdate", 0);				
				personalInfo = PersonalInfoUtil.parsePersonalInfo(cardContent);
				contactId = ContactUtils.getContactId(context, personalInfo.getMobile());
				Logger.debug("personalInfor.getMobile():" + personalInfo.getMobile() + " contactid:" + contactId + " msgnumber:" + msgNumber);
				if(personalInfo.getMobile().equals(ContactRegistry.getInstance().getCurrentContact().getLabel())) {
					isMyCard = true;
				}else {
					//获取umid号码
					DeviceProfile con = app.findContactByNumber(personalInfo.getMobile());
					if(con != null) {
						if(con.getSlotA() != null) {
							umid = con.getSlotA().getIndex();
						}else if(con.getSlotB() != null) {
							umid = con.getSlotB().getIndex();
						}else if(con.getSlotC() != null) {
							umid = con.getSlotC().getIndex();
						}
					}
				}
				Logger.info("Card Look ->" + cardContent);
				
				// An unsaved card breaks out early, so the message's status is updated only for
				// cards already in the phone contacts.
				if(contactId == null) {
					inContacts = false;
					viewHolder.shareButton.setText("保存到本地");				
					break;
				}
				
				if(contactId != null && contactId.length() > 0){
					inContacts = true;
					//保存的联系人
					if(msgNumber != null && msgDate > 0 ) {//更新状态
						messageStore.open();
						messageStore.updateMsgStatusByDateAndAddress(1, msgNumber, msgDate);
						messageStore.close();
					}
				}
				
				break;

			}//end of case cardlook
			case circlememberview: {
				Logger.error("circlememberview in");
				InfoBean infoBean = (InfoBean) this.getIntent().getSerializableExtra("data");
				String type = this.getIntent().getStringExtra("type");
				
				if(infoBean != null) {
					personalInfo = new ContactInfo();
					personalInfo = PersonalInfoUtil.parsePersonalInfo(infoBean.getInfo());
					umid = infoBean.getSort();
					displayName = infoBean.getCode();
					// An empty URL is filled with the parsed mobile. The "mask" type then shows it
					// masked, and the masked form also replaces the card's mobile.
					if(infoBean.getUrl().length() == 0) {
						infoBean.setUrl(personalInfo.getMobile());
					}
					Logger.error("circlememberview type:" + type);
					if("mask".equals(type)) {
						phoneNumber = StringUtils.maskPhone(infoBean.getUrl());
					}else {
						phoneNumber = infoBean.getUrl();
					}
					personalInfo.setMobile(phoneNumber);				
					
					contactId = ContactUtils.getContactId(context, personalInfo.getMobile());
					if(contactId == null) {
						inContacts = false;
						viewHolder.shareButton.setText("发送名片");
						viewHolder.shareButton.setOnClickListener(sendClickListener);
						
					}if(contactId != null && contactId.length() > 0){
						inContacts = true;
					}
				}
				
				
				break;
			}
			case circlechat:{
				//获得的结果可能为空
				CircleRecord record = (CircleRecord) this.getIntent().getSerializableExtra("data");
				if(record != null) {
					displayName = record.getName();
					umid = record.getRole();			
					circleStore.open();
					// The member is looked up by the record's role, used as the umid, and by its
					// type.
					InfoBean result = circleStore.queryMember(umid, record.getType());					
					circleStore.close();
					personalInfo = new ContactInfo();
					// result from findMember may be null; the empty info is kept then.
					if(result != null) {
						personalInfo = PersonalInfoUtil.parsePersonalInfo(result.getInfo());
					}
					contactId = ContactUtils.getContactId(context, personalInfo.getMobile());
					if(contactId == null) {
						inContacts = false;
						viewHolder.shareButton.setText("发送名片");
						viewHolder.shareButton.setOnClickListener(sendClickListener);					
					}if(contactId != null && contactId.length() > 0){
						inContacts = true;
					}
				}
				
				
				break;
			}//end of case circlechat;
			case othersactivity: {
				// The own card is loaded from the store row with role "0". Its version goes into
				// cardStat so the server request can send it.
				isMyCard = true;
				
				titleBar.setRightButtonVisible(true);
				titleBar.setTitleText("个人名片");
				cardStore.open();
				personalInfo = cardStore.queryByRole("0");
				cardStore.close();
				if(personalInfo != null && personalInfo.getVersion() > 0) {
					cardStat = personalInfo.getVersion();
				}
				
				// A pending-verification mark on the registered number prompts for verification;
				// VerifyDialogListener handles yes.
				if(ContactRegistry.getInstance().getCurrentContact().getLabel().contains("待验证")) {
					showConfirmDialog("提示", "当前号码未验证，是否验证？", getString(R.string.yes), null, getString(R.string.no), new VerifyDialogListener(this), null);
				}
				umid = ContactRegistry.getInstance().getCurrentContact().getIndex();
				viewHolder.shareButton.setText("发送名片");
				viewHolder.shareButton.setOnClickListener(sendClickListener);
				break;

			}//end of case othersactivity

			case search: {
				// Registered here, before onResume, so the stranger-card reply to the request
				// below is delivered. The umid is shown without the "UM:" prefix.
				app.strangerCard.listeners.put(this.getSimpleClassName(), this);
				viewHolder.shareButton.setText("交换名片");
				viewHolder.shareButton.setOnClickListener(exchangeClickListener);
				InfoBean searchBean = (InfoBean)this.getIntent().getSerializableExtra("data");
				personalInfo = new ContactInfo();
				if(searchBean != null) {
					umid = searchBean.getSort();		
					if(umid > 0) {
						app.strangerCard.requestStrangerCard(umid);
					}

					viewHolder.nameText.setText(searchBean.getCode());
					viewHolder.iconView.setNameText(searchBean.getCode(), 22.0F);
					viewHolder.valueText2.setText(searchBean.getUrl());
					viewHolder.umidText.setText("" + umid);
				}
				
				break;
			}//end of case search									

			case addressbookactivity: {					
				contact = null;
				// Without a serialized contact, the index extra picks from the adapter's static
				// list, defaulting to index 0.
				contact = (DeviceProfile) this.getIntent().getSerializableExtra("data");
				if(contact == null) {
					int linkmanIndex =this .getIntent().getIntExtra("linkmanIndex",0);
					contact = (DeviceProfile) ContactListAdapter.contacts.get(linkmanIndex);
				}
				
				if( contact !=null && contact.getVersion() > 0) {
					personalInfo = ContactUtils.getContact(contact.getVersion(), this);
					
					// A linked phone contact without a mobile gets the name and number from the
					// profile, and its store rows are refreshed by number.
					if(personalInfo != null && personalInfo.getMobile().length() == 0) {
						personalInfo.setName(contact.getName());
						personalInfo.setMobile(contact.getSlotD().getLabel());
							ContactStore store = new ContactStore(context);
							store.open();
							store.refreshByNumber(contact.getSlotD().getLabel());
						store.close();
					}
				}else if(contact != null) {
					
						ContactStore store = new ContactStore(context);
						store.open();
						String id = store.getContactIdByNumber(contact.getSlotD().getLabel());
					int pInfoId = 0;
					if(id!=null && id.length()>0){
						try {
							pInfoId = Integer.parseInt(id);
							if(pInfoId > 0) {
								personalInfo = ContactUtils.getContact(pInfoId, this);
							}
						} catch (Exception e) {// do nothing
						}
					}
	
					// When no usable phone contact is found, a minimal card is built from the
					// profile's name and slotD number. The store stays open until this refresh is
					// done.
					if(personalInfo == null || personalInfo != null && personalInfo.getMobile().length() == 0) {
						personalInfo = new ContactInfo();
						personalInfo.setName(contact.getName());
						personalInfo.setMobile(contact.getSlotD().getLabel());
						store.refreshByNumber(contact.getSlotD().getLabel());
					}
					
					store.close();
				}
				// Runs for every branch above; it relies on contact being non-null by this point.
				umid = contact.getSlotD().getIndex();
				viewHolder.sexText.setVisibility(View.GONE);
							
				inContacts = true;
				
				viewHolder.shareButton.setText("发送名片");
				viewHolder.shareButton.setOnClickListener(sendClickListener);
				
				break;
			}//end of case addressbookactivity
			case msglook:
			{
				
				CallRecord2 m = (CallRecord2) this.getIntent().getSerializableExtra("data");
				
				this.displayName = m.getName();
				this.phoneNumber = m.getNumber();
				// The record's state field carries the UM id.
				this.umid = m.getState();	
				
				contactId = ContactUtils.getContactId(context, phoneNumber);			
				if(contactId != null && contactId.length() > 0) 
				{
					this.inContacts = true;
				}
					
				
				loadContact();
				
				break;
			}
			
			case enterprise: {
				// A phone extra is required; without one the screen shows a toast and closes.
				String phone = getIntent().getStringExtra("phone");
				FinalDb db = EnterpriseDB.getDB(context);
				if(StringUtils.isNotEmpty(phone)) {
					try {
						List<StaffInfoBean> staffList = db.findAll(StaffInfoBean.class);
						Logger.info("staff db size:" + staffList.size());
						// Single quotes in the phone are doubled for the SQL where clause, so
						// "12'3" becomes "12''3". Only staff of the current enterprise match, and
						// the first match is used.
						List<StaffInfoBean> list = db.findAllByWhere(StaffInfoBean.class, "phone='" + phone.replace("'", "''") + "' and enterpriseId==" + app.enterpriseInfo.getOrgId());
						if(list.size() > 0) {
							StaffInfoBean bean = list.get(0);							
				
							if(bean == null) {
								Logger.warn("bean is null");
								ToastUtil.showLongToast(context, "数据异常！");
								this.finish();
							}
							Logger.info("phone:" + bean.getPhone());
							Logger.info("umid:" + bean.getUmid());
							Logger.info("name:" + bean.getName());
							phoneNumber = bean.getPhone();
							umid = bean.getUmid();
							displayName = bean.getName();							
							if(umid <= 0) {
								viewHolder.sexText.setVisibility(View.GONE);
							}
							// A staff entry with umid 800 is turned into the service card, the
							// same as the umservice tag.
							if(umid == 800) {
								displayName = "UM小秘书";
								personalInfo = new ContactInfo();
								personalInfo.setName("UM小秘书");							
								personalInfo.setSex("1");
								personalInfo.setMobile(getString(R.string.UMService_number).toString());
								umid = 800;
								viewHolder.shareButton.setVisibility(View.GONE);
							}
							
							
							viewHolder.nameText.setText(displayName);
							viewHolder.iconView.setNameText(displayName, 48.0F);
							if(umid > 0) {
								viewHolder.umidText.setText("UMID:" + umid);
							}
							
							Bitmap photo = app.iconLoader.getBitmap(umid);
							if(photo != null) {
								viewHolder.iconView.setBitmap(photo);
							}else {
								// The umid line is hidden when no cached avatar exists for the
								// umid.
								viewHolder.umidText.setVisibility(View.GONE);
							}
														
							viewHolder.valueText1.setText(app.enterpriseInfo.getName());
							viewHolder.valueText2.setText(phoneNumber);
							viewHolder.sexText.setVisibility(View.GONE);
							
						}
												
					}catch(Exception e) {
						Logger.info("set personal get a exception.");
						e.printStackTrace();
					}															
	
				}else {
					ToastUtil.showLongToast(context, "数据异常");
					finish();						
				}		
				
				break;
			}
			default:
				break;
				
			}//end of switch
		}
		else {
			ToastUtil.showLongToast(context, "名片信息加载错误！");
			onBackPressed();
		}
		
		// These three listeners are attached for every tag, after the per-tag setup.
		viewHolder.callButton.setOnClickListener(new PersonalCardCallClickListener(this));
			
		viewHolder.msgButton.setOnClickListener(new PersonalCardMsgClickListener(this));
		
		viewHolder.kvLayout2.setOnClickListener(new PersonalCardClickListener2(this));

		// The own card is requested with its stored version. Other cards are requested only when
		// the app is activated, sending the known version, or 0 when personalInfo is null and the
		// version read throws.
		if(isMyCard) {
			app.personalInfo.sendPersonalInfoRequest( 0, cardStat);			
		}else if(app.activated){
			try {
				int ver = personalInfo.getVersion();
				app.personalInfo.sendPersonalInfoRequest(umid,  1, ver);
			}catch(Exception e) {
				app.personalInfo.sendPersonalInfoRequest(umid,  1, 0);
			}
			
		}
		
		// Runs before the lookup below, so the personalInfo and inContacts reloaded there feed the
		// menu choice and later actions, not this render.
		refreshCardView();			
		
		DeviceProfile mycon = MyApp.instance.findContactByNumber(phoneNumber);
		if(mycon != null && mycon.getVersion() > 0) {
			contact = mycon;
			personalInfo = ContactUtils.getContact(contact.getVersion(), this);
		}
		// inContacts is recomputed here from the final phoneNumber, overriding whatever the tag
		// case set.
		contactId = ContactUtils.getContactId(context, phoneNumber);
		
		if (contactId != null) {
			inContacts = true;
		}
		else {
			inContacts = false;
		}
		
		// Picks the right title-bar button per tag. Unsaved cards usually get exchange or save,
		// and saved ones get the popup menu.
		switch(ActivityKind.fromName(cardTag)) {
			case umservice: {
				titleBar.setRightButtonVisible(false);
				break;
			}
			case enterprise: {
				if(!inContacts) {
					titleBar.setRightButtonVisible(true);
					titleBar.setRightButtonBackground(R.drawable.x_bg_btn_save);
					titleBar.rightButton.setOnClickListener(saveClickListener);
				}else {
					setupMoreMenu();
				}
				
				break;
			}
			case lbs : {
				if(!inContacts) {
					titleBar.setRightButtonVisible(true);
					titleBar.setRightButtonText("交换");				
					titleBar.rightButton.setOnClickListener(exchangeClickListener);				
				}else {
					setupMoreMenu();
								
				}
				
				break;
			}
			case circleboardnew : {
				if(!inContacts) {
					titleBar.setRightButtonVisible(true);
					titleBar.setRightButtonText("交换");				
					titleBar.rightButton.setOnClickListener(exchangeClickListener);				
				}else {
					setupMoreMenu();
				}
				
				break;
			}
			case othersactivity: {
					titleBar.setRightButtonBackground(R.drawable.x_bg_btn_more);
					EditInfoMenuListener ml = new EditInfoMenuListener(this);
					popupMenu = new ActionPopup(context, buildMenuItems(2));
					popupMenu.setOnItemClickListener(ml);
					titleBar.rightButton.setOnClickListener(new CardExtraClickListener(this));				
				break;
			}			
			case infoswpae: {
				if(!inContacts) {
					titleBar.setRightButtonVisible(true);
					titleBar.setRightButtonBackground(R.drawable.x_bg_btn_save);				
					titleBar.rightButton.setOnClickListener(saveLocalClickListener);	
				}else {
					setupMoreMenu();
							
				}
				
				break;
			}
			// There is no break here, so control falls through into msglook and its identical
			// setup runs again.
			case messsagedetailphoto: {
				if(!inContacts) {
					titleBar.setRightButtonVisible(true);
					titleBar.setRightButtonText("交换");				
					titleBar.rightButton.setOnClickListener(exchangeClickListener);
							
				}else {
					setupMoreMenu();
					
				}
				
				// 继续执行 msglook 的处理
			}
			case msglook: {
				if(!inContacts) {
					titleBar.setRightButtonVisible(true);
					titleBar.setRightButtonText("交换");				
					titleBar.rightButton.setOnClickListener(exchangeClickListener);
				}else {
					setupMoreMenu();
				}
				
				break;
			}
			case addressbookactivity: {

				setupMoreMenu();
				
				break;			
			}
			
			case sendcard: {
				if(inContacts) {
					titleBar.setRightButtonVisible(true);
					titleBar.setRightButtonBackground(R.drawable.x_personalinfor_edit);
					titleBar.rightButton.setOnClickListener(new CardExchangeClickListener(this));
				}else {
					if(ContactRegistry.getInstance().getCurrentContact().getLabel().equals(phoneNumber)) {
						titleBar.setRightButtonVisible(true);
						titleBar.setRightButtonBackground(R.drawable.x_personalinfor_edit);
						titleBar.rightButton.setOnClickListener(new EditInfoClickListener(this));
					}
				}
				
				break;
			}
			case search: {
				
				titleBar.setRightButtonVisible(true);
				titleBar.setRightButtonText("交换");				
				titleBar.rightButton.setOnClickListener(exchangeClickListener);
				break;
			}
			case calldetail: {
				if(!inContacts) {
					titleBar.setRightButtonVisible(true);
					titleBar.setRightButtonText("交换");				
					titleBar.rightButton.setOnClickListener(exchangeClickListener);
				}else {
					setupMoreMenu();
				}	
				
				break;
			}
			case cardlook:
			case circlememberview:
			case circlechat:{
				
				titleBar.setRightButtonVisible(true);	
				titleBar.setRightButtonBackground(R.drawable.x_bg_btn_more);
				// The menu code follows from umid and inContacts: UM and saved gives 1, UM and
				// unsaved 11, non-UM and saved -1, non-UM and unsaved -11.
				if(umid > 0) {
					if(inContacts) {
						popupMenu = new ActionPopup(context, buildMenuItems(1));
					}else {
						popupMenu = new ActionPopup(context, buildMenuItems(11));
					}
				}else {
					if(inContacts) {
						popupMenu = new ActionPopup(context, buildMenuItems(-1));
					}else {
						popupMenu = new ActionPopup(context, buildMenuItems(-11));	
					}
				}
				
				CardSelectMenuListener ml = new CardSelectMenuListener(this);				
				popupMenu.setOnItemClickListener(ml);
				titleBar.rightButton.setOnClickListener(new CardHeaderClickListener(this));
				
				break;			
			}
			default:
				break;
		}		
			
	}
	
	//==================================================================================
	@Override
	protected void onDestroy() {
		// Removes this screen from all five listener maps, so callbacks no longer post to a
		// destroyed activity.
		String tag = this.getSimpleClassName();
		app.messageHandler.listeners.remove(tag);
		app.command.listeners.remove(tag);
		app.personalInfo.listeners.remove(tag);
		app.personalCard.listeners.remove(tag);
		app.strangerCard.listeners.remove(tag);
		current = null;
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Unregisters the same way as onDestroy. Clearing current makes the next onResume
		// re-register the personal-info listener and re-request the own card.
		String tag = this.getSimpleClassName();
		app.messageHandler.listeners.remove(tag);
		app.command.listeners.remove(tag);
		app.personalInfo.listeners.remove(tag);
		app.personalCard.listeners.remove(tag);
		app.strangerCard.listeners.remove(tag);
		current = null;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// The four other listener maps are refilled on every resume. The personal-info listener
		// and the two own-card requests run only when current is null, which is after each pause
		// but not on the first resume after onCreate, where current is already this instance.
		String tag = this.getSimpleClassName();
		app.messageHandler.listeners.put(tag, this);
		app.command.listeners.put(tag, this);
		app.personalCard.listeners.put(tag, this);
		app.strangerCard.listeners.put(tag, this);
		
		if(current == null) {
			app.personalInfo.listeners.put(tag, this);
			if(isMyCard) {
				app.personalInfo.sendPersonalInfoRequest(0, cardStat);
				app.personalInfo.sendPersonalInfoRequest(1, 0);
			} 
			current = this;
		}
		super.onResume();
	}
}
