/*
 * Handles upload progress and results for CreateMessageActivity_New1, keyed by msg.what. 0
 * refreshes the contact list, 1 starts uploading a picture path and opens the progress dialog, 4
 * shows the percentage, 2 and 5 report errors, and 3 completes the job. On success, case 3 records
 * the picture in both message tables for each chosen contact and sends it to each contact with a
 * new sequence number. It then either closes the screen or opens the single conversation.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.data.MessageDao;
import cn.beldano.um2.data.MessageDetailDao;
import cn.beldano.um2.data.ViewItem;
import cn.beldano.um2.protocol.MessageProtocol;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.ArrayList;
import java.util.List;

final class UploadResultHandler extends Handler {

	final CreateMessageActivity_New1 activity;

	UploadResultHandler(CreateMessageActivity_New1 cman) {
		activity = cman;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.contactAdapter != null)
				activity.contactAdapter.notifyDataSetChanged();
			break;
		case 1:
			// obj is the picture's path; its upload starts before the dialog appears.
			CreateMessageActivity_New1.submitUpload(activity, msg.obj.toString());
			activity.uploadDialog.show();
			activity.uploadDialog.setMessage("正在连接...");
			break;
		case 2:
			// Cases 1 to 4 call toString on msg.obj, so those messages must carry a non-null obj.
			String error = msg.obj.toString();
			ToastUtil.showShortToast(activity.context, error);
			break;
		case 3:
			activity.uploadDialog.setMessage("上传完成");
			try {
				String url = msg.obj.toString();
				String thumbUrl="";
				String localThumb="";
				
				// 缩略图文件
				ArrayList<String> thumbArray = FileUtils
						.readFileList(activity.tempFile.getPath());
				if(thumbArray!=null){
					thumbUrl = FileUtils.joinStrings(thumbArray);
					localThumb = activity.tempFile.getAbsolutePath();
				}
				
				 Logger.info("--插入数据库");
				for (ViewItem c : (List<ViewItem>) activity.contacts) {
					// Each contact gets its own timestamp, taken just before its two rows are
					// written.
					long nowTime = System.currentTimeMillis();
					MessageDetailDao ml = new MessageDetailDao(activity.context);
					ml.open();
					ml.saveDetailWithKeys(3000, url, nowTime, c.getSubtitle()+"",
							2, thumbUrl, localThumb);
					ml.close();
					MessageDao mmsg = new MessageDao(activity.context);
					mmsg.open();
					mmsg.saveMessageByUmid(c.getTitle(),
							c.getSubtitle(), "[图片]", nowTime, 0, c.getIndex(), true);
					mmsg.close();
				}

				 Logger.info("--发送消息");
				// 发送消息
				for (ViewItem c : (List<ViewItem>) activity.contacts) {
					MessageProtocol.sendMessageWithExtras(c.getIndex(), activity.app.sendSeq,
							url, (byte) 2,
							(thumbArray == null) ? null : thumbArray);
					// sendSeq is increased after each send, so two contacts get consecutive
					// numbers, for example 7 then 8.
					activity.app.sendSeq++;
					 Logger.info("image msg via "
							 + c.getIndex()
							+ " to " + c.getTitle());
				}

				activity.uploadDialog.dismiss();

			} catch (Exception e) {
				e.printStackTrace();
				activity.uploadDialog.dismiss();
				ToastUtil.showShortToast(activity.context, "上传失败");
				break;
			}
			
			ToastUtil.showShortToast(activity.context, "上传完成");

			// 群发则结束当前页面
			if (activity.contacts.size() > 1) {
				activity.finish();
			}
			// 点对点则直接跳转过去
			else {
				CreateMessageActivity_New1.startMessageDetail(activity, activity.number, activity.umid,
						activity.contactName);
			}
			break;
		case 4:
			String p = msg.obj.toString();
			// obj is shown as given, so a value of 40 reads "上传中 40%".
			activity.uploadDialog.setMessage("上传中 " + p + "%");
			break;
		case 5:
			ToastUtil.showShortToast(activity.context, "上传失败");
			activity.uploadDialog.dismiss();
			break;
		default:
			break;
		}
	}

}
