/*
 * Checks and sends a circle introduction: it requires network mode 2, non-empty text and a word
 * count of at most 60. It then locks the input and the save button and sends a rename request with
 * 3 as its second argument.
 */
package cn.beldano.um2.ui.circle;

import android.os.Message;
import android.view.View;

import cn.beldano.um2.protocol.circle.CircleRename;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class SendIntroduceClickListener implements View.OnClickListener {
    final Circle_Indroduce owner;

    SendIntroduceClickListener(Circle_Indroduce circle_Indroduce) {
        this.owner = circle_Indroduce;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.app.networkMode != 2) {
            ToastUtil.showShortToast(this.owner.context, "当前网络未连接,请检查你的网络");
            return;
        }
        String content = this.owner.introduceInput.getText().toString();
        if (content.length() > 0) {
            // The text is stored before the length check, so IntroduceHandler can save it locally
            // on success.
            this.owner.introText = content;
            Logger.warn("StringToolKit.getWordCount(content):" + StringUtils.getWordCount(content));
            if (StringUtils.getWordCount(content) <= 60) {
                this.owner.titleBar.rightButton.setEnabled(false);
                this.owner.introduceInput.setEnabled(false);
                // A message with what 2 is queued to arrive 10 seconds later; IntroduceHandler
                // treats it as a server timeout and re-enables the controls.
                Message msg = this.owner.handler.obtainMessage();
                msg.what = 2;
                this.owner.handler.sendMessageDelayed(msg, 10000);
                CircleRename circleRename = this.owner.app.circleRename;
                // The request goes through the static method, so the local circleRename reference
                // is not used for it.
                CircleRename.sendCircleRename(this.owner.circleBean.getCircleId(), 3, content);
                return;
            }
            ToastUtil.showShortToast(this.owner.context, "圈子简介内容过长,不能超过30个汉字");
            return;
        }
        ToastUtil.showShortToast(this.owner.context, "圈子简介不能为空");
    }
}
