/*
 * Base activity that inflates the subclass layout through data binding, keeps the screen awake
 * while it exists, and registers itself with EventBus and an activity list, undoing all of that in
 * onDestroy. onCreate runs its setup in a fixed order and calls initEventAndData last, so
 * subclasses find mBinding, rxPermissions and the bus registration already in place. A Handler and
 * the isDestroy flag make sure delayed messages reach dealMessage only while the activity is
 * alive.
 */
package com.neusoft.commonlib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.neusoft.commonlib.eventbus.NeuEvent;
import com.neusoft.commonlib.loading.LoadingManager;
import com.neusoft.commonlib.utils.StatusBarUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.aframe.ui.activity.MessageUIEvent;

public abstract class SimpleActivity<T extends ViewDataBinding> extends SupportActivity {
	
	public Activity mContext;
	protected long clickTime = 0;
	protected boolean isDestroy = false;
	protected T mBinding;
	/**
	 * Minimum gap in milliseconds between two accepted clicks, read by isDoubleClick.
	 */
	protected long doublebeTween = 1000;
	protected RxPermissions rxPermissions;
	private boolean isRegister = false;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	private LoadingManager loadingManager;

	static {
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Called before super.onCreate, ahead of every other step in this class.
		MessageUIEvent.getInstance().pull(this);

		super.onCreate(savedInstanceState);
		isDestroy = false;
		mContext = this;
		loadingManager = new LoadingManager(this);
		StatusBarUtil.setStatusBarColorBlue(mContext);
		// mBinding is only usable from here on, and getLayout must name a layout that data binding
		// can inflate.
		mBinding = DataBindingUtil.setContentView(this, getLayout());
		powerManager = (android.os.PowerManager) this.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"myLock");
		// Not reference counted, so the single release in onDestroy frees the lock however often
		// acquire ran.
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire();

		AppUtils.instance.addActivity(this);

		rxPermissions = new RxPermissions(this);
		registerEventBus();
		// Runs last, so subclass setup can rely on everything above.
		initEventAndData(savedInstanceState);
	}

	protected abstract int getLayout();

	protected abstract void initEventAndData(@Nullable Bundle savedInstanceState);

	@Override
	protected void onResume() {
		super.onResume();
		isDestroy = false;
	}

	/**
	 * Only accepted clicks move clickTime. With clickTime at 5000, a call at 5400 gives a gap of
	 * 400, which is not above 1000, so it returns true. A call at 6001 returns false and sets
	 * clickTime to 6001. A gap of exactly 1000 still counts as a double click.
	 */
	protected boolean isDoubleClick() {
		if (System.currentTimeMillis() - clickTime > doublebeTween) {
			clickTime = System.currentTimeMillis();
			return false;
		} else
			return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.instance.removeActivity(this);
		isDestroy = true;
		// Drops pending messages so none are delivered to a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		unRegisterEventBus();
		wakeLock.release();
	}

	/**
	 * 注册事件接收总线
	 */
	private void registerEventBus() {
		if(!isRegister){
			isRegister = true;
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * 注销事件总线
	 */
	private void unRegisterEventBus() {
		if(isRegister){
			isRegister = false;
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * （主线程）子类接收事件方法
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMainBusMsg(NeuEvent neuEvent){

	}

	/**
	 * （异步线程）子类接收事件方法
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onThreadBusMsg(NeuEvent neuEvent){

	}

	/**
	 * 发送指定事件
	 * @param what 消息标志
	 * @param data 数据
	 */
	protected void sendEvent(int what, Object data) {
		EventBus.getDefault().post(new NeuEvent(what, data));
	}

	/**
	 * 发送指定事件
	 * @param data 数据
	 */
	protected void sendEvent(Object data) {
		// -1 is the message flag when the caller gives none.
		EventBus.getDefault().post(new NeuEvent(-1, data));
	}

	/**
	 * 发送指定事件
	 * @param what 消息标志
	 */
	protected void sendEvent(int what) {
		EventBus.getDefault().post(new NeuEvent(what,null));
	}

	/**
	 * 发送普通事件
	 * @param what 消息标志
	 * @param data 数据
	 */
	protected void sendAllEvent(int what, Object data) {
		// Posts exactly the same NeuEvent as sendEvent(int, Object).
		EventBus.getDefault().post(new NeuEvent(what, data));
	}

	/**
	 * 发送普通事件
	 * @param data 数据
	 */
	protected void sendAllEvent(Object data) {
		EventBus.getDefault().post(new NeuEvent(-1, data));
	}

	/**
	 * 发送普通事件
	 * @param what 消息标志
	 */
	protected void sendAllEvent(int what) {
		EventBus.getDefault().post(new NeuEvent(what,null));
	}

	protected Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Messages sent after onDestroy would still be queued, so the flag is checked on every
			// delivery.
			if(isDestroy) return;
			dealMessage(msg.what,msg.arg1,msg.arg2,msg.obj);
		}
	};

	/**
	 * Empty hook that subclasses override to receive each Message's fields while the activity is
	 * alive.
	 */
	protected void dealMessage(int what, int arg1, int arg2, Object obj){

	}

	/**
	 * 统一错误界面
	 * @param errorType 错误类型
	 */
	public void showErrorLayout(int errorType) {

	}

	public void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void showCircleProgress(){
		loadingManager.show();
	}


	public void closeCircleProgress() {
		// Hides the indicator created in onCreate, so it must not be called before onCreate.
		loadingManager.hide(null);
	}

}
