/*
 * Opens PersonalInfor_Edit_New2 with the card's personalInfo and the current contact's label as
 * the mobilephone extra. EditInfoMenuListener builds the same intent for its first menu item.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

/** UI 监听器 */
final class EditInfoClickListener implements View.OnClickListener {
    final Personal_Card card;
    EditInfoClickListener(Personal_Card card) { this.card = card; }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.card.context, PersonalInfor_Edit_New2.class);
        intent.putExtra("personalInfor", this.card.personalInfo);
        intent.putExtra("mobilephone", cn.beldano.um2.data.ContactRegistry.getInstance().getCurrentContact().getLabel());
        this.card.startActivity(intent);
    }
}
