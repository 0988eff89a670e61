/*
 * Lets the user pick clues from a paged, searchable, filterable list and hands the picked set back
 * to the calling screen. refrensh and loadMore build a request form from the current filters and
 * pass it to CluesLogic, which answers through launchData; launchData appends rows to dataList and
 * copies the stored selection state onto them. Picks live in asSelectItemId, keyed by clueId
 * ignoring case, so they survive reloads and searches. They change through row taps, the adapter
 * callback and the select-all button. The pass button returns the marked entries and finishes.
 * Filter results from the detail-search screen come back in onActivityResult and trigger a reload.
 */
package com.neusoft.clues.activity;

import android.app.Activity;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListViewFooterShenti;
import org.kymjs.aframe.ui.widget.KJListViewHeaderShenti;
import org.kymjs.aframe.ui.widget.KJListViewShenti;

import ren.solid.skinloader.base.StyleFactory;

/**
 * Acts as the IListLaunch delegate of its CluesLogic, so list results arrive in launchData and
 * errors in launchDataError.
 */
public class CluesListSelectActivity extends KJFragmentActivity implements IListLaunch {

    private final String TAG = CluesListSelectActivity.class.getName();

    /**
     * Intent extra key for clues that start out selected; the value is used only when it is an
     * ArrayList, and its elements are cast to CluesEntity.
     */
    public static final String INTENT_SELECT_CLUES                         = "select_clue";
    private RelativeLayout    loadFail, loadNodata;
    private TextView          fail_textView;
    private RelativeLayout    imageviewGohome, btnCheck, btnCancle, btnSelectAll, btnMore;
    private TextView          textSearch, text_selectAll, details_textview_title, lableTextView;
    private EditText          editQuery;
    private ImageButton       searchClear;
    private Button            btnPass, btnReback;

    private LinearLayout      frameLayout_normal, linearLayout_select, linearLayout_menu;
    private KJListViewShenti  listview;
    /**
     * Start record sent with the next request: refrensh sets it to 1, and launchData replaces it
     * with the record value returned for each page.
     */
    private int               currentRecord;
    private CluesLogic        cluesLogic;
    private List<CluesEntity> dataList;
    private CluesListAdapter  adapter;
    /**
     * A null reptheStatus means no status filter is sent; dateOrder is only stored from the filter
     * result.
     */
    private String            reptheStatus, dateOrder;
    private Boolean           selectMode = false;
    private int               sourceTitleId;
    /**
     * Tracks which way the select-all button acts next and matches its label: false shows "select
     * all", true shows "unselect all".
     */
    private Boolean           selectAllFlag = false;
    /**
     * Empty means no keyword; refrensh and loadMore add "keyWord" only when this is non-empty.
     */
    private String keyWordValue    = "";
    /**
     * The start and end times are sent only when above 0, so 0 (or the -1 default) means that
     * bound is open.
     */
    private long   mStartTime;
    private long   mEndTime;

    /**
     * Selected clues, kept across reloads and matched by clueId ignoring case. Only leaving select
     * mode, unselect-all or pruning on btnPass removes entries in bulk.
     */
    private ArrayList<CluesEntity> asSelectItemId = new ArrayList<CluesEntity>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate as well as after it, so the title id is already set while
        // base setup runs; refrensh uses it to choose clueOrigin.
        sourceTitleId = getIntent().getIntExtra("title", 0);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            sourceTitleId = intent.getIntExtra("title", 0);
            // A missing extra gives 0, which leaves the layout's own title text in place; the
            // title views must be bound by the time super.onCreate returns.
            if (sourceTitleId > 0) {
                details_textview_title.setText(sourceTitleId);
                lableTextView.setText(sourceTitleId);
            }

