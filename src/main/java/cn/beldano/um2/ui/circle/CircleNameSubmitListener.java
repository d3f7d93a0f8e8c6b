/*
 * Submit handler on Circle_Name that checks the entered name and sends either a create or a rename
 * request. It checks the network first, then that the input is not empty, then a length limit.
 * When it sends, it disables the button and the input, clears flag and queues a 10-second timeout
 * message on Circle_Name.resultHandler. CircleNameHandler later turns the result or the timeout
 * into a toast and restores the controls.
 */
package cn.beldano.um2.ui.circle;

import android.os.Message;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.protocol.circle.CircleRename;
import cn.beldano.um2.protocol.circle.SaveCircleProtocol;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * 提交按钮：创建/重命名圈子
 */
final class CircleNameSubmitListener implements View.OnClickListener {
    final Circle_Name nameActivity;

    CircleNameSubmitListener(Circle_Name name) {
        this.nameActivity = name;
    }

    @Override
    public final void onClick(View view) {
        String netSt = SmsUtils.getNetworkType(nameActivity.context);
        String noNetwork = nameActivity
                .getString(R.string.no_network_prompt);
        // An empty network-type string is treated as no connection, and the no-network prompt is
        // shown.
        if (!"".equals(netSt)) {
            if (nameActivity.nameInput.getText().toString()
                    .length() > 0) {
                String input = nameActivity.nameInput.getText().toString();
                // Names whose getWordCount is above 16 are refused before any request is sent.
                if (StringUtils.getWordCount(input)>16) {
                    ToastUtil.showShortToast(nameActivity.context,
                            nameActivity.defaultTypeName
                                    + "名称仅限8个汉字");
                    return;
                }
                // isNew selects create; otherwise a rename needs the existing circleBean.
                if (nameActivity.isNew) {
                    //创建
                    if (nameActivity.isModeSet) {
                        // A circle is created with type 0 and org id 0; an organization uses type
                        // 1 and the enterprise org id.
                        SaveCircleProtocol saveCircleProtocol=nameActivity.app.saveCircle;
                        SaveCircleProtocol.sendSaveCircle(0, input, nameActivity.index,0);
                    } else {
                        SaveCircleProtocol saveCircleProtocol=nameActivity.app.saveCircle;
                        SaveCircleProtocol.sendSaveCircle(1, input, nameActivity.index, nameActivity.app.enterpriseInfo.getOrgId());
                    }
                    // flag false and the disabled controls block a second submit until the handler
                    // restores them.
                    nameActivity.flag = false;
                    nameActivity.titleBar.rightButton.setEnabled(false);
                    nameActivity.nameInput.setEnabled(false);

                    // 创建超时
                    Message timeoutMsg = Circle_Name.resultHandler.obtainMessage();
                    // The handler switches on arg1, where 4 maps to the create-timeout toast; what
                    // is set to the same value.
                    timeoutMsg.arg1 = 4;
                    timeoutMsg.what = 4;
                    // The delay is 10000 ms, so the timeout message is delivered 10 seconds after
                    // sending.
                    Circle_Name.resultHandler.sendMessageDelayed(timeoutMsg, 10000L);
                } else if (nameActivity.circleBean != null) {
                    //重命名
                    CircleRename circleRename=nameActivity.app.circleRename;
                    // A rename sends the stored circle id, a fixed 0 and the new name.
                    CircleRename.sendCircleRename(nameActivity.circleBean
                            .getCircleId(), 0, input);
                    nameActivity.flag = false;
                    nameActivity.titleBar.rightButton.setEnabled(false);
                    nameActivity.nameInput.setEnabled(false);
                    // 重命名超时
                    Message timeoutMsg = Circle_Name.resultHandler.obtainMessage();
                    // arg1 5 maps to the rename-timeout toast in CircleNameHandler.
                    timeoutMsg.arg1 = 5;
                    timeoutMsg.what = 5;
                    Circle_Name.resultHandler.sendMessageDelayed(timeoutMsg, 10000L);
                } else {
                    // There is neither a new circle nor an existing bean, so nothing is sent and
                    // the controls stay enabled.
                    ToastUtil.showShortToast(nameActivity.context, "程序异常，请返回重试");
                }
            } else {
                ToastUtil.showShortToast(nameActivity.context,
                        nameActivity.defaultTypeName
                                + "名称不能为空");
            }
        } else {
            ToastUtil.showShortToast(nameActivity.context, noNetwork);
        }
    }
}
