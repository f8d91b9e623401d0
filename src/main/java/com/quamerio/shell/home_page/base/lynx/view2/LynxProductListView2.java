/*
 * Shows one row of two product cells taken from the product list of the MianBean held by
 * LynxBaseView, where row position n covers entries 2n and 2n+1. init inflates the layout, sizes
 * both images from the screen width, and hides the prices when AppsConstants.IsShoeTmEdition is
 * true. showUi fills each cell through initView and makes the right cell invisible when its entry
 * is missing. Tapping a cell pushes a VZHBWebView whose url argument is a product detail page
 * address ending in that entry's id. setmMianBean adds nothing to the base setter, so showUi must
 * be called after it.
 */
package com.quamerio.shell.home_page.base.lynx.view2;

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
import com.quamerio.base.vo.MianBean;
import com.quamerio.base.vo.ProductCategoryBean;
import com.quamerio.base.vo.ProductInfoBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;

public class LynxProductListView2 extends LynxBaseView implements View.OnClickListener{
	
	private View view;
	/**
	 * Context from the constructor, used for resources, dp conversion and image loading, while
	 * inflation goes through mMainActivity.
	 */
	private Context mContext;
	private ImageView img_icon_a;
	private ImageView img_icon_b;
	private TextView tv_product_a;
	private TextView tv_product_b;
	private TextView tv_price_a;
	private TextView tv_price_b;
	private LinearLayout LinearLayout1;
	private LinearLayout LinearLayout2;
	/**
	 * Row index: the cells show entries position*2 and position*2+1. The attribute constructor
	 * leaves it at Java's default of 0, so that view shows entries 0 and 1.
	 */
	private int position;
	
