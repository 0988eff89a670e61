/*
 * Shows one material-library video item as a form with its title, category, description, cover and
 * play button, and lets the user pick a category and play or delete the video. When the view is
 * created, refreshWin enables or hides widgets by the inherited action status, and loadDate asks
 * for the item and the category tree. Both answers arrive in launchData, and each one reruns
 * loadMaterialVideo, so category ids become labels once both the item and the tree are held. Title
 * edits flow into the entity through a TextWatcher. The category picker's result comes back
 * through onActivityResult and updates asSelectCategory and the entity together.
 */
package com.neusoft.sxzm.materialbank.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.neusoft.R;
import com.neusoft.business.UrlConstant.ActionStatus;
import com.neusoft.business.UrlConstant.ManuscriptType;
import com.neusoft.business.activity.RichEditorActivity;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.http.DamsUrlVerification;
import com.neusoft.im.CCPApplication;
import com.neusoft.sxzm.draft.activity.BusinessTreeActivity;
import com.neusoft.sxzm.materialbank.activity.VideoSelectActivity;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;
import com.neusoft.sxzm.materialbank.obj.TreeEntity;
import com.neusoft.sxzm.materialbank.obj.VideoEntity;
import com.neusoft.sxzm.upload.activity.MultiVideoPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 素材库视频预览
 */
