/*
 * Holds nested enums that name login-related actions: verification code, token, user info,
 * contacts, app version, upload, EMM info and logout. Each enum has exactly one constant, so the
 * enum type itself tells the actions apart.
 */
package com.neusoft.common.logic;

/**
 * 登录模块的动作处理类LoginLogic
 * 
 */
public class LoginLogic {

    /***********************参数的意义***********************/
    /** 类名*/
    private String TAG = LoginLogic.class.getName();
    /************************枚举类************************/
    /** 获取验证码枚举类*/
    public enum USER_GET_VERIFICATION_CODE {
        /**
         * The sole constant here repeats its enum's name. Several other enums share the constant
         * name GET_DATA, so callers must qualify it with the enum type.
         */
        GET_VERIFICATION_CODE
    };

    /** 处理用户登录结果枚举类*/
    public enum USER_GET_TOKEN {
        GET_DATA
    };

    /** 获取用户信息枚举类*/
    public enum USER_GET_INFO {
        GET_DATA
    };
    
    /** 获取通讯录信息枚举类*/
    public enum USER_GET_CONTACT {
        GET_DATA
    };

    /** 获取App版本号枚举类*/
    public enum USER_GET_APP_VERSION {
        GET_DATA
    };

    /** 上传信息枚举类*/
    public enum UPLOAD_INFO {
        UPLOAD_INFO
    };
    
    /** 取EMM信息枚举类*/
    public enum GET_EMM_INFO {
        GET_DATA
    };

    /** 用户注销信息枚举类*/
    public enum LOGOUT_INFO{
        GET_LOGOUT_DATA
    };
}
