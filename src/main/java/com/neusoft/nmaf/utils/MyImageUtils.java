/*
 * Decodes, downsamples, EXIF-rotates and saves images as JPEG, builds and reads QR codes with
 * ZXing, grabs a video frame, and posts images to the server through SnapHttpClient. The compress
 * path chains simpleCompressImageFromFile, rotateBitmap and the private saveBitmap, and
 * compressImageFromFile wraps that chain so it returns a path. Both public QR builders go through
 * createQRBitmap. Uploads are asynchronous: uploadImage reports through UploadImageListener, while
 * uploadImgList uploads files one at a time, each starting only after the previous response. Every
 * method is static and the class keeps no mutable state.
 */
package com.neusoft.nmaf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.content.Intent;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.utils.SnapHttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 图片工具：压缩、旋转、保存、二维码识别与上传
 */
public class MyImageUtils {

    /**
     * Extensions are compared after lowercasing and removing dots, so any extension not in this
     * list is not treated as an image.
     */
    private static final List<String> IMAGE_EXTS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final int MAX_SIDE = 1280;

    /**
     * onSuccess receives the id the caller passed in, not one read from the response. When the
     * file cannot be attached, only onFailure fires: there is no onStart and no onFinish.
     */
    public interface UploadImageListener {
        void onStart();

        void onSuccess(String avatarId);

        void onFailure(String strErrMsg);

        void onFinish();
    }

    /**
     * There is no finish callback; a run ends at onSuccess or at the first onFailuer.
     */
    public interface UploadImageListListener {
        void onStart();

        void onSuccess(ArrayList<String> idList);

        void onFailuer(String msg);
    }

    public static boolean isImageMessageByExt(String ext) {
        // Lowercases with Locale.ENGLISH so the result does not depend on the device locale, then
        // strips every dot, so ".JPG" matches; null returns false.
        return ext != null && IMAGE_EXTS.contains(ext.toLowerCase(Locale.ENGLISH).replace(".", ""));
    }

