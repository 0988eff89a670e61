/*
 * Shows one link-type manuscript (title, link URL, target channel, covers and metadata) and runs
 * its editing, saving and workflow actions against the server. The current mode is held in mType.
 * Preview shows read-only fields and a more-operations button; create and edit show save and
 * cancel. Server replies arrive in launchData, which moves between these modes by toggling the
 * same buttons and field enablement. A manuscript to preview comes in through the static
 * mContentEntity, set by the caller before launch and cleared in onDestroy, while a newly created
 * one arrives as a BusinessFileBaseEntity extra. Metadata, cover and channel sub-screens hand
 * their results back through onActivityResult, and the save methods flatten everything into one
 * parameter map for the operate logic.
 */
package com.neusoft.business.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.devspark.appmsg.AppMsg;
import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.business.UrlConstant.ActionType;
import com.neusoft.business.customview.BusinessManuscriptApprovalItem;
import com.neusoft.business.customview.BusinessManuscriptApprovalItem.OnClickApprovalListener;
import com.neusoft.business.entity.BusinessContentEntity;
import com.neusoft.business.entity.BusinessCoverEntity;
import com.neusoft.business.entity.BusinessCoverParamEntity;
import com.neusoft.business.entity.BusinessFileBaseEntity;
import com.neusoft.business.entity.BusinessManuscriptMarkReturnEntity;
import com.neusoft.business.entity.BusinessOperateEntity;
import com.neusoft.business.logic.BusinessFileOperateForOkHttpLogic;
import com.neusoft.business.logic.BusinessFileOperateForOkHttpLogic.EDIT_FILE;
import com.neusoft.business.logic.BusinessManuscriptForOkHttpLogic;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.dto.GetCheckCodeDto;
import com.neusoft.common.logic.LoginLogic;
import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.common.utils.actionSheetMenu.ActionSheet;
import com.neusoft.common.utils.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.common.utils.base64decoder.ImgHelper;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.Log4Util;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.repthe.activity.SelectListActivity;
import com.neusoft.report.subjectplan.dto.ContentTypeDto;
import com.neusoft.report.subjectplan.entity.ContentTypeEntity;
import com.neusoft.report.subjectplan.entity.ContentTypeOptionEntity;
import com.neusoft.report.subjectplan.view.CustomDatePicker2;
import com.neusoft.report.subjectplan.view.CustomDatePicker2.DataFromat;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;

/**
 * 链接稿件详情Activity
 */
public class BusinessLinkFileActivity extends KJFragmentActivity implements IListLaunch,OnClickListener,ActionSheet.OnActionSheetSelected, OnCancelListener {
    /**
     * Manuscript being previewed or edited, shared through the static setter so the launching
     * screen can hand it over before the activity starts; the preview branch of initData and every
     * workflow action read it without a null check, and a successful save replaces it with the
     * server's returned entity.
     */
    private static BusinessContentEntity mContentEntity;
    /**
     * Request code for the channel selection screen, used both in startActivityForResult and as
     * the matching branch in onActivityResult.
     */
    private int SHOW_TYPE = 10;
    /** 目标渠道数据源 */
    private ArrayList<ContentTypeOptionEntity> asContextTypeOpt;
    /**
     * Names of the currently chosen target channels; sent to SelectListActivity as the
     * preselection and rebuilt from its answer, so it always mirrors what linkeTypeName shows.
     */
    private ArrayList<String> mSelect = new ArrayList<String>();
    /**
     * All channel option names, filled in the same order as asContextTypeOpt so the selection
     * screen lists them as configured.
     */
    private ArrayList<String> mDatas = new ArrayList<String>();
    private SweetAlertDialog mDialog = null;
    /**
     * Mode of the screen (preview, create or edit); stays -1 when the intent has no "result"
     * extra, in which case onBackPressed matches no branch and does nothing.
     */
    private int mType = -1;
    /**
     * Which control started the leave: 0 for the cancel button, 1 for the back button, -1 when
     * neither has been pressed; the EDIT_UNLOCK callback reads it to decide between returning to
     * preview and finishing.
     */
    private int mCancelOrBack = -1;
    private RelativeLayout mBack, mFile_bookmark, mFile_cover, mFile_cancel,
            mFile_save, mFile_share, mOperate_more;
    private EditText mTitle_edit, mContent_edit;
    private LinearLayout linkeTypeLayout;
    private TextView link_text, linkeTypeName;
    private String mGroupId; //组id
    /**
     * Covers shown and saved for this manuscript; entries carry either a data string or a file
     * plus an optional ratio name, and the list is replaced wholesale by the cover screen's
     * result.
     */
    private List<BusinessCoverParamEntity> mCoverlist = new ArrayList<BusinessCoverParamEntity>();
    /**
     * Metadata key/value pairs sent with every save; built by setMark in preview, seeded with the
     * signature in create mode, and replaced by the marking screen's result.
     */
    private List<BusinessManuscriptMarkReturnEntity> mManuscriptMarkReturnList = new ArrayList<BusinessManuscriptMarkReturnEntity>();
    private ImageView checkcodeImage;
    private LinearLayout linearLayout_content;
    /**
     * Operations returned by the mode-3 workflow request; intiHeaderButton turns each entry into
     * an approval button.
     */
    private List<BusinessOperateEntity> list_approval = new ArrayList<BusinessOperateEntity>();
    private AlertDialog mRatifyDialog;
    private EditText verificationCode;
    private GetCheckCodeDto getCheckCodeDto;
    /**
     * Chooses the request made by saveLinkFile2: "pass" calls doApprovePass, "deny" calls
     * doApproveDeny, and the approve callbacks set it back to "edit".
     */
    private String flag="edit";
    private BusinessManuscriptForOkHttpLogic businessManuscriptLogic = null;
    /**
     * Set to true only when the marking screen returns RESULT_OK; nothing in this class reads it
     * afterwards.
     */
    private boolean isRunMark = false; //是否执行过stm元数据流程
    /**
     * Static accessor pair for the shared manuscript; the caller sets it before starting this
     * screen.
     */
    public static BusinessContentEntity getmContentEntity() {
        return mContentEntity;
    }

    public static void setmContentEntity(BusinessContentEntity mContentEntity) {
        BusinessLinkFileActivity.mContentEntity = mContentEntity;
    }

