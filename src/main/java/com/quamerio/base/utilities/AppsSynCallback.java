package com.quamerio.base.utilities;

import android.os.Handler;
import android.os.Message;

/**
 * Runs one piece of work on a new thread and hands its result back to the thread that called
 * call().
 */
public class AppsSynCallback {


	/**
	 * 匿名后台回调接口
	 *
	 */
	public interface BackgroundCallback {
		/**
		 * 后台回调接口 回调方法，需要主动实现
		 * 
		 * @return 传递给前台线程的数据对象
		 */
		public Object callback();
	}
	/**
	 * 匿名前台(主线程)回调接口
	 *
	 */
	public interface ForegroundCallback{
		/**
		 * 前台回调接口 回调方法，需要主动实现
		 * 
		 * @param object
		 *            传递给前台线程的数据对象， 可以为List ,也可以其他的对象
		 */
		public void callback(Object object);
	}
	/**
	 * 匿名前台/后台线程同步调用方法
	 * 
	 * @param bgCallback
	 *            后台线程回调处理接口
	 * @param forCallback
	 *            前台线程回调处理接口
	 */
	public static void call(final BackgroundCallback bgCallback, final ForegroundCallback forCallback) {
		// The handler binds to the looper of the calling thread, so call() must run on the main
		// thread for the foreground callback to update the UI.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 安卓主线程处理界面更新（回调）
				forCallback.callback(msg.obj);
			}
		};
		
		new Thread() {
			public void run() {
				Message message = new Message();
				// If the background work throws, the message is still sent with a null obj, so the
				// foreground callback always runs and must accept null.
				try {
					Object obj = bgCallback.callback();// 在非Android主线程中执行代码处理
					message.obj = obj;
				} catch (Exception ex) {
					ex.printStackTrace();// 异常处理
				}
				handler.sendMessage(message);
			};
		}.start();
	}
}
