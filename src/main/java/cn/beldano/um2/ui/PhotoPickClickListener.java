/*
 * Handles the two-item photo submenu: position 0 launches the camera writing into a new temp file,
 * and position 1 opens the gallery image picker. The attach menu is dismissed first for every
 * position, and both paths stop with MyApp.serverErrorMessage when ToastUtil.checkNetConnected
 * reports no network. Results return to the activity's onActivityResult under takePhotoRequest or
 * pickImageRequest.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * OnItemClickListener for the photo menu
 * [take photo, picture select]
 */
final class PhotoPickClickListener implements AdapterView.OnItemClickListener {
	
	private final MessageDetailActivity activity;

	PhotoPickClickListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.attachMenu.dismiss();
		if (position == 0) {
			if (!ToastUtil.checkNetConnected(activity.context)) {
				ToastUtil
						.showShortToast(activity.context,
								MyApp.serverErrorMessage);
				return;
			}

			// createTempFile must run before the intent is built, because activity.tempFile is
			// read for the output URI.
			String t = "" + StringUtils.createFileName("pic_");
			activity.createTempFile(t);

			Intent v = new Intent("android.media.action.IMAGE_CAPTURE");

			// "output" is the key of MediaStore.EXTRA_OUTPUT, so the camera writes the full image
			// into tempFile instead of returning a small bitmap.
			v.putExtra("output", Uri.fromFile(activity.tempFile));
			activity.startActivityForResult(v, MessageDetailActivity.takePhotoRequest);
			// Uri.fromF i le(tempFile)可以把文件路径
			// 转换为URI。当然，URI也可以直接手动构造，格式统一为：file://....
		} else if (position == 1) {
			if (!ToastUtil.checkNetConnected(activity.context)) {
				ToastUtil.showShortToast(activity.context, MyApp.serverErrorMessage);
				return;
			}
			Intent v= new Intent("android.intent.action.PICK",MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(v, MessageDetailActivity.pickImageRequest);
		}
	}
}