	public LynxProductListView2(Context context,AppsRootFragment mAppsRootFragment,int position) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		this.mContext = context;
		this.position = position;
		init();
	}

	public LynxProductListView2(Context context, AttributeSet attrs,AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;
		this.mContext = context;
		init();
	}
	
	
	public void init() {
		view = ((LayoutInflater) mMainActivity
				.getSystemService(mMainActivity.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.fragment_home_page_base_productlist_view2, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		tv_product_a = (TextView) view.findViewById(R.id.tv_name_a);
		tv_product_b = (TextView) view.findViewById(R.id.tv_name_b);
		
		tv_price_a = (TextView) view.findViewById(R.id.tv_price_a);
		tv_price_b = (TextView) view.findViewById(R.id.tv_price_b);
		// INVISIBLE keeps the space of the price views, so the cell layout does not shift;
		// initView still writes their text.
		if (AppsConstants.IsShoeTmEdition == true) {
			tv_price_a.setVisibility(View.INVISIBLE);
			tv_price_b.setVisibility(View.INVISIBLE);
		}
		img_icon_b = (ImageView) view.findViewById(R.id.img_icon_b);
		img_icon_a = (ImageView) view.findViewById(R.id.img_icon_a);
		LinearLayout1 = (LinearLayout) view.findViewById(R.id.LinearLayout1);
		LinearLayout2 = (LinearLayout) view.findViewById(R.id.LinearLayout2);
		
		// Each image is half of the screen width minus three times 8dp and four times 1dp, and its
		// height is scaled by 160/148. If 8dp were 24px and 1dp were 3px on a 1080px screen, the
		// width is (1080 - 72 - 12) / 2 = 498 and the height is 498*160/148 = 538 after integer
		// division.
		int width = mContext.getResources().getDisplayMetrics().widthPixels;
		int width_img = (width-AppsPxUtil.dip2px(mContext, 8)*3-AppsPxUtil.dip2px(mContext, 1)*4)/2;
		int height_img = width_img*160/148;
		
		// FIT_XY stretches each picture to exactly this computed box, whatever its own aspect
		// ratio.
		img_icon_a.setScaleType(ImageView.ScaleType.FIT_XY);
		img_icon_a.setLayoutParams(new LinearLayout.LayoutParams(width_img, height_img));
		
		img_icon_b.setScaleType(ImageView.ScaleType.FIT_XY);
		img_icon_b.setLayoutParams(new LinearLayout.LayoutParams(width_img, height_img));
		
		
		LinearLayout1.setOnClickListener(this);
		LinearLayout2.setOnClickListener(this);
		
		addView(view,params);
	}
	
	
	@Override
	public void showUi() {
		// The first cell is filled without a size check here, because initView does its own bounds
		// check. The line below calls mMianBean and getProductList without null checks, so both
		// must be set before showUi runs.
		initView(position*2, tv_product_a, tv_price_a, img_icon_a);
		// Equivalent to size > 2n+1. Example: with five products, position 2 gives 4 >= 5, which
		// is false, so the right cell is hidden; position 1 gives 4 >= 3, so entry 3 fills it.
		if(mMianBean.getProductList().size()-1 >= (position*2+1) && mMianBean.getProductList().get(position*2+1) != null){
			initView(position*2+1, tv_product_b, tv_price_b, img_icon_b);
		}else{
			LinearLayout2.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * The position parameter shadows the field and is the absolute list index. Nothing is filled
	 * unless the entry exists and has a non-empty id, and a product with an empty name keeps the
	 * layout's text.
	 */
	private void initView(int position,TextView name,TextView price,ImageView img){
		if (mMianBean != null && mMianBean.getProductList() != null
				&& mMianBean.getProductList().size() > position && mMianBean.getProductList().get(position) != null
				&& !TextUtils.isEmpty(mMianBean.getProductList().get(position).getId())) {
			if(!TextUtils.isEmpty(mMianBean.getProductList().get(position).getProductName())){
				name.setText(mMianBean.getProductList().get(position).getProductName());
			}
			ProductInfoBean pInfo = mMianBean.getProductList().get(position);
			// purpose must parse as an int, or Integer.parseInt throws NumberFormatException;
			// values other than 1 and 2 leave the price text unset.
			int purpose=Integer.parseInt(pInfo.getPurpose());
			// Purpose 1 builds a yuan price. With both unit and unit_text it appends filterUnit of
			// both, with only unit it appends filterUnit of unit, and with neither it ends after
			// 元. A unit_text without a unit matches no branch and leaves the price untouched.
			if (purpose == 1) {
				if (mMianBean.getProductList().get(position) != null && !TextUtils.isEmpty(mMianBean.getProductList().get(position).getUnit()) && !TextUtils.isEmpty(mMianBean.getProductList().get(position).getUnit_text())) {
					price.setText(
							"￥"
									+ mMianBean.getProductList().get(
											position).getPrice() + "元/"
									+ AppsCommonUtil.filterUnit(mMianBean
											.getProductList().get(position)
											.getUnit().toString(),
											mMianBean.getProductList()
													.get(position)
													.getUnit_text()
													.toString()));
				} else if (mMianBean.getProductList().get(
						position) != null
						&& !TextUtils.isEmpty(mMianBean
								.getProductList().get(position)
								.getUnit())
						&& TextUtils.isEmpty(mMianBean
								.getProductList().get(position)
								.getUnit_text())) {
					price.setText(
							"￥"
									+ mMianBean.getProductList().get(
											position).getPrice() + "元/"
									+ AppsCommonUtil.filterUnit(mMianBean
											.getProductList().get(position)
											.getUnit().toString()));
				} else if (mMianBean.getProductList().get(position) != null
						&& TextUtils.isEmpty(mMianBean
								.getProductList().get(position)
								.getUnit())
						&& TextUtils.isEmpty(mMianBean
								.getProductList().get(position)
								.getUnit_text())) {
					price.setText(
							"￥" + mMianBean.getProductList().get(position).getPrice() + "元");
				}
			} else if (purpose == 2) {
				// Purpose 2 replaces the price with showName shown in orange.
				price.setTextColor(mContext.getResources().getColor(
						R.color.orange));
				price.setText(pInfo.getShowName());
				}
			
			// The thumbnail request passes 96dp and 165dp, converted to pixels, to dealImageURL;
			// without a thumbnail the cell gets the product_thum_bgpng background.
			if(!TextUtils.isEmpty(mMianBean.getProductList().get(position).getThumbnail())){
				String myimageUrl = MainTools.dealImageURL(mMianBean.getProductList().get(position).getThumbnail(), AppsPxUtil.dip2px(mContext, 96), AppsPxUtil.dip2px(mContext, 165));
				AppsImageLoader.imageload(mContext,
					img, myimageUrl);
			} else{
				img.setBackgroundResource(R.drawable.product_thum_bgpng);
			}
		}
	}
	
	/**
	 * Adds nothing to the base setter and does not refresh the cells, so showUi must follow.
	 */
	@Override
	public void setmMianBean(MianBean mMianBean) {
		super.setmMianBean(mMianBean);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The guard checks that product list entry 2n or 2n+1 exists before the click reads it.
		case R.id.LinearLayout1:
			if(mMianBean != null && mMianBean.getProductList() != null && mMianBean.getProductList().size() > position*2 &&
					mMianBean.getProductList().get(position*2) != null){
					// The entry's id is appended as productId, and the address travels under url
					// to VZHBWebView, which is pushed onto mAppsRootFragment's navigationFragment.
					String productId = mMianBean.getProductList().get(position*2).getId();
					String url = "http://www.shop.example/HybridH5/productDetail.html?productId=" + productId;
					Bundle bundle = new Bundle();
					bundle.putSerializable("url", url);
					VZHBWebView webViewFragment = new VZHBWebView();
					webViewFragment.setArguments(bundle);
					mAppsRootFragment.navigationFragment.pushNext(webViewFragment, true);
			}
			break;
		case R.id.LinearLayout2:
			// Same as the left cell but for entry 2n+1, which showUi hides when it is missing.
			if(mMianBean != null && mMianBean.getProductList() != null && mMianBean.getProductList().size() > position*2+1 && mMianBean.getProductList().get(position*2+1) != null){
				String productId = mMianBean.getProductList().get(position*2+1).getId();
				String url = "http://www.shop.example/HybridH5/productDetail.html?productId=" + productId;
				Bundle bundle = new Bundle();
				bundle.putSerializable("url", url);
				VZHBWebView webViewFragment = new VZHBWebView();
				webViewFragment.setArguments(bundle);
				mAppsRootFragment.navigationFragment.pushNext(webViewFragment, true);
			}
			break;

		default:
			break;
		}
	}
}
