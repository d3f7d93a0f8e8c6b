package cn.beldano.um2.toolKits;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import cn.beldano.um2.data.file.TransferItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Files on the SD card under /umcall/: um_temp (pictures and thumbnails, keyed by MD5), voice,
 * download; file-message extras ("name:size").
 */
public final class FileUtils {
	public static ArrayList<String> selections = new ArrayList<String>();

	// The file explorer's items (title holds the path): directories first, then by name.
	public static Comparator<TransferItem> fileComparator = new Comparator<TransferItem>() {
		public int compare(TransferItem a, TransferItem b) {
			boolean aDir = new File(a.title).isDirectory(), bDir = new File(b.title).isDirectory();
			if (aDir != bDir) {
				return aDir ? -1 : 1;
			}
			return a.getFileName().compareToIgnoreCase(b.getFileName());
		}
	};

	static String getBaseDir() {
		return Environment.getExternalStorageDirectory() + "/umcall/";
	}

	public static void init() {
		new File(getBaseDir() + "um_temp").mkdirs();
		new File(getBaseDir() + "voice").mkdirs();
		new File(getBaseDir() + "download").mkdirs();
	}

	public static String getDownloadPath() {
		File dir = new File(getBaseDir() + "download");
		dir.mkdirs();
		return dir.getPath();
	}

	public static String getLocalSavePath(String fileName) {
		return getDownloadPath() + "/" + fileName;
	}

	// Where a received file body (named by its hash) is stored.
	public static File getLocalFile(String hash) {
		return new File(getLocalSavePath(hash));
	}

	// A path below /umcall/, e.g. "voice/<name>"; its directory is created.
	public static String getVoicePath(String relative) {
		File file = new File(getBaseDir() + relative);
		file.getParentFile().mkdirs();
		return file.getPath();
	}

	// The file path of a file uri; callers resolve a content uri through its provider first.
	public static String getRealPath(String uri) {
		Uri u = Uri.parse(uri);
		return u.getPath() != null ? u.getPath() : uri;
	}

	public static String getExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
	}

	private static boolean hasExtension(String fileName, String... exts) {
		String ext = getExtension(fileName);
		for (String e : exts) {
			if (e.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isImage(String fileName) {
		return hasExtension(fileName, "jpg", "jpeg", "png", "gif", "bmp");
	}

	public static boolean isVideo(String fileName) {
		return hasExtension(fileName, "mp4", "3gp", "avi", "rmvb", "mkv", "wmv");
	}

	public static boolean isMusic(String fileName) {
		return hasExtension(fileName, "mp3", "wav", "amr", "aac", "ogg", "wma", "mid");
	}

	public static boolean isOffice(String fileName) {
		return hasExtension(fileName, "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");
	}

	// Pictures over 100 KB are decoded scaled down.
	public static boolean isLargeImage(String path) {
		return new File(path).length() > 100 * 1024;
	}

	// "name:size" of a file message.
	public static String joinStrings(ArrayList files) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < files.size(); i++) {
			if (i > 0) {
				sb.append(':');
			}
			sb.append(files.get(i));
		}
		return sb.toString();
	}

	public static ArrayList<String> parseFileInfo(String remark) {
		ArrayList<String> list = new ArrayList<String>();
		for (String part : remark.split(":")) {
			list.add(part);
		}
		while (list.size() < 2) {
			list.add("");
		}
		return list;
	}

	// The extras of a file message: its name and size; null when there is no such file.
	public static ArrayList<String> readFileList(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		ArrayList<String> list = new ArrayList<String>();
		list.add(file.getName());
		list.add(StringUtils.formatFlow(file.length()));
		return list;
	}

	// As readFileList, for pictures only.
	public static ArrayList<String> getImageInfo(String path) {
		return isImage(path) ? readFileList(path) : null;
	}

	// Percent of total done, as a whole number.
	public static String formatPercent(int current, int total) {
		return String.valueOf(total <= 0 ? 0 : (int) ((long) current * 100 / total));
	}

	/**
	 * Writes a thumbnail (at most 200 px wide or high) of um_temp/fileName, or of the downloaded
	 * file of that name, to um_temp/key.
	 */
	public static void createThumbnail(Context context, String fileName, String key) {
		File source = new File(getBaseDir() + "um_temp/" + fileName);
		if (!source.exists()) {
			source = getLocalFile(fileName);
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(source.getPath(), opts);
		int scale = 1;
		while (opts.outWidth / scale > 200 || opts.outHeight / scale > 200) {
			scale *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), opts);
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(getBaseDir() + "um_temp/" + key);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Bitmap loadBitmap(String dir, String key) {
		return BitmapFactory.decodeFile(getBaseDir() + dir + "/" + key);
	}

	public static Bitmap getThumbnail(String key) {
		return loadBitmap("um_temp", key);
	}

	public static void recordSelection(String fileName) {
		if (!selections.contains(fileName)) {
			selections.add(fileName);
		}
	}

	public static void openFile(File file, Context context) throws ActivityNotFoundException {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(file.getName()));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
