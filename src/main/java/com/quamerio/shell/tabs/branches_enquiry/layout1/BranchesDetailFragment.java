/*
 * Shows one branch in detail, taking a BranchesInfors record and a title from the fragment
 * arguments. onCreateView inflates the layout, loads the background and four amenity icons in
 * init, then fills the views from the record. For each amenity icon it first tries a file under
 * the skin path's images folder and, if no bitmap comes back, a fixed fallback asset. The record's
 * wifi, WC, credit-card and car-park flags then decide which icons stay visible. The title is set
 * again on each resume.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
public   class BranchesDetailFragment extends AppsNormalFragment  {
	

	private ImageView mBranchseWifi;
	
	private ImageView mBranchseWc;
	
	private ImageView mBranchseAtm;
	
	private ImageView mBranchseP;
	
	private WebView mBranchseDescription;
	
	protected AppsImageLoader imageLoader;
	
	private Resources mResources;
	
	private TextView mBranchsePhone;
	
	private TextView mBranchseAddress;
	
	private FragmentActivity mContext;

	/**
	 * Passed unchanged to startReSizeLoadImage; nothing in this class adds entries to it.
	 */
	HashMap<String, Object> lmap = new HashMap<String, Object>();
	
	private String title;
	
	private BranchesInfors mShowBranchesInfors;
	
	private AppsImageView mBranchseDescriptionImage;
	
	private TextView mBranchseDescriptionTitle;
	
	@SuppressLint("ValidFragment")
	public BranchesDetailFragment(AppsRootFragment root, int containerId) {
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
		mContext.findViewById(R.id.sharedButton);
		View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout1_detail_view, container,false);
		// The caller must supply arguments under the keys "mShowBranchesInfors" and "title". If
		// the record is absent, the views stay as inflated, with icons loaded but no text.
		mShowBranchesInfors =  (BranchesInfors) getArguments().get("mShowBranchesInfors");
		title = (String) getArguments().get("title");
		mResources=mContext.getResources();
		// A new loader is made per view creation; setNdtContent loads its picture through the
		// image view itself.
		imageLoader=new AppsImageLoader();
		init(view);
		if(mShowBranchesInfors!=null){
			setNdtContent(mShowBranchesInfors);
		}
		return view;
	}
	
	private void init(View view){
		mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mBranchseDescriptionImage = (AppsImageView)  view.findViewById(R.id.branchse_layout1_description_image);
		// The picture's height is set from the screen width through fitScreenWidth with factor
		// 2.133333333; the width comes from the layout.
		int containerHeight = AppsCommonUtil.fitScreenWidth(mContext, 2.133333333f);
		mBranchseDescriptionImage.getLayoutParams().height = containerHeight;
		mBranchseDescriptionTitle = (TextView) view.findViewById(R.id.branchse_layout1_description_title);
		
		mBranchsePhone = (TextView)view.findViewById(R.id.branchse_layout1_phone);
		
		mBranchseAddress = (TextView)view.findViewById(R.id.branchse_layout1_address);
		
		String tag_1 ="assets/picture/branches_icon_bg.png";
		Bitmap bitmap=null;
		try {
			// If this read throws, bitmap stays null and that null is what the background drawable
			// wraps.
			bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, tag_1);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		view.findViewById(R.id.linbranches_bg).setBackgroundDrawable(new BitmapDrawable(
				bitmap));
		
		mBranchseWifi = (ImageView) view.findViewById(R.id.branchse_layout1_wifi);
		String skinpathwifi = AppsDataInfo.getInstance(mContext).getSkinPath()+"/images/icon-wifi.png";
		// Reset before each icon so a failed load cannot reuse the previous icon's bitmap and skip
		// the fallback.
		bitmap=null;
		try {
			bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpathwifi);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// The fallback runs only when the skin-path load gave no bitmap, whether it threw or
		// returned null; the same pattern repeats for the WC, ATM and parking icons.
		if(bitmap==null){
			String skinwifi1 ="assets/projectinfo/www/css/icon-wifi.png";
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinwifi1);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		mBranchseWifi.setBackgroundDrawable(new BitmapDrawable(
				bitmap));
		// The WC icon follows the same skin-then-fallback order, with icon-wc.png.
		mBranchseWc = (ImageView) view.findViewById(R.id.branchse_layout1_wc);
		String skinpathwc = AppsDataInfo.getInstance(mContext).getSkinPath()+"/images/icon-wc.png";
		bitmap=null;
		try {
			bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpathwc);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if(bitmap==null){
			String skinpatwc1 ="assets/projectinfo/www/css/icon-wc.png";
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpatwc1);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		mBranchseWc.setBackgroundDrawable(new BitmapDrawable(
				bitmap));
		// This icon is shown or hidden by isAllowCreditcard in setNdtContent.
		mBranchseAtm = (ImageView) view.findViewById(R.id.branchse_layout1_atm);
		String skinpathatm = AppsDataInfo.getInstance(mContext).getSkinPath()+"/images/icon-atm.png";
		bitmap=null;
		try {
			bitmap  = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpathatm);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(bitmap==null){
			String skinpathatm1 ="assets/projectinfo/www/css/icon-atm.png";
			try {
				bitmap  = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpathatm1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mBranchseAtm.setBackgroundDrawable(new BitmapDrawable(
				bitmap));
		// The parking icon, loaded from icon-p.png, is controlled by isHaveCarpark.
		mBranchseP = (ImageView) view.findViewById(R.id.branchse_layout1_p);
		String skinpath = AppsDataInfo.getInstance(mContext).getSkinPath()+"/images/icon-p.png";
		bitmap=null;
		try {
			bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(bitmap==null){
			String skinpath1 ="assets/projectinfo/www/css/icon-p.png";
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpath1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mBranchseP.setBackgroundDrawable(new BitmapDrawable(
				bitmap));
		
		mBranchseDescription = (WebView) view.findViewById(R.id.branchse_layout1_description);
	}
	
	
	public void onResume() {
		super.onResume();
		// Set on resume rather than in onCreateView, so the title is applied again each time the
		// fragment returns to the foreground.
		setTitle(title);
	}
	
	
	/**
	 * Can be called again to refill the views with another record; a null record changes nothing.
	 */
	public void setNdtContent(BranchesInfors mBranchesInfors) {
		if(mBranchesInfors!=null){
			// Starts loading pic1 into the resized image view; the other arguments are passed
			// unchanged to the view's loader.
			mBranchseDescriptionImage.startReSizeLoadImage(mBranchesInfors.getPic1(), 0, true, lmap);
			mBranchseDescriptionTitle.setText(mBranchesInfors.getBranchName());
			// Phone and address are each prefixed with a localized label string.
			mBranchsePhone.setText(mResources.getString(R.string.phone_title)+mBranchesInfors.getPhone());
			mBranchseAddress.setText(mResources.getString(R.string.adress_title)+mBranchesInfors.getAddress());
			// Each of the four icons is shown or removed (GONE) independently, following its own
			// flag on the record.
			if(mBranchesInfors.getHaveWifi()){
				mBranchseWifi.setVisibility(View.VISIBLE);
			}else{
				mBranchseWifi.setVisibility(View.GONE);
			}
			if(mBranchesInfors.getHaveWC()){
				mBranchseWc.setVisibility(View.VISIBLE);
			}else{
				mBranchseWc.setVisibility(View.GONE);
			}

			if(mBranchesInfors.isAllowCreditcard()){
				mBranchseAtm.setVisibility(View.VISIBLE);
			}else{
				mBranchseAtm.setVisibility(View.GONE);
			}

			if(mBranchesInfors.isHaveCarpark()){
				mBranchseP.setVisibility(View.VISIBLE);
			}else{
				mBranchseP.setVisibility(View.GONE);
			}
			// The short description is rendered as HTML in UTF-8, with no base URL and no history
			// URL.
			mBranchseDescription.loadDataWithBaseURL(null, mBranchesInfors.getShortDescription(), "text/html", "utf-8",null);
		}
	}
}
