/*
 * Root fragment of the layout-11 home page, with five fixed nav buttons over backgrounds taken
 * from AppsDataInfo. Button labels come from the first five home-page tabs. A tap on button n
 * calls select(n-1), which pushes the fragment class named by that entry of fragmentList. The
 * fragment pushed for the More entry is kept in moreFragment, so sendDirect can forward jumps to
 * tabs at index 4 or later. Creating the view also posts this tab's ID to the server's getHomePage
 * action and stores the parsed reply in mHomePageinfor.
 */
package com.quamerio.shell.home_page.layout11;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * home_page的布局11
 */
@SuppressLint("ValidFragment")
public class Home_PageLayout11Fragment extends AppsRootFragment
		implements AppsLoadingDialog.AppsLoadingDialogListener, View.OnClickListener,
		AppsHttpRequest.AppsHttpRequestListener
		{

	/**
	 * Created in initView and dismissed when the home-page request finishes, fails or is
	 * cancelled.
	 */
	protected AppsLoadingDialog loginDialog;
	private Context mContext;
	private ImageView back_logo;
	private String logoImageUrl="";
	private ImageView bgImageView;
	private String customizedTabId;
	private TextView homepage11_company;
	private TextView homepage11_rec;
	private TextView homepage11_list;
	private TextView homepage11_class;
	private TextView homepage11_more;
	private HomePageinfor mHomePageinfor;

	/**
	 * Base server address. It is read in onCreateView before initData appends the action path to
	 * it.
	 */
	private String ServerUrL;
	/**
	 * Set only when select pushes the More entry. Read by sendDirect to forward a jump into that
	 * page.
	 */
	private AppsRootFragment moreFragment;

	/**
	 * Android recreates fragments through the no-argument constructor, so it must exist alongside
	 * the activity constructor.
	 */
	public Home_PageLayout11Fragment() {
	}

	public Home_PageLayout11Fragment(AppsFragmentActivity activity,
			int fragmentContainerViewId) {
		super(activity, fragmentContainerViewId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_layout11,
				container, false);
		// fragmentInfo must already be set when the view is created. Its tab ID is also sent by
		// initData.
		customizedTabId = fragmentInfo.getCustomizeTabId();
		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
		initView(view);
		// Runs after ServerUrL is assigned, because the request URL is built from it.
		initData();
		return view;
	}

	public void initView(View view) {
		mContext = getActivity();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		back_logo = (ImageView) view.findViewById(R.id.image_view_logo);
		Bitmap bitmap_logo =AppsDataInfo.getInstance(mContext).getHomepageLayoutLogo();
		if(bitmap_logo!=null){
			// fitScreenSize resizes back_logo, so it must run after back_logo has been found.
			fitScreenSize(bitmap_logo);
			back_logo.setBackgroundDrawable(new BitmapDrawable(
					bitmap_logo));
		}
		LinearLayout lin_menu=(LinearLayout) view.findViewById(R.id.homepage11_menu);
		Bitmap bitmap_homepage11menu=AppsDataInfo.getInstance(mContext).getHomepageMenuBackground();
		if(bitmap_homepage11menu!=null){
			lin_menu.setBackgroundDrawable(new BitmapDrawable(
					bitmap_homepage11menu));
		}
		bgImageView = (ImageView) view.findViewById(R.id.bgImageView);
		bgImageView.setBackgroundDrawable(new BitmapDrawable(AppsDataInfo.getInstance(getActivity())
				.getHomepageBackground()));
		// Each parseColor below is wrapped on its own. A bad colour leaves that label with its
		// layout colour and does not stop the remaining setup.
		String textColor = AppsCommonUtil.getTextColor(AppsDataInfo.getInstance(
				getActivity()).getHomePageTextColor());

		homepage11_company = (TextView) view.findViewById(R.id.homepage11_company);
		try{homepage11_company.setTextColor(Color.parseColor(textColor));}catch(Exception e){}
		homepage11_rec = (TextView) view.findViewById(R.id.homepage11_rec);
		try{homepage11_rec.setTextColor(Color.parseColor(textColor));}catch(Exception e){}
		homepage11_list = (TextView) view.findViewById(R.id.homepage11_list);
		try{homepage11_list.setTextColor(Color.parseColor(textColor));}catch(Exception e){}
		homepage11_class = (TextView) view.findViewById(R.id.homepage11_class);
		try{homepage11_class.setTextColor(Color.parseColor(textColor));}catch(Exception e){}
		homepage11_more = (TextView) view.findViewById(R.id.homepage11_more);
		try{homepage11_more.setTextColor(Color.parseColor(textColor));}catch(Exception e){}
		// Titles are filled slot by slot while the list lasts. For example, with 3 tabs, company,
		// rec and list get titles, while class and more keep their layout text.
		if (!AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden()) {
			List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity()).getHomePageTabList();
			if(list.size()>0){
				homepage11_company.setText(list.get(0).getTitle());	
			}
			if(list.size()>1){
				homepage11_rec.setText(list.get(1).getTitle());		
			}
			if(list.size()>2){
				homepage11_list.setText(list.get(2).getTitle());		
			}
			if(list.size()>3){
				homepage11_class.setText(list.get(3).getTitle());	
			}
			if(list.size()>4){
				homepage11_more.setText(list.get(4).getTitle());	
			}
		}

		view.findViewById(R.id.homepage11_nar1).setOnClickListener(this);
		view.findViewById(R.id.homepage11_nar2).setOnClickListener(this);
		view.findViewById(R.id.homepage11_nar3).setOnClickListener(this);
		view.findViewById(R.id.homepage11_nar4).setOnClickListener(this);
		view.findViewById(R.id.homepage11_nar5).setOnClickListener(this);
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		int homepage11_id = v.getId();
		switch (homepage11_id) {
		case R.id.homepage11_nar1:
			select(0);
			break;
		case R.id.homepage11_nar2:
			select(1);
			break;

		case R.id.homepage11_nar3:
			select(2);
			break;
		case R.id.homepage11_nar4:
			select(3);
			break;
		case R.id.homepage11_nar5:
			select(4);
			break;
		default:
			break;
		}
	}

	@Override
	public void select(int index) {
		// An index past the end is ignored. With 4 entries, select(4) returns because 4 > 3.
		if(index>fragmentList.size()-1)
		{
			return;
		}
		AppsFragmentInfo homePageinfor = fragmentList.get(index);
		//判断是否需要跳转
		if(homePageinfor!=null)
		{
			// A true result means MainTools.LogOutJumpToMember has taken over the tap, so nothing
			// is pushed.
			if(MainTools.LogOutJumpToMember(getActivity(), homePageinfor))
			{
				return;
			}
		}
			// The bundle carries the tab's class, IDs, title and index to the pushed fragment.
			Bundle b = new Bundle();
			b.putString("fragment", homePageinfor.getClassName());
			b.putString("customizedTabId", homePageinfor.getCustomizeTabId());
			b.putString("sysTabName", homePageinfor.getSysTabName());
			b.putString("homePage",homePageinfor.getHomePage());
			b.putString("title",homePageinfor.getTitle());
			b.putInt("index", homePageinfor.getIndex());
			// Only the More entry's fragment is remembered. It is cast to AppsRootFragment so
			// sendDirect can later treat it as an AppsMoreFragment.
			if(homePageinfor.getSysTabName().equals("More"))
			{
				AppsFragment fragment=super.pushNext(homePageinfor.getClassName(), true, b);
				moreFragment=(AppsRootFragment)fragment;
			}
			else
			{
				super.pushNext(homePageinfor.getClassName(), true, b);	
			}
			

	}

		
	AppsHttpRequest request;
	public void initData() {
		// One request object is created lazily and reused for later calls.
		if (request == null) {
			request = new AppsHttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		// A server value S becomes S/wc_mg/tabs_getHomePage.action, posted with the tab ID and
		// callback name.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getHomePage.action");
		String url = stringBuffer.toString();
		request.post(this, url, params);
	}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		
		// The dialog is dismissed on success as well as on failure (see httpRequestDidFail).
		onCancelLoadingDialog();
		JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
		Log.i("gg", "responseData=====" + responseData);
		// If MainTools.subStringToJSONObject yields null, mHomePageinfor keeps its previous value.
		if (jsonObject != null) {
			// 解析数据
			mHomePageinfor = MainTools.jsonParseHomePage(jsonObject);
		}

	}
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
	}


	/** 根据实际屏幕大小比例, 求出bitmap的size */
	public void fitScreenSize(Bitmap bitmap) {
		// 230x60 is the logo's base size. The second fitSize call gets the already scaled width
		// with the original height, and only its height is kept.
		int bW = 230;
		int bH = 60;
		bW = AppsCommonUtil.fitSize(getActivity(), bW, bH)[0];
		bH = AppsCommonUtil.fitSize(getActivity(), bW, bH)[1];
		// The cast requires back_logo's parent to be a LinearLayout, or a ClassCastException is
		// thrown.
		LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) back_logo.getLayoutParams();
		p2.width = bW;
		p2.height = bH;
		back_logo.setLayoutParams(p2);

	}

	@Override
	public void sendDirect(String tabID, int index, boolean shouldDirect) {
		// With shouldDirect false the tab is already open. A jump is forwarded only for index 4 or
		// more, when there are more than five entries and More has been pushed. For example, with
		// 7 entries, index 5 is forwarded and index 2 does nothing.
		if (!shouldDirect) {
			if (index>=4&& fragmentList.size()>5 && moreFragment!=null) {
				AppsMoreFragment mf=(AppsMoreFragment)moreFragment;
				mf.sendDirect(tabID, shouldDirect);
			}
			return;
		}else{
			// An index outside fragmentList is ignored.
			if(fragmentList.size()>index){
				final String ID = tabID;
				final boolean should = shouldDirect;
				// With six or more entries, slot 4 is the More button, and indexes from 4 up are
				// reached through it. With exactly five entries, index 4 is selected directly.
				if (index>=4&& fragmentList.size()>5) {
					// The More fragment is pushed first and then given the target 50 ms later, so
					// moreFragment is set by select(4) before it is cast and used, and stays null
					// when the login check takes the tap.
					moreFragment = null;
					select(4);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							AppsMoreFragment mf=(AppsMoreFragment)moreFragment;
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
		
	}
}
