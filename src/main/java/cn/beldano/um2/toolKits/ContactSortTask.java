/*
 * Sorts the app-wide contact list in place on an AsyncTask worker thread using
 * ContactComparator(0) and prints the elapsed milliseconds to standard output; MessageSaver starts
 * one after each new contact is added.
 */
package cn.beldano.um2.toolKits;

import android.os.AsyncTask;

import cn.beldano.um2.data.MyApp;

import java.util.Collections;

final class ContactSortTask extends AsyncTask {
    final MessageSaver owner;

    private ContactSortTask(MessageSaver owner) {
        super();
        this.owner = owner;
    }

    ContactSortTask(MessageSaver owner, byte marker) {
        this(owner);
    }

    private static Boolean sortContacts() {
        // Exceptions are printed and swallowed, and the result is always null, so the task reports
        // no outcome.
        try {
            long startTime = System.currentTimeMillis();
            Collections.sort(MyApp.instance.contacts, new ContactComparator(0));
            long endTime = System.currentTimeMillis();
            System.out.println("sortUserlist personal_card排序本地联系人用时" + (endTime - startTime) + "豪秒");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return sortContacts();
    }
}
