/*
 * Lets the user pick one group from the list passed in the launching Intent under "grouplist",
 * optionally preselected by "targetGroupId", and returns the chosen group to the caller. onCreate
 * flags the selection in dataList and deep-copies it into dataList_filter, which the adapter
 * shows. A search or a clear rebuilds dataList_filter from a fresh copy of dataList. A tap, from
 * the list or through the adapter callback, clears the flags in the shown list, flags the tapped
 * item and mirrors the choice into dataList by group id, so later copies keep it. Submit sends the
 * selected shown item back with RESULT_OK; back finishes without setting a result.
 */
package com.neusoft.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.business.adapter.BusinessGroupSelectAdapter;
import com.neusoft.business.entity.BusinessGroupEntity;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * Description: 机构选择界面
 */
public class BusinessGroupSelectActivity extends KJFragmentActivity {
	private String TAG = BusinessGroupSelectActivity.class.getName();
	/** * 列表布局 */
	private ListView listview;
	/** * 加载失败时的界面 */
	private RelativeLayout loadFail;
	/** * Activity 容器 */
	private BusinessGroupSelectActivity aty;
	/** * 适配器 */
	private BusinessGroupSelectAdapter adapter;
	/** * 数据 */
	private List<BusinessGroupEntity> dataList;
	/**
	 * Working copy that the adapter shows. Selection flags and selectPosition refer to this list;
	 * a tap also marks its group in dataList, from which each search and clear copies again.
	 */
	private List<BusinessGroupEntity> dataList_filter;
	/**
	 * Index in dataList_filter as it stood at the last tap, so after a search or clear it may
	 * point at a different item.
	 */
	private int selectPosition = 0;
	/** * 返回键 */
	private RelativeLayout imageviewGohome;
	private ImageButton searchClear;
	private EditText searchContext;
	/** progressDialog */
	private SweetAlertDialog pDialog;
	
	/**
	 * Text of the last search; it is reset to empty by the clear button.
	 */
	private String mSearchKeyword = "";
	
	private TextView topbar_submit;
	

