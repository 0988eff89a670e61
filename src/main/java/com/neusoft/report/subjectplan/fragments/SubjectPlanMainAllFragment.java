/*
 * Shows a pull-to-refresh list of subject plans for the current user, fetched twenty at a time
 * through SubjectPlanLogic, which reports back through launchData or launchDataError. Filters come
 * from two sources: the filter screen's result in onActivityResult (scope, type bitmask, date
 * range, tags), and the status or keyword values the activity posts to mHandler. refrensh and
 * loadMore build the same request map from these fields and differ only in the start record, which
 * a refresh resets to 1 and a load-more advances by 20. Tapping a row opens
 * SubjectPlanDetailActivity with the row's fields and the user's roles in it.
 */
package com.neusoft.report.subjectplan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.activity.SubjectPlanDetailActivity;
import com.neusoft.report.subjectplan.activity.SubjectPlanMainActivity;
import com.neusoft.report.subjectplan.adapter.SubjectMainAdapter;
import com.neusoft.report.subjectplan.dao.ThemeInfoAllDao;
import com.neusoft.report.subjectplan.entity.ThemeInfoEntity;
import com.neusoft.report.subjectplan.entity.ThemeInfoEntityALLDB;
import com.neusoft.report.subjectplan.logic.SubjectPlanLogic;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

public class SubjectPlanMainAllFragment extends BaseFragment implements IListLaunch {

	private SubjectPlanMainActivity aty;
	private KJListView listview;
	private LinearLayout loadFail;
	private RelativeLayout loadNodata;
	private TextView fail_textView;

	private String TAG = SubjectPlanMainAllFragment.class.getName();
	private SubjectMainAdapter adapter;
	private List<ThemeInfoEntity> dataList;
	/**
	 * One-based start record of the last page requested; each load-more adds the page size 20, so
	 * pages start at 1, 21, 41 and so on. launchData clears the list only when this is 1.
	 */
	private int currentRecord = 1;
	private SubjectPlanLogic subjectPlanLogic = null;

	/**
	 * Static, so the status and keyword filters are shared by every instance of this fragment;
	 * initData resets both to empty and mHandler sets them. An empty string means no filter.
	 */
	private static String themeTypeValue = "";
	private static String keyWordValue = "";
	// 查询条件标识：按状态查询：status ； 按关键字查询：keyWord
	private String searchFlg = "status";

	// 数据入库
	private ThemeInfoAllDao themeInfoAllDao;
	private List<ThemeInfoEntityALLDB> dataList_dao;

	/**
	 * Filter values from the filter screen, kept between loads until a later result replaces them;
	 * themeTypes is a bitmask where 0 means no type filter, and the dates are ignored unless above
	 * 1000000000000.
	 */
	private int subjectType = Constant.SUBJECT_TYPE.ALL_SUBJECT.getType();
	private int themeTypes;
	private long startDateFrom;
	private long startDateTo;
	private ArrayList<String> themeTags;

	@Override
	public void onResume() {
		// Reloads each time the fragment resumes, so filters received in onActivityResult take
		// effect on return from the filter screen.
		this.startLoad();
		super.onResume();
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		View view = inflater.inflate(R.layout.subject_plan_main_fragment_all, null);
		listview = (KJListView) view.findViewById(R.id.subject_listview);
		loadFail = (LinearLayout) view.findViewById(R.id.network_load_fail_ly);
		fail_textView = (TextView) view.findViewById(R.id.network_refresh);
		// The refresh text in the failure view sends clicks to widgetClick, which retries the
		// load.
		fail_textView.setOnClickListener(this);
		loadNodata = (RelativeLayout) view.findViewById(R.id.load_nodata);
		return view;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = (SubjectPlanMainActivity) getActivity();

		// This gives the activity the handler it uses, on either tab, to post status or keyword
		// searches into this fragment.
		aty.setHandlerA(mHandler);
		aty.setHandlerB(mHandler);

		subjectPlanLogic = new SubjectPlanLogic();
		subjectPlanLogic.setDelegate(this);

		themeInfoAllDao = new ThemeInfoAllDao(aty);
		loadFail.setVisibility(View.GONE);
		loadNodata.setVisibility(View.GONE);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.network_refresh:
			startLoad();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();

		// 初始化加载提示页面
		loadFail.setVisibility(View.GONE);
		loadNodata.setVisibility(View.GONE);
		themeTypeValue = "";
		keyWordValue = "";

		// 初始化列表控件
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);