    /**
     * Stores this activity in aty, the context used afterwards for toasts, dialogs and approval
     * item views.
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        aty = this;
    }
    
    private BusinessFileBaseEntity mFileBaseEntity;
    private BusinessFileOperateForOkHttpLogic mFileOperateLogic;
    /**
     * Needs the views bound in setContent. It loads channel options, then configures the mode from
     * intent extras, then creates the two logic objects whose replies come back through
     * launchData.
     */
    @Override
    protected void initData() {
        super.initData();
        // The saved content-type JSON supplies the channel options; when nothing is stored the
        // channel row is hidden and asContextTypeOpt stays null, so every later channel lookup is
        // skipped.
        String contentTypeDto = DataStoreUtil.getSaveContentType(this);
        if(contentTypeDto==null){
            linkeTypeLayout.setVisibility(View.GONE);
        }else{
        mDatas.clear();
        try{
        // Any parsing or access failure nulls asContextTypeOpt; mDatas may keep the names added
        // before the failure, but no targetType is sent because the save methods test
        // asContextTypeOpt first.
        ContentTypeDto dto = new Gson().fromJson(contentTypeDto, ContentTypeDto.class);
            if (null != dto) {
                ContentTypeEntity data = dto.getData();//业务数据
                if (null != data) {
                    if(null != data.getOption()){
                    //保存目标渠道数据源
                    asContextTypeOpt = data.getOption();
                    //保存目标渠道数据
                    for (ContentTypeOptionEntity item : asContextTypeOpt) {
                        mDatas.add(item.getName());
                    }
                    }
                }
            }
        }catch(Exception e){
            Log4Util.e("JSON转换错误");
            this.asContextTypeOpt = null;
        }
        }
        mBack.setVisibility(View.VISIBLE);
        mFile_bookmark.setVisibility(View.VISIBLE);
        mFile_cover.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // Group id is only kept to forward to the approval screen in the story-submit-approve
        // action.
        if (intent != null && intent.hasExtra("groupId")) {
            mGroupId = getIntent().getStringExtra("groupId");
        }
        // The mode is configured only when a "result" extra is present; "type" is read inside this
        // check, so a type without result leaves mType at -1.
        if (intent != null && intent.hasExtra("result")) {
            mType = intent.getIntExtra("type", -1);
            // Preview: read-only fields and the more button, filled from the static entity, which
            // must already be set.
            if (mType == Constant.TYPE_PREVIEW) {
                mFile_save.setVisibility(View.GONE);
                mFile_cancel.setVisibility(View.GONE);
                mFile_share.setVisibility(View.GONE);
                mOperate_more.setVisibility(View.VISIBLE);
                mTitle_edit.setText(mContentEntity.getTitle());
                mContent_edit.setText(mContentEntity.getLinkUrl());
                //初始化目标渠道信息
               if(null != this.asContextTypeOpt ){
        		    // Finds the first option whose value equals the manuscript's targetType and
        		    // shows its name; with no match the label keeps its layout text and mSelect
        		    // stays empty.
        		    for(ContentTypeOptionEntity entity: this.asContextTypeOpt){
        			  if(entity.getValue() != null && entity.getValue().equals(mContentEntity.getTargetType())){
        				  this.linkeTypeName.setText(entity.getName());
          				  //添加目标渠道数据源
          				   this.mSelect.add(entity.getName());
        				  break;
        			  }
        		 }
        		}
               mTitle_edit.setEnabled(false);
               mContent_edit.setEnabled(false);
               linkeTypeLayout.setEnabled(false);
               // Server covers carry only an image URL, stored as data with a null file, so a
               // later save sends them as coverList[i].data entries rather than uploads.
               mCoverlist.clear();
               if(null != mContentEntity.getCovers()){
	            for(BusinessCoverEntity covePar: mContentEntity.getCovers()){
	            	   BusinessCoverParamEntity coverParam = new BusinessCoverParamEntity();
	            	   coverParam.setData(covePar.getCoverImageUrl());
	            	   coverParam.setFile(null);
	            	   coverParam.setRatioName(covePar.getRatioName());
	            	   mCoverlist.add(coverParam);
	                 }
               }
               setMark();
            } else if (mType == Constant.TYPE_CREATE){
                // Create: the new manuscript's library and story ids come from this serialized
                // entity, and the save and cancel buttons are shown.
                mFileBaseEntity = ((BusinessFileBaseEntity) intent.getSerializableExtra("result"));
                mFile_save.setVisibility(View.VISIBLE);
                mFile_cancel.setVisibility(View.VISIBLE);
                mFile_share.setVisibility(View.GONE);
                mOperate_more.setVisibility(View.GONE);
                mManuscriptMarkReturnList.clear();
                // A signature on the new manuscript is pre-filled as the only metadata pair, so it
                // is sent with the first save even if the marking screen is never opened.
                if(null != mFileBaseEntity.getSignature()){
                	 BusinessManuscriptMarkReturnEntity manuscriptMarkReturnEntity = new BusinessManuscriptMarkReturnEntity();
                 	 manuscriptMarkReturnEntity.setKey("signature");
                 	 manuscriptMarkReturnEntity.setValue(mFileBaseEntity.getSignature());
                     mManuscriptMarkReturnList.add(manuscriptMarkReturnEntity);
                }
               //获取预览时选中的内容
                if(intent.hasExtra("content")){
              	  mContent_edit.setText(intent.getStringExtra("content"));
                }
                //初始化目标渠道信息
                if(null != this.asContextTypeOpt && this.asContextTypeOpt.size() >0){
                  this.linkeTypeName.setText(this.asContextTypeOpt.get(0).getName());
                  //添加默认目标渠道值
                  this.mSelect.add(this.asContextTypeOpt.get(0).getName());
                }
            }
        }
        // Runs after the mode branch, so an explicit isShowMore extra overrides the more-button
        // visibility set there; the default true applies only if the extra is present but not a
        // boolean.
        if (intent != null && intent.hasExtra("isShowMore")) {
            isShowMore = getIntent().getBooleanExtra("isShowMore", true);
            if(isShowMore==true){
                mOperate_more.setVisibility(View.VISIBLE);
            }else{
                mOperate_more.setVisibility(View.GONE);
            }
        }
        // Both logic objects report back to this activity, which routes their replies by type in
        // launchData and launchDataError.
        mFileOperateLogic = new BusinessFileOperateForOkHttpLogic();
        mFileOperateLogic.setDelegate(this);
        businessManuscriptLogic = new BusinessManuscriptForOkHttpLogic();
        businessManuscriptLogic.setDelegate(this);
        // The saved position indexes the configured size array, default 1: with three sizes,
        // position 1 picks the second; a position past the end leaves the layout sizes unchanged.
        int[] wordSize = getResources().getIntArray(R.array.text_size_listview_title);
        int currentWordSizePosition = SettingsState.getIntValueByKeyDefault(this, "wordSize", 1);
        if(wordSize!=null&&wordSize.length>currentWordSizePosition) {
            mTitle_edit.setTextSize(wordSize[currentWordSizePosition]);
            mContent_edit.setTextSize(wordSize[currentWordSizePosition]);
            link_text.setTextSize(wordSize[currentWordSizePosition]);
        }
        
    }
    
    /**
     * 
     *@description	设置元数据的内容
     *@return void 
     */
    private void setMark(){
    	 // Rebuilds the metadata list from the shared entity in a fixed order: non-null
    	 // properties, category, summary, keywords, language, level, origination, signature,
    	 // comment.
    	 mManuscriptMarkReturnList.clear();
    	 if(null != mContentEntity.getProperties()){
         	// Properties with a null value are skipped; the rest are stored as text through
         	// String.valueOf, so a number 3 becomes "3".
         	Iterator<String> properIt = mContentEntity.getProperties().keySet().iterator();
 			while(properIt.hasNext()){
 			  String key = properIt.next();
 			  if(null != mContentEntity.getProperties().get(key)){
 				BusinessManuscriptMarkReturnEntity manuscriptMarkReturnEntity = new BusinessManuscriptMarkReturnEntity();
 				 manuscriptMarkReturnEntity.setKey(key);
 				 manuscriptMarkReturnEntity.setValue(String.valueOf(mContentEntity.getProperties().get(key)));
 				 mManuscriptMarkReturnList.add(manuscriptMarkReturnEntity);
 			  }
 			}
         }
         if(null != mContentEntity.getCategory()){
       	   // Categories are joined with commas: ["news","sport"] gives "news,sport"; an empty list
       	   // still adds a category pair with an empty value.
       	   String categoryStr = "";
        	for(String item_category: mContentEntity.getCategory()){
        		if("".equals(categoryStr)){
        			categoryStr +=item_category;
        		}else{
        			categoryStr +=","+ item_category;
        		}
        	 }
        	BusinessManuscriptMarkReturnEntity manuscriptMarkReturnEntity = new BusinessManuscriptMarkReturnEntity();
          	manuscriptMarkReturnEntity.setKey("category");
          	manuscriptMarkReturnEntity.setValue(categoryStr);
            mManuscriptMarkReturnList.add(manuscriptMarkReturnEntity);
            }
         if(null != mContentEntity.getSummary()){
        	 BusinessManuscriptMarkReturnEntity manuscriptMarkReturnEntity = new BusinessManuscriptMarkReturnEntity();
        	 manuscriptMarkReturnEntity.setKey("summary");
        	 manuscriptMarkReturnEntity.setValue(mContentEntity.getSummary());
             mManuscriptMarkReturnList.add(manuscriptMarkReturnEntity);
         }
         if(null != mContentEntity.getKeywords()){
     		// Keywords are joined the same way, so ["a","b","c"] becomes "a,b,c".
     		String keyWordStr = "";
         	for(String item_keyword: mContentEntity.getKeywords()){
         		if("".equals(keyWordStr)){
         			keyWordStr +=item_keyword;
         		}else{
         			keyWordStr +=","+ item_keyword;
         		}
         	 }
         	BusinessManuscriptMarkReturnEntity manuscriptMarkReturnEntity = new BusinessManuscriptMarkReturnEntity();
          	manuscriptMarkReturnEntity.setKey("keywords");
          	manuscriptMarkReturnEntity.setValue(keyWordStr);
            mManuscriptMarkReturnList.add(manuscriptMarkReturnEntity);
        }
        if(null !=  mContentEntity.getLanguage()){
        	BusinessManuscriptMarkReturnEntity manuscriptMarkReturnEntity = new BusinessManuscriptMarkReturnEntity();
         	manuscriptMarkReturnEntity.setKey("language");
         	manuscriptMarkReturnEntity.setValue(mContentEntity.getLanguage());
            mManuscriptMarkReturnList.add(manuscriptMarkReturnEntity);
        }
        // Level is the only pair added unconditionally, as the text form of getLevel().
        BusinessManuscriptMarkReturnEntity manuscriptMarkReturnEntity = new BusinessManuscriptMarkReturnEntity();
     	manuscriptMarkReturnEntity.setKey("level");
     	manuscriptMarkReturnEntity.setValue(String.valueOf(mContentEntity.getLevel()));
        mManuscriptMarkReturnList.add(manuscriptMarkReturnEntity);
        if(null !=  mContentEntity.getOrigination()){
        	BusinessManuscriptMarkReturnEntity manuscriptMarkReturnEntity2 = new BusinessManuscriptMarkReturnEntity();
         	manuscriptMarkReturnEntity2.setKey("origination");
         	manuscriptMarkReturnEntity2.setValue(mContentEntity.getOrigination());
            mManuscriptMarkReturnList.add(manuscriptMarkReturnEntity2);
        }
        if(null !=  mContentEntity.getSignature()){
        	BusinessManuscriptMarkReturnEntity manuscriptMarkReturnEntity2 = new BusinessManuscriptMarkReturnEntity();
         	manuscriptMarkReturnEntity2.setKey("signature");
         	manuscriptMarkReturnEntity2.setValue(mContentEntity.getSignature());
            mManuscriptMarkReturnList.add(manuscriptMarkReturnEntity2);
        }
        if(null !=  mContentEntity.getComment()){
        	BusinessManuscriptMarkReturnEntity manuscriptMarkReturnEntity2 = new BusinessManuscriptMarkReturnEntity();
         	manuscriptMarkReturnEntity2.setKey("comment");
         	manuscriptMarkReturnEntity2.setValue(mContentEntity.getComment());
            mManuscriptMarkReturnList.add(manuscriptMarkReturnEntity2);
        }
    }

