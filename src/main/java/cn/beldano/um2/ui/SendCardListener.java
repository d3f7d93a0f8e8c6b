/*
 * Click handler that sends the user's own business card to the UM id shown on screen and then
 * closes the screen; nothing happens when that id is not positive.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.Toast;

import cn.beldano.um2.data.MyApp;

final class SendCardListener implements View.OnClickListener {
    final PersonalInformationActivity activity;

    SendCardListener(PersonalInformationActivity paramPersonalInformationActivity) {
        this.activity = paramPersonalInformationActivity;
    }

    public final void onClick(View paramView) {
        int i = Integer.parseInt(this.activity.umidView.getText().toString());
        if (i > 0) {
            String str1 = this.activity.app.name;
            // A missing name only warns: the card is still sent, with "null" or an empty name.
            if ((str1 == null) || (str1.length() == 0))
                Toast.makeText(this.activity, "个人名片姓名未设置", Toast.LENGTH_SHORT).show();
            this.activity.personalInfoDao.open();
            this.activity.contact = this.activity.personalInfoDao.queryByRole("0");
            this.activity.personalInfoDao.close();
            String str2 = "";
            String str3 = "";
            String str4 = "0";
            if (this.activity.contact != null) {
                str2 = this.activity.contact.getCompany();
                str3 = this.activity.contact.getJob();
                str4 = this.activity.contact.getSex();
            }
            // The payload joins name, sex, company and job with colons, e.g. "Ann:0:Acme:Sales";
            // with no stored own record it becomes the name followed by ":0::".
            String str5 = str1 + ":" + str4 + ":" + str2 + ":" + str3;
            this.activity.app.personalCard.sendPersonalCard(i, 1, this.activity.app.sendSeq, str5, "", 0);
            MyApp localMyApp = this.activity.app;
            // sendSeq is increased after each send, so the next card gets a new sequence number.
            localMyApp.sendSeq = (1 + localMyApp.sendSeq);
            Toast.makeText(this.activity, "名片申请已发出...", Toast.LENGTH_SHORT).show();
            this.activity.finish();
        }
    }
}
