/*
 * Shared base for chat screens: subclasses supply the chat target, a message handler and a
 * long-press filter, and this class builds image and card messages, appends them to the list
 * adapter and sends them through the chat manager. A bubble long press arrives as a UI event and
 * opens a menu whose items depend on the message's type and age; the chosen message is kept in
 * mCurrentContextMenuMsg for the menu actions to use. Camera, album, location, video and voice
 * input start only after a permission is granted. A proximity listener moves voice playback
 * between speaker and earpiece.
 */
package com.neusoft.snap.activities.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapContextMenuDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.media.ui.LocalVideoSelectActivity;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.SnapChatManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.MyFileUtils;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.map.LocationSelectActivity;
import com.neusoft.snap.activities.smallvideo.SmallVideoRecorderActivity;
import com.neusoft.snap.adapters.ChatAdapter;
import com.neusoft.snap.adapters.PhotoAdapter;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.CIUtil;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.PermissionUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.AudioRecorderButton;
import com.neusoft.snap.views.RecordPlayClickListener;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.vo.CardVO;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.neusoft.snap.vo.PersonalSettingVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.snap.emoji.EmojiconEditText;
import com.unistrong.yang.zb_permission.Permission;
import com.unistrong.yang.zb_permission.ZbPermission;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract: subclasses implement initHandler, canHandleBubbleLongClick and the four target
 * getters. onCreate calls initHandler before the clipboard, sensors, wake lock and Gson are set
 * up, so the handler code cannot use any of those.
 */
public abstract class BaseChatActivity extends NmafFragmentActivity implements SensorEventListener {
    private static final String TAG = "BaseChatActivity";

    public static final int RECEIVE_NEW_MESSAGE = 2;// 收到新消息
    public static final int LOAD_MORE_MESSAGE_HISTORY = 1;// 载入未加载的消息历史
    public static final int INIT_MESSAGE_DATA = 0;// 初始化消息数据

    /**
     * Request codes passed when another screen is started for a result: in the code shown CAMERA
     * goes to the camera helper, LOCATION to the map picker, and SMALL_VIDEO and LOCAL_VIDEO come
     * from the video menu in showMenu.
     */
    public static final int ACTIVITY_RESULT_CAMERA = 1; // 拍照
    public static final int ACTIVITY_RESULT_PHOTO_ALBUM = 2; // 从相册选择照片
    public static final int ACTIVITY_RESULT_PAN = 3; // 云盘选择文件
    public static final int ACTIVITY_RESULT_LOCATION = 4; // 位置
    public static final int ACTIVITY_RESULT_CARD = 5; // 名片
    public static final int ACTIVITY_RESULT_SMALL_VIDEO = 6; // 小视频
    public static final int ACTIVITY_RESULT_LOCAL_VIDEO = 7; // 本地视频
    public static final int MSG_RELOAD_MSG = 10;
    // 可撤回消息的时间间隔（毫秒）
    public static final long RECALL_TIME_INTERVAL = 120000L;

    protected TextView tvPan, tvCamera, tvSecurityChat, tvVideo, tvMeetVideo, tvMeetVoice, tvLocation, tvCard1, tvCard;
    protected TextView tvPicture;

    protected LinearLayout waitLayout;
    // 等待文本显示
    protected TextView waitTextView;
    // 聊天布局
    protected LinearLayout chatLayout;

    // 语音按钮
    protected Button btnChatVoice;
    // 键盘按钮
    protected Button btnChatKeyboard;
    // 按住说话
    protected AudioRecorderButton btnSpeak;
    // 发送按钮
    protected Button btnChatSend;
    // 添加按钮
    protected Button btnChatAdd;
    // 用户输入文本
    protected EmojiconEditText editUserComment;
    // 表情按钮
    protected Button btnChatEmo;
    // 添加内容布局
    protected LinearLayout layoutMore;
    // 发送照片按钮
    protected LinearLayout layoutSendPic;
    // 发送类型
    protected LinearLayout layoutSendType;
    // 取消批量发送
    protected TextView btnAddPicCancle;
    // 发送批量照片
    protected TextView btnAddPicSend;
    protected TextView btnAddPicSendTwo;
    /**
     * Paths of pictures picked for batch sending, keyed by an integer. Both batch senders clear it
     * only after a full pass; a path equal to the text "null" stops the batch and leaves the map
     * as it is.
     */
    protected HashMap<Integer, String> selectPicUriMap = new HashMap<Integer, String>();
    protected RecyclerView photoRecyclerView;
    public PhotoAdapter photoAdapter;

    // 表情显示按钮
    protected LinearLayout layoutEmo;
    // 其他内容
    protected LinearLayout layoutAdd;

    /**
     * Rows shown in mListView; each sender appends here first and then selects getCount() - 1 so
     * the list scrolls to the row just added.
     */
    protected ChatAdapter mChatAdapter;
    protected ListView mListView;

    protected ClipboardManager clipboard;

    /**
     * Read once when the activity object is built, so a current user must already be set in the
     * profile manager; the long-press menu compares it with the sender to decide whether recall is
     * offered.
     */
    protected String currentUserId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();

    protected SensorManager mSensorManager;
    protected Sensor mSensor;
    protected Integer newMsgCtr = 0;
    protected List<ReceivedMessageBodyBean> myMessages = new ArrayList<ReceivedMessageBodyBean>();
    /**
     * Loaded messages. The delete and refresh handlers remove entries here and from the adapter
     * together, and onDestroy clears the list and sets it to null.
     */
    public List<ReceivedMessageBodyBean> msgList = new ArrayList<ReceivedMessageBodyBean>();

    protected long msgTime;
    /**
     * May stay null; every title update in this class checks it before use.
     */
    protected SnapTitleBar mTitleBar = null;

