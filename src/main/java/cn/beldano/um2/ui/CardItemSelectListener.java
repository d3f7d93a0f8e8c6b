package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.R;
import cn.beldano.um2.model.PhoneItem;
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
		PhoneItem item = (PhoneItem) paramAdapterView.getAdapter().getItem(paramInt);
		if (item.isUmUser()) {
			if (this.card.myApp.netState == 2) {
				Logger.printStdout("oicl2:jumpToMessageAct==============item.getTitle():"
						+ item.getTitle() + "==");

				String numberCache = number;
				String nameCache = item.getTitle();
				if (number.length() == 0) {
					numberCache = item.getUmid() + "";
				}
				if (item.getTitle().contains("*")) {
					nameCache = item.getUmid() + "";
				}
				this.card.myApp.jumpToMessage(this.card.context,nameCache,
						numberCache, item.getUmid());
				return;
			}
		} else {
			ToastUtil.showLongToast(this.card.context, "对方不是UMcall用户，生成到系统短信...");
			SmsUtils.sendSms(this.card.context, item.getTitle(), "");
			return;
		}
		ToastUtil.showShortToast(this.card.context,
				this.card.getString(R.string.no_net_contect));
	}
}
