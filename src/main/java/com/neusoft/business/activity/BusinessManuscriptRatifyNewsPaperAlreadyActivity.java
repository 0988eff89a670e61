/*
 * Shows a read-only detail page for a newspaper manuscript whose review is already done. onCreate
 * reads the review fields from the launching Intent as strings and copies them into views that
 * setContent has looked up from the layout. Along the way it maps coded values, such as the colour
 * code, to display labels. When the manuscript has no image, the image-processing rows are hidden.
 * The only click acted on is the back button, which hides the keyboard and closes the page.
 */
package com.neusoft.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.view.UnScrollGridView;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 报纸稿件审核已审核详情页
 */
public class BusinessManuscriptRatifyNewsPaperAlreadyActivity extends KJFragmentActivity {
	private String TAG = BusinessManuscriptRatifyNewsPaperAlreadyActivity.class
			.getName();

	/**
	 * Self reference set in initWidget; showMsg and HideSoftKeyboard use it as their context, so
	 * they depend on initWidget having run first.
	 */
	private BusinessManuscriptRatifyNewsPaperAlreadyActivity aty;
	private ImageButton backBtn;//返回按钮
	private TextView topbar_title;//标题栏
	private TextView text_already_column;
	private TextView text_already_banmian;
	private TextView text_already_publishdate;
	
	

	private TextView text_gs_data;
	private TextView text_color_data;
	private EditText edit_fbl,edit_cc_start,edit_cc_end,edit_zjyq;
	private LinearLayout linearLayout_color,linearLayout_gs,linearLayout_cc,linearLayout_fbl,linearLayout_comment;
	
	private CheckBox chk_szz,chk_zb;
	
	private LinearLayout linearlayout_bottom;
	private TextView btn_ratify;
	private TextView text_bz;
	
	
	/**传递的参数*/
	private String storeId;//稿件ID
	private String type;//1 待审核  2 已审核
	private String title="";//标题
	private String issueDate;//发稿日期
	private String columnName;//栏目
	private String pageName;//版面
	private String status;//状态
	private String name;//作者
	
	private String isComb;//是否组版
	private String isRetouch;//是否修图
	private String retouchFormat;//图像格式
	private String retouchColor;//颜色
	private String publishDate;//发布日期
	private String cloumnName;//栏目
	private String retouchDpi;//分辨率
	private String retouchComment;//报纸稿件审核通过 、拒绝意见
	private String retouchWidth;//宽
	private String retouchHeight;//高
	private String comment;//报纸拒绝填写的备注
	private String containsImage;//判断是否包含图像
	
	
	//特殊
	private String libraryId;
	private String channelId;//频道id
	private String columnId;//栏目id
	
	private String gs_data="JPG";
	private String color_data="24";
	
	
	/**栏目列表*/
	private UnScrollGridView grid_column;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		// Every extra is read as a String, so the sender must put strings; a missing extra comes
		// back null, and a TextView given null shows empty text.
		Intent intent = getIntent();
		if(intent!=null){
			title = intent.getStringExtra("title");
			isComb = intent.getStringExtra("isComb");
			isRetouch = intent.getStringExtra("isRetouch");
			retouchFormat = intent.getStringExtra("retouchFormat");
			retouchColor = intent.getStringExtra("retouchColor");
			publishDate = intent.getStringExtra("publishDate");
			
			cloumnName = intent.getStringExtra("cloumnName");
			pageName = intent.getStringExtra("pageName");
			retouchDpi = intent.getStringExtra("retouchDpi");
			retouchComment =intent.getStringExtra("retouchComment");
			retouchWidth =intent.getStringExtra("retouchWidth");
			retouchHeight =intent.getStringExtra("retouchHeight");
			containsImage =intent.getStringExtra("containsImage");
		}
		// All views used from here on are bound in setContent, which must have run before this
		// point, otherwise each call throws a NullPointerException.
		topbar_title.setText(title);
		
		
		text_already_column.setText(cloumnName);
		text_already_banmian.setText(pageName);
		text_already_publishdate.setText(publishDate);
		// Only the exact string "0" unchecks the box; "1", null from a missing extra, or any other
		// value leaves it checked.
		if("0".equals(isComb))
			chk_zb.setChecked(false);
		else
			chk_zb.setChecked(true);
		if("0".equals(isRetouch))
			chk_szz.setChecked(false);
		else chk_szz.setChecked(true);
		
		
		//图像格式
		if("JPG".equals(retouchFormat))
			text_gs_data.setText("JPG");
		else if("TIF".equals(retouchFormat))
			text_gs_data.setText("TIF");
		
