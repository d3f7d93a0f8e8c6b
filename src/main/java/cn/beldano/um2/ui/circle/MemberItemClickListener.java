/*
 * Acts on a tapped member according to the adapter's display mode: mode 1 opens the member's
 * personal card, mode 2 opens an edit footer filled in from the member, and mode 3 asks for
 * confirmation before deleting. The board's adapter items, footer view and context are reached
 * through the owner.
 */
package cn.beldano.um2.ui.circle;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.Personal_Card;
import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.MemberFooterView;

final class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final Circle_MemberBoard owner;

    MemberItemClickListener(Circle_MemberBoard circle_MemberBoard) {
        this.owner = circle_MemberBoard;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, final int index, long l) {
        InfoBean bean;
        switch (this.owner.adapter.getDisplayMode()) {
            case 1:
                System.out.println("normal");
                bean = (InfoBean) this.owner.adapter.items.get(index);
                Intent intent = new Intent(this.owner.context, Personal_Card.class);
                intent.putExtra("data", bean);
                intent.putExtra(Personal_Card.TAG, "circlememberview");
                this.owner.startActivity(intent);
                return;
            case 2:
                bean = (InfoBean) this.owner.adapter.items.get(index);
                // The code field becomes the contact name and the url field becomes the phone
                // number, and the bean is handed to MemberEditCallback together with this
                // listener.
                ContactInput input = new ContactInput();
                input.setName(bean.getCode());
                input.setPhone(bean.getUrl());
                System.out.println("edit name:" + bean.getCode() + " phone:" + bean.getUrl());
                this.owner.footerView = new MemberFooterView(this.owner.context, 2);
                this.owner.footerView.setContactInput(input);
                this.owner.footerView.setCallback(new MemberEditCallback(this, bean));
                this.owner.footerView.show();
                return;
            case 3:
                System.out.println("delete");
                InfoBean member = (InfoBean) this.owner.adapter.items.get(index);
                // name falls back to an empty string, so the confirmation text never shows null.
                String name = "";
                if (!(member == null || member.getCode() == null)) {
                    name = member.getCode();
                }
                // A member whose index is 1 is treated as the administrator and gets a toast
                // instead of the delete dialog.
                if (member.getIndex() == 1) {
                    ToastUtil.showShortToast(this.owner.context, "管理员不能被删除！");
                    return;
                } else {
                    // Only the positive button acts, through MemberDeleteListener; the negative
                    // button has no listener and just closes the dialog.
                    new AlertDialog.Builder(this.owner.context).setTitle("确认").setMessage("确定要删除“" + name + "”吗？").setPositiveButton("是", new MemberDeleteListener(this, member)).setNegativeButton("否", null).show();
                    return;
                }
            default:
                return;
        }
    }
}
