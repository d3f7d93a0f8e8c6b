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
        if (this.activity.isOwnCard) {
            Intent localIntent = new Intent(this.activity, PersonalInfor_Edit_New.class);
            localIntent.putExtra("personalInfor", this.activity.cardInfor);
            localIntent.putExtra("mobilephone", ContactRegistry.getInstance().getCurrentContact().getName());
            this.activity.startActivity(localIntent);
        }
    }
}
