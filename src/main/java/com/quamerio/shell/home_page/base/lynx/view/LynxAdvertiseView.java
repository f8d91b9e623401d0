/*
 * Shows one banner image on the home page and opens a product detail web page when it is tapped.
 * The constructors store the owning fragment and then call init, which inflates the layout and
 * sizes the image to a 610:230 box. Callers then set the type and data bean through the base-class
 * setters and call showUi, which finds the products whose advertisement code equals the type and
 * loads their image. The click listener reads type and mMianBean only when tapped, so later setter
 * calls change where a tap leads without re-running init.
 */
package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

public class LynxAdvertiseView extends LynxBaseView {

	public LynxAdvertiseView(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		// The fragment must be stored before the view is tapped, because the click listener pushes
		// pages through its navigationFragment.
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}

	public LynxAdvertiseView(Context context, AttributeSet attrs,
			AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}

	// 控件声明区
	private View view;// 总的布局view

	// 图片
	private ImageView mImageView;

	/**
	 * Builds the view tree once per instance; a second call would inflate and add another copy of
	 * the layout.
	 */
	public void init() {
		// mMainActivity is already set here because the base-class constructor runs before this
		// subclass constructor calls init.
		LayoutInflater inflater = (LayoutInflater) mMainActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(
				R.layout.fragment_home_page_base_advertise_view, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The inflated layout is added as a full-size child of this LinearLayout.
		addView(view, layoutParams);
		// Worked example: with screenWidth 1080 and 16dp converting to 48px, mWidth is 1032 and
		// mHeight is 1032*230/610 = 389, since integer division drops the remainder.
		int mWidth = AppsSplashActivity.screenWidth
				- AppsPxUtil.dip2px(mMainActivity, 16);
		int mHeight = (mWidth * 230) / 610;
		mImageView = (ImageView) view.findViewById(R.id.image);
		LayoutParams l = new LayoutParams(mWidth, mHeight);
		// The 8dp left and right margins add up to the 16dp subtracted from the screen width, so
		// the image plus its margins spans the full screen width.
		l.topMargin = AppsPxUtil.dip2px(mMainActivity, 8);
		l.leftMargin = AppsPxUtil.dip2px(mMainActivity, 8);
		l.rightMargin = AppsPxUtil.dip2px(mMainActivity, 8);
		mImageView.setLayoutParams(l);
		// FIT_XY stretches the image to the exact computed box, ignoring its own aspect ratio.
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A type of 1, 2 or 3 is matched against each product's advertisement code as a
				// trimmed, case-insensitive string ("1", "2" or "3"); any other type makes a tap
				// do nothing.
				if (type == 1) {
					if (mMianBean != null && mMianBean.getAdvertiseProducts() != null && mMianBean.getAdvertiseProducts().size() > 0) {
						// The loop does not stop at the first match: every product whose code
						// matches and whose id is non-empty pushes its own web page, so two
						// matching products push two pages.
						for (int i = 0; i < mMianBean.getAdvertiseProducts().size(); i++) {
							if (mMianBean.getAdvertiseProducts().get(i) != null && !TextUtils.isEmpty(mMianBean.getAdvertiseProducts().get(i).getAdvertisement())&& mMianBean.getAdvertiseProducts().get(i).getAdvertisement().trim().equalsIgnoreCase("1")) {
								if(mMianBean != null && mMianBean.getAdvertiseProducts() != null && mMianBean.getAdvertiseProducts().size() > 0 && mMianBean.getAdvertiseProducts().get(i) != null&& !TextUtils.isEmpty(mMianBean.getAdvertiseProducts().get(i).getId())) {
									String url = mMianBean!=null ? mMianBean.getAdvertiseProducts().get(i)!=null ?  mMianBean.getAdvertiseProducts().get(i).getId() : "" : "";
									// The product id is appended to the query string as is,
									// without URL encoding.
									url = "http://www.shop.example/HybridH5/productDetail.html?productId="
											+ url;
									Bundle bundle = new Bundle();
									// The web view fragment reads its target address from the
									// "url" argument.
									bundle.putSerializable("url", url);
									VZHBWebView vb = new VZHBWebView();
									vb.setArguments(bundle);
									mAppsRootFragment.navigationFragment.pushNext(
											vb, true);
								}
							}
						}
					}
				} else if (type == 2) {
					if (mMianBean != null && mMianBean.getAdvertiseProducts() != null && mMianBean.getAdvertiseProducts().size() > 0) {
						for (int i = 0; i < mMianBean.getAdvertiseProducts().size(); i++) {
							if (mMianBean.getAdvertiseProducts().get(i) != null && !TextUtils.isEmpty(mMianBean.getAdvertiseProducts().get(i).getAdvertisement()) && mMianBean.getAdvertiseProducts().get(i).getAdvertisement().trim().equalsIgnoreCase("2")) {
								if(mMianBean != null && mMianBean.getAdvertiseProducts() != null && mMianBean.getAdvertiseProducts().size() > 0 && mMianBean.getAdvertiseProducts().get(i) != null&& !TextUtils.isEmpty(mMianBean.getAdvertiseProducts().get(i).getId())) {
									String url = mMianBean!=null ? mMianBean.getAdvertiseProducts().get(i)!=null ?  mMianBean.getAdvertiseProducts().get(i).getId() : "" : "";
									url = "http://www.shop.example/HybridH5/productDetail.html?productId="
											+ url;
									Bundle bundle = new Bundle();
									bundle.putSerializable("url", url);
									VZHBWebView vb = new VZHBWebView();
									vb.setArguments(bundle);
									mAppsRootFragment.navigationFragment.pushNext(
											vb, true);
								}
							}
						}
					}
				} else if (type == 3) {
					if (mMianBean != null && mMianBean.getAdvertiseProducts() != null && mMianBean.getAdvertiseProducts().size() > 0) {
						for (int i = 0; i < mMianBean.getAdvertiseProducts().size(); i++) {
							if (mMianBean.getAdvertiseProducts().get(i) != null && !TextUtils.isEmpty(mMianBean.getAdvertiseProducts().get(i).getAdvertisement())&&mMianBean.getAdvertiseProducts().get(i).getAdvertisement().trim().equalsIgnoreCase("3")) {
								if(mMianBean != null && mMianBean.getAdvertiseProducts() != null && mMianBean.getAdvertiseProducts().size() > 0 && mMianBean.getAdvertiseProducts().get(i) != null&& !TextUtils.isEmpty(mMianBean.getAdvertiseProducts().get(i).getId())) {
									String url = mMianBean!=null ? mMianBean.getAdvertiseProducts().get(i)!=null ?  mMianBean.getAdvertiseProducts().get(i).getId() : "" : "";
									url = "http://www.shop.example/HybridH5/productDetail.html?productId="
											+ url;
									Bundle bundle = new Bundle();
									bundle.putSerializable("url", url);
									VZHBWebView vb = new VZHBWebView();
									vb.setArguments(bundle);
									mAppsRootFragment.navigationFragment.pushNext(
											vb, true);
								}
							}
						}
					}
				}
			}
		});
	}

	// 处理数据
	public void showUi() {
		if (mMianBean != null) {
			if(mMianBean.getAdvertiseProducts() != null && mMianBean.getAdvertiseProducts().size()>0){
				for (int i = 0; i < mMianBean.getAdvertiseProducts().size(); i++) {
					// For type 1, showUi returns at the first product whose code is "1", whether
					// or not it has an image, so later type-1 products are ignored.
					if (type == 1) {
						if (mMianBean.getAdvertiseProducts().get(i) != null && !TextUtils.isEmpty(mMianBean.getAdvertiseProducts().get(i).getAdvertisement()) && mMianBean.getAdvertiseProducts().get(i).getAdvertisement().trim().equalsIgnoreCase("1")) {
							if (mMianBean != null && mMianBean.getAdvertiseProducts() != null && mMianBean.getAdvertiseProducts().size() > 0  && mMianBean.getAdvertiseProducts().get(i) != null && !TextUtils.isEmpty(mMianBean.getAdvertiseProducts().get(i).getAdvertisingImage())) {
								if(!TextUtils.isEmpty(mMianBean.getAdvertiseProducts().get(i).getAdvertisingImage())){
									
									// Requests the image at 610x230, the same proportions as the
									// view box set in init.
									String myimageUrl = MainTools.dealImageURL(mMianBean.getAdvertiseProducts().get(i).getAdvertisingImage(), 610,230);
									mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
									AppsImageLoader.imageload(mMainActivity,
											mImageView, myimageUrl);
								}else{
									mImageView.setImageBitmap(null);
									mImageView.setBackgroundResource(R.drawable.defuilt_img);
								}
								
							} 
							// 类型1只处理第一个匹配的广告
							return;
						}
					} else if (type == 2) {
						// Types 2 and 3 do not return, so each later matching product with an
						// image issues another load into the same ImageView; the last match's load
						// call is issued last.
						if (mMianBean.getAdvertiseProducts().get(i) != null && !TextUtils.isEmpty(mMianBean.getAdvertiseProducts().get(i).getAdvertisement()) && mMianBean.getAdvertiseProducts().get(i).getAdvertisement().trim().equalsIgnoreCase("2")) {
							if (mMianBean != null && mMianBean.getAdvertiseProducts() != null && mMianBean.getAdvertiseProducts().size() > 0  && mMianBean.getAdvertiseProducts().get(i) != null && !TextUtils.isEmpty(mMianBean.getAdvertiseProducts().get(i).getAdvertisingImage())) {
								
								
								if(!TextUtils.isEmpty(mMianBean.getAdvertiseProducts().get(i).getAdvertisingImage())){
									
									String myimageUrl = MainTools.dealImageURL(mMianBean.getAdvertiseProducts().get(i).getAdvertisingImage(), 610,230);
									mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
									AppsImageLoader.imageload(mMainActivity,
											mImageView, myimageUrl);
								}else{
									mImageView.setImageBitmap(null);
									mImageView.setBackgroundResource(R.drawable.defuilt_img);
								}
								
								
							}
						}
					} else if (type == 3) {
						if (mMianBean.getAdvertiseProducts().get(i) != null && !TextUtils.isEmpty(mMianBean.getAdvertiseProducts().get(i).getAdvertisement()) && mMianBean.getAdvertiseProducts().get(i).getAdvertisement().trim().equalsIgnoreCase("3")) {
							if (mMianBean != null && mMianBean.getAdvertiseProducts() != null && mMianBean.getAdvertiseProducts().size() > 0  && mMianBean.getAdvertiseProducts().get(i) != null && !TextUtils.isEmpty(mMianBean.getAdvertiseProducts().get(i).getAdvertisingImage())) {
								
								
								if(!TextUtils.isEmpty(mMianBean.getAdvertiseProducts().get(i).getAdvertisingImage())){
									
									String myimageUrl = MainTools.dealImageURL(mMianBean.getAdvertiseProducts().get(i).getAdvertisingImage(), 610,230);
									mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
									AppsImageLoader.imageload(mMainActivity,
											mImageView, myimageUrl);
								
								}else{
									mImageView.setImageBitmap(null);
									mImageView.setBackgroundResource(R.drawable.defuilt_img);
								}
								
							} 
						}
					}
				}
			}else{
				// When the product list is null or empty, the default drawable is shown as the
				// background and any earlier bitmap is cleared; a null bean leaves the view
				// unchanged.
				mImageView.setBackgroundResource(R.drawable.defuilt_img);
				mImageView.setImageBitmap(null);
			}
		}
	}

	/**
	 * Does nothing; the click target comes only from the product id in mMianBean.
	 */
	public void setUrl(String url) {

	}
}
