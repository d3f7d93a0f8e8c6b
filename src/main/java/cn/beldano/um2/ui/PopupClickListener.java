/*
 * On each click, calls toggleKeyboard with false and opens a new address popup menu anchored on
 * the tapped view.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.ui.view.AddressPopupMenu;

final class PopupClickListener implements View.OnClickListener {

        final AddressBookActivity_Ver3 activity;

        PopupClickListener(AddressBookActivity_Ver3 activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            activity.toggleKeyboard(v, false);
            activity.addressPopup = new AddressPopupMenu(activity.context);
            // The dismiss callback and item handler are set before show; updateTitle(true) here is
            // undone by updateTitle(false) in PopupDismissListener.
            activity.addressPopup.setMenuListener(new PopupDismissListener(this));
            activity.addressPopup.listView.setOnItemClickListener(activity.itemClickListener);
            activity.updateTitle(true);
            activity.addressPopup.show(v);
        }
    }
