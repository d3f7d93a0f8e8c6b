/*
 * Click handler for the card view: the user's own card shows the rebind prompt, and another
 * contact with a nonzero umid opens the call-or-SMS dialog with 1 if the number contains '*', else
 * with 3.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class PersonalCardClickListener2 implements View.OnClickListener {
    final Personal_Card card;

    PersonalCardClickListener2(Personal_Card paramPersonal_Card) {
        this.card = paramPersonal_Card;
    }

    public final void onClick(View paramView) {
        if (this.card.isMyCard) {
            this.card.showRebindPrompt();
        } else if (this.card.umid != 0) {
            if (this.card.phoneNumber.indexOf("*") != -1)
                this.card.showCallOrSmsDialog(1);
            else
                this.card.showCallOrSmsDialog(3);
        }
    }
}
