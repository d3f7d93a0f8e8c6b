package cn.beldano.um2.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.util.Log;

import cn.beldano.um2.R;
import cn.beldano.um2.broadcast.HeartbeatBroadcast;
import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.nat.SimpleTcpClient;
import cn.beldano.um2.protocol.circle.CircleApplyListener;
import cn.beldano.um2.protocol.circle.CircleCancelListener;
import cn.beldano.um2.protocol.circle.CircleMessageListener;
import cn.beldano.um2.protocol.circle.CircleQuitListener;
import cn.beldano.um2.protocol.StatusListener;
import cn.beldano.um2.protocol.UpdateInfoListener;
import cn.beldano.um2.protocol.AudioListener;
import cn.beldano.um2.protocol.enotice.ENoticeMsgListener;
import cn.beldano.um2.protocol.enotice.ENoticeResponseListener;
import cn.beldano.um2.protocol.MessageListener2;
import cn.beldano.um2.protocol.LeafServerListener;
import cn.beldano.um2.protocol.PersonalInfoListener;
import cn.beldano.um2.protocol.ChatMessageListener;
import cn.beldano.um2.protocol.HeartbeatListener;
import cn.beldano.um2.protocol.OfflineCallListener;
import cn.beldano.um2.protocol.OfflineMessageListener;
import cn.beldano.um2.protocol.UserStatusListener;
import cn.beldano.um2.protocol.PartUserStatusListener;
import cn.beldano.um2.protocol.ServerMessageListener;
import cn.beldano.um2.protocol.ContactChangeListener;
import cn.beldano.um2.protocol.MessageListener3;
import cn.beldano.um2.protocol.PersonalCardListener;
import cn.beldano.um2.protocol.UserByTelListener;
import cn.beldano.um2.protocol.ServerReplyListener;
import cn.beldano.um2.protocol.StatusNotifyListener2;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.CallLogDao;
import cn.beldano.um2.data.ChatMessage;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.MessageDao;
import cn.beldano.um2.data.MessageDetailDao;
import cn.beldano.um2.data.PersonalInfoDao;
import cn.beldano.um2.data.RecentMessage;
import cn.beldano.um2.data.LogDatabase;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.data.store.CircleMemberDb;
import cn.beldano.um2.data.store.CircleRecord;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.data.file.ApplyMessageDao;
import cn.beldano.um2.data.file.CircleMessageDb;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.data.enterprise.notice.ENoticeMsgBean;
import cn.beldano.um2.data.enterprise.notice.ENoticeStatusBean;
import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.toolKits.TransferListener;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.toolKits.ClearHandler;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.PersonalInfoUtil;
import cn.beldano.um2.ui.ActivateActivity;
import cn.beldano.um2.ui.MainActivity;
import cn.beldano.um2.ui.MessageActivity_Ver3;
import cn.beldano.um2.ui.MessageDetailActivity;
import cn.beldano.um2.ui.Personal_Card;
import cn.beldano.um2.ui.circle.Circle_Chat;
import cn.beldano.um2.ui.enterprise.EnterpriseNotice;
import cn.beldano.um2.ui.message.Message_Request;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalDb;

/**
 * Most notifying branches below share one sequence: raise app.missedMessageNum unless the relevant
 * screen is already visible, show the missed notification, restart MainActivity's task, play the
 * message sound, write a summary row (MessageDao) and a detail row (MessageDetailDao or
 * ApplyMessageDao), then refresh the UI. Each DAO is opened and closed around its own few calls
 * rather than held across the method.
 */
public class UMService extends Service implements CircleApplyListener,CircleCancelListener,CircleMessageListener,CircleQuitListener,StatusListener,UpdateInfoListener,AudioListener,ENoticeMsgListener,ENoticeResponseListener,MessageListener2,LeafServerListener,PersonalInfoListener,ChatMessageListener,HeartbeatListener,OfflineCallListener,OfflineMessageListener,UserStatusListener,PartUserStatusListener,ServerMessageListener,ContactChangeListener,ServerReplyListener,StatusNotifyListener2,MessageListener3,PersonalCardListener,UserByTelListener{
	
	private MyApp app ;
	
	/**
	 * Set in onCreate before any listener is registered, because the handlers and the DAO
	 * constructors below use it as their Context.
	 */
	public  static UMService instance;
	
	public NotificationManager notificationManager;
	public Notification notification;
	/**
	 * Set when an enterprise notice is posted under missedNotifyId and cleared by
	 * clearEnterpriseNotice; a later showMissedNotification reuses the same id and replaces that
	 * notice.
	 */
	public boolean enterpriseNoticeActive = false;	
	/** 未接来电/消息通知 */
	public int missedNotifyId = 1024;
	
	/**
	 * Id used only by showAlertNotification and cancelNotifications, so alert notices never
	 * replace the missed-call or missed-message notice.
	 */
	public int alertNotifyId = 1025;
	
