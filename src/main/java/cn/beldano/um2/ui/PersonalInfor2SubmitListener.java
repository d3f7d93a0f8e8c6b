/*
 * Click handler that opens a WheelDateDialog built with the activity's datePicker. It preselects
 * the text of value field 2 only when the loaded personal info has a non-empty nickname; otherwise
 * setDate is never called.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.WheelDateDialog;

final class PersonalInfor2SubmitListener implements View.OnClickListener {
    final PersonalInfor_Edit_New2 activity;

    PersonalInfor2SubmitListener(PersonalInfor_Edit_New2 paramPersonalInfor_Edit_New2) {
        this.activity = paramPersonalInfor_Edit_New2;
    }

    public final void onClick(View paramView) {
        WheelDateDialog localWheelDateDialog = new WheelDateDialog(this.activity.context, this.activity.datePicker);
        String str = this.activity.form.valueEdits[2].getText().toString();
        if ((this.activity.personalInfor != null) && (StringUtils.isNotEmpty(this.activity.personalInfor.getNickname())))
            localWheelDateDialog.setDate(str);
        localWheelDateDialog.show();
    }
}
