/*
 * Main-thread handler that applies results to PersonalInformationActivity, chosen by msg.arg1
 * rather than msg.what. Codes 2 to 4 show status toasts. Code 5 replaces the stored own record
 * with the activity's contact and refills the screen. Code 6 fills the name, company, job and
 * mobile views and the head icon from serverConfig. Other codes are ignored.
 */
package cn.beldano.um2.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

final class PersonalInformationHandler extends Handler {
    final PersonalInformationActivity activity;

    PersonalInformationHandler(PersonalInformationActivity paramPersonalInformationActivity) {
        this.activity = paramPersonalInformationActivity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 2:
                ToastUtil.showShortToast(this.activity,
                        this.activity.getString(R.string.set_reply_prompt));
                break;
            case 3:
                ToastUtil.showShortToast(this.activity, "不需要获取");
                break;
            case 4:
                ToastUtil.showShortToast(this.activity, "获取出错");
                break;
            case 5:
                Logger.printStdout("personalInforVersion:"
                        + this.activity.version);
                Logger.printStdout("personalInfor.getVersion():"
                        + this.activity.contact.getVersion());
                if (this.activity.contact != null) {
                    // Deleting role "0" before inserting the contact as role 0 replaces the stored
                    // own record instead of adding to it, and fillContact then shows the same data
                    // that was saved.
                    this.activity.personalInfoDao.open();
                    this.activity.personalInfoDao.deleteByRole("0");
                    this.activity.personalInfoDao.insert(this.activity.contact, 0);
                    this.activity.personalInfoDao.close();

                    this.activity.fillContact(this.activity.contact);
                }
                break;
            case 6:
                if (this.activity.serverConfig != null) {
                    this.activity.nameView.setText(this.activity.serverConfig.getName());
                    this.activity.companyView.setText(this.activity.serverConfig.getOrgName());
                    this.activity.jobView.setText(this.activity.serverConfig.getJob());
                    // The mobile view is filled from getUrl(), and a null icon lookup leaves the
                    // current photo unchanged.
                    this.activity.mobileView.setText(this.activity.serverConfig.getUrl());
                    Bitmap headIcon = this.activity.app.iconLoader.getBitmap(this.activity.serverConfig.getUmid()+"");
                    if (headIcon != null)
                        this.activity.photoView.setImageBitmap(headIcon);
                }
                break;
        }
    }
}
