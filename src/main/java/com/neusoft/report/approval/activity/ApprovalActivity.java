/*
 * Shows a paged list of report-selection items for approval and lets a user filter, search, open
 * details, or batch-approve items. View binding happens in setContent, the logic object is created
 * in initWidget, and initData wires the list and triggers the first load. Every load goes through
 * startLoad, which clears the list and starts a pull-refresh; the list's listener then calls
 * refrensh or loadMore to send a request. Results come back asynchronously through launchData or
 * launchDataError. Filter fields, the paging cursor and the select-mode flags are shared by all of
 * these steps.
 */
package com.neusoft.report.approval.activity;

import android.content.Context;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.report.approval.adapter.ReptheMainApprovalAdapter;
import com.neusoft.report.repthe.activity.ReptheDetailActivity;
import com.neusoft.report.repthe.activity.ReptheSearchDetailActivity;
import com.neusoft.report.repthe.entity.KeyValue;
import com.neusoft.report.repthe.entity.ReptheInfoItemEntity;
import com.neusoft.report.repthe.logic.ReptheInfoLogic;
import com.neusoft.report.subjectplan.entity.StatusEntity;
import com.neusoft.report.subjectplan.view.titlebar01.TitlePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListViewFooterShenti;
import org.kymjs.aframe.ui.widget.KJListViewHeaderShenti;
import org.kymjs.aframe.ui.widget.KJListViewShenti;

import ren.solid.skinloader.base.StyleFactory;

/**
 * 报选审批界面
 *
 */
public class ApprovalActivity extends KJFragmentActivity implements IListLaunch{


	//标题
	private TextView details_textview_title;
	/**
	 * Log tag used when a load returns a null result.
	 */
	private String TAG = ApprovalActivity.class.getName();
	// 报选列表对象
	private KJListViewShenti listview;
	//推荐项目适配器对象
    private ReptheMainApprovalAdapter adapter;
	// 推荐项目总条数列表集合对象
	private List<ReptheInfoItemEntity> dataList;
	//是否为编辑模式
	private Boolean selectMode = false;
	/**
	 * Whether the select-all button is currently in its "unselect all" state; cleared when leaving
	 * select mode or when any row is deselected.
	 */
	private Boolean selectAllFlag = false;
	//编辑选择所需要
	private Button btnPass;
	private Button btnReback;
	/**
	 * Not referenced by the code shown here.
	 */
	private TitlePopup titlePopup;
	//是否有审批权限：1有，0无
	private String approvalKbn = "0";

    //编辑选择所需要
    //默认的常规显示Linerlayout
    private FrameLayout frameLayoutNormal;

    private RelativeLayout btnSelectAll;


	//是否为采用/不采用的标志
	private String actionFlag = "";

	/**
	 * Set to this activity in initWidget, before initData builds the adapter with it, so it must
	 * not be read earlier.
	 */
	private ApprovalActivity aty;
	private TextView textSearch;
	private EditText editQuery;
	private ImageButton searchClear;


	//状态列表对象
	private List<StatusEntity> statusEntityList =new ArrayList<StatusEntity>();

	//当前记录数
	private int currentRecord = 1;
	//获取数据类
	private ReptheInfoLogic reptheInfoLogic = null;

	//用户选择的数据截止时间
	private long mEndTime = -1;

	//选择的项目状态，用于过滤
	private String reptheStatus = "";

	//系统时间初始值：当天起始时间
	private long mStartTime = -1;
	//选择类型
	private int reptheType = 0;

	//排序方式
	private String dateOrder = "0";

	//查询值
	private String keyWordValue = "";
    /**起止时间的间隔（两天） */
	private long m7DaysTime = 2 * 24 * 60 * 60 *1000;

