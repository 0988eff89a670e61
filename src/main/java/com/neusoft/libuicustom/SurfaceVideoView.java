/*
 * Plays one video path with a MediaPlayer drawn on this SurfaceView. setVideoPath or reOpen builds
 * a fresh player and prepares it asynchronously. The surface callbacks attach or detach the
 * display whenever the surface comes and goes, so either the player or the surface may appear
 * first. Caller-supplied MediaPlayer listeners are passed through, and play-state changes are
 * reported separately through OnPlayStateListener on start, pause and completion.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 用 MediaPlayer 在 SurfaceView 上播放视频；播放 / 暂停时通过 OnPlayStateListener 通知。
 */
public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {

	public interface OnPlayStateListener {
		void onStateChanged(boolean isPlaying);
	}

	private MediaPlayer mPlayer;
	private String mPath;
	/**
	 * This is the current surface, or null while none exists, and it carries the display between
	 * the surface callbacks and openVideo.
	 */
	private SurfaceHolder mHolder;
	/**
	 * These listeners are copied onto the player only when it is created, so set them before
	 * setVideoPath or reOpen. A listener set later does not reach the current player.
	 */
	private MediaPlayer.OnPreparedListener mPreparedListener;
	private MediaPlayer.OnErrorListener mErrorListener;
	private MediaPlayer.OnInfoListener mInfoListener;
	private MediaPlayer.OnCompletionListener mCompletionListener;
	private OnPlayStateListener mPlayStateListener;

	public SurfaceVideoView(Context context) {
		this(context, null);
	}

	public SurfaceVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	/** 当前媒体音量占最大音量的比例 */
	public static float getSystemVolumn(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return max == 0 ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0f / max;
	}

	public void setVideoPath(String path) {
		mPath = path;
		openVideo();
	}

	private void openVideo() {
		// Any previous player is released first, so at most one player exists at a time.
		release();
		if (mPath == null) {
			return;
		}
		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(mPreparedListener);
		mPlayer.setOnErrorListener(mErrorListener);
		mPlayer.setOnInfoListener(mInfoListener);
		// Completion is wrapped so that "not playing" is always reported before the caller's own
		// completion listener runs.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				notifyState(false);
				if (mCompletionListener != null) {
					mCompletionListener.onCompletion(mp);
				}
			}
		});
		try {
			mPlayer.setDataSource(mPath);
			// If the surface is not ready yet, surfaceCreated attaches it later.
			if (mHolder != null) {
				mPlayer.setDisplay(mHolder);
			}
			// Preparation completes later and is reported through the prepared listener, and
			// MediaPlayer accepts start only once it is prepared.
			mPlayer.prepareAsync();
		} catch (Exception e) {
			if (mErrorListener != null) {
				mErrorListener.onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	public void reOpen() {
		openVideo();
	}

	public boolean isRelease() {
		return mPlayer == null;
	}

	public boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	public void start() {
		if (mPlayer != null) {
			mPlayer.start();
			notifyState(true);
		}
	}

	public void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
		// The listener is told "not playing" even when nothing was playing or no player exists.
		notifyState(false);
	}

	public void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	public void setVolume(float volume) {
		if (mPlayer != null) {
			mPlayer.setVolume(volume, volume);
		}
	}

	/** 音量键调节媒体音量并同步到播放器 */
	public void dispatchKeyEvent(Context context, KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		am.adjustStreamVolume(AudioManager.STREAM_MUSIC, event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		setVolume(getSystemVolumn(context));
	}

	private void notifyState(boolean playing) {
		if (mPlayStateListener != null) {
			mPlayStateListener.onStateChanged(playing);
		}
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mPreparedListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mErrorListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		mInfoListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mCompletionListener = l;
	}

	public void setOnPlayStateListener(OnPlayStateListener l) {
		mPlayStateListener = l;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The holder is remembered so that a player created later can attach to it.
		mHolder = holder;
		if (mPlayer != null) {
			mPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The player is detached from the surface that is going away, and its playback state is
		// left untouched.
		mHolder = null;
		if (mPlayer != null) {
			mPlayer.setDisplay(null);
		}
	}
}
