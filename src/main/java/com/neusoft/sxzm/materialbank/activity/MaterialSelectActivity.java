/*
 * Lets the user pick existing photo, video and audio materials from the personal or public library
 * and copy them into the editing library, or, when storyType is "-1", browse them, delete checked
 * ones and start uploads. initView reads the launch extras, builds one pager page per material
 * type and keeps references to the fragments it needs. The search and filter screens return
 * criteria through onActivityResult, which pushes the full set of criteria into every present
 * fragment and reloads it. The confirm and delete buttons send requests through
 * MaterialStoryLogic, whose replies arrive in launchData or launchDataError, where counters decide
 * when a round of replies is complete. After a fully successful copy, the returned lists go back
 * to the caller as the activity result.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
 * Registered as the IListLaunch delegate of mLogic, so every reply to the copy and delete requests
 * it sends comes back through launchData or launchDataError on this same instance.
 */
public class MaterialSelectActivity extends BaseFragmentActivity implements View.OnClickListener, IListLaunch {

    private static final String TAG = MaterialSelectActivity.class.getSimpleName();

    /**
     * Sent only as the requestCode extra to the upload screens, to ask for camera capture; those
     * screens are started with startActivity, so this code never reaches onActivityResult.
     */
    private static final int CAMERA_REQUEST_CODE = 100;//拍摄
    /**
     * Sent as the same requestCode extra to ask the upload screens to pick existing files instead
     * of capturing; it is only passed along, never matched here.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 1;//图片
    /**
     * Request codes that onActivityResult matches to tell a returning filter screen from a
     * returning search screen.
     */
    private static final int CHOICE_MATERIAL_FILTER = 1000;//分类
    private static final int MATERIAL_SEARCH = 1111; // 文字搜索


    private ViewPager mViewPager;
    private MaterialPagerAdapter sectionsPagerAdapter;

    /**
     * Decides which pages and buttons initView sets up: COMPO and TEXT show three selection tabs,
     * PHOTO, GALLERY, VIDEO and AUDIO show one page with the tab strip hidden, and "-1" switches
     * to the manage mode with an extra upload page.
     */
    private String storyType;
    private int materialScope = 0; //0:我的 1 公共
    /**
     * The three selected counts come from the caller and are only handed to the pager adapter
     * here.
     */
    private int selectedPhotoNum = 0; //已经选择图的数量
    private int selectedVideoNum = 0; //已经选择视频的数量
    private int selectedAudioNum = 0; //已经选择音频的数量

    private List<MaterialBankPhotoEntity> mPhotoList = new ArrayList<>();
    private List<MaterialBankVideoEntity> mVideoList = new ArrayList<>();
    private List<MaterialBankAudioEntity> mAudioList = new ArrayList<>();

    /**
     * Only the fragments that match storyType are assigned and the rest stay null, which is why
     * most paths check them before use.
     */
    private PhotoSelectFragment photoSelectFragment;
    private VideoSelectFragment videoSelectFragment;
    private AudioSelectFragment audioSelectFragment;
    private UploadFragment uploadFragment;

    private TextView ok_btn, delete_btn, select_btn;
    private ImageView upload_btn;
    private LinearLayout ly_filter;
    private RelativeLayout delete_layout;

    /**
     * Text-search criteria filled from the search screen's result map and cleared by the clear
     * button; they hold empty strings rather than null, so each setChoiceFilter call gets concrete
     * values.
     */
    private String title = "";
    private String tags = "";
    private String keywords = "";
    private String fulltext = "";
    private String startDate = ""; //开始日期 筛选条件
    private String endDate = "";  //结束日期 筛选条件
    private String library = ""; //所属库 筛选条件
    private String folderId = "";  //所属稿件箱 筛选条件
    private String organization = ""; //文稿来源 筛选条件

    /**
     * Option lists handed to the filter screen and replaced by the lists it returns, so the filter
     * reopens showing the entries last checked; the chosen values are copied out of them into
     * library, folderId and organization.
     */
    private List<SrcEntity> srcOptions = new ArrayList<SrcEntity>();
    private List<LibraryEntity> libraryOptions = new ArrayList<LibraryEntity>();
    private List<LibraryEntity> folderOptions = new ArrayList<LibraryEntity>();
    /**
     * True while manage mode is in multi-select state; select_btn toggles it, a fully successful
     * delete round resets it, and page changes read it to decide whether delete_layout shows.
     */
    private boolean isCanSelect = false;

