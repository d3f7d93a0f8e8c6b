/*
 * Keeps the client's process-wide state in one Application object and wires it together. onCreate
 * publishes the object as the static instance and applies server overrides. It then opens the
 * databases and the "config" preferences, loads account settings from the "UM2config" preferences,
 * seeds the area table, rebuilds traffic counters and registers this object as listener on six
 * protocol handlers. Those handlers are fetched once from ChatCore by byte id at construction, and
 * their results come back through onLogin, onMessage, onActivate, onTempLogin, onCall and
 * onPersonalInfoBitmap, which update and save the activation fields and start status polling.
 * Other requests are built here as little-endian ByteBuffers that begin with a command byte and
 * the current user's index, and are sent over the ChatCore connection. Most static helpers and
 * callbacks reach state through instance, so onCreate must have run first.
 */
package cn.beldano.um2.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;

import cn.beldano.um2.R;
import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.EnterpriseInfoBean;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.data.enterprise.notice.ENoticeMsgBean;
import cn.beldano.um2.data.enterprise.notice.ENoticeStatusBean;
import cn.beldano.um2.data.store.AreaDao;
import cn.beldano.um2.protocol.AckProtocol;
import cn.beldano.um2.protocol.ActivateListener;
import cn.beldano.um2.protocol.ActivateProtocol;
import cn.beldano.um2.protocol.AudioCall;
import cn.beldano.um2.protocol.BalanceHandler;
import cn.beldano.um2.protocol.CallHandler;
import cn.beldano.um2.protocol.CallListener;
import cn.beldano.um2.protocol.ChatMessageProtocol;
import cn.beldano.um2.protocol.CodecType;
import cn.beldano.um2.protocol.CommandHandler;
import cn.beldano.um2.protocol.ContactBackupHandler;
import cn.beldano.um2.protocol.ContactChangeProtocol;
import cn.beldano.um2.protocol.ContactRestoreProtocol;
import cn.beldano.um2.protocol.ContactSyncProtocol;
import cn.beldano.um2.protocol.HeartbeatProtocol;
import cn.beldano.um2.protocol.IdRequestProtocol;
import cn.beldano.um2.protocol.LeafServerProtocol;
import cn.beldano.um2.protocol.LoginListener;
import cn.beldano.um2.protocol.LoginProtocol;
import cn.beldano.um2.protocol.MessageHandler;
import cn.beldano.um2.protocol.MessageHandler2;
import cn.beldano.um2.protocol.MessageListener;
import cn.beldano.um2.protocol.MessageProtocol;
import cn.beldano.um2.protocol.NotifyProtocol;
import cn.beldano.um2.protocol.OfflineCallProtocol;
import cn.beldano.um2.protocol.OfflineMessageProtocol;
import cn.beldano.um2.protocol.PartUserStatusProtocol;
import cn.beldano.um2.protocol.PersonalCardProtocol;
import cn.beldano.um2.protocol.PersonalInfoListener;
import cn.beldano.um2.protocol.PersonalInfoProtocol;
import cn.beldano.um2.protocol.PersonalInfoProtocol2;
import cn.beldano.um2.protocol.PlaceholderProtocol;
import cn.beldano.um2.protocol.QueryOtherIpProtocol;
import cn.beldano.um2.protocol.RechargeHandler;
import cn.beldano.um2.protocol.RecommendAppProtocol;
import cn.beldano.um2.protocol.RegisterHandler;
import cn.beldano.um2.protocol.RepairContactProtocol;
import cn.beldano.um2.protocol.ReservedProtocol;
import cn.beldano.um2.protocol.ResultNotifyProtocol;
import cn.beldano.um2.protocol.ServerMessageProtocol;
import cn.beldano.um2.protocol.ServerReplyProtocol;
import cn.beldano.um2.protocol.ServerStatusProtocol;
import cn.beldano.um2.protocol.StatusHandler;
import cn.beldano.um2.protocol.StatusNotifyProtocol;
import cn.beldano.um2.protocol.StatusNotifyProtocol2;
import cn.beldano.um2.protocol.TempLoginListener;
import cn.beldano.um2.protocol.TempLoginProtocol;
import cn.beldano.um2.protocol.UpdateInfoHandler;
import cn.beldano.um2.protocol.UserByTelProtocol;
import cn.beldano.um2.protocol.UserStatusProtocol;
import cn.beldano.um2.protocol.VerificationCodeHandler;
import cn.beldano.um2.protocol.VerificationCodeProtocol;
import cn.beldano.um2.protocol.circle.CircleAllKindsProtocol;
import cn.beldano.um2.protocol.circle.CircleApplyProtocol;
import cn.beldano.um2.protocol.circle.CircleCancelProtocol;
import cn.beldano.um2.protocol.circle.CircleListRequest;
import cn.beldano.um2.protocol.circle.CircleMemberRequest;
import cn.beldano.um2.protocol.circle.CircleMessageProtocol;
import cn.beldano.um2.protocol.circle.CircleQueryRequest;
import cn.beldano.um2.protocol.circle.CircleQuit;
import cn.beldano.um2.protocol.circle.CircleRename;
import cn.beldano.um2.protocol.circle.RepairCircleMemberProtocol;
import cn.beldano.um2.protocol.circle.SaveCircleProtocol;
import cn.beldano.um2.protocol.circle.ShakeProtocol;
import cn.beldano.um2.protocol.circle.StrangerCardRequest;
import cn.beldano.um2.callback.EnterpriseProtocolBus;
import cn.beldano.um2.protocol.enotice.ENoticeBusHandler;
import cn.beldano.um2.protocol.enotice.ENoticeSession;
import cn.beldano.um2.service.IconLoadListener;
import cn.beldano.um2.service.IconLoader;
import cn.beldano.um2.service.Listener;
import cn.beldano.um2.service.TransferService;
import cn.beldano.um2.service.UMService;
import cn.beldano.um2.toolKits.AppInitializer;
import cn.beldano.um2.toolKits.AudioPlayer;
import cn.beldano.um2.toolKits.BitmapUtils;
import cn.beldano.um2.toolKits.ContactObserver;
import cn.beldano.um2.toolKits.ContactSearch;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.PersonalInfoUtil;
import cn.beldano.um2.toolKits.SearchResult;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.SoundPlayer;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.CallActivity;
import cn.beldano.um2.ui.CreateMessageActivity_New1;
import cn.beldano.um2.ui.MessageDetailActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import net.tsz.afinal.FinalDb;

