/*
 * Shows one manuscript's HTML in a WebView under an editable title and switches the screen between
 * preview, create and edit modes by toggling button visibility and the title's enabled state.
 * initData reads intent extras and the static mContentEntity to pick the starting mode. Button
 * clicks open child screens with fixed request codes, and onActivityResult folds their results
 * back into the cover list, mark list and HTML fields. The save methods flatten those fields into
 * a parameter map for BusinessFileOperateForOkHttpLogic. Its replies arrive in launchData, keyed
 * by EDIT_FILE action, which changes mode or finishes; workflow actions chosen from an ActionSheet
 * come back through onClick(String).
 */
package com.neusoft.business.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.customview.BusinessManuscriptApprovalItem;
import com.neusoft.business.customview.BusinessManuscriptApprovalItem.OnClickApprovalListener;
import com.neusoft.business.entity.BusinessContentEntity;
import com.neusoft.business.entity.BusinessCoverEntity;
import com.neusoft.business.entity.BusinessCoverParamEntity;
import com.neusoft.business.entity.BusinessFileBaseEntity;
import com.neusoft.business.entity.BusinessManuscriptMarkReturnEntity;
import com.neusoft.business.entity.BusinessMultiFileForRepeatEntityData;
import com.neusoft.business.entity.BusinessOperateEntity;
import com.neusoft.business.logic.BusinessFileOperateForOkHttpLogic;
import com.neusoft.business.logic.BusinessFileOperateForOkHttpLogic.EDIT_FILE;
import com.neusoft.business.utils.MyTimeTask;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.actionSheetMenu.ActionSheet;
import com.neusoft.common.utils.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.common.views.sweetalert.SweetAlertDialog.OnSweetClickListener;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.repthe.dao.PublistDao;
import com.neusoft.report.repthebqh.dto.PublicItemDto;
import com.neusoft.report.subjectplan.view.CustomDatePicker2;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * Acts as the delegate of the file logic through IListLaunch (launchData and launchDataError), as
 * the ActionSheet selection listener through onClick(String), and as a dialog cancel listener
 * whose callback does nothing.
 */
public class BusinessMultiFileActivity extends KJFragmentActivity  implements IListLaunch, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {

	/**
	 * Static, so callers must set it with setmContentEntity before starting preview or edit. It is
	 * replaced after a non-create save succeeds and set to null in onDestroy.
	 */
	private static BusinessContentEntity mContentEntity;
	/**
	 * Defaults to 50. setContent overwrites it from the stored PHOTO_MAX_FILE_SIZE entry and
	 * copies the value into Constant.UPDATE_IMAGE_SIZE.
	 */
	private static int UPDATE_IMAGES_SIZE = 50;
	
	private WebView mContent_view;
	private RelativeLayout mBack, mFile_bookmark, mFile_cover;
	private RelativeLayout mFile_cancel, mFile_save;
    private RelativeLayout mFile_share, mFile_edit;
    private EditText mTitle_edit;
    private RelativeLayout mOperate_more;
    private RelativeLayout mContentLayout;
    private LinearLayout mLayout;
    
    /**
     * Created by setTimer when create or edit mode starts, and stopped by stopTimer on save,
     * cancel-to-preview and destroy.
     */
    private MyTimeTask task;
    /**
     * The message code the timer posts to mHandler to trigger an auto-save.
     */
    private final static int TIMER = 999;
    
    /**
     * Holds whichever dialog startProgressDialog or startDialog built last, so stopProgressDialog
     * can only dismiss that one.
     */
    private SweetAlertDialog  mDialog = null;
    
    /**
     * mType stays -1 when the intent has no type, which matches no mode branch. iSubmitType is set
     * to 0 or 1 by the warning dialog and is sent as submitType on the next save. mCancelOrBack is
     * 1 for the back button and 0 for cancel; the EDIT_UNLOCK reply reads it to choose between
     * finishing and returning to preview.
     */
    private int mType = -1,iSubmitType = 0, mCancelOrBack = -1;
    /**
     * One entry per cover. An entry carries either a URL in data or a local File, plus an optional
     * ratio name, and each save turns the entries into indexed coverList[i] keys.
     */
    private List<BusinessCoverParamEntity> mCoverlist = new ArrayList<BusinessCoverParamEntity>();
    /**
     * Set to true when the mark screen (request 60) returns RESULT_OK.
     */
    private boolean isRunMark = false;
    /**
     * Key/value marks sent with every save. setMark or the create-mode signature fills the list,
     * and the mark screen's markData result replaces the whole list.
     */
    private List<BusinessManuscriptMarkReturnEntity> mManuscriptMarkReturnList = new ArrayList<BusinessManuscriptMarkReturnEntity>();
    private BusinessFileOperateForOkHttpLogic mFileOperateLogic;
    /**
     * flag starts as "edit". The approval buttons set it to "pass" or "deny" just before
     * saveMultiFile2, which dispatches on it, and the approve replies reset it to "edit".
     */
    private String mGroupId, mHtmlContent, flag = "edit";
    /**
     * Present only in create mode, where it supplies the library and story ids and the initial
     * signature.
     */
    private BusinessFileBaseEntity mFileBaseEntity;
    private boolean isShowMore;
    /**
     * Chooses the save route. It is shengai after a GET_WORK_FLOW_MODE3 reply, gaigao after a
     * product-story-edit pick, and otherwise stays at save.
     */
    private UrlConstant.ActionType isFromShenGai = UrlConstant.ActionType.save;
    
    public static BusinessContentEntity getmContentEntity() {
		return mContentEntity;
	}

	public static void setmContentEntity(BusinessContentEntity mContentEntity) {
		BusinessMultiFileActivity.mContentEntity = mContentEntity;
	}

	private static final String mReg = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";  
	
	/**
	 * Holds the approval buttons built by intiHeaderButton. It is hidden again whenever the screen
	 * goes back to preview.
	 */
	private LinearLayout linearLayout_content;

	/**
	 * The operations from the last GET_WORK_FLOW_MODE3 reply, one button per entry.
	 */
	private List<BusinessOperateEntity> list_approval = new ArrayList<BusinessOperateEntity>();
	
	@Override
    protected void initWidget(){
		super.initWidget();
		// aty is the context the rest of the class uses for toasts, dialogs and messages.
		aty = this;
		
	}
	
