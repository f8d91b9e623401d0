/*
 * Shows up to five hot-sale items in five fixed slots from its layout. showUi hides every slot,
 * then fills as many as there are items (at most five) from HomeModel's hot-sale list, tagging
 * each slot with its item and making it clickable. A click reads the tag back and pushes a web
 * view fragment for that product's detail page onto the owning fragment's navigation stack.
 */
package com.quamerio.shell.home_page.base.lynx3;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx3.model.HotSaleList;

import java.util.ArrayList;
import java.util.List;

public class LynxHotSellView3 extends LynxBaseViewLynx3 implements
		View.OnClickListener {

	/**
	 * Slot order matters: slot i shows item i of the hot-sale list.
	 */
	private List<LinearLayout> mLinearLayouts = new ArrayList<LinearLayout>();
	private Context mContext;

	public LynxHotSellView3(Context context, AttributeSet attrs,
			AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;
		this.mContext = context;
		init();
	}

	public LynxHotSellView3(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		this.mContext = context;
		init();
	}

	private DisplayImageOptions options;

	@Override
	public void init() {
		LayoutInflater.from(mContext).inflate(
				R.layout.fragment_home_page_base_info_view4, this);
		// Only five slots exist, so items past the fifth are never shown.
		mLinearLayouts.add((LinearLayout) findViewById(R.id.linear_first));
		mLinearLayouts.add((LinearLayout) findViewById(R.id.linear_second));
		mLinearLayouts.add((LinearLayout) findViewById(R.id.linear_third));
		mLinearLayouts.add((LinearLayout) findViewById(R.id.linear_four));
		mLinearLayouts.add((LinearLayout) findViewById(R.id.linear_five));
		
		 options = new DisplayImageOptions.Builder()
		 .cacheInMemory(true) 
		 .cacheOnDisk(true)
		 .considerExifParams(true)//设置为true，表示识别头文件中图像的旋转，还原图像的原有方向。
		 .bitmapConfig(Bitmap.Config.RGB_565)//推荐使用RGB_565，因为相比RGB_ARGB_8888，图片效果相差无几，而内存只有后者的二分之一。
		 .build();
	}

	@Override
	public void showUi() {
		int i = 0;
		for (i = 0; i < mLinearLayouts.size(); i++) {
			// INVISIBLE keeps each slot's space, so the layout keeps its shape when there are
			// fewer than five items.
			mLinearLayouts.get(i).setVisibility(View.INVISIBLE);
		}
		if (mHomeModel != null) {
			List<HotSaleList> mList =  mHomeModel.getHotSaleList();
			
			if(mList != null && mList.size() > 0) {
				
				List<HotSaleList> informations = mHomeModel.getHotSaleList();
				int num = 0;
				// For example, 8 items give num = 5; 3 items fill slots 0 to 2 and leave slots 3
				// and 4 invisible.
				if (informations.size() > 5) {
					num = 5;
				} else {
					num = informations.size();
				}
				
				i = 0;
				for (i = 0; i < num; i++) {
					HotSaleList homeModel = informations.get(i);
					LinearLayout mLinearLayout = mLinearLayouts.get(i);
						setLayout(mLinearLayout, homeModel);
						// onClick reads this tag back; only filled slots get a tag and a listener.
						mLinearLayout.setTag(homeModel);
						mLinearLayout.setOnClickListener(this);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		HotSaleList hotSale = (HotSaleList) v.getTag();
		String productId = hotSale.getId();
		// The product id is appended as a query parameter to a fixed detail-page address.
		String url = "http://www.shop.example/HybridH5/productDetail.html?productId=" + productId;
		Bundle bundle = new Bundle();
		bundle.putSerializable("url", url);
		VZHBWebView webViewFragment = new VZHBWebView();
		webViewFragment.setArguments(bundle);
		mAppsRootFragment.navigationFragment.pushNext(webViewFragment, true);
		
	}

	/**
	 * Depends on a fixed child order in each slot: 0 is the name, 1 is a price group (0 the
	 * symbol, 1 the price), and 2 is the image.
	 */
	private void setLayout(LinearLayout mLinearLayout, HotSaleList homeModel) {

		mLinearLayout.setVisibility(View.VISIBLE);
		TextView productName =  (TextView) mLinearLayout.getChildAt(0);
		productName.setText(homeModel.getProductName());
		ViewGroup price_name = (ViewGroup) mLinearLayout.getChildAt(1);

		if (homeModel.getPurpose() == 1) {
			TextView symbol = (TextView) price_name.getChildAt(0);
			symbol.setText("￥");
			symbol.setTextColor(mContext.getResources().getColor(
					R.color.color_money));
			TextView ProductPrice = (TextView) price_name.getChildAt(1);
			ProductPrice.setVisibility(View.VISIBLE);
				ProductPrice.setText(homeModel.getPrice());
				// 货币类型
				String currency = homeModel.getCurrency();
				if (!TextUtils.isEmpty(currency)) {
					String[] cs = mContext.getResources().getStringArray(
							R.array.currency);
					// The currency code is a 1-based index into R.array.currency, so "1" selects
					// cs[0]. A code below 1 appends nothing, and a non-numeric code makes parseInt
					// throw.
					int currencyInt = Integer.parseInt(currency);
					if (currencyInt - 1 >= 0 && currencyInt < cs.length) {
						ProductPrice.append(" " + cs[currencyInt - 1]);
					}
				}
				// 单位
				String unit = homeModel.getUnit();
				if (!TextUtils.isEmpty(unit)) {
					ProductPrice.append("/");
					// The unit is appended after a slash, in the form AppsCommonUtil.filterUnit
					// builds from the unit code and its text.
					ProductPrice.append(AppsCommonUtil.filterUnit(homeModel
							.getUnit().toString(), homeModel.getUnit_text()
							.toString()));
				}
		} else if (homeModel.getPurpose() == 2) {
			// Purpose 2 hides the price and reuses the symbol view to show showName in orange. The
			// purpose 1 branch makes the price visible again, so a reused slot recovers.
			View view = price_name.getChildAt(1);
			view.setVisibility(View.GONE);
			TextView zhibo = (TextView) price_name.getChildAt(0);
			zhibo.setTextColor(mContext.getResources().getColor(R.color.orange));
			zhibo.setText(homeModel.getShowName());
		}
		ImageView hotSaleImage = (ImageView) mLinearLayout.getChildAt(2);
		// Glide first shows a thumbnail at one tenth of the size, uses a placeholder until the
		// image loads, skips the fade and caches on disk.
		Glide.with(mContext).load(homeModel.getHotSaleImage())
    	.thumbnail( 0.1f) 
    	.placeholder(R.drawable.defuilt_img).dontAnimate()
        .diskCacheStrategy(DiskCacheStrategy.ALL) 
        .into(hotSaleImage);
	}
}
