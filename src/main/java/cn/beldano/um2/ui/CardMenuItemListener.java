/*
 * Handles a pick from the card's popup menu, which is dismissed before any action runs. Positions
 * 0 and 1 edit or delete the card's system contact. Positions 2 and 3 reuse the card's send and
 * more listeners, passing the tapped row as the view.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

/** UI 监听器 */
final class CardMenuItemListener implements AdapterView.OnItemClickListener {
    final Personal_Card card;
    CardMenuItemListener(Personal_Card card) { this.card = card; }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Personal_Card host = this.card;
        host.popupMenu.dismiss();
        switch (position) {
            case 0:
                // The contact's version is the preferred contact id and contactId is the fallback;
                // with neither, a pick at 0 or 1 does nothing.
                if (host.contact == null || host.contact.getVersion() <= 0) {
                    if (host.contactId == null || host.contactId.length() <= 0) break;
                    cn.beldano.um2.toolKits.ContactUtils.openContactEditor(Integer.parseInt(host.contactId), host.context);
                    break;
                }
                cn.beldano.um2.toolKits.ContactUtils.openContactEditor(host.contact.getVersion(), host.context);
                break;
            case 1:
                if (host.contact == null || host.contact.getVersion() <= 0) {
                    if (host.contactId == null || host.contactId.length() <= 0) break;
                    try {
                        int ctId = Integer.parseInt(host.contactId);
                        // Deleting by contactId passes no profile, so showDeleteDialog gets null
                        // for it. A non-numeric contactId is caught, printed and skipped.
                        host.showDeleteDialog(ctId, null);
                    } catch (Exception e) { e.printStackTrace(); }
                    break;
                }
                host.showDeleteDialog(host.contact.getVersion(), host.contact);
                break;
            case 2:
                host.sendClickListener.onClick(view);
                break;
            case 3:
                host.moreClickListener.onClick(view);
                break;
        }
    }
}
