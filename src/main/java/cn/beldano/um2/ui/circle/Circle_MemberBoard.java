/*
 * Lets the user view and edit the members of one circle, whose id and version come from the
 * intent. onResume registers the member and repair callbacks under "Circle_MemberBoard", rebuilds
 * the title bar, popup and adapter, and reads members from CircleMemberDb. It asks the server only
 * when the stored list is empty. Replies are stored locally and passed to MemberBoardHandler by
 * arg1: 0 for a successful repair (member in arg2), 1 for a failed repair and 2 for reloaded
 * members. The static helpers take the board as a parameter, and setMode switches the title bar
 * between display, modify and delete.
 */
package cn.beldano.um2.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CircleMemberBoardAdapter;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.data.store.CircleMemberDb;
import cn.beldano.um2.protocol.circle.CircleMemberListener;
import cn.beldano.um2.protocol.circle.CircleMemberRequest;
import cn.beldano.um2.protocol.circle.RepairCircleMemberListener;
import cn.beldano.um2.protocol.circle.RepairCircleMemberProtocol;
import cn.beldano.um2.toolKits.PersonalInfoUtil;
import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.ActionPopup;
import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.MemberFooterView;
import cn.beldano.um2.ui.view.PopupMenuItem;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class Circle_MemberBoard extends Activity implements CircleMemberListener, RepairCircleMemberListener {

	
	
	@Override
	public final void onRepairCircleMember(int result, int groupid, int member) {
		// Only a success result passes the member value on. Any non-zero result posts arg1 1 with
		// no detail.
		if(result==0){
			
			Logger.info("result:"+result+" circleid:"+groupid+" type:"+member);
			Message msg = handler.obtainMessage();
			msg.arg1 = 0;
			msg.arg2 = member;
			msg.sendToTarget();
		}else {
			Message msg = handler.obtainMessage();
			msg.arg1 = 1;
			msg.sendToTarget();
		}
	}

	
	@Override
	public final void onMembersLoaded(int result, List list, int circleid, int type) {
		if (result == 0) {
			circleDb.open();
			// The circle's stored rows are deleted before inserting, so an empty reply leaves no
			// members for that circle. members is then set to the reply list itself.
			circleDb.deleteByCircle(circleid);
			if (list.size() > 0) {
				circleDb.insertMembers(list);
			}
			circleDb.close();
			members = list;

			Message msg = handler.obtainMessage();
			msg.arg1 = 2;
			msg.sendToTarget();
		}
	}

	// Reloads the member list from the local database when it already holds members.
	static void reloadMembers(Circle_MemberBoard board) {
		// Does nothing while members is null or empty. Otherwise the adapter's items are swapped
		// for a fresh database query by circle id.
		if (board.members != null && board.members.size() > 0) {
			board.circleDb.open();
			board.members = board.circleDb.queryMembers(String.valueOf(board.circleId));
			board.circleDb.close();
			board.adapter.items = board.members;
			board.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Resends one member with repair type 2: the stored info text is the content, getSort() is the
	 * member id and getIndex() is the last argument. A null info sends nothing.
	 */
	static void resendMember(Circle_MemberBoard board, InfoBean member) {
		List contents = new ArrayList();
		List memberIds = new ArrayList();
		String content = member.getInfo();
		if (content != null) {
			System.out.println("content:" + content);
			contents.add(content);
			memberIds.add(Integer.valueOf(member.getSort()));
			RepairCircleMemberProtocol.sendRepairCircleMember(2, board.circleId, contents, memberIds, member.getIndex());
		}
	}

	// Sends the edited member to the server and optionally stores it as a local contact.
	static void submitMember(Circle_MemberBoard board, ContactInput panel, int type, int memberId, int userId) {
		List contents = new ArrayList();
		List memberIds = new ArrayList();
		ContactInfo contact = new ContactInfo();
		contact.setName(panel.getName());
		contact.setPhone(panel.getPhone());
		String content = PersonalInfoUtil.formatPersonalInfo(contact, board.context);
		// Null or empty formatted text stops here with a toast and sends nothing.
		if (content != null && content.length() != 0) {
			contents.add(content);
			memberIds.add(Integer.valueOf(memberId));
			RepairCircleMemberProtocol.sendRepairCircleMember(type, board.circleId, contents, memberIds, userId);
			// When the panel is checked, the contact is added to the device contacts only if no
			// contact with that phone exists; otherwise a different toast is shown.
			if (panel.isChecked()) {
				if (ContactUtils.getContactId(board.context, contact.getPhone()) == null) {
					ContactUtils.insertContact(board.context, contact);
					ToastUtil.showShortToast(board.context, "保存成功");
				} else {
					ToastUtil.showShortToast(board.context, "本地已存在");
				}
			}
		} else {
			ToastUtil.showShortToast(board.context, "内容不能为空");
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_member_board);
		app = (MyApp) getApplication();
		circleDb = new CircleMemberDb(this);
		// A missing extra gives 0, and onResume then skips both the database read and the server
		// request.
		circleId = getIntent().getIntExtra("circleId", 0);
		version = getIntent().getIntExtra("version",0);
	}

	@Override
	protected void onDestroy() {
		app.repairCircleMember.listeners.remove("Circle_MemberBoard");
		app.circleMember.listeners.remove("Circle_MemberBoard");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		app.repairCircleMember.listeners.remove("Circle_MemberBoard");
		app.circleMember.listeners.remove("Circle_MemberBoard");
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Registration happens here and is undone in onPause, so callbacks reach the board only
		// while it is resumed. The title bar, popup and adapter are created anew on every resume.
		app.repairCircleMember.listeners.put("Circle_MemberBoard", this);
		app.circleMember.listeners.put("Circle_MemberBoard", this);
		titleBar = new TitleBar(this);
		
		
		List items = new ArrayList();
		
		
		PopupMenuItem menuItem0 = new PopupMenuItem(R.drawable.cb_1, "通讯录添加");
		PopupMenuItem menuItem1 = new PopupMenuItem(R.drawable.cb_2, "新增好友");
		PopupMenuItem menuItem2 = new PopupMenuItem(R.drawable.cb_3, "编辑好友");
		PopupMenuItem menuItem3 = new PopupMenuItem(R.drawable.cb_4, "删除好友");
		items.add(menuItem0);
		items.add(menuItem1);
		items.add(menuItem2);
		items.add(menuItem3);
		popupMenu = new ActionPopup(context, items);
		MemberBoardItemClickListener itemClickListener = new MemberBoardItemClickListener(this);
		popupMenu.setOnItemClickListener(itemClickListener);

		listView = (ListView) findViewById(R.id.list);
		listView.setCacheColorHint(0);

		if (circleId > 0) {

			circleDb.open();
			members = circleDb.queryMembers(String.valueOf(circleId));
			circleDb.close();
			// The request is made only when the query returns a non-null empty list. A null result
			// skips it and goes to the adapter unchanged.
			if (members != null && members.size() ==0) {
				CircleMemberRequest.requestMembers(circleId, version);
			}

		}
		adapter = new CircleMemberBoardAdapter(context, members);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new MemberItemClickListener(this));
		listView.setOnItemLongClickListener(new MemberLongClickListener(this));
		// setMode uses both titleBar and adapter, so it must run after both are created.
		setMode(MODE_DISPLAY);
		
		super.onResume();
	}

	Context context = this;
	TitleBar titleBar;
	MemberFooterView footerView;
	ActionPopup popupMenu;
	ListView listView;
	CircleMemberBoardAdapter adapter;
	CircleMemberDb circleDb;
	int circleId;
	int version;
	MyApp app;
	/**
	 * Starts empty so the adapter and reloadMembers have a list before the first database read.
	 */
	List members = new ArrayList();
	Handler handler = new MemberBoardHandler(this);


	/**
	 * An unknown mode leaves the title bar unchanged but is still handed to the adapter, which is
	 * then refreshed.
	 */
	final void setMode(int mode) {
		switch (mode) {
		case MODE_DISPLAY:
			titleBar.setTitleText("成员管理");
			titleBar.setLeftButtonVisible(true);
			titleBar.leftButton.setOnClickListener(new BoardFinishListener(this));
			titleBar.setRightButtonBackground(R.drawable.circle_more);
			titleBar.rightButton.setOnClickListener(new BoardMenuClickListener(this));
			break;

		case MODE_MODIFY:
			titleBar.setTitleText("编辑成员");
			titleBar.setLeftButtonVisible(false);
			titleBar.setRightButtonBackground(R.drawable.x_bg_btn_ok);
			titleBar.setRightButtonText("完成");
			titleBar.rightButton.setOnClickListener(new BoardRetryClickListener(this));
			break;

		case MODE_DELETE:
			titleBar.setTitleText("删除成员");
			titleBar.setLeftButtonVisible(false);
			titleBar.setRightButtonBackground(R.drawable.x_bg_btn_ok);
			titleBar.setRightButtonText("完成");
			titleBar.rightButton.setOnClickListener(new BoardRefreshClickListener(this));
			break;
		}
		adapter.setDisplayMode(mode);
		adapter.notifyDataSetChanged();
	}

	private static final int MODE_DISPLAY = 1;
	private static final int MODE_MODIFY = 2;
	private static final int MODE_DELETE = 3;

}
