/*
 * Asks in a dialog whether to save the card's contact to the local address book. Only the positive
 * button acts, through PersonalCardSaveConfirmListener; the neutral button has no listener and
 * just closes.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;

final class PersonalCardSaveClickListener implements View.OnClickListener {
    final Personal_Card card;

    PersonalCardSaveClickListener(Personal_Card card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(card.context);
        builder.setTitle("提示");
        builder.setMessage("是否将保存到本地通讯录？");
        builder.setPositiveButton("是", new PersonalCardSaveConfirmListener(this));
        builder.setNeutralButton("否", null);
        builder.show();
    }
}
