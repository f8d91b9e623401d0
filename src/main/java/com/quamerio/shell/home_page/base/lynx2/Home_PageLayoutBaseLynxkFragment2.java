/*
 * Builds a home page list from server data: a QR header and a top pager sit above a list of
 * section views, with a bottom pager as the footer. The main request posts to main_url; its
 * response is parsed into mMianBean, the section list is rebuilt with product views, and each
 * section gets the bean. onResume makes that request when nothing is cached, and pull-to-refresh
 * makes it through a delayed handler message. That response then triggers a second request for
 * download links, whose result goes only to the download section. initView adds a logo view to the
 * activity's navigation bar, and onDestroyView removes it.
 */
package com.quamerio.shell.home_page.base.lynx2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.MianBean;
import com.quamerio.base.vo.nh.MianDownLoafListBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.LynxHome_PageLayoutBaseAdpter;
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;
import com.quamerio.shell.home_page.base.lynx.view.LynxOccupView;
import com.quamerio.shell.home_page.base.lynx.view2.BottomAutoPlayViewpage2;
import com.quamerio.shell.home_page.base.lynx.view2.LynxCategoryView2;
import com.quamerio.shell.home_page.base.lynx.view2.LynxDownLoadView2;
import com.quamerio.shell.home_page.base.lynx.view2.LynxInfoView2;
import com.quamerio.shell.home_page.base.lynx.view2.LynxProductListView2;
import com.quamerio.shell.home_page.base.lynx.view2.LynxScodeView2;
import com.quamerio.shell.home_page.base.lynx.view2.LynxShopListView2;
import com.quamerio.shell.home_page.base.lynx.view2.TOPAutoPlayViewpage2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment") public class Home_PageLayoutBaseLynxkFragment2 extends AppsRootFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener,AppsHttpRequest.AppsHttpRequestListener,AppsRefreshListView.AppsRefreshListViewListener{
	protected AppsLoadingDialog loginDialog;
	private LynxHome_PageLayoutBaseAdpter mLynxHome_PageLayoutBaseAdpter;
	private String customizedTabId;
	AppsHttpRequest request;
	private String ServerUrL;
	/**
	 * Kept so that httpRequestDidFinish can tell the main response from the download-link response
	 * by comparing the action against it.
	 */
	private String main_url;
	private FragmentActivity mContext;
	
	protected Boolean mOpenCache = false;
	/**
	 * The ordered sections shown by the adapter. onCreate fills it with four fixed views, and each
	 * main response rebuilds it with product views inserted.
	 */
	private ArrayList<LynxBaseView> mViewList;
	private LynxScodeView2 mLynxScodeView;
	private TOPAutoPlayViewpage2 mTopAutoPlayViewpage;
	private LynxCategoryView2 mLynxCategoryView;
	private LynxInfoView2 mLynxInfoView;
	private LynxDownLoadView2 mLynxDownLoadView2;
	private LynxShopListView2 mLynxShopListView;
	private BottomAutoPlayViewpage2 mBottomAutoPlayViewpage;
	/**
	 * The last parsed main response. When it is non-null, onResume redraws from it instead of
	 * requesting again.
	 */
	private MianBean mMianBean;
	private AppsEmptyView mAppsEmptyView;
	private MianDownLoafListBean mMianDownBean;
	private ImageView img_logo;
	private RelativeLayout navigationBarLayout;
	private AppsRefreshListView mAppsRefreshListView;
	private View navigationLogo;
	private RelativeLayout.LayoutParams lp;
	
	/**
	 * Message 1001 comes from the delayed runnable in onRefresh and starts a fresh main request.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				initData();
				break;

			default:
				break;
			}
		}
	};
	private LynxOccupView mLynxOccupView_2;
	
	
	public Home_PageLayoutBaseLynxkFragment2()
    {
        super();
    }
    public Home_PageLayoutBaseLynxkFragment2(final AppsFragmentActivity activity, final int containerId)
    {
        super(activity,containerId);
    }

	@Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View view = inflater.inflate(
                R.layout.fragment_home_page_base_lynx_home_main2, container,
                false);
        initView(view);
        return view;
    }
	
	
	/**
	 * Creates every section view and the adapter before onCreateView runs, because initView
	 * attaches the pagers as header and footer and sets this adapter.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		customizedTabId = fragmentInfo.getCustomizeTabId();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
	
		// The initial order is info, download, category, shop. The scode header and both pagers
		// stay outside this list.
		mViewList=new ArrayList<LynxBaseView>();
		mLynxScodeView = new LynxScodeView2(mContext, this);
		mTopAutoPlayViewpage = new TOPAutoPlayViewpage2(mContext, this);
		mTopAutoPlayViewpage.configHW(960, 525);
		mLynxInfoView =new LynxInfoView2(mContext, this);
		mLynxDownLoadView2=new LynxDownLoadView2(mContext, this);
		mLynxCategoryView = new LynxCategoryView2(mContext, this);
		mLynxShopListView = new LynxShopListView2(mContext, this);
		mBottomAutoPlayViewpage = new BottomAutoPlayViewpage2(mContext, this);
		mBottomAutoPlayViewpage.configHW(610, 230);
		mViewList.add(mLynxInfoView);
		mViewList.add(mLynxDownLoadView2);
		mViewList.add(mLynxCategoryView);
		mViewList.add(mLynxShopListView);
		mLynxHome_PageLayoutBaseAdpter = new LynxHome_PageLayoutBaseAdpter(mViewList, mContext);
	}

	
	
	
	/**
	 * Shares the lazily created request with initDownListData. It posts the project id, a
	 * jsoncallback name and status 2 to ServerUrL/wc_mg/tabs_getIndexDetail2.action and shows the
	 * loading dialog, which httpRequestDidFinish or httpRequestDidFail dismisses.
	 */
	private void initData(){
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);
		params.put("jsoncallback", "vzmappcallback");
		params.put("status", "2");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getIndexDetail2.action");
		main_url = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, main_url, params);
	}
	/**
	 * Called only from the main response handler, so it runs after the sections have been rebuilt.
	 * Its URL is not stored, so its response falls into the else branch of httpRequestDidFinish.
	 */
	private void initDownListData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getAppAddressLink.action");
		String url = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, url, params);
	}
	
	

	@Override
    public void onResume() {
		super.onResume();
		// With cached data, the sections and pagers are refreshed from mMianBean without a network
		// call; otherwise the first request is made.
		if (mMianBean!=null) {
			mLynxHome_PageLayoutBaseAdpter.setCount(mViewList);
			mBottomAutoPlayViewpage.showUi();
			mTopAutoPlayViewpage.showUi();
			for (int i = 0; i < mViewList.size(); i++) {
				mViewList.get(i).setmMianBean(mMianBean);
			}
			// 模块中赋值到
			setViewRefresh(true);
			// 从新读取数据
			mLynxHome_PageLayoutBaseAdpter.notifyDataSetChanged();
			
		}else {
			initData();
		}
		
		super.showNavigationBar(true);
    	Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext).getHomepageLayoutLogo();
    	// When a stored logo bitmap exists, the text title is cleared, leaving the logo view from
    	// initView in the bar.
    	if(bitmap_logo!=null)
    	{
    		super.setTitle("");
    	}
	}


	


	/**
	 * Marks every section view for refresh; the adapter notification that follows makes them
	 * redraw.
	 */
	public void setViewRefresh(boolean refresh) {
		for (int i = 0; i < mViewList.size(); i++) {
			mViewList.get(i).setRefresh(true);
		}
	}


	@SuppressLint("InlinedApi") public void initView(View view){

		AppsFragmentActivity activity=(AppsFragmentActivity)mContext;

		// The logo goes into the activity's navigation bar, which outlives this fragment's view.
		// That is why onDestroyView removes it; otherwise each view creation would stack another
		// copy.
		navigationLogo = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_page_layout14_logo, null);
		lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);					
		navigationBarLayout = (RelativeLayout)activity.appsFragmentGetNavigationView();
		navigationBarLayout.addView(navigationLogo, lp);
		img_logo = (ImageView)navigationLogo.findViewById(R.id.layout20_logoImageView);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.homepage15_emtyView);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview);
		
		mAppsRefreshListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		mAppsRefreshListView.setDividerHeight(0);
		mAppsRefreshListView.setPullLoadEnable(false);
		// Pull-to-refresh calls onRefresh through this listener, while loading more stays
		// disabled.
		mAppsRefreshListView.setPullRefreshEnable(true);
		mAppsRefreshListView.setRefreshListViewListener(this);
		
		// Headers and the footer are added before setAdapter, which older ListView versions
		// require.
		mAppsRefreshListView.addHeaderView(mLynxScodeView);
		mAppsRefreshListView.addHeaderView(mTopAutoPlayViewpage);
		mAppsRefreshListView.addFooterView(mBottomAutoPlayViewpage);
		
		mAppsRefreshListView.setAdapter(mLynxHome_PageLayoutBaseAdpter);
		
		Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext)
				.getHomepageLayoutLogo();
		if (bitmap_logo != null) {
			img_logo.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		}
		
	}
	
	
	@Override
    public void onDestroyView()
    {
		// Undoes the navigation bar change from initView and lets each section view release its
		// own resources before the base class tears down.
		if(navigationBarLayout!=null&&navigationLogo!=null)
		{
			navigationBarLayout.removeView(navigationLogo);
		}
		for (int i = 0; i < mViewList.size(); i++) {
			mViewList.get(i).onDestroyView();
		}
        super.onDestroyView();
    }

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}

	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		// Requests are routed by action: the main URL gets the full rebuild, and any other action
		// is treated as the download-link response.
		if (action.equalsIgnoreCase(main_url)) {
			try {
				// Parse errors are printed and swallowed, so a failed parse leaves the previous
				// mMianBean in place, and the rebuild below reuses it.
				JSONObject JSON1 = MainTools.subStringToJSONObject(responseData);
				if (JSON1 != null) {
					mMianBean = JSON.parseObject(JSON1.toString(),
							MianBean.class);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mMianBean !=null) {
				// Restarting from the fixed four views keeps repeated loads from appending product
				// views again and again.
				mViewList.clear();
				mViewList.add(mLynxInfoView);
				mViewList.add(mLynxDownLoadView2);
				mViewList.add(mLynxCategoryView);
				mViewList.add(mLynxShopListView);
				// size is half the product count rounded up, capped at 6. For example, 7 products
				// give 3 plus 1 = 4 views, while 15 products give 8, which is cut to 6.
				int size=0;
				if (mMianBean.getProductList().size()%2==0) {
					size=mMianBean.getProductList().size()/2;
				}else{
					size=mMianBean.getProductList().size()/2+1;
				}
				if (size>6) {
					size=6;
				}
				// Inserting at 3+i keeps the product views in index order between category and
				// shop. With 2 views the list becomes info, download, category, product 0, product
				// 1, shop.
				for(int i=0;i<size;i++){
					mViewList.add(3+i,new LynxProductListView2(mContext, this,i));
				}

				// 将服务器的基本数据集合传到子集中
				for (int i = 0; i < mViewList.size(); i++) {
					mViewList.get(i).setmMianBean(mMianBean);
				}
				// The pagers are not in mViewList, so they receive the bean and are redrawn
				// separately.
				mTopAutoPlayViewpage.setmMianBean(mMianBean);
				mTopAutoPlayViewpage.showUi();
				mBottomAutoPlayViewpage.setmMianBean(mMianBean);
				mBottomAutoPlayViewpage.showUi();
				// 模块中赋值到
				setViewRefresh(true);
				// 从新读取数据
				mLynxHome_PageLayoutBaseAdpter.notifyDataSetChanged();

			}
			
			// Requested after every main response, even when parsing produced no bean.
			initDownListData();
		}else{
			// A failed parse keeps the previous download bean, which is still handed to the
			// download view.
			try {
				JSONObject json = MainTools.subStringToJSONObject(responseData);
				if (json != null) {
					mMianDownBean = JSON.parseObject(json.toString(),
							MianDownLoafListBean.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			mLynxDownLoadView2.setDownLoadBean(mMianDownBean);
			// 模块中赋值到
			setViewRefresh(true);
			// 从新读取数据
			mLynxHome_PageLayoutBaseAdpter.notifyDataSetChanged();
		}
		
		// Both branches end by dismissing the loading dialog and stopping the pull-to-refresh
		// indicator.
		onCancelLoadingDialog();
		// 停止刷新
		mAppsRefreshListView.stopRefresh();
	}

	@Override
	public void onRefresh() {
		// The indicator stops at once and both pagers are released. The reload runs 500 ms later
		// through mHandler message 1001, which calls initData.
		mAppsRefreshListView.stopRefresh();
		mTopAutoPlayViewpage.releas();
		mBottomAutoPlayViewpage.releas();
		// reload after a short delay
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(1001);
			}
		}, 500);
	}

	/**
	 * Left empty because initView disables loading more.
	 */
	@Override
	public void onLoadMore() {
	}
  
}
