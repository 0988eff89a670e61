/*
 * Fetches manuscript folders, story lists, a content-type list and a UUAS access token from remote
 * endpoints. Each request method builds a callback: `onProcess` parses the response body with
 * Gson, then `onSuccess` checks the HTTP status and the body codes. Outcomes go to the shared
 * `delegate`, through `launchData` tagged with an `SC_ACTION` value, or through `launchDataError`
 * with an `ErrorInfo` whose userInfo holds that action under `Constant.KEY_FLAG`. The delegate is
 * read when a response arrives, so it must be set by then or the outcome is dropped. `getLinkType`
 * is the exception: it writes its result to `DataStoreUtil` and never touches the delegate.
 */
package com.neusoft.report.subjectplan.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.exception.NetworkException;
import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.http.HttpClient;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.im.CCPApplication;
import com.neusoft.report.subjectplan.dto.ContentTypeDto;
import com.neusoft.report.subjectplan.dto.EditDatabaseListDtoBdzh;
import com.neusoft.report.subjectplan.dto.EditListDtoSCBdzh;
import com.neusoft.report.subjectplan.dto.UUASModel;

import java.util.HashMap;
import java.util.Map;

public class EditSCLogic {

    private String TAG = EditSCLogic.class.getName();

    /**
     * Shared by every callback in this class; each call on it is guarded by a null check, so with
     * no delegate, results and errors are discarded.
     */
    private IListLaunch delegate;

    public IListLaunch getDelegate() {
        return delegate;
    }

    public void setDelegate(IListLaunch delegate) {
        this.delegate = delegate;
    }

    /**
     * Action.
     */
    public enum SC_ACTION {
        /**
         * Each value is passed as the action argument of `launchData` and stored under
         * `Constant.KEY_FLAG` in error userInfo, so one delegate can tell which request answered.
         */
        GET_DATABASE_LIST, GET_SC_LIST,GET_UUAS
    }

    public static final String PREF_FILE_NAME = "sc_config";
    public static final String EDIT_SC_DATABASE_ID = "sc_id";
    public static final String EDIT_SC_DATABASE_NAME = "sc_name";


