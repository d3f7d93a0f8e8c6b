/*
 * Multi-select screen for picking enterprise staff from an expandable list, run in the mode given
 * by the "mode" extra. Mode 0 is titled as a notice, 1 as a new discussion group, and 2 as adding
 * members; modes 1 and 2 also read a circle id from "id". The adapter's selectedStaff map feeds
 * three helpers that turn the selection into a comma-joined phone string, a umid list or member
 * info strings. From onCreate to onDestroy the activity is registered by class name on four app
 * listener buses. Circle save, repair, list and member responses update the local circle stores
 * and become handler message codes. gotoChat opens the chat for the current circleId and closes
 * this screen.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ExpandableListView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.EnterpriseStaffAdapter;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.data.store.CircleMemberDb;
import cn.beldano.um2.protocol.circle.CircleListListener;
import cn.beldano.um2.protocol.circle.CircleMemberListener;
import cn.beldano.um2.protocol.circle.RepairCircleMemberListener;
import cn.beldano.um2.protocol.circle.SaveCircleListener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.circle.Circle_Chat;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EnterpriseMultiSelect extends BaseActivity implements  
		CircleListListener, CircleMemberListener,RepairCircleMemberListener,SaveCircleListener{

	TitleBar titleBar;
	ExpandableListView listView;
	EnterpriseStaffAdapter adapter;
	Button tipsButton;
	Button selectButton;
	int mode;
	int circleId;
	ProgressDialog progressDialog;
	int selectedCount = 0;

	/**
	 * Keeps the count and the tips button text in step, so tipsButton must already exist; onCreate
	 * calls it with 0 after finding the button.
	 */
	public final void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
		tipsButton.setText("已选" + this.selectedCount + "人");
	}


	/**
	 * Appends each phone with a trailing comma, then cuts the last character, so phones A and B
	 * give "A,B". The order follows HashMap key iteration, not selection order. An empty selection
	 * returns an empty string.
	 */
	public final String getPhonesJoined() {
		HashMap<String, StaffInfoBean> temp = adapter.selectedStaff;

		if (temp.size() > 0) {
			String phone = "";
			
			for(String key : temp.keySet()){
				phone += temp.get(key).getPhone()+",";
			}
			
			phone = phone.substring(0, phone.length() - 1);

			return phone;

			
		} else {
			return "";
		}
	}
	
	/**
	 * Returns null rather than an empty list when nothing is selected, so callers must check for
	 * null.
	 */
	public final List getUmids() {

		List umids = new ArrayList();

		HashMap<String, StaffInfoBean> temp = adapter.selectedStaff;

		if (temp.size() > 0) {
			
			for(String key : temp.keySet()){
				umids.add(temp.get(key).getUmid());
			}

			return umids;
		} else {
			return null;
		}

	}
	

	String tag = getSimpleClassName();
	Handler handler = new MultiSelectHandler(this);
	
	@Override
	public final void onRepairCircleMember(int type, int circleId, int flag) {
		Logger.info(" Repair Circle Member Reponse :type=" + flag + ",result="
				+ type + ",circleid=" + circleId);
		

		// Type 0 with flag 0 queues message 2, type 0 with any other flag queues nothing, and any
		// non-zero type queues 3.
		if (type == 0) {
			
			if (flag == 0) {
				handler.sendEmptyMessage(2);
			}

		} else {
			handler.sendEmptyMessage(3);
		}

	}
	
	@Override
	public final void onCircleListLoaded(int type, int circleCount, List circleList) {
		// A null list is logged as "null" in place of its size, before the null check below.
		Logger.info(" Get Circle Reponse :result=" + type + ",circlecount="
				+ circleCount + ",listsize=" + (circleList == null ? "null" : circleList.size()));

		// Non-zero types are dropped. For type 0, circles are saved when a list and a positive
		// count arrive, and non-special circles are deleted when the count is 0; message 4 follows
		// in every type-0 case.
		if (type == 0) {
			
			CircleDao dao = new CircleDao(context);
			dao.open();

			if (circleList != null && circleCount > 0) {
				dao.saveCircles(circleList);
			} else if (circleCount == 0) {
				dao.deleteNonSpecialCircles();
			}
			
			dao.close();
			
			handler.sendEmptyMessage(4);

		}

	}
	
	@Override
	public final void onMembersLoaded(int resultCode, List members, int circleid,
			int circleversion) {

		System.out
				.println("result:" + resultCode + " list.size" + (members == null ? "null" : String.valueOf(members.size()))
						+ "circleId:" + circleid);

		// On success, the circle's stored members are always cleared first, so the store matches
		// the received list and an empty list leaves the circle with none. Mode 1 then queues 5,
		// mode 2 queues 6, and mode 0 queues nothing.
		if (resultCode == 0) {

			CircleMemberDb dao = new CircleMemberDb(context);
			dao.open();
			if (members.size() > 0) {

				dao.deleteByCircle(circleid);
				dao.insertMembers(members);

			} else if (members.size() == 0) {

				dao.deleteByCircle(circleid);
			
			} 
			
			dao.close();

			if (mode == 1) {
				handler.sendEmptyMessage(5);
			} else if (mode == 2) {
				handler.sendEmptyMessage(6);
			}

		} 

	}

	/**
	 * Reuses one dialog, created only if null, and shows it only when it is not already visible,
	 * so repeated calls just change the message.
	 */
	public final void showProgress(String msg){
		
		if(progressDialog == null){
			progressDialog = new ProgressDialog(context);
		}
		
		progressDialog.setMessage(msg);
		
		if(!progressDialog.isShowing()){
			progressDialog.show();
		}
		
		
	}
	
	/**
	 * Each entry joins name, job, the current enterprise name, phone and tel with the fixed mix of
	 * single and double colons shown, then ends with eight colons. Null fields become "null"
	 * through string concatenation. Returns null when nothing is selected.
	 */
	public final List getMemberInfos() {

		List infos = new ArrayList();
		
		HashMap<String, StaffInfoBean> temp = adapter.selectedStaff;

		

		if (temp.size() > 0) {
			
			for(String key : temp.keySet()){
				
				StaffInfoBean staff = temp.get(key);
				
				String info = staff.getName() + "::" + staff.getJob()+ ":" + app.enterpriseInfo.getName() + "::" + staff.getPhone()
						+ ":" + staff.getTel() + "::::::::";

				infos.add(info);
				
			}
			

			return infos;
		} else {
			return null;
		}

	}


	@Override
	public final void onSaveCircleResult(int type, int result, int circleId,
			int index) {

		Logger.info(" Save Circle Reponse :type=" + type + ",result=" + result
				+ ",circleId=" + circleId + ",version=" + index);

		// Result 0 queues message 1 and keeps the new circleId for gotoChat, 2 queues the
		// already-exists text, and anything else queues 3.
		if (result == 0) {

			handler.sendEmptyMessage(1);
			
			this.circleId = circleId ;
		
		} else if (result == 2) {

			handler.obtainMessage(0, "此讨论组已存在").sendToTarget();
			
		} else {
			
			handler.sendEmptyMessage(3);
			
		}

	}
	
	/**
	 * Queues message 1 at once and message 7 for 15000 ms later as a timeout.
	 */
	public final void startSaveWithTimeout(){
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessageDelayed(7, 15000);
	}
	

	/**
	 * Opens Circle_Chat for circleId with mode false, then finishes this screen. Name, version,
	 * circle type and user type are added only when the circle is found in the local store;
	 * otherwise only the id is passed.
	 */
	public final void gotoChat(){
		Logger.debug("call gotoChat");
		CircleDao dao = new CircleDao(context);
		dao.open();
		CircleBean bean = dao.queryCircle(circleId);
		
		dao.close();
		

		Intent intent = new Intent(context, Circle_Chat.class);
		intent.putExtra("mode", false);
		intent.putExtra("circleid", circleId);
		
		if (bean != null) {
			intent.putExtra("circlename", bean.getCircleName());
			intent.putExtra("circleversion", bean.getVersion());
			intent.putExtra("circletype", bean.getCircleType());
			intent.putExtra("usertype", bean.getUserType());
			
			Logger.debug("" + bean.toString());

		} else {
			Logger.debug("CircleBean is null");
		}
		
		startActivity(intent);
		finish();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These four registrations stay until onDestroy, including when the screen finishes early
		// below.
		app.circleList.listeners.put(tag, this);
		app.repairCircleMember.listeners.put(tag, this);
		app.circleMember.listeners.put(tag, this);
		app.saveCircle.listeners.put(tag, this);
		
		mode = getIntent().getIntExtra("mode", -1);

		setContentView(R.layout.activity_enterprise_multiselect);

		titleBar = new TitleBar(this);
		listView = (ExpandableListView) findViewById(R.id.exlist);
		
		listView.setGroupIndicator(null);
		
		tipsButton = (Button)findViewById(R.id.select_tips);
		selectButton = (Button)findViewById(R.id.select_btn);

		if (mode == 1) {
			titleBar.setTitleText("新建讨论组");

			circleId = getIntent().getIntExtra("id", -1);

			// An id below 0, including the -1 default for a missing extra, ends the screen in mode
			// 1; mode 2 keeps a missing id as -1.
			if (circleId < 0) {

				ToastUtil.showShortToast(context, "数据异常");
				finish();

			}

		} else if (mode == 0) {
			titleBar.setTitleText(app.enterpriseInfo.getShortname() + "通知");
		} else if(mode == 2){
			titleBar.setTitleText("新增成员");
			circleId = getIntent().getIntExtra("id", -1);
		}

		titleBar.setRightButtonText("确定");
		
		adapter = new EnterpriseStaffAdapter(context , listView);
		adapter.setMultiSelect(this);
		
		setSelectedCount(0);
		
		listView.setAdapter(adapter);
		
		titleBar.rightButton.setOnClickListener(new MultiSelectNextClickListener(this));
		
		selectButton.setOnClickListener(new SelectAllClickListener(this));
		
		// Replaces the dialog, so later showProgress calls reuse this one instead of creating
		// another.
		progressDialog = new ProgressDialog(context);

	}


	@Override
	protected void onDestroy() {
		app.circleList.listeners.remove(tag);
		app.repairCircleMember.listeners.remove(tag);
		app.circleMember.listeners.remove(tag);
		app.saveCircle.listeners.remove(tag);
		
		super.onDestroy();
	}


}
