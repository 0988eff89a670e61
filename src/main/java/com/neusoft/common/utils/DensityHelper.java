/*
 * Converts between pixels and dp and reports screen sizes. getWindowSize measures the display
 * through an Activity once and caches it statically. getFontSize derives a scale from that cached
 * width and caches it too, so both keep their first values for the life of the process.
 * getStatusBarHeight picks a fixed height from the screen height given by getScreenSize.
 */
package com.neusoft.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DensityHelper {
	private static Rect rect;
	private static float fontscale;

	public static Rect getWindowSize(Context context) {
		if (rect != null) {
			return rect;
		}
		// The context must be an Activity, because the cast below throws ClassCastException for
		// any other Context.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		rect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
		return rect;
	}

	public static int getFontSize(Context context, float pxSize) {
		// For a screen 720 px wide at density 2, the width is 360 dp, so fontscale is 360/320.5 ≈
		// 1.123, and a pxSize of 14 yields (int)15.7 = 15.
		if (fontscale <= 0) {
			float dp = px2dip(((Activity) context), getWindowSize(
					((Activity)context)).right);
			float basedp = 320.5f;
			fontscale = dp / basedp;
		}
		return (int) (pxSize * fontscale);
	}
	  
	  /**  
	* 根据手机的分辨率从 dp 的单位 转成为 px(像素) */  
	public static int dip2px(Context context, float dpValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 11 dp at density
		// 1.5 gives 16.5 + 0.5 = 17.
		return (int) (dpValue * scale + 0.5f);  
	}  
	  
	/**  
	* 根据手机的分辨率从 px(像素) 的单位 转成为 dp */  
	public static int px2dip(Context context, float pxValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		return (int) (pxValue / scale + 0.5f);  
	}
	
	public static int pixelsToDip(Resources resources, int px){
		final float scale = resources.getDisplayMetrics().density;  
		return (int) (px / scale + 0.5f);  
	}
	
    @SuppressWarnings("deprecation")
	public static int[] getScreenSize(Context activity) {
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        return new int[] { wm.getDefaultDisplay().getWidth(),
                wm.getDefaultDisplay().getHeight() };
    }
    
    public static int getStatusBarHeight(Context activity) {
    	int[] size = getScreenSize(activity);
        int result = 0;

        // Only screen heights of exactly 480, 240 or 800 pixels map to a height. Any other height,
        // such as 1920, returns 0.
        switch (size[1]) {
		case 480:
			result = 25;
			break;
		case 240:
			result = 20;
			break;
		case 800:
			result = 38;
			break;
		default:
			break;
		}

           
        return result;

    }
}
