/*
 * Shows an AddressDialog listing ContactInfo.industryNames with code 1; NewEditPickerCallback
 * handles code 1 by storing the industry id in selectedIndex and the name in valueField2.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.AddressDialog;

class JobPickerListener implements View.OnClickListener {
    JobPickerListener(PersonalInfor_Edit_New $this) {
        activity = $this;
    }

    final PersonalInfor_Edit_New activity;

    @Override
    public void onClick(View view) {
        AddressDialog dialog = new AddressDialog(activity.context, activity.datePicker, 1);
        dialog.setTitleAndItems("\u8bf7\u9009\u62e9\u804c\u4e1a", StringUtils.toList(ContactInfo.industryNames));
        dialog.show();
    }
}
