/*
 * Joins a multi-party voice or video call and shows it on screen. onCreate runs initUIView,
 * getIntentData, initGroupChat, initListener and putRender in that order, because each step reads
 * the views or fields the one before it filled. The VoIP client logs in to the relay server named
 * in the intent and starts local camera capture. putRender then builds one thumbnail per remote
 * member and registers that member's id with the client. Frames arrive in mVideoCallback. It sends
 * local frames to mMainRender and each remote frame to whichever render mVoIPPeers currently holds
 * for the sender's id. endCallMethod tears the client down and closes the screen.
 */
package com.neusoft.snap.activities.teleconfrence;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.snap.R;
import com.prilelix.voip.TYVoipAndroid;
import com.prilelix.voip.TYVoipVideoCapture;
import com.prilelix.voip.TYVoipVideoRender;
import com.prilelix.voip.VoipImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程视频和语音对话
 *
 */
public class TeleMeetingActivity extends BaseActivity {

    private static final String TAG = "TeleMeetingActivity";
    private Boolean mSilentMode = false;
    /**
     * Takes mSilentMode's starting value (false) once, at construction. After that the two fields
     * are independent.
     */
    private Boolean mAudoMode = mSilentMode;
    private Boolean mEnableCam = true;
    /**
     * Flipped on every camera switch. The initial true makes initGroupChat start the front camera.
     */
    private Boolean mFrontMode = mEnableCam;//true front camera, false rear camera

    private SnapTitleBar mTitleBar;
    private TYVoipVideoRender mMainRender;
    private Button mHungUpBtn;
    private CheckBox muter;
    private CheckBox speaker;
    private CheckBox cameraEnabler;
    private CheckBox cameraSwitch;
    private TextView muter_txt;
    private TextView speaker_txt;
    private TextView cameraEnabler_txt;
    private TextView cameraSwitch_txt;
    private ImageView mediaDefaultBg;
    private FrameLayout frameLayout;
    private TextView notice_txt;
    private LinearLayout actionLayout;
    private String mVoiceUri;
    private String mType;

    private boolean localTag;


    private TYVoipAndroid mVoIPClient;
    private TYVoipVideoCapture mVideoCapture;
    /**
     * Maps each remote user id to the render that receives its frames. A later put for the same id
     * replaces the render, which is how a peer moves between its thumbnail and a large view.
     */
    private SparseArray<TYVoipVideoRender> mVoIPPeers = new SparseArray<TYVoipVideoRender>();
    /**
     * mIDList and mMembers are parallel: index i in both describes the same member, and mIndex
     * points at this user in both.
     */
    private List<String> mIDList;
    private List<String> mMembers;

