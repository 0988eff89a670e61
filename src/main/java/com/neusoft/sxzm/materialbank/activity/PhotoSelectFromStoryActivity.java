/*
 * Shows the images passed in under the "images" extra in a three-column grid and lets the user
 * mark one of them, then returns that choice to the caller as an index under "mPosition". Tapping
 * an item clears every check before setting the new one, so at most one entry is checked at a
 * time. Items whose image type is "svg" are refused with a toast and leave the selection
 * unchanged. The add tile and the upload button both open the photo upload screen without waiting
 * for a result.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.R;
import com.neusoft.business.entity.BusinessManuscriptImageEntity;
import com.neusoft.sxzm.draft.activity.BaseActivity;
import com.neusoft.sxzm.materialbank.adapter.PhotoSelectFromStoryAdapter;
import com.neusoft.sxzm.upload.activity.BusinessPhotoUploadActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectFromStoryActivity extends BaseActivity implements View.OnClickListener {
    private TextView topTitle;
    private RecyclerView recycleView;

    private int mySelectNum = 0;
    private int maxSelectNum = 1; //只能选择一张图片
    /**
     * Index into images of the chosen entry; it stays -1 until a non-svg item is tapped, so
     * confirming with nothing chosen returns -1.
     */
    private int mPosition = -1;
    private PhotoSelectFromStoryAdapter mAdapter;

    private List<BusinessManuscriptImageEntity> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select_from_story_layout);

        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null) {
            // The passed list is appended to this field's list, and the adapter built in initView
            // is given that same list, so the grid shows exactly these entries.
            images.addAll((ArrayList<BusinessManuscriptImageEntity>)bundle.getSerializable("images"));
        }

        initView();
        Toast.makeText(this, "最多选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
    }


    private void initView() {

        findViewById(R.id.ly_filter).setOnClickListener(this);
        findViewById(R.id.upload_pic).setOnClickListener(this);

        topTitle = (TextView) findViewById(R.id.topbar_title);

        recycleView = (RecyclerView)findViewById(R.id.recycle_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recycleView.setLayoutManager(layoutManager);

        mAdapter = new PhotoSelectFromStoryAdapter(images);
        recycleView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.add_image) {
                Intent intent = new Intent();
                intent.setClass(PhotoSelectFromStoryActivity.this, BusinessPhotoUploadActivity.class);
                startActivity(intent);
            } else if (view.getId() == R.id.id_item_select || view.getId() == R.id.id_item_image) {
                BusinessManuscriptImageEntity item = this.images.get(position);
                if (!TextUtils.isEmpty(item.getImageType()) && item.getImageType().equals("svg")) {
                    Toast.makeText(this, "暂不支持裁剪svg格式的封面图", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Unchecking everything first is what keeps the choice single; e.g. with index 0
                // checked, tapping index 2 clears 0, checks 2 and sets mPosition to 2.
                clearCheck();

                mPosition = position;
                this.images.get(position).setChecked(true);

                // A full refresh is used because the previously checked cell can be anywhere in
                // the grid.
                mAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.ok_btn) {
            Intent data = new Intent();
            // Only the index is returned, so the caller must read it against the same list order
            // it passed in.
            data.putExtra("mPosition", mPosition);
            setResult(RESULT_OK, data);
            
            finish();
        } else if (v.getId() == R.id.upload_pic) {
            Intent intent = new Intent();
            intent.setClass(PhotoSelectFromStoryActivity.this, BusinessPhotoUploadActivity.class);
            startActivity(intent);
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void clearCheck() {
        for (BusinessManuscriptImageEntity item : this.images) {
            item.setChecked(false);
        }
    }


}
