/*
 * Builds a paged grid menu from a list of AppsFragmentInfo items. setFragmentNetList stores the
 * list and then inflates and adds the pager layout. The items are split into pages of eight, and
 * each page's slots are filled in row order with an icon, a title and the item as the slot's tag.
 * Tapping a slot passes that item to the fragment's jupToTab, so setFragment must be called before
 * any slot is clicked. When there is more than one page, a dot indicator tracks the selected page.
 */
package com.quamerio.shell.home_page.base.lynx4.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx4.Home_PageLayoutBaseLynxkFragment4New;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能（描述）: 菜单
 */
public class MidView extends LynxBaseViewLynx3 implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private Context mContext;
	private ViewPager mViewPager;
	private Home_PageLayoutBaseLynxkFragment4New fragment;
	private List<AppsFragmentInfo> fragmentNetList;
	/**
	 * Asset URL prefix for the same folder that getAssetsFileList reads, so this prefix plus a
	 * listed file name gives a path Glide can load.
	 */
	String imgPath = "file:///android_asset/projectinfo/www/images/icon/";
	/**
	 * Assigned only when there is more than one page.
	 */
	private DotView dotContainerView;

	public MidView(Context context) {
		this(context, null);
	}

	public MidView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

	}

	@SuppressLint("InflateParams")
	private void initView() {

		// Each call to setFragmentNetList runs this again and adds another inflated pager layout.
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_home_page_grid_viewpager, null);
		initViewPager(v);
		addView(v);
	}

	private void initViewPager(View v) {

		List<View> viewGroup = new ArrayList<View>();
		// Eight items per page, rounded up: 17 items give ceil(2.125) = 3 pages, 16 items give 2,
		// and an empty list gives 0.
		int pageSize = (int) Math.ceil(fragmentNetList.size() / 8.0);
		for (int i = 0; i < pageSize; i++) {
			viewGroup.add(LayoutInflater.from(mContext).inflate(
					R.layout.fragment_home_page_grid, null));
		}

		// The pages are filled before the adapter receives them.
		initGridViewPager(viewGroup);

		mViewPager = (ViewPager) v.findViewById(R.id.search_viewpager);

		MidViewPagerAdapter midAdapter = new MidViewPagerAdapter(viewGroup);
		mViewPager.setAdapter(midAdapter);
		mViewPager.addOnPageChangeListener(this);

		// 添加小圆点
		if (pageSize > 1) {
			dotContainerView = (DotView) v.findViewById(R.id.dot_container);
			dotContainerView.initDotCount(pageSize);
		}

		// With one page or none, no dot view was looked up here, so the selection is set only when
		// dots exist.
		if (null != dotContainerView)
			dotContainerView.setSelectPosition(0);

	}

	private void initGridViewPager(List<View> viewGroup) {

		for (int i = 0; i < viewGroup.size(); i++) {
			View view = viewGroup.get(i);
			initGridItem(view, i);
		}
	}

	/**
	 * Flattens the grid's rows (LinearLayouts holding the item views) into one slot list in row
	 * order, then fills the slots with items page*8 through page*8+7. For page 2 of 17 items, i
	 * runs only from 16 to 16, so only slot 0 is filled.
	 */
	private void initGridItem(View v, int page) {
		LinearLayout view = (LinearLayout) v.findViewById(R.id.grid_item);

		int i = page * 8;

		List<View> gridItem = new ArrayList<View>();

		for (int j = 0; j < view.getChildCount(); j++) {

			LinearLayout child = (LinearLayout) view.getChildAt(j);

			for (int k = 0; k < child.getChildCount(); k++) {
				gridItem.add(child.getChildAt(k));
			}
		}

		int loactionItem = 0;
		// Stops at the end of the page or at the end of the list, whichever comes first.
		for (; i < page * 8 + 8 && i < fragmentNetList.size(); i++) {

			AppsFragmentInfo appsFragmentInfo = fragmentNetList.get(i);
			LinearLayout item = (LinearLayout) gridItem.get(loactionItem);
			setGridItem(item, appsFragmentInfo,i);

			loactionItem += 1;
		}
	}

	/**
	 * Expects child 0 to be a LinearLayout whose first child is the ImageView, and child 1 to be
	 * the TextView. Only the slots that get filled are made visible.
	 */
	private void setGridItem(LinearLayout view, AppsFragmentInfo data,int locationView) {

		view.setVisibility(View.VISIBLE);

		LinearLayout imgContainer = (LinearLayout) view.getChildAt(0);

		ImageView img = (ImageView) imgContainer.getChildAt(0);

		List<String> lists = getLocalIcons(data.getIconURL());

		// A bundled icon takes precedence over the URL, and the first match in asset-listing order
		// is used.
		if (lists.size() > 0) {
			Glide.with(mContext)
					.load(imgPath + lists.get(0)).thumbnail(0.1f)
					.placeholder(R.drawable.defuilt_img).dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.ALL).into(img);

		} else {
			Glide.with(mContext)
					.load(data.getIconURL()).thumbnail(0.1f)
					.placeholder(R.drawable.defuilt_img)
					.dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
		}

		TextView txt = (TextView) view.getChildAt(1);
		txt.setText(data.getTitle());
		
		// onClick reads this tag back to find which item was tapped.
		view.setTag(data);
		
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		AppsFragmentInfo info = (AppsFragmentInfo) v.getTag();
		getFragment().jupToTab(info);
	}

	public void setFragmentNetList(List<AppsFragmentInfo> fragmentNetList) {
		this.fragmentNetList = fragmentNetList;
		initView();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int location) {
		dotContainerView.setSelectPosition(location);
	}

	/**
	 * Takes the last path segment and cuts it at its first dot, so ".../icons/home_tab.png" gives
	 * "home_tab". It returns every asset name containing that text, so "home_tab_on.png" also
	 * matches. The list is empty when nothing matches.
	 */
	public List<String> getLocalIcons(String urlPath) {
		
		String[] strs = urlPath.split("/");
		String fileName = strs[strs.length - 1];
		String[] fileNameSp = fileName.split("\\.");
		String nameString = fileNameSp[0];
		List<String> lists = new ArrayList<String>();
		String[] localIcons = getAssetsFileList();
		for (int i = 0; i < localIcons.length; i++) {
			if (localIcons[i].contains(nameString)) {

				lists.add(localIcons[i]);
			}
		}
		
		return lists;
	}

	/**
	 * Lists the icon asset folder. On IOException the stack trace is printed and null is returned.
	 */
	public String[] getAssetsFileList() {
		
		String fileParent = "projectinfo/www/images/icon";
		String[] list = null;
		try {
			list = mContext.getAssets().list(fileParent);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	public Home_PageLayoutBaseLynxkFragment4New getFragment() {
		return fragment;
	}

	public void setFragment(Home_PageLayoutBaseLynxkFragment4New fragment) {
		this.fragment = fragment;
	}

}
