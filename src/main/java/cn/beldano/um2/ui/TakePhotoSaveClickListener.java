/*
 * Saves the activity's current bitmap as the personal icon through the static savePersonalIcon, or
 * toasts a failure when there is no bitmap. Unlike the upload listener, it shows no loading dialog
 * and sets no timeout.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.protocol.PersonalInfoProtocol2;
import cn.beldano.um2.toolKits.ToastUtil;

final class TakePhotoSaveClickListener implements View.OnClickListener {
    final TakePhotoActivity activity;

    TakePhotoSaveClickListener(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.currentBitmap != null) {
            PersonalInfoProtocol2 protocol = activity.app.personalInfo2;
            PersonalInfoProtocol2.savePersonalIcon(activity.currentBitmap);
        } else {
            ToastUtil.showShortToast(activity.context, "获取缓存头像失败！");
        }
    }
}
