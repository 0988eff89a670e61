/*
 * Binds each published-media entry to a list row showing its file name, a thumbnail or icon area
 * chosen by media type, and a publish-status label. For the types "image", "video" and "audio",
 * convert makes one of the three media views visible and hides the other two. Image and video
 * thumbnails load through Glide, with a loading placeholder and a no-picture fallback. Status
 * codes "0", "1" and "2" map to the labels not published, publish complete and publishing.
 */
package com.neusoft.sxzm.draft.adapter;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.MediaSourceIsPublishedEntity;
import com.neusoft.sxzm.materialbank.view.RoundImageView;

import java.util.List;

public class StoryRatifyWebAppWorkFlowAdapter extends BaseQuickAdapter<MediaSourceIsPublishedEntity.MediaSource, BaseViewHolder> {

    public StoryRatifyWebAppWorkFlowAdapter(List<MediaSourceIsPublishedEntity.MediaSource> data) {
        super(R.layout.story_ratify_web_app_workflow_list_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MediaSourceIsPublishedEntity.MediaSource item) {
        TextView name_tv = (TextView) helper.getView(R.id.tv_name);
        name_tv.setText(item.getMediaFileName());
        RoundImageView imageView = (RoundImageView) helper.getView(R.id.id_item_image);
        RelativeLayout videoLayout = (RelativeLayout) helper.getView(R.id.id_item_video);
        RoundImageView videoImageView = (RoundImageView) helper.getView(R.id.id_item_video_image);
        RelativeLayout audioLayout = (RelativeLayout) helper.getView(R.id.id_item_audio);
        Log.w(TAG, "mediaType = " + item.getMediaType());
        String coudurl = item.getThumbnailUrl();
        // A media type that matches none of the three strings leaves all three views' visibility
        // as it was on the recycled row.
        if (item.getMediaType().equals("image")) {
            imageView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            audioLayout.setVisibility(View.GONE);
            // The no-picture drawable is set first, so a null or empty thumbnail URL shows it
            // instead of a thumbnail left over from a recycled row.
            imageView.setImageResource(R.drawable.nopic);
            if (coudurl != null && coudurl.length() > 0) {
                // A URL that already contains the protocol-relative edit host gets only the https:
                // scheme prepended. Any other non-empty value is treated as a path and gets both
                // the scheme and the fixed edit host prepended.
                if ( coudurl.contains("//edit.newsroom.example")){
                    Glide.with(imageView.getContext())
                            .load("https:" + item.getThumbnailUrl())
                            .placeholder(R.drawable.loading_pic)
                            .error(R.drawable.nopic)
                            .into(imageView);
                } else {
                    Glide.with(imageView.getContext())
                            .load("https://edit.newsroom.example" + item.getThumbnailUrl())
                            .placeholder(R.drawable.loading_pic)
                            .error(R.drawable.nopic)
                            .into(imageView);
                }

            }
        } else if (item.getMediaType().equals("video")) {
            imageView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.GONE);
            videoImageView.setImageResource(R.drawable.nopic);
            if (coudurl != null && coudurl.length() > 0){
                // Video thumbnails always get only the https: scheme prepended, with no host
                // check, unlike the image branch.
                Glide.with(videoImageView.getContext())
                        .load("https:" + item.getThumbnailUrl())
                        .placeholder(R.drawable.loading_pic)
                        .error(R.drawable.nopic)
                        .into(videoImageView);
            }
        } else if (item.getMediaType().equals("audio")) {
            imageView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            audioLayout.setVisibility(View.VISIBLE);
        }
        // The constant is on the left of equals, so a null status matches nothing. In that case,
        // or for any code other than 0, 1 or 2, the status text keeps whatever the recycled row
        // last showed.
        if("0".equals(item.getStatus())){
            helper.setText(R.id.tv_status, "未发布");
            Log.w(TAG, "未发布");
        } else if("1".equals(item.getStatus())){
            helper.setText(R.id.tv_status, "发布完成");
            Log.w(TAG, "发布完成");
        } else if("2".equals(item.getStatus())){
            helper.setText(R.id.tv_status, "发布中");
            Log.w(TAG, "发布中");
        }
    }

}
