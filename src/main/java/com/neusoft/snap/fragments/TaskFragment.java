package com.neusoft.snap.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.haohaohu.cachemanage.CacheUtil;
import com.lzy.okgo.model.Response;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.contact.GlideApp;
import com.neusoft.http.HttpManager;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.ui.UUASTokenListen;
import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.log.Log4Util;
import com.neusoft.nmaf.base.NmafBaseFragment;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.report.repthe.activity.ReptheListActivity;
import com.neusoft.report.repthe.entity.AuthorityEntiy;
import com.neusoft.report.repthe.logic.ReptheInfoLogic;
import com.neusoft.report.subjectplan.activity.CreateEditNewspaperTitleActivity;
import com.neusoft.report.subjectplan.activity.NewspaperTitleListActivity;
import com.neusoft.report.subjectplan.activity.SubjectPlanMainActivity;
import com.neusoft.report.subjectplan.dto.FrontendMenusWrapperDto;
import com.neusoft.report.subjectplan.entity.NewsroomMenuEntity;
import com.neusoft.report.subjectplan.entity.PermissionBean;
import com.neusoft.report.subjectplan.logic.NoticeListLogic;
import com.neusoft.report.subjectplan.logic.SubjectPlanLogic;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.qrcode.QrcodeCaptureActivity;
import com.neusoft.snap.activities.teleconfrence.TeleconfrenceActivity;
import com.neusoft.snap.activities.webView.CommunityActivity;
import com.neusoft.snap.activities.webView.FeedbackActivity;
import com.neusoft.snap.adapters.TaskSpinnerAdapter;
import com.neusoft.snap.meetinggroup.createmeetinggroup.CreateMeetingGroupActivity;
import com.neusoft.snap.pingan.activity.ExpertActivity;
import com.neusoft.snap.pingan.activity.InviteCalenderActivity;
import com.neusoft.snap.pingan.activity.InviteListActivity;
import com.neusoft.snap.pingan.activity.PrefessionalBranchListActivity;
import com.neusoft.snap.pingan.activity.ProductListActivity;
import com.neusoft.snap.pingan.activity.ProjectListActivity;
import com.neusoft.snap.pingan.mail.activities.MailMainActivity;
import com.neusoft.snap.task.TaskAddAppActivity;
import com.neusoft.snap.utils.CIUtil;
import com.neusoft.snap.utils.CordovaWebViewUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.utils.TokenUtils;
import com.neusoft.snap.views.SpinnerPopupWindow;
import com.neusoft.snap.views.bannerview.ADInfo;
import com.neusoft.snap.views.bannerview.ImageCycleView;
import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.views.ptr.PullToRefreshHeader;
import com.neusoft.snap.vo.DeptVO;
import com.neusoft.snap.vo.MicroAppVO;
import com.neusoft.sxzm.draft.activity.BusinessAudioActivity;
import com.neusoft.sxzm.draft.activity.BusinessCompoActivity;
import com.neusoft.sxzm.draft.activity.BusinessHrefActivity;
import com.neusoft.sxzm.draft.activity.BusinessLiveActivity;
import com.neusoft.sxzm.draft.activity.BusinessMultiFileMainActivity;
import com.neusoft.sxzm.draft.activity.BusinessPicFileMainActivity;
import com.neusoft.sxzm.draft.activity.BusinessTextActivity;
import com.neusoft.sxzm.draft.activity.BusinessVideoActivity;
import com.neusoft.sxzm.draft.activity.DiffStoryListActivity;
import com.neusoft.sxzm.draft.activity.EditingCenterActivity;
import com.neusoft.sxzm.draft.activity.PublishingCenterActivity;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;
import com.neusoft.sxzm.materialbank.activity.MaterialManagerActivity;
import com.neusoft.sxzm.materialbank.activity.MaterialStoryListActivity;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.utils.StringUtils;

/**
 * 任务列表
 */
public class TaskFragment extends NmafBaseFragment implements IListLaunch, UUASTokenListen {

    /**
     * Slide banner fed by initData. The lifecycle methods start or pause its cycle only when
     * imageUrls is non-empty, because setImageResources is called only in that case.
     */
    private ImageCycleView mAdView;
    /**
     * Reassigned for every section inflated in initTaskLayout, so after a layout pass it refers to
     * the grid of the last section. onResume, the end of initTaskLayout and requestCallBack call
     * notifyDataSetChanged on it. It stays null until the first layout with at least one title.
     */
    private SnapIconTextGridView gv;
    private SpinnerPopupWindow spinnerPopupWindow;

    /**
     * One ADInfo per slide URL. Cleared and refilled by initData when the profile returns at least
     * one URL.
     */
    private ArrayList<ADInfo> mInfoList;
    /**
     * Starts as an empty array so the length checks in onResume, onPause and onDestroy never see
     * null, even before initData has run.
     */
    private String[] imageUrls;

    /**
     * Grid items keyed by app type name, rebuilt from scratch by each initGridViewData call. Every
     * name in titleList is given an entry, possibly an empty list, so initTaskLayout can call
     * size() on any section title without a null check.
     */
    private Map<String, List<SnapIconTextGridView.MyItem>> mapGridItems;

    /**
     * Maps organization id to the app list parsed from the last successful response. It is cleared
     * at the start of every successful parse and read by refreshGridList whenever the grid is
     * rebuilt, including on reload messages.
     */
    private Map<String, ArrayList<MicroAppVO>> microAppMap;

    /**
     * Section titles in the order they first appear in the response. A type name is added only
     * when one of its apps has a non-empty typePriority, and duplicates are skipped.
     */
    private List<String> titleList;

    /**
     * Organizations from the last successful response, in server order. The same list instance is
     * handed to taskSpinnerAdapter, so clearing and refilling it here changes what the adapter
     * sees.
     */
    private ArrayList<DeptVO> mOrgList;

    /**
     * Currently chosen organization. It starts as an empty DeptVO so the id comparison in
     * requestData and the id checks in the click listeners do not dereference null. On each parse
     * it is replaced by the new DeptVO with the same id, so its name and admin flags stay current.
     */
    private DeptVO selectedDept;

    private TextView emptyTextView;

    private LinearLayout mainAppLayout;

    private TextView orgNameTextView;

    private RelativeLayout layoutOrg;

    private ImageView orgDropImageView;
    private View mOrgHeaderView;
    private View mAddAppLayout;
    private ImageView mManageAppLayout;

    private PtrFrameLayout mPtrFrame;
    /**
     * Set false on request failure, so the next pull-to-refresh is treated as a first load and
     * re-selects the first organization.
     */
    private boolean loadFlag;  //判断是否是首次加载
    private TaskSpinnerAdapter taskSpinnerAdapter;
    private int tabNumber = 0;
    /**
     * Last count parsed by requestIconNum. It is also reset in requestData, and while both it and
     * tabNumber are zero the tab badge is hidden during parsing.
     */
    private int todoCount = 0;
    /**
     * Generation number bumped on every requestData call. requestIconNum captures it, so replies
     * belonging to an earlier request do not add to tabNumber.
     */
    private int iconNumSeq = 0;

    private String selectedOrganizationId;
    /**
     * Progress dialog created by startProgressDialog. dialogDismiss closes it from the logic
     * callbacks, token failure and the reload message; each new start replaces the reference.
     */
    private SweetAlertDialog pDialog;
    /**
     * Menu permissions from the server. getPermission stores them in both this field and
     * CacheUtil; filterAuthority reloads the field from the cache before deciding which topic apps
     * to keep.
     */
    private PermissionBean permissionBean;

    /**
     * Story type options gathered once by NoticeConsole from the code list, excluding the TEXT and
     * PHOTO values.
     */
    private List<CodeListsEntire.Option> storyTypeOptions = new ArrayList<>();

    /**
     * Creates every collection and the placeholder selectedDept up front, so network callbacks and
     * lifecycle methods that run before the first successful load find empty data rather than
     * null.
     */
    public TaskFragment() {
        mInfoList = new ArrayList<ADInfo>();
        imageUrls = new String[0];
        mapGridItems = new HashMap<>();
        titleList = new ArrayList<>();
        mOrgList = new ArrayList<>();
        microAppMap = new HashMap<>();
        selectedDept = new DeptVO();
        loadFlag = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment as the StoryLogic delegate before any item click can call
        // postStoryCreat, so the created story comes back through launchData and failures through
        // launchDataError. The field initializer creating mStoryLogic has already run by this
        // point.
        mStoryLogic.setDelegate(this);
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        // initViews must come first, because initListener and initData use the views it looks up:
        // mPtrFrame, mAddAppLayout, mManageAppLayout and mAdView.
        initViews(view);
        initListener();
        initData();
        return view;
    }

