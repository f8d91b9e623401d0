/*
 * Shows a paged photo gallery for one customized tab. onResume either rebuilds the pages from the
 * list already loaded or posts a request for the tab's photos while a loading dialog is shown. The
 * HTTP callbacks parse the reply into PhotoFristList, saving it to the cache when caching is on,
 * and otherwise fall back to cached data or the empty view. showView turns each photo into an
 * AppsImageView page, and page selection keeps the counter title, the prev/next colours and
 * selectPosition in step. A Handler drives the slideshow, and tapping a page pushes the zoom
 * fragment with that photo's URL.
 */
package com.quamerio.shell.tabs.photo_gallery.layout3;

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
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.nh.AppsPhotoInfors;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class Photo_GalleryLayout3Fragment extends AppsRootFragment
		implements View.OnClickListener, ViewPager.OnPageChangeListener,
		AppsShowPageAdapter.AppsShowImageViewListener, AppsLoadingDialog.AppsLoadingDialogListener,
		AppsHttpRequest.AppsHttpRequestListener {

	private Context mContext;

	private ViewPager mViewPager;
	private String tabContentId;

	private LinearLayout mLinearLayoutOperation;
	private TextView mPreBt, mNextBt, mPlayBt, mBackBt, mPictureTitle;
	private RelativeLayout mLayoutContent;

	private Photo_GalleryLayout3_Detail_Zoom_Fragment mZoomShowPhotoGallerylayout2DetailFragment;
	private AppsShowPageAdapter mAppsPageAdapter;
	private ArrayList<AppsImageView> AppsImageViewList;
	private AppsEmptyView mAppsEmptyView;
	/**
	 * Created empty in onCreate and replaced whole by a successful parse. Pages, titles and button
	 * colours are all indexed against it, so its order must match AppsImageViewList.
	 */
	public ArrayList<com.quamerio.base.vo.nh.AppsPhotoInfors> PhotoFristList;

	/**
	 * Message code for the slideshow tick; removing messages with this code stops the slideshow.
	 */
	private final int SHOW_VIEW = 1;
	private boolean isPlayAuto = false;
	private AppsHttpRequest request;

	private AppsLoadingDialog loginDialog;

	private String customizeTabId;
	private String ServerUrL;
	String showTitle;
	/**
	 * Passed to startReSizeLoadImage for every page; onDestroy casts its values to Bitmap and
	 * recycles them.
	 */
	HashMap<String, Object> lmap = new HashMap<String, Object>();
	private int SelectPhoto = 0;
	/**
	 * Last selected page. showView restores it after rebuilding, so a resume that rebuilds the
	 * pages reopens the page last shown.
	 */
	private int selectPosition = 0;
	private Resources resources;
	private String mUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PhotoFristList = new ArrayList<AppsPhotoInfors>();
	}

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
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_layout3, container, false);
		// Read before any request is made, because ReadCacheData, DealCacheView and both HTTP
		// callbacks branch on it.
		mOpenCache= (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data",
				"OpenCache", false, 2);
		AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsPageAdapter = new AppsShowPageAdapter(mContext, AppsImageViewList);
		mAppsPageAdapter.setAppsShowImageViewListener(this);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.photo_gallery_layout3_emtyView);
		mLayoutContent = (RelativeLayout) view
				.findViewById(R.id.photo_gallery_layout3_content);
		mPictureTitle= (TextView) view.findViewById(R.id.picture_title_tx);
		resources=mContext.getResources();
		loginDialog = new AppsLoadingDialog(mContext,
				R.style.LoadingDialog, this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mViewPager = (ViewPager) view
				.findViewById(R.id.photo_gallery_layout3_image_viewPager);
		mViewPager.setAdapter(mAppsPageAdapter);
		mViewPager.setOnPageChangeListener(this);

		mLinearLayoutOperation = (LinearLayout) view
				.findViewById(R.id.photo_gallery_layout3_operation);
		// 128 of 255 makes the operation bar's background half transparent.
		mLinearLayoutOperation.getBackground().setAlpha(128);
		mPreBt = (TextView) view.findViewById(R.id.photo_gallery_layout3_prev);
		mNextBt = (TextView) view.findViewById(R.id.photo_gallery_layout3_next);
		mPlayBt = (TextView) view
				.findViewById(R.id.photo_gallery_layout3_play);
		mBackBt = (TextView) view
				.findViewById(R.id.photo_gallery_layout3_back);
		String homePageLayout = AppsDataInfo.getInstance(mContext)
				.getHomePageLayout();
		// The back button is hidden when the home page is layout14 or layout15 and its tab list
		// holds a Photo-Gallery tab that uses layout3.
		if (homePageLayout.equals("layout14") || homePageLayout.equals("layout15")) {
			List<AppsFragmentInfo> list = AppsDataInfo.getInstance(mContext)
					.getHomePageTabList();
			for (AppsFragmentInfo item : list) {
				if (item.getSysTabName().equals("Photo-Gallery")
						&& item.getLayout().equals("layout3")) {
					mBackBt.setVisibility(View.GONE);
					break;
				}
			}
		}

		mPreBt.setOnClickListener(this);
		mNextBt.setOnClickListener(this);
		mPlayBt.setOnClickListener(this);
		mBackBt.setOnClickListener(this);

		resources=getResources();
		return view;
	}

	public void initData() {
		// Created on first use and reused on later loads.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");

		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(ServerUrL);
		urlBuffer.append("/");
		urlBuffer.append("wc_mg");
		urlBuffer.append("/");
		urlBuffer.append("tabs_getTheFirstPicture.action");
		// mUrl is also the cache key for ReadPhotoGalleryCache and saveAndClear, so it must be set
		// before either callback reads or writes the cache.
		mUrl = urlBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a resume with an empty list fetches; later resumes reuse the list and rebuild the
		// pages.
		if (PhotoFristList != null && PhotoFristList.size() > 0) {

			showView();
		} else {
			initData();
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
		// Stops pending slideshow ticks so the handler no longer moves mViewPager after the view
		// is gone.
		mHandler.removeMessages(SHOW_VIEW);
		isPlayAuto = false;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Raw iterator over lmap; every value is treated as a Bitmap, and null or already recycled
		// ones are skipped.
		for (Iterator iter = lmap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, Bitmap> entry = (Map.Entry<String, Bitmap>) iter
					.next();
			Bitmap val = entry.getValue();
			if (val != null && !val.isRecycled()) {
				Log.i("gg", "recycle3");
				val.recycle();
			}
		}
		mHandler.removeMessages(SHOW_VIEW);

	}

	/**
	 * The title line reads element 0 before the emptiness check below, so an empty list throws
	 * here; callers only reach this with a non-empty list. Each call rebuilds the image views in
	 * the adapter list from the current photos.
	 */
	public void showView() {
		// 当前位置/图片总数
		mPictureTitle.setText("1"+"/"+PhotoFristList.size()+"("+PhotoFristList.get(0).getTitle()+")");
		if (PhotoFristList != null && PhotoFristList.size() > 0) {
			mLayoutContent.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			try {
				AppsImageViewList.clear();
				// One view is added per photo even when it has no detail or URL, which leaves that
				// page blank but keeps page index equal to list index.
				for (int i = 0; i < PhotoFristList.size(); i++) {
					AppsImageView view = new AppsImageView(mContext);
					if (PhotoFristList.get(i).getmPhotoGalleryDetailVO() != null
							&& (!TextUtils.isEmpty(PhotoFristList.get(i)
									.getmPhotoGalleryDetailVO().getPictureURL()))) {

						view.startReSizeLoadImage(PhotoFristList.get(i)
								.getmPhotoGalleryDetailVO().getPictureURL(),
								0, true, lmap);

					}
					AppsImageViewList.add(view);
				}

				if (AppsImageViewList.size() > 0) {
					mAppsPageAdapter.setCount(AppsImageViewList);
					// refreshView is called directly so the button colours are set even when
					// onPageSelected does not fire, as when the current item does not change.
					mViewPager.setCurrentItem(selectPosition);
					refreshView(selectPosition);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.photo_gallery_layout3_back:

			navigationFragment.pop();
			break;
		case R.id.photo_gallery_layout3_prev:
			showPre();
			break;
		case R.id.photo_gallery_layout3_next:
			showNext();
			break;
		case R.id.photo_gallery_layout3_play:

			// Toggles play and stop. The first tick comes after 3000 ms, and the handler then
			// reschedules itself.
			if (!isPlayAuto) {
				isPlayAuto = true;

				mPlayBt.setText(resources.getString(R.string.stop));
				mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
			} else {
				isPlayAuto = false;
				mPlayBt.setText(resources.getString(R.string.play));
				mHandler.removeMessages(SHOW_VIEW);
			}
			break;
		default:
			break;
		}

	}
	public void showPre() {
		int myCurrentPosition = mViewPager
				.getCurrentItem();
		// Stops at the first page with no wrap, unlike the slideshow.
		if (myCurrentPosition > 0) {
			myCurrentPosition--;
			mViewPager.setCurrentItem(myCurrentPosition);

		}
	}
	public void showNext() {
		int myCurrentPosition = mViewPager
				.getCurrentItem();
		// With 5 photos the last index is 4, so at position 4 nothing happens.
		if (myCurrentPosition < PhotoFristList.size() - 1) {
			myCurrentPosition++;
			mViewPager.setCurrentItem(myCurrentPosition);

		}
	}
	// Slideshow: advances one page every 3 seconds, wrapping around at the ends
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_VIEW:
				int myCurrentPosition = mViewPager
						.getCurrentItem();

				// Example with 3 photos: current 2 becomes 3, which is above 2, so it wraps to 0.
				myCurrentPosition++;

				if (myCurrentPosition <= 0) {
					myCurrentPosition = PhotoFristList.size() - 1;
				} else if (myCurrentPosition > PhotoFristList.size() - 1) {
					myCurrentPosition = 0;
				}

				mViewPager.setCurrentItem(myCurrentPosition);
				// Rescheduled on every tick, so it runs until the play toggle, onDestroyView or
				// onDestroy removes SHOW_VIEW.
				mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
				break;
			}
		}
	};

	@Override
	public void onPageScrollStateChanged(int state) {


	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		refreshView(position);
		// Example: position 2 of 5 photos shows "3/5(title)".
		mPictureTitle.setText((position+1)+"/"+PhotoFristList.size()+"("+PhotoFristList.get(position).getTitle()+")");
		selectPosition = position;
	}

	@Override
	public void didClick(View view, int position) {

		// The adapter position indexes PhotoFristList directly, because showView builds exactly
		// one view per photo in list order.
		AppsPhotoInfors myAppsPhotoInfors = PhotoFristList.get(position);

		if (myAppsPhotoInfors != null && myAppsPhotoInfors.getmPhotoGalleryDetailVO() != null) {
			mZoomShowPhotoGallerylayout2DetailFragment = new Photo_GalleryLayout3_Detail_Zoom_Fragment(
					this, 0);
			Bundle bundle = new Bundle();
			bundle.putString("url", myAppsPhotoInfors.getmPhotoGalleryDetailVO()
					.getPictureURL());
			// The zoom page is titled with the tab's title, not the photo's.
			bundle.putString("showTitle", fragmentInfo.getTitle());
			mZoomShowPhotoGallerylayout2DetailFragment.setArguments(bundle);
			this.pushNext(mZoomShowPhotoGallerylayout2DetailFragment, true);
		}
	}

	public void refreshView(int position) {
		if (PhotoFristList != null && PhotoFristList.size() > 0) {
			// breif_content marks a direction with no further page and white marks one that has a
			// page. With one photo both are marked; with 4 photos at position 3, prev is white and
			// next is breif_content.
			if (PhotoFristList.size() == 1) {
				mNextBt.setTextColor(resources.getColor(R.color.breif_content));
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));
			} else if (PhotoFristList.size() > 1 && position == 0) {
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));
				mNextBt.setTextColor(resources.getColor(R.color.white));
			} else if (PhotoFristList.size() > 1
					&& position == PhotoFristList.size() - 1) {
				mPreBt.setTextColor(resources.getColor(R.color.white));
				mNextBt.setTextColor(resources.getColor(R.color.breif_content));
			} else if (PhotoFristList.size() > 1) {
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
	 * Stays false until onCreateView reads the OpenCache setting.
	 */
	protected Boolean mOpenCache=false;
	public ArrayList<AppsPhotoInfors> ReadCacheData(){
		ArrayList<AppsPhotoInfors> AppsPhotoInforsList=null;
		if (mOpenCache) {
			// Keyed by request URL and customize tab id; returns null when caching is off.
			AppsPhotoInforsList=AppsCacheManager.defaultManager().ReadPhotoGalleryCache(mContext, mUrl,fragmentInfo.getCustomizeTabId());
		}	
		return AppsPhotoInforsList;
	}
	public void DealCacheView(boolean isHasNetWork){
		// Cleared first, so with no cached photos the empty view shows rather than earlier items.
		PhotoFristList.clear();
		if (mOpenCache) {
		ArrayList<AppsPhotoInfors> AppsPhotoInforsList=ReadCacheData();
		if (AppsPhotoInforsList!=null&&AppsPhotoInforsList.size()>0) {
			  PhotoFristList.addAll(AppsPhotoInforsList);
		}
		}
		if (PhotoFristList != null && PhotoFristList.size() > 0) {
			showView();
		} else {
			mLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
			// true means the request succeeded but gave nothing; false means it failed, which
			// selects the no-network message.
			if (isHasNetWork) {
		    mAppsEmptyView.setEmptyContentShow();
			}else {
			 mAppsEmptyView.setNotNetShow();
			}
			}
	}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
	
		// An empty body is handled like a reply with no photos, but cached photos are still tried.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
			return;
		}
		if (responseData != null) {
			try {
				JSONArray jsonArray = MainTools.subStringToJSONArray(responseData);
				if (jsonArray != null) {
					if (mOpenCache) {
			      // The raw reply is saved only after it parses to an array.
			      AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, fragmentInfo.getCustomizeTabId(), responseData, 1);	
					}
					// Replaces the list rather than appending. If parsing throws or yields no
					// array, the earlier list is kept.
					PhotoFristList = AppsPhotoInfors
							.createListFromJSONArray(jsonArray);
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			// Unlike the failure path, an empty parse result shows the empty view without trying
			// the cache.
			if (PhotoFristList != null && PhotoFristList.size() > 0) {
				showView();

			} else {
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
		// With caching on, a failure shows cached photos if there are any, otherwise the
		// no-network view.
		if (mOpenCache) {
			DealCacheView(false);
		}else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
		}
	}
}
