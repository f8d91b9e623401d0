/*
 * Fetches one gallery's pictures from the server by photoGalleryDetailId and shows them as
 * swipeable pages with prev, next, play and back controls. Tapping a picture opens it in the zoom
 * fragment. onCreateView reuses pictures already held in mPhotoDetailShowInfor, or calls initData
 * to post the request. httpRequestDidFinish and httpRequestDidFail then parse the reply or fall
 * back on the cache, and either call showView or show the empty view. onPageSelected and
 * refreshView keep the "position/total(title)" title and the button colours in step with the
 * pager. Auto-play runs through mHandler, which keeps re-posting SHOW_VIEW to itself until those
 * messages are removed.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.layout1;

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
import com.quamerio.base.vo.nh.SpecialPhotoGalleryDetailVO;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * One object takes clicks, page changes, taps on a page image, loading-dialog cancels and HTTP
 * callbacks, so each of those paths reads and writes the same fields.
 */
public final class Photo_Gallery_Level2_Layout1_Detail_Show_Fragment
		extends
			AppsRootFragment
		implements
			View.OnClickListener,
			ViewPager.OnPageChangeListener,
			AppsShowPageAdapter.AppsShowImageViewListener,
			AppsLoadingDialog.AppsLoadingDialogListener,
			AppsHttpRequest.AppsHttpRequestListener {
	private Context mContext;
	private AppsLoadingDialog loginDialog;
	private ViewPager mViewPager;
	private LinearLayout mLinearLayoutOperation;
	private TextView mPreBt;
	private TextView mNextBt;
	private TextView mPlayBt;
	/**
	 * The list handed to mAppsPageAdapter in onCreate; showView clears it, refills it with one
	 * view per picture URL, then calls setCount with it.
	 */
	private ArrayList<AppsImageView> AppsImageViewList;
	private AppsShowPageAdapter mAppsPageAdapter;
	/**
	 * Message code for auto-play; each handled SHOW_VIEW schedules the next one.
	 */
	private final int SHOW_VIEW = 1;
	/**
	 * Decides whether a tap on play starts or stops auto-play.
	 */
	private boolean isPlayAuto = false;
	/**
	 * Passed to every page image load in showView; onDestroy treats its values as Bitmaps and
	 * recycles any that are not yet recycled.
	 */
	HashMap<String, Object> lmap = new HashMap<String, Object>();
	private int SelectPhoto = 0;
	private Resources resources;
	/**
	 * Page index used for the title in onResume and showView; onPageSelected updates it.
	 */
	private int selectPosition = 0;
	private TextView mBackBt;
	private AppsEmptyView mAppsEmptyView;
	private RelativeLayout mLayoutContent;
	/**
	 * Read from the fragment arguments; it is sent as the request parameter and, with mUrl, keys
	 * the cache entry.
	 */
	private String photoGalleryDetailId;
	/**
	 * Parsed reply with the picture URLs and title; while it holds pictures, onCreateView rebuilds
	 * the pages without a request.
	 */
	private SpecialPhotoGalleryDetailVO mPhotoDetailShowInfor;
	private String ServerUrL;
	/**
	 * Built in initData and used as a cache key, so ReadCacheData only matches after initData has
	 * run.
	 */
	private String mUrl;
	/**
	 * When true, replies are saved to the cache, and the cache is read when a reply is empty or
	 * the request fails.
	 */
	protected Boolean mOpenCache = false;
	String showTitle;

	private Photo_Gallery_Level2_Layout1_Detail_Zoom_Fragment mDetail_Zoom_Fragment;
	private AppsHttpRequest request;
	/**
	 * Page to open after showView rebuilds the pages; didClick stores the tapped page here so that
	 * picture shows again, and onCreateView resets it to 0 before a fresh load.
	 */
	private int selectPostion = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();

		// Falls back to false when the OpenCache setting is absent.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(
				mContext, "cache.data", "OpenCache", false, 2);
		resources = mContext.getResources();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		AppsImageViewList = new ArrayList<AppsImageView>();
		// Built once here rather than in onCreateView, so the adapter and its list outlive a
		// rebuilt view.
		mAppsPageAdapter = new AppsShowPageAdapter(mContext, AppsImageViewList);
		mAppsPageAdapter.setAppsShowImageViewListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Public no-argument constructor, which the framework needs to recreate the fragment.
	 */
	public Photo_Gallery_Level2_Layout1_Detail_Show_Fragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_level2_layout1_secrond_detail,
				container, false);
		mContext = mContext;
		// get value which is photoGalleryDetailId
		photoGalleryDetailId = getArguments().getString("photoGalleryDetailId");
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.photo_gallery_level2_layout1_second_detail_emtyView);
		mLayoutContent = (RelativeLayout) view
				.findViewById(R.id.show_photo_gallery_level2_layout1_detail_content);
		mLinearLayoutOperation = (LinearLayout) view
				.findViewById(R.id.show_photo_gallery_level2_layout1_detail_operation);
		// Alpha 128 of 255 makes the control bar background about half transparent.
		mLinearLayoutOperation.getBackground().setAlpha(128);
		resources = mContext.getResources();
		// Shown while the gallery request runs; this fragment receives its cancel callback.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mViewPager = (ViewPager) view
				.findViewById(R.id.show_photo_gallery_level2_layout1_detail_viewPager);
		mViewPager.setAdapter(mAppsPageAdapter);
		mViewPager.setOnPageChangeListener(this);
		mPreBt = (TextView) view.findViewById(R.id.show_photo_gallery_level2_layout1_detail_prev);
		mNextBt = (TextView) view.findViewById(R.id.show_photo_gallery_level2_layout1_detail_next);
		mPlayBt = (TextView) view.findViewById(R.id.show_photo_gallery_level2_layout1_detail_play);
		mBackBt = (TextView) view.findViewById(R.id.show_photo_gallery_level2_layout1_detail_back);
		mPreBt.setOnClickListener(this);
		mNextBt.setOnClickListener(this);
		mPlayBt.setOnClickListener(this);
		mBackBt.setOnClickListener(this);
		resources = getResources();
		// Pictures already held means the pages are rebuilt at once; otherwise the list restarts
		// at page 0 and is fetched.
		if (mPhotoDetailShowInfor != null
				&& mPhotoDetailShowInfor.getPictureArray() != null
				&& mPhotoDetailShowInfor.getPictureArray().size() > 0) {
			showView();
		} else {
			selectPostion = 0;
			initData();
		}

		return view;
	}

	/**
	 * get data
	 *
	 */
	public void initData() {
		// Created lazily and reused for later loads.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("photoGalleryDetailId", photoGalleryDetailId);
		// Asks for a callback-wrapped reply; httpRequestDidFinish passes it through
		// MainTools.subStringToJSONObject before parsing.
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoGalleryLevel2.action");
		mUrl = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		// The answer comes back through httpRequestDidFinish or httpRequestDidFail on this
		// fragment.
		request.post(this, mUrl, params);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Example: selectPosition 2 of 10 pictures gives the title "3/10(" plus the gallery title
		// plus ")".
		if (mPhotoDetailShowInfor != null
				&& mPhotoDetailShowInfor.getPictureArray() != null
				&& mPhotoDetailShowInfor.getPictureArray().size() > 0) {
			setTitle(String.format(
					"%d/%d",
					selectPosition + 1,
					mPhotoDetailShowInfor.getPictureArray().size()) + "("
					+ mPhotoDetailShowInfor.getTitle() + ")");
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {
		// Drops the pending auto-play step so the handler does not move a pager that is no longer
		// visible.
		mHandler.removeMessages(SHOW_VIEW);
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mHandler.removeMessages(SHOW_VIEW);
		// Clearing the flag makes the next tap on play start auto-play again.
		isPlayAuto = false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Every value in lmap must be a Bitmap, or the cast on getValue throws ClassCastException.
		for (Iterator iter = lmap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, Bitmap> entry = (Map.Entry<String, Bitmap>) iter.next();
			Bitmap val = entry.getValue();
			if (val != null && !val.isRecycled()) {
				Log.i("gg", "recycle3");
				val.recycle();
			}
		}
	}

	/**
	 * show view
	 *
	 */
	public void showView() {
		// Does nothing unless at least one picture URL exists.
		if (mPhotoDetailShowInfor != null
				&& mPhotoDetailShowInfor.getPictureArray() != null
				&& mPhotoDetailShowInfor.getPictureArray().size() > 0) {
			try {
				// Emptying the list first keeps a repeated call from appending a second set of
				// pages.
				AppsImageViewList.clear();
				mAppsPageAdapter.notifyDataSetChanged();
				setTitle(String.format(
						"%d/%d",
						selectPosition + 1,
						mPhotoDetailShowInfor.getPictureArray().size()) + "("
						+ mPhotoDetailShowInfor.getTitle() + ")");
				for (int i = 0; i < mPhotoDetailShowInfor.getPictureArray().size(); i++) {
					AppsImageView imageView = new AppsImageView(mContext);
					// An empty URL still gets a page, so page indexes stay equal to picture
					// indexes.
					if (!TextUtils.isEmpty(mPhotoDetailShowInfor.getPictureArray()
							.get(i))) {
						imageView.startReSizeLoadImage(mPhotoDetailShowInfor
								.getPictureArray().get(i), 0, true, lmap);
					}
					AppsImageViewList.add(imageView);
				}
				// The adapter gets the filled list before the pager moves, so selectPostion exists
				// as a page.
				if (AppsImageViewList.size() > 0) {
					mAppsPageAdapter.setCount(AppsImageViewList);
					setTitle(String.format(
							"%d/%d",
							selectPosition + 1,
							mPhotoDetailShowInfor.getPictureArray().size()) + "("
							+ mPhotoDetailShowInfor.getTitle() + ")");
					// refreshView is called directly because setCurrentItem does not report
					// onPageSelected when the page is already current.
					mViewPager.setCurrentItem(selectPostion);
					refreshView(selectPostion);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.show_photo_gallery_level2_layout1_detail_back :
				// Auto-play is stopped before the fragment is popped.
				mHandler.removeMessages(SHOW_VIEW);
				navigationFragment.pop();
				break;
			case R.id.show_photo_gallery_level2_layout1_detail_next :
				showNext();
				break;
			case R.id.show_photo_gallery_level2_layout1_detail_play :
				// The first tap sets the flag, sets the button text from R.string.stop and sends
				// SHOW_VIEW at once. The next tap clears the flag, restores R.string.play and
				// drops the pending message.
				if (!isPlayAuto) {
					isPlayAuto = true;
					mPlayBt.setText(resources.getString(R.string.stop));
					mHandler.sendEmptyMessage(SHOW_VIEW);
				} else {
					isPlayAuto = false;
					mPlayBt.setText(resources.getString(R.string.play));

					mHandler.removeMessages(SHOW_VIEW);
				}
				break;
			case R.id.show_photo_gallery_level2_layout1_detail_prev :
				showPre();
				break;

			default :
				break;
		}
	}

	/**
	 * show pre view
	 *
	 */
	public void showPre() {
		// Page 0 stays put; prev does not wrap.
		int myCurrentPosition = mViewPager.getCurrentItem();
		if (myCurrentPosition > 0) {
			myCurrentPosition--;
			mViewPager.setCurrentItem(myCurrentPosition);
		}
	}

	/**
	 * show next view
	 *
	 */
	public void showNext() {
		int myCurrentPosition = mViewPager.getCurrentItem();
		// Stops at the last page, whereas auto-play wraps to 0.
		if (myCurrentPosition < mPhotoDetailShowInfor.getPictureArray().size() - 1) {
			myCurrentPosition++;
			mViewPager.setCurrentItem(myCurrentPosition);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Swipes, prev and next, and auto-play steps all arrive here, because each of them moves the
	 * ViewPager.
	 */
	@Override
	public void onPageSelected(int position) {

		refreshView(position);
		selectPosition = position;
		setTitle(String.format(
				"%d/%d",
				position + 1,
				mPhotoDetailShowInfor.getPictureArray().size()) + "("
				+ mPhotoDetailShowInfor.getTitle() + ")");

	}

	/**
	 * Stops auto-play and remembers the page so showView can return to it, then opens the zoom
	 * fragment for that picture's URL.
	 */
	@Override
	public void didClick(View view, int position) {
		if (mPhotoDetailShowInfor != null) {
			mHandler.removeMessages(SHOW_VIEW);
			selectPostion = position;
			// Given this fragment as root and id 0; it reads the "url" argument to load the
			// picture.
			mDetail_Zoom_Fragment = new Photo_Gallery_Level2_Layout1_Detail_Zoom_Fragment(this, 0);
			Bundle bundle = new Bundle();
			bundle.putString("url", mPhotoDetailShowInfor
					.getPictureArray().get(position));
			bundle.putString("showTitle", mPhotoDetailShowInfor.getTitle());
			mDetail_Zoom_Fragment.setArguments(bundle);
			pushNext(mDetail_Zoom_Fragment, true);
		}
	}

	// Auto-play: moves to the next picture (wrapping around) every 3 seconds
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_VIEW :
					int myCurrentPosition = mViewPager.getCurrentItem();
					// Example with 5 pictures: current 2 becomes 3, and current 4 becomes 5, which
					// is above the last index 4, so it wraps to 0.
					if (++myCurrentPosition <= 0) {
						myCurrentPosition = mPhotoDetailShowInfor.getPictureArray()
								.size() - 1;
					} else if (myCurrentPosition > mPhotoDetailShowInfor.getPictureArray()
							.size() - 1) {
						myCurrentPosition = 0;
					}
					mViewPager.setCurrentItem(myCurrentPosition);
					// Reschedules itself, so the loop runs until SHOW_VIEW messages are removed.
					mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
					break;
			}
		}
	};

	/**
	 * A button that cannot move gets R.color.breif_content and one that can gets R.color.white.
	 * With 5 pictures, position 0 dims only prev, position 4 dims only next, and a single picture
	 * dims both.
	 */
	public void refreshView(int position) {
		if (mPhotoDetailShowInfor != null
				&& mPhotoDetailShowInfor.getPictureArray().size() > 0) {


				if (mPhotoDetailShowInfor.getPictureArray().size() == 1) {
					mNextBt.setTextColor(resources.getColor(R.color.breif_content));
					mPreBt.setTextColor(resources.getColor(R.color.breif_content));
				} else if (mPhotoDetailShowInfor.getPictureArray().size() > 1
						&& position == 0) {
					mPreBt.setTextColor(resources.getColor(R.color.breif_content));
					mNextBt.setTextColor(resources.getColor(R.color.white));
				} else if (mPhotoDetailShowInfor.getPictureArray().size() > 1
						&& position == mPhotoDetailShowInfor.getPictureArray().size() - 1) {
					mPreBt.setTextColor(resources.getColor(R.color.white));
					mNextBt.setTextColor(resources.getColor(R.color.breif_content));
				} else if (mPhotoDetailShowInfor.getPictureArray().size() > 1) {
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
	 * With the cache on, a cached copy replaces mPhotoDetailShowInfor. Without usable pictures,
	 * the empty view shows "empty content" if the network was reached and "no network" otherwise.
	 */
	public void DealCacheView(boolean isHasNetWork) {
		if (this.mOpenCache) {
			// Current data is kept when the cache returns nothing.
			SpecialPhotoGalleryDetailVO mySpecialPhotoGalleryDetailVO = ReadCacheData();
			if (mySpecialPhotoGalleryDetailVO != null) {
				mPhotoDetailShowInfor = mySpecialPhotoGalleryDetailVO;
			}

		}
		if (mPhotoDetailShowInfor != null
				&& mPhotoDetailShowInfor.getPictureArray() != null
				&& mPhotoDetailShowInfor.getPictureArray().size() > 0) {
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

	/**
	 * Null when the cache is off; otherwise whatever AppsCacheManager returns for mUrl and
	 * photoGalleryDetailId.
	 */
	public SpecialPhotoGalleryDetailVO ReadCacheData() {
		SpecialPhotoGalleryDetailVO mySpecialPhotoGalleryDetailVO = null;
		if (this.mOpenCache) {
			mySpecialPhotoGalleryDetailVO = AppsCacheManager
					.defaultManager().ReadSpecialPhotoGalleryDetailVOLayout2Cache(
							mContext, mUrl, photoGalleryDetailId);
		}
		return mySpecialPhotoGalleryDetailVO;

	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		// An empty reply still means the server answered, so DealCacheView(true) shows empty
		// content unless the cache has pictures.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
		} else if (!TextUtils.isEmpty(responseData)) {
			JSONObject mJsonObject;
			try {
				// The raw reply is saved before parsing, so it is cached even if parsing then
				// fails.
				if (this.mOpenCache) {
					AppsCacheManager.defaultManager().saveAndClear(this.mContext, mUrl,
							photoGalleryDetailId, responseData, 1);
				}
				// If parsing throws, the stack trace is printed and any earlier
				// mPhotoDetailShowInfor is kept.
				mJsonObject = MainTools.subStringToJSONObject(responseData);
				if (mJsonObject != null) {
					mPhotoDetailShowInfor = SpecialPhotoGalleryDetailVO
							.createFromJSON(mJsonObject);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (mPhotoDetailShowInfor != null
					&& mPhotoDetailShowInfor.getPictureArray() != null
					&& mPhotoDetailShowInfor.getPictureArray().size() > 0) {
				showView();
			} else {
				mLayoutContent.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
				mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
			}
		}
	}

	/**
	 * The cache path is tried only when the cache is enabled; otherwise the no-network empty view
	 * shows directly.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		if (this.mOpenCache) {
			DealCacheView(false);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
		}

	}
}
