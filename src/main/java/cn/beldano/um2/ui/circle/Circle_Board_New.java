/*
 * Shows the management screen for one circle, or for a discussion group when the "mode" extra is
 * false, built from the CircleBean passed in the intent. While the screen is in the foreground it
 * sits in the app's cancel, member and quit listener maps under the key "Circle_Board". Those
 * callbacks update the local member table or fields and post messages to NewBoardHandler, which
 * does the follow-up UI work. The current field tracks whether the screen has been paused: onPause
 * clears it, and the next onResume reloads the circle from CircleDao and redraws through
 * refreshUi.
 */
package cn.beldano.um2.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.data.store.CircleMemberDb;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.protocol.circle.CircleCancelListener;
import cn.beldano.um2.protocol.circle.CircleMemberListener;
import cn.beldano.um2.protocol.circle.CircleQuitListener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.List;

public class Circle_Board_New extends Activity implements CircleCancelListener, CircleMemberListener, CircleQuitListener{
	
	Context context = this;
	TitleBar titleBar; 
	String[] menuItems = {"圈子名称","成员管理"};
	String[] creatorLabels = {"创建人"};
	TextView circleIconText;
	TextView nameText;
	TextView idText;
	CheckBox addToContactBox;
	boolean isCircleMode;
	View ownView;		
	Button boardButton;
	MyApp app;
	CircleMemberDb circleMemberDao;
	int circleId;
	CircleDao circleInfoDao;
	BoardViewHolder viewHolder;
	CircleBean circleBean=null;
	InfoBean ownerMember=null;
	/**
	 * Copied from the bean in onCreate and not reloaded in onResume. 0 selects the member layout
	 * (quit button, creator row); any other value selects the owner layout (dissolve button,
	 * editable introduction).
	 */
	int userType=0;
	/**
	 * Non-null from onCreate until onPause or onDestroy. onResume uses a null value as its signal
	 * to reload the circle.
	 */
	Circle_Board_New current=null;
	/**
	 * Becomes the discussion-group word when mode is false; every label built from it follows.
	 */
	String circleWord="圈子";
	Handler handler = new NewBoardHandler(this);
	
	/*
	 * close chat activity
	 */
	public static void closeChatActivity(){
		// Finishes whichever chat screen last set Circle_Chat.activeChat; when none is open it
		// only logs.
		if(Circle_Chat.activeChat!=null){
			Logger.error("chatAct finish");
			Circle_Chat.activeChat.finish();
		}else{
			Logger.error("chatAct null");
		}
	}

	// shows the creator's name when the user does not own the circle
	static void showOwnerName(Circle_Board_New board){
		// Uses userType<=0, so negative types also show the creator, while refreshUi tests for
		// exactly 0.
		if(board.ownerMember!=null && board.userType<=0){
			board.viewHolder.value1Text.setText(board.ownerMember.getCode());
		}
	}

	// stored per circle id; getCircleSoundState treats 1 as sound off
	static void saveCircleSoundState(Circle_Board_New board, int circleid, int state){
		SharedPreferences.Editor editor = board.getSharedPreferences("circlesound", Context.MODE_PRIVATE).edit();
		editor.putInt(String.valueOf(circleid), state);
		editor.commit();
	}
	
	final boolean getCircleSoundState(int circleid) {		
		SharedPreferences preferences = getSharedPreferences("circlesound", Context.MODE_PRIVATE);
		// An unset key reads as 0, so a circle never saved reports true, and only a stored 1 gives
		// false. onCreate checks value5Check with the negation, so the box starts checked only for
		// a stored 1.
		int flag = preferences.getInt(String.valueOf(circleid), 0);
		Logger.debug("circleboard_new getCircleSoundState:" + flag);
		return flag != 1;
	}
	
	void refreshUi(){
		// For members the creator comes from the local member table. If no creator is stored yet,
		// the full member list is requested with version 0, and onMembersLoaded later stores it
		// and posts arg1 2.
		if(userType==0){
			circleMemberDao.open();
			ownerMember=circleMemberDao.queryCreator(circleBean.getCircleId());
			circleMemberDao.close();			
			if(ownerMember!=null){
				String creatorname=ownerMember.getCode();
				viewHolder.value1Text.setText(creatorname);
			}else{
				app.circleMember.requestMembers(circleBean.getCircleId(), 0);
			}		
		}
		
		if(userType==0){
			boardButton.setText("退出"+circleWord);
		}else{
			boardButton.setText("解散"+circleWord);
		}
			
		nameText.setText(circleBean.getCircleName());
		idText.setText(circleWord+"号: "+circleBean.getCircleId());
		Logger.debug("cb.getCircletype():"+circleBean.getCircleType());	
		
		TextView textView = circleIconText;
		String text_string = "其他";
	    // Types 1 to 5 get their own labels; any other value, such as 0 or 6, keeps the default
	    // text.
	    switch (circleBean.getCircleType()) {
	    case 1:
	      text_string = "家人";
	      break;
	    case 2:
	      text_string = "同学";
	      break;
	    case 3:
	      text_string = "朋友";
	      break;
	    case 4:
	      text_string = "同事";
	      break;
	    case 5:
	      text_string = "企业";
	      break;
	    }
	    textView.setText(text_string);
		circleIconText.setTextSize(24);
		// Setting a listener replaces the previous one, so repeated refreshes do not stack click
		// handlers.
		boardButton.setOnClickListener(new NewBoardExitClickListener(this));
	}

