/*
 * Top header view that inflates its layout and puts an auto-play advertisement banner, sized at a
 * 750:400 ratio, inside the banner frame. It forwards the home model, showUi and releas to that
 * banner.
 */
package com.quamerio.shell.home_page.base.lynx4.customer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx3.model.HomeModel;

/**
 * 功能（描述）: 顶部view，包含广告位
 */
public class TitleView extends LynxBaseViewLynx3 {
	private TOPAutoPlayViewpage5 mTopAutoPlayViewpage;
	private Context mContext;
	private View mRootView;

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mRootView = LayoutInflater.from(context).inflate(
				R.layout.fragment_title_view, null);
		initView();
	}

	private void initView() {
		
		FrameLayout frameLayout = (FrameLayout) mRootView.findViewById(R.id.frame_branner);
		
		// No root fragment is passed to the banner.
		mTopAutoPlayViewpage = new TOPAutoPlayViewpage5(mContext, null);
		mTopAutoPlayViewpage.configHW(750, 400);
		
		frameLayout.addView(mTopAutoPlayViewpage);
		addView(mRootView);
	}

	@Override
	public void showUi() {
		mTopAutoPlayViewpage.showUi();
	}
	
	@Override
	public HomeModel getmHomeModel() {
		return mHomeModel;
	}

	
	@Override
	public void setmHomeModel(HomeModel mHomeModel) {
		this.mHomeModel = mHomeModel;
		// The banner reads its ads from this model, so the model must be set before showUi.
		mTopAutoPlayViewpage.setmHomeModel(mHomeModel);
	}

	public void releas(){
		mTopAutoPlayViewpage.releas();
	}
}
