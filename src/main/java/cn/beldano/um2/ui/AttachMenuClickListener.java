/*
 * Routes taps on the attachment grid by position to an action on MessageDetailActivity: 0 calls
 * setupGridMenu(1), 1 calls showAttachMenu, 2 opens FileExplorer, 3 calls selectPersonalCard, 4
 * opens LocationFromGaodeMap, and any other position does nothing. Positions 1 and 2 first read
 * the application's activated flag and show a toast instead when it is false; position 1 also
 * needs an SD card. Positions 2 and 4 pass the activity's phone number, display name and um id as
 * extras so the opened screen knows which conversation it serves.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.message.FileExplorer;
import cn.beldano.um2.ui.message.LocationFromGaodeMap;

final class AttachMenuClickListener implements AdapterView.OnItemClickListener {
	
	private final MessageDetailActivity activity;

	AttachMenuClickListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Declared before the switch because every case shares one block scope; only case 2
		// assigns it.
		Intent explorerIntent;
		switch (position) {
		case 0:// photo
			activity.setupGridMenu(1);
			break;
		case 1:// video
			activity.expressionGridView.setVisibility(View.GONE);
			boolean checkServerStauts1 = activity.app
					.activated;

			// Not activated gives one toast; activated with no SD card gives a different toast;
			// only both conditions together open the menu.
			if (checkServerStauts1) {
				if (SmsUtils.isSdCardAvailable()) {
					activity.showAttachMenu();
				} else {
					ToastUtil.showShortToast(activity.context, "此部分功能需要SDCard的支持");
				}

			} else {
				ToastUtil.showShortToast(activity.context, "当前号码未验证，不能进行此项操作");
			}
			break;
		case 3:// audio
			activity.expressionGridView.setVisibility(View.GONE);
			activity.selectPersonalCard();
			break;
		case 4:// location
			Intent intent = new Intent(activity.context,
					LocationFromGaodeMap.class);
			// Coordinates and address are read from the application when the tap happens. The
			// longitude key is spelled "Lontitude", so the receiving screen must read that exact
			// key.
			double longt = activity.app
					.getLongitude();
			intent.putExtra(
					"Latitude",
					activity.app
							.getLatitude());
			intent.putExtra("Lontitude", longt);
			intent.putExtra("addressinfor", activity.app
					.getAddressInfo());

			intent.putExtra("number", MessageDetailActivity.phoneNumber);
			intent.putExtra("name", activity.displayName);
			intent.putExtra("umid", activity.umId);

			com.baidu.location.e gps = activity.app.locationClient;

			activity.app.setCallingFlag(false);

			if (!gps.b())
				gps.c();

			// The grid is hidden only if it is showing, and isShowLongClickMoreDialog is reset in
			// the same step so the two stay in agreement.
			if (activity.expressionGridView.getVisibility() == View.VISIBLE) {
				activity.expressionGridView.setVisibility(View.GONE);
				activity.isShowLongClickMoreDialog = false;
			}

			activity.startActivity(intent);

			break;
		case 2:// file
			boolean checkServerStauts2 = activity.app
					.activated;

			if (checkServerStauts2) {
				activity.expressionGridView.setVisibility(View.GONE);
				// Uses the activity itself as the Context, where case 4 uses activity.context.
				explorerIntent = new Intent(activity, FileExplorer.class);
				explorerIntent.putExtra("number", MessageDetailActivity.phoneNumber);
				explorerIntent.putExtra("name", activity.displayName);
				explorerIntent.putExtra("umid", activity.umId);
				activity.startActivity(explorerIntent);
			} else {
				ToastUtil.showShortToast(activity.context, "当前号码未验证，不能进行此项操作");
			}

			break;
		}
	}
}
