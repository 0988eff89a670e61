/*
 * Lets a user edit an existing repthe record and send the changes. The editable parts are title,
 * content, publishing platforms, date range, interview and delivery times, address, participants,
 * linked clues, topic library and image/video attachments. onCreate runs setContent (limits from
 * PublistDao, then the layout), initControl (adapters, pickers, listeners) and displayControl
 * (fills fields from intent extras, then calls onResume to rebuild the media grids), in that order
 * because each step uses views and objects made by the one before. toRepthe validates and posts
 * the form through ReptheLogic, and launchData takes the reply; when local files were picked it
 * can upload them through SubjectUploadFileLogic before gotoDetail returns RESULT_OK. The static
 * picks in MyAdapter.mSelectedImage and VideoSelectorAdapter.mSelectedVideo are shared with the
 * picker screens, and gotoDetail, clearAndFinishActivity and onBackPressed clear them.
 */
package com.neusoft.report.repthe.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.clues.activity.ClueDetailActivity;
import com.neusoft.clues.activity.CluesListSelectActivity;
import com.neusoft.clues.entity.CluesEntity;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.activity.PhotoViewActivity;
import com.neusoft.common.adapter.ReptheGridImageEditAdapter;
import com.neusoft.common.adapter.ReptheGridVideoEditAdapter;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.entity.ImageEntity;
import com.neusoft.common.entity.ReportDatabaseInfo;
import com.neusoft.common.entity.TopicLibInfo;
import com.neusoft.common.entity.VideoEntity;
import com.neusoft.common.utils.ImageFileResizeHelper;
import com.neusoft.common.utils.RestViewHeight;
import com.neusoft.common.views.exoplayer.ExoPlayerActivity;
import com.neusoft.common.views.imagefloderloader.imageloader.ImageSelectorActivity;
import com.neusoft.common.views.imagefloderloader.imageloader.MyAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.common.views.videofloderloader.VideoSelectorActivity;
import com.neusoft.common.views.videofloderloader.VideoSelectorAdapter;
import com.neusoft.contact.entity.OrgContactEntity;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.group.baseui.CCPEditText;
import com.neusoft.im.tools.IMFactory;
import com.neusoft.im.ui.IMAgent;
import com.neusoft.im.ui.IMEventListen;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.map.logic.MapService;
import com.neusoft.report.component.utils.CommonToolsUtil;
import com.neusoft.report.repthe.dao.PublistDao;
import com.neusoft.report.repthe.entity.AuthorityEntiy;
import com.neusoft.report.repthe.entity.GroupItemEntity;
import com.neusoft.report.repthe.entity.ReptheInfoItemEntity;
import com.neusoft.report.repthe.entity.RepthePersonEntiy;
import com.neusoft.report.repthe.logic.ReptheInfoLogic;
import com.neusoft.report.repthe.logic.ReptheLogic;
import com.neusoft.report.repthebqh.dto.PublicItemDto;
import com.neusoft.report.subjectplan.adapter.AddPersonGridAdapter;
import com.neusoft.report.subjectplan.entity.ReportGripItemEntitiy;
import com.neusoft.report.subjectplan.logic.SubjectUploadFileLogic;
import com.neusoft.report.subjectplan.utils.ComUtil;
import com.neusoft.report.subjectplan.view.CustomDatePicker2;
import com.neusoft.report.subjectplan.view.UnScrollGridView;
import com.unistrong.yang.zb_permission.Permission;
import com.unistrong.yang.zb_permission.ZbPermission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.skinloader.base.StyleFactory;

/**
 * Both ReptheLogic and SubjectUploadFileLogic deliver their replies through IListLaunch.
 * launchData is the success path and launchData tells the calls apart by comparing the action
 * object by identity. launchDataError is the failure path for both.
 */
