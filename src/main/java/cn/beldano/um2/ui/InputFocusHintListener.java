/*
 * On focus gain, makes the suggestion list in the panel of CreateMessageActivity_New1 INVISIBLE,
 * so it still takes up space. Focus loss is ignored.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class InputFocusHintListener implements View.OnFocusChangeListener{
    final CreateMessageActivity_New1 activity;
    InputFocusHintListener(CreateMessageActivity_New1 cman){
        activity = cman;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        if(flag) {
            activity.panel.contactsList.setVisibility(View.INVISIBLE);
        }
    }
}
