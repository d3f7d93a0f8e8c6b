/*
 * Camera choice of the avatar-source dialog: starts TakePhotoActivity from the owning card with no
 * extras, whereas the album choice adds select=true.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;

/** UI 监听器 */
final class AvatarPickFromCameraListener implements DialogInterface.OnClickListener {
    final AvatarClickListener2 parent;
    AvatarPickFromCameraListener(AvatarClickListener2 outer) { this.parent = outer; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.parent.card.context, cn.beldano.um2.ui.TakePhotoActivity.class);
        this.parent.card.startActivity(intent);
    }
}