public class ReptheEditActivity extends KJFragmentActivity implements
		IListLaunch {
	private FrameLayout titleLayout;
	private TextView titleText;

	private ReptheLogic logic;
	private ReptheGridImageEditAdapter mAdapter;
	private ReptheGridVideoEditAdapter mVideoAdapter;
	private Button sendButton;
	private BaseAdapter mTypeGridViewAdapter;

	private CCPEditText emojiconEditText;
	private InputMethodManager imm;
	private SweetAlertDialog pDialog;

	private String reptheId;
	private String reptheType;

	private GridView mImageGirdView;
	private GridView mVideoGridView;
	private GridView mGridViewType;
	private String reptheName = "";
	private String reptheDate = "";
	private String repthePeople = "";
	private String reptheContent = "";
	private String reptheStatus = "";
	private TextView lableTypeTimeView;
	private TextView textTypeTime;
	private LinearLayout onclickTypeTime;
	private TextView textUserNameView;
	private String textUserId;
	private LinearLayout onclickRelease;
	private TextView textReleaseName;
	private CCPEditText titleEmojicon;

	private LinearLayout onclickGroupLayout;
	private LinearLayout onclickGroupUser;
	private LinearLayout onClickubmissionManuscriptTime;
	private TextView submissionManuscriptTime;

	private LinearLayout onclickStartTime;

	private TextView textStartTime;

	private LinearLayout onclickEndTime;
	private TextView textEndTime;

	private CustomDatePicker2 startPicker;
	private CustomDatePicker2 endPicker;

	/**
	 * Extra key under which the clue picker returns the full new clue selection; onActivityResult
	 * reads it for request code 3.
	 */
	public final static String CLUES_TO_REPTHE = "cluesToRepthe";

	private UnScrollGridView userGridView;
	private AddPersonGridAdapter addPersonGridAdapter;

	private TextView interviewTime;
	private TextView interviewAddress;

	private CustomDatePicker2 customDatePicker, submitPicker;

	private String themeAddress;
	private String textUserName;
	private double longitude;
	private double latitude;

	private EditText reptheYJ;

	private static final int DATA_PICKER_ID = 1;
	private static final int TIME_PICKER_ID = 2;
	private LinearLayout onclickGroup;
	private LinearLayout onclickDatabase;
	private TextView textGroupName;
	private String sGroupName;
	private String sGroupId;
	private String sDatabaseName;
	private String sDatabasePath;
	private String sChooseAdvice;
	private TextView textDatabaseName;

	private LinearLayout cluesListLayout;
	private TextView cluesValue;
	private ListViewAdapter cluesAdapter;
	private ListView clueslistView;

	private final static int IMAGE_TYPE = 1;
	private final static int VIDEO_TYPE = 2;
	private final static int VIDEO_TYPE_DISPLAY = 3;
	private  String startWin;
	private TextView fail_textView;

	/**
	 * REPUSET_CLUSER (3) is the request code used to start the clue picker, and it must stay equal
	 * to the literal 3 that onActivityResult tests.
	 */
	private final int SHOW_QD = 1;
	private final int SHOW_USER = 2;
	private final int REPUSET_CLUSER = 3;
	private final int SHOW_USERS = 4;

	/**
	 * Filled in onCreate from the text-size array and the stored "wordSize" index, which defaults
	 * to 1.
	 */
	private int[] textSizeArr;
	private int sizeIndex;

	/**
	 * Platform names currently chosen. This list is passed to SelectListActivity as the
	 * preselection and rebuilt from its result, or from the entity's platform string in
	 * displayControl.
	 */
	private ArrayList<String> mSelect = new ArrayList<String>();
	/**
	 * Clues linked to the record. cluesAdapter holds this same list object, so removals in the row
	 * delete button and replacements in onActivityResult both show in the list after showClues.
	 */
	private ArrayList<CluesEntity> asSelectCluesItem = new ArrayList<CluesEntity>();

	/**
	 * Items of the type grid. An item whose flag string is "1" is drawn with its badge, so the
	 * flag works as the single selected marker.
	 */
	List<ReportGripItemEntitiy> mType = new ArrayList<ReportGripItemEntitiy>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContent must run before initControl, and initControl before displayControl:
		// displayControl writes into pickers, adapters and views that the earlier steps create,
		// and would hit null fields otherwise.
		super.onCreate(savedInstanceState);
		setContent();
		System.gc();
		initControl();
		displayControl();
		textSizeArr = getResources().getIntArray(R.array.text_size_listview_title);
		sizeIndex = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
		setTextSize();
		((ScrollView) findViewById(R.id.mainContentScroll)).smoothScrollTo(0,20);

	}



	ArrayList<String> mDatas = new ArrayList<String>();


	/**
	 * launchDataError reads these two flags. isThemeCreated becomes true once the text update
	 * succeeds, and isFileUploadCompleted becomes true once the uploads finish or no upload is
	 * needed; together they pick the failure message.
	 */
	private boolean isThemeCreated = false;
	private boolean isFileUploadCompleted = false;

	@Override
	protected void setContent() {
		// Reads three settings from the local PublistDao before the layout is inflated: the
		// platform names offered in the release picker, the per-file size limit and the maximum
		// number of attachments.
		PublistDao dao = new PublistDao(ReptheEditActivity.this);
		List<PublicItemDto> platformList = dao
				.getQueryByType(Constant.PUBLIC_TYPE.PLATFORM_TYPE);
		mDatas.clear();
		for (PublicItemDto item : platformList) {
			mDatas.add(item.getValue());
		}
		List<PublicItemDto> filePerSizeList = dao
				.getQueryByType(Constant.PUBLIC_TYPE.FILE_SIZE_PER);
		// The size limit is applied only when exactly one row exists and its value parses as an
		// integer; otherwise the default of 50 stays. On success the value is also written into
		// the global Constant.UPDATE_IMAGE_SIZE.
		if (filePerSizeList != null && filePerSizeList.size() == 1) {
			try {
				UPDATE_IMAGES_SIZE = Integer.valueOf(filePerSizeList.get(0).getValue());
				Constant.UPDATE_IMAGE_SIZE = UPDATE_IMAGES_SIZE;
			} catch (Exception e) {

			}
		}
		List<PublicItemDto> fileNumsList = dao
				.getQueryByType(Constant.PUBLIC_TYPE.FILE_NUM);
		// One row with value "9" sets the shared cap to 9, and image and video limits take the
		// same value; a missing, duplicated or non-numeric row keeps the default cap of 15.
		if (fileNumsList != null && fileNumsList.size() == 1) {
			try {
				MAX_SUM_COUNT = Integer.valueOf(fileNumsList.get(0).getValue());
				MAX_IMAGE_COUNT = MAX_SUM_COUNT;
				MAX_VIDEO_COUNT = MAX_SUM_COUNT;
			} catch (Exception e) {

			}
		}

		setContentView(R.layout.repthe_edit_activity);
		titleLayout = (FrameLayout) findViewById(R.id.title_layout);
		titleText = (TextView) findViewById(R.id.details_textview_title);
		titleText.setText(R.string.repthe_edit_title_text);
		titleLayout.setBackgroundResource(StyleFactory.getItem()
				.getDefaultBackgroundId());
		titleText.setTextColor(getResources().getColor(
				StyleFactory.getItem().getDefaultTitleBackgroundId()));

		((RelativeLayout) findViewById(R.id.imageview_gohome))
				.setOnClickListener(this);
		// The advice field is hidden later in displayControl unless startWin is XT or SCJY.
		reptheYJ = ((EditText) findViewById(R.id.repthe_yj));

		repthe_edit_images_num_hint = ((TextView) findViewById(R.id.repthe_edit_images_num_hint));
		repthe_edit_videos_num_hint = ((TextView) findViewById(R.id.repthe_edit_videos_num_hint));
	}

	
	private void initGripData() {
		// Ten type entries are built for indices 1–5, 7–9, 11 and 12; indices 6 and 10 are not
		// added. The trailing int is the number that selectType compares against, and the first
		// entry starts selected with flag "1".
		mType.add(new ReportGripItemEntitiy(
				Constant.ReptheTypeEnum.getResourceIDByIndex(1),
				Constant.ReptheTypeEnum.getDrawableIDByIndex(1), "1", 1));
		mType.add(new ReportGripItemEntitiy(
				Constant.ReptheTypeEnum.getResourceIDByIndex(2),
				Constant.ReptheTypeEnum.getDrawableIDByIndex(2), "0", 2));
		mType.add(new ReportGripItemEntitiy(
				Constant.ReptheTypeEnum.getResourceIDByIndex(3),
				Constant.ReptheTypeEnum.getDrawableIDByIndex(3), "0", 3));
		mType.add(new ReportGripItemEntitiy(
				Constant.ReptheTypeEnum.getResourceIDByIndex(4),
				Constant.ReptheTypeEnum.getDrawableIDByIndex(4), "0", 4));
		mType.add(new ReportGripItemEntitiy(
				Constant.ReptheTypeEnum.getResourceIDByIndex(5),
				Constant.ReptheTypeEnum.getDrawableIDByIndex(5), "0", 5));
		mType.add(new ReportGripItemEntitiy(
				Constant.ReptheTypeEnum.getResourceIDByIndex(7),
				Constant.ReptheTypeEnum.getDrawableIDByIndex(7), "0", 7));
		mType.add(new ReportGripItemEntitiy(
				Constant.ReptheTypeEnum.getResourceIDByIndex(8),
				Constant.ReptheTypeEnum.getDrawableIDByIndex(8), "0", 8));
		mType.add(new ReportGripItemEntitiy(
				Constant.ReptheTypeEnum.getResourceIDByIndex(9),
				Constant.ReptheTypeEnum.getDrawableIDByIndex(9), "0", 9));
		
		
		mType.add(new ReportGripItemEntitiy(
				Constant.ReptheTypeEnum.getResourceIDByIndex(11),
				Constant.ReptheTypeEnum.getDrawableIDByIndex(11), "0", 11));
		mType.add(new ReportGripItemEntitiy(
				Constant.ReptheTypeEnum.getResourceIDByIndex(12),
				Constant.ReptheTypeEnum.getDrawableIDByIndex(12), "0", 12));

	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// aty and the upload logic are set here; the upload logic gets this activity as delegate
		// so progress and results reach launchData.
		aty = this;
		subjectUploadFileLogic = new SubjectUploadFileLogic();
		subjectUploadFileLogic.setDelegate(this);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	private void initControl() {
		titleEmojicon = (CCPEditText) findViewById(R.id.repthe_edit_title_emojicon);
		emojiconEditText = (CCPEditText) findViewById(R.id.repthe_edit_Content);
		sendButton = (Button) findViewById(R.id.imageSendButton);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		logic = new ReptheLogic();
		logic.setDelegate(this);
		mImageGirdView = (GridView) findViewById(R.id.gridView);
		// The image grid's selectable maximum is the cap minus all videos. For example, 15 − 2
		// server videos − 1 picked video = 12. onResume recomputes it after each change.
		mAdapter = new ReptheGridImageEditAdapter(this.getApplicationContext(),
				imageList, MAX_SUM_COUNT - dataList_video.size()
						- VideoSelectorAdapter.mSelectedVideo.size(),
				new ImageItemDeleteClickListener());
		mAdapter.setDeleteMode(true);
		mImageGirdView.setAdapter(mAdapter);
		// The grid height is recomputed here and again in onResume each time the items change.
		RestViewHeight.restGridViewHeight(mImageGirdView, 4);
		mImageGirdView.setOnItemClickListener(new ImageItemClickListener());

		mVideoGridView = (GridView) findViewById(R.id.videoGridView);
		mVideoAdapter = new ReptheGridVideoEditAdapter(this.getApplicationContext(),
				videoList, MAX_SUM_COUNT - dataList_image.size()
						- MyAdapter.mSelectedImage.size(),
				new VideoItemDeleteClickListener());
		mVideoAdapter.setDeleteMode(true);
		mVideoGridView.setAdapter(mVideoAdapter);
		RestViewHeight.restGridViewHeight(mVideoGridView, 4);
		mVideoGridView.setOnItemClickListener(new VideoItemClickListener());		
		
		
		mGridViewType = (GridView) findViewById(R.id.gridViewType);
		textTypeTime = (TextView) findViewById(R.id.textTypeTime);
		lableTypeTimeView = (TextView) findViewById(R.id.lableTypeTimeView);
		// mType is filled before the adapter is built so the first layout already shows all type
		// items.
		initGripData();
		mTypeGridViewAdapter = (BaseAdapter) new GridAdapter(getBaseContext(), mType);		
		mGridViewType.setAdapter(mTypeGridViewAdapter);
        mGridViewType.setOnItemClickListener(new TypeItemClickListener());
		RestViewHeight.restGridViewHeight(mGridViewType, 4);
		onclickGroupLayout = (LinearLayout) findViewById(R.id.onclickGroupLayout);
		onclickGroupUser = (LinearLayout) findViewById(R.id.onclickGroupUser);
		textUserNameView = (TextView) findViewById(R.id.textUserName);
		
		onclickRelease = (LinearLayout) findViewById(R.id.onclickRelease);
		textReleaseName = (TextView) findViewById(R.id.textReleaseName);
		// Opens the platform picker with the full list and current choice; the result comes back
		// to onActivityResult under request code 1.
		onclickRelease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(getBaseContext(),
						SelectListActivity.class);
				intent1.putStringArrayListExtra("list_info", mDatas);
				intent1.putStringArrayListExtra("select_list_info", mSelect);
				intent1.putExtra("title_name",
						getResources().getString(R.string.release_title_text));
				startActivityForResult(intent1, 1);
			}
		});
		// This row uses the activity itself as listener, so the click goes through widgetClick to
		// showUserAndGroupSheet.
		findViewById(R.id.onclickUser).setOnClickListener(this);

		textStartTime = (TextView) findViewById(R.id.textStartTime);
		onclickStartTime = (LinearLayout) findViewById(R.id.onclickStartTime);
		submissionManuscriptTime = (TextView) findViewById(R.id.submissionManuscriptTime);
		onClickubmissionManuscriptTime = (LinearLayout) findViewById(R.id.onClickubmissionManuscriptTime);
		// Start and end pickers hold the chosen day. Their getTime values are compared in
		// checkContentEmpty and sent as reptheTime and reptheTimeEnd.
		startPicker = new CustomDatePicker2(this,
				new CustomDatePicker2.ResultHandler() {
					@Override
					public void handle(String time) {
						textStartTime.setText(time);
					}
				}, CustomDatePicker2.DataFromat.YYYYMMDD);
		onclickStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPicker.show(textStartTime.getText().toString());
			}
		});

		textEndTime = (TextView) findViewById(R.id.textEndTime);
		onclickEndTime = (LinearLayout) findViewById(R.id.onclickEndTime);

		endPicker = new CustomDatePicker2(this,
				new CustomDatePicker2.ResultHandler() {
					@Override
					public void handle(String time) {
						textEndTime.setText(time);
					}
				}, CustomDatePicker2.DataFromat.YYYYMMDD);
		onclickEndTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endPicker.show(textEndTime.getText().toString());
			}
		});


		interviewTime = (TextView) findViewById(R.id.interviewTime);
		interviewAddress = (TextView) findViewById(R.id.interviewAddress);
		findViewById(R.id.onClickInterviewTime).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// With an empty field, initDatePicker(true) builds a picker that opens at
						// the current time. Otherwise a fresh picker opens at the text already
						// shown.
						if (interviewTime.getText().length() == 0) {
							initDatePicker(true);
						} else {
							initDatePicker(false);
							customDatePicker.show(interviewTime.getText()
									.toString());
						}
					}
				});
		onClickubmissionManuscriptTime
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same pattern as the interview time, but the picker is day-only.
						if (submissionManuscriptTime.getText().length() == 0) {
							initSubmitPicker(true);
						} else {
							initSubmitPicker(false);
							submitPicker.show(submissionManuscriptTime
									.getText().toString());
						}
					}
				});

		findViewById(R.id.interviewAddressL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLoactionFromMap();
			}
		});
		userGridView = (UnScrollGridView) findViewById(R.id.userGridView);
		// asSelectGroup is shared with the participant adapter and with the IM user selector. The
		// selector edits the list in place, and the finish callback then refreshes the grid.
		addPersonGridAdapter = new AddPersonGridAdapter(aty, asSelectGroup, "cy");
		userGridView.setAdapter(addPersonGridAdapter);
		userGridView
				.setOnItemLongClickListener(new UserItemLongDeleteClickListener());
		userGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						IMAgent imAgent = CCPApplication.getInstance()
								.getImAgent();

						ArrayList<String> groupParame = CCPApplication
								.getInstance().getGroupParame();
						// The same asSelectGroup list is passed twice and changed in place by the
						// selector, so no result copying is needed; only the adapter refresh in
						// finish is required.
						imAgent.showUserSelect(
								getResources().getString(
										R.string.group_user_title),
								asSelectGroup, asSelectGroup, groupParame,
								false, false, true, 0, new IMEventListen() {
									@Override
									public void finish() {
										addPersonGridAdapter
												.notifyDataSetChanged();
									}
								});
					}
				});

		onclickGroup = (LinearLayout) findViewById(R.id.onclickGroup);
		textGroupName = (TextView) findViewById(R.id.textGroupName);

		findViewById(R.id.cluesLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSheet();
			}
		});
		cluesValue = (TextView) findViewById(R.id.cluesValue);
		cluesListLayout = (LinearLayout) findViewById(R.id.cluesListLayout);
		clueslistView = (ListView) findViewById(R.id.clueslistView);

		// The clue list is built once here and refreshed through showClues, which also sets its
		// height.
		cluesAdapter = new ListViewAdapter(this, asSelectCluesItem);
		clueslistView.setAdapter(cluesAdapter);
		showClues();
		onclickDatabase = (LinearLayout) findViewById(R.id.onclickDatabase);
		textDatabaseName = (TextView) findViewById(R.id.textDatabaseName);

		// initInputControl has an empty body.
		initInputControl();
	}

	private void showSheet() {
		// Builds a bottom action sheet of clue sources. The XCRW and YQHY entries are hidden, so
		// only WLRD and DHBL can be picked. Each choice starts CluesListSelectActivity with the
		// current selection under request code REPUSET_CLUSER.
		final Dialog dlg = new Dialog(this, R.style.ActionSheet);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.repthe_sheet_select_clue_menu, null);

		// A minimum width larger than any screen makes the sheet stretch across the full window
		// width.
		layout.setMinimumWidth(10000);
		TextView btWLRD = (TextView) layout.findViewById(R.id.WLRD);
		btWLRD.setText(Constant.ClueType.WLRD.getTitle());
		TextView btXCRW = (TextView) layout.findViewById(R.id.XCRW);
		btXCRW.setText(Constant.ClueType.XCRW.getTitle());
		btXCRW.setVisibility(View.GONE);
		TextView btDHBL = (TextView) layout.findViewById(R.id.DHBL);
		btDHBL.setText(Constant.ClueType.DHBL.getTitle());
		TextView btYQHY = (TextView) layout.findViewById(R.id.YQHY);
		btYQHY.setText(Constant.ClueType.YQHY.getTitle());
		btYQHY.setVisibility(View.GONE);
		TextView btnCancel = (TextView) layout.findViewById(R.id.cancel);
		// One intent is shared by all buttons; each click overwrites the "title" extra before
		// starting the picker, so the last tapped source wins.
		final Intent intent_db = new Intent(aty,
				CluesListSelectActivity.class);

		btWLRD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent_db
						.putExtra("title", Constant.ClueType.WLRD.getTitle());
				intent_db
						.putExtra("select_clue", asSelectCluesItem);
				startActivityForResult(intent_db, REPUSET_CLUSER);
				dlg.dismiss();
			}
		});
		btXCRW.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent_db
						.putExtra("title", Constant.ClueType.XCRW.getTitle());
				intent_db
						.putExtra("select_clue", asSelectCluesItem);
				startActivityForResult(intent_db, REPUSET_CLUSER);
				dlg.dismiss();
			}
		});
		btDHBL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent_db
						.putExtra("title", Constant.ClueType.DHBL.getTitle());
				intent_db
						.putExtra("select_clue", asSelectCluesItem);
				startActivityForResult(intent_db, REPUSET_CLUSER);
				dlg.dismiss();
			}
		});
		btYQHY.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent_db
						.putExtra("title", Constant.ClueType.YQHY.getTitle());
				intent_db
						.putExtra("select_clue", asSelectCluesItem);
				startActivityForResult(intent_db, REPUSET_CLUSER);
				dlg.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}

		});

		btnCancel.getPaint().setFakeBoldText(true);
		dlg.setCanceledOnTouchOutside(false);
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// Bottom gravity plus a large negative y anchors the dialog to the bottom edge of the
		// screen.
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setContentView(layout);
		dlg.show();
	}

	private void showUserAndGroupSheet() {
		// Reuses the clue-sheet layout and relabels two of its rows as "user" and "group". It
		// hides the other two rows, and also hides the group row when startWin is ZTCH.
		final Dialog dlg = new Dialog(this, R.style.ActionSheet);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.repthe_sheet_select_clue_menu, null);

		layout.setMinimumWidth(10000);
		TextView btUser = (TextView) layout.findViewById(R.id.WLRD);
		btUser.setText(R.string.release_user_title);
		TextView btGroup = (TextView) layout.findViewById(R.id.XCRW);
		btGroup.setText(R.string.menu_group);
		if (Constant.REPTHE_WIN.ZTCH.getName().equalsIgnoreCase(startWin)) {
			btGroup.setVisibility(View.GONE);
		}
		View btVisit = layout.findViewById(R.id.DHBL);
		btVisit.setVisibility(View.GONE);
		View btRecipt = layout.findViewById(R.id.YQHY);
		btRecipt.setVisibility(View.GONE);
		TextView btnCancel = (TextView) layout.findViewById(R.id.cancel);

		btUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IMAgent imAgent = CCPApplication.getInstance()
						.getImAgent();

				if (null != imAgent) {
					final ArrayList<OrgContactEntity> asUserItem = new ArrayList<OrgContactEntity>();

					ArrayList<String> groupParame = CCPApplication
							.getInstance().getGroupParame();

					// Single-user selection. On finish, an empty result clears both name and id,
					// and otherwise the first entry supplies them. The type switches to PERSONAL
					// and the participant rows become visible.
					imAgent.showUserSelect(getResources().getString(
							R.string.release_user_title), asUserItem,
							null, groupParame, false, false, true, 1,
							new IMEventListen() {

								@Override
								public void finish() {

									if (asUserItem.size() == 0) {
										textUserName = "";
										textUserId = "";

									} else {
										textUserName = asUserItem.get(0)
												.getUserName();
										textUserId = asUserItem.get(0)
												.getUserId();

									}
									reptheType = Constant.REPTHE_TYPE.PERSONAL
											.getType();
									onclickGroupLayout
											.setVisibility(View.VISIBLE);
									onclickGroupUser
											.setVisibility(View.VISIBLE);
									textUserNameView
											.setText(textUserName);

								}
							});
				}
				dlg.dismiss();
			}
		});
		btGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IMAgent imAgent = CCPApplication.getInstance()
						.getImAgent();
				if (null != imAgent) {
					final ArrayList<OrgContactEntity> asUserItem = new ArrayList<OrgContactEntity>();

					imAgent.showGroupSelect(getResources().getString(
							R.string.menu_group), asUserItem,
							new IMEventListen() {

								@Override
								public void finish() {

									// An empty result clears name and id. A first entry of type
									// "2" supplies them, and any other type keeps the previous
									// values. The type then becomes TEAM and the participant rows
									// are hidden; getPostParams leaves out repthePersonList for
									// TEAM.
									if (asUserItem.size() == 0) {
										textUserName = "";
										textUserId = "";

									} else if (asUserItem.get(0).getType()
											.equals("2")) {

										textUserName = asUserItem.get(0)
												.getUserName();
										textUserId = asUserItem.get(0)
												.getUserId();

									}
									reptheType = Constant.REPTHE_TYPE.TEAM
											.getType();
									onclickGroupLayout
											.setVisibility(View.GONE);
									onclickGroupUser
											.setVisibility(View.GONE);

									textUserNameView
											.setText(textUserName);

								}
							});
				}
				dlg.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}

		});

		btnCancel.getPaint().setFakeBoldText(true);
		dlg.setCanceledOnTouchOutside(false);
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setContentView(layout);
		dlg.show();
	}

	private void showClues() {
		// The count label always shows the number of clues. With 0 clues the list is hidden and
		// the divider line shown; with, say, 3 clues the divider is hidden and the list height is
		// set to fit 3 rows.
		int cluesCount = asSelectCluesItem.size();
		cluesValue.setText(String.valueOf(cluesCount));
		if (cluesCount == 0) {
			cluesListLayout.setVisibility(View.GONE);
			findViewById(R.id.cluesLine).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.cluesLine).setVisibility(View.GONE);
			cluesListLayout.setVisibility(View.VISIBLE);
			cluesAdapter.notifyDataSetChanged();
			RestViewHeight.restListViewHeight(clueslistView, cluesCount);
		}

	}

	// Returns true when the input is valid and may be sent.
	private boolean checkContentEmpty() {
		// Checks run in a fixed order and only the first failure shows a message: empty title,
		// then missing platform while that row is visible, then start after end, then too many
		// local files. Only the empty-title case sets isContentEmpty back to true. Success sets it
		// false, so after one valid attempt the back key asks before leaving.
		int repthe_edit_title_emojiconLen = titleEmojicon.getText().toString()
				.length();
		if (repthe_edit_title_emojiconLen == 0) {
			showMsg(getResources().getString(
					R.string.repthe_edit_please_enter_the_title));
			isContentEmpty = true;
		} else if (onclickRelease.getVisibility() == View.VISIBLE
				&& textReleaseName.getText().length() == 0) {
			showMsg(getResources().getString(R.string.info_select_public));
		} else if (startPicker.getTime() > endPicker.getTime()) {
			showMsg(getResources()
					.getString(
							R.string.repthe_edit_the_start_time_of_the_report_cannot_be_greater_than_the_end_time));
		} else if (endPicker.getTime() < startPicker.getTime()) {
			CCPApplication.getInstance().showToast(R.string.info_time_check);
		} else if (MyAdapter.mSelectedImage.size()
				+ VideoSelectorAdapter.mSelectedVideo.size() > MAX_SUM_COUNT) {
			CCPApplication.getInstance().showToast(
					String.format(getString(R.string.info_update_file_count),
							MAX_SUM_COUNT));
		} else {
			isContentEmpty = false;
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result of the map screen: address, longitude and latitude. The coordinates are kept so
		// the next map opens at them, and the address text changes only when the returned address
		// is non-empty.
		if (requestCode == 15) {
			if (data != null && resultCode == RESULT_OK) {
				Bundle bundle= data.getExtras();
				themeAddress = bundle.getString("address");
				longitude = bundle.getDouble("lng");
				latitude = bundle.getDouble("lat");				
				if (themeAddress != null && !themeAddress.isEmpty()) {
					interviewAddress.setText(themeAddress);
				}
			}			
			
			
		} else if (requestCode == 1) {
			// Rebuilds mSelect and the label from the returned list, joined with "、". For example,
			// ["A","B"] becomes "A、B", and an empty or null list leaves the label blank.
			if (data != null) {
				if (data.hasExtra("select_list_info")) {
					List<String> list = data
							.getStringArrayListExtra("select_list_info");
					if (list != null) {
						StringBuffer mStringBuffer = null;
						mSelect.clear();
						for (String bean : list) {
							if (mStringBuffer == null) {
								mStringBuffer = new StringBuffer();
							} else {
								mStringBuffer.append("、");
							}
							mSelect.add(bean);
							mStringBuffer.append(bean);
						}
						if (mStringBuffer != null) {
							textReleaseName.setText(mStringBuffer.toString());
						} else {
							textReleaseName.setText("");
						}
					} else {
						textReleaseName.setText("");
					}
				}
			}
		} else if (requestCode == 3) {
			// Compares old and new clue selections. Clues new to the selection go to createClue
			// and dropped ones go to deleteClue. For example, old {a,b} and new {b,c} give add {c}
			// and delete {a}. Each request carries reptheId, userId, userName and one map per clue
			// with id, title and origin name.
			if (data != null && data.hasExtra(CLUES_TO_REPTHE)) {
				ArrayList<CluesEntity> asSelectCluesReptheNew = (ArrayList<CluesEntity>) data
						.getSerializableExtra(CLUES_TO_REPTHE);
				ArrayList<CluesEntity> addList = getSubtract(
						asSelectCluesItem, asSelectCluesReptheNew);
				ArrayList<CluesEntity> delList = getSubtract(
						asSelectCluesReptheNew, asSelectCluesItem);
				if (addList != null && !addList.isEmpty()) {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("reptheId", reptheId);
					ArrayList<HashMap<String, String>> clueInfoBeanList = new ArrayList<HashMap<String, String>>(
							addList.size());
					params.put("clueInfoBeanList", clueInfoBeanList);
					params.put("userId", CCPApplication.getUserIdWithoutTenant());
					params.put("userName",
							CCPApplication.getSnapUserName());
					for (CluesEntity item : addList) {
						HashMap<String, String> clueInfoBean = new HashMap<String, String>(
								3);
						clueInfoBean.put("clueId", item.getClueId());
						clueInfoBean.put("clueTitle", item.getClueTitle());
						clueInfoBean.put("clueOriginName",
								item.getClueOriginName());
						clueInfoBeanList.add(clueInfoBean);
					}
					logic.createClue(params);
				}
				if (delList != null && !delList.isEmpty()) {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("reptheId", reptheId);
					ArrayList<HashMap<String, String>> clueInfoBeanList = new ArrayList<HashMap<String, String>>(
							delList.size());
					params.put("clueInfoBeanList", clueInfoBeanList);
					params.put("userId", CCPApplication.getUserIdWithoutTenant());
					params.put("userName",
							CCPApplication.getSnapUserName());
					for (CluesEntity item : delList) {
						HashMap<String, String> clueInfoBean = new HashMap<String, String>(
								3);
						clueInfoBean.put("clueId", item.getClueId());
						clueInfoBean.put("clueTitle", item.getClueTitle());
						clueInfoBean.put("clueOriginName",
								item.getClueOriginName());
						clueInfoBeanList.add(clueInfoBean);
					}

					logic.deleteClue(params);
				}
				// The local list takes the new selection right after the requests are issued,
				// without waiting for their replies.
				asSelectCluesItem.clear();
				asSelectCluesItem.addAll(asSelectCluesReptheNew);
				showClues();
			}

		} else if (requestCode == 4) {
			SweetAlertDialog  pDialog = new SweetAlertDialog(
					ReptheEditActivity.this, 3);
			pDialog.setTitleText(getString(R.string.progress_title))
					.setContentText(
							getString(R.string.toast_invite_group_exceed_add_50))
					.setConfirmText(getString(R.string.datepicker_commit))
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
								}
							});
		}
	}

	// Items of data whose clue id is not in srcData.
	private ArrayList<CluesEntity> getSubtract(ArrayList<CluesEntity> srcData,
			ArrayList<CluesEntity> data) {
		// Clue ids are compared case-insensitively, one scan of srcData per item of data. A null
		// or empty srcData returns data itself rather than a copy. An empty or null data returns
		// null, which both callers test before use.
		if (srcData == null) {
			return data;
		} else if (srcData.isEmpty()) {
			return data;
		}
		if (data == null || data.isEmpty()) {
			return (ArrayList<CluesEntity>) null;
		} else {
			ArrayList<CluesEntity> result = new ArrayList<CluesEntity>();
			for (CluesEntity item : data) {
				boolean isExist = false;
				for (CluesEntity userItem : srcData) {
					if (item.getClueId().equalsIgnoreCase(userItem.getClueId())) {
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					result.add(item);
				}
			}
			return result;
		}
	}

	/**
	 * Participants of the record. displayControl stores their ids as tenant id + "~" + user id,
	 * and getPostParams passes each id through Constant.getId before sending.
	 */
	private ArrayList<OrgContactEntity> asSelectGroup = new ArrayList<OrgContactEntity>();

	/**
	 * Linear search by exact, case-sensitive user id.
	 */
	private boolean checkIsExist_cy(String groupUserId) {

		for (OrgContactEntity userItem : asSelectGroup) {
			if (userItem.getUserId().equals(groupUserId)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns false when more than 50 participants are selected, e.g. 51, and true for 50 or
	 * fewer; a null list counts as 0.
	 */
	private boolean validationSelectUser() {
		int number = 0;

		if (null != asSelectGroup) {
			number += asSelectGroup.size();
		}

		if (number > 50) {

			return false;
		}

		return true;
	}

	
	
	/**
	 * Set from the "item" extra; getPostParams takes themeId from it when present.
	 */
	private ReptheInfoItemEntity reptheInfoEntity;

	@Override
	protected void onResume() {

		// Rebuilds both grids from the server lists plus the static picks. Entries marked "local"
		// are first dropped from the server list. Delete listeners and displayControl call this
		// method directly for the same rebuild.
		for (ImageEntity item : dataList_image) {
			if ("local".equalsIgnoreCase(item.getFileFrom())) {
				dataList_image.remove(item);
			}
		}
		imageList.clear();
		imageList.addAll(dataList_image);

		List<String> mSelectList_image = MyAdapter.mSelectedImage;
		for (String imgPath : mSelectList_image) {
			imageList.add(new ImageEntity(imgPath, imgPath, "local", "local"));
		}

		// One total gates both add buttons. For example, 3 server images + 2 picked images + 1
		// server video + 0 picked videos = 6, which is below 15, so both grids get a trailing add
		// item. At 15 neither grid shows one.
		int sumCount = dataList_image.size() + mSelectList_image.size()
				+ dataList_video.size()
				+ VideoSelectorAdapter.mSelectedVideo.size();

		if (sumCount < MAX_SUM_COUNT) {
			// The add item is marked by the text "isAddBtn" in every field. Click handlers,
			// getPostParams and the viewer list skip entries with that marker.
			imageList.add(new ImageEntity("isAddBtn", "isAddBtn", "isAddBtn",
					"isAddBtn"));
		}
		mAdapter.setMaxSelectnum(MAX_SUM_COUNT - dataList_video.size()
				- VideoSelectorAdapter.mSelectedVideo.size());
		mAdapter.notifyDataSetChanged();
		RestViewHeight.restGridViewHeight(mImageGirdView, 4);

		videoList.clear();
		videoList.addAll(dataList_video);

		List<String> mSelectList_video = VideoSelectorAdapter.mSelectedVideo;
		for (String imgPath : mSelectList_video) {
			// Local videos use the picked path for every field, so the delete listener can remove
			// a pick by its thumbnail path.
			videoList.add(new VideoEntity(imgPath, imgPath, imgPath, "local"));
		}

		if (sumCount < MAX_SUM_COUNT) {
			videoList.add(new VideoEntity("isAddBtn", "isAddBtn", "isAddBtn",
					"isAddBtn"));
			
		}

		// Mirrors the image side: video capacity is the cap minus server images and picked images.
		mVideoAdapter.setMaxSelectnum(MAX_SUM_COUNT - dataList_image.size()
				- MyAdapter.mSelectedImage.size());
		mVideoAdapter.notifyDataSetChanged();
		RestViewHeight.restGridViewHeight(mVideoGridView, 4);
		super.onResume();
	}


	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Only views registered with setOnClickListener(this), the home button and the user row,
		// are routed here.
		int id = v.getId();
		if (id == R.id.imageview_gohome) {
			// The static selection lists are cleared on either exit path. They outlive this
			// activity, and leftover entries would appear in the next editor that is opened.
			if (isContentEmpty) {
				clearAndFinishActivity();
			} else {
				alertDailog();
			}
		} else if (id == R.id.onclickUser) {
			showUserAndGroupSheet();
		}
	}

	/**
	 * Layout-bound click handler for the send button. Nothing is sent unless checkContentEmpty
	 * passes.
	 */
	public void toRepthe(View view) {
		if (!checkContentEmpty()) {
			return;
		}
		updateRepthe();

	}

	private boolean isContentEmpty = true;

	/**
	 * Exit confirmation. Confirm goes through clearAndFinishActivity; cancel, or a touch outside,
	 * only closes the dialog and the editor stays open.
	 */
	private void alertDailog() {
		pDialog = new SweetAlertDialog(ReptheEditActivity.this, 6);
		pDialog.setTitleText(getString(R.string.exit_edit))
				.setContentText("\n")
				.setConfirmText(getString(R.string.str_quit))
				.setCancelText(
						getString(R.string.dialog_cancle_btn))
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								clearAndFinishActivity();
							}
						}).show();
		pDialog.setCanceledOnTouchOutside(true);
	}

	private void clearAndFinishActivity() {
		// No result is set here, so the caller receives RESULT_CANCELED, unlike gotoDetail, which
		// reports RESULT_OK.
		MyAdapter.mSelectedImage.clear();
		VideoSelectorAdapter.mSelectedVideo.clear();
		finish();
	}

	private void updateRepthe() {
		// The send button stays disabled until launchData or launchDataError re-enables it. The
		// non-cancelable progress dialog is kept in pDialog so those callbacks can update or close
		// it. The form is posted with nested lists (arrayJson false).
		sendButton.setEnabled(false);
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		pDialog.getProgressHelper().setCircleRadius(90);
		pDialog.setTitleText(getString(R.string.repthe_edit_in_sending));
		pDialog.setCancelable(false);
		pDialog.show();
		logic.updateReptheInfo(getPostParams(false),
				"https://api.newsdesk.example/newsbdzh/api/repthes/update");
	}
	
	/**
	 * Attachments received through the intent. Deleting a "net" entry removes it here and records
	 * its id for delFilesId.
	 */
	private List<ImageEntity> dataList_image = new ArrayList<ImageEntity>();
	private List<VideoEntity> dataList_video = new ArrayList<VideoEntity>();
	
	/**
	 * Lists the two grid adapters display. onResume rebuilds them on each call as server items,
	 * then local picks, then an optional add item.
	 */
	private List<VideoEntity> videoList = new LinkedList<VideoEntity>();
	private List<ImageEntity> imageList = new LinkedList<ImageEntity>();

	/**
	 * Files to upload after a successful save. getPostParams fills this array and launchData reads
	 * it to decide whether to offer the upload.
	 */
	private File[] listBackgroudFile;
	private List<String> mAllFilesPath = new LinkedList<String>();
	private SubjectUploadFileLogic subjectUploadFileLogic = null;

	/**
	 * Builds a fresh date-time picker whose result is written to the interview field. It opens at
	 * the current time only when currentTime is true; otherwise the caller either shows it at the
	 * field's text or only sets its time.
	 */
	private void initDatePicker(boolean currentTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		String curDate = sdf.format(new Date());
		customDatePicker = new CustomDatePicker2(this,
				new CustomDatePicker2.ResultHandler() {
					@Override
					public void handle(String time) {
						interviewTime.setText(time);
					}
				}, CustomDatePicker2.DataFromat.YYYYMMDDHHMM);
		if (currentTime) {
			customDatePicker.show(new Date().getTime());
		}
	}

	/**
	 * Day-only picker for the delivery field, with the same currentTime rule as initDatePicker.
	 */
	private void initSubmitPicker(boolean currentTime) {
		submitPicker = new CustomDatePicker2(this,
				new CustomDatePicker2.ResultHandler() {
					@Override
					public void handle(String time) {
						submissionManuscriptTime.setText(time);
					}
				}, CustomDatePicker2.DataFromat.YYYYMMDD);
		if (currentTime) {
			submitPicker.show(new Date().getTime());
		}
	}

	private HashMap<String, Object> getPostParams(boolean arrayJson) {
		// Builds the request body. With arrayJson false, participants and clues are sent as lists.
		// With true they are flattened into indexed keys such as "repthePersonList[0].userId" and
		// "clueBean[1].clueTitle", the form the multipart upload uses. The method also collects
		// local files into listBackgroudFile.
		HashMap<String, Object> paramsOut = new HashMap<String, Object>();

		mAllFilesPath.clear();
		for (ImageEntity image : imageList) {
			// Skips the add item and entries marked "net"; only files picked on this device are
			// collected for upload.
			if ("isAddBtn".equalsIgnoreCase(image.getFileFrom())) {
				continue;
			}
			if (!"net".equalsIgnoreCase(image.getFileFrom())) {
				mAllFilesPath.add(image.getFileUrlPath());
			}
		}
		for (VideoEntity video : videoList) {
			if ("isAddBtn".equalsIgnoreCase(video.getFileFrom())) {
				continue;
			}
			if (!"net".equalsIgnoreCase(video.getFileFrom())) {
				mAllFilesPath.add(video.getFileUrlPath());
			}
		}

		if (mAllFilesPath.size() > 0) {
			listBackgroudFile = new File[mAllFilesPath.size()];
			for (int i = 0; i < mAllFilesPath.size(); i++) {
				// Paths ending in ".mp4" (any case) are sent as they are. Other paths are images,
				// replaced by a resized copy when MyAdapter.isCompress is set.
				if (mAllFilesPath.get(i).toLowerCase(Locale.getDefault())
						.endsWith(".mp4")) {
					listBackgroudFile[i] = new File(mAllFilesPath.get(i));
				} else {
					if (MyAdapter.isCompress) {
						String pathTo = ImageFileResizeHelper.resizeImageFile(
								mAllFilesPath.get(i), ReptheEditActivity.this);
						listBackgroudFile[i] = new File(pathTo);
					} else {
						listBackgroudFile[i] = new File(mAllFilesPath.get(i));
					}
				}
			}
		}

		// Deleted image and video ids are merged. Null and empty ids are dropped, and the
		// delFilesId key is left out when nothing was deleted.
		delAllDataList.clear();
		if (delImageDataList.size() > 0) {
			delAllDataList.addAll(delImageDataList);
		}
		if (delVideoDataList.size() > 0) {
			delAllDataList.addAll(delVideoDataList);
		}

		if (delAllDataList.size() > 0) {
			ArrayList<String> list = new ArrayList<String>();
			for (String item : delAllDataList) {
				if(item != null && !item.equals(""))
					list.add(item);
			}
			paramsOut.put("delFilesId", list);
		}
		paramsOut.put("reptheId", reptheId);
		paramsOut.put("reptheName", titleEmojicon.getText().toString());
		paramsOut.put("reptheContent", emojiconEditText.getText().toString());

		paramsOut.put("platformType", textReleaseName.getText().toString());
		// The end time adds 86,400,000 ms minus 1 to the end picker's value. A picker value T
		// becomes T + 86,399,999, the last millisecond of the 24 hours starting at T.
		paramsOut.put("reptheTime", startPicker.getTime());
		// end of the selected day
		paramsOut.put("reptheTimeEnd",endPicker.getTime() + 86400000L - 1L);

		if (interviewTime.getText().length() > 0) {
			// The picker is still null when the field was only filled from the entity and never
			// opened. It is then built without showing and set from the displayed text, so getTime
			// matches what the user sees.
			if (customDatePicker == null) {
				initDatePicker(false);
				customDatePicker.setTime(interviewTime.getText().toString());
			}
			paramsOut.put("interviewTime", customDatePicker.getTime());
		}
		if (submissionManuscriptTime.getText().length() > 0) {
			if (submitPicker == null) {
				initSubmitPicker(false);
				submitPicker
						.setTime(submissionManuscriptTime.getText().toString());
			}
			paramsOut.put("deliveryTime", submitPicker.getTime());
		}
		// The address is sent only when the label differs from its placeholder prompt, so an
		// untouched field sends no address.
		if (!interviewAddress.getText()
				.equals(getResources()
						.getString(
								R.string.report_intent_label_theme_plan_address_click))) {
			paramsOut.put("interviewAddress", interviewAddress.getText()
					.toString());
		}

		// The advice text is sent only when the editor was opened from XT.
		if (Constant.REPTHE_WIN.XT.getName().equals(startWin)) {
			paramsOut.put("chooseAdvice", reptheYJ.getText().toString());
		}
		if (sDatabasePath != null && sDatabasePath.trim().length() > 0) {
			paramsOut.put("topicLibId", sDatabasePath);
			paramsOut.put("topicLibName", sDatabaseName);
		}

		// Both values must be non-null; empty strings, as set when a selection came back empty,
		// are still sent.
		if (textUserId != null && textUserName != null) {
			paramsOut.put("repthePerson", Constant.getId(textUserId));
			paramsOut.put("repthePersonName", textUserName);
		}

		// status 9 is sent as 2, or as 3 when the chosen topic library has ST_QX_TG authority
		if("9".equals(reptheStatus)){
			paramsOut.put("reptheStatus", "2");

			List<AuthorityEntiy> authorityList = CCPApplication.getInstance().getAuthorityDao().getQueryByFunction(Constant.AUTHORITY_FUCTION.ST_QX_TG);

			// With a null sDatabasePath no entry can match, so the status stays "2".
			for(AuthorityEntiy item : authorityList){

				if(sDatabasePath != null && sDatabasePath.equals(item.getLibIdPath())){
					paramsOut.put("reptheStatus", "3");
					break;
				}
			}
		} else {
			paramsOut.put("reptheStatus", reptheStatus);
		}

		paramsOut.put("userId", CCPApplication.getUserIdWithoutTenant());
		paramsOut.put("userName", CCPApplication.getSnapUserName());
		paramsOut.put("reptheType", reptheType);
		// Participants are sent only for a non-TEAM type with at least one selected person.
		if (!Constant.REPTHE_TYPE.TEAM.getType().equalsIgnoreCase(reptheType)
				&& null != asSelectGroup && asSelectGroup.size() > 0) {
			if (!arrayJson) {
				ArrayList<HashMap<String, String>> asParameItem = new ArrayList<HashMap<String, String>>();
				for (OrgContactEntity item : asSelectGroup) {
					HashMap<String, String> map = new HashMap<String, String>(1);
					map.put("userId", Constant.getId(item.getUserId()));
					asParameItem.add(map);
				}
				paramsOut.put("repthePersonList", asParameItem);
			} else {
				for (int j = 0; j < asSelectGroup.size(); j++) {
					OrgContactEntity item = asSelectGroup.get(j);
					paramsOut.put("repthePersonList[" + j + "].userId",
							Constant.getId(item.getUserId()));
				}
			}
		}
		if (reptheInfoEntity != null && reptheInfoEntity.getThemeId() != null
				&& reptheInfoEntity.getThemeId().trim().length() > 0) {
			paramsOut.put("themeId", reptheInfoEntity.getThemeId());
		}
		if (asSelectCluesItem != null && !asSelectCluesItem.isEmpty()) {
			if (!arrayJson) {
				paramsOut.put("clueBean", asSelectCluesItem);
			} else {
				// For example, two clues give six keys, from "clueBean[0].clueId" up to
				// "clueBean[1].clueOriginName".
				for (int j = 0, len = asSelectCluesItem.size(); j < len; j++) {
					CluesEntity item = asSelectCluesItem.get(j);
					paramsOut.put("clueBean[" + j + "].clueId",
							item.getClueId());
					paramsOut.put("clueBean[" + j + "].clueTitle",
							item.getClueTitle());
					paramsOut.put("clueBean[" + j + "].clueOriginName",
							item.getClueOriginName());
				}
			}
		}
		return paramsOut;
	}

	@Override
	public void launchData(Object obj, Object action, Object param) {
		// Re-enabled on every callback, including upload progress, so a second send becomes
		// possible as soon as any reply arrives.
		sendButton.setEnabled(true);

		if (action == ReptheLogic.REPTHE_MAIN_ACTION.DATA_EDIT) {
			// The text update succeeded. With files pending, the progress dialog is replaced by a
			// choice showing the total size: cancel skips the upload and finishes through
			// gotoDetail; confirm starts the multipart upload. Without files the edit is complete
			// at once.
			isThemeCreated = true;
			if (listBackgroudFile != null && listBackgroudFile.length > 0) {
				String total = ComUtil.getFileListSize(listBackgroudFile);
				String pendingHint = aty
						.getResources()
						.getString(
								R.string.dialog_report_upload_file_title_hint1);
				String dialogTitle = aty
						.getResources()
						.getString(
								R.string.dialog_report_upload_file_title_hint2);
				// The prompt is the hint text followed by the formatted total size of all pending
				// files.
				String content = pendingHint + total;
				pDialog.cancel();
				SweetAlertDialog dialog = new SweetAlertDialog(this, 6);
				dialog.setTitleText(dialogTitle)
						.setContentText(content)
						.setConfirmText(
								aty.getResources().getString(
										R.string.dialog_report_add_upload_ok))
						.setCancelText(
								aty.getResources().getString(
										R.string.dialog_report_add_upload_cancel))
						.setCancelClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										sDialog.cancel();
										gotoDetail();
									}
								})
						.setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										sDialog.cancel();
										// The upload progress dialog has a cancel button that
										// leaves through gotoDetail; launchData raises its title
										// percentage as UPLOADING callbacks arrive.
										pDialog = new SweetAlertDialog(
												ReptheEditActivity.this, 5);
										pDialog.getProgressHelper()
												.setCircleRadius(90);
										pDialog.setTitleText(getResources()
												.getString(
														R.string.dialog_report_send_subject_file_loading));
										pDialog.setCancelable(false);
										pDialog.show();
										pDialog.setCancelText(
												aty.getResources().getString(
														R.string.dialog_report_add_upload_cancel_upload))
												.setCancelClickListener(
														new SweetAlertDialog.OnSweetClickListener() {
															@Override
															public void onClick(SweetAlertDialog sDialog) {
																sDialog.dismissWithAnimation();
																gotoDetail();
															}
														});
										// Calling getPostParams again rebuilds listBackgroudFile,
										// resizing images again when compression is on. Machine
										// id, reptheId and the file array are then added for the
										// multipart call.
										HashMap<String, Object> paramsOut = getPostParams(true);
										paramsOut.put(Constant.KEY_UDID,
												CommonUtil
														.getMachineId(aty));
										paramsOut.put("reptheId", reptheId);
										paramsOut.put("uploadFiles",
												listBackgroudFile);
										subjectUploadFileLogic
												.addSubjectPlanUploadFile(
														ReptheEditActivity.this,
														paramsOut,
														"https://api.newsdesk.example/newsbdzh/api/repthes/report/all");
									}
								}).show();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
			} else {
				isFileUploadCompleted = true;
				gotoDetail();
			}
		} else if (action == SubjectUploadFileLogic.SUBJECTPLAN_UPLOAD_ACTION.UPLOADFILE) {
			isFileUploadCompleted = true;
			gotoDetail();
		} else if (action == SubjectUploadFileLogic.SUBJECTPLAN_UPLOAD_ACTION.UPLOADING) {
			// param is the progress value. For example, 42 produces the loading hint followed by
			// "42%".
			if (pDialog != null) {
				String progress = String.valueOf(param);
				String str = aty
						.getResources()
						.getString(
								R.string.dialog_report_send_subject_file_loading_hint);
				pDialog.setTitleText(str + progress + "%");
			}
		} else if (action == ReptheInfoLogic.REPTHE_MAIN_BAO_ACTION.GROUP_LIST) {
			// Shows the group names in a list dialog; the tapped index picks both name and id from
			// the same position.
			final List<GroupItemEntity> orgInfo = (List<GroupItemEntity>) obj;
			if (orgInfo != null && orgInfo.size() > 0) {
				int len = orgInfo.size();
				final String[] items = new String[len];
				for (int i = 0; i < len; i++) {
					items[i] = orgInfo.get(i).getOrgName();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(
						R.string.business_group_select_text));
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						sGroupName = items[item];
						sGroupId = orgInfo.get(item).getOrgId();
						textGroupName.setText(sGroupName);
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		} else if (action == ReptheLogic.REPTHE_MAIN_ACTION.DATABASE) {
			// Same selection flow for topic libraries: the tapped index gives the shown name and
			// the stored path.
			ReportDatabaseInfo info = (ReportDatabaseInfo) obj;
			if (null != info && info.getData().size() > 0) {
				int len = info.getData().size();
				final String[] items = new String[len];
				for (int i = 0; i < len; i++) {
					items[i] = ((TopicLibInfo) info.getData().get(i)).getTopicLibName();
				}
				final ReportDatabaseInfo orgInfo = info;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(
						R.string.business_database_select_text));
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						sDatabaseName = items[item];
						sDatabasePath = ((TopicLibInfo) orgInfo.getData().get(item))
								.getTopicLibIdPath();
						textDatabaseName.setText(sDatabaseName);
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}

	}

	@Override
	public void launchDataError(ErrorInfo error) {
		sendButton.setEnabled(true);

		// Error code -1 shows the localized network-failure text; any other code shows the server
		// message. The code is turned into a string and parsed, so it must be numeric.
		String msg = (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) ? aty
				.getResources().getString(
						R.string.common_msg_network_fail) : String
				.valueOf(error.getErrorMsg());
		CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
		if (pDialog == null) {
			return;
		}
		// Before the save succeeded the dialog reports an edit failure; after a save but before
		// the upload completed it reports a file failure. Once both are done the dialog is left as
		// it is.
		if (!isThemeCreated) {
			pDialog.setTitleText(getResources().getString(
					R.string.dialog_repthe_edit_fail_text));
			pDialog.setContentText(getResources().getString(
					R.string.dialog_report_add_fail_message));
			pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
		} else if (isThemeCreated && !isFileUploadCompleted) {
			pDialog.setTitleText(getResources().getString(
					R.string.dialog_report_add_send_file_fail_text));
			pDialog.setContentText(getResources().getString(
					R.string.dialog_report_add_fail_message));
			pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
		}
	}

	private void selectType(int type) {
		// Clears every flag, then marks the entries whose number equals type. For example, type 6
		// matches none, so nothing is shown as selected.
		for (ReportGripItemEntitiy item : mType) {
			item.setIsUnread("0");
			if (item.getUnreadNum() == type) {
				item.setIsUnread("1");
			}
		}
	}

	/**
	 * Draws each type entry with title, icon and badge. The badge shows only for flag "1".
	 * Recycled rows are reset first, so a badge from an earlier position does not stay visible.
	 */
	private class GridAdapter extends BaseAdapter {
		private Context mContext;
		private List<ReportGripItemEntitiy> itemList;

		GridAdapter(Context context, List<ReportGripItemEntitiy> itemList) {
			this.mContext = context;
			this.itemList = itemList;
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemViewHolder vh = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.report_main_grid_item, null);
				vh = new ListItemViewHolder(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ListItemViewHolder) convertView.getTag();
				vh.resetView();
			}
			vh.titleText.setText(getResources().getString(
					itemList.get(position).getItemNameRes()));
			vh.iconImage.setBackgroundResource(itemList.get(position)
					.getIconRes());
			if (itemList.get(position).getIsUnread().equals("1")) {
				vh.unreadCountText.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}

	private class ListItemViewHolder {
		private ImageView iconImage;
		private TextView titleText;
		private TextView unreadCountText;

		public void resetView() {
			unreadCountText.setVisibility(View.GONE);
			unreadCountText.setText("");
		}

		public ListItemViewHolder(View convertView) {
			iconImage = (ImageView) convertView.findViewById(R.id.icon);
			titleText = (TextView) convertView.findViewById(R.id.title);
			unreadCountText = (TextView) convertView
					.findViewById(R.id.unread_count);
		}

	}

	/**
	 * Layout-bound handlers that request the activity's managed dialogs under DATA_PICKER_ID and
	 * TIME_PICKER_ID.
	 */
	public void onDatePicker(View v) {
		showDialog(DATA_PICKER_ID);
	}

	public void onTimePicker(View v) {
		showDialog(TIME_PICKER_ID);
	}

	/**
	 * Expects a zero-based month and a Calendar-style weekday where 1 is Sunday and 7 is Saturday.
	 * Month 0 prints as 1, and a weekday outside 1–7 adds no day name.
	 */
	private String dateFormatUtil(int year, int month, int day, int week) {
		StringBuffer sb = new StringBuffer();
		sb.append(year + getString(R.string.date_year) + (month + 1)
				+ getString(R.string.date_month) + day
				+ getString(R.string.date_day));
		switch (week) {
		case 1:
			sb.append(getString(R.string.date_sunday));
			break;
		case 2:
			sb.append(getString(R.string.date_monday));
			break;
		case 3:
			sb.append(getString(R.string.date_tuesday));
			break;
		case 4:
			sb.append(getString(R.string.date_wednesday));
			break;
		case 5:
			sb.append(getString(R.string.date_thursday));
			break;
		case 6:
			sb.append(getString(R.string.date_friday));
			break;
		case 7:
			sb.append(getString(R.string.date_saturday));
			break;
		default:
			break;
		}
		return sb.toString();
	}

	/**
	 * Only the minute is zero-padded: (9, 5) gives "9:05" and (14, 30) gives "14:30".
	 */
	private String timeFormatUtil(int hour, int minute) {
		StringBuffer sb = new StringBuffer();
		sb.append(hour + ":");
		if (minute < 10) {
			sb.append("0" + minute);
		} else {
			sb.append(minute);
		}
		return sb.toString();
	}

	private TextView repthe_edit_images_num_hint;
	private TextView repthe_edit_videos_num_hint;

	/**
	 * Defaults until setContent reads the stored values. MAX_SUM_COUNT is the cap used throughout
	 * for images and videos together.
	 */
	private int UPDATE_IMAGES_SIZE = 50;
	private int MAX_IMAGE_COUNT = 12;
	private int MAX_VIDEO_COUNT = 3;
	private int MAX_SUM_COUNT = 15;
	/**
	 * Ids of server files the user removed. getPostParams merges them into delFilesId on each
	 * send.
	 */
	private List<String> delImageDataList = new ArrayList<String>();
	private List<String> delVideoDataList = new ArrayList<String>();
	private List<String> delAllDataList = new ArrayList<String>();

	private List<VideoEntity> mVidsDislay = new LinkedList<VideoEntity>();

	private void initInputControl() {
	}

	private void setTextSize() {
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	/**
	 * After confirmation, a server image is removed from dataList_image by file id and its id is
	 * recorded for deletion. A local image is removed from the static selection by path. onResume
	 * then rebuilds the grid and the add item.
	 */
	private class ImageItemDeleteClickListener implements
			ReptheGridImageEditAdapter.ItemDeleteListener {

		@Override
		public void delete(ViewHolder holder,final ImageEntity item) {
			SweetAlertDialog dialog = new SweetAlertDialog(ReptheEditActivity.this, 6);
			dialog.setTitleText(
					getResources().getString(
							R.string.dialog_report_delete_file_title))
					.setContentText("\n")
					.setConfirmText(
							getResources().getString(
									R.string.dialog_report_add_ok))
					.setCancelText(
							getResources().getString(
									R.string.dialog_report_add_cancel))
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									if ("net".equalsIgnoreCase(item
											.getFileFrom())) {
										String imgId = item.getFileId();
										Iterator<ImageEntity> iter2 = dataList_image
												.iterator();
										while (iter2.hasNext()) {
											ImageEntity item2 = iter2.next();
											// The loop does not stop at the first match, so every
											// entry with that id is removed while the id is
											// recorded once.
											if (item2.getFileId().equals(imgId))
												iter2.remove();
										}
										delImageDataList.add(imgId);
										imageList.remove(item);
									} else {
										MyAdapter.mSelectedImage
												.remove(item.getFileUrlPath());
										imageList.remove(item);
									}
									onResume();
									sDialog.cancel();
								}
							}).show();
			dialog.setCanceledOnTouchOutside(true);
		}
	}

	private class ImageItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

			final ImageView itemImage = (ImageView) view
					.findViewById(R.id.gridItemImage);

			// Taps past the last valid index are ignored. With 3 server and 2 picked images, the
			// add item sits at position 5, which passes the check.
			if (position > MyAdapter.mSelectedImage.size()
					+ dataList_image.size()) {
				return;
			}
			if (itemImage.getTag().equals("isAddBtn")) {
				Intent intent = new Intent();
				intent.setClass(ReptheEditActivity.this,
						ImageSelectorActivity.class);
				// The selector receives the server image count and the remaining capacity, e.g. 15
				// − 1 server video − 0 picked = 14.
				intent.putExtra("webImageNum", dataList_image.size());
				intent.putExtra("isBackBtnRollback", 1);
				intent.putExtra("maxImageCount", MAX_SUM_COUNT
						- dataList_video.size()
						- VideoSelectorAdapter.mSelectedVideo.size());
				startActivity(intent);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			} else {
				Intent intent = new Intent();
				intent.setClass(ReptheEditActivity.this,
						PhotoViewActivity.class);
				// Viewer paths exclude the add item. It is always last, so the tapped position
				// still points to the same image in this list.
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < imageList.size(); i++) {
					if (!"isAddBtn".equalsIgnoreCase(imageList.get(i).getFileFrom())) {
						list.add(imageList.get(i).getFileUrlPath());
					}
				}
				intent.putStringArrayListExtra("imageArray", list);
				intent.putExtra("type", 0);
				intent.putExtra("position", position);
				startActivity(intent);
			}

		}
	}

	/**
	 * A server video is matched by id ignoring case; only the first match is removed and recorded.
	 * A local video is removed from the static selection by its thumbnail path, which equals its
	 * file path.
	 */
	private class VideoItemDeleteClickListener implements
			ReptheGridVideoEditAdapter.ItemDeleteListener {

		@Override
		public void delete(ViewHolder holder,final VideoEntity item) {
			SweetAlertDialog dialog = new SweetAlertDialog(ReptheEditActivity.this, 6);
			dialog.setTitleText(
					getResources().getString(
							R.string.dialog_report_delete_file_title))
					.setContentText("\n")
					.setConfirmText(
							getResources().getString(
									R.string.dialog_report_add_ok))
					.setCancelText(
							getResources().getString(
									R.string.dialog_report_add_cancel))
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {

									if ("net".equalsIgnoreCase(item
											.getFileFrom())) {
										Iterator<VideoEntity> iter2 = dataList_video
												.iterator();
										while (iter2.hasNext()) {
											VideoEntity item2 = iter2.next();
											if (item.getFileId()
													.equalsIgnoreCase(
															item2.getFileId())) {
												delVideoDataList.add(item
														.getFileId());
												iter2.remove();
												break;
											}
										}
									} else {
										VideoSelectorAdapter.mSelectedVideo
												.remove(item.getFileThumbnailUrlPath());
									}
									videoList.remove(item);
									onResume();
									sDialog.cancel();
								}
							}).show();
			dialog.setCanceledOnTouchOutside(true);
		}
	}

	private class UserItemLongDeleteClickListener implements
			AdapterView.OnItemLongClickListener {

		/**
		 * The long-pressed position is kept in a field because the confirm callback runs later and
		 * removes that index from asSelectGroup.
		 */
		private int pos;

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
			ImageView item = (ImageView) view.findViewById(R.id.item_icon);
			// Returning false for the add item lets the normal click handling run instead.
			if (item.getTag() != null && item.getTag().equals("isAddBtn")) {
				return false;
			}
			pos = position;
			SweetAlertDialog dialog = new SweetAlertDialog(ReptheEditActivity.this, 6);
			dialog.setTitleText(
					getString(R.string.repthe_edit_remove_the_participant_from_the_list))
					.setContentText("\n")
					.setConfirmText(
							getString(R.string.dialog_report_add_ok))
					.setCancelText(
							getString(R.string.dialog_report_add_cancel))
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									asSelectGroup.remove(pos);
									addPersonGridAdapter.notifyDataSetChanged();
									sDialog.cancel();
								}
							}).show();
			dialog.setCanceledOnTouchOutside(true);
			return true;
		}
	}

	private class VideoItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

			final ImageView itemImage = (ImageView) view
					.findViewById(R.id.gridItemImage);

			// Same bounds and add-item rules as the image grid. Any other tile starts
			// ExoPlayerActivity with the tile's tag parsed as the video URI.
			if (position > VideoSelectorAdapter.mSelectedVideo.size()
					+ dataList_video.size()) {
				return;
			}
			if (itemImage.getTag().equals("isAddBtn")) {
				Intent intent = new Intent();
				intent.setClass(ReptheEditActivity.this,
						VideoSelectorActivity.class);
				intent.putExtra("webVideoNum", dataList_video.size());
				intent.putExtra("isBackBtnRollback", 1);
				intent.putExtra("maxCount", MAX_SUM_COUNT
						- dataList_image.size() - MyAdapter.mSelectedImage
						.size());
				startActivity(intent);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			} else {
				Intent intent = new Intent();
				intent.setClass(ReptheEditActivity.this, ExoPlayerActivity.class).setData(Uri.parse(itemImage.getTag().toString()));
				startActivity(intent);
			}
		}
	}

	private class TypeItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
			// Single selection: every flag is cleared, then only the tapped entry is marked.
			for (ReportGripItemEntitiy item : mType) {
				item.setIsUnread("0");
			}
			mType.get(position).setIsUnread("1");
			mTypeGridViewAdapter.notifyDataSetChanged();
		}
	}

	private void displayControl() {
		// Fills the form from the intent. The "item" extra supplies the record's fields, the
		// bundle strings supply ids, status, library, advice and startWin, and the image and video
		// lists fill the attachment lists before onResume draws them.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		List<ImageEntity> tempImageList = (List<ImageEntity>) getIntent()
				.getSerializableExtra("imageList");
		List<VideoEntity> tempVideoList = (List<VideoEntity>) getIntent()
				.getSerializableExtra("videoList");

		if (bundle != null) {

			
			if (intent.hasExtra("item")){
				reptheInfoEntity = (ReptheInfoItemEntity) intent
						.getSerializableExtra("item");
				// The stored platform string is split on "、" and both mSelect and the label are
				// rebuilt. For example, "A、B" gives ["A","B"] and the label "A、B".
				String[] platformTypeArr = reptheInfoEntity.getPlatformType()
						.split("、");
				mSelect.clear();
				StringBuffer mStringBuffer = null;
				for (String bean : platformTypeArr) {
					if (mStringBuffer == null) {
						mStringBuffer = new StringBuffer();
					} else {
						mStringBuffer.append("、");
					}
					mStringBuffer.append(bean);
					mSelect.add(bean);
 				}
				textReleaseName
				.setText(mStringBuffer == null ? "" : mStringBuffer.toString());
				
				textUserId = reptheInfoEntity.getRepthePerson();
				textUserName = reptheInfoEntity.getRepthePersonName();
				textUserNameView.setText(textUserName);
				textStartTime.setText(CommonToolsUtil.longToDateString("yyyy-MM-dd", reptheInfoEntity.getReptheTime()));
				startPicker.setTime(textStartTime.getText().toString());		
				textEndTime.setText(CommonToolsUtil.longToDateString("yyyy-MM-dd", reptheInfoEntity.getReptheTimeEnd()));
				endPicker.setTime(textEndTime.getText().toString());
				// Times at or below 1000000000000 ms, such as 0, leave the field empty, so the
				// picker later opens at the current time.
				if (reptheInfoEntity.getInterviewTime() > 1000000000000L) {
					interviewTime.setText(DateUtil.getStringDateTimeFromLong(
							reptheInfoEntity.getInterviewTime(), "yyyy-MM-dd HH:mm"));
				}
				if (reptheInfoEntity.getDeliveryTime() > 1000000000000L) {
					submissionManuscriptTime.setText(CommonToolsUtil.longToDateString("yyyy-MM-dd",reptheInfoEntity.getDeliveryTime()));
				}
				if (null != reptheInfoEntity.getInterviewAddress() &&
						reptheInfoEntity.getInterviewAddress().length() > 0) {
					themeAddress = reptheInfoEntity.getInterviewAddress();
					interviewAddress.setText(themeAddress);
				} else {
					// A missing address shows the placeholder, which getPostParams recognizes and
					// does not send.
					themeAddress = null;
					interviewAddress.setText(R.string.report_intent_label_theme_plan_address_click);
				}

				titleEmojicon.setText(reptheInfoEntity.getReptheName());

				if (Constant.REPTHE_TYPE.TEAM.getType().equalsIgnoreCase(
						reptheInfoEntity.getReptheType())) {
					findViewById(R.id.onclickGroupUser).setVisibility(View.GONE);
					findViewById(R.id.onclickGroupLayout).setVisibility(View.GONE);
				} else {
					findViewById(R.id.onclickGroupUser).setVisibility(View.VISIBLE);
					findViewById(R.id.onclickGroupLayout).setVisibility(View.VISIBLE);
				}


				asSelectGroup.clear();
				if (!reptheInfoEntity.getRepthePersonList().isEmpty()) {
					for (RepthePersonEntiy item : reptheInfoEntity
							.getRepthePersonList()) {
						// Ids get the tenant id and "~" as prefix, the same form the IM selectors
						// return.
						asSelectGroup.add(new OrgContactEntity(CCPApplication
								.getTenantId().concat("~").concat(item.getUserId()), item
								.getTrueName(), null, null, null));
					}

					addPersonGridAdapter.notifyDataSetChanged();
				}
				asSelectCluesItem.clear();
				asSelectCluesItem.addAll(reptheInfoEntity.getClueBean()); 
				showClues();
	
			}
		
			// These bundle values are read even when no "item" extra was given.
			reptheId = bundle.getString("reptheId");
			reptheType = bundle.getString("reptheType");
			reptheName = bundle.getString("reptheDetailTitle");
			reptheDate = bundle.getString("reptheDetailDate");

			repthePeople = bundle.getString("reptheDetailPoper");
			reptheContent = bundle.getString("reptheDetailText");
			reptheStatus = bundle.getString("reptheStatus");
			sDatabasePath = bundle.getString("topicLibId");
			sDatabaseName = bundle.getString("topicLibName");
			sChooseAdvice =  bundle.getString("chooseAdvice");
			startWin = bundle.getString("startWin");
			textDatabaseName.setText(sDatabaseName);
			// reptheType must be a numeric string, since parseInt throws on null or other text;
			// selectType then marks the matching type entry.
			selectType(Integer.parseInt(bundle.getString("reptheType")));
			mTypeGridViewAdapter.notifyDataSetChanged();

			emojiconEditText.setText(reptheContent);
			reptheYJ.setText(sChooseAdvice);

			
			onclickDatabase.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Offers only the libraries the user may edit for the current
							// startWin. An empty list shows a message instead of a dialog.
							List<AuthorityEntiy> asAuthroityEntiy = CCPApplication
									.getInstance()
									.getAuthorityDao()
									.getQueryByFunction(
											Constant.AUTHORITY_FUCTION
													.getEditAuthority(startWin));
							int len = asAuthroityEntiy.size();
							if (len > 0) {
								final String[] items = new String[len];
								for (int i = 0; i < len; i++) {
									items[i] = asAuthroityEntiy.get(i)
											.getLibName();
								}
								final List<AuthorityEntiy> orgInfo = asAuthroityEntiy;
								AlertDialog.Builder builder = new AlertDialog.Builder(
										view.getContext());
								builder.setTitle(getResources().getString(
										R.string.business_database_select_text));
								builder.setItems(items,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int item) {
												sDatabaseName = items[item];
												sDatabasePath = orgInfo.get(
														item).getLibIdPath();
												textDatabaseName
														.setText(sDatabaseName);
											}
										});
								AlertDialog alert = builder.create();
								alert.show();
							} else {

								showMsg(getString(R.string.repthe_edit_no_question_bank_available));
							}
						}
					});

			// The advice field stays visible only for XT or SCJY.
			if (!Constant.REPTHE_WIN.XT.getName().equals(startWin)
					&& !Constant.REPTHE_WIN.SCJY.getName().equals(startWin)) {
				reptheYJ.setVisibility(View.GONE);
			}
		}

		dataList_image.clear();
		dataList_video.clear();

		if (tempImageList != null) {
			imageList.clear();
			imageList.addAll(tempImageList);
		}

		dataList_image.addAll(tempImageList);
		dataList_video.addAll(tempVideoList);

		// Draws both grids from the lists just filled, adding the add items and limits.
		onResume();

		// When the IM layer reports outer users, the user row stops reacting and the participant
		// and clue rows are hidden.
		if (IMFactory.item().getImOperation().getHasOuters()) {
			findViewById(R.id.onclickUser).setOnClickListener(null);
			findViewById(R.id.onclickGroupLayout).setVisibility(View.GONE);
			findViewById(R.id.onclickGroupUser).setVisibility(View.GONE);
			findViewById(R.id.cluesLayout).setVisibility(View.GONE);
			findViewById(R.id.cluesListLayout).setVisibility(View.GONE);
		}
	}

	private void gotoDetail() {
		// Success exit: closes any progress dialog, clears the static picks, shows the success
		// message and returns RESULT_OK with startWin to the caller.
		if (pDialog != null) {
			pDialog.cancel();
		}
		MyAdapter.mSelectedImage.clear();
		VideoSelectorAdapter.mSelectedVideo.clear();
		String msg = aty.getResources().getString(
				R.string.dialog_repthe_edit_success_message);
		CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
		Intent intent = new Intent();
		intent.putExtra("startWin", startWin);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Static picks are cleared before the default back handling closes the screen.
		MyAdapter.mSelectedImage.clear();
		VideoSelectorAdapter.mSelectedVideo.clear();
		super.onBackPressed();
	}


	/**
	 * A new row view is inflated for every position, so no recycling state carries over. Tapping a
	 * row opens the clue detail. The delete icon sends a single-clue deleteClue with only reptheId
	 * and that clue, then removes it from the shared list and refreshes.
	 */
	class ListViewAdapter extends BaseAdapter {
		private Context mContext;
		private List<CluesEntity> clueList;
		private LayoutInflater inflater;

		public ListViewAdapter(Context context, List<CluesEntity> clueList) {
			super();
			inflater = LayoutInflater.from(context);
			this.mContext = context;
			this.clueList = clueList;
		}

		@Override
		public int getCount() {
			return clueList == null ? 0 : clueList.size();
		}

		@Override
		public Object getItem(int position) {
			return clueList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final View view = inflater.inflate(R.layout.clues_item, null);
			final CluesEntity item = (CluesEntity) getItem(position);
			RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.clues_layout);
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplication(),
							ClueDetailActivity.class);
					intent.putExtra("id", item.getClueId());
					intent.putExtra("title", item.getClueOriginName());
					startActivity(intent);
				}
			});

			TextView clue = (TextView) view.findViewById(R.id.clues_title_text);
			TextView clue_type = (TextView) view
					.findViewById(R.id.clues_type_text);
			ImageView imageView = (ImageView) view.findViewById(R.id.deleteBtn);
			clue.setText(item.getClueTitle());
			clue_type.setText(item.getClueOriginName());
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("reptheId", reptheId);
					ArrayList<HashMap<String, String>> clueInfoBeanList = new ArrayList<HashMap<String, String>>(
							1);
					
					HashMap<String, String> clueInfoBean = new HashMap<String, String>(
							3);
					clueInfoBean.put("clueId", item.getClueId());
					clueInfoBean.put("clueTitle", item.getClueTitle());
					clueInfoBean.put("clueOriginName", item.getClueOriginName());
					clueInfoBeanList.add(clueInfoBean);					
					params.put("clueInfoBeanList", clueInfoBeanList);
					logic.deleteClue(params);
					clueList.remove(item);
					showClues();
				}
			});

			return view;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isContentEmpty) {
				clearAndFinishActivity();
			} else {
				alertDailog();
			}
			return true;
		}
		return false;
	}

	/**
	 * Logs the message and shows it as an alert-style AppMsg.
	 */
	private void showMsg(String msg) {
		Log.d("debug.out", msg);
		CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
	}

	private void selectLoactionFromMap() {
		// Requests location permission under request code 30001. If location services are off, a
		// dialog leads to system settings. Otherwise the map opens after the user's text size is
		// applied, when the stored index fits the array.
		ZbPermission.needPermission(aty, 30001, Permission.LOCATION, new ZbPermission.ZbPermissionCallback() {
			@Override
			public void permissionSuccess(int requestCode) {
				if (isLocationEnabled()) {

					int sizeIndex_amv  = SettingsState.getIntValueByKeyDefault(aty,
							"wordSize", 1);

					int[] textSizeArr_amv  = getResources().getIntArray(
							R.array.text_size_listview_title);
					if (textSizeArr_amv.length > sizeIndex_amv) {
						MapService.getMapService().setTextSize(textSizeArr_amv[ SettingsState.getIntValueByKeyDefault(aty,
								"wordSize", 1)]);
					}

						// Equal longitude and latitude, such as both 0.0 before any pick, open the
						// map at the current location; otherwise the map starts at the stored
						// point.
						if (ReptheEditActivity.this.longitude == ReptheEditActivity.this.latitude) {
							MapService.getMapService().showLocationMap(ReptheEditActivity.this);
						} else {
							MapService.getMapService()
									.showLocationMap(ReptheEditActivity.this, ReptheEditActivity.this.longitude,
											ReptheEditActivity.this.latitude, true, true);
						}
				} else {
					ReptheEditActivity.this.showLocServiceDialog(ReptheEditActivity.this.aty);
				}
			}

			@Override
			public void permissionFail(int requestCode) {
				Toast.makeText(ReptheEditActivity.this.aty, R.string.permission_fail_info, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private boolean isLocationEnabled() {
		// On KitKat and later, any LOCATION_MODE other than off counts as enabled, and a missing
		// setting counts as disabled. Older versions count it as enabled when the
		// allowed-providers string is non-empty.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			boolean isLocation = true;
			try {
				int locationMode = Settings.Secure.getInt(getContentResolver(),
						Settings.Secure.LOCATION_MODE);
				isLocation = locationMode != Settings.Secure.LOCATION_MODE_OFF;
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				isLocation = false;
			}

			return isLocation;
		} else {
			String locationPermissions = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationPermissions);
		}
	}

	private void showLocServiceDialog(final Context context) {
		new AlertDialog.Builder(context).setTitle(R.string.phone_location_title)
				.setMessage(R.string.phone_location_message)
				.setNegativeButton(R.string.datepicker_cancle, null)
				.setPositiveButton(R.string.permission_request_dlg_action, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// FLAG_ACTIVITY_NEW_TASK allows starting from any context. If the location
						// settings screen is not found, the general settings screen is tried, and
						// a failure there is only logged.
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							intent.setAction(Settings.ACTION_SETTINGS);
							try {
								context.startActivity(intent);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				})
				.show();
	}

}
