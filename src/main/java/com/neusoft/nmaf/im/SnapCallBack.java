/*
 * Result callback: onSuccess gets a result object, and onError gets a code such as the negative
 * constants below.
 */
package com.neusoft.nmaf.im;

public interface SnapCallBack {

    void onSuccess(Object obj);

    void onError(int callbackType, String msg);

    int ERROR_LOGIN_FAIL = -1;
    int ERROR_UPDATE_USER_INFO = -2;
    int ERROR_DELETE_FRIEND = -3;
    int ERROR_NO_AUTHORITY = -4;
}
