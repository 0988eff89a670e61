/*
 * Hosts one of several selection screens in a single container: the int "treeType" extra picks
 * which fragment is added, and other extras supply its tree data and preselection. Fragments
 * report picks through the TreeReturnSelectValue callbacks, which store them in fields; then the
 * top-bar submit button, or for some types the pick itself, either returns the selection as a
 * result or opens a follow-up ratify or preview activity. For column-ratify types, StoryLogic
 * first loads the story's existing ratify records and later the code lists, and delivers both to
 * launchData, which checks for already-ratified channels before launching the next screen. Any
 * launched activity that answers RESULT_OK closes this one with RESULT_OK as well.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.report.subjectplan.entity.NewsroomMenuEntity;
import com.neusoft.sxzm.draft.Fragment.EditingCenterGroupsEntityFragment;
import com.neusoft.sxzm.draft.Fragment.MaterialBankGroupsEntityFragment;
import com.neusoft.sxzm.draft.Fragment.NewMediaColumnsFragment;
import com.neusoft.sxzm.draft.Fragment.PublishingCenterFilterFragment;
import com.neusoft.sxzm.draft.Fragment.StoryPreviewColumnFragment;
import com.neusoft.sxzm.draft.Fragment.TreeBranchLeafSingleBusinessGroupsEntityFragment;
import com.neusoft.sxzm.draft.Fragment.TreeBranchLeafSingleCategoryEntityFragment;
import com.neusoft.sxzm.draft.Fragment.TreeBranchLeafSingleManuscriptDatabaseCatlogFragment;
import com.neusoft.sxzm.draft.Fragment.TreeBranchLeafSinglePermissionEntityFragment;
import com.neusoft.sxzm.draft.Fragment.TreeLeafSingleBusinessSubmitGroupEntityFragment;
import com.neusoft.sxzm.draft.Fragment.WebsiteAppColumnsFragment;
import com.neusoft.sxzm.draft.dto.StoryRatifyCheckDto;
import com.neusoft.sxzm.draft.holder.TreeReturnSelectValue;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;
import com.neusoft.sxzm.draft.obj.NewMediaColumnEntity;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnBlocksEntity;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnEntity;
import com.neusoft.sxzm.draft.obj.StoryRatifyCheckMainEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialMenuEntity;

import org.kymjs.aframe.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import ren.solid.library.utils.ToastUtils;

/**
 * 树形结构组件化
 *
 */
public class BusinessTreeActivity extends BaseActivity implements TreeReturnSelectValue, IListLaunch{
	/**
	 * Intent extra key whose int value selects the fragment in setContent; when it is absent, no
	 * fragment is added and type stays 0.
	 */
	public static final String TREE_TYPE = "treeType";

	/**
	 * Serializable payload handed to the fragment: an ArrayList for most types, but a single
	 * StoryRatifyChannelColumnEntity for PUBLISH_CENTER_STORY_FILTER; it is also forwarded to
	 * follow-up screens as "allColumnData".
	 */
	public static final String TREE_DATA = "treeData";
	public static final String TITLE_NAME = "titleName";
	/**
	 * Preselection extra whose class depends on the tree type: a String for the submit, deliver
	 * and permission trees, a NewsroomMenuEntity for the editing and publishing centers, a list
	 * for the category tree and a MaterialMenuEntity for the material bank.
	 */
	public static final String CHECKED_LEAF_DATA = "checkedLeafData";
	/**
	 * <strong>提交群组</strong>
	 */
	public static final int SUBMIT_GROUP = 1;
	/**
	 * <strong>转稿用户业务系统</strong>
	 */
	public static final int DELIVER_GROUP = 2;
	/**
	 * <strong>转稿用户业务父系统</strong>
	 */
	public static final int DELIVER_USER = 3;
	/**
	 * <strong>选康中心</strong>
	 */
	public static final int EDITING_CENTER = 5;
	/**
	 * <strong>选渠道</strong>
	 */
	public static final int PUBLISHING_CENTER = 6;
	/**
	 * Keys of the result intent sent back together with ACTION_SELECT_TARGET.
	 */
	public static final String RETURN_SELECT_ITME_TITLE = "selectItmeTitle";
	public static final String RETURN_SELECT_ITME_KEY = "selectItmeKey";
	/**
	 * <strong>素材分类</strong>
	 */
	public static final int MANUSCRIPT_DATABASE_CATLOG = 4;

	/**
	 * <strong>选取子栏目</strong>
	 */
	public static final int GET_WEB_APP_COLUMNS = 7;

	/**
	 * <strong>选取微博帐号</strong>
	 */
	public static final int GET_WEIBO_COLUMNS = 10;

