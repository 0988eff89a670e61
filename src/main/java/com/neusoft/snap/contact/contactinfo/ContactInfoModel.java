/*
 * Declares the contact-detail data operations: loading a contact from local storage or from the
 * server, and sending add, delete and star friend requests. Each operation reports back through
 * one of two callback interfaces.
 */
package com.neusoft.snap.contact.contactinfo;

import com.neusoft.snap.vo.ContactsInfoVO;

public interface ContactInfoModel {

    /**
     * The implementation calls back only when a stored contact exists, and it never calls onStart
     * or onFinish.
     */
    void initDataFromLocal(String userId, onGetContactInfoCallBack callBack);

    void initDataFromServer(String userId, onGetContactInfoCallBack callBack);

    /**
     * 添加好友
     *
     * @param msg
     * @param friendId
     * @param requestCallBack
     */
    void requestAddFriend(String msg, String friendId, onRequestCallBack requestCallBack);


    /**
     * 删除好友
     *
     * @param friendId
     * @param requestCallBack
     */
    void deleteFriend(String friendId, onRequestCallBack requestCallBack);

    /**
     * 关注/取关好友
     *
     * @param friendId
     * @param requestCallBack
     */
    void requestStarFriend(String friendId, onRequestCallBack requestCallBack);

    /**
     * 获取联系人信息回调接口
     */
    interface onGetContactInfoCallBack {
        /**
         * 开始发送请求时触发方法
         */
        void onStart();

        /**
         * 请求成功返回时触发
         *
         * @param vo
         */
        void onGetContactInfoSuccess(ContactsInfoVO vo);

        /**
         * 请求失败时候触发
         *
         * @param msg
         */
        void onGetContactInfoFailed(String msg);

        /**
         * 请求执行完毕时触发
         */
        void onFinish();
    }

    /**
     * 请求回调接口
     */
    interface onRequestCallBack {
        void onStart();

        /**
         * Receives the server's raw code and msg, so the caller decides success from code;
         * deleteFriend passes null for both.
         */
        void onRequestSuccess(String code, String msg);

        void onRequestFail(String msg);

    }
}