    public void getSCDatabase() {
        // Request parameters are the current snap user id, a fixed tenant id of "snap", and the
        // current locale.
        HashMap<String, Object> inputData = new HashMap<String, Object>();
        inputData.put("userCode", CCPApplication.getSnapUserId());
        inputData.put("tenantId", "snap");
        inputData.put("lang", Constant.getLocale());
        HttpClient httpClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<EditDatabaseListDtoBdzh>() {

            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo error = new ErrorInfo();
                // A transport failure is always reported with code -1 and the exception's
                // localized message.
                error.setErrorCode(-1);
                error.setErrorMsg(e.getLocalizedMessage());
                error.setThrowable(e);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, SC_ACTION.GET_DATABASE_LIST);
                error.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(error);
                }
                Log.i(TAG, "getSCDatabase: " + error.toString());
            }

            @Override
            public EditDatabaseListDtoBdzh onProcess(String response) {
                Gson gson = new Gson();
                EditDatabaseListDtoBdzh dtoBdzh = gson.fromJson(response, EditDatabaseListDtoBdzh.class);
                return dtoBdzh;
            }

            @Override
            public void onSuccess(int statusCode, EditDatabaseListDtoBdzh data) {
                // Success needs three checks in turn: HTTP status equals `KEY_CODE_SUCCESS`, outer
                // code is 0 with non-null data, and inner code equals `KEY_CODE_SUCCESS`. For
                // example, status OK, outer 0 and inner 500 reports an error carrying inner code
                // 500 and the inner message.
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == 0 && data.getData() != null) {
                        if (delegate != null) {
                            if (data.getData().getCode() == Constant.KEY_CODE_SUCCESS) {
                                // Only the inner data object is delivered, not the outer wrapper.
                                delegate.launchData(data.getData(), SC_ACTION.GET_DATABASE_LIST, 0);
                            } else {
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(data.getData().getCode());
                                errorInfo.setErrorMsg(data.getData().getMessage());
                                Map<String, Object> userInfo = new HashMap<String, Object>();
                                userInfo.put(Constant.KEY_FLAG, SC_ACTION.GET_DATABASE_LIST);
                                errorInfo.setUserInfo(userInfo);
                                if (delegate != null) {
                                    delegate.launchDataError(errorInfo);
                                }
                            }
                        }
                    } else {
                        // Outer failure reports the outer code and msg, so the inner object is not
                        // consulted here even when present.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMsg());
                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, SC_ACTION.GET_DATABASE_LIST);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    // A non-success HTTP status is funnelled into `onFailure` with a
                    // `NetworkException`, so it reaches the delegate as code -1 like any transport
                    // error.
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }
        });

        // Uses the application's standard header map from `getBdzhHeader`.
        httpClient.get("https://edit.newsroom.example/dams/rest/api/manuscript/folders", CCPApplication.getInstance().getBdzhHeader(), inputData);
    }

    public void getSCList(HashMap<String, Object> inputData) {
        // A null parameter map is replaced by an empty one, so the search is still sent, just
        // without filters.
        if (inputData == null) {
            inputData = new HashMap<>();
        }
        HttpClient httpClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<EditListDtoSCBdzh>() {

            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo error = new ErrorInfo();
                error.setErrorCode(-1);
                error.setErrorMsg(e.getLocalizedMessage());
                error.setThrowable(e);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, SC_ACTION.GET_SC_LIST);
                error.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(error);
                }
                Log.i(TAG, "getSCDatabase: " + error.toString());
            }

            @Override
            public EditListDtoSCBdzh onProcess(String response) {
                Gson gson = new Gson();
                EditListDtoSCBdzh dtoBdzh = gson.fromJson(response, EditListDtoSCBdzh.class);
                return dtoBdzh;
            }

            @Override
            public void onSuccess(int statusCode, EditListDtoSCBdzh data) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    // Unlike `getSCDatabase`, the outer code is compared with
                    // `KEY_STATUS_SUCCESS`, and all three conditions share one test. If any of
                    // them fails, the error carries the outer code and msg. So outer OK with inner
                    // failure reports the outer code, not the inner one.
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS && data.getData() != null && data.getData().getCode() == Constant.KEY_CODE_SUCCESS) {
                        if (delegate != null) {
                            // Delivers the innermost payload, two `getData()` levels down.
                            delegate.launchData(data.getData().getData(), SC_ACTION.GET_SC_LIST, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMsg());
                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, SC_ACTION.GET_SC_LIST);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }
        });
        httpClient.get("https://edit.newsroom.example/dams/rest/api/manuscript/story/list/search", CCPApplication.getInstance().getBdzhHeader(), inputData);
    }

    /**
     * Fetches the content types with the standard headers and no parameters, then caches them.
     * `onFailure` is empty, so on failure `saveContentType` is not called and no one is notified.
     */
    public void getLinkType() {
        HttpClient httpClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<ContentTypeDto>() {

            @Override
            public void onFailure(HttpClientException e) {

            }

            @Override
            public ContentTypeDto onProcess(String response) {
                Gson gson = new Gson();
                ContentTypeDto dto = gson.fromJson(response, ContentTypeDto.class);
                return dto;
            }

            @Override
            public void onSuccess(int statusCode, ContentTypeDto data) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (data != null) {
                        // The parsed DTO is serialized again, so the stored JSON holds only the
                        // fields `ContentTypeDto` maps, not the raw response.
                        Gson gson = new Gson();
                        DataStoreUtil.saveContentType(CCPApplication.getInstance().getBaseContext(), gson.toJson(data));
                    }
                }
            }
        });

            httpClient.get(UrlConstant.REQ_ACTION_LINK_TYPE_URL, CCPApplication.getInstance().getBdzhHeader());

    }

    /**
     * Exchanges the given token for an access token. Only a usable token (positive `expires_in`
     * and non-null `access_token`) is delivered, as a plain string tagged `GET_UUAS`. Any other
     * successful response reports nothing at all.
     */
    public void getUUASToken(final String token) {
        final String url;
        HttpClient httpClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<UUASModel>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo error = new ErrorInfo();
                // Unlike the other methods here, the error code comes from the exception instead
                // of a fixed -1.
                error.setErrorCode(e.getCode());
                error.setErrorMsg(e.getLocalizedMessage());
                error.setThrowable(e);
                Map<String, Object> userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, SC_ACTION.GET_UUAS);
                error.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(error);
                }
                Log.i(TAG, "getSCDatabase: " + error.toString());
            }

            @Override
            public UUASModel onProcess(String response) {
                Gson gson = new Gson();
                UUASModel dtoBdzh = gson.fromJson(response, UUASModel.class);
                return dtoBdzh;
            }

            @Override
            public void onSuccess(int statusCode, UUASModel data) {
                if (statusCode == Constant.KEY_CODE_SUCCESS && data != null) {
                    if (data.getExpires_in() > 0 && data.getAccess_token() != null) {
                        if (delegate != null) {
                            delegate.launchData(data.getAccess_token(), SC_ACTION.GET_UUAS, 0);
                        }
                    }
                }
            }
        });

        // The token is appended as-is to the URL constant, for example token "abc" gives
        // `GET_UUAS_ACCESS_TOKEN_URL` followed by "abc".
        url = UrlConstant.GET_UUAS_ACCESS_TOKEN_URL + token;
        HashMap<String, String> header = new HashMap<>();
        // This request sends only a Basic Authorization header built from `Constant.UUASClient`,
        // not the application's standard header map.
        header.put("Authorization", "Basic " + Constant.UUASClient.getAuchorization());
        httpClient.get(url, header);
    }
}
