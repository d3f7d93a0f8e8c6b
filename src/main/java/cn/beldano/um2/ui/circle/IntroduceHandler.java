/*
 * Handles the result of saving a circle introduction on the owner's handler: what 0 stores the
 * text locally and leaves the screen, what 1 reports a save failure, and what 2 reports a server
 * timeout. Each of the three outcomes first re-enables the save button and the text input that the
 * send listener disabled.
 */
package cn.beldano.um2.ui.circle;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

final class IntroduceHandler extends Handler {
    final Circle_Indroduce owner;

    IntroduceHandler(Circle_Indroduce circle_Indroduce) {
        super();
        this.owner = circle_Indroduce;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.owner.titleBar.rightButton.setEnabled(true);
                this.owner.introduceInput.setEnabled(true);
                if (this.owner.introText != null) {
                    Logger.warn("introduceStr:" + this.owner.introText);
                    // The DAO is opened only for this update and closed right after it, and the
                    // in-memory text is written under the owner's circle id.
                    this.owner.circleInfoDao.open();
                    this.owner.circleInfoDao.updateIntroduce(this.owner.circleId, this.owner.introText);
                    this.owner.circleInfoDao.close();
                }
                this.owner.onBackPressed();
                break;
            case 1:
                this.owner.titleBar.rightButton.setEnabled(true);
                this.owner.introduceInput.setEnabled(true);
                ToastUtil.showShortToast(this.owner.context, "圈子简介保存失败!");
                break;
            case 2:
                this.owner.titleBar.rightButton.setEnabled(true);
                this.owner.introduceInput.setEnabled(true);
                ToastUtil.showShortToast(this.owner.context, "服务器响应超时,请稍后重试!");
                break;
        }
        super.handleMessage(msg);
    }
}
