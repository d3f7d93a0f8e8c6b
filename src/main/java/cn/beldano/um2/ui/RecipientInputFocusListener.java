/*
 * Tidies the recipient field of CreateMessageActivity_New as focus enters and leaves it.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class RecipientInputFocusListener implements View.OnFocusChangeListener {
    final CreateMessageActivity_New activity;

    RecipientInputFocusListener(CreateMessageActivity_New cman) {
        this.activity = cman;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        // On focus gain, the expression grid is closed, flagUnused is set so the keyboard can come
        // back, and the cursor moves to the end of any text.
        if(flag){
            activity.personalCardSent = false;
            activity.flagUnused = true;
            activity.viewHolder.expressionGrid.setVisibility(View.GONE);
            String s = activity.viewHolder.contactInput.getText().toString();

            if (s.length() > 0)
                activity.viewHolder.contactInput.setSelection(s.length());
        }else{
            // On focus loss, a comma is added to non-empty text that lacks one, so "123" becomes
            // "123,". This setText also runs RecipientTextWatcher.
            String s = activity.viewHolder.contactInput.getText().toString();

            if (!s.endsWith(",") && activity.viewHolder.contactInput.getText().toString().length() > 0)
                activity.viewHolder.contactInput.setText((new StringBuilder()).append(s).append(",")
                        .toString());
        }
    }
}
