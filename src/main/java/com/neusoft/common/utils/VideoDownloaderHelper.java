package com.neusoft.common.utils;

public class VideoDownloaderHelper {
}
