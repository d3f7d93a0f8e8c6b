/*
 * Called when the address popup closes: it restores the title with updateTitle(false), then clears
 * the popup reference held by the popup stored on the activity at that moment.
 */
package cn.beldano.um2.ui;

import cn.beldano.um2.ui.view.AddressPopupMenu;
import cn.beldano.um2.ui.view.OnMenuDismissCallback;

final class PopupDismissListener implements OnMenuDismissCallback {

        final PopupClickListener parent;

        PopupDismissListener(PopupClickListener parent) {
            this.parent = parent;
        }

        @Override
        public final void dismiss() {
            parent.activity.updateTitle(false);
            AddressPopupMenu addressPopupMenu = parent.activity.addressPopup;
            addressPopupMenu.clearPopupReference();
        }
    }
