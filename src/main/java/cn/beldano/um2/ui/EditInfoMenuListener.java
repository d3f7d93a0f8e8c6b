/*
 * Handles a pick from the card's popup menu after dismissing it. Position 0 opens the edit screen
 * with personalInfo and the current contact's label. Position 1 forwards to the card's send
 * listener.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** UI 监听器 */
final class EditInfoMenuListener implements AdapterView.OnItemClickListener {
    final Personal_Card card;
    EditInfoMenuListener(Personal_Card card) { this.card = card; }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Personal_Card host = this.card;
        host.popupMenu.dismiss();
        // Any other position only dismisses the menu.
        switch (position) {
            case 0:
                Intent intent = new Intent(host.context, PersonalInfor_Edit_New2.class);
                intent.putExtra("personalInfor", host.personalInfo);
                intent.putExtra("mobilephone", cn.beldano.um2.data.ContactRegistry.getInstance().getCurrentContact().getLabel());
                host.startActivity(intent);
                break;
            case 1:
                host.sendClickListener.onClick(view);
                break;
        }
    }
}