		//主图颜色
		if("24".equals(retouchColor))
			text_color_data.setText("彩色");
		else if("8".equals(retouchColor)) 
			text_color_data.setText("灰色");
		else if("2".equals(retouchColor)) 
			text_color_data.setText("双色");
		else if("1".equals(retouchColor)) 
			text_color_data.setText("单色");
		
		//主图分辨率
		edit_fbl.setText(retouchDpi);
		edit_zjyq.setText(retouchComment);
		edit_cc_start.setText(retouchWidth);
		edit_cc_end.setText(retouchHeight);
		//不包含图像
		if(!"true".equals(containsImage)){
			linearLayout_color.setVisibility(View.GONE);
			linearLayout_gs.setVisibility(View.GONE);
			linearLayout_cc.setVisibility(View.GONE);
			linearLayout_fbl.setVisibility(View.GONE);
			linearLayout_comment.setVisibility(View.GONE);
			chk_szz.setVisibility(View.GONE);
			
			
		}
	}

	/**
	 * 设置布局
	 * 
	 */
	@Override
	protected void setContent() {
		// The layout must be inflated before any findViewById call, otherwise every lookup returns
		// null.
		setContentView(R.layout.business_manuscript_ratify_newspaper_already_activity);
		
		text_already_column = (TextView) findViewById(R.id.text_already_column);
		text_already_banmian = (TextView) findViewById(R.id.text_already_banmian);
		text_already_publishdate = (TextView) findViewById(R.id.text_already_publishdate);
		
		backBtn = (ImageButton) findViewById(R.id.back);
		// The activity is the click listener for both the back button and the title. Clicks go
		// through onClick to widgetClick, which only acts on the back button.
		backBtn.setOnClickListener(this);
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		topbar_title.setOnClickListener(this);
		btn_ratify=(TextView) findViewById(R.id.btn_ratify);
		linearlayout_bottom=(LinearLayout)findViewById(R.id.linearlayout_bottom);
		
		
		chk_szz=(CheckBox)findViewById(R.id.chk_szz);
		chk_zb=(CheckBox)findViewById(R.id.chk_zb);
		
		text_color_data=(TextView)findViewById(R.id.text_color_data);
		text_gs_data=(TextView)findViewById(R.id.text_gs_data);
		edit_cc_start=(EditText)findViewById(R.id.edit_cc_start);
		edit_cc_end=(EditText)findViewById(R.id.edit_cc_end);
		edit_fbl=(EditText)findViewById(R.id.edit_fbl);
		edit_zjyq = (EditText)findViewById(R.id.edit_zjyq);
		
		linearLayout_color = (LinearLayout)findViewById(R.id.linearLayout_color);
		linearLayout_gs = (LinearLayout)findViewById(R.id.linearLayout_gs);
		linearLayout_cc = (LinearLayout)findViewById(R.id.linearLayout_cc);
		linearLayout_fbl = (LinearLayout)findViewById(R.id.linearLayout_fbl);
		linearLayout_comment = (LinearLayout)findViewById(R.id.linearLayout_comment);
	}

	
	@Override
	protected void initWidget() {
		super.initWidget();

		aty = this;

	}
	@Override
	protected void initData() {
		super.initData();
		
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	/**
	 * Forwards every click to widgetClick so that all handling sits in one method.
	 */
	@Override
	public void onClick(View v) {

		widgetClick(v);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// The keyboard is hidden with the clicked view's window token before the page finishes, so
		// it does not stay open over the previous screen.
		if (v.getId() == R.id.back) {//返回
			hideSoftInput(v);
			finish();
		}
		
	}

	
	/**
	 * Logs the text as a warning under TAG and shows it as an alert-styled in-app message on aty.
	 */
	private void showMsg(String msg) {
		Log.w(TAG, msg);
		CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}
	
	 /**
	   * 隐藏输入法
	   * @param v
	   */
	  private void hideSoftInput(View v){
		  // Any view attached to this window yields a token that closes the keyboard; there is no
		  // null check on the service here.
		  InputMethodManager imm= (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		  imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	  }
	  
	  /**
	   * Unlike hideSoftInput, this uses the currently focused view. It does nothing when there is
	   * no input service, no focused view or no window token.
	   */
	  public void HideSoftKeyboard() {
			InputMethodManager imm = (InputMethodManager) aty
					.getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null) {
				View view = aty.getCurrentFocus();
				if (view != null) {
					if (view.getWindowToken() != null) {
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
				}
			}
		}
}
