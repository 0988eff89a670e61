/*
 * Static helpers used across the app: message notifications with badge, vibration and sound; soft
 * keyboard and image helpers; app, device and process information; file tasks such as copying the
 * user database, unzipping and choosing a download folder; and small formatting and validation
 * routines. State shared between calls lives in static fields. notifyID numbers each posted
 * notification and is reset by cancelAllNotifications, and lastClickTime backs the double-click
 * guard. showMsgNotification builds the notification, then passes the model's sound name to
 * viberateAndPlayTone, which falls back to ringtone when playback throws IllegalStateException.
 */
package com.neusoft.snap.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;

import com.neusoft.androidlib.util.PatternUtil;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.saca.cloudpush.sdk.SacaCloudPush;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.SplashActivity;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.utils.badge.ShortcutBadger;
import com.neusoft.snap.vo.PersonalSettingVO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 应用程序工具类：用于放置一些通用的方法<br/>
 */
public class SnapUtils {

	/**
	 * Each posted message notification takes the current notifyID and then increments it, so IDs
	 * run 341, 342, and so on until cancelAllNotifications resets the counter.
	 */
	static final int DEF_START_NOTIFY_ID = 341;//消息通知起始ID
	protected static int notifyID= DEF_START_NOTIFY_ID;
	
	/**
	 * Window in milliseconds within which isFastDoubleClick reports a repeat; lastClickTime holds
	 * the time of the last click it accepted.
	 */
	private static final long DELAY_TIME = 800;
	private static long lastClickTime;
	
	
	/**
	 * 把长整型转换为日期字符串
	 * @param time 毫秒
	 * @return 日期字符串
	 */
	public static String formatTime(Long time){
		// Formats in the device's default time zone, for example 0 ms in UTC gives 1970/01/01
		// 00:00. A null time throws on unboxing, and a new formatter per call keeps threads from
		// sharing SimpleDateFormat state.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");   					
	    Date date = new Date(time);
	    
	    return formatter.format(date);
	}
	
