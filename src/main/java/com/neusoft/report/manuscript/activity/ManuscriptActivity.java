/*
 * Lets a user compose a manuscript (title, content, summary, tags, source and theme) with exactly
 * one attached image or video, then uploads it. At startup it loads the tag options and a per-file
 * size limit, requests the user's profile asynchronously, and applies launch extras that preset
 * the theme and task. Media choices live in the static selection lists of MyAdapter and
 * VideoSelectorAdapter. This screen copies those lists into its grid lists on every resume and
 * clears them on exit or success. Submitting validates the fields in a fixed order and hands a map
 * to SubjectUploadFileLogic; async results and errors come back through launchData and
 * launchDataError.
 */
package com.neusoft.report.manuscript.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.activity.PhotoViewActivity;
import com.neusoft.common.adapter.ReptheGridImageAdapter;
import com.neusoft.common.adapter.ReptheGridVideoAdapter;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.RestViewHeight;
import com.neusoft.common.views.exoplayer.ExoPlayerActivity;
import com.neusoft.common.views.imagefloderloader.imageloader.ImageSelectorActivity;
import com.neusoft.common.views.imagefloderloader.imageloader.MyAdapter;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.common.views.videofloderloader.VideoSelectorActivity;
import com.neusoft.common.views.videofloderloader.VideoSelectorAdapter;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.group.baseui.CCPEditText;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.manuscript.dto.UserInfoDto;
import com.neusoft.report.manuscript.logic.ManuscriptInfoLogic;
import com.neusoft.report.repthe.activity.SelectListActivity;
import com.neusoft.report.repthe.dao.PublistDao;
import com.neusoft.report.repthebqh.dto.PublicItemDto;
import com.neusoft.report.subjectplan.dto.TagsDto;
import com.neusoft.report.subjectplan.entity.DomainCodeMasterEntity;
import com.neusoft.report.subjectplan.logic.SubjectPlanLogic;
import com.neusoft.report.subjectplan.logic.SubjectUploadFileLogic;
import com.neusoft.report.subjectplan.utils.ComUtil;
import com.neusoft.report.subjectplan.utils.MaxLengthWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.PreferenceHelper;

import ren.solid.skinloader.base.StyleFactory;

/**
 * Implements IListLaunch so the three logic objects created in initWidget report back to
 * launchData and launchDataError on this same instance.
 */
public class ManuscriptActivity extends KJFragmentActivity implements IListLaunch {

	private RelativeLayout imageviewGohome;
	private Button imageviewOk;
	private LinearLayout linearLayout_column;
	private LinearLayout linearLayout_task;
	private LinearLayout linearLayout_theme;

	private LinearLayout linearLayout_source;
	private LinearLayout linearLayout_tags;
	private CCPEditText txt_manuscript_name;
	private CCPEditText txt_manuscript_content;
	private CCPEditText txt_manuscript_zy;
	private TextView text_column;
	private TextView text_task;
	private TextView text_theme;

	private TextView text_tags;
	private TextView text_source;

	private TextView text_theme_hint;
	private TextView text_task_hint;

	private TextView text_column_hint;

	private FrameLayout mTitleLayout;
	private TextView mTitleText;

	/**
	 * Column entries chosen for the manuscript. LOADDATA seeds it with the first loaded entry, and
	 * request code 30 replaces it with the picker's result.
	 */
	private List<DomainCodeMasterEntity> dataList_selected;
	/**
	 * Every column entry from the last LOADDATA response; it is cleared and refilled, never
	 * appended to across responses.
	 */
	private List<DomainCodeMasterEntity> dataList_allTag;
	private List<String> list_themeTags;
	/**
	 * Passed to both selectors as the most items they may return. AddManuscript separately demands
	 * exactly one file across images and videos.
	 */
	private int MAX_IMAGE_COUNT = 1;

	private TextView imageGridView_hint;
	private TextView videoGridView_hint;

	private GridView mImageGirdView;
	private ReptheGridImageAdapter mImageAdapter;
	private GridView mVideoGridView;
	private ReptheGridVideoAdapter mVideoAdapter;

	/**
	 * Delivers the user profile (LOAD_USER) that AddManuscript requires before it will submit
	 * anything.
	 */
	private ManuscriptInfoLogic manuscriptInfoLogic = null;
	/**
	 * Set only when launched with flag "3".
	 */
	private String groupId = "";

	/**
	 * 标识稿件信息是否创建成功
	 */
	private boolean isManuscriptCreated = false;
	/**
	 * 标识稿件文件是否上传完成
	 */
	private boolean isFileUploadCompleted = false;
	/**
	 * Trimmed title and content, captured from the text fields at submit time.
	 */
	private String manuscriptName = "";
	private String manuscriptContent = "";

	/**
	 * Theme and task come either from launch extras or from results 31 and 32. An empty themeId
	 * blocks submission.
	 */
	private String taskId = "";
	private String themeId = "";
	private String taskName = "";
	private String themeName = "";
	/**
	 * Sent as teamId on upload; it stays empty when the extra is absent.
	 */
	private String themeGroupId = "";

