/*
 * Shows up to five recommended shops from the home model as a horizontal row of tappable
 * thumbnails, and opens a merchant list from a "more" button. The constructors set up the
 * image-loader options and then call init, which inflates the layout and creates the backing list
 * that showUi later fills. Each showUi call copies the model's shops into arrayList and rebuilds
 * the children of myShop from it. It also gives each thumbnail a click handler that reads
 * arrayList again when tapped and pushes the shop detail page.
 */
package com.quamerio.shell.home_page.base.lynx.view4;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsExpansListView;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetail;
import com.quamerio.shell.home_page.base.lynx3.adapter.Home_PageLayoutLynxShopListAdapter;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx3.model.RecommendBranchInfoList;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1Fragment;

import java.util.ArrayList;
import java.util.List;

public class LynxShopListView4 extends LynxBaseViewLynx3 implements
		View.OnClickListener {
	/**
	 * Shops currently shown. Each showUi refills it, and the thumbnail click handlers read it
	 * again at tap time.
	 */
	private ArrayList<RecommendBranchInfoList> arrayList;
	public static int screenWidth = 0;
	private AppsExpansListView listview;
	private Button btn_more;
	private DisplayImageOptions options;// 缓存
	private View view;
	private LinearLayout myShop;
	private Home_PageLayoutLynxShopListAdapter adapter;
	private Context context;
	public LynxShopListView4(Context context,
							 AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		this.context=context;
		// Caches decoded images in memory and on disk, applies EXIF orientation and decodes as
		// RGB_565, which uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		init();
	}

	public LynxShopListView4(Context context, AttributeSet attrs,
			AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;
		this.context=context;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		init();
	}

	@Override
	public void init() {
		view = LayoutInflater.from(mMainActivity).inflate(
				R.layout.fragment_home_page_base_shop_list_view4, null);
		myShop=(LinearLayout)view.findViewById(R.id.myshop);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Created here rather than at declaration, so showUi relies on init having run first; both
		// constructors call it.
		arrayList = new ArrayList<RecommendBranchInfoList>();
		addView(view, params);

	}

	@Override
	public void showUi() {
		arrayList.clear();
		if (mHomeModel != null) {

			List<RecommendBranchInfoList> list = mHomeModel
					.getRecommendBranchInfoList();
			// Shops are taken only when the list's first entry exists and has a non-empty id;
			// otherwise arrayList stays empty and the row below ends up with no children.
			if (list != null && list.size() > 0 && list.get(0) != null
					&& !TextUtils.isEmpty(list.get(0).getId())) {
				int length=0;
				// Caps the row at five shops: a list of 8 yields 5, and a list of 3 yields all 3.
				if(list.size()>5){
					length=5;
				}
				else{
					length = list.size();
				}
				for (int i = 0; i < length; i++) {
					arrayList.add(list.get(i));
				}
			}
		}
		try {
			// Earlier views are removed from myShop first, so each call shows only the current
			// shops. Any exception stops the loop and leaves the shops built
			// so far in place.
			myShop.removeAllViews();
			for (int i = 0; i < arrayList.size(); i++) {
				// Each shop adds two children to myShop: a 360x260 centred frame holding the
				// 300x200 thumbnail, then an 8x260 spacer holding a 5x120 coloured divider. Five
				// shops therefore give ten children. All sizes are raw pixels.
				LinearLayout mlinearlayout=new LinearLayout(context);
				ViewGroup.LayoutParams paramslayout=new ViewGroup.LayoutParams(360, 260);
				mlinearlayout.setLayoutParams(paramslayout);
				ImageView imageView = new ImageView(context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(300, 200);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The tag carries the shop's index so the click handler can look the shop up in
				// arrayList when tapped.
				imageView.setTag(i);
				// The placeholder is set before the load starts, so it shows while the image at
				// the URL downloads.
				imageView.setImageResource(R.drawable.aboutmerchant_thumbg);
				if (!TextUtils.isEmpty(arrayList.get(i).getPic1())) {
					ImageLoader.getInstance().displayImage(
							arrayList.get(i).getPic1(), // 图片的URL地址
							imageView, options);
				} else {
					imageView.setImageResource(R.drawable.aboutmerchant_thumbg);
				}
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Home_PageLayaoutBaseLynxFragmentShopDetail shop_detail = new Home_PageLayaoutBaseLynxFragmentShopDetail();
						Bundle bundle = new Bundle();
						// Passes the shop id under "Id" and its branch name under "title". The
						// push needs context to be an AppsFragmentActivity; any other context
						// makes the cast throw ClassCastException.
						bundle.putSerializable("Id", arrayList.get(
								(Integer) imageView.getTag()).getId());
						bundle.putString("title", arrayList.get(
								(Integer) imageView.getTag()).getBranchName());
						shop_detail.setArguments(bundle);
						((AppsFragmentActivity) context).rootFragment.navigationFragment.pushNext(shop_detail, true);
					}
				});
				mlinearlayout.addView(imageView);
				mlinearlayout.setGravity(Gravity.CENTER);
				myShop.addView(mlinearlayout);
				LinearLayout mLinearView=new LinearLayout(context);
				ViewGroup.LayoutParams mparams=new ViewGroup.LayoutParams(8, 260);
				mLinearView.setLayoutParams(mparams);
				View mview=new View(context);
				ViewGroup.LayoutParams mlparams=new ViewGroup.LayoutParams(5, 120);
				mview.setLayoutParams(mlparams);
				mview.setBackgroundColor(context.getResources().getColor(R.color.car_bg));
				mLinearView.addView(mview);
				mLinearView.setGravity(Gravity.CENTER);
				myShop.addView(mLinearView);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.home_shop_btn_more) {
			// Opens the merchant list only when the model has a first product class with a
			// non-null code; that code itself is not passed on.
			if (mHomeModel != null && mHomeModel.getProductClass() != null
					&& mHomeModel.getProductClass().size() > 0
					&& mHomeModel.getProductClass().get(0) != null
					&& mHomeModel.getProductClass().get(0).getCode() != null) {
				LynxAbout_MerchantLayout1Fragment mFragment_product = new LynxAbout_MerchantLayout1Fragment();
				mAppsRootFragment.navigationFragment.pushNext(
						mFragment_product, true);
				// fragmentInfo is assigned after pushNext, on the same fragment instance that was
				// pushed.
				mFragment_product.fragmentInfo = MainTools
						.getLynxShopNameListFragmentInfo(context);
			}
		}
	}

}
