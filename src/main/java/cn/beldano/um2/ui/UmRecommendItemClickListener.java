/*
 * Item click listener holding the UmRecommend screen it was given; its onItemClick body is empty,
 * so row taps change nothing.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

final class UmRecommendItemClickListener implements AdapterView.OnItemClickListener {
	final UmRecommend recommend;

	UmRecommendItemClickListener(UmRecommend rec) {
		this.recommend = rec;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	}

}
