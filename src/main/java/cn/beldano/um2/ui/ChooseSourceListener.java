/*
 * Asks the card for its call-or-message dialog with action code 1, without the empty-field check
 * CallDialListener makes.
 */
package cn.beldano.um2.ui;

import android.view.View;

/** UI 监听器 */
final class ChooseSourceListener implements View.OnClickListener {
    final Personal_Card card;
    ChooseSourceListener(Personal_Card card) { this.card = card; }

    @Override
    public final void onClick(View view) {
        this.card.showCallOrSmsDialog(1);
    }
}
