/*
 * Lets the user edit a draft that holds a title and a single video, and adds that video by upload
 * or by picking it from a material library. Loading starts in initCreate through
 * mCompoLogic.getSingleFile, and the result comes back in launchData, which stores the entity and
 * redraws it with loadBusinesCompo. An upload's progress and result arrive as broadcasts handled
 * by the receiver built in registerBroadcast, while a library pick returns through
 * onActivityResult; both paths turn the chosen item into a BusinessVideoBean with host-prefixed
 * URLs and put it into mBusinessContentEntity. That entity's video list, videoUrl and the
 * visibility of the play, delete, uploading and failed views form the shared state that onClick,
 * verification and setManuscriptEntity read. The receiver is registered once, when initCreate or
 * onCreateView runs and none exists, and is torn down in onDestroyView.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.utils.Utils;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.exoplayer.ExoPlayerActivity;
import com.neusoft.im.CCPApplication;
import com.neusoft.sxzm.bean.BusinessVideoBean;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.materialbank.activity.MaterialSelectActivity;
import com.neusoft.sxzm.materialbank.obj.MaterialBankVideoEntity;
import com.neusoft.sxzm.materialbank.obj.VideoEntity;
import com.neusoft.sxzm.upload.activity.BusinessVideoUploadActivity;
import com.neusoft.sxzm.upload.activity.MultiVideoPlayerActivity;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileEntity;
import com.neusoft.sxzm.upload.service.UploadService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频基建
 */
public class CompoVideoFragment extends CompoBaseFragment implements IListLaunch, View.OnClickListener {
    private final String TAG = CompoVideoFragment.class.getName();
    /**
     * Request code for both material library pickers (my videos and public videos), and the only
     * code that onActivityResult acts on.
     */
    private final int SHOW_LIVE_TYPE = 10;
    private final int SHOW_HTML_EDIT = 20;
    /**
     * Sent only as an extra to the upload activity, which is started without a result, so its
     * outcome comes back through the upload broadcasts and not through onActivityResult.
     */
    private int CAMERA_REQUEST_CODE = 100;
    /**
     * Like CAMERA_REQUEST_CODE, this travels as the "requestCode" extra and is never matched in
     * onActivityResult.
     */
    private int REQUEST_SELECT_IMAGES_CODE = 1;

    private EditText mTitleEditText;
    private TextView titleSizeView;
    private RelativeLayout mVideoLayout;
    private ImageView mPlayVideo;
    private ImageView mDelVideo;
    private ImageView addVideo;
    private RelativeLayout uploadingLayout;
    private RelativeLayout uploadingFailedLayout;
    private ImageView uploadingFailedImg;
    /**
     * Starts as an empty instance so the title watcher and refreshWin can use it before launchData
     * replaces it with the loaded draft.
     */
    private BusinessContentEntityNew mBusinessContentEntity = new BusinessContentEntityNew();
    //本地上传视频地址
    private String videoUrl = null;

    //断点续传视频
    private BusinessUploadFileEntity mBusinessUploadFileEntity = new BusinessUploadFileEntity();
    /**
     * Null means no receiver is registered, and both initCreate and onCreateView check this so the
     * receiver is registered only once. unRegisterBroadcast sets it back to null.
     */
    private BroadcastReceiver uploadProgressReceiver;

