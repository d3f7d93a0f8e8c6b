/*
 * Ends the name edit when the edit field loses focus. A changed name is handed to
 * OthersActivity.showSetUsernameDialog. An unchanged one restores the underlined label, falling
 * back to the not_set text when the label comes out blank.
 */
package cn.beldano.um2.ui;

import android.text.Html;
import android.view.View;

import cn.beldano.um2.R;

final class NameFocusChangeListener implements View.OnFocusChangeListener {
    final OthersActivity activity;

    NameFocusChangeListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            String name = activity.nameEditView.getText().toString();
            if (!name.equals(activity.myApp.name)) {
                OthersActivity.showSetUsernameDialog(activity, activity);
            } else {
                activity.nameView.setVisibility(View.VISIBLE);
                activity.nameEditView.setVisibility(View.GONE);
                activity.nameView.setText(Html.fromHtml("<u>" + activity.myApp.name + "</u>"));
                // The check reads the rendered label, not the name itself, so the fallback applies
                // whenever the name renders to no text.
                if (activity.nameView.getText().toString().equals("")) {
                    activity.nameView.setText(Html.fromHtml("<u>" + activity.getString(R.string.not_set) + "</u>"));
                }
            }
        }
    }
}
