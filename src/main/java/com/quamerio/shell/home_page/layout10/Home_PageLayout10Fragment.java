/*
 * Lays out a nine-tile home page: a background, an optional logo and menu backdrop, and up to nine
 * icon-and-title tiles filled from the configured home page tab list. onCreateView inflates the
 * layout, binds the views in initView and then registers this fragment as the click listener of
 * all nine tiles. A tile click maps the tile to the tab at the same position and pushes that tab's
 * fragment with a Bundle of its settings. select does the same for an index into fragmentList and
 * remembers a pushed "More" fragment in moreFragment. sendDirect sends indexes of 8 and above
 * through the tab at index 8 when there are more than nine tabs, and forwards the tab ID to that
 * remembered fragment.
 */
package com.quamerio.shell.home_page.layout10;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsUIFactory;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.List;

/**
 * The ValidFragment lint check is suppressed because of the extra constructor below; the framework
 * recreates fragments through the no-argument one.
 */
@SuppressLint("ValidFragment")
public class Home_PageLayout10Fragment extends AppsRootFragment implements View.OnClickListener {
	
	private RelativeLayout homePageBgLayout;
	private ImageView homePageLogoImageView;
	private RelativeLayout homePageMenuBgLayout;
	private RelativeLayout menuLayout1, menuLayout2, menuLayout3, menuLayout4, menuLayout5, menuLayout6, menuLayout7, menuLayout8, menuLayout9;
	private ImageView menuImageView1, menuImageView2, menuImageView3,menuImageView4, menuImageView5, menuImageView6, menuImageView7, menuImageView8,menuImageView9;
	private TextView menuTextView1, menuTextView2, menuTextView3,menuTextView4, menuTextView5, menuTextView6, menuTextView7, menuTextView8, menuTextView9;
	/**
	 * Set only by select when it pushes the "More" tab; sendDirect casts it to AppsMoreFragment.
	 */
	private AppsRootFragment moreFragment;
	
	public Home_PageLayout10Fragment() {
		super();
	}

