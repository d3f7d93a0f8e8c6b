/*
 * Guards the create-circle button: without network mode 2 it shows a no-connection toast, and
 * otherwise it opens the circle type popup only when the login state is 0.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

final class CreateClickListener implements View.OnClickListener {
    final Circle_Main owner;

    CreateClickListener(Circle_Main circle_Main) {
        this.owner = circle_Main;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.app.networkMode != 2) {
            ToastUtil.showShortToast(this.owner.context, this.owner.getString(R.string.no_net_contect));
            return;
        }
        // States 1 and 2 show the account prompt for that same state; any other state does
        // nothing.
        switch (ToastUtil.getLoginState()) {
            case 0:
                this.owner.addCTagPopup.show();
                return;
            case 1:
                ToastUtil.showAccountPrompt(this.owner.context, 1);
                return;
            case 2:
                ToastUtil.showAccountPrompt(this.owner.context, 2);
                return;
            default:
                return;
        }
    }
}
