/*
 * Binds one draft record to a list row. It builds a title in which small inline icons come before
 * the title text: draft kind, disabled, priority, status, fetched, contains-image and check-in. It
 * then fills in the author, release-channel icons, lock marker, status text, update time, word
 * count and cover thumbnail. Each icon is loaded into a local drawable, sized and wrapped in a
 * VerticalImageSpan over a one-space SpannableString. That string is then appended with a trailing
 * space, so the icon order in the title follows the order of the appends. The deletion-mode flag
 * is stored and exposed here, and changing it redraws every row.
 */
package com.neusoft.sxzm.draft.adapter;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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

public class EditingCenterStoryListAdapter extends BaseQuickAdapter<BusinessContentEntityNew, BaseViewHolder> {

    /**
     * Set through setInDeletionMode and read back with getInDeletionMode.
     */
    private boolean inDeletionMode = false;
    /**
     * Overwritten at the start of every convert call with the bound item's kind, so it only
     * reflects the row bound most recently.
     */
    private String storyType = "";

    /**
     * Each row inflates story_list_item_layout, and BaseQuickAdapter calls convert once for every
     * row it binds from this list.
     */
    public EditingCenterStoryListAdapter(List<BusinessContentEntityNew> data) {
        super(R.layout.story_list_item_layout, data);
    }

    /**
     * Calls notifyDataSetChanged after storing the flag, so every visible row is rebound.
     */
    public void setInDeletionMode(boolean inDeletionMode) {
        this.inDeletionMode = inDeletionMode;
        notifyDataSetChanged();
    }

