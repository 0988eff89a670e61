/*
 * Imports one device contact into a server-side contact record through an editable form. onCreate
 * reads the contact id, name and icon URL from the launching Intent, builds the views and grid
 * adapters, then requests the type dictionary from the server. When that arrives, the entries are
 * split by type and initData reads the contact's phones and emails from the system contacts
 * provider. Each type picker runs ContactDictionaryActivity under a request code from 100 to 105,
 * and onActivityResult applies the choice to the main field or to the grid row remembered before
 * launch. doSubmit turns the form into request params and posts them.
 */
package com.neusoft.snap.activities.contact;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.report.subjectplan.view.UnScrollGridView;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.contact.adapter.GridCharacterAdapter;
import com.neusoft.snap.activities.contact.adapter.GridCompanyJobAdapter;
import com.neusoft.snap.activities.contact.adapter.GridEmailAdapter;
import com.neusoft.snap.activities.contact.adapter.GridPhoneAdapter;
import com.neusoft.snap.activities.contact.adapter.GridProfessionAdapter;
import com.neusoft.snap.activities.contact.dto.DictionaryDto;
import com.neusoft.snap.activities.contact.entity.CompanyJobEntity;
import com.neusoft.snap.activities.contact.entity.ContactDictionaryEntity;
import com.neusoft.snap.activities.contact.entity.DataEntity;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the five grid-adapter callback interfaces, so delete and type-select taps on grid
 * rows come back here, where the shared lists are changed and the matching adapter is told to
 * redraw.
 */
