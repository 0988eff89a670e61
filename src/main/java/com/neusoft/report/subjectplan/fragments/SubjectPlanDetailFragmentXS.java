/*
 * Shows the clues attached to one subject plan, chosen by the themeId argument, in a
 * pull-to-refresh list, and offers a per-row delete button when the isEdit argument is true.
 * newInstance packs the arguments, inflaterView binds the views, and initWidget reads the
 * arguments and makes this fragment the delegate of a SubjectPlanLogic. initData builds the
 * adapter and must run after initWidget, because it uses aty and isEdit. Pull-to-refresh calls
 * refrensh and load-more calls loadMore; both send requests through SubjectPlanLogic, which
 * answers through launchData or launchDataError. currentRecord is shared between requests and
 * responses: refresh resets it to 1, and each loaded page replaces it with the reported
 * totalCount.
 */
package com.neusoft.report.subjectplan.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.clues.activity.ClueDetailActivity;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.subjectplan.activity.SubjectPlanDetailActivity;
import com.neusoft.report.subjectplan.dao.ClueInfoDao;
import com.neusoft.report.subjectplan.entity.ClueInfoListItemEntity;
import com.neusoft.report.subjectplan.entity.ClueInfoListItemEntityDB;
import com.neusoft.report.subjectplan.logic.SubjectPlanLogic;
import com.neusoft.report.subjectplan.utils.ComUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

/**
 * 专题简报详细--线索列表
 */

public class SubjectPlanDetailFragmentXS extends BaseFragment implements IListLaunch{
	private String TAG = SubjectPlanDetailFragmentXS.class.getName();
	/**
	 * Key under which launchData stores the accumulated clue list in this fragment's arguments
	 * after every loaded page.
	 */
	public static final String SUBJECT_XS_LIST = "sub_xs_list";
	private KJListView listview;
	private ArrayList<ClueInfoListItemEntity> dataList;
	private RelativeLayout loadFail;// 提示启动刷新
	private RelativeLayout loadNodata;// 提示无数据
	private TextView fail_textView;// 启动刷新的点击事件
	private SubjectDetailXSAdapter adapter;
	/**
	 * Set in initWidget by casting the host activity, so hosting this fragment in any other
	 * activity throws ClassCastException there.
	 */
	private SubjectPlanDetailActivity aty;

	private List<ClueInfoListItemEntityDB> dataList_dao;

