/*
 * Records each checkbox toggle in the owning CircleSelectAdapter's checkedStates, keyed by the
 * profile's version, so a row's checked state survives when its view is rebuilt or reused.
 */
package cn.beldano.um2.adapter;

import android.widget.CompoundButton;

import cn.beldano.um2.data.DeviceProfile;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final CircleSelectAdapter adapter;
	private final DeviceProfile circle;
	CheckedChangeListener(CircleSelectAdapter adapter, DeviceProfile contact) {
		super();
		this.adapter=adapter;
		this.circle = contact;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			adapter.checkedStates.put(circle.getVersion(), true);
		} else {
			adapter.checkedStates.put(circle.getVersion(), false);
		}
	}
}
