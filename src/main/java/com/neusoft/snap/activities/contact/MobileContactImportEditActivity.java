/*
 * Shows and edits one interviewee contact record held on a server, then sends the changes back.
 * onCreate reads the interviewee id and edit mode from the Intent, binds the views and grid
 * adapters, and calls loadInitData. loadInitData fetches the dictionary of type labels and splits
 * it by type; only when that succeeds does initDataFromNet fetch the record. That order matters
 * because phone and email type ids are turned into labels through the dictionaries. Picker screens
 * return results through onActivityResult, keyed by request codes 100 to 105. doSubmit posts the
 * whole form, and doFocusSubmit toggles the follow state.
 */
package com.neusoft.snap.activities.contact;

import android.content.Intent;
import android.os.Bundle;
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
import com.neusoft.snap.activities.contact.dto.MobileContactImportEditDto;
import com.neusoft.snap.activities.contact.entity.CompanyJobEntity;
import com.neusoft.snap.activities.contact.entity.ContactDictionaryEntity;
import com.neusoft.snap.activities.contact.entity.DataEntity;
import com.neusoft.snap.activities.contact.entity.MobileContactImportEditMainDataEntity;
import com.neusoft.snap.activities.contact.entity.PhoneAndEmailEntity;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [手机通讯录导入联系人编辑页面类]
 *
 */
