/*
 * Loads one tab's photo gallery from the server and shows it in a pull-to-refresh list, three
 * photos per row. When the local "OpenCache" flag is on, it falls back to the cached reply.
 * onCreateView reads the flag and the two tab ids and builds the adapter over the row list.
 * onResume calls initDataView only while there are no rows. The HTTP callbacks parse the reply
 * into mPhotoDetailShowInfor and copy its photos into photoGalleryDetailVOList.
 * convertToListViewPageInfoList then groups those photos into rows for the adapter. Tapping any
 * cell pushes the show fragment with the same two tab ids.
 */
package com.quamerio.shell.tabs.photo_gallery.layout5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quamerio.base.AppsNormalFragment;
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
import com.quamerio.base.vo.nh.PhotoDetailShowInfor;
import com.quamerio.base.vo.nh.PhotoGalleryDetailVO;
import com.quamerio.base.vo.nh.PhotoGalleryDetailVOList;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Built through a constructor taking the root fragment and container id instead of a no-argument
 * one, so the lint check for that is suppressed. All refresh, dialog-cancel and HTTP callbacks
 * come back to this same instance.
 */
@SuppressLint("ValidFragment")
public class Photo_GalleryLayout5_Detail_Fragment extends AppsNormalFragment implements View.OnClickListener ,AppsRefreshListView.AppsRefreshListViewListener,AppsLoadingDialog.AppsLoadingDialogListener,AppsHttpRequest.AppsHttpRequestListener{
	
	/**
	 * Loading dialog shown by initDataView on every load, pull-to-refresh included, and dismissed
	 * through onCancelLoadingDialog by both HTTP callbacks.
	 */
	private AppsLoadingDialog loginDialog;
    private Context mContext;
    /**
     * Flat photo list from the latest usable reply or cache read; it is replaced by a fresh copy
     * rather than refilled whenever new photos arrive.
     */
    private ArrayList<PhotoGalleryDetailVO> photoGalleryDetailVOList;
    /**
     * Rows of up to three photos; the adapter was built over this instance, so it is always
     * cleared and refilled in place, never reassigned.
     */
    private ArrayList<PhotoGalleryDetailVOList> PhotoGalleryDetailVOListToList;
    /**http request*/
    private AppsHttpRequest request;
	/**The server url*/
	private String ServerUrL;
	private AppsPhotoInfors mPhotoInfors;
	private AppsEmptyView mAppsEmptyView;
	/**refresh and loadMore listView*/
	private AppsRefreshListView mAppsRefreshListView;
	private String tabContentId;
	private String customizeTabId;
	public Photo_Gallery_layout5_detailAdapter mDetailAdapter;
	/**
	 * Last parsed reply or cache read; it survives between loads, so a reply that fails to parse
	 * still leaves the previous photos in use.
	 */
	private PhotoDetailShowInfor mPhotoDetailShowInfor;
	/**
	 * Request URL, also passed as the cache key when saving and reading.
	 */
	private String mUrl;
	private Resources resources;
	/**
	 * Starts false and is overwritten from local config in onCreateView.
	 */
	protected Boolean mOpenCache = false;
	
