/*
 * When external storage is available, shows a dialog with two avatar sources whose buttons start
 * TakePhotoActivity through PickFromAlbumListener or TakePhotoListener; otherwise it shows a short
 * toast instead.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

class AvatarPickListener implements View.OnClickListener {
    final PersonalInfor_Edit_New2 activity;

    AvatarPickListener(PersonalInfor_Edit_New2 $this) {
        activity = $this;
    }

    @Override
    public void onClick(View view) {
        if (SmsUtils.isSdCardAvailable()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity.context);
            alertDialog.setTitle("\u63d0\u793a");
            alertDialog.setMessage("\u8bf7\u9009\u62e9\u5934\u50cf\u6765\u6e90");
            // Both button listeners receive this listener rather than the activity and reach the
            // activity through its activity field.
            alertDialog.setNeutralButton("\u4ece\u76f8\u518c\u9009\u4e00\u5f20", new PickFromAlbumListener(this));
            alertDialog.setNegativeButton("\u4ece\u76f8\u673a\u62cd\u4e00\u5f20", new TakePhotoListener(this));
            alertDialog.show();
        } else {
            ToastUtil.showShortToast(activity.context, "\u9700\u8981SD\u5361\u652f\u6301\u4f46\u662f\u60a8\u7684\u7cfb\u7edf\u6ca1\u6709SD\u5361");
        }
    }
}
