/*
 * Full-screen image pager that takes its URL list either from the intent or, for chat images, from
 * every image message of that conversation in the local database. The URL array, the optional
 * original-image flags and the optional message infos are matched by page index, and an indicator
 * shows "page/total". loadChatImages may replace mUrls and mHaveOriginals, so onCreate loads them
 * before it builds the adapter.
 */
package com.neusoft.snap.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.R;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.ImageDetailFragment;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.vo.MessageVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：左右滑动查看多张图片。
 * extras: image_urls + position，或 image_from_chat + image_url + targetId + messageType（浏览该会话中的全部图片）；
 * securityChat, IS_MESSAGE_SEND, ORINAL_IMAGE_ARRAY, MESSAGE_INFO, DEFUALT_IMAGE_ID
 */
public class ImagePagerActivity extends NmafFragmentActivity {

    private String[] mUrls;
    private int[] mHaveOriginals;
    private TextView mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        int position = getIntent().getIntExtra("position", 0);
        mUrls = getIntent().getStringArrayExtra("image_urls");
        mHaveOriginals = getIntent().getIntArrayExtra("ORINAL_IMAGE_ARRAY");
        final boolean fromChat = getIntent().getBooleanExtra("image_from_chat", false);
        if (fromChat) {
            // Chat mode overrides both image_urls and the position extra.
            position = loadChatImages(getIntent().getStringExtra("image_url"));
        }
        // A non-null array keeps getCount and the indicator working, and with no URLs the pager
        // simply has no pages.
        if (mUrls == null) {
            mUrls = new String[0];
        }
        final boolean isSend = getIntent().getBooleanExtra("IS_MESSAGE_SEND", true);
        final boolean isSecurity = getIntent().getBooleanExtra("securityChat", false);
        final int defaultImage = getIntent().getIntExtra("DEFUALT_IMAGE_ID", 0);
        final ArrayList<MessageVO> messageInfos = getIntent().getParcelableArrayListExtra("MESSAGE_INFO");

        mIndicator = (TextView) findViewById(R.id.image_pager_indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // When the flag array is missing or too short, the remaining pages get 0.
                int haveOriginal = mHaveOriginals != null && i < mHaveOriginals.length ? mHaveOriginals[i] : 0;
                ImageDetailFragment fragment = ImageDetailFragment.newInstance(mUrls[i], haveOriginal, isSend,
                        isSecurity, fromChat, defaultImage);
                // Pages beyond the end of the message list get no MessageVO.
                if (messageInfos != null && i < messageInfos.size()) {
                    fragment.setMessageVO(messageInfos.get(i));
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return mUrls.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                updateIndicator(i);
            }
        });
        pager.setCurrentItem(position);
        // The indicator is set directly so it is correct from the start, independent of the page
        // listener.
        updateIndicator(position);
    }

    /**
     * 取出会话中的全部图片，返回当前图片的位置
     */
    private int loadChatImages(String imageUrl) {
        // The chat id is built from targetId and messageType, and only messages of media type
        // "image" are fetched.
        String messageType = getIntent().getStringExtra("messageType");
        List<MessageVO> vos = SnapDBManager.getInstance(this).obtainMessagesByMediaType(
                MessageUtil.getChatId(getIntent().getStringExtra("targetId"), messageType), messageType, "image");
        List<ReceivedMessageBodyBean> beans = MessageUtil.getMsgBodyBeanList(vos == null ? null : new ArrayList<MessageVO>(vos));
        // With no image messages the pager shows only the tapped image at position 0, and
        // mHaveOriginals keeps its value from the intent.
        if (beans == null || beans.isEmpty()) {
            mUrls = new String[]{imageUrl};
            return 0;
        }
        List<String> urls = MessageUtil.getImageList(beans);
        mUrls = urls.toArray(new String[urls.size()]);
        mHaveOriginals = MessageUtil.getImageHaveOrigList(beans);
        // indexOf returns -1 for a URL not in the list, which is clamped to 0. With urls [a, b,
        // c], imageUrl b gives 1 and imageUrl d gives 0.
        return Math.max(urls.indexOf(imageUrl), 0);
    }

    private void updateIndicator(int position) {
        // Numbering is 1-based, so position 2 of 5 images reads "3/5".
        mIndicator.setText((position + 1) + "/" + mUrls.length);
    }
}
