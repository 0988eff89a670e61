/*
 * Declares the contact-screen data operations and their callback interfaces. Each request method
 * takes a callback and reports its outcome through that callback's success or failure method, not
 * through a return value; only getExperts also returns a RequestHandle for the request it starts.
 */
package com.neusoft.snap.contact;

import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.snap.contact.expert.ExpertGroupVO;
import com.neusoft.snap.label.SkillLabelVO;

import java.util.List;

/**
 * 联系人界面的数据处理接口层
 *
 */
public interface ContactModel {


    /**
     * 从服务端获取专家列表
     *
     * @param callBack
     */
    RequestHandle getExperts(GetExpertsCallBack callBack);


    /**
     * 发送添加好友的请求
     *
     * @param friendId 对方的用户id
     */
    void sendAddFriendRequest(String friendId, String msg, AddFriendCallBack callBack);

    /**
     * 请求技能标签
     *
     * @param friendId
     * @param callBack
     */
    void getSkillLabel(String friendId, String token, getSkillLabelCallBack callBack);

    /**
     * 获取专家列表接口的回调接口
     */
    public interface GetExpertsCallBack {
        /**
         * Receives the parsed expert groups; the implementation passes an empty list when a
         * successful reply carries no result array.
         */
        void onSuceess(List<ExpertGroupVO> vo);

        void onFailed(String msg);
    }

    /**
     * 添加好友的回调函数
     */
    public interface AddFriendCallBack {

        void addFriendSuccess();

        void addFriendFailed(String msg);
    }

    /**
     * 请求技能标签
     */
    public interface getSkillLabelCallBack {
        public void onGetSuccess(List<SkillLabelVO> skillLabelList);

        public void onGetFailed(String msg);
    }
}
