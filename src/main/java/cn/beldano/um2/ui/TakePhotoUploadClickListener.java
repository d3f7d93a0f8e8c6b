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
            activity.progressView = new LoadingDialog(activity.context);
            // The dialog timeout of 15 seconds matches the delayed what 2 message of 15000 ms, so
            // both paths end the wait together.
            activity.progressView.setTimeout(15);
            activity.progressView.setMessage("正在上传头像");
            activity.progressView.setTimeoutCallback(new TakePhotoUploadCancelListener(this));
            activity.progressView.show();
            // The timeout message is queued before the save call, so a fast result must remove it.
            Message message = activity.handler.obtainMessage();
            message.what = 2;
            activity.handler.sendMessageDelayed(message, 15000L);
            PersonalInfoProtocol2 protocol = activity.app.personalInfoProtocol;
            PersonalInfoProtocol2.savePersonalIcon(activity.currentBitmap);
        } else {
            ToastUtil.show(activity.context, "获取缓存头像失败！");
        }
    }
}
