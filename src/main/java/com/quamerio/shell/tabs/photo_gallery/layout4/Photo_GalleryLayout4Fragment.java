/*
 * Fetches a tab's photo list with a POST request and shows each picture as one page of a
 * ViewPager, with previous, next, auto-play and back controls; tapping a page opens
 * Photo_GalleryLayout4_Detail_Zoom_Fragment for that picture. onCreateView builds the adapter and
 * controls, then either rebuilds pages from a list kept from an earlier view or calls initData.
 * The HTTP callbacks parse the response, or fall back to DealCacheView, and then call showView,
 * which adds one AppsImageView per photo. Auto-play runs on mHandler: each SHOW_VIEW message moves
 * one page forward and schedules the next one 3000 ms later until it is removed.
 */
package com.quamerio.shell.tabs.photo_gallery.layout4;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowPageAdapter;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.AppsPhotoInfors;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

/**
 * 图片轮播Fragment
 * @category 图片轮播Fragment
 */
public final class Photo_GalleryLayout4Fragment extends AppsRootFragment implements
		View.OnClickListener, ViewPager.OnPageChangeListener, AppsShowPageAdapter.AppsShowImageViewListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {

	private LinearLayout mLinearLayoutOperation;

	private TextView mPreBt, mNextBt, mPlayBt, mBackBt;
	private int SelectPhoto = 0;
	private RelativeLayout mLayoutContent;

	private ViewPager mViewPager;
	private ArrayList<AppsImageView> AppsImageViewList;
	private AppsShowPageAdapter mAppsPageAdapter;
	/**
	 * Created once in onCreate, so it outlives the view and lets onCreateView skip refetching.
	 * httpRequestDidFinish replaces it with a new list; DealCacheView clears and refills it in
	 * place.
	 */
	public ArrayList<AppsPhotoInfors> PhotoFristList;

	private Photo_GalleryLayout4_Detail_Zoom_Fragment mZoomShowPhotoGallerylayout2DetailFragment;

	private Context mContext;

	private AppsLoadingDialog loginDialog;
	private String ServerUrL;
	private String customizeTabId;
	private String tabContentId;
	private AppsHttpRequest request;
	String showTitle;

	/**
	 * Kept in step by onPageSelected, so a rebuilt view and onResume can restore the same page and
	 * the "n/total" title.
	 */
	private int selectPosition = 0;// 选中的位置
	private Resources resources;
	private AppsEmptyView mAppsEmptyView;

	private String mUrl;
	/**
	 * Read from local config in onCreateView; it decides whether responses are saved and whether
	 * failures fall back to the cache.
	 */
	protected Boolean mOpenCache = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PhotoFristList = new ArrayList<AppsPhotoInfors>();  
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_layout4, container,
				false);
		// Defaults to false when the "OpenCache" key is absent, so caching is off unless it is
		// configured.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		
		AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsPageAdapter = new AppsShowPageAdapter(mContext, AppsImageViewList);
		mAppsPageAdapter.setAppsShowImageViewListener(this);
		
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.photo_gallery_layout4_emtyView);
		mLayoutContent = (RelativeLayout) view.findViewById(R.id.photo_gallery_layout4_content);
		
		resources = mContext.getResources();
		
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		
		mViewPager = (ViewPager) view
				.findViewById(R.id.photo_gallery_layout4_image_viewPager);

		mViewPager.setAdapter(mAppsPageAdapter);
		mViewPager.setOnPageChangeListener(this);
		
		mLinearLayoutOperation = (LinearLayout) view
				.findViewById(R.id.photo_gallery_layout4_operation);
		// 128 out of 255 makes the control bar background about half transparent.
		mLinearLayoutOperation.getBackground().setAlpha(128);
		
		mPreBt = (TextView) view.findViewById(R.id.photo_gallery_layout4_prev);
		mNextBt = (TextView) view
				.findViewById(R.id.photo_gallery_layout4_next);
		mPlayBt = (TextView) view
				.findViewById(R.id.photo_gallery_layout4_play);
		mBackBt = (TextView) view
				.findViewById(R.id.photo_gallery_layout4_back);


		mPreBt.setOnClickListener(this);
		mNextBt.setOnClickListener(this);
		mPlayBt.setOnClickListener(this);
		mBackBt.setOnClickListener(this);
		
		resources = getResources();
		
		// onCreate runs once, but onCreateView runs again when the view is rebuilt, for example on
		// returning from the zoom page. A list that is already filled is shown again without a
		// network round trip.
		if(PhotoFristList != null && PhotoFristList.size() > 0){
			showView();	
		}else {
			initData();
		}
		
		return view;
	}

	/**
	 * Posts to ServerUrL + "/wc_mg/tabs_getTheFirstPicture.action" for the current tab. mUrl is
	 * also the cache key used by ReadCacheData and saveAndClear, so it must be set before either
	 * runs. The result arrives through httpRequestDidFinish or httpRequestDidFail, which dismiss
	 * the dialog shown here.
	 */
	public void initData(){
		if(request == null){
			request = new AppsHttpRequest(mContext);
		}	

		Map<String, String> params = new HashMap<String, String>(); 
		
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());  
        params.put("jsoncallback", "vzmappcallback");
        
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getTheFirstPicture.action");
		
		mUrl = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading)); 
		}
		
		request.post(this, mUrl , params);
	}
	@Override
	public void onResume() {
		super.onResume();
		showNavigationBar(true);
		if(PhotoFristList != null && PhotoFristList.size() > 0){
			// The title is one-based; for example, selectPosition 2 in a list of 10 shows "3/10".
			setTitle(String.format("%d/%d", selectPosition + 1 ,PhotoFristList.size()));		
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
	public void onDestroyView() {
		super.onDestroyView();
		// A pending SHOW_VIEW message would otherwise fire after the view is gone and call
		// setCurrentItem on a dead ViewPager.
		mHandler.removeMessages(SHOW_VIEW);
		isPlayAuto = false;
	}

	/**
	 * Passed to every startReSizeLoadImage call in showView; onDestroy recycles each live Bitmap
	 * among its values.
	 */
	HashMap<String, Object> lmap = new HashMap<String, Object>();

	@Override
	public void onDestroy() {
		super.onDestroy();

		Iterator<Map.Entry<String, Object>> iter = lmap.entrySet().iterator();
		while (iter.hasNext()) {
			// Entries are cast to Bitmap values, so this loop relies on lmap holding only bitmaps.
			Map.Entry<String, Bitmap> entry = (Map.Entry<String, Bitmap>) (Map.Entry) iter.next();
			Bitmap val = entry.getValue();
			if (val != null && !val.isRecycled()) {
				Log.i("gg", "recycle3");
				val.recycle();
			}
		}

		mHandler.removeMessages(SHOW_VIEW);
	}

	/**
	 * Builds pages in list order so that page index equals PhotoFristList index, which didClick
	 * and the auto-play wrap depend on. Any exception stops building and leaves the pages already
	 * added.
	 */
	public void showView() {
		if (PhotoFristList != null && PhotoFristList.size()>0) {
			try {
				for (int i = 0; i < PhotoFristList.size(); i++) {
					AppsImageView imageView = new AppsImageView(mContext);
					// A photo without detail data or a URL still gets an empty page, so the
					// indices stay aligned.
					if(PhotoFristList.get(i).getmPhotoGalleryDetailVO() != null && !TextUtils.isEmpty(PhotoFristList.get(i).getmPhotoGalleryDetailVO().getPictureURL())){
						imageView.startReSizeLoadImage(PhotoFristList.get(i).getmPhotoGalleryDetailVO().getPictureURL(),
								0, true, lmap);
					}
					
					AppsImageViewList.add(imageView);
				}
				if (AppsImageViewList.size() > 0) {
					// The adapter count must be set before setCurrentItem, or the pager has no
					// page to move to.
					mAppsPageAdapter.setCount(AppsImageViewList);
					setTitle(String.format("%d/%d", selectPosition + 1 ,PhotoFristList.size()));	
					mViewPager.setCurrentItem(selectPosition);
					refreshView(selectPosition);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}	
	}
	private boolean isPlayAuto = false;

	private final int SHOW_VIEW = 0x01;
	
	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.photo_gallery_layout4_back:
			navigationFragment.pop();	
			break;
		case R.id.photo_gallery_layout4_play:
			if (!isPlayAuto) {
				isPlayAuto = true;
				mPlayBt.setText(resources.getString(R.string.stop));
				// The first advance comes after 3000 ms; after that, handleMessage schedules each
				// following advance itself.
				mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
			} else {
				isPlayAuto = false;
				mPlayBt.setText(resources.getString(R.string.play));
				// Removing the queued message stops play at once rather than after one more
				// advance.
				mHandler.removeMessages(SHOW_VIEW);
			}
			break;
		case R.id.photo_gallery_layout4_prev:
			showPre();
			break;
		case R.id.photo_gallery_layout4_next:
			showNext();
		default:
			break;
		}

	}

	/**
	 * 向前显示图片
	 */
	public void showPre() {
		int myCurrentPosition = mViewPager.getCurrentItem();
		// Stops at the first page and does not wrap, unlike auto-play.
		if (myCurrentPosition > 0) {
			myCurrentPosition -= 1;
			mViewPager.setCurrentItem(myCurrentPosition);
		}

	}
	/**
	 * 向后显示图片
	 */
	public void showNext() {
		int myCurrentPosition = mViewPager.getCurrentItem();
		// Stops at the last page; for a list of 5, index 4 stays at 4.
		if (myCurrentPosition < PhotoFristList.size() - 1) {
			myCurrentPosition += 1;
			mViewPager.setCurrentItem(myCurrentPosition);
		}

	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_VIEW:
				// Wraps from the last page to the first; for example, with 4 photos at index 3, 3
				// + 1 = 4 is greater than 3, so it goes to 0.
				int myCurrentPosition = mViewPager.getCurrentItem();
				myCurrentPosition += 1;
				if (myCurrentPosition <= 0) {
					myCurrentPosition = PhotoFristList.size() - 1;
				} else if (myCurrentPosition > PhotoFristList.size() - 1) {
					myCurrentPosition = 0;
				}
				mViewPager.setCurrentItem(myCurrentPosition);
				// Schedules its own next run, so play continues until onClick, onDestroyView or
				// onDestroy removes SHOW_VIEW.
				mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
				break;
			}
		}
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Called for swipes, the prev and next buttons and auto-play alike, so the button colours,
		// position and title stay in sync from one place.
		refreshView(position);
		selectPosition = position;
		setTitle(String.format("%d/%d", position + 1 ,PhotoFristList.size()));	

	}

	@Override
	public void didClick(View view, int position) {
		
		// Uses the page position as a list index, which relies on showView building pages one to
		// one with the list.
		AppsPhotoInfors myAppsPhotoInfors = PhotoFristList.get(position);
		if(myAppsPhotoInfors != null && myAppsPhotoInfors.getmPhotoGalleryDetailVO() != null){
			// The zoom page gets the picture URL and this tab's title through its arguments, which
			// it reads in onCreateView.
			mZoomShowPhotoGallerylayout2DetailFragment = new Photo_GalleryLayout4_Detail_Zoom_Fragment(this , 0);
			Bundle bundle = new Bundle();
			bundle.putString("url", myAppsPhotoInfors.getmPhotoGalleryDetailVO().getPictureURL());
			bundle.putString("showTitle", fragmentInfo.getTitle());
			mZoomShowPhotoGallerylayout2DetailFragment.setArguments(bundle);
			pushNext(mZoomShowPhotoGallerylayout2DetailFragment, true);
		}

	}
	
	/**
	 * Greys out a direction that has no further page. With 5 photos, position 0 greys prev,
	 * position 4 greys next, and positions 1 to 3 leave both white; with a single photo both are
	 * grey.
	 */
	public void refreshView(int position){
		if(PhotoFristList != null && PhotoFristList.size() > 0){
			if(PhotoFristList.size() == 1){
				mNextBt.setTextColor(resources.getColor(R.color.breif_content));
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));
			}else if(PhotoFristList.size() > 1 && position == 0){
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));
				mNextBt.setTextColor(resources.getColor(R.color.white));
			}else if(PhotoFristList.size() > 1 && position == PhotoFristList.size() - 1){
				mPreBt.setTextColor(resources.getColor(R.color.white));
				mNextBt.setTextColor(resources.getColor(R.color.breif_content));
			}else if(PhotoFristList.size() > 1){
				mNextBt.setTextColor(resources.getColor(R.color.white));
				mPreBt.setTextColor(resources.getColor(R.color.white));
				
			}
			
		}
		
		
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
		
	}
	
	/**
	 * 读取缓存数据
	 */
	
	public ArrayList<AppsPhotoInfors> ReadCacheData(){
		
		ArrayList<AppsPhotoInfors> AppsPhotoInforsList = null;
	    // Returns null when caching is off, and callers treat that as no cached data.
	    if (mOpenCache) {
			AppsPhotoInforsList = AppsCacheManager.defaultManager()
					.ReadPhotoGalleryCache(mContext,mUrl, fragmentInfo.getCustomizeTabId());
		}
	    return AppsPhotoInforsList;
	}
	
	/**
	 * 缓存是否存在通知界面刷新
	 */
	public void DealCacheView(boolean isHasNetWork){
		
		// Clearing first means a cache miss shows the empty state and no stale photos.
		// isHasNetWork only picks the message: empty content, or no network.
		PhotoFristList.clear();
		if (mOpenCache) {
			ArrayList<AppsPhotoInfors> AppsPhotoInforsList = ReadCacheData();
			if(AppsPhotoInforsList != null && AppsPhotoInforsList.size() > 0){
				PhotoFristList.addAll(AppsPhotoInforsList);
			}
		}
		
	
		if (PhotoFristList != null && PhotoFristList.size() > 0) {
			showView();
		} else {
			mLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
			
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		}
	}
	
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {

		onCancelLoadingDialog();
		// An empty body counts as a reachable server with no data, so the cache is tried with the
		// empty-content message.
		if (TextUtils.isEmpty(responseData)) {
			
			DealCacheView(true);
			return;
		}
		if (responseData != null) {
			try {
				JSONArray jsonArray = MainTools.subStringToJSONArray(responseData);
				if (jsonArray != null) {
					// The raw response is cached only when it parses into an array. It uses the
					// same url and tab id key that ReadCacheData reads.
					if (mOpenCache) {
						AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, fragmentInfo.getCustomizeTabId(), responseData, 1);
					}
					// Runs only when parsing gave an array; on an exception the earlier list is
					// kept and decides what is shown below.
					PhotoFristList = AppsPhotoInfors.createListFromJSONArray(jsonArray);	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(PhotoFristList != null && PhotoFristList.size() > 0){
				showView();
			}else{
				mLayoutContent.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
				mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
			}
		}

	}
	
	@Override

	public void httpRequestDidFail(AppsHttpRequest request, String action) {

		onCancelLoadingDialog();

		// With caching off, the no-network state is shown directly and the list is left unchanged.
		if (mOpenCache) {
			DealCacheView(false);
		}else{
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
		}

	}

}
