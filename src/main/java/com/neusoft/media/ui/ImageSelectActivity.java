package com.neusoft.media.ui;

import com.neusoft.common.views.imagefloderloader.imageloader.ImageSelectorActivity;

/**
 * 本地图片选择（LocalMediaActivity 打开）：即图片文件夹选择页
 */
public class ImageSelectActivity extends ImageSelectorActivity {
}
