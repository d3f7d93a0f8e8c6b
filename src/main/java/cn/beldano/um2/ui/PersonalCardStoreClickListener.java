/*
 * Shows the same save-to-address-book prompt as the save listener. The positive answer goes to
 * PersonalCardStoreConfirmListener, which also updates the app's own card store; the neutral
 * button does nothing.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;

final class PersonalCardStoreClickListener implements View.OnClickListener {
    final Personal_Card card;

    PersonalCardStoreClickListener(Personal_Card card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(card.context);
        builder.setTitle("提示");
        builder.setMessage("是否将保存到本地通讯录？");
        builder.setPositiveButton("是", new PersonalCardStoreConfirmListener(this));
        builder.setNeutralButton("否", null);
        builder.show();
    }
}
