/*
 * Lists the staff of one enterprise group and lets a side letter bar jump through the list. The
 * group is picked by the "no" extra and the current enterprise's orgId. Staff rows come from the
 * enterprise database into a new adapter on create and again on each resume. The activity is
 * registered by class name for edit-staff results from onResume until onDestroy. A successful
 * delete removes the selected staff row locally and queues messages 0 and 1. Letter taps show a
 * hint that a delayed runnable hides again.
 */
package cn.beldano.um2.ui.enterprise;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.StaffAdapter;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.callback.EditStaffListener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.MessageCallback;
import cn.beldano.um2.toolKits.MySideBar;
import cn.beldano.um2.toolKits.PinyinHelper;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.InviteBarHolder;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class EnterpriseMembersAcitvity extends BaseActivity implements EditStaffListener , MessageCallback{

	TitleBar titleBar;
	InviteBarHolder bottomBar;
	ListView listView;
	StaffAdapter adapter;
	GroupInfoBean group;
	String groupNo;
	FinalDb db;
	List staffList;
	
	StaffInfoBean selectedStaff = null;
	private MySideBar sideBar;
	TextView letterHint;
	/**
	 * One shared runnable, so each new letter can cancel the hide that is still pending.
	 */
	private HideViewRunnable hideLetterTask = new HideViewRunnable();
	private Handler letterHandler = new EnterpriseMembersHandler(this);
	
	private final class HideViewRunnable implements Runnable {
		
		public final void run() {		
			if (letterHint != null) {
				letterHint.setVisibility(View.GONE);
			}			
		}
		
	}
	
	@Override
	public final void onResult(String value) {
        letterHint.setText(value);
        letterHint.setVisibility(View.VISIBLE);
        // Cancelling first restarts the 500 ms timer, so the hint stays up while letters keep
        // changing and hides 500 ms after the last one.
        letterHandler.removeCallbacks(hideLetterTask);
        letterHandler.postDelayed(hideLetterTask, 500);
        
        // -1 means no match, and the list stays where it is.
        if(findPositionByPrefix(value)>=0){
        	int position = findPositionByPrefix(value);
            Log.i("coder","position:"+position);
            listView.setSelection(position);
        }
	}

	/**
	 * 根据拼音的前缀返回名字第一个字符为该前缀的Item的位置
	 */
	private int findPositionByPrefix(String prefix){
		PinyinHelper ph = null;
		String name = null;
		String pinyinString = null;
		// Scans in adapter order and converts each name to pinyin; the first item whose pinyin
		// starts with the prefix wins. For example, with prefix "Z" this is the first name whose
		// pinyin begins with Z. The match is case-sensitive, as String.startsWith is.
		for(int i = 0 ; i<adapter.items.size();i++){
			name = ((StaffInfoBean) (adapter.items.get(i))).getName();
			ph = new PinyinHelper();
			pinyinString = ph.toPinyin(name);
			if(pinyinString!=null&&pinyinString.startsWith(prefix)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Key for this activity in the edit-staff listener map.
	 */
	String tag = getClass().getSimpleName();

	@Override
	public final void onEditStaffResult(int type, int result, int groupId,
			int enterpriseId) {

		// Acts only on result 0 while a staff member is selected, and type, groupId and
		// enterpriseId are not checked. Clearing selectedStaff after the delete means a repeated
		// success result deletes nothing more.
		if (result == 0 && selectedStaff != null) {
			
			db.delete(selectedStaff);
			selectedStaff = null;
			
			handler.obtainMessage(0, "删除成功").sendToTarget();
			
			handler.obtainMessage(1).sendToTarget();
		}

	}

	Handler handler = new EnterpriseMembersMessageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		db = EnterpriseDB.getDB(context);
		
		groupNo = getIntent().getStringExtra("no");

		if (StringUtils.isEmpty(groupNo)) {
			ToastUtil.showShortToast(context, "数据异常");
			finish();
		} else {

			// Single quotes in the group number are doubled, so the value stays one SQL string
			// literal in the where clause; app.enterpriseInfo must already be set.
			List<GroupInfoBean> tempList = db.findAllByWhere(GroupInfoBean.class, "enterpriseId=="
					+ app.enterpriseInfo.getOrgId() + " and no=='" + groupNo.replace("'", "''") + "'");
			
			// When no group is found, the screen is closed.
			if(tempList.size() > 0){
				GroupInfoBean bean = tempList.get(0);
				
				if(bean != null){
					group = bean;
				}else{
					Logger.debug("bean is nil");
					ToastUtil.showShortToast(context, "数据异常");
					finish();
					return;
				}
			} else {
				ToastUtil.showShortToast(context, "数据异常");
				finish();
				return;
			}
			
			setContentView(R.layout.activity_enterprise_members);
			letterHint = (TextView)findViewById(R.id.tvLetter);
	        letterHint.setVisibility(View.GONE);
	        
	        sideBar = (MySideBar)findViewById(R.id.mySideBarView);
	        // Letter changes come back to this activity through onResult.
	        sideBar.setOnLetterChangedListener(this);
			
			bottomBar = new InviteBarHolder(this);

			titleBar = new TitleBar(this);
			titleBar.setTitleText(group.getName());

			titleBar.leftButton.setOnClickListener(new MembersBackClickListener(this));
			
			titleBar.rightButton.setOnClickListener(new MembersCloseClickListener(this));



			listView = (ListView) findViewById(R.id.list);
	        
	        
			bottomBar.leftButton.setText("添加员工");
			bottomBar.rightButton.setText("通讯录添加");

			bottomBar.leftButton.setOnClickListener(new AddStaffClickListener(this));

			bottomBar.rightButton.setOnClickListener(new AddFromContactClickListener(this));
			
			// onResume runs right after onCreate and loads the staff again, so the first display
			// queries the database twice.
			loadStaff();



			listView.setOnItemClickListener(new MemberItemClickListener(this));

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

		// Removed only in onDestroy, so edit results still arrive while the screen is paused.
		app.enterpriseBus.editStaff.listeners.put(tag, this);
		loadStaff();

	}
	
	/**
	 * Builds a new list and a new adapter on each call, so findPositionByPrefix scans the latest
	 * rows. group and listView must already be set, which onCreate does before its first call.
	 */
	final void loadStaff() {
		staffList = db
				.findAllByWhere(StaffInfoBean.class, "groupNo=='" + group.getNo()
						+ "' and enterpriseId==" + app.enterpriseInfo.getOrgId());

		adapter = new StaffAdapter(context, staffList);
		listView.setAdapter(adapter);
	}

}
