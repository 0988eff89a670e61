/*
 * Shows one audio material item for creating, editing or viewing: a title limited to 255
 * characters, a category picker, a comment box and play and delete controls for the first attached
 * audio. The base class's onCreate reads the arguments that newInstance packed and then calls
 * initCreate. initCreate and onCreateView both ask MaterialStoryLogic for the item and the
 * category tree. Each answer comes back through launchData and calls loadMaterialAudio, which
 * fills the views and hands the item to the host console. The host reads the input back with
 * setManuscriptEntity and checks it with verification.
 */
package com.neusoft.sxzm.materialbank.fragment;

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

import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.activity.RichEditorActivity;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.http.DamsUrlVerification;
import com.neusoft.im.CCPApplication;
import com.neusoft.sxzm.draft.activity.BusinessTreeActivity;
import com.neusoft.sxzm.materialbank.activity.AudioSelectActivity;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;
import com.neusoft.sxzm.materialbank.obj.TreeEntity;
import com.neusoft.sxzm.upload.activity.MultiVideoPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaterialAudioFragment extends MaterialBaseFragment implements View.OnClickListener {

    /**
     * **************************************程序模块********************************************
     */
    private final String TAG = MaterialAudioFragment.class.getName();

    private ImageView mPlayAudio;
    private ImageView mAddAudio;
    private EditText mContent_edit;
    private ImageView mDelAudio;

    /**
     * Request code for the rich-text editor. The category picker uses the literal 21 and the audio
     * chooser uses SHOW_SELECT_AUDIO, but only 21 is handled in onActivityResult.
     */
    private final int SHOW_HTML_EDIT = 20;
    private final int SHOW_SELECT_AUDIO = 30;

    /**
     * 所有分类树
     */
    private ArrayList<TreeEntity> mCatlogTree;

    /**
     * 分类布局
     */
    private LinearLayout mCategory_layout;

    /**
     * 分类文本
     */
    private TextView mCategory_textView;

    /**
     * 分类信息缓存
     */
    private final ArrayList<String> asSelectCategory = new ArrayList<>();

    //稿件标题
    private EditText mTitleEditText;

    //标题长度说明文字
    private TextView titleSizeView;

    /**
     * Item returned by getResourceDefault. It stays null until that answer arrives, so the view
     * filling and the comment saving check it first.
     */
    private MaterialStoryContentEntity mMaterialContentEntity;

    /**
     * *************************************创建*************************************************
     */
    public static MaterialAudioFragment newInstance(String mFileId, String mRepId, UrlConstant.ManuscriptType ManuscriptType, UrlConstant.ActionStatus mActionStatus) {
        // Stores the ids, the type and the action status as arguments.
        // MaterialBaseFragment.onCreate reads them back under the same keys.
        MaterialAudioFragment fragment = new MaterialAudioFragment();
        Bundle args = new Bundle();
        args.putString(LIBRARY_ID, mFileId);
        args.putString(STORY_ID, mRepId);
        args.putSerializable(MANUSCRIPT_TYPE, ManuscriptType);
        args.putSerializable(ACTION_STATUS, mActionStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initCreate() {
        super.initCreate();
        // Starts the item and category-tree requests as soon as the fragment is created, using the
        // ids just read from the arguments.
        loadDate();
    }

    @Override
    public void reload(MaterialStoryContentEntity item) {
    }

    /**
     * ***********************************视图************************************************
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.material_audio_fragmeng, container, false);

        //标题
        titleSizeView = view.findViewById(R.id.title_size_textView);
        // The counter stays hidden until refreshWin shows it in edit mode.
        titleSizeView.setVisibility(View.GONE);

        mTitleEditText = view.findViewById(R.id.edit_title);
        //edit_text 输入长度限制
        InputFilter[] titleFilters = {new InputFilter.LengthFilter(255)};
        // Caps the title at 255 characters, the same maximum the counter shows.
        mTitleEditText.setFilters(titleFilters);

        //标题输入监听
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // getString needs an attached fragment, so the counter is only updated while the
                // fragment is added. For example, typing 10 characters formats the string with 10
                // and 255.
                if (isAdded()) {
                    titleSizeView.setText(getString(R.string.manuscript_title_size, s.length(), 255));
                }
            }
        });

        mCategory_layout = view.findViewById(R.id.category_layout);
        mCategory_layout.setVisibility(View.VISIBLE);
        mCategory_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Passes the whole category tree and the codes already chosen so the picker can
                // preselect them. The reply comes back to onActivityResult under request code 21.
                bundle.putString("titleName", getResources().getString(R.string.report_kind));
                bundle.putSerializable("treeData", mCatlogTree);
                bundle.putSerializable("checkedLeafData", asSelectCategory);
                bundle.putInt("treeType", BusinessTreeActivity.DELIVER_TREE_CATEGORY);
                intent.setClass(getContext(), BusinessTreeActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 21);
            }
        });
        mCategory_textView = view.findViewById(R.id.category_textView);
        mContent_edit = view.findViewById(R.id.content_edit);
        mPlayAudio = view.findViewById(R.id.play_video);
        mPlayAudio.setOnClickListener(this);
        mDelAudio = view.findViewById(R.id.delete_audio);
        mDelAudio.setOnClickListener(this);
        mAddAudio = view.findViewById(R.id.add_audio);
        mAddAudio.setOnClickListener(this);

        // Applies the action status before loading, so the controls are enabled or locked before
        // data arrives. loadDate sends the requests again here, in addition to the call from
        // initCreate.
        refreshWin();
        loadDate();
        return view;
    }

    private void refreshWin() {
        // Create mode hides delete and enables input. Edit mode enables input and shows the title
        // counter, and leaves the delete and add controls as they were. Any other status hides
        // delete and the counter and disables the title, add and comment controls.
        switch (mActionStatus) {
            case create:
                mDelAudio.setVisibility(View.GONE);
                mTitleEditText.setEnabled(true);
                mAddAudio.setClickable(true);
                mContent_edit.setEnabled(true);
                break;
            case edit:
                mTitleEditText.setEnabled(true);
                mContent_edit.setEnabled(true);
                titleSizeView.setVisibility(View.VISIBLE);
                break;
            default:
                mDelAudio.setVisibility(View.GONE);
                titleSizeView.setVisibility(View.GONE);
                mTitleEditText.setEnabled(false);
                mAddAudio.setClickable(false);
                mContent_edit.setEnabled(false);
                break;
        }
    }

    /**
     * *****************************************数据加载*****************************************
     */

    private void loadDate() {
        // Sends two requests whose answers arrive separately in launchData: the item itself and
        // the category tree. Either order works because both answers call loadMaterialAudio.
        HashMap<String, Object> params = new HashMap<>();
        params.put(Constant.LIBRARY_ID, libraryId);
        params.put(Constant.STORY_ID, storyId);
        mCompoLogic.getResourceDefault(params, libraryId, storyId);
        mCompoLogic.getCategoriesTree();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void launchData(Object data, Object viewTag, Object returnObject) {
        // Answers are told apart by comparing the tag object by identity with MaterialStoryLogic's
        // GET_STORY values.
        if (viewTag == MaterialStoryLogic.GET_STORY.GET_ITEM_DEFAULT) {
            mMaterialContentEntity = (MaterialStoryContentEntity) data;
            loadMaterialAudio();
        } else if (viewTag == MaterialStoryLogic.GET_STORY.GET_CATEGORIES_TREE) {
            // Reuses the list, so a repeated tree answer replaces the earlier nodes instead of
            // adding to them.
            if (mCatlogTree != null) {
                mCatlogTree.clear();
            } else {
                mCatlogTree = new ArrayList<>();
            }
            mCatlogTree.addAll((List<TreeEntity>) data);
            loadMaterialAudio();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void loadMaterialAudio() {
        // Does nothing until the item has arrived. The title is always set, while the category,
        // play tag and comment are filled only when the item has at least one audio. Category
        // labels also need the tree, so whichever of the two answers comes last produces the
        // readable names.
        if (mMaterialContentEntity != null) {
            mTitleEditText.setText(mMaterialContentEntity.getTitle());
            if (mMaterialContentEntity.getAudios() != null && mMaterialContentEntity.getAudios().size() > 0) {
                mPlayAudio.setVisibility(View.VISIBLE);
                mAddAudio.setBackgroundResource(R.drawable.audio_play_background);
                asSelectCategory.clear();
                // Joins the labels with "/". For example, codes "a" and "b" with labels News and
                // Sports give "News/Sports". The raw codes go into asSelectCategory so the picker
                // can preselect them. A code not found in the tree adds an empty label.
                if (mCatlogTree != null && mMaterialContentEntity.getCategory() != null) {

                    StringBuffer nameString = null;

                    if (mMaterialContentEntity.getCategory() != null) {
                        for (String code : mMaterialContentEntity.getCategory()) {
                            if (null == nameString) {
                                nameString = new StringBuffer();
                            } else {
                                nameString.append("/");
                            }
                            nameString.append(getCatlogLabelById(mCatlogTree, code));
                            asSelectCategory.add(code);
                        }
                        mCategory_textView.setText((null != nameString) ? nameString.toString() : "");
                    } else {
                        mCategory_layout.setVisibility(View.GONE);
                    }
                }
                // Only the first audio is used. Its m3u8 address, passed through
                // DamsUrlVerification.getUrl, becomes the play button's tag, which onClick reads.
                // Without an address the controls fall back to the add state.
                if (!TextUtils.isEmpty(mMaterialContentEntity.getAudios().get(0).getM3u8Url())) {
                    mPlayAudio.setTag(DamsUrlVerification.getUrl(mMaterialContentEntity.getAudios().get(0).getM3u8Url()));
                } else {
                    mPlayAudio.setVisibility(View.GONE);
                    mDelAudio.setVisibility(View.GONE);
                    mAddAudio.setBackgroundResource(R.drawable.add_audio);
                }
                mContent_edit.setText(mMaterialContentEntity.getComment() != null ? mMaterialContentEntity.getComment() : "");
            }
            // Hands the item to the host activity's console whether or not it has audio.
            mMaterialConsole.reload(mMaterialContentEntity);
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        String errInfo;

        // Error code -1 shows the localized network-failure text, and any other code shows the
        // server message. No toast is shown without a context.
        if (Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1) {
            if (getContext() != null) {
                errInfo = getContext().getResources().getString(R.string.common_msg_network_fail);
            } else {
                errInfo = "";
            }
        } else {
            errInfo = String.valueOf(errorInfo.getErrorMsg());
        }
        if (getContext() != null) {
            Toast.makeText(getContext(), errInfo, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * get Catlog Lable by id
     **/
    private String getCatlogLabelById(List<TreeEntity> target, String id) {
        // Searches depth-first through the tree and each node's children for the node whose value
        // equals id, and returns its label. It returns an empty string when target is null or
        // nothing matches. For example, with root A (value 1) whose child B has value 2, searching
        // for 2 misses A, recurses into A's children and returns B's label.
        String label = "";
        if (null == target) {
            return "";
        }
        for (TreeEntity child : target) {
            if (id.equals(child.getValue())) {
                label = child.getLabel();
                break;
            }
            // A non-empty label from a subtree ends the search; otherwise the next sibling is
            // tried.
            label = getCatlogLabelById(child.getChildren(), id);
            if (null != label && label.length() > 0) {
                break;
            }
        }
        return label;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.play_video) {
            // loadMaterialAudio sets the tag only when an m3u8 address exists, so a click without
            // one does nothing. The player gets a one-entry address list with a matching type
            // entry, in audio mode at position 0.
            if (v.getTag() != null) {
                ArrayList<String> mAddressArrayList = new ArrayList<String>();
                ArrayList<String> mTypeArrayList = new ArrayList<String>();
                mAddressArrayList.add(v.getTag().toString());
                mTypeArrayList.add("m3u8ed");
                Intent playIntent = new Intent();
                playIntent.setClass(getActivity(), MultiVideoPlayerActivity.class);
                playIntent.putStringArrayListExtra("videoArray", mAddressArrayList);
                playIntent.putStringArrayListExtra("m3u8edArray", mTypeArrayList);
                playIntent.putExtra("position", 0);
                playIntent.putExtra("isAudio", true);
                playIntent.putExtra("isCanSelect", false);
                startActivity(playIntent);
            }
        } else if (viewId == R.id.file_edit || viewId == R.id.img_edit) {
            // Dereferences mMaterialContentEntity without a check, so the item must already be
            // loaded when this branch runs.
            final Intent intent = new Intent(getActivity(), RichEditorActivity.class);
            intent.putExtra("htmlContent", mMaterialContentEntity.getHtmlContent());
            intent.putExtra("library", mMaterialContentEntity.getLibrary());
            intent.putExtra("accessory_function", false);
            intent.putExtra("BusinessContentEntity", mMaterialContentEntity);
            startActivityForResult(intent, SHOW_HTML_EDIT);
        } else if (viewId == R.id.delete_audio) {
            // Empties the item's own audio list in place and switches the controls back to the add
            // state.
            if (mMaterialContentEntity != null && mMaterialContentEntity.getAudios() != null) {
                mMaterialContentEntity.getAudios().clear();
            }
            mDelAudio.setVisibility(View.GONE);
            mPlayAudio.setVisibility(View.GONE);
            mAddAudio.setBackgroundResource(R.drawable.add_audio);
        } else if (viewId == R.id.modify_video) {
            final Intent audioIntent = new Intent(getActivity(), AudioSelectActivity.class);
            audioIntent.putExtra("maxSelectNum", 1);
            startActivityForResult(audioIntent, SHOW_SELECT_AUDIO);
        }
    }

    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus actionStatus) {
        this.mActionStatus = actionStatus;
        refreshWin();
    }

    @Override
    public void setManuscriptEntity(MaterialStoryContentEntity entity) {
        if (entity != null) {
            // Writes the title into the caller's entity but the comment into this fragment's
            // loaded item. These are the same object only when the caller passes that item.
            entity.setTitle(mTitleEditText.getText().toString());
            if (mMaterialContentEntity != null) {
                mMaterialContentEntity.setComment(mContent_edit.getText().toString());
            }
        }
    }

    @Override
    public boolean verification() {
        // A title made only of spaces counts as empty. A toast is shown and false is returned, so
        // the host can stop.
        if (mTitleEditText.getText() == null || mTitleEditText.getText().toString().trim().length() == 0) {
            CCPApplication.getInstance().showToast(R.string.label_title);
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 21 is the category picker. Results without both extras are ignored.
        if (requestCode == 21 && data != null) {
            if (data.hasExtra("selectItmeTitle") && data.hasExtra("selectItmeKey")) {
                String title = data.getExtras().getString("selectItmeTitle");
                String key = data.getExtras().getString("selectItmeKey");
                // A null key removes the category from the entity and clears asSelectCategory.
                if (key == null) {
                    asSelectCategory.clear();
                    if (mMaterialContentEntity != null) {
                        mMaterialContentEntity.setCategory(null);
                    }
                    mCategory_textView.setText("");
                } else {
                    // The key holds the chosen codes joined by "/", matching the "/" title.
                    // The entity is updated only once it has been loaded.
                    String[] keyArray = key.split("/");
                    asSelectCategory.clear();
                    for (String tmpString : keyArray) {
                        asSelectCategory.add(tmpString);
                    }
                    mCategory_textView.setText(title);
                    // The entity keeps a copy of this list, not the same instance.
                    if (mMaterialContentEntity != null) {
                        mMaterialContentEntity.setCategory(new ArrayList<String>(asSelectCategory));
                    }
                }
            }
        }
    }
}