	/**
	 * Grid backing lists: the selected paths, plus the "isAddBtn" sentinel that the click
	 * listeners treat as the add tile. The sentinel is added only when a list would otherwise be
	 * empty, or after a deletion leaves room.
	 */
	private List<String> mImgs = new LinkedList<String>();
	private List<String> mVids = new LinkedList<String>();

	private UserInfoDto userInfo;
	/**
	 * 图片类型媒体
	 */
	private static final int IMAGE_TYPE = 1;
	/**
	 * 视频类型媒体
	 */
	private static final int VIDEO_TYPE = 2;
	/**
	 * Rebuilt on each submit from both grids, with the sentinel filtered out.
	 */
	private List<String> mAllFilesPath = new LinkedList<String>();
	/**
	 * When true, taps on media tiles are ignored and only the add tile responds; that tap leaves
	 * this mode before opening a selector.
	 */
	private boolean isDeleteMode = false;

	private String columnName = "";

	/**
	 * Launch mode from the "flag" extra: "1" presets a theme, "2" presets a theme and a task, and
	 * "3" carries a group. In mode "3", leaving the screen sets RESULT_CANCELED for the caller.
	 */
	private String flag;
	/**
	 * Gates text focus and media taps. When false, taps show the task prompt toast instead of
	 * acting.
	 */
	private boolean editFlag = true;

	private SubjectPlanLogic subjectPlanLogic = null;

	private SubjectUploadFileLogic subjectUploadFileLogic = null;

	/** 素材文件大小（M） **/
	private int MATERIZL_FILE_SIZE = 50;

	/**
	 * Creates the three logic helpers, each reporting to this activity, and immediately requests
	 * the profile keyed by the tenant-less user id. The answer arrives later as LOAD_USER, so
	 * userInfo is still null if the user submits before it lands.
	 */
	@Override
	protected void initWidget() {
		super.initWidget();
		aty = this;

		manuscriptInfoLogic = new ManuscriptInfoLogic();
		manuscriptInfoLogic.setDelegate(this);
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("userId", CCPApplication.getUserIdWithoutTenant());
		manuscriptInfoLogic.getUserInfo(sendMap, CCPApplication.getUserIdWithoutTenant());

		subjectPlanLogic = new SubjectPlanLogic();
		subjectPlanLogic.setDelegate(this);

		subjectUploadFileLogic = new SubjectUploadFileLogic();
		subjectUploadFileLogic.setDelegate(this);

		// The column lists start empty so that launchData and onActivityResult can clear and fill
		// them.
		dataList_selected = new ArrayList<DomainCodeMasterEntity>();
		dataList_allTag = new ArrayList<DomainCodeMasterEntity>();
		list_themeTags = new ArrayList<String>();

	}

	/**
	 * Title text sizes and the chosen index, read in initData from the "wordSize" setting, which
	 * defaults to 1.
	 */
	private int[] textSizeArr;
	private int sizeIndex;

	private void setTextSize() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tags of type 3 are loaded before super.onCreate, so mTagsDatas holds the selectable
		// options before the tags picker can be opened. A null result leaves the list empty.
		tags = CCPApplication.getInstance().getAuthorityDao().getTags(3);
		if (tags != null) {
			mTagsDatas.clear();
			for (TagsDto dto : tags) {
				mTagsDatas.add(dto.getTagName());
			}
		}
		// Reads the configured per-file size limit, which is applied only when exactly one config
		// row exists.
		PublistDao publistDao = new PublistDao(this);
		List<PublicItemDto> query = publistDao
				.getQueryByType(Constant.PUBLIC_TYPE.MATERIAL_FILE_SIZE_PER);

		if (query != null && query.size() == 1) {
			// A value that fails to parse is ignored and the default of 50 stays. On success the
			// limit is also written to the static Constant.UPDATE_IMAGE_SIZE, which outlives this
			// screen.
			try {
				MATERIZL_FILE_SIZE = Integer.valueOf(query.get(0).getValue());

				Constant.UPDATE_IMAGE_SIZE = MATERIZL_FILE_SIZE;
			} catch (Exception e) {

			}
		}

		super.onCreate(savedInstanceState);
		// The two fixed options offered by the source picker.
		mSourceDatas.add("互联网");
		mSourceDatas.add("原创");
		// Modes "1" and "3" show the task placeholder. Mode "3" also shows the theme placeholder
		// and leaves themeId empty, so a theme must arrive by result 31 or 32 before submitting.
		Bundle extras = this.getIntent().getExtras();
		if (null != extras) {
			flag = extras.getString("flag");
			themeGroupId = extras.getString("themeGroupId", "");
			if (flag.equals("1")) {
				themeId = extras.getString("themeID");
				themeName = extras.getString("themeTitle");
				text_theme.setText(themeName);
				text_task.setText(
						aty.getResources().getString(R.string.report_intent_label_manuscript_task_message));
			} else if (flag.equals("2")) {
				themeId = extras.getString("themeID");
				themeName = extras.getString("themeTitle");
				taskId = extras.getString("taskID");
				taskName = extras.getString("taskName");
				text_theme.setText(themeName);
				text_task.setText(taskName);
			} else if (flag.equals("3")) {
				groupId = extras.getString("groupId");
				text_theme.setText(
						aty.getResources().getString(R.string.report_intent_label_manuscript_theme_message));
				text_task.setText(
						aty.getResources().getString(R.string.report_intent_label_manuscript_task_message));
			}
		}

