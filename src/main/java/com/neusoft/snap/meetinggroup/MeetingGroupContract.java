/*
 * Declares the MVP contracts for four meeting screens: meeting records, meeting detail, meeting
 * creation and meeting count detail. Each screen has a view interface that extends BaseView and a
 * matching presenter interface. The view side exposes the hosting Activity, toasts, leaving the
 * page and adapter binding. The presenter side takes start-up parameters and user actions. A
 * screen's implementation must provide both halves so the presenter can reach Activity-level
 * services through getActivityContext.
 */
package com.neusoft.snap.meetinggroup;

import android.app.Activity;
import android.os.Bundle;

import com.neusoft.androidlib.mvp.BaseView;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.meetinggroup.createmeetinggroup.MeetingInfo;
import com.neusoft.snap.meetinggroup.meetingcountdetail.MeetingCountDetailItemAdapter;
import com.neusoft.snap.meetinggroup.meetingdetail.MeetingDetailBodyInfo;
import com.neusoft.snap.meetinggroup.meetingdetail.MeetingDetailFileListAdapter;
import com.neusoft.snap.meetinggroup.meetingdetail.MeetingDetailImageGridAdapter;
import com.neusoft.snap.meetinggroup.meetingrecords.MeetingRecordResponseInfo;
import com.neusoft.snap.meetinggroup.meetingrecords.MeetingRecordsItemAdapter;

public interface MeetingGroupContract {

    /**
     * View side of the meeting records screen. Its list content arrives as a ready-built
     * MeetingRecordsItemAdapter, and header data arrives as a MeetingRecordResponseInfo.
     */
    interface MeetingRecordsViewInterface extends BaseView {

        //刷新完成
        void refreshComplete();
        //绑定listview
        void bindListView(MeetingRecordsItemAdapter mAdapter);

        /**
         * 重新签到,展示一张二维码
         */
        void recreateMeeting();

        //更新数据信息
        void updateDataInfo(MeetingRecordResponseInfo data);

        //显示提示内容
        void showToast(String msg);

        // 返回当前的Activity引用
        Activity getActivityContext();

        // 退出当前页面
        void backToLastView();

    }

    /**
     * Presenter side of the records screen. initData takes the meeting id, the meeting type and
     * the isDataBus flag, which together select what is loaded.
     */
    interface MeetingRecordsPresenterInterface {

        // 初始化数据
        void initData(String meetingId,String meetingType,boolean isDataBus);

        /**
         * 重新签到,加载一张二维码
         */
        void recreateMeeting();

        //退出当前页面
        void backToLastView();

    }

    /**
     * View side of the meeting detail screen. Besides the detail body, it shows a file list and an
     * image grid, each bound through its own adapter.
     */
    interface MeetingDetailViewInterface extends BaseView {

        //刷新完成
        void refreshComplete();

        // 更新数据信息
        void updateData(MeetingDetailBodyInfo data);

        //显示提示内容
        void showToast(String msg);

        //返回上一页面
        void backToLastView();

        // 返回当前的Activity引用
        Activity getActivityContext();

        /**
         * Receives the adapter that backs the attached-file list.
         */
        void bindFileListView(MeetingDetailFileListAdapter mAdapter);

        /**
         * Receives the adapter that backs the image grid.
         */
        void bindImageGridView(MeetingDetailImageGridAdapter mAdapter);

    }

    /**
     * Presenter side of the detail screen, keyed by meeting id and the isDataBus flag.
     */
    interface MeetingDetailPresenterInterface {

        // 初始化数据
        void initData(String meetingId,boolean isDataBus);

        //退出当前页面
        void backToLastView();

    }

    /**
     * View side of the meeting creation screen. Editing the info, time and member list are
     * separate entry points, and editMeetingGroupInfo carries a Bundle and a request code for a
     * result-returning screen.
     */
    interface CreateMeetingGroupViewInterface extends BaseView {

        //显示提示信息
        void showToast(String msg);

        //修改会议信息
        void editMeetingGroupInfo(Bundle bundle, int requestCode);

        //修改会议时间
        void editMeetingGroupTime();

        //修改会议列席人员列表
        void editMeetingGroupMembers();

        //展示数据
        void initGridViewData();

        //返回上一页
        void backToLastView();

        //发布
        void distributeMeetingGroup();

        //获取Activity
        Activity getActivityContext();

        /**
         * Called with the MeetingInfo of a meeting once publishing has succeeded.
         */
        void distributeSuccess(MeetingInfo bean);

        void updateMeetingMembers();
    }

    /**
     * Presenter side of meeting creation. Creating a meeting and regenerating its QR code both
     * take prepared RequestParams rather than building them from view state.
     */
    interface CreateMeetingGroupPresenterInterface {

        //编辑会议信息
        void editMeetingGroupInfo(Bundle bundle, int requestCode);

        //重新获取二维码
        void recreateMeeting(RequestParams params);

        //编辑会议时间
        void editMeetingGroupTime();

        //编辑会议列席人员列表信息
        void editMeetingGroupMembers();

        //初始化界面
        void initData();

        //新建会议
        void createMeetingGroup(RequestParams params);

        //退出当前界面
        void backToLastView();

        //发布会议
        void distributeMeetingGroup();
    }

    /**
     * View side of the meeting count detail screen, whose list is backed by a
     * MeetingCountDetailItemAdapter.
     */
    interface MeetingCountDetailViewInterface extends BaseView {

        //显示提示信息
        void showToast(String msg);

        //退出当前页面
        void backToLastView();

        // 返回当前的Activity引用
        Activity getActivityContext();

        //绑定listview
        void bindListView(MeetingCountDetailItemAdapter mAdapter);
    }

    /**
     * Takes the meeting id and a count value passed as a String.
     */
    interface MeetingCountDetailPresenterInterface {

        //初始化数据
        void initData(String meetingId,String num);

        //退出当前页面
        void backToLastView();

    }

}
