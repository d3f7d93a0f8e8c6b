/*
 * Entry screen for activation. onCreate loads the guide flag, activation flag and saved IMSI from
 * the UM2config preferences into MyApp. If a saved IMSI no longer matches the device's, it drops
 * activation and empties the local circle and message tables. It then shows either the paged guide
 * (first run) or starts UMService and the activation layout. The guide's start button leads to
 * openActivateActivity, which switches layouts, persists that the guide was seen and opens
 * ActivateActivity. onResume also opens ActivateActivity whenever the guide is not in use.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.CountryInfo;
import cn.beldano.um2.data.DatabaseHelper;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.file.ApplyMessageDao;
import cn.beldano.um2.data.file.CircleMessageDb;
import cn.beldano.um2.service.UMService;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * 激活首页，主要显示了一个欢迎界面以及激活按钮
 */
public class ActivateMainActivity extends Activity implements OnPositionListener{
	MyApp myApp;
	/**
	 * Shared default country with dial code 86, readable from other screens without an instance.
	 */
	public static CountryInfo defaultCountry = new CountryInfo("China","\u4e2d\u56fd",86);
	/**
	 * Points at the most recently created instance; it is set in onCreate and never cleared here.
	 */
	public static ActivateMainActivity instance;
	private MyScrollLayout scrollLayout;	//滚动视图
	private ImageView[] pageIndicators;					//引导页的小图标
	private Button startButton;
	private RelativeLayout backgroundLayout;
	
	private int pageCount;								//页面总数
	private int currentPage;							//当前显示第几页
	private LinearLayout indicatorLayout;				//引导页下方的导航条
	
	
	private Button activateButton;						//激活按钮
	private Button activateForeignButton;				
	private TextView userAgreementText;					//用户协议
	private Button countryCodeButton;					
	private Button chooseCountryButton;					//选择国家
	
	
	/**
	 * 初始化引导界面
	 */
	private void initGuidePage() {
		//全屏显示引导页
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide_page);
		
		scrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		indicatorLayout = (LinearLayout) findViewById(R.id.llayout);
		backgroundLayout = (RelativeLayout)findViewById(R.id.mainRLayout);
		startButton = (Button)findViewById(R.id.startBtn);
		startButton.setOnClickListener(new ActivateMainClickListener2(this));
		// Page count comes from the scroll layout's children. The indicator layout must hold at
		// least as many ImageView children, or the loop below fails on a missing or mismatched
		// child.
		pageCount = scrollLayout.getChildCount();
		pageIndicators = new ImageView[pageCount];

		for(int i = 0; i < pageCount; i++) {
			pageIndicators[i] = (ImageView) indicatorLayout.getChildAt(i);
			pageIndicators[i].setEnabled(true);
			// Each indicator is tagged with its page index, e.g. the third indicator carries
			// Integer 2.
			pageIndicators[i].setTag(Integer.valueOf(i));
		}

		//当前页序值
		currentPage = 0;
		//默认当前页为0时不会收到翻页回调，所以这里手动设置第一页的小图标状态
		pageIndicators[currentPage].setEnabled(false);

