/*
 * Backs a list of circle messages, each a UserBean whose getOwnerId() selects one of five row
 * layouts. On each call getView inflates a new view, binds the bean's fields through a per-type
 * holder and attaches this package's click listeners. Those listeners read context and write
 * pendingPosition and pendingAccept back on this adapter. Several UserBean getters carry circle
 * data here: getAge() is used as the circle id, getGender() as a user id, getScore() as the
 * request state and getPhone() as message content.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.ColonEntry;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.AvatarViewHolder;
import cn.beldano.um2.ui.view.InviteViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class CircleMessageAdapter extends BaseAdapter {
	/**
	 * One formatter is shared by every row; SimpleDateFormat is not thread-safe, so it must only
	 * be used from the thread that calls getView.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * This is a raw list; getView and getItemViewType cast each element to UserBean, so any other
	 * element type throws ClassCastException.
	 */
	public List items;
	Context context;
	/**
	 * Written by the accept and reject listeners just before they send an answer; this class only
	 * declares them, and only one pending row is kept at a time.
	 */
	public int pendingPosition;
	public boolean pendingAccept;

	public CircleMessageAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	/**
	 * Maps owner ids 0 to 4 directly onto view types 0 to 4; any other value, or a null item,
	 * gives -1.
	 */
	public int getItemViewType(int position) {
		UserBean ca = (UserBean) getItem(position);
		int type = -1;
		if (ca != null) {
			switch (ca.getOwnerId()) {
			case 0:
				type = 0;

				break;
			case 1:
				type = 1;

				break;
			case 2:
				type = 2;

				break;
			case 3:
				type = 3;

				break;
			case 4:
				type = 4;
			}
		}
		return type;
	}

	/**
	 * For types 0 to 4 any convertView is replaced by a new inflation, so no row view is reused.
	 * For type -1 the convertView passed in is returned unchanged.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final UserBean ca = (UserBean) this.items.get(position);
		int type = getItemViewType(position);
		Logger.info("getview type:" + type + "ca.getCirclemsgtype:" + ca.getOwnerId());
		switch (type) {
		case 0:
			// Inflating with a null parent means the root layout params from the XML are not
			// applied.
			view = LayoutInflater.from(this.context).inflate(R.layout.item_circle_apply, null);
			view.setTag(Integer.valueOf(0));
			break;
		case 1:
			view = LayoutInflater.from(this.context).inflate(R.layout.circle_request_item, null);
			view.setTag(Integer.valueOf(1));
			break;
		case 2:
			view = LayoutInflater.from(this.context).inflate(R.layout.item_steermember_admin, null);
			view.setTag(Integer.valueOf(2));
			break;
		case 3:
			// Types 3 and 4 share this layout and differ only in what is bound below.
			view = LayoutInflater.from(this.context).inflate(R.layout.item_steermember_reponse, null);
			view.setTag(Integer.valueOf(3));
			break;
		case 4:
			view = LayoutInflater.from(this.context).inflate(R.layout.item_steermember_reponse, null);
			view.setTag(Integer.valueOf(4));
			break;
		}
		switch (type) {
		case 0:
			// Type 0 shows the formatted time, the circle type name on the icon, getRemark() as
			// name and getPhone() as content. Tapping its icon goes through
			// CircleOpenClickListener.
			final CircleApplyViewHolder holder3 = new CircleApplyViewHolder(this, view);

			holder3.chatTime = ((TextView) holder3.findChild(R.id.chat_time));
			holder3.icon = ((TextView) holder3.findChild(R.id.icon));
			holder3.name = ((TextView) holder3.findChild(R.id.name));
			holder3.content = ((TextView) holder3.findChild(R.id.content));
			String chatTime2 = this.dateFormat.format(new Date(ca.getLastUpdateTime()));
			holder3.chatTime.setText(chatTime2);

			holder3.icon.setText(StringUtils.getCircleTypeName(ca.getRole()));

			holder3.icon.setOnClickListener(new CircleOpenClickListener(this, ca));

			holder3.name.setText(ca.getRemark());
			holder3.content.setText(ca.getPhone());
			break;
		case 1:
			// Type 1 is an invite row; bindViews must run before any of the holder's views are
			// used.
			final InviteViewHolder holder = new InviteViewHolder(view);
			holder.bindViews();
			String chatTime = this.dateFormat.format(new Date(ca.getLastUpdateTime()));
			if (chatTime != null) {
				holder.chatTime.setText(chatTime);
			}
			String circlename = ca.getRemark();
			String senderName = String.valueOf(ca.getAge());

			holder.circle.setText("“" + circlename + "”");

			// The icon shows the display initial on a rounded background when there is one,
			// otherwise the default contact photo. A cached bitmap for the getGender() id then
			// replaces either.
			String icon = StringUtils.getDisplayInitial(ca.getName());
			if (StringUtils.isNotEmpty(icon)) {
				holder.icon.setText(icon);
				holder.icon.setTextSize(24.0F);
				holder.icon.setBackgroundResource(R.drawable.corners_bg_icon);
			} else {
				holder.icon.setText("");
				holder.icon.setBackgroundResource(R.drawable.contact_photo);
			}
			Bitmap bmp = MyApp.instance.iconLoader.getBitmap(ca.getGender());
			if (bmp != null) {
				holder.icon.setText("");
				BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
				holder.icon.setBackgroundDrawable(bitmapDrawable);
			}
			holder.icon.setOnClickListener(new PersonalCardSimpleClickListener(this, ca));

			String name = ca.getName();
			holder.name.setText(name);

			int umidStr = ca.getGender();
			holder.umid.setText("UM:" + umidStr);
			String sex = ca.getFlag();
			// Only the exact string "0" picks the boy background; null or any other value picks
			// the girl one.
			boolean issex = (sex != null) && (sex.equals("0"));
			if (issex)
				holder.sex.setBackgroundResource(R.drawable.bg_personnalinfor_top_photo_boy);
			else {
				holder.sex.setBackgroundResource(R.drawable.bg_personnalinfor_top_photo_girl);
			}
			String time2 = "验证消息:" + ca.getPhone();
			holder.data.setText(time2);

			// Score 2 is the only state with live accept and reject buttons. Score 0 sets status 1
			// and score 1 sets status 2, both with hidden buttons; any other score is left
			// untouched here.
			if (ca.getScore() == 2) {
				holder.setStatus(8);
				holder.setButtonsVisible(true);

				holder.btnYes.setOnClickListener(new ApplyAcceptClickListener(this, position, ca, holder));
				holder.btnNo.setOnClickListener(new ApplyRejectClickListener(this, position, ca, holder));
			} else {
				if (ca.getScore() == 0) {
					holder.setStatus(1);
					holder.setButtonsVisible(false);
				} else if (ca.getScore() == 1) {
					holder.setStatus(2);

					holder.setButtonsVisible(false);
				}
			}
			break;
		case 2:
			// Type 2 parses getPhone() as a ColonEntry. An exception or empty text leaves linkman
			// null, and then the name, phone line and avatar are not filled.
			ColonEntry linkman = null;
			try {
				if ((ca != null) && (ca.getPhone().length() > 0)) {
					new ColonEntry();
					linkman = ColonEntry.parse(ca.getPhone());
				}
			} catch (Exception e) {
			}
			Logger.info("ca.getMsgtype():" + ca.getScore());

			// The holder's views are looked up by ids whose names differ from the fields, e.g.
			// timeView is R.id.sex and statusView is R.id.umid.
			final ContactViewHolder holder1 = new ContactViewHolder(this, view);
			holder1.avatar = new AvatarViewHolder(holder1.view);
			holder1.firstLine = ((TextView) holder1.findChild(R.id.name));
			holder1.timeView = ((TextView) holder1.findChild(R.id.sex));
			holder1.secondLine = ((TextView) holder1.findChild(R.id.chat_time));
			holder1.countView = ((TextView) holder1.findChild(R.id.who));

			holder1.tagView = ((TextView) holder1.findChild(R.id.circle));
			holder1.statusView = ((TextView) holder1.findChild(R.id.umid));
			holder1.subtitleView = ((TextView) holder1.findChild(R.id.status));

			holder1.acceptButton = ((Button) holder1.findChild(R.id.btn_yes));
			holder1.rejectButton = ((Button) holder1.findChild(R.id.btn_no));

			if (linkman != null) {
				String name2 = linkman.getName();
				final int umid = linkman.getCode();
				final String number = linkman.getValue();
				final String company = linkman.getExtra();
				String designation = "手机:" + linkman.getValue();

				holder1.statusView.setText(designation);

				holder1.firstLine.setText(name2);
				holder1.avatar.setNameText(name2, 22.0F);
				Bitmap bitmap2 = MyApp.instance.iconLoader.getBitmap(umid);
				if (bitmap2 != null) {
					holder1.avatar.setBitmap(bitmap2);
				}
				// The avatar click passes the parsed name, code, value and extra; a code of 0 also
				// makes the card listener send number and company.
				holder1.avatar.iconView.setOnClickListener(new PersonalCardDetailClickListener(this, name2, umid, number, company));
			}
			holder1.tagView.setText(Html.fromHtml("<u>" + ca.getRemark() + "</u>"));
			String chatTime1 = this.dateFormat.format(new Date(ca.getLastUpdateTime()));
			if (chatTime1 != null) {
				holder1.secondLine.setText(chatTime1);
			}
			// Scores below 2 hide both buttons and show a fixed subtitle string for 0 or 1, or an
			// empty one for negatives. Score 2 or more keeps the buttons as the layout has them.
			if (ca.getScore() < 2) {
				holder1.acceptButton.setVisibility(View.GONE);
				holder1.rejectButton.setVisibility(View.GONE);
				int msgtype = ca.getScore();
				holder1.subtitleView.setVisibility(View.VISIBLE);
				String msg = "";

				switch (msgtype) {
				case 0:
					msg = "已加入";
					break;
				case 1:
					msg = "已拒绝";
				}

				holder1.subtitleView.setText(msg);
			}
			holder1.countView.setText(Html.fromHtml("<u>" + ca.getName() + "</u>"));
			holder1.countView.setOnClickListener(new RecommenderClickListener(this, ca));

			// The circle label opens the board, the underlined name opens the recommender, and the
			// two buttons get this row's position and holder.
			holder1.tagView.setOnClickListener(new CircleBoardOpenClickListener(this, ca));

			holder1.acceptButton.setOnClickListener(new AcceptButtonClickListener(this, position, holder1, ca));
			holder1.rejectButton.setOnClickListener(new RejectButtonClickListener(this, position, holder1, ca));
			break;
		case 3:
			Logger.info("ca.getname:" + ca.getName() + "content:" + ca.getPhone());
			ColonEntry entry = null;
			try {
				if ((ca != null) && (ca.getPhone().length() > 0)) {
					new ColonEntry();
					entry = ColonEntry.parse(ca.getPhone());
				}
			} catch (Exception e) {
			}
			final ChatViewHolder holder2 = new ChatViewHolder(this, view);
			holder2.bindViews();
			// Type 3 uses getName() as content, while type 4 uses getPhone().
			holder2.setContent(ca.getName());

			// The sender name is shown quoted and underlined, and made clickable, only when
			// parsing succeeded.
			if (entry != null) {
				holder2.senderName.setText("  \"");
				holder2.senderName.append(Html.fromHtml("<u>" + entry.getName() + "</u>"));
				holder2.senderName.append("\"");
			}
			holder2.icon.setText(StringUtils.getCircleTypeName(ca.getRole()));
			holder2.setName(ca.getRemark());

			String chatTime3 = this.dateFormat.format(new Date(ca.getLastUpdateTime()));
			if (chatTime3 != null) {
				holder2.setChatTime(chatTime3);
			}
			holder2.icon.setOnClickListener(new CircleOpenQuietClickListener(this, ca));
			if (entry != null) {
				String name2 = entry.getName();
				final int umid = entry.getCode();
				final String number = entry.getValue();
				final String company = entry.getExtra();
				holder2.senderName.setOnClickListener(new PersonalCardClickListener(this, name2, umid, number, company));
			}
			break;
		case 4:
			try {
				if ((ca != null) && (ca.getPhone().length() > 0)) {
					new ColonEntry();
					entry = ColonEntry.parse(ca.getPhone());
				}

			} catch (Exception e1) {
			}
			// Type 4 hides senderName, and its icon opens Circle_Apply through
			// CircleApplyClickListener.
			final ChatViewHolder holder4 = new ChatViewHolder(this, view);
			holder4.bindViews();
			holder4.setContent(ca.getPhone());
			holder4.senderName.setVisibility(View.GONE);

			holder4.icon.setText(StringUtils.getCircleTypeName(ca.getRole()));
			holder4.setName(ca.getRemark());

			String chatTime4 = this.dateFormat.format(new Date(ca.getLastUpdateTime()));
			if (chatTime4 != null) {
				holder4.setChatTime(chatTime4);
			}
			holder4.icon.setOnClickListener(new CircleApplyClickListener(this, ca));
		}

		return view;
	}
}
