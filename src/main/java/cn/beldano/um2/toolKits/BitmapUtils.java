/*
 * Static Bitmap helpers: saving as JPEG to a file, decoding from bytes, lossless PNG encoding to
 * bytes, downscaling avatars, and wrapping a bitmap as a Drawable.
 */
package cn.beldano.um2.toolKits;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap conversions for avatars and pictures.
 */
public final class BitmapUtils {

	// Writes the bitmap as JPEG at the given quality over the file.
	public static void saveBitmap(File file, Bitmap bitmap, int quality) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			// An IOException is only printed, so the caller gets no signal that the file was not
			// written.
			e.printStackTrace();
		}
	}

	public static Bitmap decodeBitmap(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static byte[] toBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG ignores the quality argument, so the returned bytes are lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	// An avatar at most 200 pixels wide or high.
	public static Bitmap processBitmap(Bitmap bitmap) {
		int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (max <= 200) {
			return bitmap;
		}
		// Both sides are scaled by 200/max with integer division, which keeps the aspect ratio:
		// 800x600 becomes 200x150, and 600x1000 becomes 120x200.
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 200 / max, bitmap.getHeight() * 200 / max, true);
	}

	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	public static Drawable toDrawable(Context context, Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
