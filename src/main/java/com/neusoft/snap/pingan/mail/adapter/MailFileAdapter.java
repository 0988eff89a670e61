/*
 * Shows mail attachments as list rows, each either a file row with its title or a photo row whose
 * local image is loaded through the shared ImageLoader, picking the layout from each item's type.
 * getView inflates a row or reuses a recycled one through its holder tag, then binds the item.
 * Delete icons pass the tapped position to the MailFileDelete callback given to setFileDelete,
 * which must be set before a delete icon is tapped.
 */
package com.neusoft.snap.pingan.mail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.pingan.mail.vo.MailFileVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MailFileAdapter extends BaseAdapter {

	public static final int FILEVIEW = 1;

	public static final int PHOTOVIEW = 2;

	private Context context;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	List<MailFileVo> data;

	/**
	 * With 0, file rows show and wire their delete icon; photo rows wire theirs whatever this
	 * holds.
	 */
	private int deleteType = 1;

	private MailFileDelete fileDelete;

    /**
     * Both holders are overwritten on each getView call, and only the one matching the current
     * item's type is read.
     */
    private ViewHolderFile holderFile = null;
	
	private ViewHolderPhoto holderPhoto = null;
	
    public void setFileDelete(MailFileDelete fileDelete) {
		this.fileDelete = fileDelete;
	}

	public MailFileAdapter(Context context,ArrayList<MailFileVo> data,int deleteType) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.deleteType = deleteType;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// Maps item type 1 to view type 0 and 2 to 1, matching getViewTypeCount, so every item
		// type must be 1 or 2.
		return data.get(position).getType() - FILEVIEW;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

	    int type = data.get(position).getType();
	    
	    // A recycled convertView always comes from the same view type, so its tag can be cast to
	    // the matching holder below.
	    if (convertView == null) {
			
			switch (type) {
			case FILEVIEW:
				convertView = inflater.inflate(R.layout.item_mail_file, null);
				holderFile = new ViewHolderFile();
				holderFile.tittle = (TextView) convertView.findViewById(R.id.item_mail_file_tittle);
				holderFile.delete = (ImageView) convertView.findViewById(R.id.item_mail_file_delete);
				convertView.setTag(holderFile);
				break;

			case PHOTOVIEW:
				convertView = inflater.inflate(R.layout.item_mail_photo, null);
				holderPhoto = new ViewHolderPhoto();
				holderPhoto.photo = (ImageView) convertView.findViewById(R.id.item_mail_photo_img);
				holderPhoto.delete = (ImageView) convertView.findViewById(R.id.item_mail_photo_delete);
				convertView.setTag(holderPhoto);
				break;

			default:
				break;
			}
			
	    }else {

			switch (type) {
			case FILEVIEW:
				holderFile = (ViewHolderFile) convertView.getTag();
				break;

			case PHOTOVIEW:
				holderPhoto = (ViewHolderPhoto) convertView.getTag();
				break;

			default:
				break;
			}
			
		}
	    
		switch (type) {
		case FILEVIEW:
			holderFile.tittle.setText(data.get(position).getTittle());
			if (deleteType == 0) {
				holderFile.delete.setVisibility(View.VISIBLE);
				// The listener captures this call's position and is set again on every bind, so a
				// recycled row reports its current position.
				holderFile.delete.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						fileDelete.delete(position);
					}
				});
			}
			break;

		case PHOTOVIEW:
			imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage("file://"+data.get(position).getUrl(), holderPhoto.photo);
			
			holderPhoto.delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					fileDelete.delete(position);
				}
			});
			break;

		default:
			break;
		}
		
		return convertView;
	}
	
	/** 文件 */
	public class ViewHolderFile{
		
		public TextView tittle;
		
		public ImageView delete;
		
	}

	/** 照片 */
	public class ViewHolderPhoto{
		
		public ImageView photo;
		
		public ImageView delete;
		
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Receives the index into data of the item whose delete icon was tapped; the adapter removes
	 * nothing itself.
	 */
	public interface MailFileDelete{
		
		
		public void delete(int position);
		
	}
	
}
