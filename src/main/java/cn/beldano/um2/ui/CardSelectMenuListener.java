/*
 * Maps a popup menu pick to an action that depends on two card flags, umid > 0 and inContacts, so
 * one position means different things on different cards. Saving over a stored contact first asks
 * for confirmation through a CardOverwriteDialogListener that replays the save.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

/** UI 监听器 */
final class CardSelectMenuListener implements AdapterView.OnItemClickListener {
    final Personal_Card card;
    CardSelectMenuListener(Personal_Card card) { this.card = card; }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Personal_Card host = this.card;
        host.popupMenu.dismiss();
        // 确认覆盖本地信息后执行保存
        CardOverwriteDialogListener overwriteListener = new CardOverwriteDialogListener(this, view);

        switch (position) {
            case 0:
                // Position 0: a contact already stored gets the send listener; otherwise UM users
                // get exchange and others get more.
                if (host.umid > 0) {
                    if (host.inContacts) host.sendClickListener.onClick(view);
                    else host.exchangeClickListener.onClick(view);
                } else {
                    if (host.inContacts) host.sendClickListener.onClick(view);
                    else host.moreClickListener.onClick(view);
                }
                break;
            case 1:
                if (host.umid > 0) {
                    // Position 1 for a UM user already in contacts asks before overwriting; e.g.
                    // umid 5 with inContacts false saves at once.
                    if (host.inContacts) host.showConfirmDialog("提示", "本地有此人的信息，是否确认要覆盖此人信息？！", "是", "", "否", overwriteListener, null);
                    else host.saveLocalClickListener.onClick(view);
                } else {
                    if (host.inContacts) host.moreClickListener.onClick(view);
                    else host.saveLocalClickListener.onClick(view);
                }
                break;
            case 2:
                if (host.umid > 0) {
                    // Position 2 acts in only two of the four flag combinations; the other two
                    // leave the click without effect.
                    if (!host.inContacts) host.saveLocalClickListener.onClick(view);
                } else {
                    if (host.inContacts) host.showConfirmDialog("提示", "本地有此人的信息，是否确认要覆盖此人信息？！", "是", "", "否", overwriteListener, null);
                }
                break;
        }
    }
}
