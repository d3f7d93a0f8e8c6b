/*
 * Handles a tap on one number in a CallSelectDialog shown from Personal_Card. The popup is closed
 * first, and then the tapped CallSelectItem picks the call route. An item that shows its icon,
 * with networkMode 2, goes through the app's call path using the umid looked up for that number.
 * Every other case dials the number with the system call intent after a toast.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.adapter.CallSelectItem;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.CallSelectDialog;

final class CardItemClickListener2 implements AdapterView.OnItemClickListener {

	final Personal_Card card;
	private final String number;
	private final CallSelectDialog popup;

	CardItemClickListener2(Personal_Card paramPersonal_Card,
			CallSelectDialog paramCallSelectDialog, String paramString) {
		this.card = paramPersonal_Card;
		this.popup = paramCallSelectDialog;
		this.number = paramString;
	}

    public final void onItemClick(AdapterView<?> paramAdapterView,
            View paramView, int paramInt, long paramLong) {
        this.popup.dismiss();
        CallSelectItem item = (CallSelectItem) paramAdapterView.getAdapter().getItem(paramInt);
        Intent localIntent;
        // A null item or an empty label is ignored, so the tap only closes the dialog.
        if ((item != null) && (item.getLabel().length() > 0)){
            if ((item.isIconShown()) && (this.card.app.networkMode == 2))
                this.card.app.jumpToCall(this.card.context, item.getLabel(), this.number,
                        this.card.findUmidByNumber(item.getLabel()), 0);
            else if((!item.isIconShown()) && (this.card.app.networkMode == 2)){
                ToastUtil.showLongToast(this.card.context, "非UM用户自动转为普通电话");
                localIntent = new Intent("android.intent.action.CALL", Uri
                        .parse("tel:" + item.getLabel()));

                this.card.startActivity(localIntent);
            }else{
                ToastUtil.showLongToast(this.card.context, "网络连接失败,自动转为普通电话");
                localIntent = new Intent("android.intent.action.CALL", Uri
                        .parse("tel:" + item.getLabel()));

                this.card.startActivity(localIntent);
            }
        }
            
    }
}
