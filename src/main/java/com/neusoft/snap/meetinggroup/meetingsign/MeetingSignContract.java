/*
 * Declares the two-way contract between the sign-in member screen and its presenter. The view side
 * offers navigation, list binding, its Activity and the two tab colour updates. The presenter side
 * receives the meeting id and the user's tab and back actions.
 */
package com.neusoft.snap.meetinggroup.meetingsign;

import android.app.Activity;

import com.neusoft.androidlib.mvp.BaseView;

public interface MeetingSignContract {
    /**
     * P层调用V层需要实现的接口
     */
    interface MeetingSignViewInterface extends BaseView {
        /**
         * 返回上一级界面
         */
        void backToLastView();
        /**
         * Receives the adapter the presenter creates, so the list shows whatever the presenter
         * later pushes into that adapter.
         */
        void bindListView(MeetingSignMemberAdapter adapter);
        /**
         * 获取上下文
         */
        Activity getActivityContext();
        /**
         * 更新全部按钮点击文本颜色
         */
        void updateAllMemberTextColor();
        /**
         * 更新未签到成员点击文本颜色
         */
        void updateUnsignedMemberTextColor();
    }

    /**
     * V层调用P层需要实现的接口
     */
    interface MeetingSignPresenterInterface{
        /**
         * 初始化数据
         */
        void initData(String meetingId);
        /**
         * 返回上一级界面
         */
        void backToLastView();
        /**
         * 显示全部成员
         */
        void showAllMembers();
        /**
         * 显示未签到成员
         */
        void showNotSignMembers();
    }
}
