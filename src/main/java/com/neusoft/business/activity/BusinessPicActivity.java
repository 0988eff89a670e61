/*
 * Lets the user attach one picture and a comment to a manuscript gallery item, then returns that
 * item to the calling screen. setContent binds the views and routes their clicks through
 * widgetClick, and initData fills them from the "item" and "type" extras. The views must be bound
 * before initData runs. Tapping the picture opens a bottom sheet that launches the camera, album
 * or edit screens; onActivityResult stores the chosen file path in mTakePhotoPath and shows a
 * thumbnail. Back, cancel and save all end in onBackPressed, which returns the item, the type and
 * the unify-checkbox state.
 */
package com.neusoft.business.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.neusoft.R;
import com.neusoft.business.entity.BusinessManuscriptGalleryEntity;
import com.neusoft.business.entity.BusinessManuscriptMarkReturnEntity;
import com.neusoft.business.entity.BusinessOperateEntity;
import com.neusoft.business.logic.BusinessFileOperateForOkHttpLogic;
import com.neusoft.business.logic.BusinessManuscriptForOkHttpLogic;
import com.neusoft.business.utils.Utils;
import com.neusoft.common.Constant;
import com.neusoft.common.dto.GetCheckCodeDto;
import com.neusoft.common.utils.actionSheetMenu.ActionSheet;
import com.neusoft.common.views.imagefloderloader.imageloader.MyAdapter;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.LocalCacheUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 图片保存页面
 */
