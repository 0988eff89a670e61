/*
 * Shows and edits a live-broadcast story: a title plus push, pull and replay address views, with a
 * cover list and a mark list kept alongside. The screen runs in one of three modes held in mType
 * (preview, create or edit). Each server reply arrives in launchData, which switches on the action
 * constant, changes the mode, shows or hides header buttons and enables or locks the fields. The
 * story being shown lives in a static field that callers set before launch and onDestroy clears;
 * create mode also reads a base entity from the launch intent. The save and approval paths flatten
 * the fields, covers and marks into one parameter map and hand it to the file-operate logic, whose
 * replies return through launchData or launchDataError.
 */
package com.neusoft.business.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.customview.BusinessManuscriptApprovalItem;
import com.neusoft.business.entity.BusinessContentEntity;
import com.neusoft.business.entity.BusinessCoverEntity;
import com.neusoft.business.entity.BusinessCoverParamEntity;
import com.neusoft.business.entity.BusinessFileBaseEntity;
import com.neusoft.business.entity.BusinessLiveLBUrlEntity;
import com.neusoft.business.entity.BusinessLiveTLUrlEntity;
import com.neusoft.business.entity.BusinessLiveZBUrlEntity;
import com.neusoft.business.entity.BusinessManuscriptMarkReturnEntity;
import com.neusoft.business.entity.BusinessOperateEntity;
import com.neusoft.business.logic.BusinessFileOperateForOkHttpLogic;
import com.neusoft.business.logic.BusinessManuscriptForOkHttpLogic;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.dto.GetCheckCodeDto;
import com.neusoft.common.logic.LoginLogic;
import com.neusoft.common.utils.actionSheetMenu.ActionSheet;
import com.neusoft.common.utils.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.common.utils.base64decoder.ImgHelper;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.subjectplan.view.CustomDatePicker2;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;

/**
 * 领域：直播
 * <p/>
 */
