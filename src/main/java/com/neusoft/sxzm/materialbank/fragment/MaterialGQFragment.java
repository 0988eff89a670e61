/*
 * Shows a story's mark fields as a list of dynamic MaterialMarkItem rows, keeps them in step with
 * the story entity and checks required ones. initCreate asks MaterialStoryLogic for the mark
 * definitions, and the reply comes back through launchData into the static mManuscriptMarkList.
 * reload supplies the MaterialStoryContentEntity. Once both are present, setMark copies the
 * story's fields into the marks and initManuscriptMarkControl builds one row per displayed mark.
 * Values picked in MarkMultiOptionActivity return through onActivityResult, setManuscriptEntity
 * writes the mark values back into the story, and verification blocks saving while a required mark
 * is empty.
 */
package com.neusoft.sxzm.materialbank.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.CCPApplication;
import com.neusoft.sxzm.materialbank.activity.MarkMultiOptionActivity;
import com.neusoft.sxzm.materialbank.dto.MaterialMarktDto;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.materialbank.obj.MaterialMarkEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialMarkOptionEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;
import com.neusoft.sxzm.materialbank.view.MaterialMarkItem;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 稿签标注信息
 */
public class MaterialGQFragment extends MaterialBaseFragment implements IListLaunch {


    //--------------------------     常量     ---------------------------//
    private String TAG = MaterialGQFragment.class.getName();

    /**
     * Results of this logic object arrive in launchData or launchDataError, but only after
     * initCreate has set this fragment as its delegate.
     */
    private MaterialStoryLogic storyLogic = new MaterialStoryLogic();
    /**
     * The row and the entity set here are recorded by a row's click listener just before a picker
     * is opened. onActivityResult reads them when request code 10 or 11 comes back.
     */
    private MaterialMarkItem currentMaterialMarkItem;
    private MaterialMarkEntity currentMaterialMarkEntity;

    //--------------------------     控件属性     ---------------------------//
    private LinearLayout linearLayout_content;
    private ScrollView scrollView;
    //--------------------------     变量属性     ---------------------------//

    // 稿件内容
    private MaterialStoryContentEntity mMaterialStoryContentEntity;
    /**
     * This flag becomes true the first time rows are built. setManuscriptStatus uses it to choose
     * between fetching the marks again and building the rows for the first time.
     */
    private boolean isInitFlag = false;

    /**
     * Holds either "edit" or "show", as set by refreshWin. It is passed to every MaterialMarkItem
     * that initManuscriptMarkControl creates.
     */
    private String editFlag;

    //标注集合
    public static List<MaterialMarkEntity> mManuscriptMarkList = new ArrayList<>();

    private int key;


    //--------------------------     系统重写函数     ---------------------------//


    @Override
    protected void initCreate() {
        super.initCreate();
        // The delegate must be set before getMarkData runs, or the reply to that request never
        // reaches launchData.
        storyLogic.setDelegate(this);

        // 获取标注信息
        getMarkData();


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.compo_gaoqian_fragmeng, null);
        this.linearLayout_content = view.findViewById(R.id.linearLayout_content);

