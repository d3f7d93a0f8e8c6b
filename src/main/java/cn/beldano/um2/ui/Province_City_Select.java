/*
 * Shows provinces as an expandable list for choosing a province and city, with fixed entries and
 * click handling done by separate listener classes.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.ProvinceCityAdapter;

import java.util.ArrayList;
import java.util.List;

public class Province_City_Select extends Activity{

	ExpandableListView expandListView;
	List provinces = null;
	List cities = null;
	ProvinceCityAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.province_city_select);
		expandListView = (ExpandableListView)findViewById(R.id.expandlistview_provincecity);
		provinces = new ArrayList();
		cities = new ArrayList();
		expandListView.setGroupIndicator(null);
		expandListView.setOnChildClickListener(new ProvinceCityChildClickListener(this));
		expandListView.setOnGroupClickListener(new ProvinceCityGroupClickListener(this));
		provinces.add("北京");
		provinces.add("山东");
		provinces.add("上海");
		provinces.add("广州");
		List cityChild = new ArrayList();
		// All four groups share one empty child list instance, so no group shows any cities.
		for(int i=0;i<4;i++)
		{
			cities.add(cityChild);
		}
		adapter = new ProvinceCityAdapter(this, provinces, cities);
		expandListView.setAdapter(adapter);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
