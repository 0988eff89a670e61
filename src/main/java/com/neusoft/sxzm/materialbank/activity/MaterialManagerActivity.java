/*
 * Hosts a tabbed material library screen that either picks photo, video and audio stories for the
 * caller or, in upload mode, manages them in place. initView reads the launch extras, builds the
 * pager and keeps direct references to the photo, video and audio fragments. Clicks and returning
 * activities then update the shared filter fields (search terms, dates, library, folder,
 * organization, quick filter, sort) and push them into each existing fragment with setChoiceFilter
 * before refreshData. Server work goes through mLogic, whose answers return to launchData or
 * launchDataError tagged by flag. The permission tree picks the default library and folder, batch
 * copies are counted until every requested type answers and then become the activity result, and
 * deletes are counted until all finish. refreshMenu turns the permission entry of the chosen
 * library and folder into button visibility and sort order.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.sxzm.draft.activity.BaseFragmentActivity;
import com.neusoft.sxzm.draft.activity.BusinessTreeActivity;
import com.neusoft.sxzm.materialbank.adapter.MaterialPagerAdapter;
import com.neusoft.sxzm.materialbank.dto.AudioBeanDto2;
import com.neusoft.sxzm.materialbank.dto.PhotoBeanDto2;
import com.neusoft.sxzm.materialbank.dto.VideoBeanDto2;
import com.neusoft.sxzm.materialbank.fragment.AudioSelectFragment;
import com.neusoft.sxzm.materialbank.fragment.PhotoSelectFragment;
import com.neusoft.sxzm.materialbank.fragment.UploadFragment;
import com.neusoft.sxzm.materialbank.fragment.VideoSelectFragment;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.materialbank.obj.ImageEntitiy;
import com.neusoft.sxzm.materialbank.obj.LibraryEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialBankAudioEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialBankVideoEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialPermissionEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialPermissionItemEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;
import com.neusoft.sxzm.materialbank.obj.SrcEntity;
import com.neusoft.sxzm.upload.activity.BusinessPhotoUploadChipActivity;
import com.neusoft.sxzm.upload.activity.BusinessVideoUploadChipActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the single onClick below serves every view registered in initView,
 * and IListLaunch so mLogic, whose delegate is set in initView, reports its successes to
 * launchData and its failures to launchDataError.
 */
public class MaterialManagerActivity extends BaseFragmentActivity implements OnClickListener, IListLaunch {
    private static final String TAG = MaterialManagerActivity.class.getSimpleName();

    /**
     * Request code for the three batch edit screens; any return under it reloads the lists through
     * refresWindow, whatever the result code.
     */
    private static final int STORY_DETAIL = 110;

    /**
     * storyType value that switches on upload mode: four tabs with the upload page at index 3, and
     * upload and select buttons in place of the confirm and filter buttons.
     */
    public static final String STORY_TYPE_PHOTO_VIDEO_AUDIO_UPFILE = "photo_video_audio_upfile";
    /**
     * Passed to the upload screens as the requestCode extra when the user picks existing files; it
     * is not used with startActivityForResult in this class.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 0x01;
    /**
     * Passed to the upload screens as the requestCode extra when the user captures with the
     * camera.
     */
    private static final int CAMERA_REQUEST_CODE = 100;
    /**
     * Request codes matched in onActivityResult for the search screen and the filter screen.
     */
    private static final int MATERIAL_SEARCH = 1111;
    private static final int CHOICE_MATERIAL_FILTER = 1000;

    private ViewPager mViewPager;
    private PhotoSelectFragment photoSelectFragment;
    private VideoSelectFragment videoSelectFragment;
    private AudioSelectFragment audioSelectFragment;

    private RelativeLayout titleLy;
    private TextView topbar_title;
    private TextView ok_btn;
    private LinearLayout ly_filter;
    private ImageView upload_btn;
    private TextView select_btn;
    private TextView edit_btn;
    private TextView delete_btn;
    private RelativeLayout delete_layout;
    private TextView editQuery;
    private ImageButton searchClear;
    private MaterialPagerAdapter sectionsPagerAdapter;
    private String storyType;
    /**
     * 0 opens the personal view, with a fixed title and no library picker; any other value loads
     * the permission tree and enables the picker.
     */
    private int materialScope;

    /**
     * Counts passed in by the caller and handed on unchanged to the pager adapter.
     */
    private int selectedPhotoNum = 0;
    private int selectedVideoNum = 0;
    private int selectedAudioNum = 0;
    /**
     * Library tree for the picker: the built-in personal entry first, then the server's entries.
     * It is rebuilt on each permission answer and searched by refreshMenu.
     */
    private final ArrayList<MaterialPermissionEntity> mPermissionEntities = new ArrayList<>();
    /**
     * Search terms set by the search screen; an empty string means the term is not applied. All
     * four travel with every setChoiceFilter call.
     */
    private String title = "";
    private String tags = "";
    private String keywords = "";
    private String fulltext = "";

    /**
     * Filter fields set by the filter screen and the library picker; library and folderId also
     * pick the upload target and the permission entry that refreshMenu reads.
     */
    private String startDate = "";
    private String endDate = "";
    private String library = "";
    private String folderId = "";
    private String organization = "";

    /**
     * Sort order sent to the photo fragment only; refreshMenu replaces it with the chosen folder's
     * display order plus ",desc".
     */
    private String sort = "updated,desc";
    /**
     * Option lists as returned by the filter screen, check flags included, handed back to it on
     * the next open so earlier choices stay marked.
     */
    private List<SrcEntity> srcOptions = new ArrayList<SrcEntity>();
    private List<LibraryEntity> libraryOptions = new ArrayList<LibraryEntity>();
    private List<LibraryEntity> folderOptions = new ArrayList<LibraryEntity>();

    /**
     * True while multi-select is on in upload mode; it drives the select button label and whether
     * the edit and delete bar is shown.
     */
    private boolean isCanSelect = false;
    /**
     * Delete progress: totalNum is how many delete requests were sent, and currentNum counts
     * answers of either kind until the two match.
     */
    private int totalNum = 0;
    private int currentNum = 0;

    public MaterialStoryLogic mLogic = new MaterialStoryLogic();
    
