/*
 * Base fragment that inflates its layout through data binding, keeps EventBus registration in step
 * with visibility, and routes Handler messages to dealMessage until its view is destroyed.
 * onViewCreated registers with the bus. On hide, onHiddenChanged unregisters; on show, it reruns
 * initEventAndData and showFragmentData before registering again. onDestroyView sets isDestroy,
 * clears the Handler and unregisters, so a later onViewCreated starts the cycle over.
 */
package com.neusoft.commonlib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.neusoft.commonlib.eventbus.NeuEvent;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SimpleFragment<T extends ViewDataBinding> extends SupportFragment {

	private boolean isInited = false;
	protected Activity mActivity;
	protected Context mContext;
	protected long clickTime = 0;
	protected boolean isDestroy = false;
	protected T mBinding;
	private boolean isRegister = false;
	/**
	 * Minimum gap in milliseconds between two accepted clicks, read by isDoubleClick.
	 */
	protected long clickSpace = 1000;
	
	static {
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@Override
	public void onAttach(Context context) {
		// The cast assumes the fragment is attached to an Activity context.
		mActivity = (Activity) context;
		mContext = context;
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mContext = null;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToParent is false because the fragment manager adds the returned root to the
		// container itself.
		mBinding = DataBindingUtil.inflate(inflater,getLayoutId(),container,false);
		return mBinding.getRoot();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		registerEventBus();

		// Runs initEventAndData only for a visible fragment; a hidden one gets
		// it from onHiddenChanged(false).
		if (!isHidden()) {
			isInited = true;
			initEventAndData();
		}
		// Reset here so that a recreated view handles messages again.
		isDestroy = false;
	}

	protected abstract int getLayoutId();

	protected abstract void initEventAndData();


	protected abstract void showFragmentData();


	/**
	 * 隐藏时注销事件总线；显示时重新加载数据并注册事件总线
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden){

			unRegisterEventBus();
		}else {
			// Runs on every show, not only the first, so initEventAndData must cope with repeated
			// calls on the same view.
			initEventAndData();
			showFragmentData();
			// Registration comes last, so events posted synchronously during the reload above do
			// not reach this fragment.
			registerEventBus();
		}
	}

	protected abstract void registerListener();

	/**
	 * 将动画时间设为0
	 */
	@Override
	public FragmentAnimator onCreateFragmentAnimator() {
		// Starts from the default animator and overrides only enter and exit, so pop animations
		// keep the defaults.
		FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();

		fragmentAnimator.setEnter(0);
		fragmentAnimator.setExit(0);

		return fragmentAnimator;
	}

	/**
	 * With clickSpace 1000 and clickTime 2000, a call at 2999 returns true and leaves clickTime
	 * unchanged. A call at 3001 returns false and moves clickTime to 3001.
	 */
	protected boolean isDoubleClick() {
		if (System.currentTimeMillis() - clickTime > clickSpace) {
			clickTime = System.currentTimeMillis();
			return false;
		} else
			return true;
	}

	public void onResume() {
		super.onResume();
		isDestroy = false;
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isDestroy = true;
		// Pending messages are dropped along with the view, and later ones are blocked by
		// isDestroy in handleMessage.
		mHandler.removeCallbacksAndMessages(null);
		unRegisterEventBus();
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
		// -1 marks an event with no message flag.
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

	/**
	 * Built with the no-argument constructor, so it uses the looper of the thread that creates the
	 * fragment.
	 */
	protected Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(isDestroy) return;
			dealMessage(msg.what,msg.arg1,msg.arg2,msg.obj);
		}
	};

	/**
	 * Empty hook for subclasses, called only while isDestroy is false.
	 */
	protected void dealMessage(int what, int arg1, int arg2, Object obj){

	}

	public void hideSoftInput(View view) {
		// Needs an attached fragment, since getActivity supplies the system service.
		InputMethodManager imm = (InputMethodManager) this.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}
