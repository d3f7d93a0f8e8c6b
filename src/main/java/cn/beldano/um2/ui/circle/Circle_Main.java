/*
 * Shows the user's circles from the local CircleDao under a header that holds a four-entry
 * horizontal menu, and keeps that table in step with the server. Each onResume registers the
 * circle-list and member callbacks under "Circle_Main", reloads circles from the database and
 * sends a fresh circle-list request; onPause and onDestroy remove both keys. Server replies are
 * written to the database first and then announced to MainHandler by arg1. arg1 2 follows circle
 * changes, and arg1 4 carries the circle id in arg2 after member changes. The back key and the
 * options menu both open the exit dialog.
 */
package cn.beldano.um2.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CircleMainAdapter;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.data.store.CircleMemberDb;
import cn.beldano.um2.protocol.circle.CircleListListener;
import cn.beldano.um2.protocol.circle.CircleListRequest;
import cn.beldano.um2.protocol.circle.CircleMemberListener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.AttachMenu;
import cn.beldano.um2.ui.view.CircleListView;
import cn.beldano.um2.ui.view.HorizontalListView;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class Circle_Main extends Activity implements CircleListListener, CircleMemberListener {

	public static Circle_Main instance;
	Context context = this;
	AttachMenu addCTagPopup;
	CircleListView circleList;
	List circles;
	CircleMainAdapter circleAdapter;
	View addCircleHead;
	private List<String> tagList;
	private TitleBar titleBar;
	TextView badge;
	MyApp app;
	CircleDao circleDb;
	CircleMemberDb memberDb;

	HorizontalListView horizontalListView;

	/**
	 * Maps ToastUtil.getLoginState() to a pass or fail. 0 passes, 1 and 2 fail after showing the
	 * matching account prompt, and any other state fails with no prompt.
	 */
	public final boolean checkNet(){
		boolean netOK = true;
		switch (ToastUtil.getLoginState()) {
			case 0 :
				netOK = true;
				break;
			case  1 :
				ToastUtil.showAccountPrompt(context, 1);
				netOK = false;
				break;
			case 2 :
				ToastUtil.showAccountPrompt(context, 2);
				netOK = false;
				break;
			default :
				netOK = false;
				break;
		}
		return netOK;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.circle_main);
		app = (MyApp) getApplication();
		instance = this;
		MyApp.currentActivity = this;

		
		
		
		addCircleHead = LayoutInflater.from(context).inflate(R.layout.plus_circle_main_list_header, null);
		horizontalListView = (HorizontalListView)addCircleHead.findViewById(R.id.horizontalListView1);
		
		List<MenuItem2> menuItems = new ArrayList<MenuItem2>();

		MenuItem2 item1 = new MenuItem2(this," 交换名片 ",R.drawable.circle_shake);
		MenuItem2 item2 = new MenuItem2(this," 可能认识 ", R.drawable.fun2);
		MenuItem2 item3 = new MenuItem2(this, " 附近的人 ", R.drawable.fun3);
		MenuItem2 item4 = new MenuItem2(this,"  搜 索   ", R.drawable.fun4);

		menuItems.add(item1);
		menuItems.add(item2);
		menuItems.add(item3);
		menuItems.add(item4);
		
		horizontalListView.setListAdapter(new MenuAdapter(this, context, menuItems));
		horizontalListView.setOnItemClickListener(new MenuItemClickListener(this));
		
		circleDb = new CircleDao(this);
		memberDb = new CircleMemberDb(this);
		tagList = new ArrayList<String>();
		tagList.add("家人");
		tagList.add("同学");
		tagList.add("朋友");
		tagList.add("同事");
		tagList.add("其他");
		addCTagPopup = new AttachMenu(context, tagList);

		titleBar = new TitleBar(this);
		titleBar.setTitleText("社交圈");
		titleBar.setLeftButtonVisible(false);
		titleBar.setRightButtonBackground(R.drawable.x_bg_circle_t_new);
		
		badge = (TextView) findViewById(R.id.circle_new);
		circleList = (CircleListView) findViewById(R.id.circle_list);
		circleList.addHeaderView(addCircleHead);

		circles = new ArrayList();
		circleAdapter = new CircleMainAdapter(context, circles);
		circleList.setAdapter(circleAdapter);

		addCTagPopup.setOnItemClickListener(new CircleTypeItemClickListener(this));
		titleBar.rightButton.setOnClickListener(menuClickListener);
		circleList.setOnItemClickListener(new CircleItemClickListener(this));
		
		// Fills circles before the first layout. The onResume that follows reads the database
		// again and asks the server for updates.
		loadCircles();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			ToastUtil.showExitDialog(this);
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Any database failure is swallowed, which leaves circles at its previous value. The handler
	 * message is still posted, so the list is redrawn either way.
	 */
	private void loadCircles() {
		try{
			circleDb = new CircleDao(this);
			circleDb.open();
			circles = circleDb.listNonTempCircles();
			circleDb.close();
		}catch(Exception e){
		}
		notifyDataChanged();
	}
	
	/**
	 * Reset to 0 when the server reports no circles, and logged on each resume.
	 */
	public int selectedPos;
	
	
	View.OnClickListener menuClickListener = new CreateClickListener(this);
	



	private Handler handler = new MainHandler(this);




	String searchText = "";
	
	/**
	 * Carries no data: arg1 2 alone tells MainHandler that circles has changed.
	 */
	private void notifyDataChanged() {
		Message msg = handler.obtainMessage();
		msg.arg1 = 2;
		msg.sendToTarget();
	}

	/**
	 * Only result 0 changes anything. With a non-null list and count above 0, the rows are saved
	 * and circles is reloaded from them. With count 0, non-special circles are deleted and circles
	 * becomes empty. A null list with a positive count, or a negative count, saves nothing but
	 * still posts the redraw.
	 */
	@Override
	public final void onCircleListLoaded(int result, int count, List list) {
		System.out.println("result:" + result + " list.size:" + count);
		try {
			if (result == 0) {
				circleDb.open();
				if (list != null && count > 0) {
					circleDb.saveCircles(list);
					circles = circleDb.loadCircleBasics(list);
				} else if (count == 0) {
					selectedPos = 0;
					circleDb.deleteNonSpecialCircles();
					circles = new ArrayList();
				}
				circleDb.close();
				notifyDataChanged();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onMembersLoaded(int result, List list, int circleid, int type) {
		// A failed reply brings a null list; size() below runs only for result 0, which always
		// has a list.
		System.out.println("result:" + result + " list.size" + (list == null ? "null" : String.valueOf(list.size())) + "circleId:" + circleid);
		// Both branches clear the circle's stored members first, so the table ends up matching the
		// reply. For example, a reply of three members leaves exactly those three rows, and an
		// empty reply leaves none.
		if (result == 0) {
			memberDb.open();
			if (list.size() > 0) {
				memberDb.deleteByCircle(circleid);
				memberDb.insertMembers(list);
			} else if (list.size() == 0) { 
				memberDb.deleteByCircle(circleid);
			}
			memberDb.close(); 
			Message msg = handler.obtainMessage();
			msg.arg1 = 4;
			// arg2 carries the circle id to the handler alongside the member-change code.
			msg.arg2 = circleid;
			msg.sendToTarget();
		}
	}


	@Override
	protected void onDestroy() {
		app.circleList.listeners.remove("Circle_Main");
		app.circleMember.listeners.remove("Circle_Main");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (returns true) and only opens the exit dialog; other keys get the
		// default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			ToastUtil.showExitDialog(context);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		app.circleList.listeners.remove("Circle_Main");
		app.circleMember.listeners.remove("Circle_Main");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Logger.info("onResume    selectPos:" + selectedPos);
		
		// Listeners go in before the request below so the reply is delivered to this activity.
		app.circleList.listeners.put("Circle_Main", this);
		app.circleMember.listeners.put("Circle_Main", this);
		loadCircles();
		CircleListRequest.requestCircleList(0, 0);
		super.onResume();
	}

}
