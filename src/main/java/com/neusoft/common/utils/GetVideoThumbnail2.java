/*
 * Shows video thumbnails in ImageViews through an in-memory LruCache backed by a background
 * loader. showThumbByAsynctack sets a cached bitmap at once. Otherwise it starts MyBobAsynctack,
 * which builds a thumbnail through VideoUtil on a worker thread and stores it in the shared cache.
 * Back on the main thread, the task sets the bitmap only if the view's tag still equals the path,
 * so callers must tag the view with the path before calling.
 */
package com.neusoft.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.neusoft.im.utils.CommonUtil;

import org.kymjs.aframe.bitmap.KJBitmapConfig;
import org.kymjs.aframe.bitmap.core.DiskCache;

public class GetVideoThumbnail2 {

	private LruCache<String, Bitmap> lruCache;
	private ImageView imgView;
	private String path;

	public GetVideoThumbnail2() {
		// 获得应用程序最大内存
		int maxMemeory = (int) Runtime.getRuntime().maxMemory();
		int cache = maxMemeory / 4;
		// The budget is a quarter of the max heap in bytes, because sizeOf counts each bitmap by
		// getByteCount; e.g. a 256 MB heap allows 64 MB of thumbnails.
		lruCache = new LruCache<String, Bitmap>(cache) {

			// 计算图片的大小
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}

		};

	}

	/* 按照key添加图片到LruCache中 */
	public void addVideoThumbToCache(String path, Bitmap Thumbnail) {
		// Keeps the first bitmap stored for a path; later ones for the same path are dropped.
		if (getVideoThumbToCache(path) == null) {
			lruCache.put(path, Thumbnail);
		}
	}

	/* 按照key从LruCache获取对应的图片 */
	public Bitmap getVideoThumbToCache(String key) {
		return lruCache.get(key);
	}

	/* ImageView直接异步获取视频缩略图 */
	public void showThumbByAsynctack(Context context, String path,
			ImageView imgView) {
		if (getVideoThumbToCache(path) == null) {
			// 如果lruCache为null，则启动线程加载
			new MyBobAsynctack(context, imgView, path).execute(path);
		} else {
			// 否则直接取出图片
			imgView.setImageBitmap(getVideoThumbToCache(path));
		}

	}

	/* 异步获取图片内部类 继承了AsyncTack */
	class MyBobAsynctack extends AsyncTask<String, Void, Bitmap> {
		private ImageView imgView;
		private String path;
		private DiskCache diskCache;
		private KJBitmapConfig config;

		public MyBobAsynctack(Context context, ImageView imgView,
				String path) {
			this.imgView = imgView;
			this.path = path;
			// Disk cache settings come from a fresh config built by CommonUtil, rooted at its
			// cachePath.
			this.config = CommonUtil.makeKJBitmap(context).config;
			this.diskCache = new DiskCache(config.cachePath,
					config.diskCacheSize, false);
		}

		@Override
		protected Bitmap doInBackground(String... params) {

			VideoUtil videoUtil =new VideoUtil();
			Bitmap bitmap = videoUtil
					.createVideoThumbnail(config, diskCache, params[0]);

			// 如果外部调用不是先addVideoThumbToCache后getVideoThumbToCache是null才加
			if (getVideoThumbToCache(params[0]) == null && bitmap != null) {
				// The task is a non-static inner class, so this writes into the enclosing
				// instance's cache.
				addVideoThumbToCache(path, bitmap);// 放进Cache
			}
			return bitmap;
		}

		/*
		 * 后台运行完调用，以显示所要的结果，第一个参数即为上面接受到的图片，如果在上面运行时取消则接受不到。
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// The tag check skips views rebound to another path while the task ran, such as
			// recycled list rows.
			if (imgView.getTag().equals(path)) {
				imgView.setImageBitmap(bitmap);
			}
		}

	}

}
