/*
 * Adds a staff member to the app's current enterprise or edits an existing one, chosen by the
 * "mode" extra, which defaults to add. In edit mode the staff row is found by the "phone" extra
 * and the enterprise's org id, and it fills the form. The staff number is locked, and the password
 * field gives way to a panel that opens the password action. In add mode an optional "gNo" extra
 * preselects a group. Replies arrive in onEditStaffResult while the activity is registered on the
 * edit-staff bus. That method saves or updates the row built from the form.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.callback.EditStaffListener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class EditStaffActivity extends BaseActivity implements EditStaffListener {

	TitleBar titleBar;
	EditStaffForm staffForm;
	
	GroupInfoBean group;
	
	ProgressDialog progressDialog;
	
	String phone;
	
	StaffInfoBean staff;
	
	/**
	 * Opened when the activity object is constructed and used for both the lookup and the final
	 * save or update.
	 */
	FinalDb db=EnterpriseDB.getDB(context);
	
	boolean createMode = true;
	
	String tag = this.getSimpleClassName();
	
	/**
	 * Message 1 carries a result text; message 2 follows only a successful save or update.
	 */
	Handler handler = new EditStaffHandler(this);
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		createMode = this.getIntent().getBooleanExtra("mode", true);
		setContentView(R.layout.activity_enterprise_staff);
		titleBar = new TitleBar(this);
		titleBar.setRightButtonText("确定");
		if(createMode){
			titleBar.setTitleText("添加员工");
		}else{
			titleBar.setTitleText("编辑员工");
		}
		
		staffForm = new EditStaffForm(this,this);
		titleBar.rightButton.setOnClickListener(new EditStaffSaveListener(this));
		
		if(!createMode){
			phone = this.getIntent().getStringExtra("phone");
			if(StringUtils.isNotEmpty(phone)){
				// Single quotes in the phone are doubled so it stays one SQL string literal inside
				// the query.
				List<StaffInfoBean> blist = db.findAllByWhere(StaffInfoBean.class, "phone=='"+String.valueOf(phone).replace("'", "''")+"' and enterpriseId=="+app.enterpriseInfo.getOrgId());
				if(blist.size() > 0){
					staff = blist.get(0);
					Logger.debug(staff == null ? "null" : "notNil");
					Logger.error(""+staff.toString());
					
					staffForm.nameEdit.setText(staff.getName());
					// Placeholder group text that selectGroup may replace when the staff's group
					// number matches a known group.
					staffForm.groupEdit.setText("未知");
					Logger.debug("blist size:"+staffForm.groups.size());
					staffForm.selectGroup(staff.getGroupNo());
					staffForm.jobEdit.setText(staff.getJob());
					staffForm.staffNoEdit.setText(staff.getStaffNo());
					staffForm.telEdit.setText(staff.getTel());
					staffForm.phoneEdit.setText(staff.getPhone());
					// An empty stored password is shown as "1234"; either way the field cannot
					// take focus.
					if(StringUtils.isEmpty(staff.getPwd())){
						staffForm.pwdEdit.setText("1234");
					}else{
						staffForm.pwdEdit.setText(staff.getPwd());
					}
					staffForm.pwdEdit.setFocusable(false);
					// The staff number cannot be edited in edit mode; it stays as loaded.
					staffForm.staffNoEdit.setFocusable(false);
					staffForm.staffNoEdit.setEnabled(false);
					staffForm.indexEdit.setText(String.valueOf(staff.getRemark()));
					staffForm.pwdEdit.setOnFocusChangeListener(new PwdFocusClearListener(staffForm));
					if(!staffForm.staffActivity.createMode){
						// The password field is replaced by an action button.
						staffForm.pwdEdit.setVisibility(View.GONE);
						staffForm.pwdPanel.setVisibility(View.VISIBLE);
						staffForm.pwdPanel.setOnClickListener(new ModifyPasswordClickListener(staffForm, staff));
					}
				}else{
					// The screen stays open with an empty form and staff left null.
					ToastUtil.showShortToast(context, "数据异常");
				}
			}else{
				ToastUtil.showShortToast(context, "数据异常");
			}
		}else{
			String gNo = this.getIntent().getStringExtra("gNo");
			// Preselects the group passed by the caller, if any, for a new staff member.
			if(StringUtils.isNotEmpty(gNo))
				staffForm.selectGroup(gNo);
		}
		
	}

	@Override
	protected void onDestroy() {
		app.enterpriseBus.editStaff.listeners.remove(tag);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		app.enterpriseBus.editStaff.listeners.put(tag, this);
	}

	@Override
	public final void onEditStaffResult(int mode, int result, int orgId, int version) {
		
		Logger.debug("onModifyStaffResponse type="+mode+",result:"+result+",orgId:"+orgId+",version:"+version);
		// The bean is built from the form on every reply, though only a successful result stores
		// it.
		StaffInfoBean newbean = staffForm.buildStaffInfo();
		if(result == 0){
			Logger.info("onModifyStaffResponse success");
			if(createMode){
				handler.obtainMessage(1,"添加成功").sendToTarget();
				// The success text is queued before the database write, so it is shown even if the
				// write then fails.
				db.save(newbean);
			}else{
				handler.obtainMessage(1,"修改成功").sendToTarget();
				// Copying the loaded row's id and type makes db.update overwrite that row and
				// keeps a type the form does not set.
				newbean.setId(staff.getId());
				newbean.setType(staff.getType());
				db.update(newbean);
			}
			handler.obtainMessage(2).sendToTarget();
		}else{
			// A failed reply queues only the failure text, with no message 2.
			if(createMode){
				handler.obtainMessage(1,"添加失败").sendToTarget();
			}else{
				handler.obtainMessage(1,"修改失败").sendToTarget();
			}
		}
	}

	
}
