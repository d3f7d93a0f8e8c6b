/*
 * Checks and collects the form fields on save, reorders them with StringUtils.reorder, joins them,
 * and passes the colon-separated result to personalInfo2.savePersonalInfo. It runs only when
 * networkMode is 2 and otherwise shows a toast. After sending, it posts what code 2 with a 5
 * second delay, the code that EditNew2ResultHandler shows as a timeout.
 */
package cn.beldano.um2.ui;

import android.os.Message;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.ArrayList;

class Edit2SaveListener implements View.OnClickListener {
    final PersonalInfor_Edit_New2 activity;

    Edit2SaveListener(PersonalInfor_Edit_New2 $this) {
        activity = $this;
    }

    @Override
    public void onClick(View view) {
        if (activity.app.networkMode == 2) {
            String str;
            String year, birth;
            ArrayList<String> list = new ArrayList<>();
            // Each field is read in index order, and the index decides how its text is handled.
            for (int i = 0; i < activity.form.valueEdits.length; i++) {
                str = activity.form.valueEdits[i].getText().toString();
                // A field still showing the blank placeholder counts as empty.
                if (activity.blankText.equals(str)) {
                    str = "";
                }
                if (i == 0) {
                    // The name is kept in spareText so the success case of EditNew2ResultHandler
                    // can copy it into MyApp.instance.name.
                    activity.spareText = str;
                    if (str.length() == 0) {
                        ToastUtil.showShortToast(activity.context, "\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a");
                        return;
                    }
                } else if (i == 8) {
                    // Removes spaces and both verification labels so only the number remains.
                    str = str.replace(" ", "").replace(activity.reverifyText, "").replace(activity.unverifiedText, "");
                } else if (i == 1) {
                    // Gender comes from isMale, not the field text: 0 for male, 1 otherwise.
                    str = (activity.isMale ? 0 : 1) + "";
                } else if (i == 6) {
                    // The shown industry name is sent as its numeric id.
                    str = ContactInfo.getIndustryId(str) + "";
                } else if (i == 10) {
                    // Email is optional; only a non-empty value must pass isEmail.
                    if (str.length() > 0 && !StringUtils.isEmail(str)) {
                        ToastUtil.showShortToast(activity.context, "\u90ae\u7bb1\u683c\u5f0f\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
                        return;
                    }
                }
                list.add(str);
            }

            // Items 2 and 3 are read before reordering so they can be appended again at the end.
            year = list.get(2);
            birth = list.get(3);

            // pArr must be a permutation of 0..12 matching the 13 form fields; the reorder fails
            // or misplaces fields if form.valueEdits.length changes.
            int[] pArr = new int[13];
            // pArr[0] keeps its default 0.
            pArr[1] = 1;
            pArr[2] = 7;
            pArr[3] = 5;
            pArr[4] = 4;
            pArr[5] = 8;
            pArr[6] = 9;
            pArr[7] = 10;
            pArr[8] = 12;
            pArr[9] = 6;
            pArr[10] = 11;
            pArr[11] = 2;
            pArr[12] = 3;
            list = StringUtils.reorder(pArr, list.toArray(new String[list.size()]));

            str = StringUtils.join(list);
            // drop the last two fields, then append items 2 and 3 after an empty one
            str = str.substring(0, str.lastIndexOf(":"));
            str = str.substring(0, str.lastIndexOf(":"));
            // For a cut string "A:B", year "Y" and birth "D", the result is "A:B::Y:D".
            String time = str + "::" + year + ":" + birth;
            Logger.debugWithContext(activity.context, "list data:\n" + time);
            activity.app.personalInfo2.savePersonalInfo(time);

            Message msg = activity.handler.obtainMessage();
            msg.what = 2;
            // sendEmptyMessageDelayed posts a new message carrying only this what code after 5000
            // ms.
            activity.handler.sendEmptyMessageDelayed(msg.what, 5000);
        } else {
            // Without networkMode 2, nothing is collected or sent.
            ToastUtil.showShortToast(activity.context, activity.getString(R.string.no_net_contect));
        }
    }
}
