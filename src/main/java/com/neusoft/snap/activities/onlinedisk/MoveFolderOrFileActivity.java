/*
 * Lets the user pick a destination folder in an online disk and move a previously chosen set of
 * files and folders into it. onCreate reads the selection, pan type and owner ids from the intent.
 * getAllCategory then lists the current folder's children through MyAdapter, and tapping a folder
 * row opens another instance of this activity one level deeper with the same selection and extras.
 * Each instance registers in the PanUtils activity stack so that a successful move can close every
 * stacked picker at once. After confirmation the move button sends one request per item, or two
 * batched requests with folders first, depending on the multi-mode flag.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapLoadingDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.onlinedisk.common.OnlineDiskUtil;
import com.neusoft.snap.reponse.CategoryResponse;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.utils.Utils;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance shows one folder level. Its currentPathId is both the folder being listed and the
 * destination a confirmed move targets.
 */
public class MoveFolderOrFileActivity extends NmafFragmentActivity {
    private SnapTitleBar titleBar = null;
    private Dialog dlgLoading = null;
    private PullToRefreshListViewGai mListView;
    /**
     * Created on the first successful listing and then refreshed in place, because it holds the
     * same mFileVOs list that getAllCategory refills.
     */
    private MyAdapter categoryAdapter;
    private CategoryResponse categoryResponse;

    /**
     * Relative endpoint names. The move calls hand them to SnapHttpClient's pan or pan-group
     * helpers according to panType, and getAllCategory turns fileListUrl into a full url itself.
     */
    private String fileListUrl = "filelist";
    private String moveUrl = "move";
    private String moveDirUrl="movedir";
    private String multiMoveUrl = "mmove";
    private String multiMoveDirUrl = "mmovedir";
    /**
     * Backing list for MyAdapter. getAllCategory clears and refills this same instance, so the
     * adapter sees new rows after notifyDataSetChanged.
     */
    private List<FileVO> mFileVOs = new ArrayList<FileVO>();
    /**
     * Replaced in onCreate by the list from the intent, then forwarded unchanged to every deeper
     * picker, so the selection survives folder navigation.
     */
    private ArrayList<FileVO> moveFileList = new ArrayList<FileVO>();
    /**
     * Overwritten in onCreate by the intent extra. The listing request and both move paths use it
     * as the parent or destination id.
     */
    private String currentPathId = "0";
    private String currentPathName;
    private String panType;
    /**
     * Scratch value reassigned for each item inside moveFolderOrFile before that item's endpoint
     * is chosen.
     */
    private String fileType;
    private TextView tvMove;
    private TextView tvCreate;

