/*
 * Backs a list whose first row, when flagged first and not in collect-folder mode, is an
 * advertisement carousel with a page indicator and title, and whose other rows show a picture,
 * title and brief description. The carousel row refills the shared image-view list, binds it to
 * the page adapter and starts a handler loop that moves the pager forward every few seconds,
 * wrapping to page zero. Page-change callbacks keep selectPosition, the indicator and the title in
 * step, and pause the loop while the user drags. Tapping a carousel image opens that
 * advertisement's URL from the first list item; removeViewPager stops the loop.
 */
package com.quamerio.shell.home_page.base.lynx.search;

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

import com.quamerio.base.AppsShowPageAdapter;
import com.quamerio.base.tabs.video_gallery.MyBaseAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.PhotoUtils;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.views.AppsSQViewPage;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.base.vo.nh.Advertisement;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Home_PageLayoutBaseLynxSearchNewsListAdapter extends
		MyBaseAdapter<SQPageInfo> implements ViewPager.OnPageChangeListener,AppsShowPageAdapter.AppsShowImageViewListener {
	private AppsImageLoader imageLoader = new AppsImageLoader();
	/**
	 * Index of the carousel page last selected; kept across getView calls so a rebuilt carousel
	 * returns to the same page.
	 */
	public int selectPosition = 0;
	private TextView mFirsttextView_Title;
	/**
	 * Cache of inflated cell views keyed by list position, used by the non-carousel branch of
	 * getView.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	private boolean isCollectFolder = false; 
	private AppsPageControl mAppsPageControl;
	AppsSQViewPage viewPager;
	private final int PAGE_SHOW = 1;
	/**
	 * Each PAGE_SHOW message moves the pager one page on and posts the next one 3000 ms later, so
	 * the loop runs until its messages are removed. With 3 images on page 2, the next page is 0.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAGE_SHOW:
				if (AppsImageViewList == null || AppsImageViewList.size() <= 0) {
					return;
				}

				int myposition = viewPager.getCurrentItem();
				if (myposition == (AppsImageViewList.size()-1)) {
					viewPager.setCurrentItem(0);
				} else {
					int position = myposition + 1;
					viewPager.setCurrentItem(position);
				}
				mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
				break;
			}
		}

	};
	public void setIsCollectFolder(boolean isCollectFolder) {
		this.isCollectFolder = isCollectFolder;
	}


	/**
	 * Shared with mAppsShowPageAdapter, so clearing or refilling it changes what the carousel
	 * pages show.
	 */
	private ArrayList<AppsImageView> AppsImageViewList;
	private AppsShowPageAdapter mAppsShowPageAdapter;
	
	public Home_PageLayoutBaseLynxSearchNewsListAdapter(
			List<SQPageInfo> listObject, Context mContext) {
		super(listObject, mContext);
		AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsShowPageAdapter = new AppsShowPageAdapter(mContext,
				AppsImageViewList);
		mAppsShowPageAdapter.setAppsShowImageViewListener(this);
		
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final SQPageInfo data = listObject.get(position);
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// The carousel row is inflated fresh on every call and never taken from convertView or the
		// cache.
		if(data.isFirst()&&!isCollectFolder){
			view = inflater.inflate(
					R.layout.adapter_home_page_base_lynx_search_news_list, null);
			view.setTag(data);
			viewPager = (AppsSQViewPage) view.findViewById(R.id.sqphoto_infor_viewPager);
			mFirsttextView_Title = (TextView) view.findViewById(R.id.mbase_frist_textiew);
			viewPager.setOnPageChangeListener(this);
			/**
			 * 为了viewpage不和gridview冲突
			 * **/
			viewPager.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action=event.getAction();
					if(action==MotionEvent.ACTION_UP){
						parent.requestDisallowInterceptTouchEvent(false);
					}else{
						parent.requestDisallowInterceptTouchEvent(true);
					}
					return false;
				}
			});
			int height = AppsCommonUtil.fitScreenWidth(mContext, 4.0f/3);
			mAppsPageControl = (AppsPageControl) view.findViewById(R.id.sqphoto_infor_indicate);
			
			viewPager.getLayoutParams().height = height;
			
			if (data.getAdvertisementList() != null
					&& data.getAdvertisementList().size() > 0) {
				// One image view per advertisement; the list is cleared first so repeated getView
				// calls do not stack duplicates.
				AppsImageViewList.clear();
				for (int i = 0; i < data.getAdvertisementList().size(); i++) {
					AppsImageView mAppsImageView = new AppsImageView(mContext);
					data.getAdvertisementList().get(i).getPhotoimage();
					AppsImageViewList.add(mAppsImageView);
				}

				viewPager.setAdapter(mAppsShowPageAdapter);
				if(AppsImageViewList != null && AppsImageViewList.size()>0){
					mAppsPageControl.setPageSize(AppsImageViewList.size());
					mAppsPageControl.setCurrentPage(selectPosition);
					// An in-range selectPosition is restored and the loop started after 2000 ms.
					// Otherwise it falls back to page 0 and no PAGE_SHOW message is posted.
					// Example: selectPosition 4 with 3 ads goes to page 0.
					if (selectPosition < data.getAdvertisementList().size()) {
						mFirsttextView_Title.setText(data.getAdvertisementList()
								.get(selectPosition).getTitle());
						viewPager.setCurrentItem(selectPosition);
						mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 2000);
					} else {
						selectPosition = 0;
						mFirsttextView_Title.setText(data.getAdvertisementList()
								.get(selectPosition).getTitle());
						viewPager.setCurrentItem(selectPosition);
					}
					
				}
				
			}
		}
		else{
			// The cached view is reused only when the list passes a convertView and a view was
			// cached for this position; otherwise a new cell is inflated and cached.
			if(convertView!=null&&lmap.get(position)!=null){
				view=lmap.get(position);
			}
			else{
				view = inflater.inflate(
						R.layout.adapter_home_page_base_lynxiniormation_cell, null);
				lmap.put(position, view);
			}
			view.setTag(data);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
			TextView textviewTitle = (TextView) view.findViewById(com.apps.qr_codescan.R.id.textview_title);
			TextView textviewDesc = (TextView) view.findViewById(R.id.textview_desc);
			// A null or empty picture clears the image background so the cell shows no image.
			if(data.getPicture1()!=null&&!data.getPicture1().equals("")){
				String myimageUrl = MainTools.dealImageURL(data.getPicture1(),
						160, 120);
				PhotoUtils.imageload(mContext, imageView, myimageUrl);
			}else{
				imageView.setBackgroundDrawable(null);
			}
			textviewTitle.setText(data.getTitle());
			textviewDesc.setText(data.getBriefDescription());
			
		}
		return view;
	}
	
	@Override
	public void didClick(View view, int position) {
		try {
			if (listObject.size() > 0) {
				SQPageInfo data = listObject.get(0);
				Advertisement info = data.getAdvertisementList().get(
						position);
				String url = info.getURL();
				if (!AppsCommonUtil.stringIsEmpty(url) && !url.startsWith("https://")) {
					url = url.replaceAll("http://", "");
					url = "http://" + url;
				}
				AppsLog.e(" == SQPhoto_Info_Tab_Level2Layout1ListViewAdapter == ",
						url + " |");
				if (!AppsCommonUtil.stringIsEmpty(url)) {
					Intent intent = new android.content.Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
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
	 * The parameter is the ViewPager scroll state: 1 (dragging) stops the loop, and 2 (settling)
	 * restarts it 2000 ms later.
	 */
	@Override
	public void onPageScrollStateChanged(int position) {
		if (position == 2) {
			mHandler.removeMessages(PAGE_SHOW);
			mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 2000);
		}else if(position == 1){
			mHandler.removeMessages(PAGE_SHOW);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the indicator, selectPosition and the title in step with the visible page; the
		// bounds check guards against a page index past the advertisement list.
		if(mAppsPageControl!=null){
			mAppsPageControl.setCurrentPage(position);
		}
		selectPosition=position;
		if(mFirsttextView_Title!=null){
			if(listObject.get(0).getAdvertisementList().size()>0&&selectPosition<listObject.get(0).getAdvertisementList().size()){
				mFirsttextView_Title.setText(listObject.get(0).getAdvertisementList().get(selectPosition).getTitle());
			}
		}
		
	}
	
	/**
	 * Removes pending PAGE_SHOW messages, which ends the self-posting loop.
	 */
	public void removeViewPager(){
		mHandler.removeMessages(PAGE_SHOW);
	}
}
