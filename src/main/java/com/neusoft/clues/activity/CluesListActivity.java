/*
 * Shows a paged, pull-to-refresh list of clues for one clue origin, which is derived from the
 * "title" intent extra. The list supports keyword search, filters returned by a search screen, and
 * a multi-select mode that hands the chosen clues to ReptheActivity. Every request goes through
 * CluesLogic with this activity as delegate, and replies arrive in launchData or launchDataError.
 * Refresh resets currentRecord to 1, and load more sends whatever value the previous reply
 * returned. Selection is held as clue ids in asSelectItemId and is reapplied to the entities after
 * each load, so it survives reloads. Views are bound in setContent, the logic object is created in
 * initWidget, and initData wires the list and starts the first load.
 */
package com.neusoft.clues.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.clues.adapter.CluesListAdapter;
import com.neusoft.clues.entity.CluesEntity;
import com.neusoft.clues.entity.CluesListEntity;
import com.neusoft.clues.logic.CluesLogic;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.repthe.activity.ReptheActivity;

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
 * Also acts as the IListLaunch delegate of CluesLogic, so both list results and errors come back
 * through this class.
 */
public class CluesListActivity extends KJFragmentActivity implements IListLaunch {

	private final String TAG = CluesListActivity.class.getName();

	/**
	 * 布局
	 */
	private RelativeLayout loadFail;// 加载失败
	private RelativeLayout loadNodata;// 无数据

	private KJListViewShenti listview;

	// 标题栏
	private RelativeLayout imageviewGohome;// 返回按钮
	private RelativeLayout btnCheck;// 选择按钮
	private RelativeLayout butAdd;// 添加按钮
	private TextView details_textview_title;// 页面标题

	// 查询条件
	private TextView textSearch;
	private EditText editQuery;
	private ImageButton searchClear;// 清空查询条件

	private RelativeLayout btnMore;// 弹出更多筛选窗口按钮
	private String reptheStatus;// 过滤-任务状态
	private long mStartTime, mEndTime;// 过滤-日期范围
	private String dateOrder;// 过滤-日期排序

	/**
	 * Starts empty, and the request builders send no "keyWord" parameter while it is still empty.
	 */
	private String keyWordValue = "";// 输入的关键字

	private CluesLogic cluesLogic;
	private List<CluesEntity> dataList;
	private CluesListAdapter adapter;

	/**
	 * Start record for the next request: 1 means the first page, and after each successful load it
	 * holds the value returned in launchData's data argument.
	 */
	private int currentRecord;// 分页记录

	private LinearLayout frameLayout_normal;
	private LinearLayout linearLayout_select;
	private RelativeLayout btnCancle;
	private RelativeLayout btnSelectAll;
	private TextView text_selectAll;

	private LinearLayout linearLayout_menu;
	private Button btnPass;
	private Button btnReback;

	private int iClueType;// 线索类型
	/**
	 * Tracks whether the select-all button currently means "select all" (false) or "unselect all"
	 * (true); its label is swapped to match.
	 */
	private Boolean selectAllFlag = false;

	/**
	 * Ids of the selected clues; ids are kept rather than entities so a selection can be matched
	 * again after the list is rebuilt by a reload.
	 */
	private List<String> asSelectItemId = new ArrayList<String>();

	private Boolean selectMode = false;

	private TextView fail_textView;// 重新加载

	/**
	 * String resource id of the page title, or 0 when the intent has no "title" extra; the clue
	 * origin for every request is derived from it.
	 */
	private int sourceTitleId;// 当前数据源类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// details_textview_title and the buttons are only assigned in setContent, so that method
		// must have run before these lines.
		sourceTitleId = getIntent().getIntExtra("title", 0);
		if (sourceTitleId > 0) {
			details_textview_title.setText(sourceTitleId);
		}

