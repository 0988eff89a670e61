/*
 * Shrinks an image file to fit an 800x800 frame, or a given frame, applies its EXIF rotation and
 * writes a JPEG at quality 80, returning the path to use. Results are cached on disk under the MD5
 * of the source path, and an existing result is returned without reopening the source. When a step
 * fails, or the image needs neither scaling nor rotation, the original path comes back, so callers
 * get a path either way.
 */
package com.neusoft.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.util.Log;

import com.neusoft.im.utils.LocalCacheUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.kymjs.aframe.utils.StringUtils;

/**
 * 此类负责把图片压缩至800*800以内
 */
public class ImageFileResizeHelper {
    private static final int DEFAULT_RESIZE_IMAGE_WIDTH = 800;
    private static final int DEFAULT_RESIZE_IMAGE_HEIGHT = 800;
    private static String TAG = ImageFileResizeHelper.class.getName();
    private static final int IMAGE_QUALITY = 80;


    /**
     * 重置图片文件
     *
     * @param path
     * @return 重置后的图片文件路径
     */
    public static String resizeImageFile(String path, Context context) {
        // Writes into the resize directory from LocalCacheUtil with the default 800x800 frame.
        return resizeImageFile(path, context, LocalCacheUtil.getResizeImgDir(context), DEFAULT_RESIZE_IMAGE_WIDTH, DEFAULT_RESIZE_IMAGE_HEIGHT);
    }

    /**
     * 重置图片文件
     *
     * @param path
     * @param miniDirPath 缩略文件所存放的目录
     * @return 重置后的图片文件路径
     */
    public static String resizeImageFile(String path, Context context, String miniDirPath) {
        // Creates the target directory if needed before resizing.
        File fileDir = new File(miniDirPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        return resizeImageFile(path, context, miniDirPath, DEFAULT_RESIZE_IMAGE_WIDTH, DEFAULT_RESIZE_IMAGE_HEIGHT);
    }

    /**
     * 重置图片文件
     *
     * @param path
     * @param miniDirPath 缩略文件所存放的目录
     * @param preWidth    预设frame的宽度
     * @param preHeight   预设frame的高高
     * @return 重置后的图片文件路径
     */
    public static String resizeImageFile(String path, Context context, String miniDirPath, int preWidth, int preHeight) {
        int aspectX;
        int aspectY;
        // The target name depends only on the source path, as <dir>/<md5>_mini.jpg, so the file is
        // reused even if the content at that source path changes.
        String resizeFilePath = miniDirPath + File.separator + StringUtils.md5(path) + "_mini" + ".jpg";

        //判断在设备storage里是否已经有存在的resize文件
        try {
            File resizeFile = new File(resizeFilePath);
            if (resizeFile.exists()) {
                return resizeFilePath;
            }
        } catch (Exception e) {
            // Nothing, we just skip this step.
        }

        //获取图片角度
        int mRequestedOrientationCont = getImageOrientationRotate(path);
        //获取图片大小
        File BaseFile = new File(path);
        // Reads only the dimensions first, without allocating pixel memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(BaseFile.getPath(), options);
        aspectX = options.outWidth;
        aspectY = options.outHeight;

        //根据frame宽高或分辨率判断缩放比例
        int sacle = Math.max(aspectX / preWidth, aspectY / preHeight);
        Log.d(TAG, "缩放比例" + sacle);

        //不需要缩放处理,或者不旋转处理，直接返回原始路径
        if (aspectX <= preWidth && aspectY <= preHeight && mRequestedOrientationCont == 0) {
            // Images that are small and upright are not copied at all.
            return path;
        }
        // Integer division picks the subsample factor: a 4000x3000 photo in an 800x800 frame gives
        // max(5, 3) = 5, so the decoder loads a much smaller bitmap. Images already inside the
        // frame give 0, which the decoder treats as 1.
        options.inSampleSize = sacle;
        options.inPurgeable = true;
        options.inJustDecodeBounds = false;
        // 注意加载大图片的时候，可能会Out Of Memory
        Bitmap source = BitmapFactory.decodeFile(BaseFile.getPath(), options);
        if (source == null) {
            //解析失败则直接返回原始路径
            return path;
        }
        //先按比例缩放至preWidth*preHeight以内
        float scale;
        // Scales so the longer side matches the frame: 4000x3000 gives 800/4000 = 0.2, so 800x600.
        // A rotated 600x400 image gives 800/600 and is enlarged to 800x533 after truncation.
        if (aspectX >= aspectY) {
            scale = ((float) preWidth) / ((float) aspectX);
        } else {
            scale = ((float) preHeight) / ((float) aspectY);
        }

        aspectX = (int) (aspectX * scale); //宽
        aspectY = (int) (aspectY * scale); //高

        // 取出缩略图至大小preWidth*preHeight以内
        Bitmap newBitma = ThumbnailUtils.extractThumbnail(source, aspectX, aspectY);
        //判断若图片需要旋转, 将图片旋转至指定角度
        if (mRequestedOrientationCont > 0) {
            // For 90 or 270 degrees, createBitmap swaps width and height, so an 800x600 thumbnail
            // becomes 600x800.
            Matrix matrix = new Matrix();
            matrix.setRotate(mRequestedOrientationCont);
            Bitmap outputBitmap = Bitmap.createBitmap(newBitma, 0, 0, aspectX, aspectY, matrix, true);
            // Only when the rotated copy exists is the unrotated one recycled and replaced.
            if (outputBitmap != null) {
                //重用newBitma为旋转后的bitmap
                newBitma.recycle();
                newBitma = outputBitmap;
            }
        }

        //存储缩略文件
        File resizeFile = new File(resizeFilePath);
        // A failure creating, opening, flushing or closing the file deletes it and falls back to
        // the source path.
        try {
            resizeFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }

        FileOutputStream resizeFileOutputStream;
        try {
            resizeFileOutputStream = new FileOutputStream(resizeFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            resizeFile.delete();
            return path;
        }

        // The compress result is checked only after the stream is closed and both bitmaps are
        // freed, so a failed encode still releases memory before the file is removed.
        boolean compressed = newBitma.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, resizeFileOutputStream);
        try {
            resizeFileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            resizeFile.delete();
            return path;
        }

        try {
            resizeFileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            resizeFile.delete();
            return path;
        }

        //回收图像所占的存储空间
        if (!source.isRecycled()) {
            source.recycle();
        }

        if (!newBitma.isRecycled()) {
            newBitma.recycle();
        }

        if (!compressed) {
            resizeFile.delete();
            return path;
        }

        Log.d(TAG, resizeFilePath);
        return resizeFilePath;
    }

    /**
     * Returns the text between the last '/' and the last '.', e.g. "x/photo.jpg" gives "photo"; it
     * returns null when either is missing.
     */
    public static String getFileName(String pathandname) {

        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return pathandname.substring(start + 1, end);
        } else {
            return null;
        }
    }

    /**
     * 读取图片文件角度数
     *
     * @param path 图片文件绝对路径
     * @return 图片旋转角度 0,90,180,270
     */
    public static int getImageOrientationRotate(String path) {
        // A file that ExifInterface cannot open gives 0.
        int rotate = 0;
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
            return rotate;
        }
        // Only the three plain rotation values map to degrees; missing, normal and mirrored
        // orientations all give 0, so mirroring is left as is.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
            default:
                rotate = 0; //NO ROTATE
                break;
        }
        return rotate;
    }
}
