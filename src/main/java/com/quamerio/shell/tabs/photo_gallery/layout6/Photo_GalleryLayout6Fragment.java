/*
 * Shows a photo gallery tab as a pull-to-refresh list in which each row holds up to two album
 * cells, and opens a detail fragment when a cell is tapped. On resume with no rows, initDataView
 * posts a request; the finish or fail callback parses the JSON reply or falls back to the local
 * cache, then either fills the list or shows the empty view. Photos go from PhotoFristList through
 * convertToListViewPageInfoList into mAppsPhotoInforsListToList, the same list object handed to
 * the adapter. The request URL in mUrl also serves as the cache key, so a request must be made
 * before the cache is read or written.
 */
package com.quamerio.shell.tabs.photo_gallery.layout6;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.tabs.video_gallery.MyBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.AppsPhotoInfors;
import com.quamerio.base.vo.nh.AppsPhotoInforsList;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Acts as its own loading-dialog, HTTP and refresh-list listener, so one object handles every
 * network callback and pull gesture.
 */
public class Photo_GalleryLayout6Fragment extends
		AppsRootFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,
		AppsRefreshListView.AppsRefreshListViewListener {
	
	/* ＊＊＊＊＊＊組件＊＊＊＊＊＊＊＊＊*/
	private AppsEmptyView mAppsEmptyView;
	private AppsRefreshListView mAppsRefreshListView;
	private Context mContext;
	private AppsLoadingDialog loginDialog;
	
	/* ＊＊＊＊＊＊請求網絡＊＊＊＊＊＊＊＊＊*/
	private String ServerUrL;
	private AppsHttpRequest  request;
	private Resources resources;
	
	/**
	 * Flat list of photo albums from the last load or cache read; the finish callback replaces it
	 * with a new list rather than filling it.
	 */
	public ArrayList<AppsPhotoInfors> PhotoFristList;
	/**
	 * Rows of at most two albums; the adapter is built on this same list, so clearing or filling
	 * it changes what the adapter shows.
	 */
	private ArrayList<AppsPhotoInforsList> mAppsPhotoInforsListToList;
	
	Photo_Gallery_layout6Adapter mPhoto_Gallery_layout6Adapter;
	
	/**
	 * Read from local config in onCreateView; when false the cache is neither read nor written.
	 */
	protected Boolean mOpenCache = false; // 是否打開緩存
	/**
	 * Set only in initDataView and used as the cache key, so cache access before the first request
	 * passes null.
	 */
	private String mUrl;

	/**
	 * Keeps the activity as the context; onCreateView needs it for config, resources, the dialog
	 * and the adapter.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_layout6_view, container, false);
		
		// Reads the OpenCache flag from the "cache.data" config, defaulting to false.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		
		mAppsEmptyView =(AppsEmptyView)view.findViewById(R.id.photo_gallery_base_emtyView);
		mAppsRefreshListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		mAppsRefreshListView.setRefreshListViewListener(this);
		// Only pull-to-refresh is used, which is why onLoadMore is empty.
		mAppsRefreshListView.setPullLoadEnable(false);
		mAppsRefreshListView.setPullRefreshEnable(true);
		mAppsRefreshListView.setHeadAndFootTextViewColor();
		mAppsRefreshListView.setDividerHeight(0);
		resources =  mContext.getResources();
		loginDialog =new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
		
		ServerUrL=AppsDataInfo.getInstance(mContext).getServer();
		// The row list was created in onCreate, which runs before onCreateView, so the adapter
		// never gets null here.
		mPhoto_Gallery_layout6Adapter=new Photo_Gallery_layout6Adapter(mAppsPhotoInforsListToList,mContext);
		mAppsRefreshListView.setAdapter(mPhoto_Gallery_layout6Adapter);
		return view;
	 }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		mAppsPhotoInforsListToList = new ArrayList<AppsPhotoInforsList>();
		PhotoFristList = new ArrayList<AppsPhotoInfors>();
	}
	
	
	/**
	 * Builds the request for the tab's first pictures and posts it with this fragment as listener.
	 * Called from onResume when there are no rows and from pull-to-refresh.
	 */
	public void initDataView()
	{
		// One request object is made lazily and reused for every refresh.
		if (this.request == null) {
			this.request = new AppsHttpRequest(this.mContext);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId",this.fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(this.ServerUrL).append("/");
		stringBuffer.append("wc_mg").append("/");
		stringBuffer.append("tabs_getTheFirstPicture.action");
		mUrl = stringBuffer.toString();

		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(
					this.mContext, R.string.str_loading));
		}
		this.request.post(this, mUrl, params);
	}
	
	/**
	 * Also called directly by both HTTP callbacks, so the dialog closes however the request ends.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
	
	
	/**
	 * Rows that survive a return to this fragment are handed back to the adapter without a new
	 * request; only an empty list triggers a fetch.
	 */
	@Override
	public void onResume() {
	   if (mAppsPhotoInforsListToList != null
				&& mAppsPhotoInforsListToList.size() > 0) {
			mPhoto_Gallery_layout6Adapter.setCount(mAppsPhotoInforsListToList);
		} 
		else {
			initDataView();
		}
		super.onResume();
	}
	
	/**
	 * Releasing the adapter clears the shared row list; the adapter is then nulled, so later
	 * callbacks take the empty-view branch.
	 */
	@Override
	public void onDestroy() {
		if (mPhoto_Gallery_layout6Adapter != null) {
			mPhoto_Gallery_layout6Adapter.release();
			mPhoto_Gallery_layout6Adapter = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Returns null when caching is off, so callers must null-check.
	 */
	public ArrayList<AppsPhotoInfors> ReadCacheData() {
		
		ArrayList<AppsPhotoInfors> AppsPhotoInforsList = null;
		
		if(mOpenCache){
			AppsPhotoInforsList = AppsCacheManager
					.defaultManager()
					.ReadPhotoGalleryCache(this.mContext, mUrl, this.fragmentInfo.getCustomizeTabId());
		}
		
		return AppsPhotoInforsList;
	}
	
	/**
	 * Shows cached albums if there are any, otherwise the empty view; isHasNetWork picks between
	 * the "no content" and "no network" messages.
	 */
	public void DealCacheView(boolean isHasNetWork) {

		// Clearing first makes a missing or empty cache fall through to the empty view instead of
		// showing stale albums.
		PhotoFristList.clear();
		if(mOpenCache){
			ArrayList<AppsPhotoInfors> AppsPhotoInforsList  = ReadCacheData();
			if (AppsPhotoInforsList != null
					&& AppsPhotoInforsList.size() > 0) {
				PhotoFristList.clear();
				PhotoFristList.addAll(AppsPhotoInforsList);
			}
		}
		if (mPhoto_Gallery_layout6Adapter != null && PhotoFristList != null && PhotoFristList.size() > 0) {
			mAppsRefreshListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			// The list is cleared and the adapter notified before refilling, so the adapter never
			// holds rows from the old load.
			mAppsPhotoInforsListToList.clear();
			mPhoto_Gallery_layout6Adapter.notifyDataSetChanged();
			mAppsPhotoInforsListToList.addAll(convertToListViewPageInfoList(PhotoFristList));
			mPhoto_Gallery_layout6Adapter.setCount(mAppsPhotoInforsListToList);
		}
		else{
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
			if(isHasNetWork){
				mAppsEmptyView.setEmptyContentShow();
			}
			else{
				mAppsEmptyView.setNotNetShow();
			}
		}
	}
	
	// Groups the photos into rows of two for the list
	public  ArrayList<AppsPhotoInforsList> convertToListViewPageInfoList(ArrayList<AppsPhotoInfors> TempPageInfo)
	{ 
		// j is one more than the number of full pairs; only the last row takes the odd remainder.
		// For 5 photos, j=3: rows hold photos 0-1, 2-3 and 4 (count=5%2=1).
		int j=TempPageInfo.size()/2+1;
		int count=2;
		ArrayList<AppsPhotoInforsList>  mTempPageInfoList = new ArrayList<AppsPhotoInforsList>();
		for (int k = 0; k < j; k++) 
		{
			 AppsPhotoInforsList  mPageInfoList = new AppsPhotoInforsList();
		     ArrayList<AppsPhotoInfors> mTemplistdata = new ArrayList<AppsPhotoInfors>();
		     // j<2 means 0 or 1 photo, so the single row takes all of them; for 1 photo it holds
		     // photo 0.
		     if(j<2)
		     {
		    	 count=TempPageInfo.size();
		     }
		     else
		     {
		    	 if(k==j-1)
				 {
		    		 count=TempPageInfo.size()%2;
				 }
		     }
		     for (int i = 0; i < count; i++)
		     {
		    	 mTemplistdata.add(TempPageInfo.get(k * 2 + i));
		     }
		     mPageInfoList.setAppsPhotoInforsList(mTemplistdata);
		     mTempPageInfoList.add(mPageInfoList);
		}
		return mTempPageInfoList;
	}

	/**
	 * Closes the dialog and both list spinners before any data handling, so the UI stops loading
	 * even when the reply is empty or unreadable.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request,
			String action, String responseData) {
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		
		// An empty reply is treated like a reachable server with no data: cache is tried, and the
		// empty view says no content rather than no network.
		if(TextUtils.isEmpty(responseData)){
			DealCacheView(true);
			return;
		}
		
		if (responseData != null) {
			try {
				JSONArray jsonArray = MainTools
						.subStringToJSONArray(responseData);
				if (jsonArray != null) {  // 更新本地緩存數據
					// The raw reply text is stored under mUrl and the tab id, and
					// ReadPhotoGalleryCache reads it back under the same pair.
					if(mOpenCache)
						AppsCacheManager
							.defaultManager()
							.saveAndClear(this.mContext, mUrl,
									this.fragmentInfo.getCustomizeTabId(),
									responseData,1);
					
					// If parsing throws, this assignment is skipped and PhotoFristList keeps the
					// albums from the previous load, which are then shown again.
					PhotoFristList = AppsPhotoInfors.createListFromJSONArray(
							jsonArray); // 從網絡加載數據
				}
			} catch (Exception e) {
			}
			
			// Same fill-or-empty logic as DealCacheView, but the empty view always shows the "no
			// content" message here.
			if (mPhoto_Gallery_layout6Adapter != null &&  PhotoFristList != null && PhotoFristList.size() > 0) { // 設置列表數據
				mAppsRefreshListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				mAppsPhotoInforsListToList.clear();
				mPhoto_Gallery_layout6Adapter.notifyDataSetChanged();
				mAppsPhotoInforsListToList.addAll(convertToListViewPageInfoList(PhotoFristList));
				mPhoto_Gallery_layout6Adapter.setCount(mAppsPhotoInforsListToList);
			} else { // 沒有數據提示
				mAppsRefreshListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				
				mAppsEmptyView.setEmptyContentShow();
				mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
			}
		}
	}

	/**
	 * Without a cache the no-network message is shown directly; with one, DealCacheView(false)
	 * shows cached albums or that same message.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request,
			String action) {
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		if(mOpenCache){
			DealCacheView(false);
		}
		else{
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Left empty because pull-to-load is disabled in onCreateView.
	 */
	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		initDataView();
	}
	
	/**
	 * Inner class so click handlers can use fragmentInfo and pushNext from the enclosing fragment.
	 */
	public class Photo_Gallery_layout6Adapter extends MyBaseAdapter<AppsPhotoInforsList> {

		public Photo_Gallery_layout6Adapter(List<AppsPhotoInforsList> listObject,
				Context mContext) {
			super(listObject, mContext);
		}

		private LayoutInflater inflater; // 動態佈局映射
		/**
		 * The same map is passed to every startLoadImage call from this adapter.
		 */
		HashMap<String, Object> lmapImage = new HashMap<String, Object>();

		

		/**
		 * Each row binds two cells from positions 0 and 1 of the row's album list; a cell with no
		 * album is made INVISIBLE, not GONE, so the remaining cell keeps its place.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// Views are looked up once per new row and kept in the tag; recycled rows reuse the
			// holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_tabs_photo_gallery_layout6_cell,null);
			
				holder.imageView =(AppsImageView)convertView.findViewById(R.id.photo_gallery_layout6_img);
				holder.mTextView = (TextView) convertView.findViewById(R.id.photo_gallery_layout6_title1);
				holder.btnNum = (Button) convertView.findViewById(R.id.photo_gallery_layout6_iconnum);
				
				holder.imageView2 =(AppsImageView)convertView.findViewById(R.id.photo_gallery_layout6_img2);
				holder.mTextView2 = (TextView) convertView.findViewById(R.id.photo_gallery_layout6_title2);
				holder.btnNum2 = (Button) convertView.findViewById(R.id.photo_gallery_layout6_iconnum2);
				
				holder.mRelativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.photo_gallery_layout6_content1);
				holder.mRelativeLayout2 = (RelativeLayout) convertView.findViewById(R.id.photo_gallery_layout6_content2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Guards against a position past the list end, for example after release has emptied
			// the list.
			if (listObject != null && position<listObject.size()) {
				
				 	
					if(listObject.get(position).getAppsPhotoInforsList()!=null&&
					   listObject.get(position).getAppsPhotoInforsList().size()>=1&&
					   listObject.get(position).getAppsPhotoInforsList().get(0)!=null){
						holder.mRelativeLayout1.setVisibility(View.VISIBLE);
						
						holder.mTextView.setText(listObject.get(position)
								.getAppsPhotoInforsList().get(0).getTitle());
						
						holder.btnNum.setText(listObject.get(position)
								.getAppsPhotoInforsList().get(0).getPictureTotal());
						
						if (!TextUtils.isEmpty(listObject.get(position)
								.getAppsPhotoInforsList().get(0).getPicture2())) {
							String imageUrl = listObject.get(position)
									.getAppsPhotoInforsList().get(0).getPicture2();
							holder.imageView.setVisibility(View.VISIBLE);
							// The "_r232x232" suffix is passed to dealImageURL before loading, so
							// the URL loaded differs from the album's picture2 value.
							imageUrl = AppsBitmapUtils.dealImageURL(imageUrl, "_r232x232");							
							holder.imageView.startLoadImage(imageUrl, 0,true, lmapImage);
						}
						else{
							holder.imageView.setBackgroundDrawable(null);
							holder.imageView.setVisibility(View.INVISIBLE);
						}
					}
					else{
						holder.mRelativeLayout1.setVisibility(View.INVISIBLE);
					}
				    
					if(listObject.get(position).getAppsPhotoInforsList()!=null&&
							listObject.get(position).getAppsPhotoInforsList().size()>=2&&
							listObject.get(position).getAppsPhotoInforsList().get(1)!=null){
							holder.mRelativeLayout2.setVisibility(View.VISIBLE);
							
							holder.mTextView2.setText(listObject.get(position)
									.getAppsPhotoInforsList().get(1).getTitle());	
							
							holder.btnNum2.setText(listObject.get(position)
									.getAppsPhotoInforsList().get(1).getPictureTotal());
							
							if (!TextUtils.isEmpty(listObject.get(position)
									.getAppsPhotoInforsList().get(1).getPicture2())) {
								String imageUrl = listObject.get(position)
										.getAppsPhotoInforsList().get(1).getPicture2();
								holder.imageView2.setVisibility(View.VISIBLE);
								imageUrl = AppsBitmapUtils.dealImageURL(imageUrl, "_r232x232");							
								holder.imageView2.startLoadImage(imageUrl, 0,true, lmapImage);
							}
							else{
								holder.imageView2.setBackgroundDrawable(null);
								holder.imageView2.setVisibility(View.INVISIBLE);
							}
					} 
					else{
						holder.mRelativeLayout2.setVisibility(View.INVISIBLE);
					}		
			}

			// Listeners are set on every bind, not only on inflation, so a recycled view opens the
			// album at its current position.
			holder.mRelativeLayout1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(listObject.get(position).getAppsPhotoInforsList()!=null&&
					   listObject.get(position).getAppsPhotoInforsList().size()>=1&&
					   listObject.get(position).getAppsPhotoInforsList().get(0)!=null){
											
						Photo_GalleryLayout6_Detail_Fragment fragment = 
								new Photo_GalleryLayout6_Detail_Fragment();
						Bundle bundle = new Bundle();
						bundle.putString("tabContentId", listObject.get(position)
									.getAppsPhotoInforsList().get(0).getTabContentId());
						bundle.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
						fragment.setArguments(bundle);
						pushNext(fragment,true);	
					}	
				}
			});
			
			holder.mRelativeLayout2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(listObject.get(position).getAppsPhotoInforsList()!=null&&
					   listObject.get(position).getAppsPhotoInforsList().size()>=2&&
					   listObject.get(position).getAppsPhotoInforsList().get(1)!=null){
											
						Photo_GalleryLayout6_Detail_Fragment fragment = 
								new Photo_GalleryLayout6_Detail_Fragment();
						Bundle bundle = new Bundle();
						bundle.putString("tabContentId", listObject.get(position)
									.getAppsPhotoInforsList().get(1).getTabContentId());
						bundle.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
						fragment.setArguments(bundle);
						pushNext(fragment,true);	
					}	
				}
			});
			return convertView;
		}

		/**
		 * Clears the list, tells the view it is empty, then drops the list and context; the
		 * adapter must not be used afterwards.
		 */
		@Override
		public void release() {
			if (listObject != null) {
				listObject.clear();
				notifyDataSetChanged();
				listObject = null;
			}
			mContext = null;
		}

		/**
		 * Holds the two cells' views; fields ending in 2 belong to the right-hand cell.
		 */
		class ViewHolder {
			RelativeLayout mRelativeLayout1;
			AppsImageView imageView;
			TextView mTextView;
			Button btnNum;
			
			RelativeLayout mRelativeLayout2;
			AppsImageView imageView2;
			TextView mTextView2;
			Button btnNum2;
		}
	}

}
