/*
 * Adapter that turns a list of product page entries into list rows and lets the user add a product
 * to a shopping cart kept in a local ORMLite table. getView reuses rows through ViewHolder tags
 * and, for entries with an app id, fills image, rating, price, currency/unit and name, and wires
 * the row's cart button. A button tap runs addShopingCar, which looks up the product by record id
 * and type 2 and inserts a new cart row if none matches. Its result code picks the dialog message,
 * and the dialog's right button opens the cart fragment, or pops back to it when it is already in
 * the navigation stack.
 */
package com.quamerio.shell.home_page.base.lynx.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.car.LynxProductListLayout1CarFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.PhotoUtils;
import com.quamerio.base.views.AppMallDialogView;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListFragment;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Home_PageLayoutBaseLynxProductListViewAdapter extends
		AppsMyBaseAdapter<SpecialPhotoInfoTabVO.SpecialPageInfo> {
	/**
	 * Created once in the constructor and shared by every addShopingCar call; if getOrdersDao
	 * throws, the stack trace is printed and this stays null.
	 */
	private Dao<ShoppingCart, Integer> ShoppingCartDao = null;
	DatabaseHelper mDatabaseHelper;

	public Home_PageLayoutBaseLynxProductListViewAdapter(
			List<SpecialPhotoInfoTabVO.SpecialPageInfo> listObject, Context mContext) {
		super(listObject, mContext);
		mDatabaseHelper = new DatabaseHelper(mContext);
		try {
			ShoppingCartDao = mDatabaseHelper.getOrdersDao();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows whose entry has a null app id are returned as inflated or recycled, with no fields
	 * bound and no cart listener set.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder mViewHolder;

		// A fresh row looks up its child views once and stores them in the tag, so recycled rows
		// skip the findViewById calls.
		if (convertView == null) {
			mViewHolder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_home_page_base_lynx_search_productlist,
					null);
			mViewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			mViewHolder.imageViewbuyCar = (RelativeLayout) convertView
					.findViewById(R.id.shoping_car);
			mViewHolder.ratingView = (AppsRatingView) convertView
					.findViewById(R.id.rating_view);
			mViewHolder.textViewName = (TextView) convertView
					.findViewById(R.id.textview_name);
			mViewHolder.textViewPrice = (TextView) convertView
					.findViewById(R.id.textview_price);
			mViewHolder.ratingView = (AppsRatingView) convertView
					.findViewById(R.id.rating_view);
			mViewHolder.textViewUnit = (TextView) convertView
					.findViewById(R.id.textview_unit);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		SpecialPhotoInfoTabVO.SpecialPageInfo data = listObject.get(position);

		if (data.getAppId() != null) {

			String ImageURL = null;

			// The first entry of the image VO list wins; the plain image list is used only when
			// the VO list is null, empty, or its first URL is empty.
			if (data != null && data.getProductImageVOList() != null
					&& data.getProductImageVOList().size() > 0
					&& data.getProductImageVOList().get(0) != null
					&& !TextUtils.isEmpty(data.getProductImageVOList().get(0)
							.getImageURL())) {

				ImageURL = data.getProductImageVOList().get(0)
						.getImageURL();
			} else if (data != null && data.getProductImageList() != null
					&& data.getProductImageList().size() > 0
					&& data.getProductImageList().get(0) != null
					&& !TextUtils.isEmpty(data.getProductImageList().get(0)
							.getImageURL())) {

				ImageURL = data.getProductImageList().get(0).getImageURL();
			}
			// The listener is replaced on each bind, so a recycled row adds the product at its
			// current position, not the position it was first built for.
			mViewHolder.imageViewbuyCar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int saveResult = addShopingCar(listObject.get(position));
					String title = "";
					// Only a failure result ends without a dialog; success and already-present
					// results both show the same two-button dialog, differing only in the message.
					if (saveResult == SaveSucesss) {
						title = mContext.getResources().getString(
								R.string.micro_mall_add_shopingcar);
					} else if (saveResult == SaveFailure) {
						return;
					} else if (saveResult == SaveExist) {
						title = mContext.getResources().getString(
								R.string.micro_mall_exist_shopingcar);
					}
					final AppMallDialogView appsDialogView = new AppMallDialogView(
							mContext);
					appsDialogView.show();
					appsDialogView.setDialogMessage(title);
					appsDialogView
							.setDialogLeftButText(R.string.micro_mall_stroll);
					appsDialogView
							.setDialogRightButText(R.string.micro_mall_shopingcar);
					appsDialogView
							.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
								@Override
								public void DialogRightBTOnClick() {
									appsDialogView.cancel();
									AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
									AppsFragment mAppsFragment = activity
											.GetCurrentFragment();
									// A negative level means no products-list fragment is on the
									// navigation stack, so a new cart fragment is pushed;
									// otherwise the stack pops back by that level.
									int mpoplevel = mAppsFragment.navigationFragment
											.fragmentIsExist(Home_PageBaseLynxProductsListFragment.class);
									if (mpoplevel < 0) {
										// The new fragment's info copies the tab id, system tab
										// name and layout from the current fragment and is
										// assigned after pushNext.
										AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
										fragmentInfo
												.setCustomizeTabId(mAppsFragment.fragmentInfo
														.getCustomizeTabId());
										fragmentInfo
												.setSysTabName(mAppsFragment.fragmentInfo
														.getSysTabName());
										fragmentInfo
												.setLayout(mAppsFragment.fragmentInfo
														.getLayout());
										LynxProductListLayout1CarFragment detail = new LynxProductListLayout1CarFragment();
										mAppsFragment.navigationFragment
												.pushNext(detail, true);
										detail.fragmentInfo = fragmentInfo;
									} else {
										mAppsFragment.navigationFragment
												.pop(mpoplevel);

									}

								}

								@Override
								public void DialogOneButton() {
									appsDialogView.cancel();

								}

								@Override
								public void DialogLeftBTOnClick() {
									appsDialogView.cancel();

								}

								@Override
								public void callBack() {
									appsDialogView.cancel();
								}
							});
				}

			});
			// With no image URL the background drawable is cleared.
			if (!TextUtils.isEmpty(ImageURL)) {
				String myimageUrl = MainTools.dealImageURL(ImageURL, 160, 120);
				PhotoUtils.imageload_yuan(mContext, mViewHolder.imageView,
						myimageUrl);
			} else {
				mViewHolder.imageView.setBackgroundDrawable(null);
			}
			if (!TextUtils.isEmpty(data.getRating())) {
				mViewHolder.ratingView.setRating(data.getRating().charAt(0));
			} else {
				mViewHolder.ratingView.setRating(0);
			}
			// The price string is parsed as a double and shown with exactly two decimals, for
			// example "12.5" becomes "12.50" and "3" becomes "3.00".
			if (!TextUtils.isEmpty(data.getPrice())) {
				double price = Double.valueOf(data.getPrice());
				DecimalFormat dFormat = new DecimalFormat("0.00");
				mViewHolder.textViewPrice.setText(dFormat.format(price));
			} else {
				mViewHolder.textViewPrice.setText("");
			}


			// Any exception while building the currency and unit text is swallowed, so the rest of
			// the row, including the name, is still bound.
			try {

				// With a unit the text reads currency, a slash, then the filtered unit; without
				// one it shows only the currency.
				if (!TextUtils.isEmpty(data.getUnit())) {
					mViewHolder.textViewUnit
							.setText(MainTools.filterCurrency(
									data.getCurrency(), mContext)
									+ "/"
									+ AppsCommonUtil.filterUnit(
											data.getUnit().toString(),
											data.getUnit_text()));
				} else {
					mViewHolder.textViewUnit.setText(MainTools.filterCurrency(
							data.getCurrency(), mContext));
				}
			} catch (Exception e) {
			}
			mViewHolder.textViewName.setText(data.getProductName());
		}

		return convertView;
	}

	/**
	 * Result codes returned by addShopingCar and compared in the cart button's click handler.
	 */
	public static final int SaveSucesss = 2;
	public static final int SaveFailure = 3;
	public static final int SaveExist = 1;

	/**
	 * Returns SaveExist unless a new cart row is created; a null entry or a caught SQLException
	 * also leaves that default in place.
	 */
	public int addShopingCar(SpecialPhotoInfoTabVO.SpecialPageInfo data) {
		boolean isExist = false;
		int SaveResult = SaveExist;
		if (data != null) {

			try {
				// A cart row with the same record id and type 2 counts as this product already
				// being in the cart.
				Map<String, Object> Value = new HashMap<String, Object>();
				Value.put("recordId", data.getId());
				Value.put("type", 2);
				List<ShoppingCart> templist = ShoppingCartDao
						.queryForFieldValues(Value);
				if (templist != null && templist.size() > 0) {
					SaveResult = SaveExist;
					return SaveResult;
				}

				if (!isExist) {
					// Unit, unit text, price and rating are copied only when non-empty, so empty
					// source strings leave the entity's own defaults.
					ShoppingCart orders = new ShoppingCart();

					if (!TextUtils.isEmpty(data.getUnit())) {
						orders.setUnit(data.getUnit());
					}

					if (!TextUtils.isEmpty(data.getUnit_text())) {
						orders.setUnit_text(data.getUnit_text());
					}
					if (!TextUtils.isEmpty(data.getPrice())) {
						orders.setPrice(Float.valueOf(data.getPrice()));
					}

					// Type 2 matches the lookup above, so a later tap on the same product finds
					// this row and reports SaveExist.
					orders.setType(2);
					if (!TextUtils.isEmpty(data.getPrice())) {
						orders.setProductCode(data.getCategoryCode());
					}
					orders.setTitle(data.getProductName());
					if (data.getProductImageVOList() != null
							&& data.getProductImageVOList().size() > 0) {
						if (!TextUtils.isEmpty(data.getProductImageVOList()
								.get(0).getImageURL())) {
							orders.setImageUrl(data.getProductImageVOList()
									.get(0).getImageURL());
						}
					}

					if (!TextUtils.isEmpty(data.getRating()))
						orders.setRating(data.getRating());
					orders.setRecordId(data.getId());

					// create returns the number of rows inserted; only a positive count yields
					// SaveSucesss.
					int isInsert = ShoppingCartDao.create(orders);
					if (isInsert > 0) {
						SaveResult = SaveSucesss;
					}

				} else {

					SaveResult = SaveFailure;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return SaveResult;
	}

	/**
	 * Caches a row's child views in the row tag; the cart button is a RelativeLayout, not an image
	 * view.
	 */
	class ViewHolder {
		RelativeLayout imageViewbuyCar;
		TextView textViewPrice;
		TextView textViewName;
		AppsRatingView ratingView;
		TextView textViewUnit;
		ImageView imageView;

	}
}
