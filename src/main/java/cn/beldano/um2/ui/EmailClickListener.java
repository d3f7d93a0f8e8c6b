/*
 * Sends an email to the address shown in valueText4 when it passes isEmail and is not the 未设置
 * placeholder, and warns about the format for other non-empty text.
 */
package cn.beldano.um2.ui;

import android.view.View;

/** UI 监听器 */
final class EmailClickListener implements View.OnClickListener {
    final Personal_Card card;
    EmailClickListener(Personal_Card card) { this.card = card; }

    @Override
    public final void onClick(View view) {
        Personal_Card host = this.card;
        try {
            String text = host.viewHolder.valueText4.getText().toString();
            cn.beldano.um2.toolKits.Logger.debug("email:" + text);
            // Empty text does nothing; any exception while reading or sending is caught and
            // printed rather than propagated.
            if (!"未设置".equals(text) && cn.beldano.um2.toolKits.StringUtils.isEmail(text)) {
                cn.beldano.um2.toolKits.SmsUtils.sendEmail(host.context, text);
            } else if (!cn.beldano.um2.toolKits.StringUtils.isEmpty(text)) {
                cn.beldano.um2.toolKits.ToastUtil.showShortToast(host.context, "Email格式不正确！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
