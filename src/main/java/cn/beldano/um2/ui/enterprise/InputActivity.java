/*
 * Adds or edits one department of the current enterprise. The intent's boolean "type" chooses the
 * mode, and true or absent means add. In edit mode, onCreate loads the department whose number is
 * the "no" extra, fills the form and locks the number field; missing data shows an error and
 * closes the screen. Replies reach onEditGroupResult on the orgSync channel between onResume and
 * onDestroy. It sends GroupSaveHandler either a rebuilt GroupInfoBean or a failure text.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.callback.EditGroupListener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class InputActivity extends BaseActivity implements EditGroupListener {
	TitleBar titleBar;
	GroupInputPanel formHolder;
	GroupInfoBean group;
	boolean isAdd = true;
	ProgressDialog progressDialog;
	String groupNo;
	String pendingMessage = "";
	FinalDb db = EnterpriseDB.getDB(context);
	/**
	 * This runs when the activity object is constructed, so a current contact must already exist
	 * at that point.
	 */
	int currentUserId = ContactRegistry.getInstance().getCurrentContact().getIndex();
	Handler resultHandler = new GroupSaveHandler(this);
	/**
	 * This is the key for the orgSync listener map, used by both onResume and onDestroy.
	 */
	String className = getClass().getSimpleName();

	@Override
	public void onEditGroupResult(int type, int result, int enterpriseId,
			int version) {
		if(result==0){
			// On success, the bean is rebuilt from the current form contents. It gets the
			// enterprise id and version from the reply and is sent as the obj of message 1.
			GroupInfoBean bean = formHolder.buildGroup();
			bean.setEnterpriseId(enterpriseId);
			bean.setVersion(version);
			resultHandler.obtainMessage(1, bean).sendToTarget();
		} else {
			// The failure text depends only on isAdd ("add failed" or "edit failed") and is sent
			// as message 0.
			if(isAdd){
				resultHandler.obtainMessage(0, "添加失败！").sendToTarget();
			} else {
				resultHandler.obtainMessage(0, "修改失败！").sendToTarget();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAdd = getIntent().getBooleanExtra("type", true);
		setContentView(R.layout.activity_input);
		titleBar = new TitleBar(this);
		formHolder = new GroupInputPanel(this, this);
		
		if(isAdd){
			titleBar.setTitleText("新增部门");
		} else {
			titleBar.setTitleText("编辑部门");
		}
		titleBar.setRightButtonText("确定");
		titleBar.rightButton.setOnClickListener(new GroupSaveClickListener(this));
		
		if(!isAdd){
			groupNo = getIntent().getStringExtra("no");
			if(StringUtils.isEmpty(groupNo)){
				Logger.warn("gNo is nil");
				ToastUtil.showShortToast(context, "数据异常");
				finish();
			} else {
				// Single quotes in the number are doubled for the SQL literal, and only the first
				// matching row is used.
				List list = db.findAllByWhere(GroupInfoBean.class, "enterpriseId=="+app.enterpriseInfo.getOrgId()+" and no=='"+String.valueOf(groupNo).replace("'", "''")+"'");
				if(list.size()>0){
					GroupInfoBean bean = (GroupInfoBean)list.get(0);
					if(bean!=null){
						group = bean;
						formHolder.nameInput.setText(""+bean.getName());
						formHolder.noInput.setText(""+bean.getNo());
						formHolder.remarkInput.setText(""+bean.getRemark());
						formHolder.noInput.setFocusable(false);
					} else {
						Logger.warn("bean is nil");
						ToastUtil.showShortToast(context, "数据异常");
						finish();
					}
				} else {
					Logger.warn("bean is zero");
					ToastUtil.showShortToast(context, "数据异常");
					finish();
				}
			}
		}
		
		// Runs in both add and edit mode: the name field gets focus and the keyboard opens.
		formHolder.nameInput.setFocusable(true);   
		formHolder.nameInput.setFocusableInTouchMode(true);   
		formHolder.nameInput.requestFocus();
		toggleKeyboard(formHolder.nameInput , true);
	}

	@Override
	protected void onDestroy() {
		app.enterpriseBus.orgSync.listeners.remove(className);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.enterpriseBus.orgSync.listeners.put(className, this);
	}
}