	@SuppressLint("ValidFragment")
	public Photo_GalleryLayout5_Detail_Fragment(AppsRootFragment root , int containerId) {
        super(root, containerId);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lists must exist before onCreateView hands the row list to the adapter.
        PhotoGalleryDetailVOListToList = new ArrayList<PhotoGalleryDetailVOList>();
        photoGalleryDetailVOList =  new ArrayList<PhotoGalleryDetailVO>();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Activity kept as the context for resources, dialog, request, adapter and the width
        // lookup in getView.
        mContext = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_layout5_detail, container,false);
		// Reads "OpenCache" from the "cache.data" config, defaulting to false when unset.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data",
				"OpenCache", false, 2);
		mAppsRefreshListView = (AppsRefreshListView)view.findViewById(R.id.listView);
		mAppsRefreshListView.setRefreshListViewListener(this);
		// Only pull-to-refresh is enabled; onLoadMore is empty.
		mAppsRefreshListView.setPullLoadEnable(false);
		mAppsRefreshListView.setPullRefreshEnable(true);
		mAppsRefreshListView.setHeadAndFootTextViewColor();
		mAppsRefreshListView.setDividerHeight(0);
		mAppsEmptyView = (AppsEmptyView)view.findViewById(R.id.photo_gallery_layout5_detail_emtyView);
		resources = mContext.getResources();
		// The fragment must be created with an arguments Bundle holding both ids; without a Bundle
		// this line throws.
		tabContentId = getArguments().getString("tabContentId");
		customizeTabId = getArguments().getString("customizeTabId");
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mDetailAdapter = new Photo_Gallery_layout5_detailAdapter(PhotoGalleryDetailVOListToList,mContext);
		mAppsRefreshListView.setAdapter(mDetailAdapter);
		return view;
    }


	/**
	 * Builds the gallery URL from the configured server and posts the two tab ids. The request
	 * object is created once and reused for pull-to-refresh. mUrl is also the cache key, so
	 * ReadCacheData must run after this has set it.
	 */
	public void initDataView() {
		/**get request class*/
		if (request == null) {
			// Created lazily so later refreshes reuse the same request object.
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("tabContentId", tabContentId);
		// The reply is therefore handed to MainTools.subStringToJSONObject rather than parsed
		// directly.
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoGallery.action");
		// Yields "<server>/wc_mg/tabs_getPhotoGallery.action"; the ids travel as POST parameters,
		// not in the URL.
		mUrl = stringBuffer.toString();
		if(loginDialog != null){
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		/**get Data*/
		request.post(this, mUrl,params);
	}
    
	
	

	@Override
    public void onResume() {
        super.onResume();
        // Coming back to this fragment, for example from the show fragment, reuses the rows
        // already built instead of fetching again; only an empty row list triggers a request.
        if(PhotoGalleryDetailVOListToList.size() > 0){
			mDetailAdapter.setCount(PhotoGalleryDetailVOListToList);
       }else{
			initDataView();
       }
    }

    @Override
    public void onPause() {
        super.onPause();

    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void onDestroy() {
        // release clears the adapter's list and context; from here mDetailAdapter is null.
        if(mDetailAdapter != null){
        	mDetailAdapter.release();
        	mDetailAdapter = null;
        }
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
       
    }
    
    

	@Override
	public void onCancelLoadingDialog() {
		// Also invoked when the user cancels the dialog, and first thing in both HTTP callbacks.
		if(loginDialog != null){
			loginDialog.dismiss();
		}
	}
	
	/**
	 * Returns null when caching is off. The lookup uses mUrl plus both tab ids, so initDataView
	 * must already have set mUrl.
	 */
	public PhotoDetailShowInfor ReadCacheData(){
		PhotoDetailShowInfor myPhotoDetailShowInfor = null;
       if(mOpenCache){
    		 myPhotoDetailShowInfor = 
                 	AppsCacheManager.defaultManager().ReadPhotoDetailShowInforCacheHasCategorycode(mContext,mUrl,customizeTabId,tabContentId);
       }
		return myPhotoDetailShowInfor;
    }
	
	
	/**
	 * Splits the photos into rows of three, using size/3+1 rows. For seven photos that is 3 rows:
	 * indices 0-2, 3-5 and 6. For six it is also 3 rows, and the last one is empty (f runs from 6
	 * while f < 6). Zero photos give a single empty row. getView hides all three cells of an empty
	 * row.
	 */
	public ArrayList<PhotoGalleryDetailVOList> convertToListViewPageInfoList(ArrayList<PhotoGalleryDetailVO> TempPageInfo){
		ArrayList<PhotoGalleryDetailVOList> mTempPageInfoList = new ArrayList<PhotoGalleryDetailVOList>();
		int j = TempPageInfo.size()/3 + 1;
		for(int i = 0 ; i < j ; i++){
			PhotoGalleryDetailVOList mPageInfoList = new PhotoGalleryDetailVOList();
			ArrayList<PhotoGalleryDetailVO> mTemplistdata = new ArrayList<PhotoGalleryDetailVO>();
			int count = TempPageInfo.size();
			// The last row reaching or passing the end takes only the remainder; every earlier row
			// takes exactly three.
			if(count <= 3*(i+1)){
				for(int f = 3*i ; f < count ; f++){
					mTemplistdata.add(TempPageInfo.get(f));
				}
				mPageInfoList.setPhotoGalleryDetailVOList(mTemplistdata);
			}else{
				int max = 3*(i+1);
				for(int f = 3*i ; f < max ; f++){
					mTemplistdata.add(TempPageInfo.get(f));
				}
				mPageInfoList.setPhotoGalleryDetailVOList(mTemplistdata);
			}
			mTempPageInfoList.add(mPageInfoList);
		 }
		return mTempPageInfoList;
	}
	
	/**
	 * isHasNetWork only picks the empty-state message. A non-empty cache read replaces the photo
	 * list. Otherwise whatever photos an earlier load left are rebuilt into rows, so a failed
	 * refresh keeps showing them.
	 */
	public void DealCacheView(boolean isHasNetWork){
		if(mOpenCache){
			mPhotoDetailShowInfor = ReadCacheData();
		}
		if(mPhotoDetailShowInfor != null
				&& mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() >0){
			photoGalleryDetailVOList.clear();
			photoGalleryDetailVOList = new ArrayList<PhotoGalleryDetailVO>(mPhotoDetailShowInfor.getPhotoGalleryDetailVOList());
		}
		if(photoGalleryDetailVOList != null && photoGalleryDetailVOList.size() > 0){
			PhotoGalleryDetailVOListToList.clear();
			// The adapter is notified while the row list is empty; setCount then hands it the
			// refilled list.
			mDetailAdapter.notifyDataSetChanged();
			PhotoGalleryDetailVOListToList.addAll(convertToListViewPageInfoList(photoGalleryDetailVOList));
			mDetailAdapter.setCount(PhotoGalleryDetailVOListToList);
		}else{
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			if(isHasNetWork){
				// The server was reached but nothing is available, as opposed to the no-network
				// message below.
				mAppsEmptyView.setEmptyContentShow();
			}else{
				mAppsEmptyView.setNotNetShow();
			}	
		}
	}
	

	/**
	 * Runs when the request completes. The dialog and the refresh/load-more headers are stopped
	 * before any branch, so the list never stays in a loading state.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		if(TextUtils.isEmpty(responseData)){
			// An empty reply is treated as network reached with no data, and goes through the
			// cache fallback.
			DealCacheView(true);
			return;
		}
		if(responseData != null){
			 JSONObject mJsonObject;
			try {
				mJsonObject = MainTools.subStringToJSONObject(responseData);
				if(mJsonObject != null){
					if(mOpenCache){
						// The raw reply is cached before parsing, under mUrl, the tab id from
						// fragmentInfo and tabContentId.
						AppsCacheManager.defaultManager().saveAndClearBycategoryId(
								mContext, mUrl, fragmentInfo.getCustomizeTabId(),
								responseData,1,
								tabContentId);
					}
					mPhotoDetailShowInfor = PhotoDetailShowInfor.createFromJSON(mJsonObject);
			  }
			  // A null parse result or an empty photo list leaves photoGalleryDetailVOList as it
			  // was. Any exception from parsing is caught, and the code below still runs on the
			  // current list.
			  if(mPhotoDetailShowInfor != null 
				  		&& mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() >0){
				  		photoGalleryDetailVOList.clear();
						photoGalleryDetailVOList = new ArrayList<PhotoGalleryDetailVO>(mPhotoDetailShowInfor.getPhotoGalleryDetailVOList());
				}
			  
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(photoGalleryDetailVOList != null && photoGalleryDetailVOList.size() > 0){
				// The list is made visible again here because an earlier empty or failed load may
				// have hidden it.
				mAppsRefreshListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				PhotoGalleryDetailVOListToList.clear();
				mDetailAdapter.notifyDataSetChanged();
				PhotoGalleryDetailVOListToList.addAll(convertToListViewPageInfoList(photoGalleryDetailVOList));
				mDetailAdapter.setCount(PhotoGalleryDetailVOListToList);
			}
			else{
				mAppsRefreshListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}
		}
		
	}


	/**
	 * With caching on, cached or previously loaded photos are shown, or the no-network view if
	 * there are none. With caching off, the no-network view replaces the list even when photos
	 * were already shown.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		if(mOpenCache){
			DealCacheView(false);
		}else{
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
		}
	}

	@Override
	public void onRefresh() {
		// Repeats the full request; the rows are only replaced once a non-empty reply arrives.
		initDataView();
	}

	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * Each item is one row holding up to three photos, drawn as three side-by-side cells.
	 */
	public class Photo_Gallery_layout5_detailAdapter extends MyBaseAdapter<PhotoGalleryDetailVOList> {
		/**
		 * The same map goes to every startLoadImage call made by this adapter.
		 */
		HashMap<String, Object> lmapImage = new HashMap<String, Object>();
		private LayoutInflater inflater;

		public Photo_Gallery_layout5_detailAdapter(List<PhotoGalleryDetailVOList> listObject,
				Context mContext) {
			super(listObject, mContext);

		}

		class ViewHolder {
			AppsImageView imageView;
			AppsImageView imageView2;
			AppsImageView imageView3;
			LinearLayout mLinearLayout1;
			LinearLayout mLinearLayout2;
			LinearLayout mLinearLayout3;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Cell heights are computed only when a row view is first inflated; recycled views
			// keep them.
			if(convertView == null ){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_tabs_photo_gallery_layout5_detail_cell, null);
				holder.imageView = (AppsImageView)convertView.findViewById(R.id.show_photo_gallery_layout5_detail_image_view);
				holder.imageView2 = (AppsImageView)convertView.findViewById(R.id.show_photo_gallery_layout5_detail_image2_view);
				holder.imageView3 = (AppsImageView)convertView.findViewById(R.id.show_photo_gallery_layout5_detail_image3_view);
				holder.mLinearLayout1 = (LinearLayout)convertView.findViewById(R.id.show_photo_gallery_layout5_detail_linear1);
				holder.mLinearLayout2 = (LinearLayout)convertView.findViewById(R.id.show_photo_gallery_layout5_detail_linear2);
				holder.mLinearLayout3 = (LinearLayout)convertView.findViewById(R.id.show_photo_gallery_layout5_detail_linear3);
				// The context must be an Activity or this cast throws.
				int width = ((Activity)mContext).getWindow().getWindowManager().getDefaultDisplay().getWidth();
				// Integer division runs first: a 720-pixel-wide screen gives (700/3)=233, then
				// 233*1.4=326.2, cast to 326.
				int height = (int) (((width - 20)/3) * 1.4);
				holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
				holder.imageView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
				holder.imageView3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}		
	      if(listObject != null && position < listObject.size()){
	        
	        // Each of the three blocks below follows the same rule. A missing photo makes the
	        // whole cell INVISIBLE rather than GONE, so the row keeps its three-column spacing. A
	        // photo with an empty URL keeps its cell but hides only the image.
	        if((listObject.get(position)).getPhotoGalleryDetailVOList() != null 
	        		&& (listObject.get(position)).getPhotoGalleryDetailVOList().size()>=1
	        		&&(listObject.get(position)).getPhotoGalleryDetailVOList().get(0) != null){
	        	holder.mLinearLayout1.setVisibility(View.VISIBLE);
		        if(!TextUtils.isEmpty((listObject.get(position)).getPhotoGalleryDetailVOList().get(0).getPictureURL()))
		        	{
			        	holder.imageView.setVisibility(View.VISIBLE);
						String imageUrl = AppsBitmapUtils.dealImageURL((listObject.get(position)).getPhotoGalleryDetailVOList().get(0).getPictureURL(), "_r232x232");
						holder.imageView.startLoadImage(imageUrl, 0, true, lmapImage);
		        	}else{
			        	holder.imageView.setVisibility(View.INVISIBLE);
			        }
	        }else{
	        	holder.mLinearLayout1.setVisibility(View.INVISIBLE);
	        }
	        if((listObject.get(position)).getPhotoGalleryDetailVOList() != null 
	        		&& (listObject.get(position)).getPhotoGalleryDetailVOList().size()>=2
	        		&&(listObject.get(position)).getPhotoGalleryDetailVOList().get(1) != null)
	        	{
		        holder.mLinearLayout2.setVisibility(View.VISIBLE);
		        if(!TextUtils.isEmpty((listObject.get(position)).getPhotoGalleryDetailVOList().get(1).getPictureURL())){
		        	holder.imageView2.setVisibility(View.VISIBLE);
			        String imageUrl2 = AppsBitmapUtils.dealImageURL((listObject.get(position)).getPhotoGalleryDetailVOList().get(1).getPictureURL(), "_r232x232");
			        holder.imageView2.startLoadImage(imageUrl2, 0, true, lmapImage);
		        }else{
		        	holder.imageView2.setVisibility(View.INVISIBLE);
		        }
	        }else{
		        	holder.mLinearLayout2.setVisibility(View.INVISIBLE);
		        }
	        if((listObject.get(position)).getPhotoGalleryDetailVOList() != null 
	        		&& (listObject.get(position)).getPhotoGalleryDetailVOList().size()>=3
	        		&&(listObject.get(position)).getPhotoGalleryDetailVOList().get(2)!= null)

		        {
		        holder.mLinearLayout3.setVisibility(View.VISIBLE);
		        if(!TextUtils.isEmpty((listObject.get(position)).getPhotoGalleryDetailVOList().get(2).getPictureURL())){
		        	holder.imageView3.setVisibility(View.VISIBLE);
			        String imageUrl3 = AppsBitmapUtils.dealImageURL((listObject.get(position)).getPhotoGalleryDetailVOList().get(2).getPictureURL(), "_r232x232");
		            holder.imageView3.startLoadImage(imageUrl3, 0, true, lmapImage);
		        }else{
		        	holder.imageView3.setVisibility(View.INVISIBLE);
		        }
		       
	        }else{
	        	holder.mLinearLayout3.setVisibility(View.INVISIBLE);
	        }
	        
	        // Listeners are set again on every bind. All three cells open the show fragment with
	        // only the tab ids, not the index of the tapped photo.
	        holder.mLinearLayout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Photo_GalleryLayout5_Detail_Show_Fragment mPhoto_GalleryLayout5_Detail_Show_Fragment =
							new Photo_GalleryLayout5_Detail_Show_Fragment();
					Bundle bundle = new Bundle();
					// The Bundle is filled after setArguments, which works because the fragment
					// keeps the same Bundle object.
					mPhoto_GalleryLayout5_Detail_Show_Fragment.setArguments(bundle);
					bundle.putString("tabContentId", tabContentId);
					bundle.putString("customizeTabId", customizeTabId);
					navigationFragment.pushNext(mPhoto_GalleryLayout5_Detail_Show_Fragment, true);
				}
			});
	        
	        holder.mLinearLayout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Photo_GalleryLayout5_Detail_Show_Fragment mPhoto_GalleryLayout5_Detail_Show_Fragment =
							new Photo_GalleryLayout5_Detail_Show_Fragment();
					Bundle bundle = new Bundle();
					mPhoto_GalleryLayout5_Detail_Show_Fragment.setArguments(bundle);
					bundle.putString("tabContentId", tabContentId);
					bundle.putString("customizeTabId", customizeTabId);
					navigationFragment.pushNext(mPhoto_GalleryLayout5_Detail_Show_Fragment, true);
				}
			});
	        
	        holder.mLinearLayout3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Photo_GalleryLayout5_Detail_Show_Fragment mPhoto_GalleryLayout5_Detail_Show_Fragment =
							new Photo_GalleryLayout5_Detail_Show_Fragment();
					Bundle bundle = new Bundle();
					mPhoto_GalleryLayout5_Detail_Show_Fragment.setArguments(bundle);
					bundle.putString("tabContentId", tabContentId);
					bundle.putString("customizeTabId", customizeTabId);
					navigationFragment.pushNext(mPhoto_GalleryLayout5_Detail_Show_Fragment, true);
				}
			});

	      }
	      return convertView;
      
		}

 /**
  * Clears the rows, notifies the list, then drops the list and context; getView's null check on
  * listObject then skips binding.
  */
 @Override
 public void release() {
	     if(listObject != null){
	    	 listObject.clear();
		     notifyDataSetChanged();
		     listObject = null;
	     }
	     mContext = null;
	}
	}
}
