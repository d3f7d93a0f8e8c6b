/*
 * Builds the rows of a chat-history list from a message cursor. The constructor stores the peer
 * details and transfer callbacks, then loadMessages copies every cursor row into a MessageEntry,
 * builds a parallel list of time-header flags, sorts the entries and closes the cursor. getView
 * picks a layout from the entry's status code: below 3000 for text and card messages, 3000 for
 * images, 4000 for files, 5000 for voice and 6000 for locations, with msgStatus selecting the
 * transfer stage inside each kind. While a row is drawn it reads shared progress and result maps,
 * and when a transfer has ended it writes the new msgStatus to the database and posts to
 * refreshHandler so the list is redrawn.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MessageDetailDao;
import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.BitmapUtils;
import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.PersonalInfoUtil;
import cn.beldano.um2.toolKits.PlaybackListener;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.toolKits.TransferListener;
import cn.beldano.um2.ui.view.AvatarViewHolder;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 聊天记录适配器
 * 
 * @see BaseAdapter
 * 
 * */
public final class MessageAdapter extends BaseAdapter {

	/**
	 * Holds MessageEntry objects in a raw list, so getView and getItem cast each element back;
	 * loadMessages replaces it with a new list on every load.
	 */
	public ArrayList messages;	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Gives the hours:minutes part of each row's time header, which getView joins to the day label
	 * from StringUtils.formatDay.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * Holds one Boolean per entry, appended by loadMessages in cursor order and read by position
	 * in getView; true puts a time header and divider above the row.
	 */
	public ArrayList showTimeFlags = new ArrayList();

	/**
	 * Maps a transfer key (the message content) to a progress string; image rows in getView append
	 * "%" to it and show "0.0%" when the key is absent.
	 */
	public HashMap uploadProgress = new HashMap();
	/**
	 * Read by incoming image rows: a null value shows the connecting text and a non-null value
	 * shows the percentage.
	 */
	public HashMap downloadProgress = new HashMap();
	
	/**
	 * Maps a message content key to an Integer result, where 1 means finished and -1 means failed;
	 * getView unboxes it, so an absent key throws and is caught, leaving the row unchanged.
	 */
	public HashMap uploadStatus = new HashMap();
	/**
	 * Only the value 1 is acted on for image rows, which moves the message to msgStatus 6.
	 */
	public HashMap downloadStatus = new HashMap();
	
	/**
	 * Maps a voice message's extra value (the key0 column) to a Boolean read flag; a missing entry
	 * counts as unread.
	 */
	public HashMap voiceReadStates = new HashMap();
	
	/**
	 * Set when loadMessages opened the detail DAO, so that the DAO is closed only in that case.
	 */
	private boolean transactionOpened = false;
	
	/**
	 * Passed to the transfer service when loadMessages resumes pending image downloads.
	 */
	TransferListener downloadCallback;
	TransferListener uploadCallback;
	
	
	/**
	 * The adapter hands itself to both handlers at creation.
	 */
	Handler handler = new RefreshHandler(this);
	/**
	 * getView posts message 0 here after writing a new msgStatus, so the change is shown on a
	 * later pass rather than inside the current getView call.
	 */
	Handler refreshHandler = new DetailRefreshHandler(this);
	
	Context context;
	/**
	 * Used both as the id for the fallback avatar bitmap and as the id given to the avatar click
	 * listener on peer rows.
	 */
	int defaultAvatar;
	Cursor cursor;
	String peerId;
	String peerName;
	PlaybackListener listener = new VoicePlaybackListener(this);

	
	
    /**
     * The cursor is read and closed within this constructor through loadMessages, so the caller
     * must not use c afterwards.
     */
    public MessageAdapter(Context context, Cursor c, String peerId, int defaultAvatar, String peerName, TransferListener downloadCallback, TransferListener uploadCallback) {
    	this.downloadCallback = downloadCallback;
    	this.uploadCallback = uploadCallback;
    	this.context = context;
    	this.peerId = peerId;
    	this.peerName = peerName;
    	this.defaultAvatar = defaultAvatar;
    	cursor = c;
    	uploadProgress = new HashMap();
    	downloadProgress = new HashMap();
    	// Runs last, after every field it reads (context, cursor, peerId, callbacks) has been
    	// assigned.
    	loadMessages();
	}

	// 在下载目录中找一个尚未存在的副本文件路径
	static String getCopyFilePath(String fileName, String type) {
		// All candidate copy paths sit directly in this directory, joined with "/".
		String downloadDir = FileUtils.getDownloadPath();
		Logger.info("downpath:" + downloadDir + " filename:" + fileName + " type:" + type);
		// The number of entries already in the directory caps how many suffix indexes are tried,
		// so an empty directory gives null at once.
		File[] files = new File(downloadDir).listFiles();
		int i = 0;
		String path;
		// Tries fileName + the copy suffix + i + "." + type for i from 0 and returns the first
		// path that does not exist. For example, with three entries in the directory and only the
		// index-0 copy present, index 0 exists, index 1 does not, and the index-1 path is
		// returned. If every index below the entry count exists, the loop ends with path null.
		while (true) {
			if (i >= files.length) {
				path = null;
				break;
			}
			path = downloadDir + "/" + fileName + "_副本" + i + "." + type;
			Logger.info("nFiepath:" + path);
			if (!new File(path).exists()) {
				break;
			}
			i++;
		}
		Logger.info("path:" + path);
		return path;
	}
 
    
	/**
	 * Clears and rebuilds messages from the cursor, resumes or settles unfinished transfers found
	 * in the rows, sorts the entries, closes the cursor and notifies the list.
	 */
	private void loadMessages(){
	
		messages = new ArrayList();
		// A null or empty cursor skips all reading and leaves messages empty, but the cursor is
		// still closed and the list is still notified below.
		if(cursor!=null&&cursor.getCount()>0){
			cursor.moveToFirst();
		int count = cursor.getCount();
		MessageDetailDao detailDao = new MessageDetailDao(context);
		// The DAO is opened only while no file is being sent, and the write further down tests the
		// same condition, so the DAO is written to only while it is open.
		if(MyApp.instance.sendingFiles.size()==0){
			detailDao.open();
			transactionOpened = true;
		}
		for (int i = 0; i < count; i++) {
			MessageEntry message = new MessageEntry();
			message.setNumber(cursor.getString(cursor
					.getColumnIndex("address")));
			message.setStatus(cursor.getInt(cursor
					.getColumnIndex("status")));
			
			message.setContent(cursor.getString(cursor
					.getColumnIndex("body")));
			message.setDate(cursor.getLong(cursor
					.getColumnIndex("date")));					
			// If reading the remark column throws, for example when the cursor has no such column,
			// the remark falls back to an empty string instead of stopping the load.
			try{
			message.setRemark(cursor.getString(cursor
					.getColumnIndex("remark")));
			}catch(Exception e){
				message.setRemark("");
				Logger.debug("扩展信息失败");
			}
			// Only statuses above 2000 (cards and the media kinds) read msg_status and key0; text
			// messages keep MessageEntry's default msgStatus and extra.
			if (message.getStatus()>2000) {
				message.setMsgStatus(cursor.getInt(cursor
							.getColumnIndex("msg_status")));
				message.setExtra(cursor.getString(cursor
						.getColumnIndex("key0")));
				
			}
			
			// The first entry always gets a time header. Each later entry gets one only when more
			// than 60,000 ms separate it from the previous cursor row. For example, dates of
			// 100000, 130000 and 200000 give true, false, true: a 30,000 ms gap shows no header
			// and a 70,000 ms gap does.
			int size = messages.size();
			if (size == 0) {
				messages.add(message);

				showTimeFlags.add(true);
			} else if (size > 0) {
				MessageEntry lastMsg = (MessageEntry) messages
						.get(size-1);
				if (Math.abs(message.getDate() - lastMsg.getDate()) > 1000 * 60) {

					showTimeFlags.add(true);
					
				} else {
					showTimeFlags.add(false);
				}
				messages.add(message);
			}
			
			// The cursor moves on before the transfer checks, which use the entry already built
			// rather than the cursor.
			cursor.moveToNext(); // 再一次移动游标
			
			// An image row left at msgStatus 4 restarts its download, keyed by the message
			// content, each time the adapter is loaded.
			if(message.getMsgStatus()==4&&message.getStatus()==3000){
				MyApp.instance.transferService.downloadFile(message.getContent(),downloadCallback);
			}else if(message.getMsgStatus()==1&&message.getStatus()==4000&&MyApp.instance.sendingFiles.size()==0){
				
				detailDao.updateMsgStatusByDateAndAddress(-1, peerId, message.getDate());
				
			}
		}
		if(transactionOpened)
		detailDao.close();

		// 排序
		Collections.sort(messages, new MessageTimeComparator(this, (byte) 0));
		}
		// The cursor is closed whether or not it held any rows.
		if(cursor!=null)
		cursor.close();
		notifyDataSetChanged();
    }
	