	private ClueInfoDao clueInfoDao;
	private SubjectPlanLogic subjectPlanLogic = null;
	/**
	 * While this stays empty, startLoad and loadMore send nothing; initWidget overwrites it from
	 * the arguments.
	 */
	private String themeId = "";//专题简报主离ID
	/**
	 * Decides whether the adapter shows the delete button on each row.
	 */
	private boolean isEdit;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.subject_plan_detail_fragment_xs,null);
		listview = (KJListView) view.findViewById(R.id.listview_xs);
		loadFail = (RelativeLayout) view.findViewById(R.id.load_fail);
		fail_textView = (TextView) view.findViewById(R.id.fail_textView);
		loadNodata = (RelativeLayout) view.findViewById(R.id.load_nodata);

		// 查询框
		textSearch = (TextView)view.findViewById(R.id.textSearch);
		editQuery = (EditText)view.findViewById(R.id.editQuery);
		searchClear = (ImageButton)view.findViewById(R.id.searchClear);
		// The fragment itself listens to these three views; their ids are cases handled in
		// widgetClick.
		searchClear.setOnClickListener(this);
		textSearch.setOnClickListener(this);
		fail_textView.setOnClickListener(this);
		//查询框隐藏
		View vSearch = view.findViewById(R.id.search_bar);
		// The whole search bar is hidden, but its child views are still bound above, so
		// initSearchControl and widgetClick can reference them.
		vSearch.setVisibility(View.GONE);
		return view;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = (SubjectPlanDetailActivity) getActivity();
		// newInstance stores themeId with putSerializable, and getString reads it back because the
		// stored value is a String.
		themeId = getArguments().getString("themeId");
		isEdit = getArguments().getBoolean("isEdit", false);
		clueInfoDao = new ClueInfoDao(aty);
		subjectPlanLogic = new SubjectPlanLogic();
		// Routes every SubjectPlanLogic result into launchData or launchDataError.
		subjectPlanLogic.setDelegate(this);

		loadFail.setVisibility(View.GONE);
		loadNodata.setVisibility(View.GONE);

	}

	/**
	 * Reads both values back in initWidget, so any instance created without these arguments fails
	 * on getArguments there.
	 */
	public static SubjectPlanDetailFragmentXS newInstance(String themeId, boolean isEdit) {
		SubjectPlanDetailFragmentXS subjectPlanDetailFragmentXS = new SubjectPlanDetailFragmentXS();
		Bundle args = new Bundle();
		args.putSerializable("themeId", themeId);
		args.putBoolean("isEdit", isEdit);
		subjectPlanDetailFragmentXS.setArguments(args);

		return subjectPlanDetailFragmentXS;
	}

	@Override
	protected void initData() {
		super.initData();
		listview.setPullLoadEnable(true);
		// Both gestures start enabled; launchData turns load-more off once a page comes back
		// short.
		listview.setPullRefreshEnable(true);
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
		// 数据
		dataList = new ArrayList<ClueInfoListItemEntity>();

		// The adapter holds this same list instance, so launchData's clear and addAll followed by
		// notifyDataSetChanged are enough to redraw the rows.
		adapter = new SubjectDetailXSAdapter(aty, dataList, isEdit);
		listview.setAdapter(adapter);



		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//跳页
				if (view instanceof KJListViewHeader || view instanceof KJListViewFooter) {
					return;
				}

				// List positions are offset by one for the header, so with 3 clues positions 1 to
				// 3 map to indices 0 to 2, and a position of 4 fails the bound check.
				if (dataList.size() > 0 && (position - 1) < dataList.size()) {
					//获得当前点击对象
					ClueInfoListItemEntity curItem = dataList.get(position - 1);
					//线索详情页面跳页
					Intent intent = new Intent(aty, ClueDetailActivity.class);
					Bundle bundle = new Bundle();
					//id
					bundle.putString("id", curItem.getClueId());
					//标题
					bundle.putString("title", getResources().getString(R.string.report_tab_title6));
					intent.putExtras(bundle);
					// Opens the clue detail screen with the clue id and a fixed title string.
					startActivity(intent);
				}
			}
		});

		// Starts the first load only after the listener and adapter are in place.
		startLoad();

		initSearchControl();
	}


	/**
	 * 专题简报线索列表适配
	 */
	class SubjectDetailXSAdapter extends BaseAdapter {

		/**
		 * Shares the fragment's dataList instance and is never replaced, so rows always reflect
		 * the fragment's current list.
		 */
		private List<ClueInfoListItemEntity> dataList = null;

		private LayoutInflater mInflater;
		private Context context;
		private int sizeIndex;
		private int[] titleSizeArr;
		private boolean isEdit = false;

		public SubjectDetailXSAdapter(Context context, List<ClueInfoListItemEntity> dataList, boolean isEdit) {
			this.context = context;
			this.dataList = dataList;
			mInflater = (LayoutInflater) (context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

			this.isEdit = isEdit;

			titleSizeArr = context.getResources().getIntArray(
					R.array.text_size_listview_title);
			sizeIndex = SettingsState.getIntValueByKeyDefault(context, "wordSize",
					1);
		}

		@Override
		public int getCount() {
			return this.dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return this.dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderXS viewHolder = null;

			// Recycled rows reuse the holder kept in the view tag instead of repeating
			// findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolderXS();

				convertView = mInflater.inflate(R.layout.subject_plan_detail_xs_item,
						null);

				viewHolder.image_xs = (ImageView) convertView
						.findViewById(R.id.image_xs);

				// The title goes into the view with id txt_name, and the origin name below goes
				// into the view with id txt_user.
				viewHolder.txt_content = (TextView) convertView
						.findViewById(R.id.txt_name);
				viewHolder.txt_date = (TextView) convertView
						.findViewById(R.id.txt_date);
				viewHolder.txt_name = (TextView) convertView
						.findViewById(R.id.txt_user);

				viewHolder.linearLayout_image_xs = (LinearLayout) convertView
						.findViewById(R.id.linearLayout_image_xs);
				viewHolder.linearLayout_image_del = (LinearLayout) convertView
						.findViewById(R.id.linearLayout_image_del);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolderXS) convertView.getTag();
			}

			final ClueInfoListItemEntity clueInfoListItemEntity = (ClueInfoListItemEntity) getItem(position);

			String title = clueInfoListItemEntity.getClueTitle();//线索名称
			viewHolder.txt_content.setText(title);

			String date = "";
			// Only values above 1000000000000 are formatted; 0 or a seconds-based value such as
			// 1500000000 leaves the date empty.
			if (clueInfoListItemEntity.getCreateTime() > 1000000000000L) {

				date = ComUtil.getCustomDateStr(Long.valueOf(clueInfoListItemEntity.getCreateTime()));
			}
			// The date is always set, even to empty, so a recycled row never keeps the previous
			// clue's date.
			viewHolder.txt_date.setText(date);

			String userName = clueInfoListItemEntity.getClueOriginName();

			viewHolder.txt_name.setText(userName);

			// The image column is hidden on every row, and the placeholder image is set
			// regardless.
			viewHolder.linearLayout_image_xs.setVisibility(View.GONE);
			viewHolder.image_xs.setImageResource(R.drawable.no_photo);

			if (isEdit) {
				viewHolder.linearLayout_image_del.setVisibility(View.VISIBLE);
				// The listener is rebuilt on each getView, so a recycled row deletes the clue it
				// now shows, captured through the final local.
				viewHolder.linearLayout_image_del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The request carries themeId, the current user, and a one-element
						// clueInfoBeanList that copies the clicked clue's fields.
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("themeId", themeId);
						params.put("userId", CCPApplication.getUserIdWithoutTenant());
						params.put("userName", CCPApplication.getSnapUserName());

						ArrayList<Object> clueInfoBeanList = new ArrayList<Object>();
						HashMap<String, Object> clueInfoBean = new HashMap<String, Object>();
						clueInfoBean.put("themeId", themeId);
						clueInfoBean.put("clueId", clueInfoListItemEntity.getClueId());
						clueInfoBean.put("clueTitle", clueInfoListItemEntity.getClueTitle());
						clueInfoBean.put("clueOriginName", clueInfoListItemEntity.getClueOriginName());
						clueInfoBean.put("delFlag", clueInfoListItemEntity.getDelFlag());
						clueInfoBean.put("creater", clueInfoListItemEntity.getCreater());
						clueInfoBean.put("createTime", clueInfoListItemEntity.getCreateTime());
						clueInfoBean.put("updater", clueInfoListItemEntity.getUpdater());
						clueInfoBean.put("updateTime", clueInfoListItemEntity.getUpdateTime());

						clueInfoBeanList.add(clueInfoBean);
						params.put("clueInfoBeanList", clueInfoBeanList);

						// On success SubjectPlanLogic reports the DEL action to launchData, which
						// reloads the list from its first record.
						subjectPlanLogic.delClue(context, params);
					}
				});
			} else {
				viewHolder.linearLayout_image_del.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * Caches the row's child views so getView only rebinds data.
		 */
		private class ViewHolderXS {
			private TextView txt_date;
			private TextView txt_name;
			private ImageView image_xs;
			private LinearLayout linearLayout_image_xs;
			private LinearLayout linearLayout_image_del;
			private TextView txt_content;
		}
	}

	private TextView textSearch;
	private ImageButton searchClear;
	private EditText editQuery;
	/**
	 * Stays null until a search runs; refrensh and loadMore add keyWord only when it is non-empty.
	 */
	private String keyWordValue;

	private void initSearchControl() {
		//edittext下文字变化
		editQuery.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				//显示删除btn
				if (editQuery.getText().length() > 0) {
					searchClear.setVisibility(View.VISIBLE);
				} else {
					searchClear.setVisibility(View.GONE);
				}
			}
		});

		//单击搜索键
		editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// 搜索键
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					searchKeyWord();
				}

				return false;
			}
		});
	}

	//按键查询
	private void searchKeyWord() {
		//关键字取得
		keyWordValue = editQuery.getText().toString().trim();
		//查询
		startLoad();
		//收键盘
		View view = aty.getWindow().peekDecorView();
		// peekDecorView returns null if the window has no decor yet, and then the keyboard is
		// simply left open.
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			// 删除
			case R.id.searchClear:
				editQuery.setText("");
				searchClear.setVisibility(View.GONE);
				// searchKeyWord re-reads the now-empty field, so the following load runs without a
				// keyword.
				keyWordValue = "";
				searchKeyWord();
				break;
			// 按键查询
			case R.id.textSearch:
				searchKeyWord();
				break;
			// 刷新
			case R.id.fail_textView:
				// Retries after an error through the same pull-refresh path as the first load.
				startLoad();
				break;
			case R.id.load_fail:
				refrensh();
				break;
			default:
				break;
		}
	}
	/** 查询条件，当前开始记录 */
	private int currentRecord = 1;

	// 开始加载数据
	private void startLoad() {
		// startLoad sends no request itself; it starts the list's pull-refresh, and requests go
		// out only from refrensh and loadMore, which initData registers as the list's callbacks.
		if(!"".equals(themeId)) {
			listview.startPullRefresh();
		}
	}


	//下拉刷新
	private void refrensh() {
		// Resetting to 1 makes launchData treat the response as a first page and clear the old
		// rows before adding it.
		currentRecord = 1;

		String machineId = CommonUtil.getMachineId(this.aty);

		HashMap<String, Object> param = new HashMap<String, Object>();

		param.put(Constant.KEY_UDID, machineId);
		param.put(Constant.KEY_STARTRECORD, currentRecord);
		//专题简报ID
		param.put("themeId", themeId);
		//关键字
		if (keyWordValue != null && !keyWordValue.equals("")) {
			param.put("keyWord", keyWordValue);
		}
		//获得数据
		subjectPlanLogic.getSubjectPlanDetailXSListByKeyWord(param,themeId);
	}

	//加载更多
	private void loadMore() {
		if(!"".equals(themeId)) {
			String machineId = CommonUtil.getMachineId(this.aty);

			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put(Constant.KEY_UDID, machineId);
			// Sends the value launchData took from the previous response's totalCount as the start
			// record of the next page.
			param.put(Constant.KEY_STARTRECORD, currentRecord);
			//专题简报ID
			param.put("themeId", themeId);
			//关键字
			if (keyWordValue != null && !keyWordValue.equals("")) {
				param.put("keyWord", keyWordValue);
			}

			//获得数据
			subjectPlanLogic.getSubjectPlanDetailXSListByKeyWord(param,themeId);
		}
	}

	@Override
	public void launchData(Object data, Object action, Object totalCount) {
		loadFail.setVisibility(View.GONE);
		loadNodata.setVisibility(View.GONE);
		// Besides LOADDATA, only the DEL action is handled; it triggers refrensh so the deleted
		// clue disappears.
		if (action == SubjectPlanLogic.SUBJECTPLAN_DETAIL_XS_ACTION.LOADDATA) {
			// A null result changes no data, but the loading indicators below still stop and the
			// empty hint can still appear.
			if (data == null) {
				Log.w(TAG, "result is empty.");
			} else {
				// After a refresh currentRecord is 1, so the list is cleared; if that response
				// reports totalCount 21, the next loadMore sends 21 and its page is appended,
				// because 21 is greater than 1.
				if (currentRecord <= 1) {
					dataList.clear();
				}
				ArrayList<ClueInfoListItemEntity> pageItems = (ArrayList<ClueInfoListItemEntity>) data;
				dataList.addAll(pageItems);
				// Stores the live list object, so later changes to dataList are visible through
				// the arguments.
				this.getArguments().putSerializable(SUBJECT_XS_LIST, dataList);

				adapter.notifyDataSetChanged();

				//下次开始记录
				currentRecord = Integer.parseInt(String.valueOf(totalCount));
				// 不足一页时禁止加载更多
				if (pageItems.size() < 20) {
					listview.setPullLoadEnable(false);
				} else {
					listview.setPullLoadEnable(true);
				}
			}
			// 恢复两个加载
			listview.stopPullRefresh();
			listview.stopLoadMore();
			// 提示没有数据
			if (this.dataList != null && this.dataList.size() == 0) {
				loadNodata.setVisibility(View.VISIBLE);
			}
		} else if (action == SubjectPlanLogic.SUBJECTPLAN_DETAIL_XS_ACTION.DEL) {
			//列表刷新
			refrensh();
		}
	}

	@Override
	public void launchDataError(ErrorInfo errorInfo) {
		// 恢复两个加载
		listview.stopPullRefresh();
		listview.stopLoadMore();

		String errorCode = String.valueOf(errorInfo.getErrorCode());
		// Error code -1 shows the local network-failure text; any other code shows the message
		// from errorInfo.
		String errorInfoStr = Integer.parseInt(errorCode) == -1 ? aty.getResources().getString(R.string.common_msg_network_fail) : String.valueOf(errorInfo.getErrorMsg());
		CommonUtil.showAppMsg(aty, errorInfoStr, AppMsg.STYLE_ALERT);
		//出错后显示刷新提示
		loadFail.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		// Every resume starts a refresh, so returning from the clue detail screen reloads the list
		// from its first record.
		this.startLoad();
		super.onResume();
	}
}