		// 按线索类型和权限显示选择、添加按钮
		iClueType = Constant.ClueType.getClueOriginByTitleid(sourceTitleId);
		// For each known clue origin, the ZBT authority reveals the select button and the CJ
		// authority reveals the add button; the WLRD origin checks only the select permission.
		if (Constant.ClueType.WLRD.getId() == iClueType) {
			if (CCPApplication.getInstance().getAuthorityDao()
					.getFunctionByAuthority(Constant.AUTHORITY_FUCTION.XSWLRD_ZBT)) {
				btnCheck.setVisibility(View.VISIBLE);
			}
		} else if (Constant.ClueType.XCRW.getId() == iClueType) {
			if (CCPApplication.getInstance().getAuthorityDao()
					.getFunctionByAuthority(Constant.AUTHORITY_FUCTION.XSXCRW_ZBT)) {
				btnCheck.setVisibility(View.VISIBLE);
			}
			if (CCPApplication.getInstance().getAuthorityDao()
					.getFunctionByAuthority(Constant.AUTHORITY_FUCTION.XSXCRW_CJ)) {
				butAdd.setVisibility(View.VISIBLE);
			}
		} else if (Constant.ClueType.DHBL.getId() == iClueType) {
			if (CCPApplication.getInstance().getAuthorityDao()
					.getFunctionByAuthority(Constant.AUTHORITY_FUCTION.XSDH_ZBT)) {
				btnCheck.setVisibility(View.VISIBLE);
			}
			if (CCPApplication.getInstance().getAuthorityDao()
					.getFunctionByAuthority(Constant.AUTHORITY_FUCTION.XSDH_CJ)) {
				butAdd.setVisibility(View.VISIBLE);
			}
		} else if (Constant.ClueType.YQHY.getId() == iClueType) {
			if (CCPApplication.getInstance().getAuthorityDao()
					.getFunctionByAuthority(Constant.AUTHORITY_FUCTION.XSYQ_ZBT)) {
				btnCheck.setVisibility(View.VISIBLE);
			}
			if (CCPApplication.getInstance().getAuthorityDao()
					.getFunctionByAuthority(Constant.AUTHORITY_FUCTION.XSYQ_CJ)) {
				butAdd.setVisibility(View.VISIBLE);
			}
		} else {
			// Any unrecognised origin, including the one derived from a missing title, hides both
			// buttons.
			btnCheck.setVisibility(View.GONE);
			butAdd.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.clue_list_layout);

		loadFail = (RelativeLayout) this.findViewById(R.id.load_fail);
		loadNodata = (RelativeLayout) this.findViewById(R.id.load_nodata);

		listview = (KJListViewShenti) this.findViewById(R.id.listview_myrepthe);

		textSearch = (TextView) this.findViewById(R.id.textSearch);
		textSearch.setOnClickListener(this);
		editQuery = (EditText) this.findViewById(R.id.editQuery);
		searchClear = (ImageButton) this.findViewById(R.id.searchClear);
		searchClear.setOnClickListener(this);
		imageviewGohome = (RelativeLayout) this.findViewById(R.id.imageview_gohome);
		imageviewGohome.setOnClickListener(this);
		butAdd = (RelativeLayout) this.findViewById(R.id.butAdd);
		butAdd.setOnClickListener(this);
		btnCheck = (RelativeLayout) this.findViewById(R.id.btnCheck);
		btnCheck.setOnClickListener(this);
		fail_textView = (TextView) this.findViewById(R.id.fail_textView);
		fail_textView.setOnClickListener(this);

		frameLayout_normal = (LinearLayout) this.findViewById(R.id.frameLayout_normal);
		linearLayout_select = (LinearLayout) this.findViewById(R.id.linearLayout_select);
		btnCancle = (RelativeLayout) this.findViewById(R.id.btnCancle);
		btnCancle.setOnClickListener(this);
		btnSelectAll = (RelativeLayout) this.findViewById(R.id.btnSelectAll);
		btnSelectAll.setOnClickListener(this);
		text_selectAll = (TextView) this.findViewById(R.id.text_selectAll);

		linearLayout_menu = (LinearLayout) this.findViewById(R.id.linearLayout_menu);
		btnPass = (Button) this.findViewById(R.id.btnPass);
		btnPass.setOnClickListener(this);
		btnReback = (Button) this.findViewById(R.id.btnReback);
		btnReback.setOnClickListener(this);

		details_textview_title = (TextView) this.findViewById(R.id.details_textview_title);

