/*
 * Defines the contract between a contact-detail screen and its presenter. The View interface
 * renders contact data, device info, skill labels, dialogs and toasts. The Presenter interface
 * receives the screen's actions, such as sending messages, calling, and adding, starring or
 * deleting friends. Presenter.initparams takes the launching Intent, and View exposes its Activity
 * through getActivityContext.
 */
package com.neusoft.snap.contact.contactinfo;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.androidlib.mvp.BaseView;
import com.neusoft.snap.contact.iotequip.DeviceVO;
import com.neusoft.snap.label.SkillLabelVO;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.PersonalInfoVO;

import java.util.List;

/**
 * Holds no methods of its own; it only groups the Presenter and View interfaces that together
 * describe one screen.
 */
public interface ContactInfoDetail {
    /**
     * Members of this nested interface are implicitly public and abstract, so each implementation
     * must supply every method, including the boolean queries for permission and friendship
     * checks.
     */
    public interface Presenter {

        /**
         * 初始化界面
         */
        public void initData();

        /**
         * 是否能直接发送消息到该联系人
         *
         * @return
         */
        boolean canSendMessage();

        /**
         * 当前联系人是否是领导模式
         *
         * @param personalInfoVO
         * @return
         */
        boolean isLeadModel(PersonalInfoVO personalInfoVO);


        /**
         * 判断联系人是否是内部域用户
         *
         * @param personalInfoVO
         * @return
         */
        boolean isOppositeInnerUser(PersonalInfoVO personalInfoVO);

        /**
         * 判断当前登陆人是否是内部用户
         *
         * @return
         */
        boolean isSelfInnerUser();


        /**
         * 跳转到职责画像
         *
         * @param userId
         */
        void gotoLabelGraphy(String userId);


        /**
         * 跳转到企业个人百科
         */

        void gotoKnowledgeHome();

        /**
         * 对方是否有im使用权限
         *
         * @return
         */
        boolean targetHaveImPermit();

        /**
         * 当前登陆人是否有Im使用权限
         *
         * @return
         */
        boolean currentHaveImPermit();

        /**
         * 校验intent传参是否正常
         *
         * @param intent
         */
        void initparams(Intent intent);


        /**
         * 从本地更新数据
         */
        void initDataFromLocal();

        /**
         * 从服务器更新数据
         */
        void initDataFromServer();

        /**
         * 发消息
         */
        void sendMessage();

        /**
         * 拨打手机
         */
        void gotoMobilePhone();

        /**
         * 拨打办公电话
         */
        void gotoWorkPhone();

        /**
         * 发邮件
         */
        void gotoEmail();

        void addFriend();

        /**
         * 查看大头像
         */
        void gotoLargePortrait();

        /**
         * 获取能力图谱数据
         */
        void getContactSKillLabel();

        /**
         * 网络请求加为好友
         */
        void requestAddFriend();

        /**
         * 删除好友
         */
        void deleteFriend();

        void gotoFriendGroup();

        /**
         * 跳转扫码识别的house，显示联系人设备信息
         */
        void requestDeviceInfo(String deviceId);

        /**
         * 联系人详情是否仅显示[加为好友]按钮
         */
        boolean isEnableFriend();

        void likeSkillLabel(String skillLabelId);

        void onStarFriend();

        void requestAddOrCancelStarFriend();

        /**
         * 是否俩人已经是好友了
         */
        boolean isFriend();

        /**
         * 是否是当前登录用户
         */
        boolean isCurrentUser();

        /**
         * 显示更多页面
         */
        void showMoreMenu();

        /**
         * 对方接受了加好友的请求
         */
        void onFriendAcceptMsg(String msg, String operateTime);

        /**
         * 对方删除了好友
         */
        void onFriendDeleteMsg(String operateTime);

        /**
         * 退回到上一页面
         */
        void backToLastView();

        /**
         * 删除好友
         */
        void onDeleteFriend();
    }

    /**
     * Extends BaseView, so an implementation must also provide whatever BaseView declares,
     * alongside these screen methods.
     */
    public interface View extends BaseView {

        /**
         * 展示权限不足Toast提示
         *
         * @param textId
         */
        void showNoPermissionTip(String textId);

        /**
         * 获得上下文
         */
        public Activity getActivityContext();

        /**
         * 刷新界面udi信息展示
         */
        void updateViewByData(DeviceVO data);

        /**
         * Overloads updateViewByData(DeviceVO), and the call is chosen by the argument's static
         * type, so passing a bare null literal does not compile without a cast.
         */
        void updateViewByData(ContactsInfoVO currentContact);

        /**
         * Shares its name with Presenter.backToLastView, but nothing here links the two, so each
         * side must be implemented and called on its own.
         */
        void backToLastView();

        /**
         * 刷新界面技能标签信息展示
         */
        void updateLableView(List<SkillLabelVO> skillList);

        void showStarFriendDialog(boolean isStar);

        //更多页面
        void showMoreMenu(boolean isShow);

        void showToast(String msg);

        /**
         * 弹出删除好友的确认弹框
         */
        void showConfirmDeleteFileDialog();

        //对方是否删除了好友
        void onFriendDelete(boolean isDeleted);

        /**
         * Takes no arguments, unlike onFriendDelete, which passes a boolean.
         */
        void onFriendAccept();

        void onDeleteFriendSuccess();
    }
}
