/*
 * Builds list rows for merchant branches. An item whose isFirst is true becomes a header when
 * isCollectFolder is false. The header holds an image pager built from the item's child branches,
 * a page indicator, and a title with the name of the branch on the current page. Every other row
 * shows a Glide-loaded thumbnail and the branch name. A Handler moves the pager forward every two
 * seconds; it pauses while the user drags, restarts when a drag settles, and stops on
 * removeViewPager. viewPager, the image list, the indicator and selectPosition are shared by
 * getView, the Handler and the page callbacks. onPageSelected reads titles from item 0, so the
 * header item is expected at position 0.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.views.AppsSQViewPage;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 负责显示小图详情信息
 * 
 *
 */
public class LynxAbout_MerchantLayout1ListViewAdapter extends MyBaseAdapter<SQPageInfo> implements ViewPager.OnPageChangeListener, AppsShowPageAdapter.AppsShowImageViewListener{
 
	private AppsImageLoader imageLoader = new AppsImageLoader();
	
	/**
	 * Bitmap cache keyed by sized image URL and supplied by setImageMap. getView reads it and
	 * passes it to image loads, and Release recycles its bitmaps. It must be set before the header
	 * row is built, because getView reads it without a null check.
	 */
	private HashMap<String, Object> imageMap;
	
	/**
	 * Message code for one auto-scroll step of the header pager.
	 */
	private final int PAGE_SHOW = 1;
	
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	
	LayoutInflater inflater;
	
	/**
	 * Image views behind the header pager, passed to mAppsShowPageAdapter in the constructor.
	 * getView clears and refills this list and then notifies that adapter.
	 */
	private ArrayList<AppsImageView> AppsImageViewList;
	
	/**
	 * 详情小图第一次页面动画滚动
	 */
	private AppsShowPageAdapter mAppsShowPageAdapter;
	
	/**
	 * 第一次进入当前页面时候指示的位置
	 */
	public int selectPosition = 0 ;
	
	/**
	 * When true, every row is drawn as an ordinary cell, including an isFirst item.
	 */
	private boolean isCollectFolder = false;
	
	AppsSQViewPage viewPager ;
	
	public interface SQAbout_MerchantLayout1ListViewAdapterListener{
		
		public void sqAbout_MerchantLayout1ListViewAdapterDidClick(LynxAbout_MerchantLayout1ListViewAdapter adapter,int position);
	} 
	
	
	private AppsPageControl mAppsPageControl ;
	
	private TextView mFirstTextView_Title ;
	
	public SQAbout_MerchantLayout1ListViewAdapterListener listener ;
	
	public LynxAbout_MerchantLayout1ListViewAdapter(List<SQPageInfo> listObject,Context context) {
		super(listObject, context);
	    inflater = LayoutInflater.from(mContext);
		AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsShowPageAdapter = new AppsShowPageAdapter(mContext, AppsImageViewList);
		mAppsShowPageAdapter.setAppsShowImageViewListener(this);
	}
	
