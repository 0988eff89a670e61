/*
 * Shows the channels a manuscript can be ratified to and opens a ratify screen for the chosen
 * channel. Both logic objects report back through launchData and launchDataError, which branch on
 * the response type. Each resume loads the channel list and a verification code. A GET_DATA
 * response fills channelList and then asks for the manuscript itself, whose reply replaces
 * mContentEntity. Child screens return per-channel data that is merged into channelRatifyDataList
 * by channel id. Leaving by back or home sends a release request when both ids are known.
 */
package com.neusoft.business.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.adapter.BusinessRatifyChannelListAdapter;
import com.neusoft.business.dto.BusinessManuscripRatifyDataDto;
import com.neusoft.business.entity.BusinessChannelsEntity;
import com.neusoft.business.entity.BusinessColumnEntity;
import com.neusoft.business.entity.BusinessContentEntity;
import com.neusoft.business.entity.BusinessRatifyChannelsEntity;
import com.neusoft.business.entity.BusinessRatifyPublishChannelInfoEntity;
import com.neusoft.business.logic.BusinessManuscriptForOkHttpLogic;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.dto.GetCheckCodeDto;
import com.neusoft.common.logic.LoginLogic;
import com.neusoft.common.utils.base64decoder.ImgHelper;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.draft.logic.StoryLogic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 稿件签发渠道列表
 */
