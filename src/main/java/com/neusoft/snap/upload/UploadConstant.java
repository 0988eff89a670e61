package com.neusoft.snap.upload;

import com.neusoft.nmaf.network.http.RequestHandle;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传相关的公共数据
 */
public class UploadConstant {

    //上传任务id -> 上传请求
    public static final Map<String, RequestHandle> uploadRequestMap = new HashMap<String, RequestHandle>();
}
