/*
 * Writes a picker's chosen text into the PersonalInfor_Edit_New view matching the selection code:
 * -1 is the name, 1 the industry, 3 and -4 valueField4, and -2 dateView; other codes are ignored.
 */
package cn.beldano.um2.ui;

import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.ui.view.PickerDialog;
import cn.beldano.um2.ui.view.SelectCallback;

class NewEditPickerCallback implements SelectCallback {
    NewEditPickerCallback(PersonalInfor_Edit_New $this) {
        activity = $this;
    }

    final PersonalInfor_Edit_New activity;

    @Override
    public void onSelected(int index, String value) {
        switch (index) {
            case -1:
                activity.nameView.setText(value);
                break;

            case 1:
                // The id comes from the chosen name through ContactInfo.getIndustryId and is what
                // SaveProfileListener sends.
                activity.selectedIndex = ContactInfo.getIndustryId(value);
                activity.valueField2.setText(value);
                break;
            case 3:
                // One fixed value opens a second picker with code -4 instead of filling
                // valueField4 now.
                if ("\u4e2d\u56fd".equals(value)) {
                    new PickerDialog(activity.context, activity.datePicker, -4).show();
                } else {
                    activity.valueField4.setText(value);
                }
                break;
            case -4:
                activity.valueField4.setText(value);
                break;
            case -2:
                activity.dateView.setText(value);
                break;
            default:
                break;
        }
    }
}
