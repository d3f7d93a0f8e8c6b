/*
 * Opens the guide page screen from the about screen, building a new intent on every click.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class GuideClickListener implements View.OnClickListener {

	final AboutActivity activity;

	GuideClickListener(final AboutActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, GuidePageActivity.class);
		activity.startActivity(intent);
	}
}
