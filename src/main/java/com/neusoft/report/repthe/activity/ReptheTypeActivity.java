/*
 * Shows the report types as an icon grid and opens ApprovalActivity for the tapped one. setContent
 * inflates the layout and applies the skin colours from StyleFactory. onCreate fills mType with a
 * fixed set of entries, binds it to the grid through GridAdapter and installs the click listener.
 * Tapping a tile passes its title text and grid position on, and the home icon closes the screen.
 * The time between onCreate and onDestroy is saved as a usage record.
 */
package com.neusoft.report.repthe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.utils.Utils;
import com.neusoft.report.approval.activity.ApprovalActivity;
import com.neusoft.report.subjectplan.entity.ReportGripItemEntitiy;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.skinloader.base.StyleFactory;

public class ReptheTypeActivity extends KJFragmentActivity {

    private String TAG = ReptheTypeActivity.class.getName();

    private GridView mGridViewType;
    /**
     * Backs both the adapter and the click listener. The grid position of a tile is its index in
     * this list, so the order in initGripData decides what each position means.
     */
    private List<ReportGripItemEntitiy> mType = new ArrayList<ReportGripItemEntitiy>();
    private ImageView imageviewGohome;
    private FrameLayout frameLayoutNormal;
    private TextView textviewTitle;
    private int sizeIndex;
    private int[] textSizeArr;

    private BaseAdapter mTypeGridViewAdapter;

    // 记录开始时间
    private long recordStartTime = -1;

    // 记录结束时间
    private long recordEndTime = -1;

    @Override
    protected void setContent() {

        setContentView(R.layout.report_type_layout);
        this.imageviewGohome = (ImageView) findViewById(R.id.imageview_gohome);
        this.imageviewGohome.setOnClickListener(this);
        frameLayoutNormal = (FrameLayout)findViewById(R.id.frameLayout_normal);
        textviewTitle = (TextView)findViewById(R.id.details_textview_title);
        // Background and title colour come from the active StyleFactory item instead of fixed
        // resources.
        frameLayoutNormal.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        textviewTitle.setTextColor(this.getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
    }

    /**
     * 初始化GripData
     */
    private void initGripData() {
        // Adds eleven entries built from enum indices 0–5, 7–9, 11 and 12. Indices 6 and 10 are
        // left out, so from position 6 on the position no longer equals the index: position 6
        // holds index 7 and position 9 holds index 11. Each entry stores its index as the last
        // argument. Only the first gets "1" as the third argument; the rest get "0".
        mType.add(new ReportGripItemEntitiy(Constant.ReptheTypeEnum.getResourceIDByIndex(0),
                Constant.ReptheTypeEnum.getDrawableIDByIndex(0), "1", 0));
        mType.add(new ReportGripItemEntitiy(Constant.ReptheTypeEnum.getResourceIDByIndex(1),
                Constant.ReptheTypeEnum.getDrawableIDByIndex(1), "0", 1));
        mType.add(new ReportGripItemEntitiy(Constant.ReptheTypeEnum.getResourceIDByIndex(2),
                Constant.ReptheTypeEnum.getDrawableIDByIndex(2), "0", 2));
        mType.add(new ReportGripItemEntitiy(Constant.ReptheTypeEnum.getResourceIDByIndex(3),
                Constant.ReptheTypeEnum.getDrawableIDByIndex(3), "0", 3));
        mType.add(new ReportGripItemEntitiy(Constant.ReptheTypeEnum.getResourceIDByIndex(4),
                Constant.ReptheTypeEnum.getDrawableIDByIndex(4), "0", 4));
        mType.add(new ReportGripItemEntitiy(Constant.ReptheTypeEnum.getResourceIDByIndex(5),
                Constant.ReptheTypeEnum.getDrawableIDByIndex(5), "0", 5));

        mType.add(new ReportGripItemEntitiy(Constant.ReptheTypeEnum.getResourceIDByIndex(7),
                Constant.ReptheTypeEnum.getDrawableIDByIndex(7), "0", 7));

        mType.add(new ReportGripItemEntitiy(Constant.ReptheTypeEnum.getResourceIDByIndex(8),
                Constant.ReptheTypeEnum.getDrawableIDByIndex(8), "0", 8));

        mType.add(new ReportGripItemEntitiy(Constant.ReptheTypeEnum.getResourceIDByIndex(9),
                Constant.ReptheTypeEnum.getDrawableIDByIndex(9), "0", 9));

        mType.add(new ReportGripItemEntitiy(Constant.ReptheTypeEnum.getResourceIDByIndex(11),
                Constant.ReptheTypeEnum.getDrawableIDByIndex(11), "0", 11));

        mType.add(new ReportGripItemEntitiy(Constant.ReptheTypeEnum.getResourceIDByIndex(12),
                Constant.ReptheTypeEnum.getDrawableIDByIndex(12), "0", 12));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with recordEndTime in onDestroy to save how long the screen was open.
        recordStartTime = System.currentTimeMillis();
        // This lookup only finds the grid once the layout from setContent is in place, so it has
        // to stay after super.onCreate.
        this.mGridViewType = (GridView) findViewById(R.id.gridViewType);
        // The list is filled before the adapter is attached because the adapter keeps this same
        // list and reads its size for the cell count.
        initGripData();
        mTypeGridViewAdapter = new GridAdapter(this.getBaseContext(), mType);
        mGridViewType.setAdapter(mTypeGridViewAdapter);

        // 条目点击事件
        mGridViewType.setOnItemClickListener(new TypeItemClickListener());

    }

    /**
     * Caches the icon and title views of one grid cell so that recycled cells skip findViewById.
     */
    private class ListItemViewHolder {
        private ImageView iconImage;
        private TextView titleText;

        public ListItemViewHolder(View mRootView) {
            iconImage = (ImageView) mRootView.findViewById(R.id.icon);
            titleText = (TextView) mRootView.findViewById(R.id.title);
        }
    }

    private class GridAdapter extends BaseAdapter {
        private Context mContext;
        private List<ReportGripItemEntitiy> itemList;

        GridAdapter(Context context, List<ReportGripItemEntitiy> itemList) {
            this.mContext = context;
            this.itemList = itemList;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.report_main_grid_item, null);
                holder = new ListItemViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ListItemViewHolder) convertView.getTag();
            }
            holder.titleText.setText(getResources().getString(itemList.get(position).getItemNameRes()));
            // The icon is applied as the view background rather than as its image source.
            holder.iconImage.setBackgroundResource(itemList.get(position).getIconRes());

            return convertView;
        }
    }

    /**
     * GridView条目点击事件
     */
    private class TypeItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The title extra is the resolved display string. reptheType is the grid position, not
            // the enum index stored in the entity, so the tile at position 6 sends 6 although it
            // was built from index 7.
            Intent mIntent = new Intent(aty, ApprovalActivity.class);
            mIntent.putExtra("title", getResources().getString(mType.get(position).getItemNameRes()));
            mIntent.putExtra("reptheType", position);

            startActivity(mIntent);
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        // Only the home icon closes the screen; other view ids get nothing here beyond the super
        // call.
        if (v.getId() == R.id.imageview_gohome) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The start time from onCreate and this end time are saved together under the fixed code
        // "30000".
        super.onDestroy();
        // 记录结束时间
        recordEndTime = System.currentTimeMillis();
        // 保存操作记录信息
        Utils.saveRecordData(this, "30000", recordStartTime, recordEndTime);
    }
}
