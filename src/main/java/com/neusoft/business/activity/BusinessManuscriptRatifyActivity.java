/*
 * Lets the user choose which columns of one publishing channel a manuscript goes to. The user also
 * sets whether it publishes at a chosen time, an optional original-link URL and a remark, and the
 * choice is then either handed back to the calling screen or sent to the server. onCreate reads
 * the story, library and channel from the intent, builds the form, and asks
 * BusinessManuscriptForOkHttpLogic for the channel's column tree; replies arrive in launchData or
 * launchDataError because this activity is the logic's delegate. initColumnData flattens that tree
 * into columnList with indented names and restores any earlier choice passed in as
 * channelRatifyData. Both action buttons validate the form and copy it into
 * businessRatifyPublishChannelInfoEntity through getRatifyData: add returns that entity in the
 * result intent, while submit posts it as indexed form keys and finishes when the server confirms.
 */
package com.neusoft.business.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.adapter.BusinessRatifyColumnGridAdapter;
import com.neusoft.business.common.views.picker.DateTimePickWheelDialog;
import com.neusoft.business.dto.BusinessRatifyChannelDataDto;
import com.neusoft.business.entity.BusinessRatifyChannelColumnEntity;
import com.neusoft.business.entity.BusinessRatifyChannelsEntity;
import com.neusoft.business.entity.BusinessRatifyPublishChannelColumnEntity;
import com.neusoft.business.entity.BusinessRatifyPublishChannelInfoEntity;
import com.neusoft.business.logic.BusinessManuscriptForOkHttpLogic;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.dto.GetCheckCodeDto;
import com.neusoft.common.logic.LoginLogic;
import com.neusoft.common.utils.base64decoder.ImgHelper;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.subjectplan.utils.ComUtil;
import com.neusoft.report.subjectplan.view.UnScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 显示稿件审核列表
 *
 */
