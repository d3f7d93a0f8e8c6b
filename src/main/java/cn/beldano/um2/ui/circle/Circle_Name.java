/*
 * Lets the user name a new circle or rename an existing one. The "isnew" extra picks the mode. New
 * circles get a default name built from the user's name and a type name, and register for save
 * replies. Existing ones load a CircleBean from the intent and register for rename replies. The
 * save and rename callbacks cancel a pending handler message and post a result code in arg1 to the
 * static resultHandler. On success they store the circle id in the static savedCircleId.
 */
package cn.beldano.um2.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.protocol.circle.CircleRenameListener;
import cn.beldano.um2.protocol.circle.SaveCircleListener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.LoadingDialog;
import cn.beldano.um2.ui.view.TitleBar;

public class Circle_Name extends Activity implements CircleRenameListener,SaveCircleListener{

	TitleBar titleBar;
	EditText nameInput;
	TextView tipsView;
	
	MyApp app;
	Context context = this;
	/**
	 * The default of true is always overwritten in onCreate by the "isnew" extra, which defaults
	 * to false.
	 */
	boolean isNew = true;
	
	CircleBean circleBean = new CircleBean();
	CircleDao circleDao;
	boolean flag = true;
	LoadingDialog loadingDialog = null;
	int packId = 0;
	
	/**
	 * Static, so the values outlive this activity and are shared by every instance.
	 */
	public static boolean isSaved = false;
	public static int savedCircleId = 0;
	
	int index;
	String typeName,defaultTypeName="圈子";
	/**
	 * Static and replaced in each onCreate, so replies are handled by the most recently created
	 * instance's handler.
	 */
	static Handler resultHandler;
	
	boolean isModeSet;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_name);
		app = MyApp.instance;
		loadingDialog = new LoadingDialog(context);
		circleDao = new CircleDao(context);
		resultHandler = new CircleNameHandler(this);
		
		isNew = getIntent().getBooleanExtra("isnew", false);
		if(isNew) {
			// With "mode" true (the default), the caller's type name and index are used. With
			// false, the screen switches to discussion-group wording and index 5.
			isModeSet = getIntent().getBooleanExtra("mode", true);
			if(isModeSet){
				typeName = getIntent().getStringExtra("type");
				index = getIntent().getIntExtra("index", 0);
			}else {
				typeName="讨论组";
				index = 5;
				defaultTypeName="讨论组";
			}
		}else{
			circleBean = (CircleBean)getIntent().getSerializableExtra("circlebean1");
		}

		titleBar = new TitleBar(this);
		titleBar.setTitleText(defaultTypeName+"名称");
		titleBar.setRightButtonBackground(R.drawable.x_bg_circle_next);
		titleBar.setRightButtonText(" 完成 ");
		
		nameInput = (EditText)findViewById(R.id.name);
		tipsView = (TextView)findViewById(R.id.tips);
		tipsView.setText("请为该"+defaultTypeName+"取个名称");
		
		if( isNew ) {
			app.saveCircle.listeners.put("Circle_Name", this);
			String mname = MyApp.instance.name;
			// For example, user name "Li" and type "圈子" give "Li的圈子". With no user name, only the
			// type name is filled in.
			if(mname != null && mname.length() > 0){
				nameInput.setText(mname+"的"+typeName);				
			}else{
				nameInput.setText(typeName);
			}
		} else {
			app.circleRename.listeners.put("Circle_Name", this);
			nameInput.setText(circleBean.getCircleName());
			titleBar.setRightButtonBackground(R.drawable.x_bg_btn_ok);
			titleBar.setRightButtonText(" 完成 ");
		}
		
		titleBar.leftButton.setOnClickListener(new CircleNameBackListener(this));
		titleBar.rightButton.setOnClickListener(new CircleNameSubmitListener(this));

		nameInput.setFocusable(true);
		nameInput.setFocusableInTouchMode(true);
		nameInput.requestFocus();
		
		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(nameInput, 0);
	}
	
	@Override
	public void onBackPressed() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		super.onBackPressed();
	}

	@Override
	public final void onCircleRenamed(int type, int circleId, int packId, int result) {
		// Cancels any queued what-5 message before this reply's result is posted.
		resultHandler.removeMessages(5);
		Logger.info("Umid:"+type+"|circleId:"+circleId+"|packId:"+packId+"|result:"+result);
		Message msg = resultHandler.obtainMessage();
		// Result 0 stores the id, writes the name to the local circle table and posts arg1 2.
		// Result 1 posts arg1 3. Any other result shows a toast directly, without the handler.
		if(result==0) //成功
		{	
			savedCircleId = circleId;
			circleDao.open();
			// The name is read from the input when the reply arrives, so an edit made after
			// submitting is what gets stored.
			circleDao.updateCircleName(circleId, nameInput.getText().toString());
			circleDao.close();
			
			msg.arg1 = 2;
			msg.sendToTarget();
		}
		else if(result == 1)//失败
		{
			msg.arg1 = 3;
			msg.sendToTarget();		
		}else{
			ToastUtil.showShortToast(context, "服务器异常!");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

 
	@Override
	protected void onDestroy() {
	    app.saveCircle.listeners.remove("Circle_Name");
	    app.circleRename.listeners.remove("Circle_Name");
		super.onDestroy();
	}

	@Override
	public final void onSaveCircleResult(int umid, int result, int circleId,
			int packId) {
		Logger.debug("circle_name onSaveCircleToServer result:"+result+" type;"+umid+" circleid:"+circleId);
		resultHandler.removeMessages(4);
		// Result 0 keeps the circle id and packId and posts arg1 0. Result 1 posts arg1 1 and
		// result 2 posts arg1 6. Other results post nothing.
		if( result == 0 )
		{
			savedCircleId = circleId;
			this.packId = packId;
			//create success
			Message msg = resultHandler.obtainMessage();
			msg.arg1 = 0;
			msg.sendToTarget();
		}
		else if(  result == 1)
		{
			//create fail
			Message msg = resultHandler.obtainMessage();
			msg.arg1 = 1;
			msg.sendToTarget();
		}
		else if( result == 2  )
		{
			Message msg = resultHandler.obtainMessage();
			msg.arg1 = 6;
			msg.sendToTarget();
		}
	}
}
