/*
 * Shows a form of work annotation items for one story and library, loaded from the server, and
 * returns the entered values to the caller. onCreate reads the ids, the mode and any earlier
 * values passed as "markData", then getMarkData asks BusinessManuscriptForOkHttpLogic for the item
 * template. The answer arrives in launchData, which merges the earlier values by key and builds
 * one BusinessManuscriptMarkItem row per displayed item. Select-type rows open
 * BusinessManuscriptMarkMultiOptionActivity with request code 10 or 11, and onActivityResult
 * writes the choice into the row last tapped. Submitting checks the required rows and returns the
 * values as a list under "markData".
 */
package com.neusoft.business.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.customview.BusinessManuscriptMarkItem;
import com.neusoft.business.dto.BusinessManuscriptMarktDto;
import com.neusoft.business.entity.BusinessManuscriptMarkEntity;
import com.neusoft.business.entity.BusinessManuscriptMarkOptionEntity;
import com.neusoft.business.entity.BusinessManuscriptMarkReturnEntity;
import com.neusoft.business.logic.BusinessManuscriptForOkHttpLogic;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;

/**
 * 作品资料标注
 *
 */
public class BusinessManuscriptMarkActivity extends KJFragmentActivity implements IListLaunch {
	private String TAG = BusinessManuscriptMarkActivity.class.getName();
	private RelativeLayout backBtn;
	private BusinessManuscriptMarkActivity aty;
	private TextView titleView;
	private RelativeLayout topbar_submit;
	private String storyId;
	private String libraryId;
	private BusinessManuscriptForOkHttpLogic businessManuscriptLogic = null;
	private ProgressDialog progressDialog = null;// 进度提示框
	private LinearLayout linearLayout_content;
	/**
	 * Mode string handed to every row: "edit" for create and edit, "show" for any other type.
	 */
	private String editFlag;
	private BusinessManuscriptMarkEntity currentBusinessManuscriptMarkEntity;
	/**
	 * Mode from the intent extra "type"; stays -1 when the extra is absent, which falls into the
	 * "show" branch.
	 */
	private int type=-1;
	/**
	 * Row whose option picker is open; onActivityResult writes the picked codes and names into it,
	 * so it must stay set between the tap and the result.
	 */
	private BusinessManuscriptMarkItem currentBusinessManuscriptMarkItem;
	private int key;
	//作品资料项目List
	private List<BusinessManuscriptMarkEntity> mManuscriptMarkList=new ArrayList<BusinessManuscriptMarkEntity>();
	//本地取得的多选单选值
	private List<BusinessManuscriptMarkReturnEntity> mManuscriptMarkReturnList=new ArrayList<BusinessManuscriptMarkReturnEntity>();
	private Map<String, Object> markValueData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both ids must be non-empty, otherwise getMarkData sends no request and the form stays
		// empty.
		storyId=getIntent().getStringExtra("storyId");
		libraryId=getIntent().getStringExtra("libraryId");
		type=getIntent().getIntExtra("type", -1);

