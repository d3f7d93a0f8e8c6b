/*
 * Applies backup and restore progress reported in messages to the internet address book screen.
 * arg1 picks the event, and arg2 carries its number where one is needed: a progress value, a
 * maximum, a count or a result detail. Backup events act on backupDialog and restore events on
 * restoreDialog. Finished runs close their dialog before showResultDialog or a toast reports the
 * outcome.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class InternetBackupHandler extends Handler {

    final AddressBook_Internet activity;

    InternetBackupHandler(AddressBook_Internet activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.arg1) {
            // Backup finished: the local contactCount becomes the server count, so 120 is shown as
            // 120条, and the last sync time is formatted again.
            case 1:
                activity.backupDialog.setProgress(0);
                activity.backupDialog.setMax(0);
                activity.backupDialog.dismiss();
                activity.showResultDialog(1, -1);
                activity.serverCountView.setText(new StringBuilder(String.valueOf(activity.contactCount)).append("条").toString());
                activity.serverContactCount = activity.contactCount;
                activity.lastSyncView.setText(activity.dateFormat.format(Long.valueOf(activity.app.lastSyncTime)));
                return;
            case 2:
                activity.backupDialog.dismiss();
                activity.showResultDialog(2, -1);
                return;
            // Restore start: arg2 sets the restore dialog's maximum, so the later arg1 6 progress
            // values count up to it.
            case 3:
                activity.restoreDialog.setMax(msg.arg2);
                activity.lastSyncView.setText(activity.dateFormat.format(Long.valueOf(activity.app.lastSyncTime)));
                return;
            case 4:
                activity.restoreDialog.dismiss();
                activity.showResultDialog(4, -1);
                return;
            case 5:
                activity.restoreDialog.dismiss();
                activity.showResultDialog(5, -1);
                return;
            case 6:
                activity.restoreDialog.setProgress(msg.arg2);
                return;
            // Restore finished with a detail: result code 3 is shown, with arg2 passed as the
            // second argument.
            case 7:
                activity.restoreDialog.dismiss();
                activity.showResultDialog(3, msg.arg2);
                return;
            // Codes 8 and 9 report the server error message held by MyApp, for backup and for
            // restore respectively.
            case 8:
                activity.backupDialog.dismiss();
                Toast.makeText(activity, cn.beldano.um2.data.MyApp.serverErrorMessage, Toast.LENGTH_LONG).show();
                return;
            case 9:
                activity.restoreDialog.dismiss();
                Toast.makeText(activity, cn.beldano.um2.data.MyApp.serverErrorMessage, Toast.LENGTH_LONG).show();
                return;
            case 10:
                activity.restoreDialog.dismiss();
                Toast.makeText(activity, "服务器端还没有数据，请尝试备份后再恢复", Toast.LENGTH_LONG).show();
            case 11:
                activity.backupDialog.setProgress(msg.arg2);
                return;
            // Reports the server's contact count alone: arg2 45 stores 45 and shows 45条.
            case 15:
                activity.serverContactCount = msg.arg2;
                activity.serverCountView.setText(new StringBuilder(String.valueOf(msg.arg2)).append("条").toString());
                return;
            case 16:
                activity.backupDialog.dismiss();
                ToastUtil.showShortToast(activity, "备份出错");
                return;
            // Codes without a case, such as 12 to 14, are ignored.
            default:
                return;
        }
    }
}