public class BusinessRatifyChannelListActivity extends KJFragmentActivity implements
		IListLaunch {
	
	/**
	 * Tag for the warnings that showMsg logs.
	 */
	private String TAG = BusinessRatifyChannelListActivity.class.getName();
	
	private Activity aty;
	private BusinessManuscriptForOkHttpLogic logic;

	private String libraryId;
	private String storyId;

	/**
	 * Belongs to this instance only. The "FileData" extra sets it, and each GET_SINGLE_FILE
	 * response replaces it.
	 */
	private BusinessContentEntity mContentEntity;

	/**
	 * Rows shown by mAdapter; launchData refills this same list with clear and addAll rather than
	 * assigning a new one, then notifies the adapter.
	 */
	private List<BusinessRatifyChannelsEntity> channelList = new ArrayList<BusinessRatifyChannelsEntity>();
	private ListView listview_channel;
	private BusinessRatifyChannelListAdapter mAdapter;
	private ImageView imageview_gohome;
	
	private ProgressDialog progressDialog = null;
	
	/**
	 * Ratify data returned by child screens, kept to at most one entry per channel id by the merge
	 * in onActivityResult.
	 */
	private List<BusinessRatifyPublishChannelInfoEntity> channelRatifyDataList = new ArrayList<BusinessRatifyPublishChannelInfoEntity>();
	
	private StoryLogic mLogic = null;

	private TextView topbar_submit;

	private ImageView checkcodeImage; // 验证码图片

	/**
	 * Read once from the FileData extra and passed to every child screen; a later GET_SINGLE_FILE
	 * reply does not update it.
	 */
	private String containsImage;
	private GetCheckCodeDto getCheckCodeDto;
	private EditText verificationCode; // 验证码


	//获取页面的控件
	@Override
	protected void setContent() {
		setContentView(R.layout.business_ratify_channel_list_activity);
		imageview_gohome = (ImageView) findViewById(R.id.imageview_gohome);
		// Clicks on this and on topbar_submit go through onClick to widgetClick.
		imageview_gohome.setOnClickListener(this);
		topbar_submit = (TextView) findViewById(R.id.topbar_submit);
		topbar_submit.setOnClickListener(this);
		listview_channel = (ListView) findViewById(R.id.listview_channel);
	}

	//初始化稿件流程辅助类
	@Override
	protected void initWidget() {
		// Setting both delegates to this routes every response and error into launchData and
		// launchDataError.
		super.initWidget();
		aty = this;
		logic = new BusinessManuscriptForOkHttpLogic();
		logic.setDelegate(this);
		mLogic = new StoryLogic();
		mLogic.setDelegate(this);
		//请求验证码
		mLogic.getCodeLists();
	}

	@Override
	protected void initData() {
		super.initData();
		imageview_gohome.setVisibility(View.VISIBLE);
		// Submit stays hidden, and its case in widgetClick does nothing.
		topbar_submit.setVisibility(View.INVISIBLE);
		// Without these extras the ids stay null, and every step that loads data, refreshes the
		// manuscript or sends a release is skipped.
		if (getIntent().hasExtra(Constant.LIBRARY_ID)) {
			libraryId = getIntent().getStringExtra(Constant.LIBRARY_ID);
		}
		if (getIntent().hasExtra(Constant.STORY_ID)) {
			storyId = getIntent().getStringExtra(Constant.STORY_ID);
		}
		
		if (getIntent().hasExtra("FileData")) {
			mContentEntity = (BusinessContentEntity) getIntent().getSerializableExtra(
					"FileData");
			if (mContentEntity != null) {
				containsImage = mContentEntity.getContainsImage();
			}
		}

		mAdapter = new BusinessRatifyChannelListAdapter(aty, channelList);
		listview_channel.setAdapter(mAdapter);
		listview_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				BusinessRatifyChannelsEntity entity = channelList.get(i);
				Intent intent;
				// Newspaper rows open one of two newspaper screens, and every other type opens
				// BusinessManuscriptRatifyActivity; the four common extras are added in every
				// case.
				if("newspaper".equals(entity.getType())){
					//如果已经签发了，就是非编辑页面；如果待签发，就是编辑页面
					if(!"88".equals(entity.getStatus())) {
						intent = new Intent(aty, BusinessManuscriptRatifyNewsPaperActivity.class);
					}else{
						intent = new Intent(aty, BusinessManuscriptRatifyNewsPaperAlreadyActivity.class);
						String channelId = entity.getChannelId();
						// mContentEntity is null when no FileData extra was passed and no
						// GET_SINGLE_FILE reply has come. In that case no channel is matched and
						// only the four common extras are sent.
						List<BusinessChannelsEntity> channels = mContentEntity != null ? mContentEntity.getChannels() : null;
						BusinessChannelsEntity mChannelsEntity = null;
						if(channels != null && channels.size() >0 ){
							// The loop has no break, so if two channels share the id, the last one
							// wins.
							for(BusinessChannelsEntity channelsEntity : channels) {
								if (channelId.equals(channelsEntity.getChannelId())) {
									mChannelsEntity = channelsEntity;
								}
							}
						}
						if(mChannelsEntity != null){
							List<BusinessColumnEntity> columnList = mChannelsEntity.getColumns();
							String columnName = "";
							// Only the first column's name is sent; with no columns, "cloumnName"
							// is an empty string.
							if(columnList != null && columnList.size() > 0){
								BusinessColumnEntity column = columnList.get(0);
								columnName = column.getName();
							}
							intent.putExtra("cloumnName", columnName);
							intent.putExtra("title", mChannelsEntity.getName());

							// Each property is copied only if its key is present. Each value is
							// cast to String, so a value of any other type would throw
							// ClassCastException here.
							Map<String, Object> maps = mChannelsEntity.getProperties();
							if (maps != null && maps.containsKey("isComb")) {
								intent.putExtra("isComb", (String) maps.get("isComb"));
							}
							if (maps != null && maps.containsKey("isRetouch")) {
								intent.putExtra("isRetouch", (String) maps.get("isRetouch"));
							}
							if (maps != null && maps.containsKey("retouchFormat")) {
								intent.putExtra("retouchFormat", (String) maps.get("retouchFormat"));
							}
							if (maps != null && maps.containsKey("retouchColor")) {
								intent.putExtra("retouchColor", (String) maps.get("retouchColor"));
							}
							if (maps != null && maps.containsKey("publishDate")) {
								intent.putExtra("publishDate", (String) maps.get("publishDate"));
							}
							if (maps != null && maps.containsKey("pageName")) {
								intent.putExtra("pageName", (String) maps.get("pageName"));
							}
							if (maps != null && maps.containsKey("retouchDpi")) {
								intent.putExtra("retouchDpi", (String) maps.get("retouchDpi"));
							}

							if (maps != null && maps.containsKey("retouchComment")) {
								intent.putExtra("retouchComment", (String) maps.get("retouchComment"));
							}
							if (maps != null && maps.containsKey("retouchWidth")) {
								intent.putExtra("retouchWidth", (String) maps.get("retouchWidth"));
							}
							if (maps != null && maps.containsKey("retouchHeight")) {
								intent.putExtra("retouchHeight", (String) maps.get("retouchHeight"));
							}
						}
					}

				}else{
					intent = new Intent(aty, BusinessManuscriptRatifyActivity.class);
				}
				intent.putExtra("libraryId", libraryId);
				intent.putExtra("storyId", storyId);
				intent.putExtra("ratifyChannelData", entity);
				intent.putExtra("containsImage", containsImage);
				// Request code 100 sends the child's reply to the merge branch of
				// onActivityResult.
				startActivityForResult(intent, 100);
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after returning from a child screen, so the list is reloaded every
		// time this screen comes back to the front.
		if(!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(storyId)){
			startProgressDialog(getResources().getString(R.string.business_manuscript_ratify_channel_loading_hint));
			HashMap<String, Object> param = new HashMap<String,Object>();
			param.put("libraryId", libraryId);
			param.put("storyId", storyId);
			logic.getRatifyData(param, libraryId, storyId);
		}
		//请求验证码
		mLogic.getCodeLists();
	}

	/**
	 * Asks for the current manuscript; the GET_SINGLE_FILE reply replaces mContentEntity, which
	 * supplies the newspaper extras on later clicks.
	 */
	private void refreshContentData(){
		if(!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(storyId)){
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put(Constant.LIBRARY_ID, libraryId);
			param.put(Constant.STORY_ID, storyId);
			logic.getSingleFile(param, libraryId, storyId);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A reply to request 100 with data is merged and never reloads. Any other RESULT_OK reply,
		// including request 100 with null data, reloads the channel list instead.
		if(requestCode == 100 && data != null){
			BusinessRatifyPublishChannelInfoEntity channelRatifyInfo = (BusinessRatifyPublishChannelInfoEntity)data.getExtras().getSerializable("channelRatifyData");
			boolean isHaveChannelId = false;
			if(channelRatifyInfo != null && channelRatifyInfo.getChannelId() != null){
				// When an entry with the same channel id exists, its fields are overwritten in
				// place. In that case no row status changes and the adapter is not notified.
				for(BusinessRatifyPublishChannelInfoEntity sgPublishChannelInfoEntity :channelRatifyDataList){
					if(channelRatifyInfo.getChannelId().equals(sgPublishChannelInfoEntity.getChannelId())){
						isHaveChannelId = true;
						sgPublishChannelInfoEntity.setChannelId(channelRatifyInfo.getChannelId());
						sgPublishChannelInfoEntity.setColumns(channelRatifyInfo.getColumns());
						sgPublishChannelInfoEntity.setComment(channelRatifyInfo.getComment());
						sgPublishChannelInfoEntity.setIssueDate(channelRatifyInfo.getIssueDate());
						sgPublishChannelInfoEntity.setName(channelRatifyInfo.getName());
						sgPublishChannelInfoEntity.setPeriodPublish(channelRatifyInfo.getPeriodPublish());
						sgPublishChannelInfoEntity.setProperties(channelRatifyInfo.getProperties());
						sgPublishChannelInfoEntity.setType(channelRatifyInfo.getType());
						sgPublishChannelInfoEntity.setYwljFlag(channelRatifyInfo.getYwljFlag());
						sgPublishChannelInfoEntity.setYwljUrl(channelRatifyInfo.getYwljUrl());
					}
				}
				// For a new channel id, the entry is added and each row with that id gets the
				// ratify_dqf status text. For example, returning channel "A" twice adds it once
				// and updates it the second time.
				if(!isHaveChannelId){
					channelRatifyDataList.add(channelRatifyInfo);
					if(channelList != null && channelList.size() > 0){
						for(BusinessRatifyChannelsEntity channelEntity : channelList){
							if(channelRatifyInfo.getChannelId().equals(channelEntity.getChannelId())){
								channelEntity.setStatusName(getResources().getString(R.string.ratify_dqf));
							}
						}
					}
					
					if(mAdapter != null){
						mAdapter.notifyDataSetChanged();
					}
				}
				
				
			}
		}else if(resultCode == Activity.RESULT_OK){
			if(!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(storyId)){
				startProgressDialog(getResources().getString(R.string.business_manuscript_ratify_channel_loading_hint));
				HashMap<String, Object> param = new HashMap<String,Object>();
				param.put("libraryId", libraryId);
				param.put("storyId", storyId);
				logic.getRatifyData(param, libraryId, storyId);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.imageview_gohome://返回
			
			// The release request is sent and the screen closes at once, without waiting for the
			// reply.
			if (!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(storyId)) {
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("libraryId", libraryId);
				param.put("storeId", storyId);
				logic.ManuscriptReleaseProcess(param, libraryId, storyId);
			}
			super.onBackPressed();
			break;
		case R.id.topbar_submit://提交
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}
	
	@Override
	public void onBackPressed() {
		// Same release-then-close path as the home button.
		if (!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(storyId)) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("libraryId", libraryId);
			param.put("storeId", storyId);
			logic.ManuscriptReleaseProcess(param, libraryId, storyId);
		}
		super.onBackPressed();

	}


	@Override
	public void launchData(Object obj, Object type, Object other) {
		// Each branch compares the type against a logic constant by identity.
		if (type == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RATIFY.GET_DATA) {
			stopProgressDialog();
			// A null reply shows the "no channel" message and returns before the manuscript
			// refresh.
			if(obj == null){
				this.showMsg(aty.getResources().getString(R.string.business_manuscript_ratify_channel_none));
				return;
			}
			BusinessManuscripRatifyDataDto dto = (BusinessManuscripRatifyDataDto)obj;
			if(dto != null && dto.getData() != null){
				List<BusinessRatifyChannelsEntity> tempList = dto.getData().getChannels();
				// A null or empty channel list leaves the previous rows in place, but the
				// manuscript is still refreshed.
				if(tempList != null && tempList.size() > 0){
					channelList.clear();
					channelList.addAll(tempList);
					mAdapter.notifyDataSetChanged();
				}
			}
			refreshContentData();
		}else if (type == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY) {
			this.showMsg(aty.getResources().getString(R.string.ratify_success_hint));
			if (!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(storyId)) {
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("libraryId", libraryId);
				param.put("storeId", storyId);
				logic.ManuscriptReleaseProcess(param, libraryId, storyId);
			}
		}else if (type == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RELEASE.DO_RELEASE) {
			finish();
		}else if(type == LoginLogic.USER_GET_VERIFICATION_CODE.GET_VERIFICATION_CODE){
			//请求验证码的信息
			if(obj == null) {
				this.showMsg(getResources().getString(R.string.common_msg_network_fail));
				return;
			}
			getCheckCodeDto = (GetCheckCodeDto) obj;

			int code = getCheckCodeDto.getCode();
			String msg = getCheckCodeDto.getMsg();
			// Code 0 is success; only type "1" draws an image, decoded from base64 text into a
			// Bitmap.
			if (code == 0) {

				String codeType = getCheckCodeDto.getData().getType();
				if (codeType != null && "1".equals(codeType)) {
					// If checkcodeImage is null, the method returns without drawing anything.
					if(checkcodeImage == null){
						return;
					}
					checkcodeImage.setVisibility(View.VISIBLE);
					String base64code = getCheckCodeDto.getData().getCaptcha();
					// 生成验证码图片
					try {
						byte[] imgData = ImgHelper.decode(base64code);
						Bitmap bm = ImgHelper.bytes2Bimap(imgData);
						checkcodeImage.setImageBitmap(bm);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				// An empty or missing server message is replaced by the network-failure text.
				if (msg == null || "".equals(msg)) {
					msg = getResources().getString(R.string.common_msg_network_fail);
				}
				this.showMsg(msg);
			}
		}else if(type == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RATIFY.GET_SINGLE_FILE){
			// A null reply sets mContentEntity to null, so newspaper clicks then send only the
			// common extras.
			mContentEntity = (BusinessContentEntity)obj;
		}
	}

	@Override
	public void launchDataError(ErrorInfo errorInfo) {
		stopProgressDialog();
		String err = "";
		// Error code -1 first picks the network-failure text, and any other code picks the
		// message. A real message then overrides both. For example, code -1 with message "timeout"
		// shows "timeout".
		if (Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1) {
			err = aty.getResources().getString(R.string.common_msg_network_fail);
		} else {
			err = String.valueOf(errorInfo.getErrorMsg());
		}
		if(errorInfo.getErrorMsg() != null && !"".equals(errorInfo.getErrorMsg()) && !"null".equals(errorInfo.getErrorMsg().toLowerCase())){
			err = String.valueOf(errorInfo.getErrorMsg());
		}
		// String.valueOf turns a null message into "null", which this check replaces. For example,
		// code 500 with a null message shows the network-failure text.
		if (err == null || "".equals(err) || "null".equals(err.toLowerCase())) {
			err = aty.getResources().getString(R.string.common_msg_network_fail);
		}
		
		Toast.makeText(aty, err, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Logs the message as a warning and shows it as an alert-style AppMsg.
	 */
	private void showMsg(String msg) {
		Log.w(TAG, msg);
		CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
	}
	
	/** 显示"正在加载"的ActivityDialog */
	private void startProgressDialog(String msg) {
		// One dialog is created lazily and reused. Dismissing a visible dialog before showing it
		// again lets the new message appear.
		if(progressDialog == null){
			progressDialog = new ProgressDialog(aty);
		}
		
		//如果正在显示就先关掉
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(false);
		
		progressDialog.show();
		
	}

	private void stopProgressDialog(){
		// Does nothing when no dialog has been created yet.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	
	private void hideSoftInput(View view) {
		// 得到InputMethodManager的实例
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard attached to the given view's window.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
