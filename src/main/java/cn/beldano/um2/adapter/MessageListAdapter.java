/*
 * Builds the conversation list: an optional enterprise notice row plus one CallRecord2 per cursor
 * row, sorted once with ConversationComparator. getView draws each record by its flag as a chat, a
 * circle request, an enterprise notice or a card request, with avatar, last message, unread badge
 * and time. Several CallRecord2 fields carry other data here: umid holds the unread count, state
 * holds the peer's umid and duration the last message status, and getView reads them in that
 * sense.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.CallRecord2;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.notice.ENoticeMsgBean;
import cn.beldano.um2.toolKits.BitmapUtils;
import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.toolKits.ConversationComparator;
import cn.beldano.um2.toolKits.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class MessageListAdapter extends BaseAdapter {
	
	Context context;
	public ArrayList items;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
	/**
	 * The notice row is recognised only by this flag value, so any cursor row whose messagelogtype
	 * equals it is drawn as a notice.
	 */
	public static int noticeType = 5000;

	public MessageListAdapter(Context context,Cursor cursor) {
		this.context = context;
		items = new ArrayList();
		//企业通知初始化
		if (MyApp.instance.enterpriseMode && MyApp.instance.enterpriseInfo != null) {
			CallRecord2 cr = new CallRecord2();
			cr.setFlag(noticeType);
			cr.setName(MyApp.instance.enterpriseInfo.getShortname() + "通知");
			List<ENoticeMsgBean> allNotice = MyApp.database.findAllByWhere(ENoticeMsgBean.class,
					"orgId=="+MyApp.instance.enterpriseInfo.getOrgId());
			// Unread notices are counted into umid, and the last notice in query order supplies
			// the preview and time, e.g. three notices with two unread give a badge of 2 and the
			// third one's content.
			int notReadNum = 0;
			for (ENoticeMsgBean nBean : allNotice) {
				if (nBean.getUnRead()){
					notReadNum++;
				}
			}
			if(allNotice.size()>0){
				ENoticeMsgBean nMsg = allNotice.get(allNotice.size() - 1);
				cr.setUmid(notReadNum);
				cr.setRemark(""+nMsg.getContent());
				// If the time cannot be parsed, the exception is printed and the row's start and
				// end times stay unset.
				try {
					Date t = StringUtils.parseDate(StringUtils.toDateString(nMsg.getTime()));
					cr.setStartTime(t.getTime());
					cr.setEndTime(t.getTime());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// With no notices the row is stamped with the current time, and its unread count
				// and remark are not set.
				long time = (new java.util.Date()).getTime();
				cr.setStartTime(time);
				cr.setEndTime(time);
			}

			items.add(cr);
		}

		// Rows are read from first to last; a null or empty cursor adds nothing, leaving only the
		// notice row if there is one.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0, k = cursor.getCount(); i < k; i++) {
				CallRecord2 cr = new CallRecord2();
				cr.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				cr.setName(cursor.getString(cursor.getColumnIndex("name")));
				cr.setNumber(cursor.getString(cursor.getColumnIndex("number")));
				cr.setUmid(cursor.getInt(cursor.getColumnIndex("unreadNum")));
				cr.setRemark(cursor.getString(cursor.getColumnIndex("lastContent")));
				cr.setEndTime(cursor.getLong(cursor.getColumnIndex("lastDate")));
				cr.setDuration(cursor.getInt(cursor.getColumnIndex("messagelastStatus")));
				cr.setStartTime(cursor.getLong(cursor.getColumnIndex("date")));
				cr.setState(cursor.getInt(cursor.getColumnIndex("umid")));
				cr.setFlag(cursor.getInt(cursor.getColumnIndex("messagelogtype")));
				items.add(cr);
				cursor.moveToNext();
			}
		}
		ConversationComparator lstcomparator = new ConversationComparator();
		// Sorting happens once here; items added later are not re-sorted.
		Collections.sort(items, lstcomparator);
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so no state carries
		// over between rows.
		CallRecord2 cr = (CallRecord2) items.get(position);
		// The expression table is loaded before convertExpressions renders the preview below.
		if(MyApp.instance.expressionList == null){
			MyApp.instance.loadExpressionTable();
		}
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View messageitem = inflater.inflate(R.layout.messageitem, null);
		ViewHolder2 holder = new ViewHolder2();
		holder.iconView = (TextView) messageitem.findViewById(R.id.nameAndNum_message);
		//聊天内容
		holder.nameView = (TextView) messageitem.findViewById(R.id.content_message);
		//未读消息数  例如：2
		holder.timeView = (TextView) messageitem.findViewById(R.id.unreadNum_message);
		//时间  例如： 19:30
		holder.tipsView =  (TextView) messageitem.findViewById(R.id.date_message);
		messageitem.setTag(holder);
		
		if (cr.getFlag() == 0) {
			TextView iconView = (TextView) messageitem
					.findViewById(R.id.icon);
			// State 800 marks the assistant conversation, drawn with a fixed photo and opening the
			// assistant card on tap.
			if (cr.getState() == 800) {
				iconView.setOnClickListener(new AssistantClickListener(this));
				iconView.setText("");
				iconView.setBackgroundResource(R.drawable.umservice_photo);
				holder.iconView.setText(Html.fromHtml("<b>UM小秘书</b>"));
			} else {
				// 设置头像
				final String contactName = cr.getName();
				final String namePinYin = StringUtils
						.getDisplayInitial(contactName);
				iconView.setOnClickListener(new ContactCardClickListener(this, cr));
				// With a non-empty initial, the initial shows until a photo is found; the
				// contact's own photo wins over the bitmap looked up by umid.
				if (!"".equals(namePinYin)) {
					iconView.setText(namePinYin);
					iconView.setBackgroundResource(R.drawable.corners_bg_icon);
					iconView.setTextSize(22);
					final String contactId = ContactUtils.getContactId(context,cr.getNumber());
					final Bitmap cover = MyApp.instance.iconLoader.getBitmap(context,contactId);
					if (cover != null) {
						iconView.setText("");
						iconView.setBackgroundDrawable(BitmapUtils.toDrawable(cover));
					} else {
						final Bitmap localImage = MyApp.instance.iconLoader.getBitmap(cr.getState());
						if (localImage != null) {
							iconView.setText("");
							iconView.setBackgroundDrawable(BitmapUtils.toDrawable(localImage));
						}
					}
				} else {
					// Without an initial the same two photo lookups run, and the default contact
					// photo is the last fallback.
					final String contactId = ContactUtils.getContactId(context,cr.getNumber());
					final Bitmap cover = MyApp.instance.iconLoader.getBitmap(context,contactId);
					if (cover != null) {
						iconView.setText("");
						iconView.setBackgroundDrawable(BitmapUtils.toDrawable(cover));
					} else {
						final Bitmap localImage = MyApp.instance.iconLoader.getBitmap(cr.getState());
						if (localImage != null) {
							iconView.setText("");
							iconView.setBackgroundDrawable(BitmapUtils.toDrawable(localImage));
						} else {
							iconView.setText("");
							iconView.setBackgroundResource(R.drawable.contact_photo);
						}
					}
				}
				
				holder.iconView.setText(Html.fromHtml("<b>"+cr.getName()+"</b>"));
			}
		}else if (cr.getFlag() == 1) {
			TextView iconView = (TextView) messageitem
					.findViewById(R.id.icon);
			iconView.setText("");
			iconView.setBackgroundResource(R.drawable.photo_circle);
			holder.iconView.setText(Html.fromHtml("<b>圈子请求消息</b>"));
		}else if(cr.getFlag() == noticeType){
			//企业通知
			TextView iconView = (TextView) messageitem.findViewById(R.id.icon);
			iconView.setText("");
			iconView.setBackgroundResource(R.drawable.msglst_icon_notice);
			// Reads enterpriseInfo again, so the notice row needs it still loaded when drawn.
			holder.iconView.setText(Html.fromHtml("<b>"+MyApp.instance.enterpriseInfo.getShortname()+" 通知</b>"));
		}else {
			TextView iconView = (TextView) messageitem
					.findViewById(R.id.icon);
			iconView.setText("");
			iconView.setBackgroundResource(R.drawable.photot_personalcard);
			holder.iconView.setText(Html.fromHtml("<b>名片请求消息</b>"));
		}
		
		
		//聊天内容
		holder.nameView.setText(MyApp.instance.convertExpressions(cr.getRemark(), 18));
		//未读消息数  例如：2
		if(cr.getUmid()==0){
			// A zero unread count hides the badge entirely.
			holder.timeView.setVisibility(View.GONE);
		}else {
			holder.timeView.setVisibility(View.VISIBLE);
			holder.timeView.setText(Integer.toString(cr.getUmid()));
		}
		//时间  例如： 19:30
		final java.util.Date date = new java.util.Date(cr.getEndTime());
		final java.util.Date now = new java.util.Date();
		// The same local day shows only the time, the same year shows month and day, and anything
		// older adds a two-digit year.
		if(date.getYear() == now.getYear() && date.getMonth() == now.getMonth() && date.getDate() == now.getDate()) {
			holder.tipsView.setText(timeFormat.format(date));
		}else if(date.getYear() == now.getYear()) {
			holder.tipsView.setText(dayFormat.format(date));
		}else {
			holder.tipsView.setText(dateFormat.format(date));
		}
		
		return messageitem;
	}
}
