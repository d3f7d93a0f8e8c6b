/*
 * Collects nine profile fields from PersonalInfor_Edit_New, reorders them with a fixed
 * permutation, puts the name and gender code in front, and sends the joined string with the date
 * to personalInfo2.savePersonalInfo. It does not check the network mode or any field format.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;

import java.util.ArrayList;

class SaveProfileListener implements View.OnClickListener {
    SaveProfileListener(PersonalInfor_Edit_New $this) {
        activity = $this;
    }

    final PersonalInfor_Edit_New activity;

    @Override
    public void onClick(View view) {
        // With pArr[0] left at 0, the entries are a permutation of 0 to 8, one for each collected
        // value.
        int pArr[] = new int[9];
        pArr[1] = 2;
        pArr[2] = 3;
        pArr[3] = 4;
        pArr[4] = 5;
        pArr[5] = 6;
        pArr[6] = 8;
        pArr[7] = 1;
        pArr[8] = 7;

        ArrayList<String> origin = new ArrayList<>();

        // 1
        origin.add(activity.valueField1.getText().toString());
        // 2
        origin.add("" + activity.selectedIndex);
        // 3
        origin.add(activity.valueField3.getText().toString());
        // 4
        origin.add(activity.valueField4.getText().toString());
        // 5
        String phoneNumTmp = activity.valueField5.getText().toString().replace(" ", "").replace(activity.verifiedText, "").replace(activity.unverifiedText, "");
        // The phone number is stored after spaces and both verification labels are removed.
        origin.add(phoneNumTmp);
        // 6
        origin.add(activity.valueField6.getText().toString());
        // 7
        origin.add(activity.valueField7.getText().toString());
        // 8
        origin.add(activity.valueField8.getText().toString());
        // 9
        origin.add(activity.valueField9.getText().toString());

        // The field order that StringUtils.reorder returns is the order in which they are sent.
        ArrayList<String> personalInfoArr = StringUtils.reorder(pArr, origin.toArray(new String[origin.size()]));

        ArrayList<String> list = new ArrayList<>();
        list.add(activity.nameView.getText().toString());
        // Gender is sent as the numeric code StringUtils.getSexCode gives for the shown label.
        list.add(StringUtils.getSexCode(activity.sexView.getText().toString()) + "");
        for (String str : personalInfoArr) {
            // Fields still showing the unfilled placeholder are sent as empty strings.
            if (!activity.unfilledText.equals(str)) {
                list.add(str);
            } else {
                list.add("");
            }
        }

        // The date follows an empty field, which "::" marks.
        String time = StringUtils.join(list) + "::" + activity.dateView.getText().toString();

        Logger.debugWithContext(activity.context, "list data:\n" + time);
        activity.app.personalInfo2.savePersonalInfo(time);
    }
}
