/*
 * Shows a picture-gallery story's editable title and its pictures in a grid, and routes picture
 * taps to a full-screen viewer or a comment editor. initCreate asks mCompoLogic for the story, and
 * launchData then copies the returned entity's title and images into the views. mImgList is the
 * same list object the grid adapter draws from, so every change to it is followed by
 * notifyDataSetChanged. mActionStatus decides through refreshWin whether the title, add area and
 * delete mode are enabled. Comment edits return through onActivityResult and are written onto the
 * matching ImageEntitiy objects.
 */
package com.neusoft.sxzm.materialbank.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.activity.PhotoViewActivity;
import com.neusoft.libuicustom.UnScrollGridView;
import com.neusoft.sxzm.draft.activity.BusinessPicGalleryPicCommentActivity;
import com.neusoft.sxzm.materialbank.adapter.MaterialPicGalleryGridAdapter;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.materialbank.obj.ImageEntitiy;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 图集稿件基本信息fragment类
 * 
 */
public class MaterialPicGalleryFragment extends MaterialBaseFragment
      implements MaterialPicGalleryGridAdapter.MaterialPicGalleryColumnGridAdapterCallback {

   // intent
   private int REQUEST_CODE_SELECT_COMMENT_IMAGE = 11;
   // view
   private EditText mTitleEditText;
   /**
    * Character counter for the title; it is hidden in onCreateView but still kept current by the
    * title watcher.
    */
   private TextView titleSizeView;
   private UnScrollGridView grid_picWrapGrid;
   private LinearLayout imageAddLayout;
   private MaterialPicGalleryGridAdapter mAdapter;
   // variable
   private MaterialStoryContentEntity mMaterialStoryContentEntity = new MaterialStoryContentEntity();
   /**
    * Backing list shared with mAdapter; it is refilled in place rather than replaced, so the
    * adapter keeps seeing it.
    */
   private List<ImageEntitiy> mImgList = new LinkedList<ImageEntitiy>();
   // 正在编辑注释的图片
   private ImageEntitiy mCommentImage;

   /**
    * Packs the ids and the two enums into the arguments bundle, which Android keeps when it
    * recreates the fragment.
    */
   public static MaterialPicGalleryFragment newInstance(String libraryId, String storyId, UrlConstant.ManuscriptType manuscriptType,
         UrlConstant.ActionStatus actionStatus) {
      MaterialPicGalleryFragment instance = new MaterialPicGalleryFragment();
      Bundle args = new Bundle();
      args.putString("libraryId", libraryId);
      args.putString("storyId", storyId);
      args.putSerializable("manuscriptType", manuscriptType);
      args.putSerializable("actionStatus", actionStatus);
      instance.setArguments(args);
      return instance;
   }

   /**
    * Builds an instance with no arguments bundle at all.
    */
   public static MaterialPicGalleryFragment newInstance() {
      return new MaterialPicGalleryFragment();
   }

   /*************************************************** com.android method start **************************************************/

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
   }

   /*************************************************** com.android method end **************************************************/

   /*************************************************** com.neusoft method start **************************************************/

   /**
    * 初始化数据加载 
    *  
    */
   @Override
   public void initCreate() {
      super.initCreate();
      // 加载数据
      loadDate();
   }

   /**
    * 加载数据
    */
   private void loadDate() {
      // Library and story ids go both into the parameter map and as separate arguments; the answer
      // comes back through launchData.
      HashMap<String, Object> mParamMap = new HashMap<String, Object>();
      mParamMap.put(Constant.LIBRARY_ID, libraryId);
      mParamMap.put(Constant.STORY_ID, storyId);
      mCompoLogic.getResourceDefault(mParamMap, libraryId, storyId);
   }

   /**
    * 返回获取的数据
    */
   @Override
   public void launchData(Object object, Object requestKey, Object tag) {
      // Only the default-item response is handled, matched by reference against the request key;
      // other keys are ignored.
      if (requestKey == MaterialStoryLogic.GET_STORY.GET_ITEM_DEFAULT) {
         mMaterialStoryContentEntity = (MaterialStoryContentEntity)object;
         // The console is refreshed with the same entity before this fragment fills its own views.
         mMaterialConsole.reload(mMaterialStoryContentEntity);
         // 加载轻稿显示
         loadBusinesPhone();
      }

   }

   /**
    * 获取的数据失败 
    *  
    */
   @Override
   public void launchDataError(ErrorInfo error) {

   }

   /**
    * 用稿件的标题和图片刷新界面
    */
   private void loadBusinesPhone() {
      // Clearing and notifying first makes the grid drop the old pictures even when the new entity
      // is null or has no images.
      mImgList.clear();
      mAdapter.notifyDataSetChanged();
      if (mMaterialStoryContentEntity != null) {
         // Setting the text fires the title watcher, which writes the same title back into the
         // entity.
         mTitleEditText.setText(mMaterialStoryContentEntity.getTitle());
         if (mMaterialStoryContentEntity.getImages() != null && mMaterialStoryContentEntity.getImages().size() > 0) {
            // 加载图集的相关内容
            mImgList.addAll(mMaterialStoryContentEntity.getImages());
         }
      }
      mAdapter.notifyDataSetChanged();

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated without a parent, so the returned view takes no layout params from the container.
      View view = inflater.inflate(R.layout.manuscript_fragment_gallery_zw_layout, null);
      // Resize mode makes the window shrink when the keyboard opens, keeping the title field and
      // grid reachable.
      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

      titleSizeView = (TextView)view.findViewById(R.id.title_size_textView);
      titleSizeView.setVisibility(View.GONE);
      mTitleEditText = (EditText)view.findViewById(R.id.edit_title);
      // 限制标题长度
      InputFilter[] inputFilter = new InputFilter[1];
      // The 255-character cap matches the maximum shown by the counter text.
      inputFilter[0] = new InputFilter.LengthFilter(255);
      mTitleEditText.setFilters(inputFilter);
      mTitleEditText.addTextChangedListener(new TextWatcher() {

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void afterTextChanged(Editable s) {
            // getString needs an attached fragment, so updates are skipped while detached; the
            // entity's title is kept in step with every edit.
            if (isAdded()) {
               titleSizeView.setText(getString(R.string.manuscript_title_size, s.length(), 255));
               mMaterialStoryContentEntity.setTitle(mTitleEditText.getText().toString());
            }

         }
      });
      // 加载新增图片布局
      grid_picWrapGrid = (UnScrollGridView)view.findViewById(R.id.picWrapGrid);
      imageAddLayout = (LinearLayout)view.findViewById(R.id.image_add_layout);
      ImageView imageAddButton = (ImageView)view.findViewById(R.id.image_add_button);
      imageAddButton.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {

         }
      });
      // The adapter receives mImgList itself and this fragment as its click callback.
      mAdapter = new MaterialPicGalleryGridAdapter(this.getActivity(), mImgList,
            R.layout.material_pic_gallery_file_grid_item, this);
      grid_picWrapGrid.setAdapter(mAdapter);

      // Applies the current action status; it needs the title field, add layout and adapter, so it
      // can only run once they are created here.
      refreshWin();
      return view;
   }

   @Override
   public boolean verification() {
      // Always reports the content as valid.
      return true;
   }

   @Override
   public void setManuscriptEntity(MaterialStoryContentEntity manuscriptEntity) {

   }

   @Override
   public void reload(MaterialStoryContentEntity manuscriptEntity) {


   }

   @Override
   public void setManuscriptStatus(UrlConstant.ActionStatus status) {
      // Stores the new status and reapplies enabling and delete mode at once.
      mActionStatus = status;
      refreshWin();
   }

   /**
    * 设置窗体样式
    */
   private void refreshWin() {

      // create, edit and modify are the editable states; every other status falls to the read-only
      // branch.
      switch (mActionStatus) {
         case create:
         case edit:
         case modify:
            // 可编辑：显示上传图片按钮并开启删除模式
            mTitleEditText.setEnabled(true);
            imageAddLayout.setVisibility(View.VISIBLE);
            mAdapter.setDeleteMode(true);
            break;
         default:
            // ============其他情况下均为预览================
            imageAddLayout.setVisibility(View.GONE);
            mTitleEditText.setEnabled(false);
            mAdapter.setDeleteMode(false);
            break;
      }
      mAdapter.notifyDataSetChanged();

   }

   /****************************** MaterialPicGalleryColumnGridAdapterCallback start *********************************/
   @Override
   public void onPicDeleteItemClick(final ImageEntitiy imageEntitiy) {
   }

   @Override
   public void onPicItemClick(ImageEntitiy imageEntitiy) {
      // Each image's source URL gets the same fixed prefix, in list order, so viewer indexes match
      // mImgList indexes.
      ArrayList<String> urlArrays = new ArrayList<String>();
      int index = 0;
      for (int i = 0; i < mImgList.size(); i++) {
         urlArrays.add("//edit.example" + mImgList.get(i).getSourceUrl());
      }
      // 查找被点击图片的位置，找不到时为0
      int position = 0;
      // Matches by source URL, not by object: with pictures A, B, C and B tapped, position reaches
      // 1 and index becomes 1; if no URL matches, index stays 0, and duplicate URLs resolve to the
      // first.
      for (ImageEntitiy item : mImgList) {
         if (imageEntitiy.getSourceUrl().equals(item.getSourceUrl())) {
            index = position;
            break;
         }
         position++;
      }
      Intent it = new Intent();
      it.setClass(getActivity(), PhotoViewActivity.class);
      it.putStringArrayListExtra("imageArray", urlArrays);
      it.putExtra("position", index);
      // NEW_TASK lets the viewer start in its own task stack.
      it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(it);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();

   }

   @Override
   public void onPicCommentItemClick(ImageEntitiy imageEntitiy) {
      // The comment editor opens in every status except preview.
      if(mActionStatus!=UrlConstant.ActionStatus.preview){
         // Remembered so that onActivityResult can find which picture the returned comment belongs
         // to.
         mCommentImage = imageEntitiy;
         String comment = imageEntitiy.getComment();
         Intent it = new Intent(getActivity(), BusinessPicGalleryPicCommentActivity.class);
         Bundle bundle = new Bundle();
         // The status travels as its integer code, together with the picture's current comment.
         bundle.putInt("actionStatus", mActionStatus.getStatus());
         bundle.putString("comment", comment);
         it.putExtras(bundle);
         startActivityForResult(it, REQUEST_CODE_SELECT_COMMENT_IMAGE);
      }

   }
   /****************************** MaterialPicGalleryColumnGridAdapterCallback end *********************************/

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // The comment screen answers with the edited comment: it goes onto the picture tapped, or
      // onto every picture when its "check" (apply to all) was ticked.
      if (requestCode == REQUEST_CODE_SELECT_COMMENT_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
         // The tapped picture is matched by identity against mCommentImage, not by URL.
         for (ImageEntitiy item : mImgList) {
            if (item == mCommentImage || data.getBooleanExtra("check", false)) {
               item.setComment(data.getStringExtra("comment"));
            }
         }
         // Redraws the grid so the changed comments show.
         mAdapter.notifyDataSetChanged();
      }
   }

   /*************************************************** com.neusoft method end **************************************************/
}
