/*
 * Shows the material bank as a paged list, 20 items per request, with pull-to-refresh and
 * load-more, and hands the tapped photo or video back to the calling screen through setResult.
 * initWidget creates MaterialBankInfoLogic with this activity as its delegate and asks for the
 * library and folder structure. initData wires up the list and starts the first load. Both replies
 * come back through launchData, told apart by their flag: the structure is flattened into choices
 * for the search screen, and list pages replace or extend the data. Filters picked on
 * MaterialBankSearchActivity return through onActivityResult and restart the load.
 */
package com.neusoft.report.materialbank.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.CCPApplication;
import com.neusoft.report.materialbank.adapter.MaterialBankListAdapter;
import com.neusoft.report.materialbank.entity.MaterialBankInfoEntity;
import com.neusoft.report.materialbank.entity.MaterialBankTableChangeEntity;
import com.neusoft.report.materialbank.entity.MaterialBankTableEntity;
import com.neusoft.report.materialbank.logic.MaterialBankInfoLogic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;
import org.kymjs.aframe.utils.StringUtils;

import ren.solid.skinloader.base.StyleFactory;

public class MaterialBankListActivity extends KJFragmentActivity implements IListLaunch {
    private String TAG = MaterialBankListActivity.class.getName();
    private RelativeLayout loadFail;
    private RelativeLayout loadNodata;
    private RelativeLayout imageviewAdd;
    private RelativeLayout imageviewGohome;
    private FrameLayout titleLayout;
    private TextView titleText, text_search;
    private TextView fail_textView;
    private KJListView listview;
    /**
     * Self reference for listeners and the adapter; assigned in initWidget, and initData already
     * relies on it when building the adapter.
     */
    private MaterialBankListActivity aty;
    private MaterialBankListAdapter adapter;
    private LinearLayout btnBox;
    private ImageView imageview_dark;
    private String title;
    /**
     * Flattened library/folder choices built from the TABLE_STRUCTURE reply; it stays null until
     * that reply arrives and is handed to the search screen as the table extra.
     */
    List<MaterialBankTableChangeEntity> materialBankTableChangeEntityList = null;
    private List<MaterialBankInfoEntity> dataList;
    /**
     * Zero-based page index shared by refresh, load-more and error handling: refrensh resets it to
     * 0, loadMore raises it before requesting, and launchDataError lowers it again on failure.
     */
    private int page = 0;
    private MaterialBankInfoLogic materialBankInfoLogic = null;

    private String startDate = "";
    private String endDate = "";
    /**
     * Filters; an empty string means the parameter is left out of the request. types, library,
     * folderId and keywords are replaced from the search screen's result.
     */
    private String types = "";
    private String signs = "";
    private String originations = "";
    private String folderId = "";
    private String library = "";
    private String keywords = "";
    private String userName = "";
    private String teamIds = "";
    private String deptId = "";

