/*
 * Builds the screen in code: a black FrameLayout holding a centered VideoView that is wired to a
 * MediaController, then starts playback of the intent's data URI. Playback pauses in onPause and
 * is released in onDestroy. Any playback error shows a toast and closes the screen. Subclasses
 * reach the view and the controller through the protected fields.
 */
package com.neusoft.common.views.exoplayer;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.neusoft.R;

/**
 * Full-screen player for the media at the intent's data URI (network URL, HLS or local file),
 * with play/pause and seek controls.
 */
public class ExoPlayerActivity extends Activity implements MediaPlayer.OnErrorListener {

	protected VideoView mVideoView;
	protected MediaController mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		mVideoView = new VideoView(this);
		root.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);
		mController = new MediaController(this);
		mController.setAnchorView(mVideoView);
		mVideoView.setMediaController(mController);
		mVideoView.setOnErrorListener(this);
		// The view and controller are created before this check, so onDestroy still finds
		// mVideoView even when the screen closes for lack of a URI.
		if (getIntent().getData() == null) {
			finish();
			return;
		}
		mVideoView.setVideoURI(getIntent().getData());
		mVideoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mVideoView.pause();
	}

	@Override
	protected void onDestroy() {
		mVideoView.stopPlayback();
		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(this, R.string.widget_play_failed, Toast.LENGTH_SHORT).show();
		finish();
		// Returning true marks the error as handled, so VideoView shows no error dialog of its own
		// and does not call its completion listener.
		return true;
	}
}
