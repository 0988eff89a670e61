/*
 * Shows the login screen's tenant names as a RecyclerView list, one TextView row per
 * LoginTenantInfoVO, and passes taps on a row to an OnTenantItemClick listener. On every bind, the
 * row's background is registered with the skin loader through IDynamicNewView, which the adapter
 * forwards to the hosting Context. Both the row layout and the background drawable depend on
 * whether ConfigInfo's theme is "Blue". setDataList replaces the whole list and redraws it.
 */
package com.neusoft.snap.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.nmaf.common.ConfigInfo;
import com.neusoft.snap.R;

import java.util.ArrayList;
import java.util.List;

import ren.solid.skinloader.attr.DynamicAttr;
import ren.solid.skinloader.listener.IDynamicNewView;

public class LoginTenantAdapter extends RecyclerView.Adapter<LoginTenantAdapter.TenantViewHolder> implements IDynamicNewView {

    private Context mCtx;
    private List<LoginTenantInfoVO> mDataList;
    private OnTenantItemClick mOnTenantItemClick;
    /**
     * The host Context cast to IDynamicNewView. It stays null if the Context does not implement
     * the interface, and then binding any row throws from dynamicAddView.
     */
    private IDynamicNewView mIDynamicNewView;

    public LoginTenantAdapter(Context ctx) {
        this.mCtx = ctx;
        try{
            mIDynamicNewView = (IDynamicNewView) ctx;
        }catch (ClassCastException e){
            mIDynamicNewView = null;
        }
    }

    public void setOnTenantItemClick(OnTenantItemClick onTenantItemClick){mOnTenantItemClick = onTenantItemClick;}

    /**
     * Keeps the caller's list reference, so later changes to that list only show after another
     * call or notify. Null is allowed and gives zero rows.
     */
    public void setDataList(List<LoginTenantInfoVO> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public TenantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (ConfigInfo.getTheme().equals("Blue")) {
            return new TenantViewHolder(LayoutInflater.from(mCtx).inflate(R.layout.login_item_teanat, parent, false));
        }
        return new TenantViewHolder(LayoutInflater.from(mCtx).inflate(R.layout.login_item_teanat_red, parent, false));
    }

    @Override
    public void onBindViewHolder(final TenantViewHolder holder, final int position) {
        final LoginTenantInfoVO loginTenantInfoVO = mDataList.get(position);
        holder.tv.setText(loginTenantInfoVO.getTenantName());
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTenantItemClick != null) {
                    // Reads the holder's adapter position at click time rather than the bound
                    // position, so a row that has moved since binding still reports its own item.
                    mOnTenantItemClick.onItemClick(mDataList.get(holder.getAdapterPosition()));
                }
            }
        });
        // Registers the selector as a skinnable "background" attribute, so the skin loader can
        // apply it again when the skin changes.
        if (ConfigInfo.getTheme().equals("Blue")) {
            dynamicAddSkinView(holder.tv, "background", R.drawable.login_tenant_item_selector);
        } else {
            dynamicAddSkinView(holder.tv, "background", R.drawable.login_tenant_item_selector_red);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
        // Fails at once, because skin registration needs a host that implements the interface.
        if (null == mIDynamicNewView) {
            throw new RuntimeException("IDynamicNewView should be implements !");
        }
        mIDynamicNewView.dynamicAddView(view, pDAttrs);
    }

    /**
     * Wraps one attribute name and resource id in a one-element list; for example ("background",
     * selector) becomes a single DynamicAttr.
     */
    public void dynamicAddSkinView(View view, String attrName, int attrValueResId) {
        List<DynamicAttr> pDAttrs = new ArrayList<>();
        DynamicAttr dynamicAttr = new DynamicAttr(attrName, attrValueResId);
        pDAttrs.add(dynamicAttr);
        dynamicAddView(view, pDAttrs);
    }

    class TenantViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        TenantViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.item_login_tenant_name);
        }
    }

    public interface OnTenantItemClick {
        void onItemClick(LoginTenantInfoVO pTenantInfoVO);
    }

}
