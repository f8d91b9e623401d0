/*
 * Shows a list of photo URLs as a swipeable pager. It has a page counter and previous, next,
 * play/stop and back buttons. Tapping a page opens a zoom fragment for that photo. onCreateView
 * reads the "PicArr" and "title" arguments and wires up the views, then each onResume calls
 * showView to rebuild one image view per URL and hand them to the adapter. selectPosition, the
 * counter text and the button colours are kept in step by onPageSelected and refreshView. While
 * playing, a self-reposting Handler message advances the pager every 3000 ms. onDestroy stops that
 * message and recycles the bitmaps left in lmap.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class LynxAbout_MerchantLayout1_PhotoListFragment extends AppsNormalFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener, AppsShowPageAdapter.AppsShowImageViewListener {

	private RelativeLayout mLayoutContent; 		//内容部分

	private ViewPager mViewPager; 				//显示大图

	private LinearLayout mLinearLayoutOperation; //操作布局

	private TextView TitleTextView; 				//页码

	private TextView mPreBt; 					//上一页

	private TextView mNextBt; 					//下一页

	private TextView mPlayBt; 					//播放

	private TextView mBackBt; 					//返回
	
	private ArrayList<AppsImageView> AppsImageViewList; //图片列表

	private AppsShowPageAdapter mAppsPageAdapter;


	/**
	 * Replaced in onCreateView by the "PicArr" argument, so the empty list made in onCreate is
	 * only used until the view is created.
	 */
	public ArrayList<String> PhotoFirstList;  	//图片地址列表


	private Context mContext; 					//上下文

	/**
	 * Message code for the auto-advance timer, handled by mHandler and cleared in onClick and
	 * onDestroy.
	 */
	private final int SHOW_VIEW = 1; 			//播放

	/**
	 * Decides whether the play button starts or stops the timer, and its label shows the opposite
	 * action.
	 */
	private boolean isPlayAuto = false; 		//设置播放按键

	/**
	 * Passed to every startReSizeLoadImage call; onDestroy casts each value to Bitmap and recycles
	 * it.
	 */
	HashMap<String, Object> lmap = new HashMap<String, Object>();
	private int SelectPhoto = 0;
	/**
	 * Last selected page index, restored by showView so a resume returns to the same photo.
	 */
	private int selectPosition = 0;

	protected Boolean mOpenCache = false; 		//判断是否打开缓存

	private LynxAbout_MerchantLayout1_Zoom_Fragment mZoomFragment;

	private Resources resources;
	
	String showTitle;

	private String title;


	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == SHOW_VIEW) {
				// Moves one page ahead and wraps past the end: with 4 photos, page 3 becomes 4,
				// which is above 3, so it goes back to 0.
				int myCurrentPosition = mViewPager.getCurrentItem();
				myCurrentPosition++;
				if (myCurrentPosition <= 0) {
					myCurrentPosition = PhotoFirstList.size() - 1;
				} else if (myCurrentPosition > PhotoFirstList.size() - 1) {
					myCurrentPosition = 0;
				}
				mViewPager.setCurrentItem(myCurrentPosition);
				// Posts the next step, so the slideshow keeps going until the message is removed.
				mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		PhotoFirstList = new ArrayList<String>();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
	}

	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_lynxinabout_merchant_layout1_photo_listview, container, false);
		
		mContext = this.getActivity();

		// The argument list becomes the source for page count, counter text and the URL handed to
		// the zoom fragment.
		PhotoFirstList = (ArrayList<String>) getArguments().get("PicArr");
		title = (String) getArguments().get("title");
		
		
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);

		AppsImageViewList = new ArrayList<AppsImageView>();

		mAppsPageAdapter = new AppsShowPageAdapter(mContext, AppsImageViewList);
		mAppsPageAdapter.setAppsShowImageViewListener(this);

		mLayoutContent = (RelativeLayout) view.findViewById(R.id.sqabout_merchant_layout1_photo_content);
		resources = mContext.getResources();
		mViewPager = (ViewPager) view.findViewById(R.id.sqabout_merchant_layout1_photo_image_viewPager);
		MainTools.AddViewInCustomViewAbove(mContext, mViewPager);
		mViewPager.setAdapter(mAppsPageAdapter);
		mViewPager.setOnPageChangeListener(this);
		
		mLinearLayoutOperation = (LinearLayout) view.findViewById(R.id.sqabout_merchant_layout1_photo_operation);
		

		// Sets the operation bar background to half opacity (128 of 255); this needs the layout to
		// give that view a background.
		mLinearLayoutOperation.getBackground().setAlpha(128);

		TitleTextView = (TextView) view.findViewById(R.id.sqabout_merchant_layout1_photo_picture_title_tx);
		mPreBt = (TextView) view.findViewById(R.id.sqabout_merchant_layout1_photo_prev);
		mNextBt = (TextView) view.findViewById(R.id.sqabout_merchant_layout1_photo_next);
		mPlayBt = (TextView) view.findViewById(R.id.sqabout_merchant_layout1_photo_play);
		mBackBt = (TextView) view.findViewById(R.id.sqabout_merchant_layout1_photo_back);

		mPreBt.setOnClickListener(this);
		mNextBt.setOnClickListener(this);
		mPlayBt.setOnClickListener(this);
		mBackBt.setOnClickListener(this);
		

		// Takes resources from the fragment itself; refreshView and the play button text read
		// their colours and strings from here.
		resources = getResources();

		return view;
	}

	@Override
	public void onResume() {

		super.onResume();

		// showView runs on every resume and rebuilds AppsImageViewList with a fresh AppsImageView
		// per URL, so the adapter always holds one view per URL.
		if (PhotoFirstList != null && PhotoFirstList.size() > 0) {

			showView();
		}
		// Title comes from the "title" argument and is set on every resume, even when there are no
		// photos.
		setTitle(title);
	}

	@Override
	public void onPause() {
		
		super.onPause();
	}

	@Override
	public void onStop() {

		super.onStop();

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDestroy() {

		super.onDestroy();
		// Values are read as Bitmap; null and already recycled entries are skipped.
		Iterator<Map.Entry<String, Object>> iter = lmap.entrySet().iterator();
		while (iter.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) iter.next();
			Bitmap val = (Bitmap) entry.getValue();
			if (val != null) {
				if (!val.isRecycled()) {
					Log.i("gg", "recycle3");
					val.recycle();
				}
			}
		}
		// Drops any pending auto-advance so the handler does not move the pager after destroy.
		mHandler.removeMessages(SHOW_VIEW);
		
	}


	public void showView() {

		if (PhotoFirstList != null && PhotoFirstList.size() > 0) {

			try {
				
				// Counter is 1-based: selectPosition 0 with 5 photos shows "1/5".
				TitleTextView.setText((selectPosition + 1) + "/" + PhotoFirstList.size());

				// Cleared first so repeated resumes rebuild the list instead of appending
				// duplicate pages.
				AppsImageViewList.clear();
				for (int i = 0; i < PhotoFirstList.size(); i++) {

					final AppsImageView imageView = new AppsImageView(mContext);
					// Empty URLs still get a placeholder view, so page indexes stay aligned with
					// PhotoFirstList for didClick.
					if (!TextUtils.isEmpty(PhotoFirstList.get(i))) {							
						imageView.startReSizeLoadImage(PhotoFirstList.get(i),0, true, lmap);
					}				
					AppsImageViewList.add(imageView);
				}

				if (AppsImageViewList.size() > 0) {

					// Gives the rebuilt view list to the adapter, so the page count equals the URL
					// count.
					mAppsPageAdapter.setCount(AppsImageViewList);

					// refreshView is called directly after this, so the button colours are set
					// even when the page does not change.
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

		int id = v.getId();
		switch (id) {
		case R.id.sqabout_merchant_layout1_photo_back:
			navigationFragment.pop();
			break;
		case R.id.sqabout_merchant_layout1_photo_next:
			showNext();
			break;
		case R.id.sqabout_merchant_layout1_photo_play:
			// The first advance comes 3000 ms after pressing play, not at once.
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
		case R.id.sqabout_merchant_layout1_photo_prev:
			showPre();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示上一张照片
	 */
	public void showPre() {
		int myCurrentPosition = mViewPager.getCurrentItem();
		// Stops at the first page; unlike the timer, the buttons do not wrap around.
		if (myCurrentPosition > 0) {
			myCurrentPosition--;
			mViewPager.setCurrentItem(myCurrentPosition);
		}
	}

	/**
	 * 显示下一张照片
	 */
	public void showNext() {
		int myCurrentPosition = mViewPager.getCurrentItem();
		// Stops at the last page; with one photo the limit is 0, so nothing moves.
		if (myCurrentPosition < PhotoFirstList.size() - 1) {
			myCurrentPosition++;
			mViewPager.setCurrentItem(myCurrentPosition);
		}
	}

	public void onPageScrollStateChanged(int state) {

	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Runs for swipes, button moves and timer moves alike, keeping selectPosition, the counter and
	 * the button colours in step.
	 */
	public void onPageSelected(int position) {

		refreshView(position);
		selectPosition = position;
		
		TitleTextView.setText((selectPosition + 1) + "/" + PhotoFirstList.size());		
	}

	public void didClick(View view, int position) {
		// Pushes a zoom view for the tapped page, passing its URL and this screen's title as
		// arguments.
		mZoomFragment = new LynxAbout_MerchantLayout1_Zoom_Fragment(navigationFragment, 0);
		Bundle bundle = new Bundle();
		bundle.putString("url", PhotoFirstList.get(position));
		bundle.putString("showTitle", title);
		mZoomFragment.setArguments(bundle);
		navigationFragment.pushNext(mZoomFragment, true);
	}

	/** 
	* 根据position 改变按钮的颜色
	* @param position 当前页
	*/
	public void refreshView(int position) {
		// Grey (breif_content) marks a direction with no further page and white marks one that
		// exists; with 3 photos at position 2, previous is white and next is grey.
		if (PhotoFirstList!=null&&PhotoFirstList.size()>0) {
			if (PhotoFirstList.size() ==1) {
				mNextBt.setTextColor(resources.getColor(R.color.breif_content));
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));
			} else if (PhotoFirstList.size()>1 && position == 0) {
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));
				mNextBt.setTextColor(resources.getColor(R.color.white));
			} else if (PhotoFirstList.size()>1 && position == PhotoFirstList.size() - 1) {
				mPreBt.setTextColor(resources.getColor(R.color.white));
				mNextBt.setTextColor(resources.getColor(R.color.breif_content));
			} else if (PhotoFirstList.size()>1) {
				mNextBt.setTextColor(resources.getColor(R.color.white));
				mPreBt.setTextColor(resources.getColor(R.color.white));
			}
		}
	}

}
