/*
 * Builds the rows of a chat list from circle message records. The constructor marks stale unsent
 * records, fills in sender names from the member database, and decides for each record whether a
 * time header is shown. It stores the records and these flags in two parallel lists. getView then
 * inflates an own-message or other-member layout by the record's status, fills in the icon, text
 * and send-state marker, and shows or hides the header line from the stored flag. Both lists must
 * stay index-aligned, because getView reads the flag at the same position as the record.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.CircleMemberDb;
import cn.beldano.um2.data.store.CircleRecord;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.ChatItemHolder;
import cn.beldano.um2.ui.view.ChatReceiverHolder;
import cn.beldano.um2.ui.view.ChatSenderHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ChatAdapter extends BaseAdapter{
	/**
	 * Records in display order; these are the same objects as in the list given to the
	 * constructor, which changes them in place.
	 */
	public List messages = new ArrayList();
	/**
	 * A Boolean for the record at the same index: true when that row shows its date and time
	 * header.
	 */
	public List showTime = new ArrayList();

	Context context;

	CircleMemberDb dao;


	/**
	 * Any exception from the database or from a record ends the loop; records added before it stay
	 * in both lists.
	 */
	public ChatAdapter(Context context ,List records) {
		this.context =context;

		dao = new CircleMemberDb(context);
		try{
		dao.open();

		long current = System.currentTimeMillis();
		for(int ri=0;ri<records.size();ri++){
			CircleRecord record  = (CircleRecord)records.get(ri);

			     // still pending after a minute: mark as failed
			     if(((current - record.getCreateTime())>60000)&&record.getMemberCount()==0){
			    	 // getView draws the value 2 with the failed marker and 0 with the sending
			    	 // marker.
			    	 record.setMemberCount(2);
			     }
				// The sender name is looked up by role and the type value.
				record.setName(dao.queryName(record.getRole(), record.getType()));

			// The first record always gets a header; each later one is compared with the record
			// appended just before it.
			int size = messages.size();
			if (size == 0) {

				messages.add(record);
				showTime.add(true);
			} else if (size > 0) {

				CircleRecord olInfo = (CircleRecord)messages.get(size-1);
				// Example: previous at 10:00:00 and this one at 10:01:30 give 90000 ms, so a
				// header; 10:00:45 gives 45000 ms, so none. The absolute value lets out-of-order
				// records be compared the same way.
				long lastTime = olInfo.getCreateTime();
				long nowTime = record.getCreateTime();

				Logger.debug("nowTime:"+nowTime+"-lastTime:"+lastTime + "="+ (nowTime-lastTime));

				// show the time header when more than a minute lies between two messages
				if (Math.abs(nowTime - lastTime) > (1000 * 60)) {
					showTime.add(true);
				} else {
					showTime.add(false);
				}

				messages.add(record);
			}


		}
		dao.close();
		}catch (Exception e) {
		}
	}

	/**
	 * Inflates with no parent, so the returned view is not attached to any ViewGroup.
	 */
	private static View inflateView(Context context, int layout) {
		View co = LayoutInflater.from(context).inflate(
				layout, null);
		return co;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private long lastTime;

	/**
	 * 24-hour hour and minute, for example 14:05, shown after the day text in the header.
	 */
	private SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is not reused; each branch below inflates a new row, since the layout
		// depends on the record's status.
		View view = convertView;
		CircleRecord rd = (CircleRecord) messages.get(position);
		TextView time = null;
		FrameLayout line = null;
		String timeStr = sf.format(new Date(rd.getCreateTime()));

		String daytime = StringUtils
				.formatDay(rd.getCreateTime());
		// Status 0 is the user's own message and 1 is another member's; the holder is built as
		// kind 1 (sender) or kind 2 (receiver) to match.
		switch (rd.getStatus()) {
		case 0:
			view = inflateView(context, R.layout.circle_chat_self);
			line = (FrameLayout)view.findViewById(R.id.line);
			time  = (TextView)view.findViewById(R.id.chat_time);
			ChatItemHolder holder = new ChatItemHolder(view, 1);

			String my_name = MyApp.instance.name;
			// The own name is the icon text unless a bitmap is cached for the current contact's
			// index; then the text is cleared and the bitmap drawn.
			holder.senderHolder.setIconText(my_name);

			int userId = ContactRegistry.getInstance().getCurrentContact().getIndex();
			Bitmap selfBitmap = MyApp.instance.iconLoader.getBitmap(userId);
			if (selfBitmap != null) {
				holder.senderHolder.setIconText("");
				holder.senderHolder.iconView.setBackgroundDrawable(new BitmapDrawable(selfBitmap));
			}

			holder.senderHolder.iconView.setOnClickListener(new OthersCardClickListener(this));

			holder.senderHolder.textView.append(MyApp.instance.convertExpressions(rd.getContent()));

			int memberCount = rd.getMemberCount();
			ChatSenderHolder sh = holder.senderHolder;
			// The send state is held in the member count: 0 sending, 1 delivered, 2 failed. Other
			// values keep the layout's background, and the marker is made visible either way.
			switch (memberCount) {
			case 0:
				sh.statusView.setBackgroundResource(R.drawable.message_sending);
				break;
			case 1:
				sh.statusView.setBackgroundResource(R.drawable.message_ok);
				break;
			case 2:
				sh.statusView.setBackgroundResource(R.drawable.message_failed);
				break;
			}
			sh.statusView.setVisibility(View.VISIBLE);

			break;

		case 1:

			view = inflateView(context,
					R.layout.circle_chat_other);
			line = (FrameLayout)view.findViewById(R.id.line);
			time  = (TextView)view.findViewById(R.id.chat_time);
			final ChatItemHolder holder_1 = new ChatItemHolder(view,
					2);
			String name=rd.getName();
			// Without a looked-up name, the default photo is used and the role number is shown as
			// the name label.
			if(StringUtils.isEmpty(name)){
				ChatReceiverHolder rh = holder_1.receiverHolder;
				rh.iconView.setText("");
				rh.iconView.setBackgroundResource(R.drawable.contact_photo);
				holder_1.setMessageText("" +  rd.getRole());
			} else{
				ChatReceiverHolder rh = holder_1.receiverHolder;

				// An initial that isChinese accepts is drawn as white size-22 text on the rounded
				// background; otherwise the default photo is shown. A bitmap cached for the role
				// replaces either.
				String fullName = StringUtils.getDisplayInitial(name);
				boolean hasChineseName = StringUtils.isChinese(fullName);
				if (hasChineseName) {
					rh.iconView.setText(fullName);
					rh.iconView.setTextColor(Color.WHITE);
					rh.iconView.setTextSize(22);
					rh.iconView.setBackgroundResource(R.drawable.corners_bg_icon);
				} else {
					rh.iconView.setText("");
					rh.iconView.setBackgroundResource(R.drawable.contact_photo);
				}

				int friendId = rd.getRole();
				Bitmap friendBitmap = MyApp.instance.iconLoader.getBitmap(friendId);
				if (friendBitmap != null) {
					ChatReceiverHolder rh1 = holder_1.receiverHolder;
					rh1.iconView.setText("");
					BitmapDrawable drawable = new BitmapDrawable(friendBitmap);
					rh1.iconView.setBackgroundDrawable(drawable);
				}

				holder_1.setMessageText(name);
			}
			holder_1.receiverHolder.textView.append(MyApp.instance.convertExpressions(rd.getContent()));

			holder_1.receiverHolder.iconView.setOnClickListener(new CircleCardClickListener(this,rd));

			break;
		}
		// The first row always shows its header; showTime at index 0 is also true, so the check
		// below agrees.
		if(position == 0) {
			lastTime = rd.getCreateTime();
			time.setText(daytime+" "+timeStr);
			line.setVisibility(View.VISIBLE);
		}
		// Rows without a header hide the whole line frame, not just the time text.
		if ((Boolean) showTime.get(position)) {

			time.setText(daytime+" "+timeStr);
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}

		daytime.equals("今天");

		return view;
	}
}
