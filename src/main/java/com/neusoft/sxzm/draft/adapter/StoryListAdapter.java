/*
 * Binds each story row of a list for BaseQuickAdapter, which calls convert with the row's view
 * holder and entity. convert builds the title as a SpannableStringBuilder: inline icons come first
 * (type, disabled, priority, new, fetched, retouch, contains-image, submitted, checked-in), each
 * followed by a space, and the title text comes last. It also fills the author, status, time, word
 * count, release-channel icons, lock and cover image views. The constructor's isHistory flag
 * selects the fields. History rows show a plain title, the actor, the action and the action time.
 * Other rows show the icons, authors, channels and update time, and libraryType suppresses some
 * icons. Because row views are recycled, most optional views are explicitly shown or hidden on
 * every call.
 */
package com.neusoft.sxzm.draft.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.business.entity.BusinessChannelsEntity;
import com.neusoft.business.entity.BusinessCoverEntityNew;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.util.VerticalImageSpan;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StoryListAdapter extends BaseQuickAdapter<BusinessContentEntityNew, BaseViewHolder> {

    private List<BusinessContentEntityNew> selectSet = new ArrayList<>();
    private boolean inDeletionMode = false;
    /**
     * Holds the current row's story type; convert overwrites it for every row, so it carries
     * nothing from one row to the next.
     */
    private String storyType = "";
    /**
     * Compared with "draft", which suppresses the new and retouch icons, and with "trashbin",
     * which suppresses the new icon.
     */
    private String libraryType = "";
    /**
     * When true, rows show history fields (object title, actor, action, action time) instead of
     * the story fields.
     */
    private boolean isHistory = false;
    /**
     * Passes the row layout and backing list to BaseQuickAdapter; libraryType and isHistory have
     * no setter, so they stay fixed for this adapter.
     */
    public StoryListAdapter(List<BusinessContentEntityNew> list, String libraryType, boolean isHistory) {
        super(R.layout.story_list_item_layout, list);
        this.libraryType = libraryType;
        this.isHistory = isHistory;
    }

    /**
     * Stores the flag and calls notifyDataSetChanged so every visible row is bound again.
     */
    public void setInDeletionMode(boolean inDeletionMode) {
        this.inDeletionMode = inDeletionMode;
        notifyDataSetChanged();
    }

    public boolean getInDeletionMode() {
        return inDeletionMode;
    }

    /**
     * Called for each bound row; mContext and TAG used here are inherited from BaseQuickAdapter.
     */
    @Override
    protected void convert(BaseViewHolder helper, BusinessContentEntityNew item) {
        // The builder collects the icons in order and then the title; spannableString is a
        // one-space placeholder that gets an image span for each icon before being appended.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(" ");
        // Set only for COMPO stories that contain images; it is appended after the retouch icon
        // and only in the non-history branch.
        Drawable drawable = null;

        Drawable typeDrawable = null;

        // With a null or unrecognised type, the type label is cleared and no type icon is set.
        storyType = item.getStoryType();
        helper.setText(R.id.tv_type, "");

        if (storyType != null) {
            switch (storyType) {
                case "TEXT":
                    typeDrawable = mContext.getDrawable(R.drawable.story_type_text_icon);
                    helper.setText(R.id.tv_type, "文本稿");
                    break;
                case "COMPO":
                    typeDrawable = mContext.getDrawable(R.drawable.story_type_compo_icon);
                    helper.setText(R.id.tv_type, "图文稿");
                    // only composite stories get the "contains image" marker
                    if(item.isContainsImage()){
                        drawable = mContext.getDrawable(R.drawable.story_contain_image_icon);
                    }
                    break;
                case "PHOTO":
                    helper.setText(R.id.tv_type, "图片稿");
                    typeDrawable = mContext.getDrawable(R.drawable.story_type_photo_icon);
                    break;
                case "GALLERY":
                    helper.setText(R.id.tv_type, "图集稿");
                    typeDrawable = mContext.getDrawable(R.drawable.story_type_gallery_icon);
                    break;
                case "VIDEO":
                    helper.setText(R.id.tv_type, "视频稿");
                    typeDrawable = mContext.getDrawable(R.drawable.story_type_video_icon);
                    break;
                case "AUDIO":
                    helper.setText(R.id.tv_type, "音频稿");
                    typeDrawable = mContext.getDrawable(R.drawable.story_type_audio_icon);
                    break;
                case "HREF":
                    helper.setText(R.id.tv_type, "链接稿");
                    typeDrawable = mContext.getDrawable(R.drawable.story_type_href_icon);
                    break;
                case "LIVE":
                    helper.setText(R.id.tv_type, "直播稿");
                    typeDrawable = mContext.getDrawable(R.drawable.story_type_live_icon);
                    break;
                case "PAPER":
                    helper.setText(R.id.tv_type, "大样");
                    break;
                case "WECHAT":
                    helper.setText(R.id.tv_type, "微信稿");
                    typeDrawable = mContext.getDrawable(R.drawable.story_type_wechat_icon);
                    break;
                case "WEIBO":
                    helper.setText(R.id.tv_type, "微博稿");
                    break;
                case "SPECIAL":
                    helper.setText(R.id.tv_type, "专题稿");
                    typeDrawable = mContext.getDrawable(R.drawable.story_type_special_icon);
                    break;
                default:
                    break;
            }
            // Each icon gets 50 by 50 bounds and is followed by a space, so consecutive icons and
            // the title stay apart.
            if(typeDrawable!=null){
                typeDrawable.setBounds(0, 0, 50, 50);
                VerticalImageSpan verticalImageSpan = new VerticalImageSpan(typeDrawable);
                spannableString.setSpan(verticalImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
                spannableStringBuilder.append(" ");
            }
        }

        // The disabled icon is added in both modes, directly after the type icon.
        if(item.isDisabled()){
            Drawable disabledDrawable = mContext.getDrawable(R.drawable.story_disable_icon);
            disabledDrawable.setBounds(0, 0, 50, 50);
            VerticalImageSpan verticalImageSpan = new VerticalImageSpan(disabledDrawable);
            spannableString.setSpan(verticalImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
            spannableStringBuilder.append(" ");
        }

        // Shared author view, shown or hidden by both branches below.
        TextView textView = helper.getView(R.id.tv_author);
        String updated = "";
        if (isHistory) {
            // History rows set the title as plain text, so the icons gathered above are not
            // displayed. An empty object title falls back to the actor's name, or else the current
            // user's name from CCPApplication, followed by the temporary-draft suffix.
            if (TextUtils.isEmpty(item.getObjectTitle())) {
                if (item.getActor()!=null && !TextUtils.isEmpty(item.getActor().getName())) {
                    helper.setText(R.id.tv_title, item.getActor().getName() + "的临时稿件");
                } else {
                    helper.setText(R.id.tv_title, CCPApplication.getSnapUserName() + "的临时稿件");
                }
            } else {
                helper.setText(R.id.tv_title, item.getObjectTitle());
            }


            // An actor with an empty or missing name hides the author view rather than showing
            // blank text.
            if (item.getActor()!=null && !TextUtils.isEmpty(item.getActor().getName())) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(item.getActor().getName());
            }else{
                textView.setVisibility(View.GONE);
            }

            // In history mode the action name takes the place of the story status label.
            if (item.getAction()!=null) {
                helper.setText(R.id.tv_status, item.getAction().getName());
                helper.setVisible(R.id.tv_status, true);
            } else {
                helper.setGone(R.id.tv_status, false);
            }
            // The action time, when present, is the timestamp formatted below; otherwise updated
            // stays empty.
            if (item.getActionTime()!=null) {
                updated = item.getActionTime();
            }

        } else {
            // Priority "3" gets a wider 75 by 50 icon and "2" a 50 by 50 one; any other value adds
            // no icon.
            if (item.getPriority()!=null) {
                switch (item.getPriority()){
                    case "3":
                        Drawable po3Drawable = mContext.getDrawable(R.drawable.story_priority_3);
                        po3Drawable.setBounds(0, 0, 75, 50);
                        VerticalImageSpan po3Span = new VerticalImageSpan(po3Drawable);
                        spannableString.setSpan(po3Span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(spannableString);
                        spannableStringBuilder.append(" ");
                        break;
                    case "2":
                        Drawable po2Drawable = mContext.getDrawable(R.drawable.story_priority_2);
                        po2Drawable.setBounds(0, 0, 50, 50);
                        VerticalImageSpan po2Span = new VerticalImageSpan(po2Drawable);
                        spannableString.setSpan(po2Span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(spannableString);
                        spannableStringBuilder.append(" ");
                        break;
                }
            }

            Drawable newDrawable = null;
            // Only the listed status codes mark the story as new; for example, status 16 is not
            // listed and gets no icon.
            switch (item.getStatus()) {
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 18:
                case 21:
                case 27:
                    newDrawable = mContext.getDrawable(R.drawable.story_new_icon);
                    break;
                default:
                    break;
            }

            // Draft and trash-bin lists never show the new icon, whatever the status.
            if (libraryType.equals("draft") || libraryType.equals("trashbin")) {
                newDrawable = null;
            }

            if (newDrawable != null) {
                newDrawable.setBounds(0, 0, 50, 50);
                VerticalImageSpan verticalImageSpan = new VerticalImageSpan(newDrawable);
                spannableString.setSpan(verticalImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
                spannableStringBuilder.append(" ");
            }

            if(item.isFetched()){
                Drawable fetchedDrawable = mContext.getDrawable(R.drawable.story_fetched_icon);
                fetchedDrawable.setBounds(0, 0, 50, 50);
                VerticalImageSpan verticalImageSpan = new VerticalImageSpan(fetchedDrawable);
                spannableString.setSpan(verticalImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
                spannableStringBuilder.append(" ");
            }

            // Draft lists, and rows with a null story type, add no retouch icon.
            if(!libraryType.equals("draft") && "PHOTO".equals(item.getStoryType())){
                if(item.getProperties()!=null && item.getProperties().containsKey("retouchStatus")){
                    Drawable retouchDrawable = null;
                    // The property value is compared by its string form, so a numeric 1.0 matches
                    // "1.0" while an integer 1, giving "1", matches no case; requireNonNull throws
                    // if the key maps to null.
                    switch (Objects.requireNonNull(item.getProperties().get("retouchStatus")).toString()){
                        case "0.0":
                            retouchDrawable = mContext.getDrawable(R.drawable.photo_retouch_0);
                            break;
                        case "1.0":
                            retouchDrawable = mContext.getDrawable(R.drawable.photo_retouch_1);
                            break;
                        case "2.0":
                            retouchDrawable = mContext.getDrawable(R.drawable.photo_retouch_2);
                            break;
                        default:
                            break;
                    }
                    if(retouchDrawable!=null){
                        retouchDrawable.setBounds(0,0,50,50);
                        VerticalImageSpan retouchImageSpan = new VerticalImageSpan(retouchDrawable);
                        spannableString.setSpan(retouchImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(spannableString);
                        spannableStringBuilder.append(" ");
                    }
                }
            }
            // The contains-image marker chosen in the COMPO case is appended here, after the
            // retouch icon.
            if(drawable!=null){
                drawable.setBounds(0, 0, 50, 50);
                VerticalImageSpan verticalImageSpan = new VerticalImageSpan(drawable);
                spannableString.setSpan(verticalImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
                spannableStringBuilder.append(" ");
            }


            // Submitted and checked-in icons come last, just before the title text.
            if(item.isSubmitted()){
                Drawable submittedDrawable = mContext.getDrawable(R.drawable.story_submitted_icon);
                submittedDrawable.setBounds(0, 0, 50, 50);
                VerticalImageSpan verticalImageSpan = new VerticalImageSpan(submittedDrawable);
                spannableString.setSpan(verticalImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
                spannableStringBuilder.append(" ");
            }

            if (item.getCheckined()!=null && item.getCheckined().size()>0) {
                Drawable checkinedDrawable = mContext.getDrawable(R.drawable.story_checkined_icon);
                checkinedDrawable.setBounds(0, 0, 50, 50);
                VerticalImageSpan verticalImageSpan = new VerticalImageSpan(checkinedDrawable);
                spannableString.setSpan(verticalImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
                spannableStringBuilder.append(" ");
            }

            // An empty title falls back to the creator's name, or else the current user's name,
            // plus the temporary-draft suffix; the text is appended after all icons.
            if (TextUtils.isEmpty(item.getTitle())) {
                if(!TextUtils.isEmpty(item.getCreatedByName())){
                    spannableStringBuilder.append(item.getCreatedByName()).append("的临时稿件");
                }else{
                    spannableStringBuilder.append(CCPApplication.getSnapUserName()).append("的临时稿件");
                }

            } else {
                spannableStringBuilder.append(item.getTitle());
            }

            // The finished builder, icons plus title, becomes the title text.
            helper.setText(R.id.tv_title, spannableStringBuilder);



            // With several authors, the first name is shown with ",..." and the second is used if
            // the first is empty; for example, names "" and "B" show "B,...". A single author with
            // an empty name hides the view.
            if(item.getAuthors()!=null && item.getAuthors().size()>0){
                textView.setVisibility(View.VISIBLE);
                int size = item.getAuthors().size();
                String authorName = item.getAuthors().get(0).getName();
                if(size > 1){
                    if(!TextUtils.isEmpty(authorName)){
                        textView.setText(authorName+",...");
                    }else{
                        authorName = item.getAuthors().get(1).getName();
                        textView.setText(authorName+",...");
                    }
                }else{
                    if(!TextUtils.isEmpty(authorName)){
                        textView.setText(authorName);
                    }else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }else{
                textView.setVisibility(View.GONE);
            }

            // The layout and all four channel slots are hidden first, so a recycled row drops
            // icons from its previous story.
            List<BusinessChannelsEntity> channelList = item.getReleases();
            RelativeLayout ratifyLayout = helper.getView(R.id.ratify_channel_layout);
            ratifyLayout.setVisibility(View.GONE);
            helper.getView(R.id.img0).setVisibility(View.GONE);
            helper.getView(R.id.img1).setVisibility(View.GONE);
            helper.getView(R.id.img2).setVisibility(View.GONE);
            helper.getView(R.id.img3).setVisibility(View.GONE);
            //如果有渠道着力点，显示之
            if (channelList != null && channelList.size() > 0) {
                ratifyLayout.setVisibility(View.VISIBLE);
                ImageView[] imgViews = new ImageView[4];
                int[] bId = {R.id.img0, R.id.img1, R.id.img2, R.id.img3};
                int size = channelList.size();
                List<String> data = new ArrayList<>();
                // Social platform types collapse into one SHE entry and duplicates are dropped,
                // keeping first-seen order; for example, WEBSITE, WECHAT, WEIBO, NEWSPAPER becomes
                // WEBSITE, SHE, NEWSPAPER.
                for (int i = 0; i < size; i++) {
                    String type = channelList.get(i).getType();
                    if(type.equals("WEIBO") || type.equals("WECHAT") || type.equals("BAIJIA") || type.equals("DOUYIN") || type.equals("KUAISHOU") || type.equals("QIE")){
                        type = "SHE";
                    }
                    if (!data.contains(type)) {
                        data.add(type);
                    }
                }
                // At most four slots are filled, one per distinct type. A type with no case keeps
                // its slot hidden and later icons are not shifted left. In the example, img0 shows
                // the website icon, img1 the social icon, img2 the newspaper icon, and img3 stays
                // hidden.
                for (int i = 0; i < data.size() && i < bId.length; i++) {
                    imgViews[i] = helper.getView(bId[i]);
                    switch (data.get(i)) {
                        case "NEWSPAPER":
                            imgViews[i].setVisibility(View.VISIBLE);
                            imgViews[i].setImageResource(R.drawable.newspaper_icon);
                            break;
                        case "WEBSITE":
                            imgViews[i].setVisibility(View.VISIBLE);
                            imgViews[i].setImageResource(R.drawable.website_icon);
                            break;
                        case "NEWSAPP":
                            imgViews[i].setVisibility(View.VISIBLE);
                            imgViews[i].setImageResource(R.drawable.newsapp_icon);
                            break;
                        case "SHE":
                            imgViews[i].setVisibility(View.VISIBLE);
                            imgViews[i].setImageResource(R.drawable.shejiao_icon);
                            break;
                        default:
                    }

                }
            }
            // The lock icon shows whenever any lock user is set.
            ImageView lockImg = helper.getView(R.id.story_lock_img);
            if (item.getLockUser()!=null) {
                lockImg.setVisibility(View.VISIBLE);
            } else {
                lockImg.setVisibility(View.GONE);
            }
            TextView statusTv = helper.getView(R.id.tv_status);
            // A null status name and the "已投稿" status name both hide the label; any other name is
            // shown.
            if (item.getStatusName()!=null) {
                if (!item.getStatusName().equals("已投稿")) {
                    statusTv.setText(item.getStatusName());
                    statusTv.setVisibility(View.VISIBLE);
                } else {
                    statusTv.setVisibility(View.GONE);
                }
            } else {
                statusTv.setVisibility(View.GONE);
            }
            // The story's update time is the timestamp formatted below; if it is null, updated
            // stays empty.
            if (item.getUpdated()!=null) {
                updated = item.getUpdated();
            }

        }

        // Cleared first so a row whose time is empty or fails to parse does not keep a recycled
        // row's time.
        helper.setText(R.id.tv_time, "");
        try {
            Log.i(TAG,"updated ="+updated);
            // Only the first 16 characters of the formatted date are shown; a ParseException is
            // printed and leaves the field blank.
            String time = DateUtil.getDateFormat(updated);
            Log.i(TAG,"time ="+time);
            if (time.length() > 0) {
                helper.setText(R.id.tv_time, time.substring(0, 16));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // History rows hide the word count; other rows show it with the 字 suffix, using 0 when the
        // count is null.
        if (isHistory) {
            helper.setVisible(R.id.tv_wordcount, false);
        } else {
            if (item.getWordCount()!=null) {
                helper.setText(R.id.tv_wordcount, item.getWordCount() + "字");
            }else{
                helper.setText(R.id.tv_wordcount, "0"+"字");
            }
        }

        ImageView iv_icon = helper.getView(R.id.iv_icon);

        String url = null;
        // Only the first cover image is used, and an empty list hides the icon. The
        // preview URL is preferred over the full URL.
        if (item.getCoverImages()!=null && item.getCoverImages().size()>0) {
            BusinessCoverEntityNew imgObj = item.getCoverImages().get(0);
            if (!TextUtils.isEmpty(imgObj.getPreviewUrl())) {
                url = imgObj.getPreviewUrl();
            } else if (!TextUtils.isEmpty(imgObj.getUrl())) {
                url = imgObj.getUrl();
            }

            // An empty URL from both fields hides the icon, just as an empty cover list does.
            if (!TextUtils.isEmpty(url)) {
                iv_icon.setVisibility(View.VISIBLE);
                // A URL that contains neither "http:" nor "https:" gets "https:" prepended, so a
                // path starting with "//" becomes an https URL. Glide shows loading_pic while
                // loading and nopic on failure.
                if (url.contains("https:") || url.contains("http:")) {
                    Glide.with(iv_icon.getContext())
                            .load(url)
                            .placeholder(R.drawable.loading_pic)
                            .error(R.drawable.nopic)
                            .into(iv_icon);
                } else {
                    Glide.with(iv_icon.getContext())
                            .load("https:" + url)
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
