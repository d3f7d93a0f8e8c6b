/*
 * Lets the user pick an avatar image from the camera or from a gallery picker with cropping, shows
 * it in a preview, and passes save results on through a handler. onCreate registers the activity
 * as a personal-info listener, makes the cache directory, and at once launches either the picker
 * (when the "select" extra is true) or the camera. onActivityResult dispatches on the request
 * code. Camera images are scaled to the screen size, written to iconFile and announced with a
 * what=1 message, while picker and crop images are processed, kept in currentBitmap and shown in
 * imagePreview. Save outcomes from onPersonalInfo are posted as what=0 messages. The listener
 * entry is re-added in onResume and removed in onDestroy.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;

import cn.beldano.um2.R;
import cn.beldano.um2.protocol.PersonalInfoListener2;
import cn.beldano.um2.toolKits.BitmapUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.LoadingDialog;
import cn.beldano.um2.ui.view.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhotoActivity extends BaseActivity implements
		PersonalInfoListener2 {
	
	TitleBar titleBar;
	
	/**
	 * The switch in onActivityResult matches the literals 1, 2 and 3, not these fields, so the
	 * values used to launch and to dispatch must stay equal.
	 */
	public static int requestCapture = 1;
	public static int requestSelect = 2;
	public static int requestCrop = 3;
	/**
	 * Pixel edge of the square crop requested from the picker and crop screens; case 3 of
	 * onActivityResult also scales the preview to a literal 173 to match it.
	 */
	public static int outputSize = 173;
	File iconFile;
	
	/**
	 * Key under which this activity sits in the shared personalInfo2 listener map, set once when
	 * the instance is constructed.
	 */
	String activityKey = getSimpleClassName();
	Bitmap currentBitmap = null;
	ImageView imagePreview = null;
	Button uploadButton;
	Button reselectButton;
	LoadingDialog loadingDialog;
	
	/**
	 * Receives what=0 save-result messages from onPersonalInfo and what=1 messages after a camera
	 * image has been written to iconFile.
	 */
	Handler handler = new TakePhotoHandler(this);

	/**
	 * Writes the bitmap to iconFile as JPEG at quality 100. If opening the stream fails, nothing
	 * is written, so iconFile's directory has to exist first.
	 */
	private void saveBitmap(Bitmap b) {

		FileOutputStream fos = null;
		try {
			// A failure here is swallowed, and opening the stream below is still tried.
			iconFile.createNewFile();
		} catch (IOException e1) {
			e1.toString();
		}
		try {
			fos = new FileOutputStream(iconFile);
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
			return;
		}
		// Quality 100 is the highest JPEG setting, so the file size depends only on the image
		// content.
		b.compress(Bitmap.CompressFormat.JPEG, 100, fos);

		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Close runs even when flush failed, so the stream is always released.
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 调用系统裁剪界面裁剪图片
	static void cropImage(TakePhotoActivity activity, Uri uri, int requestCode) {
		// The input and the "output" extra are the same uri, and "return-data" asks for the bitmap
		// in the "data" extra, which is what case 3 of onActivityResult reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputSize);
		intent.putExtra("outputY", outputSize);
		intent.putExtra("scale", true);
		intent.putExtra("output", uri);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public final void onPersonalInfo(int result, int status, int infoid) {
		Logger.debug("type:" + result + ",result:" + status);
		// Drops any pending what=2 message before the result message is queued.
		handler.removeMessages(2);
		Message msg = handler.obtainMessage();
		msg.what = 0;
		// Only result 1 fills in the message: status 0 gives arg1 0 with the success text, any
		// other status gives arg1 1 with the failure text. For other results a what=0 message with
		// arg1 0 and a null obj is still sent.
		if (result == 1) {
			if (status == 0) {
				msg.obj = "保存头像成功！";
				msg.arg1 = 0;
			} else {
				msg.arg1 = 1;
				msg.obj = "保存头像失败！";
			}
		}
		msg.sendToTarget();
	}

	final Intent createPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("outputX", outputSize);
		intent.putExtra("outputY", outputSize);
		// The crop target is the same iconFile that saveBitmap writes for camera shots.
		intent.putExtra("output", iconFile.toURI());
		// Asks for the cropped bitmap in the "data" extra, which case 2 reads.
		intent.putExtra("return-data", true);
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1: // capture return
			Logger.info("capture return ");
			// resultCode is not checked here; a cancelled capture usually comes back with null
			// data and ends in the failure toast.
			Bitmap bitmap = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
			// 保存好图片以后，发送更换头像通知
			if (bitmap != null) {
				Logger.debug("相机图片大小："+BitmapUtils.toBytes(bitmap).length);
				
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();

				int with = ToastUtil.getScreenWidth(context);
				int hight = ToastUtil.getScreenHeight(context);
				Bitmap newMap = null;
				// A landscape shot is scaled to the swapped screen size. For example, on a
				// 720x1280 screen a 640x480 photo becomes 1280x720, while a 480x640 photo becomes
				// 720x1280.
				if (w > h) {
					newMap = Bitmap.createScaledBitmap(
							bitmap, hight, with, false);
				} else {
					newMap = Bitmap.createScaledBitmap(
							bitmap, with, hight, false);
				}
				if (newMap != null) {
					saveBitmap(newMap);
				} else {
					saveBitmap(bitmap);
				}
				// Success is judged only by the file existing, and only then is the what=1 message
				// sent.
				if (iconFile.exists()) {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.sendToTarget();
				} else {
					ToastUtil.showShortToast(context, "保存图片失败！");
				}
			} else {
				ToastUtil.showShortToast(context, "获取图片失败！");
			}

			break;
		case 2: // grally cut return
			Logger.info("grally cut return");
			// Cancelling the picker leaves the screen through onBackPressed, unlike case 1, which
			// stays.
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Bitmap pmap = data.getParcelableExtra("data");
					if (pmap != null) {
						Logger.debug("图库裁剪大小："+BitmapUtils.toBytes(pmap).length);
						Bitmap realBitmap = BitmapUtils.processBitmap(pmap);
						Logger.debug("处理后图片大小："+BitmapUtils.toBytes(realBitmap).length);
						// currentBitmap keeps the processed image, while the preview shows a
						// drawable made from it.
						currentBitmap = realBitmap;
						Drawable d = BitmapUtils.toDrawable(this, realBitmap);
						imagePreview.setBackgroundDrawable(d);
					} else {
						ToastUtil.showShortToast(context, "没获取到图片");
					}

				} else {
					Logger.info("data is null");
				}
			} else {
				onBackPressed();
			}

			break;
		case 3:// cut return
			Logger.info("cut return ");
			// With no data the crop is treated as abandoned and the screen is left.
			if (data != null) {
				Bitmap bitmap2 = data.getParcelableExtra("data");

				if (bitmap2 != null) {
					Logger.debug("相机裁剪图片大小："+BitmapUtils.toBytes(bitmap2).length);
					Bitmap realBitmap = BitmapUtils.processBitmap(bitmap2);
					Logger.debug("处理图片大小："+BitmapUtils.toBytes(realBitmap).length);
					currentBitmap = realBitmap;
					// Only the preview is reduced to 173x173 to match outputSize; currentBitmap
					// keeps the full processed bitmap.
					Bitmap temp = Bitmap.createScaledBitmap(realBitmap, 173,
							173, false);
					if(temp != null){
						Drawable d = BitmapUtils.toDrawable(this, temp);
						imagePreview.setBackgroundDrawable(d);
					}
					else{
						Drawable d = BitmapUtils.toDrawable(this, realBitmap);
						imagePreview.setBackgroundDrawable(d);
					}
				} else {
					ToastUtil.showShortToast(context, "没获取到图片");
				}
			} else {
				Logger.info("data is null");
				onBackPressed();
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any result can arrive, so save callbacks reach this activity.
		app.personalInfo2.listeners.put(activityKey,this);
		setContentView(R.layout.activity_takephoto);
		// iconFile sits in this directory, so the directory must exist before saveBitmap can open
		// its stream.
		String st = Environment.getExternalStorageDirectory() + "/umcall";
		File caches = new File(st);
		iconFile = new File(st + "/" + "myicon.db");
		Logger.debug("->" + st);
		if (!caches.exists()) {
			Logger.info("没有缓存目录，进行创建");
			// mkdir creates only the last path level, and its result is only logged.
			Logger.debug(caches.mkdir() + "");
		} else {
			Logger.info("已有缓存目录");
		}
		// Launching before the views are looked up works because onActivityResult is delivered
		// only after onCreate has returned.
		if (getIntent().getBooleanExtra("select", false)) {
			startActivityForResult(createPickIntent(), requestSelect);
		} else {
			startActivityForResult(
					new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
					requestCapture);
		}
		
		// 设置titlebar
		titleBar = new TitleBar(this);
		titleBar.setTitleText("选择头像");
		titleBar.setLeftButtonVisible(true);
		titleBar.leftButton.setOnClickListener(new TakePhotoBackClickListener(this));
		titleBar.setRightButtonText("保存");
		titleBar.rightButton.setOnClickListener(new TakePhotoSaveClickListener(this));
		// The save button starts hidden.
		titleBar.setRightButtonVisible(false);
		imagePreview = (ImageView) findViewById(R.id.image);
		// FIT_XY stretches the image to fill the view and ignores its aspect ratio.
		imagePreview.setScaleType(ImageView.ScaleType.FIT_XY);
		uploadButton = (Button) findViewById(R.id.btn_upload);
		reselectButton = (Button) findViewById(R.id.btn_reselect);
		uploadButton.setOnClickListener(new TakePhotoUploadClickListener(this));
		reselectButton.setOnClickListener(new TakePhotoSourceClickListener(this));
		
	}

	@Override
	protected void onDestroy() {
		// Removed here so the shared map no longer holds this finished activity.
		app.personalInfo2.listeners.remove(activityKey);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// put with the same key replaces the entry that onCreate added.
		app.personalInfo2.listeners.put(activityKey,this);
		super.onResume();
	}

	
}
