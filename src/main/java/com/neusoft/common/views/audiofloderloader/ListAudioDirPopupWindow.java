/*
 * Popup window listing folder entries. Each row shows the folder's name, a preview built from its
 * first file path, and its count followed by "个". The row text is sized from resource arrays
 * indexed by the stored "wordSize" setting. Clicking a row passes that entry to the registered
 * OnImageDirSelected callback, if there is one. initViews binds the list and its adapter, and
 * initEvents attaches the click handler to that same list.
 */
package com.neusoft.common.views.audiofloderloader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.common.utils.GetVideoThumbnail;
import com.neusoft.common.views.imagefloderloader.bean.ImageFloder;
import com.neusoft.common.views.imagefloderloader.utils.BasePopupWindowForListView;
import com.neusoft.common.views.imagefloderloader.utils.CommonAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.SettingsState;

import java.util.List;

public class ListAudioDirPopupWindow extends
		BasePopupWindowForListView<ImageFloder> {
	private ListView mListDir;
	private Context mContext;
	/**
	 * This field initializer runs after the base constructor returns. It reads the inherited
	 * context field, so it sees whatever value the base constructor left in it.
	 */
	public GetVideoThumbnail thumbnailHelper = new GetVideoThumbnail(CommonUtil.makeKJBitmap(context).config, context);
	
	
	public ListAudioDirPopupWindow(int width, int height,
			List<ImageFloder> datas, View convertView, Context mContext) {
		super(convertView, width, height, true, datas);
		this.mContext = mContext;
	}

	@Override
	protected void beforeInitWeNeedSomeParams(Object... params) {

	}

	@Override
	public void initViews() {
		mListDir = (ListView) findViewById(R.id.id_list_dir);
		mListDir.setAdapter(new CommonAdapter<ImageFloder>(context, mDatas,
				R.layout.circle_image_selector_list_dir_item) {
			@Override
			public void convert(ViewHolder holder, ImageFloder imageFloder) {
				holder.setText(R.id.id_dir_item_name, imageFloder.getName());
				
				// An empty first path marks a folder with no files, which gets a fixed icon
				// instead of a thumbnail. The check calls equals on the path, so it needs a
				// non-null path.
				if(imageFloder.getFirstImagePath().equals("")){//没有视频
					holder.setImageBitmap(R.id.id_dir_item_image,
							BitmapFactory.decodeResource(
									mContext.getResources(), R.drawable.sandbox_icon));
				}else{
					
					holder.setImageBitmap(R.id.id_dir_item_image,
							thumbnailHelper.loadVideoThumbnailBitmap(
									imageFloder.getFirstImagePath()));
				}
				
				
				holder.setText(R.id.id_dir_item_count, imageFloder.getCount()
						+ "个");
				 setTextSize(holder);
			}
		});

	}

	/**
	 * Callback fired with the clicked folder entry.
	 */
	public interface OnImageDirSelected {
		void selected(ImageFloder floder);
	}

	private OnImageDirSelected mImageDirSelected;

	public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
		this.mImageDirSelected = mImageDirSelected;
	}

	@Override
	public void initEvents() {
		mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no listener registered, a row click does nothing.
				if (mImageDirSelected != null) {
					mImageDirSelected.selected(mDatas.get(position));
				}
			}

		});

	}

	@Override
	public void init() {

	}
	
	/**
	 * Sizes the name and count texts independently. Each one is changed only when its array has an
	 * element at index wordSize. For example, with a 3-element array, wordSize 1 uses element 1,
	 * while wordSize 3 leaves that text at its layout size.
	 */
	private void setTextSize(ViewHolder holder){

		int textSizeLargeContent[] = mContext.getResources().getIntArray(R.array.text_size_large_content);
		int textSizeCircleLargeLabel[] = mContext.getResources().getIntArray(R.array.text_size_circle_large_label);
		// Falls back to index 1 when the setting has never been stored.
		int wordSize = SettingsState.getIntValueByKeyDefault(mContext, "wordSize", 1);
		if (textSizeLargeContent != null
				&& textSizeLargeContent.length > wordSize) {
			((TextView) holder.getView(R.id.id_dir_item_name)).setTextSize(textSizeLargeContent[wordSize]);
		}
		if (textSizeCircleLargeLabel != null
				&& textSizeCircleLargeLabel.length > wordSize) {
			((TextView) holder.getView(R.id.id_dir_item_count)).setTextSize(textSizeCircleLargeLabel[wordSize]);
		}
	}
}
