/*
 * Shows a three-column grid of image versions handed in through the launching intent, and lets the
 * user check up to maxSelectNum of them when selection is enabled. The intent's URL lists and
 * check flags are parallel by index, and initData turns them into one entity per index for the
 * shared adapter list. Tapping an image opens PhotoViewActivity over the whole set, and its result
 * overwrites the checks by index and recounts them. OK returns the index of the first checked
 * entry as "pos".
 */
package com.neusoft.sxzm.materialbank.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.neusoft.R;
import com.neusoft.common.activity.PhotoViewActivity;
import com.neusoft.sxzm.draft.activity.BaseActivity;
import com.neusoft.sxzm.materialbank.adapter.PhotoSelectAdapter;
import com.neusoft.sxzm.materialbank.obj.ImageEntitiy;
import com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多中版本素材复用选择界面
 *
 *
 */

public class MultiVersionMaterialActivity extends BaseActivity implements View.OnClickListener{


    private final static String TAG = MultiVersionMaterialActivity.class.getSimpleName();

    private RecyclerView recycleView;
    private RelativeLayout loadNodata;
    private PhotoSelectAdapter mAdapter;

    private List<MaterialBankPhotoEntity> mList = new ArrayList<>();

    /**
     * These four lists are parallel: index i of each describes the same image, and initData walks
     * them by the size of mImageArray.
     */
    private ArrayList<String> mImageArray;//大图url
    private ArrayList<String> mThumbnailImageArray;//缩略图url
    private ArrayList<String> mPreviewImageArray;//预览图url
    private ArrayList<Boolean> mClickedArray;

    private final int SELECT_MULTI_IMAGE_REQUEST = 1;
    private boolean isCanSelect = false;
    /**
     * Starts from the caller's "selectedNum" extra, then changes by one per toggle or is recounted
     * from a preview result.
     */
    private int mySelectNum = 0;//我已经选择的数量
    private int maxSelectNum = 1;//最多可选中个数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_version_layout);

        Intent intent=getIntent();
        mImageArray = intent.getStringArrayListExtra("imageArray");
        mThumbnailImageArray = intent.getStringArrayListExtra("thumbnailImageArray");
        mPreviewImageArray = intent.getStringArrayListExtra("previewImageArray");
        mClickedArray = (ArrayList<Boolean>) intent.getSerializableExtra("clickedArray");//图片选择列表
        isCanSelect = intent.getBooleanExtra("isCanSelect",false);//当前可选状态
        // A missing extra yields 0 here, not the field's initial value of 1.
        maxSelectNum = intent.getIntExtra("maxSelectNum", 0);
        mySelectNum = intent.getIntExtra("selectedNum", 0);

        // initView hands mList to the adapter, so the entries are built first.
        initData();
        initView();
    }


    /**
     * Each entity gets one image holding the thumbnail and preview URLs, plus its check flag from
     * clickedArray. The full-size URL is not stored and is read again only when the preview opens.
     * The thumbnail, preview and clicked lists must each have at least mImageArray.size() entries.
     */
    private void initData() {
        for (int i = 0; i < mImageArray.size(); i++) {
            MaterialBankPhotoEntity entity = new MaterialBankPhotoEntity();
            List<ImageEntitiy> images = new ArrayList<>();

            ImageEntitiy mImage = new ImageEntitiy();

            mImage.setThumbnailUrl(mThumbnailImageArray.get(i));
            mImage.setPreviewUrl(mPreviewImageArray.get(i));

            images.add(mImage);

            entity.setCheck(mClickedArray.get(i));
            entity.setImages(images);

            mList.add(entity);
        }
    }

    private void initView() {
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recycleView.setLayoutManager(manager);

        mAdapter = new PhotoSelectAdapter(mList);
        // The same flag also decides below whether the OK button is shown.
        mAdapter.setCanSelect(isCanSelect);
        recycleView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Unchecking always succeeds. Checking is refused with a toast once the count
                // equals maxSelectNum. For example, with maxSelectNum 1 and one entry checked,
                // another entry can be checked only after the first is cleared.
                if (view.getId() == R.id.id_item_select) {
                    if (mList.get(position).isCheck()) {
                        mySelectNum--;
                        mList.get(position).setCheck(false);
                    } else {
                        if (mySelectNum == maxSelectNum) {
                            Toast.makeText(MultiVersionMaterialActivity.this, "最多选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
                        } else {
                            mySelectNum++;
                            mList.get(position).setCheck(true);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.id_item_image) {
                    // A fixed host is prefixed to each relative full-size and thumbnail path, and
                    // the tapped position becomes the preview's start index.
                    ArrayList<String> array = new ArrayList<>();
                    ArrayList<String> thumbnailArray= new ArrayList<>();
                    for (String x : mImageArray) {
                        array.add("https://edit.materialbank.example" + x);
                    }
                    for (String x : mThumbnailImageArray) {
                        thumbnailArray.add("https://edit.materialbank.example"+x);
                    }

                    Intent intent = new Intent();
                    intent.setClass(MultiVersionMaterialActivity.this, PhotoViewActivity.class);
                    intent.putStringArrayListExtra("imageArray", array);
                    intent.putStringArrayListExtra("thumbnailImageArray", thumbnailArray);
                    intent.putExtra("position", position);
                    // The preview receives the current checks, and their count as "selectedNum".
                    ArrayList<Boolean> currentClicked = new ArrayList<>();
                    for (MaterialBankPhotoEntity e : mList) {
                        currentClicked.add(e.isCheck());
                    }
                    intent.putExtra("clickedArray", currentClicked);
                    intent.putExtra("type", 2);//素材图片预览
                    intent.putExtra("isCanSelect", isCanSelect);
                    intent.putExtra("maxSelectNum", maxSelectNum);
                    intent.putExtra("selectedNum", mySelectNum);//已选中数量

                    // The preview's answer comes back in onActivityResult under this request code.
                    startActivityForResult(intent, SELECT_MULTI_IMAGE_REQUEST);

                }
            }
        });

        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        if (isCanSelect) {
            findViewById(R.id.ok_btn).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ok_btn).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.ok_btn) {
            Intent intent = new Intent();
            // The loop stops at the first checked index. With entries 1 and 3 checked, "pos" is 1.
            // With none checked, the result still has RESULT_OK but carries no "pos" extra.
            int lastCheckedPos = 0;
            boolean isMaterialSelected = false;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isCheck()) {
                    isMaterialSelected = true;
                    lastCheckedPos = i;
                    break;
                }
            }

            if (isMaterialSelected) {
                intent.putExtra("pos", lastCheckedPos);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-OK result or a null intent leaves the current checks unchanged.
        if (requestCode == SELECT_MULTI_IMAGE_REQUEST && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // The count is rebuilt from the returned flags, which are applied by index, so the
            // returned list must line up with mList. For example, flags true, false, true give a
            // count of 2.
            mySelectNum = 0;

            ArrayList<Boolean> chkArray = (ArrayList<Boolean>) data.getSerializableExtra("clickedArray");

            for (int i = 0; i < chkArray.size(); i++) {
                if (chkArray.get(i)) {
                    mySelectNum++;
                    mList.get(i).setCheck(true);
                } else {
                    mList.get(i).setCheck(false);
                }

            }
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
