/*
 * Fills a five-slot hot-sale block with the first five items of the home model's hot-sale list and
 * opens a product detail web page when a slot is tapped. init inflates the layout into this view
 * and collects the five slot layouts in display order. showUi first makes every slot INVISIBLE,
 * then fills one slot per item and tags each slot with its item so onClick can read it back.
 * setLayout expects each slot's children in the order image, name, price.
 */
package com.quamerio.shell.home_page.base.lynx.view4;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebView;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx3.model.HotSaleList;

import java.util.ArrayList;
import java.util.List;

public class LynxHotSaleView_Layout17_1 extends LynxBaseViewLynx3 implements View.OnClickListener {

	private LinearLayout layout2;
	private LinearLayout layout1;
	private DisplayImageOptions options;
	private Context mContext;
	/**
	 * The slots are kept in display order, so index i here receives hot-sale item i.
	 */
	private List<LinearLayout> mLinearLayouts = new ArrayList<LinearLayout>();
	public LynxHotSaleView_Layout17_1(Context context, AttributeSet attrs,AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;
		mContext = context;
		init();
	}

	public LynxHotSaleView_Layout17_1(Context context,AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		mContext = context;
		init();
	}

	@Override
	public void init() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// The layout is inflated directly into this view, so findViewById on this view finds the
		// slot ids.
		View view = inflater.inflate(R.layout.hotsale_product_layout1, this);
		layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		mLinearLayouts.add((LinearLayout) findViewById(R.id.linear_first));
		mLinearLayouts.add((LinearLayout) findViewById(R.id.linear_second));
		mLinearLayouts.add((LinearLayout)findViewById(R.id.linear_third));
		mLinearLayouts.add((LinearLayout)findViewById(R.id.linear_four));
		mLinearLayouts.add((LinearLayout)findViewById(R.id.linear_five));
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();		
	}

	@Override
	public void showUi() {
		//初始化隐藏布局
		for (int i = 0; i < mLinearLayouts.size(); i++) {
			// INVISIBLE keeps the space of empty slots, so with 2 items the last three slots stay
			// blank but still take room.
			mLinearLayouts.get(i).setVisibility(View.INVISIBLE);
		}
		if (mHomeModel!=null) {
			List<HotSaleList > hotSaleLists=mHomeModel.getHotSaleList();
			if (hotSaleLists!=null&&hotSaleLists.size()>0){
				List<HotSaleList> informations = mHomeModel.getHotSaleList();
				if(informations.size()>0){
					// The second row is hidden when there are fewer than four items; for example,
					// 3 items fill the first three slots and layout2 is GONE.
					if(informations.size()<4 ){
						layout2.setVisibility(View.GONE);
					}else{
						layout2.setVisibility(View.VISIBLE);
					}
				}else{
					layout1.setVisibility(View.GONE);
					layout2.setVisibility(View.GONE);
				}
				// At most five items are shown here; LynxHotSaleView_Layout17_2 picks up the list
				// from index 5.
				for (int i= 0;i<informations.size()&&i<5;i++){
					HotSaleList hotSaleList = informations.get(i);
					LinearLayout linearLayout = mLinearLayouts.get(i);
					setLayout(linearLayout, hotSaleList);
					linearLayout.setTag(hotSaleList);
					linearLayout.setOnClickListener(this);
				}
			}
		}
	}

	//设置布局
	private void setLayout(LinearLayout linearLayout, HotSaleList hotSaleList) {
		//设置显示  
		linearLayout.setVisibility(View.VISIBLE);
		//设置图片
		ImageView imgIcon = (ImageView) linearLayout.getChildAt(0);
		imgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Glide.with(mContext).load(hotSaleList.getHotSaleImage()).thumbnail(
				0.1f).placeholder(R.drawable.defuilt_img).dontAnimate().diskCacheStrategy(
				DiskCacheStrategy.ALL).into(imgIcon);
		//设置名称 
		TextView txtName = (TextView) linearLayout.getChildAt(1);
		txtName.setText(hotSaleList.getProductName());
		//设置价格
		TextView txtPrice = (TextView) linearLayout.getChildAt(2);
		txtPrice.setText(hotSaleList.getProductName());

		// Purpose 1 shows a formatted price; any other purpose puts the item's show name in the
		// price field.
		if(hotSaleList.getPurpose()==1){

			String currency="";
			if(TextUtils.isEmpty(hotSaleList.getCurrency())){
				currency="";
			}
			if(!TextUtils.isEmpty(hotSaleList.getCurrency())){
				String[] currencys = mContext.getResources().getStringArray(R.array.currency);
				// The currency value is a 1-based index into the currency array resource and is
				// used only while it is at least 1 and below the array length. For example, "2"
				// selects the second entry. A non-numeric value makes parseInt throw
				// NumberFormatException.
				int index = Integer.parseInt(hotSaleList.getCurrency());
				if(index-1>=0&&index<currencys.length){
					currency=currencys[index-1];
				}
			}

			String unit="";
			if(TextUtils.isEmpty(hotSaleList.getUnit())){
				unit="";
			}else{
				unit=hotSaleList.getUnit();
			}
			// For example, price 12 with an empty currency and unit "kg" shows "￥12kg".
			txtPrice.setText("￥"+hotSaleList.getPrice()+currency+unit);

		}else{
			txtPrice.setText(hotSaleList.getShowName());
		}

	}

	@Override
	public void onClick(View arg0) {
		// The tag is set in showUi together with the listener, so every clickable slot carries its
		// item.
		HotSaleList mHotSaleList= (HotSaleList) arg0.getTag();
		String productId=mHotSaleList.getId();
		String url= "http://www.store.example/HybridH5/productDetail.html?productId="+productId;
		Bundle bundle = new Bundle();
		bundle.putSerializable("url", url);
		VZHBWebView webViewFragment = new VZHBWebView();
		webViewFragment.setArguments(bundle);
		mAppsRootFragment.navigationFragment.pushNext(webViewFragment, true);
	}
}