public class BusinessPicActivity extends KJFragmentActivity implements ActionSheet.OnActionSheetSelected,
		DialogInterface.OnCancelListener {

	private AlertDialog mRatifyDialog;

	// 拍照图片路径
	private String mTakePhotoPath = null;

	// 相机拍照目标路径
	private String mCapturePath = null;

	/**
	 * Progress dialog built by startProgressDialog and closed by stopProgressDialog; it stays null
	 * until the first start.
	 */
	private SweetAlertDialog mDialog = null;

	// /*修改,新建*/
	private int mType = -1;

	// /*保存,返回，取消*/
	private int mCancelOrBack = -1;

	/**
	 * Replaced as a whole by the "markData" extra when request 60 returns.
	 */
	private List<BusinessManuscriptMarkReturnEntity> mManuscriptMarkReturnList = new ArrayList<BusinessManuscriptMarkReturnEntity>();
	private List<BusinessOperateEntity> list_approval = new ArrayList<BusinessOperateEntity>();
	private String flag = "edit";

	/*
	 * 控件区
	 */
	// 返回按钮
	private RelativeLayout mBack;
	// 保存按钮
	private RelativeLayout mFile_save;
	// 取消
	private RelativeLayout mFile_cancel;
	// 加号
	private ImageView mAdd_pic;
	// 图片删除
	private ImageView mDelete_pic;
	// 内容文字输入域大小调整
	private LinearLayout linearLayout_content;
	// 统一批注 CheckBox
	private RelativeLayout mBusinessContentCheck;
	// 统一批注 CheckBox
	private CheckBox checkBox;
	// 输入内容
	private EditText mContent_edit;

	private ImageView checkcodeImage;
	private EditText verificationCode;

	// 上一页传过来的数据

	private BusinessManuscriptGalleryEntity item;

	// 数据操作类
	private BusinessFileOperateForOkHttpLogic mFileOperateLogic;

	private GetCheckCodeDto getCheckCodeDto;

	private BusinessManuscriptForOkHttpLogic businessManuscriptLogic = null;

	/**
	 * Passed to setResult as the result code, not as a request code, so the caller sees 80 rather
	 * than RESULT_OK on every exit path.
	 */
	public static final int PIC_ACTIVITY = 80;

	/**
	 * Set to true only when request 60 comes back with resultCode -1, the value of RESULT_OK.
	 */
	private boolean isRunMark = false;
	private boolean isShowMore;


	@Override
	protected void initWidget() {
		super.initWidget();
		// startProgressDialog uses aty as the context for its dialog.
		aty = this; // 给出本Activity对象的引用
	}

	@Override
	protected void initData() {
		super.initData();
		//设置后退按钮
		mBack.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		// Without an "item" extra nothing is configured: mType stays -1 and the save and cancel
		// buttons keep their layout defaults.
		if (intent != null && intent.hasExtra("item")) {
			mType = intent.getIntExtra("type", -1);
			item = (BusinessManuscriptGalleryEntity) intent.getSerializableExtra("item");
			if (item != null) {
				// The URL is either a remote address or a local file path, and the branch below
				// tells them apart.
				mTakePhotoPath = item.getUrl();
				if (mTakePhotoPath == null) {
					mAdd_pic.setImageResource(R.drawable.pic_addpp);
				} else {
					if(mTakePhotoPath.contains("http")){
						ImageLoader.getInstance().displayImage(item.getUrl(), mAdd_pic,
								CCPApplication.businessPicOptions);
					}else {
						ImageLoader.getInstance().displayImage("file://"+item.getUrl(), mAdd_pic,
								CCPApplication.businessPicOptions);
					}
				}
				mContent_edit.setText(item.getComment());
			} else {
				mTakePhotoPath = null;
				mAdd_pic.setImageResource(R.drawable.pic_addpp);
			}

			// Preview mode hides save and cancel and disables input, so only back remains, and it
			// returns the item unchanged.
			if (mType == Constant.TYPE_PREVIEW) {
				mFile_save.setVisibility(View.GONE);
				mFile_cancel.setVisibility(View.GONE);
				mAdd_pic.setEnabled(false);
				mContent_edit.setEnabled(false);
				mBusinessContentCheck.setEnabled(false);
				checkBox.setEnabled(false);
			} else if (mType == Constant.TYPE_CREATE) {
				mFile_save.setVisibility(View.VISIBLE);
				mFile_cancel.setVisibility(View.VISIBLE);
			} else if (mType == Constant.TYPE_EDIT) {
				mFile_save.setVisibility(View.VISIBLE);
				mFile_cancel.setVisibility(View.VISIBLE);
				mDelete_pic.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 底部3选1任务栏
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private void showSheet() {
		final Dialog dlg = new Dialog(BusinessPicActivity.this, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.picture_menu_edit, null);
		// A minimum width far larger than any screen makes the sheet stretch across the whole
		// window.
		layout.setMinimumWidth(10000);
		TextView takePhoto = (TextView) layout.findViewById(R.id.takephoto);
		TextView album = (TextView) layout.findViewById(R.id.album);
		TextView edit = (TextView) layout.findViewById(R.id.edit);
		TextView cancel = (TextView) layout.findViewById(R.id.cancel);
		takePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Names the file CAPTURE_yyyyMMdd_HHmmss.jpg, so two shots taken within the same
				// second would get the same name.
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
				// Stored in a field because onActivityResult reads it for request 11 after the
				// camera returns; the camera result itself carries no path.
				mCapturePath = LocalCacheUtil.getCameraImgDir(BusinessPicActivity.this) + File.separator
						+ "CAPTURE_" + timeStamp + ".jpg";
				Utils.takePicture(BusinessPicActivity.this, mCapturePath);
				dlg.dismiss();
			}
		});

		album.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.sendPicture(BusinessPicActivity.this);
				dlg.dismiss();
			}
		});

		edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the current path, which is null if no picture has been chosen or the
				// picture was deleted.
				Utils.editPicture(BusinessPicActivity.this, mTakePhotoPath);
				dlg.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		cancel.getPaint().setFakeBoldText(true);
		android.view.WindowManager.LayoutParams wl = dlg.getWindow().getAttributes();
		wl.x = 0;
		// Gravity BOTTOM pins the sheet to the bottom edge, and touches outside it are ignored, so
		// only its four buttons close it.
		wl.y = -1000;
		wl.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(wl);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setContentView(layout);
		dlg.show();
	}

	@Override
	protected void setContent() {
		// Every click listener below points to this activity, so every tap ends up in widgetClick.
		setContentView(R.layout.business_pic);

		mBack = (RelativeLayout) super.findViewById(R.id.back);
		mBack.setOnClickListener(this);

		// 书签、封面隐藏
		super.findViewById(R.id.file_bookmark).setVisibility(View.GONE);
		super.findViewById(R.id.file_cover).setVisibility(View.GONE);

		// 新建或修改完成 或 浏览完成
		mFile_save = (RelativeLayout) super.findViewById(R.id.file_save);
		// Save, cancel and back are all handled in widgetClick, and each of them leaves the screen
		// through onBackPressed.
		mFile_save.setOnClickListener(this);

		mFile_cancel = (RelativeLayout) super.findViewById(R.id.file_cancel);
		mFile_cancel.setOnClickListener(this);

		mAdd_pic = (ImageView) super.findViewById(R.id.add_pic);
		mAdd_pic.setOnClickListener(this);

		mDelete_pic = (ImageView) super.findViewById(R.id.delete_pic);
		mDelete_pic.setOnClickListener(this);

		// 统一批注
		mBusinessContentCheck = (RelativeLayout) super.findViewById(R.id.business_content_check);
		mBusinessContentCheck.setOnClickListener(this);

		checkBox = (CheckBox) super.findViewById(R.id.business_content_pic_checkbox);

		// 编辑没有共享,更多隐藏
		super.findViewById(R.id.file_share).setVisibility(View.GONE);
		super.findViewById(R.id.operate_more).setVisibility(View.GONE);
		// 批注区域显示控制
		linearLayout_content = (LinearLayout) super.findViewById(R.id.linearLayout_content);
		linearLayout_content.setOnClickListener(this);
		// 输入批注文字控制
		mContent_edit = (EditText) super.findViewById(R.id.content_edit);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The camera wrote its image to the mCapturePath set before launch. If that file has a
		// rotation, it is rotated and saved back under the same folder and name, so the thumbnail
		// and the later saved path show it upright.
		if (requestCode == 11) {
			// A cancelled camera run leaves the previous picture and path untouched.
			if (resultCode != RESULT_OK) {
				return;
			}
			mTakePhotoPath = mCapturePath;
			int degree = Utils.getBitmapDegrees(mTakePhotoPath);
			if (degree != 0) {
				Utils.rotateCreateBitmap(mTakePhotoPath, degree, Bitmap.CompressFormat.JPEG,
						new File(mTakePhotoPath).getParent(), new File(mTakePhotoPath).getName());
			}
			ImageLoader.getInstance().displayImage("file://" + mTakePhotoPath, mAdd_pic,
					CCPApplication.thumbnailOptions);
			mDelete_pic.setVisibility(View.VISIBLE);
			return;

		} else if (requestCode == 14) {
			// The album screen reports its choice through the static MyAdapter.mSelectedImage
			// list. Only the first entry is used, and the list is cleared so the next pick starts
			// empty.
			if (MyAdapter.mSelectedImage != null && MyAdapter.mSelectedImage.size() > 0) {
				mTakePhotoPath = MyAdapter.mSelectedImage.get(0);
				MyAdapter.mSelectedImage.clear();
				ImageLoader.getInstance().displayImage("file://" + mTakePhotoPath, mAdd_pic,
						CCPApplication.thumbnailOptions);
				mDelete_pic.setVisibility(View.VISIBLE);
			}
			return;
		} else if (requestCode == 35) {
			// Request 35 is the picture edit screen, which returns the edited file path in the
			// "path" extra.
			if (data != null) {
				mTakePhotoPath = data.getStringExtra("path");
				ImageLoader.getInstance().displayImage("file://" + mTakePhotoPath, mAdd_pic,
						CCPApplication.thumbnailOptions);
				mDelete_pic.setVisibility(View.VISIBLE);
			}
			return;
		} else if (requestCode == 12 || requestCode == 11
				|| requestCode == 12) {
			// Only request 12 reaches this finish, because request 11 has already returned in the
			// first branch.
			finish();
		}else if (requestCode == 60) {
			if (-1 == resultCode) {
				isRunMark = true;
			}
			if (data != null && data.hasExtra("markData")) {
				// The serializable extra is cast to the list type without a check; a wrong type
				// would fail only when elements are read.
				mManuscriptMarkReturnList = (List<BusinessManuscriptMarkReturnEntity>) data.getExtras().getSerializable("markData");
			}
		}



	}

	@Override
	public void onBackPressed() {

		// Back and cancel do not modify item, so the caller gets it as it was received, or null if
		// none was passed.
		Intent intent = new Intent();
		intent.putExtra("item", item);
		intent.putExtra("type", mType);
		// Reports whether the unified comment box is checked, whatever the mode.
		intent.putExtra("unifyCheck", checkBox.isChecked());

		// The activity finishes right after setting the result, so the result is delivered to the
		// caller.
		this.setResult(PIC_ACTIVITY, intent);
		this.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	/**
	 * 事件的接受以及分发
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		int id = v.getId();
		if (id == R.id.back) {
			// mCancelOrBack records which exit was taken; it is not added to the returned intent.
			mCancelOrBack = 0;// 返回
			hideSoftInput(v);
			onBackPressed();
		} else if (id == R.id.file_cancel) {
			mCancelOrBack = 1;// 取消
			hideSoftInput(v);
			onBackPressed();
		} else if (id == R.id.file_save) {
			//保存图片
			if (mTakePhotoPath == null) {
				// Saving requires a picture; a comment alone is rejected with a toast.
				CCPApplication.getInstance().showToast(R.string.bussiness_pic_select_info);
				return;
			}
			if(item==null){
				// Opened without an item, as in create mode, so a fresh entity is built to carry
				// the result.
				item =new BusinessManuscriptGalleryEntity();

			}
			// The URL and comment are written only here, so leaving by back or cancel keeps the
			// item's previous values.
			item.setUrl(mTakePhotoPath);
			item.setComment(mContent_edit.getText().toString());
			mCancelOrBack = 2;
			hideSoftInput(v);
			onBackPressed();
		} else if (id == R.id.delete_pic) {
			// 图片删除
			mTakePhotoPath = null;
			// Only the local path and the views are cleared; item keeps its old URL until the user
			// saves.
			mAdd_pic.setImageResource(R.drawable.pic_addpp);
			mDelete_pic.setVisibility(View.GONE);
		} else if (id == R.id.add_pic) {
			//加号
			showSheet();
		} else if (id == R.id.business_content_check) {
			//图片保存模式下统一批注信息单独一行编辑
			checkBox.setChecked(!checkBox.isChecked());
		}
	}

	/**
	 * 关闭软键盘
	 *
	 */
	private void hideSoftInput(View v) {
		// Hides the keyboard before the screen closes, using the window token of the tapped view.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}


	/**
	 * 开始一个进度框
	 */

	private void startProgressDialog(String content) {
		mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
		// Radius for the spinning circle; the dialog cannot be dismissed by the user, so
		// stopProgressDialog must close it.
		mDialog.getProgressHelper().setCircleRadius(90);
		mDialog.setTitleText(content);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * 停止进度框
	 */

	private void stopProgressDialog() {
		// Guards against a call to stop before any dialog has been started.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	private void showPhoto() {
	}


	/**
	 * Needed to satisfy DialogInterface.OnCancelListener; it does nothing.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
	}

	/**
	 * Needed to satisfy ActionSheet.OnActionSheetSelected; the sheet shown here uses its own click
	 * listeners instead.
	 */
	@Override
	public void onClick(String whichButton) {
	}


}
