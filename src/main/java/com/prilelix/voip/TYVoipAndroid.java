/*
 * Wraps a native VoIP library, loaded in the static block, behind one Java object that keeps its
 * native handles as longs: a context with its callback handle, and a relay client network. The
 * expected order is construct, init with a video capture source, log in to the relay and add
 * nodes, startVoip, stopCall, then release. Camera and palette frames go into native code through
 * putVideoData. Frames coming back are wrapped in VoipImage and passed to the registered
 * VideoCallback. An orientation listener keeps the device angle, which scales the brightness sent
 * with each camera frame.
 */
package com.prilelix.voip;

import android.content.Context;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.OrientationEventListener;

import com.voip.config.VoipConfigSource;

public class TYVoipAndroid implements PaletteView.PaletteViewCallback, TYVoipVideoCapture.VideoCaptureCallback {

	/**
	 * Levels run from most severe (0) to most verbose (3).
	 */
	public static final int LOG_ERROR   = 0 ;
	public static final int LOG_WARNING = 1 ;
	public static final int LOG_INFO    = 2 ;
	public static final int LOG_DEBUG   = 3 ;

	public static native String version() ;

	//YUV lib
	public static native void rgbaToYuv(int w, int h, byte[] argb, byte[] yuv, int lineArgb) ;
	public static native void stretch_yv12(byte[] src, byte[] out, int inWidth, int inHeight, float scale) ;

	public static native void yuv_to_rgb565(byte[] yuv, byte []rgb565, int width, int height) ;

	public interface AudioCallback
	{
		void audioNotification(int state) ;
	}

	public interface VideoCallback
	{
		void renderVoipVideoData(VoipImage oImg) ;
	}

	/**
	 * Pairs init with release; while false, context and contextCallback are 0.
	 */
	private boolean inited = false;
	/**
	 * Native handles; 0 means none has been created or it has already been destroyed.
	 */
	private long    context = 0;
	private long    client_network ;
	private Context mContext = null ;
	private OrientationEventListener orientationListener;
	/**
	 * Latest angle in degrees from the orientation listener, read on every camera frame.
	 */
	int deviceOrientation = 0;
	private Handler handler ;
	private boolean inAudioCall = false ;

	private AudioCallback audioCallback = null ;
	private VideoCallback videoCallback = null ;
	private VoipAudioIO audioIO ;

	private VoipConfig config = null ;
	private TYVoipVideoCapture videoCapture;
	private long contextCallback;
	private int localUserId;

	/**
	 * The listener is enabled here when the sensor supports it, so the angle is tracked even
	 * before init; the audio manager comes from the application context.
	 */
	public TYVoipAndroid(Handler handler, Context mContext, VoipConfigSource oVoipConfigSource){
		VoipLog.logInfo("[VoipAndroid] manufactruer=" + Build.MANUFACTURER + ", device=" + Build.DEVICE + ", model=" + Build.MODEL);

		this.mContext = mContext ;
		this.handler = handler ;
		config = new VoipConfig(oVoipConfigSource) ;

		AudioManager audioManager = (AudioManager)mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		audioIO = new VoipAudioIO(audioManager, config) ;

		videoCallback = null ;

		//加入可得到屏幕的方向的监听器
		orientationListener = new OrientationEventListener(mContext,SensorManager.SENSOR_DELAY_NORMAL) {
			
			@Override
			public void onOrientationChanged(int orientation) {
				deviceOrientation = orientation;
			}
		};
		   if(orientationListener.canDetectOrientation()){
	            orientationListener.enable();
				VoipLog.logDebug("OrientationEventListener enable");
	        }else{
		        orientationListener.disable();
		        VoipLog.logWarn("OrientationEventListener disable");
	        }
	}

	public void init(TYVoipVideoCapture oTYVoipVideoCapture) {
		initVoip(oTYVoipVideoCapture);
	}

