/*
 * Loads contacts at startup, preferring the local ContactStore copy and falling back to the
 * phone's contacts when the store is empty. In the fallback it calls app.loadPhoneContacts and
 * also starts LoadAllContactsTask, which refreshes the screens again when it finishes. In both
 * paths it then ensures the default contact, sets contactsLoaded and sorts app.contacts.
 * onPostExecute refreshes AddressBookActivity_Ver3, InviteActivity or DialActivity, whichever is
 * current, and logs the total time measured from construction.
 */
package cn.beldano.um2.data;

import android.os.AsyncTask;
import android.util.Log;

import cn.beldano.um2.adapter.ContactListAdapter;
import cn.beldano.um2.adapter.ContactSelectAdapter;
import cn.beldano.um2.toolKits.ContactComparator;
import cn.beldano.um2.ui.AddressBookActivity_Ver3;
import cn.beldano.um2.ui.DialActivity;
import cn.beldano.um2.ui.InviteActivity;

import java.util.ArrayList;
import java.util.Collections;

final class LoadLocalContactsTask extends AsyncTask {
    /**
     * Set in the constructor, so the total logged in onPostExecute also counts any time the task
     * waited before doInBackground started.
     */
    long startTime;
    final MyApp app;

    LoadLocalContactsTask(MyApp myapp) {
        super();
        startTime = System.currentTimeMillis();
        app = myapp;
    }

    private Boolean loadLocalContacts() {
        ContactStore contactStore = new ContactStore(MyApp.instance);
        contactStore.open();
        long end;
        if (!contactStore.hasContacts()) {
            System.out.println("======首次登陆应用，加载系统联系人==============");
            app.loadPhoneContacts();
            (new LoadAllContactsTask(app)).execute(new Void[0]);
        } else {
            app.contacts = (ArrayList) contactStore.loadContacts();
            // The search index is built only when the store returned a list.
            if (app.contacts != null)
                app.initContactSearch();
        }
        contactStore.close();
        end = System.currentTimeMillis();
        System.out.println((new StringBuilder(
                "============加载本地联系人用时")).append(end - startTime).append("豪秒").toString());
        app.ensureDefaultContact();
        // contactsLoaded is set before sorting. StatusQueryTask checks this flag and starts
        // sending status queries once it is true.
        app.contactsLoaded = true;
        try {
            end = System.currentTimeMillis();
            // A sort failure is printed and ignored, and the task goes on to log and refresh.
            Collections.sort(app.contacts, new ContactComparator(0));
            long end0 = System.currentTimeMillis();
            System.out.println((new StringBuilder(
                    "============排序本地联系人用时")).append(end0 - end).append("豪秒").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("mylog",
                (new StringBuilder("myApp loadContacts end ")).append(
                        app.contacts.size()).toString());
        // Returns null, so onPostExecute receives a null Boolean. It is handed to the superclass
        // and not otherwise read.
        return null;
    }

    protected final Object doInBackground(Object params[]) {
        return loadLocalContacts();
    }

    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Boolean) obj);
        long end = System.currentTimeMillis();
        Log.v("mylog", "myApp s refresh");
        if (MyApp.currentActivity != null
                && MyApp.currentActivity == AddressBookActivity_Ver3.instance) {
            Log.v("mylog", "myApp loadContacts refresh addressbook");
            // As in LoadAllContactsTask, the adapter gets its own ArrayList copy of app.contacts.
            AddressBookActivity_Ver3.contactAdapter = new ContactListAdapter(
                    AddressBookActivity_Ver3.instance, new ArrayList(
                    app.contacts), true);
            // scheduleRefresh runs before the new adapter is attached to contactList.
            AddressBookActivity_Ver3.instance.scheduleRefresh();
            AddressBookActivity_Ver3.instance.contactList
                    .setAdapter(AddressBookActivity_Ver3.contactAdapter);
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
            // This is the same static-list swap as the dial refresh in LoadAllContactsTask. The
            // copy is shared by all ContactListAdapter instances, and the search reruns when the
            // dial box holds digits.
            ContactListAdapter.contacts = new ArrayList(app.contacts);
            DialActivity.instance.adapter.notifyDataSetChanged();
            String s = DialActivity.numEdit.getText().toString();
            if (s.length() > 0)
                DialActivity.instance.adapter.updateSearch(s, true);
        }
        long end2 = System.currentTimeMillis();
        System.out.println((new StringBuilder(
                "============获取联系人全部过程用时")).append(end2 - startTime)
                .append("豪秒").toString());
    }
}
