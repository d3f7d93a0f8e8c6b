package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.data.Contact;
import cn.beldano.um2.data.MessageDetailDb;
import cn.beldano.um2.data.MessageListDb;
import cn.beldano.um2.message.MessageSender;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.LogUtils;
import cn.beldano.um2.toolKits.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Main-thread handler for upload events; msg.what selects the step, and most cases read msg.obj.
 */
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
			// obj must not be null here; the temp file is prepared before the dialog appears.
			activity.prepareTempFile(msg.obj.toString());
			activity.uploadDialog.show();
			activity.uploadDialog.setMessage("正在连接...");
			break;
		case 2:
			String error = msg.obj.toString();
			UiUtils.showToast(activity.context, error);
			break;
		case 3:
			activity.uploadDialog.setMessage("上传完成");
			try {
				String url = msg.obj.toString();
				String thumbUrl="";
				String localThumb="";
				
				// 缩略图文件
				ArrayList<String> thumbArray = FileUtils
						.listFiles(activity.tempFile.getPath());
				// If there are no thumbnails, thumbUrl and localThumb stay empty and null extras
				// are sent.
				if(thumbArray!=null){
					thumbUrl = FileUtils.joinPaths(thumbArray);
					localThumb = activity.tempFile.getAbsolutePath();
				}
				
				 LogUtils.info("--插入数据库");
				// Each contact gets both a detail row and a list row stamped with the same
				// nowTime.
				for (Contact c : (List<Contact>) activity.contacts) {
					long nowTime = System.currentTimeMillis();
					MessageDetailDb ml = new MessageDetailDb(activity.context);
					ml.open();
					ml.saveDetailWithKeys(3000, url, nowTime, c.getNumber()+"",
							2, thumbUrl, localThumb);
					ml.close();
					MessageListDb mmsg = new MessageListDb(activity.context);
					mmsg.open();
					mmsg.saveMessageByUmid(c.getName(),
							c.getNumber(), "[图片]", nowTime, 0, c.getUmid(), true);
					mmsg.close();
				}

				 LogUtils.info("--发送消息");
				// 发送消息
				for (Contact c : (List<Contact>) activity.contacts) {
					// Every send takes its own nextMessageId, which goes up by one each time.
					MessageSender.sendMessageWithExtras(c.getUmid(), activity.app.nextMessageId,
							url, (byte) 2,
							(thumbArray == null) ? null : thumbArray);
					activity.app.nextMessageId++;
					 LogUtils.info("image msg via "
							 + c.getUmid()
							+ " to " + c.getName());
				}

				activity.uploadDialog.dismiss();

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			UiUtils.showToast(activity.context, "上传完成");

			// 群发则结束当前页面
			if (activity.contacts.size() > 1) {
				activity.finish();
			}
			// 点对点则直接跳转过去
			else {
				activity.jumpToMessageDetail(activity.number, activity.umid,
						activity.contactName);
			}
			break;
		case 4:
			String p = msg.obj.toString();
			activity.uploadDialog.setMessage("上传中 " + p + "%");
			break;
		case 5:
			UiUtils.showToast(activity.context, "上传失败");
			activity.uploadDialog.dismiss();
			break;
		default:
			break;
		}
	}

}
