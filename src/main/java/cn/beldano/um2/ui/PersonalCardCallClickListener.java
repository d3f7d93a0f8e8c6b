/*
 * Handles the call action on a card. A call to oneself is refused with a toast, whether the card's
 * own flag marks it or its umid equals the current contact's index. Any other card is called
 * through callOrSendSms(0).
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.toolKits.ToastUtil;

final class PersonalCardCallClickListener implements View.OnClickListener {
    final Personal_Card card;

    PersonalCardCallClickListener(Personal_Card card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        if (!card.isMyCard) {
            if (card.umid == ContactRegistry.getInstance().getCurrentContact().getIndex()) {
                ToastUtil.showShortToast(card.context, "不能给自己拨打电话");
            } else {
                // Mode 0 selects calling; the message listener passes 1 instead.
                card.callOrSendSms(0);
            }
        } else if (card.isMyCard) {
            ToastUtil.showShortToast(card.context, "不能给自己拨打电话");
        }
    }
}
