/*
 * A screen for choosing circle members: CircleSelectAdapter shows the candidates with their check
 * states, and the confirm action sends the checked ones to the server as formatted contact strings
 * through RepairCircleMemberProtocol. saveContactCard does the same for a single name and phone
 * typed into a ContactInput, and can also save that entry to the device contacts. The activity
 * registers itself in app.repairCircleMember.listeners under "Circle_Select" from onCreate until
 * onDestroy. The server's answer arrives in onRepairCircleMember and is passed on to
 * AddMemberHandler as a message whose arg1 is 0 for success and 1 for failure.
 */
package cn.beldano.um2.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ListView;

import cn.beldano.um2.protocol.circle.RepairCircleMemberProtocol;
import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CircleSelectAdapter;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.circle.RepairCircleMemberListener;
import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.PersonalInfoUtil;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.MemberFooterView;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class Circle_Select extends Activity implements
		RepairCircleMemberListener {
	TitleBar titleBar;

	Button addButton;
	Button selectAllButton;
	ListView listView;

	MyApp app;

	Context context = this;

	public CircleSelectAdapter adapter;

	MemberFooterView selectionView;

	boolean isSending;

	/**
	 * Filled from the adapter by sendSelectedMembers and replaced with a new list at the end of
	 * each send, so one confirm never resends the previous selection.
	 */
	List selectedContacts = new ArrayList();

	int circleId = 0;

	/**
	 * Receives the result messages posted by onRepairCircleMember.
	 */
	Handler handler = new AddMemberHandler(Circle_Select.this);
	

	// 把列表中勾选的联系人作为成员发送到服务器
	static void sendSelectedMembers(Circle_Select select, Context context) {

		List member = null;

		for (int i = 0; i < select.adapter.circles.size(); i++) {
			DeviceProfile item = (DeviceProfile) select.adapter.circles.get(i);
			// The check state is looked up by the item's getVersion() value, not by its list
			// position.
			if (select.adapter.checkedStates.get(item.getVersion())) {
				select.selectedContacts.add((DeviceProfile) select.adapter.circles.get(i));
			}
		}

		List memberRole;
		if (select.selectedContacts.size() > 0) {
			member = new ArrayList();
			memberRole = new ArrayList();
		} else {
			memberRole = null;
		}

		for (int i = 0; i < select.selectedContacts.size(); i++) {
			DeviceProfile item = (DeviceProfile) select.selectedContacts.get(i);
			// The version value is used as the contact id for ContactUtils.getContact. Entries
			// with a version of 0 or less, or with empty formatted info, are skipped.
			if (item.getVersion() > 0) {
				String personalinfo = PersonalInfoUtil.formatPersonalInfo(
						ContactUtils.getContact(item.getVersion(), context), context);
				Logger.verbose("createCircle add contact sendDataToServer content:" + personalinfo);
				if (personalinfo != null && personalinfo.length() > 0) {
					member.add(personalinfo);
					memberRole.add(Integer.valueOf(0));
				}
			}
		}

		// A circleId of 0 falls back to Circle_Name.savedCircleId, so the members go to the circle
		// just created on that screen.
		if (select.circleId == 0) {
			select.circleId = Circle_Name.savedCircleId;
		}

		// member is non-null whenever at least one entry was checked, even if every entry was
		// skipped above. In that case an empty member list is still sent.
		if (member != null) {
			RepairCircleMemberProtocol.sendRepairCircleMember(0, select.circleId, member,
					memberRole, 0);
		}

		System.out.println("circleId:" + select.circleId);
		select.selectedContacts = new ArrayList();
	}

	/**
	 * Formats the typed name and phone. If the formatted text is empty, it shows a toast and
	 * returns before anything is sent. Otherwise it sends one member with role 0 to circleId as it
	 * stands, without the savedCircleId fallback that sendSelectedMembers uses.
	 */
	final void saveContactCard(ContactInput input) {

		List member = new ArrayList();

		List memberRole = new ArrayList();

		ContactInfo personal = new ContactInfo();
		personal.setName(input.getName());
		personal.setMobile(input.getPhone());

		String personalinfo = PersonalInfoUtil
				.formatPersonalInfo(personal, context);
		if (null == personalinfo || personalinfo.length() == 0) {
			ToastUtil.showShortToast(context, "内容不能为空");
			return;
		}

		member.add(personalinfo);
		memberRole.add(0);

		RepairCircleMemberProtocol.sendRepairCircleMember(0, circleId, member,
				memberRole, 0);

		// The local save runs right after the request is sent and does not wait for the server
		// result. A contact is inserted only when no contact with this mobile number already
		// exists.
		if (input.isChecked()) {
			String contactId = ContactUtils.getContactId(context,
					personal.getMobile());
			if (null == contactId) {
				ContactUtils.insertContact(context, personal);
				ToastUtil.showShortToast(context, "保存成功");
			} else {
				ToastUtil.showShortToast(context, "号码已存在");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.circle_select);

		app = (MyApp) this.getApplication();

		// The key must match the one removed in onDestroy, or a destroyed activity would keep
		// getting callbacks.
		app.repairCircleMember.listeners.put("Circle_Select", this);

		// A missing "circleId" extra leaves 0, which sendSelectedMembers replaces with
		// Circle_Name.savedCircleId.
		circleId = this.getIntent().getIntExtra("circleId", 0);

		titleBar = new TitleBar(this);
		titleBar.setTitleText("选择成员");
		titleBar.setRightButtonBackground(R.drawable.x_bg_circle_sure);
		titleBar.setRightButtonText("确定");
		titleBar.leftButton.setOnClickListener(new FinishClickListener(this));

		titleBar.rightButton.setOnClickListener(new ConfirmClickListener(this));
		
		addButton = (Button) this.findViewById(R.id.circle_add);

		addButton.setOnClickListener(new ShowPickerClickListener(this));

		selectAllButton = (Button) this
				.findViewById(R.id.circle_select_all);
		selectAllButton.setOnClickListener(new SelectAllToggleListener(this));

		listView = (ListView) this.findViewById(R.id.list);
		listView.setCacheColorHint(0);
		adapter = new CircleSelectAdapter(context);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MemberCheckListener(this));

		// Opening this screen consumes the flag that Circle_Name set.
		if (Circle_Name.isSaved) {
			Circle_Name.isSaved = false;
		}

	}

	@Override
	protected void onDestroy() {
		app.repairCircleMember.listeners.remove("Circle_Select");
		super.onDestroy();
	}

	@Override
	public final void onRepairCircleMember(int success, int userid, int gid) {
		if (success == 0) {
			//成功
			Message msg = handler.obtainMessage();
			msg.arg1 = 0;
			msg.sendToTarget();
		} else {
			//失败
			Message msg = handler.obtainMessage();
			msg.arg1 = 1;
			msg.sendToTarget();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