	/**
	 * 判断当前的应用是否处于前台
	 * @param context 上下文环境
	 * @return true 前台；false 后台
	 */
	public static boolean isAppOnForeground(Context context){
		ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		String packageName = context.getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// A null process list counts as background.
		if (appProcesses == null){
			return false;
		}

		for (RunningAppProcessInfo appProcess : appProcesses) {
			// Only the process whose name equals the package name counts, so the app's other named
			// processes are ignored; its importance must be exactly IMPORTANCE_FOREGROUND.
			if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Get devicetoken from cloud push
	 * @return deviceToken
	 */
	public static String getDeviceToken(Context context) {
		return SacaCloudPush.getUdid(context);
	}



	
	/**
	 * 弹出提醒通知
	 * @param mode 要显示的数据
	 * @param isStar  标记是否是星标群组或人员
	 */
	public static void showMsgNotification(ShowNotificationMsgModel mode,boolean isStar){
		// Uses the application context, so callers need not supply one.
		final Context context = SnapApplication.getApplication();
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getApplicationInfo().packageName;
		// The app's own icon serves as the small icon, and auto-cancel removes the notification
		// once it is tapped.
		int iconId = context.getApplicationInfo().icon;
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(iconId)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true);
		PendingIntent intent;
		// Conference messages open MainTabActivity with the conference id and type as extras, and
		// they skip the self-sender check below.
		if(TextUtils.equals(mode.getType(),"conference")){
			Intent resultIntent = new Intent(context, MainTabActivity.class);
			resultIntent.putExtra("conferenceId", mode.getConfrenceId());
			resultIntent.putExtra("conferenceType", mode.getConferenceType());
			// notifyID doubles as the request code, so each notification gets its own
			// PendingIntent; FLAG_UPDATE_CURRENT replaces the extras when a code repeats.
			intent = PendingIntent.getActivity(context, notifyID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}else{
			//如果是同一个用户，则不触发通知
			if(ContactUtils.isCurrentLoginedUser(mode.getSender())){
				// Messages sent by the logged-in user produce no notification, badge or sound.
				Log.e("snap_im_push", "收到了自己发送的消息通各知！");
				return;
			}
			Intent resultIntent;
			// Once the splash advert has been shown, MainTabActivity is opened directly; otherwise
			// the package's launch intent is used.
			if(SplashActivity.displayAdvertFlag==true){ //广告已经显示
				resultIntent = new Intent(context, MainTabActivity.class);
			}else{
				resultIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			}
	
			intent = PendingIntent.getActivity(context, notifyID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		// The app label becomes the title, while the message text fills both the ticker and the
		// content text.
		String appName = (String)packageManager.getApplicationLabel(context.getApplicationInfo());
		String msg = mode.getContent();
		builder.setContentTitle(appName);
		builder.setTicker(msg);
		builder.setContentText(msg);
		builder.setContentIntent(intent);
		Notification notification = builder.build();

		// The badge count is applied on every device, before the manufacturer check below.
		ShortcutBadger.applyCount(context,notification,mode.getBadge());//角标提醒

		// On the two listed manufacturers nothing is posted and no vibration or sound runs; only
		// the badge call above happens, so notifyID advances only when a notification is actually
		// posted.
		if(!TextUtils.equals(android.os.Build.MANUFACTURER, "HUAWEI") && !TextUtils.equals(android.os.Build.MANUFACTURER,"Xiaomi")){//华为、小米手机不在此发出通知
			manager.notify(notifyID++, notification);
			viberateAndPlayTone(mode.getSound());
		}
	}
	
	public static void ringtone() {
		// Plays the system default notification sound as a fallback; it returns early if no
		// ringtone resolves or one is already playing.
		final Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		final Ringtone ringtone = RingtoneManager.getRingtone(SnapApplication.getApplication(), uri);
		if (null == ringtone || ringtone.isPlaying()) {
			return;
		}
		String MANUFACTURER = Build.MANUFACTURER;
		ringtone.play();
		// When the manufacturer name contains the given text, a background thread stops the sound
		// after 3000 ms; on other devices it plays until it ends by itself.
		if (null != MANUFACTURER && MANUFACTURER.toLowerCase().contains("samsung")) {
			// 三星手机上3秒后停止提示音
			new Thread() {
				public void run() {
					try {
						Thread.sleep(3000);
						if (ringtone.isPlaying()) {
							ringtone.stop();
						}
					} catch (Exception e) {
					}
				};
			}.start();
		}

	}

	/**
	 * 震动和铃声提醒
	 */
	public static void viberateAndPlayTone(final boolean isStar){  
	    
	    try {
	    	// Reads the user's vibrate and sound switches first; a null setting or any other
	    	// failure lands in the outer catch, and then nothing plays.
	    	PersonalSettingVO settingVOBean = UserProfileManager.getInstance().getMySetting();
	    	boolean vLoop = settingVOBean.isAcceptNewMsgVibrate();
			boolean sLoop = settingVOBean.isAcceptNewMsgSound();
	    	
	    	Context context = SnapApplication.getApplication();
	    	lastNotifiyTime = System.currentTimeMillis();
	    	
	    	AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	    	// Silent ringer mode suppresses both vibration and sound.
	    	if(am.getRingerMode()==AudioManager.RINGER_MODE_SILENT) return;
	    	
	    	//振动
	    	if(vLoop){
	    		Vibrator vib = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);  
		        // Following the Vibrator pattern rules, this waits 0 ms, vibrates 180, pauses 80
		        // and vibrates 120; -1 means the pattern plays once without repeating.
		        vib.vibrate(new long[] { 0, 180, 80, 120 }, -1);
	    	}
	    	if (sLoop) {
	    		try {
	    			// Starred contacts or groups get a distinct sound; any exception from
	    			// SoundPlayUtils falls back to the system ringtone.
	    			if(isStar){
	    				SoundPlayUtils.playStar();
	    			}else{
	    				SoundPlayUtils.playNormal();
	    			}
				} catch (Exception e) {
					ringtone();
					e.printStackTrace();
				}
	    	}
	    	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}  
	
	private static long lastNotifiyTime = 0;
	/**
	 * 震动和铃声提醒
	 * @param sound 铃声文件名
	 */
	public static void viberateAndPlayTone(String sound){  
	    
	    try {
	    	PersonalSettingVO settingVOBean = UserProfileManager.getInstance().getMySetting();
	    	boolean vLoop = settingVOBean.isAcceptNewMsgVibrate();
			boolean sLoop = settingVOBean.isAcceptNewMsgSound();
	    	
	    	Context context = SnapApplication.getApplication();
	    	lastNotifiyTime = System.currentTimeMillis();
	    	
	    	AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	    	if(am.getRingerMode()==AudioManager.RINGER_MODE_SILENT) return; //检查系统是否静音
	    	
	    	//振动
	    	if(vLoop){
	    		Vibrator vib = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);  
		        vib.vibrate(new long[] { 0, 180, 80, 120 }, -1);
	    	}
	    	if (sLoop) {
	    		
	    		// Only IllegalStateException triggers the ringtone fallback; other exceptions
	    		// reach the outer catch, and nothing plays.
	    		try {
	    			// Strips the extension and looks the rest up as a raw resource, for example
	    			// "alert.mp3" becomes "alert" and then the id of R.raw.alert; getIdentifier
	    			// returns 0 when no such resource exists.
	    			String[] nameParts = NMafStringUtils.split(sound, ".");
	    			sound = nameParts[0];
		    		int soundid = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
		    		
		    		SoundPlayUtils.playSound(soundid);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					ringtone();//不支持的类型，就用ringtone来提醒
				}
	    	}
	    	
	    	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}  
	
	/**
	 * 取消所有常驻的提醒通知
	 */
	public static void cancelAllNotifications(){
		// Resetting the counter lets new notifications reuse IDs from the start once all shown
		// ones are cancelled.
		notifyID= DEF_START_NOTIFY_ID; //清除所有消息的时候，顺便把开始的消息ID也重新编号
		
		NotificationManager m;
		m = (NotificationManager)SnapApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		if(null != m){
			m.cancelAll();
		}
	}
	

    /**
     * 显示图片
     * @param iconURL
     * @param imageView
     */
    public static void showImageByUrl(String iconURL, ImageView imageView) {
		// Cancels any pending load for this view first, so an earlier URL cannot finish into it
		// after this one; the listener overrides only call the defaults.
		ImageLoader.getInstance().cancelDisplayTask(imageView);
		ImageLoader.getInstance().displayImage(iconURL, imageView, null, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        });
	}

	/**
	 * 得到进程号为pid的进程名
	 */
	public static String getAppName(Context context, int pid) {
        String processName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService (Context.ACTIVITY_SERVICE);
        List l = activityManager.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = context.getPackageManager();
        while (i.hasNext()) {
        	ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo)(i.next());
            try {
                // Returns the process name only if it also resolves as an installed package; when
                // getApplicationInfo throws, the exception is swallowed, processName stays null
                // and the search continues.
                if (info.pid == pid) {
                	pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                	processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }
	
	
	/**
	 * 返回下载安装文件的目录
	 * @return
	 */
	public static File getDownloadApkDir(){
		// The path is <external storage>/snap_im/apk, and the folder is created only when it is
		// missing.
		File destinationFolder = new File(Environment.getExternalStorageDirectory() + "/" + "snap_im" + "/" + "apk");
		if(!destinationFolder.exists()){
			destinationFolder.mkdirs();
		}
		return destinationFolder;
	}
	
	/**
	 * 得到当前的App的版本（如：4.2.3）
	 * @return
	 */
	public static String getCurAppVersionName(Context context){
		// Returns an empty string when the package lookup fails.
		String result="";
		try {
			PackageInfo pif = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			result = pif.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 得到当前的App的版本（如：423）
	 * @return
	 */
	public static String getCurAppVersionCode(Context context){
		String result="";
		try {
			PackageInfo pif = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// The integer code becomes its decimal text, for example 423 gives "423".
			int vs = pif.versionCode;
			result = "" + vs;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getDeviceType(){
		return "android";
	}
	
	public static String getPhoneModel(){
		
		return Build.MODEL;
	}
	
	public static String getPhoneOSVersion(){
		
		return Build.VERSION.RELEASE;
	}
	
	@SuppressWarnings("deprecation")
	public static void clearImageCacheByUrl(String url){
		// Removes the URL's entries from both the memory cache and the disk cache, so the next
		// display fetches the image again.
		MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
		DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
	}
	
	/**
     * 将资源id转换为uri
     * @param context上下文
     * @param id 资源id
     * @return
     */
    public static Uri drawableToUri(Context context, int id) {
        Resources r = context.getResources();
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + r.getResourcePackageName(id) +
                "/" + r.getResourceTypeName(id) + "/" + r.getResourceEntryName(id));
        return uri;
    }
    
    /**
     * 显示软键盘
     * @param activity Activity
     * @param editText EditText
     */
    public static void showSoftInputView(Activity activity, View editText) {
        // Acts only when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN exactly and
        // some view holds focus; otherwise the keyboard is left alone.
        if (activity.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity.getCurrentFocus() == null)
                return;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }
    
    /**
     * 隐藏软键盘
     * @param activity Activity
     * @param editText EditText
     */
    public static void hideSoftInputView(Activity activity,View editText){
    	((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE))
    	.hideSoftInputFromWindow(editText.getWindowToken(), 0);
     }
     
     /**
      * 转换文件大小(后缀级别单位为1024)
      * @param fileSize 文件大小
      * @return B/KB/MB
      */
     public static String formatSize(long fileSize) {
         String fileSizeString = "";
         // Sizes above 1048576 bytes show in MB, sizes from 1024 show in KB, and smaller ones show
         // in bytes. For example, 1536 gives "1.50KB", 3145728 gives "3.00MB", 512 gives "512B",
         // and exactly 1048576 stays in KB as "1024.00KB".
         if (fileSize > BUFF_SIZE) {
             fileSizeString = new DecimalFormat("#.00").format(fileSize / (float) BUFF_SIZE) + "MB";
         } else if (fileSize >= 1024) {
             fileSizeString = new DecimalFormat("#.00").format(fileSize / (float) 1024) + "KB";
         } else {
             fileSizeString = (long) fileSize + "B";
         }
         return fileSizeString;
     }
     
    /**
     * Also serves as the chunk size in upZipFile.
     */
    private static final int BUFF_SIZE = 1048576; // 1024 * 1024
    
    
    /**快读双击避免连续请求重复数据
     * @return
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();   
        long timeD = time - lastClickTime;   
        // Only a positive gap under 800 ms counts as a repeat, and lastClickTime is not updated
        // then, so the window runs from the last accepted click. Clicks at 1000, 1500 and 1900 ms
        // give false, true, false, and all callers share this time.
        if ( 0 < timeD && timeD < DELAY_TIME) {   
            return true;   
        }   
        lastClickTime = time;   
        return false;   
    }
    
	/**
	 * 拷贝当前用户的数据库到日志目录
	 * @param context 上下文
	 * 
	 */
    public static void copyDBFile(Context context){
		// Copies the current user's <userId>.db into the log folder as <userId>-<millis>.db; the
		// copy is skipped if that name already exists, and any I/O failure is only printed.
		String curSnapUid = UserProfileManager.getInstance().getCurrentUserId();
		
		
		String path=context.getDatabasePath( curSnapUid+".db").getAbsolutePath();
		String sdCardPath = FilePathConstant.getLogFilePath().getAbsolutePath();
		String newStr =sdCardPath+"/"+
				curSnapUid+"-"+System.currentTimeMillis()+".db";
		
		try {
			if (!(new File(newStr).exists())) {
				try (InputStream is = new FileInputStream(path);
						FileOutputStream fos = new FileOutputStream(newStr)) {
				int len = 1444;
				byte[] buffer = new byte[len];
				// Copies in chunks until read returns -1; try-with-resources closes both streams
				// even when a copy fails.
				while (true) {
					int i = is.read(buffer);
					if (i == -1)
						break;
					fos.write(buffer, 0, i);
				}
				is.close();
				fos.close();
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
    
	
	
	/**
	 * 判断是否为网址
	 * @param str 字符串
	 * @return boolean
	 */
	public static boolean isUrl(String str){
		boolean flag=true;
		// Null or empty input gives false; otherwise the whole string must match the URL pattern,
		// not just part of it.
		if(!TextUtils.isEmpty(str)){
			Matcher matcher = PatternUtil.WEB_URL.matcher(str);
			flag= matcher.matches();
		}else{
			flag= false;
		}
		return flag;
	}
	
	/**   
	  * 解压zip到指定的路径   
	  * @param parent zip文件
	  * @param descDir 要解压的目标文件夹   
	  * @param descFileName 解压出的文件名
	  * @throws IOException 
	  */
	public static void upZipFile(File parent,String descDir,String descFileName) throws IOException{
		// Creates the target folder first; the ZipFile is closed in finally even if a copy fails.
		File desDir = new File(descDir);
		if(!desDir.exists()){
			desDir.mkdirs();
		}
		ZipFile zf = new ZipFile(parent); 
		try {
	    for(Enumeration<?> entries = zf.entries(); entries.hasMoreElements();){   
	        ZipEntry zipEntry = ((ZipEntry)entries.nextElement());     
	        InputStream in = zf.getInputStream(zipEntry);   
	        // Every entry is written to the same descDir/descFileName path, so each one overwrites
	        // the one before, and the file ends up holding the last entry's bytes.
	        String str=descDir+ File.separator + descFileName;
	        File desFile = new File(str);  
	        if(!desFile.exists()){   
	            File fileParentDir = desFile.getParentFile(); 
	            if(!fileParentDir.exists()){   
	                fileParentDir.mkdirs();   
	            } 
	            desFile.createNewFile();   
	        }  
	        OutputStream out = new FileOutputStream(desFile);   
	        byte buffer[] = new byte[BUFF_SIZE];   
	        int realLength = 0;   
	        // Reads in 1 MiB chunks for as long as read returns more than zero bytes.
	        while((realLength = in.read(buffer))>0){   
	            out.write(buffer, 0, realLength);   
	        }   
	        in.close();   
	        out.close();   
	    }     
		} finally {
			zf.close();
		}
	}

	/**
	 * 返回通用的分页列表数量，直接从此取数以方便做统一处理
	 * @return
	 */
	public static int getCommonListPageSize(){
		// One shared page size of 200, so every list that asks here requests the same amount.
		return 200;
	}
	
	/**
	 * Carries one incoming message into showMsgNotification: type selects the conference path,
	 * sender is checked against the logged-in user, badge goes to the launcher badge, and sound
	 * names a raw resource whose extension is stripped before lookup.
	 */
	public static class ShowNotificationMsgModel{
		private String content;
		private String type;
		private String confrenceId;
		private String conferenceType;
		private String sender;//发送者
		private int badge = 0;//来的时候显示的角标数
		private String sound;//来的时候播放的铃声

		public int getBadge() {
			return badge;
		}

		public void setBadge(int badge) {
			this.badge = badge;
		}

		public String getContent() {
			return content;
		}

		public String getSound() {
			return sound;
		}

		public void setSound(String sound) {
			this.sound = sound;
		}

		public void setContent(String content) {
			this.content = content;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}

		public String getSender() {
			return sender;
		}

		public void setSender(String sender) {
			this.sender = sender;
		}

		public String getConfrenceId() {
			return confrenceId;
		}

		public void setConfrenceId(String confrenceId) {
			this.confrenceId = confrenceId;
		}

		public String getConferenceType() {
			return conferenceType;
		}

		public void setConferenceType(String conferenceType) {
			this.conferenceType = conferenceType;
		}
	}
	
}
