/*
 * Shows one branch record taken from the fragment arguments: its name, phone, address, facility
 * icons, HTML description and a picture gallery that advances by itself. onCreateView reads the
 * "mShowBranchesInfors" and "title" arguments and builds the gallery adapter, then calls init to
 * find views and load skin images before setNdtContent fills them, so init has to run first. A
 * Handler re-posts a PAGE_SHOW message every 2000 ms to move the ViewPager. The page-scroll
 * callbacks pause and restart that loop, and onDestroyView removes any pending message.
 * onPageSelected keeps the page-control dots in step with the pager.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsPageShowAdapter;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.views.AppsViewPagerScrollView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class Branches_Enquiry_layout4DetailFragment extends AppsNormalFragment implements ViewPager.OnPageChangeListener,AppsLoadingDialog.AppsLoadingDialogListener,AppsPageShowAdapter.AppsImageViewListener {

	private Resources mResources;
	private FragmentActivity mContext;
	private AppsEmptyView mAppsEmptyView;
	private TextView mBranchsePhone,mBranchseAddress;
	private ImageView mBranchseWifi,mBranchseWc,mBranchseAtm,mBranchseP ;
	private BranchesInfors mShowBranchesInfors;
	private TextView mBranchseDescriptionTitle;
	protected AppsLoadingDialog loginDialog;
	private ImageView callimg;
	private AppsPageShowAdapter mAppsPageShowAdapter;
	protected AppsImageLoader imageLoader;
	/**
	 * Image URLs from getPic1 through getPic5, kept in that order with empty ones skipped, so the
	 * list holds at most five entries.
	 */
	private ArrayList<String> dataSource=new ArrayList<String>();
	private RelativeLayout topGalleryLayout;
	private ViewPager viewPager;
	private AppsViewPagerScrollView mScrollView;
	/**
	 * The same list object is handed to the adapter at construction and again through setCount,
	 * and its size sets where the handler wraps back to page zero.
	 */
	private ArrayList<AppsImageView> AppsImageViewList;
	private WebView mBranchseDescription;
	private ImageView mBranchseDescriptionImage;
	private AppsPageControl appsPageControl;
	private String title;
	/**
	 * Android re-creates fragments through a no-argument constructor, which this class lacks, so
	 * the lint check that flags this is suppressed and all per-screen data comes from
	 * getArguments.
	 */
	@SuppressLint("ValidFragment")
	public Branches_Enquiry_layout4DetailFragment(AppsRootFragment parentFragment,
			int tag) {
		super(parentFragment, tag);
	}

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreateView and init use mContext, and they rely on onCreate having set it first.
		mContext=getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext.findViewById(R.id.sharedButton);
		View view = inflater.inflate(
				R.layout.fragment_tabs_branches_enquiry_layout4_detail_view,
				container, false);
		AppsImageViewList=new ArrayList<AppsImageView>();
		mAppsPageShowAdapter=new AppsPageShowAdapter(mContext, AppsImageViewList);
		mAppsPageShowAdapter.setAppsImageViewListener(this);
		// getArguments must be non-null here or this line throws; a null record simply skips
		// setNdtContent, leaving the views as inflated.
		mShowBranchesInfors=(BranchesInfors) getArguments().get("mShowBranchesInfors");
		title=(String)getArguments().get("title");
		mResources = mContext.getResources();
		imageLoader = new AppsImageLoader();
		init(view);
		if (mShowBranchesInfors != null)
			setNdtContent(mShowBranchesInfors);
		return view;
	}

	private void init(View view){

		mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mBranchseDescriptionTitle = (TextView) view.findViewById(R.id.branchse_layout1_description_title);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.company_empty);
		mScrollView=(AppsViewPagerScrollView) view.findViewById(R.id.company_scrollview);

		viewPager = (ViewPager) view.findViewById(R.id.homepage4_viewpage);

		// The adapter is attached while AppsImageViewList is still empty; pages appear only after
		// setNdtContent fills the list.
		viewPager.setAdapter(mAppsPageShowAdapter);
		viewPager.setOnPageChangeListener(this);
		appsPageControl=(AppsPageControl) view.findViewById(R.id.homepage4_pagecontrol);
		loginDialog = new AppsLoadingDialog(mContext,	R.style.LoadingDialog, this);
		topGalleryLayout=(RelativeLayout) view.findViewById(R.id.topGalleryLayout);
		// The gallery height is derived from the screen width and the factor 2.1333334 by
		// AppsCommonUtil.fitScreenWidth, so the banner keeps a fixed shape across screen sizes.
		int height = AppsCommonUtil.fitScreenWidth(mContext,2.1333334f);
		topGalleryLayout.getLayoutParams().height = height;

		mBranchsePhone=(TextView) view.findViewById(R.id.branchse_layout1_phone);
		mBranchseAddress=(TextView) view.findViewById(R.id.branchse_layout1_address);
		mBranchseWifi=(ImageView) view.findViewById(R.id.branchse_layout1_wifi);
		// The wifi, wc, atm and p icons all follow one pattern: try the current skin's images
		// folder first, then the bundled copy under assets/projectinfo/www/css, logging
		// IOExceptions and continuing.
		String skinpathwifi=AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-wifi.png";
		Bitmap bitmapwifi = null;
		try {
			bitmapwifi = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpathwifi);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// fall back to the default icon when the skin has none
		if(bitmapwifi==null){
			String skinwifi="assets/projectinfo/www/css/icon-wifi.png";
			try {
				bitmapwifi = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinwifi);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
		mBranchseWifi.setBackgroundDrawable(new BitmapDrawable(bitmapwifi));

		mBranchseWc=(ImageView) view.findViewById(R.id.branchse_layout1_wc);
		String skinpathwc=AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-wc.png";
		Bitmap bitmapwc = null;
		try {
			bitmapwc = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpathwc);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(bitmapwc==null){
			String skinpatwc2="assets/projectinfo/www/css/icon-wc.png";
			try {
				bitmapwc = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpatwc2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
		mBranchseWc.setBackgroundDrawable(new BitmapDrawable(bitmapwc));

		mBranchseAtm=(ImageView) view.findViewById(R.id.branchse_layout1_atm);
		String skinpathatm=AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-atm.png";
		Bitmap bitmapatm = null;
		try {
			bitmapatm = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpathatm);
		} catch (IOException e) {
			e.printStackTrace();
		}		
		if(bitmapatm==null){
			String skinpathatm2="assets/projectinfo/www/css/icon-atm.png";
			try {
				bitmapatm = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpathatm2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
		mBranchseAtm.setBackgroundDrawable(new BitmapDrawable(bitmapatm));

		mBranchseP=(ImageView) view.findViewById(R.id.branchse_layout1_p);
		String skinpath=AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-p.png";
		Bitmap bitmap = null;
		try {
			bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpath);
		} catch (IOException e) {
			e.printStackTrace();
		}		
		if(bitmap==null){
			String skinpath2="assets/projectinfo/www/css/icon-p.png";
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpath2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
		mBranchseP.setBackgroundDrawable(new BitmapDrawable(bitmap));

		mBranchseDescription=(WebView) view.findViewById(R.id.branchse_layout1_description);

		// Unlike the facility icons, this background has one fixed asset path and no skin lookup
		// or fallback.
		String icon_bg= "assets/picture/branches_icon_bg.png";
		Bitmap bitmap_bg = null;
		try {
			bitmap_bg = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, icon_bg);
		} catch (IOException e) {
			e.printStackTrace();
		}		

		view.findViewById(R.id.branches_layout4).setBackgroundDrawable(new BitmapDrawable(bitmap_bg));
		
		
		callimg=(ImageView) view.findViewById(R.id.branches_enquiry_call);
		// The call button image is read from the skin path only, with no bundled fallback.
		String skintelephone=AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/about-btn-tel-01.png";
		Bitmap bitmapphone = null;
		try {
			bitmapphone = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skintelephone);
		} catch (IOException e) {
			e.printStackTrace();
		}
		callimg.setBackgroundDrawable(new BitmapDrawable(bitmapphone));
		new BranchesInfors();
		// Tapping dials only when a record exists and its phone is non-empty; ACTION_CALL places
		// the call directly rather than opening the dialer, which on Android needs the CALL_PHONE
		// permission.
		callimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mShowBranchesInfors!=null){
					if (!TextUtils.isEmpty(mShowBranchesInfors.getPhone())) {
						Intent intent = new Intent("android.intent.action.CALL", Uri
								.parse("tel:" + mShowBranchesInfors.getPhone()));
						mContext.startActivity(intent);
					} 
				}

			}
		});
	}


	@Override
	public void onResume() {
		super.onResume();
		// Running on every resume reapplies the argument title whenever this fragment returns to
		// the foreground.
		setTitle(title);

	}




	/**
	 * Fills the text, icons and gallery from one record; when given null it hides the scroll view
	 * and shows the empty view instead.
	 */
	public void setNdtContent(final BranchesInfors mBranchesInfors) {
		if (mBranchesInfors != null) {
			mBranchseDescriptionTitle.setText(mBranchesInfors.getBranchName());
			// The localized label from phone_title is prepended, so the field reads label followed
			// by the raw phone value.
			mBranchsePhone.setText(mResources.getString(R.string.phone_title)+mBranchesInfors.getPhone());
			mBranchseAddress.setText(mResources.getString(R.string.adress_title)+mBranchesInfors.getAddress());
			// Each facility flag chooses VISIBLE or GONE, and GONE removes the icon's space so the
			// remaining icons close up.
			if(mBranchesInfors.getHaveWifi()){
				mBranchseWifi.setVisibility(View.VISIBLE);
			}else {
				mBranchseWifi.setVisibility(View.GONE);
			}
			if(mBranchesInfors.getHaveWC()){
				mBranchseWc.setVisibility(View.VISIBLE);
			}else {
				mBranchseWc.setVisibility(View.GONE);
			}
			if(mBranchesInfors.isAllowCreditcard()){
				mBranchseAtm.setVisibility(View.VISIBLE);
			}else {
				mBranchseAtm.setVisibility(View.GONE);
			}
			if(mBranchesInfors.isHaveCarpark()){
				mBranchseP.setVisibility(View.VISIBLE);
			}else {
				mBranchseP.setVisibility(View.GONE);
			}

			// With a null base URL the description is rendered as inline HTML, so relative links
			// or images in it have no base to resolve against.
			mBranchseDescription.loadDataWithBaseURL(null, mBranchesInfors.getShortDescription(), "text/html", "utf-8", null);

		}

		if (mBranchesInfors!= null) {

			// Clearing first keeps a repeated call from adding to the old list; for example pic1
			// "a", pic2 empty and pic3 "c" give ["a", "c"] and two pages.
			dataSource.clear();
			if (!TextUtils.isEmpty(mBranchesInfors.getPic1())) {
				dataSource.add(mBranchesInfors.getPic1());
			}
			if (!TextUtils.isEmpty(mBranchesInfors.getPic2())) {
				dataSource.add(mBranchesInfors.getPic2());
			}
			if (!TextUtils.isEmpty(mBranchesInfors.getPic3())) {
				dataSource.add(mBranchesInfors.getPic3());
			}
			if (!TextUtils.isEmpty(mBranchesInfors.getPic4())) {
				dataSource.add(mBranchesInfors.getPic4());
			}
			if (!TextUtils.isEmpty(mBranchesInfors.getPic5())) {
				dataSource.add(mBranchesInfors.getPic5());
			}

			// The old image views are dropped and the adapter notified before rebuilding, so the
			// pager stops showing pages from an earlier record.
			AppsImageViewList.clear();
			mAppsPageShowAdapter.notifyDataSetChanged();
			if (dataSource != null&&dataSource.size()>0) {

				for (int i = 0; i < dataSource.size(); i++) {
					final AppsImageView mAppsImageView = new AppsImageView(
							mContext);
					// Every image view gets the same imageMap, a field that lives as long as this
					// fragment.
					mAppsImageView.startLoadImage(dataSource.get(i), 0, true, imageMap);
					AppsImageViewList.add(mAppsImageView);
				}
				mAppsPageShowAdapter.setCount(AppsImageViewList);
				if (AppsImageViewList != null&&AppsImageViewList.size()>0) {
					appsPageControl.setPageSize(AppsImageViewList.size());
					appsPageControl.setCurrentPage(0);
					// The first slide change is scheduled 2000 ms after the gallery is filled; the
					// handler then keeps re-posting.
					mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 2000);
				}

			}
		}else {
			mScrollView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyShow();
		}


	}
	/**
	 * Message code shared by the handler and the scroll callbacks to post and cancel gallery
	 * advances.
	 */
	private final int PAGE_SHOW = 1;
	private HashMap<String, Object> imageMap = new HashMap<String, Object>();
	// advances the picture gallery every two seconds, wrapping to the first page
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// An empty list stops the loop, because no further message is posted.
			if (msg.what == PAGE_SHOW && AppsImageViewList!=null && AppsImageViewList.size()>0) {
				int myposition = viewPager.getCurrentItem();
				// With three images the pages go 0, 1, 2, then back to 0.
				if (myposition == AppsImageViewList.size() - 1) {
					viewPager.setCurrentItem(0);
				} else {
					int position = viewPager.getCurrentItem() + 1;
					viewPager.setCurrentItem(position);
				}
				// Each handled message posts the next one, so the cycle runs until removeMessages
				// cancels it.
				mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 2000);
			}
		}
	};




	@Override
	public void onCancelLoadingDialog() {
		// Dismisses the loading dialog created in init when it reports a cancel.
		if(loginDialog != null) {
			loginDialog.dismiss();
		}

	}



	@Override
	public void onPageScrollStateChanged(int arg0) {
		// pause the auto-advance while dragging, restart it once the page settles
		if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
			// Removing before posting leaves only one pending advance, so drag-and-release cycles
			// do not stack timers that would speed up the slideshow.
			mHandler.removeMessages(PAGE_SHOW);
			mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 2000);
		} else if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
			mHandler.removeMessages(PAGE_SHOW);
		}

	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}


	@Override
	public void onPageSelected(int arg0) {
		// Keeps the dot indicator on the page actually shown, whether it came from a swipe or from
		// the handler.
		appsPageControl.setCurrentPage(arg0);

	}



	@Override
	public void didClick(View arg0, int arg1) {

	}

	@Override
	public void onDestroyView() {
		// Pending advances are removed before the view is torn down, so the handler does not touch
		// viewPager after it is gone.
		mHandler.removeMessages(PAGE_SHOW);
		super.onDestroyView();
	}

}
