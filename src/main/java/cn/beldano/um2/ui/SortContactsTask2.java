/*
 * Sorts the app's shared contact list on a background thread with ContactComparator(0) and prints
 * how long the sort took in milliseconds.
 */
package cn.beldano.um2.ui;

import android.os.AsyncTask;

import java.util.Collections;

import cn.beldano.um2.toolKits.ContactComparator;

final class SortContactsTask2 extends AsyncTask {
    final Personal_Card card;

    private SortContactsTask2(Personal_Card card) {
        this.card = card;
    }

    /**
     * The byte argument is ignored; it only distinguishes this package-visible constructor from
     * the private one.
     */
    SortContactsTask2(Personal_Card card, byte flag) {
        this(card);
    }

    private Boolean sortContacts() {
        try {
            long start = System.currentTimeMillis();
            Collections.sort(card.app.contacts, new ContactComparator(0));
            long end = System.currentTimeMillis();
            System.out.println("sortUserlist personal_card排序本地联系人用时" + (end - start) + "豪秒");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is always null; the work is the in-place reordering of card.app.contacts.
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return sortContacts();
    }
}
