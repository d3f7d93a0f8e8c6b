/*
 * Click listener that sends a tap to UmRecommend's own onBackPressed, so an on-screen button acts
 * like the back key.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class UmRecommendBackListener implements View.OnClickListener {
	final UmRecommend recommend;

	UmRecommendBackListener(UmRecommend umRecommend) {
		recommend = umRecommend;
	}

	@Override
	public final void onClick(View v) {
		recommend.onBackPressed();
	}

}
