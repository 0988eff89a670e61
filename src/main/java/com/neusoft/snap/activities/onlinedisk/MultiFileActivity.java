/*
 * Shows a folder's online-disk entries in a multi-select list, where the user ticks entries they
 * own and then deletes or moves them as a batch. onCreate reads the folder id, disk type, message
 * context and the first entry list from the launching Intent, builds the views and binds an
 * adapter to that list. The activity and the adapter share one mFileVOs list and one
 * selectedMemberList, so refreshes, sorting and selection changes act on them in place and then
 * call notifyDataSetChanged. The selection sets whether the move and delete buttons are enabled.
 * Delete sends a folder request and then a file request before closing, and move hands the
 * selection to the move screen.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapLoadingDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.UserProfileManager;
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

import ren.solid.skinloader.base.StyleFactory;

/**
 * Assigns sortType, mImgFileSort, mImgSortArrowIV and sortAnim without declaring them, so these
 * are inherited from BaseFileListActivtiy, as are the comparators used when sorting.
 */
public class MultiFileActivity extends BaseFileListActivtiy {
    /**
     * 在线网盘文件列表部分 **
     */
    private MyAdapter categoryAdapter;

    /**
     * Pull-to-refresh list. A pull reloads currentPathId through getAllCategory with showLoading
     * false, so no loading dialog appears and onRefreshComplete ends the gesture.
     */
    private PullToRefreshListViewGai mListView;

    private SnapTitleBar titleBar = null;

    private Dialog dlgLoading = null;

    /**
     * Suffix appended to the personal or group disk base URL in getAllCategory to list one
     * folder's entries.
     */
    private String fileListUrl = "filelist";
    /**
     * Holds the last successful list response; only its parsed entries are copied into mFileVOs.
     */
    private CategoryResponse categoryResponse;
    private String moveUrl = "move";
    /**
     * Entries shown in the list. onCreate replaces this with the list from the Intent, and the
     * adapter keeps a reference to that same object, so later clear, addAll and sorting reach the
     * adapter after notifyDataSetChanged.
     */
    private ArrayList<FileVO> mFileVOs = new ArrayList<FileVO>();
    /**
     * Folder id reloaded on pull-to-refresh, taken from the Intent.
     */
    private String currentPathId = "0";
    private String currentPathName;
    /**
     * Entries the user has ticked. Entries are added only through the toggle listener or
     * select-all, and both accept only entries whose creator, publisher name or owner equals the
     * current user id. Membership checks use List.contains, so they depend on FileVO equality.
     */
    private ArrayList<FileVO> selectedMemberList = new ArrayList<FileVO>();

    /**
     * 标示当前是否都选上了
     */
    private boolean allSelectFlag = false;

    /**
     * 多选删除和多选移动的按钮
     */
    private TextView tvDelete, tvMove;
    /**
     * 当前网盘类型，个人网盘还是群组网盘
     */
    private String panType;
    /**
     * Endpoint that takes the joined folder ids as pathIds; it is always called before mdeleteUrl.
     */
    private String mdeleteDirUrl = "mdeletedir";//删除网盘里的目录的接口
    /**
     * Endpoint that takes the joined file uids as ids; it is called only from the folder request's
     * success callback.
     */
    private String mdeleteUrl = "mdelete";//删除网盘里的文件的接口
    /**
     * Message context from the Intent. For a group disk, the value "group" sends groupId when
     * listing, and any other value sends the user1/user2 pair.
     */
    private String msgType;
    /**
     * These ids come from the Intent. They are forwarded to the move screen and, for group disks,
     * sent with list requests.
     */
    private String personalId;
    private String targetUserId;
    private String groupId;


    /**
     * Created lazily by getConfirmDeleteFileDialog and reused on later delete taps.
     */
    private SnapConfirmDialog confirmDeleteFileDialog = null;

    /**
     * One alert reused by every NoAuthOrityListener click.
     */
    private SnapAlertDialog dlgAlert;

    /**
     * 当前人的id
     */
    private String uId;