    private String groupId;
    private String personalId;
    private String targetUserId;
    private String msgType;
    private String uId;
    private String targetPathId; // 移动的目标文件夹id
    private SnapConfirmDialog confirmDialog;
    private boolean multiFlag = false; // 默认false, 不是批量操作文件为false, 批量操作文件为true

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_move_pan);

        // Registering here is what lets PanUtils.finishAllActivity close the whole chain of
        // pickers after a move. onDestroy removes the entry again.
        PanUtils.addToActivityStacks(this);

        // Every extra must be read before initView, which titles the bar with currentPathName, and
        // before getAllCategory, which needs panType, msgType and the owner ids.
        currentPathId = getIntent().getStringExtra(PanUtils.CURRENT_PATH_ID);
        currentPathName = this.getIntent().getStringExtra(PanUtils.CURRENT_PATH_NAME);
        moveFileList = (ArrayList<FileVO>) getIntent().getSerializableExtra(PanUtils.MOVE_FILE_LIST); // 获取要移动的文件或者文件夹列表
        panType = getIntent().getStringExtra(PanUtils.PAN_TYPE);
        msgType = getIntent().getStringExtra(PanUtils.MESSAGE_TYPE);
        personalId = getIntent().getStringExtra(PanUtils.PERSONAL_ID);
        targetUserId = getIntent().getStringExtra(PanUtils.TARGETUSER_ID);
        groupId = getIntent().getStringExtra(PanUtils.GROUP_ID);
        multiFlag = getIntent().getBooleanExtra(PanUtils.MULTI_MODE, false);
        initView();
        // true marks the initial load. It shows the loading dialog and installs a fresh adapter
        // instead of ending a pull-to-refresh.
        getAllCategory(fileListUrl, currentPathId, true);
    }

    @Override
    protected void onDestroy() {
        PanUtils.removeFromActivityStacks(this);
        super.onDestroy();
    }

    private void initView() {
        dlgLoading = new SnapLoadingDialog(this);
        mListView = (PullToRefreshListViewGai) findViewById(R.id.mListView);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Pull-to-refresh reloads the same folder with onstart false. No loading dialog appears,
        // and onFinish ends the refresh indicator.
        mListView.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllCategory(fileListUrl, currentPathId, false);
            }
        });

        titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        titleBar.setTitle(currentPathName);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGoBack();
            }
        });

        tvMove = (TextView) findViewById(R.id.tvMove);
        tvMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A move needs confirmation first. The dialog's OK handler picks the batched or
                // the per-item path.
                showConfimDialog(getString(R.string.confirm_move_to_current_file));
            }
        });
        tvCreate = (TextView) findViewById(R.id.tvCreate);
        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg); // 动态换肤，更换标题栏的背景色
    }

    /**
     * Builds a new dialog on each call and keeps it in confirmDialog so the OK listener can
     * dismiss it before the move starts against this picker's currentPathId.
     */
    private void showConfimDialog(String content) {
        confirmDialog = new SnapConfirmDialog(this);
        confirmDialog.setContent(content);
        confirmDialog.setTitle(R.string.confirm_tip);
        confirmDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // multiFlag comes from the intent and is forwarded to each deeper picker, so every
                // level of one chain uses the same move mode.
                if (multiFlag) {
                    multiMoveFolderOrFile();
                } else {
                    moveFolderOrFile();
                }
            }
        });
        confirmDialog.show();
    }

    // 批量移动操作
    private void multiMoveFolderOrFile() {
        // Folders are collected by getId and files by getUid, the same ids the per-item move sends
        // for each type.
        ArrayList<String> dirIdList= new ArrayList<>();
        ArrayList<String> fileIdList = new ArrayList<>();
        // When offline, the method only shows a toast and sends nothing.
        if (!CheckNetUtil.isNetworkAvailable()) {
            Toast.makeText(this.getActivity(), this.getActivity().getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Two parameter sets: params for the folder batch, and paramsFile for the file batch,
        // which is built only after the folder results arrive.
        final RequestParams params = new RequestParams();
        final RequestParams paramsFile = new RequestParams();
        // Items typed neither dir nor file go into neither list. Example: two folders and one file
        // give dirIdList two ids and fileIdList one uid.
        for (FileVO fileVO : moveFileList) {
            if (fileVO.getFileType().equals("dir")) {
                dirIdList.add(fileVO.getId());
            } else if(fileVO.getFileType().equals("file")) {
                fileIdList.add(fileVO.getUid());
            }
        }
        if (panType.equals(PanUtils.PERSONAL_PAN)) {
            // mergeStr is given a comma separator, so all folder ids travel as a single pathIds
            // value, with the destination as parentId.
            params.put("pathIds", NMafStringUtils.mergeStr(dirIdList, ",", ""));
            params.put("parentId", currentPathId);
            // The folder batch goes first and the file batch is chained inside its success
            // handler, so files are moved only after every folder result reports errcode "0".
            SnapHttpClient.getPan(multiMoveDirUrl, params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    super.onSuccess(statusCode, response);
                    try {
                        // The folder results are read first, and a folder error is shown and
                        // ends the move. When the selection holds no files, the folder results
                        // decide the outcome; otherwise the file request's results decide it.
                        String errorMessage = firstError(response, dirIdList);
                        if (errorMessage != null) {
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        } else if (fileIdList == null || fileIdList.size() <= 0) {
                            SnapToast.showToast(SnapApplication.context, R.string.online_disk_move_folder_success);
                            // Closes every picker registered in the PanUtils stack, including this
                            // one, and then sends the move-success message.
                            PanUtils.finishAllActivity(PanUtils.getActivityStacks());
                            PanUtils.sendPanMoveSuccessMsg();
                        } else {
                            // The file batch names its fields ids and pathId, unlike the folder
                            // batch's pathIds and parentId.
                            paramsFile.put("ids", NMafStringUtils.mergeStr(fileIdList, ",", ""));
                            paramsFile.put("pathId", currentPathId);
                            SnapHttpClient.getPan(multiMoveUrl, paramsFile, new JsonHttpResponseHandler() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(int statusCode, JSONObject response) {
                                    super.onSuccess(statusCode, response);
                                    // Each submitted uid is looked up in this second response. The
                                    // first one whose errcode is not "0" supplies the toast text.
                                    String errorMessage = firstError(response, fileIdList);
                                    if (errorMessage == null) {
                                        SnapToast.showToast(SnapApplication.context, R.string.online_disk_move_folder_success);
                                        PanUtils.finishAllActivity(PanUtils.getActivityStacks());
                                        PanUtils.sendPanMoveSuccessMsg();
                                    } else {
                                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable error, String content) {
                                    SnapToast.showToast(SnapApplication.context, R.string.online_disk_move_folder_failed);
                                }

                                @Override
                                public void onFinish() {
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Exceptions raised while reading the folder response or starting the file
                        // request are only printed to the log.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // A transport-level failure of the folder batch shows the failure toast, and
                    // the file batch is never sent.
                    SnapToast.showToast(SnapApplication.context, R.string.online_disk_move_folder_failed);
                }
            });
        } else if (panType.equals(PanUtils.GROUP_PAN)) {
            // The group pan sends the same folder parameters through getPanGroup instead of
            // getPan.
            params.put("pathIds", NMafStringUtils.mergeStr(dirIdList, ",", ""));
            params.put("parentId", currentPathId);
            SnapHttpClient.getPanGroup(multiMoveDirUrl, params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    super.onSuccess(statusCode, response);
                    try {
                        // A folder error is shown and ends the move, as in the personal pan.
                        String folderError = firstError(response, dirIdList);
                        if (folderError != null) {
                            Toast.makeText(getActivity(), folderError, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The file batch follows an error-free folder result even when fileIdList
                        // is empty. In that case firstError below has no ids to check and returns
                        // null on a successful response.
                        paramsFile.put("ids", NMafStringUtils.mergeStr(fileIdList, ",", ""));
                        paramsFile.put("pathId", currentPathId);
                        SnapHttpClient.getPanGroup(multiMoveUrl, paramsFile, new JsonHttpResponseHandler() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(int statusCode, JSONObject response) {
                                super.onSuccess(statusCode, response);
                                // Same per-id check as the personal branch, keyed by the file
                                // uids.
                                String errorMessage = firstError(response, fileIdList);
                                if (errorMessage == null) {
                                    PanUtils.finishAllActivity(PanUtils.getActivityStacks());
                                    PanUtils.sendPanMoveSuccessMsg();
                                } else {
                                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                                }
                            }

                            // In the group pan, closing the picker stack and sending the
                            // move-success message happen in onSuccess, only when every file
                            // result has errcode "0".
                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                // A failure of the file batch leaves the already-moved folders
                                // where the first request put them, and shows only the failure
                                // toast.
                                SnapToast.showToast(SnapApplication.context, R.string.online_disk_move_folder_failed);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // A failed folder request here shows the failure, and the file request is
                    // then not sent.
                    SnapToast.showToast(SnapApplication.context, R.string.online_disk_move_folder_failed);
                }
            });
        }
    }

    /**
     * The errmsg of the first id whose result is not errcode "0", so the toast shows that item's
     * message; null when every id succeeded (an empty list counts as success). The response holds
     * one object per submitted id, keyed by that id, each with its own errcode and errmsg.
     */
    private static String firstError(JSONObject response, List<String> ids) {
        // Iteration follows the order of ids. For example, with ids a then b both failing, a's
        // errmsg is returned and b is never read.
        for (String key : ids) {
            JSONObject resultObj = MyJsonUtils.getJSONObject(response, key);
            if (!"0".equals(MyJsonUtils.getString(resultObj, "errcode"))) {
                return MyJsonUtils.getString(resultObj, "errmsg");
            }
        }
        return null;
    }

    // 单文件、文件夹移动操作
    private void moveFolderOrFile() {
        // The loop sends an independent request for each entry in moveFileList, each with its own
        // handler that toasts and closes the picker stack on success.
        for (FileVO fileVO : moveFileList) {
            if(panType.equals(PanUtils.PERSONAL_PAN)){
                RequestParams params = new RequestParams();
                // The shared fileType field is reassigned before this item's endpoint and
                // parameters are picked.
                fileType = fileVO.getFileType();
                String url = "";
                // A file is moved by its uid into pathId. A folder is moved by its id, and the
                // destination goes in parentId instead, so the two endpoints use pathId for
                // different things.
                if (fileType.equals("file")) {
                    url = this.moveUrl;
                    params.put("pathId", currentPathId);
                    params.put("id", fileVO.getUid());
                } else if (fileType.equals("dir")) {
                    params.put("pathId", fileVO.getId());
                    params.put("parentId", currentPathId);
                    url = this.moveDirUrl;
                }
                SnapHttpClient.getPan(url, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        try {
                            // org.json's getString throws JSONException when errcode or errmsg is
                            // absent. That exception lands in the catch and is only logged.
                            String errorCode = response.getString("errcode");
                            String errorMessage = response.getString("errmsg");
                            if("0".equals(errorCode)){
                                SnapToast.showToast(SnapApplication.context, R.string.online_disk_move_folder_success);
                                // A successful item closes all stacked pickers and sends the
                                // move-success message.
                                PanUtils.finishAllActivity(PanUtils.getActivityStacks());
                                PanUtils.sendPanMoveSuccessMsg();
                            }else{
                                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        SnapToast.showToast(SnapApplication.context, R.string.online_disk_move_folder_failed);
                    }
                });
            }else if(panType.equals(PanUtils.GROUP_PAN)){
                // The group branch builds the same parameters as the personal branch and differs
                // only in calling getPanGroup.
                RequestParams params = new RequestParams();
                fileType = fileVO.getFileType();
                String url = "";
                if (fileType.equals("file")) {
                    url = this.moveUrl;
                    params.put("pathId", currentPathId);
                    params.put("id", fileVO.getUid());
                } else if (fileType.equals("dir")) {
                    params.put("pathId", fileVO.getId());
                    params.put("parentId", currentPathId);
                    url = this.moveDirUrl;
                }
                SnapHttpClient.getPanGroup(url, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        try {
                            String errorCode = response.getString("errcode");
                            String errorMessage = response.getString("errmsg");
                            if("0".equals(errorCode)){
                                SnapToast.showToast(SnapApplication.context, R.string.online_disk_move_folder_success);
                                PanUtils.finishAllActivity(PanUtils.getActivityStacks());
                                PanUtils.sendPanMoveSuccessMsg();
                            }else{
                                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        SnapToast.showToast(SnapApplication.context, R.string.online_disk_move_folder_failed);
                    }
                });
            }
        }
    }

    /**
     * Loads the children of folder fileId into mFileVOs. With onstart true (the first load from
     * onCreate) it shows the loading dialog and installs a new adapter. With onstart false (a
     * pull-to-refresh) it must end the refresh indicator on each exit, including the offline
     * return.
     */
    private void getAllCategory(String url, String fileId, final boolean onstart) {
        if (!CheckNetUtil.isNetworkAvailable()) {
            // The offline return skips onFinish, so the refresh indicator has to be ended here for
            // refresh loads.
            if (!onstart) {
                mListView.onRefreshComplete();
            }
            Toast.makeText(this.getActivity(), this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        RequestParams params = new RequestParams();
        // The full url is built here and sent with getDirect, unlike the move calls, which pass
        // relative names to getPan or getPanGroup.
        if (panType.equals(PanUtils.PERSONAL_PAN)) {
            params.put("parentId", fileId);
            url = SnapHttpClient.getPanUrl(url);
        } else if (panType.equals(PanUtils.GROUP_PAN)) {
            url = SnapHttpClient.getPanGroupUrl(url);
            params.put("parentId", fileId);
            // Group pans are scoped by groupId when msgType is "group". Otherwise they are scoped
            // by the user1 and user2 pair taken from personalId and targetUserId.
            if (msgType.equals("group")) {
                params.put("groupId", groupId);
            } else {
                params.put("user1", personalId);
                params.put("user2", targetUserId);
            }
        } else {
            url = "";
        }
        SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                if (onstart) {
                    dlgLoading.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    // Both keys are read with org.json's getString, so a response missing either
                    // one throws into the catch, and the list stays as it was.
                    String errorCode = response.getString("errcode");
                    String errorMessage = response.getString("errmsg");
                    if ("0".equals(errorCode)) {
                        categoryResponse = new CategoryResponse();
                        categoryResponse.parseJson(response);
                        // clear and addAll keep the exact list instance the adapter holds, which
                        // is why notifyDataSetChanged alone is enough on refresh.
                        mFileVOs.clear();
                        mFileVOs.addAll(categoryResponse.getmFileVOs());

                        // 重新排序
                        Collections.sort(mFileVOs);

                        if (onstart) {
                            // The first load installs a new adapter over mFileVOs.
                            categoryAdapter = new MyAdapter(mFileVOs);
                            mListView.setAdapter(categoryAdapter);
                        } else {
                            // A refresh that arrives before any first load has succeeded creates
                            // the adapter here instead of notifying a null one.
                            if (categoryAdapter == null) {
                                categoryAdapter = new MyAdapter(mFileVOs);
                                mListView.setAdapter(categoryAdapter);
                                categoryAdapter.notifyDataSetChanged();
                            } else {
                                categoryAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Listing failures use their own fetch-failed toast, distinct from the move-failed
                // message.
                SnapToast.showToast(SnapApplication.context, R.string.online_disk_move_folder_fecth_failed);
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog from the initial load and, for refresh loads, also
                // ends the pull-to-refresh indicator.
                dlgLoading.dismiss();
                if (!onstart) {
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Closes only this level. Any pickers for parent folders stay in the stack beneath it.
     */
    private void doGoBack() {
        finish();
    }

    /**
     * Rows for the folder being browsed. The adapter stores the activity's mFileVOs reference that
     * it was given, so both see the same rows.
     */
    class MyAdapter extends BaseAdapter {
        private List<FileVO> mFileVOs = null;

        public class ViewHolder {
            ImageView fileImg;
            TextView fileName;
            TextView fileSize;
            TextView fileTime;
            TextView fileCreator;
            ImageView more;
            TextView folderName;
        }

        /**
         * Stores the given list itself. getCount and getItem read it live, so refills by
         * getAllCategory show up after notifyDataSetChanged.
         */
        public MyAdapter(List<FileVO> mFileVOs) {
            this.mFileVOs = mFileVOs;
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
            // Rows have no stable id, so the position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final FileVO fileVO = mFileVOs.get(position);
            ViewHolder viewHolder = null;
            View view = null;
            // A new row caches its child views in a ViewHolder stored as the view tag, and a
            // recycled convertView reuses them. This is why each bind below sets the visibility of
            // every child view the row type uses.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.item_category, null);
                viewHolder.fileImg = (ImageView) view.findViewById(R.id.iv_fileimage);
                viewHolder.fileName = (TextView) view.findViewById(R.id.tv_filename);
                viewHolder.fileTime = (TextView) view.findViewById(R.id.tv_filedate);
                viewHolder.folderName = (TextView) view.findViewById(R.id.tv_foldername);
                viewHolder.fileSize = (TextView) view.findViewById(R.id.tv_filesize);
                viewHolder.more = (ImageView) view.findViewById(R.id.iv_filemore);

                viewHolder.fileCreator = (TextView) view.findViewById(R.id.tv_filecreator);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // Both name views receive the text, and the type branches below decide which one is
            // visible.
            viewHolder.fileName.setText(fileVO.getName());
            viewHolder.folderName.setText(fileVO.getName());
            viewHolder.fileTime.setText(fileVO.getUploadTime());
            viewHolder.fileCreator.setText(fileVO.getCreatorName());
            // The more button is hidden because this list only picks a destination.
            viewHolder.more.setVisibility(View.INVISIBLE);

            // The size string is parsed as a long and formatted by Utils.bytes2kb. A null size
            // clears the text so a recycled row shows no stale value.
            if (fileVO.getSizeInBytes() != null) {
                String fileSize = Utils.bytes2kb(Long.parseLong(fileVO.getSizeInBytes()));
                viewHolder.fileSize.setText(fileSize);
            } else {
                viewHolder.fileSize.setText("");
            }
            if ("dir".equals(fileVO.getFileType())) {// 为文件夹
                viewHolder.fileImg.setImageResource(R.drawable.pan_dir_icon);
                if (TextUtils.equals(panType, PanUtils.PERSONAL_PAN)) { // 个人网盘下，显示文件夹名，不显示创建者名称
                    viewHolder.folderName.setVisibility(View.VISIBLE);
                    viewHolder.fileName.setVisibility(View.INVISIBLE);
                    viewHolder.fileCreator.setVisibility(View.GONE);
                } else { // 群组网盘下，显示创建者名称，不显示文件夹名
                    viewHolder.folderName.setVisibility(View.INVISIBLE);
                    viewHolder.fileName.setVisibility(View.VISIBLE);
                    viewHolder.fileCreator.setVisibility(View.VISIBLE);
                }
                viewHolder.fileSize.setVisibility(View.INVISIBLE);
                viewHolder.fileTime.setVisibility(View.INVISIBLE);

                // 点击文件夹后重新进入页面。当前文件夹id变成点击文件夹名称的id，moveFileList不变化。
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every extra that onCreate reads is forwarded, with the tapped folder's
                        // id and name as the new current path, so the deeper picker would move the
                        // same selection into that folder. The row is read from mFileVOs at click
                        // time.
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MoveFolderOrFileActivity.class);
                        intent.putExtra(PanUtils.CURRENT_PATH_ID, mFileVOs.get(position).getId());
                        intent.putExtra(PanUtils.CURRENT_PATH_NAME, mFileVOs.get(position).getName());
                        intent.putExtra(PanUtils.MOVE_FILE_LIST, moveFileList);
                        intent.putExtra(PanUtils.PAN_TYPE,panType);
                        intent.putExtra(PanUtils.MESSAGE_TYPE, msgType);
                        intent.putExtra(PanUtils.GROUP_ID, groupId);
                        intent.putExtra(PanUtils.PERSONAL_ID, personalId);
                        intent.putExtra(PanUtils.TARGETUSER_ID, targetUserId);
                        intent.putExtra(PanUtils.MULTI_MODE, multiFlag);
                        startActivity(intent);
                    }
                });
            }
            if ("file".equals(fileVO.getFileType())) {// 为文件
                viewHolder.folderName.setVisibility(View.GONE);
                viewHolder.fileName.setVisibility(View.VISIBLE);
                viewHolder.fileSize.setVisibility(View.VISIBLE);
                viewHolder.fileTime.setVisibility(View.VISIBLE);
                viewHolder.fileCreator.setVisibility(View.GONE);

                // Image files load a picture from the personal or group pan image url for their
                // uid. All other files get a type icon from OnlineDiskUtil.
                if (MyImageUtils.isImageMessageByExt(fileVO.getType())) {
                    // 图片文件显示图片本身，否则显示文件类型图标
                    String url = "";
                    if (panType.equals(PanUtils.PERSONAL_PAN)) {
                        url = UrlConstant.getPanImageUrl(mFileVOs.get(position).getUid());
                    } else if (panType.equals(PanUtils.GROUP_PAN)) {
                        url = UrlConstant.getPanGroupImageUrl(mFileVOs.get(position).getUid());
                    }
                    if (url!= "") {
                        SnapUtils.showImageByUrl(url, viewHolder.fileImg);
                    }
                } else {
                    viewHolder.fileImg.setImageResource(OnlineDiskUtil.getFileIconId(fileVO.getType()));
                }
                // File rows are not made clickable, because only folders can be opened as a move
                // destination.
                view.setClickable(false);
            }
            return view;
        }
    }
}
