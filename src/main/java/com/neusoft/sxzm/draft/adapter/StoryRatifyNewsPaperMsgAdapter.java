/*
 * Recycler adapter showing ratify history messages for newspaper publishing. Each row reads the
 * time, the actor and the destination from the properties map of the message's publish form. The
 * destination line is assembled from the column, page and issue-date entries. The wording of the
 * column part depends on the ratify type passed at construction.
 */
package com.neusoft.sxzm.draft.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.BusinessStoryRatifyMsgEntity;

import java.util.List;
import java.util.Map;

public class StoryRatifyNewsPaperMsgAdapter extends BaseQuickAdapter<BusinessStoryRatifyMsgEntity, BaseViewHolder> {
    private int ratifyType;

    public StoryRatifyNewsPaperMsgAdapter(int ratifyType, @Nullable List<BusinessStoryRatifyMsgEntity> data) {
        super(R.layout.story_ratify_news_paper_msg_list_item_layout, data);
        this.ratifyType = ratifyType;
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessStoryRatifyMsgEntity item) {
        // getStoryPublishForm must be non-null. When the properties map is null, the row's text
        // views are left untouched.
        Map<String, Object> props = item.getStoryPublishForm().getProperties();
        if (props != null) {
            if (props.containsKey("publishDate")) {
                helper.setText(R.id.txt_actionTime, (String) props.get("publishDate"));
            }
            if (props.containsKey("actorName")) {
                helper.setText(R.id.txt_actor_name, (String) props.get("actorName"));
            }

            // Parts are appended in column, page, date order with no separator. For example, with
            // type 100, columnName A and pageName 3 the text is 签发至栏目[A]版面[3].
            StringBuffer strRes = new StringBuffer();
            if (props.containsKey("columnName")) {
                // Only types 100 and 1001 add the column part. For any other type the column name
                // is skipped even when present.
                if (ratifyType == 100) {
                    strRes.append("签发至栏目[").append(props.get("columnName")).append("]");
                } else if (ratifyType == 1001) {
                    strRes.append("转签至栏目[").append(props.get("columnName")).append("]");
                }
            }
            if (props.containsKey("pageName")) {
                strRes.append("版面[").append(props.get("pageName")).append("]");
            }
            if (props.containsKey("pageDate")) {
                strRes.append("刊期[").append(props.get("pageDate")).append("]");
            }
            helper.setText(R.id.txt_locationFromTo, strRes);
        }
    }
}
