/*
 * Shows a list of branches on a Baidu map inside a tab fragment. When the fragment resumes, it
 * either posts a request for the branch list or redraws from a list it already holds. The HTTP
 * callback parses the reply into BranchesInfors and calls init. init fits the map to all branches,
 * adds one marker per branch and fills a popup bubble with the selected branch's name and address.
 * The inner overlay class shares the list, the selection index and the popup view with the
 * fragment, so tapping a marker moves the bubble, and tapping the bubble opens a detail fragment.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout1;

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

public class Branches_EnquiryLayout1Fragment extends AppsRootFragment implements 
 AppsLoadingDialog.AppsLoadingDialogListener,View.OnClickListener,AppsHttpRequest.AppsHttpRequestListener{
	private FragmentActivity mContext;
	/**
	 * Passed to BMapManager.init only when the application has no map manager yet, so later
	 * fragments reuse the first initialisation.
	 */
	private String mMapKey = "YOUR_BAIDU_MAP_KEY";
	private AppsEmptyView mAppsEmptyView;
	private MapView mapView;
	private  String ServerUrL;
	private String mUrl;
	private ArrayList<BranchesInfors> mBranchesInforsList;
	protected AppsLoadingDialog loginDialog;
	protected AppsHttpRequest request;
	private MapController mMapController = null;
	private GeoPoint point;
	View popView;
	OverlayTest myOverItemT;
	Drawable marker;
	/**
	 * Branch currently shown in the bubble and handed to the detail fragment on click.
	 */
	private BranchesInfors mShowBranchesInfors;
	/**
	 * Index into mBranchesInforsList of the tapped marker; it survives onResume so a redraw
	 * reselects the same branch.
	 */
	private int selectposition =0;
	private MKSearch mSearch;
	/**
	 * Creates the shared BMapManager on the application object in onCreate, which runs before
	 * onCreateView inflates the MapView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loginDialog = new AppsLoadingDialog(mContext,
				R.style.LoadingDialog, this);
		AppsMapApplication app = (AppsMapApplication)mContext.getApplicationContext();
	    if (app.mBMapManager == null) {
	        app.mBMapManager = new BMapManager(mContext);
	        app.mBMapManager.init(mMapKey, new AppsMapApplication.MyGeneralListener());
	    }
		marker = getResources().getDrawable(R.drawable.icon_location);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout1_view, container, false);
		initView(view);
		initPopview();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	/**
	 * Zoom 12 is only the starting level; selectAnnotations later zooms to fit all branches.
	 */
	public void initView(View view){
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.map_emptyview_base); 
		mapView = (MapView) view.findViewById(R.id.my_maps_view);
		mMapController = mapView.getController();
		mMapController.setZoom(12);
	}
	/**
	 * The bubble is added with no geo point and kept hidden until a branch is selected. onClick
	 * reacts only if the inflated root has the id popview.
	 */
	private void initPopview(){
		popView = mContext.getLayoutInflater().inflate(R.layout.base_branches_enquiry_may_layout1, null);
        mapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, 
                        MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
        popView.setVisibility(View.GONE);
        popView.setOnClickListener(this);
	}
	
	/**
	 * An empty reply only dismisses the dialog and leaves the views as they are. If parsing
	 * throws, mBranchesInforsList keeps its earlier value, so the branch below then decides on
	 * that old list.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		if(TextUtils.isEmpty(responseData)){
			onCancelLoadingDialog();
			return;
		}
		if (responseData!=null) {
			try {
				JSONArray jsonArray = MainTools.subStringToJSONArray(responseData);
				mBranchesInforsList=BranchesInfors.createFromJSON(jsonArray);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(mBranchesInforsList!=null&&mBranchesInforsList.size()>0){
				mAppsEmptyView.setVisibility(View.GONE);	
				init();
			}else{
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}
		}
		onCancelLoadingDialog();
	}

	/**
	 * A failed request shows the empty view in the same way as a reply with no branches.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mAppsEmptyView.setVisibility(View.VISIBLE);
		mAppsEmptyView.setEmptyContentShow();
	}

	/**
	 * Passes the selected branch and the tab title to the detail screen as arguments.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.popview){
			Bundle bundle = new Bundle();
			bundle.putSerializable("mShowBranchesInfors", mShowBranchesInfors);
			bundle.putString("title", fragmentInfo.getTitle());
			BranchesDetailFragment detail = new BranchesDetailFragment(this, 0);
			pushNext(detail, true);
			detail.setArguments(bundle);
		}
	}
	/**
	 * Fits the map to all branches, picks the branch to show and places the bubble and markers.
	 * This local marker gets bounds, unlike the field used by OverlayTest.
	 */
	public void init(){
		Drawable marker = getResources().getDrawable(R.drawable.icon_location);
		 marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		if(mBranchesInforsList!=null&&mBranchesInforsList.size()>0){
			if (mBranchesInforsList.size() > 0){
				selectAnnotations();
				// If a reload returned fewer branches, the old index can be out of range. For
				// example, selectposition 5 with 3 branches falls back to branch 0.
				if(selectposition<mBranchesInforsList.size()){
					mShowBranchesInfors = mBranchesInforsList.get(selectposition);	
				}else{
					mShowBranchesInfors=mBranchesInforsList.get(0);
				}
			}	
			if(mShowBranchesInfors!=null){
				// Coordinates are scaled to microdegrees, so a latitude of 31.5 becomes 31500000.
				point = new GeoPoint((int)(AppsCommonUtil.objToFloat(mShowBranchesInfors.getLatitude())*1E6),(int)(AppsCommonUtil.objToFloat(mShowBranchesInfors.getLongitude())*1E6));
				mMapController.setCenter(point);
				popView.getLayoutParams();
				 point.setLatitudeE6((int)(AppsCommonUtil.objToFloat(mShowBranchesInfors.getLatitude())*1E6));
				 point.setLongitudeE6((int)(AppsCommonUtil.objToFloat(mShowBranchesInfors.getLongitude())*1E6));
				 int iMarkerWidth = marker.getIntrinsicWidth(); 									
					TextView textView = (TextView) popView.findViewById(R.id.map_title);
					TextView textView2=(TextView) popView.findViewById(R.id.map_bubbleText);
					textView.setText(mShowBranchesInfors.getBranchName());
					if (mapView!= null)
					mapView.updateViewLayout(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point,-3, -iMarkerWidth,MapView.LayoutParams.BOTTOM_CENTER));
					textView2.setText(mShowBranchesInfors.getAddress());
					  popView.setVisibility(View.VISIBLE);
					  if(mapView!=null&&mapView.getOverlays()!=null){
						  // Items go into mGeoList in list order, so the overlay index passed to
						  // onTap equals the index in mBranchesInforsList.
						  OverlayTest myOverItemT = new OverlayTest(marker, mapView);
						  // Coordinates are converted with objToFloat, as for the popup, so every
						  // branch keeps the marker index that onTap uses.
						  for (BranchesInfors item : mBranchesInforsList) {
						    GeoPoint mpoint = new GeoPoint((int) (AppsCommonUtil.objToFloat(item.getLatitude()) * 1E6),
						      (int) (AppsCommonUtil.objToFloat(item.getLongitude()) * 1E6));
						    OverlayItem mOverlayItem = new OverlayItem(mpoint, null, null);
						    mOverlayItem.setMarker(marker);
						    myOverItemT.mGeoList.add(mOverlayItem);
						    myOverItemT.addItem(mOverlayItem);
						  }
						  mapView.getOverlays().add(myOverItemT);
						  mapView.refresh();
					  }
			}
		}
	}
