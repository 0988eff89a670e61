/*
 * Opens a web page inside a WebView only after fetching an access token for the signed-in user.
 * onCreate sets up the WebView, reads the "type" extra into From and, for types below 3, a "name"
 * extra into Search, then passes the "url" extra to getToken. getToken signs the user id with a
 * group id and key chosen by From, asks the token endpoint, and on a zero code appends the token
 * (plus the query for types below 3) to the URL and loads it. The loading indicator shown when the
 * request starts is hidden when a page finishes, on a nonzero code, or when the reply cannot be
 * read.
 */
package com.neusoft.snap.pingan.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.utils.SnapHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

import org.json.JSONObject;

public class WebViewActivity extends NmafFragmentActivity {
 
	 private WebSettings mWebSettings;
	 private WebView Web;
	// 请求token的url
	  String URL_TOKEN = PingAnUtils.URL_OUTSIDE_TOKEN;
	  String privateKey="PRIVATE_KEY_PLACEHOLDER";
	  String groupId="group.example";
	  /**
	   * Page type from the "type" extra, 0 when absent; it selects the group id and key for
	   * signing and decides whether the query parameter is added.
	   */
	  private int From;
	  /**
	   * Set only when From is below 3; onSuccess wraps it in String.valueOf before encoding, so a
	   * missing extra does not throw there.
	   */
	  private String Search;
	  /**
	   * Read through getEmailSuffix; getToken resets it to an empty string whenever isNotEmpty
	   * reports it empty.
	   */
	  private String emailSuffix="@mail.example";
	    @Override
	    protected void onCreate( Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.pingan_activity_web_view);
	        // Must run before getToken, because the token callback loads into Web and the
	        // page-finished callback hides the loading indicator.
	        initView();
	        From=getIntent().getIntExtra("type", 0);
	        // Types 0, 1 and 2 carry a search name; 3 and higher do not, matching the URL branch
	        // in onSuccess.
	        if(From<3){
	        	Search=getIntent().getStringExtra("name");
	        }
	         String url=getIntent().getStringExtra("url");//跳转h5的url
	        // The WebView stays blank until the token reply arrives; the page URL is only loaded
	        // from the response handler.
	        getToken(url);
	    }
	    
	    private void initView(){
	    	Web=(WebView)findViewById(R.id.pingan_webview);
	    	mWebSettings=Web.getSettings();
	    	mWebSettings.setJavaScriptEnabled(true);
	    	// 开启缓存功能
	    	mWebSettings.setAppCacheEnabled(true);
	    	mWebSettings.setDefaultTextEncodingName("UTF-8");
	    	mWebSettings.setSupportZoom(true);
	    	// 在Android 3.0及其以上，用来设置是否显示缩放控件
	    	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
	    		mWebSettings.setDisplayZoomControls(true);
	    	}
	    	 //设置是否开启DOM存储API权限，默认false
	    	mWebSettings.setDomStorageEnabled(true);
	    	
	    	
	    	Web.setWebChromeClient(new WebChromeClient(){
				
				@Override
				public void onProgressChanged(WebView view, final int newProgress) {
					
				}  
		    	 
	         });

	         Web.setWebViewClient(new WebViewClient(){
	         	public void onPageFinished(WebView view, String url) {
	         		// Fires for every finished page, including later navigations, so hiding an
	         		// already hidden indicator must be harmless.
	         		hideLoading();
	         	}
	         	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { 
	                 // Cancelling refuses the connection, so a page with a certificate error is
	                 // not shown.
	                 handler.cancel(); // 证书无效时不加载页面 
	             } 

	         	 public boolean shouldOverrideUrlLoading(WebView view,  
	                     String url) {  
	                     // Loads every navigation in this same WebView instead of handing it to
	                     // another app; returning true marks the URL as handled here.
	                     view.loadUrl(url);  
	                     return true;  
	         } 
	         	 
			});

	    }
	    
	    

		public String getEmailSuffix() {
	    	return emailSuffix;
	    }
		
	    private void getToken(final String hUrl) {
			RequestParams params = new RequestParams();
			// Current user id and name come from the shared profile manager, so a user must be
			// signed in before this activity starts.
			String userId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId().toString(); 
			// 邮件地址的后缀
			if(!NMafStringUtils.isNotEmpty(emailSuffix)){//无后缀
				emailSuffix="";
			}
			String userName = UserProfileManager.getInstance().getCurrentUserInfo().getUserName().toString();
			// Example: user id "u1" with From 1 concatenates "u1", "jrcs" and the type-1 key, and
			// string2MD5 turns that into 32 lowercase hex characters.
			String sign = userId+getGroupId(From)+getPrivateKey(From);
	        sign = string2MD5(sign);
			
			try{
				// If the charset were rejected the raw name would be sent; the sign does not
				// include the name.
				userName=URLEncoder.encode(userName,"utf-8");
			}catch (UnsupportedEncodingException e){  
				e.printStackTrace();
	        }
			Log.d("snap_im", "userid="+userId);
			params.put("userId", userId);
			params.put("userName", userName);
			// Must be the same group id that went into the sign, so both use getGroupId(From).
			params.put("groupId",getGroupId(From));
			params.put("sign", sign);
			SnapHttpClient.getIntent(URL_TOKEN, params, new JsonHttpResponseHandler(){
				@Override
				public void onStart() {
					showLoading();
				}

				@Override
				public void onSuccess(int statusCode , JSONObject response) {
					// 返回数据含token，只记录返回码
					Log.e("返回的数据", "code=" + response.optString("code"));
					try {
						// getInt and getString throw when the keys are missing or not convertible,
						// which lands in the catch and hides the indicator.
						if(response.getInt("code")==0){
							String token = response.getString("token");
							String url;
							if(From<3){
							  // hUrl is assumed to have no query string since "?" is appended;
							  // e.g. hUrl "page", Search "ab c", token "t" gives
							  // "page?query=ab+c&urlToken=t", because URLEncoder writes spaces as
							  // "+".
							  url = hUrl+"?query="+URLEncoder.encode(String.valueOf(Search),"utf-8")+"&urlToken="+URLEncoder.encode(token,"utf-8");
							}else{
							  url = hUrl+"?urlToken="+URLEncoder.encode(token,"utf-8");
							}
							// Logs only the base URL, leaving the token out of the log.
							Log.e("跳转的url", hUrl);
							Web.loadUrl(url);
						}else{
							hideLoading();
						}
					} catch (Exception e) {
						hideLoading();
						Log.e("请求token失败", String.valueOf(e.getMessage()));
					}
				}
				
				@Override
				public void onFailure(Throwable e, String s) {
					Log.e("请求token失败的返回",s);
					// The base handler decides what else happens on a failed request; this method
					// itself only logs the body.
					super.onFailure(e, s);
				}
			});
		}
	    
	    /**
	     * Reapplies the same settings as initView, loads the URL, then installs myWebView, which
	     * keeps later link clicks inside this WebView.
	     */
	    private void setWeb(String url){
	    	
	    	mWebSettings = Web.getSettings();
	    	mWebSettings.setJavaScriptEnabled(true);
	    	// 开启缓存功能
	    	mWebSettings.setAppCacheEnabled(true);
	    	
	    	mWebSettings.setSupportZoom(true);

	    	// 在Android 3.0及其以上，用来设置是否显示缩放控件

	    	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {

	    	mWebSettings.setDisplayZoomControls(true);

	    	}

	    	 //设置是否开启DOM存储API权限，默认false

	    	mWebSettings.setDomStorageEnabled(true);

	    	Web.loadUrl(url);

	    	Web.setWebViewClient(new myWebView());
	    	
	    }

	    /**
	     * Hashes the string with MD5 and returns lowercase hex, or "" if the MD5 algorithm is
	     * unavailable.
	     */
	    public static String string2MD5(String inStr){
	        MessageDigest md5 = null;
	        try{
	            md5 = MessageDigest.getInstance("MD5");
	        }catch (Exception e){
	            e.printStackTrace();
	            return "";
	        }
	        char[] charArray = inStr.toCharArray();
	        byte[] byteArray = new byte[charArray.length];
	        
	        for (int i = 0; i < charArray.length; i++){
	            // Each char is cast to a byte, keeping only its low 8 bits, so characters above
	            // U+00FF do not hash to their UTF-8 form.
	            byteArray[i] = (byte) charArray[i];
	        }
	        byte[] md5Bytes = md5.digest(byteArray);
	        StringBuffer hexValue = new StringBuffer();
	        for (int i = 0; i < md5Bytes.length; i++){
	            // Masking turns a signed byte into 0–255, e.g. byte -1 becomes 255 and prints as
	            // "ff" instead of a negative value.
	            int val = ((int) md5Bytes[i]) & 0xff;
	            // Pads single-digit values so every byte yields two characters, e.g. 10 becomes
	            // "0a", giving 32 characters in total.
	            if (val < 16)
	                hexValue.append("0");
	            hexValue.append(Integer.toHexString(val));
	        }
	        return hexValue.toString();

	    }
	    /**
	     * Types 1, 2 and 3 have their own group id; every other value, including the default 0,
	     * falls to the last branch.
	     */
	    private String getGroupId(int m){
	    	if(m==1){
	    		return "jrcs";
	    	}else if(m==2){
	    		return "zytd";
	    	}else if(m==3){
	    		return "jrzj";
	    	}else{
	    		return "jch";
	    	}
	    }
	    /**
	     * Uses the same branches as getGroupId, so a type always pairs a group id with its
	     * matching key; both must change together.
	     */
	    private String getPrivateKey(int m){
	    	if(m==1){
	    		return "PRIVATE_KEY_PLACEHOLDER_1";
	    	}else if(m==2){
	    		return "PRIVATE_KEY_PLACEHOLDER_2";
	    	}else if(m==3){
	    		return "PRIVATE_KEY_PLACEHOLDER_3";
	    	}else{
	    		return "PRIVATE_KEY_PLACEHOLDER_DEFAULT";
	    	}
	    }
	    
	  //重写WebViewClient  
	    class myWebView extends WebViewClient {  
	    	   
	       /**
	        * Same behaviour as the anonymous client in initView: every URL is reloaded through the
	        * Web field and reported as handled.
	        */
	       @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	           Web.loadUrl(url);  
	           return true;  
	       }  
	    }  
}
