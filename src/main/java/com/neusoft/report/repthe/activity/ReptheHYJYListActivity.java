/*
 * Shows a list of entries from one topic library and lets the user either review them in bulk or
 * turn a selection into meeting minutes. onCreate reads the library and the publication names from
 * local stores, and initData builds the list and adapter. Loads go through refrensh, which sends
 * the filter map to ReptheInfoLogic.editList; every answer comes back through launchData, keyed by
 * action. The selectMode flag and each item's isSelect string are shared by the review bar, the
 * minutes bar and the adapter. Creating minutes takes two calls in order: doXTJYSC, then, on a "0"
 * result with data, doXTJYBC, while one progress dialog stays open across both.
 */
package com.neusoft.report.repthe.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.report.approval.adapter.ReptheSelectAdapter;
import com.neusoft.report.repthe.dao.PublistDao;
import com.neusoft.report.repthe.dto.ReptheHYJYDto;
import com.neusoft.report.repthe.entity.AuthorityEntiy;
import com.neusoft.report.repthe.entity.ReptheInfoItemEntity;
import com.neusoft.report.repthe.logic.ReptheInfoLogic;
import com.neusoft.report.repthebqh.dto.PublicItemDto;
import com.neusoft.report.subjectplan.entity.StatusEntity;
import com.neusoft.report.subjectplan.view.titlebar01.TitlePopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

import ren.solid.skinloader.base.StyleFactory;

/**
 * Implements IListLaunch so that ReptheInfoLogic, which initWidget gives this activity as its
 * delegate, reports results to launchData and failures to launchDataError.
 */
public class ReptheHYJYListActivity extends KJFragmentActivity implements IListLaunch {
	private String TAG = ReptheHYJYListActivity.class.getName(); // Log tag
	private ReptheHYJYListActivity aty; //本Activity
	private KJListView listview; // ListView
	private RelativeLayout textCheck; // 选择
	private TextView textSearch; // 搜索
	private EditText editQuery; // 输入字符
	private RelativeLayout imageviewGohome; // 返回
	private RelativeLayout imageviewAdd; // 建立文章
	private ImageView imageview_dark; // 灰色背景
	private ImageButton searchClear; // 检索框删除按钮
	private TextView fail_textView; // 读取失败时显示
	private LinearLayout btnBox; // 按钮群标题
	private TextView titleText; // Title名称
	private TitlePopup titlePopup;//选择
	
	private final int SHOW_QD = 1; // 签到送信中
	
	private LinearLayout linearLayout_select; // 带有全选按钮（模式二）
	private LinearLayout linearLayout_menu; // 带有审批和截稿按钮（模式一）
	private Button btnPass; // 通过按钮
	private Button btnReback; // 打回
	private RelativeLayout btnSelectAll; // 全选框布局
	private RelativeLayout btnCancle; // 取消按钮（模式一和模式二）
	private RelativeLayout jyBtnCancle; // 协调会记要取消
	private RelativeLayout btnMore; // 更多（模式一和模式二）
	private Button btnCreatJY;//协调会记要生成按钮
	private Button btnCancleJY;//协调会记要会取消
	private EditText editJYCYZ;//协调会记要会生成出席者
	private TextView textJYSJ;//协调会记要会选择设置
	private TextView textJyScTitle;//协调会记要会表题
	private RelativeLayout cqhSCJYButton;//生成会议记要选择
	
	private FrameLayout titleLayout;
	private LinearLayout mettingJYLayout;//会议记要select
	private LinearLayout mettingLayoutMenu;//会议记要submit
	
	private RelativeLayout loadFail; // 读取失败时显示
	private RelativeLayout loadNodata; // 无记录时显示
	private TextView textReleaseName; // 栏目选择
	private TextView textSubjectName; // 审查因子下拉框
	private LinearLayout onclickRelease; // 栏目选择
	
	private TextView cqhJyTitle;//选题审查开始时间
	
	private ReptheSelectAdapter adapter; // ReptheSelectAdapter
	private List<ReptheInfoItemEntity> dataList; // 待审稿件List
	private List<StatusEntity> statusEntityList = new ArrayList<StatusEntity>(); // 选题总数
	
	/**
	 * Start record sent to the server. refrensh resets it to 1 and each successful list load adds
	 * PAGE_SIZE, so launchData clears the old rows only when the answer belongs to a fresh
	 * request.
	 */
	private int currentRecord = 1; // 当前记录
	/**
	 * Also sets the load-more threshold: a page of fewer than PAGE_SIZE * 2 = 20 items turns
	 * load-more off.
	 */
	private final int PAGE_SIZE = 10;// 每页显示记录数
	private ReptheInfoLogic reptheInfoLogic = null; // 稿件逻辑处理
	private String keyWordValue = ""; // 检索值
	/**
	 * Defaults to the single status "3"; an empty value makes refrensh send the statuses 2, 3 and
	 * 9 instead.
	 */
	private String reptheStatus = "3"; // 稿件状态
	/**
	 * -1 means no bound, and refrensh then leaves the matching time key out of the request.
	 */
	private long mStartTime = -1;//上报开始时间
	private long mEndTime = -1;//上报结束时间
	/**
	 * Holds 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day.
	 */
	private long m7DaysTime = 24*60*60*1000;//一天时间
	private String dateOrder = "0";//排序方式
	private String actionFlag="";
	
