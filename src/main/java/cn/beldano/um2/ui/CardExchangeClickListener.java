/*
 * Opens the system contact editor for the card's contact, preferring the contact's version when it
 * is positive and otherwise parsing contactId.
 */
package cn.beldano.um2.ui;

import android.view.View;

/** UI 监听器 */
final class CardExchangeClickListener implements View.OnClickListener {
    final Personal_Card card;
    CardExchangeClickListener(Personal_Card card) { this.card = card; }

    @Override
    public final void onClick(View view) {
        Personal_Card host = this.card;
        if (host.contact != null && host.contact.getVersion() > 0) {
            cn.beldano.um2.toolKits.ContactUtils.openContactEditor(host.contact.getVersion(), host.context);
            return;
        }
        // A null or empty contactId leaves nothing to open, so the click does nothing.
        if (host.contactId == null || host.contactId.length() <= 0) return;
        cn.beldano.um2.toolKits.ContactUtils.openContactEditor(Integer.parseInt(host.contactId), host.context);
    }
}
