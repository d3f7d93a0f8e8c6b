/*
 * Opens Personal_Card on click and tags the intent with OthersActivity under Personal_Card.TAG, as
 * row 1 of the MoreAppActivity list also does.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class PersonalCardClickListener implements View.OnClickListener {
    final OthersActivity activity;

    PersonalCardClickListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, Personal_Card.class);
        intent.putExtra(Personal_Card.TAG, "OthersActivity");
        activity.startActivity(intent);
    }
}