	public void initVoip(TYVoipVideoCapture oTYVoipVideoCapture) {
		// A second init only logs; the existing context and capture source are kept.
		if (inited) {
			VoipLog.logError("[VoipAndroid][init] already inited!");
		} else {
			inited = true;
			videoCapture = oTYVoipVideoCapture;
			// The callback handle must exist first because createContext takes it; release
			// destroys them in reverse order.
			contextCallback = createContextCallback() ;
			context = createContext(contextCallback, oTYVoipVideoCapture.getFps());
			// release disables the listener, and the client is reused for the next call.
			if (orientationListener.canDetectOrientation()) {
				orientationListener.enable();
			}
		}

		VoipLog.logInfo("[VoipAndroid][init] Exit");
	}

	/**
	 * Each call destroys the previous client network and creates a new one. Logout and the node
	 * calls always use the most recent one.
	 */
	public int loginRelayServer(String server, short port, int userid, int timeout, int connectCfgAccountId, int connectCfgUserId) {
		// Destroying the previous network first means repeated logins hold only one native network
		// at a time.
		if (client_network != 0) {
			destroyClientNetwork(client_network);
		}
		client_network = createClientNetwork(server, port, connectCfgAccountId, connectCfgUserId);

		int ret = loginRelayServer(client_network, server, port, userid, timeout);

		return ret;
	}

	public void logoutRelayServer() {
		logoutRelayServer(client_network);
	}

	public void muteMicrophone() {
		setMuteMicrophone(context, true);
	}

	@Override
	public void onPaletteViewData(byte[] data, int width, int height) {
		// Palette frames are sent as front-camera frames with rotation 0 and brightness 0.
		putVideoData(data, width, height, true, 0, 0);
	}

	/**
	 * Example: brightness 0.5 at orientation 0 gives 100*0.5*1+15.5 = 65.5, cast to 65; at 90
	 * degrees the cosine is about 0, giving 15; at 180 it gives -34.5, which the int cast
	 * truncates to -34.
	 */
	@Override
	public void onVideoCaptureData(byte[] data, int width, int height, boolean isFrontCamera, int rotation, float brightness) {
		// brightness weighted by the device orientation, offset by 15 and rounded
		putVideoData(data, width, height, isFrontCamera, rotation,
				(int)(100.0F * brightness * Math.cos(deviceOrientation * 2 * 3.14159F / 360.0F) + 15.0 + 0.5));
	}

	/**
	 * Passes brightness 0, the same value the palette path uses.
	 */
	public void putVideoData(byte[] data, int width, int height, boolean isFrontCamera, int rotation) {
		putVideoData(data, width, height, isFrontCamera, rotation, 0);
	}

	public void registerAudioCallback(AudioCallback audioCallback) {
		this.audioCallback = audioCallback;
		// The callback is also handed to the audio IO, which release clears.
		this.audioIO.setAudioCallback(audioCallback);
	}

	public void registerVideoCallback(VideoCallback videoCallback) {
		this.videoCallback = videoCallback;
	}

	public void release() {
		VoipLog.logInfo("[VoipAndroid][release] Enter");

		if (inited) {
			// The context goes before its callback handle because it was created with that handle.
			destroyContext(context);
			destroyContextCallback(contextCallback) ;
			if (mContext != null) {
				audioIO.unregisterReceivers(mContext);
			}
			audioIO.clearAudioCallback();
			// Zeroing the handles means any later call passes 0 to native code until init runs
			// again.
			context = 0;
			contextCallback = 0 ;

			videoCallback = null ;
			audioCallback = null ;

			inited = false;
		} else {
			VoipLog.logError("[VoipAndroid][release] not inited!");
		}
		// The network is torn down even if init never ran, because login creates it on its own.
		if (client_network != 0) {
			destroyClientNetwork(client_network);
			client_network = 0;
		}
		orientationListener.disable();


		VoipLog.logInfo("[VoipAndroid][release] Exit");
	}

	public void removeClientNode(int connectedNodeId) {
		removeClientNode(context, client_network, connectedNodeId);

	}

	public void addClientNode(int connectNodeID) {
		addClientNode(client_network, connectNodeID);
	}

	public void clearClientNodeList() {
		clearClientNodeList(client_network);
	}

	public VoipConfig getConfig() {
		return config ;
	}

