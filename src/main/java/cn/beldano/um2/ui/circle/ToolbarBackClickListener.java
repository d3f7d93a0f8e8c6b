/*
 * Sends toolbar back clicks on the member-admin screen to its standard back-press handling.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class ToolbarBackClickListener implements View.OnClickListener
{
	final Circle_AdminMember owner;

	ToolbarBackClickListener(Circle_AdminMember owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
	     owner.onBackPressed();
	}
}