		scrollLayout.setPageListener(this);
	}
	
	
	/**
	 * 切换滚动页的小图标
	 */
	@Override
	public final void onPositionSelected(int position) {
		// Out-of-range positions and the current page are ignored. Example: currentPage 0 and
		// position 2 re-enables indicator 0, disables indicator 2 and sets currentPage to 2.
		if(position >= 0 && position <= pageCount - 1 && currentPage != position) {
			pageIndicators[currentPage].setEnabled(true);
			pageIndicators[position].setEnabled(false);
			currentPage = position;
		}
	}
	
	
	/**
	 * 当进入激活首页时显示背景图和激活按钮等等
	 */
	final void initViews() {
		// Replacing the content view discards the guide page views, so this also serves to leave
		// the guide.
		setContentView(R.layout.activatemain);
		activateButton = (Button) findViewById(R.id.main_activateButton);
		activateForeignButton = (Button) findViewById(R.id.main_activateButton_foreign);
		countryCodeButton = (Button) findViewById(R.id.main_countryCode_activate);
		chooseCountryButton =(Button)findViewById(R.id.main_chooseCountry_activate);
		userAgreementText = (TextView) findViewById(R.id.main_userAgreementTV);
		userAgreementText.setOnClickListener(new ActivateMainUserAgreementListener(this)); 
		chooseCountryButton.setOnClickListener(new ActivateMainChooseCountryListener(this));
		activateButton.setOnClickListener(new ActivateMainActivateListener(this));
		activateForeignButton.setOnClickListener(new ActivateMainClickListener(this));
		
	}
	
	
	
	/**
	 * 进入激活界面
	 */
	public final void openActivateActivity() {
		initViews();
		// Only the guide path persists the flag. myApp.showGuidePage stays true in memory, so
		// onResume in this process keeps skipping its own launch of ActivateActivity; this method
		// starts it itself instead.
		if(myApp.showGuidePage){
			SharedPreferences settings = getSharedPreferences("UM2config", Context.MODE_PRIVATE); 
			android.content.SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("isShowGuidePage", false);
			editor.putString("flagnouse", "asdfdsa");
			// commit writes synchronously, so the next cold start reads isShowGuidePage as false.
			editor.commit();
		}
		final Intent it = new Intent(this, ActivateActivity.class);
		startActivity(it);
	}

	/**
	 * 读取配置，IMSI变更时清除激活状态和本地数据，然后显示引导页或激活界面
	 */
	public void onCreate(Bundle savedInstanceState){
		
		myApp=((MyApp)getApplication());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance=this;
		System.out.println("myApp is activated=="+myApp.activated);
		//读配置文件，取出是否显示引导页、是否已激活以及上次保存的IMSI
		SharedPreferences settings = getSharedPreferences("UM2config", Context.MODE_PRIVATE);
		// Defaults for a first launch: show the guide, not activated, empty IMSI.
		myApp.showGuidePage = settings.getBoolean("isShowGuidePage", true);
		myApp.activated =  settings.getBoolean("isActivated", false);
		myApp.imsi = settings.getString("IMSI", "");
		// An empty saved IMSI means none was stored, so the wipe only runs when one exists and
		// differs. Example: saved "A", current "B" triggers it; saved "" does not.
		if(myApp.imsi.length()>0 && !myApp.imsi.equals(SmsUtils.getImsi(this))){
			// Only the in-memory flag is cleared here; isActivated in preferences is left as
			// stored.
			myApp.activated = false;
			ContactRegistry.getInstance().getCurrentContact().setIndex(0);
			DatabaseHelper dh = new DatabaseHelper(this);
			SQLiteDatabase db = dh.getWritableDatabase();
			// A null where-clause deletes every row of each listed table.
			db.delete("circletable", null, null);
			db.delete("circlemember", null, null);
			db.delete(CircleMessageDb.TABLE_NAME, null, null);
			db.delete(ApplyMessageDao.tableName, null, null);
			db.delete("messageTable", null, null);
			db.close();
			System.out.println("myApp  imsi==changed");
		}
		/**
		 * 在这里进行判断是否显示引导页
		 * true ==初始化向导界面
		 * false ==启动服务并显示激活界面
		 */
		if (myApp.showGuidePage) {
			initGuidePage();
		} else {
			// The service is started only on the non-guide path; the guide path does not start it
			// here.
			Intent service = new Intent(this, UMService.class);
			startService(service);              
			initViews();

		}
		
		super.onCreate(savedInstanceState);
	}

	/**
	 * UM客户端菜单
	 */
	public boolean onCreateOptionsMenu(Menu menu){
		// Item id 0 is the one onMenuItemSelected treats as exit.
		menu.add(0, 0, 0, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 当点击后退键时弹出确认退出的对话框
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is consumed by returning true, and the dialog's listeners decide whether to leave.
		// Other keys go to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_launcher)
			.setTitle(R.string.prompt)
			.setMessage("你确定要退出系统吗？")
			.setNegativeButton(R.string.cancel, new EmptyDialogListener(this))//取消
			.setPositiveButton(R.string.confirm, new ActivateDialogListener2(this))//确定
			.show();
			result =  true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * 当点击系统菜单时触发的事件
	 */
	public boolean onMenuItemSelected(int featureId, final MenuItem item){
		switch (item.getItemId()) {
		case 0:
			//0 Exit 
			ToastUtil.cancelToast();
			SmsUtils.exitApp();
			break;
		default:break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		// This runs on every resume without the guide, including the return from ActivateActivity,
		// so that screen is opened again each time.
		if(!myApp.showGuidePage){
			Intent intent = new Intent(this,ActivateActivity.class);
			startActivity(intent);
		}
		super.onResume();
	}
}
