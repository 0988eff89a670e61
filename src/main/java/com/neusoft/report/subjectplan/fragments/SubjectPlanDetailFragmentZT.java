/*
 * Shows the detail page of one subject plan, fetched either by its theme id or by its group id,
 * and hands a summary of it to the host activity. initWidget reads the arguments and creates the
 * logic object with this fragment as its delegate, and initData builds the adapters and starts the
 * first load. startLoad shows a blocking progress dialog and sends the request. The results come
 * back through launchData or launchDataError, where intShowControl fills the text views and the
 * two attachment grids and then posts a message to the handler given to setmHandlerD. Tapping an
 * attachment opens a viewer chosen by the attachment's item type.
 */
package com.neusoft.report.subjectplan.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.adapter.CircleListItemGridImageAdapter;
import com.neusoft.common.adapter.CircleListItemGridVideoAdapter;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.entity.ImageEntity;
import com.neusoft.common.entity.VideoEntity;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.library.imagepicker.ImagePicker;
import com.neusoft.library.imagepicker.data.MediaFile;
import com.neusoft.library.imagepicker.utils.DataUtil;
import com.neusoft.report.subjectplan.activity.SubjectPlanDetailActivity;
import com.neusoft.report.subjectplan.adapter.SubjectEnclosureAdapter;
import com.neusoft.report.subjectplan.dao.MaterialInfoDao;
import com.neusoft.report.subjectplan.dao.ThemeZLDao;
import com.neusoft.report.subjectplan.dto.ThemeUpdateInfoDto;
import com.neusoft.report.subjectplan.entity.BackgroundFileEntity;
import com.neusoft.report.subjectplan.entity.MaterialInfoListItemEntity;
import com.neusoft.report.subjectplan.entity.MaterialInfoListItemEntityDB;
import com.neusoft.report.subjectplan.entity.SubjectEnclosureEntity;
import com.neusoft.report.subjectplan.entity.ThemeMainInfoEntity;
import com.neusoft.report.subjectplan.entity.ThemeZLEntityDB;
import com.neusoft.report.subjectplan.logic.SubjectPlanLogic;
import com.neusoft.report.subjectplan.utils.ComUtil;
import com.neusoft.report.subjectplan.utils.IntentDocumentView;
import com.neusoft.sxzm.upload.utils.GlideLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.library.utils.ToastUtils;

/**
 * Delegate of SubjectPlanLogic through IListLaunch, so one request is answered by exactly one of
 * launchData or launchDataError, and both of them close the progress dialog.
 */
