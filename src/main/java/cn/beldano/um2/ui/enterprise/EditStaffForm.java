/*
 * Binds the staff edit form's fields and turns them into a StaffInfoBean. The constructor loads
 * the current enterprise's groups into groups once. The group picker and selectGroup both read
 * that list. Either path sets staffActivity.group, and buildStaffInfo then requires it to be
 * non-null.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.beldano.um2.R;
import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.ViewFinder;

import java.util.List;

final class EditStaffForm extends ViewFinder {
	final EditStaffActivity staffActivity;
	public ImageView othersImage;
	public RelativeLayout pwdPanel;
	public EditText nameEdit, groupEdit, jobEdit, staffNoEdit, telEdit,
			phoneEdit, pwdEdit, indexEdit; // 姓名、部门、岗位、工作证号、座机、手机号、密码、排序号
	List groups;

	public EditStaffForm(EditStaffActivity editStaffActivity,
			Activity activity) {
		super(activity);
		staffActivity = editStaffActivity;
		// Queried only once, so groups added later appear in the picker only after a new form is
		// built.
		groups = editStaffActivity.db.findAllByWhere(GroupInfoBean.class,
				"enterpriseId==" + editStaffActivity.app.enterpriseInfo.getOrgId());
		nameEdit = (EditText) findChild(R.id.input_name);
		groupEdit = (EditText) findChild(R.id.input_group);
		jobEdit = (EditText) findChild(R.id.input_job);
		staffNoEdit = (EditText) findChild(R.id.input_no);
		telEdit = (EditText) findChild(R.id.input_tel);
		phoneEdit = (EditText) findChild(R.id.input_phone);
		pwdEdit = (EditText) findChild(R.id.input_pwd);
		indexEdit = (EditText) findChild(R.id.index_no);
		othersImage = (ImageView) findChild(R.id.others);
		pwdPanel = (RelativeLayout) findChild(R.id.pwd_panel);
		// The field is not focusable, so a tap opens the group chooser instead of the keyboard.
		groupEdit.setFocusable(false);
		groupEdit.setOnClickListener(new GroupPickClickListener(this));
	}

	public final StaffInfoBean buildStaffInfo() {
		StaffInfoBean staff = new StaffInfoBean();
		// Only an existing staff member carries its type over; a new one keeps the bean's default
		// type.
		if (staffActivity.staff != null) {
			staff.setType(staffActivity.staff.getType());
		}
		staff.setEnterpriseId(staffActivity.app.enterpriseInfo.getOrgId());// 企业号
		staff.setName(nameEdit.getText().toString());// 姓名
		staff.setGroupNo(staffActivity.group.getNo());// 部门编号
		staff.setJob(jobEdit.getText().toString());// 岗位
		staff.setStaffNo(staffNoEdit.getText().toString());// 工作证号
		staff.setTel(telEdit.getText().toString());// 座机号
		staff.setPhone(phoneEdit.getText().toString()); // 手机号

		int index = 0;
		String indexV = indexEdit.getText().toString();
		// Input "12" gives remark "12". Input "abc", or an empty field, fails to parse, shows a
		// toast and resets the field to "0"; the bean is still built, with remark "0".
		try {
			index = Integer.parseInt(indexV);
		} catch (Exception e) {
			ToastUtil.showShortToast(staffActivity.context, "排序号必须为数字");
			staffActivity.staffForm.indexEdit.setText("0");
		}
		staff.setRemark(index + "");

		String pwd = pwdEdit.getText().toString();
		// An empty password field falls back to a fixed default, so the bean never carries an
		// empty password.
		if (StringUtils.isEmpty(pwd)) {
			pwd = "1234";
		}
		staff.setPwd(pwd);
		return staff;
	}

	public final void selectGroup(String groupNo) {
		// Linear search by group number where the first match wins; if nothing matches, the field
		// and staffActivity.group stay unchanged.
		for (Object o : groups) {
			GroupInfoBean group = (GroupInfoBean) o;
			Logger.printStdout("group no:" + group.getNo());
			if (group.getNo().equals(groupNo)) {
				groupEdit.setText(group.getName());
				staffActivity.group = group;
				Logger.printStdout("group ok:" + group.getNo());
				break;
			}
		}
	}
}
