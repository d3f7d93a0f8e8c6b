/*
 * Toggles all members on the Circle_Select screen between checked and unchecked. isSending serves
 * as the all-selected flag: when it is false the next click checks every member and changes the
 * button to 取消全选, and when it is true the click unchecks all and shows 全部选择.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

import cn.beldano.um2.data.DeviceProfile;

final class SelectAllToggleListener implements View.OnClickListener {
	final Circle_Select select;

	SelectAllToggleListener(Circle_Select circle_Select) {
		this.select = circle_Select;
	}

	@Override
	public void onClick(View paramView) {
		if (!this.select.isSending) {
			// Keys are each member's getVersion value, the key MemberCheckListener also writes, so
			// single taps and this toggle share one state map.
			for (int i = 0; i < this.select.adapter.getCount(); ++i) {
				DeviceProfile localColonRecord = (DeviceProfile) this.select.adapter.circles
						.get(i);
				int j = localColonRecord.getVersion();
				this.select.adapter.checkedStates.put(j, Boolean.valueOf(true));
			}
			// The redraw is needed because the visible check boxes are not changed directly.
			this.select.adapter.notifyDataSetChanged();
			this.select.isSending = true;
			this.select.selectAllButton.setText("取消全选");
		} else {
			for (int i = 0; i < this.select.adapter.getCount(); ++i) {
				DeviceProfile localDeviceProfile = (DeviceProfile) this.select.adapter.circles
						.get(i);
				int j = localDeviceProfile.getVersion();
				this.select.adapter.checkedStates.put(j, Boolean.valueOf(false));
			}
			this.select.adapter.notifyDataSetChanged();
			this.select.isSending = false;
			this.select.selectAllButton.setText("全部选择");
		}
	}
}
