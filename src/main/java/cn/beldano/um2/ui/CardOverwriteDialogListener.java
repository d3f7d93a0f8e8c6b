/*
 * Replays the card's saveLocalClickListener with the menu-row view captured when the overwrite
 * prompt was built. It ignores which button fired.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.view.View;

/** UI 监听器 */
final class CardOverwriteDialogListener implements DialogInterface.OnClickListener {
    final CardSelectMenuListener menuListener;
    private final View view;
    CardOverwriteDialogListener(CardSelectMenuListener outer, View view) {
        this.menuListener = outer;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.menuListener.card.saveLocalClickListener.onClick(this.view);
    }
}
