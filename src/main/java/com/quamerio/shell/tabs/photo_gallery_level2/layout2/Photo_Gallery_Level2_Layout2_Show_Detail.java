/*
 * Shows a photo gallery's pictures in a ViewPager with previous, next, play and back buttons.
 * onCreateView fetches data through initData only when none is held yet; httpRequestDidFinish or
 * httpRequestDidFail then set mPhotoDetailShowInfor, either from the parsed response or from the
 * local cache through DealCacheView. showView builds one AppsImageView per picture URL for the
 * adapter, and refreshView dims the buttons at the ends of the list. Play drives mHandler, which
 * advances one page every 3 seconds and wraps around. Tapping a picture pushes the zoom fragment
 * and records the page so that showView can return to it when the view is rebuilt.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.layout2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import java.util.Map;

import org.json.JSONObject;

/**
 * 图片展示
 * 
 */
public final class Photo_Gallery_Level2_Layout2_Show_Detail extends AppsRootFragment
		implements View.OnClickListener, ViewPager.OnPageChangeListener,
		AppsShowPageAdapter.AppsShowImageViewListener, AppsLoadingDialog.AppsLoadingDialogListener,
		AppsHttpRequest.AppsHttpRequestListener {
	private ViewPager mViewPager;
	private Context mContext;
	private AppsShowPageAdapter mAppsPageAdapter;
	private Resources resources;
	private TextView mPreBt;
	private TextView mNextBt;
	private TextView mPlayBt;
	private TextView mBackBt;
	private LinearLayout mLinearLayoutOperation;
	private ArrayList<AppsImageView> AppsImageViewList;
	private Photo_Gallery_Level2_Layout2_Detail_Zoom_Fragment mDetail_Zoom_Fragment;
	/**
	 * Message code for the slideshow; posting it advances one page, and removing it stops the
	 * slideshow.
	 */
	private final int SHOW_VIEW = 1;
	private boolean isPlayAuto = false;
	HashMap<String, Object> lmap = new HashMap<String, Object>();//图片缓存
	private int SelectPhoto=0;//表示第几张图片
	/**
	 * Updated in onPageSelected and used for the page number in the title.
	 */
	private int selectPosition = 0; //pagerview的位置
	/**
	 * Set by didClick and by the first load; showView moves the pager back to this page.
	 */
	private int selectPostion = 0;//ima位置
	String showTitle;
	
	private SpecialPhotoGalleryDetailVO mPhotoDetailShowInfor;
	private AppsHttpRequest request;
	private String mUrl;
	
	private AppsLoadingDialog loginDialog;
	private String photoGalleryDetailId;
	private RelativeLayout mLayoutContent;
	private AppsEmptyView  mAppsEmptyView;
	/**
	 * Read from local config in onCreate with a default of false; it controls both saving
	 * responses and reading the cache.
	 */
	protected Boolean mOpenCache = false;
	private String ServerUrL;
	
	public Photo_Gallery_Level2_Layout2_Show_Detail() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this.getActivity();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false,
				2);
		resources = mContext.getResources();
		ServerUrL= AppsDataInfo.getInstance(mContext).getServer();
		AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsPageAdapter = new AppsShowPageAdapter(mContext,
				AppsImageViewList);
		// The adapter, its view list and the loaded data are created in onCreate, so they outlive
		// a view rebuilt after returning from the zoom fragment.
		mAppsPageAdapter.setAppsShowImageViewListener(this);

	}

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
		View v = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_level2_layout2_show_detail, container, false);
		photoGalleryDetailId = this.getArguments().getString("photoGalleryDetailId");
		
		mAppsEmptyView=(AppsEmptyView) v.findViewById(R.id.photo_gallery_level2_layout2_show_detail_emtyView);
		mLayoutContent=(RelativeLayout) v.findViewById(R.id.photo_gallery_level2_layout2_show_detail_content);
		
		resources = mContext.getResources();
		loginDialog=new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		ServerUrL= AppsDataInfo.getInstance(mContext).getServer();
		
		mLinearLayoutOperation = (LinearLayout)v.findViewById(R.id.photo_gallery_level2_layout2_show_detail_operation);
		// Alpha 128 out of 255 makes the button bar background half transparent.
		mLinearLayoutOperation.getBackground().setAlpha(128);
		mViewPager=(ViewPager)v.findViewById(R.id.photo_gallery_level2_layout2_show_detail_viewPager);
		mViewPager.setAdapter(mAppsPageAdapter);
		mViewPager.setOnPageChangeListener(this);
		mPreBt=(TextView)v.findViewById(R.id.photo_gallery_level2_layout2_show_detail_prev);
		mNextBt=(TextView)v.findViewById(R.id.photo_gallery_level2_layout2_show_detail_next);
		mPlayBt=(TextView)v.findViewById(R.id.photo_gallery_level2_layout2_show_detail_play);
		mBackBt=(TextView)v.findViewById(R.id.photo_gallery_level2_layout2_show_detail_back);
		mPreBt.setOnClickListener(this);
		mNextBt.setOnClickListener(this);
		mPlayBt.setOnClickListener(this);
		mBackBt.setOnClickListener(this);
		 
		resources = this.getResources();

		// With pictures already loaded, the pager is rebuilt from memory; otherwise the page is
		// reset to 0 and the data is requested.
		if (!(mPhotoDetailShowInfor != null
				&& mPhotoDetailShowInfor.getPictureArray() != null
				&& mPhotoDetailShowInfor.getPictureArray().size() > 0)) {
			selectPostion=0;
			initData();
		} else {
			
				showView();

		}

		return v;
	}
	/**
	 * Builds the request URL as the server address plus
	 * "/wc_mg/tabs_getPhotoGalleryLevel2.action"; mUrl is also the cache key for saveAndClear and
	 * ReadCacheData, so this must run before either of them.
	 */
	public void initData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("photoGalleryDetailId", photoGalleryDetailId);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/" + "wc_mg");
		stringBuffer.append("/"+ "tabs_getPhotoGalleryLevel2.action");
		mUrl=stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		// The answer arrives in httpRequestDidFinish or httpRequestDidFail, each of which closes
		// the dialog shown above.
		request.post(this,mUrl,params);
	}
	@Override
	public void onResume() {
		super.onResume();
		if(mPhotoDetailShowInfor!=null&&mPhotoDetailShowInfor.getPictureArray()!=null&&mPhotoDetailShowInfor.getPictureArray().size()>0)
		{
			// Example: the third of five pictures in a gallery titled "Spring" gives
			// "3/5(Spring)".
			setTitle(String.format("%d/%d", selectPosition + 1,mPhotoDetailShowInfor.getPictureArray().size())+"("+ mPhotoDetailShowInfor.getTitle() +")");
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
		// Drops any pending slideshow message so that the handler does not page a view that has
		// been torn down.
		this.mHandler.removeMessages(this.SHOW_VIEW);
		isPlayAuto = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * 显示图片列表
	 */

     public void showView()
     {
    	if(mPhotoDetailShowInfor != null
 				&& mPhotoDetailShowInfor.getPictureArray() != null
 				&& mPhotoDetailShowInfor.getPictureArray().size() > 0)
    	{
    	  try {
    		  // The old views are cleared and the adapter notified before the rebuild, so the
    		  // adapter never serves views from an earlier load.
    		  AppsImageViewList.clear();
    		  mAppsPageAdapter.notifyDataSetChanged();
				setTitle(String.format("%d/%d", selectPosition + 1,mPhotoDetailShowInfor.getPictureArray().size())+" ("+ mPhotoDetailShowInfor.getTitle() +")");
				for (int i = 0; i < mPhotoDetailShowInfor.getPictureArray().size(); i++) {
					AppsImageView imageView = new  AppsImageView(mContext);
					// Empty URLs still get a view, which keeps list indices aligned with picture
					// positions.
					if (!TextUtils.isEmpty( mPhotoDetailShowInfor.getPictureArray().get(i))) {
						imageView.startReSizeLoadImage(
								mPhotoDetailShowInfor.getPictureArray().get(i), 0,
								true,lmap);
					}
				    AppsImageViewList.add(imageView);
				}
				
				if (AppsImageViewList.size() > 0) {
					    mAppsPageAdapter.setCount(AppsImageViewList);
						setTitle(String.format("%d/%d", selectPosition + 1,mPhotoDetailShowInfor.getPictureArray().size())+"("+ mPhotoDetailShowInfor.getTitle() +")");
				    	// ViewPager fires onPageSelected only when the page changes, so
				    	// refreshView is called directly to colour the buttons, for example when
				    	// position 0 is already current.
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
		case R.id.photo_gallery_level2_layout2_show_detail_back:
			// The slideshow stops before the fragment pops off the navigation stack.
			this.mHandler.removeMessages(this.SHOW_VIEW);
			navigationFragment.pop();
			break;
		case R.id.photo_gallery_level2_layout2_show_detail_play:
            if(!isPlayAuto){//播放
           	 isPlayAuto=true;
             mPlayBt.setText(resources.getString(R.string.stop));
             // The first message advances at once; handleMessage then posts the next one with a
             // 3000 ms delay.
             this.mHandler.sendEmptyMessage(this.SHOW_VIEW);
            }else{//暂停
           	 isPlayAuto=false;
           	 mPlayBt.setText(resources.getString(R.string.play));
             this.mHandler.removeMessages(this.SHOW_VIEW);
            }
            break;
		case R.id.photo_gallery_level2_layout2_show_detail_prev:
			showPre();
            break;
		case R.id.photo_gallery_level2_layout2_show_detail_next:
			showNext();
            break;
		}

	}

	/**
	 * Stops at the first page without wrapping, unlike the slideshow.
	 */
	public void showPre(){
        int myCurrentPosition=mViewPager.getCurrentItem();
           if(myCurrentPosition>0){
        		myCurrentPosition--;
        		mViewPager.setCurrentItem(myCurrentPosition);
        	}
	}
	public void showNext(){
		int myCurrentPosition=mViewPager.getCurrentItem();
		// Stops at the last index, which is size - 1.
		if(myCurrentPosition<mPhotoDetailShowInfor.getPictureArray().size()-1){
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
		// Button colours use the new position passed in, before selectPosition is updated.
		refreshView(position);
		selectPosition = position;
		setTitle(String.format("%d/%d", position + 1,mPhotoDetailShowInfor.getPictureArray().size())+"("+ mPhotoDetailShowInfor.getTitle() +")");
	}

	/**
	 * Created on the main thread with the fragment, so handleMessage runs there and may touch the
	 * views. Example with 4 pictures: from page 3 the index becomes 4, which is above 3, so it
	 * wraps to 0.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SHOW_VIEW) {
				int myCurrentPosition=mViewPager.getCurrentItem();
				myCurrentPosition++;
				if (myCurrentPosition <= 0) {
					myCurrentPosition = mPhotoDetailShowInfor.getPictureArray().size() - 1;
				} else if (myCurrentPosition > mPhotoDetailShowInfor.getPictureArray().size() - 1){
					myCurrentPosition = 0;
				}
				mViewPager.setCurrentItem(myCurrentPosition);
				mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
				
			}
		}
	};

	// 单击事件
	@Override
	public void didClick(View view, final int position) {

		if (mPhotoDetailShowInfor != null) {
			// Pending slideshow messages are removed before leaving the page.
			this.mHandler.removeMessages(this.SHOW_VIEW);
			// Remembered so that showView returns the pager to this picture when the view is
			// rebuilt.
			selectPostion=position;
			mDetail_Zoom_Fragment = new Photo_Gallery_Level2_Layout2_Detail_Zoom_Fragment(this, 0);
			Bundle bundle = new Bundle();
			// The zoom fragment reads "url" from these arguments to load the picture.
			bundle.putString("url", mPhotoDetailShowInfor.getPictureArray().get(position));
			bundle.putString("showTitle", mPhotoDetailShowInfor.getTitle());
			mDetail_Zoom_Fragment.setArguments(bundle);
			this.pushNext(mDetail_Zoom_Fragment, true);
		}
	}
	/**
	 * breif_content dims a direction that has no further picture, and white marks one that can be
	 * used. Example: with 1 picture both buttons are dim, on the first of several only prev is
	 * dim, on the last only next is dim, and otherwise both are white.
	 */
	public void refreshView(int position){
		if(mPhotoDetailShowInfor!=null){
            if(mPhotoDetailShowInfor.getPictureArray().size()>0){
   		    	if(mPhotoDetailShowInfor.getPictureArray().size()==1){
   		    		mNextBt.setTextColor(resources.getColor(R.color.breif_content));
   		    		mPreBt.setTextColor(resources.getColor(R.color.breif_content));
   		    	}else if(mPhotoDetailShowInfor.getPictureArray().size()>1&&position==0){//第一张
   		    		mPreBt.setTextColor(resources.getColor(R.color.breif_content));
   		    		mNextBt.setTextColor(resources.getColor(R.color.white));
   		    	}else if(mPhotoDetailShowInfor.getPictureArray().size()>1&&position==mPhotoDetailShowInfor.getPictureArray().size()-1){
   		    		mPreBt.setTextColor(resources.getColor(R.color.white));
   		    		mNextBt.setTextColor(resources.getColor(R.color.breif_content));
   		    	}else if(mPhotoDetailShowInfor.getPictureArray().size()>1){
   		    		mNextBt.setTextColor(resources.getColor(R.color.white));
   		    		mPreBt.setTextColor(resources.getColor(R.color.white));
   		    	}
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
	 * 展示缓存数据
	 */
	public void DealCacheView(boolean isHasNetWork) {
		// Cached data replaces what is in memory only when the cache returns something.
		if (mOpenCache) {
			SpecialPhotoGalleryDetailVO mySpecialPhotoGalleryDetailVO = ReadCacheData();
			if (mySpecialPhotoGalleryDetailVO != null) {
				mPhotoDetailShowInfor = mySpecialPhotoGalleryDetailVO;
			}
		}
		if(mPhotoDetailShowInfor!=null&&mPhotoDetailShowInfor.getPictureArray()!=null&&mPhotoDetailShowInfor.getPictureArray().size()>0)
		{
			showView();
		}else
		{
			mLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
			// true means the request got through but returned no content; false means the request
			// failed.
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		}

	}
	public SpecialPhotoGalleryDetailVO ReadCacheData() {
		SpecialPhotoGalleryDetailVO mySpecialPhotoGalleryDetailVO = null;
		if (mOpenCache) {
			// Looks up the cache by the request URL and the gallery id.
			mySpecialPhotoGalleryDetailVO = AppsCacheManager.defaultManager().ReadSpecialPhotoGalleryDetailVOLayout2Cache(mContext, mUrl, photoGalleryDetailId);
		}

		return mySpecialPhotoGalleryDetailVO;
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest req, String action,
			String responseData) {
		onCancelLoadingDialog();
	    	// An empty response falls back to the cache and shows the empty-content message, not
	    	// the no-network one.
	    	if (TextUtils.isEmpty(responseData)) {
				DealCacheView(true);
				return;
			}
			if (!TextUtils.isEmpty(responseData)) {
				try {
					// The raw response is saved before it is parsed, so a response that fails to
					// parse is still stored.
					if (mOpenCache) {
						AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, photoGalleryDetailId, responseData,
								1);
					}
					// The response is passed through MainTools.subStringToJSONObject before the
					// value object is built from it.
					JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
					mPhotoDetailShowInfor = SpecialPhotoGalleryDetailVO.createFromJSON(mJsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
								
				if(mPhotoDetailShowInfor!=null&&mPhotoDetailShowInfor.getPictureArray()!=null&&mPhotoDetailShowInfor.getPictureArray().size()>0)
				{
					showView();
					
				}else{
					mLayoutContent.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setEmptyContentShow();
					mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
				}
			
			}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest req, String action) {
		onCancelLoadingDialog();
		// With the cache enabled, cached pictures are shown if any exist; otherwise the no-network
		// view appears.
		if (mOpenCache) {
			DealCacheView(false);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
		}
	}
}
