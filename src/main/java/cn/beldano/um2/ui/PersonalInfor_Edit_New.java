/*
 * Shows the user's card for editing, with name, sex and birth year as tappable text and nine value
 * rows below. onCreate registers the activity in app.personalInfo2.listeners and fills every view
 * from the ContactInfo in the intent. It also routes sex and date taps to onClick, which opens a
 * choice dialog or a DateSelectDialog. Saving and closing go through listener classes that are
 * given this activity, and the result comes back to onPersonalInfo, which shows a toast and closes
 * the screen on success. Every touch also passes through a GestureDetector, so a scroll hides the
 * soft keyboard.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.PersonalInfoListener2;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.DateSelectDialog;
import cn.beldano.um2.ui.view.SelectCallback;
import cn.beldano.um2.ui.view.TitleBar;

public class PersonalInfor_Edit_New extends Activity implements GestureDetector.OnGestureListener ,View.OnClickListener
,PersonalInfoListener2{
	TextView nameView;
	TextView sexView ;
	TextView dateView ;
	TextView tipsNameView;
	TextView tipsSexView ;
	TextView tipsDateView ;
	
	TextView keyLabel1 ;
	TextView keyLabel2 ;
	TextView keyLabel3;
	TextView keyLabel4;
	TextView keyLabel5 ;
	TextView keyLabel6 ;
	TextView keyLabel7 ;
	TextView keyLabel8;
	TextView keyLabel9;
	
	EditText valueField1 ;
	EditText valueField2 ;
	EditText valueField3;
	EditText valueField4;
	EditText valueField5 ;
	EditText valueField6 ;
	EditText valueField7 ;
	EditText valueField8 ;
	EditText valueField9 ;
	
	SelectCallback datePicker;
	GestureDetector gestureDetector;
	ScrollView panelScroll;


	TitleBar titleBar;
	
	MyApp app;
	/**
	 * Set at construction to the activity itself and used wherever a Context is needed.
	 */
	Context context = PersonalInfor_Edit_New.this;
	ContactInfo personalInfor;
	String unfilledText = "未填写";
	/**
	 * Suffixes for the mobile row, chosen by app.activated in onCreate.
	 */
	String verifiedText = "(已验证)";
	String unverifiedText = "(未验证)";

	
	int selectedIndex = 0;
	
	private void showGenderDialog(int defaultSelect){
		new AlertDialog.Builder(this)
		.setTitle("选择性别")
		.setSingleChoiceItems(new String[]{"男","女"},defaultSelect,new GenderChoiceListener(PersonalInfor_Edit_New.this))
		.show();
	}
	
	@Override
	public final void onPersonalInfo(int threadId, int code, int value) {
		Logger.debugWithContext(context, "result:" + code+"|"+value);
		
		// Only code 0 closes the screen; any other code keeps the user's edits on screen with a
		// failure toast, and value is only logged.
		if(code == 0){
			Toast.makeText(context, "修改成功！", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			Toast.makeText(context, "修改失败！", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Every touch reaches the detector first, but its result is ignored, so views still
		// receive the event through normal dispatch and the detector only observes.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.sex:
		case R.id.tips_sex:
			//性别
			if("男".equals(sexView.getText().toString())){
				showGenderDialog(0);
			}else{
				showGenderDialog(1);
			}
			
			break;
			
		case R.id.date:
		case R.id.tips_date:
			//日期
			DateSelectDialog pick1 = new DateSelectDialog(context, datePicker);
			// A shown date longer than eight characters, e.g. nine, makes the dialog get
			// setDate("") before it opens; eight or fewer leave it untouched.
			if(dateView.getText().toString().length() > 8){
				pick1.setDate("");
			}
			pick1.show();
			break;
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalinfor_edit_new);
		
		app = (MyApp) getApplication();
		
    	//注册当前activity
    	app.personalInfo2.listeners.put("PersonalInfor_Edit_New", this);

		//获取传递过来的个人信息
    	personalInfor = (ContactInfo) getIntent().getSerializableExtra("personalInfor");
    	
    	//创建手势监控对象
    	gestureDetector = new GestureDetector(this);
		
    	//获取输入框布局对象
        panelScroll = (ScrollView) findViewById(R.id.panel_input);

        //标题栏的自定义
        titleBar = new TitleBar(this);
        titleBar.setTitleText("修改名片");
        
        //返回按钮自定义
        titleBar.leftButton.setOnClickListener(new NewEditCloseListener(PersonalInfor_Edit_New.this));
        
        //保存按钮自定义
        titleBar.setRightButtonBackground(R.drawable.x_bg_title_save);
        titleBar.setRightButtonText("保存");
        titleBar.rightButton.setOnClickListener(new SaveProfileListener(this));

        // 左栏显示内容
        keyLabel1 = (TextView) findViewById(R.id.key1);
        keyLabel2 = (TextView) findViewById(R.id.key2);
        keyLabel3 = (TextView) findViewById(R.id.key3);
        keyLabel4 = (TextView) findViewById(R.id.key4);
        keyLabel5 = (TextView) findViewById(R.id.key5);
        keyLabel6 = (TextView) findViewById(R.id.key6);
        keyLabel7 = (TextView) findViewById(R.id.key7);
        keyLabel8 = (TextView) findViewById(R.id.key8);
        keyLabel9 = (TextView) findViewById(R.id.key9);

        //右栏信息输入框
        valueField1 = (EditText) findViewById(R.id.value1);
        valueField2 = (EditText) findViewById(R.id.value2);
        valueField3 = (EditText) findViewById(R.id.value3);
        valueField4 = (EditText) findViewById(R.id.value4);
        valueField5 = (EditText) findViewById(R.id.value5);
        valueField6 = (EditText) findViewById(R.id.value6);
        valueField7 = (EditText) findViewById(R.id.value7);
        valueField8 = (EditText) findViewById(R.id.value8);
        valueField9 = (EditText) findViewById(R.id.value9);
        
        // Industry, region and mobile cannot be typed into; the first two get click listeners at
        // the end of the loading block, and the mobile row is for display only.
        valueField2.setFocusable(false);
        valueField4.setFocusable(false);
        valueField5.setFocusable(false);
        
        //右中栏信息输入框
         nameView = (TextView) findViewById(R.id.name);
         sexView = (TextView) findViewById(R.id.sex);
         dateView = (TextView) findViewById(R.id.date);
        
        //右中栏提示信息
         tipsNameView = (TextView) findViewById(R.id.tips_name);
         tipsSexView = (TextView) findViewById(R.id.tips_sex);
         tipsDateView = (TextView) findViewById(R.id.tips_date);
        
        //右中栏点击事件注册
         sexView.setOnClickListener(this);
         dateView.setOnClickListener(this);
         tipsSexView.setOnClickListener(this);
         tipsDateView.setOnClickListener(this);
         
         datePicker = new NewEditPickerCallback(this);
        
         //加载数据
		try {
			//名字
			String name = personalInfor.getName();
			// Any exception in this block, such as a missing card in the intent, stops loading at
			// that point with a toast; later rows stay empty and the industry and region
			// listeners, set last, are never attached.
			nameView.setText(StringUtils.isEmpty(name)?"未设置":name);
			
			//性别
			int sex = 0;
			try{
				// A null or non-numeric sex leaves 0, which is then turned into a display name.
				sex = Integer.parseInt(personalInfor.getSex());
			}catch(Exception e){}
			sexView.setText(StringUtils.getSexName(sex));
			
			
			//出生年份
			Logger.info("Edit->age:"+personalInfor.getAge());
			// The age value goes into the birth year view unchanged.
			dateView.setText(personalInfor.getAge());
			
			//职位
			valueField1.setText(personalInfor.getJob());
			
			//行业
			String profession = ContactInfo.getIndustryName(personalInfor.getProfession());
			// The stored profession is shown through its industry name, not as the raw value.
			valueField2.setText(profession);
			
			//公司
			valueField3.setText(personalInfor.getCompany());
			
			//国家地区
			valueField4.setText(personalInfor.getAddress());
			
			//加载手机,并加上验证标识
			String mobilePhone = ContactRegistry.getInstance().getCurrentContact().getLabel();
			// The mobile row is the current contact's label followed by a colored suffix: green
			// 已验证 when app.activated is true, red 未验证 otherwise, rendered through Html.fromHtml.
			String flag = app.activated?verifiedText:unverifiedText;
			String color = app.activated?"#00ff00":"#ff0000";
			Spanned sp = Html.fromHtml(mobilePhone+"<font color=\""+color+"\">  "+flag+"  </font>");
			valueField5.setText(sp);
			
			//固话
			valueField6.setText(personalInfor.getPhone());
			
			//邮箱
			valueField7.setText(personalInfor.getEmail());
			
			//个人网址
			valueField8.setText(personalInfor.getPersonalSite());
			
			//个人备注
			valueField9.setText(personalInfor.getRemark());
			
			//行业选择器注册
			valueField2.setOnClickListener(new JobPickerListener(PersonalInfor_Edit_New.this));
			valueField4.setOnClickListener(new CountryPickerListener(PersonalInfor_Edit_New.this));
		} 
		catch (Exception e) {
			ToastUtil.showShortToast(PersonalInfor_Edit_New.this, "数据加载异常");
		}
    
		//显示焦点而不是弹出键盘
		titleBar.rightButton.requestFocus();
		// With focus on the save button and the soft input state always hidden, the keyboard stays
		// closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removed after super.onDestroy, using the same key as onCreate.
		app.personalInfo2.listeners.remove("PersonalInfor_Edit_New");
	}

	/**
	 * These gesture callbacks claim nothing, and dispatchTouchEvent ignores the detector's result
	 * anyway, so only onScroll has an effect.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// A scroll anywhere hides the keyboard of the focused view; HIDE_NOT_ALWAYS keeps it open
		// if it was forced open.
		InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		// getCurrentFocus() is null when no view holds focus; the keyboard is then left alone.
		View focused = getCurrentFocus();
		if(focused != null){
			inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		}
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
