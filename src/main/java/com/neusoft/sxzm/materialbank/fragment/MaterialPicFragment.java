/*
 * Shows and edits one picture story: a title, a single image, that image's caption and a set of
 * categories. loadDate asks mCompoLogic for the story and for the category tree. Each answer comes
 * back through launchData, which stores it and calls loadBusinesPhone to refill the views and pass
 * the entity to the host console. refreshWin locks or unlocks the inputs according to
 * mActionStatus. Edits come back through the title watcher, setManuscriptEntity, and
 * onActivityResult for the image and category pickers.
 */
package com.neusoft.sxzm.materialbank.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.UrlConstant.ActionStatus;
import com.neusoft.business.entity.BusinessManuscriptImageEntity;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.activity.PhotoViewActivity;
import com.neusoft.contact.GlideApp;
import com.neusoft.http.DamsUrlVerification;
import com.neusoft.im.CCPApplication;
import com.neusoft.sxzm.draft.activity.BusinessTreeActivity;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.materialbank.obj.ImageEntitiy;
import com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;
import com.neusoft.sxzm.materialbank.obj.TreeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片稿件
 */
public class MaterialPicFragment extends MaterialBaseFragment {

    private String TAG = MaterialPicFragment.class.getName();

    /**
     * Story loaded by the GET_ITEM_DEFAULT request; it is null until that answer arrives, which is
     * why most handlers check it first.
     */
    private MaterialStoryContentEntity mMaterialContentEntity;

    /** 标题 */
    private EditText mTitleEditText;
    /**
     * Counter showing the current title length out of 255; refreshWin shows it only in create and
     * edit modes.
     */
    private TextView titleSizeView;

    /** 图片 */
    private ImageView mAdd_pic;

    /**
     * Delete icon for the image; refreshWin hides it outside create/edit, and it is hidden again
     * whenever the image list is cleared or empty.
     */
    private ImageView mDelete_pic;

    /** 内容 */
    private EditText mContent_edit;

    private TextView mCategory_textView;

    private LinearLayout mCategory_layout;

    /**
     * Category tree from the GET_CATEGORIES_TREE answer; null until then, after which the same
     * list is cleared and refilled on each later answer.
     */
    private ArrayList<TreeEntity> mCatlogTree;

    /** 选择图片 */
    private int REQUEST_CODE_SELECT_COVER_IMAGE = 10;


    /**
     * Keys (TreeEntity values) of the chosen categories; sent to the tree picker as its checked
     * leaves and rebuilt both from the entity and from the picker result.
     */
    private final ArrayList<String> asSelectCategory = new ArrayList<String>();

    private final int SHOW_CATLOG = 100;