	/**
	 * Avatar clicks open a card through OpenCardClickListener; callers pass the current contact's
	 * index for their own rows and defaultAvatar for peer rows.
	 */
	private void setItemClickListener(int defaultAvatar,View iconView) {
		iconView.setOnClickListener(new OpenCardClickListener(this,defaultAvatar));
	}

	// 无网络或SD卡不可用时提示并返回true
	static boolean isTransferUnavailable(MessageAdapter adapter) {
		// Checks the network first and the SD card second, shows at most one toast, and returns
		// false only when networkMode is exactly 2 and the card is available.
		boolean unavailable = true;
		if (MyApp.instance.networkMode != 2) {
			ToastUtil.showShortToast(adapter.context, adapter.context.getString(R.string.no_net_contect));
		} else if (!SmsUtils.isSdCardAvailable()) {
			ToastUtil.showShortToast(adapter.context, adapter.context.getString(R.string.sdcard_does_not_exist_or_is_unavailable));
		} else {
			unavailable = false;
		}
		return unavailable;
	}


	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(final int position) {
		return messages.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		// The id is just the list position, so it does not follow a message when the list is
		// reloaded or re-sorted.
		return position;
	}



	/**
	 * Every call inflates a new row instead of reusing convertView, so no state carries over from
	 * one row to another. The layout and bindings come from the entry's status code and, for media
	 * kinds, its msgStatus.
	 */
	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		MessageEntry message = (MessageEntry) messages.get(position);

			// The header text is the day label plus " " plus HH:mm. The label for today is
			// blanked, so a message sent today at 09:05 shows " 09:05".
			String time = timeFormat.format(new Date(message.getDate()));
			String dateShow = StringUtils.formatDay(message.getDate());
			if(dateShow.equals("今天"))dateShow = "";
			// The current contact's index identifies the user's own avatar bitmap and is the id
			// passed to the card listener on outgoing media rows.
			int myid = ContactRegistry.getInstance().getCurrentContact().getIndex();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout itemView = null;
		