		if (type == Constant.TYPE_CREATE) {
			editFlag="edit";// 新创建
		} else if (type == Constant.TYPE_EDIT) {
			editFlag="edit";// 编辑
		} else {// 预览
			editFlag="show";
		}
		//以本地取得的多选单选值为前提
		if(getIntent().hasExtra("markData")){
			// Earlier values are only kept here; they are applied to the items once the template
			// arrives in launchData. Without the extra the list stays empty.
			mManuscriptMarkReturnList=(List<BusinessManuscriptMarkReturnEntity>)getIntent().getSerializableExtra("markData");
		}
		initControl();
		// getMarkData dereferences businessManuscriptLogic, which only initWidget assigns, so
		// initWidget must have run before this call.
		getMarkData();
	}

	/**
	 * 画面布局及控件设定
	 */
	@Override
	protected void setContent() {
		setContentView(R.layout.business_manuscript_mark_activity);
		//操作按钮监听
		backBtn = (RelativeLayout) findViewById(R.id.back);
		// The activity itself is the click listener; onClick forwards to widgetClick, which
		// switches on the view id.
		backBtn.setOnClickListener(this);
		//标题控件
		titleView = (TextView) findViewById(R.id.topbar_title);
		topbar_submit = (RelativeLayout) findViewById(R.id.topbar_submit);
		topbar_submit.setOnClickListener(this);
		linearLayout_content = (LinearLayout) findViewById(R.id.linearLayout_content);
		linearLayout_content.setOnClickListener(this);
	}

	/**
	 * 取得作品标注项目模板数据
	 */
	private void getMarkData() {
		// Without both ids no request is sent, no rows are built and no error is shown.
		if(StringUtils.isEmpty(libraryId) || StringUtils.isEmpty(storyId)){
			return;
		}
		//组装网络访问参数
		HashMap<String, Object> param = new HashMap<String, Object>();
		//网络访问[作品标注项目模板取得]
		businessManuscriptLogic.getManuscriptMarkList(param, libraryId, storyId);
	}

	/**
	 * 初始化
	 */
	@Override
	protected void initWidget() {
		super.initWidget();
		aty=this;
		businessManuscriptLogic=new BusinessManuscriptForOkHttpLogic();
		// Registering this activity as the delegate makes server results arrive in launchData and
		// launchDataError.
		businessManuscriptLogic.setDelegate(this);
	}

	/**
	 * 设定初始化信息
	 */
	@Override
	protected void initData() {
		super.initData();
		backBtn.setVisibility(View.VISIBLE);
		// Only preview mode sets the title and hides submit; create and edit keep the layout's
		// defaults.
		int tmp_bt=getIntent().getIntExtra("type", -1);
		if(tmp_bt==Constant.TYPE_PREVIEW){// 预览
			titleView.setText(R.string.business_manuscript_mark_title);
			//隐藏按钮
			topbar_submit.setVisibility(View.GONE);
		}
	}

	/**
	 * 按钮监听事件
	 */
	@Override
	public void onClick(View v) {
		widgetClick(v);
	}
	/**
	 * 按钮监听事件
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back:// 返回按钮
			// The back button reports RESULT_CANCELED, so the caller gets no new values.
			setResult(Activity.RESULT_CANCELED);
			//隐藏键盘
			hideSoftInput(v);
			finish();
			break;

		// RESULT_OK is set before checking. doSubmit replaces it with a result carrying data when
		// it finishes. If a required row is empty, the activity stays open with this bare result
		// pending.
		case R.id.topbar_submit:// 提交
			//隐藏键盘
			hideSoftInput(v);
			// 设置返回信息
			setResult(Activity.RESULT_OK);
			// 检查，提交
			doSubmit();
			break;
		case R.id.linearLayout_content:// 内容
			break;
		}
	}
	/**
	 * 检查，并前台取得数据后，准备输出数据到后台
	 */
	private void doSubmit() {
		// Collects the names of required rows left empty, each followed by a comma, for one
		// combined message.
		String requiredList="";
		if (linearLayout_content.getChildCount() > 0) { // 下面是动态生成控件
			for (int i=0; i<linearLayout_content.getChildCount();i++) {
				// Every child is cast to BusinessManuscriptMarkItem; initManuscriptMarkControl is
				// the only code shown that adds views to this container.
				BusinessManuscriptMarkItem child = (BusinessManuscriptMarkItem)linearLayout_content.getChildAt(i);
				if(child!=null){
					BusinessManuscriptMarkEntity tmpBmme=child.getMarkData();
					// Only the exact string "true" marks an item as required; any other value,
					// including null, counts as optional.
					if(tmpBmme!=null && "true".equals(tmpBmme.getRequired()) ){// 必须选择项目
						if (StringUtils.isEmpty(child.getMarkValue())){// 未输入
							requiredList+=tmpBmme.getName()+",";
						}
					}
				}
			}
		}
		//必须项目未输入时提示，不返回
		if(!StringUtils.isEmpty(requiredList)){
			// The trailing comma is cut. For example, empty required items A and B give "A,B,",
			// which is shown as "A,B".
			showMsg("请输入必须项目：" + requiredList.substring(0, requiredList.length() - 1));
			return;
		}
		//判断是否输入选择项目
		if(linearLayout_content.getChildCount() > 0) {
			List<BusinessManuscriptMarkReturnEntity> dataList=new ArrayList<BusinessManuscriptMarkReturnEntity>();
			//准备输出数据
			for (int i=0; i<linearLayout_content.getChildCount();i++) {
				BusinessManuscriptMarkItem child = (BusinessManuscriptMarkItem)linearLayout_content.getChildAt(i);
				String tmpV="";
				if (child != null) {
					tmpV=child.getMarkValue();
					BusinessManuscriptMarkEntity tmpBt=child.getMarkData();
                    BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity =new BusinessManuscriptMarkReturnEntity();
                    // Each entry copies key, type and custom from the template so the caller can
                    // map the value back. The value is what the row reports, possibly empty for
                    // optional rows.
                    businessManuscriptMarkReturnEntity.setKey(tmpBt.getKey());
                    businessManuscriptMarkReturnEntity.setType(tmpBt.getType());
                    businessManuscriptMarkReturnEntity.setValue(tmpV);
                    businessManuscriptMarkReturnEntity.setCustom(tmpBt.getCustom());
                    dataList.add(businessManuscriptMarkReturnEntity);
				}
			}
			//转到相应的界面
			Intent intent = new Intent();
            Bundle bundle=new Bundle();
			// This is the same "markData" key that onCreate reads, so the caller can pass this
			// list back in on the next opening to refill the form.
			bundle.putSerializable("markData",(Serializable) dataList);
            intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
            finish();
		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//选择单选/多选返回(10:单选,11:多选)
		if (data != null && (requestCode==10||
				requestCode==11)) {
			// The codes and names come back under selectData and selectDataName.
			String chosenCodes = data.getExtras().getString("selectData");
			String chosenNames = data.getExtras().getString("selectDataName");
			// If no select row has been tapped, the result is dropped.
			if(currentBusinessManuscriptMarkItem!=null){//选择项目行对象存在
				currentBusinessManuscriptMarkItem.setMarkValue(chosenCodes);
				currentBusinessManuscriptMarkItem.setMarkValueName(chosenNames);
			}
		}
	}

    /**
     * 提示输出
     * */
    private void showMsg(String msg) {
        Log.w(TAG, msg);
        // Logs the text as a warning and also shows it as an alert-style in-app message.
        CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
    }
	/**
	 * 模板控件操作类初始化
	 * */
	private void initControl() {
	}
	
	/**
	 * 画面模板控件作成
	 * */
	private void initManuscriptMarkControl() {
		//是否有作品标注项目
		if(mManuscriptMarkList!=null && mManuscriptMarkList.size()>0){
			// Old rows are removed first, so a repeated template result rebuilds the form instead
			// of appending to it.
			linearLayout_content.removeAllViews();
			for(BusinessManuscriptMarkEntity btd:mManuscriptMarkList){
				if(btd!=null){
					// Only items whose display value trims to "true" get a row. Hidden items are
					// also left out of the submitted list, because doSubmit reads the rows, not
					// the template.
					if("true".equals(btd.getDisplay().trim())){//显示
						BusinessManuscriptMarkItem bnmi=new BusinessManuscriptMarkItem(aty, btd, editFlag);
						//选择项目(单选/多选)
						if("singleSelect".equals(btd.getType()) || "multiSelect".equals(btd.getType())){
							// Only select-type rows get a listener here.
							bnmi.setOnClickMarkListener(new BusinessManuscriptMarkItem.OnClickMarkListener() {
								@Override
								public void onClickMark(BusinessManuscriptMarkEntity btd,BusinessManuscriptMarkItem bnmi) {
									if(btd!=null){
										// Remembers the tapped row so onActivityResult knows where
										// to write the choice.
										currentBusinessManuscriptMarkEntity=btd;//当前作品标注项目
										currentBusinessManuscriptMarkItem=bnmi;//当前作品标注项目行对象
										List<BusinessManuscriptMarkOptionEntity> tmpOptionList=btd.getOptions();
										//选择项目(单选)
										if("singleSelect".equals(btd.getType())){
											Intent intent = new Intent();
                                            Bundle bundle=new Bundle();
                                            // flag "0" puts the picker in single mode; request
                                            // code 10 lets onActivityResult recognize the reply.
                                            bundle.putString("flag","0");//"0":单选
											bundle.putSerializable("optionData",(Serializable) tmpOptionList);
											bundle.putString("selectedValue",bnmi.getMarkValue());
                                            intent.setClass(BusinessManuscriptMarkActivity.this, BusinessManuscriptMarkMultiOptionActivity.class);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 10);
											//选择项目(多选)
										}else if("multiSelect".equals(btd.getType())){
											//转到作品标注选择画面(多选)
											Intent intent = new Intent();
                                            Bundle bundle=new Bundle();
                                            // flag "1" puts the picker in multi mode, with request
                                            // code 11.
                                            bundle.putString("flag","1");//"1":多选
											bundle.putSerializable("optionData",(Serializable) tmpOptionList);
											bundle.putString("selectedValue",bnmi.getMarkValue());
                                            intent.setClass(BusinessManuscriptMarkActivity.this, BusinessManuscriptMarkMultiOptionActivity.class);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 11);
										}
									}
								}
							});
						}
						//画面显示
						linearLayout_content.addView(bnmi);
					}
				}
			}
		}
	}
	/**
	 * 网络访问回调
	 */
	@Override
	public void launchData(Object data, Object dataType, Object extra) {
		// The dialog is dismissed for every callback, whatever the data type.
		stopProgressDialog();
		//标注列表取得
		if (dataType == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_MARK_LIST.GET_DATA) {
			// A null result leaves the previous list and rows untouched.
			if (data == null) {
				Log.w(TAG, "result is empty.");
				return;
			}
			if(mManuscriptMarkList!=null){
				// Cleared before adding, so a repeated response does not duplicate items. If the
				// new data is empty, the old rows stay on screen while the list is empty.
				mManuscriptMarkList.clear();
			}
			BusinessManuscriptMarktDto dto = (BusinessManuscriptMarktDto) data;
			if (dto != null && dto.getData() != null &&  dto.getData().size() > 0){
				mManuscriptMarkList.addAll(dto.getData());
				//取得的多选单选值显示在选项中
				if(mManuscriptMarkList!=null && mManuscriptMarkList.size()>0){
					if(mManuscriptMarkReturnList!=null && mManuscriptMarkReturnList.size()>0){
						for(BusinessManuscriptMarkReturnEntity bmmre:mManuscriptMarkReturnList){
							for(BusinessManuscriptMarkEntity bmme:mManuscriptMarkList){
								// Earlier values are matched by key: each template item whose key
								// equals an earlier entry's key takes that value. When two earlier
								// entries share a key, the later one wins; unmatched items keep
								// the template's value.
								if (bmmre.getKey().equals(bmme.getKey())){
									bmme.setValue(bmmre.getValue());
								}
							}
						}
					}
				}
				//作品标注项目作成
				initManuscriptMarkControl();
			}
		}
	}

	@Override
    public void launchDataError(ErrorInfo info) {
    	stopProgressDialog();
        String errorMsg = info.getErrorMsg();
        // Error code -1 selects the network-failure text, but a usable message from info, checked
        // below, overrides it.
        if(Integer.parseInt(String.valueOf(info.getErrorCode())) == -1) {
            errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
        } else {
            errorMsg = String.valueOf(info.getErrorMsg());
        }
        //提示信息
        if(info.getErrorMsg() != null
        		&& !"".equals(info.getErrorMsg())
        		&& !"null".equals(info.getErrorMsg().toLowerCase())) {
            // Any message that is non-null, non-empty and not the text "null" in any letter case
            // wins over the choice above.
            errorMsg = String.valueOf(info.getErrorMsg());
        }
        if(errorMsg == null
        		|| "".equals(errorMsg)
        		|| "null".equals(errorMsg.toLowerCase())) {
        	// Falls back to the network-failure text so the toast is never blank.
        	errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
        }
        Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();
    }
	/**
	 * 进度提示框
	 * */
	private void startProgressDialog(String message) {
		// One dialog is reused; if it is already showing, it is dismissed before the new message
		// is shown.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(aty);
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog.setMessage(message);
		// Touching outside the dialog does not close it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * 停止进度提示框
	 * */
	private void stopProgressDialog() {
		// Does nothing when no dialog was ever created.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * finish之前做
	 *
	 * */
	@Override
	public void onBackPressed() {
		// The hardware back key also reports RESULT_CANCELED, matching the back button.
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	/**
	 * 隐藏键盘
	 *
	 * */
	private void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the clicked view's window token to hide the keyboard.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}


}
