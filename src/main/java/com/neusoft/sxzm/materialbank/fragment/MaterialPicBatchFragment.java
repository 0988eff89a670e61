/*
 * Fragment for editing a batch of picture materials: a ViewPager2 shows the first image of each
 * selected story with an editable caption, and beside it sit a title field, a caption text field,
 * a category picker and mark controls. loadDate asks mCompoLogic for the default item, the mark
 * data and the category tree, and each result comes back through launchData, keyed by a flag.
 * loadBusinesPhone then rebuilds the image list and fills the form from mMaterialContentEntity.
 * The form is filled only when exactly one story is selected, and verification checks it only in
 * that case. The selected category ids live in asSelectCategory, which is shared by the category
 * picker, the form display and setManuscriptEntity.
 */
package com.neusoft.sxzm.materialbank.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.contact.GlideApp;
import com.neusoft.http.DamsUrlVerification;
import com.neusoft.im.CCPApplication;
import com.neusoft.sxzm.draft.activity.BusinessTreeActivity;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.materialbank.dto.MaterialMarktDto;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.materialbank.obj.ImageEntitiy;
import com.neusoft.sxzm.materialbank.obj.MaterialMarkEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;
import com.neusoft.sxzm.materialbank.obj.TreeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MaterialPicBatchFragment extends MaterialBatchBaseFragment {
    private String                  TAG                  = MaterialPicBatchFragment.class.getName();
    private int                     REQUEST_CODE_SELECT_COVER_IMAGE = 10;
    private LinearLayout            mCategory_layout;
    private TextView                mCategory_textView;
    /**
     * Category tree from the GET_CATEGORIES_TREE result; null until that result arrives, then
     * cleared and refilled in place. It is handed to the picker and used to turn category ids into
     * labels.
     */
    private ArrayList<TreeEntity>   mCatlogTree;
    private final int               SHOW_CATLOG          = 100;

    /**
     * Selected category ids in display order, filled either from the entity's category list or
     * from the picker result split on "/"; cleared on every loadBusinesPhone run with an entity.
     */
    private final ArrayList<String>     asSelectCategory     = new ArrayList<>();
    private EditText                    mTitleEditText;
    private EditText                    mContent_edit;

    private ViewPager2              mViewPager;
    private ImageView               leftNextImage, rightNextImage;

    /**
     * Backing list of the pager adapter, holding the first image of each story that has images, so
     * pager positions do not match story indexes when a story has none.
     */
    private final List<ImageEntitiy>    mImgs=new LinkedList<>();

    private final SamplePagerAdapter    mImagesAdapter=new SamplePagerAdapter();

    /**
     * Stores the stories, manuscript type and action status in the arguments under the keys
     * itemList, manuscriptType and actionStatus.
     */
    public static MaterialPicBatchFragment newInstance(ArrayList<MaterialStoryContentEntity> contentEntities,
                                                       UrlConstant.ManuscriptType mManuscriptType, UrlConstant.ActionStatus mActionStatus) {
        MaterialPicBatchFragment fat = new MaterialPicBatchFragment();
        Bundle args = new Bundle();

        args.putSerializable("itemList", contentEntities);
        args.putSerializable("manuscriptType", mManuscriptType);
        args.putSerializable("actionStatus", mActionStatus);
        fat.setArguments(args);

        return fat;
    }

    public MaterialPicBatchFragment(){
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IMaterialConsole or this cast throws; loadBusinesPhone
        // calls reload on it.
        mMaterialConsole = (IMaterialConsole)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view= inflater.inflate(R.layout.manuscript_fragment_pic_batch_zw_layout, null);

        mViewPager=view.findViewById(R.id.viewPager);
        mViewPager.setAdapter(mImagesAdapter);

        leftNextImage = (ImageView) view.findViewById(R.id.leftNextImage);
        rightNextImage = (ImageView) view.findViewById(R.id.rightNextImage);

        leftNextImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only moves back when not already on the first page, so the position never drops
                // below zero.
                if (mViewPager.getCurrentItem() > 0) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                }
            }
        });

        rightNextImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only moves forward while a next page exists; with 3 images and position 2, 2 + 1
                // < 3 fails and nothing happens.
                if (mViewPager.getCurrentItem() + 1 < mViewPager.getAdapter().getItemCount()) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
                }
            }
        });

        linearLayout_content = (LinearLayout) view.findViewById(R.id.linearLayout_content);
        mTitleEditText = (EditText)view.findViewById(R.id.edit_title);
        // Caps the title at 255 characters.
        InputFilter[] filters = { new InputFilter.LengthFilter(255) };
        mTitleEditText.setFilters(filters);
        mTitleEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes the title into the entity only while the fragment is attached.
                if(isAdded()) {
                    mMaterialContentEntity.setTitle(mTitleEditText.getText().toString());
                }
            }
        });

        EditText mTitleYinEditText = (EditText)view.findViewById(R.id.edit_title_yin);
        EditText mTitleEditFuText = (EditText)view.findViewById(R.id.edit_title_fu);

        mContent_edit = (EditText)view.findViewById(R.id.content_edit);
        mContent_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the count exceeds 3000, the text is replaced by its first 3000 characters
                // and the caret is moved to the end. The setText call fires this watcher again
                // with the shorter text.
                int wordCount = StoryLogic.getWordCount(s.toString());
                if(wordCount > 3000){
                    mContent_edit.setText(s.toString().substring(0, 3000));
                    mContent_edit.setSelection(3000);
                    CCPApplication.getInstance().showToast("图说不能超过3000字");
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCategory_layout = (LinearLayout)view.findViewById(R.id.category_layout);
        mCategory_layout.setVisibility(View.VISIBLE);
        // Opens the category tree picker with the current tree and the current selection; the
        // choice comes back in onActivityResult under request code 21.
        mCategory_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("titleName", getResources().getString(R.string.report_kind));
                bundle.putSerializable("treeData", mCatlogTree);
                bundle.putSerializable("checkedLeafData", asSelectCategory);
                bundle.putInt("treeType", BusinessTreeActivity.DELIVER_TREE_CATEGORY);
                intent.setClass(getContext(), BusinessTreeActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 21);
            }
        });

        mCategory_textView = (TextView)view.findViewById(R.id.category_textView);

        // The enabled state is set from mActionStatus before loading, so the fields are locked or
        // open before any data arrives.
        refreshWin();
        loadDate();
        return view;
    }

    @Override
    public void initCreate() {
        super.initCreate();
        // Requests the data again, on top of the load started in onCreateView.
        loadDate();
    }

    /**
     * Uses the library and story id of the first story for the default item and mark requests,
     * which run only when at least one story exists. The category tree is always requested, and
     * all results arrive in launchData.
     */
    private void loadDate(){
        HashMap<String, Object> param = new HashMap<>();
        String lib_id = null;
        String story_id = null;
        if(asMaterialStoryContentEntity != null && asMaterialStoryContentEntity.size() > 0) {
            lib_id = asMaterialStoryContentEntity.get(0).getLibrary();
            story_id = asMaterialStoryContentEntity.get(0).getStoryId();
            param.put(Constant.LIBRARY_ID, lib_id);
            param.put(Constant.STORY_ID, story_id);

            mCompoLogic.getResourceDefault(param, lib_id, story_id);

            mCompoLogic.getMarkData(new HashMap<String, Object>(), mManuscriptType.getValue(), lib_id);
        }
        mCompoLogic.getCategoriesTree();
    }

    @Override
    public void launchData(Object result, Object flag, Object task) {
        if(flag == MaterialStoryLogic.GET_STORY.GET_ITEM_DEFAULT) {
            // The default item becomes the edited entity, and loadBusinesPhone refills the images
            // and the form from it.
            mMaterialContentEntity = (MaterialStoryContentEntity) result;
            loadBusinesPhone();
            initManuscriptMarkControl();
        }else if(flag == MaterialStoryLogic.GET_STORY.GET_CATEGORIES_TREE) {
            if(mCatlogTree != null){
                mCatlogTree.clear();
            }else{
                mCatlogTree = new ArrayList<>();
            }
            mCatlogTree.addAll((List<TreeEntity>)result);
            // The tree and the default item can arrive in either order. Running loadBusinesPhone
            // here too means category labels are resolved once both the entity and the tree are
            // present.
            loadBusinesPhone();
        }else if(flag == MaterialStoryLogic.GET_STORY.GET_MARK_DATA) {
            // A null result only logs, but the mark controls are still rebuilt from the existing
            // list.
            if(result==null) {
                Log.w(TAG, "result is empty.");
            }else {
                if(mManuscriptMarkList!=null) {
                    mManuscriptMarkList.clear();
                }
                MaterialMarktDto dto= (MaterialMarktDto)result;
                if(dto!=null) {
                    mManuscriptMarkList.addAll(dto.getData());
                }
            }
            initManuscriptMarkControl();
        }
    }

    private class SamplePagerAdapter extends RecyclerView.Adapter<SamplePagerAdapter.CardViewHolder>{
        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new CardViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pic_batch_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(CardViewHolder holder, int position) {
            // Holders are never recycled. Each bind adds a new TextWatcher, so a reused holder
            // would otherwise keep writing captions into earlier images.
            holder.setIsRecyclable(false);
            final ImageEntitiy imageEntitiy= mImgs.get(position);
            if(imageEntitiy !=null) {
                String surl= DamsUrlVerification.getUrl(imageEntitiy.getSourceUrl());
                // Shows the thumbnail first, cross-fades to the full image, and falls back to the
                // nopic drawable on error; both URLs pass through DamsUrlVerification.
                GlideApp
                        .with(holder.mImageView)
                        .load(surl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .thumbnail(GlideApp
                                .with(holder.mImageView)
                                .load(DamsUrlVerification.getUrl(imageEntitiy.getThumbnailUrl())))
                        .error(R.drawable.nopic)
                        .into(holder.mImageView);
                holder.mImageView.setTag(surl);

                // The caption watcher writes into the same ImageEntitiy object that the story's
                // image list holds, so edits reach that story.
                holder.mImageLabelView.addTextChangedListener(new TextWatcher(){

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        imageEntitiy.setComment(s==null ? null: s.toString());
                    }

                });
                // Set after the watcher is attached, so the initial caption is also written back,
                // unchanged.
                holder.mImageLabelView.setText(imageEntitiy.getComment());
            }else {
                GlideApp
                        .with(holder.mImageView)
                        .load(R.drawable.nopic)
                        .into(holder.mImageView);
            }
        }

        @Override
        public int getItemCount() {
            return mImgs.size();
        }

        public class CardViewHolder extends RecyclerView.ViewHolder {
            public ImageView mImageView;
            public EditText mImageLabelView;
            public CardViewHolder(View itemView) {
                super(itemView);
                mImageView = itemView.findViewById(R.id.image);
                mImageLabelView = itemView.findViewById(R.id.image_label);
            }

        }
    }

    /**
     * 反馈错误信息
     */
    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        String errorMsg = "";
        // An error code of -1 shows the network failure string; any other code shows the server's
        // message.
        if(Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1){
            if(getContext() != null) {
                errorMsg = getContext().getResources().getString(R.string.common_msg_network_fail);
            }
        }else{
            errorMsg = String.valueOf(errorInfo.getErrorMsg());
        }
        // The toast is skipped when the fragment has no context.
        if(getContext() != null) {
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void reload(MaterialStoryContentEntity contentEntity) {

    }

    /**
     * Depth-first search that checks each node, then its children, before moving to the next
     * sibling, and returns the first matching label or "" if none matches. For example, with root
     * A whose child B has value "2", id "2" misses A, recurses into A's children and returns B's
     * label. id must not be null.
     */
    private String getCatlogLabelById(List<TreeEntity> trees, String id){
        if(trees == null) return "";
        String label = "";
        for(TreeEntity tree : trees){
            if(id.equals(tree.getValue())){
                label = tree.getLabel();
                break;
            }else{
                label = getCatlogLabelById(tree.getChildren(), id);
                if(label != null && label.length() > 0){
                    break;
                }
            }
        }
        return label;
    }

    private void loadBusinesPhone(){
        if (mMaterialContentEntity != null) {
            // Rebuilds the pages from the first image of each story; three stories where the
            // middle one has no images give two pages.
            if(mImgs.size()>0)
                mImgs.clear();
            for (MaterialStoryContentEntity materialStoryContentEntity:asMaterialStoryContentEntity) {
                if (materialStoryContentEntity.getImages() != null && materialStoryContentEntity.getImages().size() > 0)
                    mImgs.add(materialStoryContentEntity.getImages().get(0));
            }

            mImagesAdapter.notifyDataSetChanged();
            // The selection is cleared here and refilled below only in the single-story case.
            asSelectCategory.clear();

            mMaterialConsole.reload(mMaterialContentEntity);
        }

        // With several stories the title, caption and category fields are not filled from the
        // entity.
        if(asMaterialStoryContentEntity.size() == 1 && mMaterialContentEntity != null){
            mTitleEditText.setText(mMaterialContentEntity.getTitle() == null ? "" : mMaterialContentEntity.getTitle());
            mContent_edit.setText(mMaterialContentEntity.getComment() == null ? "" : mMaterialContentEntity.getComment());

            if(mCatlogTree != null && mMaterialContentEntity.getCategory() != null){
                StringBuffer buf = null;
                if(mMaterialContentEntity.getCategory() != null){
                    // Joins the labels with "/" and adds the ids in the same order; an id missing
                    // from the tree leaves an empty segment, e.g. "News//Sport".
                    for(String str : mMaterialContentEntity.getCategory()){
                        if(buf == null){
                            buf = new StringBuffer();
                        }else{
                            buf.append("/");
                        }
                        buf.append(getCatlogLabelById(mCatlogTree, str));
                        asSelectCategory.add(str);
                    }
                    mCategory_textView.setText(buf != null ? buf.toString() : "");
                }
            }

            setMark();
        }
    }

    /**
     * 初始化稿件状态
     *
     * @param status
     *            稿件状态
     */
    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus status) {
        mActionStatus = status;
        refreshWin();
    }

    @Override
    public void setManuscriptEntity(MaterialStoryContentEntity bean) {
        // Copies the form into the bean: a blank title becomes null, an empty selection becomes a
        // null category, and the caption is set only when non-blank, otherwise the bean's value is
        // kept.
        super.setManuscriptEntity(bean);
        if(bean != null){
            if(mTitleEditText.getText().toString().trim().length() > 0) {
                bean.setTitle(mTitleEditText.getText().toString());
            }else {
                bean.setTitle(null);
            }

            if(asSelectCategory != null && asSelectCategory.size() > 0){
                bean.setCategory(asSelectCategory);
            }else {
                bean.setCategory(null);
            }

            if(mContent_edit.getText().toString().trim().length() > 0) {
                bean.setComment(mContent_edit.getText().toString());
            }
        }
    }

    /**
     * 验证数据合法性
     */
    @Override
    public boolean verification() {
        // Validation runs only for a single story; any other count passes. Title, category and
        // required marks are checked in that order, and the first failure shows a toast and
        // returns false.
        if(asMaterialStoryContentEntity.size() != 1) {
            return true;
        } else {
            if(mTitleEditText.getText() == null || mTitleEditText.getText().toString().trim().length() == 0){
                CCPApplication.getInstance().showToast(R.string.label_title);
                return false;
            }

            // Checks the category on the entity, which onActivityResult updates, not on
            // asSelectCategory.
            if(mMaterialContentEntity.getCategory() == null ||
                    (mMaterialContentEntity.getCategory() != null && mMaterialContentEntity.getCategory().size()==0)) {
                CCPApplication.getInstance().showToast(R.string.label_catlog);
                return false;
            } else {
                if(null!=mMaterialContentEntity&&mManuscriptMarkList!=null&&mManuscriptMarkList.size()>0) {
                    for(MaterialMarkEntity materialMarkEntity : mManuscriptMarkList) {
                        if(materialMarkEntity.isRequired() && TextUtils.isEmpty(materialMarkEntity.getValue())) {
                            CCPApplication.getInstance().showToast("请输入" + materialMarkEntity.getLabel());
                            return false;
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * 根据稿件状态将页面表单呈现不同状态
     */
    @Override
    protected void refreshWin() {
        super.refreshWin();
        // Only the create and edit states enable the title and caption fields; every other state
        // disables them.
        switch (mActionStatus) {
            case create:// 增加内容的状态
            case edit:// 修改内容的状态
                mTitleEditText.setEnabled(true);
                mContent_edit.setEnabled(true);
                break;
            default:
                mTitleEditText.setEnabled(false);
                mContent_edit.setEnabled(false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is the request code used when the category picker is opened.
        if(requestCode == 21 && mMaterialContentEntity != null){
            // Both the title and the key extras must be present, otherwise the result is ignored.
            if (null==data || !data.hasExtra("selectItmeTitle") || !data.hasExtra("selectItmeKey"))  return;
            String mSelectTitle = data.getExtras().getString("selectItmeTitle");
            String mSelectKey = data.getExtras().getString("selectItmeKey");

            // A null key clears the selection, the entity's category and the label.
            if(mSelectKey == null){
                asSelectCategory.clear();
                mMaterialContentEntity.setCategory(null);
                mCategory_textView.setText("");
            }else{
                // The key is split on "/", so "12/34" becomes the ids "12" and "34". The entity
                // gets a new list copied from them, so later clears of asSelectCategory leave it
                // intact.
                String[] array = mSelectKey.split("/");
                asSelectCategory.clear();
                for (String s:array) {
                    asSelectCategory.add(s);
                }

                mCategory_textView.setText(mSelectTitle);
                mMaterialContentEntity.setCategory(new ArrayList<>(asSelectCategory));
            }
        }
    }

}
