/*
 * Runs the material library search filter screen: the user picks file types and a library from
 * SelectListActivity and types a keyword, and the OK button returns these as extras of a RESULT_OK
 * intent. The library names come from the launching intent's "table" extra. Picks come back in
 * onActivityResult under request codes 3 and 4, which refill the selection lists and the summary
 * text views. When the screen starts, it asks for the user's info and the theme list, and
 * launchData receives both replies. The OK handler reads the summary text views, not only the
 * selection lists.
 */
package com.neusoft.report.materialbank.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.group.baseui.CCPEditText;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.manuscript.dto.UserInfoDto;
import com.neusoft.report.manuscript.logic.ManuscriptInfoLogic;
import com.neusoft.report.materialbank.entity.MaterialBankTableChangeEntity;
import com.neusoft.report.repthe.activity.SelectListActivity;
import com.neusoft.report.subjectplan.dto.TagsDto;
import com.neusoft.report.subjectplan.entity.ThemeInfoEntity;
import com.neusoft.report.subjectplan.logic.SubjectPlanLogic;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;

import ren.solid.skinloader.base.StyleFactory;

/**
 * 素材库检索
 */
public class MaterialBankSearchActivity extends KJFragmentActivity implements IListLaunch {
    private final String TAG = MaterialBankSearchActivity.class.getName();
    /**
     * Gates the warning that launchData logs when the theme list result is null.
     */
    private final boolean DEBUG = true;

    private FrameLayout frameLayout_normal;
    private RelativeLayout imageviewGohome;
    private TextView details_textview_title;

    private TextView textTags;
    private TextView text_material;
    private TextView text_source;
    private TextView text_type;

    /**
     * Set to this in initViews, so it is only usable after initViews runs; onCreate and load use
     * it as a Context.
     */
    private Activity aty;

    /**
     * Created in initViews with this activity as delegate, so its theme list reply arrives in
     * launchData as LOADDATA.
     */
    private SubjectPlanLogic subjectPlanLogic = null;


    private List<TagsDto> tags; // 标签信息

    private Button okBtn; // 检索
    private Button restoreBtn; // 重置

    /**
     * Refilled in onActivityResult for code 3 and sent back to the picker as "select_list_info",
     * so earlier picks show as already selected.
     */
    private ArrayList<String> mTypeSelect = new ArrayList<String>();// 选中的类型
    /**
     * Filled in onCreate with the localized photo and video labels; widgetClick maps those same
     * labels to PHOTO and VIDEO.
     */
    private ArrayList<String> mTypeDatas = new ArrayList<String>();// 类型列表
    private ArrayList<String> mMaterialSelect = new ArrayList<String>();// 选中的素材库
    /**
     * Names taken from the "table" extra in setContent, in the same order as
     * materialBankTableChangeEntityList.
     */
    private ArrayList<String> mMaterialDatas = new ArrayList<String>();// 素材库列表

    /**
     * Stays null when the launching intent has no "table" extra; on search it maps the displayed
     * library name back to its library and folder id.
     */
    private ArrayList<MaterialBankTableChangeEntity> materialBankTableChangeEntityList = null;

    private int[] textSizeArr;
    /**
     * User's stored "wordSize" setting, 1 when none is stored.
     */
    private int sizeIndex;

    /**
     * The start and end fields are both set to today in onCreate; the month values come from
     * Calendar.MONTH, so January is 0.
     */
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;

    private final int SHOW_TAGS = 0x0001;
    private final int SHOW_SOURCE = 0x0002;
    private final int SHOW_TYPE = 0x0003;
    private final int SHOW_MATERIAL = 0x0004;

    private String folderId="";
    /**
     * Comma-joined IM group ids of the loaded themes, or "" when the reply holds no themes.
     */
    private String teamIds =""; 
    
    private ManuscriptInfoLogic manuscriptInfoLogic = null;// 获取用户信息
    /**
     * Set from the LOAD_USER reply in launchData.
     */
    private UserInfoDto userInfo;
    /**
     * Its trimmed text is returned as "keywords" when not empty.
     */
    private CCPEditText txt_material_keyword;

