/*
 * Lets the user search places by keyword within a city handed in by the caller, shows the matches
 * in a list, and returns the chosen one to the caller. onCreate wires the views and creates the
 * POI search. Keyword search is wired only if a non-empty "city" extra is present. Pressing the
 * editor action key sends a city search. The result listener swaps in a new list and adapter.
 * Tapping a row returns its uid, coordinates and address through a RESULT_OK intent and closes the
 * page.
 */
package com.neusoft.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.neusoft.map.R;
import com.neusoft.map.adapter.MapAddressAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: MapSearchActivity.java
 * @Package com.neusoft.map.activity
 */
public class MapSearchActivity extends Activity {
	/**
	 * 百度POI检索对象
	 */
	private PoiSearch mPoiSearch = null;
	/**
	 * 检索内容输入框
	 */
	private EditText mSearchContent;
	/**
	 * 搜索结果地址列表
	 */
	private ListView mAddressList;
	/**
	 * 地址列表适配器
	 */
	private MapAddressAdapter mAdapter;
	/**
	 * 当前城市
	 */
	private String mCity;
	/**
	 * 当前查询结果POI list
	 */
	private List<PoiInfo> mPoiSearchList = new ArrayList<PoiInfo>();
	/**
	 * 搜索框清除按钮
	 */
	private ImageButton searchClear;
	/**
	 * 创建MapSearchActivity对象 页面功能 显示当前定位获得的地点信息列表
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_search_activity);
		mSearchContent = (EditText) findViewById(R.id.editQuery);
		// The watcher is attached before searchClear is assigned, and searchClear stays null if
		// the city check below returns early, so the watcher null-checks it.
		mSearchContent.addTextChangedListener(new SreachTextWatcher());
		mAddressList = (ListView) findViewById(R.id.map_address_list);
		// The adapter starts over the empty initial list and is replaced as a whole when results
		// arrive.
		mAdapter = new MapAddressAdapter(mPoiSearchList, MapSearchActivity.this);
		mAddressList.setAdapter(mAdapter);
		mAddressList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes mPoiSearchList, which stays aligned with the shown
						// adapter because onGetPoiResult replaces both together.
						PoiInfo mCurrentInfo = mPoiSearchList.get(position);
						Intent intent = new Intent();
						intent.putExtra("poiUid", mCurrentInfo.uid);
						intent.putExtra("lat", mCurrentInfo.location.latitude);
						intent.putExtra("lng", mCurrentInfo.location.longitude);
						// A null or whitespace-only address falls back to the POI name, e.g.
						// address "  " sends the name as "address".
						if (mCurrentInfo.getAddress() != null && mCurrentInfo.getAddress().trim().length() != 0) {
							intent.putExtra("address", mCurrentInfo.address);
						}else{
							intent.putExtra("address", mCurrentInfo.name);
						}
						// The caller receives the extras "poiUid", "lat", "lng" and "address"
						// together with RESULT_OK.
						setResult(Activity.RESULT_OK, intent);
						MapSearchActivity.this.finish();
					}
				});
		// 初始化搜索控制器
		mPoiSearch = PoiSearch.newInstance();
		// poiSearchResultListener is a field initializer, so it already exists by the time
		// onCreate runs.
		mPoiSearch.setOnGetPoiSearchResultListener(poiSearchResultListener);
		// 返回按钮
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MapSearchActivity.this.finish();
			}
		});
		// 获取信息
		Intent intent = getIntent();
		// A missing intent, a missing extra or an empty string all show the toast and return. The
		// page stays open, but the clear button and keyword search are never wired, and mCity
		// stays null.
		if (intent == null || intent.getStringExtra("city") == null
				|| "".equals(intent.getStringExtra("city"))) {
			Toast.makeText(this, "未定位到当前城市，请重新定位您的位置。",
					Toast.LENGTH_SHORT).show();
			return;
		}
		mCity = intent.getStringExtra("city");
		// 关键字搜索
		searchClear = (ImageButton) findViewById(R.id.searchClear); 
		searchClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				mSearchContent.setText("");
				searchClear.setVisibility(View.GONE);
			}
		});
		mSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (mPoiSearch != null && mCity != null) {
					// cityLimit(false) does not restrict results to mCity, and only the first page
					// (page 0) is requested per action.
					mPoiSearch.searchInCity((new PoiCitySearchOption()).city(
							mCity).cityLimit(false)
							.keyword(mSearchContent.getText().toString())
							.pageNum(0));
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁搜索控制器
		if (mPoiSearch != null) {
			// Releases the search object created in onCreate so it does not outlive the activity.
			mPoiSearch.destroy();
		}
	}

	/**
	 * 简单提示信息的消息框
	 * @param message
	 *            提示信息
	 */
	private void showInfo(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 百度地图SDK 检索监听器
	 */
	OnGetPoiSearchResultListener poiSearchResultListener = new OnGetPoiSearchResultListener() {
		public void onGetPoiResult(PoiResult result) {
			// A null result, an error, or no POIs shows the failure text and keeps the previous
			// list on screen.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || 
					result.getAllPoi() == null || result.getAllPoi().size() == 0) {
				showInfo(getResources().getString(R.string.map_search_failure));
				return;
			}
			mPoiSearchList = result.getAllPoi();
			// A new adapter is built because the list reference changed, and the old adapter still
			// holds the previous list.
			mAdapter = new MapAddressAdapter(mPoiSearchList, MapSearchActivity.this);
			mAddressList.setAdapter(mAdapter);
		}

		public void onGetPoiDetailResult(PoiDetailResult result) {
		}

		public void onGetPoiIndoorResult(PoiIndoorResult result) {
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
			
		}
	};

	/**
	 * 搜索框输入监听器
	 */
	class SreachTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (searchClear != null) {
				// The clear button is shown only while the text is non-empty, and hidden again
				// once it is cleared.
				if (s.length() > 0) {
					searchClear.setVisibility(View.VISIBLE);
				} else {
					searchClear.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
