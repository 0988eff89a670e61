/*
 * Runs a private, self-erasing one-to-one chat with a single target user, and lets the user send
 * text, pictures and voice only while the target is reachable. onCreate reads the target from the
 * Intent, registers IM handlers with ImProvider and asks for the target's online status. It then
 * posts MESSAGE_RECEIVED_FLAG so that SecHandler loads the stored conversation from SnapDBManager.
 * IM callbacks, broadcasts and the countdown timer pass their results to SecHandler, which
 * switches between the wait panel and the input bar based on onlineFlag, imPermit and
 * isFriendFlag. Outgoing messages are saved to the database before sending; pictures and voice are
 * first uploaded over HTTP and sent through ImProvider once the server returns a file id. Each
 * loaded message gets an end time, and a delayed MESSAGE_DISAPPEARED_FLAG removes it from the list
 * and the database.
 */
package com.neusoft.snap.activities.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.neusoft.androidlib.util.ScreenUtil;
import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.IMessageHandler;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.BaseFileBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.adapters.PhotoAdapter;
import com.neusoft.snap.adapters.SecurityChatAdapter;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ImListUtil;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.LocalPicUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.PermissionUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.Utils;
import com.neusoft.snap.views.AudioRecorderButton;
import com.neusoft.snap.views.RecordPlayClickListener;
import com.neusoft.snap.vo.MessageVO;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.snap.emoji.EmojiconEditText;
import com.snap.emoji.EmojiconGridFragment;
import com.snap.emoji.EmojiconsFragment;
import com.snap.emoji.emoji.Emojicon;
import com.unistrong.yang.zb_permission.Permission;
import com.unistrong.yang.zb_permission.ZbPermission;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：私密聊天界面
 */
public class SecurityChatActivity extends NmafFragmentActivity implements View.OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
	
	/**
	 * Log tag used by SecHandler when it reads rows and when it removes messages.
	 */
	private static final String TAG = "SecurityChatActivity";
	/**
	 * What codes handled by SecHandler. RECEIVED and SENDING share one branch that reloads the
	 * conversation from the database.
	 */
	private static final int MESSAGE_RECEIVED_FLAG = 1;
	private static final int MESSAGE_ONLINE_FLAG = 3;
	/**
	 * Carries the ReceivedMessageBodyBean to remove in Message.obj. It is posted with a delay
	 * equal to the time left before the message's end date.
	 */
	private static final int MESSAGE_DISAPPEARED_FLAG = 10;
	/**
	 * Posted by saveSendMessage so that a message just written to the database is picked up by the
	 * same reload path as incoming ones.
	 */
	private static final int MESSAGE_SENDING_FLAG = 11;
	/**
	 * Carries an Integer in obj. The online codes 0 to 3 and the permission codes HAVE_IM_PERMIT
	 * and HAVE_NO_IM_PERMIT are all switched on in this one branch.
	 */
	private static final int MESSAGE_SENDER_STATE = 15;
	/**
	 * Posted when a voice message has finished playing; SecHandler turns it into a disappearance
	 * 5000 ms later.
	 */
	private static final int MESSAGE_AUDIO_COMPLETED = 17;
	/**
	 * Sent once per second by NoticeTimerTask to redraw the countdown in the title bar.
	 */
	private static final int MESSAGE_UPDATE_TITLE = 19;

	/**
	 * Online status codes. Only ONLINE_MOBILE and ONLINE_PC_MOBILE let the user chat; ONLINE_PC is
	 * handled like OFFLINE, because only a mobile presence counts here.
	 */
	private static final int OFFLINE = 0;
	private static final int ONLINE_PC = 1;
	private static final int ONLINE_MOBILE = 2;
	private static final int ONLINE_PC_MOBILE = 3;
	/**
	 * Bundle keys for MESSAGE_ONLINE_FLAG. SecHandler reads them back as the literals "online" and
	 * "imPermit", so the values must stay equal to those strings.
	 */
	private static final String KEY_ONLINE = "online";
	private static final String KEY_IMPERMIT = "imPermit";
	/**
	 * These share the MESSAGE_SENDER_STATE switch with the online codes, so they must not collide
	 * with 0 to 3.
	 */
	private static final int HAVE_IM_PERMIT = 4;
	private static final int HAVE_NO_IM_PERMIT = 5;
    /**
     * Root folder for received voice files. dealMessageAfterDisappeared builds path + targetUserId
     * + "/" + fileId + "." + ext, for example snap_im/u1/f9.amr under external storage.
     */
    private static String path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/snap_im/";

	//	传入的参数
	private TextView privateText, privateInfo;
	/**
	 * Introduction block. It stays visible only when "from" is 4 and no history has been loaded.
	 */
	private LinearLayout privateIntroduce;
	private ScrollView mScrollView;
	/**
	 * Its background drawable is swapped between the online and offline images as the target's
	 * status changes.
	 */
	private ImageView security_background_imageView;
	/**
	 * Set from the "userId" Intent extra in onCreate. The IM handlers read it at call time to
	 * build their topic keys, so they must not be used before onCreate has run.
	 */
	public String targetUserId = "";
	/**
	 * Read once when the activity object is built, so a current user profile must already exist at
	 * that point.
	 */
	private String currentUserId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
	private String targetUserName = "";
    /**
     * Permission flag of the target as a string ("0" or "1" are set here). It stays null until a
     * status answer or a permission change arrives, and it is checked through
     * MessageUtil.haveImPermission.
     */
    private String imPermit;
    /**
     * Intent extra "from"; initView keeps the introduction visible only for the value 4.
     */
    private int from;
    /**
     * Last known online state of the target. The permission and friend-event handlers use it to
     * decide whether to open the input bar.
     */
    private boolean onlineFlag = false;
    private	ListView mListView;

    /**
     * Picture-panel buttons. Send compresses each selected picture, SendTwo sends the originals,
     * and Cancle only closes the panel.
     */
    private TextView btnAddPicSend;
    private TextView btnAddPicCancle;
    private TextView btnAddPicSendTwo;

    /**
     * layoutSendType is shown while nothing is selected in the gallery strip, and layoutSendPic
     * while at least one picture is selected.
     */
    private LinearLayout layoutSendType;
    private LinearLayout layoutSendPic;

    /**
     * Registers a new SecMsgReceiver each time the screen becomes visible. onStop unregisters it,
     * so broadcasts are handled only between onStart and onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter mIntentFilter=new IntentFilter();
        mIntentFilter.addAction("com.neusoft.snap.SEC_MESSAGE");
        receiver=new SecMsgReceiver();
        registerReceiver(receiver,mIntentFilter);
    }

    //    消息列表，从DB中获取
	private List<ReceivedMessageBodyBean> myMessages = new ArrayList<>();
	/**
	 * Folder where compressed and camera pictures are written before upload.
	 */
	private String imagePath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/snap_im/images/";
    private String localCameraPath="";
    /**
     * Relative endpoints passed to SnapHttpClient.postFile for picture and voice uploads.
     */
    private String uploadImageUrl="image/upload";
    private String uploadVoiceUrl="mobile/file/voice/upload";
    /**
     * Hold the id from the most recent successful upload response. They are overwritten by each
     * new upload.
     */
    private String imageId="";
    private String fileId="";
    /**
     * Rounds recording length to one decimal; 3.456 s formats to "3.5" and is parsed back to 3.5
     * before it is sent.
     */
    private DecimalFormat df = new DecimalFormat("######0.0");
    /**
     * Oid of the last message added to the adapter. While it is 0, SecHandler uses the
     * one-argument query; after that it passes this value to the two-argument query.
     */
    private long lastMid=0L;

