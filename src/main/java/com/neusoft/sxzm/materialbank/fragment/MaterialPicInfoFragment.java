/*
 * Shows read-only resource details of a picture manuscript: pixel size, file size and type, colour
 * model, coordinates, resolution, publish status and publish link. When attached, the fragment
 * takes the host activity as its IMaterialConsole. The content comes in through reload, which
 * stores the entity and fills the labels from the first image only. This fragment makes no data
 * requests of its own, so its launch callbacks do nothing.
 */
package com.neusoft.sxzm.materialbank.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.sxzm.materialbank.obj.ImageEntitiy;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;

/**
 * 图片稿件资源信息fragment类
 * 
 */
public class MaterialPicInfoFragment extends MaterialBaseFragment {

   // view
   private TextView imageWidthTextView;
   private TextView imageHeightTextView;
   private TextView imageFileSizeTextView;
   private TextView imageFileTypeTextView;
   private TextView imageFileColorModelTextView;
   private TextView imageJDTextView;
   private TextView imageWDTextView;
   private TextView imageWdpiTextView;
   private TextView imageHdpiTextView;
   private TextView imageStatusTextView;
   private TextView imageReleaseUrlTextView;
   // variable
   private MaterialStoryContentEntity mMaterialContentEntity;

   /**
    * Stores the ids, manuscript type and action status in the arguments Bundle under the same keys
    * as the other material fragments, which Android keeps when it recreates the fragment.
    */
   public static MaterialPicInfoFragment newInstance(String libraryId, String storyId,
         UrlConstant.ManuscriptType manuscriptType, UrlConstant.ActionStatus actionStatus) {
      MaterialPicInfoFragment instance = new MaterialPicInfoFragment();
      Bundle args = new Bundle();
      args.putString("libraryId", libraryId);
      args.putString("storyId", storyId);
      args.putSerializable("manuscriptType", manuscriptType);
      args.putSerializable("actionStatus", actionStatus);
      instance.setArguments(args);
      return instance;
   }

   /*************************************************** com.android method start **************************************************/

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // The host activity must implement IMaterialConsole; any other host makes this cast throw
      // ClassCastException.
      mMaterialConsole = (IMaterialConsole)context;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      // Every label is bound here, so reload must come after onCreateView or loadBusinesPhone will
      // reach null views.
      View view = inflater.inflate(R.layout.manuscript_fragment_pic_zyxx_layout, null);
      imageWidthTextView = (TextView)view.findViewById(R.id.manuscript_pic_info_image_width_textView);
      imageHeightTextView = (TextView)view.findViewById(R.id.manuscript_pic_info_image_height_textView);
      imageFileSizeTextView = (TextView)view.findViewById(R.id.manuscript_pic_info_file_size_textView);
      imageFileTypeTextView = (TextView)view.findViewById(R.id.manuscript_pic_info_file_type_textView);
      imageFileColorModelTextView = (TextView)view.findViewById(R.id.manuscript_pic_info_file_color_model_textView);
      imageJDTextView = (TextView)view.findViewById(R.id.manuscript_pic_info_image_jd_textView);
      imageWDTextView = (TextView)view.findViewById(R.id.manuscript_pic_info_image_wd_textView);
      imageWdpiTextView = (TextView)view.findViewById(R.id.manuscript_pic_info_image_wdpi_textView);
      imageHdpiTextView = (TextView)view.findViewById(R.id.manuscript_pic_info_image_hdpi_textView);
      imageStatusTextView = (TextView)view.findViewById(R.id.manuscript_pic_info_image_status_textView);
      imageReleaseUrlTextView = (TextView)view.findViewById(R.id.manuscript_pic_info_image_release_url_textView);
      refreshWin();
      return view;
   }

   /*************************************************** com.android method end **************************************************/

   /*************************************************** com.neusoft method start **************************************************/
   /**
    * 用第一张图片的信息刷新界面
    */
   private void loadBusinesPhone() {
      // 加载轻稿显示
      if (mMaterialContentEntity != null && mMaterialContentEntity.getImages() != null
            && mMaterialContentEntity.getImages().size() > 0) {
         // Only the first image is shown and later images are ignored; a null first entry, a null
         // entity or an empty list leaves every label unchanged.
         ImageEntitiy imageEntitiy = mMaterialContentEntity.getImages().get(0);
         if (imageEntitiy != null) {
            imageWidthTextView.setText(imageEntitiy.getWidth());
            imageHeightTextView.setText(imageEntitiy.getHeight());
            // The size is turned into text with String.valueOf, while the nullable text fields
            // below fall back to an empty string.
            imageFileSizeTextView.setText(String.valueOf(imageEntitiy.getSize()));
            imageFileTypeTextView.setText(imageEntitiy.getImageType() == null ? "" : imageEntitiy.getImageType());
            imageFileColorModelTextView.setText(imageEntitiy.getColorType() == null ? "" : imageEntitiy.getColorType());
            imageJDTextView.setText(imageEntitiy.getGeoLon() == null ? "" : imageEntitiy.getGeoLon());
            imageWDTextView.setText(imageEntitiy.getGeoLat() == null ? "" : imageEntitiy.getGeoLat());
            imageWdpiTextView.setText(imageEntitiy.getVdpi());
            imageHdpiTextView.setText(imageEntitiy.getHdpi());
            // A publish flag of "1" shows the released text and "0" shows the failed text; any
            // other value, including null, leaves the status label as it was.
            if ("1".equals(imageEntitiy.getPublish())) {
               imageStatusTextView.setText(R.string.manuscript_pic_info_image_status_release);
            } else if ("0".equals(imageEntitiy.getPublish())) {
               imageStatusTextView.setText(R.string.manuscript_pic_info_image_status_fail);
            }
            // A missing publish link clears the label instead of keeping an earlier link.
            imageReleaseUrlTextView.setText(imageEntitiy.getPublishUrl() == null ? "" : imageEntitiy.getPublishUrl());
         }
      }
   }

   @Override
   public boolean verification() {
      // Always passes; these details are display-only.
      return true;
   }

   @Override
   public void setManuscriptEntity(MaterialStoryContentEntity manuscriptEntity) {

   }

   @Override
   public void reload(MaterialStoryContentEntity manuscriptEntity) {
      // Keeps the entity for later refreshes and immediately redraws the labels from its first
      // image.
      mMaterialContentEntity = manuscriptEntity;
      loadBusinesPhone();
   }

   @Override
   public void setManuscriptStatus(UrlConstant.ActionStatus status) {
      // Stores the new status; refreshWin sets no view state for any status.
      mActionStatus = status;
      refreshWin();
   }

   /**
    * 设置窗体样式
    */
   private void refreshWin() {

      switch (mActionStatus) {
         case create:
         case edit:
            break;
         default:
            break;
      }
   }

   /*************************************************** com.neusoft method end **************************************************/

   @Override
   public void launchData(Object object, Object requestKey, Object o1) {
      
   }

   /**
    * Left empty because this fragment issues no requests, so no errors come back to it.
    */
   @Override
   public void launchDataError(ErrorInfo error) {
      
   }
}
