/*
 * Shows a gallery's photos one per page in a ViewPager, with previous/next buttons, a timed
 * slideshow and a tap-to-zoom screen. When no photos are held yet, it posts the tab ids to the
 * server. httpRequestDidFinish parses the reply into mPhotoDetailShowInfor and can save it to the
 * cache, then showView builds one image view per photo for the adapter. When the reply is empty or
 * the request fails, DealCacheView can fall back to cached data if caching is on; otherwise an
 * empty or no-network view replaces the content. selectPosition is shared by the page listener,
 * the title and view rebuilds, and mHandler runs the slideshow by re-posting SHOW_VIEW every 3000
 * ms while isPlayAuto is set.
 */
package com.quamerio.shell.tabs.photo_gallery.layout5;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import com.quamerio.base.vo.nh.PhotoDetailShowInfor;
import com.quamerio.base.vo.nh.PhotoGalleryDetailVO;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as its own click, page-change, image-tap, dialog-cancel and HTTP listener, so every
 * callback arrives on this one instance.
 */
public final class Photo_GalleryLayout5_Detail_Show_Fragment extends AppsRootFragment implements
		View.OnClickListener, ViewPager.OnPageChangeListener, AppsShowPageAdapter.AppsShowImageViewListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {
	private ViewPager mViewPager;
	private AppsShowPageAdapter mAppsPageAdapter;
	/**
	 * Pager pages, one per photo in list order, so a page index is also an index into the photo
	 * list.
	 */
	private ArrayList<AppsImageView> AppsImageViewList;
	private TextView mPreBt;
	private TextView mNextBt;
	private TextView mPlayBt;
	private TextView mBackBt;
	private Resources resources;
	/**
	 * Message code for one slideshow step; the play toggle and onPause cancel pending steps by
	 * this value.
	 */
	private final int SHOW_VIEW = 1;
	/**
	 * Kept through onPause so onResume can restart the slideshow.
	 */
	private boolean isPlayAuto = false;
	private LinearLayout bottomMaskLayout;
	private RelativeLayout mLayoutContent;
	private AppsEmptyView mAppsEmptyView;
	/**
	 * Passed into every startReSizeLoadImage call; onDestroy treats its values as Bitmaps and
	 * recycles them.
	 */
	HashMap<String, Object> lmap = new HashMap<String, Object>();
	// 图片
	private int SelectPhoto = 0;
	String showTitle;

	private Context mContext;
	private AppsLoadingDialog loginDialog; // 加载对话框

	private Photo_GalleryLayout5_Detail_Zoom_Fragment mPhoto_GalleryLayout5_Detail_Zoom_Fragment;
	private String ServerUrL;// 服务器地址
	private AppsHttpRequest request;// 请求
	private String tabContentId;
	private String customizeTabId;
	private String mUrl;
	/**
	 * Null until a parsed reply or a cache read supplies it; each "has photos" check tests both
	 * null and a non-empty list.
	 */
	private PhotoDetailShowInfor mPhotoDetailShowInfor;// 详细
	/**
	 * Zero-based index of the shown page; the title shows it plus one, e.g. index 2 of 5 photos
	 * with title T gives "3/5(T)".
	 */
	private int selectPosition = 0;
	/**
	 * Set from local config in onCreateView; gates both cache reads and cache writes.
	 */
	protected Boolean mOpenCache = false; // 是否打开缓存
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		this.mContext = activity;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_layout5_detail_show,
				container, false);
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false,
				2);
		// Both ids are sent as request parameters and used as cache keys.
		tabContentId = getArguments().getString("tabContentId");
		customizeTabId = getArguments().getString("customizeTabId");
		AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsPageAdapter = new AppsShowPageAdapter(mContext, AppsImageViewList);
		mAppsPageAdapter.setAppsShowImageViewListener(this);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.show_photo_gallery_layout5_detail_emtyView);
		mLayoutContent = (RelativeLayout) view
				.findViewById(R.id.show_photo_gallery_layout5_detail_content);
		bottomMaskLayout = (LinearLayout) view
				.findViewById(R.id.bottomMaskLayout);
		// Alpha 128 of 255 makes the bottom bar half transparent.
		bottomMaskLayout.getBackground().setAlpha(128);
		resources = mContext.getResources();
		loginDialog = new AppsLoadingDialog(mContext,
				R.style.LoadingDialog, this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mViewPager = (ViewPager) view
				.findViewById(R.id.show_photo_gallery_layout5_detail_image_viewPager);
		mViewPager.setAdapter(mAppsPageAdapter);
		mViewPager.setOnPageChangeListener(this);
		mPreBt = (TextView) view
				.findViewById(R.id.show_photo_gallery_layout5_detail_prev);
		mNextBt = (TextView) view
				.findViewById(R.id.show_photo_gallery_layout5_detail_next);
		mPlayBt = (TextView) view
				.findViewById(R.id.show_photo_gallery_layout5_detail_play);
		mBackBt = (TextView) view
				.findViewById(R.id.show_photo_gallery_layout5_detail_back);

		mPreBt.setOnClickListener(this);
		mNextBt.setOnClickListener(this);
		mPlayBt.setOnClickListener(this);
		mBackBt.setOnClickListener(this);
		resources = getResources();
		// The photo list was just replaced by an empty one, so if this instance already holds
		// data, showView rebuilds the pages without a new request and without duplicates.
		if(mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0){
			showView();
		}else{
			initData();
		}
		return view;
	}

	/**
	 * The URL is kept in mUrl because cache reads and writes key on it; the reply arrives in
	 * httpRequestDidFinish or httpRequestDidFail.
	 */
	public void initData() {
		// 下载相册
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("tabContentId", tabContentId);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoGallery.action");
		mUrl = stringBuffer.toString();
		// Both reply callbacks dismiss this dialog through onCancelLoadingDialog.
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the page title on every resume.
		if(mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0){

			setTitle(String.format("%d/%d", selectPosition+1,
					mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size())+"("+mPhotoDetailShowInfor.getTitle()+")");
		}
		if (isPlayAuto) {
			mPlayBt.setText(resources
					.getString(R.string.stop));
			// Resumes a running slideshow with a 3000 ms delay before the first step.
			mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels the pending step so the slideshow stops while paused; isPlayAuto is kept.
		mHandler.removeMessages(SHOW_VIEW);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 释放资源
		Iterator<Map.Entry<String, Object>> iter = lmap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Bitmap> entry = (Map.Entry<String, Bitmap>) (Map.Entry) iter
					.next();
			Bitmap val = entry.getValue();
			if (val != null && !val.isRecycled()) {
				Log.i("gg", "recycle3");
				val.recycle();
			}
		}
	}

	/**
	 * Builds one page per photo and starts loading each non-empty URL. It then sets the adapter
	 * count, jumps to selectPosition and recolors the buttons. Exceptions are printed, which can
	 * leave pages partly built.
	 */
	public void showView() {

		if(mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0){
			try {
				setTitle(String.format("%d/%d", selectPosition+1,
						mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size())+"("+mPhotoDetailShowInfor.getTitle()+")");
				for (int i = 0; i < mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size(); i++) {
					AppsImageView imageView = new AppsImageView(mContext);
					// Entries that are null or have an empty URL still get a blank view, so page
					// indexes stay equal to list indexes.
					if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(i)!= null &&
							!TextUtils.isEmpty(mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(i).getPictureURL())) {
					imageView.startReSizeLoadImage(
							mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(i).getPictureURL(), 0,
							true, lmap);
					}
					AppsImageViewList.add(imageView);
				}
				if (AppsImageViewList.size() > 0) {
					mAppsPageAdapter.setCount(AppsImageViewList);
					setTitle(String.format("%d/%d", selectPosition+1,
							mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size())+"("+mPhotoDetailShowInfor.getTitle()+")");
					// selectPosition survives view rebuilds, so the pager returns to the photo
					// last shown.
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
		// 上一张
		case R.id.show_photo_gallery_layout5_detail_prev:
			showPre();
			break;
		// 播放
		case R.id.show_photo_gallery_layout5_detail_play:
			if (!isPlayAuto) {
				isPlayAuto = true;
				mPlayBt.setText(resources
						.getString(R.string.stop));
				// Pressing play advances at once, while onResume waits 3000 ms.
				mHandler.sendEmptyMessage(SHOW_VIEW);
			} else {
				isPlayAuto = false;
				mPlayBt.setText(resources
						.getString(R.string.play));
				// Cancels the pending step; playing again later starts from the current page.
				mHandler.removeMessages(SHOW_VIEW);
			}
			break;
		case R.id.show_photo_gallery_layout5_detail_next:
			// 下一张
			showNext();
			break;
		// 返回
		case R.id.show_photo_gallery_layout5_detail_back:

			navigationFragment.pop();
			
			break;
		default:
			break;
		}
	}

	/**
	 * 显示前一张图片
	 */
	public void showPre() {
		int myCurrentPosition = mViewPager.getCurrentItem();
		// At the first page nothing happens; buttons do not wrap, unlike the slideshow.
		if (myCurrentPosition > 0) {
			myCurrentPosition--;
			mViewPager.setCurrentItem(myCurrentPosition);
			
		}
	}

	/**
	 * 显示下一张图片
	 */
	public void showNext() {
		int myCurrentPosition = mViewPager.getCurrentItem();
		// Stops at the last index: with 5 photos, index 4 stays at 4.
		if (myCurrentPosition < mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()-1) {
			myCurrentPosition++;
			mViewPager.setCurrentItem(myCurrentPosition);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Also runs when the buttons or the slideshow call setCurrentItem, so button colors,
		// selectPosition and the title follow every change of page.
		refreshView(position);
		selectPosition = position;
		setTitle(String.format("%d/%d", position+1,
				mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size())+"("+mPhotoDetailShowInfor.getTitle()+")");
	}

	@Override
	public void didClick(View view, int position) {
		// position indexes the photo list directly, because showView adds exactly one page per
		// entry.
		PhotoGalleryDetailVO myPhotoGalleryDetailVO = mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(position);
		if(myPhotoGalleryDetailVO != null){
			// The zoom screen receives only the picture URL and the gallery title, with container
			// id 0.
			mPhoto_GalleryLayout5_Detail_Zoom_Fragment = new Photo_GalleryLayout5_Detail_Zoom_Fragment(this,0);
			Bundle bundle = new Bundle();
			bundle.putString("url", myPhotoGalleryDetailVO.getPictureURL());
			bundle.putString("showTitle", mPhotoDetailShowInfor.getTitle());
			mPhoto_GalleryLayout5_Detail_Zoom_Fragment.setArguments(bundle);
			pushNext(mPhoto_GalleryLayout5_Detail_Zoom_Fragment, true);
		}
		
	}

	/**
	 * 根据当前位置设置上一张/下一张按钮的颜色
	 * 
	 * @param position
	 */
	public void refreshView(int position) {
		
		// breif_content color marks a button with no photo beyond it and white marks a usable one.
		// One photo dims both; with more photos, index 0 dims previous, the last index dims next,
		// and others leave both white.
		if(mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0){
			
			if(mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() == 1){
				mNextBt.setTextColor(resources
						.getColor(R.color.breif_content));
				mPreBt.setTextColor(resources
						.getColor(R.color.breif_content));
			}else if(mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 1 && position == 0){
				mPreBt.setTextColor(resources
						.getColor(R.color.breif_content));
				mNextBt.setTextColor(resources
						.getColor(R.color.white));
			}else if(mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 1 && position == mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()-1){
				mPreBt.setTextColor(resources
						.getColor(R.color.white));
				mNextBt.setTextColor(resources
						.getColor(R.color.breif_content));
			}else if(mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 1){
				mNextBt.setTextColor(resources
						.getColor(R.color.white));
				mPreBt.setTextColor(resources
						.getColor(R.color.white));
			}
			
		}
		
	}
	

	/**
	 * Each SHOW_VIEW step moves one page ahead, wrapping from the last to the first, then
	 * schedules the next step 3000 ms later. It loops until SHOW_VIEW messages are removed.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHOW_VIEW) {
				int myCurrentPosition = mViewPager.getCurrentItem();
				if (++myCurrentPosition <= 0) {
					myCurrentPosition = mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()-1;
				} else if (myCurrentPosition > mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()-1) {
					myCurrentPosition  = 0;
				}
				mViewPager.setCurrentItem(myCurrentPosition);
				mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
			}
		}
	};
	

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Returns the cached gallery for mUrl and both tab ids when caching is on, else null; initData
	 * must have set mUrl first.
	 */
	public PhotoDetailShowInfor ReadCacheData() {
		PhotoDetailShowInfor myPhotoDetailShowInfor = null;
		if (mOpenCache) {
			myPhotoDetailShowInfor = AppsCacheManager.defaultManager().ReadPhotoDetailShowInforCacheHasCategorycode(mContext,mUrl, customizeTabId, tabContentId);
	
		}
		return myPhotoDetailShowInfor;
	}

	/**
	 * isHasNetWork chooses the empty-content view over the no-network view when no photos are
	 * available.
	 */
	public void DealCacheView(boolean isHasNetWork) {

		if (mOpenCache) {
			// Can replace data already held with null when the cache has no entry; with caching
			// off, the data already held is used as it is.
			mPhotoDetailShowInfor = ReadCacheData();
		}
		
		if (mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
			showView();
		} else {
			// 根据返回的结果判断是否显示空页面还是无网络页面
			mLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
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
		// An empty reply counts as a reachable server with no data.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
			return;
		}
		if (responseData != null) {
			try {
				JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);

				if (mJsonObject != null) {
			       if(mOpenCache){
			    	   // Stores the raw response text keyed by mUrl and the tab ids, so
			    	   // ReadCacheData can rebuild it on a later failure.
			    	   AppsCacheManager.defaultManager().saveAndClearBycategoryId(mContext,mUrl, fragmentInfo.getCustomizeTabId(), responseData, 1,tabContentId);
					}
					// If parsing throws, the value held before is kept and decides what is shown
					// below.
					mPhotoDetailShowInfor = PhotoDetailShowInfor.createFromJSON(mJsonObject);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
			if(mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0){
				showView();
			}else{
				mLayoutContent.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}

		}
	}

	/**
	 * With caching on, cached photos are tried before the no-network view.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		if (mOpenCache) {
			DealCacheView(false);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
		}
	}

}