    /**
     * Binds every view and registers this activity as click listener; initData and the callbacks
     * depend on these fields being set.
     */
    @Override
    protected void setContent() {
        setContentView(R.layout.business_link_file);
        mBack = (RelativeLayout) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mFile_bookmark = (RelativeLayout) findViewById(R.id.file_bookmark);
        mFile_bookmark.setOnClickListener(this);
        mFile_cover = (RelativeLayout) findViewById(R.id.file_cover);
        mFile_cover.setOnClickListener(this);
        mFile_cancel = (RelativeLayout) findViewById(R.id.file_cancel);
        mFile_cancel.setOnClickListener(this);
        mFile_save = (RelativeLayout) findViewById(R.id.file_save);
        mFile_save.setOnClickListener(this);
        mFile_share = (RelativeLayout) findViewById(R.id.file_share);
        mFile_share.setOnClickListener(this);
        mOperate_more = (RelativeLayout) findViewById(R.id.operate_more);
        mOperate_more.setOnClickListener(this);
        linkeTypeLayout = (LinearLayout) findViewById(R.id.linkeTypeLayout);
        linkeTypeLayout.setOnClickListener(this);
        link_text = (TextView) findViewById(R.id.link_text);
        mTitle_edit = (EditText) findViewById(R.id.title_edit);
        mContent_edit = (EditText) findViewById(R.id.content_edit);
        linearLayout_content = (LinearLayout) findViewById(R.id.linearLayout_content);
        linearLayout_content.setOnClickListener(this);
        linkeTypeName = (TextView) findViewById(R.id.linkeTypeName);

    }

