/*
 * Opens the contact picker in admin mode for this circle, passing the circle id and version. In
 * that mode the picker sends the selection directly instead of recommending it.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;

final class OpenContactPickerListener implements View.OnClickListener
{
	final Circle_AdminMember owner;

	OpenContactPickerListener(Circle_AdminMember owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) 
	{
		 Intent intent = new Intent(owner.context, Cirlce_AddFromContact.class);
	     intent.putExtra("circleid", owner.circleId);
	     intent.putExtra("version", owner.version);
	     intent.putExtra("isAdmin", true);
	     owner.startActivity(intent);
	}
}
