/*
 * Shows the details of one manuscript. The id comes from the intent extras, and
 * ManuscriptInfoLogic is asked for the detail while a progress dialog that cannot be dismissed is
 * showing. The result comes back through the IListLaunch callbacks launchData and launchDataError,
 * because initWidget registers this activity as the delegate. On success, the returned SCEntiy
 * fills the text views and the thumbnail. On failure, a toast and a retry area appear. setContent
 * looks up the views and initWidget sets aty and the logic object, and initControl and startLoad
 * in onCreate need both of these to be done first.
 */
package com.neusoft.report.manuscript.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.adapter.CircleListItemGridImageAdapter;
import com.neusoft.common.adapter.CircleListItemGridVideoAdapter;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.entity.ImageEntity;
import com.neusoft.common.entity.VideoEntity;
import com.neusoft.common.utils.AutoLinkWeb;
import com.neusoft.common.utils.MyLinkMovementMethod;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.manuscript.entity.ManuscriptFileInfoEntity;
import com.neusoft.report.manuscript.entity.SCEntiy;
import com.neusoft.report.manuscript.logic.ManuscriptInfoLogic;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.skinloader.base.StyleFactory;

/**
 * <p>详情画面</p>
 */
public class ManuscriptDetailActivity extends KJFragmentActivity implements IListLaunch {
    /**
     * Log tag, used when a load succeeds but returns no object.
     */
    private String TAG = ManuscriptDetailActivity.class.getName();
    // 本Activity
    private ManuscriptDetailActivity aty;

    // 主题标题
    private FrameLayout mTitleLayout;
    /**
     * Title text, set to the fixed detail-title string, with its color taken from the current
     * StyleFactory style.
     */
    private TextView mTitleText;

    /**
     * Failure area. It is hidden when a load starts or data arrives, and shown only by
     * launchDataError.
     */
    private RelativeLayout loadFail;
    /**
     * Tapping this text goes through widgetClick to startLoad, which retries the request with the
     * same manuscriptId.
     */
    private TextView fail_textView;

    // 标题
    private TextView txt_title;
    // 上传人
    private TextView txt_upload_user_name;
    // 发表时间
    private TextView txt_upload_time;
    private TextView txt_theme_name;
    private TextView txt_task_name;
    private TextView txt_manuscript_content;
    // 标签
    private LinearLayout linearLayout_tag;
    // 所属栏目
    private TextView txt_manuscript_column_name;
    // 稿件状态
    private LinearLayout linearLayout_manuscript_status;
    // 稿件状态
    private TextView txt_manuscript_status;
    private TextView txt_theme_name_hint;
    private TextView txt_task_name_hint;
    // 所属栏目提示栏
    private TextView txt_manuscript_column_name_hint;
    // 稿件状态提示栏
    private TextView txt_manuscript_status_hint;
    // 附件显示提示
    private TextView imageGridView_hint;
    private List<ManuscriptFileInfoEntity> dataList_all = new ArrayList<ManuscriptFileInfoEntity>();
    private List<ManuscriptFileInfoEntity> dataList_image = new ArrayList<ManuscriptFileInfoEntity>();
    private List<ManuscriptFileInfoEntity> dataList_video = new ArrayList<ManuscriptFileInfoEntity>();
    // 图片显示控件
    private GridView mImageGirdView;
    // 图片适配器
    private CircleListItemGridImageAdapter mImageAdapter;
    // 图片
    private List<ImageEntity> mImgs = new LinkedList<ImageEntity>();
    // 视频预览控件
    private GridView mVideoGridView;
    // 视频适配器
    private CircleListItemGridVideoAdapter mVideoAdapter;
    // 视频
    private List<VideoEntity> mVids = new LinkedList<VideoEntity>();
    /**
     * Link helper built in initControl with opaque blue (alpha 255, blue 255) as its link color.
     */
    private AutoLinkWeb linkHelper;
    /**
     * Progress dialog. Each startLoad builds a new one, and only launchData or launchDataError
     * closes it, since it is not cancelable.
     */
    private SweetAlertDialog pDialog;

