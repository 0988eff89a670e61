/*
 * Collects the page and image-processing options for sending a story to a newspaper channel,
 * either as a ratify (100), a transfer (1001) or a page change (1002), and posts them through
 * StoryLogic. onCreate reads the intent extras, builds the views and requests the channel's pages
 * and stack areas. Every reply arrives in launchData or launchDataError and is dispatched there by
 * request type. Loading the pages preselects the column's page and then requests that page's
 * processors. The submit button runs doRatifySubmitCheck, which may pass through a server check
 * and a confirmation dialog before doRatifySubmitNewsPaper posts the forms.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.business.entity.BusinessManuscriptImageEntity;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.actionSheetMenu.ActionSheet;
import com.neusoft.common.utils.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DensityUtil;
import com.neusoft.report.subjectplan.view.UnScrollGridView;
import com.neusoft.sxzm.draft.adapter.StoryFilterPageStackGridViewAdapter;
import com.neusoft.sxzm.draft.adapter.StoryRatifyNewsPaperMsgAdapter;
import com.neusoft.sxzm.draft.adapter.StoryRatifyPagerGridAdapterNew;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.BusinessStoryRatifyMsgEntity;
import com.neusoft.sxzm.draft.obj.NewsPaperPageEntity;
import com.neusoft.sxzm.draft.obj.ProcessorEntity;
import com.neusoft.sxzm.draft.obj.StackEntity;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnEntity;
import com.neusoft.sxzm.draft.obj.StoryRatifyCheckNewEntity;
import com.neusoft.sxzm.draft.view.ContainsEmojiEditText;
import com.neusoft.sxzm.draft.view.MaxHeightRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 描述：成稿纸质媒体签发  信息填写页面
 */
public class StoryRatifyNewsPaperNextActivity extends KJFragmentActivity implements IListLaunch, View.OnClickListener, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {

    /**
     * Set in initWidget. It is used as the context for messages, resource strings, the processor
     * selector intent and the keyboard helper.
     */
    private StoryRatifyNewsPaperNextActivity aty;
    private String TAG = StoryRatifyNewsPaperNextActivity.class.getName();
    private String channelId;
    /**
     * Read from the "ratifyType" extra, defaulting to 0. A value of 0 matches none of the three
     * codes, so none of the branches that compare it will run.
     */
    private int ratifyType; //100.签发 1001.转签 1002.调版
    /**
     * Column picked on the previous screen. Its pageId decides the default page, and
     * isColumnonepage locks the page choice to that single page.
     */
    private StoryRatifyChannelColumnEntity ChannelColumnEntity; //栏目
    private LinearLayout linearLayout_gif_png, linearLayout_color, linearLayout_cc, linearLayout_fbl, linearLayout_comment, linearLayout_processor;
    private ContainsEmojiEditText edit_zjyq;
    private EditText edit_cc_start, edit_cc_end, edit_fbl;
    private RelativeLayout user_content;
    private TextView text_color_data, text_gs_data, tv_processor, tv_processor_hint, svgMsg;
    private CheckBox chk_gif, chk_png, chk_szz, chk_zb;
    private TextView btn_ratify;//签发 确定按钮
    private UnScrollGridView grid_column; // 显示版面的grid
    private ImageView img_btn_delete;
    /**
     * Format value. The action-sheet handler leaves it unchanged for both JPG and TIF, so it keeps
     * its initial "JPG".
     */
    private String gs_data = "JPG"; //格式
    private MaxHeightRecyclerView recylerview; //显示版面的recylerview
    private StoryRatifyPagerGridAdapterNew mStoryRatifyPagerGridAdapterNew;
    /**
     * Initial checked state of chk_zb. It is applied again every time initPageData runs, so
     * reloading pages resets the layout choice.
     */
    private boolean paperLayout = false; // 是否编排
    private String pageDate; // 出版日期
    /**
     * List that backs the page recycler adapter. It holds the same entity objects as allPageList,
     * so a select flag set through either list shows in both.
     */
    private List<NewsPaperPageEntity> pageList = new ArrayList<>(); //栏目下面的版面列表
    /**
     * Replaced wholesale by the pages response in launchData.
     */
    private List<NewsPaperPageEntity> allPageList = new ArrayList<>(); //当前媒体版面列表
    /**
     * Replaced wholesale by the processors response. clickPosition and the selector's returned
     * position both index into this list.
     */
    private List<ProcessorEntity> processList = new ArrayList<>(); //加工人员
    private ProcessorEntity processorEntity = null; //加工人员
    /**
     * Must be non-null before any submit. It is set by initPageData, by the one-page branch of
     * getFilterPageList and by a page tap.
     */
    private NewsPaperPageEntity selectNewsPaperPageEntity = null; // 选择的版面的值
    /**
     * Index of the chosen processor in processList, where -1 means none is chosen. It is passed to
     * the selector activity only when it is not -1.
     */
    private int clickPosition = -1;
    private StoryLogic mLogic = null; //稿件签发流程的业务逻辑
    /**
     * Being static, it is shared by all instances. onCreate assigns it only when "storyData" is
     * present, so otherwise it keeps the value from an earlier launch. initControl and both image
     * checks dereference it.
     */
    private static BusinessContentEntityNew mBusinessContentEntity; //加载稿件详情时候 保存返回的数据结果

    private UnScrollGridView pageStackGridView;
    private StoryFilterPageStackGridViewAdapter stackAdapter;
    /**
     * The first entry is the synthetic "全部" item that launchData adds, followed by the stacks
     * returned by the server.
     */
    private List<StackEntity> pageStackList = new ArrayList<>();