		// Statuses below 3000 are text (below 2000) and card (2001–2999) messages; an even status
		// selects the outgoing "to" layouts and an odd one the incoming "from" layouts.
		if(message.getStatus()<3000){


		
		if(message.getStatus()%2==0){
			// The peer avatar is looked up from the contact id found for the message number. If no
			// bitmap is found, the defaultAvatar bitmap is used, and if that is also missing the
			// layout's own image stays. The same pattern repeats in every branch below.
			if (message.getStatus()>2000) {//发送名片模式
				itemView = (RelativeLayout) inflater.inflate(R.layout.messagedetailitem_personalinfor_to, null);
				AvatarViewHolder holderIcon = new AvatarViewHolder(itemView);
				holderIcon.setPhotoResource(R.drawable.contact_photo);
				
				
				String contactId = ContactUtils.getContactId(context, message.getNumber());
				Bitmap b = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (b != null)
				{
					holderIcon.setBitmap(b);
				}else{
					Bitmap b0 = MyApp.instance.iconLoader.getBitmap( defaultAvatar);
					if (b0 != null)
					{
						holderIcon.setBitmap(b0);
					}
				}
			}else {//发送文字模式
		
			itemView = (RelativeLayout) inflater.inflate(R.layout.messagedetailitemto, null);
			AvatarViewHolder holderIcon = new AvatarViewHolder(itemView);
			holderIcon.setPhotoResource(R.drawable.contact_photo);
			
			
			String contactId = ContactUtils.getContactId(context, message.getNumber());
			
			Bitmap b = MyApp.instance.iconLoader.getBitmap( context,contactId);
			if (b != null)
			{
				holderIcon.setBitmap(b);
			}else{
				Bitmap b0 = MyApp.instance.iconLoader.getBitmap(  defaultAvatar);
				if (b0 != null)
				{
					holderIcon.setBitmap(b0);
				}
			}
			}
		}
		else{
			if (message.getStatus()>2000) {//接收名片模式
				
				itemView = (RelativeLayout) inflater.inflate(R.layout.messagedetailitem_personalinfor_from, null);
				AvatarViewHolder holderIcon = new AvatarViewHolder(itemView);
				holderIcon.setName(peerName);
				String contactId = ContactUtils.getContactId(context, message.getNumber());
				Bitmap b = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (b != null)
				{
					holderIcon.setBitmap(b);
				}else{
					Bitmap b0 = MyApp.instance.iconLoader.getBitmap(  defaultAvatar);
					if (b0 != null)
					{
						holderIcon.setBitmap(b0);
					}
				}
			} else{//接收文字模式
				itemView = (RelativeLayout) inflater.inflate(R.layout.messagedetailitemfrom, null);
				AvatarViewHolder holderIcon = new AvatarViewHolder(itemView);
				// This one fixed peer name gets a built-in photo, with no name label and no
				// contact lookup.
				if("UM小秘书".equals(peerName)){
					holderIcon.setPhotoResource(R.drawable.umservice_photo);
				}else{
					holderIcon.setName(peerName);

					
					String contactId = ContactUtils.getContactId(context, message.getNumber());
					Bitmap b = MyApp.instance.iconLoader.getBitmap( context,contactId);
					if (b != null)
					{
						holderIcon.setBitmap(b);
					}else{
						Bitmap b0 = MyApp.instance.iconLoader.getBitmap(  defaultAvatar);
						if (b0 != null)
						{
							holderIcon.setBitmap(b0);
						}
					}
				}
				// Only incoming text rows get this avatar click handler.
				holderIcon.iconView.setOnClickListener(new PhotoClickListener2(this));
			}
		}
		
		TextView contentView,timeView;
		TextView promptView;
		ImageView statusIcon;
		LinearLayout resendPanel;
		Button resendButton,resendSmsButton;
		FrameLayout line;
		// Binds child views by the same parity. Only outgoing rows have the prompt, resend panel
		// and resend buttons; incoming rows set them to null. So the status cases below that touch
		// them (4, 8, 2004, 2008) rely on those statuses being even.
		if(message.getStatus()%2==0){
			contentView = (TextView) itemView.findViewById(R.id.content_messageDetail_to);
			timeView = (TextView) itemView.findViewById(R.id.chat_time);
			promptView = (TextView) itemView.findViewById(R.id.prompt_messageDetail_to);
			statusIcon = (ImageView) itemView.findViewById(R.id.status_messageDetail_to);
			resendPanel = (LinearLayout) itemView.findViewById(R.id.resendLL_messageDetail_to);
			resendButton = (Button) itemView.findViewById(R.id.resend_messageDetail_to);
			resendSmsButton = (Button)itemView.findViewById(R.id.resendSMS_messageDetail_to);
			line = (FrameLayout) itemView.findViewById(R.id.line);
			
			// On outgoing rows the user's own name is set, and the bitmap for the current
			// contact's index replaces the earlier contact-based avatar only when that bitmap
			// exists.
			AvatarViewHolder holderIcon = new AvatarViewHolder(itemView);
			holderIcon.setName(MyApp.instance.name);
			int id = ContactRegistry.getInstance().getCurrentContact().getIndex();
			Bitmap b = MyApp.instance.iconLoader.getBitmap( id);
			if (b != null)
			{
				holderIcon.setBitmap(b);
			}
			
			holderIcon.iconView.setOnClickListener(new OthersClickListener(this));
		
			// For a card, the shown name is the content up to the first ':', so "abc:123" shows
			// "abc". The number and sex come from PersonalInfoUtil's parse of the same content.
			if(message.getStatus()>2000){
				TextView name,sex,id_umid;
				FrameLayout layout1;
				
				name = (TextView) itemView.findViewById(R.id.name);
				sex = (TextView) itemView.findViewById(R.id.sex);
				id_umid = (TextView) itemView.findViewById(R.id.umid);

				layout1 = (FrameLayout) itemView.findViewById(R.id.icon_layout1);
				AvatarViewHolder holderIcon1 = new AvatarViewHolder(layout1);
				ContactInfo info = PersonalInfoUtil.parsePersonalInfo(message.getContent());
				if(message.getContent()!=null&&message.getContent().length()>0){
				name.setText(message.getContent().split(":")[0]);
				holderIcon1.setName(message.getContent().split(":")[0]);
				}
				id_umid.setText(info.getMobile());
				// A sex value of "1" selects the girl background and any other value the boy one;
				// any exception in the comparison also falls back to the boy background.
				try{
					if(info.getSex().equals("1")){
						sex.setBackgroundResource(R.drawable.bg_personnalinfor_top_photo_girl);
					}else{
						sex.setBackgroundResource(R.drawable.bg_personnalinfor_top_photo_boy);
					}
				}catch(Exception e){
					sex.setBackgroundResource(R.drawable.bg_personnalinfor_top_photo_boy);
				}
				itemView.setOnClickListener(new CardLookClickListener(this, message));				
				itemView.setOnLongClickListener(new BlankLongClickListener(this));
			}
		}else{
			contentView = (TextView) itemView.findViewById(R.id.content_messageDetail_from);
			timeView = (TextView) itemView.findViewById(R.id.chat_time);
			statusIcon = (ImageView) itemView.findViewById(R.id.status_messageDetail_from);
			line =  (FrameLayout) itemView.findViewById(R.id.line);
			
			if(message.getStatus()>2000){
				TextView name,sex,id_umid,status;
				FrameLayout layout1;
				
				name = (TextView) itemView.findViewById(R.id.name);
				sex = (TextView) itemView.findViewById(R.id.sex);
				id_umid = (TextView) itemView.findViewById(R.id.umid);
				status = (TextView) itemView.findViewById(R.id.status);
				layout1 = (FrameLayout) itemView.findViewById(R.id.icon_layout1);
				AvatarViewHolder holderIcon = new AvatarViewHolder(itemView);
				setItemClickListener(defaultAvatar,holderIcon.iconView);

				AvatarViewHolder holderIcon1 = new AvatarViewHolder(layout1);
				ContactInfo info = PersonalInfoUtil.parsePersonalInfo(message.getContent());
				if(message.getContent()!=null&&message.getContent().length()>0){
				name.setText(message.getContent().split(":")[0]);
				holderIcon1.setName(message.getContent().split(":")[0]);
				}
				id_umid.setText(info.getMobile());
				// Same rule as on outgoing cards: "1" selects the girl background and anything
				// else the boy one.
				if(info.getSex().equals("1")){
					sex.setBackgroundResource(R.drawable.bg_personnalinfor_top_photo_girl);
				}else{
					sex.setBackgroundResource(R.drawable.bg_personnalinfor_top_photo_boy);
				}
				// Incoming card rows show an unsaved label for msgStatus 0 and a saved label for
				// any other value.
				if(message.getMsgStatus()==0){
					status.setText("未保存");
				}else{
					status.setText("已保存");
				}
				itemView.setOnClickListener(new CardDetailClickListener(this, message));	
				itemView.setOnLongClickListener(new BlankLongClickListener2(this));
			}
			// Incoming rows have no resend or prompt controls, which is why those views are null
			// here.
			resendSmsButton = null;
			resendButton = null;
			resendPanel = null;
			promptView = null;
		}
		
		// Only text statuses (below 2000) append their content, with expression codes converted by
		// MyApp; card rows show their parsed fields instead.
		if(message.getStatus()<2000 && message!=null && message.getContent()!=null){
			contentView.append(MyApp.instance.convertExpressions(message.getContent()));
		}
		
		if((Boolean)showTimeFlags.get(position)){
			timeView.setText(dateShow+" "+time);
			line.setVisibility(View.VISIBLE);
		}else
			line.setVisibility(View.GONE);
		
		// Maps the status to the tick icon. -1, 0, 64 and 128 show the SMS icon. 1 and 2001 hide
		// it. 2 and 2002 show OK. 6 and 2006 show sending. 8 and 2008 show OK plus the offline
		// prompt. Any status not listed keeps the layout's default icon.
		switch (message.getStatus()) {
		case -1:
			statusIcon.setImageResource(R.drawable.message_sms);
			break;
		case 0:
			statusIcon.setImageResource(R.drawable.message_sms);
			break;
		case 1:
			statusIcon.setVisibility(View.INVISIBLE);
			break;
		case 2:
			statusIcon.setImageResource(R.drawable.message_ok);
			break;
		// A failed send shows the prompt and the resend panel; both buttons receive the panel so
		// they can act on it.
		case 4:
			statusIcon.setImageResource(R.drawable.message_failed);
			promptView.setVisibility(View.VISIBLE);
			promptView.setText(R.string.send_message_failed);
			resendPanel.setVisibility(View.VISIBLE);
			resendButton.setOnClickListener(new ResendCardClickListener(this, message, resendPanel));
			resendSmsButton.setOnClickListener(new ResendSmsClickListener(this, message, resendPanel));
			break;
		case 6:
			statusIcon.setImageResource(R.drawable.message_sending);
			break;
		case 8:
			statusIcon.setImageResource(R.drawable.message_ok);
			promptView.setVisibility(View.VISIBLE);
			promptView.setText(R.string.offline_message);
			break;
		case 64:
			statusIcon.setImageResource(R.drawable.message_sms);
			break;
		case 128:
			statusIcon.setImageResource(R.drawable.message_sms);
			break;

		case 2001:
			statusIcon.setVisibility(View.INVISIBLE);
			break;
		case 2002:
			statusIcon.setImageResource(R.drawable.message_ok);
			break;
		
		case 2004:
			statusIcon.setImageResource(R.drawable.message_failed);
			promptView.setVisibility(View.VISIBLE);
			promptView.setText(R.string.send_message_failed);
			resendPanel.setVisibility(View.VISIBLE);
			resendButton.setOnClickListener(new ResendCardClickListener(this, message, resendPanel));
			resendSmsButton.setOnClickListener(new ResendSmsClickListener(this, message, resendPanel));
			break;
		case 2006:
			statusIcon.setImageResource(R.drawable.message_sending);
			break;
		case 2008:
			statusIcon.setImageResource(R.drawable.message_ok);
			promptView.setVisibility(View.VISIBLE);
			promptView.setText(R.string.offline_message);
			break;
		}
		
		// The remark only reaches the verbose log for these rows.
		String remark = message.getRemark();
		if(remark!=null)
		{
			Logger.verbose("->"+remark);
		}else
		{
			Logger.verbose("->no remark");
		}
		
}
		// From here on only statuses 3000 to 6000 are handled. These rows use the time flag, the
		// user's name and a contact id for the avatar, and each matching case replaces itemView.
		boolean isFirst;
		isFirst = (Boolean)showTimeFlags.get(position);
		String name = MyApp.instance.name;
		String contactId = ContactUtils.getContactId(context, message.getNumber());
		// Image messages. -1, 1 and 2 are outgoing stages: failed, uploading and sent. 3, 4, 6 and
		// 8 are incoming stages: awaiting acceptance, receiving, received and cancelled. These
		// read the adapter's own progress and status maps.
		if(message.getStatus()==3000){
			Logger.debug("image status:"+message.getMsgStatus());
			switch(message.getMsgStatus()){
			// The thumbnail comes from the path in content. The size text is element 1 of
			// FileUtils.parseFileInfo(remark) when a remark exists, otherwise the byte length of
			// the thumbnail. When a thumbnail is found the size line is replaced by the failure
			// text.
			case -1: {
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_image_to, null);
				ImageMessageHolder holder4 = new ImageMessageHolder(this, itemView);
				Bitmap p = FileUtils.getThumbnail(message.getContent());
				holder4.viewHelper.setName(name);
				setItemClickListener(myid, holder4.viewHelper.iconView);

				Bitmap b0 = MyApp.instance.iconLoader.getBitmap(myid);
				if (b0 != null)
				{
					holder4.viewHelper.setBitmap(b0);
				}

				holder4.setSize(0L);
			
					String remark = message.getRemark();
					if(StringUtils.isNotEmpty(remark)){
						holder4.sizeView.setText((CharSequence) FileUtils.parseFileInfo(remark).get(1));
					}else{
						holder4.setSize(BitmapUtils.toBytes(p).length);
					}
					holder4.setPanelVisible(false);
					if(p!=null){
						holder4.setBitmap(p);
						holder4.sizeView.setText("发送失败");			
					}
					else{
						holder4.contentView.setBackgroundResource(R.drawable.file_normal);
						holder4.setSize(0L);
					}
					// Tapping the image of a failed send goes to ViewIconClickListener with this
					// message.
					holder4.contentView.setOnClickListener(new ViewIconClickListener(this, message));	
				
				holder4.setChatTime( dateShow+" "+time);
				holder4.setTimeAndLineVisible( isFirst);		
				break;
			}
			case 1: {
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_image_to, null);
				ImageMessageHolder holder3 = new ImageMessageHolder(this, itemView);
				holder3.contentView.setBackgroundResource(R.drawable.file_normal);
				Logger.debug("定义时间");
				holder3.setChatTime( dateShow+" "+time);
				holder3.setTimeAndLineVisible( isFirst);
			
					try {

						// Progress is the string in uploadProgress for this content, shown with
						// "%", or "0.0%" before the first update arrives.
						String value = (String) uploadProgress
								.get(message.getContent());
						Logger.info("adapter level:" + value);
						holder3.setPanelVisible(true);
						if (value != null) {
							holder3.setLevelText(value + "%");
						} else {
							holder3.setLevelText("0.0%");
						}

					} catch (Exception e) {
						Logger.debug("上传状态未更新");
					}
					
					// A result of 1 writes msgStatus 2 and a result of -1 writes msgStatus -1,
					// both to the database and to the entry, and then asks refreshHandler to
					// redraw. An absent key throws on unboxing and the row stays in the uploading
					// state. The write therefore happens when the row is next drawn, not when the
					// upload ends.
					try {
						int uploadStatus1 = (Integer)uploadStatus.get(message.getContent());
						if(uploadStatus1==1){
							MessageDetailDao dao = new MessageDetailDao(context);
							dao.open();
							dao.updateMsgStatusByDateAndAddress(2, peerId, message.getDate());
							dao.close();
							holder3.setPanelVisible(false);
							message.setMsgStatus(2);
							refreshHandler.obtainMessage(0).sendToTarget();
						}else if(uploadStatus1==-1){
							MessageDetailDao dao = new MessageDetailDao(context);
							dao.open();
							dao.updateMsgStatusByDateAndAddress(-1, peerId, message.getDate());
							dao.close();
							holder3.setPanelVisible(false);
							message.setMsgStatus(-1);
							refreshHandler.obtainMessage(0).sendToTarget();
						}
					} catch (Exception e) {
						Logger.debug("上传结果未更新");
					}
				
				holder3.viewHelper.setName(name);
				setItemClickListener(myid, holder3.viewHelper.iconView);

				
				Bitmap b = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (b != null)
				{
					holder3.viewHelper.setBitmap(b);
				}else{
					Bitmap b0 = MyApp.instance.iconLoader.getBitmap(  myid);
					if (b0 != null)
					{
						holder3.viewHelper.setBitmap(b0);
					}
				}

				// Without a thumbnail the file_normal background set above stays visible.
				Bitmap p1 = FileUtils.getThumbnail(message.getContent());
				Logger.debug("检查缩略图");
				if(p1!=null){
					Logger.debug("缩略图找到");
					holder3.setBitmap(p1);
				}
				
				
					
						holder3.setSize(0L);
							String remark = message.getRemark();
							if(StringUtils.isNotEmpty(remark)){
								holder3.sizeView.setText((CharSequence) FileUtils.parseFileInfo(remark).get(1));
								Logger.debug( "得到文件信息："+message.getRemark());
							}else{
								holder3.setSize(BitmapUtils.toBytes(p1).length);
							}
				
				break;
			}
			// A sent image opens the local file through OpenLocalImageClickListener, which is
			// given the row position as well.
			case 2: {
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_image_to, null);
				ImageMessageHolder holder1 = new ImageMessageHolder(this, itemView);
				holder1.setPanelVisible(false);
				holder1.contentView.setBackgroundResource(R.drawable.file_normal);
				Bitmap p0 = FileUtils.getThumbnail(message.getContent());
				Logger.debug("检查缩略图");
				if(p0!=null){
					Logger.debug("缩略图找到");
					holder1.setBitmap(p0);
				}
				holder1.setSize(0L);
					String remark = message.getRemark();
					if(StringUtils.isNotEmpty(remark)){
						holder1.sizeView.setText((CharSequence) FileUtils.parseFileInfo(remark).get(1));
						Logger.debug( "得到文件信息："+message.getRemark());
					}else{
						holder1.setSize(BitmapUtils.toBytes(p0).length);
					}
				
