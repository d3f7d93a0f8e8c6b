/*
 * Inserts the tapped expression into the message box of CreateMessageActivity_New at the cursor,
 * closes the grid, and then brings back or hides the keyboard depending on flagUnused.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ExpressionItemClickListener implements AdapterView.OnItemClickListener {
    final CreateMessageActivity_New activity;

    ExpressionItemClickListener(CreateMessageActivity_New cman) {
        activity = cman;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int p, long l) {
        // Position p indexes app.expressionList. Each entry is a map whose "expressionCode" value
        // convertExpressions turns into the text that is inserted.
        HashMap expressionItem = (HashMap)this.activity.app.expressionList.get(p);
        // The insert happens at the start of any selection, so selected text is kept and the
        // expression goes in front of it.
        int i = this.activity.viewHolder.messageInput.getSelectionStart();

        this.activity.viewHolder.messageInput.getText()
                .insert(i, this.activity.app.convertExpressions((String)expressionItem.get("expressionCode")));
        this.activity.viewHolder.expressionGrid.setVisibility(View.GONE);
        this.activity.personalCardSent = false;

        // flagUnused is set by KeyboardShowListener and RecipientInputFocusListener, so the
        // keyboard returns when one of them set the flag and is hidden otherwise.
        if (activity.flagUnused)
            this.activity.inputMethodManager.showSoftInput(this.activity.getCurrentFocus(), 0);
        else
            this.activity.inputMethodManager
                    .hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
    }
}