    /**
     * Message under the open context menu: set by the long-press handler, read by copy, delete,
     * resend and forward. Copy, delete and resend reset it to null once they run, so a later tap
     * finds nothing selected.
     */
    protected ReceivedMessageBodyBean mCurrentContextMenuMsg = null;

    protected Handler mHandler = null;

    protected String cursorTime = "now";
    protected long localCursorTime = 0;

    protected boolean isGetDataFromServer = false;

    protected boolean searchFlag = false;

    protected boolean isFriendFlag = false;
    /**
     * Created on first use by getConfirmDialog and reused for every delete confirmation.
     */
    private SnapConfirmDialog confirmDialog;

    /**
     * Proximity screen-off wake lock; it is created in onCreate but this class never acquires it,
     * and onDestroy releases it only if it is held.
     */
    private PowerManager.WakeLock localWakeLock = null;

    /**
     * Set in onCreate; constructMessageList parses with it, so that method cannot run earlier, for
     * example from initHandler.
     */
    protected Gson gson = null;

    protected SnapDBManager mSnapDBManager;

    protected PtrFrameLayout mPtrFrame;

    protected int page = 0;

    /**
     * Single alert reused by showMaxLengthTipDialog; created the first time it is needed.
     */
    private SnapAlertDialog maxLengthAlertDialog = null;

    protected ImProvider provider;

    /**
     * Called first from onCreate, before the clipboard, sensor manager, wake lock and gson exist.
     */
    protected abstract void initHandler();

    /**
     * Returning false makes the long-press handler return before any menu is built and before
     * mCurrentContextMenuMsg is changed.
     */
    protected abstract boolean canHandleBubbleLongClick(ReceivedMessageBodyBean msg);

    /**
     * Empty hook; refreshChatMessage calls it for the micro-app chat once the adapter holds no
     * messages.
     */
    protected void hideTitleBarRightLayout() {
    }

    /**
     * 获取聊天的类型，私聊还是群组
     */
    public abstract String getMessageType();

    /**
     * 获取聊天的目标对象的id
     */
    public abstract String getTargetId();

    /**
     * 获取聊天的目标对象的名称
     */
    public abstract String getTargetName();

