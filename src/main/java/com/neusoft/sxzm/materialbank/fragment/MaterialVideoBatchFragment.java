/*
 * Edits one or a batch of video material stories: a ViewPager2 pager shows the first video of each
 * item, with previous/next arrows, a title, a comment and a category picker. loadDate asks
 * mCompoLogic for the first item's default resource, its mark data and the category tree.
 * launchData takes those results by tag and rebuilds the pager and form through loadMaterialVideo.
 * The category picker is opened with request code 21, and onActivityResult writes the ids it
 * returns into both asSelectCategory and the current entity. setManuscriptEntity copies form
 * values into a given entity, and verification enforces required fields only when exactly one item
 * is being edited.
 */
package com.neusoft.sxzm.materialbank.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.activity.RichEditorActivity;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.contact.GlideApp;
import com.neusoft.http.DamsUrlVerification;
import com.neusoft.im.CCPApplication;
import com.neusoft.sxzm.draft.activity.BusinessTreeActivity;
import com.neusoft.sxzm.materialbank.activity.VideoSelectActivity;
import com.neusoft.sxzm.materialbank.dto.MaterialMarktDto;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.materialbank.obj.MaterialMarkEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;
import com.neusoft.sxzm.materialbank.obj.TreeEntity;
import com.neusoft.sxzm.materialbank.obj.VideoEntity;
import com.neusoft.sxzm.upload.activity.MultiVideoPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MaterialVideoBatchFragment extends MaterialBatchBaseFragment implements IListLaunch, View.OnClickListener {

    private final String TAG = MaterialVideoBatchFragment.class.getName();
    //选择视频返回码
    private final int SHOW_LIVE_TYPE = 10;

    // 图文混编
    private final int SHOW_HTML_EDIT = 20;

    //选择分类树
    private ArrayList<TreeEntity> mCatlogTree;

    //控件
    private EditText mTitleEditText;
    private ImageView leftNextImage, rightNextImage;
    private android.widget.LinearLayout mCategory_layout;
    private TextView mCategory_textView;
    private EditText mContent_edit;
    private ViewPager2 mViewPager;

    //分类id的集合
    private final ArrayList<String> asSelectCategory = new ArrayList<>();//选择的分类
    //视频列表
    private final List<VideoEntity> mVideos = new LinkedList<>();
    private final SamplePagerAdapter mVideoAdapter = new SamplePagerAdapter();

    /**
     * The list and both enums go into the argument bundle, so Android can restore them when it
     * re-creates the fragment.
     */
    public static MaterialVideoBatchFragment newInstance(final ArrayList<MaterialStoryContentEntity> itemList,
                                                         final UrlConstant.ManuscriptType manuscriptType,
                                                         final UrlConstant.ActionStatus actionStatus) {
        final MaterialVideoBatchFragment fragment = new MaterialVideoBatchFragment();
        Bundle args = new Bundle();
        args.putSerializable("itemList", itemList);
        args.putSerializable("manuscriptType", manuscriptType);
        args.putSerializable("actionStatus", actionStatus);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initCreate() {
        super.initCreate();
        loadDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.material_video_batch_fragmeng, container, false);
        linearLayout_content = view.findViewById(R.id.linearLayout_content);
        mViewPager = view.findViewById(R.id.viewPager);
        // The adapter is attached while mVideos is still empty; pages appear only after the
        // default resource arrives and loadMaterialVideo calls notifyDataSetChanged.
        mViewPager.setAdapter(mVideoAdapter);
        leftNextImage = view.findViewById(R.id.leftNextImage);
        rightNextImage = view.findViewById(R.id.rightNextImage);

        leftNextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the page index from dropping below 0.
                if (mViewPager.getCurrentItem() > 0) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                }
            }
        });
        rightNextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 videos and item 2 shown, 2 + 1 < 3 is false, so the last page stays put
                // instead of moving past the end.
                if (mViewPager.getCurrentItem() + 1 < mViewPager.getAdapter().getItemCount()) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }
            }
        });

        //标题
        mTitleEditText = (EditText) view.findViewById(R.id.edit_title);
        // LengthFilter cuts off typed or pasted text beyond 255 characters, so the title never
        // grows past that length.
        InputFilter[] filters = {new InputFilter.LengthFilter(255)};//不能超过255字符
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
                // The watcher also fires when loadMaterialVideo calls setText, so the title is
                // written back only while the fragment is attached and an entity exists.
                if (isAdded()) {
                    if (mMaterialContentEntity != null) {
                        if (s != null && s.length() >= 0) {
                            mMaterialContentEntity.setTitle(mTitleEditText.getText().toString());
                        }
                    }
                }
            }
        });
        //分类
        mCategory_layout = view.findViewById(R.id.category_layout);
        mCategory_layout.setVisibility(View.VISIBLE);
        mCategory_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 选择分类
                Intent intent = new Intent();
                Bundle bdl = new Bundle();
                bdl.putString("titleName", getResources().getString(R.string.report_kind));
                // The picker gets the whole tree plus the ids already checked; its choice comes
                // back in onActivityResult under request code 21.
                bdl.putSerializable("treeData", mCatlogTree);
                bdl.putSerializable("checkedLeafData", asSelectCategory);
                bdl.putInt("treeType", BusinessTreeActivity.DELIVER_TREE_CATEGORY);
                intent.setClass(getContext(), BusinessTreeActivity.class);
                intent.putExtras(bdl);
                startActivityForResult(intent, 21);
            }
        });
        mCategory_textView = view.findViewById(R.id.category_textView);
        //内容
        mContent_edit = (EditText) view.findViewById(R.id.content_edit);
        // refreshWin enables or disables mTitleEditText and mContent_edit, so it has to run after
        // both are looked up.
        refreshWin();

        loadDate();
        return view;
    }

    @Override
    protected void refreshWin() {
        super.refreshWin();
        // Only create and edit leave the title and comment editable; every other status makes them
        // read-only.
        switch (mActionStatus) {
            case create:
                mTitleEditText.setEnabled(true);
                mContent_edit.setEnabled(true);
                break;
            case edit:
                mTitleEditText.setEnabled(true);
                mContent_edit.setEnabled(true);
                break;
            default:
                mTitleEditText.setEnabled(false);
                mContent_edit.setEnabled(false);
                break;
        }
    }

    /**
     * Entity and mark requests go out only when there is at least one item, and both use the first
     * item's library and story id; the category tree is always requested. launchData handles the
     * replies under the tags GET_ITEM_DEFAULT, GET_MARK_DATA and GET_CATEGORIES_TREE.
     */
    private void loadDate() {
        HashMap<String, Object> map = new HashMap<String, Object>();

        if (asMaterialStoryContentEntity != null && asMaterialStoryContentEntity.size() > 0) {
            String libraryId = asMaterialStoryContentEntity.get(0).getLibrary();
            String storyNo = asMaterialStoryContentEntity.get(0).getStoryId();
            map.put(Constant.LIBRARY_ID, libraryId);
            map.put(Constant.STORY_ID, storyNo);

            mCompoLogic.getResourceDefault(map, libraryId, storyNo);
            mCompoLogic.getMarkData(new HashMap<String, Object>(), mManuscriptType.getValue(), libraryId);
        }
        mCompoLogic.getCategoriesTree();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs after both the default entity and the category tree arrive, in either order. Category
     * labels are filled only on the run where both the entity and mCatlogTree are present.
     */
    private void loadMaterialVideo() {
        if (mMaterialContentEntity != null) {
            if (mVideos.size() > 0) {
                mVideos.clear();
            }
            // Items without videos are skipped. With 3 items where the second has none, mVideos
            // has 2 entries, so pager positions do not line up with item indexes.
            for (final MaterialStoryContentEntity entity : asMaterialStoryContentEntity) {
                if (entity.getVideos() != null && entity.getVideos().size() > 0) {
                    mVideos.add(entity.getVideos().get(0));
                }
            }
            mVideoAdapter.notifyDataSetChanged();
            asSelectCategory.clear();
        }

        // Title, comment, categories and marks are filled only when a single item is edited; in
        // batch mode the fields stay blank.
        if (asMaterialStoryContentEntity.size() == 1 && mMaterialContentEntity != null) {
            mTitleEditText.setText(mMaterialContentEntity.getTitle() == null ? "" : mMaterialContentEntity.getTitle());
            mContent_edit.setText(mMaterialContentEntity.getComment() == null ? "" : mMaterialContentEntity.getComment());

            //分类树的处理
            if (mCatlogTree != null && mMaterialContentEntity.getCategory() != null) {
                // Category ids ["a","b"] become "LabelA/LabelB". An id not found in the tree adds
                // an empty label, giving "LabelA/".
                StringBuffer str = null;
                if (mMaterialContentEntity.getCategory() != null) {
                    for (String s : mMaterialContentEntity.getCategory()) {
                        //分类text赋值
                        if (str == null) {
                            str = new StringBuffer();
                        } else {
                            str.append("/");
                        }
                        str.append(getCatlogLabelById(mCatlogTree, s));
                        //分类id赋值
                        asSelectCategory.add(s);
                    }
                    mCategory_textView.setText(str != null ? str.toString() : "");
                }
            }
            setMark();
        }
    }

    @Override
    public void launchData(Object result, Object tag, Object obj) {
        if (tag == MaterialStoryLogic.GET_STORY.GET_ITEM_DEFAULT) {
            mMaterialContentEntity = (MaterialStoryContentEntity) result;
            loadMaterialVideo();
            initManuscriptMarkControl();
        } else if (tag == MaterialStoryLogic.GET_STORY.GET_CATEGORIES_TREE) {
            // The existing list is cleared and refilled rather than replaced, so any holder of the
            // same list object sees the new tree.
            if (mCatlogTree != null) {
                mCatlogTree.clear();
            } else {
                mCatlogTree = new ArrayList<TreeEntity>();
            }
            mCatlogTree.addAll((List<TreeEntity>) result);
            loadMaterialVideo();
        } else if (tag == MaterialStoryLogic.GET_STORY.GET_MARK_DATA) {
            if (result == null) {
                Log.w(TAG, "result is empty.");
            } else {
                //先给缓存删除
                if (mManuscriptMarkList != null) {
                    mManuscriptMarkList.clear();
                }
                MaterialMarktDto materialMarktDto = (MaterialMarktDto) result;
                if (materialMarktDto != null) {
                    mManuscriptMarkList.addAll(materialMarktDto.getData());
                }
            }
            // Runs even when the result was null, so the mark controls are built from whatever
            // mManuscriptMarkList holds.
            initManuscriptMarkControl();
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        // Error code -1 means a network failure and uses the localized message; any other code
        // shows the server's message. The toast is shown only while a context is attached.
        String errorMesage = "";
        if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {//判断是否是网络问题（-1）
            errorMesage = getContext() != null ? getContext().getResources().getString(R.string.common_msg_network_fail) : "";

        } else {//不是网络错误
            errorMesage = String.valueOf(error.getErrorMsg());
        }
        if (getContext() != null) {
            Toast.makeText(getContext(), errorMesage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 根据id查找分类对应label值
     *
     * @param data
     * @param value
     * @return
     */
    private String getCatlogLabelById(List<TreeEntity> data, String value) {
        String label = "";
        if (data == null) {
            return "";
        }
        for (TreeEntity treeEntity : data) {
            if (value.equals(treeEntity.getValue())) {
                label = treeEntity.getLabel();
                break;
            } else {
                label = getCatlogLabelById(treeEntity.getChildren(), value);
                if (label != null && label.length() > 0) {
                    break;
                }
            }
        }
        return label;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The view's tag holds the video URL set in onBindViewHolder; without a tag nothing is
        // played.
        if (R.id.play_video == id || R.id.image == id) {

            if (view.getTag() != null) {
                ArrayList<String> videolist = new ArrayList<>();
                ArrayList<String> coverlist = new ArrayList<>();
                ArrayList<String> m3u8edlist = new ArrayList<>();

                videolist.add(view.getTag().toString());
                // The player gets three one-element lists that share index 0. The cover is the
                // current entity's first video thumbnail, or an empty string when it has none.
                if (mMaterialContentEntity.getVideos() != null && !mMaterialContentEntity.getVideos().isEmpty()
                        && !TextUtils.isEmpty(mMaterialContentEntity.getVideos().get(0).getThumbnailUrl())) {

                    coverlist.add(DamsUrlVerification.getUrl(mMaterialContentEntity.getVideos().get(0).getThumbnailUrl()));

                } else {
                    coverlist.add("");
                }
                m3u8edlist.add("m3u8ed");
                Intent intent = new Intent();
                intent.setClass(getActivity(), MultiVideoPlayerActivity.class);
                intent.putStringArrayListExtra("videoArray", videolist);
                intent.putStringArrayListExtra("coverArray", coverlist);
                intent.putStringArrayListExtra("m3u8edArray", m3u8edlist);
                intent.putExtra("position", 0);
                intent.putExtra("isCanSelect", false);
                startActivity(intent);
            }

        } else if (R.id.file_edit == id) {
            //跳转图文编辑
            Intent intent = new Intent(getActivity(), RichEditorActivity.class);
            intent.putExtra("htmlContent", mMaterialContentEntity.getHtmlContent());
            intent.putExtra("library", mMaterialContentEntity.getLibrary());
            intent.putExtra("accessory_function", false);
            intent.putExtra("BusinessContentEntity", mMaterialContentEntity);
            // The editor gets the entity's HTML, its library and the entity itself, and is started
            // with SHOW_HTML_EDIT as its request code.
            startActivityForResult(intent, SHOW_HTML_EDIT);
        } else if (R.id.modify_video == id) {
            // 选择视频
            Intent intent = new Intent(getActivity(), VideoSelectActivity.class);
            // Lets the user choose at most one video.
            intent.putExtra("maxSelectNum", 1);
            startActivityForResult(intent, SHOW_LIVE_TYPE);
        } else if (R.id.delete_video == id) {
            // 删除视频
            if (mMaterialContentEntity != null && mMaterialContentEntity.getVideos() != null) {
                // The entity's video list is cleared in place, so every holder of that same list
                // sees it emptied.
                mMaterialContentEntity.getVideos().clear();
            }
        }
    }

    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus actionStatus) {
        mActionStatus = actionStatus;
        // The enabled state of the inputs is recomputed at once for the new status.
        refreshWin();
    }

    @Override
    public void setManuscriptEntity(MaterialStoryContentEntity contentEntity) {
        // A title that is empty or only whitespace is stored as null; the comment is copied only
        // when it has non-blank text, otherwise the target's comment is left as it was. The
        // category list always comes from the current entity.
        super.setManuscriptEntity(contentEntity);
        if (contentEntity != null) {
            if (mTitleEditText.getText().toString().trim().length() > 0) {
                contentEntity.setTitle(mTitleEditText.getText().toString());
            } else {
                contentEntity.setTitle(null);
            }
            contentEntity.setCategory(mMaterialContentEntity.getCategory());

            if (mContent_edit.getText().toString().trim().length() > 0) {
                contentEntity.setComment(mContent_edit.getText().toString());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are ignored while no entity is loaded. A missing selectItmeKey clears
        // every category.
        if (requestCode == 21 && mMaterialContentEntity != null) {                     //分类树回调
            if (data != null && data.hasExtra("selectItmeTitle") && data.hasExtra("selectItmeKey")) {
                String selectItmeTitle = data.getExtras().getString("selectItmeTitle");
                String selectItmeKey = data.getExtras().getString("selectItmeKey");
                if (selectItmeKey == null) {
                    asSelectCategory.clear();
                    mMaterialContentEntity.setCategory(null);
                    mCategory_textView.setText("");
                } else {
                    // A key of "12/34" yields the ids "12" and "34", in that order.
                    String[] keyArray = selectItmeKey.split("/");
                    //分类id赋值
                    asSelectCategory.clear();
                    for (String key : keyArray) {
                        asSelectCategory.add(key);
                    }
                    mCategory_textView.setText(selectItmeTitle);
                    // The entity gets its own copy, so later clears of asSelectCategory do not
                    // empty the entity's categories.
                    mMaterialContentEntity.setCategory(new ArrayList<>(asSelectCategory));
                }
            }
        }
    }

    @Override
    public boolean verification() {
        // Any item count other than one skips every check and returns true. Otherwise title,
        // category and required marks are checked in that order, and the first failure shows its
        // toast and returns false.
        if (asMaterialStoryContentEntity.size() == 1)//判断是否是批量修改
        {
            if (mTitleEditText.getText() == null || mTitleEditText.getText().toString().trim().length() == 0) {
                //标题是否为空
                CCPApplication.getInstance().showToast(R.string.label_title);
                return false;
            } else if (mMaterialContentEntity == null || mMaterialContentEntity.getCategory() == null || mMaterialContentEntity.getCategory().size() == 0) {
                //是否选择了分类
                CCPApplication.getInstance().showToast(R.string.label_catlog);
                return false;
            } else if (mMaterialContentEntity != null && mManuscriptMarkList != null && mManuscriptMarkList.size() > 0) {
                //是否填写了文章标记
                for (MaterialMarkEntity entity : mManuscriptMarkList) {
                    if (entity.isRequired()) {
                        if (com.neusoft.audioview.utils.TextUtils.isEmpty(entity.getValue())) {
                            // The toast reads "请输入" followed by the mark's label.
                            CCPApplication.getInstance().showToast("请输入" + entity.getLabel());
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void reload(MaterialStoryContentEntity entity) {

    }

    /**
     * Shows one page per entry in mVideos.
     */
    private class SamplePagerAdapter extends RecyclerView.Adapter<SamplePagerAdapter.CardViewHolder> {
        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_batch_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(CardViewHolder holder, final int position) {
            final VideoEntity videoEntity = mVideos.get(position);
            if (videoEntity != null) {
                // Glide loads the source URL, shows the thumbnail as a preview while it loads,
                // cross-fades to the result and falls back to nopic on error. The tag stores the
                // URL that onClick will play.
                final String url = DamsUrlVerification.getUrl(videoEntity.getSourceUrl());
                GlideApp.with(holder.mImageView)
                        .load(url)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .thumbnail(GlideApp.with(holder.mImageView).load(DamsUrlVerification.getUrl(videoEntity.getThumbnailUrl())))
                        .error(R.drawable.nopic)
                        .into(holder.mImageView);
                holder.mImageView.setTag(url);
            } else {
                // A null entry shows the placeholder image only; no tag is set here.
                GlideApp.with(holder.mImageView)
                        .load(R.drawable.nopic)
                        .into(holder.mImageView);
            }
        }

        @Override
        public int getItemCount() {
            return mVideos.size();
        }

        public class CardViewHolder extends RecyclerView.ViewHolder {

            public ImageView mImageView;

            public CardViewHolder(View itemView) {
                super(itemView);
                mImageView = itemView.findViewById(R.id.image);
                // Taps on the image go to the fragment's onClick under its R.id.image branch.
                mImageView.setOnClickListener(MaterialVideoBatchFragment.this);
            }
        }
    }
}
