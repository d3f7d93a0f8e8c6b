/*
 * Opens the Personal_Card screen when the avatar is tapped, passing along contact data from the
 * detail activity.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class AvatarClickListener implements View.OnClickListener {
	final MessageDetailActivity activity;

	AvatarClickListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity.context, Personal_Card.class);
		// A umId of 800 sends only the "umservice" tag. Any other id also sends the name, number
		// and umid extras.
		if (activity.umId == 800) {
			intent.putExtra(Personal_Card.TAG, "umservice");
			activity.context.startActivity(intent);
		} else {
			intent.putExtra(Personal_Card.TAG, "messsagedetailphoto");
			intent.putExtra("name", activity.displayName);
			// phoneNumber is a static field of MessageDetailActivity, so it is read from the class
			// and not from the instance.
			intent.putExtra("number", MessageDetailActivity.phoneNumber);
			intent.putExtra("umid", activity.umId);
			activity.context.startActivity(intent);
		}
	}
}
