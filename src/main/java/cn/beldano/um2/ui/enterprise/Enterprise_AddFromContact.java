/*
 * Lets the user pick phone contacts to add as staff of the department given by the "gNo" extra. A
 * letter side bar jumps through the list. Each letter calls onResult, which shows the letter for a
 * short time and scrolls to the first contact whose pinyin name starts with it. Staff edit replies
 * reach onEditStaffResult on the editStaff channel between onResume and onDestroy. On success it
 * stores pendingStaff locally, and in every case it signals StaffAddHandler.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CircleSelectAdapter;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.callback.EditStaffListener;
import cn.beldano.um2.toolKits.MessageCallback;
import cn.beldano.um2.toolKits.MySideBar;
import cn.beldano.um2.toolKits.PinyinHelper;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class Enterprise_AddFromContact extends BaseActivity implements EditStaffListener, MessageCallback{

	TitleBar titleBar;
	ListView listView;
	CircleSelectAdapter adapter;
	ProgressDialog progressDialog;
	String groupNo;
	StaffInfoBean pendingStaff;

	private MySideBar sideBar;
	TextView letterHint;
	int selectedPosition = 0;
	
	/**
	 * Hides the letter bubble. It is posted with a delay each time a letter is chosen.
	 */
	private class HideViewRunnable2  implements Runnable {
		@Override
		public void run() {
			letterHint.setVisibility(View.GONE);
		}
	}

	private HideViewRunnable2 hideLetterTask = new HideViewRunnable2();
	FinalDb db = EnterpriseDB.getDB(context);
	@SuppressWarnings("rawtypes")
	List staffList = null;
	
	private Handler letterHandler = new AddContactHandler(this);
	
	@Override
	public void onResult(String letter) {
		letterHint.setText(letter);
		letterHint.setVisibility(View.VISIBLE);
		// The pending hide is removed first, so the bubble stays until 500 ms after the last
		// letter, not the first.
		letterHandler.removeCallbacks(hideLetterTask);
		letterHandler.postDelayed(hideLetterTask, 500);
		
		// -1 means no match, and the list does not scroll.
		if(findPositionByPrefix(letter)>=0){
			int position = findPositionByPrefix(letter);
			Log.i("coder", "position:"+position);
			listView.setSelection(position);
		}
	}
	
	/**
	 * Returns the index of the first contact whose pinyin name starts with prefix, or -1 when none
	 * does.
	 */
	private int findPositionByPrefix(String prefix){
		// A name whose pinyin is null never matches. Example: if toPinyin gives "li" and then
		// "zhang" for the first two contacts, the prefix "zh" returns 1.
		for(int i=0;i<adapter.circles.size();i++){
			String name = ((DeviceProfile) adapter.circles.get(i)).getName();
			PinyinHelper pHelper = new PinyinHelper();
			String pinyin = pHelper.toPinyin(name);
			if(pinyin!=null && pinyin.startsWith(prefix)){
				return i;
			}
		}
		return -1;
	}
	

	Handler resultHandler = new StaffAddHandler(this);

	@Override
	public void onEditStaffResult(int type, int result, int enterpriseId,
			int version) {
		// Only result 0 writes to the database. Any other result still sends message 1, so the
		// handler runs on success and on failure.
		if(result==0){
			if(pendingStaff!=null){
				// update or save
				List list = db.findAllByWhere(StaffInfoBean.class, "enterpriseId=="+app.enterpriseInfo.getOrgId()+" and groupNo='"+String.valueOf(groupNo).replace("'", "''")+"' and phone=='"+String.valueOf(pendingStaff.getPhone()).replace("'", "''")+"'");
				if(list.size() > 0){
					StaffInfoBean bean = (StaffInfoBean)list.get(0);
					pendingStaff.setId(bean.getId());
					db.update(pendingStaff);
				} else {
					db.save(pendingStaff);
				}
				// Cleared so that a later reply does not store the same staff member again.
				pendingStaff = null;
			}
		} 
		resultHandler.obtainMessage(1).sendToTarget();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		groupNo = getIntent().getStringExtra("gNo");
		setContentView(R.layout.activity_eadd_fromcontact);
		titleBar = new TitleBar(this);
		
		// BEGIN: init letters
		letterHint = (TextView) findViewById(R.id.tvLetter);
		letterHint.setVisibility(View.GONE);
		sideBar = (MySideBar) findViewById(R.id.mySideBarView);
		sideBar.setOnLetterChangedListener(this);

		listView = (ListView) findViewById(R.id.list);
		listView.setCacheColorHint(0);
		
		adapter = new CircleSelectAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ContactCheckListener(this)); 
		
		titleBar.setTitleText("通讯录添加");
		titleBar.setRightButtonText("确定");
		titleBar.rightButton.setOnClickListener(new ContactAddClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Removes the listener under the same key that onResume used to add it.
		app.enterpriseBus.editStaff.listeners.remove(this.getClass().getSimpleName());
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.enterpriseBus.editStaff.listeners.put(this.getClass().getSimpleName(), this);
	}
}
