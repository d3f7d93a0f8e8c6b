/*
 * Makes the contact suggestion list INVISIBLE, so it keeps its layout space, whenever the watched
 * view gains focus. Losing focus changes nothing.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class FocusHintHideListener implements View.OnFocusChangeListener{
    final CreateMessageActivity_New activity;
    FocusHintHideListener(CreateMessageActivity_New cman){
        activity = cman;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        if(flag) {
            activity.viewHolder.contactsList.setVisibility(View.INVISIBLE);
        }
    }
}
