/*
 * Signs the current number out and returns to activation. It strips status markers from the
 * current contact's label, sends an id request, clears and reloads preferences and stops UMService
 * if it is running. It then saves the number and umid as backups and starts ActivateMainActivity.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.service.UMService;

/** UI 监听器 */
final class LogoutDialogListener implements DialogInterface.OnClickListener {
    final Personal_Card card;
    LogoutDialogListener(Personal_Card card) { this.card = card; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Personal_Card host = this.card;
        String num = cn.beldano.um2.data.ContactRegistry.getInstance().getCurrentContact().getLabel();
        // Both the pending-verification marker and the rebind marker are removed, e.g. a label
        // "X(待验证)" is stored as "X".
        String cleaned = num.replace("(待验证)", "").replace("(" + host.getString(R.string.rebind_phonenum) + ")", "");
        host.app.lastNumber = cleaned;
        int umid = cn.beldano.um2.data.ContactRegistry.getInstance().getCurrentContact().getIndex();

        cn.beldano.um2.protocol.IdRequestProtocol idRequest = MyApp.instance.idRequest;
        cn.beldano.um2.protocol.IdRequestProtocol.sendIdRequest();
        MyApp app = host.app;
        MyApp.clearPreferences(host.context);

        host.app.loadConfig(host.context);

        if (UMService.instance != null) {
            UMService.instance.stopHeartbeatAlarm();
            UMService.instance.stopSelf();
            host.app.networkMode = 0;
        }

        // The backups are written after clearPreferences and loadConfig, so they survive the
        // reset; mode 0 is private.
        SharedPreferences.Editor editor = host.context.getSharedPreferences("UM2config", 0).edit();
        editor.putString("phoneNumBack", cleaned);
        editor.putInt("UMidBack", umid);
        editor.commit();

        Intent intent = new Intent(host.context, ActivateMainActivity.class);
        // 0x10000000 is FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(0x10000000);
        host.app.restartPending = false;
        host.app.reactivated = true;
        host.startActivity(intent);
        cn.beldano.um2.data.ContactRegistry.getInstance().getCurrentContact().setMode(0);
    }
}
