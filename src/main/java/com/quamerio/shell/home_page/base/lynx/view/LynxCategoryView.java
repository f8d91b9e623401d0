/*
 * A home-page block that shows up to six category tiles and opens a product list for the tapped
 * one. init inflates the six-tile layout, caches an image, label and container for each tile, and
 * registers this view as the click listener of all six containers. showUi fills tile a to f from
 * positions 0 to 5 of the bean's product-class list. onClick maps the tapped container back to the
 * same position and pushes a new list fragment through mAppsRootFragment. mMianBean and
 * mMainActivity are inherited from the base class, and mAppsRootFragment is assigned before init
 * runs.
 */
package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.lynx.product.LynxProductListLayoutSortSecondFragment;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.MianBean;
import com.quamerio.guoxuelian.R;

public class LynxCategoryView extends LynxBaseView implements View.OnClickListener {

	/**
	 * Root of the inflated six-tile layout; init adds it as the only child it attaches, sized to
	 * fill this view.
	 */
	private View view;

	/**
	 * Suffixes a to f map to list positions 0 to 5 in both showUi and onClick; keep that mapping
	 * when adding or reordering tiles.
	 */
	private ImageView img_product_a, img_product_b, img_product_c,
			img_product_d, img_product_e, img_product_f;

	/**
	 * These containers, not the images or labels, receive the clicks, so the whole tile area is
	 * tappable.
	 */
	private LinearLayout product_liner_a, product_liner_b, product_liner_c,
			product_liner_d, product_liner_e, product_liner_f;

	private TextView tv_product_a, tv_product_b, tv_product_c, tv_product_d,
			tv_product_e, tv_product_f;

	/**
	 * mAppsRootFragment is stored before init, and onClick later reads it to navigate; init itself
	 * reads the inherited mMainActivity, which must already be non-null here.
	 */
	public LynxCategoryView(Context context,AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment=mAppsRootFragment;
		init();
	}

	/**
	 * Same steps as the other constructor; the attributes are handed to the base class only.
	 */
	public LynxCategoryView(Context context, AttributeSet attrs,AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment=mAppsRootFragment;
		init();
	}
	
