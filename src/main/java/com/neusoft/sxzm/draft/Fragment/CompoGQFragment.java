/*
 * Builds a form of manuscript mark fields from server definitions, fills it with an existing
 * manuscript's stored values, and writes the edited values back into a manuscript entity. Loading
 * is a chain of StoryLogic callbacks into launchData: the mark definitions arrive first, stored
 * values built by setMark are merged into them by key, then option lists arrive, and only then are
 * the item views built into linearLayout_content. Pickers and summary or keyword extraction
 * started from an item report back through onActivityResult or launchData onto
 * currentBusinessManuscriptMarkItem. verification checks required and numeric fields, and
 * setManuscriptEntity copies view values into the entity.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.activity.BusinessManuscriptMarkMultiOptionActivity;
import com.neusoft.business.dto.BusinessManuscriptMarktNewDto;
import com.neusoft.business.dto.BusinessManuscriptMarktOptionNewDto;
import com.neusoft.business.entity.BusinessManuscriptMarkOptionEntity;
import com.neusoft.business.entity.BusinessManuscriptMarkOptionMainDataEntity;
import com.neusoft.business.entity.BusinessManuscriptMarkReturnEntity;
import com.neusoft.business.entity.BusinessUUIDEntity;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.sxzm.draft.activity.BusinessGQAuthorUserSelectActivity;
import com.neusoft.sxzm.draft.activity.DraftBaseActivity;
import com.neusoft.sxzm.draft.dto.AccessTokenDto;
import com.neusoft.sxzm.draft.dto.BusinessUUASUserDto;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.BusinessManuscriptMarkNewEntity;
import com.neusoft.sxzm.draft.view.BusinessManuscriptMarkNewItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.kymjs.aframe.utils.StringUtils;

/**
 * Registered as the delegate of its own StoryLogic, so every server response for this form arrives
 * in launchData or launchDataError. It reads libraryId, mManuscriptType, mActionStatus and
 * mCompoLogic, which are not declared in this class and so come from the CompoBaseFragment
 * hierarchy.
 */
public class CompoGQFragment extends CompoBaseFragment implements IListLaunch {

    private String TAG = CompoGQFragment.class.getName();
    /**
     * Holds one BusinessManuscriptMarkNewItem per mark definition. setManuscriptEntity and
     * verification walk its children, so the views, not mManuscriptMarkList, hold the values the
     * user has edited.
     */
    private LinearLayout linearLayout_content;
    /**
     * Created in onCreateView and given this fragment as delegate; it stays null until the view
     * has been created.
     */
    private StoryLogic storyLogic=null;
    /**
     * Set to true in onCreateView; setManuscriptStatus reads it to choose between requesting the
     * definitions again and only rebuilding the views from the current list.
     */
    private boolean isInitFlag=false;//标识是否首次进入页面；
    /**
     * Either "edit" or "show", chosen by refreshWin from mActionStatus and passed to each item's
     * constructor when the views are built.
     */
    private String editFlag;//可编辑和不可编辑
    /**
     * Mark definitions from the server. They are changed in place: stored values are merged in,
     * option lists are attached and some input types are rewritten before the views are built.
     */
    private List<BusinessManuscriptMarkNewEntity> mManuscriptMarkList=new ArrayList<BusinessManuscriptMarkNewEntity>();
    /**
     * Key and value pairs built by setMark from a manuscript entity; launchData copies them onto
     * the definitions whose name equals the key.
     */
    private List<BusinessManuscriptMarkReturnEntity> mManuscriptMarkReturnList=new ArrayList<BusinessManuscriptMarkReturnEntity>();
    /**
     * The item that last opened a picker or started an extraction. Picker results and extraction
     * results are written to whichever item was stored here most recently.
     */
    private BusinessManuscriptMarkNewItem currentBusinessManuscriptMarkItem;
    /**
     * Manuscript passed to reload. setMark reads stored values from it, and
     * initManuscriptMarkControl takes the category list from it.
     */
    private BusinessContentEntityNew mBusinessContentEntityNew;
    private String mCurrentLabel;//当前稿签
    /**
     * Users from a GET_USER response, turned into options for the multiSelect author mark.
     */
    private List<BusinessUUIDEntity> mListAllAuthors=new ArrayList<BusinessUUIDEntity>();
    /**
     * Progress dialog shown while a summary or keyword extraction request runs; launchData and
     * launchDataError dismiss it.
     */
    private SweetAlertDialog mDialog = null;//显示进度条

