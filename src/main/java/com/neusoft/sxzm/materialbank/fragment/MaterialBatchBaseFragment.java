/*
 * Abstract Android fragment that holds the marking fields for a batch of material records and
 * shows them as a column of MaterialBatchMarkItem views. onCreate reads the item list, action
 * status and manuscript type from the argument bundle, then calls the initCreate hook so
 * subclasses can start their own work. setMark copies values from mMaterialContentEntity into the
 * static mark list and rebuilds the views; setManuscriptEntity copies the list values back into
 * the content entity and a given entity. Tapping a tag or taglist item opens
 * MarkMultiOptionActivity, and onActivityResult writes the choice into the remembered item, the
 * list entry and the content entity. refreshWin must run before the views are rebuilt, because
 * each item is built with the current editFlag.
 */
package com.neusoft.sxzm.materialbank.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.neusoft.business.UrlConstant;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.sxzm.materialbank.activity.MarkMultiOptionActivity;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.materialbank.obj.MaterialMarkEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialMarkOptionEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;
import com.neusoft.sxzm.materialbank.view.MaterialBatchMarkItem;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The view-building methods need linearLayout_content and mMaterialContentEntity to be set first,
 * and the host activity must implement IMaterialConsole because onAttach casts the context to it.
 */
public abstract class MaterialBatchBaseFragment extends Fragment implements IListLaunch, IMaterialConsole, IFragmentEvent {
    /**
     * Keys of the argument bundle: MaterialBatchGQFragment.newInstance writes under these three
     * keys, and onCreate reads them back with getSerializable, so both sides must use the same
     * constants.
     */
    static final String ITME_LIST = "itemList"; // 入参：批量素材记录项
    static final String ACTION_STATUS = "actionStatus"; // 入参：当前操作状态
    static final String MANUSCRIPT_TYPE = "manuscriptType"; // 入参：z字稿类型
    UrlConstant.ActionStatus mActionStatus; // 当前操作状态
    UrlConstant.ManuscriptType mManuscriptType; // Z字稿类型

    protected IMaterialConsole mMaterialConsole; // 父控制台引用
    ArrayList<MaterialStoryContentEntity> asMaterialStoryContentEntity;// 批量素材记录项列表
    protected MaterialStoryContentEntity mMaterialContentEntity;// 素材记录项
    // 打标分类
    public static List<MaterialMarkEntity> mManuscriptMarkList = new ArrayList<>();
    //data binding:
    private MaterialBatchMarkItem currentMaterialMarkItem;
    /**
     * Together with currentMaterialMarkItem, this records the control that was last tapped, so
     * onActivityResult knows which view and which list entry receive the picked option; both stay
     * null until a tap happens.
     */
    private MaterialMarkEntity currentMaterialMarkEntity;
    /**
     * Holds "edit" or "show", as set by refreshWin from mActionStatus, and is passed to every
     * MaterialBatchMarkItem when it is built; it is null until refreshWin first runs.
     */
    private String editFlag;

    MaterialStoryLogic mCompoLogic = new MaterialStoryLogic();
    /**
     * Set to true each time initManuscriptMarkControl gets past its guard and rebuilds the views.
     */
    private boolean isInitFlag = false;

    //绑定的UI
    protected LinearLayout linearLayout_content;

