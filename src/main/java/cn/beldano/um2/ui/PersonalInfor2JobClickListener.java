/*
 * Click handler that opens an AddressDialog titled "请选择职业" (choose occupation), listing
 * ContactInfo.industryNames, built with the activity's datePicker and the argument 1.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.AddressDialog;

final class PersonalInfor2JobClickListener implements View.OnClickListener {
    final PersonalInfor_Edit_New2 activity;

    PersonalInfor2JobClickListener(PersonalInfor_Edit_New2 paramPersonalInfor_Edit_New2) {
        this.activity = paramPersonalInfor_Edit_New2;
    }

    public final void onClick(View paramView) {
        AddressDialog localAddressDialog = new AddressDialog(this.activity.context, this.activity.datePicker, 1);
        localAddressDialog.setTitleAndItems("请选择职业", StringUtils.toList(ContactInfo.industryNames));
        localAddressDialog.show();
    }
}
