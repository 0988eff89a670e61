/*
 * Binds story entries to list rows. The title is built as a SpannableStringBuilder in which icon
 * badges come before the text in a fixed order: the type icon, then disabled, source, fetched and
 * retracted. Each badge is an image span over one space, followed by a plain space. The row also
 * shows a type label, a shortened creation time, an optional cover image and a word count that is
 * hidden for VIDEO. The deletion-mode flag is stored here, and changing it rebinds every row.
 */
package com.neusoft.sxzm.materialbank.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.http.DamsUrlVerification;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.sxzm.draft.util.VerticalImageSpan;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;

import java.text.ParseException;
import java.util.List;

/**
 * 稿件列表的展示adapter
 */
public class MaterialStoryListAdapter extends BaseQuickAdapter<MaterialStoryContentEntity, BaseViewHolder> {

    // 是否在删除模式
    private boolean inDeletionMode = false;

    public MaterialStoryListAdapter(List<MaterialStoryContentEntity> data) {
        // Every row is inflated from story_list_item_layout.
        super(R.layout.story_list_item_layout, data);
    }

    /**
     * 设置是否在删除模式
     */
    public void setInDeletionMode(boolean mode) {
        inDeletionMode = mode;
        // Refreshes the whole list so every visible row is bound again under the new mode.
        notifyDataSetChanged();
    }

    /**
     * 获取是否在删除模式
     */
    public boolean getInDeletionMode() {
        return inDeletionMode;
    }


