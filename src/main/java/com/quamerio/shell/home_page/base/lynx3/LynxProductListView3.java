/*
 * Shows one row of two product tiles taken from the home model's product list, where the row index
 * picks list items position*2 and position*2+1. init inflates the row, sizes both images from the
 * screen width and registers this view as the click listener for both tiles. showUi must run after
 * mHomeModel is set: it fills each tile's name, price line and thumbnail, and hides the second
 * tile when the list has no item for it. A tap on a tile pushes a web view fragment with that
 * product's detail URL onto the root fragment's navigation stack.
 */
package com.quamerio.shell.home_page.base.lynx3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx3.model.ProductList;

public class LynxProductListView3 extends LynxBaseViewLynx3 implements
		View.OnClickListener {

	private View view;
	private Context mContext;
	private TextView tv_product_a;
	private TextView tv_product_b;
	private TextView tv_price_a;
	private TextView tv_price_b;
	/**
	 * Row index; slot A shows list item position*2 and slot B shows position*2+1, so row 3 shows
	 * items 6 and 7. The AttributeSet constructor leaves it at 0.
	 */
	private int position;

	private ImageView img_icon_a;
	private ImageView img_icon_b;
	private LinearLayout LinearLayout1;
	private LinearLayout LinearLayout2;

	public LynxProductListView3(Context context,
			AppsRootFragment mAppsRootFragment, int position) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		mContext = context;
		this.position = position;
		init();
	}

	public LynxProductListView3(Context context, AttributeSet attrs,
			AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;
		mContext = context;
		init();
	}

	public void init() {
		// Inflated with a null root, so the MATCH_PARENT params built next apply only when the row
		// is added at the end of init.
		view = ((LayoutInflater) mMainActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.fragment_home_page_base_productlist_view3, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		tv_product_a = (TextView) view.findViewById(R.id.tv_name_a);
		tv_product_b = (TextView) view.findViewById(R.id.tv_name_b);
		tv_price_a = (TextView) view.findViewById(R.id.tv_price_a);
		tv_price_b = (TextView) view.findViewById(R.id.tv_price_b);
		if (AppsConstants.IsShoeTmEdition) {
			// The price views are hidden but keep their space in the layout.
			tv_price_a.setVisibility(View.INVISIBLE);
			tv_price_b.setVisibility(View.INVISIBLE);
		}
		img_icon_b = (ImageView) view.findViewById(R.id.img_icon_b);
		img_icon_a = (ImageView) view.findViewById(R.id.img_icon_a);
		LinearLayout1 = (LinearLayout) view.findViewById(R.id.LinearLayout1);
		LinearLayout2 = (LinearLayout) view.findViewById(R.id.LinearLayout2);
		// Tile width is the screen width minus three 8dp gaps and four 1dp borders, halved. If
		// dip2px gives 24 for 8dp and 3 for 1dp on a 1080px screen, that is (1080-72-12)/2 = 498,
		// and the height is 498*160/148 = 538 after integer division.
		int width = mContext.getResources().getDisplayMetrics().widthPixels;
		int width_img = (width
				- AppsPxUtil.dip2px(mContext, 8.0f) * 3 - AppsPxUtil.dip2px(
				mContext, 1.0f) * 4) / 2;
		int height_img = width_img * 160 / 148;
		// FIT_XY stretches each image to exactly the computed box, whatever the image's own aspect
		// ratio.
		img_icon_a.setScaleType(ImageView.ScaleType.FIT_XY);
		img_icon_a.setLayoutParams(new LinearLayout.LayoutParams(width_img,
				height_img));
		img_icon_b.setScaleType(ImageView.ScaleType.FIT_XY);
		img_icon_b.setLayoutParams(new LinearLayout.LayoutParams(width_img,
				height_img));
		LinearLayout1.setOnClickListener(this);
		LinearLayout2.setOnClickListener(this);
		addView(view, params);
	}

	public void showUi() {
		// Slot A is always passed to initView, which does its own checks. The size check below
		// dereferences mHomeModel and its product list without a null check, so both must be
		// non-null here.
		initView(position * 2, tv_product_a, tv_price_a, img_icon_a);
		if ((mHomeModel.getProductList().size()-1)>=position * 2 + 1
				&& mHomeModel.getProductList().get(position * 2 + 1) != null) {
			initView(position * 2 + 1, tv_product_b, tv_price_b, img_icon_b);
		} else {
			// INVISIBLE rather than GONE keeps slot B's space in the row.
			LinearLayout2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The position parameter is a list index and shadows the row field. Nothing is set when the
	 * model, the list or the entry is missing or the entry id is empty, so the tile keeps whatever
	 * the layout shows.
	 */
	private void initView(int position, TextView name, TextView price,
			ImageView img) {
		if (mHomeModel != null && mHomeModel.getProductList() != null
				&& mHomeModel.getProductList().size() > position
				&& mHomeModel.getProductList().get(position) != null
				&& !TextUtils.isEmpty(mHomeModel.getProductList().get(position)
						.getId())) {
			if (!TextUtils
					.isEmpty(mHomeModel.getProductList().get(position)
							.getProductName())) {
				name.setText(mHomeModel.getProductList().get(position)
						.getProductName());
			}
			ProductList productList = mHomeModel.getProductList().get(position);
			// Purpose 1 builds a price line, purpose 2 shows showName in orange, and any other
			// value leaves the price text unchanged.
			if (productList.getPurpose() == 1) {
				// Picks the format by which unit fields are filled. Both filled gives price + "元/"
				// + filterUnit(unit, unit_text). Only unit filled gives filterUnit(unit). Neither
				// filled gives, for price 12.5, "￥12.5元". An empty unit with a filled unit_text
				// matches no branch, so nothing is set.
				if (mHomeModel.getProductList().get(position) != null
						&& !TextUtils.isEmpty(mHomeModel.getProductList()
								.get(position).getUnit())
						&& !TextUtils.isEmpty(mHomeModel.getProductList()
								.get(position).getUnit_text())) {
					price.setText("￥"
							+ mHomeModel.getProductList().get(position)
									.getPrice()
							+ "元/"
							+ AppsCommonUtil.filterUnit(mHomeModel
									.getProductList().get(position).getUnit()
									.toString(), mHomeModel.getProductList()
									.get(position).getUnit_text().toString()));
				} else if (mHomeModel.getProductList().get(position) != null
						&& !TextUtils.isEmpty(mHomeModel.getProductList()
								.get(position).getUnit())
						&& TextUtils.isEmpty(mHomeModel.getProductList()
								.get(position).getUnit_text())) {
					price.setText("￥"+ mHomeModel.getProductList().get(position)
							.getPrice()
							+ "元/"
							+ AppsCommonUtil.filterUnit(mHomeModel
									.getProductList().get(position).getUnit()
									.toString()));
				} else if (mHomeModel.getProductList().get(position) != null
						&& TextUtils.isEmpty(mHomeModel.getProductList()
								.get(position).getUnit())
						&& TextUtils.isEmpty(mHomeModel.getProductList()
								.get(position).getUnit_text())) {
					price.setText("￥"
							+ mHomeModel.getProductList().get(position)
									.getPrice()
							+ "元");
				}
			} else if (productList.getPurpose() == 2) {
				price.setTextColor(mContext.getResources().getColor(
						R.color.orange));
				price.setText(productList.getShowName());
			}

			if (!TextUtils.isEmpty(mHomeModel.getProductList().get(position)
					.getThumbnail())) {
				// The thumbnail URL passes through MainTools.dealImageURL with 96dp and 165dp
				// converted to pixels before loading. With no thumbnail, a placeholder background
				// is set instead.
				String myimageUrl = MainTools.dealImageURL(mHomeModel
						.getProductList().get(position).getThumbnail(),
						AppsPxUtil.dip2px(mContext, 96),
						AppsPxUtil.dip2px(mContext, 165));
				AppsImageLoader.imageload(mContext, img, myimageUrl);
			}else {
				img.setBackgroundResource(R.drawable.product_thum_bgpng);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each slot opens a product detail page in VZHBWebView, passed as the "url" argument. Each
		// slot's guard checks that its product list entry exists.
		switch (v.getId()) {
		case R.id.LinearLayout1:
			if (mHomeModel != null && mHomeModel.getProductList() != null
					&& mHomeModel.getProductList().size() > position * 2
					&& mHomeModel.getProductList().get(position * 2) != null) {
				String productId = mHomeModel.getProductList()
						.get(position * 2).getId();
				String url = "http://www.shop.example/HybridH5/productDetail.html?productId="
						+ productId;
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("url", url);
				VZHBWebView webViewFragment = new VZHBWebView();
				webViewFragment.setArguments(mBundle);
				mAppsRootFragment.navigationFragment
						.pushNext(webViewFragment, true);
			}

			break;
		case R.id.LinearLayout2:
			// Same index rule as showUi: in row 2, slot B opens list item 5.
			if (mHomeModel != null && mHomeModel.getProductList() != null
					&& mHomeModel.getProductList().size() > position * 2 + 1
					&& mHomeModel.getProductList().get(position * 2 + 1) != null) {
				String productId = mHomeModel.getProductList()
						.get(position * 2 + 1).getId();
				String url = "http://www.shop.example/HybridH5/productDetail.html?productId="
						+ productId;
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("url", url);
				VZHBWebView webViewFragment = new VZHBWebView();
				webViewFragment.setArguments(mBundle);
				mAppsRootFragment.navigationFragment
						.pushNext(webViewFragment, true);
			}
			break;
		default:
			break;
		}
	}
}
