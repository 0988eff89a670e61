/*
 * Shows one clue's details, fetched by the id passed in the launching Intent. loadInit opens a
 * modal progress dialog and asks CluesLogic for the detail; CluesLogic answers through launchData
 * or launchDataError, because this activity is registered as its delegate. loadDto fills the text
 * views and the call and source buttons. It also sorts the clue's files into image and video grids
 * and splits the "use" records into report and subject lists. The two "use" rows send those lists
 * to ClueUseListActivity. A child activity that returns RESULT_OK with data triggers a full
 * reload, and its result code is handed back by onBackClick.
 */
package com.neusoft.clues.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.clues.entity.CluesDetail;
import com.neusoft.clues.entity.CluesDetailEntity;
import com.neusoft.clues.entity.CluesFileEntity;
import com.neusoft.clues.entity.TagEntity;
import com.neusoft.clues.logic.CluesLogic;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.adapter.CircleListItemGridImageAdapter;
import com.neusoft.common.adapter.CircleListItemGridVideoAdapter;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.entity.ImageEntity;
import com.neusoft.common.entity.VideoEntity;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.DensityUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.component.utils.CommonToolsUtil;
import com.neusoft.report.repthe.entity.ThumbnailURLEntity;
import com.unistrong.yang.zb_permission.Permission;
import com.unistrong.yang.zb_permission.ZbPermission;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.SystemTool;

import ren.solid.skinloader.base.StyleFactory;

public class ClueDetailActivity extends KJFragmentActivity implements View.OnClickListener,IListLaunch {
	private final String TAG = ClueDetailActivity.class.getName();
	private final boolean DEBUG = true;
	private Activity aty = null;
	/**
	 * Results come back asynchronously through launchData and launchDataError once onCreate has
	 * set this activity as the delegate.
	 */
	private final CluesLogic logic = new CluesLogic();
	private SweetAlertDialog sADialog;
	private String approvalKbn;
	private SweetAlertDialog pDialog;
	private CluesDetailEntity cluesDetailEntity;
	private String flag;
	
	/**
	 * sizeIndex selects an entry of textSizeArr; setTextSize applies it only when the index is
	 * inside the array.
	 */
	private int sizeIndex;
	private int[] textSizeArr;
	
	private RelativeLayout loadFail;
	private RelativeLayout titleLayout;
	private TextView titleText;
	private TextView clueTags;
	private CircleListItemGridImageAdapter imageAdapter;
	private CircleListItemGridVideoAdapter videoAdapter;
	private GridView imageWrapGrid;
	private GridView videoWrapGrid;

	/**
	 * The clue id from the "id" extra, reused by the retry listener on the failure panel.
	 */
	private String id_2;
	// 显示页面顶部导航信息
	private TextView reptheDetailTitle = null;
	private TextView reptheDetailDate = null;
	private TextView reptheDetailPoper = null;
	private TextView reptheDetailText = null;
	private TextView clueLocation = null;
	private TextView clueTime = null;
	private TextView reptheDetailStatus = null;
	private Button butShowSource;
	private Button butCallPhone;
	// 页面显示审批人控件
	private RelativeLayout relativeLayout_ApprovalPerson = null;
	private TextView chooseAdvice = null;
	private String actionFlag = "";
	/**
	 * The last result code received in onActivityResult; it stays 0 (RESULT_CANCELED) until a
	 * child activity returns.
	 */
	private int RESULT_VALUE=0;
	private List<ImageEntity> imageList = new LinkedList<ImageEntity>();
	private List<VideoEntity> videoList = new LinkedList<VideoEntity>();
	/**
	 * These two lists are filled by loadDto from reptheType "1" and "2" and passed whole to
	 * ClueUseListActivity.
	 */
	private ArrayList<CluesDetail> useRepthe = new ArrayList<>();
	private ArrayList<CluesDetail> useSubject = new ArrayList<>();
	private String startWin = null;
	private String poperId = "";
	private int selectItem = 0;

