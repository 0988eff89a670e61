/*
 * Defines the MVP contract between the login screen and its presenter. It holds the tags that
 * label which request a callback concerns, the View interface that LoginActivity implements and
 * the Presenter interface that LoginPresenter implements.
 */
package com.neusoft.snap.login;

import com.neusoft.androidlib.mvp.BaseView;

/**
 * MVP模式 契约类
 */
interface LoginContract {
    /**
     * The presenter passes these tags to requestFail and requestSuccess(String), and the view
     * compares them with TextUtils.equals.
     */
    String LOGIN_REQUEST = "LOGIN_REQUEST";
    String NOTIFY_STATE = "NOTIFY_STATE";
    String TENANT = "TENANT";

    interface View extends BaseView {
        /**
         * 显示dialog
         *
         * @param message
         */
        void showDialog(String message);

        /**
         * 显示toast
         *
         * @param message
         */
        void showToast(String message);

        /**
         * The view disables the button itself when login starts; the presenter re-enables it
         * through this method.
         */
        void setLoginBtnEnable(boolean enable);

        void requestSuccess(String tag);

        /**
         * Delivers a tenant list whose code is "0".
         */
        void requestSuccess(LoginTenantVO tenantVO);

        void requestFail(String tag, String msg);

        void showPopWindow();
    }

    interface Presenter {
        /**
         * LoginActivity passes the entered captcha text as type and the stored captcha code id as
         * captcha.
         */
        void login(String userName, String pwd, String tenantId,String type,String captcha);

        void onTenantTvClicked();

        void initData();
    }
}