    /**
     * 获取聊天目标对象的图像地址
     */
    public abstract String getAvatarUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Apart from initHandler running first, the order of the steps below does not matter; none
        // of them touches views.
        super.onCreate(savedInstanceState);
        initHandler();
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no proximity sensor, in which case
        // registerSensorListener has no sensor to listen to.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        localWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        gson = new Gson();
    }

    /**
     * Shows the connecting text only while IM is not connected; when connected the title is left
     * as it is, and webSocketConnSuccess puts the target name back after a reconnect.
     */
    protected void initTitle() {
        if (!ImHelper.isImConnected()) {
            if (mTitleBar != null) {
                mTitleBar.setTitle(getResources().getString(R.string.websocket_connectting));
            }
        }
    }

    /**
     * Opens the image selector once the camera permission is granted; a refusal shows the camera
     * rationale dialog instead of the selector.
     */
    public void selectImageFromLocal() {
        ZbPermission.with(BaseChatActivity.this).permissions(
                Permission.CAMERA)
                .request(new ZbPermission.ZbPermissionCallback() {
                    @Override
                    public void permissionSuccess(int requestCode) {
                        ImageSelectorActivity.start(BaseChatActivity.this, 9, 1, true, true, true, false);
                    }

                    @Override
                    public void permissionFail(int requestCode) {
                        showPermissionDeniedDlg(getString(R.string.permission_camera_des), false);
                    }
                });
    }

    /**
     * Opens the map picker for ACTIVITY_RESULT_LOCATION only after location permission is granted;
     * a refusal shows the location rationale.
     */
    public void selectLoactionFromMap() {
        ZbPermission.with(getActivity()).permissions(Permission.LOCATION)
                .request(new ZbPermission.ZbPermissionCallback() {
                    @Override
                    public void permissionSuccess(int requestCode) {
                        startActivityForResult(new Intent(getActivity(), LocationSelectActivity.class),
                                BaseChatActivity.ACTIVITY_RESULT_LOCATION);
                    }

                    @Override
                    public void permissionFail(int requestCode) {
                        showPermissionDeniedDlg(getString(R.string.permission_location_des), false);
                    }
                });
    }

    /**
     * Starts the member picker for one contact with nothing excluded and installs the static
     * select listener first. When the picker saves, the first selection becomes the card to send
     * and the picker's activities are finished.
     */
    public void selectCard() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SelectMembersActivity.class);
        SelectMembersUtils.setSelectMemberMode(intent);
        intent.putStringArrayListExtra("myExcludeUserIds", new ArrayList<String>());
        intent.putExtra("myMaxSelectMembers", 1);

        SelectMembersUtils.setCurrentSelectListener(new SelectMembersListener() {
            @Override
            public void onSaveDatas(List<SelectBaseVO> datas, List<Activity> waitFinishActivities) {
                //目前是单选好友名片
                ContactsInfoVO ContactsInfoVO = (ContactsInfoVO) datas.get(0);
                // Only the first selected item is used, cast to ContactsInfoVO, which fits the
                // maximum of one set above.
                showSendCardDialog(ContactsInfoVO);
                finishAllActivity(waitFinishActivities);
            }
        });
        startActivity(intent);
    }

    /**
     * Builds a card message from the contact's id and name, adds it to the adapter, scrolls to it
     * and hands it to the chat manager to send; a null contact does nothing.
     */
    public void showSendCardDialog(ContactsInfoVO ContactsInfoVO) {
        if (ContactsInfoVO == null) {
            return;
        }
        String userId = ContactsInfoVO.getUserId();
        String userName = ContactsInfoVO.getUserName();
        CardVO card = new CardVO(userId, userName);
        // Departments come as a JSON array string and only the first entry's dept is used, so a
        // contact in departments A and B gets A; with no entries the department is set to an empty
        // string.
        List<PersonalInfoVO.DepInfo> list = MyJsonUtils.fromJsonArray(ContactsInfoVO.getDeptInfos(), PersonalInfoVO.DepInfo.class);
        if (list != null && list.size() > 0) {
            for (PersonalInfoVO.DepInfo depInfo : list) {
                card.setDepartName(depInfo.dept);
                break;
            }
        } else {
            card.setDepartName("");
        }
        ReceivedMessageBodyBean sendMsg = SnapChatManager.getInstance().createSendMsgOfCard(getTargetId(), getTargetName(),
                getMessageType(), card);
        //显示一条聊天记录到聊天列表
        mChatAdapter.add(sendMsg);
        // Adding before sending lets the bubble appear at once; getCount() - 1 is the row just
        // added.
        mListView.setSelection(mListView.getCount() - 1);
        //发送一条聊天记录
        SnapChatManager.getInstance().sendChatMessage(sendMsg);
    }

    /**
     * Asks for camera first and, only after that is granted, for the microphone; the video menu
     * opens only when both are granted, and each refusal shows its own rationale. The timestamp is
     * stored before the first request.
     */
    public void getSmallVideo() {

        PermissionUtil.s_Camera_Time = System.currentTimeMillis();
        ZbPermission.with(getActivity()).permissions(Permission.CAMERA)
                .request(new ZbPermission.ZbPermissionCallback() {
                    @Override
                    public void permissionSuccess(int requestCode) {
                        ZbPermission.with(getActivity()).permissions(Permission.MICROPHONE)
                                .request(new ZbPermission.ZbPermissionCallback() {
                                    @Override
                                    public void permissionSuccess(int requestCode) {
                                        showMenu(BaseChatActivity.this);
                                    }

                                    @Override
                                    public void permissionFail(int requestCode) {
                                        showPermissionDeniedDlg(getString(R.string.permission_microphone_des), false);
                                    }
                                });
                    }

                    @Override
                    public void permissionFail(int requestCode) {
                        showPermissionDeniedDlg(getString(R.string.permission_camera_des), false);
                    }
                });
    }

    /**
     * Resends the selected message and clears the selection; with nothing selected it does
     * nothing.
     */
    protected void doRecendMsg() {
        if (mCurrentContextMenuMsg != null) {
            SnapChatManager.getInstance().reSendChatMessage(mCurrentContextMenuMsg);
            mCurrentContextMenuMsg = null;
        }
    }

    /**
     * Deletion is asynchronous: the field is cleared right after the call starts, so the success
     * callback removes the message object the manager passes back, not the field, from msgList and
     * the adapter. Loading stays visible until either callback runs, and an error shows the
     * manager's message text.
     */
    protected void doDeleteMsg() {
        if (mCurrentContextMenuMsg != null) {
            showLoading();
            SnapChatManager.getInstance().deleteChatMessage(mCurrentContextMenuMsg, new SnapCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    hideLoading();
                    ReceivedMessageBodyBean deleteMsg = (ReceivedMessageBodyBean) obj;
                    msgList.remove(deleteMsg);
                    mChatAdapter.remove(deleteMsg);
                    mChatAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(int errorNumber, String errorMsg) {
                    hideLoading();
                    SnapToast.showToast(getActivity(), errorMsg);
                }
            });
            mCurrentContextMenuMsg = null;
        }
    }

    /**
     * Puts the message's text content on the clipboard as plain text with the label "text", then
     * clears the selection.
     */
    protected void doCopyMsg() {
        if (mCurrentContextMenuMsg != null) {
            ClipData clip = ClipData.newPlainText("text", MessageUtil.getMsgContent(mCurrentContextMenuMsg));
            SnapToast.showToast(getActivity(), R.string.copy_msg_success);
            clipboard.setPrimaryClip(clip);
            mCurrentContextMenuMsg = null;
        }
    }

    /**
     * Turns stored rows into beans in one Gson pass, relying on each body being a JSON object
     * string: List.toString joins them as a JSON array. For bodies {"id":"a"} and {"id":"b"} the
     * parsed text is [{"id":"a"}, {"id":"b"}]; an empty input gives "[]" and so an empty list.
     */
    protected List<ReceivedMessageBodyBean> constructMessageList(List<MessageVO> messages) {
        List<String> strList = new ArrayList<>();
        for (MessageVO vo : messages) {
            strList.add(vo.getBody());
        }
        List<ReceivedMessageBodyBean> resultTmp = gson.fromJson(strList.toString(), new TypeToken<ArrayList<ReceivedMessageBodyBean>>() {
        }.getType());
        if (null != resultTmp) {
            // i walks messages in step with resultTmp, so the read state copied for the micro-app
            // chat comes from the row at the same position; this works because parsing keeps the
            // order and count of the rows.
            int i = 0;
            for (ReceivedMessageBodyBean itemRecord : resultTmp) {
                // 发送中的消息
                if (2 == itemRecord.getLocalMsgStatus()) {
                    // Rows saved with status 2 are checked against the provider's pending-send
                    // map: if the id is still pending, its current status is copied, otherwise the
                    // row is set to 1, so a row no longer tracked is not left at 2.
                    if (ImProvider.getInstance().getMapSendMsgs().containsKey(itemRecord.getId())) {
                        itemRecord.setLocalMsgStatus(((ReceivedMessageBodyBean) ImProvider.getInstance().getMapSendMsgs().get(itemRecord.getId())).getLocalMsgStatus());
                    } else {
                        itemRecord.setLocalMsgStatus(1);
                    }
                }
                // 是微店聊天
                if (this instanceof MicroAppChatActivity) {
                    itemRecord.setReadState(messages.get(i).getReadState());
                    i++;
                }
            }
        }
        return resultTmp;
    }

    /**
     * Sends each picked path as a compressed image, one worker thread per picture, in HashMap
     * iteration order rather than pick order. The first "null" path shows a toast and returns, so
     * earlier pictures are already sent and the map is not cleared.
     */
    protected void sendBatchLocalPic(HashMap<Integer, String> selectMap) {
        Iterator<Map.Entry<Integer, String>> iter = selectMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, String> entry = iter.next();
            String path = entry.getValue().toString();
            if (path != null && !path.equals("null")) {
                sendImageMsg(path);
                continue;
            } else {
                Toast.makeText(this, R.string.chat_no_pic, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        selectPicUriMap.clear();
    }

    /**
     * Same loop as sendBatchLocalPic, but each path goes through sendImageMsgTwo, which skips
     * compression.
     */
    protected void sendBatchLocalPicTwo(HashMap<Integer, String> selectMap) {
        Iterator<Map.Entry<Integer, String>> iter = selectMap.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<Integer, String> entry = iter.next();
            String path = entry.getValue().toString();
            if (path != null && !path.equals("null")) {
                sendImageMsgTwo(path);
                continue;
            } else {
                Toast.makeText(this, R.string.chat_no_pic, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        selectPicUriMap.clear();
    }


    /**
     * Sends the picked file as it is and passes 1 as the last argument of createSendMsgOfImage,
     * where sendImageMsg compresses first and passes 0. The message is built on a new thread;
     * adding it to the adapter and sending run on the UI thread.
     */
    protected void sendImageMsgTwo(final String localSelectPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (NMafStringUtils.isEmpty(localSelectPath)) {
                    SnapToast.showToast(BaseChatActivity.this.getActivity(), getString(R.string.chat_pic_error));
                    return;
                }
                String compressImageFilePath = localSelectPath;
                final ReceivedMessageBodyBean sendMsg = SnapChatManager.getInstance().createSendMsgOfImage(getTargetId(),
                        getTargetName(), getMessageType(), compressImageFilePath,1);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 显示一条聊天记录到聊天列表
                        mChatAdapter.add(sendMsg);
                        mListView.setSelection(mListView.getCount() - 1);
                        // 发送一条聊天记录
                        SnapChatManager.getInstance().sendChatMessage(sendMsg);
                    }
                });
            }
        }).start();
    }

    /**
     * Compression reads and writes files, so it runs on a new thread; the compressed copy is
     * written under the compress-image directory and its path, not the original, goes into the
     * message. The UI step checks mChatAdapter because onDestroy sets it to null, and the message
     * is sent whether or not the row could be added.
     */
    protected void sendImageMsg(final String localSelectPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (NMafStringUtils.isEmpty(localSelectPath)) {
                    SnapToast.showToast(BaseChatActivity.this.getActivity(), getString(R.string.chat_pic_error));
                    return;
                }
                String compressImageFilePath = MyImageUtils.compressImageFromFile(localSelectPath,
                        FilePathConstant.getCompressImagePath().getAbsolutePath());
                final ReceivedMessageBodyBean sendMsg = SnapChatManager.getInstance().createSendMsgOfImage(getTargetId(),
                        getTargetName(), getMessageType(), compressImageFilePath,0);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 显示一条聊天记录到聊天列表
                        if (mChatAdapter != null) {
                            mChatAdapter.add(sendMsg);
                            mListView.setSelection(mListView.getCount() - 1);
                        }
                        // 发送一条聊天记录
                        SnapChatManager.getInstance().sendChatMessage(sendMsg);
                    }
                });
            }
        }).start();
    }

    /**
     * Creates the dialog on first call and returns the same one afterwards, so its content and OK
     * listener are whatever the last caller set.
     */
    public SnapConfirmDialog getConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new SnapConfirmDialog(getActivity());
        }
        return confirmDialog;
    }

    /**
     * Pairs with unRegisterSensorListener; onDestroy always calls the latter.
     */
    public void registerSensorListener() {
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unRegisterSensorListener() {
        mSensorManager.unregisterListener(this);
    }

    /**
     * Only proximity events matter. A reading of exactly 0.0 means near: while a voice message
     * plays and the speaker setting is on, audio moves to the earpiece, and any other reading
     * moves it back to the speaker. With the speaker setting off, neither branch changes the
     * route.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] its = event.values;
        if (its != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {

            // 当手贴近距离感应器的时候its[0]返回值为0.0，当手离开时返回非0值
            Log.d(TAG, "its[0]:" + its[0]);
            if (its[0] == 0.0) {// 贴近手机
                if (RecordPlayClickListener.isPlaying) {
                    // 声音切换到听筒
                    if (UserProfileManager.getInstance().getMySetting().isModeVoicePlaySpaker()) {
                        RecordPlayClickListener.setModeEar();
                    }
                }
            } else {// 远离手机
                Log.d(TAG, "hands moved");
                if (RecordPlayClickListener.isPlaying) {
                    // 声音切换到扬声器
                    if (UserProfileManager.getInstance().getMySetting().isModeVoicePlaySpaker()) {
                        RecordPlayClickListener.setModeSpeaker();
                    }
                }

            }
        }

    }

    /**
     * Accuracy changes are ignored; only the reported values are used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 消息气泡长按
     *
     * @param event
     */
    @UIEventHandler(UIEventType.UIChatMessageBubbleLongClick)
    public void eventOnUIChatMessageBubbleLong(final UIEvent event) {
        // Handles UIChatMessageBubbleLongClick events, whose "message" entry is the pressed
        // bubble's message. The subclass filter runs first; if it rejects the message, nothing
        // else happens and the previous selection stays as it was.
        final ReceivedMessageBodyBean message = (ReceivedMessageBodyBean) event.getData("message");

        List<SnapContextMenuDialog.MenuItem> menus = new ArrayList<SnapContextMenuDialog.MenuItem>();
        if (!canHandleBubbleLongClick(message)) {
            return;
        }
        mCurrentContextMenuMsg = message;
        MessageUtil.isSendMsg(message);
        // Collect is offered when the text has no "(snapbot)" tag, the type is neither meeting nor
        // discussion, and the body is plain text (empty body type, not micro-app or task) or file,
        // cloud file, image or public-account article. A "url" type qualifies alone, because the
        // last || sits outside all the other checks.
        if (!message.getMessage().getMsg().contains("(snapbot)")
                && !TextUtils.equals("meeting",message.getMessage().getType())
                && !TextUtils.equals("discussion",message.getMessage().getType())
                && ((TextUtils.equals("", MessageUtil.getMsgBodyType(message))
                && !TextUtils.equals("micro_app_msg",message.getType())
                && !MessageUtil.isTaskMsg(message))
                || TextUtils.equals("file",MessageUtil.getMsgBodyType(message))
                || TextUtils.equals("CloudFile",MessageUtil.getMsgBodyType(message))
                || TextUtils.equals("image",MessageUtil.getMsgBodyType(message))
                || TextUtils.equals("public_account_article",MessageUtil.getMsgBodyType(message)))
                || TextUtils.equals("url", message.getMessage().getType())) {
            // 收藏
            menus.add(new SnapContextMenuDialog.MenuItem(getString(R.string.collect_msg),
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // Cloud files are first checked for existence on the server, and only
                            // for users with cloud-disk permission; other bodies are collected
                            // directly.
                            if (NMafStringUtils.equals("CloudFile", MessageUtil.getMsgBodyType(message))) {
                                if (UserProfileManager.getInstance().havePanPermission()) {
                                    isExist(message, getMessageType(), getString(R.string.collect_msg));
                                } else {
                                    SnapToast.showToastInCenter(BaseChatActivity.this, getString(R.string.online_disk_no_auth));
                                }
                            } else {
                                requestCollectMsg(message);
                            }

                        }
                    }));
        }

        // 添加到共享中心,只有图片、文本、文件、云盘的文件和视频才能添加共享中心
        if (MessageUtil.getMsgBodyType(message).equals("")
                || MessageUtil.getMsgBodyType(message).equals("image")
                || MessageUtil.getMsgBodyType(message).equals("CloudFile")
                || MessageUtil.getMsgBodyType(message).equals("file")
                || MessageUtil.getMsgBodyType(message).equals("video")) {
            // Offered for body types "" (text), image, CloudFile, file and video; requestSCK can
            // still refuse because of the file extension.
            menus.add(new SnapContextMenuDialog.MenuItem(getString(R.string.add_sck),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestSCK(message);
                        }
                    }));
        }

        // 复制
        if (!message.getMessage().getMsg().contains("(snapbot)")
                && !TextUtils.equals("meeting", message.getMessage().getType())
                && !TextUtils.equals("discussion", message.getMessage().getType())
                && !TextUtils.equals("url", message.getMessage().getType())
                && !TextUtils.equals("micro_app_msg", message.getType())
                && !MessageUtil.isTaskMsg(message)
                && NMafStringUtils.equals("", MessageUtil.getMsgBodyType(message))) {
            // Copy needs the same plain-text conditions as collect and also excludes the "url"
            // type, so only plain text can be copied.
            menus.add(new SnapContextMenuDialog.MenuItem(getString(R.string.copy_msg),
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            doCopyMsg();
                        }
                    }));
        } else if (NMafStringUtils.equals("file", MessageUtil.getMsgBodyType(message))) {
            String title = "";
            if (UserProfileManager.getInstance().getMySetting().isModeVoicePlaySpaker()) {
                title = getString(R.string.use_voice_msg_mode_earphone);
            } else {
                title = getString(R.string.use_voice_msg_mode_spaker);
            }
            menus.add(new SnapContextMenuDialog.MenuItem(title, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingVO rs = UserProfileManager.getInstance().getMySetting();
                    // Saved at once; onSensorChanged reads the setting again on its next event.
                    rs.setModeVoicePlaySpaker(!rs.isModeVoicePlaySpaker());
                    UserProfileManager.getInstance().saveMySetting(rs);
                }
            }));
        }

        // 转发
        if (!message.getMessage().getMsg().contains("(snapbot)")
                && !TextUtils.equals("meeting",message.getMessage().getType())
                && !TextUtils.equals("discussion",message.getMessage().getType())
                && (NMafStringUtils.equals("", MessageUtil.getMsgBodyType(message))
                && !TextUtils.equals("micro_app_msg",message.getType())
                && !MessageUtil.isTaskMsg(message)
                || NMafStringUtils.equals("image", MessageUtil.getMsgBodyType(message))
                || NMafStringUtils.equals("CloudFile", MessageUtil.getMsgBodyType(message))
                || TextUtils.equals("public_account", MessageUtil.getMsgBodyType(message))
                || TextUtils.equals("public_account_article", MessageUtil.getMsgBodyType(message)))
                || TextUtils.equals("url", message.getMessage().getType())) {
            // Forward uses the collect test with two differences: public_account bodies qualify,
            // and file bodies do not.
            menus.add(new SnapContextMenuDialog.MenuItem(getString(R.string.forward_msg),
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // Works from mCurrentContextMenuMsg, so nothing happens if another
                            // action has already cleared it; cloud files go through the existence
                            // check first.
                            if (mCurrentContextMenuMsg != null) {
                                if (NMafStringUtils.equals("CloudFile", MessageUtil.getMsgBodyType(message))) {
                                    if (UserProfileManager.getInstance().havePanPermission()) {
                                        isExist(message, getMessageType(), getString(R.string.forward_msg));
                                    } else {
                                        SnapToast.showToastInCenter(BaseChatActivity.this, getString(R.string.online_disk_no_auth));
                                    }
                                } else {
                                    ContactUtils.goToSelectForwardMembers(getActivity(), null, null, mCurrentContextMenuMsg);
                                }
                            }

                        }
                    }));
        }

        // 删除聊天记录
        menus.add(new SnapContextMenuDialog.MenuItem(getString(R.string.delete_msg),
                new View.OnClickListener() {
                    // Delete is always offered, shown in red, and asks for confirmation first; OK
                    // runs doDeleteMsg only if a message is still selected.
                    public void onClick(View v) {
                        SnapConfirmDialog confirmDialog = getConfirmDialog();
                        confirmDialog.setContent(R.string.confirm_delete_message);
                        confirmDialog.setOkButtonClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                if (mCurrentContextMenuMsg != null) {
                                    doDeleteMsg();
                                }
                            }
                        });
                        confirmDialog.show();
                    }
                }, R.color.red));

        // 撤回
        if (TextUtils.equals(message.getSender(), currentUserId) &&
                message.getLocalMsgStatus() == 0
                && (System.currentTimeMillis() - message.getTime()) <= RECALL_TIME_INTERVAL
                && !TextUtils.equals("meeting", message.getMessage().getType())
                && !TextUtils.equals("discussion",message.getMessage().getType())) {
            // Recall needs all of these: the sender is the current user, the local status is 0, at
            // most RECALL_TIME_INTERVAL (120000 ms) has passed since the message time, and the
            // type is not meeting or discussion. Sent at 1,000,000 ms and pressed at 1,120,000 ms
            // gives exactly 120000, still allowed; one millisecond later it is not.
            menus.add(new SnapContextMenuDialog.MenuItem(getString(R.string.recall_msg),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestRecall(message);
                        }
                    }));
        }


        // Items appear in the order they were added above; init runs after all addItem calls and
        // before show.
        if (menus.size() > 0) {
            SnapContextMenuDialog contextMenuDialog = new SnapContextMenuDialog(getActivity());
            for (SnapContextMenuDialog.MenuItem menu : menus) {
                contextMenuDialog.addItem(menu);
            }
            contextMenuDialog.init();
            contextMenuDialog.show();
        }
    }

    /**
     * 添加共享中心
     */
    private void requestSCK(ReceivedMessageBodyBean message) {

        // A non-empty extension that the resource center does not accept stops here with a toast
        // naming it; an empty extension skips this check.
        if (!TextUtils.isEmpty(message.getMessage().getFmfb().getExt()) &&
                !MyFileUtils.isResourceCenterUsed(message.getMessage().getFmfb().getExt())) {
            Toast.makeText(this, getString(R.string.file_invalid_type, message.getMessage().getFmfb().getExt()), Toast.LENGTH_SHORT).show();
            return;
        }

        // File and cloud-file bodies pass the fmfb uId, other bodies its id; every branch passes
        // "group" as the last argument.
        if (NMafStringUtils.equals("CloudFile", MessageUtil.getMsgBodyType(message))
                || NMafStringUtils.equals("file", MessageUtil.getMsgBodyType(message))) {
            IntentUtil.goToSCKActivity(this, message.getMessage().getMsg(), message.getMessage().getFmfb().getuId(), "group");
        } else if (NMafStringUtils.equals("video", MessageUtil.getMsgBodyType(message))) {
            IntentUtil.goToSCKActivity(this, message.getMessage().getMsg(), message.getMessage().getFmfb().getId(), "group");
        } else {
            IntentUtil.goToSCKActivity(this, message.getMessage().getMsg(), message.getMessage().getFmfb().getId(), "group");
        }
    }

    /**
     * 创建任务
     *
     * @param bean
     */
    private void createTask(ReceivedMessageBodyBean bean) {
        // Builds a task-creation URL with the message text URL-encoded as UTF-8: "user" chats use
        // the single-chat URL, group, teamGroup and groupMeeting use the group URL with the
        // discussion group id, and other types do nothing. Java always supports UTF-8, so the
        // catch is not expected to run.
        try {
            String type = bean.getType();
            //单聊
            if (TextUtils.equals("user", type)) {
                String url = UrlConstant.getCreateTaskH5Url(URLEncoder.encode(bean.getMessage().getMsg(), "UTF-8"));
                IntentUtil.goToCreateTask(getActivity(), url);

            } else if (TextUtils.equals("group", type)
                    || TextUtils.equals("teamGroup", type)
                    || TextUtils.equals("groupMeeting", type)) {
                //群聊
                String url = UrlConstant.getCreateGroupTaskH5Url(bean.getDiscussionGroupId(),
                        URLEncoder.encode(bean.getMessage().getMsg(), "UTF-8"));
                IntentUtil.goToCreateTask(getActivity(), url);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * 撤回请求
     */
    private void requestRecall(ReceivedMessageBodyBean message) {
        // Checks the network first. "user" chats post to the single-chat recall URL and others to
        // the group one, with the recipient as chatObjectId and the message id as recordId.
        // Success only hides the loading view; this method does not remove the message from the
        // list.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(this, getString(R.string.network_error));
            return;
        }

        String url;
        if (TextUtils.equals(message.getType(), "user")) {
            url = UrlConstant.getRecallSingleUrl();
        } else {
            url = UrlConstant.getRecallGroupUrl();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("chatObjectId", message.getRecipient());
        requestParams.put("recordId", message.getId());
        requestParams.put("deviceType", "android");
        SnapHttpClient.postDirect(url, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                SnapToast.showToast(BaseChatActivity.this, getString(R.string.network_error));
            }

        });
    }


    /**
     * 收藏消息
     */
    private void requestCollectMsg(ReceivedMessageBodyBean message) {
        // After the network check, records a COLLECT analytics event, then posts the message id
        // and type; on success the server's "msg" text is shown, and if that key is missing the
        // exception is only printed.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(this, getString(R.string.network_error));
            return;
        }
        CIUtil.eventCustom("COLLECT");

        RequestParams params = new RequestParams();
        params.put("id", message.getId());
        params.put("type", message.getType());
        SnapHttpClient.postDirect(UrlConstant.getCollectionUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                try {
                    String msg = response.getString("msg");
                    SnapToast.showToast(BaseChatActivity.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                SnapToast.showToast(BaseChatActivity.this, getString(R.string.network_error));
            }

        });
    }


    /**
     * Relation "2" counts as a friend and swaps the waiting layout for the chat layout, so both
     * layouts must be set by then. A contact missing from the local database leaves isFriendFlag
     * at its previous value, which starts as false.
     */
    public boolean isFriend(String userId) {
        ContactsInfoVO contactsInfoVO = SnapDBManager.getInstance(getApplicationContext()).getContactsInfoVO(userId);
        if (contactsInfoVO != null) {
            if (NMafStringUtils.equals("2", contactsInfoVO.getRelation())) {
                isFriendFlag = true;
                waitLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
            } else {
                isFriendFlag = false;
            }
        }
        return isFriendFlag;
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; after it the list and adapter are cleared and set to null,
        // so code running later finds them null. The sensor listener is always unregistered, and
        // the wake lock is released and dropped only when held.
        super.onDestroy();
        if (null != this.msgList) {
            this.msgList.clear();
            this.msgList = null;
        }
        if (null != this.mChatAdapter) {
            this.mChatAdapter.clearResources();
            this.mChatAdapter = null;
        }
        unRegisterSensorListener();
        if (mSensorManager != null && localWakeLock.isHeld()) {
            localWakeLock.release();
            localWakeLock = null;
        }
    }

    // 1存在0不存在
    public static final int NO_EXIST = 0;
    /**
     * Values of the "exist" field in the file-exists response; isExist also compares that field
     * with the cloud-disk no-permission error code.
     */
    public static final int IS_EXIST = 1;


    //请求一个文件是否存在
    private void isExist(final ReceivedMessageBodyBean messageBodyBean, String chatType, final String menuName) {
        // Asks the server whether the cloud file, found by its fmfb uId, still exists, then
        // finishes the menu action named by menuName by comparing it with the localized forward
        // and collect labels. If the file exists, forward opens the member picker with
        // mCurrentContextMenuMsg and collect posts the collect request; if not, a toast says it
        // was deleted; the no-permission code shows the server's msg.
        String url = UrlConstant.getGFileisExistUrl();
        RequestParams params = new RequestParams();
        params.put("id", messageBodyBean.getMessage().getFmfb().getuId());
        SnapHttpClient.postDirect(url, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        hideLoading();
                        // NO_EXIST only stays if getInt throws, and then the catch skips every
                        // branch, so a missing "exist" field leads to no action; values other than
                        // the three checked also do nothing.
                        int flag = BaseChatActivity.NO_EXIST;
                        try {
                            flag = response.getInt("exist");
                            if (IS_EXIST == flag) {
                                if (menuName.equals(getString(R.string.forward_msg))) {
                                    ContactUtils.goToSelectForwardMembers(getActivity(), null, null, mCurrentContextMenuMsg);
                                } else if (menuName.equals(getString(R.string.collect_msg))) {
                                    requestCollectMsg(messageBodyBean);
                                }
                            } else if (flag == NO_EXIST) {
                                if (menuName.equals(getString(R.string.forward_msg))) {
                                    SnapToast.showToastInCenter(BaseChatActivity.this, getString(R.string.can_not_forward_for_delete));

                                } else if (menuName.equals(getString(R.string.collect_msg))) {
                                    SnapToast.showToastInCenter(BaseChatActivity.this, getString(R.string.can_not_forward_for_collect));
                                }
                            } else if (PanUtils.PanErrorCode.FILE_NO_PERMISSION == flag) {
                                String msg = response.getString("msg");
                                SnapToast.showToastInCenter(BaseChatActivity.this, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        hideLoading();
                        SnapToast.showToast(BaseChatActivity.this, getString(R.string.network_error));
                    }

                });

    }

    /**
     * 删除消息/撤回消息后，刷新消息列表
     */
    @UIEventHandler(UIEventType.RefreshChatMessage)
    public void refreshChatMessage(final UIEvent event) {
        // Events carry the removed beans plus the chat's targetId and messageType; both must match
        // this screen, so removals from other chats are ignored, and a null list is ignored as
        // well. For the micro-app chat, the title's right layout is hidden once the adapter holds
        // no messages.
        List<ReceivedMessageBodyBean> deletedMsgBodyBean = (List<ReceivedMessageBodyBean>) event.getData("deletedMsgBodyBean");
        String targetId = event.getString("targetId");
        String messageType = event.getString("messageType");
        if (NMafStringUtils.equals(targetId, getTargetId())
                && NMafStringUtils.equals(messageType, getMessageType())
                && deletedMsgBodyBean != null) {
            msgList.removeAll(deletedMsgBodyBean);
            mChatAdapter.removeMultipleMessage(deletedMsgBodyBean);
            mChatAdapter.notifyDataSetChanged();
            if (this instanceof MicroAppChatActivity) {
                if (mChatAdapter.getMyMessages().size() <= 0)
                    hideTitleBarRightLayout();
            }
        }
    }


    /**
     * 等待连接
     *
     * @param event
     */
    @UIEventHandler(UIEventType.WebSocketStartConn)
    public void startConnWebSocket(final UIEvent event) {
        // The title update is posted with runOnUiThread, so it runs on the UI thread whatever
        // thread delivers the event.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTitleBar != null) {
                        mTitleBar.setTitle(getResources().getString(R.string.websocket_connectting));
                    }
                }
            });

        }
    }

    /**
     * 连接成功
     *
     * @param event
     */
    @UIEventHandler(UIEventType.WebSocketConnSuccess)
    public void webSocketConnSuccess(final UIEvent event) {
        // Puts the target name back as the title once connected, replacing the connecting text set
        // by initTitle or startConnWebSocket.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTitleBar != null) {
                        mTitleBar.setTitle(getTargetName());
                    }
                }
            });

        }
    }

    /**
     * 发消息超过最大长度
     */
    protected void showMaxLengthTipDialog(String content) {

        // One dialog is reused: its content and OK listener are set again on each call and show is
        // skipped while it is visible, so repeated over-length sends update the text instead of
        // stacking dialogs.
        if (null == maxLengthAlertDialog) {
            maxLengthAlertDialog = new SnapAlertDialog(getActivity());
        }
        maxLengthAlertDialog.setContent(content);
        maxLengthAlertDialog.setCancelable(true);
        maxLengthAlertDialog.setCanceledOnTouchOutside(true);
        maxLengthAlertDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maxLengthAlertDialog.isShowing()) {
                    maxLengthAlertDialog.dismiss();
                }
            }
        });
        if (!maxLengthAlertDialog.isShowing()) {
            maxLengthAlertDialog.show();
        }

    }

    /**
     * Bottom action sheet with record, local-video and cancel; each option dismisses the sheet
     * first, then record or local video opens its screen with ACTIVITY_RESULT_SMALL_VIDEO or
     * ACTIVITY_RESULT_LOCAL_VIDEO. Touching outside the sheet does not close it.
     */
    public Dialog showMenu(Context cont) {
        final Dialog menuView = new Dialog(cont, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) cont.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout parent = (LinearLayout) inflater.inflate(R.layout.video_menu, null);
        // A minimum width far larger than any screen makes the layout take all the width the
        // dialog window allows.
        parent.setMinimumWidth(10000);

        TextView record_video = (TextView) parent.findViewById(R.id.record_video);
        TextView local_video = (TextView) parent.findViewById(R.id.local_video);
        TextView cancel = (TextView) parent.findViewById(R.id.cancel);
        record_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuView.dismiss();
                // 打开录视页面
                startActivityForResult(new Intent(getActivity(), SmallVideoRecorderActivity.class), ACTIVITY_RESULT_SMALL_VIDEO);
            }
        });
        local_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuView.dismiss();
                // 选取本地录像
                startActivityForResult(new Intent(getActivity(), LocalVideoSelectActivity.class), ACTIVITY_RESULT_LOCAL_VIDEO);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuView.dismiss();
            }
        });
        cancel.getPaint().setFakeBoldText(true);

        // Gravity BOTTOM pins the window to the bottom edge; the changed attributes are applied
        // through onWindowAttributesChanged before the content is set and the dialog is shown.
        WindowManager.LayoutParams params = menuView.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        menuView.onWindowAttributesChanged(params);

        menuView.setCanceledOnTouchOutside(false);
        menuView.setContentView(parent);
        menuView.show();

        return menuView;
    }

    /**
     * Needs microphone permission. When it is granted, the text input, the more panel and the
     * voice button are hidden, and the keyboard and hold-to-talk buttons are shown. Each view is
     * null-checked, so a subclass layout may leave any of them out.
     */
    protected void switchVoice() {
        ZbPermission.with(getActivity())
                .permissions(Permission.MICROPHONE)
                .request(new ZbPermission.ZbPermissionCallback() {
                    @Override
                    public void permissionSuccess(int requestCode) {
                        // 隐藏文本输入框
                        if (editUserComment != null) {
                            editUserComment.setVisibility(View.GONE);
                        }
                        // 隐藏更多布局和语音按钮，并显示键盘按钮
                        if (layoutMore != null) layoutMore.setVisibility(View.GONE);
                        if (btnChatVoice != null) btnChatVoice.setVisibility(View.GONE);
                        if (btnChatKeyboard != null)
                            btnChatKeyboard.setVisibility(View.VISIBLE);
                        // 显示语音录入布局
                        if (btnSpeak != null) btnSpeak.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void permissionFail(int requestCode) {
                        showPermissionDeniedDlg(getString(R.string.permission_microphone_des), false);
                    }
                });
    }

    /**
     * Records the timestamp, then after camera permission asks the camera helper to write to a new
     * file in the image directory named from the current milliseconds, such as 12345.jpg, with
     * request code ACTIVITY_RESULT_CAMERA.
     */
    public void goToCamera() {
        PermissionUtil.s_Camera_Time = System.currentTimeMillis();

        ZbPermission.with(getActivity()).permissions(Permission.CAMERA)
                .request(new ZbPermission.ZbPermissionCallback() {
                    @Override
                    public void permissionSuccess(int requestCode) {
                        File file = FilePathConstant.getImagePath();
                        File f = new File(file, String.valueOf(System.currentTimeMillis()) + ".jpg");
                        IntentUtil.gotoCamera(getActivity(), f, ACTIVITY_RESULT_CAMERA);
                    }

                    @Override
                    public void permissionFail(int requestCode) {
                        showPermissionDeniedDlg(getString(R.string.permission_camera_des), false);
                    }
                });
    }
}
