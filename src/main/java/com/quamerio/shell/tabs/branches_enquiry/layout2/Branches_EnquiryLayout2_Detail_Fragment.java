/*
 * Shows one branch in detail and offers call and map actions. The branch and title arrive as
 * fragment arguments. onCreateView reads them, init finds the views, sizes the header image and
 * loads the icon bitmaps, and setNdtContent then fills the text, toggles the amenity icons and
 * loads the HTML description. onResume puts the title on screen, and onClick either starts a phone
 * call to the branch or pushes a map fragment given the same branch and title.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class Branches_EnquiryLayout2_Detail_Fragment extends AppsNormalFragment implements View.OnClickListener{
	
	/**
	 * Passed through to AppsImageView.startReSizeLoadImage for the header picture; this class
	 * never reads it itself.
	 */
	HashMap<String, Object> lmap = new HashMap<String, Object>() ;
	private AppsImageView mBranchseDescriptionImage;
	private TextView mBranchseDescriptionTitle;
	private TextView mBranchsePhone ;
	private TextView mBranchseAddress;
	private ImageView mBranchseWifi;
	private ImageView mBranchseWc;
	private WebView mBranchseDescription;
	private ImageView mImageViewTel;
	private ImageView mImageViewMap;
	private ImageView mBranchseAtm;
	private ImageView mBranchseP;
	/**
	 * Set in onCreate from getActivity(); onCreateView, init and onClick all dereference it, so
	 * they depend on onCreate having run first.
	 */
	private FragmentActivity mContext;
	private Resources mResources;
	/**
	 * If the argument was missing this stays null: the views are left unfilled, the phone button
	 * does nothing, and the map fragment is handed null.
	 */
	private BranchesInfors mShowBranchesInfors;
	protected AppsImageLoader imageLoader;
	private String title;

	/**
	 * Passes the root navigation fragment and container id to AppsNormalFragment; lint's
	 * ValidFragment check flags fragments with non-default constructors, hence the suppression.
	 */
	@SuppressLint("ValidFragment")
	public Branches_EnquiryLayout2_Detail_Fragment(AppsRootFragment root,
			int containerId) {
		super(root, containerId);
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View base = mContext.findViewById(R.id.sharedButton);
		View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout2_detail_view, container, false);
		// getArguments() is used without a null check, so the fragment must be given arguments
		// before its view is created, as the list fragment does. Reading them before init and
		// setNdtContent means the branch is known when the views are bound.
		mShowBranchesInfors = (BranchesInfors) getArguments().get("mShowBranchesInfors");
		title = (String)getArguments().get("title");
		mResources = mContext.getResources();
		imageLoader = new AppsImageLoader();
		init(view);
		if(mShowBranchesInfors!=null){
			setNdtContent(mShowBranchesInfors);
		}
		
		return view;
	}

	private void init(View view) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBranchseDescriptionImage = (AppsImageView) view.findViewById(R.id.branchse_layout2_description_image);
		// Replaces the layout's height with the value AppsCommonUtil.fitScreenWidth returns for a
		// fixed factor, while the width stays as the layout defines it.
		int height =AppsCommonUtil.fitScreenWidth(mContext, 2.1333334F);
		mBranchseDescriptionImage.getLayoutParams().height = height;
		mBranchseDescriptionTitle = (TextView) view.findViewById(R.id.branchse_layout2_description_title);
		mBranchsePhone  = (TextView) view.findViewById(R.id.branchse_layout2_phone);
		mBranchseAddress = (TextView) view.findViewById(R.id.branchse_layout2_address);
		mBranchseWifi = (ImageView) view.findViewById(R.id.branchse_layout2_wifi);
		// skin icon first, bundled default icon as fallback
		String skinwifi = AppsDataInfo.getInstance(mContext).getSkinPath()+ "/images/icon-wifi.png";
		Bitmap bitmapwifi = null;
		try {
			// An IOException is only logged and leaves the bitmap null, so the bundled path below
			// is still tried; the same null check also covers a load that returns null without
			// throwing.
			bitmapwifi = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinwifi);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (bitmapwifi == null) {
			String skinwifi1 = "assets/projectinfo/www/css/icon-wifi.png";
			try {
				bitmapwifi = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinwifi1);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		// The icon is set as the view's background, not as its image source, so it is drawn across
		// the view's bounds.
		mBranchseWifi.setBackgroundDrawable(new BitmapDrawable(bitmapwifi));
		
		
		// The WC, ATM and parking icons below follow the same lookup as the wifi icon: the skin
		// path first, then the bundled css path.
		mBranchseWc = (ImageView) view.findViewById(R.id.branchse_layout2_wc);
		String skinpathwc = AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-wc.png";
		Bitmap bitmapwc = null;
		try {
			bitmapwc = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpathwc);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmapwc == null) {
			String skinpatwc1 = "assets/projectinfo/www/css/icon-wc.png";
			try {
				bitmapwc = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpatwc1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		mBranchseWc.setBackgroundDrawable(new BitmapDrawable(bitmapwc));
		
		// The panel background has no skin variant and is loaded from one bundled path only, with
		// no second attempt.
		String icon_bg = "assets/picture/branches_icon_bg.png";
		Bitmap bitmap_bg = null;
		try {
			bitmap_bg = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, icon_bg);
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		view.findViewById(R.id.linbranches_bg).setBackgroundDrawable(new BitmapDrawable(bitmap_bg));
	
		mBranchseAtm = (ImageView) view.findViewById(R.id.branchse_layout2_atm);
		String skinpathatm = AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-atm.png";
		Bitmap bitmapatm = null;
		try {
			bitmapatm = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpathatm);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmapatm == null) {
			String skinpathatm1 = "assets/projectinfo/www/css/icon-atm.png";
			try {
				bitmapatm = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpathatm1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		mBranchseAtm.setBackgroundDrawable(new BitmapDrawable(bitmapatm));
		
		
		mBranchseP = (ImageView) view.findViewById(R.id.branchse_layout2_p);
		String skinpath = AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-p.png";
		Bitmap bitmap = null;
		try {
			bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			String skinpath1 = "assets/projectinfo/www/css/icon-p.png";
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpath1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		mBranchseP.setBackgroundDrawable(new BitmapDrawable(bitmap));
		
		mBranchseDescription = (WebView) view.findViewById(R.id.branchse_layout2_description);
		
		mImageViewTel = (ImageView) view.findViewById(R.id.branchse_layout2_tel);
		mImageViewMap = (ImageView) view.findViewById(R.id.branchse_layout2_map);
		
		// Both buttons route to this fragment's onClick, which tells them apart by comparing view
		// references.
		mImageViewMap.setOnClickListener(this);
		mImageViewTel.setOnClickListener(this);
		String telpath = AppsDataInfo.getInstance(mContext).getSkinPath()+"/images/about-btn-tel-01.png";
		Bitmap telbitmap = null;
		try {
			telbitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, telpath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (telbitmap == null) {
			String skinpath1 = "assets/projectinfo/www/css/about-btn-tel-01.png";
			try {
				telbitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpath1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mImageViewTel.setBackgroundDrawable(new BitmapDrawable(telbitmap));
		
		// The map button icon uses the same skin-then-bundled lookup.
		String Locationpath = AppsDataInfo.getInstance(mContext).getSkinPath()+"/images/icon-branches-location.png";
		Bitmap Locationbitmap = null;
		try {
			Locationbitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, Locationpath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (Locationbitmap == null) {
			String skinpath1 = "assets/projectinfo/www/css/icon-branches-location.png";
			try {
				Locationbitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpath1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mImageViewMap.setBackgroundDrawable(new BitmapDrawable(Locationbitmap));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The title is set here rather than in onCreateView, so it is applied again each time the
		// fragment resumes.
		setTitle(title);
	}

	/**
	 * Public, but it dereferences the view fields, so init must have run first; a null branch
	 * leaves every view untouched.
	 */
	public void setNdtContent(BranchesInfors mBranchesInfors) {
		if(mBranchesInfors!=null){
			mBranchseDescriptionImage.startReSizeLoadImage(mBranchesInfors.getPic1(), 0, true,lmap);
			mBranchseDescriptionTitle.setText(mBranchesInfors.getBranchName());
			mBranchsePhone.setText(mResources.getString(R.string.phone_title)+mBranchesInfors.getPhone());
			mBranchseAddress.setText(mResources.getString(R.string.adress_title)+mBranchesInfors.getAddress());
			// Each amenity flag drives one icon, VISIBLE when true and GONE otherwise, so an
			// absent amenity also gives up its layout space.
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
			// The ATM icon follows isAllowCreditcard, and the parking icon below follows
			// isHaveCarpark.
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
			// The description is rendered as UTF-8 HTML; with a null base URL the page's base is
			// about:blank, so relative references in it do not resolve against app assets.
			mBranchseDescription.loadDataWithBaseURL(null, mBranchesInfors.getShortDescription(), "text/html", "utf-8", null);
			
		}
	}
	@Override
	public void onClick(View v) {
		if (v == mImageViewTel) {
			Intent intent;
			try {
				// A call is placed only for a non-empty number; a phone of "12345" gives the URI
				// "tel:12345". ACTION_CALL dials directly and needs the CALL_PHONE permission, and
				// any exception from starting it, such as a SecurityException, is caught so the
				// tap simply does nothing.
				if (mShowBranchesInfors!=null && !TextUtils.isEmpty(mShowBranchesInfors.getPhone())) {
					intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mShowBranchesInfors.getPhone())); 
					mContext.startActivity(intent); 	
				}
			} catch (Exception ignore) {
				
			}
			
		}else if (v == mImageViewMap) {
			// The map fragment gets the same two argument keys this fragment received, plus the
			// root navigation fragment and a container id of 0.
			Bundle bundle = new Bundle();
			bundle.putSerializable("mShowBranchesInfors", mShowBranchesInfors);
			bundle.putString("title", title);
			Branches_EnquiryLayout2_LocationMapFragment mLocationMapFragment = new Branches_EnquiryLayout2_LocationMapFragment(navigationFragment, 0);
			navigationFragment.pushNext(mLocationMapFragment, true);
			mLocationMapFragment.setArguments(bundle);
		}
	}

}
