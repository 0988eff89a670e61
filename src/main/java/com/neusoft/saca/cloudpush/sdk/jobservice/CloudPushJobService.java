/*
 * Keeps the SDK's two services running through JobScheduler. onStartCommand and onStopJob both
 * call scheduleJob, which registers ten jobs with ids 0 to 9 that target this service. When one of
 * them runs, onStartJob checks the running-service list and starts CloudPushManager and
 * CloudPushService unless both are already present. scheduleJob builds its jobs from fixed
 * settings instead of from the JobInfo it receives.
 */
package com.neusoft.saca.cloudpush.sdk.jobservice;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.neusoft.saca.cloudpush.sdk.CloudPushManager;
import com.neusoft.saca.cloudpush.sdk.service.CloudPushService;

import java.util.List;

/**
 * 这个类主要是启动CloudPushManager和CloudPushService
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CloudPushJobService extends JobService {
	/**
	 * Counter used as the job id by getJobInfo and incremented on each call. It starts at 0 for
	 * every service instance.
	 */
	private int kJobId =0;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {          //开启jobservice
		Log.i("CloudPushJobService","jobService\u542f\u52a8");
		JobInfo jobInfo= getJobInfo(); // 传递给JobService的信息
		scheduleJob(jobInfo);  // 开始定时执行该系统任务
		return START_NOT_STICKY;
	}
	@Override
	public boolean onStartJob(JobParameters params) {
		Log.i("CloudPushJobService","\u6267\u884c\u4e86onStartJob\u65b9\u6cd5");
		boolean workPush = isServiceWork(this, "com.neusoft.saca.cloudpush.sdk.CloudPushManager");
		boolean workService = isServiceWork(this, "com.neusoft.saca.cloudpush.sdk.service.CloudPushService");
		// Both services are started again if either one is missing. Calling startService on a
		// service that is already running only delivers another start command to it.
		if( !(workPush && workService)) {
			Intent intentPush = new Intent(this,CloudPushManager.class);
			startService(intentPush);
			Intent intentService = new Intent(this,CloudPushService.class);
			startService(intentService);
			Log.i("CloudPushJobService","\u6267\u884c\u4e86onStartJob\u65b9\u6cd5");
		}
		// Returning true tells the system the job is still running.
		return true;
	}
	@Override
	public boolean onStopJob(JobParameters params) {
		Log.i("CloudPushJobService","\u6267\u884c\u4e86onStopJob\u65b9\u6cd5");
		JobInfo jobInfo= getJobInfo(); // 传递给JobService的信息
		scheduleJob(jobInfo);
		return true;
	}
	public void scheduleJob(JobInfo jobInfo) {                                      //设置jobscheduler的调度时间
		Log.i("CloudPushJobService","\u8c03\u5ea6job");
		JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);

		// Scheduling with an id already in use replaces that job, so repeated calls still leave
		// ten jobs. Each one waits at least 5 s, must run by 60 s, and needs an unmetered network
		// and charging.
		for(int i=0;i<10;i++) {
			jobScheduler.schedule(new JobInfo.Builder(i, new ComponentName(this, CloudPushJobService.class))
					.setMinimumLatency(5000)                                //任务最少延迟时间
					.setOverrideDeadline(60000)                             //任务deadline，延迟执行任务
					.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED) //在不计流量的网络情况下执行
					.setRequiresCharging(true)                              //充电条件下执行
					.setRequiresDeviceIdle(false)                           //是否系统空闲状态
					.build());
		}
	}
	public JobInfo getJobInfo() {
		JobInfo.Builder b = new JobInfo.Builder(kJobId ++,
				new ComponentName(this, CloudPushJobService.class));           //设置参数
		b.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);//网络连接条件
		b.setPersisted(true);                            //设备重启后，任务是否还执行
		b.setRequiresCharging(false);                    //设定是否在充电状态下执行
		b.setRequiresDeviceIdle(false);                  //是否在空闲时候执行
		b.setPeriodic(1000);                             //周期执行任务

		return b.build();
	}
	public boolean isServiceWork(Context mContext,String serviceName) {
		boolean isWork=false;
		/**
		 *ActivityManager对象。
		 *能够获取到运行的进程，服务，最近运行的任务等。
		 **/
		ActivityManager myAM=(ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks up to 100 running services and compares full class names, so serviceName must be
		// the fully qualified name.
		List<ActivityManager.RunningServiceInfo> myList = myAM. getRunningServices (100);                 //返回正在运行的服务列表
		if(myList .size() <= 0)
			return false;
		for(int i = 0; i < myList .size(); i++) {
			String mName=myList.get(i).service.getClassName().toString();
			if(mName.equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}
}
