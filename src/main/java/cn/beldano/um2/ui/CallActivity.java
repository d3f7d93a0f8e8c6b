/*
 * Drives one voice call on screen, outgoing when the intent type is 4 or 6 and incoming when it is
 * 7, from setup through a one-time teardown. onCreate reads the peer id, name, number and type
 * from the intent, fills a missing peer id from the saved contacts, and sets the layout and alert
 * for the type. It then starts the call, sends a user query, or asks for part-user status by
 * number. The activity registers under the key "CallActivity" with several app-level listener maps
 * and turns most protocol callbacks into Message objects whose arg1 code a CallStateHandler acts
 * on. hangUp does the teardown once, guarded by the ended flag: it stops alerts and the remote
 * session, stores a call log, sends a call summary to the server and adds to running totals saved
 * in the "UM2config" preferences, using the byte counts gathered by onMessage and onSend.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.broadcast.CallStateBroadcast;
import cn.beldano.um2.broadcast.StateListener;
import cn.beldano.um2.data.CallLogDao;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.protocol.AudioListener;
import cn.beldano.um2.protocol.PartUserStatusListener;
import cn.beldano.um2.protocol.StatusListener;
import cn.beldano.um2.protocol.StatusNotifyListener;
import cn.beldano.um2.protocol.UserByTelListener;
import cn.beldano.um2.service.UMService;
import cn.beldano.um2.toolKits.ByteCodec;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.AvatarViewHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

/**
 * Implements six listener interfaces so one object receives call-state broadcasts and protocol
 * replies; every registration below uses the same key, "CallActivity".
 */
public class CallActivity extends Activity implements StateListener, StatusListener, AudioListener, PartUserStatusListener, StatusNotifyListener, UserByTelListener
{
    /** 结束通话按钮  */
    private Button refuseOrHangUpButton;
    /** 接听通话按钮  */
    Button answerButton;
    /** 转常规电话按钮  */
    Button changeToCommonButton;
    /** 静音按钮  */
    Button silenceButton;
    /** 结束通话按钮  */
    Button endOrHangupButton;
    
    /**
     * Wraps iconLayout; onCreate draws the contact name into it at size 48.
     */
    AvatarViewHolder iconAnimator;
    LinearLayout durationLayout;
    LinearLayout flowLayout;
    LinearLayout bottomLayout;
    FrameLayout iconLayout;
    private RelativeLayout interruptLayout;
    
    TextView titleView;    
    /** 呼叫名字  */
    private TextView nameView;
    /** 呼叫电话号码  */
    private TextView numberView;
    /** 时间  */
    TextView durationView;
    TextView flowView;
    /** P2P  */
    TextView ptopView;
    /** 多手机IP提示文字  */
    private TextView multiIpView;
    /** 信道质量  */
    ImageView qualityView;
    Handler handler;

    /** peerId--呼叫者的ID */
    private int peerId = 0;
    /** 呼叫者的名字 */
    private String contactName = "";
    /** 呼叫者的电话号码 */
    String phoneNumber = "";
    /** 呼叫的类型*/
    int callType = 0;
    /** 呼叫的开始时间*/
    private long startTime = 0;
    
    /**
     * Call time in milliseconds; every report and total uses durationMillis/1000, truncated, so
     * 65,900 ms counts as 65 seconds.
     */
    int durationMillis = 0;
    

    /** callTimer 管理计时器的变量 */
    CallTimerTask callTimer;
    
    String placeholderText = "";
    /** 是否结束标志 */
    private boolean ended = false;
    /** 挂断标志 */
    boolean hungUp = false;
    /** 是否取消 */
    boolean cancelled = false;
  
    /**
     * Set when the dialled number parses to the same value as peerId and a user query was sent;
     * onUserInfo starts the call only while it is set, and onPause clears it.
     */
    private boolean waitingReply;
    /**
     * Set by onMessage for type 5; the next hangUp clears it and skips audioCall.sendStop.
     */
    private boolean skipNextEnd;
    
    

