/*
 * Shows the delivery status of each recipient of one enterprise notice and asks the server to
 * refresh it. onCreate reads the notice id from the intent and changes stored status-10 rows to
 * 13. It then collects the phones whose status is not 2, 12 or 13 and sends one little-endian
 * binary request over the chat connection. Replies come in through onStatusReceived, which
 * overwrites the matching stored row and sends message 0 to NoticeDetailHandler. The status
 * listener is registered under the class's simple name and removed in onDestroy.
 */
package cn.beldano.um2.ui.enterprise;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.NoticeStatusAdapter;
import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.notice.ENoticeMsgBean;
import cn.beldano.um2.data.enterprise.notice.ENoticeStatusBean;
import cn.beldano.um2.protocol.enotice.ENoticeSession;
import cn.beldano.um2.protocol.enotice.ENoticeStatusListener;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.TitleBar;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class EnterpriseNoticeDetail extends BaseActivity implements ENoticeStatusListener {
	TitleBar titleBar;
	ListView listView;
	NoticeStatusAdapter adapter;
	int noticeId;
	
	Handler handler = new NoticeDetailHandler(this);
	/**
	 * Joins the phones of rows whose status is not 2, 12 or 13, separated by commas. The trailing
	 * comma is cut only when at least one phone was added, so no matches give an empty string.
	 * Example: phones 111, 222, 333 with statuses 1, 2, 5 give "111,333".
	 */
	private static String joinPhones(List list){
		String result = "";
		int count = 0;
		for(Object l:list){
			ENoticeStatusBean b = (ENoticeStatusBean)l;
			// send notice if no send successfully
			int status = b.getStatus();
			Logger.debug("status:"+status);
			if(status != 2 
					&& status != 12 
					&& status != 13){
				count ++;
				result+=b.getToPhone()+",";
			}
		}
		if(count > 0){
			result = result.substring(0, result.length()-1);
		}
		Logger.debug("update list:"+result);
		return result;
	}
	
	/**
	 * Each changed bean is the same object the caller passes on to joinPhones. So rows moved from
	 * 10 to 13 here are left out of the request.
	 */
	private static void resetStatus(List l){
		for(Object o:l){
			ENoticeStatusBean b = (ENoticeStatusBean)o;
			if(b.getStatus() == 10){
				b.setStatus(13);
				MyApp.database.update(b);
			}
		}
	}

	@Override
	public void onStatusReceived(ENoticeStatusBean notice) {
		if(notice==null){
			return;
		}
		// db update keys
		Logger.info("onENoticeStatusReponse:"+notice.toString());
		// Matches on textId and recipient phone, with single quotes in the phone doubled for the
		// SQL literal. Only the first match is used. A status with no stored row is ignored, and
		// no message is sent.
		List list = MyApp.database.findAllByWhere(ENoticeStatusBean.class, "textId=="+notice.getTextId()+" and toPhone='"+String.valueOf(notice.getToPhone()).replace("'", "''")+"'");
		if(list.size() > 0){
			ENoticeStatusBean bean = (ENoticeStatusBean)list.get(0);
			// Copying the stored id makes update overwrite that existing row.
			notice.setId(bean.getId());
			MyApp.database.update(notice);
			handler.sendEmptyMessage(0);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives -1, which fails the check below, so the screen shows an error
		// toast and closes.
		noticeId = getIntent().getIntExtra("id", -1);
		if(noticeId>=0){
			setContentView(R.layout.activity_enterprise_notice_detail);
			// Listens before the query below goes out, so an early answer is not lost.
			app.eNoticeBus.statusHandler.listeners.put(getSimpleClassName(), this);
			List msgList = MyApp.database.findAllByWhere(ENoticeMsgBean.class, "textId=="+noticeId);
			if(msgList.size() > 0){
				ENoticeMsgBean msg = (ENoticeMsgBean)msgList.get(0);
				List list = MyApp.database.findAllByWhere(ENoticeStatusBean.class, "textId=="+noticeId);
				if(list.size() > 0){
					resetStatus(list);
					String phones = joinPhones(list);
					int msgType = msg.getMsgType();
					int umid = ENoticeSession.getCurrentUmid();
					int orgId = ENoticeSession.getOrgId();
					Logger.info("GetNoticeStatus send start");
					try {
						// request: header, umid, orgId, message type, notice id, phone list
						int length = phones.getBytes().length;
						ByteBuffer buffer = ByteBuffer.allocate(length + 20);
						buffer.order(ByteOrder.LITTLE_ENDIAN);
						buffer.put((byte) 89);
						buffer.putInt(umid);
						buffer.put((byte) 3);
						buffer.putInt(orgId);
						buffer.put((byte) msgType);
						buffer.putInt(noticeId);
						buffer.put((byte) 3);
						buffer.putInt(length);
						if(length > 0){
							buffer.put(phones.getBytes());
						}
						((Buffer) buffer).flip();
						Logger.info("GetNoticeStatus send data...");
						ChatCore.getInstance().getConnection().send(buffer.array(), buffer.limit(), 2);
					} catch (Exception e) {
						Logger.warn("GetNoticeStatus send get exception:");
						e.printStackTrace();
					}
					Logger.info("GetNoticeStatus send end");
				}
			}
		} else {
			ToastUtil.showShortToast(context, "数据异常！");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		app.eNoticeBus.statusHandler.listeners.remove(getSimpleClassName());
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Uses the same key as onCreate, and onDestroy removes that key.
		app.eNoticeBus.statusHandler.listeners.put(getSimpleClassName(), this);
		
		// The title bar, list view and adapter are built here rather than in onCreate. So each
		// resume creates a new NoticeStatusAdapter for noticeId.
		titleBar = new TitleBar(this);
		titleBar.setTitleText("发送详情");
		titleBar.rightButton.setOnClickListener(new NoticeClearListener(this));
		listView = (ListView) findViewById(R.id.list);
		adapter = new NoticeStatusAdapter(context, noticeId); 
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NoticeSendItemListener(this));
	}
}