public class BusinessManuscriptRatifyActivity extends KJFragmentActivity implements
		IListLaunch {
	/**
	 * Log tag used by showMsg, which logs every user-facing alert at warn level before displaying
	 * it.
	 */
	private String TAG = BusinessManuscriptRatifyActivity.class.getName();
	
	private TextView topbar_title;
	private TextView dsfb_text, ywlj_text, text_bz, btn_ratify;
	private ImageButton btn_add;
	private ImageButton backBtn;
	
	private UnScrollGridView grid_column;

	private FrameLayout frameLayout_fbsj;
	private TextView textview_fbsj;
	private ImageView btn_setsj;
	private LinearLayout linearlayout_bottom, linearLayout_ywlj;
	
	private EditText edit_ywlj;
	private EditText edit_bz;
	//定时发布
	private ToggleButton dsfb_switch;
	//原文链接
	private ToggleButton ywlj_switch;
	// 上下文
	private BusinessManuscriptRatifyActivity aty;
	
	/**
	 * Adapter over columnList, given AdapterCallback for toggling selection and MainCallback for
	 * choosing the main column; it must be refreshed with notifyDataSetChanged after any change to
	 * the list or its flags.
	 */
	private BusinessRatifyColumnGridAdapter mBusinessRatifyColumnGridAdapter;
	//用于储存查询出来的所有栏目数据
	private List<BusinessRatifyChannelColumnEntity> allColumnList = new ArrayList<BusinessRatifyChannelColumnEntity>();
	//用于显示栏目选择用户界面的栏目数据
	private List<BusinessRatifyChannelColumnEntity> columnList  = new ArrayList<BusinessRatifyChannelColumnEntity>();
	//下级栏目在加空格之前的原始名称
	private IdentityHashMap<BusinessRatifyChannelColumnEntity, String> columnNames = new IdentityHashMap<BusinessRatifyChannelColumnEntity, String>();
	
	private BusinessRatifyChannelColumnEntity selectBusinessRatifyChannelColumnEntity;
	
	/**
	 * Created in initWidget with this activity as delegate; every server call made here goes
	 * through it, and answers come back in launchData or launchDataError.
	 */
	private BusinessManuscriptForOkHttpLogic businessManuscriptLogic = null;

	//进度对话框
	private ProgressDialog progressDialog = null;

	//时间设置
	private DateTimePickWheelDialog dateTimePickWheelDialog;
	
	//稿件ID
	private String storeId;
	//媒体库ID
	private String libraryId;
	//频道ID
	private String channelId;
	//频道类型
	private String type;
	//频道名称
	private String title = "";	
	/**
	 * Channel name sent as the publish entry's name; title holds the same value but only feeds the
	 * top bar.
	 */
	private String name;
	//状态
	private String status;
	//是否设置定时发布时间
	private String periodPublish;
	//发布日期
	private String issueDate;
	//原文链接
	private String ywljFlag;
	// 登录接口
	private LoginLogic loginLogic = null;
	
	/**
	 * Channel passed in under ratifyChannelData; it supplies channelId, name, status and type, and
	 * when it is absent those stay null, so no column request is made.
	 */
	private BusinessRatifyChannelsEntity businessRatifyChannelsEntity;
	private EditText verificationCode;
	//流程发布data参
	private BusinessRatifyPublishChannelInfoEntity businessRatifyPublishChannelInfoEntity;
	/**
	 * Last captcha response; only the verification-code branch of launchData sets it.
	 */
	private GetCheckCodeDto getCheckCodeDto;
	private ImageView checkcodeImage;
	private String str_ywlj;		// 原文链接
	private String comment;		// 备注
	
	/**
	 * Intent extras must be read before initControl, because it uses title, status and type to
	 * fill the top bar and decide which rows and buttons appear. The column request is issued only
	 * when story id, library id and a non-empty channel id are all present; otherwise the grid
	 * stays empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent != null) {
			storeId = intent.getStringExtra(Constant.STORY_ID);
			libraryId = intent.getStringExtra(Constant.LIBRARY_ID);
			businessRatifyChannelsEntity = (BusinessRatifyChannelsEntity) intent.getSerializableExtra("ratifyChannelData");
			if(businessRatifyChannelsEntity != null) {
				channelId = businessRatifyChannelsEntity.getChannelId();
				title = businessRatifyChannelsEntity.getName();
				name = businessRatifyChannelsEntity.getName();
				status = businessRatifyChannelsEntity.getStatus();
				type = businessRatifyChannelsEntity.getType();
			}
			if(intent.hasExtra("channelRatifyData")) {
				businessRatifyPublishChannelInfoEntity = (BusinessRatifyPublishChannelInfoEntity)intent.getSerializableExtra("channelRatifyData");
			}
		}
		
		// Uses the views bound in setContent and the aty reference set in initWidget, so both must
		// already have run at this point.
		initControl();
		
		//请求频道的栏目数据
		if(storeId != null && libraryId != null && channelId != null && !StringUtils.isEmpty(channelId)) {
			// The map sent is empty; the ids travel as separate arguments, and the reply reaches
			// launchData as GET_CHANNEL.
			HashMap<String, Object> json = new HashMap<String, Object>();
			businessManuscriptLogic.getRatifyColumnData(json, libraryId, storeId, channelId);
		}
	}

	/**
	 * Binds every view and routes clicks to onClick, which forwards to widgetClick; the edit
	 * fields and plain labels get no click listener.
	 */
	@Override
	protected void setContent() {
		setContentView(R.layout.business_manuscript_ratify_activity);
		backBtn = (ImageButton) findViewById(R.id.back);	
		backBtn.setOnClickListener(this);
		
		btn_add = (ImageButton) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		topbar_title.setOnClickListener(this);
		
		dsfb_switch = (ToggleButton) findViewById(R.id.dsfb_switch);
		dsfb_switch.setOnClickListener(this);
		
		frameLayout_fbsj = (FrameLayout) findViewById(R.id.frameLayout_fbsj);
		frameLayout_fbsj.setOnClickListener(this);
		
		textview_fbsj = (TextView) findViewById(R.id.textview_fbsj);
		textview_fbsj.setOnClickListener(this);
		
		btn_setsj = (ImageView) findViewById(R.id.btn_setsj);
		btn_setsj.setOnClickListener(this);
		
		ywlj_switch = (ToggleButton) findViewById(R.id.ywlj_switch);
		ywlj_switch.setOnClickListener(this);
		
		btn_ratify = (TextView) findViewById(R.id.btn_ratify);
		btn_ratify.setOnClickListener(this);
		
		edit_ywlj = (EditText) findViewById(R.id.edit_ywlj);
		edit_bz = (EditText) findViewById(R.id.edit_bz);
		
		linearLayout_ywlj = (LinearLayout) findViewById(R.id.linearLayout_ywlj);
		linearlayout_bottom = (LinearLayout) findViewById(R.id.linearlayout_bottom);

		dsfb_text = (TextView) findViewById(R.id.dsfb_text);
		ywlj_text = (TextView) findViewById(R.id.ywlj_text);
		text_bz = (TextView) findViewById(R.id.text_bz);
	}

	/**
	 * Sets the form's starting enabled state and visibility; the two switch listeners keep
	 * periodPublish, issueDate and ywljFlag in step with the switches, and those strings are what
	 * both submit paths test.
	 */
	private void initControl() {
	    // The link field starts disabled and only becomes editable when the original-link switch
	    // turns on, either by the user or when initColumnData restores a saved URL.
	    frameLayout_fbsj.setEnabled(false);
	    edit_ywlj.setEnabled(false);
		
		topbar_title.setText(title);	
		grid_column = (UnScrollGridView) findViewById(R.id.grid_column);
		
		// columnList is still empty here; initColumnData fills it in place once the server
		// answers, which is why the field is never reassigned.
		mBusinessRatifyColumnGridAdapter = new BusinessRatifyColumnGridAdapter(columnList, aty, new AdapterCallback(), new MainCallback());
		grid_column.setAdapter(mBusinessRatifyColumnGridAdapter);
		grid_column.setOnItemClickListener(
			new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A plain tap on a grid cell flips isSelect between "1" and "0" without
					// touching the main-column flag; AdapterCallback is the path that also keeps
					// the main flag consistent.
					BusinessRatifyChannelColumnEntity columnEntity = columnList.get(position);
					if(columnEntity != null) {
						if("1".equals(columnEntity.getIsSelect())) {
							columnList.get(position).setIsSelect("0");
						} else {
							columnList.get(position).setIsSelect("1");
						}
					}
					mBusinessRatifyColumnGridAdapter.notifyDataSetChanged();
				}
			}
		);
		
		// 定时发布开关
		dsfb_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                	periodPublish = "true";
                } else {
                	// Turning scheduled publishing off also clears the chosen date, so switching
                	// it back on forces a new pick before validation passes.
                	periodPublish = "false";
                	textview_fbsj.setText("");
                	issueDate = "";
                }
            }
        });
		
		// 原文链接开关
		ywlj_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                	ywljFlag = "true";
                    edit_ywlj.setEnabled(true);
                } else {
                	// The flag is a string compared against "true", so null before the first
                	// toggle behaves the same as off.
                	ywljFlag = "false";
                	edit_ywlj.setEnabled(false);
                }
            }
        });
		//状态为51、91、81、88时隐藏底部操作栏和添加按钮
		if("51".equals(status) || "91".equals(status) || "81".equals(status) || "88".equals(status)) {
			// For these four status values the bottom bar and add button are hidden with
			// INVISIBLE, which keeps their layout space, so neither add nor submit can be
			// triggered; any other value, including null, shows them.
			linearlayout_bottom.setVisibility(View.INVISIBLE);
			btn_add.setVisibility(View.INVISIBLE);
		} else {
			linearlayout_bottom.setVisibility(View.VISIBLE);
			btn_add.setVisibility(View.VISIBLE);
		}
		// Only weibo and wechat channels show the original-link row; for other types it is GONE,
		// although ywljFlag can still be set from a restored URL in initColumnData.
		if ("weibo".equals(type) || "wechat".equals(type)) {
			linearLayout_ywlj.setVisibility(View.VISIBLE);
		} else {
			linearLayout_ywlj.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取选中的数量
	 * @return
	 */
	private int getSelectCount() {
		// Counts entries of columnList whose isSelect is exactly "1"; null entries and any other
		// value count as unselected. Both submit paths stop when this returns 0.
		int result = 0;
		for(BusinessRatifyChannelColumnEntity col : columnList) {
			if(col != null) {
				String isSelect = col.getIsSelect();
				if(isSelect != null && "1".equals(isSelect)){
					result++;
				}
			}
		}
		return result;
	}
	
	/**
	 * 全部置为未选择状态
	 */
	private void unSelectAll() {
		for(BusinessRatifyChannelColumnEntity col : columnList) {
			if(col != null) {
				col.setIsSelect("0");
			}
		}
	}

	/**
	 * Sets up what initControl and onCreate depend on: the aty reference, and the logic object
	 * with this activity as its delegate.
	 */
	@Override
	protected void initWidget() {
		super.initWidget();
		aty = this;
		businessManuscriptLogic = new BusinessManuscriptForOkHttpLogic();
		businessManuscriptLogic.setDelegate(aty);

	}
	
	@Override
    protected void initData() {
		super.initData();
        // The saved wordSize setting (default 1) indexes this array. For example, with a
        // three-entry array and a stored value of 3 the length check fails, and every view keeps
        // its layout text size.
        int[] sizes = getResources().getIntArray(R.array.text_size_listview_title);
        int pos = SettingsState.getIntValueByKeyDefault(BusinessManuscriptRatifyActivity.this, "wordSize", 1);
        if(sizes != null) {
        	if(sizes.length > pos) {
			    textview_fbsj.setTextSize(sizes[pos]);
			    dsfb_text.setTextSize(sizes[pos]);
			    ywlj_text.setTextSize(sizes[pos]);
			    edit_ywlj.setTextSize(sizes[pos]);
			    text_bz.setTextSize(sizes[pos]);
			    edit_bz.setTextSize(sizes[pos]);
			    btn_ratify.setTextSize(sizes[pos]);
        	}
        }
        btn_setsj.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	/**
	 * The two date views open the picker only while scheduled publishing is on; with the switch
	 * off, taps on them do nothing.
	 */
	@Override
	public void widgetClick(View view) {
		super.widgetClick(view);
		int id = view.getId();
		// Leaving by the back button reports RESULT_CANCELED, so the caller can tell a dismissal
		// from the RESULT_OK of add or submit.
		if (id == R.id.back) {
			setResult(RESULT_CANCELED);
	    	hideSoftInput(view);
			finish();
		} else if (id == R.id.textview_fbsj) {
			//设置发布日期
			if ("true".equals(periodPublish)) {
				showDateTimeDialog();
			}
		} else if (id == R.id.btn_setsj) {
			//设置发布日期
			if ("true".equals(periodPublish)) {
				showDateTimeDialog();
			}
		} else if (id == R.id.btn_add) {
			doAddRatify();
		} else if (id == R.id.btn_ratify) {
			doRatifySubmit();
		}
	}

	//show DateTimeDialog
	private void showDateTimeDialog() {
		// A new picker is built on every call and kept in the field, so okListener reads the
		// chosen Calendar from the same instance before dismissing it.
		String btntext = getResources().getString(R.string.dialog_btn);
		dateTimePickWheelDialog = new DateTimePickWheelDialog.Builder(aty)
		.setPositiveButton(btntext, okListener)
		.create();
		dateTimePickWheelDialog.show();
	}
	/**
	 * 按钮执行动作
	 */
	private final View.OnClickListener okListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The chosen time is formatted by ComUtil.getISO8601Time, and that exact string is
			// both stored in issueDate and displayed, so the text shown is the value later sent.
			Calendar ca = dateTimePickWheelDialog.getSetCalendar();	
			String dateTime = ComUtil.getISO8601Time(ca.getTime());
			issueDate = dateTime;
			textview_fbsj.setText(dateTime);
			dateTimePickWheelDialog.dismiss();
		}
	};

	/**
	 * Checks run in a fixed order and stop at the first failure: first a date when scheduling is
	 * on, then a URL when the original-link switch is on, then at least one selected column. Only
	 * after all of them pass is the entity rebuilt and posted; the reply arrives in launchData as
	 * DO_MANUSCRIPT_RATIFY.
	 */
	private void doRatifySubmit() {
		str_ywlj = edit_ywlj.getText().toString().trim();
		comment = edit_bz.getText().toString().trim();
		
		if ("true".equals(periodPublish) && StringUtils.isEmpty(issueDate)) {
			showMsg(getResources().getString(R.string.ratify_no_dsfb_hint));
			return;
		}
		//选择了原文链接后，链接不能为空
		if("true".equals(ywljFlag)) {
			if (StringUtils.isEmpty(str_ywlj)) {
				showMsg(getResources().getString(R.string.ratify_no_ywlj_hint));
				return;
			}
		}
		
		int count = getSelectCount();
		if(count == 0) {
			showMsg(getResources().getString(R.string.ratify_nocolumn_hint));
			return;
		}
		//审核流程中设置数据
		getRatifyData();
		HideSoftKeyboard();
		if(businessRatifyPublishChannelInfoEntity != null) {
			HashMap<String, Object> json = new HashMap<String, Object>();
			json.put("libraryId", libraryId);
			json.put("storyId", storeId);
			// The request uses flattened form keys for a single channel at index 0; values are
			// read back from the entity just filled by getRatifyData rather than from the widgets.
			json.put("publishChannels[0].channelId", channelId);
			json.put("publishChannels[0].comment", businessRatifyPublishChannelInfoEntity.getComment());
			json.put("publishChannels[0].issueDate", businessRatifyPublishChannelInfoEntity.getIssueDate());
			json.put("publishChannels[0].name", businessRatifyPublishChannelInfoEntity.getName());
			json.put("publishChannels[0].periodPublish",businessRatifyPublishChannelInfoEntity.getPeriodPublish());
			// The two original-link keys are added only while the switch is on; otherwise neither
			// key is present in the request.
			if("true".equals(ywljFlag)) {
				json.put("publishChannels[0].properties['originalLink']", ywljFlag);
				json.put("publishChannels[0].properties['originalLinkUrl']", businessRatifyPublishChannelInfoEntity.getYwljUrl());
			}
			json.put("publishChannels[0].type", businessRatifyPublishChannelInfoEntity.getType());
			if(businessRatifyPublishChannelInfoEntity.getColumns() != null && businessRatifyPublishChannelInfoEntity.getColumns().size() > 0) {
				int index = 0;
				for(BusinessRatifyPublishChannelColumnEntity col : businessRatifyPublishChannelInfoEntity.getColumns()) {
					// Each column gets its own index. For example, two selected columns produce
					// columns[0].code, columns[0].mainColumn and columns[0].name, then the same
					// three keys with [1].
					String key2 = "publishChannels[0].columns[" + String.valueOf(index) + "].code";
					String key3 = "publishChannels[0].columns[" + String.valueOf(index) + "].mainColumn";
					String key4 = "publishChannels[0].columns[" + String.valueOf(index) + "].name";
					json.put(key2, col.getCode());
					json.put(key3, col.getMainColumn());
					json.put(key4, col.getName());
					index++;
				}
			}
			// The dialog is dismissed by whichever of launchData or launchDataError the logic
			// calls.
			startProgressDialog(aty.getResources().getString(R.string.ratify_progress_hint));
			businessManuscriptLogic.manuscripRatifyProcess(json,libraryId, storeId);
		}
	}
	
	/**
	 * Copies the form state into businessRatifyPublishChannelInfoEntity, which came from the
	 * intent or was created by initColumnData, and rebuilds its column list from the selected rows
	 * of columnList.
	 */
	private void getRatifyData() {
		businessRatifyPublishChannelInfoEntity.setType(type);
		businessRatifyPublishChannelInfoEntity.setComment(comment);
		businessRatifyPublishChannelInfoEntity.setIssueDate(issueDate);
		businessRatifyPublishChannelInfoEntity.setName(name);
		businessRatifyPublishChannelInfoEntity.setPeriodPublish(periodPublish);
		businessRatifyPublishChannelInfoEntity.setProperties("");
		businessRatifyPublishChannelInfoEntity.setYwljFlag(ywljFlag);
		businessRatifyPublishChannelInfoEntity.setYwljUrl(str_ywlj);

		
		
		List<BusinessRatifyPublishChannelColumnEntity> list = new ArrayList<BusinessRatifyPublishChannelColumnEntity>();
		for(BusinessRatifyChannelColumnEntity col : columnList) {
			if("1".equals(col.getIsSelect())) {
				BusinessRatifyPublishChannelColumnEntity entity = new BusinessRatifyPublishChannelColumnEntity();
				// The column's uuid becomes the code, and the name comes from columnNames so the
				// display indentation is not sent; top-level columns were never put in that map
				// and keep their own name.
				entity.setCode(col.getUuid());
				entity.setName(columnNames.containsKey(col) ? columnNames.get(col) : col.getName());
				if(col.isMainSelect()) {
					entity.setMainColumn("true");
				}
				list.add(entity);
			}
		}
		// When nothing is selected, the entity's previous column list is left as it was; both
		// buttons check getSelectCount first, so that case is not reached from them.
		if(list.size() > 0) {
			//确保至少一个为true
			boolean hasTrue = false;
			// Only at-least-one main column is enforced here: if no selected row carries the main
			// flag, the first selected row in display order becomes main. For example, rows B and
			// C selected through the plain grid tap, neither flagged, give B the flag.
			for(BusinessRatifyPublishChannelColumnEntity entity : list) {
				if("true".equals(entity.getMainColumn())) {
					hasTrue = true;
				}
			}
			if(!hasTrue) {
				list.get(0).setMainColumn("true");
			}
			businessRatifyPublishChannelInfoEntity.setColumns(list);
		}
	}
	
	
	// 将审核数据返回给调用方
	private void doAddRatify() {
		// Runs the same validation as doRatifySubmit, but instead of calling the server it returns
		// the filled entity under channelRatifyData. That is the key onCreate reads, so the caller
		// can reopen this screen with the choice pre-filled.
		str_ywlj = edit_ywlj.getText().toString().trim();
		comment = edit_bz.getText().toString().trim();
		
		if ("true".equals(periodPublish) && StringUtils.isEmpty(issueDate)) {
			showMsg(getResources().getString(R.string.ratify_no_dsfb_hint));
			return;
		}
		//选择了原文链接后，链接不能为空
		if("true".equals(ywljFlag)) {
			if (StringUtils.isEmpty(str_ywlj)) {
				showMsg(getResources().getString(R.string.ratify_no_ywlj_hint));
				return;
			}
		}
		
		int count = getSelectCount();
		if(count == 0) {
			showMsg(getResources().getString(R.string.ratify_nocolumn_hint));
			return;
		}
		
		getRatifyData();
		HideSoftKeyboard();
		if(businessRatifyPublishChannelInfoEntity != null) {
			Intent intent = new Intent();  
			intent.putExtra("channelRatifyData", businessRatifyPublishChannelInfoEntity);
			setResult(RESULT_OK, intent);
	    	finish();
		}
	}
	/**
	 * Every alert goes both to the log at warn level and to an AppMsg alert banner on this
	 * activity.
	 */
	private void showMsg(String msg) {
		Log.w(TAG, msg);
		CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
	}
	
	/**
	 * Dispatches on the type token the logic passes back, compared by reference against the
	 * logic's constants. Only the GET_CHANNEL reply fills the grid, and a missing or empty column
	 * list leaves the current lists untouched.
	 */
	@Override
	public void launchData(Object data, Object type, Object params) {
		stopProgressDialog();
		if (type == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RATIFY.GET_CHANNEL) {// 获取对应频道信息
			stopProgressDialog();
			if (data == null) {
				showMsg(aty.getResources().getString(R.string.business_manuscript_get_column_none));
			} else{
				BusinessRatifyChannelDataDto columnsDto = (BusinessRatifyChannelDataDto) data;
				if(columnsDto != null) {
					if(columnsDto.getData() != null) {
						List<BusinessRatifyChannelColumnEntity> list = columnsDto.getData();
						if(list != null && list.size() > 0) {
							// allColumnList is replaced, not appended to, before initColumnData
							// flattens it again into columnList.
							allColumnList.clear();
							allColumnList.addAll(list);
							initColumnData();
						}
					}
				}
			}
		}
		//发布到各个频道
		else if(type == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY) {
			// Success finishes with RESULT_OK but no data intent, unlike doAddRatify, which
			// attaches the entity.
			showMsg(aty.getResources().getString(R.string.ratify_success_hint));
			setResult(RESULT_OK);
        	finish();
		}
		else if (type == LoginLogic.USER_GET_VERIFICATION_CODE.GET_VERIFICATION_CODE) {
			if (data == null) {
				showMsg(getResources().getString(R.string.common_msg_network_fail));
				return;
			}
			
			// With response code 0 and data type "1", the captcha string is decoded by ImgHelper
			// into bytes and then a Bitmap. A non-zero code shows the server message instead, or
			// the network-failure text when that message is empty.
			getCheckCodeDto = (GetCheckCodeDto) data;
			int code = getCheckCodeDto.getCode();
			String msg = getCheckCodeDto.getMsg();
			
			if(code == 0) {
				String showCap = getCheckCodeDto.getData().getType();
				if(showCap != null && "1".equals(showCap)) {
					if (checkcodeImage == null) {
						return;
					} else {
						checkcodeImage.setVisibility(View.VISIBLE);
					}
					String result = getCheckCodeDto.getData().getCaptcha();
					Bitmap bitmap;
					try {
						bitmap = ImgHelper.bytes2Bimap(ImgHelper.decode(result));
						checkcodeImage.setImageBitmap(bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				if(msg == null || "".equals(msg)) {
					msg = getResources().getString(R.string.common_msg_network_fail);
				}
				showMsg(msg);
				return;
			}
			
		}
	}
	
	/**
	 * 遍历统计空格的个数
	 * @param str
	 * @return
	 */
	private int countSpace(String str) {
		// For example, "  Sports" gives 2 and " a b" gives 1, since counting stops at the first
		// non-space character.
		int result = 0;
		// Counts only leading ' ' characters, not tabs or other whitespace; null or empty gives 0.
		if(str != null && str.length() > 0) {
			for(int i=0; i<str.length() && str.charAt(i) == ' '; i++) {
				result++;
			}
		}
		return result;
	}
	
	/**
	 * 生成指定个数的空格字符串
	 * @param count
	 * @return
	 */
	private String genSpaceStr(int count) {
		// Builds the indent prefix by repeated concatenation; a count of zero or less returns the
		// empty string.
		String str = "";
		if(count > 0) {
			for(int i=0; i<count; i++) {
				str += " ";
			}
		}
		return str;
	}
	
	/**
	 * 通过递归的方式获取所有的栏目。
	 * @param col
	 * @return
	 */
	private List<BusinessRatifyChannelColumnEntity> getColumnDiGui(BusinessRatifyChannelColumnEntity col) {
		//初始化结果
		List<BusinessRatifyChannelColumnEntity> result = new ArrayList<BusinessRatifyChannelColumnEntity>();
		
		// Walks one column and its descendants depth first, parent before children, so each child
		// appears directly under its parent in the flat grid.
		if(col != null) {
			//下层栏目需要多加的空格数，以及原有的空格数
			int starSpace = (countSpace(col.getName())+2);
			// Each level indents its children two spaces deeper than the parent's own leading
			// spaces. A root "News" has 0, so its children get 2 spaces; a child "  Sports" then
			// has 2, so its children get 4.
			String startStr = genSpaceStr(starSpace);
			
			result.add(col);
			//如果存在下级栏目，在循环
			if(col.getColumns() != null && col.getColumns().size() > 0) {
				for(BusinessRatifyChannelColumnEntity subCol : col.getColumns()) {
					//在栏目名称前多加空格
					columnNames.put(subCol, subCol.getName());
					// The unprefixed name has just been saved in columnNames, an IdentityHashMap
					// keyed by the entity object itself, so two columns with equal field values
					// still keep separate entries; getRatifyData reads it back to send the plain
					// name.
					subCol.setName(startStr + subCol.getName());
					List<BusinessRatifyChannelColumnEntity> subList = getColumnDiGui(subCol);
					result.addAll(subList);
				}
			}
		}
		return result;
	}
	
	//降栏目进行折分，并显示正确的状态
	private void initColumnData(){
		// Rebuilds columnList from allColumnList, then restores the form from
		// businessRatifyPublishChannelInfoEntity if the caller passed one. Otherwise it creates an
		// empty entity bound to channelId, so both submit paths have an object to fill.
		if(allColumnList != null && allColumnList.size() > 0) {
			columnList.clear();
			for(BusinessRatifyChannelColumnEntity col : allColumnList) {
				if(col != null) {
					List<BusinessRatifyChannelColumnEntity> cols = getColumnDiGui(col);
					columnList.addAll(cols);
				}
			}
		}
		if(columnList != null && columnList.size() > 0) {
			//adapter刷新
			if(mBusinessRatifyColumnGridAdapter != null) {
				mBusinessRatifyColumnGridAdapter.notifyDataSetChanged();
			}
		}
		
		if(businessRatifyPublishChannelInfoEntity != null) {
			// 定时发布
			if(!StringUtils.isEmpty(businessRatifyPublishChannelInfoEntity.getIssueDate())) {
				dsfb_switch.setChecked(true);
				textview_fbsj.setText(businessRatifyPublishChannelInfoEntity.getIssueDate());
				periodPublish = "true";
				issueDate = businessRatifyPublishChannelInfoEntity.getIssueDate();
			} else {
				dsfb_switch.setChecked(false);
				textview_fbsj.setText("");
				periodPublish = "false";
				issueDate = "";
			}
			// 是否原创（原文链接）
			if(!StringUtils.isEmpty(businessRatifyPublishChannelInfoEntity.getYwljUrl())) {
				ywlj_switch.setChecked(true);
				edit_ywlj.setEnabled(true);
				edit_ywlj.setText(businessRatifyPublishChannelInfoEntity.getYwljUrl());;
				ywljFlag = "true";
				str_ywlj = businessRatifyPublishChannelInfoEntity.getYwljUrl();
			} else {
				ywlj_switch.setChecked(false);
				edit_ywlj.setEnabled(false);
				edit_ywlj.setText("");
				ywljFlag = "false";
				str_ywlj = "";
			}
			// 备注
			if(!StringUtils.isEmpty(businessRatifyPublishChannelInfoEntity.getComment())) {
				edit_bz.setText(businessRatifyPublishChannelInfoEntity.getComment());
			}
			
			if(businessRatifyPublishChannelInfoEntity.getColumns() != null && businessRatifyPublishChannelInfoEntity.getColumns().size() > 0) {
				
				// Saved columns are matched to displayed ones by code equal to uuid, and each
				// match is marked selected. The main flag is not restored, so getRatifyData picks
				// the first selected row as main.
				for(BusinessRatifyPublishChannelColumnEntity pcol : businessRatifyPublishChannelInfoEntity.getColumns()) {
					for(BusinessRatifyChannelColumnEntity col : columnList) {
						if(pcol != null && col != null) {
							if(pcol.getCode().equals(col.getUuid())) {
								col.setIsSelect("1");
							}
						}
					}
				}
				//adapter刷新
				if(mBusinessRatifyColumnGridAdapter != null) {
					mBusinessRatifyColumnGridAdapter.notifyDataSetChanged();
				}
			}
			
		} else {
			businessRatifyPublishChannelInfoEntity = new BusinessRatifyPublishChannelInfoEntity();
			businessRatifyPublishChannelInfoEntity.setChannelId(channelId);
		}
	}

	/**
	 * Chooses the toast text in three steps. An error code of -1 starts from the generic
	 * network-failure text and any other code from the error message; then any non-empty message
	 * other than "null" overrides that; finally an empty or "null" result falls back to the
	 * network text. For example, code -1 with message "timeout" shows "timeout".
	 */
	@Override
	public void launchDataError(ErrorInfo errorInfo) {
		stopProgressDialog();
		String errorMsg;
		if(Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1){
			//网络或其他未知异常
			errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
		} else {
			//业务异常
			errorMsg = String.valueOf(errorInfo.getErrorMsg());
		}
		if(errorInfo.getErrorMsg() != null && !"".equals(errorInfo.getErrorMsg()) && !"null".equals(errorInfo.getErrorMsg().toLowerCase())){
			errorMsg = String.valueOf(errorInfo.getErrorMsg());
		}
		if(errorMsg == null || "".equals(errorMsg) || "null".equals(errorMsg.toLowerCase())) {
			errorMsg=aty.getResources().getString(R.string.common_msg_network_fail);
		}
		Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();
	}
	
	/** 私有方法 **/
	
	/**
	 * 启动进度显示对话框
	 * 
	 * @param msg
	 */
	private void startProgressDialog(String msg) {
		// One dialog instance is reused: if it is already showing, it is dismissed and shown again
		// with the new message, and touches outside it do not cancel it.
		if (this.progressDialog == null) {
			progressDialog = new ProgressDialog(aty);
		}
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		this.progressDialog.setMessage(msg);
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.show();
	}

	/**
	 * 停止进度显示对话框
	 */
	private void stopProgressDialog() {
		// Does nothing when no dialog exists yet; launchData calls it for every reply, including
		// replies to requests that never started one.
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}
	
	/**
	 * Has an empty body, so fragment-switch requests do nothing here.
	 */
	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}


	/**
	 * Makes the tapped column the only main column by clearing every flag and then setting one. It
	 * does not change isSelect, so a row can be main without being selected; getRatifyData only
	 * looks at main flags among selected rows.
	 */
	public class MainCallback implements BusinessRatifyColumnGridAdapter.BusinessRatifyColumnGridAdapterMainCallback {

		@Override
		public void onItemClick(int position) {
			for(BusinessRatifyChannelColumnEntity col :  columnList) {
				col.setMainSelect(false);
			}
			columnList.get(position).setMainSelect(true);
			mBusinessRatifyColumnGridAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Toggles selection while keeping the main flag consistent: deselecting a row drops its main
	 * mark, and selecting a row makes it main only when no row in columnList is main yet. For
	 * example, selecting A then B leaves A as main; deselecting A and then selecting C makes C
	 * main.
	 */
	public class AdapterCallback implements BusinessRatifyColumnGridAdapter.BusinessRatifyColumnGridAdapterCallback{

		@Override
		public void onItemClick(int position) {
			//如果已经被选中，改为未选择
			if("1".equals(columnList.get(position).getIsSelect())) {
				columnList.get(position).setIsSelect("0");
				//取消主栏目标记。
				columnList.get(position).setMainSelect(false);
			} else {
				//被选中
				//判断一下主栏目中是否已经有选中项目。
				boolean hasMainSelect = false;
				
				for(BusinessRatifyChannelColumnEntity col : columnList) {
					if(col.isMainSelect()) {
						hasMainSelect = true;
					}
				}
				columnList.get(position).setIsSelect("1");
				if(!hasMainSelect) {
					//没有已经选中的主栏目，本项目被选中后要标记为主栏目
					columnList.get(position).setMainSelect(true);
				}
				selectBusinessRatifyChannelColumnEntity = columnList.get(position);
			}
			mBusinessRatifyColumnGridAdapter.notifyDataSetChanged();

		}
		
	}
	
	/**
	 * 隐藏软键盘(可用于Activity，Fragment)
	 */
	public void HideSoftKeyboard() {
		// Hides the keyboard for whichever view has focus before add or submit leaves the form;
		// with no focused view or no window token it does nothing.
		InputMethodManager imm = (InputMethodManager) aty.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm != null) {
			View currentFocus = aty.getCurrentFocus();
			if(currentFocus != null && currentFocus.getWindowToken() != null) {
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * 关闭软键盘
	 * 
	 * @param view
	 */
	private void hideSoftInput(View view) {
		// Hides the keyboard using the given view's window token; the back button passes itself.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * The result is set before super.onBackPressed finishes the activity, so the caller receives
	 * RESULT_CANCELED.
	 */
	@Override
    public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
    }
	
	
}