public class SubjectPlanDetailFragmentZT extends BaseFragment implements IListLaunch {
    private String TAG = SubjectPlanDetailFragmentZT.class.getName();
    private TextView fail_textView;
    private RelativeLayout loadFail;
    private SweetAlertDialog pDialog;
    private SubjectPlanDetailActivity aty;
    private TextView txt_theme_name;//主题名称
    private TextView txt_theme_name_hint;//主题名称
    private TextView txt_theme_status;//主题状态
    private TextView txt_theme_status_hint;//主题状态
    private TextView txt_theme_type;//主题类型
    private TextView txt_theme_type_hint;//主题类型
    private TextView txt_theme_tag;//主题标签
    private TextView txt_theme_tag_hint;//主题标签
    private TextView txt_theme_date;//主题日期
    private TextView txt_theme_date_hint;//主题日期
    private TextView txt_theme_end_date;//主题日期
    private TextView txt_theme_end_date_hint;//主题日期
    private TextView txt_theme_address;//主题地址
    private TextView txt_theme_address_hint;//主题地址
    private TextView txt_theme_plan;//选题说明
    private TextView txt_theme_plan_hint;//选题说明
    private LinearLayout linearLayout_grid;//GRID
    private TextView txt_theme_desc;//主题简介
    private TextView txt_theme_desc_hint;//主题简介
    private TextView linearLayout_grid_hint;
    private TextView linearLayout_info_hint;
    private SubjectPlanLogic subjectPlanLogic = null;
    private CircleListItemGridVideoAdapter mVideoAdapter;
    private CircleListItemGridImageAdapter mImageAdapter;
    private GridView mImageGirdView;
    private GridView mVideoGridView;
    /**
     * Holds a theme id when flag is "1" and a group id when flag is "2"; intShowControl also
     * passes it on as imGroupId in the group case.
     */
    private String themeId = "";
    /**
     * Chooses the request in startLoad: "1" loads by theme id and "2" loads by group id.
     */
    private String flag = "";
    /**
     * Working lists for the image and video grid; intShowControl clears all three before each
     * render, so they never grow across reloads.
     */
    private List<MaterialInfoListItemEntity> dataList_all = new ArrayList<>();
    private List<MaterialInfoListItemEntity> dataList_image = new ArrayList<>();
    private List<MaterialInfoListItemEntity> dataList_video = new ArrayList<>();
    private List<ImageEntity> mImgs = new LinkedList<>();
    private List<VideoEntity> mVids = new LinkedList<>();
    /**
     * Last loaded detail; launchData replaces it and changeDaoToDataList writes cached values into
     * its sub-beans before rendering again.
     */
    private ThemeUpdateInfoDto themeUpdateInfoDto = new ThemeUpdateInfoDto();
    private ThemeZLDao themeZLDao;
    /**
     * Cached material rows and the cached theme record read by changeDaoToDataList.
     */
    private List<MaterialInfoListItemEntityDB> dataList_dao = new ArrayList<>();
    private ThemeZLEntityDB themeZLEntityDB = new ThemeZLEntityDB();
    private MaterialInfoDao materialInfoDao;
    private int[] textSizeArr;
    private int sizeIndex;
    private Context mContext;
    /**
     * Receives the summary Bundle from intShowControl; it must be set before a load finishes,
     * because intShowControl calls sendMessage on it with no null check.
     */
    private Handler mHandlerD;
    private RecyclerView recycle_view;
    /**
     * Items shown in the report attachment grid and the background attachment grid; intShowControl
     * refills them in place and then notifies the matching adapter.
     */
    private List<SubjectEnclosureEntity> entities = new ArrayList<>();
    private List<SubjectEnclosureEntity> bgEntities = new ArrayList<>();
    private SubjectEnclosureAdapter subjectEnclosureAdapter;
    private RecyclerView bg_recycle_view;
    private SubjectEnclosureAdapter subjectBgEnclosureAdapter;

