/*
 * Lists the contents of one directory inside a share, identified by the shareId and dirId intent
 * extras. Users can open subfolders, view images, open file details, or switch to multi-select and
 * save chosen files to their personal disk in one batch request. initData starts the first load,
 * and pull-to-refresh reloads the same directory. The adapter holds mFileList by reference, so
 * each reload refills that list in place. selectedFileList is shared by the adapter's listeners,
 * the operation bar and the save request, and is cleared on cancel or after a successful save.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.onlinedisk.common.OnlineDiskUtil;
import com.neusoft.snap.reponse.CategoryResponse;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.utils.Utils;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.vo.FileSaveParamsVO;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @function 分享文件--逐级查看文件夹
 */
public class ShareFolderActivity extends NmafFragmentActivity implements View.OnClickListener {
    private SnapTitleBar mSnapTitleBar;
    private PullToRefreshListViewGai mListView;
    /**
     * Given to the adapter by reference, so getShareFile must refill this same object rather than
     * replace it; after a refresh notifyDataSetChanged is then enough.
     */
    private List<FileVO> mFileList = new ArrayList<FileVO>();
    /**
     * Files ticked in multi-select mode, matched with contains and remove, so FileVO equality
     * decides duplicates. Folders never get here because their rows get no multi-select listener.
     */
    private List<FileVO> selectedFileList = new ArrayList<FileVO>();
    private LinearLayout mOperationLayout;
    private TextView mSavePanTV;
    private TextView mCancleTV;
    private ShareFileAdapter mAdapter;
    /**
     * Both identify what is being browsed. They come from the intent and are passed on unchanged
     * (shareId) or per folder (dirId) to child screens.
     */
    private String shareId;
    private String dirId;
    private String dirName;
    /**
     * Chooses which thumbnail URL getView builds for image files. It starts as the personal type,
     * which selects the share-specific image URL.
     */
    private String panType = PanUtils.PERSONAL_PAN;
    /**
     * 分享用户uid
     */
    private String owner;
    /**
     * 分享用户名
     */
    private String ownerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initListener needs the views found in initView, and initData sets the
        // title and starts the request that fills the list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_folder);
        initView();
        initListener();
        initData();
    }

    public void initView() {
        mSnapTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        // Hides the title bar's right button, which switches to multi-select, when the cached
        // permission is off. Every fetch response re-evaluates this.
        if (!UserProfileManager.getInstance().havePanPermission()) {
            mSnapTitleBar.hideRightLayout();
        }
        mListView = (PullToRefreshListViewGai) findViewById(R.id.mListView);
        mOperationLayout = (LinearLayout) findViewById(R.id.layout_share_folder_operation);
        mSavePanTV = (TextView) findViewById(R.id.share_folder_save_pan);
        mCancleTV = (TextView) findViewById(R.id.share_folder_cancle);
        mSavePanTV.setOnClickListener(this);
        mCancleTV.setOnClickListener(this);
        // Registers the title bar background with the skin mechanism, with top_bar_normal_bg as
        // its color resource.
        dynamicAddSkinEnableView(mSnapTitleBar,"background",R.color.top_bar_normal_bg);
    }

    public void initListener() {
        mSnapTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSnapTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//切换到多选模式
                // mAdapter stays null until the first successful load, so a tap before then does
                // nothing. After the switch the operation bar stays hidden until updateSelect sees
                // a selected file.
                if(mAdapter != null){
                    mAdapter.setSingleSelectMode(false);
                }
            }
        });
        // Pull-to-refresh reloads the current directory with flag false, so no loading view is
        // shown and the refresh indicator is closed afterwards.
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getShareFile(dirId, false);
            }
        });
    }

    public void initData() {
        // SingleSelectedListener sends these same five keys when it opens a subfolder. Each nested
        // folder is therefore a new instance of this activity on the back stack.
        shareId = getIntent().getStringExtra("shareId");
        dirId = getIntent().getStringExtra("dirId");
        dirName = getIntent().getStringExtra("dirName");
        owner = getIntent().getStringExtra("owner");
        ownerName = getIntent().getStringExtra("ownerName");
        mSnapTitleBar.setTitle(dirName);
        // The first load passes flag true: it shows the loading view and always installs a fresh
        // adapter.
        getShareFile(dirId, true);
    }

    /**
     * 获取文件夹内文件列表
     *
     * @param flag true：首次加载；false：下拉刷新
     */
    private void getShareFile(String dirId, final boolean flag) {
        // When offline the request is never sent, so the handler's onFinish never runs. A
        // pull-to-refresh indicator has to be closed here instead.
        if (!CheckNetUtil.isNetworkAvailable()) {
            if (!flag) {
                mListView.onRefreshComplete();
            }
            Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("shareId", shareId);
        params.put("dirId", dirId);
        SnapHttpClient.getDirect(UrlConstant.getPanBaseUrl() + "fileDirShare/getShare", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // Only the first load shows the loading view. A refresh already shows the pull
                // indicator, which onFinish closes.
                if (flag) {
                    showLoading();
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject data) {
                super.onSuccess(statusCode, data);
                try {
                    String errcode = MyJsonUtils.getString(data, "errcode");
                    String errmsg = MyJsonUtils.getString(data, "errmsg");
                    //云盘开关的状态由后台返回
                    String panPermit = MyJsonUtils.getString(data, "panPermit");
                    // The permission is cached and applied to the title bar before errcode is
                    // checked, so even an error response updates the multi-select button.
                    UserProfileManager.getInstance().setPanPermission(panPermit);
                    if (OnlineDiskUtil.havePanPermission(panPermit)) {
                        mSnapTitleBar.showRightLayout();
                    } else {
                        mSnapTitleBar.hideRightLayout();
                    }
                    // errcode is compared as a string; any other value, including a missing field,
                    // shows the server's errmsg and leaves the old list in place.
                    if (TextUtils.equals("0", errcode)) {
                        CategoryResponse mCategoryResponse = new CategoryResponse();
                        mCategoryResponse.parseJson(data);
                        // clear followed by addAll keeps the list object the adapter holds. The
                        // sort uses FileVO's natural ordering.
                        mFileList.clear();
                        mFileList.addAll(mCategoryResponse.getmFileVOs());
                        Collections.sort(mFileList);
                        // A first load always builds a new adapter, which starts in single-select
                        // mode. A refresh reuses the existing adapter and keeps its current mode.
                        if (flag) {
                            mAdapter = new ShareFileAdapter(getActivity(), mFileList);
                            mListView.setAdapter(mAdapter);
                        } else {
                            // Covers a refresh that arrives before any first load succeeded, for
                            // example when the first request failed.
                            if (mAdapter == null) {
                                mAdapter = new ShareFileAdapter(getActivity(), mFileList);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        SnapToast.showToast(getActivity(), errmsg);
                    }
                } catch (Exception e) {
                    // Parse errors are only logged; the list may be left cleared or partly filled,
                    // depending on where the exception occurred.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String err) {
                Toast.makeText(getActivity(), getString(R.string.online_disk_get_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the loading view and refresh indicator
                // are closed either way.
                hideLoading();
                if (!flag) {
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel reverses multi-select completely: it drops the selection, hides the bar and
            // redraws the rows without checkboxes.
            case R.id.share_folder_save_pan:
                saveToPersonalPan();
                break;
            case R.id.share_folder_cancle:
                selectedFileList.clear();
                mOperationLayout.setVisibility(View.GONE);
                if(mAdapter != null){
                    mAdapter.setSingleSelectMode(true);
                }
                break;
        }
    }

    /**
     * 在文件夹内选完文件保存到个人网盘
     */
    private void saveToPersonalPan() {
        if (selectedFileList == null) {
            return;
        }
        // An empty selection shows a prompt instead of sending a request with an empty list.
        if (selectedFileList.size() == 0) {
            SnapToast.showToast(getActivity(), getString(R.string.online_disk_please_select_file));
            return;
        }
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(getActivity(), getResources().getString(R.string.network_error));
            return;
        }
        List<FileSaveParamsVO> mFileSaveParams = new ArrayList<FileSaveParamsVO>();
        RequestParams params = new RequestParams();
        // Each selected file becomes one save entry built from its id, name, size and image flag.
        // All entries are serialized into one JSON string under "params", so any number of files
        // takes a single request.
        for (FileVO mFileVO : selectedFileList) {
            FileSaveParamsVO mFileSaveParamsVO = new FileSaveParamsVO(mFileVO.getId(), mFileVO.getName(), "0", mFileVO.getSizeInBytes(), mFileVO.getIsImage());
            mFileSaveParams.add(mFileSaveParamsVO);
        }
        params.put("params", MyJsonUtils.toJsonStr(mFileSaveParams));
        SnapHttpClient.postDirect(UrlConstant.getPanSaveBatchUrl(), params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject data) {
                try {
                    // A missing errcode defaults to -1, so it counts as failure rather than
                    // success.
                    int errcode = MyJsonUtils.getInt(data, "errcode", -1);
                    String errmsg = MyJsonUtils.getString(data, "errmsg");
                    if (errcode == 0) {
                        // The response carries one result per file. For example, item errcodes 0,
                        // 0 and 5 give successCount 2 and failCount 1, and the partial-success
                        // message is formatted with 2 and 1.
                        JSONArray mJSONArray = MyJsonUtils.getJSONArray(data, "data");
                        int successCount = 0;
                        int failCount = 0;
                        for (int i = 0; i < mJSONArray.length(); i++) {
                            JSONObject mJSONObject = MyJsonUtils.getJSONObjectOfArray(mJSONArray, i);
                            int resErrcode = MyJsonUtils.getInt(mJSONObject, "errcode", -1);
                            if (resErrcode != 0) {
                                failCount++;
                            } else {
                                successCount++;
                            }
                        }
                        if (failCount == 0) {
                            SnapToast.showToast(getActivity(), String.format(getString(R.string.online_disk_save_file_success), successCount));
                        } else {
                            SnapToast.showToast(getActivity(), String.format(getString(R.string.online_disk_save_file_part_success), successCount, failCount));
                        }
                        // The selection is reset only after the batch call succeeds. On the limit
                        // error or other failures it is kept, so the user can retry or change it.
                        selectedFileList.clear();
                        mOperationLayout.setVisibility(View.GONE);
                        if(mAdapter != null){
                            mAdapter.setSingleSelectMode(true);
                        }
                    } else if (PanUtils.PanErrorCode.FILE_BEYOND_LIMIT == errcode) {
                        SnapToast.showToast(getActivity(), getString(R.string.online_disk_beyond_limit));
                    } else {
                        SnapToast.showToast(getActivity(), getString(R.string.online_disk_save_file_failed));
                    }
                } catch (Exception e) {
                    // Any exception while reading the result is reported to the user as a failed
                    // save.
                    SnapToast.showToast(getActivity(), getString(R.string.online_disk_save_file_failed));
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String err) {
                SnapToast.showToast(getActivity(), getString(R.string.online_disk_save_file_failed));
            }
        });
    }

    /**
     * 根据已选文件数量显示或隐藏操作栏
     */
    private void updateSelect() {
        // The operation bar is visible exactly when at least one file is selected.
        // MultiSelectedListener calls this after every toggle.
        if (selectedFileList != null) {
            if (selectedFileList.size() == 0) {
                mOperationLayout.setVisibility(View.GONE);
            } else {
                mOperationLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * In single-select mode a row tap opens the item. In multi-select mode only file rows are
     * selectable, and their tick is drawn from selectedFileList.
     */
    class ShareFileAdapter extends BaseAdapter {
        private Context mContext;
        private List<FileVO> mFileVOs = new ArrayList<FileVO>();
        /**
         * New adapters start in single-select mode, which is why a first load also leaves
         * multi-select.
         */
        private boolean singleSelectFlag = true;
        MultiSelectedListener mMultiSelectListener;
        SingleSelectedListener mSingleSelectListener;

        public ShareFileAdapter(Context context, List<FileVO> mFileVOs){
            mContext = context;
            this.mFileVOs = mFileVOs;
        }

        /**
         * 是否是单选模式
         * @param flag true：单选模式；false：多选模式
         */
        public void setSingleSelectMode(boolean flag){
            // notifyDataSetChanged rebinds every visible row, which swaps the click listeners and
            // checkbox visibility for the new mode. The selection itself is not touched here.
            singleSelectFlag = flag;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mFileVOs.size();
        }

        @Override
        public Object getItem(int position) {
            return mFileVOs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the list position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            FileVO mFileVO = mFileVOs.get(position);
            // New rows cache their child views in a ViewHolder tag; recycled rows reuse it and
            // skip the lookups.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_category, null);
                mViewHolder.fileSelectedImg = (ImageView) convertView.findViewById(R.id.iv_file_select);
                mViewHolder.fileImg = (ImageView) convertView.findViewById(R.id.iv_fileimage);
                mViewHolder.folderName = (TextView) convertView.findViewById(R.id.tv_foldername);
                mViewHolder.fileName = (TextView) convertView.findViewById(R.id.tv_filename);
                mViewHolder.fileTime = (TextView) convertView.findViewById(R.id.tv_filedate);
                mViewHolder.fileSize = (TextView) convertView.findViewById(R.id.tv_filesize);
                mViewHolder.more = (ImageView) convertView.findViewById(R.id.iv_filemore);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // The name goes into both text views; the type branches below decide which one is
            // shown.
            mViewHolder.folderName.setText(mFileVO.getName());
            mViewHolder.fileName.setText(mFileVO.getName());
            mViewHolder.fileTime.setText(mFileVO.getUploadTime());
            mViewHolder.more.setVisibility(View.INVISIBLE);
            // sizeInBytes must be a decimal string when present. A non-numeric value makes
            // Long.parseLong throw from getView. When it is null, the size text is cleared.
            if (mFileVO.getSizeInBytes() != null) {
                String fileSizeKB = Utils.bytes2kb(Long.parseLong(mFileVO.getSizeInBytes()));
                mViewHolder.fileSize.setText(fileSizeKB);
            } else {
                mViewHolder.fileSize.setText("");
            }
            // Recycled rows may come from the other type, so each branch sets all four
            // visibilities and does not rely on the layout's defaults.
            if ("dir".equals(mFileVO.getFileType())) {
                mViewHolder.fileImg.setImageResource(R.drawable.pan_dir_icon);
                mViewHolder.folderName.setVisibility(View.VISIBLE);
                mViewHolder.fileName.setVisibility(View.GONE);
                mViewHolder.fileSize.setVisibility(View.GONE);
                mViewHolder.fileTime.setVisibility(View.GONE);
            }
            if ("file".equals(mFileVO.getFileType())) {
                mViewHolder.folderName.setVisibility(View.GONE);
                mViewHolder.fileName.setVisibility(View.VISIBLE);
                mViewHolder.fileSize.setVisibility(View.VISIBLE);
                mViewHolder.fileTime.setVisibility(View.VISIBLE);
                // Image files get a server thumbnail chosen by panType; other files get a static
                // icon picked from the extension.
                if (MyImageUtils.isImageMessageByExt(mFileVO.getType())) {
                    String url = "";
                    if (panType.equals(PanUtils.PERSONAL_PAN)) {
                        url = UrlConstant.getPanShareImageUrl(mFileVOs.get(position).getUid(), shareId);
                    } else if (panType.equals(PanUtils.GROUP_PAN)) {
                        url = UrlConstant.getPanGroupImageUrl(mFileVOs.get(position).getUid());
                    }
                    if (url != "") {
                        SnapUtils.showImageByUrl(url, mViewHolder.fileImg);
                    }
                } else {
                    mViewHolder.fileImg.setImageResource(OnlineDiskUtil.getFileIconId(mFileVO.getType()));
                }
            }
            //设置每个view的tag为fileVO，方便在选择view的时候取出来到列表里
            mViewHolder.fileSelectedImg.setTag(R.id.tag_msg, mFileVO);
            // The FileVO is tagged on both the checkbox and the row, because MultiSelectedListener
            // can be attached to either and reads the tag from the clicked view.
            convertView.setTag(R.id.tag_msg, mFileVO);
            //如果是单选模式
            if(singleSelectFlag){
                // In single-select mode the checkbox is removed from layout and only the row is
                // clickable.
                convertView.setOnClickListener(getSingleSelectListener());
                mViewHolder.fileSelectedImg.setVisibility(View.GONE);
            }else {//否则是多选模式
                //不能多选文件夹
                if ("dir".equals(mFileVO.getFileType())) {
                    // Folders keep an invisible placeholder so their rows stay aligned with file
                    // rows. Clearing both listeners keeps them out of the selection.
                    mViewHolder.fileSelectedImg.setVisibility(View.INVISIBLE);
                    mViewHolder.fileSelectedImg.setOnClickListener(null);
                    convertView.setOnClickListener(null);
                } else {
                    mViewHolder.fileSelectedImg.setVisibility(View.VISIBLE);
                    mViewHolder.fileSelectedImg.setOnClickListener(getMultiSelectListener());
                    convertView.setOnClickListener(getMultiSelectListener());
                }
                // Rebinding after scrolling or a mode switch redraws the tick from the shared
                // selection, not from view state.
                if (selectedFileList.contains(mFileVO)) {
                    mViewHolder.fileSelectedImg.setBackgroundResource(R.drawable.addmem_green);
                } else {
                    mViewHolder.fileSelectedImg.setBackgroundResource(R.drawable.addmem_dark);
                }
            }
            return convertView;
        }

        /**
         * 得到多选监听
         */
        MultiSelectedListener getMultiSelectListener() {
            // One lazily created listener is shared by all rows. It holds no row state and reads
            // the item from the clicked view's tag.
            if (mMultiSelectListener == null) {
                mMultiSelectListener = new MultiSelectedListener();
            }
            return mMultiSelectListener;
        }

        /**
         * 得到单选监听
         */
        SingleSelectedListener getSingleSelectListener() {
            if (mSingleSelectListener == null) {
                mSingleSelectListener = new SingleSelectedListener();
            }
            return mSingleSelectListener;
        }


        /**
         * @function 多选监听
         */
        private class MultiSelectedListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // The click comes either from the checkbox itself or from the whole row. For a
                // row, the checkbox is found inside it so its background can be updated.
                FileVO mFileVO = (FileVO) v.getTag(R.id.tag_msg);
                ImageView mButtonImageView;
                if (v.getId() == R.id.iv_file_select) {
                    mButtonImageView = (ImageView) v;
                } else {
                    mButtonImageView = (ImageView) v.findViewById(R.id.iv_file_select);
                }
                // Toggles membership, lets updateSelect show or hide the bar, then colors the
                // checkbox from the resulting state.
                if (selectedFileList.contains(mFileVO)) {

                    selectedFileList.remove(mFileVO);
                } else {
                    selectedFileList.add(mFileVO);
                }
                updateSelect();
                if (selectedFileList.contains(mFileVO)) {
                    mButtonImageView.setBackgroundResource(R.drawable.addmem_green);
                } else {
                    mButtonImageView.setBackgroundResource(R.drawable.addmem_dark);
                }
            }
        }

        /**
         * @function 单选监听
         */
        private class SingleSelectedListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                FileVO mFileVO = (FileVO) v.getTag(R.id.tag_msg);
                // Ignores views without a FileVO tag, so a stray click does nothing.
                if (mFileVO == null) {
                    return;
                }
                //如果是文件夹，要进入文件夹
                if ("dir".equals(mFileVO.getFileType())) {
                    // Opens the folder as a new screen with the same share and owner, so Back
                    // returns to this level.
                    Intent intent = new Intent(mContext, ShareFolderActivity.class);
                    intent.putExtra("shareId", shareId);
                    intent.putExtra("dirId", mFileVO.getId());
                    intent.putExtra("dirName", mFileVO.getName());
                    intent.putExtra("owner", owner);
                    intent.putExtra("ownerName", ownerName);
                    mContext.startActivity(intent);
                } else if (MyImageUtils.isImageMessageByExt(mFileVO.getType())) {//如果是图片类型，要打开查看图片界面
                    //启动图片浏览器
                    List<String> listUrl = new ArrayList<String>();
                    // The viewer gets a one-element array and position 0, so it shows only the
                    // tapped image rather than paging through the folder.
                    listUrl.add(UrlConstant.getPanShareActualImageUrl(mFileVO.getUid(), shareId).toString());
                    String urls[] = listUrl.toArray(new String[listUrl.size()]);
                    Intent intentImagePager = new Intent(mContext, ImagePagerActivity.class);
                    intentImagePager.putExtra("image_urls", urls);
                    intentImagePager.putExtra("position", 0);
                    mContext.startActivity(intentImagePager);
                } else {//否则是普通文件，进入查看文件详情界面
                    // This overwrites the description of the FileVO held in mFileList with the
                    // sharer's name before the detail screen opens in share mode.
                    mFileVO.setDescription(ownerName);
                    com.neusoft.snap.onlinedisk.detail.FileDetailActivity.actionStartActivity("shareMode", mContext, mFileVO, shareId);
                }
            }
        }

        /**
         * 文件ViewHolder
         */
        class ViewHolder {
            /**
             * fileSelectedImg is the multi-select checkbox. Its background switches between the
             * green and dark drawables to show whether the file is selected.
             */
            ImageView fileSelectedImg;
            ImageView fileImg;
            TextView folderName;
            TextView fileName;
            TextView fileTime;
            TextView fileSize;
            ImageView more;
        }
    }
}
