/*
 * Renders product cells and adds products to a local shopping cart. getView fills each recycled
 * cell with the first product image (through Glide), a rating, a price, a currency/unit line and
 * the name, and wires the cart button to addShopingCar. addShopingCar writes a ShoppingCart row
 * through an ORMLite DAO that the constructor obtains from DatabaseHelper. Its integer result
 * chooses the dialog text. The dialog's right button then either returns to a cart fragment
 * already on the navigation stack or pushes a new one. releaseBitmap recycles and empties the
 * bitmap map when the caller is done with the adapter.
 */
package com.quamerio.base.lynx.product;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.j256.ormlite.dao.Dao;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.car.LynxProductListLayout1CarFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppMallDialogView;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO.SpecialPageInfo;
import com.quamerio.guoxuelian.R;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LynxProductListLayout1Adapter extends AppsMyBaseAdapter<SpecialPhotoInfoTabVO.SpecialPageInfo> {
	/**
	 * Map of bitmaps keyed by string; releaseBitmap recycles every non-recycled value in it and
	 * then clears it.
	 */
	HashMap<String, Bitmap> lmapBitmap=new HashMap<String, Bitmap>();
	private AppsImageLoader imageLoader=new AppsImageLoader();

	/**
	 * DAO for the local shopping cart table. It stays null if the constructor's lookup throws, and
	 * addShopingCar queries and inserts through it.
	 */
	private Dao<ShoppingCart, Integer> ShoppingCartDao = null;
	DatabaseHelper mDatabaseHelper;

	public LynxProductListLayout1Adapter(List<SpecialPageInfo> listObject,
										 Context mContext) {
		super(listObject, mContext);
		// A failure to get the DAO is only printed, so the adapter still builds and renders cells
		// without it.
		mDatabaseHelper = new DatabaseHelper(mContext);
		try {
			ShoppingCartDao = mDatabaseHelper.getOrdersDao();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mViewHolder;
		// A new cell is inflated and its child views are cached in a ViewHolder tag. A recycled
		// cell reuses that holder, so every field set below must be set on each bind.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_base_lynx_products_view, null);
			mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			mViewHolder.imageViewbuyCar = (RelativeLayout) convertView
					.findViewById(R.id.shoping_car);
			mViewHolder.ratingView = (AppsRatingView) convertView.findViewById(R.id.rating_view);
			mViewHolder.textViewName = (TextView) convertView.findViewById(R.id.textview_name);
			mViewHolder.textViewPrice = (TextView) convertView.findViewById(R.id.textview_price);
			mViewHolder.ratingView= (AppsRatingView) convertView.findViewById(R.id.rating_view);
			mViewHolder.textViewUnit = (TextView) convertView.findViewById(R.id.textview_unit);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		final SpecialPageInfo data = listObject.get(position);
		String ImageURL = null;
		// Only the first image of the product is used. ImageURL stays null when the list is
		// missing, empty, starts with null or has an empty URL.
		if(data != null
				&& data.getProductImageVOList() != null
				&& data.getProductImageVOList().size()>0
				&& data.getProductImageVOList().get(0) != null
				&& !TextUtils.isEmpty(data.getProductImageVOList().get(0).getImageURL())
				){
			ImageURL = data.getProductImageVOList().get(0).getImageURL();
		}
		// The listener is attached again on every bind, so a recycled cell adds the product at its
		// current position rather than the one it first showed.
		mViewHolder.imageViewbuyCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = "";
				// 2 means a new row was inserted and 1 means the product was already in the cart.
				// A return of 3 ends the click without a dialog.
				int saveResult = addShopingCar(listObject.get(position));
				if (saveResult == 2) {
					title = mContext.getResources().getString(
							R.string.micro_mall_add_shopingcar);
				} else if (saveResult == 3) {
					return;
				} else if (saveResult == 1) {
					title = mContext.getResources().getString(
							R.string.micro_mall_exist_shopingcar);
				}
				final AppMallDialogView appsDialogView = new AppMallDialogView(
						mContext);
				appsDialogView.show();
				appsDialogView.setDialogMessage(title);
				appsDialogView.setDialogLeftButText(R.string.micro_mall_stroll);
				appsDialogView
						.setDialogRightButText(R.string.micro_mall_shopingcar);
				appsDialogView
						.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

							@Override
							public void DialogLeftBTOnClick() {
								appsDialogView.cancel();
							}

							@Override
							public void DialogRightBTOnClick() {
								appsDialogView.cancel();
								AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
								AppsFragment mAppsFragment = activity.GetCurrentFragment();
								// A negative level means no cart fragment is on the navigation
								// stack. Otherwise the stack is popped back to it instead of
								// pushing a second copy.
								int mpoplevel = mAppsFragment.navigationFragment.fragmentIsExist(LynxProductListLayout1CarFragment.class);
								if(mpoplevel < 0) {
									// The new cart fragment carries the current fragment's tab id,
									// tab name and layout.
									AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
									fragmentInfo.setCustomizeTabId(mAppsFragment.fragmentInfo.getCustomizeTabId());
									fragmentInfo.setSysTabName(mAppsFragment.fragmentInfo.getSysTabName());
									fragmentInfo.setLayout(mAppsFragment.fragmentInfo.getLayout());
									LynxProductListLayout1CarFragment detail = new LynxProductListLayout1CarFragment(mAppsFragment.navigationFragment, 0);
									mAppsFragment.navigationFragment.pushNext(detail, true);
									detail.fragmentInfo = fragmentInfo;
								}else {
									mAppsFragment.navigationFragment.pop(mpoplevel);
								}
							}

							@Override
							public void DialogOneButton() {
								appsDialogView.cancel();
							}

							@Override
							public void callBack() {
								appsDialogView.cancel();
							}
						});
			}
		});
		// A 10% thumbnail loads first and the placeholder shows until the image arrives.
		// dontAnimate avoids a fade on recycled cells, and DiskCacheStrategy.ALL caches both the
		// source and the resized image.
		Glide
				.with(mContext)
				.load(ImageURL)
				.thumbnail(0.1f)
				.placeholder(R.drawable.defuilt_img)
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(mViewHolder.imageView);

		if(!TextUtils.isEmpty(data.getRating())){
			mViewHolder.ratingView.setRating(data.getRating().charAt(0));
		}

		// The price must parse as a double and is shown with two decimals, for example "12.5"
		// becomes "￥12.50" and "3" becomes "￥3.00". An empty price leaves the text the recycled
		// cell already had.
		if(!TextUtils.isEmpty(data.getPrice())){
			double price=Double.valueOf(data.getPrice());
			DecimalFormat dFormat=new DecimalFormat("0.00");
			mViewHolder.textViewPrice.setText("￥"+dFormat.format(price));
		}

		// With a unit the line reads currency, a slash and the filtered unit, otherwise just the
		// currency. Any exception from the filters is swallowed and leaves the earlier text in
		// place.
		try {
			if(!TextUtils.isEmpty(data.getUnit())){
				mViewHolder.textViewUnit.setText(MainTools.filterCurrency(data.getCurrency(), mContext)+"/"+ AppsCommonUtil.filterUnit(data.getUnit().toString()));
			}else {
				mViewHolder.textViewUnit.setText(MainTools.filterCurrency(data.getCurrency(),mContext));
			}

		} catch (Exception e) {
		}

		mViewHolder.textViewName.setText(data.getProductName());

		return convertView;
	}
	/**
	 * Returns 1 when dataInfo is null, when a cart row with the same recordId and type 2 already
	 * exists, or when a SQLException occurs. It returns 2 when create reports at least one
	 * inserted row.
	 */
	public int addShopingCar(SpecialPageInfo dataInfo) {
		boolean isExist = false;
		int saveResult = 1;
		if (dataInfo != null) {
			try {
				// The match uses the product id together with type 2, so the same id stored under
				// another type does not count as already in the cart.
				Map<String, Object> Value = new HashMap<String, Object>();
				Value.put("recordId", dataInfo.getId());
				Value.put("type", 2);
				List<ShoppingCart> templist = ShoppingCartDao
						.queryForFieldValues(Value);
				if (templist != null && templist.size() > 0) {
					/**
					 * 商品已存在
					 * */
					return 1;
				}

				if (!isExist) {
					// A new row always starts with amount 1. Price and rating are set only when
					// present, and the price must parse as a float.
					ShoppingCart orders = new ShoppingCart();
					if(!TextUtils.isEmpty(dataInfo.getPrice())){
						orders.setPrice(Float.valueOf(dataInfo.getPrice()));
					}

					orders.setType(2);
					if(!TextUtils.isEmpty(dataInfo.getPrice())){
						orders.setProductCode(dataInfo.getCategoryCode());
					}

					orders.setTitle(dataInfo.getProductName());
					orders.setAmount(1);

					if (dataInfo.getProductImageVOList() != null
							&& dataInfo.getProductImageVOList().size() > 0
							&& !TextUtils.isEmpty(dataInfo.getProductImageVOList().get(0).getImageURL())){
						orders.setImageUrl(dataInfo.getProductImageVOList().get(0).getImageURL());
					}

					if(!TextUtils.isEmpty(dataInfo.getRating())){
						orders.setRating(dataInfo.getRating());
					}
					orders.setRecordId(dataInfo.getId());

					// create returns the number of rows inserted. Anything not above zero leaves
					// saveResult at its default of 1.
					int isInsert = ShoppingCartDao.create(orders);

					if (isInsert > 0) {
						saveResult = 2;
					}
				} else {
					saveResult = 3;
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}

		}

		return saveResult;
	}

	class ViewHolder {
		ImageView imageView;
		RelativeLayout imageViewbuyCar;
		AppsRatingView ratingView;
		TextView textViewName;
		TextView textViewPrice;
		TextView  textViewUnit;
	}
	
	/**
	 * Each bitmap is recycled only if it is non-null and not yet recycled, and the map is emptied
	 * afterwards. The bitmaps must not be drawn after this call.
	 */
	public void releaseBitmap(){
		
		if(lmapBitmap!=null&&lmapBitmap.size()>0){
			Iterator<Map.Entry<String, Bitmap>> iter = lmapBitmap.entrySet().iterator();
			while (iter.hasNext()) {  
			    Map.Entry entry = iter.next();  
			Bitmap val = (Bitmap) entry.getValue();
			if(val!=null&&!val.isRecycled()){
				val.recycle();
			}
			}
			lmapBitmap.clear();
		}
	}
}
