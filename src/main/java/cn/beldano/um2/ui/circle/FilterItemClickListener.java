/*
 * Opens the chooser for the tapped filter row on the search screen; row positions match
 * FilterTypeAdapter's titles: region, occupation and gender.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.AddressDialog;
import cn.beldano.um2.ui.view.PickerDialog;

final class FilterItemClickListener implements AdapterView.OnItemClickListener {
	final Circle_Search search;

	FilterItemClickListener(Circle_Search circle_Search) {
		this.search = circle_Search;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows 0 and 1 pass search.listener and the row position to their dialogs; row 2 uses the
		// screen's own gender dialog.
		switch (position) {
		case 0:
			final PickerDialog localPickerDialog = new PickerDialog(
					this.search.context, this.search.listener, position);
			// Adds a no-limit choice so the region filter can go back to 不限, the adapter's
			// default.
			localPickerDialog.addUnlimitedOption();
			localPickerDialog.show();
			break;
		case 1:
			AddressDialog localAddressDialog = new AddressDialog(
					this.search.context, this.search.listener, position);
			List<String> addressList = StringUtils
					.toList(ContactInfo.industryNames);
			// Puts 不限 at index 0 so that picking the first entry clears the occupation filter.
			addressList.add(0, "不限");
			localAddressDialog.setTitleAndItems("请选择职业", addressList);
			localAddressDialog.show();
			break;
		case 2:
			this.search.showGenderDialog();
			break;
		}
	}
}