	@Override
	public final void onQuitResult(int umid, int circleid, int result, int tag) {
		Logger.debug("type :"+umid+"result:"+circleid+" circleId:"+result);
		// Only umid 0 is acted on. The third argument is stored in circleId, and the second
		// becomes arg1 of a what-0 message, posted after any queued what-6 message is dropped.
		if(umid==0){
			this.circleId=result;
			handler.removeMessages(6);
			Message msg = handler.obtainMessage();
			msg.arg1=circleid;
			msg.sendToTarget();
		}
	}

	@Override
	public final void onCircleCancel(int umid, int circleid, int result, int tag,
      String ecode) {
		Logger.debug("circle_board onCancleCircle result:"+circleid+" circleid:"+result);
		// Queued what-6 messages are dropped whatever umid is. A message is posted only for umid
		// 0, mapping circleid 0, 1, 2 to arg1 3, 4, 5, and only case 0 also stores result in
		// circleId; any other circleid posts nothing.
		handler.removeMessages(6);
		if(umid==0){	
			Message msg;
		      switch (circleid) {
		      case 0:
		        this.circleId = result;
		        msg = handler.obtainMessage();
		        msg.arg1 = 3;
		        msg.sendToTarget();
		        break;
		      case 1:
		        msg = handler.obtainMessage();
		        msg.arg1 = 4;
		        msg.sendToTarget();
		        break;
		      case 2:
		        msg = handler.obtainMessage();
		        msg.arg1 = 5;
		        msg.sendToTarget();
		        break;
		      }
		}
	}
	
