/*
 * Runnable that turns the activity's tempFile into a stored message. It hashes the file, builds a
 * thumbnail under that hash, joins the list that FileUtils.readFileList returns into one string,
 * saves a detail row for the current phone number, and posts what 4 with the file path to
 * uiHandler. An exception at any step is printed and ends the run, so no row or refresh follows
 * it.
 */
package cn.beldano.um2.ui;

import android.os.Message;

import java.util.ArrayList;

import cn.beldano.um2.toolKits.AudioUtil;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;

final class ThumbnailSaveTask implements Runnable {

	private final MessageDetailActivity activity;

	ThumbnailSaveTask(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			String md5s = AudioUtil.getFileHash(activity.tempFile.getPath());
			Logger.debug("--取到MD5:" + md5s);
			Logger.debug("--生成缩略图");
			FileUtils.createThumbnail(activity.context,
					activity.tempFile.getName(), md5s);
			ArrayList thumArrayList = FileUtils
					.readFileList(activity.tempFile.getPath());
			String thumStrings = "";
			// A null list leaves the joined value as the empty string, so the row is still saved.
			if (thumArrayList != null) {
				thumStrings = FileUtils.joinStrings(thumArrayList);
			}
			Logger.debug("--插入数据库");
			activity.messageDb.open();
			activity.messageDb.saveDetailWithKeys(
					3000,
					md5s,
					System.currentTimeMillis(),
					MessageDetailActivity.phoneNumber, 1,
					thumStrings, "");
			activity.messageDb.close();

			// The path is sent as obj only after the row is saved, so the UI can find the stored
			// entry.
			Message refreshMessage = activity.uiHandler.obtainMessage(4,
					activity.tempFile.getPath());
			refreshMessage.sendToTarget();
			Logger.debug("--刷新界面");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
