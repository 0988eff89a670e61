package com.neusoft.common.views.videofloderloader;

import android.content.Context;
import android.view.View;

import com.neusoft.common.views.audiofloderloader.ListAudioDirPopupWindow;
import com.neusoft.common.views.imagefloderloader.bean.ImageFloder;

import java.util.List;

/**
 * Video folder list: the same popup as the audio one (cover thumbnail, name, count per folder).
 */
public class ListVideoDirPopupWindow extends ListAudioDirPopupWindow {

	public interface OnImageDirSelected extends ListAudioDirPopupWindow.OnImageDirSelected {
	}

	public ListVideoDirPopupWindow(int width, int height, List<ImageFloder> datas, View convertView, Context mContext) {
		super(width, height, datas, convertView, mContext);
	}
}
