/*
 * Avatar tap handler for a Personal_Card. On another person's card it opens a full-size view of
 * their avatar, and on the user's own card it offers a choice of avatar source. Both dialog
 * choices receive this listener so they can reach the card through it.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import cn.beldano.um2.ui.message.IconViewActivity;

/** UI 监听器 */
final class AvatarClickListener2 implements View.OnClickListener {
    final Personal_Card card;
    AvatarClickListener2(Personal_Card card) { this.card = card; }

    @Override
    public final void onClick(View view) {
        Personal_Card host = this.card;
        if (!host.isMyCard) {
            Bitmap bitmap = null;
            if (host.contact != null) {
                // The bitmap is looked up first by the contact's version, then by umid if that
                // gives nothing; a null result is still passed on unchanged.
                bitmap = host.app.iconLoader.getBitmap(host.context, host.contact.getVersion());
            }
            if (bitmap == null) {
                bitmap = host.app.iconLoader.getBitmap(host.umid);
            }
            Intent intent = new Intent(host.context, IconViewActivity.class);
            intent.putExtra("data", bitmap);
            host.startActivity(intent);
            return;
        }

        // 自己的名片：弹出选择对话框
        if (cn.beldano.um2.toolKits.SmsUtils.isSdCardAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(host.context);
            builder.setTitle("提示");
            builder.setMessage("请选择头像来源");
            builder.setNeutralButton("从相册选一张", new AvatarPickFromAlbumListener(this));
            builder.setNegativeButton("从相机拍一张", new AvatarPickFromCameraListener(this));
            builder.show();
        } else {
            cn.beldano.um2.toolKits.ToastUtil.showShortToast(host.context, "需要SD卡支持但是您的系统没有SD卡");
        }
    }
}
