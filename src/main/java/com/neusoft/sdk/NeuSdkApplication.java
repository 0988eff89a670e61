/*
 * Keeps the application context in a static field, and neuSdkContext returns null until onCreate
 * has run.
 */
package com.neusoft.sdk;

import android.app.Application;
import android.content.Context;

/**
 * 采点SDK的 Application，保存全局 Context
 */
public class NeuSdkApplication extends Application {

	private static Context sContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
	}

	public static Context neuSdkContext() {
		return sContext;
	}
}
