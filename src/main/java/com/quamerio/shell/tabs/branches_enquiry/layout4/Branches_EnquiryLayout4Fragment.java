/*
 * Fetches every branch for the current tab, marks each one on a Baidu MapView, fits the view to
 * all of them and shows a bubble (popView) with the selected branch's name and address. Tapping
 * the bubble opens Branches_Enquiry_layout4DetailFragment for that branch. onCreate sets up the
 * shared BMapManager, onCreateView builds the map and the hidden bubble, and onResume either
 * redraws from the cached list through init or fetches it through initData. init, the overlay's
 * tap handler and onClick share mBranchesInforsList, selectposition and mShowBranchesInfors.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout4;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.tabs.maps.AppsMapApplication;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class Branches_EnquiryLayout4Fragment extends  AppsRootFragment  implements  AppsLoadingDialog.AppsLoadingDialogListener,View.OnClickListener ,AppsHttpRequest.AppsHttpRequestListener{

	private String ServerUrL;
	private MapView mapView;
	
	 protected AppsHttpRequest request;
	private AppsEmptyView mAppsEmptyView;
	private String mUrl;
	 protected AppsLoadingDialog loginDialog;
	View popView;
	/**
	 * Parsed branches in server order. Marker indexes and selectposition both refer to positions
	 * in this list.
	 */
	private ArrayList<BranchesInfors> mBranchesInforsList;
	private String mMapKey = "YOUR_BAIDU_MAP_KEY";
	
	private FragmentActivity mContext;

	/**
	 * Branch whose bubble is shown and which onClick hands to the detail screen.
	 */
	private BranchesInfors mShowBranchesInfors;
	private MapController mMapController = null;
	private MKSearch mSearch;

	private GeoPoint point;
	Drawable marker;
	OverlayTest myOverItemT;
	/**
	 * Index of the selected branch. It survives reloads so init can reselect it, and init falls
	 * back to 0 when it is out of range.
	 */
	private int selectposition = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loginDialog = new AppsLoadingDialog(mContext,R.style.LoadingDialog,this);
		
		AppsMapApplication app = (AppsMapApplication) mContext
				.getApplicationContext();
		// The BMapManager lives on the application object, so it is created and initialised once
		// and reused by later instances. Doing this in onCreate means it exists before
		// onCreateView inflates the layout that holds the MapView.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(mContext);
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(
					"YOUR_BAIDU_MAP_KEY",  
					new AppsMapApplication.MyGeneralListener());
		}
		// This field copy of the marker is the one onTap reads for the bubble offset; init and
		// selectAnnotations each load their own copy.
		marker = getResources().getDrawable(R.drawable.icon_location); 
	}

	
	
	 @Override 
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
	            Bundle savedInstanceState) {  
	    	View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout4_view, container, false);
	    	initView(view);
	    	// The bubble is added after initView because it is attached to mapView, which initView
	    	// looks up.
	    	initPopview();
	    	return view;
	    	
	    }  
	 

	@Override 
	public void onDestroyView() {
		super.onDestroyView();
	}

	
	public void initView(View view){
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.map_emptyview_base);

		mapView = (MapView) view.findViewById(R.id.my_maps_view);
		mMapController = mapView.getController();
		// Zoom 12 is only the starting level; selectAnnotations later zooms to fit all branches.
		mMapController.setZoom(12);// 设置地图zoom级别
	}
	
	private void initPopview() {

		// 加载PopView的布局文件
		popView = mContext.getLayoutInflater().inflate(R.layout.base_branches_enquiry_may_layout1, null);
	
		// 将PopView，MapView相关参数传递给MapView
		mapView.addView(popView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.TOP_LEFT));
		// 默认不显示PopView
		popView.setVisibility(View.GONE);
		// 加载PopView选项的点击监听器
		popView.setOnClickListener(this);

	}
	 
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// An empty response only dismisses the dialog; the map and the empty view stay as they
		// were.
		if(TextUtils.isEmpty(responseData)){
			onCancelLoadingDialog();
			return;
		}
		if(responseData!=null){
			try {
				JSONArray jsonArray =  MainTools.subStringToJSONArray(responseData);
				// If parsing throws, the exception is swallowed and mBranchesInforsList keeps
				// whatever it held before, so an earlier successful load is redrawn instead of the
				// empty view being shown.
				mBranchesInforsList = BranchesInfors.createFromJSON(jsonArray);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(mBranchesInforsList!=null&& mBranchesInforsList.size()>0){
				mAppsEmptyView.setVisibility(View.GONE);
				init();
				
			}else{
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}
		}
		// Every path that reaches here dismisses the dialog, after the map has been redrawn.
		onCancelLoadingDialog();
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mAppsEmptyView.setVisibility(View.VISIBLE);
		// A failed request shows the same empty-content view as an empty list, without hiding the
		// map.
		mAppsEmptyView.setEmptyContentShow();
	}

	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.popview) {
			Bundle bundle = new Bundle();
			// The detail screen receives the selected branch and this tab's title.
			bundle.putSerializable("mShowBranchesInfors", mShowBranchesInfors);
			bundle.putString("title", fragmentInfo.getTitle());
			Branches_Enquiry_layout4DetailFragment detail = new Branches_Enquiry_layout4DetailFragment(this,0);
			pushNext(detail, true);
			detail.setArguments(bundle);
		}
	}

	public void init() {
		// Bounds are set to the drawable's intrinsic size, because a Drawable with unset bounds
		// draws at zero size.
		Drawable marker = getResources().getDrawable(R.drawable.icon_location); // 得到需要标在地图上的资源
		
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight()); // 为maker定义位置和边界

		if (mBranchesInforsList != null && mBranchesInforsList.size() > 0) {

			if (mBranchesInforsList.size() > 0) {
				// The centre and zoom from selectAnnotations are applied after init returns, so
				// they override the setCenter call below. The final view fits every branch rather
				// than centring on the selected one.
				selectAnnotations();
				// For example, if selectposition is 4 and a refresh returns three branches, branch
				// 0 is shown instead.
				if (selectposition < mBranchesInforsList.size()) {
					mShowBranchesInfors = mBranchesInforsList.get(selectposition);
				} else {
					mShowBranchesInfors = mBranchesInforsList.get(0);
				}
			}
			if(mShowBranchesInfors!=null){
					// Degrees become microdegrees, the integer unit GeoPoint uses: latitude 31.23
					// becomes 31230000.
					int la = (int) (AppsCommonUtil.objToFloat(mShowBranchesInfors.getLatitude()) * 1E6);  
					int lo = (int) ( AppsCommonUtil.objToFloat(mShowBranchesInfors.getLongitude())* 1E6);
					
					point = new GeoPoint(la, lo);
					mMapController.setCenter(point);

					popView.getLayoutParams();
					point.setLatitudeE6(
							(int) (AppsCommonUtil.objToFloat(mShowBranchesInfors.getLatitude()) * 1E6));
					point.setLongitudeE6(
							(int) (AppsCommonUtil.objToFloat(mShowBranchesInfors.getLongitude()) * 1E6));
					int width = marker.getIntrinsicWidth();
					TextView popupText = (TextView) popView.findViewById(R.id.map_title);
					TextView popupMsgText = (TextView) popView.findViewById(R.id.map_bubbleText);
					popupText.setText(mShowBranchesInfors.getBranchName());
					if (mapView != null) {
						// The bubble's bottom centre is pinned to the branch point, offset by -3
						// horizontally and by minus the marker's width vertically, so it sits
						// above the icon.
						mapView.updateViewLayout(popView, new MapView.LayoutParams(
								MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
								point, -3, -width, MapView.LayoutParams.BOTTOM_CENTER));
									
					}

					popupMsgText.setText(mShowBranchesInfors.getAddress());
					popView.setVisibility(View.VISIBLE);
					
					
					
						//添加多个点
					if (mapView != null && mapView.getOverlays() != null) {
						// Each call builds a new overlay and adds it to the map's overlay list, so
						// every pass through init adds another full set of markers on top of any
						// earlier ones.
						OverlayTest myOverItemT = new OverlayTest(marker, mapView);
					
						for (BranchesInfors item : mBranchesInforsList) 
						{
							// Every branch gets a marker, so marker indexes match list indexes.
							int lat = (int) (AppsCommonUtil.objToFloat(item.getLatitude()) * 1E6);
							int lon =(int) (AppsCommonUtil.objToFloat(item.getLongitude()) * 1E6);
							// 用给定的经纬度构造一个GeoPoint，单位是微度(度 * 1E6)
							GeoPoint mpoint = new GeoPoint(lat, lon);
							OverlayItem mOverlayItem = new OverlayItem(mpoint, null,
									null);
							mOverlayItem.setMarker(marker);

							// 将item 添加到 OverlayTest中去
							myOverItemT.addItem(mOverlayItem);

						}
						// 将OverlayTest 加入到mapView中去
						mapView.getOverlays().add(myOverItemT);
						// refresh makes the map redraw so the newly added overlay appears.
						mapView.refresh();
					}
					
			}
		}

	}

	@Override
	public void onResume() {
		mapView.onResume();
		// mapView.onResume runs first so the map is live before markers are drawn. A cached list
		// is redrawn without a new request.
		if (mBranchesInforsList != null && mBranchesInforsList.size() > 0) {
			init();
		} else {
			initData();
		}
		super.onResume();
	}

	
	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();
	}

		
	@Override
	public void onDestroy() {
		mapView.destroy();
		super.onDestroy();
	}

	public void initData() {
		
		if (request == null) {
			request = new AppsHttpRequest(mContext);

		}
		Map<String, String> params = new HashMap<String, String>();
		String customizeTabId = fragmentInfo.getCustomizeTabId();
		params.put("customizeTabId", customizeTabId);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getAllBranchInfo.action");
		// The URL is the server address plus /wc_mg/tabs_getAllBranchInfo.action, with the tab id
		// and a fixed jsoncallback name as POST parameters. The answer arrives in
		// httpRequestDidFinish or httpRequestDidFail.
		mUrl = stringBuffer.toString();

		if(loginDialog!=null){
			loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}

	}
	
	
	
	
	/**
	 * Turns map-engine callbacks into long toasts. Every network-state callback shows an error,
	 * while a permission callback shows one only for code 300.
	 */
	class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			Toast.makeText(mContext,
					"您的网络出错啦！",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			// 300：授权Key错误
			if (iError == 300) {
				Toast.makeText(
						mContext,
						"请在BMapApiDemoApp.java文件输入正确的授权Key！",
						Toast.LENGTH_LONG).show();

			}
		}
	}

	/**
	 * 多个覆盖物示例
	 */
	
	class OverlayTest extends ItemizedOverlay<OverlayItem> {

		public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();

		private Context mContext = null;

		// 用MapView构造ItemizedOverlay
		public OverlayTest(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		protected OverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		public int size() {
			return mGeoList.size();
		}

		protected boolean onTap(int index) {
			// 在此处理item点击事件，例如显示隐藏在mGeoList(int index)中的目标的view
			mShowBranchesInfors = mBranchesInforsList.get(index);
			selectposition = index;
			popView.getLayoutParams();
			int height = marker.getIntrinsicHeight();
			int width = marker.getIntrinsicWidth();
			// The bubble moves to the tapped marker's own point with the same offsets init uses,
			// and then its texts are replaced.
			mapView.updateViewLayout(popView, new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT,
					getItem(index).getPoint(),  
					-3, -width, MapView.LayoutParams.BOTTOM_CENTER));
			TextView popupText = (TextView) popView.findViewById(R.id.map_title);
			TextView popupMsgText = (TextView) popView.findViewById(R.id.map_bubbleText);
			popupText.setText(mShowBranchesInfors.getBranchName());
			popupMsgText.setText(mShowBranchesInfors.getAddress());
			popView.setVisibility(View.VISIBLE);
			// Returning true marks the marker tap as handled.
			return true;
		}

		public boolean onTap(GeoPoint pt, MapView mapView) {
			// 在此处理MapView的点击事件
			super.onTap(pt, mapView);
			// Returning false leaves taps on empty map area unconsumed, and nothing here hides the
			// bubble.
			return false;
		}

	}
	
	/**
	 * 根据所有网点的坐标计算地图中心和缩放范围
	 */
	private void  selectAnnotations(){
		if (mBranchesInforsList!=null&&mBranchesInforsList.size()>0) {
			BranchesInfors firstInfo = mBranchesInforsList.get(0);
			BranchesInfors lastinfo = mBranchesInforsList.get(0);
			// Each extreme starts at the opposite end of its range so the first parsed branch
			// replaces it. firstLat ends as the largest latitude, lastLat the smallest, firstLon
			// the smallest longitude and lastLon the largest.
			int firstLat = -90*1000000;
			int firstLon = 180*1000000;
			int lastLat = 90*1000000;
			int lastLon = -180*1000000;
			
			for (int i = 0 ;i < mBranchesInforsList.size();i++) {
				try {
					BranchesInfors info = mBranchesInforsList.get(i);
					// A branch whose coordinates fail to parse is skipped by the catch and does
					// not affect the box. If every branch fails, the centre comes out as (0, 0)
					// with spans of 360000000 and 720000000.
					float currentLocationLatitude = Float.valueOf(info.getLatitude());
					float currentLocationLongitude = Float.valueOf(info.getLongitude());
					int la =(int) (currentLocationLatitude * 1E6);  
					int lo=(int) ( currentLocationLongitude* 1E6);
					firstLat =    Math.max(firstLat,la);
					firstLon  =   Math.min(firstLon , lo);
					lastLat =     Math.min( lastLat, la);
					lastLon =   Math.max(lastLon, lo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			Drawable marker = getResources().getDrawable(R.drawable.icon_location);  //得到需要标在地图上的资源
		    marker .setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());   //为maker定义位置和边界
			// Worked example: latitudes 30.0 and 31.0 give 30000000 and 31000000, a centre of
			// 30500000 and a span of 1000000 × 2 = 2000000. That leaves a margin of half the box
			// on each side.
			int centerLat = (firstLat + lastLat)/2;
			int centerLon = (firstLon + lastLon)/2;
			final GeoPoint center = new GeoPoint(centerLat, centerLon);
			
			final int spanLatDelta = (int)(Math.abs(firstLat - lastLat)*2.0);
			final int spanLonDelta = (int)(Math.abs(lastLon- firstLon) *2.0);

			int la = (int) (AppsCommonUtil.objToFloat(firstInfo.getLatitude()) * 1E6);  
			int lo = (int) ( AppsCommonUtil.objToFloat(firstInfo.getLongitude()) * 1E6);
			GeoPoint centerPoint = new GeoPoint(la, lo);
			centerPoint.setLatitudeE6((int) (AppsCommonUtil.objToFloat(firstInfo.getLatitude()) * 1E6));
			centerPoint.setLongitudeE6((int) ( AppsCommonUtil.objToFloat(firstInfo.getLongitude()) * 1E6));
			// A zero delay still queues the Runnable on the main thread, so the centre and span
			// are applied only after the current call chain has finished.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mMapController.setCenter(center);
					mMapController.zoomToSpan(spanLatDelta, spanLonDelta);
				}
			}, 0);
		}
		
	}
	
	
	
	
	
}