    public boolean getInDeletionMode() {
        return inDeletionMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessContentEntityNew item) {

        // spb gathers the icons and then the title. Each icon span covers offset 0 to 1 of the
        // one-character spt, which is then appended to spb.
        SpannableStringBuilder spb = new SpannableStringBuilder();
        // 创建一个 SpannableString对象
        SpannableString spt = new SpannableString(" ");

        // drawable0 is the kind icon, drawable1 the contains-image icon, drawable2 the priority
        // icon and drawable3 the disabled icon. drawable4 holds the status icon and is later
        // reloaded for the fetched and check-in icons.
        Drawable drawable0 = null;
        Drawable drawable1 = null;
        Drawable drawable2 = null;
        Drawable drawable3 = null;
        Drawable drawable4 = null;

        storyType = item.getStoryType();
        // The label is cleared first because row views are reused. A null or unlisted kind leaves
        // the label empty and adds no kind icon.
        helper.setText(R.id.tv_type, "");
        if (storyType != null) {
            switch (storyType) {
                case "COMPO":
                    helper.setText(R.id.tv_type,"图文稿");
                    drawable0 = mContext.getDrawable(R.drawable.story_type_compo_icon);
                    // Only the COMPO kind can also get the contains-image icon, which is appended
                    // later in the title after the fetched icon.
                    if (item.isContainsImage()) {
                        drawable1 = mContext.getDrawable(R.drawable.story_contain_image_icon);
                    }
                    break;
                case "TEXT":
                    helper.setText(R.id.tv_type,"文本稿");
                    drawable0 = mContext.getDrawable(R.drawable.story_type_text_icon);
                    break;
                case "PHOTO":
                    helper.setText(R.id.tv_type,"图片稿");
                    drawable0 = mContext.getDrawable(R.drawable.story_type_photo_icon);
                    break;
                case "GALLERY":
                    helper.setText(R.id.tv_type,"图集稿");
                    drawable0 = mContext.getDrawable(R.drawable.story_type_gallery_icon);
                    break;
                case "VIDEO":
                    helper.setText(R.id.tv_type,"视频稿");
                    drawable0 = mContext.getDrawable(R.drawable.story_type_video_icon);
                    break;
                case "AUDIO":
                    helper.setText(R.id.tv_type,"音频稿");
                    drawable0 = mContext.getDrawable(R.drawable.story_type_audio_icon);
                    break;
                case "HREF":
                    helper.setText(R.id.tv_type,"链接稿");
                    drawable0 = mContext.getDrawable(R.drawable.story_type_href_icon);
                    break;
                case "LIVE":
                    helper.setText(R.id.tv_type,"直播稿");
                    drawable0 = mContext.getDrawable(R.drawable.story_type_live_icon);
                    break;
                // PAPER and WEIBO set a label but no kind icon, so their title starts with
                // whichever icon comes next, or with the text itself.
                case "PAPER":
                    helper.setText(R.id.tv_type,"大样");
                    break;
                case "WECHAT":
                    helper.setText(R.id.tv_type,"微信稿");
                    drawable0 = mContext.getDrawable(R.drawable.story_type_wechat_icon);
                    break;
                case "WEIBO":
                    helper.setText(R.id.tv_type,"微博稿");
                    break;
                case "SPECIAL":
                    helper.setText(R.id.tv_type,"专题稿");
                    drawable0 = mContext.getDrawable(R.drawable.story_type_special_icon);
                    break;
            }
        }

        if (item.isDisabled()) {
            drawable3 = mContext.getDrawable(R.drawable.story_disable_icon);
        }

        // Only priorities "3" and "2" have icons; any other value, such as "1", shows none.
        if (item.getPriority() != null) {
            switch (item.getPriority()) {
                case "3":
                    drawable2 = mContext.getDrawable(R.drawable.story_priority_3);
                    break;
                case "2":
                    drawable2 = mContext.getDrawable(R.drawable.story_priority_2);
                    break;
            }
        }

        // Statuses 21, 27 and 18 fall through into the 10 to 15 group, so all nine values end with
        // the new icon. Any other status leaves drawable4 null and adds no status icon.
        switch (item.getStatus()) {
            case 21:
            case 27:
            case 18:
                drawable4 = mContext.getDrawable(R.drawable.story_new_icon);
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                drawable4 = mContext.getDrawable(R.drawable.story_new_icon);
                break;
        }

        if (drawable0 != null) {
            // Every icon gets 50 by 50 pixel bounds except the priority-3 icon. The bounds must be
            // set before the span is built, because an ImageSpan draws its drawable at its bounds.
            drawable0.setBounds(0, 0, 50, 50); {
                VerticalImageSpan span = new VerticalImageSpan(drawable0);
                spt.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spb.append(spt);
                spb.append(" ");
            }
        }

        if (item.isDisabled()) {
            if (drawable3 != null) {
                drawable3.setBounds(0, 0, 50, 50); {
                    VerticalImageSpan span = new VerticalImageSpan(drawable3);
                    spt.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spb.append(spt);
                    spb.append(" ");
                }
            }
        }

        if (item.getPriority() != null ) {
            switch (item.getPriority()) {
                case "3":
                    if (drawable2 != null) {
                        // The priority-3 icon is drawn 75 wide and 50 high, wider than every other
                        // icon.
                        drawable2.setBounds(0, 0, 75, 50); {
                            VerticalImageSpan span = new VerticalImageSpan(drawable2);
                            spt.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spb.append(spt);
                            spb.append(" ");
                        }
                    }
                    break;
                case "2":
                    if (drawable2 != null) {
                        drawable2.setBounds(0, 0, 50, 50); {
                            VerticalImageSpan span = new VerticalImageSpan(drawable2);
                            spt.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spb.append(spt);
                            spb.append(" ");
                        }
                    }
                    break;
            }
        }

        // The status icon goes after the kind, disabled and priority icons.
        if (drawable4 != null) {
            drawable4.setBounds(0, 0, 50, 50); {
                VerticalImageSpan span = new VerticalImageSpan(drawable4);
                spt.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spb.append(spt);
                spb.append(" ");
            }
        }

        // Reloading drawable4 does not disturb the status icon already appended, because that span
        // keeps its own drawable object.
        if (item.isFetched()) {
            drawable4 = mContext.getDrawable(R.drawable.story_fetched_icon);
            drawable4.setBounds(0, 0, 50, 50); {
                VerticalImageSpan span = new VerticalImageSpan(drawable4);
                spt.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spb.append(spt);
                spb.append(" ");
            }
        }

        // The contains-image icon is only ever set for COMPO drafts. It is placed after the
        // fetched icon.
        if(drawable1!=null) {
            drawable1.setBounds(0, 0, 50, 50);
            VerticalImageSpan span = new VerticalImageSpan(drawable1);
            spt.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spb.append(spt);
            spb.append(" ");
        }

        // The check-in icon shows whenever the check-in list has at least one entry, and it is the
        // last icon before the text.
        if(item.getCheckined()!=null&&item.getCheckined().size()>0){
            drawable4 = mContext.getDrawable(R.drawable.story_checkined_icon);
            drawable4.setBounds(0, 0, 50, 50); {
                VerticalImageSpan span = new VerticalImageSpan(drawable4);
                spt.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spb.append(spt);
                spb.append(" ");
            }
        }

        // An empty title becomes "<name>的临时稿件". The creator's name is used if present, otherwise
        // the current app user's name.
        if (TextUtils.isEmpty(item.getTitle())) {
            if (!TextUtils.isEmpty(item.getCreatedByName())) {
                spb.append(item.getCreatedByName()).append("的临时稿件");
            } else {
                spb.append(CCPApplication.getSnapUserName()).append("的临时稿件");
            }
        } else {
            spb.append(item.getTitle());

        }

        helper.setText(R.id.tv_title, spb);

        TextView txt_author = helper.getView(R.id.tv_author);

            // With one author, the author's name is shown, or the view is hidden when the name is
            // empty. With several authors, the first author's name is shown, or the second's if
            // the first is empty, followed by ",...". For example, names ["", "B", "C"] give
            // "B,...".
            if(item.getAuthors() != null && item.getAuthors().size() > 0) {
                txt_author.setVisibility(View.VISIBLE);
                int count = item.getAuthors().size();
                String name = item.getAuthors().get(0).getName();
                if (count > 1) {
                    if(!TextUtils.isEmpty(name)) {
                        txt_author.setText(name + ",...");
                    } else {
                        name = item.getAuthors().get(1).getName();
                        txt_author.setText(name + ",...");
                    }
                } else {
                    if(!TextUtils.isEmpty(name)) {
                        txt_author.setText(name);
                    } else {
                        txt_author.setVisibility(View.GONE);
                    }
                }
            } else {
                txt_author.setVisibility(View.GONE);
            }

        List<BusinessChannelsEntity> channelsEntityList = item.getReleases();
        RelativeLayout ratify_channel_layout = helper.getView(R.id.ratify_channel_layout);
        // The layout and all four channel slots are hidden first, so a reused row never keeps a
        // previous draft's icons.
        ratify_channel_layout.setVisibility(View.GONE);
        helper.getView(R.id.img0).setVisibility(View.GONE);
        helper.getView(R.id.img1).setVisibility(View.GONE);
        helper.getView(R.id.img2).setVisibility(View.GONE);
        helper.getView(R.id.img3).setVisibility(View.GONE);
        if (channelsEntityList != null && channelsEntityList.size() > 0) {
            ratify_channel_layout.setVisibility(View.VISIBLE);
            ImageView[] images = new ImageView[4];
            int[] imgIds = {R.id.img0, R.id.img1, R.id.img2, R.id.img3};
            int length = channelsEntityList.size();
            List<String> channels = new ArrayList<String>();
            // Release types are collapsed and deduplicated in first-seen order. WEIBO, WECHAT,
            // BAIJIA, DOUYIN, KUAISHOU and QIE all become "SHE". For example, WEBSITE, WECHAT,
            // WEIBO, WEBSITE gives [WEBSITE, SHE].
            for (int i = 0; i < length; i++) {
                String type = channelsEntityList.get(i).getType();
                // social media channels share one icon
                if(type.equals("WEIBO") || type.equals("WECHAT") || type.equals("BAIJIA")
                        || type.equals("DOUYIN") || type.equals("KUAISHOU") || type.equals("QIE")){
                        type = "SHE";
                }
                if (!channels.contains(type)) {
                    channels.add(type);
                }
            }

            // At most four distinct channels are shown, one per img slot in list order. A type not
            // matched below still uses up its slot but leaves that image hidden.
            for (int i = 0; i < channels.size() && i < imgIds.length; i++) {
                images[i] = helper.getView(imgIds[i]);
                String channel = channels.get(i);
                if (channel.equals("NEWSPAPER")) {
                    images[i].setVisibility(View.VISIBLE);
                    images[i].setImageResource(R.drawable.newspaper_icon);
                } else if (channel.equals("WEBSITE")) {
                    images[i].setVisibility(View.VISIBLE);
                    images[i].setImageResource(R.drawable.website_icon);
                } else if (channel.equals("NEWSAPP")) {
                    images[i].setVisibility(View.VISIBLE);
                    images[i].setImageResource(R.drawable.newsapp_icon);
                } else if (channel.equals("SHE")) {
                    images[i].setVisibility(View.VISIBLE);
                    images[i].setImageResource(R.drawable.shejiao_icon);
                }

            }
        }

        ImageView story_lock_img = helper.getView(R.id.story_lock_img);
        // The lock icon appears for any non-null lock user.
        if (item.getLockUser() != null) {
            story_lock_img.setVisibility(View.VISIBLE);
        } else {
            story_lock_img.setVisibility(View.GONE);
        }

        TextView textView = helper.getView(R.id.tv_status);
        // The status text is hidden when the status name is null or equals "已投稿". Any other name
        // is shown.
        if (item.getStatusName() != null) {
            if (!item.getStatusName().equals("已投稿")) {
                textView.setText(item.getStatusName());
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
        // A null update time becomes an empty string before formatting. The time text is cleared
        // first so a reused row keeps no old value.
        String updated = "";
        if (item.getUpdated() != null) {
            updated = item.getUpdated();
        }
        helper.setText(R.id.tv_time, "");
        try {
            Log.i(TAG, "updated =" + updated);
            String time = DateUtil.getDateFormat(updated);
            Log.i(TAG, "time =" + time);
            // The formatted time is cut to its first 16 characters. An empty result leaves the
            // time text empty.
            if (time.length() > 0) {
                helper.setText(R.id.tv_time, time.substring(0, 16));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A null word count is shown as "0字".
        if (item.getWordCount() != null) {
            helper.setText(R.id.tv_wordcount, item.getWordCount() + "字");
        } else {
            helper.setText(R.id.tv_wordcount, "0字");
        }

        ImageView iv = helper.getView(R.id.iv_icon);
        // The thumbnail comes from the first cover image, preferring its preview URL and falling
        // back to its plain URL. With no covers or no usable URL, the image is hidden.
        if (item.getCoverImages() != null && item.getCoverImages().size() > 0) {
            BusinessCoverEntityNew businessCoverEntityNew = item.getCoverImages().get(0);
            String previewUrl = null;
            if (!TextUtils.isEmpty(businessCoverEntityNew.getPreviewUrl())) {
                previewUrl = businessCoverEntityNew.getPreviewUrl();
            } else if (!TextUtils.isEmpty(businessCoverEntityNew.getUrl())) {
                previewUrl = businessCoverEntityNew.getUrl();
            }

            if (!TextUtils.isEmpty(previewUrl)) {
                iv.setVisibility(View.VISIBLE);
                if (previewUrl.contains("https:") || previewUrl.contains("http:")) {
                    Glide.with(iv.getContext()).load(previewUrl).placeholder(R.drawable.loading_pic).error(R.drawable.nopic).into(iv);
                } else {
                    Glide.with(iv.getContext()).load("https:" + previewUrl).placeholder(R.drawable.loading_pic).error(R.drawable.nopic).into(iv);
                }

            } else {
                iv.setVisibility(View.GONE);
            }
        } else {
            iv.setVisibility(View.GONE);
        }
    }
}
