/*
 * Reads the number shown in valueText2 and, only when it is non-empty, asks the card for its
 * call-or-message dialog with action code 0.
 */
package cn.beldano.um2.ui;

import android.view.View;

/** UI 监听器 */
final class CallDialListener implements View.OnClickListener {
    final Personal_Card card;
    CallDialListener(Personal_Card card) { this.card = card; }

    @Override
    public final void onClick(View view) {
        String number = this.card.viewHolder.valueText2.getText().toString();
        cn.beldano.um2.toolKits.Logger.debug("number1:" + number);
        if (number.length() > 0) {
            this.card.showCallOrSmsDialog(0);
        }
    }
}