    @Override
	protected void initData() {
		super.initData();
		mBack.setVisibility(View.VISIBLE);
		mFile_bookmark.setVisibility(View.VISIBLE);
		mFile_cover.setVisibility(View.VISIBLE);
		
		Intent intent = getIntent();
		// Kept only so it can be forwarded to the approve screen on story-submit-approve.
		if (intent != null && intent.hasExtra("groupId")) {
			mGroupId = getIntent().getStringExtra("groupId");
		}
		
		// The "result" extra gates both mode branches. In preview it serves only as that gate: the
		// content comes from the static mContentEntity, which must not be null.
		if (intent != null && intent.hasExtra("result")) {
			mType = intent.getIntExtra("type", -1);
			if (mType == Constant.TYPE_PREVIEW) {//预览
				mFile_save.setVisibility(View.GONE);
				mFile_cancel.setVisibility(View.GONE);
				mFile_edit.setVisibility(View.GONE);
				mFile_share.setVisibility(View.GONE);
				mOperate_more.setVisibility(View.VISIBLE);
				mTitle_edit.setText(mContentEntity.getTitle());
				
				mHtmlContent = mContentEntity.getHtmlContent();
				// A trailing line break is appended before loading, and that extra tag also stays
				// in mHtmlContent, which later saves send.
				mHtmlContent += "<br />";
				mContent_view.loadDataWithBaseURL("https://edit.example", getNewContent(mHtmlContent), "text/html", "utf-8", null);
				mTitle_edit.setEnabled(false);

				// Server covers are rebuilt as parameter entries with the image URL as data and no
				// file, so saves resend them as coverList[i].data.
				mCoverlist.clear();
				if (mContentEntity.getCovers() != null) {
					for (BusinessCoverEntity entity : mContentEntity.getCovers()) {
						BusinessCoverParamEntity mParamEntity = new BusinessCoverParamEntity();
						mParamEntity.setData(entity.getCoverImageUrl());
						mParamEntity.setFile(null);
						mParamEntity.setRatioName(entity.getRatioName());
						mCoverlist.add(mParamEntity);
					}
				}

				setMark();
			}else if (mType == Constant.TYPE_CREATE) {//创建
				// Create mode starts the auto-save timer at once, before the entity is read.
				setTimer();
				mFileBaseEntity = (BusinessFileBaseEntity) intent.getSerializableExtra("result");
				mFile_save.setVisibility(View.VISIBLE);
				mFile_cancel.setVisibility(View.VISIBLE);
				mFile_share.setVisibility(View.GONE);
				mOperate_more.setVisibility(View.GONE);

				mManuscriptMarkReturnList.clear();
				// In create mode the signature is the only mark seeded into the list.
				if (mFileBaseEntity.getSignature() != null) {
					BusinessManuscriptMarkReturnEntity markReturnEntity = new BusinessManuscriptMarkReturnEntity();
					markReturnEntity.setKey("signature");
					markReturnEntity.setValue(mFileBaseEntity.getSignature());
					mManuscriptMarkReturnList.add(markReturnEntity);
				}
				// Without a content extra, mHtmlContent stays null and the WebView is left empty;
				// saves then send a null body and find no attachments.
				if (intent.hasExtra("content")) {
					mHtmlContent = intent.getStringExtra("content");
			        mContent_view.loadDataWithBaseURL("https://edit.example", getNewContent(mHtmlContent), "text/html", "utf-8", null);
			        // On API 16 and above, this stops a page loaded from a file URL from reading
			        // other file or cross-origin content.
			        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {       	
			        	mContent_view.getSettings().setAllowUniversalAccessFromFileURLs(false);
			        	mContent_view.getSettings().setAllowFileAccessFromFileURLs(false);
			        }
				}
			}
		}
		
		// When present, this extra overrides the more-button visibility that the mode branch chose
		// above.
		if (intent != null && intent.hasExtra("isShowMore")) {
			isShowMore = getIntent().getBooleanExtra("isShowMore", true);
			if (isShowMore) {
				mOperate_more.setVisibility(View.VISIBLE);
			} else {
				mOperate_more.setVisibility(View.GONE);
			}
		}
		
		// After each page load the two enclosing layouts are invalidated so they redraw around the
		// new WebView height.
		mContent_view.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mContentLayout.invalidate();
				mLayout.invalidate();
			}
		});
		
        // Created last, with this activity as delegate, so every request result comes back through
        // launchData or launchDataError.
        mFileOperateLogic = new BusinessFileOperateForOkHttpLogic();
        mFileOperateLogic.setDelegate(this);
	}
    
    //对内容进行处理，加入viewport设置和css文件引用
	public static String getNewContent(String htmltext){
        try {
        	Document doc = Jsoup.parse(htmltext);
        	Element element = doc.head();
        	
        	element.append("<meta name=\"viewport\" content=\"user-scalable=no\">");
        	element.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"> ");
        	element.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/normalize.css\">");
        	element.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style.css\">");
        	
        	return doc.toString();
        } catch (Exception e) {
        }
			
		return htmltext;
	}
    
	/**
	 * Rebuilds the mark list from mContentEntity, one entry per field: every non-null property as
	 * a string, category and keywords joined with commas, summary, language, level, origination,
	 * signature and comment. Fields that are null are skipped, except level.
	 */
	private void setMark() {
		mManuscriptMarkReturnList.clear();
		if (mContentEntity.getProperties() != null) {
			Iterator<String> it = mContentEntity.getProperties().keySet().iterator();
			while (it.hasNext()) {
			    String key = (String)it.next();
			    // Properties whose value is null are left out rather than sent as the text "null".
			    if (mContentEntity.getProperties().get(key) != null) {
			    	BusinessManuscriptMarkReturnEntity entity = new BusinessManuscriptMarkReturnEntity();
					entity.setKey(key);
					entity.setValue(String.valueOf(mContentEntity.getProperties().get(key)));
					mManuscriptMarkReturnList.add(entity);
			    }
			}
		}
		
		if (mContentEntity.getCategory() != null) {
			String str = "";
			// Joins with commas while skipping empty prefixes: ["a","b"] gives "a,b", and ["",
			// "b"] gives "b" because str is still empty when "b" arrives.
			for (String data : mContentEntity.getCategory()) {
				if ("".equals(str)) {
					str += data;
				} else {
					str += ("," + data);
				}
			}
			BusinessManuscriptMarkReturnEntity entity = new BusinessManuscriptMarkReturnEntity();
			entity.setKey("category");
			entity.setValue(str);
			mManuscriptMarkReturnList.add(entity);
		}
		if (mContentEntity.getSummary() != null) {
			BusinessManuscriptMarkReturnEntity entity = new BusinessManuscriptMarkReturnEntity();
			entity.setKey("summary");
			entity.setValue(mContentEntity.getSummary());
			mManuscriptMarkReturnList.add(entity);
		}
		if (mContentEntity.getKeywords() != null) {
			String str = "";
			for (String data : mContentEntity.getKeywords()) {
				if ("".equals(str)) {
					str += data;
				} else {
					str += ("," + data);
				}
			}
			BusinessManuscriptMarkReturnEntity entity = new BusinessManuscriptMarkReturnEntity();
			entity.setKey("keywords");
			entity.setValue(str);
			mManuscriptMarkReturnList.add(entity);
		}
		if (mContentEntity.getLanguage() != null) {
			BusinessManuscriptMarkReturnEntity entity = new BusinessManuscriptMarkReturnEntity();
			entity.setKey("language");
			entity.setValue(mContentEntity.getLanguage());
			mManuscriptMarkReturnList.add(entity);
		}
		// Level is always added, as String.valueOf of getLevel.
		BusinessManuscriptMarkReturnEntity entity = new BusinessManuscriptMarkReturnEntity();
		entity.setKey("level");
		entity.setValue(String.valueOf(mContentEntity.getLevel()));
		mManuscriptMarkReturnList.add(entity);
		
		if (mContentEntity.getOrigination() != null) {
			BusinessManuscriptMarkReturnEntity entity1 = new BusinessManuscriptMarkReturnEntity();
			entity1.setKey("origination");
			entity1.setValue(mContentEntity.getOrigination());
			mManuscriptMarkReturnList.add(entity1);
		}
		if (mContentEntity.getSignature() != null) {
			BusinessManuscriptMarkReturnEntity entity1 = new BusinessManuscriptMarkReturnEntity();
			entity1.setKey("signature");
			entity1.setValue(mContentEntity.getSignature());
			mManuscriptMarkReturnList.add(entity1);
		}
		if (mContentEntity.getComment() != null) {
			BusinessManuscriptMarkReturnEntity entity1 = new BusinessManuscriptMarkReturnEntity();
			entity1.setKey("comment");
			entity1.setValue(mContentEntity.getComment());
			mManuscriptMarkReturnList.add(entity1);
		}
	}

	@Override
    protected void setContent(){
		List<PublicItemDto> temp = new PublistDao(this).getQueryByType(Constant.PUBLIC_TYPE.PHOTO_MAX_FILE_SIZE);
    	// The setting is used only when exactly one row exists. A non-numeric value throws inside
    	// the try and the previous limit is kept.
    	if (temp != null && temp.size() == 1) {
    		
    			try {
    				
    			
    			  UPDATE_IMAGES_SIZE = Integer.valueOf(temp.get(0).getValue());
    			  Constant.UPDATE_IMAGE_SIZE = UPDATE_IMAGES_SIZE;
    			} catch (Exception e) {
    				
    			}
    		
    		
    	}
		
		setContentView(R.layout.business_multi_file);
		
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
		
		linearLayout_content = (LinearLayout) findViewById(R.id.linearLayout_content);
		linearLayout_content.setOnClickListener(this);
		
		mFile_share = (RelativeLayout) findViewById(R.id.file_share);
		mFile_share.setOnClickListener(this);
		
		mOperate_more = (RelativeLayout) findViewById(R.id.operate_more);
		mOperate_more.setOnClickListener(this);
		
		mFile_edit = (RelativeLayout) findViewById(R.id.file_edit);
		mFile_edit.setOnClickListener(this);
		
		mTitle_edit = (EditText) findViewById(R.id.title_edit);
		
		mContent_view = (WebView) findViewById(R.id.content_view);
		
		mContentLayout = (RelativeLayout) findViewById(R.id.business_content_layout);
		
		mLayout = (LinearLayout) findViewById(R.id.business_multi_file_layout);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){ 
			// Remote WebView debugging is turned on only for debuggable builds. JavaScript is
			// enabled only on KitKat and above, so older devices render without scripts.
			WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
			mContent_view.getSettings().setJavaScriptEnabled(true);
		} 
	}
	
    @Override
	protected void changeFragment(BaseFragment targetFragment){           
        
	}
    
	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 60) {//stamp
			if (RESULT_OK == resultCode) {
				isRunMark = true;
			}
			// The mark list is replaced whenever markData comes back, even if the result code is
			// not RESULT_OK.
			if (data != null && data.hasExtra("markData")) {
				mManuscriptMarkReturnList = (List<BusinessManuscriptMarkReturnEntity>) data.getExtras().getSerializable("markData");
			}
		} else if (requestCode == 10 || requestCode == 11 || requestCode == 12) {
			finish();
		} else if (requestCode == 70) {//封面
			if (data != null && data.hasExtra("coverList")) {
				mCoverlist = (List<BusinessCoverParamEntity>) data.getExtras().getSerializable("coverList");
			}
		} else if (requestCode == 18) {
		} else if (requestCode == 80) {//富文本
			if (data != null && data.hasExtra("htmlContent")) {
				mHtmlContent = data.getStringExtra("htmlContent");
		        // Adopts the editor's HTML as the new body and reloads the view with the head
		        // additions.
		        mContent_view.loadDataWithBaseURL("https://edit.example", getNewContent(data.getStringExtra("htmlContent")), "text/html", "utf-8", null);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		if (mType == Constant.TYPE_CREATE) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put(Constant.LIBRARY_ID, mFileBaseEntity.getLibrary());
			data.put(Constant.STORY_ID, mFileBaseEntity.getStoryId());
			mFileOperateLogic.cancelCreate(data, mFileBaseEntity.getLibrary(), mFileBaseEntity.getStoryId());
		} else if (mType == Constant.TYPE_PREVIEW) {
			finish();
		} else if (mType == Constant.TYPE_EDIT) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			data.put(Constant.STORY_ID, mContentEntity.getStoryId());
			mFileOperateLogic.unLockEditFile(data, mContentEntity.getLibrary(), mContentEntity.getStoryId());
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		mContentEntity = null;
		stopTimer();
	}
	
	@Override
	public void onClick(View v) {
		widgetClick(v);
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = null;
		
		switch (v.getId()) {
		case R.id.back:
			// 1 marks a back press, so the unlock reply finishes the screen instead of returning
			// to preview.
			mCancelOrBack = 1;
			hideSoftInput(v);
			onBackPressed();
			break;
			
		case R.id.file_bookmark://stamp
			// Ids come from the create entity in create mode and from the static entity otherwise.
			// If that object is missing, they stay empty strings.
			String msLibraryId = "", msStoryId = "";
			
			if (mType == Constant.TYPE_CREATE) {
				if (mFileBaseEntity != null) {
					msLibraryId = mFileBaseEntity.getLibrary();
					msStoryId = mFileBaseEntity.getStoryId(); 
				}
			} else {
				if (mContentEntity != null) {
					msLibraryId = mContentEntity.getLibrary();
					msStoryId = mContentEntity.getStoryId();
				}
			}
			intent = new Intent();
			Bundle data = new Bundle();
			data.putString("libraryId", msLibraryId);
			data.putString("storyId", msStoryId);
			data.putString("flag", "0");
			data.putInt("type", mType);
			
			// Existing marks are passed only when there are any, so the mark screen starts empty
			// otherwise.
			if (mManuscriptMarkReturnList != null && mManuscriptMarkReturnList.size() > 0) {
				data.putSerializable("markData", (Serializable) mManuscriptMarkReturnList);
			}
			intent.setClass(this, BusinessManuscriptMarkActivity.class);
			intent.putExtras(data);
			startActivityForResult(intent, 60);
			break;
		case R.id.file_cover:
			// The current cover list goes to the cover screen, and its replacement comes back
			// under request 70.
			intent = new Intent(this, BusinessCoverListActivity.class);
			intent.putExtra("coverList", (Serializable)mCoverlist);
			intent.putExtra("type", mType);
			startActivityForResult(intent, 70);
			
			break;
		case R.id.file_cancel:
			// 0 marks a cancel, so in edit mode the unlock reply returns to preview instead of
			// finishing.
			mCancelOrBack = 0;
			hideSoftInput(v);
			
			onBackPressed();
			break;
		case R.id.file_save:
			// The timer is stopped first so an auto-save cannot be sent alongside the manual save.
			stopTimer();
			if (mTitle_edit.getText() == null || TextUtils.isEmpty(mTitle_edit.getText().toString())) {
				Toast.makeText(aty, getString(R.string.business_manuscript_approval_title_hint), Toast.LENGTH_SHORT).show();
				return;
			}
			
			startProgressDialog(getString(R.string.multi_file_saving_note));
			// After a GET_WORK_FLOW_MODE3 reply, manual saves go through the shengai route; all
			// other states use saveMultiFile.
			if (isFromShenGai == UrlConstant.ActionType.shengai) {
				saveShenGaiMultiFile();
			} else {
				saveMultiFile();
			}
			break;
		case R.id.operate_more:
			// Needs a loaded entity. OPERATE_MODE "1" requests the list of workflow actions, which
			// arrives as GET_WORK_FLOW and is shown as an ActionSheet.
			if (mContentEntity == null) return;
			startProgressDialog(getString(R.string.operate_more_note));
			HashMap<String, Object> data0 = new HashMap<String, Object>();
			data0.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			data0.put(Constant.STORY_ID, mContentEntity.getStoryId());
			data0.put(Constant.OPERATE_MODE, "1");
			mFileOperateLogic.getWorkFlow(data0, mContentEntity.getLibrary(), mContentEntity.getStoryId());
			break;
		case R.id.file_edit:
			// The editor gets the current HTML, and the edited version returns under request 80.
			intent = new Intent(this, RichEditorActivity.class);
			intent.putExtra("htmlContent", mHtmlContent);
			startActivityForResult(intent, 80);
			break;
		default:
			break;
		}
	}
	
	//隐藏键盘
	private void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Builds a new non-cancelable progress dialog each call and overwrites mDialog. A dialog still
	 * showing from an earlier call can no longer be dismissed through stopProgressDialog.
	 */
	private void startProgressDialog(String msg) {
		mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
		mDialog.getProgressHelper().setCircleRadius(90);
		mDialog.setTitleText(msg);
		mDialog.setCancelable(false);
		mDialog.show();
	}
	
	/**
	 * Shown when a save reply reports similar stories. Confirm sets iSubmitType to 1 and cancel
	 * sets it to 0, and both just close the dialog. Nothing is resent, so the choice takes effect
	 * on the next save.
	 */
	private void startDialog() {
		mDialog = new SweetAlertDialog(aty, SweetAlertDialog.WARNING_TYPE);
		mDialog.setTitleText(getResources().getString(R.string.business_multi_file_warning))
				.setConfirmText("确定")
				.setConfirmClickListener(new OnSweetClickListener() {
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						iSubmitType = 1;
						stopProgressDialog();
					}
				}).setCancelText("取消")
				.setCancelClickListener(new OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						iSubmitType = 0;
						stopProgressDialog();
					}
				}).show();
	}
	
	/**
	 * Null check covers the case where no dialog has been shown yet.
	 */
	private void stopProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void launchData(Object data, final Object action, Object ref) {
		if (action == EDIT_FILE.SAVE_FILE) {
			stopProgressDialog();
			// An auto-save reply only closes the dialog, so the mode, the timer and the static
			// entity stay as they are while editing continues.
			if (isFromOneChange) return;
			stopTimer();
			
			BusinessContentEntity entity = (BusinessContentEntity) data;
			// A "simliarStoriesIds" property in the returned entity triggers the warning dialog
			// instead of leaving edit or create mode.
			if (entity != null && entity.getProperties() != null && entity.getProperties().get("simliarStoriesIds") != null) {
				startDialog();
			} else {
				// A created manuscript finishes the screen. An edited one drops back to preview
				// and adopts the returned entity as the new static entity, rebuilding the cover
				// list from it.
				if (mType == Constant.TYPE_CREATE) {
					finish();
				} else {
					mType = Constant.TYPE_PREVIEW;
					mFile_save.setVisibility(View.GONE);
					mFile_cancel.setVisibility(View.GONE);
					mFile_edit.setVisibility(View.GONE);
					mFile_share.setVisibility(View.GONE);
					mOperate_more.setVisibility(View.VISIBLE);
					mTitle_edit.setEnabled(false);
					mContentEntity = entity;

					mCoverlist.clear();
					if (mContentEntity.getCovers() != null) {
						for (BusinessCoverEntity cover : mContentEntity.getCovers()) {
							BusinessCoverParamEntity mParamEntity = new BusinessCoverParamEntity();
							mParamEntity.setData(cover.getCoverImageUrl());
							mParamEntity.setFile(null);
							mParamEntity.setRatioName(cover.getRatioName());
							mCoverlist.add(mParamEntity);
						}
					}
				}
			}
		} else if (action == EDIT_FILE.GET_WORK_FLOW) {
			stopProgressDialog();
			
			List<BusinessOperateEntity> list = (List<BusinessOperateEntity>) data;
			
			// Each operation's code becomes the action string that onClick(String) receives. An
			// empty or missing list still opens the sheet, with a null menu.
			if (list != null && list.size() > 0) {
				List<ActionSheetEntity> menuList = new ArrayList<ActionSheetEntity>();
				for (BusinessOperateEntity entity : list) {
					ActionSheetEntity menuEntity = new ActionSheetEntity(entity.getCode(), entity.getName());
					menuList.add(menuEntity);
				}
				ActionSheet.showSheet(this, this, this, menuList, true);
			} else {
				ActionSheet.showSheet(this, this, this, null, true);
			}
		} else if (action == EDIT_FILE.DELETE_FILE) {
			stopProgressDialog();
			finish();
		} else if (action == EDIT_FILE.EDIT_LOCK) {
			// The lock was granted, so the screen enters edit mode, restarts auto-save and shows
			// save, cancel and the rich-editor button.
			mType = Constant.TYPE_EDIT;
			setTimer();
			mFile_save.setVisibility(View.VISIBLE);
			mFile_cancel.setVisibility(View.VISIBLE);
			mFile_edit.setVisibility(View.VISIBLE);
			mFile_share.setVisibility(View.GONE);
			mOperate_more.setVisibility(View.GONE);
			mTitle_edit.setEnabled(true);
		} else if (action == EDIT_FILE.EDIT_UNLOCK) {
			// In create mode the unlock reply always finishes. In edit mode, mCancelOrBack
			// chooses: cancel (0) returns to preview and stops the timer, and back (1) finishes.
			if (mType == Constant.TYPE_CREATE) {
				finish();
			} else if (mType == Constant.TYPE_EDIT) {
				if (mCancelOrBack == 0) {
					stopTimer();
					mType = Constant.TYPE_PREVIEW;
					mFile_save.setVisibility(View.GONE);
					mFile_cancel.setVisibility(View.GONE);
					mFile_edit.setVisibility(View.GONE);
					mFile_share.setVisibility(View.GONE);
					mOperate_more.setVisibility(View.VISIBLE);
					mTitle_edit.setEnabled(false);
					
					linearLayout_content.setVisibility(View.GONE);
				} else {
					finish();
				}
			}
		} else if (action == EDIT_FILE.CANCEL_CREATE) {
			finish();
		} else if (action == EDIT_FILE.SELF_APPROVE) {
			stopProgressDialog();
			String msg = getResources().getString(R.string.business_manuscript_self_approval_success_hint);
			Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
		} else if (action == EDIT_FILE.SEND_APPROVE) {
			stopProgressDialog();
			String msg = getResources().getString(R.string.business_manuscript_send_approval_success_hint);
			Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
		} else if (action == EDIT_FILE.PREPUBLISH_UNDO_APPROVE) {
			stopProgressDialog();
			String msg = getResources().getString(R.string.business_manuscript_prepublish_undo_success_hint);
			Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
		} else if (action == EDIT_FILE.SUBMIT_UNDO_APPROVE) {
			stopProgressDialog();
			String msg = getResources().getString(R.string.business_manuscript_submit_undo_success_hint);
			Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
		} else if (action == EDIT_FILE.RETRACT_APPROVE) {
			stopProgressDialog();
			String msg = getResources().getString(R.string.business_manuscript_retract_success_hint);
			Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
		} else if (action == EDIT_FILE.GET_WORK_FLOW_MODE3) {
			stopProgressDialog();
			
			// The save route switches to shengai even when the list is empty. Only a non-empty
			// list builds the approval buttons and enters edit mode, and the rich-editor button's
			// visibility is left as it was.
			isFromShenGai = UrlConstant.ActionType.shengai;
			
			List<BusinessOperateEntity> mList = (List<BusinessOperateEntity>) data;
			if (mList != null && mList.size() > 0) {
				list_approval = mList;
				intiHeaderButton();
				
				mType = Constant.TYPE_EDIT;
				mFile_save.setVisibility(View.VISIBLE);
				mFile_cancel.setVisibility(View.VISIBLE);
				mFile_share.setVisibility(View.GONE);
				mOperate_more.setVisibility(View.GONE);
				mTitle_edit.setEnabled(true);
			}
		} else if (action == EDIT_FILE.APPROVE_PASS) {
			stopProgressDialog();
			
			BusinessMultiFileForRepeatEntityData entityData = (BusinessMultiFileForRepeatEntityData) data;
			// Here the similar-stories check reads a typed getter on the returned data rather than
			// a properties map. A non-null value opens the warning dialog; otherwise the screen
			// returns to preview.
			if (entityData != null && entityData.getData().getProperties().getSimliarStoriesIds() != null) {
				startDialog();
			} else {
				mType = Constant.TYPE_PREVIEW;
				mFile_save.setVisibility(View.GONE);
				mFile_cancel.setVisibility(View.GONE);
				mFile_edit.setVisibility(View.GONE);
				mFile_share.setVisibility(View.GONE);
				mOperate_more.setVisibility(View.VISIBLE);
				mTitle_edit.setEnabled(false);
				
				flag = "edit";
				linearLayout_content.setVisibility(View.GONE);
				
				String msg = getResources().getString(R.string.business_manuscript_approval_pass_success_hint);
				Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
			}
		} else if (action == EDIT_FILE.APPROVE_DENY) {
			stopProgressDialog();
			
			BusinessMultiFileForRepeatEntityData entityData = (BusinessMultiFileForRepeatEntityData) data;
			if (entityData != null && entityData.getData().getProperties().getSimliarStoriesIds() != null) {
				startDialog();
			} else {
				mType = Constant.TYPE_PREVIEW;
				mFile_save.setVisibility(View.GONE);
				mFile_cancel.setVisibility(View.GONE);
				mFile_edit.setVisibility(View.GONE);
				mFile_share.setVisibility(View.GONE);
				mOperate_more.setVisibility(View.VISIBLE);
				mTitle_edit.setEnabled(false);
				
				flag = "edit";
				linearLayout_content.setVisibility(View.GONE);
				
				String msg = getResources().getString(R.string.business_manuscript_approval_deny_success_hint);
				Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
			}
		} else if (action == EDIT_FILE.DESTORY_PASS) {
			// Destroy, restore, publish-time and check-in-undo replies all just close the dialog
			// and finish.
			stopProgressDialog();
			
			finish();
		} else if (action == EDIT_FILE.RESTORE_PASS) {
			stopProgressDialog();
			
			finish();
		} else if (action == EDIT_FILE.PUBLIC_TIME) {//public time
			stopProgressDialog();
			
			finish();
		} else if (action == EDIT_FILE.CHECKIN_UNDO) {
			stopProgressDialog();
			
			finish();
		}
	}
	
	/**
	 * Replaces the container's children with one button per operation. Only the
	 * "story-approve-pass" and "story-approve-deny" codes react. Each asks for confirmation,
	 * requires a non-empty title, sets flag and calls saveMultiFile2.
	 */
	private void intiHeaderButton() {
		if (list_approval != null && list_approval.size() > 0) {
			linearLayout_content.setVisibility(View.VISIBLE);
			linearLayout_content.removeAllViews();
			for (BusinessOperateEntity entity : list_approval) {
				final BusinessManuscriptApprovalItem item = new BusinessManuscriptApprovalItem(aty, entity);
				item.setOnClickApprovalListener(new OnClickApprovalListener() {

					@Override
					public void onClickApproval(BusinessOperateEntity entity, BusinessManuscriptApprovalItem item) {
						if (entity != null) {
							if ("story-approve-pass".equals(entity.getCode())) {
								SweetAlertDialog sad1 = new SweetAlertDialog(BusinessMultiFileActivity.this, 6);
								sad1.setTitleText(getResources().getString(R.string.business_manuscript_approval_pass_confirm_title_hint))
									.setContentText("\n")
									.setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
									.setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
									.setConfirmClickListener(new OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
											sweetAlertDialog.cancel();
											
											if (mTitle_edit.getText() == null || TextUtils.isEmpty(mTitle_edit.getText().toString())) {
												String msg = getResources().getString(R.string.business_manuscript_approval_title_hint);
												Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
												return;
											}
											
											String msg = getResources().getString(R.string.business_manuscript_approval_pass_progress_hint);
											startProgressDialog(msg);
											flag = "pass";
											saveMultiFile2();
										}})
									.show();
								// Touching outside closes the confirmation without sending
								// anything.
								sad1.setCanceledOnTouchOutside(true);
							} else if ("story-approve-deny".equals(entity.getCode())) {
								SweetAlertDialog sad2 = new SweetAlertDialog(BusinessMultiFileActivity.this, 6);
								sad2.setTitleText(getResources().getString(R.string.business_manuscript_approval_reject_title_hint))
									.setContentText("\n")
									.setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
									.setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
									.setConfirmClickListener(new OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
											sweetAlertDialog.cancel();
											
											if (mTitle_edit.getText() == null || TextUtils.isEmpty(mTitle_edit.getText().toString())) {
												String msg = getResources().getString(R.string.business_manuscript_approval_title_hint);
												Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
												return;
											}
											
											String msg = getResources().getString(R.string.business_manuscript_approval_reject_progress_hint);
											startProgressDialog(msg);
											flag = "deny";
											saveMultiFile2();
										}})
									.show();
								sad2.setCanceledOnTouchOutside(true);
							}
						}
					}
				});
				linearLayout_content.addView(item);
			}
		}
	}

	/**
	 * Builds the same parameter map as saveMultiFile and adds the file type and ids from the
	 * static entity. It then sends an approve-pass or approve-deny request according to flag; any
	 * other flag sends nothing.
	 */
	private void saveMultiFile2() {
		String libraryId = "", storyId = "";
		
		HashMap<String, Object> data = new HashMap<String, Object>();
		if (mType == Constant.TYPE_CREATE) {
			libraryId = mFileBaseEntity.getLibrary();
			storyId = mFileBaseEntity.getStoryId();
		} else {
			libraryId = mContentEntity.getLibrary();
			storyId = mContentEntity.getStoryId();
		}
		
		// libid and objid carry the ids picked above. The body is sent under both htmlContent and
		// content.
		data.put("submitType", iSubmitType);
		data.put("libid", libraryId);
		data.put("objid", storyId);
		data.put("title", mTitle_edit.getText().toString());
		
		data.put("htmlContent", mHtmlContent);
		data.put("content", mHtmlContent);
		
		// A cover URL takes precedence over its file, and ratioName is added on its own. For a URL
		// "u" followed by a file-only cover f with ratio "r", the map gets coverList[0].data=u,
		// coverList[1].file=f and coverList[1].ratioName=r.
		for (int i = 0; i < mCoverlist.size(); i++) {
			if (!TextUtils.isEmpty(mCoverlist.get(i).getData())) {
				data.put("coverList["+i+"].data", mCoverlist.get(i).getData());
			} else {
				if (mCoverlist.get(i).getFile() != null) {
					try {
						data.put("coverList["+i+"].file", mCoverlist.get(i).getFile());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())) {
				data.put("coverList["+i+"].ratioName", mCoverlist.get(i).getRatioName());
			}
		}
		
		// Marks flagged custom "true" are packed into one JSON string. Every other mark becomes a
		// top-level key, and one named like an existing key replaces it. With marks present but
		// none custom, customMetasJsonStr is "{}".
		if (mManuscriptMarkReturnList != null && mManuscriptMarkReturnList.size() > 0) {
			JSONObject jsonObject = new JSONObject();
			for (BusinessManuscriptMarkReturnEntity entity : mManuscriptMarkReturnList) {
				if ("true".equals(entity.getCustom())) {
					try {
						jsonObject.put(entity.getKey(), entity.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					data.put(entity.getKey(), entity.getValue());
				}
			}
			
			data.put("customMetasJsonStr", jsonObject.toString());
		}
		
		if (!TextUtils.isEmpty(mHtmlContent)) {
	        Pattern pattern = Pattern.compile(mReg);
	        Matcher matcher = pattern.matcher(mHtmlContent);
	        int index = 0;
	        while (matcher.find()) {
        		if (matcher.group(1).startsWith("file")) {
        			File file = new File(matcher.group(1).replace("file://", ""));
        			
        			try {
						data.put("attachments["+index+"]", file);
					} catch (Exception e) {
						e.printStackTrace();
					}
        			index++;
        		}
	        }
		}
		
		data.put(Constant.FILE_TYPE, "COMPO");
		data.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
		data.put(Constant.STORY_ID, mContentEntity.getStoryId());
        
		if ("pass".equals(flag)) {
			mFileOperateLogic.doApprovePass(data, mContentEntity.getLibrary(), mContentEntity.getStoryId());
		} else if ("deny".equals(flag)){
			mFileOperateLogic.doApproveDeny(data, mContentEntity.getLibrary(), mContentEntity.getStoryId());
		}
        
	}
	
	/**
	 * True while the last request sent was an auto-save, so the SAVE_FILE reply can tell it from a
	 * manual save.
	 */
	private boolean isFromOneChange = false;
	
	/**
	 * Manual save. It clears isFromOneChange so the reply is handled in full, builds the map from
	 * the current fields and sends it through doProductStoryEdit in gaigao mode, or saveFile
	 * otherwise.
	 */
	private void saveMultiFile() {
		isFromOneChange = false;
		String libraryId = "", storyId = "";
		
		HashMap<String, Object> data = new HashMap<String, Object>();
		if (mType == Constant.TYPE_CREATE) {
			libraryId = mFileBaseEntity.getLibrary();
			storyId = mFileBaseEntity.getStoryId();
		} else {
			libraryId = mContentEntity.getLibrary();
			storyId = mContentEntity.getStoryId();
		}
		
		data.put("submitType", iSubmitType);
		data.put("libid", libraryId);
		data.put("objid", storyId);
		data.put("title", mTitle_edit.getText().toString());
		
		data.put("htmlContent", mHtmlContent);
		data.put("content", mHtmlContent);
		
		for (int i = 0; i < mCoverlist.size(); i++) {
			if (!TextUtils.isEmpty(mCoverlist.get(i).getData())) {
				data.put("coverList["+i+"].data", mCoverlist.get(i).getData());
			} else {
				if (mCoverlist.get(i).getFile() != null) {
					try {
						data.put("coverList["+i+"].file", mCoverlist.get(i).getFile());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())) {
				data.put("coverList["+i+"].ratioName", mCoverlist.get(i).getRatioName());
			}
		}
		
		if (mManuscriptMarkReturnList != null && mManuscriptMarkReturnList.size() > 0) {
			JSONObject jsonObject = new JSONObject();
			for (BusinessManuscriptMarkReturnEntity entity : mManuscriptMarkReturnList) {
				if ("true".equals(entity.getCustom())) {
					try {
						jsonObject.put(entity.getKey(), entity.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					data.put(entity.getKey(), entity.getValue());
				}
			}
			
			data.put("customMetasJsonStr", jsonObject.toString());
		}
		
		if (!TextUtils.isEmpty(mHtmlContent)) {
	        Pattern pattern = Pattern.compile(mReg);
	        Matcher matcher = pattern.matcher(mHtmlContent);
	        int index = 0;
	        while (matcher.find()) {
        		if (matcher.group(1).startsWith("file")) {
        			File file = new File(matcher.group(1).replace("file://", ""));
        			
        			try {
						data.put("attachments["+index+"]", file);
					} catch (Exception e) {
						e.printStackTrace();
					}
        			index++;
        		}
	        }
		}
		
		data.put(Constant.FILE_TYPE, "COMPO");
		
        if (isFromShenGai == UrlConstant.ActionType.gaigao) {//gaigao
        	mFileOperateLogic.doProductStoryEdit(data, libraryId, storyId);
        } else {//save
        	mFileOperateLogic.saveFile(data, libraryId, storyId);
        }
	}
	
	/**
	 * Builds the same map from the current fields and sends it through saveShenGaiFile. It does
	 * not change isFromOneChange.
	 */
	private void saveShenGaiMultiFile() {
		String libraryId = "", storyId = "";
		
		HashMap<String, Object> data = new HashMap<String, Object>();
		if (mType == Constant.TYPE_CREATE) {
			libraryId = mFileBaseEntity.getLibrary();
			storyId = mFileBaseEntity.getStoryId();
		} else {
			libraryId = mContentEntity.getLibrary();
			storyId = mContentEntity.getStoryId();
		}
		
		data.put("submitType", iSubmitType);
		data.put("libid", libraryId);
		data.put("objid", storyId);
		data.put("title", mTitle_edit.getText().toString());
		
		data.put("htmlContent", mHtmlContent);
		data.put("content", mHtmlContent);
		
		for (int i = 0; i < mCoverlist.size(); i++) {
			if (!TextUtils.isEmpty(mCoverlist.get(i).getData())) {
				data.put("coverList["+i+"].data", mCoverlist.get(i).getData());
			} else {
				if (mCoverlist.get(i).getFile() != null) {
					try {
						data.put("coverList["+i+"].file", mCoverlist.get(i).getFile());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())) {
				data.put("coverList["+i+"].ratioName", mCoverlist.get(i).getRatioName());
			}
		}
		
		if (mManuscriptMarkReturnList != null && mManuscriptMarkReturnList.size() > 0) {
			JSONObject jsonObject = new JSONObject();
			for (BusinessManuscriptMarkReturnEntity entity : mManuscriptMarkReturnList) {
				if ("true".equals(entity.getCustom())) {
					try {
						jsonObject.put(entity.getKey(), entity.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					data.put(entity.getKey(), entity.getValue());
				}
			}
			
			data.put("customMetasJsonStr", jsonObject.toString());
		}
		
		if (!TextUtils.isEmpty(mHtmlContent)) {
	        Pattern pattern = Pattern.compile(mReg);
	        Matcher matcher = pattern.matcher(mHtmlContent);
	        int index = 0;
	        while (matcher.find()) {
        		if (matcher.group(1).startsWith("file")) {
        			File file = new File(matcher.group(1).replace("file://", ""));
        			
        			try {
						data.put("attachments["+index+"]", file);
					} catch (Exception e) {
						e.printStackTrace();
					}
        			index++;
        		}
	        }
		}
		
		data.put(Constant.FILE_TYPE, "COMPO");
		
		mFileOperateLogic.saveShenGaiFile(data, libraryId, storyId);
	}
	
	/**
	 * Auto-save driven by the timer. It takes the HTML as an argument and sets isFromOneChange so
	 * the reply only closes the dialog. Otherwise it builds the same map and picks the same route
	 * as saveMultiFile.
	 */
	private void saveMultiFileForOne(String htmlContent) {
		isFromOneChange = true;
		String libraryId = "", storyId = "";
		
		HashMap<String, Object> data = new HashMap<String, Object>();
		if (mType == Constant.TYPE_CREATE) {
			libraryId = mFileBaseEntity.getLibrary();
			storyId = mFileBaseEntity.getStoryId();
		} else {
			libraryId = mContentEntity.getLibrary();
			storyId = mContentEntity.getStoryId();
		}
		
		data.put("submitType", iSubmitType);
		data.put("libid", libraryId);
		data.put("objid", storyId);
		data.put("title", mTitle_edit.getText().toString());
		
		data.put("htmlContent", htmlContent);
		data.put("content", htmlContent);
		
		for (int i = 0; i < mCoverlist.size(); i++) {
			if (!TextUtils.isEmpty(mCoverlist.get(i).getData())) {
				data.put("coverList["+i+"].data", mCoverlist.get(i).getData());
			} else {
				if (mCoverlist.get(i).getFile() != null) {
					try {
						data.put("coverList["+i+"].file", mCoverlist.get(i).getFile());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())) {
				data.put("coverList["+i+"].ratioName", mCoverlist.get(i).getRatioName());
			}
		}
		
		if (mManuscriptMarkReturnList != null && mManuscriptMarkReturnList.size() > 0) {
			JSONObject jsonObject = new JSONObject();
			for (BusinessManuscriptMarkReturnEntity entity : mManuscriptMarkReturnList) {
				if ("true".equals(entity.getCustom())) {
					try {
						jsonObject.put(entity.getKey(), entity.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					data.put(entity.getKey(), entity.getValue());
				}
			}
			
			data.put("customMetasJsonStr", jsonObject.toString());
		}
		
		if (!TextUtils.isEmpty(htmlContent)) {
	        Pattern pattern = Pattern.compile(mReg);
	        Matcher matcher = pattern.matcher(htmlContent);
	        int index = 0;
	        while (matcher.find()) {
        		if (matcher.group(1).startsWith("file")) {
        			File file = new File(matcher.group(1).replace("file://", ""));
        			
        			try {
						data.put("attachments["+index+"]", file);
					} catch (Exception e) {
						e.printStackTrace();
					}
        			index++;
        		}
	        }
		}
		
		data.put(Constant.FILE_TYPE, "COMPO");
		
        if (isFromShenGai == UrlConstant.ActionType.gaigao) {//gaigao
        	mFileOperateLogic.doProductStoryEdit(data, libraryId, storyId);
        } else {//save
        	mFileOperateLogic.saveFile(data, libraryId, storyId);
        }
	}

	@Override
	public void launchDataError(ErrorInfo error) {
		stopProgressDialog();
		
		String msg = Integer.parseInt(String.valueOf(error.getErrorCode())) == -1 ? 
				aty.getResources().getString(R.string.common_msg_network_fail) : String.valueOf(error.getErrorMsg());
		
		CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
	}

	@Override
	public void onClick(String action) {
		Intent intent = null;
		HashMap<String, Object> data0 = null;
		
		// Requests the edit lock; an EDIT_LOCK reply switches the screen into edit mode.
		if (action.equals("story-edit")) {//lock edit
			data0 = new HashMap<String, Object>();
			data0.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			data0.put(Constant.STORY_ID, mContentEntity.getStoryId());
			mFileOperateLogic.lockEditFile(data0, mContentEntity.getLibrary(), mContentEntity.getStoryId());
		} else if (action.equals("story-delete")) {//delete
			// Deletion asks for confirmation first. The DELETE_FILE reply finishes the screen.
			SweetAlertDialog sad1 = new SweetAlertDialog(this, 6);
			sad1.setTitleText(getString(R.string.delete_file_confirm_note2))
				.setContentText("\n")
				.setConfirmText(getString(R.string.dialog_btn))
				.setCancelText(getString(R.string.dialog_cancle_btn))
				.setConfirmClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.cancel();
						startProgressDialog(getString(R.string.manuscript_deleting));
						HashMap<String, Object> data0 = new HashMap<String, Object>();
						data0.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
						data0.put(Constant.STORY_ID, mContentEntity.getStoryId());
						mFileOperateLogic.deleteFile(data0, mContentEntity.getLibrary(), mContentEntity.getStoryId());
					}})
				.show();
			sad1.setCanceledOnTouchOutside(true);
		} else if (action.equals("story-submit")) {//提交  submit
			intent = new Intent(this, BusinessManuscriptSubmitActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_SUBMIT);
			// Request 10, so the screen finishes when the submit screen returns.
			startActivityForResult(intent, 10);
		} else if (action.equals("story-deliver")) {//签发
			intent = new Intent(aty, BusinessManuscriptDeliverActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			// The isdraft flag this screen was started with is passed through. The screen is
			// started without a result.
			intent.putExtra("isdraft", getIntent().getBooleanExtra("isdraft", false));
			startActivity(intent);
		} else if (action.equals("story-collate")) {
			SweetAlertDialog sad1 = new SweetAlertDialog(this, 6);
			sad1.setTitleText(getResources().getString(R.string.business_manuscript_self_approval_dialog_title_hint))
				.setContentText("\n")
				.setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
				.setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
				.setConfirmClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.cancel();
						String msg = getResources().getString(R.string.business_manuscript_self_approval_doing_hint);
						startProgressDialog(msg);
						HashMap<String, Object> data0 = new HashMap<String, Object>();
						// Self-approval is sent with an empty comment.
						data0.put(Constant.PCOMMENT, "");
						data0.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
						data0.put(Constant.STORY_ID, mContentEntity.getStoryId());
						mFileOperateLogic.doSelfApprove(data0, mContentEntity.getLibrary(), mContentEntity.getStoryId());
					}})
				.show();
			sad1.setCanceledOnTouchOutside(true);
		} else if (action.equals("story-submit-approve")) {//提交审批
			intent = new Intent(this, BusinessManuscriptApproveActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			// groupId is forwarded only when one came in the launch intent.
			if (!TextUtils.isEmpty(mGroupId)) {
				intent.putExtra("groupId", mGroupId);
			}
			startActivity(intent);
		} else if (action.equals("story-prepublish-undo")) {
			SweetAlertDialog sad1 = new SweetAlertDialog(this, 6);
			sad1.setTitleText(getResources().getString(R.string.business_manuscript_prepublish_undo_dialog_title_hint))
				.setContentText("\n")
				.setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
				.setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
				.setConfirmClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.cancel();
						String msg = getResources().getString(R.string.business_manuscript_prepublish_undo_progress_hint);
						startProgressDialog(msg);
						HashMap<String, Object> data0 = new HashMap<String, Object>();
						data0.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
						data0.put(Constant.STORY_ID, mContentEntity.getStoryId());
						mFileOperateLogic.doPrepublishUndoApprove(data0, mContentEntity.getLibrary(), mContentEntity.getStoryId());
					}})
				.show();
			sad1.setCanceledOnTouchOutside(true);
		} else if (action.equals("story-retract")) {
			SweetAlertDialog sad1 = new SweetAlertDialog(this, 6);
			sad1.setTitleText(getResources().getString(R.string.business_manuscript_retract_dialog_title_hint))
				.setContentText("\n")
				.setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
				.setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
				.setConfirmClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.cancel();
						String msg = getResources().getString(R.string.business_manuscript_retract_progress_hint);
						startProgressDialog(msg);
						HashMap<String, Object> data0 = new HashMap<String, Object>();
						data0.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
						data0.put(Constant.STORY_ID, mContentEntity.getStoryId());
						mFileOperateLogic.doRetractApprove(data0, mContentEntity.getLibrary(), mContentEntity.getStoryId());
					}})
				.show();
			sad1.setCanceledOnTouchOutside(true);
		} else if (action.equals("story-submit-undo")) {
			SweetAlertDialog sad1 = new SweetAlertDialog(this, 6);
			sad1.setTitleText(getResources().getString(R.string.business_manuscript_submit_undo_dialog_title_hint))
				.setContentText("\n")
				.setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
				.setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
				.setConfirmClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.cancel();
						String msg = getResources().getString(R.string.business_manuscript_submit_undo_progress_hint);
						startProgressDialog(msg);
						HashMap<String, Object> data0 = new HashMap<String, Object>();
						data0.put(Constant.PCOMMENT, "");
						data0.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
						data0.put(Constant.STORY_ID, mContentEntity.getStoryId());
						mFileOperateLogic.doSubmitUndoApprove(data0, mContentEntity.getLibrary(), mContentEntity.getStoryId());
					}})
				.show();
			sad1.setCanceledOnTouchOutside(true);
		} else if (action.equals("story-approve")) {
			String msg = getResources().getString(R.string.business_manuscript_workflow_progress_hint);
			startProgressDialog(msg);
			data0 = new HashMap<String, Object>();
			data0.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			data0.put(Constant.STORY_ID, mContentEntity.getStoryId());
			// OPERATE_MODE "3" requests the approval operations, which return as
			// GET_WORK_FLOW_MODE3 and become the approval buttons.
			data0.put(Constant.OPERATE_MODE, "3");
			mFileOperateLogic.getWorkFlowMode3(data0, mContentEntity.getLibrary(), mContentEntity.getStoryId());
		} else if (action.equals("story-ratify")) {
			intent = new Intent(this, BusinessRatifyChannelListActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			// The whole entity is passed along as well as its ids.
			intent.putExtra("FileData", mContentEntity);
			startActivity(intent);
		} else if (action.equals("history")) {
			intent = new Intent(this, BusinessActionHistoryListActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			startActivity(intent);
		} else if (action.equals("story-restore")) {
			// Restore and destroy are sent without a confirmation dialog, and their replies finish
			// the screen.
			String msg = getResources().getString(R.string.business_manuscript_restory_hint);
			startProgressDialog(msg);
			data0 = new HashMap<String, Object>();
			data0.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			data0.put(Constant.STORY_ID, mContentEntity.getStoryId());
			mFileOperateLogic.doRestorePass(data0, mContentEntity.getLibrary(), mContentEntity.getStoryId());
		} else if (action.equals("story-destroy")) {
			String msg = getResources().getString(R.string.business_manuscript_destroy_hint);
			startProgressDialog(msg);
			data0 = new HashMap<String, Object>();
			data0.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			data0.put(Constant.STORY_ID, mContentEntity.getStoryId());
			mFileOperateLogic.doDestoryPass(data0, mContentEntity.getLibrary(), mContentEntity.getStoryId());
		} else if (action.equals("story-republish")) {
			
		} else if (action.equals("publish-time")) {
			// The picker opens at the current time and sends the chosen time as issueDate. No
			// progress dialog is started, and the PUBLIC_TIME reply finishes the screen.
			new CustomDatePicker2(this, new CustomDatePicker2.ResultHandler() {

				@Override
				public void handle(String time) {
					HashMap<String, Object> data0 = new HashMap<String, Object>();
					data0.put("issueDate", time);
					mFileOperateLogic.doPublishTime(data0, mContentEntity.getLibrary(), mContentEntity.getStoryId());
				}
			}, CustomDatePicker2.DataFromat.YYYYMMDDHHMMSS).show(new Date().getTime());
			
		} else if (action.equals("product-story-edit")) {
			// The route is switched to gaigao before the lock request, so later saves, auto-saves
			// included, go through doProductStoryEdit.
			isFromShenGai = UrlConstant.ActionType.gaigao;
			data0 = new HashMap<String, Object>();
			data0.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			data0.put(Constant.STORY_ID, mContentEntity.getStoryId());
			mFileOperateLogic.editLockEditFile(data0, mContentEntity.getLibrary(), mContentEntity.getStoryId());
		} else if (action.equals("story-checkin")) {
			intent = new Intent(this, BusinessManuscriptSubmitActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_CHECK_IN);
			// Check-in (request 11) and fetch (request 12) both finish this screen on return.
			startActivityForResult(intent, 11);
		} else if (action.equals("story-fetch")) {
			intent = new Intent(this, BusinessManuscriptSubmitActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_SELECT);
			startActivityForResult(intent, 12);
		} else if (action.equals("story-checkin-undo")) {
			data0 = new HashMap<String, Object>();
			data0.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			data0.put(Constant.STORY_ID, mContentEntity.getStoryId());
			// Sent with no confirmation or progress dialog. The CHECKIN_UNDO reply finishes the
			// screen.
			mFileOperateLogic.doCheckUndo(data0, mContentEntity.getLibrary(), mContentEntity.getStoryId());
		}
	}
	
	/**
	 * Each call builds a new MyTimeTask with 60 * 1000 whose task only posts TIMER. The save
	 * itself then runs on the handler's thread instead of inside the timer task.
	 */
	private void setTimer() {
		task = new MyTimeTask(60 * 1000, new TimerTask(){

			@Override
			public void run() {
				mHandler.sendEmptyMessage(TIMER);
			}
		});
		task.start();
	}
	
	/**
	 * Built while the activity is constructed, so it runs on the main thread's looper, where
	 * touching the WebView is allowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case TIMER:
					// When the rich editor's static HTML is set, it is auto-saved, adopted as the
					// body and reloaded into the view. Otherwise the current body is auto-saved as
					// it is.
					if (RichEditorActivity.mHtmlContent != null) {
						saveMultiFileForOne(RichEditorActivity.mHtmlContent);
						mHtmlContent = RichEditorActivity.mHtmlContent;
						mContent_view.loadDataWithBaseURL("https://edit.example", getNewContent(RichEditorActivity.mHtmlContent), "text/html", "utf-8", null);
					} else {
						saveMultiFileForOne(mHtmlContent);
					}
					Log.d("jiang", "ceshi");
					break;
				}
			}
	};
	
	/**
	 * Preview mode never starts a timer, so task can still be null here.
	 */
	private void stopTimer() {
		if (task != null) {
			task.stop();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}

}
