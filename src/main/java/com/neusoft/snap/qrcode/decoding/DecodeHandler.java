/*
 * Runs barcode decoding for camera preview frames on the looper thread that owns this handler and
 * reports each outcome to the capture activity's handler. A decode message carries the frame bytes
 * along with its width and height. The frame is rotated a quarter turn, wrapped as a luminance
 * source, binarized and passed to the shared reader, which is reset after every attempt. A success
 * message carries the result and a cropped greyscale bitmap; otherwise a failure message is sent.
 * A quit message stops the looper.
 */
package com.neusoft.snap.qrcode.decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.qrcode.QrcodeCaptureActivity;
import com.neusoft.snap.qrcode.camera.CameraManager;
import com.neusoft.snap.qrcode.camera.PlanarYUVLuminanceSource;

import java.util.Hashtable;

/**
 * Handler接收到消息后就进行图像处理，并处理完后传回刷新这个消息。
 **/
final class DecodeHandler extends Handler {

	private static final String TAG = DecodeHandler.class.getSimpleName();

	private final QrcodeCaptureActivity activity;

	private final MultiFormatReader multiFormatReader;

	DecodeHandler(QrcodeCaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		int id = message.what;
		if (id == R.id.qrcode_decode) {
			// arg1 holds the frame width and arg2 its height, matching the parameter order of
			// decode.
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (id == R.id.qrcode_quit) {
			// Quits the looper of the thread handling this message, which ends further decoding on
			// it.
			Looper.myLooper().quit();
		}
	}

	/**  
	 * 解码的方法
	 */
	private void decode(byte[] data, int width, int height) {
		long start = System.currentTimeMillis();
		Result rawResult = null;

		// 这里需要将获取的data翻转一下，因为相机默认拿的的横屏的数据
		byte[] rotatedData = new byte[data.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++)
				rotatedData[x * height + height - y - 1] = data[x + y * width];
		}
		// After rotation the image is height pixels wide, so the dimensions are swapped before
		// building the source.
		int tmp = width;
		width = height;
		height = tmp;

		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// continue
		} finally {
			// Reset runs in finally so the reader's state is cleared whether decoding succeeded or
			// threw.
			multiFormatReader.reset();
		}

		// 验证解析结果是否有效
		if (isValidResult(rawResult)) {
			long end = System.currentTimeMillis();
			Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());
			Message message = Message.obtain(activity.getHandler(), R.id.qrcode_decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message message = Message.obtain(activity.getHandler(), R.id.qrcode_decode_failed);
			message.sendToTarget();
		}
	}

	boolean isValidResult(Result rawResult) {
		return rawResult != null;
	}
}
