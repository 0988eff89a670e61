/*
 * Walks a first-run user through three swipeable intro pages with a row of dot indicators, then
 * sends them to login. The pages are inflated in onCreate, and only the third page's start button
 * leaves the screen: it records in shared preferences that the intro has been seen and opens
 * LoginActivity. Dot taps and page swipes both go through setCurDot, which keeps exactly one dot
 * disabled to mark the current page. When the manifest meta-data flag THEME_LOAD is true, a
 * bundled skin file is also copied out and loaded.
 */
package com.neusoft.snap.activities.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.neusoft.libuicustom.utils.SnapUIUtils;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.StartPageAdapter;
import com.neusoft.snap.login.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ren.solid.library.utils.FileUtils;
import ren.solid.skinloader.listener.ILoaderListener;
import ren.solid.skinloader.load.SkinManager;

public class StartPageActivity extends NmafFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Views for the three intro pages, in display order; the adapter gets this list.
     */
    List<View> pages;
    private Context mContext;


    /**
     * Index of the dot currently marked as selected (disabled); starts at 0.
     */
    private int currentIndex;

    private ImageView[] points;

    /**
     * Must match both the number of pages added in onCreate and the number of dot children in the
     * R.id.ll layout, because initPoint and the bounds checks rely on it.
     */
    private int startPageNum = 3;

    private ViewPager vp;

    private static String SKIN_DIR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_pager_layout);
        mContext = this;
        vp = (ViewPager) findViewById(R.id.view_pager);
        pages = new ArrayList<View>();
        pages.add(getLayoutInflater().inflate(R.layout.start_page0, null));
        pages.add(getLayoutInflater().inflate(R.layout.start_page1, null));
        View start_page2 = getLayoutInflater().inflate(R.layout.start_page2, null);
        TextView start_btn = (TextView) (start_page2.findViewById(R.id.start_btn));
        start_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 保存已经打开app 标识
                SharedPreferences preferences = getSharedPreferences("neusoft-start", Context.MODE_PRIVATE);
                // Storing false under "start" in "neusoft-start" marks the intro as done, and
                // apply writes it asynchronously before the activity finishes.
                preferences.edit().putBoolean("start", false).apply();
                // The Intent's "start" extra is true, telling LoginActivity it was opened from the
                // intro.
                startActivity(new Intent().putExtra("start", true).setClass(StartPageActivity.this, LoginActivity.class));
                finish();
            }
        });

        pages.add(start_page2);
        StartPageAdapter adapter = new StartPageAdapter(pages);
        vp.setAdapter(adapter);
        vp.setOnPageChangeListener(StartPageActivity.this);
        initPoint();

        if (SnapUIUtils.getMetaBooleanFromManifest(mContext, "THEME_LOAD")) {
            initTheme();
        }
    }

    private void initPoint() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        points = new ImageView[startPageNum];
        for (int i = 0; i < startPageNum; i++) {
            // Takes the first startPageNum children of the dot row as indicators; each tag stores
            // its page index, which onClick reads back.
            points[i] = (ImageView) ll.getChildAt(i);
            points[i].setEnabled(true);
            points[i].setOnClickListener(this);
            points[i].setTag(i);

        }

        currentIndex = 0;
        // A disabled dot marks the current page, so page 0 starts selected and the others enabled.
        points[currentIndex].setEnabled(false);
    }

    private void setCurView(int position) {
        // Out-of-range positions are ignored, so a bad tag cannot move the pager.
        if (position < 0 || position >= startPageNum) {
            return;
        }

        vp.setCurrentItem(position);
    }


    private void setCurDot(int positon) {
        // Also returns when the position is already current, so being called from both a dot tap
        // and the resulting onPageSelected updates the dots only once, in either order.
        if (positon < 0 || positon > startPageNum - 1 || currentIndex == positon) {
            return;
        }

        // Swaps the selection: the new dot becomes disabled and the previously current one becomes
        // enabled again, e.g. moving from 0 to 2 disables dot 2 and re-enables dot 0.
        points[positon].setEnabled(false);
        points[currentIndex].setEnabled(true);
        currentIndex = positon;
    }


    @Override
    public void onClick(View v) {
        // The tag was set to the dot's index in initPoint, so the cast to Integer holds for every
        // dot.
        int position = (Integer) v.getTag();
        setCurView(position);
        setCurDot(position);
    }


    @Override
    public void onPageSelected(int position) {
        // Keeps the dots in step when the user swipes instead of tapping.
        setCurDot(position);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 初始化主题
     */
    public void initTheme() {
        SKIN_DIR = FileUtils.getSkinDirPath(mContext);
        final String SKIN_NAME = "skin_theme.skin";
        final String skinPackagePath = SKIN_DIR + File.separator + SKIN_NAME;
        // The skin is first copied from raw resources to the skin directory, and loading is
        // skipped if no file exists there afterwards.
        FileUtils.moveRawToDir(mContext, SKIN_NAME, skinPackagePath);
        File file = new File(skinPackagePath);
        if (!file.exists())
            return;
        // The loader callbacks only log; a failed load leaves the app with its default look and is
        // not reported to the user.
        SkinManager.getInstance().load(file.getAbsolutePath(),
                new ILoaderListener() {
                    @Override
                    public void onStart() {
                        Log.e("yangas", "loadSkinStart");
                    }

                    @Override
                    public void onSuccess() {
                        Log.i("yangas", "loadSkinSuccess");
                    }

                    @Override
                    public void onFailed() {
                        Log.i("yangas", "loadSkinFail");
                    }
                });
    }

}
