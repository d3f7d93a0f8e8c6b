/*
 * Starts a refresh when its view is tapped and SmsUtils names some network; otherwise it only
 * shows a no-network toast.
 */
package cn.beldano.um2.ui;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.protocol.LeafServerProtocol;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class SyncClickListener implements View.OnClickListener {

        final AddressBookActivity_Ver3 activity;

        SyncClickListener(AddressBookActivity_Ver3 activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            if (!SmsUtils.getNetworkName(activity).equals("")) {
                // Both app flags are reset to false before the leaf server request is sent.
                activity.app.leafServerReady = false;
                activity.app.serverLoginDone = false;
                LeafServerProtocol leafServerProtocol = activity.app.leafServer;
				leafServerProtocol.sendLeafServerRequest();
                activity.progressDialog = new Dialog(activity, R.style.Dialog_Fullscreen);
				activity.progressDialog.setContentView(R.layout.fullscreenprogressbar);
				activity.progressDialog.show();
				// The full-screen progress dialog stays up, and a message with arg1 set to 1 is
				// queued on refreshHandler to arrive 6000 ms later, whatever the server does
				// meanwhile.
				Message message = activity.refreshHandler.obtainMessage();
				message.arg1 = 1;
				activity.refreshHandler.sendMessageDelayed(message, 6000L);
            } else {
                ToastUtil.showShortToast(activity, activity.getString(R.string.no_network_prompt));
            }
        }
    }
