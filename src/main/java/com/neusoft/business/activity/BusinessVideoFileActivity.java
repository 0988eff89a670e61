package com.neusoft.business.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.UrlConstant.ActionType;
import com.neusoft.business.customview.BusinessManuscriptApprovalItem;
import com.neusoft.business.dao.BusinessDao;
import com.neusoft.business.entity.BusinessContentEntity;
import com.neusoft.business.entity.BusinessCoverEntity;
import com.neusoft.business.entity.BusinessCoverParamEntity;
import com.neusoft.business.entity.BusinessFileBaseEntity;
import com.neusoft.business.entity.BusinessManuscriptMarkReturnEntity;
import com.neusoft.business.entity.BusinessOperateEntity;
import com.neusoft.business.entity.BusinessUploadVideoEntity;
import com.neusoft.business.entity.BusinessVideoStreamEntity;
import com.neusoft.business.logic.BusinessFileOperateForOkHttpLogic;
import com.neusoft.business.logic.BusinessManuscriptForOkHttpLogic;
import com.neusoft.business.service.UploadService;
import com.neusoft.business.utils.MyTimeTask;
import com.neusoft.business.utils.Utils;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.dto.GetCheckCodeDto;
import com.neusoft.common.logic.LoginLogic;
import com.neusoft.common.utils.VideoDownloaderHelper;
import com.neusoft.common.utils.actionSheetMenu.ActionSheet;
import com.neusoft.common.utils.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.common.utils.base64decoder.ImgHelper;
import com.neusoft.common.views.exoplayer.ExoPlayerActivity;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DemoUtils;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.materialbank.activity.MaterialBankListActivity;
import com.neusoft.report.subjectplan.view.CustomDatePicker2;
import com.neusoft.videoview.VideoTrimActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class BusinessVideoFileActivity extends KJFragmentActivity implements IListLaunch, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener{

	private RelativeLayout mBack, mFile_bookmark,mFile_cover,mFile_cancel,mFile_save,mOperate_more,mFile_edit;

	private String videoUrl = null;

	private String fileId;

	private String width, height;

	private String firstFrameUrl;

	private String sourceUrl;

	private String publishUrl;

	private String duration;

	private RelativeLayout mContentLayout;

	private RelativeLayout mFile_share;

	private WebView mContent_view;

	private LinearLayout mLayout;

	private ImageView mAdd_video;

	private ImageView mPlay_video;

	private ImageView mDelete_video;

	private ImageView mModify_video;

	private boolean isShowMore;

	private EditText mTitle_edit;

	private SweetAlertDialog mDialog = null;

	private int mType = -1;

	private int mCancelOrBack = -1;

	private List<BusinessCoverParamEntity> mCoverlist = new ArrayList<BusinessCoverParamEntity>();

	private List<BusinessManuscriptMarkReturnEntity> mManuscriptMarkReturnList = new ArrayList<BusinessManuscriptMarkReturnEntity>();

	private List<BusinessOperateEntity> list_approval = new ArrayList<BusinessOperateEntity>();

	private LinearLayout linearLayout_content;

	private String flag = "edit";

	private BusinessDao mDao;
	private BusinessManuscriptForOkHttpLogic businessManuscriptLogic = null;
	private LoginLogic loginLogic = null;
	private GetCheckCodeDto getCheckCodeDto;
	private ImageView checkcodeImage;
	private EditText verificationCode;
	private String mGroupId;
	private TextView video_edit_hint, video_file_description_hint;
	private boolean isFromPlay = false;
	private boolean isFromEditVideo = false;
	private UrlConstant.ActionType isFromShenGai = ActionType.save;
	private static BusinessContentEntity mContentEntity;
	private boolean isRunMark = false;
	private int REQUEST_CODE_SEND_MEDIALBRARY = 100;
	private String mHtmlContent = null;
	private boolean isFromOneChange = false;
	@Override
	protected void initWidget() {
		super.initWidget();
		aty = this;
	}

	public static BusinessContentEntity getmContentEntity() {
		return mContentEntity;
	}

	public static void setmContentEntity(BusinessContentEntity mContentEntity) {
		BusinessVideoFileActivity.mContentEntity = mContentEntity;
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.business_video_file);

		mBack = (RelativeLayout) findViewById(R.id.back);
		mFile_bookmark = (RelativeLayout) findViewById(R.id.file_bookmark);
		mFile_cover = (RelativeLayout) findViewById(R.id.file_cover);
		mFile_cancel = (RelativeLayout) findViewById(R.id.file_cancel);
		mFile_save = (RelativeLayout) findViewById(R.id.file_save);
		mTitle_edit = (EditText) findViewById(R.id.title_edit);
		mContentLayout = (RelativeLayout) findViewById(R.id.business_content_layout);
		mContent_view = (WebView) findViewById(R.id.content_view);
		mLayout = (LinearLayout) findViewById(R.id.business_multi_file_layout);
		mFile_edit = (RelativeLayout) findViewById(R.id.file_edit);
		mFile_edit.setOnClickListener(this);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
			mContent_view.getSettings().setJavaScriptEnabled(true);
		}
		mAdd_video = (ImageView) findViewById(R.id.add_video);
		mPlay_video = (ImageView) findViewById(R.id.play_video);
		mDelete_video = (ImageView) findViewById(R.id.delete_video);
		mFile_share = (RelativeLayout) findViewById(R.id.file_share);
		mOperate_more = (RelativeLayout) findViewById(R.id.operate_more);
		video_edit_hint = (TextView) findViewById(R.id.video_edit_hint);
		video_file_description_hint = (TextView) findViewById(R.id.video_file_description_hint);

		linearLayout_content = (LinearLayout) findViewById(R.id.linearLayout_content);
		linearLayout_content.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		super.initData();

		mBack.setVisibility(View.VISIBLE);
		mFile_bookmark.setVisibility(View.VISIBLE);
		mFile_cover.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("groupId")){
			mGroupId = getIntent().getStringExtra("groupId");
		}
		if (intent != null && intent.hasExtra("result")) {
			mType = intent.getIntExtra("type", -1);
			if(mType == Constant.TYPE_PREVIEW){
				mFile_save.setVisibility(View.GONE);
				mFile_cancel.setVisibility(View.GONE);
				mFile_edit.setVisibility(View.GONE);
				mFile_share.setVisibility(View.GONE);
				mOperate_more.setVisibility(View.VISIBLE);

				mTitle_edit.setText(mContentEntity.getTitle());
				mHtmlContent = mContentEntity.getHtmlContent();
				mHtmlContent = mHtmlContent + "<br />";
				mContent_view.loadDataWithBaseURL("https://edit.news.example",getNewContent(mHtmlContent), "text/html", "utf-8",null);

				if(TextUtils.isEmpty(mContentEntity.getFirstFrameUrl())){
					mAdd_video.setImageResource(R.drawable.pic_addvideo);
				}else{
					ImageLoader.getInstance().displayImage(mContentEntity.getFirstFrameUrl(),
							mAdd_video, CCPApplication.businessPicOptions);
					mPlay_video.setVisibility(View.VISIBLE);
				}

				mTitle_edit.setEnabled(false);

				mCoverlist.clear();
				if(mContentEntity.getCovers() != null){
					for(BusinessCoverEntity entity : mContentEntity.getCovers()){
						BusinessCoverParamEntity param = new BusinessCoverParamEntity();
						param.setData(entity.getCoverImageUrl());
						param.setFile(null);
						param.setRatioName(entity.getRatioName());
						mCoverlist.add(param);
					}
				}
				setMark();
			}else if(mType == Constant.TYPE_CREATE){
				setTimer();
				mFileBaseEntity = (BusinessFileBaseEntity) intent.getSerializableExtra("result");

				mFile_save.setVisibility(View.VISIBLE);
				mFile_cancel.setVisibility(View.VISIBLE);
				mFile_share.setVisibility(View.GONE);
				mOperate_more.setVisibility(View.GONE);

				mManuscriptMarkReturnList.clear();
				if(mFileBaseEntity.getSignature() != null){
					BusinessManuscriptMarkReturnEntity entity = new BusinessManuscriptMarkReturnEntity();
					entity.setKey("signature");
					entity.setValue(mFileBaseEntity.getSignature());
					mManuscriptMarkReturnList.add(entity);
				}
				if(intent.hasExtra("content")){
					mHtmlContent = intent.getStringExtra("content");
					mContent_view.loadDataWithBaseURL("https://edit.news.example",getNewContent(mHtmlContent), "text/html", "utf-8",null);
				}
				mAdd_video.setImageResource(R.drawable.pic_addvideo);
			}
		}
		if (intent != null && intent.hasExtra("isShowMore")) {
			isShowMore = getIntent().getBooleanExtra("isShowMore", true);
			if(isShowMore){
				mOperate_more.setVisibility(View.VISIBLE);
			}else{
				mOperate_more.setVisibility(View.GONE);
			}
		}

		mContent_view.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mContentLayout.invalidate();
				mLayout.invalidate();
			}
        });

		mFileOperateLogic = new BusinessFileOperateForOkHttpLogic();
		mFileOperateLogic.setDelegate(this);
		businessManuscriptLogic = new BusinessManuscriptForOkHttpLogic();
		businessManuscriptLogic.setDelegate(this);
		mDao = new BusinessDao(this);

		int[] textSizes = getResources().getIntArray(R.array.text_size_listview_title);
		int[] summaryTextSizes = getResources().getIntArray(R.array.text_size_listview_sumarry);

		int wordSize = SettingsState.getIntValueByKeyDefault(this,"wordSize",1);
		if(textSizes != null && textSizes.length > wordSize){
			mTitle_edit.setTextSize(textSizes[wordSize]);
			video_edit_hint.setTextSize(textSizes[wordSize]);
		}
		if(summaryTextSizes != null && summaryTextSizes.length > wordSize){
			video_file_description_hint.setTextSize(summaryTextSizes[wordSize]);
		}

		mBack.setOnClickListener(this);
		mFile_cancel.setOnClickListener(this);
		mFile_bookmark.setOnClickListener(this);
		mFile_cover.setOnClickListener(this);
		mFile_save.setOnClickListener(this);
		mAdd_video.setOnClickListener(this);
		mPlay_video.setOnClickListener(this);
		mDelete_video.setOnClickListener(this);
		mOperate_more.setOnClickListener(this);
		mFile_share.setOnClickListener(this);
	}

	public static String getNewContent(String content) {
		try {
			Document doc = Jsoup.parse(content);
			removeScripts(doc);
			Element head = doc.head();
			head.append("<meta name=\"viewport\" content=\"user-scalable=no\">");
			head.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"> ");
			head.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/normalize.css\">");
			head.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style.css\">");
			content = doc.toString();
		} catch (Exception e) {
		}
		return content;
	}

	private static void removeScripts(Document doc) {
		doc.select("script, meta[http-equiv=refresh]").remove();
		for (Element el : doc.getAllElements()) {
			List<String> keys = new ArrayList<String>();
			for (Attribute a : el.attributes()) {
				String key = a.getKey().toLowerCase(Locale.ROOT);
				String value = a.getValue() == null ? "" :
						a.getValue().replaceAll("[\\s\\u0000-\\u001f]", "").toLowerCase(Locale.ROOT);
				if (key.startsWith("on") || key.equals("srcdoc")
						|| value.startsWith("javascript:") || value.startsWith("vbscript:")) {
					keys.add(a.getKey());
				}
			}
			for (String key : keys) {
				el.removeAttr(key);
			}
		}
	}

	private void setMark() {
		mManuscriptMarkReturnList.clear();

		if(mContentEntity.getProperties() != null){
			for(String key : mContentEntity.getProperties().keySet()){
				if(mContentEntity.getProperties().get(key) == null){
					continue;
				}
				BusinessManuscriptMarkReturnEntity entity = new BusinessManuscriptMarkReturnEntity();
				entity.setKey(key);
				entity.setValue(String.valueOf(mContentEntity.getProperties().get(key)));
				mManuscriptMarkReturnList.add(entity);
			}
		}
		if(mContentEntity.getCategory() != null){
			String categoryStr = "";
			for(String name : mContentEntity.getCategory()){
				if("".equals(categoryStr)){
					categoryStr = categoryStr + name;
				}else{
					categoryStr = categoryStr + "," + name;
				}
			}
			BusinessManuscriptMarkReturnEntity entity = new BusinessManuscriptMarkReturnEntity();
			entity.setKey("category");
			entity.setValue(categoryStr);
			mManuscriptMarkReturnList.add(entity);
		}
		if(mContentEntity.getSummary() != null){
			BusinessManuscriptMarkReturnEntity entity = new BusinessManuscriptMarkReturnEntity();
			entity.setKey("summary");
			entity.setValue(mContentEntity.getSummary());
			mManuscriptMarkReturnList.add(entity);
		}
		if(mContentEntity.getKeywords() != null){
			String keywordsStr = "";
			for(String name : mContentEntity.getKeywords()){
				if("".equals(keywordsStr)){
					keywordsStr = keywordsStr + name;
				}else{
					keywordsStr = keywordsStr + "," + name;
				}
			}
			BusinessManuscriptMarkReturnEntity entity = new BusinessManuscriptMarkReturnEntity();
			entity.setKey("keywords");
			entity.setValue(keywordsStr);
			mManuscriptMarkReturnList.add(entity);
		}
		if(mContentEntity.getLanguage() != null){
			BusinessManuscriptMarkReturnEntity entity = new BusinessManuscriptMarkReturnEntity();
			entity.setKey("language");
			entity.setValue(mContentEntity.getLanguage());
			mManuscriptMarkReturnList.add(entity);
		}
		BusinessManuscriptMarkReturnEntity entity = new BusinessManuscriptMarkReturnEntity();
		entity.setKey("level");
		entity.setValue(String.valueOf(mContentEntity.getLevel()));
		mManuscriptMarkReturnList.add(entity);
		if(mContentEntity.getOrigination() != null){
			BusinessManuscriptMarkReturnEntity entity1 = new BusinessManuscriptMarkReturnEntity();
			entity1.setKey("origination");
			entity1.setValue(mContentEntity.getOrigination());
			mManuscriptMarkReturnList.add(entity1);
		}
		if(mContentEntity.getSignature() != null){
			BusinessManuscriptMarkReturnEntity entity1 = new BusinessManuscriptMarkReturnEntity();
			entity1.setKey("signature");
			entity1.setValue(mContentEntity.getSignature());
			mManuscriptMarkReturnList.add(entity1);
		}
		if(mContentEntity.getComment() != null){
			BusinessManuscriptMarkReturnEntity entity1 = new BusinessManuscriptMarkReturnEntity();
			entity1.setKey("comment");
			entity1.setValue(mContentEntity.getComment());
			mManuscriptMarkReturnList.add(entity1);
		}
	}

	private void showSheet() {
		final Dialog dlg = new Dialog(this, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.video_menu_bv, null);
		final int cFullFillWidth = 10000;
		layout.setMinimumWidth(cFullFillWidth);

		TextView takevedio = (TextView) layout.findViewById(R.id.takevideo);
		TextView videocollection = (TextView) layout.findViewById(R.id.videocollection);
		TextView medialibrary = (TextView) layout.findViewById(R.id.mediaLibrary);
		TextView cancel = (TextView) layout.findViewById(R.id.cancel);

		videocollection.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.sendVideo(BusinessVideoFileActivity.this);
				dlg.dismiss();
			}
		});

		medialibrary.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusinessVideoFileActivity.this,MaterialBankListActivity.class);
				intent.putExtra("FromOnlyVideo",true);
				startActivityForResult(intent,REQUEST_CODE_SEND_MEDIALBRARY);
				dlg.dismiss();
			}
		});

		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		cancel.getPaint().setFakeBoldText(true);

		WindowManager.LayoutParams wl = dlg.getWindow().getAttributes();
		wl.x = 0;
		wl.y = -1000;
		wl.gravity = 80;
		dlg.onWindowAttributesChanged(wl);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setContentView(layout);
		dlg.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		if(requestCode == REQUEST_CODE_SEND_MEDIALBRARY && resultCode == RESULT_OK){
			if(data != null && data.hasExtra("url")){
				videoUrl =  data.getExtras().getString("url");
				fileId = data.getExtras().getString("videoId");
				width = data.getExtras().getString("width");
				height = data.getExtras().getString("height");
				firstFrameUrl = data.getExtras().getString("thumbnailUrl");
				sourceUrl = "https://edit.news.example/dams" + data.getExtras().getString("sourceUrl");
				publishUrl = "https://edit.news.example/dams" + data.getExtras().getString("resourceSrc");
				duration = data.getExtras().getString("duration");
				ImageLoader.getInstance().displayImage(firstFrameUrl, mAdd_video, CCPApplication.businessPicOptions);
				mPlay_video.setVisibility(View.VISIBLE);
				mDelete_video.setVisibility(View.VISIBLE);
			}
		}else if(requestCode == 60){
			isRunMark = true;
			if(data != null && data.hasExtra("markData")){
				mManuscriptMarkReturnList = (List<BusinessManuscriptMarkReturnEntity>) data.getExtras().getSerializable("markData");
			}
		}else if(requestCode == 10 || requestCode == 11 || requestCode == 12){
			finish();
		}else if(requestCode == 70){
			if(data != null && data.hasExtra("coverList")){
				mCoverlist = (List<BusinessCoverParamEntity>) data.getExtras().getSerializable("coverList");
			}
		}else if(requestCode == 18){

		}else if(requestCode == 80){
			if(data != null && data.hasExtra("htmlContent")){
				mHtmlContent = data.getStringExtra("htmlContent");
				mContent_view.loadDataWithBaseURL("https://edit.news.example",getNewContent(data.getStringExtra("htmlContent")), "text/html", "utf-8",null);
			}
		}
	}

	@Override
	public void onBackPressed() {
		if(mType == Constant.TYPE_CREATE){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(Constant.LIBRARY_ID, mFileBaseEntity.getLibrary());
			params.put(Constant.STORY_ID, mFileBaseEntity.getStoryId());
			mFileOperateLogic.cancelCreate(params, mFileBaseEntity.getLibrary(), mFileBaseEntity.getStoryId());
		}else if(mType == Constant.TYPE_PREVIEW){
			finish();
		}else if(mType == Constant.TYPE_EDIT){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			params.put(Constant.STORY_ID, mContentEntity.getStoryId());
			mFileOperateLogic.unLockEditFile(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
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
		isFromPlay = false;
		isFromEditVideo = false;
		int id = v.getId();
		if (id == R.id.back) {
			mCancelOrBack = 1;
			hideSoftInput(v);
			onBackPressed();
		} else if (id == R.id.file_bookmark) {
			String libraryId = "";
			String storyId = "";
			if(mType ==  Constant.TYPE_CREATE){
				if(mFileBaseEntity != null){
					libraryId = mFileBaseEntity.getLibrary();
					storyId = mFileBaseEntity.getStoryId();
				}
			}else{
				if(mContentEntity != null){
					libraryId  = mContentEntity.getLibrary();
					storyId = mContentEntity.getStoryId();
				}
			}

			Intent intent = new Intent();
			Bundle bundle1 = new Bundle();
			bundle1.putString("libraryId", libraryId);
			bundle1.putString("storyId", storyId);
			bundle1.putString("flag", "0");
			bundle1.putInt("type", mType);
			if(mManuscriptMarkReturnList != null && mManuscriptMarkReturnList.size() > 0){
				bundle1.putSerializable("markData", (Serializable) (mManuscriptMarkReturnList));
			}

			intent.setClass(BusinessVideoFileActivity.this, BusinessManuscriptMarkActivity.class);
			intent.putExtras(bundle1);
			startActivityForResult(intent, 60);
		} else if (id == R.id.file_cover) {
			Intent intent2 = new Intent(this, BusinessCoverListActivity.class);
			intent2.putExtra("coverList", (Serializable) mCoverlist);
			intent2.putExtra("type", mType);
			startActivityForResult(intent2, 70);
		} else if (id == R.id.file_cancel) {
			mCancelOrBack = 0;
			hideSoftInput(v);
			onBackPressed();
		} else if (id == R.id.file_save) {
			stopTimer();
			if(mTitle_edit.getText() == null || TextUtils.isEmpty(mTitle_edit.getText().toString())){
				String titleHint = getString(R.string.business_manuscript_approval_title_hint);
				Toast.makeText(aty, titleHint, Toast.LENGTH_SHORT).show();
				return;
			}
			startProgressDialog(getString(R.string.video_file_saving));
			if(isFromShenGai == ActionType.shengai){
				saveShenGaiVideoFile(null);
			}else{
				saveVideoFile(null);
			}
		} else if (id == R.id.add_video) {
			if((mType == Constant.TYPE_PREVIEW || mType == Constant.TYPE_EDIT) && (mContentEntity.getAccessUrl() != null) && (!mContentEntity.getAccessUrl().isEmpty())){
				if(!TextUtils.isEmpty(videoUrl)){
					Intent intent = new Intent();
					intent.setClass(this, ExoPlayerActivity.class).setData(Uri.parse(videoUrl));
					startActivity(intent);
				}else{
					playUrlVideo(mContentEntity.getAccessUrl());
				}
			}else{
				if(mPlay_video.getVisibility() == View.GONE){
					if(mType == Constant.TYPE_CREATE || mType == Constant.TYPE_EDIT){
						showSheet();
					}
				}else{
					isFromPlay = true;
					isFromEditVideo = false;
					playVideo();
				}
			}
		} else if (id == R.id.play_video) {
			if(mType == Constant.TYPE_PREVIEW || mType == Constant.TYPE_EDIT){
				if(mContentEntity.getPublishUrl() != null){
					if(!TextUtils.isEmpty(videoUrl)){
						Intent intent = new Intent();
						intent.setClass(this, ExoPlayerActivity.class).setData(Uri.parse(videoUrl));
						startActivity(intent);
					}else{
						playUrlVideo(mContentEntity.getAccessUrl());
					}
				}
			}else{
				isFromPlay = true;
				isFromEditVideo = false;
				playVideo();
			}
		} else if (id == R.id.delete_video) {
			isFromPlay = false;
			isFromEditVideo = false;
			if(mType == Constant.TYPE_PREVIEW || mType == Constant.TYPE_EDIT){
				mDao.getBusinessUploadVideoEntityByFileID(mContentEntity.getStoryId());
			}
			videoUrl = "";
			fileId = "";
			width = "";
			height = "";
			firstFrameUrl = "";
			sourceUrl = "";
			publishUrl = "";
			duration = "";
			if(mType == Constant.TYPE_EDIT){
				mContentEntity.setPublishUrl(null);
				mContentEntity.setAccessUrl(null);
			}
			mAdd_video.setImageResource(R.drawable.pic_addvideo);
			mPlay_video.setVisibility(View.GONE);
			mDelete_video.setVisibility(View.GONE);
		} else if (id == R.id.modify_video) {
			isFromPlay = false;
			isFromEditVideo = true;
		} else if (id == R.id.operate_more) {
			if(mContentEntity == null){
				return;
			}
			startProgressDialog(getString(R.string.operate_more_note));
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			params.put(Constant.STORY_ID, mContentEntity.getStoryId());
			params.put(Constant.OPERATE_MODE, "1");
			mFileOperateLogic.getWorkFlow(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
		} else if (id == R.id.file_edit) {
			Intent intent = new Intent(this,RichEditorActivity.class);
			intent.putExtra("htmlContent", mHtmlContent);
			startActivityForResult(intent, 80);
		}
	}

	private void playVideo(){
		if(null != videoUrl){
			Intent intent = new Intent();
			intent.setClass(this, ExoPlayerActivity.class).setData(Uri.parse(videoUrl));
			startActivity(intent);
		}else{
			downloadFile();
		}
	}

	private void playUrlVideo(String url) {
		Intent intent = new Intent();
		intent.setClass(this, ExoPlayerActivity.class).setData(Uri.parse(url));
		startActivity(intent);
	}

	private void hideSoftInput(View v) {
		InputMethodManager manager = ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE));
		manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}


	private VideoDownloaderHelper downloadHelper;
	private String downloadPath;
	private SweetAlertDialog downloadDialog;
	private void downloadFile(){
		downloadHelper = null;
		downloadHelper = new VideoDownloaderHelper(CommonUtil.makeKJBitmap(this).config, this);
		downloadDialog = null;
		downloadDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		downloadDialog.getProgressHelper().setCircleRadius(90);
		downloadDialog.setTitleText(getString(R.string.loading2));
		downloadDialog.showCancelButton(true);
		downloadDialog.setCancelText(getString(R.string.dialog_cancle_btn));
		downloadDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				downloadHelper.stopDownload();
				sweetAlertDialog.dismiss();
			}
		});
		if(CCPApplication.getInstance().isWifi()){
			downloadDialog.show();
			new Thread(downloadRunnable).start();
		}else{
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText(getString(R.string.no_wifi_waring))
					.setContentText(getString(R.string.no_wifi_waring_context))
					.setConfirmText(getString(R.string.app_list_status_download))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							downloadDialog.show();
							new Thread(downloadRunnable).start();
							sweetAlertDialog.dismiss();
						}
					})
					.setCancelText(getString(R.string.dialog_cancle_btn))
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					})
					.show();
		}
	}

	private String createDownloadPath(String url) {
		return  Environment.getExternalStorageDirectory().getAbsolutePath()
				+"/Android/data/"
				+ CCPApplication.getInstance().getPackageName()
				+"/cache/"
				+".business/"
				+DemoUtils.md5(url)
				+ ".mp4";
	}

	Runnable downloadRunnable = new Runnable(){

		@Override
		public void run() {
			downloadPath = downloadHelper.downloadVideo(createDownloadPath(mContentEntity.getAccessUrl()),
					mContentEntity.getAccessUrl(), downloadHandler);
			if(downloadPath != null){
				// a stopped download counts as a failure
				if(downloadHelper.isStopDownload()){
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("isDownloadSuccess",0);
					msg.setData(data);
					downloadHandler.sendMessage(msg);
				}else{
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("isDownloadSuccess",1);
					msg.setData(data);
					downloadHandler.sendMessage(msg);
				}
			}else{
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("isDownloadSuccess",0);
				msg.setData(data);
				downloadHandler.sendMessage(msg);
			}
		}
	};

	Handler downloadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			// 2 = progress update, 1 = finished, anything else = failed
			int isSuccess = data.getInt("isDownloadSuccess");
			if (isSuccess == 2) {
				downloadDialog.setTitleText(getString(R.string.download_file_title)+data.getString("progressBar"));
			} else if (isSuccess == 1) {
				downloadDialog.changeAlertType(7);
				downloadDialog.setTitleText(getString(R.string.download_over));
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						downloadDialog.cancel();
						if (isFromPlay) {
							Intent intent = new Intent();
							intent.setClass(BusinessVideoFileActivity.this, ExoPlayerActivity.class).setData(Uri.parse(downloadPath));
							startActivity(intent);
						}
						if(isFromEditVideo){
							Intent intent = new Intent();
							intent.putExtra("videoPath",downloadPath);
							intent.setClass(BusinessVideoFileActivity.this, VideoTrimActivity.class);
							BusinessVideoFileActivity.this.startActivityForResult(intent, 2456);
						}
					}
				}, 1500);
			} else {
				if(!TextUtils.isEmpty(downloadPath)){
					File file = new File(downloadPath);
					if(file.exists()){
						file.delete();
					}
				}
				downloadDialog.setTitleText(getString(R.string.download_failed));
				downloadDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
			}

		}

	};


	private void startProgressDialog(String str){
		mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
		mDialog.getProgressHelper().setCircleRadius(90);
		mDialog.setTitleText(str);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	private void stopProgressDialog(){
		if(mDialog != null){
			mDialog.dismiss();
		}
	}

	private BusinessFileOperateForOkHttpLogic mFileOperateLogic;
	private BusinessFileBaseEntity mFileBaseEntity;
	@Override
	public void launchData(Object data, Object action, Object extra) {
		if(action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SAVE_VIDEO_STREAM){
			BusinessVideoStreamEntity entity = (BusinessVideoStreamEntity)data;
			if("edit".equals(flag)){
				saveVideoFile(entity);
			}else{
				saveVideoFile2(entity);
			}
		}else if(action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SAVE_FILE){
			// autosave results leave the editing state untouched
			if(isFromOneChange){
				return;
			}
			stopTimer();
			stopProgressDialog();
			if(mType == Constant.TYPE_CREATE){
				finish();
			}else{
				mType = Constant.TYPE_PREVIEW;
				mFile_save.setVisibility(View.GONE);
				mFile_cancel.setVisibility(View.GONE);
				mFile_edit.setVisibility(View.GONE);
				mFile_share.setVisibility(View.GONE);
				mOperate_more.setVisibility(View.VISIBLE);
				mTitle_edit.setEnabled(false);
				mDelete_video.setVisibility(View.GONE);
				videoUrl = null;
				mContentEntity = (BusinessContentEntity) data;
				if(TextUtils.isEmpty(mContentEntity.getAccessUrl())){
					mAdd_video.setImageResource(R.drawable.pic_addvideo);
				}else{
					ImageLoader.getInstance().displayImage(mContentEntity.getFirstFrameUrl(),
							mAdd_video, CCPApplication.businessPicOptions);
					mPlay_video.setVisibility(View.VISIBLE);
				}

				mCoverlist.clear();
				if(mContentEntity.getCovers() != null){
					for(BusinessCoverEntity entity : mContentEntity.getCovers()){
						BusinessCoverParamEntity param = new BusinessCoverParamEntity();
						param.setData(entity.getCoverImageUrl());
						param.setFile(null);
						param.setRatioName(entity.getRatioName());
						mCoverlist.add(param);
					}
				}
			}
		}else if(action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.GET_WORK_FLOW){
			stopProgressDialog();
			List<BusinessOperateEntity> entities = (List<BusinessOperateEntity>)data;
			if(entities != null && entities.size() > 0){
				List<ActionSheetEntity> sheetEntities =  new ArrayList<ActionSheetEntity>();
				for(BusinessOperateEntity entity : entities){
					sheetEntities.add(new ActionSheetEntity(entity.getCode(),entity.getName()));
				}
				ActionSheet.showSheet(this, this, this, sheetEntities, true);
			}else{
				ActionSheet.showSheet(this, this, this, null, true);
			}
		}else if(action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.DELETE_FILE){
			mDao.deleteVideoByFileID(mContentEntity.getStoryId());
			stopProgressDialog();
			finish();
		}else if(action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.EDIT_LOCK){
			mType = Constant.TYPE_EDIT;
			setTimer();
			mFile_save.setVisibility(View.VISIBLE);
			mFile_cancel.setVisibility(View.VISIBLE);
			mFile_edit.setVisibility(View.VISIBLE);
			mFile_share.setVisibility(View.GONE);
			mOperate_more.setVisibility(View.GONE);
			mTitle_edit.setEnabled(true);
			if(TextUtils.isEmpty(mContentEntity.getAccessUrl())){
				mAdd_video.setImageResource(R.drawable.pic_addvideo);
			}else{
				ImageLoader.getInstance().displayImage(mContentEntity.getFirstFrameUrl(),
						mAdd_video, CCPApplication.businessPicOptions);
				mPlay_video.setVisibility(View.VISIBLE);
				mDelete_video.setVisibility(View.VISIBLE);
			}
		}else if(action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.EDIT_UNLOCK){
			if(mType == Constant.TYPE_CREATE){
				finish();
			}else if(mType == Constant.TYPE_EDIT){
				if(mCancelOrBack == 0){
					stopTimer();
					mType = Constant.TYPE_PREVIEW;
					mFile_save.setVisibility(View.GONE);
					mFile_cancel.setVisibility(View.GONE);
					mFile_edit.setVisibility(View.GONE);
					mFile_share.setVisibility(View.GONE);
					mOperate_more.setVisibility(View.VISIBLE);
					mTitle_edit.setEnabled(false);
					mDelete_video.setVisibility(View.GONE);
					linearLayout_content.setVisibility(View.GONE);
				}else{
					finish();
				}
			}
		}else if(action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.CANCEL_CREATE){
			finish();
		}else if(action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.GET_WORK_FLOW_MODE3){
			stopProgressDialog();
			isFromShenGai = ActionType.shengai;
			List<BusinessOperateEntity> entities = (List<BusinessOperateEntity>)data;
			if(entities != null && entities.size() > 0){
				list_approval = entities;
				intiHeaderButton();
				mType = Constant.TYPE_EDIT;
				mFile_save.setVisibility(View.VISIBLE);
				mFile_cancel.setVisibility(View.VISIBLE);
				mFile_share.setVisibility(View.GONE);
				mOperate_more.setVisibility(View.GONE);
				mTitle_edit.setEnabled(true);
				if(TextUtils.isEmpty(mContentEntity.getAccessUrl())){
					mAdd_video.setImageResource(R.drawable.pic_addvideo);
				}else{
					ImageLoader.getInstance().displayImage(mContentEntity.getFirstFrameUrl(),
							mAdd_video, CCPApplication.businessPicOptions);
					mPlay_video.setVisibility(View.VISIBLE);
					mDelete_video.setVisibility(View.VISIBLE);
				}
			}
		}else if(action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.APPROVE_PASS){
			stopProgressDialog();
			mType = Constant.TYPE_PREVIEW;
			mFile_save.setVisibility(View.GONE);
			mFile_edit.setVisibility(View.GONE);
			mFile_cancel.setVisibility(View.GONE);
			mFile_share.setVisibility(View.GONE);
			mOperate_more.setVisibility(View.VISIBLE);
			mTitle_edit.setEnabled(false);
			mDelete_video.setVisibility(View.GONE);
			videoUrl = null;
			flag = "edit";
			linearLayout_content.setVisibility(View.GONE);
			String passSuccess = getResources().getString(R.string.business_manuscript_approval_pass_success_hint);
			Toast.makeText(aty, passSuccess, Toast.LENGTH_SHORT).show();
		}else if(action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.APPROVE_DENY){
			stopProgressDialog();
			mType = Constant.TYPE_PREVIEW;
			mFile_save.setVisibility(View.GONE);
			mFile_cancel.setVisibility(View.GONE);
			mFile_edit.setVisibility(View.GONE);
			mFile_share.setVisibility(View.GONE);
			mOperate_more.setVisibility(View.VISIBLE);
			mTitle_edit.setEnabled(false);
			mDelete_video.setVisibility(View.GONE);
			videoUrl = null;
			flag = "edit";
			linearLayout_content.setVisibility(View.GONE);
			String denySuccess = getResources().getString(R.string.business_manuscript_approval_deny_success_hint);
			Toast.makeText(aty, denySuccess, Toast.LENGTH_SHORT).show();
		}else if(action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SELF_APPROVE){
			stopProgressDialog();
			String passSuccess = getResources().getString(R.string.business_manuscript_self_approval_success_hint);
			Toast.makeText(aty, passSuccess, Toast.LENGTH_SHORT).show();
		}else if(action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SEND_APPROVE){
			stopProgressDialog();
			String submitSuccess = getResources().getString(R.string.business_manuscript_send_approval_success_hint);
			Toast.makeText(aty, submitSuccess, Toast.LENGTH_SHORT).show();
		}else if(action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.PREPUBLISH_UNDO_APPROVE){
			stopProgressDialog();
			String submitSuccess = getResources().getString(R.string.business_manuscript_prepublish_undo_success_hint);
			Toast.makeText(aty, submitSuccess, Toast.LENGTH_SHORT).show();
		}else if(action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SUBMIT_UNDO_APPROVE){
			stopProgressDialog();
			String submitSuccess = getResources().getString(R.string.business_manuscript_submit_undo_success_hint);
			Toast.makeText(aty, submitSuccess, Toast.LENGTH_SHORT).show();
		}else if(action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.RETRACT_APPROVE){
			stopProgressDialog();
			String submitSuccess = getResources().getString(R.string.business_manuscript_retract_success_hint);
			Toast.makeText(aty, submitSuccess, Toast.LENGTH_SHORT).show();
		}else if(action == LoginLogic.USER_GET_VERIFICATION_CODE.GET_VERIFICATION_CODE){
			if(data == null){
				String result = aty.getResources().getString(R.string.common_msg_network_fail);
				Toast.makeText(aty, result, Toast.LENGTH_SHORT).show();
				return;
			}
			getCheckCodeDto = (GetCheckCodeDto)data;
			int errorCode = getCheckCodeDto.getCode();
			String errorMsg = getCheckCodeDto.getMsg();
			if(errorCode == 0){
				String type = getCheckCodeDto.getData().getType();
				if(type != null && "1".equals(type)){
					if(checkcodeImage == null){
						return;
					}
					checkcodeImage.setVisibility(View.VISIBLE);
					String captcha = getCheckCodeDto.getData().getCaptcha();
					try {
						byte[] decodeBytes = ImgHelper.decode(captcha);
						Bitmap bitmap = ImgHelper.bytes2Bimap(decodeBytes);
						checkcodeImage.setImageBitmap(bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}else{
				String result = errorMsg;
				if(result == null || "".equals(result)){
					result = getResources().getString(R.string.common_msg_network_fail);
				}
				Toast.makeText(aty, result, Toast.LENGTH_SHORT).show();
			}
		}else if(action == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY_PREPUBLISH_PASS){
			stopProgressDialog();
			String submitSuccess = aty.getResources().getString(R.string.ratify_success_hint);

			Toast.makeText(aty, submitSuccess, Toast.LENGTH_SHORT).show();
		}else if(action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.DESTORY_PASS){
			stopProgressDialog();
			finish();

		}else if(action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.RESTORE_PASS){
			stopProgressDialog();
			finish();
		}else if(action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.PUBLIC_TIME){
			stopProgressDialog();
			finish();
		}else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.CHECKIN_UNDO) {
			stopProgressDialog();
			finish();
		}
	}

	private void uploadVideo(){
		BusinessUploadVideoEntity entity = new BusinessUploadVideoEntity();
		if(mType == Constant.TYPE_CREATE){
			entity.setLibraryID(mFileBaseEntity.getLibrary());
			entity.setFileID(mFileBaseEntity.getStoryId());
		}else{
			entity.setLibraryID(mContentEntity.getLibrary());
			entity.setFileID(mContentEntity.getStoryId());
		}

		mDao.saveVideo(entity);

		if(Utils.isServiceWork(this,UploadService.class.getName())){
			Intent intent = new Intent("com.neusoft.business.BROADCAST_UPLOAD_START");
			intent.putExtra("uploadentity",entity);
			sendBroadcast(intent);
		}else{
			Intent intent = new Intent(this, UploadService.class);
			intent.putExtra("uploadentity", entity);
			this.startService(intent);
		}
	}

	private void intiHeaderButton(){
		if(list_approval != null && list_approval.size() > 0){
			linearLayout_content.setVisibility(View.VISIBLE);
			linearLayout_content.removeAllViews();
			for(BusinessOperateEntity entity : list_approval){
				BusinessManuscriptApprovalItem item = new BusinessManuscriptApprovalItem(aty, entity);
				item.setOnClickApprovalListener(new BusinessManuscriptApprovalItem.OnClickApprovalListener() {
					@Override
					public void onClickApproval(BusinessOperateEntity entity, BusinessManuscriptApprovalItem view) {
						if(entity == null){
							return;
						}
						if("story-approve-pass".equals(entity.getCode())){
							SweetAlertDialog sd = new SweetAlertDialog(BusinessVideoFileActivity.this, 6);
							sd.setTitleText(getResources().getString(R.string.business_manuscript_approval_pass_confirm_title_hint))
									.setContentText("\n")
									.setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
									.setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
									.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
											sweetAlertDialog.cancel();
											if(mTitle_edit.getText() == null || TextUtils.isEmpty(mTitle_edit.getText().toString())){
												String titleHint = getResources().getString(R.string.business_manuscript_approval_title_hint);
												Toast.makeText(aty, titleHint, Toast.LENGTH_SHORT).show();
												return;
											}
											String message = getResources().getString(R.string.business_manuscript_approval_pass_progress_hint);
											startProgressDialog(message);

											flag = "pass";
											saveVideoFile2(null);
										}
									}).show();
							sd.setCanceledOnTouchOutside(true);

						}else if("story-approve-deny".equals(entity.getCode())){
							SweetAlertDialog sd = new SweetAlertDialog(BusinessVideoFileActivity.this, 6);
							sd.setTitleText(getResources().getString(R.string.business_manuscript_approval_reject_title_hint))
									.setContentText("\n")
									.setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
									.setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
									.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
											sweetAlertDialog.cancel();
											if(mTitle_edit.getText() == null || TextUtils.isEmpty(mTitle_edit.getText().toString())){
												String titleHint = getResources().getString(R.string.business_manuscript_approval_title_hint);
												Toast.makeText(aty, titleHint, Toast.LENGTH_SHORT).show();
												return;
											}
											String message = getResources().getString(R.string.business_manuscript_approval_reject_progress_hint);
											startProgressDialog(message);

											flag = "deny";
											saveVideoFile2(null);
										}
									}).show();
							sd.setCanceledOnTouchOutside(true);

						}

					}
				});
				linearLayout_content.addView(item);
			}
		}
	}

	private void saveShenGaiVideoFile(BusinessVideoStreamEntity entity){
		HashMap map = new HashMap<>();
		String libraryId = "";
		String storyId = "";
		if(mType ==  Constant.TYPE_CREATE){
			libraryId = mFileBaseEntity.getLibrary();
			storyId = mFileBaseEntity.getStoryId();
		}else{
			libraryId  = mContentEntity.getLibrary();
			storyId = mContentEntity.getStoryId();
		}
		map.put("libid", libraryId);
		map.put("objid", storyId);
		map.put("title", mTitle_edit.getText().toString());
		map.put("htmlContent",mHtmlContent);
		map.put("content",mHtmlContent);
		for(int i = 0; i < mCoverlist.size(); i++){
			if(!TextUtils.isEmpty(mCoverlist.get(i).getData())){
				map.put("coverList["+i +"].data",mCoverlist.get(i).getData());
			}else{
				if(mCoverlist.get(i).getFile() != null){
					try {
						map.put("coverList["+i +"].file",mCoverlist.get(i).getFile());
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
			if(!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())){
				map.put("coverList["+i +"].ratioName",mCoverlist.get(i).getRatioName());
			}
		}


		if(mManuscriptMarkReturnList != null && mManuscriptMarkReturnList.size() > 0){
			JSONObject customMetasJsonStr = new JSONObject();
			for(BusinessManuscriptMarkReturnEntity entity1 : mManuscriptMarkReturnList){
				if("true".equals(entity1.getCustom())){
					try {
						customMetasJsonStr.put(entity1.getKey(),entity1.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					continue;
				}
				map.put(entity1.getKey(),entity1.getValue());
			}
			map.put("customMetasJsonStr",customMetasJsonStr.toString());
		}
		map.put(Constant.FILE_TYPE, "VIDEO");
		Log.d("devlog",map.toString());
		mFileOperateLogic.saveShenGaiFile(map,libraryId,storyId);
	}

	private void saveVideoFile(BusinessVideoStreamEntity entity){
		isFromOneChange = false;
		HashMap map = new HashMap<>();
		String libraryId = "";
		String storyId = "";
		if(mType ==  Constant.TYPE_CREATE){
			libraryId = mFileBaseEntity.getLibrary();
			storyId = mFileBaseEntity.getStoryId();
		}else{
			libraryId  = mContentEntity.getLibrary();
			storyId = mContentEntity.getStoryId();
		}
		map.put("libid", libraryId);
		map.put("objid", storyId);
		map.put("title", mTitle_edit.getText().toString());
		map.put("htmlContent",mHtmlContent);
		map.put("content",mHtmlContent);
		for(int i = 0; i < mCoverlist.size(); i++){
			if(!TextUtils.isEmpty(mCoverlist.get(i).getData())){
				map.put("coverList["+i +"].data",mCoverlist.get(i).getData());
			}else{
				if(mCoverlist.get(i).getFile() != null){
					try {
						map.put("coverList["+i +"].file",mCoverlist.get(i).getFile());
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
			if(!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())){
				map.put("coverList["+i +"].ratioName",mCoverlist.get(i).getRatioName());
			}
		}


		if(mManuscriptMarkReturnList != null && mManuscriptMarkReturnList.size() > 0){
			JSONObject customMetasJsonStr = new JSONObject();
			for(BusinessManuscriptMarkReturnEntity entity1 : mManuscriptMarkReturnList){
				if("true".equals(entity1.getCustom())){
					try {
						customMetasJsonStr.put(entity1.getKey(),entity1.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					continue;
				}
				map.put(entity1.getKey(),entity1.getValue());
			}
			map.put("customMetasJsonStr",customMetasJsonStr.toString());
		}
		if(videoUrl != null){
			map.put("fileId", fileId);
			map.put("accessUrl", sourceUrl);
			map.put("firstFrameUrl", firstFrameUrl);
			map.put("publishUrl", publishUrl);
			map.put("width", width);
			map.put("height", height);
			map.put("duration", duration);
		}else{
			if(mContentEntity != null){
				map.put("fileId", mContentEntity.getFileId());
				map.put("accessUrl", mContentEntity.getAccessUrl());
				map.put("firstFrameUrl", mContentEntity.getFirstFrameUrl());
				map.put("publishUrl", mContentEntity.getPublishUrl());
				map.put("width", mContentEntity.getWidth());
				map.put("height", mContentEntity.getHeight());
				map.put("duration", mContentEntity.getDuration());
			}
		}
		map.put(Constant.FILE_TYPE, "VIDEO");
		Log.d("devlog",map.toString());
		if(isFromShenGai == ActionType.gaigao){
			mFileOperateLogic.doProductStoryEdit(map,libraryId,storyId);
		}else{
			mFileOperateLogic.saveFile(map,libraryId,storyId);
		}
	}

	private void saveVideoForOne(String content){
		isFromOneChange = true;
		HashMap map = new HashMap<>();
		String libraryId = "";
		String storyId = "";
		if(mType ==  Constant.TYPE_CREATE){
			libraryId = mFileBaseEntity.getLibrary();
			storyId = mFileBaseEntity.getStoryId();
		}else{
			libraryId  = mContentEntity.getLibrary();
			storyId = mContentEntity.getStoryId();
		}
		map.put("libid", libraryId);
		map.put("objid", storyId);
		map.put("title", mTitle_edit.getText().toString());
		map.put("htmlContent",content);
		map.put("content",content);
		for(int i = 0; i < mCoverlist.size(); i++){
			if(!TextUtils.isEmpty(mCoverlist.get(i).getData())){
				map.put("coverList["+i +"].data",mCoverlist.get(i).getData());
			}else{
				if(mCoverlist.get(i).getFile() != null){
					try {
						map.put("coverList["+i +"].file",mCoverlist.get(i).getFile());
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
			if(!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())){
				map.put("coverList["+i +"].ratioName",mCoverlist.get(i).getRatioName());
			}
		}


		if(mManuscriptMarkReturnList != null && mManuscriptMarkReturnList.size() > 0){
			JSONObject customMetasJsonStr = new JSONObject();
			for(BusinessManuscriptMarkReturnEntity entity1 : mManuscriptMarkReturnList){

				if("true".equals(entity1.getCustom())){
					try {
						customMetasJsonStr.put(entity1.getKey(),entity1.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					continue;
				}
				map.put(entity1.getKey(),entity1.getValue());
			}
			map.put("customMetasJsonStr",customMetasJsonStr.toString());
		}

		if(videoUrl != null){
			map.put("fileId", fileId);
			map.put("accessUrl", sourceUrl);
			map.put("firstFrameUrl", firstFrameUrl);
			map.put("publishUrl", publishUrl);
			map.put("width", width);
			map.put("height", height);
			map.put("duration", duration);
		}else{
			if(mContentEntity != null){
				map.put("fileId", mContentEntity.getFileId());
				map.put("accessUrl", mContentEntity.getAccessUrl());
				map.put("firstFrameUrl", mContentEntity.getFirstFrameUrl());
				map.put("publishUrl", mContentEntity.getPublishUrl());
				map.put("width", mContentEntity.getWidth());
				map.put("height", mContentEntity.getHeight());
				map.put("duration", mContentEntity.getDuration());
			}
		}
		map.put(Constant.FILE_TYPE, "VIDEO");
		Log.d("devlog",map.toString());
		if(isFromShenGai == ActionType.gaigao){
			mFileOperateLogic.doProductStoryEdit(map,libraryId,storyId);
		}else{
			mFileOperateLogic.saveFile(map,libraryId,storyId);
		}
	}

	private void saveVideoFile2(BusinessVideoStreamEntity entity){
		HashMap map = new HashMap<>();
		String libraryId = "";
		String storyId = "";
		if(mType ==  Constant.TYPE_CREATE){
			libraryId = mFileBaseEntity.getLibrary();
			storyId = mFileBaseEntity.getStoryId();
		}else{
			libraryId  = mContentEntity.getLibrary();
			storyId = mContentEntity.getStoryId();
		}
		map.put("libid", libraryId);
		map.put("objid", storyId);
		map.put("title", mTitle_edit.getText().toString());
		map.put("htmlContent",mHtmlContent);
		map.put("content",mHtmlContent);
		for(int i = 0; i < mCoverlist.size(); i++){
			if(!TextUtils.isEmpty(mCoverlist.get(i).getData())){
				map.put("coverList["+i +"].data",mCoverlist.get(i).getData());
			}else{
				if(mCoverlist.get(i).getFile() != null){
					try {
						map.put("coverList["+i +"].file",mCoverlist.get(i).getFile());
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
			if(!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())){
				map.put("coverList["+i +"].ratioName",mCoverlist.get(i).getRatioName());
			}
		}


		if(mManuscriptMarkReturnList != null && mManuscriptMarkReturnList.size() > 0){
			JSONObject customMetasJsonStr = new JSONObject();
			for(BusinessManuscriptMarkReturnEntity entity1 : mManuscriptMarkReturnList){

				if("true".equals(entity1.getCustom())){
					try {
						customMetasJsonStr.put(entity1.getKey(),entity1.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					continue;
				}
				map.put(entity1.getKey(),entity1.getValue());
			}
			map.put("customMetasJsonStr",customMetasJsonStr.toString());
		}

		if(videoUrl != null){
			map.put("fileId", fileId);
			map.put("accessUrl", sourceUrl);
			map.put("firstFrameUrl", firstFrameUrl);
			map.put("publishUrl", publishUrl);
			map.put("width", width);
			map.put("height", height);
			map.put("duration", duration);
		}else{
			if(mContentEntity != null){
				map.put("fileId", mContentEntity.getFileId());
				map.put("accessUrl", mContentEntity.getAccessUrl());
				map.put("firstFrameUrl", mContentEntity.getFirstFrameUrl());
				map.put("publishUrl", mContentEntity.getPublishUrl());
				map.put("width", mContentEntity.getWidth());
				map.put("height", mContentEntity.getHeight());
				map.put("duration", mContentEntity.getDuration());
			}
		}
		map.put(Constant.FILE_TYPE, "VIDEO");
		map.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
		map.put(Constant.STORY_ID, mContentEntity.getStoryId());
		if("pass".equals(flag)){
			mFileOperateLogic.doApprovePass(map,mContentEntity.getLibrary(),  mContentEntity.getStoryId());
		}else if("deny".equals(flag)){
			mFileOperateLogic.doApproveDeny(map,mContentEntity.getLibrary(),  mContentEntity.getStoryId());
		}
	}

	@Override
	public void launchDataError(ErrorInfo errorInfo) {
		stopProgressDialog();
		String result = Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1 ?
				aty.getResources().getString(R.string.common_msg_network_fail):String.valueOf(errorInfo.getErrorMsg());
		CommonUtil.showAppMsg(aty, result, AppMsg.STYLE_ALERT);

	}

	@Override
	public void onClick(String actionCode) {
		if(actionCode.equals("story-edit")){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			params.put(Constant.STORY_ID, mContentEntity.getStoryId());
			mFileOperateLogic.lockEditFile(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
		}else if(actionCode.equals("story-delete")){
			SweetAlertDialog sd = new SweetAlertDialog(this, 6);
			sd.setTitleText(getString(R.string.delete_file_confirm_note2))
					.setContentText("\n")
					.setConfirmText(getString(R.string.dialog_btn))
					.setCancelText(getString(R.string.dialog_cancle_btn))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.cancel();
							startProgressDialog(getString(R.string.manuscript_deleting));
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
							params.put(Constant.STORY_ID, mContentEntity.getStoryId());
							mFileOperateLogic.deleteFile(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
						}
					}).show();
			sd.setCanceledOnTouchOutside(true);
		}else if(actionCode.equals("story-submit")){
			Intent intent = new Intent(this, BusinessManuscriptSubmitActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_SUBMIT);
			startActivityForResult(intent, 10);
		}else if(actionCode.equals("story-approve")){
			String message = getResources().getString(R.string.business_manuscript_workflow_progress_hint);
			startProgressDialog(message);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			params.put(Constant.STORY_ID, mContentEntity.getStoryId());
			params.put(Constant.OPERATE_MODE, "3");
			mFileOperateLogic.getWorkFlowMode3(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
		}else if(actionCode.equals("story-deliver")){
			Intent intent = new Intent(aty, BusinessManuscriptDeliverActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			boolean isDraft = getIntent().getBooleanExtra("isdraft", false);
			intent.putExtra("isdraft", isDraft);
			startActivity(intent);
		}else if(actionCode.equals("story-collate")){
			SweetAlertDialog sd = new SweetAlertDialog(this, 6);
			sd.setTitleText(getResources().getString(R.string.business_manuscript_self_approval_dialog_title_hint))
					.setContentText("\n")
					.setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
					.setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.cancel();
							String message = getResources().getString(R.string.business_manuscript_self_approval_doing_hint);
							startProgressDialog(message);
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put(Constant.PCOMMENT, "");
							params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
							params.put(Constant.STORY_ID, mContentEntity.getStoryId());
							mFileOperateLogic.doSelfApprove(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
						}
					}).show();
			sd.setCanceledOnTouchOutside(true);
		}else if(actionCode.equals("story-submit-approve")){
			Intent intent = new Intent(this, BusinessManuscriptApproveActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			if(!TextUtils.isEmpty(mGroupId)){
				intent.putExtra("groupId", mGroupId);
			}
			startActivity(intent);
		}else if(actionCode.equals("story-prepublish-undo")){
			SweetAlertDialog sd = new SweetAlertDialog(this, 6);
			sd.setTitleText(getResources().getString(R.string.business_manuscript_prepublish_undo_dialog_title_hint))
					.setContentText("\n")
					.setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
					.setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.cancel();
							String message = getResources().getString(R.string.business_manuscript_prepublish_undo_progress_hint);
							startProgressDialog(message);
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
							params.put(Constant.STORY_ID, mContentEntity.getStoryId());
							mFileOperateLogic.doPrepublishUndoApprove(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
						}
					}).show();
			sd.setCanceledOnTouchOutside(true);
		}else if(actionCode.equals("story-retract")){
			SweetAlertDialog sd = new SweetAlertDialog(this, 6);
			sd.setTitleText(getResources().getString(R.string.business_manuscript_retract_dialog_title_hint))
					.setContentText("\n")
					.setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
					.setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.cancel();
							String message = getResources().getString(R.string.business_manuscript_retract_progress_hint);
							startProgressDialog(message);
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
							params.put(Constant.STORY_ID, mContentEntity.getStoryId());
							mFileOperateLogic.doRetractApprove(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
						}
					}).show();
			sd.setCanceledOnTouchOutside(true);
		}else if(actionCode.equals("story-submit-undo")){
			SweetAlertDialog sd = new SweetAlertDialog(this, 6);
			sd.setTitleText(getResources().getString(R.string.business_manuscript_submit_undo_dialog_title_hint))
					.setContentText("\n")
					.setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
					.setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.cancel();
							String message = getResources().getString(R.string.business_manuscript_submit_undo_progress_hint);
							startProgressDialog(message);
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put(Constant.PCOMMENT, "");
							params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
							params.put(Constant.STORY_ID, mContentEntity.getStoryId());
							mFileOperateLogic.doSubmitUndoApprove(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
						}
					}).show();
			sd.setCanceledOnTouchOutside(true);
		}else if(actionCode.equals("story-ratify")){
			Intent intent = new Intent(this, BusinessRatifyChannelListActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			intent.putExtra("FileData",mContentEntity);
			startActivity(intent);
		}else if(actionCode.equals("story-prepublish-pass")){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.create();
			View confirmContent = LayoutInflater.from(this).inflate(R.layout.ratify_commit_dialog, null);
			TextView confrimTxt = (TextView)confirmContent.findViewById(R.id.btn_dialog_ratify);
			checkcodeImage = (ImageView)confirmContent.findViewById(R.id.checkcode_image);
			verificationCode = (EditText)confirmContent.findViewById(R.id.verification_code);
			Button getCodeBtn = (Button)confirmContent.findViewById(R.id.get_verification_code_btn);
			getCodeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick (View v){

				}
			});
			confrimTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideSoftInput(v);
					if(StringUtils.isEmpty(verificationCode.getText().toString())){
						String codeHint = getResources().getString(R.string.login_msg_no_verification_code);
						Toast.makeText(aty, codeHint, Toast.LENGTH_SHORT).show();
						return;
					}
					String message = getResources().getString(R.string.ratify_progress_hint);
					startProgressDialog(message);
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
					params.put(Constant.STORY_ID, mContentEntity.getStoryId());
					businessManuscriptLogic.manuscripRatifyPrepublishPassProcess(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
					if(mRatifyDialog != null && mRatifyDialog.isShowing()){
						mRatifyDialog.dismiss();
					}
				}
			});
			builder.setView(confirmContent);
			mRatifyDialog = builder.create();
			mRatifyDialog.show();

		}else if(actionCode.equals("history")){
			Intent intent = new Intent(this, BusinessActionHistoryListActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			startActivity(intent);
		}else if(actionCode.equals("story-restore")){
			String message = getResources().getString(R.string.business_manuscript_restory_hint);
			startProgressDialog(message);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			params.put(Constant.STORY_ID, mContentEntity.getStoryId());
			mFileOperateLogic.doRestorePass(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
		}else if(actionCode.equals("story-destroy")){
			String message = getResources().getString(R.string.business_manuscript_destroy_hint);
			startProgressDialog(message);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			params.put(Constant.STORY_ID, mContentEntity.getStoryId());
			mFileOperateLogic.doDestoryPass(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
		}else if(actionCode.equals("story-republish")){

		}else if(actionCode.equals("publish-time")){
			CustomDatePicker2 dp = new CustomDatePicker2(this, new CustomDatePicker2.ResultHandler() {
				@Override
				public void handle(String time) {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("issueDate", time);
					mFileOperateLogic.doPublishTime(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
				}
			}, CustomDatePicker2.DataFromat.YYYYMMDDHHMMSS);
			dp.show(new Date().getTime());
		}else if(actionCode.equals("product-story-edit")){
			isFromShenGai = ActionType.gaigao;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			params.put(Constant.STORY_ID, mContentEntity.getStoryId());
			mFileOperateLogic.editLockEditFile(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
		}else if(actionCode.equals("story-checkin")){
			Intent intent = new Intent(this, BusinessManuscriptSubmitActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_CHECK_IN);
			startActivityForResult(intent, 11);
		}else if(actionCode.equals("story-fetch")){
			Intent intent = new Intent(this, BusinessManuscriptSubmitActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_SELECT);
			startActivityForResult(intent, 12);
		}else if(actionCode.equals("story-checkin-undo")){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			params.put(Constant.STORY_ID, mContentEntity.getStoryId());
			mFileOperateLogic.doCheckUndo(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
		}
	}
	private AlertDialog mRatifyDialog;

	private MyTimeTask task;
	private static final int TIMER = 999;
	// autosaves the manuscript once a minute while editing
	private void setTimer(){
		int timeInterval = 1000 * 60;
		task = new MyTimeTask(timeInterval,new TimerTask() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(TIMER);
			}

		});
		task.start();
	}

	private void stopTimer(){
		if(task != null){
			task.stop();
		}
	}

	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == TIMER) {
				if(RichEditorActivity.mHtmlContent != null){
					saveVideoForOne(RichEditorActivity.mHtmlContent);
					mHtmlContent = RichEditorActivity.mHtmlContent;
					mContent_view.loadDataWithBaseURL("https://edit.news.example",getNewContent(RichEditorActivity.mHtmlContent), "text/html", "utf-8",null);
				}else {
					saveVideoForOne(mHtmlContent);
				}
				Log.d("devlog","ceshi");
			}
		}
	};

	@Override
	protected void changeFragment(BaseFragment fragment) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
