/*
 * Sends clue requests (a paged search, a detail lookup by id, and an addition) through the shared
 * HTTP client and reports every outcome to one IListLaunch delegate. Each method builds an
 * anonymous callback: onProcess parses the raw body with Gson into that method's DTO, then
 * onSuccess checks the HTTP status and the body's status and code. Any failure becomes an
 * ErrorInfo whose user info maps Constant.KEY_FLAG to a CLUE_ACTION, and successful data is passed
 * with the same action, so one delegate can tell which request answered. If the delegate is null
 * when a response arrives, the result is dropped.
 */
package com.neusoft.clues.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.clues.dto.ClueEntityDto;
import com.neusoft.clues.dto.ClueListDto;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.exception.NetworkException;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.im.CCPApplication;

import java.util.HashMap;
import java.util.Map;

public class CluesLogic {

    /**
     * Receiver of every result and error; it is read only when a response arrives, so replacing it
     * while a request is in flight sends that response to the new delegate.
     */
    private IListLaunch delegate;
    private String TAG = CluesLogic.class.getName();

    public IListLaunch getDelegate() {
        return delegate;
    }

    public void setDelegate(IListLaunch delegate) {
        this.delegate = delegate;
    }

    /**
     * Posts pageparam as JSON to the search endpoint; a null map is replaced with an empty one so
     * a body is still sent.
     */
    public void getCluesList(HashMap<String, Object> pageparam) {
        if(pageparam==null) pageparam = new HashMap<>();
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<ClueListDto>() {

            // Handles transport failures and, through onSuccess, non-success HTTP statuses; both
            // are reported with error code -1 and the exception's message and throwable.
            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(ex.getLocalizedMessage());
                errorInfo.setThrowable(ex);
                Map<String, Object> userinfo = new HashMap<>();
                userinfo.put(Constant.KEY_FLAG,  CLUE_ACTION.LOADDATA);
                errorInfo.setUserInfo(userinfo);
                if(delegate!=null) delegate.launchDataError(errorInfo);
                Log.i(TAG, "getReptheBaoList: "+errorInfo.toString());
            }

            // Runs on the raw body before onSuccess and produces the DTO that onSuccess receives.
            @Override
            public ClueListDto onProcess(String data) {
                Gson gson = new Gson();
                return gson.fromJson(data, ClueListDto.class);
            }

            @Override
            public void onSuccess(int statusCode, ClueListDto rep) {
                // The body is inspected only when the HTTP status equals KEY_CODE_SUCCESS; any
                // other status is rerouted to onFailure, so the delegate sees -1 rather than the
                // actual HTTP status.
                if(statusCode == Constant.KEY_CODE_SUCCESS){
                    // Both fields must match; for example, a success status with any other code
                    // falls to the else branch and reports the server's own code and msg.
                    if(rep.getStatus()==Constant.KEY_STATUS_SUCCESS && rep.getCode()==Constant.KEY_CODE_SUCCESS){
                        // The third argument is the page data's start record, whereas DETAIL
                        // passes null and ADDITION passes 0.
                        if(delegate!=null) delegate.launchData(rep.getData(),CLUE_ACTION.LOADDATA,rep.getData().getStartRecord());
                    }else{
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(rep.getCode());
                        errorInfo.setErrorMsg(rep.getMsg());
                        Map<String, Object> userinfo = new HashMap<>();
                        userinfo.put(Constant.KEY_FLAG, CLUE_ACTION.LOADDATA);
                        errorInfo.setUserInfo(userinfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                }else{
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }

        }).postJson( "https://api.service.example/newsbdzh/api/clues/search", CCPApplication.getInstance().getBdzhHeader(),pageparam);
    }

    /**
     * Fills the {clueId} path placeholder with clueid, which must be non-null because
     * String.replace throws NullPointerException on a null replacement.
     */
    public void getDetailById( String clueid){
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<ClueEntityDto>() {

            // Same error shape as the search request, but tagged DETAIL so the delegate can tell
            // the failures apart.
            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(ex.getLocalizedMessage());
                errorInfo.setThrowable(ex);
                Map<String, Object> userinfo = new HashMap<>();
                userinfo.put(Constant.KEY_FLAG,  CLUE_ACTION.DETAIL);
                errorInfo.setUserInfo(userinfo);
                if(delegate!=null) delegate.launchDataError(errorInfo);
                Log.i(TAG, "getReptheBaoList: "+errorInfo.toString());
            }

            @Override
            public ClueEntityDto onProcess(String data) {
                Gson gson = new Gson();
                return gson.fromJson(data, ClueEntityDto.class);
            }

            @Override
            public void onSuccess(int statusCode, ClueEntityDto rep) {
                if(statusCode == Constant.KEY_CODE_SUCCESS){
                    if(rep.getStatus()==Constant.KEY_STATUS_SUCCESS && rep.getCode()==Constant.KEY_CODE_SUCCESS){
                        // Detail results carry no paging value, so null is passed as the third
                        // argument.
                        if(delegate!=null) delegate.launchData(rep.getData(),CLUE_ACTION.DETAIL,null);
                    }else{
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(rep.getCode());
                        errorInfo.setErrorMsg(rep.getMsg());
                        Map<String, Object> userinfo = new HashMap<>();
                        userinfo.put(Constant.KEY_FLAG, CLUE_ACTION.DETAIL);
                        errorInfo.setUserInfo(userinfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                }else{
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }

        }).get( "https://api.service.example/newsbdzh/api/clues/detail/{clueId}".replace("{clueId}",clueid), CCPApplication.getInstance().getBdzhHeader());
    }

    /**
     * Sends params through post instead of the postJson used by the search request; a null map
     * becomes an empty one before it is logged and sent.
     */
    public void addItion( HashMap<String, Object> params){
        if( params==null)params = new HashMap<>();
        Log.d("CluesDebug", params.toString());
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(ex.getLocalizedMessage());
                errorInfo.setThrowable(ex);
                Map<String, Object> userinfo = new HashMap<>();
                userinfo.put(Constant.KEY_FLAG,  CLUE_ACTION.ADDITION);
                errorInfo.setUserInfo(userinfo);
                if(delegate!=null) delegate.launchDataError(errorInfo);
                Log.i(TAG, "addItion: "+errorInfo.toString());
            }

            @Override
            public BdzhModel onProcess(String data) {
                Gson gson = new Gson();
                return gson.fromJson(data, BdzhModel.class);
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel rep) {
                if(statusCode == Constant.KEY_CODE_SUCCESS){
                    if (rep.getCode() == Constant.KEY_CODE_SUCCESS && rep.getStatus() == Constant.KEY_STATUS_SUCCESS) {
                        // Hands the whole BdzhModel to the delegate rather than a data field, with
                        // 0 as the third argument.
                        if(delegate!=null) delegate.launchData(rep,CLUE_ACTION.ADDITION,0);
                    }else{
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(rep.getCode());
                        errorInfo.setErrorMsg(rep.getMsg());
                        Map<String, Object> userinfo = new HashMap<>();
                        userinfo.put(Constant.KEY_FLAG, CLUE_ACTION.ADDITION);
                        errorInfo.setUserInfo(userinfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                }else{
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }

        }).post( "https://api.service.example/newsbdzh/api/clues/addition", CCPApplication.getInstance().getBdzhHeader(),params);
    }

    /**
     * Tags identifying which request produced a result or error, carried in launchData and under
     * KEY_FLAG in error user info.
     */
    public enum CLUE_ACTION{
        LOADDATA,
        DETAIL,
        ADDITION
    }
}