            // Preselected clues are flagged 1 before storing, so the merge in launchData shows
            // them checked once their rows load and btnPass does not prune them.
            if (intent.hasExtra(INTENT_SELECT_CLUES) && intent.getSerializableExtra(INTENT_SELECT_CLUES) instanceof ArrayList) {
                ArrayList<CluesEntity> arrayList = (ArrayList) intent.getSerializableExtra(INTENT_SELECT_CLUES);
                for (CluesEntity entity : arrayList){
                    entity.setIsSelect(1);
                }
                asSelectItemId.addAll(arrayList);
            }
        }
    }

    @Override
    public void launchData(Object result, Object ation, Object record) {
        loadFail.setVisibility(View.GONE);
        loadNodata.setVisibility(View.GONE);
        // Compared by reference against the LOADDATA action; results for any other action leave
        // the list unchanged apart from hiding the fail and no-data views.
        if(ation == CluesLogic.CLUE_ACTION.LOADDATA){
            if (result == null) {
                Log.w(TAG, "result is empty.");
            } else {
                // currentRecord is 1 only after refrensh, so a first-page result replaces the old
                // rows while later pages append.
                if (currentRecord == 1) {
                    dataList.clear();
                }

                CluesListEntity datas = (CluesListEntity) result;
                if (datas != null) {
                    datas.getClueInfo();
                    List<CluesEntity> clueInfo = datas.getClueInfo();

                    // Copies the stored flag onto each new row with a matching id. For example, a
                    // stored "AB12" with flag 1 marks an incoming "ab12" as selected. Rows with no
                    // stored match keep the flag they arrived with.
                    for (CluesEntity clueEntity : clueInfo){
                        for (CluesEntity clueEntity1 : asSelectItemId){
                            if(clueEntity.getClueId().equalsIgnoreCase(clueEntity1.getClueId())) {
                                clueEntity.setIsSelect(clueEntity1.getIsSelect());
                                break;
                            }
                        }
                    }

                    dataList.addAll(clueInfo);
                    adapter.notifyDataSetChanged();
                    // record is parsed through its string form, so a non-numeric value throws
                    // NumberFormatException here.
                    currentRecord = Integer.parseInt(String.valueOf(record));

                }
                listview.stopPullRefresh();
                listview.stopLoadMore();
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Created here and given this activity as delegate before initData starts any load, since
        // refrensh and loadMore call it.
        cluesLogic = new CluesLogic();
        cluesLogic.setDelegate(this);
    }

    @Override
    protected void initData() {
        super.initData();
        loadFail.setVisibility(View.GONE);
        loadNodata.setVisibility(View.GONE);

        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);

        // A pull-down runs refrensh, which starts again at record 1; scrolling past the end runs
        // loadMore from the current currentRecord.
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
        // The adapter is built over dataList, and every change to that list below is followed by
        // notifyDataSetChanged so the rows are redrawn.
        adapter = new CluesListAdapter(aty, dataList, new AdapterCallback(), false);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int locationIndex, long l) {
                // Header and footer views have no entry in dataList, so clicks on them are
                // ignored.
                if (view instanceof KJListViewHeaderShenti || view instanceof KJListViewFooterShenti) {
                    return;
                }

                if(selectMode){

                    boolean find = false;

                    // The list position is one ahead of the dataList index because the header
                    // takes the first position.
                    CluesEntity clueEntityPosition = dataList.get(locationIndex - 1);
                    // Tapping toggles: a stored match is unflagged and removed, otherwise the row
                    // itself is flagged and stored. The loop breaks right after remove, so the
                    // for-each iterator is never advanced over the changed list, which would throw
                    // ConcurrentModificationException.
                    for (CluesEntity clueEntity : asSelectItemId){
                        if(clueEntityPosition.getClueId().equalsIgnoreCase(clueEntity.getClueId())) {
                            clueEntityPosition.setIsSelect(0);
                            asSelectItemId.remove(clueEntity);
                            find = true;
                            break;
                        }
                    }

                    if(!find){
                        clueEntityPosition.setIsSelect(1);
                        asSelectItemId.add(clueEntityPosition);
                    }

                    adapter.notifyDataSetChanged();

                } else {
                    // Outside select mode a tap opens the clue's details, after a bounds check on
                    // the offset index.
                    if(dataList.size() > 0 && locationIndex - 1 < dataList.size()){
                        CluesEntity clueEntity = dataList.get(locationIndex - 1);
                        Intent intent = new Intent(getApplication(), ClueDetailActivity.class);
                        intent.putExtra("id", clueEntity.getClueId());
                        // Request code 0 is also used for the filter screen, so this screen's
                        // result goes through the filter branch of onActivityResult.
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });

        startLoad();
        initSearchControl();
        // The screen always ends setup in select mode, with the normal title bar hidden and the
        // select bar and menu shown.
        setSelectMode(true);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.clue_list_layout);

        loadFail = (RelativeLayout) findViewById(R.id.load_fail);
        loadNodata = (RelativeLayout) findViewById(R.id.load_nodata);

        listview = (KJListViewShenti) findViewById(R.id.listview_myrepthe);

        textSearch = (TextView) findViewById(R.id.textSearch);
        // Each view given this as click listener is handled by its id in the switch of
        // widgetClick.
        textSearch.setOnClickListener(this);

        editQuery = (EditText) findViewById(R.id.editQuery);

        searchClear = (ImageButton) findViewById(R.id.searchClear);
        searchClear.setOnClickListener(this);

        imageviewGohome = (RelativeLayout) findViewById(R.id.imageview_gohome);
        imageviewGohome.setOnClickListener(this);
        btnCheck = (RelativeLayout) findViewById(R.id.btnCheck);
        btnCheck.setOnClickListener(this);

        fail_textView = (TextView) findViewById(R.id.fail_textView);
        fail_textView.setOnClickListener(this);

        frameLayout_normal = (LinearLayout) findViewById(R.id.frameLayout_normal);
        linearLayout_select = (LinearLayout) findViewById(R.id.linearLayout_select);
        btnCancle = (RelativeLayout) findViewById(R.id.btnCancle);
        btnCancle.setOnClickListener(this);
        btnSelectAll = (RelativeLayout) findViewById(R.id.btnSelectAll);
        btnSelectAll.setOnClickListener(this);
        text_selectAll = (TextView) findViewById(R.id.text_selectAll);

        linearLayout_menu = (LinearLayout) findViewById(R.id.linearLayout_menu);
        btnPass = (Button) findViewById(R.id.btnPass);
        btnPass.setOnClickListener(this);
        btnReback = (Button) findViewById(R.id.btnReback);
        btnReback.setOnClickListener(this);
        details_textview_title = (TextView) findViewById(R.id.details_textview_title);
        lableTextView = (TextView) findViewById(R.id.lableTextView);
        btnMore = (RelativeLayout) findViewById(R.id.btnMore);
        btnMore.setOnClickListener(this);

        // Backgrounds and title colours come from the current StyleFactory item, so they follow
        // the active skin rather than fixed layout colours.
        frameLayout_normal.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        linearLayout_select.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());

        TextView lableReturnTextView = (TextView)findViewById(R.id.lableReturnTextView);
        lableReturnTextView.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
        details_textview_title.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btnMore:
                Intent intent = new Intent(aty, CluesSearchDetailActivity.class);
                // Opens the filter screen with request code 0; its RESULT_OK extras set the
                // filters read in onActivityResult.
                startActivityForResult(intent, 0);
                break;
            case R.id.btnReback:
                break;
            case R.id.btnPass:
                // With nothing stored the screen stays open and only shows a toast.
                if (asSelectItemId.isEmpty()) {
                    CCPApplication.getInstance().showToast(getString(R.string.please_select_a_clue));

                } else {

                    // Drops stored entries whose flag is 0, using the iterator's remove so
                    // deleting during the walk is allowed, so only marked clues are returned under
                    // "cluesToRepthe".
                    Iterator<CluesEntity> iterator = asSelectItemId.iterator();
                    while (iterator.hasNext()) {
                        CluesEntity clue = iterator.next();
                        if (clue.getIsSelect() == 0) {
                            iterator.remove();
                        }
                    }

                    Intent iten = new Intent();
                    iten.putExtra("cluesToRepthe", asSelectItemId);
                    setResult(Activity.RESULT_OK, iten);
                    finish();
                }
                break;
            case R.id.fail_textView:
                startLoad();
                break;
            case R.id.btnCheck:
                setSelectMode(true);
                break;
            case R.id.btnCancle:
                // Finishes without setResult, so the caller gets Android's default cancelled
                // result and no clues.
                finish();
                break;
            case R.id.btnSelectAll:
                // Select-all marks and stores every loaded row; unselect-all unmarks the loaded
                // rows and drops them from asSelectItemId.
                if(!selectAllFlag){
                    // Only rows already in dataList are affected; rows loaded later by loadMore
                    // are selected only if a stored entry matches them.
                    selectAllFlag = true;
                    for (CluesEntity row : dataList) {
                        boolean stored = false;
                        // A row that is already stored also has its stored copy flagged, so
                        // btnPass keeps it. Adding only unstored rows avoids duplicates: with rows
                        // A and B and A stored, only B is added and the list holds two entries.
                        for (CluesEntity clueEntity : asSelectItemId) {
                            if (row.getClueId().equalsIgnoreCase(clueEntity.getClueId())) {
                                clueEntity.setIsSelect(1);
                                stored = true;
                                break;
                            }
                        }
                        row.setIsSelect(1);
                        if (!stored) {
                            asSelectItemId.add(row);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    text_selectAll.setText(aty.getResources().getString(R.string.approval_title_unselectall));

                } else {
                    selectAllFlag = false;
                    for (CluesEntity row : dataList) {
                        row.setIsSelect(0);
                        // This loop has no break, so every stored entry with the row's id is
                        // removed, duplicates included.
                        Iterator<CluesEntity> it = asSelectItemId.iterator();
                        while (it.hasNext()) {
                            if (row.getClueId().equalsIgnoreCase(it.next().getClueId())) {
                                it.remove();
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    text_selectAll.setText(aty.getResources().getString(R.string.approval_title_selectall));

                }

                break;
            case R.id.imageview_gohome:
                // Clears the keyword and hides the keyboard before finishing without a result.
                keyWordValue = "";
                hideSoftInput();
                finish();
                break;
            case R.id.textSearch:
                searchKeyWord();
                break;
            case R.id.searchClear:
                // Emptying the box also hides the clear button and reloads with no keyword filter.
                editQuery.setText("");
                searchClear.setVisibility(View.GONE);
                keyWordValue = "";
                searchKeyWord();
                break;
            default:
                break;
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    private void searchKeyWord() {
        // Text that is only whitespace trims to "", so the next request carries no keyword.
        keyWordValue = editQuery.getText().toString().trim();
        startLoad();
        hideSoftInput();
    }

    private void hideSoftInput() {
        // peekDecorView returns null while the window has no decor view yet, and then there is no
        // window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            //获取InputMethodManager服务
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //隐藏软键盘，0代表无条件隐藏
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Handles taps reported by the adapter itself. The position indexes dataList directly, without
     * the header offset used by the list's item listener, and the toggle rule is the same.
     */
    public class AdapterCallback implements CluesListAdapter.AdapterCallback {

        @Override
        public void onItemClick(int position) {
            CluesEntity clueEntityPosition = dataList.get(position);
            boolean find = false;
            for (CluesEntity clueEntity : asSelectItemId){
                if(clueEntityPosition.getClueId().equalsIgnoreCase(clueEntity.getClueId())) {
                    clueEntityPosition.setIsSelect(0);
                    asSelectItemId.remove(clueEntity);
                    find = true;
                    break;
                }
            }

            if(!find){
                clueEntityPosition.setIsSelect(1);
                asSelectItemId.add(clueEntityPosition);
            }

            adapter.notifyDataSetChanged();
        }
    }

    private void startLoad() {
        // Empties the shown rows before the pull-refresh starts, so stale rows do not stay visible
        // while the new first page loads.
        dataList.clear();
        adapter.notifyDataSetChanged();
        listview.startPullRefresh();
    }

    /**
     * Both modes enable pull-to-load and pull-to-refresh. Leaving select mode clears
     * asSelectItemId and every row's flag, which also discards clues passed in through the intent.
     */
    private void setSelectMode(boolean select) {
        if (select == true) {
            frameLayout_normal.setVisibility(View.GONE);
            linearLayout_select.setVisibility(View.VISIBLE);
            linearLayout_menu.setVisibility(View.VISIBLE);
            listview.setPullLoadEnable(true);
            listview.setPullRefreshEnable(true);
            this.selectMode = true;
            adapter.setSelectMode(this.selectMode);
            adapter.notifyDataSetChanged();
        } else {
            frameLayout_normal.setVisibility(View.VISIBLE);
            linearLayout_select.setVisibility(View.GONE);
            linearLayout_menu.setVisibility(View.GONE);
            listview.setPullLoadEnable(true);
            listview.setPullRefreshEnable(true);
            this.selectMode = false;
            adapter.setSelectMode(this.selectMode);
            asSelectItemId.clear();
            for(CluesEntity clueEntity : dataList) {
                clueEntity.setIsSelect(0);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void refrensh() {
        // Resetting to 1 both requests the first page and tells launchData to clear the old rows
        // when the answer arrives.
        currentRecord = 1;
        loadFail.setVisibility(View.GONE);
        HashMap<String, Object> form = new HashMap<String, Object>();
        form.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
        form.put(Constant.KEY_STARTRECORD, currentRecord);
        // Page size is fixed at 10 records per request.
        form.put(Constant.KEY_LEN, 10);

        if(mStartTime > 0){
            form.put(Constant.KEY_START_TIME, mStartTime);
        }

        if(mEndTime > 0){
            form.put(Constant.KEY_END_TIME, mEndTime);
        }

        if(null != reptheStatus){
            form.put(Constant.KEY_REPTHE_FLAG, reptheStatus);
        }

        if (!keyWordValue.equals("")) {
            form.put("keyWord", keyWordValue);
        }

        // The clue origin is derived from the title id passed to this screen, so the same list
        // view serves several clue sources.
        form.put("clueOrigin", Constant.ClueType.getClueOriginByTitleid(sourceTitleId));

        cluesLogic.getCluesList(form);
    }

    /**
     * Builds the same form as refrensh but keeps currentRecord as launchData last set it; a filter
     * added to one form must be added to the other.
     */
    private void loadMore() {
        HashMap<String, Object> form = new HashMap<String, Object>();
        form.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
        form.put(Constant.KEY_STARTRECORD, currentRecord);
        form.put(Constant.KEY_LEN, 10);

        if(mStartTime > 0){
            form.put(Constant.KEY_START_TIME, mStartTime);
        }

        if(mEndTime > 0){
            form.put(Constant.KEY_END_TIME, mEndTime);
        }

        if(null != reptheStatus){
            form.put(Constant.KEY_REPTHE_FLAG, reptheStatus);
        }

        if (!keyWordValue.equals("")) {
            form.put("keyWord", keyWordValue);
        }
        form.put("clueOrigin", Constant.ClueType.getClueOriginByTitleid(sourceTitleId));

        cluesLogic.getCluesList(form);
    }

    private void initSearchControl() {
        editQuery.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box holds text.
                if (editQuery.getText().length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                }
            }
        });

        editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; returning false leaves the
                // action unconsumed, so the IME's default handling still runs.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    searchKeyWord();
                }
                return false;
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (0 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // 筛选结果在这里
                if (data != null) {
                    // An empty status string is turned into null, so the status filter is left out
                    // of requests rather than sent empty.
                    if (data.hasExtra("reptheStatus[0]")) {
                        reptheStatus = data.getStringExtra("reptheStatus[0]");

                        if("".equals(reptheStatus)){
                            reptheStatus = null;
                        }

                    } else {
                        reptheStatus = null;
                    }

                    // A missing extra resets the bound to 0, so a cleared filter is dropped. A
                    // value that exists but is not a long reads as -1, which is also left out
                    // because only values above 0 are sent.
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

                    if (data.hasExtra("dateOrder")) {
                        dateOrder = data.getStringExtra("dateOrder");
                    }
                }
                // Reloads on any RESULT_OK result with request code 0, even when data is null, in
                // which case the previous filters stay in force.
                startLoad();
            }
        } else if (requestCode == 1) {
            // Request code 1 reloads for result code 1 or for RESULT_OK; any other result leaves
            // the list as it is.
            if (resultCode == 1) {
                startLoad();
            } else {
                if (Activity.RESULT_OK == resultCode) {
                    startLoad();
                }
            }
        }
    }
}