	/**
	 * The intent is read before super.onCreate, but the title is applied afterwards, because
	 * details_textview_title is only assigned in setContent. A missing reptheType extra leaves it
	 * at 0, which refrensh and loadMore treat as "no type filter".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

        //获取上一个页面传值
        Intent intent = getIntent();
        super.onCreate(savedInstanceState);
        if (intent != null && intent.hasExtra("title")) {
            details_textview_title.setText(intent.getStringExtra("title"));
        }
        if (intent != null && intent.hasExtra("reptheType")) {
            reptheType = intent.getIntExtra("reptheType", 0);
        }
	}
	
	
	/**
	 * Request code 0 is used by both the filter screen (btnMore) and the detail screen (item
	 * click), and -1 is Activity.RESULT_OK. Each filter extra overwrites its field only when
	 * present, so filters that are not returned keep their previous values. Any OK result then
	 * reloads the list from the first page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 跳转到报选查询画面后返回
		if (requestCode == 0) {
			// 跳转到报选查询画面后返回
			if(-1 == resultCode){
				// 返回时数据处理
				if(data != null){
					// The search screen returns the selected status under this indexed key, and
					// only that single value is kept as the status filter.
					if(data.hasExtra("reptheStatus[0]")) {
						// 选择项目的状态,进行过滤
						String selectStatus = data.getStringExtra("reptheStatus[0]");
						reptheStatus = selectStatus;
					}
					if(data.hasExtra("beginPeleaseTime")) {
						mStartTime = data.getLongExtra("beginPeleaseTime", -1);
					}
					if(data.hasExtra("endPeleaseTime")) {
						mEndTime = data.getLongExtra("endPeleaseTime", -1);
					}
					if(data.hasExtra("dateOrder")) {
						dateOrder = data.getStringExtra("dateOrder");
					}
					if(data.hasExtra("chooseStatus")) {
						chooseStatus = data.getStringExtra("chooseStatus");
					}
                    if(data.hasExtra("topicLibId")) {
                        topicLibId = data.getStringExtra("topicLibId");
                    }
				}
				startLoad();
			}
		// 其他画面返回后重新加载
		}else if (requestCode == 1) {
			// Result codes 1 and -1 both lead to a full reload.
			if (resultCode == 1) {
				startLoad();
			}else if(-1 == resultCode){
				startLoad();
			}
		}
	}

	@Override
	protected void setContent() {
		// The views bound here are read by every later step, so this must run before initData.
		// Clicks on views registered with this listener are handled by id in widgetClick.
		this.setContentView(R.layout.approval_layout);
		
		loadFail = (RelativeLayout) findViewById(R.id.load_fail);
		loadNodata = (RelativeLayout) findViewById(R.id.load_nodata);
		
		listview = (KJListViewShenti) findViewById(R.id.listview_myrepthe);
		//底部搜索按钮绑定点击事件
        textSearch = (TextView) findViewById(R.id.textSearch);
        textSearch.setOnClickListener(this);
        //底部用于输入检索栏
        editQuery = (EditText) findViewById(R.id.editQuery);
        //底部输入清空按钮
        searchClear = (ImageButton) findViewById(R.id.searchClear);
        searchClear.setOnClickListener(this);

        imageviewGohome = (RelativeLayout) findViewById(R.id.imageview_gohome);
        imageviewGohome.setOnClickListener(this);
        btnCheck = (RelativeLayout) findViewById(R.id.btnCheck);
        btnCheck.setOnClickListener(this);

        fail_textView = (TextView) findViewById(R.id.fail_textView);
        fail_textView.setOnClickListener(this);


        //默认的常规显示Linerlayout
        frameLayout_normal = (FrameLayout) findViewById(R.id.frameLayout_normal);
        //编辑选择所需要
        linearLayout_select = (LinearLayout) findViewById(R.id.linearLayout_select);
        btnCancle = (RelativeLayout) findViewById(R.id.btnCancle);
        btnCancle.setOnClickListener(this);
        btnSelectAll = (RelativeLayout) findViewById(R.id.btnSelectAll);
        btnSelectAll.setOnClickListener(this);
        text_selectAll = (TextView) findViewById(R.id.text_selectAll);


        linearLayout_menu = (LinearLayout) findViewById(R.id.linearLayout_menu);
        //编辑选择所需要

        btnPass = (Button) findViewById(R.id.btnPass);
        btnPass.setOnClickListener(this);
        btnReback = (Button) findViewById(R.id.btnReback);
        btnReback.setOnClickListener(this);
        //查询条件标题
        text_search = (TextView) findViewById(R.id.text_search);
        imageview_dark = (ImageView) findViewById(R.id.imageview_dark);
        //标题
        details_textview_title = (TextView) findViewById(R.id.details_textview_title);

        btnMore = (RelativeLayout) findViewById(R.id.btnMore);
        btnMore.setOnClickListener(this);


        // 调用主题工厂,改变背景颜色
        frameLayout_normal.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        linearLayout_select.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());

        // 调用主题工厂,改变文字颜色
        TextView LableTextView = (TextView) findViewById(R.id.lableReturnTextView);
        // The theme supplies a colour resource id, which is resolved to a colour here for the back
        // label and the title.
        LableTextView.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
        details_textview_title.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));

        
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		// Must be assigned before initData, which passes aty to the adapter and to the request
		// maps.
		aty = this;

		//获取处理类
		reptheInfoLogic = new ReptheInfoLogic();
		// Registering this activity as delegate routes the logic's results to launchData and
		// failures to launchDataError.
		reptheInfoLogic.setDelegate(this);
    }

	//右上角筛选按钮
	private RelativeLayout btnMore;
	private RelativeLayout loadFail;
	private RelativeLayout loadNodata;
    private RelativeLayout imageviewGohome;
    private RelativeLayout btnCheck;
	private TextView fail_textView;

	//默认的常规显示Linerlayout
	private FrameLayout frameLayout_normal;
	//编辑选择所需要
	private LinearLayout linearLayout_select;
	private RelativeLayout btnCancle;
	private TextView text_selectAll;
	private LinearLayout linearLayout_menu;
	//查询条件代表标题
	private TextView text_search;
    private ImageView imageview_dark;

    /**弹对话框 */
    private SweetAlertDialog pDialog;