	@Override
	public void init() {
		// The layout is inflated with no parent, so its root takes its size from lp1 when addView
		// runs.
		LayoutInflater inflater = (LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(
				R.layout.fragment_home_page_base_six_category_view, null);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams (
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// Each lookup needs the matching id in the layout; a missing id leaves the field null, and
		// the later setOnClickListener or setText call on it throws.
		img_product_a = (ImageView) view.findViewById(R.id.homepage15_product_img_a);
		img_product_b = (ImageView) view.findViewById(R.id.homepage15_product_img_b);
		img_product_c = (ImageView) view.findViewById(R.id.homepage15_product_img_c);
		img_product_d = (ImageView) view.findViewById(R.id.homepage15_product_img_d);
		img_product_e = (ImageView) view.findViewById(R.id.homepage15_product_img_e);
		img_product_f = (ImageView) view.findViewById(R.id.homepage15_product_img_f);

		product_liner_a = (LinearLayout) view.findViewById(R.id.homepage15_product_liner_a);
		product_liner_b = (LinearLayout) view.findViewById(R.id.homepage15_product_liner_b);
		product_liner_c = (LinearLayout) view.findViewById(R.id.homepage15_product_liner_c);
		product_liner_d = (LinearLayout) view.findViewById(R.id.homepage15_product_liner_d);
		product_liner_e = (LinearLayout) view.findViewById(R.id.homepage15_product_liner_e);
		product_liner_f = (LinearLayout) view.findViewById(R.id.homepage15_product_liner_f);

		tv_product_a = (TextView) view.findViewById(R.id.homepage15_product_tv_a);
		tv_product_b = (TextView) view.findViewById(R.id.homepage15_product_tv_b);
		tv_product_c = (TextView) view.findViewById(R.id.homepage15_product_tv_c);
		tv_product_d = (TextView) view.findViewById(R.id.homepage15_product_tv_d);
		tv_product_e = (TextView) view.findViewById(R.id.homepage15_product_tv_e);
		tv_product_f = (TextView) view.findViewById(R.id.homepage15_product_tv_f);

		// All six containers share one listener, and onClick tells them apart by view id.
		product_liner_a.setOnClickListener(this);
		product_liner_b.setOnClickListener(this);
		product_liner_c.setOnClickListener(this);
		product_liner_d.setOnClickListener(this);
		product_liner_e.setOnClickListener(this);
		product_liner_f.setOnClickListener(this);
		// The tree is attached only after every field is found and wired.
		this.addView(view, lp1);
	}

	@Override
	public void showUi() {
		// A tile is filled only when the list reaches its position, the element is non-null and
		// its id is non-empty. Failing tiles get no reset, so after a refresh with a shorter list
		// they keep their earlier text and image. For example, a list of two fills tiles a and b
		// and leaves c to f unchanged.
		if(mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()>0
				&&mMianBean.getProductClass().get(0)!=null&&!TextUtils.isEmpty(mMianBean.getProductClass().get(0).getId())){
			tv_product_a.setText(mMianBean.getProductClass().get(0).getItemName());
			if(!TextUtils.isEmpty(mMianBean.getProductClass().get(0).getCategoryPicture())){
				// The picture path goes through MainTools.dealImageURL with the same 80 and 60
				// arguments for every tile before it is loaded.
				String myimageUrl = MainTools.dealImageURL(mMianBean.getProductClass().get(0).getCategoryPicture(), 80, 60);
				AppsImageLoader.imageload(mMainActivity, img_product_a, myimageUrl);	
			}else{
				// With no picture, only the background is set; setBackgroundResource leaves any
				// image drawable that an earlier load put on this ImageView in place.
				img_product_a.setBackgroundResource(R.drawable.category_thumb_bg);
			}	
		}
		// Tile b uses position 1, so the list needs at least two elements.
		if(mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()>1
				&&mMianBean.getProductClass().get(1)!=null&&!TextUtils.isEmpty(mMianBean.getProductClass().get(1).getId())){
			if(TextUtils.isEmpty(mMianBean.getProductClass().get(1).getItemName()));
			tv_product_b.setText(mMianBean.getProductClass().get(1).getItemName());
			if(!TextUtils.isEmpty(mMianBean.getProductClass().get(1).getCategoryPicture())){
				String myimageUrl = MainTools.dealImageURL(mMianBean.getProductClass().get(1).getCategoryPicture(), 80, 60);
				AppsImageLoader.imageload(mMainActivity, img_product_b, myimageUrl);	
			}else{
				img_product_b.setBackgroundResource(R.drawable.category_thumb_bg);
			}
		}
		// Tile c uses position 2; the checks match tile a's.
		if(mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()>2
				&&mMianBean.getProductClass().get(2)!=null&&!TextUtils.isEmpty(mMianBean.getProductClass().get(2).getId())){
			tv_product_c.setText(mMianBean.getProductClass().get(2).getItemName());
			if(!TextUtils.isEmpty(mMianBean.getProductClass().get(2).getCategoryPicture())){
				String myimageUrl = MainTools.dealImageURL(mMianBean.getProductClass().get(2).getCategoryPicture(), 80, 60);
				AppsImageLoader.imageload(mMainActivity, img_product_c, myimageUrl);	
			}else{
				img_product_c.setBackgroundResource(R.drawable.category_thumb_bg);
			}
		}
		// Tile d uses position 3.
		if(mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()>3
				&&mMianBean.getProductClass().get(3)!=null&&!TextUtils.isEmpty(mMianBean.getProductClass().get(3).getId())){
			tv_product_d.setText(mMianBean.getProductClass().get(3).getItemName());
			if(!TextUtils.isEmpty(mMianBean.getProductClass().get(3).getCategoryPicture())){
				String myimageUrl = MainTools.dealImageURL(mMianBean.getProductClass().get(3).getCategoryPicture(), 80, 60);
				AppsImageLoader.imageload(mMainActivity, img_product_d, myimageUrl);	
			}else{
				img_product_d.setBackgroundResource(R.drawable.category_thumb_bg);
			}
		}
		// Tile e uses position 4.
		if(mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()>4
				&&mMianBean.getProductClass().get(4)!=null&&!TextUtils.isEmpty(mMianBean.getProductClass().get(4).getId())){
			tv_product_e.setText(mMianBean.getProductClass().get(4).getItemName());
			if(!TextUtils.isEmpty(mMianBean.getProductClass().get(4).getCategoryPicture())){
				String myimageUrl = MainTools.dealImageURL(mMianBean.getProductClass().get(4).getCategoryPicture(), 80, 60);
				AppsImageLoader.imageload(mMainActivity, img_product_e, myimageUrl);	
			}else{
				img_product_e.setBackgroundResource(R.drawable.category_thumb_bg);
			}
		}
		// Tile f uses position 5, the last one shown; list elements past index 5 are never
		// displayed.
		if(mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()>5
				&&mMianBean.getProductClass().get(5)!=null&&!TextUtils.isEmpty(mMianBean.getProductClass().get(5).getId())){
			tv_product_f.setText(mMianBean.getProductClass().get(5).getItemName());
			if(!TextUtils.isEmpty(mMianBean.getProductClass().get(5).getCategoryPicture())){
				String myimageUrl = MainTools.dealImageURL(mMianBean.getProductClass().get(5).getCategoryPicture(), 80, 60);
				AppsImageLoader.imageload(mMainActivity, img_product_f, myimageUrl);	
			}else{
				img_product_f.setBackgroundResource(R.drawable.category_thumb_bg);
			}
		}
	}

	/**
	 * This override only delegates to the base class and does not call showUi, so callers must
	 * call showUi themselves to refresh the tiles.
	 */
	@Override
	public void setmMianBean(MianBean mMianBean) {
		super.setmMianBean(mMianBean);
	}
	
	@Override
	public void onClick(View v) {
		// Each case checks a different condition from showUi: it needs a non-null code and does
		// not look at the id. A tile that showUi skipped because its id was empty can still
		// navigate if its code is set.
		switch (v.getId()) {
		case R.id.homepage15_product_liner_a:
			if(mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()>0
					&&mMianBean.getProductClass().get(0)!=null
					&&mMianBean.getProductClass().get(0).getCode()!=null){
				// Each tap builds a new fragment, so repeated taps push repeated screens.
				LynxProductListLayoutSortSecondFragment mFragment_product=new LynxProductListLayoutSortSecondFragment();
				Bundle bundle_product=new Bundle();
				// The receiving fragment reads these three keys. The tab id and name are copied
				// even when null.
				bundle_product.putString("customizeTabId", mMianBean.getProductClass().get(0).getCustomizeTabId());
				bundle_product.putString("categoryCode", mMianBean.getProductClass().get(0).getCode());
				bundle_product.putString("categoryName", mMianBean.getProductClass().get(0).getItemName());		
				mFragment_product.setArguments(bundle_product);
				// This needs mAppsRootFragment and its navigationFragment to be non-null at click
				// time.
				mAppsRootFragment.navigationFragment.pushNext(mFragment_product, true);
			}
			
			break;
		// Tile b sends the element at position 1.
		case R.id.homepage15_product_liner_b:
			if(mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()>1
					&&mMianBean.getProductClass().get(1)!=null
					&&mMianBean.getProductClass().get(1).getCode()!=null){	
				LynxProductListLayoutSortSecondFragment mFragment_product_sort=new LynxProductListLayoutSortSecondFragment();
				Bundle bundle_product_b=new Bundle();
				bundle_product_b.putString("customizeTabId", mMianBean.getProductClass().get(1).getCustomizeTabId());
				bundle_product_b.putString("categoryCode", mMianBean.getProductClass().get(1).getCode());
				bundle_product_b.putString("categoryName", mMianBean.getProductClass().get(1).getItemName());
				mFragment_product_sort.setArguments(bundle_product_b);
				mAppsRootFragment.navigationFragment.pushNext(mFragment_product_sort, true);
			}
			break;
		// Tile c sends the element at position 2; writing name before code makes no difference,
		// because Bundle stores values by key.
		case R.id.homepage15_product_liner_c:
			if(mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()>2
					&&mMianBean.getProductClass().get(2)!=null
					&&mMianBean.getProductClass().get(2).getCode()!=null){	
				LynxProductListLayoutSortSecondFragment mFragment_product_sort=new LynxProductListLayoutSortSecondFragment();
				Bundle bundle_product_c=new Bundle();
				bundle_product_c.putString("customizeTabId", mMianBean.getProductClass().get(2).getCustomizeTabId());
				bundle_product_c.putString("categoryName", mMianBean.getProductClass().get(2).getItemName());
				bundle_product_c.putString("categoryCode", mMianBean.getProductClass().get(2).getCode());
				mFragment_product_sort.setArguments(bundle_product_c);
				mAppsRootFragment.navigationFragment.pushNext(mFragment_product_sort, true);
			}
			break;
		// Tile d sends the element at position 3.
		case R.id.homepage15_product_liner_d:
			if(mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()>3
					&&mMianBean.getProductClass().get(3)!=null
					&&mMianBean.getProductClass().get(3).getCode()!=null){	
				LynxProductListLayoutSortSecondFragment mFragment_product_sort=new LynxProductListLayoutSortSecondFragment();
				Bundle bundle_product_d=new Bundle();
				bundle_product_d.putString("customizeTabId", mMianBean.getProductClass().get(3).getCustomizeTabId());
				bundle_product_d.putString("categoryCode", mMianBean.getProductClass().get(3).getCode());
				bundle_product_d.putString("categoryName", mMianBean.getProductClass().get(3).getItemName());
				mFragment_product_sort.setArguments(bundle_product_d);
				mAppsRootFragment.navigationFragment.pushNext(mFragment_product_sort, true);
			}
			break;
		// Tile e sends the element at position 4.
		case R.id.homepage15_product_liner_e:
			if(mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()>4
					&&mMianBean.getProductClass().get(4)!=null
					&&mMianBean.getProductClass().get(4).getCode()!=null){
				LynxProductListLayoutSortSecondFragment mFragment_product_sort=new LynxProductListLayoutSortSecondFragment();
				Bundle bundle_product_e=new Bundle();
				bundle_product_e.putString("customizeTabId", mMianBean.getProductClass().get(4).getCustomizeTabId());
				bundle_product_e.putString("categoryCode", mMianBean.getProductClass().get(4).getCode());
				bundle_product_e.putString("categoryName", mMianBean.getProductClass().get(4).getItemName());
				mFragment_product_sort.setArguments(bundle_product_e);
				mAppsRootFragment.navigationFragment.pushNext(mFragment_product_sort, true);
			}
			break;
		// Tile f sends the element at position 5.
		case R.id.homepage15_product_liner_f:
			if(mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()>5
					&&mMianBean.getProductClass().get(5)!=null
					&&mMianBean.getProductClass().get(5).getCode()!=null){
				LynxProductListLayoutSortSecondFragment mFragment_product_sort=new LynxProductListLayoutSortSecondFragment();
				Bundle bundle_product_f=new Bundle();
				bundle_product_f.putString("customizeTabId", mMianBean.getProductClass().get(5).getCustomizeTabId());
				bundle_product_f.putString("categoryName", mMianBean.getProductClass().get(5).getItemName());
				bundle_product_f.putString("categoryCode", mMianBean.getProductClass().get(5).getCode());
				mFragment_product_sort.setArguments(bundle_product_f);
				mAppsRootFragment.navigationFragment.pushNext(mFragment_product_sort, true);
			}
			break;
		}
	}
	
}
