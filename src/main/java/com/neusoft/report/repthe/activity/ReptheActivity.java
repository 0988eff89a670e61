/*
 * Builds and submits a new report-topic record from a form holding a title, content, library,
 * dates, interview details, clues, participants, and images and videos up to a configured total.
 * onCreate reads permissions and dictionary limits. initView wires the form rows to pickers or
 * selector screens, whose results come back through onActivityResult or IMAgent callbacks.
 * onResume rebuilds both media grids from the static selections held by MyAdapter and
 * VideoSelectorAdapter. toRepthe validates with checkContentEmpty and posts the fields from
 * getPostParams; launchData then receives the new id and asks before uploading the chosen files
 * with the same fields.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import com.neusoft.common.adapter.PublicListViewAdapter;
import com.neusoft.common.adapter.ReptheGridImageAdapter;
import com.neusoft.common.adapter.ReptheGridVideoAdapter;
import com.neusoft.common.callback.IDataRefresh;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.ImageFileResizeHelper;
import com.neusoft.common.utils.RestViewHeight;
import com.neusoft.common.views.exoplayer.ExoPlayerActivity;
import com.neusoft.common.views.imagefloderloader.imageloader.ImageSelectorActivity;
import com.neusoft.common.views.imagefloderloader.imageloader.MyAdapter;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.common.views.sweetalert.SweetAlertDialog.OnSweetClickListener;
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
import com.neusoft.report.repthe.dao.PublistDao;
import com.neusoft.report.repthe.entity.AuthorityEntiy;
import com.neusoft.report.repthe.entity.GroupItemEntity;
import com.neusoft.report.repthe.logic.ReptheInfoLogic;
import com.neusoft.report.repthe.logic.ReptheLogic;
import com.neusoft.report.repthebqh.dto.PublicItemDto;
import com.neusoft.report.subjectplan.adapter.AddPersonGridAdapter;
import com.neusoft.report.subjectplan.entity.ReportGripItemEntitiy;
import com.neusoft.report.subjectplan.entity.ThemeInfoEntity;
import com.neusoft.report.subjectplan.logic.SubjectPlanLogic;
import com.neusoft.report.subjectplan.logic.SubjectUploadFileLogic;
import com.neusoft.report.subjectplan.utils.ComUtil;
import com.neusoft.report.subjectplan.utils.MaxLengthWatcher;
import com.neusoft.report.subjectplan.view.CustomDatePicker2;
import com.neusoft.report.subjectplan.view.UnScrollGridView;
import com.unistrong.yang.zb_permission.Permission;
import com.unistrong.yang.zb_permission.ZbPermission;
import com.unistrong.yang.zb_permission.ZbPermission.ZbPermissionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.skinloader.base.StyleFactory;

/**
 * Delegate for ReptheLogic, SubjectPlanLogic and SubjectUploadFileLogic: their results arrive in
 * launchData, told apart by the action object passed as userInfo, and their failures arrive in
 * launchDataError.
 */
public class ReptheActivity extends KJFragmentActivity implements IListLaunch,IDataRefresh{

	/**
	 * Intent extra key with two uses: clues handed in by the launching screen (read in initData,
	 * which marks the form as clue-started), and the clue list returned by the clue selector under
	 * request code 3.
	 */
	public static final String CLUES_TO_REPTHE = "cluesToRepthe";

