/*
 * Shows a story's page images in a swipeable, zoomable pager and offers an action sheet of
 * operations on that story: publish, retract, unlock, disable, re-enable and workflow. onCreate
 * reads the story bean and title, and initView fills the image list through initGetIntent.
 * StoryLogic then fetches the operation buttons and reports every result back through launchData,
 * keyed by the fromType it was called with. Publish, retract, disable and re-enable first request
 * a lock on the story, and the lock result decides the next step. Cancelled child screens and
 * declined dialogs release the lock again through unlockStory.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.entity.BusinessOperateEntity;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.actionSheetMenu.ActionSheet;
import com.neusoft.common.utils.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.common.views.HackyViewPager;
import com.neusoft.common.views.imagefloderloader.imageloader.MyAdapter;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.logic.StoryLogic.GET_DRAFT;
import com.neusoft.sxzm.draft.logic.StoryLogic.MANUSCRIPT_RATIFY;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.view.CommomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.activity.KJFrameActivity;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大型报纸头条缩略列表预览参考类
 * 
 *
 */
public class BigStyleImgPreviewActivity extends KJFrameActivity implements IListLaunch, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener{
	private List<String> mImgs = new LinkedList<String>();
	private static final String TAG = BigStyleImgPreviewActivity.class.getSimpleName();
	/**发布 */
	private static final int PAGE_RATIFY = 1000;
	/**撤回 */
	private static final int PAGE_RETRACT = 1001;
	private HackyViewPager mViewPager;

	private SamplePagerAdapter mAdapter;
	/**
	 * Chosen from the "type" extra: DEFAULT takes images from "imageArray" and ADAPTER_STATIC_TYPE
	 * from MyAdapter.mSelectedImage.
	 */
	private int type;

	public static final int DEFAULT = 0; // 从详情点击图片
	public static final int ADAPTER_STATIC_TYPE = 1; // 点击gridView进来
	/**
	 * Starting page index from the "position" extra; DEFAULT (0) is reused as the fallback, so the
	 * first page opens when the extra is absent.
	 */
	private int position;

	public static final int NORMAL_TYPE = 0;
	
	private StoryLogic mLogic = null;
	private SweetAlertDialog mDialog = null;
	private BusinessContentEntityNew mBusinessBean;
	private List<BusinessOperateEntity> list;// 操作按钮数据集合
	/**
	 * Tag of the last action-sheet selection, stored in onClick(String).
	 */
	private String operateType = "";
	/**
	 * Operation buttons are fetched both at startup and from the "more" button, but only a fetch
	 * made with this flag set opens the sheet. launchData clears the flag after showing the sheet,
	 * so a later fetch stays silent.
	 */
	private boolean btnMoreClick = false;

	private TextView topTitle;
	private String title        = "";