/**
 * Marker overlay whose items come from mGeoList through createItem and size; it writes the
 * fragment's selection fields when tapped.
 */
class OverlayTest extends ItemizedOverlay<OverlayItem>{
public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
private Context mContext = null;

public OverlayTest(Drawable marker, MapView mapView) {
super(marker,mapView);
}
/**
 * Makes the tapped branch the selection and moves the bubble to that item's point, using the same
 * offsets as init.
 */
@Override
protected boolean onTap(int index) {
	mShowBranchesInfors=mBranchesInforsList.get(index);
	selectposition=index;
	popView.getLayoutParams();
    marker.getIntrinsicHeight();
    int iMarkerWidth = marker.getIntrinsicWidth(); 									
	mapView.updateViewLayout(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,getItem(index).getPoint(),-3, -iMarkerWidth,MapView.LayoutParams.BOTTOM_CENTER));
	TextView textView = (TextView) popView.findViewById(R.id.map_title);
	TextView textView2=(TextView) popView.findViewById(R.id.map_bubbleText);
	textView.setText(mShowBranchesInfors.getBranchName());
	textView2.setText(mShowBranchesInfors.getAddress());
	popView.setVisibility(View.VISIBLE);
	return true;
}
/**
 * Returning false leaves taps on empty map areas unconsumed.
 */
