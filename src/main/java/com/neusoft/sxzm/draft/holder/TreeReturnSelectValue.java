/*
 * Callback through which a selection view hands back what was chosen: a list of column blocks or
 * of new-media columns, one id and name pair, a paper preview position, or a filter date.
 */
package com.neusoft.sxzm.draft.holder;

import com.neusoft.sxzm.draft.obj.NewMediaColumnEntity;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnBlocksEntity;

import java.util.ArrayList;

/**
 * @Description: 选中返回值
 */

public interface TreeReturnSelectValue {
    void selectList(ArrayList<StoryRatifyChannelColumnBlocksEntity> columnsList);
    void selectColumnEntityList(ArrayList<NewMediaColumnEntity> columnsList);
    void selectItem(String id, String name);
    //报纸预览页选中后回值
    void selectPreviewItem(String channelId, String columnId, String page, String pageDate);
    void selectPublishingCenterFilter(String date);
}