public class MobileContactImportEditActivity extends NmafFragmentActivity implements View.OnClickListener,
                                                                                     GridPhoneAdapter.AgreePhoneCallback,
                                                                                     GridEmailAdapter.AgreeEmailCallback,
                                                                                     GridCompanyJobAdapter.AgreeCompanyJobCallback,
                                                                                     GridProfessionAdapter.AgreeProfessionCallback,
                                                                                     GridCharacterAdapter.AgreeCharacterCallback {


    /**
     * Prefix for the four endpoint paths built in onCreate. Each path carries a {tenant-id}
     * placeholder that is replaced just before each request.
     */
    private final static String BASEURL = "https://api.contacts.example";
    // 返回
    private ImageButton mBack;
    // 完成
    private TextView mFinish;
    //图像
    private ImageView image_contact;
    /**
     * Shows the interviewee name. initView sets it while userName is still null, so it stays blank
     * until the detail response fills it in.
     */
    private TextView contact_name_text;
    // 当前手机
    private TextView my_current_mobile_text;
    /**
     * Both this image and my_current_mobile_text open the phone-type picker with request code 100.
     * The chosen type applies to the top phone field only.
     */
    private ImageView my_current_mobile_image;
    /**
     * Holds the top phone number. doSubmit always sends it as the first element of the phone
     * array, even when it is empty.
     */
    private EditText edit_current_mobile;
    /**
     * Adds a grid row that copies the type currently chosen for the top phone and has an empty
     * number.
     */
    private ImageView my_mobile_current_add;
    // 默认电子邮箱
    private TextView my_email_text;
    /**
     * Both this image and my_email_text open the email-type picker with request code 101.
     */
    private ImageView my_email_image;
    /**
     * Holds the top email. doSubmit sends it as the first element of the email array.
     */
    private EditText edit_email;
    /**
     * Adds a grid row that copies the current top email type and has an empty value.
     */
    private ImageView my_email_add;
    //关注
    private ImageView btn_foucs;
    //其他电话号码
    private UnScrollGridView other_tel_gridview;
    //其他电子邮箱
    private UnScrollGridView other_email_gridview;
    //其他专业
    private UnScrollGridView other_zhuanye_gridview;
    //其他性格
    private UnScrollGridView other_xingge_gridview;
    //公司名称
    private EditText edit_company;
    //工作职务
    private EditText edit_job;
    //工作部门
    private EditText edit_dept;
    //其他已关联组织
    private UnScrollGridView other_company_gridview;
    //添加组织
    private ImageView my_company_add;
    //专业输入框
    private EditText edit_zhuanye;
    //添加专业
    private ImageView my_zhuanye_add;
    //性格输入框
    private EditText edit_xingge;
    //添加性格
    private ImageView my_xingge_add;
    //可见性
    private RadioGroup radioGroup_share;
    /**
     * radio_pri is checked when the loaded share flag is "1". On submit the flag is taken from
     * radio_share alone: checked gives "0", unchecked gives "1".
     */
    private RadioButton radio_pri;
    private RadioButton radio_share;

    /**
     * Each adapter is built over one of the list fields below. The activity changes those lists in
     * place and then calls notifyDataSetChanged on the matching adapter so the grid redraws.
     */
    private GridPhoneAdapter mGridPhoneAdapter;
    private GridEmailAdapter mGridEmailAdapter;
    private GridCompanyJobAdapter mGridCompanyJobAdapter;
    private GridProfessionAdapter mGridProfessionAdapter;
    private GridCharacterAdapter mGridCharacterAdapter;

    /**
     * Holds the other organizations, filled from the response's oldCompany and sent back under the
     * same key. Rows are added empty and filled in through the company and post pickers.
     */
    private List<CompanyJobEntity> listCompanyJob = new ArrayList<CompanyJobEntity>();
    private String userIconUrl;
    /**
     * The interviewee's name, sent as "name". doSubmit declares a local of the same name for the
     * logged-in user and reads this field through this.userName.
     */
    private String userName;
    private String contactId;

    /**
     * Filled in onCreate from BASEURL. The {tenant-id} placeholder is still in them at that point.
     */
    private String url_dictionaryList;
    private String url_intervieweeEdit;
    private String url_intervieweeDetail;
    private String url_intervieweeFollow;

    /**
     * The whole dictionary is replaced on each load. The four typed lists below are only appended
     * to, and entries of any other type are dropped.
     */
    private List<ContactDictionaryEntity> allContactDictionary;
    private List<ContactDictionaryEntity> phoneContactDictionary;
    private List<ContactDictionaryEntity> emailContactDictionary;
    private List<ContactDictionaryEntity> companyContactDictionary;
    private List<ContactDictionaryEntity> postContactDictionary;

    /**
     * Starts as "" so the top phone is sent with an empty keyId when the record has no phone and
     * no type has been picked.
     */
    private String currentPhoneKeyID = "";
    /**
     * The label shown for the top phone type. It is also copied into new grid rows by
     * my_mobile_current_add.
     */
    private String currentPhoneKeyValue = "";
    private String currentPhoneValue;

    /**
     * Unlike the phone fields, these start as null. org.json drops a key whose value is null, so
     * in that case the top email object is sent without a keyId.
     */
    private String currentEmailKeyID;
    private String currentEmailKeyValue;
    private String currentEmailValue;

    /**
     * Set in loadInitData to the first company entry of the dictionary, when one exists.
     */
    private String currentComanyKeyID;
    private String currentComanyKeyValue;

    /**
     * Set in loadInitData to the first post entry of the dictionary, when one exists.
     */
    private String currentJobKeyID;
    private String currentJobKeyValue;

    /**
     * Holds only the phones after the first one. The first phone lives in edit_current_mobile and
     * the current phone key fields.
     */
    private List<DataEntity> listPhone = new ArrayList<DataEntity>();
    private List<DataEntity> listEmail = new ArrayList<DataEntity>();
    /**
     * Each tag is one entry here. The server sends them comma-joined, and doSubmit joins them
     * again before sending.
     */
    private List<String> listCharacter = new ArrayList<String>();
    private List<String> listProfession = new ArrayList<String>();

    /**
     * The grid row whose type picker is open. It is set by selectPhoneClick and read when request
     * 102 returns.
     */
    private DataEntity currentPhoneDataEntity;
    private DataEntity currentEmailDataEntity;
    /**
     * Set by both selectCompanyClick and selectJobClick. Requests 104 and 105 therefore edit
     * whichever row was tapped last.
     */
    private CompanyJobEntity currentCompanyJobEntity;

    /**
     * Overwritten by the detail response and again from the radio buttons on each submit.
     */
    private String shareFlag = "0"; //0分享 1私密

    /**
     * doSubmit rebuilds both values from the tag lists, so what the detail response loaded does
     * not reach the request.
     */
    private String professionData = "";
    private String characterData = "";

    /**
     * Starts as the Intent extra and is replaced by the id in the detail response. It is then sent
     * with both the edit and the follow requests.
     */
    private String intervieweeId = "";

    /**
     * Replaced by the Intent extra, which may be null. Only the exact value "0" disables the
     * visibility radios once the detail has loaded.
     */
    private String isEdit = "0"; //0修改 1编辑
    /**
     * Sent as "0" when it is empty or null.
     */
    private String sex = "";
    /**
     * Only a successful follow request changes it. Any value other than "0" is treated as already
     * followed.
     */
    private String follow = "0";//0未关注 1已关注


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The endpoint URLs and typed dictionary lists are set up before initView and
        // loadInitData, because the network callbacks read and append to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_contact_import_edit_activity);
        url_dictionaryList = BASEURL + "/phone/{tenant-id}/dictionaryList";
        url_intervieweeEdit = BASEURL + "/phone/{tenant-id}/intervieweeModify";
        url_intervieweeDetail = BASEURL + "/phone/{tenant-id}/intervieweeDetail";
        url_intervieweeFollow = BASEURL + "/phone/{tenant-id}/follow";
        allContactDictionary = new ArrayList<ContactDictionaryEntity>();
        phoneContactDictionary = new ArrayList<ContactDictionaryEntity>();
        emailContactDictionary = new ArrayList<ContactDictionaryEntity>();
        companyContactDictionary = new ArrayList<ContactDictionaryEntity>();
        postContactDictionary = new ArrayList<ContactDictionaryEntity>();

        Intent intent = getIntent();
        // Sent as the record id in the detail request. A missing extra is sent as null.
        intervieweeId = intent.getStringExtra("intervieweeId");
        isEdit = intent.getStringExtra("isEdit");
        // Views and adapters must exist before loadInitData, because its callbacks write into
        // them.
        initView();
        loadInitData();
    }

    /**
     * Looks up every view, sets this activity as the click listener, and attaches each grid
     * adapter to its backing list with this activity as the row callback.
     */
    private void initView() {
        //返回
        mBack = (ImageButton) findViewById(R.id.back);
        // 返回
        mBack.setOnClickListener(this);
        //完成
        mFinish = (TextView) findViewById(R.id.topbar_submit);
        mFinish.setOnClickListener(this);
        image_contact = (ImageView) findViewById(R.id.image_contact);
        contact_name_text = (TextView) findViewById(R.id.contact_name_text);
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

        btn_foucs = (ImageView) findViewById(R.id.btn_foucs);
        btn_foucs.setOnClickListener(this);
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
        // Every grid adapter reports row taps back through the Agree*Callback methods implemented
        // below.
        mGridPhoneAdapter = new GridPhoneAdapter(MobileContactImportEditActivity.this, listPhone);
        mGridPhoneAdapter.setAgreeCallback(this);
        other_tel_gridview.setAdapter(mGridPhoneAdapter);
        mGridEmailAdapter = new GridEmailAdapter(MobileContactImportEditActivity.this, listEmail);
        mGridEmailAdapter.setAgreeCallback(this);
        other_email_gridview.setAdapter(mGridEmailAdapter);
        mGridCompanyJobAdapter = new GridCompanyJobAdapter(MobileContactImportEditActivity.this, listCompanyJob);
        mGridCompanyJobAdapter.setAgreeCallback(this);
        other_company_gridview.setAdapter(mGridCompanyJobAdapter);
        mGridProfessionAdapter = new GridProfessionAdapter(MobileContactImportEditActivity.this, listProfession);
        mGridProfessionAdapter.setAgreeCallback(this);
        other_zhuanye_gridview.setAdapter(mGridProfessionAdapter);
        mGridCharacterAdapter = new GridCharacterAdapter(MobileContactImportEditActivity.this, listCharacter);
        mGridCharacterAdapter.setAgreeCallback(this);
        other_xingge_gridview.setAdapter(mGridCharacterAdapter);

    }

    /**
     * Loads one interviewee record and spreads it across the form. It is called only from the
     * dictionary success callback, so getPhoneKeyText and getEmailKeyText find labels. Without the
     * dictionaries, every type label would come out as "".
     */
    private void initDataFromNet() {
        if (CheckNetUtil.isNetworkAvailable()) {
            // The same fixed tenant value is substituted into every endpoint used here.
            String url = url_intervieweeDetail.replace("{tenant-id}", "sxzm");
            RequestParams params = new RequestParams();
            // The logged-in user's id is sent with the detail request.
            String userId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();

            params.put("intervieweeId", intervieweeId);
            params.put("userId", userId);
            // The same ifType value is sent again by doSubmit.
            params.put("ifType","new");
            SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    hideLoading();
                    try {
                        Gson gson = new Gson();
                        // A parse error, or a null field later on, is caught at the end of this
                        // block. The form then keeps whatever was already filled in before the
                        // error.
                        MobileContactImportEditDto mobileContactImportEditDto = gson.fromJson(response.toString(),
                                MobileContactImportEditDto.class);
                        if (mobileContactImportEditDto != null && mobileContactImportEditDto.getData() != null) {
                            MobileContactImportEditMainDataEntity data = mobileContactImportEditDto.getData();
                            //0分享 1私密
                            shareFlag = data.getShare();
                            // Only "1" selects private. Any other value, including null, selects
                            // shared.
                            if ("1".equals(shareFlag)) {
                                radio_pri.setChecked(true);
                                radio_share.setChecked(false);
                            } else {
                                radio_share.setChecked(true);
                                radio_pri.setChecked(false);
                            }
                            //如果是修改，则radiobutton不可点击
                            if("0".equals(isEdit)){
                                radio_pri.setEnabled(false);
                                radio_share.setEnabled(false);
                            }else{
                                // Any isEdit value other than "0", including a missing extra,
                                // leaves the choice editable.
                                radio_pri.setEnabled(true);
                                radio_share.setEnabled(true);
                            }

                            follow = data.getFollow();
                            // "0" (not followed) shows the focus icon. Anything else shows the
                            // unfocus icon, the same mapping doFocusSubmit uses after a toggle.
                            if ("0".equals(follow)) {
                                btn_foucs.setImageResource(R.drawable.tongxuelu_focus);
                            } else {
                                btn_foucs.setImageResource(R.drawable.tongxuelu_unfocus);
                            }
                            intervieweeId = data.getIntervieweeId();
                            sex = data.getSex();
                            userName = data.getName();
                            contact_name_text.setText(userName);
                            List<PhoneAndEmailEntity> phone = data.getPhone();
                            // The first phone goes to the top field and the rest become grid rows.
                            // For example, phones [A, B, C] give A in edit_current_mobile and B
                            // and C in listPhone.
                            if(phone!=null && phone.size() >0){
                                PhoneAndEmailEntity firstPhone = phone.get(0);
                                currentPhoneKeyID = firstPhone.getKeyId();
                                currentPhoneValue = firstPhone.getValue();
                                edit_current_mobile.setText(currentPhoneValue);
                                currentPhoneKeyValue = getPhoneKeyText(currentPhoneKeyID);
                                my_current_mobile_text.setText(currentPhoneKeyValue);
                                // index is 1-based after the increment, so index > 1 skips exactly
                                // the first element.
                                int index = 0;
                                for (PhoneAndEmailEntity p : phone) {
                                    index ++;
                                    if (index > 1) {
                                        DataEntity dataEntity = new DataEntity();
                                        dataEntity.setKeyId(p.getKeyId());
                                        dataEntity.setDataValue(p.getValue());
                                        // Labels are looked up from the phone dictionary. An id
                                        // with no match shows an empty label.
                                        dataEntity.setKeyText(getPhoneKeyText(p.getKeyId()));
                                        listPhone.add(dataEntity);
                                        // The grid is refreshed once per added row, not once after
                                        // the loop.
                                        mGridPhoneAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            List<PhoneAndEmailEntity> email = data.getEmail();
                            if(email!=null && email.size() >0){
                                // Same split as phones: the first email goes to edit_email and the
                                // rest go to listEmail.
                                PhoneAndEmailEntity firstEmail = email.get(0);
                                currentEmailKeyID = firstEmail.getKeyId();
                                currentEmailValue = firstEmail.getValue();
                                edit_email.setText(currentEmailValue);
                                currentEmailKeyValue = getEmailKeyText(currentEmailKeyID);
                                my_email_text.setText(currentEmailKeyValue);
                                int index = 0;
                                for (PhoneAndEmailEntity emailItem : email){
                                    index ++;
                                    if(index > 1){
                                        DataEntity dataEntity = new DataEntity();
                                        dataEntity.setKeyId(emailItem.getKeyId());
                                        dataEntity.setDataValue(emailItem.getValue());
                                        dataEntity.setKeyText(getEmailKeyText(emailItem.getKeyId()));
                                        listEmail.add(dataEntity);
                                        mGridEmailAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            List<CompanyJobEntity> oldCompany = data.getOldCompany();
                            // Each current-job field is set only when it is non-null, so a missing
                            // field keeps any text already typed.
                            if(data.getCurrentCompany() !=null) {
                                edit_company.setText(data.getCurrentCompany());
                            }
                            if(data.getCurrentPost() !=null) {
                                edit_job.setText(data.getCurrentPost());
                            }
                            if(data.getCurrentDept() !=null) {
                                edit_dept.setText(data.getCurrentDept());
                            }
                            if (oldCompany != null) {
                                // The rows are appended to listCompanyJob, which starts empty when
                                // the screen opens.
                                listCompanyJob.addAll(oldCompany);
                            }
                            mGridCompanyJobAdapter.notifyDataSetChanged();

                            String profession = data.getProfession();
                            professionData = profession;
                            // String.split drops trailing empty parts, so "a,b," gives [a, b]. A
                            // leading comma is kept, so ",a" gives ["", "a"].
                            if(profession !=null && !TextUtils.isEmpty(profession)){
                                String[] professionArray = profession.split(",");
                                for (String p : professionArray) {
                                    listProfession.add(p);
                                }
                                mGridProfessionAdapter.notifyDataSetChanged();
                            }

                            String character = data.getCharacter();
                            characterData = character;
                            // characterData was just set to character, so both checks look at the
                            // same string.
                            if(character !=null && !TextUtils.isEmpty(characterData)){
                                String[] characterArray = character.split(",");
                                for (String c : characterArray) {
                                    listCharacter.add(c);
                                }
                                mGridCharacterAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable e, String errorResponse) {
                    hideLoading();
                    SnapToast.showToast(getActivity(), R.string.network_error);
                }
            });
        } else {
            // With no network, neither request is made and the form stays empty.
            SnapToast.showToast(getActivity(), R.string.network_error);
        }

    }

    /**
     * Returns the dictionary text for a phone type id, or "" when none matches. If ids repeat, the
     * last match wins. A null id gives "".
     */
    private String getPhoneKeyText(String id) {
        String phoneKeyText = "";
        for (ContactDictionaryEntity c : phoneContactDictionary) {
            if (id != null && id.equals(c.getKeyId())) {
                phoneKeyText = c.getValue();
            }
        }
        return phoneKeyText;
    }

    /**
     * Same lookup as getPhoneKeyText, over the email dictionary: the value of the last entry whose
     * keyId matches, or "" when none does. The id must be non-null whenever the email dictionary
     * has entries, because equals is called on it.
     */
    private String getEmailKeyText(String id) {
        String emailKeyText = "";
        for (ContactDictionaryEntity c : emailContactDictionary) {
            if (id.equals(c.getKeyId())) {
                emailKeyText = c.getValue();
            }
        }
        return emailKeyText;
    }

    /**
     * 去除+86和非数字字符
     */

    private String formatPhoneNum(String mobile) {

        // The +86 alternative is tried first at each position, so the prefix is removed as a unit
        // and every other non-digit is removed alone. For example, "+86 138-0000" becomes
        // "1380000", while "86" without the plus stays. mobile must be non-null for matcher.
        String regEx = "(\\+86)|[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(mobile);
        return m.replaceAll("");
    }

    /**
     * First step of loading. It fetches every dictionary entry, sorts them by type, picks default
     * company and post keys, and only then starts the detail request. If this request fails, the
     * record is never loaded.
     */
    private void loadInitData() {
        if (CheckNetUtil.isNetworkAvailable()) {
            String url = url_dictionaryList.replace("{tenant-id}", "sxzm");
            RequestParams params = new RequestParams();
            params.put("type", "");

            SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    hideLoading();
                    try {
                        Gson gson = new Gson();
                        DictionaryDto dictionaryDto = gson.fromJson(response.toString(),
                                DictionaryDto.class);
                        // Entries are matched on the exact type strings below. Any other type is
                        // kept only in allContactDictionary.
                        allContactDictionary = dictionaryDto.getData();
                        for (ContactDictionaryEntity d : allContactDictionary) {
                            if ("phone".equals(d.getType())) {
                                phoneContactDictionary.add(d);
                            } else if ("email".equals(d.getType())) {
                                emailContactDictionary.add(d);
                            } else if ("company".equals(d.getType())) {
                                companyContactDictionary.add(d);
                            } else if ("post".equals(d.getType())) {
                                postContactDictionary.add(d);
                            }
                        }

                        // The defaults are the first entry of each list, in the order the server
                        // sent them.
                        if (companyContactDictionary != null && companyContactDictionary.size() > 0) {
                            currentComanyKeyID = companyContactDictionary.get(0).getKeyId();
                            currentComanyKeyValue = companyContactDictionary.get(0).getValue();
                        }
                        if (postContactDictionary != null && postContactDictionary.size() > 0) {
                            currentJobKeyID = postContactDictionary.get(0).getKeyId();
                            currentJobKeyValue = postContactDictionary.get(0).getValue();
                        }

                        // The detail request starts only after the dictionaries are filled. An
                        // exception earlier in this block skips it, and the form is left unfilled.
                        initDataFromNet();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable e, String errorResponse) {
                    hideLoading();
                    SnapToast.showToast(getActivity(), R.string.network_error);
                }
            });
        } else {
            // Without a network, neither the dictionary nor the detail is requested.
            SnapToast.showToast(getActivity(), R.string.network_error);
        }

    }

    @Override
    public void onClick(View v) {
        // All click handling is routed through widgetClick.
        widgetClick(v);
    }

    /**
     * Chooses an action by the clicked view's id. Picker results come back in onActivityResult,
     * under the request code used here.
     */
    public void widgetClick(View v) {

        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();

        } else if (id == R.id.my_current_mobile_text) {
            // The text label and the image next to it start the same picker with the same request
            // code 100.
            Intent phoneIntent = new Intent(MobileContactImportEditActivity.this, ContactDictionaryActivity.class);
            Bundle phoneBundle = new Bundle();
            // The typed lists are created as ArrayList in onCreate, which is why the cast to
            // Serializable holds.
            phoneBundle.putSerializable("dataList", (Serializable) phoneContactDictionary);
            phoneIntent.putExtras(phoneBundle);
            startActivityForResult(phoneIntent, 100);

        } else if (id == R.id.my_current_mobile_image) {
            Intent phoneImageIntent = new Intent(MobileContactImportEditActivity.this, ContactDictionaryActivity.class);
            Bundle phoneImageBundle = new Bundle();
            phoneImageBundle.putSerializable("dataList", (Serializable) phoneContactDictionary);
            phoneImageIntent.putExtras(phoneImageBundle);
            startActivityForResult(phoneImageIntent, 100);

        } else if (id == R.id.my_mobile_current_add) {
            // The new row takes the currently selected top-phone type and an empty number. The
            // user fills in the number in the grid.
            DataEntity phoneDateEntity = new DataEntity();
            phoneDateEntity.setKeyId(currentPhoneKeyID);
            phoneDateEntity.setKeyText(currentPhoneKeyValue);
            phoneDateEntity.setDataValue("");
            listPhone.add(phoneDateEntity);
            mGridPhoneAdapter.notifyDataSetChanged();
        } else if (id == R.id.my_email_text) {
            Intent emailIntent = new Intent(MobileContactImportEditActivity.this, ContactDictionaryActivity.class);
            Bundle emailBundle = new Bundle();
            emailBundle.putSerializable("dataList", (Serializable) emailContactDictionary);
            emailIntent.putExtras(emailBundle);
            startActivityForResult(emailIntent, 101);
        } else if (id == R.id.my_email_image) {
            Intent emailImageIntent = new Intent(MobileContactImportEditActivity.this, ContactDictionaryActivity.class);
            Bundle emailImageBundle = new Bundle();
            emailImageBundle.putSerializable("dataList", (Serializable) emailContactDictionary);
            emailImageIntent.putExtras(emailImageBundle);
            startActivityForResult(emailImageIntent, 101);

        } else if (id == R.id.my_email_add) {
            // The new row takes the current top email type, which may still be null, and an empty
            // value.
            DataEntity emailDateEntity = new DataEntity();
            emailDateEntity.setKeyId(currentEmailKeyID);
            emailDateEntity.setKeyText(currentEmailKeyValue);
            emailDateEntity.setDataValue("");
            listEmail.add(emailDateEntity);
            mGridEmailAdapter.notifyDataSetChanged();

        } else if (id == R.id.my_company_add) {
            // Adds a blank organization row. Its name and post are set later through requests 104
            // and 105.
            CompanyJobEntity companyJobEntity = new CompanyJobEntity();
            companyJobEntity.setCompanyName("");
            companyJobEntity.setPost("");
            companyJobEntity.setDept("");
            listCompanyJob.add(companyJobEntity);
            mGridCompanyJobAdapter.notifyDataSetChanged();

        } else if (id == R.id.my_zhuanye_add) {
            // Only the empty string is rejected. Whitespace and duplicates are added as they are,
            // and the field is cleared after each add.
            if(edit_zhuanye.getText().toString()!=null && !TextUtils.isEmpty(edit_zhuanye.getText().toString())){
                String professionName = edit_zhuanye.getText().toString();
                listProfession.add(professionName);
                mGridProfessionAdapter.notifyDataSetChanged();
                edit_zhuanye.setText("");
            }

        } else if (id == R.id.my_xingge_add) {
            // Same rule as for professions: empty input is ignored, and anything else, including
            // duplicates, is appended before the field is cleared.
            if(edit_xingge.getText().toString()!=null && !TextUtils.isEmpty(edit_xingge.getText().toString())){
                String character = edit_xingge.getText().toString();
                listCharacter.add(character);
                mGridCharacterAdapter.notifyDataSetChanged();
                edit_xingge.setText("");
            }

        } else if (id == R.id.topbar_submit) {
            // Posts the whole form. The screen closes only when the server replies with code "0".
            doSubmit();

        } else if (id == R.id.btn_foucs) {
            // Toggles the follow state on the server.
            doFocusSubmit();

        }

    }

    /**
     * Serializes the current form into the edit request and posts it. All puts run in one try
     * whose exception is ignored, so an error part-way still posts the parameters added before it.
     */
    private void doSubmit() {
        if (CheckNetUtil.isNetworkAvailable()) {
            String url = url_intervieweeEdit.replace("{tenant-id}", "sxzm");
            RequestParams params = new RequestParams();

            try {
                JSONObject updater = new JSONObject();
                // updater names the logged-in user making the change. This local userName hides
                // the field of the same name until this.userName is read below.
                String userId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
                String userName = UserProfileManager.getInstance().getCurrentUserInfo().getUserName();
                updater.put("id", userId);
                updater.put("name", userName);
                params.put("updater", updater);


                // The flag is read from radio_share alone, so an unchecked shared button sends "1"
                // even if neither button is checked.
                if (radio_share.isChecked()) {
                    shareFlag = "0";
                } else {
                    shareFlag = "1";
                }
                params.put("share", shareFlag);
                params.put("ifType","new");

                params.put("intervieweeId", intervieweeId);

                params.put("name", this.userName);
                params.put("sex", TextUtils.isEmpty(sex) ? "0" : sex);
                params.put("currentCompany", edit_company.getText().toString());
                params.put("currentPost", edit_job.getText().toString());
                params.put("currentDept", edit_dept.getText().toString());
                // The phone array is ordered top phone first, then grid rows in list order. For
                // example, a top number plus two grid rows sends three objects.
                JSONArray phoneArray = new JSONArray();
                String currentPhone = edit_current_mobile.getText().toString();
                JSONObject  currentPhoneObject = new JSONObject();
                // currentPhoneKeyID is "" unless the detail response or a picker set it.
                currentPhoneObject.put("keyId",currentPhoneKeyID);
                currentPhoneObject.put("value",currentPhone);
                phoneArray.put(currentPhoneObject);
                for(DataEntity p:listPhone){
                    JSONObject phoneObject =new JSONObject();
                    phoneObject.put("keyId",p.getKeyId());
                    phoneObject.put("value",p.getDataValue());

                    phoneArray.put(phoneObject);
                }
                params.put("phone",phoneArray);
                JSONArray emailArray = new JSONArray();
                String currentEmail = edit_email.getText().toString();
                JSONObject  currentEmailObject = new JSONObject();
                // If currentEmailKeyID is still null, JSONObject.put removes the key, so this
                // object carries only "value".
                currentEmailObject.put("keyId",currentEmailKeyID);
                currentEmailObject.put("value",currentEmail);
                emailArray.put(currentEmailObject);
                for(DataEntity e:listEmail){
                    JSONObject emailObject =new JSONObject();
                    emailObject.put("keyId",e.getKeyId());
                    emailObject.put("value",e.getDataValue());
                    emailArray.put(emailObject);
                }
                params.put("email",emailArray);

                JSONArray oldCompanyArray = new JSONArray();
                // Each organization is sent with its name, department and post. Rows added blank
                // and never filled are sent with empty strings.
                for(CompanyJobEntity c:listCompanyJob){
                    JSONObject  jsonObject = new JSONObject();
                    jsonObject.put("companyName",c.getCompanyName());
                    jsonObject.put("dept",c.getDept());
                    jsonObject.put("post",c.getPost());
                    oldCompanyArray.put(jsonObject);
                }
                params.put("oldCompany",oldCompanyArray);

                // Joins the tags with a trailing comma, then cuts it off. ["a","b"] gives "a,b,"
                // and then "a,b". An empty list stays "". The list [""] gives "," and keeps it,
                // because its length of 1 fails the check.
                String pro = "";
                for(String p:listProfession){
                    pro = pro + p + ",";
                }
                if(pro !=null && pro.length() >1){
                    pro = pro.substring(0, pro.length() - 1);
                }
                professionData = pro;
                params.put("profession",professionData);

                String cha ="";
                for(String c:listCharacter){
                    cha = cha + c+",";
                }
                // Same join-and-trim rule as for professions.
                if(cha !=null && cha.length() >1){
                    cha = cha.substring(0, cha.length() - 1);
                }
                characterData = cha;
                params.put("character",characterData);

            } catch (Exception e) {
            }

            params.setUseJsonStreamer(true);

            SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    hideLoading();
                    try {
                        // optString returns "" when code is missing, so only an explicit "0"
                        // counts as success. Success closes the screen.
                        if (response != null && "0".equals(response.optString("code"))) {
                            SnapToast.showToast(getActivity(), R.string.mobile_contacts_edit_success);
                            finish();
                        } else {
                            SnapToast.showToast(getActivity(), R.string.mobile_contacts_edit_fail);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Throwable e, String errorResponse) {
                    hideLoading();
                    // A transport failure keeps the screen open with the form unchanged.
                    SnapToast.showToast(getActivity(), R.string.network_error);
                }


            });
        } else {
            SnapToast.showToast(getActivity(), R.string.network_error);
        }
    }


    /**
     * Asks the server to flip the follow state of this interviewee. The local state and icon
     * change only after a reply with code "0".
     */
    private void doFocusSubmit() {

        //0未关注 1已关注
        final String opt;
        // "0" requests following ("1"). Any other value, including null, requests unfollowing
        // ("0").
        if ("0".equals(follow)) {
            opt = "1";
        } else {
            opt = "0";
        }
        // The requested state is kept in opt, and follow takes it only when the request succeeds.

        if (CheckNetUtil.isNetworkAvailable()) {
            String userId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
            String userName = UserProfileManager.getInstance().getCurrentUserInfo().getUserName();


            String url = url_intervieweeFollow.replace("{tenant-id}", "sxzm");
            RequestParams params = new RequestParams();
            try {
                // The logged-in user is sent as the operator, by both id and name.
                params.put("opt", opt);
                params.put("intervieweeId", intervieweeId);
                params.put("opterId", userId);
                params.put("opterName", userName);
            } catch (Exception e) {
            }

            params.setUseJsonStreamer(true);

            SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    hideLoading();
                    try {
                        if (response != null && "0".equals(response.optString("code"))) {
                            // After success, "0" shows the focus icon again, matching the mapping
                            // used when the detail loads.
                            follow = opt;
                            if ("0".equals(follow)) {
                                btn_foucs.setImageResource(R.drawable.tongxuelu_focus);
                                SnapToast.showToast(getActivity(), R.string.mobile_contacts_dounfocus_success);
                            } else {
                                btn_foucs.setImageResource(R.drawable.tongxuelu_unfocus);
                                SnapToast.showToast(getActivity(), R.string.mobile_contacts_dofocus_success);
                            }

                        } else {
                            // The failure message is chosen by the requested operation, not by the
                            // current state.
                            if ("0".equals(opt)) {
                                SnapToast.showToast(getActivity(), R.string.mobile_contacts_dounfocus_fail);
                            } else {
                                SnapToast.showToast(getActivity(), R.string.mobile_contacts_dofocus_fail);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Throwable e, String errorResponse) {
                    hideLoading();
                    SnapToast.showToast(getActivity(), R.string.network_error);
                }


            });
        } else {
            SnapToast.showToast(getActivity(), R.string.network_error);
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker that returns no Intent changes nothing. resultCode is not checked, so any
        // returned Intent is handled.
        if (data == null) {
            return;
        }
        // Codes 100 and 101 set the top phone and email types. Codes 102 and 103 change the tapped
        // grid row. Codes 104 and 105 set the company name or post of the tapped organization row.
        if (requestCode == 100) {
            ContactDictionaryEntity contactDictionaryEntity = (ContactDictionaryEntity) data.getExtras().getSerializable("selectData");
            if (contactDictionaryEntity != null) {
                currentPhoneKeyID = contactDictionaryEntity.getKeyId();
                currentPhoneKeyValue = contactDictionaryEntity.getValue();
                my_current_mobile_text.setText(currentPhoneKeyValue);
            }

        } else if (requestCode == 101) {
            ContactDictionaryEntity contactDictionaryEntity = (ContactDictionaryEntity) data.getExtras().getSerializable("selectData");
            if (contactDictionaryEntity != null) {
                currentEmailKeyID = contactDictionaryEntity.getKeyId();
                currentEmailKeyValue = contactDictionaryEntity.getValue();
                my_email_text.setText(currentEmailKeyValue);
            }
        } else if (requestCode == 102) {
            ContactDictionaryEntity contactDictionaryEntity = (ContactDictionaryEntity) data.getExtras().getSerializable("selectData");
            if (contactDictionaryEntity != null) {
                // The row object is changed in place. Because it is the same object held in
                // listPhone, notifyDataSetChanged shows the new label.
                if (currentPhoneDataEntity != null) {
                    currentPhoneDataEntity.setKeyId(contactDictionaryEntity.getKeyId());
                    currentPhoneDataEntity.setKeyText(contactDictionaryEntity.getValue());
                    mGridPhoneAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 103) {
            ContactDictionaryEntity contactDictionaryEntity = (ContactDictionaryEntity) data.getExtras().getSerializable("selectData");
            if (contactDictionaryEntity != null) {
                // Changes the email row saved by selectEmailClick. Nothing changes if no row was
                // saved.
                if (currentEmailDataEntity != null) {
                    currentEmailDataEntity.setKeyId(contactDictionaryEntity.getKeyId());
                    currentEmailDataEntity.setKeyText(contactDictionaryEntity.getValue());
                    mGridEmailAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 104) {
            ContactDictionaryEntity contactDictionaryEntity = (ContactDictionaryEntity) data.getExtras().getSerializable("selectData");
            if (contactDictionaryEntity != null && currentCompanyJobEntity != null) {
                // The dictionary value, not its keyId, is stored as the company name, and that
                // text is what doSubmit sends.
                currentCompanyJobEntity.setCompanyName(contactDictionaryEntity.getValue());
                mGridCompanyJobAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 105) {
            ContactDictionaryEntity contactDictionaryEntity = (ContactDictionaryEntity) data.getExtras().getSerializable("selectData");
            if (contactDictionaryEntity != null && currentCompanyJobEntity != null) {
                // The post is stored as the chosen value text, on whichever row selectJobClick or
                // selectCompanyClick saved last.
                currentCompanyJobEntity.setPost(contactDictionaryEntity.getValue());
                mGridCompanyJobAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void deletePhoneClick(DataEntity dataEntity) {
        if (dataEntity != null) {
            // List.remove(Object) removes the first element equal to the argument. Nothing is
            // removed when no element matches.
            listPhone.remove(dataEntity);
            mGridPhoneAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void selectPhoneClick(DataEntity dataEntity) {
        // This row is saved so that the request 102 result can change it after the picker returns.
        currentPhoneDataEntity = dataEntity;
        Intent intent = new Intent(MobileContactImportEditActivity.this, ContactDictionaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataList", (Serializable) phoneContactDictionary);
        intent.putExtras(bundle);
        startActivityForResult(intent, 102);

    }

    @Override
    public void selectEmailClick(DataEntity dataEntity) {
        // Saved for request 103, and read in onActivityResult.
        currentEmailDataEntity = dataEntity;
        Intent intent = new Intent(MobileContactImportEditActivity.this, ContactDictionaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataList", (Serializable) emailContactDictionary);
        intent.putExtras(bundle);
        startActivityForResult(intent, 103);


    }

    @Override
    public void deleteEmailClick(DataEntity dataEntity) {
        if (dataEntity != null) {
            listEmail.remove(dataEntity);
            mGridEmailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void selectCompanyClick(CompanyJobEntity companyJobEntity) {
        // This shares currentCompanyJobEntity with selectJobClick. Only the last tapped row
        // receives the picker result.
        currentCompanyJobEntity = companyJobEntity;
        Intent intent = new Intent(MobileContactImportEditActivity.this, ContactDictionaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataList", (Serializable) companyContactDictionary);
        intent.putExtras(bundle);
        startActivityForResult(intent, 104);
    }

    @Override
    public void selectJobClick(CompanyJobEntity companyJobEntity) {
        currentCompanyJobEntity = companyJobEntity;
        Intent intent = new Intent(MobileContactImportEditActivity.this, ContactDictionaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataList", (Serializable) postContactDictionary);
        intent.putExtras(bundle);
        startActivityForResult(intent, 105);

    }

    @Override
    public void deleteCompanyJobClick(CompanyJobEntity companyJobEntity) {
        if (companyJobEntity != null) {
            // Only the first matching row is removed. The grid is refreshed either way.
            listCompanyJob.remove(companyJobEntity);
            mGridCompanyJobAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteProfessionClick(String professionName) {
        if(professionName !=null) {
            // Removes only the first equal tag. ["a","a"] minus "a" leaves ["a"].
            Iterator<String> iterator = listProfession.iterator();
            while (iterator.hasNext()) {
                String str = iterator.next();
                if (str.equals(professionName)) {
                    // The break right after removing through the list is needed. Calling
                    // iterator.next again after listProfession.remove would throw
                    // ConcurrentModificationException.
                    listProfession.remove(str);
                    break;
                }
            }
            mGridProfessionAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void deleteCharacterClick(String character) {
        if(character !=null) {
            Iterator<String> iterator = listCharacter.iterator();
            while (iterator.hasNext()) {
                String str = iterator.next();
                if (str.equals(character)) {
                    // The same rule applies: break at once after removing through the list, or the
                    // iterator would fail on its next call.
                    listCharacter.remove(str);
                    break;
                }
            }
            mGridCharacterAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 重写返回事件
     */
    @Override
    public void onBackPressed() {
        // Only defers to the superclass. Nothing in this class saves the form, so edits not sent
        // through doSubmit are not kept by it.
        super.onBackPressed();
    }
}
