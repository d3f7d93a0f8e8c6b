/*
 * Background thread that walks the invite adapter's contacts and sends the invite SMS to each one
 * that is both checked and whose label passes StringUtils.isMobileNumber. It holds references to
 * the adapter's checkedMap and items captured at construction, so it reads their contents as they
 * are while it runs.
 */
package cn.beldano.um2.ui;

import cn.beldano.um2.R;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

final class InviteSmsSenderThread extends Thread {
	private final InviteActivity activity;
	private HashMap checkedStates;
	private ArrayList contacts;

	InviteSmsSenderThread(InviteActivity activity) {
		this.activity = activity;
		this.checkedStates = activity.adapter.checkedMap;
		this.contacts = activity.adapter.items;

	}

	public final void run() {
		int i = 0;
		while (i < contacts.size()) {
			// Unchecked contacts and labels failing the mobile-number check are skipped without
			// notice, and i still advances past them.
			if (
                ((Boolean) this.checkedStates.get(((DeviceProfile) contacts.get(i)).getVersion())).booleanValue())
				if (StringUtils.isMobileNumber(((DeviceProfile) contacts.get(i)).getSlotD().getLabel())) {
					Logger.verbose("你正在发送短消息：号码：" + ((DeviceProfile) contacts.get(i)).getSlotD().getLabel() + " name:" + ((DeviceProfile) contacts.get(i)).getName());
					SmsUtils.sendSms(((DeviceProfile) contacts.get(i)).getSlotD().getLabel(), activity.getString(R.string.invite_sms));

				}
			i++;
		}

	}

}
