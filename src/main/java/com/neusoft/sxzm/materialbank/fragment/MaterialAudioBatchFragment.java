/*
 * Drives a batch editing screen for audio materials: a swipeable pager shows the first audio of
 * each selected item, and a title, comment and category form is filled only when exactly one item
 * is selected. loadDate asks mCompoLogic for the first item's default resource, the mark data and
 * the category tree. Each answer comes back through launchData keyed by status, which stores it
 * and reruns loadMaterialAudio or initManuscriptMarkControl, since the answers may arrive in any
 * order. Category picking goes through BusinessTreeActivity and returns in onActivityResult. The
 * host then calls verification and setManuscriptEntity to read the form back.
 */
package com.neusoft.sxzm.materialbank.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.activity.RichEditorActivity;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.contact.GlideApp;
import com.neusoft.http.DamsUrlVerification;
import com.neusoft.im.CCPApplication;
import com.neusoft.sxzm.draft.activity.BusinessTreeActivity;
import com.neusoft.sxzm.materialbank.activity.AudioSelectActivity;
import com.neusoft.sxzm.materialbank.dto.MaterialMarktDto;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.materialbank.obj.AudioEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialMarkEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;
import com.neusoft.sxzm.materialbank.obj.TreeEntity;
import com.neusoft.sxzm.upload.activity.MultiVideoPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 素材中心-批量操作
 */
