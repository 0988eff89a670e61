/*
 * Receives calls from page script through Cordova and turns them into native actions. Only the
 * action named by CORDOVA_ACTION is handled here: its first argument is a JSON object whose
 * selector field picks sharing, returning home or login, and the work runs on the UI thread.
 * Sharing parses the parameter object into a share response and shows one reused share dialog,
 * while returning home broadcasts a UI event. Other actions and the other execute overloads pass
 * straight to the base plugin, and the two builders produce the code, data and msg objects sent
 * back through the callback.
 */
package com.neusoft.snap.cordova.plugin;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.neusoft.libuicustom.utils.ShareObj;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;
import com.neusoft.snap.cordova.CordovaConstant;
import com.neusoft.snap.reponse.JSShareResponse;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.views.SnapShareDialog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: SNAP 项目中js与java交互类
 */
public class SnapCallBridge extends CordovaPlugin {

    /**
     * Created on the first share request and reused for later ones.
     */
    private Gson mGson;
    //分享弹窗
    private SnapShareDialog mShareDialog;

    /**
     * These three overrides return true for every URL without looking at it, so this plugin places
     * no limit on bridge access, navigation or requests.
     */
    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        return true;
    }

    @Override
    public Boolean shouldAllowNavigation(String url) {
        return true;
    }

    @Override
    public Boolean shouldAllowRequest(String url) {
        return true;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return super.execute(action, args, callbackContext);
    }

    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        return super.execute(action, rawArgs, callbackContext);
    }

    @Override
    public boolean execute(String action, final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        if (TextUtils.equals(CordovaConstant.CORDOVA_ACTION, action)) {
            // Throws JSONException when the first argument is missing or is not an object, which
            // leaves execute before any UI work is posted.
            final JSONObject paramObj = args.getJSONObject(0);
            final String sel = MyJsonUtils.getString(paramObj, CordovaConstant.FUNCTION);
            // Posted to the UI thread because showing a dialog needs it; execute returns at once,
            // and the callback is answered later from inside this runnable.
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(TextUtils.equals(sel, CordovaConstant.SHARE)){
                        JSONObject object = null;
                        try {
                            // If reading the parameter object throws, the page gets the error
                            // payload and no dialog is shown.
                            object = MyJsonUtils.getJSONObject(paramObj, CordovaConstant.PARAMETER);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                callbackContext.error(makeErrorCallBack());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            return;
                        }
                        if(mGson == null){
                            mGson = new Gson();
                        }
                        JSShareResponse jsShareResponse = mGson.fromJson(object.toString(), JSShareResponse.class);

                        // A null parse result ends the run without calling success or error.
                        if(jsShareResponse == null){
                            return;
                        }
                        showShareDialog(jsShareResponse);
                    }else if(TextUtils.equals(sel, CordovaConstant.RETURN_HOME_PAGE)){
                        // Sent as "0" when reading the parameter throws; otherwise the value read
                        // is broadcast under the key "return_home".
                        String back_home = "0";
                        try {
                            back_home = MyJsonUtils.getString(paramObj, CordovaConstant.PARAMETER);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        UIEvent uiEvent = new UIEvent();
                        uiEvent.setType(UIEventType.H5ReturnHome);
                        uiEvent.putData("return_home", back_home);
                        UIEventManager.getInstance().broadcast(uiEvent);

                    }else if (TextUtils.equals(sel, CordovaConstant.LOGIN)){
                        // Login returns before the reply below, so its callback gets neither
                        // success nor error.
                        return;
                    }
                    // Reached after a share dialog or return-home broadcast, and also for any
                    // selector that matches none of the three branches.
                    try {
                        callbackContext.success(makeSuccessCallBack());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // True tells Cordova the action was recognised, although the result arrives later from
            // the runnable.
            return true;
        } else {
            return super.execute(action, args, callbackContext);
        }

    }

    /**
     * Builds code 0, an empty data object and the localized success text; the error builder below
     * is the same with code -1 and the failure text.
     */
    public JSONObject makeSuccessCallBack() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
            jsonObject.put("data", new JSONObject());
            jsonObject.put("msg", ResourcesUtil.getString(R.string.common_operate_success));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public JSONObject makeErrorCallBack() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", -1);
            jsonObject.put("data", new JSONObject());
            jsonObject.put("msg", ResourcesUtil.getString(R.string.common_operate_failed));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The dialog instance is kept, and its share object is replaced on every call, so a request
     * made while it is already showing changes its content without opening it again.
     */
    private void showShareDialog(JSShareResponse response) {
        if (mShareDialog == null) {
            mShareDialog = new SnapShareDialog();
        }
        mShareDialog.setShowMsg(false);
        mShareDialog.setShareObj(makeShareObj(response));
        //防止窗口重复弹出
        if (!mShareDialog.isAdded()) {
            // The cast throws ClassCastException if the hosting activity is not a
            // FragmentActivity.
            FragmentActivity activity = (FragmentActivity) this.cordova.getActivity();
            FragmentManager fm = activity.getSupportFragmentManager();
            mShareDialog.show(fm,"cordova_share");
        }
    }


    /**
     * Maps the response brief to the description and the avatar to the thumbnail image URL.
     */
    private ShareObj makeShareObj(JSShareResponse response){
        ShareObj shareObj = new ShareObj();
        shareObj.title = response.getTitle();
        shareObj.description = response.getBrief();
        shareObj.webpageUrl = response.getUrl();
        shareObj.thumbImgUrl = response.getAvatar();
        return shareObj;
    }

}