    private long timeMark = 0;
    /** 通话总时长 */
    private long totalDuration = 0;
    /** 当前信息流 */
    long inFlow = 0;
    /**
     * Bytes added by onMessage types 6 and 9, while inFlow is fed by onSend; hangUp sums both for
     * the log and stats, then zeroes them.
     */
    long outFlow = 0;
    
    /**
     * When set, hangUp clears it and waits 2000 ms before sending stop.
     */
    boolean quitDelayed;
    /**
     * Gates the call-log insert in hangUp; onCreate sets it for incoming calls and hangUp clears
     * it after writing, so each set yields at most one log row.
     */
    boolean recordPending;
    
    /**
     * True only if onCreate disabled the keyguard and took the wake lock; onDestroy undoes both
     * only in that case.
     */
    private boolean keyguardDisabled = false;
    private KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;
    
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    
    /**
     * Set to 0 when calling out, 2 on an incoming call and -1 when hanging up.
     */
    int spreadState = -1;
    
    MyApp app;
    
    /**
     * Set in onCreate, put back in onResume if null, and cleared by hangUp and onDestroy.
     */
    public static CallActivity instance = null;
    
    /**
     * Ends the call; msgId is a string resource shown as a toast, or 0 for none. Only the first
     * call after creation does the teardown; later calls skip to the volume restore and clearing
     * instance. An exception during teardown logs an error and finishes the activity.
     */
    void hangUp(int msgId)
    {
    	Log.v("mylog", "CallAct quit");
    	
    	// Set before the ended check, so it is applied even on a repeated hangUp.
    	app.audioCall.sessionTag = "no";
    	
        try
        {
        	this.spreadState = -1;
        	// The notification is posted only when UMService and MainActivity.instance both exist,
        	// per showNotification.
        	showNotification(MainActivity.instance, "正在结束通话...", CallActivity.this.getString(R.string.um_is_running));
        	
        	MainActivity main = MainActivity.instance;
        	if(UMService.instance!=null && main!=null)
        	{
        		UMService.instance.clearCallNotification();
        	}
        	
            if (!ended)
            {
            	app.stopAlerts();
                // A type-5 message from onMessage set skipNextEnd; in that case no stop is sent
                // and the flag is consumed.
                if (skipNextEnd)
                {
                    skipNextEnd = false;
                }
                else
                {
                	
                	if(this.quitDelayed)
                	{
                		this.quitDelayed = false;
                		Thread.sleep(2000);
                	}
                	
                	
                	app.audioCall.sendStop();
                }
                if (msgId != 0)
                    ToastUtil.showShortToast(CallActivity.this, CallActivity.this.getString(msgId));
                hungUp = true;
                // A fresh handler is built here, and the quit message below (arg1 0, after 1000
                // ms) goes to it.
                this.initHandler();
                if (handler.hasMessages(888))
                    handler.removeMessages(888);
                // Hides every call action so no further answer or hang-up clicks reach the call.
                this.refuseOrHangUpButton.setVisibility(View.GONE);
                this.endOrHangupButton.setVisibility(View.GONE);
                answerButton.setVisibility(View.GONE);
                this.interruptLayout.setVisibility(View.GONE);
                

                CallLogDao dao = new CallLogDao(this);
                // flowType records the network: 1 for "mobile", 0 for "WIFI", and -1 otherwise,
                // including the no-network text from getNetworkType, in which case the bytes go
                // into no flowStats bucket.
                long flow = outFlow+inFlow;
                int flowType = -1;
                if (this.getNetworkType().equals("mobile"))
                {
                    app.flowStats.averageRate += flow;
                    app.flowStats.total += flow;
                    flowType = 1;
                }
                else if (this.getNetworkType().equals("WIFI"))
                {
                    app.flowStats.peakRate += flow;
                    app.flowStats.count += flow;
                    flowType = 0;
                }

                app.flowStats.timeout += durationMillis/1000;
                if (this.recordPending)
                {
                    // A number containing "*" is replaced by the peer id as text before logging,
                    // but only when a peer id is known.
                    if (this.phoneNumber.contains("*") && peerId > 0)
                        this.phoneNumber = peerId + "";
                    dao.open();
                    dao.insertCallLog(this.contactName, this.phoneNumber, this.callType, durationMillis/1000, this.startTime, flow, flowType);
                    dao.close();
                    recordPending = false;
                }
                // Direction flag for the report: callType 4 gives 1; 5, 6, 7 and any other value
                // give 0.
                int cl = 0;
                
                switch(this.callType)
                {
                	case 4:
                		cl = 1;
                		break;
                	case 5:
                	case 6:
                	case 7:
                		cl = 0;
                		break;
                }
                Logger.infoTagged("callactivity", "number" + this.phoneNumber);
                // 上报通话情况: 类型18, 本机umid, 呼出标志, 时长(秒), 号码长度, 号码
                try
                {
                	Log.i("Protocol", "==语音通讯结束后，通话情况发送到服务器==");
                	byte[] numberBytes = ByteCodec.encode(this.phoneNumber);
                	byte numberLength = (byte) numberBytes.length;
                	// Little-endian layout is 1 type byte, 4-byte umid, 1 flag byte, 4-byte
                	// seconds, 1 length byte, then the number bytes, so 11 bytes plus the number;
                	// an 11-byte encoded number gives a 22-byte packet. Nothing is flipped, so
                	// buffer.limit() equals the capacity.
                	ByteBuffer buffer = ByteBuffer.allocate(numberLength + 11);
                	buffer.order(ByteOrder.LITTLE_ENDIAN);
                	buffer.put((byte) 18);
                	buffer.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
                	buffer.put((byte) cl);
                	buffer.putInt(this.durationMillis/1000);
                	buffer.put(numberLength);
                	buffer.put(numberBytes);
                	ChatCore.getInstance().getConnection().send(buffer.array(), buffer.limit(), 2);
                }
                catch(Exception ex)
                {
                	// A failure to build or send is printed and the report dropped; the rest of
                	// the teardown still runs.
                	ex.printStackTrace();
                }
                // The last call's byte counts are kept in flowStats before the fields are zeroed.
                app.flowStats.rxBytes = this.inFlow;
                app.flowStats.txBytes = this.outFlow;
                this.inFlow = 0;
                this.outFlow = 0;
                app.totalCallDuration += durationMillis/1000;
                app.totalCallFlow += app.flowStats.txBytes + app.flowStats.rxBytes;
                // The running totals are written to "UM2config" with commit, which writes
                // synchronously, so they persist across restarts.
                SharedPreferences sp = this.getSharedPreferences("UM2config", 0);
                SharedPreferences.Editor e = sp.edit();
                e.putInt("totalCallDuration", app.totalCallDuration);
                e.putInt("totalCallFlow", app.totalCallFlow);
                e.commit();
                Message quitMsg = handler.obtainMessage();
                quitMsg.arg1 = 0;
                handler.sendMessageDelayed(quitMsg, 1000);
                // Cancels and drops callTimer so later code finds none.
                if (callTimer != null)
                {
                    callTimer.cancel();
                    callTimer = null;
                }
                // Set only after the whole teardown, so an exception part-way leaves ended false.
                ended = true;
                // While callType is still 7 at teardown, an empty name becomes the unknown_contact
                // text, and unless callNotifyMode is 1 the missed count rises and a notice shows
                // name:number.
                if (this.callType == 7)
                {
                    if (this.contactName == null || this.contactName.equals(""))
                        this.contactName = CallActivity.this.getString(R.string.unknown_contact);
                    
                    if (app.callNotifyMode != 1)
                    {
                    	app.missedCallNum++;
                        UMService.instance.showMissedNotification(this.contactName+":"+this.phoneNumber);
                        MainActivity.instance.startTask();
                        Logger.infoTagged("mylog","myApp.currentActivity->"+MyApp.currentActivity);
                    }
                }
            }
        }catch(Exception e)
        {
        	Log.e("call quit", "callactivity error");
        	this.finish();
        }
        
        
        
        // Runs even when ended was already set: if restoreVolume was raised, voice-call volume is
        // set through setVolumeLevel(true) and the flag cleared.
        if(app.restoreVolume)
        {
        	this.setVolumeLevel(app.restoreVolume);
        	  app.restoreVolume = false; 
        }
        
        instance = null;
    }

