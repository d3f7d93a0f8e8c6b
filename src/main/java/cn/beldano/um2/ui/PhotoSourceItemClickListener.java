/*
 * Handles the choice in the photo-source dialog: position 0 takes a new picture with the camera
 * and position 1 picks one from the gallery. The dialog is dismissed first in every case. Both
 * choices stop with a server-error toast when the network check fails. Results return to the
 * activity through startActivityForResult with REQUEST_CAMERA or REQUEST_GALLERY.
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

final class PhotoSourceItemClickListener implements AdapterView.OnItemClickListener {
	final CreateMessageActivity_New1 activity;

	PhotoSourceItemClickListener(CreateMessageActivity_New1 activity) {
		this.activity = activity;
	}

    @Override
    public final void onItemClick(AdapterView<?> parent,
                                  View view, int position, long id) {
        activity.photoSourceDialog.dismiss();
        switch (position) {
		case 0:

			if (!ToastUtil
					.checkNetConnected(activity.context)) {
				ToastUtil
						.showShortToast(activity.context,
								MyApp.serverErrorMessage);
				return;
			}

			String fileName = "" + StringUtils.createFileName("pic_");
			// A temp file with the pic_ prefix is created first, because its Uri is handed to the
			// camera as EXTRA_OUTPUT and the camera writes the full picture there.
			CreateMessageActivity_New1.createTempFile(activity, fileName);
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			openCameraIntent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(activity.tempFile));
			activity.startActivityForResult(openCameraIntent,
                    CreateMessageActivity_New1.REQUEST_CAMERA);
			break;
		case 1:
			if (!ToastUtil
					.checkNetConnected(activity.context)) {
				ToastUtil
						.showShortToast(activity.context,
								MyApp.serverErrorMessage);
				return;
			}

            Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(openAlbumIntent,
                    CreateMessageActivity_New1.REQUEST_GALLERY);
			break;
		default:
			break;
		}
	}
}
