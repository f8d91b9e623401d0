/*
 * Shows a photo gallery's pictures two to a row in a pull-to-refresh list, fetched by posting the
 * gallery id to the server. onCreate builds the shared picture lists and the adapter, and onResume
 * calls initDataView only while no rows are loaded. The reply arrives in httpRequestDidFinish or
 * httpRequestDidFail. Parsed pictures land in picturesList, are paired by
 * convertToListViewPageInfoList into the row list the adapter reads, and can be saved to and read
 * back from the cache when caching is on. Tapping a cell pushes a show fragment carrying that
 * picture's detail id.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.layout1;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.quamerio.base.vo.nh.PageReq;
import com.quamerio.base.vo.nh.PhotoDetailShowInfor;
import com.quamerio.base.vo.nh.Photo_Gallery_FirstPictureVO;
import com.quamerio.base.vo.nh.Photo_Gallery_FirstPictureVOList;
import com.quamerio.base.vo.nh.PhotoinfoLayout1;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class Photo_Gallery_Level2_Layout1_Detail_Fragment extends AppsRootFragment
		implements
			View.OnClickListener,AppsRefreshListView.AppsRefreshListViewListener,AppsLoadingDialog.AppsLoadingDialogListener,
			AppsHttpRequest.AppsHttpRequestListener {

	private Context mContext;
	private int current = 0;
	private Resources resources;
	/**
	 * Read from local config in onCreate; it gates both saving responses to the cache and reading
	 * them back in ReadCacheData.
	 */
	protected Boolean mOpenCache = false;
	private AppsHttpRequest request;
	/**
	 * Built in initDataView before any request, so the cache save and the cache read in the
	 * callbacks use the same URL together with photoGalleryId as the key.
	 */
	private String mUrl;
	private String ServerUrL;
	public PhotoinfoLayout1 photoinfol;
	private AppsPhotoInfors  mPhotoInfors;
	/**界面数据适配器*/
	public Photo_Gallery_Level2_layout1_Detail_Adapter mImageAndTextListAdapter;
	/**
	 * Flat list of parsed pictures; it is cleared and refilled on each parsed response or
	 * non-empty cache read, and otherwise keeps its last contents.
	 */
	private ArrayList<Photo_Gallery_FirstPictureVO> picturesList;
	private PhotoDetailShowInfor mPhotoDetailShowInfor;
	protected AppsLoadingDialog loginDialog;
	/**
	 * Rows of up to two pictures each. This same instance is handed to the adapter in onCreate, so
	 * clearing and refilling it here changes what the adapter shows.
	 */
	private ArrayList<Photo_Gallery_FirstPictureVOList> mPhoto_Gallery_FirstPictureVOListToList;
	private AppsRefreshListView mAppsRefreshListView;
	private AppsEmptyView mAppsEmptyView;
	private String photoGalleryId;
	PageReq pageReq;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=getActivity();
		// The result is cast straight to Boolean, so the stored config value must be a Boolean.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false, 2);
		resources = mContext.getResources();
		ServerUrL =AppsDataInfo.getInstance(mContext).getServer();
		picturesList=new ArrayList<Photo_Gallery_FirstPictureVO>();
		mPhoto_Gallery_FirstPictureVOListToList=new ArrayList<Photo_Gallery_FirstPictureVOList>();
		// The adapter wraps the row list by reference; later results are added into this list, not
		// passed as a new one.
		mImageAndTextListAdapter=new Photo_Gallery_Level2_layout1_Detail_Adapter(mPhoto_Gallery_FirstPictureVOListToList,mContext);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_level2_layout1_detail,
				container, false);

		// The fragment must be created with an arguments bundle holding "photoGalleryId"; a
		// missing bundle throws here.
		photoGalleryId=(String) getArguments().get("photoGalleryId"); 
		mAppsRefreshListView = (AppsRefreshListView) view
				.findViewById(R.id.listView);
		mAppsEmptyView=(AppsEmptyView)view.findViewById(R.id.photo_gallery_level2_layout1_detail_emtyView);

		mAppsRefreshListView.setRefreshListViewListener(this);
		// Only pull-down refresh is enabled, which is why onLoadMore is left empty.
		mAppsRefreshListView.setPullLoadEnable(false);
		mAppsRefreshListView.setPullRefreshEnable(true);
		mAppsRefreshListView.setHeadAndFootTextViewColor();
		mAppsRefreshListView.setDividerHeight(0);
		// The dialog gets this fragment as its listener, so cancelling it ends in
		// onCancelLoadingDialog.
		loginDialog = new AppsLoadingDialog(mContext,R.style.LoadingDialog,this);
		
		mAppsRefreshListView.setAdapter(mImageAndTextListAdapter);
		
		return view;
	}
	
	/**
	 * 初始化数据
	 */
	public void initDataView() {
		// The request object is created once and reused by every refresh.
		if (null == request) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("photoGalleryId", photoGalleryId);
		// The reply is wrapped in this callback name, and httpRequestDidFinish cuts it down to a
		// JSON array with MainTools.subStringToJSONArray before parsing.
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getFirstPictureInTheLevel2.action");
		mUrl = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		// The result comes back through httpRequestDidFinish or httpRequestDidFail on this
		// fragment.
		request.post(this, mUrl, params);
	}


	@Override
	public void onResume() {
		super.onResume();
		// When returning from the show fragment the rows are still present, so they are rebound
		// without a new request.
		if (mPhoto_Gallery_FirstPictureVOListToList == null
				|| mPhoto_Gallery_FirstPictureVOListToList
						.size() <= 0) {
			initDataView();
		} else {
			mImageAndTextListAdapter.setCount(mPhoto_Gallery_FirstPictureVOListToList);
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
		if (mImageAndTextListAdapter != null) {
			// release clears the shared row list and drops the adapter's context. After this the
			// field is null, and the result handlers treat a null adapter as having nothing to
			// show.
			mImageAndTextListAdapter.release();
			mImageAndTextListAdapter = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			default :
				break;
		}
	}

	
	/**
	 * Each list item is one row; getView fills the left cell from picture index 0 and the right
	 * cell from index 1 of that row.
	 */
	public class Photo_Gallery_Level2_layout1_Detail_Adapter extends MyBaseAdapter<Photo_Gallery_FirstPictureVOList>  {

		private LayoutInflater inflater;
		/**
		 * Passed to every startLoadImage call, so both cells across all rows share this one map.
		 */
		HashMap<String, Object> lmapImage = new HashMap<String, Object>();

		public Photo_Gallery_Level2_layout1_Detail_Adapter(
				List<Photo_Gallery_FirstPictureVOList> listObject,
				Context mContext) {
			super(listObject, mContext);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Cell views are inflated once and recycled through the holder stored in the view's
			// tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_tabs_photo_gallery_level2_layout1__detail_cell, null);

				holder.imageView = (AppsImageView) convertView
						.findViewById(R.id.show_photo_gallery_level2_layout1_detail_image_view);
				holder.mTextView = (TextView) convertView
						.findViewById(R.id.photo_gallery_level2_layout1_detail_text_view);
				holder.imageView2 = (AppsImageView) convertView
						.findViewById(R.id.show_photo_gallery_level2_layout1_detail_image2_view);
				holder.mTextView2 = (TextView) convertView
						.findViewById(R.id.photo_gallery_level2_layout1_detail_text2_view);

				holder.mRelativeLayout1 = (RelativeLayout) convertView
						.findViewById(R.id.photo_gallery_level2_layout1_detail_relative1);
				holder.mRelativeLayout2 = (RelativeLayout) convertView
						.findViewById(R.id.photo_gallery_level2_layout1_detail_relative2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (null != listObject && position < listObject.size()) {
				
				// The left cell is shown only if the row has at least one non-null picture.
				// INVISIBLE rather than GONE keeps the cell's space in the row.
				if(null!=listObject.get(position).getmPhoto_Gallery_FirstPictureVOList()&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().size()>=1&&null!= listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(0)){
					holder.mRelativeLayout1.setVisibility(View.VISIBLE);
				    holder.mTextView.setText(listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(0).getTitle());
				
				    if(!TextUtils.isEmpty(listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(0).getPictureURL())){
				    	String imageUrl =listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(0).getPictureURL();
				    	holder.imageView.setVisibility(View.VISIBLE);
				    	imageUrl = AppsBitmapUtils.dealImageURL(imageUrl, "_r232x232");
						holder.imageView.startLoadImage(imageUrl, 0, true, lmapImage);
					}else{
						// Clearing the background removes what a recycled view last showed; the
						// title text is still set even when the image is hidden.
						holder.imageView.setBackgroundDrawable(null);
						holder.imageView.setVisibility(View.INVISIBLE);
					}
				}else{
					holder.mRelativeLayout1.setVisibility(View.INVISIBLE);
				}
				
				// The right cell needs a second picture; for an odd picture count the last row has
				// one, so its right cell is hidden.
				if(null!=listObject.get(position).getmPhoto_Gallery_FirstPictureVOList()&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().size()>=2&&null!= listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(1)){
					holder.mRelativeLayout2.setVisibility(View.VISIBLE);
					holder.mTextView2.setText(listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(1).getTitle());
					
					if(!TextUtils.isEmpty(listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(1).getPictureURL())){
						String imageUrl =listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(1).getPictureURL();
						holder.imageView2.setVisibility(View.VISIBLE);
						imageUrl = AppsBitmapUtils.dealImageURL(imageUrl, "_r232x232");
					    holder.imageView2.startLoadImage(imageUrl, 0, true, lmapImage);
					}else{
						holder.imageView2.setBackgroundDrawable(null);
						holder.imageView2.setVisibility(View.INVISIBLE);
					}
				}else{
					holder.mRelativeLayout2.setVisibility(View.INVISIBLE);
				}
				
			}
			// Listeners are set again on every bind so they capture this position; the click
			// repeats the check on the row as it is at click time.
			holder.mRelativeLayout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 if(null!=listObject.get(position).getmPhoto_Gallery_FirstPictureVOList()&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().size()>=1&&null!= listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(0))
					 {
						 Photo_Gallery_Level2_Layout1_Detail_Show_Fragment mPhoto_Gallery_Level2_layout1_Detail_Fragment =new Photo_Gallery_Level2_Layout1_Detail_Show_Fragment();
						 Bundle mBundle=new Bundle();
						 // The tapped picture's detail id is handed over under the key
						 // "photoGalleryDetailId".
						 mBundle.putString("photoGalleryDetailId",listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(0).getPhotoGalleryDetailId());
						 mPhoto_Gallery_Level2_layout1_Detail_Fragment.setArguments(mBundle);
						 Photo_Gallery_Level2_Layout1_Detail_Fragment.this.pushNext(mPhoto_Gallery_Level2_layout1_Detail_Fragment, true);
					 }
				}
			});
			holder.mRelativeLayout2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 if(null!=listObject.get(position).getmPhoto_Gallery_FirstPictureVOList()&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().size()>=2&&null!= listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(1)){
						 Photo_Gallery_Level2_Layout1_Detail_Show_Fragment mPhoto_Gallery_Level2_layout1_Detail_Fragment =new Photo_Gallery_Level2_Layout1_Detail_Show_Fragment();
						 Bundle mBundle=new Bundle();
						 mBundle.putString("photoGalleryDetailId",listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(1).getPhotoGalleryDetailId());
						 mPhoto_Gallery_Level2_layout1_Detail_Fragment.setArguments(mBundle);
						 Photo_Gallery_Level2_Layout1_Detail_Fragment.this.pushNext(mPhoto_Gallery_Level2_layout1_Detail_Fragment, true);
					 }
				}
			});
			return convertView;
		}

	

		class ViewHolder {
			AppsImageView imageView, imageView2;

			TextView mTextView, mTextView2;
			RelativeLayout mRelativeLayout1, mRelativeLayout2;
		}
		private double Float(int length) {
			return  0;
	    }
		@Override
		public void release() {
			if (listObject != null) {
				listObject.clear();
				notifyDataSetChanged();
				listObject = null;
			}
			mContext = null;
		}
	}
	@Override
	public void onCancelLoadingDialog() {
		// Also called directly by both request callbacks to close the dialog once a reply or
		// failure arrives.
		if(loginDialog!=null){
			loginDialog.dismiss();
		}
	}
	
	public ArrayList<Photo_Gallery_FirstPictureVO> ReadCacheData() {
		// implements cache server response data
		ArrayList<Photo_Gallery_FirstPictureVO> myPhoto_Gallery_FirstPictureVOList = null;
		// Returns null when caching is off, which DealCacheView treats like an empty cache.
		if (mOpenCache) {
			myPhoto_Gallery_FirstPictureVOList = AppsCacheManager
					.defaultManager().ReadPhoto_Gallery_FirstPictureVOfromDetailCache(mContext,
							mUrl, photoGalleryId);
		}
		return myPhoto_Gallery_FirstPictureVOList;
	}
	
	/**
	 * Cached pictures replace picturesList only when the cache yields a non-empty list; otherwise
	 * the pictures already loaded stay on screen. isHasNetWork picks the "no content" message
	 * (true) or the no-network message (false) when nothing is available.
	 */
	public void DealCacheView(boolean isHasNetWork) {
		// implements cache server response data
		if (mOpenCache) {
			ArrayList<Photo_Gallery_FirstPictureVO> myPhoto_Gallery_FirstPictureVOList = ReadCacheData();
			if (myPhoto_Gallery_FirstPictureVOList != null
					&& myPhoto_Gallery_FirstPictureVOList.size() > 0) {
				picturesList.clear();
				picturesList.addAll(myPhoto_Gallery_FirstPictureVOList);
			}
		}

		if (null == mImageAndTextListAdapter || picturesList == null
				|| picturesList.size() <= 0) {
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		} else {
			mAppsRefreshListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			// Rows are rebuilt from scratch on each load, so repeated refreshes don't append
			// duplicates to the shared list.
			mPhoto_Gallery_FirstPictureVOListToList.clear();
			mImageAndTextListAdapter.notifyDataSetChanged();
			mPhoto_Gallery_FirstPictureVOListToList
					.addAll(convertToListViewPageInfoList(picturesList));
			mImageAndTextListAdapter
					.setCount(mPhoto_Gallery_FirstPictureVOListToList);
		}
	}
	
	
	
	/**
	 * Pairs pictures into rows of two. j is size/2+1 rows. When j is below 2, the single row takes
	 * every picture; otherwise the last row takes size%2. For 5 pictures j=3, giving rows {0,1},
	 * {2,3}, {4}. For 4 pictures j=3 and the last row is empty, and the adapter hides both of its
	 * cells. For 0 pictures there is one empty row.
	 */
	public ArrayList<Photo_Gallery_FirstPictureVOList> convertToListViewPageInfoList(ArrayList<Photo_Gallery_FirstPictureVO> TempPageInfo)
	{
		int j=TempPageInfo.size()/2+1;
		ArrayList<Photo_Gallery_FirstPictureVOList> mTempPageInfoList=new ArrayList<Photo_Gallery_FirstPictureVOList>();
		int count=2;
		for(int k=0;k<j;k++)
		{
			Photo_Gallery_FirstPictureVOList mPageInfoList=new Photo_Gallery_FirstPictureVOList();
			ArrayList<Photo_Gallery_FirstPictureVO> mTemplistdata=new ArrayList<Photo_Gallery_FirstPictureVO>();
			if( j<2)
			{
				count=TempPageInfo.size();
			}
			else if(k==(j-1))
			{
				count=TempPageInfo.size()%2;
			}
			for(int i=0;i<count;i++)
			{
				mTemplistdata.add(TempPageInfo.get(2*k+i));
			}
			mPageInfoList.setmPhoto_Gallery_FirstPictureVOList(mTemplistdata);
			mTempPageInfoList.add(mPageInfoList);
		}
		return mTempPageInfoList;
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		
		// An empty reply is treated as reachable with no content and falls back to the cache.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
			return;
		}
		if (responseData != null) {
			try {
				// The raw reply is saved before parsing, so the cache holds it even if parsing
				// then fails.
				if (mOpenCache) {
					AppsCacheManager
							.defaultManager()
							.saveAndClear(mContext, mUrl, photoGalleryId,
									responseData,1);
				}
				JSONArray jSONArray = MainTools.subStringToJSONArray(responseData);
				// If no array can be cut from the reply, picturesList keeps its previous contents.
				// If parsing throws midway, the pictures added before the failure remain.
				if (jSONArray !=null) {
					picturesList.clear();
					for (int i = 0; i < jSONArray.length(); i++) {
						picturesList.add(Photo_Gallery_FirstPictureVO.createFromJSON(jSONArray.getJSONObject(i)));
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Unlike the empty-reply path, the cache is not consulted here; an empty parse shows
			// the "no content" message.
			if (null == mImageAndTextListAdapter || picturesList == null
					|| picturesList.size() <= 0) {
				mAppsRefreshListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
				mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
			} else {
				mAppsRefreshListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				mPhoto_Gallery_FirstPictureVOListToList.clear();
				mImageAndTextListAdapter.notifyDataSetChanged();
				mPhoto_Gallery_FirstPictureVOListToList.addAll(convertToListViewPageInfoList(picturesList));
				mImageAndTextListAdapter.setCount(mPhoto_Gallery_FirstPictureVOListToList);
			}
		}
		
		
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		// With caching on, cached pictures are shown if present, else the no-network message. With
		// caching off, the no-network message replaces the list, even when rows were already
		// loaded.
		if (mOpenCache) {
			DealCacheView(false);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
		 }
	}
	@Override
	public void onRefresh() {
		 // A pull-down repeats the whole request, including the loading dialog, and the callbacks
		 // stop the refresh header.
		 initDataView();
		
	}
	@Override
	public void onLoadMore() {
		
	}
}
