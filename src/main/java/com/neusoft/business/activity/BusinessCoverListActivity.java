/*
 * Shows up to nine cover images in a grid, built from the cover entities passed in the "coverList"
 * extra, and returns the edited list as the result when the submit bar is tapped. Each entity adds
 * its data string, or else its file path, to mImgs. In create or edit mode a trailing "isAddBtn"
 * marker adds an add cell while fewer than nine images are shown. New images come from the album
 * picker (read in onResume from the static MyAdapter.mSelectedImage) or the material bank (request
 * 70), and both lead to the crop screen with request 0. Its result replaces the cover at
 * mSelectPos or appends a new one, and refreshLayout then rebuilds mImgs from mCoverlist.
 */
package com.neusoft.business.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.business.adapter.BusinessImageGridAdapter;
import com.neusoft.business.entity.BusinessCoverParamEntity;
import com.neusoft.common.Constant;
import com.neusoft.common.activity.SimplePhotoViewActivity;
import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.common.utils.RestViewHeight;
import com.neusoft.common.views.imagefloderloader.imageloader.ImageSelectorActivity;
import com.neusoft.common.views.imagefloderloader.imageloader.MyAdapter;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.report.materialbank.activity.MaterialBankListActivity;
import com.neusoft.report.repthe.dao.PublistDao;
import com.neusoft.report.repthebqh.dto.PublicItemDto;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class BusinessCoverListActivity extends KJFragmentActivity implements View.OnClickListener {
    private RelativeLayout mBack;
    private RelativeLayout mFinish;
    private TextView mTitleView;//标题
    private GridView mGirdView;//九宫格
    private BusinessImageGridAdapter mAdapter;//九宫格adapter
    private LinearLayout mGirdViewLayout;//九宫格布局
    /**
     * Grid positions index this list, not mCoverlist; it holds one path per displayable cover plus
     * the optional "isAddBtn" marker.
     */
    public  List<String> mImgs              = new ArrayList<String>();
    /**
     * The add cell is appended only while the image count is below this, so a full grid of nine
     * has no add cell.
     */
    private int          MAX_IMAGE_COUNT    = 9;//最多显示图片个数
    private List<BusinessCoverParamEntity> mCoverlist = new ArrayList<BusinessCoverParamEntity>();
    /**
     * Stays -1 when the intent has no "type" extra, and then neither the preview branches nor the
     * create/edit branches run.
     */
    private int          mType              = -1;//预览、编辑或新建
    /**
     * The album picker is started with startActivity, not for a result, so this flag is how
     * onResume knows it is returning from the picker.
     */
    private boolean      mImageSelector     = false;//图片选择标记
    /**
     * Holds an index into mCoverlist, not a grid position; -1 means the next crop result is
     * appended as a new cover.
     */
    private int          mSelectPos         = -1;//当前选中图片的位置

    @Override
    protected void initWidget() {
        super.initWidget();
        aty = BusinessCoverListActivity.this;
    }

    @Override
    protected void initData() {
        super.initData();

        //    获取图片容量大小
        PublistDao publishdao = new PublistDao(this);
        List<PublicItemDto> dtolist = publishdao.getQueryByType(Constant.PUBLIC_TYPE.GALLERY_PHOTO_SIZE);
        // The stored size is applied only when exactly one row exists; a value that fails to parse
        // leaves the shared static Constant.UPDATE_IMAGE_SIZE unchanged.
        if (dtolist != null && dtolist.size() == 1) {
            try {
                Constant.UPDATE_IMAGE_SIZE = Integer.valueOf(dtolist.get(0).getValue());
            } catch (Exception e) {
            }
        }

        mBack.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", -1);

        if(mType == Constant.TYPE_PREVIEW){
            mTitleView.setText(R.string.business_cover_list_title);
            mFinish.setVisibility(View.GONE);
        }

        if(intent.getSerializableExtra("coverList") != null){
            // This list replaces the empty default, and every later removal and addition changes
            // it; it is the list sent back on submit.
            mCoverlist =  (List<BusinessCoverParamEntity>)intent.getSerializableExtra("coverList");
        }

        //  将传入的封面列表转换为图片路径
        if(mCoverlist != null && mCoverlist.size() > 0) {
            for(int i = 0; i < mCoverlist.size(); i++) {
                // Covers with an empty data string and a null file are skipped, so mImgs can be
                // shorter than mCoverlist; coverIndexOf bridges the two.
                if(!TextUtils.isEmpty(mCoverlist.get(i).getData())){
                    mImgs.add(mCoverlist.get(i).getData());
                }else if(mCoverlist.get(i).getFile() != null){
                    mImgs.add(mCoverlist.get(i).getFile().getPath());
                }
            }
        }

        // With three covers in edit mode, mImgs ends with four entries and the add cell at index
        // 3; with nine covers, no add cell is added.
        if(mImgs.size()<MAX_IMAGE_COUNT && (mType == Constant.TYPE_CREATE || mType == Constant.TYPE_EDIT))
        {
            mImgs.add("isAddBtn");
        }

        if(mType == Constant.TYPE_PREVIEW) {
            // In preview mode with no covers the grid is hidden, because there is no add cell to
            // show.
            if(mCoverlist == null || mCoverlist.size() == 0){
                mGirdViewLayout.setVisibility(View.GONE);
            }
        }

        //    显示九宫格图片
        mAdapter = new BusinessImageGridAdapter(getApplicationContext(), mImgs, R.layout.circle_clue_send_grid_item);
        mGirdView.setAdapter(mAdapter);
        RestViewHeight.restGridViewHeight(mGirdView, 4);
        mGirdView.setOnItemClickListener(new ItemClickListener());

        //    可以长按删除 编辑 新建
        if ((mType == Constant.TYPE_CREATE) || (mType == Constant.TYPE_EDIT)) {

            // The delete callback's position is a grid cell, turned into its mCoverlist index.
            // After removing it, the grid is rebuilt from the list.
            mAdapter.setDeleteMode(true);
            mAdapter.setOnItemLongClickListener(new BusinessImageGridAdapter.OnItemDeleteClickListener() {
                @Override
                public void onItemDeleteClick(int position) {
                    mCoverlist.remove(coverIndexOf(position));
                    refreshLayout();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // The flag is cleared before the check, so later resumes do not start the crop screen
        // again; only the first selected path is used, and the picker was limited to one image.
        if (mImageSelector == true) {

            //返回后标记复位
            mImageSelector = false;

            if (MyAdapter.mSelectedImage != null && MyAdapter.mSelectedImage.size() > 0)
            {
                //进入裁切页面

                Intent intent = new Intent();
                intent.setClass(BusinessCoverListActivity.this, BusinessCoverCropActivity.class);
                intent.putExtra("path", MyAdapter.mSelectedImage.get(0));

                // Request 0 is shared by new album images, material bank images and re-crops, so
                // onActivityResult handles all three in one branch.
                startActivityForResult(intent, 0);

            }
        }

        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A crop closed without data changes nothing.
        if (data != null && requestCode == 0) {

            if(mSelectPos != -1){
                // The data string is cleared because the grid rebuild prefers data over the file,
                // so the old image would still show.
                mCoverlist.get(mSelectPos).setData("");
                mCoverlist.get(mSelectPos).setFile(new File( data.getStringExtra("path")));
                mCoverlist.get(mSelectPos).setRatioName(data.getStringExtra("ratio"));

            }else{
                BusinessCoverParamEntity coverEntity = new BusinessCoverParamEntity();
                coverEntity.setData("");
                coverEntity.setFile(new File( data.getStringExtra("path")));
                coverEntity.setRatioName(data.getStringExtra("ratio"));
                mCoverlist.add(coverEntity);
            }
            refreshLayout();

        }
        /*进入资料库选择图片*/
        else if(requestCode == 70){
            if (data != null && data.hasExtra("url")){
                Intent intent = new Intent();
                intent.setClass(BusinessCoverListActivity.this, BusinessCoverCropActivity.class);
                intent.putExtra("isFromZLK", true);
                intent.putExtra("path", data.getExtras().getString("url"));
                startActivityForResult(intent, 0);
            }
        }
    }

    //  将九宫格位置转换为封面列表下标（跳过未显示的封面）
    private int coverIndexOf(int gridPos) {
        int shown = -1;
        for (int i = 0; i < mCoverlist.size(); i++) {
            if (!TextUtils.isEmpty(mCoverlist.get(i).getData()) || mCoverlist.get(i).getFile() != null) {
                if (++shown == gridPos) {
                    return i;
                }
            }
        }
        return -1;
    }

    //  根据发来的数据，显示布局
    private void refreshLayout()
    {

        // The grid is hidden first and shown again only if mImgs is not empty after the rebuild;
        // in create or edit mode the add cell keeps it visible.
        mGirdViewLayout.setVisibility(View.GONE);
        mImgs.clear();
        if(mCoverlist != null && mCoverlist.size() > 0) {
            for(int i = 0; i < mCoverlist.size(); i++) {
                if(!TextUtils.isEmpty(mCoverlist.get(i).getData())){
                    mImgs.add(mCoverlist.get(i).getData());
                }else if(mCoverlist.get(i).getFile() != null){
                    mImgs.add(mCoverlist.get(i).getFile().getPath());
                }
            }
        }

        if(mImgs.size()<MAX_IMAGE_COUNT && (mType == Constant.TYPE_CREATE || mType == Constant.TYPE_EDIT))
        {
            mImgs.add("isAddBtn");
        }

        mGirdView.removeAllViewsInLayout();
        // Setting the adapter again after clearing the views makes the grid build every cell again
        // from the rebuilt mImgs.
        mAdapter.notifyDataSetChanged();
        mGirdView.setAdapter(mAdapter);
        RestViewHeight.restGridViewHeight(mGirdView, 4);

        //有图片时显示九宫格
        if(mImgs.size()>0)
        {
            mGirdViewLayout.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void setContent() {
        setContentView(R.layout.cover_list_activity);
        mBack = (RelativeLayout) findViewById(R.id.back);
        mBack.setOnClickListener(BusinessCoverListActivity.this);
        mFinish = (RelativeLayout) findViewById(R.id.topbar_submit);
        mFinish.setOnClickListener(BusinessCoverListActivity.this);
        mTitleView = (TextView) findViewById(R.id.topbar_title);
        mGirdView = (GridView) findViewById(R.id.gridView);
        mGirdViewLayout = (LinearLayout)findViewById(R.id.gridView_layout);
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        final int id = v.getId();

        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.topbar_submit) {
            Intent intent = new Intent();
            // The same list object changed on this screen is returned, with RESULT_OK; leaving by
            // the back bar sets no result here.
            intent.putExtra("coverList", (Serializable) mCoverlist);
            setResult(RESULT_OK, intent);
            onBackPressed();
        }

    }

    @Override
    public void onBackPressed() {
        // The picker's static selection is cleared so a later screen does not pick up stale
        // images.
        MyAdapter.mSelectedImage.clear();
        super.onBackPressed();
    }

    /**
     * 九宫格点击事件
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mAdapter.notifyDataSetChanged();
            ImageView item = (ImageView) view.findViewById(R.id.gridItemImage);

            // The add cell is detected from its ImageView tag, not from mImgs, so the adapter's
            // tag must equal the marker string.
            if (position > mImgs.size()) {
                return;
            }

            // 点击添加按钮，显示图片选取菜单
            if (item.getTag().equals("isAddBtn")) {
                showSheetForFileCover();
                return;
            }

            if (mType == Constant.TYPE_PREVIEW) {
                Intent intent = new Intent();
                intent.setClass(BusinessCoverListActivity.this, SimplePhotoViewActivity.class);
                // Paths containing "http" in any case are treated as remote and get the access
                // token appended; all others open as local files.
                if (mImgs.get(position).toLowerCase().contains("http")) {
                    intent.putExtra("remoteurl", mImgs.get(position) + "&access_token=" + DataStoreUtil.getTokenDataNew(BusinessCoverListActivity.this));
                } else {
                    intent.putExtra("localurl", mImgs.get(position));
                }
                startActivity(intent);
            } else if ((mType == Constant.TYPE_CREATE) || (mType == Constant.TYPE_EDIT)) {

                // The grid position is converted because mImgs may skip covers with no image; the
                // crop result then replaces this cover.
                mSelectPos = coverIndexOf(position);

                Intent intent = new Intent();
                intent.setClass(BusinessCoverListActivity.this, BusinessCoverCropActivity.class);
                intent.putExtra("path", mImgs.get(position));
                // The cover's current ratio is passed along, so the crop screen gets the existing
                // ratio.
                intent.putExtra("ratio", mCoverlist.get(mSelectPos).getRatioName());
                startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * 九宫格长按删除事件
     */
    private class ItemLongDeleteClickListener implements AdapterView.OnItemLongClickListener {
        private int pos;

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
            ImageView item = (ImageView) view.findViewById(R.id.gridItemImage);

            if(item.getTag().equals("isAddBtn"))
            {
                // Returning false leaves a long press on the add cell unconsumed.
                return false;
            }

            // The position is stored so the confirm callback, which runs later, can remove that
            // entry from mCoverlist.
            pos = position;
            SweetAlertDialog sweetDialog = new SweetAlertDialog(
                    BusinessCoverListActivity.this, 6);
            sweetDialog.setTitleText(getString(R.string.delete_file_confirm_note))
                    .setContentText("\n")
                    .setConfirmText(getString(R.string.menu_delete_group))
                    .setCancelText(getString(R.string.dialog_report_add_group_cancle_btn))

                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            mCoverlist.remove(pos);
                            refreshLayout();
                            sweetAlertDialog.cancel();
                        }
                    })
                    .show();
            sweetDialog.setCanceledOnTouchOutside(true);


            return true;
        }
    }


    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    /**
     * 显示文件选取菜单
     */
    private void showSheetForFileCover() {

        final Dialog dlg = new Dialog(this, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.picture_menu, null);
        // A minimum width far larger than any screen stretches the menu across the full width of
        // the dialog.
        layout.setMinimumWidth(10000);

        TextView takePhoto = (TextView) layout.findViewById(R.id.takephoto);
        TextView album = (TextView) layout.findViewById(R.id.album);
        TextView mediaLibrary = (TextView) layout.findViewById(R.id.mediaLibrary);
        TextView cancel = (TextView) layout.findViewById(R.id.cancel);
        // The camera option is hidden, so only the album, the material bank and cancel are
        // offered.
        takePhoto.setVisibility(View.GONE);

        album.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Set to -1 so the coming crop result is added as a new cover and replaces none.
                mSelectPos = -1;

                //  标记能从其他activity进入相册图片多选页面
                mImageSelector = true;

                //  图片多选的时候清空上次选择的图片
                MyAdapter.mSelectedImage.clear();

                Intent intent = new Intent();
                intent.setClass(BusinessCoverListActivity.this, ImageSelectorActivity.class);
                //  设置图片数量
                intent.putExtra("maxImageCount", 1);
                intent.putExtra("isBackBtnRollback", 1);
                // The result comes back through MyAdapter.mSelectedImage and the mImageSelector
                // flag in onResume.
                startActivity(intent);

                dlg.dismiss();
            }
        });

        mediaLibrary.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //  新增图片，不替换之前选中的图片
                mSelectPos = -1;

                Intent intent = new Intent(BusinessCoverListActivity.this , MaterialBankListActivity.class);
                intent.putExtra("FromOnlyPhoto", true);
                // Request 70 is handled in onActivityResult, which passes the chosen url on to the
                // crop screen.
                startActivityForResult(intent, 70);

                dlg.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        cancel.getPaint().setFakeBoldText(true);

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = -1000; // 新位置Y坐标
        // The attributes are applied before the content is set and the dialog is shown; bottom
        // gravity places the menu at the foot of the screen.
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        dlg.show();
    }

}
