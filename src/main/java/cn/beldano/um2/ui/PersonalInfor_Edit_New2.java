/*
 * Edits the user's card in a thirteen-field form held by a PersonalInfor2FieldsHolder, with an
 * avatar and name header. While alive, the activity is registered in both app.personalInfo and
 * app.personalInfo2 listeners under its simple class name. Each onResume also sends a request
 * through app.personalInfo. The server callbacks only post messages to handler: what 0 or 1 for a
 * result on thread 0, and what 3 carrying a bitmap for the current contact. verifyMobile uses the
 * activation state and the default country code to choose between opening the verification screen
 * and asking to rebind.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.protocol.PersonalInfoListener;
import cn.beldano.um2.protocol.PersonalInfoListener2;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.SelectCallback;
import cn.beldano.um2.ui.view.TitleBar;

/**
 * Third edit screen; the fields live in PersonalInfor2FieldsHolder, where valueEdits indices 0-12 map to
 * name, sex, age, nickname, address, company, industry, job, mobile, phone, email, site and
 * remarks.
 */
public class PersonalInfor_Edit_New2 extends BaseActivity implements 
	GestureDetector.OnGestureListener ,View.OnClickListener
	,PersonalInfoListener, PersonalInfoListener2 {
	
	PersonalInfor2FieldsHolder form;
	
	ScrollView panelScroll;
	
	GestureDetector gestureDetector;
	
	SelectCallback datePicker;
	

	
	TitleBar titleBar;
	
	ContactInfo personalInfor;
	String blankText = "";
	String reverifyText = "(重新验证)";
	String unverifiedText = "(未验证)";
	
	int selectedIndex = 0;
	String spareText = "";
	
	/**
	 * Starts true and is cleared only when the stored sex parses to a number other than 0.
	 */
	boolean isMale = true;
	
	/**
	 * Built at construction, before onCreate runs, so callbacks registered in onCreate always find
	 * it.
	 */
	Handler handler = new EditNew2ResultHandler(this);
	
	//未验证且区号为86时直接进入验证码页面，否则提示重新绑定手机号
	void verifyMobile() {
		// The two conditions are exact opposites, so one branch always runs: not activated with
		// code 86 opens the code page, while activated with 86, or any state with another code
		// such as 1, shows the rebind dialog.
		if (!app.activated && ActivateActivity.defaultCountry.getCode() == 86) {
			startActivity(new Intent(context, Activate_VerificationcodeActivity.class));
		} else if (app.activated || ActivateActivity.defaultCountry.getCode() != 86) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage(R.string.rebind_phonenum_prompt);
			builder.setPositiveButton(R.string.yes, new RebindConfirmListener2(this));
			// A null listener means No only dismisses the dialog.
			builder.setNegativeButton(R.string.no, null);
			builder.create().show();
		}
	}
		
	@Override
	public final void onPersonalInfo(int threadId, int code, int value) {
		Logger.infoWithContext(context, "personaledit_new2 onSavePersonalInforToServer result:" + code+"|"+value);
		// Only threadId 0 is acted on. Pending what 2 messages are removed first; then code 0
		// posts what 0 and code 1 posts what 1, and any other code posts nothing.
		if(threadId == 0){
			handler.removeMessages(2);
			if(code == 0) {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.sendToTarget();
			} else if(code == 1){
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.sendToTarget();
			}
		}else{
			Logger.infoWithContext(context, "personaledit_new2 onSavePersonalInforToServer result:" + code+"|"+value);
		}
	}
	
	@Override
	public final void onPersonalInfoBitmap(int UMID, int code, Bitmap bitmap) {
			Logger.info("onGetPersonalIcon result:" + code);
			
			// sex holds the current contact's index, so a bitmap is ignored unless code is 0 and
			// UMID matches; a match is passed as msg.obj with what 3.
			int sex = ContactRegistry.getInstance().getCurrentContact().getIndex();
			if(code == 0 && sex == UMID) {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = bitmap;
				msg.sendToTarget();
			}
	}

	@Override
	public final void onPersonalInfo(int UMID, int code, ContactInfo contact) {
		Logger.info("onGetPersonalInforFromServer result:" + code);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes before the layout exists; the callbacks only post to handler, which
		// is already built.
		app.personalInfo.listeners.put(getSimpleClassName(), this);
		app.personalInfo2.listeners.put(getSimpleClassName(), this);
		
		personalInfor = (ContactInfo) getIntent().getSerializableExtra("personalInfor");
		// An empty own card comes as no card: the form then starts blank.
		if (personalInfor == null) personalInfor = new ContactInfo();
    	
    	//创建手势监控对象
    	gestureDetector = new GestureDetector(this);
		
        setContentView(R.layout.personalinfor_edit_new2);
    	//获取输入框布局对象
        panelScroll = (ScrollView) findViewById(R.id.panel_input);
        
        form = new PersonalInfor2FieldsHolder(this,this);
        
        //标题栏的自定义
        titleBar = new TitleBar(this);
        titleBar.setTitleText("编辑名片");
        titleBar.leftButton.setOnClickListener(new Edit2CloseListener(this));
        titleBar.setRightButtonBackground(R.drawable.x_bg_title_save);
        titleBar.setRightButtonText("保存");
        titleBar.rightButton.setOnClickListener(new Edit2SaveListener(this));

        
        datePicker = new Edit2PickerCallback(this);
        
        //加载数据
		try {
			//名字
			String name = app.name;
			// The header name comes from app.name, not from the card, and is passed with 22.
			form.iconView.setNameText(name,22);
			
			// The avatar is looked up by the current contact's index; a null bitmap leaves the
			// icon view as it was.
			int sex = ContactRegistry.getInstance().getCurrentContact().getIndex();
			Bitmap bitmap = app.iconLoader.getBitmap(sex);
			if(bitmap != null){
				form.iconView.setBitmap(bitmap);
			}
			
			form.iconLayout.setOnClickListener(new AvatarPickListener(this));
			Logger.debug("-->fax:"+personalInfor.getFax());
			
			//姓名
			name = personalInfor.getName();
			form.valueEdits[0].setText(StringUtils.isEmpty(name) ? "" : name);
			
			//性别
			try{
				// Sex 0 shows the male drawable, and any other number shows the female one and
				// clears isMale; a null or non-numeric value lands in the empty catch, so no
				// drawable is set and isMale stays true.
				int personalSex = Integer.parseInt(personalInfor.getSex());
				if(personalSex == 0){
					form.valueEdits[1].setBackgroundResource(R.drawable.sex_male);
				}else{
					form.valueEdits[1].setBackgroundResource(R.drawable.sex_female);
					isMale = false;
				}
			}catch(Exception e){}
			
			//出生年份
			form.valueEdits[2].setText(personalInfor.getAge());
			
			//昵称
			form.valueEdits[3].setText(personalInfor.getNickname());
			
			//地址
			form.valueEdits[4].setText(personalInfor.getAddress());

			//公司
			form.valueEdits[5].setText(personalInfor.getCompany());
			
			//行业
			String profession = ContactInfo.getIndustryName(personalInfor.getProfession());
			form.valueEdits[6].setText(profession);
			
			//职位
			form.valueEdits[7].setText(personalInfor.getJob());
			
			//加载手机,并加上验证标识
			String mobilePhone = ContactRegistry.getInstance().getCurrentContact().getLabel();
			// Activated shows 重新验证 and otherwise 未验证, always in #3492ce after the label.
			String flag = reverifyText;
			if(!app.activated){
				flag = unverifiedText;
			}
			Spanned sp = Html.fromHtml(mobilePhone+"<font color=\""+"#3492ce"+"\">  "+flag+"  </font>");
			form.valueEdits[8].setText(sp);
			form.valueEdits[8].setOnClickListener(new Edit2RefreshListener(this));
			
			//固话
			form.valueEdits[9].setText(personalInfor.getPhone());
			
			//邮箱
			form.valueEdits[10].setText(personalInfor.getEmail());
			
			//个人网址
			form.valueEdits[11].setText(personalInfor.getPersonalSite());
			
			//个人备注
			form.valueEdits[12].setText(personalInfor.getRemark());
			
			//事件处理注册
			form.valueEdits[1].setOnClickListener(new SexToggleListener(this));
			// These listeners, like the sex one just above, are attached only after every field
			// has loaded, so an exception earlier in the block skips them all.
			form.valueEdits[2].setOnClickListener(new PersonalInfor2SubmitListener(this));
			form.valueEdits[6].setOnClickListener(new PersonalInfor2JobClickListener(this));
			form.valueEdits[4].setOnClickListener(new CountryPicker2Listener(this));
			
		} 
		catch (Exception e) {
			// On failure the trace is printed and a toast shown; fields after the failing one stay
			// empty.
			e.printStackTrace();
			ToastUtil.showShortToast(context, "数据加载异常");
		}
		
		//不自动弹出键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}


	@Override
	protected void onDestroy() {
		// Both entries are removed before super.onDestroy, using the same key as onCreate and
		// onResume.
		app.personalInfo2.listeners.remove(getSimpleClassName());
		app.personalInfo.listeners.remove(getSimpleClassName());
		super.onDestroy();
	}
	
	/**
	 * These gesture callbacks consume nothing; dispatchTouchEvent ignores the detector's result,
	 * so only onScroll matters.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {}
	@Override
	protected void onResume() {
		// Registration repeats on every resume, and the request with arguments 1 and 0 goes out
		// each time the screen returns, not only on first start.
		app.personalInfo.listeners.put(getSimpleClassName(), this);
		app.personalInfo2.listeners.put(getSimpleClassName(), this);
		app.personalInfo.sendPersonalInfoRequest(1, 0);
		Logger.info("发起获取头像信息请求");
		super.onResume();
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// A scroll anywhere hides the keyboard of the focused view; HIDE_NOT_ALWAYS keeps it if it
		// was forced open.
		InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		// getCurrentFocus() is null when no view holds focus; the keyboard is then left alone.
		View focused = getCurrentFocus();
		if(focused != null){
			inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		}
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
