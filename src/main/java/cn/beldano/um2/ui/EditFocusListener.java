/*
 * When the contact input loses focus, commits any typed text as a contact, clears the input,
 * collapses the edit panel back to the tips panel and refreshes the contact text.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * 输入框焦点改变监听器
 */
final class EditFocusListener implements View.OnFocusChangeListener {
    final CreateMessageActivity_New1 activity;

    EditFocusListener(CreateMessageActivity_New1 cman){
        activity = cman;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus ) {
        if(!hasFocus){
            String content = activity.contactInput.getText().toString();
            if(!"".equals(content)){
               // Passes the raw text as both of the first two arguments and 0 as the third.
               activity.addContact(content, content, 0);
               activity.contactInput.setText("");
            }
            activity.editPanel.setVisibility(View.GONE);
            activity.editTipsPanel.setVisibility(View.VISIBLE);
            activity.refreshContactText();
        }
    }
}
