/*
 * When the camera option is chosen, launches the system image-capture action for a result under
 * requestCapture. The activity uses that code to tell it apart from an album pick.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class TakePhotoCameraClickListener implements DialogInterface.OnClickListener {
    final TakePhotoSourceClickListener parent;

    TakePhotoCameraClickListener(TakePhotoSourceClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        parent.activity.startActivityForResult(intent, TakePhotoActivity.requestCapture);
    }
}
