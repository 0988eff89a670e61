/*
 * Renders one row of the story list for each BusinessContentEntityNew. convert builds the title as
 * a chain of small inline icons, each a one-character placeholder carrying a VerticalImageSpan and
 * followed by a space, and then appends the title text. The icons come in a fixed order: story
 * type, disabled, priority, new status, fetched, photo retouch state, then contains-image. It then
 * fills the author, lock, status, issued date, update time, word count and cover image views.
 * Every view that can be hidden is set either visible or gone on each call, so a recycled holder
 * never keeps state from an earlier item.
 */
package com.neusoft.sxzm.draft.adapter;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.business.entity.BusinessCoverEntityNew;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.util.VerticalImageSpan;

import java.text.ParseException;
import java.util.List;

/**
 * 稿库故事列表适配器
 */


public class ManuscriptStoryListAdapter extends BaseQuickAdapter<BusinessContentEntityNew, BaseViewHolder> {

    /**
     * Binds the given list to the story_list_item_layout row layout; the base adapter calls
     * convert once per visible row.
     */
    public ManuscriptStoryListAdapter(List<BusinessContentEntityNew> dataList) {
        super(R.layout.story_list_item_layout,dataList);
    }

    /**
     * Title icons are appended to stringBuilder in the order of the blocks below, so moving a
     * block changes where its icon sits in the title.
     */
    @Override
    protected void convert(final BaseViewHolder holder, BusinessContentEntityNew item) {

        //标题字符串拼接
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        //占位字符串
        SpannableString spannableString = new SpannableString(" ");
        //指定样式
        Drawable drawable = null;
        Drawable statusDrawable = null;
        Drawable containsImageDrawable = null;
        String storyType = item.getStoryType();
        // Clears the type label first, so an item with a null or unlisted story type shows an
        // empty label rather than the text of a recycled row.
        holder.setText(R.id.tv_type,"");
        if(storyType != null){
            switch (item.getStoryType()){
                case "COMPO":
                    holder.setText(R.id.tv_type,"图文稿");
                    drawable = mContext.getDrawable(R.drawable.story_type_compo_icon);
                    // Only COMPO stories set containsImageDrawable, so the contains-image icon
                    // near the end of the title can only appear for this type.
                    if (item.isContainsImage()){
                        containsImageDrawable = mContext.getDrawable(R.drawable.story_contain_image_icon);
                    }

                    break;
                case "TEXT":
                    holder.setText(R.id.tv_type,"文本稿");
                    drawable = mContext.getDrawable(R.drawable.story_type_text_icon);
                    break;
                case "PHOTO":
                    holder.setText(R.id.tv_type,"图片稿");
                    drawable = mContext.getDrawable(R.drawable.story_type_photo_icon);
                    break;
                case "GALLERY":
                    holder.setText(R.id.tv_type,"图集稿");
                    drawable = mContext.getDrawable(R.drawable.story_type_gallery_icon);
                    break;
                case "VIDEO":
                    holder.setText(R.id.tv_type,"视频稿");
                    drawable = mContext.getDrawable(R.drawable.story_type_video_icon);
                    break;
                case "AUDIO":
                    holder.setText(R.id.tv_type,"音频稿");
                    drawable = mContext.getDrawable(R.drawable.story_type_audio_icon);
                    break;
                case "HREF":
                    holder.setText(R.id.tv_type,"链接稿");
                    drawable = mContext.getDrawable(R.drawable.story_type_href_icon);
                    break;
                case "LIVE":
                    holder.setText(R.id.tv_type,"直播稿");
                    drawable = mContext.getDrawable(R.drawable.story_type_live_icon);
                    break;
                // PAPER and WEIBO set only a label and no drawable, so no type icon is added to
                // the title for them.
                case "PAPER":
                    holder.setText(R.id.tv_type,"大样");
                    break;
                case "WECHAT":
                    holder.setText(R.id.tv_type,"微信稿");
                    drawable = mContext.getDrawable(R.drawable.story_type_wechat_icon);
                    break;
                case "WEIBO":
                    holder.setText(R.id.tv_type,"微博稿");
                    break;
                case "SPECIAL":
                    holder.setText(R.id.tv_type,"专题稿");
                    drawable = mContext.getDrawable(R.drawable.story_type_special_icon);
                    break;

            }

            // Type icons are drawn at 50x50 pixels. The single-space placeholder gets the image
            // span on its only character (range 0 to 1) and is appended, followed by a real space
            // as a gap.
            if (drawable != null) {
                drawable.setBounds(0, 0, 50, 50);
                spannableString.setSpan(new VerticalImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append(spannableString);
                stringBuilder.append(" ");
            }
        }

        //判断是否被禁用
        if (item.isDisabled()) {
            // Disabled stories get a stop icon at the same 50x50 size, placed right after the type
            // icon.
            Drawable drawableQuit = mContext.getDrawable(R.drawable.story_disable_icon);
            drawableQuit.setBounds(0, 0, 50, 50);
            spannableString.setSpan(new VerticalImageSpan(drawableQuit), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableString);
            stringBuilder.append(" ");
        }
        if (item.getPriority() != null){
            //判断是否为重点稿件
            //先判断优先级是否为3，2
            Drawable iconDrawable;
            // Only priorities "3" and "2" add an icon, and "3" uses a wider 75x50 bound. Any other
            // value, including "1", adds nothing.
            switch (item.getPriority()){
                case  "3":
                    iconDrawable = mContext.getDrawable(R.drawable.story_priority_3);
                    iconDrawable.setBounds(0, 0, 75, 50);
                    spannableString.setSpan(new VerticalImageSpan(iconDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stringBuilder.append(spannableString);
                    stringBuilder.append(" ");
                    break;
                case "2":
                    iconDrawable = mContext.getDrawable(R.drawable.story_priority_2);
                    iconDrawable.setBounds(0, 0, 50, 50);
                    spannableString.setSpan(new VerticalImageSpan(iconDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stringBuilder.append(spannableString);
                    stringBuilder.append(" ");
                    break;
            }
        }

        //判断是否为新稿
        switch (item.getStatus()) {
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 27:
            case 18:
            case 21: {
                statusDrawable = mContext.getDrawable(R.drawable.story_new_icon);
                break;
            }
        }
        if (statusDrawable != null) {
            statusDrawable.setBounds(0, 0, 50, 50);
            spannableString.setSpan(new VerticalImageSpan(statusDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableString);
            stringBuilder.append(" ");
        }

        // The tv_author view doubles as the author badge, filled further down from the authors
        // list.
        final TextView badgeTextView = holder.getView(R.id.tv_author);
        // 判断是否是已取稿
        if (item.isFetched()) {
            Drawable drawableQuit = mContext.getDrawable(R.drawable.story_fetched_icon);
            drawableQuit.setBounds(0, 0, 50, 50);
            spannableString.setSpan(new VerticalImageSpan(drawableQuit), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableString);
            stringBuilder.append(" ");
        }
        //判断是否为照片修图
        if ("PHOTO".equals(storyType) && item.getLibrary().equals("release") &&
                item.getProperties() != null && item.getProperties().containsKey("retouchStatus")){
            // The retouch value is matched by its toString form, so only values whose text is
            // exactly "0.0", "1.0" or "2.0" pick an icon; any other text adds none.
            Object retouchStatusObject = item.getProperties().get("retouchStatus");
            Drawable retouchStatusDrawable = null;
            String retouchStatusStr = retouchStatusObject.toString();
            switch (retouchStatusStr){
                case "0.0":
                    retouchStatusDrawable = mContext.getDrawable(R.drawable.photo_retouch_0);
                    break;
                case "1.0":
                    retouchStatusDrawable = mContext.getDrawable(R.drawable.photo_retouch_1);
                    break;
                case "2.0":
                    retouchStatusDrawable = mContext.getDrawable(R.drawable.photo_retouch_2);
                    break;
            }

            if (retouchStatusDrawable != null) {
                retouchStatusDrawable.setBounds(0, 0, 50, 50);
                spannableString.setSpan(new VerticalImageSpan(retouchStatusDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append(spannableString);
                stringBuilder.append(" ");
            }
        }

        //判断包含图片
        if (containsImageDrawable != null) {
            // The contains-image icon is the last icon before the title text, after any retouch
            // icon.
            containsImageDrawable.setBounds(0, 0, 50, 50);
            spannableString.setSpan(new VerticalImageSpan(containsImageDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableString);
            stringBuilder.append(" ");
        }

        // An empty title shows as a temporary draft: the creator's name plus 的临时稿件, or the current
        // user's name from CCPApplication when the creator name is empty too.
        if(TextUtils.isEmpty(item.getTitle())){
            if(!TextUtils.isEmpty(item.getCreatedByName())){
                //故事没有标题是显示 为 ""的临时稿件
                stringBuilder.append(item.getCreatedByName()+"的临时稿件");
            }else{
                stringBuilder.append(CCPApplication.getSnapUserName()+"的临时稿件");
            }

        }else{
            stringBuilder.append(item.getTitle());
        }
        // The builder now holds every icon placeholder followed by the title, and goes into
        // tv_title as one styled CharSequence.
        holder.setText(R.id.tv_title,stringBuilder);
        // Only the first author is shown; with two or more authors, ",..." is added after the name
        // to mark that there are more.
        if (item.getAuthors() != null && item.getAuthors().size() > 0) {
            badgeTextView.setVisibility(View.VISIBLE);
            //多作者
            if (item.getAuthors().size() > 1) {
                //设置作者姓名的后期加上,...表示多作者
                String name = item.getAuthors().get(0).getName() + ",...";
                badgeTextView.setText(name);
            } else {
                //单作者，只显示作者的姓名
                badgeTextView.setText(item.getAuthors().get(0).getName());
            }
        } else {
            badgeTextView.setVisibility(View.GONE);
        }

        //判断是否被锁定
        ImageView story_lock_img = holder.getView(R.id.story_lock_img);
        // The lock icon shows whenever any lock user is set, whoever that user is.
        if(item.getLockUser() != null){
            story_lock_img.setVisibility(View.VISIBLE);
        }else{
            story_lock_img.setVisibility(View.GONE);
        }

        TextView tv_status = holder.getView(R.id.tv_status);
        // A status of 已投稿, or a null status, hides tv_status.
        if(item.getStatusName() != null){
            //如果 已投稿则不需要 在状态列表显示
            if(!item.getStatusName().equals("已投稿")){
                tv_status.setText(item.getStatusName());
                tv_status.setVisibility(View.VISIBLE);
            }else{
                tv_status.setVisibility(View.GONE);
            }
        }else{
            tv_status.setVisibility(View.GONE);
        }

        // A non-empty issued value shows tv_issued. It is cleared first, so a ParseException
        // leaves it blank instead of showing a recycled row's date.
        if (!TextUtils.isEmpty(item.getIssued())) {
            holder.setVisible(R.id.tv_issued,true);
            holder.setText(R.id.tv_issued, "");

            String updated = item.getIssued();
            try {
                updated = DateUtil.getDateFormat(updated);
                // Shows characters 5 to 9 (five characters) of the formatted date string.
                holder.setText(R.id.tv_issued, updated.substring(5, 10));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            holder.setVisible(R.id.tv_issued,false);
        }

        // tv_time is cleared before the null check, so a null update time or a parse failure
        // leaves it empty.
        holder.setText(R.id.tv_time, "");
        if (item.getUpdated() != null) {
            String updated = item.getUpdated();
            try {
                updated = DateUtil.getDateFormat(updated);
                // Shows the first 16 characters of the formatted date string.
                holder.setText(R.id.tv_time, updated.substring(0, 16));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // A null word count shows as 0字 rather than hiding the field.
        if (item.getWordCount() != null) {
            holder.setText(R.id.tv_wordcount, item.getWordCount() + "字");
        }else{
            holder.setText(R.id.tv_wordcount,"0字");
        }

        //展示故事封面
        ImageView iv_icon = holder.getView(R.id.iv_icon);
        // Only the first cover image is used. Its preview URL is preferred and its full URL is the
        // fallback; if both are empty the icon is hidden.
        if (item.getCoverImages() != null && !item.getCoverImages().isEmpty()) {
            BusinessCoverEntityNew coverEntity = item.getCoverImages().get(0);
            String imageUrl = null;
            if (!TextUtils.isEmpty(coverEntity.getPreviewUrl())) {
                imageUrl = coverEntity.getPreviewUrl();
            } else if (!TextUtils.isEmpty(coverEntity.getUrl())) {
                imageUrl = coverEntity.getUrl();
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                iv_icon.setVisibility(View.VISIBLE);
                // Any URL containing neither "https:" nor a "://" scheme separator gets "https:"
                // prepended. This turns a scheme-relative //host/path into an https URL.
                if(imageUrl.contains("https:") || imageUrl.contains("://")){
                    Glide.with(iv_icon.getContext())
                            .load(imageUrl)
                            .placeholder(R.drawable.loading_pic)
                            .error(R.drawable.nopic)
                            .into(iv_icon);
                }else{
                    Glide.with(iv_icon.getContext())
                            .load("https:"+imageUrl)
                            .placeholder(R.drawable.loading_pic)
                            .error(R.drawable.nopic)
                            .into(iv_icon);
                }

            } else {
                iv_icon.setVisibility(View.GONE);
            }
        } else {
            iv_icon.setVisibility(View.GONE);
        }

    }
}
