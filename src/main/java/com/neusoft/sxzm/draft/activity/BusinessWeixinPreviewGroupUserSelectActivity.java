/*
 * Lets the user pick users of one group from a server-loaded list, narrow the list with a search
 * box, and send the picked users back to the calling screen. setContent builds the views and the
 * list adapter, initWidget creates the StoryLogic with this activity as its delegate, and initData
 * reads the extras and starts the load. launchData fills the shared list in place and marks users
 * named in the incoming id list. A user counts as selected when its isSelect flag is "1", and
 * submit returns every such user.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.business.entity.BusinessWeiXinUserEntity;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.sxzm.draft.adapter.BusinessWeixinPreviewGroupUserAdapter;
import com.neusoft.sxzm.draft.dto.WeiXinUserProcessesDto;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.logic.StoryLogic.WEIXIN_PREVIEW;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 预览渠个人选择
 * 
 * 
 */
public class BusinessWeixinPreviewGroupUserSelectActivity extends
		KJFragmentActivity implements IListLaunch
{

	/**
	 * Used as the log tag when a load result arrives as null.
	 */
	private String TAG = BusinessWeixinPreviewGroupUserSelectActivity.class
			.getName();

	// 预览渠道ID编码
	public static final String GROUP_ID = "groupId";
	/**
	 * Extra key for a string list of uuids that should start out selected; they are matched
	 * case-insensitively against each loaded user's uuid.
	 */
	public static final String SELECT_GROUP_ID = "selectItemId";
	// 接收返回参数常量
	public static final String RETURN_SELECT_ITME = "selectUserData";
	// 接收返回请求参数
	public static final int RETURN_STATUS = 30;
	
	private StoryLogic mStoryLogic = null;
	private BusinessWeixinPreviewGroupUserAdapter adapter;
	/**
	 * The same list instance is handed to the adapter, so it is only cleared and refilled, never
	 * replaced; the isSelect flags on its entries are the only selection state.
	 */
	private List<BusinessWeiXinUserEntity> allDataList;
	private ListView listview;
	private RelativeLayout imageviewGohome;
	private RelativeLayout loadFail;
	private TextView fail_textView;
	private TextView topbar_submit;
	private SweetAlertDialog pDialog;
	private String groupId = "";
	/**
	 * Stays null when the caller passes no extras, which skips the preselect step.
	 */
	private List<String> selectItemId = null;

	/* 搜索框控件 */
	private EditText searchContext;
	private ImageButton searchClear;
	private SweetAlertDialog mDialog = null;
    
	/**
	 * Holds the current search text; the clear button and the search action reset or refresh it.
	 */
	private String mSearchKeyword = "";
	private String actionType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	protected void setContent() {

		// Views must be looked up here before initControl, which builds the adapter and the list
		// listeners on them.
		setContentView(R.layout.business_group_user_select_weixin_layout);
		loadFail = (RelativeLayout) findViewById(R.id.load_fail);
		listview = (ListView) findViewById(R.id.listview_domaincode);
		imageviewGohome = (RelativeLayout) findViewById(R.id.back);
		imageviewGohome.setOnClickListener(this);

		topbar_submit = (TextView) findViewById(R.id.topbar_submit);
		topbar_submit.setOnClickListener(this);
		
		fail_textView = (TextView) findViewById(R.id.fail_textView);
		fail_textView.setOnClickListener(this);
		initControl();
	}
	private void initSearchControl() {
		// 搜索框输入监听，如果有内容，则展示快速清除输入内容按钮
		searchContext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mSearchKeyword = s.toString();
				// Filtering runs on every keystroke, and the clear button is shown only while
				// there is text.
				adapter.getFilter().filter(s);
				if (s.length() > 0) {
					searchClear.setVisibility(View.VISIBLE);
				} else {
					searchClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		searchContext.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The keyboard search action re-reads the box, hides the keyboard and filters
				// again; returning false leaves the editor's normal handling in place.
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					mSearchKeyword = searchContext.getText().toString();
					hideSoftInput(v);
					adapter.getFilter().filter(mSearchKeyword);
					if (mSearchKeyword.length() > 0) {
						searchClear.setVisibility(View.VISIBLE);
					} else {
						searchClear.setVisibility(View.GONE);
					}
				}
				return false;
			}
		});
	}
	@Override
	protected void initWidget() {
		
		super.initWidget();
		mStoryLogic = new StoryLogic();
		// With this activity as delegate, load results come back through launchData and
		// launchDataError.
		mStoryLogic.setDelegate(this);
	}
	
	@Override
	protected void initData() {
		super.initData();
		imageviewGohome.setVisibility(View.VISIBLE);
		topbar_submit.setVisibility(View.VISIBLE);
		fail_textView.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		// Without extras groupId stays "" and selectItemId stays null, and the load still runs.
		Bundle b = intent.getExtras();
		if(b != null){
			groupId = b.getString(GROUP_ID);
			selectItemId = b.getStringArrayList(SELECT_GROUP_ID);
		}
		if (intent.hasExtra(Constant.ACTION_TYPE)) {
			actionType = intent.getStringExtra(Constant.ACTION_TYPE);
		}
		// Depends on the views from setContent and the StoryLogic from initWidget already
		// existing.
		loadListData();
	}

	private void initControl() {
		loadFail.setVisibility(View.GONE);
		listview = (ListView) findViewById(R.id.listview_domaincode);
		searchContext = (EditText) findViewById(R.id.editQuery);
		searchClear = (ImageButton) findViewById(R.id.searchClear);
		searchClear.setOnClickListener(this);
		// The list starts empty so the adapter can be bound before any data arrives.
		allDataList = new ArrayList<BusinessWeiXinUserEntity>();
		adapter = new BusinessWeixinPreviewGroupUserAdapter(aty,allDataList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (allDataList == null
						|| allDataList.size() <= 0) {
					return;
				}

				// The item is read from the adapter rather than by index into allDataList, so the
				// position matches the row shown after filtering.
				BusinessWeiXinUserEntity mData = (BusinessWeiXinUserEntity) parent
						.getItemAtPosition(position);

				// Toggles the flag: "1" becomes "0", and any other value, including null, becomes
				// "1".
				if ("1".equals(mData.getIsSelect())) {
					mData.setIsSelect("0");
				} else {
					mData.setIsSelect("1");
				}

				adapter.notifyDataSetChanged();
			}
		});
		initSearchControl();
	}
    /**
     * 开启等待对话框
     * 
     * @param title
     *            要显示的文字内容
     */
    private void startProgressDialog(String title)
    {
        // Each call creates a new dialog, and mDialog keeps only the latest one.
        mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(title);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 关闭等待对话框
     */
    private void stopProgressDialog()
    {
        if (mDialog != null)
        {
            mDialog.dismiss();
        }
    }
    private void hideSoftInput(View v)
	{
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
	}
    private void loadListData()
    {
    	startProgressDialog(getString(R.string.progress_text_1));
		loadFail.setVisibility(View.GONE);
		Map<String, Object> para=new HashMap<String, Object>();
		para.put(GROUP_ID, groupId);
		// Only groupId is sent; the answer arrives later in launchData or launchDataError, which
		// close the dialog.
		mStoryLogic.getWeiXinUserListByGroupId(groupId);
    }
   

	  
	@Override
	public void onClick(View v) {
		this.widgetClick(v);
	}
	@Override
	public void widgetClick(View v) {
		
		super.widgetClick(v);
		
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.fail_textView) {
			// Tapping the failure text retries the load.
			loadListData();
		} else if (id == R.id.topbar_submit) {
			getSelectedItem();
		} else if (id == R.id.searchClear) {
			// Clearing resets the stored keyword, the box and the filter together.
			mSearchKeyword = "";
			searchContext.setText("");
			searchClear.setVisibility(View.GONE);
			adapter.getFilter().filter("");
		}
	}

	private void getSelectedItem() {
		
		ArrayList<BusinessWeiXinUserEntity> entitys = new ArrayList<BusinessWeiXinUserEntity>();
		
		// Walks allDataList, the list given to the adapter, and keeps entries whose flag is
		// exactly "1".
		for (BusinessWeiXinUserEntity typeCode : allDataList) {
			if ("1".equals(typeCode.getIsSelect())) {
				entitys.add(typeCode);
			}

		}

		// 给上层调用者传送参数
		Bundle bundle = new Bundle();
		// The result is stored as a Serializable ArrayList and returned with RESULT_OK before the
		// screen closes.
		bundle.putSerializable(RETURN_SELECT_ITME, entitys);

		Intent mIntent = new Intent();
		mIntent.putExtras(bundle);
		
		setResult(RESULT_OK, mIntent);
		finish();
	}
	@Override
	protected void changeFragment(BaseFragment targetFragment)
	{
	
	}
	@SuppressWarnings({ "unchecked", "rawtypes", "unused" })
	@Override
	public void launchData(Object result, Object type, Object param)
	{
		// The dialog is closed and the failure view hidden before the result type is checked, so
		// this happens for every callback.
		stopProgressDialog();
		loadFail.setVisibility(View.GONE);
		if (type == WEIXIN_PREVIEW.GET_DATA)
		{
			// A null result only logs, leaving the current list as it was.
			if (result == null)
			{
				Log.w(TAG, "result is empty.");
			}
			else
			{
				// Cleared before refilling so a reload does not duplicate users.
				allDataList.clear();
				WeiXinUserProcessesDto mWeiXinUsrProcessesDao = (WeiXinUserProcessesDto) result;
				if(mWeiXinUsrProcessesDao != null &&
						mWeiXinUsrProcessesDao.getData() != null)
				{
					allDataList.addAll(mWeiXinUsrProcessesDao.getData());
					
				}
				/* 原来有选中的值，在这设置默认的选中值 */
				if(allDataList != null && allDataList.size() > 0 && 
						selectItemId != null && selectItemId.size() > 0)
				{
					// Each incoming id marks the first user whose uuid matches ignoring case, then
					// stops; for example id "ab12" marks a user with uuid "AB12".
					for (String typeId : selectItemId)
					{
						for (BusinessWeiXinUserEntity typeCode : allDataList)
						{
							if (typeId.equalsIgnoreCase(typeCode.getUuid()))
							{
								typeCode.setIsSelect("1");
								break;
							}
						}
					}
				}
				adapter.notifyDataSetChanged();
				// An empty filter is applied after the refill so the adapter shows the newly
				// loaded list.
				adapter.getFilter().filter("");
			}
		}
	}

	@Override
	public void launchDataError(ErrorInfo error) {
		stopProgressDialog();
		String errMsg = "";
		// Code -1 gets the network-failure message; any other code shows the server message.
		if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {
			errMsg = aty.getResources().getString(
					R.string.common_msg_network_fail);
		} else {
			errMsg = String.valueOf(error.getErrorMsg());
		}
		// A null message turns into the text "null" through String.valueOf, so that text and empty
		// text both fall back to the network-failure message.
		if (errMsg == null || "".equals(errMsg)
				|| "null".equals(errMsg.toLowerCase())) {
			errMsg = aty.getResources().getString(
					R.string.common_msg_network_fail);
		}
		Toast toast = Toast.makeText(aty, errMsg, Toast.LENGTH_LONG);
		toast.show();

		// Showing the failure view makes the retry text available.
		loadFail.setVisibility(View.VISIBLE);
		
	}
}
