/*
 * Renders a list of product rows (image, name, formatted price, currency and unit, rating) and
 * lets the user put a product into the local shopping cart table through an ORMLite DAO. getView
 * builds or reuses the row for a position, fills it, and wires its cart button to addShopingCar.
 * The status code that comes back picks the dialog text. The dialog's right button opens the cart
 * fragment, or pops back to it if it is already on the navigation stack. The constructor obtains
 * the DAO that addShopingCar queries and writes.
 */
package com.quamerio.shell.home_page.base.lynx.products;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.car.LynxProductListLayout1CarFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.CommUtils;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.PhotoUtils;
import com.quamerio.base.views.AppMallDialogView;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO.SpecialPageInfo;
import com.quamerio.guoxuelian.R;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Home_PageBaseLynxProductsListAdapter extends
		AppsMyBaseAdapter<SpecialPageInfo> {

	/**
	 * Status codes from addShopingCar. The click handler shows the "already in cart" text for
	 * SaveExist and the "added" text for SaveSucesss, and returns without a dialog for
	 * SaveFailure.
	 */
	public static final int SaveExist = 1;
	public static final int SaveFailure = 3;
	public static final int SaveSucesss = 2;
 
	/**
	 * Holds one inflated row per list position. getView ignores convertView and looks rows up
	 * here, so each position keeps its own view for the adapter's lifetime.
	 */
	HashMap<Integer,View> lmapBitmap = new HashMap<Integer,View>(); 	
	
	Bitmap bitmapcollect ;

	public static int Tab_Collect = 1;
	public static int Tab_SHOPPINGCAR = 2;
	private AppsImageLoader imageLoader = new AppsImageLoader();
	private int selectPosition = 0;
	public boolean mIsFromProductCerter = false ;
	public boolean mIsFromMember = false ;
	private Dao<ShoppingCart, Integer> ShoppingCartDao = null;
	DatabaseHelper mDatabaseHelper = null;
	/**
	 * Creates a DatabaseHelper and asks it for the cart DAO. Any exception is printed and
	 * swallowed, which leaves ShoppingCartDao null.
	 */
	public Home_PageBaseLynxProductsListAdapter(List<SpecialPageInfo> listObject,
			Context mContext) {
		super(listObject, mContext);
		this.mDatabaseHelper= new DatabaseHelper(mContext);
		try {
			ShoppingCartDao = mDatabaseHelper.getOrdersDao();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		
		
	}

	
	/**
	 * Row child views, stored as the row's tag so that a cached row can be refilled without
	 * calling findViewById again.
	 */
	class ViewHolder {
		ImageView imageView;// 产品图片
		RelativeLayout imageViewbuyCar;// 加入购物车
		AppsRatingView ratingView;//评分
		TextView textViewName;//产品名字
		TextView textViewPrice;// 产品价格
		TextView textViewUnit; 
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		View view;
		// Rows are keyed by position, so the first visit to a position inflates its row and later
		// visits reuse that same row.
		if (lmapBitmap.get(position) == null) {
			mViewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
	    				R.layout.adapter_home_page_base_lynx_layout1_product, null);
	    		mViewHolder.imageView = (ImageView) view.findViewById(R.id.imageView);// 产品图片
			mViewHolder.imageViewbuyCar = (RelativeLayout) view.findViewById(R.id.shoping_car);// 加入购物车
			mViewHolder.ratingView = (AppsRatingView) view.findViewById(R.id.rating_view);//评分
			mViewHolder.textViewName = (TextView) view.findViewById(R.id.textview_name);//产品名字
			mViewHolder.textViewPrice = (TextView) view.findViewById(R.id.textview_price);// 产品价格
			mViewHolder.ratingView = (AppsRatingView) view.findViewById(R.id.rating_view);
			mViewHolder.textViewUnit = (TextView) view.findViewById(R.id.textview_unit); 
			lmapBitmap.put(position, view);
			view.setTag(mViewHolder);
		} else {
			view = lmapBitmap.get(position);
			mViewHolder = (ViewHolder) view.getTag();
		}
		

		SpecialPageInfo data = listObject.get(position);
		String ImageURL =  null;
		// The image URL comes from the first entry of ProductImageVOList, or else the first entry
		// of ProductImageList. It stays null when neither has a non-empty URL, and that clears the
		// image further down.
		if(data != null && data.getProductImageVOList() != null &&
				data.getProductImageVOList().size() > 0 && data.getProductImageVOList().get(0) != null &&
				!TextUtils.isEmpty(data.getProductImageVOList().get(0).getImageURL())){
	             ImageURL = data.getProductImageVOList().get(0).getImageURL();
		}else if(data != null && data.getProductImageList() != null &&
				data.getProductImageList().size() > 0 && data.getProductImageList().get(0) != null &&
				!TextUtils.isEmpty(data.getProductImageList().get(0).getImageURL())){
             ImageURL = data.getProductImageList().get(0).getImageURL();
		}
		// The listener is set again on every getView call. It captures the final position and
		// reads the item from listObject only when clicked.
		mViewHolder.imageViewbuyCar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int code = addShopingCar(listObject.get(position));
				String  str ="";
				if(code ==SaveSucesss){

					str =mContext.getResources().getString(R.string.micro_mall_add_shopingcar);
				}else if(code==SaveExist){
				

					str =mContext.getResources().getString(R.string.micro_mall_exist_shopingcar);
				}else if(code==SaveFailure){
					return;
				}
				final AppMallDialogView appsDialogView = new AppMallDialogView(mContext);
				appsDialogView.show();
				appsDialogView.setDialogMessage(str);
				appsDialogView.setDialogLeftButText(R.string.micro_mall_stroll);
				appsDialogView.setDialogRightButText(R.string.micro_mall_shopingcar);
				appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					
					@Override
					public void DialogRightBTOnClick() {
						appsDialogView.cancel();   
						// Casts the context to AppsFragmentActivity, so this navigation works only
						// when the adapter was built with such an activity.
						AppsFragmentActivity activity = (AppsFragmentActivity)mContext ;
						AppsFragment mAppsFragment = activity.GetCurrentFragment();
						LynxProductListLayout1CarFragment fragment =  new LynxProductListLayout1CarFragment();
						// A negative level means no cart fragment is on the stack. In that case a
						// new one is pushed, with tab id, tab name and layout copied from the
						// current fragment. Otherwise the stack pops back to the existing one.
						int mpoplevel= mAppsFragment.navigationFragment.fragmentIsExist(fragment.getClass());
					    	if(mpoplevel<0){
							AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
							fragmentInfo.setCustomizeTabId(mAppsFragment.fragmentInfo.getCustomizeTabId());
							fragmentInfo.setSysTabName(mAppsFragment.fragmentInfo.getSysTabName());
							fragmentInfo.setLayout(mAppsFragment.fragmentInfo.getLayout());
							mAppsFragment.navigationFragment.pushNext(fragment, true);
							// fragmentInfo is assigned right after pushNext, on the same fragment
							// instance.
							fragment.fragmentInfo = fragmentInfo;
					    	}else{
					    	     mAppsFragment.navigationFragment.pop(mpoplevel);
					    	}
					}
					
					@Override
					public void DialogLeftBTOnClick() {
						appsDialogView.cancel();   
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
		
		
	      if (!TextUtils.isEmpty(ImageURL)) {
	    	  // Passes 160 and 120 to dealImageURL before loading the image into the row.
	    	  String myimageUrl=MainTools.dealImageURL(ImageURL, 160, 120);
			PhotoUtils.imageload_yuan(mContext, mViewHolder.imageView,myimageUrl);
	      } else {
	   		// Both the drawable and the background are cleared, so a reused row does not keep an
	   		// earlier image.
	   		mViewHolder.imageView.setImageDrawable(null);
	   		mViewHolder.imageView.setBackgroundDrawable(null);
	      }
			 
		 if(!TextUtils.isEmpty(data.getRating())){
			 // Only the first character of the rating string is passed to the rating view.
			 mViewHolder.ratingView.setRating(data.getRating().charAt(0));
		 }
	    if(!TextUtils.isEmpty(data.getPrice())){
	    	String str;
	    	
			// The price string is parsed as a double and formatted with two decimals, so "12.5"
			// becomes "￥12.50".
			double price = Double.valueOf(data.getPrice());
			 DecimalFormat dFormat = new DecimalFormat("0.00");
             str ="￥"+ dFormat.format(price);
	    	mViewHolder.textViewPrice.setText(str);
		 }
	    // With this flag set, the price, unit, cart button and rating are hidden. INVISIBLE keeps
	    // their space in the layout.
	    if(AppsConstants.IsShoeTmEdition ){
	    	 mViewHolder.textViewPrice.setVisibility(View.INVISIBLE);
	    	 mViewHolder.textViewUnit.setVisibility(View.INVISIBLE);
	    	 mViewHolder.imageViewbuyCar.setVisibility(View.INVISIBLE);
	    	 mViewHolder.ratingView.setVisibility(View.INVISIBLE);
	    }
	    // Builds the unit label as currency + "/" + filtered unit, or currency alone when there is
	    // no unit. Exceptions are swallowed; for example, a null unit text makes toString throw,
	    // and the label keeps whatever text it had before.
	    try {
	    	
	    	if(!TextUtils.isEmpty(data.getUnit())){
                mViewHolder.textViewUnit.setText(MainTools.filterCurrency(data.getCurrency(), mContext)  +"/" + AppsCommonUtil.filterUnit(data.getUnit().toString(),data.getUnit_text().toString()));
        	}else{
        		mViewHolder.textViewUnit.setText(MainTools.filterCurrency(data.getCurrency(), mContext));
        	}
		} catch (Exception e) {
		}
	    mViewHolder.textViewName.setText(data.getProductName());
		return view;
	}

	/**
	 * 已存在、数据为空或保存失败:返回SaveExist状态值，
	 * 保存成功:返回SaveSucesss状态值
	 * 
	 * @param dataInfo
	 */

	public int addShopingCar(SpecialPageInfo dataInfo) {
		boolean isExist = false;
		int saveResult =SaveExist;
		if (dataInfo != null) {
			try {
				// Duplicate check: the query matches recordId and type 2, and adds colors and
				// sizes only when they are non-empty. The same product with a different color
				// therefore counts as a new cart entry.
				Map<String, Object> Value = new HashMap<String, Object>();
				Value.put("recordId", dataInfo.getId());
				Value.put("type", 2);
				
				if (!TextUtils.isEmpty(CommUtils.getText(dataInfo.getColors()))) {
					 
					Value.put("colors", CommUtils.getText(dataInfo.getColors()));
				}
				
				if (!TextUtils.isEmpty(CommUtils.getText(dataInfo.getSizes()))) {
					 
					Value.put("sizes", CommUtils.getText(dataInfo.getSizes()));
				}

				List<ShoppingCart> templist = ShoppingCartDao
						.queryForFieldValues(Value);
		
				// Any match returns SaveExist without inserting anything.
				if (templist != null && templist.size() > 0) {
					saveResult =SaveExist;
					return saveResult;
				}

				if (!isExist) {
					// The new cart row gets type 2, the same value the duplicate query uses, and
					// starts with an amount of 1.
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
					if(!TextUtils.isEmpty(dataInfo.getPrice()))
					{
						// The cart stores the price as a Float parsed from the product's price
						// string.
						orders.setPrice(Float.valueOf(dataInfo.getPrice()));
					}
					orders.setType(2);
					orders.setAmount(1);
					if(!TextUtils.isEmpty(dataInfo.getCategoryCode()))
					{
						orders.setProductCode(dataInfo.getCategoryCode());
					}
					
					orders.setTitle(dataInfo.getProductName());
					// Uses the same image preference as getView, minus the null check on the first
					// list element.
					if(dataInfo.getProductImageVOList() != null &&
							dataInfo.getProductImageVOList().size() > 0 && 
								!TextUtils.isEmpty(dataInfo.getProductImageVOList().get(0).getImageURL()))
					{
						orders.setImageUrl(dataInfo.getProductImageVOList().get(0).getImageURL() );
					}else if(dataInfo.getProductImageList() != null &&
							dataInfo.getProductImageList().size() > 0 &&
								!TextUtils.isEmpty(dataInfo.getProductImageList().get(0).getImageURL())){
						
						orders.setImageUrl(dataInfo.getProductImageList().get(0).getImageURL() );
					}
					
					if(!TextUtils.isEmpty(dataInfo.getRating())){
						orders.setRating(dataInfo.getRating());
					}
					orders.setRecordId(dataInfo.getId());
					// create returns the number of rows inserted. A result of 0 leaves saveResult
					// at SaveExist.
					int isInsert = ShoppingCartDao.create(orders);
					if (isInsert > 0) {
						saveResult = SaveSucesss;
					}
				} else {
					saveResult = SaveFailure;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} 
		return saveResult;
	}
}
