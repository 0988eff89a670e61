/*
 * Shows a preview screen for one story in a selected column and opens the intranet or internet
 * preview page once the story's media sources are published. initData reads the column, the column
 * tree and the story from the intent, then asks StoryLogic for code lists and template files.
 * Every reply comes back through launchData, keyed by a StoryLogic.GET_DRAFT flag, and failures
 * come back through launchDataError. A preview button sets previewType and sends a media-publish
 * check. If the server allows direct preview, doPreview builds the request, including a PGC user
 * found by walking up the column tree. Otherwise a dialog lists the media sources, publishes the
 * pending ones and polls the check every 1.5 s through a Timer and Handler until preview is
 * allowed.
 */
package com.neusoft.sxzm.draft.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.DensityUtil;
import com.neusoft.sxzm.draft.adapter.StoryRatifyWebAppWorkFlowAdapter;
import com.neusoft.sxzm.draft.dto.PreviewInternetDto;
import com.neusoft.sxzm.draft.dto.StoryPreviewColumnsEntity;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;
import com.neusoft.sxzm.draft.obj.MediaSourceIsPublishedEntity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.library.utils.ToastUtils;

/**
 * Acts as StoryLogic's delegate, so every request result lands in launchData or launchDataError on
 * this instance.
 */
public class StoryPreviewActivity extends KJFragmentActivity implements
		IListLaunch, View.OnClickListener {
	private StoryLogic mLogic = null;

	private SweetAlertDialog mDialog = null;

	/**
	 * Static, so the value persists beyond this instance; cover style changes in onActivityResult
	 * are written into it and reach the server through entityToMap.
	 */
	private static BusinessContentEntityNew mBusinessContentEntity;
	/**
	 * Parsed from the JSON extra; doPreview, initPGCParam and postInternetPreview all dereference
	 * it, so a preview needs this extra to have been present.
	 */
	private StoryPreviewColumnsEntity mSelectedPreviewColumnEntity;
	/**
	 * Root list of the column tree; isPGCColumn restarts each upward step from here.
	 */
	private ArrayList<StoryPreviewColumnsEntity> allColumnData;

	/**
	 * Template names from GET_STORY_PREVIEW_TEMPLATE_FILES; the position returned for request 100
	 * indexes into this list.
	 */
	private List<String> templeteFileslist = new ArrayList<>();
	/**
	 * Cover style choices; the option whose check flag is set is the one currently applied to the
	 * story.
	 */
	private List<CodeListsEntire.Option> coverStyleOptions = new ArrayList<>();
	private CodeListsEntire codeListsEntire;

	private ImageButton backBtn;
	private TextView name;
	private TextView internetPreview;
	private TextView intranetPreview;
	private TextView templateFileName;
	private TextView coverStyleName;
	private LinearLayout linearLayout_template_file;
	private LinearLayout linearLayout_cover_style;
	private TextView topbar_sub_title;
	private TextView sure_tv;
	private TextView cancel_tv;
	private StoryPreviewActivity aty;
	private RecyclerView recycle_view_workflow;
	private StoryRatifyWebAppWorkFlowAdapter mAdapterWorkflow;

	private AlertDialog dialog;

	/**
	 * What of the polling message; the Timer thread posts it and mHandler runs the check.
	 */
	private static final int TIMER = 999;
	private Timer timer = new Timer();

	/**
	 * Non-null while polling is active; startTask will not schedule a second task while one is
	 * held here.
	 */
	private TimerTask task = null;

	/**
	 * True while the ratify dialog is open; it routes check results to the polling branch of
	 * launchData instead of the first-check branch.
	 */
	private boolean dialogShowFlag = false;
	/**
	 * This is true while a check that should lead to preview or the ratify dialog is awaited.
	 */
	private boolean previewCheckPending = false;
	/**
	 * Column id from the intent; sent as columnId in the intranet form and used to fetch template
	 * files.
	 */
	private String uuid;
	private String title;

	private List<MediaSourceIsPublishedEntity.MediaSource> mediaSourceForm = new ArrayList<>();
	/**
	 * Name of the template picked in the selection screen, shown in templateFileName.
	 */
	private String fileName;
	/** 频道ID */
	private String channelId;
	/** 预览类型 内网 外网 */
	private int previewType = 0;
	/** 发布请求参数 */
	private HashMap<String, Object> storyPublishForm = new HashMap<>();
	/**
	 * Replaced by the story's field map on each intranet preview.
	 */
	private HashMap<String, Object> storyEditForm = new HashMap<>();
	/**
	 * Story field map plus pgcUser; serialized to JSON as the internet preview body.
	 */
	private HashMap<String, Object> internetMapParams = new HashMap<>();
	// 父盒子
	private StoryPreviewColumnsEntity pgcFatherColumnEntity = null;
	// pgc分类
	private StoryPreviewColumnsEntity pgcColumnEntity = null;
	/**
	 * Chain built by initPGCParam: the selected column first, then each ancestor in the order
	 * isPGCColumn finds it.
	 */
	private ArrayList<StoryPreviewColumnsEntity> allRelatedEntities = new ArrayList<>();

	@Override
	protected void setContent() {
		// The back button, both preview buttons and the template and cover rows register this
		// activity as their click listener.
		this.setContentView(R.layout.activity_story_preview_layout);
		this.backBtn = (ImageButton) findViewById(R.id.back);
		this.backBtn.setOnClickListener(this);
		this.name = (TextView) findViewById(R.id.name);
		this.internetPreview = (TextView) findViewById(R.id.btn_internet);
		this.internetPreview.setOnClickListener(this);
		this.intranetPreview = (TextView) findViewById(R.id.btn_intranet);
		this.intranetPreview.setOnClickListener(this);
		templateFileName = (TextView) findViewById(R.id.tv_template_file_name);
		linearLayout_template_file = findViewById(R.id.linearLayout_template_file);
		linearLayout_template_file.setOnClickListener(this);
		coverStyleName = findViewById(R.id.tv_cover_style_name);
		linearLayout_cover_style = findViewById(R.id.linearLayout_cover_style);
		linearLayout_cover_style.setOnClickListener(this);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// Kept as the context for the progress dialog.
		aty = this;
	}

	@Override
	protected void initData() {
		super.initData();
		mLogic = new StoryLogic();
		// Must be set before the requests below, otherwise their replies have no receiver.
		mLogic.setDelegate(this);
		// 选中 主栏目
		if (getIntent().hasExtra("storyPreviewColumnEntityJson")) {
			mSelectedPreviewColumnEntity = new Gson().fromJson(getIntent().getStringExtra("storyPreviewColumnEntityJson"),StoryPreviewColumnsEntity.class);
		}
		// 所有栏目
		if (getIntent().hasExtra("allColumnData")) {
			allColumnData = (ArrayList<StoryPreviewColumnsEntity>) getIntent().getSerializableExtra("allColumnData");
		}
		// 稿件实体
		if (getIntent().hasExtra("storyData")) {
			mBusinessContentEntity = (BusinessContentEntityNew) getIntent().getSerializableExtra("storyData");
		}
		// Values other than the four listed, such as "2", fall to the default label, the same one
		// as "9".
		switch (mBusinessContentEntity.getCoverStyle()) {
			case "0":
				coverStyleName.setText("普通");
				break;
			case "1":
				coverStyleName.setText("大图");
				break;
			case "3":
				coverStyleName.setText("三图");
				break;
			case "9":
				coverStyleName.setText("无图");
				break;
			default:
				coverStyleName.setText("无图");
		}
		Intent intent = getIntent();
		uuid = intent.getStringExtra("uuid");
		title = intent.getStringExtra("title");
		channelId = intent.getStringExtra("channelId");
		this.name.setText(title);
		// Both requests run independently; their replies reach launchData under different flags,
		// in no fixed order.
		mLogic.getPreviewCodeList();
		mLogic.getPreviewTemplateFiles(uuid, channelId);
	}

	@Override
	public void launchData(Object resultData, Object flag, Object otherData) {
		if (flag == StoryLogic.GET_DRAFT.GET_STORY_COLUMN_PREVIEW_CODELIST) {
			codeListsEntire = (CodeListsEntire) resultData;
			CodeListsEntire.CodeList previewShareChannels = codeListsEntire.getPreview_share_channels();
			List<CodeListsEntire.Option> coverStyle = codeListsEntire.getCoverStyle().getOption();
			// Marks the option matching the story's current cover style so the selection screen
			// shows it as checked.
			if (coverStyle !=null && coverStyle.size()>0){
				coverStyleOptions.clear();
				coverStyleOptions.addAll(coverStyle);
				for (CodeListsEntire.Option option : coverStyleOptions){
					if (option.getValue().equals(mBusinessContentEntity.getCoverStyle())){
						option.setCheck(true);
					}
				}
			}
			// The internet preview button is made visible only when channelId appears among the
			// preview share channel options.
			for (CodeListsEntire.Option option : previewShareChannels.getOption()) {
				if (option.getValue().equals(channelId)) {
					internetPreview.setVisibility(View.VISIBLE);
					break;
				}
			}

		} else if (flag == StoryLogic.GET_DRAFT.GET_STORY_PREVIEW_TEMPLATE_FILES) {
			templeteFileslist = (ArrayList<String>) resultData;

		} else if (flag == StoryLogic.GET_DRAFT.POST_STORY_PREVIEW_CHECK) {
			stopProgressDialog();
			MediaSourceIsPublishedEntity resultLandData = (MediaSourceIsPublishedEntity) resultData;
			// First-check branch: with the dialog closed, a reply is acted on only if a button or
			// an auto-retry set previewCheckPending; other replies are dropped.
			if (!dialogShowFlag) {
				if (!previewCheckPending) {
					return;
				}
				previewCheckPending = false;
				// 一进来是预览的判断
				boolean flag1=resultLandData.isDirectRatify();
				if(flag1){
					doPreview();
				}else {
					mediaSourceForm.clear();
					mediaSourceForm.addAll(resultLandData.getMediaSourceForm());
					showRatifyDialog();
					// A status of "0" marks a source the user must publish. Example: statuses
					// "1","2" give isContains false, so polling starts at once with the confirm
					// button hidden, while "0","1" wait for the user to press confirm.
					if (mediaSourceForm != null && mediaSourceForm.size() > 0) {
						boolean isContains = false;
						for (MediaSourceIsPublishedEntity.MediaSource mediaSource : mediaSourceForm) {
							if ("0".equals(mediaSource.getStatus())) {
								isContains = true;
							}
						}
						// 没有待发布的资源时，直接定时查询发布状态
						if (!isContains) {
							topbar_sub_title
									.setText("部分媒体资源发布中，发布完成后自动预览，请勿关闭界面!");
							sure_tv.setVisibility(View.GONE);
							startTask();
						}
					}
				}
			} else {
				// Polling branch. The list is refilled in place because the adapter was built on
				// this same list instance, so reassigning the field would leave the dialog showing
				// the old data.
				this.mediaSourceForm.clear();
				this.mediaSourceForm.addAll(resultLandData.getMediaSourceForm());
				mAdapterWorkflow.notifyDataSetChanged();
				boolean flag1 = resultLandData.isDirectRatify();
				// Once preview is allowed, polling stops and the dialog closes. Another check is
				// then sent with the pending flag set, and because dialogShowFlag is now false its
				// reply takes the first branch and calls doPreview.
				if (flag1) {
					endTask();
					dialogShowFlag = false;
					dialog.dismiss();
					previewCheckPending = true;
					// 无需再发布，自动预览
					checkMediaPublished();
				} else {
					topbar_sub_title
							.setText("部分媒体资源发布中，发布完成后自动预览，请勿关闭界面!");
					sure_tv.setVisibility(View.GONE);
				}
			}
		} else if (flag == StoryLogic.GET_DRAFT.POST_STORY_PREVIEW_INTRANET) {
			stopProgressDialog();
			String previewInranetUrl = (String) resultData;
			// The url must contain "&" with an "=" before it, or substring throws. The first query
			// pair is cut off and its value is passed on, e.g. "id=ab12&t=9" gives firstPair
			// "id=ab12" and firstValue "ab12".
			String firstPair = previewInranetUrl.substring(0,previewInranetUrl.indexOf("&"));
			String firstValue = firstPair.substring((firstPair.substring(0,firstPair.indexOf("="))).length()+1,firstPair.length());
			if (!TextUtils.isEmpty(firstPair)) {
				/** 直接传到APP */
				Intent intent = new Intent(this,PreviewWebViewActivity.class);
				intent.putExtra(PreviewWebViewActivity.WEB_URL, firstValue);
				// The type extra passes the preview type on, 0 for intranet and 1 for internet.
				intent.putExtra("type", previewType);
				intent.putExtra(PreviewWebViewActivity.TITLE, mBusinessContentEntity.getTitle());
				startActivity(intent);
			}
		} else if (flag == StoryLogic.GET_DRAFT.POST_STORY_PREVIEW_INTERNET) {
			stopProgressDialog();
			PreviewInternetDto.PreviewInternetEntity previewInternetEntity = (PreviewInternetDto.PreviewInternetEntity) resultData;
			// Opens the mobile URL from the reply; an empty URL only shows a toast.
			if (!TextUtils.isEmpty(previewInternetEntity.getData().getMobileUrl())) {
				Intent intent = new Intent(this, PreviewWebViewActivity.class);
				intent.putExtra(PreviewWebViewActivity.WEB_URL, previewInternetEntity.getData().getMobileUrl());
				intent.putExtra("type", previewType);
				intent.putExtra(PreviewWebViewActivity.TITLE, mBusinessContentEntity.getTitle());
				startActivity(intent);
			} else {
				ToastUtils.getInstance().showToast("无法获取到外网预览");
			}

		} else if (flag == StoryLogic.GET_DRAFT.POST_STORY_RATIFY_WORKFLOW_PUBLISH) {
		}
	}

	/**
	 * Builds and posts the preview request for previewType: 0 sends storyPublishForm and
	 * storyEditForm to the intranet call, 1 sends the story map as JSON to the internet call.
	 */
	private void doPreview(){
		startProgressDialog("处理中");
		String library = mBusinessContentEntity.getLibrary();
		String storyId = mBusinessContentEntity.getStoryId();
		// 内网预览
		if (previewType == 0) {
			HashMap<String, Object> intranetParam = new HashMap<>();
			storyPublishForm.put("channelId", channelId);
			storyPublishForm.put("columnId", uuid);
			ArrayList<StoryPreviewColumnsEntity> storyPreviewColumns = new ArrayList<>();
			storyPreviewColumns.add(mSelectedPreviewColumnEntity);
			// The columns list holds just the selected column; storyPublishForm is a field, so
			// these keys are overwritten on each preview.
			storyPublishForm.put("columns", storyPreviewColumns);
			initPGCParam();
			intranetParam.put("storyPublishForm", storyPublishForm);
			if (mBusinessContentEntity != null) {
				storyEditForm = (HashMap<String, Object>) entityToMap(mBusinessContentEntity);
			}
			intranetParam.put("storyEditForm", storyEditForm);
			mLogic.postPreviewIntranet(intranetParam, library, storyId);
		} else if (previewType == 1) {
			// 外网预览
			if (mBusinessContentEntity != null) {
				// Must be reassigned before initPGCParam, since initPCGData puts pgcUser into this
				// map; doing it later would drop pgcUser from the request.
				internetMapParams = (HashMap<String, Object>) entityToMap(mBusinessContentEntity);
			}
			initPGCParam();
			postInternetPreview();
		}

	}

	/**
	 * Picks the column that supplies the PGC user. If the selected column has a parent, its
	 * ancestors are collected; if a "-1" position ancestor is found, the entry just before it in
	 * the chain is used. Example: selected S with parent P, P with parent F, and F at "-1" gives
	 * chain [S, P, F], father F at index 2, so P is used. Otherwise the selected column is used if
	 * its own position is "-1", else an empty entity gives a pgcUser with every field null.
	 */
	private void initPGCParam() {
		if (mSelectedPreviewColumnEntity.getParentId() != null) {
			allRelatedEntities.add(mSelectedPreviewColumnEntity);
			isPGCColumn(allColumnData, mSelectedPreviewColumnEntity.getParentId());
			if (pgcFatherColumnEntity != null) {
				for (int i = 0; i < allRelatedEntities.size(); i++) {
					if (allRelatedEntities.get(i).getUuid().equals(pgcFatherColumnEntity.getUuid())) {
						if (i - 1 >= 0) {
							pgcColumnEntity = allRelatedEntities.get(i - 1);
							break;
						}
					}
				}
				initPCGData(pgcColumnEntity);
			} else {
				if ("-1".equals(mSelectedPreviewColumnEntity.getPosition())) {
					initPCGData(mSelectedPreviewColumnEntity);
				} else {
					initPCGData(new StoryPreviewColumnsEntity());
				}
			}

		} else {
			if (mSelectedPreviewColumnEntity.getPosition() != null) {
				if ("-1".equals(mSelectedPreviewColumnEntity.getPosition())) {
					initPCGData(mSelectedPreviewColumnEntity);
				} else {
					initPCGData(new StoryPreviewColumnsEntity());
				}
			} else {
				initPCGData(new StoryPreviewColumnsEntity());
			}
		}
	}

	/**
	 * Copies the column's id, name, icon, cover image and comment into a PGC user and stores it
	 * under pgcUser in the map that matches previewType.
	 */
	private void initPCGData(StoryPreviewColumnsEntity pgcEntity) {
		PGCEntity uSMPPgUserViewImpl = new PGCEntity();
		uSMPPgUserViewImpl.setUuid(pgcEntity.getUuid());
		uSMPPgUserViewImpl.setNickname(pgcEntity.getName());
		uSMPPgUserViewImpl.setAvatarUrl(pgcEntity.getIconUrl());
		uSMPPgUserViewImpl.setCoverImageUrl(pgcEntity.getCoverImageUrl());
		uSMPPgUserViewImpl.setSignature(pgcEntity.getComment());
		if (previewType == 0) {
			storyPublishForm.put("pgcUser", uSMPPgUserViewImpl);
		} else if (previewType == 1) {
			internetMapParams.put("pgcUser", uSMPPgUserViewImpl);
		}
	}

	/**
	 * Holder for the pgcUser entry; in the internet request Gson writes its five fields as JSON
	 * keys under their field names.
	 */
	class PGCEntity {
		private String uuid;
		private String nickname;
		private String avatarUrl;
		private String coverImageUrl;
		private String signature;

		public String getUuid() {
			return uuid;
		}

		public void setUuid(String uuid) {
			this.uuid = uuid;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getAvatarUrl() {
			return avatarUrl;
		}

		public void setAvatarUrl(String avatarUrl) {
			this.avatarUrl = avatarUrl;
		}

		public String getCoverImageUrl() {
			return coverImageUrl;
		}

		public void setCoverImageUrl(String coverImageUrl) {
			this.coverImageUrl = coverImageUrl;
		}

		public String getSignature() {
			return signature;
		}

		public void setSignature(String signature) {
			this.signature = signature;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initPGCParam only appends, so the chain is emptied on each resume, for example when
		// returning from the preview page, before it is rebuilt.
		if (allRelatedEntities != null && allRelatedEntities.size() > 0) {
			allRelatedEntities.clear();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the task and the timer and removes queued TIMER messages so no check runs after
		// the activity is gone.
		endTask();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		mHandler.removeMessages(TIMER);
		super.onDestroy();
	}

	/**
	 * Left empty; this screen does not switch fragments.
	 */
	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	private void postInternetPreview() {

		String paramsJson = new Gson().toJson(internetMapParams);
		// The column argument is the selected column's channelId, not its uuid.
		String columnUuid = mSelectedPreviewColumnEntity.getChannelId();
		String storyId = mBusinessContentEntity.getStoryId();
		mLogic.postPreviewInternet(paramsJson, storyId, columnUuid);
	}

	/**
	 * Searches the tree depth-first for the column whose uuid equals parentId and appends it to
	 * the chain. A "-1" column is recorded as the PGC father, but the climb still goes on from its
	 * parent, so a higher "-1" ancestor replaces it. Otherwise the climb continues unless the
	 * parent id is empty. Each upward step searches again from the root list.
	 */
	private void isPGCColumn(ArrayList<StoryPreviewColumnsEntity> list, String parentId) {
		for (StoryPreviewColumnsEntity column : list) {
			if (parentId.equals(column.getUuid())) {
				allRelatedEntities.add(column);
				if ("-1".equals(column.getPosition())) {
					pgcFatherColumnEntity = column;
					if (column.getParentId() != null) {
						isPGCColumn(allColumnData, column.getParentId());
					}
					return;
				} else {
					if (android.text.TextUtils.isEmpty(column.getParentId())) {
						return;
					} else {
						isPGCColumn(allColumnData, column.getParentId());
					}
				}
			} else {
				if (column.getChildren() != null && column.getChildren().size() > 0) {
					ArrayList<StoryPreviewColumnsEntity> storyPreviewColumnsEntities = (ArrayList<StoryPreviewColumnsEntity>) column.getChildren();
					isPGCColumn(storyPreviewColumnsEntities, parentId);
				}
			}
		}

	}

	/**
	 * 实体转为Map
	 */
	public Map<String, Object> entityToMap(Object object) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Uses only the fields declared on the runtime class, not inherited ones, private fields
		// included; keys are the field names. A field that fails to read is logged and left out.
		for (Field field : object.getClass().getDeclaredFields()) {
			try {
				boolean flag = field.isAccessible();
				field.setAccessible(true);
				Object o = field.get(object);
				map.put(field.getName(), o);
				// Restores the field's previous accessible flag.
				field.setAccessible(flag);
			} catch (Exception e) {
				Log.e("error: ", e.getMessage());
			}
		}
		return map;
	}

	/**
	 * Created without a Looper, so it binds to the thread that builds the activity, and
	 * checkMediaPublished runs on the UI thread even though ticks come from the Timer thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case TIMER:
					checkMediaPublished();
					break;
				default:
					break;
			}
		}
	};

	private void startTask() {
		if (timer == null) {
			// onDestroy nulls the timer, so a new one is created if polling restarts.
			timer = new Timer();
		}
		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					try {
						mHandler.sendEmptyMessage(TIMER);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			// The first tick fires at once, then every 1500 ms, each one sending a single TIMER
			// message.
			timer.schedule(task, 0, 1500);
		}
	}


	/**
	 * Opens a non-cancelable dialog, 500 dp tall, listing mediaSourceForm. Confirm hides itself
	 * and publishes the pending sources; cancel closes the dialog and stops polling.
	 * dialogShowFlag is set last, so later check results take the polling branch.
	 */
	private void showRatifyDialog() {
		this.dialog = new AlertDialog.Builder(this).create();
		View inflate = LayoutInflater.from(this).inflate(R.layout.activity_workflow_story_publish, null);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(500.0F));
		window.setContentView(inflate);
		this.topbar_sub_title = (TextView) inflate.findViewById(R.id.topbar_sub_title);
		this.recycle_view_workflow = (RecyclerView) inflate.findViewById(R.id.recycle_view_workflow);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		recycle_view_workflow.setLayoutManager(linearLayoutManager);
		mAdapterWorkflow = new StoryRatifyWebAppWorkFlowAdapter(mediaSourceForm);
		this.recycle_view_workflow.setAdapter(mAdapterWorkflow);

		this.sure_tv = (TextView) inflate.findViewById(R.id.sure_tv);
		sure_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topbar_sub_title
						.setText("部分媒体资源发布中，发布完成后自动预览，请勿关闭界面！");
				sure_tv.setVisibility(View.GONE);
				workflowPublish();
			}
		});
		this.cancel_tv = (TextView) inflate.findViewById(R.id.cancel_tv);
		cancel_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialogShowFlag = false;
				endTask();
			}
		});
		dialogShowFlag = true;

	}


	@Override
	public void launchDataError(ErrorInfo errorInfo) {
		// The failing request is identified by the flag stored in the error's user info under
		// Constant.KEY_FLAG.
		HashMap<String, Object> userInfo = (HashMap<String, Object>) errorInfo.getUserInfo();
		StoryLogic.GET_DRAFT draft = (StoryLogic.GET_DRAFT) userInfo.get(Constant.KEY_FLAG);
		// A failed publish ends the whole publish-and-poll cycle: polling stops and the dialog
		// closes.
		if (draft == StoryLogic.GET_DRAFT.POST_STORY_RATIFY_WORKFLOW_PUBLISH) {
			stopProgressDialog();
			endTask();
			dialogShowFlag = false;
			dialog.dismiss();
			ToastUtils.getInstance().showToast(errorInfo.getErrorMsg());

		} else if (draft == StoryLogic.GET_DRAFT.POST_STORY_PREVIEW_CHECK) {
			stopProgressDialog();
			ToastUtils.getInstance().showToast(errorInfo.getErrorMsg());

		} else {
			stopProgressDialog();
			ToastUtils.getInstance().showToast(errorInfo.getErrorMsg());
		}

	}

	/**
	 * Cancels only the task; the timer stays for reuse by startTask.
	 */
	private void endTask() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.linearLayout_template_file) {
			if (templeteFileslist != null && templeteFileslist.size() > 0) {
				// Request code 100 marks the template selection result in onActivityResult.
				Intent intent = new Intent(this, StoryRatifyTemplateFileSelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("templeteFileslist", (Serializable) templeteFileslist);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			} else {
				Toast.makeText(this, "该主栏目没有模版文件", Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.linearLayout_cover_style) {
			if (coverStyleOptions != null && coverStyleOptions.size()>0) {
				// Request code 101 marks the cover style selection result.
				Intent intent = new Intent(this, StoryRatifyCoverStyleSelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("coverStyleOptions", (Serializable) coverStyleOptions);
				intent.putExtras(bundle);
				startActivityForResult(intent, 101);
			} else {
				Toast.makeText(this, "没有封面样式", Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.btn_intranet) {
			// The intranet path shows no progress dialog here; doPreview opens one once the check
			// allows preview.
			previewType = 0;
			previewCheckPending = true;
			checkMediaPublished();
		} else if (id == R.id.btn_internet) {
			startProgressDialog("处理中");
			previewType = 1;
			// The pending flag makes the next check reply lead to preview or to the ratify dialog.
			previewCheckPending = true;
			checkMediaPublished();
		}
	}


	/**
	 * Sends one publish request per source with status "0", using its dams library and story ids
	 * with null turned into "", then starts polling. Example: statuses "0","1","0" send two
	 * requests.
	 */
	private void workflowPublish() {
		if (mediaSourceForm != null && mediaSourceForm.size() > 0) {
			for (MediaSourceIsPublishedEntity.MediaSource form : mediaSourceForm) {
				if ("0".equals(form.getStatus())) {
					HashMap<String, String> params = new HashMap<>();
					String libraryId = form.getDamsLibId() == null ? "" : form.getDamsLibId();
					String storyId = form.getDamsStoryId() == null ? "" : form.getDamsStoryId();
					mLogic.postStoryWorkflowPublish(null, libraryId, storyId);
				}
			}
		}
		startTask();
	}

	/**
	 * Asks whether the story's media are published for this channel; the reply arrives as
	 * POST_STORY_PREVIEW_CHECK. It is called from the preview buttons, each timer tick and the
	 * final check before preview.
	 */
	private void checkMediaPublished() {
		HashMap<String, Object> hashMap = new HashMap<>();
		HashMap<String, Object> publishForm = new HashMap<>();
		publishForm.put("channelId", channelId);
		hashMap.put("storyPublishForm", publishForm);
		mLogic.postPreviewCheckMediaPublish(hashMap, mBusinessContentEntity.getLibrary(), mBusinessContentEntity.getStoryId());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				Bundle bundle = data.getExtras();
				// A missing position defaults to 0, the first entry of the list.
				int position = bundle.getInt("position", 0);
				fileName = templeteFileslist.get(position);
				templateFileName.setText(fileName);
			} else if (requestCode == 101) {
				Bundle bundle = data.getExtras();
				int position = bundle.getInt("position", 0);
				CodeListsEntire.Option option = coverStyleOptions.get(position);
				// Clears every check so that only the chosen option stays marked.
				for (CodeListsEntire.Option cp : coverStyleOptions) {
					cp.setCheck(false);
				}
				option.setCheck(true);
				// Written into the story so the next entityToMap call sends the new cover style.
				mBusinessContentEntity.setCoverStyle(option.getValue());
				coverStyleName.setText(option.getName());
			}
		}
	}

	private void startProgressDialog(String title) {
		// 5: 进度样式
		mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
		mDialog.getProgressHelper().setCircleRadius(90);
		mDialog.setTitleText(title);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	private void stopProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