public class MaterialAudioBatchFragment extends MaterialBatchBaseFragment
		implements View.OnClickListener {


	private final String TAG = MaterialAudioBatchFragment.class.getName();

	/**
	 * Request codes passed to startActivityForResult; the category picker uses the literal 21,
	 * which is the only code onActivityResult here reacts to.
	 */
	private final int SHOW_HTML_EDIT = 20;
	private final int SHOW_SELECT_AUDIO = 30;

	private ImageView leftNextImage, rightNextImage;
	private ViewPager2 mViewPager;
	private TextView mCategory_textView;
	private EditText mTitleEditText;
	private LinearLayout mCategory_layout;
	/**
	 * Filled by the GET_CATEGORIES_TREE result and null until that first arrives; used both to
	 * turn category ids into labels and as the picker's tree.
	 */
	private ArrayList<TreeEntity> mCatlogTree;
	/**
	 * Ids of the chosen categories, passed to the picker as its checked leaves; rebuilt whenever
	 * loadMaterialAudio fills the form or the picker returns.
	 */
	private final ArrayList<String> asSelectCategory = new ArrayList<>();


	/**
	 * Holds one entry per selected item that has audio, so pager positions need not match item
	 * positions: three items where the second has no audio give two pages.
	 */
	private final List<AudioEntity> mVideos = new LinkedList<>();
	private final SamplePagerAdapter mVideoAdapter = new SamplePagerAdapter();
	private EditText mContent_edit;


	/**
	 * The argument keys written here must match the ones the base fragment reads back.
	 */
	public static MaterialAudioBatchFragment newInstance(ArrayList<MaterialStoryContentEntity> asMaterialStoryContentEntity,
	                                                    UrlConstant.ManuscriptType manuscriptType, UrlConstant.ActionStatus actionStatus) {
		MaterialAudioBatchFragment fragment = new MaterialAudioBatchFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("itemList", asMaterialStoryContentEntity);
		bundle.putSerializable("manuscriptType", manuscriptType);
		bundle.putSerializable("actionStatus", actionStatus);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initCreate() {
		super.initCreate();
		loadDate();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.material_audio_batch_fragmeng, container, false);
		linearLayout_content = view.findViewById(R.id.linearLayout_content);
		mViewPager = view.findViewById(R.id.viewPager);
		mViewPager.setAdapter(mVideoAdapter);
		leftNextImage = view.findViewById(R.id.leftNextImage);
		rightNextImage = view.findViewById(R.id.rightNextImage);
		leftNextImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if( mViewPager.getCurrentItem() > 0){
					mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
				}
			}
		});
		rightNextImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Moves forward only while a next page exists, so the button does nothing on the
				// last page or when the pager is empty.
				if( (mViewPager.getCurrentItem()+1) <  mViewPager.getAdapter().getItemCount()){
					mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
				}
			}
		});

		mTitleEditText = view.findViewById(R.id.edit_title);
		// Caps the typed title at 255 characters.
		InputFilter[] filters = {new InputFilter.LengthFilter(255)};
		mTitleEditText.setFilters(filters);
		mCategory_layout = view.findViewById(R.id.category_layout);
		mCategory_layout.setVisibility(View.VISIBLE);
		mCategory_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("titleName", getResources().getString(R.string.report_kind));
				// Passes the current tree as it is, which is still null if the category tree has
				// not loaded yet.
				bundle.putSerializable("treeData", mCatlogTree);
				bundle.putSerializable("checkedLeafData", asSelectCategory);
				bundle.putInt("treeType", BusinessTreeActivity.DELIVER_TREE_CATEGORY);
				intent.setClass(getContext(), BusinessTreeActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 21);
			}
		});
		mCategory_textView = view.findViewById(R.id.category_textView);
		mContent_edit = view.findViewById(R.id.content_edit);
		// Applies the enabled state for mActionStatus before any data arrives.
		refreshWin();
		loadDate();
		return view;
	}

	/**
	 * 刷新界面
	 */
	protected void refreshWin() {
		super.refreshWin();
		// Title and comment are editable only in create and edit; every other status locks both.
		switch (mActionStatus) {
		case create:
			// 新建时，都可以编辑内容
			mTitleEditText.setEnabled(true);
			mContent_edit.setEnabled(true);
			break;
		case edit:
			// 编辑时，都可编辑内容
			mTitleEditText.setEnabled(true);
			mContent_edit.setEnabled(true);
			break;
		default:
			// 其他情况，都不允许编辑
			mTitleEditText.setEnabled(false);
			mContent_edit.setEnabled(false);

			break;
		}
	}

	/**
	 * 加载数据
	 */
	private void loadDate() {
		// The default resource and mark data are requested for the first item only, so with
		// several items the form reflects that first item. The category tree is requested even
		// when there are no items.
		if (asMaterialStoryContentEntity != null && asMaterialStoryContentEntity.size() > 0) {
			HashMap<String, Object> params = new HashMap<>();
			String libraryId = asMaterialStoryContentEntity.get(0).getLibrary();
			String storyId = asMaterialStoryContentEntity.get(0).getStoryId();
			params.put(Constant.LIBRARY_ID, libraryId);
			params.put(Constant.STORY_ID, storyId);

			mCompoLogic.getResourceDefault(params, libraryId, storyId);
			// 获取标签数据
			mCompoLogic.getMarkData(new HashMap<>(),mManuscriptType.getValue(), libraryId);
		}
		mCompoLogic.getCategoriesTree();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void launchData(Object result, Object status, Object requestCode) {
		// Dispatches on the status object by reference, so status must be one of the GET_STORY
		// constants themselves.
		if (status == MaterialStoryLogic.GET_STORY.GET_ITEM_DEFAULT) {
			this.mMaterialContentEntity = (MaterialStoryContentEntity) result;
			loadMaterialAudio();
			// 加载后一系列操作
			initManuscriptMarkControl();
		} else if (status == MaterialStoryLogic.GET_STORY.GET_CATEGORIES_TREE) {
			// Clears and refills the existing list so the same tree object stays shared with later
			// picker launches.
			if (mCatlogTree != null) {
				mCatlogTree.clear();
			} else {
				mCatlogTree = new ArrayList<TreeEntity>();
			}
			mCatlogTree.addAll((List) result);
			// Reruns the form fill because category labels can only be resolved once both the tree
			// and the entity are present.
			loadMaterialAudio();
		} else if (status ==  MaterialStoryLogic.GET_STORY.GET_MARK_DATA) {
			// A null result only logs, but initManuscriptMarkControl still runs below with the
			// current mark list.
			if(result == null) {
				Log.w(TAG,"result is empty.");
			}
			else {
				if (mManuscriptMarkList != null) {
					mManuscriptMarkList.clear();
				}
				MaterialMarktDto resourceMarkDto = (MaterialMarktDto) result;
				if (resourceMarkDto != null) {
					mManuscriptMarkList.addAll(resourceMarkDto.getData());
				}
			}
			// 加载后一系列操作
			initManuscriptMarkControl();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}


	private void loadMaterialAudio() {

		// The pager is refilled only after the default entity has arrived, and then from every
		// selected item, not just the first.
		if (mMaterialContentEntity != null) {
			asSelectCategory.clear();
			if(mVideos.size() > 0){
				mVideos.clear();
			}

			for (MaterialStoryContentEntity item : asMaterialStoryContentEntity) {
                if(item.getAudios() != null  && item.getAudios().size() > 0){
					mVideos.add(item.getAudios().get(0));
				}
            }
        	mVideoAdapter.notifyDataSetChanged();
		}

		// The form is filled only for a single selected item; with several items the fields stay
		// as they are.
		if (asMaterialStoryContentEntity.size() == 1 && mMaterialContentEntity != null) {
			mTitleEditText.setText(mMaterialContentEntity.getTitle() == null ? "" : mMaterialContentEntity.getTitle());
			mContent_edit.setText(mMaterialContentEntity.getComment() == null ? "" : mMaterialContentEntity.getComment());
			if (mCatlogTree != null && mMaterialContentEntity.getCategory() != null) {
				// Joins the labels with "/" in category order: ids "a","b" labelled
				// "News","Sports" give "News/Sports". Each id is also recorded in asSelectCategory
				// in the same order.
				StringBuffer sb = null;
				if (mMaterialContentEntity.getCategory() != null) {
					for (String categories : mMaterialContentEntity.getCategory()) {
						if(sb == null){
							sb = new StringBuffer();
						}
						else{
							sb.append("/");
						}
						// An id not found in the tree contributes an empty label, which still
						// leaves its "/" separator in the text.
						sb.append(getCatlogLabelById(mCatlogTree, categories));
						asSelectCategory.add(categories);
					}
					mCategory_textView.setText(sb != null ? sb.toString() : "");
				}
			}
			// 打标签
			setMark();
		}
	}

	@Override
	public void launchDataError(ErrorInfo error) {
		// Error code -1 shows the network failure text and any other code shows the server
		// message. The text is empty and no toast is shown once the fragment is detached.
		String msg = Integer.parseInt(String.valueOf(error.getErrorCode())) == -1 ? ((getContext() == null) ? ""
				: getContext().getResources().getString(R.string.common_msg_network_fail))
				: String.valueOf(error.getErrorMsg());
		if (getContext() != null)
			Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Depth-first search that returns the label of the first node whose value equals catlogId, or
	 * "" when the list is null or nothing matches. For example, root A (value "1") has child B
	 * (value "2"); searching "2" skips A, recurses into A's children and returns B's label.
	 * catlogId must be non-null.
	 */
	private String getCatlogLabelById(List<TreeEntity> catlogTreeList, String catlogId) {
		String ret = "";
		if (catlogTreeList == null) {
			return "";
		}
		for (TreeEntity item : catlogTreeList) {
			if (catlogId.equals(item.getValue())) {
				ret = item.getLabel();
				break;
			}
			ret = getCatlogLabelById(item.getChildren(), catlogId);
			if (ret != null && ret.length() > 0) {
				break;
			}
		}
		return ret;
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();

		// The tag is the resolved audio URL set in onBindViewHolder, and the player gets a
		// one-entry list marked as audio with selection disabled.
		if (R.id.play_video == id || R.id.image == id) {
			if (view.getTag() != null) {
				ArrayList<String> asVideoUrl = new ArrayList<>();
				ArrayList<String> asVideoM3U8 = new ArrayList<>();
				asVideoUrl.add(view.getTag().toString());
				asVideoM3U8.add("m3u8ed");
				Intent intent = new Intent();
				intent.setClass(getActivity(), MultiVideoPlayerActivity.class);
				intent.putStringArrayListExtra("videoArray", asVideoUrl);
				intent.putStringArrayListExtra("m3u8edArray", asVideoM3U8);
				intent.putExtra("position", 0);
				intent.putExtra("isAudio", true);
				intent.putExtra("isCanSelect", false);
				startActivity(intent);
			}
		} else if (R.id.file_edit == id || R.id.img_edit == id) {
			Intent intent = new Intent(getActivity(), RichEditorActivity.class);
			intent.putExtra("htmlContent", mMaterialContentEntity.getHtmlContent());
			intent.putExtra("library", mMaterialContentEntity.getLibrary());
			intent.putExtra("accessory_function", false);
			intent.putExtra("BusinessContentEntity", mMaterialContentEntity);
			startActivityForResult(intent, SHOW_HTML_EDIT);
		} else if (R.id.delete_audio == id) {
			// Empties the loaded entity's audio list in place.
			if (mMaterialContentEntity != null && mMaterialContentEntity.getAudios() != null) {
				mMaterialContentEntity.getAudios().clear();
			}
		} else if (R.id.modify_video == id) {
			// Limits the audio picker to a single selection.
			Intent intent = new Intent(getActivity(), AudioSelectActivity.class);
			intent.putExtra("maxSelectNum", 1);
			startActivityForResult(intent, SHOW_SELECT_AUDIO);
		}
	}


	@Override
	public void setManuscriptStatus(UrlConstant.ActionStatus actionStatus) {
		// Reapplies the enabled state so a status change takes effect on an already built view.
		this.mActionStatus = actionStatus;
		refreshWin();
	}

	@Override
	public void setManuscriptEntity(MaterialStoryContentEntity manuscriptEntity) {
		// The base class fills the entity first, then the form values below overwrite its fields.
		// A blank title becomes null, a blank comment leaves the existing comment untouched, and
		// the category is copied from the loaded entity.
		super.setManuscriptEntity(manuscriptEntity);
		if (manuscriptEntity != null) {
			if (mTitleEditText.getText().toString().trim().length() > 0) {
				manuscriptEntity.setTitle(mTitleEditText.getText().toString());
			}
			else {
				manuscriptEntity.setTitle(null);
			}
			manuscriptEntity.setCategory(mMaterialContentEntity.getCategory());
			if (mContent_edit.getText().toString().trim().length() > 0) {
				manuscriptEntity.setComment(mContent_edit.getText().toString());
			}
		}
	}

	@Override
	public boolean verification() {
		// Checks run only for a single item, so a batch of several always passes.
		if (asMaterialStoryContentEntity.size() == 1) {
			if (mTitleEditText.getText() == null || mTitleEditText.getText().toString().trim().length() == 0) {
				CCPApplication.getInstance().showToast(R.string.label_title);
				return false;
			}

			if (mMaterialContentEntity == null || mMaterialContentEntity.getCategory() == null || mMaterialContentEntity.getCategory().size() == 0) {
				CCPApplication.getInstance().showToast(R.string.label_catlog);
				return false;
			}


			// Stops at the first required mark whose value is empty and names its label in the
			// toast.
			if (mMaterialContentEntity != null && mManuscriptMarkList != null && mManuscriptMarkList.size() > 0) {
				for (MaterialMarkEntity markItem : mManuscriptMarkList) {
					if (markItem.isRequired() && TextUtils.isEmpty(markItem.getValue())) {
						CCPApplication.getInstance().showToast("请输入" + markItem.getLabel());
						return false;
					}
				}
			}
		}

		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Acts only when both extras are present; a null key means the selection was cleared.
		if (requestCode == 21 && mMaterialContentEntity != null && data != null && data.hasExtra("selectItmeTitle") && data.hasExtra("selectItmeKey")) {
			String selectItmeTitle = data.getExtras().getString("selectItmeTitle");
			String selectItmeKey = data.getExtras().getString("selectItmeKey");
			if (selectItmeKey == null) {
				asSelectCategory.clear();
				mMaterialContentEntity.setCategory(null);
				mCategory_textView.setText("");
			} else {
				// Keys come back joined with "/", so "12/34" yields ids 12 and 34. The entity gets
				// a copy, so later clears of asSelectCategory leave it unchanged.
				String[] keys = selectItmeKey.split("/");
				asSelectCategory.clear();
				for (String key : keys) {
					asSelectCategory.add(key);
				}
				mCategory_textView.setText(selectItmeTitle);
				mMaterialContentEntity.setCategory(new ArrayList<>(asSelectCategory));
			}
		}
	}

	/**
	 * Intentionally left empty, so a reload request changes nothing on this screen.
	 */
	@Override
	public void reload(MaterialStoryContentEntity newMaterialEntity) {
	}



	/**
	 * Serves as the ViewPager2 adapter over mVideos, so it must be notified whenever
	 * loadMaterialAudio changes that list.
	 */
	private class SamplePagerAdapter extends RecyclerView.Adapter<SamplePagerAdapter.CardViewHolder> {


		@NonNull
		@Override
		public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new CardViewHolder(
					LayoutInflater.from(parent.getContext()).inflate(R.layout.video_batch_item_layout, parent,
							false));
		}

		@Override
		public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {

			AudioEntity audio = mVideos.get(position);
			if (audio != null) {
				// Every page shows the same background drawable; the resolved source URL is kept
				// only as the tag that onClick hands to the player.
				String imgurl =  DamsUrlVerification.getUrl(audio.getSourceUrl());
				GlideApp.with(holder.mImageView)
						.load(R.drawable.audio_play_background_new)
						.placeholder(R.drawable.audio_play_background_new)
						.error(R.drawable.audio_play_background_new)
						.into(holder.mImageView);
				holder.mImageView.setTag(imgurl);
			} else {
				GlideApp.with(holder.mImageView)
						.load(R.drawable.audio_play_background_new)
						.placeholder(R.drawable.audio_play_background_new)
						.error(R.drawable.audio_play_background_new)
						.into(holder.mImageView);
			}
		}

		@Override
		public int getItemCount() {
			return mVideos.size();
		}

		public class CardViewHolder extends RecyclerView.ViewHolder {
			public ImageView mImageView;

			public CardViewHolder(View itemView) {
				super(itemView);

				mImageView = itemView.findViewById(R.id.image);
				// Routes image taps to the fragment's onClick, where the R.id.image branch plays
				// the tagged URL.
				mImageView.setOnClickListener(MaterialAudioBatchFragment.this);
			}
		}
	}

}
