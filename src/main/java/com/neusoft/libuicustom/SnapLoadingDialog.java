/*
 * A loading dialog with a looping animated image whose appearance is delayed. show only posts a
 * delayed request on a Handler made in the constructor. dismiss removes any request still pending
 * and then posts the real dismissal. If dismiss comes within the delay, the dialog never appears
 * at all. doShow and doDismiss bypass the handler and act at once.
 */
package com.neusoft.libuicustom;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public class SnapLoadingDialog  extends Dialog{
	/**
	 * UI句柄
	 */
	private Handler handler;
	/**
	 * 消息句柄类
	 * 
	 */
	static class SnapLoadingHandler extends Handler {
		/**
		 * 对话框
		 */
		WeakReference<SnapLoadingDialog> mDlg;

		/**
		 * 构造函数
		 * 
		 * @param dlg
		 */
		SnapLoadingHandler(SnapLoadingDialog dlg) {
			this.mDlg = new WeakReference<>(dlg);
		}
	}
	/**
	 * Delay before the dialog appears, 500 ms by default; setDelayMsec clamps negative values to
	 * 0.
	 */
	long delayMsec=500;	
	ImageView spaceshipImage;
    Animation hyperspaceJumpAnimation;
    public SnapLoadingDialog(Context context) {
		super(context,R.style.snap_loading_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.snap_loading_dialog, null);
		ViewGroup layout = (ViewGroup) view.findViewById(R.id.snapDlgView);
        spaceshipImage = (ImageView) view.findViewById(R.id.imgLoading);

        hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.snap_loading_animation);


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(layout, lp);
		// The handler is bound to the constructing thread's Looper and is created only when that
		// thread has one.
		Looper looper = Looper.myLooper();
		if (looper!=null) {
			handler = new SnapLoadingHandler(this);
		}
	}



	public void setDelayMsec(long delayMsec) {
		if (delayMsec<0) delayMsec=0;
		this.delayMsec = delayMsec;
	}
	public long getDelayMsec() {
		return delayMsec;
	}
	Runnable showRun = new Runnable() {

		@Override
		public void run() {
			doShow();
		}
	};
	Runnable dismissRun = new Runnable() {

		@Override
		public void run() {
			doDismiss();
		}
	};
	/**
	 * Starts the animation and shows the dialog only if it is not already showing, so repeated
	 * calls start nothing twice.
	 */
	public void doShow(){
		if(!isShowing()) {
            spaceshipImage.startAnimation(hyperspaceJumpAnimation);

            super.show();
		}	
	}
	public void doDismiss(){
		super.dismiss();
	}
	@Override
	public void show() {
		 handler.postDelayed(showRun, delayMsec);
	}

	@Override
	public void dismiss() {
        // A posted show that has not run yet is cancelled. The dismissal is posted, so it runs on
        // the handler's thread after messages already queued.
        handler.removeCallbacks(showRun);
		handler.post(dismissRun);
	}
	
}