    /**
     * Posts through UMService with the app name as the second text; does nothing if the service or
     * the given activity is null.
     */
    void showNotification(Activity activity, String title, String string)
    {
    	if(UMService.instance==null)
    		return;
    	if(activity==null) return;
    	UMService.instance.showActivityNotification(activity,title,CallActivity.this.getString(R.string.app_name),string);
	}

	/**
	 * true sets voice-call volume to systemMax/4*3, dividing first, so a max of 7 gives 1*3 = 3
	 * and a max of 15 gives 3*3 = 9; false sets 0. Flag 0 shows no volume UI.
	 */
	void setVolumeLevel(boolean target)
    {
        AudioManager audioManager = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);
        int systemMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int systemCurrent = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        int level = 0;
        
        if(target)
        {
        	level = systemMax/4*3;
        }
        
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, level, 0);

        Log.e("VIOCE_CALL", "max : " + systemMax + " current : " + systemCurrent+" level:"+level);
    }

    /**
     * handler的init 方法 ,主要是创建一个handler的对象然后执行UI的交互
     */
    final void initHandler()
    {
    	Log.v("mylog","CallAct handlerInit");
        // Each call replaces the handler reference; messages already queued stay with the previous
        // handler.
        handler = new CallStateHandler(this);
    }

    /**
     * Returns SmsUtils' network type name, or the no_network text when it is null or empty; hangUp
     * compares the result exactly with "mobile" and "WIFI".
     */
    private String getNetworkType()
    {
        String type = SmsUtils.getNetworkType(this);
        if(type==null || type.length()==0 || type.equals(""))type=this.getString(R.string.no_network);
        return type;
    }
    

    /**
     * Call-state broadcast callback: ends the call with the call_end_prompt toast.
     */
    @Override
    public final void onChange()
    {
    	this.hangUp(R.string.call_end_prompt);
    }

    @Override
    public final void onStatusNotify(int umid, byte status)
    {
        // Posts arg1 12 only when the notice is for this call's peer, the peer id is non-zero and
        // status is 2; all other notices are ignored.
        if (umid == this.peerId)
        {
            if (umid != 0)
            {
                if (status == 2)
                {
                    if (this.handler == null)
                        this.initHandler();
                    Message m = this.handler.obtainMessage();
                    m.arg1 = 12;
                    m.sendToTarget();
                }
            }
        }
    }
    
    @Override
    public final void onStatus(int umid, byte status, byte status2, int id)
    {
    	Log.i("mylog","CallAct onreply"+umid+status+status2);
        if (status == 1)
        {
            int _peer = this.peerId;
        }
    }

    @Override
    public final void onMessage(int id, int msgType, int length)
    {
    	
        // Maps audio-call message types 2, 3, 4, 5, 6, 7 and 9 to a handler message with the same
        // arg1; other types are dropped, though a Message was already obtained.
        if (this.handler == null)
            this.initHandler();
        Message m = this.handler.obtainMessage();

        switch (msgType)
        {
            case 2:
                m.arg1 = 2;
                m.sendToTarget();
                break;
            case 3:
                m.arg1 = 3;
                m.sendToTarget();
                break;
            case 4:
                m.arg1 = 4;
                m.sendToTarget();
                break;
            case 5:
            	
            	// Type 5 also sets skipNextEnd, so the hangUp that follows sends no stop.
            	if(5==msgType) this.skipNextEnd = true;
                m.arg1 = 5;
                m.sendToTarget();
               
                break;
                
            case 7:
            {
            	 m.arg1 = 7;
                 m.sendToTarget();
                 Log.i("CallActivity","Defines.A_PrayBack");
            	break;
            }
            case 6:
            case 9:
                m.arg1 = msgType;
                m.sendToTarget();
                this.outFlow += length;
                break;
            default:
            	break;
        }
    }

    @Override
    public final void onUserInfo(int idType, ChoiceSetting info)
    {
        // idType 0 completes a pending outgoing call (type 6) once the reply has a non-zero index;
        // idType 1 posts arg1 13; other idType values do nothing.
        switch (idType)
        {
            case 0:
                if (this.callType == 6)
                {
                    if (info != null)
                    {
                        if (info.getIndex() != 0)
                        {
                            if (this.waitingReply)
                            {
                            	// The call starts with the index from the reply, not with peerId;
                            	// waitingReply is cleared so a repeated reply starts nothing.
                            	app.audioCall.startCall(info.getIndex());
                                this.waitingReply = false;
                            }
                        }
                    }
                }
                break;
            case 1:
                if (this.handler == null)
                    this.initHandler();
                Message m2 = this.handler.obtainMessage();
                m2.arg1 = 13;
                m2.sendToTarget();
                break;
        }
    }

    @Override
    public final void onTimeout()
    {
        // Posts arg1 15 to the current handler.
        Message m = this.handler.obtainMessage();
        m.arg1 = 15;
        m.sendToTarget();
    }

    @Override
    public final void onSend(int size)
    {
        // Each reported size adds to inFlow, which hangUp stores as rxBytes.
        this.inFlow += size;
    }
    
    /* 查询号码对应用户的结果:
     *  无信息时提示无此用户
     *  有信息时取出umid(必要时去掉86前缀再查),找到则发起呼叫,否则提示无此用户
     */

	@Override
	public void onPartUserStatus(int hasData, HashMap infoMap)
	{
        if (this.handler == null)
            this.initHandler();
        Message m = this.handler.obtainMessage();
        // hasData values other than 0 and 1 post nothing.
        if (hasData == 1)
        {
            m.arg1 = 13;
            m.sendToTarget();
        }
        else if (hasData == 0)
        {
        	 if (infoMap == null || infoMap.size() <= 0)
             {
                 Log.v("mylog", "CallAct handler send 13");
                 m.arg1 = 13;
                 m.sendToTarget();
             }
        	 else
        	 {
        		 // The map is keyed by the number string; a hit sets peerId from the entry's
        		 // index, otherwise peerId keeps its old value.
        		 if(infoMap.get(this.phoneNumber)!=null)
             	{
             		ChoiceSetting set = (ChoiceSetting) infoMap.get(phoneNumber);
             		peerId = set.getIndex();
             	}
             	
             	if(peerId==0)
             	{
             		// One country prefix is stripped and the lookup repeated: "+86123", "86123"
             		// and "0086123" all become "123"; only the first matching form is removed, and
             		// phoneNumber stays changed for the later log and report.
             		if(phoneNumber.indexOf("+86") == 0)
                     {
                         phoneNumber = phoneNumber.substring(3);
                     }
                     else if(phoneNumber.indexOf("86") == 0)
                     {
                         phoneNumber = phoneNumber.substring(2);
                     }
                     else if(phoneNumber.indexOf("0086") == 0)
                     {
                         phoneNumber = phoneNumber.substring(4);
                     }	
             		
             		 if(infoMap.get(this.phoneNumber)!=null)
                     {
                     	ChoiceSetting set = (ChoiceSetting) infoMap.get(phoneNumber);
                     	peerId = set.getIndex();
                     }
             	}
             	
             	// A resolved peer starts the call only for type 6; other types with a peer id do
             	// nothing here.
             	if(peerId!=0)
             	{
             	        switch (callType)
             	        {
             	            case 6:
             	                app.audioCall.startCall(peerId);
             	                break;
             	        }
             	     }
        		 else
        		 {
        			 m.arg1 = 13;
                     m.sendToTarget();
        		 }
        	 }    
        }
      	
	}
	
	/**
	 * Ends the call with the same prompt as the back key.
	 */
	public final void endCallByUser()
    {
        this.hangUp(R.string.call_end_prompt);
    }
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent e)
    {
        // Consumes every BACK key event, down and up alike, and calls hangUp for each; the ended
        // flag makes the repeat skip the teardown. Other keys take the default dispatch.
        boolean result = true;

        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
        	this.hangUp(R.string.call_end_prompt);
        }
        else
        	result = super.dispatchKeyEvent(e);

        return result;
    }
	
	@Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// app must be set first, since every listener map and call object below comes from it.
    	app = (MyApp) this.getApplication();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        app.audioCall.listeners.put("CallActivity", this);
        
        this.setContentView(R.layout.call1);
        
        CallActivity.instance = this;
        
        // Services and locks are fetched only if not already held; ACQUIRE_CAUSES_WAKEUP in the
        // wake lock flags makes acquiring it turn the screen on.
        if(keyguardManager==null)
        	keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
        if(keyguardLock==null)
        	keyguardLock = keyguardManager.newKeyguardLock("unLock");
        if(powerManager==null)
        	powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        if(wakeLock==null)
        	wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.ON_AFTER_RELEASE,"bright");

        this.iconLayout = (FrameLayout) findViewById(R.id.icon_layout);
       
        durationLayout = (LinearLayout) findViewById(R.id.duration_ctn_call);
        flowLayout = (LinearLayout) findViewById(R.id.flow_ctn_call);
        iconAnimator = new AvatarViewHolder(this.iconLayout);

        Intent intent = getIntent();
        // Missing extras give peer id 0 and type 6; name and number stay null when absent.
        peerId = intent.getIntExtra("umid", 0);
        contactName = intent.getStringExtra("name");
        phoneNumber = intent.getStringExtra("number");
        callType = intent.getIntExtra("type", 6);
        startTime = System.currentTimeMillis();
        app.partUserStatus.listeners.put("CallActivity", this);
        app.statusNotify.listeners.put("CallActivity", this);
        CallStateBroadcast.listeners.put("CallActivity", this);
        app.userByTel.listeners.put("CallActivity", this);
        // statusHandler is registered only here; onPause and onDestroy leave it in place.
        app.statusHandler.listeners.put("CallActivity", this);
        titleView = (TextView) findViewById(R.id.title_call);
        this.nameView = (TextView) findViewById(R.id.calling_tv_name);
        this.numberView = (TextView) findViewById(R.id.calling_tv_phonenum);
        this.durationView = (TextView) findViewById(R.id.duration_call);
        this.flowView = (TextView) findViewById(R.id.netFlow_call);
        this.qualityView = (ImageView) findViewById(R.id.netQuality_call);
        this.multiIpView = (TextView) findViewById(R.id.callmultiIp_textview);
       
        answerButton = (Button) findViewById(R.id.answer_call);
        this.refuseOrHangUpButton = (Button) findViewById(R.id.refuseOrHangUp_call);
        changeToCommonButton = (Button) findViewById(R.id.calling_change_to_common_btn);
        silenceButton = (Button) findViewById(R.id.calling_silence_btn);
        this.ptopView = (TextView) findViewById(R.id.ptop_call_textview);
        this.ptopView.setVisibility(View.VISIBLE);
        this.bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        this.endOrHangupButton = (Button) findViewById(R.id.calling_end_or_hangup_btn);
        this.interruptLayout = (RelativeLayout) findViewById(R.id.calling_relative_interrupt_call);
        
        // Calling oneself, where the peer id equals the signed-in contact's index or the number
        // contains its label: the busy toast shows and the call ends at once with no hangUp toast.
        if(this.peerId==ContactRegistry.getInstance().getCurrentContact().getIndex()
        		|| this.phoneNumber.indexOf(ContactRegistry.getInstance().getCurrentContact().getLabel())!=-1)
        {
        	ToastUtil.showShortToast(this,getString(R.string.opposite_is_busy_prompt));
        	this.nameView.setText(R.string.on_a_call);
        	this.hangUp(0);
        }
        else
        {
        	// With no peer id, the number is matched against the saved contact's three slots; each
        	// matching slot overwrites peerId and the name, so C wins over B and B over A.
        	if(peerId==0)
            {
            	Log.i("mylog","CallAct umid == 0");
            	DeviceProfile p = this.app.findContactByNumber(phoneNumber);
            	if(p!=null)
            	{
            	
            	if(p.getSlotA().getLabel().equals(phoneNumber))
            		{
            		peerId = p.getSlotA().getIndex();
            		this.contactName = p.getName();
            	
            		}
                if(p.getSlotB().getLabel().equals(phoneNumber))
                { 
                	peerId = p.getSlotB().getIndex();
                	this.contactName = p.getName();
          	      
                }
                if(p.getSlotC().getLabel().equals(phoneNumber)) 
                {
                	peerId = p.getSlotC().getIndex();
                	this.contactName = p.getName();
               	}
            	}

                // Still unresolved with no name: the number is shown as the name.
                if(peerId==0)
            	{
            		if(contactName==null || contactName.length()==0)
            		{
            			contactName = this.phoneNumber;
            		}
            	}
            	
            }
            
            // Types 4 and 6 show the connecting screen with only the end button and loop the call
            // tone; type 7 shows the answer and refuse buttons and loops the ring. Any other type
            // keeps the layout as inflated and plays nothing.
            switch (this.callType)
            {
                case 4:
                case 6:
                    this.titleView.setText(R.string.connecting);
                    bottomLayout.setVisibility(View.GONE);
                    this.endOrHangupButton.setVisibility(View.VISIBLE);
                    Log.i("mylog", "call pray "+peerId);
                    app.playAlert(R.raw.call,true,true);
                    if(this.callType==6)
                    {
                    	// Type 6 schedules CallRetryRunnable once after 60 s on a Handler for this
                    	// thread.
                    	Handler h = new Handler();
                    	h.postDelayed(new CallRetryRunnable(this), 60000);
                    }
                    this.showNotification(CallActivity.instance, "正在呼叫","正在呼叫");
                    this.spreadState = 0;
                    break;
                case 7:
                    this.titleView.setText(R.string.incoming_call);
                    this.recordPending = true;
                    this.endOrHangupButton.setVisibility(View.GONE);
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    app.playAlert(R.raw.ring,true,true);
                    // On a locked screen the keyguard is disabled and the wake lock taken,
                    // recorded in keyguardDisabled for onDestroy.
                    if(keyguardManager.inKeyguardRestrictedInputMode())
                    {
                    	keyguardLock.disableKeyguard();
                    	wakeLock.acquire();
                    	keyguardDisabled = true;
                    }
                    this.showNotification(CallActivity.instance, "收到来电","收到来电");
                    this.spreadState = 2;
                    break;
            }
        }        
        
        this.iconAnimator.setNameText(contactName,48.0F);
        this.nameView.setText(this.contactName);
        this.numberView.setText(this.phoneNumber);
        answerButton.setOnClickListener(new CallAnsweredClickListener(this));
        this.refuseOrHangUpButton.setOnClickListener(new CallEndClickListener(this));

        this.endOrHangupButton.setOnClickListener(new CallRejectClickListener(this));

        changeToCommonButton.setOnClickListener(new RedialClickListener(this));
        silenceButton.setOnClickListener(new MuteClickListener(this));
        
        if (this.handler == null)
            this.initHandler();
        super.onCreate(savedInstanceState);
        // A call to oneself has already been hung up above: nothing is looked up or started.
        if (this.ended)
            return;
        
        // No peer id: the server is asked by number and onPartUserStatus continues the call. With
        // a peer id, only type 6 starts anything here.
        if (this.peerId == 0)
        {
            Log.v("mylog", "CallAct queryPartUser");
            app.partUserStatus.queryPartUserStatus(this.phoneNumber);
        }
        else
        {
        	if(this.callType==6)
            {
            	long phonecode = 0;
                try
                {
                	phonecode=Long.valueOf(phoneNumber);
                }
            	catch(Exception exe)
            	{
            		exe.printStackTrace();
            	}
            	
            	// If the number parses to the peer id itself, a user query is sent and the call
            	// waits for onUserInfo; a number that fails to parse leaves phonecode 0, so the
            	// call starts directly with peerId.
            	if(phonecode==(long)peerId)
            	{
            		app.userByTel.sendUserQuery(peerId);
            		waitingReply = true;
            	}
            	else
            	{
            		app.audioCall.startCall(peerId);
            	}
            }
        }
    }

    /**
     * 退出时注销各协议及广播中的监听,释放屏幕锁和唤醒锁
     */
    @Override
    protected void onDestroy()
    {
    	CallActivity.instance = null;
    	
    	 app.audioCall.listeners.remove("CallActivity");
    	 app.partUserStatus.listeners.remove("CallActivity");
    	 app.statusNotify.listeners.remove("CallActivity");
    	 app.userByTel.listeners.remove("CallActivity");
    	 
    	 CallStateBroadcast.listeners.remove("CallActivity");
    	 
        // Queued 888 messages on the current handler are removed before the activity goes.
        if (this.handler != null && this.handler.hasMessages(888))
            this.handler.removeMessages(888);
        
        if(this.keyguardDisabled)
        {
        	this.keyguardLock.reenableKeyguard();
        	this.wakeLock.release();
        	keyguardLock = null;
        	wakeLock = null;
        }
        
        super.onDestroy();
    }

    /**
     * 界面暂停时注销各协议中的监听
     */
    @Override
    protected void onPause()
    {
    	super.onPause();
    	 // MainActivity.resumed is true while this screen is paused and false again in onResume.
    	 MainActivity.resumed = true;
    	if(app.analyticsMode==0)
    	{
    		com.c.a.a_2.a(this);
    	}
        // Clearing waitingReply means a user-info reply arriving after a pause starts no call.
        this.waitingReply = false;
        
        // Only four maps are cleared; CallStateBroadcast stays registered until onDestroy, so
        // onChange can still end the call while paused.
        app.audioCall.listeners.remove("CallActivity");
        app.partUserStatus.listeners.remove("CallActivity");
        app.statusNotify.listeners.remove("CallActivity");
        app.userByTel.listeners.remove("CallActivity");
        
        
    }

    /**
     * 界面恢复时重新注册各协议中的监听
     */
    @Override
    protected void onResume()
    {
    	Log.v("mylog", "CallAct onResume");
        super.onResume();
        if(app.analyticsMode==0)
        {
        	com.c.a.a_2.b(this);
        }
        
        // Marks this as the current activity and puts back instance if hangUp had cleared it.
        MyApp.currentActivity = this;
        MainActivity.resumed = false;
        
        if(CallActivity.instance==null)
        	CallActivity.instance = this;
        
        // Re-registers the four listeners that onPause removed.
        app.audioCall.listeners.put("CallActivity", this);
        app.partUserStatus.listeners.put("CallActivity", this);
        app.statusNotify.listeners.put("CallActivity", this);
        app.userByTel.listeners.put("CallActivity", this);
        
        // Repeats the self-call check from onCreate; after an earlier teardown, ended is set, so
        // hangUp here skips the teardown and only clears instance again.
        if(this.peerId==ContactRegistry.getInstance().getCurrentContact().getIndex()
        		|| this.phoneNumber.indexOf(ContactRegistry.getInstance().getCurrentContact().getLabel())!=-1)
        {
        	this.hangUp(0);
        }
    }

}
