/*
 * Sends a sign request for one notice over the chat connection. It packs the current user's umid,
 * the org id, the notice's type and text id, and a length-prefixed content into a little-endian
 * buffer.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.enterprise.notice.ENoticeMsgBean;
import cn.beldano.um2.protocol.enotice.ENoticeSession;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class NoticeMarkClickListener 
			implements View.OnClickListener {

	private final ENoticeMsgBean notice;

	@Override
	public void onClick(View view) {
		// The toast appears before sending and is not replaced after, whether the send succeeds or
		// fails.
		ToastUtil.showShortToast(adapter.context, "正在签阅...");
		int id = notice.getTextId();
		int userLevel = notice.getMsgType();
		int umid = ENoticeSession.getCurrentUmid();
		int orgId = ENoticeSession.getOrgId();
		Logger.error("MarkNotice start");
		try{
			String content = "";
			int contentLen = content.getBytes().length;// content len
			// The fixed fields written below are three single bytes and four ints, 3 + 16 = 19
			// bytes, plus contentLen for the content.
			int packLen = 1 + 4 + 1 + 4 + contentLen + 1 + 4 + 4;
			ByteBuffer buffer = ByteBuffer.allocate(packLen);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.put((byte) 89);// cmd
			buffer.putInt(umid);
			buffer.put((byte) 2);// type
			buffer.putInt(orgId);
			// Only the low 8 bits of msgType are written.
			buffer.put((byte)userLevel);
			buffer.putInt(id);// id
			buffer.putInt(contentLen);// len
			if(contentLen > 0)
				buffer.put(content.getBytes());
			// flip sets the limit to the number of bytes written, and that limit is the length
			// handed to send along with the whole backing array.
			buffer.flip();
			Logger.error("MarkNotice send data...");
        	ChatCore.getInstance().getConnection().send(buffer.array(),buffer.limit(), 2);	            
		}catch(Exception exception){
			Logger.error("MarkNotice send data get exception.");
			exception.printStackTrace();
		}	
        Logger.error("MarkNotice end");
	}


	NoticeMarkClickListener(
			NoticeListAdapter adapter,
			ENoticeMsgBean notice) {
		super();
		this.adapter = adapter;
		this.notice = notice;
	}

	final NoticeListAdapter adapter;
}
