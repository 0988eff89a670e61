/*
 * Filter screen for the published-pages list: the user picks at most one page status, one page
 * style, one page stack and one page, plus an optional issue date, then returns the choices to the
 * caller. When extras carry a previous codeListsEntire, the screen is restored from them and from
 * the lists held in BigStyleFilterConstant.getITEM(). Otherwise four StoryLogic requests fill the
 * lists, and their results arrive in launchData. Each selection lives as a flag on the list items
 * themselves. Choosing a stack narrows the page grid to that stack's pages out of allPageList, and
 * OK hands everything back through the result intent and the shared holder.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.view.UnScrollGridView;
import com.neusoft.sxzm.draft.adapter.StoryFilterBigStyleGridViewAdapter;
import com.neusoft.sxzm.draft.adapter.StoryFilterGridViewAdapter;
import com.neusoft.sxzm.draft.adapter.StoryFilterPageNoGridViewAdapter;
import com.neusoft.sxzm.draft.adapter.StoryFilterPageStackGridViewAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;
import com.neusoft.sxzm.draft.obj.NewsPaperPageEntity;
import com.neusoft.sxzm.draft.obj.PageStyleEntity;
import com.neusoft.sxzm.draft.obj.StackEntity;
import com.neusoft.sxzm.draft.util.BasisTimesUtils;
import com.neusoft.sxzm.draft.util.BigStyleFilterConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 已发稿件页面的筛选界面
 */
public class PublishCenterPageFilterActivity extends BaseActivity implements IListLaunch, View.OnClickListener {

    /**
     * Log tag, also used for the gesture and date-picker logs.
     */
    private static final String TAG = PublishCenterPageFilterActivity.class.getSimpleName();

    /**
     * Shows the chosen issue date and stays in step with publishDate whenever a date is set,
     * deleted or reset.
     */
    private TextView issueDateTv;
    /**
     * Each grid shows one filter group; its header arrow and the grid's visibility toggle together
     * in onClick.
     */
    private UnScrollGridView bigStatusGridView, pageStyleGridView, pageStackGridView, pageNoGridView;
    private ImageView bigStatusSelectImg, pageStyleSelectImg, pageStackSelectImg, pageNoSelectImg, issueSateSetImg, issueDateDeleteImg;
    /**
     * Adapters wrap the list fields below by reference, so those lists are only cleared and
     * refilled, never reassigned, for notifyDataSetChanged to show the change.
     */
    private StoryFilterGridViewAdapter bigStatusAdapter;
    private StoryFilterBigStyleGridViewAdapter pageStyleAdapter;
    private StoryFilterPageStackGridViewAdapter pageStackAdapter;
    private StoryFilterPageNoGridViewAdapter pageNoAdapter;

    /** 关闭页面时的动画 */
    private int activityCloseEnterAnimation;
    /**
     * Read from the theme in initAnim and applied in finish(); both stay 0 when the theme defines
     * no close animation.
     */
    private int activityCloseExitAnimation;

    /** 报纸ID */
    private String paperId;
    /** 出版日期 */
    private String publishDate = "";

    /**
     * Created only in initData, so it stays null when the screen is restored from extras and no
     * requests are made.
     */
    private StoryLogic mLogic = null;
    /** 筛选条件项数据 */
    private CodeListsEntire codeListsEntire = null;
    /** 可展示的版面 */
    private List<NewsPaperPageEntity> pageList = new ArrayList<>();
    /** 当前期次的所有版面数据 */
    private List<NewsPaperPageEntity> allPageList = new ArrayList<>();
    /** 栈集合数据 */
    private List<StackEntity> pageStackList = new ArrayList<>();
    /** 版面样式 */
    private List<PageStyleEntity> stylesList = new ArrayList<>();
    /**
     * Raw style list from the server; it is copied into stylesList, which the adapter wraps.
     */
    private List<PageStyleEntity> basicStylesList = new ArrayList<>();
    /** 状态 */
    private List<CodeListsEntire.Option> pageStatusOptions = new ArrayList<>();

