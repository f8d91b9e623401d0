/*
 * Shows up to five advertised products as a full-width image carousel that advances by itself and
 * opens a product page when tapped. showUi rebuilds the pager and adapter from the home model's
 * product list. It then calls setAdapter, which resets to page 0 and posts the first timed advance
 * to the handler. The handler moves one page per message and reposts itself. Touch callbacks from
 * the pager cancel and restart that message, and onPageSelected keeps the page control and
 * mCurrentpage in step. Every stop path uses removeMessages(showType).
 */
package com.quamerio.shell.home_page.base.lynx3;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.view.AutoPlayeAdapter;
import com.quamerio.shell.home_page.base.lynx.view.LynxHomeViewPage;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx3.model.ProductList;

import java.util.ArrayList;

public class BottomAutoPlayViewpage3 extends LynxBaseViewLynx3 implements
		ViewPager.OnPageChangeListener, LynxHomeViewPage.LynxHomeViewPageListener {
	/**
	 * Each page stays for PAGE_SHOW * 2000 milliseconds, which is 4000 ms with the value 2.
	 */
	private final int PAGE_SHOW = 2;
	private boolean isAutoPlay = true;

	/**
	 * Index of the visible page, counted among non-null products only; productAtPage turns it back
	 * into a product.
	 */
	private int mCurrentpage = 0;

	private LynxHomeViewPage mAppsHomeViewPage;

	private Resources mResources;
	private AutoPlayeAdapter mAppsPageShowAdapter;
	private ArrayList<ImageView> AppsImageViewList;
	private ArrayList<String> listAdvertise;
	private AppsPageControl mAppsPageControl;
	private Context mContext;
	private int freWidth = 0;
	private int freHeight = 0;
	private View view;
	private LinearLayout mLinearLayoutViewpage;
	private LinearLayout.LayoutParams params;
	/**
	 * Message code for the auto-advance; every post and every removeMessages call uses this value.
	 */
	private int showType = 99;
	private TextView viewPager_tv_bottom;
	public BottomAutoPlayViewpage3(Context context, AttributeSet attrs,
			AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		mContext = context;
		this.mAppsRootFragment = mAppsRootFragment;
		mResources = mContext.getResources();
		listAdvertise = new ArrayList<String>();
		AppsImageViewList = new ArrayList<ImageView>();
		init();
	}

	public BottomAutoPlayViewpage3(Context context,
			AppsRootFragment mAppsRootFragment) {
		super(context);
		mContext = context;
		this.mAppsRootFragment = mAppsRootFragment;
		mResources = mContext.getResources();
		listAdvertise = new ArrayList<String>();
		AppsImageViewList = new ArrayList<ImageView>();
		init();
	}

	@Override
	public void init() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent and added to this view with MATCH_PARENT params;
		// showUi reuses the same params object for each new pager.
		view = inflater.inflate(R.layout.autoplayview, null);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mLinearLayoutViewpage = (LinearLayout) view
				.findViewById(R.id.bttom_viewPager);
		TextView viewPager_tv = (TextView) view
				.findViewById(R.id.homepage15_viewPager_tv_bottom);
		// This label is the same view fetched again below as viewPager_tv_bottom; it starts
		// invisible, and onPageSelected hides it fully.
		viewPager_tv.setVisibility(LinearLayout.INVISIBLE);
		mAppsPageControl = (AppsPageControl) view
				.findViewById(R.id.pagecontrol);
		viewPager_tv_bottom = (TextView) view.findViewById(R.id.homepage15_viewPager_tv_bottom);
		// Pins the page control to the bottom centre of its RelativeLayout parent; the margin of 8
		// is in raw pixels, not dp.
		RelativeLayout.LayoutParams params_bottom = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_bottom
				.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		params_bottom.bottomMargin = 8;
		mAppsPageControl.setLayoutParams(params_bottom);
		addView(view, params);
	}

	/**
	 * Stores the image size for the adapter and sizes the pager area to the full screen width at
	 * the same aspect ratio. For example, w=750 and h=300 on a 1080-pixel-wide screen give a
	 * height of 300 * 1080 / 750 = 432. w must not be zero, and this must run before showUi, which
	 * passes freWidth and freHeight to the new adapter.
	 */
	public void configHW(int w, int h) {
		freHeight = h;
		freWidth = w;

		int heigh = (int) ((float) h
				* mContext.getResources().getDisplayMetrics().widthPixels / w);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels, heigh);
		mLinearLayoutViewpage.setLayoutParams(params);

	}

	/**
	 * Resets the pager and the page control to page 0. Any pending advance is cancelled first, so
	 * repeated calls never stack up timers. The first advance waits the same interval as later
	 * ones, so page 0 is shown in full.
	 */
	public void setAdapter() {
		mHandler.removeMessages(showType);
		// Before showUi has built an adapter, the call only cancels the timer, because the pager
		// fields are still unset.
		if (mAppsPageShowAdapter == null) {
			return;
		}
		mAppsPageControl.setPageSize(mAppsPageShowAdapter.getCount());
		mAppsPageControl.setCurrentPage(0);
		mAppsHomeViewPage.setCurrentItem(0);
		mCurrentpage = 0;
		if (isAutoPlay)
			mHandler.sendEmptyMessageDelayed(showType, PAGE_SHOW * 2000);

	}

	@Override
	public void showUi() {
		// Without a home model the pager isn't rebuilt, and the steps after this block work on the
		// existing adapter and lists.
		if (mHomeModel != null) {
			// The old pager and its pending advance are dropped first, so the timer never moves a
			// pager that is no longer on screen.
			if (mAppsHomeViewPage != null) {
				mHandler.removeMessages(showType);
				mAppsHomeViewPage.removeAllViews();
				mLinearLayoutViewpage.removeView(mAppsHomeViewPage);
				mAppsHomeViewPage = null;
			}
			if (mAppsPageShowAdapter != null) {
				mAppsPageShowAdapter = null;
			}

			// The adapter is created over the shared lists and gets their fresh contents through
			// setData below.
			mAppsPageShowAdapter = new AutoPlayeAdapter(mContext, AppsImageViewList,
					listAdvertise, freWidth, freHeight);
			mAppsHomeViewPage = new LynxHomeViewPage(mContext);
			mAppsHomeViewPage.setAdapter(mAppsPageShowAdapter);
			mLinearLayoutViewpage.addView(mAppsHomeViewPage, params);
			mAppsHomeViewPage.SetLynxHomeViewPageListener(this);
	        mAppsHomeViewPage.setOnPageChangeListener(this);
			if (mHomeModel != null && mHomeModel.getAdvertiseProducts() != null
					&& mHomeModel.getAdvertiseProducts().size() > 0) {
				view.setVisibility(View.VISIBLE);
				int sizePage;
				// At most five pages: seven products give five pages, and three products give
				// three.
				if (mHomeModel.getAdvertiseProducts().size() <= 5) {
					sizePage = mHomeModel.getAdvertiseProducts().size();
				} else {
					sizePage = 5;
				}
				listAdvertise.clear();
				for (int i = 0; i < sizePage; i++) {
					// Null entries are skipped, so listAdvertise can end up shorter than the
					// product list. Page indexes then drift from product indexes, so clicks map
					// the page index back to its product.
					if (mHomeModel.getAdvertiseProducts().get(i) != null)
						listAdvertise.add(mHomeModel.getAdvertiseProducts().get(i)
								.getAdvertisingImage());
				}
			} else {
				view.setVisibility(View.GONE);
			}
		}
		
		// One FIT_XY image view is made per image URL; the views are rebuilt only when there is at
		// least one URL.
		if (listAdvertise.size() > 0) {
			AppsImageViewList.clear();
			for (int i = 0; i < listAdvertise.size(); i++) {
				ImageView mAppsImageView = new ImageView(mContext);
				mAppsImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				AppsImageViewList.add(mAppsImageView);
			}
		}

		mAppsPageShowAdapter.setData(AppsImageViewList, listAdvertise, freWidth,
				freHeight);
		mAppsPageShowAdapter.notifyDataSetChanged();
		// Auto-play is switched back on for every rebuild, so an earlier setIsAutoPlay(false)
		// holds only until the next showUi.
		isAutoPlay = true;
		setAdapter();
	}

	/**
	 * Only setAdapter reads this flag, when it decides whether to post the first advance.
	 */
	public void setIsAutoPlay(boolean isToAuto) {
		isAutoPlay = isToAuto;
	}

	/**
	 * Stops the auto-advance; the pager and its data stay as they are.
	 */
	public void releas() {
		mHandler.removeMessages(showType);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The outside listener hears about the new page before this view updates mCurrentpage and
		// the page control.
		if(mViewPageSelctListen != null){
			mViewPageSelctListen.onPageSelected(arg0);
		}
		mCurrentpage = arg0;
		viewPager_tv_bottom.setVisibility(View.GONE);
		mAppsPageControl.setCurrentPage(mCurrentpage);
	}

	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == showType) {
				// Reads the pager's own current item rather than mCurrentpage, so after a manual
				// swipe the advance continues from there. The last page wraps to 0, so with 3
				// pages the order is 0, 1, 2, 0. With no pages, getCount() - 1 is -1, so position
				// 0 is chosen.
				int myCurrentPosition = mAppsHomeViewPage.getCurrentItem();
				if (myCurrentPosition >= mAppsPageShowAdapter.getCount() - 1) {
					myCurrentPosition = 0;
				} else {
					myCurrentPosition++;
				}
				mAppsPageControl.setCurrentPage(myCurrentPosition);
				mAppsHomeViewPage.setCurrentItem(myCurrentPosition);
				// Because the handler reposts from inside itself, the loop runs until a
				// removeMessages(showType) call.
				mHandler.sendEmptyMessageDelayed(showType,
						PAGE_SHOW * 2000);
			}
		}
	};

	@Override
	public void onTouchEventACTION_DOWN() {
		// A finger down or a drag pauses auto-play; lifting the finger posts a new advance a full
		// interval later.
		mHandler.removeMessages(showType);
	}

	@Override
	public void onTouchEventACTION_ACTION_UP() {
		mHandler.sendEmptyMessageDelayed(showType, PAGE_SHOW * 2000);
	}

	@Override
	public void onTouchEventACTION_ACTION_MOVE() {
		mHandler.removeMessages(showType);
	}

	@Override
	public void onDestroyView() {
		// Only the timer is stopped here, so no message reaches the pager after its view is gone.
		mHandler.removeMessages(showType);
	}

	@Override
	public void onTouchEventACTION_ACTION_Click() {
		// The tap stops auto-play, then opens a web page for the product on the current page, with
		// the product id in the URL passed under the "url" argument.
		mHandler.removeMessages(showType);
		if (mHomeModel != null && mHomeModel.getAdvertiseProducts() != null
				&& productAtPage(mCurrentpage) != null
				&& productAtPage(mCurrentpage).getId() != null) {
		      ProductList productList = productAtPage(mCurrentpage);
		      String productId = productList.getId();
		      String url = "http://www.shop-host.example/HybridH5/productDetail.html?productId=" + productId;
		      Bundle bundle = new Bundle();
		      bundle.putSerializable("url", url);

		      VZHBWebView webViewFragment = new VZHBWebView();
		      webViewFragment.setArguments(bundle);

		      // Navigation goes through the root fragment given to the constructor.
		      mAppsRootFragment.navigationFragment.pushNext(webViewFragment,true);

		    }
	}
	
	/**
	 * Returns the page-th non-null product among the first five, matching how showUi skipped
	 * nulls. For products A, null, B and page 1, A lowers page to 0, the null is skipped without
	 * counting, and B matches 0, so B is returned. It returns null past the last page. mHomeModel
	 * and its product list must be non-null.
	 */
	private ProductList productAtPage(int page) {
		int sizePage = Math.min(mHomeModel.getAdvertiseProducts().size(), 5);
		for (int i = 0; i < sizePage; i++) {
			Object item = mHomeModel.getAdvertiseProducts().get(i);
			// page-- runs only for non-null items, because && short-circuits.
			if (item != null && page-- == 0)
				return (ProductList) item;
		}
		return null;
	}

	private ViewPageSelctListen mViewPageSelctListen;
	/**
	 * Lets a caller follow page changes, both swipes and timed advances.
	 */
	public interface ViewPageSelctListen{
		public void onPageSelected(int currentPage);
	}
	/**
	 * 对外提供监听
	 * @param mmViewPageSelctListen
	 */
	public void setViewPageSelctListen(ViewPageSelctListen mmViewPageSelctListen) {
		mViewPageSelctListen = mmViewPageSelctListen;
	}

}
