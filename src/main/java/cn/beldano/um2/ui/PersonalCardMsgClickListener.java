/*
 * Asks the card to send a message by passing mode 1 to callOrSendSms; the call listener uses mode
 * 0.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class PersonalCardMsgClickListener implements View.OnClickListener {
    final Personal_Card card;

    PersonalCardMsgClickListener(Personal_Card card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        card.callOrSendSms(1);
    }
}
