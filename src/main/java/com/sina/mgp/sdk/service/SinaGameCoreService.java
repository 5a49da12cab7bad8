/*
 * Sends one of three analytics requests in response to start intents. Static helpers build an
 * explicit intent carrying an action constant and start this service. onHandlerIntent filters the
 * action and calls doAnalytic, which builds an AnalyticAPI on the service's shared executor and a
 * listener bound to that start id. On success the listener stops the service for that start id; on
 * failure it reposts the same request after a fixed delay, repeating until one succeeds.
 */
package com.sina.mgp.sdk.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.sina.mgp.framework.log.Log;
import com.sina.mgp.framework.network.other.ErrorObject;
import com.sina.mgp.framework.network.other.HttpListener;
import com.sina.mgp.sdk.api.AnalyticAPI;
import com.sina.mgp.sdk.bean.Result;

public class SinaGameCoreService extends QueueNetWorkService{
	
	public static final String ANALYTIC_ACTIVE = "com.sina.mgp.sdk.ACTION_ANALYTIC_ACTIVE";
	public static final String ANALYTIC_OPEN = "com.sina.mgp.sdk.ACTION_ANALYTIC_OPEN";
	public static final String ANALYTIC_LOGIN = "com.sina.mgp.sdk.ACTION_ANALYTIC_LOGIN";
	
	/**
	 * Created during field initialisation, so it posts to the thread that constructed the service,
	 * which is where delayed retries run.
	 */
	private Handler mHandler=new Handler();
	/**
	 * Retry delay in milliseconds: 1000 * 3 = 3000, so three seconds.
	 */
	private Integer delay=1000*3;
	/**
	 * 统计活跃用户<br>
	 * @param mContext
	 */
	public static void analyticActive(Context mContext){
		Intent service=new Intent(mContext,SinaGameCoreService.class);
		service.setAction(ANALYTIC_ACTIVE);
		mContext.startService(service);
	}

	/**
	 * 统计打开用户<br>
	 * @param mContext
	 */
	public static void analyticOpen(Context mContext){
		Intent service=new Intent(mContext,SinaGameCoreService.class);
		service.setAction(ANALYTIC_OPEN);
		mContext.startService(service);
		
	}

	/**
	 * 统计登录用户<br>
	 * @param mContext
	 */
	public static void analyticLogin(Context mContext){
		Intent service=new Intent(mContext,SinaGameCoreService.class);
		service.setAction(ANALYTIC_LOGIN);
		mContext.startService(service);
		
	}
	
	/**
	 * Only the three known actions send a request; any other action creates the listener but never
	 * uses it, so stopSelf is not called for that start id.
	 */
	final void doAnalytic(String action, int startId) {
		AnalyticAPI api=new AnalyticAPI();
		// Sharing the service's single-thread executor queues all analytics requests one after
		// another.
		api.setExecutor(getExecutor());
		HttpListenerImpl listener = new HttpListenerImpl(this,action, startId);
		if(action.equals(ANALYTIC_ACTIVE)){
			api.analyticActive(listener);
		}else if(action.equals(ANALYTIC_OPEN)){
			api.analyticOpen(listener);
		}else if(action.equals(ANALYTIC_LOGIN)){
			api.analyticLogin(listener);
		}
	}
	
	static final class HttpListenerImpl implements HttpListener<Result> {
		SinaGameCoreService service;
		int startId;
		String action;
		public HttpListenerImpl(SinaGameCoreService  service, String action,int startId) {
			this.service = service;
			this.startId = startId;
			this.action=action;
		}

		@Override
		public final void onFailure(ErrorObject errorObject) {
			Log.e(errorObject.getError());
			if(service!=null){
				Log.w("retry");
				// 延迟后重试同一统计请求
				service.mHandler.postDelayed(new Runnable(){
					public void run(){
						service.doAnalytic(action,startId);
					}
				}, service.delay);
			}
		}

		@Override
		public final void onStart() {
			Log.d("onStart");
		}

		@Override
		public final void onSuccess(Result response) {
			Log.d("onSuccess : "+response.isRes());
			if (service != null) {
				Log.d("stopSelf : "+startId);
				// stopSelf(startId) stops the service only if startId is the latest start. For
				// example, with starts 1 and 2 pending, success for 1 leaves the service running
				// until 2 succeeds.
				service.stopSelf(startId);
			}
		}

	}
	
	@Override
	protected void onHandlerIntent(Intent intent, int flags, int startId) {
		String action=intent.getAction();
		// Other actions are ignored here, so the service keeps running for them.
		if(action.equals(ANALYTIC_ACTIVE)||action.equals(ANALYTIC_OPEN)||action.equals(ANALYTIC_LOGIN)){
			doAnalytic(action, startId);
		}
		
	}

}
