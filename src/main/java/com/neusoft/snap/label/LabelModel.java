/*
 * Declares the label and topic operations the screens call, each taking a token first. Every
 * operation except updateLabelState reports its outcome through its own callback, which has a
 * success method and a failure method that receives a message. SkillLabelActivity fetches the
 * token from TokenUtils before each call.
 */
package com.neusoft.snap.label;

import java.util.List;

/**
 * 标签Model
 */

public interface LabelModel {

    void getLabelLiked(String token, GetLabelLikedCallBack callBack);

    void searchTopic(String token, String content, SearchLabelCallBack callBack);

    void updateTopic(String token, String topicName, UpdateTopicCallBack callBack);

    void likeSkillLabel(String token, String skillLabelId, String actionType, LikeSKillLabelCallBack callBack);

    /**
     * The activity passes the result of merging the selected label names with a comma separator as
     * subscribeStr.
     */
    void updateSkillLabel(String token, String subscribeStr, UpdateSkillLabelCallBack callBack);

    void getSkillLabel(String token, GetSkillLabelCallBack callBack);

    void getRecommendTopic(String token, GetRecommendTopicCallBack callBack);

    /**
     * There is no callback, so callers learn nothing of the outcome. The activity calls it on skip
     * and carries on at once.
     */
    void updateLabelState(String token);

    interface GetLabelLikedCallBack{
        void onGetSuccess(List<LabelLikedVO> likedVOList);

        void onGetFailed(String message);
    }

    interface SearchLabelCallBack{
        void onSearchSuccess(List<SkillLabelVO> skillLabelVOList, String searchStr);

        void onSearchFailed(String message);
    }

    interface UpdateTopicCallBack{
        void onUpdateSuccess();

        void onUpdateFailed(String message);
    }

    interface LikeSKillLabelCallBack{
        void onLikeSuccess();

        void onLikeFailed(String message);
    }

    interface UpdateSkillLabelCallBack{
        void onUpdateSuccess();

        void onUpdateFailed(String message);
    }

    interface GetSkillLabelCallBack{
        void onGetSuccess(List<TopicVO> pSkills);

        void onGetFailed(String message);
    }

    interface GetRecommendTopicCallBack{
        void onGetTopicSuccess(List<TopicVO> pSkills);

        void onGetTopicFailed(String message);
    }
}