	/**
	 * Passes the hosting activity and container ID on to AppsRootFragment.
	 */
	public Home_PageLayout10Fragment(AppsFragmentActivity activity, int containerIdInActivity) {
		super(activity, containerIdInActivity);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_layout10, container, false);
		// initView must run before initListeners, because the listeners go on the layouts it looks
		// up.
		initView(view);
		initListeners();
		return view;
	}
	
	public void initView(View view) {
		homePageBgLayout = AppsUIFactory.defaultFactory().findRelativeLayoutById(view, R.id.homePageBgLayout, null);
		homePageMenuBgLayout = AppsUIFactory.defaultFactory().findRelativeLayoutById(view, R.id.homePageMenuBgLayout, null);
		homePageLogoImageView = AppsUIFactory.defaultFactory().findImageViewById(view, R.id.homePageLogoImageView);
		menuLayout1 = AppsUIFactory.defaultFactory().findRelativeLayoutById(view, R.id.menuLayout1, this);
		menuLayout2 = AppsUIFactory.defaultFactory().findRelativeLayoutById(view, R.id.menuLayout2, this);
		menuLayout3 = AppsUIFactory.defaultFactory().findRelativeLayoutById(view, R.id.menuLayout3, this);
		menuLayout4 = AppsUIFactory.defaultFactory().findRelativeLayoutById(view, R.id.menuLayout4, this);
		menuLayout5 = AppsUIFactory.defaultFactory().findRelativeLayoutById(view, R.id.menuLayout5, this);
		menuLayout6 = AppsUIFactory.defaultFactory().findRelativeLayoutById(view, R.id.menuLayout6, this);
		menuLayout7 = AppsUIFactory.defaultFactory().findRelativeLayoutById(view, R.id.menuLayout7, this);
		menuLayout8 = AppsUIFactory.defaultFactory().findRelativeLayoutById(view, R.id.menuLayout8, this);
		menuLayout9 = AppsUIFactory.defaultFactory().findRelativeLayoutById(view, R.id.menuLayout9, this);
		menuImageView1 = AppsUIFactory.defaultFactory().findImageViewById(view, R.id.menuImageView1);
		menuImageView2 = AppsUIFactory.defaultFactory().findImageViewById(view, R.id.menuImageView2);
		menuImageView3 = AppsUIFactory.defaultFactory().findImageViewById(view, R.id.menuImageView3);
		menuImageView4 = AppsUIFactory.defaultFactory().findImageViewById(view, R.id.menuImageView4);
		menuImageView5 = AppsUIFactory.defaultFactory().findImageViewById(view, R.id.menuImageView5);
		menuImageView6 = AppsUIFactory.defaultFactory().findImageViewById(view, R.id.menuImageView6);
		menuImageView7 = AppsUIFactory.defaultFactory().findImageViewById(view, R.id.menuImageView7);
		menuImageView8 = AppsUIFactory.defaultFactory().findImageViewById(view, R.id.menuImageView8);
		menuImageView9 = AppsUIFactory.defaultFactory().findImageViewById(view, R.id.menuImageView9);
		menuTextView1 = AppsUIFactory.defaultFactory().findTextViewById(view, R.id.menuTextView1);
		menuTextView2 = AppsUIFactory.defaultFactory().findTextViewById(view, R.id.menuTextView2);
		menuTextView3 = AppsUIFactory.defaultFactory().findTextViewById(view, R.id.menuTextView3);
		menuTextView4 = AppsUIFactory.defaultFactory().findTextViewById(view, R.id.menuTextView4);
		menuTextView5 = AppsUIFactory.defaultFactory().findTextViewById(view, R.id.menuTextView5);
		menuTextView6 = AppsUIFactory.defaultFactory().findTextViewById(view, R.id.menuTextView6);
		menuTextView7 = AppsUIFactory.defaultFactory().findTextViewById(view, R.id.menuTextView7);
		menuTextView8 = AppsUIFactory.defaultFactory().findTextViewById(view, R.id.menuTextView8);
		menuTextView9 = AppsUIFactory.defaultFactory().findTextViewById(view, R.id.menuTextView9);
		
		// The background is set every time, while the logo and menu backdrop below are applied
		// only when their bitmaps exist.
		homePageBgLayout.setBackgroundDrawable(new BitmapDrawable(AppsDataInfo.getInstance(getActivity()).getHomepageBackground()));
		Bitmap bitmap_logo =  AppsDataInfo.getInstance(getActivity()).getHomepageLayoutLogo();
		if (bitmap_logo!=null) {
			// Sizes the logo view before the bitmap is applied to it.
			fitScreenSize(bitmap_logo);
			
			homePageLogoImageView.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		}
		
		Bitmap bitmap_homepage10menu = AppsDataInfo.getInstance(getActivity()).getHomepageMenuBackground();
		if (bitmap_homepage10menu !=null) {
			homePageMenuBgLayout.setBackgroundDrawable(new BitmapDrawable(bitmap_homepage10menu));
		}
		// Icons and titles are paired by index: entry i of menuIcons holds the icon names for
		// title i, the normal one first, then the highlighted one.
		List<List<String>> menuIcons = AppsDataInfo.getInstance(getActivity()).getHomePageTabIconsList();
		List<AppsFragmentInfo> menuTitles = AppsDataInfo.getInstance(getActivity()).getHomePageTabList();
		Log.e("menuIcons", menuIcons+" |");
			// Only positions 0 to 8 reach a tile; with more than nine titles the later ones run
			// through the loop but match no branch.
			for (int i = 0; i < menuTitles.size(); i++) {
				// When this is true the titles are left unset, but icons and colors are still
				// applied.
				boolean isHide = AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden();
				AppsFragmentInfo info = menuTitles.get(i);
				List<String> icons = menuIcons.get(i);
				String normalIcon = "";
				String highLightIcon = "";
				// Missing names are left empty, so an icon list with one entry gives only a normal
				// icon.
				if(icons.size()>0){
					normalIcon = icons.get(0);
				}
				if(icons.size()>1){
					highLightIcon = icons.get(1);
				}
				// Stays null if the asset cannot be read, since the IOException is only printed.
				Bitmap normalBitmap = null;
				try {
					normalBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(getActivity(),
							"assets/projectinfo/www/images/icon/" + normalIcon);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					AppsImageFactory.getInstance()
							.getBitmapFromAssets(getActivity(),
									"assets/projectinfo/www/images/icon/"
									+ highLightIcon);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
			// The configured color goes through AppsCommonUtil.getTextColor and is parsed per
			// tile; Color.parseColor throws IllegalArgumentException on an unknown format, and the
			// empty catch then keeps the tile's default text color.
			String textColor = AppsCommonUtil.getTextColor(AppsDataInfo.getInstance(getActivity()).getHomePageTextColor());
			// Position i fills tile i+1: i == 0 fills menuTextView1 and menuImageView1, and i == 8
			// fills the ninth tile.
			if (i == 0) {
				if (!isHide) {
					menuTextView1.setText(info.getTitle());
				}
				menuImageView1.setBackgroundDrawable(new BitmapDrawable(normalBitmap));
				try {
					menuTextView1.setTextColor(Color.parseColor(textColor));
					
				} catch (Exception e) {
				}
			} else if (i == 1) {
				if (!isHide) {
					menuTextView2.setText(info.getTitle());
				}
				menuImageView2.setBackgroundDrawable(new BitmapDrawable(normalBitmap));
				try {
					menuTextView2.setTextColor(Color.parseColor(textColor));
					
				} catch (Exception e) {
				}
			} else if (i == 2) {
				if (!isHide) {
					menuTextView3.setText(info.getTitle());
				}
				menuImageView3.setBackgroundDrawable(new BitmapDrawable(normalBitmap));
				try {
					menuTextView3.setTextColor(Color.parseColor(textColor));
				} catch (Exception e) {
				}
			} else if (i == 3) {
				if (!isHide) {
					menuTextView4.setText(info.getTitle());
				}
				menuImageView4.setBackgroundDrawable(new BitmapDrawable(normalBitmap));
				try {
					menuTextView4.setTextColor(Color.parseColor(textColor));
				} catch (Exception e) {
				}
			} else if (i == 4) {
				if (!isHide) {
					menuTextView5.setText(info.getTitle());
				}
				menuImageView5.setBackgroundDrawable(new BitmapDrawable(normalBitmap));
				try {
					menuTextView5.setTextColor(Color.parseColor(textColor));
				} catch (Exception e) {
				}
			} else if (i == 5) {
				if (!isHide) {
					menuTextView6.setText(info.getTitle());
				}
				menuImageView6.setBackgroundDrawable(new BitmapDrawable(normalBitmap));
				try {
					menuTextView6.setTextColor(Color.parseColor(textColor));
				} catch (Exception e) {
				}
			} else if (i == 6) {
				if (!isHide) {
					menuTextView7.setText(info.getTitle());
				}
				menuImageView7.setBackgroundDrawable(new BitmapDrawable(normalBitmap));
				try {
					menuTextView7.setTextColor(Color.parseColor(textColor));
				} catch (Exception e) {
				}
			} else if (i == 7) {
				if (!isHide) {
					menuTextView8.setText(info.getTitle());
				}
				menuImageView8.setBackgroundDrawable(new BitmapDrawable(normalBitmap));
				try {
					menuTextView8.setTextColor(Color.parseColor(textColor));
				} catch (Exception e) {
				}
			} else if (i == 8) {
				if (!isHide) {
					menuTextView9.setText(info.getTitle());
				}
				menuImageView9.setBackgroundDrawable(new BitmapDrawable(normalBitmap));
				try {
					menuTextView9.setTextColor(Color.parseColor(textColor));
				} catch (Exception e) {
				}
			}
		}
		
	}
	
	/**
	 * Needs initView to have run first, or every tile field is still null.
	 */
	public void initListeners() {
		menuLayout1.setOnClickListener(this);
		menuLayout2.setOnClickListener(this);
		menuLayout3.setOnClickListener(this);
		menuLayout4.setOnClickListener(this);
		menuLayout5.setOnClickListener(this);
		menuLayout6.setOnClickListener(this);
		menuLayout7.setOnClickListener(this);
		menuLayout8.setOnClickListener(this);
		menuLayout9.setOnClickListener(this);
	}
	
	/**
	 * Hands the link to any activity that can view its URI; startActivity throws
	 * ActivityNotFoundException if none can.
	 */
	public void OpenUrl(String link) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(link);
		intent.setData(content_url);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		// The list is fetched again on each click, so it reflects the configuration at click time.
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity()).getHomePageTabList();
		AppsFragmentInfo info = null;
		// Tile n maps to list index n-1, and each branch returns without action when the list is
		// too short; for example, a click on menuLayout5 with a four-entry list hits 4 >= 4 and
		// returns.
		if (v == menuLayout1) {
			if (0 >= list.size())
				return;
			info = list.get(0);
		} else if (v == menuLayout2) {
			if (1 >= list.size())
				return;
			info = list.get(1);
		} else if (v == menuLayout3) {
			if (2 >= list.size())
				return;
			info = list.get(2);
		} else if (v == menuLayout4) {
			if (3 >= list.size())
				return;
			info = list.get(3);
		} else if (v == menuLayout5) {
			if (4 >= list.size())
				return;
			info = list.get(4);
		} else if (v == menuLayout6) {
			if (5 >= list.size())
				return;
			info = list.get(5);
		} else if (v == menuLayout7) {
			if (6 >= list.size())
				return;
			info = list.get(6);
		} else if (v == menuLayout8) {
			if (7 >= list.size())
				return;
			info = list.get(7);
		} else if (v == menuLayout9) {
			if (8 >= list.size())
				return;
			info = list.get(8);
		}
		// When MainTools.LogOutJumpToMember returns true for this tab, the click ends here and
		// nothing is pushed.
		if(info!=null && MainTools.LogOutJumpToMember(getActivity(), info)){
			return;
		}
		// Uses the same keys as select, so the pushed fragment receives its settings in the same
		// form whether a tile click or select opened it.
		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", info.getIndex());
		super.pushNext(info.getClassName(), true, b);
	}
	@Override
	public void select(int index) {
		// Returns for any index past the end; with an empty fragmentList, size-1 is -1, so every
		// index from 0 up returns.
		if (index > fragmentList.size()-1)
			return;
		AppsFragmentInfo info = fragmentList.get(index);
		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", info.getIndex());
		// Only the tab whose sysTabName is "More" is remembered, as the target sendDirect forwards
		// tab IDs to; equals is called on the value, so sysTabName must not be null.
		if(info.getSysTabName().equals("More")){
			AppsFragment fragment = super.pushNext(info.getClassName(), true, b);
			moreFragment = (AppsRootFragment) fragment;
		}else{
			super.pushNext(info.getClassName(), true, b);
		}
			
	}
	
	public void fitScreenSize(Bitmap bitmap){
		// Asks fitSize for a 230 by 60 box and keeps its width, then asks again with that width
		// and height 60 and keeps that result's height.
		int bW = 230;
		int bH = 60;
		int width = AppsCommonUtil.fitSize(getActivity(), bW, bH)[0];
		int height = AppsCommonUtil.fitSize(getActivity(), width, bH)[1];
		// The cast to LinearLayout.LayoutParams requires the logo view to sit directly inside a
		// LinearLayout.
		LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams)homePageLogoImageView.getLayoutParams();
		params.width=width;
		params.height=height;
		homePageLogoImageView.setLayoutParams(params);
	}

	/**
	 * With shouldDirect true, index picks the tab to open: with index 10 and twelve tabs,
	 * select(8) opens the tab at index 8 and the tab ID is forwarded to it 50 ms later; index 5
	 * simply calls select(5), and index 12 with twelve tabs does nothing.
	 */
	@Override
	public void sendDirect(final String tabID, int index, final boolean shouldDirect) {
		if (!shouldDirect) {
			// Without a jump, the tab ID is only passed on to an existing "More" page;
			// nothing is passed on until select(8) has set moreFragment.
			if (index >= 8 &&  fragmentList.size() > 9 && moreFragment != null) {
				AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
				mf.sendDirect(tabID, shouldDirect);
			}
			return;
		}
		// Indexes at or past the end of fragmentList are ignored.
		if (fragmentList.size() > index ) {
			if (index >= 8 && fragmentList.size() > 9) {
				select(8);
				// A new Handler binds to the calling thread's looper, so the forward runs after
				// select(8) has returned, by which time moreFragment is set if that tab is "More".
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
						mf.sendDirect(tabID, shouldDirect);
					}
				}, 50);
			}else {
				select(index);
			}
			
							
		}			
	}

}