	/**
	 * <strong>选取微信帐号</strong>
	 */
	public static final int GET_WEIXIN_COLUMNS = 11;

	/**
	 * <strong>选取百家帐号</strong>
	 */
	public static final int GET_BAIJIA_COLUMNS = 12;

	/**
	 * <strong>选取其它新媒体帐号</strong>
	 */
	public static final int GET_OTHER_NEW_MEDIA_COLUMNS = 13;
	/**
	 * <strong>选素材库</strong>
	 */
	public static final int MATERIAL_BANK_CENTER = 9;
	/**
	 * <strong>签发</strong>
	 */
	public static final int STORY_RATIFY = 8;

	/**
	 * <strong>分类树</strong>
	 */
	public static final int DELIVER_TREE_CATEGORY = 22;

	/**
	 * <strong>权限树</strong>
	 */
	public static final int DELIVER_TREE_MATERIAL = 23;

	/**
	 * <strong>故事预览</strong>
	 */
	public static final int STORY_PREVIEW = 24;

	/**
	 * <strong>筛选出版中心列表故事</strong>
	 */
	public static final int PUBLISH_CENTER_STORY_FILTER = 25;

	/**
	 * <strong>筛选出版中心列表版面</strong>
	 */
	public static final int PUBLISH_CENTER_PAGE_FILTER = 26;

	private TextView titleView;
	/**
	 * <strong>完成</strong>
	 */
	private TextView okButton;
	/**
	 * Copy of the TREE_TYPE extra; it drives both the fragment chosen in setContent and the branch
	 * taken by the submit button and selectItem.
	 */
	private int type = 0;
	/**
	 * Last pick reported through selectItem; on the generic return path, both title and value must
	 * be non-null before anything is returned.
	 */
	private String title;
	private String value;
	private Fragment mFragment;
	/**
	 * Static, so the value outlives a single instance of this activity; it is reassigned only when
	 * an intent carries the "storyData" extra.
	 */
	private static BusinessContentEntityNew mBusinessContentEntity;
	/**
	 * Replaced wholesale by selectList; it starts empty, so the web/app ratify check refuses to
	 * proceed until a fragment reports columns.
	 */
	private ArrayList<StoryRatifyChannelColumnBlocksEntity> webAppSelectList = new ArrayList<StoryRatifyChannelColumnBlocksEntity>();
	/**
	 * Replaced by selectColumnEntityList; an empty or null list makes the new-media submit show a
	 * "select account" toast.
	 */
	private ArrayList<NewMediaColumnEntity> mNewMediaSelectList = new ArrayList<NewMediaColumnEntity>();
	/**
	 * Result code used when handing a selection back to the caller; it differs from RESULT_OK, so
	 * callers must test for 21.
	 */
	public static final int ACTION_SELECT_TARGET = 21;
	/**
	 * Stays -1 when the "ratifyType" extra is missing; the values 60002 and 60003 route to the
	 * copy-link screen and skip the duplicate-channel check, and the value doubles as the request
	 * code there.
	 */
	private int ratifyType = -1;

	/**
	 * Created in setContent with this activity as its delegate, so both of its responses arrive in
	 * launchData or launchDataError.
	 */
	private StoryLogic mLogic = null;
	/**
	 * Existing ratify records for the story; it remains null until GET_RATIFY_CHECK_CHANNEL
	 * returns a non-empty list, and while null, every duplicate check is skipped.
	 */
	private List<StoryRatifyCheckMainEntity> storyRatifyCheckMainList;
	private CodeListsEntire codeListsEntire = null;
	/**
	 * Filled from the code lists; only its first option's value is compared with the current
	 * channel id.
	 */
	private List<CodeListsEntire.Option> duteChannelOptions = new ArrayList<CodeListsEntire.Option>();
	private boolean isDute = false;
	private RelativeLayout loadFail;
	/**
	 * Read from the "publishCms" extra, false when absent, and forwarded unchanged to the web/app
	 * ratify screens.
	 */
	private boolean mPublishCms;

