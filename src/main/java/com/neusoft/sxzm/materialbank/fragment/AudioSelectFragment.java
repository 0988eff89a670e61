/*
 * Shows audio materials in a three-column grid and lets the user check items up to a limit. Pages
 * are fetched page by page through AudioLogic, which reports back to launchData or launchDataError
 * because this fragment is its delegate. Pull-to-refresh and refreshData restart at page 0, and
 * load-more asks for the next page. The host sets filters with setChoiceFilter, then calls
 * refreshData, and reads the picks back through getList and getMySelectNum. mList is the adapter's
 * backing list, and mySelectNum must stay equal to the number of entries whose check flag is set.
 */
package com.neusoft.sxzm.materialbank.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.materialbank.activity.MaterialManagerActivity;
import com.neusoft.sxzm.materialbank.adapter.AudioSelectAdapter;
import com.neusoft.sxzm.materialbank.logic.AudioLogic;
import com.neusoft.sxzm.materialbank.obj.AudioBean;
import com.neusoft.sxzm.materialbank.obj.MaterialBankAudioEntity;
import com.neusoft.sxzm.upload.activity.MultiVideoPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AudioSelectFragment extends Fragment implements IListLaunch, SwipeRefreshLayout.OnRefreshListener {
    private static final int CHOICE_AUDIO_FILTER = 1000;
    private static final String TAG = AudioSelectFragment.class.getSimpleName();
    private SwipeRefreshLayout srLayout;
    private RecyclerView recycleView;
    private AudioSelectAdapter mAdapter;
    /**
     * Zero-based index of the last page requested or received. It is overwritten with the server's
     * page number on every successful response.
     */
    private int pageCount = 0;
    /**
     * The last page response. Load-more reads its total page count.
     */
    private AudioBean mBean;
    private AudioLogic mLogic = null;
    /**
     * Shared by reference with the adapter, so it is only cleared, added to or toggled in place,
     * never replaced.
     */
    private List<MaterialBankAudioEntity> mList = new ArrayList<>();
    private int mySelectNum = 0;
    /**
     * Upper bound on checked items. It is not enforced when storyType is photo_video_audio_upfile.
     */
    private int maxSelectNum = 0;
    private String title = "";
    private String tags = "";
    private String keywords = "";
    private String fulltext = "";
    private String startDate = "";
    private String endDate = "";
    private String library = "";
    private String folderId = "";
    private String organization = "";
    private String sort = "updated,desc";
    private String storyType;  // 媒资类型
    /**
     * "1" sends isOriginal=true and "2" sends isOriginal=false. Any other value, or an empty one,
     * sends no isOriginal key.
     */
    private String fastFilterOriginal = "";
    /**
     * 0 fetches through getMaterialMyAudios. Any other value fetches through getMaterialAudios
     * with the library filter.
     */
    private int materialScope = 0;
    private LinearLayout networkLoadFailLy;
    private TextView fail_textView;
    private RelativeLayout loadNodata;
    private int selectedNum = 0;

    /**
     * Packs the settings into the arguments Bundle that onCreate reads back. Missing ints are read
     * back as 0 there.
     */
    public static AudioSelectFragment newInstance(String storyType, int materialScope, int maxSelectNum, int selectedNum) {
        AudioSelectFragment fragment = new AudioSelectFragment();
        Bundle args = new Bundle();
        args.putString("storyType", storyType);
        args.putInt("materialScope", materialScope);
        args.putInt("maxSelectNum", maxSelectNum);
        args.putInt("selectedNum", selectedNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance. Without it, getArguments() returns null.
        storyType = getArguments().getString("storyType");
        materialScope = getArguments().getInt("materialScope", 0);
        maxSelectNum = getArguments().getInt("maxSelectNum", 0);
        selectedNum = getArguments().getInt("selectedNum", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_select_layout, null);
        networkLoadFailLy = view.findViewById(R.id.network_load_fail_ly);
        loadNodata = view.findViewById(R.id.load_nodata);
        fail_textView = view.findViewById(R.id.network_refresh);
        // The retry button empties the grid, hides the failure and no-data layouts, and leaves
        // reloading to the host. The host must be a MaterialManagerActivity, or the cast fails.
        fail_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
                loadNodata.setVisibility(View.GONE);
                networkLoadFailLy.setVisibility(View.GONE);
                srLayout.setVisibility(View.VISIBLE);

                ((MaterialManagerActivity) getActivity()).noNetworkRefresh();
            }
        });
        // The retry listener above only touches srLayout when clicked, which happens after this
        // assignment.
        srLayout = view.findViewById(R.id.sr_layout);
        recycleView = view.findViewById(R.id.recycle_view);

        // Must run after recycleView and srLayout are found, because it wires both.
        initData();

        mLogic = new AudioLogic();
        // The delegate is set before the first request so that the response reaches launchData.
        mLogic.setDelegate(this);

        // In upfile mode nothing loads automatically. The spinner in initData is skipped for the
        // same case.
        if (!"photo_video_audio_upfile".equalsIgnoreCase(storyType)) {
            getMaterialAudios(0);
        }

        return view;
    }

    private void initData() {
        // 初始化数据
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recycleView.setLayoutManager(gridLayoutManager);

        //下拉刷新的监听
        srLayout.setOnRefreshListener(this);
        if (!"photo_video_audio_upfile".equalsIgnoreCase(storyType)) {
            srLayout.setRefreshing(true);
        }

        // The adapter keeps the mList reference. Every later change to mList needs
        // notifyDataSetChanged to show.
        mAdapter = new AudioSelectAdapter(mList);
        // With selection turned off here, isCanSelect is also passed to the player at the bottom
        // of this listener.
        if ("photo_video_audio_upfile".equals(storyType)) {
            mAdapter.setCanSelect(false);
        }

        recycleView.setAdapter(mAdapter);
        //设置加载更多的监听
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageCount is zero-based. With totalPages 3 and pageCount 2, loading ends. With
                // pageCount 1, it becomes 2 and page 2 is requested. If that request fails,
                // launchDataError moves pageCount back.
                if (pageCount == mBean.getTotalPages() - 1) {//最后一页时结束加载
                    mAdapter.loadMoreEnd();
                } else {
                    pageCount++;
                    getMaterialAudios(pageCount);
                }
            }
        }, recycleView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.add_image) {
                    Toast.makeText(getContext(), "功能实现中", Toast.LENGTH_SHORT).show();
                } else if (view.getId() == R.id.id_item_select) {
                    // Only the entry's last audio is checked. If that audio has no m3u8ed value,
                    // the tap is ignored, except in upfile mode.
                    if (TextUtils.isEmpty(mList.get(position).getAudios().get(mList.get(position).getAudios().size() - 1).getM3u8ed()) && !"photo_video_audio_upfile".equals(storyType)) {
                        return;
                    }
                    // Unchecking is always allowed. Checking is refused once the count reaches the
                    // cap, for example with max 3 and 3 already checked.
                    if (mList.get(position).isCheck()) {
                        mySelectNum--;
                        mList.get(position).setCheck(false);
                    } else {
                        if (mySelectNum == maxSelectNum && !"photo_video_audio_upfile".equals(storyType)) {
                            Toast.makeText(getContext(), "最多选择" + maxSelectNum + "个音频", Toast.LENGTH_SHORT).show();
                        } else {
                            mySelectNum++;
                            mList.get(position).setCheck(true);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.id_item_image) {
                    // Builds one entry per list item, using empty strings for items without
                    // audios. This keeps the player's indexes equal to list positions, so position
                    // points at the tapped item.
                    if (mList.get(position).getAudios() != null) {
                        ArrayList<String> videoArray = new ArrayList<>();
                        ArrayList<String> m3u8edArray = new ArrayList<>();
                        for (MaterialBankAudioEntity item : mList) {
                            if (item.getAudios() == null || item.getAudios().isEmpty()) {
                                videoArray.add("");
                                m3u8edArray.add("");
                                continue;
                            }
                            // The playback URL is a fixed host prefix plus the last audio's
                            // M3u8Url.
                            videoArray.add("https://edit.example" + item.getAudios().get(item.getAudios().size() - 1).getM3u8Url());
                            m3u8edArray.add(item.getAudios().get(item.getAudios().size() - 1).getM3u8ed());
                        }
                        Intent mIntent = new Intent();
                        mIntent.setClass(getActivity(), MultiVideoPlayerActivity.class);
                        mIntent.putStringArrayListExtra("videoArray", videoArray);
                        mIntent.putStringArrayListExtra("m3u8edArray", m3u8edArray);
                        mIntent.putExtra("position", position);
                        mIntent.putExtra("isAudio", true);
                        mIntent.putExtra("isCanSelect", mAdapter.isCanSelect());
                        // The player's answer comes back in onActivityResult under this request
                        // code.
                        startActivityForResult(mIntent, SELECT_VIDEO_REQUEST);
                    }
                }
            }
        });
    }

    /**
     * Request code shared by startActivityForResult and onActivityResult.
     */
    private final int SELECT_VIDEO_REQUEST = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The player can return a "pos" to check. It is checked only if the cap allows, and an
        // item that is already checked is left unchanged, so the counter is not bumped twice.
        if (requestCode == SELECT_VIDEO_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            int pos = data.getIntExtra("pos", -1);
            if (mySelectNum == maxSelectNum && !"photo_video_audio_upfile".equals(storyType)) {
                Toast.makeText(getContext(), "最多选择" + maxSelectNum + "个音频", Toast.LENGTH_SHORT).show();
            } else {
                if (!mList.get(pos).isCheck()) {
                    mySelectNum++;
                    mList.get(pos).setCheck(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Asks for the given zero-based page, 30 AUDIO items per page, with the current filter fields.
     */
    private void getMaterialAudios(int pageCount) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageCount);
        map.put("size", 30);
        map.put("types", "AUDIO");

        // This default is replaced below whenever the sort field is non-null, so a null sort still
        // requests "updated,desc".
        map.put("sort", "updated,desc");
        map.put("title", title);
        map.put("tags", tags);
        map.put("keywords", keywords);
        map.put("fulltext", fulltext);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("library", library);
        map.put("folderId", folderId);
        map.put("organization", organization);
        if (sort != null)
            map.put("sort", sort);
        if (!android.text.TextUtils.isEmpty(fastFilterOriginal)) {
            if ("1".equals(fastFilterOriginal)) {
                map.put("isOriginal", true);
            } else if ("2".equals(fastFilterOriginal)) {
                map.put("isOriginal", false);
            }
        }

        // Which call runs depends on materialScope at the moment of the request.
        if (materialScope == 0) {
            mLogic.getMaterialMyAudios(map);
        } else {
            mLogic.getMaterialAudios(map, library);
        }
    }


    @Override
    public void onRefresh() {
        Log.i(TAG, "onRefresh: ");
        loadNodata.setVisibility(View.GONE);
        networkLoadFailLy.setVisibility(View.GONE);
        srLayout.setVisibility(View.VISIBLE);
        // Checks and counter reset here, and again when the page-0 response replaces the whole list.
        clearList();
        mAdapter.notifyDataSetChanged();
        // The page-0 response then replaces the list in launchData.
        getMaterialAudios(0);
    }

    @Override
    public void launchData(Object data, Object type, Object extra) {
        // Only list responses are handled. pageCount follows the server's number, so the next
        // load-more continues from the page actually returned.
        if (type == AudioLogic.GET_AUDIO.GET_AUDIO_LIST) {
            networkLoadFailLy.setVisibility(View.GONE);
            loadNodata.setVisibility(View.GONE);
            mBean = (AudioBean) data;
            pageCount = mBean.getNumber();
            Log.i(TAG, "pageCount = " + pageCount);
            // Any response with no content, whatever its page, empties the list, resets the
            // counter, stops further loading and shows the no-data layout.
            if (mBean.getContent() == null || mBean.getContent().size() == 0) {
                mList.clear();
                mySelectNum = 0;
                srLayout.setRefreshing(false);
                mAdapter.loadMoreEnd();
                loadNodata.setVisibility(View.VISIBLE);
            } else if (pageCount == 0) {
                Log.i(TAG, "下拉刷新 ");
                srLayout.setRefreshing(false);
                mList.clear();
                mySelectNum = 0;
                mList.addAll(mBean.getContent());
                mAdapter.loadMoreComplete();
            } else {
                Log.i(TAG, "加载更多 ");
                mList.addAll(mBean.getContent());
                mAdapter.loadMoreComplete();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // Stops whichever indicator is active.
        if (srLayout.isRefreshing()) {
            srLayout.setRefreshing(false);
        }
        if (mAdapter.isLoading()) {
            mAdapter.loadMoreFail();
            // Undoes the increment made by load-more. Example: pageCount 1 becomes 2, the request
            // fails, pageCount returns to 1, and the next load-more asks for page 2 again.
            pageCount--;
        }
        // Codes -1 and 100 count as network failure: the list is swapped for the retry layout. Any
        // other code only shows the server's message.
        int errorCode = Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));
        String msg = "";
        switch (errorCode) {
            case -1:
            case 100:
                msg = getResources().getString(R.string.common_msg_network_fail);
                srLayout.setVisibility(View.GONE);
                networkLoadFailLy.setVisibility(View.VISIBLE);

                break;
            default:
                msg = String.valueOf(errorInfo.getErrorMsg());
                break;
        }
        CommonUtil.showAppMsg(getContext(), msg, AppMsg.STYLE_ALERT);
    }


    /**
     * Same filters with the default "updated,desc" sort.
     */
    public void setChoiceFilter(String title, String tags, String keywords, String fulltext, String startDate, String endDate, String library, String folderId, String organization, String fastFilterOriginal) {
        setChoiceFilter(title, tags, keywords, fulltext, startDate, endDate, library, folderId, organization, fastFilterOriginal, "updated,desc");
    }

    /**
     * Only stores the values. Nothing is fetched until refreshData or another request runs.
     */
    public void setChoiceFilter(String title, String tags, String keywords, String fulltext, String startDate, String endDate, String library, String folderId, String organization, String fastFilterOriginal, String sort) {
        this.title = title;
        this.tags = tags;
        this.keywords = keywords;
        this.fulltext = fulltext;
        this.startDate = startDate;
        this.endDate = endDate;
        this.library = library;
        this.folderId = folderId;
        this.organization = organization;
        this.fastFilterOriginal = fastFilterOriginal;

        this.sort = sort;
    }

    public void refreshData() {
        // Calling onRefresh directly does not show the spinner, so it is turned on here first.
        srLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Returns the live list, so the host sees the current check flags.
     */
    public List<MaterialBankAudioEntity> getList() {
        return mList;
    }

    public int getMySelectNum() {
        return mySelectNum;
    }

    /**
     * Unchecks every item and zeroes the counter, but does not notify the adapter; callers such as
     * onRefresh do that.
     */
    public void clearList() {
        mySelectNum = 0;
        for (MaterialBankAudioEntity item : mList) {
            item.setCheck(false);
        }
    }

    public AudioSelectAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Only takes effect on the next request.
     */
    public void setMaterialScope(int materialScope) {
        this.materialScope = materialScope;
    }
}
