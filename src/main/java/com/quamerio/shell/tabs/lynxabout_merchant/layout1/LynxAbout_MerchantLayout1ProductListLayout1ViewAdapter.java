/*
 * Adapter for product rows. Each getView call inflates a new row, fills its image, rating, name,
 * price and currency/unit from one SpecialPageInfo, and reports row taps by position to an
 * optional listener. When AppsConstants.IsShoeTmEdition is set, the price, the unit and the rating
 * are hidden.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.tabs.video_gallery.MyBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.guoxuelian.R;

import java.text.DecimalFormat;
import java.util.List;

public class LynxAbout_MerchantLayout1ProductListLayout1ViewAdapter extends
		MyBaseAdapter<SpecialPhotoInfoTabVO.SpecialPageInfo> {
	LayoutInflater inflater; 
	/**
	 * Optional; taps are ignored while it is null. It is set through SetproductClickListen.
	 */
	public productClickListen mproductClickListen;
	public LynxAbout_MerchantLayout1ProductListLayout1ViewAdapter(
			List<SpecialPhotoInfoTabVO.SpecialPageInfo> listObject, Context mContext) {
		super(listObject, mContext);
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not used, so every call builds a fresh row.
		View view =inflater.inflate( R.layout.adapter_tabs_lynxinabout_merchant_layout1_productlist_view, null);
		SpecialPhotoInfoTabVO.SpecialPageInfo data = listObject.get(position);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
		String ImageURL = null;
		// Only the first image is used, and only when the list, that element and its URL are all
		// present.
		if(data.getProductImageVOList() != null
					&& data.getProductImageVOList().size() > 0
					&& data.getProductImageVOList().get(0) != null
					&& !TextUtils.isEmpty(data.getProductImageVOList().get(0).getImageURL()))
		{
			ImageURL =  data.getProductImageVOList().get(0).getImageURL();
		}
		
		if (!TextUtils.isEmpty(ImageURL)) {
			AppsBitmapUtils.setBitmapWithURL(imageView,
					ImageURL, 80, 60);
		} else {
			// Without a URL the image's background is cleared instead of loading anything.
			imageView.setBackgroundDrawable(null);
		}
		AppsRatingView ratingView = (AppsRatingView) view
				.findViewById(R.id.rating_view);
		if(!TextUtils.isEmpty(data.getRating()))
		{
			// Only the first character of the rating string is passed to the rating view.
			ratingView.setRating((data.getRating().charAt(0)));
		}

		TextView textViewName = (TextView) view
				.findViewById(com.apps.qr_codescan.R.id.textview_title);
		TextView textViewPrice = (TextView) view
				.findViewById(R.id.textview_price);
		TextView textViewuint = (TextView) view
				.findViewById(R.id.textview_curreny);
		textViewName.setText(data.getProductName());
		
		try {
			if (!TextUtils.isEmpty(data.getPrice())) {
				// The price is parsed as a double and shown with two decimals, so "12.5" displays
				// as "12.50" after the fixed prefix character; an unparsable price leaves the
				// inflated text unchanged.
				double price = Double.valueOf(data.getPrice());
				DecimalFormat dFormat = new DecimalFormat("0.00");
				textViewPrice.setText("\uffe5" + dFormat.format(price));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	
		try {
			//货币单位
			if (!TextUtils.isEmpty(data.getUnit())) {
				// With a unit, shows the filtered currency, a slash and the filtered unit, so
				// currency C and unit U give "C/U"; with no unit, only the currency is shown. Any
				// exception leaves the inflated text as it was.
				textViewuint
						.setText(MainTools.filterCurrency(data.getCurrency(),
								mContext)
								+ "/"
								+ AppsCommonUtil.filterUnit(data
										.getUnit(), data.getUnit_text()));
			}else
			{
				textViewuint.setText(MainTools.filterCurrency(data.getCurrency(),mContext));
			}
		} catch (Exception e) {
			
		}
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mproductClickListen!=null){
					// position is the final parameter captured by this listener, so each row
					// reports its own index.
					mproductClickListen.doOnClick(position);
				}
			}
		});
		if(AppsConstants.IsShoeTmEdition){
			textViewuint.setVisibility(View.INVISIBLE);
			textViewPrice.setVisibility(View.INVISIBLE);
			ratingView.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	public void SetproductClickListen(productClickListen myproductClickListen) {
		mproductClickListen=myproductClickListen;
	}
	
	/**
	 * Callback for row taps; it receives the adapter position of the tapped row.
	 */
	public interface productClickListen
	{
		void doOnClick(int position);
	}
}
