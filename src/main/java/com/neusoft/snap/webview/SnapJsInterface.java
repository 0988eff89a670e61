/*
 * Bridges a WebView's JavaScript to native features. Each @JavascriptInterface method is invoked
 * by page script and turns the request into a native action such as a token fetch, share dialog,
 * activity launch, location lookup or UIEvent broadcast. It answers by calling a named page
 * function through callJsMethod, which posts to the WebView's thread because bridge calls arrive
 * on another thread. State shared across calls is the lazily built share dialog, the last located
 * coordinates read by sendLocMessage, and the member lists that choosePeople resets on each call.
 */
package com.neusoft.snap.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.neusoft.libuicustom.utils.ShareObj;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.im.SelectMembersListener;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.activities.qrcode.QrcodeCaptureActivity;
import com.neusoft.snap.onlinedisk.detail.FileDetailActivity;
import com.neusoft.snap.reponse.JSShareResponse;
import com.neusoft.snap.utils.BaiduMapUtil;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.TokenUtils;
import com.neusoft.snap.views.SnapShareDialog;
import com.neusoft.snap.vo.AttachDownloadVO;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.FileVO;
import com.neusoft.snap.vo.LocationVO;
import com.neusoft.snap.vo.OfficialAccountsMsgVO;
import com.neusoft.snap.vo.SelectBaseVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnapJsInterface {

    /**
     * Only the loadUrl path keeps this prefix; on KitKat and later callJsMethod strips it with
     * substring before evaluateJavascript.
     */
    private final static String JS_METHOD_PRE = "javascript:";
    /**
     * Names of functions the page must define globally; the bridge methods call the matching one
     * with an empty argument as an acknowledgement.
     */
    private final static String JS_LOGIN_CALLBACK_METHOD = "snap_jsdk_login_callback";
    private final static String JS_SEND_TOKEN_METHOD = "snap_jsdk_sendToken";
    private final static String JS_SHARE_CALLBACK_METHOD = "snap_jsdk_share_callback";
    private final static String JS_TOKEN_CALLBACK_METHOD = "snap_jsdk_getToken_callback";
    private final static String JS_RETURN_HOME_CALLBACK_METHOD = "snap_jsdk_retuenHome_callback";
    private final static String JS_CLOSE_PAGE_CALLBACK_METHOD = "snap_jsdk_close_callback";

    /**
     * snap_jsdk_share casts this to FragmentActivity without checking, so that call needs one; the
     * scan and member-picker launches test instanceof and do nothing otherwise.
     */
    private Context mCtx;
    private WebView mWebView;
    private Gson mGson;
    /**
     * Built on the first share and reused; the isAdded test keeps a second share call from showing
     * it again while it is up.
     */
    private SnapShareDialog mShareDialog;

    public SnapJsInterface(Context context, WebView webView) {
        this.mCtx = context;
        this.mWebView = webView;
        mGson = new Gson();
    }

    @JavascriptInterface
    public void gotoDownload(String url) {
        if (!TextUtils.isEmpty(url)) {
            AttachDownloadVO vo = mGson.fromJson(url, AttachDownloadVO.class);
        }
    }

    // Sends the micro-info token to the page, or an empty one when it can't be had.
    private final TokenUtils.OnGetTokenListener mSendTokenListener = new TokenUtils.OnGetTokenListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onGetTokenSuccess(String token) {
            // Wraps the token in a JSON string that callJsMethod quotes, so for token abc the page
            // runs snap_jsdk_sendToken('{"token":"abc"}') and must parse the argument itself.
            JsonObject json = new JsonObject();
            json.addProperty("token", token);
            callJsMethod(JS_SEND_TOKEN_METHOD, json.toString());
        }

        @Override
        public void onGetTokenFailed(String errMsg) {
            // Keeps the same reply shape on failure, so the page sees an empty token instead of no
            // call.
            JsonObject json = new JsonObject();
            json.addProperty("token", "");
            callJsMethod(JS_SEND_TOKEN_METHOD, json.toString());
        }
    };

    /**
     * Acknowledges at once with the login callback, before the asynchronous token fetch. When
     * logged in the token follows through snap_jsdk_sendToken; otherwise the login page opens and
     * no token reply is sent.
     */
    @JavascriptInterface
    public void snap_jsdk_login(String data) {
        callJsMethod(JS_LOGIN_CALLBACK_METHOD, "");
        if (ImHelper.isLogin()) {
            TokenUtils.getMicroInfoToken(mSendTokenListener);
        } else {
            if (mCtx != null) {
                ContactUtils.goToLoginPage(mCtx);
            }
        }
    }

    /**
     * Empty data, or JSON that Gson reads as null, stops here without any callback. Otherwise the
     * dialog is filled from the parsed fields, and the share callback is sent whether or not the
     * dialog was already showing.
     */
    @JavascriptInterface
    public void snap_jsdk_share(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSShareResponse response = mGson.fromJson(data, JSShareResponse.class);
        if (response == null) {
            return;
        }
        if (mShareDialog == null) {
            mShareDialog = new SnapShareDialog();
        }

        mShareDialog.setShowMsg(false);
        mShareDialog.setShareObj(makeShareObj(response));
        if (!mShareDialog.isAdded()) {
            mShareDialog.show(((FragmentActivity) mCtx).getSupportFragmentManager(), "cordova_share");
        }
        callJsMethod(JS_SHARE_CALLBACK_METHOD, "");
    }

    /**
     * Maps brief to description and avatar to the thumbnail URL; title and url pass through
     * unchanged.
     */
    private ShareObj makeShareObj(JSShareResponse response) {
        ShareObj obj = new ShareObj();
        obj.title = response.getTitle();
        obj.description = response.getBrief();
        obj.webpageUrl = response.getUrl();
        obj.thumbImgUrl = response.getAvatar();
        return obj;
    }

    private OfficialAccountsMsgVO makeOfficialArticle(JSShareResponse response) {
        OfficialAccountsMsgVO vo = new OfficialAccountsMsgVO();
        vo.setBrief(response.getBrief());
        vo.setAvatar(response.getAvatar());
        vo.setUrl(response.getUrl());
        vo.setTime(Long.parseLong(response.getTime()));
        vo.setArticleId(response.getArticleId());
        vo.setTitle(response.getTitle());
        vo.setType(response.getType());
        return vo;
    }

    /**
     * Unlike snap_jsdk_login, a logged-out user is not sent to the login page; the page gets an
     * empty token instead.
     */
    @JavascriptInterface
    public void snap_jsdk_getToken(String data) {
        callJsMethod(JS_TOKEN_CALLBACK_METHOD, "");
        if (!ImHelper.isLogin()) {
            JsonObject json = new JsonObject();
            json.addProperty("token", "");
            callJsMethod(JS_SEND_TOKEN_METHOD, json.toString());
        } else {
            TokenUtils.getMicroInfoToken(mSendTokenListener);
        }
    }

    /**
     * The broadcast is posted to the WebView's thread like the replies; type is passed on
     * unchanged under the return_home key.
     */
    @JavascriptInterface
    public void snap_jsdk_retuenHome(final String type) {
        callJsMethod(JS_RETURN_HOME_CALLBACK_METHOD, "");
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                UIEvent event = new UIEvent();
                event.setType(UIEventType.H5ReturnHome);
                event.putData("return_home", type);
                UIEventManager.getInstance().broadcast(event);
            }
        });
    }

    /**
     * data is ignored; only the acknowledgement and the close-page broadcast happen.
     */
    @JavascriptInterface
    public void snap_jsdk_close(final String data) {
        callJsMethod(JS_CLOSE_PAGE_CALLBACK_METHOD, "");
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                UIEvent event = new UIEvent();
                event.setType(UIEventType.H5ClosePage);
                UIEventManager.getInstance().broadcast(event);
            }
        });
    }

    /**
     * data is placed between single quotes without escaping, so it must contain no single quote or
     * line break. Example: methodName f and data x give f('x') to evaluateJavascript, or
     * javascript:f('x') to loadUrl below KitKat. The result callback is null, so the page's return
     * value is dropped.
     */
    public void callJsMethod(final String methodName, final String data) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String urlScript = JS_METHOD_PRE + methodName + "('" + data + "')";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript(urlScript.substring(JS_METHOD_PRE.length()), null);
                } else {
                    mWebView.loadUrl(urlScript);
                }
            }
        });
    }

    /**
     * Unlike the String overload, the JSON text is inserted unquoted, so the page receives an
     * object, e.g. push({"id":"u1",...}). methodName may be a dotted path, as choosePeople uses,
     * since it is concatenated straight into the script.
     */
    public void callJsMethod(final String methodName, final JSONObject jsonObject) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String urlScript = JS_METHOD_PRE + methodName + "(" + jsonObject + ")";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript(urlScript.substring(JS_METHOD_PRE.length()), null);
                } else {
                    mWebView.loadUrl(urlScript);
                }
            }
        });
    }

    /**
     * The url parameter holds a JSON object. Each known key is copied only when present,
     * fileCreator lands in the description, and fileSize stays a string. Malformed JSON is printed
     * and no screen opens.
     */
    @JavascriptInterface
    public void fileDownload(String url) {
        try {
            JSONObject json = new JSONObject(url);
            FileVO vo = new FileVO();
            if (json.has("fileId")) {
                vo.setId(json.getString("fileId"));
            }
            if (json.has("fileName")) {
                vo.setName(json.getString("fileName"));
            }
            if (json.has("fileType")) {
                vo.setType(json.getString("fileType"));
            }
            if (json.has("fileCreateTime")) {
                vo.setUploadTime(json.getString("fileCreateTime"));
            }
            if (json.has("fileCreator")) {
                vo.setDescription(json.getString("fileCreator"));
            }
            if (json.has("fileDownloadUrl")) {
                vo.setDownloadUrl(json.getString("fileDownloadUrl"));
            }
            if (json.has("fileSize")) {
                vo.setSizeInBytes(json.getString("fileSize"));
            }
            FileDetailActivity.actionStartActivity("third_file", mCtx, vo, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only broadcasts OnSelectPic; whichever screen listens does the picking, and no reply reaches
     * the page from here.
     */
    @JavascriptInterface
    public void selectPic() {
        UIEvent event = new UIEvent();
        event.setType(UIEventType.OnSelectPic);
        UIEventManager.getInstance().broadcast(event);
    }

    //图片预览
    @JavascriptInterface
    public void picPreview(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(url);
            int position = json.getInt("position");
            JSONArray list = json.getJSONArray("urls");
            int count = list.length();
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = list.getJSONObject(i);
                urls.add(jsonObject.getString("picUrl"));
            }

            // An empty list or a negative position is dropped silently.
            if (urls.size() <= 0 || position < 0) {
                //图片数组和位置信息异常;
                return;
            }
            String[] imageUrls = urls.toArray(new String[urls.size()]);
            Intent intent = new Intent(mCtx, ImagePagerActivity.class);
            intent.putExtra("image_urls", imageUrls);
            intent.putExtra("position", position);
            mCtx.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries the flag under the key judeGoBack; the no-argument form below sends the same event
     * without that key, so receivers must handle its absence.
     */
    @JavascriptInterface
    public void judgeGoBack(boolean judeGoBack) {
        UIEvent event = new UIEvent();
        event.setType(UIEventType.JudgeGoBack);
        event.putData("judeGoBack", judeGoBack);
        UIEventManager.getInstance().broadcast(event);
    }

    @JavascriptInterface
    public void judgeGoBack() {
        UIEvent event = new UIEvent();
        event.setType(UIEventType.JudgeGoBack);
        UIEventManager.getInstance().broadcast(event);
    }

    @JavascriptInterface
    public void scanCode() {
        gotoQrcodeCapture();
    }

    /**
     * With request code 15 the scan result goes to the hosting activity's onActivityResult, not
     * back through this bridge; a non-FragmentActivity context launches nothing.
     */
    private void gotoQrcodeCapture() {
        Intent intent = new Intent(mCtx, QrcodeCaptureActivity.class);
        if (mCtx instanceof FragmentActivity) {
            ((FragmentActivity) mCtx).startActivityForResult(intent, 15);
        }
    }

    /**
     * Looked up again on each startLocation call.
     */
    private LocationManager locationManager;
    //百度定位
    private double latitude = 0.0; // 纬度
    /**
     * Latitude and longitude keep the last located position and are reset to 0.0 on failure, so
     * sendLocMessage reports zeros with code -1.
     */
    private double longitude = 0.0; // 经度

    /**
     * data is ignored. The answer arrives later through send_loc_json, or not at all when GPS is
     * off or permission is missing, where only a toast is shown.
     */
    @JavascriptInterface
    public void get_loc_bridge(String data) {
        startLocation();
    }

    //通讯录选择
    private ArrayList<ContactsInfoVO> selectUserIds = new ArrayList<>();
    /**
     * Both lists are cleared at the start of each choosePeople call. selectUserIds is therefore
     * empty when passed as the preselection, and later collects the picked members.
     */
    private ArrayList<String> excludeUserIds = new ArrayList<>();

    /**
     * data is a comma-separated list of user ids to hide, e.g. a,b excludes a and b plus the
     * current user. Request code 16 starts the picker; results come through the listener
     * registered on SelectMembersUtils, not through onActivityResult here.
     */
    @JavascriptInterface
    public void choosePeople(String data) {
        selectUserIds.clear();
        excludeUserIds.clear();
        if (!TextUtils.isEmpty(data)) {
            String[] userIds = data.split(",");
            for (String userId : userIds) {
                excludeUserIds.add(userId);
            }
        }
        // Adds the current user only if the page did not already list it, so the id appears once.
        if (!excludeUserIds.contains(UserProfileManager.getInstance().getCurrentUserInfo().getUserId())) {
            excludeUserIds.add(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
        }
        Intent intent = new Intent();
        intent.putExtra("myTitle", mCtx.getString(R.string.title_select_members));
        intent.setClass(mCtx, SelectMembersActivity.class);
        intent.putParcelableArrayListExtra("mySelectUserVOs", selectUserIds);
        intent.putStringArrayListExtra("myExcludeUserIds", excludeUserIds);
        SelectMembersUtils.setH5SelectMemberMode(intent);
        SelectMembersUtils.setMinSelectMembers(intent, 0);
        SelectMembersUtils.setCurrentSelectListener(new SelectMembersListener() {
            @Override
            public void onSaveDatas(List<SelectBaseVO> data, List<Activity> activities) {
                for (SelectBaseVO vo : data) {
                    // Each picked entry is cast to ContactsInfoVO, so the picker must hand back
                    // only that type here.
                    ContactsInfoVO selectUserInfo = (ContactsInfoVO) vo;
                    selectUserIds.add(selectUserInfo);
                }
                // Each member becomes its own push call with fixed selected, dataType and imPermit
                // values and empty department fields; the pushes are posted to the WebView thread
                // in list order.
                for (ContactsInfoVO selectedMember : selectUserIds) {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", selectedMember.getUserId());
                        jsonObject.put("name", selectedMember.getUserName());
                        jsonObject.put("selected", "1");
                        jsonObject.put("dataType", "user");
                        jsonObject.put("dePosition", "");
                        jsonObject.put("dePartName", "");
                        jsonObject.put("dePartNameReal", "");
                        jsonObject.put("imPermit", "1");
                        jsonObject.put("premary", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callJsMethod("window.choosedPeopleApp.showMembers.push", jsonObject);
                }

                // Runs after the pushes are queued, handing the listener's activities to
                // finishAllActivity.
                finishAllActivity(activities);
            }
        });
        if (mCtx instanceof FragmentActivity) {
            ((FragmentActivity) mCtx).startActivityForResult(intent, 16);
        }
    }

    /**
     * Needs the GPS provider enabled and fine-location permission already granted. It only checks
     * and never requests; either failure shows a toast without replying to the page.
     */
    private void startLocation() {
        locationManager = (LocationManager) mCtx
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gpsLocation = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (gpsLocation) {
            // 在android6.0之后需要确认已获得定位权限
            if (ContextCompat.checkSelfPermission(mCtx,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mCtx, ResourcesUtil.getString(R.string.get_gps_permission_denied),
                        Toast.LENGTH_SHORT).show();
            } else {
                startBaiDuLoc();
            }
        } else {
            Toast.makeText(mCtx, ResourcesUtil.getString(R.string.open_gps_service),
                    Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * On success the position is stored, posted with the user id and mobileType Android to the
     * location-collect URL, and reported to the page with code 0 without waiting for the upload.
     * Failure zeroes the stored position and reports code -1.
     */
    private void startBaiDuLoc() {
        int tempTime = 1000;
        BaiduMapUtil.locateByBaiduMap(mCtx, tempTime, new BaiduMapUtil.LocateListener() {

            @Override
            public void onLocating() {

            }

            @Override
            public void onLocateSucceed(LocationVO location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();

                // 上传位置信息
                RequestParams params = new RequestParams();
                params.put("longitude", String.valueOf(longitude));
                params.put("latitude", String.valueOf(latitude));
                params.put("mobileType", "Android");
                params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
                SnapHttpClient.postDirect(UrlConstant.getLocationCollectUrl(), params, new JsonHttpResponseHandler());

                sendLocMessage(ResourcesUtil.getString(R.string.js_positioning_success), "0");
            }

            @Override
            public void onLocateFiled() {
                latitude = 0.0;
                longitude = 0.0;
                sendLocMessage(ResourcesUtil.getString(R.string.js_positioning_failed), "-1");
            }
        });
    }

    /**
     * Goes through the quoted String overload, so the page gets a JSON string such as
     * send_loc_json('{"latitude":...,"code":"-1","msg":"..."}') and must parse it; the resource
     * text must not contain a single quote.
     */
    private void sendLocMessage(String text, String code) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("latitude", latitude);
            jsObj.put("longitude", longitude);
            jsObj.put("code", code);
            jsObj.put("msg", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJsMethod("send_loc_json", jsObj.toString());
    }

    /**
     * js调用摄像头
     */
    @JavascriptInterface
    public void openCamera() {
        UIEvent event = new UIEvent();
        event.setType(UIEventType.OpenCamra);
        UIEventManager.getInstance().broadcast(event);
    }

    /**
     * Finishes the hosting activity directly, without a page callback; other contexts are ignored.
     */
    @JavascriptInterface
    public void webviewClose() {
        if (mCtx instanceof Activity) {
            ((Activity) mCtx).finish();
        }
    }

    /**
     * ACTION_DIAL only fills the dialer with the tel: number and leaves placing the call to the
     * user; the number is appended without encoding.
     */
    @JavascriptInterface
    public void callPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (mCtx != null) {
            mCtx.startActivity(intent);
        }
    }
}
