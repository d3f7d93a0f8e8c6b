/*
 * Opens a dialog for choosing where the new avatar comes from, but only when SmsUtils reports an
 * SD card; otherwise it toasts that one is required. The neutral button leads to the album
 * listener and the negative button to the camera listener. Each receives this listener so it can
 * reach the activity.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class TakePhotoSourceClickListener implements View.OnClickListener {
    final TakePhotoActivity activity;

    TakePhotoSourceClickListener(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (SmsUtils.isSdCardAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
            builder.setTitle("提示");
            builder.setMessage("请选择头像来源");
            builder.setNeutralButton("从相册选一张", new TakePhotoAlbumClickListener(this));
            builder.setNegativeButton("从相机拍一张", new TakePhotoCameraClickListener(this));
            builder.show();
        } else {
            ToastUtil.showShortToast(activity.context, "需要SD卡支持但是您的系统没有SD卡");
        }
    }
}
