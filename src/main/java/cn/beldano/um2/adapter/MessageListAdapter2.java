/*
 * Renders the conversation list. For each record it picks an avatar and title by flag, formats the
 * end time relative to now, and shows an unread number and the last text with expressions
 * converted. Flag -1, and flag 0 with state 800, show the assistant entry; other flag-0 records
 * show a contact with a looked-up photo. Flags 1 and 2 are fixed request entries, 3 and 4 are
 * circles read from storage by state, and 5 is an enterprise notice.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.beldano.um2.R;
import cn.beldano.um2.data.CallRecord2;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class MessageListAdapter2 extends BaseAdapter {
	Context context;
	ArrayList items;
	public MessageListAdapter2(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}
	public final int getCount() {
		return items.size();
	}
	public final Object getItem(int position) {
		return items.get(position);
	}
	public final long getItemId(int position) {
		return 0L;
	}
	public final View getView(int position, View view, ViewGroup parent) {
		CallRecord2 item = (CallRecord2) items.get(position);
		if (view == null) 
			view = LayoutInflater.from(context).inflate(R.layout.messageitem_ver3, null);
		// A new holder is built on every bind, even for recycled views. Its constructor resets the
		// text colours and hides the unread badge.
		MessageViewHolder holder = new MessageViewHolder(this, view);
		holder.avatarView.setOwnVisible(false);
		switch (item.getFlag()) {
			case -1:
				holder.avatarView.setPhotoResource(R.drawable.umservice_photo);
				holder.setName("UM小秘书");					
				break;
			case 0: 
				if(item.getState()==800){
					holder.avatarView.setPhotoResource(R.drawable.umservice_photo);
					holder.setName("UM小秘书");
					
				}else{
					holder.avatarView.setNameText(item.getName(), 22);
					// The photo comes from the phone contact matched by number, or else from an
					// image keyed by the state value. The label is cleared only when a bitmap is
					// found.
					String contactId = ContactUtils.getContactId(context, item.getNumber());
					Bitmap bitmap = MyApp.instance.iconLoader.getBitmap(context, contactId);
					if(bitmap != null){
						holder.avatarView.setLabel("", 16);
						holder.avatarView.setBitmap(bitmap);
					}else{
						int role = item.getState();
						bitmap = MyApp.instance.iconLoader.getBitmap(role);
						if(bitmap != null){
							holder.avatarView.setLabel("", 16);
							holder.avatarView.setBitmap(bitmap);
						}
					}
					holder.setName(item.getName());
				}				
				

				break;
			case 1: 
				holder.avatarView.setPhotoResource(R.drawable.photo_circle);
				holder.setName("圈子请求消息");
				break;
			case 2: 
				holder.avatarView.setPhotoResource(R.drawable.photot_personalcard);
				holder.setName("名片请求消息");
				break;
			case 3:
			case 4:
			{
				holder.setName(item.getName());
				Logger.debug("circleId:" + item.getState());
				CircleDao dao = new CircleDao(context);
				dao.open();
				// Storage is opened and closed on every bind of these rows; here the state field
				// carries the circle id used for the lookup.
				CircleBean bean = dao.queryCircle(item.getState());
				dao.close();
				if (bean != null) {
					holder.avatarView.setType(bean.getCircleType());
					// A user type of 1 shows the owner marker.
					holder.avatarView.setOwnVisible((bean.getUserType() == 1 ? true : false));				
				} else {
					holder.avatarView.setType(0);
					holder.avatarView.setOwnVisible(false);
				}
				// Flag 4 overrides the stored circle type with 5.
				if (item.getFlag() == 4)
					holder.avatarView.setType(5);
				break;
			}
			case 5:
				holder.avatarView.setPhotoResource(R.drawable.msglst_icon_notice);	
				holder.setName(MyApp.instance.enterpriseInfo.getShortname() + " 通知");
			// Case 5 has no break, but it only falls into default, which does nothing.
			default:
				break;					
		}

		// Date
		Date date = new Date(item.getEndTime());
		SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdfDay = new SimpleDateFormat("MM-dd");
		SimpleDateFormat sdfYear = new SimpleDateFormat("yy-MM-dd");
		Date currentTime = new Date();
		// Same day uses the "HH:mm" pattern, same year uses "MM-dd", and anything else uses
		// "yy-MM-dd". Days are compared through Date's year, month and day fields in the default
		// time zone.
		if (date.getYear() == currentTime.getYear() && date.getMonth() == currentTime.getMonth()
				&& date.getDate() == currentTime.getDate()) {
			holder.setDate(sdfTime.format(date));
		}else if (date.getYear() == currentTime.getYear()) {
			holder.setDate(sdfDay.format(date));
		}else{
			holder.setDate(sdfYear.format(date));
		}
		
		// The umid value is shown as the unread number; zero or a negative value hides the badge.
		if (item.getUmid() > 0) {
			String num = item.getUmid() + "";
			holder.unreadView.setText(num);
			holder.unreadView.setVisibility(View.VISIBLE);
		}else {
			holder.unreadView.setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(item.getRemark())) {
			SpannableStringBuilder sb = MyApp.instance.convertExpressions(item.getRemark(), 18);
			holder.contentView.setText(sb);
		} else {
			holder.contentView.setText("");
		}
		return view;
		}
	}
