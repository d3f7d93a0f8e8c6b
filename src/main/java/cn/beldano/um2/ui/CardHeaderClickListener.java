/*
 * Anchors the card's shared popupMenu as a drop-down under the tapped header view.
 */
package cn.beldano.um2.ui;

import android.view.View;

/** UI 监听器 */
final class CardHeaderClickListener implements View.OnClickListener {
    final Personal_Card card;
    CardHeaderClickListener(Personal_Card card) { this.card = card; }

    @Override
    public final void onClick(View view) {
        card.popupMenu.showAsDropDown(view);
    }
}
