package com.neusoft.track.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 日志任务线程，任务按投递顺序依次执行
 */
public class TrackThread extends HandlerThread {

	private Handler mHandler;

	public TrackThread(String name) {
		super(name);
	}

	@Override
	protected void onLooperPrepared() {
		mHandler = new Handler(getLooper());
	}

	public void post(Runnable runnable) {
		if (mHandler == null) {
			mHandler = new Handler(getLooper());
		}
		mHandler.post(runnable);
	}
}