	/**
	 * True in both review mode and minutes mode. adapter.isSelectAll tells the two modes apart.
	 */
	private Boolean selectMode = false; // 模式选择
	private String chooseStatus = "1"; // 审查状态：有效
	private SweetAlertDialog pDialog;

	/**
	 * Stays empty when the user has no JYCK authority entry; refrensh then shows the no-data panel
	 * and sends nothing.
	 */
	private String topicLibId = "";//可视选题库ID
	private String topicLibName = "";//可视选题库名称
	
	/**
	 * Names chosen on the publication picker, passed back to it as the preselection the next time
	 * it opens.
	 */
	private ArrayList<String> mSelect = new ArrayList<String>();// 已选报纸
	/**
	 * Display values of asPublic, in the same order, offered as the picker's choices.
	 */
	private ArrayList<String> mDatas = new ArrayList<String>();// 数据源
	private List<PublicItemDto> asPublic=null;
	
	private int mStartYear;
	private int mStartMonth;
	private int mStartDay;
    
	/**
	 * Copied from the advanced search result and sent as isGroup with every list request.
	 */
	private int isGroup = 0;//是否是集团
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//获取会议记要Title
		List<AuthorityEntiy> entityList=CCPApplication.getInstance().getAuthorityDao().getQueryByFunction(Constant.AUTHORITY_FUCTION.JYCK);
		// Only the first authority entry is used; with none, the library ID and name stay empty.
		if(entityList!=null && entityList.size()> 0){
			this.topicLibName=entityList.get(0).getLibName();
			this.topicLibId=entityList.get(0).getLibIdPath();
		}
		PublistDao publistDao = new PublistDao(ReptheHYJYListActivity.this);
		// 选择可用报纸
		this.asPublic = publistDao.getQueryByType(Constant.PUBLIC_TYPE.PLATFORM_TYPE_SUM);
		// mDatas is rebuilt from asPublic, so its entries are the same values that btnCreatJY
		// later matches to find a publication code.
		mDatas.clear();
		for(PublicItemDto publicItemDto:this.asPublic){
			mDatas.add(publicItemDto.getValue());
		}
		
