package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * Confirms the chosen card and returns it to the caller as result code 2, or shows a prompt when
 * nothing is selected.
 */
class CardSelectConfirmListener implements View.OnClickListener {
    final PersonalCardSelectActivity activity;

    CardSelectConfirmListener(PersonalCardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String info;
        // Only networkStatus 2 counts as connected; any other value stops here before the
        // selection is read.
        if (MyApp.instance.networkMode != 2) {
            ToastUtil.showShortToast(activity.context, activity.getString(R.string.no_net_contect));
            return;
        }
        // lastSelectedPosition is static and shared by every instance of the activity; -1 means no
        // row is checked.
        if (PersonalCardSelectActivity.lastSelectedPosition != -1) {
            // A stale position that lies outside the current cards list would throw here, so it
            // must be reset whenever the list changes.
            activity.currentItem = (DeviceProfile) activity.adapter.cards.get(PersonalCardSelectActivity.lastSelectedPosition);
            if (activity.currentItem != null) {
                Intent intent = new Intent();
                // In mode 1, the notice row (index 800) stands for the current contact, so only its
                // umid and number come from ContactRegistry and the other extras are left unset.
                if (activity.mode == 1 && activity.currentItem.getSlotD().getIndex() == 800) {
                    intent.putExtra("umid", ContactRegistry.getInstance().getCurrentContact().getIndex());
                    intent.putExtra("number", ContactRegistry.getInstance().getCurrentContact().getLabel());
                } else {
                    // The extra key "peronalInfor" is spelled this way; the receiving side must
                    // read it with the same spelling.
                    intent.putExtra("peronalInfor", activity.currentItem.getVersion());
                    intent.putExtra("umid", activity.currentItem.getSlotD().getIndex());
                    intent.putExtra("umerstate", activity.currentItem.getSlotD().getMode());
                    intent.putExtra("number", activity.currentItem.getSlotD().getLabel());
                    intent.putExtra("name", activity.currentItem.getName());
                }
                activity.setResult(2, intent);
                activity.finish();
                // currentItem is cleared after finish so the same item is not reused if the
                // listener fires again.
                activity.currentItem = null;
            }
        } else if (activity.mode == 2) {
            // Mode 2 shows its own hard-coded message; every other mode uses the string resource.
            info = "\u60a8\u672a\u9009\u62e9\u4efb\u4f55\u8054\u7cfb\u4eba";
            ToastUtil.showShortToast(activity.context, info);
        } else {
            info = activity.getString(R.string.no_selected_personalcard_prompt);
            ToastUtil.showShortToast(activity.context, info);
        }
    }
}