    public CompoGQFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.compo_gaoqian_fragmeng, null);
        linearLayout_content =(LinearLayout)view.findViewById(R.id.linearLayout_content);
        // The flag, the logic object and its delegate must all be set before getMarkData, because
        // the request goes through storyLogic and its result is delivered back to launchData on
        // this fragment.
        isInitFlag=true;
        storyLogic=new StoryLogic();
        storyLogic.setDelegate(this);

        // refreshWin runs before any data is requested, so editFlag is already set when the items
        // are built later from the option callback.
        refreshWin();
        getMarkData();
        return view;
    }

    /**
     * Requests the mark definitions for this library and story type. If libraryId or the story
     * type value is empty, nothing is requested and the form stays as it is. The parameter map
     * carries libraryId, storytype and terminal "APP"; folderId is read from the fragment
     * arguments that newInstance stores.
     */
    private void getMarkData(){
        if(!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(mManuscriptType.getValue())){
            HashMap<String,Object> param=new HashMap<String,Object>();
            param.put("libraryId",libraryId);
            param.put("storytype",mManuscriptType.getValue());
            param.put("terminal","APP");
            String folderId = getArguments().getString("folderId");
            storyLogic.getManuscriptMarkList(param,libraryId,mManuscriptType.getValue(),folderId);
        }
    }

    /**
     * Receives picker results by request code: 10 carries one value and its name, 11 and 50 carry
     * a list of people or options, and 20 carries a default category. A result without data, such
     * as a picker closed without setting one, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data!=null) {
            if (requestCode == 10) {
                String selectData = data.getExtras().getString("selectData");
                String selectDataName = data.getExtras().getString("selectDataName");
                // The result goes to the item remembered when the picker was opened; if no item
                // was remembered the result is dropped.
                if(currentBusinessManuscriptMarkItem!=null) {
                    currentBusinessManuscriptMarkItem.setMarkValue(selectData);
                    currentBusinessManuscriptMarkItem.setMarkValueName(selectDataName);
                }
            } else if (requestCode == 11) {
                String selectDataName = data.getExtras().getString("selectDataName");
                // Unchecked cast: the picker must put a List of BusinessUUIDEntity under
                // "selectData", otherwise using the list fails with a ClassCastException.
                List<BusinessUUIDEntity> selectData = (List<BusinessUUIDEntity>) data.getExtras().getSerializable("selectData");
                if(currentBusinessManuscriptMarkItem!=null) {
                    currentBusinessManuscriptMarkItem.setMarkListValue(selectData);
                    currentBusinessManuscriptMarkItem.setMarkValueName(selectDataName);
                }
            }else if (requestCode == 20){ //初始化稿签类别数据回调
                String selectData = data.getExtras().getString("selectData");
                String selectDataName = data.getExtras().getString("selectDataName");
                // Only the singleSelectAndButton branch opens this request, when it has no item.
                // The chosen id and name are saved as default_id and default_value in
                // "manuscriptOriginalCategory", and that branch later reads default_id as the
                // preselected value. commit writes synchronously.
                SharedPreferences mSharedPreferences = getContext().getSharedPreferences("manuscriptOriginalCategory", Context.MODE_PRIVATE);
                SharedPreferences.Editor mSharedPreferencesE = mSharedPreferences.edit();
                mSharedPreferencesE.putString("default_id", selectData);
                mSharedPreferencesE.putString("default_value", selectDataName);
                mSharedPreferencesE.commit();
            }else if(requestCode == 50){
                String selectDataName = data.getExtras().getString("selectDataName");
                List<BusinessUUIDEntity> selectData = (List<BusinessUUIDEntity>) data.getExtras().getSerializable("selectData");
                if(currentBusinessManuscriptMarkItem!=null) {
                    // Each chosen person takes the item's label as its title. setMark later sorts
                    // a manuscript's reporters back onto marks by comparing that title with each
                    // mark's label, so without this stamp the reporters_ fields could not be
                    // restored when the manuscript is reopened.
                    String title = currentBusinessManuscriptMarkItem.getMarkData().getLabel();
                    for (BusinessUUIDEntity itemEntity:selectData){
                        itemEntity.setTitle(title);
                    }

                    currentBusinessManuscriptMarkItem.setMarkListValue(selectData);
                    currentBusinessManuscriptMarkItem.setMarkValueName(selectDataName);
                }
            }
        }
    }
    /**
     * Rebuilds every item view from mManuscriptMarkList and attaches the listener that suits each
     * input type. If the list is null or empty, the existing views stay as they are. This method
     * is called after options arrive and from setManuscriptStatus.
     */
    private void initManuscriptMarkControl(){
        if(mManuscriptMarkList!=null && mManuscriptMarkList.size()>0) {
            // Clearing first keeps repeated rebuilds from adding a second copy of every field.
            linearLayout_content.removeAllViews();
            for (BusinessManuscriptMarkNewEntity businessManuscriptMarkEntity : mManuscriptMarkList) {
                if (businessManuscriptMarkEntity != null) {
                    // Input types are rewritten before the item is constructed, so the item is
                    // created with the new type. The entity in the list itself changes, so a later
                    // rebuild from the same list already sees authorGroup, summaryGroup or
                    // keywordsGroup.
                    if ("personSelect".equals(businessManuscriptMarkEntity.getInputType())) {
                        businessManuscriptMarkEntity.setInputType("authorGroup");
                    }
                    if ("summary".equals(businessManuscriptMarkEntity.getName())) {
                        businessManuscriptMarkEntity.setInputType("summaryGroup");
                    }
                    if ("keywords".equals(businessManuscriptMarkEntity.getName())) {
                        businessManuscriptMarkEntity.setInputType("keywordsGroup");
                    }

                    BusinessManuscriptMarkNewItem businessManuscriptMarkNewItem = new BusinessManuscriptMarkNewItem(getActivity(), businessManuscriptMarkEntity, editFlag,mManuscriptType.getValue());
                    if ("multiSelect".equals(businessManuscriptMarkEntity.getInputType())) {
                        // A child list, as set for authors on create or merged for personSelect
                        // marks, takes priority over parsing the value string.
                        if (businessManuscriptMarkEntity.getChildList() != null) {
                            businessManuscriptMarkNewItem.setMarkListValue(businessManuscriptMarkEntity.getChildList());
                        }else{
                            // The JSON array form of the value is parsed only for marks that are
                            // not fixed.
                            if(!businessManuscriptMarkEntity.isIsfixed()) {
                                // Only a value written as a bracketed array is parsed. Example:
                                // "[\"a\",\"b\"]" becomes two entries; a plain "a" is left for the
                                // item to show as text.
                                if (businessManuscriptMarkEntity.getValue() != null &&
                                        businessManuscriptMarkEntity.getValue().startsWith("[") &&
                                        businessManuscriptMarkEntity.getValue().endsWith("]")) {
                                    try {
                                        String ss = businessManuscriptMarkEntity.getValue();
                                        Log.d("jy", "ss:"+ss);
                                        JSONArray jsonArray = new JSONArray(ss);
                                        // Stays null until the first option matches, so the joined
                                        // names never start with a comma.
                                        StringBuffer names = null;
                                        List<BusinessUUIDEntity> list = new ArrayList<>();
                                        for (int index = 0; index < jsonArray.length(); index++) {
                                            BusinessUUIDEntity itemEntity = new BusinessUUIDEntity();
                                            itemEntity.setUuid(jsonArray.getString(index));
                                            if(businessManuscriptMarkEntity.getOptionsList()!=null) {
                                                for (BusinessManuscriptMarkOptionEntity opt : businessManuscriptMarkEntity.getOptionsList()) {
                                                    // Example: the element "A" with an option whose
                                                    // value is "a" and name "Alpha" matches, because the
                                                    // comparison ignores case. The entry then takes uuid
                                                    // "a" and name "Alpha", and names becomes "Alpha".
                                                    if(jsonArray.getString(index).equalsIgnoreCase(opt.getValue())) {
                                                        if (names == null) {
                                                            names = new StringBuffer();
                                                        } else {
                                                            names.append(",");
                                                        }
                                                        names.append(opt.getName());
                                                        itemEntity.setUuid(opt.getValue());
                                                        itemEntity.setName(opt.getName());
                                                    }
                                                }
                                            }
                                            // Every array element is added even when no option
                                            // matched; such an entry keeps the raw string as uuid
                                            // and has no name.
                                            list.add(itemEntity);
                                        }
                                        if(list.size()>0) {
                                            businessManuscriptMarkNewItem.setMarkListValue(list);
                                        }
                                        if(names!=null){
                                            // The stored value is replaced by the joined display
                                            // names, so it no longer looks like an array and a
                                            // later rebuild does not parse it again.
                                            businessManuscriptMarkEntity.setValue(names.toString());
                                        }
                                    }catch (Exception e){
                                        // A malformed array is only logged; the item then keeps
                                        // whatever value the constructor gave it.
                                        Log.e("jy", "error", e);
                                    }
                                }
                            }
                        }
                    }
                    // The category field takes its list from the manuscript, with each category
                    // string used as both uuid and name, and this replaces any list set above.
                    // Nothing happens when no manuscript or no category list is known.
                    if("category".equals(businessManuscriptMarkEntity.getName())){
                        if(mBusinessContentEntityNew!=null && mBusinessContentEntityNew.getCategory()!=null) {
                            List<BusinessUUIDEntity> list = new ArrayList<>();
                            for (String s : mBusinessContentEntityNew.getCategory()) {
                                BusinessUUIDEntity itemEntity = new BusinessUUIDEntity();
                                itemEntity.setUuid(s);
                                itemEntity.setName(s);
                                list.add(itemEntity);
                            }
                            businessManuscriptMarkNewItem.setMarkListValue(list);
                        }
                    }

                    // For people fields, the value holds the joined names shown as text and the
                    // child list holds the people, as setMark or the create default in launchData
                    // prepared them.
                    if ("authorGroup".equals(businessManuscriptMarkEntity.getInputType())) {
                        if (businessManuscriptMarkEntity.getChildList() != null) {
                            businessManuscriptMarkNewItem.setMarkValueName(businessManuscriptMarkEntity.getValue());
                            businessManuscriptMarkNewItem.setMarkListValue(businessManuscriptMarkEntity.getChildList());
                        }
                    }

                    // These four types open a picker activity; the result comes back through
                    // onActivityResult to the remembered item.
                    if ("singleSelect".equals(businessManuscriptMarkEntity.getInputType()) || "multiSelect".equals(businessManuscriptMarkEntity.getInputType())
                            || "singleSelectAndButton".equals(businessManuscriptMarkEntity.getInputType())
                            || "authorGroup".equals(businessManuscriptMarkEntity.getInputType())) {
                        businessManuscriptMarkNewItem.setOnClickMarkListener(new BusinessManuscriptMarkNewItem.OnClickMarkListener() {
                            @Override
                            public void onClickMark(final BusinessManuscriptMarkNewEntity businessManuscriptMarkEntity, final BusinessManuscriptMarkNewItem item) {
                                if (businessManuscriptMarkEntity != null) {
                                    // Remembering the item here is what lets onActivityResult
                                    // write the result to the right field.
                                    currentBusinessManuscriptMarkItem = item;
                                    List<BusinessManuscriptMarkOptionEntity> businessManuscriptMarkOptionEntityList = businessManuscriptMarkEntity.getOptionsList();
                                    if ("singleSelect".equals(businessManuscriptMarkEntity.getInputType())) {

                                        Intent intent = new Intent();
                                        Bundle b = new Bundle();
                                        // Single choice sends flag "0" and the current value as a
                                        // string; the multiSelect branch sends flag "1" and the
                                        // current list instead.
                                        b.putString("flag", "0");
                                        b.putSerializable("optionData", (Serializable) businessManuscriptMarkOptionEntityList);
                                        b.putString("selectedValue", item.getMarkValue());
                                        intent.setClass(getActivity(), BusinessManuscriptMarkMultiOptionActivity.class);
                                        intent.putExtras(b);
                                        startActivityForResult(intent, 10);
                                    } else if ("multiSelect".equals(businessManuscriptMarkEntity.getInputType())) {

                                        Intent intent = new Intent();
                                        Bundle b = new Bundle();
                                        b.putString("flag", "1");
                                        b.putSerializable("optionData", (Serializable) businessManuscriptMarkOptionEntityList);
                                        b.putSerializable("selectedValue", (Serializable) item.getMarkListValue());
                                        intent.setClass(getActivity(), BusinessManuscriptMarkMultiOptionActivity.class);
                                        intent.putExtras(b);
                                        startActivityForResult(intent, 11);

                                    } else if ("singleSelectAndButton".equals(businessManuscriptMarkEntity.getInputType())) {
                                        Intent intent = new Intent();
                                        Bundle b = new Bundle();
                                        b.putString("flag", "0");
                                        b.putSerializable("optionData", (Serializable) businessManuscriptMarkOptionEntityList);
                                        intent.setClass(getActivity(), BusinessManuscriptMarkMultiOptionActivity.class);
                                        intent.putExtras(b);
                                        // The listener's item argument decides the path: with an
                                        // item, the picker fills that field under code 10; without
                                        // one, the picker opens on the saved default and code 20
                                        // only stores the choice.
                                        if (item != null) {
                                            intent.putExtra("selectedValue", item.getMarkValue());
                                            startActivityForResult(intent, 10);
                                        } else {
                                            SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("manuscriptOriginalCategory", Context.MODE_PRIVATE);
                                            String default_id = mSharedPreferences.getString("default_id", "");
                                            intent.putExtra("selectedValue", default_id);
                                            startActivityForResult(intent, 20);
                                        }
                                    } else if("authorGroup".equals(businessManuscriptMarkEntity.getInputType())){
                                        Intent intent = new Intent();
                                        Bundle b = new Bundle();
                                        List<BusinessUUIDEntity> tmpList = new ArrayList<>();
                                        // An empty list is sent when the item has none, so the
                                        // author picker always receives a list under
                                        // "selectedValue".
                                        b.putSerializable("selectedValue", (Serializable) ((item.getMarkListValue()!=null && item.getMarkListValue().size()>0)?item.getMarkListValue():tmpList));
                                        intent.setClass(getActivity(), BusinessGQAuthorUserSelectActivity.class);
                                        intent.putExtras(b);
                                        startActivityForResult(intent, 50);
                                    }
                                }
                            }

                            @Override
                            public void getSummary(BusinessManuscriptMarkNewItem item) {

                            }

                            @Override
                            public void getKeywords(BusinessManuscriptMarkNewItem item) {

                            }
                        });
                    } else if("text".equals(businessManuscriptMarkEntity.getInputType())){
                        businessManuscriptMarkNewItem.setOnClickMarkListener(new BusinessManuscriptMarkNewItem.OnClickMarkListener() {
                            @Override
                            public void onClickMark(BusinessManuscriptMarkNewEntity businessManuscriptMarkNewEntity, BusinessManuscriptMarkNewItem item) {

                            }

                            @Override
                            public void getSummary(BusinessManuscriptMarkNewItem item) {
                                // The host activity must be a DraftBaseActivity, since the body
                                // text is read through its fragment adapter; any other host makes
                                // this cast fail with a ClassCastException.
                                String content = ((DraftBaseActivity) getActivity()).getFragmentAdapter().getContentText();
                                // Only a null body counts as missing here, so an empty string is
                                // still sent for extraction. The summaryGroup and keywordsGroup
                                // listeners use TextUtils.isEmpty and also treat "" as missing.
                                if (content == null) {
                                    Toast.makeText(getActivity(), "请输入正文", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The dialog cannot be cancelled and stays until launchData or
                                    // launchDataError dismisses it when the extraction answers.
                                    startProgressDialog("处理中...");
                                    // The target item is set only when a request is actually sent;
                                    // the result arrives later in launchData under
                                    // POST_STORY_EXTRACT_SUMMARY or POST_STORY_EXTRACT_KEYWORDS.
                                    currentBusinessManuscriptMarkItem = item;
                                    HashMap<String, Object> param = new HashMap<String, Object>();
                                    param.put("content", content);
                                    mCompoLogic.postExtractSummary(param);
                                }
                            }

                            @Override
                            public void getKeywords(BusinessManuscriptMarkNewItem item) {
                                String content = ((DraftBaseActivity) getActivity()).getFragmentAdapter().getContentText();
                                if (content == null) {
                                    Toast.makeText(getActivity(), "请输入正文", Toast.LENGTH_SHORT).show();
                                } else {
                                    startProgressDialog("处理中...");
                                    currentBusinessManuscriptMarkItem = item;
                                    HashMap<String, Object> param = new HashMap<String, Object>();
                                    param.put("content", content);
                                    mCompoLogic.postExtractKeywords(param);
                                }
                            }
                        });
                    } else if("summaryGroup".equals(businessManuscriptMarkEntity.getInputType())){
                        businessManuscriptMarkNewItem.setOnClickMarkListener(new BusinessManuscriptMarkNewItem.OnClickMarkListener() {
                            @Override
                            public void onClickMark(BusinessManuscriptMarkNewEntity businessManuscriptMarkNewEntity, BusinessManuscriptMarkNewItem item) {

                            }

                            @Override
                            public void getSummary(BusinessManuscriptMarkNewItem item) {
                                // Here the item is remembered before the body check, so with no
                                // body text the field is cleared at once instead of waiting for a
                                // server answer.
                                currentBusinessManuscriptMarkItem=item;
                                String content=((DraftBaseActivity)getActivity()).getFragmentAdapter().getContentText();
                                if (TextUtils.isEmpty(content)) {
                                    Toast.makeText(getActivity(),"请输入正文",Toast.LENGTH_SHORT).show();
                                    currentBusinessManuscriptMarkItem.setSummaryAndKeyword("");
                                }else {
                                    startProgressDialog("处理中...");
                                    HashMap<String, Object> param = new HashMap<String, Object>();
                                    param.put("content", content);
                                    mCompoLogic.postExtractSummary(param);
                                }
                            }

                            @Override
                            public void getKeywords(BusinessManuscriptMarkNewItem item) {

                            }
                        });
                    }else if("keywordsGroup".equals(businessManuscriptMarkEntity.getInputType())){
                        businessManuscriptMarkNewItem.setOnClickMarkListener(new BusinessManuscriptMarkNewItem.OnClickMarkListener() {
                            @Override
                            public void onClickMark(BusinessManuscriptMarkNewEntity businessManuscriptMarkNewEntity, BusinessManuscriptMarkNewItem item) {

                            }

                            @Override
                            public void getSummary(BusinessManuscriptMarkNewItem item) {

                            }

                            @Override
                            public void getKeywords(BusinessManuscriptMarkNewItem item) {
                                currentBusinessManuscriptMarkItem=item;
                                String content=((DraftBaseActivity)getActivity()).getFragmentAdapter().getContentText();
                                if (TextUtils.isEmpty(content)) {
                                    Toast.makeText(getActivity(),"请输入正文",Toast.LENGTH_SHORT).show();
                                    currentBusinessManuscriptMarkItem.setSummaryAndKeyword("");
                                }else {
                                    startProgressDialog("处理中...");
                                    HashMap<String, Object> param = new HashMap<String, Object>();
                                    param.put("content", content);
                                    mCompoLogic.postExtractKeywords(param);
                                }
                            }
                        });
                    }
                    // Every non-null definition gets a view, including input types that receive no
                    // listener.
                    linearLayout_content.addView(businessManuscriptMarkNewItem);
                }
            }
        }
    }

    /**
     * Stores the identifiers and states under the keys libraryId, storyId, folderId,
     * manuscriptType and actionStatus in the fragment arguments; getMarkData reads folderId back
     * from them.
     */
    public static CompoGQFragment newInstance(String libraryId, String storyId, String folderId, UrlConstant.ManuscriptType manuscriptType, UrlConstant.ActionStatus actionStatus) {
        CompoGQFragment prdQiniuFragment = new CompoGQFragment();
        Bundle bundle = new Bundle();
        bundle.putString("libraryId", libraryId);
        bundle.putString("storyId", storyId);
        bundle.putString("folderId", folderId);
        bundle.putSerializable("manuscriptType", manuscriptType);
        bundle.putSerializable("actionStatus", actionStatus);
        prdQiniuFragment.setArguments(bundle);
        return prdQiniuFragment;
    }

    /**
     * Single entry point for all StoryLogic results. It first dismisses any progress dialog, then
     * compares id by reference with the request constants to decide how to read result.
     */
    @Override
    public void launchData(Object result, Object id, Object tag) {
        stopProgressDialog();
        if(id== StoryLogic.MANUSCRIPT_MARK_LIST.GET_DATA){
            if (result == null) {
                Log.w(TAG, "result is empty.");
            } else {
                if (mManuscriptMarkList != null) {
                    // The old definitions are cleared before adding, so a repeated request
                    // replaces the form data instead of adding to it.
                    mManuscriptMarkList.clear();
                }
                BusinessManuscriptMarktNewDto businessManuscriptMarktNewDto = (BusinessManuscriptMarktNewDto) result;
                if (businessManuscriptMarktNewDto != null && businessManuscriptMarktNewDto.getData() != null && businessManuscriptMarktNewDto.getData().size() > 0) {
                    mManuscriptMarkList.addAll(businessManuscriptMarktNewDto.getData());
                for(BusinessManuscriptMarkNewEntity i:mManuscriptMarkList){
                    Log.d("jy", "=========="+i.getInputType());
                }
                    // setMark runs again here because its reporter grouping compares reporter
                    // titles with mark labels; when reload called it, the definitions were still
                    // empty or belonged to an earlier load.
                    if(mManuscriptMarkList!=null && mManuscriptMarkList.size()>0) {
                        if (mBusinessContentEntityNew != null) {
                            setMark(mBusinessContentEntityNew);
                        }
                        // For a new manuscript, the author mark defaults to the current user: its
                        // value is the user's name and its child list holds one entry whose uuid
                        // comes from the access token, or "" if the token cannot be read.
                        if(mActionStatus== UrlConstant.ActionStatus.create){
                            for(BusinessManuscriptMarkNewEntity i:mManuscriptMarkList) {
                                if("author".equals(i.getName())){
                                    i.setValue(CCPApplication.getSnapUserName());
                                    List<BusinessUUIDEntity> list=new ArrayList<>();
                                    BusinessUUIDEntity businessUUIDEntity=new BusinessUUIDEntity();
                                    businessUUIDEntity.setName(CCPApplication.getSnapUserName());
                                    businessUUIDEntity.setUuid(getUUIDFromAccessToken());
                                    list.add(businessUUIDEntity);
                                    i.setChildList(list);
                                }
                            }
                        }else{
                            // For an existing manuscript, each stored pair is copied onto every
                            // definition whose name equals its key. Pairs later in the list
                            // overwrite earlier ones with the same key. Only personSelect marks
                            // also take the child list; all other marks take just the string
                            // value.
                            if (mManuscriptMarkReturnList != null && mManuscriptMarkReturnList.size()>0) {
                                for (BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity : mManuscriptMarkReturnList) {
                                    for (BusinessManuscriptMarkNewEntity businessManuscriptMarkEntity : mManuscriptMarkList) {
                                        if (businessManuscriptMarkReturnEntity.getKey().equals(businessManuscriptMarkEntity.getName())) {
                                            if ("personSelect".equals(businessManuscriptMarkEntity.getInputType())) {
                                                businessManuscriptMarkEntity.setValue(businessManuscriptMarkReturnEntity.getValue());
                                                businessManuscriptMarkEntity.setChildList(businessManuscriptMarkReturnEntity.getChildList());
                                            } else {
                                                businessManuscriptMarkEntity.setValue(businessManuscriptMarkReturnEntity.getValue());
                                            }
                                        }
                                    }
                                }
                            }

                        }
                        // Options are requested only after values are merged, and the views are
                        // built only when options arrive, so if the option request fails the form
                        // stays without views and launchDataError only shows a toast.
                        storyLogic.getManuscriptMarkOptionList();
                    }
                }
            }
        }else if(id== StoryLogic.MANUSCRIPT_MARK_LIST.GET_USER){
            // If the response is null, the previously stored user list is kept and still applied
            // below.
            if (result == null) {
                Log.w(TAG, "result is empty.");
            } else {
                BusinessUUASUserDto businessUUASUserDto=(BusinessUUASUserDto)result;
                if(businessUUASUserDto!=null && businessUUASUserDto.getData()!=null){
                    mListAllAuthors=businessUUASUserDto.getData();
                }
            }
            if(mListAllAuthors!=null && mListAllAuthors.size()>0){
                for(BusinessManuscriptMarkNewEntity businessManuscriptMarkEntity:mManuscriptMarkList) {
                    if ("multiSelect".equals(businessManuscriptMarkEntity.getInputType())) {
                        if ("author".equals(businessManuscriptMarkEntity.getName())) {
                            // Each user becomes an option with the uuid as value and the name as
                            // label, replacing the options of the multiSelect mark named "author".
                            // The views are not rebuilt here.
                            Iterator<BusinessUUIDEntity> iterator = mListAllAuthors.iterator();
                            List<BusinessManuscriptMarkOptionEntity> list = new ArrayList<BusinessManuscriptMarkOptionEntity>();
                            while (iterator.hasNext()) {
                                BusinessUUIDEntity businessUUIDEntity = iterator.next();
                                BusinessManuscriptMarkOptionEntity businessManuscriptMarkOptionEntity = new BusinessManuscriptMarkOptionEntity();
                                businessManuscriptMarkOptionEntity.setValue(businessUUIDEntity.getUuid());
                                businessManuscriptMarkOptionEntity.setName(businessUUIDEntity.getName());
                                list.add(businessManuscriptMarkOptionEntity);
                            }
                            businessManuscriptMarkEntity.setOptionsList(list);
                        }
                    }
                }
            }
        }else if(id== StoryLogic.MANUSCRIPT_MARK_LIST.GET_OPTION){
            if (result == null) {
                Log.w(TAG, "result is empty.");
            } else {
                // Each option group is attached to the singleSelect or multiSelect mark of the
                // same name, for example the story_level group to the mark "level". Marks with
                // other names, or whose group is missing, keep their current options.
                BusinessManuscriptMarktOptionNewDto businessManuscriptMarktOptionNewDto = (BusinessManuscriptMarktOptionNewDto) result;
                if (businessManuscriptMarktOptionNewDto != null && businessManuscriptMarktOptionNewDto.getData() != null) {
                    BusinessManuscriptMarkOptionMainDataEntity businessManuscriptMarkOptionMainDataEntity = businessManuscriptMarktOptionNewDto.getData();
                    for (BusinessManuscriptMarkNewEntity businessManuscriptMarkEntity : mManuscriptMarkList) {
                        if ("singleSelect".equals(businessManuscriptMarkEntity.getInputType()) || "multiSelect".equals(businessManuscriptMarkEntity.getInputType())) {
                            if ("level".equals(businessManuscriptMarkEntity.getName())) {
                                if (businessManuscriptMarkOptionMainDataEntity.getStory_level() != null) {
                                    businessManuscriptMarkEntity.setOptionsList(businessManuscriptMarkOptionMainDataEntity.getStory_level().getOption());
                                }
                            }

                            if ("importance".equals(businessManuscriptMarkEntity.getName())) {
                                if (businessManuscriptMarkOptionMainDataEntity.getStory_importance() != null) {
                                    businessManuscriptMarkEntity.setOptionsList(businessManuscriptMarkOptionMainDataEntity.getStory_importance().getOption());
                                }
                            }

                            if ("priority".equals(businessManuscriptMarkEntity.getName())) {
                                if (businessManuscriptMarkOptionMainDataEntity.getStory_priority() != null) {
                                    businessManuscriptMarkEntity.setOptionsList(businessManuscriptMarkOptionMainDataEntity.getStory_priority().getOption());
                                }
                            }

                            if ("genres".equals(businessManuscriptMarkEntity.getName())) {
                                if (businessManuscriptMarkOptionMainDataEntity.getStory_genres() != null) {
                                    businessManuscriptMarkEntity.setOptionsList(businessManuscriptMarkOptionMainDataEntity.getStory_genres().getOption());
                                }
                            }

                            if ("format".equals(businessManuscriptMarkEntity.getName())) {
                                if (businessManuscriptMarkOptionMainDataEntity.getStory_format() != null) {
                                    businessManuscriptMarkEntity.setOptionsList(businessManuscriptMarkOptionMainDataEntity.getStory_format().getOption());
                                }
                            }

                            if ("language".equals(businessManuscriptMarkEntity.getName())) {
                                if (businessManuscriptMarkOptionMainDataEntity.getStory_language() != null) {
                                    businessManuscriptMarkEntity.setOptionsList(businessManuscriptMarkOptionMainDataEntity.getStory_language().getOption());
                                }
                            }

                            if ("secret".equals(businessManuscriptMarkEntity.getName())) {
                                if (businessManuscriptMarkOptionMainDataEntity.getStory_secret() != null) {
                                    businessManuscriptMarkEntity.setOptionsList(businessManuscriptMarkOptionMainDataEntity.getStory_secret().getOption());
                                }
                            }
                            if("category".equals(businessManuscriptMarkEntity.getName())){
                                if (businessManuscriptMarkOptionMainDataEntity.getStory_category() != null) {
                                    businessManuscriptMarkEntity.setOptionsList(businessManuscriptMarkOptionMainDataEntity.getStory_category().getOption());
                                }
                            }
                        }
                    }
                    // Views are built only here, after both values and options are on the
                    // definitions; a response without data builds nothing.
                    initManuscriptMarkControl();
                }
            }
        }else if(id== StoryLogic.GET_DRAFT.POST_STORY_EXTRACT_KEYWORDS){
            // Joins the keywords with commas and removes the trailing one. Example: ["a","b"]
            // becomes "a,b," and then "a,b"; an empty or null list clears the field.
            List<String> list=(List<String>)result;
            if(list!=null && list.size()>0){
                String value="";
                for(String item:list){
                    value+=item+",";
                }
                if(!TextUtils.isEmpty(value)) {
                    value=value.substring(0,value.length()-1);
                }
                currentBusinessManuscriptMarkItem.setSummaryAndKeyword(value);
            }else{
                currentBusinessManuscriptMarkItem.setSummaryAndKeyword("");
            }
        }else if(id== StoryLogic.GET_DRAFT.POST_STORY_EXTRACT_SUMMARY){
            // The summary response is a JSON string, and the text is read from its "abs" member. A
            // non-empty response that is not a JSON object leaves the field unchanged, while an
            // empty response clears it.
            String result_value=(String)result;
            if(!TextUtils.isEmpty(result_value)) {
                JsonParser parse = new JsonParser();  //创建json解析器
                JsonElement jsonElement = parse.parse(result_value);  //解析摘要结果
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObj = jsonElement.getAsJsonObject();
                    String value = jsonObj.get("abs").getAsString();
                    currentBusinessManuscriptMarkItem.setSummaryAndKeyword(value);
                }
            }else {
                currentBusinessManuscriptMarkItem.setSummaryAndKeyword("");
            }
        }
    }

    /**
     * Chooses one message to show for a failed request. Error code -1 first selects the network
     * failure text, but any non-empty message other than "null" replaces it. Example: code -1 with
     * message "timeout" shows "timeout"; code 500 with a null message gives "null", which falls
     * back to the network failure text.
     */
    @Override
    public void launchDataError(ErrorInfo errorinfo) {
        stopProgressDialog();
        String errorMsg="";
        // The code is converted through its string form, so the comparison works whatever numeric
        // type getErrorCode returns.
        if (Integer.parseInt(String.valueOf(errorinfo.getErrorCode())) == -1) {//没有网络
            if(getContext()!=null) {
                errorMsg = getContext().getResources().getString(R.string.common_msg_network_fail);
            }
        }else{
            errorMsg = String.valueOf(errorinfo.getErrorMsg());
        }
        if(errorinfo.getErrorMsg()!=null && !"".equals(errorinfo.getErrorMsg()) && !"null".equals(errorinfo.getErrorMsg().toLowerCase())){
            errorMsg = String.valueOf(errorinfo.getErrorMsg());
        }
        if (getContext()!=null && ("".equals(errorMsg) || "null".equals(errorMsg.toLowerCase()))) {
            errorMsg = getContext().getResources().getString(R.string.common_msg_network_fail);
        }
        if(getContext()!=null) {
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onResume() {
        // For COMPO manuscripts the window resizes when the soft keyboard opens, so it does not
        // cover the fields being edited.
        if(mManuscriptType== UrlConstant.ManuscriptType.COMPO){
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        super.onResume();
    }

    /**
     * create, edit and modify give "edit"; every other status gives "show". mActionStatus must be
     * set, because a switch on a null enum throws a NullPointerException.
     */
    private void refreshWin(){
        switch(mActionStatus){
            case create:
            case edit:
            case modify:
                editFlag="edit";
                break;
            default:
                editFlag="show";
                break;
        }
    }

    /**
     * A null manuscript is ignored. Otherwise the manuscript is stored, its values are turned into
     * pairs, and the definitions are requested again so launchData merges those pairs into a fresh
     * list.
     */
    @Override
    public void reload(BusinessContentEntityNew businessContentEntity) {
        if(businessContentEntity!=null){
            mBusinessContentEntityNew=businessContentEntity;
            setMark(mBusinessContentEntityNew);
            getMarkData();//获取稿签数据
        }
    }

    /**
     * Updates the edit mode and then either requests the definitions again, once the view has been
     * created, or only rebuilds the views from the current list with the new editFlag.
     */
    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus actionStatus) {
        mActionStatus = actionStatus;
        refreshWin();
        if(isInitFlag) {
            getMarkData();
        }else{
            initManuscriptMarkControl();
        }
    }

    /**
     * Copies the value of every item view into the given manuscript. Nothing happens before the
     * view exists. Known mark names go to their own entity fields; any other name goes into the
     * properties map, converted by its data type.
     */
    @Override
    public void setManuscriptEntity(BusinessContentEntityNew mBusinessManuscriptEntity) {
        if(linearLayout_content!=null){
            // Collects the people from every mark whose name starts with "reporters_"; they are
            // combined into one reporters list after the loop.
            List<BusinessUUIDEntity> list=new ArrayList<BusinessUUIDEntity>();
            Map<String,List<String>> map=new HashMap<String,List<String>>();
            int count=linearLayout_content.getChildCount();
            for(int i=0;i<count;i++){
                View view= linearLayout_content.getChildAt(i);
                if(view instanceof BusinessManuscriptMarkNewItem){
                    BusinessManuscriptMarkNewItem item=(BusinessManuscriptMarkNewItem)view;
                    if("summary".equals(item.getMarkData().getName())){
                        mBusinessManuscriptEntity.setSummary(item.getMarkValue());
                    }else if("subtitle".equals(item.getMarkData().getName())){
                        mBusinessManuscriptEntity.setSubTitle(item.getMarkValue());
                    }else if("leadinLine".equals(item.getMarkData().getName())){
                        mBusinessManuscriptEntity.setLeadinLine(item.getMarkValue());
                    }else if("location".equals(item.getMarkData().getName())){
                        BusinessContentEntityNew.Location location=new BusinessContentEntityNew.Location();
                        location.setAddress(item.getMarkValue());
                        mBusinessManuscriptEntity.setLocation(location);
                    }else if("keywords".equals(item.getMarkData().getName())){
                        if(item.getMarkValue()!=null) {
                            // Example: "a,b" becomes [a, b]. An empty value gives a list holding
                            // one empty string, because splitting "" returns a single empty
                            // element.
                            String[] keywordsArray = item.getMarkValue().split(",");
                            ArrayList<String> keywordsList = new ArrayList<>();
                            if (keywordsArray.length > 0) {
                                for (String keyword : keywordsArray) {
                                    keywordsList.add(keyword);
                                }
                            }
                            mBusinessManuscriptEntity.setKeywords(keywordsList);
                        }
                    }else if("priority".equals(item.getMarkData().getName())){
                        mBusinessManuscriptEntity.setPriority(item.getMarkValue());
                    }else if("original".equals(item.getMarkData().getName())){
                        mBusinessManuscriptEntity.setOriginal(item.getMarkValue());
                    }else if("genres".equals(item.getMarkData().getName())){
                        mBusinessManuscriptEntity.setGenres(item.getMarkValue());
                    }else if("author".equals(item.getMarkData().getName())){
                        // A null list leaves the manuscript's existing authors unchanged; the same
                        // rule applies to the other people lists below.
                        List<BusinessUUIDEntity> tmpList = item.getMarkListValue();
                        if(tmpList!=null){
                            mBusinessManuscriptEntity.setAuthors(tmpList);
                        }
                    }else if(item.getMarkData().getName().startsWith("reporters_")){
                        List<BusinessUUIDEntity> tmpList = item.getMarkListValue();
                        if(tmpList!=null){
                            list.addAll(tmpList);
                        }
                    }else if("correspondents".equals(item.getMarkData().getName())){
                        List<BusinessUUIDEntity> tmpList = item.getMarkListValue();
                        if(tmpList!=null){
                            mBusinessManuscriptEntity.setCorrespondents(tmpList);
                        }
                    }else if("editors".equals(item.getMarkData().getName())){
                        List<BusinessUUIDEntity> tmpList = item.getMarkListValue();
                        if(tmpList!=null){
                            mBusinessManuscriptEntity.setEditors(tmpList);
                        }
                    }else if("reviewEditors".equals(item.getMarkData().getName())){
                        List<BusinessUUIDEntity> tmpList = item.getMarkListValue();
                        if(tmpList!=null){
                            mBusinessManuscriptEntity.setReviewEditors(tmpList);
                        }
                    }else if("executiveEditors".equals(item.getMarkData().getName())){
                        List<BusinessUUIDEntity> tmpList = item.getMarkListValue();
                        if(tmpList!=null){
                            mBusinessManuscriptEntity.setExecutiveEditors(tmpList);
                        }
                    }else if("reporters".equals(item.getMarkData().getName())){
                        List<BusinessUUIDEntity> tmpList = item.getMarkListValue();
                        if(tmpList!=null){
                            // These reporters are replaced after the loop if any reporters_ mark
                            // had people.
                            mBusinessManuscriptEntity.setReporters(tmpList);
                        }
                    }else if("source".equals(item.getMarkData().getName())){
                        mBusinessManuscriptEntity.setSource(item.getMarkValue());
                    }else if("linkUrl".equals(item.getMarkData().getName())){
                        mBusinessManuscriptEntity.setLinkUrl(item.getMarkValue());
                    }else if("format".equals(item.getMarkData().getName())){
                        mBusinessManuscriptEntity.setFormat(item.getMarkValue());
                    }else if("importance".equals(item.getMarkData().getName())){
                        try {
                            // Example: "3" gives 3; an empty or non-numeric value throws and the
                            // field is set to null.
                            mBusinessManuscriptEntity.setImportance(Integer.valueOf(item.getMarkValue()));
                        }catch (Exception e){
                            mBusinessManuscriptEntity.setImportance(null);
                        }
                    }else if("royalties".equals(item.getMarkData().getName())){
                        try {
                            mBusinessManuscriptEntity.setRoyalties(Integer.valueOf(item.getMarkValue()));
                        }catch (Exception e){
                            mBusinessManuscriptEntity.setRoyalties(null);
                        }
                    }else if("repoters_content".equals(item.getMarkData().getName())){

                    }else if("canComment".equals(item.getMarkData().getName())){
                        // Only "true", in any letter case, gives true; any other value, including
                        // null, gives false.
                        mBusinessManuscriptEntity.setCanComment("true".equalsIgnoreCase(item.getMarkValue())?true:false);
                    }else if("disclaimer".equals(item.getMarkData().getName())){
                        mBusinessManuscriptEntity.setDisclaimer("true".equalsIgnoreCase(item.getMarkValue())?true:false);
                    }else if("canWithAd".equals(item.getMarkData().getName())){
                        mBusinessManuscriptEntity.setCanWithAd("true".equalsIgnoreCase(item.getMarkValue())?true:false);
                    }else if("payToRead".equals(item.getMarkData().getName())){
                        mBusinessManuscriptEntity.setPayToRead("true".equalsIgnoreCase(item.getMarkValue())?true:false);
                    }else if("loginToRead".equals(item.getMarkData().getName())){
                        mBusinessManuscriptEntity.setLoginToRead("true".equalsIgnoreCase(item.getMarkValue())?true:false);
                    }else if("leadinLineUrl".equals(item.getMarkData().getName())){
                        mBusinessManuscriptEntity.setLeadinLineUrl(item.getMarkValue());
                    }else if("signature".equals(item.getMarkData().getName())){
                        mBusinessManuscriptEntity.setSignature(item.getMarkValue());
                    }else if("sourceType".equals(item.getMarkData().getName())){
                        mBusinessManuscriptEntity.setSourceType(item.getMarkValue());
                    }else if("category".equals(item.getMarkData().getName())){
                        // Only the uuids are saved. A null list still sets an empty category list,
                        // which clears any categories the manuscript had.
                        ArrayList<String> categoryList=new ArrayList<>();
                        if(item.getMarkListValue()!=null) {
                            for (BusinessUUIDEntity category : item.getMarkListValue()) {
                                categoryList.add(category.getUuid());
                            }
                        }
                        mBusinessManuscriptEntity.setCategory(categoryList);
                    } else{
                        // The properties map is created on first use, so values can be added even
                        // when the manuscript arrived without one.
                        if(mBusinessManuscriptEntity.getProperties()==null){
                            mBusinessManuscriptEntity.setProperties(new HashMap<String, Object>());
                        }

                    String name=item.getMarkData().getName();
                        String value=item.getMarkValue();
                        // Example conversions: "true" and "false" become Booleans; "12" with data
                        // type Integer becomes 12; "" with a numeric type is stored as ""; "abc"
                        // with type Long is only logged and the key keeps its earlier value; other
                        // values are stored as strings.
                        if(value!=null){
                            if(value.equals("true")){
                                mBusinessManuscriptEntity.getProperties().put(item.getMarkData().getName(),true);
                            }else if(value.equals("false")){
                                mBusinessManuscriptEntity.getProperties().put(item.getMarkData().getName(),false);
                            }else{
                            // Fixed marks are not written to properties unless the value is
                            // exactly "true" or "false".
                            if(!item.getMarkData().isIsfixed()) {
                                if (("Integer").equalsIgnoreCase(item.getMarkData().getDataType())) {
                                    if (!TextUtils.isEmpty(value)) {
                                        try {
                                            mBusinessManuscriptEntity.getProperties().put(item.getMarkData().getName(), Integer.valueOf(value));
                                        } catch (Exception e) {
                                            Log.e("CommpoGQFragment", "Integer:", e);
                                        }
                                    } else {
                                        mBusinessManuscriptEntity.getProperties().put(item.getMarkData().getName(), "");
                                    }
                                } else if (("Long").equalsIgnoreCase(item.getMarkData().getDataType())) {
                                    if (!TextUtils.isEmpty(value)) {
                                        try {
                                            mBusinessManuscriptEntity.getProperties().put(item.getMarkData().getName(), Long.valueOf(value));
                                        } catch (Exception e) {
                                            Log.e("CommpoGQFragment", "Long:", e);
                                        }
                                    } else {
                                        mBusinessManuscriptEntity.getProperties().put(item.getMarkData().getName(), "");
                                    }
                                } else {
                                    mBusinessManuscriptEntity.getProperties().put(item.getMarkData().getName(), value);
                                }
                            }
                            }
                        }else if(item.getMarkListValue() != null){
                            List<String> mList=new ArrayList<String>(item.getMarkListValue().size());
                            Iterator<BusinessUUIDEntity> iterator=item.getMarkListValue().iterator();
                            while(iterator.hasNext()){
                                BusinessUUIDEntity businessUUIDEntity=iterator.next();
                                mList.add(businessUUIDEntity.getUuid());
                            }
                            mBusinessManuscriptEntity.getProperties().put(item.getMarkData().getName(),mList);
                        }

                    }
                }
            }
            // The reporters_ people, gathered in view order, replace the manuscript's reporters,
            // including any set above from a mark named "reporters".
            if(list.size()>0){
                mBusinessManuscriptEntity.setReporters(list);
            }
        }
    }

    /**
     * Rebuilds mManuscriptMarkReturnList from a manuscript. Each pair's key is the name of the
     * mark it should fill, and lists are joined into comma-separated names. A null manuscript only
     * clears the list. Pairs are added in order, and launchData applies them in that order.
     */
    private void setMark(BusinessContentEntityNew businessManuscriptEntity){
        if(mManuscriptMarkReturnList!=null){
            mManuscriptMarkReturnList.clear();
        }
        if(businessManuscriptEntity!=null && businessManuscriptEntity.getProperties() !=null){
            for(BusinessManuscriptMarkNewEntity markEntity:mManuscriptMarkList){
                Log.d("jy", "///////////////"+markEntity.getInputType());
            }
            // Every non-null property becomes a string pair; for example Integer 5 becomes "5" and
            // Boolean true becomes "true". Null values are skipped.
            for(String key:businessManuscriptEntity.getProperties().keySet()){
                if(businessManuscriptEntity.getProperties().get(key)!=null) {
                    BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity = new BusinessManuscriptMarkReturnEntity();
                    businessManuscriptMarkReturnEntity.setKey(key);
                    businessManuscriptMarkReturnEntity.setValue(String.valueOf(businessManuscriptEntity.getProperties().get(key)));
                    Log.d("jy", businessManuscriptMarkReturnEntity.getKey()+":"+businessManuscriptMarkReturnEntity.getValue());
                    mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
                }
            }
        }

        // Example: categories ["x","y"] give "x,y"; an empty list gives "".
        if(businessManuscriptEntity!=null && businessManuscriptEntity.getCategory()!=null){
            String value="";
            for(String category:businessManuscriptEntity.getCategory()){
                if("".equals(value)){
                    value+=category;
                }else{
                    value=value+","+category;
                }
            }
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("category");
            businessManuscriptMarkReturnEntity.setValue(value);
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }
        if(businessManuscriptEntity!=null && businessManuscriptEntity.getSummary()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("summary");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getSummary());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }
        if(businessManuscriptEntity!=null && businessManuscriptEntity.getKeywords()!=null){
            String value="";
            for(String keyword:businessManuscriptEntity.getKeywords()){
                if("".equals(value)){
                    value+=keyword;
                }else{
                    value=value+","+keyword;
                }
            }
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("keywords");
            businessManuscriptMarkReturnEntity.setValue(value);
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getLanguage()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("language");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getLanguage());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        // Added whenever a manuscript is given, with no null check on the level itself.
        if(businessManuscriptEntity!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("level");
            businessManuscriptMarkReturnEntity.setValue(String.valueOf(businessManuscriptEntity.getLevel()));
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null&& businessManuscriptEntity.getOrigination()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("origination");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getOrigination());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }


        if(businessManuscriptEntity!=null && businessManuscriptEntity.getSignature()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("signature");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getSignature());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getComment()!=null) {
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity = new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("comment");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getComment());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getLinkHeadline()!=null) {
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity = new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("linkHeadline");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getLinkHeadline());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getLinkUrl()!=null) {
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity = new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("linkUrl");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getLinkUrl());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        // The boolean flags are added every time a manuscript is given, as "true" or "false", so
        // those marks always receive a value when editing.
        if(businessManuscriptEntity!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("canComment");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.isCanComment()?"true":"false");
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getSignature()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("signature");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getSignature());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null &&businessManuscriptEntity.getSourceType()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("sourceType");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getSourceType());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("disclaimer");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.isDisclaimer()?"true":"false");
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        // The author pair keeps the people as its child list and their names joined by commas.
        // Example: names A and B give "A,B," and then "A,B"; an empty list keeps "".
        if(businessManuscriptEntity!=null && businessManuscriptEntity.getAuthors()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("author");
            businessManuscriptMarkReturnEntity.setChildList(businessManuscriptEntity.getAuthors());
            Iterator<BusinessUUIDEntity> iterator=businessManuscriptEntity.getAuthors().iterator();
            String value="";
            while(iterator.hasNext()){
                BusinessUUIDEntity businessUUIDEntity=iterator.next();
                value+=businessUUIDEntity.getName()+",";
            }
            businessManuscriptMarkReturnEntity.setValue(value.isEmpty()?value:value.substring(0,value.length()-1));
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        // Reporters are grouped onto marks whose label equals the reporter's title, which
        // onActivityResult code 50 sets. Example: two reporters titled L and a mark labelled L
        // with name reporters_x give one pair with key reporters_x, value "A,B" and both people as
        // children. This step needs the definitions to be loaded.
        if(businessManuscriptEntity!=null && businessManuscriptEntity.getReporters()!=null && mManuscriptMarkList!=null && mManuscriptMarkList.size()>0){
            Map<String,Object> streporterName=new HashMap<String,Object>();
            Map<String,BusinessManuscriptMarkReturnEntity> reporters=new HashMap<String,BusinessManuscriptMarkReturnEntity>();
            for(BusinessUUIDEntity businessUUIDEntity:businessManuscriptEntity.getReporters()){
                for(BusinessManuscriptMarkNewEntity businessManuscriptMarkEntity:mManuscriptMarkList){
                    if(businessUUIDEntity.getTitle().equals(businessManuscriptMarkEntity.getLabel())){
                        // One pair per mark name is reused across reporters; streporterName keeps
                        // the running names under name+"_name" and the people under name+"_array".
                        BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=reporters.get(businessManuscriptMarkEntity.getName());
                        if(businessManuscriptMarkReturnEntity==null){
                            businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
                        }
                        businessManuscriptMarkReturnEntity.setKey(businessManuscriptMarkEntity.getName());
                        String tmp_value=(String)streporterName.get(businessManuscriptMarkEntity.getName()+"_name");
                        tmp_value = tmp_value == null ? businessUUIDEntity.getName():(tmp_value+","+businessUUIDEntity.getName());
                        businessManuscriptMarkReturnEntity.setValue(tmp_value);
                        streporterName.put(businessManuscriptMarkEntity.getName()+"_name",tmp_value);

                        List<BusinessUUIDEntity> list=(List<BusinessUUIDEntity>)streporterName.get(businessManuscriptMarkEntity.getName()+"_array");
                        if(list==null || list.size()==0){
                            list=new ArrayList<BusinessUUIDEntity>();
                        }
                        list.add(businessUUIDEntity);
                        businessManuscriptMarkReturnEntity.setChildList(list);
                        streporterName.put(businessManuscriptMarkEntity.getName()+"_array",list);

                        reporters.put(businessManuscriptMarkEntity.getName(),businessManuscriptMarkReturnEntity);

                    }
                }
            }
            // The grouped pairs come from a HashMap, so their order is not defined; their keys are
            // all different, so the order does not change which value a mark receives.
            Iterator<BusinessManuscriptMarkReturnEntity> iterator=reporters.values().iterator();
            while(iterator.hasNext()){
                BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=iterator.next();
                mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
            }
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getCorrespondents()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("correspondents");
            businessManuscriptMarkReturnEntity.setChildList(businessManuscriptEntity.getCorrespondents());
            Iterator<BusinessUUIDEntity> iterator=businessManuscriptEntity.getCorrespondents().iterator();
            String value="";
            while(iterator.hasNext()){
                BusinessUUIDEntity businessUUIDEntity=iterator.next();
                value+=businessUUIDEntity.getName()+",";
            }
            businessManuscriptMarkReturnEntity.setValue(value.isEmpty()?value:value.substring(0,value.length()-1));
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        // Single-person fields such as editor also carry that person's uuid in the pair.
        if(businessManuscriptEntity!=null && businessManuscriptEntity.getEditor()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("editor");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getEditor().getName());
            businessManuscriptMarkReturnEntity.setUuid(businessManuscriptEntity.getEditor().getUuid());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }
        if(businessManuscriptEntity!=null && businessManuscriptEntity.getEditors()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("editors");
            businessManuscriptMarkReturnEntity.setChildList(businessManuscriptEntity.getEditors());
            Iterator<BusinessUUIDEntity> iterator=businessManuscriptEntity.getEditors().iterator();
            String value="";
            while(iterator.hasNext()){
                BusinessUUIDEntity businessUUIDEntity=iterator.next();
                value+=businessUUIDEntity.getName()+",";
            }
            businessManuscriptMarkReturnEntity.setValue(value.isEmpty()?value:value.substring(0,value.length()-1));
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null &&businessManuscriptEntity.getReviewEditor()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("reviewEditor");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getReviewEditor().getName());
            businessManuscriptMarkReturnEntity.setUuid(businessManuscriptEntity.getReviewEditor().getUuid());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getReviewEditors()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("reviewEditors");
            businessManuscriptMarkReturnEntity.setChildList(businessManuscriptEntity.getReviewEditors());
            Iterator<BusinessUUIDEntity> iterator=businessManuscriptEntity.getReviewEditors().iterator();
            String value="";
            while(iterator.hasNext()){
                BusinessUUIDEntity businessUUIDEntity=iterator.next();
                value+=businessUUIDEntity.getName()+",";
            }
            businessManuscriptMarkReturnEntity.setValue(value.isEmpty()?value:value.substring(0,value.length()-1));
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getExecutiveEditors()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("executiveEditors");
            businessManuscriptMarkReturnEntity.setChildList(businessManuscriptEntity.getExecutiveEditors());
            Iterator<BusinessUUIDEntity> iterator=businessManuscriptEntity.getExecutiveEditors().iterator();
            String value="";
            while(iterator.hasNext()){
                BusinessUUIDEntity businessUUIDEntity=iterator.next();
                value+=businessUUIDEntity.getName()+",";
            }
            businessManuscriptMarkReturnEntity.setValue(value.isEmpty()?value:value.substring(0,value.length()-1));
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getExecutiveEditor()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("executiveEditor");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getExecutiveEditor().getName());
            businessManuscriptMarkReturnEntity.setUuid(businessManuscriptEntity.getExecutiveEditor().getUuid());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        // The location pair holds the address as value and also carries latitude and longitude.
        if(businessManuscriptEntity!=null && businessManuscriptEntity.getLocation()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("location");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getLocation().getAddress());
            businessManuscriptMarkReturnEntity.setLatitude(businessManuscriptEntity.getLocation().getLatitude());
            businessManuscriptMarkReturnEntity.setLongitude(businessManuscriptEntity.getLocation().getLongitude());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getSubTitle()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("subtitle");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getSubTitle());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getLeadinLine()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("leadinLine");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getLeadinLine());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getLeadinLineUrl()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("leadinLineUrl");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getLeadinLineUrl());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getLeadinLineStyle()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("leadinLineStyle");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getLeadinLineStyle());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getSource()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("source");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getSource());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getSourceType()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("sourceType");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getSourceType());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getGenres()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("genres");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getGenres());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getSecret()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("secret");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getSecret());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getImportance()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("importance");
            businessManuscriptMarkReturnEntity.setValue(String.valueOf(businessManuscriptEntity.getImportance()));
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getRoyalties()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("royalties");
            businessManuscriptMarkReturnEntity.setValue(String.valueOf(businessManuscriptEntity.getRoyalties()));
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getFormat()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("format");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getFormat());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getPriority()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("priority");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getPriority());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null && businessManuscriptEntity.getOriginal()!=null){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("original");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.getOriginal());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null ){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("canWithAd");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.isCanWithAd()?"true":"false");
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null ){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("payToRead");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.isPayToRead()?"true":"false");
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }

        if(businessManuscriptEntity!=null ){
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity=new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("loginToRead");
            businessManuscriptMarkReturnEntity.setValue(businessManuscriptEntity.isLoginToRead()?"true":"false");
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }
    }

    /**
     * Checks every item view before saving and shows a toast for each problem. A required field
     * with blank text and an empty list stops the check at once and returns false. Numeric
     * problems mark the result invalid but the loop continues, so every bad numeric field shows
     * its own toast.
     */
    @Override
    public boolean verification() {
        boolean valid=true;
        int count=linearLayout_content.getChildCount();
        for(int i=0;i<count;i++){
            View view= linearLayout_content.getChildAt(i);
            if(view instanceof BusinessManuscriptMarkNewItem){
                BusinessManuscriptMarkNewItem item=(BusinessManuscriptMarkNewItem)view;
                if(item.getMarkData()!=null){
                    if(item.getMarkData().isRequired() && (item.getMarkValue()==null || item.getMarkValue().trim().length()==0) && (item.getMarkListValue()==null || item.getMarkListValue().size()==0)){
                        CCPApplication.getInstance().showToast("稿签必填项:"+item.getMarkData().getLabel()+"未填写");
                        return false;
                    }else{
                        // Integer fields are checked when required or non-empty. Example:
                        // "2100000001" exceeds the limit; "3000000000" or "abc" make
                        // Integer.valueOf throw; both cases show the same limit message.
                        if(("Integer").equalsIgnoreCase(item.getMarkData().getDataType())){
                            if(item.getMarkData().isRequired() || !TextUtils.isEmpty(item.getMarkValue())){
                                try {
                                    int value = Integer.valueOf(item.getMarkValue());
                                    if(value>2100000000){
                                        CCPApplication.getInstance().showToast("稿签项:"+item.getMarkData().getLabel()+"最大21亿");
                                        valid= false;
                                    }
                                }catch (Exception e){
                                    CCPApplication.getInstance().showToast("稿签项:"+item.getMarkData().getLabel()+"最大21亿");
                                    valid= false;
                                }
                            }
                        }else if(("Long").equalsIgnoreCase(item.getMarkData().getDataType())){
                            // Long fields only count characters after trimming: sixteen digits
                            // fail, fifteen pass.
                            if(item.getMarkValue()!=null && item.getMarkValue().trim().length()>15){
                                CCPApplication.getInstance().showToast("稿签项:"+item.getMarkData().getLabel()+"最大15位数字");
                                valid= false;
                            }
                        }
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Each call creates and shows a new dialog that cannot be cancelled; it stays until
     * stopProgressDialog dismisses the latest one.
     */
    private void startProgressDialog(String msg) {
        mDialog = new SweetAlertDialog(getActivity(), 5);//进度框
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(msg);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Dismisses the dialog last stored in mDialog; calling it when no dialog was ever shown does
     * nothing.
     */
    private void stopProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Reads the current user's uuid from the access token. The token is split on dots, and only a
     * token with exactly three parts is used. The middle part is decoded from URL-safe Base64 and
     * parsed as JSON for its uuid field. Any failed step returns "", which launchData then stores
     * as the author's uuid.
     */
    private String getUUIDFromAccessToken(){
        //获取access_token
        String accessToken= CCPApplication.getAccessToken();

        // The dot is escaped because String.split takes a regular expression, where an unescaped
        // dot matches any character.
        String[] chunks = accessToken.split("\\.");
        if(chunks!=null && chunks.length==3){
            String encodedString = chunks[1];
            if(!TextUtils.isEmpty(encodedString)) {
                String  decodedString="";
                // java.util.Base64 is available only from API 26, so older devices use
                // android.util.Base64 with the URL_SAFE flag.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    decodedString =  new String(Base64.getUrlDecoder().decode(encodedString));
                }else {
                    try {
                        // A decoding failure on older devices leaves decodedString as "", which
                        // leads to the empty return below.
                        decodedString = new String(android.util.Base64.decode(encodedString, android.util.Base64.URL_SAFE));
                    }catch (Exception e){

                    }
                }
                if(!"".equals(decodedString)){
                    Gson gson= GsonBuilderUtil.create();
                    // The decoded JSON is mapped onto AccessTokenDto; a payload without a uuid
                    // gives "".
                    AccessTokenDto accessTokenDto=gson.fromJson(decodedString,AccessTokenDto.class);
                    if(accessTokenDto!=null && accessTokenDto.getUuid()!=null) {
                        return accessTokenDto.getUuid();
                    }else{
                        return "";
                    }
                }else{
                    return "";
                }
            }else{
                return "";
            }
        }else{
            return "";
        }

    }

}
