/*
 * Drives a batch screen for several material stories: it reads the story list and an action status
 * from the launching Intent, then shows or hides the OK, cancel and more-operations buttons to
 * match that status. onCreate runs setContent, initData, initView and loadData in that order, and
 * subclasses fill the hooks and the pager adapter. Per-story operations (delete, favorite, enable,
 * disable, select) act on the first story in the list and go through MaterialStoryLogic. That
 * logic reports back through launchData or launchDataError, which close the progress dialog opened
 * before each request. Submitting serializes the whole list as one JSON batch edit.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.actionSheetMenu.ActionSheet;
import com.neusoft.common.utils.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.Fragment.CompoWorkFlowFragment;
import com.neusoft.sxzm.draft.dummy.DummyContent;
import com.neusoft.sxzm.draft.view.CommomDialog;
import com.neusoft.sxzm.materialbank.adapter.MaterialBatchFragmentAdapter;
import com.neusoft.sxzm.materialbank.fragment.IFragmentEvent;
import com.neusoft.sxzm.materialbank.fragment.IMaterialConsole;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.materialbank.obj.AudioEntity;
import com.neusoft.sxzm.materialbank.obj.ImageEntitiy;
import com.neusoft.sxzm.materialbank.obj.MaterialOperateEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;
import com.neusoft.sxzm.materialbank.obj.VideoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaterialBatchBaseActivity extends FragmentActivity implements View.OnClickListener,IMaterialConsole,
		ActionSheet.OnActionSheetSelected,DialogInterface.OnCancelListener,IListLaunch,
		CompoWorkFlowFragment.OnListFragmentInteractionListener{
	
	/**
	 * Intent extra key for an ArrayList of MaterialStoryContentEntity that initData reads as a
	 * Serializable.
	 */
	public static final String CONTENT = "content";
	/**
	 * Intent extra key for an int that UrlConstant.ActionStatus.getStatus turns into the starting
	 * status.
	 */
	public static final String ACTION_STATUS = "actionStatus";
	/**
	 * Request code for MaterialStorySelectActivity, matched again in onActivityResult.
	 */
	private static final int STORY_SELECT = 2000;
	
	// 稿件数据
	protected MaterialStoryContentEntity mMaterialStoryContentEntity;
	/**
	 * The whole batch from the Intent; mMaterialStoryContentEntity is its first element when the
	 * list is not empty.
	 */
	protected ArrayList<MaterialStoryContentEntity> asMaterialStoryContentEntity;
	// 操作动作状态
	protected UrlConstant.ActionStatus mActionStatus = UrlConstant.ActionStatus.preview;
	// 稿件类型
	protected UrlConstant.ManuscriptType mManuscriptType;
	/**
	 * Its delegate is set to this activity in initData, so request results come back through
	 * launchData and launchDataError.
	 */
	protected final MaterialStoryLogic mLogic = new MaterialStoryLogic();
	// 页面适配器
	protected MaterialBatchFragmentAdapter sectionsPagerAdapter;
	// 进度提示组件
	protected SweetAlertDialog sADialog;
	/**
	 * Optional "from_to" Intent extra, read in initView; stays null when the extra is absent.
	 */
	private String fromTo; 	



	/**
	 * 重新加载
	 * 
	 * @param manuscriptEntity
	 */
	@Override
	public void reload(MaterialStoryContentEntity manuscriptEntity) {
		// The adapter may not exist yet, but the entity is stored either way, so later operations
		// use the new one.
		if(sectionsPagerAdapter != null) {
			sectionsPagerAdapter.reload(manuscriptEntity);
		}
		this.mMaterialStoryContentEntity = manuscriptEntity;
	}

	/**
	 * 设置稿件信息
	 *
	 * @param manuscriptEntity
	 */
	@Override
	public void setManuscriptEntity(MaterialStoryContentEntity manuscriptEntity) {
		if(sectionsPagerAdapter != null) {
			sectionsPagerAdapter.setManuscriptEntity(manuscriptEntity);
		}
	}

	/**
	 * 验证页面数据合法性
	 *
	 * @return 返回验证结果
	 */
	@Override
	public boolean verification() {
		// Without an adapter nothing counts as valid, so pressing OK sends nothing.
		if(sectionsPagerAdapter != null) {
			return sectionsPagerAdapter.verification();
		}
		return false;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContent must run first so the views exist before refreshWin looks them up, and
		// initData must come before initView because refreshWin reads the mActionStatus that
		// initData sets.
		setContent();
		initData();
		initView();
		loadData();
	}

	/**
	 * Hook for subclasses to set the layout; refreshWin expects ok_btn and operate_more in it, and
	 * cancel_btn as well in edit mode.
	 */
	protected void setContent() {
	}

	protected void initView() {
		if(getIntent() != null && getIntent().hasExtra("from_to")){
			fromTo = getIntent().getStringExtra("from_to");
		}

		refreshWin();
	}
	/**
	 * 刷新窗口状态
	 */
	private void refreshWin() {
		// cancel_btn is only touched in edit mode, so in create and preview it keeps whatever
		// visibility it already has.
		switch (mActionStatus) {
			case create: // 新建
				findViewById(R.id.ok_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.ok_btn).setOnClickListener(this);
				findViewById(R.id.operate_more).setVisibility(View.GONE);
				break;
			case edit: // 编辑
				findViewById(R.id.ok_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.ok_btn).setOnClickListener(this);
				findViewById(R.id.cancel_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.cancel_btn).setOnClickListener(this);
				findViewById(R.id.operate_more).setVisibility(View.GONE);
				break;
			case preview: // 预览
				findViewById(R.id.ok_btn).setVisibility(View.GONE);
				findViewById(R.id.operate_more).setVisibility(View.VISIBLE);
				break;
		}
	}

	protected void initData() {
		Intent intent = getIntent();
		if(intent != null && intent.hasExtra(CONTENT)) {
			// Unchecked cast of the Serializable extra; an empty list leaves
			// mMaterialStoryContentEntity null.
			asMaterialStoryContentEntity = (ArrayList<MaterialStoryContentEntity>) intent
					.getSerializableExtra(CONTENT);
			if(asMaterialStoryContentEntity.size()>0){
				this.mMaterialStoryContentEntity = asMaterialStoryContentEntity.get(0);
			}
		}

		if(intent != null && intent.hasExtra(ACTION_STATUS)) {
			// The preview default applies only when the extra exists but holds no int value.
			this.mActionStatus = UrlConstant.ActionStatus.getStatus(intent.getIntExtra(ACTION_STATUS,
					UrlConstant.ActionStatus.preview.getStatus()));
		}
		mLogic.setDelegate(this);
	}

	protected void loadData() {
	}

	protected String getFromTo() {
		return fromTo;
	}

	protected void startProgressDialog(String message) {
		// Each call builds a new, non-cancelable dialog and replaces the reference held in
		// sADialog.
		sADialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		sADialog.getProgressHelper().setCircleRadius(90);
		sADialog.setTitleText(message);
		sADialog.setCancelable(false);
		sADialog.show();
	}

	protected void stopProgressDialog() {
		// Dismisses only a showing dialog and then clears the reference, so a second call does
		// nothing.
		if (sADialog != null && sADialog.isShowing()) {
			sADialog.dismiss();
			sADialog = null;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void launchData(Object data, Object action, Object extra) {
		// Every request is started behind a progress dialog, so it is closed before any result is
		// handled.
		stopProgressDialog();
		String tip = getResources().getString(R.string.common_operate_success);
		// The action is matched by reference against the MaterialStoryLogic.GET_STORY constants.
		if (action == MaterialStoryLogic.GET_STORY.GET_STORY_ACTIONS) {
			List<MaterialOperateEntity> operateEntities = (List<MaterialOperateEntity>) data;
			if (operateEntities != null && operateEntities.size() > 0) {
				List<ActionSheetEntity> myItems = new ArrayList<ActionSheetEntity>();

				for (MaterialOperateEntity operateEntity : operateEntities) {
					myItems.add(new ActionSheetEntity(operateEntity.getCode(), operateEntity.getName()));
				}
				// This activity is passed as both the selection listener and the cancel listener;
				// each sheet item carries an operation's code and name.
				ActionSheet.showSheet(this, (ActionSheet.OnActionSheetSelected) this, this, myItems, true);
			}
			else {
				Toast.makeText(this, "没有获取到该稿件可操作功能！", Toast.LENGTH_SHORT).show();
			}
		} else if (action == MaterialStoryLogic.GET_STORY.POST_STORY_FAVORITE) {
			BdzhModel model = (BdzhModel) data;
			Toast.makeText(this, "收藏成功！", Toast.LENGTH_SHORT).show();
		} else if(action == MaterialStoryLogic.GET_STORY.POST_STORY_DELETE) {
			// Each change to a story sets RESULT_OK and closes the screen, so the caller can tell
			// that something changed.
			Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		} else if (action == MaterialStoryLogic.GET_STORY.PUT_STORY_EDIT) {
			Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		} else if (action == MaterialStoryLogic.GET_STORY.PUT_STORY_DISABLE) {
			Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		} else if (action == MaterialStoryLogic.GET_STORY.PUT_STORY_ENABLED) {
			Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void launchDataError(ErrorInfo error) {
		stopProgressDialog();
		// The code is parsed through its string form; -1 shows the network-failure text, and any
		// other code shows the server message as it is.
		int code = Integer.parseInt(String.valueOf(error.getErrorCode()));
		String msg = "";
		if (code == -1) {
			msg = getResources().getString(R.string.common_msg_network_fail);
		} else {
			msg = String.valueOf(error.getErrorMsg());
		}
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// When the story selection screen reports success, this screen passes RESULT_OK on and
			// closes as well.
			case STORY_SELECT:
				if (resultCode == RESULT_OK) {
					setResult(RESULT_OK);
					finish();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(String tag) {
		String str = getResources().getString(R.string.str_dialog_message_default_for_toast);
		// Dispatches on the operation tag; unmatched tags do nothing, and several tags only show a
		// toast.
		if ("story-select".equals(tag)) {
			Intent intent = new Intent(this, MaterialStorySelectActivity.class);
			intent.putExtra("storyData", mMaterialStoryContentEntity);
			startActivityForResult(intent, STORY_SELECT);
		} else if ("story-edit".equals(tag)) {
			setManuscriptStatus(UrlConstant.ActionStatus.edit);
		} else if("story-export".equals(tag)) {
			Toast.makeText(this, "功能实现中...", Toast.LENGTH_SHORT).show();
		} else if("story-delete".equals(tag)) {
			// deleteStory runs only when the user confirms, and the dialog is dismissed either
			// way.
			new CommomDialog(this,R.style.dialog, "确定删除该稿件？", (dialog,confirm)->{
				if(confirm){
					// 先判断稿件是否已发布，如果有已发布的，则不允许删除
					deleteStory();
				}
				dialog.dismiss();
			}).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
		} else if("story-favorite".equals(tag)) {
			startProgressDialog(str);
			// The favorite request carries the current story's library id, story id and file type.
			final HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(Constant.LIBRARY_ID, mMaterialStoryContentEntity.getLibrary());
			params.put(Constant.STORY_ID, mMaterialStoryContentEntity.getStoryId());
			params.put(Constant.FILE_TYPE,mMaterialStoryContentEntity.getType());
			mLogic.postStoryFavorite(params);
		} else if ("story-enabled".equals(tag)) {
			// 需要给出弹框提示
			new CommomDialog(this,R.style.dialog, "确定启用？", (dialog,confirm)->{
				if(confirm){
					startProgressDialog(str);
					mLogic.postStoryEnabled(mMaterialStoryContentEntity.getLibrary(), mMaterialStoryContentEntity.getStoryId());
				}
				dialog.dismiss();
			}).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
		} else if ("story-disabled".equals(tag)) {
			// 需要给出弹框提示
			new CommomDialog(this,R.style.dialog, "确定禁用？", (dialog,confirm)->{
				if(confirm){
					startProgressDialog(str);
					mLogic.postStoryDisable(mMaterialStoryContentEntity.getLibrary(), mMaterialStoryContentEntity.getStoryId());
				}
				dialog.dismiss();
			}).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
		} else if ("story-publish".equals(tag)) {
			Toast.makeText(this, "功能实现中...", Toast.LENGTH_SHORT).show();
		} else if ("story-download".equals(tag)) {
			Toast.makeText(this, "功能实现中...", Toast.LENGTH_SHORT).show();
		} else if ("story-convert".equals(tag)) {
			Toast.makeText(this, "功能实现中...", Toast.LENGTH_SHORT).show();
		} else if ("story-share".equals(tag)) {
			Toast.makeText(this, "功能实现中...", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Blocks deletion while any image, video or audio of the current story has a non-empty publish
	 * URL. For example, one video with a publish URL shows a toast and returns before any request
	 * is made. A null or empty list passes its check.
	 */
	private void deleteStory() {
		// 图片
		List<ImageEntitiy> imageEntitiys = mMaterialStoryContentEntity.getImages();
		if(imageEntitiys != null && imageEntitiys.size() > 0) {
			for(ImageEntitiy imageEntitiy:imageEntitiys) {
				if(imageEntitiy.getPublishUrl() != null && imageEntitiy.getPublishUrl().length() > 0) {
					Toast.makeText(this, "稿件已发布，不可删除", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		// 视频
		List<VideoEntity> videoEntities = mMaterialStoryContentEntity.getVideos();
		if(videoEntities != null && videoEntities.size() > 0) {
			for(VideoEntity videoEntity:videoEntities) {
				if(videoEntity.getPublishUrl() != null && videoEntity.getPublishUrl().length() > 0) {
					Toast.makeText(this, "稿件已发布，不可删除", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		// 音频
		List<AudioEntity> audioEntities = mMaterialStoryContentEntity.getAudios();
		if(audioEntities != null && audioEntities.size() > 0) {
			for(AudioEntity audioEntity:audioEntities) {
				if(audioEntity.getPublishUrl() != null && audioEntity.getPublishUrl().length() > 0) {
					Toast.makeText(this, "稿件已发布，不可删除", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		// Reached only when no attachment has a publish URL; the result arrives in launchData as
		// POST_STORY_DELETE.
		String str = getResources().getString(R.string.str_dialog_message_default_for_toast);
		startProgressDialog(str);
		mLogic.postStoryDelete(mMaterialStoryContentEntity.getLibrary(), mMaterialStoryContentEntity.getStoryId());
	}

	/**
	 * 默认实现。不处理保存、新建
	 */
	@Override
	public void setManuscriptStatus(UrlConstant.ActionStatus status) {
		// The status is stored before refreshWin, which reads it to choose the button layout.
		this.mActionStatus = status;
		// 刷新窗口状态
		refreshWin();
		if(sectionsPagerAdapter != null) {
			sectionsPagerAdapter.setManuscriptStatus(status);
		}
	}
	@Override
	public void onBackPressed() {
		// Back always reports RESULT_OK to the caller, even when nothing changed.
		this.setResult(RESULT_OK);
		super.onBackPressed();
		finish();
	}
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back) {
			this.setResult(RESULT_OK);
			finish();
		} else if(view.getId() == R.id.operate_more) {
			// 更多
			String str = getString(R.string.operate_more_note);
			startProgressDialog(str);
			HashMap<String, Object> params = new HashMap<String, Object>();
			// Asks the server for the operations allowed on the current story; the reply opens the
			// action sheet in launchData.
			params.put(Constant.LIBRARY_ID,mMaterialStoryContentEntity.getLibrary());
			params.put(Constant.STORY_ID,mMaterialStoryContentEntity.getStoryId());
			params.put("mode",1);
			mLogic.getOperateButtons(params);
		} else if (view.getId() == R.id.ok_btn) {
			// 校验
			boolean verification = this.verification();
			if(verification) {
				String save_note = getString(R.string.submit_progress);
				this.startProgressDialog(save_note);
				// 校验合法性、正确性后提交上传
				int i = 1;
				for (MaterialStoryContentEntity entity : asMaterialStoryContentEntity) {
					if(null != entity) {
						// Each entity is handed to the adapter before its title is changed.
						this.setManuscriptEntity(entity);
						if(entity.getTitle() == null){
							entity.setTitle(String.valueOf(i));
						}
						else{
							entity.setTitle(entity.getTitle().concat(String.valueOf(i)));
						}
						i++;
					}
				}
				Gson gson = new Gson();
				// The whole list, null entries included, goes out as one JSON array together with
				// mManuscriptType's value, so a subclass must set mManuscriptType before OK is
				// pressed.
				String jsonObject = gson.toJson(asMaterialStoryContentEntity);
				mLogic.putStoryBatchEdit(jsonObject,this.mManuscriptType.getValue());
			}
		} else if(view.getId() == R.id.cancel_btn) {
			if(this.mActionStatus == UrlConstant.ActionStatus.edit) {
				// The fragments are told to close the keyboard before the confirmation dialog
				// opens.
				sectionsPagerAdapter.fragmentSendMessage(IFragmentEvent.MessageType.CLOSE_KEYBORD,new Message());
				new CommomDialog(this, R.style.dialog, "您有未保存的稿件，是否取消？", (dialog, confirm) -> {
					if (confirm) {
						// 恢复超始状态
						setManuscriptStatus(UrlConstant.ActionStatus.preview);
						sectionsPagerAdapter.initLoad();
						reload(mMaterialStoryContentEntity);
						findViewById(R.id.cancel_btn).setVisibility(View.GONE);
						this.finish();
					}
					dialog.dismiss();
				}).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
			}
			else{
				// Outside edit mode, cancel closes the screen at once without asking.
				finish();
			}
		}
	}

	/**
	 * Empty callback required by CompoWorkFlowFragment.OnListFragmentInteractionListener.
	 */
	@Override
	public void onListFragmentInteraction(DummyContent.DummyItem item) {
	}

	/**
	 * Empty callback; it is the cancel listener passed to ActionSheet.showSheet.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
