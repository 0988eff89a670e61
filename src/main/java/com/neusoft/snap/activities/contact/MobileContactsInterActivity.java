/*
 * Shows one interviewee's contact details and lets the current user share the card or mark the
 * person as followed. onCreate reads the interviewee id from the intent, binds the views and the
 * five grid adapters, builds the share menu, then calls loadInitData. That request fetches the
 * contact dictionary and splits it by type. Only after it succeeds does initDataFromNet request
 * the detail, because phone and email labels are looked up in those dictionary lists. The detail
 * response fills the header views and appends rows to the lists the adapters were given. The
 * follow button posts a follow request and tracks its state in the follow field.
 */
package com.neusoft.snap.activities.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.report.subjectplan.view.UnScrollGridView;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.contact.adapter.GridCharacterInterAdapter;
import com.neusoft.snap.activities.contact.adapter.GridCompanyJobInterAdapter;
import com.neusoft.snap.activities.contact.adapter.GridEmailInterAdapter;
import com.neusoft.snap.activities.contact.adapter.GridPhoneInterAdapter;
import com.neusoft.snap.activities.contact.adapter.GridProfessionInterAdapter;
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
import com.neusoft.snap.views.titlebar.ActionItem;
import com.neusoft.snap.views.titlebar.TitlePopup;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 移动端的面试通讯录：详情
 */
public class MobileContactsInterActivity extends NmafFragmentActivity implements View.OnClickListener {
	// 返回
	private ImageButton mBack;
	private TextView share_title;
	private TextView text_company; // 公司名
	private TextView text_job; // 职务
	private TextView text_dept;	//部门
	private String userIconUrl; //用户图像
	private String userName;
	private LinearLayout linearLayout_more;
	private ImageView image_contact;
	private TextView contact_name_text; // 姓名
	private ImageView btn_foucs;
	private UnScrollGridView other_tel_gridview; //电话列表
	private UnScrollGridView other_email_gridview; //邮箱列表
	private UnScrollGridView other_company_gridview; //曾任公司
	private UnScrollGridView other_zhuanye_gridview; //专业
	private UnScrollGridView other_xingge_gridview; //性格

	private GridPhoneInterAdapter mGridPhoneAdapter;
	private GridEmailInterAdapter mGridEmailAdapter;
	private GridCompanyJobInterAdapter mGridCompanyJobAdapter;
	private GridProfessionInterAdapter mGridProfessionAdapter;
	private GridCharacterInterAdapter mGridCharacterAdapter;

	/**
	 * Each row list is handed to its adapter in initView. Later code only adds to these same list
	 * objects and then calls notifyDataSetChanged.
	 */
	private List<CompanyJobEntity> listCompanyJob = new ArrayList<CompanyJobEntity>();

	private TitlePopup titlePopup_menu; // 分享菜单

	// 字典表接口：
	private String url_dictionaryList = "https://service.example/phone/{tenant-id}/dictionaryList";
	// 面试通讯录：详细接口：
	private String url_intervieweeDetail = "https://service.example/phone/{tenant-id}/intervieweeDetail";
	// 应聘人重点关注
	private String url_intervieweeFollow = "https://service.example/phone/{tenant-id}/follow";
	// 字典表接口返回的所有的联系人字典的返回数据
	private List<ContactDictionaryEntity> allContactDictionary = new ArrayList<ContactDictionaryEntity>();
	// 字典表接口返回的联系人电话字典的返回数据
	private List<ContactDictionaryEntity> phoneContactDictionary = new ArrayList<ContactDictionaryEntity>();
	// 字典表接口返回的联系人邮箱字典的返回数据
	private List<ContactDictionaryEntity> emailContactDictionary = new ArrayList<ContactDictionaryEntity>();
	// 字典表接口返回的联系人公司字典的返回数据
	private List<ContactDictionaryEntity> companyContactDictionary = new ArrayList<ContactDictionaryEntity>();
	// 字典表接口返回的联系人职务字典的返回数据
	private List<ContactDictionaryEntity> postContactDictionary = new ArrayList<ContactDictionaryEntity>();
	// 联系方式（电话）
	private List<DataEntity> listPhone = new ArrayList<DataEntity>();
	// 联系方式（邮箱）
	private List<DataEntity> listEmail = new ArrayList<DataEntity>();
	// 性格
	private List<String> listCharacter = new ArrayList<String>();
	// 专业
	private List<String> listProfession = new ArrayList<String>();
	
