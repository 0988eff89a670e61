/*
 * Binds each BusinessContentEntityNew to one row of big_style_list_item_layout; BaseQuickAdapter
 * calls convert for every row it shows. The row gets status badges picked by the numeric status, a
 * title, a page label and a paper image loaded asynchronously with one shared options object. Lock
 * and disabled overlays are then toggled from the entity. Every view's visibility is set in both
 * branches so that recycled rows never keep a previous item's state.
 */
package com.neusoft.sxzm.draft.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class BigStyleListAdapter extends BaseQuickAdapter<BusinessContentEntityNew, BaseViewHolder> {

    /**
     * One options object is shared by all rows. The placeholder shows while loading and on
     * failure, and resetViewBeforeLoading clears a recycled view before the new image arrives.
     * RGB_565 stores 2 bytes per pixel instead of 4, trading colour depth for memory.
     */
    private DisplayImageOptions bigStyleOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.big_style_list_item_no_page)
            .showImageOnLoading(R.drawable.big_style_list_item_no_page)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * The row layout is fixed here; the given list becomes the adapter's data.
     */
    public BigStyleListAdapter(List<BusinessContentEntityNew> data) {
        super(R.layout.big_style_list_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessContentEntityNew item) {
        ImageView statusIcon = helper.getView(R.id.status_icon);
        ImageView statusImage = helper.getView(R.id.iv_status);

        // Statuses 111 to 113 show only the background image, and 118 and 119 also show a corner
        // icon. Any other value hides both views.
        switch (item.getStatus()) {
            case 111:
                statusIcon.setVisibility(View.GONE);
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.newspaper_status111);
                break;
            case 112:
                statusIcon.setVisibility(View.GONE);
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.newspaper_status112);
                break;
            case 113:
                statusIcon.setVisibility(View.GONE);
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.newspaper_status113);
                break;
            case 118:
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.newspaper_ratify_icon);
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.newspaper_status118);//稿件签发
                break;
            case 119:
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.newspaper_retract_icon);
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.newspaper_status119);//已撤稿背景图标
                break;
            default:
        statusIcon.setVisibility(View.GONE);
        statusImage.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_page, item.getPageName() + "  " + item.getPageStyleName());

        //加载报纸图片
        ImageView paperImage = helper.getView(R.id.iv_paper);
        // The placeholder is set first, so a recycled row with an empty URL does not keep the last
        // row's paper image.
        paperImage.setImageResource(R.drawable.big_style_list_item_no_page);
        if (!TextUtils.isEmpty(item.getPaperImageUrl())) {
            ImageLoader.getInstance().displayImage("https:" + item.getPaperImageUrl(), paperImage, bigStyleOptions);
        }

        LinearLayout lockImg = helper.getView(R.id.lock_img);
        // Any non-null lock user shows the lock overlay, whatever its value.
        if (item.getLockUser() != null) {
            lockImg.setVisibility(View.VISIBLE);
        } else {
            lockImg.setVisibility(View.GONE);
        }

        LinearLayout disabledImg = helper.getView(R.id.disabled_img);
        if (item.isDisabled()) {
            disabledImg.setVisibility(View.VISIBLE);
        } else {
            disabledImg.setVisibility(View.GONE);
        }
    }
}
