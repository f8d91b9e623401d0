/*
 * Adapts a list of SQPageInfo to two kinds of rows. A first entry marked isFirst, outside a
 * collect folder, becomes a carousel: a ViewPager fed by mAppsShowPageAdapter with one
 * AppsImageView per child entry, a page indicator, and a title showing the selected child's branch
 * name. The Handler advances the carousel every 2000 ms and wraps to the first page; dragging
 * pauses it and removeViewPager stops it. Other entries become cells with an image and a branch
 * name, cached per position in lmap. Taps on carousel images reach the listener through didClick
 * with the page position.
 */
package com.quamerio.shell.home_page.base.lynx.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsShowPageAdapter;
import com.quamerio.base.tabs.video_gallery.MyBaseAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.PhotoUtils;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.views.AppsSQViewPage;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("rawtypes")
public class Home_PageLayoutBaseLynxMemberListViewAdapter extends
		MyBaseAdapter<SQPageInfo> implements ViewPager.OnPageChangeListener,
		AppsShowPageAdapter.AppsShowImageViewListener {
	
	private AppsImageLoader imageLoader = new AppsImageLoader();
	public SQAbout_MerchantLayout1ListViewAdapterListener listener;
	AppsSQViewPage viewPager;
	/**
	 * Current carousel page; it survives rebuilds of the first row and is restored when the pager
	 * is recreated.
	 */
	public int selectPosition = 0;
	/**
	 * When true, even an entry marked isFirst is drawn as a plain cell.
	 */
	private boolean isCollectFolder = false;// 是否属于收藏里面的分类
	private final int PAGE_SHOW = 1;
	/**
	 * Cell views keyed by list position, kept for the adapter's lifetime so that a position can
	 * reuse its cached view.
	 */
	HashMap<Integer,View> lmap=new HashMap<Integer,View>();
	private AppsPageControl mAppsPageControl;
	private TextView mFirsttextView_Title;
	/**
	 * Bound to the Looper of the thread that creates the adapter. Each PAGE_SHOW moves one page
	 * forward, going from the last page back to 0, and queues the next move; once the image list
	 * is empty no new message is queued, which ends the loop.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == PAGE_SHOW) {
				if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
					int myposition = viewPager.getCurrentItem();
					if (myposition == AppsImageViewList.size() - 1) {
						viewPager.setCurrentItem(0);
					} else {
						int position = myposition + 1;
						viewPager.setCurrentItem(position);
					}
					mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 2000);
				}
			}
		}
	};

	public void setIsCollectFolder(boolean isCollectFolder) {
		this.isCollectFolder = isCollectFolder;
	}

	public void AddViewInCustomViewAbove() {
		if (viewPager != null) {
			MainTools.AddViewInCustomViewAbove(mContext, viewPager);
		}
	}

	/**
	 * The image list and its page adapter are created once and shared by every rebuild of the
	 * carousel row, which clears and refills the same list.
	 */
	public Home_PageLayoutBaseLynxMemberListViewAdapter(List<SQPageInfo> list,
			Context mContext) {
		super(list, mContext);
		AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsShowPageAdapter = new AppsShowPageAdapter(mContext,
				AppsImageViewList);
		mAppsShowPageAdapter.setAppsShowImageViewListener(this);

	}

	private AppsShowPageAdapter mAppsShowPageAdapter;
	private ArrayList<AppsImageView> AppsImageViewList;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SQPageInfo data = listObject.get(position);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (data.isFirst() && !isCollectFolder) {
			/**
			 * 加载轮播图片
			 */

			convertView = inflater.inflate(R.layout.adapter_home_page_base_lynx_search_mem_list, null);
			viewPager = (AppsSQViewPage) convertView.findViewById(R.id.sqphoto_infor_viewPager);
			mFirsttextView_Title = (TextView) convertView.findViewById(R.id.mbase_frist_textiew);
			viewPager.setOnPageChangeListener(this);
			int height = AppsCommonUtil.fitScreenWidth(mContext, 2.1333334F);
			mAppsPageControl = (AppsPageControl) convertView.findViewById(R.id.sqphoto_infor_indicate);
			viewPager.getLayoutParams().height = height;
			// 调用自定义的view添加此viewpager
			AddViewInCustomViewAbove();
			// With no child entries the pager gets no images and no rotation is queued.
			if (data.getChildSQBranchesInfors() != null
					&& data.getChildSQBranchesInfors().size() > 0) {
				AppsImageViewList.clear();
				for (int i = 0; i < data.getChildSQBranchesInfors().size(); i++) {
					AppsImageView mAppsImageView = new AppsImageView(mContext);
					String pic=data.getChildSQBranchesInfors().get(i).getPic1();
					// A child with an empty pic1 still gets a page with no background drawable, so
					// page indexes stay aligned with child indexes.
					if (data.getChildSQBranchesInfors() != null
							&& data.getChildSQBranchesInfors().size() > 0 && !TextUtils.isEmpty(data.getChildSQBranchesInfors().get(i).getPic1())) {

						String msize = String.format("_r%dx%d", AppsSplashActivity.screenWidth,height);
						String imageURl=data.getChildSQBranchesInfors().get(i).getPic1();
						String s = imageURl.substring(0, imageURl.lastIndexOf(".")) + msize + imageURl.substring(imageURl.lastIndexOf("."), imageURl.length());
						
						// 重新定义图片的宽高进行加载
						String myimageUrl = MainTools
								.dealImageURL(data.getChildSQBranchesInfors()
										.get(i).getPic1(), 160, 120);
						// The URL that gets loaded is pic1 passed through MainTools.dealImageURL
						// with 160 and 120.
						mAppsImageView.startLoadImage(mContext, myimageUrl);
					} else {
						mAppsImageView.setImageViewBackgroundDrawable(null);
					}
					AppsImageViewList.add(mAppsImageView);

				}
				if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
					viewPager.setAdapter(mAppsShowPageAdapter);
					mAppsPageControl.setPageSize(AppsImageViewList.size());
					viewPager.setCurrentItem(selectPosition);
					// Every time the first row is rebuilt, any pending delayed message is replaced,
					// so only one rotation is queued at a time.
					mHandler.removeMessages(PAGE_SHOW);
					mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 2000);
					mAppsPageControl.setCurrentPage(selectPosition);

					// Guards against a selectPosition left over from a longer child list, such as
					// page 4 when only 3 children remain; in that case the title is not set.
					if (selectPosition < data.getChildSQBranchesInfors().size()) {
						mFirsttextView_Title.setText(data
								.getChildSQBranchesInfors().get(selectPosition)
								.getBranchName());
						viewPager.setCurrentItem(selectPosition);
					}

				}

				mAppsShowPageAdapter.notifyDataSetChanged();
			}
		} else {
			// A cached view is used only when the list also offers a convertView; otherwise a
			// fresh cell is inflated and replaces that position's cached entry. The carousel row
			// is never stored in lmap.
			if (convertView != null && lmap.get(position)!=null){
				convertView=lmap.get(position);
			}else{
				convertView = inflater.inflate(R.layout.adapter_tabs_sqabout_merchant_layout1_cell, null);
				lmap.put(position, convertView);
			}
			
			
			convertView.setTag(data);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			TextView textviewTitle = (TextView) convertView.findViewById(com.apps.qr_codescan.R.id.textview_title);
			if (data.getPic1() != null && !data.getPic1().equals("")) {
				// 重新定义图片的宽高加载
				String myimageUrl = MainTools.dealImageURL(data.getPic1(), 160,
						120);
				PhotoUtils.imageload(mContext, imageView, myimageUrl);
			} else {
				imageView.setBackgroundDrawable(null);
			}
			textviewTitle.setText(data.getBranchName());
		}
		return convertView;
	}

	@Override
	public void didClick(View view, int position) {
		if (listener != null) {
			listener.sqAbout_MerchantLayout1ListViewAdapterDidClick(this,
					position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Settling restarts the 2000 ms countdown from the end of the swipe, dragging cancels it,
		// and the idle state leaves the queue unchanged.
		if (state == ViewPager.SCROLL_STATE_SETTLING) {
			mHandler.removeMessages(PAGE_SHOW);
			mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 2000);
		} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			mHandler.removeMessages(PAGE_SHOW);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (mAppsPageControl != null) {
			mAppsPageControl.setCurrentPage(position);
		}
		selectPosition = position;
		if (mFirsttextView_Title != null) {
			// Assumes the first entry of listObject is the carousel row whose children fill the
			// pages.
			if (listObject.get(0).getChildSQBranchesInfors().size() > 0) {
				if (selectPosition < listObject.get(0).getChildSQBranchesInfors()
						.size()) {
					mFirsttextView_Title.setText(listObject.get(0)
							.getChildSQBranchesInfors().get(selectPosition)
							.getBranchName());
				}
			}
		}
	}

	public void setListener(
			SQAbout_MerchantLayout1ListViewAdapterListener listener) {
		this.listener = listener;
	}

	public interface SQAbout_MerchantLayout1ListViewAdapterListener {
		public void sqAbout_MerchantLayout1ListViewAdapterDidClick(
				Home_PageLayoutBaseLynxMemberListViewAdapter adapter,
				int position);
	}

	// 停止自动轮播
	public void removeViewPager() {
		// Removes only pending rotations; rebuilding the carousel row or a settling swipe queues a
		// new one.
		mHandler.removeMessages(PAGE_SHOW);
	}

}