public class MaterialVideoFragment extends MaterialBaseFragment
        implements IListLaunch, View.OnClickListener {

    private final String TAG = MaterialVideoFragment.class.getName();
    /**
     * The values 10 and 20 equal the literal request codes that onClick passes for the video
     * picker and the rich editor.
     */
    private final int SHOW_LIVE_TYPE = 10;
    private final int SHOW_HTML_EDIT = 20;
    // 选中的类目存储itemid
    private final ArrayList<String> asSelectCategory;
    private ImageView mDelVideo;//删除视频
    private RelativeLayout mVideoLayout;
    private LinearLayout mCategory_layout;
    private EditText mTitleEditText;
    private EditText mContent_edit;// 说明
    private TextView mCategory_textView;
    private ImageView mPlayVideo;
    private ImageView addVideo;// 视频封面

    /**
     * Stays null until the first category-tree answer; later answers refill this same list, which
     * is also handed to the picker as its tree.
     */
    private ArrayList<TreeEntity> mCatlogTree;
    /**
     * The constructor gives this an empty entity so the title watcher has a target before the real
     * item is loaded; a GET_ITEM_DEFAULT answer replaces it.
     */
    private MaterialStoryContentEntity mMaterialContentEntity;

    /**
     * Hidden by default; refreshWin shows it only in edit status.
     */
    private TextView titleSizeView;

    public MaterialVideoFragment() {
        mMaterialContentEntity = new MaterialStoryContentEntity();
        asSelectCategory = new ArrayList<>();
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided
     * parameters.
     */
    public static MaterialVideoFragment newInstance(String lib,
                                                    String id,
                                                    ManuscriptType manuscriptType,
                                                    ActionStatus actionStatus) {
        // Fragment arguments are kept by Android across recreation, so the ids and statuses
        // survive a configuration change.
        MaterialVideoFragment fragment = new MaterialVideoFragment();
        Bundle bundles = new Bundle();
        bundles.putString("libraryId", lib);
        bundles.putString("storyId", id);
        bundles.putSerializable("manuscriptType", manuscriptType);
        bundles.putSerializable("actionStatus", actionStatus);
        fragment.setArguments(bundles);
        return fragment;
    }

    @Override
    public void initCreate() {
        super.initCreate();
        // Starts both requests whose answers come back through launchData.
        loadDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.material_video_fragmeng, container, false);

        titleSizeView = (TextView) view.findViewById(R.id.title_size_textView);
        titleSizeView.setVisibility(View.GONE);

        mTitleEditText = (EditText) view.findViewById(R.id.edit_title);
        // 255 is both the hard input cap and the maximum shown in the counter text.
        InputFilter[] filters = {new InputFilter.LengthFilter(255)};
        mTitleEditText.setFilters(filters);
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // getString throws when the fragment is not attached, so late text events are
                // dropped.
                if (!isAdded()) {
                    return;
                }
                if (mMaterialContentEntity == null) {
                    return;
                }
                if (titleSizeView == null || s == null || s.length() < 0) {
                    return;
                }
                titleSizeView.setText(getString(R.string.manuscript_title_size, s.length(), 255));
                // Runs on every change, including the setText in loadMaterialVideo, so the
                // entity's title always follows the field.
                mMaterialContentEntity.setTitle(mTitleEditText.getText().toString());
            }
        });
        mCategory_layout = (LinearLayout) view.findViewById(R.id.category_layout);
        mCategory_layout.setVisibility(View.VISIBLE);
        mCategory_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In preview mode the category row ignores taps.
                if (mActionStatus == ActionStatus.preview) {
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("titleName", getResources().getString(R.string.report_kind));
                bundle.putSerializable("treeData", mCatlogTree);
                // Passing the current selection lets the picker open with the saved categories
                // already checked.
                bundle.putSerializable("checkedLeafData", asSelectCategory);
                bundle.putInt("treeType", BusinessTreeActivity.DELIVER_TREE_CATEGORY);
                intent.setClass(getContext(), BusinessTreeActivity.class);
                intent.putExtras(bundle);
                // Request code 21 is the only one onActivityResult handles.
                startActivityForResult(intent, 21);
            }
        });
        mCategory_textView = (TextView) view.findViewById(R.id.category_textView);
        mContent_edit = (EditText) view.findViewById(R.id.content_edit);
        mVideoLayout = (RelativeLayout) view.findViewById(R.id.video_layout);
        mPlayVideo = (ImageView) view.findViewById(R.id.play_video);
        mPlayVideo.setOnClickListener(this);
        addVideo = (ImageView) view.findViewById(R.id.add_video);
        addVideo.setOnClickListener(this);
        mDelVideo = (ImageView) view.findViewById(R.id.delete_video);
        mDelVideo.setOnClickListener(this);
        // Must come after every widget above is found, since refreshWin touches them; switching on
        // a null mActionStatus would throw.
        refreshWin();
        loadDate();
        return view;
    }

    private void refreshWin() {
        switch (mActionStatus) {
            // Create hides the delete button but keeps the fields editable.
            case create:
                mDelVideo.setVisibility(View.GONE);
                mTitleEditText.setEnabled(true);
                mVideoLayout.setEnabled(true);
                mContent_edit.setEnabled(true);
                break;
            // Edit leaves the delete button as the layout sets it and is the only status that
            // shows the title counter.
            case edit:
                mTitleEditText.setEnabled(true);
                mContent_edit.setEnabled(true);
                mVideoLayout.setEnabled(true);
                titleSizeView.setVisibility(View.VISIBLE);
                break;

            // Preview and any other status hide the delete button and counter and disable input.
            default:
                mDelVideo.setVisibility(View.GONE);
                titleSizeView.setVisibility(View.GONE);
                mTitleEditText.setEnabled(false);
                mVideoLayout.setEnabled(false);
                mContent_edit.setEnabled(false);
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadDate() {
        // 选择内容
        HashMap<String, Object> mapData = new HashMap<>();
        // The library and story ids go to the logic both inside the map and as separate arguments.
        mapData.put(Constant.LIBRARY_ID, libraryId);
        mapData.put(Constant.STORY_ID, storyId);

        mCompoLogic.getResourceDefault(mapData, libraryId, storyId);
        mCompoLogic.getCategoriesTree();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void launchData(Object data, Object tag, final Object object3) {
        // Results of both requests made in loadDate come back here, told apart by tag.
        if (tag == MaterialStoryLogic.GET_STORY.GET_ITEM_DEFAULT) {
            // Each answer reruns loadMaterialVideo, so whichever answer comes second fills in the
            // category labels.
            mMaterialContentEntity = (MaterialStoryContentEntity) data;
            loadMaterialVideo();
        } else if (tag == MaterialStoryLogic.GET_STORY.GET_CATEGORIES_TREE) {
            // Clearing instead of replacing keeps the same list object that may already have been
            // passed to the picker.
            if (mCatlogTree != null) {
                mCatlogTree.clear();
            } else {
                mCatlogTree = new ArrayList<>();
            }
            mCatlogTree.addAll((List<TreeEntity>) data);
            loadMaterialVideo();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void loadMaterialVideo() {
        if (mMaterialContentEntity != null) {
            // 标题
            mTitleEditText.setText(mMaterialContentEntity.getTitle());
            if (mMaterialContentEntity.getVideos() != null) {
                // Only a non-empty video list fills the category, cover, play button and
                // description; just the first video is shown.
                if (mMaterialContentEntity.getVideos().size() > 0) {
                    mPlayVideo.setVisibility(View.VISIBLE);
                    VideoEntity lData = mMaterialContentEntity.getVideos().get(0);
                    // The selection is cleared even when the tree is not loaded yet, and ids are
                    // added back only once it is.
                    asSelectCategory.clear();
                    if (mCatlogTree != null) {
                        if (mMaterialContentEntity.getCategory() != null) {
                            StringBuffer mValue = null;
                            if (mMaterialContentEntity.getCategory() != null) {
                                for (String keys : mMaterialContentEntity.getCategory()) {
                                    if (mValue == null) {
                                        mValue = new StringBuffer();
                                    } else {
                                        mValue.append("/");
                                    }
                                    // For example, category ids "1" and "2" labelled A and B give
                                    // "A/B"; an id missing from the tree adds an empty segment,
                                    // giving "A/".
                                    mValue.append(getCatlogLabelById(mCatlogTree, keys));
                                    // 设置选中类目
                                    asSelectCategory.add(keys);
                                }
                                mCategory_textView.setText(mValue != null ? mValue.toString() : "");
                            } else {
                                mCategory_layout.setVisibility(View.GONE);
                            }

                        }

                    }
                    if (!TextUtils.isEmpty(lData.getThumbnailUrl())) {
                        Glide.with(this).load(DamsUrlVerification.getUrl(lData.getThumbnailUrl())).into(addVideo);
                    } else {
                        // With no thumbnail the cover shows a fixed background drawable.
                        Glide.with(this).load(R.drawable.audio_play_background).into(addVideo);
                    }
                    if (!TextUtils.isEmpty(lData.getM3u8Url())) {
                        // The play button's tag carries the playable URL that onClick reads; with
                        // no m3u8 URL the button is hidden instead.
                        mPlayVideo.setTag(DamsUrlVerification.getUrl(lData.getM3u8Url()));
                    } else {
                        mPlayVideo.setVisibility(View.GONE);
                    }
                    mContent_edit.setText(mMaterialContentEntity.getComment() != null ? mMaterialContentEntity.getComment() : "");
                }

            }
            // 内容区更新
            mMaterialConsole.reload(mMaterialContentEntity);
        }
    }

    @Override
    public void launchDataError(final ErrorInfo info) {
        String errorMsg = "";
        // Error code -1 is shown as the localized network-failure text; any other code shows the
        // error message, where a null message becomes the text "null".
        if (Integer.parseInt(String.valueOf(info.getErrorCode())) == -1) {
            if (getContext() != null) {
                errorMsg = getContext().getResources().getString(R.string.common_msg_network_fail);
            }
        } else {
            errorMsg = String.valueOf(info.getErrorMsg());
        }
        // Without a context, for example after detaching, no toast is shown.
        if (getContext() != null) {
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void reload(MaterialStoryContentEntity entity) {

    }

    /**
     * Depth-first search for the label of the node whose value equals catlogId, searching each node's
     * children before moving on to its next sibling. Returns "" when there is no match or when
     * mCategories is null. catlogId must not be null. Example: with root "A" (value "1") holding
     * child "B" (value "2"), key "2" gives "B".
     */
    private String getCatlogLabelById(List<TreeEntity> mCategories, String catlogId) {
        int i;
        String labelStr = "";
        if (mCategories == null) {
            return "";
        }
        for (i = 0; i < mCategories.size(); i++) {
            if (catlogId.equals((mCategories.get(i).getValue()))) {
                labelStr = mCategories.get(i).getLabel();
                break;
            } else {
                labelStr = getCatlogLabelById(mCategories.get(i).getChildren(), catlogId);
                // A matching node whose own label is empty looks the same as a miss, so the search
                // goes on to the next sibling.
                if (labelStr != null && labelStr.length() > 0) {
                    break;
                }
            }
        }
        return labelStr;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        ArrayList<String> videoArray = null;
        ArrayList<String> coverArray = null;
        ArrayList<String> m3u8edArray = null;
        int id = v.getId();
        // The tag is set only when loadMaterialVideo found an m3u8 URL, so without one a tap does
        // nothing.
        if (id == R.id.play_video) {//播放预览
            if (v.getTag() != null) {
                videoArray = new ArrayList<>();
                coverArray = new ArrayList<>();
                m3u8edArray = new ArrayList<>();

                videoArray.add(v.getTag().toString());
                if (!TextUtils.isEmpty(mMaterialContentEntity.getVideos().get(0).getThumbnailUrl())) {
                    coverArray.add(DamsUrlVerification.getUrl(mMaterialContentEntity.getVideos().get(0).getThumbnailUrl()));
                } else {
                    coverArray.add("");
                }
                // The three lists run in parallel, one entry per video; here each holds one entry
                // and playback starts at position 0 with selection turned off.
                m3u8edArray.add("m3u8ed");
                intent = new Intent();
                intent.setClass(getActivity(), MultiVideoPlayerActivity.class);
                intent.putStringArrayListExtra("videoArray", videoArray);
                intent.putStringArrayListExtra("coverArray", coverArray);
                //传递m3u8Array
                intent.putStringArrayListExtra("m3u8edArray", m3u8edArray);
                intent.putExtra("position", 0);
                intent.putExtra("isCanSelect", false);
                startActivity(intent);
            }
        } else if (id == R.id.file_edit) {//文稿编辑
            intent = new Intent(getActivity(), RichEditorActivity.class);
            intent.putExtra("htmlContent", mMaterialContentEntity.getHtmlContent());
            intent.putExtra("library", mMaterialContentEntity.getLibrary());
            intent.putExtra("accessory_function", false);
            intent.putExtra("BusinessContentEntity", mMaterialContentEntity);
            // The editor gets the HTML, library and whole entity, with request code 20.
            startActivityForResult(intent, 20);
        } else if (id == R.id.modify_video) {//视频编辑
            intent = new Intent(getActivity(), VideoSelectActivity.class);
            intent.putExtra("maxSelectNum", 1);
            // The video picker is limited to one video, with request code 10.
            startActivityForResult(intent, 10);
        } else if (id == R.id.delete_video) {//删除视频
            if (mMaterialContentEntity != null) {
                if (mMaterialContentEntity.getVideos() != null) {
                    // The entity's video list is cleared in place, so whatever later reads this
                    // entity sees no videos; the cover image is left as it was.
                    mMaterialContentEntity.getVideos().clear();
                }
            }
            mDelVideo.setVisibility(View.GONE);
            mPlayVideo.setVisibility(View.GONE);
        }

    }

    @Override
    public void setManuscriptStatus(ActionStatus actionStatus) {
        this.mActionStatus = actionStatus;
        // Reapplies the widget states for the new status on the views that already exist.
        refreshWin();
    }

    @Override
    public void setManuscriptEntity(MaterialStoryContentEntity contentEntity) {
        if (contentEntity != null) {
            // The title is written into the entity passed in, while the description goes into this
            // fragment's own entity.
            contentEntity.setTitle(mTitleEditText.getText().toString());
            if (mMaterialContentEntity != null) {
                mMaterialContentEntity.setComment(mContent_edit.getText().toString());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            if (data != null) {
                // Both extras must be present; a null key clears the selection, the entity's
                // category and the label.
                if (data.hasExtra("selectItmeTitle") && data.hasExtra("selectItmeKey")) {
                    String selectTitle = data.getExtras().getString("selectItmeTitle");
                    String selectedKey = data.getExtras().getString("selectItmeKey");

                    if (selectedKey == null) {
                        asSelectCategory.clear();
                        mMaterialContentEntity.setCategory(null);
                        mCategory_textView.setText("");
                    } else {
                        // For example, key "12/34" becomes the ids "12" and "34", and the title
                        // text from the picker is shown as given.
                        String[] keyArray = selectedKey.split("/");
                        asSelectCategory.clear();
                        for (String s : keyArray) {
                            asSelectCategory.add(s);
                        }
                        mCategory_textView.setText(selectTitle);
                        // A copy is stored so that later clears of asSelectCategory do not change
                        // the entity's list.
                        mMaterialContentEntity.setCategory(new ArrayList<String>(asSelectCategory));
                    }

                }

            }
        }
    }

    @Override
    public boolean verification() {

        // A title made only of whitespace fails too, and a toast with the title label is shown.
        if (mTitleEditText.getText() == null || mTitleEditText.getText().toString().trim().length() == 0) {
            CCPApplication.getInstance().showToast(R.string.label_title);
            return false;
        }

        return true;
    }
}