	/**
	 * Set only by the explicit unlock action. When it is true, a successful unlock shows a message
	 * instead of just being logged; no shown code sets it back to false.
	 */
	private boolean isUnlockBtnClick = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_style_preview_layout);
		Intent in = getIntent();
		if (in != null) {
			if (in.hasExtra("mBusinessBean")) {
				mBusinessBean = (BusinessContentEntityNew) in
						.getSerializableExtra("mBusinessBean");
			}
		}

		if (in != null) {
			if (in.hasExtra("title")) {
				title = in.getStringExtra("title");
			}
		}

		String pdfUrl = "";
		if (in != null) {
			if (in.hasExtra("pdfUrl")) {
				pdfUrl = in.getStringExtra("pdfUrl");
			}
		}

		// The title is read before this call because initView writes it to the top bar. initView
		// also fills mImgs and position from the intent.
		initView();

		// 初始化业务逻辑处理类
		mLogic = new StoryLogic();
		mLogic.setDelegate(this);

		// 获取当前操作
		Map<String, Object> prama = new HashMap<>();
		// Precondition: the intent carries "mBusinessBean", because getOid is called on it here.
		// This startup fetch only caches the buttons, since btnMoreClick is still false.
		prama.put(Constant.LIBRARY_ID, "release");
		prama.put(Constant.STORY_ID, mBusinessBean.getOid());
		prama.put(Constant.OPERATE_MODE, 0);
		mLogic.getOperateButtons(prama);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) { // 返回按钮
			finish();
		}else if (v.getId() == R.id.operate_more){
			// 更多
			btnMoreClick = true;
			// This progress dialog is closed at the top of launchData or launchDataError.
			startProgressDialog("处理中...");
			// 获取当前操作
			Map<String, Object> prama = new HashMap<>();
			prama.put(Constant.LIBRARY_ID, "release");
			prama.put(Constant.STORY_ID, mBusinessBean.getOid());
			prama.put(Constant.OPERATE_MODE, 0);
			mLogic.getOperateButtons(prama);
		}
	}

	@Override
	protected void setContent() {

	}

	@Override
	public void launchData(Object lanuchValue, Object fromType, Object tag) {
		stopProgressDialog();
		// Only the disable and re-enable completion branches use this message.
		String toastMsg = getResources().getString(R.string.common_operate_success);

		// fromType is compared by identity with the StoryLogic constants that each request passed
		// in.
		if (fromType == GET_DRAFT.GET_STORY_ACTIONS) { // 获取操作按钮完成
			list = (List<BusinessOperateEntity>) lanuchValue;
			List<ActionSheetEntity> entities = new ArrayList<ActionSheetEntity>();
			if (list != null && list.size() > 0) {
				for (BusinessOperateEntity entity : list) {
					entities.add(new ActionSheetEntity(entity.getCode(), entity
							.getName()));
				}
			}
			// "work_flow" is always appended, so the sheet has at least one entry even when the
			// list is null or empty.
			entities.add(new ActionSheetEntity("work_flow", "流程"));

			if (btnMoreClick == true) {
				ActionSheet.showSheet(this, this, this, entities, true);
				btnMoreClick = false;
			}
		} else if (fromType == MANUSCRIPT_RATIFY.POST_PAGE_RELEASE) { // 新报纸发布
			BdzhModel resModel = (BdzhModel) lanuchValue;
			// Code 0 means the lock was taken. The publish screen then opens under PAGE_RATIFY,
			// and if it comes back cancelled, onActivityResult unlocks the story.
			if (resModel.getCode() == 0) {
				Log.i(TAG, "稿件已加锁。。。。。。。");
				Intent intent = new Intent(this, BigStyleRatifyActivity.class);
				intent.putExtra(Constant.LIBRARY_ID,
						"release");
				intent.putExtra(Constant.STORY_ID, mBusinessBean.getOid());
				intent.putExtra("mBusinessBean", mBusinessBean);
				startActivityForResult(intent, PAGE_RATIFY);
			} else {
				Log.i(TAG, "稿件加锁失败。。。。。。。");
				Toast.makeText(this, resModel.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else if (fromType == MANUSCRIPT_RATIFY.POST_PAGE_RETRACT) { // 撤回
			// Same as publish, but the retract screen opens under PAGE_RETRACT.
			BdzhModel resModel = (BdzhModel) lanuchValue;
			if (resModel.getCode() == 0) {
				Log.i(TAG, "稿件已加锁。。。。。。。");
				Intent intent = new Intent(this, BigStyleRetractActivity.class);
				intent.putExtra(Constant.LIBRARY_ID,
						"release");
				intent.putExtra(Constant.STORY_ID, mBusinessBean.getOid());
				intent.putExtra("mBusinessBean", mBusinessBean);
				startActivityForResult(intent, PAGE_RETRACT);
			} else {
				Log.i(TAG, "稿件加锁失败。。。。。。。");
				Toast.makeText(this, resModel.getMessage(), Toast.LENGTH_SHORT).show();
			}

		}
		else if (fromType == MANUSCRIPT_RATIFY.POST_STORY_UNLOCK) { // 稿件解锁
			BdzhModel resModel = (BdzhModel) lanuchValue;
			if (resModel.getCode() == 0) {
				// Shows the message only for an unlock the user chose; the automatic unlocks after
				// a cancel are only logged.
				if (isUnlockBtnClick == true) {
					CommonUtil.showAppMsg(this, "解锁成功", AppMsg.STYLE_ALERT);
				} else {
					Log.i(TAG, "稿件已解锁。。。。。。。");
				}

			} else {
				Log.i(TAG, "稿件解锁失败。。。。。。。");
			}
		}
		else if (fromType == MANUSCRIPT_RATIFY.STORY_DISABLE_LOCK) { // 稿件禁用--加锁操作
			Log.i(TAG, "稿件已加锁。。。。。。。");
				// This branch does not inspect the lock result. Confirming calls the disable
				// request with the lock held, and declining releases the lock.
				new CommomDialog(this, R.style.dialog, "确定禁用？", (dialog, confirm) -> {
					if (confirm) {
						startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
						Map<String, Object> prama = new HashMap<>();
						prama.put(Constant.LIBRARY_ID, "release");
						prama.put(Constant.STORY_ID, mBusinessBean.getOid());
						// 稿件禁用：稿件已加锁，点击确定调用稿件禁用接口
						mLogic.postStoryDisable(prama);
					} else {
						//调用稿件解锁接口
						unlockStory();
					}
					dialog.dismiss();
				}).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
		}
		else if (fromType == MANUSCRIPT_RATIFY.POST_STORY_DISABLE){ // 稿件禁用完成
			// Reached when the disable request completes; finishing with RESULT_OK closes this
			// preview.
			CommonUtil.showAppMsg(this, toastMsg, AppMsg.STYLE_ALERT);
			// RESULT_OK tells the caller the story changed.
			this.setResult(RESULT_OK);
			finish();
		}
		else if (fromType == MANUSCRIPT_RATIFY.STORY_DISABLE_UNDO_LOCK) { // 稿件取消禁用--加锁操作
			Log.i(TAG, "稿件已加锁。。。。。。。");
				// Mirrors the disable flow: confirming calls the re-enable request, and declining
				// unlocks the story.
				new CommomDialog(this, R.style.dialog, "确定启用？", (dialog, confirm) -> {
					if (confirm) {
						startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
						Map<String, Object> prama = new HashMap<>();
						prama.put(Constant.LIBRARY_ID, "release");
						prama.put(Constant.STORY_ID, mBusinessBean.getOid());
						// 稿件取消禁用：稿件已加锁，点击确定调用稿件取消禁用接口
						mLogic.postStoryDisableUndo(prama);
					} else {
						//调用稿件解锁接口
						unlockStory();
					}
					dialog.dismiss();
				}).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
		}
		else if (fromType == MANUSCRIPT_RATIFY.POST_STORY_DISABLE_UNDO){ // 稿件取消禁用完成
			// Reached when re-enabling completes; this also returns RESULT_OK and closes the
			// preview.
			CommonUtil.showAppMsg(this, toastMsg, AppMsg.STYLE_ALERT);
			this.setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void launchDataError(ErrorInfo errorInfo) {
		stopProgressDialog();

		// The error code goes through its string form into an int, so a non-numeric code would
		// throw NumberFormatException. The value -1 is treated as a network failure.
		int errorId = Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));
		String errorMessage = (errorId == -1) ? getResources().getString(R.string.common_msg_network_fail) : String.valueOf(errorInfo.getErrorMsg());
		Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(String selectTag) {
		operateType = selectTag;
		// The tag is mapped to an int first, then dispatched. An unknown tag stays -1 and does
		// nothing. For example, "story-disable" becomes 3, which asks for a lock under
		// STORY_DISABLE_LOCK, and launchData then shows the confirm dialog.
		int tag = -1;
		switch (selectTag) {
			case "newspaper-ratify"://大型报纸发布
				tag = 0;
				break;
			case "newspaper-retract"://大型报纸撤回
				tag = 1;
				break;
			case "object-unlock"://稿件解锁
				tag = 2;
				break;
			case "work_flow"://流程
				tag = 5;
				break;
			case "story-disable"://稿件禁用
				tag = 3;
				break;
			case "story-disable-undo"://稿件取消禁用
				tag = 4;
				break;
			default:
				break;
		}
		switch (tag) {
			case 0://大型报纸发布
				startProgressDialog("处理中...");
				Map<String, Object> prama = new HashMap<>();
				prama.put(Constant.LIBRARY_ID, "release");
				prama.put(Constant.OBJECT_ID, mBusinessBean.getOid());
				// The lock is requested with the follow-up's fromType, so the lock result arrives
				// in launchData's POST_PAGE_RELEASE branch.
				mLogic.postStoryLock(prama, MANUSCRIPT_RATIFY.POST_PAGE_RELEASE);
				break;
			case 1://大型报纸撤回
				startProgressDialog("处理中...");
				prama = new HashMap<>();
				prama.put(Constant.LIBRARY_ID, "release");
				prama.put(Constant.OBJECT_ID, mBusinessBean.getOid());
				mLogic.postStoryLock(prama, MANUSCRIPT_RATIFY.POST_PAGE_RETRACT);
				break;
			case 2://稿件解锁
				// With the flag set, the unlock result is shown as a message rather than only
				// logged.
				isUnlockBtnClick = true;
				startProgressDialog("处理中...");
				unlockStory();
				break;
			case 5://流程
				// Opens the workflow screen without a result code, so nothing on return unlocks or
				// closes this preview.
				Intent intent = new Intent(this, BigStyleProcessesActivity.class);
				intent.putExtra("storyId", mBusinessBean.getOid());
				startActivity(intent);
				break;
			case 3://稿件禁用
			{
				// No progress dialog here: the next visible step is the confirm dialog that
				// launchData shows once the lock result arrives.
				prama = new HashMap<>();
				prama.put(Constant.LIBRARY_ID, "release");
				prama.put(Constant.OBJECT_ID, mBusinessBean.getOid());
				// 稿件禁用操作
				mLogic.postStoryLock(prama, MANUSCRIPT_RATIFY.STORY_DISABLE_LOCK);
				break;
			}
			case 4://稿件取消禁用
			{
				prama = new HashMap<>();
				prama.put(Constant.LIBRARY_ID, "release");
				prama.put(Constant.OBJECT_ID, mBusinessBean.getOid());
				// 稿件取消禁用操作
				mLogic.postStoryLock(prama, MANUSCRIPT_RATIFY.STORY_DISABLE_UNDO_LOCK);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Releases the story lock. This uses OBJECT_ID, like the lock calls, while the button fetch
	 * uses STORY_ID.
	 */
	private void unlockStory() {
		Map<String, Object> prama = new HashMap<>();
		prama.put(Constant.LIBRARY_ID, "release");
		prama.put(Constant.OBJECT_ID, mBusinessBean.getOid());
		mLogic.postStoryUnlock(prama);
	}

	/**
	 * Each call builds a new dialog and overwrites mDialog, so stopProgressDialog dismisses only
	 * the most recent one.
	 */
	private void startProgressDialog(String msg) {
		mDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		mDialog.getProgressHelper().setCircleRadius(90);
		mDialog.setTitleText(msg);
		// Not cancelable, so the user cannot dismiss it while a request is pending.
		mDialog.setCancelable(false);
		mDialog.show();
	}

	private void stopProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Builds one page per entry in mImgs, reading the list live, so replacing mImgs changes what
	 * new pages show.
	 */
	private class SamplePagerAdapter extends PagerAdapter {

		public int getCount() {
			return mImgs.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setMaxScale(16);
			// Loads at the original size but decodes as RGB_565 (2 bytes per pixel instead of 4)
			// to lower memory. The same drawable serves as both the loading and the error image.
			Glide.with(photoView.getContext())
					// 画面报纸的图片加载
					.load("https:" + mImgs.get(position)).transition(DrawableTransitionOptions.withCrossFade())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
					.format(DecodeFormat.PREFER_RGB_565)
					.placeholder(R.drawable.big_style_list_item_no_page)
					.error(R.drawable.big_style_list_item_no_page)
					.into(photoView);

			Log.d("debug.out", "当前显示的图片链接: " + mImgs.get(position));
			photoView.setTag(mImgs.get(position));
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// A tap on the image closes the preview.
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					finish();
				}

			});
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem returned as its key object.
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages built before onNewIntent show the old list's images, so each is built again.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view, so the identity check is enough.
			return view == object;
		}

	}

	public void onCancel(DialogInterface dialog) {

	}

	private void initView() {
		topTitle = (TextView)findViewById(R.id.topbar_title);
		topTitle.setText(title);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.operate_more).setOnClickListener(this);

		mViewPager = (HackyViewPager) findViewById(R.id.viewPager);
		// Requests garbage collection before the image pages are built; onDestroy makes the same
		// request.
		System.gc();

		// Must run before the adapter is set, because getCount reads mImgs. In DEFAULT mode a
		// missing "imageArray" leaves mImgs null.
		initGetIntent();

		mAdapter = new SamplePagerAdapter();
		mViewPager.setAdapter(mAdapter);
		// Applies the starting page taken from the "position" extra.
		mViewPager.setCurrentItem(position);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	private void initGetIntent() {

		Intent intent = getIntent();
		type = intent.getIntExtra("type", DEFAULT);
		switch (type) {
		case DEFAULT:
			// Empties the old list unless it is the shared static list, so the shared selection is
			// never cleared from here. The reference is then replaced.
			if (!mImgs.isEmpty() && mImgs != MyAdapter.mSelectedImage) {
				mImgs.clear();
			}
			mImgs = intent.getStringArrayListExtra("imageArray");
			if (intent != null) {
				if (intent.hasExtra("mBusinessBean")) {
					mBusinessBean = (BusinessContentEntityNew) intent
							.getSerializableExtra("mBusinessBean");
				}
			}
			break;

		case ADAPTER_STATIC_TYPE:
			if (!mImgs.isEmpty() && mImgs != MyAdapter.mSelectedImage) {
				mImgs.clear();
			}
			// Shares the static list itself rather than a copy.
			mImgs = MyAdapter.mSelectedImage;
			break;

		}
		position = intent.getIntExtra("position", DEFAULT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes directly and consumes the key; every other key returns false.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {

		// setIntent comes first so that the getIntent call inside initGetIntent reads the new
		// intent.
		setIntent(intent);
		topTitle.setText(intent.getStringExtra("title"));
		initGetIntent();

		// Together with POSITION_NONE in the adapter, this makes every existing page rebuild from
		// the new list.
		mAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(position);
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Requests garbage collection before the activity is torn down.
		System.gc(); // 需要手动释放
		super.onDestroy();
	}

	// 重写
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// A completed publish or retract passes RESULT_OK up to this activity's caller and closes
		// the preview. A cancelled one releases the lock that was taken before the child screen
		// opened.
		if (resultCode == RESULT_OK) { // 任务完成
			switch (requestCode) {

				case PAGE_RATIFY:
					setResult(RESULT_OK);
					finish();
					break;
				case PAGE_RETRACT:
					setResult(RESULT_OK);
					finish();
					break;
				default:
					break;
			}
		} else if (resultCode == RESULT_CANCELED) { // 任务取消
			switch (requestCode) {
				case PAGE_RATIFY:
					unlockStory();
					break;
				case PAGE_RETRACT:
					unlockStory();
					break;
			}
		}
	}
}
