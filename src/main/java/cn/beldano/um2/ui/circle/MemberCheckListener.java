/*
 * Toggles a member's selection when a row of the Circle_Select list is tapped.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import cn.beldano.um2.R;
import cn.beldano.um2.data.DeviceProfile;

final class MemberCheckListener implements AdapterView.OnItemClickListener {
	final Circle_Select select;

	MemberCheckListener(Circle_Select circle_Select) {
		this.select = circle_Select;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int position, long id) {
		CheckBox localCheckBox = (CheckBox) paramView.findViewById(R.id.data);
		// The row's check box is flipped first, then its new state is copied into checkedStates,
		// keyed by the member's getVersion value, the same key SelectAllToggleListener writes.
		localCheckBox.toggle();
		DeviceProfile user = ((DeviceProfile) this.select.adapter.circles
				.get(position));
		if (localCheckBox.isChecked()) {
			this.select.adapter.checkedStates.put(user.getVersion(),
					Boolean.valueOf(true));
		} else {
			this.select.adapter.checkedStates.put(user.getVersion(),
					Boolean.valueOf(false));
		}
	}
}
