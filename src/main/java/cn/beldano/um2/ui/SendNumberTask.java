/*
 * Uploads a selected file for the current contact: reads the contact's index and label from
 * ContactRegistry, hashes the file, creates a thumbnail from the name and hash, then hands the
 * file to a FileUploader reporting to the activity's selectCallback. A failing upload posts
 * message 5 to imageHandler; earlier failures are only printed.
 */
package cn.beldano.um2.ui;

import java.io.File;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.toolKits.AudioUtil;
import cn.beldano.um2.toolKits.ByteCodec;
import cn.beldano.um2.toolKits.FileUploader;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;

//上传文件的runnable
final class SendNumberTask implements Runnable {
	final CreateMessageActivity_New1 activity;

	private final String filePath;//待上传文件的路径
	SendNumberTask(CreateMessageActivity_New1 cman, String path) {
		activity = cman;
		filePath = path;
	}

	@Override
	public void run() {
		try {
			File f = new File(filePath);
            // The index becomes the recipient id string, e.g. 42 gives "42".
            String touser=""+ContactRegistry.getInstance().getCurrentContact().getIndex();
            Logger.debug("--取到umid:"+touser);
            String number=ContactRegistry.getInstance().getCurrentContact().getLabel();
            Logger.debug("--取到phone:"+number);
            byte[] bnumber = ByteCodec.encode(number);
            String md5 = AudioUtil.getFileHash(f.getPath());
            Logger.debug("--取到MD5:"+md5);
            Logger.debug("--生成缩略图");
            FileUtils.createThumbnail(activity.context, f.getName(), md5);
            
            String password = ByteCodec.decode(bnumber);
            Logger.debug("--取到pwd");
            String[] serv;
            int port=activity.app.serverPort;
            serv = activity.app.serverAddresses;
            Logger.debug("--取到server");
            FileUploader ftpUtil = new cn.beldano.um2.toolKits.FileUploader(activity.selectCallback);
            Logger.debug("--实例ftp");
            Logger.debug("--传输开始");
            // The inner catch reports upload errors to the screen; the outer catch covers hashing,
            // the thumbnail or a null current contact, which show nothing.
            try
            {
            	ftpUtil.upload(filePath,touser,number);
            }
            catch(Exception e)
            {
            	Logger.debug("--传输失败");
            	e.printStackTrace();
            	activity.imageHandler.obtainMessage(5).sendToTarget();
            	
            }
            Logger.debug("--传输结束");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
