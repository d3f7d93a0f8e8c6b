/*
 * Opens IconViewActivity with a card's avatar. It uses the same lookup as AvatarClickListener2's
 * branch for other people's cards, without any own-card check.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import cn.beldano.um2.ui.message.IconViewActivity;

/** UI 监听器 */
final class AvatarViewListener implements View.OnClickListener {
    final Personal_Card card;
    AvatarViewListener(Personal_Card card) { this.card = card; }

    @Override
    public final void onClick(View view) {
        Personal_Card host = this.card;
        Bitmap bitmap = null;
        if (host.contact != null) {
            bitmap = host.app.iconLoader.getBitmap(host.context, host.contact.getVersion());
        }
        // Falls back to the umid lookup when there is no contact or its version yields no bitmap.
        if (bitmap == null) {
            bitmap = host.app.iconLoader.getBitmap(host.umid);
        }
        Intent intent = new Intent(host.context, IconViewActivity.class);
        intent.putExtra("data", bitmap);
        host.startActivity(intent);
    }
}
