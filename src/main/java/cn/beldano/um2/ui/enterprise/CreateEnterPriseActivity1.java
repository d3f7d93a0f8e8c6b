/*
 * Lets the current user edit their own staff entry in the app's current enterprise. onCreate finds
 * that staff row by the contact's phone and the enterprise's org id, closes the screen if none
 * exists, and otherwise fills the form from the enterprise and the staff row. While the activity
 * is registered on the edit-staff bus between onResume and onDestroy, onEditStaffResult turns the
 * server's reply into handler messages.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.callback.EditStaffListener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class CreateEnterPriseActivity1 extends BaseActivity implements EditStaffListener{

	TitleBar titleBar;
	
	CreateEnterpriseHolder formFiller;
	
	Button createButton;
	
	StaffInfoBean staff;
	
	ProgressDialog progressDialog;
	
	FinalDb db = EnterpriseDB.getDB(context);
	
	String phone = ContactRegistry.getInstance().getCurrentContact().getLabel();
	/**
	 * Key under which the activity registers itself on the edit-staff bus.
	 */
	String tag = this.getClass().getSimpleName();
	Handler handler = new CreateEnterpriseHandler(this);
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_create_enterprise1);
		titleBar = new TitleBar(this);
		formFiller = new CreateEnterpriseHolder(this,this);
		createButton = (Button)this.findViewById(R.id.btn_create);
		titleBar.setTitleText("维护企业通讯录");
		titleBar.leftButton.setOnClickListener(new CreateEnterprise1BackListener(this));
		
		// Single quotes in the phone are doubled so the value stays one SQL string literal;
		// String.valueOf turns a null phone into the text "null" rather than failing here.
		List<StaffInfoBean> blist = db.findAllByWhere(StaffInfoBean.class, "phone=='"+String.valueOf(phone).replace("'", "''")+"' and enterpriseId=="+app.enterpriseInfo.getOrgId());
		if(blist.size() > 0){
			staff = blist.get(0);
			Logger.error(staff.toString());
		}else{
			ToastUtil.showShortToast(context, "数据异常！");
			finish();
			return;
		}
		titleBar.setRightButtonVisible(true);
		titleBar.setRightButtonText("确定");
		titleBar.rightButton.setOnClickListener(new CreateEnterprise1SaveListener(this));
		
		setText2(formFiller.nameInput, app.enterpriseInfo.getName());
		setText2(formFiller.shortNameInput, app.enterpriseInfo.getShortname());
		setText2(formFiller.companyIdInput, app.enterpriseInfo.getOrgId()+"");
		setText2(formFiller.telInput, staff.getTel());
		
	}

	@Override
	protected void onDestroy() {
		app.enterpriseBus.editStaff.listeners.remove(tag);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered after super.onResume() and removed in onDestroy, so replies still arrive
		// while the screen is paused.
		app.enterpriseBus.editStaff.listeners.put(tag, this);
	}

	@Override
	public final void onEditStaffResult(int mode, int result, int orgId, int version) {
		// Message 0 shows the toast, then 1 follows; a nonzero result shows a toast and closes the dialog.
		if(result == 0){
			handler.obtainMessage(0,"修改成功").sendToTarget();
			handler.obtainMessage(1).sendToTarget();
		}else{
			handler.obtainMessage(0,"修改失败").sendToTarget();
			if(progressDialog != null){
				progressDialog.dismiss();
			}
		}
	}

	
}
