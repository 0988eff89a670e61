/*
 * Lets the user sign off a large manuscript: they pick a newspaper page (版), can filter pages by
 * stack (叠), set the publish date and add a comment. onCreate sends three requests through
 * StoryLogic: processors, the writable page list and the stacks. Each reply comes back through
 * launchData, keyed by `what`. Stack clicks rebuild pageList from allPageList, and page clicks set
 * selectPage. The ratify button posts the chosen page, date and comment, then closes the screen
 * with RESULT_OK when the POST_PAGE_RELEASE reply arrives.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.report.subjectplan.view.UnScrollGridView;
import com.neusoft.sxzm.draft.adapter.StoryFilterPageStackGridViewAdapter;
import com.neusoft.sxzm.draft.adapter.StoryRatifyPagerGridAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.NewsPaperPageEntity;
import com.neusoft.sxzm.draft.obj.StackEntity;
import com.neusoft.sxzm.draft.util.BasisTimesUtils;
import com.neusoft.sxzm.draft.view.ContainsEmojiEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 描    述：大稿签发Class
 */
public class BigStyleRatifyActivity extends BaseActivity implements View.OnClickListener, IListLaunch {

    private String TAG = BigStyleRatifyActivity.class.getName();

    private ContainsEmojiEditText edit;//签发意见
    /**
     * Static, so every instance of this activity shares it and the bean from the last intent that
     * carried one wins; onCreate reads it without a null check.
     */
    private static BusinessContentEntityNew mBusinessBean;//稿件
    private StoryLogic mLogic = null;
    private SweetAlertDialog mDialog = null;//显示进度条dialog

    private TextView dateTxt;//发布时间
    private ImageView btn_setsj;
    private ImageView date_delete_img;
    private UnScrollGridView grid_column;
    private UnScrollGridView pageStackGridView;
    private StoryFilterPageStackGridViewAdapter stackAdapter;//过滤（叠）

