/*
 * Sends the invite text from the string resources to the card's phone number through SmsUtils. A
 * short toast is shown first so the user sees that something is happening.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class PersonalCardInviteSmsClickListener implements View.OnClickListener {
    final Personal_Card card;

    PersonalCardInviteSmsClickListener(Personal_Card card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        ToastUtil.showShortToast(card.context, "正在生成邀请短信...");
        String inviteSms = card.context.getString(R.string.invite_sms);
        SmsUtils.sendSms(card.context, card.phoneNumber, inviteSms);
    }
}
