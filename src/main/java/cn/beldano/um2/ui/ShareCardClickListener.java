/*
 * Opens SendPersonalCard with the card's personalInfo, contactId and umid, but only when the
 * number to share is not marked 待验证. On the user's own card the number is the current contact's
 * label, written into personalInfo first. On other cards the stored mobile is checked, and a null
 * one shows a toast instead.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.ui.message.SendPersonalCard;

/** UI 监听器 */
final class ShareCardClickListener implements View.OnClickListener {
    final Personal_Card card;
    ShareCardClickListener(Personal_Card card) { this.card = card; }

    @Override
    public final void onClick(View view) {
        Personal_Card host = this.card;
        // Without personalInfo there is nothing to send, so the click stops here.
        if (host.personalInfo == null) {
            cn.beldano.um2.toolKits.ToastUtil.showShortToast(host.context, "程序未获取到数据");
            return;
        }

        if (host.isMyCard) {
            String number = cn.beldano.um2.data.ContactRegistry.getInstance().getCurrentContact().getLabel();
            // setMobile runs before the check, so personalInfo holds the label even when sharing
            // is refused.
            host.personalInfo.setMobile(number);
            if (!number.contains("待验证")) {
                Intent intent = new Intent(host.context, SendPersonalCard.class);
                intent.putExtra("data", host.personalInfo);
                intent.putExtra("contactid", host.contactId);
                intent.putExtra("umid", host.umid);
                host.startActivity(intent);
            } else {
                cn.beldano.um2.toolKits.ToastUtil.showShortToast(host.context, "当前号码未验证，请点击验证");
            }
        } else if (host.personalInfo.getMobile() != null) {
            if (!host.personalInfo.getMobile().contains("待验证")) {
                Intent intent = new Intent(host.context, SendPersonalCard.class);
                intent.putExtra("data", host.personalInfo);
                intent.putExtra("contactid", host.contactId);
                intent.putExtra("umid", host.umid);
                host.startActivity(intent);
            } else {
                cn.beldano.um2.toolKits.ToastUtil.showShortToast(host.context, "当前号码未验证，请点击验证");
            }
        } else {
            cn.beldano.um2.toolKits.ToastUtil.showShortToast(host.context, "程序未获取到手机号");
        }
    }
}
