/*
 * Builds and publishes a feed post made of text, an optional single photo, an optional "ask" or
 * commend mode, a visibility scope and an optional picked place. Sending runs send → commitPhoto
 * (uploads the photo first if there is one) → sendContent, which posts the text with any image ids
 * and returns the new post to the caller as a FeedListVO with result code -10. A place comes from
 * the Baidu location SDK: inputPosition opens a picker dialog, the location callback triggers a
 * reverse geocode, and the result refills the shared list behind that dialog. Shared fields (flag,
 * sendFile, hasPosition, positionFlag, groupId) carry choices from the UI handlers to sendContent.
 */
package com.neusoft.snap.activities.feed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.contact.ContactsActivity;
import com.neusoft.snap.adapters.PositionAdapter;
import com.neusoft.snap.utils.CIUtil;
import com.neusoft.snap.utils.CameraUtils;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.PermissionUtil;
import com.neusoft.snap.utils.Reflection;
import com.neusoft.snap.utils.Release;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.Utils;
import com.neusoft.snap.utils.textclick.AddNAndT;
import com.neusoft.snap.utils.textclick.TextInputListener;
import com.neusoft.snap.views.SnapSelectImgDialog;
import com.neusoft.snap.vo.FeedListVO;
import com.neusoft.snap.vo.ImageVO;
import com.neusoft.snap.vo.PositionVO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unistrong.yang.zb_permission.Permission;
import com.unistrong.yang.zb_permission.ZbPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类用来处理上传动态
 */
public class ReleaseTrendsActivity extends NmafFragmentActivity implements OnGetGeoCoderResultListener, CameraUtils.OnPicSave {
    /**
     * releaseTrendsFlag shows the icon of the chosen mode, and releaseTrendsImage shows the chosen
     * photo preview.
     */
    private ImageView releaseTrendsImage, releaseTrendsFlag;
    /**
     * sayGoodPopWindow holds the mode buttons and is hidden by almost every other action,
     * changePanel offers change or clear for the photo, and llposition shows the picked visibility
     * scope.
     */
    private LinearLayout sayGoodPopWindow, panel, changePanel, llposition;
    /**
     * panelAnimationDisappear reopens the keyboard when it ends, while panelAnimationDisappear2
     * either opens the photo picker (when changePhoto is set) or reopens the keyboard.
     */
    private Animation panelAnimation, panelAnimationDisappear, panelAnimationDisappear2;
    private EditText editText;
    private TextView textView, tvweizhi;
    /**
     * Current post mode, 0 to 6, matching the constants below; it indexes urls and, minus one,
     * drawables, and any non-zero value blocks adding a photo.
     */
    private int flag = 0;
    private Button setpublicbutton;
    /**
     * Mode ids shared by doClick, sendContent and sendCI; ask selects the question endpoint, and
     * good through sound all go through the commend endpoint (urls[7]) with urls[flag] as the logo
     * value.
     */
    private final int normal = 0, ask = 1, good = 2, star = 3, cup = 4, money = 5,
            sound = 6, zanUrl = 7;// 用来表示Url字符串列表中的Url地址

    private StringBuffer photoSb = new StringBuffer();
    /**
     * Mode icons indexed by flag - 1, so ask (1) maps to inputask and sound (6) maps to popsound;
     * normal (0) has no icon.
     */
    private int drawables[] = new int[]{R.drawable.inputask, R.drawable.popgood,
            R.drawable.popstar, R.drawable.popcup, R.drawable.popmoney, R.drawable.popsound};
    private ImageLoader imageLoader;// load image util

    private final int changePhotoFromPhoto = 2;
    private final int changePhotoFromCamera = 3;

    /**
     * Request code for the visibility scope picker; onActivityResult matches on this value.
     */
    private final int position = 7;// 选择位置列表

    private Dialog dialog;//选择后弹出框
    private ListView listView;//弹出框中ListView
    private TextView positionInfo;//选择后位置进行显示的TextView

    /**
     * Scope id returned by GetTrendsPositionActivity; it stays null until a scope is picked and is
     * then sent as scopeId unless a groupId overrides it.
     */
    private String positionFlag = null;// 发表动态可见范围标记，与获取位置列表交互。
    /**
     * Place name from the picked row, sent as positionDes only while hasPosition is true.
     */
    private String sendAddress;
    private String sdStatus;// sd card状态

