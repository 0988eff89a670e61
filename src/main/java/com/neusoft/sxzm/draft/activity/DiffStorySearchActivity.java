/*
 * Search screen for stories: the user picks a field (id, title, author or creator), or leaves it
 * on keywords, types text, and the keyboard search action returns a one-entry map to the caller
 * and closes. The screen also holds a paged list fed by StoryLogic. getMyStories builds a request
 * from pageCount and the chosen field, StoryLogic answers through launchData or launchDataError,
 * and swipe refresh and the adapter's load-more move pageCount. The four boolean flags are shared
 * by onClick, the search action and getMyStories. Tapping a list item opens a detail screen picked
 * by story type, and returning from it reloads from page 0 after one second.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.draft.adapter.StoryListAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;
import com.neusoft.sxzm.draft.obj.StoryBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 多种稿件列表搜索页
 */
public class DiffStorySearchActivity extends BaseActivity implements IListLaunch, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = DiffStorySearchActivity.class.getSimpleName();
    /**
     * Request code tested in onActivityResult; a RESULT_OK answer for it clears the list and
     * fetches page 0 again.
     */
    private static final int CHOICE_STORY_FILTER = 1;
    /**
     * Request code for the detail screen; any answer for it, whatever the result code, clears the
     * list and refreshes after a delay.
     */
    private static final int STORY_DETAIL = 100;
    /**
     * Read from the "type" intent extra. It picks which field choices are shown and is passed to
     * the adapter and to StoryLogic; "history" makes item taps open the process history screen.
     */
    private String type = "";
    private RecyclerView recycleView;
    private StoryListAdapter mAdapter;
    private SwipeRefreshLayout srLayout;//刷新
    private RelativeLayout loadFail,//加载失败
            loadNodata;//加载无数据

    /**
     * Last page answer from StoryLogic; its total page count decides in the load-more listener
     * whether another page is fetched.
     */
    private StoryBean mBean = new StoryBean();
    /**
     * Backing list shared with the adapter, so it is changed in place and then followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<BusinessContentEntityNew> mList = new ArrayList<>();

    /**
     * Zero-based page index sent as "page"; raised before a load-more fetch and lowered again if
     * that fetch fails.
     */
    private int pageCount = 0;

    private EditText editQuery;

    private ImageButton searchClear;
    /**
     * Text captured at the search action or reset by cancel and clear; getMyStories sends it under
     * the key of the chosen field.
     */
    private String inputStr = "";

    private StoryLogic mLogic = null;
    /**
     * Set only for type "history", and given to the adapter when it is built, so the switch below
     * must run before the adapter is created.
     */
    private boolean isHistory = false;
    private LinearLayout searchConditionLayout;
    /**
     * Filled in launchData from a code list answer with each option whose value is not "TEXT".
     */
    private List<CodeListsEntire.Option> storyTypeOptions = new ArrayList<>();
    private TextView idText;
    private TextView titleText;
    private TextView authorText;
    private TextView creatorText;
    private LinearLayout line2Layout;
    /**
     * Field selector flags: onClick leaves at most one of them true, and both request builders
     * test them in the order id, title, creator, author, falling back to keywords when none is
     * set.
     */
    private boolean idClick = false;
    private boolean titleClick = false;
    private boolean authorClick = false;
    private boolean creatorClick = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_list_search);
        initView();

        mLogic = new StoryLogic();
        // StoryLogic reports back through this activity's IListLaunch methods, launchData and
        // launchDataError.
        mLogic.setDelegate(this);
    }

    private void initView() {
        idText = (TextView) findViewById(R.id.idText);
        titleText = (TextView) findViewById(R.id.titleText);
        authorText = (TextView) findViewById(R.id.authorText);
        line2Layout = (LinearLayout) findViewById(R.id.line2_layout);
        creatorText = (TextView) findViewById(R.id.creatorText);

        idText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        authorText.setOnClickListener(this);
        creatorText.setOnClickListener(this);
        type = getIntent().getStringExtra("type");
        switch (type) {
            case "draft":
                authorText.setVisibility(View.INVISIBLE);
                line2Layout.setVisibility(View.INVISIBLE);
                break;
            case "todo":
            case "done":
                authorText.setVisibility(View.VISIBLE);
                line2Layout.setVisibility(View.VISIBLE);
                break;
            case "history":
                isHistory = true;
                authorText.setVisibility(View.INVISIBLE);
                line2Layout.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.tv_cancle).setOnClickListener(this);
        findViewById(R.id.searchClear).setOnClickListener(this);

        searchConditionLayout = findViewById(R.id.search_condition_layout);

        srLayout = (SwipeRefreshLayout) findViewById(R.id.sr_layout);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        srLayout.setOnRefreshListener(this);
        // The spinner is on from the start; launchData treats a result that arrives while it spins
        // as a refresh and replaces the list instead of appending.
        srLayout.setRefreshing(true);


        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);

        mAdapter = new StoryListAdapter(mList, type, isHistory);
        recycleView.setAdapter(mAdapter);

        //设置加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pages are zero-based: with getTotalPages() of 3, after page 2 has loaded
                // pageCount is 2, which equals 3 - 1, so loading ends; at any other value the next
                // page is requested.
                if (pageCount == mBean.getTotalPages() - 1) {
                    mAdapter.loadMoreEnd();
                } else {
                    pageCount++;
                    getMyStories();

                }
            }
        }, recycleView);


        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //历次记录跳转
                if (type.equals("history")) {
                    startActivity(new Intent(DiffStorySearchActivity.this, BusinessWorkHistoryProcessActivity.class).putExtra("objectId", mList.get(position).getObjectId()));
                    return;
                }
                //隐藏软键盘
                hideSoftInput(recycleView);
                String storyType = mList.get(position).getStoryType();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Each supported story type maps to its own screen; "WECHAT", "SPECIAL" and any
                // unknown type show a toast pointing to the web page and open nothing.
                switch (storyType) {
                    case "TEXT": //文稿
                        intent.setClass(DiffStorySearchActivity.this, BusinessTextActivity.class);
                        break;
                    case "COMPO": //图文
                        intent.setClass(DiffStorySearchActivity.this, BusinessCompoActivity.class);
                        break;
                    case "PHOTO": //图片
                        intent.setClass(DiffStorySearchActivity.this, BusinessPicFileMainActivity.class);
                        break;
                    case "VIDEO": //视频
                        intent.setClass(DiffStorySearchActivity.this, BusinessVideoActivity.class);
                        break;
                    case "AUDIO": //音频
                        intent.setClass(DiffStorySearchActivity.this, BusinessAudioActivity.class);
                        break;
                    case "LIVE": //直播
                        intent.setClass(DiffStorySearchActivity.this, BusinessLiveActivity.class);
                        break;
                    case "GALLERY":
                        intent.setClass(DiffStorySearchActivity.this, BusinessMultiFileMainActivity.class);
                        break;
                    case "HREF": //链接
                        intent.setClass(DiffStorySearchActivity.this, BusinessHrefActivity.class);
                        break;
                    case "WECHAT": //微信
                    case "SPECIAL":
                    default:
                        Toast.makeText(DiffStorySearchActivity.this, "请在web端页面进行查看编辑。", Toast.LENGTH_SHORT).show();
                        return;
                }

                // The item opens in preview mode; the "storyType" extra carries the list type of
                // this screen, not the item's own story type.
                bundle.putSerializable("content", (Serializable) mList.get(position));
                bundle.putInt("actionStatus", UrlConstant.ActionStatus.preview.getStatus());
                bundle.putString("storyType", type);
                intent.putExtras(bundle);
                // Opened with STORY_DETAIL so that onActivityResult reloads the list when the
                // detail screen returns.
                startActivityForResult(intent, STORY_DETAIL);
            }
        });

        editQuery = (EditText) findViewById(R.id.editQuery);
        editQuery.setHint(R.string.manuscript_keyword_ly_hint1);

        searchClear = (ImageButton) findViewById(R.id.searchClear);

        editQuery.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // The clear button shows only while the field holds text.
                if (editQuery.getText().length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                }
            }

        });


        editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled, and it does not query here: it hands a
                // one-entry map to the caller. With title chosen and "flood" typed, the map is
                // {"title": "flood"}. The listener returns false in every case.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    inputStr = editQuery.getText().toString();
                    //搜索逻辑
                    Intent intent = new Intent();
                    Map<String, Object> searchMap = new HashMap<>();
                    if (idClick)
                        searchMap.put("oid", inputStr);
                    else if (titleClick)
                        searchMap.put("title", inputStr);
                    else if (creatorClick)
                        searchMap.put("creator", inputStr);
                    else if (authorClick)
                        searchMap.put("author", inputStr);
                    else
                        searchMap.put("keywords", inputStr);

                    // Cast to HashMap so putExtra takes its Serializable overload and the caller
                    // can read the map back from "map".
                    intent.putExtra("map", (HashMap) searchMap);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                return false;
            }

        });

        loadNodata = (RelativeLayout) findViewById(R.id.load_nodata);

    }


    /**
     * Asks for page pageCount with 20 items and a single search key; the answer arrives later in
     * launchData or launchDataError.
     */
    private void getMyStories() {
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("page", pageCount);
        requestMap.put("size", 20);
        if (idClick)
            requestMap.put("oid", inputStr);
        else if (titleClick)
            requestMap.put("title", inputStr);
        else if (creatorClick)
            requestMap.put("creator", inputStr);
        else if (authorClick)
            requestMap.put("author", inputStr);
        else
            requestMap.put("keywords", inputStr);
        mLogic.getDiffStoryList(requestMap, type);
    }


    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(View view) {
        // Uses the window token of the given view; any view attached to this window will do.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel works in two stages: with a field chosen, it only resets the choice, text and
        // page and keeps the screen open; with none chosen, it closes with RESULT_CANCELED.
        if (id == R.id.tv_cancle) {
            if (idClick || titleClick || authorClick || creatorClick) {
                idClick = false;
                titleClick = false;
                authorClick = false;
                creatorClick = false;
                pageCount = 0;
                inputStr = "";
                editQuery.setText("");
                editQuery.setHint(R.string.manuscript_keyword_ly_hint1);
                searchClear.setVisibility(View.GONE);
                loadNodata.setVisibility(View.GONE);
                searchConditionLayout.setVisibility(View.VISIBLE);
                return;
            }
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.searchClear) {
            // Clear goes back to keyword search, hides the result list and empty view, and shows
            // the field choices again.
            pageCount = 0;
            inputStr = "";
            editQuery.setText("");
            searchClear.setVisibility(View.GONE);
            searchConditionLayout.setVisibility(View.VISIBLE);
            srLayout.setVisibility(View.GONE);
            loadNodata.setVisibility(View.GONE);

            editQuery.setHint(R.string.manuscript_keyword_ly_hint1);

            idClick = false;
            titleClick = false;
            authorClick = false;
            creatorClick = false;

        } else if (id == R.id.idText) {
            // Each field choice sets its own hint, hides the choice panel, opens the keyboard and
            // makes its flag the only true one.
            editQuery.setHint(R.string.public_manuscript_id_hint);
            searchConditionLayout.setVisibility(View.GONE);
            requestFocus();
            idClick = true;

            titleClick = false;
            authorClick = false;
            creatorClick = false;

        } else if (id == R.id.titleText) {
            editQuery.setHint(R.string.public_manuscript_tile_hint);
            searchConditionLayout.setVisibility(View.GONE);
            requestFocus();
            titleClick = true;

            idClick = false;
            authorClick = false;
            creatorClick = false;

        } else if (id == R.id.authorText) {

            editQuery.setHint(R.string.public_manuscript_author_hint);
            searchConditionLayout.setVisibility(View.GONE);
            requestFocus();
            authorClick = true;

            creatorClick = false;
            titleClick = false;
            idClick = false;

        } else if (id == R.id.creatorText) {
            editQuery.setHint(R.string.public_manuscript_creator_hint);
            searchConditionLayout.setVisibility(View.GONE);
            requestFocus();
            creatorClick = true;

            authorClick = false;
            titleClick = false;
            idClick = false;

        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 0; because the spinner is already on, launchData
        // replaces the list instead of appending.
        Log.i(TAG, "onRefresh: ");
        loadNodata.setVisibility(View.GONE);
        pageCount = 0;
        getMyStories();
    }

    @Override
    public void launchData(Object data, Object tag, Object extra) {
        // Tags are compared by reference with the constants defined in StoryLogic.
        if (tag == StoryLogic.GET_DRAFT.GET_DRAFT_LIST) {
            searchConditionLayout.setVisibility(View.GONE);
            loadNodata.setVisibility(View.GONE);
            this.mBean = (StoryBean) data;
            // Zero total elements clears the list, stops the spinner and shows the empty view.
            if (mBean.getTotalElements() == 0) {
                mList.clear();
                srLayout.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
                loadNodata.setVisibility(View.VISIBLE);
            } else {
                srLayout.setVisibility(View.VISIBLE);
                // A spinning refresh replaces the list; otherwise the answer belongs to a
                // load-more, so it is appended and the adapter's loading footer is closed.
                if (srLayout.isRefreshing()) {
                    srLayout.setRefreshing(false);
                    mList.clear();
                    mList.addAll(mBean.getContent());
                } else {
                    mList.addAll(mBean.getContent());
                    mAdapter.loadMoreComplete();
                }

                mAdapter.notifyDataSetChanged();
            }
        }

        // Collects every story type option except "TEXT"; an empty option list adds nothing.
        if (tag == StoryLogic.GET_DRAFT.GET_CODE_LIST) {
            CodeListsEntire rep = (CodeListsEntire) data;
            List<CodeListsEntire.Option> mlist = rep.getStoryType().getOption();
            if (mlist.size() > 0) {
                for (CodeListsEntire.Option option : mlist) {
                    if (!option.getValue().equals("TEXT"))
                        storyTypeOptions.add(option);
                }
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        // A failed refresh stops the spinner. A failed load-more steps pageCount back, so the
        // retry asks for the same page: if page 3 fails, pageCount returns to 2 and the next
        // load-more asks for 3 again.
        if (srLayout.isRefreshing()) {
            srLayout.setRefreshing(false);
        } else if (pageCount > 0) {
            pageCount--;
            mAdapter.loadMoreFail();
        }
        // Error code -1 shows the network failure text; any other code shows the server's message.
        CommonUtil.showAppMsg(this, Integer.parseInt(String.valueOf(error.getErrorCode())) == -1 ? getResources().getString(R.string.common_msg_network_fail) : String.valueOf(error.getErrorMsg()), AppMsg.STYLE_ALERT);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes without calling setResult, so the caller gets RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOICE_STORY_FILTER) {
            if (resultCode == RESULT_OK) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
                srLayout.setRefreshing(true);
                pageCount = 0;
                getMyStories();
            }
        }

        if (requestCode == STORY_DETAIL) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
            // The list is cleared at once, but the refresh, with the spinner turned on so
            // launchData replaces, runs one second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    srLayout.setRefreshing(true);
                    onRefresh();
                }
            }, 1000);
        }
    }

    /**
     * Makes the field focusable and focused, then shows the keyboard once after 300 ms from the
     * Timer's own thread; the timer cancels itself after that single run.
     */
    private void requestFocus() {
        editQuery.setFocusable(true);
        editQuery.setFocusableInTouchMode(true);
        editQuery.requestFocus();
        editQuery.requestFocusFromTouch();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editQuery, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                timer.cancel();
            }
        }, 300);
    }
}