    /**用户选择的本人意向，用于过滤*/
    private String chooseStatus = "";

    //用户选择的课题库里面的id
    private String topicLibId = "";

	/**
	 * Hides both status overlays, builds the empty list and adapter, and installs the click and
	 * refresh handlers. It then sets the default date window and starts the first load. startLoad
	 * needs the adapter and dataList created above, so their order here matters.
	 */
	@Override
	protected void initData() {

        super.initData();
		loadFail.setVisibility(View.GONE);
		loadNodata.setVisibility(View.GONE);
		
		//允许Pull LoadMore
		listview.setPullLoadEnable(true);
		//允许下拉刷新
		listview.setPullRefreshEnable(true);
		//listview调用更新，加载更多方法
		listview.setKJListViewListener(new KJListViewShenti.KJListViewListener() {
			
			@Override
			public void onRefresh() {
				// Each pull-down refresh restarts paging at record 1.
				refrensh();
			}
			
			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
		
		//初始化推荐项目总条数列表集合对象
		dataList = new ArrayList<ReptheInfoItemEntity>();
		//初始化适配器对象
		adapter = new ReptheMainApprovalAdapter(aty,dataList,new AdapterCallback(),false);
		//将适配器放入listview中
		listview.setAdapter(adapter);
		//点击列表item，跳转详情并传输数据
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has a header row at position 0, so header and footer taps are ignored
                // and the data index is position - 1. For example, tapping the first item gives
                // position 1 and index 0.
                if (!((view instanceof KJListViewHeaderShenti)
                        || (view instanceof KJListViewFooterShenti))) {
                    // 列表item点击监听：编辑模式与普通模式
                    //编辑模式（选择模式）时点击选中按钮
                    if (selectMode) {
                        // In select mode a tap toggles that row's selection through the same
                        // callback the adapter uses, and then redraws the list.
                        adapter.getmCallback().onItemClick(position - 1);
                        adapter.notifyDataSetChanged();
                    }
                    //普通模式
                    else {
                        // 详情跳转
                        if (dataList.size() > 0 && (position - 1) < dataList.size()) {

							// The bounds check above guards against positions past the data, such
							// as a tap that arrives while the list is being cleared.
							ReptheInfoItemEntity curReptheDetail = dataList.get(position - 1);
							if (curReptheDetail != null) {
								//跳转到报选详情画面
								Intent intent = new Intent(ApprovalActivity.this,ReptheDetailActivity.class);

								Bundle bundle = new Bundle();
								bundle.putSerializable("ReptheInfoEntity" , curReptheDetail);
								intent.putExtras(bundle); // 传递参数

								//报选id
								intent.putExtra("reptheId", curReptheDetail.getReptheId());
								//入口
								intent.putExtra("startWin", Constant.REPTHE_WIN.ST.getName());

								//有审批权限，并且该报选的本人意向不为1时
								//显示编辑按钮
								if ("1".equals(approvalKbn) && !"1".equals(curReptheDetail.getChooseStatus())) {
									// The edit button is offered only when the user has approval
									// rights and the item's chooseStatus is not "1". approvalKbn
									// is derived in launchData from the authority check.
									intent.putExtra("approvalKbn", "1");
									intent.putExtra("flag", Constant.REPTHE_FLAG.SHOW_EDIT_BUTTON.getName());
								} else {
									// 详情画面的点击图标隐藏
									intent.putExtra("flag", Constant.REPTHE_FLAG.HIDDEN_ALL.getName());

								}
								// Request code 0 means that returning from the detail screen with
								// RESULT_OK reloads the list through onActivityResult.
								startActivityForResult(intent, 0);
							}
						}
					}
				}


			}
		});

