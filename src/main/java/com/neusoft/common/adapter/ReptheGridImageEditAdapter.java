/*
 * Renders a list of ImageEntity items as grid cells, where an item whose source type equals
 * "isAddBtn" (ignoring case) becomes the add tile. Network items load through the Kj loader, and
 * all others load as local thumbnails. In delete mode a tapped delete icon either passes the
 * holder and item to an ItemDeleteListener, or removes every entry with the same file id and calls
 * refreshData. Callers read the result through getSelectImages, which returns the adapter's own
 * list, add entry included.
 */
package com.neusoft.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.common.entity.ImageEntity;
import com.neusoft.common.views.imagefloderloader.utils.CommonAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;
import com.neusoft.im.CCPApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;

/**
 * 支持删除按钮替换的图片多选Adapter
 */
public class ReptheGridImageEditAdapter extends CommonAdapter<ImageEntity> {

	/**
	 * Values compared against ImageEntity.getFileFrom to pick how a cell is drawn.
	 */
	public final static String FILE_TYPE_LOCAL = "local";
	public final static String FILE_TYPE_NET = "net";
	public final static String FILE_TYPE_ADD_BTN = "isAddBtn";

	private int maxSelectnum;
	private boolean isDeleteMode = false;
	private ItemDeleteListener deleteClickListener;// 删除按钮的子项点击事件监听器

	public ReptheGridImageEditAdapter(Context context, List<ImageEntity> mDatas, int maxSelectnum) {
		this(context, mDatas, maxSelectnum, null);
	}

	public ReptheGridImageEditAdapter(Context context, List<ImageEntity> mDatas, int imageNum
			, ItemDeleteListener deleteClickListener) {
		super(context, mDatas, R.layout.repthe_image_item);
		this.maxSelectnum = imageNum;
		this.deleteClickListener = deleteClickListener;
	}

	@Override
	public void convert(final ViewHolder helper, final ImageEntity item) {
		ImageView gridItemDelete = (ImageView) helper.getView(R.id.gridItemDelete);
		// The count assumes the list holds exactly one add entry: a list of 3 images plus the add
		// entry with a maximum of 9 shows "3/9".
		if (FILE_TYPE_ADD_BTN.equalsIgnoreCase(item.getFileFrom())) {
			helper.getView(R.id.image_layout).setVisibility(View.GONE);
			helper.getView(R.id.add_image_layout).setVisibility(View.VISIBLE);

			ImageLoader.getInstance().displayImage(
					"drawable://" + R.drawable.add_image_default,
					(ImageView) helper.getView(R.id.gridItemImage),
					CCPApplication.bdzhThumbnailOptions);
			((TextView) helper.getView(R.id.imagesNum)).setText(mDatas.size() - 1 + "/"
					+ maxSelectnum);
			helper.setTagByUrl(R.id.gridItemImage, "isAddBtn");
			helper.setVisibilityGone(R.id.gridItemDelete);
		} else {
			helper.getView(R.id.image_layout).setVisibility(View.VISIBLE);
			helper.getView(R.id.add_image_layout).setVisibility(View.GONE);

			if (FILE_TYPE_NET.equalsIgnoreCase(item.getFileFrom())) {
				helper.setImageByUrlUseKjLib(R.id.gridItemImage, item.getFileThumbnailUrlPath());
			} else {
				helper.setImageByUrl(R.id.gridItemImage, item.getFileThumbnailUrlPath());
			}

			// The tag stored is the item's source type string, not its path.
			helper.setTagByUrl(R.id.gridItemImage, item.getFileFrom());
			helper.setVisibilityVisible(R.id.gridItemImage);

			if (isDeleteMode) {
				helper.setVisibilityVisible(R.id.gridItemDelete);

				gridItemDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isDeleteMode) {
							// A supplied listener takes over deletion completely; the list is not
							// touched and no refresh happens here.
							if (deleteClickListener != null) {
								deleteClickListener.delete(helper, item);
							} else {
								// Iterator.remove lets matching entries be dropped during
								// traversal; every entry whose file id equals this item's id,
								// ignoring case, is removed, and the item's own id must be
								// non-null.
								Iterator<ImageEntity> iterator = mDatas.iterator();
								while (iterator.hasNext()) {
									ImageEntity imageEntity = iterator.next();
									if (item.getFileId().equalsIgnoreCase(imageEntity.getFileId())) {
										iterator.remove();
									}
								}
								refreshData();
							}
						}
					}
				});

			} else {
				helper.setVisibilityGone(R.id.gridItemDelete);
			}
		}
	}

	public void setDeleteMode(boolean canDelete) {
		isDeleteMode = canDelete;
	}

	/**
	 * Appends a new add entry when the list is empty, or when it is below the maximum and its last
	 * entry is not already the add entry. For example, with a maximum of 9 and 5 images left, the
	 * list grows to 6 entries; at 9 entries nothing is added.
	 */
	private void refreshData() {
		int selectNum = mDatas.size();
		if (selectNum < maxSelectnum && selectNum > 0 && 
				!FILE_TYPE_ADD_BTN.equalsIgnoreCase(mDatas.get(selectNum - 1).getFileFrom())) {
			mDatas.add(new ImageEntity(FILE_TYPE_ADD_BTN, FILE_TYPE_ADD_BTN, FILE_TYPE_ADD_BTN, FILE_TYPE_ADD_BTN));
		} else if (selectNum == 0) {
			mDatas.add(new ImageEntity(FILE_TYPE_ADD_BTN, FILE_TYPE_ADD_BTN, FILE_TYPE_ADD_BTN, FILE_TYPE_ADD_BTN));
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, which may still end with the add entry.
	 */
	public List<ImageEntity> getSelectImages() {
		return mDatas;
	}

	public void setMaxSelectnum(int maxSelectnum) {
		this.maxSelectnum = maxSelectnum;
	}
	
	public interface ItemDeleteListener {


		/**
		 * 删除按钮的子项点击事件
		 * @param helper 容器
		 * @param item 删除的项目
		 */
		void delete(final ViewHolder helper, final ImageEntity item);
	}


}