    public MaterialBatchBaseFragment() {

        // The delegate is set in the constructor, so it is in place before any lifecycle callback
        // can trigger a request on mCompoLogic.
        mCompoLogic.setDelegate(this);// 绑定逻辑类的委托
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments, the list, status and type stay null, and initCreate still
        // runs afterwards; subclasses that read these fields depend on newInstance having supplied
        // them.
        if (getArguments() != null) {
            asMaterialStoryContentEntity = (ArrayList<MaterialStoryContentEntity>) getArguments().getSerializable(
                    ITME_LIST);
            mActionStatus = (UrlConstant.ActionStatus) getArguments().getSerializable(ACTION_STATUS);
            mManuscriptType = (UrlConstant.ManuscriptType) getArguments().getSerializable(MANUSCRIPT_TYPE);
        }
        initCreate();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement IMaterialConsole, so the
        // fragment fails at attach time rather than later.
        mMaterialConsole = (IMaterialConsole) context;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a returned Intent there is nothing to read, so none of the request codes is
        // handled.
        if (data == null)
            return;
        switch (requestCode) {
            // Request 11 comes from the tag picker and request 10 from the taglist picker, both
            // started in initManuscriptMarkControl; both return the chosen option under the key
            // "mSelected".
            case 10:
            case 11:
                MaterialMarkOptionEntity optionEntity = (MaterialMarkOptionEntity) data.getExtras()
                        .getSerializable("mSelected");
                if (currentMaterialMarkItem != null) {
                    // The option's value is used for both the stored value and the displayed name
                    // of the item.
                    currentMaterialMarkItem.setMarkValue(optionEntity.getValue());
                    currentMaterialMarkItem.setMarkValueName(optionEntity.getValue());
                }
                // Finds the remembered entity again in the static list by equality, so the picked
                // value lands on the list entry that setManuscriptEntity later reads.
                int position = mManuscriptMarkList.indexOf(currentMaterialMarkEntity);
                mManuscriptMarkList.get(position).setValue(optionEntity.getValue());
                // The pick is also stored as the organization, whatever key the tapped control
                // has; setManuscriptEntity reads organization from here and not from the list
                // value.
                mMaterialContentEntity.setOrganization(optionEntity.getValue());
                break;
            // Request 20 stores the returned id and display name as defaults in the private
            // manuscriptOriginalCategory preferences; commit writes them synchronously before the
            // method returns.
            case 20:
                String id = data.getExtras().getString("selectData");
                String value = data.getExtras().getString("selectDataName");
                SharedPreferences shared = getContext().getSharedPreferences("manuscriptOriginalCategory", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("default_id", id);
                editor.putString("default_value", value);
                editor.commit();
                break;
        }
    }

    @Override
    public boolean fragmentSendMessage(MessageType type, Message msg) {
        return false;
    }

    /**
     * 子类编辑所重写方法
     */
    protected void initCreate() {

    }

    /**
     * 生成打标控件并注册点击监听
     */
    protected void initManuscriptMarkControl() {
        // Without a content entity or a non-empty mark list, nothing is rebuilt and the views
        // already shown stay as they are.
        if (mMaterialContentEntity == null || mManuscriptMarkList == null || mManuscriptMarkList.size() <= 0)
            return;
        isInitFlag = true;
        // Clearing first means repeated calls rebuild the column instead of appending duplicate
        // items.
        linearLayout_content.removeAllViews();
        int size = mManuscriptMarkList.size();
        for (int i = 0; i < size; i++) {
            final MaterialMarkEntity mMaterialMarkEntity = mManuscriptMarkList.get(i);
            // Null or hidden entries get no view, but the index i passed to each item still counts
            // them, so it is the position in the list and not in the layout.
            if (mMaterialMarkEntity != null && mMaterialMarkEntity.isDisplay()) {
                // 原创改为radiobutton输入类型处理
                if ("isOriginal".equals(mMaterialMarkEntity.getKey())) {
                    // The original flag is always shown as a radio button, whatever input type it
                    // came with; this changes the shared list entry itself.
                    mMaterialMarkEntity.setInputtype("radiobutton");
                }
                MaterialBatchMarkItem item = new MaterialBatchMarkItem(getActivity(), mMaterialMarkEntity, editFlag, i);
                // Only these four input types get a click listener, and of those only tag and
                // taglist open a picker; taps on select and singleSelectAndButton only record the
                // tapped item and entity.
                if ("select".equals(mMaterialMarkEntity.getInputtype())
                        || "tag".equals(mMaterialMarkEntity.getInputtype()) || "taglist".equals(mMaterialMarkEntity.getInputtype())
                        || "singleSelectAndButton".equals(mMaterialMarkEntity.getInputtype())) {
                    item.setOnClickMarkListener(new MaterialBatchMarkItem.OnClickMarkListener() {
                        @Override
                        public void onClickMark(MaterialMarkEntity entity, MaterialBatchMarkItem item) {
                            if (entity != null) {
                                currentMaterialMarkItem = item;
                                // Stores the list element captured by this loop rather than the
                                // entity passed to the callback, because onActivityResult looks it
                                // up with indexOf.
                                currentMaterialMarkEntity = mMaterialMarkEntity;
                                List<MaterialMarkOptionEntity> oslist = entity.getOptionsList();
                                // Tag mode sends flag "1", takes the current selection from the
                                // item view, and its result comes back as request 11.
                                if ("tag".equals(entity.getInputtype())) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("flag", "1");
                                    // The cast requires the options list to implement
                                    // Serializable; otherwise a ClassCastException is thrown when
                                    // the control is tapped.
                                    bundle.putSerializable("optionData", (Serializable) oslist);
                                    bundle.putString("selectedValue", item.getMarkValue());
                                    intent.setClass(getActivity(), MarkMultiOptionActivity.class);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 11);
                                } else if ("taglist".equals(entity.getInputtype())) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    // Taglist mode sends flag "0", takes the current selection
                                    // from the list entry's value, and its result comes back as
                                    // request 10.
                                    bundle.putString("flag", "0");
                                    bundle.putSerializable("optionData", (Serializable) oslist);
                                    bundle.putString("selectedValue", entity.getValue());
                                    intent.setClass(getActivity(), MarkMultiOptionActivity.class);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 10);
                                }
                            }
                        }
                    });
                }
                linearLayout_content.addView(item);
            }

        }
    }

    /**
     * Copies the mark values from the static list into mMaterialContentEntity and then into the
     * given entity; nothing happens without a content entity or marks, and keys not listed below
     * are skipped.
     */
    @Override
    public void setManuscriptEntity(MaterialStoryContentEntity mManuscriptEntity) {
        if (mMaterialContentEntity != null && mManuscriptMarkList != null && mManuscriptMarkList.size() > 0) {
            for (MaterialMarkEntity markEntity : mManuscriptMarkList) {
                String key = markEntity.getKey();
                String value = markEntity.getValue();
                if ("tags".equals(key)) {
                    if (value != null) {
                        // The split breaks on an ASCII semicolon, a full-width semicolon or a run
                        // of whitespace, so "a;b  c" gives [a, b, c]; a semicolon followed by a
                        // space yields an empty entry between them.
                        List<String> mList = Arrays.asList(value.split(";|；|\\s+"));
                        mMaterialContentEntity.setTags(mList);
                    } else {
                        mMaterialContentEntity.setTags(null);
                    }
                    mManuscriptEntity.setTags(mMaterialContentEntity.getTags());
                } else if ("keywords".equals(key)) {
                    if (value != null) {
                        List<String> mList = Arrays.asList(value.split(";|；|\\s+"));
                        mMaterialContentEntity.setKeywords(mList);
                    } else {
                        mMaterialContentEntity.setKeywords(null);
                    }
                    mManuscriptEntity.setKeywords(mMaterialContentEntity.getKeywords());
                } else if ("organization".equals(key)) {
                    // Organization comes from the content entity, where onActivityResult writes
                    // picks, so editing the mark value alone does not change it.
                    mManuscriptEntity.setOrganization(mMaterialContentEntity.getOrganization());
                } else if ("recordTitle".equals(key)) {
                    mMaterialContentEntity.setRecordTitle(value);
                    mManuscriptEntity.setRecordTitle(value);
                } else if ("recordAddress".equals(key)) {
                    if (value != null) {
                        mMaterialContentEntity.setRecordAddress(value);
                    } else {
                        mMaterialContentEntity.setRecordAddress(null);
                    }
                    mManuscriptEntity.setRecordAddress(mMaterialContentEntity.getRecordAddress());
                } else if ("authorList".equals(key)) {
                    if (value != null) {
                        List<String> mList = Arrays.asList(value.split(";|；|\\s+"));
                        mMaterialContentEntity.setAuthorList(mList);
                    } else {
                        mMaterialContentEntity.setAuthorList(null);
                    }
                    mManuscriptEntity.setAuthorList(mMaterialContentEntity.getAuthorList());
                } else if ("recordDate".equals(key)) {
                    // Null or blank dates clear the field; otherwise a yyyy-MM-dd value is written
                    // out as a timestamp with milliseconds and a zone offset, at midnight in the
                    // default time zone.
                    if (value != null && value.trim().length() > 0) {
                        DateFormat formate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
                        DateFormat formate_ = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date date = formate_.parse(value);
                            mMaterialContentEntity.setRecordDate(formate.format(date));
                        } catch (Exception e) {
                            e.printStackTrace();
                            mMaterialContentEntity.setRecordDate(null);
                        }
                    } else {
                        mMaterialContentEntity.setRecordDate(null);
                    }
                    mManuscriptEntity.setRecordDate(mMaterialContentEntity.getRecordDate());
                } else if ("isOriginal".equals(key)) {
                    // isOriginal is copied as it is, including null.
                    mMaterialContentEntity.setIsOriginal(value);
                    mManuscriptEntity.setIsOriginal(mMaterialContentEntity.getIsOriginal());// 是否原创
                }
            }
        }
    }

    /**
     * 对打标案件进行设置显示
     */
    protected void setMark() {
        // When a field in the content entity is null, the existing mark value is left untouched;
        // the method ends by rebuilding the views so they show the copied values.
        if (mMaterialContentEntity == null || mManuscriptMarkList == null || mManuscriptMarkList.size() <= 0)
            return;
        for (MaterialMarkEntity markEntity : mManuscriptMarkList) {
            if ("author".equals(markEntity.getKey())) {
                if (mMaterialContentEntity.getAuthor() != null) {
                    markEntity.setValue(mMaterialContentEntity.getAuthor());
                }
            } else if ("authorList".equals(markEntity.getKey())) {
                StringBuffer authorValue = null;
                // List fields are joined with ";", so [x, y] becomes "x;y"; the value is set on
                // every pass, so the last pass leaves the full string, and an empty list keeps the
                // old value.
                if (mMaterialContentEntity.getAuthorList() != null
                        && mMaterialContentEntity.getAuthorList().size() > 0) {
                    for (String item : mMaterialContentEntity.getAuthorList()) {
                        if (authorValue == null) {
                            authorValue = new StringBuffer();
                        } else {
                            authorValue.append(";");
                        }
                        authorValue.append(item);
                        markEntity.setValue(authorValue.toString());
                    }
                }
            } else if ("keywords".equals(markEntity.getKey())) {
                StringBuffer keywordsValue = null;
                if (mMaterialContentEntity.getKeywords() != null
                        && mMaterialContentEntity.getKeywords().size() > 0) {
                    for (String item : mMaterialContentEntity.getKeywords()) {
                        if (keywordsValue == null) {
                            keywordsValue = new StringBuffer();
                        } else {
                            keywordsValue.append(";");
                        }
                        keywordsValue.append(item);
                        markEntity.setValue(keywordsValue.toString());
                    }
                }
            } else if ("organization".equals(markEntity.getKey())) {
                if (mMaterialContentEntity.getOrganization() != null) {
                    markEntity.setValue(mMaterialContentEntity.getOrganization());
                }
            } else if ("recordAddress".equals(markEntity.getKey())) {
                if (mMaterialContentEntity.getRecordAddress() != null) {
                    markEntity.setValue(mMaterialContentEntity.getRecordAddress());
                }
            } else if ("recordTitle".equals(markEntity.getKey())) {
                if (mMaterialContentEntity.getRecordTitle() != null) {
                    markEntity.setValue(mMaterialContentEntity.getRecordTitle());
                }
            } else if ("recordDate".equals(markEntity.getKey())) {
                if (mMaterialContentEntity.getRecordDate() != null) {
                    markEntity.setValue(mMaterialContentEntity.getRecordDate());
                }
            } else if ("comment".equals(markEntity.getKey())) {
                if (mMaterialContentEntity.getComment() != null) {
                    markEntity.setValue(mMaterialContentEntity.getComment());
                }
            } else if ("category".equals(markEntity.getKey())) {
                if (mMaterialContentEntity.getCategory() != null
                        && mMaterialContentEntity.getCategory().size() > 0) {
                    // Each pass overwrites the value, so only the last category is kept.
                    for (String item : mMaterialContentEntity.getCategory()) {
                        markEntity.setValue(item);
                    }

                }
            } else if ("tags".equals(markEntity.getKey())) {
                StringBuffer tagsValue = null;
                if (mMaterialContentEntity.getTags() != null && mMaterialContentEntity.getTags().size() > 0) {
                    for (String item : mMaterialContentEntity.getTags()) {
                        if (tagsValue == null) {
                            tagsValue = new StringBuffer();
                        } else {
                            tagsValue.append(";");
                        }
                        tagsValue.append(item);
                        markEntity.setValue(tagsValue.toString());
                    }
                }
            } else if ("wordCount".equals(markEntity.getKey())) {
                // A count of zero is written as "0"; a negative count keeps the old value.
                if (mMaterialContentEntity.getWordCount() >= 0) {
                    markEntity.setValue(mMaterialContentEntity.getWordCount() + "");
                }
            } else if ("isOriginal".equals(markEntity.getKey()) && mMaterialContentEntity.getIsOriginal() != null) {
                markEntity.setValue(mMaterialContentEntity.getIsOriginal());// 是否原创
            }
        }
        // The rebuild uses the current editFlag, so refreshWin must have run before this point.
        initManuscriptMarkControl();
    }

    /**
     * 设置z字稿状态，并刷新打标控件
     *
     * @param status z字稿状态
     */
    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus status) {
        mActionStatus = status;
        // refreshWin runs first so that the rebuilt items get the editFlag for the new status.
        refreshWin();
        initManuscriptMarkControl();
    }

    /**
     * The create and edit statuses map to "edit", and every other status maps to "show";
     * mActionStatus must be set before this is called.
     */
    protected void refreshWin() {
        switch (mActionStatus) {
            case create: // 新建
            case edit: //编辑
                editFlag = "edit";
                break;
            default:
                editFlag = "show";
                break;
        }
    }
}
