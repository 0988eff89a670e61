/*
 * A started Service that reads push registration data from each start intent and forwards
 * register, login (password) or unregister calls to CloudPushService through the ICloudPushService
 * AIDL interface. onStartCommand copies the intent extras into fields. With an app key and control
 * URL it calls startNotificationService; otherwise it sends a heartbeat or asks SacaCloudPush to
 * resume. If no binding exists, startNotificationService binds, and the remote calls run later in
 * onServiceConnected, which builds a RegInfo from those same fields. If a binding exists, it acts
 * at once. The fields are therefore shared state between start commands and the connection
 * callback, and must be set before binding.
 */
package com.neusoft.saca.cloudpush.sdk;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;

import com.neusoft.saca.cloudpush.sdk.log.CPLog;
import com.neusoft.saca.cloudpush.sdk.service.CloudPushService;
import com.neusoft.saca.cloudpush.sdk.service.aidl.ICloudPushService;
import com.neusoft.saca.cloudpush.sdk.service.aidl.RegInfo;
import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;

import java.util.List;

/**
 * messaging manage service
 * 
 */
public class CloudPushManager extends Service {

    private static final String TAG = "CloudPushManager";
    
    /**
     * Used to find an already running CloudPushService by class name, whichever package hosts it.
     */
    private static final String CP_SERVICE_NAME = CloudPushService.class.getName();
    
    /**
     * mAppKey is kept so the next start can detect an app key change; mHttpUrl is the first
     * argument of every remote register, password and unregister call.
     */
    private String mAppKey;
    private String mHttpUrl;
    /**deviceToken*/
    private String mDeviceToken = null;
    /**application package name*/
    private String mPackageName = null;
    /**alias name*/
    private String aliasName = null;
    /**Mailbox*/
    private String mail = null;
    /**phone number*/
    private String phone = null;
    /**debug mode switch*/
    private boolean mDebug = false;
    /**mark if doing the registration*/
    private boolean isRegister =  true;
    /**mark if doing login*/
    private boolean isPassword =  false;
    /**mark if doing the logout*/
    private boolean isUnRegister = false;
    private boolean nonParty = false;
    /**unique device id*/
    private String mUniqueId;
    private AsyncTask<ICloudPushService, Integer, Integer> mTask;
    /**CloudPushService Aidl interface*/
    private ICloudPushService cloudPushIf;
    
