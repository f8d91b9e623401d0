/*
 * Startup screen that decides whether to show a cached image carousel or to go straight to a home
 * page activity, whose class name is built from the configured home page layout. Meanwhile it
 * starts background requests for the tab list, app info, push token and region data. onCreate sets
 * the order: initView builds the pager and indicator, the tab and app info requests run
 * asynchronously, initOther may forward at once when a tabID extra is present, and initSplash
 * picks the carousel or the jump. The carousel is timed by mHandler: autoPlay advances pages,
 * openHomePage ends them, and jumpToActivity starts the home activity and finishes this one.
 */
package com.quamerio.shell.xmappoldx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ml.utils.NetworkUtil;
import com.quamerio.apn.client.Tools;
import com.quamerio.base.SplashPageAdapter;
import com.quamerio.base.bean.SplashEntity;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.SharePreUtil;
import com.quamerio.base.utilities.SharedPreferencesUtils;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.vo.AppInfo;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.AnimationInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.guoxuelian.bean.TabBarDataBean;
import com.quamerio.guoxuelian.util.OkHttp3Util;
import com.quamerio.guoxuelian.util.ThreadPoolUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class AppsSplashActivity extends AppsPredoActivity {
	/**
	 * Preference key for the millisecond time of the last splash fetch that returned at least one
	 * image; initSplash compares it with a ten minute window.
	 */
	public static final String LAST_TIME_UPDATE_SPLASH = "LAST_TIME_UPDATE_SPLASH";
	private static final String TAG = AppsSplashActivity.class.getSimpleName();
	/**
	 * Preference key for the Gson form of the last SplashEntity whose image list was non-empty;
	 * requestSplashData writes it, and only then.
	 */
	private static final String SPLASH_JSON = "splash_json";
	private ViewPager mViewPager;
	private AppsPageControl appsPageControl;
	private SplashPageAdapter mAdapter;

	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private AnimationInfo splashAnimationInfo;
	private HashMap<String,Object> map=new HashMap<>();
	private int interval=2;
	private boolean isRun=false;
	/**
	 * Set by requestSplashData and read by readCacheData, so it stays null until a splash request
	 * has been made.
	 */
	private String url;
	public static int screenWidth;
	public static int screenHeight;
	public static float screenScale;
	/**
	 * Filled only when the push client returns a non-empty token.
	 */
	public  String mToken;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_splash);
		// Must run before initSplash and before any splash callback, because playSplash, autoPlay
		// and requestSplashData all use mViewPager, mAdapter and appsPageControl.
		initView();
		requestTabBar();
		requestAppInfo();
		initOther();
		initSplash();
	}


	/**
	 * @Desc: 存放一些其他的初始化内容
	 */
	private void initOther() {
		// Runs before initSplash; when a tabID extra is present this starts the home page and
		// finishes, and initSplash then returns without starting it again.
		initActivityData();
		// The region download calls OkHttp's blocking execute(), so this work stays off the main
		// thread; none of it feeds the splash decision.
		ThreadPoolUtil.runOnBackgroundThread(new Runnable() {
			@Override
			public void run() {
				//初始化推送
				submitToken();
				NetworkUtil.kickStartNotificationService(AppsSplashActivity.this);
				initAddressJson();
			}
		});
	}

	/**
	 * Downloads the region JSON synchronously and streams it into address.json in the app files
	 * directory, replacing any earlier copy; every exception is only logged.
	 */
	private void initAddressJson() {
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			String addressData = "http://files.example/AllRegionInfo.json";
			Request request = new Request.Builder().url(addressData).build();
			Response execute = OkHttp3Util.getClient().newCall(request).execute();
			is = execute.body().byteStream();

			byte[] buf = new byte[8 * 1024];
			fos = new FileOutputStream(new File(getFilesDir(), "address.json"));
			int len = 0;
			// read returns -1 at end of stream and may fill less than the 8192-byte buffer, so
			// only len bytes are written each time.
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Each stream is closed in its own try, so a failing close on one still lets the other
			// close.
			if(fos!=null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(is!=null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void initSplash() {
		// True when initActivityData has already forwarded to the home page.
		if (isFinishing()) {
			return;
		}
		try{
			long lastUpdateSplash = SharePreUtil.getLong(LAST_TIME_UPDATE_SPLASH, 0);
			// 10*60*1000 is 600000 ms. A fetch 5 minutes ago skips the request; one 11 minutes ago
			// triggers it. The default of 0 means the first launch always fetches, and a reply
			// with no images leaves the time unchanged, so the next launch asks again.
			if ((System.currentTimeMillis() - lastUpdateSplash) > 10*60*1000){
				requestSplashData();
			}
			// The request above is asynchronous, so this reads the list saved by an earlier fetch,
			// not the one just started.
			String splash = SharePreUtil.getString(SPLASH_JSON, null);
			if (!TextUtils.isEmpty(splash)){
				SplashEntity bean = new Gson().fromJson(splash, SplashEntity.class);
				List<String> imageURL = bean.getImageURL();
				if (imageURL != null && imageURL.size() > 0){
					playSplash(imageURL);
					// Returning here hands the exit to the carousel timer; any parse error instead
					// falls through to the jump below.
					return;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		jumpToActivity();
	}

	/**
	 * Runs on the background thread. When a token exists it is stored locally through
	 * AppsLocalConfig and then device info is submitted; with no token nothing is sent.
	 */
	private void submitToken(){
		Tools vzmtool=Tools.getInstance(this);
		String token = vzmtool.getToken();
		if (!TextUtils.isEmpty(token)) {
			mToken=token;
			AppsLocalConfig.saveConfig(this, "tokenFile", "token",
					mToken, 5, true); // 本地保存
			Tools.getInstance().submitDeviceInfo();
		}
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.vp_splash);
		// appsPageControl is assigned only further down, which works because onPageSelected fires
		// only after pages change, long after initView returns.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				appsPageControl.setCurrentPage(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		mAdapter = new SplashPageAdapter(this);
		mViewPager.setAdapter(mAdapter);

		appsPageControl = (AppsPageControl) findViewById(R.id.indicator_splash);
	}

	/**
	 * Does nothing without a non-empty tabID extra. Otherwise it records the tab in
	 * MainTools.tabID and opens the home activity with that tabID as an extra, which
	 * jumpToActivity does not pass.
	 */
	public void initActivityData() {
		Intent intent = getIntent();
		String tabID=intent.getStringExtra("tabID");
		if (!TextUtils.isEmpty(tabID))
	    {
	    	MainTools.tabID = tabID;

	    	//设置自定义Home SubPage
			String homePageLayout = AppsDataInfo.getInstance(this).getHomePageLayout();
			// The home page class names are built from the layout name, for example layout "abc"
			// gives com.quamerio.shell.home_page.abc.Home_Page plus the upper-cased layout name plus
			// FragmentActivity.
			String className = "com.quamerio.shell.home_page."+homePageLayout+".Home_Page"+AppsCommonUtil.upperFirstLetterHomePageLayout(homePageLayout)+"Fragment";
			String className2 = "com.quamerio.shell.home_page."+homePageLayout+".Home_Page"+AppsCommonUtil.upperFirstLetterHomePageLayout(homePageLayout)+"FragmentActivity";
			String customizedTabId = AppsDataInfo.getInstance(this).getHomePageCustomizeTabId();
			Intent intent2 = new Intent();
			intent2.putExtra("tabID", tabID);
			intent2.putExtra("customizedTabId",customizedTabId);
			intent2.putExtra("homePage",homePageLayout);
			intent2.putExtra("fragment",className);
			intent2.setClassName(AppsSplashActivity.this,className2);
			AppsSplashActivity.this.startActivity(intent2);
			AppsSplashActivity.this.finish();
	    }
	}

	/**
	 * Posts the app ID under both projectId and appId. The reply is trimmed by MainTools.subString
	 * before Gson parses it. A reply that fails to parse, or has a null list, ends in the catch
	 * with nothing saved.
	 */
	public void requestSplashData() {
		String serverUrl = AppsDataInfo.getInstance(this).getServer();
		url = serverUrl + "/wc_mg/tabs_getAnimation.action";
		String appID = AppsProjectInfo.getInstance(this).appID;
		Map<String,String> map = new HashMap<String,String>();
		map.put("projectId",appID);
		map.put("jsoncallback", "vzmappcallback");
		map.put("appId",appID);
		OkHttp3Util.post(url, map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					String responseData = response.body().string();
					String substring = MainTools.subString(responseData);
					SplashEntity bean = new Gson().fromJson(substring, SplashEntity.class);
					List<String> imageURL = bean.getImageURL();
					bean.setImageURL(imageURL);
					if (imageURL.size() > 0){
						// The saved list is only played on a later launch through initSplash; this
						// launch keeps whatever it already decided.
						SharePreUtil.putString(SPLASH_JSON, new Gson().toJson(bean));
						SharePreUtil.putLong(LAST_TIME_UPDATE_SPLASH, System.currentTimeMillis());
						//统一预加载
						for (final String s : imageURL) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try{
										Glide.with(getApplicationContext())
												.load(s)
												.preload()
												.getRequest()
												.begin();
									}catch (Exception e){
										e.printStackTrace();
									}
								}
							});
						}
					} else if (!isFinishing() && mAdapter.getCount() == 0) {
						// Only when initSplash neither opened the home page nor plays a cached
						// splash, whose own timer opens it.
						jumpToActivity();
					}

				} catch (Exception e) {
					Log.e("AppsSplashActivity", Log.getStackTraceString(e));
				}
			}
		});
	}

	/**
	 * The list is set on the UI thread. The first page stays up 2 s before autoPlay first moves.
	 */
	private void playSplash(final List<String> imageUrls) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (imageUrls == null || imageUrls.size() == 0){
					jumpToActivity();
					return;
				}
				//开始轮播
				mAdapter.setData(imageUrls);
				appsPageControl.setPageSize(imageUrls.size());
				// Clears any pending home page jump before the carousel starts its own timing.
				mHandler.removeCallbacks(openHomePage);
				mHandler.postDelayed(autoPlay, 2000);
			}
		});
	}

	/**
	 * Created while the activity is constructed, so it posts to the main thread's looper.
	 */
	private Handler mHandler = new Handler();

	private Runnable openHomePage = new Runnable() {
		@Override
		public void run() {
			jumpToActivity();
		}
	};

	/**
	 * Example with three images: page 0 shows, at 2 s it moves to 1, at 4 s to 2, at 6 s the last
	 * page is seen and the jump is posted for 7 s. It reads the pager's current item, so a manual
	 * swipe shortens the run.
	 */
	private Runnable autoPlay = new Runnable() {
		@Override
		public void run() {
			int currentItem = mViewPager.getCurrentItem();
			// With an empty adapter, getCount() - 1 is -1, so item 0 also counts as the last page
			// and the jump is scheduled.
			if (currentItem >= mAdapter.getCount() - 1){
				// 已到最后一页
				mHandler.postDelayed(openHomePage, 1000);
			}else{
				mViewPager.setCurrentItem(currentItem+1, true);
				mHandler.postDelayed(this, 2000);
			}
		}
	};

	/**
	 * Removes a pending openHomePage so the jump is not repeated. It builds the same class names
	 * as initActivityData and passes the layout, the fragment name and the customized tab ID, then
	 * finishes the splash.
	 */
	public void jumpToActivity() {
		mHandler.removeCallbacks(openHomePage);
		String homePageLayout = AppsDataInfo.getInstance(this).getHomePageLayout();
		String className = "com.quamerio.shell.home_page."+homePageLayout+".Home_Page"+AppsCommonUtil.upperFirstLetterHomePageLayout(homePageLayout)+"Fragment";
		String className2 = "com.quamerio.shell.home_page."+homePageLayout+".Home_Page"+AppsCommonUtil.upperFirstLetterHomePageLayout(homePageLayout)+"FragmentActivity";
		AppsLog.i(TAG,"jumpToActivity: className="+className2);
		String customizedTabId = AppsDataInfo.getInstance(this).getHomePageCustomizeTabId();
		Intent intent2 = new Intent();
		intent2.putExtra("customizedTabId",customizedTabId);
		intent2.putExtra("homePage",homePageLayout);
		intent2.putExtra("fragment",className);
		intent2.setClassName(AppsSplashActivity.this,className2);
		AppsSplashActivity.this.startActivity(intent2);
		AppsSplashActivity.this.finish();
	}

	/**
	 * Back presses are ignored, so the splash ends only through the jump paths.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Looks up the cached AnimationInfo by the splash URL and app ID; url is null until
	 * requestSplashData has run.
	 */
	public AnimationInfo readCacheData() {
		return AppsCacheManager
				.defaultManager()
				.ReadAnimationInfoCache(
						this,
						url,
						AppsProjectInfo.getInstance(AppsSplashActivity.this).appID);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * The reply is trimmed to a JSONObject. When that succeeds, the moreButtonHidden flag goes to
	 * SharedPreferences and the full JSON goes to MainTools.setAppInfo; any failure is only
	 * logged.
	 */
	private void requestAppInfo() {
		Map<String, String> map = new HashMap<>();
		map.put("jsoncallback", "vzmappcallback");
		String url = AppsDataInfo.getInstance(this).getServer()+ "/wc_mg/tabs_getAppInfo.action";
		map.put("appId", AppsProjectInfo.getInstance(this).appID);
		OkHttp3Util.get(url, map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String datas = null;
				try {
					if (response.body()!=null) {
						datas = response.body().string();
					}
					JSONObject jsonObject = MainTools.subStringToJSONObject(datas);
					if (jsonObject!=null) {
						AppInfo appInfo = JSON.parseObject(jsonObject.toString(),AppInfo.class);
						//保存 moreButtonHidden 到 SharedPreferences
						SharedPreferencesUtils.putDataToSp(AppsSplashActivity.this,"moreButtonHidden",appInfo.isMoreButtonHidden());
						MainTools.setAppInfo(AppsSplashActivity.this, jsonObject.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Posts the same app info form with the Apache client, with 10 s timeouts, on a new thread,
	 * reading the body into temp and msg.obj.
	 */
	private void initAppInfo() {
		new Thread(){
			@Override
			public void run() {
				Map<String,String> mapp=new HashMap<String, String>();
				mapp.put("jsoncallback", "vzmappcallback");
				String urls=AppsDataInfo.getInstance(AppsSplashActivity.this).getServer()+"/wc_mg/tabs_getAppInfo.action";
				mapp.put("appId", AppsProjectInfo.getInstance(AppsSplashActivity.this).appID);
				String temp="";
				Message msg=new Message();
				try{
					HttpPost httpPost=new HttpPost(urls);
					List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
					for(Map.Entry<String,String> entry:mapp.entrySet()){
						params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
						// Each pair is prepended, so temp lists the pairs in reverse HashMap
						// iteration order until the reply text overwrites it.
						temp=entry.getKey()+"="+entry.getValue()+"&"+temp;
					}
					UrlEncodedFormEntity entity=new UrlEncodedFormEntity(params,"UTF-8");
					httpPost.setEntity(entity);
					HttpResponse httpResponse=createClient().execute(httpPost);
					StringBuffer sb=new StringBuffer();
					HttpEntity httpEntity=httpResponse.getEntity();
					InputStream is = httpEntity.getContent();
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					String line;
					// readLine strips line breaks, so the collected body is every line joined with
					// no separators.
					while((line = br.readLine()) != null){
						sb.append(line);
					}
					temp=sb.toString();
					msg.obj=temp;

				}catch(Exception e){
					e.printStackTrace();
				}
				if(TextUtils.isEmpty(temp)){
					return;
				}
			}

		}.start();
	}
	/**
	 * Asks for the customized tab list. The parsed list is only used for its size in the log; the
	 * raw text is what gets cached.
	 */
	private void requestTabBar() {
		String url = AppsDataInfo.getInstance(this).getServer()+"/wc_mg/tabs_getCustomizeTabList.action";
		Map<String,Object> map = new HashMap<>();
		map.put("jsoncallback", "vzmappcallback");
		map.put("appId", AppsProjectInfo.getInstance(this).appID);
		OkHttp3Util.get(url, map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					String datas = response.body().string();
					String subString = MainTools.subString(datas);
					MainTools.subStringToJSONArray(datas);
					List<TabBarDataBean> tabBarEntityList = JSON.parseArray(subString,TabBarDataBean.class);
					Log.e(TAG, "onResponse: tabBarEntityList.size="+tabBarEntityList.size());
				// tabCache.info is written even when parseArray yields nothing, as long as the raw
				// text is non-empty; a null list from parseArray, or a reply that is no list (an
				// error page), ends in the catch below first and nothing is cached.
				if (!TextUtils.isEmpty(datas))
						cacheTabData(datas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Apache client variant of the tab list request, run on a new thread. The reply ends up only
	 * in the local temp builder.
	 */
	private void initTabBar() {
		new Thread(){
			@Override
			public void run() {
				String url = AppsDataInfo.getInstance(AppsSplashActivity.this).getServer()+"/wc_mg/tabs_getCustomizeTabList.action";

				Map<String,String> mapp=new HashMap<String, String>();
				mapp.put("jsoncallback", "vzmappcallback");
				mapp.put("appId", AppsProjectInfo.getInstance(AppsSplashActivity.this).appID);
				StringBuilder temp= new StringBuilder();
				try{
					HttpPost httpPost=new HttpPost(url);
					List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
					for(Map.Entry<String,String> entry:mapp.entrySet()){
						params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
						// insert(0, …) prepends each pair, mirroring the string concatenation in
						// initAppInfo.
						temp.insert(0,entry.getKey() + "=" + entry.getValue() + "&");
					}
					UrlEncodedFormEntity entity=new UrlEncodedFormEntity(params,"UTF-8");
					httpPost.setEntity(entity);
					HttpResponse httpResponse=createClient().execute(httpPost);
					StringBuilder sb= new StringBuilder();
					HttpEntity httpEntity=httpResponse.getEntity();
					InputStream is = httpEntity.getContent();
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					String line;
					while((line = br.readLine()) != null){
						sb.append(line);
					}
					temp = new StringBuilder(sb.toString());
				}catch(Exception e){
					e.printStackTrace();
				}


			}
		}.start();
	}

	/**
	 * Overwrites cacheDir/tabCache.info with the untrimmed reply, callback wrapper included,
	 * written in the platform default charset. Readers must strip the wrapper themselves.
	 */
	private void cacheTabData(String datas) {
		File file = new File(getCacheDir(),"tabCache.info");
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
			char[] charArray = datas.toCharArray();
			bw.write(charArray);
			bw.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Builds a new client on every call, with a 10000 ms connect timeout and a 10000 ms socket
	 * read timeout.
	 */
	public DefaultHttpClient createClient(){
		int timeoutConnection=10000;//10秒
		int timeoutSocket=10000;//10秒
		HttpParams httpParameters=new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		return new DefaultHttpClient(httpParameters);
	}
}
