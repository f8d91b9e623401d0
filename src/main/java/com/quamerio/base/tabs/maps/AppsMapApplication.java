/*
 * Runs the process-wide setup once, when the application starts. onCreate first stores the
 * instance and starts share-bean creation on a background thread. It then disables WebView
 * debugging, configures the image loader and initializes the map engine with strKey. After that it
 * installs a crash listener that shows an error dialog and initializes the Volley queue and shared
 * preferences. MyGeneralListener reports map engine state, and a permission failure clears
 * m_bKeyRight.
 */
package com.quamerio.base.tabs.maps;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;
import android.widget.Toast;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.quamerio.base.utilities.SharePreUtil;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.WXShareBean;
import com.quamerio.guoxuelian.MainCrashHandler;
import com.quamerio.guoxuelian.R;
import com.quamerio.guoxuelian.util.ActivityUtil;
import com.quamerio.guoxuelian.util.ThreadPoolUtil;
import com.quamerio.guoxuelian.util.VolleyUtil;

/**
 * Because this is an Application subclass, onCreate runs once per process, before any activity.
 */
public class AppsMapApplication extends FrontiaApplication {

	public static final String strKey = "YOUR_BAIDU_MAP_KEY";
	/**
	 * Set at the start of onCreate; getInstance returns null before that.
	 */
	private static AppsMapApplication mInstance = null;
	/**
	 * Starts true and is set to false only by MyGeneralListener.onGetPermissionState.
	 */
	public boolean m_bKeyRight = true;	// 授权Key正确，验证通过
	public BMapManager mBMapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned first because later steps, including the background task and the listener
		// toasts, read the instance through mInstance or getInstance.
		mInstance = this;

    // Runs off the main thread, so it may still be running when onCreate returns.
    ThreadPoolUtil.runOnBackgroundThread(new Runnable() {
      @Override
      public void run() {
        WXShareBean.createWXShareBean(mInstance, false);
      }
    });

		// setWebContentsDebuggingEnabled exists only from API 19 (KITKAT), so older devices skip
		// the call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(false);
		}
		initImageLoader();
		AppsProjectInfo.getInstance(this);
		// 初始化地图引擎
		initEngineManager(mInstance);

		MainCrashHandler.newInstance().setOnCaughtExceptionListener(new MainCrashHandler.OnCaughtExceptionListener() {
			@Override
			public void onCaughtException(Throwable ex) throws Exception {
				MainCrashHandler.showErrorDialog(
						ActivityUtil.getTop(),
						getString(R.string.error_dialog),
						null);
			}
		});

		// 初始化网络请求队列
		VolleyUtil.init(this);
		// 初始化
		SharePreUtil.init(this);
	}

	/**
	 * The memory cache is an LRU of 2 * 1024 * 1024 = 2,097,152 bytes, and the disk cache allows
	 * 50 * 1024 * 1024 = 52,428,800 bytes and at most 100 files. Threads run at NORM_PRIORITY - 1
	 * = 4.
	 */
	public void initImageLoader() {

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(getApplicationContext()))
				.writeDebugLogs()
				.threadPoolSize(4)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	// 初始化引擎
	public void initEngineManager(Context context) {
		// Reuses an existing manager, so repeated calls only re-run init with the same key and a
		// new listener.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}
		// A false result from init only shows a long toast; the rest of onCreate still runs.
		if (!mBMapManager.init(AppsMapApplication.strKey,
				new MyGeneralListener())) {
			Toast.makeText(AppsMapApplication.getInstance()
					.getApplicationContext(), "BMapManager  初始化错误!",
					Toast.LENGTH_LONG).show();
		}
	}

 public static AppsMapApplication getInstance() {
		return mInstance;
	}
 
 /**
  * Static, so it holds no outer instance and reaches the application through getInstance instead.
  */
 public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// For error code 3 a long toast is shown; other codes are ignored.
			if (iError == 3) {
				Toast.makeText(AppsMapApplication.getInstance()
						.getApplicationContext(), "输入正确的检索条件！",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Other codes leave m_bKeyRight unchanged.
			if (iError == 300) {
				// 授权Key错误：
				AppsMapApplication.getInstance().m_bKeyRight = false;
			}
		}
	}
}
