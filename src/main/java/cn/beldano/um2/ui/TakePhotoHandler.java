/*
 * Reacts to three message codes from the photo flow on the thread of the Looper it was created on.
 */
package cn.beldano.um2.ui;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.toolKits.ToastUtil;

final class TakePhotoHandler extends Handler {
    final TakePhotoActivity activity;

    TakePhotoHandler(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Code 0 hides the loading dialog and toasts obj's text. An arg1 of 0 also closes the
            // screen; any other value keeps it open.
            case 0:
                activity.loadingDialog.dismiss();
                ToastUtil.showShortToast(activity.context, message.obj.toString());
                if (message.arg1 == 0) {
                    activity.finish();
                }
                break;
            // Code 1 opens a crop of the saved icon file, with the result returning under
            // requestCrop.
            case 1:
                Uri uri = Uri.fromFile(activity.iconFile);
                TakePhotoActivity.cropImage(activity, uri, TakePhotoActivity.requestCrop);
                break;
            // Code 2 is the delayed timeout posted by the upload listener.
            case 2:
                activity.loadingDialog.dismiss();
                ToastUtil.showShortToast(activity.context, "保存头像超时");
                break;
        }
    }
}
