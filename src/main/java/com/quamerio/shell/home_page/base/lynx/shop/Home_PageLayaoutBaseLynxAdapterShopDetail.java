/*
 * Binds shop product rows for a list. Each row shows a product's first image, rating, price, unit,
 * name and an activity tag, and a tap on the row opens that product's detail page in a web view
 * fragment pushed onto the current fragment's navigation. getView reuses row views through a
 * ViewHolder kept in the view tag, then fills every shown value from the SpecialPageInfo at the
 * given position. The constructor opens a ShoppingCart DAO through DatabaseHelper, and
 * releaseBitmap recycles and empties the adapter's bitmap map.
 */
package com.quamerio.shell.home_page.base.lynx.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.j256.ormlite.dao.Dao;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.views.GlideRoundTransform;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.guoxuelian.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Home_PageLayaoutBaseLynxAdapterShopDetail extends AppsMyBaseAdapter<SpecialPhotoInfoTabVO.SpecialPageInfo> {

	LayoutInflater inflater ;
	DatabaseHelper mDatabaseHelper ;
	HashMap<String, Bitmap> lmapBitmap = new HashMap<String, Bitmap> ();
	private AppsImageLoader imageLoader = new AppsImageLoader();
	private Dao<ShoppingCart, Integer>  ShoppingCartDao = null;
	
	public Home_PageLayaoutBaseLynxAdapterShopDetail(List<SpecialPhotoInfoTabVO.SpecialPageInfo> listObject,Context mContext){
		super(listObject, mContext);
		mDatabaseHelper = new DatabaseHelper(mContext) ;
		// A failure to get the DAO is only printed, and ShoppingCartDao then stays null.
		try {
			ShoppingCartDao  =  mDatabaseHelper.getOrdersDao();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Callback taking a product index; an instance is stored through SetproductClickListen.
	 */
	public interface productClickListen {
		
		public void doOnClick(int index);
	}
	
	 public productClickListen mproductClickListen ;
	
    class ViewHolder {
    	
        ImageView  imageView;
        AppsRatingView  ratingView; 
    	TextView   textViewName;
    	TextView   textViewPrice;
    	TextView  textViewUnit;
    	TextView event;
    	LinearLayout mLinearLayoutProductDetail;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A new row inflates the layout once, caches its child views in a ViewHolder and stores
        // that as the tag. A reused convertView gets its holder back from the tag, so every field
        // below must be set again for each position.
        if (convertView==null) {
            mViewHolder = new ViewHolder();
           
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_page_base_lynxinshop_detail, null);
            
            mViewHolder.imageView = (ImageView)convertView.findViewById(R.id.imageView);
            mViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mViewHolder.ratingView = (AppsRatingView)convertView.findViewById(R.id.rating_view);
            mViewHolder.textViewName = (TextView)convertView.findViewById(R.id.textview_name);
            mViewHolder.textViewPrice = (TextView)convertView.findViewById(R.id.textview_price);
            mViewHolder.ratingView = (AppsRatingView)convertView.findViewById(R.id.rating_view);
            mViewHolder.textViewUnit = (TextView)convertView.findViewById(R.id.textview_unit);
            mViewHolder.event = (TextView)convertView.findViewById(R.id.event);
            mViewHolder.mLinearLayoutProductDetail =(LinearLayout)convertView.findViewById(R.id.mLimearlayout_shopdetail) ;
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder)convertView.getTag();
        }
        final SpecialPhotoInfoTabVO.SpecialPageInfo data = listObject.get(position);
        // The listener is set on every bind, so a reused row always opens the product captured as
        // data for its current position.
        mViewHolder.mLinearLayoutProductDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(data !=null) {
		    		// The cast requires the adapter's Context to be an AppsFragmentActivity; the
		    		// web view goes onto the navigation of the fragment currently shown.
		    		AppsFragmentActivity activity = (AppsFragmentActivity)mContext;
		    		AppsFragment mCurrentAppsFragment = activity.GetCurrentFragment();
		    		String productId = data.getId();
					// The product id is appended to the detail page address, which reaches
					// VZHBWebView under the key url.
					String url = "http://www.shop.example/HybridH5/productDetail.html?productId=" + productId;
	    			Bundle lbundle = new Bundle();
    				lbundle.putSerializable("url", url);
    				VZHBWebView webViewFragment = new VZHBWebView();
    				webViewFragment.setArguments(lbundle);
    				mCurrentAppsFragment.navigationFragment.pushNext( webViewFragment, true);
				}
			}
		});

		String ImageURL = null ;
    	// Only the first product image is used, and only when the list, that entry and its URL are
    	// all present; otherwise ImageURL stays null and Glide shows the placeholder drawable.
    	if(data .getProductImageVOList()!=null && data.getProductImageVOList().size() > 0 &&  data.getProductImageVOList().get(0)!=null && !TextUtils.isEmpty(data.getProductImageVOList().get(0).getImageURL() )){
    		ImageURL = data.getProductImageVOList().get(0).getImageURL();
    	}
		// Loads a tenth-size thumbnail first, center-crops, rounds the corners through
		// GlideRoundTransform, and caches both source and result on disk.
		Glide.with(mContext)
			.load(ImageURL)
			.centerCrop()
			.thumbnail( 0.1f )
			.transform(new GlideRoundTransform(mContext, 5))
			.placeholder(R.drawable.defuilt_img)
			.dontAnimate()
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.into(mViewHolder.imageView);
        // Only the first character of the rating string is passed on; a null or empty rating
        // resets the view to 0, so a reused row does not keep an old value.
        if(!TextUtils.isEmpty(data.getRating())){
        	mViewHolder.ratingView.setRating(data.getRating().charAt(0));
        }else{
        	mViewHolder.ratingView.setRating(0);
        }
        // keep two decimal places
        if(!TextUtils.isEmpty(data.getPrice())){
        	// Double.valueOf throws NumberFormatException on non-numeric text, and nothing here
        	// catches it. For example "12.5" becomes "12.50" and "3" becomes "3.00".
        	double price = Double.valueOf(data.getPrice());
        	DecimalFormat    dF   = new DecimalFormat("0.00");
        	mViewHolder.textViewPrice.setText(dF.format(price));
        }else{
        	mViewHolder.textViewPrice.setText("");
        }
        try {
        	// The unit text is the filtered currency, followed by "/" and the filtered unit when a
        	// unit exists; any exception leaves the previous text in place.
        	if(!TextUtils.isEmpty(data.getUnit())){
        		mViewHolder.textViewUnit.setText(MainTools.filterCurrency(data.getCurrency(), mContext)+
        				"/"+AppsCommonUtil.filterUnit(data.getUnit().toString() , data.getUnit_text()));
        	}else{
        		mViewHolder.textViewUnit.setText(MainTools.filterCurrency(data.getCurrency(), mContext));
        	}
		} catch (Exception e) {
		}
        
        mViewHolder.textViewName.setText(data.getProductName());
        // "3" and "5" get a visible tag, and every other value, null too, hides it so recycled
        // rows don't keep a stale tag.
        if("3".equals(data.getActivityType())){
        	mViewHolder.event.setVisibility(View.VISIBLE);
        	mViewHolder.event.setText("秒杀");
        }else if("5".equals(data.getActivityType())){
        	mViewHolder.event.setVisibility(View.VISIBLE);
        	mViewHolder.event.setText("拼团");
        }else{
        	mViewHolder.event.setVisibility(View.GONE);
        }
        // The purpose string must parse as an integer, or parseInt throws. A value of 1 shows the
        // numeric price in red with the unit, and 2 replaces the price with the show name in
        // orange and hides the unit.
        int purpose = Integer.parseInt(data.getPurpose());
        if(purpose == 1 ){
        	mViewHolder.textViewPrice.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.red));
        	mViewHolder.textViewUnit.setVisibility(View.VISIBLE);
        }else if( purpose == 2){
        	mViewHolder.textViewPrice.setText(data.getShowName());
        	mViewHolder.textViewPrice.setTextColor(mContext.getResources().getColor(R.color.orange));
        	mViewHolder.textViewUnit.setVisibility(View.GONE);
        }
        // INVISIBLE hides price, unit and rating but keeps their space in the row layout.
        if(AppsConstants.IsShoeTmEdition){
        	mViewHolder.textViewPrice.setVisibility(View.INVISIBLE);
        	mViewHolder.textViewUnit.setVisibility(View.INVISIBLE);
        	mViewHolder.ratingView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
	
	protected void pushNext(AppsFragment detail, boolean b) {
		
	}
	
	/**
	 * Recycles each bitmap not yet recycled, then clears the map so no entry is recycled twice;
	 * callers must not draw these bitmaps afterwards.
	 */
	public void releaseBitmap() {
		if (lmapBitmap != null && lmapBitmap.size() > 0) {
			Iterator<Map.Entry<String, Bitmap>> iter = lmapBitmap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Bitmap> entry = iter.next();
				Bitmap val = entry.getValue();
				if (val != null && !val.isRecycled()) {
					val.recycle();
				}
			}
			lmapBitmap.clear();
		}
	}
	
	public void SetproductClickListen(productClickListen myproductClickListen) {
		
		mproductClickListen = myproductClickListen;
	}

}