    @Override
    protected void setContent() {
    	
        // The library list is filled before the layout is inflated, so both pickers have their
        // data once the rows can be clicked.
        if (getIntent().hasExtra("table")) {
            // Unchecked cast: the extra must be a serializable ArrayList of
            // MaterialBankTableChangeEntity.
            materialBankTableChangeEntityList = (ArrayList<MaterialBankTableChangeEntity>) getIntent().getSerializableExtra(
                    "table");
            for (MaterialBankTableChangeEntity entity : materialBankTableChangeEntityList) {
                    mMaterialDatas.add(entity.getName());
            }
        }

        setContentView(R.layout.material_bank_search_layout);


        txt_material_keyword = (CCPEditText) findViewById(R.id.txt_material_keyword);
        txt_material_keyword.setOnClickListener(this);
        
        frameLayout_normal = (FrameLayout) findViewById(R.id.title_layout);
        details_textview_title = (TextView) findViewById(R.id.details_textview_title);
        details_textview_title.setText(R.string.material_bank_search_title);

        // Title bar background and title color come from the current skin style, not from the
        // layout.
        frameLayout_normal.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        details_textview_title.setTextColor(getResources().getColor(
                StyleFactory.getItem().getDefaultTitleBackgroundId()));

        imageviewGohome = (RelativeLayout) findViewById(R.id.imageview_gohome);
        imageviewGohome.setOnClickListener(this);

        textTags = (TextView) findViewById(R.id.text_sort);
        text_source = (TextView) findViewById(R.id.text_source);
        text_type = (TextView) findViewById(R.id.text_type);
        text_material = (TextView) findViewById(R.id.text_material);
        // Opens the type picker with the full list and the current picks; the reply comes back
        // under request code 3.
        findViewById(R.id.typeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), SelectListActivity.class);
                intent.putStringArrayListExtra("list_info", mTypeDatas);
                intent.putStringArrayListExtra("select_list_info", mTypeSelect);
                intent.putExtra("title_name", getResources().getString(R.string.type_message_hint));