    /**
     * Collect the copy result lists of each media type until every requested type has answered,
     * then become the activity result.
     */
    private Intent mIntent = new Intent();
    private Bundle mBundle = new Bundle();
    /**
     * selectedTypeNum is the number of batch copy requests sent by one confirm (0 to 3);
     * returnTypeNum counts the successful answers received so far.
     */
    private int selectedTypeNum = 0;
    private int returnTypeNum = 0;
    /**
     * This counts copy answers still due from a confirm that was dropped after a failed copy.
     */
    private int staleTypeNum = 0;
    /**
     * Quick filter options from the filter screen and the chosen value; a null value means no
     * quick filter was checked.
     */
    private ArrayList<LibraryEntity> fastFilterOriginalOptions = new ArrayList<>();
    private String fastFilterOriginal = null;
    
    /**
     * Cleared by refreshMenu when the folder grants neither edit nor delete, so onPageSelected
     * keeps the select button hidden on the list tabs.
     */
    private boolean showSelectBtn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContent must run first, because initView looks up every view in the layout it sets.
        setContent();
        initView();
    }

    protected void setContent() {
        setContentView(R.layout.activity_material_manager_layout);
    }

    public void initView() {
        // The delegate is set before any request, so the permission request started below reports
        // back to this activity.
        mLogic.setDelegate(this);
        storyType = getIntent().getStringExtra("storyType");
        materialScope = getIntent().getIntExtra("materialScope", 0);
        selectedPhotoNum = getIntent().getIntExtra("selectedPhotoNum", 0);
        selectedVideoNum = getIntent().getIntExtra("selectedVideoNum", 0);
        selectedAudioNum = getIntent().getIntExtra("selectedAudioNum", 0);

        topbar_title = (TextView) findViewById(R.id.topbar_title);
        // In personal scope initView requests no permissions, and the picker click is ignored in
        // onClick, so refreshMenu does not run from here and the buttons keep the visibility set
        // below.
        if (materialScope == 0){
            topbar_title.setText(getString(R.string.my_material_title));
            findViewById(R.id.group_more).setVisibility(View.GONE);
        }else{
            // The dialog stays up until the permission answer or error reaches launchData or
            // launchDataError, which dismiss it.
            startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
            topbar_title.setText(getString(R.string.manager_material_title));
            //用右上角的更多按钮代替sublib标题的显示，可以点击进入selection页面进行选择其他素材库的功能
            findViewById(R.id.group_more).setOnClickListener(this);
            topbar_title.setOnClickListener(this);
            mLogic.getMaterialPermission();

        }
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        sectionsPagerAdapter = new MaterialPagerAdapter(this, getSupportFragmentManager(), storyType, materialScope, selectedPhotoNum, selectedVideoNum, selectedAudioNum);
        mViewPager.setAdapter(sectionsPagerAdapter);
        // A page limit equal to the page count keeps every page alive, so the fragment references
        // taken below stay usable while their tab is off screen.
        mViewPager.setOffscreenPageLimit(sectionsPagerAdapter.getCount());
        ok_btn = (TextView) findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        ly_filter = (LinearLayout) findViewById(R.id.ly_filter);
        ly_filter.setOnClickListener(this);
        upload_btn = (ImageView) findViewById(R.id.upload_btn);
        upload_btn.setOnClickListener(this);
        select_btn = (TextView) findViewById(R.id.select_btn);
        select_btn.setOnClickListener(this);
        delete_layout = (RelativeLayout) findViewById(R.id.delete_layout);
        delete_btn = (TextView) findViewById(R.id.delete_btn);
        delete_btn.setOnClickListener(this);
        edit_btn = (TextView) findViewById(R.id.edit_btn);
        edit_btn.setOnClickListener(this);

        titleLy = (RelativeLayout) findViewById(R.id.ly_title);
        // Fragment positions follow storyType. Mixed and upload modes have photo, video and audio
        // at 0, 1 and 2, plus upload at 3 in upload mode. Single-type modes have one fragment at 0
        // and hide the tabs. Fields left unassigned stay null, and an unknown storyType leaves all
        // three null, which is why most later uses check for null.
        if (UrlConstant.ManuscriptType.COMPO.getValue().equals(storyType)) {
            // Set up the ViewPager with the sections adapter.
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
            photoSelectFragment = (PhotoSelectFragment) sectionsPagerAdapter.getAsFragment().get(0);
            videoSelectFragment = (VideoSelectFragment) sectionsPagerAdapter.getAsFragment().get(1);
            audioSelectFragment = (AudioSelectFragment) sectionsPagerAdapter.getAsFragment().get(2);
        } else if (UrlConstant.ManuscriptType.PHOTO.getValue().equals(storyType)) {
            //隐藏tab分页
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setVisibility(View.GONE);
            photoSelectFragment = (PhotoSelectFragment) sectionsPagerAdapter.getAsFragment().get(0);
        } else if (UrlConstant.ManuscriptType.GALLERY.getValue().equals(storyType)) {
            //隐藏tab分页
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setVisibility(View.GONE);
            photoSelectFragment = (PhotoSelectFragment) sectionsPagerAdapter.getAsFragment().get(0);
        } else if (UrlConstant.ManuscriptType.VIDEO.getValue().equals(storyType)) {
            //隐藏tab分页
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setVisibility(View.GONE);
            videoSelectFragment = (VideoSelectFragment) sectionsPagerAdapter.getAsFragment().get(0);
        } else if (UrlConstant.ManuscriptType.AUDIO.getValue().equals(storyType)) {
            //隐藏tab分页
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setVisibility(View.GONE);
            audioSelectFragment = (AudioSelectFragment) sectionsPagerAdapter.getAsFragment().get(0);
        } else if (STORY_TYPE_PHOTO_VIDEO_AUDIO_UPFILE.equals(storyType)) {
            // Set up the ViewPager with the sections adapter.
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
            photoSelectFragment = (PhotoSelectFragment) sectionsPagerAdapter.getAsFragment().get(0);
            videoSelectFragment = (VideoSelectFragment) sectionsPagerAdapter.getAsFragment().get(1);
            audioSelectFragment = (AudioSelectFragment) sectionsPagerAdapter.getAsFragment().get(2);
            UploadFragment uploadFragment = (UploadFragment) sectionsPagerAdapter.getAsFragment().get(3);
        }
        //上传模式不显示确定按钮和素材筛选按钮
        if (STORY_TYPE_PHOTO_VIDEO_AUDIO_UPFILE.equals(storyType)) {
            ok_btn.setVisibility(View.GONE);
            ly_filter.setVisibility(View.GONE);
            upload_btn.setVisibility(View.VISIBLE);
            select_btn.setVisibility(View.VISIBLE);
        } else {
            //选择模式显示确定按钮和素材筛选按钮
            ok_btn.setVisibility(View.VISIBLE);
            ly_filter.setVisibility(View.VISIBLE);
            upload_btn.setVisibility(View.GONE);
            select_btn.setVisibility(View.GONE);
        }

        // 上传模式下切换页面时更新按钮状态并刷新当前列表
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only upload mode reacts to page changes. The upload tab (3) hides select and the
                // action bar. A list tab shows select according to showSelectBtn and the bar
                // according to isCanSelect, then reloads that tab's list so it reflects uploads or
                // edits made elsewhere.
                if (STORY_TYPE_PHOTO_VIDEO_AUDIO_UPFILE.equals(storyType)) {
                    if (position == 3) {
                        select_btn.setVisibility(View.GONE);
                        delete_layout.setVisibility(View.GONE);
                    } else {
                        if (showSelectBtn) {
                            select_btn.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE keeps the button's space in the title bar, unlike GONE.
                            select_btn.setVisibility(View.INVISIBLE);
                        }

                        if (isCanSelect) {
                            delete_layout.setVisibility(View.VISIBLE);
                        } else {
                            delete_layout.setVisibility(View.GONE);
                        }
                        if (position == 0) {
                            if (photoSelectFragment != null) {
                                photoSelectFragment.refreshData();
                            }
                        } else if (position == 1) {
                            if (videoSelectFragment != null) {
                                videoSelectFragment.refreshData();
                            }
                        } else if (position == 2) {
                            if (audioSelectFragment != null) {
                                audioSelectFragment.refreshData();
                            }
                        }
                    }
                }
            }

        });

        //搜索布局
        ((RelativeLayout) findViewById(R.id.ll_search)).setOnClickListener(this);
        editQuery = (TextView) findViewById(R.id.editQuery);
        searchClear = (ImageButton) findViewById(R.id.searchClear);
        searchClear.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.ok_btn) {
            //选择
            boolean isSelect = false;
            if (photoSelectFragment != null) {
                List<MaterialBankPhotoEntity> mlster = new ArrayList<>();
                //组织参数
                JSONArray photoArray = new JSONArray();
                for (MaterialBankPhotoEntity checkEntry:photoSelectFragment.getList()) {
                    if (checkEntry.isCheck()) {
                        mlster.add(checkEntry);
                        JSONObject checkObj = new JSONObject();
                        try {
                            checkObj.put("type", "PHOTO");
                            checkObj.put("storyId", checkEntry.getStoryId());
                            checkObj.put("sourceLib", checkEntry.getLibrary());
                            checkObj.put("targetLib", "editing");
                            checkObj.put("targetFolder", "5f10f8fb230a041d3c4f3af4");
                            // For a multi-image story only the first checked image id is sent as
                            // fileId; a single-image story sends no fileId. A JSONException only
                            // prints the trace, and the partly filled object is still added.
                            if (checkEntry.getImages().size() > 1) {//组图
                                for(ImageEntitiy entitiy : checkEntry.getImages()) {
                                    if (entitiy.isCheck()) {
                                        checkObj.put("fileId", entitiy.getId());
                                        break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        photoArray.put(checkObj);
                    }
                }
                // Example: two photos and one audio checked, no video → two batch requests are
                // sent and selectedTypeNum ends at 2.
                if (mlster.size() > 0){
                    isSelect = true;
                    selectedTypeNum++;
                    // call http request
                    mLogic.postPhotoStoryBatchCopy(photoArray.toString());
                }
            }
            if (videoSelectFragment != null) {
                List<MaterialBankVideoEntity> mlster = new ArrayList<>();
                //组织参数
                JSONArray videoArray = new JSONArray();
                for (MaterialBankVideoEntity checkEntry:videoSelectFragment.getList()) {
                    if (checkEntry.isCheck()) {
                        mlster.add(checkEntry);
                        JSONObject checkObj = new JSONObject();
                        try {
                            checkObj.put("type", "VIDEO");
                            checkObj.put("storyId", checkEntry.getStoryId());
                            checkObj.put("sourceLib", checkEntry.getLibrary());
                            checkObj.put("targetLib", "editing");
                            checkObj.put("targetFolder", "5f10f8fb230a041d3c4f3af4");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        videoArray.put(checkObj);
                    }
                }
                if (mlster.size() > 0){
                    isSelect = true;
                    selectedTypeNum++;
                    // call http request
                    mLogic.postVideoStoryBatchCopy(videoArray.toString());
                }
            }
            if (audioSelectFragment != null) {
                List<MaterialBankAudioEntity> mlster = new ArrayList<>();
                //组织参数
                JSONArray audioArray = new JSONArray();
                for (MaterialBankAudioEntity checkEntry:audioSelectFragment.getList()) {
                    if (checkEntry.isCheck()) {
                        mlster.add(checkEntry);
                        JSONObject checkObj = new JSONObject();
                        try {
                            checkObj.put("type", "AUDIO");
                            checkObj.put("storyId", checkEntry.getStoryId());
                            checkObj.put("sourceLib", checkEntry.getLibrary());
                            checkObj.put("targetLib", "editing");
                            checkObj.put("targetFolder", "5f10f8fb230a041d3c4f3af4");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        audioArray.put(checkObj);
                    }
                }
                if (mlster.size() > 0){
                    isSelect = true;
                    selectedTypeNum++;
                    // call http request
                    mLogic.postAudioStoryBatchCopy(audioArray.toString());
                }
            }
            // Nothing checked in any type: no request is sent, no dialog is shown, and the
            // counters are unchanged.
            if (!isSelect) {
                Toast.makeText(this, R.string.material_none_selected, Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog opens after the requests are issued; launchData or launchDataError
            // dismisses it.
            startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
        } else if (view.getId() == R.id.ly_filter) {
            //视图筛选
            Intent intent = new Intent(this, AllSelectFilterActivity.class);
            Bundle bundle = new Bundle();
            if (materialScope == 0) {
                bundle.putBoolean("selectMine", true);
            } else {
                bundle.putBoolean("selectMine", false);
            }
            bundle.putString("startDate", startDate);
            bundle.putString("endDate", endDate);
            bundle.putSerializable("library", (Serializable) libraryOptions);
            bundle.putSerializable("folderId", (Serializable) folderOptions);
            bundle.putSerializable("organization", (Serializable) srcOptions);
            bundle.putSerializable("fastOriginalOptions", fastFilterOriginalOptions);
            intent.putExtras(bundle);
            startActivityForResult(intent, CHOICE_MATERIAL_FILTER);
        } else if (view.getId() == R.id.upload_btn) {
            // Move to the upload tab first; if the page changes, onPageSelected hides the select
            // button and the action bar before the sheet opens.
            mViewPager.setCurrentItem(3);
            showPhotoSheet();
        } else if (view.getId() == R.id.select_btn) {
            // Toggles multi-select on all three list fragments. Select is shown only in upload
            // mode, where initView assigned all three, so no null checks are made. Turning it off
            // also calls clearList on each fragment before redrawing, and it hides the edit and
            // delete bar.
            if (isCanSelect) {
                isCanSelect = false;
                select_btn.setText("选择");
                photoSelectFragment.getAdapter().setCanSelect(false);
                photoSelectFragment.clearList();
                photoSelectFragment.getAdapter().notifyDataSetChanged();
                videoSelectFragment.getAdapter().setCanSelect(false);
                videoSelectFragment.clearList();
                videoSelectFragment.getAdapter().notifyDataSetChanged();
                audioSelectFragment.getAdapter().setCanSelect(false);
                audioSelectFragment.clearList();
                audioSelectFragment.getAdapter().notifyDataSetChanged();
                delete_layout.setVisibility(View.GONE);
            } else {
                isCanSelect = true;
                select_btn.setText("取消");
                photoSelectFragment.getAdapter().setCanSelect(true);
                photoSelectFragment.getAdapter().notifyDataSetChanged();
                videoSelectFragment.getAdapter().setCanSelect(true);
                videoSelectFragment.getAdapter().notifyDataSetChanged();
                audioSelectFragment.getAdapter().setCanSelect(true);
                audioSelectFragment.getAdapter().notifyDataSetChanged();
                delete_layout.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.edit_btn) {
            // Only one type is edited at a time: checked photos win, then videos, then audios. The
            // first non-empty group opens its batch edit screen and returns, so checked items of
            // later types are ignored. Example: one photo and two videos checked → only the photo
            // editor opens, with one entry. All three fragments are used without null checks.
            ArrayList<MaterialStoryContentEntity> selectList = new ArrayList<>();
            //获取编辑素材数据
            for (MaterialBankPhotoEntity checkEntry:photoSelectFragment.getList()) {
                if (checkEntry.isCheck()) {
                    //组织编辑素材数据
                    MaterialStoryContentEntity storyContentEntity = new MaterialStoryContentEntity();
                    storyContentEntity.setOid(checkEntry.getOid());
                    storyContentEntity.setLibrary(checkEntry.getLibrary());
                    storyContentEntity.setStoryId(checkEntry.getStoryId());
                    storyContentEntity.setImages(checkEntry.getImages());
                    storyContentEntity.setComment(checkEntry.getComment());
                    selectList.add(storyContentEntity);
                }
            }
            if (!selectList.isEmpty()) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(MaterialManagerActivity.this, MaterialPicBatchEditActivity.class);
                bundle.putSerializable("content", selectList);
                bundle.putInt("actionStatus", UrlConstant.ActionStatus.edit.getStatus());
                intent.putExtras(bundle);
                startActivityForResult(intent, STORY_DETAIL);
                return;
            }
            for (MaterialBankVideoEntity checkEntry:videoSelectFragment.getList()) {
                if (checkEntry.isCheck()) {
                    //组织编辑素材数据
                    MaterialStoryContentEntity storyContentEntity = new MaterialStoryContentEntity();
                    storyContentEntity.setOid(checkEntry.getOid());
                    storyContentEntity.setLibrary(checkEntry.getLibrary());
                    storyContentEntity.setStoryId(checkEntry.getStoryId());
                    storyContentEntity.setVideos(checkEntry.getVideos());
                    storyContentEntity.setComment(checkEntry.getComment());
                    selectList.add(storyContentEntity);
                }
            }
            if (!selectList.isEmpty()) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(MaterialManagerActivity.this, MaterialVideoBatchEditActivity.class);
                bundle.putSerializable("content", selectList);
                bundle.putInt("actionStatus", UrlConstant.ActionStatus.edit.getStatus());
                intent.putExtras(bundle);
                startActivityForResult(intent, STORY_DETAIL);
                return;
            }
            for (MaterialBankAudioEntity checkEntry:audioSelectFragment.getList()) {
                if (checkEntry.isCheck()) {
                    //组织编辑素材数据
                    MaterialStoryContentEntity storyContentEntity = new MaterialStoryContentEntity();
                    storyContentEntity.setOid(checkEntry.getOid());
                    storyContentEntity.setLibrary(checkEntry.getLibrary());
                    storyContentEntity.setStoryId(checkEntry.getStoryId());
                    storyContentEntity.setAudios(checkEntry.getAudios());
                    storyContentEntity.setComment(checkEntry.getComment());
                    selectList.add(storyContentEntity);
                }
            }
            if (!selectList.isEmpty()) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(MaterialManagerActivity.this, MaterialAudioBatchEditActivity.class);
                bundle.putSerializable("content", selectList);
                bundle.putInt("actionStatus", UrlConstant.ActionStatus.edit.getStatus());
                intent.putExtras(bundle);
                startActivityForResult(intent, STORY_DETAIL);
                return;
            }
        } else if (view.getId() == R.id.delete_btn) {
            // totalNum must equal the number of checked entries below, since each sends one delete
            // request and launchData and launchDataError compare their answer count with it.
            // Example: two photos and one video checked → totalNum 3, and three requests are sent.
            if (photoSelectFragment.getMySelectNum() + videoSelectFragment.getMySelectNum() + audioSelectFragment.getMySelectNum() > 0) {
                startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
                totalNum = photoSelectFragment.getMySelectNum() + videoSelectFragment.getMySelectNum() + audioSelectFragment.getMySelectNum();
                // call http request
                for (MaterialBankPhotoEntity checkEntry:photoSelectFragment.getList()) {
                    if (checkEntry.isCheck()) {
                        mLogic.postStoryDelete(checkEntry.getLibrary(), checkEntry.getStoryId());
                    }
                }
                for (MaterialBankVideoEntity checkEntry:videoSelectFragment.getList()) {
                    if (checkEntry.isCheck()) {
                        mLogic.postStoryDelete(checkEntry.getLibrary(), checkEntry.getStoryId());
                    }
                }
                for (MaterialBankAudioEntity checkEntry:audioSelectFragment.getList()) {
                    if (checkEntry.isCheck()) {
                        mLogic.postStoryDelete(checkEntry.getLibrary(), checkEntry.getStoryId());
                    }
                }
            }
        } else if (view.getId() == R.id.searchClear){
            // Clearing the search empties only the four search terms; date, library, folder,
            // organization and quick filter stay applied when the lists reload.
            searchClear.setVisibility(View.GONE);
            editQuery.setText("");

            title = "";
            tags = "";
            keywords = "";
            fulltext = "";
            //更新选择列表数据
            if (photoSelectFragment != null){
                photoSelectFragment.setChoiceFilter(title,tags,keywords,fulltext,startDate,endDate,library,folderId,organization,fastFilterOriginal);
                photoSelectFragment.refreshData();
            }
            if (videoSelectFragment != null){
                videoSelectFragment.setChoiceFilter(title,tags,keywords,fulltext,startDate,endDate,library,folderId,organization,fastFilterOriginal);
                videoSelectFragment.refreshData();
            }
            if (audioSelectFragment != null){
                audioSelectFragment.setChoiceFilter(title,tags,keywords,fulltext,startDate,endDate,library,folderId,organization,fastFilterOriginal);
                audioSelectFragment.refreshData();
            }
        } else if (view.getId() == R.id.ll_search){
            //跳转搜索选择
            Intent intent = new Intent(this, MaterialSelectSearchActivity.class);
            startActivityForResult(intent, MATERIAL_SEARCH);
        } else if ((materialScope != 0) && ((view.getId() == R.id.topbar_title) || (view.getId() == R.id.group_more))){//多素材库时，标题和更多按钮点击效果同样
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("titleName","");
            bundle.putSerializable("treeData", mPermissionEntities);
            StringBuffer checkBf = new StringBuffer();
            checkBf.append(library);
            checkBf.append("/");
            checkBf.append(folderId);
            bundle.putSerializable("checkedLeafData", checkBf.toString());
            bundle.putInt("treeType", BusinessTreeActivity.DELIVER_TREE_MATERIAL);
            intent.setClass(this,BusinessTreeActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 21);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOICE_MATERIAL_FILTER) {//视图筛选
            if (resultCode == RESULT_OK) {
                //后退储存数据
                startDate = "";
                endDate = "";
                library = "";
                folderId = "";
                organization = "";
                fastFilterOriginal = null;

                startDate = data.getExtras().getString("startDate");
                endDate = data.getExtras().getString("endDate");
                libraryOptions = (List<LibraryEntity>) data.getExtras().getSerializable("library");
                // Only the first checked option of each list is used; library and folder take the
                // option's value, and organization takes its name.
                for (LibraryEntity item : libraryOptions) {
                    if (item.isCheck()) {
                        library = item.getValue();
                        break;
                    }
                }
                folderOptions = (List<LibraryEntity>) data.getExtras().getSerializable("folderId");
                for (LibraryEntity item : folderOptions) {
                    if (item.isCheck()) {
                        folderId = item.getValue();
                        break;
                    }
                }
                srcOptions = (List<SrcEntity>) data.getExtras().getSerializable("organization");
                for (SrcEntity item : srcOptions) {
                    if (item.isCheck()) {
                        organization = item.getName();
                        break;
                    }
                }
                fastFilterOriginalOptions = (ArrayList<LibraryEntity>) data.getExtras().getSerializable("fastOriginalOptions");
                // The quick filter list may be missing or empty, in which case fastFilterOriginal
                // stays null.
                if (fastFilterOriginalOptions != null && fastFilterOriginalOptions.size() > 0) {
                    for (LibraryEntity item : fastFilterOriginalOptions) {
                        if (item.isCheck()) {
                            fastFilterOriginal = item.getValue();
                            break;
                        }
                    }
                }
                //更新选择列表数据
                if (photoSelectFragment != null) {
                    photoSelectFragment.setChoiceFilter(title, tags, keywords, fulltext, startDate, endDate, library, folderId, organization, fastFilterOriginal);
                    photoSelectFragment.refreshData();
                }
                if (videoSelectFragment != null) {
                    videoSelectFragment.setChoiceFilter(title, tags, keywords, fulltext, startDate, endDate, library, folderId, organization, fastFilterOriginal);
                    videoSelectFragment.refreshData();
                }
                if (audioSelectFragment != null) {
                    audioSelectFragment.setChoiceFilter(title, tags, keywords, fulltext, startDate, endDate, library, folderId, organization, fastFilterOriginal);
                    audioSelectFragment.refreshData();
                }
            }
        } else if (requestCode == MATERIAL_SEARCH) {//搜索
            if (resultCode == RESULT_OK) {
                // The search screen returns a map from term name to text. All four terms are
                // cleared first, and only the keys title, keywords, tags and fulltext set a term.
                // Every key, known or not, writes its text into the query box, so with several
                // keys the box shows whichever one the HashMap iterates last.
                HashMap<String, String> map = (HashMap<String, String>) data.getExtras().getSerializable("map");
                if (map != null) {
                    title = "";
                    tags = "";
                    keywords = "";
                    fulltext = "";
                    for (String key : map.keySet()) {
                        Log.i(TAG, "Key = " + key);
                        Log.i(TAG, "Value = " + map.get(key));
                        if (key.equals("title")) {
                            title = map.get(key);
                        } else if (key.equals("keywords")) {
                            keywords = map.get(key);
                        } else if (key.equals("tags")) {
                            tags = map.get(key);
                        } else if (key.equals("fulltext")) {
                            fulltext = map.get(key);
                        }
                        editQuery.setText(map.get(key));
                        searchClear.setVisibility(View.VISIBLE);
                    }
                    //更新选择列表数据
                    if (photoSelectFragment != null) {
                        photoSelectFragment.setChoiceFilter(title, tags, keywords, fulltext, startDate, endDate, library, folderId, organization, fastFilterOriginal);
                        photoSelectFragment.refreshData();
                    }
                    if (videoSelectFragment != null) {
                        videoSelectFragment.setChoiceFilter(title, tags, keywords, fulltext, startDate, endDate, library, folderId, organization, fastFilterOriginal);
                        videoSelectFragment.refreshData();
                    }
                    if (audioSelectFragment != null) {
                        audioSelectFragment.setChoiceFilter(title, tags, keywords, fulltext, startDate, endDate, library, folderId, organization, fastFilterOriginal);
                        audioSelectFragment.refreshData();
                    }
                }
            }
        } else if (requestCode == 21) {//父布局标题和文件夹
            // The tree answers with a display title and a "library/folder" key. Example: key
            // "lib/f1" → library "lib", folderId "f1", and the menu is rebuilt for that folder. A
            // key without exactly one slash leaves library and folder unchanged, but the title and
            // lists are still refreshed.
            if (data != null && data.hasExtra("selectItmeTitle") && data.hasExtra("selectItmeKey")) {
                String title = data.getExtras().getString("selectItmeTitle");
                String key = data.getExtras().getString("selectItmeKey");
                if (key != null) {
                    String[] resultAry = key.split("/");
                    if (resultAry.length == 2) {
                        library = resultAry[0];
                        folderId = resultAry[1];
                        refreshMenu(library, folderId);
                    }
                    refresWindow(title);
                }
            }
        }else if (requestCode == STORY_DETAIL){
            // Back from a batch edit screen with any result: reload the lists with the current
            // filter and title.
            refresWindow(topbar_title.getText().toString());
        }
    }

    /**
     * Shows the last part of a slash-separated title, for example "Library/Folder" → "Folder",
     * then pushes the current filter into each existing fragment and reloads it. Scope is 0 only
     * for the personal library together with the folder id that launchData gives the personal
     * entry, and 1 otherwise. Only the photo fragment receives sort.
     */
    private void refresWindow(String title){
        if (title.contains("/")) {
            String[] titleItems = title.split("/");
            topbar_title.setText(titleItems[titleItems.length - 1]);
        } else {
            topbar_title.setText(title);
        }
        //更新选择列表数据
        if (photoSelectFragment != null) {
            photoSelectFragment.setChoiceFilter(this.title, this.tags, this.keywords, this.fulltext, this.startDate, this.endDate, this.library, this.folderId, this.organization, this.fastFilterOriginal, this.sort);
            if ("personal".equals(library) && "5faf2472230a0426fbd69ff9".equals(folderId)) {
                photoSelectFragment.setMaterialScope(0);
            } else {
                photoSelectFragment.setMaterialScope(1);
            }
            photoSelectFragment.refreshData();
        }
        if (videoSelectFragment != null) {
            videoSelectFragment.setChoiceFilter(this.title, this.tags, this.keywords, this.fulltext, this.startDate, this.endDate, this.library, this.folderId, this.organization, this.fastFilterOriginal);
            if ("personal".equals(library) && "5faf2472230a0426fbd69ff9".equals(folderId)) {
                videoSelectFragment.setMaterialScope(0);
            } else {
                videoSelectFragment.setMaterialScope(1);
            }
            videoSelectFragment.refreshData();
        }
        if (audioSelectFragment != null) {
            audioSelectFragment.setChoiceFilter(this.title, this.tags, this.keywords, this.fulltext, this.startDate, this.endDate, this.library, this.folderId, this.organization, this.fastFilterOriginal);
            if ("personal".equals(library) && "5faf2472230a0426fbd69ff9".equals(folderId)) {
                audioSelectFragment.setMaterialScope(0);
            } else {
                audioSelectFragment.setMaterialScope(1);
            }
            audioSelectFragment.refreshData();
        }
    }

    /**
     * Rebuilds the action buttons for a library and folder. It hides edit and delete, turns a
     * visible upload or select button INVISIBLE and ends multi-select. It then finds the matching
     * library (ignoring case) and child folder in mPermissionEntities; that folder's display order
     * sets sort and its permissions reveal buttons. A pair with no match leaves edit and delete
     * hidden and sort unchanged.
     */
    private void refreshMenu(String library, String folderId){
        showSelectBtn = true;
        //隐藏功能按钮
        edit_btn.setVisibility(View.GONE);
        delete_btn.setVisibility(View.GONE);
        // Only a button that is currently shown is hidden here, so one that is GONE, as outside
        // upload mode, is not turned INVISIBLE.
        if (upload_btn.getVisibility() == View.VISIBLE) {
            upload_btn.setVisibility(View.INVISIBLE);
        }
        if (select_btn.getVisibility() == View.VISIBLE) {
            select_btn.setVisibility(View.INVISIBLE);
            //先把采集选择模式关闭,选择完条目之后即可变为不选状态
            isCanSelect = false;
            select_btn.setText("选择");
            // Select can be VISIBLE only in upload mode, where all three fragments exist, so these
            // calls need no null checks.
            photoSelectFragment.getAdapter().setCanSelect(false);
            photoSelectFragment.getAdapter().notifyDataSetChanged();
            videoSelectFragment.getAdapter().setCanSelect(false);
            videoSelectFragment.getAdapter().notifyDataSetChanged();
            audioSelectFragment.getAdapter().setCanSelect(false);
            audioSelectFragment.getAdapter().notifyDataSetChanged();
            delete_layout.setVisibility(View.GONE);
        }
        for (MaterialPermissionEntity menuEntity : mPermissionEntities) {
            if (library.equalsIgnoreCase(menuEntity.getValue())) {
                for (MaterialPermissionItemEntity itemEntity : menuEntity.getChildren()) {
                    if (folderId.equalsIgnoreCase(itemEntity.getValue())) {
                        //获取排序方式
                        if (itemEntity.getDisplayOrder() != null) {
                            // Example: display order "created" → sort "created,desc". A null
                            // display order keeps the previous sort.
                            sort = itemEntity.getDisplayOrder().concat(",desc");//目前默认排序方式是 desc
                        }
                        //获取权限，根据权限判断功能按钮是否显示
                        if (itemEntity.getPermissions() != null) {
                            for (String permission : itemEntity.getPermissions()) {
                                //编辑权限
                                if ("story-edit".equalsIgnoreCase(permission)) {
                                    edit_btn.setVisibility(View.VISIBLE);
                                    if (STORY_TYPE_PHOTO_VIDEO_AUDIO_UPFILE.equals(storyType)) {
                                        select_btn.setVisibility(View.VISIBLE);
                                    }
                                } else if ("story-delete".equalsIgnoreCase(permission)) {//删除权限
                                    delete_btn.setVisibility(View.VISIBLE);
                                    if (STORY_TYPE_PHOTO_VIDEO_AUDIO_UPFILE.equals(storyType)) {
                                        select_btn.setVisibility(View.VISIBLE);
                                    }
                                } else if ("story-create".equalsIgnoreCase(permission)) {//上传权限
                                    if (STORY_TYPE_PHOTO_VIDEO_AUDIO_UPFILE.equals(storyType)) {
                                        upload_btn.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        //没有符合权限的不显示选择列表按钮
        if ((edit_btn.getVisibility() == View.GONE) && (delete_btn.getVisibility() == View.GONE)){
            showSelectBtn = false;
            select_btn.setVisibility(View.INVISIBLE);
        }
        //防止上传tab页面显示选择列表按钮
        if (mViewPager.getCurrentItem() == 3){
            select_btn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Bottom action sheet for photo or video capture or picking. Each choice starts the matching
     * upload screen without waiting for a result. It passes the current library and folder as the
     * upload target, plus a requestCode extra that tells camera (CAMERA_REQUEST_CODE) apart from
     * picking (REQUEST_SELECT_IMAGES_CODE). The two material entries are hidden.
     */
    private void showPhotoSheet() {
        final Dialog dlg = new Dialog(MaterialManagerActivity.this, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.material_upload_menu, null);
        // A minimum width far above any screen makes the sheet span the full window width.
        layout.setMinimumWidth(10000);

        TextView takePhoto = (TextView) layout.findViewById(R.id.take_photo);
        TextView selectPhoto = (TextView) layout.findViewById(R.id.select_photo);
        TextView takeVideo = (TextView) layout.findViewById(R.id.take_video);
        TextView selectVideo = (TextView) layout.findViewById(R.id.select_video);
        TextView myMaterial = (TextView) layout.findViewById(R.id.my_material);
        TextView publicMaterial = (TextView) layout.findViewById(R.id.public_material);
        TextView cancel = (TextView) layout.findViewById(R.id.cancel);
        
        takePhoto.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MaterialManagerActivity.this, BusinessPhotoUploadChipActivity.class);
                intent.putExtra(Constant.LIBRARY_ID, library);
                intent.putExtra(Constant.FOLDER_ID, folderId);
                intent.putExtra("requestCode", CAMERA_REQUEST_CODE);
                startActivity(intent);
                dlg.dismiss();
            }
        });

        selectPhoto.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MaterialManagerActivity.this, BusinessPhotoUploadChipActivity.class);
                intent.putExtra(Constant.LIBRARY_ID, library);
                intent.putExtra(Constant.FOLDER_ID, folderId);
                intent.putExtra("requestCode", REQUEST_SELECT_IMAGES_CODE);
                startActivity(intent);
                dlg.dismiss();
            }
        });

        takeVideo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MaterialManagerActivity.this, BusinessVideoUploadChipActivity.class);
                intent.putExtra(Constant.LIBRARY_ID, library);
                intent.putExtra(Constant.FOLDER_ID, folderId);
                intent.putExtra("requestCode", CAMERA_REQUEST_CODE);
                startActivity(intent);
                dlg.dismiss();
            }
        });

        selectVideo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MaterialManagerActivity.this, BusinessVideoUploadChipActivity.class);
                intent.putExtra(Constant.LIBRARY_ID, library);
                intent.putExtra(Constant.FOLDER_ID, folderId);
                intent.putExtra("requestCode", REQUEST_SELECT_IMAGES_CODE);
                startActivity(intent);
                dlg.dismiss();
            }
        });

        myMaterial.setVisibility(View.GONE);
        publicMaterial.setVisibility(View.GONE);

        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        cancel.getPaint().setFakeBoldText(true);

        // 设置Dialog从窗体底部弹出
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        // BOTTOM gravity anchors the sheet to the bottom edge. The attributes are applied before
        // the content is set and the dialog is shown.
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Touches outside do not close the sheet; only one of the choices or cancel dismisses it.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        dlg.show();
    }

    @Override
    public void launchData(Object result, Object flag, Object extra) {
        // Every success dismisses the dialog first. stopProgressDialog then clears sADialog, so
        // the later stop calls in the branches below have no effect once this one has run.
        stopProgressDialog();
        // Each delete answer counts once. When all totalNum have answered, multi-select is
        // switched off and all three lists reload. Example: three deletes sent → the third answer
        // resets both counters to 0 and refreshes.
        if (flag == MaterialStoryLogic.GET_STORY.POST_STORY_DELETE) {
            currentNum++;
            if (currentNum == totalNum) {
                stopProgressDialog();
                currentNum = 0;
                totalNum = 0;
                isCanSelect = false;
                select_btn.setText("选择");
                photoSelectFragment.getAdapter().setCanSelect(false);
                videoSelectFragment.getAdapter().setCanSelect(false);
                audioSelectFragment.getAdapter().setCanSelect(false);
                delete_layout.setVisibility(View.GONE);
                photoSelectFragment.refreshData();
                videoSelectFragment.refreshData();
                audioSelectFragment.refreshData();
            }
        } else if (flag == MaterialStoryLogic.GET_STORY.POST_STORY_BATCH_COPY){//选择
            if (staleTypeNum > 0) {
                staleTypeNum--;
                return;
            }
            // Results are told apart by class, since all three copy types share the
            // POST_STORY_BATCH_COPY flag.
            if ((result != null) && (result instanceof PhotoBeanDto2)) {//获取photo的文件
                PhotoBeanDto2 photoBeanDto2 = (PhotoBeanDto2) result;   //转换类型
                List<MaterialBankPhotoEntity> photoList = photoBeanDto2.getData();  //获取entity集合
                for (MaterialBankPhotoEntity photoItem:photoList){  //处理entity
                    // For a multi-image story the last image is copied over index 0, for example
                    // [a, b, c] becomes [c, b, c]; the list keeps its size.
                    if ((photoItem.getImages() != null) && (photoItem.getImages().size() > 1)){//组图用最后一张图片数据覆盖第一张
                        photoItem.getImages().set(0,photoItem.getImages().get(photoItem.getImages().size() - 1));
                    }
                }
                // Each type writes its own key into the shared bundle, and putExtras merges it
                // into mIntent again, so later types add to earlier ones.
                mBundle.putSerializable("photoList", (Serializable) photoList);
                mIntent.putExtras(mBundle);
            }else if ((result != null) && (result instanceof VideoBeanDto2)) {//获取video的文件
                VideoBeanDto2 videoBeanDto2 = (VideoBeanDto2) result;   //转换类型
                List<MaterialBankVideoEntity> videoList = videoBeanDto2.getData();  //获取entity集合
                mBundle.putSerializable("videoList", (Serializable) videoList);
                mIntent.putExtras(mBundle);
            }else if ((result != null) && (result instanceof AudioBeanDto2)) {//获取audio的文件
                AudioBeanDto2 audioBeanDto2 = (AudioBeanDto2) result;   //转换类型
                List<MaterialBankAudioEntity> audioList = audioBeanDto2.getData();  //获取entity集合
                mBundle.putSerializable("audioList", (Serializable) audioList);
                mIntent.putExtras(mBundle);
            }

            // A result of an unexpected class still counts as an answer. Once every sent type has
            // answered, the collected lists go back as RESULT_OK and the screen closes.
            returnTypeNum++;
            if (selectedTypeNum == returnTypeNum) {
                stopProgressDialog();
                // Makes sure the intent carries the bundle even if no branch above added it.
                if (mIntent.getExtras() == null){
                    mIntent.putExtras(mBundle);
                }
                setResult(RESULT_OK, mIntent);
                finish();
            }
        } else if (flag == MaterialStoryLogic.GET_STORY.GET_MATERIAL_PERMISSION) {// 获取素材权限
            // The tree is rebuilt: a built-in personal root with one child that holds every listed
            // permission and display order "created", followed by the server's entries. result
            // must be a list of MaterialPermissionEntity.
            if (mPermissionEntities.size() > 0) {
                mPermissionEntities.clear();
            }
            //添加我的素材库目录
            MaterialPermissionEntity menuEntityItem = new MaterialPermissionEntity();
            menuEntityItem.setCheck(false);
            menuEntityItem.setChild(false);
            menuEntityItem.setLabel("个人素材库");
            menuEntityItem.setValue("personal");
            List<MaterialPermissionItemEntity> childrenItems = new ArrayList<>();
            //添加子目录
            MaterialPermissionItemEntity childrenItem = new MaterialPermissionItemEntity();
            List<String> permissions = new ArrayList<>();
            permissions.add("story-edit");
            permissions.add("story-select");
            permissions.add("story-create");
            permissions.add("story-disabled");
            permissions.add("story-enabled");
            permissions.add("story-delete");
            childrenItem.setCheck(false);
            childrenItem.setChild(true);
            childrenItem.setDisplayOrder("created");
            childrenItem.setLabel("我的素材库");
            childrenItem.setValue("5faf2472230a0426fbd69ff9");
            childrenItem.setPermissions(permissions);
            //子目录集合
            childrenItems.add(childrenItem);
            //个人主目录
            menuEntityItem.setChildren(childrenItems);
            //菜单集合
            mPermissionEntities.add(menuEntityItem);
            //返回的集合
            mPermissionEntities.addAll((List<MaterialPermissionEntity>) result);
            // The personal root was just added, so this always holds and the default pick is that
            // personal folder. The title "root/child" is shown as the child label alone.
            if (mPermissionEntities.size() > 0) {
                //默认取第一个的第一个素材库显示权限和素材
                MaterialPermissionEntity menuItem = mPermissionEntities.get(0);
                StringBuffer titleBuffer = new StringBuffer();
                //library
                library = menuItem.getValue();
                titleBuffer.append(menuItem.getLabel());
                if (menuItem.getChildren().size() > 0) {
                    folderId = menuItem.getChildren().get(0).getValue();
                    titleBuffer.append("/");
                    titleBuffer.append(menuItem.getChildren().get(0).getLabel());
                }
                refreshMenu(library, folderId);
                refresWindow(titleBuffer.toString());
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        stopProgressDialog();
        Object flag = error.getUserInfo().get(Constant.KEY_FLAG);
        // Failed deletes also count as answered, so currentNum still reaches totalNum. Unlike a
        // success, multi-select stays on while the lists reload.
        if (flag == MaterialStoryLogic.GET_STORY.POST_STORY_DELETE) {
            currentNum++;
            if (currentNum == totalNum) {
                stopProgressDialog();
                currentNum = 0;
                totalNum = 0;
                photoSelectFragment.refreshData();
                videoSelectFragment.refreshData();
                audioSelectFragment.refreshData();
            }
        } else if (flag == MaterialStoryLogic.GET_STORY.POST_STORY_BATCH_COPY){
            // A failed copy drops the whole confirm: counters and collected results are reset and
            // the screen stays open. staleTypeNum records how many other answers of that confirm
            // are still due. Example: three types sent and one success already counted → 3 − 1 − 1
            // = 1 answer to ignore. A failure arriving while answers are still being ignored only
            // counts down.
            stopProgressDialog();
            if (staleTypeNum > 0) {
                staleTypeNum--;
            } else {
                staleTypeNum = selectedTypeNum - returnTypeNum - 1;
                mIntent = new Intent();
                mBundle = new Bundle();
                selectedTypeNum = 0;
                returnTypeNum = 0;
            }
        } else if (flag == MaterialStoryLogic.GET_STORY.GET_MATERIAL_PERMISSION){//获取权限错误
            //通知各面板权限获取错误
            if (photoSelectFragment != null){
                // A permission failure leaves the tree empty, so the error is passed to each
                // existing fragment to handle in its own list.
                photoSelectFragment.launchDataError(error);
            }
            if (videoSelectFragment != null){
                videoSelectFragment.launchDataError(error);
            }
            if (audioSelectFragment != null){
                audioSelectFragment.launchDataError(error);
            }
        }
        // The error code's string form must be a whole number or parseInt throws. A non-blank
        // message other than "null" (in any case) always wins. The network failure text is used
        // for code −1 without such a message, and for any result that is blank or "null". Example:
        // code 500 with a null message → String.valueOf gives "null" → network failure text.
        int errorCode = Integer.parseInt(String.valueOf(error.getErrorCode()));
        String errorString;
        if (errorCode == -1) {// 客户端网络异常
            errorString = getResources().getString(
                    R.string.common_msg_network_fail);
        } else {// 服务器端错误
            errorString = String.valueOf(error.getErrorMsg());
        }
        if (error.getErrorMsg() != null && !"".equals(error.getErrorMsg())
                && !"null".equals(error.getErrorMsg().toLowerCase())) {
            errorString = String.valueOf(error.getErrorMsg());
        }
        if (errorString == null || "".equals(errorString)
                || "null".equals(errorString.toLowerCase())) {
            errorString = getResources()
                    .getString(R.string.common_msg_network_fail);
        }
        Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show();
    }

    /**
     * The progress dialog currently held, or null once stopProgressDialog has dismissed it.
     */
    protected SweetAlertDialog sADialog;

    /**
     * Builds a new non-cancelable progress dialog on each call and keeps it in sADialog; the user
     * cannot close it, so it ends only through stopProgressDialog.
     */
    protected void startProgressDialog(String title) {
        sADialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sADialog.getProgressHelper().setCircleRadius(90);
        sADialog.setTitleText(title);
        sADialog.setCancelable(false);
        sADialog.show();
    }

    /**
     * Does nothing when no dialog is held or it is already hidden, so repeated calls have no
     * further effect.
     */
    protected void stopProgressDialog() {
        if (sADialog != null && sADialog.isShowing()) {
            sADialog.dismiss();
            sADialog = null;
        }
    }

    /**
     * Reloads the permission tree behind a progress dialog. The answer goes through launchData,
     * which rebuilds the tree, picks the default folder and refreshes the menu and lists.
     */
    public void noNetworkRefresh() {
        startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
        mLogic.getMaterialPermission();
    }
}
