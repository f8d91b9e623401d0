/*
 * Shows a list of product entries as rows with an image, name, price, currency and unit, rating
 * and an optional activity badge, and lets the user act on each row from its corner button.
 * getView builds or reuses one cached row per position and binds it. Depending on the entry's
 * purpose value, the button either calls addShopingCar through toCar or dials the entry's phone
 * number through callPhone. addShopingCar writes a ShoppingCart row through the ORMLite DAO made
 * in the constructor and returns a code. toCar turns that code into a dialog that can open or
 * return to the cart fragment.
 */
package com.quamerio.shell.tabs.lynxproductlist.layout1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.quamerio.base.utilities.CommUtils;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppMallDialogView;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.views.GlideRoundTransform;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO.SpecialPageInfo;
import com.quamerio.base.vo.mode.ProductMode;
import com.quamerio.guoxuelian.R;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row binding works on the SpecialPageInfo items held in listObject by the base adapter, and cart
 * writes go through the DAO field below.
 */
public class LynxProductListLayout1Adapter extends
        AppsMyBaseAdapter<SpecialPhotoInfoTabVO.SpecialPageInfo> {
    /**
     * 存放Item的View
     */
    HashMap<Integer, View> lmap = new HashMap<>();
    private Context mContext;
    class ViewHolder {
        ImageView imageView;
        RelativeLayout imageViewbuyCar;
        TextView textViewName;
        TextView textViewPrice;
        TextView textViewUnit;
        AppsRatingView ratingView;
        TextView event;
    }
    //数据库管理器
    DatabaseHelper mDatabaseHelper;
    /**
     * Stays null if the helper fails to open the DAO in the constructor, since that exception is
     * only printed.
     */
    private Dao<ShoppingCart, Integer> ShoppingCartDao = null;
    /**
     * Opens the database helper and its shopping cart DAO at construction, so every later
     * add-to-cart call shares this one DAO.
     */
    public LynxProductListLayout1Adapter(List<SpecialPageInfo> listObject, Context mContext) {
        super(listObject, mContext);
        mDatabaseHelper = new DatabaseHelper(mContext);
        try {
            ShoppingCartDao = mDatabaseHelper.getOrdersDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mContext = mContext;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final  ViewHolder mViewHolder ;
        // A position seen before gets back its own cached row and holder from the tag, so binding
        // below always rewrites the same views for the same entry.
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_tabs_lynxiniormation_products_view, null);
            mViewHolder.imageView = (ImageView) view.findViewById(R.id.imageView);
            mViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mViewHolder.imageViewbuyCar = (RelativeLayout) view
                    .findViewById(R.id.shoping_car);
            mViewHolder.ratingView = (AppsRatingView) view.findViewById(R.id.rating_view);
            mViewHolder.textViewName = (TextView) view.findViewById(R.id.textview_name);
            mViewHolder.textViewPrice = (TextView) view.findViewById(R.id.textview_price);
            mViewHolder.ratingView = (AppsRatingView) view.findViewById(R.id.rating_view);
            mViewHolder.textViewUnit = (TextView) view.findViewById(R.id.textview_unit);
            mViewHolder.event = (TextView) view.findViewById(R.id.event);
            lmap.put(position, view);
            view.setTag(mViewHolder);
        } else {
            view = lmap.get(position);
            mViewHolder = (ViewHolder) view.getTag();
        }
        final SpecialPageInfo data = listObject.get(position);

        String ImageURL = null;
        // The image URL comes from the first entry of the VO image list if it has a non-empty URL,
        // otherwise from the first entry of the plain image list, otherwise it stays null.
        if (data!=null&&data.getProductImageVOList()!=null&&data.getProductImageVOList().size()>0
                && data.getProductImageVOList().get(0)!=null
                && !TextUtils.isEmpty(data.getProductImageVOList().get(0).getImageURL())) {
            ImageURL = data.getProductImageVOList().get(0).getImageURL();
        } else if(data!=null&&data.getProductImageList()!=null&&data.getProductImageList().size()>0
                && data.getProductImageList().get(0)!=null
                && !TextUtils.isEmpty(data.getProductImageList().get(0).getImageURL())){
            ImageURL = data.getProductImageList().get(0).getImageURL();
        }
        if(!TextUtils.isEmpty(ImageURL)){
            // The URL is passed through MainTools.dealImageURL with 160 and 120 before loading.
            String myimageUrl = MainTools.dealImageURL(ImageURL,160,120);
            // Glide shows a tenth-size thumbnail first and the placeholder while loading,
            // center-crops, rounds the corners with radius 5, and caches both source and result on
            // disk.
            Glide.with(mContext)
                    .load(myimageUrl)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .transform(new GlideRoundTransform(mContext, 5))
                    .placeholder(R.drawable.defuilt_img)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mViewHolder.imageView);
        }else {
            // With no URL the cached row's image and background are cleared, so nothing from an
            // earlier load stays visible.
            mViewHolder.imageView.setImageDrawable(null);
            mViewHolder.imageView.setBackgroundDrawable(null);
        }
        // 评分
        if (!TextUtils.isEmpty(data.getRating())) {
            mViewHolder.ratingView.setRating(data.getRating().charAt(0));
        }

        // A non-empty price string only gates the display; when the entry has product modes, the
        // first mode's price is what is shown, for example a mode price of 12.5 shows "￥12.50" and
        // a price string "3" with no modes shows "￥3.00".
        if (!TextUtils.isEmpty(data.getPrice())) {
            double price=0.0;
            if(data.getProductModeList()!=null&&data.getProductModeList().size()>0){
                price = data.getProductModeList().get(0).getPrice();
            }else{
                price = Double.valueOf(data.getPrice());
            }
            DecimalFormat dFormat = new DecimalFormat("0.00");
            mViewHolder.textViewPrice.setText("￥"+dFormat.format(price));
        }
        // The unit line is the filtered currency, plus "/" and the filtered unit when a unit is
        // set; any exception here is swallowed and leaves the unit text as it was.
        try {
            if(!TextUtils.isEmpty(data.getUnit())){
                mViewHolder.textViewUnit.setText(MainTools.filterCurrency(data.getCurrency(),mContext)+"/"
                        +AppsCommonUtil.filterUnit(data.getUnit().toString().toString(),data.getUnit_text() ));
            }else{
                mViewHolder.textViewUnit.setText(MainTools.filterCurrency(data.getCurrency(),mContext));
            }

        }catch (Exception e){

        }
        // Red price text and a visible unit are reset on every bind because the phone branch below
        // changes both.
        mViewHolder.textViewPrice.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.red));
        mViewHolder.textViewUnit.setVisibility(View.VISIBLE);
        // Purpose must parse as an integer; 1 wires the corner button to the cart and 2 to a phone
        // call, and any other value sets no listener here.
        final int purpose = Integer.parseInt(data.getPurpose());
        if (purpose==1)  {//加入购物车
            ((ImageView) mViewHolder.imageViewbuyCar.getChildAt(0)).setImageDrawable(null);
            toCar(mViewHolder, position);
        }else if(purpose==2){//微电话
            ImageView icon=(ImageView) mViewHolder.imageViewbuyCar.getChildAt(0);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            icon.setImageResource(R.drawable.tel_phone);
            // In the phone branch the price line shows the entry's display name in orange and the
            // unit line is hidden.
            mViewHolder.textViewPrice.setText( data.getShowName());
            mViewHolder.textViewPrice.setTextColor(mContext.getResources().getColor(R.color.orange));
            mViewHolder. textViewUnit.setVisibility(View.GONE);
            // The listener captures this entry, so the call always uses the telephone number of
            // the row's own item.
            mViewHolder.imageViewbuyCar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(data.getTelNum());
                }
            });
        }
        mViewHolder.textViewName.setText(data.getProductName());
        // activityType is compared against constant strings, so a null value shows no badge. "3" shows a
        // flash-sale badge and "5" shows a group-buy badge.
        if("3".equals(data.getActivityType())){
            mViewHolder.event.setVisibility(View.VISIBLE);
            mViewHolder.event.setText("秒杀");
        }else if("5".equals(data.getActivityType())){
            mViewHolder.event.setVisibility(View.VISIBLE);
            mViewHolder.event.setText("拼团");
        }else{
            mViewHolder.event.setVisibility(View.GONE);
        }
        // This build flag hides price, unit, cart button and rating for every row, after all the
        // binding above has run.
        if (AppsConstants.IsShoeTmEdition) {
            mViewHolder.textViewPrice.setVisibility(View.INVISIBLE);
            mViewHolder.textViewUnit.setVisibility(View.INVISIBLE);
            mViewHolder.imageViewbuyCar.setVisibility(View.INVISIBLE);
            mViewHolder.ratingView.setVisibility(View.INVISIBLE);
        }
        return view;
    }
    /**
     * Returns -1 when the product is off the shelf, 1 when a matching cart row already exists, 2
     * after a new row is inserted, and 3 when dataInfo is null; toCar reacts to each code.
     */
    public int addShopingCar(SpecialPageInfo dataInfo){
        // A status of 1 means off the shelf: a one-button dialog shows the notice and nothing is
        // written to the database.
        if (Integer.parseInt(dataInfo.getStatus())== 1) {
            final AppsDialogView appsDialogView=new AppsDialogView(mContext,1);
            appsDialogView.show();
            appsDialogView.setDialogMessage("商品已下架");
            appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
                @Override
                public void DialogRightBTOnClick() {
                }
                @Override
                public void DialogLeftBTOnClick() {
                }
                @Override
                public void DialogOneButton() {
                    appsDialogView.DialogCancel();
                }

                @Override
                public void callBack() {

                }
            });
            return -1;
        }else{
            boolean isExist = false;
            // Starts at 1 and becomes 2 only when create reports at least one inserted row.
            int saveResult=1;
            if (dataInfo!=null) {
                try {
                    // The lookup matches on recordId, type 2, and, when present, the first mode's
                    // id and the colors and sizes text, so the same product with different colors
                    // or sizes counts as a new cart row.
                    Map<String, Object> Value = new HashMap<String, Object>();
                    Value.put("recordId", dataInfo.getId()); // 商品id
                    Value.put("type", 2);
                    List<ProductMode> productModeList = dataInfo.getProductModeList();
                    if(productModeList!=null&&productModeList.size()>0){
                        Value.put("modeId", productModeList.get(0).getId()); // 规格id
                    }
                    if (!TextUtils.isEmpty(CommUtils.getText(dataInfo.getColors())))
                        Value.put("colors",  CommUtils.getText(dataInfo.getColors())); // 商品颜色
                    if (!TextUtils.isEmpty(CommUtils.getText(dataInfo.getSizes())))
                        Value.put("sizes",  CommUtils.getText(dataInfo.getSizes())); // 商品尺寸
                    List<ShoppingCart> templist = ShoppingCartDao.queryForFieldValues(Value);
                    // A match returns 1 at once and leaves the stored row, including its amount,
                    // unchanged.
                    if (templist != null && templist.size() > 0) {
                        return 1;
                    } else if (isExist)
                        ShoppingCartDao.delete(templist);

                    ShoppingCart orders = new ShoppingCart();
                    ProductMode product  = null;
                    // Only the first product mode is used for price and specification, matching
                    // the mode used in the lookup above.
                    if(dataInfo.getProductModeList()!=null&&dataInfo.getProductModeList().size()>0){
                         product =dataInfo.getProductModeList().get(0);
                    }
                    if (!TextUtils.isEmpty(CommUtils.getText(dataInfo.getColors())))
                        orders.setColors(CommUtils.getText(dataInfo.getColors()));
                    if (!TextUtils.isEmpty(CommUtils.getText(dataInfo.getSizes()))) {
                        orders.setSizes(CommUtils.getText(dataInfo.getSizes()));
                    }
                    if (!TextUtils.isEmpty(dataInfo.getUnit())) {

                            orders.setUnit(dataInfo.getUnit());

                    }
                    if (!TextUtils.isEmpty(dataInfo.getUnit_text())) {

                        orders.setUnit_text(dataInfo.getUnit_text());

                    }

                    if (product != null) {
                        orders.setPrice(product.getPrice()); // 商品单价
                        List<String> list = new ArrayList<>();
                        // The mode's original attribute string is split on commas and stored as a
                        // JSON array, for example "red,XL" becomes ["red","XL"].
                        String[] products = product.getOriginalAttr().split(",");
                        for(int i=0;i<products.length;i++){
                            list.add(products[i]);
                        }

                        String discrible= JSON.toJSONString(list);
                        orders.setDiscrible(discrible); // 规格区间
                        orders.setModeId(product.getId()); // 规格Id
                        orders.setModelName(product.getModelName()); // 规格名称

                    }
                      // Type 2 and amount 1 mirror the query above, so a later add of the same
                      // product finds this row.
                      orders.setType(2);
                    orders.setAmount(1);// 购买数量
                    if (!TextUtils.isEmpty(dataInfo.getBranchName())) {
                        orders.setBranchName(dataInfo.getBranchName());// 分店名称
                    }
                    orders.setTitle(dataInfo.getProductName()); // 商品标题
                    if (!TextUtils.isEmpty(dataInfo.getPrice())) {
                        // The product code is filled from the category code, and only when the
                        // price string is non-empty.
                        orders.setProductCode(dataInfo.getCategoryCode()); // 商品编码
                    }
                    // Image choice follows the same order as getView: the VO image list first,
                    // then the plain image list.
                    if(dataInfo.getProductImageVOList()!=null&&dataInfo.getProductImageVOList().size()>0&&
                            !TextUtils.isEmpty(dataInfo.getProductImageVOList().get(0).getImageURL())) {
                        orders.setImageUrl(dataInfo.getProductImageVOList().get(0).getImageURL()); // 商品图片URL
                    }else if(dataInfo.getProductImageList()!=null&&dataInfo.getProductImageList().size()>0&&
                            !TextUtils.isEmpty(dataInfo.getProductImageList().get(0).getImageURL())){
                        orders.setImageUrl(dataInfo.getProductImageList().get(0).getImageURL()); // 商品图片URL
                    }
                    if (!TextUtils.isEmpty(dataInfo.getRating())) {
                        orders.setRating(dataInfo.getRating()); // 商品评分
                    }
                    orders.setRecordId(dataInfo.getId()); // 所属id

                    if (!TextUtils.isEmpty(dataInfo.getBranchInfoId())) {

                        orders.setBranchInfoId(dataInfo.getBranchInfoId());
                    }
                    if (!TextUtils.isEmpty(dataInfo.getProductName())) {
                        orders.setProductName(dataInfo.getProductName());
                    }
                    // create returns the number of rows inserted; a SQLException is printed and
                    // the method still returns the current code.
                    int isInsert = ShoppingCartDao.create(orders);
                    if (isInsert > 0) {
                        saveResult=2;

                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }else {
                saveResult=3;

            }

            return saveResult;
        }


    }
    /**
     * Sets the row's cart button to add the item at this position and then show a dialog for the
     * result.
     */
    private  void toCar( ViewHolder mViewHolder,final int position ){

        mViewHolder.imageViewbuyCar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item is read from listObject at click time, using the position captured when
                // the row was bound.
                int saveResult=addShopingCar(listObject.get(position));
                String title="";
                // A result of -1 returns here, since the off-shelf notice is already shown.
                if (saveResult==2) {
                    // Code 2 shows the added message and code 1 the already-in-cart message; both
                    // lead to the same two-button dialog.
                    title = mContext.getResources().getString(R.string.micro_mall_add_shopingcar);
                }else if (saveResult==3 || saveResult==-1) {
                    return;
                }else if (saveResult==1) {
                    title = mContext.getResources().getString(R.string.micro_mall_exist_shopingcar);
                }
                final AppMallDialogView appsDialogView=new AppMallDialogView(mContext);
                appsDialogView.show();
                appsDialogView.setDialogMessage(title);
                appsDialogView.setDialogLeftButText(R.string.micro_mall_stroll);
                appsDialogView.setDialogRightButText(R.string.micro_mall_shopingcar);
                // The left button and the other callbacks only close the dialog; the right button
                // goes to the cart.
                appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
                    @Override
                    public void DialogRightBTOnClick() {
                        appsDialogView.cancel();

                        // mContext must be an AppsFragmentActivity here, since the cart is opened
                        // through its current fragment's navigation stack.
                        AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
                        AppsFragment mAppsFragment = activity.GetCurrentFragment();
                        // 判断是否已经存在
                        int mpoplevel = mAppsFragment.navigationFragment
                                .fragmentIsExist(LynxProductListLayout1CarFragment.class);
                        // fragmentIsExist returns a negative value when no cart fragment is on the
                        // stack; otherwise that value is passed to pop so navigation returns to
                        // the existing cart instead of pushing a second one.
                        if (mpoplevel < 0) {
                            // 不存在
                            AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
                            // The new cart fragment takes the current fragment's tab id, tab name
                            // and layout.
                            fragmentInfo.setCustomizeTabId(mAppsFragment.fragmentInfo
                                    .getCustomizeTabId());
                            fragmentInfo.setSysTabName(mAppsFragment.fragmentInfo
                                    .getSysTabName());
                            fragmentInfo.setLayout(mAppsFragment.fragmentInfo
                                    .getLayout());
                            LynxProductListLayout1CarFragment detail= new LynxProductListLayout1CarFragment(
                                    mAppsFragment.navigationFragment,0);
                            mAppsFragment.navigationFragment.pushNext(detail,
                                    true);

                            // The tab info is assigned after pushNext, so the cart fragment gets
                            // its fragmentInfo only once it has been pushed.
                            detail.fragmentInfo = fragmentInfo;

                        } else {
                            // 存在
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

    }
    /**
     * 拨打电话
     */
    private void callPhone(String tel) {
        // ACTION_CALL places the call directly rather than opening the dialer, so it needs the
        // CALL_PHONE permission, and the number is appended to "tel:" as given.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        mContext.startActivity(intent);
    }
}
