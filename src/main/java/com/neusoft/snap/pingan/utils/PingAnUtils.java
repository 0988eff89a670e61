/*
 * Static helpers shared across the app: shared-preferences key names, a server success check, and
 * regular-expression checks for phone numbers, codes, passwords and email addresses. It also
 * formats the current date and time and compares date or time strings. judgeDate expects the
 * "yyyy-MM-dd" form that getDate and ChangeDate produce, and judgeTime expects an hour and a
 * minute separated by a colon.
 */
package com.neusoft.snap.pingan.utils;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ResourcesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingAnUtils {
	public static String Url_PingAn=UrlConstant.getMainUrls();
	public static String URL_OUTSIDE_TOKEN="http://" + System.getProperty("snap.pingan.server", "10.203.146.126") + "/rest/user/app/token";
	public static String setTime= ResourcesUtil.getString(R.string.pingan_common_utils_setting_time_default);
	/*
	 * 保存sharePreference中保存的key值,PingAnShare是保存的sh的名字
	 */
	public static String PingAnShare="snap.pingan";
	public static String Uid="uid";
	public static String Role="pingan.role";
	public static String WindowHeight="pingan.windowitem";
	public static String LoginTime="pingan.logintime";

	/*
	 * 所有的网络请求是0代表成功
	 */
	public static String Net_Success="0";

	/**
	 * Returns true only when flag equals "0". Flag must be non-null since equals is called on it.
	 */
	public static boolean isNetSuccess(String flag){
		if(flag.equals(Net_Success)){
			return true;
		}else{
			return false;
		}
	}

	/*
	 * 验证手机号是否符合正则表达式
	 */
	public static boolean isMobileNO(String mobiles) {

        // matches() must cover the whole input, so this accepts exactly 11 digits whose first is 1
        // and second is 3, 4, 5, 7 or 8.
        Pattern p = Pattern.compile("[1][34578]\\d{9}");

        Matcher m = p.matcher(mobiles);

        return m.matches();

}
	public static boolean isComapny(String mobiles) {

        // Accepts exactly eight letters or digits, a hyphen, then one letter or digit.
        Pattern p = Pattern.compile("[a-zA-Z0-9]{8}-[a-zA-Z0-9]");

        Matcher m = p.matcher(mobiles);

        return m.matches();

}
	public static boolean isShehuiXinyong(String code){
		boolean flag=false;
		// A null code makes the matcher throw inside the try, so the method returns false instead
		// of failing.
		try{
			String check = "^([0-9A-Za-z]{18})$";
			  Pattern regex = Pattern.compile(check);
			  Matcher matcher = regex.matcher(code);
			  flag = matcher.matches();
		}catch(Exception e){
			flag = false;
		}
		return flag;
}

	public static boolean checkPsd(String code){
		boolean flag=false;
		try{
			// The two lookaheads reject strings made only of digits or only of letters, so an 8 to
			// 16 character mix of both is required.
			String check = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
			  Pattern regex = Pattern.compile(check);
			  Matcher matcher = regex.matcher(code);
			  flag = matcher.matches();
		}catch(Exception e){
			flag = false;
		}
		return flag;
}	
	public static boolean checkEmail(String code){
		boolean flag=false;
		try{
			String check = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			  Pattern regex = Pattern.compile(check);
			  Matcher matcher = regex.matcher(code);
			  flag = matcher.matches();
		}catch(Exception e){
			flag = false;
		}
		return flag;
}	
	public static boolean isPhone(String phoneNumber) 
	{
		boolean isValid = false;
		try {
			// Accepts either a landline or an 11-digit mobile number in the same form as
			// isMobileNO. The landline is an optional 0-led area prefix with a hyphen, a 7 or 8
			// digit number starting 2 to 9, and an optional 1 to 4 digit extension.
			String expression = "^(0[0-9]{2,3}-)?([2-9][0-9]{6,7})(-[0-9]{1,4})?$|(^[1][34578]\\d{9}$)";
			Pattern p = Pattern.compile(expression);
			Matcher m = p.matcher(phoneNumber);
			isValid = m.matches();
		} catch (Exception e) {
			isValid = false;
		}
		return isValid;
	}
	/** 获得当前日期 */ 
	public static String getDate() { 
		SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd");
		// A fixed time zone is set so the result does not depend on the device's zone setting.
		format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		Date currentTime =  new Date();
		return format.format(currentTime);
		} 
	/** 获得当前时间 */
	public static String getTime() { 
		SimpleDateFormat format =  new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		Date currentTime =  new Date();
		return format.format(currentTime);
		} 
	public static long getTimeStamp(){
		long timeStamp = System.currentTimeMillis();
		// Integer division truncates milliseconds to whole seconds since the epoch.
		timeStamp = timeStamp/1000;
		return timeStamp;
	}
	public static boolean judgeTime(String time){
		getTime();
		return false;
	}
	/*
	 * 判断设置的时间是不是符合标准
	 */
	public static boolean judgeDate(String todaytime,String settime){
		// Returns true when settime is on or before todaytime, comparing year, then month, then
		// day as integers. For example, with equal year and month, a set day of 12 against today's
		// day of 10 returns false.
		String[] todaytimesplit=todaytime.split("-");
		String[] settimesplit=settime.split("-");
		if(Integer.parseInt(settimesplit[0])>Integer.parseInt(todaytimesplit[0])){
			return false;
		}else if(Integer.parseInt(settimesplit[0])==Integer.parseInt(todaytimesplit[0])){
			//当年是一样的，判断月
			if(Integer.parseInt(settimesplit[1])>Integer.parseInt(todaytimesplit[1])){
				return false;
			}else if(Integer.parseInt(settimesplit[1])==Integer.parseInt(todaytimesplit[1])){
				//月是一样的，判断天
				if(Integer.parseInt(settimesplit[2])>Integer.parseInt(todaytimesplit[2])){
					return false;
				}else{
					return true;
				}
			}else{
				return true;
			}
		}else{
			return true;
		}
	}
	/*
	 * 判断设置的时间是不是符合标准
	 */
	public static boolean judgeTime(String todaytime,String settime){
		String[] todaytimesplit=todaytime.split(":");
		String[] settimesplit=settime.split(":");
		// Returns true only when settime is strictly later than todaytime: with todaytime "09:30",
		// settime "09:45" gives true and "09:30" gives false.
		if(Integer.parseInt(todaytimesplit[0])>Integer.parseInt(settimesplit[0])){
			return false;
		}else if(Integer.parseInt(todaytimesplit[0])==Integer.parseInt(settimesplit[0])){
			//当时是一样的，判断分
			if(Integer.parseInt(todaytimesplit[1])<Integer.parseInt(settimesplit[1])){
				return true;
			}else{
				return false;
			}
		}else{
			return true;
		}
	}
	/*
	 * 将传过来的时间改成固定的格式，例如当在0-9之间现在是07的格式
	 */
	public static String ChangeDate(int y,int m,int d){
		String year="";
		String month="";
		String day="";
		String date="";
		year=String.valueOf(y);
		// A month or day under 10 gets a leading zero so the result matches "yyyy-MM-dd". For
		// example, m=7 and d=3 end in "-07-03"; the year is not padded.
		if(m<10){
			month="0"+String.valueOf(m);
		}else{
			month=String.valueOf(m);
		}
		if(d<10){
			day="0"+String.valueOf(d);
		}else{
			day=String.valueOf(d);
		}
		date=year+"-"+month+"-"+day;
		return date;
	}
}
