/*
 * Starts TakePhotoActivity with the boolean extra select set to true, unlike TakePhotoListener,
 * reaching the activity through the owning AvatarPickListener.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;

class PickFromAlbumListener implements DialogInterface.OnClickListener {
    final AvatarPickListener owner;

    PickFromAlbumListener(AvatarPickListener $owner) {
        owner = $owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner.activity.context, TakePhotoActivity.class);
        intent.putExtra("select", true);
        owner.activity.startActivity(intent);
    }
}
