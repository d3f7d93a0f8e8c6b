/*
 * Handles a tap on a number in a CallSelectDialog when the user sends a message from
 * Personal_Card. If the item shows its icon and networkMode is 2, the in-app message screen opens.
 * An item without an icon falls back to the system SMS composer. The remaining case, an icon but
 * no network, ends with a no-connection toast.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CallSelectItem;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.CallSelectDialog;

final class CardItemSelectListener implements AdapterView.OnItemClickListener {

	final Personal_Card card;

	private final String number;

	private final CallSelectDialog popup;

	CardItemSelectListener(Personal_Card paramPersonal_Card,
			CallSelectDialog paramCallSelectDialog, String paramString) {
		this.card = paramPersonal_Card;
		this.popup = paramCallSelectDialog;
		this.number = paramString;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		this.popup.dismiss();
		CallSelectItem item = (CallSelectItem) paramAdapterView.getAdapter().getItem(paramInt);
		if (item.isIconShown()) {
			if (this.card.app.networkMode == 2) {
				Logger.printStdout("oicl2:jumpToMessageAct==============item.getLabel():"
						+ item.getLabel() + "==");

				String numberCache = number;
				String nameCache = item.getLabel();
				// An empty stored number is replaced by the umid looked up for the tapped label,
				// turned into a string.
				if (number.length() == 0) {
					numberCache = this.card.findUmidByNumber(item.getLabel()) + "";
				}
				// A label containing '*' is not used as the name; the umid looked up for it is
				// passed instead, e.g. "1234".
				if (item.getLabel().contains("*")) {
					nameCache = this.card.findUmidByNumber(item.getLabel()) + "";
				}
				this.card.app.jumpToMessage(this.card.context,nameCache,
						numberCache, this.card.findUmidByNumber(item.getLabel()));
				return;
			}
		} else {
			ToastUtil.showLongToast(this.card.context, "对方不是UMcall用户，生成到系统短信...");
			SmsUtils.sendSms(this.card.context, item.getLabel(), "");
			return;
		}
		// Reached only when the item shows its icon but networkMode is not 2.
		ToastUtil.showShortToast(this.card.context,
				this.card.getString(R.string.no_net_contect));
	}
}
