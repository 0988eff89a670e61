/*
 * Builds the drop-down list of sub-group tenants for the title bar popup and reports which row the
 * user taps. The constructor inflates a layout holding a ListView, wires an item-click handler and
 * attaches a MenuListAdapter. Callers push data with updateMenuList, host the root view from
 * getContentLayout, and register a TenantSelectedObserver to receive taps. A tap looks up its
 * MicroInfoDataVO by position in the adapter's own list. After clear, updateMenuList and refreshUI
 * do nothing and getContentLayout returns null.
 */
package com.neusoft.snap.views.microinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 微群聊 导航栏，父群child view
 */

public class MicroInfoChildrenMenuView {

    private Context mContext;
    private LayoutInflater mInflater;
    private LinearLayout mLinearLayout;
    private ListView mMenuListView;

    private MenuListAdapter mListAdater;
    private TenantSelectedObserver mTenantSelectedObserver;

    /**
     * With a null context nothing is inflated and every field stays null.
     */
    public MicroInfoChildrenMenuView(Context context) {
        if (context == null) {
            return;
        }

        mContext = context;
        initView();
        initData();
    }

    private void initView() {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the popup that shows getContentLayout supplies its width and
        // height.
        mLinearLayout = (LinearLayout) mInflater.inflate(R.layout.microinfo_children_menu_view, null);
        if (mLinearLayout != null) {
            mMenuListView = (ListView) mLinearLayout.findViewById(R.id.microinfo_children_view_menu_listView);
        }
        mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A click after clear has dropped the adapter is ignored.
                if (mListAdater == null || mListAdater.getDataList() == null) {
                    return;
                }

                // Position maps straight onto the adapter list, so row 0 is whatever the caller
                // put first; MicroInfoUtils puts the parent group there.
                MicroInfoDataVO dataVO = mListAdater.getDataList().get(position);
                // Needs an observer registered through setTenantSelectedObserver.
                mTenantSelectedObserver.notifyTenantSelected(dataVO);
            }
        });
    }

    private void initData() {
        mListAdater = new MenuListAdapter(mContext);
        mMenuListView.setAdapter(mListAdater);
    }

    /**
     * Replaces the adapter's contents without redrawing; refreshUI triggers notifyDataSetChanged
     * afterwards.
     */
    public void updateMenuList(List<MicroInfoDataVO> microInfoList) {

        if(mListAdater != null) {
            mListAdater.updateList(microInfoList);
        }
    }

    public LinearLayout getContentLayout() {
        return mLinearLayout;
    }


    public void setTenantSelectedObserver(TenantSelectedObserver observer) {
        this.mTenantSelectedObserver = observer;
    }

    public void refreshUI() {

        if (mMenuListView != null) {
            mMenuListView.setVisibility(View.VISIBLE);
        }

        if (mListAdater != null) {
            mListAdater.notifyDataSetChanged();
        }
    }

    /**
     * The adapter's list is emptied before references are dropped, and removeAllViews detaches the
     * ListView from the root layout.
     */
    public void clear() {

        if(mListAdater != null) {
            mListAdater.clearResources();
            mListAdater = null;
        }

        mMenuListView = null;

        if(mLinearLayout != null) {
            mLinearLayout.removeAllViews();
            mLinearLayout = null;
        }

        mContext = null;
    }

    // ----------------------------------------------------------------------
    // 内部类
    // ----------------------------------------------------------------------

    static class MenuListAdapter extends BaseAdapter {

        /**
         * updateList copies the caller's elements into this list, so later structural changes to
         * the caller's list do not show here.
         */
        private List<MicroInfoDataVO> mDataList = new ArrayList<>();
        private Context mContext;

        public MenuListAdapter(Context context) {
            this.mContext = context;
        }

        public List<MicroInfoDataVO> getDataList() {
            return mDataList;
        }

        /**
         * Clearing and refilling keeps the same list instance that getDataList hands to the click
         * handler.
         */
        private void updateList(List<MicroInfoDataVO> dataList) {
            if(mDataList != null)
            {
                mDataList.clear();
                mDataList.addAll(dataList);
            }
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Only newly inflated rows get sized; recycled convertViews keep the fixed height from
            // microinfo_tennat_item_height.
            if(convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.microinfo_menu_list_adapter_layout, null);

                AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.microinfo_tennat_item_height));
                convertView.setLayoutParams(param);
            }

            TextView nameTextView = (TextView) ViewHolder.get(convertView, R.id.microinfo_name_textView);
            if(nameTextView != null) {
                nameTextView.setText(mDataList.get(position).getTennatName());
            }

            return convertView;
        }

        public void clearResources() {

            if(mDataList != null) {
                mDataList.clear();
                mDataList = null;
            }

            mContext = null;
        }
    }

    /**
     * Receives the MicroInfoDataVO of the tapped row.
     */
    public interface TenantSelectedObserver {
        void notifyTenantSelected(MicroInfoDataVO dataVO);
    }
}