    private StoryRatifyPagerGridAdapter mStoryRatifyPagerGridAdapter;
    /**
     * This list object is handed to stackAdapter, so it is only ever cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<StackEntity> pageStackList = new ArrayList<StackEntity>();//过滤叠List
    /**
     * Reassigned whenever pages arrive; no adapter holds it, so replacing it is harmless, and
     * getFilterPageList copies from it.
     */
    private List<NewsPaperPageEntity> allPageList = new ArrayList<NewsPaperPageEntity>();//全部版
    /**
     * The same instance is given to mStoryRatifyPagerGridAdapter, so it must be changed in place
     * and then notified.
     */
    private List<NewsPaperPageEntity> pageList = new ArrayList<NewsPaperPageEntity>();//当前显示的版
    /**
     * Stays set even when a stack filter hides it from pageList, so the ratify request still sends
     * its uuid.
     */
    private NewsPaperPageEntity selectPage;//选中的版

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_style_ratify_layout);
        // If the extra is missing, mBusinessBean keeps whatever value an earlier instance stored
        // in the static field.
        if (getIntent().hasExtra("mBusinessBean")) {
            mBusinessBean = (BusinessContentEntityNew) getIntent()
                    .getSerializableExtra("mBusinessBean");
        }
        // 初始化界面
        initView();
        mLogic = new StoryLogic();
        mLogic.setDelegate(this);
        //获取处理人列表
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(Constant.PAPER_ID, mBusinessBean.getChannelId());
        mLogic.getProcessors(params);

        //获取版面List
        params.put("writeAuth", "1");
        params.put("type", "1");
        mLogic.getRatifyPageData(params);

        //获取叠
        HashMap<String, Object> stackParams = new HashMap<String, Object>();
        stackParams.put(Constant.PAPER_ID, mBusinessBean.getChannelId());
        stackParams.put("type", "2");
        mLogic.getNewsPaperStack(stackParams);

    }

    // 初始化界面控制
    protected void initView() {
        // 返回顶部导航栏
        ImageButton backBtn = (ImageButton) findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        // 显示标题
        TextView topbarTitle = (TextView) findViewById(R.id.topbar_title);
        topbarTitle.setOnClickListener(this);
        TextView topbarRecovery = (TextView) findViewById(R.id.btn_ratify);
        topbarRecovery.setOnClickListener(this);

        //发布时间和设置时间
        RelativeLayout frameLayout_fbsj = (RelativeLayout) findViewById(R.id.frameLayout_fbsj);
        frameLayout_fbsj.setOnClickListener(this);
        dateTxt = (TextView) findViewById(R.id.tv_date);
        dateTxt.setOnClickListener(this);
        String date_ = "";
        try {
            date_ = DateUtil.getDateFormat(mBusinessBean.getIssueDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Keeps at most the first 10 characters of the formatted issue date; shorter strings pass
        // through unchanged, including the empty string left when parsing fails.
        dateTxt.setText(date_.length() >= 10 ? date_.substring(0, 10) : date_);
        btn_setsj = (ImageView) findViewById(R.id.btn_setsj);
        btn_setsj.setOnClickListener(this);
        date_delete_img = (ImageView) findViewById(R.id.date_delete_img);
        date_delete_img.setOnClickListener(this);

        // A date is shown from the start, so the delete icon is visible and the pick icon hidden;
        // the two swap whenever the date is cleared or picked.
        btn_setsj.setVisibility(View.INVISIBLE);
        date_delete_img.setVisibility(View.VISIBLE);

        edit = (ContainsEmojiEditText) findViewById(R.id.edit_qfyj);

        pageStackGridView = (UnScrollGridView) findViewById(R.id.page_stack_gv);
        stackAdapter = new StoryFilterPageStackGridViewAdapter(BigStyleRatifyActivity.this, pageStackList);
        pageStackGridView.setAdapter(stackAdapter);
        pageStackGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //刷新选中的过滤叠
                int i;
                // Single-choice behaviour: only the tapped stack is checked and the pages are
                // filtered by its uuid; the "全部" entry has no uuid, so tapping it shows every
                // page.
                final int realSize = pageStackList.size();
                for (i = 0; i < realSize; i++) {
                    if (i == position) {
                        pageStackList.get(i).setCheck(true);
                        getFilterPageList(pageStackList.get(i).getUuid());
                    } else {
                        pageStackList.get(i).setCheck(false);
                    }
                }
                stackAdapter.notifyDataSetChanged();
            }
        });
        grid_column = (UnScrollGridView) findViewById(R.id.grid_column);
        // AdapterCallback is the only route by which a page tap reaches selectPage.
        mStoryRatifyPagerGridAdapter = new StoryRatifyPagerGridAdapter(pageList, BigStyleRatifyActivity.this,
                new AdapterCallback());
        grid_column.setAdapter(mStoryRatifyPagerGridAdapter);

    }

    /**
     * 获取版面列表
     *
     * @param id
     */
    private void getFilterPageList(String id) {
        // Rebuilds the visible pages from allPageList: an empty or null id (the "全部" stack) copies
        // all of them, otherwise only pages whose stack uuid equals id; pages with no stack or
        // stack uuid are left out of every filtered view.
        pageList.clear();
        if (TextUtils.isEmpty(id)) {
            //全部版
            pageList.addAll(allPageList);
        } else {
            if (allPageList != null && allPageList.size() > 0) {
                for (NewsPaperPageEntity page : allPageList) {
                    if (page.getStack() != null && page.getStack().getUuid() != null && page.getStack()
                            .getUuid()
                            .equals(id)) {
                        pageList.add(page);
                    }
                }
            }
        }
        mStoryRatifyPagerGridAdapter.notifyDataSetChanged();
    }

    // 监听事件的触发
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回上一个界面
            case R.id.back:
                hideSoftInput(v);
                finish();
                break;
            case R.id.frameLayout_fbsj:
                showDateTimeDialog();
                break;
            case R.id.btn_setsj:
                //选取日期
                showDateTimeDialog();
                break;
            // Clearing leaves the date text empty, so a ratify sent afterwards posts an empty
            // paperDate.
            case R.id.date_delete_img:
                dateTxt.setText("");
                btn_setsj.setVisibility(View.VISIBLE);
                date_delete_img.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_ratify://签发
                startProgressDialog("处理中...");
                HideSoftKeyboard();
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("comment", edit.getText().toString().trim());
                params.put("newsPaperId", mBusinessBean.getOid());
                params.put("pageId", mBusinessBean.getPageId());
                // pageId starts as the manuscript's own page and is replaced only when the user or
                // initPageListData has chosen a page.
                if (selectPage != null) {
                    params.put("pageId", selectPage.getUuid());
                }
                // Sends whatever the label shows: the trimmed issue date, a picked yyyy-MM-dd
                // value, or an empty string.
                params.put("paperDate", dateTxt.getText().toString());
                params.put("paperId", mBusinessBean.getChannelId());
                params.put("type", "0");
                mLogic.postPageRatify(params);
                break;
            default:
                break;
        }
    }

    @Override
    public void launchData(Object dataBean, Object what, Object extraType) {
        if (what == StoryLogic.MANUSCRIPT_RATIFY.POST_PAGE_RELEASE) {
            // Dismisses the progress dialog only for the ratify response that opened it.
            stopProgressDialog();
            CommonUtil.showAppMsg(this, getResources().getString(R.string.common_operate_success),
                    AppMsg.STYLE_ALERT);
            setResult(RESULT_OK);
            finish();
        } else if (what == StoryLogic.MANUSCRIPT_RATIFY.GET_NEWS_PAPER_PAGES) {
            // A null reply is turned into an empty list, which leads to the "no pages" message
            // below rather than a null dereference.
            allPageList = dataBean != null ? (List<NewsPaperPageEntity>) dataBean
                    : new ArrayList<NewsPaperPageEntity>();
            if (allPageList != null && allPageList.size() > 0) {
                pageList.clear();
                pageList.addAll(allPageList);
                // Preselects the manuscript's page before notifying, so the grid's first render
                // already shows the selection.
                initPageListData();
                mStoryRatifyPagerGridAdapter.notifyDataSetChanged();

            } else {
                CommonUtil.showAppMsg(this,
                        getResources().getString(R.string.business_manuscript_get_column_page_none),
                        AppMsg.STYLE_ALERT);
            }
        } else if (what == StoryLogic.MANUSCRIPT_RATIFY.GET_NEWS_PAPER_STACK) {
            List<StackEntity> stackList = (List<StackEntity>) dataBean;
            pageStackList.clear();
            if (stackList != null && stackList.size() > 0) {
                pageStackList.clear();
                //'全部'大叠
                StackEntity allStack = new StackEntity();
                allStack.setName("全部");
                allStack.setCheck(true);
                pageStackList.add(allStack);

                pageStackList.addAll(stackList);
                pageStackGridView.setVisibility(View.VISIBLE);
            }
            //刷新叠列表
            stackAdapter.notifyDataSetChanged();
        }
    }

    private void initPageListData() {
        // The stack default below relies on pageStackList already holding the stack reply; if it
        // is still empty, only the page preselection happens.
        if (mBusinessBean.getPageId() != null) {
            for (NewsPaperPageEntity pageData : pageList) {
                if (mBusinessBean.getPageId().equals(pageData.getUuid())) {
                    pageData.setSelect(true);
                    selectPage = pageData;
                    break;
                }
            }
        }
        //默认为送审版的叠
        if (pageStackList.size() > 0) {
            for (StackEntity tmpStack : pageStackList) {
                // With no matched page or no stack on it, the uuid-less "全部" entry is checked.
                String stackId = (selectPage != null && selectPage.getStack() != null)
                        ? selectPage.getStack().getUuid() : null;
                if (stackId == null ? tmpStack.getUuid() == null : stackId.equals(tmpStack.getUuid())) {
                    tmpStack.setCheck(true);
                    getFilterPageList(tmpStack.getUuid());
                } else {
                    tmpStack.setCheck(false);
                }
            }
            stackAdapter.notifyDataSetChanged();
            pageStackGridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        stopProgressDialog();
        // Goes through a String so any type of error code can be compared with -1; a value that is
        // not an integer makes parseInt throw.
        int errorCode = Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));
        String errorMsg;
        if (errorCode == -1) {
            errorMsg = getResources().getString(R.string.common_msg_network_fail);
        } else {
            errorMsg = String.valueOf(errorInfo.getErrorMsg());
        }
        // Any real server message wins, even for code -1: a -1 error with message "timeout" shows
        // "timeout". String.valueOf(null) gives "null", which the toast below replaces with the
        // network-failure text.
        if (errorInfo.getErrorMsg() != null && !"".equals(errorInfo.getErrorMsg()) && !"null"
                .equals(errorInfo.getErrorMsg().toLowerCase())) {
            errorMsg = String.valueOf(errorInfo.getErrorMsg());
        }
        Toast.makeText(BigStyleRatifyActivity.this,
                "".equals(errorMsg) || "null".equals(errorMsg.toLowerCase()) ?
                        getResources().getString(R.string.common_msg_network_fail) : errorMsg,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // No setResult is called, so the caller receives RESULT_CANCELED.
        finish();
        super.onBackPressed();
    }

    private void hideSoftInput(View v) {
        /* 隐藏软键盘 */
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the token of the clicked view, not the focused view.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 隐藏键盘
     */
    public void HideSoftKeyboard() {
        // Checks for a null service and a focused view first, since nothing may have focus when
        // the ratify button is tapped.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View focusView = this.getCurrentFocus();
            if (focusView != null && focusView.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
    }

    private void showDateTimeDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to give the 1-12 month that the picker is
        // handed.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        BasisTimesUtils.showDatePickerDialog(BigStyleRatifyActivity.this, true,
                "", year, month, day, new BasisTimesUtils.OnDatePickerListener() {
                    @Override
                    public void onConfirm(int year, int month, int day) {
                        Log.i(TAG, "onConfirm: " + year + "-" + month + "-" + day);
                        // Zero-pads month and day, so month 3 and day 7 become "-03-07", which
                        // matches the 10-character form set in initView.
                        dateTxt.setText(String.format("%d-%02d-%02d", year, month, day));
                        btn_setsj.setVisibility(View.INVISIBLE);
                        date_delete_img.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCancel() {
                        Log.i(TAG, "onCancel: ");
                    }
                });
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    private String getCurrentDate() {
        // Builds today's date as a yyyy-MM-dd string from Calendar; the Date object d is not used
        // for the result.
        Date d = new Date();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(cal.getTime());
    }

    /**
     * Plain lexical comparison: for equal-width yyyy-MM-dd strings this orders them by date, and
     * it returns negative, zero or positive as String.compareTo does.
     */
    private int compareDate(String s1, String s2) {
        return s1.compareTo(s2);
    }

    // 显示进度条的dialog
    private void startProgressDialog(String title) {
        // A new dialog is made on every call and overwrites mDialog, so stopProgressDialog can
        // only dismiss the latest one; setCancelable(false) keeps the back key from closing it
        // while the request runs.
        mDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(title);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    // 隐藏进度条的dialog
    private void stopProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 清除所有选中的版
     */
    private void clearCheck() {
        // Clears flags only on the pages currently shown in pageList, not on pages hidden by the
        // stack filter.
        for (NewsPaperPageEntity pageData : pageList) {
            pageData.setSelect(false);
        }
    }

    /**
     * Enforces single selection within the visible grid: it clears all shown pages, then marks the
     * tapped one and stores it as selectPage for the ratify request.
     */
    public class AdapterCallback implements StoryRatifyPagerGridAdapter.StoryRatifyPagerGridAdapterCallback {

        @Override
        public void onItemClick(int position) {
            clearCheck();
            pageList.get(position).setSelect(true);
            selectPage = pageList.get(position);
            mStoryRatifyPagerGridAdapter.notifyDataSetChanged();
        }
    }
}