    /** 能解码出尺寸的图片文件才有效 */
    public static boolean isValidImageFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        // inJustDecodeBounds makes decodeFile read only the header and fill outWidth/outHeight
        // without allocating pixels; an unreadable file leaves them non-positive, so only positive
        // sizes pass.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return opts.outWidth > 0 && opts.outHeight > 0;
    }

    /** 按 EXIF 方向旋转，无需旋转或失败时返回原图 */
    public static Bitmap rotateBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            // Only the three plain rotations are honoured; mirrored orientations and unreadable
            // EXIF (the IOException case) leave degree at 0.
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degree = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The same instance comes back when no rotation is needed, so callers cannot assume they
        // hold a new bitmap.
        if (degree == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degree);
        // Builds a rotated, filtered copy and leaves the source bitmap as it is; for 90 and 270
        // degrees the width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** 按目标宽高采样解码 */
    public static Bitmap simpleCompressImageFromFile(String path, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // The power-of-two sample doubles while one more halving would still keep either side at
        // or above its target. Example: a 4000x3000 file with targets 1280x1280 gives 2000 >= 1280
        // at sample 1, so sample becomes 2; then 1000 and 750 are both below 1280, so it decodes
        // at 2000x1500. A target of zero or less keeps sample at 1.
        while (width > 0 && height > 0 && (opts.outWidth / (sample * 2) >= width || opts.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        // Second pass decodes the pixels and returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, opts);
    }

    /** 缩小到长边不超过 1280、按 EXIF 旋转后以 JPEG 写到 destPath */
    public static boolean simpleCompressAndRotateImageFromFile(String srcPath, String destPath, int quality) {
        // The rotation runs on the already sampled bitmap; a null from the decode makes the method
        // return false without writing anything.
        Bitmap bitmap = rotateBitmap(srcPath, simpleCompressImageFromFile(srcPath, MAX_SIDE, MAX_SIDE));
        return bitmap != null && saveBitmap(bitmap, new File(destPath), quality);
    }

    /** 取视频第一帧并缩放到 width x height */
    public static Bitmap createBitmapFromVideoPath(String videoPath, int width, int height) {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            // Bad paths or unreadable media raise RuntimeException subclasses, which become a null
            // result; the finally block releases the retriever on every path.
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime();
            // Scales to exactly width x height and ignores the aspect ratio, so a 1920x1080 frame
            // asked for 200x200 comes out stretched into a square.
            return frame == null ? null : Bitmap.createScaledBitmap(frame, width, height, true);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** 保存为 dir 下名为 name 的 jpg */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String name) {
        // The directory is created even when bitmap is null; the file is written as JPEG at
        // quality 100 whatever extension name carries.
        new File(dir).mkdirs();
        return bitmap != null && saveBitmap(bitmap, new File(dir, name), 100);
    }

    /** 压缩到 destDir 下的同名 jpg，返回新路径；失败返回原路径 */
    public static String compressImageFromFile(String srcPath, String destDir) {
        // The regex strips only the last extension: "a.b.png" becomes "a.b.jpg", and "photo"
        // becomes "photo.jpg". A .jpg source that is already in destDir maps to itself and is
        // overwritten.
        File dest = new File(destDir, new File(srcPath).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        // Failure returns srcPath unchanged, so callers can detect it only by comparing the
        // returned path with the one they passed in.
        return simpleCompressAndRotateImageFromFile(srcPath, dest.getAbsolutePath(), 80) ? dest.getAbsolutePath() : srcPath;
    }

    /** 保存 base64 图片（可带 data:image/...;base64, 前缀） */
    public static boolean generateBase64Image(String base64, String path, String fileName) {
        if (base64 == null) {
            return false;
        }
        // Decoding starts after the first "base64," marker, whose 7 characters are skipped, so any
        // data-URI header is dropped and a bare base64 string is decoded whole.
        int comma = base64.indexOf("base64,");
        byte[] data;
        try {
            data = Base64.decode(comma >= 0 ? base64.substring(comma + 7) : base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Malformed base64 returns false before any directory or file is created.
            return false;
        }
        File dir = new File(path);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 保存到图片目录并通知媒体库，结果在主线程回调 */
    public static void saveImageToGallery(Context context, Bitmap bitmap, SnapCallBack callBack) {
        // The file name is the current time in milliseconds, so two saves within the same
        // millisecond write to the same file.
        File file = new File(FilePathConstant.getImagePath(), System.currentTimeMillis() + ".jpg");
        if (bitmap != null && saveBitmap(bitmap, file, 100)) {
            // The media-scanner broadcast, sent only after a successful write, makes the new file
            // visible to gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            UIEventManager.getInstance().sendSuccessCallBack(callBack, file.getAbsolutePath());
        } else {
            UIEventManager.getInstance().sendErrorCallBack(callBack, -1, file.getAbsolutePath());
        }
    }

    /** 识别图片中的二维码，没有时返回 null */
    public static Result scanQRBitmap(Bitmap bitmap) {
        // bitmap must be non-null; its ARGB pixels are copied row by row, with stride w, into the
        // array that RGBLuminanceSource reads.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // Any ZXing exception, for example when no code is found or the checksum fails,
            // becomes null instead of propagating.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
        } catch (Exception e) {
            return null;
        }
    }

    /** 生成 width x height 的黑白二维码，失败返回 null */
    public static Bitmap createQRImg(String content, int width, int height) {
        return createQRBitmap(content, width, height, 0xFF000000);
    }

    /** 生成 500 x 500、前景色为 color 的二维码（可在其上绘制） */
    public static Bitmap createNew2DCode(String content, int color) {
        return createQRBitmap(content, 500, 500, color);
    }

    /**
     * Null content or a non-positive size returns null before any encoding is done.
     */
    private static Bitmap createQRBitmap(String content, int width, int height, int color) {
        if (content == null || width <= 0 || height <= 0) {
            return null;
        }
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        // UTF-8 lets non-ASCII content encode correctly; MARGIN 1 keeps a quiet zone one module
        // wide.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The row-major index y*width+x matches setPixels with stride width; set modules
                // get color, and all others get opaque white.
                pixels[y * width + x] = matrix.get(x, y) ? color : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** 按采样率 inSampleSize 解码资源图片 */
    @SuppressWarnings("deprecation")
    public static Bitmap getImgWithResAfterCompress(int resId, int inSampleSize, boolean inPurgeable, boolean inInputShareable) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = inSampleSize;
        opts.inPurgeable = inPurgeable;
        opts.inInputShareable = inInputShareable;
        // Resources are read through SnapApplication.context, which must be set first; an
        // inSampleSize of 2 decodes at half the width and height.
        return BitmapFactory.decodeResource(SnapApplication.context.getResources(), resId, opts);
    }

    /** 以 id 上传头像图片，成功回调该 id */
    public static void uploadImage(File file, final String avatarId, final UploadImageListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", avatarId);
        params.put("avatarType", "user");
        params.put("name", "image");
        try {
            // A missing file throws here, so onFailure runs synchronously on the calling thread
            // and no request is sent.
            params.put("image", file);
        } catch (FileNotFoundException e) {
            listener.onFailure(e.getMessage());
            return;
        }
        SnapHttpClient.postFile(null, "mobile/avatar/upload", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // Success needs code "0" in the body; for any other code, or none, the body's msg
                // (an empty string if it is missing) goes to onFailure.
                if ("0".equals(response.optString("code"))) {
                    listener.onSuccess(avatarId);
                } else {
                    listener.onFailure(response.optString("msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Uses the exception message if there is one, otherwise the response text.
                listener.onFailure(error == null ? content : error.getMessage());
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }

    /** 依次上传图片，全部成功后回调图片 id 列表 */
    public static void uploadImgList(final ArrayList<String> paths, final UploadImageListListener listener) {
        // onStart fires once for the whole batch; an empty list goes straight to onSuccess with an
        // empty id list.
        listener.onStart();
        uploadNext(paths, new ArrayList<String>(), listener);
    }

    /**
     * ids is also the cursor: its size is the index of the next path. Each success appends one id
     * and recurses from inside the response callback, so files upload strictly in list order, one
     * at a time, and onSuccess receives this same list. On the first failure the chain stops and
     * the ids collected so far are not passed on.
     */
    private static void uploadNext(final ArrayList<String> paths, final ArrayList<String> ids, final UploadImageListListener listener) {
        if (ids.size() >= paths.size()) {
            listener.onSuccess(ids);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("name", "image");
        try {
            params.put("image", new File(paths.get(ids.size())));
        } catch (FileNotFoundException e) {
            listener.onFailuer(e.getMessage());
            return;
        }
        SnapHttpClient.postFile(null, "image/upload", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                if ("0".equals(response.optString("code")) && data != null) {
                    // Takes data.imageId, then data.id, then an empty string when neither exists;
                    // a missing data object counts as a failure.
                    ids.add(data.optString("imageId", data.optString("id")));
                    uploadNext(paths, ids, listener);
                } else {
                    listener.onFailuer(response.optString("msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                listener.onFailuer(error == null ? content : error.getMessage());
            }
        });
    }

    /**
     * Creates the parent directories first, then writes a JPEG at the given quality (0-100) and
     * returns the result of compress; an IOException returns false.
     */
    private static boolean saveBitmap(Bitmap bitmap, File file, int quality) {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