	@Override
	public final void onMembersLoaded(int result, List members, int tag, int umid) {
		// Only result 0 is applied. A non-empty list replaces the stored members of circle tag, an
		// empty list just clears them, and a null list leaves the table untouched.
		if(result == 0){	
			circleMemberDao.open();
			
			if(members!=null && members.size()>0)
			{
				circleMemberDao.deleteByCircle(tag);
				circleMemberDao.insertMembers(members);								
			}else{				
				if(members!=null && members.size() == 0)
				{
					circleMemberDao.deleteByCircle(tag);
				}
			}			
			// The creator is looked up for this screen's circle, which need not equal tag. Arg1 2
			// is then posted so the handler can redraw.
			ownerMember=circleMemberDao.queryCreator(circleBean.getCircleId());
			circleMemberDao.close();
			Message msg2 = handler.obtainMessage();
			msg2.arg1=2;
			msg2.sendToTarget();
								
		}
	}	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_board_new);	
		// Setting current here keeps the first onResume after creation from reloading the bean.
		current=this;
		app = (MyApp) getApplication();
		app.circleCancel.listeners.put("Circle_Board", this);
		app.circleMember.listeners.put("Circle_Board", this);
		app.circleQuit.listeners.put("Circle_Board",this);
		
		circleInfoDao = new CircleDao(context);				
		// Defaults to circle mode; false switches the wording to discussion group and hides the
		// top panel.
		isCircleMode=getIntent().getBooleanExtra("mode", true);
		viewHolder=new BoardViewHolder(Circle_Board_New.this, current);
		if(!isCircleMode){
			circleWord="讨论组";
			viewHolder.topPanel.setVisibility(View.GONE);
		}	
		// The extra is required: if it is absent, reading userType on the next line throws.
		circleBean=(CircleBean)getIntent().getSerializableExtra("circleBean");	
		userType=circleBean.getUserType();
		Logger.info("name"+circleBean.getCircleName()+" userType:"+userType);
		ownView=this.findViewById(R.id.own);
		circleMemberDao = new CircleMemberDb(context);
        
        titleBar = new TitleBar(this); 
        titleBar.setTitleText(circleWord+"管理");
        titleBar.rightButton.setVisibility(View.GONE);
		titleBar.leftButton.setOnClickListener(new NewBoardCloseListener(this));
		
		circleIconText = (TextView)findViewById(R.id.circle_icon);
		nameText = (TextView)findViewById(R.id.circle_name);
		idText = (TextView)findViewById(R.id.circle_id);
		addToContactBox = (CheckBox)findViewById(R.id.addtocontact_cb);
		boardButton = (Button)findViewById(R.id.board);
	
        viewHolder.key1Text.setText(circleWord+"名");
		// refreshUi uses boardButton, nameText, idText and circleIconText, so it must run after
		// they are looked up.
		refreshUi();

		viewHolder.kv1Row.setOnClickListener(new BoardMemberClickListener(this));

		// For members the first row is relabelled as creator and the owner-only view is hidden.
		// refreshUi has already put the creator's code into value1Text when it is known.
		if(userType==0){
			viewHolder.key3Text.setText("成员查看");
			viewHolder.key1Text.setText("创建人");
			ownView.setVisibility(View.GONE);
		}else{
			viewHolder.value1Text.setText(circleBean.getCircleName());
			ownView.setVisibility(View.VISIBLE);			
		}		
		
		// Only owners (non-zero userType) can open the introduction editor, from the edit icon,
		// the text or the whole row.
		if(userType!=0){
			BoardIntroduceClickListener l=new BoardIntroduceClickListener(this);
			TextView tv=(TextView)findViewById(R.id.circle_edit_icon);
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(l);
			viewHolder.value2Text.setOnClickListener(l);
			viewHolder.kv2Row.setOnClickListener(l);			
		}else{
			titleBar.setRightButtonVisible(false);
		}
		if(viewHolder.value2Text!=null){
			String introduce=circleBean.getIntroduce();
			if(StringUtils.isNotEmpty(introduce)){
				viewHolder.value2Text.setText("简介:"+introduce);
			}else{
				viewHolder.value2Text.setText(circleWord+"简介未设置");
			}
		}
		
		viewHolder.value3Text.setText(circleBean.getUserCount()+"人");
		viewHolder.kv3Row.setOnClickListener(new BoardAdminMemberClickListener(this));
		
		Logger.debug("===>>>>>>>>>>>>>>>cb.getShow_in_address:"+circleBean.getShowInAddressbook());
		// Each check state is set before its change listener is attached, so the initial value
		// does not fire the listener.
		viewHolder.value4Check.setChecked(circleBean.getShowInAddressbook() > 0);
		viewHolder.kv4Row.setOnClickListener(new BoardNotifyToggleClickListener(this));
		viewHolder.value4Check.setOnCheckedChangeListener(new BoardNotifyCheckListener(this));
		
		viewHolder.value5Check.setChecked(!getCircleSoundState(circleBean.getCircleId()));		
		viewHolder.kv5Row.setOnClickListener(new BoardTopToggleClickListener(this));
		viewHolder.value5Check.setOnCheckedChangeListener(new BoardTopCheckListener(this));
		viewHolder.kv6Row.setOnClickListener(new BoardClearHistoryClickListener(this));
	}
	

	@Override
	protected void onDestroy() {
		app.circleCancel.listeners.remove("Circle_Board");
		app.circleMember.listeners.remove("Circle_Board");
		app.circleQuit.listeners.remove("Circle_Board");
		current=null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		app.circleCancel.listeners.remove("Circle_Board");
		app.circleMember.listeners.remove("Circle_Board");
		app.circleQuit.listeners.remove("Circle_Board");
		// Clearing current here is what makes onResume reload the circle when the screen comes
		// back.
		current=null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.circleCancel.listeners.put("Circle_Board", this);
		app.circleMember.listeners.put("Circle_Board", this);
		app.circleQuit.listeners.put("Circle_Board", this);
		// Skipped on the first resume after onCreate, because current is still set then.
		if(current==null){
			circleInfoDao.open();
			// If the circle is no longer in the database, the screen closes and keeps its last bean.
			CircleBean stored=circleInfoDao.queryCircle(circleBean.getCircleId());	
			circleInfoDao.close();
			if(stored==null){
				finish();
				return;
			}
			circleBean=stored;
			current=this;
			refreshUi();

			// Owners see the circle name in the first row; for members refreshUi has already put
			// the creator there.
			if(userType!=0){
				viewHolder.value1Text.setText(circleBean.getCircleName());
			}
			viewHolder.value3Text.setText(circleBean.getUserCount()+"人");
		
			if(viewHolder.value2Text!=null){
				String introduce=circleBean.getIntroduce();
				Logger.debug("introduce:"+introduce);
				if(StringUtils.isNotEmpty(introduce)){
					viewHolder.value2Text.setText("简介:"+introduce);
				}else{
					viewHolder.value2Text.setText(circleWord+"简介未设置");
				}
			}

		}
	}
}