    @Override
    protected void convert(final BaseViewHolder helper, MaterialStoryContentEntity item) {
        // 稿件标题的富文本展示，需要根据不同状态，显示相关标志
        SpannableStringBuilder spb = new SpannableStringBuilder();
        // Each badge is an image span laid over this single space, followed by a plain space. Each
        // later badge starts from a fresh string.
        SpannableString spanString = new SpannableString(" ");
        String type = item.getType();
        // The type label is cleared first so a recycled row does not keep the label of its
        // previous story.
        helper.setText(R.id.tv_type, "");
        if (type != null) {
            Log.i(TAG, "稿件类型: " + type);
            // 图标显示
            Drawable d = null;
            // WEIBO sets a label but no icon. Types not listed set neither, so tv_type stays empty.
            switch (type) { // 根据不同的稿件类型，显示不同的头部图标，以及设置不同的文字
                case "COMPO":
                    helper.setText(R.id.tv_type, "图文稿");
                    // COMPO starts with the compo icon; ogcsType "GR" replaces it with the gallery
                    // icon and "HR" with the href icon. For example, COMPO with GR and a disabled
                    // flag gives the gallery badge, then the disabled badge, then the title.
                    d = mContext.getDrawable(R.drawable.story_type_compo_icon);
                    String ogcsType = item.getOgcsType();
                    if (ogcsType != null) {
                        Log.i(TAG, "ogcsType: " + ogcsType);
                        switch (ogcsType) {
                            case "GR":
                                // 图集
                                d = mContext.getDrawable(R.drawable.story_type_gallery_icon);
                                break;
                            case "HR":
                                d = mContext.getDrawable(R.drawable.story_type_href_icon);
                                break;
                            default:
                                // 普通图文稿
                                break;
                        }
                    }
                    break;
                case "WEIBO":
                    helper.setText(R.id.tv_type, "微博稿");
                    break;
                case "WECHAT":
                    helper.setText(R.id.tv_type, "微信稿");
                    d = mContext.getDrawable(R.drawable.story_type_wechat_icon);
                    break;
                case "SPECIAL":
                    helper.setText(R.id.tv_type, "专题稿");
                    d = mContext.getDrawable(R.drawable.story_type_special_icon);
                    break;
                case "PHOTO":
                    helper.setText(R.id.tv_type, "图片稿");
                    d = mContext.getDrawable(R.drawable.story_type_photo_icon);
                    break;
                case "VIDEO":
                    helper.setText(R.id.tv_type, "视频稿");
                    d = mContext.getDrawable(R.drawable.story_type_video_icon);
                    break;
                case "AUDIO":
                    helper.setText(R.id.tv_type, "音频稿");
                    d = mContext.getDrawable(R.drawable.story_type_audio_icon);
                    break;
                default:
                    break;
            }

            // 设置对应的图标显示
            if (d != null) {
                // An image span sizes itself from the drawable's bounds, so each badge is set to
                // 50 by 50 before use.
                d.setBounds(0, 0, 50, 50);
                // The span covers index 0 to 1, the single space, so the icon replaces that
                // character when drawn.
                spanString.setSpan(new VerticalImageSpan(d), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spb.append(spanString);
                spb.append(" ");
            }
        }


        // 如果是禁用状态
        if (item.isDisabled()) {
            Drawable d = mContext.getDrawable(R.drawable.story_disable_icon);
            d.setBounds(0, 0, 50, 50);
            spanString = new SpannableString(" ");
            spanString.setSpan(new VerticalImageSpan(d), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spb.append(spanString);
            spb.append(" ");
        }

        // 如果是源稿
        if (!TextUtils.isEmpty(item.getSourceId())) {
            Drawable d = mContext.getDrawable(R.drawable.story_originalid_icon);
            d.setBounds(0, 0, 50, 50);
            spanString = new SpannableString(" ");
            spanString.setSpan(new VerticalImageSpan(d), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spb.append(spanString);
            spb.append(" ");
        }

        // 如果已经被取用
        if (item.getRefInfo() != null && item.getRefInfo().size() > 0) {
            Drawable d = mContext.getDrawable(R.drawable.story_fetched_icon);
            d.setBounds(0, 0, 50, 50);
            spanString = new SpannableString(" ");
            spanString.setSpan(new VerticalImageSpan(d), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spb.append(spanString);
            spb.append(" ");
        }

        // 如果为撤稿
        if (item.getStatus() != null && item.getStatus().equals("04")) {
            Drawable d = mContext.getDrawable(R.drawable.story_retract_icon);
            d.setBounds(0, 0, 50, 50);
            spanString = new SpannableString(" ");
            spanString.setSpan(new VerticalImageSpan(d), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spb.append(spanString);
            spb.append(" ");
        }

        // 设置标题，无标题时显示（无标题）
        if (TextUtils.isEmpty(item.getTitle())) {
            // A missing or empty title still gets badges, followed by this placeholder.
            spb.append("（无标题）");
        } else {
            spb.append(item.getTitle());
        }
        helper.setText(R.id.tv_title, spb);

        // A null creation time becomes "" before formatting; a ParseException leaves the time
        // field blank.
        String source = "";
        if (item.getCreated() != null) {
            source = item.getCreated();
        }
        try {
            String time = DateUtil.getDateFormat(source);
            // Keeps characters 5 to 15 of the formatted time; for a result shaped like yyyy-MM-dd
            // HH:mm:ss this drops the year and the seconds.
            helper.setText(R.id.tv_time, time.substring(5, 16));
        } catch (ParseException e) {
            e.printStackTrace();
            helper.setText(R.id.tv_time, "");
        }

        // 显示图标
        ImageView img = (ImageView) helper.getView(R.id.iv_icon);
        // The cover is shown only when it exists and has a non-empty URL. The URL goes through
        // DamsUrlVerification.getUrl before loading.
        if (item.getDefaultCover() != null) {
            if (!TextUtils.isEmpty(item.getDefaultCover().getUrl())) {
                img.setVisibility(View.VISIBLE);
                Glide.with(img.getContext()).load(DamsUrlVerification.getUrl(item.getDefaultCover().getUrl()))
                        .placeholder(R.drawable.loading_pic).error(R.drawable.nopic).into(img);
            } else {
                img.setVisibility(View.GONE);
            }
        } else {
            img.setVisibility(View.GONE);
        }

        // 字数显示
        TextView count = (TextView) helper.getView(R.id.tv_wordcount);
        // A zero count is formatted through word_number_size the same way as a positive one.
        if (item.getWordCount() > 0) {
            helper.setText(R.id.tv_wordcount, String.format(img.getContext().getString(R.string
                    .word_number_size), item.getWordCount()));
        } else {
            helper.setText(R.id.tv_wordcount, String.format(img.getContext().getString(R.string
                    .word_number_size), item.getWordCount()));
        }

        // 视频稿不显示字数
        if (type != null) {
            if (type.equals("VIDEO")) {
                // INVISIBLE instead of GONE keeps the space of the count, so the row layout is the
                // same for video stories.
                count.setVisibility(View.INVISIBLE);
            } else {
                count.setVisibility(View.VISIBLE);
            }
        }
    }
}