    /**
     * Runs after bindService succeeds; cloudPushIf stays null until then, which is what
     * startNotificationService tests to decide between binding and calling directly.
     */
    private ServiceConnection cloudPushConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CPLog.d(TAG, "onServiceConnected");
            cloudPushIf = ICloudPushService.Stub.asInterface(service);
            // Built from the fields as the latest onStartCommand left them, not from values
            // captured at bind time.
            RegInfo mRegInfo = new RegInfo(mAppKey, mDeviceToken, mUniqueId, mPackageName);
            mRegInfo.setAliasName(aliasName);
            mRegInfo.setMail(mail);
            mRegInfo.setPhone(phone);  
            // isRegister starts true and nothing here changes it, so every new connection
            // registers first. Password or unregister may then follow, and the else-if gives
            // password precedence over unregister.
            if(isRegister){
               register(mRegInfo);
            }
            if(isPassword){
               password(mRegInfo);
            }
            else if(isUnRegister){
               unRegister(mRegInfo);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            if (null != cloudPushIf) {
                try {
                    cloudPushIf.disconnect();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Clearing the reference makes the next startNotificationService bind again instead of
            // calling a lost binder.
            cloudPushIf = null;
        }
    };

    @Override
    public void onDestroy() {
        CPLog.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean stopService(Intent name) {
        // Drops the remote session and binding before delegating, so a stop through this instance
        // does not leave the connection bound.
        CPLog.d(TAG, "stopService");
        disconnect();
        return super.stopService(name);
    }

    private void disconnect() {
        // A RemoteException here is only printed, so unbinding below still happens.
        if (null != cloudPushIf) {
            try {
                cloudPushIf.disconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Unbinds only while a reference exists, so a second call does nothing.
        if (cloudPushIf != null) {
            unbindService(cloudPushConn);
            cloudPushIf = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CPLog.d(TAG, "onStartCommand");
        // A null intent arrives when the system restarts this sticky service; state is left as is.
        if (intent == null) {
            return START_STICKY;
        }

        // START_NOT_STICKY keeps the system from restarting the service while push is stopped.
        if (CommonUtil.isStopPush(this)) {
            return START_NOT_STICKY;
        }
        
        // Every start overwrites these fields, and missing extras become null or false, so an
        // intent without MAIL clears the mail from an earlier one.
        String appKey = intent.getStringExtra("APPKEY");
        String httpUrl = intent.getStringExtra("CONTROL_URL");
        String token = intent.getStringExtra("DEVICE_TOKEN");
        String imei = intent.getStringExtra("IMEI");
        mDebug = intent.getBooleanExtra("DEBUG", false);
        isPassword = intent.getBooleanExtra("EXTRA_PASSWORD", false);
        aliasName = intent.getStringExtra("ANM");
        isUnRegister = intent.getBooleanExtra("EXTRA_UNREGISTER", false);
        mail = intent.getStringExtra("MAIL");
        phone = intent.getStringExtra("PHONE");
        nonParty = intent.getBooleanExtra("EXTRA_NONPARTY",false);

        
        // An IMEI extra takes priority; otherwise the id comes from CommonUtil.
        if (imei != null) {
            mUniqueId = imei;
        } else {
            mUniqueId = CommonUtil.getUniqueId(getApplicationContext());
        }
        mPackageName = getPackageName();
        
        // resume push: drop the previous connection and register again
        boolean reConnect = intent.getBooleanExtra("EXTRA_RESUME", false);

        // Missing app key or URL marks a heartbeat or keep-alive start rather than a registration.
        if (null == appKey || null == httpUrl) {
            CPLog.d(TAG, "start heartbeat");
            if(intent != null){
                String heartbeat = intent.getStringExtra("EXTRA_HEART_BEAT");
                // A heartbeat is sent only when the extra matches this action and a binding
                // exists. Any other case, such as no binding, calls resumePush.
                if ("com.neusoft.saca.cloudpush.sdk.ACTION_HEARTBEAT".equals(heartbeat) && null != cloudPushIf) {
                    CPLog.d(TAG, "onStartCommand send heartbeat.");
                    try {
                        cloudPushIf.heartbeat();
                    } catch (RemoteException e) {
                        CPLog.e(TAG, "start heartbeat error.", e);
                    }
                }
                else {
                    CPLog.d(TAG, "cloudPushIf = null, start reconnect.");
                    SacaCloudPush.resumePush(this.getApplicationContext());
                }
            }
        } else {
            CPLog.d(TAG, "start register.");
            // On the first start mAppKey is null, so "abc".equals(null) is false and changeAppkey
            // is true.
            boolean changeAppkey = !appKey.equals(mAppKey);
            mAppKey = appKey;
            mHttpUrl = httpUrl;
            mDeviceToken = token;
            startNotificationService(mAppKey, changeAppkey, reConnect, isUnRegister);
        }

        return START_STICKY;
    }
    
    /**
     * Returns the package of the first running service whose class matches, checking at most 10000
     * services, or null when none matches or the list is empty.
     */
    private String getRunningCloudPushServicePkg(Context context){
        String pkgName = null;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(10000); 
        if(list.size() <= 0){
            return null;
        }
        
        for ( int i = 0; i < list.size(); ++i ) {
            if(list.get(i).service.getClassName().equals(CP_SERVICE_NAME)){
                pkgName = list.get(i).service.getPackageName();
                break;
            }
        }
        return pkgName;
    }

    private void startNotificationService(String appKey, boolean changeAppkey, boolean reConnect, boolean isUnRegister) {
        if (cloudPushIf == null) {
            CPLog.d(TAG, "connection to remote service...");
            final Intent serviceIntent = new Intent();
            String pkgName = getRunningCloudPushServicePkg(this);
            // With no running instance found, this app's own CloudPushService is bound.
            if(pkgName == null){
                pkgName = getPackageName();
            }
            CPLog.d(TAG, "cloudPushIf pkgName =" + pkgName);
            serviceIntent.setComponent(new ComponentName(pkgName,
                    CloudPushService.class.getName()));

            serviceIntent.putExtra("APPKEY", appKey);
            bindService(serviceIntent, cloudPushConn, BIND_AUTO_CREATE);
        }
        else {
        	
        	//if need do unregister
        	if (isUnRegister && cloudPushIf != null) {
                RegInfo mRegInfo = new RegInfo(mAppKey, mDeviceToken, mUniqueId, mPackageName);
                mRegInfo.setDeviceToken(mDeviceToken);
                mRegInfo.setAliasName(aliasName);
                unRegister(mRegInfo);
                disconnect();
                return;
        	}
            // reconnect
            if (reConnect && cloudPushIf != null) {
                try {
                    cloudPushIf.disconnect();
                } catch (RemoteException e) {
                    CPLog.e(TAG, "stop pre connection error.", e);
                }
            }
            // appkey changed, reconnect or login
            if (changeAppkey || reConnect || (isPassword)) {
                if (cloudPushIf != null) {
                    RegInfo mRegInfo = new RegInfo(mAppKey, mDeviceToken, mUniqueId, mPackageName);
                    mRegInfo.setUniqueId(mUniqueId);
                    mRegInfo.setAliasName(aliasName);
                    mRegInfo.setMail(mail);
                    mRegInfo.setPhone(phone);
                    if(isPassword){
                        password(mRegInfo);
                    }else{
                        register(mRegInfo);
                    }
                }
            } else {
                if (cloudPushIf != null) {
                    try {
                        // With nothing changed, registration is repeated only when the remote side
                        // reports it is no longer connected.
                        if (!cloudPushIf.isConnected()) {
                            RegInfo mRegInfo = new RegInfo(mAppKey, mDeviceToken, mUniqueId, mPackageName);
                            mRegInfo.setDeviceToken(mDeviceToken);
                            mRegInfo.setAliasName(aliasName);
                            mRegInfo.setMail(mail);
                            mRegInfo.setPhone(phone);
                            register(mRegInfo);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    private void register(RegInfo mRegInfo) {
        try {
             // setDebug runs only if register did not throw. A null cloudPushIf surfaces as the
             // caught NullPointerException and is only logged.
             cloudPushIf.register(mHttpUrl, mRegInfo);
             cloudPushIf.setDebug(mDebug);
             }catch (RemoteException e) {
             e.printStackTrace();
             CPLog.e(TAG, "register", e);
             }catch (NullPointerException e) { 
             e.printStackTrace(); 
             CPLog.e(TAG, "register", e); 
             }
    }
    
    private void password(RegInfo mRegInfo) {
        try {
             // Same pattern as register, calling the remote password method instead.
             cloudPushIf.password(mHttpUrl, mRegInfo);
             cloudPushIf.setDebug(mDebug);
             }catch (RemoteException e) {
             e.printStackTrace();
             CPLog.e(TAG, "password", e);
             }catch (NullPointerException e) { 
             e.printStackTrace(); 
             CPLog.e(TAG, "password", e); 
             }
    }
    
    private void unRegister(RegInfo mRegInfo) {
    	try {
    	// Unlike register and password, only RemoteException is caught here.
    	cloudPushIf.unregister(mHttpUrl, mRegInfo);
        } catch (RemoteException e) {
             e.printStackTrace();
             CPLog.e(TAG, "unregister", e);
        }
    }
    

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it works only through
        // startService intents.
        return null;
    }

}