	/**
	 * Set from the detail response. "1" selects the private title text, and any other value
	 * selects the share title.
	 */
	private String shareFlag = "0";

	private static final String BASEURL = "https://service.example";
	/**
	 * Holds the raw comma-separated profession string from the detail, which may be null.
	 */
	private String professionData = "";
	private String characterData = "";
	/**
	 * Starts as the intent extra and is replaced by the id returned in the detail response. The
	 * share menu and the follow request both read it.
	 */
	private String intervieweeId = "";
	private String sex = "";
	private String follow = "0";     // 0：未关注人   1：关注份

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_contacts_inter);
		// Passed to the detail request as the interviewee to load.
		intervieweeId = getIntent().getStringExtra("intervieweeId");
		
		initView();
		initTitlePopup();
		// Runs last, so every view and adapter exists before any response can touch them.
		loadInitData();
	}

	private void initView() {
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);

		share_title = (TextView) findViewById(R.id.share_title);
		
		text_company = (TextView) findViewById(R.id.text_company);
		text_job = (TextView) findViewById(R.id.text_job);
		text_dept = (TextView) findViewById(R.id.text_dept);

		linearLayout_more = (LinearLayout) findViewById(R.id.linearLayout_more);
		linearLayout_more.setOnClickListener(this);

		image_contact = (ImageView) findViewById(R.id.image_contact);
		contact_name_text = (TextView) findViewById(R.id.contact_name_text);
		// userName has not been assigned yet, so the name stays empty until the detail response
		// sets it.
		contact_name_text.setText(userName);
		
		btn_foucs = (ImageView)findViewById(R.id.btn_foucs);
		btn_foucs.setOnClickListener(this);

		other_tel_gridview = (UnScrollGridView) findViewById(R.id.other_tel_gridview);
		other_email_gridview = (UnScrollGridView) findViewById(R.id.other_email_gridview);
		other_zhuanye_gridview = (UnScrollGridView) findViewById(R.id.other_zhuanye_gridview);
		other_xingge_gridview = (UnScrollGridView) findViewById(R.id.other_xingge_gridview);
		other_company_gridview = (UnScrollGridView) findViewById(R.id.other_company_gridview);

		mGridPhoneAdapter = new GridPhoneInterAdapter(MobileContactsInterActivity.this, listPhone);
		other_tel_gridview.setAdapter(mGridPhoneAdapter);
		mGridEmailAdapter = new GridEmailInterAdapter(MobileContactsInterActivity.this, listEmail);
		other_email_gridview.setAdapter(mGridEmailAdapter);
		mGridCompanyJobAdapter = new GridCompanyJobInterAdapter(MobileContactsInterActivity.this, listCompanyJob);
		other_company_gridview.setAdapter(mGridCompanyJobAdapter);
		mGridProfessionAdapter = new GridProfessionInterAdapter(MobileContactsInterActivity.this, listProfession);
		other_zhuanye_gridview.setAdapter(mGridProfessionAdapter);
		mGridCharacterAdapter = new GridCharacterInterAdapter(MobileContactsInterActivity.this, listCharacter);
		other_xingge_gridview.setAdapter(mGridCharacterAdapter);
	}
	
	/**
	 * 向服务器发起详情的请求，以获取界面数据
	 */
	private void initDataFromNet() {
		if (CheckNetUtil.isNetworkAvailable()) {
			// The {tenant-id} placeholder is replaced with a fixed tenant id, the same one used by
			// the other two requests.
			String url = url_intervieweeDetail.replace("{tenant-id}", "sxzm");
			RequestParams params = new RequestParams();
			// Sends the logged-in user's id with the request.
			String userId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
			params.put("intervieweeId", intervieweeId);
			params.put("userId", userId);
			params.put("ifType", "new");
			SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {
				@Override
				public void onStart() {
					showLoading();
				}

				@Override
				public void onSuccess(int statusCode, JSONObject response) {
					// The loading indicator is hidden before parsing, so it also clears when
					// parsing throws and the catch below only prints the exception.
					hideLoading();
					try {
						//  JSON数据解析：
						Gson gson = new Gson();
						MobileContactImportEditDto mobileContactImportDto = gson.fromJson(response.toString(), MobileContactImportEditDto.class);
						// A response with no data object changes nothing on screen.
						if (mobileContactImportDto != null && mobileContactImportDto.getData() != null) {
							MobileContactImportEditMainDataEntity mEntity = mobileContactImportDto.getData();
							
							shareFlag = mEntity.getShare();
							if ("1".equals(shareFlag)) {
								share_title.setText(R.string.mobile_contacts_private);
							}else {
								share_title.setText(R.string.mobile_contacts_share);
							}

							// 设置关注按钮是否为关注人
							follow = mEntity.getFollow();
							if ("0".equals(follow)) {// 未关注人（点亮）
								btn_foucs.setImageResource(R.drawable.tongxuelu_focus);
							}else { // 已经关注人（暗淡）
								btn_foucs.setImageResource(R.drawable.tongxuelu_already_focus);
							}
							
							// 个人信息的设置：
							intervieweeId = mEntity.getIntervieweeId();  // 每条数据用来提交反馈时的面试人id
							sex = mEntity.getSex();
			
							userName = mEntity.getName();
							contact_name_text.setText(userName);

							// 联系方式（电话）
							List<PhoneAndEmailEntity> listPhones = mEntity.getPhone();
							// A null phone list is skipped, and the later steps still run.
							if(listPhones != null) for(PhoneAndEmailEntity pe: listPhones){
								DataEntity dataEntity = new DataEntity();
								dataEntity.setKeyId(pe.getKeyId());
								dataEntity.setDataValue(pe.getValue());
								// The label comes from phoneContactDictionary. That list is
								// already filled because this method runs only from the dictionary
								// request's success handler.
								dataEntity.setKeyText(getPhoneKeyText(pe.getKeyId()));
								listPhone.add(dataEntity);
								// Notifies once per added row rather than once after the loop.
								mGridPhoneAdapter.notifyDataSetChanged();
							}
							
							List<PhoneAndEmailEntity> listEmails = mEntity.getEmail();
							if(listEmails != null) for(PhoneAndEmailEntity pe: listEmails){
								DataEntity dataEntity = new DataEntity();
								dataEntity.setKeyId(pe.getKeyId());
								dataEntity.setDataValue(pe.getValue());
								// Resolves the email label the same way, against the email
								// dictionary.
								dataEntity.setKeyText(getEmailKeyText(pe.getKeyId()));
								listEmail.add(dataEntity);
								mGridEmailAdapter.notifyDataSetChanged();
							}
							
							// 曾公司
							List<CompanyJobEntity> listCompany = mEntity.getOldCompany();
							//当前公司：mEntity.getCurrentCompany()
							if(mEntity.getCurrentCompany()!=null){
								// A null field leaves whatever text the layout already shows.
								text_company.setText(mEntity.getCurrentCompany());
							}
							//当前职位：mEntity.getCurrentPost()
							if(mEntity.getCurrentPost()!=null){
								text_job.setText(mEntity.getCurrentPost());
							}
							//部门：mEntity.getCurrentDept()
							if(mEntity.getCurrentDept()!=null){
								text_dept.setText(mEntity.getCurrentDept());
							}
						
							// The lists are only appended to, never cleared, so the detail must be
							// applied at most once per activity or its rows would duplicate. A
							// null old-company list is skipped, like the phone list above.
							if(listCompany != null) listCompanyJob.addAll(listCompany);
							
							
							// Runs even when no companies were added.
							mGridCompanyJobAdapter.notifyDataSetChanged();
							// 专业
							String profession = mEntity.getProfession();
							professionData = profession;
							// The string is split on commas, one grid cell per piece. For example
							// "a,b" gives two cells. "a,,b" gives three, the middle one empty,
							// while "a,b," gives two because split drops trailing empty strings.
							if(profession!=null && !TextUtils.isEmpty(professionData)){
								String[] professionArray = profession.split(",");
								for(String professionStr: professionArray){
									listProfession.add(professionStr);
								}
								mGridProfessionAdapter.notifyDataSetChanged();
							}
							
							// 性格
							String character = mEntity.getCharacter();
							characterData = character;
							// Parsed the same way as profession: comma-split, with trailing empty
							// pieces dropped.
							if(character!=null && !TextUtils.isEmpty(characterData)){
								String[] characterArray = character.split(",");
								for(String characterStr: characterArray){
									listCharacter.add(characterStr);
								}
								mGridCharacterAdapter.notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
						// Any exception stops the remaining steps. Rows added before it stay on
						// screen.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// A failed request leaves the screen with whatever the layout shows by
					// default.
					hideLoading();
					SnapToast.showToast(getActivity(), R.string.network_error);
				}
			});
		} else {
			SnapToast.showToast(getActivity(), R.string.network_error);
		}
	}
	
	private void initTitlePopup() {
		// The menu is cleared and then given exactly one action, so position 0 is the only case
		// the click listener handles.
		titlePopup_menu = new TitlePopup(this);
		titlePopup_menu.cleanAction();
		String share_text = getApplicationContext().getResources().getString(R.string.mobile_contacts_inter_share_text);
		titlePopup_menu.addAction(new ActionItem(this, share_text, R.drawable.tongxuelu_share_small));
		titlePopup_menu.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			public void onItemClick(ActionItem item, int position) {
				switch (position) {
				case 0:
					// Reads intervieweeId and userName at click time. Before the detail arrives
					// these are the intent id and a null name.
					ContactUtils.gotoShareInterviewerCard(getActivity(), intervieweeId, userName);
					break;
				}
			}
		});
	}
	
	/**
	 * Returns "" when no dictionary entry matches. If several entries match, the last one wins. A
	 * null keyId returns "".
	 */
	private String getPhoneKeyText(String keyId){
		// Every entry is checked, so a later match overwrites an earlier one.
		String keyIdText = "";
		for(ContactDictionaryEntity phoneDictionary: phoneContactDictionary){
			if(keyId != null && keyId.equals(phoneDictionary.getKeyId())){
				keyIdText = phoneDictionary.getValue();
			}
		}
		return keyIdText;
	}
	
	private String getEmailKeyText(String keyId){
		// Returns "" when nothing matches. If several entries match, the last one wins.
		String keyIdText = "";
		for(ContactDictionaryEntity emailDictionary: emailContactDictionary){
			if(keyId.equals(emailDictionary.getKeyId())){
				keyIdText = emailDictionary.getValue();
			}
		}
		return keyIdText;
	} 
	
	/**
	 * 正则处理数据。
	 * @param numStr 电话号码
	 * @return 处理后的数据
	 */
	private String formatPhoneNum(String numStr) {
		
		// Removes every "+86" and every other non-digit character. For example "+86 138-0000"
		// becomes "1380000".
		String strPattern = "(\\+86)|[^0-9]";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(numStr);
		return m.replaceAll("");
	}
	
	/**
	 * 向服务器发起字典的请求，以获取界面数据
	 */
	private void loadInitData() {
		if (CheckNetUtil.isNetworkAvailable()) {
			// The same fixed tenant id as the detail request.
			String url = url_dictionaryList.replace("{tenant-id}", "sxzm");
			RequestParams params = new RequestParams();
			// An empty type is sent for the whole dictionary request. The response is then split
			// locally by each entry's type.
			String type = "";
			params.put("type", type);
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
						DictionaryDto dictionaryDto = gson.fromJson(response.toString(), DictionaryDto.class);
						// The whole list is replaced, but the four typed lists below are only
						// appended to.
						allContactDictionary = dictionaryDto.getData();
						// 解析不同的联系人字典
						for(ContactDictionaryEntity dictionary : allContactDictionary){
							if("phone".equals(dictionary.getType())){
								phoneContactDictionary.add(dictionary);
							}else if("email".equals(dictionary.getType())){
								emailContactDictionary.add(dictionary);
							}else if("company".equals(dictionary.getType())){
								companyContactDictionary.add(dictionary);
							}else if("post".equals(dictionary.getType())){
								postContactDictionary.add(dictionary);
							}
						}
						
						// 字典加载完成后获取详情数据：
						initDataFromNet();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					hideLoading();
					SnapToast.showToast(getActivity(), R.string.network_error);
				}
			});
		} else {
			SnapToast.showToast(getActivity(), R.string.network_error);
		}
	}
	

	@Override
	public void onClick(View v) {
		// Every click listener in this activity is the activity itself, so dispatch goes by view
		// id in widgetClick.
		widgetClick(v);
	}
	
	public void widgetClick(View v) {
		int id =v.getId();
		if (id == R.id.back) {
			// 回退到上一个页面
			this.onBackPressed();
		} else if (id == R.id.linearLayout_more) {
			// 转发：发送一个分享的名片
			// 显示分享菜单
			titlePopup_menu.show(v);
		} else if (id == R.id.btn_foucs) {
			// 针对点亮的button进行处理
			doFocusSubmit();
		}
	}
	
	// 点亮按钮的提交处理（重点关注）
	private void doFocusSubmit() {
		// When follow is not "0" a tap does nothing, so there is no unfollow request from this
		// button.
		if ("0".equals(follow)) {// 未给关注人（点亮）
			// follow is set to "1" before the request is sent. A second tap, during the request or
			// after it succeeds, sees "1" and does nothing. The response handler below therefore always
			// takes the focus branch, not the unfocus one.
			follow = "1";           // 目标值 
			// opt carries the target state "1" to the server.
			String opt = follow;
			if (CheckNetUtil.isNetworkAvailable()) {
				String tenantId = "sxzm";
				String userId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
				// This local userName is the logged-in user's name, sent as opterName. It hides
				// the field that holds the interviewee's name.
				String userName = UserProfileManager.getInstance().getCurrentUserInfo().getUserName();
				String url = url_intervieweeFollow.replace("{tenant-id}", tenantId);
				RequestParams params = new RequestParams();
			
				try {
					params.put("opt", opt);
					params.put("intervieweeId", intervieweeId);
					params.put("opterId", userId);
					params.put("opterName", userName);	
				} catch (Exception e) {
				}
				// The parameters are posted with the JSON streamer option turned on instead of as
				// plain form values.
				params.setUseJsonStreamer(true);
				SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler(){
					@Override
					public void onStart() {
						showLoading();
					}

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						hideLoading();
						try {
							// Success requires the response code "0". optString returns "" for a
							// missing code, so a response without one counts as a failure.
							if (response != null && "0".equals(response.optString("code"))) {
								if("0".equals(follow)){
									btn_foucs.setImageResource(R.drawable.tongxuelu_focus);
									SnapToast.showToast(getActivity(), R.string.mobile_contacts_dounfocus_success);
								}else {
									// follow is "1" at this point, so this branch shows the
									// followed icon and the follow-success message.
									btn_foucs.setImageResource(R.drawable.tongxuelu_already_focus);
									SnapToast.showToast(getActivity(), R.string.mobile_contacts_dofocus_success);
								}
							} else {
								if("0".equals(follow)){
									SnapToast.showToast(getActivity(), R.string.mobile_contacts_dounfocus_fail);
								}else {
									SnapToast.showToast(getActivity(), R.string.mobile_contacts_dofocus_fail);
									// Resetting to "0" lets the next tap send the request again,
									// and the icon stays as it was.
									follow = "0";
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
	
					@Override
					public void onFailure(Throwable error, String content) {
						hideLoading();
						SnapToast.showToast(getActivity(), R.string.network_error);
						// A network failure also resets follow, so the user can retry.
						follow = "0";
					}
				});
			} else {
				SnapToast.showToast(getActivity(), R.string.network_error);
				// With no network no request is made. follow goes back to "0" straight away, so
				// the button stays usable.
				follow = "0";
			}
		}
		
	}

	@Override
	public void onBackPressed() {
		// Only defers to the framework, which finishes the activity.
		super.onBackPressed();
	}
	
}