	@Override
	protected void setContent() {
		// initViews and loadInit use loadFail and titleText, so this method must run before them.
		setContentView(R.layout.clue_detail_layout);
		loadFail = (RelativeLayout) findViewById(R.id.load_fail);
		loadFail.setOnClickListener(this);
		titleLayout = (RelativeLayout) findViewById(R.id.titleBarContainer);
		titleText = (TextView) findViewById(R.id.friend_cirlce_title);
		clueTags = (TextView) findViewById(R.id.clueTags);

		// The header background and title colour come from the current skin style.
		titleLayout.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
		titleText.setTextColor(getResources().getColor(StyleFactory.getItem()
				.getDefaultTitleBackgroundId()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logic.setDelegate(this);
		// initViews must come before the size lookup because it assigns aty, which is passed to
		// SettingsState; it also starts the first load.
		initViews();
		
		textSizeArr = this.getResources().getIntArray(R.array.text_size_listview_title);
		// With no stored "wordSize", index 1 is used.
		sizeIndex = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
		setTextSize();
	}

	private void setTextSize() {
		// If the index is out of range, the layout's own sizes stay. For example, with a 3-entry
		// array and sizeIndex 3, nothing changes.
		if(textSizeArr != null && textSizeArr.length > sizeIndex ){
			reptheDetailDate.setTextSize(textSizeArr[sizeIndex]);
			reptheDetailPoper.setTextSize(textSizeArr[sizeIndex]);
			reptheDetailStatus.setTextSize(textSizeArr[sizeIndex]);
			chooseAdvice.setTextSize(textSizeArr[sizeIndex]);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		super.initData();
	}

	/*****************************************************************************************************************/
	/**
	 * 获取页面控件信息
	 */
	private void initViews() {
		logic.setDelegate(this);
		aty = this;

		reptheDetailTitle = (TextView) findViewById(R.id.reptheDetailTitle);
		reptheDetailDate = (TextView) findViewById(R.id.reptheDetailDate);
		reptheDetailPoper = (TextView) findViewById(R.id.reptheDetailPoper);
		reptheDetailText = (TextView) findViewById(R.id.reptheDetailText);
		clueLocation = (TextView) findViewById(R.id.clueLocation);
		clueTime = (TextView) findViewById(R.id.clueTime);
		chooseAdvice = (TextView) findViewById(R.id.chooseAdvice);
		reptheDetailStatus = (TextView) findViewById(R.id.reptheStatus);

		relativeLayout_ApprovalPerson = (RelativeLayout) findViewById(R.id.relativeLayout_ApprovalPerson);

		// 初始化引用报告和引用专题
		findViewById(R.id.userReport).setOnClickListener(this);
		findViewById(R.id.userSubject).setOnClickListener(this);


		imageWrapGrid = (GridView) findViewById(R.id.imageWrapGrid);
		videoWrapGrid = (GridView) findViewById(R.id.videoWrapGrid);

		// loadDto refills imageList and videoList, then calls notifyDataSetChanged on these
		// adapters.
		imageAdapter = new CircleListItemGridImageAdapter(this, imageList,R.layout.circle_list_item_grid_item2,true);
		videoAdapter = new CircleListItemGridVideoAdapter(this, true,videoList, R.layout.circle_list_item_grid_video_item2);
		imageWrapGrid.setAdapter(imageAdapter);
		videoWrapGrid.setAdapter(videoAdapter);

		// This replaces the listener set in setContent. A tap on the failure panel re-requests the
		// detail without reopening the progress dialog.
		loadFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logic.getDetailById(id_2);
			}
		});

		loadInit();
	}

