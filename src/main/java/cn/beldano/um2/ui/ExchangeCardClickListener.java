/*
 * Sends a card-exchange request to the UM user shown on this card and records it locally. Three
 * guards run first: login state, a positive umid and a non-empty own name. The payload is built
 * from the role-"0" record in cardStore and sent with the app's sendSeq, which is then
 * incremented. An apply record keyed by umid is then stored or updated in ApplyMessageDao, and the
 * card finishes.
 */
package cn.beldano.um2.ui;

import android.view.View;

/** UI 监听器 */
final class ExchangeCardClickListener implements View.OnClickListener {
    final Personal_Card card;
    ExchangeCardClickListener(Personal_Card card) { this.card = card; }

    @Override
    public final void onClick(View view) {
        Personal_Card host = this.card;
        // Any nonzero login state stops the exchange; only states 1 and 2 have their own message
        // text.
        int i = cn.beldano.um2.toolKits.ToastUtil.getLoginState();
        if (i != 0) {
            String str = "";
            if (i == 1) str = "您还没有验证手机号，不能交换名片";
            else if (i == 2) str = "您还没有设置您的名字，不能交换名片";
            cn.beldano.um2.toolKits.ToastUtil.showShortToast(host.context, str);
            return;
        }

        int umid = host.umid;
        if (umid <= 0) {
            cn.beldano.um2.toolKits.ToastUtil.showShortToast(host.context, "非UM用户，无法交换名片");
            return;
        }

        String myName = host.app.name;
        if (myName == null || myName.length() == 0) {
            cn.beldano.um2.toolKits.ToastUtil.showShortToast(host.context, "个人名片姓名未设置");
            return;
        }

        // 获取本地个人信息
        host.cardStore.open();
        // cardStore is opened before the query and closed straight after. Without a record, the
        // payload uses an empty company and position and sex "0".
        cn.beldano.um2.data.ContactInfo contactInfo = host.cardStore.queryByRole("0");
        host.cardStore.close();
        String company = "";
        String position = "";
        String sexStr = "0";
        if (contactInfo != null) {
            company = contactInfo.getCompany();
            position = contactInfo.getAddress();
            sexStr = contactInfo.getSex();
        }

        // The payload is colon-joined: e.g. name "N", sex "1", company "C", position "P" gives
        // "N:1:C:P".
        String sb = myName + ":" + sexStr + ":" + company + ":" + position;

        // 发送交换名片协议
        cn.beldano.um2.protocol.PersonalCardProtocol personalCardProtocol = host.app.personalCard;
        cn.beldano.um2.protocol.PersonalCardProtocol.sendPersonalCard(umid, 1, host.app.sendSeq, sb, "", 0);
        // sendSeq is advanced after sending, so the apply record below stores the next value
        // rather than the one just sent.
        host.app.sendSeq++;

        // 保存本地名片申请记录
        long sendTime = System.currentTimeMillis();
        String nameText = host.viewHolder.nameText.getText().toString();
        String sex = "0";
        if (host.cardInfo != null) {
            sex = String.valueOf(host.cardInfo.getGender());
            cn.beldano.um2.toolKits.Logger.debug("strangerinfor tosex:" + sex);
        }
        String applyText = nameText + ":" + sex;

        cn.beldano.um2.data.file.ApplyMessageDao applyMessageDao = new cn.beldano.um2.data.file.ApplyMessageDao(host.context);
        applyMessageDao.open();
        int key = applyMessageDao.queryIdForUmid(umid);
        cn.beldano.um2.toolKits.Logger.debug("===============key:" + key);
        // A key of -1 leads to inserting a new record; any other key updates that row in place.
        if (key != -1) {
            cn.beldano.um2.toolKits.Logger.debug("===============updatePersoncardApplyForLocal result:"
                    + applyMessageDao.updateByRowId(nameText, applyText, key, sex, sendTime, -1, host.app.sendSeq));
        } else {
            applyMessageDao.insertApplyMessage(sendTime, sb, String.valueOf(umid), umid, nameText, 0, -1, 0, 0, sex, host.app.sendSeq, "", 0, 0, "", "");
        }
        applyMessageDao.close();

        cn.beldano.um2.toolKits.ToastUtil.showShortToast(host.context, "名片申请已发送");
        host.finish();
    }
}
