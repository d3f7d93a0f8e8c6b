package cn.beldano.um2.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.model.PhoneItem;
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
        PhoneItem item = (PhoneItem) paramAdapterView.getAdapter().getItem(paramInt);
        Intent localIntent;
        if ((item != null) && (item.getTitle().length() > 0)){
            if ((item.isUmUser()) && (this.card.myApp.netState == 2))
                this.card.myApp.jumpToCall(this.card.context, item.getTitle(), this.number,
                        item.getUmid(), 0);
            else if((!item.isUmUser()) && (this.card.myApp.netState == 2)){
                ToastUtil.showLongToast(this.card.context, "非UM用户自动转为普通电话");
                localIntent = new Intent("android.intent.action.CALL", Uri
                        .parse("tel:" + item.getTitle()));

                this.card.startActivity(localIntent);
            }else{
                ToastUtil.showLongToast(this.card.context, "网络连接失败,自动转为普通电话");
                localIntent = new Intent("android.intent.action.CALL", Uri
                        .parse("tel:" + item.getTitle()));

                this.card.startActivity(localIntent);
            }
        }
            
    }
}
