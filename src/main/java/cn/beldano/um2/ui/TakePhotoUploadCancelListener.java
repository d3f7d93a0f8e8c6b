/*
 * When the loading dialog reports its timeout, hides the dialog and drops the pending code-2
 * message, so the handler's timeout toast does not also fire.
 */
package cn.beldano.um2.ui;

import cn.beldano.um2.ui.view.TimeoutCallback;

final class TakePhotoUploadCancelListener implements TimeoutCallback {
    final TakePhotoUploadClickListener parent;

    TakePhotoUploadCancelListener(TakePhotoUploadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onTimeout() {
        parent.activity.loadingDialog.dismiss();
        parent.activity.handler.removeMessages(2);
    }
}
