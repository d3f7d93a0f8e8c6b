/*
 * Shows a circle the user has not joined and sends a request to join it. onCreate registers the
 * activity under the key "Circle_Apply" in the apply, member and circle-list listener maps. It
 * then fills the header from the intent's circleBean, or, when only a "circleid" extra is given,
 * asks the server for that circle. The three server callbacks do no UI work: each posts a message
 * to the ApplyHandler with a code in arg1 (the apply result, 5 after members, 6 after the circle
 * list). The apply button runs submitApply, which checks the account, clears local member rows for
 * the circle, and then either closes the screen or sends the request and logs it locally.
 */
package cn.beldano.um2.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.file.ApplyMessageDao;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.data.store.CircleMemberDb;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.protocol.circle.CircleApplyListener;
import cn.beldano.um2.protocol.circle.CircleListListener;
import cn.beldano.um2.protocol.circle.CircleMemberListener;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.CircleHolder;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.List;

/**
 * 圈子申请添加
 */
public class Circle_Apply extends Activity implements
		CircleApplyListener, CircleListListener, CircleMemberListener {
	/**
	 * The activity itself, passed to the three DAOs and to ToastUtil.
	 */
	Context context = this;
	MyApp app;
	TitleBar titleBar;
	CircleHolder circleInfoView;
	TextView creatorView;
	EditText messageEdit;
	Button applyButton;
	RelativeLayout creatorLayout;
	/**
	 * circleName, circleId and userType are set in onCreate only when the intent carries a
	 * circleBean; otherwise they stay "", 0 and 0.
	 */
	String circleName = "";
	CircleBean circleBean;
	/**
	 * The names are crossed: circleDao holds a CircleMemberDb and memberDao a CircleDao, so check
	 * the type before calling.
	 */
	CircleMemberDb circleDao;
	CircleDao memberDao;
	/**
	 * Creator record, read from local storage in onCreate or picked from the member list in
	 * onMembersLoaded.
	 */
	InfoBean boardMessage = null;
	int circleId;
	int userType;
	int extraCircleId;
	/**
	 * Size of the whole member list last received, set only when a creator entry was found in it.
	 */
	int userCount;
	ApplyMessageDao messageDao;
	Handler handler = new ApplyHandler(this);
	
	
	
	
	/**
	 * 圈子申请的回调
	 */
	@Override
	public final void onCircleApply(int arg0, int arg1, UserBean arg2, int arg3,
			int arg4, String arg5, String arg6, int arg7, int arg8) {
		System.out.println("result:" + arg0 + " circleid:" + arg1 + " type:"
				+ arg3);
		// Only replies with arg3 == 0 are forwarded, and the result code arg0 goes to the handler
		// unchanged in arg1.
		if (arg3 == 0) {
			Message message = handler.obtainMessage();
			message.arg1 = arg0;
			message.sendToTarget();
		}
	}
	
	
	
	@Override
	public final void onCircleListLoaded(int result, int resultType, List list) {
		Logger.info("onGetCirclesInfroFromServer  result:" + result
				+ " circlecount:" + resultType);
		// Only a successful, non-empty reply replaces circleBean, and only its first element is
		// kept; any other reply posts nothing.
		if (result == 0 && list!= null
				&& list.size() > 0) {
			circleBean = (CircleBean) list.get(0);
			Message message = new Message();
			message = handler.obtainMessage();
			message.arg1 = 6;
			message.sendToTarget();
		}
	}
	
	
	
	
	
	@Override
	public final void onMembersLoaded(int result, List list, int circleId, int arg3) {
		 // On success the list is scanned for the first entry whose getIndex() is 1. If none
		 // matches, boardMessage keeps its earlier value and userCount is not updated, but message
		 // 5 is posted either way.
		 if (result == 0) {
			 int size = list.size();
			 for (int i = 0; i < size; i++) {
				 final InfoBean cm = (InfoBean)list.get(i);
				 System.out.println("circle_board cm.getCount():"+cm.getCount());
				System.out.println("cm.getInfo():"+cm.getInfo());
				System.out.println("cm.getUserumid():"+cm.getSort());
				System.out.println("cm.getUsertype():"+cm.getIndex());
				if (cm.getIndex() == 1)
				if (null != cm) {
					boardMessage = cm;
					userCount = size;
					break;
				}
			}

			Logger.info("this.cm:" + boardMessage + " usercount:"
					+ userCount);
			Message message = handler.obtainMessage();
			message.arg1 = 5;
			message.sendToTarget();
		}
		
	}
	
	



	/**
	 * Types 1 to 4 map to 家人, 同学, 朋友 and 同事; 0 and any other value, e.g. 7, fall through to 其他.
	 */
	static String getCircleTypeName(int type) {
		String typeName = "其他";
		switch (type) {
		case 1:
			typeName = "家人";
			break;
		case 2:
			typeName = "同学";
			break;
		case 3:
			typeName = "朋友";
			break;
		case 4:
			typeName = "同事";
			break;
		default:
			break;
		}
		return typeName;
	}

	/**
	 * Refills the header from circleBean once it is known; it does nothing while circleBean is
	 * still null.
	 */
	static void initStrangerCircleInfo(Circle_Apply apply) {
		Logger.info("initStrangerCircleInfor");
		if (apply.circleBean != null) {
			apply.circleInfoView.setCircleInfo(
					getCircleTypeName(apply.circleBean.getCircleType()),
					apply.circleBean.getCircleName(),
					apply.circleBean.getCircleId() + "",
					apply.circleBean.getUserCount() + "");
		}
	}

	/**
	 * Runs when the apply button is pressed, reading the message text from messageEdit.
	 */
	static void submitApply(Circle_Apply apply) {
		boolean canApply;
		// 账号状态: 0 正常, 1 号码未验证, 2 未设置姓名
		switch (ToastUtil.getLoginState()) {
		case 0:
			canApply = true;
			break;
		case 1:
			ToastUtil.showShortToast(apply.context, "当前号码未验证，不能申请加入圈子");
			ToastUtil.showAccountPrompt(apply.context, 1);
			canApply = false;
			break;
		case 2:
			ToastUtil.showShortToast(apply.context, "你未设置姓名，不能申请加入圈子");
			ToastUtil.showAccountPrompt(apply.context, 2);
			canApply = false;
			break;
		default:
			canApply = false;
			break;
		}
		// Only login state 0 continues; states 1 and 2 show a toast and an account prompt, and any
		// other state is refused without a message.
		if (canApply) {
			String content = apply.messageEdit.getText().toString();
			// Text scoring more than 60 by StringUtils.getWordCount is rejected before any
			// database work, so nothing is deleted or sent.
			if (StringUtils.getWordCount(content) > 60) {
				ToastUtil.showShortToast(apply.context, "申请内容仅限30个汉字");
			} else {
				// The local circle lookup finishes and its DAO is closed before the member DAO is
				// opened, so the two are never open together here.
				apply.memberDao.open();
				CircleBean localCircle = apply.memberDao.queryCircle(apply.circleId);
				apply.memberDao.close();
				apply.circleDao.open();
				// With the circle stored locally, only the current contact's own member row is
				// removed; otherwise every member row stored for this circle id is dropped.
				if (localCircle != null) {
					apply.circleDao.deleteMember(String.valueOf(apply.circleId), String.valueOf(ContactRegistry.getInstance()
							.getCurrentContact().getIndex()));
				} else {
					apply.circleDao.deleteByCircle(apply.circleId);
				}
				apply.circleDao.close();
				// 本地已有该圈子且状态不为 3 时视为已加入
				if (localCircle != null
						&& (localCircle == null || localCircle.getCircleProperty() != 3)) {
					ToastUtil.showShortToast(apply.context, "你已加入此圈子");
					apply.finish();
				} else if (apply.circleId > 0) {
					apply.app.circleApply.sendApplyAddedInCircle(0, apply.circleId,
							content, 0, 0);
					// After sending, the request is also saved as a local apply message stamped
					// with the current time and the current contact's index.
					ChoiceSetting user = ContactRegistry.getInstance().getCurrentContact();
					apply.messageDao.open();
					apply.messageDao.insertApplyMessage(System.currentTimeMillis(),
							apply.messageEdit.getText().toString(),
							apply.circleName, user.getIndex(), apply.app.name,
							1, 3, apply.userType, apply.circleId, "0", 0, "", 0,
							0, apply.circleName, "");
					apply.messageDao.close();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.circle_apply);
		app = (MyApp) getApplication();

		// Registration comes before the requests below, so the replies to requestCircleList and
		// requestMembers find this activity in the maps.
		app.circleApply.listeners.put("Circle_Apply", this);
		app.circleMember.listeners.put("Circle_Apply", this);
		app.circleList.listeners.put("Circle_Apply", this);
	   
		circleDao = new CircleMemberDb(context);
		memberDao = new CircleDao(context);
		messageDao = new ApplyMessageDao(context);

		circleBean = (CircleBean) getIntent().getSerializableExtra("circleBean");
		
	

		if (circleBean != null) {
			circleId = circleBean.getCircleId();
			circleName = circleBean.getCircleName();
			userType = circleBean.getCircleType();
			Logger.info("circleId:" + circleId + " circleName:" + circleName
					+ " circleType:" + userType);
		} else {// 没有圈子信息时按圈号向服务器查询
			// -1 marks a missing extra; only a positive id triggers the server query.
			extraCircleId = getIntent().getIntExtra("circleid", -1);
			if (extraCircleId > 0) {
				app.circleList.requestCircleList(1, extraCircleId);
			}
		}

		messageEdit = (EditText) findViewById(R.id.circle_msg);
		creatorView = (TextView) findViewById(R.id.circle_apply_creater);
		creatorLayout = (RelativeLayout) findViewById(R.id.circle_apply_relative_creater);
		messageEdit.setHint("请输入验证消息");
		applyButton = (Button) findViewById(R.id.apply);

		titleBar = new TitleBar(this);
		titleBar.leftButton.setOnClickListener(new ApplyCloseClickListener(this));
		titleBar.rightButton.setVisibility(View.GONE);
		titleBar.setTitleText("圈子查看");
		circleInfoView = new CircleHolder(this);
		if (circleBean != null) {
			circleInfoView.setCircleInfo(
					getCircleTypeName(circleBean.getCircleType()),
					circleBean.getCircleName(),
					circleBean.getCircleId() + "",
					circleBean.getUserCount() + "");
			
			circleDao.open();
			// The creator is looked up locally first; only when it is absent are members
			// requested, and their reply arrives in onMembersLoaded.
			boardMessage = circleDao.queryCreator(circleBean.getCircleId());
			circleDao.close();
			if (boardMessage != null) {
				creatorView.setText(boardMessage.getCode());
				circleInfoView.circleCount.setText(circleBean.getUserCount()
						+ "人");
				
				String introduce = circleBean.getIntroduce();
				// An empty introduction is shown as 圈子简介未设置.
				if(StringUtils.isNotEmpty(introduce)){
					circleInfoView.circleRemark.setText("" + introduce);
				}else{
					circleInfoView.circleRemark.setText( "圈子简介未设置");
				}
			} else {
				app.circleMember.requestMembers(circleId, 0);
			}
		}
		applyButton.setOnClickListener(new ApplySubmitClickListener(this));
		creatorLayout.setOnClickListener(new ApplyCardClickListener(this));
	}

	

	@Override
	protected void onDestroy() {
		// The circle-list entry is not removed here; onPause, which runs before onDestroy, already
		// removed it.
		app.circleApply.listeners.remove("Circle_Apply");
		app.circleMember.listeners.remove("Circle_Apply");
		super.onDestroy();
	}



	@Override
	protected void onPause() {
		// While paused, the activity is absent from all three maps, and onResume adds it back.
		app.circleApply.listeners.remove("Circle_Apply");
		app.circleMember.listeners.remove("Circle_Apply");
		app.circleList.listeners.remove("Circle_Apply");
		super.onPause();
	}

	@Override
	protected void onResume() {
		app.circleApply.listeners.put("Circle_Apply", this);
		app.circleMember.listeners.put("Circle_Apply", this);
		app.circleList.listeners.put("Circle_Apply", this);
		super.onResume();
	}

}
