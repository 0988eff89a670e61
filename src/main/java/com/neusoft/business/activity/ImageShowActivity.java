/*
 * Shows a swipeable full-screen gallery of the images passed in the intent, with a "current of
 * total" label, and can save the current image. The page listener and the download handler share
 * imgPosition, which records the page on screen. Saving copies the already cached file, named by
 * the MD5 of its URL, into the app's images folder with a ".jpg" suffix, then asks the media
 * scanner to index it so it shows up in the phone's gallery. With flag 1 the label and the save
 * button are hidden.
 */
package com.neusoft.business.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.neusoft.R;
import com.neusoft.business.adapter.ImagePagerAdapter;
import com.neusoft.business.entity.ImageEntity;
import com.neusoft.im.utils.LocalCacheUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class ImageShowActivity extends KJFragmentActivity {
    private ViewPager mImagePager = null;
    private TextView mImagePageNum = null;
    private ImageView mImagedownload = null;
    private ImageView mBackBtn = null;
    private ImagePagerAdapter mImageAdapter = null;
    private List<ImageEntity> mImageList = null;
    /**
     * Starts from the "imgPosition" extra and is updated on each page change. The save button uses
     * it as an index into mImageList.
     */
    private int imgPosition;
    /**
     * 1 hides the page label and the save button. Any other value leaves them visible.
     */
    private int flag = 0;

    @Override
    protected void setContent() {
        setContentView(R.layout.image_show_main_layout);
        mImagePager = (ViewPager) findViewById(R.id.image_pager);
        mImagedownload = (ImageView) findViewById(R.id.image_download);
        mImagePageNum = (TextView) findViewById(R.id.image_page_num);
        mBackBtn = (ImageView) findViewById(R.id.btn_return);
        mBackBtn.setOnClickListener(this);
        mImagedownload.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mImageList = (List<ImageEntity>) getIntent().getSerializableExtra("imgUrls");
        imgPosition = getIntent().getIntExtra("imgPosition",0);
        flag = getIntent().getIntExtra("flag", 0);
        mImageAdapter = new ImagePagerAdapter(aty,mImageList,getSupportFragmentManager());
        mImagePager.setAdapter(mImageAdapter);
        mImagePager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ImageEntity imageInfo = mImageList.get(position);
                // At position 0 of 5 images, 1 and 5 are formatted into the indicator string.
                String text = getString(R.string.viewpager_indicator, position + 1, mImageAdapter.getCount());
                mImagePageNum.setText(text);
                imgPosition = position;
            }
        });
        mImagePager.setCurrentItem(imgPosition);
        // Also set here because the starting page may not trigger onPageSelected, for example when
        // it is page 0.
        String text = getString(R.string.viewpager_indicator, imgPosition + 1, mImageAdapter.getCount());
        mImagePageNum.setText(text);
        if (flag == 1) {
            mImagePageNum.setVisibility(View.INVISIBLE);
            mImagedownload.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_return:
                onBackPressed();
                break;
            case R.id.image_download:
                ImageEntity imgEntity = mImageList.get(imgPosition);
                Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
                // The cached copy is stored under this bare hash, and the saved copy adds ".jpg",
                // so the same URL always maps to the same two files.
                final String fileName = fileNameGenerator.generate(imgEntity.getImageUrl());
                final String imgSavePathName = fileName + ".jpg";
                File imgSaveFile = new File(LocalCacheUtil.getImagesDir(aty), imgSavePathName);
                String saveFilePath = imgSaveFile.getAbsolutePath();
                // An image already saved is not copied again, but the success message is still
                // shown.
                if (!imgSaveFile.exists()) {
                    File cacheImgFile = new File(LocalCacheUtil.getCacheImgDir(aty), fileName);
                    // Only images the loader has already cached can be saved. Nothing is
                    // downloaded here.
                    if(!cacheImgFile.exists()){
                        Toast.makeText(aty,getResources().getString(R.string.image_download_fail), Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        try {
                            FileUtils.copyFile(cacheImgFile,imgSaveFile);
                            // Scanning runs only after a copy that did not throw, so the gallery
                            // never indexes a partial file from a failed copy.
                            scanFile(saveFilePath);
                        } catch (IOException e) {
                            Toast.makeText(aty,getResources().getString(R.string.image_download_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                Toast.makeText(aty,getResources().getString(R.string.image_download_succ_new), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    /*使图片显示到手机相册上*/
    private void scanFile(String path){
        // The scan runs asynchronously. Its callback only logs the path, and the success message
        // does not wait for it.
        MediaScannerConnection.scanFile(this, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("TAG", "Finished scanning " + path);
                    }
                }
        );
    }
}
