/*
 * Shared constants for a group chat screen: activity request codes, recording states, chat modes,
 * message-type codes and intent keys, plus one mutable recording-state field.
 */
package com.neusoft.im.group;

public class GroupChatActivity {
    
    protected static final int CAMERA_RECORD_ACTIVITY = 13;
    public static final int RECORD_NO = 0; // 不在录音
    public static final int RECORD_ING = 1; // 正在录音
    public static final int RECORD_ED = 2; // 完成录音
    /**
     * Chat modes tell a point-to-point chat (1) apart from a group chat (2).
     */
    public static final int CHAT_MODE_IM_POINT = 1;
    public static final int CHAT_MODE_IM_GROUP = 2;
    private static final String USER_DATA = "";
    // 拍照
    public static final int REQUEST_CODE_TAKE_PICTURE = 11;
    // 选择文件
    public static final int REQUEST_CODE_SELECT_FILE = 12;
    
    /**
     * Starts at 0, equal to RECORD_NO, and should hold one of the three recording-state values.
     */
    public int mRecordState = 0;
    // 发送语音
    public static final int REQUEST_CODE_SEND_AUDIO = 20;

    private static final int MIX_TIME = 1000;
    private static final long TIME_INTERVAL = 90000;
    private static final int RECORD_COUNT = 10;
    /**
     * 100 * 1024 * 1024 = 104,857,600 is computed in int arithmetic, which fits below the int
     * limit, then widened to long.
     */
    private static final long MAX_FILE_SIZE = 100 * 1024 * 1024;

    // 语音
    public static final int REQUEST_CODE_AUDIO = 21;



    public static final String MESSAGE_TYPE = "messageType";

    // 返回消息类型
    public static final int TYPE_NORMAL = 0;

    // 保存信息类型
    public static final int TYPE_SAVE = 1;

    // 分享信息类型
    public static final int TYPE_SHARE = 2;

    // 转化信息类型
    public static final int TYPE_TRANSMIT = 3;
    // 视频文件路径
    public static final String VIDEO_FILE_PATH = "file_url";
    // 视频文件名称
    public static final String VIDEO_FILE_NAME = "file_name";
    //创建文件
    public static final int TYPE_CREATEFILE = 4;
    // 发送位置请求
    public static final int REQUEST_CODE_SEND_LOCATION = 15;

    // 转发消息
    public static final int REQUEST_CODE_TRANSMIT_MESSAGE = 18;
    // 视频
    public static final int REQUEST_CODE_VIDEO = 19;

    // 查看群组成员
    public static final int REQUEST_CODE_SHOW_GROUP_MEMBERS = 17;

    /**
     * The request codes 11 to 21 and 35 are all distinct, so a result handler can tell each
     * request apart by its code.
     */
    public static final int REQUEST_EDIT_IMAGES_CODE = 35;

    // 发送照片
    public static final int REQUEST_CODE_SEND_PICTURE = 14;
    // 发送视频
    public static final int REQUEST_CODE_SEND_VIDEO = 16;
}
