/*
 * Shows a grid of image paths, where the entry "isAddBtn" becomes an add button and every other
 * string is loaded as an image. Remote http addresses go through ImageLoader with the app's access
 * token appended; other paths go through the holder's own loader. In delete mode, tapping an
 * image's delete icon removes that path from the shared list, redraws the grid and reports the
 * position. setDeleteMode only sets the flag, so the caller has to refresh the adapter for the
 * icons to appear or vanish.
 */
package com.neusoft.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.R;
import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.common.views.imagefloderloader.utils.CommonAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;
import com.neusoft.im.CCPApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片显示grid的适配器
 *
 */
public class BusinessImageGridAdapter extends CommonAdapter<String> {

    /**
     * Read both when a cell is bound and again when its delete icon is tapped.
     */
    private boolean isDeleteMode = false;
    private OnItemDeleteClickListener mOnItemDeleteClickListener;

	/**
	 * 图片选择Grid的Adapter的构造函数
	 *
	 * @param context
	 * @param mDatas
	 * @param itemLayoutId
	 */
	public BusinessImageGridAdapter(Context context, List<String> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}
	
	@Override
	public void convert(final ViewHolder holder, final String item) {
		final ImageView gridItemDelete = (ImageView) holder.getView(R.id.gridItemDelete);

        if(item.equals("isAddBtn")){
            // 添加按钮的情况下无需显示删除图标
            ((ImageView)holder.getView(R.id.gridItemImage)).setImageResource(R.drawable.plus_border_normal);
            holder.setTagByUrl(R.id.gridItemImage,"isAddBtn");
            holder.setVisibilityGone(R.id.gridItemDelete);
        } else {
            // Captured at bind time and reported by the delete callback.
            final int layoutPosition = holder.getPosition();
        	// The check ignores case and matches "http" anywhere in the string, so https addresses
        	// also take this branch.
        	if (item.toLowerCase().contains("http")) {
        		
        		// The token is added with "&", as an extra query parameter.
        		ImageLoader.getInstance().displayImage(item+"&access_token="+DataStoreUtil.getTokenDataNew(CCPApplication.getInstance().getApplicationContext()),
        				(ImageView)holder.getView(R.id.gridItemImage),CCPApplication.businessPicOptions);
        	}else {
        		
                holder.setImageByUrl(R.id.gridItemImage,item);
        	}
            holder.setTagByUrl(R.id.gridItemImage,item);
            holder.setVisibilityVisible(R.id.gridItemImage);
            if (isDeleteMode) {
                holder.setVisibilityVisible(R.id.gridItemDelete);
                gridItemDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The flag is read again at tap time, so a cell bound in delete mode does
						// nothing once the mode is switched off.
						if (!isDeleteMode) {
							return;
						}
						if (isDeleteMode) {
							// Removes by value: the first string in the list equal to this item.
							mDatas.remove(item);
							RefreshData();
							if (mOnItemDeleteClickListener != null) {
								mOnItemDeleteClickListener
										.onItemDeleteClick(layoutPosition);
							}
						}
					}
				});
            } else { // 非编辑状态下不显示删除按钮
                holder.setVisibilityGone(R.id.gridItemDelete);
            }
        }

	}
	
	  /**
     * 更改删除模式
     * @param isCheck
     */
    public void setDeleteMode(boolean isCheck) {
    	this.isDeleteMode = isCheck;
    }
    
    private void RefreshData (){
    	
    	notifyDataSetChanged();
    }
    
    public void setOnItemLongClickListener(
			OnItemDeleteClickListener onItemDeleteClickListener) {
		this.mOnItemDeleteClickListener = onItemDeleteClickListener;
	}
    
    public interface OnItemDeleteClickListener {
		public void onItemDeleteClick(int position);
	}
}
