/*
 * Switches the search screen between person and circle search when a mode button is checked.
 * fragment_1 sets pageIndex 1 and shows the filter list; fragment_2 sets pageIndex 0 and hides it.
 * SearchClickListener reads pageIndex to decide what to send.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;
import android.widget.RadioGroup;

import cn.beldano.um2.R;

final class SearchModeListener implements
		RadioGroup.OnCheckedChangeListener {
	final Circle_Search search;

	SearchModeListener(Circle_Search paramCircle_Search) {
		this.search = paramCircle_Search;
	}

	@Override
	public void onCheckedChanged(RadioGroup paramRadioGroup, int id) {
		switch (id) {
		case R.id.fragment_1:
			search.keyInput.setHint("姓名/UM号码");
			search.pageIndex = 1;
			search.typeList.setVisibility(View.VISIBLE);
			break;
		case R.id.fragment_2:
			search.keyInput.setHint("圈子名称/圈子ID");
			search.pageIndex = 0;
			search.typeList.setVisibility(View.GONE);
			break;
		}
	}
}
