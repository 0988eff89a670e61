/*
 * Static helpers for an Android app: they convert, encode, rotate and save bitmaps, launch the
 * camera, the sound recorder and the app's own picker and editor screens for a result, read audio
 * metadata from content URIs, cache video thumbnails, and compute file MD5s and chunk counts. Each
 * launcher returns its result to the calling Activity's onActivityResult under a fixed request
 * code, so callers must match those codes. getVideoThumbnailPath writes through saveBitmap, and
 * rotateCreateBitmap writes through saveImageFile; a getBitmapDegrees result can serve as
 * rotateCreateBitmap's degree.
 */
package com.neusoft.business.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.neusoft.common.views.audiofloderloader.AudioSelectorActivity;
import com.neusoft.common.views.imagefloderloader.imageloader.ImageSelectorActivity;
import com.neusoft.common.views.videofloderloader.VideoSelectorActivity;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.DemoUtils;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.imaging.IMGEditActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

public final class Utils {
	/**
	 * Throwing here stops even reflective instantiation, since every member is static.
	 */
	private Utils() throws InstantiationException {
		throw new InstantiationException("This class is not for instantiation");
	}

	/**
	 * PNG ignores the quality argument, so encoding is lossless; NO_WRAP yields one line of Base64
	 * with no line breaks.
	 */
	public static String toBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] buffer = baos.toByteArray();
		return Base64.encodeToString(buffer, Base64.NO_WRAP);
	}

	/**
	 * A BitmapDrawable hands back its own bitmap rather than a new one, so recycling the result
	 * also affects the drawable.
	 */
	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		final int width = drawable.getIntrinsicWidth();

		final int height = drawable.getIntrinsicHeight();

		// Fall back to 1px when the drawable has no intrinsic size
		final Bitmap bitmap = Bitmap.createBitmap(width <= 0 ? 1 : width,
				height <= 0 ? 1 : height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Bounds match the canvas, so the drawable is stretched over the whole bitmap; for
		// example, a drawable whose intrinsic size is -1 is drawn into a 1x1 bitmap.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}

	public static Bitmap decodeResource(Context context, int resource) {
		return BitmapFactory.decodeResource(context.getResources(), resource);
	}

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * On API 23+ without CAMERA permission this only requests it (code 30001) and launches
	 * nothing, so the caller must call again after the grant; otherwise the camera is asked to
	 * write the photo to filePath and reply with code 11.
	 */
	public static void takePicture(final Activity context, String filePath) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(
						context,
						new String[] { Manifest.permission.CAMERA },
						30001);
			} else {
				Intent takeIntent = new Intent();
				takeIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(filePath)));
				context.startActivityForResult(takeIntent, 11);
			}
		} else {
			Intent takeIntent = new Intent();
			takeIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(filePath)));
			context.startActivityForResult(takeIntent, 11);
		}

	}

	/**
	 * Unlike takePicture, there is no permission check; the result arrives with request code 19.
	 */
	public static void recordVideo(final Activity context, String filePath) {
		Intent takeIntent = new Intent();
		takeIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
		takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(filePath)));
		context.startActivityForResult(takeIntent, 19);
	}

	public static String getAudioFilePathFromUri(Activity activity,
			Uri fileRealUri) {
		// All columns of the first row are read; the URI must resolve to at least one row that has
		// a DATA column.
		Cursor cursor = activity.getContentResolver().query(fileRealUri, null,
				null, null, null);
		cursor.moveToFirst();

		String filePath = cursor.getString(cursor
				.getColumnIndex(MediaStore.Audio.Media.DATA));

		cursor.close();
		return filePath;
	}

	public static String getAudioFileNameFromUri(Activity activity,
			Uri fileRealUri) {
		// Same query as getAudioFilePathFromUri, but it reads DISPLAY_NAME instead of the path.
		Cursor cursor = activity.getContentResolver().query(fileRealUri, null,
				null, null, null);
		cursor.moveToFirst();

		String fileName = cursor.getString(cursor
				.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));

		cursor.close();
		return fileName;
	}

	public static void recordAudio(Activity context) {
		Intent takeIntent = new Intent();
		takeIntent.setAction(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
		context.startActivityForResult(takeIntent, 21);
	}

	/**
	 * Limits the picker to one image; the overload below shares request code 14, so the code alone
	 * cannot tell the two calls apart.
	 */
	public static void sendPicture(Activity context) {
		Intent intent = new Intent(context, ImageSelectorActivity.class);
		intent.putExtra("btnTextType", 0);
		intent.putExtra("maxImageCount", 1);
		context.startActivityForResult(intent, 14);
	}
	/**
	 * Opens the editor on the file with request code 35; it also passes the picker's extras.
	 */
	public static void editPicture(Activity context,String filePath){
		Intent intent = new Intent(context, IMGEditActivity.class);
		intent.putExtra("IMAGE_URI", Uri.fromFile(new File(filePath)));
		intent.putExtra("btnTextType", 0);
		intent.putExtra("maxImageCount", 1);
		context.startActivityForResult(intent, 35);
	}
    public static void sendPicture(Activity context, int maxCount) {
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        intent.putExtra("btnTextType", 0);
        intent.putExtra("maxImageCount", maxCount);
        context.startActivityForResult(intent, 14);
    }
	/**
	 * The video and audio pickers take "maxCount", not the image picker's "maxImageCount" key.
	 */
	public static void sendVideo(Activity context) {
		Intent intent = new Intent(context, VideoSelectorActivity.class);
		intent.putExtra("btnTextType", 0);
		intent.putExtra("maxCount", 1);
		context.startActivityForResult(intent, 16);
	}

	public static void sendAudio(Activity context) {
		Intent intent = new Intent(context, AudioSelectorActivity.class);
		intent.putExtra("btnTextType", 0);
		intent.putExtra("maxCount", 1);
		context.startActivityForResult(intent, 20);
	}

	public static String getVideoThumbnailPath(String videoPath, String videoId) {
		// The cache file is named by hashing videoPath and videoId joined together, so the same
		// pair always maps to the same thumbnail and later calls skip extraction.
		String thumbnailFile = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/Android/data/"
				+ CCPApplication.getInstance().getPackageName()
				+ "/cache/.business/"
				+ DemoUtils.md5(videoPath + videoId)
				+ "_thumbnail.png";
		if (new File(thumbnailFile).exists()) {
			return thumbnailFile;
		} else {
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			try {
				// The concatenated string is the source path. getFrameAtTime takes microseconds,
				// so 1 * 1000 asks for the frame near 1 ms.
				mmr.setDataSource(videoPath + videoId);
				saveBitmap(thumbnailFile, mmr.getFrameAtTime(1 * 1000));
			} catch (Exception e) {

			} finally {
				try {
					mmr.release();
				} catch (Exception exception) {
				}
			}
		}
		// Any extraction or save failure is swallowed above, so the returned path is not
		// guaranteed to exist.
		return thumbnailFile;
	}

	/**
	 * Returns the base name without its extension: "/sdcard/a/clip.mp4" gives "clip". "/a/b" has
	 * no dot, and in "/a.b/c" the dot (index 2) comes before the slash (index 4), so both give
	 * null.
	 */
	public static String getFileName(String filePath) {
		int start = filePath.lastIndexOf("/");
		int end = filePath.lastIndexOf(".");
		if (start != -1 && end > start) {
			return filePath.substring(start + 1, end);
		} else {
			return null;
		}
	}

	/**
	 * Missing parent directories are created first. I/O errors are printed, not thrown, so callers
	 * cannot detect a failed write.
	 */
	public static void saveBitmap(String thumbnailFile, Bitmap bitmap) {
		File pic = new File(thumbnailFile);
		if (!new File(pic.getParent()).exists()) {
			new File(pic.getParent()).mkdirs();
		}
		try {
			pic.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(pic);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// PNG is lossless, so the quality value 60 has no effect here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 60, fos);
		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 for an empty path, a missing file, unreadable EXIF, or any orientation other than
	 * the three plain rotations, including flipped and transposed orientations.
	 */
	public static int getBitmapDegrees(String picturePath) {
		int degree = 0;
		if (TextUtils.isEmpty(picturePath)) {
			return degree;
		}
		if (!new File(picturePath).exists()) {
			return degree;
		}
		try {
			if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
				ExifInterface exif = new ExifInterface(picturePath);
				int ori = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION, -1);
				if (ori != -1) {
					switch (ori) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						break;
					}
				}
			}
		} catch (java.io.IOException e) {
			return degree;
		}

		return degree;

	}

	public static boolean rotateCreateBitmap(final String imagePath,
			final int degree, Bitmap.CompressFormat format, final String path,
			final String fileName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// The decoder rounds inSampleSize down to a power of two, so 5 acts as 4: a 4000x3000
		// photo decodes to 1000x750.
		options.inSampleSize = 5;
		Bitmap sourceBitmap = BitmapFactory.decodeFile(imagePath, options);
		if (null == sourceBitmap) {
			return false;
		}
		int width = sourceBitmap.getWidth();
		int height = sourceBitmap.getHeight();
		final Matrix m = new Matrix();
		m.setRotate(degree, ((float) width / 2), ((float) height / 2));
		Bitmap rot;

        // The rotation is around the centre, and createBitmap sizes the output to the rotated
        // bounds, so 90 degrees turns 1000x750 into 750x1000.
        rot = Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, m, true);

		// The source is recycled at once to free memory; only the rotated copy remains.
		sourceBitmap.recycle();

		try {
			saveImageFile(rot, 60, format, path, fileName);
		} catch (Exception e) {
			return false;
		}
		// True also when path or fileName is empty, because saveImageFile then returns without
		// writing.
		return true;
	}

	public static void saveImageFile(Bitmap data, int quality, Bitmap.CompressFormat f,
			String path, String fileName) throws IOException {

		// An empty directory or name writes nothing and raises no error.
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) {
			return;
		}

		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(file, fileName);
		file.createNewFile();
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(file);
			// compress reports failure by returning false, so that is turned into an exception.
			// The catch below wraps every error as an IOException, and finally still closes the
			// stream.
			if (!data.compress(f, quality, fout)) {
				throw new IOException("compress failed");
			}
			fout.flush();
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			if (fout != null) {
				fout.close();
			}
		}
	}

	public static boolean isServiceWork(Context mContext, String serviceName) {
		boolean isWork = false;
		ActivityManager myAManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 40 services returned are searched, and the name is matched against the
		// full class name. From API 26 this call lists only the caller's own services.
		List<ActivityManager.RunningServiceInfo> runningService = myAManager
				.getRunningServices(40);
		if (runningService.size() <= 0) {
			return false;
		}
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString()
					.equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}

	/**
	 * 获取文件MD5
	 */
	public static String getFileMD5(File file) {

		// Directories and missing paths give null rather than a digest.
		if (!file.isFile()) {
			return null;
		}

		MessageDigest digest = null;

		FileInputStream in = null;
		byte buffer[] = new byte[1024];

		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}

			in.close();
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}

		// Signum 1 keeps the value non-negative, and toString(16) adds no padding, so a digest
		// with leading zero bits gives fewer than 32 hex digits.
		BigInteger bigInt = new BigInteger(1, digest.digest());

		return bigInt.toString(16);

	}

	public static int getFileFragmentNum(String filePath, int blockSize) {
		File file = new File(filePath);
		long fileLenght = file.length();
		// Ceiling division: 2500 bytes in 1024-byte blocks gives 2 + 1 = 3, and a missing or empty
		// file gives 0. A blockSize of 0 throws ArithmeticException.
		return (int) (fileLenght % blockSize == 0 ? file.length() / blockSize
				: file.length() / blockSize + 1);
	}

	public static Boolean isDoubleClick(Context context) {
		long lastClickTime = SettingsState.getLongValueByKeyDefault(context, "lastClickTime", 0L);
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastClickTime;
		// Two taps within 2000 ms count as a double click. The timestamp under "lastClickTime" is
		// updated only when a tap is accepted, so rapid repeated taps are all measured against the
		// last accepted one.
		if (timeD < 2000) {
			return true;
		} else {
			SettingsState.setValueByKey(context, "lastClickTime", currentTime);
			return false;
		}
	}
}
