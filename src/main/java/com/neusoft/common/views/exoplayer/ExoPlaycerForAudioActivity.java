package com.neusoft.common.views.exoplayer;

import android.media.MediaPlayer;
import android.os.Bundle;

/**
 * Audio player: the same player, with its controls kept on screen since audio has no picture.
 */
public class ExoPlaycerForAudioActivity extends ExoPlayerActivity implements MediaPlayer.OnPreparedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVideoView.setOnPreparedListener(this);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mController.show(0);
	}
}
