/*
 * Builds a home screen with a logo, a background and six tappable tiles, each showing the title
 * and first icon of one home-page tab, all read from the AppsDataInfo singleton when the view is
 * created. onCreateView sets up context and server address, then initViews fills the tiles and
 * initData posts a request for home-page data, whose parsed result lands in mHomePageinfor through
 * the HTTP listener callbacks. A tile tap goes through onClick to select, which pushes the
 * matching entry of the inherited fragmentList as the next fragment. sendDirect lets a caller open
 * a tab by position, reaching positions 5 and above through the More fragment that select
 * remembers in moreFragment.
 */
package com.quamerio.shell.home_page.layout9;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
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
import com.quamerio.base.AppsPageShowAdapter;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Home_PageLayout9Fragment extends AppsRootFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,
		AppsPageShowAdapter.AppsImageViewListener,View.OnClickListener{

	private String logoImageUrl = "";
	private ViewPager viewPager;
	private ArrayList<AppsImageView> AppsImageViewList;
	private AppsPageShowAdapter mAppsPageShowAdapter;
	private AppsPageControl appsPageControl;
	private final int PAGE_SHOW = 1;
	private Context mContext;
	protected AppsLoadingDialog loginDialog;
	/**
	 * Created on the first initData call and reused by later calls.
	 */
	AppsHttpRequest request;
	private String ServerUrL;
	private HashMap<String, Object> imageMap = new HashMap<String, Object>();
	/**
	 * Set by select when it pushes the entry whose sysTabName is More; sendDirect forwards
	 * requests for positions 5 and above to it, and clears it before reopening More.
	 */
	private AppsRootFragment moreFragment;
	private RelativeLayout mRelativeLayoutBg;
	private LinearLayout mRelativeLayout;
	private ImageView back_img;
	private HomePageinfor mHomePageinfor;

	ArrayList<String> picArry = new ArrayList<String>();
	private ArrayList<String> dataSource = new ArrayList<String>();

	public Home_PageLayout9Fragment() {

	}

	/**
	 * Takes the host activity and the id of the container view the fragment stack is drawn into;
	 * having a constructor with arguments is what the ValidFragment lint suppression on the class
	 * covers.
	 */
	public Home_PageLayout9Fragment(AppsFragmentActivity parentActivity,
			int containerID) {
		super(parentActivity, containerID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_layout9,
				container, false);
		// mContext and ServerUrL must be set before initViews and initData run, because both read
		// them.
		mContext = getActivity();
		AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsPageShowAdapter = new AppsPageShowAdapter(mContext,
				AppsImageViewList);
		mAppsPageShowAdapter.setAppsImageViewListener(this);
		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
		initViews(view);
		initData();
		return view;
	}

	public void initViews(View view) {
		
		// back_img has to be looked up before fitScreenSize, which changes its layout params.
		back_img = (ImageView) view.findViewById(R.id.image_view_logo);
		// The logo is resized and applied only when AppsDataInfo supplies one; otherwise the view
		// keeps what the layout gives it.
		Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext).getHomepageLayoutLogo();
		if(bitmap_logo != null){
			fitScreenSize(bitmap_logo);
			back_img.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		}
		
		mRelativeLayoutBg = (RelativeLayout) view.findViewById(R.id.homepage9_bg);
		mRelativeLayoutBg.setBackgroundDrawable(new BitmapDrawable(AppsDataInfo.getInstance(getActivity()).getHomepageBackground()));
		
		LinearLayout li_menu = (LinearLayout) view.findViewById(R.id.homepage9_icon_relative);
		
		 Bitmap bitmap_homepage9menu = AppsDataInfo.getInstance(mContext).getHomepageMenuBackground();
			if(bitmap_homepage9menu != null){
				li_menu.setBackgroundDrawable(new BitmapDrawable(bitmap_homepage9menu));
			}
		
		AppsDataInfo.getInstance(getActivity()).getAllTabList();

		 // One colour string is resolved once and applied to all six tile labels; each parse sits
		 // in its own try block, so a value Color.parseColor rejects just leaves that label in its
		 // layout colour.
		 String textColor = AppsCommonUtil.getTextColor(AppsDataInfo.getInstance(getActivity()).getHomePageTextColor());
        TextView homepage9_textview1 = (TextView) view.findViewById(R.id.homepage9_textView_aboutour1);
        try {
            homepage9_textview1.setTextColor(Color.parseColor(textColor));
        }catch (Exception e){}

        TextView homepage9_textview2 = (TextView) view.findViewById(R.id.homepage9_textView_aboutour2);
        try {
            homepage9_textview2.setTextColor(Color.parseColor(textColor));
        }catch (Exception e){}

        TextView homepage9_textview3 = (TextView) view.findViewById(R.id.homepage9_textView_aboutour3);
        try {
            homepage9_textview3.setTextColor(Color.parseColor(textColor));
        }catch (Exception e){}

        TextView homepage9_textview4 = (TextView) view.findViewById(R.id.homepage9_textView_aboutour4);
        try {
            homepage9_textview4.setTextColor(Color.parseColor(textColor));
        }catch (Exception e){}

        TextView homepage9_textview5 = (TextView) view.findViewById(R.id.homepage9_textView_aboutour5);
        try {
            homepage9_textview5.setTextColor(Color.parseColor(textColor));
        }catch (Exception e){}

        TextView homepage9_textview6 = (TextView) view.findViewById(R.id.homepage9_textView_aboutour6);
        try {
            homepage9_textview6.setTextColor(Color.parseColor(textColor));
        }catch (Exception e){}

        // Tile n shows the title of home-page tab n-1; with four tabs, for example, tiles 5 and 6
        // keep their layout text. When titles are hidden, none of the labels is changed.
        if(!AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden()) {

            List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity()).getHomePageTabList();
            if (list.size() > 0) {
                homepage9_textview1.setText(list.get(0).getTitle());
            }
            if (list.size() > 1) {
                homepage9_textview2.setText(list.get(1).getTitle());
            }
            if (list.size() > 2) {
                homepage9_textview3.setText(list.get(2).getTitle());
            }
            if (list.size() > 3) {
                homepage9_textview4.setText(list.get(3).getTitle());
            }
            if (list.size() > 4) {
                homepage9_textview5.setText(list.get(4).getTitle());
            }
            if (list.size() > 5) {
                homepage9_textview6.setText(list.get(5).getTitle());
            }
        }
		
		ImageView homepage9_imageview1 = (ImageView) view.findViewById(R.id.homepage9_img_aboutour1);
		// A tile's icon is the first name in that tab's icon list, loaded from the assets icon
		// folder; a missing tab or an empty icon list leaves the tile image as laid out. If
		// loading throws IOException, the trace is printed and the tile gets a drawable built from
		// a null bitmap. Tiles 2 to 6 repeat this with the next list index.
		if(AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()!=null&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().size()> 0&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().get(0).size()> 0){
			
			String homepage9_iconName1 = AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().get(0).get(0);
			
			Bitmap homepage9_bitmap1 = null;
			try {
				homepage9_bitmap1 = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, "assets/projectinfo/www/images/icon/" +homepage9_iconName1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			homepage9_imageview1.setBackgroundDrawable(new BitmapDrawable(homepage9_bitmap1));
			
		}
		
		ImageView homepage9_imageview2 = (ImageView) view.findViewById(R.id.homepage9_img_aboutour2);
		if(AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()!=null&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().size()> 1&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().get(1).size()> 0){
			
			String homepage9_iconName2 = AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().get(1).get(0);
			
			Bitmap homepage9_bitmap2 = null;
			try {
				homepage9_bitmap2 = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, "assets/projectinfo/www/images/icon/" +homepage9_iconName2);
			} catch (IOException e) {
				e.printStackTrace();
			}
			homepage9_imageview2.setBackgroundDrawable(new BitmapDrawable(homepage9_bitmap2));
			
		}
		
		ImageView homepage9_imageview3 = (ImageView) view.findViewById(R.id.homepage9_img_aboutour3);
		if(AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()!=null&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().size()> 2&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().get(2).size()> 0){
			
			String homepage9_iconName3 = AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().get(2).get(0);
			
			Bitmap homepage9_bitmap3 = null;
			try {
				homepage9_bitmap3 = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, "assets/projectinfo/www/images/icon/" +homepage9_iconName3);
			} catch (IOException e) {
				e.printStackTrace();
			}
			homepage9_imageview3.setBackgroundDrawable(new BitmapDrawable(homepage9_bitmap3));
			
		}
		
		ImageView homepage9_imageview4 = (ImageView) view.findViewById(R.id.homepage9_img_aboutour4);
		if(AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()!=null&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().size()> 3&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().get(3).size()> 0){
			
			String homepage9_iconName4 = AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().get(3).get(0);
			
			Bitmap homepage9_bitmap4 = null;
			try {
				homepage9_bitmap4 = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, "assets/projectinfo/www/images/icon/" +homepage9_iconName4);
			} catch (IOException e) {
				e.printStackTrace();
			}
			homepage9_imageview4.setBackgroundDrawable(new BitmapDrawable(homepage9_bitmap4));
			
		}
		
		ImageView homepage9_imageview5 = (ImageView) view.findViewById(R.id.homepage9_img_aboutour5);
		if(AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()!=null&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().size()> 4&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().get(4).size()> 0){
			
			String homepage9_iconName5 = AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().get(4).get(0);
			
			Bitmap homepage9_bitmap5 = null;
			try {
				homepage9_bitmap5 = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, "assets/projectinfo/www/images/icon/" +homepage9_iconName5);
			} catch (IOException e) {
				e.printStackTrace();
			}
			homepage9_imageview5.setBackgroundDrawable(new BitmapDrawable(homepage9_bitmap5));
			
		}
		
		ImageView homepage9_imageview6 = (ImageView) view.findViewById(R.id.homepage9_img_aboutour6);
		if(AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()!=null&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().size()> 5&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().get(5).size()> 0){
			
			String homepage9_iconName6 = AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().get(5).get(0);
			
			Bitmap homepage9_bitmap6 = null;
			try {
				homepage9_bitmap6 = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, "assets/projectinfo/www/images/icon/" +homepage9_iconName6);
			} catch (IOException e) {
				e.printStackTrace();
			}
			homepage9_imageview6.setBackgroundDrawable(new BitmapDrawable(homepage9_bitmap6));
			
		}
		
		// All six bars share this fragment as their listener; onClick tells them apart by view id.
		view.findViewById(R.id.homepage9_bar1).setOnClickListener(this);
		view.findViewById(R.id.homepage9_bar2).setOnClickListener(this);
		view.findViewById(R.id.homepage9_bar3).setOnClickListener(this);
		view.findViewById(R.id.homepage9_bar4).setOnClickListener(this);
		view.findViewById(R.id.homepage9_bar5).setOnClickListener(this);
		view.findViewById(R.id.homepage9_bar6).setOnClickListener(this);

	}

	public void initData() {
		if (request == null) {
			request = new AppsHttpRequest(getActivity());
		}

		Map<String, String> params = new HashMap<String, String>();
		// jsoncallback names a JSONP wrapper; the raw reply goes to
		// MainTools.subStringToJSONObject in httpRequestDidFinish, whose null result is checked
		// there.
		params.put("jsoncallback", "vzmappcallback");
		// fragmentInfo is inherited and must already be set when onCreateView runs, since its
		// customize tab id is read here.
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());

		// The request URL is ServerUrL followed by /wc_mg/tabs_getHomePage.action.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getHomePage.action");
		String url = stringBuffer.toString();

		// The loading dialog shows only when loginDialog has been assigned; success and failure
		// both dismiss it through onCancelLoadingDialog.
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, url, params);
	}

	/**
	 * Pushes the entry at index of the inherited fragmentList, passing its class name, tab ids,
	 * home page, title and index in a Bundle. An index past the end is ignored. If
	 * MainTools.LogOutJumpToMember returns true for the entry, it has handled the tap and nothing
	 * is pushed.
	 */
	@Override
	public void select(int index) {
		if(index > (fragmentList.size()-1))return;
		AppsFragmentInfo info = fragmentList.get(index);
		if (info != null) {
			if (MainTools.LogOutJumpToMember(getActivity(), info))
				return;
		}
		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", info.getIndex());

		// Only the fragment pushed for More is kept, so that sendDirect can forward to it later.
		if (info.getSysTabName().equals("More")) {
			AppsFragment fragment = super.pushNext(info.getClassName(), true, b);
			moreFragment = (AppsRootFragment) fragment;
		} else {
			super.pushNext(info.getClassName(), true, b);
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		// When the reply cannot be turned into a JSON object, mHomePageinfor keeps its previous
		// value.
		JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
		if (jsonObject != null) {
			mHomePageinfor = MainTools.jsonParseHomePage(jsonObject);
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * With shouldDirect true, index is a position in fragmentList: an index at or past its size
	 * does nothing, and positions below 5, or any position when there are six or fewer tabs, open
	 * through select. For example, with eight tabs, index 6 opens More at position 5 and then
	 * passes the tab id on to it.
	 */
	@Override
	public void sendDirect(final String tabID, final int index,
			final boolean shouldDirect) {
		if (!shouldDirect) {
			// Positions 5 and above live inside the More list when there are more than six tabs;
			// with shouldDirect false the request goes to the already open More fragment, if
			// moreFragment has been set.
			if (index >= 5 && fragmentList.size() > 6 && moreFragment != null) {
				AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
				mf.sendDirect(tabID, shouldDirect);
			}
			return;
		}
		if (fragmentList.size() > index) {
			final String ID = tabID;
			final boolean should = shouldDirect;
			// The More tab is opened first; the forward runs 50 ms later so that pushNext has set
			// moreFragment by then; it stays null when the login check takes the tap.
			if (index >= 5 && fragmentList.size() > 6) {
				moreFragment = null;
				select(5);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
						if (mf != null) {
							mf.sendDirect(ID, should);
						}
					}
				}, 50);
			} else {
				select(index);
			}
		}
	}

    @Override
    public void didClick(View view, int b) {

    }

    /**
     * Sizes the logo view from a 230 by 60 base through AppsCommonUtil.fitSize; the height comes
     * from a second call that already receives the fitted width. back_img's layout params are cast
     * to LinearLayout.LayoutParams, so its parent in the layout must be a LinearLayout.
     */
    public void fitScreenSize(Bitmap bitmap){
		
		int bW =230;
		int bH =60;
		bW = AppsCommonUtil.fitSize(getActivity(), bW, bH)[0];
		bH = AppsCommonUtil.fitSize(getActivity(), bW, bH)[1];
		
		LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) back_img.getLayoutParams();

		p2.width = bW;
		p2.height = bH;

		back_img.setLayoutParams(p2);
	}

	/**
	 * Bar n selects list index n-1; bar 6 selects index 5, the same position sendDirect opens as
	 * More when there are more than six tabs.
	 */
	@Override
	public void onClick(View v) {
		int homepage9_id = v.getId();
		
		switch (homepage9_id) {
		case R.id.homepage9_bar1:
			select(0);
			break;
		case R.id.homepage9_bar2:
			select(1);
			break;
		case R.id.homepage9_bar3:
			select(2);
			break;
		case R.id.homepage9_bar4:
			select(3);
			break;
		case R.id.homepage9_bar5:
			select(4);
			break;
		case R.id.homepage9_bar6:
			select(5);
			break;
		}
	}
}
