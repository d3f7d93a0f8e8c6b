/*
 * Main-thread handler that applies background results to a Personal_Card screen, chosen by
 * Message.what. Depending on the code, it shows the verifiable number and UM id, shows status
 * toasts, saves and redraws the card's own info, fills the view from cardInfo, or stores and shows
 * a downloaded head icon. Unknown codes are ignored.
 */
package cn.beldano.um2.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.ToastUtil;

final class PersonalCardHandler2 extends Handler {
    final Personal_Card card;

    PersonalCardHandler2(Personal_Card paramPersonal_Card) {
        this.card = paramPersonal_Card;
    }

    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 1:
                // Case 1 expects obj to hold the number and arg2 the UM id; the number has its
                // verify marks stripped, is underlined, and is followed by a blue "(点击验证)" (click
                // to verify) hint.
                this.card.viewHolder.valueText2.setText(Html.fromHtml("<u>"
                        + this.card.stripVerifyMarks(paramMessage.obj.toString())
                        + "</u>"
                        + "<font color=\"#3492ce\" size=\"9\">&nbsp;(点击验证)</font>"));
                this.card.viewHolder.umidText.setText("UM:" + paramMessage.arg2);
                return;
            case 2:
                ToastUtil.showShortToast(this.card.context,
                        this.card.getString(R.string.set_reply_prompt));
                return;
            case 3:
                ToastUtil.showShortToast(this.card.context, "不需要获取");
                return;
            case 4:
                ToastUtil.showShortToast(this.card.context, "获取出错");
                return;
            case 5:
                if (this.card.personalInfo != null) {
                    // The role "0" record is deleted before the insert, so the new personalInfo
                    // replaces the previous own entry instead of sitting beside it.
                    this.card.cardStore.open();
                    this.card.cardStore.deleteByRole("0");
                    this.card.cardStore.insert(this.card.personalInfo, 0);
                    this.card.cardStore.close();
                    this.card.refreshCardView();
                }
                return;
            case 6:
                if (this.card.cardInfo != null) {
                    this.card.viewHolder.nameText.setText(this.card.cardInfo.getName());
                    this.card.viewHolder.iconView.setNameText(
                            this.card.cardInfo.getName(), 48.0F);

                    this.card.viewHolder.valueText1.setText(this.card.cardInfo.getOrgName());
                    this.card.viewHolder.valueText5.setText(this.card.cardInfo.getJob());
                    this.card.viewHolder.valueText2.setText(this.card.cardInfo.getUrl());
                    // The second free icon is shown only when cardInfo is present, and the
                    // signature text is then always reset to "签名未设置" (signature not set).
                    this.card.isFreeIconTwo
                            .setVisibility(View.VISIBLE);
                    // The icon is looked up by cardInfo's umid as a string; a null result keeps
                    // the current icon.
                    Bitmap headIcon = this.card.app.iconLoader.getBitmap(String.valueOf(this.card.cardInfo.getUmid()));
                    if (headIcon != null)
                        this.card.viewHolder.iconView.setBitmap(headIcon);
                    this.card.viewHolder.signatureText.setText("签名未设置");

                }
                return;
            case 7:
                Bitmap localBitmap = (Bitmap) paramMessage.obj;
                if (localBitmap != null) {
                    // The bitmap is saved and cached under this card's umid, then read back
                    // through the loader; if that lookup returns null, the received bitmap is
                    // shown directly.
                    MyApp.saveHeaderIcon(String.valueOf(this.card.umid),
                            localBitmap);
                    this.card.app.iconLoader.bitmapCache.put(
                            String.valueOf(this.card.umid),
                            localBitmap);
                    Bitmap localBitmap2 = this.card.app.iconLoader
                            .getBitmap(String.valueOf(this.card.umid));
                    if (localBitmap2 != null)
                        this.card.viewHolder.iconView.setBitmap(localBitmap2);
                    else
                        this.card.viewHolder.iconView.setBitmap(localBitmap);
                }
                break;
        }

    }
}
