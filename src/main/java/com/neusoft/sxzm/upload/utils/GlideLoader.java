/*
 * Loads images into ImageView widgets through Glide and resolves images to local cache files for
 * an image picker library. For any non-empty path or URL containing "/dams/", each method wraps it
 * in a GlideUrl that carries a "deviceType: 2" request header; every other value is handed to
 * Glide unchanged. The RequestOptions sets built once in the constructor are shared by all later
 * calls, so the thumbnail, fit, circle and preview styles stay the same across requests.
 */
package com.neusoft.sxzm.upload.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.neusoft.R;
import com.neusoft.library.imagepicker.utils.ImageLoader;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class GlideLoader implements ImageLoader {

    /**
     * Thumbnail style used by the interface's loadImage: centre crop, RGB_565 decoding and fixed
     * placeholder and error drawables.
     */
    private RequestOptions mOptions;
    /**
     * Preview style that skips Glide's memory cache, so a full preview is not held there alongside
     * the thumbnails.
     */
    private RequestOptions mPreOptions;
    private RequestOptions mCircleOptions;
    private RequestOptions mFitOptions;


    /**
     * Kept only so clearMemoryCache can reach the Glide instance without being handed a view or
     * context.
     */
    private Context mContext;

    public GlideLoader(Context context) {
        mOptions = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.chat_placeholder_image);

        mPreOptions = new RequestOptions()
                .skipMemoryCache(true)
                .error(R.drawable.image_placeholder);

        mCircleOptions = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565);
        mCircleOptions = RequestOptions.bitmapTransform(new CircleCrop());

        mFitOptions = new RequestOptions()
                .fitCenter()
                .format(DecodeFormat.PREFER_RGB_565)
                .error(R.drawable.image_placeholder);
        mContext = context;
    }

    @Override
    public void loadImage(ImageView imageView, String pathOrUrl) {
        if(!TextUtils.isEmpty(pathOrUrl) && pathOrUrl.contains("/dams/")){
            GlideUrl glideUrl = new GlideUrl( pathOrUrl, new LazyHeaders.Builder()
                    .addHeader("deviceType", "2")
                    .build());
            Glide.with(imageView.getContext())
                    .load(glideUrl)
                    .apply(mOptions)
                    .into(imageView);
        }else {
            Glide.with(imageView.getContext())
                    .load(pathOrUrl)
                    .apply(mOptions)
                    .into(imageView);
        }
    }
    /**
     * Overload that fits the whole image inside the view instead of cropping it, using the
     * caller's drawable resource as both placeholder and error image.
     */
    public void loadImage(ImageView imageView, String pathOrUrl, int res) {
        mFitOptions
                .placeholder(res)
                .error(res);
        if(!TextUtils.isEmpty(pathOrUrl) && pathOrUrl.contains("/dams/")){
            GlideUrl glideUrl = new GlideUrl( pathOrUrl, new LazyHeaders.Builder()
                    .addHeader("deviceType", "2")
                    .build());
            Glide.with(imageView.getContext())
                    .load(glideUrl)
                    .apply(mFitOptions)
                    .into(imageView);
        }else {
            Glide.with(imageView.getContext())
                    .load(pathOrUrl)
                    .apply(mFitOptions)
                    .into(imageView);
        }
    }
    /**
     * Loads the image cropped to a circle, with the caller's drawable as placeholder and error
     * image; other than that, the request is built the same way as in loadImage.
     */
    public void loadCircleImage(ImageView imageView, String pathOrUrl, int res) {
        mCircleOptions
                .placeholder(res)
                .error(res);
        if(!TextUtils.isEmpty(pathOrUrl) && pathOrUrl.contains("/dams/")){
            GlideUrl glideUrl = new GlideUrl( pathOrUrl, new LazyHeaders.Builder()
                    .addHeader("deviceType", "2")
                    .build());
            Glide.with(imageView.getContext())
                    .load(glideUrl)
                    .apply(mCircleOptions)
                    .into(imageView);
        }else {
            Glide.with(imageView.getContext())
                    .load(pathOrUrl)
                    .apply(mCircleOptions)
                    .into(imageView);
        }
    }
    /**
     * Shown in the full-size preview; it uses the same "/dams/" header rule as the thumbnail
     * loader but applies the preview options.
     */
    @Override
    public void loadPreImage(ImageView imageView, String pathOrUrl) {
        if(!TextUtils.isEmpty(pathOrUrl) && pathOrUrl.contains("/dams/")){
            GlideUrl glideUrl = new GlideUrl( pathOrUrl, new LazyHeaders.Builder()
                    .addHeader("deviceType", "2")
                    .build());
            Glide.with(imageView.getContext())
                    .load(glideUrl)
                    .apply(mPreOptions)
                    .into(imageView);
        }else {
            Glide.with(imageView.getContext())
                    .load(pathOrUrl)
                    .apply(mPreOptions)
                    .into(imageView);
        }
    }

    @Override
    public void loadVideoPlay(ImageView imageView, String pathOrUrl) {

    }

    /**
     * 在本地磁盘缓存中
     */
    @Override
    public String getUri(Context context, String pathOrUrl) {
        FutureTarget<File> future = null;
        if(!TextUtils.isEmpty(pathOrUrl) && pathOrUrl.contains("/dams/")){
            GlideUrl glideUrl = new GlideUrl( pathOrUrl, new LazyHeaders.Builder()
                    .addHeader("deviceType", "2")
                    .build());
             // downloadOnly at SIZE_ORIGINAL asks Glide to fetch the source into its disk cache at
             // full size, without decoding it for a view.
             future = Glide.with(context)
                    .load(glideUrl)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }else {
            future = Glide.with(context)
                    .load(pathOrUrl)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }

        String cacheFileStr = null;
        try {
            // get() blocks the calling thread until the download finishes or fails.
            File cacheFile = future.get();
            cacheFileStr = cacheFile.getAbsolutePath();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that was cleared when InterruptedException was thrown,
            // so code higher up the stack can still see the interruption.
            Thread.currentThread().interrupt();
        }

        return cacheFileStr;
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(mContext).clearMemory();
    }
}