                startActivityForResult(intent, 3);
            }
        });

        // Opens the library picker the same way with select_type 1; the reply comes back under
        // request code 4.
        findViewById(R.id.tableLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), SelectListActivity.class);
                intent.putStringArrayListExtra("list_info", mMaterialDatas);
                intent.putStringArrayListExtra("select_list_info", mMaterialSelect);
                intent.putExtra("title_name", getResources().getString(R.string.report_intent_label_theme_plan_table_message));
                intent.putExtra("select_type", 1);

                startActivityForResult(intent, 4);
            }
        });
        okBtn = (Button) findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);
        restoreBtn = (Button) findViewById(R.id.restoreBtn);
        restoreBtn.setOnClickListener(this);
    }

    /**
     * For codes 3 and 4, a returned list replaces the matching selection and is shown joined by
     * "、", for example ["A","B"] becomes "A、B". An empty list clears both the selection and the
     * text. If data is null or lacks the extra, as when the picker is left without a result, the
     * old picks stay.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until the first item, so "、" goes only between items and stays null for an empty
        // list.
        StringBuffer buffer = null;
        switch (requestCode) {
            case 3:
                if (data != null && data.hasExtra("select_list_info")) {
                    List<String> strs = data.getStringArrayListExtra("select_list_info");
                    if (strs != null) {
                        // Cleared first so the returned picks replace the old ones rather than
                        // adding to them.
                        mTypeSelect.clear();
                        buffer = null;
                        for (String str : strs) {
                            if (buffer == null) {
                                buffer = new StringBuffer();
                            } else {
                                buffer.append("、");
                            }
                            mTypeSelect.add(str);// 显示选中状态的数据集合
                            buffer.append(str);
                        }
                        if (buffer != null) {
                            text_type.setText(buffer.toString());
                        } else {
                            text_type.setText("");
                        }
                    } else {
                        text_type.setText("");
                    }
                }
                break;
            case 4:
                if (data != null && data.hasExtra("select_list_info")) {
                    List<String> strs = data.getStringArrayListExtra("select_list_info");
                    if (strs != null) {
                        // Same replace-then-join steps as for types, applied to the library
                        // selection and text_material.
                        mMaterialSelect.clear();
                        buffer = null;
                        for (String str : strs) {
                            if (buffer == null) {
                                buffer = new StringBuffer();
                            } else {
                                buffer.append("、");
                            }
                            mMaterialSelect.add(str);// 显示选中状态的数据集合
                            buffer.append(str);
                        }
                        if (buffer != null) {
                            text_material.setText(buffer.toString());
                        } else {
                            text_material.setText("");
                        }
                    } else {
                        text_material.setText("");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds the two type labels, starts both data requests, reads the text size settings and sets
     * the date fields to today.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTypeDatas.add(getString(R.string.material_bank_search_file_type_photo));
        mTypeDatas.add(getString(R.string.material_bank_search_file_type_video));
        // Must come before the settings read, because initViews is where aty gets its value.
        initViews();
        textSizeArr = getResources().getIntArray(R.array.text_size_listview_title);
        sizeIndex = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);

        Date dateCur = new Date();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(dateCur);
        mStartYear = mCalendar.get(Calendar.YEAR);
        mStartMonth = mCalendar.get(Calendar.MONTH);
        mStartDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        mEndYear = mCalendar.get(Calendar.YEAR);
        mEndMonth = mCalendar.get(Calendar.MONTH);
        mEndDay = mCalendar.get(Calendar.DAY_OF_MONTH);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initData() {
        super.initData();

    }


    /**
     * Binds both logic objects to this activity as delegate, then fires the user info request and
     * the theme list load; the replies come back through launchData.
     */
    private void initViews() {
        subjectPlanLogic = new SubjectPlanLogic();
        subjectPlanLogic.setDelegate(this);
        aty = this;
        
        manuscriptInfoLogic = new ManuscriptInfoLogic();
        manuscriptInfoLogic.setDelegate(this);
        HashMap<String, Object> infoMap = new HashMap<String, Object>(); 
        // The same tenant-free user id goes in the map and as the second argument.
        infoMap.put("userId", CCPApplication.getUserIdWithoutTenant());
        manuscriptInfoLogic.getUserInfo(infoMap,CCPApplication.getUserIdWithoutTenant());
        load();
    }

    /**
     * Requests the theme list from record 1 with themeCope "1", the "WEB" request flag, the device
     * id and the user id.
     */
    private void load() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put(Constant.KEY_UDID, CommonUtil.getMachineId(aty));
        hashMap.put(Constant.KEY_STARTRECORD, 1);
        hashMap.put("themeCope", "1");
        hashMap.put("requestFlag", "WEB");
        hashMap.put("userId", CCPApplication.getUserIdWithoutTenant());
        subjectPlanLogic.getSubjectPlanMainList(hashMap);
    }

    /**
     * Back finishes without setting a result; any other key returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {

    }

    @Override
    public void launchData(Object result, Object actionType, Object extras) {
        // actionType is compared by reference with the logic classes' constants to tell the theme
        // reply from the user info reply.
        if (actionType == SubjectPlanLogic.SUBJECTPLAN_MAIN_ACTION.LOADDATA) {
            if (result == null) {
                if (DEBUG) {
                    Log.w(TAG, "result is empty.");
                }
            } else {
                // Joins the group ids with commas, for example themes with ids "g1" and "g2" give
                // "g1,g2".
                List<ThemeInfoEntity> themes = (List<ThemeInfoEntity>) result;
                StringBuffer sb = null;
                if (themes != null && themes.size() > 0) {
                    for (ThemeInfoEntity entity : themes) {
                        entity.getImGroupId();
                        if (sb == null) {
                            sb = new StringBuffer();
                        } else {
                            sb.append(",");
                        }
                        sb.append(entity.getImGroupId());
                    }
                }
                teamIds = sb != null ? sb.toString() : "";
                
                
            }
        }else if(actionType == ManuscriptInfoLogic.MANUSCRIPT_MAIN_ACTION.LOAD_USER) {
        	// Unchecked cast of the user info reply.
        	userInfo =(UserInfoDto)result;
        }
        
    }

    /**
     * The home button finishes without a result; OK builds the result intent from the current
     * filters.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imageview_gohome:
                finish();
                break;
            case R.id.okBtn:
                Intent intent = new Intent();
                if (mTypeSelect.size() > 0) {
                    // Converts the displayed picks into codes: "、" becomes "," and each localized
                    // label becomes PHOTO or VIDEO, so "photo、video" in the UI language becomes
                    // "PHOTO,VIDEO".
                    intent.putExtra("types", text_type.getText().toString().trim().replace("、", ",").replace(getString(R.string.material_bank_search_file_type_photo), "PHOTO").replace(getString(R.string.material_bank_search_file_type_video), "VIDEO"));
                }

                // The whole displayed text is compared with each entity name, so only a text equal
                // to one name adds extras; a joined text such as "A、B" matches none. If several
                // entities share that name, the last one's values win.
                if (mMaterialSelect.size() > 0) {
                    String name = text_material.getText().toString().trim();
                    for (MaterialBankTableChangeEntity entity : materialBankTableChangeEntityList) {
                        if (name.equals(entity.getName())) {
                            intent.putExtra("library", entity.getLibrary());
                            intent.putExtra("folderId", entity.getFolderId());
                        }
                    }
                }
                
                // The keyword is added only when it is not blank after trimming.
                if(!StringUtils.isEmpty(txt_material_keyword.getText().toString().trim())){//素材关键字
                	intent.putExtra("keywords", txt_material_keyword.getText().toString().trim());
                }
                
                // Returns RESULT_OK even with no filters chosen, in which case the intent carries
                // no extras.
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override

    protected void changeFragment(BaseFragment targetFragment) {

    }

}
