/*
 * Reacts to every edit of the dial number. It copies the text into the shared dialNumber, switches
 * the list between call log (loadState 0) and contact search (loadState 1), and schedules a
 * search. A pending search is dropped and the running search task is cancelled first. So each edit
 * restarts a 200 ms delay, and only the last edit in a quick run reaches SearchHandler2.
 */
package cn.beldano.um2.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.Logger;

final class DialNumberTextWatcher implements TextWatcher {
    final Calllog_DialActivity activity;
    
    DialNumberTextWatcher(Calllog_DialActivity dialActivity) {
        activity = dialActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        activity.handler.removeMessages(0);
        Calllog_DialActivity.dialNumber = editable.toString();
        activity.contactAdapter.searchTask.cancel(true);
        Logger.debug((new StringBuilder("-->")).append(Calllog_DialActivity.dialNumber).toString());
        // The first character typed into an empty field moves to state 1, with the contact adapter
        // and 22sp text. Clearing the field returns to state 0 with 18sp text and reloads the call
        // log.
        if (activity.loadState == 0) {
            if (Calllog_DialActivity.dialNumber.length() > 0) {
                activity.loadState = 1;
                Calllog_DialActivity.numberEditText.setTextSize(22F);
                Calllog_DialActivity.addContactButton.setBackgroundResource(R.drawable.addlinkmans_highlight);
                activity.callLogList.setAdapter(activity.contactAdapter);
            }
        } else
        if (activity.loadState == 1 && Calllog_DialActivity.dialNumber.length() == 0) {
            Calllog_DialActivity.addContactButton.setBackgroundResource(R.drawable.x_addlinkmans);
            activity.loadState = 0;
            Calllog_DialActivity.numberEditText.setTextSize(18F);
            Calllog_DialActivity.refreshCallLog(activity);
        }
        int length = Calllog_DialActivity.dialNumber.length();
        // gestureFlag is true when the text grew, for example from 3 to 4 characters, and false
        // when it shrank or kept its length; SearchHandler2 passes it on to search.
        if (length > activity.unusedCounter) {
            activity.gestureFlag = true;
            activity.handler.sendEmptyMessageDelayed(0, 200L);
        } else {
            activity.gestureFlag = false;
            activity.handler.sendEmptyMessageDelayed(0, 200L);
        }
        // unusedCounter holds this length so the next edit can compare against it.
        activity.unusedCounter = length;
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
