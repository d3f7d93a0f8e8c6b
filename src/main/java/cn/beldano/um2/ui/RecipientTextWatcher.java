/*
 * Drives the contact suggestion list of CreateMessageActivity_New from the recipient field. After
 * each edit it takes the entry after the last comma, filters the adapter by it, and shows or hides
 * the list. It then stores a value in sendState and clears the stored umid, name and number unless
 * hasNumber was set for this edit. hasNumber is reset every time, so it protects only the single
 * edit that follows it.
 */
package cn.beldano.um2.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.beldano.um2.toolKits.Logger;

final class RecipientTextWatcher implements TextWatcher {
    final CreateMessageActivity_New activity;

    RecipientTextWatcher(CreateMessageActivity_New cman) {
        this.activity = cman;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String filterName = editable.toString();
        int len = filterName.length();
        int index = len;

        if (len > 0) {
            this.activity.viewHolder.contactsList.setVisibility(View.VISIBLE);
            // Example: in "111,22" the last comma is at index 3, so "22" is passed to
            // filterContacts.
            index = filterName.lastIndexOf(",");
            if (index != -1) {
                // Text ending in '>' is never filtered. The list is hidden while a number is
                // stored and shown otherwise.
                if (len > 0 && !filterName.endsWith(">")) {
                    activity.viewHolder.contactsList.setVisibility(View.VISIBLE);
                    // A comma at the very end, as in "111,", leaves nothing to filter, so the list
                    // is shown without being refiltered.
                    if ((index + 1) < filterName.length()) {
                        filterName = filterName.substring(index + 1, filterName.length());
                        if (filterName.length() > 0) {
                            Logger.verbose("new number:->" + filterName);
                            this.activity.adapter.filterContacts(filterName);
                        }
                    }
                    index = len;
                } else if (!"".equals(this.activity.number)) {
                    activity.viewHolder.contactsList.setVisibility(View.INVISIBLE);
                    index = len;
                } else {
                    this.activity.viewHolder.contactsList.setVisibility(View.VISIBLE);
                    index = len;
                }
            } else if (len > 0 && !filterName.endsWith(">")) {
                activity.viewHolder.contactsList.setVisibility(View.VISIBLE);
                this.activity.adapter.filterContacts(filterName);
                index = len;
            } else if (!"".equals(this.activity.number)) {
                activity.viewHolder.contactsList.setVisibility(View.INVISIBLE);
                index = len;
            } else {
                this.activity.viewHolder.contactsList.setVisibility(View.VISIBLE);
                index = len;
            }
        } else if (!"".equals(this.activity.number))
            this.activity.viewHolder.contactsList.setVisibility(View.INVISIBLE);
        else {
            this.activity.viewHolder.contactsList.setVisibility(View.GONE);
        }
        // Every branch leaves index equal to the text length, so sendState becomes the length, for
        // example 6 for "111,22".
        this.activity.sendState = index;
        // ContactSuggestionClickListener sets hasNumber just before its setText, which keeps the
        // chosen contact through that edit. Any other edit clears the contact.
        if (!this.activity.hasNumber) {
            this.activity.umid = 0;
            this.activity.contactName = "";
            this.activity.number = "";
        }
        this.activity.hasNumber = false;
    }
}
