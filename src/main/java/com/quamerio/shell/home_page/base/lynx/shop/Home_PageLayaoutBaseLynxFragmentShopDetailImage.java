/*
 * Shows photo URLs, given in the arguments under PicArr, as pages of a ViewPager with a
 * current/total title and prev, next, play and back buttons. onCreateView wires the pager and
 * buttons, and onResume builds one AppsImageView per URL through showView. onPageSelected keeps
 * selectPosition, the title and the button colours in step with the visible page. Play starts a
 * Handler loop that moves one page every 3000 ms until it is stopped or the fragment is destroyed.
 * Tapping a photo pushes a zoom fragment for that URL, and onDestroy recycles the bitmaps held in
 * lmap.
 */
package com.quamerio.shell.home_page.base.lynx.shop;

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

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsShowPageAdapter;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1_Zoom_Fragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Home_PageLayaoutBaseLynxFragmentShopDetailImage extends
		AppsNormalFragment implements View.OnClickListener, ViewPager.OnPageChangeListener,
		AppsShowPageAdapter.AppsShowImageViewListener {

	private Context mContext;

	/**
	 * Starts empty in onCreate and is replaced in onCreateView by the PicArr argument; showView
	 * and refreshView check it for null or empty before use.
	 */
	public ArrayList<String> PhotoFristList;
	private AppsShowPageAdapter mAppsPageAdapter;
	private LinearLayout mLinearLayoutOperation;
	private RelativeLayout mLayoutContent;

	private TextView mPreBt, mBackBt, mNextBt, mPlayBt, TitleTextView;
	private ViewPager mViewPager;
	private ArrayList<AppsImageView> AppsImageViewList;

	private Resources resources;

	/**
	 * Message code for auto-play; its value 1 is the case handled in handleMessage.
	 */
	private final int SHOW_VIEW = 1;
	private boolean isPlayAuto = false;
	/**
	 * Passed to every image load in showView and walked in onDestroy, which casts each value to
	 * Bitmap, so only Bitmaps may be stored here.
	 */
	HashMap<String, Object> lmap = new HashMap<String, Object>();

	public Home_PageLayaoutBaseLynxFragmentShopDetailImage() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PhotoFristList = new ArrayList<String>();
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
		View view = inflater
				.inflate(
						R.layout.fragment_home_page_base_lynxinshop_detail_image,
						container, false);
		mContext = this.getActivity();
		// getArguments is dereferenced directly, so the fragment must be created with arguments;
		// PicArr gives the photo URLs and title the screen title.
		PhotoFristList = (ArrayList<String>) getArguments().get("PicArr");
		title = (String) getArguments().get("title");
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache",
				false, 2);
		AppsImageViewList = new ArrayList<AppsImageView>();
		// The adapter is built on AppsImageViewList, the same list showView clears and refills
		// before calling setCount.
		mAppsPageAdapter = new AppsShowPageAdapter(mContext,
				AppsImageViewList);
		mAppsPageAdapter.setAppsShowImageViewListener(this);
		mLayoutContent =  (RelativeLayout) view
				.findViewById(R.id.sqabout_merchant_layout1_photo_content);
		resources = mContext.getResources();
		mViewPager = (ViewPager) view
				.findViewById(R.id.sqabout_merchant_layout1_photo_image_viewPager);
		MainTools.AddViewInCustomViewAbove(mContext, mViewPager);
		mViewPager.setAdapter(mAppsPageAdapter);
		mViewPager.setOnPageChangeListener(this);
		mLinearLayoutOperation = (LinearLayout) view
				.findViewById(R.id.sqabout_merchant_layout1_photo_operation);
		// An alpha of 0x80 is 128 of 255, so the button bar's background is about half
		// transparent.
		mLinearLayoutOperation.getBackground().setAlpha(0x80);
		TitleTextView = (TextView) view
				.findViewById(R.id.sqabout_merchant_layout1_photo_picture_title_tx);
		mPreBt = (TextView) view
				.findViewById(R.id.sqabout_merchant_layout1_photo_prev);
		mNextBt = (TextView) view
				.findViewById(R.id.sqabout_merchant_layout1_photo_next);
		mPlayBt = (TextView) view
				.findViewById(R.id.sqabout_merchant_layout1_photo_play);
		mBackBt = (TextView) view
				.findViewById(R.id.sqabout_merchant_layout1_photo_back);
		mPreBt.setOnClickListener(this);
		mNextBt.setOnClickListener(this);
		mPlayBt.setOnClickListener(this);
		mBackBt.setOnClickListener(this);
		resources = getResources();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (PhotoFristList != null && PhotoFristList.size() > 0) {
			// showView rebuilds the image view list from the photos each time it runs, so a
			// repeated resume does not add duplicates.
			showView();
		}
		if(!TextUtils.isEmpty(title)){
			this.setTitle(title);
		}else{
			this.setTitle(getResources().getString(R.string.shop_feedback));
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
		super.onDestroy();
		
		// Each value is cast to Bitmap and recycled if it is not recycled already.
		Iterator<Map.Entry<String, Object>> iter = lmap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Bitmap> entry = (Map.Entry<String, Bitmap>) (Map.Entry) iter.next();
			Bitmap val = entry.getValue();
			if( val != null && !val.isRecycled()){
				Log.i("gg", "recycle3");
				val.recycle(); 
			}
		} 
		// Removing pending SHOW_VIEW messages stops the auto-play loop from moving the pager after
		// destruction.
		mHandler.removeMessages(SHOW_VIEW);
	}

	public void showView() {
		if (PhotoFristList != null && PhotoFristList.size() > 0) {
			try {
				// The title counts from 1; for example selectPosition 2 with 5 photos shows 3/5.
				TitleTextView.setText((selectPosition + 1) + "/"
						+ PhotoFristList.size());
				AppsImageViewList.clear();
				for (int i = 0; i < PhotoFristList.size(); i++) {
					AppsImageView imageView = new AppsImageView(
							mContext);
					// An empty URL still gets a blank AppsImageView, so pages stay aligned with
					// PhotoFristList indexes.
					if (!TextUtils.isEmpty(PhotoFristList.get(i))) {
						imageView.startReSizeLoadImage(PhotoFristList.get(i),
								0, true, lmap);
					}
					AppsImageViewList.add(imageView);
				}
				if (AppsImageViewList.size() > 0) {
					mAppsPageAdapter.setCount(AppsImageViewList);
					// Returns to the last selected page, so a resume shows the photo that was
					// visible before.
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
		// Prev and next move one page without wrapping, back pops this fragment, and play toggles
		// auto-play and swaps its label between stop and play.
		switch (v.getId()) {
		case R.id.sqabout_merchant_layout1_photo_prev:
			showPre();
			break;
		case R.id.sqabout_merchant_layout1_photo_back:
			navigationFragment.pop();
			break;
		case R.id.sqabout_merchant_layout1_photo_next:
			showNext();
			break;
		case R.id.sqabout_merchant_layout1_photo_play:
			if (!isPlayAuto) {
				isPlayAuto = true;
				mPlayBt.setText(resources.getString(R.string.stop));
				// Only one delayed message is queued here; handleMessage queues each following
				// one, so stopping just removes the pending message.
				mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
			} else {
				isPlayAuto = false;
				mPlayBt.setText(resources.getString(R.string.play));
				mHandler.removeMessages(SHOW_VIEW);
			}
			break;
		}
	}

	/**
	 * Moves back one page; on page 0 the pager stays where it is.
	 */
	public void showPre() {
		int myCurrentPosition = mViewPager.getCurrentItem();
		if (myCurrentPosition > 0) {
			myCurrentPosition--;
			mViewPager.setCurrentItem(myCurrentPosition);
		}
	}

	/**
	 * Moves forward one page up to the last index; with 4 photos, page 3 stays put.
	 */
	public void showNext() {
		int myCurrentPosition = mViewPager.getCurrentItem();
		if (myCurrentPosition < PhotoFristList.size() - 1) {
			myCurrentPosition++;
			mViewPager.setCurrentItem(myCurrentPosition);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// The pager calls this for swipes and also for setCurrentItem from the buttons and
		// auto-play, so colours, selectPosition and title are all updated here.
		refreshView(position);
		selectPosition = position;
		TitleTextView.setText((selectPosition + 1) + "/" + PhotoFristList.size());
	}

	// Auto-play: advances to the next photo every 3 seconds, wrapping around
	private final Handler mHandler = new Handler() {
		// For example, with 3 photos on page 2 the next index 3 is past the end and wraps to 0.
		// Each run queues the next message, so the loop continues until removeMessages.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int myCurrentPosition = mViewPager.getCurrentItem();
				myCurrentPosition++;
				if (myCurrentPosition <= 0) {
					myCurrentPosition = PhotoFristList.size() - 1;
				} else if (myCurrentPosition > PhotoFristList.size() - 1) {
					myCurrentPosition = 0;
				}
				mViewPager.setCurrentItem(myCurrentPosition);
				mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
				break;
			}
		};
	};
	private LynxAbout_MerchantLayout1_Zoom_Fragment mZoomShowPhotoGallerylayout2DetailFragment ;
	private int SelectPhoto = 0;
	private String title;
	/**
	 * Index of the last selected page; showView uses it to restore the pager and the title.
	 */
	private int selectPosition = 0;
	String showTitle;
	protected Boolean mOpenCache = false;
	@Override
	public void didClick(View view, int position) {
		// Opens the zoom fragment for the tapped page, passing its URL and this screen's title as
		// showTitle; position must be a valid index of PhotoFristList.
		mZoomShowPhotoGallerylayout2DetailFragment = new LynxAbout_MerchantLayout1_Zoom_Fragment(this.navigationFragment, 0);
		Bundle lbundle = new Bundle();
		lbundle.putString("url", PhotoFristList.get(position));
		lbundle.putString("showTitle", title);
		mZoomShowPhotoGallerylayout2DetailFragment.setArguments(lbundle);
		navigationFragment.pushNext(mZoomShowPhotoGallerylayout2DetailFragment,true) ;
	}
	
	/**
	 * A button that cannot move is greyed with breif_content and shown white otherwise: a single
	 * photo greys both, page 0 greys prev, and the last page greys next. For example, with 4
	 * photos, position 3 gives a white prev and a grey next.
	 */
	public void refreshView(int position) {
		if (PhotoFristList != null && PhotoFristList.size() > 0) {
			if (PhotoFristList.size() == 1) {
				mNextBt.setTextColor(resources.getColor(R.color.breif_content));
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));
			} else if (PhotoFristList.size() > 1 && position == 0) {
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));
				mNextBt.setTextColor(resources.getColor(R.color.white));
			} else if ((PhotoFristList.size() > 1) && (position == (PhotoFristList
					.size() - 1))) {
				mPreBt.setTextColor(resources.getColor(R.color.white));
				mNextBt.setTextColor(resources.getColor(R.color.breif_content));
			} else if (PhotoFristList.size() > 1) {
				mNextBt.setTextColor(resources.getColor(R.color.white));
				mPreBt.setTextColor(resources.getColor(R.color.white));
			}
		}
	}

}
