/*
 * Starts TakePhotoActivity from the avatar dialog without the select extra that
 * PickFromAlbumListener adds, reaching the activity through the owning AvatarPickListener.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;

class TakePhotoListener implements DialogInterface.OnClickListener {
    final AvatarPickListener owner;

    TakePhotoListener(AvatarPickListener $owner) {
        owner = $owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner.activity.context, TakePhotoActivity.class);
        owner.activity.startActivity(intent);
    }
}