    /**
     * Fed every touch by dispatchTouchEvent so that a horizontal fling anywhere closes the screen.
     */
    private GestureDetector mGesture;
    private LinearLayout lyOk, lyReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the extras block because that block calls notifyDataSetChanged
        // on adapters and sets views that initView creates.
        super.onCreate(savedInstanceState);

        // 设置关闭动画
        initAnim();
        // 设置布局
        setContentView(R.layout.activity_publish_center_page_filter);
        // 设置全屏
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 初始化视图
        initView();
        // 初始化数据
        Bundle extras = getIntent().getExtras();
        // The extras path restores the state a previous OK left behind. The stack and page lists
        // come from the shared holder rather than the bundle, because OK stores them there.
        if (null != extras) {
            // 筛选条件项数据
            codeListsEntire = (CodeListsEntire) extras.getSerializable("codeListsEntire");
            paperId = extras.getString("paperId");
            // An empty default means no date chip: the delete icon stays hidden and the set icon
            // stays visible.
            String issueDateText = extras.getString("issueDate", "");
            issueDateTv.setText(issueDateText);
            publishDate = issueDateText;
            if (!TextUtils.isEmpty(issueDateText)) {
                issueDateDeleteImg.setVisibility(View.VISIBLE);
                issueSateSetImg.setVisibility(View.INVISIBLE);
            }
            // A caller that passes any extras must also pass stylesList, since addAll on a null
            // list throws NullPointerException.
            stylesList.addAll((List<PageStyleEntity>) extras.getSerializable("stylesList"));
            // 版面栈
            pageStackList.clear();
            if (null != BigStyleFilterConstant.getITEM().getPageStackList()) {
                pageStackList.addAll(BigStyleFilterConstant.getITEM().getPageStackList());
            }
            pageStackAdapter.notifyDataSetChanged();
            // 版面
            pageList.clear();
            if (null != BigStyleFilterConstant.getITEM().getPageList()) {
                pageList.addAll(BigStyleFilterConstant.getITEM().getPageList());
            }
            pageNoAdapter.notifyDataSetChanged();

            // 获取当前期次的所有版面
            allPageList.clear();
            if (null != BigStyleFilterConstant.getITEM().getAllPageList()) {
                allPageList.addAll(BigStyleFilterConstant.getITEM().getAllPageList());
            }
            // On restore all four groups are expanded so the earlier selections are visible.
            showFilterCondition();
        }

