/*
 * Lists the delivery status of one enterprise notice for each recipient. The constructor only
 * posts message 0; NoticeStatusHandler then loads the status records for textId and the current
 * organisation, replaces notices and redraws, so the list is empty until that message runs.
 * getView matches each recipient's phone to a staff record and department, and turns the status
 * code into a label, a color and a resend prompt.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.data.enterprise.notice.ENoticeStatusBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class NoticeStatusAdapter extends BaseAdapter {
	
	Context context;
	int textId;
	/**
	 * Holds the record of the row drawn last; each getView call overwrites it.
	 */
	ENoticeStatusBean currentNotice;
	public List notices;
	Handler handler = new NoticeStatusHandler(this);
	
	public NoticeStatusAdapter(Context ctx,int tId) {
		this.context = ctx;
		this.textId = tId;
		notices = new ArrayList();
		refresh();
	}

	public final void refresh() {
		// Reloading goes through the handler, so the query runs when the message is processed, not
		// inside this call.
		handler.sendEmptyMessage(0);
	}
	
	@Override
	public final int getCount() {
		return notices.size();
	}

	@Override
	public final Object getItem(int position) {
		return notices.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_enterprise_notice_detail, null);
		}
		// A new holder is built on each call, looking the child views up again even on recycled
		// rows.
		StatusViewHolder holder = new StatusViewHolder(convertView);

		//设置成员信息
		final int enterpriseId = MyApp.instance.enterpriseInfo.getOrgId();
		currentNotice = (ENoticeStatusBean) getItem(position);
		Logger.info(currentNotice.toString());
		// The phone number is quoted with single quotes doubled before it goes into the where
		// clause. If no staff record matches, the name and avatar show the phone number and the
		// group text is cleared.
		final List data2 = MyApp.database.findAllByWhere(StaffInfoBean.class, "phone=='"+String.valueOf(currentNotice.getToPhone()).replace("'", "''")+"' and enterpriseId=="+enterpriseId+"");
		if(data2.size()>0){
			final StaffInfoBean bean = (StaffInfoBean)data2.get(0);
			holder.nameView.setText(bean.getName()+"");
			// The photo is looked up by the staff member's umid; without one the avatar shows the
			// name as text at size 22.
			final Bitmap photo = MyApp.instance.iconLoader.getBitmap(bean.getUmid());
			if(photo!=null){
				holder.avatarView.setBitmap(photo);
			}
			else {
				holder.avatarView.setNameText(bean.getName(), 22);
			}
			// Tapping the avatar opens this staff member's card.
			holder.avatarView.iconView.setOnClickListener(new StaffCardClickListener2(this,bean ));

			// The group number is escaped the same way. The department line is set only when the
			// group record exists and is cleared otherwise. A blank group name or job falls back to
			// default wording.
			final List data3 = MyApp.database.findAllByWhere(GroupInfoBean.class, "enterpriseId=="+enterpriseId+" and no=='"+String.valueOf(bean.getGroupNo()).replace("'", "''")+"'");
			if(data3.size()>0){
				final GroupInfoBean group = (GroupInfoBean)data3.get(0);
				String groupName = group.getName();
				if(StringUtils.isEmpty(groupName))
					groupName = "未知部门";
				String jobInfo = bean.getJob();
				if(StringUtils.isEmpty(jobInfo))
					jobInfo = "员工";
				holder.numberView.setText(groupName+" - "+jobInfo);
			}
			else {
				holder.numberView.setText("");
			}

		}
		else {
			final String phone = String.valueOf(currentNotice.getToPhone());
			holder.nameView.setText(phone);
			holder.avatarView.setNameText(phone, 22);
			// The listener is removed so a recycled row does not keep opening the previous staff
			// card.
			holder.avatarView.iconView.setOnClickListener(null);
			holder.numberView.setText("");
		}
		
		// Codes 0, 1 and 11 offer an SMS resend, 12 and 2 hide it, 10 shows sending, and 13 shows
		// failure in the error color with a resend. Any other code leaves the status views as the
		// reused row had them.
		switch(currentNotice.getStatus()) {
		case 0:
			holder.statusView.setText("已发送离线消息");
			holder.resendView.setText("发送短信");
			holder.statusView.setTextColor(StatusViewHolder.colorNormal);
			holder.resendView.setTextColor(StatusViewHolder.colorNormal);
			holder.resendView.setVisibility(View.VISIBLE);
			break;
		case 1:
		case 11:
			holder.statusView.setText("已发送消息");
			holder.resendView.setText("发送短信");
			holder.statusView.setTextColor(StatusViewHolder.colorNormal);
			holder.resendView.setTextColor(StatusViewHolder.colorNormal);
			holder.resendView.setVisibility(View.VISIBLE);
			break;
		case 12:
			holder.statusView.setText("已发送短信");
			holder.resendView.setText("");
			holder.statusView.setTextColor(StatusViewHolder.colorNormal);
			holder.resendView.setVisibility(View.GONE);
			break;
		case 10:
			holder.statusView.setText("发送中");
			holder.statusView.setTextColor(StatusViewHolder.colorNormal);
			holder.resendView.setText("");
			holder.resendView.setVisibility(View.GONE);
			break;
		case 13:
			holder.statusView.setText("发送失败");
			holder.statusView.setTextColor(StatusViewHolder.colorError);
			holder.resendView.setText("发送短信");
			holder.resendView.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.statusView.setText("已签阅");
			holder.resendView.setText("");
			holder.statusView.setTextColor(StatusViewHolder.colorNormal);
			holder.resendView.setVisibility(View.GONE);
			break;
		}


		return convertView;
	}

}
