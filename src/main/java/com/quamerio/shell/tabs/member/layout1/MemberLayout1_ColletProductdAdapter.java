/*
 * Shows collected products as list rows and lets the user add a product to the local shopping cart
 * or phone its seller. getView binds name, price, unit, image and rating from each ShoppingCart
 * item. The item's purpose then sets up the row button: 1 wires it to toCar, which calls
 * addShopingCar and then shows a dialog offering to open the cart screen; 2 turns it into a phone
 * button that calls callPhone. addShopingCar writes through an ORMLite DAO that the constructor
 * opens once and keeps for the adapter's life.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.car.LynxProductListLayout1CarFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.CommUtils;
import com.quamerio.base.views.AppMallDialogView;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 产品列表适配器
 * 
 */
public class MemberLayout1_ColletProductdAdapter extends
		AppsMyBaseAdapter<ShoppingCart> {
	HashMap<String, Bitmap> lmapBitmap = new HashMap<String, Bitmap>();
	private AppsImageLoader imageLoader = new AppsImageLoader();

	/**
	 * DAO over the stored ShoppingCart rows, used by addShopingCar to look up and insert cart
	 * entries.
	 */
	private Dao<ShoppingCart, Integer> ShoppingCartDao = null;
	DatabaseHelper mDatabaseHelper;
	/**
	 * Item bound by the most recent getView call, overwritten on each call.
	 */
	private ShoppingCart shoppingCart;

	public MemberLayout1_ColletProductdAdapter(
			ArrayList<ShoppingCart> mPageInfoList, Context mContext) {
		super(mPageInfoList, mContext);
		mDatabaseHelper = new DatabaseHelper(mContext);
		// A failure here is only printed, so the adapter is still built and the DAO stays null.
		try {
			ShoppingCartDao = mDatabaseHelper.getOrdersDao();
		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_tabs_member_layout1_products_cell_list_view,
					null);
			mViewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			mViewHolder.imageViewbuyCar = (RelativeLayout) convertView
					.findViewById(R.id.shoping_car);
			mViewHolder.unit = (TextView) convertView
					.findViewById(R.id.textview_unit);
			mViewHolder.textViewName = (TextView) convertView
					.findViewById(R.id.textview_name);
			mViewHolder.textViewPrice = (TextView) convertView
					.findViewById(R.id.textview_price);
			mViewHolder.ratingView = (AppsRatingView) convertView.findViewById(R.id.rating_view);
			convertView.setTag(mViewHolder);
		} else {
			// Rows in this adapter carry their holder as tag, unlike the news and shop adapters,
			// so a reused row needs no view lookups.
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		shoppingCart = listObject.get(position);
		if (shoppingCart != null) {
			mViewHolder.textViewName.setText(shoppingCart.getTitle());
			// Two fixed decimals, so a price of 12.5 shows as ¥12.50 and 3 as ¥3.00.
			DecimalFormat dFormat = new DecimalFormat("0.00");
			mViewHolder.textViewPrice.setText("¥"
					+ dFormat.format(shoppingCart.getPrice()));
			// When both unit and unit_text are non-empty, filterUnit receives both strings; when
			// only unit is non-empty, the one-argument form is used; either result is appended
			// after 元/.
			if (!TextUtils.isEmpty(shoppingCart.getUnit())
					&& !TextUtils.isEmpty(shoppingCart.getUnit_text())) {//均为非null
				mViewHolder.unit.setText("元/" + AppsCommonUtil.filterUnit(
						shoppingCart.getUnit().toString(), shoppingCart.getUnit_text().toString()));
			}else if (!TextUtils.isEmpty(shoppingCart.getUnit())&&TextUtils.isEmpty(shoppingCart.getUnit_text())) {
				mViewHolder.unit.setText("元/" + AppsCommonUtil.filterUnit(
						shoppingCart.getUnit().toString()));
			}

			String imageUrl = shoppingCart.getImageUrl();
			// Same Glide chain as the news rows: a 0.1 thumbnail, the default placeholder, no
			// animation and full disk caching.
			Glide.with(mContext).load(imageUrl).thumbnail(0.1f).placeholder(R.drawable.defuilt_img).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.imageView);
		}
		//评分控件
		if (!TextUtils.isEmpty(shoppingCart.getRating())) {
			// Only the first character of the rating string is handed to setRating.
			mViewHolder.ratingView.setRating(shoppingCart.getRating().charAt(0));
		}
		
		// Price colour and unit visibility are reset on every bind because a reused row may come
		// from a purpose 2 item, which turns the price orange and hides the unit.
		mViewHolder.textViewPrice.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.red));
		mViewHolder.unit.setVisibility(View.VISIBLE);
		// getPurpose must hold an integer string; anything else makes parseInt throw
		// NumberFormatException.
		int purpose = Integer.parseInt(shoppingCart.getPurpose());
		if (purpose == 1) {
			((ImageView) mViewHolder.imageViewbuyCar.getChildAt(0)).setImageDrawable(null);
			toCar(mViewHolder, position);
		} else if (purpose == 2) {
			ImageView icon = (ImageView) mViewHolder.imageViewbuyCar
					.getChildAt(0);
			icon.setScaleType(ImageView.ScaleType.FIT_XY); 
			icon.setImageResource(R.drawable.tel_phone);
			// For phone rows the price field shows the item's showName instead of a price.
			mViewHolder.textViewPrice.setText(shoppingCart.getShowName());
			mViewHolder.textViewPrice.setTextColor(mContext.getResources()
					.getColor(R.color.orange));
			mViewHolder.unit.setVisibility(View.GONE);
			mViewHolder.imageViewbuyCar
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The item is looked up again by position when clicked rather than
							// captured at bind time.
							callPhone(listObject.get(position).getTelNum());

						}
					});
		}
		// With this flag set, every row hides its button, price and unit, whatever its purpose.
		if(AppsConstants.IsShoeTmEdition){
			mViewHolder.imageViewbuyCar.setVisibility(View.INVISIBLE);
			mViewHolder.textViewPrice.setVisibility(View.INVISIBLE);
			mViewHolder.unit.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Recycles each bitmap not yet recycled, then empties the map; an empty map is left as is.
	 */
	public void releaseBitmap() {
		if (lmapBitmap != null && lmapBitmap.size() > 0) {
			Iterator<Map.Entry<String, Bitmap>> iter = lmapBitmap.entrySet()
					.iterator();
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

	/**
	 * Returns 1 when a matching cart row already exists, 2 after a new row is inserted and 3 for a
	 * null item. It also returns 1 when the query or insert throws SQLException, or when create
	 * reports no row written.
	 */
	public int addShopingCar(ShoppingCart dataInfo) {
		int saveResult = 1;
		if (dataInfo != null) {
			try {
				// A match needs the same recordId, type 2 and modeId, plus colors and sizes only
				// where the item has them; for example, an item with no sizes matches a stored row
				// of any size.
				Map<String, Object> Value = new HashMap<String, Object>();
				Value.put("recordId", dataInfo.getRecordId());
				Value.put("type", 2);
				Value.put("modeId", dataInfo.getModeId());
				if (!TextUtils.isEmpty(dataInfo.getColors())) {
					Value.put("colors", dataInfo.getColors());
				}

				if (!TextUtils.isEmpty(dataInfo.getSizes())) {
					Value.put("sizes", dataInfo.getSizes());
				}

				List<ShoppingCart> templist = ShoppingCartDao
						.queryForFieldValues(Value);
				if (templist != null && templist.size() > 0) {
					saveResult = 1;

					return saveResult;
				} else {
					boolean isExist = false;

					if (isExist) {
						ShoppingCartDao.delete(templist);
					}
				}

				// The new row copies only non-empty text fields, so empty strings in the item stay
				// unset; price, recordId and type 2 are set in every case.
				ShoppingCart orders = new ShoppingCart();
				if (!TextUtils.isEmpty(CommUtils.getText(dataInfo.getColors()))) {
					orders.setColors(CommUtils.getText(dataInfo.getColors()));
				}
				if (!TextUtils.isEmpty(CommUtils.getText(dataInfo.getSizes()))) {
					orders.setSizes(CommUtils.getText(dataInfo.getSizes()));
				}

				if (!TextUtils.isEmpty(dataInfo.getUnit())) {
					orders.setUnit(dataInfo.getUnit());
				}
				if (!TextUtils.isEmpty(dataInfo.getUnit_text())) {
					orders.setUnit_text(dataInfo.getUnit_text());
				}

				orders.setPrice(dataInfo.getPrice());
				if (!TextUtils.isEmpty(dataInfo.getDiscrible())) {
					orders.setDiscrible(dataInfo.getDiscrible());
				}

				if (!TextUtils.isEmpty(dataInfo.getProductName())) {
					orders.setTitle(dataInfo.getProductName());
				}

				if (!TextUtils.isEmpty(dataInfo.getModeId())) {
					orders.setModeId(dataInfo.getModeId());
				}

				if (!TextUtils.isEmpty(dataInfo.getModelName())) {
					orders.setModelName(dataInfo.getModelName());
				}
				orders.setType(2);

				if (!TextUtils.isEmpty(dataInfo.getMemberId())) {
					orders.setMemberId(dataInfo.getMemberId());
				}

				if (!TextUtils.isEmpty(dataInfo.getBranchName())) {
					orders.setBranchName(dataInfo.getBranchName());
				}

				if (!TextUtils.isEmpty(dataInfo.getProductCode())) {
					orders.setProductCode(dataInfo.getProductCode());
				}
				if (!TextUtils.isEmpty(dataInfo.getImageUrl())) {
					orders.setImageUrl(dataInfo.getImageUrl());
				}
				if (!TextUtils.isEmpty(dataInfo.getRating())) {
					orders.setRating(dataInfo.getRating());
				}
				
				orders.setRecordId(dataInfo.getRecordId());

				if (!TextUtils.isEmpty(dataInfo.getBranchInfoId())) {
					orders.setBranchInfoId(dataInfo.getBranchInfoId());
				}

				if (!TextUtils.isEmpty(dataInfo.getProductName())) {
					orders.setProductName(dataInfo.getProductName());
				}

				// create returns the number of rows written, and only a positive count is reported
				// as 2.
				int isInsert = ShoppingCartDao.create(orders);
				if (isInsert > 0) {
					saveResult = 2;

					return saveResult;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			saveResult = 3;
		}

		return saveResult;
	}

	/**
	 * Sets the cart click handler for one row. The dialog message follows addShopingCar's code,
	 * and code 3 ends the click with no dialog.
	 */
	private void toCar(final ViewHolder mViewHolder, final int position) {
		mViewHolder.imageViewbuyCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int saveResult = addShopingCar(listObject.get(position));
				String title = "";
				if (saveResult == 2) {
					title = mContext.getResources().getString(
							R.string.micro_mall_add_shopingcar);
				} else if (saveResult == 3) {
					return;
				} else if (saveResult == 1) {
					title = mContext.getResources().getString(
							R.string.micro_mall_exist_shopingcar);
				}

				// The left button and the remaining callbacks only close the dialog; the right
				// button closes it and opens the cart.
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
							public void callBack() {
								appsDialogView.cancel();
							}

							@Override
							public void DialogRightBTOnClick() {
								appsDialogView.cancel();

								// Requires the adapter's context to be an AppsFragmentActivity;
								// any other Context type makes this cast throw ClassCastException.
								AppsFragmentActivity activity = (AppsFragmentActivity) mContext;

								AppsFragment mAppsFragment = activity
										.GetCurrentFragment();

								// A negative level means no cart fragment is on the navigation
								// stack, so a new one is pushed carrying the current tab id, tab
								// name and layout; otherwise the stack is popped back to the
								// existing one.
								int mpoplevel = mAppsFragment.navigationFragment
										.fragmentIsExist(LynxProductListLayout1CarFragment.class);
								if (mpoplevel < 0) {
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
									LynxProductListLayout1CarFragment detail = new LynxProductListLayout1CarFragment(
											mAppsFragment.navigationFragment, 0);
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
						});

			}
		});

	}

	/**
	 * ACTION_CALL places the call directly instead of opening the dialer, and on Android it needs
	 * the CALL_PHONE permission.
	 */
	private void callPhone(String tel) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
		mContext.startActivity(intent);
	}

	/**
	 * Views of one row, stored as the row's tag when the row is inflated.
	 */
	class ViewHolder {
		TextView textViewName;
		TextView textViewPrice;
		ImageView imageView;
		TextView unit;
		RelativeLayout imageViewbuyCar;
		AppsRatingView ratingView;
	}
}
