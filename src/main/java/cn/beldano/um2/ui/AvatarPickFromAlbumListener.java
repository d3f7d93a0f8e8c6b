/*
 * Album choice of the avatar-source dialog: opens TakePhotoActivity from the owning card with the
 * "select" extra set to true, which is the only difference from the camera choice.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;

/** UI 监听器 */
final class AvatarPickFromAlbumListener implements DialogInterface.OnClickListener {
    final AvatarClickListener2 parent;
    AvatarPickFromAlbumListener(AvatarClickListener2 outer) { this.parent = outer; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.parent.card.context, cn.beldano.um2.ui.TakePhotoActivity.class);
        intent.putExtra("select", true);
        this.parent.card.startActivity(intent);
    }
}