    /**
     * Puts the four values into the argument bundle under fixed keys, so Android keeps them if it
     * recreates the fragment.
     */
    public static MaterialPicFragment newInstance(String libraryId, String storyId, UrlConstant.ManuscriptType manuscriptType, UrlConstant.ActionStatus actionStatus) {
        MaterialPicFragment fragment = new MaterialPicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("libraryId", libraryId);
        bundle.putString("storyId", storyId);
        bundle.putSerializable("manuscriptType", manuscriptType);
        bundle.putSerializable("actionStatus", actionStatus);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IMaterialConsole or this cast throws
        // ClassCastException; loadBusinesPhone later calls reload on it.
        mMaterialConsole = (IMaterialConsole) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.manuscript_fragment_pic_zw_layout, null);
        titleSizeView = (TextView) view.findViewById(R.id.title_size_textView);
        titleSizeView.setVisibility(View.GONE);
        mTitleEditText = (EditText) view.findViewById(R.id.edit_title);
        // The 255 limit here matches the denominator the counter shows in afterTextChanged.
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
            public void afterTextChanged(Editable editable) {
                // getString needs an attached fragment, and setText from loadBusinesPhone can fire
                // this watcher, so updates are skipped while detached.
                if (MaterialPicFragment.this.isAdded()){

                    titleSizeView.setText(MaterialPicFragment.this.getString(R.string.manuscript_title_size, editable.length(), 255));

                    // Copies the title into the entity on every change, so the entity holds the
                    // typed title even before setManuscriptEntity runs.
                    if (mMaterialContentEntity != null) {
                        mMaterialContentEntity.setTitle(mTitleEditText.getText().toString());
                    }
                }
            }
        });
        EditText mTitle_yin_edit = (EditText) view.findViewById(R.id.edit_title_yin);
        EditText mTitle_fu_edit = (EditText) view.findViewById(R.id.edit_title_fu);

        //内容
        mAdd_pic = (ImageView) view.findViewById(R.id.add_pic);
        mDelete_pic = (ImageView) view.findViewById(R.id.delete_pic);

        mContent_edit = (EditText) view.findViewById(R.id.content_edit);
        mContent_edit.addTextChangedListener(new TextWatcher() {
            String tmpString;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                tmpString = s.toString();
                // 图说最多3000字，超出部分截掉
                if (StoryLogic.getWordCount(tmpString) > 3000) {
                    mContent_edit.setText(s.toString().substring(0, 3000));
                    // Moves the cursor to the end of the shortened text, not to the start where
                    // setText would leave it.
                    mContent_edit.setSelection(3000);
                    CCPApplication.getInstance().showToast("图说不能超过3000字");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCategory_layout = view.findViewById(R.id.category_layout);

        mCategory_layout.setVisibility(View.VISIBLE);
        mCategory_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Categories are read-only in preview mode, so the picker is not opened.
                if (mActionStatus == ActionStatus.preview) {
                    return;
                }
                Intent intent = new Intent();
                Bundle bs = new Bundle();
                bs.putString("titleName", getResources().getString(R.string.report_kind));
                // Sends the whole tree and the currently checked keys so the picker opens with the
                // existing selection; its result comes back under request code 21 in
                // onActivityResult.
                bs.putSerializable("treeData", mCatlogTree);

                bs.putSerializable("checkedLeafData", asSelectCategory);

                bs.putInt("treeType", BusinessTreeActivity.DELIVER_TREE_CATEGORY);
                intent.setClass(getContext(), BusinessTreeActivity.class);
                intent.putExtras(bs);
                startActivityForResult(intent, 21);
            }
        });

        mCategory_textView = view.findViewById(R.id.category_textView);

        // Only preview mode reacts to a tap: it opens the first image full screen, using the
        // source URL first and the preview URL otherwise. If both are empty, the viewer still
        // opens, with an empty list.
        mAdd_pic.setOnClickListener((view1 -> {
            if (mActionStatus == ActionStatus.preview){
                if (mMaterialContentEntity != null && mMaterialContentEntity.getImages() != null && mMaterialContentEntity.getImages().size() > 0) {
                    ImageEntitiy entitiy = mMaterialContentEntity.getImages().get(0);
                    ArrayList<String> previewUrlList = new ArrayList<>(1);
                    if (!TextUtils.isEmpty(entitiy.getSourceUrl())) {
                        previewUrlList.add(DamsUrlVerification.getUrl(entitiy.getSourceUrl()));
                    } else {
                        if (!TextUtils.isEmpty(entitiy.getPreviewUrl())) {
                            previewUrlList.add(DamsUrlVerification.getUrl(entitiy.getPreviewUrl()));
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PhotoViewActivity.class);
                    intent.putStringArrayListExtra("imageArray", previewUrlList);
                    intent.putExtra("position", 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                return;
            }

        }));

        // Clears the image list itself and repaints, which shows the add-picture background; the
        // icon is hidden even when there was nothing to clear.
        mDelete_pic.setOnClickListener((view1 -> {
            if (mMaterialContentEntity != null && mMaterialContentEntity.getImages() != null && mMaterialContentEntity.getImages().size() > 0) {
                mMaterialContentEntity.getImages().clear();
                loadBusinesPhone();
            }
            mDelete_pic.setVisibility(View.GONE);
        }));


        // Applies the mode before the data requests go out, so the fields are already locked or
        // unlocked when the answers fill them.
        refreshWin();

        loadDate();
        return view;

    }

    @Override
    public void initCreate() {
        super.initCreate();
        // Asks again for both the story and the category tree.
        loadDate();
    }

    /**
     * 加载数据
     */
    private void loadDate() {

        // The story and the tree are two separate requests that may answer in either order;
        // launchData handles each one.
        HashMap<String, Object> storyParams = new HashMap<String, Object>();
        storyParams.put(Constant.LIBRARY_ID, libraryId);
        storyParams.put(Constant.STORY_ID, storyId);
        mCompoLogic.getResourceDefault(storyParams, libraryId,storyId);
        mCompoLogic.getCategoriesTree();

    }

    @Override
    public void launchData(Object data, Object mark, Object exData) {
        // mark is compared with ==, so the logic must pass back the same GET_STORY constant
        // object.
        if (mark == MaterialStoryLogic.GET_STORY.GET_ITEM_DEFAULT) {
            mMaterialContentEntity = (MaterialStoryContentEntity) data;

            loadBusinesPhone();

        } else if (mark == MaterialStoryLogic.GET_STORY.GET_CATEGORIES_TREE) {
            // Whichever answer comes first, loadBusinesPhone does nothing until the entity exists,
            // and it fills the category labels only once the tree has arrived too.
            if (mCatlogTree != null) {
                mCatlogTree.clear();
            } else {
                mCatlogTree = new ArrayList<>();
            }
            mCatlogTree.addAll((List<TreeEntity>) data);


            loadBusinesPhone();
        }
    }


    /**
     * Depth-first search: each node's children are searched before its next sibling, and the first
     * non-empty label found stops the loop. Example: tree [A(value "1", children [B(value "2")]),
     * C(value "3")] with id "2": A does not match, the search goes into A's children, B matches,
     * and B's label is returned. Returns "" for a null tree or a missing id; id must not be null
     * because of id.equals.
     */
    private String getCatlogLabelById(List<TreeEntity> treeEntities, String id) {
        String retStr = "";
        if (treeEntities == null) {
            return "";
        }
        for (TreeEntity retEntity : treeEntities) {
            String val = retEntity.getValue();
            if (id.equals(val)) {
                retStr = retEntity.getLabel();
                break;
            } else {
                retStr = getCatlogLabelById(retEntity.getChildren(), id);
                if (retStr != null && retStr.length() > 0) {
                    break;
                }
            }
        }
        return retStr;
    }

    /**
     * 加载图片
     */
    private void loadBusinesPhone() {
        // Nothing is repainted or passed to the console before the story has loaded.
        if (mMaterialContentEntity != null) {
            mTitleEditText.setText(mMaterialContentEntity.getTitle());
            // The caption comes from the first image's comment when there is an image, otherwise
            // from the story-level comment; an empty value leaves the current text as it is.
            if (mMaterialContentEntity.getImages() != null && mMaterialContentEntity.getImages().size() > 0) {
                ImageEntitiy entitiy = mMaterialContentEntity.getImages().get(0);
                String comment = entitiy.getComment();
                if (!TextUtils.isEmpty(comment)) {
                    mContent_edit.setText(comment);
                }
            } else {
                if (!TextUtils.isEmpty(mMaterialContentEntity.getComment())){
                    mContent_edit.setText(mMaterialContentEntity.getComment());
                }
            }

            // Cleared before the rebuild so that repeated repaints do not add the same keys again.
            asSelectCategory.clear();
            if (mCatlogTree != null && mMaterialContentEntity.getCategory() != null){
                if (mMaterialContentEntity.getCategory() != null){
                    StringBuffer categoryText=null;
                    // Joins labels with "/": keys ["k1","k2"] with labels "News" and "Local" give
                    // "News/Local". A key missing from the tree adds an empty label, e.g. "News/".
                    for (String key:mMaterialContentEntity.getCategory()){
                        if (categoryText == null){
                            categoryText=new StringBuffer();
                        }else{
                            categoryText.append("/");
                        }
                        categoryText.append(getCatlogLabelById(mCatlogTree,key));

                        asSelectCategory.add(key);
                    }

                    // An empty category list leaves categoryText null, so the text view is set to
                    // "".
                    mCategory_textView.setText(categoryText!=null?categoryText.toString():"");
                }else{
                    mCategory_layout.setVisibility(View.GONE);
                }


            }

            // Only the first image is shown; Glide shows a loading placeholder and an error
            // drawable, and the background is cleared so the add-picture background does not show
            // behind the photo.
            if (mMaterialContentEntity.getImages() != null && mMaterialContentEntity.getImages().size() > 0) {
                ImageEntitiy entitiy = mMaterialContentEntity.getImages().get(0);
                GlideApp.with(this)
                        .load(DamsUrlVerification.getUrl(entitiy.getPreviewUrl()))
                        .placeholder(R.drawable.loading_pic)
                        .error(R.drawable.nopic)
                        .into(mAdd_pic);

                mAdd_pic.setBackgroundResource(0);

            } else {
                mAdd_pic.setImageDrawable(null);
                mAdd_pic.setBackgroundResource(R.drawable.add_picture);
                mDelete_pic.setVisibility(View.GONE);
            }

            // The host console gets the entity again on every repaint.
            mMaterialConsole.reload(mMaterialContentEntity);
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        String content = "";
        // The error code is turned into text and parsed, so a non-numeric code throws
        // NumberFormatException. Code -1 shows the localized network-failure message; any other
        // code shows the server message as it is.
        int errorCode = Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));
        if (errorCode == -1) {
            content = getContext() !=null?getContext().getResources().getString(R.string.common_msg_network_fail):"";
        } else {
            content = String.valueOf(errorInfo.getErrorMsg());
        }
        // Skipped when detached, since a toast needs a context.
        if(getContext()!=null){
            Toast.makeText(getContext(),content, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setManuscriptStatus(ActionStatus actionStatus) {
        // A new mode takes effect at once by running refreshWin again on the existing views.
        mActionStatus = actionStatus;
        refreshWin();
    }

    @Override
    public void reload(MaterialStoryContentEntity entity) {

    }

    @Override
    public void setManuscriptEntity(MaterialStoryContentEntity manuscript) {
        // Always copies the title. The caption is written into the first image's comment, and that
        // image list is passed on, only when an image exists; with no image the typed caption is
        // not passed on.
        if (manuscript != null) {
            manuscript.setTitle(mTitleEditText.getText().toString());

            if (mMaterialContentEntity != null && mMaterialContentEntity.getImages() != null && mMaterialContentEntity.getImages().size() > 0){
                ImageEntitiy entitiy = mMaterialContentEntity.getImages().get(0);
                entitiy.setComment(mContent_edit.getText().toString());
                manuscript.setImages(mMaterialContentEntity.getImages());
            }

        }
    }

    @Override
    public boolean verification() {
        // A title that is null, empty or only whitespace fails the check and shows the label_title
        // toast.
        if (mTitleEditText.getText() == null || mTitleEditText.getText().toString().trim().length() == 0) {
            CCPApplication.getInstance().showToast(R.string.label_title);
            return false;
        }
        return true;
    }

    private void refreshWin() {
        // default covers every status other than create and edit, including preview: inputs are
        // locked and the delete icon and counter are hidden. create and edit unlock the inputs and
        // show the counter but leave the delete icon's visibility unchanged.
        switch (mActionStatus) {
            default:
                mTitleEditText.setEnabled(false);
                mContent_edit.setEnabled(false);
                mDelete_pic.setVisibility(View.GONE);
                titleSizeView.setVisibility(View.GONE);
                break;
            case create:
            case edit:
                mTitleEditText.setEnabled(true);
                mContent_edit.setEnabled(true);
                titleSizeView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For each checked photo, its first image replaces the entity's image list, so when
        // several are checked the last one wins. Example: P1 and P2 checked leaves the list as
        // [P2's image]. If the entity's list is null, nothing is stored.
        if (requestCode == REQUEST_CODE_SELECT_COVER_IMAGE && resultCode == Activity.RESULT_OK) {

            List<MaterialBankPhotoEntity> photoList = (List<MaterialBankPhotoEntity>) data.getExtras().getSerializable("photoList");

            if (photoList != null && photoList.size() > 0) {

                Gson gson = new Gson();

                for (MaterialBankPhotoEntity albumPhotoEntity : photoList) {

                    if (albumPhotoEntity.isCheck()) {
                        // Takes index 0, so each checked photo must carry at least one image.
                        ImageEntitiy imageEntitiy = albumPhotoEntity.getImages().get(0);
                        if (imageEntitiy != null){

                            if (mMaterialContentEntity != null){

                                if (mMaterialContentEntity.getImages() != null){
                                    mMaterialContentEntity.getImages().clear();
                                    mMaterialContentEntity.getImages().add(imageEntitiy);
                                }
                                BusinessManuscriptImageEntity businessManuscriptImageEntity = gson.fromJson(gson.toJson(imageEntitiy), BusinessManuscriptImageEntity.class);

                                businessManuscriptImageEntity.setUrl("https://edit.media.example"+imageEntitiy.getSourceUrl());
                                businessManuscriptImageEntity.setPreviewUrl("//edit.media.example"+imageEntitiy.getPreviewUrl());
                                businessManuscriptImageEntity.setThumbnailUrl("//edit.media.example"+imageEntitiy.getThumbnailUrl());
                                businessManuscriptImageEntity.setDamsStoryId(albumPhotoEntity.getStoryId());
                            }


                        }
                    }
                }

            }
            // Repaints even when no photo was checked, so the views match the entity again.
            loadBusinesPhone();

        }else if (requestCode == 21 && mMaterialContentEntity != null){
            // No data means the picker closed without a result, and the selection is kept.
            if (data == null) {
                return;
            }
            /**
             * 栏目树选择
             */
            if (data.hasExtra("selectItmeTitle") && data.hasExtra("selectItmeKey")) {
                // The picker returns titles and keys as "/"-joined strings in the same order; key
                // "a/b" becomes the selection [a, b] and the title string is shown as it is.
                String titles = data.getExtras().getString("selectItmeTitle");
                String key = data.getExtras().getString("selectItmeKey");

                // A null key means the selection was cleared: the local keys, the shown text and
                // the entity's category are all reset.
                if (key == null){
                    asSelectCategory.clear();
                    mMaterialContentEntity.setCategory(null);

                    mCategory_textView.setText("");
                }else{
                    String[] keys = key.split("/");
                    asSelectCategory.clear();

                    for (String categoryKey : keys) {
                        asSelectCategory.add(categoryKey);
                    }
                    mCategory_textView.setText(titles);

                    // A copy is stored because loadBusinesPhone clears asSelectCategory and then
                    // loops over the entity's category list; if both were the same list, the clear
                    // would empty the selection.
                    mMaterialContentEntity.setCategory(new ArrayList<String>(asSelectCategory));
                }

            }



        }
    }

}