	/**
	 * Returns null, so the service can only be started, not bound; callers reach it through the
	 * static instance.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Dispatches on applytype: 4 is a friend recommended to a circle, 1 a join request, 2 the
	 * admin's reply to a join request, 7 being recommended into a circle, 9 the admin's result for
	 * a recommendation; any other value is ignored. Each handled case notifies, writes a type-1
	 * summary row and an apply record, then calls refreshUi(1).
	 */
	@Override
	public void onCircleApply(int result, int circleId, UserBean applicant,
			int applytype, int umid, String description, String remark,
			int infotype,int result_flag) {
		Log.i("Umservice", " Message_Request umservice result:"+result+" circleid:"+circleId+" type:"+applytype);
		switch (applytype) {
		case 4:
			//有人推荐朋友到圈子的通知
			String name =  applicant.getName();
			String phone=applicant.getPhone();
			// The missed count is raised only when the message list screen is closed and the
			// request screen is either closed or showing a type other than 1; with requestType 1
			// open the user already sees the request.
			if(MessageActivity_Ver3.instance==null){
				if(Message_Request.instance==null){
					app.missedMessageNum++;
				}else{
					if(Message_Request.instance.requestType!=1){
						app.missedMessageNum++;
					}
				}
			}
			// An empty ticker still posts the notice; showMissedNotification builds the title and
			// body from the counters, not from this text.
			showMissedNotification("");
			if(MainActivity.instance!=null){
				MainActivity.instance.startTask();
			}
			
			app.playAlert(R.raw.message, false, false);
			
			CircleDao cdao2 = new CircleDao(instance);
			cdao2.open();
			String cname2 = cdao2.queryNameByCircleId(circleId);
			cdao2.close();
			
			MessageDao mdao2 = new MessageDao(this);
			mdao2.open();
			long time2 = System.currentTimeMillis();
			// Only one type-1 summary row is kept: if one exists its time and text are updated,
			// otherwise a new row is saved with the circle name and the sender umid.
			if (mdao2.hasType1Messages()) {
				mdao2.updateLastOfType1(time2, "收到他人的推荐");
			} else {
				mdao2.saveMessage(cname2, "" + umid, "收到他人的推荐", time2, umid, 1);
			}
			mdao2.close();
			
			CircleMemberDb cmdb2 = new CircleMemberDb(instance);
			cmdb2.open();
			// The member's code is stored as the display field of the apply record; queryMember
			// must return a row here, since its result is read without a null check.
			InfoBean info2 = cmdb2.queryMember(umid, circleId);
			String code2 = info2.getCode();
			cmdb2.close();
			
			ApplyMessageDao adb2 = new ApplyMessageDao(instance);
			adb2.open();
			// The applicant's circleId goes into the ninth argument here, while case 1 puts the
			// applicant's age there and record kind 2 is passed instead of 1 near the end.
			adb2.insertApplyMessage(System.currentTimeMillis(), applicant.getPhone(), cname2,applicant.getGender(), code2, 1, 2, 1, circleId, applicant.getFlag(), 0,applicant.getEmail(),2,0,cname2,"");
			adb2.close();
			refreshUi(1);
			break;
		case 1:
			//申请加入圈子
			if(MessageActivity_Ver3.instance==null){
				if(Message_Request.instance==null){
					app.missedMessageNum++;
				}else{
					if(Message_Request.instance.requestType!=1){
						app.missedMessageNum++;
					}
				}
			}
			String name1 =  applicant.getName();
			String phone1=applicant.getPhone();
			showMissedNotification("");
			if(MainActivity.instance!=null){
				MainActivity.instance.startTask();
			}
			
			app.playAlert(R.raw.message, false, false);	
			CircleDao cdao1 = new CircleDao(instance);
			cdao1.open();
			String cname1 = cdao1.queryNameByCircleId(circleId);
			cdao1.close();
			
			MessageDao mdao1 = new MessageDao(this);
			mdao1.open();
			// Unlike the other cases, any existing type-1 summary row is deleted and a fresh one
			// saved, so the list shows this request's phone and time.
			mdao1.deleteByLogType(1);
			
			mdao1.saveMessage("", "", applicant.getPhone(), System.currentTimeMillis(), applicant.getGender(), 1);
			mdao1.close();
			
			ApplyMessageDao adb1 = new ApplyMessageDao(instance);
			adb1.open();
			adb1.insertApplyMessage(System.currentTimeMillis(), applicant.getPhone(), cname1, applicant.getGender(), applicant.getName(), 1, 2, 1, applicant.getAge(), applicant.getFlag(), 0, applicant.getEmail(),1,0,cname1,"");
			adb1.close();
			refreshUi(1);
			break;
			
		case 2: 
			//圈子回应
			if(MessageActivity_Ver3.instance==null){
				if(Message_Request.instance==null){
					app.missedMessageNum++;
				}else{
					if(Message_Request.instance.requestType!=1){
						app.missedMessageNum++;
					}
				}
			}
			String circleTitle2="圈子ID:"+circleId;
			showMissedNotification("圈子回应");
			if(MainActivity.instance!=null){
				MainActivity.instance.startTask();
			}
			
			app.playAlert(R.raw.message, false, false);
			
			CircleDao cdao2_ = new CircleDao(instance);
			cdao2_.open();
			String cname2_ = cdao2_.queryNameByCircleId(circleId);
			cdao2_.close();
			
			MessageDao mdao2_ = new MessageDao(this);
			mdao2_.open();
			long time2_ = System.currentTimeMillis();
			if(mdao2_.hasType1Messages()){
				mdao2_.updateLastOfType1(time2_, "管理员处理结果");
			}else{
				mdao2_.saveMessage(cname2_, ""+umid, "管理员处理结果", time2_, umid, 1);
			}
			mdao2_.close();
			
			ApplyMessageDao adb2_ = new ApplyMessageDao(instance);
			
			// When the replied umid is the local user's own index, the record text says whether
			// the admin refused (result 1) or accepted (any other result); otherwise a generic
			// admin-result text is stored.
			if(umid==ContactRegistry.getInstance().getCurrentContact().getIndex()){
				String name2_;
				if(result==1){
					 name2_ = "管理员拒绝了你的加入请求";
				}else{
					 name2_ = "管理员通过了你的加入请求";
				}
				adb2_.open();
				// deleteOlderDuplicates reports whether a record for this circle and umid already
				// exists; if so it is updated in place rather than inserted again.
				boolean isExist = adb2_.deleteOlderDuplicates(circleId, umid);
				if(isExist){
					adb2_.updateReplyContent(circleId, umid, result, System.currentTimeMillis(), name2_);
				}else{
					// With no local name for the circle, the content of the earlier record for
					// this umid stands in as both content and circle name.
					if(cname2_.length()==0){
						String content = adb2_.queryContentByUmid(circleId,umid);
						adb2_.insertApplyMessage(System.currentTimeMillis(), name2_, content, umid, "", 1, result, 2, circleId,"",0,"",0,0,content,"");  
					} else{
						adb2_.insertApplyMessage(System.currentTimeMillis(), name2_, cname2_, umid, "", 1, result, 2, circleId,"",0,"",0,0,cname2_,"");  
					}					
				}
				adb2_.close();
			}else{
				adb2_.open();
				boolean isExist = adb2_.deleteOlderDuplicates(circleId, umid);
				
				if(isExist){
					adb2_.updateReplyContent(circleId, umid, result, System.currentTimeMillis(), "管理员处理结果");
				}else{
					adb2_.insertApplyMessage(System.currentTimeMillis(), "管理员处理结果", cname2_, umid, "", 1, result, 2, circleId,"",0,"",0,0,cname2_,"");  
				}		
				adb2_.close();			
			}
			refreshUi(1);
			break;
			
		case 7:
			//被推荐加入圈子
			if(MessageActivity_Ver3.instance==null){
				if(Message_Request.instance==null){
					app.missedMessageNum++;
				}else{
					if(Message_Request.instance.requestType!=1){
						app.missedMessageNum++;
					}
				}
			}
			String circleTitle7="圈子ID:"+circleId;
			String circleTxt7="你已被推荐加入此圈子";
			showMissedNotification("被推荐加入圈子通知");
			if(MainActivity.instance!=null){
				MainActivity.instance.startTask();
			}
			app.playAlert(R.raw.message, false, false);
			MessageDao mdao7 = new MessageDao(this);
			mdao7.open();
			if(mdao7.hasType1Messages()){
				mdao7.updateLastOfType1(System.currentTimeMillis(), "被推荐加入圈子通知");
			}else{
				// The description delivered with the event is used as the summary name because the
				// circle may not yet exist locally.
				mdao7.saveMessage(description, ""+umid, "被推荐加入圈子通知", System.currentTimeMillis(), umid, 1);
			}
			mdao7.close();
			ApplyMessageDao adb7 = new ApplyMessageDao(instance);
			adb7.open();
			
			// infotype, result_flag and remark from the event are stored as given, and record kind
			// 4 marks it as a recommendation notice.
			adb7.insertApplyMessage(System.currentTimeMillis(), circleTxt7, description, umid, "", 1, result, infotype, circleId,"",0,"",4,result_flag,description,remark);
			adb7.close();
			refreshUi(1);
			break;
			
		case 9:
			//管理员的推荐结果处理
			if(MessageActivity_Ver3.instance==null){
				if(Message_Request.instance==null){
					app.missedMessageNum++;
				}else{
					if(Message_Request.instance.requestType!=1){
						app.missedMessageNum++;
					}
				}
			}
			
			String circleTitle9="圈子ID:"+circleId;
			showMissedNotification("圈子推荐回应");
			if(MainActivity.instance!=null){
				MainActivity.instance.startTask();
			}
			
			
			app.playAlert(R.raw.message, false, false);
			CircleDao cdao8 = new CircleDao(instance);
			cdao8.open();
			String cname8 = cdao8.queryNameByCircleId(circleId);
			cdao8.close();
			
			MessageDao mdao8 = new MessageDao(this);
			mdao8.open();
			
			if(mdao8.hasType1Messages()){
				mdao8.updateLastOfType1(System.currentTimeMillis(), "管理员处理推荐结果");
			}else{
				mdao8.saveMessage(cname8, ""+umid, "管理员处理推荐结果", System.currentTimeMillis(), umid, 1);
			}
			mdao8.close();
			
			ApplyMessageDao adb8 = new ApplyMessageDao(instance);
			
			String txt8="管理员处理推荐结果";
			// The text becomes a personal accept or refuse message only when the event is about
			// the local user; result 1 means refused.
			if(umid==ContactRegistry.getInstance().getCurrentContact().getIndex()){
				txt8="已同意你推荐";
				if(result==1){
					txt8="已拒绝你推荐";
				}
			}
			
			String phone8="";
			// The applicant phone carries colon-separated fields and the third one is the
			// recommended friend, e.g. "a:b:c" gives "c"; with fewer fields the index error is
			// caught and phone8 stays empty.
			try{
				phone8 = applicant.getPhone().split(":")[2];
			}catch(Exception e){				
			}			
			
			adb8.open();
			if(phone8.length()>0){
				Logger.debug("rec_num9:" + phone8);
				// Looks up an earlier recommendation by own index, circle and friend number; -1
				// means none exists, so a new record is inserted, otherwise that record gets the
				// new result and time.
				int key = adb8.queryIdByNumber(ContactRegistry.getInstance()
						.getCurrentContact().getIndex(), circleId, phone8);
				Logger.debug("key:" + key);
				if (key == -1) {
					// 本地不存在则新建一条数据
					adb8.insertApplyMessage(System.currentTimeMillis(),applicant.getPhone() // 推荐人号码
							, phone8// 推荐好友信息
							, umid,
							txt8, 1, result, 2, circleId, "", 0, "", 3, 0,
							cname8, "");

				} else {
					adb8.updateApplyRecord(circleId, ContactRegistry
							.getInstance().getCurrentContact().getIndex(),
							result, System.currentTimeMillis(),
							applicant.getPhone(), txt8,phone8);
				}
				
			}else{
				// Without a friend number no lookup is possible, so a record is always inserted
				// with an empty friend field.
				adb8.insertApplyMessage(System.currentTimeMillis(), applicant.getPhone(),"",umid, txt8, 1, result, 2, circleId,"",0,"",3,0,cname8,"");
			}
			adb8.close();	
			refreshUi(1);
			break;
		
		default:
			break;
		}
	}


	/**
	 * Handles an incoming call notice: result 1 means a call from the umid passed in type; other
	 * results are ignored.
	 */
	@Override
	public void onMessage(int type, int result, int txid) {
		if(result==1){
			Log.i("mylog", "umservice incoming call"+type);
			// The caller's name is resolved first from local device profiles, then from the
			// contact registry; only when both miss is a server query sent.
			DeviceProfile di = app.findContactByUmid(type);
			if(di==null){
				ChoiceSetting cs = ContactRegistry.getInstance().findByUmid(type);				
				if(cs==null){
					// pendingLookupType 1 tells onUserInfo to raise the call screen again with the
					// resolved name; meanwhile the call is shown at once with the umid as name and
					// number.
					app.userByTel.sendUserQuery(type);				
					app.pendingLookupType=1;
					showIncomingCall(Integer.toString(type),type,Integer.toString(type));					
				}else{
					showIncomingCall(cs.getLabel(),type,cs.getLabel());	
				}				
			}else{
				// Each of the three slots is checked in turn, so if several match, the last one
				// wins; with no match the number stays empty.
				String number="";
				if(di.getSlotA().getIndex()==type){
					number=di.getSlotA().getLabel();
				}
				if(di.getSlotB().getIndex()==type){
					number=di.getSlotB().getLabel();
				}
				if(di.getSlotC().getIndex()==type){
					number=di.getSlotC().getLabel();
				}		
				showIncomingCall(di.getName(),type,number);				
			}
		}
	}

	/**
	 * Only type 1 (another member quit) is handled, and only when the quitting umid is not the
	 * local user.
	 */
	@Override
	public void onQuitResult(int type, int result, int circleId, int umid) {
		Logger.debug("umservice onQuitCircle result:" + result + " circleId:"
				+ circleId + " umid:" + umid);
		if (type == 1) {
			// 别人退出
			if (umid != ContactRegistry.getInstance().getCurrentContact()
					.getIndex()) {

				CircleMemberDb db = new CircleMemberDb(instance);
				db.open();

				// The member row is read before deletion because its code and url are needed for
				// the chat line and the apply record; an unknown member produces no output.
				InfoBean in = db.queryMember(umid, circleId);
				if (in != null)
					db.deleteMember(String.valueOf(circleId), String
							.valueOf(umid));
				db.close();

				if (in != null) {
					String content = in.getCode() + "退出圈子";
					if (isCircleSoundEnabled(circleId)) {
						app.playAlert(R.raw.message, false, false);
					}
					// Flag 3 is stored when a circle chat screen is open and 4 otherwise; the same
					// convention is used in onCircleMessage.
					int flag = 4;
					if (Circle_Chat.activeChat != null) {
						flag = 3;
					}
					CircleMessageDb CircleMessageDb = new CircleMessageDb(
							instance);
					CircleMessageDb.open();
					CircleMessageDb.insertMessage(System.currentTimeMillis(),
							content, in.getUrl(), umid, in.getCode(), circleId,
							0, flag, 1);
					CircleMessageDb.close();					
					if (Circle_Chat.activeChat != null) {
						Circle_Chat.activeChat.loadMessages(circleId);
					}

					CircleDao dao = new CircleDao(instance);
					dao.open();
					CircleBean cb = dao.queryCircle(circleId);
					dao.close();

					Logger.debug("cb is null"+(cb==null)+(cb==null?"":"cb.getUserType():"+cb.getUserType()));
					
					// The request-list notice, summary and apply record are produced only for
					// circles whose local user type is 1; other members just get the chat line.
					if (cb != null && cb.getUserType() == 1) {
						if (MessageActivity_Ver3.instance == null) {
							if (Message_Request.instance == null) {
								app.missedMessageNum++;
								showMissedNotification("退出圈子通知");
							} else {
								if (Message_Request.instance.requestType != 1) {
									app.missedMessageNum++;
									showMissedNotification("退出圈子通知");
								}
							}
						}

						if (MainActivity.instance != null) {
							MainActivity.instance.startTask();
						}

						// Falls back to the umid as text when the member has no code.
						String name = ""+umid;
						if (in.getCode().length() > 0) {
							name = in.getCode();
						}

						MessageDao mdao8 = new MessageDao(this);
						mdao8.open();
						
						if (mdao8.hasType1Messages()) {
							mdao8.updateLastOfType1(System.currentTimeMillis(), name+"退出圈子");
						} else {
							mdao8.saveMessage(cb.getCircleName(), ""+in.getUrl(), name+"退出圈子",
									System.currentTimeMillis(), umid, 1);
						}
						
						mdao8.close();
						
						String txt8 = name + "退出了圈子";
						ApplyMessageDao adb8 = new ApplyMessageDao(instance);
						adb8.open();
						adb8.insertApplyMessage(System.currentTimeMillis(), txt8,
								in.getUrl(), umid, "", 1, result, cb
										.getCircleType(), circleId, "", 0, "", 4,
										0,cb.getCircleName(),"");
						adb8.close();
						refreshUi(1);
					}
				}
				
			}
		}
		
	}

