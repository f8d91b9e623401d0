/*
 * Builds a home screen with a background, an optional logo, a menu strip and five fixed buttons,
 * taking their text color and titles from the shared AppsDataInfo settings. It then turns taps and
 * outside tab jumps into pushes of the matching tab fragment. onCreateView inflates the layout and
 * calls initViews, which wires the five button containers to onClick; onClick maps each container
 * to a slot from 0 to 4 and calls select. select reads the inherited fragmentList and pushes that
 * tab's class with its details in a Bundle, keeping the pushed fragment in moreFragment when it is
 * the More tab. sendDirect reuses select and moreFragment to reach tabs past the fifth slot.
 */
package com.quamerio.shell.home_page.layout12;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;

import java.util.List;

@SuppressLint("ValidFragment")
public class Home_PageLayout12Fragment extends AppsRootFragment implements
		View.OnClickListener {

	private ImageView image_logo;
	/**
	 * Set only by select when the More tab is pushed; sendDirect forwards tab ids to it for tabs
	 * that sit inside More.
	 */
	private AppsRootFragment moreFragment;

	public Home_PageLayout12Fragment(){
		
	}
	
	public Home_PageLayout12Fragment(AppsFragmentActivity activity,
			int resourceId) {
		super(activity, resourceId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_layout12, container, false);
		initViews(view);
		return view;
	}
	
	public void initViews(View view) {
		// 背景图
		ImageView imageView_logo = (ImageView) view.findViewById(R.id.imageView_background);
		imageView_logo
				.setBackgroundDrawable(new BitmapDrawable(AppsDataInfo.getInstance(
										getActivity())
										.getHomepageBackground()));
		// logo
		image_logo = (ImageView) view.findViewById(R.id.homepage12_imageView_logo);
		Bitmap bitmap_logo = AppsDataInfo.getInstance(getActivity())
				.getHomepageLayoutLogo();
		// With no logo configured, the ImageView keeps its layout size and gets no background.
		if (bitmap_logo != null) {
			fitScreenSize(bitmap_logo);
			image_logo.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		}
		// menu背景
		LinearLayout menuBg=(LinearLayout) view.findViewById(R.id.imageView3);
		Bitmap bitmap_homepage12menu=AppsDataInfo.getInstance(getActivity())
				.getHomepageMenuBackground();
		if(bitmap_homepage12menu!=null){
			menuBg.setBackgroundDrawable(new BitmapDrawable(bitmap_homepage12menu));
		}
		// button列表
		List<AppsFragmentInfo> tabList = AppsDataInfo.getInstance(getActivity()).getHomePageTabList();
		Log.i("Home_PageLayout12Fragment", "tabList:"+tabList);
		String textColor = AppsCommonUtil.getTextColor(AppsDataInfo.getInstance(getActivity()).getHomePageTextColor());
		// btn1
		Button btn_button1 = (Button) view.findViewById(R.id.button_btn1);
		// If the color string cannot be parsed, the exception is swallowed and this button keeps
		// the text color from the layout; the same holds for the four buttons below.
		try {
			btn_button1.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}

		// btn2
		Button btn_button2 = (Button) view.findViewById(R.id.button_btn2);
		try {
			btn_button2.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}

		// btn3
		Button btn_button3 = (Button) view.findViewById(R.id.button_btn3);
		try {
			btn_button3.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}

		// btn4
		Button btn_button4 = (Button) view.findViewById(R.id.button_btn4);
		try {
			btn_button4.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}

		// btn5
		Button btn_button5 = (Button) view.findViewById(R.id.button_btn5);
		try {
			btn_button5.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}

		// Titles come from the first five home page tabs in order; with three tabs, for example,
		// buttons 4 and 5 keep the text from the layout.
		if (!AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden()) {
			List<AppsFragmentInfo> list = AppsDataInfo.getInstance(
					getActivity()).getHomePageTabList();

			if (list.size() > 0) {
				btn_button1.setText(list.get(0).getTitle());
			}

			if (list.size() > 1) {
				btn_button2.setText(list.get(1).getTitle());
			}

			if (list.size() > 2) {
				btn_button3.setText(list.get(2).getTitle());
			}

			if (list.size() > 3) {
				btn_button4.setText(list.get(3).getTitle());
			}

			if (list.size() > 4) {
				btn_button5.setText(list.get(4).getTitle());
			}

		}

		// The listeners go on the layouts that wrap the buttons, so onClick sees these container
		// ids rather than the button ids.
		view.findViewById(R.id.button_btn1_linearlayout1)
				.setOnClickListener(this);
		view.findViewById(R.id.button_btn1_linearlayout2)
				.setOnClickListener(this);
		view.findViewById(R.id.button_btn1_linearlayout3)
				.setOnClickListener(this);
		view.findViewById(R.id.button_btn1_linearlayout4)
				.setOnClickListener(this);
		view.findViewById(R.id.button_btn1_linearlayout5)
				.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int btn_id = v.getId();
		switch (btn_id) {
		case R.id.button_btn1_linearlayout1:
			select(0);
			break;
		case R.id.button_btn1_linearlayout2:
			select(1);
			break;
		case R.id.button_btn1_linearlayout3:
			select(2);
			break;
		case R.id.button_btn1_linearlayout4:
			select(3);
			break;
		case R.id.button_btn1_linearlayout5:
			select(4);
			break;
		}
	}

	@Override
	public void select(int index) {
		// An index past the end is ignored, e.g. slot 4 when the list holds four tabs; negative
		// indexes are not checked here.
		if(index >fragmentList.size()-1){
			return;
		}
		AppsFragmentInfo info = fragmentList.get(index);
		if(info!=null){
			// When LogOutJumpToMember returns true, the tap has been sent elsewhere and nothing is
			// pushed.
			if(MainTools.LogOutJumpToMember(getActivity(), info)){
				return;
			}
		}
		// These keys carry the tab's identity and title to the fragment that pushNext creates from
		// the class name.
		Bundle bundle = new Bundle();
		bundle.putString("fragment", info.getClassName());
		bundle.putString("customizedTabId", info.getCustomizeTabId());
		bundle.putString("sysTabName", info.getSysTabName());
		bundle.putString("homePage", info.getHomePage());
		bundle.putString("title", info.getTitle());
		bundle.putInt("index", info.getIndex());

		// Only the More tab's instance is kept, because sendDirect later forwards tab ids that sit
		// inside More to it.
		if (info.getSysTabName().equals("More")) {
			AppsFragment fragment = super.pushNext(info.getClassName(), true, bundle);
			moreFragment = (AppsRootFragment) fragment;
		} else {
			super.pushNext(info.getClassName(), true, bundle);
		}

	}

	/**
	 * 宽高转换用于布局的大小,且适合屏幕
	 */
	public void fitScreenSize(Bitmap bitmap) {
		int width = 135;
		int height = 50;
		// Starts from a 135 by 50 design size; the height call receives the width already fitted
		// by the first call.
		width = AppsCommonUtil.fitSize(getActivity(), width, height)[0];
		height = AppsCommonUtil.fitSize(getActivity(), width, height)[1];

		// 设置logo的宽高
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image_logo
				.getLayoutParams();
		params.width = width;
		params.height = height;
		image_logo.setLayoutParams(params);
	}

	@Override
	public void sendDirect(final String ID, final int index, final boolean direct) {
		// With direct false nothing new is pushed: an index in the More range, such as index 6
		// among 8 tabs, is handed to the More fragment if one is open, and lower indexes are
		// dropped.
		if (!direct) {
			if (index >= 4 && fragmentList.size() > 5 && moreFragment != null) {// more
				AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
				mf.sendDirect(ID, direct);
			}
			return;
		}
		if (fragmentList.size() > index) {

			// With more than five tabs the fifth slot is the More tab, so index 4 and above goes
			// through it; index 2 of 8 calls select(2) directly, and an index at or past the list
			// size does nothing.
			if (index >= 4 && fragmentList.size() > 5) {// 显示more
				// Opens the More tab first so moreFragment is set by select before the delayed
				// call reads it; the 50 ms delay lets the push take effect. It stays null when
				// the login check takes the tap.
				moreFragment = null;
				select(4);// 打开MORE
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
						if (mf != null) {
							mf.sendDirect(ID, direct);
						}

					}
				}, 50);
			} else {
				select(index);
			}
		}
	}

}
