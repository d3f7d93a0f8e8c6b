/*
 * Loads the phone's contacts into shared application state in the background, then refreshes
 * whichever contact screen is in front. doInBackground reads the device contacts and swaps them
 * into app.contacts under contactsLock. It then queues each number into addNumbers, rebuilds the
 * search index, ensures the default contact and sorts the list. onPostExecute runs on the UI
 * thread and rebuilds the adapter of AddressBookActivity, InviteActivity or DialActivity from a
 * copy of app.contacts.
 */
package cn.beldano.um2.data;

import android.os.AsyncTask;
import android.util.Log;

import cn.beldano.um2.adapter.ContactListAdapter;
import cn.beldano.um2.adapter.ContactSelectAdapter;
import cn.beldano.um2.toolKits.ContactComparator;
import cn.beldano.um2.ui.AddressBookActivity;
import cn.beldano.um2.ui.DialActivity;
import cn.beldano.um2.ui.InviteActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LoadAllContactsTask extends AsyncTask {
    final MyApp app;

    LoadAllContactsTask(MyApp myapp) {
        super();
        app = myapp;
    }

    private Boolean loadContacts() {
        long start = System.currentTimeMillis();
        List contacts = app.readPhoneContacts();

        // The list is replaced only when the read returned at least one contact, so an empty read
        // keeps the previous contacts rather than clearing them.
        synchronized (app.contactsLock) {
            if (contacts.size() > 0) {
                app.contacts = (ArrayList) contacts;
            }
        }
        // First run: the store is empty, so every number is new to the server (sent as 10).
        for (Object contact : contacts) {
            app.addNumbers.add(((DeviceProfile) contact).getSlotD().getLabel());
        }

        app.initContactSearch();
        app.ensureDefaultContact();

        // Sorting with ContactComparator(0) comes after indexing and the default-contact step. A
        // comparator failure is printed and swallowed, and the task still returns true.
        try {
            System.currentTimeMillis();
            Collections.sort(app.contacts, new ContactComparator(0));
            System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        Log.i("LoadAllSysContactsTask", "获取所有联系人加载时间" + (end - start) + "毫秒");
        return true;
    }

    protected final Object doInBackground(Object params[]) {
        return loadContacts();
    }

    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Boolean) obj);
        Log.v("mylog", "myApp s refresh");
        // Only the screen that is current when loading finishes is refreshed. Each check compares
        // currentActivity with that activity's static instance, and the null test keeps an empty
        // currentActivity from matching a null instance.
        if (MyApp.currentActivity != null
                && MyApp.currentActivity == AddressBookActivity.instance) {
            Log.v("mylog", "myApp loadAllSysContacts refresh addressbook");
            // The adapter receives a new ArrayList copy, so a later reassignment of app.contacts
            // by another load does not change the list shown here.
            AddressBookActivity.contactAdapter = new ContactListAdapter(
                    AddressBookActivity.instance, new ArrayList(
                    app.contacts), true);
            AddressBookActivity.instance.contactsListView
                    .setAdapter(AddressBookActivity.contactAdapter);
            AddressBookActivity.contactAdapter
                    .refreshContacts(AddressBookActivity.instance.loginPending);
        }
        if (MyApp.currentActivity != null
                && MyApp.currentActivity == InviteActivity.instance) {
            InviteActivity.instance.adapter = new ContactSelectAdapter(
                    InviteActivity.instance, 2);
            InviteActivity.instance.contactList
                    .setAdapter(InviteActivity.instance.adapter);
        }
        if (MyApp.currentActivity != null
                && MyApp.currentActivity == DialActivity.instance) {
            ContactListAdapter contactlistadapter = DialActivity.instance.adapter;
            // contacts is a static field of ContactListAdapter, so this copy is shared by every
            // adapter instance. notifyDataSetChanged then redraws DialActivity's list.
            ContactListAdapter.contacts = new ArrayList(app.contacts);
            DialActivity.instance.adapter.notifyDataSetChanged();
            String s = DialActivity.numEdit.getText().toString();
            // If the dial box already holds digits, the search runs again so the filtered results
            // come from the new contacts.
            if (s.length() > 0)
                DialActivity.instance.adapter.updateSearch(s, true);
        }
    }
}