		// 起始时间初始值：当天起始时间起两天内
		// 起始时间
		mStartTime = DateUtil.getStartTime();
		// 终止时间
		mEndTime = mStartTime + m7DaysTime;

        //刚进入界面加载数据
		startLoad();

        //初始化检索控件
        initSearchControl();

	}

	@Override
	public void widgetClick(View v) {
        super.widgetClick(v);

        int viewId = v.getId();
        // Clears the keyword and hides the keyboard before closing the screen.
        if (viewId == R.id.imageview_gohome) {
            //点击左上角图标返回页面
            keyWordValue = "";
            hideSoftInput();
            finish();

        } else if (viewId == R.id.searchClear) {
            //点击输入栏末尾X清空输入内容，重置搜索字段
            editQuery.setText("");
            // Clearing the keyword means searchKeyWord reads an empty field, so the reload sends
            // no keyWord key.
            searchClear.setVisibility(View.GONE);
            keyWordValue = "";
            searchKeyWord();

        } else if (viewId == R.id.textSearch) {
            //点击底部搜索按钮进行搜索
            searchKeyWord();

        } else if (viewId == R.id.fail_textView) {
            //点击重试按钮，重新加载列表
            startLoad();


        } else if (viewId == R.id.btnCheck) {
            setSelectMode(true);

        } else if (viewId == R.id.btnCancle) {
            setSelectMode(false);

        } else if (viewId == R.id.btnSelectAll) {
            // Select-all only touches items whose reptheStatus is "2", and other rows keep their
            // current selection. For example, with statuses 2, 1, 2, the first and third rows are
            // selected and the second is left as it was.
            if (!selectAllFlag) {
                selectAllFlag = true;
                //将状态为2的项目的isSelect设置为1
                for (ReptheInfoItemEntity entity : dataList) {
                    if ("2".equals(entity.getReptheStatus())) {
                        entity.setIsSelect("1");
                    }
                }
                adapter.notifyDataSetChanged();
                text_selectAll.setText(aty.getResources().getString(R.string.approval_title_unselectall));
            } else {
                selectAllFlag = false;
                //将状态为2的项目的isSelect设置为0
                for (ReptheInfoItemEntity entity : dataList) {
                    if ("2".equals(entity.getReptheStatus())) {
                        entity.setIsSelect("0");
                    }
                }
                adapter.notifyDataSetChanged();
                text_selectAll.setText(aty.getResources().getString(R.string.approval_title_selectall));
            }

        } else if (viewId == R.id.btnPass) {
            // actionFlag records which button started the request, so launchData can choose the
            // pass or reject message when the result arrives.
            actionFlag = "1";
            //发送【采用】状态
            sendData("1");

        } else if (viewId == R.id.btnReback) {
            actionFlag = "2";
            //发送【不采用】状态
            sendData("2");

        } else if (viewId == R.id.btnMore) {
            //点击右上角筛选图标，进入筛选界面
            startActivityForResult(new Intent(aty, ReptheSearchDetailActivity.class)
                    .putExtra("startWin", Constant.REPTHE_WIN.ST.getName()), 0);

        }
	}

	/**
	 * 数据发送
	 * @param approveKbn
	 */
	private void sendData(String approveKbn) {
        // Sends the chosen decision code for every row whose isSelect is "1". With nothing
        // selected it shows a hint and returns before any dialog or request is made. Otherwise a
        // non-cancelable progress dialog stays open until launchData or launchDataError handles
        // DATA_APPROVE and closes it.
        List<ReptheInfoItemEntity> selectList = new ArrayList<ReptheInfoItemEntity>();
        selectList.clear();
        for (ReptheInfoItemEntity item : dataList) {
            if (item.getIsSelect() != null && item.getIsSelect().equals("1")) {
                selectList.add(item);
            }
        }
        if (selectList.size() == 0) {
            Toast.makeText(this, aty.getResources().getString(R.string.approval_message_select_item), Toast
                    .LENGTH_SHORT).show();
            return;
        }
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setCircleRadius(90);
        pDialog.setTitleText(aty.getResources().getString(R.string.dialog_report_send_approval_send_loading));
        pDialog.setCancelable(false);
        pDialog.show();
        loadFail.setVisibility(View.GONE); // 加载失败页面隐藏

        HashMap<String, Object> map = new HashMap<String, Object>();
        // 设备id
        map.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
        // 决裁
        map.put("approveKbn", approveKbn);
        // 审批者userId
        map.put("userId", CCPApplication.getUserIdWithoutTenant());
        map.put("userName", CCPApplication.getSnapUserName());
        //  报选方案列表
        List<String> ids = null;
        // 判断id是否为空
        if (selectList.size() > 0) {
            for (ReptheInfoItemEntity entity : selectList) {
                if (entity != null) {
                    // Rows with an empty reptheId are skipped. If every selected row is skipped,
                    // ids stays null and the request is sent without a reptheId key.
                    if (!entity.getReptheId().equals("")) {
                        if (ids == null) {
                            ids = new ArrayList<String>();
                        }
                        ids.add(entity.getReptheId());
                    }
                }
            }
        }
        // id列表
        if (ids != null && !ids.isEmpty()) {
            map.put("reptheId", ids);
        }
        // The reply comes back asynchronously as DATA_APPROVE, in launchData on success or
        // launchDataError on failure.
        reptheInfoLogic.doReptheApproval(map);
	}

	/**
	 * 初始化检索字符开始
	 */
	private void initSearchControl(){

		//输入框文字改变监听
		editQuery.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				
				// The clear button is shown only while the field holds text, so it hides itself
				// once the text is deleted.
				if(editQuery.getText().length() > 0){
					searchClear.setVisibility(View.VISIBLE);
				}else{
					searchClear.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		
		//输入框键盘监听
		editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// Only the keyboard's search action starts a search. Returning false
						// leaves the editor's default handling in place, for example for other IME
						// actions.
						if (EditorInfo.IME_ACTION_SEARCH == actionId)
						{
							// 搜索操作
							searchKeyWord();
						}
						return false;
					}
				});
		
		
	}

	/**
	 * 执行检索动作
	 */
	private void searchKeyWord() {
		// The keyword is trimmed, so input made only of spaces becomes "" and no keyWord key is
		// sent.
		keyWordValue = editQuery.getText().toString().trim();
		startLoad();			
		hideSoftInput();
	}

	/**
	 *  收起输入法
	 */
	private void hideSoftInput() {
		// peekDecorView may return null before the window is set up, in which case nothing is
		// hidden.
		View view = getWindow().peekDecorView();  
		if (view != null) {  
		    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);  
		} 
	}

	/**
	 * 加载我的报选列表
	 */
	private void startLoad() {
        //清空列表并开始下拉刷新
        dataList.clear();
        // Clears the list on screen right away, then starts the list's pull-refresh, whose
        // onRefresh listener from initData runs refrensh.
        adapter.notifyDataSetChanged();
		listview.startPullRefresh();	
	}


	/**
	 * 列表刷新
	 */
	private void refrensh() {
		// Restarting at record 1 also tells launchData to replace the list instead of appending to
		// it.
		currentRecord = 1;
		loadFail.setVisibility(View.GONE); // 隐藏加载失败页面
		HashMap<String, Object> map = new HashMap<String, Object>();
		// 设备id
		map.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
		map.put(Constant.KEY_STARTRECORD, currentRecord);
		// Page size is 20 records, the same step loadMore adds to currentRecord.
		map.put(Constant.KEY_LEN, 20);
		
		// Optional filters are added only when set: an empty string, a reptheType of 0 or a time
		// of -1 leaves the key out. Status and chooseStatus are each sent as a one-element list.
		map.put("reptheKbn", "1");
		// 搜索值
		if (!keyWordValue.equals("")) {
			map.put("keyWord", keyWordValue);
		}
		//  选择的项目状态
		if (!reptheStatus.equals("")) {
			List<String> statusList = new ArrayList<String>(1);
			statusList.add(reptheStatus);
			map.put("reptheStatus", statusList);
		}
		//用户选择的本人意向
		if (!"".equals(chooseStatus)) {
			List<String> chooseStatusList = new ArrayList<String>(1);
			chooseStatusList.add(chooseStatus);
			map.put("chooseStatus", chooseStatusList);
		}
		// 类型
		if (reptheType != 0) {
			map.put("reptheType", reptheType);
		}
		// 起始时间
		if(mStartTime != -1){
			map.put("interviewTimeStart", mStartTime);
		}
		// 终止时间
		if(mEndTime != -1){
			map.put("interviewTimeEnd", mEndTime);
		}
		
		// 排序方式 
		map.put("dateOrder", dateOrder);
		// 审批者userId
		map.put("userId", CCPApplication.getUserIdWithoutTenant());
		map.put("userName", CCPApplication.getSnapUserName());

        // An explicit topicLibId from the filter screen takes precedence. Otherwise the user's
        // library ids for the ST menu come from the authority DAO and are sent as libIdList. If
        // that lookup yields nothing, neither key is sent.
        if (topicLibId != null && topicLibId.trim().length() != 0) {
            map.put("topicLibId", topicLibId);
        } else {
            List<KeyValue> keyValues = CCPApplication.getInstance().getAuthorityDao().getValue(Constant
                    .AUTHORITY_FUCTION.ST.getMenuId());
            if (keyValues != null && !keyValues.isEmpty()) {
                List<String> libIdList = new ArrayList<String>(keyValues.size());
                for (KeyValue keyValue : keyValues) {
                    libIdList.add(keyValue.getValue());
                }
                map.put("libIdList", libIdList);
            }
        }

        // 获取课题方案信息列表
		reptheInfoLogic.getReptheBaoList(map);
	}

	/**
	 * 获取具体列表数据
	 */
	private void loadMore() {
		// 跳转到下一页面
		currentRecord += 20;
		// Moves the cursor one page forward: 1, then 21, then 41. launchDataError moves it back by
		// 20 if the request fails. The filter keys below repeat those built in refrensh, and the
		// two must stay the same or later pages will use different filters from the first page.
		HashMap<String, Object> map = new HashMap<String, Object>();
		// 设备id
		map.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
		map.put(Constant.KEY_STARTRECORD, currentRecord);
		map.put(Constant.KEY_LEN, 20);

		map.put("reptheKbn", "1");
		// 搜索值
		if (!keyWordValue.equals("")) {
			map.put("keyWord", keyWordValue);
		}
	
		//  选择的项目状态
		if (!reptheStatus.equals("")) {
			List<String> statusList = new ArrayList<String>(1);
			statusList.add(reptheStatus);
			map.put("reptheStatus", statusList);
		}
		//用户选择的本人意向
		if (!"".equals(chooseStatus)) {
			List<String> chooseStatusList = new ArrayList<String>(1);
			chooseStatusList.add(chooseStatus);
			map.put("chooseStatus", chooseStatusList);
		}
		// 类型
		if (reptheType != 0) {
			map.put("reptheType", reptheType);
		}
		// 起始时间
		if(mStartTime != -1){
			map.put("interviewTimeStart", mStartTime);
		}
		// 终止时间
		if(mEndTime != -1){
			map.put("interviewTimeEnd", mEndTime);
		}
		

		map.put("dateOrder", dateOrder);
		// 审批者userId
		map.put("userId", CCPApplication.getUserIdWithoutTenant());
		map.put("userName", CCPApplication.getSnapUserName());

        if (topicLibId != null && topicLibId.trim().length() != 0) {
            map.put("topicLibId", topicLibId);
        } else {
            List<KeyValue> keyValues = CCPApplication.getInstance().getAuthorityDao().getValue(Constant
                    .AUTHORITY_FUCTION.ST.getMenuId());
            if (keyValues != null && !keyValues.isEmpty()) {
                List<String> libIdList = new ArrayList<String>(keyValues.size());
                for (KeyValue keyValue : keyValues) {
                    libIdList.add(keyValue.getValue());
                }
                map.put("libIdList", libIdList);
            }
        }

        // 获取课题方案信息列表
		reptheInfoLogic.getReptheBaoList(map);
	}

	/**
	 * 设置是否为编辑状态
	 * @param selectMode
     */
	private void setSelectMode(boolean selectMode) {
		//加载左右编辑的Linerlayout
        if (selectMode) {
            // Entering select mode swaps the normal bar for the selection bar and action menu, and
            // the adapter draws selection markers.
            frameLayout_normal.setVisibility(View.GONE);
            linearLayout_select.setVisibility(View.VISIBLE);
            linearLayout_menu.setVisibility(View.VISIBLE);
			
			listview.setPullLoadEnable(true);
			listview.setPullRefreshEnable(true);
			this.selectMode = true;
            adapter.setSelectMode(this.selectMode);
            adapter.notifyDataSetChanged();
        } else {
            // Leaving select mode clears every row's isSelect to "0" and resets the select-all
            // toggle and its label, so old selections cannot be sent by a later approval.
            frameLayout_normal.setVisibility(View.VISIBLE);
            linearLayout_select.setVisibility(View.GONE);
            linearLayout_menu.setVisibility(View.GONE);
			
			listview.setPullLoadEnable(true);
			listview.setPullRefreshEnable(true);
			this.selectMode = false;
            adapter.setSelectMode(this.selectMode);
            for (ReptheInfoItemEntity entity : dataList) {
                entity.setIsSelect("0");
            }
            selectAllFlag = false;
            text_selectAll.setText(aty.getResources().getString(R.string.approval_title_selectall));
            adapter.notifyDataSetChanged();
        }
	}

	/**
	 * Runs on the logic's reply. A load with currentRecord 1 replaces the list and any later page
	 * is appended. A null result is only logged, but the refresh and load-more indicators are
	 * still stopped.
	 */
	@Override
	public void launchData(final Object result, Object action,
			final Object extra) {
		loadFail.setVisibility(View.GONE); // 隐藏加载失败页面
		loadNodata.setVisibility(View.GONE);
		
		if(action == ReptheInfoLogic.REPTHE_MAIN_BAO_ACTION.LOADDATA){
			
			if (result == null) {
				Log.w(TAG, "result is empty.");
			} else {
				if (currentRecord == 1) {
					dataList.clear();
				}
				dataList.addAll((List<ReptheInfoItemEntity>) result);
				
				adapter.notifyDataSetChanged();
				// An empty result on the first page shows the no-data panel. The authority check
				// below is skipped in that case, so btnCheck and approvalKbn keep their earlier
				// values.
				if (dataList.isEmpty()) {
					loadNodata.setVisibility(View.VISIBLE);
				}

				if (dataList != null && dataList.size() > 0) {
					// 判断权限设定，是否可编辑
					if (CCPApplication.getInstance().getAuthorityDao().getFunctionByAuthority(Constant
							.AUTHORITY_FUCTION
							.ST_QX_TG)) {
						//选择按钮是否可以进行权限控制
						btnCheck.setVisibility(View.VISIBLE);
						// The approval right found here controls both the select button and
						// whether detail screens offer editing.
						approvalKbn = "1";

					} else {
						btnCheck.setVisibility(View.GONE);
						approvalKbn = "0";

					}
				}
			}
			
			listview.stopPullRefresh();
			listview.stopLoadMore();
			
		}else if(action == ReptheInfoLogic.REPTHE_MAIN_BAO_ACTION.DATA_APPROVE){
			if (pDialog != null) {
				pDialog.cancel();
			}
			// A result of "0" is taken as success: the list reloads from page one, select mode
			// ends and the matching message is shown. Any other result only closes the dialog.
			if("0".equals(String.valueOf(result))){
				//报选审批成功后，重新加载
				startLoad();
				setSelectMode(false);
				if ("1".equals(actionFlag)) {
					Toast.makeText(this, aty.getResources().getString(R.string.approval_message_pass_hint), Toast.LENGTH_SHORT)
							.show();
				} else if ("2".equals(actionFlag)) {
					Toast.makeText(this, aty.getResources().getString(R.string.approval_message_back_hint), Toast.LENGTH_SHORT)
							.show();
				}
			}
		
		}
	}

	/**
	 * 异常发生
	 */
	@Override
	public void launchDataError(ErrorInfo errorInfo) {
		// The flag stored in the error's user info tells whether the failed request was a list
		// load or an approval, and the two are handled differently.
		Object object = errorInfo.getUserInfo().get(Constant.KEY_FLAG);

        String errorMsg = "";
        // Error code -1 is shown as the generic network-failure message, and any other code shows
        // the server's message.
        if (Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1) {
            errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
        } else {
            errorMsg = String.valueOf(errorInfo.getErrorMsg());
        }

        if (object == ReptheInfoLogic.REPTHE_MAIN_BAO_ACTION.LOADDATA) {
            // 停止刷新
            listview.stopPullRefresh();
            // Undoes the loadMore step so the next load-more asks for the same page again. For
            // example, a failed request at 41 moves the cursor back to 21, and the next loadMore
            // requests 41 again. A failed first page stays at 1.
            if (currentRecord > 1) {
                currentRecord -= 20;
            }
            listview.stopLoadMore();
            // 提示异常发生
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT)
                    .show();
            // 显示加载失败页面
            loadFail.setVisibility(View.VISIBLE);
        } else if (object == ReptheInfoLogic.REPTHE_MAIN_BAO_ACTION.DATA_APPROVE) {
            // Closes the progress dialog from sendData so the screen can be used again. Select
            // mode and selections stay as they were, so the user can retry.
            if (pDialog != null) {
                pDialog.cancel();
            }
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT)
                    .show();
        }
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	/**
	 * 返回键：编辑模式时退出编辑模式
	 */
	@Override
	public void onBackPressed() {
		// Back first leaves select mode, which also clears selections, and only closes the screen
		// when select mode is already off.
		if (selectMode) {
			setSelectMode(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
		
	}
	
	/**
	 * adapter回调函数
	 * 点击选择
	 *
	 */
	public class AdapterCallback implements ReptheMainApprovalAdapter.ReptheMainApprovalAdapterCallback{

        /**
         * Toggles one row's selection by data index, which is list position minus the header.
         * Deselecting a row clears selectAllFlag so the next select-all press selects again, but
         * the button label is not updated here. Selecting calls notify here; the list click
         * handler in initData also redraws after calling this method.
         */
        @Override
        public void onItemClick(int position) {
            //如果已经选择，点击后反选
            if ("1".equals(dataList.get(position).getIsSelect())) {
                dataList.get(position).setIsSelect("0");
                //如果有任何一个项目解除选择，则将selectAllFlag置为false
                selectAllFlag = false;
            } else {
                //选中该项目
                dataList.get(position).setIsSelect("1");
                adapter.notifyDataSetChanged();
            }
        }
    }
	
}