    private String targetPathId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_file);


        // The Intent extras must be read before initView, because initView sets the title from
        // currentPathName and its listeners read currentPathId and panType.
        currentPathId = getIntent().getStringExtra(PanUtils.CURRENT_PATH_ID);

        currentPathName = getIntent().getStringExtra(PanUtils.CURRENT_PATH_NAME);
        panType = getIntent().getStringExtra(PanUtils.PAN_TYPE);
        // The cast is unchecked. If the extra is absent, mFileVOs becomes null and no adapter is
        // set below.
        mFileVOs = (ArrayList<FileVO>) getIntent().getSerializableExtra(PanUtils.MULTI_FILE_LIST);

        msgType = getIntent().getStringExtra(PanUtils.MESSAGE_TYPE);
        personalId = getIntent().getStringExtra(PanUtils.PERSONAL_ID);
        targetUserId = getIntent().getStringExtra(PanUtils.TARGETUSER_ID);
        groupId = getIntent().getStringExtra(PanUtils.GROUP_ID);


        initView();
        // initListener uses mImgFileSort and sortAnim, which initView creates, so the two calls
        // must stay in this order.
        initListener();

        if (mFileVOs != null) {
            categoryAdapter = new MyAdapter(mFileVOs);
            mListView.setAdapter(categoryAdapter);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // One loading dialog, shown only by requests with showLoading true and dismissed in every
        // list request's onFinish.
        dlgLoading = new SnapLoadingDialog(this);

        mListView = (PullToRefreshListViewGai) findViewById(R.id.mListView);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // false marks a pull refresh: no loading dialog is shown, and the list's refresh
                // indicator is closed when the request finishes.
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

        // The right title button switches between select-all and clear. allSelectFlag changes only
        // here, so single row taps do not change the button text.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the list is null or empty, so the flag and the text stay as
                // they are.
                if (mFileVOs != null && mFileVOs.size() > 0) {
                    if (allSelectFlag) {
                        allSelectFlag = false;
                        titleBar.setRightLayoutText(getString(R.string.online_disk_multi_file_select_all));
                        selectedMemberList.clear();
                        updateSelectMemberList();
                        categoryAdapter.notifyDataSetChanged();
                    } else {
                        allSelectFlag = true;
                        titleBar.setRightLayoutText(getString(R.string.online_disk_multi_file_disselect_all));
                        // Select-all clears the selection first and then adds only the user's own
                        // entries. For example, with five entries of which two were created by the
                        // current user, selectedMemberList ends with those two and both buttons
                        // become enabled.
                        selectedMemberList.clear();
                        for (FileVO mFileVO : mFileVOs) {
                            if (NMafStringUtils.equals(mFileVO.getCreator(), UserProfileManager.getInstance().getCurrentUserId())
                                    || NMafStringUtils.equals(mFileVO.getPublisherName(), UserProfileManager.getInstance().getCurrentUserId())
                                    || NMafStringUtils.equals(mFileVO.getOwner(), UserProfileManager.getInstance().getCurrentUserId())) {
                                selectedMemberList.add(mFileVO);
                            }
                        }
                        updateSelectMemberList();
                        categoryAdapter.notifyDataSetChanged();
                    }

                }
            }
        });


        //底部控件监听
        tvMove = (TextView) findViewById(R.id.tvMove);
        // Move and delete start gray and disabled; updateSelectMemberList is the only method that
        // enables them.
        tvMove.setTextColor(getResources().getColor(R.color.pan_unenable_gray));
        tvMove.setEnabled(false);
        tvMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the selection into a new list before putting it in the Intent, so later
                // changes to selectedMemberList do not touch the list handed over.
                ArrayList<FileVO> fileVOList = new ArrayList<FileVO>();
                fileVOList.addAll(selectedMemberList);
                Intent intent = new Intent(getActivity(), MoveFolderOrFileActivity.class);

                // The move screen always opens at root folder "0" of the same disk type, titled by
                // that type. Any other panType value adds no path extras.
                if (panType.equals(PanUtils.GROUP_PAN)) {
                    intent.putExtra(PanUtils.CURRENT_PATH_ID, "0");
                    intent.putExtra(PanUtils.CURRENT_PATH_NAME, getString(R.string.share_group_file));
                } else if (panType.equals(PanUtils.PERSONAL_PAN)) {
                    intent.putExtra(PanUtils.CURRENT_PATH_ID, "0");
                    intent.putExtra(PanUtils.CURRENT_PATH_NAME, getString(R.string.my_online_disk));
                }
                intent.putExtra(PanUtils.PAN_TYPE, panType);
                intent.putExtra(PanUtils.MOVE_FILE_LIST, fileVOList);
                // MULTI_MODE true tells the move screen that MOVE_FILE_LIST carries several
                // entries.
                intent.putExtra(PanUtils.MULTI_MODE, true);
                intent.putExtra(PanUtils.MESSAGE_TYPE, msgType);
                intent.putExtra(PanUtils.GROUP_ID, groupId);
                intent.putExtra(PanUtils.PERSONAL_ID, personalId);
                intent.putExtra(PanUtils.TARGETUSER_ID, targetUserId);
                PanUtils.addToActivityStacks(getActivity());
                startActivity(intent);
            }
        });
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        tvDelete.setTextColor(getResources().getColor(R.color.pan_unenable_gray));
        tvDelete.setEnabled(false);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only from the confirm dialog's OK button.
                getConfirmDeleteFileDialog().show();
            }
        });

        //排序
        mImgFileSort = (LinearLayout) findViewById(R.id.iv_file_sort);
        // The sort views go into inherited fields, and initListener wires them afterwards.
        mImgSortArrowIV = (ImageView) findViewById(R.id.file_sort_icon);
        sortAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        // A linear interpolator makes the arrow rotate at constant speed.
        LinearInterpolator lir = new LinearInterpolator();
        sortAnim.setInterpolator(lir);


        //皮肤
        dynamicAddSkinEnableView((LinearLayout) findViewById(R.id.move_pan_bottom), "background", StyleFactory.getItem().getDefaultBackgroundId());
        dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg);
    }

    /**
     * Wires sorting. A tap starts the arrow rotation, flips sortType between time-descending and
     * time-ascending, and re-sorts at once. The arrow drawable changes only when the animation
     * ends. A sortType matching neither value is left as it is.
     */
    public void initListener() {
        //列表排序监听
        mImgFileSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImgSortArrowIV.startAnimation(sortAnim);
                if (sortType.equals(PanUtils.SORT_TIME_DESC)) {
                    sortType = PanUtils.SORT_TIME_ASC;
                } else if (sortType.equals(PanUtils.SORT_TIME_ASC)) {
                    sortType = PanUtils.SORT_TIME_DESC;
                }
                sortFileList();
            }
        });
        //排序动画
        sortAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation before setting the drawable leaves the arrow at rest.
                // Descending shows the up arrow and ascending the down arrow.
                mImgSortArrowIV.clearAnimation();
                if (sortType.equals(PanUtils.SORT_TIME_DESC)) {
                    mImgSortArrowIV.setBackgroundResource(R.drawable.time_sort_up_arrow);
                } else if (sortType.equals(PanUtils.SORT_TIME_ASC)) {
                    mImgSortArrowIV.setBackgroundResource(R.drawable.time_sort_down_arrow);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //删除确认对话框监听
    public SnapConfirmDialog getConfirmDeleteFileDialog() {
        // Built once and kept, so the OK listener is set a single time. Each confirmation calls
        // deleteFileFromPan with the selection as it is at that moment.
        if (confirmDeleteFileDialog == null) {
            confirmDeleteFileDialog = new SnapConfirmDialog(getActivity());
            confirmDeleteFileDialog.setContent(R.string.confirm_multi_delete_dir_from_pan);
            confirmDeleteFileDialog.setOkButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFileFromPan();
                }
            });
        }
        return confirmDeleteFileDialog;
    }

    private void sortFileList() {
        //排序
        if (mFileVOs.size() == 0 || categoryAdapter == null) {
            return;
        } else {
            if (sortType.equals(PanUtils.SORT_TIME_DESC)) {
                Collections.sort(mFileVOs, new CompareByDesc());
            } else if (sortType.equals(PanUtils.SORT_TIME_ASC)) {
                Collections.sort(mFileVOs, new CompareByAsc());
            }
            categoryAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 根据选择的成员List，更新按钮的可用状态
     */
    private void updateSelectMemberList() {
        // 按钮更新
        if (selectedMemberList != null) {
            // Both buttons follow the selection size: with zero entries they are gray and
            // disabled, with one or more they are white and enabled.
            if (selectedMemberList.size() == 0) {
                tvMove.setTextColor(getResources().getColor(R.color.pan_unenable_gray));
                tvDelete.setTextColor(getResources().getColor(R.color.pan_unenable_gray));
                tvMove.setEnabled(false);
                tvDelete.setEnabled(false);
            } else {
                tvMove.setTextColor(getResources().getColor(R.color.white));
                tvDelete.setTextColor(getResources().getColor(R.color.white));
                tvMove.setEnabled(true);
                tvDelete.setEnabled(true);
            }
        }
    }

    /**
     * 从网盘中删除文件
     * 先删文件夹再删文件
     *
     */
    private void deleteFileFromPan() {
        // Folders are collected by getId and files by getUid, so the two requests use different id
        // fields. Entries with any other fileType are sent in neither request.
        final ArrayList<String> dirIdList = new ArrayList<>();//文件夹
        final ArrayList<String> fileIdList = new ArrayList<>();//文件

        //如果没有网络的话提示用户无法删除
        if (!CheckNetUtil.isNetworkAvailable()) {
            // With no network nothing is sent, the activity stays open and the selection is kept.
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        //设置个人和群组删除文件的请求参数
        final RequestParams params = new RequestParams();
        final RequestParams paramsFile = new RequestParams();


        for (FileVO fileVO : selectedMemberList) {
            if (fileVO.getFileType().equals("dir")) {
                dirIdList.add(fileVO.getId());
            } else if (fileVO.getFileType().equals("file")) {
                fileIdList.add(fileVO.getUid());
            }

        }

        // The personal and group branches differ only in the client call, getPan or getPanGroup.
        // The file request is built and sent inside the folder request's onSuccess, so files are
        // deleted only after the folder call has succeeded.
        if (panType.equals(PanUtils.PERSONAL_PAN)) { //个人网盘
            params.put("pathIds", com.neusoft.nmaf.utils.NMafStringUtils.mergeStr(dirIdList, ",", ""));
            SnapHttpClient.getPan(mdeleteDirUrl, params, new JsonHttpResponseHandler() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            super.onSuccess(statusCode, response);
                            try {
                                // The uids are merged with a comma separator into one ids value.
                                paramsFile.put("ids", com.neusoft.nmaf.utils.NMafStringUtils.mergeStr(fileIdList, ",", ""));

                                SnapHttpClient.getPan(mdeleteUrl, paramsFile, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(int statusCode, JSONObject response) {
                                        super.onSuccess(statusCode, response);
                                    }

                                    @Override
                                    public void onFailure(Throwable e, String responseString) {
                                        SnapToast.showToast(SnapApplication.context, R.string.network_error);
                                    }

                                    // Closing happens in onFinish rather than onSuccess, so it
                                    // follows the end of the file request, not its result. After a
                                    // failure the toast is shown first.
                                    @Override
                                    public void onFinish() {
                                        PanUtils.sendMultiDeleteFileSuccessMsg();
                                        finish();
                                    }
                                });

                            } catch (Exception ec) {
                                ec.printStackTrace();
                            }

                        }

                        //删除文件夹失败
                        @Override
                        public void onFailure(Throwable e, String responseString) {
                            // A failed folder request stops the chain here: the file request is
                            // never sent and the activity is not finished.
                            SnapToast.showToast(SnapApplication.context, R.string.network_error);
                        }
                    }

            );
        } else if (panType.equals(PanUtils.GROUP_PAN)) { //群组网盘
            // Same two-step order as the personal branch, against the group disk endpoints.
            params.put("pathIds", com.neusoft.nmaf.utils.NMafStringUtils.mergeStr(dirIdList, ",", ""));
            SnapHttpClient.getPanGroup(mdeleteDirUrl, params, new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            super.onSuccess(statusCode, response);
                            try {
                                paramsFile.put("ids", com.neusoft.nmaf.utils.NMafStringUtils.mergeStr(fileIdList, ",", ""));
                                SnapHttpClient.getPanGroup(mdeleteUrl, paramsFile, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                    }


                                    @Override
                                    public void onFinish() {
                                        // Sends the multi-delete message and closes this screen
                                        // when the group file request ends.
                                        PanUtils.sendMultiDeleteFileSuccessMsg();
                                        finish();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, JSONObject response) {
                                        super.onSuccess(statusCode, response);

                                    }

                                    @Override
                                    public void onFailure(Throwable e, String responseString) {
                                        SnapToast.showToast(SnapApplication.context, R.string.network_error);
                                    }
                                });
                            } catch (Exception ec) {
                                ec.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable e, String msg) {
                            SnapToast.showToast(SnapApplication.context, R.string.network_error);
                        }

                        @Override
                        public void onStart() {
                        }
                    }

            );
        }


    }


    /**
     * 加载当前目录的文件列表
     * showLoading 为 true 时显示加载框，false 为下拉刷新
     */
    private void getAllCategory(String urlSuffix, String parentId, final boolean showLoading) {
        //判断网络是否正常
        if (!CheckNetUtil.isNetworkAvailable()) {
            // Without network, a pull refresh must still be closed, or its refresh indicator would
            // stay visible.
            if (!showLoading) {
                mListView.onRefreshComplete();
            }
            Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // url stays empty if panType is neither the group nor the personal value.
        String url = "";
        final RequestParams params = new RequestParams();
        //判断群组网盘或个人网盘
        //非群组消息时传 user1 和 user2
        if (panType.equals(PanUtils.GROUP_PAN)) {
            // Group disks always send parentId, plus either groupId or the user1/user2 pair,
            // depending on msgType.
            params.put("parentId", parentId);
            if (msgType.equals("group")) {
                params.put("groupId", groupId);
            } else {
                params.put("user1", personalId);
                params.put("user2", targetUserId);
            }
            url = UrlConstant.getPanGroupUrl() + urlSuffix;
        } else if (panType.equals(PanUtils.PERSONAL_PAN)) {
            params.put("parentId", parentId);
            url = UrlConstant.getPanUrl() + urlSuffix;
        }

        // The full URL is built here from the base URL and the suffix, and it is passed whole.
        SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        if (showLoading) {
                            dlgLoading.show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        try {
                            // errcode "0" marks success. Any other code shows errmsg as a toast
                            // and leaves the list unchanged. Both keys are read with getString, so
                            // a response missing either one ends in the JSONException catch
                            // without any update.
                            String errorCode = response.getString("errcode");
                            String errorMsg = response.getString("errmsg");
                            if ("0".equals(errorCode)) {
                                categoryResponse = new CategoryResponse();
                                categoryResponse.parseJson(response);
                                // Refills the same list object in place, so the adapter, which
                                // holds this reference, sees the new entries.
                                mFileVOs.clear();
                                mFileVOs.addAll(categoryResponse.getmFileVOs());


                                // Sorted by FileVO's natural ordering, not by the current
                                // sortType.
                                Collections.sort(mFileVOs);

                                // A request with the loading dialog builds a new adapter. A pull
                                // refresh reuses the existing one and only notifies it, creating
                                // one only if onCreate had no list.
                                if (showLoading) {
                                    categoryAdapter = new MyAdapter(mFileVOs);
                                    mListView.setAdapter(categoryAdapter);
                                } else {
                                    if (categoryAdapter == null) {
                                        categoryAdapter = new MyAdapter(mFileVOs);
                                        mListView.setAdapter(categoryAdapter);
                                        categoryAdapter.notifyDataSetChanged();
                                    } else {
                                        categoryAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String responseString) {
                        SnapToast.showToast(SnapApplication.context, R.string.online_disk_multi_file_fecth_failed);
                    }

                    @Override
                    public void onFinish() {
                        // Dismissed on every finish, including pull refreshes where it was never
                        // shown.
                        dlgLoading.dismiss();
                        if (!showLoading) {
                            mListView.onRefreshComplete();
                        }
                    }
                }

        );

    }


    private void doGoBack() {
        // Back simply closes the screen; the selection is not kept.
        finish();
    }


    /**
     * Binds FileVO rows with a selection icon. Each getView reads the row state from
     * selectedMemberList, and clicks are routed by ownership. Its mFileVOs hides the activity
     * field, but it receives that same list.
     */
    class MyAdapter extends BaseAdapter {
        private List<FileVO> mFileVOs = new ArrayList<FileVO>();
        ToggleSelectViewListener mToggleSelectViewListener;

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
            // Row ids are positions, so they change whenever the list is sorted or refreshed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final FileVO mFileVO = mFileVOs.get(position);
            // 缓存技术 ViewHolder
            ViewHolder viewHolder = null;
            // New rows are inflated once and their child views cached in a ViewHolder kept in the
            // default tag. The FileVO is stored under the R.id.tag_msg key, so the two tags do not
            // overwrite each other.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                //展开item布局文件
                convertView = View.inflate(getActivity(), R.layout.item_category, null);
                //多选选择图片
                viewHolder.fileSelectedImg = (ImageView) convertView.findViewById(R.id.iv_file_select);
                //图片
                viewHolder.fileImg = (ImageView) convertView.findViewById(R.id.iv_fileimage);
                //文件夹名字
                viewHolder.folderName = (TextView) convertView.findViewById(R.id.tv_foldername);
                //创建人
                viewHolder.folderCreator = (TextView) convertView.findViewById(R.id.tv_filecreator);
                //文件名字
                viewHolder.fileName = (TextView) convertView.findViewById(R.id.tv_filename);
                //文件时间
                viewHolder.fileTime = (TextView) convertView.findViewById(R.id.tv_filedate);
                //文件大小
                viewHolder.fileSize = (TextView) convertView.findViewById(R.id.tv_filesize);
                //更多按钮
                viewHolder.more = (ImageView) convertView.findViewById(R.id.iv_filemore);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The select icon is always visible in this list and the more button is hidden.
            viewHolder.fileSelectedImg.setVisibility(View.VISIBLE);
            viewHolder.folderName.setText(mFileVO.getName());
            viewHolder.folderCreator.setText(mFileVO.getCreatorName());
            viewHolder.fileName.setText(mFileVO.getName());
            viewHolder.fileTime.setText(mFileVO.getUploadTime());
            viewHolder.more.setVisibility(View.INVISIBLE);
            // Size text is set only when sizeInBytes is present: it is parsed as a long and
            // formatted by Utils.bytes2kb. Otherwise the text is cleared, so a recycled row shows
            // no old size.
            if (mFileVO.getSizeInBytes() != null) {
                String size = Utils.bytes2kb(Long.parseLong(mFileVO.getSizeInBytes()));
                viewHolder.fileSize.setText(size);
            } else {
                viewHolder.fileSize.setText("");
            }


            // 选中状态
            if (selectedMemberList.contains(mFileVO)) {
                //普通成员不能选中删除
                if (NMafStringUtils.equals(mFileVO.getCreator(), UserProfileManager.getInstance().getCurrentUserId())
                        || NMafStringUtils.equals(mFileVO.getPublisherName(), UserProfileManager.getInstance().getCurrentUserId())
                        || NMafStringUtils.equals(mFileVO.getOwner(), UserProfileManager.getInstance().getCurrentUserId())) {
                    // A row is green only when it is both selected and owned by the current user;
                    // every other case is drawn dark.
                    viewHolder.fileSelectedImg.setBackgroundResource(R.drawable.addmem_green);
                } else {
                    viewHolder.fileSelectedImg.setBackgroundResource(R.drawable.addmem_dark);
                }

            } else {
                viewHolder.fileSelectedImg.setBackgroundResource(R.drawable.addmem_dark);
            }


            // For folders, personal disks show folderName alone, while group disks show fileName
            // and the creator. Size and time are hidden.
            if ("dir".equals(mFileVO.getFileType())) {
                viewHolder.fileImg.setImageResource(R.drawable.pan_dir_icon);
                if (TextUtils.equals(panType, PanUtils.PERSONAL_PAN)) {
                    viewHolder.folderName.setVisibility(View.VISIBLE);
                    viewHolder.fileName.setVisibility(View.GONE);
                    viewHolder.folderCreator.setVisibility(View.GONE);
                } else {
                    viewHolder.folderName.setVisibility(View.GONE);
                    viewHolder.fileName.setVisibility(View.VISIBLE);
                    viewHolder.folderCreator.setVisibility(View.VISIBLE);
                }

                viewHolder.fileSize.setVisibility(View.INVISIBLE);
                viewHolder.fileTime.setVisibility(View.INVISIBLE);
            }
            // Files show size, time and fileName. Image types load a thumbnail by uid from the
            // personal or group image URL, and other types get an icon chosen by type from
            // OnlineDiskUtil.
            if ("file".equals(mFileVO.getFileType())) {
                viewHolder.fileSize.setVisibility(View.VISIBLE);
                viewHolder.fileTime.setVisibility(View.VISIBLE);
                viewHolder.folderName.setVisibility(View.GONE);
                viewHolder.fileName.setVisibility(View.VISIBLE);
                if (MyImageUtils.isImageMessageByExt(mFileVO.getType())) {
                    String image_url = "";
                    if (panType.equals(PanUtils.PERSONAL_PAN)) {
                        image_url = UrlConstant.getPanImageUrl(mFileVOs.get(position).getUid());
                    } else if (panType.equals(PanUtils.GROUP_PAN)) {
                        image_url = UrlConstant.getPanGroupImageUrl(mFileVOs.get(position).getUid());
                    }
                    if (image_url != "") {
                        SnapUtils.showImageByUrl(image_url, viewHolder.fileImg);
                    }
                } else {
                    viewHolder.fileImg.setImageResource(OnlineDiskUtil.getFileIconId(mFileVO.getType()));
                }

            }

            // Both the icon and the row carry the FileVO under R.id.tag_msg, so the shared click
            // listener can find the entry from whichever view was tapped.
            viewHolder.fileSelectedImg.setTag(R.id.tag_msg, mFileVO);
            convertView.setTag(R.id.tag_msg, mFileVO);

            // 根据是否为本人的文件来绑定对应的事件
            if (NMafStringUtils.equals(mFileVO.getCreator(), UserProfileManager.getInstance().getCurrentUserId())
                    || NMafStringUtils.equals(mFileVO.getPublisherName(), UserProfileManager.getInstance().getCurrentUserId())
                    || NMafStringUtils.equals(mFileVO.getOwner(), UserProfileManager.getInstance().getCurrentUserId())) {
                // Owned entries toggle selection, and others show the no-permission alert.
                // Listeners are set on every bind because a recycled row may now hold an entry
                // with a different owner.
                viewHolder.fileSelectedImg.setOnClickListener(getToggleSelectViewListener());
                convertView.setOnClickListener(getToggleSelectViewListener());
            } else {
                viewHolder.fileSelectedImg.setOnClickListener(new NoAuthOrityListener());
                convertView.setOnClickListener(new NoAuthOrityListener());
            }

            return convertView;
        }


        /**
         * One toggle listener per adapter, created on first use and shared by all rows. It reads
         * the entry from the view tag instead of a captured position, which is why one instance
         * can serve every row.
         */
        ToggleSelectViewListener getToggleSelectViewListener() {
            if (mToggleSelectViewListener == null) {
                mToggleSelectViewListener = new ToggleSelectViewListener();
            }
            return mToggleSelectViewListener;
        }

        class ViewHolder {
            ImageView fileSelectedImg;              //文件是否选中的图片
            ImageView fileImg;                      //文件或文件夹的图片
            TextView folderName;                    //文件夹名字
            TextView folderCreator;                 //文件夹创建人
            TextView fileSize;                      //文件大小
            TextView fileName;                      //文件名字
            TextView fileTime;                      //文件时间
            ImageView more;                         //更多按钮
        }

        /**
         * Flips the tapped entry in selectedMemberList, updates the button state, and then changes
         * only the tapped icon instead of redrawing the list. When the row is tapped, the icon is
         * looked up inside it; when the icon is tapped, the view is the icon itself.
         */
        private class ToggleSelectViewListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                final FileVO mFileVO = (FileVO) v.getTag(R.id.tag_msg);
                ImageView imageView;
                if (v.getId() == R.id.iv_file_select) {
                    imageView = (ImageView) v;
                } else {
                    imageView = (ImageView) v.findViewById(R.id.iv_file_select);
                }

                // 列表更新
                if (selectedMemberList.contains(mFileVO)) {
                    selectedMemberList.remove(mFileVO);
                } else {
                    selectedMemberList.add(mFileVO);
                }
                // 按钮更新
                updateSelectMemberList();
                // 切换UI
                if (selectedMemberList.contains(mFileVO)) {
                    // Membership is checked again after the change. For example, tapping an
                    // unselected entry adds it, the list then contains it, and the icon turns
                    // green.
                    imageView.setBackgroundResource(R.drawable.addmem_green);
                } else {
                    imageView.setBackgroundResource(R.drawable.addmem_dark);
                }
            }
        }

        //无权限操作时的提示
        private class NoAuthOrityListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // The alert is created once. Its text, the non-cancelable flags and the OK
                // listener are set again on each tap, and show is skipped while it is already
                // visible, so repeated taps do not stack dialogs.
                if (dlgAlert == null) {
                    dlgAlert = new SnapAlertDialog(getActivity());
                }
                dlgAlert.setContent(getString(R.string.no_authority_operate_file));
                dlgAlert.setCancelable(false);
                dlgAlert.setCanceledOnTouchOutside(false);
                dlgAlert.setOkButtonClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dlgAlert.dismiss();
                    }
                });

                if (!dlgAlert.isShowing()) {
                    dlgAlert.show();
                }
            }
        }

    }


}
