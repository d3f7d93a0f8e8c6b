package cn.beldano.um2.ui;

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
                        + this.activity.personalInforVersion);
                Logger.printStdout("personalInfor.getVersion():"
                        + this.activity.cardInfor.getVersion());
                if (this.activity.cardInfor != null) {
                    this.activity.personalDb.open();
                    this.activity.personalDb.deleteByType("0");
                    this.activity.personalDb.insert(this.activity.cardInfor, 0);
                    this.activity.personalDb.close();

                    this.activity.displayInfor(this.activity.cardInfor);
                }
                break;
            case 6:
                if (this.activity.contactCard != null) {
                    this.activity.cardNameView.setText(this.activity.contactCard.getName());
                    this.activity.companyView.setText(this.activity.contactCard.getCompany());
                    this.activity.positionView.setText(this.activity.contactCard.getPosition());
                    this.activity.phoneView.setText(this.activity.contactCard.getPhone());
                    this.activity.loadHeadIcon(this.activity.contactCard.getUmid()+"");
                }
                break;
        }
    }
}
