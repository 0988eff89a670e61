/*
 * Shows a paged list of professional branches fetched from the server, with pull-to-refresh,
 * load-more at the bottom, and a detail screen for a tapped row. onCreate sets up the views and
 * calls getData(1). Scrolling to the footer calls getData(2), and pulling down calls getData(3).
 * All three share data, Page and the flags isLoadingData and ableToPull. The JSON handler appends
 * rows to data, advances Page, and either installs the adapter or refreshes it.
 */
package com.neusoft.snap.pingan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.pingan.adapter.BranchListAdapter;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.views.PullToRefreshListViewGai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrefessionalBranchListActivity extends NmafFragmentActivity {
	/**
	 * Endpoint that is posted to with a "page" parameter; its base comes from PingAnUtils.
	 */
	String branchUrl = PingAnUtils.Url_PingAn
			+ "mobile/branch/pro_bank_info/list";
	private PullToRefreshListViewGai pullListView;
	/**
	 * Rows shown by the adapter, each a map of "brankId", "brhName" and "simIntroduce" copied from
	 * one JSON item; rows are only ever appended.
	 */
	private List<HashMap<String, String>> data;
	private BranchListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingan_activity_branch_list);
		data = new ArrayList<HashMap<String, String>>();
		// Page is the next page to request; it starts at 1 and grows by one for each non-empty
		// page received.
		Page = 1;
		initView();
		getData(1);
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions are one ahead of data indexes, so position 1 opens data index 0;
				// the check skips positions past the last row, such as the footer at position
				// data.size() + 1.
				if (data.size() > position - 1) {
					Intent intent = new Intent();
					// The branch id and name are passed under the keys "brankId" and "brhName".
					intent.putExtra("brankId", data.get(position - 

									1).get("brankId"));
					intent.putExtra("brhName", data.get(position - 1).get("brhName"));
					intent.setClass(PrefessionalBranchListActivity.this,
							PerfessionalBranchActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * State 0 shows the fetching text and state 1 the empty text; any other value keeps the
	 * current text before the view is attached as the list's empty view.
	 */
	private void setEmptyView(int state) {

		View emptyView = findViewById(R.id.pingan_activity_branch_list_lv_empty);
		TextView txtEmpty = (TextView) findViewById(R.id.pingan_activity_branch_list_txt_empty);
		if (state == 0) {
			txtEmpty.setText(getString(R.string.pingan_professional_branch_fetching_pro_team));
		}
		if (state == 1) {
			txtEmpty.setText(getString(R.string.pingan_professional_branch_empty_pro_team));
		}
		pullListView.setEmptyView(emptyView);
	}

	private void initView() {

		TextView head_txt = (TextView) findViewById(R.id.pingan_head_tittle);
		head_txt.setText(getString(R.string.pingan_professional_branch_pro_team));
		findViewById(R.id.pingan_head_right_lin).setVisibility(View.INVISIBLE);
		findViewById(R.id.pingan_head_left_lin).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		pullListView = (PullToRefreshListViewGai) findViewById(R.id.prefessional_branch_list);

		// 滑动到底部加载更多
		lvFavorite_footer = getLayoutInflater().inflate(
				R.layout.listview_footer2, null);
		lvFavorite_foot_progress = (ProgressBar) lvFavorite_footer
				.findViewById(R.id.listview_foot_progress);
		lvFavorite_foot_more = (TextView) lvFavorite_footer
				.findViewById(R.id.listview_foot_more);
		// Hidden until getData(2) shows it while the next page loads.
		lvFavorite_footer.setVisibility(View.GONE);
		pullListView.addFooterView(lvFavorite_footer);

		pullListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView lv, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 把滚动事件传递给下拉刷新控件
				pullListView.onScroll(lv, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}

			@Override
			public void onScrollStateChanged(AbsListView lv, int scrollState) {
				// 把滚动事件传递给下拉刷新控件
				pullListView.onScrollStateChanged(lv, scrollState);

				// With no rows, no first page has arrived yet, so load-more never fires before
				// getData(1) succeeds; this also ensures the adapter exists when a type-2 response
				// calls notifyDataSetChanged.
				if (data.size() == 0) {
					return;
				}
				boolean scrollEnd = false;
				try {
					// The list counts as scrolled to the end when the footer is the last visible
					// item; any exception here is treated as not at the end.
					if (lv.getPositionForView(lvFavorite_footer) == lv
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				// ableToPull stays false from the start of a load-more until its response is
				// handled, so repeated scroll events do not post several requests for the same
				// page.
				if (scrollEnd && ableToPull) {
					Log.e("专业支行", "上啦加载;" + isLoadingData);
					lvFavorite_foot_more.setText(R.string.load_ing);
					if (!isLoadingData) {
						Log.e("专业支行", "上啦加载,请求数据");
						getData(2);
					}
				}
			}
		});
		pullListView
				.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {
					public void onRefresh() {
						getData(3);
						Log.e("专业支行", "下拉刷新");
					}
				});
	}

	private TextView lvFavorite_foot_more;
	private ProgressBar lvFavorite_foot_progress;
	// 初始ListView底部显示"上拉加载"
	private View lvFavorite_footer;

	// 表示正在加载數據
	private boolean isLoadingData = false;
	// 表示允许加载数据
	private boolean ableToPull = true;
	private int Page;

	/**
	 * Type 1 is the first load, type 2 is load-more, and type 3 is pull-to-refresh; type 3 only
	 * ends the refresh animation and returns without a request, so the list keeps its rows.
	 */
	private void getData(final int type) {
		isLoadingData = true;
		Log.e("专业支行", "请求数据:" + branchUrl);
		if (type == 2) {
			lvFavorite_footer.setVisibility(View.VISIBLE);
			ableToPull = false;
		} else if (type == 3) {
			pullListView.onRefreshComplete();
			isLoadingData = false;
			return;
		}
		RequestParams params = new RequestParams();
		// Example: once the first page succeeds Page is 2, so the next load-more posts page=2.
		params.put("page", Page);
		SnapHttpClient.postDirect(branchUrl, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// While the request is in flight, the empty view shows the fetching text.
						setEmptyView(0);

					}

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						Log.e("支行列表", response.toString());
						try {

							// getString and getJSONArray throw JSONException on a missing key,
							// which the catch below handles by re-enabling load-more.
							JSONObject reponseJson = new JSONObject(response
									.toString());
							String code = reponseJson.getString("code");
							// On a non-success code nothing is added and the footer is hidden;
							// ableToPull is still restored below.
							if (!PingAnUtils.isNetSuccess(code)) {
								lvFavorite_footer.setVisibility(View.GONE);
							} else {
								// 刷新加载更多的数据
								JSONArray jsonArray = reponseJson
										.getJSONArray("data");

								// An empty page leaves Page unchanged. On the first load it shows
								// the empty text. On load-more the footer stays visible with the
								// "already loaded" text and no progress bar, and ableToPull is
								// true, so a later scroll to the end asks for the same Page again.
								if (jsonArray.length() == 0) {
									if (type == 1) {
										setEmptyView(1);
									} else if (type == 2) {
										lvFavorite_footer.setVisibility(View.VISIBLE);
										lvFavorite_foot_progress.setVisibility(View.GONE);
										lvFavorite_foot_more.setText(getResources().getString(R.string.already_load_data));
										ableToPull = true;
										pullListView.onRefreshComplete();
									}
									isLoadingData = false;
									return;
								}
								// Each item needs "id", "brhName" and "simIntroduce"; if one is
								// missing the catch runs, rows added from earlier items stay in
								// data, and Page is not advanced.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject branchJson = (JSONObject) jsonArray
											.get(i);
									HashMap<String, String> branch = new HashMap<String, String>();
									branch.put("brankId", branchJson.getString("id"));
									branch.put("brhName",
											branchJson.getString("brhName"));
									branch.put("simIntroduce",
											branchJson.getString("simIntroduce"));
									data.add(branch);
								}
								// Advances only after the whole page has been appended.
								Page++;
								if (type == 2) {
									adapter.notifyDataSetChanged();
									lvFavorite_footer.setVisibility(View.GONE);
								} else if (type == 1) {
									// The first page creates and attaches the adapter over data;
									// later pages append to the same list and only notify it.
									adapter = new BranchListAdapter(
											PrefessionalBranchListActivity.this,
											data);
									pullListView.setAdapter(adapter);
									lvFavorite_footer.setVisibility(View.GONE);
								}
							}
							ableToPull = true;
						} catch (JSONException e) {
							e.printStackTrace();
							ableToPull = true;
							lvFavorite_footer.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// On failure load-more is re-enabled and the footer hidden; data and Page
						// are unchanged, so the next attempt requests the same page.
						ableToPull = true;

						lvFavorite_footer.setVisibility(View.GONE);
					}
				});
		// Runs as soon as the post call returns, so ableToPull, not isLoadingData, is what holds
		// off further load-more requests until the response is handled.
		pullListView.onRefreshComplete();
		isLoadingData = false;
	}
}