	@Override
	protected void setContent()
	{
		// Inflates the form and styles the title bar from the current StyleFactory skin. The back
		// area calls onBackClick, so the title bar and the hardware back key share one rule for
		// leaving with or without confirmation.
		setContentView(R.layout.repthe_add_activity);
		FrameLayout fl = (FrameLayout) findViewById(R.id.title_layout);
		TextView tv=(TextView)findViewById(R.id.details_textview_title);
		tv.setText(R.string.repthe_app_name);
		fl.setBackgroundResource(StyleFactory.getItem()
				.getDefaultBackgroundId());// 标题栏标签及返回设置背景样式
		tv.setTextColor(getResources().getColor(StyleFactory.getItem()
				.getDefaultTitleBackgroundId()));
		RelativeLayout home_back = (RelativeLayout) findViewById(R.id.imageview_gohome);
		home_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick(v);
			}
		});
	}

	@Override
	public void dataRefresh() {
		// Rebuilds the image and video grids from the static selections by rerunning onResume.
		onResume();	
	}
	/**
	 * Name of the screen that opened this form. It is compared with Constant.REPTHE_WIN names to
	 * choose the authority function for the default library, which rows are shown, and extra
	 * request fields such as chooseStatus and themeId.
	 */
	private String startWin;//启动新建窗口的来源窗口
	/**
	 * Static; holds the application context set in onCreate, from which the clue adapter and the
	 * grid click listeners build inflaters and intents.
	 */
	private static Context mContext;
	private TextView imagesNum_hint;
	private TextView videoNum_hint;
	private TextView interviewAddress;
	private TextView interviewTime;
	private CCPEditText emojiconEditText;
	private CCPEditText titleEmojicon;
	private String TAG = ReptheActivity.class.getName();
	/**
	 * Media kinds passed to ItemLongDeleteClickListener, so one listener class can delete from
	 * either the static image selection or the static video selection.
	 */
	private  static final int IMAGE_TYPE=1;
	private static final int VIDEO_TYPE=2;
	private GridView mGirdView;	
	private GridView mVideoGridView;	
	private InputMethodManager imm;
	/**
	 * True when initData found clues in the launch intent. The title is then prefilled from the
	 * first clue, and building the request for a new record also updates each clue's status.
	 */
	private boolean isClueToPepthe = false;
	// 选择图片后得到的Image
	private List<String> mImgs= new LinkedList<String>();
	// 选择视频
	private List<String> mVids= new LinkedList<String>();
	// 图片Adapter
	private ReptheGridImageAdapter mAdapter;
	// 视频Adapter
	private ReptheGridVideoAdapter mVideoAdapter;
	private PublicListViewAdapter mPublicAdapter;
	private String typeCode = null;;
	private ReptheLogic logic;
	/**
	 * Starts true and is set false only after checkContentEmpty passes every check; an empty title
	 * sets it back to true. While it is true, back leaves at once without the discard dialog.
	 */
	private boolean isContentEmpty = true;
	private boolean isClueCreated = false;
	private boolean isImageUploadCompleted = false;
	private boolean isVideoUploadCompleted = false;
	/**
	 * Defaults are 12 images, 15 images and videos together, 3 videos and 50 for the image size
	 * value; onCreate overwrites them from the FILE_NUM and FILE_SIZE_PER dictionary rows. The
	 * grids, the selectors and checkContentEmpty read only MAX_SUM_COUNT.
	 */
	private int MAX_IMAGE_COUNT = 12;
	private int UPDATE_IMAGES_SIZE = 50;
	/* 图片和视频合计最大数目 */
	private int MAX_SUM_COUNT = 15;
	/**
	 * 视频最多3个
	 */
	private int MAX_VIDEO_COUNT = 3;
	/**
	 * Dialog currently shown for sending or uploading. Each new progress dialog replaces it, so
	 * launchData, launchDataError and closeActivity act on the one created last.
	 */
	private SweetAlertDialog pDialog;
	/**
	 * Upload list built in launchData, images first and then videos. It is kept in a field because
	 * the upload starts later, from the confirm dialog's click.
	 */
	private File[] files;
	private static final int DATA_PICKER_ID = 1; 
	private static final int TIME_PICKER_ID = 2; 
	/**
	 * Adapter over asSelectCluesItem. It shares that list object, so the clue result handler
	 * refills the list in place rather than replacing it.
	 */
	private ListViewAdapter cluesAdapter;
	private LinearLayout cluesListLayout;
	private ListView clueslistView;
	private LinearLayout onclickGroupLayout;
	private LinearLayout onclickGroupUser; 	
	private EditText reptheYJ;
	private  SubjectPlanLogic subjectPlanLogic ;
	private TextView textReleaseName;
	private TextView textUserNameView;
	/**
	 * Id and name of the person the topic is reported for. They default to the signed-in user in
	 * initView and are replaced by the user or group sheet, which sets both to empty strings when
	 * nothing was picked.
	 */
	private String textUserId;
	private String textUserName;
	private TextView textSubjectName;
	private TextView lableStartTimeView;
	/**
	 * Department chosen from the GROUP_LIST dialog in launchData. checkContentEmpty requires it
	 * while the department row is visible, and for the XT window it is sent as approvalDepartment.
	 */
	private String sGroupId;
	private String sDatabaseName;
	/**
	 * Path of the selected topic library, sent as topicLibId. It is preset from the first
	 * authority entry in onCreate, replaced by the library dialog in initView, and stays null when
	 * the user holds no matching authority.
	 */
	private String sDatabasePath;
	private String sGroupName;
	private TextView textDatabaseName;
	private LinearLayout onclickTypeDatabase;
	private TextView textStartTime;
	private LinearLayout onclickStartTime;
	private CustomDatePicker2 startPicker;//开始时间控件
	private LinearLayout onClickubmissionManuscriptTime;
	private TextView submissionManuscriptTime ; 
	private CustomDatePicker2 submitPicker; 
	private TextView lableEndTimeView;
	private TextView textEndTime;
	private LinearLayout onclickEndTime;
	private CustomDatePicker2 endPicker;//结束时间控件
	private TextView textGroupName;
	private LinearLayout onclickGroup;
	private LinearLayout onclickSubject;
	/**
	 * Interview-time picker, created on the first tap of the interview-time row and recreated on
	 * later taps. getPostParams reads it only when interviewTime has text, and this picker's
	 * callback is what sets that text.
	 */
	private CustomDatePicker2 customDatePicker;
	private TextView cluesValue;
	private Button sendButton;
	private SubjectUploadFileLogic		subjectUploadFileLogic = null;
	private boolean 					isFileUploadCompleted = false;

	private AddPersonGridAdapter		addPersonGridAdapter;

	/**
	 * Platform names picked through SelectListActivity (request 1), next to all platform names
	 * loaded from the PLATFORM_TYPE dictionary in onCreate. The picked names are joined into
	 * textReleaseName and sent as platformType.
	 */
	private ArrayList<String> mSelect = new ArrayList<String>();//发布平台已选择集合
	private ArrayList<String> mDatas = new ArrayList<String>();//发布平台集合
	/**
	 * Theme category names picked under request 5, next to all names filled from
	 * SubjectPlanLogic's LOADDATA result. The picked text is mapped back to a theme id by
	 * getSublectId.
	 */
	private ArrayList<String> mSelectForSubject = new ArrayList<String>();//题目分类已选择集合
	private ArrayList<String> mDatasForSubject = new ArrayList<String>();//题目分类集合

	private ArrayList<ReportGripItemEntitiy>	mType = new ArrayList<ReportGripItemEntitiy>();
	/**
	 * Participants picked with IMAgent. The grid adapter holds this same list, and it is sent as
	 * repthePersonList unless the report type is TEAM.
	 */
	private ArrayList<OrgContactEntity>		asSelectGroup = new ArrayList<OrgContactEntity>();

	// 已选参与者的用户id
	private ArrayList<String>				allUser = new ArrayList<String>();

	private UnScrollGridView				userGridView;

	/**
	 * Clues attached to the report. The clue selector's result replaces them in place, and the
	 * delete buttons in ListViewAdapter remove them one at a time.
	 */
	private ArrayList<CluesEntity>	asSelectCluesItem = new ArrayList<CluesEntity>();//已选择的线索
	private LinearLayout onclickRelease;
	/**
	 * Theme list from the LOADDATA result. It is null until that result arrives, and until then
	 * getSublectId finds no id.
	 */
	private List<ThemeInfoEntity>		subjectData		  = null;										//存放题目分类列表

	/**
	 * Null until the main record is created. Once set, toRepthe skips creating a second record and
	 * getPostParams switches list fields to indexed keys.
	 */
	private String 						reptheId;														        //用来记录报题编号
	private String themeId;
	/**
	 * PERSONAL by default. The group sheet sets it to TEAM and the user sheet sets it back to
	 * PERSONAL; when a theme is attached, the request overrides it with TOPIC.
	 */
	private String reptheType=Constant.REPTHE_TYPE.PERSONAL.getType();
	private PublistDao publistDao;
	private int   			sizeIndex;                                    	// 当前字体index值
	private int[]  			textSizeArr;                                 	// 字体数组
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The opener window decides which authority function supplies the default library: ST, XT
		// and SCJY have their own functions, and any other value, null included, falls back to
		// BT_CJ. The first entry found becomes the preset library.
		startWin=getIntent().getStringExtra("startWin");
		mContext=getApplicationContext();
		publistDao = new PublistDao(mContext);
		List<AuthorityEntiy> ast=null;
		if(Constant.REPTHE_WIN.ST.getName().equals(startWin))
		{
			ast = CCPApplication.getInstance().getAuthorityDao().getQueryByFunction(Constant.AUTHORITY_FUCTION.ST_QX_TG);	
		}
		else if(Constant.REPTHE_WIN.XT.getName().equals(startWin))
		{
			ast = CCPApplication.getInstance().getAuthorityDao().getQueryByFunction(Constant.AUTHORITY_FUCTION.XT_CJ);	
		}
		else if(Constant.REPTHE_WIN.SCJY.getName().equals(startWin))
		{
			ast = CCPApplication.getInstance().getAuthorityDao().getQueryByFunction(Constant.AUTHORITY_FUCTION.JY_CJ);	
		}
		else
		{
			ast = CCPApplication.getInstance().getAuthorityDao().getQueryByFunction(Constant.AUTHORITY_FUCTION.BT_CJ);
		}
		if(ast!=null&&ast.size()>0)
		{
			sDatabasePath=ast.get(0).getLibIdPath();
			sDatabaseName=ast.get(0).getLibName();
		}
		// setContent and initView must run before the grids are set up below, because those steps
		// use mGirdView, mVideoGridView and the text fields. initView also reads startWin and
		// sDatabaseName, which are set above.
		setContent();
		initView();

		List<PublicItemDto> dtoDataList = publistDao.getQueryByType(Constant.PUBLIC_TYPE.PLATFORM_TYPE );

        mDatas.clear();

        for(PublicItemDto item : dtoDataList){
            mDatas.add(item.getValue());
        }

		// The image size setting is applied only when the dictionary holds exactly one row whose
		// value parses as an integer; it is also copied to Constant.UPDATE_IMAGE_SIZE. A value
		// such as "abc" throws inside the try, and the default stays.
		dtoDataList = publistDao.getQueryByType(Constant.PUBLIC_TYPE.FILE_SIZE_PER);
		if(dtoDataList!=null&&dtoDataList.size()==1)
		{
			try {
				Constant.UPDATE_IMAGE_SIZE=UPDATE_IMAGES_SIZE = Integer.valueOf(dtoDataList.get(0).getValue());
			}
			catch(Exception e)
			{

			}
		}
		// One FILE_NUM value sets all three counts: for "9", MAX_SUM_COUNT, MAX_IMAGE_COUNT and
		// MAX_VIDEO_COUNT each become 9. Zero rows, or more than one, leave the defaults.
		dtoDataList = publistDao.getQueryByType(Constant.PUBLIC_TYPE.FILE_NUM);
		if(dtoDataList!=null&&dtoDataList.size()==1)
		{
			try {
				MAX_SUM_COUNT=MAX_IMAGE_COUNT = MAX_VIDEO_COUNT = Integer.valueOf(dtoDataList.get(0).getValue());
			}
			catch(Exception e)
			{

			}
		}
		// The static selections may already hold files, so the add marker is appended only while
		// their total is below MAX_SUM_COUNT; onResume copies the selected paths in later.
		// Example: a limit of 15 with 10 images and 5 videos leaves 0, so there is no add cell.
		if(!mImgs.isEmpty())mImgs.clear();
		if (MAX_SUM_COUNT - MyAdapter.mSelectedImage.size()
				- VideoSelectorAdapter.mSelectedVideo.size() > 0)
			mImgs.add("isAddBtn");
		// 初始化图片GridView
		mAdapter = new ReptheGridImageAdapter(
				this.getApplicationContext(), mImgs, MAX_SUM_COUNT
				- VideoSelectorAdapter.mSelectedVideo.size());
		// The image adapter's limit is the total minus the videos already chosen (15 − 2 videos =
		// 13 images allowed); the video adapter below gets the total minus the images.
		mAdapter.setDeleteMode(true);
		mAdapter.setDelegate(this);
		mGirdView.setAdapter(mAdapter);
		RestViewHeight.restGridViewHeight(mGirdView, 4);
		mGirdView.setOnItemClickListener(new ItemClickListener());
		// A long press deletes from the static image selection; see ItemLongDeleteClickListener.
		mGirdView.setOnItemLongClickListener(new ItemLongDeleteClickListener(ReptheActivity.IMAGE_TYPE));

		if(!mVids.isEmpty())	mVids.clear();
		if (MAX_SUM_COUNT - MyAdapter.mSelectedImage.size()
				- VideoSelectorAdapter.mSelectedVideo.size() > 0)
			mVids.add("isAddBtn");
		// 初始化视频GridView
		mVideoAdapter = new ReptheGridVideoAdapter(
				this.getApplicationContext(), mVids, MAX_SUM_COUNT
				- MyAdapter.mSelectedImage.size());
		mVideoAdapter.setDeleteMode(true);
		mVideoAdapter.setDelegate(this);
		mVideoGridView.setAdapter(mVideoAdapter);
		// 添加监听
		RestViewHeight.restGridViewHeight(mVideoGridView, 4);
		mVideoGridView.setOnItemClickListener(new VideoItemClickListener());
		mVideoGridView.setOnItemLongClickListener(new ItemLongDeleteClickListener(ReptheActivity.VIDEO_TYPE));

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// All three logic objects report back through launchData and launchDataError, so each gets
		// its delegate here, before any request is sent.
		logic = new ReptheLogic();
		logic.setDelegate(this);

		subjectPlanLogic = new SubjectPlanLogic();
		subjectPlanLogic.setDelegate(this);

		subjectUploadFileLogic = new SubjectUploadFileLogic();
		subjectUploadFileLogic.setDelegate(this);
		initInputControl();

        // 获取系统样式中各个字体大小值
        textSizeArr = getResources().getIntArray(R.array.text_size_listview_title);
        // 设置字体值
		sizeIndex = SettingsState.getIntValueByKeyDefault(this,
				"wordSize", 1);
		setTextSize();

		((ScrollView)findViewById(R.id.mainContentScroll)).smoothScrollTo(0, 20);

		getSubjctData();

	}
	private void getSubjctData()
	{

	}

	private void setTextSize() {	
	}

	/**
	 * Makes a fresh minute-precision picker that writes its choice into interviewTime. With
	 * firstNow it opens at the current moment; otherwise the caller opens it at the existing text.
	 */
	private void initDatePicker(boolean firstNow) {

		customDatePicker = new CustomDatePicker2(this, new CustomDatePicker2.ResultHandler() {
			@Override
			public void handle(String time) { // 回调接口，获得选中的时间
				interviewTime.setText(time);
			}
		}, CustomDatePicker2.DataFromat.YYYYMMDDHHMM);

		if (firstNow) {
			customDatePicker.show(new Date().getTime());
		}
	}
	

	@Override
	protected void initData() {
		// A clue list passed under CLUES_TO_REPTHE replaces asSelectCluesItem and marks the form
		// as clue-started; initView reads both to prefill the title.
		super.initData();

		if(getIntent().hasExtra(ReptheActivity.CLUES_TO_REPTHE))
		{
			isClueToPepthe = true;
			asSelectCluesItem = (ArrayList<CluesEntity>)getIntent().getSerializableExtra(ReptheActivity.CLUES_TO_REPTHE);
		}
	}

	private void initView() {

		mGirdView = (GridView) findViewById(R.id.gridView);
		mVideoGridView = (GridView) findViewById(R.id.videoGridView);
		sendButton = (Button) findViewById(R.id.imageSendButton);

		emojiconEditText = (CCPEditText) findViewById(R.id.editEmojicon);
		titleEmojicon = (CCPEditText) findViewById(R.id.titleEditEmojicon);
		imagesNum_hint = (TextView) findViewById(R.id.imagesNum_hint);
		videoNum_hint = (TextView) findViewById(R.id.videoNum_hint);
		interviewAddress = (TextView) findViewById(R.id.interviewAddress);
		onclickGroupLayout = (LinearLayout) findViewById(R.id.onclickGroupLayout);
		onclickGroupUser = (LinearLayout)  findViewById(R.id.onclickGroupUser);
		// The reporter defaults to the signed-in user.
		textUserId = CCPApplication.getSnapUserId();
		textUserName=CCPApplication.getSnapUserName();
		textUserNameView=(TextView)findViewById(R.id.textUserName);
		textUserNameView.setText(textUserName);
		// In external-network mode the department, participant and clue rows are hidden. Otherwise
		// the reporter row is handled by the activity itself, and widgetClick maps it to
		// showUserAndGroupSheet.
		if(IMFactory.item().getImOperation().getHasOuters())
		{
			findViewById(R.id.onclickGroupLayout).setVisibility(View.GONE);
			findViewById(R.id.onclickGroupUser).setVisibility(View.GONE);
			findViewById(R.id.cluesLayout).setVisibility(View.GONE);
			findViewById(R.id.cluesListLayout).setVisibility(View.GONE);

		}//外网模式
		else
		{
			findViewById(R.id.onclickUser).setOnClickListener(this);
		}
		textReleaseName=(TextView)findViewById(R.id.textReleaseName);
		textSubjectName=(TextView)findViewById(R.id.textSubjectName);
		lableStartTimeView=(TextView)findViewById(R.id.lableStartTimeView);

		interviewTime=(TextView)findViewById(R.id.interviewTime);
		submissionManuscriptTime=(TextView)findViewById(R.id.submissionManuscriptTime);

		textStartTime=(TextView)findViewById(R.id.textStartTime);
		// The start date defaults to today and the end date to now plus lSetpTime (two days), both
		// as yyyy-MM-dd. Calendar.MONTH counts from 0, hence the +1, so month index 2 prints as
		// "03".
		Date dNow = new Date();
		Calendar cNow = Calendar.getInstance();
		cNow.setTime(dNow);
		StringBuilder tempStr = new StringBuilder();
		tempStr.append(cNow.get(Calendar.YEAR)).append('-');
		tempStr.append(String.format("%02d" ,(cNow.get(Calendar.MONTH) + 1))).append("-");
		tempStr.append(String.format("%02d" ,cNow.get(Calendar.DAY_OF_MONTH)));
		textStartTime.setText(tempStr.toString());
		cNow.setTime(new Date(System.currentTimeMillis() + ReptheActivity.this.lSetpTime));
		textEndTime=(TextView)findViewById(R.id.textEndTime);
		tempStr = new StringBuilder();
		tempStr.append(cNow.get(Calendar.YEAR)).append('-');
		tempStr.append(String.format("%02d" ,(cNow.get(Calendar.MONTH) + 1))).append("-");
		tempStr.append(String.format("%02d" ,cNow.get(Calendar.DAY_OF_MONTH)));
		textEndTime.setText(tempStr.toString());

		// The clue row opens the clue-source sheet.
		findViewById(R.id.cluesLayout).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showSheet();
			}
		});
		cluesValue = (TextView) findViewById(R.id.cluesValue);

		cluesListLayout = (LinearLayout) findViewById(R.id.cluesListLayout);
		clueslistView = (ListView) findViewById(R.id.clueslistView);
		// The adapter keeps a reference to asSelectCluesItem, which initData may already have
		// filled.
		cluesAdapter = new ListViewAdapter(mContext, asSelectCluesItem);
		clueslistView.setAdapter(cluesAdapter);

		showClues();
		// The participant grid adapter shares asSelectGroup, so removals and IMAgent picks made on
		// that list appear after notifyDataSetChanged.
		addPersonGridAdapter = new AddPersonGridAdapter(aty, this.asSelectGroup, "cy");
		userGridView = (UnScrollGridView) findViewById(R.id.userGridView);
		userGridView.setAdapter(addPersonGridAdapter);
		userGridView.setOnItemLongClickListener(new UserItemLongDeleteClickListener());
		// Tapping a participant opens the user picker, with asSelectGroup passed as both the
		// result list and the preselected list; finish refreshes the grid.
		userGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					final IMAgent imAgent = CCPApplication.getInstance().getImAgent();
					ArrayList<String> asParames = CCPApplication.getInstance().getGroupParame();

					imAgent.showUserSelect(getResources().getString(R.string.group_user_title), asSelectGroup, asSelectGroup, asParames, false, false, true, 0, new IMEventListen() {
						@Override
						public void finish() {
							addPersonGridAdapter.notifyDataSetChanged();
						}
					});
			}
		});

		// Request code 1 returns platform picks to onActivityResult.
		onclickRelease = (LinearLayout) findViewById(R.id.onclickRelease);//发布
		onclickRelease.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getBaseContext(), SelectListActivity.class);
				intent.putStringArrayListExtra("list_info", mDatas);
				intent.putStringArrayListExtra("select_list_info", mSelect);
				intent.putExtra("title_name", getResources().getString(R.string.release_title_text));
				startActivityForResult(intent, 1);
			}
		});
		// Request code 5, with select_type 1, returns theme category picks.
		onclickSubject = (LinearLayout) findViewById(R.id.onclickSubject);//题目分类
		onclickSubject.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getBaseContext(), SelectListActivity.class);
				intent.putStringArrayListExtra("list_info", mDatasForSubject);
				intent.putStringArrayListExtra("select_list_info", mSelectForSubject);
				intent.putExtra("select_type", 1);
				intent.putExtra("title_name", getResources().getString(R.string.subject_title_text));
				startActivityForResult(intent, 5);
			}
		});
		onclickTypeDatabase = (LinearLayout) findViewById(R.id.onclickTypeDatabase);//题库
		textDatabaseName = (TextView) findViewById(R.id.textDatabaseName);

		onclickTypeDatabase.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Lists the libraries the user may create in for this opener window. Index which
				// in the dialog maps back to the same position in asAuthroityEntiy, so the name
				// and path stay paired. With no entries, only a message is shown.
				final List<AuthorityEntiy> asAuthroityEntiy = CCPApplication.getInstance().getAuthorityDao().getQueryByFunction(Constant.AUTHORITY_FUCTION.getCreateAuthority(startWin));
				int size = asAuthroityEntiy.size();
				if(size>0){
					final String[] items = new String[size];
					for(int i = 0 ;i<size;i++)
					{
						items[i]=asAuthroityEntiy.get(i).getLibName();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					builder.setTitle(getResources().getString(R.string.business_database_select_text));
					builder.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							sDatabaseName = items[which];
							sDatabasePath= asAuthroityEntiy.get(which).getLibIdPath();
							textDatabaseName.setText(sDatabaseName);
						}
					});

					builder.create().show();
				}
				else
				{
					showMsg("无可用报题库");
				}
			}
			});

		// Shows the library name preset in onCreate, which may be null.
		textDatabaseName.setText(sDatabaseName);

		onclickStartTime = (LinearLayout) findViewById(R.id.onclickStartTime);//报题开始时间
		// Each date picker is seeded with its field's current text, opens at that text on tap, and
		// writes the chosen day back into the field. checkContentEmpty and getPostParams read the
		// pickers' times, not the text.
		startPicker = new CustomDatePicker2(this, new CustomDatePicker2.ResultHandler() {
			@Override
			public void handle(String time) { // 回调接口，获得选中的时间
				textStartTime.setText(time);
			}
		}, CustomDatePicker2.DataFromat.YYYYMMDD);
		startPicker.setTime(textStartTime.getText().toString());

		onclickStartTime.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startPicker.show(textStartTime.getText().toString());
			}
		});

		onClickubmissionManuscriptTime = (LinearLayout) findViewById(R.id.onClickubmissionManuscriptTime);//交稿时间
		submitPicker = new CustomDatePicker2(this, new CustomDatePicker2.ResultHandler() {
			@Override
			public void handle(String time) { // 回调接口，获得选中的时间
				submissionManuscriptTime.setText(time);
			}
		}, CustomDatePicker2.DataFromat.YYYYMMDD);
		// submissionManuscriptTime may be empty here; deliveryTime is sent only once the picker
		// has filled it.
		submitPicker.setTime(submissionManuscriptTime.getText().toString());

		onClickubmissionManuscriptTime.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				submitPicker.show(submissionManuscriptTime.getText().toString());
			}
		});

		onclickEndTime = (LinearLayout) findViewById(R.id.onclickEndTime);//报题结束时间中的结束时间
		endPicker = new CustomDatePicker2(this, new CustomDatePicker2.ResultHandler() {
			@Override
			public void handle(String time) { // 回调接口，获得选中的时间
				textEndTime.setText(time);
			}
		}, CustomDatePicker2.DataFromat.YYYYMMDD);
		endPicker.setTime(textEndTime.getText().toString());
		onclickEndTime.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				endPicker.show(textEndTime.getText().toString());
			}
		});

		// An empty interview time opens a new picker at the current moment; otherwise a new picker
		// opens at the value shown.
		findViewById(R.id.onClickInterviewTime).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(interviewTime.getText().length()==0)
				{
					initDatePicker(true);
				}
				else
				{
					initDatePicker(false);
					customDatePicker.show(interviewTime.getText().toString());
				}
			}
		});

		// The address row goes through the location permission and location service checks in
		// selectLoactionFromMap.
		findViewById(R.id.interviewAddressL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectLoactionFromMap();
			}
		});

		onclickGroup = (LinearLayout) findViewById(R.id.onclickGroup);//所属部门
		reptheYJ = (EditText)findViewById(R.id.repthe_yj);//选题意见
		textGroupName = (TextView) findViewById(R.id.textGroupName);
		// The opinion field is shown only for XT and SCJY openers, and only XT sends it, as
		// chooseAdvice.
		if(!Constant.REPTHE_WIN.XT.getName().equals(startWin)&&!Constant.REPTHE_WIN.SCJY.getName().equals(startWin))
		{
			reptheYJ.setVisibility(View.GONE);
		}
			// A second-level topic (ZTCH) takes its theme from the launch intent, so the category
			// row and its divider are hidden.
			if(Constant.REPTHE_WIN.ZTCH.getName().equalsIgnoreCase(startWin))//二级题目发起，题目分类固定
			{

				onclickSubject.setVisibility(View.GONE);
				findViewById(R.id.onclickSubject_line).setVisibility(View.GONE);
			}

		// Clue-started forms take their title from the first clue.
		if(isClueToPepthe&&asSelectCluesItem!=null&&!asSelectCluesItem.isEmpty())
		{
			titleEmojicon.setText(asSelectCluesItem.get(0).getClueTitle());
		}
	}

	/**
	 * Rebuilds allUser from the participants' user ids; clearing first keeps repeated calls from
	 * adding duplicates.
	 */
	private ArrayList<String> getAllUser() {
		allUser.clear();
		List<OrgContactEntity> list;


		if (this.asSelectGroup != null) {
			list = this.asSelectGroup;
			copyUserId(list);
		}

		return allUser;
	}

	/**
	 * Shows the clue count, for example "3" for three clues. At 0 the list is hidden and the
	 * divider shown; otherwise the list view is resized for count rows.
	 */
	private void showClues() {
		int count = asSelectCluesItem.size();
		cluesValue.setText(String.valueOf(count));
		if(count==0){
			cluesListLayout.setVisibility(View.GONE);
			findViewById(R.id.cluesLine).setVisibility(View.VISIBLE);
		}
		else{
			findViewById(R.id.cluesLine).setVisibility(View.GONE);
			cluesListLayout.setVisibility(View.VISIBLE);
			cluesAdapter.notifyDataSetChanged();
			RestViewHeight.restListViewHeight(clueslistView,count);
		}

	}

	private void copyUserId(List<OrgContactEntity> oList) {
		if (oList != null) {
			for (OrgContactEntity o : oList) {
				allUser.add(o.getUserId());
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		// Request codes: 15 is the map address, 1 the platforms, 5 the theme categories and 3 the
		// clues; 2 does nothing.
		if (requestCode ==  2) {
		
		}
		else if(requestCode == 15) {// 地图返回
			// 取出回调的地址
			if (data != null && resultCode == RESULT_OK)
			{
				Bundle extras = data.getExtras();
				String result = extras.getString("address");

				// The coordinates are stored even when the address comes back empty; the shown
				// address changes only for a non-empty one.
				this.longitude = extras.getDouble("lng");
				this.latitude = extras.getDouble("lat");

				if (result != null && !result.isEmpty()) {
					interviewAddress.setText(result);
				}
			}
		}
		else if (requestCode == 1) {

			// Joins the picks with "、", so ["A","B"] becomes "A、B". An empty list leaves buffer
			// null and clears the text; a result without the extra leaves both the selection and
			// the text as they were.
			List<String> selectedNames;
			StringBuffer buffer = null;
			if (data != null && data.hasExtra("select_list_info")) {
				selectedNames = data.getStringArrayListExtra("select_list_info");
				if (selectedNames != null)
				{
					mSelect.clear();
					for (String str : selectedNames)
					{
						if (buffer == null)
						{
							buffer = new StringBuffer();
						}
						else {
							buffer.append("、");
						}
						mSelect.add(str);
						buffer.append(str);
					}
					if(buffer!=null)
					{
						textReleaseName.setText(buffer.toString());
					}
					else
					{
						textReleaseName.setText("");
					}

				}
				else
				{
					textReleaseName.setText("");
				}
			}
		}
		else if (requestCode == 5)
		{

			// Same joining as request 1, for theme categories.
			List<String> selectedNames;
			StringBuffer buffer = null;
			if (data != null && data.hasExtra("select_list_info")) {
				selectedNames = data.getStringArrayListExtra("select_list_info");
				if (selectedNames != null)
				{
					mSelectForSubject.clear();
					for (String str : selectedNames)
					{
						if (buffer == null)
						{
							buffer = new StringBuffer();
						}
						else {
							buffer.append("、");
						}
						mSelectForSubject.add(str);
						buffer.append(str);
					}
					if(buffer!=null)
					{
						textSubjectName.setText(buffer.toString());
					}
					else
					{
						textSubjectName.setText("");
					}

				}
				else
				{
					textSubjectName.setText("");
				}
			}
		}
		else if(requestCode == 3&&data!=null&&data.hasExtra(ReptheActivity.CLUES_TO_REPTHE))
		{
			// Refills the list in place so cluesAdapter, which holds this list, sees the change.
			asSelectCluesItem.clear();
			asSelectCluesItem.addAll((ArrayList<CluesEntity>)data.getSerializableExtra(ReptheActivity.CLUES_TO_REPTHE));
			showClues();
		}
	}

	/**
	 * True when at most 50 participants are chosen: 50 passes, 51 fails.
	 */
	private boolean validationSelectUser()
    {
        int iCount = 0;
        if(null != asSelectGroup)
        {
            iCount += asSelectGroup.size();
        }
        if(iCount > 50)
        {
            return false;
        }
        return true;
    }

	/**
	 * 判断 参与者 列表中是否存在
	 */
	private boolean checkIsExist_cy(String userId) {
		// Scans the whole list without stopping early and returns true if any entry has the user
		// id.
		boolean isExist = false;

		for (OrgContactEntity temp : asSelectGroup) {
			if (temp.getUserId().equals(userId)) {
				isExist = true;
			}
		}

		return isExist;
	}
	
	/**
	 * 用户选择
	 *
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// The reporter row opens the user/group sheet.
		switch (v.getId()) {
		case R.id.onclickUser:
			this.showUserAndGroupSheet();
			break;
		}

	}

	/**
	 * 设置文本输入框中的输入字符个数限制
	 */
	private void initInputControl() {
		// 初始化文本输入控件
		String zsTitleTextViewHintStrForTextCount = getResources().getString(R.string.approval_textwatcher_title);
		// MaxLengthWatcher caps the title at 50 characters and the content at 2000, and receives
		// the hint text for each.
		titleEmojicon.addTextChangedListener(new MaxLengthWatcher(50,
				titleEmojicon,this,zsTitleTextViewHintStrForTextCount));

		String mFaqiHintStrForTextCount = getResources().getString(R.string.approval_textwatcher_content);
		emojiconEditText.addTextChangedListener(new MaxLengthWatcher(2000,
				emojiconEditText, this, mFaqiHintStrForTextCount));
	}
	
	/**
	 * Selections live in the static lists of the selector adapters, so they are emptied here;
	 * without this, the next form would open with the previous files.
	 */
	private void clearAndFinishActivity() {
		// 清空ImageActivity保存的数据
		MyAdapter.mSelectedImage.clear();
		// 清空VideoActivity保存的数据
		VideoSelectorAdapter.mSelectedVideo.clear();
		this.finish();
	}
	
	private void alertDailog() {
		// Discard dialog: confirming empties the selections and finishes; cancelling or touching
		// outside keeps the user editing.
		pDialog = new SweetAlertDialog(this, 6);
		pDialog.setTitleText("退出此次编辑？")
				.setContentText("\n")
				
				.setConfirmText("退出")
				.setCancelText("取消")
				.setConfirmClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						clearAndFinishActivity();
					}
				}).show();
		pDialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * 校验录入内容，全部通过时返回true
	 */
	private boolean checkContentEmpty() {
		// Checks stop at the first failure, which shows its message. The order is: title; library,
		// when its row is visible; department, when its row is visible; platforms; start not after
		// end; start not before lNow; then the media count. isValid becomes true only after every
		// check passes.
		boolean isValid = false;
		Date dNow = new Date();
		Calendar cNow = Calendar.getInstance();
		cNow.setTime(dNow);
		// Built from today's year, month field and day with zero hour, minute, second and
		// millisecond; the start time is compared against it below.
		long lNow = DateUtil.getDateMills(cNow.get(Calendar.YEAR) ,cNow.get(Calendar.MONTH) ,cNow.get(Calendar.DAY_OF_MONTH) ,0 ,0 ,0 ,0);
		if(titleEmojicon.getText().toString().length() == 0){
			final String s = "请录入标题";
			showMsg(s);
			isContentEmpty=true;
		}else
		{
			if(onclickTypeDatabase.getVisibility()==View.VISIBLE&&sDatabasePath==null)
			{
				final String s = "请选择报题库";
				showMsg(s);
			}
			else
			{
				if(onclickGroup.getVisibility()==View.VISIBLE&&sGroupId==null)
				{
					final String s = "请选择部门";
					showMsg(s);
				}
				else
				{
					if(onclickRelease.getVisibility()==View.VISIBLE&&textReleaseName.getText().length()==0)
					{
						final String s = this.getResources().getString(R.string.info_select_public);
						showMsg(s);
					}
					else if(startPicker.getTime() > endPicker.getTime())
					{
						final String s = "报题开始时间不能大于结束时间";
						showMsg(s);
					}
					else if(lNow>startPicker.getTime())
					{
						CCPApplication.getInstance().showToast(R.string.info_time_init_check);
					}

					else
					{
						// Example: a limit of 15 with 12 images and 4 videos gives 16, so the
						// count message is shown.
						if((MyAdapter.mSelectedImage.size()+VideoSelectorAdapter.mSelectedVideo.size())>MAX_SUM_COUNT)
						{
							final String sError = String.format(getString(R.string.info_update_file_count),MAX_SUM_COUNT);
							CCPApplication.getInstance().showToast(sError);
						}
						else
						{
							isContentEmpty=false;
							isValid=true;
						}
					}
				}
			}
		}
		return isValid;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed in both branches: if nothing has been validated the form closes,
		// otherwise the discard dialog asks first. Other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isContentEmpty){
				clearAndFinishActivity();
			}else {
				alertDailog();
			}
			return true;
		}

		return false;
	}
	
	/**
	 * 返回事件
	 *
	 * @param v
	 */
	public void onBackClick(View v) {
		// Same rule as the hardware back key in onKeyDown.
		if (isContentEmpty) {
			clearAndFinishActivity();
		} else {
			alertDailog();
		}
	}
	/**
	 * 选择位置
	 *
	 */
	public void getLocation(View v) 
	{
		// Opens the map screen directly, without the permission and location service checks that
		// selectLoactionFromMap performs.
		MapService.getMapService().showLocationMap(this);
	}

	/**
	 * 完成按钮 提交
	 *
	 */
	public void toRepthe(View v)
	{
		// Disables send and shows a non-cancelable progress dialog until a result or an error
		// re-enables it. With no id yet, the main record is posted; with an id from an earlier
		// attempt, launchData is called directly with ADD_DATA, so only the upload step repeats.
		if(checkContentEmpty()) {
			sendButton.setEnabled(false);
			pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
			pDialog.setTitleText("发送中...");
			pDialog.setCancelable(false);
			pDialog.show();

			if (reptheId == null) {
				logic.sendReptheMain(getPostParams());
			} else {
				launchData(reptheId, ReptheLogic.REPTHE_MAIN_ACTION.ADD_DATA,null);
			}

		}
	}

	private HashMap<String, Object> getPostParams(){
		HashMap<String, Object> params = new HashMap<String, Object>();

		if(reptheId!=null)
		{
			params.put("reptheId", reptheId);
		}
		params.put("reptheName", titleEmojicon.getText().toString());
		params.put("reptheContent", emojiconEditText.getText().toString());

		// Optional times are added only when their fields have text, and they are taken as times
		// from the pickers.
		if (interviewTime.getText().length() > 0)
			params.put("interviewTime", customDatePicker.getTime() );
		if (submissionManuscriptTime.getText().length() > 0)
			params.put("deliveryTime", submitPicker.getTime());

		// The address counts as set only when it differs from the tap-to-choose prompt.
		if (!interviewAddress.getText ().equals(getResources().getString(R.string.report_intent_label_theme_plan_address_click) )) {
			params.put("interviewAddress", interviewAddress.getText().toString());
		}

		// XT sends selection status 1, the department when it is non-blank, and the opinion text.
		if(Constant.REPTHE_WIN.XT.getName().equals(startWin))
		{
			params.put("chooseStatus",  "1");
			if(sGroupId!=null&&sGroupId.trim().length()>0)
			{
				params.put("approvalDepartment", sGroupId);
			}
			params.put("chooseAdvice", reptheYJ.getText().toString());

		}
		// If the chosen library is one the user can pass under ST_QX_TG and the hour is before 10,
		// status 3 is sent: hour 9 gives 3, while hour 10 sends no status.
		List<AuthorityEntiy> ast = CCPApplication.getInstance().getAuthorityDao().getQueryByFunction(Constant.AUTHORITY_FUCTION.ST_QX_TG );
		for(AuthorityEntiy auTemp:ast)
		{
			if(sDatabasePath.equals(auTemp.getLibIdPath()))
			{
				Date dNow = new Date();
				Calendar cNow = Calendar.getInstance();
				cNow.setTime(dNow);
				if(cNow.get(Calendar.HOUR_OF_DAY)<10)//10点之前报题人选题并通过
				{
					params.put("reptheStatus",  "3");
				}
				break;
			}
		}

		new PublistDao(aty);
		params.put("platformType", textReleaseName.getText().toString());

		params.put("reptheTime",  startPicker.getTime());
		// Adds 86,400,000 − 1 ms, so a start-of-day value becomes that day's last millisecond:
		// 00:00:00.000 becomes 23:59:59.999.
		params.put("reptheTimeEnd",  endPicker.getTime()+86400000L-1L);

		if(textUserId!=null&&textUserName!=null)
		{
			params.put("repthePerson", Constant.getId(textUserId));
			params.put("repthePersonName", textUserName);
		}
		params.put("userId",  CCPApplication.getUserIdWithoutTenant() );
		params.put("userName", CCPApplication.getSnapUserName() );
		params.put("topicLibId",  sDatabasePath );
		params.put("topicLibName",  sDatabaseName);
		params.put("reptheType",  reptheType);
		// Participants are sent unless the type is TEAM. A new record sends a list of {userId}
		// maps; once reptheId exists, the same data goes as indexed keys such as
		// "repthePersonList[0].userId", the shape used by the upload request built from these
		// params.
		if(!Constant.REPTHE_TYPE.TEAM.getType().equalsIgnoreCase(reptheType))
		{
			if( asSelectGroup != null && !asSelectGroup.isEmpty() )
			{
				if(reptheId==null) {
					try {
						ArrayList<HashMap<String, String>> asRtemp = new ArrayList<HashMap<String, String>>(asSelectGroup.size());
						HashMap<String, String> hmItem = null;
						for (OrgContactEntity item : asSelectGroup) {
							hmItem = new HashMap<String, String>(1);
							hmItem.put("userId", Constant.getId(item.getUserId()));
							asRtemp.add(hmItem);
						}
						params.put("repthePersonList", asRtemp);
					} catch (Exception e) {

					}
				}
				else
				{
					for(int i = 0 ;i<asSelectGroup.size();i++)
					{
						OrgContactEntity item=asSelectGroup.get(i);
						params.put("repthePersonList["+i+"].userId",Constant.getId(item.getUserId()));
					}

				}
			}
		}
		// Clues use the same two shapes under clueBean. For a new, clue-started record, building
		// the list also calls updateClueStatus for each clue, so calling this method has that side
		// effect.
		if(asSelectCluesItem != null && !asSelectCluesItem.isEmpty()) {
			if(reptheId==null) {
				ArrayList<HashMap<String, String>> asRtemp = new ArrayList<HashMap<String, String>>(asSelectCluesItem.size());
				HashMap<String, String> hmItem = null;
				for (CluesEntity item : asSelectCluesItem) {
					hmItem = new HashMap<String, String>(1);
					hmItem.put("clueId", item.getClueId());
					hmItem.put("clueTitle", item.getClueTitle());
					hmItem.put("clueOriginName", item.getClueOriginName());
					asRtemp.add(hmItem);
					if(this.isClueToPepthe)
					{
						logic.updateClueStatus(item.getClueId());
					}
				}
				params.put("clueBean", asRtemp);
			}
			else
			{
				for(int i = 0 ;i<asSelectCluesItem.size();i++)
				{
					CluesEntity item=asSelectCluesItem.get(i);
					params.put("clueBean["+i+"].clueId",item.getClueId());
					params.put("clueBean["+i+"].clueTitle",item.getClueTitle());
					params.put("clueBean["+i+"].clueOriginName",item.getClueOriginName());
				}
			}
		}
		// A ZTCH opener uses the theme id from the launch intent; otherwise a picked category name
		// is mapped to its id, which is null if the name is not in subjectData. Both cases set
		// reptheType to TOPIC, replacing the value put above.
		if (Constant.REPTHE_WIN.ZTCH.getName().equalsIgnoreCase(startWin))//二级题目发起
		{
			params.put("themeId", getIntent().getStringExtra("themeId"));
			params.put("reptheType", Constant.REPTHE_TYPE.TOPIC.getType());

		} else if (textSubjectName.getText().toString().trim().length() > 0)//一级题目发起
		{
			params.put("themeId", getSublectId(textSubjectName.getText().toString().trim()));
			params.put("reptheType", Constant.REPTHE_TYPE.TOPIC.getType());

		}
		return params;
	}

	public void onDatePicker(View view){
		showDialog(DATA_PICKER_ID);
	}
	
	public void onTimePicker(View view){
		showDialog(TIME_PICKER_ID);
	}
	
	/**
	 * Builds year年M月d日 with the month counted from 0 plus one and no zero padding, then appends
	 * the weekday name. monthOfYear 0, dayOfMonth 5 and Calendar.MONDAY give "…年1月5日周一"; a
	 * day_of_week outside Calendar's constants appends nothing.
	 */
	private String dateFormatUtil(int year, int monthOfYear, int dayOfMonth, int day_of_week){
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
		switch(day_of_week){
			case Calendar.MONDAY:
				strBuffer.append("周一");
				break;
			case Calendar.TUESDAY:
				strBuffer.append("周二");
				break;
			case Calendar.WEDNESDAY:
				strBuffer.append("周三");
				break;
			case Calendar.THURSDAY:
				strBuffer.append("周四"); 
				break;
			case Calendar.FRIDAY:
				strBuffer.append("周五"); 
				break;
			case Calendar.SATURDAY:
				strBuffer.append("周六"); 
				break;
			case Calendar.SUNDAY:
				strBuffer.append("周日"); 
				break;
		}
		return strBuffer.toString();
	}
	
	/**
	 * The hour is unpadded and the minute padded to two digits: (9, 5) gives "9:05" and (14, 30)
	 * gives "14:30".
	 */
	private String timeFormatUtil(int hourOfDay, int minute) {
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(hourOfDay + ":");
		if (minute < 10)
			strBuffer.append("0" + minute);
		else
			strBuffer.append(minute);
		return strBuffer.toString();
	}
	/**
	 * The add cell sits right after the selected images, at the index equal to the selection size,
	 * and positions past it are ignored. The add cell opens the image selector limited to the
	 * total minus chosen videos (15 − 2 = 13); other cells open the photo viewer at that position.
	 */
	private class ItemClickListener implements OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			ImageView iv = (ImageView) view.findViewById(R.id.gridItemImage);
			if (position > MyAdapter.mSelectedImage.size()) {
				return;
			}
			if (iv.getTag().equals("isAddBtn")) {
				Intent intent = new Intent();
				intent.setClass(mContext, ImageSelectorActivity.class);
				intent.putExtra("isBackBtnRollback", 1);
				intent.putExtra("maxImageCount", MAX_SUM_COUNT
						- VideoSelectorAdapter.mSelectedVideo.size());
				startActivity(intent);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
			} else {
				Intent intent = new Intent();
				intent.setClass(mContext, PhotoViewActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Same layout as the image grid. Non-add cells keep the video path in their image tag, which
	 * ExoPlayerActivity is given to play.
	 */
	private class VideoItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

			ImageView iv = (ImageView) view.findViewById(R.id.gridItemImage);
			if (position > VideoSelectorAdapter.mSelectedVideo.size()) {
				return;
			}
			if (iv.getTag().equals("isAddBtn")) {
				Intent intent = new Intent();
				intent.setClass(mContext, VideoSelectorActivity.class);
				intent.putExtra("maxCount", MAX_SUM_COUNT
						- MyAdapter.mSelectedImage.size());
				intent.putExtra("isBackBtnRollback", 1);
				startActivity(intent);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
			} else {
				Intent intent = new Intent();
				intent.setClass(mContext, ExoPlayerActivity.class)
						.setData(Uri.parse(iv.getTag().toString()));
				startActivity(intent);
			}
		}

	}
	/**
	 * pos keeps the pressed position until the dialog's confirm runs. Grid positions match the
	 * static selection because onResume copies it in order, ahead of the add marker.
	 */
	private class ItemLongDeleteClickListener implements OnItemLongClickListener
	{
		private int pos;
		private int mediaType;

		ItemLongDeleteClickListener(int aMediaType)
		{
			mediaType = aMediaType;
		}
		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			ImageView iv = (ImageView) view.findViewById(R.id.gridItemImage);
			// Returning false for the add cell ends the long press without a dialog.
			if (iv.getTag().equals("isAddBtn")){
				return false;
			}
			pos = position;
			SweetAlertDialog pDialog = new SweetAlertDialog(ReptheActivity.this, 6);
			pDialog.setTitleText("从列表里删除该文件？")
			.setContentText("\n")
			.setConfirmText("删除")
			.setCancelText("取消")

			.setConfirmClickListener(new OnSweetClickListener() 
			{
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {	
					// After a removal, onResume rebuilds both grids, since either grid's add cell
					// and limit depend on the combined total.
					if(mediaType == ReptheActivity.IMAGE_TYPE)
					{
						MyAdapter.mSelectedImage.remove(pos);
						onResume();
					}
					if(mediaType == ReptheActivity.VIDEO_TYPE)
					{
						VideoSelectorAdapter.mSelectedVideo.remove(pos);
						onResume();
					}			
					sweetAlertDialog.cancel();
				}
				
			}).show();
			pDialog.setCanceledOnTouchOutside(true);
			return true;
		}
		
	}

	/**
	 * Removes a participant at the pressed grid position; the tag check also accepts cells with a
	 * null tag.
	 */
	private class UserItemLongDeleteClickListener implements OnItemLongClickListener
	{
		private int pos;

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			ImageView iv = (ImageView) view.findViewById(R.id.item_icon);
			if (iv.getTag() != null && iv.getTag().equals("isAddBtn")){
				return false;
			}
			pos = position;
			SweetAlertDialog pDialog = new SweetAlertDialog(ReptheActivity.this, 6);
			pDialog.setTitleText("从列表里删除该参与者？")
			.setContentText("\n")
			.setConfirmText("删除")
			.setCancelText("取消")

			.setConfirmClickListener(new OnSweetClickListener() 
			{
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {	
					asSelectGroup.remove(pos);
					addPersonGridAdapter.notifyDataSetChanged();
					sweetAlertDialog.cancel();
				}
				
			}).show();
			pDialog.setCanceledOnTouchOutside(true);
			return true;
		}
		
	}

	/**
	 * Bottom sheet of clue sources in which only the WLRD and DHBL entries are visible. Each entry
	 * opens CluesListSelectActivity under request 3 with its source title and the current clues,
	 * then dismisses the sheet.
	 */
	private void showSheet() {
		final Dialog dlg = new Dialog(this, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.repthe_sheet_select_clue_menu, null);
		// A minimum width far wider than a screen, plus bottom gravity and the negative y below,
		// places the sheet along the bottom edge.
		final int cFullFillWidth = 10000;
		layout.setMinimumWidth(cFullFillWidth);

		TextView WLRD = (TextView) layout.findViewById(R.id.WLRD);
		WLRD.setText(Constant.ClueType.WLRD.getTitle());

		TextView XCRW = (TextView) layout.findViewById(R.id.XCRW);
		XCRW.setText(Constant.ClueType.XCRW.getTitle());
		XCRW.setVisibility(View.GONE);

		TextView DHBL = (TextView) layout.findViewById(R.id.DHBL);
		DHBL.setText(Constant.ClueType.DHBL.getTitle());

		TextView YQHY = (TextView) layout.findViewById(R.id.YQHY);
		YQHY.setVisibility(View.GONE);
		YQHY.setText(Constant.ClueType.YQHY.getTitle());

		TextView tvCancel = (TextView) layout.findViewById(R.id.cancel);
		// The entries share one intent, and each click overwrites its title and select_clue
		// extras.
		final Intent intent_db = new Intent(aty,CluesListSelectActivity.class);
		WLRD.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent_db.putExtra("title",Constant.ClueType.WLRD.getTitle());
				intent_db.putExtra("select_clue",asSelectCluesItem);
				startActivityForResult(intent_db, 3);
				dlg.dismiss();
			}
		});

		XCRW.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent_db.putExtra("title",Constant.ClueType.XCRW.getTitle());
				intent_db.putExtra("select_clue",asSelectCluesItem);
				startActivityForResult(intent_db, 3);
				dlg.dismiss();
			}
		});

		DHBL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent_db.putExtra("title",Constant.ClueType.DHBL.getTitle());
				intent_db.putExtra("select_clue",asSelectCluesItem);
				startActivityForResult(intent_db, 3);
				dlg.dismiss();
			}
		});
		YQHY.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent_db.putExtra("title",Constant.ClueType.YQHY.getTitle());
				intent_db.putExtra("select_clue",asSelectCluesItem);
				startActivityForResult(intent_db, 3);
				dlg.dismiss();
			}
		});

		tvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		tvCancel.getPaint().setFakeBoldText(true);
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		final int cMakeBottom = -1000;
		lp.y = cMakeBottom;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setContentView(layout);
		dlg.show();
	}

	/**
	 * Reuses the clue menu layout: the first entry picks a reporter, the second a group (hidden
	 * for ZTCH), and the other two are hidden.
	 */
	private void showUserAndGroupSheet() {
		final Dialog dlg = new Dialog(this, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.repthe_sheet_select_clue_menu, null);
		int cFullFillWidth = 10000;
		layout.setMinimumWidth(cFullFillWidth);

		TextView btYYLT = (TextView) layout.findViewById(R.id.WLRD);
		btYYLT.setText(R.string.release_user_title);

		TextView btNWTS =(TextView) layout.findViewById(R.id.XCRW);
		btNWTS.setText(R.string.menu_group);
		if(Constant.REPTHE_WIN.ZTCH.getName().equalsIgnoreCase(startWin))
		{
			btNWTS.setVisibility(View.GONE);
		}
		layout.findViewById(R.id.DHBL).setVisibility(View.GONE);
		layout.findViewById(R.id.YQHY).setVisibility(View.GONE);

		TextView tvCancel = (TextView) layout.findViewById(R.id.cancel);
		btYYLT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IMAgent imAgent = CCPApplication.getInstance().getImAgent();
				if (imAgent != null) {
					final ArrayList<OrgContactEntity> asUserItem = new ArrayList<OrgContactEntity>();
					ArrayList<String> asParames = CCPApplication.getInstance().getGroupParame();
					imAgent.showUserSelect(getResources().getString(R.string.release_user_title), asUserItem, null, asParames, false, false, true, 1, new IMEventListen() {
						@Override
						public void finish() {
							// An empty pick clears the reporter id and name; otherwise the first
							// pick is used. In both cases the type becomes PERSONAL and the
							// department and participant rows reappear.
							if(asUserItem.size()==0)
							{
								textUserName="";
								textUserId="";

							}
							else
							{
								textUserName=asUserItem.get(0).getUserName();
								textUserId=asUserItem.get(0).getUserId();

							}
							reptheType=Constant.REPTHE_TYPE.PERSONAL.getType();
							onclickGroupLayout.setVisibility(View.VISIBLE);
							onclickGroupUser.setVisibility(View.VISIBLE);
							textUserNameView.setText(textUserName);

						}
					});
				}
				dlg.dismiss();
			}
		});

		btNWTS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IMAgent imAgent = CCPApplication.getInstance().getImAgent();
				if (imAgent != null) {
					final ArrayList<OrgContactEntity> asUserItem = new ArrayList<OrgContactEntity>();
					imAgent.showGroupSelect(getResources().getString(R.string.menu_group), asUserItem, new IMEventListen() {
						@Override
						public void finish() {
							if(asUserItem.size()==0)
							{
								textUserName="";
								textUserId="";

							}
							else
							{
								// Only a pick of type "2" sets the reporter; any other pick keeps
								// the previous id and name. TEAM hides the department and
								// participant rows, and getPostParams then omits participants.
								if(asUserItem.get(0).getType().equals("2"))
								{
									textUserName=asUserItem.get(0).getUserName();
									textUserId=asUserItem.get(0).getUserId();

								}
							}
							reptheType=Constant.REPTHE_TYPE.TEAM.getType();

							onclickGroupLayout.setVisibility(View.GONE);
							onclickGroupUser.setVisibility(View.GONE);

							textUserNameView.setText(textUserName);
						}
					});
				}
				dlg.dismiss();
			}
		});
		tvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		tvCancel.getPaint().setFakeBoldText(true);
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		int cMakeBottom = -1000;
		lp.y = cMakeBottom;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setContentView(layout);
		dlg.show();
	}

	/**
	 * Matches by exact theme name and returns null when subjectData is not loaded or no name
	 * matches.
	 */
	private String getSublectId(String themeName) {
		if (subjectData != null) {
			for (ThemeInfoEntity item : subjectData) {
				if (themeName.equals(item.getThemeName())) {
					return item.getThemeId();
				}
			}
		}
		return null;
	}

	/**
	 * Example with a limit of 15, 4 images and 2 videos: mImgs gets 4 paths plus "isAddBtn" and
	 * its adapter allows 13, while mVids gets 2 paths plus the marker and allows 11. With 15
	 * files, neither grid gets a marker.
	 */
	@Override
	protected void onResume() {
		if(!mImgs.isEmpty()) mImgs.clear();
		mImgs.addAll(MyAdapter.mSelectedImage);
		if (MAX_SUM_COUNT - MyAdapter.mSelectedImage.size()
				- VideoSelectorAdapter.mSelectedVideo.size() > 0)
			mImgs.add("isAddBtn");
		mAdapter.setMaxSelectnum(MAX_SUM_COUNT - VideoSelectorAdapter.mSelectedVideo.size() );
		mAdapter.notifyDataSetChanged();
		RestViewHeight.restGridViewHeight(mGirdView, 4);
		if(!mVids.isEmpty()) mVids.clear();
			mVids.addAll(VideoSelectorAdapter.mSelectedVideo);
		if (MAX_SUM_COUNT - MyAdapter.mSelectedImage.size()
				- VideoSelectorAdapter.mSelectedVideo.size() > 0)
			mVids.add("isAddBtn");
		mVideoAdapter.setMaxSelectnum(MAX_SUM_COUNT - MyAdapter.mSelectedImage.size() );
		mVideoAdapter.notifyDataSetChanged();
		RestViewHeight.restGridViewHeight(mVideoGridView, 4);
		// super.onResume runs after both grids are rebuilt.
		super.onResume();
	}

	@Override
	public void launchData(Object objValue, Object userInfo, Object objInfo){
		Log.d("debug.out", "报题创建成功");
		// ADD_DATA with a null id counts as a failure: a message is shown, the dialog closes and
		// send is re-enabled.
		if (userInfo == ReptheLogic.REPTHE_MAIN_ACTION.ADD_DATA)
		{
			if(objValue==null)
			{
				String s = aty.getResources().getString(R.string.login_msg_userinfo_fail);
				showMsg(s);
				if(pDialog!=null)
				{
					pDialog.cancel();
				}
				sendButton.setEnabled(true);
			}
			else
			{
				// The id is stored so that a retry from toRepthe goes straight to the upload.
				reptheId=objValue.toString();
				isClueCreated = true;
				// Files go images first, then videos: 3 images and 2 videos give files[0..2] from
				// mImgs and files[3..4] from mVids[0..1]. Images are resized first when
				// MyAdapter.isCompress is set. mImgs and mVids work here because onResume copied
				// the static selections into them in order.
				int itemCount = MyAdapter.mSelectedImage.size()+VideoSelectorAdapter.mSelectedVideo.size();
				files = new File[itemCount];
				int imageCount = MyAdapter.mSelectedImage.size();
				for(int i = 0 ; i < imageCount; i++)
				{
					if(MyAdapter.isCompress){
						String path= mImgs.get(i);
						String compressedPath= ImageFileResizeHelper.resizeImageFile(path, this);
						files[i]= new File(compressedPath);
					}else {
						files[i]= new File(mImgs.get(i));
					}
				}
				//视频
				for (int i = imageCount; i < itemCount; i ++) {
					files[i] = new File(mVids.get(i - imageCount));
				}
				// With no files the record is complete and the form closes; otherwise a confirm
				// dialog shows the total size, and cancelling it closes the form without
				// uploading.
				if (files != null && files.length>0 ) {
					String sHint = ComUtil.getFileListSize(files);
					String sShowIDs = aty.getResources().getString(R.string.dialog_report_upload_file_title_hint1);
					String sShowNS = aty.getResources().getString(R.string.dialog_report_upload_file_title_hint2);
					String str = sShowIDs + sHint;
					pDialog.cancel();
					SweetAlertDialog confirmDialog = new SweetAlertDialog(this, 6);

					confirmDialog.setTitleText(sShowNS)
							.setContentText(str)
							.setConfirmText(aty.getResources().getString(R.string.dialog_report_add_upload_ok))
							.setCancelText(aty.getResources().getString(R.string.dialog_report_add_upload_cancel))
							.setCancelClickListener(new OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.cancel();
									closeActivity();
								}
							}).setConfirmClickListener(new OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.cancel();
							// 开始
							pDialog = new SweetAlertDialog(ReptheActivity.this, SweetAlertDialog.PROGRESS_TYPE);
							pDialog.getProgressHelper().setCircleRadius(90);
							pDialog.setTitleText(getResources().getString(
									R.string.dialog_report_send_subject_file_loading));
							pDialog.setCancelable(false);
							pDialog.show();
							pDialog.setCancelText(aty.getResources().getString(R.string.dialog_report_add_upload_cancel_upload))
									.setCancelClickListener(new OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismissWithAnimation();
											closeActivity();
										}
									});
							// The upload resends the whole form, with reptheId set so list fields
							// use indexed keys, plus the file array. Progress arrives as UPLOADING
							// and completion as UPLOADFILE.
							HashMap<String, Object> params = getPostParams();
							params.put("reptheId", reptheId);
							params.put("uploadFiles", files);
							subjectUploadFileLogic.addSubjectPlanUploadFile(ReptheActivity.this,params,"https://report.example/newsbdzh/api/repthes/report/all");
						}
					}
					).show();
					confirmDialog.setCanceledOnTouchOutside(false);
					confirmDialog.setCancelable(false);
				}
				else
				{
					isFileUploadCompleted = true;
					closeActivity();
				}
			}
		}
		else if (userInfo == SubjectUploadFileLogic.SUBJECTPLAN_UPLOAD_ACTION.UPLOADFILE) {
			//创建成功
			isFileUploadCompleted = true;
			closeActivity();
		}
		else if(userInfo==SubjectUploadFileLogic.SUBJECTPLAN_UPLOAD_ACTION.UPLOADING)
		{
			if(pDialog!=null) {
				// objInfo is the percentage, so 42 shows the hint followed by "42%".
				String percent = String.valueOf(objInfo);
				String sShow = aty.getResources().getString(R.string.dialog_report_send_subject_file_loading_hint);
				String str = sShow + percent + "%";
				pDialog.setTitleText(str);
			}
		}
		else if(userInfo == ReptheInfoLogic.REPTHE_MAIN_BAO_ACTION.GROUP_LIST) {
			// Department list: choosing an entry sets the name and id from the same index.
			final List<GroupItemEntity> orgInfo = (List<GroupItemEntity>) objValue;
			if (orgInfo != null && orgInfo.size() > 0) {
				int size = orgInfo.size();
				final String[] items = new String[size];
				for (int i = 0; i < size; i++) {
					items[i] = orgInfo.get(i).getOrgName();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.business_group_select_text));
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sGroupName = items[which];
						sGroupId = orgInfo.get(which).getOrgId();
						textGroupName.setText(sGroupName);
					}
				});

				builder.create().show();
			}
		}
		else if (userInfo == SubjectPlanLogic.SUBJECTPLAN_MAIN_ACTION.LOADDATA) {
			if (objValue != null) {
				// The theme names become the category picker's list.
				subjectData = (List<ThemeInfoEntity>) objValue;
				this.mDatasForSubject.clear();
				for (ThemeInfoEntity item : subjectData) {
					this.mDatasForSubject.add(item.getThemeName());
				}
			}
		}

	}

	@Override
	public void launchDataError(ErrorInfo errorInfo) {
		Log.d("debug.out", "进入失败进程");

		// Send is re-enabled for a retry, and reptheId is kept so the retry skips creating the
		// record.
		sendButton.setEnabled(true);
		String message = "";
		// Code −1 shows the network-failure message; any other code shows the server's message.
		if(Integer.parseInt( String.valueOf(errorInfo.getErrorCode()) ) == -1)
		{
			message = aty.getResources().getString(R.string.common_msg_network_fail);
		}else{
			message = String.valueOf(errorInfo.getErrorMsg());
		}
		CommonUtil.showAppMsg(aty, message, AppMsg.STYLE_ALERT);
		// A failed creation or upload turns the progress dialog into an error dialog; for other
		// actions only the message is shown.
		if (errorInfo.getUserInfo().get(Constant.KEY_FLAG).equals(ReptheLogic.REPTHE_MAIN_ACTION.ADD_DATA)) {
			// 改变dialog展示方式
			if (pDialog != null) {
				pDialog.setTitleText(getResources().getString(
						R.string.dialog_repthe_edit_fail_text));
				pDialog.setContentText(getResources().getString(
						R.string.dialog_report_add_fail_message));
				pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
			}
		} else if (errorInfo.getUserInfo().get(Constant.KEY_FLAG).equals(SubjectUploadFileLogic.SUBJECTPLAN_UPLOAD_ACTION.UPLOADFILE)) {
			// 改变dialog展示方式
			if(pDialog!=null) {
				pDialog.setTitleText(getResources().getString(R.string.dialog_report_add_send_file_fail_text));
				pDialog.setContentText(getResources().getString(R.string.dialog_report_add_fail_message));
				pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
			}
		}
	}

	/**
	 * Logs the text and shows it as an alert message.
	 */
	private void showMsg(String s) {
		Log.d("debug.out", s);
		CommonUtil.showAppMsg(aty, s, AppMsg.STYLE_ALERT);
	}
	
	private void	closeActivity(){
	
		// Called after creation with or without an upload, including when the user declines the
		// upload, so the success message appears in each of these cases.
		if(pDialog!=null)
		{
			pDialog.cancel();
		}
		String s = aty.getResources().getString(R.string.dialog_repthe_creat_success_message);
		CommonUtil.showAppMsg(aty, s, AppMsg.STYLE_ALERT);

			// Reports RESULT_OK with action 0 to the launching screen before finishing.
			Intent i = ReptheActivity.this.getIntent();
			i.putExtra("action", 0);
			ReptheActivity.this.setResult(RESULT_OK, i);
		clearAndFinishActivity();
	}

	/**
	 * Shows the attached clues, inflating a new row on each getView call. Tapping a row opens the
	 * clue details; its delete icon removes that entity from the shared list, and showClues
	 * updates the count and height.
	 */
	class ListViewAdapter extends BaseAdapter {

		private LayoutInflater inflater ;
		private Context mContext;
		private List<CluesEntity> clueList;

		public ListViewAdapter(Context Context, List<CluesEntity> clues){
			inflater = LayoutInflater.from(Context);
			mContext = Context;
			clueList = clues;
		}

		@Override
		public int getCount() {
			// A null list counts as 0 rows.
			return clueList==null?0:clueList.size();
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
			convertView = inflater.inflate(R.layout.clues_item, null );
			final CluesEntity item = (CluesEntity) getItem(position);
			RelativeLayout cluesLayout=(RelativeLayout)convertView.findViewById(R.id.clues_layout);
			cluesLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ReptheActivity.this.getApplication(), ClueDetailActivity.class);
					intent.putExtra("id", item.getClueId());
					intent.putExtra("title", item.getClueOriginName());
					startActivity(intent);

				}
			});
			TextView title  = (TextView) convertView.findViewById(R.id.clues_title_text );
			TextView type = (TextView) convertView.findViewById(R.id.clues_type_text );
			ImageView deleteBtn=(ImageView)convertView.findViewById(R.id.deleteBtn);
			title.setText( item.getClueTitle()  );
			type.setText( item.getClueOriginName() );
			deleteBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clueList.remove(item);
					showClues();
				}
			});
			return convertView;
		}


	}

	/**
	 * Looks up a row's icon, title and unread-count views; resetView hides and clears the unread
	 * count.
	 */
	private class ListItemViewHolder
	{
		private ImageView iconImage;
		private TextView titleText;
		private TextView unreadCountText;
		public ListItemViewHolder( View view )
		{
			iconImage = (ImageView) view.findViewById( R.id.icon );
			titleText = (TextView) view.findViewById( R.id.title );
			unreadCountText = (TextView) view.findViewById( R.id.unread_count);
		}
		
		public void resetView()
		{
			unreadCountText.setVisibility( View.GONE );
			unreadCountText.setText( "" );
		}
	}
	/**
	 * 1000 × 60 × 60 × 24 × 2 = 172,800,000 ms, i.e. two days, added to now for the default end
	 * date. As an instance field initializer it is set before onCreate runs, even though it is
	 * declared after initView.
	 */
	private final long lSetpTime = (1000L * 60L * 60L * 24L * 2);
	private final int SHOW_QD = 1;
	private final int SHOW_USER = 2;
	private final int REPUSET_CLUSER = 3;
	private final int SHOW_USERS = 4;
	private final int SHOW_SUBJECT = 5;
	/**
	 * Requests location permission under code 30001. On success, the map's text size follows the
	 * user's wordSize setting (default 1) when that index is inside the size array. The map then
	 * opens if location services are on; otherwise a dialog offers the settings.
	 */
	private void selectLoactionFromMap() {
		ZbPermission.needPermission(aty, 30001, Permission.LOCATION, new ZbPermissionCallback() {
			@Override
			public void permissionSuccess(int requestCode) {
				// 获取系统样式中各个字体大小值
				int textStyleId = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
				int[] textSizeArr = getResources().getIntArray(R.array.text_size_listview_title);
				if (textSizeArr.length > textStyleId) {
					MapService.getMapService().setTextSize(textSizeArr[SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1)]);
				}
				if (isLocationEnabled()) {
					MapService.getMapService().showLocationMap(ReptheActivity.this);
				} else {
					showLocServiceDialog(aty);
				}
			}

			@Override
			public void permissionFail(int requestCode) {
				Toast.makeText(aty, R.string.permission_fail_info, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * From KitKat on, the LOCATION_MODE setting decides, and a missing setting counts as off;
	 * earlier versions require a non-empty allowed-providers string.
	 */
	private boolean isLocationEnabled() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int locationMode = 0;
			try {
				locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);

			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				return false;
			}
			return locationMode != Settings.Secure.LOCATION_MODE_OFF;
		} else {
			String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}
	}

	/**
	 * Opens the location settings in a new task. If no activity handles that, it falls back to the
	 * general settings screen, and a failure there is only logged.
	 */
	private void showLocServiceDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.phone_location_title)
				.setMessage(R.string.phone_location_message)
				.setNegativeButton(R.string.datepicker_cancle, null)
				.setPositiveButton(R.string.permission_request_dlg_action, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent locationIntent = new Intent();
						locationIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							context.startActivity(locationIntent);
						} catch (ActivityNotFoundException ex) {
							locationIntent.setAction(Settings.ACTION_SETTINGS);
							try {
								context.startActivity(locationIntent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				})
				.show();
	}
	/**
	 * Coordinates from the map result under request 15.
	 */
	private double longitude, latitude;
	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}
	
}