public class MyApp extends Application implements MessageListener, CallListener,
		PersonalInfoListener, LoginListener, TempLoginListener,
		ActivateListener {
	/**
	 * Assigned at the start of onCreate. Static methods such as resetState and getNetworkInfo, and
	 * the instance.appVersion read in sendVoIPRecharge, all go through it, so none of them may run
	 * before onCreate.
	 */
	public static MyApp instance;
	/**
	 * Opened by EnterpriseDB.getDB in onCreate. sendNotice saves its message and status rows here
	 * and reads staff rows from it.
	 */
	public static FinalDb database;
	public static Object globalLock = new Object();
	public static byte appFlag = 0x15;
	/**
	 * Context for the dialog in showRechargeDialog and the toast in useVoIPCall. It must point at
	 * a live Activity when those run, because an AlertDialog needs an Activity window to attach
	 * to.
	 */
	public static Activity currentActivity = null;
	public static String serverErrorMessage = "\u65e0\u6cd5\u8fde\u63a5\u81f3\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5";

	public long clearFlowTimestamp;
	public long internetContactEditTimestamp;
	public int totalCallDuration;
	public int totalCallFlow;
	public int serverContactCount;
	public int statusCode;
	/**
	 * Set in onCreate and again by ensureDefaultContact, which also uses it as the name of the
	 * default contact entry.
	 */
	public String appTitle;
	public Vibrator vibrator;
	public PowerManager.WakeLock wakeLock;
	public boolean appInBackground;
	public int retryCount;
	public int retryDelay;
	/**
	 * Created once, by the first sendMessage call, and scheduled every ten seconds. Later sends
	 * see it non-null and add no second monitor.
	 */
	public MessageMonitorTask messageMonitor;
	public String pendingNumber;
	/**
	 * Rows for an expression picker, each a map of image id, code and description, in drawable
	 * order. Built by loadExpressionTable.
	 */
	public ArrayList expressionList;
	/**
	 * Lookup from an expression code, such as "^wx^", to its drawable id. convertExpressions reads
	 * it for every caret pair it finds.
	 */
	public HashMap expressionImageMap;
	public EnterpriseInfoBean enterpriseInfo;
	/**
	 * The "config" preferences opened in onCreate, kept apart from "UM2config". They hold the
	 * location values and the address info, and clearPreferences leaves them untouched. The
	 * location getters and setters fail before onCreate.
	 */
	private SharedPreferences preferences;
	public String imsi;
	/**
	 * Display name of the current user. When it is empty at a successful login, onLogin asks the
	 * server for the user's profile.
	 */
	public String name;
	public boolean bellEnabled;
	public boolean vibrateEnabled;
	public boolean autoRunEnabled;
	public int speechMode;
	public boolean directlyDial;
	public int defaultWay;
	/**
	 * Loaded from isActivated. onMessage and onActivate set it true, as does onTempLogin when it
	 * receives a number, and each then writes it through saveActivationInfo.
	 */
	public boolean activated = false;
	public boolean showGuidePage;
	/**
	 * When this is exactly zero, useVoIPCall shows the recharge dialog instead of placing the
	 * call. It is persisted as VoIPBalance.
	 */
	public int voipBalance;
	public ContactSearch contactSearch;
	/**
	 * Built in onCreate from the "flow" preferences. saveFlowStats writes the same fields back
	 * under the keys onCreate reads.
	 */
	public NetworkStats flowStats;

	public boolean initialized = false;
	public boolean connected = false;
	public HashMap cache = new HashMap();
	public HashMap iconCache = new HashMap();
	public HashMap pendingMap = new HashMap();
	public HashMap idMap = new HashMap();
	public Set selectedIds = new HashSet();
	public boolean firstIn = true;
	/**
	 * Set true by a successful onActivate. While it is true, useVoIPCall refuses VoIP calls with a
	 * toast.
	 */
	public boolean foreigner = false;
	/**
	 * DeviceProfile entries. loadPhoneContacts replaces the list and ensureDefaultContact appends
	 * to it, while the find methods and initContactSearch scan it in order.
	 */
	public ArrayList contacts = new ArrayList();
	public int missedCallNum = 0;
	public int missedMessageNum = 0;
	public String countryCode = "";
	public String password = "";

	// Debug mode, used when testing
	public String[] ipAddresses = new String[] { "192.168.0.197",
			"192.168.0.197", "192.168.0.197" };

	/**
	 * onCreate overwrites these elements in place when um.server is set. Because hosts below
	 * refers to this same array, hosts sees the new values too.
	 */
	public String[] serverHosts = new String[] { "primary.service.example",
			"secondary.service.example", "tertiary.service.example" };
	public String[] hosts = serverHosts;
	public int serverPort = 4666;
	/**
	 * A separate array, filled from hosts when the object is constructed. onCreate writes each of
	 * its elements alongside serverHosts, and fileServers starts as this same array.
	 */
	public String[] serverAddresses = new String[] { hosts[0], hosts[1],
			hosts[2] };
	/**
	 * Copied from serverPort at construction. onCreate assigns both from um.server so the two stay
	 * equal.
	 */
	public int port = serverPort;
	/**
	 * Label of the default contact entry and its key in the ContactRegistry map, both set by
	 * ensureDefaultContact.
	 */
	public String noticeNumber = "012345678900";
	public String supportNumber = "13800000000";
	/**
	 * Any non-zero value makes loadConfig write a fixed test account into the preferences before
	 * reading them. The value 2 also makes onCreate skip AppInitializer.
	 */
	public int testMode = 0;
	public int loginState = 0;
	public int sdkVersion = Build.VERSION.SDK_INT;
	public String osRelease = Build.VERSION.RELEASE;
	public int lastSelected = -1;
	public String lastNumber = "";
	public String lastName = "";
	public String lastCode = "";
	/**
	 * Numbers that sendContactChanges reports as added, each with the contact's name when the
	 * number is found. removeNumbers below holds the numbers reported as removed.
	 */
	public ArrayList addNumbers = new ArrayList();
	public ArrayList removeNumbers = new ArrayList();
	public String appVersion = "3.2.0522";

	public int syncRetries = 0;
	public boolean syncing = false;
	public boolean contactsChanged = false;
	/**
	 * loadPhoneContacts holds this lock only while replacing the contacts list and while adding
	 * each entry. The other methods shown here read contacts without it.
	 */
	public Object contactsLock = new Object();
	public boolean contactsLoaded = false;
	public boolean loadingContacts = false;

	/**
	 * sendMessage and sendPersonalCard append each outgoing ChatMessage here while holding
	 * sendLock, together with their database writes.
	 */
	public ArrayList pendingSends = new ArrayList();
	public Object sendLock = new Object();
	public Map statusMap = new HashMap();
	/**
	 * Sequence number for outgoing chat and card messages. Each send reads the current value for
	 * both the stored message and the packet, then increments it after the send.
	 */
	public int sendSeq = 0;
	/**
	 * startStatusPolling schedules on this timer. The first sendMessage replaces it with a new
	 * Timer for the message monitor, so tasks scheduled earlier stay on the old one.
	 */
	public Timer timer = new Timer();
	public int pollCount = 0;
	public boolean rechargePending = false;
	public int retryTotal = 0;

	// When contacts changed, notify me
	private ContactObserver contactObserver = new ContactObserver();

	public SoundPlayer soundPlayer = new SoundPlayer();
	// Vibration pattern in milliseconds
	public long[] vibratePattern = new long[] { 1300, 300, 100, 300 };
	public ArrayList notifyList = new ArrayList();
	public boolean inCall = false;
	public boolean bindingInProgress = false;
	public String lastStatus = "";
	/**
	 * startStatusPolling schedules a new task only while this is false.
	 */
	public boolean polling = false;
	public int pollTick = 0;
	/**
	 * While true, syncContacts returns at once without starting another load.
	 */
	public boolean syncRunning = false;
	public boolean serverSynced = false;
	public boolean displayRecommend = true;
	public boolean displayFamiliar = true;
	public boolean displayAddressBook = true;
	public boolean displayConstantNum = true;
	public boolean pendingRefresh = false;
	public boolean pendingReload = false;
	// 2 = online, 1 = offline
	public int networkMode = 1;
	// 0 = page statistics are sent to the tracker
	public int analyticsMode = 0;
	public boolean enterpriseMode = false;
	public boolean enterpriseAdmin = false;
	public int addressIndex = 0;
	public int connectCount = 0;
	public int currentMessageUmid = 0;
	public ArrayList sendingFiles = new ArrayList();
	public HashMap uploadStatus = new HashMap();
	public HashMap downloadStatus = new HashMap();
	public HashMap uploadProgress = new HashMap();
	public HashMap downloadProgress = new HashMap();
	public ArrayList recentMessages = new ArrayList();
	public HashMap circleChatMap = new HashMap();
	// Update info from the server: -1 none yet, 0 up to date, 1 suggested, 2 forced
	public int updateCode = -1;
	public String updateTitle = "";
	public String updateLink = "";
	public String updateText = "";
	public int runMode = 0;
	public int logLevel = 0;
	public int notifyMode = 0;
	public int useLocalTime = 0;
	public boolean reactivated = false;
	public boolean autoEnter = false;
	public boolean restartPending = false;
	public int pendingLookupType = 0;
	public String pendingLookupName = "";
	public int versionType = 0;
	public boolean voipEnabled = false;
	public boolean canPay = false;
	public boolean silenced = false;
	public boolean restoreVolume = false;
	public boolean nameDefaulted = false;
	public boolean userStatusPending = false;
	public boolean friendStatusPending = false;
	public boolean allStatusLoaded = false;
	public boolean changedStatusLoaded = false;
	public boolean addNumbersReady = false;
	public boolean removeNumbersReady = false;
	public boolean leafServerReady = false;
	public boolean serverLoginDone = false;
	public boolean wasConnected = false;
	public String serverToken = "";
	public static byte platformType = 1;
	public String clientModel = Build.MODEL;
	public int pendingNotices = 0;
	public int currentPage = 0;
	public int channel = 0;
	public int accountType = 0;
	public int locationMode = 0;
	public int callNotifyMode = 0;
	public long lastSyncTime = 0;
	// The file (FTP) servers run beside the UM servers
	public String[] fileServers = serverAddresses;
	public int fileServiceSeed = 0;
	public String[] tokens = new String[0];
	public int role = 0;

	// Singleton protocol handlers
	public AudioCall audioCall = (AudioCall) ChatCore.getInstance().getHandler(
			(byte) 5);
	/**
	 * Each handler is fetched once, when MyApp is constructed, by its byte id and cast to its
	 * class. An id that maps to another class throws ClassCastException during construction.
	 * Several messages built by hand below start with the same byte values as ids used here (29,
	 * 40, 41, 43 and 89).
	 */
	public ServerReplyProtocol serverReply = (ServerReplyProtocol) ChatCore
			.getInstance().getHandler((byte) 16);
	public LeafServerProtocol leafServer = (LeafServerProtocol) ChatCore
			.getInstance().getHandler((byte) 102);
	public HeartbeatProtocol heartbeat = (HeartbeatProtocol) ChatCore
			.getInstance().getHandler((byte) 3);
	public LoginProtocol login = (LoginProtocol) ChatCore.getInstance()
			.getHandler((byte) 8);
	public MessageProtocol message = (MessageProtocol) ChatCore.getInstance()
			.getHandler((byte) 14);
	public UserStatusProtocol userStatus = (UserStatusProtocol) ChatCore
			.getInstance().getHandler((byte) 11);
	public ServerStatusProtocol serverStatus = (ServerStatusProtocol) ChatCore
			.getInstance().getHandler((byte) 2);
	public QueryOtherIpProtocol queryOtherIp = (QueryOtherIpProtocol) ChatCore
			.getInstance().getHandler((byte) 6);
	public PartUserStatusProtocol partUserStatus = (PartUserStatusProtocol) ChatCore
			.getInstance().getHandler((byte) 12);
	public UserByTelProtocol userByTel = (UserByTelProtocol) ChatCore
			.getInstance().getHandler((byte) 13);
	public ServerMessageProtocol serverMessage = (ServerMessageProtocol) ChatCore
			.getInstance().getHandler((byte) 1);
	public StatusHandler statusHandler = (StatusHandler) ChatCore.getInstance()
			.getHandler((byte) 15);
	public NotifyProtocol notify = (NotifyProtocol) ChatCore.getInstance()
			.getHandler((byte) 18);
	public ContactChangeProtocol contactChange = (ContactChangeProtocol) ChatCore
			.getInstance().getHandler((byte) 10);
	public StatusNotifyProtocol statusNotify = (StatusNotifyProtocol) ChatCore
			.getInstance().getHandler((byte) 19);
	public MessageHandler messageHandler = (MessageHandler) ChatCore
			.getInstance().getHandler((byte) 7);
	public ChatMessageProtocol chatMessage = (ChatMessageProtocol) ChatCore
			.getInstance().getHandler((byte) 22);
	public ActivateProtocol activate = (ActivateProtocol) ChatCore
			.getInstance().getHandler((byte) 26);
	public TempLoginProtocol tempLogin = (TempLoginProtocol) ChatCore
			.getInstance().getHandler((byte) 9);
	public ReservedProtocol reserved = (ReservedProtocol) ChatCore
			.getInstance().getHandler((byte) 29);
	public UpdateInfoHandler updateInfo = (UpdateInfoHandler) ChatCore
			.getInstance().getHandler((byte) 30);
	public RechargeHandler recharge = (RechargeHandler) ChatCore.getInstance()
			.getHandler((byte) 41);
	public BalanceHandler balance = (BalanceHandler) ChatCore.getInstance()
			.getHandler((byte) 43);
	public CallHandler call = (CallHandler) ChatCore.getInstance().getHandler(
			(byte) 40);
	public RegisterHandler register = (RegisterHandler) ChatCore.getInstance()
			.getHandler((byte) 42);
	public AckProtocol ack = (AckProtocol) ChatCore.getInstance().getHandler(
			(byte) 25);
	public StatusNotifyProtocol2 statusNotify2 = (StatusNotifyProtocol2) ChatCore
			.getInstance().getHandler((byte) 28);
	public OfflineMessageProtocol offlineMessage = (OfflineMessageProtocol) ChatCore
			.getInstance().getHandler((byte) 34);
	public IdRequestProtocol idRequest = (IdRequestProtocol) ChatCore
			.getInstance().getHandler((byte) 35);
	public MessageHandler2 messageHandler2 = (MessageHandler2) ChatCore
			.getInstance().getHandler((byte) 38);
	public OfflineCallProtocol offlineCall = (OfflineCallProtocol) ChatCore
			.getInstance().getHandler((byte) 37);
	public CommandHandler command = (CommandHandler) ChatCore.getInstance()
			.getHandler((byte) 31);
	public ResultNotifyProtocol resultNotify = (ResultNotifyProtocol) ChatCore
			.getInstance().getHandler((byte) 39);
	public RecommendAppProtocol recommendApp = (RecommendAppProtocol) ChatCore
			.getInstance().getHandler((byte) 50);
	public PlaceholderProtocol placeholder = (PlaceholderProtocol) ChatCore
			.getInstance().getHandler((byte) 51);
	public ContactBackupHandler contactBackup = (ContactBackupHandler) ChatCore
			.getInstance().getHandler((byte) 60);
	public ContactRestoreProtocol contactRestore = (ContactRestoreProtocol) ChatCore
			.getInstance().getHandler((byte) 61);
	public RepairContactProtocol repairContact = (RepairContactProtocol) ChatCore
			.getInstance().getHandler((byte) 63);
	public VerificationCodeProtocol verificationCode = (VerificationCodeProtocol) ChatCore
			.getInstance().getHandler((byte) 52);
	public VerificationCodeHandler verificationCodeHandler = (VerificationCodeHandler) ChatCore
			.getInstance().getHandler((byte) 53);
	public ContactSyncProtocol contactSync = (ContactSyncProtocol) ChatCore
			.getInstance().getHandler((byte) 64);
	public PersonalInfoProtocol personalInfo = (PersonalInfoProtocol) ChatCore
			.getInstance().getHandler((byte) 81);
	public PersonalInfoProtocol2 personalInfo2 = (PersonalInfoProtocol2) ChatCore
			.getInstance().getHandler((byte) 82);
	public PersonalCardProtocol personalCard = (PersonalCardProtocol) ChatCore
			.getInstance().getHandler((byte) 83);
	public SaveCircleProtocol saveCircle = (SaveCircleProtocol) ChatCore
			.getInstance().getHandler((byte) 91);
	public CircleListRequest circleList = (CircleListRequest) ChatCore
			.getInstance().getHandler((byte) 93);
	public RepairCircleMemberProtocol repairCircleMember = (RepairCircleMemberProtocol) ChatCore
			.getInstance().getHandler((byte) 92);
	public CircleMemberRequest circleMember = (CircleMemberRequest) ChatCore
			.getInstance().getHandler((byte) 94);
	public CircleQueryRequest circleQuery = (CircleQueryRequest) ChatCore
			.getInstance().getHandler((byte) 95);
	public CircleQuit circleQuit = (CircleQuit) ChatCore.getInstance()
			.getHandler((byte) 96);
	public CircleApplyProtocol circleApply = (CircleApplyProtocol) ChatCore
			.getInstance().getHandler((byte) 98);
	public CircleMessageProtocol circleMessage = (CircleMessageProtocol) ChatCore
			.getInstance().getHandler((byte) 97);
	public CircleRename circleRename = (CircleRename) ChatCore
			.getInstance().getHandler((byte) 99);
	public StrangerCardRequest strangerCard = (StrangerCardRequest) ChatCore
			.getInstance().getHandler((byte) 100);
	public CircleAllKindsProtocol circleAllKinds = (CircleAllKindsProtocol) ChatCore
			.getInstance().getHandler((byte) 32);
	public ShakeProtocol shake = (ShakeProtocol) ChatCore.getInstance()
			.getHandler((byte) 84);
	public CircleCancelProtocol circleCancel = (CircleCancelProtocol) ChatCore
			.getInstance().getHandler((byte) 112);
	public EnterpriseProtocolBus enterpriseBus = (EnterpriseProtocolBus) ChatCore
			.getInstance().getHandler((byte) 87);
	public ENoticeBusHandler eNoticeBus = (ENoticeBusHandler) ChatCore
			.getInstance().getHandler((byte) 89);

	public com.baidu.location.e locationClient = null;
	/**
	 * Built with this app and handed to the location client during onCreate.
	 */
	public LocationUpdater locationListener = new LocationUpdater(this);
	/**
	 * Double.MIN_VALUE is the smallest positive double, not the most negative one. setLatitude,
	 * setLongitude and setAltitude treat exactly this value as "no reading".
	 */
	double coordinateNull = Double.MIN_VALUE;
	private boolean callingFlag = false;
	/**
	 * Created by useVoIPCall for each VoIP call. onCall posts to it without a null check, so a
	 * call result may only arrive after useVoIPCall has run.
	 */
	Handler callResultHandler = null;
	/**
	 * Shared icon loader. onPersonalInfoBitmap fills its bitmapCache and calls each of its
	 * listeners.
	 */
	public IconLoader iconLoader = IconLoader.getInstance();
	public TransferService transferService = new TransferService();

	// Builds the search index from the loaded contacts
	void initContactSearch() {
		// Each call starts a fresh index, so entries from an earlier build are dropped.
		contactSearch = new ContactSearch(0);
		for (int i = 0; i < contacts.size(); i++) {
			// Every contact is indexed under its own name, the label of slot D, and the labels of
			// slots A, B and C when they are present. The hit carries the DeviceProfile itself as
			// value. Slot D is read without a check, so every contact in the list needs one;
			// loadPhoneContacts and ensureDefaultContact always set it.
			DeviceProfile contact = (DeviceProfile) contacts.get(i);
			SearchResult entry = new SearchResult(contactSearch);
			entry.id = contact.getVersion();
			entry.names.add(contact.getName());
			entry.names.add(contact.getSlotD().getLabel());
			// Slot A is skipped when its label equals slot D's. loadPhoneContacts puts the same
			// setting in both slots, so for contacts read from the phone the first number is
			// indexed only once.
			if (contact.getSlotA() != null
					&& contact.getSlotA().getLabel().length() > 0
					&& !contact.getSlotD().getLabel()
							.equals(contact.getSlotA().getLabel())) {
				entry.names.add(contact.getSlotA().getLabel());
			}
			if (contact.getSlotB() != null
					&& contact.getSlotB().getLabel().length() > 0) {
				Logger.debug("initContactSearch user.umer2().key():"
						+ contact.getSlotB().getLabel());
				entry.names.add(contact.getSlotB().getLabel());
			}
			if (contact.getSlotC() != null
					&& contact.getSlotC().getLabel().length() > 0) {
				Logger.debug("initContactSearch user.umer3().key():"
						+ contact.getSlotC().getLabel());
				entry.names.add(contact.getSlotC().getLabel());
			}
			entry.value = contact;
			// An encoding failure is only printed, and the loop moves on to the next contact.
			try {
				contactSearch.addContact(entry);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a three-button dialog on currentActivity showing the given string resource. The
	 * positive button hands the call record to CallDialClickListener, the neutral button is
	 * handled by CannotUsePromptListener, and the negative button only dismisses.
	 */
	void showRechargeDialog(CallRecord callRecord, int stringId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
		builder.setTitle(R.string.prompt);
		builder.setMessage(stringId);
		builder.setPositiveButton(R.string.call,
				new CallDialClickListener(this, callRecord));
		builder.setNeutralButton(R.string.voip_recharge,
				new CannotUsePromptListener(this));
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * Writes the bitmap to <external storage>/umcall/um_header/um_<vaule>.db; for example, vaule
	 * "1234" gives um_1234.db. loadHeaderIcon reads the same path. When storage is missing or
	 * either directory cannot be made, nothing is written and nothing is reported.
	 */
	public static void saveHeaderIcon(String vaule, Bitmap bmp) {
		if (SmsUtils.isSdCardAvailable()) {
			Logger.info("sdcard is ok");
			File path = new File(Environment.getExternalStorageDirectory()
					+ "/umcall");
			// Each directory is created one level at a time, because ensureDirectory uses mkdir,
			// which does not create missing parents.
			if (ensureDirectory(path)) {
				File headerPath = new File(path.getPath() + "/um_header");
				Logger.info("umcall dir is ok");
				if (ensureDirectory(headerPath)) {
					Logger.info("um_header dir is ok");
					String fileFullName = "um_" + vaule + ".db";
					File file = new File(headerPath.getPath() + "/" + fileFullName);
					BitmapUtils.saveBitmap(file, bmp, 30);
					Logger.info("save pic is ok");
				}
			}
		}
	}

	/**
	 * True when the path is already a directory or mkdir creates it. A plain file at that path
	 * makes mkdir fail, so the result is false.
	 */
	private static boolean ensureDirectory(File path) {
		return path.exists() && path.isDirectory() || path.mkdir();
	}

	// Sends the added and removed numbers to the server
	public void sendContactChanges() {
		String log = "\u53d1\u9001\u66f4\u6539\u7684\u6570\u636e\u5230\u670d\u52a1\u5668===addNumbers.size()"
				+ addNumbers.size() + "\n===removeNumbers.size()"
				+ removeNumbers.size() + "==\n";
		System.out.println(log);
		// The add list is sent as "number;name" pairs joined by ':'. The name is filled in only
		// when findContactByNumber finds the number. For example, ["111","222"] with 111 saved as
		// Tom gives "111;Tom:222;".
		if (addNumbers.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < addNumbers.size(); i++) {
				buffer.append((String) addNumbers.get(i));
				buffer.append(";");
				if (findContactByNumber((String) addNumbers.get(i)) != null) {
					buffer.append(findContactByNumber((String) addNumbers.get(i))
							.getName());
				}
				if (i != addNumbers.size() - 1) {
					buffer.append(":");
				}
			}
			Log.i("mylog", "getUserStatus sendadd====" + buffer.toString());
			contactChange.sendChange(0, buffer.toString());
			contactsChanged = false;
		}
		// The remove list carries numbers only: ["111","222"] becomes "111:222". It goes out with
		// 1 as the first argument, while the add list goes out with 0. The lists themselves are
		// not emptied here.
		if (removeNumbers.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < removeNumbers.size(); i++) {
				buffer.append((String) removeNumbers.get(i));
				if (i != removeNumbers.size() - 1) {
					buffer.append(":");
				}
			}
			Log.i("mylog", "getUserStatus sendremove===" + buffer.toString());
			contactChange.sendChange(1, buffer.toString());
			contactsChanged = false;
		}
	}

	/**
	 * All UM2config keys are erased and committed first. isShowGuidePage is then written as false,
	 * so the next loadConfig reads false instead of its default true. A null context does nothing.
	 */
	public static void clearPreferences(Context context) {
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"UM2config", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.clear();
			editor.commit();

			editor.putBoolean("isShowGuidePage", false);
			editor.commit();
		}
	}

	// Forgets the account: the saved settings and the activation state in memory.
	public static void resetState(Context context) {
		clearPreferences(context);
		// Fields not reset here, such as imsi, countryCode and the current contact in
		// ContactRegistry, keep their in-memory values until loadConfig reloads them from the
		// now-empty preferences.
		instance.activated = false;
		instance.reactivated = false;
		instance.name = "";
		instance.password = "";
		instance.networkMode = 1;
	}

	/**
	 * Returns null when external storage is unavailable, when either directory or the file is
	 * missing, or when BitmapFactory cannot decode the file.
	 */
	public static Bitmap loadHeaderIcon(String phoneNum) {
		Bitmap bm = null;
		if (SmsUtils.isSdCardAvailable()) {
			File path = new File(Environment.getExternalStorageDirectory()
					+ "/umcall");
			if (path.isDirectory() && path.exists()) {
				path = new File(path.getPath() + "/um_header");
				if (path.isDirectory() && path.exists()) {
					String fullFileName = "um_" + phoneNum + ".db";
					File file = new File(path.getPath() + "/" + fullFileName);

					if (file.exists()) {
						bm = BitmapFactory.decodeFile(file.getPath());
					}
				}
			}
		}
		return bm;
	}

	/**
	 * Stores only the activation subset: phoneNum and UMid from the current contact, IMSI,
	 * isActivated and countryCode. The callers set those fields first and then call this. The
	 * context is only checked for null, and the writing goes through this application's own
	 * preferences.
	 */
	private void saveActivationInfo(Context context) {
		if (context != null) {
			SharedPreferences.Editor editor = getSharedPreferences(
					"UM2config", Context.MODE_PRIVATE).edit();
			editor.putString("phoneNum", ContactRegistry.getInstance()
					.getCurrentContact().getLabel());
			editor.putInt("UMid", ContactRegistry.getInstance()
					.getCurrentContact().getIndex());
			editor.putString("IMSI", imsi);
			editor.putBoolean("isActivated", activated);
			editor.putString("countryCode", countryCode);
			editor.commit();
		}
	}

	/**
	 * Returns the name from SmsUtils, or the no_network string when that name is null or empty.
	 */
	public static String getNetworkInfo() {
		String mac = SmsUtils.getNetworkName(instance);
		if (mac == null || mac.length() == 0 || mac.equals(""))
			return instance.getString(R.string.no_network);
		else
			return mac;
	}

	private void startStatusPolling() {
		Log.i("mylog", "getUserStatus" + polling
				+ "\u83b7\u53d6\u6240\u6709\u8054\u7cfb\u4eba\u7684\u72b6\u6001==================");
		// The first query runs five seconds after scheduling and then every fifteen seconds at a
		// fixed rate. Each call made while polling is false adds another task to the timer.
		if (!polling) {
			pollTick = 0;
			timer.scheduleAtFixedRate(new StatusQueryTask(this), 5000, 15000);
		}
	}

	// Replaces expression codes such as ^wx^ with their images
	public SpannableStringBuilder convertExpressions(String text, int size) {
		// Walks the text from caret to caret. Text before a caret is copied as it is. A caret pair
		// whose code is in expressionImageMap becomes an ImageSpan over that code. For an unknown
		// pair, the text up to the closing caret is copied and that caret is kept as a possible
		// opener. A lone caret and everything after it is copied unchanged.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (text != null) {
			int length = text.length();
			int position = 0;
			// position counts characters of the original text already consumed, while text holds
			// only the part not yet consumed. Every branch increases position by exactly what it
			// removes from text, so the loop ends once the whole input is used. Example: "a^b^wx^"
			// appends "a^b", reuses the caret before "wx", then adds the "^wx^" image, and
			// position reaches 7.
			while (position < length) {
				int start = text.indexOf("^");
				if (start == -1) {
					builder.append(text);
					break;
				}
				int end = text.indexOf("^", start + 1);
				if (start > 0) {
					position += start;
					builder.append(text.substring(0, start));
				}
				if (end == -1) {
					builder.append(text.substring(start));
					break;
				}
				String code = text.substring(start, end + 1);
				// The table is loaded on demand when it has not been built yet. onCreate already
				// builds it, so this normally finds it in place.
				if (instance.expressionList == null) {
					instance.loadExpressionTable();
				}
				Integer imageId = (Integer) expressionImageMap.get(code);
				if (imageId != null) {
					Drawable drawable = getResources().getDrawable(
							imageId.intValue());
					// The size is taken as dp and converted to pixels. If the conversion gives
					// zero or less, the raw size is used as pixels instead.
					int pixels = ToastUtil.dpToPx(getApplicationContext(),
							(float) size);
					if (pixels > 0) {
						drawable.setBounds(0, 0, pixels, pixels);
					} else {
						drawable.setBounds(0, 0, size, size);
					}
					// The span covers the code text itself, so copying the text yields the code
					// while the view draws the image. Exclusive-exclusive bounds keep characters
					// typed at either edge out of the span.
					SpannableString span = new SpannableString(code);
					span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0,
							code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.append(span);
					// Example: for "hi^wx^!", start is 2 and end is 5. "hi" is appended, position
					// becomes 2 + 4 = 6, and text becomes "!", which the next pass appends whole.
					position = end - start + 1 + position;
					text = text.substring(end + 1);
					continue;
				}
				position = end - start + position;
				builder.append(text.substring(start, end));
				text = text.substring(end);
			}
		}
		return builder;
	}

	public void sendNetCheck(byte typeCode) {
		// The packet is 6 bytes: command 29, the current user's index as a little-endian int, then
		// typeCode. The buffer is never flipped, but it is filled exactly, so limit() stays at the
		// full capacity of 6.
		ByteBuffer buffer = ByteBuffer.allocate(6);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.put((byte) 29);
		buffer.putInt(ContactRegistry.getInstance().getCurrentContact()
				.getIndex());
		buffer.put(typeCode);
		Log.i("mylog", String.valueOf(typeCode) + "netChecker \u53d1\u9001"
				+ buffer.limit());
		ChatCore.getInstance().getConnection().send(buffer.array(), buffer.limit());
	}

	public void sendVoIPRecharge(byte chargeType, String contactNo,
			String contactName, int umid) {
		// The user's index is sent twice: once as a raw int in the header, and once as decimal
		// text with a length prefix.
		String umidText = String.valueOf(ContactRegistry.getInstance()
				.getCurrentContact().getIndex());
		// The fixed bytes are command 1, umid 4, a constant 1, a length 1, chargeType 1, the umid
		// int 4, then three length bytes of 1 each, which makes 15. Every length prefix is the
		// UTF-8 byte count of its payload.
		Charset utf8 = Charset.forName("UTF-8");
		byte[] umidBytes = umidText.getBytes(utf8);
		byte[] contactNoBytes = contactNo.getBytes(utf8);
		byte[] contactNameBytes = contactName.getBytes(utf8);
		byte[] versionBytes = instance.appVersion.getBytes(utf8);
		// Example: index 123456 gives the 6-byte text "123456". With an 11-digit contactNo, a
		// 5-byte name and the 8-byte appVersion, the buffer is 6 + 15 + 11 + 5 + 8 = 45 bytes.
		ByteBuffer buffer = ByteBuffer.allocate(umidBytes.length + 15
				+ contactNoBytes.length + contactNameBytes.length
				+ versionBytes.length);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.put((byte) 41);
		buffer.putInt(ContactRegistry.getInstance().getCurrentContact()
				.getIndex());
		buffer.put((byte) 22);
		// Each length prefix is one byte, so every string here must stay under 128 bytes to
		// keep its prefix positive.
		buffer.put((byte) umidBytes.length);
		buffer.put(umidBytes);
		buffer.put(chargeType);
		// umid here is the caller's argument, written raw after chargeType. It is separate from
		// the sender's index in the header.
		buffer.putInt(umid);
		buffer.put((byte) contactNoBytes.length);
		buffer.put(contactNoBytes);
		buffer.put((byte) contactNameBytes.length);
		buffer.put(contactNameBytes);
		buffer.put((byte) versionBytes.length);
		buffer.put(versionBytes);
		// Every byte is written, so flip sets limit to the full 45-byte example size and position
		// back to 0. send then takes exactly the filled part of the array.
		buffer.flip();
		Log.i("mylog", "VoIPRecharge \u53d1\u9001" + buffer.limit());
		ChatCore.getInstance().getConnection()
				.send(buffer.array(), buffer.limit());
	}

	public void setLatitude(double latitude) {
		SharedPreferences.Editor editor = preferences.edit();
		// Zero and the coordinateNull sentinel are not stored, so the previous value stays. The
		// value is kept as a float of about seven significant digits, so a longitude such as
		// 116.407396 comes back accurate only to a few millionths of a degree.
		if (latitude != coordinateNull && latitude != 0)
			editor.putFloat("latitude", (float) latitude);
		editor.commit();
	}

	/**
	 * A result of 0 marks the current contact with mode 0, starts status polling, sets the
	 * service's network mode to 1, and requests the user's profile if no name is known yet. Any
	 * other result is ignored. UMService.instance must already exist.
	 */
	@Override
	public void onLogin(int result) {
		Logger.infoTagged("mylog", "myApp getLoginResult" + result);
		if (result == 0) {
			ContactRegistry.getInstance().getCurrentContact().setMode(0);
			startStatusPolling();
			UMService.instance.setNetworkMode(1);
			if (name.length() == 0) {
				personalInfo.sendPersonalInfoRequest(0, 0);
			}
		}
	}

	/**
	 * On success, the bitmap is written to storage and cached under the decimal index before
	 * listeners are told. Each registered listener is then reset so it can pick the new bitmap up
	 * from the cache. A listener's onReset must not add or remove listeners, since the loop is
	 * still iterating their key set.
	 */
	@Override
	public void onPersonalInfoBitmap(int umid, int result, Bitmap bitmap) {
		if (result == 0 && bitmap != null) {
			Logger.infoTagged("IconLoader", "IconLoader reponse:" + umid);
			saveHeaderIcon(String.valueOf(umid), bitmap);
			iconLoader.bitmapCache.put(String.valueOf(umid), bitmap);
			for (String key : (Set<String>) iconLoader.listeners.keySet()) {
				Logger.infoTagged("IconLoader", "IconLoader callback:" + key);
				((Listener) iconLoader.listeners.get(key)).onReset();
			}
		}
	}

	/**
	 * Profile results are not acted on here; only the bitmap callback above does any work.
	 */
	@Override
	public void onPersonalInfo(int umid, int result, ContactInfo info) {
	}

	/**
	 * Formats toinfo into the card text. If that text is empty, a short toast is shown and nothing
	 * is stored or sent. Otherwise the card is queued and saved under sendLock and then sent
	 * through the personalCard handler with the current sendSeq, which is incremented afterwards.
	 */
	public void sendPersonalCard(int toumid, ContactInfo toinfo,
			String toNumber, String toName) {
		Logger.debug("sendPersonalCardMessage toumid:" + toumid + " name:" + toName
				+ " messagetype:" + 0 + " number:" + toNumber);
		Long time = System.currentTimeMillis();

		String content = PersonalInfoUtil.formatPersonalInfo(toinfo, this);
		if (content == null || content.length() == 0) {
			ToastUtil.showShortToast(instance,
					"\u53d1\u9001\u7684\u540d\u7247\u5185\u5bb9\u4e3a\u7a7a\uff0c\u53d1\u9001\u7ec8\u6b62");
			return;
		}
		ChatMessage personalCardMessage = new ChatMessage(toumid, sendSeq,
				content, time, toNumber);
		personalCardMessage.markPersonalCard();
		synchronized (instance.sendLock) {

			pendingSends.add(personalCardMessage);
			MessageDao messageDao = new MessageDao(this);
			messageDao.open();
			// The summary row uses the card text before its first ':' plus a fixed suffix. The
			// detail row is saved with type 2002, where sendMessage uses 6.
			messageDao.saveMessageByUmid(toName, toNumber,
					content.split(":")[0] + "\u7684\u540d\u7247", time, 0,
					toumid, true);
			messageDao.close();
			MessageDetailDao messageDetailDao = new MessageDetailDao(this);
			messageDetailDao.open();
			messageDetailDao.saveDetail(2002, content, time, toNumber, 0);
			messageDetailDao.close();
		}

		personalCard.sendPersonalCard(toumid, 0, sendSeq, toinfo.getName(),
				content, 0);
		sendSeq++;
	}

	/**
	 * Acts only on result 0, and only while the account is not yet activated or a binding is in
	 * progress. The new index is compared with the current one before it is overwritten, since
	 * after the update they would always be equal and UmidChangeTask would never start. The state
	 * is then saved, a login is sent, and a notification is shown.
	 */
	@Override
	public void onMessage(int result, String tel, int umid) {
		Log.v("mylog", "myApp getSMSReply " + result + tel + firstIn);
		if (result == 0 && (!instance.activated || instance.bindingInProgress)) {
			if (ContactRegistry.getInstance().getCurrentContact().getIndex() != umid) {
				new UmidChangeTask(this).execute(new Boolean[0]);
			}
			ContactRegistry.getInstance().getCurrentContact().setIndex(umid);
			ContactRegistry.getInstance().getCurrentContact().setLabel(tel);
			activated = true;
			imsi = SmsUtils.getImsi(this);
			saveActivationInfo(this);
			login.sendLoginRequest(true);
			// The /umid/ and /tel/ placeholders in binding_succ are replaced through regex
			// replaceAll, so a '$' or '\' in tel would be read as replacement syntax.
			String text = getString(R.string.binding_succ)
					.replaceAll("/umid/", Integer.toString(umid))
					.replaceAll("/tel/", tel);
			UMService.instance.showAlertNotification(text,
					getString(R.string.app_name), text);
		}
	}

	public void sendMessage(int toUmid, String content, String toNumber,
			String toName) {
		Logger.debug("myApp sendMessage umid:" + toUmid + " content:" + content
				+ " number:" + toNumber + "===name:" + toName);
		Long time = System.currentTimeMillis();
		// Only the first matching prefix is removed: "+8613..." loses 3 characters and "8613..."
		// loses 2. "0086..." does not start with "86", so it reaches the last test and loses 4.
		// Any number that begins with 86 is shortened, for example "8612345" becomes "12345".
		String number = toNumber;
		if (number.indexOf("+86") == 0) {
			number = number.substring(3);
		} else if (number.indexOf("86") == 0) {
			number = number.substring(2);
		} else if (number.indexOf("0086") == 0) {
			number = number.substring(4);
		}

		// A message to the user's own index is stored under instance.name, or under a fixed label
		// when that name is empty.
		if (toUmid == ContactRegistry.getInstance().getCurrentContact()
				.getIndex()) {
			toName = instance.name;
			if (toName.length() == 0) {
				toName = "\u672c\u673a";
			}
		}

		// The stored message uses the shortened number, while the packet carries only the index,
		// sequence number and content.
		ChatMessage chatMessage = new ChatMessage(toUmid, sendSeq,
				content, time, number);

		synchronized (instance.sendLock) {

			pendingSends.add(chatMessage);
			MessageDao messageDao = new MessageDao(this);
			messageDao.open();
			messageDao.saveMessageByUmid(toName, number, content, time, 0,
					toUmid, true);
			messageDao.close();
			MessageDetailDao messageDetailDao = new MessageDetailDao(this);
			messageDetailDao.open();
			messageDetailDao.saveDetail(6, content, time, number, 0);
			messageDetailDao.close();
		}

		message.sendMessage(toUmid, sendSeq, content);
		// The first send starts MessageMonitorTask on a new Timer, every 10000 ms after a 10000 ms
		// delay. Later sends reuse it because messageMonitor stays set.
		if (messageMonitor == null) {
			messageMonitor = new MessageMonitorTask();
			timer = new Timer();
			timer.scheduleAtFixedRate(messageMonitor, 10000, 10000);
		}
		sendSeq++;
	}

	/**
	 * When vibrate is true, repeat is 0, so the pattern (wait 1300 ms, buzz 300 ms, pause 100 ms,
	 * buzz 300 ms) loops from index 0 until stopAlerts cancels it; -1 plays it once. With the bell
	 * off, only the call sound plays. The bell branch vibrates for any alert except ring, call and
	 * message; the vibrate branch vibrates for any alert except call.
	 */
	public void playAlert(int alertId, boolean isLoop, boolean vibrate) {
		int repeat = vibrate == true ? 0 : -1;
		if (bellEnabled) {
			AudioPlayer.setRouteMode(instance, isLoop);
			soundPlayer.play(instance, alertId, vibrate);
			if (alertId == R.raw.ring || alertId == R.raw.call
					|| alertId == R.raw.message) {
			} else
				vibrator.vibrate(vibratePattern, repeat);
		} else {
			if (alertId == R.raw.call) {
				AudioPlayer.setRouteMode(instance, isLoop);
				soundPlayer.play(instance, alertId, vibrate);
			}
		}
		// Example with bell and vibration both on: for the message sound, the first branch only
		// plays the sound and this branch adds the vibration. For the call sound, neither branch
		// vibrates.
		if (vibrateEnabled) {
			if (alertId == R.raw.call) {
			} else
				vibrator.vibrate(vibratePattern, repeat);
		}
	}

	public void loadConfig(Context context) {
		if (context != null) {
			Log.i("myApp", "============loadConfig========");
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"UM2config", Context.MODE_PRIVATE);
			// Debug state, automatic load test account
			if (testMode != 0 && this != null) {
				SharedPreferences.Editor editor = this.getSharedPreferences(
						"UM2config", Context.MODE_PRIVATE).edit();
				editor.putString("countryCode", "+86");
				editor.putString("phoneNum", "13900000000");
				editor.putInt("UMid", 1225855);
				editor.putBoolean("isFirstIn", false);
				editor.putBoolean("isActivated", true);
				editor.commit();
			}
			String num = sharedPreferences.getString("phoneNum", "");
			int umid = sharedPreferences.getInt("UMid", 0);
			// The current contact in ContactRegistry is replaced with a new setting built from the
			// saved number and index. Any setting registered earlier is no longer the current one.
			activated = sharedPreferences.getBoolean("isActivated", false);
			// Set the current number
			ChoiceSetting setting = new ChoiceSetting();
			setting.setLabel(num);
			setting.setIndex(umid);
			ContactRegistry.getInstance().setCurrentContact(setting);

			imsi = sharedPreferences.getString("IMSI", "");
			name = sharedPreferences.getString("name", "");
			bellEnabled = sharedPreferences.getBoolean("isBell", true);
			defaultWay = sharedPreferences.getInt("defaultWay", 0);
			foreigner = sharedPreferences.getBoolean("isForeigner", false);
			voipBalance = sharedPreferences.getInt("VoIPBalance", 0);
			missedCallNum = sharedPreferences.getInt("missedCallNum", 0);
			missedMessageNum = sharedPreferences.getInt("missedMessageNum", 0);
			// A missing clearFlowTimestamp defaults to the current time instead of 0.
			clearFlowTimestamp = sharedPreferences.getLong("clearFlowTimestamp",
					System.currentTimeMillis());
			internetContactEditTimestamp = sharedPreferences.getLong(
					"internetContactEditTimestamp", 0);
			serverContactCount = sharedPreferences.getInt("serverContactCount",
					0);
			firstIn = sharedPreferences.getBoolean("isFirstIn", true);
			vibrateEnabled = sharedPreferences.getBoolean("isVibrate", true);
			autoRunEnabled = sharedPreferences.getBoolean("isAutoRun", true);
			directlyDial = sharedPreferences.getBoolean("isDirectlyDial", false);
			// isEchoCancel and internetContactEditTimestamp are read here, but saveSettings does
			// not write them.
			AudioPlayer.noiseProcessing = sharedPreferences.getBoolean("isEchoCancel", true);
			speechMode = sharedPreferences.getInt("speechMode", 2);
			showGuidePage = sharedPreferences.getBoolean("isShowGuidePage", true);
			totalCallDuration = sharedPreferences.getInt("totalCallDuration", 0);
			totalCallFlow = sharedPreferences.getInt("totalCallFlow", 0);
			countryCode = sharedPreferences.getString("countryCode", "");
			password = sharedPreferences.getString("password", "");
			displayConstantNum = sharedPreferences.getBoolean(
					"isDisPlayConstantNum", true);
			displayRecommend = sharedPreferences.getBoolean(
					"isDisPlayRecommend", true);
			displayAddressBook = sharedPreferences.getBoolean(
					"isDisPlayAddressBook", true);
			displayFamiliar = sharedPreferences.getBoolean(
					"isDisPlayFamiliarPeople", true);

			// A name from the personal-info row with role "0" takes precedence over the saved name
			// and is written back to UM2config. It is read last so that it overrides the value
			// loaded above.
			PersonalInfoDao dao = new PersonalInfoDao(instance);

			dao.open();
			ContactInfo info = dao.queryByRole("0");
			if (info != null && info.getName() != null) {
				name = info.getName();
				SharedPreferences.Editor editor = context.getSharedPreferences(
						"UM2config", Context.MODE_PRIVATE).edit();
				editor.putString("name", name);
				editor.commit();
			}
			dao.close();
		}
	}

	/**
	 * When a conversation for the number already exists, its first row supplies the name, index
	 * and last status for MessageDetailActivity. Otherwise CreateMessageActivity_New1 opens with
	 * the caller's name. Both start from this Application with FLAG_ACTIVITY_NEW_TASK, which a
	 * non-Activity context needs to start an activity; the cursor is closed after either branch.
	 */
	public void jumpToMessage(Context context, String selectNum,
			String selectName, int selectUmid) {
		Logger.infoTagged("jumpToMessageAct", "name:" + selectName + "umid:"
				+ selectUmid + "number:" + selectNum + "==length:"
				+ selectNum.length());
		MessageDao messageDao = new MessageDao(context);
		messageDao.open();
		Cursor cursor = messageDao.queryByNumber(selectNum);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			Intent intent = new Intent(context, MessageDetailActivity.class);
			intent.putExtra("number", selectNum);
			intent.putExtra("name", cursor.getString(cursor
					.getColumnIndex("name")));
			intent.putExtra("umid", cursor.getInt(cursor
					.getColumnIndex("umid")));
			intent.putExtra("sendStatus",
					cursor.getInt(cursor
							.getColumnIndex("messagelastStatus")));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Intent intent = new Intent(context, CreateMessageActivity_New1.class);
			intent.putExtra("number", selectNum);
			intent.putExtra("name", selectName);
			// A short non-mobile number is taken to be the index itself: "800" gives umid 800. If
			// it does not parse as an int, the umid extra is left out. Any other number uses the
			// index passed in.
			if (!StringUtils.isMobileNumber(selectNum) && selectNum.length() < 10) {
				try {
					intent.putExtra("umid", Integer.parseInt(selectNum));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				intent.putExtra("umid", selectUmid);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		cursor.close();
		messageDao.close();
	}

	public void jumpToCall(Context context, String number, String name,
			int umid, int type) {
		Log.i("jumpToCallAct", "name:" + name + " umid:" + umid + " number:"
				+ number);
		// A name equal to the number means no display name was given. The contact list is searched
		// for one, and unknown_contact is used when there is no match.
		if (name.equals(number)) {
			DeviceProfile contact = findContactByNumber(number);
			if (contact == null) {
				name = getString(R.string.unknown_contact);
			} else {
				name = contact.getName();
			}
		}
		Intent intent = new Intent(context, CallActivity.class);
		intent.putExtra("number", number);
		intent.putExtra("name", name);
		if (!StringUtils.isMobileNumber(number) && number.length() < 10) {
			try {
				intent.putExtra("umid", Integer.parseInt(number));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			intent.putExtra("umid", umid);
		}
		// A type of 0 is not put in the intent, so CallActivity sees the extra as absent.
		if (type != 0)
			intent.putExtra("type", type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void setAddressInfo(String addressinfor) {
		SharedPreferences.Editor editor = preferences.edit();
		// Null or empty text leaves the stored address unchanged. getAddressInfo returns "no
		// infor" until something is stored.
		if (addressinfor != null && addressinfor.length() > 0)
			editor.putString("addressinfor", addressinfor);
		editor.commit();
	}

	/**
	 * Refuses foreign accounts with a toast and asks for a recharge when the balance is exactly 0.
	 * Otherwise it logs the call locally before sending. A negative balance is not stopped by this
	 * check.
	 */
	public void useVoIPCall(String number, CallRecord callRecord) {
		if (foreigner) {
			ToastUtil.showShortToast(currentActivity,
					getString(R.string.foreigner_can_not_user_voip));
		} else {
			if (voipBalance == 0) {
				showRechargeDialog(callRecord, R.string.voip_balance_less);
			} else {
				CallLogDao callLogDao = new CallLogDao(this);
				callLogDao.open();
				callLogDao.insertCallLog(callRecord.getName(), callRecord.getNumber(),
						callRecord.getType(), (int) callRecord.getDuration(),
						System.currentTimeMillis(), 0L, 0);
				callLogDao.close();
				Log.v("mylog", "useVoIPCall");
				String callNumber = callRecord.getNumber();
				// The packet is command 40, the sender's index, then number and the record's
				// number, each after a one-byte length. The sizes count chars, so both strings
				// must be ASCII such as digits for the counts to equal their UTF-8 bytes. Example:
				// "12345" and "67890123" give 7 + 5 + 8 = 20 bytes.
				ByteBuffer buffer = ByteBuffer.allocate(number.length() + 7
						+ callNumber.length());
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				try {
					buffer.put((byte) 40);
					buffer.putInt(ContactRegistry.getInstance()
							.getCurrentContact().getIndex());
					buffer.put((byte) number.length());
					buffer.put(number.getBytes("UTF-8"));
					buffer.put((byte) callNumber.length());
					buffer.put(callNumber.getBytes("UTF-8"));
					buffer.flip();
				} catch (UnsupportedEncodingException e) {
				}
				Log.i("mylog", "VoIPCall \u53d1\u9001" + buffer.limit());
				// onCall posts to this handler, so it is in place before the request can be
				// answered.
				callResultHandler = new CallResultHandler(this, callRecord);
				ChatCore.getInstance().getConnection()
						.send(buffer.array(), buffer.limit());
			}
		}
	}

	public void sendNotice(String phones, String content) {
		// Seconds since the epoch cut to an int. The same value ties the stored message, every
		// status row and the packet together.
		int timeId = (int) (System.currentTimeMillis() / 1000);
		ENoticeMsgBean msg = new ENoticeMsgBean();
		msg.setTextId(timeId);
		msg.setOrgId(ENoticeSession.getOrgId());
		msg.setUmid(ENoticeSession.getCurrentUmid());

		msg.setMsgType(0);
		msg.setUserType(3);
		msg.setTime(System.currentTimeMillis());
		msg.setContent(content);
		msg.setRemark("");
		msg.setTipsMsg(false);
		msg.setUnRead(false);
		database.save(msg);
		// Find receiver state
		int orgId = enterpriseInfo.getOrgId();
		String[] arrayPhones = phones.split(",");
		List<StaffInfoBean> list = null;
		StaffInfoBean staffInfo = null;
		for (String str : arrayPhones) {
			list = database.findAllByWhere(StaffInfoBean.class, "phone=='"
					+ str.replace("'", "''") + "' and enterpriseId==" + orgId);
			if (list.size() > 0) {
				staffInfo = list.get(0);
				ENoticeStatusBean status = new ENoticeStatusBean();
				status.setToUmid(staffInfo.getUmid());
				status.setToPhone(str);
				status.setOrgId(orgId);
				status.setStatus(10);
				status.setTextId(timeId);
				status.setTime(System.currentTimeMillis());
				database.save(status);
			}
		}

		int fromUmid = ENoticeSession.getCurrentUmid();
		int sessionOrgId = ENoticeSession.getOrgId();
		Logger.verbose("SendNotice send data start");
		try {
			// The lengths come from getBytes with the platform default charset, the same call used
			// for the payload below, so each count matches its bytes.
			int phonesLength = phones.getBytes().length;
			int contentLength = content.getBytes().length;
			int remarkLength = "".getBytes().length;
			// The fixed body bytes are the org int 4, type byte 1, phones length 4, separator byte
			// 1, timeId 4, content length 4 and remark length 4, which is 22. The header adds 1 +
			// 4 + 1 + 4 = 10. Example: phones "111,222" (7 bytes) and 10 content bytes give a
			// 39-byte body and a 49-byte buffer.
			int bodyLength = phonesLength + 9 + 1 + 4 + 4 + contentLength + 4
					+ remarkLength;
			ByteBuffer buffer = ByteBuffer.allocate(bodyLength + 1 + 4 + 1 + 4);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.put((byte) 89);
			buffer.putInt(fromUmid);
			buffer.put((byte) 0);
			buffer.putInt(bodyLength);
			buffer.putInt(sessionOrgId);
			buffer.put((byte) 3);
			buffer.putInt(phonesLength);
			if (phonesLength > 0) {
				buffer.put(phones.getBytes());
			}
			buffer.put((byte) 0);
			buffer.putInt(timeId);
			buffer.putInt(contentLength);
			if (contentLength > 0) {
				buffer.put(content.getBytes());
			}
			buffer.putInt(remarkLength);
			if (remarkLength > 0) {
				buffer.put("".getBytes());
			}
			buffer.flip();
			Logger.verbose("SendNotice send data...");
			ChatCore.getInstance().getConnection()
					.send(buffer.array(), buffer.limit(), 2);
		} catch (Exception e) {
			Logger.verbose("SendNotice send data get exception");
			e.printStackTrace();
		}
		Logger.verbose("SendNotice send data end");
	}

	public void setCallingFlag(boolean callingFlag) {
		this.callingFlag = callingFlag;
	}

	public boolean getCallingFlag() {
		return this.callingFlag;
	}

	// Save network resources
	public boolean saveFlowStats(String file, NetworkStats stats) {
		// The file is cleared and rewritten in full. Each key must match the one onCreate reads
		// back: for example, totalUp is written from lostPackets and read back into lostPackets.
		// The result is true whenever both arguments are non-null.
		boolean result = false;
		if (file != null && stats != null) {
			SharedPreferences sharedPreferences = this.getSharedPreferences(
					file, 0);
			if (sharedPreferences != null) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.clear();

				editor.putInt("month", stats.mode);
				editor.putLong("monthUp", stats.firstSeq);
				editor.putLong("monthDown", stats.lastSeq);

				editor.putLong("monthMobileUp", stats.startTime);
				editor.putLong("monthWifiUp", stats.minRtt);

				editor.putLong("monthMobileDown", stats.endTime);
				editor.putLong("monthWifiDown", stats.maxRtt);

				editor.putLong("totalUp", stats.lostPackets);
				editor.putLong("totalDown", stats.retransmits);

				editor.putLong("totalMobileUp", stats.jitter);
				editor.putLong("totalWifiUp", stats.dropped);

				editor.putLong("totalMobileDown", stats.delay);
				editor.putLong("totalWifiDown", stats.duplicates);

				editor.putLong("monthCallWifi", stats.peakRate);
				editor.putLong("monthCallMobile", stats.averageRate);

				editor.putLong("totalCallMobile", stats.total);
				editor.putLong("totalCallWifi", stats.count);

				editor.putLong("monthCallDuration", stats.timeout);

				editor.commit();
			}
			result = true;
		}

		return result;
	}

	// True once a location fix has been stored.
	public boolean isLocated() {
		// Both setters refuse to store 0, so a stored 0 only means no fix yet. With neither value
		// stored, both getters return 0 and the result is false.
		return getLatitude() != 0 || getLongitude() != 0;
	}

	public double getLatitude() {
		return preferences.getFloat("latitude", (float) 0.00);
	}

	// Finds the specific contact based on number
	public DeviceProfile findContactByNumber(String number) {
		DeviceProfile contact;
		for (int i = 0; i < contacts.size(); i++) {
			contact = (DeviceProfile) contacts.get(i);
			// Labels are compared exactly, in list order, and the first contact with a matching
			// slot wins. loadPhoneContacts removes only dashes and spaces, so "+86" forms differ
			// from the bare number.
			if (contact.getSlotA().getLabel().equals(number)
					|| contact.getSlotB().getLabel().equals(number)
					|| contact.getSlotC().getLabel().equals(number)) {
				return contact;
			}
		}
		return null;
	}

	public void setLongitude(double lontitude) {
		SharedPreferences.Editor editor = preferences.edit();
		// The key is spelled "lontitude", and getLongitude reads that same spelling, so the two
		// must change together.
		if (lontitude != coordinateNull && lontitude != 0)
			editor.putFloat("lontitude", (float) lontitude);
		editor.commit();
	}

	/**
	 * Forwards the result as the message code to the handler created in useVoIPCall.
	 * CallResultHandler therefore handles it on the looper of the thread that placed the call.
	 */
	@Override
	public void onCall(int result) {
		Log.v("mylog", "onGetCallResult" + result);
		Message message = callResultHandler.obtainMessage();
		message.what = result;
		message.sendToTarget();
	}

	/**
	 * Applies the login whatever the result is. The index, mode and network mode are always set;
	 * the number and activation only when tel is non-empty. It then saves and starts polling.
	 */
	@Override
	public void onTempLogin(int result, String tel, int umid) {
		Logger.infoTagged("onTempLogin", "result:" + result + " tel:" + tel
				+ " umid:" + umid);
		ContactRegistry.getInstance().getCurrentContact().setIndex(umid);
		if (tel != null && !tel.equals("")) {
			ContactRegistry.getInstance().getCurrentContact().setLabel(tel);
			activated = true;
		}
		ContactRegistry.getInstance().getCurrentContact().setMode(0);
		UMService.instance.setNetworkMode(1);
		imsi = SmsUtils.getImsi(instance);
		saveActivationInfo(instance);
		startStatusPolling();
	}

	/**
	 * Writes every account setting that loadConfig reads back, under the same keys, except
	 * isEchoCancel and internetContactEditTimestamp.
	 */
	public void saveSettings(Context context) {
		if (context != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"UM2config", Context.MODE_PRIVATE).edit();
			editor.putString("phoneNum", ContactRegistry.getInstance()
					.getCurrentContact().getLabel());
			editor.putInt("UMid", ContactRegistry.getInstance()
					.getCurrentContact().getIndex());
			editor.putString("IMSI", imsi);
			editor.putString("name", name);
			editor.putBoolean("isBell", bellEnabled);
			editor.putInt("defaultWay", defaultWay);
			editor.putBoolean("isActivated", activated);
			editor.putBoolean("isForeigner", foreigner);
			editor.putInt("VoIPBalance", voipBalance);
			editor.putInt("missedCallNum", missedCallNum);
			editor.putInt("missedMessageNum", missedMessageNum);
			editor.putInt("serverContactCount", serverContactCount);
			editor.putLong("clearFlowTimestamp", clearFlowTimestamp);
			editor.putBoolean("isFirstIn", firstIn);
			editor.putBoolean("isVibrate", vibrateEnabled);
			editor.putBoolean("isAutoRun", autoRunEnabled);
			editor.putBoolean("isDirectlyDial", directlyDial);
			editor.putInt("speechMode", speechMode);
			editor.putBoolean("isShowGuidePage", showGuidePage);
			editor.putInt("totalCallDuration", totalCallDuration);
			editor.putInt("totalCallFlow", totalCallFlow);
			editor.putString("countryCode", countryCode);
			editor.putString("password", password);

			editor.putBoolean("isDisPlayAddressBook", displayAddressBook);
			editor.putBoolean("isDisPlayRecommend", displayRecommend);
			editor.putBoolean("isDisPlayConstantNum", displayConstantNum);
			editor.putBoolean("isDisPlayFamiliarPeople", displayFamiliar);

			editor.commit();
		}
	}

	public void uploadFlowStats(boolean isFromServerRequest) {
		UserStatusTask userStatusTask = new UserStatusTask(this);
		userStatusTask
				.execute(new Boolean[] { Boolean.valueOf(isFromServerRequest) });
	}

	public double getLongitude() {
		return preferences.getFloat("lontitude", (float) 0.00);
	}

	/**
	 * A size of 24 is treated as dp by the conversion in the two-argument version.
	 */
	public SpannableStringBuilder convertExpressions(String text) {
		return convertExpressions(text, 24);
	}

	public void setAltitude(double altitude) {
		SharedPreferences.Editor editor = preferences.edit();
		// Unlike latitude and longitude, a real 0 is stored here, and the sentinel is stored as 0.
		if (altitude != coordinateNull)
			editor.putFloat("altitude", (float) altitude);
		else
			editor.putFloat("altitude", 0);
		editor.commit();
	}

	/**
	 * On result 0, the account is marked activated and also foreigner, which makes useVoIPCall
	 * refuse calls. It then saves and logs in. saveActivationInfo does not write isForeigner; only
	 * saveSettings does.
	 */
	@Override
	public void onActivate(int result) {
		if (result == 0) {
			activated = true;
			instance.foreigner = true;
			imsi = SmsUtils.getImsi(this);
			saveActivationInfo(this);
			login.sendLoginRequest(true);
		}
	}

	public double getAltitude() {
		return preferences.getFloat("altitude", (float) 0.00);
	}

	// Find contact based on UMID
	public DeviceProfile findContactByUmid(int umid) {
		DeviceProfile contact;
		for (int i = 0; i < contacts.size(); i++) {
			contact = (DeviceProfile) contacts.get(i);
			// Matches on the index of slots A, B or C, in list order, and returns the first
			// contact that matches.
			if (contact.getSlotA().getIndex() == umid
					|| contact.getSlotB().getIndex() == umid
					|| contact.getSlotC().getIndex() == umid) {

				return contact;
			}
		}
		return null;
	}

	public void showNoNetToast(Context context) {
		ToastUtil.showShortToast(context, getString(R.string.no_net_contect));
	}

	public String getAddressInfo() {
		return preferences.getString("addressinfor", "no infor");
	}

	public void syncContacts() {
		if (syncRunning) {
			return;
		}

		// The flag is set before the task starts, so a second call made while loading finds it
		// true and returns at once.
		syncRunning = true;
		LoadLocalContactsTask task = new LoadLocalContactsTask(this);
		task.execute();
	}

	public void reloadContacts() {
		new ContactReloadTask(this).execute(new Boolean[] { Boolean.valueOf(false) });
	}

	public void ensureDefaultContact() {
		boolean foundDefaultContact = false;
		DeviceProfile contact;
		for (int i = 0; i < contacts.size(); i++) {
			contact = (DeviceProfile) contacts.get(i);
			// Version -1 marks the default entry. The whole list is scanned, so repeated calls add
			// at most one.
			if (contact.getVersion() == -1) {
				foundDefaultContact = true;
			}
		}
		if (!foundDefaultContact) {
			contact = new DeviceProfile();
			appTitle = "UM\u5c0f\u79d8\u4e66";
			contact.setName(appTitle);
			contact.setVersion(-1);
			// One setting with index 800 and mode 0 serves as both slot D and slot A, and is
			// registered under noticeNumber so lookups by that number return the same object.
			ChoiceSetting setting = new ChoiceSetting();
			setting.setLabel(noticeNumber);
			setting.setMode(0);
			setting.setIndex(800);
			contact.setSlotD(setting);
			contact.setSlotA(setting);
			contacts.add(contact);

			ContactRegistry.getInstance().getContacts()
					.put(noticeNumber, setting);
		}
	}

	public void sendVoIPBalanceQuery() {
		String umidText = String.valueOf(ContactRegistry.getInstance()
				.getCurrentContact().getIndex());
		// The packet is command 43 plus the sender's index, 5 bytes. The buffer is filled exactly,
		// so no flip is needed.
		ByteBuffer buffer = ByteBuffer.allocate(5);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.put((byte) 43);
		buffer.putInt(ContactRegistry.getInstance().getCurrentContact()
				.getIndex());
		Log.i("mylog", "voIPBalance \u53d1\u9001" + buffer.limit());
		ChatCore.getInstance().getConnection()
				.send(buffer.array(), buffer.limit());
	}

	/**
	 * Replaces both collections with 78 entries, face_01 to face_78. Each code must start and end
	 * with '^' and contain no other caret, because convertExpressions splits text at carets.
	 */
	public void loadExpressionTable() {
		expressionList = new ArrayList();
		expressionImageMap = new HashMap();

		// Each entry is added twice: once to expressionList, in picker order, and once to
		// expressionImageMap, for lookup.
		HashMap<String, Object> map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_01);
		map_head.put("expressionCode", "^wx^");
		map_head.put("expressionDescription", "\u5fae\u7b11");
		expressionList.add(map_head);
		expressionImageMap.put("^wx^", R.drawable.face_01);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_02);
		map_head.put("expressionCode", "^pz^");
		map_head.put("expressionDescription", "\u6487\u5634");
		expressionList.add(map_head);
		expressionImageMap.put("^pz^", R.drawable.face_02);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_03);
		map_head.put("expressionCode", "^se^");
		map_head.put("expressionDescription", "\u8272");
		expressionList.add(map_head);
		expressionImageMap.put("^se^", R.drawable.face_03);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_04);
		map_head.put("expressionCode", "^fd^");
		map_head.put("expressionDescription", "\u53d1\u5446");
		expressionList.add(map_head);
		expressionImageMap.put("^fd^", R.drawable.face_04);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_05);
		map_head.put("expressionCode", "^dy^");
		map_head.put("expressionDescription", "\u5f97\u610f");
		expressionList.add(map_head);
		expressionImageMap.put("^dy^", R.drawable.face_05);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_06);
		map_head.put("expressionCode", "^ll^");
		map_head.put("expressionDescription", "\u6d41\u6cea");
		expressionList.add(map_head);
		expressionImageMap.put("^ll^", R.drawable.face_06);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_07);
		map_head.put("expressionCode", "^bz^");
		map_head.put("expressionDescription", "\u7f8e\u7709");
		expressionList.add(map_head);
		expressionImageMap.put("^bz^", R.drawable.face_07);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_08);
		map_head.put("expressionCode", "^dz^");
		map_head.put("expressionDescription", "\u5446\u5b50");
		expressionList.add(map_head);
		expressionImageMap.put("^dz^", R.drawable.face_08);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_09);
		map_head.put("expressionCode", "^shui^");
		map_head.put("expressionDescription", "\u7761\u89c9");
		expressionList.add(map_head);
		expressionImageMap.put("^shui^", R.drawable.face_09);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_10);
		map_head.put("expressionCode", "^fn^");
		map_head.put("expressionDescription", "\u53d1\u6012");
		expressionList.add(map_head);
		expressionImageMap.put("^fn^", R.drawable.face_10);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_11);
		map_head.put("expressionCode", "^tp^");
		map_head.put("expressionDescription", "\u8c03\u76ae");
		expressionList.add(map_head);
		expressionImageMap.put("^tp^", R.drawable.face_11);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_12);
		map_head.put("expressionCode", "^cy^");
		map_head.put("expressionDescription", "\u5472\u7259");
		expressionList.add(map_head);
		expressionImageMap.put("^cy^", R.drawable.face_12);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_13);
		map_head.put("expressionCode", "^jy^");
		map_head.put("expressionDescription", "\u60ca\u8bb6");
		expressionList.add(map_head);
		expressionImageMap.put("^jy^", R.drawable.face_13);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_14);
		map_head.put("expressionCode", "^js^");
		map_head.put("expressionDescription", "\u96be\u8fc7");
		expressionList.add(map_head);
		expressionImageMap.put("^js^", R.drawable.face_14);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_15);
		map_head.put("expressionCode", "^zato^");
		map_head.put("expressionDescription", "\u800d\u9177");
		expressionList.add(map_head);
		expressionImageMap.put("^zato^", R.drawable.face_15);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_16);
		map_head.put("expressionCode", "^cm^");
		map_head.put("expressionDescription", "\u5bb3\u7f9e");
		expressionList.add(map_head);
		expressionImageMap.put("^cm^", R.drawable.face_16);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_17);
		map_head.put("expressionCode", "^wn^");
		map_head.put("expressionDescription", "\u6293\u72c2");
		expressionList.add(map_head);
		expressionImageMap.put("^wn^", R.drawable.face_17);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_18);
		map_head.put("expressionCode", "^tu^");
		map_head.put("expressionDescription", "\u5410");
		expressionList.add(map_head);
		expressionImageMap.put("^tu^", R.drawable.face_18);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_19);
		map_head.put("expressionCode", "^tx^");
		map_head.put("expressionDescription", "\u5077\u7b11");
		expressionList.add(map_head);
		expressionImageMap.put("^tx^", R.drawable.face_19);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_20);
		map_head.put("expressionCode", "^ka^");
		map_head.put("expressionDescription", "\u53ef\u7231");
		expressionList.add(map_head);
		expressionImageMap.put("^ka^", R.drawable.face_20);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_21);
		// The shortest code, three characters: "x^o^" renders as "x" followed by this image.
		map_head.put("expressionCode", "^o^");
		map_head.put("expressionDescription", "\u767d\u773c");
		expressionList.add(map_head);
		expressionImageMap.put("^o^", R.drawable.face_21);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_22);
		map_head.put("expressionCode", "^jz^");
		map_head.put("expressionDescription", "\u50b2\u6162");
		expressionList.add(map_head);
		expressionImageMap.put("^jz^", R.drawable.face_22);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_23);
		map_head.put("expressionCode", "^konb^");
		map_head.put("expressionDescription", "\u9965\u997f");
		expressionList.add(map_head);
		expressionImageMap.put("^konb^", R.drawable.face_23);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_24);
		map_head.put("expressionCode", "^kun^");
		map_head.put("expressionDescription", "\u56f0");
		expressionList.add(map_head);
		expressionImageMap.put("^kun^", R.drawable.face_24);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_25);
		map_head.put("expressionCode", "^jk^");
		map_head.put("expressionDescription", "\u60ca\u6050");
		expressionList.add(map_head);
		expressionImageMap.put("^jk^", R.drawable.face_25);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_26);
		map_head.put("expressionCode", "^han^");
		map_head.put("expressionDescription", "\u6d41\u6c57");
		expressionList.add(map_head);
		expressionImageMap.put("^han^", R.drawable.face_26);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_27);
		map_head.put("expressionCode", "^haha^");
		map_head.put("expressionDescription", "\u61a8\u7b11");
		expressionList.add(map_head);
		expressionImageMap.put("^haha^", R.drawable.face_27);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_28);
		map_head.put("expressionCode", "^hk^");
		map_head.put("expressionDescription", "\u5927\u5175");
		expressionList.add(map_head);
		expressionImageMap.put("^hk^", R.drawable.face_28);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_29);
		map_head.put("expressionCode", "^fend^");
		map_head.put("expressionDescription", "\u594b\u6597");
		expressionList.add(map_head);
		expressionImageMap.put("^fend^", R.drawable.face_29);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_30);
		map_head.put("expressionCode", "^zhm^");
		map_head.put("expressionDescription", "\u5492\u9a82");
		expressionList.add(map_head);
		expressionImageMap.put("^zhm^", R.drawable.face_30);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_31);
		map_head.put("expressionCode", "^yi^");
		map_head.put("expressionDescription", "\u7591\u95ee");
		expressionList.add(map_head);
		expressionImageMap.put("^yi^", R.drawable.face_31);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_32);
		map_head.put("expressionCode", "^xu^");
		map_head.put("expressionDescription", "\u5618");
		expressionList.add(map_head);
		expressionImageMap.put("^xu^", R.drawable.face_32);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_33);
		map_head.put("expressionCode", "^yun^");
		map_head.put("expressionDescription", "\u6655");
		expressionList.add(map_head);
		expressionImageMap.put("^yun^", R.drawable.face_33);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_34);
		map_head.put("expressionCode", "^tk^");
		map_head.put("expressionDescription", "\u6298\u78e8");
		expressionList.add(map_head);
		expressionImageMap.put("^tk^", R.drawable.face_34);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_35);
		map_head.put("expressionCode", "^sui^");
		map_head.put("expressionDescription", "\u8870");
		expressionList.add(map_head);
		expressionImageMap.put("^sui^", R.drawable.face_35);

		// The description is put before the code here, but the map is keyed, so the order of the
		// two puts changes nothing.
		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_36);
		map_head.put("expressionDescription", "\u6572\u6253");
		map_head.put("expressionCode", "^qiao^");
		expressionList.add(map_head);
		expressionImageMap.put("^qiao^", R.drawable.face_36);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_37);
		map_head.put("expressionCode", "^zj^");
		map_head.put("expressionDescription", "\u518d\u89c1");
		expressionList.add(map_head);
		expressionImageMap.put("^zj^", R.drawable.face_37);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_38);
		map_head.put("expressionCode", "^dh^");
		map_head.put("expressionDescription", "\u5927\u6c57");
		expressionList.add(map_head);
		expressionImageMap.put("^dh^", R.drawable.face_38);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_39);
		map_head.put("expressionCode", "^kb^");
		map_head.put("expressionDescription", "\u62a0\u9f3b");
		expressionList.add(map_head);
		expressionImageMap.put("^kb^", R.drawable.face_39);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_40);
		map_head.put("expressionCode", "^gz^");
		map_head.put("expressionDescription", "\u9f13\u638c");
		expressionList.add(map_head);
		expressionImageMap.put("^gz^", R.drawable.face_40);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_41);
		map_head.put("expressionCode", "^qd^");
		map_head.put("expressionDescription", "\u7cd7\u5927\u4e86");
		expressionList.add(map_head);
		expressionImageMap.put("^qd^", R.drawable.face_41);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_42);
		map_head.put("expressionCode", "^hx^");
		map_head.put("expressionDescription", "\u574f\u7b11");
		expressionList.add(map_head);
		expressionImageMap.put("^hx^", R.drawable.face_42);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_43);
		map_head.put("expressionCode", "^zuo^");
		map_head.put("expressionDescription", "\u5de6\u54fc\u54fc");
		expressionList.add(map_head);
		expressionImageMap.put("^zuo^", R.drawable.face_43);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_44);
		map_head.put("expressionCode", "^you^");
		map_head.put("expressionDescription", "\u53f3\u54fc\u54fc");
		expressionList.add(map_head);
		expressionImageMap.put("^you^", R.drawable.face_44);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_45);
		map_head.put("expressionCode", "^hq^");
		map_head.put("expressionDescription", "\u54c8\u6b20");
		expressionList.add(map_head);
		expressionImageMap.put("^hq^", R.drawable.face_45);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_46);
		map_head.put("expressionCode", "^bs^");
		map_head.put("expressionDescription", "\u9119\u89c6");
		expressionList.add(map_head);
		expressionImageMap.put("^bs^", R.drawable.face_46);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_47);
		map_head.put("expressionCode", "^wq^");
		map_head.put("expressionDescription", "\u59d4\u5c48");
		expressionList.add(map_head);
		expressionImageMap.put("^wq^", R.drawable.face_47);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_48);
		map_head.put("expressionCode", "^kk^");
		map_head.put("expressionDescription", "\u5feb\u54ed\u4e86");
		expressionList.add(map_head);
		expressionImageMap.put("^kk^", R.drawable.face_48);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_49);
		map_head.put("expressionCode", "^hh^");
		map_head.put("expressionDescription", "\u9634\u9669");
		expressionList.add(map_head);
		expressionImageMap.put("^hh^", R.drawable.face_49);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_50);
		map_head.put("expressionCode", "^qq^");
		map_head.put("expressionDescription", "\u4eb2\u4eb2");
		expressionList.add(map_head);
		expressionImageMap.put("^qq^", R.drawable.face_50);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_51);
		map_head.put("expressionCode", "^xia^");
		map_head.put("expressionDescription", "\u5413");
		expressionList.add(map_head);
		expressionImageMap.put("^xia^", R.drawable.face_51);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_52);
		map_head.put("expressionCode", "^kel^");
		map_head.put("expressionDescription", "\u53ef\u601c");
		expressionList.add(map_head);
		expressionImageMap.put("^kel^", R.drawable.face_52);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_53);
		map_head.put("expressionCode", "^cd^");
		map_head.put("expressionDescription", "\u83dc\u5200");
		expressionList.add(map_head);
		expressionImageMap.put("^cd^", R.drawable.face_53);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_54);
		map_head.put("expressionCode", "^pj^");
		map_head.put("expressionDescription", "\u5564\u9152");
		expressionList.add(map_head);
		expressionImageMap.put("^pj^", R.drawable.face_54);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_55);
		map_head.put("expressionCode", "^pp^");
		map_head.put("expressionDescription", "\u4e52\u4e53");
		expressionList.add(map_head);
		expressionImageMap.put("^pp^", R.drawable.face_55);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_56);
		map_head.put("expressionCode", "^kf^");
		map_head.put("expressionDescription", "\u5496\u5561");
		expressionList.add(map_head);
		expressionImageMap.put("^kf^", R.drawable.face_56);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_57);
		map_head.put("expressionCode", "^fan^");
		map_head.put("expressionDescription", "\u996d");
		expressionList.add(map_head);
		expressionImageMap.put("^fan^", R.drawable.face_57);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_58);
		map_head.put("expressionCode", "^zt^");
		map_head.put("expressionDescription", "\u732a\u5934");
		expressionList.add(map_head);
		expressionImageMap.put("^zt^", R.drawable.face_58);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_59);
		map_head.put("expressionCode", "^mg^");
		map_head.put("expressionDescription", "\u73ab\u7470");
		expressionList.add(map_head);
		expressionImageMap.put("^mg^", R.drawable.face_59);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_60);
		map_head.put("expressionCode", "^dx^");
		map_head.put("expressionDescription", "\u51cb\u8c22");
		expressionList.add(map_head);
		expressionImageMap.put("^dx^", R.drawable.face_60);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_61);
		map_head.put("expressionCode", "^sa^");
		map_head.put("expressionDescription", "\u793a\u7231");
		expressionList.add(map_head);
		expressionImageMap.put("^sa^", R.drawable.face_61);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_62);
		map_head.put("expressionCode", "^xin^");
		map_head.put("expressionDescription", "\u7231\u5fc3");
		expressionList.add(map_head);
		expressionImageMap.put("^xin^", R.drawable.face_62);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_63);
		map_head.put("expressionCode", "^dg^");
		map_head.put("expressionDescription", "\u86cb\u7cd5");
		expressionList.add(map_head);
		expressionImageMap.put("^dg^", R.drawable.face_63);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_64);
		map_head.put("expressionCode", "^zhd^");
		map_head.put("expressionDescription", "\u70b8\u5f39");
		expressionList.add(map_head);
		expressionImageMap.put("^zhd^", R.drawable.face_64);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_65);
		map_head.put("expressionCode", "^zq^");
		map_head.put("expressionDescription", "\u8db3\u7403");
		expressionList.add(map_head);
		expressionImageMap.put("^zq^", R.drawable.face_65);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_66);
		map_head.put("expressionCode", "^pch^");
		map_head.put("expressionDescription", "\u74e2\u866b");
		expressionList.add(map_head);
		expressionImageMap.put("^pch^", R.drawable.face_66);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_67);
		map_head.put("expressionCode", "^bb^");
		map_head.put("expressionDescription", "\u4fbf\u4fbf");
		expressionList.add(map_head);
		expressionImageMap.put("^bb^", R.drawable.face_67);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_68);
		map_head.put("expressionCode", "^yl^");
		map_head.put("expressionDescription", "\u6708\u4eae");
		expressionList.add(map_head);
		expressionImageMap.put("^yl^", R.drawable.face_68);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_69);
		map_head.put("expressionCode", "^ty^");
		map_head.put("expressionDescription", "\u592a\u9633");
		expressionList.add(map_head);
		expressionImageMap.put("^ty^", R.drawable.face_69);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_70);
		map_head.put("expressionCode", "^lw^");
		map_head.put("expressionDescription", "\u793c\u7269");
		expressionList.add(map_head);
		expressionImageMap.put("^lw^", R.drawable.face_70);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_71);
		map_head.put("expressionCode", "^ren^");
		map_head.put("expressionDescription", "\u62e5\u62b1");
		expressionList.add(map_head);
		expressionImageMap.put("^ren^", R.drawable.face_71);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_72);
		map_head.put("expressionCode", "^qiang^");
		map_head.put("expressionDescription", "\u5f3a");
		expressionList.add(map_head);
		expressionImageMap.put("^qiang^", R.drawable.face_72);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_73);
		map_head.put("expressionCode", "^ruo^");
		map_head.put("expressionDescription", "\u5f31");
		expressionList.add(map_head);
		expressionImageMap.put("^ruo^", R.drawable.face_73);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_74);
		map_head.put("expressionCode", "^ws^");
		map_head.put("expressionDescription", "\u63e1\u624b");
		expressionList.add(map_head);
		expressionImageMap.put("^ws^", R.drawable.face_74);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_75);
		map_head.put("expressionCode", "^yeah^");
		map_head.put("expressionDescription", "\u80dc\u5229");
		expressionList.add(map_head);
		expressionImageMap.put("^yeah^", R.drawable.face_75);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_76);
		map_head.put("expressionCode", "^pf^");
		map_head.put("expressionDescription", "\u62b1\u62f3");
		expressionList.add(map_head);
		expressionImageMap.put("^pf^", R.drawable.face_76);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_77);
		map_head.put("expressionCode", "^cj^");
		map_head.put("expressionDescription", "\u5dee\u52b2");
		expressionList.add(map_head);
		expressionImageMap.put("^cj^", R.drawable.face_77);

		map_head = new HashMap<String, Object>();
		map_head.put("expressionImage", R.drawable.face_78);
		map_head.put("expressionCode", "^hd^");
		map_head.put("expressionDescription", "OK");
		expressionList.add(map_head);
		expressionImageMap.put("^hd^", R.drawable.face_78);
	}

	/**
	 * Cancels any vibration, including a pattern playAlert left repeating, resets the audio route,
	 * and stops the sound. vibrator is only assigned at the end of onCreate.
	 */
	public void stopAlerts() {
		vibrator.cancel();
		AudioPlayer.setRouteMode(instance, false);
		soundPlayer.stop();
	}

	public void loadPhoneContacts() {
		Cursor cursor = this.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			int cursorCount = cursor.getCount();
			// Limit the number of contacts, until 30
			if (cursorCount > 30) {
				cursorCount = 30;
			}
			DeviceProfile bestContact;
			synchronized (contactsLock) {
				// The list is replaced before it is filled, so a reader holding contactsLock in
				// between sees a partly filled list. The extra capacity of 20 leaves room for
				// entries added later, such as the default contact.
				contacts = new ArrayList(cursorCount + 20);
			}
			ChoiceSetting setting;
			int displayNameIndex = cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			String displayName;
			String contactId;
			Cursor phone;
			int cursorColumnIndex;
			String currentFirstPhone;
			String currentSecondPhone;
			String currentThirdPhone;
			int phoneCount;
			String currentInput;

			int contactIdIndex = cursor
					.getColumnIndex(ContactsContract.Contacts._ID);
			for (int i = 0; i < cursorCount; i++) {
				displayName = cursor.getString(displayNameIndex);
				contactId = cursor.getString(contactIdIndex);
				phone = getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ "=" + contactId, null, null);
				phone.moveToFirst();
				bestContact = new DeviceProfile();
				bestContact.setName(displayName);
				// The system contact _ID becomes the version, which initContactSearch uses as the
				// search id.
				bestContact.setVersion(Integer.parseInt(contactId));
				phoneCount = phone.getCount();
				if (phone != null && phoneCount > 0) {
					cursorColumnIndex = phone.getColumnIndex("data1");
					int phoneStatus = 0;
					currentFirstPhone = "";
					currentSecondPhone = "";
					currentThirdPhone = "";
					for (int j = 0; j < phoneCount; j++) {
						currentInput = phone.getString(cursorColumnIndex);
						// An empty number ends the reading of that contact's numbers, so any
						// numbers after it are ignored.
						if (StringUtils.isEmpty(currentInput))
							break;
						switch (phoneStatus) {
						case 0:
							currentFirstPhone = currentInput.trim().replace("-",
									"");
							if (currentFirstPhone.contains(" "))
								currentFirstPhone = currentFirstPhone.replace(" ", "");
							phoneStatus++;
							break;
						case 1:
							currentSecondPhone = currentInput.trim().replace(
									"-", "");
							if (currentSecondPhone.contains(" "))
								currentSecondPhone = currentSecondPhone.replace(" ", "");
							phoneStatus++;
							break;
						// phoneStatus is not advanced here, so every later number overwrites the
						// third slot. With five numbers, the third slot ends up holding the fifth.
						case 2:
							currentThirdPhone = currentInput.trim().replace("-",
									"");
							if (currentThirdPhone.contains(" "))
								currentThirdPhone = currentThirdPhone.replace(" ", "");
							break;
						default:
							break;
						}
						phone.moveToNext();
					}

					// A contact with no usable first number is not added to the list.
					if (currentFirstPhone != null
							&& currentFirstPhone.length() > 0) {
						// Settings are shared by number through the ContactRegistry map, so two
						// contacts with the same number point to one ChoiceSetting. New numbers
						// are registered there.
						setting = (ChoiceSetting) ContactRegistry.getInstance()
								.getContacts().get(currentFirstPhone);
						if (setting == null) {
							setting = new ChoiceSetting();
							setting.setLabel(currentFirstPhone);
							ContactRegistry.getInstance().getContacts()
									.put(currentFirstPhone, setting);
						}
						bestContact.setSlotA(setting);
						bestContact.setSlotD(setting);

						if (currentSecondPhone != null
								&& currentSecondPhone.length() > 0) {
							setting = (ChoiceSetting) ContactRegistry
									.getInstance().getContacts()
									.get(currentSecondPhone);
							if (setting == null) {
								setting = new ChoiceSetting();
								setting.setLabel(currentSecondPhone);
								ContactRegistry.getInstance().getContacts()
										.put(currentSecondPhone, setting);
							}
							bestContact.setSlotB(setting);
						}
						if (currentThirdPhone != null
								&& currentThirdPhone.length() > 0) {
							setting = (ChoiceSetting) ContactRegistry
									.getInstance().getContacts()
									.get(currentThirdPhone);
							if (setting == null) {
								setting = new ChoiceSetting();
								setting.setLabel(currentThirdPhone);
								ContactRegistry.getInstance().getContacts()
										.put(currentThirdPhone, setting);
							}
							bestContact.setSlotC(setting);
						}
						synchronized (contactsLock) {
							contacts.add(bestContact);
						}
					}
				}
				phone.close();
				// the next person
				cursor.moveToNext();
			}
		}
		cursor.close();
	}

	// Read contacts
	public List readPhoneContacts() {
		List bulkContacts = new ArrayList();
		Cursor cursor = this.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			int cursorCount = cursor.getCount();
			DeviceProfile bestContact;
			ChoiceSetting setting;
			int displayNameIndex = cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			String displayName;
			String contactId;
			Cursor phone;
			int cursorColumnIndex;
			String currentFirstPhone;
			String currentSecondPhone;
			String currentThirdPhone;
			int phoneCount;
			String currentInput;

			int contactIdIndex = cursor
					.getColumnIndex(ContactsContract.Contacts._ID);
			for (int i = 0; i < cursorCount; i++) {
				displayName = cursor.getString(displayNameIndex);
				contactId = cursor.getString(contactIdIndex);

				phone = getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ "=" + contactId, null, null);
				phone.moveToFirst();

				// The current person
				bestContact = new DeviceProfile();
				bestContact.setName(displayName);
				bestContact.setVersion(Integer.parseInt(contactId));
				phoneCount = phone.getCount();
				if (phone != null && phoneCount > 0) {
					cursorColumnIndex = phone.getColumnIndex("data1");
					int phoneStatus = 0;
					currentFirstPhone = "";
					currentSecondPhone = "";
					currentThirdPhone = "";
					// Read the phone
					for (int j = 0; j < phoneCount; j++) {
						currentInput = phone.getString(cursorColumnIndex);
						switch (phoneStatus) {
						case 0:
							currentFirstPhone = currentInput.trim().replace("-",
									"");
							if (currentFirstPhone.contains(" "))
								currentFirstPhone = currentFirstPhone.replace(" ", "");
							phoneStatus++;
							break;
						// The second and third numbers are checked for null, and an empty string
						// is still taken and then skipped by the length checks below.
						case 1:
							if (currentInput != null) {
								currentSecondPhone = currentInput.trim()
										.replace("-", "");
								if (currentSecondPhone.contains(" "))
									currentSecondPhone = currentSecondPhone.replace(" ", "");
								phoneStatus++;
							}
							break;
						case 2:
							if (currentInput != null) {
								currentThirdPhone = currentInput.trim()
										.replace("-", "");
								if (currentThirdPhone.contains(" "))
									currentThirdPhone = currentThirdPhone.replace(" ", "");
							}
							break;
						default:
							break;
						}
						phone.moveToNext();
					}

					if (currentFirstPhone != null
							&& currentFirstPhone.length() > 0) {
						setting = (ChoiceSetting) ContactRegistry.getInstance()
								.getContacts().get(currentFirstPhone);
						if (setting == null) {
							setting = new ChoiceSetting();
							setting.setLabel(currentFirstPhone);
						}
						bestContact.setSlotA(setting);
						bestContact.setSlotD(setting);

						if (currentSecondPhone != null
								&& currentSecondPhone.length() > 0) {
							setting = (ChoiceSetting) ContactRegistry
									.getInstance().getContacts()
									.get(currentSecondPhone);
							if (setting == null) {
								setting = new ChoiceSetting();
								setting.setLabel(currentSecondPhone);
							}
							bestContact.setSlotB(setting);
						}
						if (currentThirdPhone != null
								&& currentThirdPhone.length() > 0) {
							setting = (ChoiceSetting) ContactRegistry
									.getInstance().getContacts()
									.get(currentThirdPhone);
							if (setting == null) {
								setting = new ChoiceSetting();
								setting.setLabel(currentThirdPhone);
							}
							bestContact.setSlotC(setting);
						}
						bulkContacts.add(bestContact);
					}
				}
				phone.close();
				cursor.moveToNext();
			}
		}
		cursor.close();
		return bulkContacts;
	}

	/**
	 * The order of steps matters. instance is set first because loadConfig and the area seeding
	 * pass it as a context. loadConfig runs before the codec step, which reads speechMode. The
	 * vibrator is obtained last, so playAlert and stopAlerts fail if called during startup.
	 */
	@Override
	public void onCreate() {
		try {
			// Loading AsyncTask here, on the main thread, makes its static initialization run on
			// that thread.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException ignore) {
			ignore.printStackTrace();
		}
		instance = this;

		// The hosts above are placeholders: the system property um.server ("host:port") points the
		// app at its server, as the start command and the tests do.
		String server = System.getProperty("um.server");
		if (server != null) {
			// The value is split at its last colon: "myhost:5000" sets host "myhost" and port
			// 5000. Without a colon or a numeric port, onCreate throws.
			int colon = server.lastIndexOf(':');
			serverPort = port = Integer.parseInt(server.substring(colon + 1));
			for (int i = 0; i < serverHosts.length; i++) {
				serverHosts[i] = serverAddresses[i] = server.substring(0, colon);
			}
		}
		// um.ftp ("host:port") points the file servers at the FTP server beside it.
		String ftp = System.getProperty("um.ftp");
		if (ftp != null) {
			// The um.ftp value is kept whole, port included, in all three slots.
			fileServers = new String[] { ftp, ftp, ftp };
		}

		database = EnterpriseDB.getDB(this);

		preferences = getSharedPreferences("config", MODE_PRIVATE);

		// Set up the location client
		locationClient = new com.baidu.location.e(getApplicationContext());
		com.baidu.location.k locationOption = new com.baidu.location.k();
		locationOption.a();
		locationOption.a("gcj02");
		locationOption.b("all");
		locationOption.b();
		locationClient.a(locationOption);
		locationClient.b(locationListener);

		// Reset the configuration to defaults
		Resources resources = getResources();
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration,
				resources.getDisplayMetrics());

		loadConfig(this);
		loadExpressionTable();

		// The area table is seeded only when it has no level-0 rows, so the areas read by SmsUtils
		// are inserted once.
		AreaDao areaDao = new AreaDao(instance);
		areaDao.open();
		Cursor countrycursor = areaDao.db
				.query("area",
						new String[] { areaDao.serialnoColumn,
								areaDao.snameColumn,
								areaDao.fserialnoColumn,
								areaDao.leveltypeColumn },
						areaDao.leveltypeColumn + "=?",
						new String[] { "0" }, null, null, null);
		boolean countriesAreAddedToDatabase;
		countriesAreAddedToDatabase = false;
		if (countrycursor != null && countrycursor.getCount() > 0) {
			countriesAreAddedToDatabase = true;
		}
		countrycursor.close();
		if (!countriesAreAddedToDatabase) {
			areaDao.insertAreas(SmsUtils.readAreas(instance));
		}
		areaDao.close();

		super.onCreate();

		appTitle = "UM\u5c0f\u79d8\u4e66";

		// Listeners are keyed by "MyApp", so registering again replaces the entry instead of
		// adding a second one.
		login.listeners.put("MyApp", this);
		messageHandler.listeners.put("MyApp", this);
		activate.listeners.put("MyApp", this);
		call.listeners.put("MyApp", this);
		tempLogin.listeners.put("MyApp", this);
		personalInfo.listeners.put("MyApp", this);

		// Initialize network flow statistics
		NetworkStats stats = new NetworkStats();
		{
			SharedPreferences flow = this.getSharedPreferences("flow", 0);
			if (flow != null) {
				long now = System.currentTimeMillis();
				Date date = new Date(now);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				// Monthly counters are kept only when the stored month equals the current one,
				// from 1 to 12 since Calendar.MONTH starts at 0. Example: a stored 5 read in June
				// (MONTH 5, so 6) resets all monthly values to 0 under month 6. Totals are always
				// reloaded, and negative stored totals are ignored.
				int month = flow.getInt("month", 1);
				boolean nextMonth = (month != calendar.get(Calendar.MONTH) + 1);
				if (!nextMonth) {
					long monthUpFlow = flow.getLong("monthUp", 0);
					long monthDownFlow = flow.getLong("monthDown", 0);
					stats.updateSequence((byte) month, monthUpFlow,
							monthDownFlow);

					monthUpFlow = flow.getLong("monthMobileUp", 0);
					monthDownFlow = flow.getLong("monthMobileDown", 0);
					stats.updateTiming((byte) month, monthUpFlow, monthDownFlow);

					monthUpFlow = flow.getLong("monthWifiUp", 0);
					monthDownFlow = flow.getLong("monthWifiDown", 0);
					stats.updateRtt((byte) month, monthUpFlow, monthDownFlow);

					monthUpFlow = flow.getLong("monthCallMobile", 0);
					monthDownFlow = flow.getLong("monthCallWifi", 0);
					stats.updateRates((byte) month, monthUpFlow, monthDownFlow);

					monthUpFlow = flow.getLong("monthCallDuration", 0);
					stats.updateTimeout((byte) month, monthUpFlow);
				} else {
					month = calendar.get(Calendar.MONTH) + 1;
					stats.updateSequence((byte) month, 0, 0);
					stats.updateTiming((byte) month, 0, 0);
					stats.updateRtt((byte) month, 0, 0);
					stats.updateRates((byte) month, 0, 0);
					stats.updateTimeout((byte) month, 0);
				}

				long totalUpFlow = flow.getLong("totalUp", 0);
				long totalDownFlow = flow.getLong("totalDown", 0);
				if (totalUpFlow >= 0)
					stats.lostPackets = totalUpFlow;
				if (totalDownFlow >= 0)
					stats.retransmits = totalDownFlow;

				totalUpFlow = flow.getLong("totalWifiUp", 0);
				totalDownFlow = flow.getLong("totalWifiDown", 0);
				if (totalUpFlow >= 0)
					stats.dropped = totalUpFlow;
				if (totalDownFlow >= 0)
					stats.duplicates = totalDownFlow;

				totalUpFlow = flow.getLong("totalMobileUp", 0);
				totalDownFlow = flow.getLong("totalMobileDown", 0);
				if (totalUpFlow >= 0)
					stats.jitter = totalUpFlow;
				if (totalDownFlow >= 0)
					stats.delay = totalDownFlow;

				totalUpFlow = flow.getLong("totalCallMobile", 0);
				totalDownFlow = flow.getLong("totalCallWifi", 0);
				if (totalUpFlow >= 0)
					stats.total = totalUpFlow;
				if (totalDownFlow >= 0)
					stats.count = totalDownFlow;
			}
		}
		flowStats = stats;

		// Set the voice coding
		if (speechMode == 1)
			instance.audioCall.setCodec(CodecType.CODEC1);
		else if (speechMode == 2)
			instance.audioCall.setCodec(CodecType.CODEC2);

		// The observer is registered with descendants included, so changes under any contact URI
		// notify it.
		getApplicationContext().getContentResolver().registerContentObserver(
				ContactsContract.Contacts.CONTENT_URI, true, contactObserver);

		if (testMode != 2)
			new AppInitializer();

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}
}
