/*
 * Shows one image full screen with pinch zoom, loaded through Universal Image Loader with memory
 * and disk caching, and offers a long-press menu to save it, open an SCK screen, or act on a QR
 * code found in it. newInstance packs the URL and flags into the arguments, and onCreateView reads
 * them back. onCreateView then decides whether to show the "view original" button, sets or clears
 * FLAG_SECURE and starts loadImage. The loadImage completion callback stores the bitmap in mBitmap
 * and sets imageLoadFalg, which the long-press handler checks, so saving and QR scanning only run
 * on a loaded image. setMessageVO must be called before the view is created for the original-image
 * state to take effect.
 */
package com.neusoft.snap.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.Result;
import com.neusoft.libuicustom.photoview.PhotoViewAttacher;
import com.neusoft.nmaf.base.NmafBaseFragment;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.qrcode.QRCodeUtil;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.CIUtil;
import com.neusoft.snap.utils.ImgUtil;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.Utils;
import com.neusoft.snap.vo.MessageVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageDetailFragment extends NmafBaseFragment {
    private String mImageUrl;
    /**
     * Static, so every instance of this fragment shares this value and it is overwritten whenever
     * any instance creates its view; only 1 allows the view-original button.
     */
    private static int mHaveOriginal;
    private static boolean mIsSecurity;
    private static boolean mIsSend;
    private boolean isGroupChat;
    /**
     * Set only for URLs containing "image/obtain/" and passed to the SCK screen from the dialog;
     * otherwise it stays null.
     */
    private String mImageID;
    /**
     * 加载完成的图片，用于保存和识别二维码
     */
    private Bitmap mBitmap = null;
    /**
     * Read in onCreateView, so it must be set before the view is created. A recordState of 0
     * allows the original button, and 1 means the original was already viewed and is loaded
     * directly.
     */
    private MessageVO mMessageVO;
    /**
     * Set only in onLoadingComplete and never reset, so it gates the long-press dialog until the
     * first successful load.
     */
    private boolean imageLoadFalg = false;

    public void setMessageVO(MessageVO mMessageVO) {
        this.mMessageVO = mMessageVO;
    }

    /**
     * Passes 0 as the default image, so msg_image_default is used as the placeholder.
     */
    public static ImageDetailFragment newInstance(String imageUrl, int iHaveOriginal, boolean isSend, boolean isSecurity, boolean fromChat) {
        return newInstance(imageUrl, iHaveOriginal, isSend, isSecurity, fromChat, 0);
    }

    /**
     * 如果传进了默认的图片资源，地址为空或加载失败时展示默认的图片
     */
    public static ImageDetailFragment newInstance(String imageUrl, int iHaveOriginal, boolean isSend, boolean isSecurity, boolean fromChat, int defautImage) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        // These keys, including their spelling, must match the ones read in onCreateView.
        args.putString("url", imageUrl);
        args.putInt("haveOriginl", iHaveOriginal);
        args.putBoolean("isSend", isSend);
        args.putBoolean("isSecurity", isSecurity);
        args.putBoolean("mFromChat", fromChat);
        args.putInt("iDefautImage", defautImage);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        final ImageView mImageView = (ImageView) v.findViewById(R.id.image);
        final PhotoViewAttacher mAttacher = new PhotoViewAttacher(mImageView);
        final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.loading);
        final TextView mOriginalTv = v.findViewById(R.id.large_img_original);
        // Only a positive resource id overrides the built-in placeholder, so 0 keeps
        // msg_image_default.
        int defaultImage = R.drawable.msg_image_default;
        //如果使用者自定义了加载图片，使用设置的默认图片
        if (getArguments().getInt("iDefautImage") > 0) {
            defaultImage = getArguments().getInt("iDefautImage");
        }
        // Shows black while loading and the default image both for an empty URI and on failure.
        final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.color.black)
                .showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage).cacheInMemory(true)
                .cacheOnDisk(true).build();

        // getArguments() is used here without a null check, so the fragment must be created with
        // arguments, as newInstance does.
        mIsSecurity = getArguments().getBoolean("isSecurity");
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        //如果没有mHaveOriginal字段，默认不支持，隐藏查看原图按钮
        mHaveOriginal = getArguments() != null ? getArguments().getInt("haveOriginl") : 0;
        mIsSend = getArguments() != null ? getArguments().getBoolean("isSend") : true;
        isGroupChat = getArguments() != null ? getArguments().getBoolean("mFromChat") : true;
        // Takes the text between the last "/" and the last "?", so a "?" must follow the last "/";
        // for example "a/image/obtain/abc123?s=1" gives "abc123".
        if (mImageUrl != null && mImageUrl.contains("image/obtain/")) {
            final int startIndex = mImageUrl.lastIndexOf("/") + 1;
            final int endIndex = mImageUrl.lastIndexOf("?");
            mImageID = mImageUrl.substring(startIndex, endIndex);
        }
        //如果是本地图片，不查看原图
        if (mImageUrl != null && !mImageUrl.startsWith(ImageDownloader.Scheme.FILE.toString())) {
            //如果允许展示原图，并且recordState是0， 显示查看原图按钮
            if (mHaveOriginal == 1 && mMessageVO != null && mMessageVO.getRecordState() == 0) {
                mOriginalTv.setVisibility(View.VISIBLE);
            } else {
                mOriginalTv.setVisibility(View.GONE);
            }
        }

        // FLAG_SECURE applies to the whole host activity window, so it is cleared explicitly for
        // non-secure images rather than left from an earlier state.
        if (mIsSecurity) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Tapping the image closes the host activity; taps outside the photo are ignored.
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }

            @Override
            public void onOutsidePhotoTap() {

            }
        });
        // Secure images get no long-press handler, so they cannot be saved, scanned or sent to the
        // SCK screen.
        if (!getArguments().getBoolean("isSecurity")) {
            mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (getActivity() == null) {
                        return false;
                    }
                    if (imageLoadFalg) {
                        showOperatorDialog();
                    }
                    // Returns false whether or not the dialog was shown, leaving the long press
                    // unconsumed.
                    return false;
                }
            });
        }
        // Loads the original into the same view and marks the message as recorded, both in memory
        // and in the database, so the next opening goes straight to the original.
        mOriginalTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOriginalTv.setVisibility(View.GONE);
                loadImage(getOriginalUrl(mImageUrl), mImageView, progressBar, mAttacher, options);
                if (mMessageVO != null) {
                    mMessageVO.setRecordState(1);
                    SnapDBManager.getInstance(getActivity()).updateMessageRecorded(mMessageVO.getBothId(), mMessageVO.getMid());
                }
            }
        });

        // Replacing mImageUrl also means share() later looks up the original's cache entry rather
        // than the thumbnail's.
        if (mMessageVO != null && mMessageVO.getRecordState() == 1) {
            mImageUrl = getOriginalUrl(mImageUrl);
        }
        loadImage(mImageUrl, mImageView, progressBar, mAttacher, options);
        return v;
    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    /**
     * Share and forward are always hidden; the QR row is shown only when scanning the loaded
     * bitmap finds a code.
     */
    public void showOperatorDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.long_click_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image_operate);
        TextView saveTv;
        TextView sckTv;
        TextView shareTv;
        TextView forwardTv;
        TextView qrcodeTv;
        View qrcodeDivider;
        saveTv = (TextView) dialog.findViewById(R.id.image_operate_save);
        sckTv = (TextView) dialog.findViewById(R.id.image_operate_sck);
        shareTv = (TextView) dialog.findViewById(R.id.image_operate_share);
        forwardTv = (TextView) dialog.findViewById(R.id.image_operate_forward);
        qrcodeTv = (TextView) dialog.findViewById(R.id.image_operate_qrcode);
        qrcodeDivider = dialog.findViewById(R.id.image_operate_qrcode_line);
        shareTv.setVisibility(View.GONE);
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share();
            }
        });
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                savePhoto();
            }
        });

        sckTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // isGroupChat comes from the "mFromChat" argument and defaults to true when there
                // are no arguments; it selects "group" or "personal" as the type.
                if (isGroupChat) {
                    IntentUtil.goToSCKActivity(getActivity(), "", mImageID, "group");
                } else{
                    IntentUtil.goToSCKActivity(getActivity(), "", mImageID, "personal");
                }
            }
        });

        forwardTv.setVisibility(View.GONE);
        forwardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog is shown before scanning, so the QR row's visibility changes after display.
        // An exception during the scan is only printed, leaving the row as the layout defines it.
        dialog.show();
        //扫描二维码
        try {
            final Result scanResult = MyImageUtils.scanQRBitmap(mBitmap);
            if (scanResult != null) {
                qrcodeTv.setVisibility(View.VISIBLE);
                qrcodeDivider.setVisibility(View.VISIBLE);
                qrcodeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The decoded text of the scan result is handed to QRCodeUtil.
                        QRCodeUtil.handleResult(getActivity(), scanResult.toString());
                    }
                });
            } else {
                qrcodeTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存图片到相册
     */
    private void savePhoto() {
        // Does nothing until a bitmap has loaded. The download event is logged as soon as the save
        // starts, whatever its outcome.
        if (null != mBitmap) {
            MyImageUtils.saveImageToGallery(getActivity(), mBitmap, new SnapCallBack() {
                @Override
                public void onSuccess(Object content) {
                    // The success toast fills the saved directory's absolute path into the format
                    // string.
                    String path = FilePathConstant.getImagePath().getAbsolutePath();
                    SnapToast.showToast(SnapApplication.context, String.format(ImageDetailFragment.this.getString(R.string.qrcode_save_picture_path), path));
                }

                @Override
                public void onError(int errorCode, String message) {
                    SnapToast.showToast(SnapApplication.context, ImageDetailFragment.this.getString(R.string.qrcode_save_picture_failed));
                }
            });
            CIUtil.eventCustom("DOWNLOAD_FILE");
        }
    }

    /**
     * 分享
     */
    private void share() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        //把缓存中的图片复制到图片目录后再分享
        String cachePath = ImageLoader.getInstance().getDiskCache().get(mImageUrl).getPath();
        File saveimage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/" + getResources().getString(R.string.app_name)) : StorageUtils.getOwnCacheDirectory(getActivity(), "/image/userSaveImage");
        String tofile = saveimage.getPath().concat("/").concat(Utils.toHexString(cachePath)).concat(".jpeg");
        ImgUtil.copyFile(new File(cachePath), tofile);
        Uri bmurl = Uri.fromFile(new File(tofile));
        intent.putExtra(Intent.EXTRA_STREAM, bmurl);
        intent.setType("image/*");
        startActivity(Intent.createChooser(intent, getResources().getText(R.string.image_operate_share)));
    }

    /**
     * Every load uses the same callbacks: the progress bar shows from start until completion or
     * failure, and mAttacher.update() re-fits zoom to the newly set drawable.
     */
    private void loadImage(String imgUrl, final ImageView mImageView, final ProgressBar progressBar, final PhotoViewAttacher mAttacher, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(imgUrl, mImageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                mAttacher.update();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                imageLoadFalg = true;
                progressBar.setVisibility(View.GONE);
                mBitmap = bitmap;
                mAttacher.update();
            }
        });
    }

    /**
     * Example: "a/b/pic.jpg?w=100" has the last segment "pic.jpg?w=100", which is cut at "?" to
     * "pic.jpg" and then passed to UrlConstant.getOriginalImgUrl.
     */
    private String getOriginalUrl(String imgUrl) {
        //获取图片名称
        String[] thumbSplitArr = imgUrl.split("/");
        String thumbNali = thumbSplitArr[thumbSplitArr.length - 1];
        //去掉问号后的参数
        String fileName = thumbNali.split("\\?")[0];
        return UrlConstant.getOriginalImgUrl(fileName);
    }
}