		// initControl installs the grid adapters with sentinel-only lists; onResume later refills
		// them from the static selections.
		initControl();

		startLoad();
		initInputControl();

	}

	/**
	 * 输入标题、内容等信息时，限制输入内容的长度
	 */
	private void initInputControl() {
		// Caps the title at 30 characters and the content at 1000. The summary field gets no
		// watcher.
		String title = getResources()
				.getString(R.string.manuscript_textwatcher_title);
		this.txt_manuscript_name
				.addTextChangedListener(new MaxLengthWatcher(30,
						txt_manuscript_name, this, title));
		String content = getResources()
				.getString(R.string.manuscript_textwatcher_content);
		this.txt_manuscript_content.addTextChangedListener(new MaxLengthWatcher(
				1000, txt_manuscript_content, this, content));
	}

	@Override
	protected void setContent() {
		// Binds every view and routes clicks from the title back button, the submit button, the
		// two text fields and the picker rows to widgetClick; the summary field has no click
		// handler. The title bar colours come from the current StyleFactory item.
		setContentView(R.layout.manuscript_add_layout);

		imageviewGohome = (RelativeLayout) findViewById(R.id.imageview_gohome);
		imageviewGohome.setOnClickListener(this);
		imageviewOk = (Button) findViewById(R.id.imageview_ok);
		imageviewOk.setOnClickListener(this);
		txt_manuscript_name = (CCPEditText) findViewById(R.id.txt_manuscript_name);
		txt_manuscript_name.setOnClickListener(this);
		txt_manuscript_content = (CCPEditText) findViewById(R.id.txt_manuscript_content);
		txt_manuscript_content.setOnClickListener(this);
		txt_manuscript_zy = (CCPEditText) findViewById(R.id.txt_manuscript_zy);

		linearLayout_column = (LinearLayout) findViewById(R.id.linearLayout_column);
		linearLayout_column.setOnClickListener(this);
		linearLayout_task = (LinearLayout) findViewById(R.id.linearLayout_task);
		linearLayout_task.setOnClickListener(this);
		linearLayout_theme = (LinearLayout) findViewById(R.id.linearLayout_theme);
		linearLayout_theme.setOnClickListener(this);

		linearLayout_source = (LinearLayout) findViewById(R.id.linearLayout_source);
		linearLayout_source.setOnClickListener(this);
		linearLayout_tags = (LinearLayout) findViewById(R.id.linearLayout_tags);
		linearLayout_tags.setOnClickListener(this);

		text_column = (TextView) findViewById(R.id.text_column);
		text_task = (TextView) findViewById(R.id.text_task);
		text_theme = (TextView) findViewById(R.id.text_theme);
		text_theme_hint = (TextView) findViewById(R.id.text_theme_hint);
		text_task_hint = (TextView) findViewById(R.id.text_task_hint);
		imageGridView_hint = (TextView) findViewById(R.id.imageGridView_hint);
		videoGridView_hint = (TextView) findViewById(R.id.videoGridView_hint);

		text_column_hint = (TextView) findViewById(R.id.text_column_hint);
		text_tags = (TextView) findViewById(R.id.text_tags);
		text_source = (TextView) findViewById(R.id.text_source);

		mTitleLayout = (FrameLayout) findViewById(R.id.title_layout);
		mTitleText = (TextView) findViewById(R.id.details_textview_title);
		mTitleText.setText(R.string.report_edit_menu_title5);
		mTitleLayout.setBackgroundResource(StyleFactory.getItem()
				.getDefaultBackgroundId());
		mTitleText
				.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));

	}

	@Override
	protected void initData() {
		super.initData();

		textSizeArr = getResources().getIntArray(
				R.array.text_size_listview_title);
		sizeIndex = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
		setTextSize();

	}

	private void startLoad() {

	}

	private void initControl() {
		// Both grids start with only the sentinel, so each shows just its add tile until onResume
		// copies in a selection.
		mImageGirdView = (GridView) findViewById(R.id.imageGridView);
		mVideoGridView = (GridView) findViewById(R.id.videoGridView);

		if (!mImgs.isEmpty())
			mImgs.clear();

		if (mImgs.size() < 1)
			mImgs.add("isAddBtn");

		mImageAdapter = new ReptheGridImageAdapter(getApplicationContext(),
				mImgs, IMAGE_TYPE);
		mImageAdapter.setDeleteMode(true);
		mImageGirdView.setAdapter(mImageAdapter);

		// The grid height is recomputed after every change to its list, both here and in onResume.
		RestViewHeight.restGridViewHeight(mImageGirdView, 4);
		mImageGirdView.setOnItemClickListener(new ImageItemClickListener());
		mImageGirdView
				.setOnItemLongClickListener(new ItemLongDeleteClickListener(
						IMAGE_TYPE));

		if (!mVids.isEmpty())
			mVids.clear();

		if (mVids.size() < 1)
			mVids.add("isAddBtn");

		mVideoAdapter = new ReptheGridVideoAdapter(getApplicationContext(),
				mVids, IMAGE_TYPE);
		mVideoAdapter.setDeleteMode(true);
		mVideoGridView.setAdapter(mVideoAdapter);

		RestViewHeight.restGridViewHeight(mVideoGridView, 4);
		mVideoGridView.setOnItemClickListener(new VideoItemClickListener());
		mVideoGridView
				.setOnItemLongClickListener(new ItemLongDeleteClickListener(
						VIDEO_TYPE));

		inputControl();

	}

	/**
	 * Turns focus on or off for the title and content together. editFlag starts true and is set
	 * true again by result 31.
	 */
	private void inputControl() {
		if (editFlag) {
			txt_manuscript_name.setFocusableInTouchMode(true);
			txt_manuscript_name.setFocusable(true);

			txt_manuscript_content.setFocusableInTouchMode(true);
			txt_manuscript_content.setFocusable(true);
		} else {
			txt_manuscript_name.setFocusable(false);
			txt_manuscript_name.setFocusableInTouchMode(false);

			txt_manuscript_content.setFocusable(false);
			txt_manuscript_content.setFocusableInTouchMode(false);
		}
	}

	@Override
	protected void onResume() {
		// Rebuilds both lists from the static selections that the selector screens fill, so
		// returning from a selector shows its picks. For example, one selected image gives mImgs =
		// [path] with no add tile, while none selected gives ["isAddBtn"]. Because the copy keeps
		// the order, an index in mImgs matches the same index in MyAdapter.mSelectedImage, which
		// the delete dialog relies on.
		if (!mImgs.isEmpty())
			mImgs.clear();
		mImgs.addAll(MyAdapter.mSelectedImage);
		if (mImgs.size() < 1)
			mImgs.add("isAddBtn");
		mImageAdapter.notifyDataSetChanged();

		RestViewHeight.restGridViewHeight(mImageGirdView, 4);

		if (!mVids.isEmpty())
			mVids.clear();

		mVids.addAll(VideoSelectorAdapter.mSelectedVideo);

		if (mVids.size() < 1)
			mVids.add("isAddBtn");
		mVideoAdapter.notifyDataSetChanged();

		RestViewHeight.restGridViewHeight(mVideoGridView, 4);
		super.onResume();
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	/**
	 * Shared by both grids and told apart by mediaType. A long press on a real tile asks for
	 * confirmation and then deletes that tile.
	 */
	private class ItemLongDeleteClickListener
			implements
				AdapterView.OnItemLongClickListener {

		/**
		 * Index captured at press time and read later by the dialog's confirm callback.
		 */
		private int pos;

		ItemLongDeleteClickListener(int mediaType) {
			this.mediaType = mediaType;
		}

		private int mediaType;

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Returning false leaves the long press unconsumed.
			if (!editFlag) {

				Toast.makeText(
						ManuscriptActivity.this,
						aty.getResources().getString(
								R.string.report_intent_label_manuscript_task_message),
						Toast.LENGTH_SHORT).show();
				return false;
			}

			ImageView gridChild = (ImageView) view
					.findViewById(R.id.gridItemImage);
			// The add tile carries the sentinel as its tag and cannot be deleted.
			if (gridChild.getTag().equals("isAddBtn"))
				return false;

			this.pos = position;
			final SweetAlertDialog dialog = new SweetAlertDialog(
					ManuscriptActivity.this, 6);
			dialog.setTitleText(
					getResources()
							.getString(R.string.dialog_report_delete_file_title))
					.setContentText("\n")
					.setConfirmText(getResources()
							.getString(R.string.dialog_report_add_ok))
					.setCancelText(getResources()
							.getString(R.string.dialog_report_add_cancel))
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(
										SweetAlertDialog sweetAlertDialog) {
									// Removes the same index from the grid list and from the
									// static selection, so onResume does not bring the item back.
									// The sentinel is restored when it is missing and at most 8
									// entries remain. With one selected file, deleting it leaves
									// an empty list, so the add tile returns.
									if (mediaType == IMAGE_TYPE) {
										mImgs.remove(pos);
										MyAdapter.mSelectedImage.remove(pos);
										if (!mImgs
												.contains("isAddBtn")
												&& mImgs
														.size() <= 8)
											mImgs.add("isAddBtn");
										mImageAdapter.notifyDataSetChanged();
									}

									if (mediaType == VIDEO_TYPE) {
										mVids.remove(pos);
										VideoSelectorAdapter.mSelectedVideo
												.remove(pos);
										if (!mVids
												.contains("isAddBtn")
												&& mVids.size() <= 8)
											mVids.add("isAddBtn");
										mVideoAdapter.notifyDataSetChanged();
									}
									sweetAlertDialog.cancel();
								}
							}).show();
			// Touching outside the dialog dismisses it and deletes nothing.
			dialog.setCanceledOnTouchOutside(true);
			return true;
		}

	}

	/**
	 * Opens the image selector from the add tile, or previews a selected image in
	 * PhotoViewActivity by its position.
	 */
	private class ImageItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (!editFlag) {

				Toast.makeText(
						ManuscriptActivity.this,
						aty.getResources().getString(
								R.string.report_intent_label_manuscript_task_message),
						Toast.LENGTH_SHORT).show();
				return;
			}

			final ImageView gridChild = (ImageView) view
					.findViewById(R.id.gridItemImage);

			// Positions past the selection count are ignored, because the add tile sits at the
			// index equal to the count. With no selection, the sentinel is at 0 and 0 > 0 is
			// false, so the tap goes on.
			if (position > MyAdapter.mSelectedImage.size())
				return;

			// In delete mode only the add tile reacts. It turns delete mode off on both adapters
			// before opening the selector.
			if (isDeleteMode) { // 删除模式
				if (gridChild.getTag().equals("isAddBtn")) {
					isDeleteMode = false;
					mImageAdapter.setDeleteMode(isDeleteMode);
					mImageAdapter.notifyDataSetChanged();
					mVideoAdapter.setDeleteMode(isDeleteMode);
					mVideoAdapter.notifyDataSetChanged();
					Intent intent = new Intent();
					intent.setClass(ManuscriptActivity.this,
							ImageSelectorActivity.class);
					// The selector receives the rollback flag and the one-item cap.
					intent.putExtra("isBackBtnRollback", 1);
					intent.putExtra("maxImageCount", MAX_IMAGE_COUNT);
					startActivity(intent);
				}

			} else { // 正常模式
				if (gridChild.getTag().equals("isAddBtn")) {
					Intent intent = new Intent();
					intent.setClass(ManuscriptActivity.this,
							ImageSelectorActivity.class);
					intent.putExtra("isBackBtnRollback", 1);
					intent.putExtra("maxImageCount", MAX_IMAGE_COUNT);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(ManuscriptActivity.this,
							PhotoViewActivity.class);
					// Only the type and index are sent to the viewer, not the path.
					intent.putExtra("type", 1);
					intent.putExtra("position", position);
					startActivity(intent);

				}
			}

		}
	}

	/**
	 * Same flow as the image listener, but it uses the video selector and plays the chosen video.
	 */
	private class VideoItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (!editFlag) {

				Toast.makeText(
						ManuscriptActivity.this,
						aty.getResources().getString(
								R.string.report_intent_label_manuscript_task_message),
						Toast.LENGTH_SHORT).show();
				return;
			}
			ImageView gridChild = (ImageView) view
					.findViewById(R.id.gridItemImage);

			if (position > VideoSelectorAdapter.mSelectedVideo.size())
				return;

			if (isDeleteMode) { // 删除模式
				if (gridChild.getTag().equals("isAddBtn")) {
					isDeleteMode = false;
					mImageAdapter.setDeleteMode(isDeleteMode);
					mImageAdapter.notifyDataSetChanged();
					mVideoAdapter.setDeleteMode(isDeleteMode);
					mVideoAdapter.notifyDataSetChanged();
					Intent intent = new Intent();
					intent.setClass(ManuscriptActivity.this,
							VideoSelectorActivity.class);
					intent.putExtra("isBackBtnRollback", 1);
					intent.putExtra("maxCount", MAX_IMAGE_COUNT);
					startActivity(intent);
				}

			} else { // 正常模式
				if (gridChild.getTag().equals("isAddBtn")) {
					Intent intent = new Intent();
					intent.setClass(ManuscriptActivity.this,
							VideoSelectorActivity.class);
					intent.putExtra("isBackBtnRollback", 1);
					intent.putExtra("maxCount", MAX_IMAGE_COUNT);
					startActivity(intent);
				} else {
					// The tile's tag holds the video path, which is parsed into the Uri handed to
					// the player.
					Intent vIntent = new Intent();
					vIntent.setClass(ManuscriptActivity.this,
							ExoPlayerActivity.class)
							.setData(Uri.parse(gridChild.getTag().toString()));
					startActivity(vIntent);
				}
			}

		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

			case R.id.imageview_gohome :
				// Clearing the static selections stops them from carrying over into the next time
				// a selector or this screen reads them.
				MyAdapter.mSelectedImage.clear();
				VideoSelectorAdapter.mSelectedVideo.clear();
				if (flag.equals("3")) {
					setResult(RESULT_CANCELED);
					finish();
				} else
					finish();
				break;
			case R.id.imageview_ok :
				AddManuscript();
				break;
			// The column, task and theme rows are clickable but take no action here. Results 30 to
			// 32 still update those fields if they are delivered.
			case R.id.linearLayout_column :
			case R.id.linearLayout_task :
			case R.id.linearLayout_theme :

				break;
			// Both text fields only explain why they are locked when editFlag is false; otherwise
			// normal editing proceeds.
			case R.id.txt_manuscript_name :
				if (!editFlag) {
					Toast.makeText(
							ManuscriptActivity.this,
							aty.getResources().getString(
									R.string.report_intent_label_manuscript_task_message),
							Toast.LENGTH_SHORT).show();
					return;
				}
				break;
			case R.id.txt_manuscript_content :
				if (!editFlag) {
					Toast.makeText(
							ManuscriptActivity.this,
							aty.getResources().getString(
									R.string.report_intent_label_manuscript_task_message),
							Toast.LENGTH_SHORT).show();
					return;
				}
				break;
			// Sends every tag option and the current selection; the picked list comes back under
			// SHOW_TAGS.
			case R.id.linearLayout_tags : {

				Intent intent = new Intent(this.getBaseContext(),
						SelectListActivity.class);
				intent.putStringArrayListExtra("list_info",
						mTagsDatas);
				intent.putStringArrayListExtra("select_list_info",
						mTagsSelect);
				intent.putExtra("title_name", getResources()
						.getString(R.string.report_intent_label_theme_column));
				this.startActivityForResult(intent, SHOW_TAGS);
			}
			break;
			case R.id.linearLayout_source : {
				Intent intent = new Intent(this.getBaseContext(),
						SelectListActivity.class);
				intent.putStringArrayListExtra("list_info",
						mSourceDatas);
				intent.putStringArrayListExtra("select_list_info",
						mSourceSelect);
				intent.putExtra("title_name", getResources()
						.getString(R.string.report_intent_label_theme_source));
				// select_type 1 is sent only for the source picker.
				intent.putExtra("select_type", 1);
				this.startActivityForResult(intent, SHOW_SOURCE);

			}
			break;
			default :
				break;
		}

	}

	/**
	 * Validates in this order: title, theme, loaded profile, summary, at least one tag, exactly
	 * one file, and size under the limit. A toast is shown and the method stops at the first
	 * failure; content is not required. Once every check passes, it locks the UI and starts the
	 * upload.
	 */
	private void AddManuscript() {

		if (txt_manuscript_name.getText().toString().trim().equals("")) {
			Toast.makeText(ManuscriptActivity.this,
					aty.getResources()
							.getString(R.string.report_intent_label_manuscript_add_name),
					Toast.LENGTH_LONG).show();


		} else {
			if (themeId.equals("")) {
				{
					Toast.makeText(ManuscriptActivity.this,
							aty.getResources()
									.getString(R.string.report_intent_label_manuscript_theme_message),
							Toast.LENGTH_LONG).show();
					return;
				}
			}
			if (userInfo == null) {
				Toast.makeText(ManuscriptActivity.this,
						aty.getResources()
								.getString(R.string.report_intent_label_manuscript_userInfo_message),
						Toast.LENGTH_LONG).show();
				return;
			}
			if (this.txt_manuscript_zy.getText().toString().trim().length() == 0) {
				Toast.makeText(ManuscriptActivity.this,
						aty.getResources()
								.getString(R.string.manuscript_zy_default_text),
						Toast.LENGTH_LONG).show();
				return;
			}
			// Joins the selected tags with commas; sb stays null when none are selected, and that
			// is the failure signal. For example, [a, b] gives "a,b".
			StringBuffer sb = null;
			if (mTagsSelect != null && mTagsSelect.size() > 0) {
				for (String tag : mTagsSelect) {
					if (sb == null) {
						sb = new StringBuffer();
					} else {
						sb.append(",");
					}
					sb.append(tag);
				}
			}
			if (sb == null) {
				Toast.makeText(ManuscriptActivity.this,
						aty.getResources()
								.getString(R.string.report_intent_label_manuscript_tags_message),
						Toast.LENGTH_LONG).show();
				return;
			}

			// Gathers the real paths from both grids, skipping the sentinel. One image plus one
			// video gives two paths and is rejected, as is having neither.
			mAllFilesPath.clear();
			for (String s : mImgs) {
				if (!s.equals("isAddBtn"))
					mAllFilesPath.add(s);
			}
			for (String v : mVids) {
				if (!v.equals("isAddBtn"))
					mAllFilesPath.add(v);
			}


			if (mAllFilesPath.size() != 1) {
				Toast.makeText(ManuscriptActivity.this,
						aty.getResources()
								.getString(R.string.manuscript_file_default_text),
						Toast.LENGTH_LONG).show();
				return;
			}
			// The total size in bytes is compared against the limit as converted by ComUtil.M2Byt.
			// Reaching or exceeding it rejects the file and shows its formatted size.
			if (mAllFilesPath.size() > 0) {
				listBackgroudFile = new File[mAllFilesPath.size()];
				for (int i = 0; i < mAllFilesPath.size(); i++) {
					listBackgroudFile[i] = new File(mAllFilesPath.get(i));
				}
				long fileSize = ComUtil.getFileListSizeFormatLong(listBackgroudFile);
				if (ComUtil.M2Byt(MATERIZL_FILE_SIZE) <= fileSize) {

					CCPApplication.getInstance().showToast(
							String.format(getResources()
									.getString(R.string.select_manuscript_size_info),
									ComUtil.FormatFileSize(fileSize)));

					return;
				}

			}

			// The submit button stays disabled until launchData or launchDataError re-enables it,
			// and the non-cancelable progress dialog blocks other input in the meantime.
			imageviewOk.setEnabled(false);
			pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
			pDialog.getProgressHelper().setCircleRadius(90);
			pDialog.setTitleText(aty.getResources()
					.getString(R.string.dialog_report_send_manuscript_loading));
			pDialog.setCancelable(false);
			pDialog.show();

			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			manuscriptName = txt_manuscript_name.getText().toString().trim();
			manuscriptContent = txt_manuscript_content.getText().toString()
					.trim();

			sendMap.put("title", manuscriptName);
			// origination takes the source text as displayed, so several sources would appear
			// joined by "、".
			sendMap.put("origination", text_source.getText().toString()
					.trim());
			sendMap.put("sign", sb.toString());
			// "summary" is filled from the summary field.
			sendMap.put("summary", txt_manuscript_zy.getText().toString().trim());
			// The folder id is read from the "sc_config" preferences under "sc_id".
			sendMap.put("folderid", PreferenceHelper.readString(
					getBaseContext(), "sc_config", "sc_id"));

			if (userInfo != null) {
				sendMap.put("userId", CCPApplication.getSnapUserId());
				sendMap.put("userName", userInfo.getUserName());
				sendMap.put("deptId", userInfo.getOrgId());
				sendMap.put("deptName", userInfo.getOrgName());
			}
			sendMap.put("teamId", themeGroupId);
			sendMap.put("teamName", themeName);
			// Only the first file is sent, which after the count check is the only one.
			sendMap.put("files", listBackgroudFile[0]);

			// userCode carries the same id as userId.
			sendMap.put("userCode", CCPApplication.getSnapUserId());
			// The upload reports progress as UPLOADING and completion as UPLOADFILE to launchData,
			// and failures to launchDataError.
			subjectUploadFileLogic
					.addManuscriptUploadFile(
							this,
							sendMap,
							"https://upload.example/dams/rest/api/manuscript/upload");

		}
	}

	/**
	 * Closes the progress dialog and clears the static selections so the next compose starts
	 * empty. It then shows a success message and finishes.
	 */
	private void gotoDetail() {
		if (pDialog != null) {
			pDialog.cancel();
		}

		MyAdapter.mSelectedImage.clear();
		VideoSelectorAdapter.mSelectedVideo.clear();

		String msg = aty.getResources()
				.getString(R.string.dialog_report_add_manuscript_success_message);
		CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
		finish();
		return;

	}

	private SweetAlertDialog pDialog;

	/**
	 * Request codes for the two pickers. Results 30, 31 and 32 are handled as literal numbers.
	 */
	private final int SHOW_TAGS = 1;
	private final int SHOW_SOURCE = 2;

	/** 存放列表中的标签 **/
	private ArrayList<String> mTagsSelect = new ArrayList<String>();
	/**
	 * All tag names offered by the tags picker, filled in onCreate.
	 */
	private ArrayList<String> mTagsDatas = new ArrayList<String>();

	/** 存放列表中的来源 **/
	private ArrayList<String> mSourceSelect = new ArrayList<String>();
	/**
	 * Source options; only the two added in onCreate are ever put here.
	 */
	private ArrayList<String> mSourceDatas = new ArrayList<String>();

	/**
	 * Raw tag records, from which only the names are copied into mTagsDatas.
	 */
	private List<TagsDto> tags = null;

	/**
	 * Handles picker results. SHOW_TAGS and SHOW_SOURCE ignore resultCode and act whenever the
	 * intent carries select_list_info.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		StringBuffer sb = null;
		switch (requestCode) {
			case SHOW_TAGS :
				if (data == null || !data.hasExtra("select_list_info")) {
					break;
				}

				// Replaces the tag selection and shows the names joined by "、"; an empty list
				// clears both the selection and the text. For example, [x, y] shows "x、y", while
				// the upload joins them with commas.
				List<String> list = data
						.getStringArrayListExtra("select_list_info");
				if (list != null) {
					mTagsSelect.clear();
					for (String tag : list) {
						if (sb == null) {
							sb = new StringBuffer();
						} else {
							sb.append("、");
						}
						mTagsSelect.add(tag);
						sb.append(tag);
					}
					if (sb != null) {
						text_tags.setText(sb.toString());
					} else {
						text_tags.setText("");
					}
				} else {
					text_tags.setText("");
				}

				break;
			case SHOW_SOURCE :
				if (data == null || !data.hasExtra("select_list_info")) {
					break;
				}

				List<String> sourceList = data
						.getStringArrayListExtra("select_list_info");
				if (sourceList != null) {
					mSourceSelect.clear();
					for (String tag : sourceList) {
						if (sb == null) {
							sb = new StringBuffer();
						} else {
							sb.append("、");
						}
						mSourceSelect.add(tag);
						sb.append(tag);
					}
					if (sb != null) {
						text_source.setText(sb.toString());
					} else {
						text_source.setText("");
					}
				} else {
					text_source.setText("");
				}

				break;

			// A column result replaces dataList_selected with the returned list and shows each
			// value followed by two spaces. An empty result restores the hint text.
			case 30 :
				if (RESULT_OK == resultCode) {
					this.dataList_selected.clear();
					this.dataList_selected = (List<DomainCodeMasterEntity>) data
							.getExtras().getSerializable("selectData");
					this.columnName = "";
					if (dataList_selected.size() > 0) {
						for (DomainCodeMasterEntity item : dataList_selected) {
							this.columnName = this.columnName + item.getValue()
									+ "  ";
						}
						text_column.setText(this.columnName);
					} else {
						text_column.setText(
								aty.getResources().getString(
										R.string.report_intent_label_manuscript_column_hint));
					}
				}
				break;

			// Theme and task are chosen together here, and editing is re-enabled.
			case 31 :
				if (RESULT_OK == resultCode) {
					Bundle extras = data.getExtras();
					themeId = extras.getString("themeId");
					themeName = extras.getString("themeName");
					taskId = extras.getString("taskId");
					taskName = extras.getString("taskName");
					text_task.setText(taskName);
					text_theme.setText(themeName);
					editFlag = true;
					inputControl();
				}

				break;
			// Only a theme is chosen here, so the task is cleared and its placeholder shown.
			case 32 :
				if (RESULT_OK == resultCode) {
					Bundle extras = data.getExtras();
					themeId = extras.getString("themeId");
					themeName = extras.getString("themeName");
					text_theme.setText(themeName);
					taskId = "";
					taskName = "";
					text_task.setText(aty.getResources().getString(
							R.string.report_intent_label_manuscript_task_message));
				}
				break;

			default :
				break;
		}

	}

	private File[] listBackgroudFile;

	/**
	 * Dispatches by action identity. The submit button is re-enabled on every callback, including
	 * progress updates and the profile load.
	 */
	@Override
	public void launchData(Object data, Object action, Object objPage) {
		imageviewOk.setEnabled(true);
		if (action == ManuscriptInfoLogic.MANUSCRIPT_MAIN_ACTION.ADDDATA) {

			gotoDetail();


		} else if (action == ManuscriptInfoLogic.MANUSCRIPT_MAIN_ACTION.LOAD_USER) {
			userInfo = (UserInfoDto) data;
		} else if (action == SubjectUploadFileLogic.SUBJECTPLAN_UPLOAD_ACTION.UPLOADFILE) {
			isFileUploadCompleted = true;
			gotoDetail();
		} else if (action == SubjectUploadFileLogic.SUBJECTPLAN_UPLOAD_ACTION.UPLOADING) {
			if (pDialog != null) {

				// objPage carries the percentage, so the title becomes the hint text followed by,
				// say, "42%".
				String precent = String.valueOf(objPage);
				String outTitle = aty.getResources()
						.getString(R.string.dialog_report_send_subject_file_loading_hint);
				pDialog.setTitleText(
						outTitle + precent + "%");

			}
		} else if (action == SubjectPlanLogic.DOMAIN_CODE_MASTER_ACTION.LOADDATA) {
			// Keeps the full list and preselects its first entry as the column. An empty list
			// leaves the column text unchanged.
			if (data == null) {
				return;
			}
			dataList_allTag.clear();
			dataList_selected.clear();
			List<DomainCodeMasterEntity> dataList = (List<DomainCodeMasterEntity>) data;

			dataList_allTag.addAll(dataList);

			if (dataList_allTag != null && dataList_allTag.size() > 0) {
				DomainCodeMasterEntity item = dataList_allTag.get(0);
				this.dataList_selected.add(item);
				this.text_column.setText(item.getValue());
			}
		}
	}

	/**
	 * Re-enables submit and reports the error. Only errors whose user info carries
	 * Constant.KEY_FLAG are shown.
	 */
	@Override
	public void launchDataError(ErrorInfo info) {
		imageviewOk.setEnabled(true);
		HashMap<String, Object> userInfo = new HashMap<String, Object>();
		userInfo = info.getUserInfo();
		Object flagObject = userInfo.get(Constant.KEY_FLAG);
		if (null != flagObject) {
			String msg = String.valueOf(info.getErrorMsg());
			// Error code -1 replaces the server message with the network failure text.
			if (Integer.parseInt(String.valueOf(info.getErrorCode())) == -1) {
				msg = aty.getResources().getString(
						R.string.common_msg_network_fail);
			}
			if (flagObject == SubjectPlanLogic.DOMAIN_CODE_MASTER_ACTION.LOADDATA) {

				CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
			} else {
				CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);

				// For errors other than the column load, the progress dialog turns into an error
				// dialog. Its title depends on whether the manuscript record, and then the file,
				// were marked as done.
				if (pDialog != null) {
					if (!isManuscriptCreated) {
						pDialog.setTitleText(aty
								.getResources()
								.getString(R.string.dialog_report_add_manuscript_fail_text));
						pDialog.setContentText(aty
								.getResources()
								.getString(
										R.string.dialog_report_add_fail_message));
						pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
					} else if (isManuscriptCreated && !isFileUploadCompleted) {
						pDialog.setTitleText(aty
								.getResources()
								.getString(R.string.dialog_report_add_send_file_fail_text));
						pDialog.setContentText(aty
								.getResources()
								.getString(
										R.string.dialog_report_add_fail_message));
						pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
					}

				}



			}
		}

	}

	/**
	 * Mirrors the title bar's back button: it clears the static selections and, in mode "3",
	 * reports RESULT_CANCELED before finishing.
	 */
	@Override
	public void onBackPressed() {
		MyAdapter.mSelectedImage.clear();
		VideoSelectorAdapter.mSelectedVideo.clear();
		if (flag.equals("3")) {
			setResult(RESULT_CANCELED);
			finish();
		} else
			finish();
		super.onBackPressed();
	}
}