public class BusinessLiveActivity extends KJFragmentActivity implements IListLaunch,
		View.OnClickListener, ActionSheet.OnActionSheetSelected,
		DialogInterface.OnCancelListener {
	/**
	 * Progress dialog now on screen. startProgressDialog replaces it with a new instance on each
	 * call, and stopProgressDialog dismisses only the instance held here.
	 */
	private SweetAlertDialog mDialog = null;
	private RelativeLayout mBack;
	private RelativeLayout mFile_bookmark;
	private RelativeLayout mFile_cover;
	private RelativeLayout mFile_cancel;
	private RelativeLayout mFile_save;
	private RelativeLayout mFile_share;
	private RelativeLayout mOperate_more;
	private EditText mTitle_edit;// 标题
	/**
	 * Read from the "isShowMore" extra, defaulting to true when the key is present. Because
	 * initData reads it after the mode branches, it overrides the more-button visibility those
	 * branches set.
	 */
	private boolean isShowMore;// 是否显示更多
	private TextView hls_content_edit;// 发布地址
	private TextView shim_edit;// 观看点播地址
	private TextView play_content_edit;// 查看回放地址
	private EditText fly_content_edit;// 飞视地址
	private TextView link_text;// 发布
	private TextView link_shim_text;// 观看
	private TextView play_link_text; // 回放
	private LinearLayout linearLayout_content;
	private Button tlButton;
	private Button lbButton;
	/**
	 * Story shown by this screen, passed in through the static accessors below so the launching
	 * screen can hand it over before start. onDestroy sets it back to null. A successful save
	 * outside create mode replaces it with the entity the server returns.
	 */
	private static BusinessContentEntity mContentEntity;
	/**
	 * Set only in create mode, from the serializable "result" extra. In create mode the save, mark
	 * and cancel paths take the library and story ids from it instead of from mContentEntity.
	 */
	private BusinessFileBaseEntity mFileBaseEntity;
	private String mGroupId;// 组id
	private BusinessFileOperateForOkHttpLogic mFileOperateLogic;
	// 当前操作状态，现在查看、保存、更多；
	private int mType = -1;
	/**
	 * Records which control started leaving edit mode: 0 for the cancel button, 1 for the back
	 * button. It is read only when the unlock reply arrives, where 0 returns to preview and any
	 * other value finishes the screen.
	 */
	private int mCancelOrBack = -1;
	/**
	 * Cover entries sent with every save as indexed coverList fields. In preview they are rebuilt
	 * from the story's covers; otherwise they are replaced wholesale by the list the cover screen
	 * returns under request code 70.
	 */
	private List<BusinessCoverParamEntity> mCoverlist = new ArrayList<BusinessCoverParamEntity>();
	/**
	 * Key/value mark entries sent with every save. setMark builds them in preview, and create mode
	 * seeds them with only the signature. The list the mark screen returns under request code 60
	 * replaces them.
	 */
	private List<BusinessManuscriptMarkReturnEntity> mManuscriptMarkReturnList = new ArrayList<BusinessManuscriptMarkReturnEntity>();
	/**
	 * Operations from the mode-3 workflow reply; intiHeaderButton turns each one into a header
	 * item.
	 */
	private List<BusinessOperateEntity> list_approval = new ArrayList<BusinessOperateEntity>();

	/**
	 * Last verification-code reply, kept so that its code, message and captcha can be read.
	 */
	private GetCheckCodeDto getCheckCodeDto;
	/**
	 * Captcha view inside the ratify dialog. It stays null until that dialog is first built, and a
	 * captcha reply that arrives before then is ignored.
	 */
	private ImageView checkcodeImage;
	private EditText verificationCode;
	/**
	 * Approval choice read by saveLinkFile2. The header confirm dialogs set it to "pass" or
	 * "deny", and the approve replies reset it to "edit". With any other value saveLinkFile2 sends
	 * no request.
	 */
	private String flag = "edit";

	/**
	 * Sends the ratify request; its reply reaches launchData under the MANUSCRIPT_RATIFY constant.
	 */
	private BusinessManuscriptForOkHttpLogic businessManuscriptLogic = null;
	// 获取校审信息，是否从校审界面返回
	private boolean isRunMark = false;
	// 保存时区分普通保存、审改与改稿
	private UrlConstant.ActionType isFromShenGai = UrlConstant.ActionType.save;
	/**
	 * Ratify dialog, kept so that the ratify button can dismiss it after sending the request.
	 */
	private AlertDialog mRatifyDialog;

	/**
	 * Lets other screens read the shared story. It returns null after this activity has been
	 * destroyed.
	 */
	public static BusinessContentEntity getmContentEntity() {
		return mContentEntity;
	}

	/**
	 * Call with the story before launching this screen. In preview mode initData reads its title,
	 * addresses and covers directly, and on every launch it reads the story id.
	 */
	public static void setmContentEntity(BusinessContentEntity mContentEntity) {
		BusinessLiveActivity.mContentEntity = mContentEntity;
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// aty is inherited from the base class. Pointing it at this activity gives the dialogs and
		// toasts below a context.
		aty = this;
	}

	@Override
	protected void initData() {
		super.initData();
		// The back, mark and cover buttons are shown in every mode; the other buttons are set per
		// mode below.
		mBack.setVisibility(View.VISIBLE);
		mFile_bookmark.setVisibility(View.VISIBLE);
		mFile_cover.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		// The group id is used only when it is forwarded to the submit-approve screen.
		if (null != intent && intent.hasExtra("groupId")) {
			mGroupId = getIntent().getStringExtra("groupId");
		}

		// Mode extras apply only when the intent carries "result". A "type" extra on its own is
		// ignored, and without "result" mType stays -1.
		if (null != intent && intent.hasExtra("result")) {
			mType = getIntent().getIntExtra("type", -1);
			// Preview hides save, cancel and share, disables every field and removes both address
			// buttons; only the more button stays active.
			if (mType == Constant.TYPE_PREVIEW) {
				mFile_save.setVisibility(View.GONE);
				mFile_cancel.setVisibility(View.GONE);
				mFile_share.setVisibility(View.GONE);
				mOperate_more.setVisibility(View.VISIBLE);
				mTitle_edit.setText(mContentEntity.getTitle());
				// A null address skips setText, so the view keeps its layout text instead.
				if (mContentEntity.getPullUrl() != null) {
					shim_edit.setText(mContentEntity.getPullUrl());
				}
				if (mContentEntity.getPushUrl() != null) {
					hls_content_edit.setText(mContentEntity.getPushUrl());
				}
				if (mContentEntity.getReplayUrl() != null) {
					play_content_edit.setText(mContentEntity.getReplayUrl());
				}
				mTitle_edit.setEnabled(false);
				hls_content_edit.setEnabled(false);
				shim_edit.setEnabled(false);
				play_content_edit.setEnabled(false);
				fly_content_edit.setEnabled(false);
				lbButton.setVisibility(View.GONE);
				tlButton.setVisibility(View.GONE);
				// Rebuilds the cover list from the story's covers as URL-only entries: data holds
				// the image URL and file stays null. A later save therefore sends
				// coverList[i].data for each of them.
				mCoverlist.clear();
				if (mContentEntity.getCovers() != null) {
					for (BusinessCoverEntity coverentity : mContentEntity
							.getCovers()) {
						BusinessCoverParamEntity param = new BusinessCoverParamEntity();
						param.setData(coverentity.getCoverImageUrl());
						param.setFile(null);
						param.setRatioName(coverentity.getRatioName());
						mCoverlist.add(param);
					}
				}
				// 获取校审信息
				setMark();
			} else if (mType == Constant.TYPE_CREATE) {
				// In create mode the "result" extra must be a BusinessFileBaseEntity. The fields
				// stay enabled and both address buttons are shown so the addresses can be fetched.
				mFileBaseEntity = (BusinessFileBaseEntity) getIntent()
						.getSerializableExtra("result");
				mFile_save.setVisibility(View.VISIBLE);
				mFile_cancel.setVisibility(View.VISIBLE);
				mFile_share.setVisibility(View.GONE);
				lbButton.setVisibility(View.VISIBLE);
				tlButton.setVisibility(View.VISIBLE);
				mOperate_more.setVisibility(View.GONE);

				// A new story starts its mark list with only the base entity's signature, so the
				// mark screen opens with that value filled in.
				mManuscriptMarkReturnList.clear();
				if (mFileBaseEntity.getSignature() != null) {
					BusinessManuscriptMarkReturnEntity entity = new BusinessManuscriptMarkReturnEntity();
					entity.setKey("signature");
					entity.setValue(mFileBaseEntity.getSignature());
					mManuscriptMarkReturnList.add(entity);
				}

				// An optional "content" extra fills the push-address view in advance.
				if (intent.hasExtra("content")) {
					hls_content_edit.setText(intent
							.getStringExtra("content"));
				}
			}
		}
		// This runs after the mode branches, so when the extra is present it decides the more
		// button in every mode.
		if (null != intent && intent.hasExtra("isShowMore")) {
			isShowMore = getIntent().getBooleanExtra("isShowMore",
					true);
			if (isShowMore) {
				mOperate_more.setVisibility(View.VISIBLE);
			} else {
				mOperate_more.setVisibility(View.GONE);
			}
		}

		// Both logic objects report back to this activity through launchData and launchDataError.
		mFileOperateLogic = new BusinessFileOperateForOkHttpLogic();
		mFileOperateLogic.setDelegate(this);

		businessManuscriptLogic = new BusinessManuscriptForOkHttpLogic();
		businessManuscriptLogic.setDelegate(this);

		// The "wordSize" setting (default 1) indexes the title text-size array. For example, with
		// an array of length 3 and a setting of 1, text_sizes[1] is applied to the title, the push
		// and pull views and the three link labels. A setting of 3 or more leaves every size
		// unchanged.
		int[] text_sizes = getResources().getIntArray(
				R.array.text_size_listview_title);
		int value = SettingsState.getIntValueByKeyDefault(BusinessLiveActivity.this, "wordSize", 1);
		if (text_sizes != null) {
			if (text_sizes.length > value) {
				mTitle_edit.setTextSize(text_sizes[value]);
				hls_content_edit.setTextSize(text_sizes[value]);
				shim_edit.setTextSize(text_sizes[value]);
				link_text.setTextSize(text_sizes[value]);
				link_shim_text.setTextSize(text_sizes[value]);
				play_link_text.setTextSize(text_sizes[value]);
			}
		}
		// Every launch asks for the live address of the story's room, keyed "liveroom". The
		// GET_LIVE_ZB_URL reply stores it on mContentEntity, and all three save methods send it as
		// liveUrl. This reads mContentEntity's story id in every mode, create mode included.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("liveroom", mContentEntity.getStoryId());
		mFileOperateLogic.getLiveZBURL(map, mContentEntity.getStoryId());
	}

	/**
	 * 获取文件基础信息
	 */
	private void setMark() {
		// Clearing first means a repeated call does not keep the previous entries.
		mManuscriptMarkReturnList.clear();

		// Each custom property with a non-null value becomes one entry, with its value
		// stringified; properties whose value is null are skipped.
		if (mContentEntity.getProperties() != null) {
			for (String key : mContentEntity.getProperties().keySet()) {// 自定义属性
				if (mContentEntity.getProperties().get(key) == null)
					continue;
				BusinessManuscriptMarkReturnEntity entity = new BusinessManuscriptMarkReturnEntity();
				entity.setKey(key);
				entity.setValue(String.valueOf(mContentEntity.getProperties()
						.get(key)));
				mManuscriptMarkReturnList.add(entity);
			}
		}

		// Categories are joined with commas, so ["news","sport"] gives "news,sport". The join
		// checks whether the result is still empty rather than checking the index, so ["","sport"]
		// gives "sport" with no comma.
		if (mContentEntity.getCategory() != null) {// 分类
			String categoryStr = "";
			if (mContentEntity.getCategory() != null) {
				for (String item : mContentEntity.getCategory()) {
					if ("".equals(categoryStr)) {
						categoryStr += item;
					} else {
						categoryStr += "," + item;
					}
				}
			}
			BusinessManuscriptMarkReturnEntity categoryEntity = new BusinessManuscriptMarkReturnEntity();
			categoryEntity.setKey("category");
			categoryEntity.setValue(categoryStr);
			mManuscriptMarkReturnList.add(categoryEntity);
		}

		if (mContentEntity.getSummary() != null) {// 摘要
			BusinessManuscriptMarkReturnEntity sbEntity = new BusinessManuscriptMarkReturnEntity();
			sbEntity.setKey("summary");
			sbEntity.setValue(mContentEntity.getSummary());
			mManuscriptMarkReturnList.add(sbEntity);
		}

		// Keywords use the same comma join as categories and are stored under "keywords".
		if (mContentEntity.getKeywords() != null) {// 关键字
			String keywordsStr = "";
			if (mContentEntity.getKeywords() != null) {
				for (String item : mContentEntity.getKeywords()) {
					if ("".equals(keywordsStr)) {
						keywordsStr += item;
					} else {
						keywordsStr += "," + item;
					}
				}
			}
			BusinessManuscriptMarkReturnEntity keywordsEntity = new BusinessManuscriptMarkReturnEntity();
			keywordsEntity.setKey("keywords");
			keywordsEntity.setValue(keywordsStr);
			mManuscriptMarkReturnList.add(keywordsEntity);
		}

		if (mContentEntity.getLanguage() != null) {// 语言
			BusinessManuscriptMarkReturnEntity languageEntity = new BusinessManuscriptMarkReturnEntity();
			languageEntity.setKey("language");
			languageEntity.setValue(mContentEntity.getLanguage());
			mManuscriptMarkReturnList.add(languageEntity);
		}

		// Level is added without any condition, through String.valueOf of its getter, so a level
		// entry is always present.
		BusinessManuscriptMarkReturnEntity levelEntity = new BusinessManuscriptMarkReturnEntity();
		levelEntity.setKey("level");
		levelEntity.setValue(String.valueOf(mContentEntity.getLevel()));
		mManuscriptMarkReturnList.add(levelEntity);

		if (mContentEntity.getOrigination() != null) {// 来源
			BusinessManuscriptMarkReturnEntity originationEntity = new BusinessManuscriptMarkReturnEntity();
			originationEntity.setKey("origination");
			originationEntity.setValue(mContentEntity.getOrigination());
			mManuscriptMarkReturnList.add(originationEntity);
		}

		if (mContentEntity.getSignature() != null) {// 签名
			BusinessManuscriptMarkReturnEntity signEntity = new BusinessManuscriptMarkReturnEntity();
			signEntity.setKey("signature");
			signEntity.setValue(mContentEntity.getSignature());
			mManuscriptMarkReturnList.add(signEntity);
		}

		if (mContentEntity.getComment() != null) {// 注释
			BusinessManuscriptMarkReturnEntity commentEntity = new BusinessManuscriptMarkReturnEntity();
			commentEntity.setKey("comment");
			commentEntity.setValue(mContentEntity.getComment());
			mManuscriptMarkReturnList.add(commentEntity);
		}
	}

	@Override
	protected void setContent() {
		// Binds every view that initData and the replies later touch. The header controls and the
		// content layout send their clicks to onClick(View).
		setContentView(R.layout.business_live);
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

		link_text = (TextView) findViewById(R.id.link_text);
		link_shim_text = (TextView) findViewById(R.id.link_shim_text);
		play_link_text = (TextView) findViewById(R.id.play_link_text);
		mTitle_edit = (EditText) findViewById(R.id.title_edit);
		hls_content_edit = (TextView) findViewById(R.id.content_edit);// 发布
		shim_edit = (TextView) findViewById(R.id.shim_edit);// 点播观看
		fly_content_edit = (EditText) findViewById(R.id.fly_content_edit);// 互动
		play_content_edit = (TextView) findViewById(R.id.play_content_edit);// 直播回放查看
		linearLayout_content = (LinearLayout) findViewById(R.id.linearLayout_content);
		linearLayout_content.setOnClickListener(this);
		tlButton = (Button) findViewById(R.id.submitLiveButton);
		// Requests the room's addresses, keyed "liveroom" by story id, behind a progress dialog.
		// The GET_LIVE_TL_URL branch, whose failure toast uses this same label, fills the pull and
		// push views. A click does nothing while mContentEntity is null.
		tlButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mContentEntity != null) {
					startProgressDialog(getString(R.string.label_live_sub_button));
					HashMap<String,Object> param = new HashMap<String, Object>();
					param.put("liveroom",mContentEntity.getStoryId());
					mFileOperateLogic.getLiveURL(param, mContentEntity.getStoryId());
				}
			}
		});
		lbButton = (Button) findViewById(R.id.subLBButton);
		// Requests the room's replay address behind a progress dialog. The GET_LIVE_LB_URL branch,
		// whose failure toast uses this button's label, writes the address into the replay view.
		lbButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mContentEntity != null) {
					startProgressDialog(getString(R.string.label_live_play_link));
					HashMap<String,Object> param = new HashMap<String, Object>();
					param.put("liveroom",mContentEntity.getStoryId());
					mFileOperateLogic.getLiveLBURL(param, mContentEntity.getStoryId());
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 60 is the mark screen. A result code of -1 (Activity.RESULT_OK) sets
		// isRunMark, and any returned "markData" list replaces mManuscriptMarkReturnList by
		// reference.
		if (requestCode == 60) {
			if (-1 == resultCode) {
				isRunMark = true;
			}
			if (data != null && data.hasExtra("markData")) {
				mManuscriptMarkReturnList = (List<BusinessManuscriptMarkReturnEntity>) data
						.getExtras().getSerializable("markData");
			}
		} else if (requestCode == 11) {
			// Codes 11 and 12 come from the check-in and fetch screens. This screen closes
			// whatever they return, even when they are cancelled.
			finish();
		} else if (requestCode == 12) {
			finish();
		} else if (requestCode == 70) {
			// Code 70 is the cover screen, and its returned list replaces mCoverlist. Code 10,
			// which story-submit uses, has no branch here.
			if (data != null && data.hasExtra("coverList")) {
				mCoverlist = (List<BusinessCoverParamEntity>) data.getExtras()
						.getSerializable("coverList");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Leaving goes through the server in create and edit modes. Create mode sends
		// cancelCreate, and the CANCEL_CREATE reply finishes the screen. Edit mode unlocks the
		// story, and the EDIT_UNLOCK reply uses mCancelOrBack to decide between finishing and
		// returning to preview. Only preview finishes at once; with mType still -1 nothing
		// happens.
		if (mType == Constant.TYPE_CREATE) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put(Constant.LIBRARY_ID, mFileBaseEntity.getLibrary());
			param.put(Constant.STORY_ID, mFileBaseEntity.getStoryId());
			mFileOperateLogic.cancelCreate(param,
					mFileBaseEntity.getLibrary(), mFileBaseEntity.getStoryId());
		} else if (mType == Constant.TYPE_PREVIEW) {
			finish();
		} else if (mType == Constant.TYPE_EDIT) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			param.put(Constant.STORY_ID, mContentEntity.getStoryId());
			mFileOperateLogic.unLockEditFile(param, mContentEntity.getLibrary(),
					mContentEntity.getStoryId());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared story, so the next launch must supply its own through
		// setmContentEntity.
		mContentEntity = null;

	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first.
		super.widgetClick(v);
		int id = v.getId();
		// Back and cancel both end in onBackPressed. They differ only in the mCancelOrBack value
		// that the unlock reply reads later.
		if (id == R.id.back) {
			mCancelOrBack = 1;
			hideSoftInput(v);
			onBackPressed();
		} else if (id == R.id.file_bookmark) {// 标记
			// The ids stay empty strings if the relevant entity is null. The mark screen receives
			// them with flag "0", the current mode and the mark list when it is non-empty, and it
			// replies under code 60.
			String libraryId = "";
			String storyId = "";
			if (mType == Constant.TYPE_CREATE) {
				if (mFileBaseEntity != null) {
					libraryId = mFileBaseEntity.getLibrary();
					storyId = mFileBaseEntity.getStoryId();
				}
			} else {
				if (mContentEntity != null) {
					libraryId = mContentEntity.getLibrary();
					storyId = mContentEntity.getStoryId();
				}
			}
			Intent markIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("libraryId", libraryId);
			bundle.putString("storyId", storyId);
			bundle.putString("flag", "0");
			bundle.putInt("type", mType);
			if (mManuscriptMarkReturnList != null
					&& mManuscriptMarkReturnList.size() > 0) {
				bundle.putSerializable("markData",
						(Serializable) mManuscriptMarkReturnList);
			}
			markIntent.setClass(BusinessLiveActivity.this,
					BusinessManuscriptMarkActivity.class);
			markIntent.putExtras(bundle);
			startActivityForResult(markIntent, 60);
		} else if (id == R.id.file_cover) {// 封面
			// 跳转封面页面
			Intent coverIntent = new Intent(BusinessLiveActivity.this,
					BusinessCoverListActivity.class);
			// The cover screen gets the current list and mode and replies under code 70.
			coverIntent.putExtra("coverList", (Serializable) mCoverlist);
			coverIntent.putExtra("type", mType);
			startActivityForResult(coverIntent, 70);
		} else if (id == R.id.file_cancel) {// 取消
			mCancelOrBack = 0;
			hideSoftInput(v);
			onBackPressed();
		} else if (id == R.id.file_save) {// 保存
			// An empty title blocks saving with a toast, and no request is sent.
			if (mTitle_edit.getText() == null
					|| TextUtils.isEmpty(mTitle_edit.getText().toString())) {
				CCPApplication.getInstance().showToast(
						R.string.business_manuscript_approval_title_hint);
				return;
			}
			startProgressDialog(getString(R.string.live_saving_note));
			// The shengai mode, set once the mode-3 workflow reply arrives, saves through
			// saveShenGaiLinkFile. The save and gaigao modes go through saveLinkFile.
			if (isFromShenGai == UrlConstant.ActionType.shengai) {
				saveShenGaiLinkFile();
			} else {
				saveLinkFile();
			}
		} else if (id == R.id.operate_more) {// 更多
			// More needs a loaded story. Mode "1" fetches the operation list that the
			// GET_WORK_FLOW branch shows as an action sheet.
			if (mContentEntity == null)
				return;
			startProgressDialog(getString(R.string.operate_more_note));
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			param.put(Constant.STORY_ID, mContentEntity.getStoryId());
			param.put(Constant.OPERATE_MODE, "1");
			mFileOperateLogic.getWorkFlow(param, mContentEntity.getLibrary(),
					mContentEntity.getStoryId());
		}
	}

	private void hideSoftInput(View v) {
		// Hides the keyboard for the window that holds v, before the back or cancel request
		// starts.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 开启加载框
	 * 
	 * @param dialogTitle
	 *            显示文案
	 */
	private void startProgressDialog(String dialogTitle) {
		// Each call builds a fresh, non-cancelable dialog and stores it in mDialog, so only the
		// newest one is dismissed by stopProgressDialog. The dialog stays up until a reply or
		// launchDataError stops it.
		mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
		mDialog.getProgressHelper().setCircleRadius(90);
		mDialog.setTitleText(dialogTitle);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * 关闭加载框
	 */
	private void stopProgressDialog() {
		// Does nothing when no dialog has been shown yet.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public void launchData(Object data, Object action0, Object extra0) {
		// Replies from both logic objects arrive here, matched by reference against their action
		// constants. data is cast to the type each action carries, and the branches for requests
		// that opened a progress dialog close it.
		if (action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SAVE_FILE) {// 保存文件
			stopProgressDialog();
			// After a save, create mode closes the screen. Other modes switch to preview, lock the
			// fields and take the returned BusinessContentEntity as the shared story, then rebuild
			// the covers from it.
			if (mType == Constant.TYPE_CREATE) {
				finish();
			} else {
				mType = Constant.TYPE_PREVIEW;
				mFile_save.setVisibility(View.GONE);
				mFile_cancel.setVisibility(View.GONE);
				mFile_share.setVisibility(View.GONE);
				mOperate_more.setVisibility(View.VISIBLE);
				mTitle_edit.setEnabled(false);
				hls_content_edit.setEnabled(false);
				shim_edit.setEnabled(false);
				play_content_edit.setEnabled(false);
				fly_content_edit.setEnabled(false);
				lbButton.setVisibility(View.GONE);
				tlButton.setVisibility(View.GONE);
				mContentEntity = (BusinessContentEntity) data;
				mCoverlist.clear();
				if (mContentEntity.getCovers() != null) {
					for (BusinessCoverEntity coverentity : mContentEntity
							.getCovers()) {
						BusinessCoverParamEntity param = new BusinessCoverParamEntity();
						param.setData(coverentity.getCoverImageUrl());
						param.setFile(null);
						param.setRatioName(coverentity.getRatioName());
						mCoverlist.add(param);
					}
				}
			}
		} else if (action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.GET_WORK_FLOW) {// 获取工作流
			stopProgressDialog();
			// The workflow list for the more button becomes sheet items built from each entry's
			// code and name; onClick(String) then matches the chosen code string. An empty or null
			// list still opens the sheet, with no items.
			List<BusinessOperateEntity> data0 = (List<BusinessOperateEntity>) data;
			if (data0 != null && data0.size() > 0) {
				List<ActionSheetEntity> itemList = new ArrayList<ActionSheetEntity>();
				for (BusinessOperateEntity item : data0) {
					itemList.add(new ActionSheetEntity(item.getCode(), item
							.getName()));
				}
				ActionSheet.showSheet(this, this, this, itemList, true);
			} else {
				ActionSheet.showSheet(this, this, this, null, true);
			}
		} else if (action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.DELETE_FILE) {// 删除文件
			stopProgressDialog();
			// The delete reply closes the screen.
			finish();
		} else if (action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.EDIT_LOCK) {// 锁定
			// The lock reply enters edit mode: save and cancel appear, more is hidden, and the
			// fields and both address buttons become active. No progress dialog is stopped here,
			// because story-edit does not open one.
			mType = Constant.TYPE_EDIT;
			mFile_save.setVisibility(View.VISIBLE);
			mFile_cancel.setVisibility(View.VISIBLE);
			mFile_share.setVisibility(View.GONE);
			mOperate_more.setVisibility(View.GONE);
			mTitle_edit.setEnabled(true);
			hls_content_edit.setEnabled(true);
			shim_edit.setEnabled(true);
			play_content_edit.setEnabled(true);
			fly_content_edit.setEnabled(true);
			tlButton.setVisibility(View.VISIBLE);
			lbButton.setVisibility(View.VISIBLE);

		} else if (action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.EDIT_UNLOCK) {// 解锁
			// On the unlock reply, create mode closes the screen. In edit mode, an mCancelOrBack
			// of 0 (cancel) returns to preview and also hides the approval header; any other value
			// (back, or still -1) closes the screen.
			if (mType == Constant.TYPE_CREATE) {
				finish();
			} else if (mType == Constant.TYPE_EDIT) {
				if (mCancelOrBack == 0) {// 点击取消
					mType = Constant.TYPE_PREVIEW;
					mFile_save.setVisibility(View.GONE);
					mFile_cancel.setVisibility(View.GONE);
					mFile_share.setVisibility(View.GONE);
					mOperate_more.setVisibility(View.VISIBLE);
					mTitle_edit.setEnabled(false);
					hls_content_edit.setEnabled(false);
					shim_edit.setEnabled(false);
					play_content_edit.setEnabled(false);
					fly_content_edit.setEnabled(false);
					linearLayout_content.setVisibility(View.GONE);
					tlButton.setVisibility(View.GONE);
					lbButton.setVisibility(View.GONE);
				} else {// 点击返回
					finish();
				}
			}
		} else if (action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.CANCEL_CREATE) {// 取消创建
			finish();
		} else if (action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SELF_APPROVE) {// 编辑补充校审提交
			// This reply and the undo and retract replies below only close the dialog and show a
			// toast; the screen stays in its current mode.
			stopProgressDialog();
			String msg = getResources().getString(
					R.string.business_manuscript_self_approval_success_hint);
			Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
		} else if (action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SEND_APPROVE) {// 提交审批
			stopProgressDialog();
			String msg = getResources().getString(
					R.string.business_manuscript_send_approval_success_hint);
			Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
		} else if (action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.PREPUBLISH_UNDO_APPROVE) {// 签发撤回
			stopProgressDialog();
			String msg = getResources()
					.getString(
							R.string.business_manuscript_prepublish_undo_success_hint);
			Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
		} else if (action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SUBMIT_UNDO_APPROVE) {// 提交撤回
			stopProgressDialog();
			String msg = getResources().getString(
					R.string.business_manuscript_submit_undo_success_hint);
			Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
		} else if (action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.RETRACT_APPROVE) {// 做品撤稿
			stopProgressDialog();
			String msg = getResources().getString(
					R.string.business_manuscript_retract_success_hint);
			Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
		} else if (action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.GET_WORK_FLOW_MODE3) {// 获取做品工作流操作列表
			stopProgressDialog();
			// The mode-3 workflow reply switches saving to the shengai path even when the list is
			// empty. Only a non-empty list builds the approval header and enters edit mode.
			isFromShenGai = UrlConstant.ActionType.shengai;
			List<BusinessOperateEntity> data0 = (List<BusinessOperateEntity>) data;
			if (data0 != null && data0.size() > 0) {
				list_approval = data0;
				intiHeaderButton();

				mType = Constant.TYPE_EDIT;
				mFile_save.setVisibility(View.VISIBLE);
				mFile_cancel.setVisibility(View.VISIBLE);
				mFile_share.setVisibility(View.GONE);
				mOperate_more.setVisibility(View.GONE);
				mTitle_edit.setEnabled(true);
				hls_content_edit.setEnabled(true);
				shim_edit.setEnabled(true);
				play_content_edit.setEnabled(true);
				fly_content_edit.setEnabled(true);
				lbButton.setVisibility(View.VISIBLE);
				tlButton.setVisibility(View.VISIBLE);
			}
		} else if (action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.APPROVE_PASS) {// 做品审批 审批通过
			stopProgressDialog();
			// The pass and deny replies both return to preview, reset flag and hide the approval
			// header; they differ only in the toast they show.
			mType = Constant.TYPE_PREVIEW;
			mFile_save.setVisibility(View.GONE);
			mFile_cancel.setVisibility(View.GONE);
			mFile_share.setVisibility(View.GONE);
			mOperate_more.setVisibility(View.VISIBLE);
			mTitle_edit.setEnabled(false);
			hls_content_edit.setEnabled(false);
			shim_edit.setEnabled(false);
			play_content_edit.setEnabled(false);
			fly_content_edit.setEnabled(false);
			lbButton.setVisibility(View.GONE);
			tlButton.setVisibility(View.GONE);
			flag = "edit";// 还原为初值
			linearLayout_content.setVisibility(View.GONE);
			String msg = getResources()
					.getString(
							R.string.business_manuscript_approval_pass_success_hint);
			Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
		} else if (action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.APPROVE_DENY) {// 做品审批 审批驳回
			stopProgressDialog();
			mType = Constant.TYPE_PREVIEW;
			mFile_save.setVisibility(View.GONE);
			mFile_cancel.setVisibility(View.GONE);
			mFile_share.setVisibility(View.GONE);
			mOperate_more.setVisibility(View.VISIBLE);
			mTitle_edit.setEnabled(false);
			hls_content_edit.setEnabled(false);
			shim_edit.setEnabled(false);
			play_content_edit.setEnabled(false);
			fly_content_edit.setEnabled(false);
			lbButton.setVisibility(View.GONE);
			tlButton.setVisibility(View.GONE);
			flag = "edit";// 还原为初值
			linearLayout_content.setVisibility(View.GONE);
			String msg = getResources()
					.getString(
							R.string.business_manuscript_approval_deny_success_hint);
			Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
		} else if (action0 == LoginLogic.USER_GET_VERIFICATION_CODE.GET_VERIFICATION_CODE) { // 验证码图片展示
			// Null data means the captcha request failed. A code of 0 with data type "1" decodes
			// the captcha string to bytes and then into a bitmap for the ratify dialog's image; an
			// IOException is printed and leaves the image as it was. Any other code shows the
			// server message, or the network-failure text when the message is null or empty.
			if (data == null) {
				String failmsg = getResources().getString(
						R.string.common_msg_network_fail);
				Toast.makeText(aty, failmsg, Toast.LENGTH_SHORT).show();
				return;
			}
			getCheckCodeDto = (GetCheckCodeDto) data;
			int code = getCheckCodeDto.getCode();
			String msg = getCheckCodeDto.getMsg();

			if (code == 0) {
				String data1 = getCheckCodeDto.getData().getType();
				if (data1 != null && "1".equals(data1)) {
					if (checkcodeImage == null)
						return;
					checkcodeImage.setVisibility(View.VISIBLE);

					String captcha = getCheckCodeDto.getData().getCaptcha();
					try {
						Bitmap checkCodeBM = ImgHelper.bytes2Bimap(ImgHelper
								.decode(captcha));
						checkcodeImage.setImageBitmap(checkCodeBM);
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			} else {
				String failmsg = "";
				if (msg == null || "".equals(msg)) {
					failmsg = getResources().getString(
							R.string.common_msg_network_fail);
				} else {
					failmsg = msg;
				}
				Toast.makeText(aty, failmsg, Toast.LENGTH_SHORT).show();
			}
		} else if (action0 == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY_PREPUBLISH_PASS) {// 直播签发
			// The ratify reply only confirms with a toast; the ratify dialog has already been
			// dismissed.
			stopProgressDialog();
			String loginFailed = aty.getResources().getString(
					R.string.ratify_success_hint);
			Toast.makeText(aty, loginFailed, Toast.LENGTH_SHORT).show();
		}else if(action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.DESTORY_PASS){//销毁
			// The destroy, restore, publish-time and check-in undo replies all close the screen.
			stopProgressDialog();
			finish();
		}else if(action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.RESTORE_PASS){//恢复
			stopProgressDialog();
			finish();
		}else if(action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.PUBLIC_TIME){//发表时间
			stopProgressDialog();
			finish();
		}else if(action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.CHECKIN_UNDO){
			stopProgressDialog();
			finish();
		} else if (action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.GET_LIVE_TL_URL) { // 获取传流地址
			// For the address reply, null data shows nothing, and the progress dialog is stopped
			// after either branch.
			if (data != null) {
				BusinessLiveTLUrlEntity mTLEntity = (BusinessLiveTLUrlEntity) data;
				if (mTLEntity != null) {
					shim_edit.setText(mTLEntity.getPullUrl());
					hls_content_edit.setText(mTLEntity.getPushUrl());
				} else {
					String srcInfo = getString(R.string.label_live_sub_button);
					String desInfo = getString(R.string.dialog_title_failure);
					CCPApplication.getInstance().showToast(
							String.format(
									getString(R.string.dalog_info_get),
									srcInfo, desInfo));
				}
			}
			stopProgressDialog();
		} else if (action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.GET_LIVE_LB_URL) { //　获取直播回访
			if (data != null) {
				BusinessLiveLBUrlEntity mLBEntity = (BusinessLiveLBUrlEntity) data;
				// The replay reply is used only when its state equals "SUCCESS" ignoring case, so
				// "success" also passes. Otherwise a formatted toast combines the button label
				// with the failure title.
				if (mLBEntity != null && "SUCCESS".equalsIgnoreCase(mLBEntity.getState())) {
					play_content_edit.setText(mLBEntity.getReplayUrl());
				} else {
					String srcInfo = getString(R.string.label_live_play_link);
					String desInfo = getString(R.string.dialog_title_failure);
					CCPApplication.getInstance().showToast(
							String.format(
									getString(R.string.dalog_info_get),
									srcInfo, desInfo));
				}
			}
			stopProgressDialog();
		} else if (action0 == BusinessFileOperateForOkHttpLogic.EDIT_FILE.GET_LIVE_ZB_URL) { // 获取直播观看地址
			if (data != null) {
				BusinessLiveZBUrlEntity mZBEntity = (BusinessLiveZBUrlEntity) data;
				// The live address is stored on the shared story rather than shown, so the next
				// save sends it as liveUrl. It is dropped if the story has already been cleared.
				if (mZBEntity != null && mZBEntity.getLiveUrl() != null) {
					if (mContentEntity != null) {
						mContentEntity.setLiveUrl(mZBEntity.getLiveUrl());
					}
				} else {
					String srcInfo = getString(R.string.label_live_play_link);
					String desInfo = getString(R.string.dialog_title_failure);
					CCPApplication.getInstance().showToast(
							String.format(
									getString(R.string.dalog_info_get),
									srcInfo, desInfo));
				}
			}
			stopProgressDialog();
		}
	}

	/**
	 * 处理头部图标，撤回、编辑等
	 */
	private void intiHeaderButton() {
		// Rebuilds the approval header from list_approval, removing the old items first so
		// repeated replies do not stack. Nothing changes when the list is empty.
		if (list_approval != null && list_approval.size() > 0) {
			linearLayout_content.setVisibility(View.VISIBLE);
			linearLayout_content.removeAllViews();
			for (BusinessOperateEntity operateEntity : list_approval) {
				BusinessManuscriptApprovalItem item = new BusinessManuscriptApprovalItem(
						aty, operateEntity);
				// Only the "story-approve-pass" and "story-approve-deny" codes react to a click;
				// other items do nothing. Each opens a confirm dialog whose confirm button checks
				// the title again, starts progress, sets flag and calls saveLinkFile2.
				item.setOnClickApprovalListener(new BusinessManuscriptApprovalItem.OnClickApprovalListener() {

					@Override
					public void onClickApproval(BusinessOperateEntity entity,
							BusinessManuscriptApprovalItem view) {
						if (entity != null) {
							if ("story-approve-pass".equals(entity.getCode())) {
								SweetAlertDialog pDialog = new SweetAlertDialog(
										BusinessLiveActivity.this, 6);
								pDialog.setTitleText(
										getResources()
												.getString(
														R.string.business_manuscript_approval_pass_confirm_title_hint))
										.setContentText("\n")
										.setConfirmText(
												getResources()
														.getString(
																R.string.business_manuscript_approval_ok_hint))
										.setCancelText(
												getResources()
														.getString(
																R.string.business_manuscript_approval_cancel_hint))
										.setConfirmClickListener(
												new SweetAlertDialog.OnSweetClickListener() {

													@Override
													public void onClick(
															SweetAlertDialog sweetAlertDialog) {
														sweetAlertDialog
																.cancel();
														// The title is checked after the confirm dialog has
														// closed, so an empty title leaves the screen in
														// edit mode with only a toast.
														if (mTitle_edit
																.getText() == null
																|| TextUtils.isEmpty(mTitle_edit
																		.getText()
																		.toString())) {
															String msg = getResources()
																	.getString(
																			R.string.business_manuscript_approval_title_hint);
															Toast.makeText(aty,
																	msg,
																	Toast.LENGTH_SHORT)
																	.show();
															return;
														}
														String msg = getResources()
																.getString(
																		R.string.business_manuscript_approval_pass_progress_hint);
														startProgressDialog(msg);
														// flag must be set before saveLinkFile2 runs,
														// because that method reads it to choose
														// doApprovePass.
														flag = "pass";
														saveLinkFile2();
													}
												}).show();
								// Tapping outside the dialog closes it without sending anything.
								pDialog.setCanceledOnTouchOutside(true);
							} else if ("story-approve-deny".equals(entity
									.getCode())) {
								SweetAlertDialog pDialog = new SweetAlertDialog(
										BusinessLiveActivity.this, 6);
								pDialog.setTitleText(
										getResources()
												.getString(
														R.string.business_manuscript_approval_reject_title_hint))
										.setContentText("\n")
										.setConfirmText(
												getResources()
														.getString(
																R.string.business_manuscript_approval_ok_hint))
										.setCancelText(
												getResources()
														.getString(
																R.string.business_manuscript_approval_cancel_hint))
										.setConfirmClickListener(
												new SweetAlertDialog.OnSweetClickListener() {

													@Override
													public void onClick(
															SweetAlertDialog sweetAlertDialog) {
														sweetAlertDialog
																.cancel();
														if (mTitle_edit
																.getText() == null
																|| TextUtils.isEmpty(mTitle_edit
																		.getText()
																		.toString())) {
															String msg = getResources()
																	.getString(
																			R.string.business_manuscript_approval_title_hint);
															Toast.makeText(aty,
																	msg,
																	Toast.LENGTH_SHORT)
																	.show();
															return;
														}
														String msg = getResources()
																.getString(
																		R.string.business_manuscript_approval_reject_progress_hint);
														startProgressDialog(msg);
														// "deny" makes saveLinkFile2 call doApproveDeny,
														// whose reply returns the screen to preview.
														flag = "deny";
														saveLinkFile2();
													}
												}).show();
								pDialog.setCanceledOnTouchOutside(true);
							}
						}
					}
				});
				linearLayout_content.addView(item);
			}
		}
	}

	/**
	 * 保存链接文件
	 */
	private void saveShenGaiLinkFile() {
		// Builds the save map for the shengai path. It has the same fields as saveLinkFile, except
		// that no edit_notice_url is added to the custom JSON, and it always calls
		// saveShenGaiFile.
		HashMap<String, Object> params = new HashMap<String, Object>();
		String libraryId = "";
		String storyId = "";
		// The ids come from the base entity in create mode and from the shared story otherwise,
		// while liveUrl is always read from the shared story.
		if (mType == Constant.TYPE_CREATE) {
			libraryId = mFileBaseEntity.getLibrary();
			storyId = mFileBaseEntity.getStoryId();
		} else {
			libraryId = mContentEntity.getLibrary();// 库
			storyId = mContentEntity.getStoryId();// storyId
		}
		params.put("libid", libraryId);
		params.put("objid", storyId);
		params.put("title", mTitle_edit.getText().toString());
		params.put("pushUrl", hls_content_edit.getText().toString());
		params.put("pullUrl", shim_edit.getText().toString());
		params.put("replayUrl", play_content_edit.getText().toString());
		params.put("liveUrl", mContentEntity.getLiveUrl());

		// 封面---开始
		for (int i = 0; i < mCoverlist.size(); i++) {
			// Each cover i adds coverList[i].data when it has a URL, otherwise coverList[i].file
			// when it has a file, plus coverList[i].ratioName when set. For example, a URL cover
			// with a ratio followed by a file-only cover gives coverList[0].data,
			// coverList[0].ratioName and coverList[1].file.
			if (!TextUtils.isEmpty(mCoverlist.get(i).getData())) {
				params.put("coverList[" + i + "].data", mCoverlist.get(i)
						.getData());
			} else {
				if (mCoverlist.get(i).getFile() != null) {
					try {
						params.put("coverList[" + i + "].file",
								mCoverlist.get(i).getFile());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())) {
				params.put("coverList[" + i + "].ratioName", mCoverlist.get(i)
						.getRatioName());
			}
		}
		// 封面---结束

		// 自定义属性、分类、标签、作者、 来源、备注、语言 --开始
		if (mManuscriptMarkReturnList != null
				&& mManuscriptMarkReturnList.size() > 0) {
			// Mark entries whose custom flag is the string "true" go into one JSON object, sent as
			// customMetasJsonStr. All other entries become top-level params under their own key,
			// and a later entry overwrites an earlier one with the same key. With an empty mark
			// list, customMetasJsonStr is not sent.
			JSONObject jStr = new JSONObject();
			for (BusinessManuscriptMarkReturnEntity returnEntity : mManuscriptMarkReturnList) {
				if ("true".equals(returnEntity.getCustom())) {// 自定义属性，值json化
					try {
						jStr.put(returnEntity.getKey(), returnEntity.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					params.put(returnEntity.getKey(), returnEntity.getValue());
				}
			}
			params.put("customMetasJsonStr", jStr.toString());
		}
		// 自定义属性、分类、作者、标签 --结束

		params.put(Constant.FILE_TYPE, "LIVE");
		// The file type is fixed to LIVE on every save path in this class.
		mFileOperateLogic.saveShenGaiFile(params, libraryId, storyId);
	}

	private void saveLinkFile() {
		// Builds the ordinary save map, with the same fields and cover and mark handling as
		// saveShenGaiLinkFile. It then picks the request: gaigao mode, set by product-story-edit,
		// uses doProductStoryEdit, and any other mode uses saveFile.
		HashMap<String, Object> params = new HashMap<String, Object>();
		String libraryId = "";
		String storyId = "";
		// Create mode takes the ids from the base entity; liveUrl below still comes from the
		// shared story.
		if (mType == Constant.TYPE_CREATE) {
			libraryId = mFileBaseEntity.getLibrary();
			storyId = mFileBaseEntity.getStoryId();
		} else {
			libraryId = mContentEntity.getLibrary();// 库
			storyId = mContentEntity.getStoryId();// storyId
		}
		params.put("libid", libraryId);
		params.put("objid", storyId);
		params.put("title", mTitle_edit.getText().toString());
		params.put("pushUrl", hls_content_edit.getText().toString());
		params.put("pullUrl", shim_edit.getText().toString());
		params.put("replayUrl", play_content_edit.getText().toString());
		params.put("liveUrl", mContentEntity.getLiveUrl());

		// 封面---开始
		for (int i = 0; i < mCoverlist.size(); i++) {
			if (!TextUtils.isEmpty(mCoverlist.get(i).getData())) {
				params.put("coverList[" + i + "].data", mCoverlist.get(i)
						.getData());
			} else {
				if (mCoverlist.get(i).getFile() != null) {
					try {
						params.put("coverList[" + i + "].file",
								mCoverlist.get(i).getFile());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())) {
				params.put("coverList[" + i + "].ratioName", mCoverlist.get(i)
						.getRatioName());
			}
		}
		// 封面---结束

		// 自定义属性、分类、标签、作者、 来源、备注、语言 --开始
		if (mManuscriptMarkReturnList != null
				&& mManuscriptMarkReturnList.size() > 0) {
			JSONObject jStr = new JSONObject();
			for (BusinessManuscriptMarkReturnEntity returnEntity : mManuscriptMarkReturnList) {
				if ("true".equals(returnEntity.getCustom())) {// 自定义属性，值json化
					try {
						jStr.put(returnEntity.getKey(), returnEntity.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					params.put(returnEntity.getKey(), returnEntity.getValue());
				}
			}

			try {
				// The pull address is also copied into the custom JSON as edit_notice_url,
				// overriding any custom mark with that key. This happens only when the mark list
				// is non-empty.
				jStr.put("edit_notice_url", shim_edit.getText().toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			params.put("customMetasJsonStr", jStr.toString());
		}
		// 自定义属性、分类、作者、标签 --结束

		params.put(Constant.FILE_TYPE, "LIVE");
		if (isFromShenGai == UrlConstant.ActionType.gaigao) {
			mFileOperateLogic.doProductStoryEdit(params, libraryId, storyId);
		} else {
			mFileOperateLogic.saveFile(params, libraryId, storyId);
		}
	}

	/**
	 * 做品审批保存文件(审批保存)
	 */
	private void saveLinkFile2() {
		// Builds the same map as saveLinkFile for the approval path. It then adds the library and
		// story ids under the Constant keys and lets flag choose doApprovePass or doApproveDeny.
		HashMap<String, Object> params = new HashMap<String, Object>();
		String libraryId = "";
		String storyId = "";
		if (mType == Constant.TYPE_CREATE) {
			libraryId = mFileBaseEntity.getLibrary();
			storyId = mFileBaseEntity.getStoryId();
		} else {
			libraryId = mContentEntity.getLibrary();// 库
			storyId = mContentEntity.getStoryId();// storyId
		}
		params.put("libid", libraryId);
		params.put("objid", storyId);
		params.put("title", mTitle_edit.getText().toString());
		params.put("libid", libraryId);
		params.put("objid", storyId);
		params.put("title", mTitle_edit.getText().toString());
		params.put("pushUrl", hls_content_edit.getText().toString());
		params.put("pullUrl", shim_edit.getText().toString());
		params.put("replayUrl", play_content_edit.getText().toString());
		params.put("liveUrl", mContentEntity.getLiveUrl());

		// 封面---开始
		for (int i = 0; i < mCoverlist.size(); i++) {
			if (!TextUtils.isEmpty(mCoverlist.get(i).getData())) {
				params.put("coverList[" + i + "].data", mCoverlist.get(i)
						.getData());
			} else {
				if (mCoverlist.get(i).getFile() != null) {
					try {
						params.put("coverList[" + i + "].file",
								mCoverlist.get(i).getFile());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())) {
				params.put("coverList[" + i + "].ratioName", mCoverlist.get(i)
						.getRatioName());
			}
		}
		// 封面---结束

		// 自定义属性、分类、标签、作者、 来源、备注、语言 --开始
		if (mManuscriptMarkReturnList != null
				&& mManuscriptMarkReturnList.size() > 0) {
			JSONObject jStr = new JSONObject();
			for (BusinessManuscriptMarkReturnEntity returnEntity : mManuscriptMarkReturnList) {
				if ("true".equals(returnEntity.getCustom())) {// 自定义属性，值json化
					try {
						jStr.put(returnEntity.getKey(), returnEntity.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					params.put(returnEntity.getKey(), returnEntity.getValue());
				}
			}

			// 自定义属性
			try {
				jStr.put("edit_notice_url", shim_edit.getText().toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			params.put("customMetasJsonStr", jStr.toString());
		}
		// 自定义属性、分类、作者、标签 --结束

		params.put(Constant.FILE_TYPE, "LIVE");

		// These ids are read from the shared story, not from the create-mode base entity.
		params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
		params.put(Constant.STORY_ID, mContentEntity.getStoryId());

		if ("pass".equals(flag)) {
			mFileOperateLogic.doApprovePass(params, mContentEntity.getLibrary(),
					mContentEntity.getStoryId());
		} else if ("deny".equals(flag)) {
			mFileOperateLogic.doApproveDeny(params, mContentEntity.getLibrary(),
					mContentEntity.getStoryId());
		}
	}

	@Override
	public void launchDataError(ErrorInfo error) {
		// Every failed request closes the progress dialog first.
		stopProgressDialog();

		String errorMsg = "";
		// Error code -1 shows the generic network-failure text. Any other code shows the server's
		// message as a string, so a code of 500 with the message "busy" shows "busy".
		if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {// 特殊错误
			errorMsg = aty
					.getResources()
					.getString(R.string.common_msg_network_fail);
		} else {
			errorMsg = String.valueOf(error.getErrorMsg());
		}
		CommonUtil.showAppMsg(aty, errorMsg, AppMsg.STYLE_ALERT);
	}

	@Override
	public void onClick(String which) {
		// Handles the code picked from the more sheet. story-edit asks for the edit lock, and the
		// EDIT_LOCK reply then opens editing.
		if (which.equals("story-edit")) {

			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			param.put(Constant.STORY_ID, mContentEntity.getStoryId());
			mFileOperateLogic.lockEditFile(param, mContentEntity.getLibrary(),
					mContentEntity.getStoryId());
		} else if (which.equals("story-delete")) {
			// Delete is confirmed first. Confirming shows progress, and the DELETE_FILE reply
			// closes the screen.
			SweetAlertDialog pDialog = new SweetAlertDialog(this, 6);
			pDialog.setTitleText(getString(R.string.delete_file_confirm_note2))
					.setContentText("\n")
					.setConfirmText(getString(R.string.dialog_btn))
					.setCancelText(getString(R.string.dialog_cancle_btn))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.cancel();
							startProgressDialog(getString(R.string.manuscript_deleting));
							HashMap<String, Object> param = new HashMap<String, Object>();
							param.put(Constant.LIBRARY_ID,
									mContentEntity.getLibrary());
							param.put(Constant.STORY_ID,
									mContentEntity.getStoryId());
							mFileOperateLogic.deleteFile(param,
									mContentEntity.getLibrary(),
									mContentEntity.getStoryId());
						}

					}).show();
			pDialog.setCanceledOnTouchOutside(true);
		} else if (which.equals("story-submit")) {
			// Submit opens the submit screen with ACTION_SUBMIT under request code 10, which has
			// no branch in onActivityResult.
			Intent intent = new Intent(this,
					BusinessManuscriptSubmitActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_SUBMIT);
			startActivityForResult(intent, 10);
		} else if (which.equals("story-deliver")) {
			Intent intent = new Intent(aty,
					BusinessManuscriptDeliverActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			// The deliver screen receives this screen's own "isdraft" launch extra, or false when
			// it is absent.
			intent.putExtra("isdraft", getIntent().getBooleanExtra("isdraft", false));
			startActivity(intent);
		} else if (which.equals("story-collate")) {
			// Self-approve is confirmed first and sends an empty comment under PCOMMENT; the
			// SELF_APPROVE reply only shows a toast.
			SweetAlertDialog pDialog = new SweetAlertDialog(this, 6);
			pDialog.setTitleText(
					getResources()
							.getString(
									R.string.business_manuscript_self_approval_dialog_title_hint))
					.setContentText("\n")
					.setConfirmText(
							getResources()
									.getString(
											R.string.business_manuscript_approval_ok_hint))
					.setCancelText(
							getResources()
									.getString(
											R.string.business_manuscript_approval_cancel_hint))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.cancel();
							String msg = getResources()
									.getString(
											R.string.business_manuscript_self_approval_doing_hint);
							startProgressDialog(msg);
							HashMap<String, Object> param = new HashMap<String, Object>();
							param.put(Constant.PCOMMENT, "");
							param.put(Constant.LIBRARY_ID,
									mContentEntity.getLibrary());
							param.put(Constant.STORY_ID,
									mContentEntity.getStoryId());
							mFileOperateLogic.doSelfApprove(param,
									mContentEntity.getLibrary(),
									mContentEntity.getStoryId());
						}
					}).show();
			pDialog.setCanceledOnTouchOutside(true);
		} else if (which.equals("story-submit-approve")) {
			Intent intent = new Intent(this,
					BusinessManuscriptApproveActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			// groupId is forwarded only when the launch intent supplied one.
			if (!TextUtils.isEmpty(mGroupId)) {
				intent.putExtra("groupId", mGroupId);
			}
			startActivity(intent);
		} else if (which.equals("story-prepublish-undo")) {
			// Prepublish undo is confirmed like delete, but its reply only shows a toast and keeps
			// the screen open.
			SweetAlertDialog pDialog = new SweetAlertDialog(this, 6);
			pDialog.setTitleText(
					getResources()
							.getString(
									R.string.business_manuscript_prepublish_undo_dialog_title_hint))
					.setContentText("\n")
					.setConfirmText(
							getResources()
									.getString(
											R.string.business_manuscript_approval_ok_hint))
					.setCancelText(
							getResources()
									.getString(
											R.string.business_manuscript_approval_cancel_hint))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.cancel();
							String msg = getResources()
									.getString(
											R.string.business_manuscript_prepublish_undo_progress_hint);
							startProgressDialog(msg);
							HashMap<String, Object> param = new HashMap<String, Object>();
							param.put(Constant.LIBRARY_ID,
									mContentEntity.getLibrary());
							param.put(Constant.STORY_ID,
									mContentEntity.getStoryId());
							mFileOperateLogic.doPrepublishUndoApprove(param,
									mContentEntity.getLibrary(),
									mContentEntity.getStoryId());
						}
					}).show();
			pDialog.setCanceledOnTouchOutside(true);
		} else if (which.equals("story-retract")) {
			SweetAlertDialog pDialog = new SweetAlertDialog(this, 6);
			pDialog.setTitleText(
					getResources()
							.getString(
									R.string.business_manuscript_retract_dialog_title_hint))
					.setContentText("\n")
					.setConfirmText(
							getResources()
									.getString(
											R.string.business_manuscript_approval_ok_hint))
					.setCancelText(
							getResources()
									.getString(
											R.string.business_manuscript_approval_cancel_hint))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.cancel();
							String msg = getResources()
									.getString(
											R.string.business_manuscript_retract_progress_hint);
							startProgressDialog(msg);
							HashMap<String, Object> param = new HashMap<String, Object>();
							param.put(Constant.LIBRARY_ID,
									mContentEntity.getLibrary());
							param.put(Constant.STORY_ID,
									mContentEntity.getStoryId());
							mFileOperateLogic.doRetractApprove(param,
									mContentEntity.getLibrary(),
									mContentEntity.getStoryId());
						}
					}).show();
			pDialog.setCanceledOnTouchOutside(true);
		} else if (which.equals("story-submit-undo")) {
			// Submit undo sends an empty comment, as self-approve does, and its reply only shows a
			// toast.
			SweetAlertDialog pDialog = new SweetAlertDialog(this, 6);
			pDialog.setTitleText(
					getResources()
							.getString(
									R.string.business_manuscript_submit_undo_dialog_title_hint))
					.setContentText("\n")
					.setConfirmText(
							getResources()
									.getString(
											R.string.business_manuscript_approval_ok_hint))
					.setCancelText(
							getResources()
									.getString(
											R.string.business_manuscript_approval_cancel_hint))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.cancel();
							String msg = getResources()
									.getString(
											R.string.business_manuscript_submit_undo_progress_hint);
							startProgressDialog(msg);
							HashMap<String, Object> param = new HashMap<String, Object>();
							param.put(Constant.PCOMMENT, "");
							param.put(Constant.LIBRARY_ID,
									mContentEntity.getLibrary());
							param.put(Constant.STORY_ID,
									mContentEntity.getStoryId());
							mFileOperateLogic.doSubmitUndoApprove(param,
									mContentEntity.getLibrary(),
									mContentEntity.getStoryId());
						}
					}).show();
			pDialog.setCanceledOnTouchOutside(true);
		} else if (which.equals("story-approve")) {
			// Mode "3" fetches the approval operations. Its reply builds the header, enters edit
			// mode and switches saving to the shengai path.
			startProgressDialog(getResources()
					.getString(
							R.string.business_manuscript_workflow_progress_hint));
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			param.put(Constant.STORY_ID, mContentEntity.getStoryId());
			param.put(Constant.OPERATE_MODE, "3");
			mFileOperateLogic.getWorkFlowMode3(param,
					mContentEntity.getLibrary(), mContentEntity.getStoryId());
		} else if (which.equals("story-ratify")) {
			Intent intent = new Intent(this,
					BusinessRatifyChannelListActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			// The ratify list screen also receives the whole story as "FileData".
			intent.putExtra("FileData", mContentEntity);
			startActivity(intent);
		} else if (which.equals("story-prepublish-pass")) {
			// Builds the ratify dialog from its layout. checkcodeImage and verificationCode are
			// rebound each time it opens, so captcha replies go to the newest dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.create();
			View view = LayoutInflater.from(this).inflate(
					R.layout.ratify_commit_dialog, null);
			TextView btn_ratify = (TextView) view
					.findViewById(R.id.btn_dialog_ratify);
			checkcodeImage = (ImageView) view.findViewById(R.id.checkcode_image);
			verificationCode = (EditText) view
					.findViewById(R.id.verification_code);

			Button get_verification_code_btn = (Button) view
					.findViewById(R.id.get_verification_code_btn);
			get_verification_code_btn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
			btn_ratify.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hideSoftInput(v);

					//进行校验
					if (StringUtils.isEmpty(verificationCode
							.getText().toString())) {
						String curLogin2idFailure = getResources()
								.getString(
										R.string.login_msg_no_verification_code);
						Toast.makeText(aty, curLogin2idFailure,
								Toast.LENGTH_SHORT).show();
						return;
					}

					String loginBegin = getResources().getString(
							R.string.ratify_progress_hint);
					startProgressDialog(loginBegin);

					HashMap<String, Object> param = new HashMap<String, Object>();
					param.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
					param.put(Constant.STORY_ID,mContentEntity.getStoryId());
					
					businessManuscriptLogic.manuscripRatifyPrepublishPassProcess(param,
							mContentEntity.getLibrary(),mContentEntity.getStoryId());
					
					if (mRatifyDialog != null) {
						if (mRatifyDialog.isShowing()) {
							mRatifyDialog.dismiss();
						}
					}
				}
			});
			builder.setView(view);
			mRatifyDialog = builder.create();

			mRatifyDialog.show();
		} else if (which.equals("history")) {
			Intent intent = new Intent(this,
					BusinessActionHistoryListActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			startActivity(intent);
		} else if(which.equals("story-restore")){
			// Restore and destroy go straight to the server without confirmation, and their
			// replies close the screen.
			startProgressDialog(getResources().getString(R.string.business_manuscript_restory_hint));
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			param.put(Constant.STORY_ID,mContentEntity.getStoryId());
			mFileOperateLogic.doRestorePass(param, mContentEntity.getLibrary(),
					mContentEntity.getStoryId());
		} else if(which.equals("story-destroy")){
			startProgressDialog(getResources().getString(R.string.business_manuscript_destroy_hint));
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			param.put(Constant.STORY_ID,mContentEntity.getStoryId());
			mFileOperateLogic.doDestoryPass(param, mContentEntity.getLibrary(),
					mContentEntity.getStoryId());
		}else if (which.equals("story-republish")) {
			
		}else if(which.equals("publish-time")){
			// 选择时间
			CustomDatePicker2 customDatePicker = new CustomDatePicker2(BusinessLiveActivity.this,
					new CustomDatePicker2.ResultHandler() {
						@Override
						public void handle(String time) {
							// The picked time, in the picker's YYYYMMDDHHMMSS format, is sent as
							// issueDate. No progress dialog opens, and the PUBLIC_TIME reply
							// closes the screen.
							HashMap<String, Object> param = new HashMap<String, Object>();
							param.put("issueDate",time);
							mFileOperateLogic.doPublishTime(param, mContentEntity.getLibrary(),
									mContentEntity.getStoryId());						
						}
					}, CustomDatePicker2.DataFromat.YYYYMMDDHHMMSS);
			// The picker opens at the current time.
			customDatePicker.show(new Date().getTime());
		} else if (which
				.equals("product-story-edit")) {// 改稿
			// Switches the later save to doProductStoryEdit before asking for the edit lock.
			isFromShenGai = UrlConstant.ActionType.gaigao;
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			param.put(Constant.STORY_ID, mContentEntity.getStoryId());
			mFileOperateLogic.editLockEditFile(param,
					mContentEntity.getLibrary(), mContentEntity.getStoryId());
		}else if(which.equals("story-checkin")){
			// Check-in opens the submit screen with ACTION_CHECK_IN under code 11, and any result
			// it returns closes this screen.
			Intent intent = new Intent(this,
					BusinessManuscriptSubmitActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_CHECK_IN);
			startActivityForResult(intent, 11);
		}else if(which.equals("story-checkin-undo")){
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			param.put(Constant.STORY_ID,mContentEntity.getStoryId());
			// Check-in undo opens no progress dialog, and the CHECKIN_UNDO reply closes the
			// screen.
			mFileOperateLogic.doCheckUndo(param,
					mContentEntity.getLibrary(), mContentEntity.getStoryId());
		}else if(which.equals("story-fetch")){
			// Fetch opens the submit screen with ACTION_SELECT under code 12, and any result it
			// returns closes this screen.
			Intent intent = new Intent(this,
					BusinessManuscriptSubmitActivity.class);
			intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
			intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
			intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_SELECT);
			startActivityForResult(intent, 12);
		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

}
