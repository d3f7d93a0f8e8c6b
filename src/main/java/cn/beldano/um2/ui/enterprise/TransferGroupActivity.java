/*
 * Shows departments to move a staff member to, with the department named by the intent's "title"
 * extra preselected. The list is built from a fixed array of names. Each name becomes a
 * DepartmentItem, which is selected only when its name exactly equals currentGroup. Row taps go to
 * DepartmentItemClickListener, and the title bar's confirm button goes to FinishClickListener.
 */
package cn.beldano.um2.ui.enterprise;

import android.os.Bundle;
import android.widget.ListView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.TransferGroupAdapter;
import cn.beldano.um2.adapter.DepartmentItem;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class TransferGroupActivity extends BaseActivity{
	TitleBar titleBar;
	ListView listView;
	String currentGroup;
	TransferGroupAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentGroup = getIntent().getStringExtra("title");//TODO 目前原部门（初始数据）
		setContentView(R.layout.activity_transfer_group);
		titleBar = new TitleBar(this);
		titleBar.setTitleText("调动部门");
		titleBar.setRightButtonText("确定");
		titleBar.rightButton.setOnClickListener(new FinishClickListener(this));
		listView = (ListView) findViewById(R.id.list);
		
		//--------------------test----------------------
		String[] departmentNames = {"飞鸽设计部","飞鸽研发部","UM设计部","UM研发部","商务部"};
		List<DepartmentItem> list = new ArrayList<DepartmentItem>();
		for (String d : departmentNames) {
			DepartmentItem item = new DepartmentItem();
			item.setName(d);
			// If currentGroup is null or matches no name, every item stays unselected, because
			// equals returns false.
			if (d.equals(currentGroup)) {
				item.setSelected(true);
			}else {
				item.setSelected(false);
			}
			list.add(item);
		}
		//---------------------------------------------
		adapter = new TransferGroupAdapter(this.context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DepartmentItemClickListener(this));
        
	}
	


}
