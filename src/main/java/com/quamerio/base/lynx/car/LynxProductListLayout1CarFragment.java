/*
 * Shows the locally stored shopping-cart rows of type 2, grouped by branch name, with editable
 * quantities and a running price total. onCreate opens the DAO and builds the adapter,
 * onCreateView wires the views, and onResume calls initData, which re-queries, sorts, hands the
 * rows to the adapter and recomputes the total. In each row, a TextWatcher clamps the typed
 * quantity, writes the row back to the database and calls refreshPriceTotal; the plus and minus
 * buttons only change the field's text and let that watcher do the work. Deleting a row removes it
 * from the database and reloads through initData. Submit refuses to continue while any quantity is
 * zero or less, and otherwise opens the order web page.
 */
package com.quamerio.base.lynx.car;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.j256.ormlite.dao.Dao;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.product.LynxProductListLayoutSortFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 * 
 */
@SuppressLint("ValidFragment")
public class LynxProductListLayout1CarFragment extends AppsNormalFragment
		implements View.OnClickListener {

	private ListView m_vListView;
	/**
	 * initData replaces this reference with the query result rather than refilling it, so after
	 * the first load it is no longer the list the adapter was built with; the fresh list reaches
	 * the adapter through setCount.
	 */
	protected ArrayList<ShoppingCart> ShoppingCartList;
	private RelativeLayout mRelativeLayoutCar, mRelativeLayoutTotal;
	private LayoutInflater inflater;
	private TextView mTextViewCar;
	private Context mContext;
	private TextView mTextViewToalPrice;
	private TextView mSubmit;
	DatabaseHelper mDatabaseHelper;
	private LynxProductListLayout1CarAdapter mZXMarketModuleCartLayout1Adapter;
	/**
	 * Shared by every row's watcher and holds the last parsed quantity; it is -1 when the text is
	 * not a valid integer.
	 */
	private int inputcoun;
	public boolean mIsFromMember = false;

	private TextView mShowShoppingCartTotal;
	private Resources mResources;
	/**
	 * Stays null if getOrdersDao throws in onCreate; initData then clears the list and falls into
	 * its catch at the query.
	 */
	private Dao<ShoppingCart, Integer> ShoppingCartDao = null;

	public LynxProductListLayout1CarFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public LynxProductListLayout1CarFragment(AppsRootFragment root, int actionId) {
		super(root, actionId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_lynx_car_view,
				container, false);
		initView(view);
		return view;
	}

	/**
	 * This runs before onCreateView, so the adapter already exists when initView attaches it to
	 * the list view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mResources = mContext.getResources();
		ShoppingCartList = new ArrayList<ShoppingCart>();
		mDatabaseHelper = new DatabaseHelper(mContext);
		mZXMarketModuleCartLayout1Adapter = new LynxProductListLayout1CarAdapter(
				ShoppingCartList, mContext);
		try {
			ShoppingCartDao = mDatabaseHelper.getOrdersDao();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the cart from the database and picks which panel to show: the list and the total bar
	 * when rows exist, or the empty-cart panel when the result is null or empty.
	 */
	protected void initData() {
		try {
			ShoppingCartList.clear();
			Map<String, Object> Value = new HashMap<String, Object>();
			// Only rows whose type column equals 2 belong to this cart.
			Value.put("type", 2);
			ShoppingCartList = (ArrayList<ShoppingCart>) ShoppingCartDao
					.queryForFieldValues(Value);
			if (ShoppingCartList != null && ShoppingCartList.size() > 0) {
				// Sorting by branch name puts rows of the same shop next to each other, and
				// getView depends on that order to decide where shop headers and divider lines go.
				Collections.sort(ShoppingCartList, new Comparator<ShoppingCart>() {
					@Override
					public int compare(ShoppingCart s1, ShoppingCart s2) {
						// 对分销店名称进行排序
						return s1.getBranchName().compareTo(s2.getBranchName());
					}
				});
				m_vListView.setVisibility(View.VISIBLE);
				// The adapter gets the new list before the total is computed from it.
				mZXMarketModuleCartLayout1Adapter.setCount(ShoppingCartList);
				refreshPriceTotal();
				mRelativeLayoutTotal.setVisibility(View.VISIBLE);
				mRelativeLayoutCar.setVisibility(View.GONE);
				
			} else {
				mRelativeLayoutCar.setVisibility(View.VISIBLE);
				m_vListView.setVisibility(View.GONE);
				mRelativeLayoutTotal.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	public void initView(View view) {
		m_vListView = (ListView) view
				.findViewById(R.id.zxmarketmodulecart_layout1_listView);
		m_vListView.setDividerHeight(0);
		mRelativeLayoutCar = (RelativeLayout) view
				.findViewById(R.id.micro_car_view);
		mRelativeLayoutTotal = (RelativeLayout) view
				.findViewById(R.id.howprice_relative);
		mTextViewCar = (TextView) view.findViewById(R.id.micro_mall_car_tv);
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTextViewCar.setOnClickListener(this);
		mTextViewToalPrice = (TextView) view.findViewById(R.id.sumbit_price);
		mSubmit = (TextView) view.findViewById(R.id.submit);
		mSubmit.setOnClickListener(this);
		m_vListView.setAdapter(mZXMarketModuleCartLayout1Adapter);
		// While the list is still empty, for example before the first initData, both panels stay
		// hidden until onResume decides which one to show.
		if (null != ShoppingCartList && ShoppingCartList.size() <= 0) {
			mRelativeLayoutTotal.setVisibility(View.INVISIBLE);
			mRelativeLayoutCar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * initData runs on every resume, so coming back from the product, sort or order pages reloads
	 * the cart from the database.
	 */
	@Override
	public void onResume() {

		initData();
		super.onResume();
		setTitle(getResources().getString(R.string.micro_car));
	}

	@Override
	public void onDestroyView() {

		// Uses the price label's window token to hide any keyboard opened by a row's quantity
		// field before the view is torn down.
		AppsCommonUtil.hideKeyboard(mContext, mTextViewToalPrice.getWindowToken());
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The link on the empty-cart panel opens the product sort page.
		case R.id.micro_mall_car_tv: {

			LynxProductListLayoutSortFragment mproduct = new LynxProductListLayoutSortFragment();
			navigationFragment.pushNext(mproduct, true);
			break;
		}
		case R.id.submit: {
			// Every cart row is checked, so a zero quantity in any row blocks the order.
			if (hasZeroAmount()) {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.micro_mall_min_value)
								+ "1", 300).show();
			} else {
				// The order page opens inside VZHBWebView, which receives its address under the
				// "url" key.
				Bundle bundle = new Bundle();
				try {
					String url = "http://www.mall.example/HybridH5/order.html";
					bundle.putSerializable("url", url);
					VZHBWebView webViewFragment = new VZHBWebView();
					webViewFragment.setArguments(bundle);
					navigationFragment.pushNext(webViewFragment, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Builds one cart row per item. It reads rows from listObject and writes quantity changes
	 * straight to the DAO.
	 */
	public class LynxProductListLayout1CarAdapter extends
			AppsMyBaseAdapter<ShoppingCart> {

		HashMap<String, Bitmap> lmapBitmap = new HashMap<String, Bitmap>();
		/**
		 * Caches one inflated row per position and ignores convertView, so rows are never recycled
		 * and each position keeps its own holder and watcher for the adapter's lifetime.
		 */
		HashMap<Integer, View> list_view = new HashMap<Integer, View>();

		public LynxProductListLayout1CarAdapter(ArrayList<ShoppingCart> zxmMarketModuleCartList, Context mContext) {
			super(zxmMarketModuleCartList, mContext);
		}

		class ViewHolder {
			LinearLayout carLine; // divider line
			TextView shopName; // shop name
			ImageView imageView; // image of goods
			TextView textViewTitle;// title of goods
			TextView textViewPrice; // price
			TextView tv_color;
			TextView tv_size;
			LinearLayout OperationRelativeLayout;
			LinearLayout linear;
			TextView txtReduce;
			TextView txtAdd;
			EditText countEditText;// 数量
			TextView totalTextViewPrice;// 总价
			TextView totalTvNumber; //总数量
			ImageView imageDelete; // 删除
		}

		@SuppressLint({ "UseValueOf", "UseSparseArrays" })
		@SuppressWarnings("static-access")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder mViewHolder;
			View view;
			boolean newView = this.list_view.get(position) == null;
			if (this.list_view.get(position) == null) {
				mViewHolder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_tabs_lynxiniormation_car_view, null);
				mViewHolder.shopName = (TextView) view.findViewById(R.id.shop_name);
				mViewHolder.carLine = (LinearLayout) view.findViewById(R.id.linear_order_line2);
				mViewHolder.imageView = ((ImageView) view.findViewById(R.id.imageView));
				mViewHolder.OperationRelativeLayout = ((LinearLayout) view.findViewById(R.id.content));
				mViewHolder.textViewTitle = ((TextView) view.findViewById(R.id.textview_name));
				mViewHolder.textViewPrice = ((TextView) view.findViewById(R.id.price));
				mViewHolder.countEditText = ((EditText) view.findViewById(R.id.number));
				mViewHolder.totalTextViewPrice = ((TextView) view.findViewById(R.id.total_price));
				mViewHolder.totalTvNumber = (TextView) view.findViewById(R.id.total_number);
				mViewHolder.tv_color = ((TextView) view.findViewById(R.id.textview_color));
				mViewHolder.tv_size = ((TextView) view.findViewById(R.id.textview_size));
				mViewHolder.txtReduce = (TextView) view.findViewById(R.id.txt_reduce);
				mViewHolder.txtAdd = (TextView) view.findViewById(R.id.txt_add);
				mViewHolder.linear = (LinearLayout) view.findViewById(R.id.re_order_right);
				mViewHolder.imageDelete = (ImageView) view.findViewById(R.id.img_delete);
				view.setTag(mViewHolder);
				this.list_view.put(position, view);
			} else {
				view = this.list_view.get(position);
				mViewHolder = (ViewHolder) this.list_view.get(position)
						.getTag();

			}
			final ViewHolder holder = mViewHolder;
			// 输入框输入的数量
			if (newView)
			holder.countEditText
					.addTextChangedListener(new TextWatcher() {
						private CharSequence temp;
						private int selectionStart;
						private int selectionEnd;

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							temp = s;
						}

						@Override
						public void afterTextChanged(Editable s) {
							// Worked cases: "abc" fails to parse and stays -1, so nothing changes;
							// "0" shows the minimum toast but is still stored, which hasZeroAmount
							// later catches; "12000" is clamped to 9999, and the setText call
							// re-enters this watcher with 9999. Empty text is ignored, so the
							// stored amount keeps its previous value.
							String mInputCount = s.toString();
							if (!TextUtils.isEmpty(mInputCount)) {
								inputcoun = -1;
								try {
									inputcoun = Integer.valueOf(mInputCount);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								if (inputcoun == 0) {

									Toast.makeText(
											mContext,
											mContext.getResources().getString(
													R.string.micro_mall_min_value)
													+ "1",
											300).show();
								}
								if (inputcoun <= -1) {

								} else {

									// 超过9999按最大限制设置
									if (inputcoun > 9999) {
										inputcoun = 9999;
										Toast.makeText(
												mContext,
												mContext.getResources()
														.getString(
																R.string.micro_mall_max_value)
														+ "9999", 300).show();
										holder.countEditText.setText(String.valueOf(9999));
									}
									// This guard skips the update when a cached row outlives a
									// deletion that has shrunk the list.
									if(position<listObject.size()){
									listObject.get(position).setAmount(inputcoun);
									holder.totalTvNumber.setText(String.valueOf(inputcoun));
									try {// 数量改变更新数据库信息
										ShoppingCartDao
												.update(listObject
														.get(position));
									} catch (SQLException e) {
										e.printStackTrace();
									}
									DecimalFormat dFormat = new DecimalFormat(
											"0.00");
									// The row total is quantity times unit price with two
									// decimals, for example 3 × 12.5 gives "¥37.50".
									holder.totalTextViewPrice.setText("¥"
											+ dFormat.format(inputcoun
													* listObject
															.get(position)
															.getPrice()));
									}
									refreshPriceTotal();
								}
							}
						}
					});

			final ShoppingCart myShoppingCart = listObject.get(position);
			
			// 显示店名
			if (position != 0) {
				 holder.shopName.setVisibility(View.GONE);  
					if (listObject.get(position - 1).getBranchName().equals(listObject.get(position).getBranchName())) {
						holder.shopName.setVisibility(View.GONE);
					} else {
						holder.shopName.setVisibility(View.VISIBLE);
						holder.shopName.setText(myShoppingCart.getBranchName());
					}
			} else{
				holder.shopName.setVisibility(View.VISIBLE);
				holder.shopName.setText(myShoppingCart.getBranchName());
			}
			
			// 分割线
			if (position < listObject.size() - 1) {
				// 判断与下一个是否相等
				if (listObject.get(position).getBranchName()
						.equals(listObject.get(position + 1).getBranchName())) {
					holder.carLine.setVisibility(View.GONE);
				} else {
					holder.carLine.setVisibility(View.VISIBLE);
				}
			}
			
			holder.textViewTitle
					.setText(myShoppingCart.getTitle());
			DecimalFormat dFormat = new DecimalFormat("0.00");
			// 单价
			holder.textViewPrice.setText("¥"
					+ dFormat.format(myShoppingCart.getPrice()));
			// 数量
			if (listObject.get(position).getAmount() <= 0) {
				listObject.get(position).setAmount(1);
			}
			// 颜色、尺码分段
			ShoppingCart shoppingCart = listObject.get(position);
			// The description is parsed as a JSON list whose first entry fills the colour label
			// and second the size label; when it is null or empty, neither label changes.
			List<String> discrib = (List<String>) JSON.parse(shoppingCart.getDiscrible());

			holder.countEditText.setText(String.valueOf(listObject
					.get(position).getAmount()));
			if(discrib != null&&discrib.size()>0){
			if (discrib.size() > 0) {
				String map = discrib.get(0);
					holder.tv_color.setText(map);
			} else {
				holder.tv_color.setVisibility(View.GONE);
			}
			if (discrib.size() > 1) {
				String map = discrib.get(1);
					holder.tv_size.setText(map);
			} else {
				holder.tv_size.setVisibility(View.GONE);
				
			}
			}
			holder.totalTvNumber.setText(String.valueOf(myShoppingCart.getAmount()));
			// 图片路径
			String imageUrl = myShoppingCart.getImageUrl();
			// 使用glide加载
			Glide.with(mContext).load(imageUrl)
					.thumbnail(0.1f)
					.placeholder(R.drawable.defuilt_img).dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(holder.imageView);
			// Tapping the row body opens the product detail web page, with the row's record id as
			// productId.
			holder.OperationRelativeLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 进入到商品详情界面
							fragmentInfo = new AppsFragmentInfo();
							fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
							fragmentInfo.setTitle(mContext.getResources().getString(R.string.micromall_products));
							fragmentInfo.setSysTabName(fragmentInfo.getSysTabName());
							fragmentInfo.setLayout(fragmentInfo.getLayout());
							String productId = listObject.get(position).getRecordId();
							String url = "http://www.mall.example/HybridH5/productDetail.html?productId=" + productId;
							Bundle  bundle = new Bundle();
							bundle.putSerializable("url", url);
							VZHBWebView webViewFragment = new VZHBWebView();
							webViewFragment.setArguments(bundle);
							navigationFragment.pushNext(webViewFragment, true);
						}
					});

			// 删除
			holder.imageDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The left button ("sure") confirms the delete and the right button ("quit")
					// only closes the dialog.
					final AppsDialogView appsDialogView = new AppsDialogView(
							mContext, 2);
					appsDialogView.show();
					appsDialogView
							.setDialogMessage(R.string.is_delete_this_product);
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView.setDialogRightButText(R.string.quit);
					appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

						@Override
						public void callBack() {
						}

						@Override
						public void DialogRightBTOnClick() {
							appsDialogView.DialogCancel();
						}

						@Override
						public void DialogOneButton() {

						}

						@Override
						public void DialogLeftBTOnClick() {

							// The row is taken from the fragment's list, deleted from the
							// database, and then initData rebuilds both the list and the total
							// from what remains.
							try {
								ShoppingCartDao.delete(ShoppingCartList
										.get(position));
								ShoppingCartList.remove(ShoppingCartList
										.get(position));
								initData();
							} catch (Exception e) {
								e.printStackTrace();
							}

							appsDialogView.DialogCancel();

						}
					});
					
				}
			});
			// 点击商品数量加的操作
			holder.txtAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 首先判断有没有内容是数字
					String str = holder.countEditText.getText()
							.toString();
					int count = 0;
					if (str.matches("\\d+")) {
						count = Integer.parseInt(str);
					} else {

						holder.countEditText.setText("1");

					}

					count++;

					holder.countEditText.setText(String
							.valueOf(count));
				}
			});
			// 点击商品数量减的操作
			holder.txtReduce.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String str = holder.countEditText.getText()
							.toString();

					int count = 0;
					if (str.matches("\\d+")) {
						count = Integer.parseInt(str);
					} else {

						holder.countEditText.setText("1");

					}

					if (count <= 1) {
						// 已经是最小值就不能减了
						return;
					}
					count--;

					holder.countEditText.setText(String
							.valueOf(count));

				}

			});
			holder.linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
			return view;
		}

	}

	/**
	 * Sums price × amount over every row, for example 2 × 10.00 + 1 × 5.50 shows "¥25.50". The
	 * label is set on every pass, and the last pass leaves the full sum; with an empty or null
	 * list the label keeps its old text.
	 */
	public void refreshPriceTotal() {
		if (ShoppingCartList != null && ShoppingCartList.size() > 0) {
			double count = 0;
			for (int i = 0; i < ShoppingCartList.size(); i++) {
				//总价算法
				count = count + ShoppingCartList.get(i).getPrice()
						* ((double) ShoppingCartList.get(i).getAmount());
				DecimalFormat dFormat = new DecimalFormat("0.00");

				mTextViewToalPrice.setText("¥" + dFormat.format(count));
			}
		}

	}

	/**
	 * Returns true as soon as any row has an amount of zero or less; a null or empty list returns
	 * false.
	 */
	private boolean hasZeroAmount() {
		if (ShoppingCartList != null) {
			for (ShoppingCart cart : ShoppingCartList) {
				if (cart.getAmount() <= 0) {
					return true;
				}
			}
		}
		return false;
	}
}
