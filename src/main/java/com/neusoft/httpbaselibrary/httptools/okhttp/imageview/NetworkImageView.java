package com.neusoft.httpbaselibrary.httptools.okhttp.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class NetworkImageView extends ImageView {

    /**
     * buildImageUrl matches these prefixes to choose the source; a URL with any other prefix loads
     * nothing.
     */
    public final static String RES_HTTP = "http://";
    private final static String RES_HTTPS = "https://";
    public final static String RES_SDCARD = "file://";
    public final static String RES_DRAWABLE = "drawable://";
    /**
     * imageLoader and mUrl hold the last requested load so that onMeasure can retry it.
     */
    private Picasso imageLoader;


    private String mUrl;
    private ScaleType scaleType = ScaleType.centerCrop;
    private int mDefaultImageId = 0;
    private int mErrorImageId = 0;

    // the real url
    private String realUrl;
    /**
     * The last measured size, also overwritten with the size of each started load; 0 means
     * unknown.
     */
    private int realWidth = 0;
    private int realHeight = 0;

    /**
     * centerCrop and centerInside resize to the view's size, while fit skips the explicit resize
     * and lets Picasso size the image to the view.
     */
    public enum ScaleType {
        centerCrop,
        centerInside,
        fit
    }

    /**
     * Constructs a new NetworkImageView.
     * @param context   The application's context.
     * @param attrs     The attributes of the XML tag that is inflating the view.
     * @param defStyle  An attribute in the current theme that contains a reference to a style resource
     */
    public NetworkImageView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Constructs a new NetworkImageView.
     * @param context   The application's context.
     */
    public NetworkImageView(final Context context) {
        this(context, null);
    }

    /**
     * Constructs a new NetworkImageView.
     * @param context   The applecation's context.
     * @param attsSet   The attribute of the XML tag that is inflating the view.
     */
    public NetworkImageView(final Context context, AttributeSet attsSet) {
        this(context, attsSet, 0);
    }



    /**
     * Builds the source first, then checks whether a load is needed, then applies the placeholder,
     * error image, sizing, cache policies and target, in that order.
     */
    private void loadImageUrl(String url, Picasso picasso, boolean forceLoad, int width, int height) {
        RequestCreator creator = buildImageUrl(url, picasso);
        if (creator == null) {
            return;
        }

        if (isNeedLoadImage(url, width, height)) {
            if (mDefaultImageId != 0) {
                creator = creator.placeholder(mDefaultImageId);
            }

            if (mErrorImageId != 0) {
                creator = creator.error(mErrorImageId);
            }

            // Resize is applied except for fit, so width and height must be positive; isNeedLoadImage
            // ensures this. onlyScaleDown leaves images smaller than the target at their own size.
            if (scaleType != ScaleType.fit) {
                creator = creator.resize(width, height);
            }
            switch (scaleType) {
                case centerCrop:
                    creator.centerCrop().onlyScaleDown();
                    break;
                case centerInside:
                    creator.centerInside().onlyScaleDown();
                    break;
                case fit:
                    creator.fit().onlyScaleDown();
                    break;
            }


            // With forceLoad, Picasso neither reads nor writes its disk cache for this request.
            if (forceLoad) {
                creator = creator.networkPolicy(NetworkPolicy.NO_STORE, NetworkPolicy.NO_CACHE);
            }
            // Tagging with this view lets requests be paused or cancelled per view through
            // Picasso's tag calls.
            creator.memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
                    .tag(this)
                    .into(this);

            // Recorded only when a request was actually started, so that isNeedLoadImage can skip
            // a repeat.
            realWidth = width;
            realHeight = height;
            realUrl = url;
        }
    }

    private boolean isNeedLoadImage(String url, int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }

        if (url == null) {
            return false;
        }

        if (realUrl != null && realWidth > 0 && realHeight > 0 && url.equalsIgnoreCase(realUrl)) {
            return false;
        }
        return true;
    }

    private void loadImageUrl(String url, Picasso picasso, boolean forceLoad) {
        // Example: before layout, getWidth() is 0. If onMeasure already saw 300, width becomes
        // 300. If nothing has been measured, width stays 0 and isNeedLoadImage rejects the load
        // until onMeasure retries.
        int width = getWidth();
        int height = getHeight();

        // fall back to the last measured size when the view has no size yet
        if (width <= 0 && realWidth > 0) {
            width = realWidth;
        }

        if (height <= 0 && realHeight > 0) {
            height = realHeight;
        }

        // Stored before loading, so that onMeasure can retry even when this attempt is skipped for
        // lack of a size.
        mUrl = url;
        imageLoader = picasso;
        loadImageUrl(url, picasso, forceLoad, width, height);
    }

    private RequestCreator buildImageUrl(String url, Picasso picasso) {
        RequestCreator creator = null;
        // A null url, an unknown scheme, a missing file or a bad resource id yields
        // null, and nothing loads.
        if (url == null) {
            return null;
        }
        if (url.startsWith(RES_SDCARD)) {
            String path = url.substring(RES_SDCARD.length());
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    creator = picasso.load(file);
                }
            }

        } else if (url.startsWith(RES_DRAWABLE)) {
            String res = url.substring(RES_DRAWABLE.length());
            try {
                int resId = Integer.valueOf(res);
                creator = picasso.load(resId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        } else if (url.startsWith(RES_HTTP) || url.startsWith(RES_HTTPS)){

            creator = picasso.load(url);
        }

        return creator;
    }

    /**
     * Reads only from Picasso's caches through the OFFLINE policy and always center-crops to the
     * current view size. It does nothing until the view has a positive size, and it leaves the
     * recorded URL and size untouched.
     */
    private void loadImageFromCache(String url, Picasso picasso) {
        RequestCreator creator = buildImageUrl(url, picasso);
        if (creator == null) {
            return;
        }

        if (mDefaultImageId != 0) {
            creator = creator.placeholder(mDefaultImageId);
        }

        if (mErrorImageId != 0) {
            creator = creator.error(mErrorImageId);
        }

        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            creator.resize(width, height)
                    .centerCrop()
                    .onlyScaleDown()
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .tag(this)
                    .into(this);
        }
    }

    public void loadImageUrl(String url, Picasso picasso) {
        loadImageUrl(url, picasso, false);
    }

    /**
     * The scale type persists for later loads, including retries from onMeasure.
     */
    public void loadImageUrl(String url, Picasso picasso, ScaleType scaleType) {
        this.scaleType = scaleType;
        loadImageUrl(url, picasso, false);
    }

    /**
     * Also bypasses the disk cache, but the same-URL skip in isNeedLoadImage still applies
     * whenever a size is known.
     */
    public void forceLoadImage(String url, Picasso picasso) {
        loadImageUrl(url, picasso, true);
    }

    /**
     * 0 means no placeholder. The change takes effect on the next load that is started.
     */
    public void setDefaultImageResId(int resId) {
        mDefaultImageId = resId;
    }

    public void setErrorImageResId(int resId) {
        mErrorImageId = resId;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the sizes straight from the measure specs, whatever their mode, records them as
        // the known size and retries the pending load. isNeedLoadImage keeps each measure pass
        // from reloading a URL that is already loaded.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (measuredWidth > 0 && measuredHeight > 0) {
            realWidth = measuredWidth;
            realHeight = measuredHeight;

            if (imageLoader != null && mUrl != null) {
                loadImageUrl(mUrl, imageLoader, false, measuredWidth, measuredHeight);
            }

        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws after a drawable state change so that state-dependent drawables are shown.
        invalidate();
    }
}