    /**
     * 创建基础组件视频Fragment
     *
     * @param libraryId     数字资产的库ID
     * @param storyId       编辑的稿件ID
     * @param manuscriptType 业务类型
     * @param status        稿件操作状态
     */
    public static CompoVideoFragment newInstance(String libraryId, String storyId,
                                                 UrlConstant.ManuscriptType manuscriptType, UrlConstant.ActionStatus status) {
        // Packs the four values into the arguments bundle under these keys; the bundle survives
        // when the system re-creates the fragment.
        CompoVideoFragment fragment = new CompoVideoFragment();
        Bundle args = new Bundle();
        args.putString("libraryId", libraryId);
        args.putString("storyId", storyId);
        args.putSerializable("manuscriptType", manuscriptType);
        args.putSerializable("actionStatus", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initCreate() {
        // The receiver is registered before the load starts, so upload broadcasts are not missed
        // while the draft is being fetched. The draft itself arrives later, asynchronously, in
        // launchData.
        super.initCreate();
        if (uploadProgressReceiver == null) {
            registerBroadcast();
        }
        loadDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers again only if initCreate has not done so already, or if an earlier
        // onDestroyView unregistered the receiver.
        if (uploadProgressReceiver == null) {
            registerBroadcast();
        }
        View v = inflater.inflate(R.layout.compo_video_fragmeng, container, false);
        titleSizeView = (TextView) v.findViewById(R.id.title_size_textView);
        mTitleEditText = (EditText) v.findViewById(R.id.edit_title);
        //限制输入长度
        InputFilter[] filters = {new InputFilter.LengthFilter(255)};
        mTitleEditText.setFilters(filters);
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // getString needs an attached fragment. Setting the title text in loadBusinesCompo
                // also fires this watcher, so a loaded title is written back into the entity as
                // well.
                if (isAdded()) {
                    titleSizeView.setText(getString(R.string.manuscript_title_size, editable.length(), 255));
                    mBusinessContentEntity.setTitle(mTitleEditText.getText().toString());
                }
            }
        });
        mVideoLayout = (RelativeLayout) v.findViewById(R.id.video_layout);
        mPlayVideo = (ImageView) v.findViewById(R.id.play_video);
        mPlayVideo.setOnClickListener(this);
        addVideo = (ImageView) v.findViewById(R.id.add_video);
        addVideo.setOnClickListener(this);
        mDelVideo = (ImageView) v.findViewById(R.id.delete_video);
        mDelVideo.setOnClickListener(this);
        uploadingLayout = (RelativeLayout) v.findViewById(R.id.uploading_layout);
        uploadingFailedLayout = (RelativeLayout) v.findViewById(R.id.uploading_failed_layout);
        uploadingFailedImg = (ImageView) v.findViewById(R.id.uploading_failed);
        uploadingFailedLayout.setOnClickListener(this);
        uploadingFailedImg.setOnClickListener(this);
        // Applies the current action status to the freshly created views, before any data has
        // loaded.
        refreshWin();
        return v;
    }

    /**
     * Sets view enablement and delete-button visibility from mActionStatus. It dereferences the
     * views, so it must run after onCreateView.
     */
    private void refreshWin() {

        switch (this.mActionStatus) {
            // No break here: create falls through to the edit/modify branch. The GONE set just
            // above is therefore overridden by the video-count check. For example, create with one
            // video ends with the delete button visible.
            case create:
                mDelVideo.setVisibility(View.GONE);
                mTitleEditText.setEnabled(true);
                mVideoLayout.setEnabled(true);
            case edit:
            case modify:
                mTitleEditText.setEnabled(true);
                mVideoLayout.setEnabled(true);

                if (mBusinessContentEntity.getVideos() != null && mBusinessContentEntity.getVideos().size() > 0) {
                    mDelVideo.setVisibility(View.VISIBLE);
                } else {
                    mDelVideo.setVisibility(View.GONE);
                }
                break;
            // Any other status, such as preview, locks the title and the video area and hides the
            // delete button.
            default:
                mDelVideo.setVisibility(View.GONE);
                mTitleEditText.setEnabled(false);
                mVideoLayout.setEnabled(false);
                break;
        }


    }

    /**
     * 加载数据
     */
    private void loadDate() {
        // Sends the library and story IDs to the shared logic object. This returns at once, and
        // the entity arrives in launchData with code GET_SINGLE_FILE.
        HashMap<String, Object> params = new HashMap<>();
        params.put(Constant.LIBRARY_ID, libraryId);
        params.put(Constant.STORY_ID, storyId);
        mCompoLogic.getSingleFile(params, this.libraryId, this.storyId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void launchData(Object data, Object code, Object type) {
        // Compares by reference against the constant, and ignores results for any other code.
        if (code == StoryLogic.EDIT_FILE.GET_SINGLE_FILE) {
            mBusinessContentEntity = (BusinessContentEntityNew) data;
            // Passes true so the manuscript console is also reloaded with the fetched entity.
            loadBusinesCompo(true);
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 加载业务组件
     */
    private void loadBusinesCompo(boolean preview) {
        if (mBusinessContentEntity != null) {
            mTitleEditText.setText(mBusinessContentEntity.getTitle());

            if (mBusinessContentEntity.getVideos() != null && mBusinessContentEntity.getVideos().size() > 0) {
                mPlayVideo.setVisibility(View.VISIBLE);
                //加载第一帧图片
                BusinessVideoBean videoEntity = mBusinessContentEntity.getVideos().get(0);
                if (!TextUtils.isEmpty(videoEntity.getFirstFrameUrl())) {
                    Glide.with(this).load("https:" + videoEntity.getFirstFrameUrl()).into(addVideo);
                } else {
                    Glide.with(this).load(R.drawable.audio_play_background).into(addVideo);
                }
                //播放链接
                if (!TextUtils.isEmpty(videoEntity.getPublishUrl())) {
                    //使用发布地址播放
                    mPlayVideo.setTag("https:" + videoEntity.getPublishUrl());
                } else {
                    // Without a publish URL there is nothing to play, so the play button is hidden
                    // even though a cover image may still be shown.
                    mPlayVideo.setVisibility(View.GONE);
                }

                //删除按钮
                if (mActionStatus == UrlConstant.ActionStatus.edit || mActionStatus == UrlConstant.ActionStatus.modify || mActionStatus == UrlConstant.ActionStatus.create) {
                    // The delete button is shown only in the editable statuses; in any other
                    // status refreshWin leaves it hidden.
                    mDelVideo.setVisibility(View.VISIBLE);
                }
            }
            if (preview) {
                // Runs even when the entity has no videos, so the console always receives the
                // freshly loaded entity.
                mManauscriptConsole.reload(mBusinessContentEntity);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.play_video == viewId) {
            // A local file URL, set when an upload starts, takes priority over the published URL.
            // Only delete clears it, so even after an upload finishes, play still opens the local
            // file in ExoPlayer.
            if (!TextUtils.isEmpty(videoUrl)) {
                Intent intentVideo = new Intent();
                intentVideo.setClass(getActivity(), ExoPlayerActivity.class).setData(Uri.parse(videoUrl));
                startActivity(intentVideo);
            } else if (v.getTag() != null) {
                ArrayList<String> videoList = new ArrayList<>();
                ArrayList<String> coverList = new ArrayList<>();
                ArrayList<String> m3u8edArray = new ArrayList<>();
                videoList.add(v.getTag().toString());
                if (!TextUtils.isEmpty(mBusinessContentEntity.getVideos().get(0).getFirstFrameUrl())) {
                    coverList.add("https:" + mBusinessContentEntity.getVideos().get(0).getFirstFrameUrl());
                } else {
                    // An empty cover keeps coverList the same length as videoList.
                    coverList.add("");
                }
                m3u8edArray.add("m3u8ed");

                Intent intent = new Intent();
                intent.setClass(getActivity(), MultiVideoPlayerActivity.class);
                intent.putStringArrayListExtra("videoArray", videoList);
                intent.putStringArrayListExtra("coverArray", coverList);
                intent.putStringArrayListExtra("m3u8edArray", m3u8edArray);
                intent.putExtra("position", 0);
                intent.putExtra("isCanSelect", false);
                startActivity(intent);
            }
        } else if (viewId == R.id.add_video) {
            // Preview status never opens the source picker.
            if (this.mActionStatus == UrlConstant.ActionStatus.preview) {
                return;
            }
            //已有视频或正在上传时，不弹出视频add sheet
            if (addVideo.getBackground().equals(R.drawable.audio_play_background) || mPlayVideo.getVisibility() == View.VISIBLE
                    || uploadingLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            //如果上传失败，不让添加
            if (uploadingFailedLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            // Opens the bottom sheet only when no video is present and no upload is in progress or
            // has failed.
            showVideoSheet();
        } else if (viewId == R.id.delete_video) {
            // Clearing videoUrl makes the play button fall back to the tag. A fresh upload entity
            // drops the previous upload's mobileId, so a later retry cannot target it.
            videoUrl = null;
            mBusinessUploadFileEntity = new BusinessUploadFileEntity();
            if (mBusinessContentEntity != null && mBusinessContentEntity.getVideos() != null) {
                // Empties the existing list in place instead of replacing it with a new one.
                mBusinessContentEntity.getVideos().clear();
            }
            mDelVideo.setVisibility(View.GONE);
            mPlayVideo.setVisibility(View.GONE);
            uploadingLayout.setVisibility(View.GONE);
            uploadingFailedLayout.setVisibility(View.GONE);
            // Restores the add icon as the background, and setImageResource(0) removes the cover
            // image that Glide or ImageLoader loaded into the foreground.
            addVideo.setBackgroundResource(R.drawable.add_video);
            addVideo.setImageResource(0);
        } else if (viewId == R.id.uploading_failed || viewId == R.id.uploading_failed_layout) {
            // Retry switches the UI back to the uploading state. The start broadcast, keyed by the
            // failed item's mobileId, is sent only when the upload service is running.
            uploadingLayout.setVisibility(View.VISIBLE);
            uploadingFailedLayout.setVisibility(View.GONE);
            if (Utils.isServiceWork(getActivity(), UploadService.class.getName())) {
                Intent intentBroadcast = new Intent("com.neusoft.sxzm.activity.BROADCAST_UPLOAD_START");
                intentBroadcast.putExtra("mobileId", mBusinessUploadFileEntity.getMobileId());
                getActivity().sendBroadcast(intentBroadcast);
            }
        }
    }

    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus status) {
        // Stores the new status and reapplies it to the views at once, so this needs onCreateView
        // to have run.
        this.mActionStatus = status;
        refreshWin();
    }

    @Override
    public void setManuscriptEntity(BusinessContentEntityNew table) {
        if (table != null) {
            // Copies the current edit-text title and the entity's video list into the caller's
            // table; a null table is ignored.
            table.setTitle(mTitleEditText.getText().toString());
            if (mBusinessContentEntity != null) {
                table.setVideos(mBusinessContentEntity.getVideos());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only SHOW_LIVE_TYPE with RESULT_OK is handled; every other request or result leaves
        // state unchanged.
        switch (requestCode) {
            case SHOW_LIVE_TYPE:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    @SuppressWarnings({"unchecked", "UnusedAssignment"})
                    List<MaterialBankVideoEntity> videoList = (List<MaterialBankVideoEntity>) bundle.getSerializable("videoList");
                    // The list is cleared at the start of each iteration, so after the loop it
                    // holds only the last selected item's video. For example, with two picks only
                    // the second remains. Each item contributes only its first video.
                    if (videoList != null && videoList.size() > 0) {
                        Gson gson = new Gson();
                        BusinessVideoBean entity = null;
                        for (MaterialBankVideoEntity materialBankVideoEntity : videoList) {
                            if (mBusinessContentEntity != null) {
                                if (mBusinessContentEntity.getVideos() == null) {
                                    mBusinessContentEntity.setVideos(new ArrayList<BusinessVideoBean>());
                                } else {
                                    mBusinessContentEntity.getVideos().clear();
                                }

                                // The Gson round trip converts the material video into a
                                // BusinessVideoBean by matching JSON field names.
                                entity = gson.fromJson(gson.toJson(materialBankVideoEntity.getVideos().get(0)), BusinessVideoBean.class);
                                entity.setDamsStoryId(materialBankVideoEntity.getStoryId()); //稿件ID

                                // Copies the ID into uuid and fileName into filename, since the
                                // bean keeps these under separate fields.
                                entity.setUuid(entity.getId());
                                entity.setFilename(entity.getFileName());
                                //将返回的链接下载地址替换成绝对路径
                                if(!TextUtils.isEmpty(entity.getThumbnailUrl())) {
                                    // Prefixes the relative server path with the host. For
                                    // example, thumbnail "/t.jpg" becomes
                                    // "//edit.newsroom.example/t.jpg", and loadBusinesCompo later
                                    // adds "https:".
                                    entity.setFirstFrameUrl("//edit.newsroom.example" + entity.getThumbnailUrl());
                                }
                                if(!TextUtils.isEmpty(entity.getPreviewUrl())) {
                                    entity.setPreviewUrl("//edit.newsroom.example" + entity.getPreviewUrl());
                                }
                                if(!TextUtils.isEmpty(entity.getSourceUrl())) {
                                    entity.setUrl("//edit.newsroom.example" + entity.getSourceUrl());
                                }
                                if(!TextUtils.isEmpty(materialBankVideoEntity.getVideos().get(0).getM3u8Url())) {
                                    // The publish URL comes from the material video's m3u8 URL,
                                    // read from the original object rather than the converted
                                    // bean.
                                    entity.setPublishUrl("//edit.newsroom.example" + materialBankVideoEntity.getVideos().get(0).getM3u8Url());
                                }
                                // The material title fills the entity only when the user has not
                                // typed one, so typed titles are never overwritten.
                                if(!TextUtils.isEmpty(materialBankVideoEntity.getTitle()) && TextUtils.isEmpty(mTitleEditText.getText().toString())) {
                                    mBusinessContentEntity.setTitle(materialBankVideoEntity.getTitle());
                                }
                                // A second round trip adds a separate copy, so later edits to
                                // entity do not reach the stored bean.
                                mBusinessContentEntity.getVideos().add(gson.fromJson(gson.toJson(entity),BusinessVideoBean.class));
                            }
                        }
                        // Passes the first selected item's comment to the console, even though the
                        // stored video comes from the last item.
                        mManauscriptConsole.reloadZW(videoList.get(0).getComment());
                    }
                    // Redraws without reloading the console. This runs even when the returned list
                    // was empty.
                    loadBusinesCompo(false);
                }
                break;
        }
    }

    @Override
    public boolean verification() {
        // Requires a title that is not blank after trimming; a video is not required.
        if (mTitleEditText.getText() == null || mTitleEditText.getText().toString().trim().length() == 0) {
            CCPApplication.getInstance().showToast(R.string.label_title);
            return false;
        } else {
            // Blocks saving while the uploading layout is visible, i.e. between the upload-list
            // broadcast and a finish, failure or delete.
            if (uploadingLayout.getVisibility() == View.VISIBLE) {
                Toast.makeText(getActivity(), "视频正在上传，请稍候...", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
    }

    @Override
    public void reload(BusinessContentEntityNew businessContentEntityNew) {

    }

    public String getContentText() {
        // Returns the content of the loaded entity, or null if there is no entity.
        if (mBusinessContentEntity != null) {
            return mBusinessContentEntity.getContent();
        }
        return null;
    }

    /**
     * 显示选择视频来源页面
     */
    final private Dialog[] dlg = new Dialog[1];

    /**
     * Builds a bottom action sheet with four sources and a cancel option. Both upload options
     * start BusinessVideoUploadActivity without a result, and both library options start
     * MaterialSelectActivity for SHOW_LIVE_TYPE. The dialog is kept in dlg[0] so the anonymous
     * listeners can dismiss the current sheet, and each call replaces that element.
     */
    private void showVideoSheet() {
        dlg[0] = new Dialog(getActivity(), R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.video_menu_new, null);
        // The oversized minimum width makes the sheet stretch to the full width the dialog allows.
        layout.setMinimumWidth(10000);

        TextView mTakeVideo = (TextView) layout.findViewById(R.id.take_video);
        TextView select_video = (TextView) layout.findViewById(R.id.select_video);
        TextView my_video = (TextView) layout.findViewById(R.id.my_video);
        TextView public_video = (TextView) layout.findViewById(R.id.public_video);
        TextView cancel = (TextView) layout.findViewById(R.id.cancel);
        //拍摄
        mTakeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), BusinessVideoUploadActivity.class);
                intent.putExtra("requestCode", CAMERA_REQUEST_CODE);
                startActivity(intent);
                dlg[0].dismiss();
            }
        });
        //选择视频
        select_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), BusinessVideoUploadActivity.class);
                intent.putExtra("requestCode", REQUEST_SELECT_IMAGES_CODE);
                // Limits the upload picker to one video, matching the single-video layout.
                intent.putExtra("maxSelectNum", 1);
                startActivity(intent);
                dlg[0].dismiss();
            }
        });
        //我的视频
        my_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MaterialSelectActivity.class);
                i.putExtra("storyType", mBusinessContentEntity.getStoryType());
                // Scope 0 selects the user's own library; the current video count goes along as
                // selectedVideoNum.
                i.putExtra("materialScope", 0); //我的视频库
                if (mBusinessContentEntity != null && mBusinessContentEntity.getVideos() != null) {
                    i.putExtra("selectedVideoNum", mBusinessContentEntity.getVideos().size());
                } else {
                    i.putExtra("selectedVideoNum", 0);
                }
                startActivityForResult(i, SHOW_LIVE_TYPE);
                dlg[0].dismiss();
            }
        });
        //公共视频
        public_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MaterialSelectActivity.class);
                i.putExtra("storyType", mBusinessContentEntity.getStoryType());
                // Scope 1 selects the public library, otherwise the same as the my-video option.
                i.putExtra("materialScope", 1); //公共视频库
                if (mBusinessContentEntity != null && mBusinessContentEntity.getVideos() != null) {
                    i.putExtra("selectedVideoNum", mBusinessContentEntity.getVideos().size());
                } else {
                    i.putExtra("selectedVideoNum", 0);
                }
                startActivityForResult(i, SHOW_LIVE_TYPE);
                dlg[0].dismiss();
            }
        });
        // 取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg[0].dismiss();
            }
        });
        // Looks up the same cancel view again, only to make its label bold.
        TextView cantxt = (TextView) layout.findViewById(R.id.cancel);
        cantxt.getPaint().setFakeBoldText(true);
        Window w = dlg[0].getWindow();
        // getAttributes returns the window's live parameters. Bottom gravity with these offsets
        // anchors the sheet to the screen's bottom edge, and onWindowAttributesChanged applies
        // them.
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dlg[0].onWindowAttributesChanged(lp);
        // Touching outside does not dismiss the sheet; only an option or cancel closes it.
        dlg[0].setCanceledOnTouchOutside(false);
        dlg[0].setContentView(layout);
        dlg[0].show();
    }

    /**
     * 注册广播
     * 更新上传过程中的进度
     */
    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_PROGERSS");
        intentFilter.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH");
        intentFilter.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FAILED");
        intentFilter.addAction("com.neusoft.sxzm.activity.BROADCAST_UPLOAD_LIST");
        uploadProgressReceiver = new BroadcastReceiver() {
                                     @Override
                                     public void onReceive(Context context, Intent intent) {
                                         if (intent == null) return;
                                         // Stays -1 for any unmatched action, which then matches
                                         // no case below.
                                         int flag = -1;
                                         String action = intent.getAction();
                                         if (action == null) return;
                                         switch (action) {
                                             case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_PROGERSS":
                                                 flag = 1;
                                                 break;
                                             case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH":
                                                 flag = 2;
                                                 break;
                                             case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FAILED":
                                                 flag = 0;
                                                 break;
                                             case "com.neusoft.sxzm.activity.BROADCAST_UPLOAD_LIST":
                                                 //开始上传
                                                 flag = 3;
                                                 break;
                                         }
                                         switch (flag) {
                                             case 0: //上传失败
                                                 Log.i(TAG, "上传失败!............................................");

                                                 String errorMsg = intent.getStringExtra("message");
                                                 Log.i(TAG, "errorMsg = " + errorMsg);

                                                 // After a failure, delete stays usable, so the user
                                                 // can retry by tapping the failed view or drop the
                                                 // video.
                                                 uploadingLayout.setVisibility(View.GONE);
                                                 uploadingFailedLayout.setVisibility(View.VISIBLE);

                                                 mDelVideo.setVisibility(View.VISIBLE);
                                                 break;
                                             case 1: //上传进度
                                                 int uploadIndex = intent.getIntExtra("uploadIndex", -1);
                                                 int uploadChunkIndex = intent.getIntExtra("uploadChunkIndex", -1);
                                                 Log.i(TAG, "onReceive: uploadIndex  = " + uploadIndex);
                                                 Log.i(TAG, "onReceive: uploadChunkIndex  = " + uploadChunkIndex);
                                                 break;
                                             case 2: //上传完成
                                                 Log.i(TAG, "上传成功!............................................");
                                                 uploadingLayout.setVisibility(View.GONE);
                                                 uploadingFailedLayout.setVisibility(View.GONE);
                                                 mPlayVideo.setVisibility(View.VISIBLE);
                                                 mDelVideo.setVisibility(View.VISIBLE);

                                                 // If the extra is missing or empty, the entity keeps
                                                 // its previous videos, but the layouts above are
                                                 // still switched and the view is redrawn.
                                                 List<MaterialBankVideoEntity> videoList = null;
                                                 if (intent.hasExtra("serverReturnVideoList")) {
                                                     videoList = (List<MaterialBankVideoEntity>) intent.getSerializableExtra("serverReturnVideoList");
                                                 }
                                                 if (videoList != null && videoList.size() > 0) {
                                                     Gson gson = new Gson();
                                                     MaterialBankVideoEntity materialBankVideoEntity = videoList.get(0);
                                                     BusinessVideoBean entity = null;
                                                     // The same Gson conversion and host prefixing as the
                                                     // library-pick path in onActivityResult.
                                                     entity = gson.fromJson(gson.toJson(materialBankVideoEntity.getVideos().get(0)), BusinessVideoBean.class);

                                                     entity.setDamsStoryId(materialBankVideoEntity.getStoryId()); //稿件ID
                                                     entity.setUuid(entity.getId());
                                                     entity.setFilename(entity.getFileName());
                                                     //将返回的链接下载地址替换成绝对路径
                                                     if(!TextUtils.isEmpty(entity.getThumbnailUrl())) {
                                                         entity.setFirstFrameUrl("//edit.newsroom.example" + entity.getThumbnailUrl());
                                                     }
                                                     if(!TextUtils.isEmpty(entity.getPreviewUrl())) {
                                                         entity.setPreviewUrl("//edit.newsroom.example" + entity.getPreviewUrl());
                                                     }
                                                     if(!TextUtils.isEmpty(entity.getSourceUrl())) {
                                                         entity.setUrl("//edit.newsroom.example" + entity.getSourceUrl());
                                                     }
                                                     if(!TextUtils.isEmpty(materialBankVideoEntity.getVideos().get(0).getM3u8Url())) {
                                                         entity.setPublishUrl("//edit.newsroom.example" + materialBankVideoEntity.getVideos().get(0).getM3u8Url());
                                                     }

                                                     // Replaces the video list with a new one-element
                                                     // list, unlike the picker path, which clears the
                                                     // existing list in place.
                                                     List<BusinessVideoBean> videoArrayList = new ArrayList<>();
                                                     videoArrayList.add(entity);
                                                     mBusinessContentEntity.setVideos(videoArrayList);

                                                     Log.i(TAG, "fileName  =  " + entity.getFileName());
                                                     Log.i(TAG, "sourceUrl  =  " + entity.getSourceUrl());
                                                     Log.i(TAG, "previewUrl  =  " + entity.getPreviewUrl());
                                                     Log.i(TAG, "thumbnailUrl  =  " + entity.getThumbnailUrl());
                                                 }
                                                 // Redraws without reloading the console, which sets
                                                 // the cover and the play tag from the new URLs.
                                                 loadBusinesCompo(false);
                                                 break;
                                             case 3: //添加上传内容
                                                 Log.i(TAG, "开始上传 --------------------------------------------");
                                                 // Only the first queued file is tracked; its
                                                 // mobileId is what a retry sends.
                                                 List<BusinessUploadFileEntity> uploadList = (List<BusinessUploadFileEntity>) intent.getSerializableExtra("uploadList");
                                                 if (uploadList != null && uploadList.size() > 0) {
                                                     uploadingLayout.setVisibility(View.VISIBLE);
                                                     uploadingFailedLayout.setVisibility(View.GONE);
                                                     mBusinessUploadFileEntity = uploadList.get(0);
                                                     Log.e(TAG, "上传 mobileId = " + mBusinessUploadFileEntity.getMobileId());
                                                     // Setting videoUrl lets the play button open the
                                                     // local file in ExoPlayer while the upload is still
                                                     // running.
                                                     videoUrl = "file://" + mBusinessUploadFileEntity.getPicturePath();
                                                     ImageLoader.getInstance().displayImage("file://" + mBusinessUploadFileEntity.getPicturePath(), addVideo, CCPApplication.thumbnailOptions);
                                                 }
                                                 break;
                                         }

                                     }
                                 };
        Context context = getContext();
        // From API 33, receivers registered at runtime take an export flag, and
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(uploadProgressReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(uploadProgressReceiver, intentFilter);
        }
    }

    /**
     * Unregisters the receiver and asks the UploadService in com.neusoft.business.service to stop.
     * Setting the field to null makes repeat calls no-ops and lets a later initCreate or
     * onCreateView register again.
     */
    public void unRegisterBroadcast() {
        if (uploadProgressReceiver != null) {
            getContext().unregisterReceiver(uploadProgressReceiver);
            getContext().stopService(new Intent(getContext(), com.neusoft.business.service.UploadService.class));
            uploadProgressReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ties the receiver's lifetime to the view, because every handler branch writes to views
        // that are gone after this point.
        unRegisterBroadcast();
    }
}
