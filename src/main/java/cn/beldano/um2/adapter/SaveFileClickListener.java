/*
 * Starts saving a received file to device storage. If the target path exists, a new path is built
 * from the file's base name and extension. The transfer starts with the adapter's upload callback,
 * the database marks the message as receiving, status 4 is set on the entry, and a redraw is
 * posted.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.data.MessageDetailDao;
import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;

import java.io.File;

final class SaveFileClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final String path;
    private final String fileName;
    private final MessageEntry message;

    SaveFileClickListener(MessageAdapter messageAdapter, String path, String fileName, MessageEntry messageEntry) {
        adapter = messageAdapter;
        this.path = path;
        this.fileName = fileName;
        message = messageEntry;
    }

    public final void onClick(View view) {
        // Nothing happens when the adapter reports transfer as unavailable. No path is built and
        // no status is written.
        if (!MessageAdapter.isTransferUnavailable(adapter)) {
            String savePath;
            if (new File(path).exists()) {
                // target exists already: build another name from the base name and extension
                String extension = FileUtils.getExtension(fileName);
                // Strips only the last extension. "report.pdf" gives "report", "a.b.txt" gives
                // "a.b", and "notes" with no dot stays "notes".
                String baseName = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
                savePath = MessageAdapter.getCopyFilePath(baseName, extension);
            } else {
                savePath = path;
            }
            Logger.verbose("savepath:" + savePath);
            // The transfer uses savePath, which is path itself whenever that file did not yet
            // exist.
            MyApp.instance.transferService.uploadFile(savePath, message.getContent(), adapter.uploadCallback);
            MessageDetailDao dao = new MessageDetailDao(adapter.context);
            dao.open();
            dao.markReceiving(message.getDate(), path);
            dao.close();
            // The in-memory status is set directly to 4 to match what markReceiving stores, so the
            // redraw shows it without a reload.
            message.setMsgStatus(4);
            adapter.refreshHandler.obtainMessage(0).sendToTarget();
        }
    }
}
