/*
 * Sets up app-wide services when the process starts: it stores the instance in a static field,
 * configures the shared Universal Image Loader singleton, and installs the skin styling hook and
 * the IM operation implementation. The order in onCreate matters, because the image loader setup
 * builds SnapImageDownloader from getApplication(), which is null until doOncreate has run. A
 * second, static initImageLoader builds a smaller LIFO configuration sized from the device memory
 * class, for callers that only hold a Context. The class also keeps a mutable mail status and a
 * lazily fetched app manager that is used to exit the app.
 */
package com.neusoft.nmaf.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.neusoft.im.CCPApplication;
import com.neusoft.im.tools.IMFactory;
import com.neusoft.im.utils.LocalCacheUtil;
import com.neusoft.nmaf.common.NMafAppManager;
import com.neusoft.nmaf.common.TitleDynamicStyle;
import com.neusoft.nmaf.im.IMOperationImpl;
import com.neusoft.snap.utils.SnapImageDownloader;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import ren.solid.skinloader.base.StyleFactory;

public class NMafApplication extends CCPApplication {
    private NMafAppManager mAppManager;
    /**
     * Set only by doOncreate, so it stays null until onCreate has run; getApplication() and both
     * image loader setups depend on it.
     */
    private static NMafApplication application;
    /**
     * Starts at 0 and can be read or written either directly or through the getter and setter.
     */
    public int mailStatus = 0;
    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initImageLoaderConfiguration, which passes getApplication() to the
        // downloader and would otherwise hand it null.
        doOncreate();
        this.initImageLoaderConfiguration();
        //换肤控制，包括状态栏，标题栏
        StyleFactory.getItem().setDymaicStyle(new TitleDynamicStyle());
        IMFactory.item().setImOperation(new IMOperationImpl());
    }
    /**
     * Memory cache is an LRU cache capped at 50 MB. Disk cache is an unlimited cache in the IM
     * image directory, with file names taken from an MD5 hash of the image URI. Five threads load
     * images in FIFO order, and images decoded for the memory cache are bounded to 480x800.
     */
    private void initImageLoaderConfiguration() {
        int threadPriority = 3;//普通的优先级,默认为3
        int memoryCachePercentage = 10;
        QueueProcessingType type = QueueProcessingType.FIFO;//先进先出,默认为先进先出

        //定义一个缓存大小+并且是缓存到内存中去
        LRULimitedMemoryCache lruLimitedMemoryCache = new LRULimitedMemoryCache(50 * 1024 * 1024);
        int MEMORY_CACHE_SIZE = 50 * 1024 * 1024;//缓存图片大小
        int DISK_CACHE_SIZE = 500 * 1024 * 1024;  //定义sd卡缓存大小
        //这个参数可以忽略，只是一个名字生成器
        Md5FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();
        //缓存到sd卡中多少个文件，可以超过此数字
        int DISK_CACHE_FILE_COUNT = 5000;
        //自定义sd卡存储路径
        File storageDir = new File(LocalCacheUtil.getIMCacheImgDir(this));
        //不限制磁盘缓存大小
        UnlimitedDiskCache diskCache = new UnlimitedDiskCache(storageDir, null, md5FileNameGenerator);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800) // default = device screen dimensions
                .threadPoolSize(5)//线程池内加载的数量
                .threadPriority(threadPriority) // default
                .tasksProcessingOrder(type) // default
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(lruLimitedMemoryCache)// 不是硬引用缓存
                .memoryCacheSize(MEMORY_CACHE_SIZE)
                .memoryCacheSizePercentage(memoryCachePercentage)
                .diskCacheSize(DISK_CACHE_SIZE)// 缓存到sd卡上的大小。
                .diskCacheFileNameGenerator(md5FileNameGenerator) // 文件名生成器
                .diskCacheFileCount(DISK_CACHE_FILE_COUNT)//缓存的文件数量
                .diskCache(diskCache)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()) // default
                .imageDownloader(new SnapImageDownloader(getApplication())) // 自定义下载器
                .build();
        // Universal Image Loader keeps the first configuration it is given, so whichever of this
        // method and initImageLoader runs first decides the settings.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Worked example of the memory cache size: a memory class of 64 MB gives 64 / 8 = 8 MB, and a
     * memory class of 100 gives 12 MB, because the integer division truncates before the
     * multiplication. Devices below Eclair get a fixed 2 MB.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        //  ImageLoaderConfiguration.createDefault(this);
        // method.
        int memoryCacheSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            int memoryClass = am.getMemoryClass();
            memoryCacheSize = memoryClass / 8 * 1024 * 1024;
        } else {
            memoryCacheSize = 2 * 1024 * 1024;
        }
        // The cache folder is resolved from the static application instance rather than from the
        // context argument, so this method also needs onCreate to have run first.
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplication(),
                "snap_im/imageCache");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .memoryCacheSize(memoryCacheSize)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(new SnapImageDownloader(getApplication()))
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheSize(200 * 1024 * 1024) //200 M
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void doOncreate() {
        application = this;
    }

    public static NMafApplication getApplication() {
        return application;
    }

    /**
     * Fetches the singleton manager on first use and keeps the same reference for later calls.
     */
    public NMafAppManager getAppManager() {
        if (mAppManager == null)
            mAppManager = NMafAppManager.getAppManager();
        return mAppManager;
    }

    /**
     * Hands the exit and the callback flag to the app manager, using this application as the
     * context.
     */
    public void exitApp(Boolean needCallBack) {
        getAppManager().AppExit(this, needCallBack);
    }

    public int getMailStatus() {
        return mailStatus;
    }

    public void setMailStatus(int mailStatus) {
        this.mailStatus = mailStatus;
    }

    protected void onAfterCreateApplication() {

    }

    protected void onPreCreateApplication() {

    }
}
