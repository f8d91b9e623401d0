/*
 * Shows a merchant's company details in an Android fragment: the name, contact lines, an HTML
 * description and a Baidu map with a marker and a tappable popup at the company's location.
 * onCreate reads the cache flag and server address and makes sure the application holds a
 * BMapManager. onCreateView builds the views and the hidden popup. onResume either posts a request
 * for the data or redraws data already held. The HTTP callbacks parse the reply into
 * companyInfors, saving it to the cache or falling back to the cache, and hand off to processData,
 * which fills the views and places the map marker.
 */
package com.quamerio.shell.tabs.about_merchant.layout5;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.navilocation.NaviMapLinKFragment;
import com.quamerio.base.tabs.maps.AppsMapApplication;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsViewPagerScrollView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.base.vo.nh.CompanyInfors;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own listener for the loading dialog, clicks, HTTP replies and scroll-view touch
 * interception, so every callback works on the shared fields below.
 */
public class About_MerchantLayout5Fragment extends AppsRootFragment implements AppsLoadingDialog.AppsLoadingDialogListener,View.OnClickListener,AppsHttpRequest.AppsHttpRequestListener,AppsViewPagerScrollView.AppsViewPagerScrollViewListener{

	private Resources resources;
	private TextView mCompanyName;
	private TextView mCompanyEmail;
	private TextView mCompanyFax;
	private TextView mCompanyPhone;
	private TextView mCompanyAddress;
	private TextView mPostCode;
   public WebView  webView;
   private ImageView mCallBt;
   private AppsViewPagerScrollView mScrollView;
   private AppsEmptyView mAppsEmptyView;
   /**
    * Null until a reply or cache read succeeds; onResume uses null to decide whether to fetch
    * again.
    */
   private CompanyInfors companyInfors;
   
   private BranchesInfors showTagBranchesInfors;
   
   private MapView mMapView;
   private MapController mMapController=null;
   private String mMapKey="YOUR_BAIDU_MAP_KEY";
   
   private static final String KEY_STATE_BUNDLE = "localActivityManagerState";
   private FragmentActivity mContext;
   private AppsHttpRequest request;
   String customizetabId;
   protected AppsLoadingDialog loginDialog; 
   
   private String ServerUrL;
   /**
    * Read once in onCreate; when true, replies are saved and read back keyed by mUrl and
    * customizetabId.
    */
   protected Boolean mOpenCache = false;
   private String mUrl;
	 
   /**
    * Added to the map by initPopview and hidden until processData finds a location, then anchored
    * to that point.
    */
   public View popView;
   
   Drawable marker;
   
