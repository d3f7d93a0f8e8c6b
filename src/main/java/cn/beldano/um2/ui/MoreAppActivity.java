/*
 * Shows a four-column grid of extra features whose items are rebuilt on every resume from
 * buildAppItems. The first cell reads maintain-organisation in enterprise mode and
 * create-organisation otherwise. openOrgSettings finds the current contact's staff record for the
 * enterprise and opens the config or create screen depending on the record type. The options menu
 * offers a single exit entry.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.enterprise.ConfigEnterpriseActivity1;
import cn.beldano.um2.ui.enterprise.CreateEnterPriseActivity1;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreAppActivity extends BaseActivity{
	
	SimpleAdapter gridAdapter;
	GridView gridView;
	LinearLayout panelLayout;
	LinearLayout rootLayout;
	
	private TitleBar titleBar;
	

	/**
	 * The nine labels and icons pair up by index. When flag is false, index 0 becomes the
	 * create-organisation entry instead. Each map keeps its index under "id", so id 0 names the
	 * first cell in both modes.
	 */
	private static ArrayList buildAppItems(boolean flag){
	    ArrayList list = new ArrayList();
	    String s[] = {
	    		"维护组织", "我的名片", "我的文件夹", "云通讯录", "系统设置", "流量统计", "精品推荐","建议反馈", "关于"
			};
	    int ai[] = {
	    		R.drawable.x_bg_icon_appmore_repair_org, R.drawable.x_bg_icon_appmore_mypersonalinfor, R.drawable.x_bg_icon_appmore_myfile, R.drawable.x_bg_icon_appmore_addressbook_internet, R.drawable.x_bg_icon_appmore_umset, R.drawable.x_bg_icon_appmore_flowstatistic, R.drawable.x_bg_icon_appmore_recommend,R.drawable.x_bg_icon_appmore_feedback, R.drawable.x_bg_icon_appmore_about
			};
	    int i = s.length;
	    	    
	    for (int j = 0; j < i; j++)
	    {
	      HashMap localHashMap = new HashMap();
	      if ((flag) || (j != 0))
	      {
	        localHashMap.put("text", s[j]);
	        // An icon id of 0 stores a null icon.
	        if (ai[j] != 0)
	            localHashMap.put("icon", Integer.valueOf(ai[j]));
	        else
	          localHashMap.put("icon", null);
	      }
	      else{
	    	  localHashMap.put("text", "创建组织"); 
	    	  localHashMap.put("icon", Integer.valueOf(R.drawable.x_bg_icon_appmore_create_org));
	      }

	      localHashMap.put("id", Integer.valueOf(j));
	      list.add(localHashMap);
	   	    
	    }
	    return list;
	}

	/**
	 * Reads app.enterpriseInfo, so it runs only with an enterprise loaded. Only the first matching
	 * staff row counts: type 0 opens ConfigEnterpriseActivity1 and any other type opens
	 * CreateEnterPriseActivity1, both with "type" false.
	 */
	static void openOrgSettings(MoreAppActivity activity){
		String phone = ContactRegistry.getInstance().getCurrentContact().getLabel();
		// quotes are doubled so the value stays inside the SQL literal
		String safePhone = phone == null ? null : phone.replace("'", "''");
		List list = EnterpriseDB.getDB(activity.context)
				.findAllByWhere(StaffInfoBean.class, "phone=='" + safePhone + "' and enterpriseId==" + activity.app.enterpriseInfo.getOrgId());
		Logger.debug("bean size:" + list.size());
		if(list.size() > 0){
			if(((StaffInfoBean) list.get(0)).getType() == 0){
				Logger.error("admin in to control");
				Intent intent = new Intent(activity.context, ConfigEnterpriseActivity1.class);
				intent.putExtra("type", false);
				activity.startActivity(intent);
			}else{
				Logger.error("user in to control");
				Intent intent = new Intent(activity.context, CreateEnterPriseActivity1.class);
				intent.putExtra("type", false);
				activity.startActivity(intent);
			}
		}else{
			// With no matching staff row, a toast is shown and this activity finishes.
			ToastUtil.showShortToast(activity.context, "数据异常");
			activity.finish();
		}
	}
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		MoreAppActivity.this.setContentView(R.layout.app_more);
		
		titleBar = new TitleBar(MoreAppActivity.this);

		gridView = (GridView) findViewById(R.id.app_gridlist);
		// Four columns lay the nine items out as rows of 4, 4 and 1.
		gridView.setNumColumns(4);
		
		rootLayout = (LinearLayout) findViewById(R.id.main);
		panelLayout = (LinearLayout) findViewById(R.id.panel);
		
		titleBar.setTitleText("更多");
		titleBar.setLeftButtonVisible(false);

		// The transparent selector hides the default press highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new MoreAppItemClickListener(this));
	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is handled in onMenuItemSelected and opens the exit dialog.
		menu.add(0, 0, 0, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		
		switch (item.getItemId()) {
        case 0:

        	ToastUtil.showExitDialog(MoreAppActivity.this);
        	
            break;
		}
	        
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		int background = Color.parseColor("#f8f8f8");
		rootLayout.setBackgroundColor(background);
		gridView.setBackgroundColor(background);
		// Only "icon" and "text" are bound, to R.id.icon and R.id.text; "id" is not shown.
		// Building the list here lets a change of enterprise mode show up on return.
		gridAdapter = new SimpleAdapter(context, buildAppItems(app.enterpriseMode), R.layout.item_grid_moreapp, new String[]{"icon","text"},new int[]{R.id.icon,R.id.text});
		gridView.setAdapter(gridAdapter);
	}

	
	
	
}
