/*
 * Lists audio materials, either the user's own or public ones, in a three-column grid fed page by
 * page by AudioLogic. The user can check up to a set number of them, and the checked items are
 * returned to the caller. getMaterialAudios sends each request with the current filter fields, and
 * AudioLogic answers through launchData or launchDataError. The server's page number then decides
 * whether mList is replaced or appended to. A round trip to AllSelectFilterActivity rewrites the
 * filter fields and reloads from page 0. mySelectNum is reset whenever the checked entries are
 * cleared.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.draft.activity.BaseActivity;
import com.neusoft.sxzm.materialbank.adapter.AudioSelectAdapter;
import com.neusoft.sxzm.materialbank.logic.AudioLogic;
import com.neusoft.sxzm.materialbank.obj.AudioBean;
import com.neusoft.sxzm.materialbank.obj.LibraryEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialBankAudioEntity;
import com.neusoft.sxzm.materialbank.obj.SrcEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 音频选择页面
 * */
public class AudioSelectActivity extends BaseActivity implements IListLaunch, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static final String TAG = AudioSelectActivity.class.getSimpleName();
    /**
     * Zero-based index of the page last asked for. It is reset from the server's page number on
     * each reply, and on errors once a reply exists.
     */
    private int pageCount = 0;
    private SwipeRefreshLayout srLayout;
    private RecyclerView recycleView;
    private AudioSelectAdapter mAdapter;
    private AudioLogic mLogic = null;
    private List<MaterialBankAudioEntity> mList = new ArrayList<>();
    private AudioBean mBean;
    private TextView topTitle;
    private RelativeLayout loadNodata;

    private int mySelectNum = 0;        //当前选择数量
    /**
     * Stays 0 when the caller passes no limit, and then no item can be checked, because
     * mySelectNum already equals it and the limit toast appears.
     */
    private int maxSelectNum = 0;        //最大选择数量
    private boolean selectMine = true;   //标识要开启的是我的素材还是公共素材

    private static final int CHOICE_AUDIO_FILTER = 1000;        //筛选
    /**
     * Filter values sent with every page request. They are rewritten only by the filter screen's
     * result.
     */
    private String title = "";
    private String tags = "";
    private String keywords = "";
    private String startDate = "";
    private String endDate = "";
    private String library = "";
    private String folderId = "";
    private String organization = "";
    /**
     * Option lists kept from the last filter result, so the filter screen can reopen with the same
     * choices checked.
     */
    private List<SrcEntity> srcOptions = new ArrayList<>();
    private List<LibraryEntity> libraryOptions = new ArrayList<>();
    private List<LibraryEntity> folderOptions = new ArrayList<>();
    private EditText editQuery;
    private ImageButton searchClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select_layout);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("maxSelectNum")) {
            maxSelectNum = getIntent().getIntExtra("maxSelectNum", 0);
        }
        // selectMine keeps its default true unless the caller passes this extra.
        if (intent != null && intent.hasExtra("selectMine")) {
            selectMine = getIntent().getBooleanExtra("selectMine", false);
        }
        initView();
        mLogic = new AudioLogic();
        // The logic reports back to this activity through the IListLaunch callbacks launchData and
        // launchDataError.
        mLogic.setDelegate(this);
        getMaterialAudios(0);
    }

    private void initView() {
        findViewById(R.id.ly_filter).setOnClickListener(this);
        findViewById(R.id.upload_video).setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.topbar_title);
        loadNodata = findViewById(R.id.load_nodata);
        if (selectMine) {
            topTitle.setText("我的素材");
        } else {
            topTitle.setText("公共素材");
        }
        srLayout = (SwipeRefreshLayout) findViewById(R.id.sr_layout);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recycleView.setLayoutManager(manager);
        srLayout.setOnRefreshListener(this);
        // The spinner stays on until the first reply or error arrives.
        srLayout.setRefreshing(true);
        mAdapter = new AudioSelectAdapter(mList);
        recycleView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageCount is zero-based, so with 3 total pages the last one is 2. At 2 loading
                // ends; at 1 it advances to 2 and requests that page. The increment happens before
                // the reply, and launchDataError sets it back from mBean if the request fails.
                if (pageCount == mBean.getTotalPages() - 1) {
                    // 数据全部加载完毕
                    mAdapter.loadMoreEnd();
                } else {
                    // 加载下一页
                    pageCount++;
                    getMaterialAudios(pageCount);
                }
            }
        }, recycleView);

        //条目点击，多选
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.add_image) {
                    Toast.makeText(AudioSelectActivity.this, "功能实现中", Toast.LENGTH_SHORT).show();
                } else if (view.getId() == R.id.id_item_select || view.getId() == R.id.id_item_image) {
                    // A tap toggles the check. With maxSelectNum 3 and three items checked,
                    // tapping an unchecked item only shows the limit toast, while tapping a
                    // checked one frees a slot.
                    if (mList.get(position).isCheck()) {
                        mySelectNum--;
                        mList.get(position).setCheck(false);
                    } else if (mySelectNum == maxSelectNum) {
                        Toast.makeText(AudioSelectActivity.this, "最多选择" + maxSelectNum + "个音频", Toast.LENGTH_SHORT).show();
                    } else {
                        mySelectNum++;
                        mList.get(position).setCheck(true);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    private void getMaterialAudios(int page) {
        HashMap<String, Object> map = new HashMap<>();
        // Each request asks for 20 items, most recently updated first, and includes every filter
        // field, empty or not.
        map.put("page", page);
        map.put("size", 20);
        map.put("types", "AUDIO");
        map.put("sort", "updated,desc");
        map.put("title", title);
        map.put("tags", tags);
        map.put("keywords", keywords);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("library", library);
        map.put("folderId", folderId);
        map.put("organization", organization);
        // Own materials and public ones use different logic calls, and the public call also takes
        // the library value on its own.
        if (selectMine) {
            mLogic.getMaterialMyAudios(map);
        } else {
            mLogic.getMaterialAudios(map, library);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.ok_btn) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Only checked items are returned. With none checked no result is set, so the caller
            // receives the default canceled result.
            List<MaterialBankAudioEntity> list = new ArrayList<>();
            for (MaterialBankAudioEntity data : mList) {
                if (data.isCheck()) {
                    list.add(data);
                }
            }
            if (list.size() > 0) {
                bundle.putSerializable("audioList", (Serializable) list);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else if (view.getId() == R.id.ly_filter) {
            Intent intent = new Intent(AudioSelectActivity.this, AllSelectFilterActivity.class);
            // The current filters and option lists are passed along so the filter screen starts
            // from the present state.
            Bundle bundle = new Bundle();
            bundle.putBoolean("selectMine", selectMine);
            bundle.putString("title", title);
            bundle.putString("tags", tags);
            bundle.putString("keywords", keywords);
            bundle.putString("startDate", startDate);
            bundle.putString("endDate", endDate);
            bundle.putSerializable("library", (Serializable) libraryOptions);
            bundle.putSerializable("folderId", (Serializable) folderOptions);
            bundle.putSerializable("organization", (Serializable) srcOptions);
            intent.putExtras(bundle);
            startActivityForResult(intent, CHOICE_AUDIO_FILTER);
        } else if (view.getId() == R.id.upload_video) {
            Toast.makeText(AudioSelectActivity.this, "功能实现中", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        Log.i(TAG, "onRefresh: ");
        loadNodata.setVisibility(View.GONE);
        // The page 0 response replaces mList, so the current checks are cleared and the counter
        // is reset.
        for (MaterialBankAudioEntity item : mList) {
            item.setCheck(false);
        }
        mAdapter.notifyDataSetChanged();
        mySelectNum = 0;
        getMaterialAudios(0);
    }

    @Override
    public void launchData(Object data, Object typeO, Object extraData) {
        loadNodata.setVisibility(View.GONE);
        // Only the audio list reply is handled, matched by reference against the AudioLogic
        // constant.
        if (typeO == AudioLogic.GET_AUDIO.GET_AUDIO_LIST) {
            mBean = (AudioBean) data;
            // The page number in the reply, not the one requested, decides below whether the list
            // is replaced (page 0) or appended to (any later page).
            pageCount = mBean.getNumber();
            Log.i(TAG, "pageCount = " + pageCount);
            // Empty result: the spinner stops and load-more ends. "My" materials show a prompt,
            // public materials the no-data placeholder.
            if (mBean.getTotalElements() == 0) {
                mList.clear();
                if (selectMine) {
                    srLayout.setRefreshing(false);
                    mAdapter.loadMoreEnd();
                    CommonUtil.showAppMsg(this, "没有素材，赶快去上传吧！",
                            AppMsg.STYLE_ALERT);
                } else {
                    srLayout.setRefreshing(false);
                    mAdapter.loadMoreEnd();
                    loadNodata.setVisibility(View.VISIBLE);
                }
            } else if (pageCount == 0) {
                srLayout.setRefreshing(false);
                mList.clear();
                mList.addAll(mBean.getContent());
                mAdapter.loadMoreComplete();
            } else {
                mList.addAll(mBean.getContent());
                mAdapter.loadMoreComplete();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void launchDataError(ErrorInfo info) {
        // 网络异常或接口错误
        srLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        // Rolls back the load-more increment to the last page actually received. If no reply has
        // arrived yet, pageCount keeps its value.
        if (mBean != null) {
            pageCount = mBean.getNumber();
        }
        // An error code of -1 shows the generic network failure text; any other code shows the
        // server's message.
        CommonUtil.showAppMsg(this, Integer.parseInt(String.valueOf(info.getErrorCode())) == -1 ? getResources()
                .getString(R.string.common_msg_network_fail) : String.valueOf(info.getErrorMsg()), AppMsg.STYLE_ALERT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOICE_AUDIO_FILTER && resultCode == RESULT_OK) {
            // All filters are cleared first, so any value missing from the result ends up empty
            // rather than stale or null, which the request cannot send.
            title = "";
            tags = "";
            keywords = "";
            startDate = "";
            endDate = "";
            library = "";
            folderId = "";
            organization = "";
            // The filter screen can switch between own and public materials, so the top title is
            // updated to match.
            selectMine = data.getBooleanExtra("selectMine", false);
            if (selectMine) {
                topTitle.setText("我的素材");
            } else {
                topTitle.setText("公共素材");
            }
            title = data.getExtras().getString("title", "");
            tags = data.getExtras().getString("tags", "");
            keywords = data.getExtras().getString("keywords", "");
            startDate = data.getExtras().getString("startDate");
            endDate = data.getExtras().getString("endDate");
            libraryOptions = (List<LibraryEntity>) data.getExtras().getSerializable("library");
            // Only the first checked option of each list is used: library and folder by value,
            // organization by name. If none is checked, the field stays empty from the reset
            // above.
            for (LibraryEntity entity : libraryOptions) {
                if (entity.isCheck()) {
                    library = entity.getValue();
                    break;
                }
            }
            folderOptions = (List<LibraryEntity>) data.getExtras().getSerializable("folderId");
            for (LibraryEntity entity : folderOptions) {
                if (entity.isCheck()) {
                    folderId = entity.getValue();
                    break;
                }
            }
            srcOptions = (List<SrcEntity>) data.getExtras().getSerializable("organization");
            for (SrcEntity entity : srcOptions) {
                if (entity.isCheck()) {
                    organization = entity.getName();
                    break;
                }
            }
            // Earlier checks belong to the old result set, so the counter and list are cleared
            // before page 0 is requested with the new filters.
            srLayout.setRefreshing(true);
            mySelectNum = 0;
            mList.clear();
            mAdapter.notifyDataSetChanged();
            getMaterialAudios(0);
        }
    }
}
