/*
 * Binds product items to list cells, keeping one view per position in lmap instead of recycling
 * convertView. Each call fills the thumbnail, name and price text and sets a background colour
 * taken from the position modulo 6. A pre-draw listener stores the view's left edge in lmaplength.
 * Each cell stores its position as the tag of its price TextView. onClick reads that tag back and
 * reports the click and the position to the registered listener.
 */
package com.quamerio.shell.home_page.base.lynx;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.vo.ProductInfoBean;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.List;

/**
 * 首页 商品 适配器
 */
public class LynxHome_PageLayoutProductBaseAdpter extends
		AppsMyBaseAdapter<ProductInfoBean> implements View.OnClickListener {
	/**
	 * Key 位置 Value 布局
	 */
	public HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	/**
	 * Key 位置 Value 布局左边距
	 */
	public HashMap<Integer, Integer> lmaplength = new HashMap<Integer, Integer>();
	/**
	 * Stays null until setLynxHome_PageLayoutProductBaseAdpterListener is called; until then,
	 * clicks are dropped.
	 */
	LynxHome_PageLayoutProductBaseAdpterListener listener;
	
	/**
	 * False when the two-argument constructor is used; when true, the name text is centred in
	 * newly inflated cells.
	 */
	private boolean isNameCenter;

	class ViewHolder {
		AppsImageView img;
		TextView tv_name, tv_price;
	}

	public LynxHome_PageLayoutProductBaseAdpter(List<ProductInfoBean> listObject, Context mContext) {
		super(listObject, mContext);

	}
	
	public LynxHome_PageLayoutProductBaseAdpter(List<ProductInfoBean> listObject, Context mContext, boolean isNameCenter) {
		super(listObject, mContext);
		this.isNameCenter = isNameCenter;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view;
		// A position is inflated only once for the life of this adapter. Later calls fetch the
		// cached view and bind it again, whatever convertView holds.
		final boolean isNewView = lmap.get(position) == null;
		if (isNewView) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_home_page_layout14_galleryitem_news,
					null);
			holder.img = (AppsImageView) view.findViewById(R.id.img_icon);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			
			if(isNameCenter){
				holder.tv_name.setGravity(Gravity.CENTER);
			}
			
			holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			// Set only when the view is created; this still matches because each cached view
			// serves a single position.
			holder.tv_price.setTag(Integer.valueOf(position));
			view.setTag(holder);
			lmap.put(position, view);
		} else {
			view = lmap.get(position);
			holder = (ViewHolder) view.getTag();
		}
		// A pre-draw listener is added once when the cached view is created; it keeps
		// recording the view's left edge for that position.
		view.setOnClickListener(this);
		// A thumbnail address is resized through dealImageURL using 96dp and 165dp converted to
		// pixels. A null item or an empty thumbnail shows the placeholder drawable instead.
		if (listObject.get(position) != null
				&& TextUtils.isEmpty(listObject.get(position).getThumbnail()) == false) {

			String myimageUrl = MainTools.dealImageURL(listObject.get(position).getThumbnail(),AppsPxUtil.dip2px(mContext, 96), AppsPxUtil.dip2px(mContext, 165)); 
			holder.img.startLoadImage(mContext, myimageUrl);
		} else {
			holder.img.setImageViewBackgroundResource(R.drawable.product_thum_bgpng);
		}
		holder.tv_name.setText(listObject.get(position).getProductName());
		if (listObject.get(position) != null) {
			// An empty or missing unit falls back to the price with no unit.
			String info = TextUtils.isEmpty(listObject.get(position).getUnit()) ? "" : AppsCommonUtil.filterUnit(listObject.get(position).getUnit().toString());
			// With a unit present, the filtered unit is used unless it is empty or "other", then
			// unit_text, then the bare price. For example, a price of 12 with a filtered unit X
			// gives "￥12元/X".
			if (!TextUtils.isEmpty(listObject.get(position).getUnit())) {
				if (!info.equals("") && !info.equals("other")) {
					holder.tv_price.setText("￥"+ listObject.get(position).getPrice()+ "元/"+ info);
				} else if (!TextUtils.isEmpty(listObject.get(position).getUnit_text())) {
					holder.tv_price.setText("￥"+ listObject.get(position).getPrice()+ "元/"+ listObject.get(position).getUnit_text());
				} else {
					holder.tv_price.setText("￥"+ listObject.get(position).getPrice() + "元");
				}
			} else {
				holder.tv_price.setText("￥" + listObject.get(position).getPrice() + "元");
			}
		}
		final View myview = view;
		// The isNewView check adds one pre-draw listener per cached view. Returning true lets each
		// draw go ahead after the left edge is stored.
		if (myview != null && isNewView) {
			ViewTreeObserver vto = myview.getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					lmaplength.put(position, myview.getLeft());
					return true;
				}
			});
		}
		// For example, position 7 gives 7 % 6 = 1, which selects home_product_second.
		initViewBgColor(view, position);
		ProductInfoBean productInfoBean = listObject.get(position);
		// Integer.parseInt throws NumberFormatException when purpose is null or not a number.
		// Purpose 1 turns the price red. Purpose 2 replaces the price text with showName in
		// orange. Any other value keeps the price text and colour.
		int purpose = Integer.parseInt(productInfoBean.getPurpose());
		if (purpose == 1) { // 销售
			holder.tv_price.setTextColor(mContext.getResources().getColor(
					com.quamerio.apn.client.R.color.red));
		} else if (purpose == 2) {// 服务
			holder.tv_price.setText(productInfoBean.getShowName());
			holder.tv_price.setTextColor(mContext.getResources().getColor(
					R.color.orange));
		}
		// INVISIBLE hides the price but keeps its space in the layout, so cell heights do not
		// change.
		if (AppsConstants.IsShoeTmEdition) {
			holder.tv_price.setVisibility(View.INVISIBLE);
		}else{
			holder.tv_price.setVisibility(View.VISIBLE);
			
		}
		return view;
	}


	/**
	 * A negative position gives a negative remainder and falls to default, which leaves the
	 * background unchanged.
	 */
	public void initViewBgColor(View view, int position) {
		if (view != null) {
			int SwitchPosition = (position % 6);
			switch (SwitchPosition) {
			case 0:
                view.setBackgroundColor(mContext.getResources().getColor(R.color.home_product_first)); 
				break;
			case 1:
				view.setBackgroundColor(mContext.getResources().getColor(R.color.home_product_second)); 
				break;
			case 2:
				view.setBackgroundColor(mContext.getResources().getColor(R.color.home_product_three)); 
				break;
			case 3:
				view.setBackgroundColor(mContext.getResources().getColor(R.color.home_product_four)); 
				break;
			case 4:
				view.setBackgroundColor(mContext.getResources().getColor(R.color.home_product_five)); 
				break;
			case 5:
				view.setBackgroundColor(mContext.getResources().getColor(R.color.home_product_six)); 
				break;

			default:
				break;
			}

		}
	}
	 

	public void setLynxHome_PageLayoutProductBaseAdpterListener(
			LynxHome_PageLayoutProductBaseAdpterListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		TextView textview = (TextView) v.findViewById(R.id.tv_price);
		int position = (Integer) textview.getTag();
		if (listener != null) {
			listener.didClick(v, position);
		}
	}

	
	/**
	 * Implemented by the caller to receive the clicked view and its position.
	 */
	public   interface LynxHome_PageLayoutProductBaseAdpterListener{
		void didClick(View view, int pos);
	}
}
