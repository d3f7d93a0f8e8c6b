/*
 * Item-click listener that makes the tapped country the activation screen's default and then
 * returns there through a normal back press.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.adapter.CountryAdapter;
import cn.beldano.um2.data.CountryInfo;

/**
 * 
  * 功能描述：1、国家列表项点击事件监听
 */
final class ChooseCountryItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseCountryActivity activity;

	ChooseCountryItemClickListener(ChooseCountryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Copies code, name and dial code of the entry at the clicked position into a new
		// CountryInfo stored in the static default; position indexes the adapter's static
		// countries list, so that list must match the rows shown.
		ActivateActivity.defaultCountry = new CountryInfo(((CountryInfo) CountryAdapter.countries.get(position)).getCountryCode(), ((CountryInfo) CountryAdapter.countries.get(position)).getName(), ((CountryInfo) CountryAdapter.countries.get(position)).getDialCode());
		activity.onBackPressed();
	}
	
}
