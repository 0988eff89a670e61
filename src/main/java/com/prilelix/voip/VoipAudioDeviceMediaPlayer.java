/*
 * Plays a local audio file through Android's MediaPlayer as a playback-only audio device, while
 * the record calls only log a warning. setDataSource stores the file URI and looping flag,
 * doStartPlay creates a player when needed, loads the file, prepares it synchronously and starts
 * it, and doStopPlay releases the player. The inherited playingBeforePause flag decides whether
 * stopping keeps the position for the next start or clears the source.
 */
package com.prilelix.voip;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.prilelix.voip.VoipAudioIO.AUDIO_DEVICE_TYPE;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class VoipAudioDeviceMediaPlayer  extends  VoipAudioDevice{
	private MediaPlayer mediaPlayer = null;
	/**
	 * Playback position in milliseconds, saved by doStopPlay when playingBeforePause is set and
	 * sought to by the next doStartPlay.
	 */
	private volatile int seekPosition = 0;
	private Uri dataUri;
	private boolean looping;

	public void setDataSource(Uri dataUri, boolean looping) {
		this.dataUri = dataUri;
		this.looping = looping;
	}

	@Override
	public int doStartPlay(VoipAudioDeviceCallback callback) {

		if (!isPlayerInit) {
			mediaPlayer = new MediaPlayer();

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			isPlayerInit = true;
		}
		// Only the URI's path is used, so it must name a local file; a null dataUri throws here,
		// outside the try.
		File sound = new File(dataUri.getPath());
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(sound);
			mediaPlayer.setDataSource(inputStream.getFD());
			mediaPlayer.setLooping(looping);
			mediaPlayer.setOnCompletionListener(new VoipAudioDeviceMediaPlayerCompletionListener(this, callback));
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					return false;
				}
			});
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {

				}
			});
			mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

				}
			});
			mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {

				}
			});
			// Synchronous prepare blocks until the file is ready, and start is only valid after
			// it.
			mediaPlayer.prepare();
			mediaPlayer.start();

			isPlaying = true;
			if (playingBeforePause) {
				// Resumes where the last doStopPlay left off.
				mediaPlayer.seekTo(seekPosition);
			}


		} catch (IllegalArgumentException e) {
			// Errors are only printed, so the method still returns 0 and isPlaying stays false if
			// prepare or start failed.
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return 0;
	}

	@Override
	public int doStopPlay(boolean isRetry) {
		if (isPlaying) {
			mediaPlayer.pause();
		}
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(null);
		}
		if (playingBeforePause) {
			if (mediaPlayer != null) {
				seekPosition = mediaPlayer.getCurrentPosition();
			}
		} else {
			// Not resuming, so setDataSource must be called again before the next start.
			dataUri = null;
			looping = false;
			seekPosition = 0;
		}
		if (isPlaying) {
			mediaPlayer.stop();
			isPlaying = false;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		// Forces the next doStartPlay to build a new player, since this one was released.
		isPlayerInit = false;
		mediaPlayer = null;
		return 0;
	}



	@Override
	public AUDIO_DEVICE_TYPE getDeviceType() {
		return AUDIO_DEVICE_TYPE.MEDIA_PLAYER;
	}

	@Override
	public int doStartRecord() {
		VoipLog.logWarn("[VoipAudioDeviceMediaPlayer][doStartRecord] not support");
		return 0;
	}

	@Override
	public int doStopRecord() {
		VoipLog.logWarn("[VoipAudioDeviceMediaPlayer][doStopRecord] not support");
		return 0;
	}
}
