/*
 * Shows the signed-in user's profile and lets the user edit it. On create it builds lookup tables
 * that tie each profile field key to its row, value text and edit arrow. It then loads the profile
 * from the server, or from the local cache when offline, and fills the rows. Taps on a row either
 * open EditInfoActivity for a text field, slide in the gender radio group, or open the
 * political-status picker. Each saved change is written back into the shared PersonalInfoVO and
 * the cached profile. Avatar changes run through the select-image dialog, an upload call and a
 * follow-up update call, and the result code from a successful avatar change is handed back when
 * the screen closes.
 */
package com.neusoft.snap.activities.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.utils.CameraUtils;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.Release;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.SnapSelectImgDialog;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own rows and as the picture-save callback for the image
 * dialog, so onPicSave is where a cropped avatar enters the upload flow.
 */
public class UserInfoActivity extends NmafFragmentActivity implements View.OnClickListener, CameraUtils.OnPicSave {

    private SnapTitleBar mTitleBar;
    private TextView mHeadImgTv;
    private CircleImageView mUserHeadIv;
    private View mAvatarLayout;
    private RelativeLayout mDetailInfoNameLayout;  // 用户基本信息
    private TextView mDetailInfoName;
    private TextView mDetailInfoSexArrow;
    private TextView mDetailInfoZZMMArrow;
    private TextView mDetailInfoZZMMTv;
    private RelativeLayout mDetailInfoSexLayout;
    private RelativeLayout mDetailInfoZZMMLayout;
    private TextView mDetailInfoSex;
    private RelativeLayout mDetailInfoSignLayout;  // 个性签名
    private TextView mDetailInfoSignArrow;
    private TextView mDetailInfoSign;
    private RelativeLayout mDetailInfoPhoneLayout;  // 手机号码
    private TextView mDetailInfoPhone;
    private TextView mDetailInfoPhoneArrow;
    private RelativeLayout mDetailInfoWorkPhoneLayout;  // 工作电话
    private TextView mDetailInfoWorkPhone;
    private TextView mDetailInfoWorkPhoneArrow;
    private RelativeLayout mDetailInfoEmailLayout;  // 邮箱
    private TextView mDetailInfoEmail;
    private TextView mDetailInfoEmailArrow;
    private RelativeLayout mDetailInfoFaxLayout;  // 传真
    private TextView mDetailInfoFax;
    private TextView mDetailInfoFaxArrow;
    private RelativeLayout mDetailInfoWorkPlaceLayout;  // 工作地点
    private TextView mDetailInfoWorkPlace;
    private TextView mDetailInfoWorkPlaceArrow;

    private RadioGroup mSexRadioGroup;       // 性别选择
    private RadioButton mManRadio;
    private RadioButton mWomanRadio;

    /**
     * Only results carrying this request code are read as field edits in onActivityResult; any
     * other code is just passed on to the image dialog.
     */
    private static final int EDIT_INFO_REQUEST_CODE = 5;  //编辑数据界面 请求码

    /**
     * Field keys the server allows to change, taken from the loaded profile; it stays null until
     * data arrives, which keeps every field locked. The maps below use the same string keys, and
     * those keys are also looked up by reflection as declared field names of PersonalInfoVO, so a
     * key must match a field there.
     */
    private List<String> mModifyFields;  // 可修改的信息字段
    private SparseArray<String> mLayoutFieldMap = new SparseArray<String>();  // 控件与字段转换
    private HashMap<String, TextView> mModifyArrowMap = new HashMap<String, TextView>();  // 字段与修改按钮转换
    private HashMap<String, RelativeLayout> mInVisibleMap = new HashMap<String, RelativeLayout>();  // 不可见字段与父控件转换
    private HashMap<String, TextView> mModifyTextViewMap = new HashMap<String, TextView>();  // 可编辑字段与字段值控件转换

    private RelativeLayout mQRLayout;
    private TextView mDetailInfoCompany;
    private TextView mDetailInfoCompanyArrow;
    private RelativeLayout mDetailInfoCompanyLayout;
    private LinearLayout mDepListLayout;
    private TextView mOuterLableTv;
    private LinearLayout mOuterLayout;
    private RelativeLayout outPostLayout;
    private TextView postName;
    private RelativeLayout mProgressBarLayout;

    private Animation mShowAnim;       // 动画效果资源
    private Animation mDisappearAnim;

    private PersonalInfoVO mInfoVO;

    private int mScreenHeight;

    /**
     * Stays -1 unless an avatar update succeeds, which sets it to -8; exit and onBackPressed pass
     * it to setResult.
     */
    private int mResultCode = -1;  // 返回给上一界面的结果码

    private SnapSelectImgDialog mSeleImgDialog;    // 选择图片

    /**
     * Filled by requestZZMM in the same order as mZZMMID, then the placeholder label is appended
     * last, so the names list has one extra entry and any index below the ID count maps name to
     * ID.
     */
    private List<String> mZZMMName=new ArrayList<String>();   //政治面貌名字
    private List<String> mZZMMID=new ArrayList<String>();   //政治面貌id
    private Gson mGson;