        this.scrollView = view.findViewById(R.id.scroll_view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setOnScrollChangeListener only exists from API 23, which is why the call is
            // guarded. On older devices the keyboard is not hidden on scroll.
            this.scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Scrolls of 10 px or less keep the keyboard open. For example, a move from 100 to
                // 105 leaves it shown, while a move from 100 to 120 hides it.
                if (Math.abs(scrollY - oldScrollY) > 10) {
                    InputMethodManager je_imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    je_imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0); //强制隐藏键盘
                }

            });
        }

        // Sets editFlag here so that it is ready before any row is created.
        refreshWin();

        return view;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent, as a cancelled picker returns, is ignored for every request code.
        if (data != null) {
            switch (requestCode) {
                // Code 10 comes from the taglist picker and code 11 from the tag picker. Both
                // return a MaterialMarkOptionEntity under "mSelected", and its value is written to
                // the row as both its value and its display name.
                case 10:
                case 11:
                    MaterialMarkOptionEntity materialMarkOptionEntity = (MaterialMarkOptionEntity) data.getExtras().getSerializable("mSelected");
                    if (this.currentMaterialMarkItem != null) {
                        this.currentMaterialMarkItem.setMarkValue(materialMarkOptionEntity.getValue());
                        this.currentMaterialMarkItem.setMarkValueName(materialMarkOptionEntity.getValue());
                    }
                    // The entity captured by the listener came from this same list, so this lookup
                    // finds the shared entry and updates it for later use by verification and
                    // setManuscriptEntity.
                    int index = mManuscriptMarkList.indexOf(this.currentMaterialMarkEntity);
                    mManuscriptMarkList.get(index).setValue(materialMarkOptionEntity.getValue());
                    // The organization is copied into the story right away, which is why
                    // setManuscriptEntity leaves the "organization" key alone.
                    if ("organization".equals(mManuscriptMarkList.get(index).getKey())) {
                        mMaterialStoryContentEntity.setOrganization(materialMarkOptionEntity.getValue());
                    }
                    break;
                // Stores the chosen default under "default_id" and "default_value". commit writes
                // to disk synchronously before the method returns.
                case 20:
                    String defOrId = data.getExtras().getString("selectData");
                    String defOrName = data.getExtras().getString("selectDataName");

                    SharedPreferences sp = getContext().getSharedPreferences("manuscriptOriginalCategory", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();

                    editor.putString("default_id", defOrId);
                    editor.putString("default_value", defOrName);

                    editor.commit();
                    break;
            }
        }
    }

    /**
     * 动态控件初始化
     */
    private void initManuscriptMarkControl() {

        // Both the story entity and the mark list are needed. The two arrive independently, so
        // whichever comes second is the one that builds the rows.
        if (mMaterialStoryContentEntity == null) {
            return;
        }
        if (mManuscriptMarkList == null || mManuscriptMarkList.size() <= 0) {
            return;
        }

        isInitFlag = true;

        // Clearing the container first means a rebuild replaces the rows instead of adding a
        // second copy of them.
        this.linearLayout_content.removeAllViews();

        int size = mManuscriptMarkList.size();

        for (int i = 0; i < size; i++) {
            MaterialMarkEntity mMaterialMarkEntity = mManuscriptMarkList.get(i);
            if (mMaterialMarkEntity == null)
                continue;
            // Hidden marks get no row, but i still counts every list entry. Each item's index
            // therefore matches its position in mManuscriptMarkList.
            if (!mMaterialMarkEntity.isDisplay())
                continue;
            // isOriginal is always shown as a radio button, whatever input type the server sent.
            if ("isOriginal".equals(mMaterialMarkEntity.getKey())) {
                mMaterialMarkEntity.setInputtype("radiobutton");
            }
            MaterialMarkItem materialMarkItem = new MaterialMarkItem(getActivity(), mMaterialMarkEntity, this.editFlag, i);
            // All four input types get a click listener, but only "tag" and "taglist" open a
            // picker. For "select" and "singleSelectAndButton" the listener only records the
            // current row and entity.
            if ("select".equals(mMaterialMarkEntity.getInputtype()) ||
                    "tag".equals(mMaterialMarkEntity.getInputtype()) ||
                    "taglist".equals(mMaterialMarkEntity.getInputtype()) ||
                    "singleSelectAndButton".equals(mMaterialMarkEntity.getInputtype())) {
                materialMarkItem.setOnClickMarkListener(new MaterialMarkItem.OnClickMarkListener() {
                    @Override
                    public void onClickMark(MaterialMarkEntity markEntity, MaterialMarkItem currentMaterialMarkItem) {
                        if (markEntity != null) {
                            MaterialGQFragment.this.currentMaterialMarkItem = currentMaterialMarkItem;
                            // Stores the loop's own entity rather than the callback argument, so
                            // onActivityResult updates exactly the list entry behind this row.
                            MaterialGQFragment.this.currentMaterialMarkEntity = mMaterialMarkEntity;
                            List<MaterialMarkOptionEntity> materialMarkOptionList = markEntity.getOptionsList();
                            if ("tag".equals(markEntity.getInputtype())) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                // The "tag" picker starts from the value the row currently shows
                                // and returns with code 11.
                                bundle.putString("flag", "1");
                                // The cast requires the options list to be a Serializable
                                // implementation, or putSerializable fails.
                                bundle.putSerializable("optionData", (Serializable) materialMarkOptionList);
                                bundle.putString("selectedValue", currentMaterialMarkItem.getMarkValue());
                                intent.setClass(getActivity(), MarkMultiOptionActivity.class);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 11);

                            } else if ("taglist".equals(markEntity.getInputtype())) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                // The "taglist" picker starts from the entity's stored value and
                                // returns with code 10.
                                bundle.putString("flag", "0");
                                bundle.putSerializable("optionData", (Serializable) materialMarkOptionList);
                                bundle.putString("selectedValue", markEntity.getValue());
                                intent.setClass(getActivity(), MarkMultiOptionActivity.class);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 10);
                            }
                        }
                    }
                });
            }
            this.linearLayout_content.addView(materialMarkItem);
        }
    }


    /**
     * newInstance
     *
     * @param libraryId
     * @param storyId
     * @param manuscriptType
     * @param actionStatus
     * @return
     */
    public static MaterialGQFragment newInstance(String libraryId, String storyId, UrlConstant.ManuscriptType manuscriptType, UrlConstant.ActionStatus actionStatus) {
        MaterialGQFragment fragment = new MaterialGQFragment();
        // Arguments kept in a Bundle survive the system recreating the fragment, unlike values set
        // through a constructor.
        Bundle bundle = new Bundle();
        bundle.putString("libraryId", libraryId);
        bundle.putString("storyId", storyId);
        bundle.putSerializable("manuscriptType", manuscriptType);
        bundle.putSerializable("actionStatus", actionStatus);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void launchData(Object result, Object params, Object status) {

        // Only the mark-definition request is handled here. Any other params value is ignored.
        if (params == MaterialStoryLogic.GET_STORY.GET_MARK_DATA) {  // 选择标注
            if (result == null) {
                Log.w(TAG, "result is empty.");
            } else {

                //如果已经有值，清空已有值
                if (mManuscriptMarkList != null)
                    mManuscriptMarkList.clear();
                // The list is static and shared by every instance, and it is cleared before the
                // refill. Repeated fetches therefore replace the entries instead of appending
                // duplicates.
                MaterialMarktDto resultBean = (MaterialMarktDto) result;
                if (resultBean != null) {
                    mManuscriptMarkList.addAll(resultBean.getData());
                }
            }
            // Runs even when result is null, so any marks already loaded are still filled from the
            // story and shown.
            setMark();
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        String errorMsg = "";
        // Going through String.valueOf before parsing accepts whatever type getErrorCode returns.
        int iCode = Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));
        // The message is chosen in steps. Code -1 starts with the network-failure text. Any
        // non-blank message that is not "null" then overrides it. A blank or "null" result falls
        // back to the network text. Example: code 500 with a null message gives "null" from
        // String.valueOf, which becomes the network text.
        if (iCode == -1) {
            if (getContext() != null) {
                errorMsg = getContext().getResources().getString(R.string.common_msg_network_fail);
            }
        } else {
            errorMsg = String.valueOf(errorInfo.getErrorMsg());
        }

        if (errorInfo.getErrorMsg() != null && !"".equals(errorInfo.getErrorMsg()) && !"null".equals(errorInfo.getErrorMsg().toLowerCase())) {
            errorMsg = String.valueOf(errorInfo.getErrorMsg());
        }

        if (("".equals(errorMsg) || "null".equals(errorMsg.toLowerCase())) && getContext() != null) {
            errorMsg = getContext().getResources().getString(R.string.common_msg_network_fail);
        }

        // A fragment that is no longer attached has no context, so no toast is shown.
        if (getContext() != null) {
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    //--------------------------     自定义函数     ---------------------------//


    /**
     * refreshWin
     */
    private void refreshWin() {

        // create and edit both make the rows editable, and every other action status shows them
        // read-only.
        switch (this.mActionStatus) {
            case create:
            case edit:
                this.editFlag = "edit";
                break;
            default:
                this.editFlag = "show";
                break;
        }


    }


    //--------------------------     接口函数     ---------------------------//


    @Override
    public void reload(MaterialStoryContentEntity storyEntity) {
        // A null story is ignored, so the previous entity stays in place.
        if (storyEntity != null) {
            this.mMaterialStoryContentEntity = storyEntity;
            setMark();

        }
    }


    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus actionStatus) {
        // The status is stored before refreshWin so that editFlag follows the new value.
        this.mActionStatus = actionStatus;

        refreshWin();

        // After the first build, a status change fetches the marks again; the path launchData,
        // setMark, initManuscriptMarkControl then rebuilds the rows with the new editFlag. Before
        // that, it tries to build the rows directly.
        if (isInitFlag) {
            getMarkData();
        } else {
            initManuscriptMarkControl();
        }


    }

    @Override
    public void setManuscriptEntity(MaterialStoryContentEntity contentEntity) {
        Log.i(TAG, "setManuscriptEntity: .........");
        // Values are written into the entity that reload stored. The contentEntity argument is not
        // read.
        if (mMaterialStoryContentEntity == null) {
            return;
        }
        if (mManuscriptMarkList == null || mManuscriptMarkList.size() <= 0) {
            return;
        }
        for (MaterialMarkEntity mMaterialMarkEntity : mManuscriptMarkList) {
            String key = mMaterialMarkEntity.getKey();
            String value = mMaterialMarkEntity.getValue();
            if ("tags".equals(key)) {
                if (value != null) {
                    // The value is split on ASCII ';', full-width '；' or runs of whitespace. For
                    // example, "a;b；c d" gives [a, b, c, d], while "a; b" gives [a, "", b],
                    // because ';' and the space are separate matches. Arrays.asList returns a
                    // fixed-size list.
                    List<String> listStr = Arrays.asList(value.split(";|；|\\s+"));
                    mMaterialStoryContentEntity.setTags(listStr);
                } else {
                    // Null tags clear the story's tags, but a null keywords or authorList value
                    // leaves the story's earlier list untouched.
                    mMaterialStoryContentEntity.setTags(null);
                }
            } else if ("keywords".equals(key)) {
                if (value != null) {
                    List<String> listStr = Arrays.asList(value.split(";|；|\\s+"));
                    mMaterialStoryContentEntity.setKeywords(listStr);
                }
            } else if ("organization".equals(key)) {
                // 已在选择回调中写入
            } else if ("recordTitle".equals(key)) {
                mMaterialStoryContentEntity.setRecordTitle(value);
            } else if ("recordAddress".equals(key)) {
                mMaterialStoryContentEntity.setRecordAddress(value);
            } else if ("authorList".equals(key)) {
                if (value != null) {
                    List<String> listStr = Arrays.asList(value.split(";|；|\\s+"));
                    mMaterialStoryContentEntity.setAuthorList(listStr);
                }

            } else if ("recordDate".equals(key)) {
                // Turns a yyyy-MM-dd value into an ISO timestamp at local midnight with a zone
                // offset. DateFormat.parse ignores any text after the date. If parsing fails, the
                // stack trace is printed and the story's date stays as it was.
                if (value != null && value.trim().length() > 0) {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
                    Date date;
                    DateFormat xf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        date = xf.parse(value);
                        mMaterialStoryContentEntity.setRecordDate(dateFormat.format(date));
                        Log.i(TAG, "setManuscriptEntity: recordDate = " + dateFormat.format(date));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A blank or null date is stored as an empty string, not null.
                    mMaterialStoryContentEntity.setRecordDate("");
                }
            } else if ("isOriginal".equals(key)) {
                mMaterialStoryContentEntity.setIsOriginal(value);

            }
        }
    }


    /**
     * 获取标注信息
     */
    private void getMarkData() {
        HashMap<String, Object> params = new HashMap<>();
        // GALLERY and HREF stories request the COMPO mark set. Every other type requests marks
        // under its own type value.
        if (mManuscriptType.getValue().equals("GALLERY") || mManuscriptType.getValue().equals("HREF")) {
            storyLogic.getMarkData(params, "COMPO", libraryId);
        } else {
            storyLogic.getMarkData(params, mManuscriptType.getValue(), libraryId);
        }
    }

    /**
     * 根据markEntity赋值markItem
     */
    private void setMark() {
        // Story fields that are null keep whatever value the mark already held from the server.
        if (mMaterialStoryContentEntity == null) {
            return;
        }
        if (mManuscriptMarkList == null || mManuscriptMarkList.size() <= 0) {
            return;
        }
        for (MaterialMarkEntity mMaterialMarkEntity : mManuscriptMarkList) {
            if ("author".equals(mMaterialMarkEntity.getKey())) {
                if (mMaterialStoryContentEntity.getAuthor() != null) {
                    mMaterialMarkEntity.setValue(mMaterialStoryContentEntity.getAuthor());
                }
            } else if ("authorList".equals(mMaterialMarkEntity.getKey())) {
                if (mMaterialStoryContentEntity.getAuthorList() != null) {
                    if (mMaterialStoryContentEntity.getAuthorList() != null && mMaterialStoryContentEntity.getAuthorList().size() > 0) {
                        // The value is rewritten on each pass, so the last write holds the full
                        // join. For example, [a, b] sets "a" and then "a;b". An empty list leaves
                        // the mark's value unchanged.
                        StringBuffer stringBuffer = null;
                        for (String categoryName : mMaterialStoryContentEntity.getAuthorList()) {
                            if (stringBuffer == null) {
                                stringBuffer = new StringBuffer();
                            } else {
                                stringBuffer.append(";");
                            }
                            stringBuffer.append(categoryName);
                            mMaterialMarkEntity.setValue(stringBuffer.toString());
                        }
                    }
                }
            } else if ("keywords".equals(mMaterialMarkEntity.getKey())) {
                if (mMaterialStoryContentEntity.getKeywords() != null) {
                    StringBuffer stringBuffer = null;
                    if (mMaterialStoryContentEntity.getKeywords() != null && mMaterialStoryContentEntity.getKeywords().size() > 0) {
                        for (String categoryName : mMaterialStoryContentEntity.getKeywords()) {
                            if (stringBuffer == null) {
                                stringBuffer = new StringBuffer();
                            } else {
                                stringBuffer.append(";");
                            }
                            stringBuffer.append(categoryName);
                            mMaterialMarkEntity.setValue(stringBuffer.toString());
                        }
                    }
                }
            } else if ("organization".equals(mMaterialMarkEntity.getKey())) {
                if (mMaterialStoryContentEntity.getOrganization() != null) {
                    mMaterialMarkEntity.setValue(mMaterialStoryContentEntity.getOrganization());
                }
            } else if ("recordAddress".equals(mMaterialMarkEntity.getKey())) {
                if (mMaterialStoryContentEntity.getRecordAddress() != null) {
                    mMaterialMarkEntity.setValue(mMaterialStoryContentEntity.getRecordAddress());
                }
            } else if ("recordTitle".equals(mMaterialMarkEntity.getKey())) {
                if (mMaterialStoryContentEntity.getRecordTitle() != null) {
                    mMaterialMarkEntity.setValue(mMaterialStoryContentEntity.getRecordTitle());
                }
            } else if ("recordDate".equals(mMaterialMarkEntity.getKey())) {
                if (mMaterialStoryContentEntity.getRecordDate() != null) {
                    mMaterialMarkEntity.setValue(mMaterialStoryContentEntity.getRecordDate());
                }
            } else if ("comment".equals(mMaterialMarkEntity.getKey())) {
                if (mMaterialStoryContentEntity.getComment() != null) {
                    mMaterialMarkEntity.setValue(mMaterialStoryContentEntity.getComment());
                }
            } else if ("category".equals(mMaterialMarkEntity.getKey())) {
                // Each category overwrites the last, so only the final one is kept. For example,
                // [x, y] leaves "y".
                if (mMaterialStoryContentEntity.getCategory() != null && mMaterialStoryContentEntity.getCategory().size() > 0) {
                    for (String categoryName : mMaterialStoryContentEntity.getCategory())
                        mMaterialMarkEntity.setValue(categoryName);
                }
            } else if ("tags".equals(mMaterialMarkEntity.getKey())) {
                if (mMaterialStoryContentEntity.getTags() != null) {
                    StringBuffer stringBuffer = null;
                    if (mMaterialStoryContentEntity.getTags() != null && mMaterialStoryContentEntity.getTags().size() > 0) {
                        for (String tag : mMaterialStoryContentEntity.getTags()) {
                            if (stringBuffer == null) {
                                stringBuffer = new StringBuffer();
                            } else {
                                stringBuffer.append(";");
                            }
                            stringBuffer.append(tag);
                            mMaterialMarkEntity.setValue(stringBuffer.toString());
                        }
                    }
                }
            } else if ("wordCount".equals(mMaterialMarkEntity.getKey())) {
                // A word count of zero is still written, as "0".
                if (mMaterialStoryContentEntity.getWordCount() >= 0) {
                    mMaterialMarkEntity.setValue(mMaterialStoryContentEntity.getWordCount() + "");
                }
            } else if ("isOriginal".equals(mMaterialMarkEntity.getKey())) {
                if (mMaterialStoryContentEntity.getIsOriginal() != null) {
                    mMaterialMarkEntity.setValue(mMaterialStoryContentEntity.getIsOriginal());
                }
            }
        }
        // Rows are built only after the values are copied, so every row shows the story's data.
        initManuscriptMarkControl();
    }

    @Override
    public boolean verification() {
        Log.i(TAG, "verification: .........");
        // Returns true when nothing has been loaded yet, so the check never blocks a save in that
        // state.
        if (mMaterialStoryContentEntity == null) {
            return true;
        }
        if (mManuscriptMarkList == null || mManuscriptMarkList.size() <= 0) {
            return true;
        }

        for (MaterialMarkEntity mMaterialMarkEntity : mManuscriptMarkList) {
            // Stops at the first required mark that TextUtils reports as empty and asks the user
            // to enter its label. Hidden marks are checked as well, because isDisplay is not
            // consulted here.
            if (mMaterialMarkEntity.isRequired() && TextUtils.isEmpty(mMaterialMarkEntity.getValue())) {
                CCPApplication.getInstance().showToast("请输入" + mMaterialMarkEntity.getLabel());
                return false;
            }
        }
        return true;
    }

}
