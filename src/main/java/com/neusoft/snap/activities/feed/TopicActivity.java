/*
 * Lists the feed posts under one topic, taken from the "topic" intent extra, with pull-to-refresh
 * and a footer that loads the next page when scrolled into view. onCreate binds the list and
 * progress views, then initData sends the first request before initViews wires the header, footer
 * and listeners. sendRequest's flag ("0" first load, "1" refresh, "2" next page) decides the page
 * number sent and whether the response replaces or extends feedList. Paging is by page number kept
 * in pageNum, and ableToPull and isLoadingData gate further load-more requests.
 */
package com.neusoft.snap.activities.feed;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.FeedListAdapter;
import com.neusoft.snap.reponse.FeedListReponse;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.vo.FeedListVO;

import java.util.ArrayList;

import org.json.JSONObject;

public class TopicActivity extends NmafFragmentActivity implements View.OnClickListener {
    private Button backBtn,addBtn;
    private LinearLayout backLayout;
    private TextView headText;
    private ProgressBar lvFavorite_foot_progress;
	private TextView lvFavorite_foot_more;
	private View lvFavorite_footer;
	private RelativeLayout progressBar;
	private FeedListAdapter adapter;
	/**
	 * Not static here, so each instance owns its own list.
	 */
	public ArrayList<FeedListVO> feedList;
	private ArrayList<FeedListVO> tenList;
	private boolean ableToPull = true;
	/**
	 * Last page requested: raised before a load-more, lowered again if that request fails, and
	 * reset to 1 on refresh.
	 */
	private int pageNum = 1;// 页数
	private boolean isLoadingData = false;
	private String TOPIC_URL = "feed/topic";
	private FeedListReponse feedResponse;
	private String topicStr;
	
	private PullToRefreshListViewGai pullListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_topic_list);
		pullListView = (PullToRefreshListViewGai) findViewById(R.id.PullListFeed);
    	progressBar = (RelativeLayout) findViewById(R.id.progress_bar);
    	topicStr = getIntent().getStringExtra("topic");
    	// The request goes out before initViews runs, so initViews must have run by the time the
    	// response callbacks touch the footer views it creates.
    	initData();
    	initViews();
	}
	private void initData() {
		feedList = new ArrayList<FeedListVO>();
        tenList = new ArrayList<FeedListVO>();
        sendRequest("0");
	}
	
	private void initViews() {
		backBtn = (Button)findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		headText = (TextView)findViewById(R.id.head_text);
		// String concatenation turns a missing topic extra into the text "null".
		headText.setText(getString(R.string.topic) + topicStr);
		addBtn = (Button)findViewById(R.id.btn_add_talk);
		addBtn.setVisibility(View.GONE);
		backLayout = (LinearLayout)findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		lvFavorite_footer = getLayoutInflater().inflate(R.layout.listview_footer2, null);
		lvFavorite_foot_progress = (ProgressBar) lvFavorite_footer.findViewById(R.id.listview_foot_progress);
		lvFavorite_foot_more = (TextView) lvFavorite_footer.findViewById(R.id.listview_foot_more);
		pullListView.addFooterView(lvFavorite_footer);
		pullListView.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener(){

			@Override
			public void onRefresh() {
				sendRequest("1");
			}});
    	pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				pullListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			/**
			 * 监听滑到底部加载
			 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				pullListView.onScrollStateChanged(view, scrollState);
				
				// An empty list never triggers load-more.
				if(feedList.size() == 0){
					return;
				}
				boolean scrollEnd = false;// 是否滚动到最后一行
		    	try {
		    		if (view.getPositionForView(lvFavorite_footer) == view.getLastVisiblePosition())//显示最后一条
		    			scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
		    	// The footer shows its loading state even while a request is in flight;
		    	// isLoadingData only suppresses the duplicate request.
		    	if(scrollEnd && ableToPull){
		    		lvFavorite_foot_more.setText(R.string.load_ing);
		    		lvFavorite_foot_progress.setVisibility(View.VISIBLE);
		    		if(!isLoadingData){
		    			sendRequest("2");
		    		}
		    	}
			}
		});
	}
	
	/**
	 * For example, after the first load two load-mores send pages 2 and 3. If page 3 fails,
	 * pageNum drops back to 2, so the next attempt asks for 3 again. A refresh resets pageNum to 1
	 * and re-enables load-more before the response arrives.
	 */
	private void sendRequest(final String flag){
		isLoadingData = true;
    	RequestParams params = new RequestParams();
		params.put("topic", topicStr);
		
		if("2".equals(flag)){//加载
			pageNum++;
			params.put("page", String.valueOf(pageNum));
		}else if("1".equals(flag)){//刷新
			pageNum = 1;
			ableToPull = true;
			params.put("page", String.valueOf(pageNum));
		}else if("0".equals(flag)){//初始化加载
			// The first load sends page 1 without touching pageNum, which starts at 1.
			params.put("page", "1");
		}
		
		feedResponse = new FeedListReponse();
		SnapHttpClient.get(TOPIC_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            	progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
            	feedResponse.parseJson(response);
            	if("0".equals(feedResponse.getResult())){
            		tenList = feedResponse.getFeedList();
            		if(tenList != null){
            			// A refresh or load-more that arrives with no adapter yet, for example
            			// after a failed first load, also takes this branch.
            			if("0".equals(flag) || adapter == null) {//第一次加载
            				feedList.clear();
            				feedList.addAll(tenList);
            				// This branch creates the adapter for flag "0" or when none exists yet.
            				// The refresh and load-more branches use the existing one.
            				adapter = new FeedListAdapter(TopicActivity.this, feedList, 1);
            				pullListView.setAdapter(adapter);
            			}else if("1".equals(flag)) {
            				feedList.clear();
            				feedList.addAll(tenList);
            				adapter.notifyDataSetChanged();
            			}else{
            				feedList.addAll(tenList);
            				adapter.notifyDataSetChanged();
            			}
            		}
            	}
            }
            @Override
            public void onFailure(Throwable error, String content) {
            	// Undoes the increment made in sendRequest so the same page is requested again.
            	if("2".equals(flag)){
            		pageNum--;
            	}
            	Toast.makeText(TopicActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFinish() {
            	progressBar.setVisibility(View.GONE);
            	// When tenList is null, the refresh header is not completed and isLoadingData
            	// stays set.
            	if(tenList != null){
            		if("1".equals(flag) || "2".equals(flag)){
	            		pullListView.onRefreshComplete();//重置
            		}
            		// This applies to every flag: a first page of 6 items disables load-more,
            		// while a full refresh page keeps the ableToPull value set in sendRequest.
            		if(tenList.size() < 10) {
        				lvFavorite_foot_more.setText(R.string.already_load_data);
        				lvFavorite_foot_progress.setVisibility(View.GONE);
        				ableToPull = false;
        			}
            		isLoadingData = false;
            	}
            }
        });
    }
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.back_btn){
			finish();
		}else if(id == R.id.back_layout){
			finish();
		}
	}

}