    /**
     * 返回当前fragment的视图
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Only looks up the views here; listeners, adapters and data are set up later in
        // initWidget and initData, once the arguments and the host activity are available.
        View view = inflater.inflate(R.layout.subject_plan_detail_fragment_zl, null);
        mImageGirdView = view.findViewById(R.id.imageGridView);
        mVideoGridView = view.findViewById(R.id.videoGridView);

        loadFail = view.findViewById(R.id.load_fail);
        fail_textView = view.findViewById(R.id.fail_textView);
        // A tap on the failure text is routed to widgetClick, which starts a new load.
        fail_textView.setOnClickListener(this);

        txt_theme_name = view.findViewById(R.id.txt_theme_name);//主题名称
        txt_theme_name_hint = view.findViewById(R.id.txt_theme_name_hint);//主题名称
        txt_theme_status = view.findViewById(R.id.txt_theme_status);//主题状态
        txt_theme_status_hint = view.findViewById(R.id.txt_theme_status_hint);//主题状态
        txt_theme_type = view.findViewById(R.id.txt_theme_type);//主题类型
        txt_theme_type_hint = view.findViewById(R.id.txt_theme_type_hint);//主题类型
        txt_theme_tag = view.findViewById(R.id.txt_theme_tag);//主题标签
        txt_theme_tag_hint = view.findViewById(R.id.txt_theme_tag_hint);//主题标签
        txt_theme_date = view.findViewById(R.id.txt_theme_date);//主题日期
        txt_theme_date_hint = view.findViewById(R.id.txt_theme_date_hint);//主题日期
        txt_theme_end_date = view.findViewById(R.id.txt_theme_end_date);//主题日期
        txt_theme_end_date_hint = view.findViewById(R.id.txt_theme_end_date_hint);//主题日期
        txt_theme_address = view.findViewById(R.id.txt_theme_address);//主题地址
        txt_theme_address_hint = view.findViewById(R.id.txt_theme_address_hint);//主题地址
        txt_theme_plan = view.findViewById(R.id.txt_theme_plan);//选题说明
        txt_theme_plan_hint = view.findViewById(R.id.txt_theme_plan_hint);//选题说明
        linearLayout_grid = view.findViewById(R.id.linearLayout_grid);//GRID
        txt_theme_desc = view.findViewById(R.id.txt_theme_desc);//主题简介
        txt_theme_desc_hint = view.findViewById(R.id.txt_theme_desc_hint);//主题简介
        linearLayout_grid_hint = view.findViewById(R.id.linearLayout_grid_hint);
        linearLayout_info_hint = view.findViewById(R.id.linearLayout_info_hint);

        recycle_view = view.findViewById(R.id.recycle_view);
        bg_recycle_view = view.findViewById(R.id.bg_recycle_view);

        // Kept as the context for the attachment grids, the image loader and openFile, and cast to
        // Activity in toEditImage when the picker is opened.
        mContext = getActivity();
        return view;
    }

    /**
     * The host must be a SubjectPlanDetailActivity, or the cast below throws, and the arguments
     * must come from newInstance, since getArguments is dereferenced with no check.
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        aty = (SubjectPlanDetailActivity) getActivity();
        themeId = getArguments().getString("themeId");
        flag = getArguments().getString("flag");
        themeZLDao = new ThemeZLDao(aty);
        materialInfoDao = new MaterialInfoDao(aty);
        subjectPlanLogic = new SubjectPlanLogic();
        // Registers this fragment to receive the results of getSubjectInfoById and
        // getSubjectInfoByGroupId.
        subjectPlanLogic.setDelegate(this);

        // The failure panel starts hidden and is shown only by launchDataError.
        loadFail.setVisibility(View.GONE);
    }

    /**
     * 创建fragment实例
     */
    public static SubjectPlanDetailFragmentZT newInstance(String themeId, String flag) {
        // Both values are stored as Strings, so initWidget can read them back with getString under
        // the same keys.
        SubjectPlanDetailFragmentZT fragment = new SubjectPlanDetailFragmentZT();
        Bundle bundle = new Bundle();
        bundle.putSerializable("themeId", themeId);
        bundle.putSerializable("flag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Call this before a load can finish; intShowControl posts what=1 with the summary Bundle to
     * this handler.
     */
    public void setmHandlerD(Handler mHandlerD) {
        this.mHandlerD = mHandlerD;
    }

    /**
     * 初始化数据，该方法可选
     */
    @Override
    protected void initData() {
        // Reads the saved "wordSize" index with a default of 1 together with the size table;
        // setTextSize has no body, so these values do not change any view.
        super.initData();

        textSizeArr = getResources().getIntArray(R.array.text_size_listview_title);
        sizeIndex = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
        setTextSize();

        // 设置图片适配器
        mImgs = new ArrayList<>();
        // The adapters are given the new ArrayLists created just above, and launchData clears
        // these same lists before each render.
        mImageAdapter = new CircleListItemGridImageAdapter(aty, mImgs, R.layout.circle_list_item_grid_item);
        mImageGirdView.setAdapter(mImageAdapter);
        // 设置视频适配器
        mVids = new ArrayList<>();
        mVideoAdapter = new CircleListItemGridVideoAdapter(aty, mVids, R.layout.circle_list_item_grid_video_item);
        mVideoGridView.setAdapter(mVideoAdapter);

        // The load is started before the attachment adapters exist; intShowControl calls
        // notifyDataSetChanged on both of them, so they must be ready before the result is
        // delivered.
        startLoad();

        //附件
        initEnclosure();
        initBackgroundEnclosure();
    }

    /**
     * 组件点击事件回调
     */
    @Override
    public void widgetClick(View view) {
        // Only the failure text has a case here; taps on any other view are passed to the base
        // class and nothing more.
        super.widgetClick(view);
        switch (view.getId()) {
            case R.id.fail_textView:
                startLoad();
                break;
        }
    }

    /**
     * Creates a new non-cancelable dialog for each load, so the user cannot interact until
     * launchData or launchDataError cancels it. For any flag other than "1" or "2" no request is
     * sent, and no callback arrives to close the dialog.
     */
    private void startLoad() {
        // 5: 加载中样式
        pDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(getResources().getString(R.string.dialog_report_loading_data_message));
        pDialog.setCancelable(false);
        pDialog.show();
        HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
        // The device id goes with every request, whichever id type is used.
        paramHashMap.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
        if ("1".equals(flag)) {
            paramHashMap.put("themeId", themeId);
            subjectPlanLogic.getSubjectInfoById(paramHashMap, themeId);
        } else if ("2".equals(flag)) {
            paramHashMap.put("groupId", themeId);
            subjectPlanLogic.getSubjectInfoByGroupId(paramHashMap, themeId);
        }
    }

    /**
     * The dialog is cancelled and the failure panel hidden for every action, but only LOADDATA
     * with a non-null result is rendered; a null result is logged and the fields already on screen
     * stay as they are.
     */
    @Override
    public void launchData(Object transObject, Object actionObject, Object userObject) {
        pDialog.cancel();
        loadFail.setVisibility(View.GONE);

        if (actionObject == SubjectPlanLogic.SUBJECTPLAN_EDIT_ACTION.LOADDATA) {//读取明细
            if (transObject == null) {
                Log.w(TAG, "result is empty.");
            } else {
                // The grids are emptied and redrawn before the new detail is rendered, so no media
                // from an earlier load stays visible.
                mImgs.clear();
                mVids.clear();
                mImageAdapter.notifyDataSetChanged();
                mVideoAdapter.notifyDataSetChanged();

                themeUpdateInfoDto = new ThemeUpdateInfoDto();
                // The result object must be a ThemeUpdateInfoDto for the LOADDATA action, or this
                // cast throws.
                themeUpdateInfoDto = (ThemeUpdateInfoDto) transObject;
                intShowControl();
            }
        }
    }

    /**
     * The code is parsed back to an int and compared with -1. For example, an error code of -1
     * shows the network failure text, and any other code shows the error message from the server.
     * The failure panel then offers a retry.
     */
    @Override
    public void launchDataError(ErrorInfo error) {
        String errorMsg = Integer.parseInt(String.valueOf(error.getErrorCode())) == -1 ? aty.getResources().getString(R.string.common_msg_network_fail) : String.valueOf(error.getErrorMsg());
        CommonUtil.showAppMsg(aty, errorMsg, AppMsg.STYLE_ALERT);
        pDialog.cancel();
        loadFail.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the loaded DTO into the views, rebuilds both attachment lists and posts a summary to
     * the handler. Name, status, type, tag and address are only written when the value is
     * non-empty, so an earlier text stays in place if a later load returns nothing for it. Plan
     * and description fall back to fixed resource strings instead.
     */
    private void intShowControl() {
        if (themeUpdateInfoDto != null) {
            String isThemeConductor = themeUpdateInfoDto.getIsThemeConductor();//是否为组织者
            String isThemeCreator = themeUpdateInfoDto.getIsThemeCreator();//是否为创建人

            // These locals shadow the themeId field and start as empty strings, so the Bundle at
            // the end carries "" for any part that is missing from the DTO.
            ThemeMainInfoEntity themeMainInfoBean = themeUpdateInfoDto.getThemeMainInfoBean();
            String themeId = "";//主题ID
            String themeStatus = "";//主题状态代码
            String themeName = "";//主题名称
            String latitude = "";//纬度
            String longitude = "";//经度
            String txt = "";
            String themeNames = "";
            if (themeMainInfoBean != null) {
                themeId = themeUpdateInfoDto.getThemeMainInfoBean().getThemeId();
                themeStatus = themeUpdateInfoDto.getThemeMainInfoBean().getThemeStatus();
                themeName = themeUpdateInfoDto.getThemeMainInfoBean().getThemeName();

                themeNames = themeUpdateInfoDto.getThemeMainInfoBean().getThemeName();//主题名称
                if (themeNames != null && !themeNames.equals("")) {
                    txt_theme_name.setText(themeNames);
                }
                themeNames = themeUpdateInfoDto.getThemeMainInfoBean().getThemeStatusName();//主题状态
                if (themeNames != null && !themeNames.equals("")) {
                    txt_theme_status.setText(themeNames);
                }
                themeNames = themeUpdateInfoDto.getThemeMainInfoBean().getThemeTypeName();//主题类型
                if (themeNames != null && !themeNames.equals("")) {
                    txt_theme_type.setText(themeNames);
                }

                themeNames = themeUpdateInfoDto.getThemeMainInfoBean().getThemePlan();//取材选题说明
                if (themeNames != null && !themeNames.equals("")) {
                    txt_theme_plan.setText(themeNames);
                } else {
                    txt_theme_plan.setText(aty.getResources().getString(R.string.report_intent_label_theme_plan_report_plan_message));
                }
                themeNames = themeUpdateInfoDto.getThemeMainInfoBean().getThemeDesc();//取材选题介绍
                if (themeNames != null && !themeNames.equals("")) {
                    txt_theme_desc.setText(themeNames);
                } else {
                    txt_theme_desc.setText(aty.getResources().getString(R.string.report_intent_label_theme_plan_report_plan_desc_message));
                }
                // A start date of 0 or less gives an empty label, and a positive value is
                // formatted as yyyy-MM-dd.
                if (themeUpdateInfoDto.getThemeMainInfoBean().getStartDate() > 0) {
                    themeNames = ComUtil.getDateTime("yyyy-MM-dd", themeUpdateInfoDto.getThemeMainInfoBean().getStartDate());
                } else {
                    themeNames = "";
                }
                txt_theme_date.setText(themeNames);
                // 无结束日期时沿用开始日期
                if (themeUpdateInfoDto.getThemeMainInfoBean().getEndDate() > 0) {
                    themeNames = ComUtil.getDateTime("yyyy-MM-dd", themeUpdateInfoDto.getThemeMainInfoBean().getEndDate());
                }
                // If both dates are 0, both labels are empty. If only the end date is 0, the end
                // label repeats the start date text computed above.
                txt_theme_end_date.setText(themeNames);
            }
            if (themeUpdateInfoDto.getThemeTagInfoBean() != null) {//标签
                List<String> Tags = themeUpdateInfoDto.getThemeTagInfoBean().getThemeTagNames();
                if (Tags != null && Tags.size() > 0) {
                    for (String value : Tags) {
                        // Each tag is followed by two spaces, so ["a","b"] becomes "a  b  ", and
                        // an empty or null tag list leaves the earlier text in place.
                        txt = txt + value + "  ";
                    }
                    txt_theme_tag.setText(txt);
                }
            }
            if (themeUpdateInfoDto.getThemeLocationInfoBean() != null) {//地址
                // The coordinates are only read into locals for the Bundle; only the location name
                // is shown on screen.
                latitude = themeUpdateInfoDto.getThemeLocationInfoBean().getLatitude();//纬度
                longitude = themeUpdateInfoDto.getThemeLocationInfoBean().getLongitude();//经度
                themeNames = themeUpdateInfoDto.getThemeLocationInfoBean().getLocationName();
                if (themeNames != null && !themeNames.equals("")) {
                    txt_theme_address.setText(themeNames);
                }
            }

            // The three grid working lists are cleared before the block below reads them.
            dataList_all.clear();
            dataList_image.clear();
            dataList_video.clear();
            if (themeUpdateInfoDto.getBackGroundFileList() != null) {
                if (themeUpdateInfoDto.getBackGroundFileList() != null) {
                    if (dataList_all != null) {
                        if (dataList_all.size() > 0) {
                            linearLayout_grid.setVisibility(View.VISIBLE);
                            for (MaterialInfoListItemEntity item : dataList_all) {
                                String ext = ComUtil.getFileExtension(item.getFileNameOrg());
                                // Extensions are compared in lower case exactly, so an upper-case
                                // "JPG" would be sorted into neither list.
                                if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("bmp")) {
                                    dataList_image.add(item);
                                }
                                if (ext.equals("mp4") || ext.equals("3gp") || ext.equals("mov")) {
                                    dataList_video.add(item);
                                }
                            }
                            for (MaterialInfoListItemEntity item : dataList_image) {
                                ImageEntity imd = new ImageEntity();
                                imd.setFileThumbnailUrlPath(item.getFileThumbnail());
                                imd.setFileUrlPath(item.getFileUrl());
                                mImgs.add(imd);
                            }
                            for (MaterialInfoListItemEntity item : dataList_video) {
                                VideoEntity vid = new VideoEntity();
                                vid.setFileThumbnailUrlPath(item.getFileThumbnail());
                                vid.setFileUrlPath(item.getFileUrl());
                                mVids.add(vid);
                            }
                            mImageAdapter.notifyDataSetChanged();
                            mVideoAdapter.notifyDataSetChanged();
                        } else {
                            linearLayout_grid.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Report attachments are fed to the first grid and background files to the second. A
            // null list leaves that grid unchanged, while an empty list clears it.
            List<BackgroundFileEntity> folderFileList = themeUpdateInfoDto.getBaoDaoFileList();
            if (folderFileList != null) {
                entities.clear();
                for (BackgroundFileEntity folderFile : folderFileList) {
                    // The numeric file type becomes the item type that itemChildContentClick
                    // switches on; a type string that is not an integer throws
                    // NumberFormatException here.
                    SubjectEnclosureEntity item = new SubjectEnclosureEntity(Integer.valueOf(folderFile.getFileType()));
                    item.setBackgroundFileEntity(folderFile);
                    entities.add(item);
                }
                subjectEnclosureAdapter.notifyDataSetChanged();
            }

            List<BackgroundFileEntity> backgroundFileEntityList = themeUpdateInfoDto.getBackGroundFileList();
            if (backgroundFileEntityList != null) {
                bgEntities.clear();
                for (BackgroundFileEntity folderFile : backgroundFileEntityList) {
                    SubjectEnclosureEntity item = new SubjectEnclosureEntity(Integer.valueOf(folderFile.getFileType()));
                    item.setBackgroundFileEntity(folderFile);
                    bgEntities.add(item);
                }
                subjectBgEnclosureAdapter.notifyDataSetChanged();
            }
            //将主题ID传至主页面
            Bundle bd = new Bundle();
            bd.putString("themeId", themeId);
            if ("2".equals(flag)) {
                bd.putString("imGroupId", this.themeId);
            }
            bd.putString("themeTitle", themeName);
            bd.putString("latitude", latitude);
            bd.putString("longitude", longitude);
            bd.putString("themeStatus", themeStatus);
            bd.putString("isThemeConductor", isThemeConductor);
            bd.putString("isThemeCreator", isThemeCreator);
            Message msg = new Message();
            // The host handler tells this summary apart by what == 1.
            msg.what = 1;
            msg.obj = bd;
            mHandlerD.sendMessage(msg);
        }
    }

    //初始化附件
    private void initEnclosure() {
        // Nested scrolling is turned off so the grid scrolls with the page around it; five
        // attachments fit in each row.
        recycle_view.setNestedScrollingEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(mContext, 5);
        recycle_view.setLayoutManager(manager);
        // The list is emptied before it is handed to the adapter, and intShowControl later refills
        // it and calls notifyDataSetChanged.
        entities.clear();
        subjectEnclosureAdapter = new SubjectEnclosureAdapter(entities, mContext);
        subjectEnclosureAdapter.setType(1);
        recycle_view.setAdapter(subjectEnclosureAdapter);

        subjectEnclosureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.content) {
                    // Only a tap on the child view with id content opens the attachment; it passes
                    // the list behind this grid so that image browsing stays within it.
                    itemChildContentClick(entities, adapter, view, position);
                }
            }
        });
    }

    /**
     * Same setup as initEnclosure, but for the background file grid and its own list.
     */
    private void initBackgroundEnclosure() {
        bg_recycle_view.setNestedScrollingEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(mContext, 5);
        bg_recycle_view.setLayoutManager(manager);
        bgEntities.clear();
        subjectBgEnclosureAdapter = new SubjectEnclosureAdapter(bgEntities, mContext);
        subjectBgEnclosureAdapter.setType(1);
        bg_recycle_view.setAdapter(subjectBgEnclosureAdapter);
        subjectBgEnclosureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.content) {
                    // Passes bgEntities, so opening an image from this grid pages only through the
                    // background images.
                    itemChildContentClick(bgEntities, adapter, view, position);
                }
            }
        });
    }

    private void itemChildContentClick(List<SubjectEnclosureEntity> list, BaseQuickAdapter adapter, View view, int position) {
        SubjectEnclosureEntity entity = (SubjectEnclosureEntity) adapter.getItem(position);
        switch (entity.getItemType()) {
            case 1:
            case 9:
                Uri fileUri = Uri.parse(entity.getBackgroundFileEntity().getFileUrl());
                Intent fileIntent = new Intent(android.content.Intent.ACTION_VIEW, fileUri);
                startActivity(fileIntent);
                break;
            case 2://图片
                toEditImage(list, entity);
                break;
            case 3://录音
                Intent intentR = new Intent(Intent.ACTION_VIEW);
                intentR.setDataAndType(Uri.parse(entity.getBackgroundFileEntity().getFileUrl()), "audio/*");
                startActivity(intentR);
                break;
            case 4://视频
                Intent videoI = new Intent(Intent.ACTION_VIEW);
                videoI.setDataAndType(Uri.parse(entity.getBackgroundFileEntity().getFileUrl()), "video/mp4");
                startActivity(videoI);
                break;
        }
    }

    /**
     * Gathers every entry whose file type is "2" into picker items by URL. The start position is
     * the index of the last image whose URL matches the tapped one, so with images [a, b, a] and a
     * tap on a, pos is 2. With no match it stays at 0.
     */
    private void toEditImage(List<SubjectEnclosureEntity> list, SubjectEnclosureEntity entity) {
        List<MediaFile> images = new ArrayList<>();
        int pos = 0;
        for (int i = 0; i < list.size(); i++) {
            if ("2".equals(list.get(i).getBackgroundFileEntity().getFileType())) {
                MediaFile image = new MediaFile();
                image.setPath(list.get(i).getBackgroundFileEntity().getFileUrl());
                images.add(image);
            }
        }
        for (int i = 0; i < images.size(); i++) {
            if (entity.getBackgroundFileEntity().getFileUrl().equals(images.get(i).getPath())) {
                pos = i;
            }
        }
        // The image list is set on the shared DataUtil instance before the picker opens. The max
        // count equals the number of images, and the picker is opened with request code 223.
        DataUtil.getInstance().setSelectedImg(images);
        ImagePicker.getInstance().setImageLoader(new GlideLoader(mContext)).setMaxCount(images.size())
                .open((Activity) mContext, pos, 223, true);
    }

    /**
     * Takes the text after the last dot as the extension, so "/x/report.docx" gives "docx". A path
     * with no dot gives the whole path, because lastIndexOf returns -1. Nothing happens if the
     * file does not exist. Matching is case sensitive except that "PDF" is also accepted, so
     * "DOCX" gets the unsupported-format toast. Any exception thrown while building or starting
     * the intent shows the install-an-app toast.
     */
    protected void openFile(String path) {
        String ext = path.substring(path.lastIndexOf(".") + 1);
        File file = new File(path);
        try {
            if (file.exists()) {
                if (TextUtils.equals("doc", ext) || TextUtils.equals("docx", ext)) {
                    mContext.startActivity(IntentDocumentView.getWordFileIntent(path));
                } else if (TextUtils.equals("xls", ext) || TextUtils.equals("xlsx", ext)) {
                    mContext.startActivity(IntentDocumentView.getExcelFileIntent(path));
                } else if (TextUtils.equals("zip", ext) || TextUtils.equals("rar", ext)) {
                    mContext.startActivity(IntentDocumentView.getZipRarFileIntent(path));
                } else if (TextUtils.equals("pdf", ext) || TextUtils.equals("PDF", ext)) {
                    mContext.startActivity(IntentDocumentView.getPdfFileIntent(path));
                } else if (TextUtils.equals("txt", ext) || TextUtils.equals("txt", ext)) {
                    mContext.startActivity(IntentDocumentView.getTextFileIntent(path, false));
                } else {
                    ToastUtils.getInstance().showToast("不支持查看" + ext + "格式的文件");
                }
            }
        } catch (Exception e) {
            ToastUtils.getInstance().showToast("请先安装可以查看" + ext + "格式的软件");
        }
    }

    /**
     * Fills the current DTO from the cached theme record and renders it again. Nothing happens
     * unless the cached theme id is non-empty, and the main, tag and location sub-beans must
     * already exist on the DTO, because their setters are called directly.
     */
    private void changeDaoToDataList() {
        if (themeZLEntityDB != null) {
            if (!themeZLEntityDB.getThemeId().equals("")) {
                themeUpdateInfoDto.setIsThemeConductor(themeZLEntityDB.getIsThemeConductor());
                themeUpdateInfoDto.setIsThemeCreator(themeZLEntityDB.getIsThemeCreator());

                themeUpdateInfoDto.getThemeMainInfoBean().setThemeId(themeZLEntityDB.getThemeId());
                themeUpdateInfoDto.getThemeMainInfoBean().setThemeStatus(themeZLEntityDB.getThemeStatus());
                themeUpdateInfoDto.getThemeMainInfoBean().setThemeName(themeZLEntityDB.getThemeName());
                themeUpdateInfoDto.getThemeMainInfoBean().setThemeStatusName(themeZLEntityDB.getThemeStatusName());
                themeUpdateInfoDto.getThemeMainInfoBean().setThemeTypeName(themeZLEntityDB.getThemeTypeName());
                themeUpdateInfoDto.getThemeMainInfoBean().setThemePlan(themeZLEntityDB.getReportPlan());
                themeUpdateInfoDto.getThemeMainInfoBean().setThemeDesc(themeZLEntityDB.getThemeDesc());

                // Tags are cached as one comma-separated string, so "a,b" becomes ["a","b"], and
                // an empty string becomes a single empty tag.
                List<String> Tags = Arrays.asList(themeZLEntityDB.getTags().split(","));
                themeUpdateInfoDto.getThemeTagInfoBean().setThemeTagNames(Tags);

                themeUpdateInfoDto.getThemeLocationInfoBean().setLatitude(themeZLEntityDB.getLatitude());
                themeUpdateInfoDto.getThemeLocationInfoBean().setLongitude(themeZLEntityDB.getLongitude());
                themeUpdateInfoDto.getThemeLocationInfoBean().setLocationName(themeZLEntityDB.getLocationName());

                if (dataList_dao != null) {
                    if (dataList_dao.size() > 0) {
                        for (MaterialInfoListItemEntityDB item : dataList_dao) {
                            MaterialInfoListItemEntity infoListItemEntity = new MaterialInfoListItemEntity();

                            infoListItemEntity.setFileId(item.getFileId());
                            infoListItemEntity.setFileName(item.getFileName());
                            infoListItemEntity.setFileNameOrg(item.getFileNameOrg());
                            infoListItemEntity.setFileUrl(item.getFileUrl());
                            infoListItemEntity.setFileThumbnail(item.getFileThumbnail());
                        }
                    }
                }
                // Renders through the same path as a network load, which also posts the summary to
                // the handler again.
                intShowControl();
            }
        }
    }

    private void setTextSize() {
    }

    /**
     * Reloads on each resume unless the progress dialog is still showing, which keeps a second
     * request from starting while one is in progress. pDialog must already have been created by
     * startLoad, since it is dereferenced here with no check.
     */
    @Override
    public void onResume() {
        if (!pDialog.isShowing()) {
            startLoad();
        }
        super.onResume();
    }
}
