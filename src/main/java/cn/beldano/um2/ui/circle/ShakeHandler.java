/*
 * Applies shake screen updates chosen by msg.what: 0 is PollingRunnable's tick, -1 re-enables
 * shaking, 1 delivers shake results, and 6 is QueryClickListener's timeout. It writes Circle_Shake
 * fields such as shakeCount and shakeUserAdapter that the click listeners read later.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CircleLbsListAdapter;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.CircleInfoItem;
import cn.beldano.um2.data.store.ColonRecord;
import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.message.Message_Request;

final class ShakeHandler extends Handler {
	final Circle_Shake shake;

	ShakeHandler(Circle_Shake circle_Shake) {
		this.shake = circle_Shake;
	}

	@Override
	final public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Logger.debug("location hd loading..." + shake.lastShakeTime);
			// A set calling flag stops polling and calls locationClient.d(). Otherwise
			// lastShakeTime counts ticks: from 0 it reaches 51 after 51 ticks, and the 52nd tick
			// stops polling.
			shake.isWaiting = shake.app.getCallingFlag();
			if (shake.isWaiting) {
				Logger.verbose("get new local");
				shake.isActive = false;
				shake.locationClient.d();
			} else if (shake.lastShakeTime <= 50L) {
				shake.lastShakeTime += 1L;
			} else {
				shake.isActive = false;
			}
			break;
		case -1:
			Circle_Shake.enableShake(shake);
			break;
		case -2:
			shake.titleBar.rightButton.performClick();
			Circle_Shake.clearFirstShake(shake);
			break;
		// msg.obj must be a List of CircleInfoItem; any pending -2 is dropped. No users shows
		// panel 2, one fills the single-user panel, and more fill the drawer.
		case 1:
			shake.handler.removeMessages(-2);
			List<CircleInfoItem> lbsUsers = (List<CircleInfoItem>) msg.obj;
			int len = lbsUsers.size();
			if (len <= 0) {
				shake.showPanel(2);
			} else if (len == 1) {
				shake.showPanel(1);
				CircleInfoItem item = (CircleInfoItem) lbsUsers.get(0);
				// ExchangeCardClickListener reads this and sends a request only when it is above
				// 0.
				shake.shakeCount = (int) item.getId();
				ColonRecord admin = item.getRecord();
				shake.pendingUser = admin;

				shake.singlePersonView.setNameText(admin.getFirst(), 22.0F);
				int id = item.getId();
				// A cached icon is looked up by id, falling back to the record's sixth field via
				// the contact id; with no positive id, the icon opens the card screen instead.
				if (id > 0) {
					Bitmap img = MyApp.instance.iconLoader
							.getBitmap(id);
					if (img != null) {
						shake.singlePersonView.setBitmap(img);
					} else {
						String phone = ContactUtils.getContactId(
								shake.context, admin.getSixth());
						if (phone != null) {
							img = MyApp.instance.iconLoader
									.getBitmap(shake.context,
											phone);
							if (img != null) {
								shake.singlePersonView.setBitmap(img);
							}
						}
					}
				} else {
					shake.singlePersonView.iconView
							.setOnClickListener(new CardClickListener(this, item));
				}

				String dist;
				shake.nameView.setText(admin.getFirst());		
				dist = StringUtils.formatDistance(item.getDistance());	
				shake.umidView.setText(dist);

				if ("1".equals(admin.getThird())) {
					shake.sexView.setBackgroundResource(R.drawable.bg_personnalinfor_top_photo_girl);
				} else {
					shake.sexView.setBackgroundResource(R.drawable.bg_personnalinfor_top_photo_boy);
				}
			} else {
				shake.shakeUserAdapter = new CircleLbsListAdapter(
						shake.context, lbsUsers);
				shake.slidingList.setAdapter(shake.shakeUserAdapter);
				// Opens only on the first shake, and only when the drawer is closed.
				if (shake.slidingDrawer.isOpened() || !shake.isFirstShake)
					break;
				shake.slidingDrawer.animateOpen();
			}
			break;
		case 3:
			if (shake.shakeUserAdapter != null) {
				shake.shakeUserAdapter.notifyDataSetChanged();
			}
			break;
		case 4:
			String message = "";
			// arg1 0 gives the not-a-UM-user prefix and 1 the offline prefix.
			if (msg.arg1 == 0) {
				message = "非UM用户，";
			} else if (msg.arg1 == 1) {
				message = "用户离线，";
			}
			shake.showNoticeFor(shake.lastName, message);
			break;
		case 5:
			int friendId = msg.arg1;
			shake.sendCardApply(friendId);
			break;
		case 6:
			ToastUtil.showShortToast(shake.context, "查询UM超时");
			break;
		case -3: // redirect to request center
			Intent logIntent = new Intent(shake.context,
					Message_Request.class);
			logIntent.putExtra("type", 2);
			shake.startActivity(logIntent);
			break;
		}
	}
}
