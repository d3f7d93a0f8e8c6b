/*
 * Handler that loads the avatar for the one-contact call log screen when it receives a message
 * with arg1 2. It first tries the local contact's icon, keyed by linkman.getVersion(). If that
 * fails and umid is above zero, it tries the icon stored for umid. If neither returns a bitmap,
 * the avatar is left unchanged.
 */
package cn.beldano.um2.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.toolKits.Logger;

final class ContactIconHandler extends Handler {
	final CallOnePeopleAllLogActivity activity;
	ContactIconHandler(CallOnePeopleAllLogActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		Bitmap bm;
		switch (msg.arg1) {
		case 2:
			Logger.debug("icon msg");
			if (activity.linkman != null) {
				Logger.debug("local icon msg");
				bm = activity.app.iconLoader.getBitmap(
						activity.context, activity.linkman.getVersion());
				if (bm != null) {
					Logger.debug("local icon ok");

					activity.avatarView.setBitmap(bm);
				} else if (activity.umid > 0) {
					Logger.debug("um msg");

					bm = activity.app.iconLoader.getBitmap(
							activity.umid);
					if (bm != null) {
						Logger.debug("um icon ok");
						activity.avatarView.setBitmap(bm);
					}
				}
			} else if (activity.umid > 0) {
				Logger.debug("um msg");
				bm = activity.app.iconLoader
						.getBitmap(activity.umid);
				if (bm != null) {
					Logger.debug("um icon ok");
					activity.avatarView
							.setBitmap(bm);
				}
			}
			break;
		default:
			break;
		}
	}
}