	/**
	 * Opens the heartbeat channel to the returned address and marks the leaf server ready before
	 * reconnecting, so login and the heartbeat alarm start only after an address is known.
	 */
	@Override
	public void onLeafServer(String ip, int port) {
		ChatCore.getInstance().getHeartbeat().open(ip, port);
		app.leafServerReady = true;
		Logger.infoTagged("Umservice", "ongetLeafServer:"+ip+":"+port);
		reconnectIfNeeded();
	}

	/**
	 * Fills app.name from the server's info only when no card screen is open, the info has a name,
	 * and no local name is set yet.
	 */
	@Override
	public void onPersonalInfo(int result, int fromUmid, ContactInfo personalInfo) {
		if(Personal_Card.current==null){
			if(personalInfo!=null && personalInfo.getName().length()>0 && (app.name==null|| app.name.length()==0)){
				app.name = personalInfo.getName();
			}
		}
	}
	
	@Override
	public void onPersonalInfoBitmap(int result, int berequestedumid, Bitmap image) {
		
	}
	
	/**
	 * txid 0 marks a server acknowledgement; result carries the text id of the sent message, and
	 * the entry with the same umid and text id is looked up in app.pendingSends.
	 */
	@Override
	public void onServerReply(int fromUmid, byte txid, int result) {
		if(txid == 0) {
			// sendLock is held while scanning and removing because the sending side changes
			// pendingSends concurrently.
			synchronized(MyApp.instance.sendLock) {
				for(int i = 0; i < app.pendingSends.size(); i++) {
					ChatMessage cm = (ChatMessage) app.pendingSends.get(i);
					if(cm.getUmid() == fromUmid && cm.getTxtId() == result) {
						MessageDetailDao dao = new MessageDetailDao(this);
						dao.open();

						// Messages still flagged send-pending keep their status; others are marked
						// status 2 by address and time.
						if(cm.isSendPending())
							;
						else
							dao.updateStatusByDateAndAddress(2, cm.getAddress(), cm.getTime());
						dao.close();
						// The loop stops right after removal, so the index shift caused by
						// remove(i) never skips an entry.
						app.pendingSends.remove(i);	
						if(MessageDetailActivity.instance!=null) {
							MessageDetailActivity.instance.startBackgroundTask();	
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Types 0 and 1 are text lines from other members; type 2 is the acknowledgement of a circle
	 * file transfer identified by packetId; other types are ignored.
	 */
	@Override
	public void onCircleMessage(int result, int circleId,int packetId, int type, int fromUmid, String text) {
		Logger.verboseTagged("circlemessage", " umservice result:"+result+" circleid:"+circleId+" type:"+type+" txt:"+text +" packid:"+packetId+" type:"+type);
		CircleDao dao= new CircleDao(instance);
		dao.open();
		CircleBean cb =dao.queryCircle(circleId);
		dao.close();
		// A circle not yet in the local table (its list not loaded) keeps the alert.
		Logger.warn(""+cb);
		boolean istips=true;
		// Alerts are suppressed for circles of type 5 or big type 1, except in enterprise mode
		// when the circle belongs to the current enterprise's organisation, which keeps them.
		if(!MyApp.instance.enterpriseMode){
			if(cb!=null&&(cb.getCircleType()==5||cb.getBigType()==1)){
				istips=false;
			}
		}else{
			if(cb!=null&&(cb.getCircleType()==5||cb.getBigType()==1)&&cb.getOrgId()!=MyApp.instance.enterpriseInfo.getOrgId()){
				istips=false;
			}
		}	
		if(type==0||type==1){
			CircleMessageDb CircleMessageDb = new CircleMessageDb(instance);
			
			// Lines echoed back from the local user's own umid are not stored again.
			if (fromUmid != ContactRegistry.getInstance().getCurrentContact()
					.getIndex()) {
			
				int flag = 4;
				if(Circle_Chat.activeChat!=null)
					flag = 3;

				CircleMessageDb.open();
				CircleMessageDb.insertMessage(System.currentTimeMillis(), text, "", fromUmid, "", circleId, packetId, flag,1);
				CircleMessageDb.close();
				Logger.verbose("istips="+istips);
				// Without alert, the line is still stored but no sound, reload or notification
				// follows.
				if(istips){
					if(isCircleSoundEnabled(circleId)){
						app.playAlert(R.raw.message, false, false);
					}
					if(Circle_Chat.activeChat!=null){						
						Circle_Chat.activeChat.loadMessages(circleId);
					}else{
						// If no circle chat is open, the message list reloads when visible; only
						// when neither screen is open does the missed count rise and a notice with
						// the text appear.
						if(MessageActivity_Ver3.instance!=null) {
							MessageActivity_Ver3.instance.reloadAsync();
						}else{
							app.missedMessageNum++;							
							showMissedNotification(text);
						}
					}
				}
			}
			
		}else if(type==2){
			// Acknowledgements are processed only while no circle chat screen is open.
			if(Circle_Chat.activeChat==null){
				CircleMessageDb CircleMessageDb = new CircleMessageDb(instance);
				
				long time = 0;						
				Iterator iter = app.circleChatMap.entrySet().iterator(); 
				List<Integer> removelist=new ArrayList<Integer>();
				
				CircleMessageDb.open();
				
				while (iter.hasNext()) {  
					   Map.Entry entry = (Map.Entry) iter.next();  
					   int keyfile = (Integer)entry.getKey();
					   CircleRecord fileRecord = (CircleRecord) entry.getValue(); 	   
					   Logger.debug("umservice circle chat key:"+keyfile);
					   
					   // The record whose key equals packetId is marked state 1 by its creation
					   // time; a creation time of 0 skips the update but the record is still
					   // dropped.
					   if(keyfile==packetId){
						   time = fileRecord.getCreateTime();
						   removelist.add(keyfile);
						   if(time>0){
								CircleMessageDb.updateMessageState(1, time);
							}
						   System.out.println("key:"+keyfile+" value: time "+time+" content:"+fileRecord.getContent());  
					 }else{
						 // Any other record older than 30000 ms is marked state 2 and dropped;
						 // e.g. created at t and checked at t+31000, millis is 31000 and the
						 // record fails.
						 long millis = System.currentTimeMillis()-fileRecord.getCreateTime();
						//超过30秒没收到所有block，删除此记录
						 if(millis>30000){							 
							 CircleMessageDb.updateMessageState(2, fileRecord.getCreateTime());
							 removelist.add(keyfile);
							 System.out.println("time 60 key:"+keyfile+" value: time "+time+" content:"+fileRecord.getContent());  
							
						 }
						 
					 }
				}
				CircleMessageDb.close();	
				
				// Keys are collected and removed after the iteration so the entry iterator over
				// circleChatMap is not invalidated mid-loop.
				for(int i=0;i<removelist.size();i++){
					app.circleChatMap.remove(removelist.get(i));
				}	
			}
			
		}
	}
	/**
	 * Sound is on unless the "circlesound" preferences hold exactly 1 under the circle id as key;
	 * a missing key reads as 0, so new circles alert.
	 */
	private boolean isCircleSoundEnabled(int circleId){	
		SharedPreferences sp = getSharedPreferences("circlesound",
				Context.MODE_PRIVATE);
		int enable = sp.getInt(String.valueOf(circleId), 0);
		if (enable != 1)
			return true;
		return false;
	}
	
	/**
	 * Handles dissolution of a circle by another user: type 1 and a creator umid other than the
	 * local user's.
	 */
	@Override
	public void onCircleCancel(int type, int result, int circleId,int cUmid, String name) {
		Logger.verboseTagged("onCancleCircle", " umservice result:"+result+" type:"+type+" txt:"+name+" circleid:"+circleId+" createumid:"+cUmid);
		if(type==1){
			
			if(cUmid!=ContactRegistry.getInstance().getCurrentContact()
					.getIndex()){
				CircleDao dao = new CircleDao(instance);
				//清除本地的信息
				dao.open();
				// The circle is read before deletion so its name and type remain available for the
				// notice; circle, messages and members are then all deleted locally.
				CircleBean cb = dao.queryCircle(circleId);
				dao.deleteCircle(String.valueOf(circleId));
				dao.close();
				
				CircleMessageDb cdb=new CircleMessageDb(instance);
				cdb.open();
				cdb.deleteByCircle(circleId);
				cdb.close();
				
				CircleMemberDb mdb=new CircleMemberDb(instance);
				mdb.open();
				mdb.deleteByCircle(circleId);
				mdb.close();
				
				if(cb!=null){
					if (MessageActivity_Ver3.instance == null) {
						if (Message_Request.instance == null) {
							app.missedMessageNum++;
						} else {
							if (Message_Request.instance.requestType != 1) {
								app.missedMessageNum++;
							}
						}
					}
					showMissedNotification("圈子解散通知");
					if (MainActivity.instance != null) {
						MainActivity.instance.startTask();
					}
					
					app.playAlert(R.raw.message, false, false);
					
					MessageDao mdao8 = new MessageDao(this);
					mdao8.open();
					if (mdao8.hasType1Messages()) {
						mdao8.updateLastOfType1(System.currentTimeMillis(), "圈子解散通知");
					} else {
						mdao8.saveMessage(cb.getCircleName(), ""+cUmid, "圈子解散通知", System.currentTimeMillis(), cUmid, 1);
					}
					mdao8.close();
					ApplyMessageDao adb8 = new ApplyMessageDao(instance);
					adb8.open();
					adb8.insertApplyMessage(System.currentTimeMillis(), "管理员解散了此圈子",
							cb.getCircleName(), cUmid, "", 1, result, cb.getCircleType(), circleId, "", 0, "", 4, 0,cb.getCircleName(),"");
					adb8.close();
					refreshUi(1);
				}else{
					// A circle unknown locally produces only a short toast with its id, with no
					// counter, record or sound.
					ToastUtil.showShortToast(instance, "管理员解散了圈子 ID:"+circleId);
				}
			}
		}
	}

	/**
	 * msgtype 0 is a card sent as a chat message, 1 a card request, 2 a reply to a request, 3 a
	 * received card; other values are ignored.
	 */
	@Override
	public void onPersonalCard(int msgtype, int fromumid, int txid,String caption, ContactInfo personalInfor, int replay) {
		Logger.verboseTagged("umservice", "onGetSendPersonalCardMessage messagetype:"+msgtype+" fromumid:"+fromumid+" txtid:"+txid+" caption:"+caption+" replay:"+replay);
		switch(msgtype){
		case 0:
			// Duplicate suppression: an entry with the same text id and umid seen within the cache
			// marks a repeat, and entries older than 80000 ms (80 seconds) are pruned during the
			// same pass.
			long now = System.currentTimeMillis();
			boolean cacheHit = false;
			for(int i = 0; i < app.recentMessages.size(); i++) {
				RecentMessage rm = (RecentMessage) app.recentMessages.get(i);
				if(now - rm.getTime() > 80000L) {
					app.recentMessages.remove(i);
					i--;
				}
				if(txid == rm.getTxtId() && fromumid == rm.getUmid()) {
					cacheHit = true;
				}
			}
			if(!cacheHit) {
				RecentMessage rm = new RecentMessage(txid, fromumid, now);
				app.recentMessages.add(rm);
				DeviceProfile di = app.findContactByUmid(fromumid);
				if(di==null){
					ChoiceSetting cs = ContactRegistry.getInstance().findByUmid(fromumid);
					if(cs==null){
						app.userByTel.sendUserQuery(fromumid);
						app.pendingLookupType=3;
						// The formatted card is kept as the pending text, and pendingLookupType 3
						// makes onUserInfo save it as a card message once the sender is known.
						app.pendingLookupName= PersonalInfoUtil.formatPersonalInfo(personalInfor,instance);
					}else{					
						saveIncomingMessage(caption, cs.getLabel(), cs.getLabel(),cs.getIndex(),System.currentTimeMillis(),true,personalInfor);
					}					
				}else{
					// A blank ChoiceSetting is used when no slot matches, so the saved message has
					// empty label and index.
					ChoiceSetting slot = new ChoiceSetting();
					if(di.getSlotA().getIndex()==fromumid){
						slot=di.getSlotA();
					}
					if(di.getSlotB().getIndex()==fromumid){
						slot=di.getSlotB();
					}
					if(di.getSlotC().getIndex()==fromumid){
						slot=di.getSlotC();
					}					
					saveIncomingMessage(caption, di.getName(), slot.getLabel(),slot.getIndex(),System.currentTimeMillis(),true,personalInfor);
				}
			}
			break;
		case 1:
			app.missedMessageNum++;
			showMissedNotification("名片请求");
			if(MainActivity.instance!=null){
				MainActivity.instance.startTask();
			}
			
			String dtel1_msg = "";
			String name1_msg = "";
			// The caption is colon-separated; for "A:B:C" the name becomes "B" and the number "C",
			// with two fields only the name is set, and the first field names the requester.
			String[] jds = caption.split(":");
			if (jds.length >= 3) {
				name1_msg = jds[1];
				dtel1_msg = jds[2];
			} else {
				if (jds.length >= 2) {
					name1_msg = jds[1];
				}
			}
			
			MessageDao mdao = new MessageDao(this);
			mdao.open();
			// Any existing type-2 summary is deleted so only the newest card request is listed.
			mdao.deleteByLogType(2);
			mdao.saveMessage("名片请求消息", ""+fromumid, jds[0]+"的请求", System.currentTimeMillis(), fromumid, 2);
			mdao.close();
			
			ApplyMessageDao adb = new ApplyMessageDao(instance);
			adb.open();
			adb.insertApplyMessage(System.currentTimeMillis(), caption, fromumid+"", fromumid, jds[0], 0, 2, 0 , 0,name1_msg,txid,dtel1_msg,0,0,"","");
			adb.close();
			app.playAlert(R.raw.message, false, false);
			refreshUi(1);
			break;
		case 2:
			app.missedMessageNum++;
			showMissedNotification("");
			if(MainActivity.instance!=null){
				MainActivity.instance.startTask();
			}
			
			MessageDao mdao2 = new MessageDao(this);
			mdao2.open();
			if(mdao2.hasType2Messages()){
				mdao2.updateLastOfType2(System.currentTimeMillis(), "名片请求回复");
			}else{
				mdao2.saveMessage("名片请求回复", ""+fromumid, "名片请求回复", System.currentTimeMillis(), fromumid, 2);
		    }
			mdao2.close();		
			
			ApplyMessageDao adb2 = new ApplyMessageDao(instance);
			adb2.open();
			long time2 = System.currentTimeMillis();
			// An existing apply record for this umid is updated with the reply and text id; -1
			// means none, so a new record is inserted.
			int key = adb2.queryIdForUmid(fromumid);
			if(key!=-1){
				adb2.updateByRowId("", "", key,
						"", time2, replay, txid);
			}else{
				adb2.insertApplyMessage(time2,fromumid+"", fromumid+"",fromumid, "", 0, replay, 0, 0, "0", txid,"",0,0,"","");
			}
			adb2.close();						
			
			// replay 0 means the request was granted, so the own card (role "0") is sent back as
			// msgtype 3 with the same text id.
			if(replay==0){
				PersonalInfoDao pdb = new PersonalInfoDao(instance);
		    	pdb.open();
		    	ContactInfo myself = pdb.queryByRole("0");
		    	pdb.close();
		    	// With no own card stored yet, it is built from the own name and number.
		    	if (myself == null) {
		    		myself = new ContactInfo();
		    		myself.setName(app.name);
		    		myself.setMobile(ContactRegistry.getInstance().getCurrentContact().getLabel());
		    	}
		    	String prev2 = PersonalInfoUtil.formatPersonalInfo(myself,instance);
				app.personalCard.sendPersonalCard(fromumid,3,txid,myself.getName(),prev2,replay);
			}
			app.playAlert(R.raw.message, false, false);
			refreshUi(1);
			break;
		case 3:
			app.missedMessageNum++;
			showMissedNotification("收到名片");
			// The received card is stored with role 1, then the apply records for this sender are
			// updated and finally marked type four.
			PersonalInfoDao pdb = new PersonalInfoDao(instance);
			pdb.open();
			pdb.insert(personalInfor, 1);
			pdb.close();
			
			MessageDao mdao3 = new MessageDao(this);
			mdao3.open();
			if(mdao3.hasType2Messages()){
				mdao3.updateLastOfType2(System.currentTimeMillis(), "收到名片");
			}else{
				mdao3.saveMessage("收到名片", ""+fromumid, "收到名片", System.currentTimeMillis(), fromumid, 2);
		    }
			mdao3.close();	
			
			ApplyMessageDao adb3 = new ApplyMessageDao(instance);
			adb3.open();
			int result = -1;
			if(personalInfor!=null){
				result = adb3.updateFromUser(fromumid, personalInfor);				
			}else{
				result = adb3.markTypeThree(fromumid);
			}
			Logger.verboseTagged("umservice", "update result:"+result+"personalInfor isnull:"+personalInfor);
			//同时插入通讯录
			if(personalInfor!=null && personalInfor.getMobile()!=null){				
				{
					// The card's mobile number is the key for the system contacts; a contact is
					// inserted only when no contact with that number exists, and the photo is
					// saved once the new contact id can be read back.
					String key1 = personalInfor.getMobile().toString();
					//判断本地有没有该联系人
					String id= ContactUtils.getContactId(instance, key1);
					if(id!=null){
						//本地存在
						Logger.verboseTagged("umservice"," receive personalinfor local is exist");
						
					}else{
						Logger.verboseTagged("umservice"," receive personalinfor local is not  exist");
						
						//本地不存在
						ContactUtils.insertContact(instance, personalInfor);
						String pid = ContactUtils.getContactId(instance, personalInfor.getMobile());
						if(pid!=null){
							ClearHandler.saveContactWithPhoto(personalInfor.getMobile(), personalInfor.getName(), pid, instance);
						}	
					}					
				}
			}
			adb3.markTypeFour(fromumid);
			adb3.close();		
			app.playAlert(R.raw.message, false, false);
			refreshUi(1);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Updates one user's status: the registry entry for the number is reused or created, given the
	 * umid and status, and re-added; zero umid or empty number is ignored.
	 */
	@Override
	public void onChatMessage(int umid, byte status, String tel) {
		Log.v("mylog", "UMService onGetUserStatus"+umid+status+tel);
		if(umid!=0 && tel!=null && tel.length()>0){
			ChoiceSetting cs = (ChoiceSetting) ContactRegistry.getInstance().getContacts().get(tel);
			if(cs==null){
				cs = new ChoiceSetting();
			}
			cs.setLabel(tel);
			cs.setMode(status);
			cs.setIndex(umid);
			ContactRegistry.getInstance().addContact(cs);
			app.uploadFlowStats(false);
		}
	}

	/**
	 * Only a success result (0) is processed; each delivery status row for this organisation and
	 * text id becomes 11 when the recipient is a staff member with a umid above 0, otherwise 13.
	 */
	@Override
	public void onResponse(int type, int result, int orgId, int msgType, int txtId) {
		if(type!=-1 && result!=-1){
			Logger.error("onENoticeReponse,type="+type+",result="+result+",orgId="+orgId+",msgType="+msgType+",txtId="+txtId);
			if(result==0){
				List list = MyApp.database.findAllByWhere(ENoticeStatusBean.class, "orgId=="+orgId+" and textId=="+txtId);
				FinalDb db = MyApp.database;
				for(ENoticeStatusBean bean : (List<ENoticeStatusBean>) list){
					// 号码中的单引号转义后再拼入查询条件
					String toPhone = String.valueOf(bean.getToPhone()).replace("'", "''");
					List staffList = MyApp.database.findAllByWhere(StaffInfoBean.class,
							"enterpriseId=="+orgId+" and phone=='"+toPhone+"'");
					if(staffList.size()>0 && ((StaffInfoBean) staffList.get(0)).getUmid()>0){
						bean.setStatus(11);
					}else{
						bean.setStatus(13);
					}
					db.update(bean);
				}
			}
		}
	}

	@Override
	public void onUpdateInfo(int code, String title, String text, String link) {
		app.updateCode = code;
		app.updateTitle = title;
		app.updateLink = link;
		app.updateText = text;
	}

	/**
	 * Merges the full status list into the registry on success; the loaded flag is set even on
	 * failure, so a failed full list still lets the combined step run.
	 */
	@Override
	public void onUserStatus(int result, HashMap returnlist) {
		Log.i("mylog","UMService onGetAllUserStatus====");
		if(result==0){
			if(returnlist!=null){
				Set returnkey = returnlist.keySet();
				Iterator returnkeyiterator = returnkey.iterator();
				while(returnkeyiterator.hasNext()){
					ChoiceSetting returnuser = (ChoiceSetting) returnlist.get(returnkeyiterator.next());
					ContactRegistry.getInstance().addContact(returnuser);					
				}
			}
		}	
		
		app.allStatusLoaded = true;
		// Flow stats upload and contact-change sending run only once both the full list and the
		// change list have arrived, in whichever order they come.
		if(app.allStatusLoaded && app.changedStatusLoaded){
			app.uploadFlowStats(false);
			app.sendContactChanges();
		}
	}

	@Override
	public void onPartUserStatus(int result, HashMap returnlist) {
		Log.v("mylog", "UMService onGetPartUserStatus");
		if(result==0){
			if(returnlist!=null){
				Set returnkey = returnlist.keySet();
				Iterator returnkeyiterator = returnkey.iterator();
				while(returnkeyiterator.hasNext()){
					ChoiceSetting returnuser = (ChoiceSetting) returnlist.get(returnkeyiterator.next());
					ContactRegistry.getInstance().addContact(returnuser);					
				}
			}
		}
	}

	/**
	 * listType 0 is the added-numbers list and 1 the removed-numbers list; each arrival resets its
	 * pending list and marks it ready.
	 */
	@Override
	public void onContactChange(int result, int listType,HashMap returnlist) {
		Log.v("mylog", "UMService onGetChangedUserStatus");
		if(result==0){
			if(returnlist!=null){
				Set returnkey = returnlist.keySet();
				Iterator returnkeyiterator = returnkey.iterator();
				while(returnkeyiterator.hasNext()){
					ChoiceSetting returnu = (ChoiceSetting) returnlist.get(returnkeyiterator.next());
					ContactRegistry.getInstance().addContact(returnu);
				}
			}	
			
			if (listType == 0) {
				app.addNumbersReady = true;
				app.addNumbers = new ArrayList<>();
			}
			
			if (listType == 1) {
				app.removeNumbersReady = true;
				app.removeNumbers = new ArrayList<>();
			}
			
			app.changedStatusLoaded = true;
		}
		//全部状态与变更状态都已收到
		if(app.allStatusLoaded && app.changedStatusLoaded){
			// Runs the upload with true here, while onUserStatus passes false and also sends
			// contact changes.
			app.uploadFlowStats(true);
		}
	}
	/**
	 * Answer to a user query: the returned entry replaces the registry entry for its number and
	 * fills the matching slot of the local profile, then the pending lookup is completed.
	 */
	@Override
	public void onUserInfo(int result, ChoiceSetting u) {
		if (result == 0) {
			Logger.debug("onGetTelByUMid result:" + result + " umer:" + u);
			if (u != null) {
				Logger.debug("onGetTelByUMid:" + result + " umer key:"
						+ u.getLabel() + " umid:" + u.getIndex());
			}
			// Slots are compared by number in order A to D and only the first match is replaced.
			DeviceProfile dp = app.findContactByNumber(u.getLabel());
			ContactRegistry.getInstance().getContacts().put(u.getLabel(), u);
		
			if (dp != null) {
				if (u.getLabel().equals(dp.getSlotA().getLabel())) {
					dp.setSlotA(u);
				} else if (u.getLabel().equals(dp.getSlotB().getLabel())) {
					dp.setSlotB(u);
				} else if (u.getLabel().equals(dp.getSlotC().getLabel())) {
					dp.setSlotC(u);
				} else if (u.getLabel().equals(dp.getSlotD().getLabel())) {
					dp.setSlotD(u);
				}
			}
			String name="";
			DeviceProfile di = app.findContactByNumber(u.getLabel());
			if(di!=null){
				name=di.getName();
			}
			// pendingLookupType holds one lookup at a time: 1 from an incoming call, 2 from an
			// offline message, 3 from a card message; each case resets it to 0, and 0 does
			// nothing.
			switch (app.pendingLookupType) {
			case 1:
				// An empty name for a call uses the unknown-contact string, while message cases
				// fall back to the number.
				if(name.equals("")){
					name=getString(R.string.unknown_contact);
				}
				showIncomingCall(name,u.getIndex(),u.getLabel());
				app.pendingLookupType = 0;
				break;
			case 2:
				if(name.equals("")){
					name = u.getLabel();
				}
				
					saveIncomingMessage(app.pendingLookupName,
							name, u.getLabel(), u.getIndex(), System
									.currentTimeMillis(), false,null);
				
				app.pendingLookupType = 0;
				break;
			case 3:
				if(name.equals("")){
					name = u.getLabel();
				}
				
					saveIncomingMessage(app.pendingLookupName,name,u.getLabel(),u.getIndex(),System.currentTimeMillis(),true,null);
				
				app.pendingLookupType = 0;
				break;
			}
		}
	}
		
	/**
	 * Enterprise notices are kept by text id; one already stored is only logged, so repeats
	 * neither save nor notify.
	 */
	@Override
	public void onMsgReceived(ENoticeMsgBean con) {
		Logger.error("UMService onENoticeMsg :"+con);
		if(con!=null){
			FinalDb fdb = EnterpriseDB.getDB(instance);
			ENoticeMsgBean con_ = fdb.findById(con.getTextId(), ENoticeMsgBean.class);
			if(con_!=null){
				Logger.info("TextId:"+con.getTextId()+"的消息已经存在，"+con.toString());
			}else{
				fdb.save(con);
				refreshUi(2);
				// Only notices for the current enterprise's organisation in enterprise mode raise
				// a status-bar entry, which opens the enterprise notice screen.
				if(MyApp.instance.enterpriseMode){
					if(con.getOrgId()==MyApp.instance.enterpriseInfo.getOrgId()){
						//显示通知
						String title = ""+MyApp.instance.enterpriseInfo.getShortname()+" 的通知";
						String txt = con.getContent();
						enterpriseNoticeActive = true;
						Notification mn = new Notification(R.drawable.ic_launcher_notice, txt, System.currentTimeMillis());
						if (app.missedCallNum > 0)
							MainActivity.pendingCallLogTab = 1;
						if (app.missedMessageNum > 0)
							MainActivity.pendingMessageTab = 1;
						// Flag value 16 is Notification.FLAG_AUTO_CANCEL, so the entry disappears
						// when tapped.
						mn.flags = 16;
						Intent intent1 = new Intent(this, EnterpriseNotice.class);
						intent1.setFlags(
								Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
						
						PendingIntent pd = PendingIntent.getActivity(this, 0, intent1,
								missedNotifyId);
						mn.setLatestEventInfo(this, title, txt,
								pd);
						// Uses missedNotifyId, so the notice replaces the missed-call or
						// missed-message entry; the counts are still saved.
						notificationManager.cancel(missedNotifyId);
						notificationManager.notify(missedNotifyId, mn);
						
						saveMissedCounts();
						
					}
				}
			}
		}
	}

	/**
	 * Chat message with optional attachments: after duplicate suppression, messageType 0 saves
	 * text, 1, 3 and 5 save voice, attachment or location, and 2 saves an image; other types are
	 * only cached.
	 */
	@Override
	public void onMessage(int fromUmid, int txtId, String txt, byte messageType,Date dataTime,ArrayList files) {
		Logger.debug("umservice onReceiveMessage fromUmid:"+fromUmid+" txtid:"+txtId+" txt:"+txt);
		Logger.verbose("msgType:"+messageType);
		long nowms = System.currentTimeMillis();
		boolean cacheHit = false;
		for(int i = 0; i < app.recentMessages.size(); i++) {
			RecentMessage rm = (RecentMessage) app.recentMessages.get(i);
			if(nowms - rm.getTime() > 80000L) {
				app.recentMessages.remove(i);
				i--;
			}
			if(txtId == rm.getTxtId() && fromUmid == rm.getUmid()) {
				cacheHit = true;
			}
		}
		if(!cacheHit) {
			RecentMessage rm = new RecentMessage(txtId, fromUmid, nowms);
			app.recentMessages.add(rm);
			// The attachment names are joined into one string that is stored as the file keys of
			// the detail row.
			String fileName = FileUtils.joinStrings(files);
			long messageTime = dataTime.getTime();
			// With useLocalTime above 0 the receive time replaces the sender's date.
			if(app.useLocalTime>0){
				messageTime = System.currentTimeMillis();
			}
			DeviceProfile di = app.findContactByUmid(fromUmid);
			switch(messageType){
			case 0:
				if(di==null){
					ChoiceSetting cs = ContactRegistry.getInstance().findByUmid(fromUmid);
					
					if(cs==null){
						int umid = ContactRegistry.getInstance().getCurrentContact().getIndex();
						String phone = ContactRegistry.getInstance().getCurrentContact().getLabel();
						// Umid 800 is shown under a fixed sender name with app.noticeNumber as
						// address; a message from the own umid uses the own name and number; any
						// other unknown sender is shown by its umid.
						if(fromUmid==800){
							saveIncomingMessage(txt, "UM小秘书", app.noticeNumber, fromUmid, messageTime,false,null);
						}else{
							if(fromUmid==umid){
								
								saveIncomingMessage(txt, app.name, phone, fromUmid, messageTime,false,null);
							}else{
								saveIncomingMessage(txt, fromUmid+"", fromUmid+"", fromUmid, messageTime,false,null);
							}						
						}	
						break;
					} else{
						saveIncomingMessage(txt, cs.getLabel(), cs.getLabel(),cs.getIndex(),messageTime,false,null);
					}
										
				}else{
					// Here the first matching slot wins, unlike the incoming call and offline
					// paths, which let the last match win.
					ChoiceSetting slot = new ChoiceSetting();
					if(di.getSlotA().getIndex()==fromUmid){
						slot=di.getSlotA();
					}else{
						if(di.getSlotB().getIndex()==fromUmid){
							slot=di.getSlotB();
						}else{
							if(di.getSlotC().getIndex()==fromUmid){
								slot=di.getSlotC();
							}
						}
					
					}					
					saveIncomingMessage(txt, di.getName(), slot.getLabel(),slot.getIndex(),messageTime,false,null);
				}				
				break;
			case 1://语音
			case 3://附件
			case 5://位置
				if(di==null){
					ChoiceSetting cs = ContactRegistry.getInstance().findByUmid(fromUmid);					
					if(cs==null){
						int umid = ContactRegistry.getInstance().getCurrentContact().getIndex();
						String phone = ContactRegistry.getInstance().getCurrentContact().getLabel();
						if(fromUmid==800){
							saveFileMessage(txt, "UM小秘书", app.noticeNumber, fromUmid, messageTime,fileName,messageType);
						}else{
							if(fromUmid==umid){
								saveFileMessage(txt, app.name, phone, fromUmid, messageTime,fileName,messageType);
							}else{
								saveFileMessage(txt, fromUmid+"", fromUmid+"", fromUmid, messageTime,fileName,messageType);
							}						
						}	
						break;
					} else{
						saveFileMessage(txt, cs.getLabel(), cs.getLabel(),cs.getIndex(),messageTime,fileName,messageType);
					}
										
				}else{
					ChoiceSetting slot = new ChoiceSetting();
					if(di.getSlotA().getIndex()==fromUmid){
						slot=di.getSlotA();
					}else{
						if(di.getSlotB().getIndex()==fromUmid){
							slot=di.getSlotB();
						}else{
							if(di.getSlotC().getIndex()==fromUmid){
								slot=di.getSlotC();
							}
						}
					
					}					
					saveFileMessage(txt, di.getName(), slot.getLabel(),slot.getIndex(),messageTime,fileName,messageType);
				}				
				break;
			case 2://图片
				if(di==null){
					ChoiceSetting cs = ContactRegistry.getInstance().findByUmid(fromUmid);					
					if(cs==null){
						int umid = ContactRegistry.getInstance().getCurrentContact().getIndex();
						String phone = ContactRegistry.getInstance().getCurrentContact().getLabel();
						if(fromUmid==800){
							saveImageMessage(txt, "UM小秘书", app.noticeNumber, fromUmid, messageTime,fileName);
						}else{
							if(fromUmid==umid){
								saveImageMessage(txt, app.name, phone, fromUmid, messageTime,fileName);
							}else{
								saveImageMessage(txt, fromUmid+"", fromUmid+"", fromUmid, messageTime,fileName);
							}						
						}	
						break;
					} else{
						saveImageMessage(txt, cs.getLabel(), cs.getLabel(),cs.getIndex(),messageTime,fileName);
					}
										
				}else{
					ChoiceSetting slot = new ChoiceSetting();
					if(di.getSlotA().getIndex()==fromUmid){
						slot=di.getSlotA();
					}else{
						if(di.getSlotB().getIndex()==fromUmid){
							slot=di.getSlotB();
						}else{
							if(di.getSlotC().getIndex()==fromUmid){
								slot=di.getSlotC();
							}
						}
					
					}					
					saveImageMessage(txt, di.getName(), slot.getLabel(),slot.getIndex(),messageTime,fileName);
				}
				break;
				
			}
		}
	}
	@Override
	public final void onOfflineCall(int fromUmid, Date dataTime, String tel) {
		Log.i("UMService", "fromUmid:"+fromUmid+"dataTime:"+dataTime+"tel:"+tel);		
		DeviceProfile di = app.findContactByUmid(fromUmid);
		String number="";
		if(di!=null){
			number = di.getName();
		}else{
			number=tel;
			tel = ""+fromUmid;
		}
		
		app.missedCallNum++;
		if(MainActivity.instance!=null){
			MainActivity.instance.startTask();
		}
		if(number==null||number.length()==0){
			showMissedNotification("未知联系人:"+tel);
			
		}else{
			showMissedNotification(number+":"+tel);
		}
		
		CallLogDao cdb= new CallLogDao(this);
		cdb.open();
		// Stored as call type 7 with the original call date, and the missed-call counter is raised
		// before the notice so it shows the new count.
		cdb.insertCallLog(number, tel, 7, 0, dataTime.getTime(), 0,0);
		cdb.close();	
	}

	@Override
	public final void onMessage(int type, String phone) {
		startHeartbeatAlarm();
	}

	//离线消息
	@Override
	public final void onOfflineMessage(int fromUmid, Date dataTime, int txtId, String txt) {		
		// Offline message: the expiry check measures from the message date, not the current time,
		// so cache entries expire relative to when the message was sent.
		Logger.debug("umservice onGetOfflineMessage fromUmid:"+fromUmid+" txt:"+txt+" txtId:"+txtId);
		long nowms = dataTime.getTime();
		boolean cacheHit = false;
		for(int i = 0; i < app.recentMessages.size(); i++) {
			RecentMessage rm = (RecentMessage) app.recentMessages.get(i);
			if(nowms - rm.getTime() > 80000L) {
				app.recentMessages.remove(i);
				i--;
			}
			if(txtId == rm.getTxtId() && fromUmid == rm.getUmid()) {
				cacheHit = true;
			}
		}
		if(!cacheHit) {
			RecentMessage rm = new RecentMessage(txtId, fromUmid, nowms);
			app.recentMessages.add(rm);			
				DeviceProfile di = app.findContactByUmid(fromUmid);
				if(di==null){
					ChoiceSetting cs = ContactRegistry.getInstance().findByUmid(fromUmid);
					if(cs==null){
						app.userByTel.sendUserQuery(fromUmid);
						// pendingLookupType 2 with the text saved lets onUserInfo store the
						// message once the server returns the sender's number.
						app.pendingLookupType=2;
						app.pendingLookupName=txt;
					}else{					
						saveIncomingMessage(txt, cs.getLabel(), cs.getLabel(),cs.getIndex(),dataTime.getTime(),false,null);
					}		
				}else{
					ChoiceSetting slot = new ChoiceSetting();
					if(di.getSlotA().getIndex()==fromUmid){
						slot=di.getSlotA();
					}
					if(di.getSlotB().getIndex()==fromUmid){
						slot=di.getSlotB();
					}
					if(di.getSlotC().getIndex()==fromUmid){
						slot=di.getSlotC();
					}					
					saveIncomingMessage(txt, di.getName(), slot.getLabel(),slot.getIndex(),dataTime.getTime(),false,null);
				}
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Registration uses one fixed key so onDestroy can remove exactly these entries; the leaf
	 * server request is sent last, after every listener is in place to receive its reply.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance=UMService.this;
		Logger.verboseTagged("UMService", "service create===========");
		app = MyApp.instance;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		app.leafServer.listeners.put("UMService", this);
		app.statusNotify2.listeners.put("UMService", this);
		app.statusHandler.listeners.put("UMService", this);
		app.message.listeners.put("UMService", this);
		app.messageHandler2.listeners.put("UMService", this);
		app.heartbeat.listeners.put("UMService", this);
		app.circleQuit.listeners.put("UMService", this);
		app.serverReply.listeners.put("UMService", this);
		app.offlineCall.listeners.put("UMService", this);
		app.userByTel.listeners.put("UMService", this);
		app.circleCancel.listeners.put("UMService", this);
		app.contactChange.listeners.put("UMService", this);
		app.userStatus.listeners.put("UMService", this);
		app.partUserStatus.listeners.put("UMService", this);
		app.circleMessage.listeners.put("UMService", this);
		app.offlineMessage.listeners.put("UMService", this);
		app.serverMessage.listeners.put("UMService", this);
		app.personalCard.listeners.put("UMService", this);
		app.circleApply.listeners.put("UMService", this);
		app.personalInfo.listeners.put("UMService", this);
		app.updateInfo.listeners.put("UMService", this);
		app.audioCall.listeners.put("UMService", this);
		app.chatMessage.listeners.put("UMService", this);
		app.eNoticeBus.responseHandler.listeners.put("UMService", this);
		app.eNoticeBus.msgHandler.listeners.put("UMService", this);
		app.leafServer.sendLeafServerRequest();
		// Loads saved configuration after the request is sent; the reply handler runs only when
		// the server answers.
		app.loadConfig(this);
	}

	/**
	 * Removes the same key from every handler registered in onCreate; a handler left registered
	 * would keep calling this destroyed service.
	 */
	@Override
	public void onDestroy() {
		Log.v("mylog", "umservice ondestory");
		app.leafServer.listeners.remove("UMService");
		app.statusNotify2.listeners.remove("UMService");
		app.statusHandler.listeners.remove("UMService");
		app.message.listeners.remove("UMService");
		app.messageHandler2.listeners.remove("UMService");
		app.heartbeat.listeners.remove("UMService");
		app.circleQuit.listeners.remove("UMService");
		app.serverReply.listeners.remove("UMService");
		app.offlineCall.listeners.remove("UMService");
		app.userByTel.listeners.remove("UMService");
		app.circleCancel.listeners.remove("UMService");
		app.contactChange.listeners.remove("UMService");
		app.userStatus.listeners.remove("UMService");
		app.partUserStatus.listeners.remove("UMService");
		app.circleMessage.listeners.remove("UMService");
		app.offlineMessage.listeners.remove("UMService");
		app.serverMessage.listeners.remove("UMService");
		app.personalCard.listeners.remove("UMService");
		app.circleApply.listeners.remove("UMService");
		app.personalInfo.listeners.remove("UMService");
		app.updateInfo.listeners.remove("UMService");
		app.audioCall.listeners.remove("UMService");
		app.chatMessage.listeners.remove("UMService");
		app.eNoticeBus.responseHandler.listeners.remove("UMService");
		app.eNoticeBus.msgHandler.listeners.remove("UMService");
		// Flow statistics are saved under "flow" before the service goes away.
		app.saveFlowStats("flow", app.flowStats);
		// runMode 2 writes a log row for the event, as in showIncomingCall and
		// saveIncomingMessage.
		if(app.runMode==2) {			
			LogDatabase log = new LogDatabase(UMService.this);
			log.open();
			log.insertLog("service销毁\n", System.currentTimeMillis());
			log.close();
		}
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	/**
	 * Hands the call to MyApp.jumpToCall with call type 7, the same type used for offline call
	 * logs.
	 */
	private void showIncomingCall(String name,int fromUmid,String tel){
		Log.v("mylog", "UMService callInComing");	
		if(app.runMode==2) {			
			LogDatabase log = new LogDatabase(UMService.this);
			log.open();
			log.insertLog("接电话\n"+tel+"\n", System.currentTimeMillis());
			log.close();
		}
		app.jumpToCall(this,tel,name,fromUmid, 7);	
	}
	
	/**
	 * Saves a text or card message: strips the country prefix from the number, notifies unless the
	 * conversation with that number is open in notify mode 2, plays the sound, writes detail and
	 * summary rows, then refreshes the message list.
	 */
	private void saveIncomingMessage(String message,String name,String phone,int umid,long time,boolean ispersonalInforCard, ContactInfo personalInfor){
		phone = stripCountryCode(phone);
		Log.v("CommonMessage", "UMService messageInComing"+message+name+phone+umid+"  ispersonalInforCard:"+ispersonalInforCard);	
		
		if(app.runMode==2) {			
			LogDatabase log = new LogDatabase(UMService.this);
			log.open();
			log.insertLog("收消息\n"+phone+"\n", System.currentTimeMillis());
			log.close();
		}
		
		// The condition reduces to: notify whenever notifyMode is not 2, or when that
		// conversation's number is not the one currently open.
		if(app.notifyMode!=2||(!phone.equals(MessageDetailActivity.phoneNumber)&&app.notifyMode==2)){
			
		app.missedMessageNum++;			
			if(name==null||name.equals("")){	
				showMissedNotification(phone+":"+message);
			}else{
				showMissedNotification(name+":"+message);	
			}			
		if(MainActivity.instance!=null){
			MainActivity.instance.startTask();
		}
		}
		
		app.playAlert(R.raw.message, false, false);
		
		//数据入库
		String content = message.replace("'", "");
		MessageDetailDao mdao = new MessageDetailDao(this);
		
		// Card messages are stored as detail type 2001 with a flag that is 1 only when the card's
		// mobile number already exists in the system contacts.
		if(ispersonalInforCard){
			mdao.open();
			boolean ishave=false;
			String cardText = message;
			if(personalInfor!=null){
				cardText =PersonalInfoUtil.formatPersonalInfo(personalInfor,instance);
				if(personalInfor.getMobile()!=null &&personalInfor.getMobile().length()>0){
					Logger.debug("personalInfor.getMobile():"+personalInfor.getMobile());
					String id= ContactUtils.getContactId(instance, personalInfor.getMobile());
					if(id==null||id.length()==0){
						ishave=false;
					}else{
						ishave=true;
					}					
				}else{
					ishave= false;
				}		
			}
			mdao.saveDetail(2001, cardText, time, phone,ishave?1:0);
			mdao.close();
			
			MessageDao mdao2 = new MessageDao(this);
			mdao2.open();
			// The summary shows the first colon field of the card text plus a card suffix, e.g.
			// "A:B" gives A's card.
			mdao2.saveMessageByUmid(name, phone, cardText.split(":")[0]+"的名片", time, 0, umid, false);
			mdao2.close();
					
		}else{
			mdao.open();
			// Plain messages are detail type 1 and have single quotes removed from the stored
			// content.
			mdao.saveDetail(1, content, time, phone,0);
			mdao.close();
			MessageDao mdao2 = new MessageDao(this);
			// Umid 800 is filed under app.noticeNumber so its messages group under one address.
			String address = umid==800 ? app.noticeNumber : phone;
			mdao2.open();
			mdao2.saveMessageByUmid(name, address, content, time, 0, umid, false);
			mdao2.close();
		}
		refreshUi(0);
	}
	
	/**
	 * Detail types are 5000 for voice (type 1), 6000 for location (type 5) and 4000 for any other
	 * type, each with its own summary text.
	 */
	private void saveFileMessage(String message,String name,String phone,int umid,long time,String files,int type){
		String typeTxt = "[文件]";
		int mdattype = 4000;
		if(type==1){
			typeTxt = "[语音]";
			mdattype = 5000;
		}else if(type==5){
			typeTxt = "[位置]";
			mdattype = 6000;
		}
		phone = stripCountryCode(phone);
		
		String savedPath = files;
		//若语音，把语音存储路径更新为设置的路径
		if(mdattype==5000){
			
			Logger.debug("=========saveFileMessage remark:"+files+" content:"+message);
			
			TransferListener listener = null;
			if (MessageDetailActivity.instance != null) {
				listener = MessageDetailActivity.instance.sendCallback;
			}
			// The voice file name is the first colon field of the joined file names, e.g.
			// "v1.amr:x" gives "v1.amr".
			String voiceName = files.split(":")[0];
			// Only a single name without path separators and other than "." or ".." is joined
			// under the voice/ folder; anything else yields an empty path and no upload.
			String path_ = isPlainFileName(voiceName)
					? FileUtils.getVoicePath("voice/" + voiceName) : "";

			//判断路径是否为空
			if (path_.length() > 0) {
				app.transferService.uploadFile(path_, message, listener);
			} else {
				Logger.debug("为获取到保存路径，可能sd卡不可用或者不存在");
			}
			
			// For voice the stored path is the resolved local path, possibly empty; other types
			// store the file keys as the path.
			savedPath = path_;
		}
		
		//数据入库
		MessageDetailDao mdao = new MessageDetailDao(this);
		mdao.open();
		mdao.saveDetailWithKeys(mdattype, message, time, phone, 3, files, savedPath);
		mdao.close();
		
		MessageDao mdao5 = new MessageDao(this);
		String address = umid==800 ? app.noticeNumber : phone;
		mdao5.open();
		mdao5.saveMessageByUmid(name, address, typeTxt, time, 0, umid, false);
		mdao5.close();
		
		// Unlike saveIncomingMessage, the rows are written before notifying.
		if(app.notifyMode!=2||(!phone.equals(MessageDetailActivity.phoneNumber)&&app.notifyMode==2)){			
			
			app.missedMessageNum++;
			if(name==null||name.equals("")){
				showMissedNotification(phone+":"+typeTxt);
			}else{
				showMissedNotification(name+":"+typeTxt);	
			}
		if(MainActivity.instance!=null){
			MainActivity.instance.startTask();
		}
		}
		
		app.playAlert(R.raw.message, false, false);
		refreshUi(0);
	}
	/**
	 * Images are detail type 3000 with the file keys stored as both keys and path; the notice rule
	 * is the same as for text messages.
	 */
	private void saveImageMessage(String message,String name,String phone,int umid,long time,String files){
		String typeTxt = "[图片]";
		
		phone = stripCountryCode(phone);
		
		if(app.notifyMode!=2||(!phone.equals(MessageDetailActivity.phoneNumber)&&app.notifyMode==2)){
		app.missedMessageNum++;
			if(name==null||name.equals("")){
				showMissedNotification(phone+":"+typeTxt);
			}else{
				showMissedNotification(name+":"+typeTxt);	
			}
		if(MainActivity.instance!=null){
			MainActivity.instance.startTask();
		}
		}
		
		//数据入库
		MessageDetailDao mdao = new MessageDetailDao(this);
		mdao.open();
		mdao.saveDetailWithKeys(3000, message, time, phone, 3, files, files);
		mdao.close();
		
		MessageDao mdao5 = new MessageDao(this);
		String address = umid==800 ? app.noticeNumber : phone;
		mdao5.open();
		mdao5.saveMessageByUmid(name, address, typeTxt, time, 0, umid, false);
		mdao5.close();
		
		app.playAlert(R.raw.message, false, false);
		refreshUi(0);
		
	}

	/**
	 * Persists both counters with commit, which writes synchronously before returning.
	 */
	private void saveMissedCounts() {
		SharedPreferences sp = getSharedPreferences("UM2config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("missedCallNum", app.missedCallNum);
		ed.putInt("missedMessageNum", app.missedMessageNum);
		ed.commit();

	}

	/**
	 * Maps the argument in reverse: 1 sets app.networkMode to 2, 2 sets it to 1, and any other
	 * value leaves it unchanged.
	 */
	public void setNetworkMode(int networkMode) {
		switch (networkMode) {
		case 1:
			if (app.networkMode != 2) {
				app.networkMode = 2;
			}
			break;

		case 2:
			if (app.networkMode != 1) {
				app.networkMode = 1;
			}
			break;
		}

	}
	
	/**
	 * Posts the foreground notice under id 769 that reopens the given activity; the activation
	 * screen maps to MainActivity and a null activity opens the activation screen.
	 */
	public void showActivityNotification(Activity activity, String tickerText,
			String title, String message) {
		Intent intent;
		notification = new Notification(R.drawable.ic_launcher_notice, tickerText,
				System.currentTimeMillis());

		if (activity != null) {
			if (activity == ActivateActivity.instance) {
				intent = new Intent(this, MainActivity.class);
			} else {
				intent = new Intent(this, activity.getClass());
			}
		} else {
			intent = new Intent(this, ActivateActivity.class);
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		PendingIntent pd = PendingIntent.getActivity(this, 0, intent,
				769);

		notification.setLatestEventInfo(this, title, message, pd);
		notificationManager.notify(769, notification);
	}

	/**
	 * Cancels whatever entry holds missedNotifyId, which may be a missed-call notice as well as an
	 * enterprise notice.
	 */
	public void clearEnterpriseNotice() {
		enterpriseNoticeActive = false;
		notificationManager.cancel(missedNotifyId);
	}

	/**
	 * Builds an auto-cancelling alert under alertNotifyId, adding the default sound (defaults 1)
	 * when the bell is enabled and vibration when vibrate is enabled.
	 */
	public void showAlertNotification(String ticker, String title, String msg) {
		Notification mn = new Notification(R.drawable.ic_launcher_notice, ticker,
				System.currentTimeMillis());

		mn.flags = 16;
		if (app.bellEnabled) {
			mn.defaults = 1;
		}
		if (app.vibrateEnabled) {
			// The pattern starts after 0 ms, then vibrates 100, pauses 200, vibrates 300, pauses
			// 400 and vibrates 500 ms.
			long[] vibrate = new long[] {0, 100, 200, 300, 400, 500  };
			mn.vibrate = vibrate;
		}
		
		PendingIntent pd = PendingIntent.getActivity(this, 0, null,
				alertNotifyId);

		mn.setLatestEventInfo(this, title, msg, pd);
		notificationManager.cancel(alertNotifyId);
		notificationManager.notify(alertNotifyId, mn);
	}

	public void cancelNotifications() {
		notificationManager.cancel(alertNotifyId);
		notificationManager.cancel(missedNotifyId);
	}

	/**
	 * Cancels id 769 only after showActivityNotification has run at least once.
	 */
	public void clearCallNotification() {
		if (notification != null)
			notificationManager.cancel(769);
	}

	/**
	 * Rebuilds the single missed notice from the counters; the tab flags set here are read by
	 * MainActivity to open the call log or message tab.
	 */
	public void showMissedNotification(String txt) {
		Notification mn = new Notification(R.drawable.ic_launcher_notice, txt, System.currentTimeMillis());
			
		if (app.missedCallNum > 0)
			MainActivity.pendingCallLogTab = 1;
		if (app.missedMessageNum > 0)
			MainActivity.pendingMessageTab = 1;
		mn.flags = 16;
		Intent intent1 = new Intent(this, MainActivity.class);
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pd = PendingIntent.getActivity(this, 0, intent1,
				missedNotifyId);
		
		// Calls only, messages only and both select different title and body strings; a flag left
		// at 1 from earlier keeps its branch even if its counter has since dropped.
		if ((MainActivity.pendingCallLogTab == 1)
				&& (MainActivity.pendingMessageTab == 0)) {
			mn.setLatestEventInfo(this, getString(R.string.missed_call_title_UMService), 
					getString(R.string.missed_call_UMService).replace("//",
					app.missedCallNum + ""), pd);
		} else if ((MainActivity.pendingCallLogTab == 0)
				&& (MainActivity.pendingMessageTab == 1)) {
			mn.setLatestEventInfo(this, getString(R.string.missed_message_title_UMService),
					getString(R.string.missed_message_UMService).replace("//",
					app.missedMessageNum + ""), pd);
		} else if ((MainActivity.pendingCallLogTab == 1)
				&& (MainActivity.pendingMessageTab == 1)) {
			// Placeholders are replaced in the resource text: "//" takes the call count and "\\"
			// the message count, e.g. 2 calls and 5 messages fill them as 2 and 5.
			mn.setLatestEventInfo(this, getString(R.string.missed_callandmessage_title_UMService), 
					getString(R.string.missed_callandmessage_UMService).replace(
							"//", app.missedCallNum + "").replace("\\",
							app.missedMessageNum + ""), pd);
		} else {
			// When neither tab flag is set the notice shows only a title with an empty body.
			mn.setLatestEventInfo(this, getString(R.string.missed_callandmessage_title_UMService),
					"", pd);
		}
		
		notificationManager.cancel(missedNotifyId);
		notificationManager.notify(missedNotifyId, mn);
		
		saveMissedCounts();
	}
	
	@Override
	public void onTimeout() {
		
	}

	@Override
	public void onHeartbeat() {
		HeartbeatBroadcast.attempts = 0;
		instance.setNetworkMode(1);
		if(MyApp.instance.wakeLock != null) {
		MyApp.instance.wakeLock.release();
		}
	}

	@Override
	public void onSend(int result) {
		
	}

	@Override
	public void onStatus(int result) {
		Log.v("umservice", "UMService onGetCloseTCPResult "+result);
		if(result == 0) {
			ChatCore.getInstance().getConnection().close();
			SimpleTcpClient.closeThread = null;
		} else {
			SimpleTcpClient.lastActivityTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onStatus(int umid, byte type, byte replytype, int txtid) {
		Logger.debug("umservice onreply toUmid:"+umid+" replyType:"+type+" replyType1:"+replytype+" txtid:"+txtid);
		if(type==0) {
			if(replytype==0){
				synchronized(MyApp.instance.sendLock) {
					for(int i = 0; i < app.pendingSends.size(); i++) {
						ChatMessage cm = (ChatMessage) app.pendingSends.get(i);
						if(cm.getUmid() == umid && cm.getTxtId() == txtid) {		
							MessageDetailDao dao = new MessageDetailDao(this);
							dao.open();
							// In type 0 only messages no longer send-pending are updated, while
							// type 3 updates only send-pending ones; both remove the entry.
							if(cm.isSendPending()){
								
							}else{
								dao.updateStatusByDateAndAddress(8, cm.getAddress(),cm.getTime());									
							}
							dao.close();
							app.pendingSends.remove(i);							
							if(MessageDetailActivity.instance!=null) {
								MessageDetailActivity.instance.startBackgroundTask();							
							}
							break;
						}
					}
				}
			}			
		}else if(type==3){
			//分段语音反馈
			// The same lock as above: the sending side adds to pendingSends meanwhile.
			synchronized(MyApp.instance.sendLock) {
				if(replytype==0){
					for(int i = 0; i < app.pendingSends.size(); i++) {
						ChatMessage cm = (ChatMessage) app.pendingSends.get(i);
						if(cm.getUmid() == umid && cm.getTxtId() == txtid) {		
							MessageDetailDao dao = new MessageDetailDao(this);
							dao.open();
							if(cm.isSendPending()){
								dao.updateStatusByDateAndAddress(2008, cm.getAddress(),cm.getTime());									
							}else{
							
							}
							dao.close();
							app.pendingSends.remove(i);		
							if(MessageDetailActivity.instance!=null) {
								MessageDetailActivity.instance.startBackgroundTask();							
							}
							break;
						}
					}
				}else if(replytype==1){
					for(int i = 0; i < app.pendingSends.size(); i++) {
						ChatMessage cm = (ChatMessage) app.pendingSends.get(i);
						if(cm.getUmid() == umid && cm.getTxtId() == txtid) {		
							MessageDetailDao dao = new MessageDetailDao(this);
							dao.open();
							if(cm.isSendPending()){
								dao.updateStatusByDateAndAddress(2002, cm.getAddress(),cm.getTime());									
							}else{
							
							}
							dao.close();
							app.pendingSends.remove(i);	
							if(MessageDetailActivity.instance!=null) {
								MessageDetailActivity.instance.startBackgroundTask();							
							}
							break;
						}
					}
				}
			}
		}

	}	

	@Override
	public void onServerMessage(int code, String msg) {
		startHeartbeatAlarm();
	}
	
	/** 是否已设置心跳闹钟 */
	private boolean heartbeatScheduled = false;
	
	/**
	 * Schedules the heartbeat broadcast first 10000 ms from now and then roughly every
	 * INTERVAL_HOUR/60, i.e. 60000 ms; FLAG_CANCEL_CURRENT replaces any earlier pending intent
	 * with the same action.
	 */
	public void startHeartbeatAlarm() {
		if(!heartbeatScheduled) {
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent i = new Intent(this, HeartbeatBroadcast.class);
			i.setAction("android.intent.action.UMcallHeartbeat");
			PendingIntent sender = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
			long version = System.currentTimeMillis();
			alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, version + 10000, AlarmManager.INTERVAL_HOUR/60, sender);
			heartbeatScheduled = true;
		}
	}
	
	/**
	 * Same as the no-argument version with a chosen first delay, e.g. 5 gives 5000 ms before the
	 * first beat.
	 */
	public void startHeartbeatAlarm(int secondsDelay) {
		if(!heartbeatScheduled) {
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent i = new Intent(this, HeartbeatBroadcast.class);
			i.setAction("android.intent.action.UMcallHeartbeat");
			PendingIntent sender = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
			long version = System.currentTimeMillis();
			alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, version + secondsDelay * 1000, AlarmManager.INTERVAL_HOUR/60, sender);
			heartbeatScheduled = true;
		}
	}

	/**
	 * The intent is rebuilt with the same component and action so the alarm registered by the
	 * start methods is the one cancelled.
	 */
	public void stopHeartbeatAlarm() {
		if(heartbeatScheduled) {
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent i = new Intent(this, HeartbeatBroadcast.class);
			i.setAction("android.intent.action.UMcallHeartbeat");
			PendingIntent sender = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
			alarmManager.cancel(sender);
			heartbeatScheduled = false;
		}
	}
	
	/**
	 * Outside runMode 0, a nonzero own umid leads to temporary login when not activated or full
	 * login when activated, each starting the heartbeat; a zero umid does neither.
	 */
	public void reconnectIfNeeded() {
		if(app.runMode!=0) {
			if ((!app.activated)
					&& (ContactRegistry.getInstance().getCurrentContact().getIndex()!= 0)) {
				app.tempLogin.tempLogin();
				startHeartbeatAlarm();
			} else if ((app.activated)
					&& (ContactRegistry.getInstance().getCurrentContact().getIndex() != 0)) {
				app.login.sendLoginRequest(true);
				startHeartbeatAlarm();
			}
		} else{	
			// In runMode 0 a SIM whose IMSI differs from the stored one resets state, reloads
			// config and stops the heartbeat, sending an id request first only if an umid is
			// known.
			if (!SmsUtils.getImsi(this).equals(app.imsi)) {					
				if(ContactRegistry.getInstance().getCurrentContact()
						.getIndex() != 0){
					MyApp.instance.idRequest.sendIdRequest();
				}	
				MyApp.resetState(this);				
				app.loadConfig(this);
				
				stopHeartbeatAlarm();
				
			}else{
				if ((!app.activated)
						&& (ContactRegistry.getInstance().getCurrentContact()
								.getIndex() != 0)) {
					app.tempLogin.tempLogin();
					startHeartbeatAlarm();
				} else if ((app.activated)
						&& (ContactRegistry.getInstance().getCurrentContact()
								.getIndex() != 0)) {
					app.login.sendLoginRequest(true);
					startHeartbeatAlarm();
				}
			}
		}
		// Contact sync runs on every path, including after a reset.
		app.syncContacts();
	}	
	
	private static boolean isPlainFileName(String name) {
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& !name.equals(".") && !name.equals("..");
	}
	
	/**
	 * Strips a leading "+86", "86" or "0086" in that order, e.g. "+86123" gives "123" and
	 * "0086123" gives "123"; any number beginning with "86" loses those two digits.
	 */
	private static String stripCountryCode(String phone) {
		if (phone.indexOf("+86") == 0) {
			phone = phone.substring(3);
		}else if (phone.indexOf("86") == 0) {
            phone =  phone.substring(2);
		}else if (phone.indexOf("0086") == 0) {
			phone = phone.substring(4);
		}
		return phone;
	}
	
	/**
	 * 刷新界面：0消息列表，1申请列表，2企业通知列表
	 */	    
	private void refreshUi(int updateType){
		// Case 0 refreshes the message list, or else the open conversation. Case 1
		// prefers the request screen. Case 2 also plays the message sound.
		switch(updateType){
			case 0:
				//刷新消息列表
				if(MessageActivity_Ver3.instance!=null){
					MessageActivity_Ver3.instance.reloadAsync();
				} else {
					if(MessageDetailActivity.instance!=null){
						MessageDetailActivity.instance.startBackgroundTask();
					}
				}
				break;
			case 1:
				//刷新申请列表
				if(Message_Request.instance!=null){
					Message_Request.instance.refreshRecords();
				}else{
					//刷新消息界面的提示内容
					if(MessageActivity_Ver3.instance!=null){
						MessageActivity_Ver3.instance.reloadAsync();
					}
				}
				break;
			case 2:
				//刷新企业通知列表			
				Logger.error("UMService update adapter");
				if(EnterpriseNotice.instance!=null){
					EnterpriseNotice.instance.adapter.notifyDataSetChanged();
				}else {
					if(MessageActivity_Ver3.instance!=null){
						MessageActivity_Ver3.instance.reloadAsync();
					}
				}
				app.playAlert(R.raw.message, false, false);
				break;
			default:
				break;
		}
	}


}
