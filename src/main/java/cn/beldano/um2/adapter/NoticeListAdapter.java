/*
 * Lists the current org's enterprise notices. The constructor only posts a reload message, and
 * NoticeHandler later reads the notices from the database, clears their unread flags and rebuilds
 * notices and headerFlags before redrawing. getView picks a receive or send layout for each notice
 * and shows a time header whenever headerFlags marks one.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.notice.ENoticeMsgBean;
import cn.beldano.um2.toolKits.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public final class NoticeListAdapter extends BaseAdapter {
	Context context;
	List notices;
	/**
	 * Holds one flag per notice after the first: the flag at index i-1 says whether notice i shows
	 * its time header.
	 */
	List headerFlags = new ArrayList();
	FinalDb db;
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	public NoticeListAdapter(Context context) {
		super();
		this.context = context;
		this.db = EnterpriseDB.getDB(context);
		this.notices = new ArrayList();
		// Field initializers, including handler, run before this body, so the handler exists when
		// reload posts to it. The list stays empty until the message is handled.
		reload();	
	}
	
	/**
	 * Zero or a negative time gives "". A time whose day label is "今天" gives " HH:mm" with a
	 * leading space, and any other day gives the label, a space and HH:mm.
	 */
	private String formatTime(long time){
		String result = "";
		if (time > 0L) {
			String timestr = timeFormat.format(new java.sql.Date(time));
			String datestr = StringUtils.getDayLabel(time);
			if (datestr.equals("今天"))
				datestr = "";
			result = datestr + " " + timestr;
		}
		return result;
	}
	
	Handler handler = new NoticeHandler(this);
	public final void reload(){
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Only appends the header flag. The handler adds the message to notices after this call.
	 */
	public final void addNotice(ENoticeMsgBean msg){
		// Compares the new message with the last one already in notices, so the first message adds
		// no flag. For example, times 1000 and 90000 differ by 89000, which is over 60000, so true
		// is added.
		int size = notices.size();
		if (size > 0) {
			ENoticeMsgBean preMsg = 
					(ENoticeMsgBean) notices.get(size - 1);
			if (Math.abs(msg.getTime() - preMsg.getTime()) > 60000)
				headerFlags.add(true);
			else
				headerFlags.add(false);
		}
	}
	
	@Override
	public final int getCount() {
		return notices.size();
	}

	@Override
	public final Object getItem(int i) {
		return notices.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return 0L;
	}

	@Override
	public final View getView(int pos, View view, ViewGroup parent) {
		ENoticeMsgBean msg = (ENoticeMsgBean)getItem(pos);
		try{	
			// Tip messages use the receive layout and pass their time through
			// StringUtils.convertTime before formatting, while the send branch formats the raw
			// time.
			if(msg.getTipsMsg()){
				// Both branches inflate a new row on every call and never reuse the passed-in
				// view.
				view = LayoutInflater
						.from(context)
						.inflate(R.layout.item_enterprise_notice_receive, null);
				NoticeViewHolder holder = new NoticeViewHolder(this,view);
				String time = formatTime(StringUtils.convertTime(msg.getTime()));
				holder.timeText.setText("" + time);
				holder.linePanel.setVisibility(View.VISIBLE);
				holder.text.setText(
						MyApp.instance.convertExpressions(
								msg.getContent()));
				// Unmarked notices get a "签阅" button that sends the mark request. Marked ones show
				// "已签阅" with a transparent background and no click handler.
				if(msg.getUnMark()){
					holder.button.setText("签阅");
					holder.button.setBackgroundResource(R.drawable.x_bg_dialog_button);
					holder.button.setOnClickListener(
							new NoticeMarkClickListener(this,msg));
					
				}else{
					holder.button.setText("已签阅");
					holder.button.setBackgroundColor(0);
					holder.button.setOnClickListener(null);
				}
				
				// Row 0 always shows its header, and every other row reads the flag stored for it
				// at index pos-1.
				if (pos == 0)
					holder.linePanel.setVisibility(View.VISIBLE);
				else
					holder.linePanel.setVisibility( 
							(Boolean) headerFlags.get(pos - 1) ? View.VISIBLE : View.GONE);
			}else{
				view = LayoutInflater
						.from(this.context)
						.inflate(R.layout.item_enterprise_notice_send, null);
				NoticeViewHolder holder = new NoticeViewHolder(this,view);
				holder.text.setText(
						MyApp.instance.convertExpressions(
								msg.getContent()));
				holder.button.setOnClickListener(
						new NoticeDetailClickListener(this,msg));
				
				String time = formatTime(msg.getTime());
				holder.timeText.setText("" + time);
				if (pos == 0)
					holder.linePanel.setVisibility(View.VISIBLE);
				else
					holder.linePanel.setVisibility( 
						(Boolean) headerFlags.get(pos - 1) ? View.VISIBLE : View.GONE);
			}
		}catch(Exception exception){
			// On an exception the row is returned as far as it was built, which may still be the
			// view that was passed in.
			exception.printStackTrace();
		}
		
		return view;
	}
}
