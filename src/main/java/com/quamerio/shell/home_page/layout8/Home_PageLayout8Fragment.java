/*
 * Renders the layout-8 home page as four tappable entries labelled with the first four home-page
 * tab titles. The logo, menu and page backgrounds come from the app data singleton, and the labels
 * are tinted with the configured text color. A tap maps to index 0–3, and select(index) pushes
 * that entry's fragment class from the inherited fragmentList, keeping a reference when the tab is
 * "More". sendDirect reuses select to route an incoming tab id, and sends indexes of 3 and up to
 * that More fragment. Creating the view also posts the tab id to tabs_getHomePage.action, and the
 * parsed reply lands in mHomePageinfor.
 */
package com.quamerio.shell.home_page.layout8;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Home_PageLayout8Fragment extends AppsRootFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener,View.OnClickListener,AppsHttpRequest.AppsHttpRequestListener {
	
	private TextView homepage8_company;
	private TextView homepage8_rec;
	private TextView homepage8_list;
	private TextView homepage_more;
	private RelativeLayout homepage8_bg;
	
	/**
	 * Server base read in onCreateView; initData prefixes the request URL with it.
	 */
	private String ServerUrL;
	
	private String customizedTabId;
	private ImageView back_logo;
	private String logoImageUrl = "";
	
	AppsHttpRequest request;
	
	private Context mContext;
	/**
	 * Holds the fragment pushed for the "More" tab; sendDirect nulls it before reopening More and
	 * reads it back 50 ms later.
	 */
	private AppsRootFragment moreFragment;
	
	public Home_PageLayout8Fragment() {
		super();
	}

	public Home_PageLayout8Fragment(AppsFragmentActivity fragmentContainerActivity,
			int containerId) {
		super(fragmentContainerActivity, containerId);
	}


	@SuppressWarnings("unused")
	private HomePageinfor mHomePageinfor;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_layout8,
						container, false);
		// Both fields are read here, before initData, because initData builds its URL from
		// ServerUrL.
		customizedTabId = fragmentInfo.getCustomizeTabId();
		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
		
		initView(view);
		initData();
		return view;
	}

	protected AppsLoadingDialog   loginDialog;
	
	public void initView(View view) {
		mContext = getActivity();
		 // The dialog gets this fragment as its listener; every request outcome closes it through
		 // onCancelLoadingDialog.
		 loginDialog=  new AppsLoadingDialog(mContext,R.style.LoadingDialog,this);
		AppsDataInfo.getInstance(getActivity()).getAllTabList();
		back_logo = (ImageView) view.findViewById(R.id.image_view_logo);
		Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext).getHomepageLayoutLogo();
		if (bitmap_logo != null) {
			// Resizes back_logo's layout params before the bitmap is applied as its background.
			fitScreenSize(bitmap_logo);
			back_logo.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		}
		
		LinearLayout homepage_lin=(LinearLayout)view.findViewById(R.id.homepage8);
		Bitmap bitmap_homepage8menu = AppsDataInfo.getInstance(mContext).getHomepageMenuBackground();
		if (bitmap_homepage8menu != null) {
			homepage_lin.setBackgroundDrawable(new BitmapDrawable(bitmap_homepage8menu));
		}
		homepage8_bg=(RelativeLayout)view.findViewById(R.id.homepage_bg_img);
		Bitmap bitmap_bg = AppsDataInfo.getInstance(mContext)
				.getHomepageBackground();
		if (bitmap_bg != null) {
			homepage8_bg.setBackgroundDrawable(new BitmapDrawable(bitmap_bg));
		}

		String color = AppsDataInfo.getInstance(getActivity()).getHomePageTextColor();
		// Each setTextColor below sits in its own empty catch, because Color.parseColor throws on
		// a string it cannot parse; a failed label keeps the layout's color and the others are
		// still tinted.
		String textColor = AppsCommonUtil.getTextColor(color);
		
		homepage8_company=(TextView)view.findViewById(R.id.homepage8_company);
		try {
			homepage8_company.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}
		homepage8_rec=(TextView)view.findViewById(R.id.homepage8_rec);
		try {
			homepage8_rec.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}
		homepage8_list=(TextView)view.findViewById(R.id.homepage8_list);
		try {
			homepage8_list.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}
		homepage_more=(TextView)view.findViewById(R.id.homepage8_more);
		try {
			homepage_more.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}
		// Only as many labels are filled as there are tabs, so with two tabs the third and fourth
		// keep their layout text.
		if (!AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden()) {
			List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity()).getHomePageTabList();
			if(list.size()>0){
				homepage8_company.setText(list.get(0).getTitle());
			}
			if(list.size()>1){
				homepage8_rec.setText(list.get(1).getTitle());
			}
			if(list.size()>2){
				homepage8_list.setText(list.get(2).getTitle());
			}
			if(list.size()>3){
				homepage_more.setText(list.get(3).getTitle());
			}
		}
		view.findViewById(R.id.homepage8_nar1).setOnClickListener(this);
		view.findViewById(R.id.homepage8_nar2).setOnClickListener(this);
		view.findViewById(R.id.homepage8_nar3).setOnClickListener(this);
		view.findViewById(R.id.homepage8_nar4).setOnClickListener(this);
	
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog!=null) {
			loginDialog.dismiss();
		}
	}

	
	@Override
	public void onClick(View v) {
		// Maps nar1–nar4 to indexes 0–3; clicks from any other view id do nothing.
		int homepage8_id=v.getId();
		switch (homepage8_id) {
		case R.id.homepage8_nar1:
			select(0);
			break;
		case R.id.homepage8_nar2:
			select(1);
			break;
		case R.id.homepage8_nar3:
			select(2);
			break;
		case R.id.homepage8_nar4:
			select(3);
			break;
		}
		
	}
	
	@Override
	public void select(int index) {
		// An index past the end is ignored, e.g. with four entries select(4) returns at once.
		if (index > fragmentList.size() - 1) {
			return;
		}
		AppsFragmentInfo info = fragmentList.get(index);
		
		if(info != null){
			// When MainTools.LogOutJumpToMember returns true for this tab, nothing is pushed.
			if(MainTools.LogOutJumpToMember(getActivity(), info)){
				return;
			}
		}
		
		// The bundle carries the tab's class name, ids, title and index to the pushed fragment.
		Bundle bundle = new Bundle();
		bundle.putString("fragment", info.getClassName());
		bundle.putString("customizedTabId", info.getCustomizeTabId());
		bundle.putString("sysTabName", info.getSysTabName());
		bundle.putString("homePage", info.getHomePage());
		bundle.putString("title", info.getTitle());
		bundle.putInt("index", info.getIndex());
		// Only a "More" push is kept, cast to AppsRootFragment, so later deep links can be
		// forwarded into it.
		if (info.getSysTabName().equals("More")) {

			AppsFragment fragment = super.pushNext(info.getClassName(), true, bundle);
			moreFragment = (AppsRootFragment) fragment;
		} else {
			super.pushNext(info.getClassName(), true, bundle);
		}
	}
	
	@Override
	public void sendDirect(final String tabID, final int index, final boolean shouldDirect) {
		// The tab is already current: forward only into an existing More fragment when index ≥ 3
		// and there are more than four entries; otherwise do nothing.
		if (shouldDirect == false) {
			if (index >= 3 && fragmentList.size() > 4 && moreFragment != null) {
				AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
				mf.sendDirect(tabID, shouldDirect);
			}
			return;
		}
		// Example: with six entries, index 5 opens More through select(3) and forwards 50 ms
		// later; with four entries, index 3 is selected directly.
		if (fragmentList.size() > index) {
			// Opens More first, then forwards after 50 ms so the pushed More fragment exists
			// before it is used; moreFragment stays null when the login check takes the tap.
			if (index >= 3 && fragmentList.size() > 4) {
				moreFragment = null;
				select(3);
				new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
					if (mf != null) {
						mf.sendDirect(tabID, shouldDirect);
					}
				}
			}, 50);
			} else {
				// An index below 3, or any index when there are at most four entries, is opened
				// directly.
				select(index);
			}
		}
	}
	/**
	 * Posts to ServerUrL + "/wc_mg/tabs_getHomePage.action" with this tab's id and a jsoncallback
	 * name. The request object is created once and reused on later calls, and this fragment
	 * receives the result.
	 */
	public void initData() {
		if (request==null) {
			request=new AppsHttpRequest(getActivity());
		}
			Map<String, String> map=new HashMap<String, String>();
			map.put("customizetabId",  fragmentInfo.getCustomizeTabId());		
			map.put("jsoncallback", "vzmappcallback");
		
		StringBuffer buffer=new StringBuffer();
		buffer.append(ServerUrL);
		buffer.append("/");
		buffer.append("wc_mg");
		buffer.append("/");
		buffer.append("tabs_getHomePage.action");
		String url = 	buffer.toString();
		request.post(this,url, map);
	
	}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest req, String action,
			String responseData) {
		onCancelLoadingDialog();
		// If no JSON object can be extracted from the response, mHomePageinfor keeps its previous
		// value.
		JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
		if (jsonObject != null) {
			
			mHomePageinfor = MainTools.jsonParseHomePage(jsonObject);
		}
	}
	
	public void fitScreenSize(Bitmap bitmap) {

		// The bitmap's own size is not consulted; the width is the first value fitSize returns for
		// 230 by 60.
		int[] logosize = AppsCommonUtil
				.fitSize(getActivity(), 230, 60);
		int width = logosize[0];

		// height is computed from the already scaled width and the original height
		logosize = AppsCommonUtil.fitSize(getActivity(), width,
				60);
		
		// The cast requires back_logo to sit in a LinearLayout; any other parent throws
		// ClassCastException here.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) back_logo.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = logosize[1];
		back_logo.setLayoutParams(layoutParams);
	}
	@Override
	public void httpRequestDidFail(AppsHttpRequest req, String action) {
		onCancelLoadingDialog();
	
	}
}
