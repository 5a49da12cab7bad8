/*
 * Base Android service that hands each start request straight to a subclass hook on the calling
 * thread, and keeps a single-thread executor for subclasses to submit work to. The executor exists
 * from onCreate until onDestroy. The value returned by onStartCommand depends on a redelivery
 * flag, which is false by default, so restart behaviour has to be set before requests arrive.
 */
package com.sina.mgp.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sina.mgp.framework.log.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class QueueNetWorkService extends Service{
	private ExecutorService mExecutor;
	private boolean mRedelivery;
	
	/**
	 * 获得{@link ExecutorService}
	 * @return
	 */
	public ExecutorService getExecutor() {
		return mExecutor;
	}

	/**
	 * 进行对{@link Intent}的处理
	 * @param intent
	 */
	protected abstract void onHandlerIntent(Intent intent, int flags, int startId);

	/**
	 * 在Service创建的时候初始化{@link ExecutorService}
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// A single thread runs submitted tasks one at a time, in the order they were submitted.
		this.mExecutor = Executors.newSingleThreadExecutor();
		Log.d("onCreate");
	}

	/**
	 * 销毁的时候进行资源的回收
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// shutdown lets already queued tasks finish but rejects new ones; after this, getExecutor
		// returns null.
		this.mExecutor.shutdown();
		this.mExecutor = null;
		Log.d("onDestroy");
	}

	@Override
	public int onStartCommand(Intent intent,int flags, int startId) {
		onHandlerIntent(intent, flags, startId);
		// When redelivery is on, a service killed before stopSelf is restarted with its last
		// intent; otherwise it is not restarted.
		return mRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 指定所使用的{@link ExecutorService}
	 * @param mExecutor
	 */
	public void setExecutor(ExecutorService mExecutor) {
		// onCreate assigns a fresh executor, so a value set before onCreate is replaced.
		this.mExecutor = mExecutor;
	}
	
	/**
	 * 指定{@link #onStartCommand(Intent, int, int)}返回START_REDELIVER_INTENT还是START_NOT_STICKY<br/>
	 * 默认为false
	 * @param enabled
	 */
	public void setIntentRedelivery(boolean enabled) {
		this.mRedelivery = enabled;
	}
}