	private void loadInit() {
		// The dialog cannot be cancelled by the user. It is closed only in loadDto or
		// launchDataError.
		pDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		pDialog.getProgressHelper().setCircleRadius(90);
		pDialog.setTitleText(this.getResources().getString(
				R.string.dialog_report_loading_data_message));
		pDialog.setCancelable(false);
		pDialog.show();

		id_2 = this.getIntent().getStringExtra("id");
		titleText.setText(this.getIntent().getStringExtra("title"));
		logic.getDetailById(id_2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The code is stored whatever it is, so onBackClick can pass it on.
		this.RESULT_VALUE = resultCode;
		// The detail is reloaded only when the child returned RESULT_OK with a data Intent.
		if(data != null && resultCode == RESULT_OK){
			loadInit();
		}
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Logger
	 */
	private void log(String msg) {
		if (DEBUG)
			Log.d("debug.out", msg);
	}

	/*********************************** 返回事件监听和处理开始 ********************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key finishes without setResult. Only onBackClick hands RESULT_VALUE
		// back to the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

	/*********************************** 返回事件监听和处理结束 ********************************/


	/********************************** 返回按钮事件监听开始 start *****************************/
	public void onBackClick(View v) {
		this.setResult(RESULT_VALUE,new Intent());
		finish();
	}

	/*********************************** 返回按钮事件监听结束 end *****************************/

	@Override
	public void launchData(Object model, Object action, Object extra) {

		// Any successful callback hides the failure panel, but only the DETAIL action fills the
		// page.
		loadFail.setVisibility(View.GONE);
		if (action == CluesLogic.CLUE_ACTION.DETAIL) {
			loadDto((CluesDetailEntity) model);
		}
	}


	/************************
	 * 初始化数据
	 *******************************/
	private void loadDto(final CluesDetailEntity entity) {
		this.log("loadDto");
		// 页面顶部导航
		if (entity != null) {
			reptheDetailTitle.setText(entity.getClueMainInfo().getClueTitle());

			reptheDetailDate.setText(CommonToolsUtil.longToDateString(
					"yyyy-MM-dd HH:mm", entity.getClueMainInfo()
							.getOccurTime()));
			reptheDetailPoper.setText(entity.getClueMainInfo()
					.getInformerName());

			reptheDetailText.setText(entity.getClueMainInfo().getClueContent());
			reptheDetailStatus.setText(entity.getClueMainInfo().getReptheFlagName());
			// The location row is made visible only for a non-blank location. Otherwise it keeps
			// its layout visibility.
			if(entity.getClueMainInfo().getClueLocation() != null && entity.getClueMainInfo().getClueLocation().trim().length() >0 ){
				findViewById(R.id.clueLocationLayout).setVisibility(View.VISIBLE);
				clueLocation.setText("地点:" + entity.getClueMainInfo().getClueLocation());
			}

			// Tag names are joined with "、". For example, tags A, B and C give "A、B、C". With no
			// tags, the whole row is hidden.
			if(entity.getClueTags() != null && !entity.getClueTags().isEmpty()){
				StringBuffer builder = null;
				for(TagEntity tag : entity.getClueTags()){
					if(builder == null){
						builder = new StringBuffer(tag.getTagName());
					}else{
						builder.append("、");
						builder.append(tag.getTagName());
					}
				}
				clueTags.setText(builder.toString());
			}else{
				findViewById(R.id.clueTagsLayout).setVisibility(View.GONE);
			}

			// 查看来源
			butShowSource = (Button) findViewById(R.id.show_source);

			// The source button appears only when clueExt1 is non-blank. On click, it is opened
			// with ACTION_VIEW only if SystemTool.isURL accepts it; otherwise a toast is shown.
			if(entity.getClueMainInfo().getClueExt1() != null && entity.getClueMainInfo().getClueExt1().trim().length() != 0){

				butShowSource.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
								if(SystemTool.isURL(entity.getClueMainInfo().getClueExt1())){
									Uri uri = Uri.parse(entity.getClueMainInfo().getClueExt1());
									Intent it = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(it); 
								}else{
									CCPApplication.getInstance().showToast("不是合法的URL");
								}
					}
				});
				butShowSource.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the button's space in the layout, unlike GONE.
				butShowSource.setVisibility(View.INVISIBLE);
			}

			// 报告人电话
			butCallPhone = (Button) findViewById(R.id.call_phone);
			if(entity.getClueMainInfo().getInformerMobile() != null && entity.getClueMainInfo().getInformerMobile().trim().length() != 0){

				butCallPhone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL is started only after ZbPermission grants the PHONE
						// permission under request code 30001. It opens the dialer with the number
						// filled in and does not place the call.
						ZbPermission.needPermission(aty, 30001,
								Permission.PHONE,
								new ZbPermission.ZbPermissionCallback() {
						 			@Override
									public void permissionSuccess(int requestCode) {
										Intent intent = new Intent(Intent.ACTION_DIAL);   
										intent.setData(Uri.parse("tel:" + entity.getClueMainInfo().getInformerMobile()));
										startActivity(intent); 
						 			}
									
						 			@Override
									public void permissionFail(int requestCode) {
										Toast.makeText(aty,R.string.permission_fail_info, Toast.LENGTH_SHORT).show();
									}
								});
					}
				});
				butCallPhone.setVisibility(View.VISIBLE);
			} else {
				butCallPhone.setVisibility(View.INVISIBLE);
			}
		}
		// A null entity only closes the progress dialog; the views keep whatever they showed.
		if (entity == null) {
			pDialog.cancel();
			return;
		}
		// 引用报告和引用专题列表
        List<CluesDetail> useDetail = entity.getUseDetail();
        // Both lists are rebuilt only when useDetail is non-null. Records whose reptheType is
        // neither "1" nor "2" are dropped.
        if(useDetail != null){
        	this.useRepthe.clear();
        	this.useSubject.clear();
        	for(CluesDetail detail : useDetail){
        		if("1".equalsIgnoreCase(detail.getReptheType())){
            		this.useRepthe.add(detail);
        		}else if("2".equalsIgnoreCase(detail.getReptheType())){
            		this.useSubject.add(detail);
        		}
        	}
        }
        
		List<CluesFileEntity> clueFilesList = entity.getClueFilesList();

		imageList.clear();
		videoList.clear();

		// Files of type "2" become images and files of type "4" become videos; other types are
		// skipped.
		for (int i = 0; i < clueFilesList.size(); i++) {
			CluesFileEntity cfentity = clueFilesList.get(i);
			if("2".equals(cfentity.getFileType())){
				imageList.add(new ImageEntity( clueFilesList.get(i)
						.getFileThumbnail(), clueFilesList.get(i)
						.getFileUrl(), clueFilesList.get(i).getFileId(), "net" ));
			}
			if("4".equals(cfentity.getFileType())){
				videoList.add(new VideoEntity(clueFilesList.get(i)
						.getFileThumbnail(), clueFilesList.get(i)
						.getFileUrl(), clueFilesList.get(i).getFileId()));
			}
		}

		// The grid height grows with the image count. More than 8 images gives three quarter-width
		// rows plus 20dp, 5 to 8 gives two rows plus 10dp, and 1 to 4 wraps its content. For
		// example, with picAllWidth 985, 985/4 = 246 and 246*3 = 738, plus 20dp.
		int picAllWidth = getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(32);
		if (imageList.size() > 8) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, picAllWidth / 4 * 3
							+ DensityUtil.dip2px(20));
			imageWrapGrid.setLayoutParams(lp);
			imageWrapGrid.setVisibility(View.VISIBLE);
		} else if (imageList.size() > 4) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, picAllWidth / 4 * 2
							+ DensityUtil.dip2px(10));
			imageWrapGrid.setLayoutParams(lp);
			imageWrapGrid.setVisibility(View.VISIBLE);
		} else if (imageList.size() > 0) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageWrapGrid.setLayoutParams(lp);
			imageWrapGrid.setVisibility(View.VISIBLE);
		}

		if (videoList.size() > 0) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			videoWrapGrid.setLayoutParams(lp);
			videoWrapGrid.setVisibility(View.VISIBLE);
		}

		// The combined image and video row is shown only when both kinds exist.
		if(imageList.size() > 0 && videoList.size() > 0){
			findViewById(R.id.imageVideo).setVisibility(View.VISIBLE);
		}

		// The grids are notified only after both lists have been fully refilled.
		imageAdapter.notifyDataSetChanged();
		videoAdapter.notifyDataSetChanged();

		pDialog.cancel();

	}

	/**
	 * Collects getUrl of each entry in order; a null list gives an empty result.
	 */
	private ArrayList<String> thumbnailUrlToArrayList(ArrayList<ThumbnailURLEntity> l){
		ArrayList<String> result = new ArrayList<String>();
		if(l != null){
			for(ThumbnailURLEntity e:l){
				result.add(e.getUrl());
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Retries through loadInit, so the progress dialog is shown again.
		if (id == R.id.load_fail) {
			loadInit();
		} else if (id == R.id.userReport) {
			Intent intent = new Intent(this, ClueUseListActivity.class);
			Bundle bundle = new Bundle();
			// The list goes as a Serializable extra under SHOW_LIST. The title goes as a string
			// resource id under SHOW_TITLE, which ClueUseListActivity reads with getIntExtra.
			bundle.putSerializable(ClueUseListActivity.SHOW_LIST, this.useRepthe);
			intent.putExtra(ClueUseListActivity.SHOW_TITLE, R.string.clues_use_report);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (id == R.id.userSubject) {
			Intent intent = new Intent(this, ClueUseListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(ClueUseListActivity.SHOW_LIST, this.useSubject);
			intent.putExtra(ClueUseListActivity.SHOW_TITLE, R.string.clues_use_subject);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void launchDataError(ErrorInfo info) {
		String errorMsg = null;
		// Error code -1 shows the generic network-failure string; any other code shows the error
		// message text.
		if (Integer.parseInt(String.valueOf(info.getErrorCode())) == -1)
			errorMsg = this.getResources().getString(
					R.string.common_msg_network_fail);
		else {
			errorMsg = String.valueOf(info.getErrorMsg());
		}
		// The dialog is closed and the failure panel shown, so a tap on the panel can retry.
		pDialog.cancel();

		loadFail.setVisibility(View.VISIBLE);
		CommonToolsUtil.showInfo(this, errorMsg);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
		
	}
}
