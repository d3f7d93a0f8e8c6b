/*
 * Lets the user edit a circle's introduction, prefilled from the CircleBean passed as the
 * "circlebean" extra. The title bar's confirm button hands off to SendIntroduceClickListener, and
 * its back button to BackClickListener. Update results come back through onCircleRenamed, which is
 * registered under "Circle_Indroduce" only between onResume and onPause, and are turned into
 * messages for IntroduceHandler.
 */
package cn.beldano.um2.ui.circle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import cn.beldano.um2.R;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.protocol.circle.CircleRenameListener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.TitleBar;

public class Circle_Indroduce extends BaseActivity implements CircleRenameListener {

	EditText introduceInput;
	CircleDao circleInfoDao;
	CircleBean circleBean=new CircleBean();
	int circleId;
	TitleBar titleBar;
	Handler handler=new IntroduceHandler(Circle_Indroduce.this);
	 String introText;
	
	@Override
	public final void onCircleRenamed(int type, int result, int circleId,int arg) {
		// Drops queued what-2 messages, then posts what 0 for arg 0 and what 1 for arg 1. Any
		// other arg shows a server-error toast straight from this callback, without going through
		// the handler.
		handler.removeMessages(2);
		Logger.info("Umid:"+type+"|circleId:"+result+"|packId:"+circleId+"|result:"+arg);
		Message msg=handler.obtainMessage();
		if(arg==0){
			msg.what=0;
			msg.sendToTarget();
		}else if(arg==1){
			msg.what=1;
			msg.sendToTarget();
		}else{
			ToastUtil.showShortToast(context, "服务器异常!");
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_introduce);
		
		circleInfoDao=new CircleDao(context);		
		// The default bean is replaced here; if the extra is missing, reading the id on the next
		// line throws.
		circleBean=(CircleBean)getIntent().getSerializableExtra("circlebean");
		circleId=circleBean.getCircleId();
		
		introduceInput=(EditText)findViewById(R.id.circle_introduce_content);
		introduceInput.setText(circleBean.getIntroduce());
		
		titleBar=new TitleBar(Circle_Indroduce.this);
		titleBar.setTitleText("圈子简介");
		titleBar.setRightButtonBackground(R.drawable.x_bg_circle_sure);
		titleBar.setRightButtonText("确定");
		titleBar.leftButton.setOnClickListener(new BackClickListener(Circle_Indroduce.this));
		titleBar.rightButton.setOnClickListener(new SendIntroduceClickListener(this));	
		
	}

	@Override
	protected void onDestroy() {
		app.circleRename.listeners.remove("Circle_Indroduce");		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		app.circleRename.listeners.remove("Circle_Indroduce");
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Registration happens only here, so rename results are received only while this screen is
		// resumed.
		app.circleRename.listeners.put("Circle_Indroduce", this);
		super.onResume();
	}
}
