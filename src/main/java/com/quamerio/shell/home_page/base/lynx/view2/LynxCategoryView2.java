/*
 * Shows up to six product categories from the bean's product class list as tappable text tiles,
 * with a "more" button, inside a layout this view inflates and adds to itself. Each constructor
 * stores the root fragment and runs init, which inflates, binds, sizes and wires the tiles. showUi
 * then fills the tiles from mMianBean, so the bean must be set through setmMianBean first or every
 * tile is hidden. Each tile click reads the same list at a fixed index and pushes a product list
 * fragment through the root fragment's navigation; "more" pushes the sort list fragment instead.
 */
package com.quamerio.shell.home_page.base.lynx.view2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.lynx.product.LynxProductListLayoutSortFragment;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.MianBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListFragment;
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;

public class LynxCategoryView2 extends LynxBaseView implements View.OnClickListener{
	/**
	 * Root of the inflated layout; every child view is looked up in it, and it is added to this
	 * view at the end of init.
	 */
	private View view;
	private TextView tv_product_a;// 第一个产品列表
	private TextView tv_product_b;// 第2个产品列表
	private TextView tv_product_c;// 第3个产品列表
	private TextView tv_product_d;// 第4个产品列表
	private TextView tv_product_e;// 第5个产品列表
	private TextView tv_product_f;// 第6个产品列表
	/**
	 * Opens the full sortable product list; hidden with icon_arrow when there are at most six
	 * categories.
	 */
	private Button btn_more;
	private ImageView icon_arrow;
	
	/**
	 * The root fragment is stored because onClick pushes each new fragment through its
	 * navigationFragment.
	 */
	public LynxCategoryView2(Context context,AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		init(context);
	}

	/**
	 * Same as the other constructor but passes XML attributes to the superclass.
	 */
	public LynxCategoryView2(Context context, AttributeSet attrs,AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;
		init(context);
	}

	/**
	 * The inflater is taken from the inherited mMainActivity, not from the context argument, so
	 * that field must already be set by the superclass constructor.
	 */
	public void init(Context context) {
		LayoutInflater systemService = (LayoutInflater) mMainActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the layout params below are applied when the view is
		// added to this view at the end.
		view = systemService.inflate(
				R.layout.fragment_home_page_base_six_categery_view2, null);
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		btn_more=(Button) view.findViewById(R.id.homepage15_product_tv_more);
		icon_arrow=(ImageView) view.findViewById(R.id.icon_arrow);
		tv_product_a = (TextView) view.findViewById(R.id.homepage15_product_tv_a);
		tv_product_b = (TextView) view.findViewById(R.id.homepage15_product_tv_b);
		tv_product_c = (TextView) view.findViewById(R.id.homepage15_product_tv_c);
		tv_product_d = (TextView) view.findViewById(R.id.homepage15_product_tv_d);
		tv_product_e = (TextView) view.findViewById(R.id.homepage15_product_tv_e);
		tv_product_f = (TextView) view.findViewById(R.id.homepage15_product_tv_f);
		
		tv_product_a.setOnClickListener(this);
		tv_product_b.setOnClickListener(this);
		tv_product_c.setOnClickListener(this);
		tv_product_d.setOnClickListener(this);
		tv_product_e.setOnClickListener(this);
		tv_product_f.setOnClickListener(this);
		btn_more.setOnClickListener(this);
		// Each tile gets a third of the screen width in pixels and a fixed 40dp height; for
		// example, a 1080px-wide screen gives 360px tiles.
		int width=context.getResources().getDisplayMetrics().widthPixels/3;
		tv_product_a.setLayoutParams(new LinearLayout.LayoutParams(width,AppsPxUtil.dip2px(context, 40)));
		tv_product_b.setLayoutParams(new LinearLayout.LayoutParams(width,AppsPxUtil.dip2px(context, 40)));
		tv_product_c.setLayoutParams(new LinearLayout.LayoutParams(width,AppsPxUtil.dip2px(context, 40)));
		tv_product_d.setLayoutParams(new LinearLayout.LayoutParams(width,AppsPxUtil.dip2px(context, 40)));
		tv_product_e.setLayoutParams(new LinearLayout.LayoutParams(width,AppsPxUtil.dip2px(context, 40)));
		tv_product_f.setLayoutParams(new LinearLayout.LayoutParams(width,AppsPxUtil.dip2px(context, 40)));
		// Added only after every child is bound and sized, filling this view in both directions.
		addView(view, params);
	}

