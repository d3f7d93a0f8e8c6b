/*
 * Lists pending requests of one kind chosen by the intent's type extra: 1 loads circle
 * applications, and any other value loads pending card requests. While in the foreground, the
 * activity registers itself under the key "Message_Request" with the app's circleApply and
 * personalCard listener collections, and it removes itself on pause and destroy. Callbacks from
 * those sources are forwarded as handler messages. reloadList re-queries the DAO and refreshes
 * whichever adapter setupView created.
 */
package cn.beldano.um2.ui.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CircleMessageAdapter;
import cn.beldano.um2.adapter.MessageRequestAdapter;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.MessageDao;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.file.ApplyMessageDao;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.protocol.PersonalCardListener;
import cn.beldano.um2.protocol.circle.CircleApplyListener;
import cn.beldano.um2.service.Listener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.List;

public class Message_Request extends Activity implements CircleApplyListener,
		PersonalCardListener,Listener {
	/**
	 * Set in onCreate and again by onResume, and cleared in onPause and onDestroy, so other code
	 * sees null while this screen is not resumed.
	 */
	public static Message_Request instance;
	Context context = this;
	ApplyMessageDao applyDao;
	ListView listView;
	MyApp app;
	CircleMessageAdapter circleMessageAdapter;
	MessageDao messageDao;
	MessageRequestAdapter messageRequestAdapter;
	UserBean userBean = new UserBean();
	Handler handler = new MessageRequestHandler(this);
	TitleBar titleBar;
	
	//1：圈子消息。2：名片请求
	public int requestType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_request);
		app = (MyApp) getApplication();
		instance = this;
		applyDao = new ApplyMessageDao(this);
		messageDao = new MessageDao(context);
		// A missing extra means type 1, the circle list.
		requestType = getIntent().getIntExtra("type", 1);
		setupView();
	}

	private void setupView() {
		// The DAO is opened only around the query. The adapter keeps the returned list after the
		// DAO is closed.
		applyDao.open();
		if (requestType == 1) {
			List circleApplies = this.applyDao
					.queryCircleApplies();

			circleMessageAdapter = new CircleMessageAdapter(context,
					circleApplies);
		} else {
			List applies = this.applyDao.queryPending();
			messageRequestAdapter = new MessageRequestAdapter(context, applies);
		}
		applyDao.close();
		titleBar = new TitleBar(this);
		listView = (ListView) this.findViewById(R.id.list);
		listView.setOnItemClickListener(new MessageRequestItemClickListener(this));
		listView.setOnItemLongClickListener(new DeleteItemLongClickListener(this)
				);
		titleBar.rightButton.setOnClickListener(new ClearRecordClickListener(this));

		String text = "";
		// Type 1 and type 2 each get a title and an adapter. Any other type gets an empty title
		// and no adapter on the list, even though setupView built a card adapter for it.
		switch (requestType) {
		case 1:
			text = "圈子请求消息";
			listView.setAdapter(circleMessageAdapter);
			break;
		case 2:
			text = "名片请求消息";
			listView.setAdapter(messageRequestAdapter);
			break;
		default:
			break;
		}
		titleBar.setTitleText(text);
		titleBar.rightButton.setBackgroundResource(R.drawable.x_del_image);
		titleBar.leftButton.setOnClickListener(new FinishClickListener(this));
	}

	/**
	 * Marks every apply record of umid with type 1.
	 */
	static void updateType(Context context, int umid, int circleid) {
		ApplyMessageDao applyDao = new ApplyMessageDao(context);
		applyDao.open();
		applyDao.updateTypeByUmid(1, umid);
		applyDao.close();
	}

	static void updateTypeByCircle(Context context, int umid, int circleid,
			int type, int requestType) {
		ApplyMessageDao applyDao = new ApplyMessageDao(context);
		applyDao.open();
		applyDao.updateTypeByCircle(type, umid, circleid, requestType);
		applyDao.close();
	}

	// 重新读取请求记录并刷新列表
	static void reloadList(Message_Request request) {
		// Only the adapter that matches the current requestType is touched, because setupView
		// created only that one. This must run on the UI thread because it calls
		// notifyDataSetChanged.
		if (request.requestType == 1) {
			request.applyDao.open();
			List list = request.applyDao.queryCircleApplies();
			request.applyDao.close();
			request.circleMessageAdapter.items = list;
			request.circleMessageAdapter.notifyDataSetChanged();
		} else {
			request.applyDao.open();
			List list = request.applyDao.queryPending();
			request.applyDao.close();
			request.messageRequestAdapter.records = list;
			request.messageRequestAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// Repeats the onPause cleanup so the listeners are removed even if destroy is reached by
		// another path.
		app.circleApply.listeners.remove("Message_Request");
		app.personalCard.listeners.remove("Message_Request");
		instance = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		app.circleApply.listeners.remove("Message_Request");
		app.personalCard.listeners.remove("Message_Request");
		instance = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Re-registers on every resume, since onPause removed both entries.
		app.circleApply.listeners.put("Message_Request", this);
		app.personalCard.listeners.put("Message_Request", this);
		// The first resume finds instance already set by onCreate and skips setupView. Every later
		// resume after a pause finds null and reloads the lists from the DAO.
		if (instance == null) {
			instance = this;
			this.setupView();

		}
		super.onResume();
	}

	@Override
	public final void onPersonalCard(int messagetype, int fromumid, int txtid,
			String caption, ContactInfo contactInfo, int replay) {
		// Card callbacks are only logged here.
		Logger.debug("Message_Request  messagetype:"+messagetype+
				" fromumid:"+fromumid+" txtid:"+txtid+" caption:"+caption+
				" replay:"+replay);
	}

	@Override
	public final void onCircleApply(int result, int umid, UserBean userBean,
			int requestType, int inviteType, String circlename,
			String circleowner, int circleid, int requestid) {
		Log.i("Message_Request", "Message_Request result:" + result
				+ " circleid:" + umid + " type:" + requestType);

		// The request type maps to arg1 as follows: 2 gives 1, 3 gives 0, and 8 gives 2, with the
		// result in arg2. Any other request type posts nothing.
		if (requestType == 2) {
			Message message = this.handler.obtainMessage();
			message.arg1 = 1;
			message.arg2 = result;
			message.sendToTarget();
		} else if (requestType == 3) {
			Message message = this.handler.obtainMessage();
			message.arg1 = 0;
			message.arg2 = result;
			message.sendToTarget();
		} else if (requestType == 8) {
			Message message = this.handler.obtainMessage();
			message.arg1 = 2;
			message.arg2 = result;
			message.sendToTarget();
		}
	}
	@Override
	public final void onReset() {
		// Posts code 3 to the handler with no arguments.
		this.handler.obtainMessage(3).sendToTarget();
	}

	public final void refreshRecords() {
		// Runs RefreshRecordsTask with mode byte 0.
		new RefreshRecordsTask(this,(byte)0).execute();
	}
}
