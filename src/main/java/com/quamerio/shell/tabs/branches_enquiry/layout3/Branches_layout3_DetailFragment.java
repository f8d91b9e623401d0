/*
 * Shows the details of one branch. onCreateView reads the branch object and a title from the
 * arguments. init binds the views and gives the four amenity icons and the page background their
 * bitmaps. setNdtContent then fills the text, the picture, the HTML description and the icon
 * visibility from the branch. init must run before setNdtContent, because setNdtContent writes to
 * the view fields that init assigns.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout3;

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
public class Branches_layout3_DetailFragment extends AppsNormalFragment{
	/**
	 * Branch shown on this screen, taken from the "mShowBranchesInfors" argument; when it is null
	 * the views keep their layout defaults.
	 */
	private BranchesInfors mShowBranchesInfors;
	private String title;
	protected AppsImageLoader imageLoader;
	/**
	 * Map passed to startReSizeLoadImage with every picture load; nothing in this class writes
	 * entries into it.
	 */
	HashMap<String, Object> lmap = new HashMap<String, Object>() ;
	private FragmentActivity mContext;
	private AppsImageView mBranchseDescriptionImage;
	private TextView mBranchseDescriptionTitle;
	private TextView mBranchsePhone;
	private TextView mBranchseAddress;
	private ImageView mBranchseWifi;
	private ImageView mBranchseWc;
	private ImageView mBranchseAtm;
	private ImageView mBranchseP;
	private WebView mBranchseDescription;
	private Resources mResources;

	/**
	 * No-argument constructor, which the Android framework needs to re-create a fragment from
	 * saved state.
	 */
	public Branches_layout3_DetailFragment() {
		super();
	}
	@SuppressLint("ValidFragment")
	public Branches_layout3_DetailFragment(AppsRootFragment root, int containerId) {
		super(root, containerId);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mContext.findViewById(R.id.sharedButton);
		View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout3_detail_view, container, false);
		// Both arguments are read with casts, so the caller must store a BranchesInfors under
		// "mShowBranchesInfors" and a String under "title", and the arguments Bundle must be set.
		mShowBranchesInfors = (BranchesInfors) this.getArguments().get("mShowBranchesInfors");
		title = (String) this.getArguments().get("title");
		mResources = mContext.getResources();
		imageLoader = new AppsImageLoader();
		init(view);
		if (null != mShowBranchesInfors) {
			setNdtContent(mShowBranchesInfors);
		}
		return view;
	}
	
	/**
	 * Looks up the child views and gives them sizes and images; it reads only mContext, so it can
	 * run before any branch data is known.
	 */
	private void init(View view) {
		mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	mBranchseDescriptionImage = (AppsImageView) view.findViewById(R.id.branchse_layout3_description_image);
    	// The image height is whatever fitScreenWidth returns for the ratio 64f/30f (about 2.13);
    	// only the height is overwritten, and the width stays as the layout sets it.
    	int itemImageHeight = AppsCommonUtil.fitScreenWidth(mContext, 64f/30f);
    	mBranchseDescriptionImage.getLayoutParams().height = itemImageHeight;
    	mBranchseDescriptionTitle = (TextView) view.findViewById(R.id.branchse_layout3_description_title);
    	mBranchsePhone = (TextView) view.findViewById(R.id.branchse_layout3_phone);
    	mBranchseAddress = (TextView) view.findViewById(R.id.branchse_layout3_address);
    	//ic_wifi
    	mBranchseWifi = (ImageView) view.findViewById(R.id.branchse_layout3_wifi);
    	// Each amenity icon is first loaded from the current skin's images folder; an IOException
    	// is printed and leaves the bitmap null, which sends the code to the bundled css path
    	// below.
    	String skinpathwifi = AppsDataInfo.getInstance(mContext).getSkinPath()+"/images/icon-wifi.png";
		Bitmap bitmapwifi = null;
		try {
			bitmapwifi = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,skinpathwifi);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(bitmapwifi==null){
			String skinwifi1 = "assets/projectinfo/www/css/icon-wifi.png";
			try {
				bitmapwifi = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,skinwifi1);
			} catch (IOException e) {e.printStackTrace();}
		}
		// The bitmap that was found is set as the view's background, not its image source.
		BitmapDrawable bdAdd = new BitmapDrawable(bitmapwifi);
        mBranchseWifi.setBackgroundDrawable(bdAdd);
    	
        //ic_wc
        mBranchseWc = (ImageView) view.findViewById(R.id.branchse_layout3_wc);
        // Same two-step lookup as the previous icon: the skin images folder first, then the
        // bundled css folder.
        String skinpathwc = AppsDataInfo.getInstance(mContext).getSkinPath()+"/images/icon-wc.png";
		Bitmap bitmapwc = null;
		try {
			bitmapwc = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,skinpathwc);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(bitmapwc==null){
			String skinpatwc1 = "assets/projectinfo/www/css/icon-wc.png";
			try {
				bitmapwc = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,skinpatwc1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		BitmapDrawable bdwc = new BitmapDrawable(bitmapwc);
        mBranchseWc.setBackgroundDrawable(bdwc);
        //ic_atm
        mBranchseAtm = (ImageView) view.findViewById(R.id.branchse_layout3_atm);
        // Same skin-then-fallback lookup, for the icon tied to the isAllowCreditcard flag.
        String skinpathatm = AppsDataInfo.getInstance(mContext).getSkinPath()+"/images/icon-atm.png";
		Bitmap bitmapatm = null;
		try {
			bitmapatm = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,skinpathatm);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(bitmapatm==null){
			String skinpathatm1 = "assets/projectinfo/www/css/icon-atm.png";
			try {
				bitmapatm = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,skinpathatm1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		BitmapDrawable bdAtm = new BitmapDrawable(bitmapatm);
		mBranchseAtm.setBackgroundDrawable(bdAtm);
        //ic_p
		mBranchseP = (ImageView) view.findViewById(R.id.branchse_layout3_p);
		// Same lookup again, for the icon tied to the isHaveCarpark flag.
		String skinpath = AppsDataInfo.getInstance(mContext).getSkinPath()+"/images/icon-p.png";
		Bitmap bitmap = null;
		try {
			bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,skinpath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(bitmap==null){
			String skinpath1 = "assets/projectinfo/www/css/icon-p.png";
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,skinpath1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		mBranchseP.setBackgroundDrawable(bd);
		
    	mBranchseDescription = (WebView) view.findViewById(R.id.branchse_layout3_description);
    	
    	// The page background comes from one fixed asset path, with no skin lookup and no
    	// fallback.
    	String icon_bg = "assets/picture/branches_icon_bg.png";
		Bitmap bitmap_bg = null;
		try {
			bitmap_bg = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,icon_bg);
		} catch (IOException e) {
			e.printStackTrace();
		}
		view.findViewById(R.id.branches_layout3_detail).setBackgroundDrawable(new BitmapDrawable( bitmap_bg));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is set here rather than in onCreateView, so it is applied again each time this
		// screen resumes.
		this.setTitle(title);
	}
	/**
	 * Copies one branch into the views bound by init; a null argument leaves everything unchanged.
	 */
	public void setNdtContent(BranchesInfors mBranchesInfors) {
		if (mBranchesInfors != null) {
			mBranchseDescriptionImage.startReSizeLoadImage(mBranchesInfors.getPic1(),0,true,lmap);
			mBranchseDescriptionTitle.setText(mBranchesInfors.getBranchName());
			// Phone and address are shown as a localized label string followed directly by the raw
			// value, with no separator added here.
			mBranchsePhone.setText(mResources.getString(R.string.phone_title)+mBranchesInfors.getPhone());
			mBranchseAddress.setText(mResources.getString(R.string.adress_title)+mBranchesInfors.getAddress());
			// An absent amenity uses GONE, not INVISIBLE, so the other icons close up; for
			// example, a branch with only a car park shows mBranchseP alone.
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
			// With a null base URL, WebView uses about:blank, so relative links or images in the
			// HTML have nothing to resolve against.
			mBranchseDescription.loadDataWithBaseURL(null,
					mBranchesInfors.getShortDescription(), "text/html", "utf-8", null);

		}
	}
}