	/**
	 * Fills tile slots 0 to 5 in order; a tile that initData hides is set to GONE, so it takes no
	 * space.
	 */
	@Override
	public void showUi() {
		// 有分类的显示名称，没有的隐藏
		initData(tv_product_a,0);
		initData(tv_product_b,1);
		initData(tv_product_c,2);
		initData(tv_product_d,3);
		initData(tv_product_e,4);
		initData(tv_product_f,5);
		//如果少于等于6个分类就要隐藏掉查看更多
		if (mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()<=6) {
			icon_arrow.setVisibility(View.INVISIBLE);
			btn_more.setVisibility(View.INVISIBLE);
		}
		


	}
	
	/**
	 * Shows the category name at the given index only when the list exists, has that index, the
	 * entry is non-null and its id is non-empty. Otherwise it hides the tile. For example, with
	 * four categories, positions 4 and 5 fail the size test, so tiles e and f are hidden.
	 */
	private void initData(TextView tv,int position) {
		if (mMianBean!=null&&mMianBean.getProductClass() !=null && mMianBean.getProductClass().size()>position && mMianBean.getProductClass().get(position) !=null && !TextUtils.isEmpty(mMianBean.getProductClass().get(position).getId())) {
			tv.setText(mMianBean.getProductClass().get(position)
					.getItemName());
		} else {
			tv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only delegates to the superclass; showUi must be called afterwards for the tiles to reflect
	 * the new bean.
	 */
	@Override
	public void setmMianBean(MianBean mMianBean) {
		super.setmMianBean(mMianBean);
	}

	/**
	 * Tiles a to f map to list indexes 0 to 5. Each case checks that the index exists, the entry
	 * is non-null and its code is non-null before navigating, so a tap on an unusable entry does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		// 去往产品列表
		switch (v.getId()) {
		case R.id.homepage15_product_tv_a:
			if (mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()>0&&mMianBean.getProductClass().get(0)!=null&&mMianBean.getProductClass().get(0).getCode()!=null) {
				// The list fragment receives the category's tab id, a fixed request type of "1",
				// its code and its display name as string arguments.
				Home_PageBaseLynxProductsListFragment mFragment_product=new Home_PageBaseLynxProductsListFragment();
				Bundle bundle_product=new Bundle();
				bundle_product.putString("customizeTabId", mMianBean.getProductClass().get(0).getCustomizeTabId());
				bundle_product.putString("REGUST_TYPEs", "1");
				bundle_product.putString("categoryCode",
						mMianBean.getProductClass().get(0).getCode());
				bundle_product.putString("bigCategoryName", mMianBean.getProductClass()
						.get(0).getItemName());
				mFragment_product.setArguments(bundle_product);
				// The true flag is passed to pushNext unchanged for every tile and for "more".
				mAppsRootFragment.navigationFragment.pushNext(mFragment_product, true);
			}
		break;
		// Same as tile a, using index 1.
		case R.id.homepage15_product_tv_b:
			if (mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()>1&&mMianBean.getProductClass().get(1)!=null&&mMianBean.getProductClass().get(1).getCode()!=null) {
				Home_PageBaseLynxProductsListFragment mFragment_product_sort=new Home_PageBaseLynxProductsListFragment();
				Bundle bundle_product_b=new Bundle();
				bundle_product_b.putString("customizeTabId", mMianBean.getProductClass().get(1).getCustomizeTabId());
				bundle_product_b.putString("REGUST_TYPEs", "1");
				bundle_product_b.putString("categoryCode",
						mMianBean.getProductClass().get(1).getCode());
				bundle_product_b.putString("bigCategoryName", mMianBean.getProductClass()
						.get(1).getItemName());
				mFragment_product_sort.setArguments(bundle_product_b);
				mAppsRootFragment.navigationFragment.pushNext(mFragment_product_sort, true);
			}
			break;
		// Same as tile a, using index 2.
		case R.id.homepage15_product_tv_c:
			if (mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()>2&&mMianBean.getProductClass().get(2)!=null&&mMianBean.getProductClass().get(2).getCode()!=null) {
				Home_PageBaseLynxProductsListFragment mFragment_product_sort=new Home_PageBaseLynxProductsListFragment();
				Bundle bundle_product_c=new Bundle();
				bundle_product_c.putString("customizeTabId", mMianBean.getProductClass().get(2).getCustomizeTabId());
				bundle_product_c.putString("REGUST_TYPEs", "1");
				bundle_product_c.putString("categoryCode",
						mMianBean.getProductClass().get(2).getCode());
				bundle_product_c.putString("bigCategoryName", mMianBean.getProductClass()
						.get(2).getItemName());
				mFragment_product_sort.setArguments(bundle_product_c);
				mAppsRootFragment.navigationFragment.pushNext(mFragment_product_sort, true);
			}
			break;
		// Same as tile a, using index 3.
		case R.id.homepage15_product_tv_d:
			if (mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()>3&&mMianBean.getProductClass().get(3)!=null&&mMianBean.getProductClass().get(3).getCode()!=null) {
				Home_PageBaseLynxProductsListFragment mFragment_product_sort=new Home_PageBaseLynxProductsListFragment();
				Bundle bundle_product_d=new Bundle();
				bundle_product_d.putString("customizeTabId", mMianBean.getProductClass().get(3).getCustomizeTabId());
				bundle_product_d.putString("REGUST_TYPEs", "1");
				bundle_product_d.putString("categoryCode",
						mMianBean.getProductClass().get(3).getCode());
				bundle_product_d.putString("bigCategoryName", mMianBean.getProductClass()
						.get(3).getItemName());
				mFragment_product_sort.setArguments(bundle_product_d);
				mAppsRootFragment.navigationFragment.pushNext(mFragment_product_sort, true);
			}
			break;
		// Same as tile a, using index 4.
		case R.id.homepage15_product_tv_e:
			if (mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()>4&&mMianBean.getProductClass().get(4)!=null&&mMianBean.getProductClass().get(4).getCode()!=null) {
				Home_PageBaseLynxProductsListFragment mFragment_product_sort=new Home_PageBaseLynxProductsListFragment();
				Bundle bundle_product_e=new Bundle();
				bundle_product_e.putString("customizeTabId", mMianBean.getProductClass().get(4).getCustomizeTabId());
				bundle_product_e.putString("REGUST_TYPEs", "1");
				bundle_product_e.putString("categoryCode",
						mMianBean.getProductClass().get(4).getCode());
				bundle_product_e.putString("bigCategoryName", mMianBean.getProductClass()
						.get(4).getItemName());
				mFragment_product_sort.setArguments(bundle_product_e);
				mAppsRootFragment.navigationFragment.pushNext(mFragment_product_sort, true);
			}
			break;
		// Same as tile a, using index 5; this is the last category the view can show.
		case R.id.homepage15_product_tv_f:
			if (mMianBean!=null&&mMianBean.getProductClass()!=null&&mMianBean.getProductClass().size()>5&&mMianBean.getProductClass().get(5)!=null&&mMianBean.getProductClass().get(5).getCode()!=null) {
				Home_PageBaseLynxProductsListFragment mFragment_product_sort=new Home_PageBaseLynxProductsListFragment();
				Bundle bundle_product_f=new Bundle();
				bundle_product_f.putString("customizeTabId", mMianBean.getProductClass().get(5).getCustomizeTabId());
				bundle_product_f.putString("REGUST_TYPEs", "1");
				bundle_product_f.putString("categoryCode",
						mMianBean.getProductClass().get(5).getCode());
				bundle_product_f.putString("bigCategoryName", mMianBean.getProductClass()
						.get(5).getItemName());
				mFragment_product_sort.setArguments(bundle_product_f);
				mAppsRootFragment.navigationFragment.pushNext(mFragment_product_sort, true);
			}
			break;
		// Unlike the tiles, this case has no null checks and does not use mMianBean.
		case R.id.homepage15_product_tv_more:
			// Clears the shared static flag before opening the list, so the next screen reads it
			// as false.
			MainTools.ISFromRootProductList=false;
			LynxProductListLayoutSortFragment mFragment_more=new LynxProductListLayoutSortFragment();
			Bundle bundle_more=new Bundle();
			// The tab id here comes from MainTools's stored list-fragment info, not from any
			// category, and "Home" marks where the list was opened from.
			bundle_more.putString("customizeTabId", MainTools.getLynxProductListFragmentInfo(mMainActivity).getCustomizeTabId());
			bundle_more.putString("fromPage", "Home");
			mFragment_more.setArguments(bundle_more);
			mAppsRootFragment.navigationFragment.pushNext(mFragment_more, true);
			break;
		default:
			break;
		}
	}

}