					holder1.contentView.setOnClickListener(new OpenLocalImageClickListener(this, position,message));
				holder1.viewHelper.setName(name);
				setItemClickListener(myid, holder1.viewHelper.iconView);

				
				Bitmap b1 = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (b1 != null)
				{
					holder1.viewHelper.setBitmap(b1);
				}else{
					Bitmap b2 = MyApp.instance.iconLoader.getBitmap(  myid);
					if (b2 != null)
					{
						holder1.viewHelper.setBitmap(b2);
					}
				}
				Logger.debug("定义时间");
				holder1.setChatTime(dateShow+" "+time);
				holder1.setTimeAndLineVisible(isFirst);
				break;
			}
			// An incoming image waiting for a decision shows the accept and decline buttons.
			// Accept goes to ResendMessageClickListener, and decline goes to
			// CancelSendClickListener, which also receives the holder.
			case 3: {
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_image_from, null);
				RequestHolder holder = new RequestHolder(this, itemView);
				holder.setChatTime(dateShow+" "+time);
				holder.setTimeAndLineVisible(isFirst);
				holder.setDelayText("");
				holder.contentView.setBackgroundResource(R.drawable.file_normal);
				holder.setButtonsVisible(true);
				holder.setPanelVisible(false);
				holder.setSizeText( "0B");
					String remark = message.getRemark();
					if(StringUtils.isNotEmpty(remark)){
						holder.setSizeText((String) FileUtils.parseFileInfo(remark).get(1));
						Logger.debug( "得到文件信息："+message.getRemark());
					}else{
						holder.setSizeText("0B");
					}
				holder.okButton.setOnClickListener(new ResendMessageClickListener(this, message));
				holder.cancelButton.setOnClickListener(new CancelSendClickListener(this, message,holder));
				holder.viewHelper.setName(peerName);
				setItemClickListener(defaultAvatar, holder.viewHelper.iconView);

				Bitmap b11 = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (b11 != null)
				{
					holder.viewHelper.setBitmap(b11);
				}else{
					Bitmap b22 = MyApp.instance.iconLoader.getBitmap( defaultAvatar);
					if (b22 != null)
					{
						holder.viewHelper.setBitmap(b22);
					}
				}
				break;
			}
			// During a download, a missing progress value shows the connecting text with the panel
			// hidden; otherwise the receiving text and the percentage are shown.
			case 4: {
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_image_from, null);
				RequestHolder holder2 = new RequestHolder(this, itemView);
				holder2.setChatTime( dateShow+" "+time);
				holder2.setTimeAndLineVisible( isFirst);
				holder2.setSizeText( "0B");
				holder2.setDelayText("");
				holder2.contentView.setBackgroundResource(R.drawable.file_normal);
				holder2.setButtonsVisible(false);
				holder2.viewHelper.setName(peerName);
				setItemClickListener(defaultAvatar,holder2.viewHelper.iconView);
				
				
				Bitmap b2 = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (b2 != null)
				{
					holder2.viewHelper.setBitmap(b2);
				}else{
					Bitmap b3 = MyApp.instance.iconLoader.getBitmap( defaultAvatar);
					if (b3 != null)
					{
						holder2.viewHelper.setBitmap(b3);
					}
				}
				
				String remark2 = message.getRemark();
				if(StringUtils.isNotEmpty(remark2)){
					holder2.setSizeText( (String) FileUtils.parseFileInfo(remark2).get(1));
					Logger.debug( "得到文件信息："+message.getRemark());
				}else{
					holder2.setSizeText( "0B");
				}
				try {
				String value = (String) downloadProgress
						.get(message.getContent());
					if (value == null)
					{
						holder2.setDelayText("正在连接...");
						holder2.setPanelVisible(false);
					}
					else {
						holder2.setDelayText("正在接收...");
						holder2.setLevelText(value + "%");
						holder2.setPanelVisible(true);
					}
				} catch (Exception e) { 
					e.printStackTrace();
				}
			// Only a result of 1 is handled here; it writes msgStatus 6 and triggers a redraw. Any
			// other value leaves the row receiving.
			try {
				int downloadStatus1 = (Integer)downloadStatus.get(message.getContent());
				if(downloadStatus1==1){
					holder2.setSizeText( "0B");
					holder2.setDelayText("接收完成");
					holder2.setButtonsVisible(false);
					holder2.setPanelVisible(false);
					MessageDetailDao dao = new MessageDetailDao(context);
					dao.open();
					dao.updateMsgStatusByDateAndAddress(6, peerId, message.getDate());
					dao.close();
					message.setMsgStatus(6);
					refreshHandler.obtainMessage(0).sendToTarget();
					
					
				}
			} catch (Exception e) {
				Logger.debug("接收状态未更新");
			}
				
				break;
			}
			case 5:
				break;
			// A received image hides the delay line and opens through OpenImageClickListener.
			// Without a remark, the size is the thumbnail's byte length formatted by
			// StringUtils.formatFlow.
			case 6: {
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_image_from, null);
				RequestHolder holder6 = new RequestHolder(this, itemView);
				holder6.setButtonsVisible(false);
				holder6.setPanelVisible(false);
				holder6.setChatTime( dateShow+" "+time);
				holder6.setTimeAndLineVisible( isFirst);
				holder6.delayView.setVisibility(View.GONE);
				
				holder6.contentView.setBackgroundResource(R.drawable.file_normal);
				holder6.setSizeText( "0B");
				Bitmap p2 = FileUtils.getThumbnail(message.getContent());
				Logger.debug("检查缩略图");
				if(p2!=null){
					Logger.debug("缩略图找到");
					holder6.setBitmap(p2);
				}
				
					holder6.contentView.setOnClickListener(new OpenImageClickListener(this, position,message));
					String remark6 = message.getRemark();
					if(StringUtils.isNotEmpty(remark6)){
						holder6.setSizeText( (String) FileUtils.parseFileInfo(remark6).get(1));
						Logger.debug( "得到文件信息："+message.getRemark());
					}else{
						holder6.setSizeText( StringUtils.formatFlow(BitmapUtils.toBytes(p2).length));
					}
					holder6.viewHelper.setName(peerName);
					setItemClickListener(defaultAvatar, holder6.viewHelper.iconView);

					Bitmap b32 = MyApp.instance.iconLoader.getBitmap( context,contactId);
					if (b32 != null)
					{
						holder6.viewHelper.setBitmap(b32);
					}else{
						Bitmap b33 = MyApp.instance.iconLoader.getBitmap( defaultAvatar);
						if (b33 != null)
						{
							holder6.viewHelper.setBitmap(b33);
						}
					}
				break;
			}
			case 7:
				break;
			// A cancelled receive shows the cancelled text and no buttons or progress.
			case 8: {
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_image_from, null);
				RequestHolder holder3 = new RequestHolder(this, itemView);
				holder3.setChatTime( dateShow+" "+time);
				holder3.setTimeAndLineVisible( isFirst);
				holder3.setSizeText("0B");
				holder3.setDelayText("已取消接收");
				holder3.contentView.setBackgroundResource(R.drawable.file_normal);
				holder3.setButtonsVisible(false);
				holder3.setPanelVisible(false);
					String remark2_2 = message.getRemark();
					if(StringUtils.isNotEmpty(remark2_2)){
						holder3.setSizeText((String) FileUtils.parseFileInfo(remark2_2).get(1));
						Logger.debug( "得到文件信息："+message.getRemark());
					}else{
						holder3.setSizeText( "0B");
					}
				holder3.viewHelper.setName(peerName);
				setItemClickListener(defaultAvatar, holder3.viewHelper.iconView);

				Bitmap b44 = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (b44 != null)
				{
					holder3.viewHelper.setBitmap(b44);
				}else{
					Bitmap b55 = MyApp.instance.iconLoader.getBitmap( defaultAvatar);
					if (b55 != null)
					{
						holder3.viewHelper.setBitmap(b55);
					}
				}
				break;
			}
			}
			
		}
		
		// File messages. Their name, size and date-or-hint come from the remark fields split
		// below, and progress and results come from MyApp's shared maps rather than this
		// adapter's.
		if(message.getStatus()==4000){
			int myid1 = ContactRegistry.getInstance().getCurrentContact().getIndex();
			Logger.debug("file status:"+message.getMsgStatus());
			// The remark is split on ':' into defaults of {name, size, hint, ""}. Missing parts
			// keep the defaults, for example "a.txt:12KB" leaves the hint empty. The array has
			// four slots, so parts beyond the fourth are ignored.
			String[] remarks = {"","0B", "", ""};
			if(message.getRemark()!=null){
			String[] tempStrings = message.getRemark().split(":");
			for(int i=0;i<tempStrings.length&&i<remarks.length;i++){
				remarks[i] = tempStrings[i];
			}
			}
			
			// -1, 1 and 2 are outgoing: failed, uploading and sent. 3, 4, 5, 6 and 8 are incoming:
			// waiting, receiving, failed, received and cancelled.
			switch(message.getMsgStatus()){
			case -1: {
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_upfile_to, null);
				FileMessageHolder holder = new FileMessageHolder(this, itemView);
				holder.setChatTime(dateShow+" "+time);
				holder.setTimeAndLineVisible(isFirst);
				holder.setFileName(remarks[0]);
				holder.setFileSize(remarks[1]);
				holder.setFileIcon(remarks[0]);
				holder.setLevelText("发送失败");
				// An underlined retry line is appended under the failure text, and tapping that
				// text view resends through ResendFileClickListener.
				holder.levelView.append(Html.fromHtml("<br/><u>点击重发</u>"));
				holder.levelView.setOnClickListener(new ResendFileClickListener(this, message));
				holder.viewHelper.setName(name);
				setItemClickListener(myid1, holder.viewHelper.iconView);

				
				Bitmap resend2 = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (resend2 != null)
				{
					holder.viewHelper.setBitmap(resend2);
				} else{
					Bitmap resend2_2 = MyApp.instance.iconLoader.getBitmap( myid1);
					if (resend2_2 != null)
					{
						holder.viewHelper.setBitmap(resend2_2);
					}
				}
				break;
			}
			case 1: {
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_upfile_to, null);
				FileMessageHolder holder = new FileMessageHolder(this, itemView);
				holder.setChatTime(dateShow+" "+time);
				holder.setTimeAndLineVisible(isFirst);
				holder.setFileName(remarks[0]);
				holder.setFileSize(remarks[1]);
				holder.setFileIcon(remarks[0]);

				holder.viewHelper.setName(name);
				setItemClickListener(myid1, holder.viewHelper.iconView);

				
				Bitmap resend3 = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (resend3 != null)
				{
					holder.viewHelper.setBitmap(resend3);
				} else{
					Bitmap resend3_3 = MyApp.instance.iconLoader.getBitmap( myid1);
					if (resend3_3 != null)
					{
						holder.viewHelper.setBitmap(resend3_3);
					}
				}
				
				
				// Reads MyApp.instance.uploadProgress and shows "0.0%" when no value is present
				// yet; any exception is ignored.
				try{
					String value = (String)MyApp.instance.uploadProgress.get(message.getContent());
					holder.setPanelVisible(true);
					if (value!=null){
					holder.setLevelText(value+"%");
					}
					else{
						holder.setLevelText("0.0%");
					}
				
				}catch(Exception e){
				}
				
				// Follows the same result rule as image uploads (1 becomes 2, -1 becomes -1, then
				// a redraw), but reads MyApp.instance.uploadStatus, and an absent key is silently
				// skipped.
				try {
					int uploadStatus1 = (Integer)MyApp.instance.uploadStatus.get(message.getContent());
					if(uploadStatus1==1){
						MessageDetailDao dao = new MessageDetailDao(context);
						dao.open();
						dao.updateMsgStatusByDateAndAddress(2, peerId, message.getDate());
						dao.close();
						holder.setPanelVisible(false);
						message.setMsgStatus(2);
						refreshHandler.obtainMessage(0).sendToTarget();
					}else if(uploadStatus1==-1){
						MessageDetailDao dao = new MessageDetailDao(context);
						dao.open();
						dao.updateMsgStatusByDateAndAddress(-1, peerId, message.getDate());
						dao.close();
						holder.setPanelVisible(false);
						message.setMsgStatus(-1);
						refreshHandler.obtainMessage(0).sendToTarget();
					}
				} catch (Exception e) {
				}
				break;
			}
			case 2: {
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_upfile_to, null);
				FileMessageHolder holder = new FileMessageHolder(this, itemView);
				holder.setChatTime(dateShow+" "+time);
				holder.setTimeAndLineVisible(isFirst);
				holder.setFileName(remarks[0]);
				holder.setFileSize(remarks[1]);
				holder.setFileIcon(remarks[0]);
				holder.setPanelVisible(true);
				holder.setLevelText("发送成功");
				holder.viewHelper.setName(name);
				setItemClickListener(myid1, holder.viewHelper.iconView);

				
				Bitmap receive = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (receive != null)
				{
					holder.viewHelper.setBitmap(receive);
				} else{
					Bitmap receive_receive = MyApp.instance.iconLoader.getBitmap( myid1);
					if (receive_receive != null)
					{
						holder.viewHelper.setBitmap(receive_receive);
					}
				}
				
				break;
			}
			case 3: {
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_downfile_from, null);
				FileActionHolder holder = new FileActionHolder(this, itemView);
				holder.setChatTime(dateShow+" "+time);
				holder.setTimeAndLineVisible(isFirst);
				holder.setButtonsVisible(true);
				holder.setPanelVisible(false);
				// The save path is derived from the file name alone, remarks[0], through
				// FileUtils.getLocalSavePath.
				String localsavepath = FileUtils.getLocalSavePath(remarks[0]);
				String filename  = remarks[0];
				Logger.info(" 等待接收 localsavepath:"+localsavepath);
				// Accept starts the save with that path, name and message, and decline goes to
				// CancelReceiveClickListener with the holder.
				holder.okButton.setOnClickListener(new SaveFileClickListener(this, localsavepath,filename,message));
				holder.cancelButton.setOnClickListener(new CancelReceiveClickListener(this, message,holder));
				
				holder.setPanelVisible(false);
				holder.setFileDate(remarks[2]);
				holder.setFileSize(remarks[1]);
				holder.setFileName(remarks[0]);
				holder.setFileIcon(remarks[0]);
				
				Logger.debug("得到文件信息："+message.getRemark());
				
				holder.viewHelper.setName(peerName);
				setItemClickListener(defaultAvatar, holder.viewHelper.iconView);

				
				
				Bitmap send = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (send != null)
				{
					holder.viewHelper.setBitmap(send);
				} else{
					Bitmap send_send = MyApp.instance.iconLoader.getBitmap( defaultAvatar);
					if (send_send != null)
					{
						holder.viewHelper.setBitmap(send_send);
					}
				}
				break;
			}
			case 4: {
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_downfile_from, null);
				FileActionHolder holder = new FileActionHolder(this, itemView);
				holder.setChatTime(dateShow+" "+time);
				holder.setTimeAndLineVisible(isFirst);
				holder.setButtonsVisible(false);
				holder.setPanelVisible(true);
				holder.viewHelper.setName(peerName);
				setItemClickListener(defaultAvatar, holder.viewHelper.iconView);

				
				Bitmap protect = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (protect != null)
				{
					holder.viewHelper.setBitmap(protect);
				} else{
					Bitmap protect_protect = MyApp.instance.iconLoader.getBitmap( defaultAvatar);
					if (protect_protect != null)
					{
						holder.viewHelper.setBitmap(protect_protect);
					}
				}
				
				holder.setFileSize(remarks[1]);
				holder.setFileName(remarks[0]);
				holder.setFileIcon(remarks[0]);
				Logger.debug("得到文件信息："+message.getRemark());
				// While receiving, the date line shows the connecting or receiving text instead of
				// remarks[2], and the percentage comes from MyApp.instance.downloadProgress.
				try {
					String level = (String)MyApp.instance.downloadProgress.get(message.getContent());
					Logger.debug("getLevel:"+level);
					if (level == null)
					{
						holder.setFileDate("正在连接...");
						holder.setPanelVisible(false);
					}
					else {
						holder.setFileDate("正在接收...");
						holder.setLevelText(level + "%");
						holder.setPanelVisible(true);
					}
				} catch (Exception e) { 
					e.printStackTrace();
				}
				// A result of 1 moves the message to 6 and a result of -1 moves it to 5, in both
				// the database and the entry, and then triggers a redraw; an absent key is logged
				// and ignored.
				try {
					int receiveStatus1 = (Integer)MyApp.instance.downloadStatus.get(message.getContent());
					if(receiveStatus1==1){
						holder.setPanelVisible(true);
						holder.setLevelText("接收完成");
						MessageDetailDao dao = new MessageDetailDao(context);
						dao.open();
						dao.updateMsgStatusByDateAndAddress(6, peerId, message.getDate());
						dao.close();
						message.setMsgStatus(6);
						refreshHandler.obtainMessage(0).sendToTarget();
					}else if(receiveStatus1==-1){
						MessageDetailDao dao = new MessageDetailDao(context);
						dao.open();
						dao.updateMsgStatusByDateAndAddress(5, peerId, message.getDate());
						dao.close();
						message.setMsgStatus(5);
						refreshHandler.obtainMessage(0).sendToTarget();
					}
				} catch (Exception e) {
					Logger.debug("接收状态未更新");
				}
				
				break;
			}
			case 5: {
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_downfile_from, null);
				FileActionHolder holder = new FileActionHolder(this, itemView);
				holder.setChatTime(dateShow+" "+time);
				holder.setTimeAndLineVisible(isFirst);
				holder.setButtonsVisible(false);
				holder.setPanelVisible(true);
				holder.setLevelText("接收失败");
				holder.levelView.append(Html.fromHtml("<br/><u>点击重收</u>"));
				holder.viewHelper.setName(peerName);
				
				// Tapping the failure text retries the receive into the save path derived from the
				// file name.
				final String localpath1 = FileUtils.getLocalSavePath(remarks[0]);
				Logger.info(" 接收失败 localpath:"+localpath1);
				holder.levelView.setOnClickListener(new ResendFileSendClickListener(this, localpath1,message));
				
				setItemClickListener(defaultAvatar, holder.viewHelper.iconView);
				
				Bitmap cancel = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (cancel != null)
				{
					holder.viewHelper.setBitmap(cancel);
				} else{
					Bitmap cancel_cancel = MyApp.instance.iconLoader.getBitmap( defaultAvatar);
					if (cancel_cancel != null)
					{
						holder.viewHelper.setBitmap(cancel_cancel);
					}
				}
				
				holder.setFileSize(remarks[1]);
				holder.setFileName(remarks[0]);
				holder.setFileIcon(remarks[0]);
				Logger.debug("得到文件信息："+message.getRemark());
				break;
			}
			// A received file shows remarks[2] on the date line together with the success text.
			case 6: {
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_downfile_from, null);
				FileActionHolder holder = new FileActionHolder(this, itemView);
				holder.setChatTime(dateShow+" "+time);
				holder.setTimeAndLineVisible(isFirst);
				holder.setButtonsVisible(false);
				holder.setPanelVisible(true);
				holder.setLevelText("接收成功");
				holder.viewHelper.setName(peerName);
				setItemClickListener(defaultAvatar, holder.viewHelper.iconView);
				
				Bitmap mark = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (mark != null)
				{
					holder.viewHelper.setBitmap(mark);
				} else{
					Bitmap mark_mark = MyApp.instance.iconLoader.getBitmap( defaultAvatar);
					if (mark_mark != null)
					{
						holder.viewHelper.setBitmap(mark_mark);
					}
				}
				
				holder.setFileSize(remarks[1]);
				holder.setFileName(remarks[0]);
				holder.setFileIcon(remarks[0]);
				holder.setFileDate(remarks[2]);
				Logger.debug("得到文件信息："+message.getRemark());
				break;
			}
			case 8: {
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_downfile_from, null);
				FileActionHolder holder = new FileActionHolder(this, itemView);
				holder.setChatTime(dateShow+" "+time);
				holder.setTimeAndLineVisible(isFirst);
				holder.setButtonsVisible(false);
				holder.setPanelVisible(false);
				
				holder.viewHelper.setName(peerName);
				
				setItemClickListener(defaultAvatar, holder.viewHelper.iconView);
				
				Bitmap mark2 = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (mark2 != null)
				{
					holder.viewHelper.setBitmap(mark2);
				} else{
					Bitmap mark_mark2 = MyApp.instance.iconLoader.getBitmap( defaultAvatar);
					if (mark_mark2 != null)
					{
						holder.viewHelper.setBitmap(mark_mark2);
					}
				}
				
				holder.setFileSize(remarks[1]);
				holder.setFileName(remarks[0]);
				holder.setFileIcon(remarks[0]);
				Logger.debug("得到文件信息："+message.getRemark());
				holder.setFileDate("已取消接收");
				break;
			}
			}
		}
		
		// Voice messages. The remark is split on ':' into five slots. Incoming rows show slot 4 as
		// the duration, so "a:b:c:d:7" shows "7"; fewer parts keep the defaults.
		if(message.getStatus()==5000){
			VoiceMessageHolder holder;
			String[] remarks = {"","0B", "", "",""};
			if(message.getRemark()!=null){
			String[] tempStrings = message.getRemark().split(":");
			for(int i=0;i<tempStrings.length;i++){
				remarks[i] = tempStrings[i];
			}
			}
			switch(message.getMsgStatus()){
			case 1:
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_voice_to, null);
				holder = new VoiceMessageHolder(this, itemView);
				// Outgoing voice rows read the duration straight from the third ':' field of the
				// remark, so the remark must be non-null and have at least three fields.
				holder.setVoiceTime( message.getRemark().split(":")[2]);
				holder.setChatTime( dateShow+" "+time);
				holder.setTimeAndLineVisible(isFirst);
				holder.viewHelper.setName(name);
				holder.setPanelVisible(false);
				setItemClickListener(myid, holder.viewHelper.iconView);
				
				
				Bitmap sec3 = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (sec3 != null)
				{
					holder.viewHelper.setBitmap(sec3);
				} else{
					Bitmap sec3_3 = MyApp.instance.iconLoader.getBitmap( myid);
					if (sec3_3 != null)
					{
						holder.viewHelper.setBitmap(sec3_3);
					}
				}
				
				// The read flag is looked up by the entry's extra value and passed to
				// setPlaceholder; an unknown key counts as unread.
				boolean isRead = voiceReadStates.get(message.getExtra())!=null ?(Boolean) voiceReadStates.get(message.getExtra()) : false;

				holder.setPlaceholder(isRead);
				itemView.setOnClickListener(new OpenLocalFileClickListener(this, message));
				itemView.setOnLongClickListener(null);
				break;
			// Stages 3 and 4 share one layout and apply the same download-result rule as file
			// rows: 1 becomes 6, -1 becomes 5, and a redraw is posted.
			case 3:
			case 4:
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_voice_from, null);
				holder = new VoiceMessageHolder(this, itemView);
				Logger.info("remark:"+message.getRemark());
				holder.setVoiceTime( remarks[4]);
				holder.setChatTime( dateShow+" "+time);
				holder.setTimeAndLineVisible(isFirst);
				holder.viewHelper.setName(peerName);
				holder.setPanelVisible(false);
				setItemClickListener(defaultAvatar,holder.viewHelper.iconView);
				Bitmap sec2 = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (sec2 != null)
				{
					holder.viewHelper.setBitmap(sec2);
				} else{
					Bitmap sec2_sec2 = MyApp.instance.iconLoader.getBitmap( defaultAvatar);
					if (sec2_sec2 != null)
					{
						holder.viewHelper.setBitmap(sec2_sec2);
					}
				}
				
				try {
					int receiveStatus12_2 = (Integer)MyApp.instance.downloadStatus.get(message.getContent());
					if(receiveStatus12_2==1){
						holder.setPanelVisible(true);
						holder.setLevelText("接收完成");
						MessageDetailDao dao = new MessageDetailDao(context);
						dao.open();
						dao.updateMsgStatusByDateAndAddress(6, peerId, message.getDate());
						dao.close();
						message.setMsgStatus(6);
						refreshHandler.obtainMessage(0).sendToTarget();
					}else if(receiveStatus12_2==-1){
						MessageDetailDao dao = new MessageDetailDao(context);
						dao.open();
						dao.updateMsgStatusByDateAndAddress(5, peerId, message.getDate());
						dao.close();
						message.setMsgStatus(5);
						refreshHandler.obtainMessage(0).sendToTarget();
					}
				} catch (Exception e) {
					Logger.debug("接收状态未更新");
				}
				
				boolean isRead1 = voiceReadStates.get(message.getExtra())!=null ?(Boolean) voiceReadStates.get(message.getExtra()) : false;
				holder.setPlaceholder(isRead1);
				itemView.setOnClickListener(new OpenLocalFileAltClickListener(this, message));
				itemView.setOnLongClickListener(null);
				break;
			// A failed voice receive shows the failure text, and tapping the row retries through
			// ResendReceiveClickListener with the holder.
			case 5:
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_voice_from, null);
				holder = new VoiceMessageHolder(this, itemView);
				Logger.info("remark:"+message.getRemark());
				holder.setVoiceTime( remarks[4]);
				holder.setChatTime( dateShow+" "+time);
				holder.setTimeAndLineVisible(isFirst);
				holder.viewHelper.setName(peerName);
				holder.setPanelVisible(true);
				holder.setLevelText("接收失败");
				setItemClickListener(defaultAvatar, holder.viewHelper.iconView);
				Bitmap sec2_2 = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (sec2_2 != null)
				{
					holder.viewHelper.setBitmap(sec2_2);
				} else{
					Bitmap sec2_2_3 = MyApp.instance.iconLoader.getBitmap( defaultAvatar);
					if (sec2_2_3 != null)
					{
						holder.viewHelper.setBitmap(sec2_2_3);
					}
				}
				
				itemView.setOnClickListener(new ResendReceiveClickListener(this, holder, message));
				itemView.setOnLongClickListener(null);
				break;
			// A received voice row shows the success text and plays through
			// OpenLocalFileCopyClickListener.
			case 6:
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_voice_from, null);
				holder = new VoiceMessageHolder(this, itemView);
				Logger.info("remark6:"+message.getRemark());
				holder.setVoiceTime( remarks[4]);
				holder.setChatTime( dateShow+" "+time);
				holder.setTimeAndLineVisible(isFirst);
				holder.viewHelper.setName(peerName);
				holder.setPanelVisible(true);
				holder.setLevelText("接收成功");
				setItemClickListener(defaultAvatar, holder.viewHelper.iconView);
				Bitmap sec1_2 = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (sec1_2 != null)
				{
					holder.viewHelper.setBitmap(sec1_2);
				} else{
					Bitmap sec1_2_2 = MyApp.instance.iconLoader.getBitmap( defaultAvatar);
					if (sec1_2_2 != null)
					{
						holder.viewHelper.setBitmap(sec1_2_2);
					}
				}
				
				boolean isRead2 = voiceReadStates.get(message.getExtra())!=null ?(Boolean) voiceReadStates.get(message.getExtra()) : false;
				holder.setPlaceholder(isRead2);
				itemView.setOnClickListener(new OpenLocalFileCopyClickListener(this, message));
				itemView.setOnLongClickListener(null);
				break;
			}
		}
		
		// Location messages. msgStatus 1 is outgoing and 3 is incoming, the content is shown as
		// the address, and tapping the row goes to a location-view listener.
		if(message.getStatus()==6000){
			TextMessageHolder holder;
			switch(message.getMsgStatus()){
			case 1:
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_location_to, null);
				holder = new TextMessageHolder(this, itemView);
				holder.setTime( dateShow+" "+time);
				holder.setTimeVisible(isFirst);
				holder.viewHelper.setName(name);
				holder.setAddress(message.getContent());
				setItemClickListener(myid, holder.viewHelper.iconView);
				
				
				Bitmap loc2 = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (loc2 != null)
				{
					holder.viewHelper.setBitmap(loc2);
				} else{
					Bitmap loc2_loc2 = MyApp.instance.iconLoader.getBitmap( myid);
					if (loc2_loc2 != null)
					{
						holder.viewHelper.setBitmap(loc2_loc2);
					}
				}
				
				itemView.setOnClickListener(new ViewLocationClickListener(this, message));
				itemView.setOnLongClickListener(null);
				break;
			case 3:
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_location_from, null);
				holder = new TextMessageHolder(this, itemView);
				holder.setTime( dateShow+" "+time);
				holder.setTimeVisible(isFirst);
				holder.viewHelper.setName(peerName);
				holder.setAddress(message.getContent());
				setItemClickListener(defaultAvatar,holder.viewHelper.iconView);
				
				
				Bitmap loc1 = MyApp.instance.iconLoader.getBitmap( context,contactId);
				if (loc1 != null)
				{
					holder.viewHelper.setBitmap(loc1);
				} else{
					Bitmap loc1_loc1 = MyApp.instance.iconLoader.getBitmap( defaultAvatar);
					if (loc1_loc1 != null)
					{
						holder.viewHelper.setBitmap(loc1_loc1);
					}
				}
				
				itemView.setOnClickListener(new ViewLocationAltClickListener(this, message));
				itemView.setOnLongClickListener(null);
				break;
			case 6:
				itemView = (RelativeLayout) inflater.inflate(R.layout.item_file_voice_from, null);
				break;
			}
		}
		// For statuses 3000–6000 with a msgStatus that no case lists, itemView is still null at
		// this point.
		return itemView;
	}
}
