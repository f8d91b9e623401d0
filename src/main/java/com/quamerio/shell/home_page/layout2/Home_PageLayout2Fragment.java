/*
 * Renders the layout 2 home page: a background, a logo scaled to the screen, and five labelled
 * buttons that open the first five tabs. onCreateView inflates the view, reads the tab ID and
 * server address, wires the views in initView, then posts a home page request whose JSON reply
 * httpRequestDidFinish parses into mHomePageinfor. select pushes the chosen tab's fragment with
 * its details in a Bundle and keeps a handle on the More fragment. sendDirect uses that handle to
 * route a redirect either straight to a tab or through More.
 */
package com.quamerio.shell.home_page.layout2;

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
public class Home_PageLayout2Fragment extends AppsRootFragment implements
		View.OnClickListener, AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener {
    /**
     * Set by select when the More tab is pushed; sendDirect forwards tab IDs to it as an
     * AppsMoreFragment.
     */
    private AppsRootFragment moreFragment;
	/**
	 * Created lazily in initData and reused on later calls.
	 */
	AppsHttpRequest request;
	private Context mContext;
	private ImageView back_img;
	private String customizedTabId;
	private RelativeLayout homePageBgLayout;
	protected AppsLoadingDialog loginDialog;
	private String logoImageUrl = "";
	private String ServerUrL;

	/**
	 * Holds the last parsed home page reply; stays null until a response parses to a JSON object.
	 */
	private HomePageinfor mHomePageinfor;

	public Home_PageLayout2Fragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public Home_PageLayout2Fragment(AppsFragmentActivity context,
			int container_id) {
		super(context, container_id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mainView = inflater
				.inflate(R.layout.fragment_home_page_layout2, container, false);
		// Both values must be read before initData, which builds its URL from ServerUrL.
		customizedTabId = fragmentInfo.getCustomizeTabId();
		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
		initView(mainView);
		initData();
		return mainView;
	}

	public void initView(View view) {
		mContext = getActivity();
		homePageBgLayout = (RelativeLayout) view
				.findViewById(R.id.homePageBgLayout);
		homePageBgLayout.setBackgroundDrawable(new BitmapDrawable(AppsDataInfo
				.getInstance(getActivity()).getHomepageBackground()));

		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);

		AppsDataInfo.getInstance(getActivity()).getAllTabList();

		back_img = (ImageView) view.findViewById(R.id.image_view_logo);
		Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext)
				.getHomepageLayoutLogo();

		// Without a logo bitmap the logo view keeps its layout size and background.
		if (bitmap_logo != null) {
			fitScreenSize(bitmap_logo);

			back_img.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		}

		LinearLayout homepage_lin = (LinearLayout) view
				.findViewById(R.id.homepage2);
		Bitmap bitmap_homepage2menu = AppsDataInfo.getInstance(mContext)
				.getHomepageMenuBackground();
		if (bitmap_homepage2menu != null) {
			homepage_lin.setBackgroundDrawable(new BitmapDrawable(
					bitmap_homepage2menu));
		}

		TextView textview_company = (TextView) view
				.findViewById(R.id.homepage2_company);
		String textColor = AppsCommonUtil.getTextColor(AppsDataInfo
				.getInstance(getActivity()).getHomePageTextColor());
		// Color.parseColor throws on a string it cannot read; the empty catch leaves the label in
		// its layout color, and the same guard repeats for each label.
		try {
			textview_company.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}

		TextView textView_rec = (TextView) view
				.findViewById(R.id.homepage2_rec);
		try {
			textView_rec.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}

		TextView textView_list = (TextView) view
				.findViewById(R.id.homepage2_list);
		try {
			textView_list.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}

		TextView textView_class = (TextView) view
				.findViewById(R.id.homepage2_class);
		try {
			textView_class.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}

		TextView textView_more = (TextView) view
				.findViewById(R.id.homepage2_more);
		try {
			textView_more.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}

		// Labels are filled in order from the first five home page tabs; with three tabs, for
		// example, only the first three labels change and the rest keep their layout text.
		if (!AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden()) {
			List<AppsFragmentInfo> list = AppsDataInfo
					.getInstance(getActivity()).getHomePageTabList();

			if (list.size() > 0) {
				textview_company.setText(list.get(0).getTitle());
			}
			if (list.size() > 1) {
				textView_rec.setText(list.get(1).getTitle());
			}
			if (list.size() > 2) {
				textView_list.setText(list.get(2).getTitle());
			}
			if (list.size() > 3) {
				textView_class.setText(list.get(3).getTitle());
			}
			if (list.size() > 4) {
				textView_more.setText(list.get(4).getTitle());
			}
		}

		// Buttons one to five map to select(0) through select(4) in onClick.
		view.findViewById(R.id.homepage2_nar1).setOnClickListener(this);
		view.findViewById(R.id.homepage2_nar2).setOnClickListener(this);
		view.findViewById(R.id.homepage2_nar3).setOnClickListener(this);
		view.findViewById(R.id.homepage2_nar4).setOnClickListener(this);
		view.findViewById(R.id.homepage2_nar5).setOnClickListener(this);
	}

	public void initData() {
		if (request == null) {
			request = new AppsHttpRequest(getActivity());
		}
		// Request body for ServerUrL + "/wc_mg/tabs_getHomePage.action"; the reply comes back
		// through httpRequestDidFinish or httpRequestDidFail.
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getHomePage.action");
		String url = stringBuffer.toString();
		request.post(this, url, params);
	}

	// 跳转到FragmentList
	@Override
	public void select(int index) {
		// Out-of-range taps are ignored; for example, index 4 with only four tabs returns here.
		if (index > fragmentList.size() - 1) {
			return;
		}
        AppsFragmentInfo info = fragmentList.get(index);

        // When LogOutJumpToMember returns true the tap is consumed and nothing is pushed.
        if(info != null && MainTools.LogOutJumpToMember(getActivity(),info))
        	return;
        
        // The Bundle carries the tab's class name, IDs, system name, home page, title and index to
        // the pushed fragment.
        Bundle b = new Bundle();
        
        b.putString("fragment", info.getClassName());
        b.putString("customizedTabId", info.getCustomizeTabId());
        b.putString("sysTabName", info.getSysTabName());
        b.putString("homePage", info.getHomePage());
        b.putString("title", info.getTitle());
        b.putInt("index", info.getIndex());
        
        // Only the More tab's fragment is kept, since sendDirect forwards later redirects into it.
        if(info.getSysTabName().equals("More")){
			AppsFragment fragment = super.pushNext(info.getClassName(),true, b);

			moreFragment = (AppsRootFragment) fragment;
        }else{
        	super.pushNext(info.getClassName(), true, b);
        }
	}
    
	/*
	 * 第五个及以后的菜单位于More页面中，分两种情况：1：不需要跳转时，直接把消息传给MoreFragment；
	 * 2：需要跳转时，先打开More菜单，再进行消息传递。
	 */

	@Override
	public void sendDirect(String tabID,int index, boolean shouldDirect) {
		// Without redirect, only tabs past index 4 inside More are forwarded, and only when there
		// are more than five tabs, once an earlier select(4) has set moreFragment.
		if(!shouldDirect){
			if(index>4 && fragmentList.size() > 5 && moreFragment != null){
				AppsMoreFragment mf = (AppsMoreFragment)moreFragment;
				mf.sendDirect(tabID, shouldDirect);
			} 

		}else  if(fragmentList.size()>index ){//index从0开始
			final String ID =  tabID;
			final boolean should = shouldDirect;
			// Example with eight tabs: index 6 calls select(4) to open More, then forwards the tab
			// ID to it 50 ms later, while index 2 just calls select(2); with exactly five tabs,
			// index 4 is selected directly.
			if(index >= 4 && fragmentList.size() > 5){
				// moreFragment stays null when the login check takes the tap.
				moreFragment = null;
				select(4);
				//父界面跳转到子界面 
			    new Handler().postDelayed(new Runnable() {
			        public void run() {
			        	AppsMoreFragment mf = (AppsMoreFragment)moreFragment;
			        	// Null when the login check consumed select(4), so the forward is skipped.
			        	if (mf != null) {
				        	mf.sendDirect(ID, should);
			        	}
			        }
			    }, 50);
			}else{
		        select(index);
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homepage2_nar1:
			select(0);
			break;

		case R.id.homepage2_nar2:
			select(1);
			break;

		case R.id.homepage2_nar3:
			select(2);
			break;

		case R.id.homepage2_nar4:
			select(3);
			break;

		case R.id.homepage2_nar5:
			select(4);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		// Serves both as the dialog's cancel callback and as the first step after every request
		// finishes or fails.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		// A reply that does not yield a JSON object leaves mHomePageinfor as it was.
		JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
		if (jsonObject != null) {
			mHomePageinfor = MainTools.jsonParseHomePage(jsonObject);
		}

	}

	/**
	 * Sizes the logo view from a 230 by 60 base passed through AppsCommonUtil.fitSize; the cast
	 * requires the logo's parent to be a LinearLayout.
	 */
	public void fitScreenSize(Bitmap bitmap) {
		final int width = 230;
		final int height = 60;
		int bW = width;
		int bH = height;

		// 自动修改绽放logo的大小
		bW = AppsCommonUtil.fitSize(getActivity(), bW, bH)[0];
		bH = AppsCommonUtil.fitSize(getActivity(), bW, bH)[1];
		LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) back_img.getLayoutParams();
		p2.width = bW;
		p2.height = bH;
		back_img.setLayoutParams(p2);
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// A failure only closes the dialog; no data is set and no retry is made.
		onCancelLoadingDialog();

	}
}