		btnMore = (RelativeLayout) this.findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);

		/**
		 * 换肤
		 */
		frameLayout_normal.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
		linearLayout_select.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
		((TextView) this.findViewById(R.id.lableReturnTextView)).setTextColor(
				getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
		details_textview_title.setTextColor(
				getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
	}

	@Override
	protected void initData() {
		super.initData();

		loadFail.setVisibility(View.GONE);
		loadNodata.setVisibility(View.GONE);

		// Both gestures call into the logic layer: pull-down goes to refrensh (first page) and
		// pull-up goes to loadMore (next page).
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setKJListViewListener(new KJListViewShenti.KJListViewListener() {

			@Override
			public void onRefresh() {
				refrensh();
			}

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});

		dataList = new ArrayList<CluesEntity>();
		adapter = new CluesListAdapter(aty, dataList, new AdapterCallback(), false);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The header and footer rows also produce clicks, and they map to no entry in
				// dataList.
				if (v instanceof KJListViewHeaderShenti || v instanceof KJListViewFooterShenti) {
					return;
				}

				if (selectMode) {
					// Positions are offset by one because the list view's header row occupies
					// position 0, so position 1 is dataList index 0.
					CluesEntity info = dataList.get(position - 1);
					// Toggles membership by clue id, and keeps the entity's isSelect flag in step
					// with asSelectItemId.
					if (asSelectItemId.indexOf(info.getClueId()) >= 0) {
						asSelectItemId.remove(info.getClueId());
						info.setIsSelect(0);
					} else {
						info.setIsSelect(1);
						asSelectItemId.add(info.getClueId());
					}

					adapter.notifyDataSetChanged();
				} else {
					// Guards against an empty list and against positions past the last entry, such
					// as the footer row, before opening the detail page.
					if (dataList.size() <= 0) {
						return;
					} else if ((position - 1) >= dataList.size()) {
						return;
					}
					CluesEntity clues = dataList.get(position - 1);

					Intent intent = new Intent(CluesListActivity.this.getApplication(), ClueDetailActivity.class);
					intent.putExtra("id", clues.getClueId());
					// With a title resource, the detail page title is that text plus "详情"; without
					// one it falls back to "明细页".
					intent.putExtra("title", sourceTitleId > 0
							? getResources().getString(sourceTitleId).concat("详情") : "明细页");
					startActivityForResult(intent, 0);
				}

			}
		});
		// 加载
		startLoad(); 

		// 查询窗口
		initSearchControl();
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		// 逻辑层
		cluesLogic = new CluesLogic();
		// The list requests in refrensh and loadMore depend on this instance, so it must exist
		// before the first refresh fires.
		cluesLogic.setDelegate(this);
	}

	/**
	 * Invoked by the adapter with a dataList index, which already excludes the header offset, and
	 * toggles that clue's selection in the same way as a row click.
	 */
	public class AdapterCallback implements CluesListAdapter.AdapterCallback {

		@Override
		public void onItemClick(int position) {
			if (1 == dataList.get(position).getIsSelect()) {
				dataList.get(position).setIsSelect(0);

				asSelectItemId.remove(dataList.get(position).getClueId());
			} else {
				dataList.get(position).setIsSelect(1);
				asSelectItemId.add(dataList.get(position).getClueId());
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void widgetClick(View clickView) {
		super.widgetClick(clickView);

		int viewId = clickView.getId();
		if (viewId == R.id.imageview_gohome) {
			// Clears the keyword before closing so that no search state lingers.
			keyWordValue = "";
			this.hideSoftInput();
			CluesListActivity.this.finish();
		} else if (viewId == R.id.butAdd) {
			try {
				Intent intent = new Intent(this, ClueCreateActivity.class);
				intent.putExtra(ClueCreateActivity.CLUETYPE, iClueType);
				startActivityForResult(intent, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.searchClear) {
			editQuery.setText("");
			searchClear.setVisibility(View.GONE);

			keyWordValue = "";
			searchKeyWord();
		} else if (viewId == R.id.textSearch) {
			searchKeyWord();
		} else if (viewId == R.id.fail_textView) {
			startLoad();
		} else if (viewId == R.id.btnCheck) {
			setSelectMode(true);
		} else if (viewId == R.id.btnCancle) {
			setSelectMode(false);
		} else if (viewId == R.id.btnSelectAll) {
			// Select-all marks every loaded entity and adds each id only if it is absent, so ids
			// are never duplicated; unselect clears every id, including those not currently
			// loaded.
			if (!selectAllFlag) {
				selectAllFlag = true;
				for (CluesEntity info : dataList) {
					info.setIsSelect(1);
					if (asSelectItemId.indexOf(info.getClueId()) < 0) {
						asSelectItemId.add(info.getClueId());
					}
				}
				adapter.notifyDataSetChanged();

				text_selectAll.setText(aty.getResources().getString(R.string.approval_title_unselectall));
			} else {
				selectAllFlag = false;
				asSelectItemId.clear();
				for (CluesEntity info : dataList) {
					info.setIsSelect(0);
				}
				adapter.notifyDataSetChanged();

				text_selectAll.setText(aty.getResources().getString(R.string.approval_title_selectall));
			}
		} else if (viewId == R.id.btnPass) {
			// The clue objects are collected from the loaded list by their isSelect flag, so only
			// selected clues that are currently loaded are sent.
			if (asSelectItemId.isEmpty()) {
				CCPApplication.getInstance().showToast(getString(R.string.please_select_a_clue));
			} else {
				ArrayList<CluesEntity> arrayList = new ArrayList<CluesEntity>(asSelectItemId.size());

				for (CluesEntity clue : dataList) {
					if (clue.getIsSelect() == 1) {
						arrayList.add(clue);
					}
				}

				Intent intent = new Intent(this, ReptheActivity.class);
				intent.putExtra("cluesToRepthe", arrayList);
				startActivity(intent);
				// The list is closed after handing off, so it is not reused once the clues have
				// gone to ReptheActivity.
				this.finish();
			}
		} else if (viewId == R.id.btnReback) {
			// 待处理
		} else if (viewId == R.id.btnMore) {
			// 进入更多搜索页面
			Intent intent = new Intent(aty, CluesSearchDetailActivity.class);
			// Request code 0 is shared with the detail and create screens; onActivityResult reads
			// filter extras from any OK result that carries data.
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * 按关键字查询
	 */
	private void searchKeyWord() {
		// The trimmed text becomes the filter, and startLoad then reloads from the first page.
		keyWordValue = editQuery.getText().toString().trim();
		startLoad();

		this.hideSoftInput();
	}

	private void hideSoftInput() {
		// 隐藏输入法软键盘
		View view = getWindow().peekDecorView();
		// peekDecorView returns null before the window's decor exists, and in that case there is
		// nothing to hide.
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	private void startLoad() {
		// Old rows are removed at once so stale results don't stay visible while the new first
		// page loads.
		dataList.clear();
		adapter.notifyDataSetChanged();
		// Starts the list's pull refresh; the listener registered in initData routes a refresh to
		// refrensh.
		listview.startPullRefresh();
	}

	/**
	 * 初始化搜索窗口
	 */
	private void initSearchControl() {
		editQuery.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear button only while the box has text, for example hiding it again
				// after searchClear empties the box.
				if (editQuery.getText().length() > 0) {
					searchClear.setVisibility(View.VISIBLE);
				} else {
					searchClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 3 is the value of EditorInfo.IME_ACTION_SEARCH, the keyboard's search key.
				if (3 == actionId) {
					searchKeyWord();
				}

				// Returning false leaves the event unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
	}

	/**
	 * Swaps the title bar for the selection bar and menu, and tells the adapter to draw selection
	 * state.
	 */
	private void setSelectMode(boolean isOpen) {
		if (isOpen) {
			frameLayout_normal.setVisibility(View.GONE);
			linearLayout_select.setVisibility(View.VISIBLE);
			linearLayout_menu.setVisibility(View.VISIBLE);

			listview.setPullLoadEnable(true);
			listview.setPullRefreshEnable(true);

			selectMode = true;
			adapter.setSelectMode(selectMode);
			adapter.notifyDataSetChanged();
		} else {
			frameLayout_normal.setVisibility(View.VISIBLE);
			linearLayout_select.setVisibility(View.GONE);
			linearLayout_menu.setVisibility(View.GONE);

			listview.setPullLoadEnable(true);
			listview.setPullRefreshEnable(true);

			selectMode = false;
			adapter.setSelectMode(selectMode);
			// Leaving select mode drops every selection, both the ids and the entity flags, so
			// reopening starts empty.
			asSelectItemId.clear();
			for (CluesEntity info : dataList) {
				info.setIsSelect(0);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds a first-page request: start record 1 and a page length of 10, plus any active
	 * filters.
	 */
	private void refrensh() {
		currentRecord = 1;
		loadFail.setVisibility(View.GONE);

		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
		paramMap.put(Constant.KEY_STARTRECORD, currentRecord);
		paramMap.put(Constant.KEY_LEN, 10);

		// Time filters are sent only when positive; 0 means no filter, and -1 is the fallback from
		// onActivityResult, so both are left out.
		if (mStartTime > 0L) {
			paramMap.put(Constant.KEY_START_TIME, mStartTime);
		}
		if (mEndTime > 0L)
			paramMap.put(Constant.KEY_END_TIME, mEndTime);
		if (reptheStatus != null) {
			paramMap.put(Constant.KEY_REPTHE_FLAG, reptheStatus);
		}

		if (!keyWordValue.equals("")) {
			paramMap.put("keyWord", keyWordValue);
		}

		// 线索数据源
		paramMap.put("clueOrigin", Constant.ClueType.getClueOriginByTitleid(sourceTitleId));

		// Reply arrives asynchronously in launchData or launchDataError.
		cluesLogic.getCluesList(paramMap);
	}

	/**
	 * Same parameters as refrensh, but it keeps the currentRecord returned by the previous reply
	 * instead of resetting it, which is what moves the request to the next page.
	 */
	private void loadMore() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
		paramMap.put(Constant.KEY_STARTRECORD, currentRecord);
		paramMap.put(Constant.KEY_LEN, 10);

		if (mStartTime > 0L)
			paramMap.put(Constant.KEY_START_TIME, mStartTime);
		if (mEndTime > 0L)
			paramMap.put(Constant.KEY_END_TIME, mEndTime);
		if (reptheStatus != null) {
			paramMap.put(Constant.KEY_REPTHE_FLAG, reptheStatus);
		}

		if (!keyWordValue.equals("")) {
			paramMap.put("keyWord", keyWordValue);
		}
		paramMap.put("clueOrigin", Constant.ClueType.getClueOriginByTitleid(sourceTitleId));

		cluesLogic.getCluesList(paramMap);
	}

	@Override
	public void launchData(Object type, Object action, Object data) {

		loadFail.setVisibility(View.GONE);
		loadNodata.setVisibility(View.GONE);

		// Only list-load replies are handled here; other actions just have their fail and no-data
		// views hidden.
		if (action == CluesLogic.CLUE_ACTION.LOADDATA) {
			if (type == null) {
				Log.w(TAG, "result is empty.");
			} else {
				// A reply to a first-page request replaces the list, while later pages are
				// appended.
				if (currentRecord == 1) {
					dataList.clear();
				}

				CluesListEntity result = (CluesListEntity) type;
				if (result != null) {
					List<CluesEntity> clueList = result.getClueInfo();
					dataList.addAll(clueList);
					// The new entities come with their own flags, so selection is re-derived from
					// asSelectItemId; a clue selected before a refresh shows as selected again
					// once it is reloaded.
					checkSelectStatus();

					// After the list is redrawn, currentRecord is replaced by the paging value in
					// data, and the next loadMore sends it as its start record.
					adapter.notifyDataSetChanged();

					// 设置当前分页
					currentRecord = Integer.parseInt(String.valueOf(data));
				}

				// Both spinners are stopped, because the same handler serves refresh and load-more
				// replies.
				listview.stopPullRefresh();
				listview.stopLoadMore();
			}
		}
	}

	/**
	 * Sets each loaded clue's isSelect to 1 or 0 according to whether its id is in asSelectItemId.
	 */
	private void checkSelectStatus() {
		for (CluesEntity clue : dataList) {
			if (asSelectItemId.indexOf(clue.getClueId()) >= 0) {
				clue.setIsSelect(1);
			} else {
				clue.setIsSelect(0);
			}
		}
	}

	@Override
	public void launchDataError(ErrorInfo error) {
		listview.stopPullRefresh();
		listview.stopLoadMore();

		// An error code of -1 has its server message replaced by the local network-failure text;
		// any other code shows the message as given.
		int errorCode = Integer.parseInt(String.valueOf(error.getErrorCode()));
		String errorMsg = String.valueOf(error.getErrorMsg());
		if (errorCode == -1) {
			errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
		}
		Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
		// The failure view's fail_textView reloads through startLoad when tapped.
		loadFail.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			// -1 is Activity.RESULT_OK; any OK result on request 0 reloads the list, with or
			// without data.
			if (-1 == resultCode) {
				if (data != null) {
					// Each filter that is missing from the result is cleared: the status becomes
					// null and the times become 0. An empty status string is treated as no status,
					// so no status parameter is sent.
					if (data.hasExtra("reptheStatus[0]")) {
						reptheStatus = data.getStringExtra("reptheStatus[0]");
						if ("".equals(reptheStatus)) {
							reptheStatus = null;
						}
					} else {
						reptheStatus = null;
					}

					// The -1 default is used only if the extra exists with another type, and the
					// positive check in the request builders then ignores it.
					if (data.hasExtra("beginPeleaseTime")) {
						mStartTime = data.getLongExtra("beginPeleaseTime", -1);
					} else {
						mStartTime = 0;
					}

					if (data.hasExtra("endPeleaseTime")) {
						mEndTime = data.getLongExtra("endPeleaseTime", -1);
					} else {
						mEndTime = 0;
					}

					// dateOrder is only updated when present and keeps its previous value
					// otherwise.
					if (data.hasExtra("dateOrder")) {
						dateOrder = data.getStringExtra("dateOrder");

					}
				}
				startLoad();
			}
		} else if (requestCode == 1) {
			// For request code 1, both result code 1 and RESULT_OK reload the list from the first
			// page.
			if (resultCode == 1) {
				startLoad();
			} else if (-1 == resultCode) {
				startLoad();
			}
		}
	}

	/**
	 * Empty because this activity shows no fragments; the override is required by
	 * KJFragmentActivity.
	 */
	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

}
