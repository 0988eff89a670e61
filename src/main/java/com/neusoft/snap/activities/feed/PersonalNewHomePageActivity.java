/*
 * Shows one user's feed as a pull-to-refresh list that loads in batches from the "/feed/user"
 * endpoint. onCreate reads the user id and name from the launching intent, then builds the views,
 * starts the first request and loads the animations. Every load goes through sendRequest with a
 * flag: "0" for the first load, "1" for a pull-down refresh and "2" to append after the last shown
 * item. Its callbacks fill the shared feedList that the adapter displays, and a batch of fewer
 * than ten items stops further loading. A broadcast receiver and results from launched screens
 * keep the list in step with changes made elsewhere.
 */
package com.neusoft.snap.activities.feed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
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

public class PersonalNewHomePageActivity extends NmafFragmentActivity implements View.OnClickListener, Animation.AnimationListener{
	private Button headLeftBtn, headRightBtn;
	private ImageView arrawBtn;
	/**
	 * Toggled by clicks on headMidLayout and transImg, and read in onAnimationEnd to pick the
	 * arrow image.
	 */
	private boolean panelIsShow;//是否显示下拉框
	private ImageView transImg;
	private TextView headMidTxt;
	private RelativeLayout progressBar, headRightLout;
	/**
	 * Reused for both launches of ReleaseTrendsActivity; each click only resets its target class.
	 */
	Intent intent = new Intent();
	private FeedListAdapter adapter;
	private Animation panelAnimation,panelAnimationDisappear, arrowRotate;
	/**
	 * This page's own items, so a second page opened for another user keeps its own list. initData
	 * replaces it with a new empty list.
	 */
	public ArrayList<FeedListVO> feedList;
	/**
	 * True until the first load succeeds; while true, each request's onStart shows the full-page
	 * progress bar.
	 */
	private boolean isFistEntry;
	/**
	 * Holds the last batch returned; onFinish reads its size to decide whether paging ends. It is
	 * null when a response carries no list.
	 */
	private ArrayList<FeedListVO> tenList;
	private String PERSONAL_URL = "/feed/user";
	private FeedListReponse feedResponse;
	private RelativeLayout midLayout,feedLeftLout;
	private PullToRefreshListViewGai pullListView;
	private View lvFavorite_footer;
	private ProgressBar lvFavorite_foot_progress;
	private TextView lvFavorite_foot_more;
	private int pageNum = 1;// 页数
	/**
	 * Set false when a batch has fewer than ten items; only a refresh returning a full ten sets it
	 * true again. It gates the scroll-end load.
	 */
	private boolean ableToPull = true;
	/**
	 * Set at the start of every request and cleared in onFinish, so scrolling to the end does not
	 * start a second append while one is running.
	 */
	private boolean isLoadingData = false;
	private String userId = "";//用户id
	private String userName = "";//用户名
	private boolean isFromContact = false;
	private SnapTitleBar titleBar;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_new_home_page);
        userId = getIntent().getStringExtra("userId");
        isFromContact = getIntent().getBooleanExtra("isFromContact", false);//是否是通讯录来的
        userName = getString(R.string.personal_info_username_self);//默认是自己
        Log.e("NewHome==isFromContact", "" + isFromContact);
        // On another user's page the title uses the name passed in; on the current user's own page
        // it stays the localized default.
        if(!userId.equals(UserProfileManager.getInstance().getCurrentUserId())){//不是自己，取出传进来的名字
        	userName = getIntent().getStringExtra("userName");
        }
        // initView must run first: initData sets text on titleBar and headMidTxt, and the request
        // callbacks touch progressBar and the footer views.
        initView();
        initData();
        initAnimation();
    }
    
    private void initView() {
    	titleBar = (SnapTitleBar)findViewById(com.sxzm.bdzh.R.id.title_bar);
    	titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	arrawBtn = (ImageView)findViewById(R.id.headMidArrow);
    	transImg = (ImageView)findViewById(R.id.transImg);
    	transImg.setOnClickListener(this);
    	pullListView = (PullToRefreshListViewGai) findViewById(R.id.PullListFeed);
    	progressBar = (RelativeLayout) findViewById(R.id.progress_bar);
    	
    	// The footer is the load-more row; its list position is compared with the last visible
    	// position to detect the scroll end.
    	lvFavorite_footer = getTheActivity().getLayoutInflater().inflate(R.layout.listview_footer2, null);
		lvFavorite_foot_progress = (ProgressBar) lvFavorite_footer.findViewById(R.id.listview_foot_progress);
		lvFavorite_foot_more = (TextView) lvFavorite_footer.findViewById(R.id.listview_foot_more);
		pullListView.addFooterView(lvFavorite_footer);
		pullListView.setOverScrollMode(View.OVER_SCROLL_NEVER); 
    	pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Scroll events are handed to the list's own handlers before the load-more check,
				// so pull-to-refresh still sees them.
				pullListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				pullListView.onScrollStateChanged(view, scrollState);
				Log.e("上拉加载", "上拉加载");
				// With no items there is no last feedId to page from, so a "2" request would index
				// position -1.
				if(feedList.size() == 0){
					return;
				}
				boolean scrollEnd = false;// 是否滚动到最后一行
		    	// Any exception from the position lookup is treated as not being at the end.
		    	try {
		    		if (view.getPositionForView(lvFavorite_footer) == view.getLastVisiblePosition())//显示最后一条
		    			scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
		    	Log.e("上拉加载", "scrollEnd:" + scrollEnd + " ableToPull:" + ableToPull);
		    	if(scrollEnd && ableToPull){
		    		// The footer shows the loading text even while a load is running; only the
		    		// isLoadingData check decides whether a new request is sent.
		    		lvFavorite_foot_more.setText(R.string.load_ing);
		    		lvFavorite_foot_progress.setVisibility(View.VISIBLE);
		    		if(!isLoadingData){
		    			sendRequest("2", PERSONAL_URL);
		    		}
		    	}
			}
		});
    	pullListView.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener(){

			@Override
			public void onRefresh() {
				// A refresh always restarts from the top with an empty feedId.
				sendRequest("1", PERSONAL_URL);
			}});
    	feedLeftLout = (RelativeLayout)findViewById(R.id.feedheadLeftLout);
    	feedLeftLout.setOnClickListener(this);
    	headLeftBtn = (Button)findViewById(R.id.feed_back_btn);
    	headLeftBtn.setOnClickListener(this);
    	headRightLout = (RelativeLayout)findViewById(R.id.headRightLout);
    	headRightLout.setOnClickListener(this);
    	// Hidden, though it and its button keep their click listeners.
    	headRightLout.setVisibility(View.INVISIBLE);
    	headRightBtn = (Button)findViewById(R.id.headRightBtn);
    	headRightBtn.setOnClickListener(this);
    	midLayout = (RelativeLayout)findViewById(R.id.headMidLayout);
    	headMidTxt = (TextView)findViewById(R.id.headMidTxt);
    	midLayout.setOnClickListener(this);
    	
    	// Registers the title bar background for skin changes.
    	dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg);//注册换肤
    }
    
    public Activity getTheActivity() {
		return getActivity();
	}
    
    /**
     * 初始化动画
     */
    private void initAnimation() {
    	// All three animations report to this activity, but only the end of arrowRotate is acted
    	// on.
    	panelAnimation = AnimationUtils.loadAnimation(getTheActivity(), R.anim.anim_feed_panel);
		panelAnimation.setAnimationListener(this);
		panelAnimationDisappear = AnimationUtils.loadAnimation(getTheActivity(), R.anim.anim_feed_panel_disapear);
		panelAnimationDisappear.setAnimationListener(this);
		arrowRotate = AnimationUtils.loadAnimation(getTheActivity(), R.anim.arrow_romate);
		arrowRotate.setAnimationListener(this);
	}

    
    private void initData() {
    	titleBar.setTitle(userName);
    	headMidTxt.setText(userName);
    	isFistEntry= true;//第一次进入
    	feedList = new ArrayList<FeedListVO>();
        tenList = new ArrayList<FeedListVO>();
        sendRequest("0", PERSONAL_URL);
	}
	
	/**
	 * Flag "0" is the first load, "1" a refresh and "2" an append. The request runs
	 * asynchronously, and flag picks how onSuccess merges the batch into feedList.
	 */
	private void sendRequest(final String flag, String url){
		isLoadingData = true;
    	RequestParams params = new RequestParams();
		params.put("userId", userId);//用户ID
		if("2".equals(flag)){//加载,取最后一条
			// Appending pages by the feedId of the last shown item; this needs a non-empty
			// feedList, which the scroll listener checks first.
			params.put("feedId", feedList.get(feedList.size() - 1).getFeedId());
		}else{
			params.put("feedId", "");//初始化或刷新
		}
		
		// A fresh response object per request keeps one request's parsed data from mixing with
		// another's.
		feedResponse = new FeedListReponse();
		SnapHttpClient.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            	if(isFistEntry){
            		progressBar.setVisibility(View.VISIBLE);
            	}
            }
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
            	feedResponse.parseJson(response);
            	Log.e("返回的数据", response.toString());
            	// Only result "0" changes the list; any other result leaves it as is, and onFinish
            	// still runs.
            	if("0".equals(feedResponse.getResult())){
            		tenList = feedResponse.getFeedList();
            		if(tenList != null){
            			Log.e("返回的数据tenList====== ", "" + tenList.size());
            			if("0".equals(flag)) {//第一次加载
            				feedList.clear();
            				feedList.addAll(tenList);
            				// The adapter is created only here; refresh and append reuse it.
            				// Example: a first batch of 7 items shows the "already loaded" footer
            				// and sets ableToPull false.
            				adapter = new FeedListAdapter(getTheActivity(), feedList, 0, true, isFromContact);
            				pullListView.setAdapter(adapter);
            				isFistEntry = false;//非首次加载
            				if(tenList.size() < 10){//如果不足十条则不能再上拉
            					lvFavorite_foot_more.setText(R.string.already_load_data);
            					lvFavorite_foot_progress.setVisibility(View.GONE);
            					ableToPull = false;
            				}
            			}else if("1".equals(flag)) {
            				// The list is refilled in place, so the adapter, which holds this same
            				// list, only needs a notify.
            				feedList.clear();
            				feedList.addAll(tenList);
            				if(tenList.size() < 10){//如果不足十条则不能再上拉
            					lvFavorite_foot_more.setText(R.string.already_load_data);
            					lvFavorite_foot_progress.setVisibility(View.GONE);
            					ableToPull = false;
            				}else{
            					ableToPull = true;
            				}
            				if(adapter != null){
            					adapter.notifyDataSetChanged();
            				}
            			}else{
            				// Appends after the existing items; the adapter exists here because a
            				// "2" request needs items that only a successful first load puts in
            				// the list.
            				feedList.addAll(tenList);
            				adapter.notifyDataSetChanged();
            			}
            		}
            	}
            }
            @Override
            public void onFailure(Throwable error, String content) {
            	// Failure only shows a toast; the list is unchanged and onFinish still runs.
            	Toast.makeText(getTheActivity(), getString(R.string.failure), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFinish() {
            	progressBar.setVisibility(View.GONE);
            	// Refresh and append both leave the list in its pulled state, which is reset here.
            	if("1".equals(flag) || "2".equals(flag)){
	            	pullListView.onRefreshComplete();//重置
            	}
            	Log.e("页面数据条数", "tenList: " + (tenList == null ? null : tenList.size()));
            	if(tenList != null){
            		// An append batch of, say, 4 items marks the end: the footer says all data is
            		// loaded and no more pulls are sent.
            		if(tenList.size() < 10 && "2".equals(flag)) {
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
		if(id == R.id.feed_back_btn){
			getTheActivity().finish();
		}else if(id == R.id.feedheadLeftLout){
			getTheActivity().finish();
		}else if(id == R.id.headRightBtn){
			intent.setClass(getTheActivity(), ReleaseTrendsActivity.class);
			startActivityForResult(intent, 1);
		}else if(id == R.id.headRightLout){
			intent.setClass(getTheActivity(), ReleaseTrendsActivity.class);
			startActivityForResult(intent, 1);
		}else if(id == R.id.transImg){
			transImg.setVisibility(View.GONE);
			arrawBtn.setBackgroundResource(R.drawable.arrow_down);
			panelIsShow = false;
		}else if(id == R.id.headMidLayout){
			if(!panelIsShow){
				panelIsShow = true;
				transImg.setVisibility(View.VISIBLE);
				arrawBtn.setBackgroundResource(R.drawable.arrow_up);
			}else{
				panelIsShow = false;
				transImg.setVisibility(View.GONE);
				arrawBtn.setBackgroundResource(R.drawable.arrow_down);
			}
		}
	}
	
	/**
	 * Removes by list index and redraws through the shared adapter.
	 */
	public void deleteFeed(int position){
		feedList.remove(position);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * These forward a position to the adapter's matching method.
	 */
	public void favorPublic(int position){
		adapter.favorPublic(position);
	}
	public void favorNotPublic(int position){
		adapter.favorNotPublic(position);
	}
	public void favoritePublic(int position){
		adapter.favoritePublic(position);
	}
	public void favoriteNotPublic(int position){
		adapter.favoriteNotPublic(position);
	}
	public void commentPublic(int position){
		adapter.commentPublic(position);
	}
	public void commentNotPublic(int position){
		adapter.commentNotPublic(position);
	}
	public void notifyDataAdapter(){
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// After the arrow rotation ends, the image is the opposite of the panel state: panelIsShow
		// false gives the up arrow.
		if(animation == arrowRotate){
			if(!panelIsShow){
				arrawBtn.setBackgroundResource(R.drawable.arrow_up);
			}else{
				arrawBtn.setBackgroundResource(R.drawable.arrow_down);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	/**
	 * Created once per page; onStart runs each time the page becomes visible, so the null check
	 * keeps it from registering twice.
	 */
	private FeedReceiver feedReceive;
    @Override
	public void onStart() {
	    super.onStart();
	    if(feedReceive == null){
			Log.e("onStart list", "开始广播");
	    	initBorad();
	    }else{
	    	Log.e("onStart list", "广播已存在");
	    }
	}
	private void initBorad() {
		feedReceive = new FeedReceiver();
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("android.intent.action.personal_new");
	    registerReceiver(feedReceive, filter);
	}
	
	@Override
	public void onDestroy() {
		Log.e("onDestroy list", "停止广播");
		// Pairs with the registration made in the first onStart.
		unregisterReceiver(feedReceive);
		super.onDestroy();
	}
	
	public class FeedReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The default type 2 is neither update nor delete, so such a broadcast only redraws
			// the list; position defaults to 0.
			int type = intent.getIntExtra("type", 2);//操作类型
			int position = intent.getIntExtra("position", 0);//第几个条目
			Log.e("=FeedReceiver=type=", "" + type);
			Log.e("=FeedReceiver=position=", "" + position);
			// Updates and deletes ignore positions outside the list: with 5 items, position 5
			// returns early.
			if((type == 0 || type == 1) && (position < 0 || position >= feedList.size())){
				return;
			}
			if(type == 0){//点赞或评论
				// Counts and flags arrive as string extras and are stored unchanged on the item.
				feedList.get(position).setCommentAmount(intent.getStringExtra("commentCount"));
				feedList.get(position).setSupportAmount(intent.getStringExtra("zanCount"));
				feedList.get(position).setFavoriteFlag(intent.getStringExtra("favor"));
				feedList.get(position).setSupportFlag(intent.getStringExtra("support"));
			}else if(type == 1){//删除动态
				feedList.remove(position);
			}
			adapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("删除动态返回", "resultCode " + resultCode);
		// A launched screen returning result code -10 triggers a full refresh.
		if(resultCode == -10){//刷新数据
			sendRequest("1", PERSONAL_URL);
		}
	}
	
}
