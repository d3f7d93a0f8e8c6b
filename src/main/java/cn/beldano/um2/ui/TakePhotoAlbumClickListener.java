/*
 * When the album option is chosen in the photo-source dialog, starts the activity's pick intent
 * for a result. The result is tagged with requestSelect so it can be told apart from a camera
 * result.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class TakePhotoAlbumClickListener implements DialogInterface.OnClickListener {
    final TakePhotoSourceClickListener parent;

    TakePhotoAlbumClickListener(TakePhotoSourceClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = parent.activity.createPickIntent();
        parent.activity.startActivityForResult(intent, TakePhotoActivity.requestSelect);
    }
}
