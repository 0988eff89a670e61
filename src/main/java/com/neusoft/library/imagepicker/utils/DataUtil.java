package com.neusoft.library.imagepicker.utils;

import com.neusoft.library.imagepicker.data.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览页使用的图片列表
 */
public class DataUtil {

    private static final DataUtil instance = new DataUtil();

    private List<MediaFile> selectedImg = new ArrayList<MediaFile>();

    public static DataUtil getInstance() {
        return instance;
    }

    public List<MediaFile> getSelectedImg() {
        return selectedImg;
    }

    public void setSelectedImg(List<MediaFile> selectedImg) {
        this.selectedImg = selectedImg;
    }
}
