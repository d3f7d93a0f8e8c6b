/*
 * Takes a selection code and the chosen text from a picker dialog and writes the text into the
 * matching form field, so these valueEdits indices must match the form layout.
 */
package cn.beldano.um2.ui;

import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.ui.view.PickerDialog;
import cn.beldano.um2.ui.view.SelectCallback;

class Edit2PickerCallback implements SelectCallback {
    final PersonalInfor_Edit_New2 activity;

    Edit2PickerCallback(PersonalInfor_Edit_New2 $this) {
        activity = $this;
    }

    @Override
    public void onSelected(int index, String value) {
        // index=-1，姓名
        // index=1，职业
        // index=3，国籍
        switch (index) {
            case -1:
                activity.form.valueEdits[0].setText(value);
                break;

            case 1:
                // The industry id goes to selectedIndex while the field shows the name.
                activity.selectedIndex = ContactInfo.getIndustryId(value);
                activity.form.valueEdits[6].setText(value);
                break;
            case 3:
                // For this one fixed value, a second PickerDialog with code -4 opens instead, and
                // case -4 writes its choice into the same field.
                if ("\u4e2d\u56fd".equals(value)) {
                    new PickerDialog(activity.context, activity.datePicker, -4).show();
                } else {
                    activity.form.valueEdits[4].setText(value);
                }
                break;
            case -4:
                activity.form.valueEdits[4].setText(value);
                break;
            case -2:
                activity.form.valueEdits[2].setText(value);
                break;
            // Unknown codes are ignored.
            default:
                break;
        }
    }
}