		// The picker date starts at today. Calendar.MONTH is 0-based, so every display adds 1.
		Date date = new Date();  
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date); 
		mStartYear = calendar.get(Calendar.YEAR);
		mStartMonth = calendar.get(Calendar.MONTH);
		mStartDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		// Default report time window, sent as interviewTimeStart and interviewTimeEnd until the
		// advanced search or the date picker replaces it.
		mStartTime = DateUtil.getStartTime();
		mEndTime = DateUtil.getEndTime();
		// Every field above is filled before super.onCreate is called.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContent() {
		      setContentView(R.layout.cqh_repthe_hyjy_list_layout);

				// 失败
				loadFail = (RelativeLayout) findViewById(R.id.load_fail);
				loadFail.setOnClickListener(this);
			
				// 无数据
				loadNodata = (RelativeLayout) findViewById(R.id.load_nodata);
				
				// listview
				listview = (KJListView) findViewById(R.id.listview_myrepthe);
				
				//选择
				textSearch = (TextView) findViewById(R.id.textSearch);
				textSearch.setOnClickListener(this); 
				
				// Search
				editQuery = (EditText) findViewById(R.id.editQuery);
				
				// 删除
				searchClear = (ImageButton) findViewById(R.id.searchClear);
				searchClear.setOnClickListener(this);
				
				// 返回
				imageviewGohome = (RelativeLayout) findViewById(R.id.imageview_gohome);
				imageviewGohome.setOnClickListener(this);
				
				// 建立文章
				imageviewAdd = (RelativeLayout) findViewById(R.id.butAdd);
				imageviewAdd.setOnClickListener(this);
				findViewById(R.id.btnBox).setVisibility(View.VISIBLE);
				// The create button appears only for users with JY_CJ authority.
				if (CCPApplication.getInstance().getAuthorityDao()
						.getFunctionByAuthority(Constant.AUTHORITY_FUCTION.JY_CJ)) {
					imageviewAdd.setVisibility(View.VISIBLE);
				} else {
					imageviewAdd.setVisibility(View.GONE);
				}
				
				// 重新读取
				fail_textView = (TextView) findViewById(R.id.fail_textView);
				fail_textView.setOnClickListener(this);
				
				// 按钮群标题
				btnBox = (LinearLayout) findViewById(R.id.btnBox);
				btnBox.setVisibility(View.VISIBLE);
				
				// 灰色背景
				imageview_dark = (ImageView) findViewById(R.id.imageview_dark);
				
				
				// 更多
				btnMore = (RelativeLayout) findViewById(R.id.btnMore);
				btnMore.setOnClickListener(this);
				btnMore.setVisibility(View.VISIBLE);
				
				// 取消
				btnCancle = (RelativeLayout) findViewById(R.id.btnCancle);
				btnCancle.setOnClickListener(this);
				
				// 取消
				jyBtnCancle = (RelativeLayout) findViewById(R.id.jy_btnCancle);
				jyBtnCancle.setOnClickListener(this);

				// 生成会议记要
				btnCreatJY= (Button) findViewById(R.id.btnCreatJY);
				btnCreatJY.setOnClickListener(this);
				
				// 取消
				btnCancleJY= (Button) findViewById(R.id.btnCannleJY);
				btnCancleJY.setOnClickListener(this);
				
				// 出席者
				editJYCYZ= (EditText) findViewById(R.id.cqh_jy_cyz);
				
				//协调记要会发布时间
				textJYSJ=(TextView) findViewById(R.id.cqh_jy_title);
				//协调记要会title
				textJyScTitle=(TextView) findViewById(R.id.jylableTextView);
				
				// 全选
				btnSelectAll= (RelativeLayout) findViewById(R.id.btnSelectAll);
				btnSelectAll.setOnClickListener(this);
				
				// 审查，通过（模式一）
				btnPass = (Button) findViewById(R.id.btnPass);
				btnPass.setOnClickListener(this);
				
				// 审查，未通过（模式一）
				btnReback = (Button) findViewById(R.id.btnReback);
				btnReback.setOnClickListener(this);
				
				// 生成会议记要
				cqhSCJYButton= (RelativeLayout) findViewById(R.id.butCqhJy);
				cqhSCJYButton.setOnClickListener(this);
				// Without JY_QX authority the minutes button is INVISIBLE rather than GONE, so it
				// keeps its space in the layout.
				if (CCPApplication.getInstance().getAuthorityDao()
						.getFunctionByAuthority(Constant.AUTHORITY_FUCTION.JY_QX)) {
					//有权限
					cqhSCJYButton.setVisibility(View.VISIBLE);
				} else {
					//无权限
					cqhSCJYButton.setVisibility(View.INVISIBLE);
				}
				
				// 栏目选择
				textReleaseName = (TextView) findViewById(R.id.textReleaseName);
				
				// 关键字
				textSubjectName = (TextView) findViewById(R.id.textSubjectName);
				
				// 栏目选择
				onclickRelease = (LinearLayout) findViewById(R.id.onclickRelease);
				// Opens the publication picker with request code 1. onActivityResult writes the
				// chosen names to textReleaseName, which btnCreatJY checks and matches against
				// asPublic.
				onclickRelease.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getBaseContext(), SelectListActivity.class);
						in.putStringArrayListExtra("list_info", mDatas);
						in.putStringArrayListExtra("select_list_info", mSelect);
						in.putExtra("select_type", 1);
						in.putExtra("title_name", getResources().getString(R.string.release_title_text));
						startActivityForResult(in, 1);
					}
				});
				
				// 选择框
				textCheck = (RelativeLayout) findViewById(R.id.butCheck);
				textCheck.setOnClickListener(this);
				
				// 带搜索框页面标题区域
				titleLayout = (FrameLayout) findViewById(R.id.title_layout);
				linearLayout_select = (LinearLayout) findViewById(R.id.linearLayout_select);
				linearLayout_menu = (LinearLayout) findViewById(R.id.linearLayout_menu);
				
				titleText = (TextView) findViewById(R.id.details_textview_title);
				titleText.setText(R.string.cqh_jy_button);
				titleText.setVisibility(View.GONE);
				//会议记要
				//生成会议记要区域
				mettingJYLayout=(LinearLayout) findViewById(R.id.metting_jy);
				//生成会议记要区域操作
				mettingLayoutMenu=(LinearLayout) findViewById(R.id.mettingLayout_menu);
				//生成会议记要title
				cqhJyTitle=(TextView) findViewById(R.id.cqh_jy_title);
				
				//界面控制
				mettingJYLayout.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
				// Backgrounds and the title colour follow the current skin from StyleFactory.
				linearLayout_select.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
				titleLayout.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
				titleText.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();

	}

	@Override
	protected void initWidget() {
		super.initWidget();
		aty = this;
		
		// 数据库检索，核审稿件逻辑初始化
		reptheInfoLogic = new ReptheInfoLogic();
		// Registers this activity as the receiver of every ReptheInfoLogic result.
		reptheInfoLogic.setDelegate(this);
	}

	@Override
	protected void initData() {
		super.initData();

		loadFail.setVisibility(View.GONE);
		loadNodata.setVisibility(View.GONE);
		
		// 能更新与加载更多
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		
		// 下拉刷新触发事件
		listview.setKJListViewListener(new KJListView.KJListViewListener() {
			@Override
			public void onRefresh() {
				refrensh();
			}
			
			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
		
		// 初始化里表
		dataList = new ArrayList<ReptheInfoItemEntity>();

		// 初始化Adapter（选择模式）
		adapter = new ReptheSelectAdapter(aty, dataList, new AdapterCallback(), false, Constant.AUTHORITY_FUCTION.JY_QX);
		// The adapter gets dataList and an AdapterCallback that toggles isSelect, and it starts
		// with select mode off.
		listview.setAdapter(adapter);

		// 数据加载
		startLoad();

		// 点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Taps on the header and footer views are ignored.
				if (!(view instanceof KJListViewHeader) && !(view instanceof KJListViewFooter)) {
					// 列表第一行为下拉刷新头部，故位置减一
					if (dataList.size() > 0 && (position - 1) < dataList.size()) {
						ReptheInfoItemEntity itemEntity = dataList.get(position - 1);
						// In either select mode, a tap toggles the item through the same callback
						// the adapter uses instead of opening the detail screen.
						if (selectMode) {
							adapter.getmCallback().onItemClick(position - 1);
							adapter.notifyDataSetChanged();
						} else {
							if(itemEntity != null){
								// 稿件参照
								Intent intent = new Intent(aty,ReptheDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("ReptheInfoEntity", itemEntity);
								intent.putExtra("startWin", Constant.REPTHE_WIN.SCJY.getName());
								intent.putExtra("approvalKbn", "0");
								intent.putExtras(bundle);
								intent.putExtra("reptheId", itemEntity.getReptheId());
								
								// 本人上报且审查状态为2时显示全部按钮，否则仅显示编辑按钮
								if (("2").equals(itemEntity.getChooseStatus()) && CCPApplication.getUserIdWithoutTenant().equals(itemEntity.getRepthePerson())) {
									intent.putExtra("flag", Constant.REPTHE_FLAG.SHOW_ALL_BUTTON.getName());
								} else {
									intent.putExtra("flag", Constant.REPTHE_FLAG.SHOW_EDIT_BUTTON.getName());
								}
								
								startActivity(intent);
							}
						}
					}
				}
			}
		});

		// 加载检索栏
		initSearchControl();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// 关闭画面
		case R.id.imageview_gohome:
			keyWordValue = "";
			hideSoftInput();
			aty.finish();
			break;
			//清空搜索框
        case R.id.searchClear:
            // Clearing the box also reruns the search with an empty keyword, so the unfiltered
            // list returns.
            editQuery.setText("");
            searchClear.setVisibility(View.GONE);
            keyWordValue = "";
            searchKeyWord();
            break;
		// 检索
		case R.id.textSearch:
			hideSoftInput();
			searchKeyWord();
			break;
			
		// 读取失败后重新读取
		case R.id.load_fail:
		// Both the fail panel and its text retry the load.
		case R.id.fail_textView:
			startLoad();
			break;
			
		// 建立新稿显示
		case R.id.butAdd:
			startActivity(new Intent(aty, ReptheActivity.class).putExtra("type", "cqh").putExtra("startWin",Constant.REPTHE_WIN.SCJY.getName()));
			break;
			
		// 复杂检索
		case R.id.btnMore:
			// 步骤条件画面读浮出
			startActivityForResult(new Intent(aty, ReptheSearchDetailActivity.class).putExtra("type", "cqh").putExtra("startWin",Constant.REPTHE_WIN.SCJY.getName()).putExtra("isFromNWB", true), 0);
			break;
		case R.id.butCheck:
			// 转成选择模式
			setSelectMode(true);
			// Entering review mode reloads the list. Because select-all is off, launchData marks
			// every loaded item "0".
			refrensh();
			break;
		case R.id.butCqhJy:
			// 转成选择模式
			hiddenTitle();
			hiddenMenu();
			// Shows the stored date as yyyy-MM-dd with month and day padded to two digits, so
			// month index 2 and day 5 become "-03-05".
			cqhJyTitle.setText(mStartYear + "-" + String.format("%02d", mStartMonth+1) + "-" +
					String.format("%02d", mStartDay));
			// A new click listener is attached each time this button is pressed; the picker opens
			// on the stored year, month and day.
			cqhJyTitle.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	new DatePickerDialog(ReptheHYJYListActivity.this,
		        			setStartDateCallBack, mStartYear, mStartMonth,
		        			mStartDay).show();
		        }
			});
			showJYSelectModel();
			// showJYSelectModel turns select-all on before this reload, so launchData marks every
			// loaded entry "1". refrensh sends the request directly even though pull refresh is
			// now disabled.
			refrensh();
			break;
			// 取消协调会记要生成
		case R.id.jy_btnCancle:
		// Either cancel button leaves the current mode and clears every selection.
		case R.id.btnCannleJY:
			setSelectMode(false);
			break;
		case R.id.btnCancle:
			setSelectMode(false);
			break;
			// 审查，通过（模式一）
		case R.id.btnPass:
			// actionFlag is set before sendData so that the CQH_ST branch of launchData can show
			// the toast for the action that ran.
			actionFlag = "1";
			sendData("1");
			break;
			// 审查，打回（模式一）
		case R.id.btnReback:
			actionFlag = "2";
			sendData("2");
			break;
		//生成会议记要
		case R.id.btnCreatJY:
			// The publication check applies only while the picker row is visible and at least one
			// publication exists. With none stored, an empty choice is allowed.
			if(onclickRelease.getVisibility()==View.VISIBLE){
				if(textReleaseName.getText().length()==0 && this.asPublic.size()>0){
					CommonUtil.showAppMsg(aty, getResources().getString(R.string.info_select_public), AppMsg.STYLE_ALERT);
					return;
				}
			}
			// The user cannot dismiss the progress dialog; a result or error handler cancels it.
			pDialog=new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
			pDialog.getProgressHelper().setCircleRadius(90);
			pDialog.setTitleText(aty.getResources().getString(R.string.dialog_report_send_hyjy_send_loading));
			pDialog.setCancelable(false);
			pDialog.show();
			loadFail.setVisibility(View.GONE);
			HashMap<String, Object> map = new HashMap<String, Object>();
			// textJYSJ is the same view as cqhJyTitle (both use R.id.cqh_jy_title), so this reads
			// the picked date, with yyyy-MM-dd turned into yyyyMMdd.
			map.put("summaryDate",textJYSJ.getText().toString().replace("-", ""));
			map.put("attendees", this.editJYCYZ.getText().toString());
			List<String> reptheIds = new ArrayList<String>();
			// Every entry whose isSelect is not "0" is sent, null included, so in minutes mode all
			// loaded entries go unless the user toggled some off.
			for(ReptheInfoItemEntity itemEntity:this.dataList){
				if(!"0".equals(itemEntity.getIsSelect())){
					reptheIds.add(itemEntity.getReptheId());
				}
			}
			map.put("topicIds",reptheIds);
			// pubPlatform is set only when the displayed text exactly equals one publication's
			// value. Text joined from several names with "、" matches none, and the key is left
			// out.
			for(PublicItemDto publicItemDto:this.asPublic){
				if(textReleaseName.getText().toString().equals(publicItemDto.getValue())){
					map.put("pubPlatform",publicItemDto.getCode());
					break;
				}
			}
			map.put("userId", CCPApplication.getUserIdWithoutTenant());
			map.put("userName", CCPApplication.getSnapUserName());
			map.put("topicLibId", this.topicLibId);
			map.put("topicLibName", "");
			// The result arrives in launchData as XTJY_SC; on success that branch sends the save
			// request.
			reptheInfoLogic.doXTJYSC(map);
			break;
		}
	}
	
	/**
	 * Hides the normal title and both selection headers; callers then show only the one their mode
	 * needs.
	 */
	private void hiddenTitle(){
		titleLayout.setVisibility(View.GONE);
		mettingJYLayout.setVisibility(View.GONE);
		linearLayout_select.setVisibility(View.GONE);
	}
	
	/**
	 * Hides both bottom bars: the minutes bar and the review bar.
	 */
	private void hiddenMenu(){
		mettingLayoutMenu.setVisibility(View.GONE);
		linearLayout_menu.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 复杂检索条件设定设定保存
		if (requestCode == 0) {
			// Only the extras the search screen returned are copied, and missing ones keep their
			// previous values. No reload starts here; onResume, which runs afterwards, reloads the
			// list.
			if (Activity.RESULT_OK == resultCode && data != null) {
				if (data.hasExtra("reptheStatus[0]")) {
					this.reptheStatus = data.getStringExtra("reptheStatus[0]");
				}
				if (data.hasExtra("beginPeleaseTime")) {
					this.mStartTime = data.getLongExtra("beginPeleaseTime", -1);
				}
				if (data.hasExtra("endPeleaseTime")) {
					this.mEndTime = data.getLongExtra("endPeleaseTime", -1);
				}
				if (data.hasExtra("dateOrder")) {
					this.dateOrder = data.getStringExtra("dateOrder");
				}
				
				if (data.hasExtra("chooseStatus")) {
					// 审稿状态（通过、打回等）
					this.chooseStatus = data.getStringExtra("chooseStatus");
				}
				if (data.hasExtra("topicLibId")) {
					this.topicLibId = data.getStringExtra("topicLibId");
				}
				
				if (data.hasExtra("topicLibName")) {
					this.topicLibName = data.getStringExtra("topicLibName");
				}
				
				if (data.hasExtra("isGroup")) {
					this.isGroup = data.getIntExtra("isGroup", 0);
				}
			}
		} else if (requestCode == 1) {
			// 栏目选择 
			if (data != null && data.hasExtra("select_list_info")) {
				// The chosen names replace mSelect and are joined with "、" for display, so A and B
				// give "A、B". A null or empty list clears the text.
				List<String> selectlist = data.getStringArrayListExtra("select_list_info");
				if (selectlist != null) {
					mSelect.clear();
					StringBuffer subjectName = null;
					for (String selectStr : selectlist) {
						// The separator goes before every name except the first.
						if(subjectName==null){
							subjectName = new StringBuffer();
						}else{
							subjectName.append("、");
						}
						mSelect.add(selectStr);
						subjectName.append(selectStr);
					}
					if(subjectName!= null){
						textReleaseName.setText(subjectName.toString());
					}else{
						textReleaseName.setText("");
					}
				} else {
					textReleaseName.setText("");
				}
			}
		} else if (requestCode == 1 && resultCode == 1) {
			startLoad();
		}
	}

	
	/**
	 * 数据输入变化构建
	 * @Title: initSearchControl
	 */
	private void initSearchControl() {
		// 输入变化
		editQuery.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while the box holds text.
				if (editQuery.getText().length() > 0) {
					searchClear.setVisibility(View.VISIBLE);
				} else {
					searchClear.setVisibility(View.GONE);
				}
			}
		});

		// 点软键盘上的“检索”检索处理
		editQuery
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// 点击检索处理
						if (EditorInfo.IME_ACTION_SEARCH == actionId) {
							// 检索处理
							searchKeyWord();
						}
						// Returning false also lets the default handling of the action go ahead.
						return false;
					}
				});
	}

	

	/**
	 * 数据输入检索处理
	 * @Title: searchKeyWord
	 */
	private void searchKeyWord() {
		// 键的一部分键值
		keyWordValue = editQuery.getText().toString().trim();
		// 重新设定数据，再次读取数据
		startLoad();
		hideSoftInput();
	}

	/**
	 * 键盘隐藏
	 * @Title: hideSoftInput
	 */
	private void hideSoftInput() {
		// 图形界面的顶级类
		View v = getWindow().peekDecorView();
		// peekDecorView returns null until the window's decor view exists, and then there is no
		// keyboard to hide.
		if (null != v) {
			// 隐藏 键
			InputMethodManager service = (InputMethodManager) aty
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			service.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * 数据加载、读取处理初始化
	 * @Title: startLoad
	 */
	private void startLoad() {
		// The rows are emptied and redrawn before the refresh starts, so stale rows never mix with
		// the new answer.
		dataList.clear();
		adapter.notifyDataSetChanged();
		listview.startPullRefresh();
	}

	/**
	 * 刷新处理
	 * @Title: refrensh
	 */
	private void refrensh() {
		// Without a topic library there is nothing to query, so the indicators stop and the
		// no-data panel shows.
		if("".equals(this.topicLibId)){
			listview.stopPullRefresh();
			listview.stopLoadMore();
			loadNodata.setVisibility(View.VISIBLE);
			return;
		}
		
		currentRecord = 1;
		// 读取失败
		loadFail.setVisibility(View.GONE);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(Constant.KEY_STARTRECORD, currentRecord);
		map.put("reptheKbn", "2");
		// len 9999 asks for up to 9999 records in one request, starting at record 1.
		map.put("len", 9999);
		List <Object> status = new ArrayList <Object>();
		// 稿件状态
		if (!reptheStatus.equals("")) {
			status.add(reptheStatus);
			map.put("reptheStatus", status);
		} else {
			status.add(2);
			status.add(3);
			status.add(9);
			map.put("reptheStatus", status);
		}
		
		// 上报时间开始
		if (mStartTime != -1) {
			map.put("interviewTimeStart", mStartTime);
		}
		// 上报时间结束
		if (mEndTime != -1) {
			map.put("interviewTimeEnd", mEndTime);
		}
		
		// 查询关键字
		map.put("keyWord", keyWordValue);
		// 排序
		map.put("dateOrder",  dateOrder);
		// 用户ID
		map.put("userId", CCPApplication.getUserIdWithoutTenant());
		// 用户名
		map.put("userName", CCPApplication.getSnapUserName());
		// 选题库ID
		map.put("topicLibId", topicLibId);
		map.put("isGroup",this.isGroup);
		reptheInfoLogic.editList(map);
	}

	/**
	 * 读取显示（分页处理）
	 * @Title: loadMore
	 */
	private void loadMore() {
		// Outside select mode, load-more reruns refrensh from record 1 and replaces the list
		// rather than appending a page. In either select mode it only stops the indicators.
		if (!adapter.isSelectMode()) {
			refrensh();
		} else {
			listview.stopPullRefresh();
			listview.stopLoadMore();
		}
	}
	/**
	 * 数据加载成功处理，
	 * 监听ReptheInfoLogic发送过来的信息。
	 * @param result Action返回的数据内容（LOAD_EDIT_LIST时为List<ReptheInfoItemEntity>）
	 * @param action Action名称
	 * @param extra 辅助数据
	 */
	@Override
	public void launchData(Object result, Object action, Object extra) {

		loadFail.setVisibility(View.GONE);
		loadNodata.setVisibility(View.GONE);

		// 稿件选题读取（编辑稿件列表）
		if (action == ReptheInfoLogic.REPTHE_MAIN_BAO_ACTION.LOAD_EDIT_LIST) {

			// A null result is only logged. The indicators still stop below, and the no-data panel
			// shows if the list is empty.
			if (result == null) {
				Log.w(TAG, "result is empty.");
			} else {

				// refrensh sets currentRecord to 1 before each request, so a list answer normally
				// replaces the old rows.
				if (currentRecord == 1) {
					this.dataList.clear();
				}

				List<ReptheInfoItemEntity> items = (List<ReptheInfoItemEntity>) result;
				this.dataList.addAll(items);

				if (!this.dataList.isEmpty()) {
					// Every item's isSelect is overwritten from the adapter's select-all flag, "1"
					// in minutes mode and "0" otherwise, which discards any earlier toggles.
					for (ReptheInfoItemEntity entity : this.dataList) {
						entity.setIsSelect(adapter.isSelectAll() ? "1" : "0");
					}
				}

				adapter.notifyDataSetChanged();

				currentRecord += PAGE_SIZE;
				// Load-more stays on only when at least 20 items came back; 15 items give 15 < 20
				// and turn it off.
				if (items.size() < PAGE_SIZE * 2) {
					this.listview.setPullLoadEnable(false);
				} else {
					this.listview.setPullLoadEnable(true);
				}
			}
			
			this.listview.stopPullRefresh();
			this.listview.stopLoadMore();
			if (this.dataList != null && this.dataList.size() == 0) {
				loadNodata.setVisibility(View.VISIBLE);
			}
		} else if (action ==  ReptheInfoLogic.REPTHE_MAIN_BAO_ACTION.CQH_ST) {
			// 采访状态审查
			if (pDialog != null) {
				pDialog.cancel();
			}
			// Only result "0" counts as success. The list reloads, review mode ends and the toast
			// follows actionFlag; any other result just closes the dialog.
			if ("0".equals(String.valueOf(result))) {
				startLoad();
				setSelectMode(false);
				if("1".equals(actionFlag)){
					Toast.makeText(ReptheHYJYListActivity.this, aty.getResources().getString(R.string.cqh_sz_xz), Toast.LENGTH_SHORT)
					.show();
				}else if("2".equals(actionFlag)){
				Toast.makeText(ReptheHYJYListActivity.this, aty.getResources().getString(R.string.cqh_sz_wxz), Toast.LENGTH_SHORT)
						.show();
				}
			}
		}else if(action ==  ReptheInfoLogic.REPTHE_MAIN_BAO_ACTION.XTJY_SC){
			//生成协调会记要后处理结果
			String resultStr=String.valueOf(result);
			//信息保存
			if ("0".equals(resultStr)) {
				//成功
				ReptheHYJYDto dto=(ReptheHYJYDto)extra;
				// The generated summary's id, version, title, content and attendees are sent back
				// for saving with the same date, publication and library values. The dialog stays
				// open until the XTJY_BC answer.
				if(dto!=null){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("summaryId",dto.getData().getSummaryId());
					map.put("version",dto.getData().getVersion());
					map.put("title",dto.getData().getTitle());
					map.put("content",dto.getData().getContent());
					map.put("attendees",dto.getData().getAttendees());
					for(PublicItemDto publicItemDto:this.asPublic){
						//发布平台
						if(textReleaseName.getText().toString().equals(publicItemDto.getValue())){
							map.put("pubPlatform",publicItemDto.getCode());
							break;
						}
					}
					//时间
					map.put("summaryDate",textJYSJ.getText().toString().replace("-", ""));
					map.put("userId", CCPApplication.getUserIdWithoutTenant());
					map.put("userName", CCPApplication.getSnapUserName());
					map.put("topicLibId", this.topicLibId);
					map.put("topicLibName", this.topicLibName);
					reptheInfoLogic.doXTJYBC(map);
				}else{
					if (pDialog != null) {
						pDialog.cancel();
					}
					Toast.makeText(ReptheHYJYListActivity.this, aty.getResources().getString(R.string.dialog_report_send_hyjy_send_fail), Toast.LENGTH_SHORT)
					.show();
				}
			}else if("-1".equals(resultStr)){
				if (pDialog != null) {
					pDialog.cancel();
				}
				// For "-1", the extra is shown as the message text.
				Toast.makeText(ReptheHYJYListActivity.this, (String)extra, Toast.LENGTH_SHORT)
				.show();
			}
		}else if(ReptheInfoLogic.REPTHE_MAIN_BAO_ACTION.XTJY_BC==action){
			//信息生成成功
			String resultStr=String.valueOf(result);
			// Success closes the dialog, leaves minutes mode and clears every selection.
			if ("0".equals(resultStr)) {
				if (pDialog != null) {
					pDialog.cancel();
				}
				setSelectMode(false);
				Toast.makeText(ReptheHYJYListActivity.this, aty.getResources().getString(R.string.dialog_report_send_hyjy_send_success), Toast.LENGTH_SHORT)
				.show();
			}
		}
	}

	/**
	 * 数据加载失败处理，启动处理，监听ReptheInfoLogic的onError发送过来的信息。
	 * 
	 * @param info 错误信息
	 */
	@Override
	public void launchDataError(ErrorInfo info) {
		this.listview.stopPullRefresh();
		this.listview.stopLoadMore();
		if (pDialog != null) {
			pDialog.cancel();
		}
		// The code is read through its string form. -1 shows the network-failure message; any
		// other code shows the server's message.
		int code = Integer.parseInt(String.valueOf(info.getErrorCode()));
		String msg = code == -1 ? aty.getResources().getString(
				R.string.common_msg_network_fail) : String.valueOf(info
				.getErrorMsg());
		Toast.makeText(ReptheHYJYListActivity.this, msg, Toast.LENGTH_LONG)
				.show();
		// Code 500 shows only the toast; every other code also shows the retry panel.
		if(code != 500){
			loadFail.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 窗口激活呼叫
	 */
	@Override
	public void onResume() {
		// startLoad runs on every resume outside summary mode, so the list is reloaded after
		// returning from the detail, create or search screens.
		if (!(selectMode && adapter.isSelectAll())) {
			startLoad();
		}
		super.onResume();
	}

	/**
	 * Adapter呼叫接口
	 * 
	 */
	public class AdapterCallback implements
			ReptheSelectAdapter.ReptheSelectAdapterCallback {

		@Override
		public void onItemClick(int position) {
			// Any value other than "1", null included, becomes "1".
			if ("1".equals(dataList.get(position).getIsSelect())) {
				dataList.get(position).setIsSelect("0");
			} else {
				dataList.get(position).setIsSelect("1");
			}
		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	/**
	 * 设定是否是多选模式
	 * @Title: setSelectMode
	 * @param isSelect
	 */
	private void setSelectMode(boolean isSelect) {
		// Both branches start with every bar hidden and then show their own.
		hiddenMenu();
		hiddenTitle();
		if (isSelect) {
			linearLayout_select.setVisibility(View.VISIBLE);
			linearLayout_menu.setVisibility(View.VISIBLE);
			// listview在多选的时候可以自动刷新和读取
			listview.setPullLoadEnable(true);
			listview.setPullRefreshEnable(true);
			selectMode = true;
			// Review mode always starts with select-all off, so the next load marks each item "0".
			adapter.setSelectAll(false);
			adapter.setSelectMode(selectMode);
			adapter.notifyDataSetChanged();
		} else {
			// Leaving either mode restores the title bar and resets every item to "0", so no
			// selection carries into the next mode.
			titleLayout.setVisibility(View.VISIBLE);
			// listview可以自动刷新和读取
			listview.setPullLoadEnable(true);
			listview.setPullRefreshEnable(true);
			selectMode = false;
			adapter.setSelectAll(false);
			adapter.setSelectMode(selectMode);
			for (ReptheInfoItemEntity entity : dataList) {
				entity.setIsSelect("0");
			}
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 显示协调记要选择形式
	 * @Title: showJYSelectModel
	 */
	private void showJYSelectModel(){
		hiddenMenu();
		hiddenTitle();
		mettingJYLayout.setVisibility(View.VISIBLE);
		mettingLayoutMenu.setVisibility(View.VISIBLE);
		// 生成记要时禁止刷新和读取
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		selectMode = true;
		// Select-all on marks minutes mode. onResume skips its reload, and launchData marks every
		// loaded item "1".
		adapter.setSelectAll(true);
		adapter.setSelectMode(selectMode);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 发送数据
	 * @param chooseKbn chooseKbn
	 * 1：通过；2：打回
	 */
	private void sendData(String chooseKbn) {
		List<ReptheInfoItemEntity> dataList_select = new ArrayList<ReptheInfoItemEntity>();
		dataList_select.clear();
		for (ReptheInfoItemEntity entity : dataList) {
			// Only items whose isSelect is exactly "1" count; null is skipped.
			if (entity.getIsSelect() != null && entity.getIsSelect().equals("1")) {
				dataList_select.add(entity);
			}
		}
		// With nothing selected, a toast asks for a selection and no dialog opens.
		if (dataList_select.size() == 0) {
			Toast.makeText(ReptheHYJYListActivity.this,
					aty.getResources().getString(R.string.approval_message_select_item), Toast.LENGTH_SHORT)
					.show();
		} else {
			// 输入或者不输入提交主动
			final ReptheHYJYListActivity lab = this;
			final EditText editText = new EditText(ReptheHYJYListActivity.this);
			new AlertDialog.Builder(
					lab)
					.setTitle("选题意见：")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(editText)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The advice text is optional, and an empty field sends "".
									sendCQH(chooseKbn, dataList_select,editText.getText().toString());
									dialog.dismiss();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancel closes the dialog without submitting.
									dialog.dismiss();
								}
							}).show();
		}
	}

	/**
	 * 发送数据
	 * @param chooseKbn chooseKbn
	 * @param entities entities
	 * @param advise advise
	 */
	private void sendCQH(String chooseKbn, List<ReptheInfoItemEntity> entities,String advise) {
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		pDialog.getProgressHelper().setCircleRadius(90);
		pDialog.setTitleText(aty.getResources().getString(R.string.dialog_report_send_approval_send_loading));
		pDialog.setCancelable(false);
		pDialog.show();
		loadFail.setVisibility(View.GONE);
		HashMap<String, Object> map = new HashMap<String, Object>();
		// 物理机ID
		map.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
		map.put("chooseKbn",chooseKbn);
		map.put("chooseAdvice",advise);
		// 稿件id
		List<String> openDtos = null;
		// Items with an empty reptheId are skipped. If none remain, the reptheId key is left out
		// of the request.
		if (entities.size() > 0) {
			for (ReptheInfoItemEntity entity : entities) {
				if (entity != null && !entity.getReptheId().equals("")) {
					if (openDtos == null) {
						openDtos = new ArrayList<String>();
					}
					openDtos.add(entity.getReptheId());
				}
			}
		}
		if (openDtos != null) {
			map.put("reptheId", openDtos);
		}
		// The progress dialog opened above stays up until a result or error handler cancels it.
		reptheInfoLogic.doCQHSP(map);
	}
	
	 // 生成会议记要选择的日历补间选择
    private DatePickerDialog.OnDateSetListener setStartDateCallBack = new DatePickerDialog.OnDateSetListener(  ) {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
        	// The picked date replaces the stored one, so the next picker opens on it and the
        	// title shows it as padded yyyy-MM-dd.
        	mStartYear = year;
        	mStartMonth = monthOfYear;
        	mStartDay = dayOfMonth;
        	//取得时间
            cqhJyTitle.setText(mStartYear+"-"+String.format("%02d", mStartMonth+1)+"-"+String.format("%02d", mStartDay));
            // The date is padded to yyyyMMdd and given a 000000 time, so month index 0 and day 9
            // give the year followed by 0109000000.
            String mTime = mStartYear + String.format("%02d", mStartMonth+1) + String.format("%02d", mStartDay) + "000000";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
            try {
				// The parsed time becomes mStartTime, the interviewTimeStart of the next list
				// request; if parsing fails, mStartTime keeps its old value. summaryDate is read
				// from the title text, not from this value.
				mStartTime = sdf.parse(mTime).getTime();
			} catch (ParseException e) {
			}
        }
    };
}
