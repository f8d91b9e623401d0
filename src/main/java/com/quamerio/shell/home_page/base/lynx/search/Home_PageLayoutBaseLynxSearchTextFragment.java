/*
 * Search screen where the user picks a category (product, merchant or news) from three rows or a
 * drop-down popup, types a keyword and taps search to open a result fragment. The type field holds
 * the category as 0, 1 or 2, and setSelectstatus recolours the three rows from it after each
 * choice and on resume. Searching with type 1 or 2 pushes a search fragment with "type" set to "2"
 * or "3" and "key" set to the keyword. Type 0 pushes a product list fragment with the text, the
 * tab id read in onCreate and a searchEnter marker. The root view is inflated once and reused
 * across onCreateView calls.
 */
package com.quamerio.shell.home_page.base.lynx.search;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListNoFragment;

/**
 * The suppression covers the constructor with arguments; the no-argument constructor remains for
 * the system to re-create the fragment.
 */
@SuppressLint("ValidFragment")
public class Home_PageLayoutBaseLynxSearchTextFragment extends AppsRootFragment
		implements View.OnClickListener {
	private TextView tv_search;
	private FragmentActivity mContext;
	private EditText et_search;
	private TextView keyName;
	private TextView mProductTextView;	/*产品*/
	private TextView mInformationView;	/*商家*/
	private TextView mAboutMerchantView;	/* 资讯 */

	private RelativeLayout radio_product;
	private RelativeLayout radio_news;
	private RelativeLayout radio_shopname;
	private TextView merchan;
	private TextView product;
	private TextView news;
	private PopupWindow popupWindow;
	private View popView;
	private View rootView;
	private LinearLayout searchLeft;
	private ImageView search_but;
	/**
	 * Read in onCreate and passed to the product list as "customizeTabId"; it stays null when no
	 * fragment info is found.
	 */
	private String customizedTabId_product;
	private final int mProductType = 0;
	private final int mInformationType = 2;
	private final int mAboutMerchantType = 1;
	protected AppsLoadingDialog loginDialog;

	public Home_PageLayoutBaseLynxSearchTextFragment() {
		super();
	}

	public Home_PageLayoutBaseLynxSearchTextFragment(AppsFragmentActivity context,
			int type) {
		super(context, type);
	}

	/**
	 * A view can have only one parent, so the cached rootView is detached from its old container
	 * before it is returned; adding a still-attached view again would throw IllegalStateException.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if(rootView==null){
		rootView = inflater.inflate(R.layout.fragment_home_page_base_lynx_search, container, false);
		initView(rootView);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	boolean first = true;

	/**
	 * mContext is set here, before onCreateView and onResume, which use it for colours and toasts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
		AppsFragmentInfo fragmentInfo = MainTools.getLynxProductListFragmentInfo(mContext);
		if (fragmentInfo!=null) {
			customizedTabId_product = fragmentInfo.getCustomizeTabId();
		}
	}

	/**
	 * Uses et_search, so it relies on onCreateView having run and set that field.
	 */
	@Override
	public void onDestroy() {
		AppsCommonUtil.hideKeyboard(mContext, et_search.getWindowToken());
		super.onDestroy();
	}

	/**
	 * Repaints the highlight from type so it matches the last choice when returning from a pushed
	 * result.
	 */
	@Override
	public void onResume() {
		setSelectstatus();
		super.onResume();
		super.showNavigationBar(true);
		setTitle(getResources().getString(R.string.search));
		
	}
	
	/**
	 * Current category: 0 product, 1 merchant, 2 news; starts as product.
	 */
	private int type = 0;
	
	public void initView(View view){
		keyName = (TextView) view.findViewById(R.id.key_name);
		searchLeft=(LinearLayout) view.findViewById(R.id.search_left);
		search_but=(ImageView) view.findViewById(R.id.search_but);
		search_but.setImageResource(R.drawable.search_d);
		
		tv_search = (TextView) view.findViewById(R.id.homepage15_search_tv_search);
		et_search = (EditText) view.findViewById(R.id.homepage15_search_et_search);
		
		radio_product = (RelativeLayout) view.findViewById(R.id.homepage_searh_radio_product);
		radio_shopname = (RelativeLayout) view.findViewById(R.id.homepage_searh_radio_shopname);
		radio_news = (RelativeLayout) view.findViewById(R.id.homepage_searh_radio_news);
		
		
		mProductTextView = (TextView) view.findViewById(R.id.homepage_searh_radio_product_text);
		mInformationView = (TextView) view.findViewById(R.id.homepage_searh_radio_shopname_text);
		mAboutMerchantView = (TextView) view.findViewById(R.id.homepage_searh_radio_news_text);
		
	
		radio_product.setOnClickListener(this);
		radio_shopname.setOnClickListener(this);
		radio_news.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		searchLeft.setOnClickListener(this);
	}
	/**
	 * The selected row gets the search_select_kuang background and white text, and the other two
	 * get home_sear_text and black. A type outside 0 to 2 changes nothing.
	 */
	public void setSelectstatus() {
		switch (type) {
		case 0:
			radio_product.setBackgroundColor(mContext.getResources().getColor(R.color.search_select_kuang));
			radio_shopname.setBackgroundColor(mContext.getResources().getColor(R.color.home_sear_text));
			radio_news.setBackgroundColor(mContext.getResources().getColor(R.color.home_sear_text));
			mProductTextView.setTextColor(mContext.getResources().getColor(R.color.white));
			mInformationView.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.black));
			mAboutMerchantView.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.black));
			break;
		case 1:
			radio_product.setBackgroundColor(mContext.getResources().getColor(R.color.home_sear_text));
			radio_shopname.setBackgroundColor(mContext.getResources().getColor(R.color.search_select_kuang));
			radio_news.setBackgroundColor(mContext.getResources().getColor(R.color.home_sear_text));
			mProductTextView.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.black));
			mInformationView.setTextColor(mContext.getResources().getColor(R.color.white));
			mAboutMerchantView.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.black));
			break;
		case 2:
			radio_product.setBackgroundColor(mContext.getResources().getColor(R.color.home_sear_text));
			radio_shopname.setBackgroundColor(mContext.getResources().getColor(R.color.home_sear_text));
			radio_news.setBackgroundColor(mContext.getResources().getColor(R.color.search_select_kuang));
			mProductTextView.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.black));
			mInformationView.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.black));
			mAboutMerchantView.setTextColor(mContext.getResources().getColor(R.color.white));
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// Popup items and the on-screen rows share cases, so either path closes the popup, sets
		// the label and type, and recolours the rows.
		switch (v.getId()) {
		case R.id.product:
		case R.id.homepage_searh_radio_product:
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			keyName.setText("产品");
			type = 0;
			setSelectstatus();
			break;
		case R.id.merchan:
		case R.id.homepage_searh_radio_shopname:
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			keyName.setText("商家");
			type =1;
			setSelectstatus();
			break;
			
		case R.id.news:
		case R.id.homepage_searh_radio_news:
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			keyName.setText("资讯");
			type =2;
			setSelectstatus();
			break;
			
		case R.id.homepage15_search_tv_search:
			// The keyword is trimmed, so a blank or space-only entry shows a toast and nothing is
			// pushed.
			String text =et_search.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				Toast.makeText(mContext, "请输入关键字！", Toast.LENGTH_SHORT).show();
			} else {

				Home_PageLayoutBaseLynxSearchFragment fragment = new Home_PageLayoutBaseLynxSearchFragment();
				Bundle bud = new Bundle();	
				Log.e("Home_PageLayoutBaseLynxSearchTextFragment", "onClick: type="+type);
				// Merchant and news searches use the same fragment with "type" set to "2" and "3".
				// Product search goes through pushNext to the product list fragment.
				switch (type) {
				case 1:
					bud.putString("type", "2");
					bud.putString("key", text);
					fragment.setArguments(bud);
					navigationFragment.push(fragment, true);
					break;
				case 0:
					bud.putString("type", "1");
					
					Home_PageBaseLynxProductsListNoFragment mFragment_product = new Home_PageBaseLynxProductsListNoFragment();
					Bundle bundle_product = new Bundle();
					bundle_product.putString("text",text);
					bundle_product.putString("customizeTabId",customizedTabId_product);
					bundle_product.putString("searchEnter", "searchEnter");
					mFragment_product.setArguments(bundle_product);
					navigationFragment.pushNext(mFragment_product, true);	
					break;
				case 2:
					bud.putString("type", "3");
					bud.putString("key", text);
					fragment.setArguments(bud);
					navigationFragment.push(fragment, true);
					break;
				default:
					break;
				}

			}	
			break;
		// Switches the arrow icon to its open state; the popup's dismiss listener switches it
		// back.
		case R.id.search_left:
			search_but.setImageResource(R.drawable.search_up);
			showPopupWindow(searchLeft);
			break;
		}
	}
	/**
	 * 当弹出的时候，设置弹出的窗口状态属性
	 * */
	private void showPopupWindow(View parent) {
		// The popup is created once at 220 px wide and wrap-content high, then reused; its item
		// listeners are bound again on each show.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
			popView = layoutInflater.inflate(R.layout.group_list, null);
			popupWindow = new PopupWindow(popView,220,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		product = (TextView) popView.findViewById(R.id.product);
		merchan = (TextView) popView.findViewById(R.id.merchan);
		news = (TextView) popView.findViewById(R.id.news);

		product.setOnClickListener(this);
		merchan.setOnClickListener(this);
		news.setOnClickListener(this);

		 // Focusable and outside-touchable with a non-null background, so a touch outside the
		 // popup closes it.
		 popupWindow.setFocusable(true);
		 popupWindow.setOutsideTouchable(true); 
		 popupWindow.setBackgroundDrawable(new BitmapDrawable());
		getActivity().getSystemService(
				getActivity().WINDOW_SERVICE);
		// Centres the popup under parent and shifts it 10 px right. With a 220 px popup and a 300
		// px parent, xPos = -110 + 150 + 10 = 50.
		int xPos = -popupWindow.getWidth() / 2 + parent.getWidth() / 2+10;
		popupWindow.showAsDropDown(parent, xPos, 4);
	
		// Restores the closed-arrow icon however the popup is dismissed, whether by an item click
		// or by a touch outside.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
            	search_but.setImageResource(R.drawable.search_d);
				popupWindow.dismiss();

			}
		});

	}
}
