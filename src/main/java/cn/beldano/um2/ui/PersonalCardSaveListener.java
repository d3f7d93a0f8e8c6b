package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.beldano.um2.toolKits.ContactUtils;

final class PersonalCardSaveListener implements View.OnClickListener {
    final PersonalInformationActivity activity;

    PersonalCardSaveListener(PersonalInformationActivity paramPersonalInformationActivity) {
        this.activity = paramPersonalInformationActivity;
    }

    public final void onClick(View paramView) {
        if (activity.saveMode) {
            if ((this.activity.cardInfor != null) && (this.activity.cardInfor.getPhone().length() > 0)) {
                this.activity.personalDb.open();
                this.activity.personalDb.deleteByPhone(this.activity.cardInfor.getPhone());
                this.activity.personalDb.insert(this.activity.cardInfor, 1);
                this.activity.personalDb.close();
                ContactUtils.insertContact(this.activity.activityContext, this.activity.cardInfor);
                if ((this.activity.sourceMessage != null) && (this.activity.source == 7)) {
                    this.activity.messageDb.open();
                    this.activity.messageDb.updateStatus(0, 4, this.activity.sourceMessage.getId());
                    this.activity.messageDb.close();
                } else if ((this.activity.source == 2) && (activity.historyId > 0L)) {
                    activity.historyDb.open();
                    activity.historyDb.updateStatus(1, activity.historyType, activity.historyId);
                    activity.historyDb.close();
                }
                Toast.makeText(this.activity.activityContext, "保存成功", 0).show();
                this.activity.finish();
                return;
            }
            Toast.makeText(this.activity.activityContext, "号码不能为空", 0).show();
            return;
        }
        if ((this.activity.cardInfor != null)
                && (!this.activity.cardInfor.getPhone().contains("待验证"))) {
            if ((this.activity.cardInfor != null) && (this.activity.cardInfor
                    .getPhone().length() > 0)) {
                Intent localIntent = new Intent(this.activity, PersonalCardSelectActivity.class);
                this.activity.startActivityForResult(localIntent, 1);
                return;
            }
            Toast.makeText(this.activity.activityContext, "号码不能为空", 0).show();
            return;
        }
        Toast.makeText(this.activity.activityContext, "当前号码未验证，请点击验证", 0).show();
    }
}