		// Pull-down runs refrensh for the first page; pull-up runs loadMore for the next one.
		listview.setKJListViewListener(new KJListView.KJListViewListener() {
			@Override
			public void onRefresh() {
				// 更新全部
				refrensh();
			}

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
		dataList = new ArrayList<ThemeInfoEntity>();
		adapter = new SubjectMainAdapter(aty, dataList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// 如果 view 是头部或尾部 则返回
				if (view instanceof KJListViewHeader
						|| view instanceof KJListViewFooter) {
					return;
				}
				if(dataList.size()<= 0)return;
				// The list header takes position 0, so row data sits one position lower; tapping
				// position 3 opens dataList.get(2).
				int pos = position - 1;
				if (pos < dataList.size()) {
					ThemeInfoEntity data = dataList.get(pos);
					Intent intent = new Intent(aty,SubjectPlanDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("flag", "1");
					bundle.putString("id", data.getThemeId());
					bundle.putString("title", data.getThemeName());
					bundle.putString("latitude", data.getLatitude());
					bundle.putString("longitude", data.getLongitude());
					bundle.putString("imGroupId", data.getImGroupId());
					bundle.putString("themeStatus", data.getThemeStatusCode());
					bundle.putString("isThemeConductor", data.getIsThemeConductor());
					bundle.putString("isThemeCreator", data.getIsThemeCreator());

					bundle.putLong("subjectStartTime",data.getStartDate());
					// Each role flag is put only when the current user's id matches an id in that
					// list, ignoring case; otherwise the key is absent from the bundle.
					for(String personId : data.getPersonCreateList()){
						if(CCPApplication.getUserIdWithoutTenant().equalsIgnoreCase(personId)){
							bundle.putBoolean("isCreate", true);
							break;
						}
					}
					for(String personId : data.getPersonDirectList()){
						if(CCPApplication.getUserIdWithoutTenant().equalsIgnoreCase(personId)){
							bundle.putBoolean("isDirect", true);
							break;
						}
					}
					for(String personId : data.getPersonReportList()){
						if(CCPApplication.getUserIdWithoutTenant().equalsIgnoreCase(personId)){
							bundle.putBoolean("isReport", true);
							break;
						}
					}

					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		startLoad();
	}

	private void startLoad() {
		// The list may have been hidden by a network failure in launchDataError, so it is shown
		// again before its pull refresh is started.
		listview.setVisibility(View.VISIBLE);
		listview.startPullRefresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled, and each extra replaces its field only when present, so
		// a result that omits one keeps the earlier value. Nothing is loaded here; the reload
		// comes from onResume.
		if (requestCode == 1 && data != null) {
			if(data.hasExtra("subjectType")){
				subjectType = data.getIntExtra("subjectType", Constant.SUBJECT_TYPE.ALL_SUBJECT.getType());
			}
			if(data.hasExtra("themeTypes")){
				themeTypes = data.getIntExtra("themeTypes", 0);
			}
			if(data.hasExtra("startDateFrom")){
				startDateFrom = data.getLongExtra("startDateFrom", 0l);
			}
			if(data.hasExtra("startDateTo")){
				startDateTo = data.getLongExtra("startDateTo", 0l);
			}
			if(data.hasExtra("themeTags")){
				themeTags = data.getStringArrayListExtra("themeTags");
			}
		}
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 is a status search and what 2 a keyword search; both store the bundle's
			// themeType and keyWord and reload, and a message without a bundle changes only
			// searchFlg.
			Bundle bundle = (Bundle) msg.obj;
			switch (msg.what) {
			case 1:
				searchFlg = "status";
				if (bundle != null) {
					themeTypeValue = bundle.getString("themeType");
					keyWordValue = bundle.getString("keyWord");
					startLoad();
				}
				break;
			case 2:
				searchFlg = "keyWord";
				if (bundle != null) {
					themeTypeValue = bundle.getString("themeType");
					keyWordValue = bundle.getString("keyWord");
					startLoad();
				}
				break;
			}

		};
	};

	private void refrensh() {
		loadFail.setVisibility(View.GONE);
		// A refresh always restarts at record 1, which makes launchData replace the list instead
		// of appending to it.
		currentRecord = 1;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
		map.put(Constant.KEY_STARTRECORD, currentRecord);
		map.put(Constant.KEY_LEN, 20);
		map.put("themeCope", subjectType);
		map.put("requestFlag", "WEB");
		map.put("userId", CCPApplication.getUserIdWithoutTenant());

		if(themeTypes > 0){
			// 按位解析主题类型
			ArrayList<String> codes = new ArrayList<String>(3);
			// themeTypes is read as a bitmask: its binary string holds bit i at position num-1-i,
			// and a type is added when the bit at its index is 1. For themeTypes 5 the string is
			// "101", so bits 0 and 2 are set and bit 1 is not. The num check keeps charAt in
			// range: for themeTypes 1, num is 1 and any index of 1 or more is skipped.
			BigInteger typeMask=new BigInteger(String.valueOf(themeTypes));
			String bits=typeMask.toString(2);
			int num = bits.length();
			if(num > Constant.SUBJECT_THEME_TYPE.CG.getIndex() && '1'==bits.charAt(num-1-Constant.SUBJECT_THEME_TYPE.CG.getIndex())){
				codes.add(String.valueOf(Constant.SUBJECT_THEME_TYPE.CG
						.getCode()));
			}
			if(num > Constant.SUBJECT_THEME_TYPE.ZD.getIndex() && '1'==bits.charAt(num-1-Constant.SUBJECT_THEME_TYPE.ZD.getIndex())){
				codes.add(String.valueOf(Constant.SUBJECT_THEME_TYPE.ZD
						.getCode()));
			}
			if(num > Constant.SUBJECT_THEME_TYPE.TF.getIndex() && '1'==bits.charAt(num-1-Constant.SUBJECT_THEME_TYPE.TF.getIndex())){
				codes.add(String.valueOf(Constant.SUBJECT_THEME_TYPE.TF
						.getCode()));
			}
			map.put("themeTypes", codes);
		}

		// The status picked in the activity's popup is one theme type code, and it takes the place of
		// the filter screen's types.
		if (!"".equals(themeTypeValue)) {
			ArrayList<String> codes = new ArrayList<String>(1);
			codes.add(themeTypeValue);
			map.put("themeTypes", codes);
		}

		if (!"".equals(keyWordValue)) {
			map.put("keyWord", keyWordValue);
		}
		// Dates at or below 1000000000000, including the default 0, are left out of the request.
		if(startDateFrom > 1000000000000l){
			map.put("startDateFrom", startDateFrom);
		}
		if(startDateTo > 1000000000000l){
			map.put("startDateTo", startDateTo);
		}
		if(themeTags != null && !themeTags.isEmpty()){
			// The tags go into a new list, so the request holds its own copy rather than the
			// field's list.
			ArrayList<String> tags = new ArrayList<String>(themeTags.size());
			for(String str : themeTags){
				tags.add(str);
			}
			map.put("themeTags", tags);
		}
		subjectPlanLogic.getSubjectPlanMainList(map);
	}

	private void loadMore() {
		// Advances to the next page before the request is sent; launchDataError moves it back by
		// 20 if the request fails.
		currentRecord += 20;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
		map.put(Constant.KEY_STARTRECORD, currentRecord);
		map.put(Constant.KEY_LEN, 20);
		map.put("themeCope", subjectType);
		map.put("requestFlag", "WEB");
		map.put("userId", CCPApplication.getUserIdWithoutTenant());
		// The filters are built as in refrensh, so while the fields are unchanged a later page
		// uses the same query as the first.
		if (!"".equals(keyWordValue)) {
			map.put("keyWord", keyWordValue);
		}

		if(themeTypes > 0){
			// 按位解析主题类型
			ArrayList<String> codes = new ArrayList<String>(3);
			BigInteger typeMask=new BigInteger(String.valueOf(themeTypes));
			String bits=typeMask.toString(2);
			int num = bits.length();
			if(num > Constant.SUBJECT_THEME_TYPE.CG.getIndex() && '1'==bits.charAt(num-1-Constant.SUBJECT_THEME_TYPE.CG.getIndex())){
				codes.add(String.valueOf(Constant.SUBJECT_THEME_TYPE.CG
						.getCode()));
			}
			if(num > Constant.SUBJECT_THEME_TYPE.ZD.getIndex() && '1'==bits.charAt(num-1-Constant.SUBJECT_THEME_TYPE.ZD.getIndex())){
				codes.add(String.valueOf(Constant.SUBJECT_THEME_TYPE.ZD
						.getCode()));
			}
			if(num > Constant.SUBJECT_THEME_TYPE.TF.getIndex() && '1'==bits.charAt(num-1-Constant.SUBJECT_THEME_TYPE.TF.getIndex())){
				codes.add(String.valueOf(Constant.SUBJECT_THEME_TYPE.TF
						.getCode()));
			}
			map.put("themeTypes", codes);
		}

		// The status picked in the activity's popup is one theme type code, and it takes the place of
		// the filter screen's types.
		if (!"".equals(themeTypeValue)) {
			ArrayList<String> codes = new ArrayList<String>(1);
			codes.add(themeTypeValue);
			map.put("themeTypes", codes);
		}

		if(startDateFrom > 1000000000000l){
			map.put("startDateFrom", startDateFrom);
		}
		if(startDateTo > 1000000000000l){
			map.put("startDateTo", startDateTo);
		}
		if(themeTags != null && themeTags.size() > 0){
			ArrayList<String> tags = new ArrayList<String>(themeTags.size());
			for(String str : themeTags){
				tags.add(str);
			}
			map.put("themeTags", tags);
		}
		subjectPlanLogic.getSubjectPlanMainList(map);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void launchData(Object result, Object action, Object extra) {
		loadFail.setVisibility(View.GONE);
		loadNodata.setVisibility(View.GONE);
		// Results for other actions are ignored, though the failure and no-data views have already
		// been hidden above.
		if (action == SubjectPlanLogic.SUBJECTPLAN_MAIN_ACTION.LOADDATA) {
			if (result == null) {
				Log.w(TAG, "result is empty.");
			} else {
				// A first page replaces the list; later pages append to it.
				if (currentRecord == 1) {
					dataList.clear();
				}
				List<ThemeInfoEntity> pageItems = (List<ThemeInfoEntity>) result;
				dataList.addAll(pageItems);
				adapter.notifyDataSetChanged();

				// 判断是否读取完毕
				if (pageItems.size() < 20) {
					listview.setPullLoadEnable(false);
				} else {
					listview.setPullLoadEnable(true);
				}
			}
			// Both indicators are stopped whichever load was running, including when the result
			// was null.
			listview.stopPullRefresh();
			listview.stopLoadMore();
			// A null result on an empty list also reaches this check and shows the no-data view.
			if(dataList!=null && dataList.size()==0){
				loadNodata.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void launchDataError(ErrorInfo error) {
		listview.stopPullRefresh();
		listview.stopLoadMore();
		// Undoes the advance made by loadMore so the next pull-up asks for the same page again,
		// for example 21 goes back to 1; a failed first page stays at 1.
		if (currentRecord > 1) {
			currentRecord -= 20;
		}
		String msg;
		// Error code -1 is treated as a network failure: the list is hidden and the failure view
		// with its refresh text is shown. Any other code shows the error's own message.
		if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {
			msg = aty.getResources().getString(R.string.common_msg_network_fail);
			listview.setVisibility(View.GONE);
			loadFail.setVisibility(View.VISIBLE);
		} else {
			msg = String.valueOf(error.getErrorMsg());
		}
		CommonUtil.showAppMsg(aty, msg,AppMsg.STYLE_ALERT);

	}
}
