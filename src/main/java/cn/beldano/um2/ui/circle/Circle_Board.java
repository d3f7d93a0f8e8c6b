/*
 * Shows a circle's header and a short menu, and listens for quit, dissolve and member-list
 * replies. onCreate takes circleBean from the intent, registers under "Circle_Board", and builds
 * the views through refreshViews. What the menu shows depends on userType: 0 shows only the
 * creator's name, any other value shows the circle name and member count. Callbacks never touch
 * views; they post codes to the BoardHandler (2 after members, 3 to 5 after a dissolve reply, the
 * raw result after quitting). activeBoard is cleared on pause, so onResume reloads the circle from
 * local storage and closes the screen if it has been removed.
 */
package cn.beldano.um2.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.BoardMenuAdapter;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.data.store.CircleMemberDb;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.protocol.circle.CircleCancelListener;
import cn.beldano.um2.protocol.circle.CircleMemberListener;
import cn.beldano.um2.protocol.circle.CircleQuitListener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.List;

/**
 * 圈子信息面板
 */
public class Circle_Board extends Activity implements CircleCancelListener,
		CircleMemberListener, CircleQuitListener {
	Context context = this;
	/**
	 * Labels used when userType is not 0; menuAdapter.values holds one value per label, in the
	 * same order.
	 */
	String[] menuItems = new String[] { "圈子名称", "成员管理" };
	/**
	 * Single label used when userType is 0, paired with the creator's name.
	 */
	String[] creatorRoles = new String[] { "创建人" };
	TitleBar titleBar;
	MyApp app;
	/**
	 * 圈子图标
	 */
	TextView iconView;
	/**
	 * 圈子名称
	 */
	TextView nameView;
	/**
	 * 圈子id
	 */
	TextView idView;
	/**
	 * 圈子成员数
	 */
	TextView countView;
	/**
	 * 添加至通讯录
	 */
	TextView addToContactView;
	CheckBox addToContactBox;
	ListView menuList;
	Button quitButton;
	BoardMenuAdapter menuAdapter;
	CircleMemberDb circleDao;
	CircleDao memberDao;
	/**
	 * Must arrive as the "circleBean" intent extra; onCreate dereferences it without a null check.
	 */
	CircleBean circleBean = null;
	InfoBean boardMessage = null;
	int userType = 0;
	/**
	 * Only ever this activity or null; null means the screen has been paused and must reload its
	 * circle in onResume.
	 */
	Circle_Board activeBoard = null;
	int circleId;

	Handler handler = new BoardHandler(this);

	void refreshViews() {

		 if (userType == 0) {// userType 为 0 时列表只显示创建人姓名
			// The creator comes from local storage; if it is absent, members are requested and the
			// name shows as "" until the reply.
			circleDao.open();
			boardMessage = circleDao.queryCreator(this.circleBean
					.getCircleId());
			circleDao.close();
			String creatorName = "";
			if (null != boardMessage) {
				creatorName = boardMessage.getCode();
			} else {
				app.circleMember.requestMembers(
						this.circleBean.getCircleId(), 0);
			}
			menuAdapter = new BoardMenuAdapter(context, creatorRoles);
			//以下这一行是把圈子创建人的姓名存入到创建人的listview数据源中
			menuAdapter.values.add(creatorName);
		} else {
			// Values are added in label order: name, then count, e.g. "12人".
			menuAdapter = new BoardMenuAdapter(context, menuItems);
			menuAdapter.values.add(circleBean.getCircleName());// 圈子名称
			menuAdapter.values.add(circleBean.getUserCount() + "人");
		}

		menuList.setAdapter(menuAdapter);

		// Only userType 0 changes the button text; other types keep the layout's text.
		if (userType == 0) {
			quitButton.setText("退出圈子");
		}

		nameView.setText(circleBean.getCircleName());
		countView.setText("成员: " + circleBean.getUserCount());
		idView.setText("圈号: " + circleBean.getCircleId());
		String typeName = "其他";
		// Case 0 and default both yield 其他; 1 to 4 get their own labels.
		switch (circleBean.getCircleType()) {
		case 0:
			typeName = "其他";
			break;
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
		iconView.setText(typeName);
		// Click listeners are set again on every refresh, replacing the earlier ones.
		quitButton.setOnClickListener(new BoardExitClickListener(this));
		menuList.setOnItemClickListener(new BoardItemClickListener(this));
	}

	/**
	 * Without a creator record this only notifies the adapter. Otherwise userType <= 0 leaves one
	 * value, the creator's name, and any positive type leaves the circle name and count.
	 */
	static void refreshMenu(Circle_Board board) {
		if (board.boardMessage != null) {
			if (board.userType <= 0) {
				board.menuAdapter.values.clear();
				board.menuAdapter.values.add(board.boardMessage.getCode());
			} else {
				board.menuAdapter.values.clear();
				board.menuAdapter.values.add(board.circleBean.getCircleName());
				board.menuAdapter.values.add(board.circleBean.getUserCount() + "人");
			}
		}
		board.menuAdapter.notifyDataSetChanged();
	}

	/**
	 * 当退出圈子时的回调
	 */
	@Override
	public final void onQuitResult(int arg0, int arg1, int circleid, int arg3) {
		System.out.println("result:" + arg1 + " circleId:" + circleid);
		circleId = circleid;
		// removeMessages(6) drops queued messages whose what field is 6; messages posted here
		// leave what at 0 and carry their code in arg1.
		handler.removeMessages(6);
		Message message = handler.obtainMessage();
		// The quit result in arg1 is forwarded as the code, and circleid is kept in the circleId
		// field; arg0 is not used.
		message.arg1 = arg1;
		message.sendToTarget();
	}

	/**
	 * 解散圈子的回调函数
	 */
	@Override
	public final void onCircleCancel(int arg0, int arg1, int circleid, int arg3,
			String arg4) {
		Logger.info("circle_board onCancleCircle result:" + arg1 + " circleid:"
				+ circleid);
		handler.removeMessages(6);
		// Only arg0 == 0 dispatches: arg1 0 posts 3 and stores circleid, 1 posts 4, 2 posts 5, and
		// any other value posts nothing.
		if (arg0 == 0) {
			switch (arg1) {
			case 0:
				circleId = circleid;
				Message message = handler.obtainMessage();
				message.arg1 = 3;
				message.sendToTarget();
				break;
			case 1:
				Message message2 = handler.obtainMessage();
				message2.arg1 = 4;
				message2.sendToTarget();
				break;
			case 2:
				Message message3 = handler.obtainMessage();
				message3.arg1 = 5;
				message3.sendToTarget();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取成员列表的回调函数
	 */
	@Override
	public final void onMembersLoaded(int result, List list, int circleId, int page) {
		if (result == 0) {
			circleDao.open();
			// Local members of the circle are replaced wholesale; an empty list leaves none
			// stored. The creator is then re-read using circleBean's id, not the callback
			// parameter.
			circleDao.deleteByCircle(circleId);
			if (list.size() > 0) {
				circleDao.insertMembers(list);
			}
			boardMessage = circleDao.queryCreator(this.circleBean
					.getCircleId());
			circleDao.close();
			Message message = handler.obtainMessage();
			message.arg1 = 2;
			message.sendToTarget();
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.circle_board);
		app = (MyApp) getApplication();

		// Registration precedes refreshViews, which may call requestMembers, so its reply reaches
		// this activity.
		app.circleCancel.listeners.put("Circle_Board", this);
		app.circleMember.listeners.put("Circle_Board", this);
		app.circleQuit.listeners.put("Circle_Board", this);
		memberDao = new CircleDao(context);
		// get param
		circleBean = (CircleBean) getIntent().getSerializableExtra("circleBean");
		userType = circleBean.getUserType();
		// Set here so that the onResume following onCreate skips the reload.
		this.activeBoard = this;
		Logger.debug("name" + circleBean.getCircleName() + " userType:"
				+ userType);
		circleDao = new CircleMemberDb(context);
		// title
		titleBar = new TitleBar(this);
		titleBar.setTitleText("圈子管理");
		titleBar.rightButton.setVisibility(View.GONE);
		titleBar.leftButton
				.setOnClickListener(new BoardCloseListener(this));

		// head
		iconView = (TextView) findViewById(R.id.circle_icon);
		nameView = (TextView) findViewById(R.id.circle_name);
		idView = (TextView) findViewById(R.id.circle_id);

		countView = (TextView) findViewById(R.id.circle_count);

		addToContactView = (TextView) findViewById(R.id.addtocontact);
		addToContactBox = (CheckBox) findViewById(R.id.addtocontact_cb);
		addToContactView.setOnClickListener(new BoardToggleListener(this));

		menuList = (ListView) findViewById(R.id.list_menu);
		menuList.setCacheColorHint(0);
		quitButton = (Button) findViewById(R.id.board);
		refreshViews();

	}

	@Override
	protected void onDestroy() {
		app.circleCancel.listeners.remove("Circle_Board");
		app.circleMember.listeners.remove("Circle_Board");
		app.circleQuit.listeners.remove("Circle_Board");
		this.activeBoard = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		app.circleCancel.listeners.remove("Circle_Board");
		app.circleMember.listeners.remove("Circle_Board");
		app.circleQuit.listeners.remove("Circle_Board");
		this.activeBoard = null;
		super.onPause();
	}

	@Override
	protected void onResume() {

		app.circleCancel.listeners.put("Circle_Board", this);
		app.circleMember.listeners.put("Circle_Board", this);
		app.circleQuit.listeners.put("Circle_Board", this);

		super.onResume();
		// Set only after a pause: the circle is re-read from local storage, and the stored bean
		// replaces the one from the intent before the views are rebuilt.
		if (null == activeBoard) {
			memberDao.open();
			CircleBean stored = memberDao
					.queryCircle(this.circleBean.getCircleId());
			memberDao.close();
			// A circle deleted while this screen was paused closes the screen.
			if (stored == null) {
				finish();
				return;
			}
			this.circleBean = stored;
			this.activeBoard = this;
			refreshViews();
		}

	}

}
