/*
 * Activity that lists device contacts with check boxes and sends the checked ones to the server
 * for the circle given by the circleid extra. With isAdmin the title bar reads as an add screen,
 * otherwise as a recommend screen. The right button of the title bar gets a
 * ContactInviteClickListener. Server replies come through the circle apply, circle member and
 * repair member listener maps in MyApp. The activity is put in those maps under one fixed key in
 * onCreate and onResume and removed in onPause. The callbacks do no UI work themselves; they post
 * arg1 codes to handler, which shows toasts and, on success, sets RESULT_OK and leaves. A letter
 * side bar scrolls the list to the first contact whose pinyin name starts with the touched letter.
 */
package cn.beldano.um2.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CircleSelectAdapter;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.file.ApplyMessageDao;
import cn.beldano.um2.data.store.CircleMemberDb;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.protocol.circle.CircleApplyListener;
import cn.beldano.um2.protocol.circle.CircleApplyProtocol;
import cn.beldano.um2.protocol.circle.CircleMemberListener;
import cn.beldano.um2.protocol.circle.RepairCircleMemberListener;
import cn.beldano.um2.protocol.circle.RepairCircleMemberProtocol;
import cn.beldano.um2.toolKits.PersonalInfoUtil;
import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.MessageCallback;
import cn.beldano.um2.toolKits.MySideBar;
import cn.beldano.um2.toolKits.PinyinHelper;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.LoadingDialog;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class Cirlce_AddFromContact extends Activity implements CircleApplyListener ,CircleMemberListener , RepairCircleMemberListener ,MessageCallback
{
	/**
	 * Holds the listed contacts: circles is the row list, and checkedStates is looked up by each
	 * row's getVersion() value to tell whether that row is checked.
	 */
	CircleSelectAdapter adapter;
	
	MyApp app;
	
	CircleMemberDb memberStore;
	
	/**
	 * Local store of apply records; sendRecommendToServer opens and closes it around each write.
	 */
	ApplyMessageDao circleDb;
	
	ListView listView;
	
	TitleBar titleBar;
	
	/**
	 * Read from the circleid extra, where 0 means none was passed.
	 */
	int circleId;
	
	int version;
	
	int circleType;
	
	String circleName;
	
	LoadingDialog progressDialog;
	
	Context context = this;
	
	boolean isAdmin = false;
	private MySideBar sideBar;
	TextView letterView;
	int unusedCountA = 0;
	int unusedCountB = 0;
	/**
	 * Hides the floating letter. onResult reposts it 500 ms after each touch, so the letter
	 * disappears only once touches stop.
	 */
	private class HideProgressRunnable implements Runnable {
		@Override
		public void run() {
			letterView.setVisibility(View.GONE);		
		}
	}
	
	/**
	 * Reading of arg1: 0 and 2 report success, set RESULT_OK and leave the screen. 1 and 4 to 7
	 * only show toasts, and 3 shows a toast with the name carried in msg.obj.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch(msg.arg1)
			{
			case 2:
				ToastUtil.showShortToast(context, "会员添加完毕");
				setResult(RESULT_OK);
				onBackPressed();
				break;
			case 0:
				ToastUtil.showShortToast(context, "推荐成功");
				setResult(RESULT_OK);
				onBackPressed();
				break;
			case 1:
				ToastUtil.showShortToast(context, "推荐失败");
				break;
			case 3:
				ToastUtil.showShortToast(context, "添加人员成功：" + (String)msg.obj);
				break;
			case 4:
				ToastUtil.showShortToast(context, "添加失败");
				break;
			case 5:
				ToastUtil.showShortToast(context, "服务器内部错误");
				break;
			case 6:
				ToastUtil.showShortToast(context, "店铺已添加过此会员");
				break;
			case 7:
				
				ToastUtil.showShortToast(context, "此人已被其它人添加并处于审核状态");
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Keeps the checked rows that have a positive getVersion() resolving to a device contact with
	 * non-empty formatted info. It then sends the formatted texts and their getSlotD() indexes as
	 * two lists in one repair member request. Both lists are filled together, so entry i of one
	 * matches entry i of the other. With nothing checked, it only shows a toast.
	 */
	void sendDataToServer(Context ctx)
	{
		List<DeviceProfile> selected = new ArrayList<>();
		for (int i = 0; i < adapter.circles.size(); i++)
		{
			DeviceProfile profile = (DeviceProfile) adapter.circles.get(i);
			// Rows are matched by getVersion(), so two rows with the same value read the same
			// checked state.
			if (adapter.checkedStates.get(profile.getVersion()))
			{
				selected.add((DeviceProfile) adapter.circles.get(i));
			}
		}
		if (selected.size() > 0)
		{
			List<String> contents = new ArrayList<>();
			List<Integer> userIds = new ArrayList<>();
			for (int i = 0; i < selected.size(); i++)
			{
				DeviceProfile profile = selected.get(i);
				if (profile.getVersion() > 0)
				{
					ContactInfo record = ContactUtils.getContact(profile.getVersion(), ctx);
					if (record != null)
					{
						String content = PersonalInfoUtil.formatPersonalInfo(record, ctx);
						Logger.info("circle add contact sendDataToServer content:" + content);
						if (content != null && content.length() > 0)
						{
							contents.add(content);
							userIds.add(Integer.valueOf(profile.getSlotD().getIndex()));
						}
					}
				}
			}
			CircleApplyProtocol applyProtocol = app.circleApply;
			// The request is still sent when every checked contact was filtered out; in that case
			// both lists are empty.
			RepairCircleMemberProtocol.sendRepairCircleMember(0, circleId, contents, userIds, 0);
			System.out.println("circleId:" + circleId);
			return;
		}
		ToastUtil.showShortToast(ctx, "未选择任何联系人");
	}
	
	/**
	 * Returns the index of the first entry whose pinyin name starts with prefix, or -1 when
	 * nothing matches.
	 */
	private int findPositionByPrefix(String prefix)
	{  
		int  a= 0;
		while (a < adapter.circles.size()) 
		{  
			DeviceProfile memberBean = (DeviceProfile) adapter.circles.get(a);
			// A new PinyinHelper is built for each row, rows whose pinyin is null are skipped, and
			// the first match in list order wins.
			String pinyin = new PinyinHelper().toPinyin(memberBean.getName());
			if (pinyin != null &&
					pinyin.startsWith(prefix))
			{
				return  a; 
			}  
			else
			{
				a++;
			}
		}  
		return  -1;  
	}
	
	/**
	 * Shows a loading dialog, then handles each checked contact with a positive getVersion() that
	 * resolves to a device contact. For each one it sends a type 4 apply request whose content is
	 * userId:name:number:remark, for example 0:A:123: when the id is 0 and the remark is empty.
	 * Each request is also written to the local apply store under the current user's id.
	 */
	void sendRecommendToServer()
	{
		List<DeviceProfile> selected = new ArrayList<>();
		for (int i = 0; i < adapter.circles.size(); i++)
		{
			DeviceProfile profile = (DeviceProfile) adapter.circles.get(i);
			if (adapter.checkedStates.get(profile.getVersion()))
			{
				selected.add((DeviceProfile) adapter.circles.get(i));
			}
		}
		if (selected.size() > 0)
		{
			progressDialog = new LoadingDialog(context);
			progressDialog.setTips("正在推荐...");
			progressDialog.setCallback(new ContactTimeoutCallback(this));
			progressDialog.show();
			for (int i = 0; i < selected.size(); i++)
			{
				DeviceProfile profile = selected.get(i);
				if (profile.getVersion() > 0)
				{
					ContactInfo record = ContactUtils.getContact(profile.getVersion(), context);
					if (record != null)
					{
						int targetCircleId = circleId;
						int userId = profile.getSlotD().getIndex();
						String name = record.getName();
						String number = record.getPhone();
						String info = record.getRemark();
						// no user id on the contact: look it up by its number
						if (userId == 0)
						{
							DeviceProfile known = app.findContactByNumber(number);
							if (known != null)
							{
								// The first non-null slot among A, B and C supplies the id; a
								// later slot is used only when the earlier ones are null.
								if (known.getSlotA() != null && userId == 0)
								{
									userId = known.getSlotA().getIndex();
								}
								else if (known.getSlotB() != null && userId == 0)
								{
									userId = known.getSlotB().getIndex();
								}
								else if (known.getSlotC() != null && userId == 0)
								{
									userId = known.getSlotC().getIndex();
								}
							}
						}
						String content = userId + ":" + name + ":" + number + ":" + info;
						Logger.info("addfromcontact sendRecommendToserver content:" + content);
						RepairCircleMemberProtocol repairProtocol = app.repairCircleMember;
						CircleApplyProtocol.sendApplyAddedInCircle(4, targetCircleId, content, 0, 0);
						int myId = ContactRegistry.getInstance().getCurrentContact().getIndex();
						circleDb.open();
						// A key of -1 is treated as no record yet for this user, circle and
						// number, so one is inserted. Otherwise the existing record gets the new
						// content and time, which keeps one record per number.
						int key = circleDb.queryIdByNumber(myId, targetCircleId, number);
						if (key == -1)
						{
							Logger.info("key:" + key);
							circleDb.insertApplyMessage(System.currentTimeMillis(), content, number, myId, "", 1, 4, circleType, targetCircleId, "0", 0, "", 3,
									0, circleName, "");
						}
						else
						{
							circleDb.updateApplyRecord(targetCircleId, myId, 4, System.currentTimeMillis(), content, "", number);
						}
						circleDb.close();
					}
				}
			}
			return;
		}
		ToastUtil.showShortToast(context, "未选择联系人");
	}
	
	private Handler delayHandler = new Handler();
	@Override
	public void onResult(String letter) {
		letterView.setText(letter);
		letterView.setVisibility(View.VISIBLE);
		delayHandler.removeCallbacks(hideLetterTask);
		delayHandler.postDelayed(hideLetterTask, 500);
		if (findPositionByPrefix(letter)>=0)
		{  
			int position = findPositionByPrefix(letter);
			Log.i("coder", "position:" + position);
			listView.setSelection(position);
		}
	}
	
	private HideProgressRunnable hideLetterTask = new HideProgressRunnable();
	
	@Override
	public void onRepairCircleMember(int result, int circleid, int type) 
	{
		if( type != 4)
		{
			if (result == 0)
			{
				Logger.info("result:" + result + " circleid:" + circleid + " type:" + type);
				Message msg = handler.obtainMessage();
		        msg.arg1 = 0;
				msg.sendToTarget();
			}
			else
			{
				Message msg = handler.obtainMessage();
		        msg.arg1 = 1;
				msg.sendToTarget();
			}
		}
		else
		{
			Logger.info("result:" + result + " circleid:" + circleid + " type:" + type);
		}
	}
	
	
	@Override
	public void onBackPressed() 
	{
		Logger.info("onBackPressed===================");
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_addformcontact);
		
		adapter = new CircleSelectAdapter(this);
		
		app = (MyApp)getApplication();
		memberStore = new CircleMemberDb(this);
		circleDb = new ApplyMessageDao(context);
		
		// Registered in onCreate, removed in onPause and registered again in onResume.
		app.circleApply.listeners.put("Cirlce_AddFromContact", this);
		app.circleMember.listeners.put("Cirlce_AddFromContact" ,this );
		app.repairCircleMember.listeners.put("Cirlce_AddFromContact", this);
		
		circleId = getIntent().getIntExtra("circleid", 0);
		version = getIntent().getIntExtra("version", 0);
		circleType = getIntent().getIntExtra("circletype", 0);
		circleName = getIntent().getStringExtra("circlename");
		isAdmin = getIntent().getBooleanExtra("isAdmin", false);
		
		if( circleId == 0)
			onBackPressed();
		
		titleBar = new TitleBar(this);
		titleBar.leftButton.setOnClickListener(new BackClickListener3(this));
		titleBar.setRightButtonBackground(R.drawable.x_bg_btn_ok);
		titleBar.rightButton.setOnClickListener(new ContactInviteClickListener(this));
		if (isAdmin)
		{
			titleBar.setTitleText("通讯录添加");
			titleBar.setRightButtonText("完成");
		}else{
			titleBar.setTitleText("通讯录推荐");
			titleBar.setRightButtonText("确定");
		}
		
		listView = (ListView)this.findViewById(R.id.list);
		// A cache color hint of 0 makes the list draw its scroll cache transparent, so the
		// background shows while scrolling.
		listView.setCacheColorHint(0);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		
		letterView = (TextView) findViewById(R.id.tvLetter);
		letterView.setVisibility(View.GONE);
		
		sideBar = (MySideBar) findViewById(R.id.mySideBarView);
		// The activity itself receives letter changes through onResult.
		sideBar.setOnLetterChangedListener(this);
	}
	
	@Override
	protected void onDestroy() 
	{
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() 
	{
		Logger.info("onPause===================");
		app.circleApply.listeners.remove("Cirlce_AddFromContact");
		app.circleMember.listeners.remove("Cirlce_AddFromContact");
		app.repairCircleMember.listeners.remove("Cirlce_AddFromContact");
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{		
		super.onResume();
		app.circleApply.listeners.put("Cirlce_AddFromContact", this);
		app.circleMember.listeners.put("Cirlce_AddFromContact" ,this );
		app.repairCircleMember.listeners.put("Cirlce_AddFromContact", this);
	}
	
	@Override
	public void onCircleApply(int result, int circleid, UserBean bean, int flag, int sub,
			String type, String token, int page, int countinpage) {
		Logger.info("Cirlce_AddFromContact onApplyAddedInCircleResult type:" + flag + " content:" + bean.getPhone());
		try
		{
			if (flag == 5) {
				Message msg = handler.obtainMessage();
				msg.arg1 = 3;
				switch (result) {
				case 0:
					msg.arg1 = 3;
					String content = bean.getPhone();
					if (content.split(":").length >= 2)
						msg.obj = content.split(":")[1];
					break;
				case 1:
					msg.arg1 = 4;
					break;
				case 2:
					msg.arg1 = 5;
					break;
				case 3:
					msg.arg1 = 6;
					break;
				case 4:
					msg.arg1 = 7;
					String content3 = bean.getPhone();
					if (content3.split(":").length >= 2)
						msg.obj = content3.split(":")[1];
					break;
				}
				msg.sendToTarget();
			}
		}catch(Exception e){e.printStackTrace();}
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void onMembersLoaded(int result, List memberlist, int circleid ,int countinpage)
	{
		if (result == 0)
		{
				Logger.info("cirlce Cirlce_AddFromContact onGetAllCircleMember result:" + result + " memberlist.size:" + memberlist.size());
				memberStore.open();
				memberStore.deleteByCircle(circleid);
				if (memberlist.size() > 0)
					memberStore.insertMembers(memberlist);
				memberStore.close();
				Message msg = handler.obtainMessage();
		        msg.arg1 = 2;
				msg.sendToTarget();
		}
	}
	
}
