/*
 * Adapter for the order-confirmation list, which mixes branch heading rows with item rows and
 * picks each row's type from its ShoppingCart titleFlag. getView picks or reuses the holder for
 * the row type and stores it in the mViewHolder or mViewHolderHead field. The matching init method
 * then fills that field's views, so the holder fields are shared state that is valid only during
 * one getView call. countSize caps how many rows getCount reports: showTwoLine collapses the list
 * to its first three or four rows and showAllLine shows every row, and each tells the owning
 * fragment to change its list control. The overridden notifyDataSetChanged also calls into the
 * fragment, so setFragment must come before any refresh.
 */
package com.quamerio.base.lynx.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.guoxuelian.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LynxProductListLayout1SubmitOrderCarAdapter1 extends AppsMyBaseAdapter<ShoppingCart> {

	private ViewHolderHead mViewHolderHead;
	private ViewHolder mViewHolder;
	private Context mContext;
	public static final int CHOOSE_SIMPLE = 1;
	public static final int CHOOSE_ALL = 2;
	/**
	 * Records which display mode was chosen last; showTwoLine and showAllLine keep it in step with
	 * countSize.
	 */
	private int chooseStatus = CHOOSE_SIMPLE;
	private int countSize;
	private LynxProductListLayout1SubmitOrderCarFragment fragment;
	private DisplayImageOptions options;

	public LynxProductListLayout1SubmitOrderCarAdapter1(
			List<ShoppingCart> listObject, Context mContext) {
		super(listObject, mContext);
		this.mContext = mContext;
		 options = new DisplayImageOptions.Builder()
				 .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
	                .bitmapConfig(Bitmap.Config.RGB_565)
	                .showImageOnLoading(R.drawable.defuilt_img)
	                .build();
		 // countSize limits how many rows are shown, not listObject.size(); it changes only in
		 // showTwoLine and showAllLine, so SetFmItemList alone does not raise the row count.
		 countSize = listObject.size();
	}

	@Override
	public int getViewTypeCount() {
		// Two types, matching getItemViewType: 0 for item rows and 1 for heading rows, so a
		// recycled view always returns for the same type and its tag can be cast to that holder.
		return 2;
	}

	public void SetFmItemList(ArrayList<ShoppingCart> ShoppingCartList) {
		this.listObject = ShoppingCartList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, with countSize 3 and six rows, three rows show; after SetFmItemList with
		// two rows, two show.
		return Math.min(countSize, listObject.size());
	}

	@Override
	public ShoppingCart getItem(int position) {
		return listObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			switch (getItemViewType(position)) {
			case 0:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_base_lynx_car_submitorder_view, null);
				mViewHolder = new ViewHolder(convertView);
				convertView.setTag(mViewHolder);
				break;
			case 1:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_base_lynx_car_submitorder_head, null);
				mViewHolderHead = new ViewHolderHead(convertView);
				convertView.setTag(mViewHolderHead);
				break;
			}

		} else {
			switch (getItemViewType(position)) {
			case 0:
				mViewHolder = (ViewHolder) convertView.getTag();
				break;
			case 1:
				mViewHolderHead = (ViewHolderHead) convertView.getTag();
				break;
			}
		}

		ShoppingCart shoppingCart = listObject.get(position);

		// Uses the same test as getItemViewType, so the holder field set above matches the init
		// method called here.
		if (shoppingCart.getTitleFlag() != -1) {// 当前为标题
			initViewHolderHead(shoppingCart, position);
		} else {
			initViewHolder(shoppingCart, position);
		}

		return convertView;
	}

	private void initViewHolder(ShoppingCart car, int position) {

		mViewHolder.txtitle.setText(car.getTitle());
		DecimalFormat dFormat = new DecimalFormat("0.00");
		mViewHolder.txprices.setText("¥" + dFormat.format(car.getPrice()));
		mViewHolder.txnum.setText(String.valueOf(car.getAmount()));
		if (car.getImageUrl() != null) {
			Glide.with(mContext).load(car.getImageUrl()).thumbnail(0.1f)
					.placeholder(R.drawable.defuilt_img).dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(mViewHolder.mImageView);

		}

		// The description is parsed with fastjson as a JSON array of strings; the first entry
		// fills the colour view and the second the size view, and each view is hidden when its
		// entry is absent.
		List<String> discrib = (List<String>) JSON
				.parse(car.getDiscrible());
		if (discrib != null && discrib.size() > 0) {
			String map = discrib.get(0);
			mViewHolder.tv_color.setText(map);
			mViewHolder.tv_color.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.tv_color.setVisibility(View.GONE);
		}

		if (discrib != null && discrib.size() > 1) {
			String map = discrib.get(1);
			mViewHolder.tv_size.setText(map);
			mViewHolder.tv_size.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.tv_size.setVisibility(View.GONE);
		}

	}

	class ViewHolder {
		public TextView txtitle;
		public TextView txprices;
		public TextView txnum;
		public ImageView mImageView;
		public TextView tv_color;
		public TextView tv_size;

		public ViewHolder(View convertView) {
			this.txtitle = (TextView) convertView.findViewById(R.id.macrocar_layout1_cart_show_text);
			this.txprices = (TextView) convertView.findViewById(R.id.macro_layout1_cart_show_price);
			this.txnum = (TextView) convertView.findViewById(R.id.macro_layout1_cartl_category_tvcount);
			this.mImageView = (ImageView) convertView.findViewById(R.id.micror_layout1_cart_image_view);
			this.tv_color = (TextView) convertView.findViewById(R.id.macrocar_layout1_cart_show_color);
			this.tv_size = (TextView) convertView.findViewById(R.id.macrocar_layout1_cart_show_size);
		}
	}

	/**
	 * 初始化标题部分
	 * 
	 * @param car
	 * @param index
	 */
	private void initViewHolderHead(ShoppingCart car, int index) {
		// The divider line is hidden only for a heading at the top of the list.
		if (index == 0) {
			mViewHolderHead.line.setVisibility(View.GONE);
		} else {
			mViewHolderHead.line.setVisibility(View.VISIBLE);
		}

		mViewHolderHead.tvBranchName.setText(car.getBranchName());

		// Set visible on every bind because a recycled heading may have had it hidden by the code
		// check below.
		mViewHolderHead.tvTransportName.setVisibility(View.VISIBLE);
		DecimalFormat dFormat = new DecimalFormat("0.00");

		int lTransportFee = car.getTotalTransportFee();
		int lRemaidnerForFree = car.getMinTransportFee() ;
		
		// Shows the larger of the total fee and the minimum fee, with a negative value shown as
		// 0.00; for example, total 5 and minimum 10 give ¥10.00, and total 12 and minimum 10 give
		// ¥12.00.
		if ( lTransportFee > lRemaidnerForFree) {
			mViewHolderHead.tvTransportPrice.setText("¥"
					+ dFormat.format(lTransportFee < 0.0f ? 0.0f
							: lTransportFee));

		} else {
			mViewHolderHead.tvTransportPrice.setText("¥"
					+ dFormat.format(lRemaidnerForFree < 0.0f ? 0.0f
							: lRemaidnerForFree));
			
		}

		// 未开启配送方式
		if (car.getCode().equals("0")) {
			// This overrides the fee shown above: the transport label is hidden and the price view
			// shows the reason text instead.
			mViewHolderHead.tvTransportName.setVisibility(View.GONE);
			mViewHolderHead.tvTransportPrice.setText(car.getReason());
		}

	}

	class ViewHolderHead {
		public TextView tvBranchName;
		public TextView tvTransportPrice;
		public TextView tvTransportName;
        public View line;
        
		public ViewHolderHead(View convertView) {
			this.tvBranchName = (TextView) convertView
					.findViewById(R.id.txt_branch_name);
			this.tvTransportPrice = (TextView) convertView
					.findViewById(R.id.txt_transport_price);
			this.tvTransportName = (TextView) convertView
					.findViewById(R.id.txt_transport_name);
			this.line = convertView
					.findViewById(R.id.line);
		}
	}

	@Override
	public int getItemViewType(int position) {
		ShoppingCart shoppingCart = listObject.get(position);
		// Any titleFlag other than -1 makes a heading here, while getTitleCount counts only a flag
		// of exactly 1.
		return shoppingCart.getTitleFlag() != -1 ? 1 : 0;
	}

	/**
	 * Worked cases for the first four rows. Heading, item, heading, item has two headings and an
	 * item fourth, so four rows show. Heading, item, item, heading has a heading fourth, so three
	 * show. A single heading gives three rows. A list of fewer than four rows shows them all.
	 */
	public void showTwoLine() {
		chooseStatus = CHOOSE_SIMPLE;

		if (listObject.size() >= 4) {
			List<ShoppingCart> subList = listObject.subList(0, 4);
			int titleCount = getTitleCount(subList);
			if (titleCount == 2) {// 其中有两个标题
				ShoppingCart shoppingCart = subList
						.get(subList.size() - 1);
				if (shoppingCart.getTitleFlag() != -1) {// 第4项为标题
					countSize = 3;
				} else {
					countSize = 4;
				}
			} else {
				countSize = 3;// 直接取3个
			}
		} else {
			countSize = listObject.size();
		}
		// Requires setFragment to have been called.
		fragment.dismissListControl();
		notifyDataSetChanged();
	}

	public void showAllLine() {
		chooseStatus = CHOOSE_ALL;
		countSize = listObject.size();
		fragment.showListControl();
		notifyDataSetChanged();
	}

	public int getChooseStatus() {
		return chooseStatus;
	}

	public void setChooseStatus(int chooseStatus) {
		this.chooseStatus = chooseStatus;
	}

	/**
	 * Counts only rows whose titleFlag is exactly 1.
	 */
	public int getTitleCount(List<ShoppingCart> carList) {
		int titleCount = 0;
		for (int index = 0; index < carList.size(); index++) {
			if (carList.get(index).getTitleFlag() == 1) {
				titleCount++;
			}
		}
		return titleCount;
	}

	/**
	 * Replaces the list without refreshing the view or changing countSize.
	 */
	public void setListShop(List<ShoppingCart> listObject) {
		this.listObject = listObject;
	}

	public void setFragment(LynxProductListLayout1SubmitOrderCarFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Hides the fragment's list control when there are three or fewer rows, or exactly four rows
	 * with two headings; in other cases the control is left as it is.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		if (listObject.size() <= 3) {// 不超过3条时不显示控件
			fragment.invisibleControl();
		}else{
			int titleCount = 0;
			if (listObject.size() == 4) {// 其中有两个标题
				titleCount = getTitleCount(listObject);
				if (titleCount == 2) {
					fragment.invisibleControl();
				}
			}
		}
	}

}