    private int mSesstionID;
    private int mUserId;
    private String mMediaUrl;
    /**
     * Passed to the login as a short, so only its low 16 bits reach the client, and ports above
     * 32767 become negative short values.
     */
    private int mUrlPort;
    private int mIndex;
    private LinearLayout mRemoteUserContainer;
    private int[] location = new int[2];
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int controlWidth = 0;
    private int controlHeight = 0;
    private int statusHeight = 0;
    /**
     * Nine large views, click_view0 to click_view8. Entry i is the enlarged view for the remote
     * member at list index i.
     */
    private TYVoipVideoRender[] arrayRender;
    private boolean clicked;
    private int mTempId;
    private boolean lastTag;
    private LinearLayout remote_Layout;
    private TYVoipVideoRender remoteRender;
    /**
     * Index of the last enlarged member, or -1 before any thumbnail has been tapped.
     */
    private int pos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tele_meeting);
        initUIView();
        // Must run before initGroupChat, which logs in with mMediaUrl, mUrlPort, mUserId and
        // mSesstionID.
        getIntentData();
        try {
            initGroupChat();
        } catch (Exception e) {
            // A failed login or capture setup is shown, and what was set up is released before
            // the screen closes.
            Toast.makeText(this, getString(R.string.login_init_failed), Toast.LENGTH_SHORT).show();
            endCallMethod();
            // Returning skips initListener and putRender, which would call methods on the client
            // that endCallMethod has just set to null.
            return;
        }

        // The handlers call mVoIPClient and mVideoCapture, so they are installed only after
        // initGroupChat has created both.
        initListener();
        putRender();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Leaving by the back key or any other way ends the call as the hang-up button does.
        endCallMethod();
        super.onDestroy();
    }


    /**
     * initialize the Views
     */
    private void initUIView() {
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        mMainRender = (TYVoipVideoRender) findViewById(R.id.meeting_view);
        mHungUpBtn = (Button) findViewById(R.id.action_hung_up);
        mediaDefaultBg = (ImageView) findViewById(R.id.media_default_bg);
        frameLayout = (FrameLayout) findViewById(R.id.media_layout);
        notice_txt = (TextView) findViewById(R.id.media_notification);
        actionLayout = (LinearLayout) findViewById(R.id.top_actions_container);
        remote_Layout = (LinearLayout) findViewById(R.id.remote_views);

        // The labels text0 to text3 pair, in order, with the four check boxes below.
        muter_txt = (TextView) findViewById(R.id.text0);
        speaker_txt = (TextView) findViewById(R.id.text1);
        cameraEnabler_txt = (TextView) findViewById(R.id.text2);
        cameraSwitch_txt = (TextView) findViewById(R.id.text3);
        muter = (CheckBox) findViewById(R.id.action_muter);
        speaker = (CheckBox) findViewById(R.id.action_speaker);
        cameraEnabler = (CheckBox) findViewById(R.id.action_camera_enabler);
        cameraSwitch = (CheckBox) findViewById(R.id.action_camera_switcher);

        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);

    }

    /**
     * get data from other Activity
     */
    private void getIntentData() {
        try {
            Intent intent = getIntent();
            mVoiceUri = intent.getStringExtra("voiceUri");//media url
            mType = intent.getStringExtra("type");
            mIDList = intent.getStringArrayListExtra("userList");
            mMembers = intent.getStringArrayListExtra("userMembers");
            // Defaults to 0 when the extra is missing.
            mIndex = intent.getIntExtra("indexKey", 0);
            // A missing or non-numeric id throws here. The empty catch then leaves every field
            // below unset, so mUserId, mMediaUrl and mUrlPort keep their defaults.
            mSesstionID = Integer.valueOf(intent.getStringExtra("sesstionID"));

            // This user's own id is the userList entry at mIndex.
            mUserId = Integer.valueOf(mIDList.get(mIndex));//current userId

            if (mVoiceUri != null && mIDList != null) {
                // The URI is split at its first colon. For example, "host:9000" gives mMediaUrl
                // "host" and mUrlPort 9000.
                mMediaUrl = mVoiceUri.substring(0, mVoiceUri.indexOf(":"));
                mUrlPort = Integer.valueOf(mVoiceUri.substring(mVoiceUri.indexOf(":") + 1, mVoiceUri.length()));
                Log.d(TAG, "<mIDList=" + mIDList + "><sesstionID=" + mSesstionID + "><mMediaUrl=" + mVoiceUri);
            }
        } catch (Exception e) {
        }
    }

    private void initListener() {
        // The title bar's left action ends the call, just as the hang-up button does.
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endCallMethod();
            }
        });
        muter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means muted. The label and the icon both follow the new state.
                if (isChecked) {
                    mVoIPClient.muteMicrophone();
                    muter_txt.setText(getString(R.string.mute_on));
                } else {
                    mVoIPClient.unmuteMicrophone();
                    muter_txt.setText(getString(R.string.mute_off));
                }
                buttonView.setBackgroundResource(isChecked ? R.drawable.ic_room_mute : R.drawable.ic_room_mute_pressed);
            }
        });

        speaker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked hands off to setSpeakerphoneOn(false), which also routes audio to the
                // earpiece.
                if (!isChecked) {
                    setSpeakerphoneOn(false);
                    speaker_txt.setText(getString(R.string.speaker_off));
                } else {
                    setSpeakerphoneOn(true);
                    speaker_txt.setText(getString(R.string.speaker_on));
                }
                buttonView.setBackgroundResource(isChecked ? R.drawable.ic_room_loudspeaker : R.drawable.ic_room_loudspeaker_pressed);
            }
        });


        cameraEnabler.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The logic is inverted: checked turns the camera off. The default background
                // covers the preview while capture is paused, and unchecking resumes capture and
                // hides the background.
                if (!isChecked) {
                    mediaDefaultBg.setVisibility(View.GONE);
                    mVideoCapture.resume();
                    cameraEnabler_txt.setText(getString(R.string.camera_on));
                } else {
                    mediaDefaultBg.setVisibility(View.VISIBLE);
                    mVideoCapture.pause();
                    cameraEnabler_txt.setText(getString(R.string.camera_off));
                }
                buttonView.setBackgroundResource(isChecked ? R.drawable.ic_room_button_close : R.drawable.ic_room_button_close_pressed);
            }
        });

        cameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Capture is stopped before it restarts on the other side. mFrontMode flips on
                // every change whatever isChecked is, so each tap alternates cameras. The front
                // camera gets rotation 3, the same value initGroupChat sets.
                mVideoCapture.stop();
                mFrontMode = !mFrontMode;
                if (mFrontMode) {
                    // The camera preview attaches to mMainRender's parent view group.
                    mVideoCapture.start(true, mVoIPClient.getConfig(), (ViewGroup) mMainRender.getParent());
                    mVideoCapture.setRotation(3);
                    cameraSwitch_txt.setText(getString(R.string.front_camera));
                } else {
                    mVideoCapture.start(false, mVoIPClient.getConfig(), (ViewGroup) mMainRender.getParent());
                    mVideoCapture.setRotation(1);
                    cameraSwitch_txt.setText(getString(R.string.rear_camera));
                }
                buttonView.setBackgroundResource(R.drawable.ic_room_button_change);
            }
        });


        mHungUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endCallMethod();
            }
        });

    }

    private void endCallMethod() {
        // The null check makes repeated taps, and the onDestroy after a hang-up, only finish the
        // activity. TYVoipClient keeps its own reference, so a later getInstance returns this same
        // object.
        if (mVoIPClient != null) {
            // Teardown order: drop the peer nodes, stop capture, stop the call, log out of the
            // relay, then release the client.
            mVoIPClient.clearClientNodeList();
            if (mVideoCapture != null)
                mVideoCapture.stop();
            mVoIPClient.stopCall();
            mVoIPClient.logoutRelayServer();
            mVoIPClient.release();
            mVoIPClient = null;
        }
        this.finish();

    }

    private void initGroupChat() {
        mVoIPClient = TYVoipClient.getInstance();
        // The return value is only checked for 0, which shows a network-error toast. Setup carries
        // on either way.
        int ver = mVoIPClient.loginRelayServer(mMediaUrl, (short) mUrlPort, mUserId, mSesstionID, 281311215, 1521450311);
        Log.d("voip_android", String.valueOf(ver));
        if (ver == 0) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }

        // Capture size comes from the client's configured video width and height.
        mVideoCapture = new TYVoipVideoCapture(mVoIPClient, new TYVoipVideoCapture.CaptureParam(mVoIPClient.getConfig().videoWidth, mVoIPClient.getConfig().videoHeight));
        mVideoCapture.start(mFrontMode, mVoIPClient.getConfig(), (ViewGroup) mMainRender.getParent());

        // The client is given the capture object first. The video and audio callbacks are then
        // registered, and startVoip begins media for mUserId.
        mVoIPClient.initVoip(mVideoCapture);
        //----------------注册回调-----------------------------------
        mVoIPClient.registerVideoCallback(mVideoCallback);
        mVoIPClient.registerAudioCallback(mAudioCallback);

        //----------------选择语音传输格式--------------------------------
        mVoIPClient.startVoip(512, 16000, mUserId);


        // Capture starts on the front camera (mFrontMode is true), so it gets the same rotation as
        // the front branch of the switch handler.
        mVideoCapture.setRotation(3);
        mVoIPClient.setSpeakerGain(50);
        // Audio starts on the earpiece in in-call mode.
        setSpeakerphoneOn(false);
    }

    /**
     * Every audio notification is ignored.
     */
    private TYVoipAndroid.AudioCallback mAudioCallback = new TYVoipAndroid.AudioCallback() {

        @Override
        public void audioNotification(int notifyType) {
        }
    };

    private void setSpeakerphoneOn(boolean on) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Turning the speaker on only enables speakerphone. Turning it off also routes to the
        // earpiece, points the volume keys at the voice-call stream and sets MODE_IN_CALL. Because
        // initGroupChat calls this with false first, the mode stays MODE_IN_CALL when the speaker
        // is later switched on.
        if (on) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }


    private TYVoipAndroid.VideoCallback mVideoCallback = new TYVoipAndroid.VideoCallback() {
        @Override
        public void renderVoipVideoData(VoipImage img) {
            // Local frames go unmirrored to mMainRender and make it visible. A remote frame goes
            // to the render mVoIPPeers holds under img.userId, which is either a thumbnail or an
            // enlarged view.
            if (img.isLocal) {
                mMainRender.setMirror(false);
                mMainRender.setVisibility(View.VISIBLE);
                mMainRender.pushVideoFrame(img);
            } else {
                mVoIPPeers.get(img.userId).setMirror(false);
                mVoIPPeers.get(img.userId).pushVideoFrame(img);
                Log.d(TAG, "收到userId媒体流=" + img.userId);
            }
        }
    };

    /**
     * put render to Layout
     */
    private void putRender() {
        // With no member list, nothing is laid out and no peer node is added.
        if (mIDList != null && !mIDList.isEmpty()) {
            List<String> mList = new ArrayList<String>();
            pos = -1;
            // mIndex is an int, so this removes by position. Dropping this user from both lists
            // leaves only remote members, and later indices shift down. For example, ids [7,8,9]
            // with mIndex 1 become [7,9], so i=1 is user 9.
            mIDList.remove(mIndex);
            mMembers.remove(mIndex);
            // Any type other than "video" takes the voice layout below.
            if (mType.equals("video")) {
                cameraSwitch.setEnabled(true);
                cameraEnabler.setEnabled(true);
                arrayRender = new TYVoipVideoRender[9];
                arrayRender[0] = (TYVoipVideoRender) findViewById(R.id.click_view0);
                arrayRender[1] = (TYVoipVideoRender) findViewById(R.id.click_view1);
                arrayRender[2] = (TYVoipVideoRender) findViewById(R.id.click_view2);
                arrayRender[3] = (TYVoipVideoRender) findViewById(R.id.click_view3);
                arrayRender[4] = (TYVoipVideoRender) findViewById(R.id.click_view4);
                arrayRender[5] = (TYVoipVideoRender) findViewById(R.id.click_view5);
                arrayRender[6] = (TYVoipVideoRender) findViewById(R.id.click_view6);
                arrayRender[7] = (TYVoipVideoRender) findViewById(R.id.click_view7);
                arrayRender[8] = (TYVoipVideoRender) findViewById(R.id.click_view8);
                for (int i = 0; i < mIDList.size(); i++) {
                    final int render_id;
                    final int finalI = i;
                    // Each thumbnail is inflated without a parent and added to remote_Layout only
                    // when its id is non-zero.
                    final View item = LayoutInflater.from(this).inflate(R.layout.render_video_item, null);
                    remoteRender = (TYVoipVideoRender) item.findViewById(R.id.member_render);
                    TextView memberName = (TextView) item.findViewById(R.id.member_name);
                    memberName.setText(mMembers.get(i).toString());
                    memberName.setVisibility(View.VISIBLE);
                    // An entry whose id is 0 gets no render mapping, no client node and no view,
                    // so it never appears.
                    render_id = Integer.valueOf(mIDList.get(i));
                    if (render_id != 0) {
                        remoteRender.setZOrderOnTop(true);
                        mTempId = Integer.valueOf(mIDList.get(i));
                        // The thumbnail becomes this id's frame target, and the id is registered
                        // with the client.
                        mVoIPPeers.put(Integer.valueOf(mIDList.get(i)), remoteRender);
                        mVoIPClient.addClientNode(Integer.valueOf(mIDList.get(i)));
                        Log.d(TAG, "<发出媒体流ID=" + Integer.valueOf(mIDList.get(i)) + ">");
                        item.setTag(Integer.valueOf(i));
                        remote_Layout.addView(item);
                        // arrayRender has nine slots, so only the first nine members get enlarge
                        // handlers. Members beyond that still appear and receive frames but cannot
                        // be enlarged.
                        if (i < 9) {
                            // Tapping a thumbnail hides the thumbnail area and shows large view i.
                            // mVoIPPeers is re-pointed so frames for this id go there, and
                            // addClientNode is called again for the same id. mTempId and pos
                            // record the choice.
                            remoteRender.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    frameLayout.setVisibility(View.GONE);
                                    arrayRender[finalI].setVisibility(View.VISIBLE);
                                    arrayRender[finalI].setZOrderOnTop(true);
                                    mVoIPPeers.put(render_id, arrayRender[finalI]);
                                    mVoIPClient.addClientNode(render_id);
                                    mTempId = render_id;
                                    pos = finalI;
                                }
                            });
                            arrayRender[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closing the large view brings the thumbnail area back and
                                    // rebinds this peer's frames to its thumbnail.
                                    arrayRender[finalI].setVisibility(View.GONE);
                                    frameLayout.setVisibility(View.VISIBLE);
                                    // remoteRender is overwritten on each loop pass, so this
                                    // handler reads the thumbnail from its own item instead.
                                    mVoIPPeers.put(render_id, (TYVoipVideoRender) item.findViewById(R.id.member_render));
                                }
                            });
                        }
                    }
                }
            } else {
                // Voice calls stop the camera, hide the camera controls and show the default
                // background. Each remote member still gets a render mapping and a client node.
                if (mVideoCapture != null)
                    mVideoCapture.stop();
                actionLayout.setVisibility(View.GONE);
                mediaDefaultBg.setVisibility(View.VISIBLE);
                for (int i = 0; i < mIDList.size(); i++) {
                    View item = LayoutInflater.from(this).inflate(R.layout.render_voice_item, null);
                    remoteRender = (TYVoipVideoRender) item.findViewById(R.id.member_render);
                    TextView memberName = (TextView) item.findViewById(R.id.member_name);
                    memberName.setText(mMembers.get(i).toString());
                    memberName.setVisibility(View.VISIBLE);
                    if (Integer.valueOf(mIDList.get(i)) != 0) {
                        remoteRender.setZOrderOnTop(true);
                        mVoIPPeers.put(Integer.valueOf(mIDList.get(i)), remoteRender);
                        mVoIPClient.addClientNode(Integer.valueOf(mIDList.get(i)));
                        item.setTag(Integer.valueOf(i));
                        remote_Layout.addView(item);
                    }
                }
            }
        }
    }
}