    /**
     * Fragment switching is not used by this screen.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    /**
     * Per the Android signature the first parameter holds the request code given to
     * startActivityForResult and the second the result code, where -1 is RESULT_OK.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int resultCode, int requestCode,
            Intent result) {
        super.onActivityResult(resultCode, requestCode, result);
        if (resultCode == 60) { //高级选项
            // Only a RESULT_OK return from the marking screen sets isRunMark; returned data is
            // applied whatever the result code.
            if (-1 == requestCode) { //跳转到标引页面，执行过stm元数据流程
                isRunMark = true;
            }
            if(null != result && result.hasExtra("markData")){//返回高级选项信息
                // The marking screen's list replaces the current one entirely rather than being
                // merged.
                mManuscriptMarkReturnList = (List<BusinessManuscriptMarkReturnEntity>) result.getExtras().getSerializable("markData");
            }
        }else if (resultCode == 70) { //封面
            if(null != result && result.hasExtra("coverList")){//返回封面信息
                // Covers from the cover screen likewise replace the current list.
                mCoverlist = (List<BusinessCoverParamEntity>) result.getExtras().getSerializable("coverList");
            }
        } else if (resultCode == 12 || resultCode == 11) {
            finish(); //关闭当前页面
        } else if (resultCode == 18) {
        } else  if(resultCode == SHOW_TYPE){//显示链接类型重定向到Activity
            if(null != result && result.hasExtra("select_list_info")){//获得列表
  	          // The local list shadows the field. Chosen names are copied into the field and
  	          // joined with "、" for the label, so ["A","B"] shows "A、B"; an empty or missing list
  	          // clears the label.
  	          List<String> mSelect = result.getStringArrayListExtra("select_list_info");
  	          if (null != mSelect) {
  	              StringBuffer mRedili = null;
  	              this.mSelect.clear();
  	              for (String mTitle : mSelect) {
  	                  if (null == mRedili) {
  	                      mRedili = new StringBuffer();
  	                  } else {
  	                        mRedili.append("、");
  	                  }
  	                  this.mSelect.add(mTitle);
  	                  mRedili.append(mTitle);
  	              }
  	              if (null != mRedili) {
  	            	 linkeTypeName.setText((mRedili.toString()));
     	          } else {
     	               linkeTypeName.setText("");
     	            }
  	            }else{
  	            	linkeTypeName.setText("");
                }
  			}
        }

    }

    
    /**
     * Does not call the default back handling; leaving depends on server replies. Create sends
     * cancelCreate and finishes on CANCEL_CREATE; edit sends unLockEditFile and EDIT_UNLOCK
     * decides; preview finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (mType == Constant.TYPE_CREATE) {//创建动作返回（关闭当前文件，删除已经创建的稿件）
            HashMap<String, Object> mArg = new HashMap<String, Object>();
            mArg.put(Constant.LIBRARY_ID, mFileBaseEntity.getLibrary());
            mArg.put(Constant.STORY_ID, mFileBaseEntity.getStoryId());
            mFileOperateLogic.cancelCreate(mArg, mFileBaseEntity.getLibrary(),mFileBaseEntity.getStoryId());
        } else if (mType == Constant.TYPE_PREVIEW) {//预览动作返回（退出当前页面，回到上一级）
            finish();
        } else if (mType == Constant.TYPE_EDIT) {//编辑动作返回（关闭锁定文件，保留当前页面）
            HashMap<String, Object> mArg = new HashMap<String, Object>();
            mArg.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            mArg.put(Constant.STORY_ID, mContentEntity.getStoryId());
            mFileOperateLogic.unLockEditFile(mArg, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        }
    }

    /**
     * Clears the shared manuscript so a later launch cannot see a stale one; callers must set it
     * again before the next preview.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mContentEntity = null;
    }
    
    /**
     * Dispatches the header buttons, the channel row and the approval container by view id.
     */
    @Override
    public void onClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id == R.id.back) {//返回当前上一级，返回前先关闭软键盘
            // Marks the leave as coming from the back button, so in edit mode the EDIT_UNLOCK
            // reply finishes the screen instead of returning to preview.
            mCancelOrBack = 1;
            hideSoftInput(v);
            onBackPressed();
        } else if (id == R.id.file_bookmark) {//标引、元数据引擎
            // Ids come from the create entity in create mode and from the shared manuscript
            // otherwise; a missing entity leaves them as empty strings.
            String libraryId ="";
            String storyId = "";
            if(mType == Constant.TYPE_CREATE){
                if(null != mFileBaseEntity){
                    libraryId = mFileBaseEntity.getLibrary();
                    storyId = mFileBaseEntity.getStoryId();
                }
            }else{
                if(null != mContentEntity){
                    libraryId = mContentEntity.getLibrary();
                    storyId = mContentEntity.getStoryId();
                }
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("libraryId", libraryId);
            bundle.putString("storyId", storyId);
            bundle.putString("flag", "0");
            bundle.putInt("type", this.mType);
            // Current metadata is passed only when non-empty, so the marking screen starts from
            // its own data when nothing is set.
            if(null != mManuscriptMarkReturnList && mManuscriptMarkReturnList.size()>0){
                bundle.putSerializable("markData", (Serializable)mManuscriptMarkReturnList);
            }
            intent.setClass(this, BusinessManuscriptMarkActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 60);
        } else if (id == R.id.file_cover) {//封面页面
            Intent intent = new Intent(this, BusinessCoverListActivity.class);
            // Request code 70 routes the returned cover list to the cover branch of
            // onActivityResult.
            intent.putExtra("coverList", (Serializable)mCoverlist);
            intent.putExtra("type", this.mType);
            startActivityForResult(intent, 70);
        } else if (id == R.id.file_cancel) {//取消链接文件（取消编辑当前文件，关闭锁定并删除已经修改的内容）
            // Marks the leave as a cancel: in edit mode the unlock reply then returns to preview
            // instead of finishing.
            mCancelOrBack = 0;
            hideSoftInput(v);
            onBackPressed();
        } else if (id == R.id.file_save) {//保存当前链接文件（更改编辑稿链接内容）
            // An empty title stops the save with a hint before the URL is checked or any request
            // is sent.
            if(mTitle_edit.getText() == null || TextUtils.isEmpty(mTitle_edit.getText().toString())){
                Toast.makeText(aty,
                        getString(R.string.business_manuscript_approval_title_hint), Toast.LENGTH_SHORT).show();
                return;
            }
            if(!isCheckUrl()){
            	CCPApplication.getInstance().showToast(R.string.check_input_link_url);
              return;
            }
            // The progress dialog stays up until a callback such as SAVE_FILE or launchDataError
            // dismisses it.
            String saveMsg = getString(R.string.link_file_saving_note);
            startProgressDialog(saveMsg);
            // After a mode-3 workflow reply the save goes through saveShenGaiFile; otherwise
            // saveLinkFile picks between the normal save and the column edit request.
            if(isFromShenGai == ActionType.shengai){
                saveShenGaiLinkFile();
            }else{
                saveLinkFile();
            }
        } else if (id == R.id.operate_more) {//显示当前稿件的更多操作
            if(null==mContentEntity){//错误的稿件内容
                return;
            }
            // Operate mode "1" asks for the workflow list; the GET_WORK_FLOW reply shows it as an
            // action sheet, whose choice returns through onClick(String).
            startProgressDialog(getString(R.string.operate_more_note));
            HashMap<String, Object> mArg = new HashMap<String, Object>();
            mArg.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            mArg.put(Constant.STORY_ID, mContentEntity.getStoryId());
            mArg.put(Constant.OPERATE_MODE, "1");
            mFileOperateLogic.getWorkFlow(mArg, mContentEntity.getLibrary(),mContentEntity.getStoryId());
        }else if (id == R.id.linkeTypeLayout) {   //显示链接类型
            // Select type 1 is sent together with all names and the current selection; the answer
            // comes back under SHOW_TYPE.
            Intent mIntent = new Intent(getBaseContext(), SelectListActivity.class);
            mIntent.putStringArrayListExtra("list_info",mDatas);
            mIntent.putStringArrayListExtra("select_list_info",mSelect);
            mIntent.putExtra("title_name", getResources().getString(R.string.link_type_title_text));
            mIntent.putExtra("select_type", 1);
            startActivityForResult(mIntent, SHOW_TYPE);
          }
    }

    private boolean isShowMore;

    /**
     * Hides the soft keyboard for the window holding the clicked view.
     */
    private void hideSoftInput(View v) {
      ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Builds a new non-cancelable progress dialog on each call and keeps only the latest in
     * mDialog, so stopProgressDialog dismisses just that one.
     */
    private void startProgressDialog(String message) {
        mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(message);
        mDialog.setCancelable(false);
        mDialog.show();
    }
    /**
     * Safe to call before any dialog was shown because of the null check.
     */
    private void stopProgressDialog() {
        if(null != mDialog) {
            mDialog.dismiss();
        }
    }

    
    ///////////////////////////////实现接口 IListLaunch/////////////////////////
    @SuppressWarnings("unchecked")
    @Override
    public void launchData(Object data, Object type, Object object) {
        // Replies are told apart by comparing the type object with enum constants by identity;
        // each branch dismisses the progress dialog it needs and updates the mode or finishes.
        if (type == EDIT_FILE.SAVE_FILE) {
        	stopProgressDialog();
            // A saved new manuscript closes the screen; an edited one returns to read-only
            // preview.
            if(mType == Constant.TYPE_CREATE){//创建稿件进入只有链接编辑状态，再次保存后关闭创建页面
                finish();
            }else{//进入预览状态
                mType = Constant.TYPE_PREVIEW;
                mFile_save.setVisibility(View.GONE);
                mFile_cancel.setVisibility(View.GONE);
                mFile_share.setVisibility(View.GONE);
                mOperate_more.setVisibility(View.VISIBLE);
                mTitle_edit.setEnabled(false);
                mContent_edit.setEnabled(false);
                linkeTypeLayout.setEnabled(false);
                // The returned entity replaces the shared one and covers are rebuilt from it as
                // URL data; the metadata list is kept as it was.
                mContentEntity = (BusinessContentEntity)data;
                mCoverlist.clear();
                if(null != mContentEntity.getCovers()){
         	            for(BusinessCoverEntity covePar: mContentEntity.getCovers()){
         	            	   BusinessCoverParamEntity coverParam = new BusinessCoverParamEntity();
         	            	   coverParam.setData(covePar.getCoverImageUrl());
         	            	   coverParam.setFile(null);
         	            	   coverParam.setRatioName(covePar.getRatioName());
         	            	   mCoverlist.add(coverParam);
         	                 }
                	
                }
            }
        } else if (type == EDIT_FILE.GET_WORK_FLOW) {
            stopProgressDialog();
            // Each workflow entry becomes an action sheet item of code and name; an empty or
            // missing list still shows the sheet, passing null as its items.
            List<BusinessOperateEntity> mWorkFlow = (List<BusinessOperateEntity>) data;
            List<ActionSheetEntity> mDates = new ArrayList<ActionSheetEntity>();
            if(null!=mWorkFlow && mWorkFlow.size()>0) {
                for (BusinessOperateEntity mItem : mWorkFlow) {
                    mDates.add(new ActionSheetEntity(mItem.getCode(),mItem.getName()));
                }
                ActionSheet.showSheet(this, this, this, mDates, true);
            }else{//没有可执行动作
                ActionSheet.showSheet(this, this, this, null, true);
            }
        } else if (type == EDIT_FILE.DELETE_FILE) {
        	stopProgressDialog();
            finish();
        } else if (type == EDIT_FILE.EDIT_LOCK) {
            // Lock granted after "story-edit" or "product-story-edit": switch to edit mode and
            // make the fields and channel row editable.
            mType = Constant.TYPE_EDIT;
            mFile_save.setVisibility(View.VISIBLE);
            mFile_cancel.setVisibility(View.VISIBLE);
            mFile_share.setVisibility(View.GONE);
            mOperate_more.setVisibility(View.GONE);
            mTitle_edit.setEnabled(true);
            mContent_edit.setEnabled(true);
            linkeTypeLayout.setEnabled(true);
        } else if (type == EDIT_FILE.EDIT_UNLOCK) {
            // Reply to the unlock sent by onBackPressed. In create mode it closes. In edit mode a
            // cancel (mCancelOrBack 0) drops back to preview without saving; back (1) or no button
            // (-1) closes the screen.
            if (mType == Constant.TYPE_CREATE) {
                finish();
            } else if (mType == Constant.TYPE_EDIT) {
                if(mCancelOrBack==0) { //编辑状态下返回上一步，执行回退到预览状态（取消编辑稿不覆盖已经存在的稿件内容）
                    mType = Constant.TYPE_PREVIEW;
                    mFile_save.setVisibility(View.GONE);
                    mFile_cancel.setVisibility(View.GONE);
                    mFile_share.setVisibility(View.GONE);
                    mOperate_more.setVisibility(View.VISIBLE);
                    mTitle_edit.setEnabled(false);
                    mContent_edit.setEnabled(false);
                    linkeTypeLayout.setEnabled(false);
                    linearLayout_content.setVisibility(View.GONE);
                }else{//取消编辑状态，回到编辑上一级
                    finish();
                }
            }
        } else if (type == EDIT_FILE.CANCEL_CREATE) {
            finish();
        }
          //自审请求成功操作
        else if (type == EDIT_FILE.SELF_APPROVE){
        	 // The self-approve, submit, undo and retract replies only dismiss progress and show a
        	 // success toast; the mode and fields stay unchanged.
        	 stopProgressDialog();
        	 String self_approval_success_hint = getResources().getString(R.string.business_manuscript_self_approval_success_hint);
        	 Toast.makeText(aty, self_approval_success_hint, Toast.LENGTH_SHORT).show();
        }//送审请求成功操作
        else if (type == EDIT_FILE.SEND_APPROVE){
        	 stopProgressDialog();
        	 String self_approval_success_hint = getResources().getString(R.string.business_manuscript_send_approval_success_hint);
        	 Toast.makeText(aty, self_approval_success_hint, Toast.LENGTH_SHORT).show();
        }//预发布撤销请求成功操作
        else if (type == EDIT_FILE.PREPUBLISH_UNDO_APPROVE){
        	 stopProgressDialog();
        	 String self_approval_success_hint = getResources().getString(R.string.business_manuscript_prepublish_undo_success_hint);
        	 Toast.makeText(aty, self_approval_success_hint, Toast.LENGTH_SHORT).show();
        }//送审撤销请求成功操作
        else if (type == EDIT_FILE.SUBMIT_UNDO_APPROVE){
        	 stopProgressDialog();
        	 String self_approval_success_hint = getResources().getString(R.string.business_manuscript_submit_undo_success_hint);
        	 Toast.makeText(aty, self_approval_success_hint, Toast.LENGTH_SHORT).show();
        }//召回请求成功操作
        else if (type == EDIT_FILE.RETRACT_APPROVE){
        	 stopProgressDialog();
        	 String self_approval_success_hint = getResources().getString(R.string.business_manuscript_retract_success_hint);
        	 Toast.makeText(aty, self_approval_success_hint, Toast.LENGTH_SHORT).show();
        }
        else if (type == EDIT_FILE.GET_WORK_FLOW_MODE3) {//改稿状态动作
            stopProgressDialog();
            // The save route switches to saveShenGaiFile even when the list is empty; only a
            // non-empty list builds the approval buttons and enters edit mode.
            isFromShenGai = ActionType.shengai;
            List<BusinessOperateEntity> mWorkFlow = (List<BusinessOperateEntity>) data;
            if(null!=mWorkFlow && mWorkFlow.size()>0) {
            	list_approval = mWorkFlow;
            	intiHeaderButton();
            	//重新加载界面
            	 mType = Constant.TYPE_EDIT;
                 mFile_save.setVisibility(View.VISIBLE);
                 mFile_cancel.setVisibility(View.VISIBLE);
                 mFile_share.setVisibility(View.GONE);
                 mOperate_more.setVisibility(View.GONE);
                 mTitle_edit.setEnabled(true);
                 mContent_edit.setEnabled(true);
                 linkeTypeLayout.setEnabled(true);
            }
        }else if (type == EDIT_FILE.APPROVE_PASS) { //同意
             // Approval passed or denied: back to preview, flag reset to "edit" and the approval
             // buttons hidden.
             stopProgressDialog();
             mType = Constant.TYPE_PREVIEW;
             mFile_save.setVisibility(View.GONE);
             mFile_cancel.setVisibility(View.GONE);
             mFile_share.setVisibility(View.GONE);
             mOperate_more.setVisibility(View.VISIBLE);
             mTitle_edit.setEnabled(false);
             mContent_edit.setEnabled(false);
             linkeTypeLayout.setEnabled(false);
             flag ="edit";
             linearLayout_content.setVisibility(View.GONE);//隐藏审批功能列表
             String pass_hint = getResources().getString(R.string.business_manuscript_approval_pass_success_hint);
        	 Toast.makeText(aty, pass_hint, Toast.LENGTH_SHORT).show();
        }else if (type == EDIT_FILE.APPROVE_DENY) { //拒绝
            stopProgressDialog();
            mType = Constant.TYPE_PREVIEW;
            mFile_save.setVisibility(View.GONE);
            mFile_cancel.setVisibility(View.GONE);
            mFile_share.setVisibility(View.GONE);
            mOperate_more.setVisibility(View.VISIBLE);
            mTitle_edit.setEnabled(false);
            mContent_edit.setEnabled(false);
            linkeTypeLayout.setEnabled(false);
            flag ="edit";
            linearLayout_content.setVisibility(View.GONE);//隐藏审批功能列表
            String deny_hint = getResources().getString(R.string.business_manuscript_approval_deny_success_hint);
       	    Toast.makeText(aty, deny_hint, Toast.LENGTH_SHORT).show();
       }else if (type == LoginLogic.USER_GET_VERIFICATION_CODE.GET_VERIFICATION_CODE) {
			// Captcha reply: with code 0 and data type "1" the image view is shown with the
			// decoded captcha; a non-zero code shows the server message or the network-failure
			// text.
			if (data != null) {
				getCheckCodeDto = (GetCheckCodeDto) data;
				int code = getCheckCodeDto.getCode();
				String message = getCheckCodeDto.getMsg();
				if (code == 0) {
					String iscode = getCheckCodeDto.getData().getType();
					if (iscode != null && "1".equals(iscode)) {
						// The image view exists only after the prepublish-pass dialog has been
						// built, so a reply before that is ignored.
						if (null == checkcodeImage) {
							return;
						}
						checkcodeImage.setVisibility(View.VISIBLE);
						String captcha = getCheckCodeDto.getData().getCaptcha();
						try {
							// The captcha string goes through ImgHelper's decoder into bytes and
							// then into a bitmap; a decode failure only logs the stack trace.
							Bitmap mBitmap = ImgHelper.bytes2Bimap(ImgHelper.decode(captcha));
							checkcodeImage.setImageBitmap(mBitmap);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					if (null == message || "".equals(message)) {
						message = getResources().getString(R.string.common_msg_network_fail);
					}
					Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();

				}
			} else {
				String smsg = getResources().getString(R.string.common_msg_network_fail);
				Toast.makeText(aty, smsg, Toast.LENGTH_SHORT).show();

			}
		}else if (type == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY_PREPUBLISH_PASS) {
			// Prepublish pass accepted: dismiss progress and toast; the screen stays open.
			stopProgressDialog();
			String pass_hint = aty.getResources().getString(R.string.ratify_success_hint);
			Toast.makeText(aty, pass_hint, Toast.LENGTH_SHORT).show();
		}
        else if (type == EDIT_FILE.DESTORY_PASS) {
        	// Destroy, restore, publish-time and check-in-undo replies all close the screen after
        	// dismissing progress.
        	stopProgressDialog();
        	finish();
        }
         
        else if (type == EDIT_FILE.RESTORE_PASS) {
        	stopProgressDialog();
        	finish();
        }
        else if (type == EDIT_FILE.PUBLIC_TIME) {
        	stopProgressDialog();
        	finish();
        }
        else if (type == EDIT_FILE.CHECKIN_UNDO) {
        	stopProgressDialog();
        	finish();
        }
        
        
        
    }

    /**
     * 动态加载自审批按钮信息
     */
    private void intiHeaderButton() {
        // Clears the approval container and adds one item per workflow entry; only the codes
        // "story-approve-pass" and "story-approve-deny" react to a click, other items do nothing.
        if(null != list_approval && list_approval.size() > 0){
        		linearLayout_content.setVisibility(View.VISIBLE);
        		linearLayout_content.removeAllViews();
        		for (final BusinessOperateEntity item : list_approval) {
                    final BusinessManuscriptApprovalItem approvalItem = new BusinessManuscriptApprovalItem(aty, item);
                    approvalItem.setOnClickApprovalListener(new OnClickApprovalListener() {
						@Override
						public void onClickApproval(BusinessOperateEntity item,
								BusinessManuscriptApprovalItem view) {
							 if(null != item){
			                	 // Confirming pass needs a non-empty title; it sets flag to "pass"
			                	 // and calls saveLinkFile2, which saves the edits and approves in
			                	 // one request.
			                	 if("story-approve-pass".equals(item.getCode())){//同意
			                		 final SweetAlertDialog dialog = new SweetAlertDialog(BusinessLinkFileActivity.this,6);
			                		         dialog.setTitleText(BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_approval_pass_confirm_title_hint))
			                                 .setContentText("\n")
			                                 .setConfirmText(BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_approval_ok_hint))
			                                 .setCancelText(BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_approval_cancel_hint))
			                                 .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			                                 @Override
			                                 public void onClick(SweetAlertDialog dialog) {
			                                	  dialog.cancel();  
			                                     //显示进度条
			                                	 if( null != mTitle_edit.getText() && !TextUtils.isEmpty(mTitle_edit.getText().toString()) ){
			                                		 String pass_progress_hint = BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_approval_pass_progress_hint);
			                                		 startProgressDialog(pass_progress_hint);
			                                		 flag="pass";
			                                		 saveLinkFile2();
			                                	 }else{
			                                		 //标题为空，请输入标题
							            			 String title_hint = BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_approval_title_hint);
							            			 Toast.makeText(aty, title_hint, Toast.LENGTH_SHORT).show();
			                                	 }
			                                 }
			                                 }).show();
			                                 // Tapping outside dismisses the confirmation without
			                                 // sending anything.
			                                 dialog.setCanceledOnTouchOutside(true); 
			                	 }else if("story-approve-deny".equals(item.getCode())){//拒绝
			                		 // Deny follows the same path with flag "deny", so
			                		 // saveLinkFile2 calls doApproveDeny.
			                		 final SweetAlertDialog dialog = new SweetAlertDialog(BusinessLinkFileActivity.this,6);
	                		         dialog.setTitleText(BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_approval_reject_title_hint))
	                                 .setContentText("\n")
	                                 .setConfirmText(BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_approval_ok_hint))
	                                 .setCancelText(BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_approval_cancel_hint))
	                                 .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
	                                 @Override
	                                 public void onClick(SweetAlertDialog dialog) {
	                                	  dialog.cancel();
	                                	  if(null != mTitle_edit.getText() && !TextUtils.isEmpty(mTitle_edit.getText().toString())){
	                                          //显示进度条
		                                	  String deny_progress_hint = BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_approval_reject_progress_hint);
		                                	  startProgressDialog(deny_progress_hint);
		                                      flag="deny";
		                                      saveLinkFile2();
	                                	  }else{
	                                		  //标题为空，请输入标题
			            			          String title_hint = BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_approval_title_hint);
			            			          Toast.makeText(aty, title_hint, Toast.LENGTH_SHORT).show();
	                                	  }
	                                 }
	                                 }).show();
	                                 dialog.setCanceledOnTouchOutside(true); 
			                	 }
			                 }
						}
					});
                    linearLayout_content.addView(approvalItem);
                 }
        		
        	}
    }
    
    
    /**
     * Which save request to use: save by default, shengai after the mode-3 workflow reply, gaigao
     * after "product-story-edit".
     */
    private ActionType isFromShenGai = ActionType.save;
    /***
     * 保存编辑稿
     */
    private void saveShenGaiLinkFile() {
        // Builds the same map as saveLinkFile but without targetType and always calls
        // saveShenGaiFile; ids come from the create entity in create mode, otherwise from the
        // shared manuscript.
        HashMap<String, Object> mArg = new HashMap<String, Object>();
        String libId = "";
        String objId = "";
        if(mType == Constant.TYPE_CREATE){
            libId = mFileBaseEntity.getLibrary();
            objId = mFileBaseEntity.getStoryId();
        }else{
            libId = mContentEntity.getLibrary();
            objId = mContentEntity.getStoryId();
        }
        mArg.put("libid",libId);
        mArg.put("objid", objId);
        mArg.put("title", mTitle_edit.getText().toString());
        mArg.put("linkUrl", mContent_edit.getText().toString());
        // Covers become indexed keys: a data entry at index 0 gives "coverList[0].data", otherwise
        // a non-null file gives "coverList[0].file", and a ratio name adds
        // "coverList[0].ratioName"; an entry with neither data nor file sends only its ratio name.
        for(int i = 0; i< mCoverlist.size(); i++){
        	if(!TextUtils.isEmpty(mCoverlist.get(i).getData())){
        		mArg.put("coverList["+i+"].data", mCoverlist.get(i).getData());
        	}else{
        		if(mCoverlist.get(i).getFile()!=null){
        			try {
						mArg.put("coverList["+i+"].file", mCoverlist.get(i).getFile());
					} catch (Exception e) {
						e.printStackTrace();
					} 
        			
        		}
        	}
        	if(!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())){
        		mArg.put("coverList["+i+"].ratioName", mCoverlist.get(i).getRatioName());
        	}
        }
        List<BusinessManuscriptMarkReturnEntity> markDatas = mManuscriptMarkReturnList;
		String customMetasJsonStr = "";
		if (null != markDatas && markDatas.size()>0) {
			JSONObject jsonObject = new JSONObject();
			for (BusinessManuscriptMarkReturnEntity markDataItem : markDatas) {
				
				// Pairs marked custom "true" go into one JSON object sent as customMetasJsonStr,
				// e.g. {"author":"x"}; all other pairs become top-level parameters under their own
				// key.
				if ("true".equals(markDataItem.getCustom())) {
					try {
						jsonObject.put(markDataItem.getKey(), markDataItem.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					mArg.put(markDataItem.getKey(), markDataItem.getValue());
				}

			}
			customMetasJsonStr = jsonObject.toString();
			mArg.put("customMetasJsonStr", customMetasJsonStr);
		}
        // Marks the request as a link manuscript.
        mArg.put(Constant.FILE_TYPE,"HREF");
        
        mFileOperateLogic.saveShenGaiFile(mArg, libId, objId);
    }
    
    
    /**
     * Whole-text match against Android's WEB_URL pattern, so text before or after the link, such
     * as a trailing space, makes it fail.
     */
    private boolean isCheckUrl(){
    	String url = mContent_edit.getText().toString();
    	Pattern pat=Patterns.WEB_URL; 
    	Matcher mat =pat.matcher(url);
    	return mat.matches();
    }
    
    
    /***
     * 保存
     * 编辑稿
     */
    private void saveLinkFile() {
        // Normal save. The map holds ids, title, link, the chosen channel value, covers, metadata
        // and file type; it is sent as a column edit when isFromShenGai is gaigao, otherwise as a
        // plain save, and both reply through launchData.
        HashMap<String, Object> mArg = new HashMap<String, Object>();
        String libId = "";
        String objId = "";
        if(mType == Constant.TYPE_CREATE){
            libId = mFileBaseEntity.getLibrary();
            objId = mFileBaseEntity.getStoryId();
        }else{
            libId = mContentEntity.getLibrary();
            objId = mContentEntity.getStoryId();
        }
        mArg.put("libid",libId);
        mArg.put("objid", objId);
        mArg.put("title", mTitle_edit.getText().toString());
        mArg.put("linkUrl", mContent_edit.getText().toString());
        
        // Looks for the option whose name equals the label text and sends its value as targetType;
        // when no name matches, targetType is left out.
        if(null != this.asContextTypeOpt && this.asContextTypeOpt.size() >0 && linkeTypeName != null && linkeTypeName.getText()!= null){
              for(ContentTypeOptionEntity entity: this.asContextTypeOpt){
            	  if(entity.getName().equals(linkeTypeName.getText())){
                        mArg.put("targetType", entity.getValue());
                        break;
            	       }  
                   }
        }
        
        for(int i = 0; i< mCoverlist.size(); i++){
        	if(!TextUtils.isEmpty(mCoverlist.get(i).getData())){
        		mArg.put("coverList["+i+"].data", mCoverlist.get(i).getData());
        	}else{
        		if(mCoverlist.get(i).getFile()!=null){
        			try {
						mArg.put("coverList["+i+"].file", mCoverlist.get(i).getFile());
					} catch (Exception e) {
						e.printStackTrace();
					} 
        			
        		}
        	}
        	if(!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())){
        		mArg.put("coverList["+i+"].ratioName", mCoverlist.get(i).getRatioName());
        	}
        }
        List<BusinessManuscriptMarkReturnEntity> markDatas = mManuscriptMarkReturnList;
		String customMetasJsonStr = "";
		if (null != markDatas && markDatas.size()>0) {
			JSONObject jsonObject = new JSONObject();
			for (BusinessManuscriptMarkReturnEntity markDataItem : markDatas) {
				
				if ("true".equals(markDataItem.getCustom())) {
					try {
						jsonObject.put(markDataItem.getKey(), markDataItem.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					mArg.put(markDataItem.getKey(), markDataItem.getValue());
				}

			}
			customMetasJsonStr = jsonObject.toString();
			mArg.put("customMetasJsonStr", customMetasJsonStr);
		}
        mArg.put(Constant.FILE_TYPE,"HREF");
        
        if(isFromShenGai == ActionType.gaigao){
            mFileOperateLogic.doProductStoryEdit(mArg, libId, objId);
        }else{
            mFileOperateLogic.saveFile(mArg, libId,objId);
        }
    }
    
    /***
     * 保存并执行审批通过或拒绝
     */
    private void saveLinkFile2() {
        // Saves the current edits and approves or denies in one request, choosing by flag; called
        // only from the approval buttons after a title check.
        HashMap<String, Object> mArg = new HashMap<String, Object>();
        String libId = "";
        String objId = "";
        if(mType == Constant.TYPE_CREATE){
            libId = mFileBaseEntity.getLibrary();
            objId = mFileBaseEntity.getStoryId();
        }else{
            libId = mContentEntity.getLibrary();
            objId = mContentEntity.getStoryId();
        }
        mArg.put("libid",libId);
        mArg.put("objid", objId);
        mArg.put("title", mTitle_edit.getText().toString());
        mArg.put("linkUrl", mContent_edit.getText().toString());
        
        if(null != this.asContextTypeOpt && this.asContextTypeOpt.size() >0 && linkeTypeName != null && linkeTypeName.getText()!= null){
              for(ContentTypeOptionEntity entity: this.asContextTypeOpt){
            	  if(entity.getName().equals(linkeTypeName.getText())){
                        mArg.put("targetType", entity.getValue());
                        break;
            	       }  
                   }
        }
        
        for(int i = 0; i< mCoverlist.size(); i++){
        	if(!TextUtils.isEmpty(mCoverlist.get(i).getData())){
        		mArg.put("coverList["+i+"].data", mCoverlist.get(i).getData());
        	}else{
        		if(mCoverlist.get(i).getFile()!=null){
        			try {
						mArg.put("coverList["+i+"].file", mCoverlist.get(i).getFile());
					} catch (Exception e) {
						e.printStackTrace();
					} 
        			
        		}
        	}
        	if(!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())){
        		mArg.put("coverList["+i+"].ratioName", mCoverlist.get(i).getRatioName());
        	}
        }
        List<BusinessManuscriptMarkReturnEntity> markDatas = mManuscriptMarkReturnList;
		String customMetasJsonStr = "";
		if (null != markDatas && markDatas.size()>0) {
			JSONObject jsonObject = new JSONObject();
			for (BusinessManuscriptMarkReturnEntity markDataItem : markDatas) {
				
				if ("true".equals(markDataItem.getCustom())) {
					try {
						jsonObject.put(markDataItem.getKey(), markDataItem.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					mArg.put(markDataItem.getKey(), markDataItem.getValue());
				}

			}
			customMetasJsonStr = jsonObject.toString();
			mArg.put("customMetasJsonStr", customMetasJsonStr);
		}
        mArg.put(Constant.FILE_TYPE,"HREF");
        // These id entries always come from the shared manuscript, even in create mode, unlike
        // libid and objid above.
        mArg.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
        mArg.put(Constant.STORY_ID, mContentEntity.getStoryId());
        // Any other flag value sends nothing, leaving the progress dialog until another callback
        // stops it.
        if("pass".equals(flag)){
        	mFileOperateLogic.doApprovePass(mArg, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        }else if("deny".equals(flag) ){
        	mFileOperateLogic.doApproveDeny(mArg, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        }
        
    }

    @Override
    public void launchDataError(ErrorInfo error) {
    	// Any failed request dismisses progress and shows an alert message; the mode is left as it
    	// was.
    	stopProgressDialog();
        // Error code -1 shows the local network-failure text; any other code shows the server
        // message, so code 500 with message "busy" shows "busy".
        String message = Integer.parseInt(String.valueOf(error.getErrorCode())) == -1 ? aty.getResources().getString(R.string.common_msg_network_fail) : String.valueOf(error.getErrorMsg());
        CommonUtil.showAppMsg(aty, message, AppMsg.STYLE_ALERT);
    }

    /** 点击ActionSheet事件执行 **/
    @Override
    public void onClick(String id) {
        // Handles the action sheet choice by operation code; every branch reads the shared
        // manuscript for its library and story ids.
        if(id.equals("story-edit")){//锁定为编辑
            HashMap<String, Object> mArg = new HashMap<String, Object>();
            mArg.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            mArg.put(Constant.STORY_ID, mContentEntity.getStoryId());
            mFileOperateLogic.lockEditFile(mArg, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        }else if(id.equals("story-delete")) {//删除稿件

            // Deletion runs only after confirmation; the DELETE_FILE reply closes the screen.
            final SweetAlertDialog dialog = new SweetAlertDialog(BusinessLinkFileActivity.this,
                                            6);
            dialog.setTitleText(getString(R.string.delete_file_confirm_note2))
                    .setContentText("\n")
                    .setConfirmText(getString(R.string.dialog_btn))
                    .setCancelText(getString(R.string.dialog_cancle_btn))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.cancel();
                            //显示进度条
                            startProgressDialog(getString(R.string.manuscript_deleting));
                            //删除稿件
                            HashMap<String, Object> mArg = new HashMap<String, Object>();
                            mArg.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                            mArg.put(Constant.STORY_ID, mContentEntity.getStoryId());
                            mFileOperateLogic.deleteFile(mArg, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                        }
                    })
                    .show();
            dialog.setCanceledOnTouchOutside(true);
            
        } else if(id.equals("story-submit")) {//送审

            // Request code 10 equals SHOW_TYPE, so the return lands in the channel branch of
            // onActivityResult and only changes anything if it carries "select_list_info".
            Intent intent = new Intent(this, BusinessManuscriptSubmitActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_SUBMIT);
            startActivityForResult(intent, 10);
        } else if(id.equals("story-deliver")) {//发布

            Intent intent = new Intent(aty, BusinessManuscriptDeliverActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            // The draft flag this screen was opened with is passed on unchanged, defaulting to
            // false.
            intent.putExtra("isdraft", getIntent().getBooleanExtra("isdraft", false));
			startActivity(intent);

        }else if("story-collate".equals(id)) {//自审批
        	 // After confirmation, self-approval is sent with an empty comment; success is
        	 // reported by a SELF_APPROVE toast.
        	 final SweetAlertDialog dialog = new SweetAlertDialog(BusinessLinkFileActivity.this,6);
            	dialog.setTitleText(BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_self_approval_dialog_title_hint))
                        .setContentText("\n")
                        .setConfirmText(BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_approval_ok_hint))
                        .setCancelText(BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
	                        @Override
	                        public void onClick(SweetAlertDialog dialog) {
	                       	  dialog.cancel();  
	                           //显示进度条
	                       	  String progress_hint = BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_self_approval_doing_hint);
	                       	  startProgressDialog(progress_hint);
	                       	  HashMap<String, Object> mArg = new HashMap<String, Object>();
	                       	  mArg.put(Constant.PCOMMENT, "");
                              mArg.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                              mArg.put(Constant.STORY_ID, mContentEntity.getStoryId());
	                          mFileOperateLogic.doSelfApprove(mArg, mContentEntity.getLibrary(), mContentEntity.getStoryId());
 	                         }
	                        }).show();
	                        dialog.setCanceledOnTouchOutside(true); 
        }else if("story-submit-approve".equals(id)) {//送审
              // The approval screen receives the group id only when one came in with the launch
              // intent.
              Intent intent = new Intent(this, BusinessManuscriptApproveActivity.class);
              intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
              intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            if(!TextUtils.isEmpty(mGroupId)) {
                intent.putExtra("groupId", mGroupId);
            }
              startActivity(intent);
        }else if("story-prepublish-undo".equals(id)) {//预发布撤销
        	final SweetAlertDialog dialog = new SweetAlertDialog(BusinessLinkFileActivity.this,6);
           	   dialog.setTitleText(BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_prepublish_undo_dialog_title_hint))
                       .setContentText("\n")
                       .setConfirmText(BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_approval_ok_hint))
                       .setCancelText(BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                       .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
	                    @Override
	                    public void onClick(SweetAlertDialog dialog) {
	                  	  dialog.cancel();  
	                      //显示进度条
	                  	  String progress_hint = BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_prepublish_undo_progress_hint);
	                  	  startProgressDialog(progress_hint);
	                  	  HashMap<String, Object> mArg = new HashMap<String, Object>();
                          mArg.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                          mArg.put(Constant.STORY_ID, mContentEntity.getStoryId());
	                      mFileOperateLogic.doPrepublishUndoApprove(mArg, mContentEntity.getLibrary(), mContentEntity.getStoryId());
	                    }
	                   }).show();
	                   dialog.setCanceledOnTouchOutside(true); 
        }else if("story-retract".equals(id)) {//召回
        	final SweetAlertDialog dialog = new SweetAlertDialog(BusinessLinkFileActivity.this,6);
      	    dialog.setTitleText(BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_retract_dialog_title_hint))
              .setContentText("\n")
              .setConfirmText(BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_approval_ok_hint))
              .setCancelText(BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_approval_cancel_hint))
              .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
	           @Override
	           public void onClick(SweetAlertDialog dialog) {
	         	  dialog.cancel();  
	              //显示进度条
	         	  String progress_hint = BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_retract_progress_hint);
	         	  startProgressDialog(progress_hint);
	         	  HashMap<String, Object> mArg = new HashMap<String, Object>();
                  mArg.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                  mArg.put(Constant.STORY_ID, mContentEntity.getStoryId());
	              mFileOperateLogic.doRetractApprove(mArg, mContentEntity.getLibrary(), mContentEntity.getStoryId());
	           }
	           }).show();
	           dialog.setCanceledOnTouchOutside(true); 
        }else if("story-submit-undo".equals(id)) {//送审撤销
        	final SweetAlertDialog dialog = new SweetAlertDialog(BusinessLinkFileActivity.this,6);
        	dialog.setTitleText(BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_submit_undo_dialog_title_hint))
            .setContentText("\n")
            .setConfirmText(BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_approval_ok_hint))
            .setCancelText(BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_approval_cancel_hint))
            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
	         @Override
	         public void onClick(SweetAlertDialog dialog) {
	       	  dialog.cancel();  
	            //显示进度条
	       	  String progress_hint = BusinessLinkFileActivity.this.getResources().getString(R.string.business_manuscript_submit_undo_progress_hint);
	       	  startProgressDialog(progress_hint);
	       	  HashMap<String, Object> mArg = new HashMap<String, Object>();
	       	  mArg.put(Constant.PCOMMENT, "");
                mArg.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                mArg.put(Constant.STORY_ID, mContentEntity.getStoryId());
	          mFileOperateLogic.doSubmitUndoApprove(mArg, mContentEntity.getLibrary(), mContentEntity.getStoryId());
	         }
	      }).show();
	      dialog.setCanceledOnTouchOutside(true); 
	          
		}else if("story-approve".equals(id)) {//改稿后审批
                    // Operate mode "3" fetches the revise-and-approve operations; the
                    // GET_WORK_FLOW_MODE3 reply turns them into buttons and enters edit mode.
                    startProgressDialog(getResources().getString(R.string.business_manuscript_workflow_progress_hint));
                    HashMap<String, Object> mArg = new HashMap<String, Object>();
                    mArg.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                    mArg.put(Constant.STORY_ID, mContentEntity.getStoryId());
                    mArg.put(Constant.OPERATE_MODE, "3");
                    mFileOperateLogic.getWorkFlowMode3(mArg, mContentEntity.getLibrary(),
                            mContentEntity.getStoryId());
	       }
		else if (id.equals("story-ratify")) {//定审
			// The rating screen receives the whole manuscript in addition to its ids.
			Intent intent = new Intent(this,BusinessRatifyChannelListActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			intent.putExtra("FileData", mContentEntity);
			startActivity(intent);
		} 
		else if (id.equals("story-prepublish-pass")) {//预发布通过
			// Builds a dialog with a code field and a captcha image; checkcodeImage is kept so the
			// GET_VERIFICATION_CODE reply can fill it.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			mRatifyDialog = builder.create();
			// 设置 layout
			View layout = LayoutInflater.from(this).inflate(R.layout.ratify_commit_dialog, null);
			TextView mDialogRatifyBtn = (TextView) layout.findViewById(R.id.btn_dialog_ratify);
			checkcodeImage = (ImageView) layout.findViewById(R.id.checkcode_image);
			verificationCode = (EditText) layout.findViewById(R.id.verification_code);
			Button getVerificationCodeBtn = (Button) layout.findViewById(R.id.get_verification_code_btn);

			getVerificationCodeBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			mDialogRatifyBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hideSoftInput(v);

					// The code field must be non-empty before the prepublish pass request is sent
					// with the library and story ids.
					if (StringUtils.isEmpty(verificationCode.getText().toString())) {
						String smsg = getResources().getString(R.string.login_msg_no_verification_code);
						Toast.makeText(aty, smsg, Toast.LENGTH_SHORT).show();
						return;
					}
					// 显示提示信息
					String smsg = getResources().getString(R.string.ratify_progress_hint);
					startProgressDialog(smsg);
					HashMap<String, Object> mArg = new HashMap<String, Object>();
					mArg.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
					mArg.put(Constant.STORY_ID, mContentEntity.getStoryId());
					businessManuscriptLogic.manuscripRatifyPrepublishPassProcess(mArg, mContentEntity.getLibrary(), mContentEntity.getStoryId());
					// 关闭dialog
					if (mRatifyDialog != null && mRatifyDialog.isShowing()) {
						mRatifyDialog.dismiss();
					}

				}
			});

			// The dialog shown is the one built after the layout is attached, and mRatifyDialog
			// refers to it, so the confirm button dismisses the visible dialog.
			builder.setView(layout);
			mRatifyDialog = builder.create();

			// 设置 显示
			mRatifyDialog.show();
		} 
		else if (id.equals("history")) {//操作历史
			Intent intent = new Intent(this, BusinessActionHistoryListActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			startActivity(intent);
		}
		else if (id.equals("story-restore")) {//还原
			// Restore and destroy run without confirmation and close the screen when the server
			// replies.
			String restore_hint = getResources().getString(R.string.business_manuscript_restory_hint);
             startProgressDialog(restore_hint);
             HashMap<String, Object> mArg = new HashMap<String, Object>();
	         mArg.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
	         mArg.put(Constant.STORY_ID, mContentEntity.getStoryId());
	         mFileOperateLogic.doRestorePass(mArg, mContentEntity.getLibrary(), mContentEntity.getStoryId());
		}else if (id.equals("story-destroy")) {//销毁
			String destroy_hint = getResources().getString(R.string.business_manuscript_destroy_hint);
	        startProgressDialog(destroy_hint);
	        HashMap<String, Object> mArg = new HashMap<String, Object>();
	        mArg.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
	        mArg.put(Constant.STORY_ID, mContentEntity.getStoryId());
	        mFileOperateLogic.doDestoryPass(mArg, mContentEntity.getLibrary(), mContentEntity.getStoryId());
		}else if (id.equals("story-republish")) {//重新发布：不做处理
		}else if (id.equals("publish-time")) {//设置发布时间
		    // The picker opens at the current time; the chosen text, in the YYYYMMDDHHMMSS format,
		    // is sent as issueDate, and the PUBLIC_TIME reply closes the screen.
		    CustomDatePicker2 diplom = new CustomDatePicker2(this, new CustomDatePicker2.ResultHandler() {
                @Override
                public void handle(String time) {
                    HashMap<String, Object> mArg = new HashMap<String, Object>();
                    mArg.put("issueDate", time);
                    mFileOperateLogic.doPublishTime(mArg,mContentEntity.getLibrary(),mContentEntity.getStoryId());
                }
            }, DataFromat.YYYYMMDDHHMMSS);
		    long currentTime = new Date().getTime();
            diplom.show(currentTime);
		}else if (id.equals("product-story-edit")) {//专栏稿改稿
            // Column revision: the next save goes through doProductStoryEdit, and editing starts
            // when the lock reply EDIT_LOCK arrives.
            isFromShenGai = ActionType.gaigao;
            HashMap<String, Object> mArg = new HashMap<String, Object>();
            mArg.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            mArg.put(Constant.STORY_ID, mContentEntity.getStoryId());
            mFileOperateLogic.editLockEditFile(mArg, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        }else if (id.equals("story-checkin")) {//签入稿件
            // Check-in (request 11) and fetch (request 12) open the submit screen with their
            // action type; either return makes onActivityResult finish this screen.
            Intent intent = new Intent(this, BusinessManuscriptSubmitActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_CHECK_IN);
            startActivityForResult(intent, 11);
        }else if (id.equals("story-fetch")) {//签出稿件
            Intent intent = new Intent(this, BusinessManuscriptSubmitActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_SELECT);
            startActivityForResult(intent, 12);
        }else if (id.equals("story-checkin-undo")) {//签出取消
            // Undoing a check-out sends only the ids; the CHECKIN_UNDO reply closes the screen.
            HashMap<String, Object> mArg = new HashMap<String, Object>();
            mArg.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            mArg.put(Constant.STORY_ID, mContentEntity.getStoryId());
            mFileOperateLogic.doCheckUndo(mArg, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        }
    }

    /**
     * Dialog cancellation needs no handling here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        
    }

}