	/**
	 * Set by selectPreviewItem; title, uuid and channel id must all be non-empty before the
	 * preview can open.
	 */
	private String storyPreviewTitle;
	private String storyPreviewUUid;
	private String storyPreviewChannelId;
	private String storyPreviewColunmJson;
	/**
	 * Set by selectPublishingCenterFilter and returned to the caller as "selectedEntityJson".
	 */
	private String publishingCenterFilterJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the screen in order: layout, logic delegate, fragment for the tree type, title,
	 * button listeners, then hides the load-failure view.
	 */
	@Override
	protected void setContent() {
		setContentView(R.layout.activity_tree);

		mLogic = new StoryLogic();
		mLogic.setDelegate(this);

		FragmentManager fm = getSupportFragmentManager();
		if (getIntent().hasExtra("publishCms")){
			mPublishCms = getIntent().getBooleanExtra("publishCms", false);
		}
		// Non-null when the fragment manager already holds a restored fragment, in which case the
		// switch is skipped so no second fragment is added.
		mFragment = fm.findFragmentById(R.id.fragment_container);

		if (getIntent().hasExtra(TREE_TYPE)) {
			type = getIntent().getIntExtra(TREE_TYPE, 0);
			if (mFragment == null) {

				switch (type) {
					// Preview tree: the story entity is optional, and the fragment receives the
					// channel id plus the full column list.
					case STORY_PREVIEW:
						if (getIntent().hasExtra("storyData")) {
							mBusinessContentEntity = (BusinessContentEntityNew) getIntent().getSerializableExtra("storyData");
						}
						fm.beginTransaction().add(R.id.fragment_container,
								StoryPreviewColumnFragment.newInstance(getIntent().getStringExtra(Constant.CHANNEL_ID),
										(ArrayList) getIntent().getSerializableExtra(TREE_DATA),
										mBusinessContentEntity)).commit();
						break;
					case SUBMIT_GROUP:
						fm.beginTransaction().add(R.id.fragment_container,
								TreeLeafSingleBusinessSubmitGroupEntityFragment.newInstance((ArrayList) getIntent().getSerializableExtra(TREE_DATA),
										getIntent().getStringExtra(CHECKED_LEAF_DATA))).commit();
						// The submit button is hidden for this type because selectItem's fallback
						// branch returns the pick as soon as the fragment reports it.
						findViewById(R.id.topbar_submit).setVisibility(View.INVISIBLE);
						break;
					case PUBLISHING_CENTER:
						fm.beginTransaction().add(R.id.fragment_container,
								EditingCenterGroupsEntityFragment.newInstance((ArrayList) getIntent().getSerializableExtra(TREE_DATA),
										(NewsroomMenuEntity) getIntent().getSerializableExtra(CHECKED_LEAF_DATA))).commit();
						findViewById(R.id.topbar_submit).setVisibility(View.INVISIBLE);
						break;
					// TREE_DATA holds one entity here; it is wrapped in a one-element list, its
					// uuid goes in as the first argument, and "filterType" defaults to 0.
					case PUBLISH_CENTER_STORY_FILTER:
						ArrayList<StoryRatifyChannelColumnEntity> storyRatifyChannelColumnEntityArrayList = new ArrayList<>();
						storyRatifyChannelColumnEntityArrayList.add((StoryRatifyChannelColumnEntity)getIntent().getSerializableExtra(TREE_DATA));
						fm.beginTransaction().add(R.id.fragment_container,
								PublishingCenterFilterFragment.newInstance(((StoryRatifyChannelColumnEntity)getIntent().getSerializableExtra(TREE_DATA)).getUuid(),
										storyRatifyChannelColumnEntityArrayList,getIntent().getIntExtra("filterType",0))).commit();
						break;
					// Uses the same fragment as PUBLISHING_CENTER; selectItem returns the pick
					// immediately for both types, so the button stays hidden.
					case EDITING_CENTER:
						fm.beginTransaction().add(R.id.fragment_container,
								EditingCenterGroupsEntityFragment.newInstance((ArrayList) getIntent().getSerializableExtra(TREE_DATA),
										(NewsroomMenuEntity) getIntent().getSerializableExtra(CHECKED_LEAF_DATA))).commit();
						findViewById(R.id.topbar_submit).setVisibility(View.INVISIBLE);
						break;
					case DELIVER_GROUP:
						fm.beginTransaction().add(R.id.fragment_container,
								TreeLeafSingleBusinessSubmitGroupEntityFragment.newInstance((ArrayList) getIntent().getSerializableExtra(TREE_DATA),
										getIntent().getStringExtra(CHECKED_LEAF_DATA))).commit();
						findViewById(R.id.topbar_submit).setVisibility(View.INVISIBLE);
						break;
					case DELIVER_USER:
						fm.beginTransaction().add(R.id.fragment_container,
								TreeBranchLeafSingleBusinessGroupsEntityFragment.newInstance((ArrayList) getIntent().getSerializableExtra(TREE_DATA),
										getIntent().getStringExtra(CHECKED_LEAF_DATA))).commit();
						findViewById(R.id.topbar_submit).setVisibility(View.INVISIBLE);
						break;
					case DELIVER_TREE_CATEGORY:
						fm.beginTransaction().add(R.id.fragment_container,
								TreeBranchLeafSingleCategoryEntityFragment.newInstance(
										(ArrayList) getIntent().getSerializableExtra(TREE_DATA),
										(ArrayList) getIntent().getSerializableExtra(CHECKED_LEAF_DATA))).commit();
						findViewById(R.id.topbar_submit).setVisibility(View.INVISIBLE);
						break;
					case DELIVER_TREE_MATERIAL:
						fm.beginTransaction().add(R.id.fragment_container,
								TreeBranchLeafSinglePermissionEntityFragment.newInstance((ArrayList) getIntent().getSerializableExtra(TREE_DATA),
										getIntent().getStringExtra(CHECKED_LEAF_DATA))).commit();
						findViewById(R.id.topbar_submit).setVisibility(View.INVISIBLE);
						break;
					case MANUSCRIPT_DATABASE_CATLOG:
						fm.beginTransaction().add(R.id.fragment_container,
								TreeBranchLeafSingleManuscriptDatabaseCatlogFragment.newInstance(
										(ArrayList) getIntent().getSerializableExtra(TREE_DATA))).commit();
						break;
					// The progress dialog appears only when a story exists, because only then is a
					// ratify-check request made whose response, or error, dismisses it.
					case GET_WEB_APP_COLUMNS:
						if (getIntent().hasExtra("storyData")) {
							mBusinessContentEntity = (BusinessContentEntityNew) getIntent().getSerializableExtra("storyData");
						}
						if (null != mBusinessContentEntity){
							startProgressDialog("\u5904\u7406\u4e2d...");
						}
						// 延时添加栏目fragment
						new Handler().postDelayed(() -> {
							// Runs 50 ms later on the main thread; the fragment is added first,
							// and the ratify records for the story are then requested.
							fm.beginTransaction().add(R.id.fragment_container,
									WebsiteAppColumnsFragment.newInstance(getIntent().getStringExtra(Constant.CHANNEL_ID),
											(ArrayList) getIntent().getSerializableExtra(TREE_DATA),
											getIntent().getIntExtra("ratifyType",0),
											mBusinessContentEntity)).commit();
							if (mBusinessContentEntity != null){
								mLogic.getRatifyCheckList(mBusinessContentEntity.getLibrary(),mBusinessContentEntity.getStoryId());
							}
						},50L);

						break;

					// All four new-media account types share one fragment, and their ratify
					// records are requested at once without a progress dialog.
					case GET_WEIBO_COLUMNS:
					case GET_WEIXIN_COLUMNS:
					case GET_BAIJIA_COLUMNS:
					case GET_OTHER_NEW_MEDIA_COLUMNS:
						if (getIntent().hasExtra("storyData")) {
							mBusinessContentEntity = (BusinessContentEntityNew) getIntent().getSerializableExtra("storyData");
						}
						fm.beginTransaction().add(R.id.fragment_container,
								NewMediaColumnsFragment.newInstance(getIntent().getStringExtra(Constant.CHANNEL_ID),
										(ArrayList) getIntent().getSerializableExtra(TREE_DATA))).commit();
						if (mBusinessContentEntity != null){
							mLogic.getRatifyCheckList(mBusinessContentEntity.getLibrary(),mBusinessContentEntity.getStoryId());
						}
						break;

					case MATERIAL_BANK_CENTER:
						fm.beginTransaction().add(R.id.fragment_container,
								MaterialBankGroupsEntityFragment.newInstance((ArrayList) getIntent().getSerializableExtra(TREE_DATA),
										(MaterialMenuEntity) getIntent().getSerializableExtra(CHECKED_LEAF_DATA))).commit();
						findViewById(R.id.topbar_submit).setVisibility(View.INVISIBLE);
						break;
				}
			}
		}
		// The title is set only when the extra is present; otherwise the layout's own text stays.
		if (getIntent().hasExtra(TITLE_NAME)) {
			titleView = (TextView) findViewById(R.id.topbar_title);
			titleView.setText(getIntent().getStringExtra(TITLE_NAME));
		}

		// Read after the switch; the web/app fragment reads this extra itself, with a default of
		// 0.
		if (getIntent().hasExtra("ratifyType")) {
			ratifyType = getIntent().getIntExtra("ratifyType", 0);
		}

		// Finishes without setting a result, so the caller receives the default RESULT_CANCELED.
		findViewById(R.id.back).setOnClickListener(view -> finish());

		okButton = (TextView) findViewById(R.id.topbar_submit);
		okButton.setOnClickListener(view -> {
			long remainTime = 1000L;
			long currentTime;
			// Ignores taps less than 1000 ms apart. For example, if the last accepted tap was at
			// 5000 ms, a tap at 5600 is dropped and one at 6000 passes, since 1000 is not less
			// than 1000. mDoubleClickTime starts at 0, so the first tap always passes.
			if ((currentTime = System.currentTimeMillis()) - mDoubleClickTime < remainTime) {
				return;
			}
			mDoubleClickTime = currentTime;

			// 网站/APP栏目签发
			if (type == GET_WEB_APP_COLUMNS) {

				// Only an empty list blocks here; otherwise the code lists are requested, and the
				// launch decision continues in launchData.
				if (webAppSelectList != null && webAppSelectList.size() == 0) {
					CCPApplication.getInstance().showToast(R.string.please_select_ratify_column);
					return;
				}
				mLogic.getCodeLists();
			} else if (type == GET_WEIBO_COLUMNS || type == GET_WEIXIN_COLUMNS) {
				//新媒体;
				if (mNewMediaSelectList == null || mNewMediaSelectList.size() == 0) {
					CCPApplication.getInstance().showToast(R.string.please_select_account);
					return;
				}

				// If the uuid of any selected account matches the column id of an existing ratify
				// record, the whole submit stops with a toast starting with that account's name.
				for (NewMediaColumnEntity newMediaColumnEntity : mNewMediaSelectList) {
					//判断是否重新签发
					if (storyRatifyCheckMainList != null && storyRatifyCheckMainList.size() > 0){
						for (StoryRatifyCheckMainEntity storyRatifyCheckEntity:storyRatifyCheckMainList){
							if (storyRatifyCheckEntity != null && storyRatifyCheckEntity.getStoryPublishForm() != null && newMediaColumnEntity.getUuid().equals(storyRatifyCheckEntity.getStoryPublishForm().getColumnId())){
								CCPApplication.getInstance().showToast(newMediaColumnEntity.getName() + "\u5df2\u7b7e\u53d1");
								return;
							}
						}
					}
				}

				// Started for result with STORY_RATIFY, so its RESULT_OK closes this screen
				// through onActivityResult.
				Intent intent = new Intent(aty, StoryRatifyWBWXAppActivity.class);
				intent.putExtra("storyData", mBusinessContentEntity);
				intent.putExtra("selectList", mNewMediaSelectList);
				if (type == GET_WEIBO_COLUMNS) {
					intent.putExtra(Constant.FILE_TYPE, UrlConstant.PUBLIC_SITE.WEIBO.getName());
				} else if (type == GET_WEIXIN_COLUMNS) {
					intent.putExtra(Constant.FILE_TYPE, UrlConstant.PUBLIC_SITE.WEIXIN.getName());
				}
				intent.putExtra(Constant.CHANNEL_ID, getIntent().getStringExtra(Constant.CHANNEL_ID));
				startActivityForResult(intent, STORY_RATIFY);

			} else if (type == GET_BAIJIA_COLUMNS || type == GET_OTHER_NEW_MEDIA_COLUMNS) {

				if (mNewMediaSelectList == null || mNewMediaSelectList.size() == 0) {
					CCPApplication.getInstance().showToast(R.string.please_select_account);
					return;
				}
				for (NewMediaColumnEntity newMediaColumnEntity : mNewMediaSelectList) {
					//判断是否重新签发
					if (storyRatifyCheckMainList != null && storyRatifyCheckMainList.size() > 0){
						for (StoryRatifyCheckMainEntity storyRatifyCheckEntity:storyRatifyCheckMainList){
							if (storyRatifyCheckEntity != null && storyRatifyCheckEntity.getStoryPublishForm() != null && newMediaColumnEntity.getUuid().equals(storyRatifyCheckEntity.getStoryPublishForm().getColumnId())){
								CCPApplication.getInstance().showToast(newMediaColumnEntity.getName() + "\u5df2\u7b7e\u53d1");
								return;
							}
						}
					}
				}
				// BAIJIA passes its site name as the file type; the other new-media type passes an
				// empty string.
				Intent intent = new Intent(aty, StoryRatifyOtherNewMediaActivity.class);
				intent.putExtra("storyData", mBusinessContentEntity);
				intent.putExtra("selectList", mNewMediaSelectList);
				if (type == GET_BAIJIA_COLUMNS) {
					intent.putExtra(Constant.FILE_TYPE, UrlConstant.PUBLIC_SITE.BAIJIA.getName());
				}else {
					intent.putExtra(Constant.FILE_TYPE, "");
				}
				intent.putExtra(Constant.CHANNEL_ID, getIntent().getStringExtra(Constant.CHANNEL_ID));
				startActivityForResult(intent, STORY_RATIFY);

			}else if (type == STORY_PREVIEW){
				// All three preview fields are required; the preview opens with startActivity, not
				// for a result, so this screen stays open behind it.
				if (TextUtils.isEmpty(storyPreviewTitle)||TextUtils.isEmpty(storyPreviewUUid)||TextUtils.isEmpty(storyPreviewChannelId)){
					ToastUtils.getInstance().showToast("\u8bf7\u9009\u62e9\u680f\u76ee");
					return;
				}
				//故事预览
				Intent intent = new Intent(BusinessTreeActivity.this,
						StoryPreviewActivity.class);
				intent.putExtra("title",storyPreviewTitle);
				intent.putExtra("uuid",storyPreviewUUid);
				intent.putExtra("storyData",mBusinessContentEntity);
				intent.putExtra("channelId", storyPreviewChannelId);
				intent.putExtra("storyPreviewColumnEntityJson",storyPreviewColunmJson);
				intent.putExtra("allColumnData",(ArrayList) getIntent().getSerializableExtra(TREE_DATA));
				startActivity(intent);
			}else if (type == PUBLISH_CENTER_STORY_FILTER) {
				// Hands the filter JSON back with RESULT_OK; a null or empty value shows a toast
				// and keeps the screen open.
				if (!TextUtils.isEmpty(publishingCenterFilterJson)){
					Intent intent = new Intent();
					intent.putExtra("selectedEntityJson",publishingCenterFilterJson);
					setResult(RESULT_OK, intent);
					finish();
				}else {
					ToastUtils.getInstance().showToast("\u8bf7\u9009\u62e9\u680f\u76ee");
				}
			} else {
				// Generic path: returns title and value with ACTION_SELECT_TARGET; with no pick,
				// only EDITING_CENTER and PUBLISHING_CENTER show a toast, and other types do
				// nothing.
				if (title != null && value != null) {
					Intent intent = new Intent();
					intent.putExtra(RETURN_SELECT_ITME_TITLE, title);
					intent.putExtra(RETURN_SELECT_ITME_KEY, value);
					setResult(ACTION_SELECT_TARGET, intent);
					finish();
				} else {
					if (type == EDITING_CENTER) {

						Toast.makeText(view.getContext(), "\u8bf7\u9009\u62e9\u7a3f\u5e93", Toast.LENGTH_SHORT).show();
					} else if (type == PUBLISHING_CENTER) {

						Toast.makeText(view.getContext(), "\u8bf7\u9009\u62e9\u6e20\u9053", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// Hidden at the end of setup; nothing in this class shows it again.
		loadFail = (RelativeLayout) findViewById(R.id.load_fail);
		loadFail.setVisibility(View.GONE);

	}

	/**
	 * Whatever the request code (STORY_RATIFY or ratifyType), a RESULT_OK from the child is passed
	 * up without data and this screen closes; any other result leaves it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Stores the pick and then acts at once according to type, which is why the types with a
	 * hidden submit button end the screen as soon as the fragment reports a selection.
	 */
	@Override
	public void selectItem(String title, String value) {
		this.title = title;
		this.value = value;
		if (type == EDITING_CENTER || type == PUBLISHING_CENTER) {
			if (title != null && value != null) {
				Intent intent = new Intent();
				intent.putExtra(RETURN_SELECT_ITME_TITLE, title);
				intent.putExtra(RETURN_SELECT_ITME_KEY, value);
				setResult(ACTION_SELECT_TARGET, intent);
				finish();
			} else {
				if (type == EDITING_CENTER) {
					Toast.makeText(this, "\u8bf7\u9009\u62e9\u7a3f\u5e93", Toast.LENGTH_SHORT).show();
				} else if (type == PUBLISHING_CENTER) {
					Toast.makeText(this, "\u8bf7\u9009\u62e9\u6e20\u9053", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (type == GET_WEB_APP_COLUMNS) {
			// Same gate as the submit button: an empty column list shows a toast, and otherwise
			// the code lists request continues in launchData.
			if (webAppSelectList != null && webAppSelectList.size() == 0) {
				CCPApplication.getInstance().showToast(R.string.please_select_ratify_column);
				return;
			}
			mLogic.getCodeLists();
		} else if (type == DELIVER_TREE_CATEGORY) {
			Intent intent = new Intent();
			intent.putExtra(RETURN_SELECT_ITME_TITLE, title);
			intent.putExtra(RETURN_SELECT_ITME_KEY, this.value);
			setResult(ACTION_SELECT_TARGET, intent);
			finish();
		}else if (type == GET_WEIBO_COLUMNS ||
				type == GET_WEIXIN_COLUMNS){
			if (mNewMediaSelectList == null || mNewMediaSelectList.size() == 0) {
				CCPApplication.getInstance().showToast(R.string.please_select_channel);
				return;
			}


			// Here the selected value is compared with each record's channel id; any match shows
			// the already-ratified reason and stops.
			if (storyRatifyCheckMainList != null && storyRatifyCheckMainList.size() > 0){
				for (StoryRatifyCheckMainEntity storyRatifyCheckMainEntity:storyRatifyCheckMainList){
					if (storyRatifyCheckMainEntity != null && storyRatifyCheckMainEntity.getStoryPublishForm()!= null){
						if (value.equals(storyRatifyCheckMainEntity.getStoryPublishForm().getChannelId())){
							String reason = aty.getResources().getString(R.string.ratify_check_dute_reason);
							Toast.makeText(aty, reason, Toast.LENGTH_SHORT).show();
							return;
						}
					}

				}
			}

			Intent intent = new Intent(aty, StoryRatifyWBWXAppActivity.class);
			intent.putExtra("storyData", mBusinessContentEntity);
			// This path passes the account list under "webAppSelectList", while the submit button
			// passes it under "selectList".
			intent.putExtra("webAppSelectList", mNewMediaSelectList);
			if (type == GET_WEIBO_COLUMNS) {
				intent.putExtra(Constant.FILE_TYPE, UrlConstant.PUBLIC_SITE.WEIBO.getName());
			} else if (type == GET_WEIXIN_COLUMNS) {
				intent.putExtra(Constant.FILE_TYPE, UrlConstant.PUBLIC_SITE.WEIXIN.getName());
			}
		    intent.putExtra(Constant.CHANNEL_ID,getIntent().getStringExtra(Constant.CHANNEL_ID));
			startActivityForResult(intent,STORY_RATIFY);
		} else {
			if (title != null && value != null) {
				Intent intent = new Intent();
				intent.putExtra(RETURN_SELECT_ITME_TITLE, title);
				intent.putExtra(RETURN_SELECT_ITME_KEY, value);
				setResult(ACTION_SELECT_TARGET, intent);
				finish();
			} else {
				if (type == EDITING_CENTER) {
					Toast.makeText(this, "\u8bf7\u9009\u62e9\u7a3f\u5e93", Toast.LENGTH_SHORT).show();
				} else if (type == PUBLISHING_CENTER) {
					Toast.makeText(this, "\u8bf7\u9009\u62e9\u6e20\u9053", Toast.LENGTH_SHORT).show();
				}
			}
		}


	}

	@Override
	public void selectColumnEntityList(ArrayList<NewMediaColumnEntity> columnEntityList) {
		// Stores the list reference the fragment passes in.
		mNewMediaSelectList = columnEntityList;
	}

	@Override
	public void selectList(ArrayList<StoryRatifyChannelColumnBlocksEntity> webAppSelectList) {
		this.webAppSelectList = webAppSelectList;
	}

	@Override
	public void selectPreviewItem(String title, String uUid, String channelId,String columnEntityJson) {
		// Logs the column JSON at error level on every preview pick.
		Log.e("json","json:"+columnEntityJson);
		storyPreviewTitle = title;
		storyPreviewUUid = uUid;
		storyPreviewChannelId = channelId;
		storyPreviewColunmJson = columnEntityJson;
	}

	@Override
	public void selectPublishingCenterFilter(String selectedEntityJson) {
		publishingCenterFilterJson = selectedEntityJson;
	}

	/**
	 * Timestamp of the last accepted submit tap, used by the 1000 ms guard.
	 */
	private long mDoubleClickTime = 0;
	/**
	 * Handles both StoryLogic responses, and dismisses the progress dialog first whichever action
	 * arrives.
	 */
	@Override
	public void launchData(Object data, Object action, Object extra) {
		stopProgressDialog();
		// Acts only when dute_channels has at least one option; otherwise the response is dropped
		// silently and no screen opens.
		if (action == StoryLogic.GET_DRAFT.GET_CODE_LIST) {

			codeListsEntire = (CodeListsEntire) data;
			if (codeListsEntire != null && codeListsEntire.getDute_channels() != null
					&& codeListsEntire.getDute_channels().getOption() != null
					&& codeListsEntire.getDute_channels().getOption().size() > 0) {

				duteChannelOptions = codeListsEntire.getDute_channels().getOption();
				//dute渠道的值
				String configChannel = duteChannelOptions.get(0).getValue();

				//需要下发到Activity中进行进行判断的渠道
				String channelId;

				channelId = getIntent().getStringExtra(Constant.CHANNEL_ID);
				// The duplicate-channel check is skipped for ratify types 60002 and 60003.
				if (ratifyType != 60002 && ratifyType != 60003){
					// 是否已签发过该渠道
					boolean b = false;
					// Sets the flag when any record's channel id equals the intent's channel id;
					// the loop runs to the end, which gives the same outcome as stopping at the
					// first match.
					if (storyRatifyCheckMainList != null && storyRatifyCheckMainList.size() >0){
						for (StoryRatifyCheckMainEntity storyRatifyCheckMainEntity:storyRatifyCheckMainList){
							if (storyRatifyCheckMainEntity != null && storyRatifyCheckMainEntity.getStoryPublishForm()!= null){
								if (channelId.equals(storyRatifyCheckMainEntity.getStoryPublishForm().getChannelId())){
									b = true;
								}
							}
						}
					}
					if (b){
						String reason = aty.getResources().getString(R.string.ratify_check_dute_reason);
						Toast.makeText(aty, reason, Toast.LENGTH_SHORT).show();
						return;
					}
				}

				Intent intent;
				// Types 60002 and 60003 open the copy-link screen; all others open the web/app
				// ratify screen.
				if (ratifyType == 60002 || ratifyType == 60003) {
					intent = new Intent(aty, StoryCopyLinkWebAppActivity.class);
				}else {
					intent = new Intent(aty, StoryRatifyWebAppActivity.class);
				}

				intent.putExtra("storyData", mBusinessContentEntity);
				intent.putExtra("webAppSelectList", webAppSelectList);
				intent.putExtra("ratifyType", ratifyType);
				intent.putExtra("publishCms",mPublishCms);
				intent.putExtra(Constant.CHANNEL_ID,getIntent().getStringExtra(Constant.CHANNEL_ID));
				intent.putExtra("allColumnData",(ArrayList) getIntent().getSerializableExtra(TREE_DATA));
				// "isDute" is 1 only when the first option's value equals the channel id; for
				// example, option "A" with channel "A" gives 1, and with channel "B" gives 0.
				if (configChannel.equals(channelId)) {
					intent.putExtra("isDute", 1);
				} else {

					intent.putExtra("isDute", 0);
				}

				// ratifyType is the request code, but onActivityResult ignores request codes and
				// checks only for RESULT_OK.
				startActivityForResult(intent,ratifyType);

			}
		}else if (action == StoryLogic.GET_DRAFT.GET_RATIFY_CHECK_CHANNEL) {

			// Records are kept only when the list is non-empty, so an empty response leaves the
			// previous value, which is null on first load.
			StoryRatifyCheckDto storyRatifyCheckDto = (StoryRatifyCheckDto) data;
			if (storyRatifyCheckDto != null && storyRatifyCheckDto.getData() != null && storyRatifyCheckDto.getData().size() > 0){
				storyRatifyCheckMainList = storyRatifyCheckDto.getData();
			}
		}
	}

	/**
	 * Picks the toast text in stages: code -1 selects the network-failure string, otherwise the
	 * server message is used; a non-blank message that is not "null" then overrides, and a blank
	 * or "null" result falls back to network failure. Code 500 with a null message gives "null"
	 * via String.valueOf and ends as network failure.
	 */
	@Override
	public void launchDataError(ErrorInfo error) {
		stopProgressDialog();
		String errorMsg;
		if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1){
			errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
		}else {
			errorMsg = String.valueOf(error.getErrorMsg());
		}

		if (error.getErrorMsg() != null && !"".equals(error.getErrorMsg()) && !"null".equals(error.getErrorMsg().toLowerCase())) {
			errorMsg = String.valueOf(error.getErrorMsg());
		}

		if (errorMsg == null || "".equals(errorMsg) || "null".equals(errorMsg.toLowerCase())) {
			errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
		}
		Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();
	}

	private SweetAlertDialog mDialog = null;

	/**
	 * Each call builds a new non-cancelable progress dialog with circle radius 90 and overwrites
	 * mDialog, so stopProgressDialog dismisses only the most recent one.
	 */
	private void startProgressDialog(String message) {
		// 5: 进度样式
		mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
		mDialog.getProgressHelper().setCircleRadius(90);
		mDialog.setTitleText(message);

		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * Does nothing when no dialog was created, which matters because every response and error
	 * calls it, including those with no dialog shown.
	 */
	private void stopProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