    /**
     * Each timestamp guards one button with a 1000 ms window. For example, with taps at 5000 and
     * 5600 ms the second is dropped because 600 < 1000. The initial value 0 lets the first tap
     * always pass.
     */
    private long mRatifyDoubleClickTime = 0;    //签发按钮
    private long mImageRetouchDoubleClickTime = 0;  //图片重制按钮
    private long mRatifyContinueDoubleClickTime = 0;//继续提交按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            channelId = intent.getStringExtra(Constant.CHANNEL_ID);//媒体ID
            ratifyType = intent.getIntExtra("ratifyType", 0);
            ChannelColumnEntity = (StoryRatifyChannelColumnEntity) intent.getSerializableExtra("ChannelColumnEntity");
            pageDate = intent.getStringExtra(Constant.PAGE_DATE);//出版日期
            paperLayout = intent.getBooleanExtra("paperLayout", false);
            if (intent.hasExtra("storyData")) {
                mBusinessContentEntity = (BusinessContentEntityNew) getIntent().getSerializableExtra("storyData");
            }
        }

        // Must run after the extras are read, because it uses ratifyType, ChannelColumnEntity and
        // mBusinessContentEntity.
        initView();

        // Runs after initView because it hides the layouts and the checkbox that initView looks
        // up.
        initControl();

        // The delegate is this activity, so every StoryLogic reply comes back through launchData
        // or launchDataError.
        mLogic = new StoryLogic();
        mLogic.setDelegate(this);


        // Page request for this channel. Its reply is handled in the GET_NEWS_PAPER_PAGES branch
        // of launchData, which fills allPageList.
        HashMap<String, Object> paperDataBody = new HashMap<>();
        paperDataBody.put(Constant.PAPER_ID, channelId); //媒体ID
        paperDataBody.put("writeAuth", "yes");
        paperDataBody.put("type", "0");
        mLogic.getRatifyPageData(paperDataBody);//获取媒体下面的栏目（根据媒体ID）

        //获取缓版区信息
        HashMap<String, Object> stackDataBody = new HashMap<>();
        // Stack-area request. Its reply is handled in the GET_NEWS_PAPER_STACK branch and fills
        // the filter grid.
        stackDataBody.put(Constant.PAPER_ID, channelId); //媒体ID
        stackDataBody.put("type", "2");
        mLogic.getNewsPaperStack(stackDataBody);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_story_ratify_newspaper_next_layout);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.topbar_title).setOnClickListener(this);
        btn_ratify = (TextView) findViewById(R.id.btn_ratify);
        btn_ratify.setOnClickListener(this);

        linearLayout_gif_png = (LinearLayout) findViewById(R.id.linearLayout_gif);
        chk_gif = (CheckBox) findViewById(R.id.chk_gif);
        chk_png = (CheckBox) findViewById(R.id.chk_png);
        svgMsg = (TextView) findViewById(R.id.svg_msg);

        // Only a ratify (100) inspects the story's images, which reveals the GIF/PNG checkboxes
        // and the SVG notice as needed.
        if (ratifyType == 100) { //签发
            btn_ratify.setText("签发");
            checkImgTypeGifPngSvg();
        } else if (ratifyType == 1001) { //转签
            btn_ratify.setText("转签");
        } else if (ratifyType == 1002) { //调版
            btn_ratify.setText("调版");
        }
        chk_szz = (CheckBox) findViewById(R.id.chk_szz);
        chk_zb = (CheckBox) findViewById(R.id.chk_zb);
        // The retouch box, and for a ratify the GIF/PNG boxes, are enabled only while chk_zb is
        // checked. Unchecking chk_zb also clears them, so doRatifySubmitNewsPaper then reads them
        // as unchecked.
        chk_zb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) { // 已经编排选中 后面确认时候才会用到 圣之杰按钮受制于此按钮
                chk_szz.setEnabled(true);
                if (ratifyType == 100) {
                    chk_gif.setEnabled(true);
                    chk_png.setEnabled(true);
                }
            } else { // 未加工选中 圣之杰按钮均不可用且处于未选中状态
                chk_szz.setChecked(false);
                chk_szz.setEnabled(false);
                if (ratifyType == 100) {
                    chk_gif.setChecked(false);
                    chk_png.setChecked(false);
                    chk_gif.setEnabled(false);
                    chk_png.setEnabled(false);
                }
            }
        });
        // CompoundButton calls the listener only when setChecked actually changes the state. If
        // the layout's state already equals paperLayout, the dependent boxes keep their
        // layout-defined enabled state.
        chk_zb.setChecked(paperLayout);
        text_color_data = (TextView) findViewById(R.id.text_color_data);
        text_color_data.setOnClickListener(this);
        edit_cc_start = (EditText) findViewById(R.id.edit_cc_start);
        edit_cc_end = (EditText) findViewById(R.id.edit_cc_end);
        edit_fbl = (EditText) findViewById(R.id.edit_fbl);
        edit_zjyq = (ContainsEmojiEditText) findViewById(R.id.edit_zjyq);

        // 初始化默认
        text_color_data.setText("彩色");

        linearLayout_color = (LinearLayout) findViewById(R.id.linearLayout_color);
        linearLayout_cc = (LinearLayout) findViewById(R.id.linearLayout_cc);
        linearLayout_fbl = (LinearLayout) findViewById(R.id.linearLayout_fbl);
        linearLayout_comment = (LinearLayout) findViewById(R.id.linearLayout_comment);

        linearLayout_processor = (LinearLayout) findViewById(R.id.linearLayout_processor);
        linearLayout_processor.setOnClickListener(this);
        tv_processor = (TextView) findViewById(R.id.tv_processor);
        tv_processor_hint = (TextView) findViewById(R.id.tv_processor_hint);

        pageStackGridView = (UnScrollGridView) findViewById(R.id.page_stack_gv);
        stackAdapter = new StoryFilterPageStackGridViewAdapter(this, pageStackList);
        pageStackGridView.setAdapter(stackAdapter);
        // Single selection. The tapped stack is checked and filters the pages, and every other
        // stack is unchecked.
        pageStackGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pageStackListCount = pageStackList.size();
                for (int i = 0; i < pageStackListCount; i++) {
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

        user_content = (RelativeLayout) findViewById(R.id.user_content);
        img_btn_delete = (ImageView) findViewById(R.id.img_btn_delete);
        img_btn_delete.setOnClickListener(this);
        recylerview = (MaxHeightRecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置RecyclerView滚动方向
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //给RecyclerView设置布局管理器
        recylerview.setLayoutManager(linearLayoutManager);
        // The adapter shares pageList by reference, which is why the code mutates that list in
        // place and then calls notifyDataSetChanged. ChannelColumnEntity must already be non-null
        // here.
        mStoryRatifyPagerGridAdapterNew = new StoryRatifyPagerGridAdapterNew(pageList, new newAdapterCallback(), ChannelColumnEntity.isColumnonepage());
        recylerview.setAdapter(mStoryRatifyPagerGridAdapterNew);
    }


    //获取过滤后的数据列表
    private void getFilterPageList(String uuid) {
        // pageList is cleared first. An empty uuid restores the unfiltered list through
        // initPageData; the "全部" entry added in launchData is given only a name and a check flag.
        pageList.clear();
        if (TextUtils.isEmpty(uuid)) {
            initPageData();
            return;
        }
        if (allPageList != null && allPageList.size() > 0) {
            for (NewsPaperPageEntity entity : allPageList) {
                // Keeps the pages whose stack uuid equals the chosen one. Pages without a stack
                // never match a non-empty uuid.
                if (entity.getStack() != null) {
                    if (entity.getStack().getUuid() != null && entity.getStack().getUuid().equals(uuid)) {
                        // In one-page mode only the column's own page may appear. It is selected,
                        // stored, and the loop stops at it. If that page sits in a different
                        // stack, pageList stays empty and the previous selection is kept.
                        if (ChannelColumnEntity.isColumnonepage()) {
                            if (ChannelColumnEntity.getPageId().equals(entity.getUuid())) {
                                entity.setSelect(true);
                                selectNewsPaperPageEntity = entity;
                                pageList.add(selectNewsPaperPageEntity);
                                break;
                            }
                        } else {
                            // In normal mode the selection is left untouched, even when the
                            // selected page is filtered out of the visible list.
                            pageList.add(entity);
                        }
                    }
                }
            }
        }
        mStoryRatifyPagerGridAdapterNew.notifyDataSetChanged();
    }

    private void initControl() {
        // For a story without images every image-processing field, the processor row and the
        // retouch box are hidden. doRatifySubmitNewsPaper reads those fields only when the story
        // contains images.
        if (!mBusinessContentEntity.isContainsImage()) {
            linearLayout_color.setVisibility(View.GONE);
            linearLayout_cc.setVisibility(View.GONE);
            linearLayout_fbl.setVisibility(View.GONE);
            linearLayout_comment.setVisibility(View.GONE);
            linearLayout_processor.setVisibility(View.GONE);
            chk_szz.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the flags on allPageList. pageList shows the same result because it shares those
     * objects.
     */
    private void clearCheck() {
        for (NewsPaperPageEntity entity : allPageList) {
            entity.setSelect(false);
        }
    }

    /**
     * Counts only the visible pages in pageList and skips null entries. doRatifySubmitCheck
     * requires this count to be above 0 when layout is checked.
     */
    private int getSelectCount() {
        int columnPageSelect = 0;
        for (NewsPaperPageEntity newsPaperPageEntity : pageList) {
            if (newsPaperPageEntity != null && newsPaperPageEntity.isSelect()) {
                columnPageSelect += 1;
            }
        }
        return columnPageSelect;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        aty = StoryRatifyNewsPaperNextActivity.this;
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        // The layout buttons and the color label all route here through onClick(View).
        int id = v.getId();
        if (id == R.id.back) {
            hideSoftInput(v);
            // Same result as onBackPressed: the caller receives RESULT_CANCELED.
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (id == R.id.btn_ratify) {
            // Drops a second submit tap that comes within 1000 ms of the last accepted one.
            long catchDoubleClickTime = System.currentTimeMillis();
            if (catchDoubleClickTime - mRatifyDoubleClickTime < 1000) {
                return;
            }
            mRatifyDoubleClickTime = catchDoubleClickTime;
            doRatifySubmitCheck();
        } else if (id == R.id.text_color_data) {
            // 颜色
            List<ActionSheetEntity> actionSheetList = new ArrayList<ActionSheetEntity>();
            // Each option pairs a key with a label. The chosen key comes back to onClick(String),
            // which turns it back into the label.
            actionSheetList.add(new ActionSheetEntity("24", "彩色"));
            actionSheetList.add(new ActionSheetEntity("8", "灰色"));
            actionSheetList.add(new ActionSheetEntity("2", "双色"));
            actionSheetList.add(new ActionSheetEntity("1", "单色"));
            ActionSheet.showSheet(this, this, this, actionSheetList);
        } else if (id == R.id.text_gs_data) {
            // 格式
            List<ActionSheetEntity> gsActionSheetList = new ArrayList<ActionSheetEntity>();
            gsActionSheetList.add(new ActionSheetEntity("JPG", "JPG"));
            gsActionSheetList.add(new ActionSheetEntity("TIF", "TIF"));
            ActionSheet.showSheet(this, this, this, gsActionSheetList);
        } else if (id == R.id.linearLayout_processor) {

            // The selector opens only once processors have loaded. Request code 100 is matched in
            // onActivityResult.
            if (processList != null && processList.size() > 0) {
                Intent intent1 = new Intent(aty, StoryRatifyProcessorSelectActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("processList", (Serializable) processList);
                if (clickPosition != -1)
                    bundle1.putInt("clickPosition", clickPosition);
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, 100);
            } else {
                Toast.makeText(StoryRatifyNewsPaperNextActivity.this, "该栏目和版面暂无加工人员！", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.img_btn_delete) {
            // Clears the chosen processor everywhere. The user area is hidden, the hint is shown,
            // processorEntity is dropped and the entry's select flag is reset.
            user_content.setVisibility(View.INVISIBLE);
            tv_processor_hint.setVisibility(View.VISIBLE);
            tv_processor.setText("");
            processorEntity = null;
            if (clickPosition != -1)
                processList.get(clickPosition).setSelect(false);
            clickPosition = -1;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector returns a "position" index into the current processList, defaulting to 0.
        // It becomes the chosen processor and the new clickPosition.
        if (resultCode == RESULT_OK && requestCode == 100) {
            Bundle bundle1 = data.getExtras();
            int position_1 = bundle1.getInt("position", 0);
            processorEntity = processList.get(position_1);
            user_content.setVisibility(View.VISIBLE);
            tv_processor_hint.setVisibility(View.GONE);
            tv_processor.setText(processorEntity.getName());
            clickPosition = position_1;
        }
    }

    //签发前判断并决定怎么进行下一步
    private void doRatifySubmitCheck() {

        // Hides the keyboard before any message or dialog can appear.
        HideSoftKeyboard();

        // A page is required in every mode. Without one the user sees the no-page message and
        // nothing is sent.
        if (selectNewsPaperPageEntity == null) {
            showMsg(aty.getResources().getString(R.string.business_manuscript_get_column_page_none));
            return;
        }

        //版面、栏目没有修改时 不处理
        if (mBusinessContentEntity.getColumnId() != null
                && mBusinessContentEntity.getColumnId().equals(ChannelColumnEntity.getUuid())
                && mBusinessContentEntity.getPage().getUuid() != null
                && mBusinessContentEntity.getPage().getUuid().equals(selectNewsPaperPageEntity.getUuid())
                && ratifyType == 1002) {
            // Reached only for a page change (1002) when the story's stored column and page both
            // equal the current choice, so there would be nothing to move.
            Toast.makeText(this, "栏目、版面均没有变化，请确认后再调版！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The image and page checks apply only when layout is checked. Otherwise the dependent
        // boxes are just disabled before the send.
        if (chk_zb.isChecked()) { // 已经编排选中
            chk_szz.setEnabled(true);
            // At least one visible page has to be selected for layout. Otherwise a hint is shown
            // and the send stops.
            int selectCount = getSelectCount();
            if (selectCount == 0) {
                showMsg(aty.getResources().getString(R.string.paper_ratify_next_datacheck_zb_hint));
                return;
            }

            if (mBusinessContentEntity.isContainsImage()) { //如果含有图片
                //如果稿件含有gif或者png图片 需判断是否已制作
                String oahterImgType = checkImgTypeIllegal();
                if (chk_szz.isChecked()) {//如果选中圣之杰按钮
                    //处理除（jpg/jpge/jpge/tiff/tif/svg）外其他图片类型
                    if (ratifyType == 100 && !TextUtils.isEmpty(oahterImgType)) {
                        // With both boxes checked, gif and png no longer count, so the type found
                        // is something else; this case goes straight to the server check.
                        if (chk_gif.isChecked() && chk_png.isChecked()) { //GIF,PNG已经选中
                            getCheckMsg();
                        } else if ((!chk_gif.isChecked()) && chk_gif.getVisibility() == View.VISIBLE) { //有GIF未缩放
                            showImageRetouchDialog(oahterImgType);
                        } else if ((!chk_png.isChecked()) && chk_png.getVisibility() == View.VISIBLE) {//有PNG未缩放
                            showImageRetouchDialog(oahterImgType);
                        } else {
                            showImageRetouchDialog(oahterImgType);
                        }
                        return;
                    }
                } else {
                    // 签发时存在不支持格式的图片，提示选择送制作后再签发
                    if (ratifyType == 100 && !TextUtils.isEmpty(oahterImgType)) {
                        // Without retouch, an unsupported image type stops a ratify with a toast.
                        // The user must choose retouch first.
                        Toast.makeText(this, "稿件存在" + oahterImgType + "格式图片，由于飞腾排版系统仅支持JPG/TIFF格式的图片，请选择送制作再签发", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }else { // 未加工选中 圣之杰按钮均不可用且处于未选中状态
            chk_szz.setEnabled(false);
            chk_gif.setEnabled(false);
            chk_png.setEnabled(false);
        }
        // A page change posts straight away. Ratify and transfer first go through the server-side
        // check.
        if (ratifyType == 1002) { //媒体调版请求数据
            doRatifySubmitNewsPaper();
        } else {
            getCheckMsg();
        }
    }

    //请求数据：签发/转签是否提醒
    private void getCheckMsg() {
        // The loader stays until launchData or launchDataError stops it. Only 100 and 1001 send a
        // request here.
        startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
        HashMap<String, Object> dataBody = new HashMap<>();
        dataBody.put(Constant.LIBRARY_ID, mBusinessContentEntity.getLibrary());// 库id
        dataBody.put(Constant.STORY_ID, mBusinessContentEntity.getStoryId());//稿件ID
        dataBody.put(Constant.CHANNEL_ID, channelId);
        // The check is keyed by library, story, channel and the chosen column.
        dataBody.put("columnId", ChannelColumnEntity.getUuid());
        if (ratifyType == 100) {//签发
            mLogic.getRatifyStoryCheck(dataBody);
        } else if (ratifyType == 1001) {//转签
            mLogic.getSampleCopyCheckMsg(dataBody);
        }
    }

    //媒体调版，数据请求
    private void doRatifySubmitNewsPaper() {
        // Builds two nested forms, storyPublishForm for where the story goes and imageRetouchForm
        // for image handling, and posts both together.
        startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
        HashMap<String, Object> dataBody = new HashMap<>();
        HashMap<String, Object> storyPublishForm = new HashMap<>();
        storyPublishForm.put("channelId", channelId);
        storyPublishForm.put("page", selectNewsPaperPageEntity.getUuid());
        storyPublishForm.put("pageName", selectNewsPaperPageEntity.getName());
        storyPublishForm.put("pageCode", selectNewsPaperPageEntity.getCode());
        storyPublishForm.put("pageDate", pageDate);
        storyPublishForm.put("status", "1");
        storyPublishForm.put("columnId", ChannelColumnEntity.getUuid());
        // Always a single column, marked as main, with an empty code.
        List columnsList = new ArrayList();
        HashMap<String, Object> columnObj = new HashMap<>();
        columnObj.put("uuid", ChannelColumnEntity.getUuid());
        columnObj.put("name", ChannelColumnEntity.getName());
        columnObj.put("fullName", ChannelColumnEntity.getFullName());
        columnObj.put("code", "");
        columnObj.put("main", true);
        columnsList.add(columnObj);
        storyPublishForm.put("columns", columnsList);


        // These flags are added only when checked. When unchecked the keys are absent rather than
        // false.
        if (chk_gif.isChecked()) {
            storyPublishForm.put("hasAnimateImage", true);
        }
        if (chk_png.isChecked()) {
            storyPublishForm.put("hasPngImage", true);
        }

        //图片处理参数
        HashMap<String, Object> imageRetouchForm = new HashMap<>();
        // The layout flag mirrors chk_zb.
        if (chk_zb.isChecked()) {
            imageRetouchForm.put("layout", true);// 编排
        } else {
            imageRetouchForm.put("layout", false);
        }

        // Default value. It is overwritten below from the retouch box only when the story contains
        // images.
        imageRetouchForm.put("retouch", false);
        if (mBusinessContentEntity.isContainsImage()) {
            // Sends the label text, for example "彩色", not the sheet key "24".
            imageRetouchForm.put("colorType", text_color_data.getText().toString().trim());// 颜色

            if (edit_zjyq.getText().toString().trim() != null) {
                imageRetouchForm.put("comment", edit_zjyq.getText().toString().trim());
            }
            if (edit_cc_start.getText().toString().trim() != null) {
                String strWidth = edit_cc_start.getText().toString().trim();

                if (!TextUtils.isEmpty(strWidth)) {
                    // The typed text is parsed to an int, so "120" becomes 120. Empty fields leave
                    // the key out.
                    imageRetouchForm.put("width", Integer.parseInt(strWidth));// 尺寸-宽
                }
            }

            if (edit_cc_end.getText().toString().trim() != null) {
                String strHeight = edit_cc_end.getText().toString().trim();

                if (!TextUtils.isEmpty(strHeight)) {
                    imageRetouchForm.put("height", Integer.parseInt(strHeight));// 尺寸-高
                }
            }

            if (edit_fbl.getText().toString().trim() != null) {
                String str_fbl = edit_fbl.getText().toString().trim();

                if (!TextUtils.isEmpty(str_fbl)) {
                    imageRetouchForm.put("resolution", Integer.parseInt(str_fbl));// 分辨率
                }
            }

            // The processor's user id is included only when one has been chosen.
            if (processorEntity != null)
                imageRetouchForm.put("processor", processorEntity.getUserId());//加工人员

            if (chk_szz.isChecked()) { //是否圣之杰
                imageRetouchForm.put("retouch", true);
            } else {
                imageRetouchForm.put("retouch", false);
            }
        }

        dataBody.put("imageRetouchForm", imageRetouchForm);
        dataBody.put("storyPublishForm", storyPublishForm);

        // The reply arrives as POST_MANUSCRIPT_RATIFY in launchData, which reports success and
        // closes the screen.
        mLogic.postRatifyProcess(dataBody, mBusinessContentEntity.getLibrary(), mBusinessContentEntity.getStoryId(), ratifyType);

    }


    //判断稿件内是否含有 jpg、tiff、tif、svg 以外的图片类型（已勾选的gif/png除外），有则返回该类型，否则返回null
    private String checkImgTypeIllegal() {
        // The type comes from the image's imageType or, when that is empty, from the URL text
        // after the last dot.
        List<BusinessManuscriptImageEntity> images = mBusinessContentEntity.getImages();
        if (images != null && images.size() > 0) {
            for (BusinessManuscriptImageEntity BusinessManuscriptImageEntity : images) {
                String imgType = null; //图片类型
                if (TextUtils.isEmpty(BusinessManuscriptImageEntity.getImageType())) {//如果imagetype为空
                    String url = BusinessManuscriptImageEntity.getUrl();//图片路径
                    if (!TextUtils.isEmpty(url)) {
                        // For example, ".../photo.GIF" gives "gif". A URL with no dot gives
                        // lastIndexOf -1, so the whole URL lowercased is used as the type.
                        imgType = url.substring(url.lastIndexOf(".") + 1).toLowerCase(); //截取图片名的类型
                    }
                } else {
                    imgType = BusinessManuscriptImageEntity.getImageType().toLowerCase();
                }

                //如果imgType不为空 并且是不含有（jpg/jpge/jpge/tiff/tif/svg）
                // 并且不是已选中GIF按钮的gif图片
                //并且不是已选中PNG按钮的png图片
                //即为非法类型，返回该类型
                if (!TextUtils.isEmpty(imgType)) {
                    // These are substring checks. "jpe" therefore also matches "jpeg", and any
                    // type containing one of these strings counts as accepted.
                    if (!(   imgType.contains("jpg") || imgType.contains("jpe")
                        || imgType.contains("jpeg") || imgType.contains("tiff")
                        || imgType.contains("tif")
                        || imgType.contains("svg"))) { //合格格式的图片(jpg/jpge/jpge/tiff/svg)

                        // The empty branches skip gif and png images whose box is checked, so they
                        // don't count as offending.
                        if ((chk_gif.isChecked() && imgType.contains("gif")))  { //如果gif已经选择

                        }
                        else if ((chk_png.isChecked() && imgType.contains("png"))) {
                            //如果png已经选择

                        }
                        else {//其余情况均为非法类型 直接返回该类型
                            // Only the first offending type is returned, and later images are not
                            // examined.
                            return imgType;
                        }
                    }
                }
            }
        }
        return null;//返回结果
    }

    //图片中是否包含gif 如果包含则显示gif checkbox
    private void checkImgTypeGifPngSvg() {
        // Same type derivation as checkImgTypeIllegal. It only reveals rows and never hides them.
        List<BusinessManuscriptImageEntity> images = mBusinessContentEntity.getImages();
        if (images != null && images.size() > 0) {
            for (BusinessManuscriptImageEntity BusinessManuscriptImageEntity : images) {
                String imgType = null; //图片类型
                if (TextUtils.isEmpty(BusinessManuscriptImageEntity.getImageType())) {//如果imagetype为空
                    String url = BusinessManuscriptImageEntity.getUrl();//图片路径
                    if (!TextUtils.isEmpty(url)) {
                        imgType = url.substring(url.lastIndexOf(".") + 1).toLowerCase(); //截取图片名的类型
                    }
                } else {
                    imgType = BusinessManuscriptImageEntity.getImageType().toLowerCase();
                }
                // Images with no derivable type are skipped.
                if (TextUtils.isEmpty(imgType)) {
                    continue;
                }
                // The checks form an else-if chain, so a single image reveals at most one of the
                // GIF row, the PNG row or the SVG notice.
                if (imgType.contains("gif")) {
                    Log.w(TAG, "含gif图...............");
                    linearLayout_gif_png.setVisibility(View.VISIBLE);
                    chk_gif.setVisibility(View.VISIBLE);
                } else if (imgType.contains("png")) {
                    Log.w(TAG, "含png图...............");
                    linearLayout_gif_png.setVisibility(View.VISIBLE);
                    chk_png.setVisibility(View.VISIBLE);
                } else if (imgType.contains("svg")) {
                    Log.w(TAG, "含svg图...............");
                    svgMsg.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private void showMsg(String msg) {
        // Also logged, then shown as an alert-style in-app message.
        Log.w(TAG, msg);
        CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
    }

    @Override
    public void launchData(Object result, Object requestType, Object extra) {
        // Any reply closes the loader first, whichever request it answers.
        stopProgressDialog();
        if (requestType == StoryLogic.MANUSCRIPT_RATIFY.GET_NEWS_PAPER_PAGES) { // 获取当前媒体下的所有版面列表
            // When pages arrive, initPageData picks the column's page and requests its processors.
            allPageList = (List<NewsPaperPageEntity>) result;

            if (allPageList != null && allPageList.size() > 0) {
                initPageData();

            } else {
                showMsg(aty.getResources().getString(R.string.business_manuscript_get_column_page_none));
                // With no pages, unchecking chk_zb runs its listener, which clears and disables
                // the retouch and GIF/PNG boxes.
                chk_zb.setChecked(false);
            }
        } else if (requestType == StoryLogic.MANUSCRIPT_RATIFY.GET_STORY_RATIFY_PROCESSORS) { // 获取当前版面的加工人列表
            processList = (List<ProcessorEntity>) result;
            // The old index no longer refers to this new list, so the choice index is reset.
            clickPosition = -1;


        } else if (requestType == StoryLogic.MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY) { // 签发请求
            if (ratifyType == 100) { //签发
                showMsg("签发成功！");
            } else if (ratifyType == 1001) { //转签
                showMsg("转签成功！");
            } else if (ratifyType == 1002) { //调版
                showMsg("调版成功！");
            }

            // RESULT_OK tells the caller that the post went through.
            setResult(RESULT_OK);
            finish();
        } else if (requestType == StoryLogic.MANUSCRIPT_RATIFY.GET_NEWS_PAPER_STACK) {//媒体缓版区
            List<StackEntity> stackListData = (List<StackEntity>) result;
            if (stackListData != null && stackListData.size() > 0) {
                // The list is rebuilt with a checked "全部" entry first. The grid becomes visible
                // only when the server returns at least one stack.
                pageStackList.clear();
                StackEntity allEntity = new StackEntity();
                allEntity.setName("全部");
                allEntity.setCheck(true);
                pageStackList.add(allEntity);
                pageStackList.addAll(stackListData);
                stackAdapter.notifyDataSetChanged();
                pageStackGridView.setVisibility(View.VISIBLE);
            }
        } else if (requestType == StoryLogic.MANUSCRIPT_RATIFY.GET_MANUSCRIPT_RATIFY_MSG) {//是否重复签发
            List<BusinessStoryRatifyMsgEntity> businessStoryRatifyMsgEntities = (List<BusinessStoryRatifyMsgEntity>) result;
            List<BusinessStoryRatifyMsgEntity> businessStoryRatifyMsgEntitiesSend = new ArrayList<>();
            if (businessStoryRatifyMsgEntities != null && businessStoryRatifyMsgEntities.size() > 0) {
                // Only earlier sends to this same channel that carry properties count as repeats.
                for (BusinessStoryRatifyMsgEntity businessStoryRatifyMsgEntity : businessStoryRatifyMsgEntities) {
                    String channelId_1 = businessStoryRatifyMsgEntity.getStoryPublishForm().getChannelId();
                    if (channelId.equals(channelId_1) && businessStoryRatifyMsgEntity.getStoryPublishForm().getProperties() != null) {
                        businessStoryRatifyMsgEntitiesSend.add(businessStoryRatifyMsgEntity);
                    }
                }
                // If repeats exist, the user confirms in a dialog. Otherwise the post goes ahead
                // directly.
                if (businessStoryRatifyMsgEntitiesSend.size() > 0)
                    showRatifyMsgDialog(businessStoryRatifyMsgEntitiesSend); //重复签发提醒
               else
                   doRatifySubmitNewsPaper();
            } else {
                doRatifySubmitNewsPaper();
            }
        } else if (requestType == StoryLogic.MANUSCRIPT_RATIFY.GET_STORY_RATIFY_STORY_CHECK) {//签发前检查
            StoryRatifyCheckNewEntity storyRatifyCheckNewEntity = (StoryRatifyCheckNewEntity) result;
            // Code 0 posts at once. Code 1 with a message opens a dialog, where type 0 allows
            // continuing and type 1 allows only cancelling. Any other combination ends here with
            // the loader already closed.
            if (storyRatifyCheckNewEntity.getCode() == 0) {
                doRatifySubmitNewsPaper();
            } else if (storyRatifyCheckNewEntity.getCode() == 1) {
                if (!TextUtils.isEmpty(storyRatifyCheckNewEntity.getMessage())) {
                    if (storyRatifyCheckNewEntity.getType() == 0) { // 可继续签发
                        showRatifyCheckDialog(storyRatifyCheckNewEntity.getMessage(), true);
                    } else if (storyRatifyCheckNewEntity.getType() == 1) { // 不可继续签发
                        showRatifyCheckDialog(storyRatifyCheckNewEntity.getMessage(), false);
                    }
                }
            }
        }
    }

    /**
     * Shared by all three confirmation dialogs. The first two refuse to open while it is showing.
     */
    private AlertDialog dialog = null;

    //重复签发提醒
    private void showRatifyMsgDialog(List<BusinessStoryRatifyMsgEntity> businessStoryRatifyMsgEntities) {
        // Prevents stacking a second confirmation over one that is already open.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(this).create();
        View content = LayoutInflater.from(this).inflate(R.layout.activity_story_ratify_check_msg_dialog, null);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        // Fixed 360 dp height, converted to pixels.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(360.0F));
        window.setContentView(content);

        TextView title = (TextView) content.findViewById(R.id.title);
        if (ratifyType == 100) { //签发
            title.setText("该稿件已经签发过，是否继续签发?");
        } else if (ratifyType == 1001) { //转签
            title.setText("该稿件已经转签过，是否继续转签?");
        }
        RecyclerView recyclerView = (RecyclerView) content.findViewById(R.id.recycle_view_workflow);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        //设置RecyclerView滚动方向
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //给RecyclerView设置布局管理器
        recyclerView.setLayoutManager(mLinearLayoutManager);
        StoryRatifyNewsPaperMsgAdapter adapter = new StoryRatifyNewsPaperMsgAdapter(ratifyType, businessStoryRatifyMsgEntities);
        recyclerView.setAdapter(adapter);

        TextView sure_tv = (TextView) content.findViewById(R.id.sure_tv);
        if (ratifyType == 100) { //签发
            sure_tv.setText("签发");
        } else if (ratifyType == 1001) { //转签
            sure_tv.setText("转签");
        }
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismisses first, then applies the 1000 ms guard. The guard shares its timestamp
                // with the continue button in showRatifyCheckDialog.
                dialog.dismiss();
                long catchContinueDoubleClickTime = System.currentTimeMillis();
                if (catchContinueDoubleClickTime - mRatifyContinueDoubleClickTime < 1000) {
                    return;
                }
                mRatifyContinueDoubleClickTime = catchContinueDoubleClickTime;
                doRatifySubmitNewsPaper();
            }
        });

        TextView cancel_tv = (TextView) content.findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the server's check message. The continue button appears only when isContinue is true.
     */
    private void showRatifyCheckDialog(String msg, boolean isContinue) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(this).create();
        View content = LayoutInflater.from(this).inflate(R.layout.activity_story_ratify_story_check_dialog, null);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(360.0F));
        window.setContentView(content);

        TextView continueBtn = (TextView) content.findViewById(R.id.sure_tv);
        TextView cancelBtn = (TextView) content.findViewById(R.id.cancel_tv);

        TextView msgTx = (TextView) content.findViewById(R.id.story_check_msg);
        msgTx.setText(msg);

        if (isContinue) {
            continueBtn.setVisibility(View.VISIBLE);
            continueBtn.setText("继续签发");
        } else {
            continueBtn.setVisibility(View.GONE);
            // With continue hidden, the cancel button is the only way out, so it is relabelled.
            cancelBtn.setText("取消签发");
        }

        // Continuing skips any further check and posts directly.
        continueBtn.setOnClickListener(v -> {
            dialog.dismiss();
            long catchContinueDoubleClickTime = System.currentTimeMillis();
            if (catchContinueDoubleClickTime - mRatifyContinueDoubleClickTime < 1000) {
                return;
            }
            mRatifyContinueDoubleClickTime = catchContinueDoubleClickTime;
            doRatifySubmitNewsPaper();
        });


        cancelBtn.setOnClickListener(v -> dialog.dismiss());
    }

    private void showImageRetouchDialog(String oahterImgType) {
        // Unlike the other two dialogs, it does not check for an open dialog and simply replaces
        // the shared field.
        dialog = new AlertDialog.Builder(this).create();
        View content = LayoutInflater.from(this).inflate(R.layout.activity_story_ratify_image_retouch_msg_dialog, null);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(360.0F));
        window.setContentView(content);


        TextView msgTx = (TextView) content.findViewById(R.id.image_retouch_title);
        // The offending type is upper-cased for display, so "gif" shows as "GIF".
        msgTx .setText("稿件存在"+  oahterImgType.toUpperCase() +"格式图片，由于飞腾排版系统仅支持JPG/TIFF格式的图片，需要图片制作完成后才可以组版！");
        TextView sure_tv = (TextView) content.findViewById(R.id.sure_tv);
        sure_tv
.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                long catchContinueDoubleClickTime = System.currentTimeMillis();
                if (catchContinueDoubleClickTime - mImageRetouchDoubleClickTime < 1000) {
                    return;
                }
                mImageRetouchDoubleClickTime = catchContinueDoubleClickTime;
                // Confirming goes on to the server check with the current form, just as the
                // both-boxes-checked path does.
                getCheckMsg(); //重新提醒
            }
        });

        TextView cancel_tv = (TextView) content.findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 请求到版面列表之后 显示加工人按钮 加载数据
     */
    private void initPageData() {
        // Rebuilds the visible list from allPageList and resets the layout box to its initial
        // state.
        pageList.clear();
        chk_zb.setChecked(paperLayout);

        Log.i("栏版合一 ？ ", ChannelColumnEntity.isColumnonepage() + "");
        // All selections are cleared, then only the page whose uuid equals the column's pageId is
        // selected.
        clearCheck();
        selectNewsPaperPageEntity = null;
        for (NewsPaperPageEntity entity : allPageList) {
            if (ChannelColumnEntity.getPageId().equals(entity.getUuid())) {
                entity.setSelect(true);
                selectNewsPaperPageEntity = entity; //程序生成选择版面信息
                break;
            }
        }

        // In one-page mode the list holds just that page, which may be null if no page matched.
        // Otherwise it holds every page.
        if (ChannelColumnEntity.isColumnonepage()) { //栏版是否合一
            pageList.add(selectNewsPaperPageEntity);
        } else {
            pageList.addAll(allPageList);
        }

        // Processors are requested for the preselected page only when one was found.
        if (selectNewsPaperPageEntity != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put(Constant.PAPER_ID, channelId);
            data.put("pageId", selectNewsPaperPageEntity.getUuid());
            mLogic.getProcessors(data);
        }

        if (mStoryRatifyPagerGridAdapterNew != null)
            mStoryRatifyPagerGridAdapterNew.notifyDataSetChanged();
    }

    @Override
    public void launchDataError(ErrorInfo mError) {
        stopProgressDialog();

        // The error code is compared as an int, and -1 selects the network-failure text.
        String msg = String.valueOf(mError.getErrorCode());
        int code = Integer.parseInt(msg);//从服务器上出来的参数 如果出错code == -1
        String tast_msg;
        if (code == -1) {
            tast_msg = aty.getResources()
                    .getString(R.string.common_msg_network_fail);
        } else {
            tast_msg = String.valueOf(mError.getErrorMsg());
        }
        // A message that is non-empty and not "null" overrides either choice. For example, code
        // 500 with message "busy" shows "busy".
        if (mError.getErrorMsg() != null && !"".equals(mError.getErrorMsg()) && !"null".equals(mError.getErrorMsg().toLowerCase())) {
            tast_msg = String.valueOf(mError.getErrorMsg());
        }
        // A code other than -1 with a null message first becomes "null" through String.valueOf,
        // and that falls back to the network-failure text here.
        if ("".equals(tast_msg) || "null".equals(tast_msg.toLowerCase())) {
            tast_msg = aty.getResources().getString(R.string.common_msg_network_fail);
        }
        Toast.makeText(aty, tast_msg, Toast.LENGTH_SHORT).show();
    }

    //显示loading动画
    private SweetAlertDialog mDialog = null;

    private void startProgressDialog(String msg) {
        // Reuses a loader that is already showing, so the nested calls from a dialog don't stack.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(msg);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private void stopProgressDialog() {
        // Dismisses the last loader created. It is safe to call when no loader is shown.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Handles page taps from the recycler adapter. A tap re-selects the page and reloads its
     * processors.
     */
    public class newAdapterCallback implements StoryRatifyPagerGridAdapterNew.StoryRatifyPagerGridAdapterCallback {
        @Override
        public void onItemClick(NewsPaperPageEntity entity) {
            // In one-page mode the page is fixed by the column, so taps are refused.
            if (ChannelColumnEntity.isColumnonepage()) {
                Toast.makeText(StoryRatifyNewsPaperNextActivity.this, "栏版合一，不能修改版面！", Toast.LENGTH_SHORT).show();
                return;
            }
            clearCheck();
            // pageList and allPageList share objects, so after clearCheck only the tapped page is
            // selected in both lists.
            int indexOf = pageList.indexOf(entity);
            pageList.get(indexOf).setSelect(true);
            selectNewsPaperPageEntity = entity;
            mStoryRatifyPagerGridAdapterNew.notifyDataSetChanged();
            HashMap<String, Object> data = new HashMap<>();
            data.put(Constant.PAPER_ID, channelId);
            data.put("pageId", selectNewsPaperPageEntity.getUuid());
            mLogic.getProcessors(data);
        }
    }

    @Override
    public void onBackPressed() {
        // The caller receives RESULT_CANCELED, the same as with the back button.
        setResult(Activity.RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }


    private void hideSoftInput(View view) {
        // Uses the given view's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Uses the currently focused view and does nothing when there is none or it has no window
     * token.
     */
    public void HideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = aty.getCurrentFocus();
            if (view != null) {
                IBinder binder = view.getWindowToken();
                if (binder != null) {
                    imm.hideSoftInputFromWindow(binder, 0);
                }
            }
        }
    }

    // 颜色处理
    @Override
    public void onClick(String value) {
        // Callback for both action sheets. Colour keys map back to their labels on
        // text_color_data.
        switch (value) {
            case "24":
                text_color_data.setText("彩色");
                break;
            case "8":
                text_color_data.setText("灰色");
                break;
            case "2":
                text_color_data.setText("双色");
                break;
            case "1":
                text_color_data.setText("单色");
                break;
            // The format keys change nothing, so gs_data keeps its initial value.
            case "JPG":
                break;
            case "TIF":
                break;
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

}