	// gain in 0-100 is mapped to 0-10, anything else falls back to 5
	public void setSpeakerGain(int gain) {
		if (gain >= 0 && gain <= 100) {
			// Multiplying first and then dividing as a float keeps fractions: 37 becomes 370/100.0
			// = 3.7, 100 becomes 10.0.
			doSetSpeakerGain(context, gain * 10 / 100.0F);
		} else {
			doSetSpeakerGain(context, 5.0F);
		}
	}

	// startVoip: Multimedia Interactive Invocation
	public void startVoip(int videoId, int audioId, int localUserId) {
		inAudioCall = true;

		// Playback and recording start before the native call and pipelines, and stopCall stops
		// them after the native call ends.
		audioIO.startPlaying(VoipAudioIO.AUDIO_IO_TYPE.VOIP, null);
		audioIO.startRecording(VoipAudioIO.AUDIO_IO_TYPE.VOIP);

		startCallWithUserName(context, client_network, localUserId);
		startVoipAudioPipeline(context, audioId, false);
		startVoipVideoPipeline(context, videoId, 0x71c, false);
		// The speaker gain is taken from the audio IO after the pipelines exist, so that starting
		// level is what applies.
		doSetSpeakerGain(context, audioIO.getAudioGain());
		Log.d("voip_android", "初始音频大小为：" + String.valueOf(audioIO.getAudioGain()));
		this.localUserId = localUserId;
		// The receivers registered here are unregistered by release, not by stopCall.
		audioIO.registerReceivers(mContext);
	}

	public void stopCall() {
		// The context stays alive after stopping, so startVoip can run again without a new init.
		stopVoipCall(context);
		audioIO.stopRecording();
		audioIO.stopPlaying();
		
		inAudioCall = false;
	}

	public void unmuteMicrophone() {
		setMuteMicrophone(context, false);
	}

	private native long createClientNetwork(String server, int port, int connectCfgAccountId, int connectCfgUserId);

	private native void destroyClientNetwork(long clientNetwork);

	private native int loginRelayServer(long clientNetwork, String server, short port, int userid, int timeout);
	
	private native void logoutRelayServer(long clientNetwork);

	private native void addClientNode(long clientNetwork, int connectNodeID);

	private native void clearClientNodeList(long clientNetwork);

	private native long createContextCallback() ;
	private native void destroyContextCallback(long contextCallback) ;

	private native long createContext(long contextCallback, int fps);

	private native void destroyContext(long context);

	private native void removeClientNode(long context, long clientNetwork, int connectedNodeId);

	private native void setMuteMicrophone(long context, boolean mute);

	private native void startCallWithUserName(long context, long client, int nIndex);

	private native void startVoipAudioPipeline(long context, int fd, boolean hasAec);

	private native void startVoipVideoPipeline(long context, int fd, int port, boolean sendVideoOnly);

	private native void stopVoipCall(long context);

	private native void putVideoData(byte[] data, int width, int height, boolean fontCamera, int rotation, int brightness);

	private native void doSetSpeakerGain(long context, float gain);


	/**
	 * Each frame gets a new VoipImage holding the given array, so a callback may keep it.
	 */
	private void nativeCallbackVideoFrame(boolean isLocal, byte[] data, int width, int height, boolean isDarkness, boolean isFrontCamera, int rotation, int datLen, int userId)
	{
		VoipImage oImg = new VoipImage() ;
		oImg.data = data ;
		oImg.width = width ;
		oImg.height = height;
		oImg.isDarkness = isDarkness ;
		oImg.isFrontCamera = isFrontCamera ;
		oImg.rotation = rotation ;
		oImg.isLocal = isLocal ;
		oImg.userId = userId ;

		// Frames are dropped while no video callback is registered, which includes the time after
		// release.
		if(videoCallback != null)
		{
			if (isLocal) {
				// Local frames carry the id saved by startVoip, which is 0 until the first start.
				oImg.userId = localUserId;
			}
			videoCallback.renderVoipVideoData(oImg);
		}
	}

	static {
		// Runs when the class first loads, before any of its native methods can be called.
		System.loadLibrary("voip_android");
	}


}