    private View mDeptInfoDivierLine;        // 分割线
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The four init steps must run in this order: initData looks up views found in initView,
        // and the lookup maps must be filled before loaded data is applied to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_layout);

        initView();
        initListener();
        initData();
        initAnimation();
    }

    private void initView() {
        mGson =new Gson();
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);

        // 头像
        mAvatarLayout = findViewById(R.id.user_info_avatar_layout);
        mAvatarLayout.setOnClickListener(this);
        mHeadImgTv = (TextView) findViewById(R.id.detail_info_head_img_tv);
        mUserHeadIv = (CircleImageView) findViewById(R.id.detail_info_head_img);

        //政治面貌
        mDetailInfoZZMMLayout = (RelativeLayout) findViewById(R.id.detail_info_zzmm_layout);
        mDetailInfoZZMMTv = (TextView) findViewById(R.id.detail_info_zzmm);
        mDetailInfoZZMMArrow = (TextView) findViewById(R.id.detail_info_zzmm_arrow);

        // 姓名
        mDetailInfoNameLayout = (RelativeLayout) findViewById(R.id.detail_info_name_layout);
        mDetailInfoName = (TextView) findViewById(R.id.detail_info_name);

        // 性别
        mDetailInfoSexLayout = (RelativeLayout) findViewById(R.id.detail_info_sex_layout);
        mDetailInfoSex = (TextView) findViewById(R.id.detail_info_sex);
        mDetailInfoSexArrow = (TextView) findViewById(R.id.detail_info_sex_arrow);

        // 二维码
        mQRLayout = (RelativeLayout) findViewById(R.id.detail_info_qrcode_layout);

        // 签名
        mDetailInfoSignLayout = (RelativeLayout) findViewById(R.id.detail_info_sign_layout);
        mDetailInfoSign = (TextView) findViewById(R.id.detail_info_sign);
        mDetailInfoSignArrow = (TextView) findViewById(R.id.detail_info_sign_arrow);

        // 手机号
        mDetailInfoPhoneLayout = (RelativeLayout) findViewById(R.id.detail_info_phone_layout);
        mDetailInfoPhone = (TextView) findViewById(R.id.detail_info_phone);
        mDetailInfoPhoneArrow = (TextView) findViewById(R.id.detail_info_phone_arrow);

        // 座机
        mDetailInfoWorkPhoneLayout = (RelativeLayout) findViewById(R.id.detail_info_work_phone_layout);
        mDetailInfoWorkPhone = (TextView) findViewById(R.id.detail_info_work_phone);
        mDetailInfoWorkPhoneArrow = (TextView) findViewById(R.id.detail_info_work_phone_arrow);

        // 邮箱
        mDetailInfoEmailLayout = (RelativeLayout) findViewById(R.id.detail_info_email_layout);
        mDetailInfoEmail = (TextView) findViewById(R.id.detail_info_email);
        mDetailInfoEmailArrow = (TextView) findViewById(R.id.detail_info_email_arrow);

        // 传真
        mDetailInfoFaxLayout = (RelativeLayout) findViewById(R.id.detail_info_fax_layout);
        mDetailInfoFax = (TextView) findViewById(R.id.detail_info_fax);
        mDetailInfoFaxArrow = (TextView) findViewById(R.id.detail_info_fax_arrow);

        // 地址
        mDetailInfoWorkPlaceLayout = (RelativeLayout) findViewById(R.id.detail_info_address_layout);
        mDetailInfoWorkPlace = (TextView) findViewById(R.id.detail_info_address);
        mDetailInfoWorkPlaceArrow = (TextView) findViewById(R.id.detail_info_address_arrow);

        // 公司层级、名称
        mDetailInfoCompanyLayout = (RelativeLayout) findViewById(R.id.detail_info_company_layout);
        mDetailInfoCompany = (TextView) findViewById(R.id.detail_info_company);
        mDetailInfoCompanyArrow = (TextView) findViewById(R.id.detail_info_company_arrow);

        // 部门列表
        mDepListLayout = (LinearLayout) findViewById(R.id.detail_info_dep_layout);

        // 跨公司列表
        mOuterLableTv = (TextView) findViewById(R.id.detail_info_outer_lable);
        mOuterLayout = (LinearLayout) findViewById(R.id.detail_info_out_layout);

        // 外部人员 职务
        outPostLayout = (RelativeLayout) findViewById(R.id.outPostLayout);
        postName = (TextView) findViewById(R.id.postName);
        mProgressBarLayout = (RelativeLayout) findViewById(R.id.progress_bar);

        // 修改性别
        mSexRadioGroup = (RadioGroup) findViewById(R.id.detail_info_sex_group);
        mManRadio = (RadioButton) findViewById(R.id.detail_info_sex_man);
        mWomanRadio = (RadioButton) findViewById(R.id.detail_info_sex_woman);

        mSeleImgDialog = new SnapSelectImgDialog();
        mSeleImgDialog.setOnPicSave(this);
        // Requests a 960 by 640 crop from the image dialog; the saved result comes back through
        // onPicSave.
        mSeleImgDialog.setCropParms(960, 640);

        mDeptInfoDivierLine = findViewById(R.id.dept_info_divider_line);

        // Registers the title bar for skin switching so its background follows the current skin
        // colour.
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back button shares exit with the hardware back path, so an open
                // gender picker is still saved first.
                exit();
            }
        });
        // The avatar image and its row both route to onClick, but they hit different switch cases:
        // the image opens the full-size viewer, while the row opens the change-photo dialog.
        mUserHeadIv.setOnClickListener(this);
        mAvatarLayout.setOnClickListener(this);
        mDetailInfoNameLayout.setOnClickListener(this);
        mDetailInfoSexLayout.setOnClickListener(this);
        mQRLayout.setOnClickListener(this);
        mDetailInfoSignLayout.setOnClickListener(this);
        mDetailInfoPhoneLayout.setOnClickListener(this);
        mDetailInfoWorkPhoneLayout.setOnClickListener(this);
        mDetailInfoFaxLayout.setOnClickListener(this);
        mDetailInfoWorkPlaceLayout.setOnClickListener(this);
        mDetailInfoCompanyLayout.setOnClickListener(this);
        mDetailInfoZZMMLayout.setOnClickListener(this);
        // Calling setOnClickListener again replaces the listener set just above, so taps on the
        // political-status row open the picker and never reach onClick.
        mDetailInfoZZMMLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showZZMMView();
            }
        });

        // 性别RadioGroup的监听
        mSexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The choice is written into mInfoVO at once but is only sent to the server when
                // hideSexGroup runs, so the text on screen keeps the old value until that upload
                // succeeds.
                if (mInfoVO != null) {
                    mInfoVO.setGender(checkedId == R.id.detail_info_sex_man ? getString(R.string.user_info_male_key) : getString(R.string.user_info_female_key));
                }
            }
        });
    }

    private void initData() {
        // Stored for dispatchTouchEvent, which uses it to work out how far down the screen the
        // gender picker starts.
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        initLayoutFieldMap();
        initModifyFieldMap();
        initVisibleFieldMap();
        initModifyTextViewMap();
        mDetailInfoZZMMArrow.setVisibility(View.VISIBLE);

        // Read from the cached profile, so a cached user must exist before this screen opens.
        final String currentUserId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
        if(CheckNetUtil.isNetworkAvailable()) {  // 判断网络，优先从服务器上获取个人信息
            RequestParams params = new RequestParams();
            params.put("userId", currentUserId);
            // Server data wins over the cache: on success the fresh profile replaces the cached
            // one, fills the rows and broadcasts UpdateUserInfoMsg so other screens can refresh. A
            // parse error is only logged, which leaves the rows empty.
            SnapHttpClient.get("user/obtain", params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    hideLoading();
                    try {
                        JSONObject result = response.getJSONObject("result");
                        PersonalInfoVO infoVO = mGson.fromJson(result.toString(), PersonalInfoVO.class);
                        UserProfileManager.getInstance().updateCurrentUserInfo(MyJsonUtils.toJsonStr(infoVO));  // 更新缓存
                        initViewByData(infoVO);

                        UIEvent uiEvent = new UIEvent();
                        uiEvent.setType(UIEventType.UpdateUserInfoMsg);
                        UIEventManager.getInstance().broadcast(uiEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable e, String errorResponse) {
                    hideLoading();
                }
            });
            // The political-status options are only fetched while online; the request runs at the
            // same time as the profile request.
            requestZZMM(currentUserId);

        }else{
            // 网络不好，获取当前用户缓存
            initViewByData(UserProfileManager.getInstance().getCurrentUserInfo());
            SnapToast.showToast(this, R.string.network_error);
            // Offline, the picker list holds only the placeholder label, so choosing it sends an
            // empty value.
            mZZMMName.add(getString(R.string.zzmm));
        }
        // 头像
        String avatarUrl = UrlConstant.getUserAvatarUrlMiddle(UserProfileManager.getInstance().getCurrentUserId());
        // The avatar always loads from the medium-size URL of the current user, in both the online
        // and the offline case.
        mImageLoader.displayImage(avatarUrl, mUserHeadIv);
        mHeadImgTv.setText(getResources().getString(R.string.avatar));


        try {
            // Creates an empty temp jpg in the data directory; the returned file is not kept, and
            // an IOException is only logged.
            createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    // 获取政治面貌
    private void requestZZMM(String userid){
        RequestParams params =new RequestParams();
        params.put("userId",userid);
        // Fills the picker lists from the response. The placeholder label is appended after the
        // server entries on success and on failure alike, so the list is never empty.
        SnapHttpClient.getDirect(UrlConstant.getZzmmUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                Gson gson=new Gson();
                ZzmmListVo zzmmListVo=gson.fromJson(String.valueOf(response), ZzmmListVo.class);
                for(ZzmmVo zzmmVo : zzmmListVo.getList()){
                    mZZMMName.add(zzmmVo.getName());
                    mZZMMID.add(zzmmVo.getId());
                }
                mZZMMName.add(getString(R.string.zzmm));
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                mZZMMName.add(getString(R.string.zzmm));
            }
        });
    }


    /**
     * Maps each field key to the TextView showing its value; onActivityResult writes the edited
     * text through this map, so every key that can return from EditInfoActivity needs an entry.
     */
    private void initModifyTextViewMap() {  // 初始化可编辑字段控件
        mModifyTextViewMap.put("name", mDetailInfoName);
        mModifyTextViewMap.put("gender", mDetailInfoSex);
        mModifyTextViewMap.put("introduce", mDetailInfoSign);
        mModifyTextViewMap.put("mobilephone", mDetailInfoPhone);
        mModifyTextViewMap.put("telephone", mDetailInfoWorkPhone);
        mModifyTextViewMap.put("email", mDetailInfoEmail);
        mModifyTextViewMap.put("fax", mDetailInfoFax);
        mModifyTextViewMap.put("zzmm", mDetailInfoZZMMTv);
        mModifyTextViewMap.put("workPlace", mDetailInfoWorkPlace);
        mModifyTextViewMap.put("company", mDetailInfoCompany);
    }

    /**
     * Maps field keys to whole rows; any key listed in the profile's hidden fields makes its row
     * GONE.
     */
    private void initVisibleFieldMap() {  // 初始化可见字段父控件
        mInVisibleMap.put("name", mDetailInfoNameLayout);
        mInVisibleMap.put("gender", mDetailInfoSexLayout);
        mInVisibleMap.put("introduce", mDetailInfoSignLayout);
        mInVisibleMap.put("mobilephone", mDetailInfoPhoneLayout);
        mInVisibleMap.put("telephone", mDetailInfoWorkPhoneLayout);
        mInVisibleMap.put("email", mDetailInfoEmailLayout);
        mInVisibleMap.put("fax", mDetailInfoFaxLayout);
        mInVisibleMap.put("workPlace", mDetailInfoWorkPlaceLayout);
        mInVisibleMap.put("company", mDetailInfoCompanyLayout);
        mInVisibleMap.put("zzmm", mDetailInfoZZMMLayout);
    }

    /**
     * Maps field keys to the arrow shown when the field may be edited. Name and email have no
     * arrow here, so their rows show no arrow even when editable, though a tap still opens the
     * editor.
     */
    private void initModifyFieldMap() {  // 初始化可编辑字段按钮
        mModifyArrowMap.put("gender", mDetailInfoSexArrow);
        mModifyArrowMap.put("introduce", mDetailInfoSignArrow);
        mModifyArrowMap.put("mobilephone", mDetailInfoPhoneArrow);
        mModifyArrowMap.put("telephone", mDetailInfoWorkPhoneArrow);
        mModifyArrowMap.put("fax", mDetailInfoFaxArrow);
        mModifyArrowMap.put("workPlace", mDetailInfoWorkPlaceArrow);
        mModifyArrowMap.put("zzmm", mDetailInfoZZMMArrow);
        mModifyArrowMap.put("company", mDetailInfoCompanyArrow);
    }

    /**
     * Turns a tapped row's view id into its field key; onClick depends on this map to decide which
     * field to edit.
     */
    private void initLayoutFieldMap() {  // 初始化字段父布局
        mLayoutFieldMap.put(R.id.detail_info_name_layout, "name");
        mLayoutFieldMap.put(R.id.detail_info_sex_layout, "gender");
        mLayoutFieldMap.put(R.id.detail_info_sign_layout, "introduce");
        mLayoutFieldMap.put(R.id.detail_info_phone_layout, "mobilephone");
        mLayoutFieldMap.put(R.id.detail_info_work_phone_layout, "telephone");
        mLayoutFieldMap.put(R.id.detail_info_email_layout, "email");
        mLayoutFieldMap.put(R.id.detail_info_fax_layout, "fax");
        mLayoutFieldMap.put(R.id.detail_info_address_layout, "workPlace");
        mLayoutFieldMap.put(R.id.detail_info_company_layout, "company");
        mLayoutFieldMap.put(R.id.detail_info_zzmm_layout, "zzmm");
    }


    /**
     * Can run for both cached and server data; it only switches views to VISIBLE or GONE and never
     * back, and it appends list rows without clearing old ones.
     */
    private void initViewByData(PersonalInfoVO infoVO) {
        this.mInfoVO = infoVO;
        // Arrows start hidden in the layout; only keys present both in this list and in
        // mModifyArrowMap are made visible, and unknown keys are skipped.
        mModifyFields = infoVO.getModifiedFields();
        if (mModifyFields != null) {
            for (String field : mModifyFields) {  // 显示可修改字段按钮
                if (mModifyArrowMap.containsKey(field)) {
                    mModifyArrowMap.get(field).setVisibility(View.VISIBLE);
                }
            }
        }
        List<String> hiddenFields = infoVO.getNotShowFields();
        if (hiddenFields != null) {
            for (String field : hiddenFields) {  // 隐藏不显示的字段
                if (mInVisibleMap.containsKey(field)) {
                    mInVisibleMap.get(field).setVisibility(View.GONE);
                }
            }
        }

        // 填充数据
        mDetailInfoName.setText(infoVO.getUserName());
        // An empty gender shows nothing; any other value goes through getShowGender, which shows
        // the female label for every value except the male key.
        mDetailInfoSex.setText(TextUtils.isEmpty(infoVO.getGender()) ? "" : getShowGender(infoVO.getGender()));
        mDetailInfoSign.setText(infoVO.getIntroduce());
        mDetailInfoPhone.setText(infoVO.getMobilephone());
        mDetailInfoWorkPhone.setText(infoVO.getTelephone());
        mDetailInfoEmail.setText(infoVO.getEmail());
        mDetailInfoFax.setText(infoVO.getFax());
        mDetailInfoWorkPlace.setText(infoVO.getWorkPlace());
        mDetailInfoCompany.setText(infoVO.getCompany());

        // 政治面貌
        if(TextUtils.isEmpty(infoVO.getZzmm())){
            mDetailInfoZZMMTv.setText(getString(R.string.zzmm));
        }else{
            mDetailInfoZZMMTv.setText(infoVO.getZzmm());
        }

        // Type 0 hides the company row and lists departments. Any other type hides the signature,
        // work place and department list and shows the post row instead. Cross-company entries are
        // added for both kinds.
        if (infoVO.getType() == 0) {  // 机构人员
            mDetailInfoCompanyLayout.setVisibility(View.GONE);
            initDepList(infoVO.getDeptInfos());
        } else {  // 外部人员
            mDetailInfoSignLayout.setVisibility(View.GONE);
            mDetailInfoWorkPlaceLayout.setVisibility(View.GONE);
            mOuterLableTv.setVisibility(View.GONE);
            mDepListLayout.setVisibility(View.GONE);
            outPostLayout.setVisibility(View.VISIBLE);
            postName.setText(infoVO.getPos());
        }
        initOutList(infoVO.getOuterDepts());
    }

    private String getShowGender(String gender) {
        // Compares against the male key resource; for example, if the stored gender equals that
        // key the male label is shown, and any other text, unknown values included, shows the
        // female label.
        return getString(TextUtils.equals(getString(R.string.user_info_male_key), gender) ? R.string.user_info_male : R.string.user_info_female);
    }

    // 跨公司列表
    private void initOutList(List<PersonalInfoVO.OuterDepInfo> mList) {
        // An empty or null list hides the cross-company label and adds no rows.
        if (mList == null || mList.isEmpty()) {
            mOuterLableTv.setVisibility(View.GONE);
            return;
        }
        // Shows the divider if the department list has not already done so.
        if (mDeptInfoDivierLine != null && mDeptInfoDivierLine.getVisibility() != View.VISIBLE) {
            mDeptInfoDivierLine.setVisibility(View.VISIBLE);
        }
        for (PersonalInfoVO.OuterDepInfo outerDepInfo : mList) {
            View view = LayoutInflater.from(this).inflate(R.layout.detail_info_out_layout, null);

            TextView areaLable = (TextView) view.findViewById(R.id.detail_info_area_lable);
            areaLable.setText(TextUtils.isEmpty(outerDepInfo.orgRoot) ? "" : outerDepInfo.orgRoot);

            TextView orgValueTv = (TextView) view.findViewById(R.id.detail_info_org_value);
            String parentDept = TextUtils.isEmpty(outerDepInfo.parentDept) ? "" : outerDepInfo.parentDept;
            String childDept = TextUtils.isEmpty(outerDepInfo.dept) ? "" : outerDepInfo.dept;
            // Joins parent and child department with a hyphen: parent "Sales" and child "East"
            // show "Sales-East"; a missing parent shows only the child, and a missing child shows
            // only the parent.
            if (TextUtils.isEmpty(parentDept)) {
                orgValueTv.setText(childDept);
            } else {
                orgValueTv.setText(TextUtils.isEmpty(childDept) ? parentDept : (parentDept + "-" + childDept));
            }

            TextView positionTv = (TextView) view.findViewById(R.id.detail_info_out_position_value);
            positionTv.setText(outerDepInfo.position);

            mOuterLayout.addView(view);
        }
    }


    // 部门列表
    private void initDepList(List<PersonalInfoVO.DepInfo> mList) {
        // An empty or null list leaves both the divider and the list untouched.
        if (mList == null || mList.isEmpty()) {
            return;
        }
        if (mDeptInfoDivierLine != null) {
            mDeptInfoDivierLine.setVisibility(View.VISIBLE);
        }
        int size = mList.size();
        for (PersonalInfoVO.DepInfo depInfo : mList) {
            View view = LayoutInflater.from(this).inflate(R.layout.detail_info_dep_layout, null);

            TextView depValueTv = (TextView) view.findViewById(R.id.detail_info_dep_value);
            ImageView depImg = (ImageView) view.findViewById(R.id.detail_info_dep_icon);
            TextView positionTv = (TextView) view.findViewById(R.id.detail_info_dep_position_value);

            // Icons only appear when there is more than one department: two entries, one
            // "enterprise" and one of any other type, get the enterprise and part-time icons; a
            // single entry hides its icon.
            if (size > 1) {
                depImg.setBackgroundResource(TextUtils.equals("enterprise", depInfo.deptType)
                        ? R.drawable.detail_info_dep_enterprise : R.drawable.detail_info_dep_part_time);
            } else if (mList.size() == 1) {
                depImg.setVisibility(View.GONE);
            }

            // Uses the same parent-child joining rule as the cross-company rows.
            String parentDept = TextUtils.isEmpty(depInfo.parentDept) ? "" : depInfo.parentDept;
            String childDept = TextUtils.isEmpty(depInfo.dept) ? "" : depInfo.dept;
            if (TextUtils.isEmpty(parentDept)) {
                depValueTv.setText(childDept);
            } else {
                depValueTv.setText(TextUtils.isEmpty(childDept) ? parentDept : (parentDept + "-" + childDept));
            }

            positionTv.setText(depInfo.position);

            mDepListLayout.addView(view);
        }
    }

    private void initAnimation() {
        mShowAnim = AnimationUtils.loadAnimation(this, R.anim.anim_feed_panel);
        mDisappearAnim = AnimationUtils.loadAnimation(this, R.anim.anim_feed_panel_disapear);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Field edits are only applied when the result is OK, the code matches and a profile is
        // loaded.
        if (RESULT_OK == resultCode) {
            if (requestCode == EDIT_INFO_REQUEST_CODE) {
                if (mInfoVO == null) {
                    return;
                }
                // The returned field name is both the key into mModifyTextViewMap and the
                // reflected field name on mInfoVO, so it must be present in both.
                String fieldName = data.getStringExtra("edit_field_name");
                String toSaveValue = data.getStringExtra("edit_field_value");
                mModifyTextViewMap.get(fieldName).setText(toSaveValue);
                try {
                    // Writes the new value into the private field by reflection, then re-caches
                    // the whole profile; a missing field is caught and logged after the text has
                    // already changed.
                    Field field = mInfoVO.getClass().getDeclaredField(fieldName);
                    field.setAccessible(true);
                    field.set(mInfoVO, toSaveValue);
                    UserProfileManager.getInstance().updateCurrentUserInfo(MyJsonUtils.toJsonStr(mInfoVO));

                    // Only a name change is broadcast, so other screens can refresh the contact
                    // name; other fields only update the cache.
                    if (TextUtils.equals(fieldName, "name")) {  // 当姓名修改后，更新通讯录中名称^_^
                        UIEvent uiEvent = new UIEvent();
                        uiEvent.setType(UIEventType.UpdateUserInfoMsg);
                        UIEventManager.getInstance().broadcast(uiEvent);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }

        // Always forwarded, whatever the request code, so camera, gallery and crop results reach
        // the image dialog and end up in onPicSave.
        mSeleImgDialog.onActivityResult(requestCode, resultCode, data);
    }

    public void commitPhoto(File tempFile) {  // 上传头像

        // Offline, the upload stops before any request and the spinner stays hidden.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(this, getResources().getString(R.string.network_error));
            mProgressBarLayout.setVisibility(View.GONE);
            return;
        }
        mProgressBarLayout.setVisibility(View.VISIBLE);

        final File file = tempFile;
        RequestParams params = new RequestParams();
        params.put("id", UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
        params.put("avatarType", "user");
        params.put("name", "image");
        try {
            // If the file is missing the error is only logged and the request is still sent
            // without the image part.
            params.put("image", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        SnapHttpClient.postFile(this, "mobile/avatar/upload", params, new JsonHttpResponseHandler() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // A code of 0 means the upload worked. The four cached avatar sizes are
                    // cleared so the next load fetches the new image, then sendContent asks the
                    // server to apply it; the spinner stays up until that second call finishes.
                    if (0 == code) { // 请求成功

                        String uid = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
                        SnapUtils.clearImageCacheByUrl(UrlConstant.getUserAvatarUrlSmall(uid));
                        SnapUtils.clearImageCacheByUrl(UrlConstant.getUserAvatarUrlMiddle(uid));
                        SnapUtils.clearImageCacheByUrl(UrlConstant.getUserAvatarUrlLarge(uid));
                        SnapUtils.clearImageCacheByUrl(UrlConstant.getUserAvatarUrlOriginal(uid));

                        sendContent(file.getAbsolutePath());  // 通知服务器更新头像
                    } else {
                        // A non-zero code or an unreadable response hides the spinner and shows
                        // the failure toast; any other exception is only logged, and the spinner
                        // stays visible.
                        mProgressBarLayout.setVisibility(View.INVISIBLE);
                        SnapToast.showToast(UserInfoActivity.this,
                                getResources().getString(R.string.changephotounsuccess));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mProgressBarLayout.setVisibility(View.INVISIBLE);
                    SnapToast.showToast(UserInfoActivity.this,
                            getResources().getString(R.string.changephotounsuccess));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (mProgressBarLayout != null) {
                    mProgressBarLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    // 产生图片临时文件
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The prefix carries a timestamp such as JPEG_20240101_120000_, and createTempFile adds a
        // random part plus the .jpg suffix.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getDataDirectory().getPath());
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * Second step of the avatar change: tells the server to switch the user's avatar, and shows
     * the local image only if that succeeds.
     */
    public void sendContent(final String imgPath) {
        Release release = new Release();
        release.createUrl(UrlConstant.getMainMobileUrls())
                .append("avatar/user/update");
        release.putItem("id", UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
        release.putItem("deviceType", "android");
        release.release(new JsonHttpResponseHandler() {

            @Override
            public void onFinish() {
                // The spinner is hidden here for every outcome; onFailure hides it too.
                if (mProgressBarLayout != null) {
                    mProgressBarLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {  // 请求成功
                try {
                    int code = response.getInt("code");
                    if (0 == code) { // 更新成功
                        // Marks a successful avatar change so the previous screen receives -8 on
                        // exit.
                        mResultCode = -8;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 1 decodes the cropped file at full size, which was
                        // requested at 960 by 640.
                        options.inSampleSize = 1;
                        Bitmap bm = BitmapFactory.decodeFile(imgPath, options);
                        mUserHeadIv.setImageBitmap(bm);
                        SnapToast.showToast(UserInfoActivity.this,
                                getResources().getString(R.string.changephotosuccess));
                    } else {
                        SnapToast.showToast(UserInfoActivity.this,
                                getResources().getString(R.string.changephotounsuccess));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 请求失败
            @Override
            public void onFailure(Throwable error, String content) {
                SnapToast.showToast(UserInfoActivity.this,
                        getResources().getString(R.string.changephotounsuccess));
                if (mProgressBarLayout != null) {
                    mProgressBarLayout.setVisibility(View.INVISIBLE);
                }
            }

        });
    }

    @Override
    public void onClick(View v) {

        // No row responds until a profile has been loaded, since every branch below reads mInfoVO.
        if (mInfoVO == null) {
            return;
        }
        // The flag stays true only for the avatar, photo-viewer and QR cases, which stop here;
        // every other id goes on to the field-edit logic.
        boolean special = true;  // 跳转特殊界面标志位
        switch (v.getId()) {
            case R.id.user_info_avatar_layout:
                mSeleImgDialog.show(getSupportFragmentManager(), "change_photo");
                break;
            case R.id.detail_info_head_img:
                List<String> imageUris = new ArrayList<String>();
                imageUris.add(UrlConstant.getUserAvatarUrlOriginal(UserProfileManager.getInstance().getCurrentUserInfo().getUserId()));
                // The viewer takes an array of URLs and a start position; here it is one
                // original-size avatar at position 0.
                String[] imgUris = imageUris.toArray(new String[imageUris.size()]);
                Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                intent.putExtra("image_urls", imgUris);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.detail_info_qrcode_layout:
                Intent qrIntent = new Intent(this, QRCodeActivity.class);
                qrIntent.putExtra("QR_CODE_PERSONAL_INFO", mInfoVO);
                startActivity(qrIntent);
                break;
            default:
                special = false;
                break;
        }
        if (special) { // 执行以上按钮，则会跳过后续功能
            return;
        }

        final String modifyField = mLayoutFieldMap.get(v.getId());  // 获取字段名
        // A row is editable only if its id maps to a field key and that key is in the server's
        // list of editable fields; otherwise the tap does nothing.
        if (!TextUtils.isEmpty(modifyField) && mModifyFields != null && mModifyFields.contains(modifyField)) {  // 字段可修改
            // Gender is edited in place: the radio button matching the current value is checked
            // (anything not female checks male), then the group slides in. The upload happens
            // later, in hideSexGroup.
            if (TextUtils.equals(modifyField, "gender")) {
                if (TextUtils.equals(mInfoVO.getGender(), getString(R.string.user_info_female_key))) {  // 女
                    mWomanRadio.setChecked(true);
                } else {
                    mManRadio.setChecked(true);
                }
                mSexRadioGroup.setVisibility(View.VISIBLE);
                mSexRadioGroup.startAnimation(mShowAnim);
                return;
            }
            // All other fields open the generic editor with the current value, and the result
            // comes back through onActivityResult.
            Intent intent = new Intent(this, EditInfoActivity.class);  // 其余信息修改界面
            intent.putExtra("edit_field_name", modifyField);
            intent.putExtra("edit_field_value", getFieldValueByName(modifyField));
            startActivityForResult(intent, EDIT_INFO_REQUEST_CODE);
        }

    }

    /**
     * Reads a private field of mInfoVO by reflection; a null value, a missing field or denied
     * access each give an empty string.
     */
    private String getFieldValueByName(String modifyField) {
        String res = "";
        Class myClass = mInfoVO.getClass();
        try {
            Field field = myClass.getDeclaredField(modifyField);
            field.setAccessible(true);  // 能修改private属性
            return field.get(mInfoVO) == null ? res : field.get(mInfoVO).toString();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void hideSexGroup() {  // 上传
        // Does nothing unless the picker is showing, so exit and back can call it without checks.
        if (mSexRadioGroup.isShown()) {
            mSexRadioGroup.setVisibility(View.GONE);
            mSexRadioGroup.startAnimation(mDisappearAnim);
            // The picker closes even when offline, but nothing is sent and the local change stays
            // in mInfoVO only.
            if (!CheckNetUtil.isNetworkAvailable() || mInfoVO == null) {
                SnapToast.showToast(this, R.string.network_error);
                return;
            }
            // Sends the gender already stored in mInfoVO by the radio listener; the visible text
            // and the cache are updated only when the server replies with success.
            ImHelper.getImHttpClient().post(UrlConstant.getEditInfoUrl("gender", mInfoVO.getGender()), null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    mDetailInfoSex.setText(getShowGender(mInfoVO.getGender()));
                    UserProfileManager.getInstance().updateCurrentUserInfo(MyJsonUtils.toJsonStr(mInfoVO));
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    SnapToast.showToast(UserInfoActivity.this, getString(R.string.user_info_save_sex_failed));
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches pass through unchanged while the gender picker is hidden.
        if (!mSexRadioGroup.isShown()) {
            return super.dispatchTouchEvent(ev);
        }

        float y = ev.getY();
        // Assumes the picker sits at the bottom of the screen. For example, with a 1920 px screen
        // and a 300 px group, radioY is 1620, so a touch at y 1500 (below 1520) closes and saves
        // the picker, while one at y 1550 still reaches the views.
        int radioY = mScreenHeight - mSexRadioGroup.getHeight();  // 单选框与顶部距离
        if (y < radioY - 100) {
            hideSexGroup();
            // The closing touch is consumed, so it cannot also trigger the row under the finger.
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPicSave(String path) {  // 保存本地头像图片成功
        // Called by the image dialog once the cropped picture is saved; it starts the upload.
        File saveFile = new File(path);
        commitPhoto(saveFile);
    }

    public void exit() {
        hideSexGroup();
        // An open image dialog is closed first and the screen stays; otherwise the result code is
        // set and the activity finishes.
        if (mSeleImgDialog.isVisible()) {
            mSeleImgDialog.dismissAllowingStateLoss();
        } else {
            setResult(mResultCode);
            finish();
        }
    }

    @Override
    public void onBackPressed() {  // 返回键的作用域
        // Mirrors exit: saves a pending gender choice, closes the image dialog if it is open, and
        // only otherwise returns the result and leaves.
        hideSexGroup();
        if (mSeleImgDialog.isVisible()) {
            mSeleImgDialog.dismissAllowingStateLoss();
        } else {
            setResult(mResultCode);
            super.onBackPressed();
        }
    }


    private void showZZMMView(){
        // The dialog always opens with the first entry checked, whatever the current value is.
        DialogItemAdapter adapter=new DialogItemAdapter(this,mZZMMName);
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
        alertDialog.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
            // Holds the shown value from before the choice, so a failed save can put it back.
            private String mPrevZZMM;

            @Override
            public void onClick(DialogInterface dialog, final int which) {
                if(mDetailInfoZZMMTv!=null){
                    // The new label is shown before the request, as an optimistic update that
                    // onFailure reverts.
                    mPrevZZMM = mDetailInfoZZMMTv.getText().toString();
                    mDetailInfoZZMMTv.setText(mZZMMName.get(which));
                }
                RequestParams params=new RequestParams();
                params.put("userId",UserProfileManager.getInstance().getCurrentUserId());
                // The placeholder label, which is last in the list, sends an empty value to clear
                // the status. Any other index sends the ID at the same position, which relies on
                // names and IDs being added in matching order.
                if(mZZMMName.get(which).equals(getString(R.string.zzmm))){
                    params.put("zzmm","");
                }else{
                    params.put("zzmm",mZZMMID.get(which));
                }

                setZZMM(params);
                dialog.dismiss();
            }

            void setZZMM(RequestParams params){
                SnapHttpClient.getDirect(UrlConstant.setZzmmUrl(), params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // A successful save broadcasts UpdateUserInfoMsg; the local profile and
                        // its cache are not changed here.
                        UIEvent uiEvent = new UIEvent(UIEventType.UpdateUserInfoMsg);
                        UIEventManager.getInstance().broadcast(uiEvent);
                    }

                    @Override
                    public void onFailure(Throwable throwable, String s) {
                        super.onFailure(throwable, s);
                        // Restores the label that was shown before this choice and reports a
                        // network error.
                        if (mDetailInfoZZMMTv != null && mPrevZZMM != null) {
                            mDetailInfoZZMMTv.setText(mPrevZZMM);
                        }
                        SnapToast.showToast(UserInfoActivity.this, R.string.network_error);
                    }
                });
            }
        });
        alertDialog.create().show();
    }

}