//	传入的参数，end


	//bottom bar
    public boolean isFriendFlag=false;
	private LinearLayout chatLayout;      //聊天底部栏容器
	private LinearLayout waitLayout;      //等待反馈提示容器
	private EmojiconEditText editUserComment;

	private Button btnChatVoice;
	private Button btnChatKeyboard;
	private AudioRecorderButton audioRecorderButton;
	private Button btnChatEmo,btnChatAdd;
	private Button btnChatSend;
	private TextView tvPicture, tvCamera, tvLocation;
	private LinearLayout layoutMore,layoutAdd,layoutEmo;
	private TextView waitTextView;
	/**
	 * Text currently shown in the wait panel. Each status path rebuilds it from a string resource
	 * formatted with targetUserName.
	 */
	private String waitHint = "";
	private Gson gson = null;
	private SecMsgReceiver receiver=null;
    /**
     * Created lazily by getTimer and dropped by cancelTimerTask. A cancelled java.util.Timer
     * cannot take new tasks, so it is always replaced rather than reused.
     */
    private Timer timer;
    /**
     * Countdown in seconds. It is decremented on the Timer thread and read on the handler thread,
     * and reset to 60 by cancelTimerTask.
     */
    private int leftSecond = 60;
    private SnapTitleBar titleBar = null;
    /**
     * Maps message id to end time in ms. It is filled while loading and cleared in
     * dealMessageAfterDisappeared, and other code can reach it through the getter and setter.
     */
    private Map<String, Long> msgEndTimeMap;

    private SnapDBManager mSnapDBManager;

    /**
     * Created on first use and then reused, so repeated over-length sends update one dialog
     * instead of stacking new ones.
     */
    private SnapAlertDialog maxLengthAlertDialog = null;

	/**
	 * Built during field setup, so it binds to the thread that creates the activity. It holds the
	 * activity only through a WeakReference.
	 */
	SecHandler mHandler = new SecHandler(this);
   //Imhandler
	private IMessageHandler chatOpenHandler=new IMessageHandler() {
		@Override
		public String unSub() {
			// unSub returns the key this handler is registered under. It reads targetUserId at
			// call time, so the key follows the value set in onCreate.
			return Constant.App.SECURITY_CHAT_OPEN.getAppStr()+targetUserId;
		}

		@Override
		public void handlMessage(String resultStr) {

		}

		@Override
		public void handlMessage(ReceivedMessageBean message) {

			// Other destinations are ignored here; only the matching one removes the handler.
			if(message.getDestination().equals(Constant.App.SECURITY_CHAT_OPEN.getAppStr()+targetUserId)){
				provider.removeHandler(Constant.App.SECURITY_CHAT_OPEN,targetUserId);
			}

		}
	};
	/**
	 * Added in onDestroy. It removes itself when the close message for this target arrives, the
	 * same way chatOpenHandler does.
	 */
	private IMessageHandler chatCloseHandler=new IMessageHandler() {
		@Override
		public String unSub() {
			return Constant.App.SECURITY_CHAT_CLOSE.getAppStr()+targetUserId;
		}

		@Override
		public void handlMessage(String resultStr) {

		}

		@Override
		public void handlMessage(ReceivedMessageBean message) {
			if(message.getDestination().equals(Constant.App.SECURITY_CHAT_CLOSE.getAppStr()+targetUserId)){
				provider.removeHandler(Constant.App.SECURITY_CHAT_CLOSE,targetUserId);
			}
		}
	};
	/**
	 * Listens on the online-change topic of the target. The payload is a bare number, which is
	 * forwarded to mHandler so the UI is updated there.
	 */
	private IMessageHandler senderStateMsgHandler=new IMessageHandler() {
		@Override
		public String unSub() {
			return Constant.Topic.TOPIC_ONLINE_CHANGE.getTopicStr()+targetUserId;
		}

		@Override
		public void handlMessage(String resultStr) {
			try {
				// For example, "2" becomes MESSAGE_SENDER_STATE with obj 2. A non-numeric payload
				// throws NumberFormatException and is dropped by the catch below.
				Integer onlineStatus = Integer.parseInt(resultStr);
				Message msg = new Message();
				msg.what = MESSAGE_SENDER_STATE;
				msg.obj = onlineStatus;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				// 非数字状态忽略
			}
		}

		@Override
		public void handlMessage(ReceivedMessageBean resultStr) {

		}
	};
	/**
	 * Receives the answer to the status query made in onCreate and on reconnect. Only the first
	 * entry of the result list is used.
	 */
	private IMessageHandler isTargetUserOnlineHandler= new IMessageHandler() {
		@Override
		public String unSub() {
			return Constant.Topic.GET_USERS_ONLINE_STATUS.getTopicStr()+targetUserId;
		}

		@Override
		public void handlMessage(String resultStr) {

		}

		@Override
		public void handlMessage(ReceivedMessageBean message) {
			if(message.getDestination().equals(Constant.Topic.GET_USERS_ONLINE_STATUS.getTopicStr()+targetUserId)){
				// These defaults are used when the answer holds no entries. -2 is neither 2 nor 3,
				// so SecHandler then takes its offline branch.
				Integer onlineStatus = -2;
				String imPermit = "0";
				List<ReceivedMessageBodyBean> statusBean = message.getData().getDatas();
				if(statusBean.size() > 0){
					ReceivedMessageBodyBean status = statusBean.get(0);
					onlineStatus = status.getOnline();
					imPermit = status.getImPermit();
				}
				Message msg = new Message();
				msg.what = MESSAGE_ONLINE_FLAG;
				Bundle bundle = new Bundle();
				bundle.putInt(KEY_ONLINE,onlineStatus);
				bundle.putString(KEY_IMPERMIT,imPermit);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
				// Removed after the first matching answer. Any later status changes come only
				// through senderStateMsgHandler.
				provider.removeHandler(Constant.Topic.GET_USERS_ONLINE_STATUS,targetUserId);
			}
		}
	};
	/**
	 * Runs when the IM socket connects again. It repeats the status query and re-adds the state
	 * listener, which the one-shot query handler had removed.
	 */
	@UIEventHandler(UIEventType.WebSocketConnSuccess)
	public void eventOnSocketConnSuccess(){
		List<String> pAch = new ArrayList<>();
		pAch.add(targetUserId);
		provider.subscribe(Constant.Topic.GET_USERS_ONLINE_STATUS.getTopicStr(),pAch,isTargetUserOnlineHandler);
		provider.addHandler(senderStateMsgHandler);
	}
	/**
	 * Marks the target online, then returns early without IM permission, leaving onlineFlag set
	 * but the panels unchanged. Otherwise it opens the input bar, unless the friend-only rule is
	 * on and the target is not a friend.
	 */
	private void handleTargetOnline(boolean showToast) {
        onlineFlag = true;
        if (!MessageUtil.haveImPermission(imPermit)) {
            return;
        }
        security_background_imageView.setBackgroundResource(R.drawable.security_chat_bg_online);
        // The target is reachable, so the countdown that would close the screen is stopped and the
        // title reset.
        cancelTimerTask();
        // With the friend-only rule on, a target who is online but not a friend still gets the
        // not_friend hint instead of the input bar.
        if (UserProfileManager.getInstance().isFriendChatOnly()) {
            if (isFriendFlag) {
                waitLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
                if (showToast) {
                    Toast.makeText(SecurityChatActivity.this,
                            String.format(getString(R.string.security_chat_target_oline), targetUserName), Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                waitHint = getResources().getString(R.string.not_friend);
                waitHint = String.format(waitHint, targetUserName);
                waitTextView.setText(waitHint);
                waitLayout.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
            }
        } else {
            waitLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.VISIBLE);
            if (showToast) {
                Toast.makeText(SecurityChatActivity.this,
                        String.format(getString(R.string.security_chat_target_oline), targetUserName), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Marks the target offline and shows the wait panel. The 60 s countdown restarts only when
     * chatting would be possible once the target returns, that is for friends or when the
     * friend-only rule is off.
     */
    private void handleTargetOffline() {
        onlineFlag = false;
        if (!MessageUtil.haveImPermission(imPermit)) {
            return;
        }
        // Without permission this line is never reached, so the background keeps its previous
        // image.
        security_background_imageView.setBackgroundResource(R.drawable.security_chat_bg_offline);
        if (UserProfileManager.getInstance().isFriendChatOnly()) {
            if (isFriendFlag) {
                waitHint = getResources().getString(R.string.private_chat_person_offline_and_wait);
                startNoticeTimer();
            } else {
                waitHint = getResources().getString(R.string.not_friend);
            }
            // Both hint resources are formatted with the target's name, so each one must have a
            // single string placeholder.
            waitHint = String.format(waitHint, targetUserName);
            waitTextView.setText(waitHint);
            waitLayout.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.GONE);
        } else {
            waitHint = getResources().getString(R.string.private_chat_person_offline_and_wait);
            startNoticeTimer();
            waitHint = String.format(waitHint, targetUserName);
            waitTextView.setText(waitHint);
            waitLayout.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the no-permission hint and hides the input bar, whatever onlineFlag holds.
     */
    private void handleTargetImNoPermit() {
        imPermit = "0";   //发现目标用户不具有IM权限，置为0
        waitHint = String.format(getResources().getString(R.string.private_chat_target_have_no_im_permit),targetUserName);
        waitTextView.setText(waitHint);
        waitLayout.setVisibility(View.VISIBLE);
        chatLayout.setVisibility(View.GONE);
    }

    /**
     * Called for HAVE_IM_PERMIT. It rebuilds the panels from the current onlineFlag and
     * isFriendFlag, but leaves the timer and background untouched.
     */
    private void handleTargetImPermit() {
        imPermit = "1";
        // When the target is online, the panels follow the same friend-only rules as the online
        // handlers.
        if (onlineFlag) {  //目标用户已在线
            if (UserProfileManager.getInstance().isFriendChatOnly()) {
                if (isFriendFlag) {
                    waitLayout.setVisibility(View.GONE);
                    chatLayout.setVisibility(View.VISIBLE);
                } else {
                    waitHint = getResources().getString(R.string.not_friend);
                    waitHint = String.format(waitHint, targetUserName);
                    waitTextView.setText(waitHint);
                    waitLayout.setVisibility(View.VISIBLE);
                    chatLayout.setVisibility(View.GONE);
                }
            } else {
                waitLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
            }
        } else {  //目标用户不在线
            waitLayout.setVisibility(View.VISIBLE);  //显示 waitLayout
            chatLayout.setVisibility(View.GONE);
            // When the target is offline, only the hint text depends on friendship; the wait panel
            // is shown in every case.
            if (UserProfileManager.getInstance().isFriendChatOnly()) {
                if (isFriendFlag) {
                    waitHint = getResources().getString(R.string.private_chat_person_offline_and_wait);
                } else {
                    waitHint = getResources().getString(R.string.not_friend);
                }
                waitHint = String.format(waitHint, targetUserName);
            } else {
                waitHint = String.format(getResources().getString(R.string.private_chat_person_offline_and_wait), targetUserName);
            }
            waitTextView.setText(waitHint);
        }
    }

	/**
	 * Turns stored rows into beans by parsing each JSON body with Gson, keeping the input order. A
	 * malformed body makes the whole call throw.
	 */
	private List<ReceivedMessageBodyBean> constructMessageList(List<MessageVO> msgList) {
		List<ReceivedMessageBodyBean> resultsList = new ArrayList<>();
		for (MessageVO msg : msgList) {
			String bodyStr = msg.getBody();
			ReceivedMessageBodyBean bodyBean = gson.fromJson(bodyStr, ReceivedMessageBodyBean.class);
			resultsList.add(bodyBean);
		}
		return resultsList;
	}

    /**
     * Returns the ms left until the row's end date, never below 0. For example, end 10000 and now
     * 7000 gives 3000; now 12000 gives -2000, which becomes 0, so the disappearance fires at once.
     * A null row also gives 0.
     */
    private long calulateDelay(MessageVO msgVO) {
        long delay = 0;
        if (null != msgVO) {
            long nowTime = new Date().getTime();
            delay = msgVO.getEndDate() - nowTime;
            if (delay < 0) {
                delay = 0;
            }
        }
        return delay;
    }
    /*重载onCreate方法*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_chat);
		// Uses the application context, so the database manager does not hold this activity.
		mSnapDBManager = SnapDBManager.getInstance(SnapApplication.getApplication());
		gson = new Gson();
		msgEndTimeMap = new HashMap<>();
		// FLAG_SECURE keeps the window out of screenshots and screen recordings, and blanks it in
		// the recent-apps view.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		getWindow().setBackgroundDrawableResource(android.R.color.white);
//		从Intent中获得传入参数
		targetUserId = getIntent().getStringExtra("userId");
		targetUserName = getIntent().getStringExtra("name");
		from=getIntent().getIntExtra("from",0);
        // Must be set before initView, because initBottomView picks the first hint text from
        // isFriendFlag.
        isFriendFlag = ContactUtils.isFriendByUserId(targetUserId);
        // The adapter is created before initView, because initView attaches it to the list.
        secChatAdapter = new SecurityChatAdapter(SecurityChatActivity.this, myMessages, targetUserId);
		// initView starts the 60 s countdown through initBottomView, so the screen begins in the
		// waiting state.
		initView();
        provider= ImProvider.getInstance();
		// Registers the open listener, then asks for the target's status with a one-shot handler
		// and listens for later status changes.
		provider.addHandler(chatOpenHandler);
		List<String> pAch = new ArrayList<>();
		pAch.add(targetUserId);
		provider.subscribe(Constant.Topic.GET_USERS_ONLINE_STATUS.getTopicStr(),pAch,isTargetUserOnlineHandler);
		provider.addHandler(senderStateMsgHandler);
        // First load of the stored conversation. lastMid is still 0 here, so the full query is
        // used.
        mHandler.sendEmptyMessage(MESSAGE_RECEIVED_FLAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(null!=audioRecorderButton)
			audioRecorderButton.onPause();
	}

    private SecurityChatAdapter secChatAdapter;
    private ImProvider provider;
	/**
	 * synchronized because it runs both on the main thread and on the Timer thread, from
	 * NoticeTimerTask's catch. It also puts leftSecond back to 60 and restores the title.
	 */
	public synchronized void cancelTimerTask() {
//		取消计时器任务，恢复默认
		leftSecond = 60;
		titleBar.setTitle(getResources().getString(R.string.online_msg));
		if (null != timer) {
			timer.cancel();
			// purge drops the cancelled tasks, and setting timer to null makes getTimer build a
			// fresh Timer next time.
			timer.purge();
			timer = null;
		}
	}
	/*重新计时器*/
    private void startNoticeTimer() {
        cancelTimerTask();
        getTimer().scheduleAtFixedRate(new NoticeTimerTask(), 0, 1000);
    }

    /**
     * Lazily creates the Timer. The Timer is not rebuilt after cancel unless the field has been
     * set back to null, which cancelTimerTask does.
     */
    private Timer getTimer() {
        if (null == timer) {
            timer = new Timer();
        }
        return timer;
    }

	/**
	 * Binds the title bar, introduction and message list, then sets up the bottom bar and the list
	 * touch handling. The title bar is registered for skin changes of its background.
	 */
	private void initView() {
		titleBar=(SnapTitleBar)findViewById(com.sxzm.bdzh.R.id.title_bar);
		titleBar.setTitle(getString(R.string.online_msg));
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SecurityChatActivity.this.onBackPressed();
			}
		});
		titleBar.setTitleShowAll();
		privateIntroduce = (LinearLayout) findViewById(R.id.private_introduce);
		privateText = (TextView) findViewById(R.id.privateInvite);
		privateInfo = (TextView) findViewById(R.id.privateInfo);

		mScrollView = (ScrollView) findViewById(R.id.scrollView);
		// When a virtual navigation bar is present, the scroll view gets a negative top margin
		// equal to its height.
		int virtualBarHeigh = ScreenUtil.getVirtualBarHeigh(this);
		if (virtualBarHeigh > 0) {
			ScreenUtil.setMargins(mScrollView, 0, -virtualBarHeigh, 0, 0);
		}
        security_background_imageView = (ImageView)findViewById(R.id.security_background_imageView);
        // The scroll view is looked up again and given full-size FrameLayout params.
        final FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mScrollView = (ScrollView)findViewById(R.id.scrollView);
        mScrollView.setLayoutParams(mParams);
		String infoId = getResources().getString(R.string.private_invite);
		String textId = getResources().getString(R.string.private_text);
		// The invitation text is formatted with the target's name.
		String infoStr = String.format(infoId, targetUserName);
		privateText.setText(infoStr);
		privateInfo.setText(textId);
		mListView=(ListView) findViewById(R.id.mListView);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setAdapter(secChatAdapter);
		// Only callers passing from == 4 see the introduction; every other value hides all three
		// views at once.
		if(4!=from){
			privateIntroduce.setVisibility(View.GONE);
			privateText.setVisibility(View.GONE);
			privateInfo.setVisibility(View.GONE);
		}
		initBottomView();
		initListView();
        this.dynamicAddSkinEnableView(titleBar,"background",R.color.top_bar_normal_bg);
	}

    /**
     * Gallery selection keyed by position in the strip. onItemClick replaces it on every click,
     * and sendBatchLocalPic clears it after sending.
     */
    private HashMap<Integer, String> selectPicUriMap = new HashMap<>();

    /**
     * Builds, saves and uploads one security image message per map entry, compressing unless
     * isOldPic is true. A null or "null" path shows a toast and returns at once, so entries after
     * it are not sent and the map is not cleared.
     */
    private void sendBatchLocalPic(HashMap<Integer, String> modelList,boolean isOldPic) {
        Iterator iterator = modelList.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry entry = (Map.Entry) iterator.next();
         String path = entry.getValue().toString();
        if(null!=path&&!path.equals("null")) {
            ReceivedMessageBodyBean messageBean=new ReceivedMessageBodyBean();
            // The local message id is passed on to the upload, so the IM send after upload uses
            // the same id as the stored row.
            String msgId = UUID.randomUUID().toString();
            messageBean.setId(msgId);
            messageBean.setRecipient(targetUserId);
            messageBean.setSender(currentUserId);
            messageBean.setTime(System.currentTimeMillis());
            // Type 0 marks a message whose upload has not finished. The upload success callback
            // finds the message by markId and sets it to 1.
            messageBean.setMessageType(0);
            messageBean.setType("security");
            messageBean.setName(targetUserName);
            messageBean.setUserId(currentUserId);
            messageBean.setOnline(0);
            ReceivedMessageFileBean fileBean=messageBean.getMessage().getFmfb();
            String localPath = path;
            // Originals are sent as picked; otherwise compressImageFromFile writes a smaller copy,
            // or returns the same path if it cannot.
            if(!isOldPic){
                localPath = compressImageFromFile(path);//压缩图片
            }
            // The path is stored as a file-scheme URI for the image loader, while the upload below
            // uses the plain path.
            fileBean.setRealPath(ImageDownloader.Scheme.FILE.wrap(localPath));
            fileBean.setFrom("image");
//            发送图片的UUID，和uploadImageToServer方法形成闭环
            String uuid=UUID.randomUUID().toString();
            fileBean.setMarkId(uuid);
            //发送的消息标识
            fileBean.setSelfFlag(true);
//            1:原图 0：缩略图
            fileBean.setHaveOriginal(isOldPic?1:0);
            // Saving first triggers a reload, so the picture appears in the list before its upload
            // finishes.
            saveSendMessage(messageBean);
            //上传图片
            File imageFile = new File(localPath);
            uploadImageToServer(imageFile,uuid,msgId,1);
        }else{
            Toast.makeText(SecurityChatActivity.this, getString(R.string.security_chat_picture_not_found), Toast.LENGTH_SHORT).show();
            return;
        }
        }
        selectPicUriMap.clear();

    }
	PhotoAdapter photoAdapter;
    private RecyclerView photoRecyclerView;
    private long sizes;

    /**
     * Loads local images through LocalPicUtil and rebuilds the gallery strip adapter in the
     * callback. Every opening of the add panel creates a new PhotoAdapter.
     */
    private void initLocalPicGallery() {

        new LocalPicUtil(this).getImages(new LocalPicUtil.OnImagesListener() {
            @Override
            public void onResult(ArrayList<String> resultList) {
                layoutSendType.setVisibility(View.VISIBLE);
                layoutSendPic.setVisibility(View.GONE);
                photoAdapter = new PhotoAdapter(SecurityChatActivity.this,resultList);
                photoRecyclerView.setAdapter(photoAdapter);
                photoAdapter.setItemClickListener(new PhotoAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(HashMap<Integer, String> strHashMap) {

                        Iterator iter = strHashMap.entrySet().iterator();

                        // The adapter passes the whole current selection on each click, so the map
                        // and the size total are rebuilt from scratch.
                        selectPicUriMap.clear();
                        sizes = 0;
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            int ke = (int) entry.getKey();
                            String val = entry.getValue().toString();
                            if(!selectPicUriMap.containsKey(ke)){
                                selectPicUriMap.put(ke,val);
                            }
                        }
                        // The labels show the count, and SendTwo also shows the total bytes; for
                        // example, files of 150000 and 250000 bytes give sizes 400000 before
                        // conversion.
                        if(strHashMap.size()!=0){
                            layoutSendType.setVisibility(View.GONE);
                            layoutSendPic.setVisibility(View.VISIBLE);
                            String btnAddPic = String.format(getResources().getString(R.string.local_pic_send), "" + strHashMap.size());
                            btnAddPicSend.setText(btnAddPic);
                            String originalPicText = String.format(getResources().getString(R.string.local_pic_send_two), "" + strHashMap.size());
                            for (Map.Entry<Integer, String> entry : selectPicUriMap.entrySet()) {
                                File file = new File(selectPicUriMap.get(entry.getKey()));
                                sizes=file.length()+sizes;

                            }
                            btnAddPicSendTwo.setText(originalPicText + String.format(getString(R.string.chat_all), Utils.bytes2kbTemp(sizes)));
                        }else{
                            layoutSendType.setVisibility(View.VISIBLE);
                            layoutSendPic.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }
    /**
     * Keys pictures by list index; for example, [a, b] becomes {0=a, 1=b} for sendBatchLocalPic.
     */
    private HashMap<Integer,String> makePicMap(ArrayList<String> picList){
        HashMap<Integer, String> map = new HashMap<>();
        int size = picList.size();
        for(int i=0;i<size;i++){
            map.put(i,picList.get(i));
        }
        return map;
    }
    /**
     * Binds the add panel. Only the picture and camera entries stay visible, and the location
     * entry is hidden even though it gets a click listener.
     */
    private void initAddView(){
        tvPicture = ((TextView) findViewById(R.id.tv_picture));
        tvCamera = ((TextView) findViewById(R.id.tv_camera));
        tvLocation = ((TextView) findViewById(R.id.tv_location));
        tvPicture.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
        findViewById(R.id.tv_sec_chat).setVisibility(View.GONE);
		findViewById(R.id.tv_pan).setVisibility(View.GONE);
		findViewById(R.id.tv_card).setVisibility(View.GONE);
		findViewById(R.id.tv_video).setVisibility(View.GONE);
		findViewById(R.id.tv_location).setVisibility(View.GONE);
		findViewById(R.id.tv_meet_voice).setVisibility(View.GONE);
		findViewById(R.id.tv_meet_video).setVisibility(View.GONE);

        btnAddPicSend = (TextView) findViewById(R.id.chat_add_pic_send);
        btnAddPicCancle = (TextView) findViewById(R.id.chat_add_pic_cancle);
        btnAddPicSendTwo = (TextView) findViewById(R.id.chat_add_pic_sendtwo);

        layoutSendType= (LinearLayout) findViewById(R.id.layout_send_type);
        layoutSendPic= (LinearLayout) findViewById(R.id.layout_send_pic);

		photoRecyclerView = (RecyclerView) findViewById(R.id.id_list_chat_photo);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		photoRecyclerView.setLayoutManager(layoutManager);

        // Sends the selected pictures compressed and closes the more panel.
        btnAddPicSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBatchLocalPic(selectPicUriMap,false);
                layoutMore.setVisibility(View.GONE);

            }
        });
        btnAddPicCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutMore.setVisibility(View.GONE);

            }
        });
        // Sends the selected pictures as originals and closes the more panel.
        btnAddPicSendTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBatchLocalPic(selectPicUriMap,true);
                layoutMore.setVisibility(View.GONE);


            }
        });
    }
    /**
     * Puts the emoji fragment into its container. Clicks on it come back through onEmojiconClicked
     * and onEmojiconBackspaceClicked, which this activity implements.
     */
    private void initEmoView(){
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(false))
                .commit();
    }
    /**
     * Starts the screen in the wait state with the input bar hidden and the countdown running. The
     * status answers then decide whether the bar opens.
     */
    private void initBottomView() {
        waitLayout = (LinearLayout) findViewById(R.id.wait_user_container);
        chatLayout = (LinearLayout) findViewById(R.id.security_chat_bar_container);
        waitTextView = (TextView) findViewById(R.id.wait_user_comment);
        if (UserProfileManager.getInstance().isFriendChatOnly()) {
            if (isFriendFlag) {
                waitHint = getResources().getString(R.string.private_chat_wait_person_and_have_noticed);
            } else {   //非好友时显示非好友提示
                waitHint = getResources().getString(R.string.not_friend);
            }
        } else {
            waitHint = getResources().getString(R.string.private_chat_wait_person_and_have_noticed);
        }
        waitHint = String.format(waitHint, targetUserName);
        waitTextView.setText(waitHint);
        waitLayout.setVisibility(View.VISIBLE);
        chatLayout.setVisibility(View.GONE);
        // The countdown starts before any status is known. If no online status arrives within
        // about a minute, SecHandler leaves the screen.
        startNoticeTimer();
        btnChatEmo=(Button) findViewById(R.id.btn_chat_emo);
        btnChatEmo.setOnClickListener(this);
        btnChatAdd = (Button) findViewById(R.id.btn_chat_add);
        btnChatAdd.setOnClickListener(this);
        btnChatKeyboard= (Button) findViewById(R.id.btn_chat_keyboard);
        btnChatVoice= (Button) findViewById(R.id.btn_chat_voice);
        btnChatVoice.setOnClickListener(this);
        btnChatKeyboard.setOnClickListener(this);
        btnChatSend=(Button) findViewById(R.id.btn_chat_send);
        btnChatSend.setOnClickListener(this);
        layoutMore=(LinearLayout) findViewById(R.id.layout_more);
        layoutAdd=(LinearLayout)findViewById(R.id.layout_add);
        layoutEmo=(LinearLayout)findViewById(R.id.layout_emo);
        initAddView();
        initEmoView();
        audioRecorderButton=(AudioRecorderButton)findViewById(R.id.btn_speak);
        audioRecorderButton.setFlag(3);
        // Builds a voice message when a recording finishes, saves it so it shows at once, and then
        // uploads the file.
        audioRecorderButton.setAudioFinshRecoderListener(new AudioRecorderButton.AudioFinshRecoderListener() {
            @Override
            public void onFinish(double seconds, String filePath) {
                ReceivedMessageBodyBean messageBean=new ReceivedMessageBodyBean();
                String msgId = UUID.randomUUID().toString();
                messageBean.setId(msgId);
                messageBean.setRecipient(targetUserId);
                messageBean.setSender(currentUserId);
                messageBean.setMessageType(0);
                messageBean.setTime(System.currentTimeMillis());
                messageBean.setType("security");
                messageBean.setName(targetUserName);
                messageBean.setUserId(currentUserId);
                messageBean.setOnline(0);
                ReceivedMessageFileBean fileBean=messageBean.getMessage().getFmfb();
                fileBean.setRealPath(filePath);
                String uuid=UUID.randomUUID().toString();
                fileBean.setMarkId(uuid);
                // The file name is the part after the last "/"; for example, /x/y/123.amr gives
                // 123.amr.
                fileBean.setName(filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
                fileBean.setFrom("file");
                // The length is rounded to one decimal through df, and the same rounded value is
                // passed to the upload.
                fileBean.setSecond(Double.parseDouble(df.format(seconds)));
                fileBean.setExt("amr");
                //发送的消息标识
                fileBean.setSelfFlag(true);
                saveSendMessage(messageBean);
                uploadVoiceToServer(new File(filePath),currentUserId,Double.parseDouble(df.format(seconds)),uuid,msgId);
            }
        });
        editUserComment=(EmojiconEditText)findViewById(R.id.edit_user_comment);
        editUserComment.setOnClickListener(this);
        // Shows the send button while the input has text, and the add button while it is empty.
        editUserComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                 if(!TextUtils.isEmpty(s)){
                btnChatSend.setVisibility(View.VISIBLE);
                btnChatAdd.setVisibility(View.GONE);
                 }else{
                     btnChatSend.setVisibility(View.GONE);
                     btnChatAdd.setVisibility(View.VISIBLE);
                 }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Cleans up after a message has expired. It drops the end-time entry and deletes the local
     * voice file for voice messages, then removes the database row for every message type. The
     * caller removes the message from the adapter first.
     */
    private void dealMessageAfterDisappeared(ReceivedMessageBodyBean msgBodyBean) {
        if (msgEndTimeMap.containsKey(msgBodyBean.getId())) {
            msgEndTimeMap.remove(msgBodyBean.getId());
        }
       // 消失消息所需的操作
        String path;
        ReceivedMessageFileBean fileBean = msgBodyBean.getMessage().getFmfb();
        // Only messages that have a file id and come "from" file are voice messages; images and
        // text have no local file removed here.
        if (!TextUtils.isEmpty(fileBean.getId()) && "file".equals(fileBean.getFrom())) {  //语音消息
            // For the sender, the local recording is found through the thumbnail path stored on
            // the file bean.
            if (msgBodyBean.getSender().equals(currentUserId)) {
                path = fileBean.getThumbnailPath();
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            } else {
                // For received voice, the path is rebuilt from the cache root, for example
                // snap_im/u1/f9.amr for target u1, file id f9 and ext amr.
                path = SecurityChatActivity.path + targetUserId + File.separator + fileBean.getId() + "." + fileBean.getExt();
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        mSnapDBManager.deleteMessages(msgBodyBean.getId());
    }

    /**
     * Touching the message list hides the keyboard and both extra panels.
     */
    private	void initListView(){

		mListView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			// 触摸消息列表时收起键盘和更多面板
			public boolean onTouch(View v, MotionEvent event)
			{
				hideSoftInputView();
				layoutMore.setVisibility(View.GONE);
				layoutAdd.setVisibility(View.GONE);
				// Returning false lets the list still handle the touch, so scrolling keeps
				// working.
				return false;
			}
		});

	}
@Override
	public void onBackPressed() {
		super.onBackPressed();
	if(RecordPlayClickListener.isPlaying){
        RecordPlayClickListener.currentPlayListener.stopPlayRecord();
	}
		ImListUtil.setRecentMsgAllReadIfExist(targetUserId, "security");
		finish();
	}


	@Override
	public void onClick(View v) {
		// Dispatches the bottom bar and add panel buttons. The camera and picture actions require
		// a live IM connection, and the send action checks text, length and network first.
		switch (v.getId()) {
			case R.id.edit_user_comment:
				privateIntroduce.setVisibility(View.GONE);
				// Scrolls to the last message after 100 ms, once the input has taken focus.
				editUserComment.postDelayed(new Runnable() {
					@Override
					public void run() {
						mListView.setSelection(mListView.getCount() - 1);
					}
				}, 100);
				if (layoutMore.getVisibility() == View.VISIBLE) {
					layoutAdd.setVisibility(View.GONE);
					layoutMore.setVisibility(View.GONE);
				}
				layoutAdd.setVisibility(View.GONE);
				break;
			// The emoji button cycles through states: open the emoji panel when nothing is open,
			// switch from the add panel to emoji, or close the panel when emoji is already shown.
			case R.id.btn_chat_emo:
				if (layoutMore.getVisibility() == View.GONE) {
					showEditState(true);
					layoutAdd.setVisibility(View.GONE);
					layoutEmo.setVisibility(View.VISIBLE);
					layoutMore.setVisibility(View.VISIBLE);
				} else {
					if (layoutAdd.getVisibility() == View.VISIBLE) {
						layoutAdd.setVisibility(View.GONE);
						layoutEmo.setVisibility(View.VISIBLE);
					} else {
						layoutMore.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.btn_chat_add:
				hideSoftInputView();
				// The gallery is loaded only when the panel is closed. The panel is then shown 50
				// ms later, after the keyboard has been asked to hide.
				if (layoutMore.getVisibility() == View.GONE) {
					initLocalPicGallery();
				}
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						layoutMore.setVisibility(View.VISIBLE);
						layoutAdd.setVisibility(View.VISIBLE);
						layoutEmo.setVisibility(View.GONE);
					}
				}, 50);
				break;
			case R.id.btn_chat_voice:
				hideSoftInputView();
                // The recording button appears only after microphone permission is granted;
                // otherwise the denial dialog is shown.
                ZbPermission.with(getActivity()).permissions(Permission.MICROPHONE).request(new ZbPermission.ZbPermissionCallback() {
                    @Override
                    public void permissionSuccess(int requestCode) {
                        editUserComment.setVisibility(View.GONE);
                        layoutMore.setVisibility(View.GONE);
                        btnChatVoice.setVisibility(View.GONE);
                        btnChatKeyboard.setVisibility(View.VISIBLE);
                        audioRecorderButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void permissionFail(int requestCode) {
                        showPermissionDeniedDlg(getString(R.string.permission_microphone_des),false);
                    }
                });
				break;
			case R.id.btn_chat_keyboard:
				showEditState(false);
				break;
			case R.id.btn_chat_send:
				String str = editUserComment.getText().toString();
				// Checks run in order: empty text, length above Constant.MSG_MAX_LENGTH, then
				// network. Without a network the text is cleared and nothing is saved.
				if (str.equals("")) {
					Toast.makeText(SecurityChatActivity.this, getString(R.string.security_chat_content_empty), Toast.LENGTH_SHORT).show();
					return;
				}
                if(str.length()>Constant.MSG_MAX_LENGTH){
                    showMaxLengthTipDialog(getString(R.string.tip_msg_max_length));
                    return;
                }
                if(!CheckNetUtil.isNetworkAvailable()){
                    Toast.makeText(SecurityChatActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    editUserComment.setText("");
                    return;
                }
				String messageId = UUID.randomUUID().toString();
				ReceivedMessageBodyBean message=new ReceivedMessageBodyBean(messageId,currentUserId, targetUserId, new Date().getTime(), str, null);
				message.setType("security");
                message.setName(targetUserName);
                message.setUserId(message.getSender());
                message.setOnline(0);
                // The message is stored and shown first, then sent under the same id.
                saveSendMessage(message);
                sendTextMessage(targetUserId, str,message.getId());
				editUserComment.setText("");
				break;
			// The camera needs a live IM connection. onActivityResult case 1 reads the photo path
			// back from SharePreUtil, not from the file created here.
			case R.id.tv_camera:
                if (!ImHelper.isImConnected(true)) {
                    Toast.makeText(SecurityChatActivity.this, getString(R.string.security_chat_im_break), Toast.LENGTH_SHORT).show();
                    return;
                }
                PermissionUtil.s_Camera_Time = System.currentTimeMillis();
                ZbPermission.with(getActivity()).permissions(Permission.CAMERA).request(new ZbPermission.ZbPermissionCallback() {
                    @Override
                    public void permissionSuccess(int requestCode) {
                        File dir = FilePathConstant.getImagePath();
                        File file = new File(dir, String.valueOf(System.currentTimeMillis()) + ".jpg");
                        IntentUtil.gotoCamera(getActivity(),file,1);
                    }

                    @Override
                    public void permissionFail(int requestCode) {
                        showPermissionDeniedDlg(getString(R.string.permission_camera_des),false);
                    }
                });
				break;
			// Opens the image picker. Its results come back through onActivityResult as request 66
			// or result code 7.
			case R.id.tv_picture:
                if (!ImHelper.isImConnected(true)) {
                    Toast.makeText(SecurityChatActivity.this, getString(R.string.security_chat_im_break), Toast.LENGTH_SHORT).show();
                    return;
                }
				selectImageFromLocal();
				break;
			default:
				break;
		}
	}

    /**
     * Wraps the bean in a MessageVO stamped with now and inserts it only if it is new. The SENDING
     * message then makes SecHandler load it from the database, so it reaches the adapter by the
     * same path as incoming messages.
     */
    private void saveSendMessage(ReceivedMessageBodyBean messageBean) {
	    MessageVO messageVO = new MessageVO(messageBean);
        messageVO.setDate(new Date().getTime());
        mSnapDBManager.addMessageIfNotExist(messageVO);
        Message message = new Message();
	    message.what = MESSAGE_SENDING_FLAG;
	    mHandler.sendMessage(message);
    }

    /**
	 * 点击照相
	 */
	public void selectImageFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File tempFile = new File(imagePath);
		if  (!tempFile.exists())   {
			tempFile.mkdirs();
			}
		File photo=new File(tempFile, String.valueOf(System.currentTimeMillis()) + ".png");
		localCameraPath=photo.getPath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		startActivityForResult(intent, 1);
	}
	/**
	 * 点击从相册选择图片
	 */
	public void selectImageFromLocal() {

		ImageSelectorActivity.start(this, 9, 1, true, true, true, false);

	}

	/**
	 * Downsamples the image to roughly 480x800 and writes it as a new file. If the image cannot be
	 * decoded, or the new file cannot be opened, the original path is returned unchanged.
	 */
	private String compressImageFromFile(String imgPath) {
		// The first pass only reads the bounds. For example, 3000x4000 takes the height branch,
		// 4000/800 gives 5, and the decoder rounds 5 down to the power of two 4, giving 750x1000.
		// A 4000x3000 image gives 8 and decodes at 500x375, while a square image keeps sample size
		// 1.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();

		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		// With inJustDecodeBounds set, no bitmap is returned, but outWidth and outHeight are
		// filled in. An unreadable file leaves them at -1, so neither branch runs and the sample
		// size stays 1.
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;//这里设置高度为800f
		float ww = 480f;//这里设置宽度为480f
		//正常情况
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;
		if (w > h && w > h && w > ww) {
			//如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
            //如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Guards against a ratio that rounds down to 0.
		if (be <= 0) {be = 1;}

		newOpts.inSampleSize = be;//设置缩放比例
		//重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false哦
		newOpts.inPreferredConfig =Bitmap.Config.ARGB_8888;
		newOpts.inPurgeable = true;
		newOpts.inInputShareable = true;
		bitmap = BitmapFactory.decodeFile(imgPath, newOpts);

		// The decoded bitmap goes through MyImageUtils.rotateBitmap. A null result means the
		// original path is kept and the picture is sent uncompressed.
		bitmap = MyImageUtils.rotateBitmap(imgPath, bitmap);
		if(bitmap==null){
		return imgPath;
		}
		String savedPath = saveMyBitmap(bitmap);//返回存储图片路径
		return savedPath == null ? imgPath : savedPath;
	}
	/**
	 * Writes the bitmap as JPEG at quality 100 to a timestamp-named file under imagePath, creating
	 * the directory first. Returns the new file's path, or null when the file cannot be opened.
	 */
	private String saveMyBitmap(Bitmap bitmap) {
		// The file name is the current millisecond time with ".png", so the extension reported by
		// the upload is png although the bytes are JPEG.
		File tempFile = new File(imagePath);
		if  (!tempFile.exists())   {
			tempFile.mkdirs();
		}
		File photo=new File(tempFile, String.valueOf(System.currentTimeMillis()) + ".png");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(photo);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// Quality 100 keeps the JPEG close to the decoded pixels; the size saving comes from the
		// downsampling.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		try {
			fos.flush();
			fos.close();
		} catch (IOException e) {
			// A failed flush or close is only logged, and the path is still returned.
			e.printStackTrace();
		}
		return photo.getPath();
	}






	/**
	 * 处理拍照、相册选图及图片预览的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the camera result (1), a content URI pick (2) and picker lists (66). On cancel
		// it checks camera access, and result code 7 sends the picker list as originals.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Camera photos are always compressed and uploaded with imgType 0.
				case 1: {
                    String localPath;
                    ReceivedMessageBodyBean messageBean=new ReceivedMessageBodyBean();
                    String msgId = UUID.randomUUID().toString();
                    messageBean.setId(msgId);
                    messageBean.setRecipient(targetUserId);
                    messageBean.setSender(currentUserId);
                    messageBean.setMessageType(0);
                    messageBean.setTime(System.currentTimeMillis());
                    messageBean.setType("security");
                    messageBean.setName(targetUserName);
                    messageBean.setUserId(currentUserId);
                    messageBean.setOnline(0);
                    ReceivedMessageFileBean fileBean= messageBean.getMessage().getFmfb();
                    // The photo path is read from SharePreUtil, where the camera flow keeps it,
                    // rather than from localCameraPath.
                    localCameraPath = SharePreUtil.getInstance().getChatCameraPicPath();
                    localCameraPath = compressImageFromFile(localCameraPath);//压缩图片
                    localPath = localCameraPath;

                    fileBean.setRealPath(ImageDownloader.Scheme.FILE.wrap(localPath));
                    fileBean.setFrom("image");
              //      发送图片的UUID，和uploadImageToServer方法形成闭环
                    String uuid = UUID.randomUUID().toString();
                    fileBean.setMarkId(uuid);
                    //发送的消息标识
                    fileBean.setSelfFlag(true);
                    saveSendMessage(messageBean);
                    //上传图片
                    File imageFile = new File(localPath);
                  uploadImageToServer(imageFile,uuid,msgId,0);//1:原图 0：缩略图
					break;
				}
				case 2: {
					if (data != null) {
						Uri libUri = data.getData();
						if (libUri != null) {
							Cursor cursor = getContentResolver().query(libUri, null, null, null, null);
							cursor.moveToFirst();
							// Reads the file path from the "_data" column of the returned content
							// row.
							String path = cursor.getString(cursor.getColumnIndex("_data"));
							cursor.close();
							if(null==path||path.equals("null")){
                                Toast.makeText(SecurityChatActivity.this, getString(R.string.security_chat_picture_not_found), Toast.LENGTH_SHORT).show();
                                return;
                            }
                    ReceivedMessageBodyBean messageBean=new ReceivedMessageBodyBean();
                    String msgId = UUID.randomUUID().toString();
                    messageBean.setId(msgId);
                    messageBean.setRecipient(targetUserId);
                    messageBean.setSender(currentUserId);
                    messageBean.setTime(System.currentTimeMillis());
                    messageBean.setMessageType(0);
                    messageBean.setType("security");
                    messageBean.setName(targetUserName);
                    messageBean.setUserId(currentUserId);
                    messageBean.setOnline(0);
                    ReceivedMessageFileBean fileBean=messageBean.getMessage().getFmfb();
                               String localPath = compressImageFromFile(path);//压缩图片
                                fileBean.setRealPath(ImageDownloader.Scheme.FILE.wrap(localPath));
                    fileBean.setFrom("image");
//            发送图片的UUID，和uploadImageToServer方法形成闭环
                     String uuid = UUID.randomUUID().toString();
                    fileBean.setMarkId(uuid);
                    //发送的消息标识
                    fileBean.setSelfFlag(true);
                    saveSendMessage(messageBean);
                    //上传图片
                    File imageFile = new File(localPath);
                  uploadImageToServer(imageFile,uuid,msgId,0);//压缩图
				}
					}
					break;
				}
				// A non-empty "outputList" of paths is sent compressed through sendBatchLocalPic.
				case 66: {
                    ArrayList<String> picList = (ArrayList<String>) data.getSerializableExtra("outputList");
                    if(null!=picList&&picList.size()>0){
                        sendBatchLocalPic(makePicMap(picList),false);    //1:原图 0：缩略图
                    }
					break;
				}
				default:
					break;
			}
		} else if (resultCode == RESULT_CANCELED) {
            // Only the camera request triggers the camera permission check on cancel.
            if (requestCode == 1) {
                PermissionUtil.checkCamera(SecurityChatActivity.this);
            }
        } else if (resultCode == 7) {
            // Result code 7 carries the same "outputList" extra, but these pictures are sent
            // uncompressed.
            ArrayList<String> picList = (ArrayList<String>) data.getSerializableExtra("outputList");
            if(null!=picList&&picList.size()>0){
                sendBatchLocalPic(makePicMap(picList),true);  //1:原图 0：缩略图
            }
        }
    }

    /**
     * Sends through ImProvider with type "security" only while IM is connected. Otherwise a toast
     * is shown and the stored message stays in the list without being sent.
     */
    private void sendMessage(String targetUserId, String text, BaseFileBean fileBean,String msgId) {
        if (!ImHelper.isImConnected(true)) {
            Toast.makeText(SecurityChatActivity.this, getString(R.string.security_chat_im_break), Toast.LENGTH_SHORT).show();
        } else {
            provider.sendMessage(targetUserId, text, fileBean, "security",msgId);
        }
    }

    /**
     * Text, picture and voice all go through sendMessage. A text message passes a null file bean.
     */
    private void sendTextMessage(String targetUserId, String text,String msgId) {
        sendMessage(targetUserId, text, null,msgId);
	}

	private void sendImageMessage(String targetUserId, String text, BaseFileBean fileBean,String msgId) {
        sendMessage(targetUserId, text, fileBean,msgId);
	}

	private void sendVoiceMessage(String targetUserId, String text, BaseFileBean fileBean,String msgId) {
        sendMessage(targetUserId, text, fileBean,msgId);

	}
    /**
     * A single field shared by both upload methods and replaced on every call. The callbacks use
     * their own captured arguments, not this field.
     */
    private RequestParams params;
    /*上传图片
    *
    * */
    private String uploadImageToServer(final File imagePath,final String uuid,final String msgId,int isOldPic) {
        //创建请求参数
        params = new RequestParams();

        params.put("name","image");
        try {
            // A missing file is only logged, and the request is still posted.
            params.put("image", imagePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("creator", UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
        params.put("imgType", isOldPic);  //1:原图 0：缩略图
        SnapHttpClient.postFile(SecurityChatActivity.this,uploadImageUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    if(response.getInt("code")==0){
						for(ReceivedMessageBodyBean bean:secChatAdapter.getMyMessages()){
							// The markId set when the message was built links this response to its
							// list entry.
							if(bean.getMessage().getFmfb().getMarkId().equals(uuid)){
								// 标记上传成功
								bean.setMessageType(1);
								secChatAdapter.notifyDataSetChanged();
								mListView.setSelection(mListView.getCount() - 1);
								break;
							}
						}
                        imageId=response.getJSONObject("data").getString("imageId");       //获取图片的Id
                        int imageWidth = response.getJSONObject("data").getInt("imageWidth");    //获取图片的宽度
                        int imageHeight  = response.getJSONObject("data").getInt("imageHeight");    //获取图片的高度
                        int thumbnailWidth = response.getJSONObject("data").getInt("mthumbnailWidth");    //缩略图片的宽度
                        int thumbnailHeight  = response.getJSONObject("data").getInt("mthumbnailHeight");    //缩略图片的高度
                        BaseFileBean fileBean=new BaseFileBean();
                        fileBean.setId(imageId);
                        fileBean.setName(imagePath.getName());
                        fileBean.setSize(imagePath.length());
                        // The extension is the text after the last dot; for example, 1700.png
                        // gives "png".
                        fileBean.setExt(imagePath.getPath().substring(imagePath.getPath().lastIndexOf(".") + 1));
                        fileBean.setFrom("image");
                        fileBean.setImageWidth(imageWidth);
                        fileBean.setImageHeight(imageHeight);
                        fileBean.setMthumbnailWidth(thumbnailWidth);
                        fileBean.setMthumbnailHeight(thumbnailHeight);
                        fileBean.setHaveOriginal(isOldPic);
                        sendImageMessage(targetUserId, getString(R.string.msg_body_image), fileBean,msgId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
            }
            @Override
            public void onFinish() {
            }
        });

        return null;
    }

    /**
     * Same flow as the picture upload, using the mfile field. On success it sends the server's
     * fileId and the recorded length; on failure it shows the response content in a toast.
     */
    private String uploadVoiceToServer(File voicePath,String uid,Double second,final String uuid,final String msgId) {
        //创建请求参数
        params=new RequestParams();
        params.put("creator",uid);
        try {
            params.put("mfile",voicePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        SnapHttpClient.postFile(SecurityChatActivity.this,uploadVoiceUrl,  params,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    if (response.getInt("code") == 0) {
						for(ReceivedMessageBodyBean bean:secChatAdapter.getMyMessages()){
							if(bean.getMessage().getFmfb().getMarkId().equals(uuid)){
								// 标记上传成功
								bean.setMessageType(1);
								secChatAdapter.notifyDataSetChanged();
								mListView.setSelection(mListView.getCount() - 1);
								break;
							}
						}
                        fileId=response.getJSONObject("data").getString("fileId");       //获取语音文件的ID
                        BaseFileBean fileBean=new BaseFileBean();
                        fileBean.setId(fileId);
                        fileBean.setName(voicePath.getName());
                        fileBean.setSize(voicePath.length());
                        fileBean.setExt(voicePath.getPath().substring(voicePath.getPath().lastIndexOf(".") + 1));
                        fileBean.setFrom("file");
                        fileBean.setSecond(second);
                        sendVoiceMessage(targetUserId, getString(R.string.msg_body_voice), fileBean,msgId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                Toast.makeText(SecurityChatActivity.this, content, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFinish() {
            }
        });
        return null;
    }

/**
 * Switches from voice mode back to the text input. For emoji it hides the keyboard and closes the
 * add panel after 50 ms; otherwise it asks for the keyboard.
 */
private	void showEditState(boolean isEmo){
		editUserComment.setVisibility(View.VISIBLE);
		btnChatKeyboard.setVisibility(View.GONE);
        btnChatVoice.setVisibility(View.VISIBLE);
        audioRecorderButton.setVisibility(View.GONE);
		editUserComment.requestFocus();
		if(isEmo){
			hideSoftInputView();
			this.mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					layoutAdd.setVisibility(View.GONE);
				}
			}, 50L);
		}else{
			showSoftInputView();
		}
		}
	/**
	 * Shows the keyboard only when the window's soft-input mode is exactly SOFT_INPUT_STATE_HIDDEN
	 * and some view has focus.
	 */
	public void showSoftInputView() {
		Window window = getWindow();
		if (window.getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editUserComment, 0);
		}
	}

	public void hideSoftInputView() {
		InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		manager.hideSoftInputFromWindow(editUserComment.getWindowToken(), 0);
	}
    /**
     * Converts dp to pixels, rounding to nearest; for example, density 3.0 and 10 dp give 30.5,
     * which becomes 30.
     */
    public int dip2px(Context context, double dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart.
        this.unregisterReceiver(receiver);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		hideSoftInputView();
		// Stops the countdown so no more title updates are posted for a closed screen.
		cancelTimerTask();
		// Clears the current-chat markers so later incoming messages are no longer treated as
		// belonging to an open chat.
		ImHelper.CURRENT_CHAT_USERID = "";
		ImHelper.CURRENT_CHAT_TYPE = "";
		// Detaches from the security receive queue and the status topic, then registers the
		// one-shot close handler.
		provider.removeHandler(Constant.Queue.SECURITY_CHAT_RECEIVEMSG,"/"+targetUserId);
		List<String> members = new ArrayList<>();
		members.add(targetUserId);
		provider.unSubscribe(Constant.Queue.SECURITY_CHAT_RECEIVEMSG,targetUserId);
		provider.removeHandler(senderStateMsgHandler);
		provider.addHandler(chatCloseHandler);
		// 私密聊天关闭
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(editUserComment);
	}
	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(editUserComment, emojicon);
	}

    public Map<String, Long> getMsgEndTimeMap() {
        return msgEndTimeMap;
    }

    public void setMsgEndTimeMap(Map<String, Long> msgEndTimeMap) {
        this.msgEndTimeMap = msgEndTimeMap;
    }

	/**
	 * A new security message for this target triggers a database reload rather than adding the
	 * bean directly, so end times and read state are set in one place.
	 */
	@UIEventHandler(UIEventType.ReceivedSecurityMsg)
	public void eventOnReceivedSecurityMsg(UIEvent uiEvent){
//		 判断消息接收人
		String receivedId = (String) uiEvent.getData("targetUserId");
		ReceivedMessageBodyBean msgBodyBean = (ReceivedMessageBodyBean)uiEvent.getData("message");
		if(null==msgBodyBean){
			return;
		}
		// 仅在当前私密聊天中接收消息
		if (!TextUtils.equals(receivedId, targetUserId) || !TextUtils.equals("security", "security")) {
			return;
		}
		Message msg = new Message();
		msg.what = MESSAGE_RECEIVED_FLAG;
		mHandler.sendMessage(msg);
	}

    /**
     * Matches when the target sent the event, or when the current user sent it to the target. It
     * marks the target as a friend, then shows the no-permission hint or, under the friend-only
     * rule, updates the panels from onlineFlag.
     */
    @UIEventHandler(UIEventType.FriendMsgAccept)
    public void eventOnFriendMsgAccept(UIEvent event){
        ReceivedMessageBodyBean messageBean = (ReceivedMessageBodyBean) event.getData("data");
        String currentUserId = UserProfileManager.getInstance().getCurrentUserId();
        if (NMafStringUtils.equals(messageBean.getSender(),targetUserId) || (NMafStringUtils.equals(messageBean.getSender(),currentUserId) && NMafStringUtils.equals(messageBean.getRecipient(),targetUserId))) {
            isFriendFlag = true;
            if (!MessageUtil.haveImPermission(imPermit)) {
                String waitHint = String.format(getResources().getString(R.string.private_chat_target_have_no_im_permit),targetUserName);
                waitTextView.setText(waitHint);
                waitLayout.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
                return;
            }
            if (UserProfileManager.getInstance().isFriendChatOnly()) {
                // An online friend gets the input bar. Offline, the countdown is stopped and the
                // wait panel shows the not_friend text.
                if (onlineFlag) {
                    waitLayout.setVisibility(View.GONE);
                    chatLayout.setVisibility(View.VISIBLE);
                } else {
                    cancelTimerTask();
                    String waitHint = String.format(getResources().getString(R.string.not_friend), targetUserName);
                    waitTextView.setText(waitHint);
                    waitLayout.setVisibility(View.VISIBLE);
                    chatLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Matches the same sender and recipient pairs as the accept event and clears isFriendFlag.
     * Under the friend-only rule the input bar closes; otherwise the panels are left as they are.
     */
    @UIEventHandler(UIEventType.FriendMsgDelete)
    public void eventOnFriendMsgDelete(UIEvent event){
        ReceivedMessageBodyBean messageBean = (ReceivedMessageBodyBean) event.getData("data");
        String currentUserId = UserProfileManager.getInstance().getCurrentUserId();
        if (NMafStringUtils.equals(messageBean.getSender(),targetUserId) || (NMafStringUtils.equals(messageBean.getSender(),currentUserId) && NMafStringUtils.equals(messageBean.getRecipient(),targetUserId))) {
            isFriendFlag = false;
            if (!MessageUtil.haveImPermission(imPermit)) {
                String waitHint = String.format(getResources().getString(R.string.private_chat_target_have_no_im_permit),targetUserName);
                waitTextView.setText(waitHint);
                waitLayout.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
                return;
            }
            if (UserProfileManager.getInstance().isFriendChatOnly()) {
                String waitHint = String.format(getResources().getString(R.string.not_friend), targetUserName);
                waitTextView.setText(waitHint);
                waitLayout.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
            }
        }
    }
    /*消息超长提示*/
    protected void showMaxLengthTipDialog(String msg){
        if(maxLengthAlertDialog==null){
            maxLengthAlertDialog = new SnapAlertDialog(getActivity());
        }
        maxLengthAlertDialog.setContent(msg);
        maxLengthAlertDialog.setCancelable(true);
        maxLengthAlertDialog.setCanceledOnTouchOutside(true);
        maxLengthAlertDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(maxLengthAlertDialog.isShowing()){
                    maxLengthAlertDialog.dismiss();
                }
            }
        });
        if(!maxLengthAlertDialog.isShowing()){
            maxLengthAlertDialog.show();
        }
    }
    /**
     * Two independent checks on the "msg" extra. "Sec_Message_Reached" reloads the conversation,
     * and "Sec_Audio_Played" passes the serialized bean on so that it disappears later.
     */
    class SecMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reachFlag = intent.getStringExtra("msg");
            if ("Sec_Message_Reached".equals(reachFlag)) {
                Message message = new Message();
                message.what = MESSAGE_RECEIVED_FLAG;
                mHandler.sendMessage(message);
            }

            if ("Sec_Audio_Played".equals(reachFlag)) {
                ReceivedMessageBodyBean msgBodyBean = (ReceivedMessageBodyBean) intent.getSerializableExtra("data");
                Message message = new Message();
                message.what = MESSAGE_AUDIO_COMPLETED;
                message.obj = msgBodyBean;
                mHandler.sendMessage(message);
            }
            }
    }

    /**
     * Runs on the Timer thread and touches no views. It lowers leftSecond and leaves the title
     * update to mHandler.
     */
    private class NoticeTimerTask extends TimerTask {

        @Override
        public void run() {
            try {
                leftSecond--;
                mHandler.sendEmptyMessage(MESSAGE_UPDATE_TITLE);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure stops the countdown, so no more ticks are posted.
                cancelTimerTask();
            }
        }
    }

    /**
     * Static with a WeakReference, so delayed disappearance messages, which may wait the full TTL,
     * do not keep a closed activity alive. Messages that arrive after the activity is gone or
     * destroyed are dropped.
     */
    static class SecHandler extends Handler{

		WeakReference<SecurityChatActivity> mActivity;

		SecHandler(SecurityChatActivity activity){
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SecurityChatActivity theActivity = mActivity.get();
			if(theActivity == null){
				return;
			}
			if (theActivity.isDestoryedActivity()) {
				Log.e("snap_im_error", "SecurityChatActivity is destoryed");
				return;
			}
			// Default for the status branches; it is always replaced before use.
			Integer onlineStatus = -1;
			switch (msg.what){
				case MESSAGE_RECEIVED_FLAG:
				case MESSAGE_SENDING_FLAG:
					// 如果当前没有联系人，要在联系人视图中添加该联系人
					if (ImListUtil.isExist("security", theActivity.targetUserId, ImFragment.getContactsMap()) == null) {
						if (ImHelper.isImConnected(true)) {
							ImProvider.getInstance().sendInviteMsg(theActivity.targetUserId);
						}
					}
					// Conversation key for the two users, used for both database queries.
					String bothId = MessageUtil.constructBothId(theActivity.currentUserId, theActivity.targetUserId);
					List<MessageVO> msgList;
					// After the first load, the oid of the last message shown is passed to the
					// two-argument query.
					if (theActivity.lastMid > 0) {
						long msgID = theActivity.lastMid;
						msgList = theActivity.mSnapDBManager.obtainSecMessages(bothId, msgID);
					} else {
						msgList = theActivity.mSnapDBManager.obtainSecMessages(bothId);
					}
					if (null != msgList && msgList.size() > 0) {
						// Once there is any history, the introduction is hidden.
						if (theActivity.privateText.getVisibility() == View.VISIBLE) {
							theActivity.privateIntroduce.setVisibility(View.GONE);
							theActivity.privateText.setVisibility(View.GONE);
							theActivity.privateInfo.setVisibility(View.GONE);
						}
						for (MessageVO msgObj : msgList) {
							Log.d(TAG, " Receive: " + msgObj);
							try {
								String msgBodyStr = msgObj.getBody();
								ReceivedMessageBodyBean msgBodyBean = theActivity.gson.fromJson(msgBodyStr, ReceivedMessageBodyBean.class);
								long nowTime = new Date().getTime();
								// The first time a row is shown, its TTL starts. With ttl 30000
								// and now T, endDate becomes T+30000, the read state becomes 1,
								// and the delay below is 30000.
								if (msgObj.getReadState() == 0) {
									msgObj.setDate(nowTime);
									msgObj.setEndDate(nowTime + msgObj.getTtl());
									msgObj.setReadState(1);
								} else if (MessageUtil.isSendMsg(msgBodyBean) && 1 == msgObj.getReadState()) {// 发送者不生成阅后即焚时间
									continue;
								}
								theActivity.secChatAdapter.add(msgBodyBean);
								// A non-numeric payload in the online-change topic never reaches
								// this point; it is dropped in senderStateMsgHandler. Here each
								// added row records its end time and moves lastMid forward.
								theActivity.msgEndTimeMap.put(msgObj.getMid(), msgObj.getEndDate());
								theActivity.lastMid = msgObj.getOid();
//                                        非文件消息和图片消息到期后定时消失
								ReceivedMessageFileBean fileBean = msgBodyBean.getMessage().getFmfb();
								// Text, which has no file id, and pictures disappear when their
								// end time passes. Voice waits for the played broadcast instead.
								if (TextUtils.isEmpty(fileBean.getId()) || "image".equals(fileBean.getFrom())) {
									Message delayMsg = new Message();
									delayMsg.what = MESSAGE_DISAPPEARED_FLAG;
									delayMsg.obj = msgBodyBean;
									sendMessageDelayed(delayMsg, theActivity.calulateDelay(msgObj));
								}
							} catch (Exception e) {
								Log.e(TAG, "对象转换出现异常", e);
							}
						}
						theActivity.mListView.setSelection(theActivity.mListView.getCount() - 1);
						// Writes the new dates and read states back, so reopening the chat does
						// not restart the TTL.
						theActivity.mSnapDBManager.optimUpdateMessage(msgList);
					}
					break;
				// Answer to the status query. Only 2 or 3 counts as online; that cancels the
				// countdown and then applies the permission and friend-only rules.
				case MESSAGE_ONLINE_FLAG:
					Message msg1=msg;
					Bundle bundle = msg1.getData();
					onlineStatus = bundle.getInt("online");
					theActivity.imPermit = bundle.getString("imPermit");
					if (onlineStatus==ONLINE_MOBILE||onlineStatus==ONLINE_PC_MOBILE) {
						theActivity.cancelTimerTask();
						theActivity.onlineFlag = true;
						theActivity.security_background_imageView.setBackgroundResource(R.drawable.security_chat_bg_offline);
                        if (!MessageUtil.haveImPermission(theActivity.imPermit)) {
                            String waitHint = String.format(theActivity.getResources().getString(R.string.private_chat_target_have_no_im_permit), theActivity.targetUserName);
                            theActivity.waitHint = waitHint;
                            theActivity.waitTextView.setText(waitHint);
                            theActivity.waitLayout.setVisibility(View.VISIBLE);
                            theActivity.chatLayout.setVisibility(View.GONE);
                            // Returns from handleMessage, skipping the friend checks below.
                            return;
                        }
                        if (UserProfileManager.getInstance().isFriendChatOnly()) {   //显示同时该用户有IM权限
                            if (theActivity.isFriendFlag) {
                                theActivity.waitLayout.setVisibility(View.GONE);
                                theActivity.chatLayout.setVisibility(View.VISIBLE);
                            } else {//非好友时显示非好友提示
                                theActivity.waitHint = theActivity.getResources().getString(R.string.not_friend);
                                theActivity.waitHint = String.format(theActivity.waitHint, theActivity.targetUserName);
                                theActivity.waitTextView.setText(theActivity.waitHint);
                                theActivity.waitLayout.setVisibility(View.VISIBLE);
                                theActivity.chatLayout.setVisibility(View.GONE);
                            }
                        } else {
                            theActivity.waitLayout.setVisibility(View.GONE);
                            theActivity.chatLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        theActivity.onlineFlag = false;
                        theActivity.security_background_imageView.setBackgroundResource(R.drawable.security_chat_bg_offline);
                        theActivity.waitLayout.setVisibility(View.VISIBLE);
                        theActivity.chatLayout.setVisibility(View.GONE);
						if (UserProfileManager.getInstance().isFriendChatOnly()) {
							if (theActivity.isFriendFlag) {
								theActivity.waitHint = theActivity.getResources().getString(R.string.private_chat_wait_person_and_have_noticed);
							} else {
								theActivity.waitHint = theActivity.getResources().getString(R.string.not_friend);
							}
						} else {
							theActivity.waitHint = theActivity.getResources().getString(R.string.private_chat_wait_person_and_have_noticed);
						}
						// The no-permission text replaces whichever hint was chosen above, and is
						// still formatted with the name.
						if(!MessageUtil.haveImPermission(theActivity.imPermit)){
							theActivity.waitHint = theActivity.getResources().getString(R.string.private_chat_target_have_no_im_permit);
						}
						theActivity.waitHint = String.format(theActivity.waitHint, theActivity.targetUserName);
						theActivity.waitTextView.setText(theActivity.waitHint);
					}
                    break;

			// Live status pushes. 2 or 3 open the chat and show a toast, 0 or 1 close it and may
			// restart the countdown, and 4 or 5 apply permission changes.
			case MESSAGE_SENDER_STATE:
				onlineStatus = (Integer) msg.obj;
				switch (onlineStatus){
					case ONLINE_PC_MOBILE:
					case ONLINE_MOBILE:
						theActivity.onlineFlag = true;
						theActivity.security_background_imageView.setBackgroundResource(R.drawable.security_chat_bg_online);
						theActivity.cancelTimerTask();
						theActivity.titleBar.setTitle(theActivity.getResources().getString(R.string.online_msg));
						if (UserProfileManager.getInstance().isFriendChatOnly()) {
							if (theActivity.isFriendFlag) {
								theActivity.waitLayout.setVisibility(View.GONE);
								theActivity.chatLayout.setVisibility(View.VISIBLE);
								Toast.makeText(theActivity,
										String.format(theActivity.getString(R.string.security_chat_target_oline), theActivity.targetUserName), Toast.LENGTH_SHORT)
										.show();
							} else {
								theActivity.waitHint = theActivity.getResources().getString(R.string.not_friend);
								theActivity.waitHint = String.format(theActivity.waitHint, theActivity.targetUserName);
								theActivity.waitTextView.setText(theActivity.waitHint);
								theActivity.waitLayout.setVisibility(View.VISIBLE);
								theActivity.chatLayout.setVisibility(View.GONE);
							}
						} else {
							theActivity.waitLayout.setVisibility(View.GONE);
							theActivity.chatLayout.setVisibility(View.VISIBLE);
							Toast.makeText(theActivity,
									String.format(theActivity.getString(R.string.security_chat_target_oline), theActivity.targetUserName), Toast.LENGTH_SHORT).show();
						}
						// Runs after the panels have been set, so no permission always ends with
						// the wait panel shown.
						if(!MessageUtil.haveImPermission(theActivity.imPermit)){
							theActivity.waitHint = String.format(theActivity.getResources().getString(R.string.private_chat_target_have_no_im_permit), theActivity.targetUserName);
							theActivity.waitTextView.setText(theActivity.waitHint);
							theActivity.waitLayout.setVisibility(View.VISIBLE);
							theActivity.chatLayout.setVisibility(View.GONE);
						}
						break;
					case OFFLINE:
					case ONLINE_PC:
						theActivity.onlineFlag = false;
						theActivity.security_background_imageView.setBackgroundResource(R.drawable.security_chat_bg_offline);
						theActivity.waitLayout.setVisibility(View.VISIBLE);
						theActivity.chatLayout.setVisibility(View.GONE);
						if (UserProfileManager.getInstance().isFriendChatOnly()) {
							if (theActivity.isFriendFlag) {
								theActivity.waitHint = theActivity.getResources().getString(R.string.private_chat_person_offline_and_wait);
								// Restarts from 60, giving the target another minute to return.
								theActivity.startNoticeTimer();
							} else {
								theActivity.waitHint = theActivity.getResources().getString(R.string.not_friend);
							}
						} else {
							theActivity.waitHint = theActivity.getResources().getString(R.string.private_chat_person_offline_and_wait);
							theActivity.startNoticeTimer();
						}
						if(!MessageUtil.haveImPermission(theActivity.imPermit)){
							theActivity.waitHint = theActivity.getResources().getString(R.string.private_chat_target_have_no_im_permit);
						}
						theActivity.waitHint = String.format(theActivity.waitHint, theActivity.targetUserName);
						theActivity.waitTextView.setText(theActivity.waitHint);
						break;
					case HAVE_IM_PERMIT:
						theActivity.handleTargetImPermit();
						break;
					case HAVE_NO_IM_PERMIT:
						theActivity.handleTargetImNoPermit();
						break;
					default:
						break;
				}
				break;
				// Voice disappears 5 s after playback ends, instead of at its stored end time.
				case MESSAGE_AUDIO_COMPLETED:
					Message disappearMsg = new Message();
					disappearMsg.what = MESSAGE_DISAPPEARED_FLAG;
					disappearMsg.obj = msg.obj;
					sendMessageDelayed(disappearMsg, 5000);
					break;
				// Leaves the screen when the count reaches 0. The first tick sets 59 at once, so
				// exit comes about 59 s after the timer starts.
				case MESSAGE_UPDATE_TITLE:
                    if (theActivity.leftSecond > 0) {
						String text = String.format(theActivity.getResources().getString(R.string.offline_please_wait), theActivity.leftSecond);
                        theActivity.titleBar.setTitle(text);
                    } else {
                        theActivity.cancelTimerTask();
						theActivity.titleBar.setTitle(theActivity.getString(R.string.online_msg));
						SnapToast.showToast(theActivity, theActivity.getString(R.string.security_chat_target_no_response));
                        // Before leaving, the countdown is reset so no more ticks reach this
                        // handler.
                        theActivity.back();
                    }
                break;
			// Removes the message from the list first, then deletes its files, end-time entry and
			// database row. Any failure is logged.
			case MESSAGE_DISAPPEARED_FLAG:
				try {
					ReceivedMessageBodyBean msgBodyBean = (ReceivedMessageBodyBean) msg.obj;
                    theActivity.secChatAdapter.removeMessage(msgBodyBean);
                    theActivity.mListView.setSelection(theActivity.mListView.getCount() - 1);
					theActivity.dealMessageAfterDisappeared(msgBodyBean);
				} catch (Exception e) {
					Log.e(TAG, "对象转换出现异常", e);
				}
					break;
			}
		}
	}
}