    /**
     * Endpoint paths indexed by flag: index 0 is a normal post, 1 a question, 7 the commend
     * endpoint, and 2 to 6 are sent as the commendLogo value and not as a path.
     */
    private final String[] urls = {
            "microblog/ordinary/publish",
            "microblog/question/publish",
            "p1",
            "p3",
            "p2",
            "p5",
            "p4",
            "microblog/commend/publish"
    };

    private RelativeLayout progressBar;
    private SnapSelectImgDialog mSeleImgDialog;
    private Uri uri = null;
    /**
     * Request code for the contact picker used by atSomebody.
     */
    private final int name = 8;

    /**
     * Spinner inside the place dialog, created in showDialog and hidden once geocode results
     * arrive.
     */
    private RelativeLayout progressBarr;
    private int mReleaseImageWidth;
    private int mReleaseImageHeight;

    /**
     * Set only when the caller passes a groupId extra; it then takes the place of the user's own
     * scope, and a successful send finishes with result 1.
     */
    private String groupId;

    private String positionName;
    /**
     * Set by changeImage so that the end of panelAnimationDisappear2 opens the photo picker and
     * not the keyboard; it is cleared once used or on back.
     */
    private boolean changePhoto;

    private String path = "";
    private SnapTitleBar titleBar;
    private Bitmap bmp;
    /**
     * Scope type from the scope picker, reset to "" when "open" is chosen, and copied onto the
     * returned FeedListVO.
     */
    private String scopeType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_trends_activity);
        init();
        initAnimation();
    }

    /**
     * Wires views and listeners; a group post shows the group name and hides the scope button, and
     * a personal post hides setpublicbutton until a scope is picked.
     */
    public void init() {
        Intent it = getIntent();
        if (it.hasExtra("groupId")) {
            groupId = it.getStringExtra("groupId");
            TextView textView = (TextView) findViewById(R.id.setpublictextview);
            textView.setVisibility(View.VISIBLE);
            textView.setText(it.getStringExtra("groupName"));
            ((TextView) findViewById(R.id.feedeye)).setVisibility(View.VISIBLE);
        } else {
            ((Button) findViewById(R.id.setpublicbutton)).setVisibility(View.GONE);
        }
        releaseTrendsFlag = (ImageView) findViewById(R.id.releasetrendsflag);
        sayGoodPopWindow = (LinearLayout) findViewById(R.id.saygoodpopwin);
        editText = (EditText) findViewById(R.id.releasetrendsedittext);
        textView = (TextView) findViewById(R.id.releasetrendssize);
        //输入字数监听
        editText.addTextChangedListener(new TextInputListener(editText, 140, textView));
        releaseTrendsImage = (ImageView) findViewById(R.id.releasetrendsimage);
        panel = (LinearLayout) findViewById(R.id.releasetrendspanel);
        changePanel = (LinearLayout) findViewById(R.id.releasetrendspanelchange);
        progressBar = (RelativeLayout) findViewById(R.id.progress_bar);
        llposition = (LinearLayout) findViewById(R.id.fasongposition);
        tvweizhi = (TextView) findViewById(R.id.fasongweizhi);
        setpublicbutton = (Button) findViewById(R.id.setpublicbutton);
        //标题栏
        titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        // Left title action follows the same close rules as the back key (see exit), and the right
        // action sends.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit(v);
            }
        });
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(v);
            }
        });
        // The photo picker reports the chosen file back through onPicSave; cropping is turned off.
        mSeleImgDialog = new SnapSelectImgDialog();
        mSeleImgDialog.setOnPicSave(this);
        mSeleImgDialog.setCrop(false);

        sdStatus = Environment.getExternalStorageState();
        // 检测sd是否可用
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            SnapToast.showToast(ReleaseTrendsActivity.this, getResources().getString(R.string.sdcardfail));
        }
        // Preview size used by onPicSave to downscale the chosen photo before showing it.
        mReleaseImageHeight = (int) getResources().getDimension(R.dimen.release_tends_image_height);
        mReleaseImageWidth = (int) getResources().getDimension(R.dimen.release_tends_image_width);
        dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg);
    }

    private void initAnimation() {
        panelAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_feed_panel);
        panelAnimationDisappear = AnimationUtils.loadAnimation(this, R.anim.anim_feed_panel_disapear);
        panelAnimationDisappear.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // After the panel slides away, the keyboard comes back so typing can continue.
            @Override
            public void onAnimationEnd(Animation animation) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        });
        panelAnimationDisappear2 = AnimationUtils.loadAnimation(this, R.anim.anim_feed_panel_disapear);
        panelAnimationDisappear2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // changeImage sets changePhoto before starting this animation, so the picker opens
                // only once the panel has gone; isAdded stops a second show of the same fragment.
                if (changePhoto) {
                    if (!mSeleImgDialog.isAdded()) {
                        mSeleImgDialog.show(getSupportFragmentManager(), "change_photo");
                    }
                    changePhoto = false;
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            }
        });
    }

    /**
     * 发送动态
     *
     * @param v
     */
    public void send(View v) {
        // Text is required even with a photo; an input of only spaces counts as empty.
        if ("".equals(editText.getText().toString().trim())) {
            SnapToast.showToast(ReleaseTrendsActivity.this, getResources().getString(R.string.sendcontentconnotbenull));
        } else {
            // The field stays disabled until etClick re-enables it after a failure, or commitPhoto
            // does so when there is no network.
            editText.setEnabled(false);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // sendFile is null with no photo, so commitPhoto goes straight to sendContent.
            commitPhoto(sendFile);
        }
    }

    /**
     * 上传动态文本信息
     *
     * @param ivo
     */
    public void sendContent(final ImageVO ivo) {

        final Release release = new Release();
        String url = null;
        // Example: star (3) posts to urls[7] with commendLogo urls[3]; ask (1) posts to urls[1]
        // with no logo.
        if (flag > 1) {//commend mode
            url = urls[7];
            release.putItem("commendLogo", urls[flag]);
        } else {
            url = urls[flag];
        }
        release.createUrl(UrlConstant.getMainMobileUrls()).append(url);
        final String content = editText.getText().toString();

        release.putItem("content", content);

        String positionType;
        // Scope priority: the groupId, then the picked positionFlag, then "open"; for example no
        // group and no pick sends scopeId "open".
        if (groupId != null) {//如果给群组选，
            positionType = groupId;
        } else {
            positionType = positionFlag != null ? positionFlag : "open";//没有或者为open公开
        }
        release.putItem("scopeId", positionType);

        if (ivo != null) {
            release.putItem("imageId", ivo.getImageId());
            release.putItem("imageWidth", ivo.getImageWidth());
            release.putItem("imageHeight", ivo.getImageHeight());
            release.putItem("mthumbnailWidth", ivo.getMthumbnailWidth());
            release.putItem("mthumbnailHeight", ivo.getMthumbnailHeight());
        }
        // The place is sent only after a row was tapped in the place dialog, and clearPosition
        // turns it off again.
        if (hasPosition) {// 如果有位置就传递位置信息参数
            release.putItem("positionDes", sendAddress);
            release.putItem("longitude", String.valueOf(longitude));
            release.putItem("latitude", String.valueOf(latitude));
        }
        release.release(new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // Any code other than 0 restores editing through etClick and keeps the draft.
                    if (code == 0) {//发送成功
                        SnapToast.showToast(ReleaseTrendsActivity.this, getResources().getString(R.string.sendsuccess));
                        hideInput();
                        if (groupId != null) {//如果是给群聊发的，并且成功以后就关闭
                            setResult(1);
                            finish();
                        }
                        //动态列表只需要FeedId ， ResourceId 头像，内容，用户名。
                        FeedListVO vo = new FeedListVO();
                        vo.setFeedId(response.getJSONObject("result").getString("feedId"));
                        vo.setResourceId(response.getJSONObject("result").getString("resourceId"));
                        vo.setContent(content);
                        vo.setCreateTime(getString(R.string.ganggang));
                        vo.setCommentAmount("0");
                        vo.setSupportAmount("0");
                        // Same priority rule as the scopeId sent above.
                        vo.setScopeId(groupId == null ? positionFlag == null ? "open" : positionFlag : groupId);
                        vo.setScopeName(positionName);
                        vo.setScopeType(scopeType);
                        SharedPreferences sp = getSharedPreferences("neusoft-photo", MODE_PRIVATE);
                        // Avatar is read from the "small" key of the "neusoft-photo" preferences
                        // and may be null.
                        String photo = sp.getString("small", null);//发起发时头像
                        vo.setUserAvatarUrl(photo);
                        vo.setUserId(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
                        vo.setUserName(UserProfileManager.getInstance().getCurrentUserInfo().getUserName());
                        // Commend posts record urls[flag] as the commend type, a question records
                        // a feed type, and a normal post sets an empty commend type.
                        if (flag > 1) {
                            vo.setCommendType(urls[flag]);
                        } else if (flag == 1) {
                            vo.setFeedType("Microblog_Published_Question");
                        } else {
                            vo.setCommendType("");
                        }
                        if (hasPosition) {
                            vo.setPositionDes(sendAddress);
                            vo.setLongitude(String.valueOf(longitude));
                            vo.setLatitude(String.valueOf(latitude));

                        }
                        if (ivo != null) {
                            vo.setImageId(ivo.getImageId());
                            vo.setMthumbnailUrl(ivo.getUrl());
                            vo.setImageWidth(String.valueOf(ivo.getImageWidth()));
                            vo.setImageHeight(String.valueOf(ivo.getImageHeight()));
                            vo.setMthumbnailWidth(String.valueOf(ivo.getMthumbnailWidth()));
                            vo.setMthumbnailHeight(String.valueOf(ivo.getMthumbnailHeight()));
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("feedListVO", vo);
                        intent.putExtras(bundle);
                        // Result code -10 with the "feedListVO" extra is how the calling screen
                        // receives the new post.
                        setResult(-10, intent);
                        //事件埋点：发布消息
                        sendCI();
                        finish();
                    } else {
                        etClick(null);
                        Toast.makeText(ReleaseTrendsActivity.this, getResources().getString(R.string.sendunsuccess), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                Toast.makeText(ReleaseTrendsActivity.this, getResources().getString(R.string.sendunsuccess), Toast.LENGTH_SHORT).show();
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                etClick(null);
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the spinner is hidden in both cases.
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

        });

    }

    /**
     * 用来发送CI数据
     */
    private void sendCI() {
        // Only ask, good and normal post an event; star, cup, money and sound send none.
        if (flag == ask) {
            CIUtil.eventCustom("MEDIA_CIRCLE_SEND_MESSAGE_COUNT", "messageType", "提问");
        } else if (flag == good) {
            CIUtil.eventCustom("MEDIA_CIRCLE_SEND_MESSAGE_COUNT", "messageType", "赞");
        } else if (flag == normal) {
            CIUtil.eventCustom("MEDIA_CIRCLE_SEND_MESSAGE_COUNT", "messageType", "动态");
        }
    }

    /**
     * 展示图库或者拍照
     *
     * @param v
     */
    public void showBigImage(View v) {
        sayGoodPopWindow.setVisibility(View.INVISIBLE);
        hideInput();
        if (!changePanel.isShown()) {
            changePanel.setVisibility(View.VISIBLE);
            changePanel.startAnimation(panelAnimation);
        }
    }

    /**
     * 输入位置
     *
     * @param v
     */
    public void inputPosition(View v) {
        // Location permission is required first; on success the dialog is built before initMap so
        // that the geocode callback has a list, adapter and spinner to update.
        ZbPermission.with(getActivity())
                .permissions(Permission.LOCATION)
                .request(new ZbPermission.ZbPermissionCallback() {
                    @Override
                    public void permissionSuccess(int requestCode) {
                        sayGoodPopWindow.setVisibility(View.INVISIBLE);
                        showDialog();
                        initMap();
                    }

                    @Override
                    public void permissionFail(int requestCode) {
                        showPermissionDeniedDlg(getString(R.string.permission_location_des), false);
                    }
                });
    }

    /**
     * 设置自己的可见范围
     *
     * @param v
     */
    public void setPublic(View v) {
        sayGoodPopWindow.setVisibility(View.INVISIBLE);
        hideInput();
        // The current positionFlag is passed in so the picker can mark the present choice, and the
        // answer comes back in onActivityResult with request code position.
        Intent itPositon = new Intent();
        itPositon.putExtra("positionFlag", positionFlag);
        itPositon.setClass(this, GetTrendsPositionActivity.class);
        startActivityForResult(itPositon, position);
    }

    /**
     * 图片信息来源有相册和相机两中 这是第一部分，设置是相册还是相机
     *
     * @param v
     */
    public void inputPhoto(View v) {
        sayGoodPopWindow.setVisibility(View.INVISIBLE);
        // Any mode other than normal rules out a photo, matching doClick, which removes the photo
        // when a mode is chosen.
        if (flag != 0) {
            Toast.makeText(ReleaseTrendsActivity.this, getString(R.string.photocannotinput), Toast.LENGTH_SHORT).show();
            return;
        }
        hideInput();
        if (!mSeleImgDialog.isAdded()) {
            mSeleImgDialog.show(getSupportFragmentManager(), "change_photo");
        }
    }

    /**
     * @ 功能，选择联系人后将名字插入输入框
     *
     * @param v
     */
    public void atSomebody(View v) {
        hideInput();
        sayGoodPopWindow.setVisibility(View.INVISIBLE);
        Intent it = new Intent();
        it.setClass(this, ContactsActivity.class);
        // The picked name comes back in onActivityResult under request code name and is inserted
        // with AddNAndT type 0.
        startActivityForResult(it, name);
    }

    /**
     * # 话题 功能
     *
     * @param v
     */
    public void inputTopic(View v) {
        sayGoodPopWindow.setVisibility(View.INVISIBLE);
        // AddNAndT type 1 inserts the topic marker, while type 0 is used for @ names.
        AddNAndT.addString(editText, 1, null);
    }

    /**
     * 赞 功能
     *
     * @param v
     */
    public void sayGood(View v) {
        // Toggles the mode popup; the mode buttons inside it lead to doClick.
        if (sayGoodPopWindow.isShown()) {
            sayGoodPopWindow.setVisibility(View.INVISIBLE);
        } else {
            sayGoodPopWindow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理赞后几种模式判断
     *
     * @param view
     */
    public void askClick(View view) {
        doClick(ask);
    }

    public void goodClick(View view) {
        doClick(good);
    }

    public void starClick(View view) {
        doClick(star);
    }

    public void cupClick(View view) {
        doClick(cup);
    }

    public void moneyClick(View view) {
        doClick(money);
    }

    public void soundClick(View view) {
        doClick(sound);
    }

    /**
     * Tapping the active mode again clears it back to normal; tapping another mode replaces it and
     * drops any chosen photo, since photos are only allowed in normal mode.
     */
    public void doClick(int flag) {
        sayGoodPopWindow.setVisibility(View.INVISIBLE);
        if (flag == this.flag) {
            this.flag = 0;
            // Example: starClick while flag is 3 sets flag to 0 and hides the icon; starClick
            // while flag is 1 sets flag to 3 and shows drawables[2].
            releaseTrendsFlag.setBackgroundDrawable(null);
            releaseTrendsFlag.setVisibility(View.GONE);
        } else {
            this.flag = flag;
            if (this.flag != normal) {
                showPhoto(null);
                // Clearing sendFile is what keeps the photo out of the next send, since
                // showPhoto(null) only blanks the preview.
                sendFile = null;
                releaseTrendsImage.setVisibility(View.INVISIBLE);
            }
            releaseTrendsFlag.setBackgroundResource(drawables[flag - 1]);
            releaseTrendsFlag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is RESULT_OK; a cancelled scope or contact pick falls through to the photo picker's
        // handler.
        if (-1 == resultCode && position == requestCode) {
            if (data.getStringExtra("positionflag") != null) {//获取位置选择
                // Once a scope is chosen, the scope button is swapped for the llposition label
                // that shows it.
                setpublicbutton.setVisibility(View.GONE);
                llposition.setVisibility(View.VISIBLE);
                positionFlag = data.getStringExtra("positionflag");
                if (positionFlag.equals("open")) {
                    tvweizhi.setText(getResources().getString(R.string.publicall));
                    scopeType = "";
                } else {
                    String position = data.getStringExtra("positionName");
                    String scopeTypea = data.getStringExtra("scopeType");
                    // A missing positionName keeps the earlier name, while a missing scopeType
                    // becomes "".
                    scopeType = scopeTypea != null ? scopeTypea : "";
                    if (position != null) {
                        positionName = position;
                    }
                    tvweizhi.setText(positionName);
                }
            }
        } else if (-1 == resultCode && name == requestCode) {// 获取@好友的名字
            AddNAndT.addString(editText, 0, data.getStringExtra("name"));
        } else {
            // 图库和拍照的返回交给选图对话框处理
            mSeleImgDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 展示图片  这是第二部分，显示入图片
     *
     * @param uri
     */
    private void showPhoto(Uri uri) {
        // The loader singleton is fetched on first use; a null uri loads "" so that the preview is
        // cleared.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        imageLoader.displayImage((uri == null) ? "" : uri.toString(), releaseTrendsImage);
        releaseTrendsImage.setVisibility(View.VISIBLE);
    }

    /**
     * Photo to upload on the next send; it is set by onPicSave and cleared by clearImage or by
     * picking a non-normal mode.
     */
    private File sendFile = null;

    /**
     * 上传图片
     *
     * @param file
     */
    public void commitPhoto(File file) {
        // With no network, the spinner shown by send is hidden here and editText is enabled
        // again.
        if (!CheckNetUtil.isNetworkAvailable()) {
            Utils.showAlertDialog(ReleaseTrendsActivity.this, getResources().getString(R.string.network_error));
            progressBar.setVisibility(View.GONE);
            editText.setEnabled(true);
            return;
        }
        if (file == null) {
            // 发送动态内容
            sendContent(null);
        } else {
            RequestParams params = new RequestParams();
            params.put("name", "image");
            try {
                params.put("image", file);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            SnapHttpClient.postFile(this, "image/upload", params, new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    try {
                        int code = response.getInt("code");
                        if (code == 0) {
                            JSONObject data = response.getJSONObject("data");
                            // The response "data" object is mapped onto ImageVO, whose ids and
                            // sizes sendContent adds to the post.
                            ImageVO ivo = (ImageVO) Reflection.getVOFromJSONObject(data, ImageVO.class);
                            sendContent(ivo);
                        } else {
                            etClick(null);
                            Toast.makeText(ReleaseTrendsActivity.this, getResources().getString(R.string.sendunsuccess), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable e, String errorResponse) {
                    // Upload failure hides the spinner and restores editing; no toast is shown
                    // here.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    etClick(null);
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * Closes one layer per call in a fixed order: a pending photo change, the photo picker, the
     * change panel, and then the screen itself, finishing at once if there is nothing to lose or
     * asking first.
     */
    public void exit(View view) {
        if (changePhoto) {
            // Clearing changePhoto before the animation means panelAnimationDisappear, not the
            // picker path, runs on its end.
            changePhoto = false;
            changePanel.setVisibility(View.GONE);
            changePanel.startAnimation(panelAnimationDisappear);
        } else if (mSeleImgDialog.isVisible()) {
            mSeleImgDialog.dismissAllowingStateLoss();
        } else if (changePanel.isShown()) {
            changePanel.setVisibility(View.GONE);
            changePanel.startAnimation(panelAnimationDisappear2);
        } else if (isEmpty()) {
            hideInput();
            setResult(RESULT_CANCELED);
            this.finish();
        } else {
            showAlertDialog();
        }
    }

    // 返回键：先关闭面板或对话框，有内容时提示是否放弃
    @Override
    public void onBackPressed() {
        // The spinner is hidden before the same layered close rules as exit apply.
        progressBar.setVisibility(View.INVISIBLE);
        if (changePhoto) {
            changePhoto = false;
            changePanel.setVisibility(View.GONE);
            changePanel.startAnimation(panelAnimationDisappear);
        } else if (mSeleImgDialog.isVisible()) {
            mSeleImgDialog.dismissAllowingStateLoss();
        } else if (changePanel.isShown()) {
            changePanel.setVisibility(View.GONE);
            changePanel.startAnimation(panelAnimationDisappear2);
        } else if (isEmpty()) {
            setResult(RESULT_CANCELED);
            hideInput();
            finish();
        } else {
            hideInput();
            showAlertDialog();
        }
    }

    /**
     * Restores an editable state after a failed send or a closed dialog: spinner hidden, field
     * enabled, keyboard shown, and one open picker or panel closed.
     */
    public void etClick(View view) {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        editText.setEnabled(true);
        sayGoodPopWindow.setVisibility(View.INVISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        if (mSeleImgDialog.isVisible()) {
            mSeleImgDialog.dismissAllowingStateLoss();
        } else if (changePanel.isShown()) {
            changePanel.setVisibility(View.GONE);
            changePanel.startAnimation(panelAnimationDisappear);
        }
    }

    /**
     * 隐藏输入键盘
     */
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (null != imm) {
            // Both the window token and the field token are used, so the keyboard closes whichever
            // one it is tied to.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back with the photo picker still visible closes it; otherwise the keyboard is
        // toggled with HIDE_NOT_ALWAYS.
        if (mSeleImgDialog.isVisible()) {
            mSeleImgDialog.dismissAllowingStateLoss();
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onPicSave(String imageFile) {
        releaseTrendsImage.setVisibility(View.VISIBLE);
        // 将上一次的图片内存进行释放
        if (releaseTrendsImage != null) {
            // Only a BitmapDrawable owns a bitmap that can be recycled here; other drawables are
            // left alone.
            Drawable d = releaseTrendsImage.getDrawable();
            if (d != null && d instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) d).getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
        // Decoding is bounded by mReleaseImageWidth and mReleaseImageHeight; a null result keeps
        // the blank view, but sendFile is still set.
        Bitmap bmp = MyImageUtils.simpleCompressImageFromFile(imageFile,
                mReleaseImageWidth, mReleaseImageHeight);
        if (bmp != null) {
            releaseTrendsImage.setImageBitmap(bmp);
        }
        sendFile = new File(imageFile);
        // 弹出的图片选择对话框,提交之后直接消失掉
        if (mSeleImgDialog != null && mSeleImgDialog.isVisible()) {
            mSeleImgDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 地图实现 声明百度地图控件
     */
    private GeoCoder mSearch = null;
    /**
     * Coordinates of the latest fix, used only to start the reverse geocode.
     */
    private LatLng mLatLng;// 地图坐标
    /**
     * Latitude and longitude of the picked place row (not the raw fix), sent only while
     * hasPosition is true.
     */
    private double latitude;// 纬度
    private double longitude;// 经度
    private LocationClient mLocClient;
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * True only after a row is tapped in the place dialog; clearPosition resets it, and isEmpty
     * counts it as content.
     */
    private boolean hasPosition = false;// 用来表示是否真的有位置信息的标识

    /**
     * Rows for the place dialog; the object given to PositionAdapter in showDialog is the same one
     * refilled by the geocode callback.
     */
    private List<PositionVO> list = new ArrayList<PositionVO>();

    /**
     * Set false by the first fix or geocode result; together with a null mLocClient it makes the
     * client and geocoder get built once.
     */
    private boolean isFirstLoc = true;// 是否首次定位
    private PoiSearch mPoiSearch = null;// poi搜索
    private PositionAdapter positionAdapter;

    /**
     * Builds the geocoder and location client on the first call and starts the client on every
     * call; fixes arrive in MyLocationListenner.
     */
    public void initMap() {
        // 检查网络通畅否
        if (!CheckNetUtil.isNetworkAvailable()) {
            Toast.makeText(ReleaseTrendsActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Later calls skip setup and only call start again, since the client is stopped after
            // each geocode result.
            if (isFirstLoc && mLocClient == null) {
                // 初始化反地理编码的实例对象
                mSearch = GeoCoder.newInstance();
                // 初始化响应
                mSearch.setOnGetGeoCodeResultListener(this);
                // 声明位置客户端
                mLocClient = new LocationClient(this);
                // 位置客户端注册监听器
                mLocClient.registerLocationListener(myListener);
                // 声明位置请求参数
                LocationClientOption option = new LocationClientOption();
                // 设置打开GPS
                option.setOpenGps(true);
                // 使用百度坐标系统（GPS坐标系统要转化成百度坐标系）
                option.setCoorType("bd09ll");
                // 每90秒请求一次位置
                option.setScanSpan(90000);
                mLocClient.setLocOption(option);
                // 发送定位请求
                mLocClient.requestLocation();
            }
            // 发起定位请求
            mLocClient.start();
        } catch (Exception e) {
            // A failure during setup closes the dialog and hides the spinner so that the screen
            // stays usable.
            Toast.makeText(ReleaseTrendsActivity.this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT).show();
            if (dialog != null)
                dialog.dismiss();
            progressBar.setVisibility(View.GONE);
        }
    }

    // 反地理编码的回调方法
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null) {
            Toast.makeText(ReleaseTrendsActivity.this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT).show();
            if (dialog != null)
                dialog.dismiss();
            progressBar.setVisibility(View.GONE);
            if (mLocClient != null) {
                mLocClient.stop();
            }
            return;
        }

        // The list is cleared and refilled in place and not replaced, so it is still the list the
        // adapter was given.
        isFirstLoc = false;
        // 搜索成功后构建信息列表
        if (list == null) {
            list = new ArrayList<PositionVO>();
        } else {
            list.clear();
        }
        List<PoiInfo> listInfo = result.getPoiList();
        if (listInfo == null) {
            Toast.makeText(ReleaseTrendsActivity.this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT).show();
            if (dialog != null)
                dialog.dismiss();
            progressBar.setVisibility(View.GONE);
            if (mLocClient != null) {
                mLocClient.stop();
            }
            return;
        }
        for (int i = 0; i < listInfo.size(); i++) {
            PoiInfo info = listInfo.get(i);
            // POIs without a location are skipped; for example 5 POIs, one with no location, give
            // 4 rows.
            if (info != null && info.location != null) {
                LatLng latlang = info.location;
                PositionVO pva = new PositionVO();
                pva.setAddress(info.name);
                pva.setLatitude(latlang.latitude);
                pva.setLongitude(latlang.longitude);
                list.add(pva);
            }
        }
        if (list.size() == 0) {
            Toast.makeText(ReleaseTrendsActivity.this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT).show();
            if (dialog != null)
                dialog.dismiss();
            progressBar.setVisibility(View.GONE);
        }
        // 停止定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // Refreshes the rows already bound in showDialog; the adapter is null only if the dialog
        // was never built.
        if (positionAdapter != null) {
            positionAdapter.notifyDataSetChanged();
        }
        if (progressBarr != null) {
            progressBarr.setVisibility(View.INVISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 删除照片
     *
     * @param v
     */
    public void clearImage(View v) {
        showPhoto(null);
        sendFile = null;
        releaseTrendsImage.setVisibility(View.INVISIBLE);
        changePanel.setVisibility(View.GONE);
        changePanel.startAnimation(panelAnimationDisappear);
    }

    /**
     * 更换照片
     *
     * @param v
     */
    public void changeImage(View v) {
        changePhoto = true;
        changePanel.setVisibility(View.GONE);
        changePanel.startAnimation(panelAnimationDisappear2);
    }

    /**
     * 提示是否取消本次编辑
     */
    public void showAlertDialog() {
        // Confirming finishes without a result; cancelling keeps the draft.
        final SnapConfirmDialog confirmDialog = new SnapConfirmDialog(this);
        confirmDialog.setContent(getString(R.string.feed_give_up));
        confirmDialog.setTitle(R.string.confirm_tip);
        confirmDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                confirmDialog.dismiss();
                ReleaseTrendsActivity.this.finish();
            }
        });
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * 判断编辑区域是否有内容
     *
     * @return 是否为空
     */
    public boolean isEmpty() {
        // Empty means trimmed text is blank, no photo is set and no place is picked; any one of
        // these makes exit and back ask first.
        boolean isEmpty = false;
        if (("".equals(editText.getText().toString().trim())) && sendFile == null && !hasPosition) {
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * 关闭图片设置视图
     *
     * @param v
     */
    public void closePanel(View v) {
        // The image panel is checked first; only one of the two panels is closed per tap.
        if (panel.isShown()) {
            panel.setVisibility(View.GONE);
            panel.startAnimation(panelAnimationDisappear);
        } else if (changePanel.isShown()) {
            changePanel.setVisibility(View.GONE);
            changePanel.startAnimation(panelAnimationDisappear2);
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    protected void onDestroy() {
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (releaseTrendsImage != null) {
            // 内存回收
            Drawable d = releaseTrendsImage.getDrawable();
            if (d != null && d instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
            releaseTrendsImage = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 显示地名弹出框
     */
    public void showDialog() {
        positionInfo = (TextView) findViewById(R.id.releaseposition);
        dialog = new Dialog(this, R.style.TipDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.selection_dialog);
        // Only the cancel button, a row tap or the geocode error paths close it.
        dialog.setCanceledOnTouchOutside(false);
        progressBarr = (RelativeLayout) dialog.findViewById(R.id.progress_barr);
        progressBarr.setVisibility(View.VISIBLE);
        TextView cancle = (TextView) dialog.findViewById(R.id.cancel_btn);
        TextView title = (TextView) dialog.findViewById(R.id.selecttitle);
        title.setText(getString(R.string.chooseposition));
        listView = (ListView) dialog.findViewById(R.id.positionlistview);

        // 需要在这里动态的填入数据 list
        positionAdapter = new PositionAdapter(ReleaseTrendsActivity.this, list);
        listView.setAdapter(positionAdapter);
        // 并且给listView加入监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hasPosition = true;
                PositionVO pv = (PositionVO) list.get(position);
                latitude = pv.getLatitude();
                longitude = pv.getLongitude();
                sendAddress = pv.getAddress();
                positionInfo.setText(sendAddress);
                dialog.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Any close, even from an error path, hides the spinner and returns to editing through
        // etClick.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                progressBar.setVisibility(View.INVISIBLE);
                etClick(null);
            }
        });
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 定位SDK监听函数
     */
    private class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix only shows a toast; the dialog stays open with its spinner.
            if (location == null) {
                Toast.makeText(ReleaseTrendsActivity.this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT).show();
                return;
            }
            isFirstLoc = false;
            mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // 反Geo搜索
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(mLatLng));
            // When either coordinate equals 4.9E-324, PermissionUtil.checkLocation runs, and its
            // failure callback closes the dialog; the reverse geocode above has already been
            // requested.
            if (location.getLatitude() == 4.9E-324 || location.getLongitude() == 4.9E-324) {
                PermissionUtil.checkLocation(ReleaseTrendsActivity.this, new PermissionUtil.OnPermissionRequestFail() {
                    @Override
                    public void permissionRequestFail() {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * 清空位置信息
     *
     * @param v
     */
    public void clearPosition(View v) {
        hasPosition = false;
        positionInfo.setText("");
    }

}