    private void initListener() {
        // Pull-to-refresh handler. Refresh is allowed only when PtrDefaultHandler reports that the
        // content can be pulled down.
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After a successful load, the refresh reparses without changing the selected
                // organization and also queues a permission reload. Before any success it runs as
                // a first load, which selects the first organization. In both cases ifDownFresh is
                // true, so no loading dialog appears; the pull header shows progress instead.
                if(loadFlag){  //如果已经加载过了直接下拉刷新
                    requestData(false,true);
                    mHandle.sendEmptyMessage(TaskHandleType.getPermission.ordinal());
                }
                else{  //如果还未加载成功，按首次加载处理
                    requestData(true, true);
                }
                // Asks the hosting tab activity to fetch a token as well. Only MainTabActivity
                // hosts get this call.
                if (getActivity() instanceof MainTabActivity) {
                    ((MainTabActivity) getActivity()).getToken();
                }
            }
        });

        mAddAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the add-app screen needs a selected organization id. Before the first
                // successful load, selectedDept is the empty placeholder; when its id is null, the
                // tap does nothing.
                if (selectedDept != null && selectedDept.getDeptId() != null) {
                    Intent i = new Intent(getActivity(), TaskAddAppActivity.class);
                    i.putExtra("add_app_root_id", selectedDept.getDeptId().toString());
                    i.putExtra("tenant_id", SharePreUtil.getInstance().getTenantId());
                    getActivity().startActivity(i);
                }
            }
        });

        //跳转的是webIm的应用中心
        mManageAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedDept != null && selectedDept.getDeptId() != null) {
                    // Builds the H5 app center address from the IM base URL with the current user,
                    // the selected organization as rootid, the tenant and the language as query
                    // parameters. The flags ask the H5 page to keep a fixed title, refresh on
                    // return and carry the IM cookie.
                    String url = UrlConstant.getImUrl() + "webim/mobile/appcenter?username=" + UserProfileManager.getInstance().getCurrentUserId()
                            + "&rootid=" + selectedDept.getDeptId().toString()
                            + "&tenantId=" + SharePreUtil.getInstance().getTenantId()
                            + "&lang=" + SharePreUtil.getInstance().getLanguageValue();
                    Intent i = new Intent();
                    i.putExtra("H5_URL", url);
                    i.putExtra("H5_TITLE", getString(R.string.app_center_admin));
                    i.putExtra("H5_TITLE_FIX_FLAG", true);
                    i.putExtra("H5_RETURN_REFRESH_FLAG", true);
                    i.putExtra("H5_COOKIEIM_FLAG", true);
                    ContactUtils.openH5Activity(getActivity(), i);
                }
            }
        });
    }


    private void initViews(View view) {
        mainAppLayout = (LinearLayout) view.findViewById(R.id.layout_task);
        emptyTextView = (TextView) view.findViewById(R.id.no_data_text);
        mAdView = (ImageCycleView) view.findViewById(R.id.banner_view);
        orgNameTextView = (TextView) view.findViewById(R.id.orgNameTextView);
        orgDropImageView = (ImageView) view.findViewById(R.id.orgDropImageView);
        layoutOrg = (RelativeLayout) view.findViewById(R.id.layoutOrg);
        mOrgHeaderView = view.findViewById(R.id.task_org_header_layout);
        mPtrFrame = (PtrFrameLayout) view.findViewById(R.id.fragment_rotate_header_with_text_view_frame);
        // The header is registered both as the header view and as a UI handler, so it receives
        // pull and refresh state changes and animates with them.
        PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.autoRefresh();

        mAddAppLayout = view.findViewById(R.id.task_add_layout);
        mManageAppLayout = (ImageView)view.findViewById(R.id.task_manage_layout);
        // The adapter receives mOrgList itself, so it reflects the organizations from the latest
        // parse.
        taskSpinnerAdapter = new TaskSpinnerAdapter(getActivity(), mOrgList);
    }

    private void initData() {
        // Slide URLs come from the user profile. Each becomes an ADInfo whose content label
        // carries its index, for example "top-->0" for the first slide.
        imageUrls = UserProfileManager.getInstance().getSlidePictureUrls();
        if (imageUrls.length > 0) {
            mInfoList.clear();
            for (int i = 0; i < imageUrls.length; i++) {
                ADInfo info = new ADInfo();
                info.setContent("top-->" + i);
                info.setUrl(imageUrls[i]);
                mInfoList.add(info);
            }
            // 设置循环
            mAdView.setImageResources(mInfoList, mAdCycleViewListener);
        }
        // Initial load as a first load without a loading dialog. The first organization is
        // selected once the response arrives.
        requestData(true,true);
    }

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int postion, View imageView) {
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Transparent drawables serve as both placeholder and error image, so a slide that
            // fails to load shows nothing.
            GlideApp.with(imageView).load(imageURL).placeholder(R.drawable.tranparent)
                    .error(R.drawable.tranparent).into(imageView);
        }
    };

    /**
     * Turns one organization's app list into mapGridItems. Each app becomes a grid item with a
     * title, logo, badge request and click dispatcher.
     */
    private void initGridViewData(ArrayList<MicroAppVO> microAppList) {
        // Works on a copy, because filterAuthority removes entries with an iterator. Filtering the
        // copy leaves the list in microAppMap intact, so a later reload with different permissions
        // can filter the full list again.
        ArrayList<MicroAppVO> tempAppVos = new ArrayList<>();
        if (microAppList != null) {
            tempAppVos.addAll(microAppList);
        }
        filterAuthority(tempAppVos);
        // A fresh map on every call, so type groups from a previously selected organization or an
        // earlier permission state do not survive.
        mapGridItems = new HashMap<>();
        for (final MicroAppVO microAppVO : tempAppVos) {
            String typeName = microAppVO.getTypeName();
            List<SnapIconTextGridView.MyItem> myItems;

            // Groups items by app type name: the first app of a type creates the list, and later
            // apps of that type append to it in server order.
            if (mapGridItems.get(typeName) == null) {
                myItems = new ArrayList<>();
            } else {
                myItems = mapGridItems.get(typeName);
            }

            SnapIconTextGridView.MyItem myItem = new SnapIconTextGridView.MyItem();
            myItem.setCanRemove(true);
            myItem.setTitle(microAppVO.getName());
            //初始角标
            String todourl = microAppVO.getToDoNumUrl();
            String appId = microAppVO.getAppId();
            if (!TextUtils.isEmpty(todourl)) {
                myItem.setTodoUrl(todourl);
                myItem.setAppId(appId);
                myItem.setOnRequestCallBack(requestCallBack);
            } else {
                myItem.setTodoUrl("");
            }
            myItem.setImg(microAppVO.getLogoUrl());
            myItem.setImgRoundRadius(0);
            myItem.setClickable(true);

            myItem.setOnItemClickListener(new SnapIconTextGridView.MyItem.OnItemClickListener() {
                @Override
                public void onClick(View v, SnapIconTextGridView.MyItem mygridiItem) {

                    // The values are read from the app captured for this item, so each listener
                    // acts on its own app and not on whatever app the loop handled last.
                    final String url = microAppVO.getRedirectUri();
                    final String appId = microAppVO.getAppId();

                    final int tokenType = microAppVO.getTokenType();
                    final String title = microAppVO.getName();
                    //上报应用点击率
                    appClicked(microAppVO.getAppId(), microAppVO.getName());

                    // The redirect URI selects the action through a chain of string tests. Exact
                    // matches come first, then a substring test for the scan URI, then the
                    // remaining exact matches, then a substring test for hao123. An earlier match
                    // wins, so placing a new entry before the contains test changes which URIs
                    // reach it.
                    if (url.equals("shequ")) {
                        Intent intentCommunity = new Intent(getActivity(), CommunityActivity.class);
                        startActivity(intentCommunity);
                    } else if (url.equals("pan")) { // 个人网盘链接跳转
                        Intent intent = new Intent();
                        intent.putExtra(PanUtils.CURRENT_PATH_ID, "0");
                        intent.putExtra(PanUtils.CURRENT_PATH_NAME, getString(R.string.my_online_disk));
                        intent.setClass(getActivity(), OnlineDiskActivity.class);
                        startActivity(intent);
                    } else if (url.equals("meeting")) { // 讨论组/群组链接跳转
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), CreateMeetingGroupActivity.class);
                        startActivity(intent);
                    }else if (url.equals("mail")) {
                        Intent mailIntent = new Intent(getActivity(), MailMainActivity.class);
                        startActivity(mailIntent);
                    } else if (url.equals("audio-conference")) { // 音频会议
                        Intent intent = new Intent();
                        intent.putExtra("type", "voice");
                        intent.setClass(getActivity(), TeleconfrenceActivity.class);
                        startActivity(intent);
                    } else if (url.equals("video-conference")) { // 视频会议
                        Intent intent = new Intent();
                        intent.putExtra("type", "video");
                        intent.setClass(getActivity(), TeleconfrenceActivity.class);
                        startActivity(intent);
                    }else if (url.contains("yssmsbsm")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), QrcodeCaptureActivity.class);
                        intent.putExtra("scan_to_jump_url", url);
                        startActivity(intent);
                    }
                    else if (url.equals("creategroup")) { // 创建群组
                        ContactUtils.goToCreateTalkGroupAndAddMembers(getActivity(), null, null);
                    } else if (url.equals("feedback")) { // 意见反馈
                        Intent feedbackIntent = new Intent(getActivity(), FeedbackActivity.class);
                        startActivity(feedbackIntent);
                    }else if(url.equals("invite")){
                        Intent inivterIntent = new Intent(getActivity(), InviteListActivity.class);
                        startActivity(inivterIntent);
                    }else if(url.equals("project")){
                        Intent projectIntent = new Intent(getActivity(), ProjectListActivity.class);
                        startActivity(projectIntent);
                    }else if(url.equals("calendar")){
                        Intent calendarIntent = new Intent(getActivity(), InviteCalenderActivity.class);
                        startActivity(calendarIntent);
                    }else if(url.equals("profession_team")){
                        Intent professionIntent = new Intent(getActivity(), PrefessionalBranchListActivity.class);
                        startActivity(professionIntent);
                    }else if(url.equals("product")){
                        Intent productIntent = new Intent(getActivity(), ProductListActivity.class);
                        startActivity(productIntent);
                    }else if(url.equals("quickQA")){
                        Intent quickIntent = new Intent(getActivity(), ExpertActivity.class);
                        startActivity(quickIntent);
                    }
                    //全网发布模块
                    else if (url.equalsIgnoreCase(com.neusoft.business.UrlConstant.ManuscriptType.AUDIO.getValue())) {
                        startProgressDialog("处理中...");
                        mStoryLogic.postStoryCreat("workspace", "", com.neusoft.business.UrlConstant.ManuscriptType.AUDIO.getValue());

                    } else if (url.equalsIgnoreCase(com.neusoft.business.UrlConstant.ManuscriptType.COMPO.getValue())) {
                        startProgressDialog("处理中...");
                        mStoryLogic.postStoryCreat("workspace", "", com.neusoft.business.UrlConstant.ManuscriptType.COMPO.getValue());

                    } else if (url.equalsIgnoreCase(com.neusoft.business.UrlConstant.ManuscriptType.GALLERY.getValue())) {
                        startProgressDialog("处理中...");
                        mStoryLogic.postStoryCreat("workspace", "", com.neusoft.business.UrlConstant.ManuscriptType.GALLERY.getValue());

                    } else if (url.equalsIgnoreCase(com.neusoft.business.UrlConstant.ManuscriptType.HREF.getValue())) {
                        startProgressDialog("处理中...");
                        mStoryLogic.postStoryCreat("workspace", "", com.neusoft.business.UrlConstant.ManuscriptType.HREF.getValue());

                    } else if (url.equalsIgnoreCase(com.neusoft.business.UrlConstant.ManuscriptType.LIVE.getValue())) {
                        startProgressDialog("处理中...");
                        mStoryLogic.postStoryCreat("workspace", "", com.neusoft.business.UrlConstant.ManuscriptType.LIVE.getValue());

                    } else if (url.equalsIgnoreCase(com.neusoft.business.UrlConstant.ManuscriptType.PHOTO.getValue())) {
                        startProgressDialog("处理中...");
                        mStoryLogic.postStoryCreat("workspace", "", com.neusoft.business.UrlConstant.ManuscriptType.PHOTO.getValue());

                    } else if (url.equalsIgnoreCase(com.neusoft.business.UrlConstant.ManuscriptType.TEXT.getValue())) {
                        startProgressDialog("处理中...");
                        mStoryLogic.postStoryCreat("workspace", "", com.neusoft.business.UrlConstant.ManuscriptType.TEXT.getValue());

                    } else if (url.equalsIgnoreCase(com.neusoft.business.UrlConstant.ManuscriptType.VIDEO.getValue())) {
                        startProgressDialog("处理中...");
                        mStoryLogic.postStoryCreat("workspace", "", com.neusoft.business.UrlConstant.ManuscriptType.VIDEO.getValue());

                    }
                    //个人空间
                    else if (url.equalsIgnoreCase(com.neusoft.business.UrlConstant.PermissionType.private_main.getPermission())) {
                        // 个人空间入口不打开页面

                    } else if (url.equals(com.neusoft.business.UrlConstant.PermissionType.private_draft.getPermission())) {
                        Intent intent = new Intent(getActivity(), DiffStoryListActivity.class);
                        intent.putExtra("type", "draft");
                        startActivity(intent);
                    } else if (url.equals(com.neusoft.business.UrlConstant.PermissionType.private_todo.getPermission())) {
                        Intent intent = new Intent(getActivity(), DiffStoryListActivity.class);
                        intent.putExtra("type", "todo");
                        startActivity(intent);
                    } else if (url.equals(com.neusoft.business.UrlConstant.PermissionType.private_done.getPermission())) {
                        Intent intent = new Intent(getActivity(), DiffStoryListActivity.class);
                        intent.putExtra("type", "done");
                        startActivity(intent);
                    } else if (url.equals(com.neusoft.business.UrlConstant.PermissionType.private_trashbin.getPermission())) {
                        Intent intent = new Intent(getActivity(), DiffStoryListActivity.class);
                        intent.putExtra("type", "trashbin");
                        startActivity(intent);
                    } else if (url.equals(com.neusoft.business.UrlConstant.PermissionType.private_processed.getPermission())) {
                        Intent intent = new Intent(getActivity(), DiffStoryListActivity.class);
                        intent.putExtra("type", "history");
                        startActivity(intent);
                    }//稿件库
                    else if (url.equals(com.neusoft.business.UrlConstant.PermissionType.library_main.getPermission())) {
                        Intent intent = new Intent(getActivity(), MaterialStoryListActivity.class);
                        intent.putExtra("type", "history");
                        startActivity(intent);
                    }//编辑
                    else if (url.equals(com.neusoft.business.UrlConstant.PermissionType.workspace_main.getPermission())) {
                        Intent intent = new Intent(getActivity(), EditingCenterActivity.class);
                        startActivity(intent);
                    }//发布
                    else if (url.equals(com.neusoft.business.UrlConstant.PermissionType.release_main.getPermission())) {
                        Intent intent = new Intent(getActivity(), PublishingCenterActivity.class);
                        startActivity(intent);
                    } else if (url.equals(com.neusoft.business.UrlConstant.PermissionType.manager_material.getPermission())) {
                        Intent intent = new Intent(getActivity(), MaterialManagerActivity.class);
                        intent.putExtra("storyType", "photo_video_audio_upfile");
                        intent.putExtra("materialScope", 1);
                        startActivity(intent);
                    }else if (url.equals(com.neusoft.business.UrlConstant.PermissionType.bdzh_subjectPlan.getPermission())) {
                        Intent intent = new Intent(getActivity(), SubjectPlanMainActivity.class);
                        startActivity(intent);
                    }else if (url.equals(com.neusoft.business.UrlConstant.PermissionType.bdzh_task.getPermission())) {
                        Intent intent = new Intent(getActivity(), ReptheListActivity.class);
                        startActivity(intent);
                    }
                    //编辑新建 征集
                    else if (url.equals(Constant.TopicType.topicCollect1.getValue())) {
                        Intent intent = new Intent(getActivity(), CreateEditNewspaperTitleActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.xjbt));
                        intent.putExtra(CreateEditNewspaperTitleActivity.class.getSimpleName(), 0);
                        startActivity(intent);
                    } else if(url.equals(Constant.TopicType.topicCollect2.getValue())){
                        Intent intent = new Intent(getActivity(), CreateEditNewspaperTitleActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.xjzdmgbt));
                        intent.putExtra(CreateEditNewspaperTitleActivity.class.getSimpleName(), 0);
                        intent.putExtra("scene", 2);
                        startActivity(intent);
                    }
                    //选题汇总 征集
                    else if (url.equals(Constant.TopicType.impTopicabout1.getValue())) {
                        Intent intent = new Intent(getActivity(), NewspaperTitleListActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.bthz));
                        intent.putExtra("type", 4);
                        intent.putExtra("scene", 1);
                        startActivity(intent);
                    } else if(url.equals(Constant.TopicType.impTopicabout2.getValue())){
                        Intent intent = new Intent(getActivity(), NewspaperTitleListActivity.class);
                        intent.putExtra("title", "重大敏感选题汇总");
                        intent.putExtra("type", 5);
                        intent.putExtra("scene", 2);
                        startActivity(intent);
                    }
                    //编辑审核
                    else if (url.equals(Constant.TopicType.topicCheck.getValue())) {
                        Intent intent = new Intent(getActivity(), NewspaperTitleListActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.btsh));
                        intent.putExtra("type", 0);
                        intent.putExtra("scene", 1);
                        startActivity(intent);
                    }
                    //总编审核
                    else if (url.equals(Constant.TopicType.topicVerify.getValue())) {
                        Intent intent = new Intent(getActivity(), NewspaperTitleListActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.shhz));
                        intent.putExtra("type", 0);
                        intent.putExtra("scene", 1);
                        startActivity(intent);
                    }
                    // 备案
                    else if (url.equals(Constant.TopicType.topicFIling.getValue())) {
                        Intent intent = new Intent(getActivity(), NewspaperTitleListActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.bbhz));
                        intent.putExtra("type", 1);
                        intent.putExtra("scene", 1);
                        startActivity(intent);
                    }
                    // 终端领导审核
                    else if (url.equals(Constant.TopicType.topicApproval.getValue())) {
                        Intent intent = new Intent(getActivity(), NewspaperTitleListActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.xtys));
                        intent.putExtra("type", 1);
                        intent.putExtra("scene", 1);
                        startActivity(intent);
                    }else if (url.equals(Constant.TopicType.impTopiccheck.getValue())) {
                        Intent intent = new Intent(getActivity(), NewspaperTitleListActivity.class);
                        intent.putExtra("title","重大敏感选题审核");
                        intent.putExtra("type", 1);
                        intent.putExtra("scene", 2);
                        startActivity(intent);
                    }else if (url.indexOf("hao123") > -1) {
                        SnapToast.showToast(getActivity(), ResourcesUtil.getString(R.string.task_under_development));
                        return;
                    } else {
                        // Token types 1 and 2 need a token first. The page opens asynchronously in
                        // onGetTokenSuccess with the token attached by goToOhwyaaUrl; on failure
                        // nothing opens and nothing is shown.
                        if (2 == tokenType || 1 == tokenType) {
                            TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onGetTokenSuccess(String token) {
                                    goToOhwyaaUrl(url, token, title,appId);
                                }

                                @Override
                                public void onGetTokenFailed(String error) {

                                }
                            });
                        } else {
                            // Any other URI opens as an H5 page with the language added, the web
                            // cache cleared and the cookie flag set.
                            Intent i = new Intent();
                            i.putExtra("H5_URL", CordovaWebViewUtil.setUrlPara(url, "lang", SharePreUtil.getInstance().getLanguageValue()));
                            i.putExtra("snap_webview_clear_cache", true);
                            i.putExtra("H5_COOKIECO_FLAG", true);
                            i.putExtra("H5_TITLE", microAppVO.getName());
                            ContactUtils.openH5Activity(getActivity(), i);
                        }
                    }
                    //小程序的点击率事件
                    CIUtil.eventCustom("WORK", "workType", microAppVO.getName());
                }
            });

            myItems.add(myItem);
            // Stores the list back so a list created for a new type is kept. For an existing type,
            // this puts the same list again.
            mapGridItems.put(typeName, myItems);
            if (!TextUtils.isEmpty(myItem.getTodoUrl())) {
                myItem.getOnRequestCallBack().OnRequestCallBack(myItem);
            }
        }
        // Gives every section title an entry even when filterAuthority removed all its apps.
        // initTaskLayout then sees an empty list, hides that section's title, and avoids a null
        // lookup.
        for (String titleName : titleList) {
            List<SnapIconTextGridView.MyItem> myItems = (mapGridItems.get(titleName) == null)
                    ? new ArrayList<SnapIconTextGridView.MyItem>() : mapGridItems.get(titleName);

            mapGridItems.put(titleName, myItems);
        }
    }

    /**
     * Opens an H5 page for a token app. The token, app id and tenant are appended with "?" when
     * the URL has no query yet and with "&" otherwise. For example, "/page" becomes
     * "/page?urlToken=T&appId=A&tenantId=N" and "/page?x=1" becomes
     * "/page?x=1&urlToken=T&appId=A&tenantId=N". The language parameter is then added by
     * CordovaWebViewUtil.
     */
    private void goToOhwyaaUrl(final String taskUrl, final String token, final String title,final String appId) {

        final String url = taskUrl.contains("?")
                ? taskUrl + "&urlToken=" + token+"&appId="+appId+"&tenantId="+SharePreUtil.getInstance().getTenantId()
                : taskUrl + "?urlToken=" + token+"&appId="+appId+"&tenantId="+SharePreUtil.getInstance().getTenantId();

        Intent i = new Intent();
        i.putExtra("H5_URL", CordovaWebViewUtil.setUrlPara(url, "lang", SharePreUtil.getInstance().getLanguageValue()));
        i.putExtra("H5_TITLE", title);
        i.putExtra("H5_TITLE_FIX_FLAG", true);
        i.putExtra("H5_COOKIECO_FLAG", true);
        ContactUtils.openH5Activity(getActivity(), i);


    }

    /**
     * Reports a click with the app id and name. The empty response handler means the result,
     * success or failure, is ignored and nothing waits on it.
     */
    private void appClicked(String appId, String appName) {
        String url = UrlConstant.getAppClickedUrl();
        RequestParams params = new RequestParams();
        params.add("appId", appId);
        params.add("appName", appName);
        SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {
        });
    }

    /**
     * Rebuilds the section list from titleList and mapGridItems. It must run on the UI thread,
     * which is why refresh and refreshList post it to runOnUiThread.
     */
    private void initTaskLayout() {
        if (mainAppLayout != null) {
            mainAppLayout.removeAllViews();
        }
        // With no titles, the empty message is shown and no grid is created, so gv keeps whatever
        // it referenced before.
        if (titleList.size() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
            return;
        } else {
            emptyTextView.setVisibility(View.GONE);
        }

        for (String titleName : titleList) {
            // One section view per title, inflated without a parent and then added to
            // mainAppLayout in titleList order.
            View view = getActivity().getLayoutInflater().inflate(
                    R.layout.item_task_list, null);
            final TextView textView = (TextView) view.findViewById(R.id.tv_item_task_list_title);

            gv = (SnapIconTextGridView) view.findViewById(R.id.sitgv_item_task_list);
            gv.setImageLoader(new SnapIconTextGridView.MyImageLoader() {
                @Override
                public void displayImage(String imageUrl, ImageView imageView) {
                    GlideApp.with(imageView).load(imageUrl)
                            .into(imageView);
                }

                @Override
                public void cancelDisplayTask(ImageView imageView) {
                }
            });

            textView.setText(titleName);
            gv.clearData();
            // A title whose apps were all filtered out still gets its grid view, but the title
            // text is hidden so no empty heading shows.
            if (mapGridItems.get(titleName).size() == 0) {
                textView.setVisibility(View.GONE);
            }
            gv.addAllItems(mapGridItems.get(titleName));
            gv.notifyDataSetChanged();

            // Each section is followed by a transparent 5 px spacer with 10 px top and bottom
            // margins, which gives a 25 px gap between sections.
            LinearLayout line = new LinearLayout(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
            layoutParams.setMargins(0, 10, 0, 10);
            line.setLayoutParams(layoutParams);
            line.setBackgroundColor(Color.TRANSPARENT);
            mainAppLayout.addView(view);
            mainAppLayout.addView(line);

        }
        // gv is the grid of the last section here. titleList was non-empty, so the loop assigned
        // it at least once.
        gv.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start queues a permission reload and public code loading. mHandle drops both when
        // the access token yields no scopes, so they do nothing until uuasTokenSuccess queues them
        // again.
        mHandle.sendEmptyMessage(TaskHandleType.getPermission.ordinal());
        mHandle.sendEmptyMessage(TaskHandleType.getPublicCode.ordinal());
        refreshVpnStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner cycle is resumed only when slides exist, matching the setup in initData.
        if (imageUrls.length > 0) {
            mAdView.startImageCycle();
        }
        // gv is null until the first layout pass with at least one section. The refresh also picks
        // up badge counts that arrived while the fragment was paused.
        if (gv != null) {
            gv.notifyDataSetChanged();
        }
        refreshVpnStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (imageUrls.length > 0) {
            mAdView.pushImageCycle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageUrls.length > 0) {
            mAdView.pushImageCycle();
        }
    }

    /**
     * 刷新组织
     */
    private void refreshGridList(DeptVO deptVO) {
        if (deptVO == null) {
            return;
        }
        String rootId = deptVO.getDeptId();
        deptVO.isAdmin();
        deptVO.isPersonalMicroApp();
        ArrayList<MicroAppVO> microAppList = microAppMap.get(rootId);
        initGridViewData(microAppList);
    }

    /**
     * @param isFirstLoad     是否是第一次加载任务列表 , 如果为true会 默认刷新任务列表
     * @param ifDownFresh 是否是刷新触发,如果为true，则不显示Dialog对话框
     */
    private void requestData(final boolean isFirstLoad, final boolean ifDownFresh) {
        tabNumber = 0;
        todoCount = 0;
        iconNumSeq++;
        String url = UrlConstant.getMainMobileUrls() + "microapp/list";
        if(!ifDownFresh)  showLoading();
        try {
            SnapHttpClient.getClient().get(getContext(), url, null, new JsonHttpResponseHandler() {

                @Override
                public void onFailure(Throwable e, String responseString) {
                    super.onFailure(e, responseString);
                    // Marks the data as not loaded, so the next pull is treated as a first load.
                    // The layout is redrawn from whatever titleList and mapGridItems still hold.
                    loadFlag = false;
                    refreshList();
                    if (getActivity() != null) {
                        SnapToast.showToast(getActivity(), "网络资源无法访问，请检查网络后重试!");
                    }
                }

                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    loadFlag = true;  //加载标志位，在加载成功之后设为true
                    super.onSuccess(statusCode, response);
                    try {
                        // A response code of "0" means success. Any other code leaves the previous
                        // lists untouched and shows a toast.
                        if (NMafStringUtils.equals(MyJsonUtils.getString(response, "code"), "0")) {
                            mOrgHeaderView.setVisibility(View.VISIBLE);
                            // All three collections are cleared before parsing, so organizations
                            // or types missing from the new response disappear.
                            mOrgList.clear();
                            titleList.clear();
                            microAppMap.clear();
                            String userId = UserProfileManager.getInstance().getCurrentUserId();
                            JSONArray result = response.getJSONArray("result");
                            for (int index_org = 0; index_org < result.length(); index_org++) {
                                JSONObject orgJson = result.getJSONObject(index_org);
                                String orgId = MyJsonUtils.getString(orgJson, "orgId");
                                String orgName = MyJsonUtils.getString(orgJson, "orgName");
                                boolean isAdmin = MyJsonUtils.getBoolean(orgJson, "admin", false);
                                boolean isPersonalMicroApp = MyJsonUtils.getBoolean(orgJson, "personal", false);
                                DeptVO deptVO = new DeptVO(orgId, orgName);
                                deptVO.setIsAdmin(isAdmin);
                                deptVO.setIsPersonalMicroApp(isPersonalMicroApp);
                                if (NMafStringUtils.equals(selectedDept.getDeptId(), orgId)) {  //如果前后两次选择的组织Id相同，则将新选择的组织DeptVO换上。保证在切换tab之后，组织名和组织id对应的appList对应
                                    selectedDept = deptVO;  //保存当前的组织，为切换组织时判断当前组织做准备
                                }
                                mOrgList.add(deptVO);
                                JSONArray appList = MyJsonUtils.getJSONArray(orgJson, "appList");
                                ArrayList<MicroAppVO> microAppVoList = new ArrayList<MicroAppVO>();
                                if (appList != null) {
                                    for (int index_app = 0; index_app < appList.length(); index_app++) {
                                        JSONObject tempApp = appList.getJSONObject(index_app);
                                        String appId = MyJsonUtils.getString(tempApp, "appId");
                                        String appName = MyJsonUtils.getString(tempApp, "name");
                                        String todoUrl = MyJsonUtils.getString(tempApp, "toDoNumUrl");
                                        String introduction = MyJsonUtils.getString(tempApp, "introduction");
                                        final String redirectUri = MyJsonUtils.getString(tempApp, "redirectUri");
                                        if (!TextUtils.isEmpty(todoUrl)) {
                                            requestIconNum(todoUrl, appId);
                                        }
                                        Log.d("task-todourl", todoUrl);
                                        // While no count has arrived for this generation, the tab
                                        // badge is hidden. It stays hidden until a positive count
                                        // comes back.
                                        if (tabNumber == 0 && todoCount == 0) {
                                            MainTabActivity.workTabTxt.setVisibility(View.GONE);
                                        }
                                        String typePriority = MyJsonUtils.getString(tempApp, "typePriority");
                                        String typeName = MyJsonUtils.getString(tempApp, "typeName");
                                        String ownState = MyJsonUtils.getString(tempApp, "ownState");
                                        // The logo URL is built from the file server, the app id
                                        // and the tenant rather than read from the response.
                                        String logoUrl = UrlConstant.getFileUrl() + "avatar/user/" + appId + "/middle" + "?tenantId=" + SharePreUtil.getInstance().getTenantId();
                                        // Placeholders in the redirect URI are filled in: {USERID}
                                        // becomes the current user id and {TOKEN} becomes the app
                                        // id.
                                        String code = redirectUri.replace("{USERID}", userId).replace("{TOKEN}", appId);
                                        // A missing tokenType becomes -1, which matches neither 1
                                        // nor 2, so a click on such an app takes the plain H5
                                        // branch.
                                        int tokenType = MyJsonUtils.getInt(tempApp, "tokenType", -1);
                                        // On a pull refresh, the cached logo image is dropped so a
                                        // changed icon at the same URL is reloaded.
                                        if(ifDownFresh)
                                            SnapUtils.clearImageCacheByUrl(logoUrl);
                                        microAppVoList.add(new MicroAppVO(appId, appName, introduction, logoUrl, code, typePriority, typeName, ownState, tokenType,todoUrl));
                                        // Only apps with a non-empty typePriority make their type
                                        // a section. Apps of a type that never gets a section stay
                                        // in mapGridItems but are never rendered.
                                        if (!TextUtils.isEmpty(typePriority) && !titleList.contains(typeName)) {
                                            titleList.add(typeName);
                                        }
                                    }
                                }
                                microAppMap.put(orgId, microAppVoList);
                            }
                            // With no organizations in the response, the grid and header are not
                            // redrawn.
                            if (mOrgList.size() > 0) {
                                // On a first load this still shows the previous selection's name;
                                // refresh(true) then replaces it with the first organization's
                                // name on the UI thread.
                                orgNameTextView.setText(selectedDept.getDeptName());
                                // A refresh keeps the current selection. If that organization is
                                // no longer in the response, selectedDept keeps the old object,
                                // its id finds no list in microAppMap, and the grid comes out
                                // empty.
                                if(!isFirstLoad){ //不是首次加载 直接刷新
                                    refreshGridList(selectedDept);
                                    refresh(false);
                                }else{  //首次加载切换主线程刷新
                                    selectedDept = mOrgList.get(0);
                                    refreshGridList(selectedDept);
                                    refresh(true);
                                }
                            }

                        } else {
                            SnapToast.showToast(getActivity(), R.string.getdataunsuccess);
                        }
                    } catch (Exception e) {
                        // Any parse or view error is only printed; the lists may then be partly
                        // filled.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if(!ifDownFresh){ //不是下拉刷新时关闭Loading
                        hideLoading();
                    }
                    // The pull header is released after every request, whether it succeeded or
                    // failed.
                    mPtrFrame.refreshComplete();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the sections on the UI thread. Nothing happens once the fragment is detached and
     * getActivity returns null.
     */
    private void refreshList() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initTaskLayout();
            }
        });
    }
    /**
     * Like refreshList, but with isRreshSpinner set it also shows the first organization's name
     * and hides the drop arrow before redrawing.
     */
    private void refresh(final boolean isRreshSpinner) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRreshSpinner) {
                    if (mOrgList != null && mOrgList.size() > 0) {
                        orgNameTextView.setText(mOrgList.get(0).getDeptName());
                        orgDropImageView.setVisibility(View.GONE);
                    }
                }
                initTaskLayout();
            }
        });
    }


    /**
     * 监听 ReturnFromH5Center Event
     */
    @UIEventHandler(UIEventType.ReturnFromH5Center)
    public void eventOnReturnFromH5CenterMsg(UIEvent event) {
        requestData(false,false);
    }

    /**
     * Returns a copy ordered by String.compareTo, or null for a null or empty map. Uppercase
     * letters sort before lowercase, so key "B" comes before "a".
     */
    private Map<String, List<SnapIconTextGridView.MyItem>> sortMapByKey(Map<String, List<SnapIconTextGridView.MyItem>> oriMap) {
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        Map<String, List<SnapIconTextGridView.MyItem>> sortedMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                return key1.compareTo(key2);
            }
        });
        sortedMap.putAll(oriMap);

        return sortedMap;
    }

    SnapIconTextGridView.MyItem.OnRequestCallBack requestCallBack = new SnapIconTextGridView.MyItem.OnRequestCallBack() {
        @Override
        public void OnRequestCallBack(final SnapIconTextGridView.MyItem item) {
            RequestParams params = new RequestParams();
            params.put("app", item.getAppId());
            params.put("user", UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
            params.put("url", item.getTodoUrl());
            SnapHttpClient.postDirectNoCommonParam(UrlConstant.getMainMobileUrls() + "microapp/todo/num", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    try {
                        // org.json reports isNull for both a missing key and an explicit null, so
                        // either case clears the badge instead of throwing.
                        String count = response.isNull("count") ? null : response.getString("count");
                        if (count != null) {
                            item.setIconNum(count);
                            Log.d("requestCallBack", response.getString("count"));
                        } else {
                            item.setIconNum("");
                        }
                        gv.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable e, String errorResponse) {
                    super.onFailure(e, errorResponse);
                    // A failed request clears the badge, so no stale count stays on the item.
                    item.setIconNum("");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    };

    /**
     * 通过网络获取todoNum
     */
    private void requestIconNum(String todoUrl, String appId) {
        final int seq = iconNumSeq;
        RequestParams params = new RequestParams();
        params.put("app", appId);
        params.put("user", UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
        params.put("url", todoUrl);
        SnapHttpClient.postDirectNoCommonParam(UrlConstant.getMainMobileUrls() + "microapp/todo/num", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    String code = MyJsonUtils.getString(response, "code");
                    if (NMafStringUtils.equals(code, "0")) {
                        // getString throws when "count" is missing, and Integer.valueOf throws for
                        // non-numeric text. Both exceptions are caught below, so such replies add
                        // nothing.
                        String count = response.getString("count");
                        if (count != null) {
                            String countText = String.valueOf(count);
                            if (!TextUtils.isEmpty(countText)) {
                                todoCount = Integer.valueOf(countText);
                                // Only replies from the latest generation with a positive count
                                // change the sum. Zero or negative counts leave the badge as it
                                // is.
                                if (seq == iconNumSeq && todoCount > 0) {
                                    tabNumber = tabNumber + todoCount;
                                    setWorkIconNumber(tabNumber);
                                }
                            }
                            Log.d("task_log", response.getString("count"));
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                super.onFailure(e, errorResponse);
                Log.d("task_log", String.valueOf(errorResponse));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Badge style by range: 1 to 9 uses the round red background, 10 to 99 the wider unread
     * background, anything above 99 shows "99+", and zero or negative hides the badge. For
     * example, 150 shows "99+" and 0 hides it.
     */
    private void setWorkIconNumber(int unreadCount) {
        if (unreadCount > 9 && unreadCount <= 99) {
            MainTabActivity.workTabTxt.setBackgroundResource(R.drawable.im_unread_bg);
            MainTabActivity.workTabTxt.setText(unreadCount + "");
            MainTabActivity.workTabTxt.setVisibility(View.VISIBLE);
        } else if (unreadCount > 99) {
            MainTabActivity.workTabTxt.setBackgroundResource(R.drawable.im_unread_99_bg);
            MainTabActivity.workTabTxt.setText("99+");
            MainTabActivity.workTabTxt.setVisibility(View.VISIBLE);
        } else if (unreadCount > 0 && unreadCount <= 9) {
            MainTabActivity.workTabTxt.setBackgroundResource(R.drawable.red_circle);
            MainTabActivity.workTabTxt.setText(unreadCount + "");
            MainTabActivity.workTabTxt.setVisibility(View.VISIBLE);
        } else {
            MainTabActivity.workTabTxt.setVisibility(View.GONE);
        }
    }


    /**
     * Message codes for mHandle. Senders and getTaskHandle both use ordinal(), so reordering the
     * constants changes the numbers but keeps the two sides consistent.
     */
    public enum TaskHandleType {
        /**
         * 获取权限
         */
        getPermission,
        /**
         * 公共信息
         */
        getPublicCode,
        /**
         * 专题
         */
        getToplicCode,
        /**
         * 标签
         */
        getTagCode,
        reload;

        /**
         * Maps a message code back to a constant. Any unknown code, such as a negative value,
         * falls back to getPermission.
         */
        public static TaskHandleType getTaskHandle(int currentCode) {
            if (TaskHandleType.getPermission.ordinal() == currentCode) {
                return TaskHandleType.getPermission;
            } else if (TaskHandleType.getPublicCode.ordinal() == currentCode) {
                return TaskHandleType.getPublicCode;
            } else if (TaskHandleType.getToplicCode.ordinal() == currentCode) {
                return TaskHandleType.getToplicCode;
            } else if (TaskHandleType.getTagCode.ordinal() == currentCode) {
                return TaskHandleType.getTagCode;
            } else if (TaskHandleType.reload.ordinal() == currentCode) {
                return TaskHandleType.reload;
            }
            return TaskHandleType.getPermission;
        }

    }

    /**
     * Runs all permission work in message order. The no-argument Handler is bound to the looper of
     * the thread that constructs the fragment, and each reload message rebuilds the grid.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Scopes are recomputed from the current access token on every message. When the token
            // is missing or cannot be decoded, every message, including reload, is dropped.
            asAuther = getUUASAuther();
            if (asAuther != null) {
                switch (TaskHandleType.getTaskHandle(msg.what)) {
                    case getPermission:
                        // A permission message starts the scope-based authority loading and also
                        // fetches the menu permissions. Each of them can post a reload later.
                        new NoticeConsole().start();
                        getPermission();
                        break;
                    case reload:
                        // Reload closes any progress dialog and reruns the permission filter on
                        // the cached app list of the selected organization. It then redraws with
                        // the header reset to the first organization's name.
                        dialogDismiss();
                        refreshGridList(selectedDept);
                        refresh(true);
                        break;
                    case getToplicCode:
                        new ToplicConsole().start();
                        break;
                    case getPublicCode:
                        new PublicConsole().start();
                        break;
                    case getTagCode:
                        new TagConsole().start();
                        break;
                }
            }
        }
    };

    /**
     * Shows a non-cancelable dialog with the given title. The dialog is closed only by
     * dialogDismiss, which the story and console callbacks call.
     */
    protected void startProgressDialog(String msg) {
        pDialog = new SweetAlertDialog(getActivity(), 5);
        pDialog.getProgressHelper().setCircleRadius(90);
        pDialog.setTitleText(msg);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void dialogDismiss() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    private StoryLogic mStoryLogic = new StoryLogic();

    /**
     * Scope names read from the access token by getUUASAuther. Null means there is no usable
     * token, and an empty array means a token without scopes.
     */
    private String[] asAuther = null;

    /**
     * Receives the result of postStoryCreat. For an empty-story creation, it chooses the editor
     * activity from the story type and passes the story and the create action status in a bundle.
     * Other actions only close the dialog.
     */
    @Override
    public void launchData(Object datas, Object action, Object extra) {
        dialogDismiss();
        // Compares by reference, so only the CREATE_EMPTY_FILE constant itself triggers the editor
        // launch.
        if (action == StoryLogic.EDIT_FILE.CREATE_EMPTY_FILE) {
            BusinessContentEntityNew bcen = (BusinessContentEntityNew) datas;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (bcen != null) {
                if (com.neusoft.business.UrlConstant.ManuscriptType.COMPO.getValue().equals(bcen.getStoryType())) {
                    intent.setClass(getActivity(), BusinessCompoActivity.class);
                } else if (com.neusoft.business.UrlConstant.ManuscriptType.PHOTO.getValue().equals(bcen.getStoryType())) {
                    intent.setClass(getActivity(), BusinessPicFileMainActivity.class);
                } else if (com.neusoft.business.UrlConstant.ManuscriptType.GALLERY.getValue().equals(bcen.getStoryType())) {
                    intent.setClass(getActivity(), BusinessMultiFileMainActivity.class);
                } else if (com.neusoft.business.UrlConstant.ManuscriptType.VIDEO.getValue().equals(bcen.getStoryType())) {
                    intent.setClass(getActivity(), BusinessVideoActivity.class);
                } else if (com.neusoft.business.UrlConstant.ManuscriptType.AUDIO.getValue().equals(bcen.getStoryType())) {
                    intent.setClass(getActivity(), BusinessAudioActivity.class);
                } else if (com.neusoft.business.UrlConstant.ManuscriptType.HREF.getValue().equals(bcen.getStoryType())) {
                    intent.setClass(getActivity(), BusinessHrefActivity.class);
                } else if (com.neusoft.business.UrlConstant.ManuscriptType.LIVE.getValue().equals(bcen.getStoryType())) {
                    intent.setClass(getActivity(), BusinessLiveActivity.class);
                } else if (com.neusoft.business.UrlConstant.ManuscriptType.TEXT.getValue().equals(bcen.getStoryType())) {
                    intent.setClass(getActivity(), BusinessTextActivity.class);
                }
            }
            bundle.putSerializable("content", bcen);
            bundle.putInt("actionStatus", com.neusoft.business.UrlConstant.ActionStatus.create.getStatus());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void launchDataError(final ErrorInfo error) {
        dialogDismiss();
        // The toast is posted to a Handler on the calling thread's looper instead of being shown
        // inline.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                CCPApplication.getInstance().showToast(error.getErrorMsg());
            }
        });
    }

    /**
     * 检查权限
     * 权限
     */
    private void filterAuthority(ArrayList<MicroAppVO> microAppVOList) {
        String newsroomCodeList = DataStoreUtil.getNewsroomCodeList(getContext());
        String newsroomMenu = DataStoreUtil.getNewsroomMenu(getContext());
        String newsroomEditMenu = DataStoreUtil.getNewsroomEditMenu(getContext());

        // Read from the cache on every call. Before the first permission fetch this can be null,
        // and then every topic entry is removed.
        permissionBean = CacheUtil.get(PermissionBean.class.getName(), PermissionBean.class, null);
        Iterator<MicroAppVO> iterator = microAppVOList.iterator();
        while (iterator.hasNext()) {
            MicroAppVO next = iterator.next();
            String appTitle = next.getRedirectUri();
            if (com.neusoft.business.UrlConstant.PermissionType.bdzh_subjectPlan.getPermission().equalsIgnoreCase(appTitle)) {
                boolean isAnthority = CCPApplication.getInstance().getAuthorityDao().getFunctionByAuthority(Constant.AUTHORITY_FUCTION.ZT);
                if (!isAnthority) {
                    iterator.remove();
                }
            } else if (com.neusoft.business.UrlConstant.PermissionType.bdzh_task.getPermission().equalsIgnoreCase(appTitle)) {
                boolean isAnthority = CCPApplication.getInstance().getAuthorityDao().getFunctionByAuthority(Constant.AUTHORITY_FUCTION.BT);
                if (!isAnthority) {
                    iterator.remove();
                }
            } else if (com.neusoft.business.UrlConstant.ManuscriptType.AUDIO.getValue().equalsIgnoreCase(appTitle) ||
                    com.neusoft.business.UrlConstant.ManuscriptType.COMPO.getValue().equalsIgnoreCase(appTitle) ||
                    com.neusoft.business.UrlConstant.ManuscriptType.GALLERY.getValue().equalsIgnoreCase(appTitle) ||
                    com.neusoft.business.UrlConstant.ManuscriptType.HREF.getValue().equalsIgnoreCase(appTitle) ||
                    com.neusoft.business.UrlConstant.ManuscriptType.LIVE.getValue().equalsIgnoreCase(appTitle) ||
                    com.neusoft.business.UrlConstant.ManuscriptType.PHOTO.getValue().equalsIgnoreCase(appTitle) ||
                    com.neusoft.business.UrlConstant.ManuscriptType.TEXT.getValue().equalsIgnoreCase(appTitle) ||
                    com.neusoft.business.UrlConstant.ManuscriptType.VIDEO.getValue().equalsIgnoreCase(appTitle)) {
                boolean isCode = false;
                // NoticeConsole clears the stored code list when the token lacks the OGCS scope,
                // and in that case every manuscript creation entry is removed.
                if(newsroomCodeList!=null) {
                    CodeListsEntire entire = new Gson().fromJson(newsroomCodeList, CodeListsEntire.class);
                    if (entire != null && entire.getStoryType() != null && entire.getStoryType().getOption() != null && entire.getStoryType().getOption().size() > 0) {
                        List<CodeListsEntire.Option> option = entire.getStoryType().getOption();
                        for (CodeListsEntire.Option op : option) {
                            if (op == null || op.getValue() == null) {
                                continue;
                            }
                            if (appTitle.equalsIgnoreCase(op.getValue())) {
                                isCode = true;
                                break;
                            }
                        }
                    }
                }
                if (!isCode) {
                    iterator.remove();
                }
            } else if (com.neusoft.business.UrlConstant.PermissionType.private_main.getPermission().equalsIgnoreCase(appTitle) ||
                    com.neusoft.business.UrlConstant.PermissionType.private_draft.getPermission().equalsIgnoreCase(appTitle) ||
                    com.neusoft.business.UrlConstant.PermissionType.private_todo.getPermission().equalsIgnoreCase(appTitle) ||
                    com.neusoft.business.UrlConstant.PermissionType.private_done.getPermission().equalsIgnoreCase(appTitle) ||
                    com.neusoft.business.UrlConstant.PermissionType.private_trashbin.getPermission().equalsIgnoreCase(appTitle) ||
                    com.neusoft.business.UrlConstant.PermissionType.private_processed.getPermission().equalsIgnoreCase(appTitle)
            ) {
                FrontendMenusWrapperDto frontendMenusWrapperDto;
                boolean isMenus = false;
                // The menu JSON is parsed inline, and only the children of each private menu are
                // compared. A top-level menu with the same permission does not count.
                if (newsroomMenu != null &&
                        (frontendMenusWrapperDto = new Gson().fromJson(newsroomMenu, FrontendMenusWrapperDto.class)) != null) {
                    ArrayList<NewsroomMenuEntity> privateMenus = frontendMenusWrapperDto.getPrivateMenus();
                    if (privateMenus != null) {
                        for (NewsroomMenuEntity newsroomMenuEntity : privateMenus) {
                            if (newsroomMenuEntity != null && newsroomMenuEntity.getChildren().size() > 0) {
                                List<NewsroomMenuEntity> children = newsroomMenuEntity.getChildren();
                                for (NewsroomMenuEntity child : children) {
                                    if (appTitle.equalsIgnoreCase(child.getPermission())) {
                                        isMenus = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                }
                if (!isMenus) {
                    iterator.remove();
                }
            } else if (com.neusoft.business.UrlConstant.PermissionType.library_main.getPermission().equalsIgnoreCase(appTitle) ||
                    com.neusoft.business.UrlConstant.PermissionType.workspace_main.getPermission().equalsIgnoreCase(appTitle) ||
                    com.neusoft.business.UrlConstant.PermissionType.release_main.getPermission().equalsIgnoreCase(appTitle) ||
                    com.neusoft.business.UrlConstant.PermissionType.manager_material.getPermission().equalsIgnoreCase(appTitle)) {
                boolean isMenus = false;
                // A parse failure is sent to the crash reporter and treated as no matching menu.
                if (newsroomEditMenu != null && newsroomEditMenu != null) {
                    try {
                        ArrayList<NewsroomMenuEntity> arrayList = new Gson().fromJson(newsroomEditMenu, new TypeToken<ArrayList<NewsroomMenuEntity>>() {
                        }.getType());
                        for (NewsroomMenuEntity newsroomMenuEntity : arrayList) {

                            if (appTitle.equalsIgnoreCase(newsroomMenuEntity.getName())) {
                                isMenus = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                        isMenus = false;
                    }
                }
                // The material manager entry is also kept when the token carries the DAMS scope,
                // even if the edit menu does not list it.
                if(appTitle.equalsIgnoreCase(com.neusoft.business.UrlConstant.PermissionType.manager_material.getPermission())){
                    if (isAuther("DAMS")) {
                        Log4Util.d("DAMS",asAuther);
                        isMenus = true;
                    }

                }
                if (!isMenus) {
                    iterator.remove();
                }

            } else if (
                    Constant.TopicType.topicCollect1.getValue().equalsIgnoreCase(appTitle)
                            || Constant.TopicType.topicCollect2.getValue().equalsIgnoreCase(appTitle)
                            || Constant.TopicType.impTopicabout1.getValue().equalsIgnoreCase(appTitle)
                            || Constant.TopicType.impTopicabout2.getValue().equalsIgnoreCase(appTitle)
                            || Constant.TopicType.topicCheck.getValue().equalsIgnoreCase(appTitle)
                            || Constant.TopicType.topicVerify.getValue().equalsIgnoreCase(appTitle)
                            || Constant.TopicType.topicFIling.getValue().equalsIgnoreCase(appTitle)
                            || Constant.TopicType.topicApproval.getValue().equalsIgnoreCase(appTitle)
                            || Constant.TopicType.impTopiccheck.getValue().equalsIgnoreCase(appTitle)
            ) {
                boolean isTopic = false;
                if (permissionBean != null) {
                    List<PermissionBean.MenusBean> menus = permissionBean.getMenus();
                    // Collects which of the seven dispatch menu codes the user has. The collect
                    // code unlocks topicCollect1 and impTopicabout1, the impTopicabout code
                    // unlocks topicCollect2 and impTopicabout2, and each remaining code unlocks
                    // the entry of the same name.
                    Map<String, String> pMap = new HashMap<>();

                    for (PermissionBean.MenusBean menu : menus) {
                        if (menu.getCode().equals("/system/bigData/dispatch/topicCollect~")) {
                            pMap.put("/system/bigData/dispatch/topicCollect~", menu.getCode());
                        }
                        if (menu.getCode().equals("/system/bigData/dispatch/topicCheck~")) {
                            pMap.put("/system/bigData/dispatch/topicCheck~", menu.getCode());
                        }
                        if (menu.getCode().equals("/system/bigData/dispatch/topicFIling~")) {
                            pMap.put("/system/bigData/dispatch/topicFIling~", menu.getCode());
                        }
                        if (menu.getCode().equals("/system/bigData/dispatch/topicApproval~")) {
                            pMap.put("/system/bigData/dispatch/topicApproval~", menu.getCode());
                        }
                        if (menu.getCode().equals("/system/bigData/dispatch/topicVerify~")) {
                            pMap.put("/system/bigData/dispatch/topicVerify~", menu.getCode());
                        }
                        if (menu.getCode().equals("/system/bigData/dispatch/impTopicabout~")) {
                            pMap.put("/system/bigData/dispatch/impTopicabout~", menu.getCode());
                        }
                        if (menu.getCode().equals("/system/bigData/dispatch/impTopiccheck~")) {
                            pMap.put("/system/bigData/dispatch/impTopiccheck~", menu.getCode());
                        }
                    }
                    if (pMap.get("/system/bigData/dispatch/topicCollect~") != null &&
                            (appTitle.equalsIgnoreCase(Constant.TopicType.topicCollect1.getValue())||appTitle.equalsIgnoreCase(Constant.TopicType.impTopicabout1.getValue())
                            )
                            ) {
                        isTopic = true;
                    }
                    if (pMap.get("/system/bigData/dispatch/topicCheck~") != null &&
                            appTitle.equalsIgnoreCase(Constant.TopicType.topicCheck.getValue())) {
                        isTopic = true;
                    }

                    if (pMap.get("/system/bigData/dispatch/topicVerify~") != null &&
                            appTitle.equalsIgnoreCase(Constant.TopicType.topicVerify.getValue())) {
                        isTopic = true;
                    }
                    if (pMap.get("/system/bigData/dispatch/topicFIling~") != null &&
                            appTitle.equalsIgnoreCase(Constant.TopicType.topicFIling.getValue())) {
                        isTopic = true;
                    }
                    if (pMap.get("/system/bigData/dispatch/topicApproval~") != null &&
                            appTitle.equalsIgnoreCase(Constant.TopicType.topicApproval.getValue())) {
                        isTopic = true;
                    }

                    if (pMap.get("/system/bigData/dispatch/impTopicabout~") != null &&
                            (appTitle.equalsIgnoreCase(Constant.TopicType.topicCollect2.getValue())||appTitle.equalsIgnoreCase(Constant.TopicType.impTopicabout2.getValue()))) {
                        isTopic = true;
                    }

                    if (pMap.get("/system/bigData/dispatch/impTopiccheck~") != null &&
                            appTitle.equalsIgnoreCase(Constant.TopicType.impTopiccheck.getValue())) {
                        isTopic = true;
                    }

                }

                if (!isTopic) {
                    iterator.remove();
                }

            }
        }
    }

    /**
     * Called when a new token arrives. It refreshes the scopes and queues the permission and
     * public code work again, which was dropped while no scopes were available.
     */
    @Override
    public void uuasTokenSuccess() {
        asAuther = getUUASAuther();
        mHandle.sendEmptyMessage(TaskHandleType.getPermission.ordinal());
        mHandle.sendEmptyMessage(TaskHandleType.getPublicCode.ordinal());
    }

    /**
     * On token failure, the dialog is closed and the error message is shown; no permission work is
     * queued.
     */
    @Override
    public void uuasTokenFail(String msg) {
        dialogDismiss();
        CCPApplication.getInstance().showToast(msg);
    }



        /**
         * Loads authority data based on the token scopes, and ensures a reload follows when none
         * of its requests will post one. BDZH fetches authorities, and that callback queues tag
         * and topic loading; the topic loading's TOPIC_LIST reply posts reload. OGCS fetches the
         * code list and the manuscript authority, then the edit authority, whose reply posts
         * reload. DAMS fetches the material menu. A missing scope clears the stored data instead,
         * so filterAuthority later removes the apps that depend on it.
         */
        class NoticeConsole implements IListLaunch {
            private NoticeListLogic noticeListLogic = new NoticeListLogic();
            private MaterialStoryLogic materialStoryLogic = new MaterialStoryLogic();
            private StoryLogic storyLogic = new StoryLogic();
            private boolean isShowError = false;

            void start() {
                isShowError = true;
                noticeListLogic.setDelegate(this);
                materialStoryLogic.setDelegate(this);
                storyLogic.setDelegate(this);
                // true when a later callback will trigger the reload
                boolean isReload = false;
                if (isAuther("BDZH")) {
                    noticeListLogic.getAuthority(CCPApplication.getUserIdWithoutTenant());
                    isReload = true;
                } else {
                    CCPApplication.getInstance().getAuthorityDao().clearAllData();
                }
                if (isAuther("OGCS")) {
                    storyLogic.getCodeLists();
                    noticeListLogic.getManuscriptAuthority();
                    isReload = true;
                } else {
                    DataStoreUtil.setNewsroomMenu(CCPApplication.getInstance().getBaseContext(), null);
                    DataStoreUtil.setNewsroomCodeList(CCPApplication.getInstance().getBaseContext(), null);
                    DataStoreUtil.setNewsroomEditMenu(CCPApplication.getInstance().getBaseContext(), null);
                }
                if (isAuther("DAMS")) {
                    materialStoryLogic.getMenuTree();
                } else {
                    DataStoreUtil.setMaterialBankMenu(CCPApplication.getInstance().getBaseContext(), null);
                }
                // Only BDZH and OGCS lead to a later reload through their callbacks. With neither
                // scope, reload is posted directly so the grid is still filtered and redrawn.
                if (!isReload) {
                    mHandle.sendEmptyMessage(TaskHandleType.reload.ordinal());
                }
            }

            @Override
            public void launchData(Object datas, Object action, Object extra) {
                isShowError = true;
                if (action.equals(NoticeListLogic.NOTICE_ACTION.AUTHORITY)) {
                    TaskFragment.this.mHandle.sendEmptyMessage(TaskHandleType.getTagCode.ordinal());
                    TaskFragment.this.mHandle.sendEmptyMessage(TaskHandleType.getToplicCode.ordinal());

                } else if (action.equals(StoryLogic.GET_DRAFT.GET_CODE_LIST)) {
                    CodeListsEntire codeListsEntire = (CodeListsEntire) datas;
                    List<CodeListsEntire.Option> option = codeListsEntire.getStoryType().getOption();
                    // Filled only while storyTypeOptions is empty, so repeated code list replies
                    // do not add duplicates.
                    if (option.size() > 0 && storyTypeOptions.size()==0) {
                        for (CodeListsEntire.Option mOp : option) {
                            if (mOp.getValue().equals("TEXT") || mOp.getValue().equals("PHOTO")) {
                                continue;
                            }
                            storyTypeOptions.add(mOp);
                        }
                    }
                } else if (action.equals(NoticeListLogic.NOTICE_ACTION.MANUSCRIPT_AUTHORITY)) {
                    // The manuscript authority reply chains into the edit authority request, and
                    // only that second reply triggers the reload.
                    noticeListLogic.getEditAuthority();
                } else if (action.equals(NoticeListLogic.NOTICE_ACTION.MANUSCRIPT_EDIT_AUTHORITY)) {
                    mHandle.sendEmptyMessage(TaskHandleType.reload.ordinal());

                }
            }

            @Override
            public void launchDataError(ErrorInfo error) {
                dialogDismiss();
                if (isShowError) {
                    isShowError = false;
                }
            }
        }

        /**
         * Fetches menu permissions, keeps them in the field and the cache for filterAuthority, and
         * posts reload. Errors are ignored, so the previously cached permissions stay in effect.
         */
        private void getPermission(){
            HttpManager.getInstance().getPermission(getContext(), new JsonCallback<PermissionBean>() {

                @Override
                public void onSuccess(Response<PermissionBean> response) {
                    permissionBean = response.body();
                    CacheUtil.put(PermissionBean.class.getName(), permissionBean);
                    mHandle.sendEmptyMessage(TaskHandleType.reload.ordinal());
                }

                @Override
                public void onError(Response<PermissionBean> response) {
                }
            });

        }

    /**
     * Reads scope names from the access token. Returns null for an empty token or the literal
     * bdzhApp value. Otherwise the token is split on dots and must have exactly three parts; the
     * middle part is decoded as URL-safe Base64 (java.util on API 26 and later, android.util
     * below) and parsed as JSON. For example, a middle part holding {"scope":["BDZH","DAMS"]}
     * gives ["BDZH","DAMS"], and an empty scope array gives an empty array. Any exception,
     * including a missing scope key, is reported and yields null.
     */
    private String[] getUUASAuther() {
        try {
            if(StringUtils.isEmpty(CCPApplication.getAccessToken())||"bdzhApp".equals(CCPApplication.getAccessToken())) return null;
            String str = null;
            String[] usa = CCPApplication.getAccessToken().split("\\.");
            if (usa != null && usa.length == 3) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Base64.Decoder decoder = Base64.getUrlDecoder();
                    str = new String(decoder.decode(usa[1]));
                } else {
                    try {
                        str = new String(android.util.Base64.decode(usa[1], android.util.Base64.URL_SAFE));
                    } catch (Exception e) {
                        str = null;
                    }

                }
                if (str != null) {
                    JsonParser parser = new JsonParser();
                    JsonElement element = parser.parse(str);
                    if (element.isJsonObject()) {
                        JsonArray asJsonArray = element.getAsJsonObject().get("scope").getAsJsonArray();
                        if (asJsonArray != null && asJsonArray.size() > 0) {
                            String[] auther = new String[asJsonArray.size()];
                            for (int i = 0; i < asJsonArray.size(); i++) {
                                auther[i] = asJsonArray.get(i).getAsString();
                            }
                            return auther;
                        } else {
                            return new String[0];
                        }
                    }
                }
            }
        }catch (Exception e){
            CrashReport.postCatchedException(e);
        }

        return null;
    }

    /**
     * Case-insensitive membership test on the current scopes. For example, "dams" matches "DAMS".
     * Returns false while asAuther is null.
     */
    private boolean isAuther(String str) {
        boolean isAuther = false;
        if (asAuther != null) {
            for (String s : asAuther) {
                if (s.equalsIgnoreCase(str)) {
                    isAuther = true;
                    break;
                }
            }
        }
        return isAuther;
    }
    
    private void refreshVpnStatus() {
    }



    /**
     * With the BDZH scope, requests the public names, their sum, and a fixed set of public
     * settings through ReptheInfoLogic. The callbacks only toggle isShowError and use no data.
     */
    class PublicConsole implements IListLaunch {
        private ReptheInfoLogic reptheLogic = new ReptheInfoLogic();
        private boolean isShowError = false;

        void start() {
            if (isAuther("BDZH")) {
                isShowError = true;
                reptheLogic.setDelegate(this);
                reptheLogic.getPublicName(CCPApplication.getInstance().getApplicationContext());
                reptheLogic.getPublicNameSUM(CCPApplication.getInstance().getApplicationContext());
                reptheLogic.getPublicName(CCPApplication.getInstance().getApplicationContext(), Constant.PUBLIC_TYPE.DOC_PICTRUE_NUM);
                reptheLogic.getPublicName(CCPApplication.getInstance().getApplicationContext(), Constant.PUBLIC_TYPE.GALLERY_PHOTO_SIZE);
                reptheLogic.getPublicName(CCPApplication.getInstance().getApplicationContext(), Constant.PUBLIC_TYPE.PHOTO_MAX_FILE_SIZE);
                reptheLogic.getPublicName(CCPApplication.getInstance().getApplicationContext(), Constant.PUBLIC_TYPE.FILE_NUM);
                reptheLogic.getPublicName(CCPApplication.getInstance().getApplicationContext(), Constant.PUBLIC_TYPE.FILE_SIZE_PER);
                reptheLogic.getPublicName(CCPApplication.getInstance().getApplicationContext(), Constant.PUBLIC_TYPE.MATERIAL_FILE_SIZE_PER);
                reptheLogic.getPublicName(CCPApplication.getInstance().getApplicationContext(), Constant.PUBLIC_TYPE.TIME_LIMIT_DOC);
                reptheLogic.getPublicName(CCPApplication.getInstance().getApplicationContext(), Constant.PUBLIC_TYPE.TIME_LIMIT_DOC_END);
            }
        }

        @Override
        public void launchData(Object datas, Object action, Object extra) {
            isShowError = true;
        }

        @Override
        public void launchDataError(ErrorInfo error) {
            if (isShowError) {
                isShowError = false;
            }
        }
    }

    /**
     * With the BDZH scope, requests child topics for four authority functions. A TOPIC_LIST reply
     * posts reload, so the grid is refiltered once topics arrive.
     */
    class ToplicConsole implements IListLaunch {
        private ReptheInfoLogic reptheLogic = new ReptheInfoLogic();
        private boolean isShowError = false;

        void start() {
            if (isAuther("BDZH")) {
                isShowError = true;
                reptheLogic.setDelegate(this);
                load(CCPApplication.getInstance().getAuthorityDao().getQueryByFunction(Constant.AUTHORITY_FUCTION.BT), Constant.AUTHORITY_FUCTION.BT);
                load(CCPApplication.getInstance().getAuthorityDao().getQueryByFunction(Constant.AUTHORITY_FUCTION.ST), Constant.AUTHORITY_FUCTION.ST);
                load(CCPApplication.getInstance().getAuthorityDao().getQueryByFunction(Constant.AUTHORITY_FUCTION.XT), Constant.AUTHORITY_FUCTION.XT);
                load(CCPApplication.getInstance().getAuthorityDao().getQueryByFunction(Constant.AUTHORITY_FUCTION.JY_QX), Constant.AUTHORITY_FUCTION.JY_QX);
            }
        }

        /**
         * Sends the library id paths of the function's authority entries as libPathList. A null
         * authority list skips that function without a request.
         */
        private void load(List<AuthorityEntiy> authorityEntiyList, Constant.AUTHORITY_FUCTION auth) {
            if (authorityEntiyList != null) {
                HashMap<String, Object> setParams = new HashMap<>(1);
                ArrayList mData = new ArrayList(authorityEntiyList.size());
                for (AuthorityEntiy data : authorityEntiyList) {
                    mData.add(data.getLibIdPath());
                }
                setParams.put("libPathList", mData);
                reptheLogic.getChinldTopics(setParams, CCPApplication.getInstance().getApplicationContext(), auth);
            }
        }

        @Override
        public void launchData(Object datas, Object action, Object extra) {
            isShowError = true;
            if (action != null && ReptheInfoLogic.REPTHE_MAIN_BAO_ACTION.TOPIC_LIST.equals(action)) {
                mHandle.sendEmptyMessage(TaskHandleType.reload.ordinal());
            }
        }

        @Override
        public void launchDataError(ErrorInfo error) {
            dialogDismiss();
            if (isShowError) {
                isShowError = false;
            }
        }
    }

    /**
     * With the BDZH scope, loads subject tags and saves them to the authority store. An empty or
     * null tag list leaves the stored tags unchanged.
     */
    class TagConsole implements IListLaunch {
        private SubjectPlanLogic subjectPlanLogic = new SubjectPlanLogic();

        void start() {
            if (isAuther("BDZH")) {
                subjectPlanLogic.setDelegate(this);
                load();
            }
        }

        private void load() {
            subjectPlanLogic.getSubjectTags();
        }

        @Override
        public void launchData(Object datas, Object action, Object extra) {
            if (action != null && SubjectPlanLogic.SUBJECTPLAN_TAGS.LOADDATA.equals(action)) {
                ArrayList tags = (ArrayList) datas;
                if (tags != null && tags.size() > 0) {
                    CCPApplication.getInstance().getAuthorityDao().saveTags(tags);
                }
            }
        }

        @Override
        public void launchDataError(ErrorInfo error) {
            dialogDismiss();
        }
    }
}
