/*
 * Shows ListItemVO names in a RecyclerView and routes taps on them. In device mode a tap opens
 * contact detail for "tenantId@itemId"; otherwise it opens a new EquipAreaActivity for the item's
 * child domain. The adapter itself is the single click listener for every row and finds the tapped
 * item through the row view's tag.
 */
package com.neusoft.snap.contact.iotequip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.snap.R;
import com.neusoft.snap.contact.contactinfo.ContactDetailInfoActivity;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.views.CircleImageView;

import java.util.List;

/**
 * 物联网设备区域列表adapter
 */
public class EquipAreaAdapter extends RecyclerView.Adapter<EquipAreaAdapter.ViewHolder> implements View.OnClickListener {

    private List<ListItemVO> mDataList;
    private Context mCtx;
    private boolean mIsDeviceList;

    public EquipAreaAdapter(Context context) {
        this.mCtx = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy; null is allowed and counts as zero
     * items.
     */
    public void setDataList(List<ListItemVO> list) {
        this.mDataList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Sends no change notification, but taps read the flag at click time, so it affects the next
     * tap immediately.
     */
    public void setDeviceList(boolean deviceList) {
        this.mIsDeviceList = deviceList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_equip_area, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ListItemVO vo = mDataList.get(position);
        holder.mRootLayout.setOnClickListener(this);
        // The tag carries the bound item to onClick, and rebinding a recycled row overwrites it
        // with the new item.
        holder.mRootLayout.setTag(vo);
        holder.mNameTv.setText(vo.getName());
        // The avatar is visible only in device mode.
        int visible = mIsDeviceList ? View.VISIBLE : View.GONE;
        holder.mIv.setVisibility(visible);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_equip_area_root:
                ListItemVO _tmp = (ListItemVO) v.getTag();
                // A row without a tagged item is ignored.
                if (_tmp == null) {
                    return;
                }
                if (mIsDeviceList) {
                    // For example, tenant "t1" and device id "7" give the id "t1@7".
                    ContactDetailInfoActivity.gotoActivity(mCtx,
                            SharePreUtil.getInstance().getTenantId() + "@" + _tmp.getId());
                } else {
                    EquipAreaActivity.gotoActivity(mCtx, _tmp.getId(), _tmp.isHasChild());
                }
                break;
            default:
                break;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private View mRootLayout;
        private CircleImageView mIv;
        private TextView mNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // The root view looked up here must carry the id item_equip_area_root, because onClick
            // handles only that id.
            mRootLayout = itemView.findViewById(R.id.item_equip_area_root);
            mIv = (CircleImageView) itemView.findViewById(R.id.item_equip_area_avatar);
            mNameTv = (TextView) itemView.findViewById(R.id.item_equip_name);
        }
    }
}
