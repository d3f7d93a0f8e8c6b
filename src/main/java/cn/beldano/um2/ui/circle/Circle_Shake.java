/*
 * A shake-to-exchange-cards screen. An accelerometer x reading above 19 in magnitude, while
 * isShaking is true, calls startShakeAnimation: it blocks further shakes, shows the loading panel,
 * sends the device location as a shake request, plays a sound, vibrates, animates the split images
 * and schedules a timeout message. Network callbacks (shake results, user status, personal cards,
 * reset) never touch the views directly; each posts a message with a "what" code to ShakeHandler.
 * The activity registers in several app listener registries, keyed by its simple class name, in
 * onResume, and removes itself in onPause and onDestroy. showPanel keeps exactly one of four
 * panels visible (tips, single person, others, loading).
 */
package cn.beldano.um2.ui.circle;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import cn.beldano.um2.toolKits.PersonalInfoUtil;
import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CircleLbsListAdapter;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.PersonalInfoDao;
import cn.beldano.um2.data.file.ApplyMessageDao;
import cn.beldano.um2.data.store.CircleInfoItem;
import cn.beldano.um2.data.store.ColonRecord;
import cn.beldano.um2.protocol.PartUserStatusListener;
import cn.beldano.um2.protocol.PersonalCardListener;
import cn.beldano.um2.protocol.circle.ShakeResponseListener;
import cn.beldano.um2.service.Listener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.AvatarViewHolder;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class Circle_Shake extends BaseActivity implements
		SensorEventListener, ShakeResponseListener, PartUserStatusListener,
		PersonalCardListener,Listener {
	TitleBar titleBar;

	ImageView shakeImageUp;
	ImageView shakeImageDown;

	ImageButton handleButton;
	View shakeLineUp;
	View shakeLineDown;
	View shakeHidden;
	SlidingDrawer slidingDrawer;
	ListView slidingList;
	ImageView backgroundImage;

	CircleLbsListAdapter shakeUserAdapter;

	Context context = this;
	private SensorManager sensorManager;
	private Vibrator vibrator;

	com.baidu.location.e locationClient;

	/**
	 * The gate for shake detection. It is set in onCreate, onResume and enableShake, and cleared
	 * in onPause and at the start of every shake, so one physical shake triggers a single request.
	 */
	boolean isShaking = false;
	/**
	 * Set true by every shake and cleared only through clearFirstShake.
	 */
	boolean isFirstShake = true;

	int shakeCount = 0;

	LinearLayout singlePeopleLayout;
	LinearLayout othersLayout;
	RelativeLayout loadingLayout;
	TextView shakeTips;

	AvatarViewHolder singlePersonView;
	TextView nameView;
	TextView sexView;
	TextView umidView;
	Button shakeSendButton;
	Button sendSingleButton;

	EditText singleEditText;

	/**
	 * Read once by sendCardApply for the recipient's name (getFirst) and sex (getThird), then
	 * cleared.
	 */
	ColonRecord pendingUser;

	String lastSex = "";

	boolean isWaiting = false;
	/**
	 * Cleared when the user backs out or the activity is destroyed.
	 */
	boolean isActive = true;

	/**
	 * Static helpers such as this one take the activity as a parameter instead of using this.
	 */
	static void clearFirstShake(Circle_Shake shake) {
		shake.isFirstShake = false;
	}

	// 用个人资料生成名片内容并通过系统短信发送
	static void sendCardBySms(Circle_Shake shake, String number, String name) {
		PersonalInfoDao personalDb = new PersonalInfoDao(shake.context);
		personalDb.open();
		ContactInfo personalinfo = personalDb.queryByRole("0");
		personalDb.close();

		String card = PersonalInfoUtil.formatPersonalInfo(personalinfo, shake.context);
		if (StringUtils.isNotEmpty(card)) {
			ToastUtil.showShortToast(shake.context, name + "正在生成名片系统短信");
			SmsUtils.sendSms(shake.context, number, card);
		} else {
			ToastUtil.showShortToast(shake.context, "获取个人信息失败");
		}
	}

	static void enableShake(Circle_Shake shake) {
		shake.isShaking = true;
	}

	private static void setViewVisible(View view, boolean isVisible) {
		view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Hides all four panels, then shows the one selected: 0 tips, 1 single person, 2 others, 3
	 * loading. Any other value leaves all of them hidden.
	 */
	public final void showPanel(int panel) {

		setViewVisible(shakeTips, false);
		setViewVisible(singlePeopleLayout, false);
		setViewVisible(othersLayout, false);
		setViewVisible(loadingLayout, false);

		switch (panel) {
		case 0:
			setViewVisible(shakeTips, true);
			break;
		case 1:
			setViewVisible(singlePeopleLayout, true);
			break;
		case 2:
			setViewVisible(othersLayout, true);
			break;
		case 3:
			setViewVisible(loadingLayout, true);
			break;
		default:
			break;
		}
	}

	long lastShakeTime = 0;

	@Override
	public void onSensorChanged(SensorEvent event) {

		// Only the x axis is tested. For example, x = -20.5 passes because |x| > 19, but only
		// while isShaking is true.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float x = event.values[SensorManager.DATA_X];

			if (Math.abs(x) > 19 && isShaking) {

				if (slidingDrawer.isOpened()) {
					slidingDrawer.animateClose();
				}

				// Without network mode 2 the shake only shows a toast. isShaking stays true, so
				// the next shake shows the toast again.
				if (app.networkMode != 2) {
					String info = getString(R.string.no_net_contect);
					ToastUtil.showShortToast(context, info);
				} else {
					// peekDecorView can return null before the window decor exists, so the
					// keyboard is hidden only when a view is present.
					View view = Circle_Shake.this.getWindow()
							.peekDecorView();
					if (view != null) {
						toggleKeyboard(view, false);
					}
					startShakeAnimation();

				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Started on its own thread in onCreate only when the location client check fails.
	 */
	Runnable locationTimeout = new PollingRunnable(
			Circle_Shake.this);

	/**
	 * A back press while the drawer is open closes it and returns to the tips panel. Only a back
	 * press with the drawer closed leaves the screen.
	 */
	@Override
	public void onBackPressed() {

		toggleKeyboard(getCurrentFocus(), false);

		if (slidingDrawer.isOpened()) {
			showPanel(0);
			slidingDrawer.animateClose();
		} else {
			isActive = false;
			super.onBackPressed();
		}
	}

	/**
	 * Processes the codes posted here: 1 shake results, 3 reset, 4 and 5 user status, -3 card
	 * notice, and -2, which is posted 10 s after each shake. The field is set to null in
	 * onDestroy.
	 */
	Handler handler = new ShakeHandler(Circle_Shake.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_shake);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		locationClient = app.locationClient;
		app.setCallingFlag(false);

		if (!locationClient.b()) {
			locationClient.c();
			new Thread(locationTimeout).start();
		}

		shakeTips = (TextView) this.findViewById(R.id.shake_tips);

		loadingLayout = (RelativeLayout) this.findViewById(R.id.loading);
		othersLayout = (LinearLayout) this.findViewById(R.id.others);

		singlePeopleLayout = (LinearLayout) this
				.findViewById(R.id.single_people);

		singlePersonView = new AvatarViewHolder(singlePeopleLayout);

		nameView = (TextView) this.findViewById(R.id.name);
		sexView = (TextView) this.findViewById(R.id.sex);
		umidView = (TextView) this.findViewById(R.id.umid);

		singleEditText = (EditText) this.findViewById(R.id.ed_single);

		shakeSendButton = (Button) this.findViewById(R.id.shake_send);

		shakeSendButton.setOnClickListener(new ExchangeCardClickListener(
				Circle_Shake.this));

		sendSingleButton = (Button) this.findViewById(R.id.send_single);

		sendSingleButton.setOnClickListener(new QueryClickListener(
				Circle_Shake.this));

		titleBar = new TitleBar(this);
		titleBar.leftButton.setOnClickListener(new ReturnClickListener(
				Circle_Shake.this));

		titleBar.setRightButtonText(" 手动发送 ");
		titleBar.setTitleText("交换名片");

		shakeImageUp = (ImageView) findViewById(R.id.shake_img_up);
		shakeImageDown = (ImageView) findViewById(R.id.shake_img_down);

		handleButton = (ImageButton) findViewById(R.id.handle_button);
		shakeLineUp = findViewById(R.id.shake_line_up);
		shakeLineDown = findViewById(R.id.shake_line_down);
		shakeHidden = findViewById(R.id.shake_hiden);

		slidingDrawer = (SlidingDrawer) this.findViewById(R.id.slidingdrawer);
		slidingList = (ListView) this.findViewById(R.id.sliding_list);

		backgroundImage = (ImageView) this.findViewById(R.id.bg);

		BitmapDrawable bg = ToastUtil.createTiledBackground(context);
		backgroundImage.setBackgroundDrawable(bg);

		NetCheckClickListener listener = new NetCheckClickListener(this);

		shakeImageUp.setOnClickListener(listener);
		shakeImageDown.setOnClickListener(listener);

		slidingDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this));

		slidingDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this));

		slidingList.setOnItemClickListener(new ListItemClickListener(this));

		titleBar.rightButton.setOnClickListener(new ManualSendClickListener(
				Circle_Shake.this));

		// The screen starts on the tips panel with shaking enabled; the sensor itself is
		// registered later, in onResume.
		showPanel(0);

		isShaking = true;

		if (app.networkMode != 2) {
			String info = getString(R.string.no_net_contect);
			ToastUtil.showShortToast(context, info);
		} else {

			// Registering again with the same class-name key replaces the earlier entry, so
			// onResume putting these again does not create duplicates.
			app.shake.listeners.put(this.getSimpleClassName(),
					this);

			app.personalCard.listeners.put(
					this.getSimpleClassName(), this);

			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

	@Override
	public final void onShakeResponse(List users) {

		Logger.verbose("Shake->" + users.size());

		for (CircleInfoItem item : (List<CircleInfoItem>) users) {
			Logger.verbose(item.toString());
			Logger.debug(item.getRecord().getFirst());
			Logger.debug(item.getRecord().getFirst());
		}

		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.obj = users;
		handler.sendMessageDelayed(msg, 10);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sensorManager.unregisterListener(this);

		isActive = false;

		if (locationClient.b()) {
			locationClient.d();
		}

		locationClient = null;
		
		// The icon loader listener is added in onResume but removed only here, not in onPause.
		app.iconLoader.listeners.remove(this.getSimpleClassName());
		app.shake.listeners.remove(this.getSimpleClassName());
		app.partUserStatus.listeners.remove(this.getSimpleClassName());

		app.personalCard.listeners.remove(this
				.getSimpleClassName());

		sensorManager = null;
		vibrator = null;

		handler = null;

	}

	@Override
	protected void onPause() {
		
		// Drops the card notice that onPersonalCard posted one second earlier, so it does not fire
		// after the screen is left.
		handler.removeMessages(-3);

		sensorManager.unregisterListener(this);
		isShaking = false;
		// Leaving these registries while paused stops callbacks to a hidden screen; onResume adds
		// them back.
		app.shake.listeners.remove(this.getSimpleClassName());
		app.partUserStatus.listeners.remove(this.getSimpleClassName());

		app.personalCard.listeners.remove(this
				.getSimpleClassName());

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);

		isShaking = true;
		app.shake.listeners.put(this.getSimpleClassName(),
				this);

		app.iconLoader.listeners.put(this.getSimpleClassName(), this);
		
		app.partUserStatus.listeners.put(this.getSimpleClassName(),
				this);

		app.personalCard.listeners.put(this
				.getSimpleClassName(), this);

	}

	
	/**
	 * isShaking is cleared first so that the readings that follow cannot start another request.
	 * The request uses whatever location the app last stored.
	 */
	public final void startShakeAnimation() {

		isShaking = false;
		isFirstShake = true;

		showPanel(3);
		
		//搜索
		double longitude = app.getLongitude();
		double latitude = app.getLatitude();
		double altitude = app.getAltitude();

		app.shake.sendShareRequest(latitude, longitude, altitude, 0);
		
		
		//播放摇一摇声音
		app.stopAlerts();
		app.playAlert(R.raw.phonering, false, false);
		//震动
		vibrator.vibrate(500);

		// Removing the pending timeout before scheduling a new one keeps a single 10 s timer,
		// measured from the latest shake.
		handler.removeMessages(-2);
		Message msg = handler.obtainMessage();
		msg.what = -2;
		handler.sendMessageDelayed(msg, 10 * 1000);

		AnimationSet seticon = new AnimationSet(true);

		// The upper half moves up by 70% of its own height in 500 ms. After a 1000 ms offset it
		// moves back down by 0.7 over 300 ms. Both animations sit in one set, so their offsets add
		// up to 0 and the view ends where it started after 1300 ms.
		TranslateAnimation iconup = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, -0.7f);

		iconup.setDuration(500);

		seticon.setAnimationListener(new DrawerAnimationListener(Circle_Shake.this));

		TranslateAnimation iconupback = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.7f);
		iconupback.setDuration(300);
		iconupback.setStartOffset(1000);

		seticon.addAnimation(iconup);
		seticon.addAnimation(iconupback);
		shakeImageUp.startAnimation(seticon);
		// The same set drives both the image and its line, so they move together.
		shakeLineUp.startAnimation(seticon);

		AnimationSet sethiden = new AnimationSet(true);

		// The lower half does the same with a full height: +1.0 down, then -1.0 back, on the same
		// 500/1000/300 ms timing.
		TranslateAnimation hidendown = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f);

		hidendown.setDuration(500);

		TranslateAnimation hiddendownback = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);

		sethiden.setAnimationListener(new HideAnimationListener(this));
		hiddendownback.setDuration(300);
		hiddendownback.setStartOffset(1000);

		sethiden.addAnimation(hidendown);
		sethiden.addAnimation(hiddendownback);

		shakeImageDown.startAnimation(sethiden);
		shakeLineDown.startAnimation(sethiden);

	}

	@Override
	public final void onReset() {
		// Posts code 3 so the reset is handled on the handler's thread.
		Message msg = handler.obtainMessage();
		msg.what = 3;
		msg.sendToTarget();
	}

	String lastName = "";

	// 对方不能接收UM名片时，询问是否改用短信发送名片
	final void showNoticeFor(String number, String message) {
		// SmsCardConfirmListener receives the number, so confirming the dialog can send the card
		// by SMS to that number.
		showConfirmDialog("提示", message + "是否通过短信发送名片?", "发送", null, "取消",
				new SmsCardConfirmListener(this, number), null);
	}

	@Override
	public final void onPersonalCard(int messageType, int messageSeq, int umid, String name,
			ContactInfo c, int status) {
		
		Logger.info("messagetype->messagetype:" + messageType);
		
		if(messageType == 1){
			Message msg1 = this.handler.obtainMessage();
			msg1.what = -3;
			this.handler.sendMessageDelayed(msg1, 1000);	
		}
	}

	public final void sendCardApply(int umid) {

		// An umid of 0 or less means there is no recipient, so nothing is sent or stored.
		if (umid <= 0) {
			return;
		}


		String myName = app.name;

		if (myName == null || myName.length() == 0) {
			ToastUtil.showShortToast(context, "个人名片姓名未设置");
			return;
		}

		PersonalInfoDao personalDb = new PersonalInfoDao(context);
		personalDb.open();
		ContactInfo personalinfo = personalDb.queryByRole("0");
		personalDb.close();

		// Defaults used when no profile is stored. For example, name "Li" with no profile gives
		// content "Li:0::".
		String myArea = "";
		String myOrganization = "";
		String mySex = "0";

		if (personalinfo != null) {
			myArea = personalinfo.getAddress();
			myOrganization = personalinfo.getCompany();
			mySex = personalinfo.getSex();
		}

		String content = myName + ":" + mySex + ":" + myArea + ":"
				+ myOrganization;

		// The request carries the current sendSeq. After the increment, the local record below is
		// written with the new value; for example, 7 is sent and 8 is stored.
		app.personalCard.sendPersonalCard(umid, 1,
				app.sendSeq, content, "", 0);
		app.sendSeq++;

		long time = System.currentTimeMillis();

		String tosex = "0";
		String toname = "";
		// Without a pending user the key becomes ":0".
		if (pendingUser != null) {
			tosex = pendingUser.getThird();
			toname = pendingUser.getFirst();
			Logger.verbose("single_shakeuser tosex:" + tosex);
			pendingUser = null;
		}

		String key = toname + ":" + tosex;

		ApplyMessageDao applyDao = new ApplyMessageDao(context);
		applyDao.open();
		// A result of -1 means this umid has no stored apply row yet, so one is inserted;
		// otherwise the existing row is updated.
		int rowId = applyDao.queryIdForUmid(umid);
		Logger.verbose("===============key:" + rowId);
		if (rowId != -1) {
			int result = applyDao.updateByRowId(toname, key, rowId, tosex,time,-1,app.sendSeq);
			Logger.verbose("===============updatePersoncardApplyForLocal result:" + result);
		} else {
			applyDao.insertApplyMessage(time, content, String
					.valueOf(umid), umid, toname, 0, -1, 0, 0, tosex,
					app.sendSeq, "", 0,0,"","");
		}
		applyDao.close();
		ToastUtil.showShortToast(context, "名片申请已发出...");
	}

	@Override
	public final void onPartUserStatus(int result, HashMap part) {
		
		handler.removeMessages(6);
		if (result == 0) {
			Logger.warn("请求此人是否是UM用户反馈成功");
			if (part != null) {
				Logger.info("size:" + part.size());
				Set<String> keySet = part.keySet();

				for (String key : keySet) {
					Logger.info("-->" + part.get(key));

					ChoiceSetting setting = (ChoiceSetting) part.get(key);

					int umid = setting.getIndex();

					if (umid > 0) {

						int mode = setting.getMode();
						if (mode == 0) {
							Message msg = handler.obtainMessage();
							msg.what = 5;
							msg.arg1 = umid;
							msg.sendToTarget();
						} else {
							Message msg = handler.obtainMessage();
							msg.what = 4;
							msg.arg1 = 1;
							msg.sendToTarget();
						}
					}
				}
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.arg1 = 0;
				msg.sendToTarget();
			}
		} else {
			Logger.info("用户资料失败");
			Message msg = handler.obtainMessage();
			msg.what = 4;
			msg.arg1 = 0;
			msg.sendToTarget();
		}
	}
}