    private TextView editQuery;
    private ImageButton searchClear;

    /**
     * totalNum is the number of deletes sent in one round and currentNum the replies so far,
     * success or error; the round ends when they meet. Example: 2 photos and 1 audio checked give
     * totalNum 3, and the third reply closes the progress dialog.
     */
    private int totalNum = 0;
    private int currentNum = 0;

    protected final MaterialStoryLogic mLogic = new MaterialStoryLogic();
    /**
     * Result intent and bundle that gather the lists from successful batch-copy replies across
     * several callbacks; a round that ends in failure replaces both with fresh objects.
     */
    private Intent mIntent = new Intent();
    private Bundle mBundle = new Bundle();

    /**
     * selectedTypeNum counts the media types that sent a batch copy on confirm, returnTypeNum
     * counts their replies, and batchCopyFailed records that some reply in the round was an error.
     * Example: photos and audio checked give selectedTypeNum 2, and the round ends on the second
     * reply.
     */
    private int selectedTypeNum = 0;
    private int returnTypeNum = 0;
    private boolean batchCopyFailed = false;

    /**
     * Kept as the list the filter screen returns, so its checked item is restored on the next
     * opening; fastFilterOriginal stays null when nothing is checked, unlike the other filter
     * values, which fall back to empty strings.
     */
    private ArrayList<LibraryEntity> fastFilterOriginalOptions = new ArrayList<>(); // 筛选界面 快速筛选数据
    private String fastFilterOriginal = null; // 筛选值


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContent has to run before initView, because initView looks up every view in the
        // layout that setContent inflates.
        setContent();
        initView();
    }

    /**
     * Inflates the layout that holds the pager, tab strip, buttons and search bar that initView
     * looks up.
     */
    protected void setContent() {
        setContentView(R.layout.activity_material_select_layout);
    }

    /**
     * Reads the launch extras, titles the screen by scope and builds the pager, then takes
     * fragment references by position according to storyType, so the positions used here must
     * match the order in which the adapter lists its pages.
     */
    protected void initView() {
        // If the extra is missing, storyType is null; every comparison below calls equals on a
        // constant, so null matches no branch and no fragment is assigned.
        storyType = getIntent().getStringExtra("storyType");  //类型
        materialScope = getIntent().getIntExtra("materialScope", 0);  //0:我的 1 公共
        selectedPhotoNum = getIntent().getIntExtra("selectedPhotoNum", 0);
        selectedVideoNum = getIntent().getIntExtra("selectedVideoNum", 0);
        selectedAudioNum = getIntent().getIntExtra("selectedAudioNum", 0);

        //判断是我的还是公共
        if (materialScope == 0) {
            ((TextView) findViewById(R.id.topbar_title)).setText(getString(R.string.my_material_title));
        } else {
            ((TextView) findViewById(R.id.topbar_title)).setText(getString(R.string.public_material_title));
        }

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        sectionsPagerAdapter = new MaterialPagerAdapter(this, getSupportFragmentManager(), storyType, materialScope, selectedPhotoNum, selectedVideoNum, selectedAudioNum);
        mViewPager.setAdapter(sectionsPagerAdapter);
        // Setting the offscreen limit to the page count keeps every page alive, so swiping never
        // destroys a page and the fragments referenced below stay live while in the background.
        mViewPager.setOffscreenPageLimit(sectionsPagerAdapter.getCount());

        ok_btn = findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        ly_filter = findViewById(R.id.ly_filter);
        ly_filter.setOnClickListener(this);
        upload_btn = findViewById(R.id.upload_btn);
        upload_btn.setOnClickListener(this);
        select_btn = findViewById(R.id.select_btn);
        select_btn.setOnClickListener(this);
        delete_layout = findViewById(R.id.delete_layout);
        delete_btn = findViewById(R.id.delete_btn);
        delete_btn.setOnClickListener(this);

        // Here positions 0, 1 and 2 hold the photo, video and audio fragments; the casts throw
        // ClassCastException if the adapter orders its pages differently.
        if (UrlConstant.ManuscriptType.COMPO.getValue().equals(storyType) || UrlConstant.ManuscriptType.TEXT.getValue().equals(storyType)) {
            //图文
            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);

            photoSelectFragment = (PhotoSelectFragment) sectionsPagerAdapter.getAsFragment().get(0);
            videoSelectFragment = (VideoSelectFragment) sectionsPagerAdapter.getAsFragment().get(1);
            audioSelectFragment = (AudioSelectFragment) sectionsPagerAdapter.getAsFragment().get(2);

        } else if (UrlConstant.ManuscriptType.PHOTO.getValue().equals(storyType)) {
            //图片
            TabLayout tabLayout = findViewById(R.id.tabs);
            // With a single page the tab strip is hidden, and that page sits at position 0
            // whatever its type.
            tabLayout.setVisibility(View.GONE);
            photoSelectFragment = (PhotoSelectFragment) sectionsPagerAdapter.getAsFragment().get(0);

        } else if (UrlConstant.ManuscriptType.GALLERY.getValue().equals(storyType)) {
            //画廊
            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setVisibility(View.GONE);
            photoSelectFragment = (PhotoSelectFragment) sectionsPagerAdapter.getAsFragment().get(0);

        } else if (UrlConstant.ManuscriptType.VIDEO.getValue().equals(storyType)) {
            //视频
            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setVisibility(View.GONE);
            videoSelectFragment = (VideoSelectFragment) sectionsPagerAdapter.getAsFragment().get(0);

        } else if (UrlConstant.ManuscriptType.AUDIO.getValue().equals(storyType)) {
            //音频
            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setVisibility(View.GONE);
            audioSelectFragment = (AudioSelectFragment) sectionsPagerAdapter.getAsFragment().get(0);

        }else if("-1".equals(storyType)){
            // In manage mode the three selection pages are followed by an upload page at position
            // 3, which the page listener and upload_btn refer to by that index.
            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);

            photoSelectFragment = (PhotoSelectFragment) sectionsPagerAdapter.getAsFragment().get(0);
            videoSelectFragment = (VideoSelectFragment) sectionsPagerAdapter.getAsFragment().get(1);
            audioSelectFragment = (AudioSelectFragment) sectionsPagerAdapter.getAsFragment().get(2);
            uploadFragment = (UploadFragment) sectionsPagerAdapter.getAsFragment().get(3);
        }
        // Manage mode swaps confirm and filter for upload and multi-select; any other storyType
        // gets the confirm and filter buttons instead.
        if("-1".equals(storyType)){
            ok_btn.setVisibility(View.GONE);
            ly_filter.setVisibility(View.GONE);
            upload_btn.setVisibility(View.VISIBLE);
            select_btn.setVisibility(View.VISIBLE);
        }else{
            ok_btn.setVisibility(View.VISIBLE);
            ly_filter.setVisibility(View.VISIBLE);
            upload_btn.setVisibility(View.GONE);
            select_btn.setVisibility(View.GONE);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only manage mode reacts. The upload page hides the selection controls, while on
                // a selection page the delete bar follows isCanSelect and that page reloads its
                // data each time it becomes current; for example, switching to position 1 reloads
                // the video list.
                if("-1".equals(storyType)){
                    if(position == 3){
                        select_btn.setVisibility(View.GONE);
                        delete_layout.setVisibility(View.GONE);
                    }else{
                        select_btn.setVisibility(View.VISIBLE);
                        if(isCanSelect){
                            delete_layout.setVisibility(View.VISIBLE);
                        }else{
                            delete_layout.setVisibility(View.GONE);
                        }
                        if(position == 0){
                            if(photoSelectFragment!=null){
                                photoSelectFragment.refreshData();
                            }
                        }else if(position == 1){
                            if(videoSelectFragment!=null){
                                videoSelectFragment.refreshData();
                            }
                        }else if(position == 2){
                            if(audioSelectFragment!=null){
                                audioSelectFragment.refreshData();
                            }
                        }
                    }

                }
            }
        });

        RelativeLayout ll_search = findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        editQuery = findViewById(R.id.editQuery);
        searchClear = findViewById(R.id.searchClear);
        searchClear.setOnClickListener(this);

        // Set last, after every fragment reference is in place, because the reply callbacks this
        // enables use those references.
        mLogic.setDelegate(this);
    }

    /**
     * Dispatches each click registered in initView by view id; the confirm, delete and search
     * branches start asynchronous work that finishes in launchData, launchDataError or
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.ok_btn) {
            //确定
            boolean isSelect = false;
            // For each present fragment, one JSON array of its checked items is built and sent as
            // a single batch-copy request, so at most three requests go out per confirm.
            if (photoSelectFragment != null) {
                List<MaterialBankPhotoEntity> mySelectList = new ArrayList<>();
                JSONArray storyArray;
                storyArray = new JSONArray();
                for (MaterialBankPhotoEntity n : photoSelectFragment.getList()) {
                    if (n.isCheck()) {
                        mySelectList.add(n);
                        JSONObject object = new JSONObject();
                        try {
                            // Each entry names the media type, the story and its source library,
                            // and targets the editing library and a fixed folder.
                            object.put("type","PHOTO");
                            object.put("storyId", n.getStoryId());
                            object.put("sourceLib", n.getLibrary());
                            object.put("targetLib","editing");
                            object.put("targetFolder","5f10f8fb230a041d3c4f3af4");
                            // For a photo story with more than one image, the id of the first
                            // checked image is sent as fileId; a story with one image, or with
                            // none checked, is sent without fileId.
                            if (n.getImages().size() > 1) {
                                for (ImageEntitiy entitiy : n.getImages()) {
                                    if (entitiy.isCheck()) {
                                        object.put("fileId", entitiy.getId());
                                        break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        storyArray.put(object);
                    }
                }
                // Only a type with at least one checked item sends a request and raises
                // selectedTypeNum, which the reply callbacks later compare with returnTypeNum.
                if (mySelectList.size() > 0) {
                    isSelect = true;
                    selectedTypeNum++;
                    mLogic.postPhotoStoryBatchCopy(storyArray.toString());
                }
            }
            if (videoSelectFragment != null) {
                List<MaterialBankVideoEntity> mySelectList = new ArrayList<>();
                JSONArray storyArray;
                storyArray = new JSONArray();
                for (MaterialBankVideoEntity n : videoSelectFragment.getList()) {
                    if (n.isCheck()) {
                        mySelectList.add(n);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("type","VIDEO");
                            object.put("storyId", n.getStoryId());
                            object.put("sourceLib", n.getLibrary());
                            object.put("targetLib","editing");
                            object.put("targetFolder","5f10f8fb230a041d3c4f3af4");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        storyArray.put(object);
                    }
                }
                if (mySelectList.size() > 0) {
                    isSelect = true;
                    selectedTypeNum++;
                    mLogic.postVideoStoryBatchCopy(storyArray.toString());
                }
            }
            if (audioSelectFragment != null) {
                List<MaterialBankAudioEntity> mySelectList = new ArrayList<>();
                JSONArray storyArray;
                storyArray = new JSONArray();
                for (MaterialBankAudioEntity n : audioSelectFragment.getList()) {
                    if (n.isCheck()) {
                        mySelectList.add(n);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("type","AUDIO");
                            object.put("storyId", n.getStoryId());
                            object.put("sourceLib", n.getLibrary());
                            object.put("targetLib","editing");
                            object.put("targetFolder","5f10f8fb230a041d3c4f3af4");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        storyArray.put(object);
                    }
                }
                if (mySelectList.size() > 0) {
                    isSelect = true;
                    selectedTypeNum++;
                    mLogic.postAudioStoryBatchCopy(storyArray.toString());
                }
            }
            // With nothing checked in any fragment, no request was sent, so only the toast shows;
            // otherwise the progress dialog stays up until the last batch-copy reply.
            if (!isSelect) {
                Toast.makeText(MaterialSelectActivity.this, R.string.material_none_selected, Toast.LENGTH_SHORT).show();
                return;
            }
            startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));

        } else if (v.getId() == R.id.ly_filter) {
                // Sends the current dates and the option lists with their checked flags, so the
                // filter screen opens with the previous choice; selectMine is true only for the
                // personal scope.
                Intent intent = new Intent(MaterialSelectActivity.this, AllSelectFilterActivity.class);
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
        } else if (v.getId() == R.id.upload_btn) {
            // Jumps to the upload page first, which also hides the selection controls through the
            // page listener when the page changes, then opens the upload sheet.
            mViewPager.setCurrentItem(3);
            showPhotoSheet();
        }else if(v.getId() == R.id.select_btn){
            // Toggles multi-select on all three adapters and shows or hides the delete bar to
            // match; select_btn is made visible only in manage mode, the one branch that assigns
            // all three fragments, which is why they are used here without null checks.
            if(isCanSelect){
                isCanSelect = false;
                select_btn.setText("选择");
                photoSelectFragment.getAdapter().setCanSelect(isCanSelect);
                photoSelectFragment.getAdapter().notifyDataSetChanged();

                videoSelectFragment.getAdapter().setCanSelect(isCanSelect);
                videoSelectFragment.getAdapter().notifyDataSetChanged();

                audioSelectFragment.getAdapter().setCanSelect(isCanSelect);
                audioSelectFragment.getAdapter().notifyDataSetChanged();

                delete_layout.setVisibility(View.GONE);
            }else{
                isCanSelect = true;
                select_btn.setText("取消");
                photoSelectFragment.getAdapter().setCanSelect(isCanSelect);
                photoSelectFragment.getAdapter().notifyDataSetChanged();

                videoSelectFragment.getAdapter().setCanSelect(isCanSelect);
                videoSelectFragment.getAdapter().notifyDataSetChanged();

                audioSelectFragment.getAdapter().setCanSelect(isCanSelect);
                audioSelectFragment.getAdapter().notifyDataSetChanged();

                delete_layout.setVisibility(View.VISIBLE);
            }
        }else if(v.getId() == R.id.delete_btn){
            int mySelectNum = 0;
            // No request is sent when no item is checked across the three lists.
            mySelectNum = photoSelectFragment.getMySelectNum()+videoSelectFragment.getMySelectNum()+audioSelectFragment.getMySelectNum();
            if(mySelectNum<=0){
                return;
            }
            startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
            // The round ends when the reply count reaches totalNum, so this sum has to equal the
            // number of checked items for which the loops below send deletes.
            totalNum = photoSelectFragment.getMySelectNum()+videoSelectFragment.getMySelectNum()+audioSelectFragment.getMySelectNum();
            for (MaterialBankPhotoEntity n : photoSelectFragment.getList()) {
                if(n.isCheck()){
                    mLogic.postStoryDelete(n.getLibrary(),n.getStoryId());
                }
            }
            for (MaterialBankVideoEntity n : videoSelectFragment.getList()) {
                if(n.isCheck()){
                    mLogic.postStoryDelete(n.getLibrary(),n.getStoryId());
                }
            }
            for (MaterialBankAudioEntity n : audioSelectFragment.getList()) {
                if(n.isCheck()){
                    mLogic.postStoryDelete(n.getLibrary(),n.getStoryId());
                }
            }
        }else if (v.getId() == R.id.searchClear) {
            // Clears only the text-search criteria; the date, library, folder, source and quick
            // filters stay in force and are passed again, so each fragment reloads with them.
            searchClear.setVisibility(View.GONE);
            editQuery.setText("");

            title = "";
            tags = "";
            keywords = "";
            fulltext = "";
            if (photoSelectFragment != null) {
                photoSelectFragment.setChoiceFilter(title, tags, keywords, fulltext, startDate, endDate, library, folderId, organization,fastFilterOriginal);
                photoSelectFragment.refreshData();
            }
            if (videoSelectFragment != null) {
                videoSelectFragment.setChoiceFilter(title, tags, keywords, fulltext, startDate, endDate, library, folderId, organization,fastFilterOriginal);
                videoSelectFragment.refreshData();
            }
            if (audioSelectFragment != null) {
                audioSelectFragment.setChoiceFilter(title, tags, keywords, fulltext, startDate, endDate, library, folderId, organization,fastFilterOriginal);
                audioSelectFragment.refreshData();
            }
        } else if (v.getId() == R.id.ll_search) {
            // The search screen returns its criteria as a map, which onActivityResult reads under
            // MATERIAL_SEARCH.
            Intent intent = new Intent(this, MaterialSelectSearchActivity.class);
            startActivityForResult(intent, MATERIAL_SEARCH);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CHOICE_MATERIAL_FILTER) {
            //筛选选择监听
            if (resultCode == RESULT_OK) {
                //重置数据
                startDate = "";
                // Every filter value is reset first, so an option that is no longer checked does
                // not keep its old value.
                endDate = "";
                library = "";
                folderId = "";
                organization = "";
                fastFilterOriginal=null;

                // The dates are taken as returned; Bundle.getString gives null for an absent key.
                startDate = data.getExtras().getString("startDate");
                endDate = data.getExtras().getString("endDate");

                libraryOptions = (List<LibraryEntity>) data.getExtras().getSerializable("library");
                // The first checked entry wins and the loop stops there; with none checked the
                // value stays the empty string. Example: entries A unchecked, B checked and C
                // checked give library the value of B.
                for (LibraryEntity entity : libraryOptions) {
                    if (entity.isCheck()) {
                        library = entity.getValue();
                        break;
                    }
                }
                folderOptions = (List<LibraryEntity>) data.getExtras().getSerializable("folderId");
                for (LibraryEntity entity : folderOptions) {
                    if (entity.isCheck()) {
                        folderId = entity.getValue();
                        break;
                    }
                }
                srcOptions = (List<SrcEntity>) data.getExtras().getSerializable("organization");
                for (SrcEntity entity : srcOptions) {
                    if (entity.isCheck()) {
                        // Source is matched by the entry's name, not by its value as the library
                        // and folder options are.
                        organization = entity.getName();
                        break;
                    }
                }

                fastFilterOriginalOptions = (ArrayList<LibraryEntity>) data.getExtras().getSerializable("fastOriginalOptions");
                // The quick-filter list may be absent or empty, in which case fastFilterOriginal
                // stays null rather than an empty string.
                if (fastFilterOriginalOptions != null && fastFilterOriginalOptions.size() > 0) {
                    for (int i = 0; i < fastFilterOriginalOptions.size(); i++) {
                        LibraryEntity entity = fastFilterOriginalOptions.get(i);
                        if (entity.isCheck()) {
                            fastFilterOriginal = entity.getValue();
                            break;
                        }
                    }
                }

                if (photoSelectFragment != null) {
                    photoSelectFragment.setChoiceFilter(title, tags, keywords, fulltext, startDate, endDate, library, folderId, organization,fastFilterOriginal);
                    photoSelectFragment.refreshData();
                }
                if (videoSelectFragment != null) {
                    videoSelectFragment.setChoiceFilter(title, tags, keywords, fulltext, startDate, endDate, library, folderId, organization,fastFilterOriginal);
                    videoSelectFragment.refreshData();
                }
                if (audioSelectFragment != null) {
                    audioSelectFragment.setChoiceFilter(title, tags, keywords, fulltext, startDate, endDate, library, folderId, organization,fastFilterOriginal);
                    audioSelectFragment.refreshData();
                }

            }
        } else if (requestCode == MATERIAL_SEARCH) {
            //关键字查询属性
            if (resultCode == RESULT_OK) {
                // Only a non-null map replaces the text criteria; all four are cleared first, so
                // any of them the map lacks is searched as empty.
                HashMap map = (HashMap) data.getExtras().getSerializable("map");
                if (map != null) {
                    title = "";
                    tags = "";
                    keywords = "";
                    fulltext = "";
                    // Each known key sets its own field. The search bar shows the value of
                    // whichever key is visited last, and a HashMap promises no order, so with
                    // several keys it may show any of them. Unknown keys set no field but still
                    // reach the bar.
                    for (Object mKey : map.keySet()) {
                        String mValue = (String) map.get(mKey);
                        Log.i(TAG, "Key = " + mKey);
                        Log.i(TAG, "Value = " + mValue);
                        if (mKey.equals("title")) {
                            title = (String) map.get(mKey);
                        } else if (mKey.equals("keywords")) {
                            keywords = (String) map.get(mKey);
                        } else if (mKey.equals("tags")) {
                            tags = (String) map.get(mKey);
                        } else if (mKey.equals("fulltext")) {
                            fulltext = (String) map.get(mKey);
                        }

                        editQuery.setText((String) map.get(mKey));
                        searchClear.setVisibility(View.VISIBLE);
                    }

                    if (photoSelectFragment != null) {
                        photoSelectFragment.setChoiceFilter(title, tags, keywords, fulltext, startDate, endDate, library, folderId, organization,fastFilterOriginal);
                        photoSelectFragment.refreshData();
                    }
                    if (videoSelectFragment != null) {
                        videoSelectFragment.setChoiceFilter(title, tags, keywords, fulltext, startDate, endDate, library, folderId, organization,fastFilterOriginal);
                        videoSelectFragment.refreshData();
                    }
                    if (audioSelectFragment != null) {
                        audioSelectFragment.setChoiceFilter(title, tags, keywords, fulltext, startDate, endDate, library, folderId, organization,fastFilterOriginal);
                        audioSelectFragment.refreshData();
                    }
                }
            }
        }
    }

    /**
     * Builds a bottom action sheet offering photo or video capture or pick; each choice starts an
     * upload screen with startActivity, so nothing returns here, and then dismisses the sheet.
     */
    private void showPhotoSheet() {
        // 显示上传选择框
        final Dialog dlg = new Dialog(this, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.material_upload_menu, null);
        // A minimum width far beyond any screen lets the sheet fill the full width that the dialog
        // window allows.
        layout.setMinimumWidth(10000);

        TextView tPhoto = (TextView) layout.findViewById(R.id.take_photo);
        TextView selectPhoto = (TextView) layout.findViewById(R.id.select_photo);
        TextView tVideo = (TextView) layout.findViewById(R.id.take_video);
        TextView selectVideo = (TextView) layout.findViewById(R.id.select_video);
        TextView myMaterial = (TextView) layout.findViewById(R.id.my_material);
        TextView publicMaterial = (TextView) layout
                .findViewById(R.id.public_material);
        TextView cancel = (TextView) layout.findViewById(R.id.cancel);
        tPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MaterialSelectActivity.this, BusinessPhotoUploadChipActivity.class);
                intent.putExtra("requestCode", CAMERA_REQUEST_CODE);
                startActivity(intent);
                dlg.dismiss();
            }
        });

        selectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MaterialSelectActivity.this, BusinessPhotoUploadChipActivity.class);
                intent.putExtra("requestCode", REQUEST_SELECT_IMAGES_CODE);
                startActivity(intent);
                dlg.dismiss();
            }
        });
        tVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MaterialSelectActivity.this, BusinessVideoUploadChipActivity.class);
                intent.putExtra("requestCode", CAMERA_REQUEST_CODE);
                startActivity(intent);
                dlg.dismiss();
            }
        });

        selectVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MaterialSelectActivity.this, BusinessVideoUploadChipActivity.class);
                intent.putExtra("requestCode", REQUEST_SELECT_IMAGES_CODE);
                startActivity(intent);
                dlg.dismiss();
            }
        });

        // The menu layout's material-library entries are hidden here, so only capture, pick and
        // cancel remain.
        myMaterial.setVisibility(View.GONE);
        publicMaterial.setVisibility(View.GONE);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        cancel.getPaint().setFakeBoldText(true);

        Window window = dlg.getWindow();
        // The window is anchored to the bottom with these offsets and applied through
        // onWindowAttributesChanged before the content is set.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Touching outside does not close the sheet; cancel, a choice or the back key does.
        dlg.setCanceledOnTouchOutside(false);
        // 将布局设置给dialog
        dlg.setContentView(layout);
        dlg.show();
    }

    /**
     * Handles successful replies from mLogic, told apart by flag: delete replies advance the
     * delete round, and batch-copy replies gather lists for the result.
     */
    @Override
    public void launchData(Object obj, Object flag, Object total) {
        if (flag == MaterialStoryLogic.GET_STORY.POST_STORY_DELETE){
            // Each delete reply counts toward totalNum; only the last one closes the dialog,
            // leaves multi-select and reloads all three lists, so no list reloads in the middle of
            // a round.
            currentNum++;
            if(currentNum == totalNum){
                stopProgressDialog();
                currentNum = 0;
                totalNum = 0;
                isCanSelect = false;
                select_btn.setText("选择");
                photoSelectFragment.getAdapter().setCanSelect(isCanSelect);
                videoSelectFragment.getAdapter().setCanSelect(isCanSelect);
                audioSelectFragment.getAdapter().setCanSelect(isCanSelect);
                delete_layout.setVisibility(View.GONE);
                photoSelectFragment.refreshData();
                videoSelectFragment.refreshData();
                audioSelectFragment.refreshData();
            }
        }else if (flag == MaterialStoryLogic.GET_STORY.POST_STORY_BATCH_COPY) {
            // Each batch-copy reply carries the copied items of one type and is stored under its
            // own key, so one bundle can hold photos, videos and audio together; the stored lists
            // are the reply's data, not the items that were sent.
            if (obj != null && obj instanceof PhotoBeanDto2) {
                List<MaterialBankPhotoEntity> photoList = ((PhotoBeanDto2) obj).getData();
                for (MaterialBankPhotoEntity photoEntity : photoList) {
                    // For a photo with more than one image, the loop body runs once and overwrites
                    // the first image with the last, leaving the size unchanged. Example: images
                    // a, b, c become c, b, c.
                    if (photoEntity.getImages() != null && photoEntity.getImages().size() > 1) {
                        for (int i = 0; i < photoEntity.getImages().size(); i++) {
                            photoEntity.getImages().set(0, photoEntity.getImages().get(photoEntity.getImages().size() - 1));
                            break;
                        }
                    }
                }
                mBundle.putSerializable("photoList", (Serializable) photoList);
                mIntent.putExtras(mBundle);
            } else if (obj != null && obj instanceof VideoBeanDto2) {
                List<MaterialBankVideoEntity> videoList = ((VideoBeanDto2) obj).getData();
                mBundle.putSerializable("videoList", (Serializable) videoList);
                mIntent.putExtras(mBundle);
            } else if (obj != null && obj instanceof AudioBeanDto2) {
                List<MaterialBankAudioEntity> audioList = ((AudioBeanDto2) obj).getData();
                mBundle.putSerializable("audioList", (Serializable) audioList);
                mIntent.putExtras(mBundle);
            }

            // The round is complete when the replies equal the requests sent. If an earlier reply
            // in the round failed, nothing is returned and the counters and holders reset so the
            // user can confirm again; otherwise the collected lists go back with RESULT_OK and the
            // activity closes.
            returnTypeNum++;
            if (selectedTypeNum == returnTypeNum) {
                stopProgressDialog();
                if (batchCopyFailed) {
                    batchCopyFailed = false;
                    // Fresh holders drop the lists stored from successful replies of the failed
                    // round, so a retry does not carry them over.
                    mIntent = new Intent();
                    mBundle = new Bundle();
                    selectedTypeNum = 0;
                    returnTypeNum = 0;
                    return;
                }
                // putExtras has already run for each stored reply; this covers a round whose
                // replies matched none of the three types, so the caller still receives an intent
                // with an empty bundle.
                if (mIntent.getExtras() == null) {
                    mIntent.putExtras(mBundle);
                }
                // The caller receives photoList, videoList or audioList extras only for the types
                // that were copied.
                setResult(RESULT_OK, mIntent);
                finish();
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        Object flag = error.getUserInfo().get(Constant.KEY_FLAG);
        if (flag == MaterialStoryLogic.GET_STORY.POST_STORY_DELETE){
            // A failed delete still counts as a reply; unlike the success path, multi-select stays
            // on when the round ends, and all three lists reload.
            currentNum++;
            if(currentNum == totalNum){
                stopProgressDialog();
                currentNum = 0;
                totalNum = 0;
                photoSelectFragment.refreshData();
                videoSelectFragment.refreshData();
                audioSelectFragment.refreshData();
            }
        }else if (flag == MaterialStoryLogic.GET_STORY.POST_STORY_BATCH_COPY) {
            // Any batch-copy failure drops the results collected so far and zeroes both counters
            // once every reply of the batch has arrived. The activity stays open.
            batchCopyFailed = true;
            returnTypeNum++;
            if (selectedTypeNum == returnTypeNum) {
                stopProgressDialog();
                batchCopyFailed = false;
                mIntent = new Intent();
                mBundle = new Bundle();

                selectedTypeNum = 0;
                returnTypeNum = 0;
            }
        }
        // The server message wins whenever it is non-empty and not the text null, whatever the
        // code; otherwise the network-failure text is shown. Example: code -1 with message timeout
        // shows timeout, and code 500 with a null message becomes the text null and shows the
        // network-failure text.
        String errorMsg = null;

        if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {
            errorMsg = getResources().getString(R.string.common_msg_network_fail);
        } else {
            errorMsg = String.valueOf(error.getErrorMsg());
        }

        if (error.getErrorMsg() != null && !"".equals(error.getErrorMsg()) && !"null".equals(error.getErrorMsg().toLowerCase())) {
            errorMsg = String.valueOf(error.getErrorMsg());
        }
        if (errorMsg == null || "".equals(errorMsg) || "null".equals(errorMsg.toLowerCase())) {
            errorMsg = getResources().getString(R.string.common_msg_network_fail);
        }

        Toast.makeText(MaterialSelectActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds the progress dialog opened by startProgressDialog so that stopProgressDialog can close
     * it; null when none is held.
     */
    protected SweetAlertDialog sADialog;

    /**
     * Opens a spinner dialog with the given text that the user cannot cancel, so each call has to
     * be matched by a stopProgressDialog once the last reply of its round arrives.
     */
    protected void startProgressDialog(String s) {
        // 5: progress dialog type
        sADialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sADialog.getProgressHelper().setCircleRadius(90);
        sADialog.setTitleText(s);
        sADialog.setCancelable(false);
        sADialog.show();
    }

    protected void stopProgressDialog() {
        // Does nothing when no dialog is held or it is already hidden; clearing the field lets the
        // next round create a fresh dialog.
        if (sADialog != null && sADialog.isShowing()) {
            sADialog.dismiss();
            sADialog = null;
        }
    }
}