public class MobileContactImportActivity extends NmafFragmentActivity implements View.OnClickListener,
        GridPhoneAdapter.AgreePhoneCallback, GridEmailAdapter.AgreeEmailCallback,
        GridCompanyJobAdapter.AgreeCompanyJobCallback, GridProfessionAdapter.AgreeProfessionCallback,
        GridCharacterAdapter.AgreeCharacterCallback {

    /**
     * Common prefix of both endpoint templates below.
     */
    private static final String BASEURL = "https://edit.contacts.example";

    private ImageButton mBack;
    private TextView mFinish;
    private ImageView image_contact; //头像
    private TextView contact_name_text; //联系人姓名
    private TextView my_current_mobile_text; //当前手机号码文字
    private ImageView my_current_mobile_image;
    private EditText edit_current_mobile; //当前手机号码编辑框
    private ImageView my_mobile_current_add;
    private TextView my_email_text; //邮箱类型文字
    private ImageView my_email_image;
    private EditText edit_email; //邮箱编辑框
    private ImageView my_email_add;
    private UnScrollGridView other_tel_gridview; //其他号码Gridview
    private UnScrollGridView other_email_gridview; //其他邮箱Gridview
    private UnScrollGridView other_zhuanye_gridview; //专业标签
    private UnScrollGridView other_xingge_gridview; //性格标签
    private EditText edit_company; //当前公司
    private EditText edit_job; //职务
    private EditText edit_dept; //部门
    private UnScrollGridView other_company_gridview; //其他信息
    private ImageView my_company_add;
    private EditText edit_zhuanye; //专业输入框
    private ImageView my_zhuanye_add;
    private EditText edit_xingge; //性格输入框
    private ImageView my_xingge_add;
    private RadioGroup radioGroup_share;
    private RadioButton radio_pri; //隐私
    private RadioButton radio_share; //分享
    private GridPhoneAdapter mGridPhoneAdapter;
    private GridEmailAdapter mGridEmailAdapter;
    private GridCompanyJobAdapter mGridCompanyJobAdapter;
    private GridProfessionAdapter mGridProfessionAdapter;
    private GridCharacterAdapter mGridCharacterAdapter;
    /**
     * Passed to GridCompanyJobAdapter in initView. Rows are added by the company add button,
     * removed by deleteCompanyJobClick, and each row becomes one element of the "oldCompany" array
     * on submit.
     */
    private List<CompanyJobEntity> listCompanyJob = new ArrayList<CompanyJobEntity>(); //联系人的工作信息

    /**
     * Both templates contain the literal placeholder {tenant-id}, which loadInitData and doSubmit
     * replace with String.replace before each request.
     */
    private String url_dictionaryList = BASEURL + "/phone/{tenant-id}/dictionaryList"; //根据type调取字典信息
    private String url_intervieweeAdd = BASEURL + "/phone/{tenant-id}/intervieweeAdd"; //新增联系人接口
    /**
     * Replaced with the server's full dictionary on a successful load. The four typed lists below
     * are appended to from it, grouped by each entry's type, and are the item lists handed to
     * ContactDictionaryActivity.
     */
    private List<ContactDictionaryEntity> allContactDictionary = new ArrayList<ContactDictionaryEntity>();
    private List<ContactDictionaryEntity> phoneContactDictionary = new ArrayList<ContactDictionaryEntity>();
    private List<ContactDictionaryEntity> emailContactDictionary = new ArrayList<ContactDictionaryEntity>();
    private List<ContactDictionaryEntity> companyContactDictionary = new ArrayList<ContactDictionaryEntity>();
    private List<ContactDictionaryEntity> postContactDictionary = new ArrayList<ContactDictionaryEntity>();
    /**
     * Type key and label for the main phone field. They start empty, default to the first phone
     * dictionary entry in initData and change on request 100. The key is sent as keyId of the
     * first phone element; with no phone dictionary entries it stays "".
     */
    private String currentPhoneKeyID = "";
    private String currentPhoneKeyValue = "";
    private String currentComanyKeyID;
    private String currentComanyKeyValue;
    private String currentJobKeyID;
    private String currentJobKeyValue;
    /**
     * Type key and label for the main email field, null until initData finds at least one email
     * dictionary entry, then changed on request 101.
     */
    private String currentEmailKeyID;
    private String currentEmailKeyValue;
    private String currentEmailValue;
    /**
     * Grid row whose type picker is open. Set in selectPhoneClick and changed in place when result
     * 102 arrives; the email row works the same way with 103.
     */
    private DataEntity currentPhoneDataEntity; //当前点击手机信息
    private DataEntity currentEmailDataEntity; //当前点击邮箱信息
    /**
     * Work-info row set by selectCompanyClick or selectJobClick; results 104 and 105 write the
     * company name or the post into it.
     */
    private CompanyJobEntity currentCompanyJobEntity; //当前点击公司岗位信息
    /**
     * Extra phone numbers and emails beyond the first. Each holds a type key, a type label and a
     * value, and each is sent after the main field's element.
     */
    private List<DataEntity> listPhone = new ArrayList<DataEntity>();
    private List<DataEntity> listEmail = new ArrayList<DataEntity>();
    /**
     * Free-text tags typed by the user. doSubmit joins each list into one comma-separated string.
     */
    private List<String> listCharacter = new ArrayList<String>(); //性格
    private List<String> listProfession = new ArrayList<String>(); //专业
    /**
     * Contact id in the system contacts provider, read from the "userid" extra and used as the
     * CONTACT_ID selection argument in initData.
     */
    private String contactId; //通讯录联系人id
    private String shareFlag = "0"; //允许分享标识（0表示可以分享，1表示不可分享）
    /**
     * Rebuilt from scratch at every submit, so taps on the finish button never stack earlier
     * joins.
     */
    private String professionData = "";
    private String characterData = "";
    private String userName;
    private String userIconUrl;
    private String currentPhoneValue;//手机界面联系人实际号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_contact_import_activity);
        //获取通讯录联系人id
        contactId = getIntent().getStringExtra("userid");
        userName = getIntent().getStringExtra("userName");
        userIconUrl = getIntent().getStringExtra("userIconUrl");
        // initView must run before loadInitData, because the success callback reaches initData,
        // which writes into the views and calls notifyDataSetChanged on the adapters created here.
        initView();
        loadInitData(); //加载初始服务器数据
    }

    /**
     * Binds every view. Each clickable one uses this activity as its listener, so all taps route
     * through onClick to widgetClick. The edit fields get no listeners and are read only in
     * doSubmit.
     */
    private void initView() {
        mBack = (ImageButton) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mFinish = (TextView) findViewById(R.id.topbar_submit);
        mFinish.setOnClickListener(this);
        image_contact = (ImageView) findViewById(R.id.image_contact);
        contact_name_text = (TextView) findViewById(R.id.contact_name_text);
        // userName is already set because onCreate reads the Intent extras before calling
        // initView.
        contact_name_text.setText(userName);
        my_current_mobile_text = (TextView) findViewById(R.id.my_current_mobile_text);
        my_current_mobile_text.setOnClickListener(this);
        my_current_mobile_image = (ImageView) findViewById(R.id.my_current_mobile_image);
        my_current_mobile_image.setOnClickListener(this);
        edit_current_mobile = (EditText) findViewById(R.id.edit_current_mobile);
        my_mobile_current_add = (ImageView) findViewById(R.id.my_mobile_current_add);
        my_mobile_current_add.setOnClickListener(this);
        my_email_text = (TextView) findViewById(R.id.my_email_text);
        my_email_text.setOnClickListener(this);
        my_email_image = (ImageView) findViewById(R.id.my_email_image);
        my_email_image.setOnClickListener(this);
        edit_email = (EditText) findViewById(R.id.edit_email);
        my_email_add = (ImageView) findViewById(R.id.my_email_add);
        my_email_add.setOnClickListener(this);
        other_tel_gridview = (UnScrollGridView) findViewById(R.id.other_tel_gridview);
        other_email_gridview = (UnScrollGridView) findViewById(R.id.other_email_gridview);
        other_zhuanye_gridview = (UnScrollGridView) findViewById(R.id.other_zhuanye_gridview);
        other_xingge_gridview = (UnScrollGridView) findViewById(R.id.other_xingge_gridview);
        edit_company = (EditText) findViewById(R.id.edit_company);
        edit_job = (EditText) findViewById(R.id.edit_job);
        edit_dept = (EditText) findViewById(R.id.edit_dept);
        other_company_gridview = (UnScrollGridView) findViewById(R.id.other_company_gridview);
        my_company_add = (ImageView) findViewById(R.id.my_company_add);
        my_company_add.setOnClickListener(this);
        edit_zhuanye = (EditText) findViewById(R.id.edit_zhuanye);
        my_zhuanye_add = (ImageView) findViewById(R.id.my_zhuanye_add);
        my_zhuanye_add.setOnClickListener(this);
        edit_xingge = (EditText) findViewById(R.id.edit_xingge);
        my_xingge_add = (ImageView) findViewById(R.id.my_xingge_add);
        my_xingge_add.setOnClickListener(this);
        radioGroup_share = (RadioGroup) findViewById(R.id.radioGroup_share);
        radio_pri = (RadioButton) findViewById(R.id.radio_pri);
        radio_share = (RadioButton) findViewById(R.id.radio_share);
        //初始化GridView
        mGridPhoneAdapter = new GridPhoneAdapter(this, listPhone);
        mGridPhoneAdapter.setAgreeCallback(this);
        other_tel_gridview.setAdapter(mGridPhoneAdapter);
        mGridEmailAdapter = new GridEmailAdapter(this, listEmail);
        mGridEmailAdapter.setAgreeCallback(this);
        other_email_gridview.setAdapter(mGridEmailAdapter);
        mGridCompanyJobAdapter = new GridCompanyJobAdapter(this, listCompanyJob);
        mGridCompanyJobAdapter.setAgreeCallback(this);
        other_company_gridview.setAdapter(mGridCompanyJobAdapter);
        mGridProfessionAdapter = new GridProfessionAdapter(this, listProfession);
        mGridProfessionAdapter.setAgreeCallback(this);
        other_zhuanye_gridview.setAdapter(mGridProfessionAdapter);
        mGridCharacterAdapter = new GridCharacterAdapter(this, listCharacter);
        mGridCharacterAdapter.setAgreeCallback(this);
        other_xingge_gridview.setAdapter(mGridCharacterAdapter);
        //radioButton 选中事件监听
        radioGroup_share.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //根据选中的radioButton设置分享标识
                if (radio_pri.getId() == checkedId) {
                    shareFlag = "1"; //不可分享
                }
                if (radio_share.getId() == checkedId) {
                    shareFlag = "0"; //可分享
                }
            }
        });
    }

    /**
     * Function:加载通讯录联系人信息并显示到编辑框并为其他联系方式和工作信息添加默认标签
     */
    private void initData() {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        ContentResolver resolver = getContentResolver();
        // With no phone types from the server the contact's numbers are not read at all, leaving
        // the main field and grid empty. Otherwise the first dictionary entry becomes the default
        // type for every number found.
        if (phoneContactDictionary != null && phoneContactDictionary.size() > 0) {
            currentPhoneKeyID = phoneContactDictionary.get(0).getKeyId(); //当前联系电话类型默认第一个
            currentPhoneKeyValue = phoneContactDictionary.get(0).getValue();
            // Queries the phone data rows belonging to this one contact, using a bound "?"
            // argument instead of building the id into the selection string.
            Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{String.valueOf(contactId)}, null);
            // Row 0 fills the main field and every later row becomes a grid entry. For example, a
            // contact with three numbers shows the first in edit_current_mobile and two grid rows,
            // both labelled with the default phone type.
            int i = 0;
            while (cursor.moveToNext()) {
                // "data1" is the column ContactsContract uses for the phone number in these rows;
                // the email query below reads the address from the same column name.
                String userPhone = cursor.getString(cursor.getColumnIndex("data1"));
                //格式化，去除\\+86、#、空格、-、()等字符
                String userNumber = formatPhoneNum(userPhone);
                if (i == 0) {
                    currentPhoneValue = userNumber;
                    my_current_mobile_text.setText(currentPhoneKeyValue);
                    edit_current_mobile.setText(userNumber);
                } else {
                    DataEntity mDataEntity = new DataEntity();
                    mDataEntity.setKeyId(currentPhoneKeyID);
                    mDataEntity.setKeyText(currentPhoneKeyValue);
                    mDataEntity.setDataValue(userNumber);
                    listPhone.add(mDataEntity);
                }
                i++;
            }
            // Cursors hold provider resources, so each one is closed once its rows are read.
            cursor.close();
        }
        // Runs even when the phone block was skipped; with an empty list the grid simply shows
        // nothing.
        mGridPhoneAdapter.notifyDataSetChanged();
        if (emailContactDictionary != null && emailContactDictionary.size() > 0) {
            currentEmailKeyID = emailContactDictionary.get(0).getKeyId();
            currentEmailKeyValue = emailContactDictionary.get(0).getValue();
            Cursor emailCursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                    new String[]{String.valueOf(contactId)}, null);
            int j = 0;
            while (emailCursor.moveToNext()) {
                // Email addresses are stored as read, with no formatting step like the one used
                // for numbers.
                String emailAddress = emailCursor.getString(emailCursor.getColumnIndex("data1"));
                if (j == 0) {
                    currentEmailValue = emailAddress;
                    my_email_text.setText(currentEmailKeyValue);
                    edit_email.setText(emailAddress);
                } else {
                    DataEntity mDataEntity = new DataEntity();
                    mDataEntity.setKeyId(currentEmailKeyID);
                    mDataEntity.setKeyText(currentEmailKeyValue);
                    mDataEntity.setDataValue(emailAddress);
                    listEmail.add(mDataEntity);
                }
                j++;
            }
            emailCursor.close();
        }
        mGridEmailAdapter.notifyDataSetChanged();
        // Default company and post type entries are picked the same way as for phones and emails:
        // the first entry of each typed list.
        if (companyContactDictionary != null && companyContactDictionary.size() > 0) {
            currentComanyKeyID = companyContactDictionary.get(0).getKeyId();
            currentComanyKeyValue = companyContactDictionary.get(0).getValue();
        }
        if (postContactDictionary != null && postContactDictionary.size() > 0) {
            currentJobKeyID = postContactDictionary.get(0).getKeyId();
            currentJobKeyValue = postContactDictionary.get(0).getValue();
        }
    }

    /**
     * Function:联系人手机号码格式化
     * Parameters: inputPhone:联系人手机号
     * return:格式化联系人手机号码
     */
    private String formatPhoneNum(String inputPhone) {
        String finalPhoneNumber;
        String replacePhoneNumber;
        // The alternation removes a literal "+86" and every other non-digit character. For example
        // "+86 138-0000-0000" becomes "13800000000", while "+1 555" loses only the plus and space
        // and becomes "1555". inputPhone must be non-null, because Pattern.matcher throws
        // NullPointerException on null.
        Pattern p = Pattern.compile("(\\+86)|[^0-9]");
        Matcher m = p.matcher(inputPhone);
        replacePhoneNumber = m.replaceAll("");
        finalPhoneNumber = replacePhoneNumber;
        return finalPhoneNumber;
    }

    /**
     * Function:加载初始服务器数据
     */
    private void loadInitData() {
        // Offline, no request is made; the user only sees the network error toast and the form
        // stays empty.
        if (CheckNetUtil.isNetworkAvailable()) {
            String urlStr = url_dictionaryList.replace("{tenant-id}", "sxzm");
            RequestParams params = new RequestParams();
            params.put("type", ""); //空表示加载所有
            // onStart shows the loading indicator, and both onSuccess and onFailure hide it, so it
            // never stays up after a reply or an error.
            SnapHttpClient.getDirect(urlStr, params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    hideLoading();
                    try {
                        Gson gson = new Gson();
                        // Any exception in parsing or splitting, such as malformed JSON or a
                        // missing data array, lands in the catch below. initData then never runs
                        // and the form stays unfilled.
                        DictionaryDto dictionaryDto = gson.fromJson(response.toString(), DictionaryDto.class);
                        allContactDictionary = dictionaryDto.getData();
                        // Entries whose type is none of the four known strings are skipped.
                        // Comparing with the literal first keeps a null type from throwing.
                        for (ContactDictionaryEntity contactDictionaryEntity : allContactDictionary) {
                            if ("phone".equals(contactDictionaryEntity.getType())) {
                                //联系电话
                                phoneContactDictionary.add(contactDictionaryEntity);
                            } else if ("email".equals(contactDictionaryEntity.getType())) {
                                //邮箱
                                emailContactDictionary.add(contactDictionaryEntity);
                            } else if ("company".equals(contactDictionaryEntity.getType())) {
                                //公司
                                companyContactDictionary.add(contactDictionaryEntity);
                            } else if ("post".equals(contactDictionaryEntity.getType())) {
                                //职务
                                postContactDictionary.add(contactDictionaryEntity);
                            }
                        }
                        // Called only after the split, because initData takes its default types
                        // from the first entry of each typed list.
                        initData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        SnapToast.showToast(getActivity(), R.string.network_error);
                    }
                }

                @Override
                public void onFailure(Throwable e, String response) {
                    hideLoading();
                    SnapToast.showToast(getActivity(), R.string.network_error);
                }
            });
        } else {
            SnapToast.showToast(getActivity(), R.string.network_error);
        }
    }

    @Override
    public void onClick(View view) {
        widgetClick(view);
    }

    /**
     * Function:UI事件监听
     * Parameters:当前控件
     */
    public void widgetClick(View v) {
        // Dispatches on view id. The label and the arrow image of the main phone, and of the main
        // email, open the same picker under the same request code.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.my_current_mobile_text:
                //当前手机号码类型
                Intent intentMobile = new Intent(this, ContactDictionaryActivity.class);
                Bundle bundleMobile = new Bundle();
                // The cast succeeds because the field always holds the ArrayList it was created
                // with, and ArrayList is Serializable.
                bundleMobile.putSerializable("dataList", (Serializable) phoneContactDictionary);
                intentMobile.putExtras(bundleMobile);
                startActivityForResult(intentMobile, 100);
                break;
            case R.id.my_current_mobile_image:
                //当前手机号码类型
                Intent mCurrentMobile = new Intent(this, ContactDictionaryActivity.class);
                Bundle bundleCurrentMobile = new Bundle();
                bundleCurrentMobile.putSerializable("dataList", (Serializable) phoneContactDictionary);
                mCurrentMobile.putExtras(bundleCurrentMobile);
                startActivityForResult(mCurrentMobile, 100);
                break;
            case R.id.my_mobile_current_add:
                //添加其他号码
                DataEntity mDataEntity = new DataEntity();
                mDataEntity.setKeyId(currentPhoneKeyID);
                mDataEntity.setKeyText(currentPhoneKeyValue);
                mDataEntity.setDataValue("");
                listPhone.add(mDataEntity);
                mGridPhoneAdapter.notifyDataSetChanged();
                break;
            case R.id.my_email_text:
                //当前邮箱号码类型
                Intent mEmail = new Intent(this, ContactDictionaryActivity.class);
                Bundle bundleEmail = new Bundle();
                bundleEmail.putSerializable("dataList", (Serializable) emailContactDictionary);
                mEmail.putExtras(bundleEmail);
                startActivityForResult(mEmail, 101);
                break;
            case R.id.my_email_image:
                //当前邮箱号码类型
                Intent mCurrentEmail = new Intent(this, ContactDictionaryActivity.class);
                Bundle bundleCurrentEmail = new Bundle();
                bundleCurrentEmail.putSerializable("dataList", (Serializable) emailContactDictionary);
                mCurrentEmail.putExtras(bundleCurrentEmail);
                startActivityForResult(mCurrentEmail, 101);
                break;
            case R.id.my_email_add:
                //添加其他邮箱地址
                DataEntity mDataEntityEmail = new DataEntity();
                mDataEntityEmail.setKeyId(currentEmailKeyID);
                mDataEntityEmail.setKeyText(currentEmailKeyValue);
                mDataEntityEmail.setDataValue("");
                listEmail.add(mDataEntityEmail);
                mGridEmailAdapter.notifyDataSetChanged();
                break;
            case R.id.my_company_add:
                //添加工作信息
                CompanyJobEntity mCompanyJobEntity = new CompanyJobEntity();
                mCompanyJobEntity.setCompanyName("");
                mCompanyJobEntity.setPost("");
                mCompanyJobEntity.setDept("");
                listCompanyJob.add(mCompanyJobEntity);
                mGridCompanyJobAdapter.notifyDataSetChanged();
                break;
            case R.id.my_zhuanye_add:
                //添加专业标签
                if (edit_zhuanye.getText().toString() != null && !TextUtils.isEmpty(edit_zhuanye.getText().toString())) {
                    String professionStr = edit_zhuanye.getText().toString();
                    listProfession.add(professionStr);
                    mGridProfessionAdapter.notifyDataSetChanged();
                    // Clearing the box after each add means a second tap does not add the same tag
                    // again.
                    edit_zhuanye.setText(""); //清空editText
                }
                break;
            case R.id.my_xingge_add:
                //添加性格标签
                if (edit_xingge.getText().toString() != null && !TextUtils.isEmpty(edit_xingge.getText().toString())) {
                    String characterstr = edit_xingge.getText().toString();
                    listCharacter.add(characterstr);
                    mGridCharacterAdapter.notifyDataSetChanged();
                    edit_xingge.setText(""); //清空editText
                }
                break;
            case R.id.topbar_submit:
                //完成按钮
                doSubmit();
                break;
        }
    }

    /**
     * Function:提交保存保存联系人
     */
    private void doSubmit() {
        // Builds every param inside one try block and then posts them. If a put throws, the
        // request is still sent with the params put before the failure.
        if (CheckNetUtil.isNetworkAvailable()) {
            String urlStr = url_intervieweeAdd.replace("{tenant-id}", "sxzm");
            RequestParams params = new RequestParams();
            try {
                JSONObject mCreaterJsonObject = new JSONObject(); //用户信息
                // The logged-in user is recorded as the creator, sent as a nested JSON object with
                // id and name.
                String userId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
                String userName = UserProfileManager.getInstance().getCurrentUserInfo().getUserName();
                mCreaterJsonObject.put("id", userId);
                mCreaterJsonObject.put("name", userName);
                params.put("creater", mCreaterJsonObject);
                params.put("share", shareFlag); //是否可分享
                params.put("ifType","new"); //操作类型
                // this.userName is the imported contact's name. The local userName just above
                // holds the logged-in user's name, so dropping "this." would send the wrong
                // person.
                params.put("name", this.userName); //联系人姓名
                // Sex is always sent as "0"; the form has no field for it.
                params.put("sex", "0"); //性别
                params.put("currentCompany", edit_company.getText().toString());
                params.put("currentPost", edit_job.getText().toString());
                params.put("currentDept", edit_dept.getText().toString());
                //联系电话
                JSONArray phoneArray = new JSONArray();
                String currentPhoneStr = edit_current_mobile.getText().toString();
                JSONObject currentPhoneJSON = new JSONObject();
                currentPhoneJSON.put("keyId", currentPhoneKeyID);
                // The value is whatever is in the edit box now, so a number typed or changed by
                // hand is sent without formatPhoneNum.
                currentPhoneJSON.put("value", currentPhoneStr);
                phoneArray.put(currentPhoneJSON);
                for (DataEntity dataEntity : listPhone) {
                    JSONObject phoneObject = new JSONObject();
                    phoneObject.put("keyId", dataEntity.getKeyId());
                    phoneObject.put("value", dataEntity.getDataValue()); //其他手机号码
                    phoneArray.put(phoneObject);
                }
                params.put("phone", phoneArray);
                //邮箱
                JSONArray emailArray = new JSONArray();
                // Built exactly like the phone array: main email first, then the grid rows.
                String emailString = edit_email.getText().toString();
                JSONObject emailJSON = new JSONObject();
                emailJSON.put("keyId", currentEmailKeyID);
                emailJSON.put("value", emailString);
                emailArray.put(emailJSON);
                for (DataEntity emailEntity : listEmail) {
                    JSONObject emailObject = new JSONObject();
                    emailObject.put("keyId", emailEntity.getKeyId());
                    emailObject.put("value", emailEntity.getDataValue()); //其他邮箱地址
                    emailArray.put(emailObject);
                }
                params.put("email", emailArray);
                //工作信息
                JSONArray companyJobArray = new JSONArray();
                for (CompanyJobEntity companyJobEntity : listCompanyJob) {
                    JSONObject companyJobObject = new JSONObject();
                    companyJobObject.put("companyName", companyJobEntity.getCompanyName());
                    companyJobObject.put("dept", companyJobEntity.getDept());
                    companyJobObject.put("post", companyJobEntity.getPost());
                    companyJobArray.put(companyJobObject);
                }
                // Only the grid rows go under "oldCompany". The three edit boxes are sent
                // separately as currentCompany, currentPost and currentDept.
                params.put("oldCompany", companyJobArray);
                //专业标签
                professionData = "";
                // Joins the tags with a trailing comma that is then cut off. For example ["java",
                // "sql"] gives "java,sql," and then "java,sql"; an empty list leaves "".
                for (String professionStr : listProfession) {
                    professionData += professionStr + ",";
                }
                if (professionData != null && professionData.length() > 1) {
                    professionData = professionData.substring(0, professionData.length() - 1);
                }
                params.put("profession", professionData);
                //性格标签
                characterData = "";
                // Same join as for profession. A single one-letter tag "a" gives "a," of length 2,
                // which passes the length check and is trimmed to "a".
                for (String characterStr : listCharacter) {
                    characterData += characterStr + ",";
                }
                if (characterData != null && characterData.length() > 1) {
                    characterData = characterData.substring(0, characterData.length() - 1);
                }
                params.put("character", characterData);
            } catch (Exception e) {

            }
            params.setUseJsonStreamer(true);
            SnapHttpClient.postDirect(urlStr, params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    hideLoading();
                    try {
                        // Success needs a "code" of "0". optString returns "" when the key is
                        // absent, so a reply without a code shows the failure toast and keeps the
                        // form open.
                        if (response != null && "0".equals(response.optString("code"))) {
                            //导入成功
                            SnapToast.showToast(getActivity(), R.string.mobile_contacts_import_success);
                            // Closing the activity only on success lets the user fix the form and
                            // submit again after a failure.
                            finish();
                        } else {
                            SnapToast.showToast(getActivity(), R.string.mobile_contacts_import_fail);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable e, String response) {
                    hideLoading();
                    SnapToast.showToast(getActivity(), R.string.network_error);
                }
            });
        } else {
            SnapToast.showToast(getActivity(), R.string.network_error);
        }
    }

    //手机界面选择返回当前类型
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any returned Intent is read for its "selectData" extra and
        // routed by the request code chosen when the picker was opened.
        if (data != null) {
            ContactDictionaryEntity contactDictionaryEntity;
            // Codes 100 and 101 change the main phone and email types, 102 and 103 a grid row's
            // type, and 104 and 105 a work-info row's company or post.
            if (requestCode == 100) {
                contactDictionaryEntity = (ContactDictionaryEntity) data.getExtras().getSerializable("selectData");
                if (contactDictionaryEntity != null) {
                    //保存当前联系电话信息
                    currentPhoneKeyID = contactDictionaryEntity.getKeyId();
                    currentPhoneKeyValue = contactDictionaryEntity.getValue();
                    my_current_mobile_text.setText(currentPhoneKeyValue);
                }
            } else if (requestCode == 101) {
                contactDictionaryEntity = (ContactDictionaryEntity) data.getExtras().getSerializable("selectData");
                if (contactDictionaryEntity != null) {
                    //保存当前电子邮箱信息
                    currentEmailKeyID = contactDictionaryEntity.getKeyId();
                    currentEmailKeyValue = contactDictionaryEntity.getValue();
                    my_email_text.setText(currentEmailKeyValue);
                }
            } else if (requestCode == 102) {
                //其他联系电话选择
                contactDictionaryEntity = (ContactDictionaryEntity) data.getExtras().getSerializable("selectData");
                if (contactDictionaryEntity != null) {
                    //保存当前联系电话信息
                    if (currentPhoneDataEntity != null) {
                        currentPhoneDataEntity.setKeyId(contactDictionaryEntity.getKeyId());
                        currentPhoneDataEntity.setKeyText(contactDictionaryEntity.getValue());
                        mGridPhoneAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == 103) {
                //其他电子邮箱选择
                contactDictionaryEntity = (ContactDictionaryEntity) data.getExtras().getSerializable("selectData");
                if (contactDictionaryEntity != null) {
                    //保存当前电子邮箱信息
                    if (currentEmailDataEntity != null) {
                        currentEmailDataEntity.setKeyId(contactDictionaryEntity.getKeyId());
                        currentEmailDataEntity.setKeyText(contactDictionaryEntity.getValue());
                        mGridEmailAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == 104) {
                //工作信息公司选择
                contactDictionaryEntity = (ContactDictionaryEntity) data.getExtras().getSerializable("selectData");
                // Only the chosen entry's display value is stored as the company name; its key id
                // is not kept on the row.
                if (contactDictionaryEntity != null && currentCompanyJobEntity != null) {
                    currentCompanyJobEntity.setCompanyName(contactDictionaryEntity.getValue());
                    mGridCompanyJobAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 105) {
                //工作信息职务选择
                contactDictionaryEntity = (ContactDictionaryEntity) data.getExtras().getSerializable("selectData");
                if (contactDictionaryEntity != null && currentCompanyJobEntity != null) {
                    currentCompanyJobEntity.setPost(contactDictionaryEntity.getValue());
                    mGridCompanyJobAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void deletePhoneClick(DataEntity currentPhoneDataEntity) {
        // Removes the first element of listPhone equal to the tapped row, then redraws the grid.
        if (currentPhoneDataEntity != null) {
            listPhone.remove(currentPhoneDataEntity);
            mGridPhoneAdapter.notifyDataSetChanged();
        }
    }

    //点击手机号码文字选择类型
    @Override
    public void selectPhoneClick(DataEntity currentPhoneDataEntity) {
        // Stored before launching the picker so that the later result 102 knows which grid row to
        // retype.
        this.currentPhoneDataEntity = currentPhoneDataEntity;
        Intent mOtherPhone = new Intent(this, ContactDictionaryActivity.class);
        Bundle bundleOtherPhone = new Bundle();
        bundleOtherPhone.putSerializable("dataList", (Serializable) phoneContactDictionary);
        mOtherPhone.putExtras(bundleOtherPhone);
        startActivityForResult(mOtherPhone, 102);
    }

    @Override
    public void selectCompanyClick(CompanyJobEntity currentCompanyJobEntity) {
        // Shared by both work-info pickers. Whichever of 104 and 105 returns writes into the row
        // stored here.
        this.currentCompanyJobEntity = currentCompanyJobEntity;
        Intent intent = new Intent(this, ContactDictionaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataList", (Serializable) companyContactDictionary);
        intent.putExtras(bundle);
        startActivityForResult(intent, 104);
    }

    @Override
    public void selectJobClick(CompanyJobEntity currentCompanyJobEntity) {
        this.currentCompanyJobEntity = currentCompanyJobEntity;
        Intent intent = new Intent(this, ContactDictionaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataList", (Serializable) postContactDictionary);
        intent.putExtras(bundle);
        startActivityForResult(intent, 105);
    }

    @Override
    public void deleteCompanyJobClick(CompanyJobEntity companyJobEntity) {
        if (companyJobEntity != null) {
            listCompanyJob.remove(companyJobEntity);
            mGridCompanyJobAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void selectEmailClick(DataEntity currentEmailDataEntity) {
        // Stored before launching so that result 103 retypes this email row.
        this.currentEmailDataEntity = currentEmailDataEntity;
        Intent mOtherEmail = new Intent(this, ContactDictionaryActivity.class);
        Bundle bundleOtherEmail = new Bundle();
        bundleOtherEmail.putSerializable("dataList", (Serializable) emailContactDictionary);
        mOtherEmail.putExtras(bundleOtherEmail);
        startActivityForResult(mOtherEmail, 103);
    }

    @Override
    public void deleteEmailClick(DataEntity currentEmailDataEntity) {
        if (currentEmailDataEntity != null) {
            listEmail.remove(currentEmailDataEntity);
            mGridEmailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteProfessionClick(String professionData) {
        if (professionData != null) {
            // Removes only the first equal tag. The break stops the for-each loop right after the
            // removal; continuing to iterate an ArrayList after removing from it would throw
            // ConcurrentModificationException.
            for (String profession : listProfession) {
                if (profession.equals(professionData)) {
                    listProfession.remove(profession);
                    break;
                }
            }
            mGridProfessionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteCharacterClick(String characterData) {
        if (characterData != null) {
            // Same first-match removal as for professions. With two equal tags, one tap removes
            // one of them.
            for (String character : listCharacter) {
                if (character.equals(characterData)) {
                    listCharacter.remove(character);
                    break;
                }
            }
            mGridCharacterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
