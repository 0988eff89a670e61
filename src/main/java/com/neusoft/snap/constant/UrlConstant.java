package com.neusoft.snap.constant;

/**
 * 接口地址定义类
 */
public class UrlConstant {
    // 协同办公-获取待办信息
    public static String REQ_POST_OA_INFO =
        "https://msg.company.example/api/affair/undo-count-info?user={user}&ts={ts}&sign={sign}";
    // 协同办公-获取公文待办信息
    public static String REQ_POST_OA_WORD = "https://dev.company.example/api/edoc/undo-count-info?user={user}&ts={ts}&sign={sign}";
}
