/*
 * Back button on the message detail screen: it clears the grid and gesture flags before handing
 * off to onBackPressed.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class BackClickListener6 implements View.OnClickListener {
	final MessageDetailActivity activity;

	BackClickListener6(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.isShowLongClickMoreDialog = false;
		activity.gestureFlag = false;
		activity.onBackPressed();
	}
}