        // A null codeListsEntire (no extras, or no such extra) triggers a full server load.
        // Otherwise only the status options are filled from the passed object.
        if (null == codeListsEntire) {
            initData();
        } else {
            dateSetChange();
        }
    }

    private void initAnim() {
        // This is a two-step theme lookup: first the window animation style resource, then the
        // close enter and exit animations inside that style. Each TypedArray is recycled right
        // after use.
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int resId = a.getResourceId(0, 0);
        a.recycle();
        TypedArray animations = getTheme().obtainStyledAttributes(resId, new int[]{
                android.R.attr.activityCloseEnterAnimation,
                android.R.attr.activityCloseExitAnimation});
        activityCloseEnterAnimation = animations.getResourceId(0, 0);
        activityCloseExitAnimation = animations.getResourceId(1, 0);
        animations.recycle();
    }

    private void initView() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        // 状态
        findViewById(R.id.big_status_layout).setOnClickListener(this);
        bigStatusSelectImg = findViewById(R.id.big_status_select_img);
        bigStatusSelectImg.setOnClickListener(this);
        bigStatusGridView = findViewById(R.id.big_status_gv);
        // Backed by pageStatusOptions, which dateSetChange fills once the code lists are known.
        bigStatusAdapter = new StoryFilterGridViewAdapter(this, pageStatusOptions);
        bigStatusGridView.setAdapter(bigStatusAdapter);
        // All four grids in this method handle taps with the same single-choice toggle.
        bigStatusGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides any open keyboard before the selection changes; the view passed in only
                // supplies the window token.
                hideSoftInput(bigStatusSelectImg);

                // Single-choice toggle: tapping the checked option unchecks it and leaves none
                // selected, while tapping another checks it and clears the rest. For example, with
                // A checked and B unchecked, a tap on B gives A=false and B=true, and a second tap
                // on B gives none.
                int size = pageStatusOptions.size();
                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        if (pageStatusOptions.get(i).isCheck()) {
                            pageStatusOptions.get(i).setCheck(false);
                        } else {
                            pageStatusOptions.get(i).setCheck(true);
                        }
                    } else {
                        pageStatusOptions.get(i).setCheck(false);
                    }
                }
                bigStatusAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.page_style_layout).setOnClickListener(this);
        pageStyleSelectImg = findViewById(R.id.page_style_select_img);
        pageStyleSelectImg.setOnClickListener(this);
        pageStyleGridView = findViewById(R.id.page_style_gv);
        pageStyleAdapter = new StoryFilterBigStyleGridViewAdapter(this, stylesList);
        pageStyleGridView.setAdapter(pageStyleAdapter);
        pageStyleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInput(pageStyleSelectImg);

                int size = stylesList.size();
                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        // The defaultStyle flag doubles as the selection mark for styles, and this
                        // is the same one-or-none toggle as the status grid.
                        if (stylesList.get(i).isDefaultStyle()) {
                            stylesList.get(i).setDefaultStyle(false);
                        } else {
                            stylesList.get(i).setDefaultStyle(true);
                        }
                    } else {
                        stylesList.get(i).setDefaultStyle(false);
                    }
                }
                pageStyleAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.page_stack_layout).setOnClickListener(this);
        pageStackSelectImg = findViewById(R.id.page_stack_select_img);
        pageStackSelectImg.setOnClickListener(this);
        pageStackGridView = findViewById(R.id.story_page_stack_gv);
        pageStackAdapter = new StoryFilterPageStackGridViewAdapter(this, pageStackList);
        pageStackGridView.setAdapter(pageStackAdapter);
        pageStackGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInput(pageNoSelectImg);

                int size = pageStackList.size();
                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        // Besides the check flag, a stack tap records in the shared holder whether
                        // any stack is selected. It also rebuilds pageList: unchecking restores
                        // every page of the issue, and checking filters to the tapped stack's
                        // pages.
                        if (pageStackList.get(i).isCheck()) {
                            // 是否选择了版面栈
                            BigStyleFilterConstant.getITEM().setSelectPageStack(false);
                            pageStackList.get(i).setCheck(false);
                            // 取消了版面栈，则版面展示全部版面
                            pageList.clear();
                            pageList.addAll(allPageList);
                            pageNoAdapter.notifyDataSetChanged();
                        } else {
                            BigStyleFilterConstant.getITEM().setSelectPageStack(true);
                            pageStackList.get(i).setCheck(true);
                            // 选择了版面栈，则版面展示对应版面栈下的版面
                            getFilterPageList(pageStackList.get(i).getUuid());
                        }
                    } else {
                        // Other stacks are unchecked, but their pages are not re-listed, because
                        // only the tapped stack drives pageList.
                        pageStackList.get(i).setCheck(false);
                    }
                }
                pageStackAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.page_no_layout).setOnClickListener(this);
        pageNoSelectImg = findViewById(R.id.page_no_select_img);
        pageNoSelectImg.setOnClickListener(this);
        pageNoGridView = findViewById(R.id.page_no_gv);
        pageNoAdapter = new StoryFilterPageNoGridViewAdapter(this, pageList);
        pageNoGridView.setAdapter(pageNoAdapter);
        pageNoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInput(pageNoSelectImg);

                // Page flags are set on entity objects shared with allPageList, so a checked page
                // stays checked when the list is refiltered until clearPageSet resets it.
                int pageListSize = pageList.size();
                for (int i = 0; i < pageListSize; i++) {
                    if (i == position) {
                        if (pageList.get(i).isCheck()) {
                            pageList.get(i).setCheck(false);
                        } else {
                            pageList.get(i).setCheck(true);
                        }
                    } else {
                        pageList.get(i).setCheck(false);
                    }
                }
                pageNoAdapter.notifyDataSetChanged();
            }
        });

        // The date row opens the picker, and the delete icon clears the date. The set icon has no
        // listener of its own, so a tap on it reaches the row only if the layout passes it up.
        findViewById(R.id.issue_date_layout).setOnClickListener(this);
        issueDateTv = findViewById(R.id.tv_issue_date);
        issueSateSetImg = findViewById(R.id.issue_date_set_img);
        issueDateDeleteImg = findViewById(R.id.issue_date_delete_img);
        issueDateDeleteImg.setOnClickListener(this);

        lyOk = findViewById(R.id.ly_ok);
        lyReset = findViewById(R.id.ly_reset);
        lyOk.setOnClickListener(this);
        lyReset.setOnClickListener(this);

        // The detector is created at most once, so calling initView again would keep the existing
        // listener.
        if (null == mGesture) {
            mGesture = new GestureDetector(this, new GestureListener());
        }
    }

    /**
     * The four requests run asynchronously and report back through launchData in whatever order
     * they finish. One params map object is passed to the last three calls: readAuth and type are
     * put after the style request, and type changes from "0" to "2" before the stack request.
     */
    private void initData() {
        mLogic = new StoryLogic();
        mLogic.setDelegate(this);
        // 获取枚举
        mLogic.getCodeLists();

        // 获取版面样式
        HashMap<String, Object> params = new HashMap<>();
        params.put(Constant.PAPER_ID, paperId);
        mLogic.getPageStyles(params);

        // 获取版面
        params.put("readAuth", "1");
        params.put("type", "0");
        mLogic.getRatifyPageData(params);

        // 获取栈
        params.put("type", "2");
        mLogic.getNewsPaperStack(params);
    }

    /**
     * 展开所有筛选条件
     */
    private void showFilterCondition() {
        // An up arrow means the grid is expanded, and onClick relies on this pairing when it
        // toggles.
        bigStatusSelectImg.setImageResource(R.drawable.listarrow_up);
        bigStatusGridView.setVisibility(View.VISIBLE);

        pageStyleSelectImg.setImageResource(R.drawable.listarrow_up);
        pageStyleGridView.setVisibility(View.VISIBLE);

        pageNoSelectImg.setImageResource(R.drawable.listarrow_up);
        pageNoGridView.setVisibility(View.VISIBLE);

        pageStackSelectImg.setImageResource(R.drawable.listarrow_up);
        pageStackGridView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取筛选的栈里面的版面集合
     *
     * @param uuid 栈的编号
     */
    private void getFilterPageList(String uuid) {
        // Keeps only the pages whose stack uuid equals the argument and skips pages with no stack
        // or no stack uuid. A null uuid matches nothing, because equals(null) is false. For
        // example, pages P1(stack s1), P2(no stack) and P3(s1) filtered by s1 give P1 and P3.
        pageList.clear();
        if (null != allPageList && allPageList.size() > 0) {
            for (NewsPaperPageEntity item : allPageList) {
                if (null != item.getStack() && null != item.getStack().getUuid()) {
                    if (item.getStack().getUuid().equals(uuid)) {
                        pageList.add(item);
                    }
                }
            }
        }
        // The page section collapses when the stack has no pages, and in that case onClick shows a
        // toast instead of expanding it.
        pageNoAdapter.notifyDataSetChanged();

        // 展开版面
        if (pageList.size() > 0) {
            pageNoSelectImg.setImageResource(R.drawable.listarrow_up);
            pageNoGridView.setVisibility(View.VISIBLE);
        } else {
            pageNoSelectImg.setImageResource(R.drawable.listarrow_down);
            pageNoGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back closes the screen without setting a result, so the caller receives RESULT_CANCELED.
        if (id == R.id.back_layout) {
            finish();

        } else if (id == R.id.big_status_select_img || id == R.id.big_status_layout) {
            // The status, style and stack headers toggle the same way: the current visibility
            // decides the new state, and the arrow icon follows it.
            if (bigStatusGridView.getVisibility() == View.VISIBLE) {
                bigStatusSelectImg.setImageResource(R.drawable.listarrow_down);
                bigStatusGridView.setVisibility(View.GONE);
            } else {
                bigStatusSelectImg.setImageResource(R.drawable.listarrow_up);
                bigStatusGridView.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.page_style_select_img || id == R.id.page_style_layout) {
            if (pageStyleGridView.getVisibility() == View.VISIBLE) {
                pageStyleSelectImg.setImageResource(R.drawable.listarrow_down);
                pageStyleGridView.setVisibility(View.GONE);
            } else {
                pageStyleSelectImg.setImageResource(R.drawable.listarrow_up);
                pageStyleGridView.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.page_stack_select_img || id == R.id.page_stack_layout) {
            if (pageStackGridView.getVisibility() == View.VISIBLE) {
                pageStackSelectImg.setImageResource(R.drawable.listarrow_down);
                pageStackGridView.setVisibility(View.GONE);
            } else {
                pageStackSelectImg.setImageResource(R.drawable.listarrow_up);
                pageStackGridView.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.page_no_select_img || id == R.id.page_no_layout) {
            // An empty page list blocks expanding and shows a notice instead, which happens when
            // the selected stack has no pages.
            if (pageList == null || pageList.size() == 0) {
                Toast.makeText(this, "该版面叠没有版面！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (pageNoGridView.getVisibility() == View.VISIBLE) {
                    pageNoSelectImg.setImageResource(R.drawable.listarrow_down);
                    pageNoGridView.setVisibility(View.GONE);
                } else {
                    pageNoSelectImg.setImageResource(R.drawable.listarrow_up);
                    pageNoGridView.setVisibility(View.VISIBLE);
                }
            }

        } else if (id == R.id.issue_date_layout) {
            // 选择发稿日期
            showTimePicker();

        } else if (id == R.id.ly_reset) {
            // 重置
            if (null == codeListsEntire) {
                return;
            }
            // Reset needs codeListsEntire, because clearPageStatusSet writes the cleared options
            // back into it.
            clearFilterData();

        } else if (id == R.id.ly_ok) {
            // 确定
            if (null == codeListsEntire || null == codeListsEntire.getPageStatus()) {
                // Without loaded code lists there is nothing to return, so the screen closes with
                // no result set.
                finish();
                return;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("issueDate", publishDate);
            // The caller reads the chosen status from the check flags in this option list, which
            // is why it is written back into codeListsEntire before serializing.
            codeListsEntire.getPageStatus().setOption(pageStatusOptions);
            bundle.putSerializable("codeListsEntire", codeListsEntire);
            // This cast works because stylesList is always the ArrayList created at its
            // declaration; it is only cleared and refilled, never reassigned.
            bundle.putSerializable("stylesList", (Serializable) stylesList);

            // The page, stack and all-pages lists travel through the shared holder rather than the
            // bundle, and onCreate reads them back on the next open.
            BigStyleFilterConstant.getITEM().setAllPageList(allPageList);
            BigStyleFilterConstant.getITEM().setPageList(pageList);
            BigStyleFilterConstant.getITEM().setPageStackList(pageStackList);

            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();

        } else if (id == R.id.issue_date_delete_img) {
            // 删除日期
            publishDate = "";
            issueDateTv.setText("");
            issueDateDeleteImg.setVisibility(View.INVISIBLE);
            issueSateSetImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void launchData(Object result, Object resultCode, Object append) {
        // resultCode is compared by identity with ==, so it matches only the exact constant
        // objects StoryLogic passes back.
        if (resultCode == StoryLogic.GET_DRAFT.GET_CODE_LIST) {
            codeListsEntire = (CodeListsEntire) result;
            // Once the code lists arrive, the status grid can be filled from them.
            dateSetChange();

        } else if (resultCode == StoryLogic.MANUSCRIPT_RATIFY.GET_NEWS_PAPER_PAGES) {
            // 版面数据
            allPageList = (List<NewsPaperPageEntity>) result;
            if (null != allPageList && allPageList.size() > 0) {
                pageList.clear();
                pageList.addAll(allPageList);
                pageNoAdapter.notifyDataSetChanged();
                pageNoSelectImg.setImageResource(R.drawable.listarrow_up);
                pageNoGridView.setVisibility(View.VISIBLE);
            } else {
                // An empty page result leaves the page grid as it was and shows an alert.
                CommonUtil.showAppMsg(this, getResources().getString(R.string.business_manuscript_get_column_page_none), AppMsg.STYLE_ALERT);
            }

        } else if (resultCode == StoryLogic.MANUSCRIPT_RATIFY.GET_PAGE_STYLES) {
            // 版面样式
            basicStylesList = (List<PageStyleEntity>) result;
            // An empty or null style result leaves stylesList untouched.
            if (null != basicStylesList && basicStylesList.size() > 0) {
                stylesList.clear();
                stylesList.addAll(basicStylesList);
                pageStyleAdapter.notifyDataSetChanged();

                pageStyleSelectImg.setImageResource(R.drawable.listarrow_up);
                pageStyleGridView.setVisibility(View.VISIBLE);
            }

        } else if (resultCode == StoryLogic.MANUSCRIPT_RATIFY.GET_NEWS_PAPER_STACK) {
            // 栈集合数据
            List<StackEntity> mList_back = (List<StackEntity>) result;

            // The stack list is cleared even when the result is empty, so a stale stack list never
            // survives a reload.
            pageStackList.clear();
            if (null != mList_back && mList_back.size() > 0) {
                pageStackList.addAll(mList_back);
                // 展开版面栈
                pageStackSelectImg.setImageResource(R.drawable.listarrow_up);
                pageStackGridView.setVisibility(View.VISIBLE);
            } else {
                // 关闭版面栈
                pageStackSelectImg.setImageResource(R.drawable.listarrow_down);
                pageStackGridView.setVisibility(View.GONE);
            }
            pageStackAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 状态列表赋值
     */
    private void dateSetChange() {
        // This appends without clearing, and getPageStatus() must be non-null, otherwise
        // getOption() throws a NullPointerException.
        pageStatusOptions.addAll(codeListsEntire.getPageStatus().getOption());
        bigStatusAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(View view) {
        // This uses the framework input method service; flag 0 hides the keyboard unconditionally.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void launchDataError(ErrorInfo errInfo) {
        Log.e(TAG, "launchDataError: " + errInfo.toString());
        // String.valueOf turns a null message into the text "null", which is treated the same as
        // an empty message.
        Object errorMsg = errInfo.getErrorMsg();
        String str_error_msg_back = String.valueOf(errorMsg);
        // A missing message shows the generic network-failure text; otherwise the server's own
        // message is shown.
        if ("".equals(str_error_msg_back) || "null".equals(str_error_msg_back.toLowerCase())) {
            CommonUtil.showAppMsg(this, getString(R.string.common_msg_network_fail), AppMsg.STYLE_ALERT);
        } else {
            CommonUtil.showAppMsg(this, str_error_msg_back, AppMsg.STYLE_ALERT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发稿日期-选择
     */
    private void showTimePicker() {
        // 日期选择
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date. Calendar.MONTH is zero-based, so adding one turns
        // March from 2 into 3.
        BasisTimesUtils.showDatePickerDialog(PublishCenterPageFilterActivity.this, true, "", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                new BasisTimesUtils.OnDatePickerListener() {
                    @Override
                    public void onConfirm(int year, int month, int day) {
                        Log.i(TAG, "onConfirm: " + year + "-" + month + "-" + day);
                        // %02d pads month and day to two digits, so month 3 and day 5 appear as 03
                        // and 05.
                        issueDateTv.setText(String.format("%d-%02d-%02d", year, month, day));
                        // publishDate is copied from the displayed text so that the label and the
                        // returned value always match.
                        publishDate = issueDateTv.getText().toString();

                        issueDateDeleteImg.setVisibility(View.VISIBLE);
                        issueSateSetImg.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onCancel() {
                        Log.i(TAG, "onCancel: ");
                    }
                });
    }

    /**
     * 重置筛选条件
     */
    private void clearFilterData() {
        // Reset clears the date, every status, style and stack check, and every page check. It
        // also restores the full page list, but the result is only returned if the user then taps
        // OK.
        publishDate = "";
        issueDateTv.setText("");
        issueDateDeleteImg.setVisibility(View.INVISIBLE);
        issueSateSetImg.setVisibility(View.VISIBLE);

        // 版面状态
        clearPageStatusSet();
        // 版面样式
        clearStyleSet();
        // 清空版面栈
        clearPageSet();
    }

    /**
     * 清空重新选择的版面状态
     */
    private void clearPageStatusSet() {
        int size = pageStatusOptions.size();
        for (int i = 0; i < size; i++) {
            pageStatusOptions.get(i).setCheck(false);
        }
        bigStatusAdapter.notifyDataSetChanged();

        // The cleared flags are written back so that codeListsEntire matches the screen even
        // before OK.
        codeListsEntire.getPageStatus().setOption(pageStatusOptions);
    }

    /**
     * 清空重新选择的版面样式
     */
    private void clearStyleSet() {
        int style_size = stylesList.size();
        for (int j = 0; j < style_size; j++) {
            stylesList.get(j).setDefaultStyle(false);
        }
        pageStyleAdapter.notifyDataSetChanged();
    }

    /**
     * 清空重新选择的版面栈
     */
    private void clearPageSet() {
        int stack_size = pageStackList.size();
        for (int j = 0; j < stack_size; j++) {
            pageStackList.get(j).setCheck(false);
        }
        pageStackAdapter.notifyDataSetChanged();

        // 版面恢复被重设的默认数据
        pageList.clear();
        pageList.addAll(allPageList);
        int pageListSize = pageList.size();
        for (int k = 0; k < pageListSize; k++) {
            pageList.get(k).setCheck(false);
        }
        pageNoAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.i(TAG, "dispatchTouchEvent: ....");
        // Every event goes to the detector before normal dispatch, so child views still receive
        // their touches while flings are watched.
        mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the theme's close animations captured in initAnim in place of the default
        // transition.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        int min;
        {
            // The minimum horizontal travel for a closing fling is 60 dp, converted to pixels for
            // the current screen density.
            min = CommonUtil.Dp2Px(PublishCenterPageFilterActivity.this, 60.0F);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {

            // A fling closes the screen when horizontal travel exceeds min, is larger than
            // vertical travel, and the horizontal speed exceeds 200 pixels per second. For
            // example, with min at 180 px, a move from x=500 to x=300 with 40 px vertical drift
            // and a speed of 900 closes it.
            if (e1.getX() - e2.getX() > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) && Math.abs(velocityX) > 200) {
                PublishCenterPageFilterActivity.this.finish();
                Log.w(TAG, "onFling: 向左滑动");
            } else if (e2.getX() - e1.getX() > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) && Math.abs(velocityX) > 200) {
                PublishCenterPageFilterActivity.this.finish();
                Log.w(TAG, "onFling: 向右滑动");
                return true;
            }

            return false;
        }
    }
}
