/*
 * Forwards each click, together with the tapped view, to the compose activity's delete method.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	final CreateMessageActivity_New1 activity;

	DeleteClickListener(CreateMessageActivity_New1 activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {
        activity.delete(v);
    }
}
