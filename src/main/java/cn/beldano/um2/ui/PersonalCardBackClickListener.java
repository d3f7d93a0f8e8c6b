/*
 * Any click on the view this is attached to acts like the system back key on the card screen.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class PersonalCardBackClickListener implements View.OnClickListener {
    final Personal_Card card;

    PersonalCardBackClickListener(Personal_Card card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        card.onBackPressed();
    }
}
