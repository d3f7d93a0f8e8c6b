/*
 * Starts an icon upload. With a current bitmap, it shows a loading dialog, schedules a code-2
 * timeout message 15000 ms later and calls savePersonalIcon. Without a bitmap it toasts a failure.
 */
package cn.beldano.um2.ui;

import android.os.Message;
import android.view.View;

import cn.beldano.um2.protocol.PersonalInfoProtocol2;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.LoadingDialog;

final class TakePhotoUploadClickListener implements View.OnClickListener {
    final TakePhotoActivity activity;

    TakePhotoUploadClickListener(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.currentBitmap != null) {
            // The new dialog is stored on the activity so that the handler and the timeout
            // callback both dismiss this same instance.
            activity.loadingDialog = new LoadingDialog(activity.context);
            activity.loadingDialog.setCountdown(15);
            activity.loadingDialog.setTips("正在上传头像");
            activity.loadingDialog.setCallback(new TakePhotoUploadCancelListener(this));
            activity.loadingDialog.show();
            Message message = activity.handler.obtainMessage();
            message.what = 2;
            // Posted before the save starts, so a reply that never arrives still produces the
            // timeout toast. The dialog's timeout callback can remove this message first.
            activity.handler.sendMessageDelayed(message, 15000L);
            PersonalInfoProtocol2 protocol = activity.app.personalInfo2;
            PersonalInfoProtocol2.savePersonalIcon(activity.currentBitmap);
        } else {
            ToastUtil.showShortToast(activity.context, "获取缓存头像失败！");
        }
    }
}
