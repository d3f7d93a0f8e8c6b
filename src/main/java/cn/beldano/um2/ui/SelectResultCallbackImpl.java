/*
 * Relays upload events from FileUploader to the message activity's imageHandler as messages: what
 * 4 with a percent string, 0 when a contact adapter exists, 2 with a status text, and 3 with the
 * uploader's hash from onRetry. Each callback only posts, leaving view updates to the handler.
 */
package cn.beldano.um2.ui;

import cn.beldano.um2.toolKits.FileUploader;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.TransferListener;

final class SelectResultCallbackImpl implements TransferListener {
    final CreateMessageActivity_New1 activity;

    SelectResultCallbackImpl(CreateMessageActivity_New1 cman)
    {
        activity = cman;
    }
    
    @Override
    public void onProgress(long totalLength, long loadedLength,FileUploader ftpUtil) {
    	Logger.info("up onTransData");
    	// Both lengths are narrowed to int, so byte counts above Integer.MAX_VALUE wrap before
    	// formatting.
    	String s = FileUtils.formatPercent((int)loadedLength, (int)totalLength);
        Logger.debug("-->"+s+"%");
        activity.imageHandler.obtainMessage(4,s).sendToTarget();
    }
    
    @Override
    public void onStart(FileUploader ftpUtil) {
    	Logger.info("up onStart");
        // Message 0 goes out only when contactAdapter is set; the status text is posted either
        // way.
        if(activity.contactAdapter != null)
            activity.imageHandler.obtainMessage(0).sendToTarget();
        activity.imageHandler.obtainMessage(2,"文件传输开始").sendToTarget();
    }
    
    @Override
    public void onFailure(FileUploader ftpUtil) {
    	Logger.info("up onFailed");
    	if(activity.contactAdapter != null)
            activity.imageHandler.obtainMessage(0).sendToTarget();
        activity.imageHandler.obtainMessage(2,"文件传输失败").sendToTarget();
    }
    
    @Override
    public void onComplete(FileUploader ftpUtil) {
    	Logger.info("up onAborted");
    	if(activity.contactAdapter != null)
            activity.imageHandler.obtainMessage(0).sendToTarget();
        activity.imageHandler.obtainMessage(2,"文件传输中断").sendToTarget();
    }
 
    @Override
    public void onRetry(FileUploader ftpUtil) {
    	Logger.info("up onSuccess");
        activity.imageHandler.obtainMessage(2,"文件上传完成").sendToTarget();
        // The text message is queued before the hash, so the handler receives them in that order.
        activity.imageHandler.obtainMessage(3, ftpUtil.getHash()).sendToTarget();
    }
}