    /**
     * Read from the launch intent; either one forces the types parameter and hides the bottom
     * ribbon.
     */
    private boolean isFromOnlyVideo = false;
    private boolean isFromOnlyPhoto = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.materialbank_list_layout);
        isFromOnlyVideo = getIntent().getBooleanExtra("FromOnlyVideo", false);
        isFromOnlyPhoto = getIntent().getBooleanExtra("FromOnlyPhoto", false);
        // 点击失败重新请求
        loadFail = (RelativeLayout) findViewById(R.id.load_fail);
        // Tapping the failure panel goes through widgetClick and restarts the load.
        loadFail.setOnClickListener(this);
        // 无数据
        loadNodata = (RelativeLayout) findViewById(R.id.load_nodata);

        // listview
        listview = (KJListView) findViewById(R.id.listview_myrepthe);
        // 顶部"HOME"按钮
        imageviewGohome = (RelativeLayout) findViewById(R.id.imageview_gohome);
        imageviewGohome.setOnClickListener(this);
        // 顶部"+"按钮
        imageviewAdd = (RelativeLayout) findViewById(R.id.butAdd);
        imageviewAdd.setVisibility(View.GONE);
        imageviewAdd.setOnClickListener(this);
        findViewById(R.id.image_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.imag_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 makes onActivityResult apply the returned filters; the structure
                // list is passed as is, so it may still be null if the structure reply has not
                // come back.
                startActivityForResult(new Intent(aty, MaterialBankSearchActivity.class).putExtra("table", (Serializable) materialBankTableChangeEntityList), 0);
            }
        });
        fail_textView = (TextView) findViewById(R.id.fail_textView);
        fail_textView.setOnClickListener(this);
        // 底部按钮栏
        btnBox = (LinearLayout) findViewById(R.id.btnBox);
        btnBox.setVisibility(View.VISIBLE);

        text_search = (TextView) findViewById(R.id.text_search);
        imageview_dark = (ImageView) findViewById(R.id.imageview_dark);

        RelativeLayout btnMore = (RelativeLayout) findViewById(R.id.btnMore);
        btnMore.setVisibility(View.GONE);
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(aty, MaterialBankSearchActivity.class).putExtra("startWin", Constant.REPTHE_WIN.BT.getName()), 0);
            }
        });

        titleLayout = (FrameLayout) findViewById(R.id.title_layout);
        titleText = (TextView) findViewById(R.id.details_textview_title);
        // Title bar background and text colours follow the current skin from StyleFactory.
        titleLayout.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        titleText.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
        titleText.setText(R.string.material_bank_list_title);
        text_search.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
        if (isFromOnlyVideo || isFromOnlyPhoto) {
            findViewById(R.id.bottom_ribbon_relativeLayout).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        aty = this;
        materialBankInfoLogic = new MaterialBankInfoLogic();
        // The delegate is set before any request so both replies reach launchData and
        // launchDataError.
        materialBankInfoLogic.setDelegate(this);
        materialBankInfoLogic.getMaterialBankTableStructure();
    }

    @Override
    protected void initData() {
        super.initData();
        loadFail.setVisibility(View.GONE);
        loadNodata.setVisibility(View.GONE);
        //初始化列表
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setKJListViewListener(new KJListView.KJListViewListener() {

            @Override
            public void onRefresh() {
                refrensh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        dataList = new ArrayList<MaterialBankInfoEntity>();

        // startLoad and launchData change dataList and then call notifyDataSetChanged on this
        // adapter to refresh the rows.
        adapter = new MaterialBankListAdapter(aty, dataList);
        listview.setAdapter(adapter);
        startLoad();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are offset by one because the list header takes position 0; header
                // and footer taps, an empty list and positions past the data are ignored. Example:
                // tapping the first item gives position 1, which reads dataList index 0.
                if (view instanceof KJListViewHeader || view instanceof KJListViewFooter
                        || dataList.size() <= 0 || (position - 1) >= dataList.size()) {
                    return;
                }

                MaterialBankInfoEntity materialBankInfoEntity = dataList.get(position - 1);
                if (materialBankInfoEntity == null) {
                    return;
                }
                Intent intent = new Intent();
                // type is always returned; PHOTO and VIDEO add their own extras, and any other
                // type returns only type.
                intent.putExtra("type", materialBankInfoEntity.getType());
                if ("PHOTO".equals(materialBankInfoEntity.getType())) {
                    intent.putExtra("url", materialBankInfoEntity.getUrl());
                    intent.putExtra("sourceUrl", materialBankInfoEntity.getSourceUrl());
                    intent.putExtra("storyId", materialBankInfoEntity.getId());
                    intent.putExtra("width", materialBankInfoEntity.getWidth());
                    intent.putExtra("height", materialBankInfoEntity.getHeight());
                    intent.putExtra("imgId", materialBankInfoEntity.getFileid());
                    intent.putExtra("comment", materialBankInfoEntity.getImgcomment());
                } else if ("VIDEO".equals(materialBankInfoEntity.getType())) {
                    intent.putExtra("url", materialBankInfoEntity.getUrl());//视频播放地址
                    intent.putExtra("videoId", materialBankInfoEntity.getFileid());
                    intent.putExtra("width", materialBankInfoEntity.getWidth());//视频宽
                    intent.putExtra("height", materialBankInfoEntity.getHeight());//视频高
                    intent.putExtra("thumbnailUrl", materialBankInfoEntity.getThumbnailUrl());//视频缩略图
                    intent.putExtra("sourceUrl", materialBankInfoEntity.getSourceUrl());//视频源地址
                    intent.putExtra("resourceSrc", materialBankInfoEntity.getM3u8Url());//视频m3u8地址
                    intent.putExtra("duration", materialBankInfoEntity.getDuration());//视频时长
                    intent.putExtra("filename", materialBankInfoEntity.getOriginalFileName());//视频文件名
                }
                // The selection is returned to the caller with RESULT_OK and this screen closes.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imageview_gohome: {
                finish();
                break;
            }
            // Both retry targets restart the load and then fall through to the butAdd case, which
            // only breaks.
            case R.id.load_fail:
            case R.id.fail_textView:
                startLoad();
            case R.id.butAdd:
                break;
            default:
                break;
        }

    }

    /**
     * Clears the current rows before the pull-refresh state starts, so stale items are not shown
     * while the new first page loads.
     */
    private void startLoad() {
        dataList.clear();
        adapter.notifyDataSetChanged();
        listview.startPullRefresh();
    }

    private void refrensh() {
        // Resetting to 0 is what makes launchData replace the list instead of appending to it.
        page = 0;

        loadFail.setVisibility(View.GONE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        // Page size 20 must match the list.size() < 20 check in launchData that decides whether
        // more pages exist.
        params.put("size", 20);
        params.put("userCode", CCPApplication.getSnapUserId());
        if (!StringUtils.isEmpty(types)) params.put("types", types);
        // The single-type flags are applied after the search filter and overwrite it in the map.
        // Example: types PHOTO from the search screen with FromOnlyVideo set sends VIDEO.
        if(isFromOnlyVideo){
            params.put("types", "VIDEO");
        } else if(isFromOnlyPhoto){
            params.put("types", "PHOTO");
        }

        if (!StringUtils.isEmpty(keywords)) params.put("keywords", keywords);
        if (!StringUtils.isEmpty(folderId)) params.put("folderId", folderId);
        if (!StringUtils.isEmpty(library)) params.put("library", library);

        materialBankInfoLogic.getMaterialBankInfoList(params);
    }

    private void loadMore() {
        // Incremented before the request; if it fails, launchDataError steps it back so the next
        // load-more asks for the same page again. Example: page 2 fails, page returns to 1, the
        // next pull requests 2.
        page++;
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", 20);
        params.put("userCode", CCPApplication.getSnapUserId());
        if (!StringUtils.isEmpty(types)) params.put("types", types);
        if(isFromOnlyVideo){
            params.put("types", "VIDEO");
        } else if(isFromOnlyPhoto){
            params.put("types", "PHOTO");
        }

        if (!StringUtils.isEmpty(keywords)) params.put("keywords", keywords);
        if (!StringUtils.isEmpty(folderId)) params.put("folderId", folderId);
        if (!StringUtils.isEmpty(library)) params.put("library", library);

        materialBankInfoLogic.getMaterialBankInfoList(params);
    }

    @Override
    public void launchData(Object result, Object flag, Object userInfo) {
        loadFail.setVisibility(View.GONE);
        loadNodata.setVisibility(View.GONE);
        //结构
        if (flag == MaterialBankInfoLogic.REPTHE_MAIN_BAO_ACTION.TABLE_STRUCTURE) {
            List<MaterialBankTableEntity.BaseData> baseDataList = (List<MaterialBankTableEntity.BaseData>) result;
            materialBankTableChangeEntityList = new ArrayList<MaterialBankTableChangeEntity>();
            MaterialBankTableChangeEntity materialBankTableChangeEntity = null;
            // Each library becomes one entry with an empty folderId, followed by one entry per
            // child folder named label-childLabel with the child's value as folderId. Example:
            // library A with folders x and y gives A, A-x and A-y.
            for (MaterialBankTableEntity.BaseData baseData : baseDataList) {
                materialBankTableChangeEntity = new MaterialBankTableChangeEntity();
                materialBankTableChangeEntity.setName(baseData.getLabel());
                materialBankTableChangeEntity.setLibrary(baseData.getValue());
                materialBankTableChangeEntity.setFolderId("");
                materialBankTableChangeEntityList.add(materialBankTableChangeEntity);
                for (int i = 0; i < baseData.getChildren().size(); i++) {
                    materialBankTableChangeEntity = new MaterialBankTableChangeEntity();
                    materialBankTableChangeEntity.setName(baseData.getLabel() + "-" + ((MaterialBankTableEntity.Children) baseData.getChildren().get(i)).getLabel());
                    materialBankTableChangeEntity.setLibrary(baseData.getValue());
                    materialBankTableChangeEntity.setFolderId(((MaterialBankTableEntity.Children) baseData.getChildren().get(i)).getValue());
                    materialBankTableChangeEntityList.add(materialBankTableChangeEntity);
                }
            }
        }
        //获取列表
        else if (flag == MaterialBankInfoLogic.REPTHE_MAIN_BAO_ACTION.LOADDATA) {
            // A null list page is only logged; the indicators are still stopped below.
            if (result == null) {
                Log.w(TAG, "result is empty.");
            } else {
                // Page 0 replaces the rows; later pages append.
                if (page == 0) {
                    dataList.clear();
                }

                List<MaterialBankInfoEntity> list = (List<MaterialBankInfoEntity>) result;
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
                // A short page means the last page was reached, so load-more is turned off.
                // Example: 35 items arrive as 20 (load-more stays on) then 15 (load-more off).
                if (list.size() < 20) {
                    listview.setPullLoadEnable(false);
                } else {
                    listview.setPullLoadEnable(true);
                }
            }
            // Both indicators are stopped because this reply may answer either a refresh or a
            // load-more.
            listview.stopPullRefresh();
            listview.stopLoadMore();

            // The empty view appears only when nothing has been collected across all pages.
            if (dataList != null && dataList.size() == 0) {
                loadNodata.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // Undo the increment made by loadMore so the failed page is requested again; page 0 stays
        // at 0.
        if (page > 0) {
            page--;
        }
        listview.stopPullRefresh();
        listview.stopLoadMore();
        // Code -1 shows the generic network-failure text; any other code shows the server's
        // message.
        Toast.makeText(MaterialBankListActivity.this,
                Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1 ? aty
                        .getResources().getString(R.string.common_msg_network_fail)
                        : String.valueOf(errorInfo.getErrorMsg()), Toast.LENGTH_SHORT).show();

        // The failure panel stays visible until a refresh or a successful reply hides it; tapping
        // it retries.
        loadFail.setVisibility(View.VISIBLE);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK is handled, which both search launches use. Each
        // missing extra clears its filter, so the returned intent replaces all four filters at
        // once.
        if (requestCode == 0 && RESULT_OK == resultCode) {
            if (data != null) {
                if (data.hasExtra("types")) {
                    types = data.getStringExtra("types");
                } else {
                    types = "";
                }
                if (data.hasExtra("library")) {
                    library = data.getStringExtra("library");
                } else {
                    library = "";
                }
                if (data.hasExtra("folderId")) {
                    folderId = data.getStringExtra("folderId");
                } else {
                    folderId = "";
                }
                if (data.hasExtra("keywords")) {
                    keywords = data.getStringExtra("keywords");
                } else {
                    keywords = "";
                }
            }
            // Reload from page 0 with the new filters, even when no data intent came back.
            startLoad();
        }
    }
}
