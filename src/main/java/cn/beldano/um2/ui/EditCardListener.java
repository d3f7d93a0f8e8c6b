/*
 * Click handler that opens PersonalInfor_Edit_New, and only for the user's own card; on other
 * cards the click does nothing.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.ContactRegistry;

final class EditCardListener implements View.OnClickListener {
    final PersonalInformationActivity activity;

    EditCardListener(PersonalInformationActivity paramPersonalInformationActivity) {
        this.activity = paramPersonalInformationActivity;
    }

    public final void onClick(View paramView) {
        if (this.activity.self) {
            Intent localIntent = new Intent(this.activity, PersonalInfor_Edit_New.class);
            localIntent.putExtra("personalInfor", this.activity.contact);
            // The label of the registry's current contact is passed as the mobile number, not the
            // phone of the contact on display.
            localIntent.putExtra("mobilephone", ContactRegistry.getInstance().getCurrentContact().getLabel());
            this.activity.startActivity(localIntent);
        }
    }
}
