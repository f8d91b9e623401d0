/*
 * Binds a list of page items in one of two ways. An item whose isFirst() is true, while
 * isCollectFolder is false, becomes an auto-scrolling banner whose pages are images built from its
 * advertisement list. Every other item becomes a cell with a Glide-loaded picture, a title and a
 * brief description. getView sets the banner's pager, indicator, title view and selectPosition,
 * and the page listener, click handler and Handler read them later. Auto-advance is a
 * self-rescheduling PAGE_SHOW message, so removeViewPager must be called to stop it. Tapping a
 * banner page opens that advertisement's URL through an ACTION_VIEW intent.
 */
package com.quamerio.shell.home_page.base.lynx.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsShowPageAdapter;
import com.quamerio.base.tabs.video_gallery.MyBaseAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.views.AppsSQViewPage;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.base.vo.nh.Advertisement;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Home_PageLayaoutBaseLynxInfiormationListAdapter extends MyBaseAdapter<SQPageInfo> implements
		ViewPager.OnPageChangeListener, AppsShowPageAdapter.AppsShowImageViewListener {
	private AppsPageControl mAppsPageControl;

	private AppsImageLoader imageLoader = new AppsImageLoader();
	AppsSQViewPage viewPager;
	/**
	 * Index of the banner page last selected. onPageSelected writes it, and getView uses it to
	 * restore the page when the banner row is rebuilt.
	 */
	public int selectPosition = 0;
	/**
	 * Passed to every banner image load, so one map is shared by all loads across rebinds.
	 */
	private HashMap<String, Object> imageMap = new HashMap<String, Object>();

	private TextView mFirsttextView_Title;

	/**
	 * Cell views cached by list position, so each position keeps its own inflated view for the
	 * adapter's lifetime.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	/**
	 * 是不是收藏夹
	 */
	private boolean isCollectFolder = false;

	public Home_PageLayaoutBaseLynxInfiormationListAdapter(List<SQPageInfo> listObject, Context mContext) {
		super(listObject, mContext);

		// One image list and one pager adapter are made here and kept; each banner bind refills
		// the list instead of building a new adapter.
		this.AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsShowPageAdapter = new AppsShowPageAdapter(mContext, AppsImageViewList);
		mAppsShowPageAdapter.setAppsShowImageViewListener(this);

	}

	/**
	 * 查看是不是收藏夹
	 * 
	 * @param isCollectFolder
	 *            是不是收藏夹
	 */
	public void setIsCollectFolder(boolean isCollectFolder) {
		this.isCollectFolder = isCollectFolder;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View view;
		final SQPageInfo data = listObject.get(position);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// The banner layout is inflated fresh on every bind and never recycled, so the pager,
		// indicator and title fields always point at the latest banner views.
		if (data.isFirst() && !isCollectFolder) {
			
			view = inflater.inflate(R.layout.adapter_home_page_base_lynxiniormation, null);
			view.setTag(data);
			viewPager = (AppsSQViewPage) view.findViewById(R.id.sqphoto_infor_viewPager);
			mFirsttextView_Title = (TextView) view.findViewById(R.id.mbase_frist_textiew);
			viewPager.setOnPageChangeListener(this);
			// While a finger is on the banner, the parent is asked not to intercept touches, so
			// horizontal swipes reach the pager instead of scrolling the list; ACTION_UP releases
			// this. Returning false leaves the event to the pager.
			viewPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View p, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_UP) {
						parent.requestDisallowInterceptTouchEvent(false);
					} else {
						parent.requestDisallowInterceptTouchEvent(true);
					}
					return false;
				}
			});

			int height = AppsCommonUtil.fitScreenWidth(mContext, 1.3333333333333333333333333f);

			mAppsPageControl = (AppsPageControl) view.findViewById(R.id.sqphoto_infor_indicate);
			viewPager.getLayoutParams().height = height;
			if (data.getAdvertisementList() != null && data.getAdvertisementList().size() > 0) {
				// Cleared before refilling so repeated binds do not add duplicate pages; one
				// AppsImageView is made per advertisement, in list order.
				AppsImageViewList.clear();
				for (int i = 0; i < data.getAdvertisementList().size(); i++) {
					AppsImageView mAppsImageView = new AppsImageView(mContext);
					String url = data.getAdvertisementList().get(i).getPhotoimage();
					mAppsImageView.startLoadImage(url, 0, true, imageMap);
					AppsImageViewList.add(mAppsImageView);
				}

				viewPager.setAdapter(mAppsShowPageAdapter);

				if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
					mAppsPageControl.setPageSize(AppsImageViewList.size());
					mAppsPageControl.setCurrentPage(selectPosition);
					// selectPosition survives rebinds; if the ad list shrank below it, it is reset
					// to 0. Auto-advance is only scheduled on the in-range branch.
					if (selectPosition < data.getAdvertisementList().size()) {
						mFirsttextView_Title.setText(data.getAdvertisementList().get(selectPosition).getTitle());
						viewPager.setCurrentItem(selectPosition);
						// The first advance fires 2000 ms after the bind, and the Handler then
						// repeats every 3000 ms.
						mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 2000);
					} else {
						selectPosition = 0;

						mFirsttextView_Title.setText(data.getAdvertisementList().get(selectPosition).getTitle());
						viewPager.setCurrentItem(selectPosition);
					}

				}

			}

		} else {
			// A cached view is reused only when the list also passes a convertView. Otherwise a
			// new cell is inflated and replaces the cache entry for this position.
			if (convertView != null && lmap.get(position) != null) {
				view = lmap.get(position);
			} else {
				view = inflater.inflate(R.layout.adapter_home_page_base_lynxiniormation_cell, null);
				lmap.put(position, view);
			}
			view.setTag(data);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
			TextView textviewTitle = (TextView) view.findViewById(com.apps.qr_codescan.R.id.textview_title);
			TextView textviewDesc = (TextView) view.findViewById(R.id.textview_desc);

			// 使用glide 加载图片
			Glide.with(mContext).load(data.getPicture1()).thumbnail(0.1f).placeholder(R.drawable.defuilt_img)
					.dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

			textviewTitle.setText(data.getTitle());
			textviewDesc.setText(data.getBriefDescription());
		}

		return view;
	}

	@Override
	public void didClick(View view, int position) {
		// The page index is looked up in the advertisement list of the item at index 0, so the
		// banner item must be first in listObject. Any exception, such as an index out of range,
		// is caught and printed.
		try {
			if (listObject.size() > 0) {

				SQPageInfo data = listObject.get(0);
				Advertisement info = data.getAdvertisementList().get(position);
				String url = info.getURL();

				if (!AppsCommonUtil.stringIsEmpty(url) && !url.startsWith("https://")) {
					url = url.replaceAll("http://", "");
					url = "http://" + url;
				}
				// TODO 广告地址为空的话怎么处理
				AppsLog.e(" == SQPhoto_Info_Tab_Level2Layout1ListViewAdapter == ", url + " |");

				// An empty URL opens nothing; otherwise the system picks an app to view the
				// address.
				if (!AppsCommonUtil.stringIsEmpty(url)) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					mContext.startActivity(intent);
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * ViewPager
	 * 
	 * @param position
	 */

	public void onPageScrollStateChanged(int position) {
		// State 1 is ViewPager's dragging state and 2 its settling state. A drag cancels the
		// pending advance, and once the page settles a new advance is scheduled 2000 ms later, so
		// a manual swipe restarts the timer.
		if (position == 2) {
			mHandler.removeMessages(PAGE_SHOW);
			mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 2000);
		} else if (position == 1) {
			mHandler.removeMessages(PAGE_SHOW);
		}
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		if (null != mAppsPageControl) {
			mAppsPageControl.setCurrentPage(position);
		}
		// Keeps the indicator, selectPosition and title in step with the pager. The title changes
		// only when the index falls inside the first item's advertisement list.
		selectPosition = position;
		if (mFirsttextView_Title != null && listObject.get(0).getAdvertisementList().size()>0&&selectPosition < listObject.get(0).getAdvertisementList().size()) {
			mFirsttextView_Title.setText(listObject.get(0).getAdvertisementList().get(selectPosition).getTitle());
		}
	}

	private ArrayList<AppsImageView> AppsImageViewList;
	private AppsShowPageAdapter mAppsShowPageAdapter;
	/**
	 * What-code of the auto-advance message; every send and remove uses it, so removeMessages
	 * clears exactly this loop.
	 */
	private final int PAGE_SHOW = 0x1;

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAGE_SHOW:
				int position;
				// Each PAGE_SHOW moves one page forward, wrapping from the last page to 0, then
				// reschedules itself after 3000 ms. With 3 pages the order is 0, 1, 2, 0. With an
				// empty image list it stops without rescheduling.
				if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
					int myposition = viewPager.getCurrentItem();
					if (myposition == AppsImageViewList.size() - 1) {
						viewPager.setCurrentItem(0);
					} else {
						position = myposition + 1;
						viewPager.setCurrentItem(position);
					}
					mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
				}
				break;
			}
		}
	};

	/**
	 * Cancels the pending advance. Since each message schedules the next one, this stops the loop
	 * until getView or a settled scroll starts it again.
	 */
	public void removeViewPager() {
		mHandler.removeMessages(PAGE_SHOW);
	}
}