	public void setIsCollectFolder(boolean isCollectFolder) {
		this.isCollectFolder = isCollectFolder;
	}
	
	
	public void setImageMap(HashMap<String, Object> myimageMap) {
		imageMap = myimageMap;
	}
	
	
    /**
     * Hands the current pager to MainTools. Before the header row exists, viewPager is null and
     * this does nothing.
     */
    public void AddViewInCustomViewAbove(){
    	if(viewPager != null){
    		MainTools.AddViewInCustomViewAbove(mContext, viewPager);
    	}
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final SQPageInfo data = listObject.get(position);
	    // The header row is inflated fresh on every call, ignoring convertView. Its views replace
	    // the fields that the Handler and page callbacks use.
	    if(data.isFirst() && !isCollectFolder){
	    	convertView = inflater.inflate(R.layout.adapter_tabs_lynxinabout_merchant_layout1_first_view, null);
	    	viewPager = (AppsSQViewPage)convertView.findViewById(R.id.sqphoto_infor_viewPager);
	    	mFirstTextView_Title = (TextView)convertView.findViewById(R.id.mbase_frist_textiew);
	    	viewPager.setOnPageChangeListener(this);
	    	// The pager height comes from fitScreenWidth with the 2.1333334 factor. The same
	    	// height also goes into the image size requested below.
	    	int height = AppsCommonUtil.fitScreenWidth(mContext, 2.1333334f);
	    	mAppsPageControl = (AppsPageControl)convertView.findViewById(R.id.sqphoto_infor_indicate);
	    	viewPager.getLayoutParams().height = height;
	    	AddViewInCustomViewAbove();
	    	if(data.getChildSQBranchesInfors() != null && data.getChildSQBranchesInfors().size() > 0){
	    		AppsImageViewList.clear();
	    		for(int i =0 ; i<data.getChildSQBranchesInfors().size();i++){
	    			 AppsImageView mAppsImageView = new AppsImageView(mContext);
	    			         String imageL = data.getChildSQBranchesInfors().get(i).getPic1();
				    		// A child branch without an advertising image still gets an image
				    		// view, with an empty drawable, so the page count matches the number
				    		// of child branches.
				    		if(data.getChildSQBranchesInfors() != null && data.getChildSQBranchesInfors().size() > 0 && !TextUtils.isEmpty(data.getChildSQBranchesInfors().get(i).getAdvertisingImage())){
				    			// A size suffix is placed before the last dot. With width 720 and
				    			// height 338, "a.jpg" becomes "a_r720x338.jpg", and that full
				    			// string is the imageMap key. The URL must contain a dot;
				    			// otherwise lastIndexOf returns -1 and substring throws.
				    			String msize = String.format("_r%dx%d",AppsSplashActivity.screenWidth ,height);
				    			String imageURl = data.getChildSQBranchesInfors().get(i).getAdvertisingImage();
				    			String newURL = imageURl.substring(0, imageURl.lastIndexOf("."))+msize+imageURl.substring(imageURl.lastIndexOf("."),imageURl.length());
				    			Bitmap mBitmap = null;
				    			if(imageMap.get(newURL) != null){
				    				 mBitmap = (Bitmap)imageMap.get(newURL);
				    			}
				    			// A cached bitmap is used when present. Otherwise the view starts
				    			// its own load with imageMap passed along. An OutOfMemoryError
				    			// while starting the load is logged, and the view is still added.
				    			if(mBitmap != null){
				    				mAppsImageView.setImageViewBackgroundBitmap(mBitmap);
				    			}else{
				    		       try {
				    		    	        mAppsImageView.startLoadImageBYUrl(newURL,0,true,imageMap);
				    			    } catch (OutOfMemoryError e) {
				    				        e.printStackTrace();
				    			     }
				    			}
				    		}else{
				    			mAppsImageView.setImageViewBackgroundDrawable(null);
				    		}
	    			     AppsImageViewList.add(mAppsImageView);
	    		}
	         if(AppsImageViewList != null && AppsImageViewList.size() > 0){
	           viewPager.setAdapter(mAppsShowPageAdapter);
	           mAppsPageControl.setPageSize(AppsImageViewList.size());
	           viewPager.setCurrentItem(selectPosition);
	         	// Each header build clears any pending tick before posting a new one, so repeated
	         	// getView calls for the header keep a single auto-scroll loop.
	         	mHandler.removeMessages(PAGE_SHOW);
	         	mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 2000);
				mAppsPageControl.setCurrentPage(selectPosition);
				// Guards against a selectPosition kept from an earlier, longer list before reading
				// the branch name.
				if(selectPosition < data.getChildSQBranchesInfors().size()){
					mFirstTextView_Title.setText(data.getChildSQBranchesInfors().get(selectPosition).getBranchName());
					viewPager.setCurrentItem(selectPosition);
				}
	         }
	    		mAppsShowPageAdapter.notifyDataSetChanged();
	    	}
	    }else{
		// A recycled header row carries no ViewHolder tag, so it is replaced by a newly inflated
		// cell instead of being reused.
		ViewHolder viewHolder;
		if(convertView == null){
           viewHolder = new ViewHolder();
		   convertView = inflater.inflate(R.layout.adapter_tabs_sqabout_merchant_layout1_cell, null, false);
		   viewHolder.imageView = (ImageView)convertView.findViewById(R.id.imageView1);
		   viewHolder.textviewTitle = (TextView)convertView.findViewById(com.apps.qr_codescan.R.id.textview_title);
		   convertView.setTag(viewHolder);
		}else{
		   viewHolder = (ViewHolder) convertView.getTag();
		   if(viewHolder == null){
			   viewHolder = new ViewHolder();
			   convertView = inflater.inflate(R.layout.adapter_tabs_sqabout_merchant_layout1_cell, null);
			   viewHolder.imageView = (ImageView)convertView.findViewById(R.id.imageView1);
			   viewHolder.textviewTitle = (TextView)convertView.findViewById(com.apps.qr_codescan.R.id.textview_title);
			   convertView.setTag(viewHolder);
		   }
		}
		// Glide shows the placeholder and a tenth-size thumbnail while loading. It skips the
		// fade-in and keeps both the source and the resized image in its disk cache.
		Glide.with(mContext)
		  .load(data.getPic1())
		.thumbnail(0.1f)
		.placeholder(R.drawable.defuilt_img)
		.dontAnimate()
		.diskCacheStrategy(DiskCacheStrategy.ALL)
		.into(viewHolder.imageView);
		viewHolder.textviewTitle.setText(data.getBranchName());
		// The title background is set to alpha 90 out of 255. The cell layout must give the title
		// a background, or getBackground returns null and this throws.
		viewHolder.textviewTitle.getBackground().setAlpha(90);
	    }
		return convertView;
	}
    
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the adapter. Each
	 * PAGE_SHOW moves the pager one page forward, wrapping from the last page to 0, and queues the
	 * next step two seconds later. The loop therefore runs until removeMessages cancels it. With
	 * three images the pages go 0, 1, 2, 0, 1. An empty image list queues nothing, which ends the
	 * loop.
	 */
	private final Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAGE_SHOW:
				if(AppsImageViewList != null && AppsImageViewList.size() > 0){
					int myposition = viewPager.getCurrentItem();
						if (myposition == AppsImageViewList.size() - 1) {
							myposition = 0;
							viewPager.setCurrentItem(myposition);
						} else {
							myposition = myposition + 1;
							viewPager.setCurrentItem(myposition);
						}
						mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 2000);
				    }
			      break;
			    default:
			      break;
			    }
	        }
     };
	@Override
	public void didClick(View view, int position) {
      if (listener != null) {
		listener.sqAbout_MerchantLayout1ListViewAdapterDidClick(this, position);
	  }
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// In ViewPager's scroll states, 1 is dragging and 2 is settling. Dragging stops the timer,
		// and settling starts a fresh two-second wait. The idle state (0) neither stops nor
		// restarts it.
		if (state == 2) {
			mHandler.removeMessages(PAGE_SHOW);
			mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 2000);
		} else if (state == 1) {
			mHandler.removeMessages(PAGE_SHOW);
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	/**
	 * Recycles each bitmap in imageMap but keeps the entries. Any view still drawing one of them
	 * must be gone first, since drawing a recycled bitmap throws. Every value is cast to Bitmap,
	 * so any other value type throws ClassCastException.
	 */
	public void Release(){
	    if(imageMap != null && imageMap.size() > 0){
	    	      Iterator<Map.Entry<String, Object>> iter = imageMap.entrySet().iterator();
			      while (iter.hasNext()) {
				  @SuppressWarnings("unchecked")
				  Map.Entry<String, Bitmap> entry = (Map.Entry) iter.next();
				  Bitmap val = entry.getValue();
				  if(val != null && !val.isRecycled()){
					  val.recycle();
				  }
			     }
	     }
	}
	
	private static final class ViewHolder{
		ImageView imageView;
		TextView textviewTitle;
	}
	@Override
	public void onPageSelected(int position) {
		if(mAppsPageControl != null){
			mAppsPageControl.setCurrentPage(position);
		}
		selectPosition = position;
		if(mFirstTextView_Title != null && listObject != null && listObject.size() > 0 && listObject.get(0) != null
				&& listObject.get(0).getChildSQBranchesInfors().size() > 0 && selectPosition < listObject.get(0).getChildSQBranchesInfors().size()){
			mFirstTextView_Title.setText(listObject.get(0).getChildSQBranchesInfors().get(selectPosition).getBranchName());
		}
	}
	
	public void setListener(SQAbout_MerchantLayout1ListViewAdapterListener listener) {
		this.listener = listener;
	}

	public void removeViewPager() {
		// This only stops the auto-scroll loop. The pager and image views stay referenced by this
		// adapter.
		mHandler.removeMessages(PAGE_SHOW);
	}

}