    /**
     * Created in initWidget. startLoad calls it, and it reports back through this activity's
     * launchData and launchDataError.
     */
    private ManuscriptInfoLogic manuscriptInfoLogic = null;
    // 稿件id
    private String manuscriptId = "";
    /**
     * Reset to an empty SCEntiy at each startLoad and replaced by the loaded object in launchData,
     * so a failed load leaves an empty entity in place.
     */
    private SCEntiy manuscriptInfoDto;
    /**
     * Read from the extras but not shown by any of the code here.
     */
    private String manuscriptName = "";
    private String userId = "";
    private String isThemeConductor = "";
    /**
     * Thumbnail view, visible only when the loaded thumbnail URL is not blank.
     */
    private ImageView imageView;
    // 描述
    private TextView msText;
    // 内容
    private TextView nrText;
    // 摘要
    private TextView zyText;
    // 所属部门
    private TextView txt_ssbm;
    // 来源
    private TextView txt_ly;
    // 标签
    private TextView txt_bq;
    // 上传者
    private TextView txt_scz;
    // 上传时间
    private TextView txt_scsj;
    /**
     * Shows the original file name of the manuscript.
     */
    private TextView fileView;
    // 返回按钮
    private RelativeLayout imageviewGohome;

    /**
     * 将要显示的文字大小数组
     */
    private int[] textSizeArr;
    /**
     * 保存的字体大小值
     */
    private int sizeIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 取得Intent的参数变量
        Bundle bundle = getIntent().getExtras();
        // Without extras, nothing is initialized or loaded, and the screen stays in its layout
        // defaults.
        if (bundle != null) {
            manuscriptId = bundle.getString("manuscriptId");// 稿件ID
            manuscriptName = bundle.getString("manuscriptName");
            isThemeConductor = bundle.getString("isThemeConductor");
            // This order matters: initControl binds the adapters before startLoad sends the
            // request, because launchData clears and refreshes those adapters.
            this.initControl();
            this.startLoad();
        }
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.manuscript_detail_layout);
        imageviewGohome = ((RelativeLayout) this.findViewById(R.id.imageview_gohome));
        // The back button forwards to widgetClick, which closes the activity.
        imageviewGohome
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        widgetClick(v);
                    }
                });
        // 数据读取失败时显示
        loadFail = (RelativeLayout) findViewById(R.id.load_fail);
        fail_textView = (TextView) findViewById(R.id.fail_textView);
        // The activity itself is the click listener here, so taps reach widgetClick through the
        // base class.
        fail_textView.setOnClickListener(this);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_upload_user_name = (TextView) findViewById(R.id.txt_upload_user_name);
        txt_upload_time = (TextView) findViewById(R.id.txt_upload_time);
        txt_theme_name = (TextView) findViewById(R.id.txt_theme_name);
        txt_task_name = (TextView) findViewById(R.id.txt_task_name);
        txt_manuscript_content = (TextView) findViewById(R.id.txt_manuscript_content);
        linearLayout_tag = (LinearLayout) findViewById(R.id.linearLayout_tag);
        txt_manuscript_column_name = (TextView) findViewById(R.id.txt_manuscript_column_name);
        linearLayout_manuscript_status = (LinearLayout) findViewById(R.id.linearLayout_manuscript_status);
        txt_manuscript_status = (TextView) findViewById(R.id.txt_manuscript_status);
        txt_theme_name_hint = (TextView) findViewById(R.id.txt_theme_name_hint);
        txt_task_name_hint = (TextView) findViewById(R.id.txt_task_name_hint);
        txt_manuscript_column_name_hint = (TextView) findViewById(R.id.txt_manuscript_column_name_hint);
        txt_manuscript_status_hint = (TextView) findViewById(R.id.txt_manuscript_status_hint);
        imageGridView_hint = (TextView) findViewById(R.id.imageGridView_hint);
        imageView = (ImageView) findViewById(R.id.imageView);
        // 初始化控件
        txt_ssbm = (TextView) findViewById(R.id.txt_ssbm);
        txt_ly = (TextView) findViewById(R.id.txt_ly);
        txt_bq = (TextView) findViewById(R.id.txt_bq);
        txt_scz = (TextView) findViewById(R.id.txt_scz);
        txt_scsj = (TextView) findViewById(R.id.txt_scsj);
        zyText = (TextView) findViewById(R.id.zyText);
        msText = (TextView) findViewById(R.id.msText);
        nrText = (TextView) findViewById(R.id.nrText);
        fileView = (TextView) findViewById(R.id.fileView);
        fileView.setOnClickListener(this);
        // 取得主题标题的显示控件
        mTitleLayout = (FrameLayout) findViewById(R.id.title_layout);
        mTitleText = (TextView) findViewById(R.id.details_textview_title);
        // 取得要显示的标题字符串
        mTitleText.setText(R.string.report_intent_label_manuscript_detail_title);
        // 取得标题底色
        mTitleLayout.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        // The background and title color both follow the style from StyleFactory, so a theme
        // change changes this header.
        mTitleText.setTextColor(this.getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
    }

    /**
     * <p>初始化控件</p>
     */
    private void initControl(){
        // linkHelper and the link movement method let links in the content text respond to taps.
        linkHelper = new AutoLinkWeb(ManuscriptDetailActivity.this, Color.argb(255, 0, 0, 255));
        txt_manuscript_content.setMovementMethod(new MyLinkMovementMethod());
        // 初始化附件区域
        mImageGirdView = (GridView) findViewById(R.id.imageGridView);
        mVideoGridView = (GridView) findViewById(R.id.videoGridView);
        // These lists replace the field initializers. The adapters are bound to these instances,
        // which launchData later clears.
        mImgs = new ArrayList<ImageEntity>();
        // aty is passed as the context here, so initWidget must already have set it.
        mImageAdapter = new CircleListItemGridImageAdapter(aty, mImgs, R.layout.circle_list_item_grid_item2, true);
        mImageGirdView.setAdapter(mImageAdapter);
        mVids = new ArrayList<VideoEntity>();
        mVideoAdapter = new CircleListItemGridVideoAdapter(aty, true, mVids, R.layout.circle_list_item_grid_video_item2);
        mVideoGridView.setAdapter(mVideoAdapter);
    }

    /**
     * <p>开始加载</p>
     */
    private void startLoad() {
        manuscriptInfoDto = new SCEntiy();
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        // The radius is 90, and cancelable is false so the user cannot dismiss the dialog while
        // the request is in flight.
        pDialog.getProgressHelper().setCircleRadius(90);
        pDialog.setTitleText(getResources().getString(R.string.dialog_report_loading_data_message));
        pDialog.setCancelable(false);
        pDialog.show();
        loadFail.setVisibility(View.GONE);
        // Request parameters: device id under Constant.KEY_UDID, the manuscript id, and the
        // current user code from CCPApplication.
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
        parameters.put("manuscriptId", manuscriptId);
        parameters.put("userCode", CCPApplication.getSnapUserId());
        manuscriptInfoLogic.getManuscriptDetail(parameters, manuscriptId);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        // Only the back button and the retry text are handled here. Other ids only reach the base
        // class.
        if (id == R.id.imageview_gohome) {
            this.finish();
        } else if (id == R.id.fail_textView) {
            startLoad();
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // aty and the logic object are set here, and startLoad and initControl depend on both.
        aty = this;
        manuscriptInfoLogic = new ManuscriptInfoLogic();
        manuscriptInfoLogic.setDelegate(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Hides the failure area at start, so it appears only after launchDataError.
        loadFail.setVisibility(View.GONE);
        // 读取设置中保存的字体大小
        textSizeArr = this.getResources().getIntArray(R.array.text_size_listview_title);
        // Saved size under "wordSize", falling back to 1 when no value has been stored.
        sizeIndex = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
        this.setTextSize();
    }

    private void setTextSize() {
    }

    private void initControlShow() {
        if (manuscriptInfoDto != null) {
            // 标题
            txt_title.setText(manuscriptInfoDto.getTitle());
            // 所属处室
            txt_ssbm.setText(manuscriptInfoDto.getDeptName());
            // 来源
            txt_ly.setText(manuscriptInfoDto.getOrigination());
            // 标签
            List<String> list = manuscriptInfoDto.getSign();
            // sb stays null until the first tag, so a comma is placed only between items. For
            // example, ["a","b","c"] gives "a,b,c", and a null or empty list gives "".
            StringBuffer sb = null;
            if (list != null) {
                for (String str : list) {
                    if (sb == null) {
                        sb = new StringBuffer();
                    } else {
                        sb.append(",");
                    }
                    sb.append(str);
                }
            }
            txt_bq.setText(sb == null ? "" : sb.toString());
            // 上传者
            txt_scz.setText(manuscriptInfoDto.getUserName());
            // 上传时间
            txt_scsj.setText(manuscriptInfoDto.getCreatedTime());
            // 摘要
            zyText.setText(manuscriptInfoDto.getSummary() != null ? manuscriptInfoDto.getSummary() : "");
            // 描述
            msText.setText(manuscriptInfoDto.getComment() != null ? manuscriptInfoDto.getComment() : "");
            // 内容
            nrText.setText(manuscriptInfoDto.getContent() != null ? manuscriptInfoDto.getContent() : "");
            // A URL that is only whitespace counts as missing. In that case the thumbnail is
            // hidden instead of being loaded.
            if (manuscriptInfoDto.getThumbnailUrl() != null && manuscriptInfoDto.getThumbnailUrl().trim().length() > 0){
                ImageLoader.getInstance().displayImage(manuscriptInfoDto.getThumbnailUrl(), imageView);//加载缩略图
                imageView.setVisibility(View.VISIBLE);//设置缩略图显示状态
            }else{
                imageView.setVisibility(View.GONE);//设置缩略图显示状态
            }
            fileView.setText(manuscriptInfoDto.getOriginalFileName());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void launchData(Object object, Object source, Object item) {
        // The dialog is closed and the failure area hidden for every callback, before the source
        // is checked.
        pDialog.cancel();
        loadFail.setVisibility(View.GONE);
        // Only the LOADDATA action updates the screen. Results from other sources just close the
        // dialog.
        if (source == ManuscriptInfoLogic.MANUSCRIPT_MAIN_ACTION.LOADDATA) {
            // A null result is only logged. The views keep whatever they showed before.
            if (object == null) {
                Log.w(TAG, "result is empty.");
            } else {
                // The image and video lists are emptied and both adapters refreshed, so no
                // attachments from an earlier load stay on screen.
                mImgs.clear();
                mVids.clear();
                mImageAdapter.notifyDataSetChanged();
                mVideoAdapter.notifyDataSetChanged();
                manuscriptInfoDto = (SCEntiy) object;
                this.initControlShow();
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorMessage) {
        // An error code of -1 shows the network-failure string, and any other code, such as 500,
        // shows the server's error message.
        Toast.makeText(this, Integer.parseInt(String.valueOf(errorMessage.getErrorCode())) == -1 ? aty.getResources().getString(R.string.common_msg_network_fail) : String.valueOf(errorMessage.getErrorMsg()), Toast.LENGTH_SHORT).show();
        pDialog.cancel();
        // Showing the failure area lets the user tap the retry text, which calls startLoad again.
        loadFail.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
