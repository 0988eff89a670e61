/*
 * Draws a View into a scaled-down bitmap and encodes a bitmap as Base64 JPEG text. scale is one
 * static value shared by every capture.
 */
package com.neusoft.sdk.codeless;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * 截屏并压缩：按 scale 缩放后转成 Base64 的 JPEG
 */
public class ImgCompressNeu {

	public static float scale = 0.5f;

	public static Bitmap getViewBitmap(View view) {
		// Math.max keeps each side at least 1 pixel, because createBitmap rejects zero. A
		// 1-pixel-wide view gives (int) 0.5 = 0, which is raised to 1, and a 1080x1920 view at 0.5
		// gives 540x960.
		int width = Math.max(1, (int) (view.getWidth() * scale));
		int height = Math.max(1, (int) (view.getHeight() * scale));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Scaling the canvas makes draw fill the whole smaller bitmap rather than only its
		// top-left part.
		canvas.scale(scale, scale);
		view.draw(canvas);
		return bitmap;
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
		// NO_WRAP returns the encoded JPEG (quality 60) as one line with no newlines.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