   @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		ServerUrL=AppsDataInfo.getInstance(mContext).getServer();
		resources = this.getResources();
		loginDialog  = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		
		AppsMapApplication app = (AppsMapApplication)mContext.getApplicationContext();
        // Created once per application; later fragments reuse the manager held by the application
        // object, and it exists before onCreateView inflates the MapView.
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(mContext);
            app.mBMapManager.init(mMapKey,new AppsMapApplication. MyGeneralListener());
        }
        //初始化图标视图 
        marker=getResources().getDrawable(R.drawable.icon_location);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_about_merchant_layout5, container, false);
		initView(view);
		initPopview();
		return view;
	}
	  

    
     public void initView(View view){
    	 mScrollView = (AppsViewPagerScrollView) view.findViewById(R.id.about_merchant_layout5_scrollview);
    	 mScrollView.setListener(this);
    	 mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.about_merchant_layout5_emptyview);
    	 mCompanyName = (TextView) view.findViewById(R.id.company_name);
		 mCompanyAddress = (TextView) view.findViewById(R.id.company_address);
		 mCompanyEmail = (TextView) view.findViewById(R.id.company_email);
		 mCompanyPhone = (TextView) view.findViewById(R.id.company_phone);
		 mCompanyFax = (TextView) view.findViewById(R.id.company_fox);
		 mPostCode = (TextView) view.findViewById(R.id.company_postCode);
		 webView=(WebView) view.findViewById(R.id.company_despretion);
		
		// Zero is fully transparent ARGB, so the surrounding layout shows behind the description.
		webView.setBackgroundColor(0);
		mCallBt = (ImageView) view.findViewById(R.id.call_phone);
		String imageViewCall = "assets/projectinfo/www/css/skin-"+AppsDataInfo.getInstance(mContext).getHomePageSkin()+"/images/about-btn-tel-01.png";
		try {
			AppsImageFactory.getInstance().getBitmapFromAssets(mContext, imageViewCall);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		mCallBt.setOnClickListener(this);
		
		 resources = mContext.getResources();
		 // Fields start with only their title labels; processData appends the values once data
		 // arrives.
		 mCompanyAddress.setText(""+resources.getString(R.string.adress_title));
		 mPostCode.setText(""+resources.getString(R.string.postcode_title));
		 mCompanyEmail.setText(""+resources.getString(R.string.email_title));
		 mCompanyPhone.setText(""+resources.getString(R.string.phone_title));
		 mCompanyFax.setText(""+resources.getString(R.string.fax_title));
		 
		 // If the view is rebuilt while the fragment lives, the previous MapView is destroyed
		 // before the field points at the new one.
		 if(mMapView!=null){
			 mMapView.destroy();
		 }
		 mMapView=(MapView)view.findViewById(R.id.full_maps_view);
		 mMapController = mMapView.getController(); 
	     // Zoom 15 is the fixed starting level; the center is set later in processData.
	     mMapController.setZoom(15); 
	     mMapController.setZoomGesturesEnabled(true);
     }
     
     /**
      * Posts the about-merchant request and shows the loading dialog; the reply arrives in
      * httpRequestDidFinish or httpRequestDidFail, and both dismiss the dialog.
      */
     private void initData() {
    	if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		// Kept in a field because cache reads and writes use it together with mUrl.
		customizetabId =MainTools.getAboutUs(mContext).getCustomizeTabId() ;	
		params.put("customizetabId",customizetabId);
		params.put("jsoncallback","vzmappcallback" );
		
		final StringBuffer stringBuffer = new StringBuffer();
		// With server S the URL becomes S/wc_mg/tabs_getAboutMerchant.action; it is stored in mUrl
		// because the cache also keys on it.
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getAboutMerchant.action");
		
		mUrl = stringBuffer.toString();
		if(loginDialog == null){
			loginDialog  = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		}
		loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		request.post(this, mUrl, params);
	}
	
	private void initPopview(){
		popView = mContext.getLayoutInflater().inflate(R.layout.activity_tabs_about_merchant_layout5_viewmap, null);
		// Added with no geo point and then hidden; processData later moves it onto the company
		// location with updateViewLayout.
		mMapView.addView(popView,new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null,
				51));
		popView.setVisibility(View.GONE);
		popView.setOnClickListener(this);
	}

   
    @Override
	public void onResume() {
    	// The map is resumed and shown again here because onPause hides it.
    	mMapView.onResume();
		super.onResume();
		mMapView.setVisibility(View.VISIBLE);
		// The network is hit only while companyInfors is null; otherwise the held data is redrawn.
		if(companyInfors==null){
			initData();
		}else{
			mScrollView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			processData();
		}
		super.setTitle("关于我们");
	}

	@Override
	public void onPause() {
		if (mMapView != null) {
			// Hidden before pausing; onResume makes it visible again.
			mMapView.setVisibility(View.GONE);
			mMapView.onPause();
		}
  		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
     
     @Override
 	public void onDestroy() {
   		 if(mMapView!=null){
  			 mMapView.destroy();
  		 }
  		super.onDestroy();
  	}

    /**
     * Called from onResume, the HTTP reply or the cache path, and does nothing when companyInfors
     * is null.
     */
    protected void processData() {
    	if(companyInfors!=null){
    		// An empty value leaves only the title label, except the name, which is blanked.
    		if(TextUtils.isEmpty(companyInfors.getName())){
    			mCompanyName.setText("");
    		}else{
    			mCompanyName.setText(companyInfors.getName());
    		}
    		if(TextUtils.isEmpty(companyInfors.getEmail())){
    			mCompanyEmail.setText(""+resources.getString(R.string.email_title));
    		}else{
    			mCompanyEmail.setText(resources.getString(R.string.email_title)+companyInfors.getEmail());
    		}
    		
    		if(TextUtils.isEmpty(companyInfors.getFax())){
    			mCompanyFax.setText(""+resources.getString(R.string.fax_title));
    		}else{
    			mCompanyFax.setText(resources.getString(R.string.fax_title)+companyInfors.getFax());
    		}
    		if(TextUtils.isEmpty(companyInfors.getAddress())){
    			mCompanyAddress.setText(""+resources.getString(R.string.adress_title));
    		}else{
    			mCompanyAddress.setText(resources.getString(R.string.adress_title)+companyInfors.getAddress());
    		}

    		if(TextUtils.isEmpty(companyInfors.getPhone())){
    			// Once data is loaded the phone line uses the company_phone_title string rather
    			// than the phone_title set in initView.
    			mCompanyPhone.setText(""+resources.getString(R.string.company_phone_title));
    		}else{
    			mCompanyPhone.setText(resources.getString(R.string.company_phone_title)+companyInfors.getPhone());
    		}
    		if(TextUtils.isEmpty(companyInfors.getPostCode())){
    			mPostCode.setText(""+resources.getString(R.string.postcode_title));
    		}else{
    			mPostCode.setText(resources.getString(R.string.postcode_title)+companyInfors.getPostCode());
    		}
    			// The description is loaded as UTF-8 HTML with no base URL.
    			webView.loadDataWithBaseURL(null, companyInfors.getDetailDescription(), "text/html", "utf-8", null);

    		Drawable marker= mContext.getResources().getDrawable(R.drawable.icon_location);  //得到需要标在地图上的资源
	        
	        //为maker定义位置和边界
	       marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
	        marker.getIntrinsicHeight();
	        int wh=marker.getIntrinsicWidth();
	        
		    GeoPoint point= null;
	        try{
	        	// Both coordinates must be present; each is parsed as a float and scaled by one
	        	// million into the integer microdegrees GeoPoint takes, so "31.2304" becomes about
	        	// 31230400. A bad number or a null leaves point null, and then no marker or popup
	        	// is shown.
	        	if(!TextUtils.isEmpty(companyInfors.getLatitude())&&!TextUtils.isEmpty(companyInfors.getLongitude())){
	        		  float lat=Float.valueOf(companyInfors.getLatitude());
				      double latdou=(double)lat;
				      int latint=(int) (latdou*1000000);
				      float lon=Float.valueOf(companyInfors.getLongitude());
				      double londou=(double)lon;
				      int lonint=(int) (londou*1000000);
			          point= new GeoPoint(latint,lonint);  
	        	}
	        }catch(NumberFormatException ne){
	        	ne.printStackTrace();
	        }catch(NullPointerException ne){
	        	ne.printStackTrace();
	        }
	        if(point!=null){
	        	mMapController.setCenter(point); 
	        	if(mMapView!=null&&mMapView.getOverlays()!=null){
	    			try {
		        		// The item goes into mGeoList as well as through addItem because
		        		// createItem and size read that list.
		        		OverlayTest myOverItemT = new OverlayTest(marker, mMapView);
		    			OverlayItem item = new OverlayItem(point, null, null);
		    			item.setMarker(marker);
		    			myOverItemT.mGeoList.add(item);
		    			myOverItemT.addItem(item);
		    			//添加到地图
		    			mMapView.getOverlays().add(myOverItemT);
		    			mMapView.refresh();
		    			
	    			} catch (NullPointerException e) {
	    				e.printStackTrace();
	    			}
	    	    }
	        	// Anchors the popup to the point, offset by -3 and by -wh+10 (for a 40-pixel-wide
	        	// marker, -30), then labels it with the company name.
	        	mMapView.updateViewLayout(popView,new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point,
						-3,-wh+10,81));
	        	TextView shopName=(TextView) popView.findViewById(R.id.map_title);
	        	shopName.setText(companyInfors.getName());
				popView.setVisibility(View.VISIBLE);
	    	} 
	   }  
 }
    /***
	 * 读取缓存中的公司信息
	 */
	public CompanyInfors ReadCacheData(){
		// Returns null when caching is off or when no entry matches mUrl and customizetabId; mUrl
		// is set by initData, so that must run first.
		CompanyInfors myCompanyInforso=null;;
		if(mOpenCache){
			myCompanyInforso=AppsCacheManager.defaultManager().ReadCompanyInforAboutMerchantCache(mContext, mUrl, customizetabId);
		}
		return myCompanyInforso;
	}
	
	public void DealCacheView(boolean isHasNetWork){
		// Acts only when caching is on: a cache hit is rendered, and a miss shows the no-network
		// view whatever isHasNetWork says. With caching off it changes nothing, so the views keep
		// their current state.
		if(mOpenCache){
			CompanyInfors myCompanyInforso=ReadCacheData();
			if(myCompanyInforso!=null){
				companyInfors=myCompanyInforso;
				if (companyInfors != null) {
					mScrollView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility( View.GONE);
					processData();
				} else {
					mScrollView.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility( View.VISIBLE);
					if (isHasNetWork) {
						mAppsEmptyView.setEmptyContentShow();
					} else {
					    mAppsEmptyView.setNotNetShow();
					}
				}
			}else{
				mScrollView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility( View.VISIBLE);
				mAppsEmptyView.setNotNetShow();
			}
		}
		
	}
	
	
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		// An empty reply falls back to the cache. Otherwise the reply is cached only after it
		// parses into a JSON object, and any parse error is printed and leaves companyInfors as it
		// was.
		if(TextUtils.isEmpty(responseData)){
			DealCacheView(true);
			return;
		}
		if(responseData!=null){
			try{
				JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
				if(mJsonObject!=null){
					if(mOpenCache){
						AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, customizetabId,responseData,1);
					}
					companyInfors = CompanyInfors.createFromJSON(mJsonObject);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// If parsing failed on a first load, companyInfors is still null and the empty-content
			// view is shown.
			if(companyInfors!=null){
				mScrollView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				processData();
				return;
			}else{

				mScrollView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
				return;
			}
		}
	}
	
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// On failure the cache is tried when enabled; otherwise the no-network view is shown.
		if(mOpenCache){
			DealCacheView(false);
		}else{
			mScrollView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setNotNetShow();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		// 电话点击事件
		case R.id.call_phone:
		try {
			// The call starts only with a non-empty phone number; any exception from starting the
			// activity is caught and ignored.
			if (companyInfors!=null&&!TextUtils.isEmpty(companyInfors.getPhone())) {
				Intent phoneIntent = new Intent(
						"android.intent.action.CALL", Uri.parse("tel:" + companyInfors.getPhone()));
				// 启动
			    mContext.startActivity(phoneIntent);
			} 
			} catch (Exception e) {
			}
			
		break;
		
		case R.id.popview:
			if(companyInfors!=null){
				// The stored user location, "0" when none is saved, becomes the route origin; the
				// company's raw latitude and longitude strings become the destination.
				String latitude=(String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLatitude", "0", 5);
				String longitude=(String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLongitude", "0", 5);

      		 	String url="http://api.map.baidu.com/direction?" +
						"origin=latlng:"+latitude+","+longitude+"|name:我" +
								"&destination=latlng:"+companyInfors.getLatitude()+","+companyInfors.getLongitude()+"|name:"+companyInfors.getName()+"" +
										"&mode=driving&output=html&src=导航&region=quamerio";
				// The directions page opens in a NaviMapLinKFragment pushed onto
				// navigationFragment, with the company name as its title.
				NaviMapLinKFragment mSLinkFragment = new NaviMapLinKFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("title", companyInfors.getName());
				bundle.putSerializable("link", url);
				mSLinkFragment.setArguments(bundle);
				navigationFragment.pushNext(mSLinkFragment, true);
			}
			break;
		}
	}


	@Override
	public void onCancelLoadingDialog() {
		// Checks for null because both HTTP callbacks call it.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
	
	/**
	 * Holds the single merchant marker. createItem and size both read mGeoList, so items must be
	 * put in mGeoList as well as added through addItem in order for them to be drawn.
	 */
	class OverlayTest extends ItemizedOverlay<OverlayItem>{
		
		public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		private Context mContext = null;
		public OverlayTest(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		@Override
		protected boolean onTap(int i) {
			// Returning true marks a tap on an item as handled.
			return true;
		}
		
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			// The base handling still runs, but returning false reports the tap as not consumed.
			super.onTap(pt, mMapView);
			return false;
		}

		@Override
		protected OverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}
		
		PopupOverlay pop  = null;
		private Button mBtn = null;
		Toast mToast = null;
	}
	
	@Override
	public boolean appsViewPagerScrollViewInterceptTouchEvent(
			AppsViewPagerScrollView scrollView, MotionEvent ev) {
		// Touches above the map's layout height go to the map for panning, and the rest go to the
		// scroll view; with a 300-pixel map, y=120 returns false and y=450 returns true.
		int height=mMapView.getLayoutParams().height;
		 if (ev.getY()<height) {  
		       return false;  
		 }  
		return true;
	}

}
