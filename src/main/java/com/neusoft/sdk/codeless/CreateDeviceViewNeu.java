/*
 * Holds one static Handler, which is null until other code assigns it.
 */
package com.neusoft.sdk.codeless;

import android.os.Handler;

/**
 * 可视化采点：接收截屏指令的 Handler
 */
public class CreateDeviceViewNeu {
	public static Handler handler_;
}
