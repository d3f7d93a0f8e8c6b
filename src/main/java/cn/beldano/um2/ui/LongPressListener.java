/*
 * Click handler that logs the event and opens the contact options on the owning personal
 * information activity.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.toolKits.Logger;

final class LongPressListener implements View.OnClickListener {
    final PersonalInformationActivity activity;

    LongPressListener(PersonalInformationActivity paramPersonalInformationActivity) {
        this.activity = paramPersonalInformationActivity;
    }

    public final void onClick(View paramView) {
        Logger.debug("非本人名片的长按事件");
        this.activity.showContactOptions();
    }
}