@Override
public boolean onTap(GeoPoint pt, MapView mapView){
super.onTap(pt,mapView);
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
}
	/**
	 * Fetches only while no branches are loaded; otherwise it redraws from the held list without a
	 * new request.
	 */
	@Override
	public void onResume() {
		mapView.onResume();
		if(mBranchesInforsList!=null&&mBranchesInforsList.size()>0)
		init();else{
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
	public void onStop()
	{
	    super.onStop();
	}
    /**
     * Releases the MapView's resources before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
    	mapView.destroy();
    	super.onDestroy();
    }	
    /**
     * Posts customizeTabId and a jsoncallback name to the server URL followed by
     * /wc_mg/tabs_getAllBranchInfo.action. The loading dialog stays up until one of the callbacks
     * dismisses it.
     */
    public void initData(){
    	if (request == null) {
    		request = new AppsHttpRequest(mContext);
    	}
    	Map<String, String> params= new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
 		StringBuffer stringBuffer = new StringBuffer();
 		stringBuffer.append(ServerUrL).append("/").append("wc_mg").append("/")
 		.append("tabs_getAllBranchInfo.action");
 		mUrl = stringBuffer.toString();
 		if (loginDialog != null)
 			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
 		request.post(this, mUrl, params);
    }
	/**
	 * Called by the HTTP callbacks and by the loading dialog's listener.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null)
			loginDialog.dismiss();	
	}
	
    // Centers and zooms the map so that the bounding box of all branches is visible.
    private void selectAnnotations() {
        if (mBranchesInforsList != null && mBranchesInforsList.size() > 0) {
            BranchesInfors firstInfo = mBranchesInforsList.get(0);
            mBranchesInforsList.get(0);
            // The starting values are the opposite extremes, so the first parsed branch replaces
            // all four. NW holds the highest latitude and lowest longitude, and SE the reverse.
            int iNWLat = -90 * 1000000;
            int iNWLon = 180 * 1000000;
            int iSELat = 90 * 1000000;
            int iSELon = -180 * 1000000;
            for (int i = 0; i < mBranchesInforsList.size(); i++) {
                // A branch whose coordinates fail Float.valueOf is skipped. If every branch fails,
                // the box stays at its start values, giving centre (0,0).
                try {
                	BranchesInfors info = mBranchesInforsList.get(i);
                    float currentLocationLatitude = Float.valueOf(info.getLatitude());
                    float currentLocationLongitude = Float.valueOf(info.getLongitude());
                    int curLat = (int) (currentLocationLatitude * 1E6);
                    int curLon = (int) (currentLocationLongitude * 1E6);
                	iNWLat = Math.max(iNWLat, curLat);
                	iNWLon = Math.min(iNWLon, curLon);
                	iSELat = Math.min(iSELat, curLat);
                	iSELon = Math.max(iSELon, curLon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Drawable marker = getResources().getDrawable(R.drawable.icon_location);
            marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
            // For example, branches at latitudes 31.0 and 32.0 give a centre latitude of 31500000
            // and a span of 2000000 after doubling. The doubling leaves margin around the
            // outermost markers.
            final int iCenterLat = (iNWLat + iSELat) / 2;
            final int iCenterLon = (iNWLon + iSELon) / 2;
            final GeoPoint center = new GeoPoint(iCenterLat, iCenterLon);
           
            final int spanLatDelta = (int) (Math.abs(iNWLat - iSELat) * 2.0);
            final int spanLngDelta = (int) (Math.abs(iSELon - iNWLon) * 2.0);

            GeoPoint point = new GeoPoint((int)(AppsCommonUtil.objToFloat(firstInfo.getLatitude())*1E6),(int) (AppsCommonUtil.objToFloat(firstInfo.getLongitude())*1E6));
            point.setLatitudeE6((int)(AppsCommonUtil.objToFloat(firstInfo.getLatitude())*1E6));
            point.setLongitudeE6((int) (AppsCommonUtil.objToFloat(firstInfo.getLongitude())*1E6));
          
            // The zero-delay post runs after the current message ends, so this centring overrides
            // the setCenter that init makes on the selected branch.
            new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mMapController.setCenter(center);
		            mMapController.zoomToSpan(spanLatDelta, spanLngDelta);
				}
			}, 0);

        }
    }
    
	/**
	 * Shows a long toast when the map SDK reports a network error or the permission code 300.
	 */
	class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			Toast.makeText(mContext, "您的网络出错啦！",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError == 300) {
				Toast.makeText(mContext, "请在BMapApiDemoApp.java文件输入正确的授权Key！",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