	/**
	 * 对象克隆深复制
	 * 
	 * @param src
	 * @param <T>
	 * @return
	 * @throws java.io.IOException
	 * @throws ClassNotFoundException
	 */
	public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
		// Round-trips through Java serialization, so the result shares no entity objects with src;
		// the list and every element must be serializable or writeObject throws. Because the
		// copies are separate, flags set on dataList_filter items never reach dataList by
		// themselves.
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);

		ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
		ObjectInputStream in = new ObjectInputStream(byteIn);
		@SuppressWarnings("unchecked")
		List<T> dest = (List<T>) in.readObject();
		return dest;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unchecked cast of the extra; it is null when the caller sent no "grouplist".
		dataList = (List<BusinessGroupEntity>) getIntent().getSerializableExtra("grouplist");
		String targetGroupId = getIntent().getStringExtra("targetGroupId");
		// Widgets are wired only for a non-empty list; with a null or empty list no adapter is set
		// and submit finds nothing to return.
		if(dataList != null && dataList.size() > 0){
			// With no target id, only the first item is set to "1"; the other items keep whatever
			// flags they arrived with.
			if(StringUtils.isEmpty(targetGroupId)){
				dataList.get(0).setIsSelect("1");
			}else{
				// Every entry needs a non-null group id here. If two entries share the target id,
				// both are flagged "1" and selectPosition ends on the later one.
				for(int j = 0; j < dataList.size(); j++){
					if(dataList.get(j).getGroupId().equals(targetGroupId)){
						dataList.get(j).setIsSelect("1");
						selectPosition = j;
					}else{
						dataList.get(j).setIsSelect("0");
					}
				}
			}
			
			try {
				dataList_filter = deepCopy(dataList);
			} catch (Exception e) {
			}
			
			// Uses the views found in setContent and the aty set in initWidget, so both must have
			// run by this point.
			initControl();
		}
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.business_group_select_layout);
		loadFail = (RelativeLayout) findViewById(R.id.load_fail);
		listview = (ListView) findViewById(R.id.listview_domaincode);
		imageviewGohome = (RelativeLayout) findViewById(R.id.back);
		imageviewGohome.setOnClickListener(this);
		topbar_submit = (TextView) findViewById(R.id.topbar_submit);
		topbar_submit.setOnClickListener(this);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		aty = this;
	}

	@Override
	protected void initData() {
		super.initData();
		imageviewGohome.setVisibility(View.VISIBLE);
		topbar_submit.setVisibility(View.VISIBLE);
	}

	/**
	 * 控件的初始化
	 */
	private void initControl() {
		loadFail.setVisibility(View.GONE);
		listview = (ListView) findViewById(R.id.listview_domaincode);
		// The adapter holds this exact list object; search and clear therefore build a new adapter
		// after replacing the list.
		adapter = new BusinessGroupSelectAdapter(aty, dataList_filter, new AdapterCallback());
		listview.setAdapter(adapter);

		searchContext = (EditText) findViewById(R.id.editQuery);
		searchClear = (ImageButton) findViewById(R.id.searchClear);
		/* 清空搜索条件的查询结果 */
		searchClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// 对查询的条件进行清空
					mSearchKeyword = "";
					searchContext.setText("");
					searchClear.setVisibility(View.GONE);
					// Rebuilds the full list from dataList, which holds the last tapped group as
					// selected, while selectPosition keeps its last value.
					dataList_filter.clear();
					dataList_filter = deepCopy(dataList);
					adapter = new BusinessGroupSelectAdapter(aty, dataList_filter, new AdapterCallback());
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		});

		/* 主列表项的点击事件 */
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions outside the shown list are ignored.
				if (dataList_filter.size() > 0 && position < dataList_filter.size()) {
					// Tapping the item that is already selected changes nothing.
					if ("1".equals(dataList_filter.get(position).getIsSelect())) {
						return ;
					}
					unSelectAll();
					dataList_filter.get(position).setIsSelect("1");
					selectPosition = position;
					keepSelection(position);
					adapter.notifyDataSetChanged();
				}
			}

		});
		
		searchContext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Typing only toggles the clear button; filtering happens on the keyboard's search
				// action.
				if (searchContext.getText().length() > 0) {
					searchClear.setVisibility(View.VISIBLE);
				} else {
					searchClear.setVisibility(View.GONE);
				}
			}
		});
		
		searchContext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					mSearchKeyword = searchContext.getText().toString();
					hideSoftInput(v);
					try {
						// For example, with names "North Office" and "South Office" and keyword
						// "North", only a copy of "North Office" is shown. The match is
						// case-sensitive, an empty keyword keeps every entry whose name is not
						// null, and entries with null names are dropped.
						dataList_filter.clear();
						List<BusinessGroupEntity> dataList_filter_more = deepCopy(dataList);
						for(BusinessGroupEntity obj : dataList_filter_more){
							if(obj != null && obj.getName() != null){
								if(obj.getName().contains(mSearchKeyword)){
									dataList_filter.add(obj);
								}
							}
						}
						adapter = new BusinessGroupSelectAdapter(aty, dataList_filter,
								new AdapterCallback());
						listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
				}
				// Returning false leaves the default handling of the editor action in place.
				return false;
			}
		});
	}

	// 隐藏软键盘
	private void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	/**
	 * Touches only the shown list; entries hidden by a search are reset through keepSelection
	 * instead.
	 */
	private void unSelectAll(){
		for(BusinessGroupEntity bge : dataList_filter) {
			if (bge == null){
				continue;
			}else{
				bge.setIsSelect("0");
			}
		}
	}

	// 在原始列表中记下所选机构，搜索或清空搜索后重新复制时保持选择
	private void keepSelection(int position){
		// Matches by group id because dataList holds different objects. For example, tapping an
		// item with id "G2" sets every dataList entry with "G2" to "1" and every other entry to
		// "0".
		String groupId = dataList_filter.get(position).getGroupId();
		for(BusinessGroupEntity bge : dataList) {
			if (bge != null){
				bge.setIsSelect(StringUtils.equals(groupId, bge.getGroupId()) ? "1" : "0");
			}
		}
	}

	// 列表的点击事件
	public class AdapterCallback implements
			BusinessGroupSelectAdapter.DomainCodeMasterAdapterCallback {
		/**
		 * Does the same as a list tap, but has no bounds check, so position must be valid in
		 * dataList_filter; an already selected item only triggers a redraw.
		 */
		@Override
		public void onItemClick(int position) {
			// 让列表弹回去
			if ("1".equals(dataList_filter.get(position).getIsSelect())) {
				adapter.notifyDataSetChanged();
			}else{
				unSelectAll();
				dataList_filter.get(position).setIsSelect("1");
				selectPosition = position;
				keepSelection(position);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// Both the back and submit views register this activity as their listener, so their clicks
		// arrive here.
		widgetClick(v);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		int id = v.getId();
		if (id == R.id.back) {// 返回上一页面
			finish();
		} else if (id == R.id.topbar_submit) {
			getSelectedItem();
		}
	}

	private void getSelectedItem() {
		Intent in = new Intent();
		in.putExtra("type", "group");
		// Returns the item flagged as selected in the current filtered list, tagged with type
		// "group". Nothing is returned while no shown item is selected.
		BusinessGroupEntity selected = null;
		if (dataList_filter != null) {
			// Keeps the last flagged item, so if two shown items are flagged, the later one is
			// returned.
			for (BusinessGroupEntity bge : dataList_filter) {
				if (bge != null && "1".equals(bge.getIsSelect())) {
					selected = bge;
				}
			}
		}
		// While nothing shown is selected, submit leaves the screen open.
		if (selected == null) {
			return;
		}
		in.putExtra("selectData", selected);
		setResult(RESULT_OK, in);
		finish();
	}

}
