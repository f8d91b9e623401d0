/*
 * Builds a home page as a pull-to-refresh list: two fixed header views (a top carousel and a
 * scan-code view) followed by section views chosen from a server reply. onCreate builds every
 * section view once, plus an adapter over the shared mViewList; onCreateView then inflates the
 * layout, adds the headers and attaches that adapter. onResume either hands a cached HomeModel
 * back to the current sections or sends the index request. httpRequestDidFinish parses the reply
 * into HomeModel, refills mViewList in a fixed order and tells each section to draw.
 * Pull-to-refresh releases the carousels and sends handler message 1001, which re-runs the
 * request.
 */
package com.quamerio.shell.home_page.base.lynx3;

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
import com.quamerio.shell.home_page.base.lynx.view2.LynxDownLoadView2;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx3.model.HomeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The lint suppression covers the second constructor; when the system re-creates the fragment it
 * uses the no-argument one.
 */
@SuppressLint("ValidFragment")
public class Home_PageLayoutBaseLynxkFragment3 extends AppsRootFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,
		AppsRefreshListView.AppsRefreshListViewListener {

	private FragmentActivity mContext;

	/** 缓存 */
	protected Boolean mOpenCache = false;

	/** 加载等待框. */
	protected AppsLoadingDialog loginDialog;

	/**
	 * Server base address read in onCreate; both request URLs are built from it, so onCreate must
	 * have run before initData.
	 */
	private String ServerUrL;
	/** 网络类. */
	AppsHttpRequest request;

	/** 首页各模块视图. */
	private ArrayList<LynxBaseView> mViewList;

	private LynxHome_PageLayoutBaseAdpter mLynxHome_PageLayoutBaseAdpter;

	private String customizedTabId;
	/** 空页面 */
	private AppsEmptyView mAppsEmptyView;

	private RelativeLayout.LayoutParams lp;

	private AppsRefreshListView mAppsRefreshListView;

	private View navigationLogo;

	private RelativeLayout navigationBarLayout;

	private TOPAutoPlayViewpage3 mTopAutoPlayViewpage;

	private LynxScodeView3 mLynxScodeView;

	private LynxInfoView3 mLynxInfoView;

	private LynxHotSellView3 mLynxHotView;

	private BottomAutoPlayViewpage3 mBottomAutoPlayViewpage;

	private LynxDownLoadView2 mLynxDownLoadView2;

	private BranchAutoPlayViewpage3 mBottomAutoPlayViewpage2;

	private LynxShopListView3 mLynxShopListView;
	private ImageView img_logo;
	/**
	 * Set by initData and compared with the action reported to httpRequestDidFinish, to tell the
	 * index reply from other replies.
	 */
	private String main_url;
	/**
	 * Null until the first successful parse; onResume uses it to choose between reusing the data
	 * and fetching again.
	 */
	private HomeModel mHomeModel;
	private MianBean mMianBean;
	private MianDownLoafListBean mMianDownBean;


	public Home_PageLayoutBaseLynxkFragment3() {

	}

	public Home_PageLayoutBaseLynxkFragment3(AppsFragmentActivity fragmentActivity,
			int index) {
		super(fragmentActivity, index);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView reads mContext and the section views, which onCreate sets up; the fragment
		// lifecycle runs onCreate first.
		super.onCreateView(inflater, container, savedInstanceState);
		View view1 = inflater.inflate(R.layout.fragment_home_page_base_lynx_home_main2,
				container, false);
		initView(view1);
		return view1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();

		customizedTabId = fragmentInfo.getCustomizeTabId();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);

		mViewList = new ArrayList<LynxBaseView>();
		// 轮播
		mTopAutoPlayViewpage = new TOPAutoPlayViewpage3(mContext,this);
		mTopAutoPlayViewpage.configHW(960, 525);
		
		// 二维码
		mLynxScodeView = new LynxScodeView3(mContext,this);
		
		// 分类
		mLynxInfoView = new LynxInfoView3(mContext,this);
		
		// 最热
		mLynxHotView = new LynxHotSellView3(mContext,this);
		
		//广告商品
		mBottomAutoPlayViewpage = new BottomAutoPlayViewpage3(mContext,this);
		mBottomAutoPlayViewpage.configHW(610, 230);
			
		// 下载
		mLynxDownLoadView2 = new LynxDownLoadView2(mContext, this);
		
		// 广告分支
		mBottomAutoPlayViewpage2 = new BranchAutoPlayViewpage3(mContext,this);
		mBottomAutoPlayViewpage2.configHW(610, 230);
		
		// 推荐分支
		mLynxShopListView = new LynxShopListView3(mContext,this);
		// The section views exist at this point, but mViewList stays empty until the index reply
		// arrives.
		mLynxHome_PageLayoutBaseAdpter = new LynxHome_PageLayoutBaseAdpter(
				mViewList, mContext);

	}
	
	/**
	 * Reuses one request object across calls, shows the loading dialog and posts the index request
	 * with the app id, a callback name and status 2.
	 */
	private void initData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectId",
				AppsProjectInfo.getInstance(mContext).appID);
		params.put("jsoncallback", "vzmappcallback");
		params.put("status", "2");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getIndexDetail3.action");
		// Kept in a field so httpRequestDidFinish can match the reply's action against it.
		main_url = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.postLayout16(
				this,main_url,
				params);

	}
	
	
	
	/**
	 * Handles only message 1001, which onRefresh sends; it runs initData on the looper of the
	 * thread that built the fragment.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				initData();
				break;
			}
			
		};
	};


	/**
	 * Same path as initData, but sends merchantID as projectId, leaves out status and uses the
	 * plain post call.
	 */
	private void initDownListData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectId",
				AppsProjectInfo.getInstance(mContext).merchantID);
		params.put("jsoncallback", "vzmappcallback");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getIndexDetail3.action");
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
		// With a cached model, the adapter count is reset to the current list and every section is
		// given the model again, so the page redraws without a network call.
		if (mHomeModel != null) { 
			mLynxHome_PageLayoutBaseAdpter.setCount(mViewList);
			for (int i = 0; i < mViewList.size(); i++) {
				((LynxBaseViewLynx3) mViewList.get(i)).setmHomeModel(mHomeModel);
			}
			setViewRefresh(true);
			mLynxHome_PageLayoutBaseAdpter.notifyDataSetChanged();
		} else {

			// No model yet, either on the first visit or after a reply that could not be parsed,
			// so fetch it.
			initData();
		}
		super.showNavigationBar(true);
		Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext)
				.getHomepageLayoutLogo();
		// When a logo bitmap exists, the title text is cleared.
		if (bitmap_logo != null) {
			super.setTitle("");
		}
	}

	/**
	 * Marks each section view currently in mViewList for refresh before the adapter redraws them.
	 */
	public void setViewRefresh(boolean refresh) {
		for (int i = 0; i < mViewList.size(); i++) {
			mViewList.get(i).setRefresh(true);
		}
	}

	@SuppressLint("InlinedApi")
	public void initView(View view) {
		// mContext must be an AppsFragmentActivity, or this cast throws.
		AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
		navigationLogo = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_home_page_layout14_logo, null);
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// 获取导航条
		navigationBarLayout = (RelativeLayout) activity
				.appsFragmentGetNavigationView();
		// 添加导航logo
		navigationBarLayout.addView(navigationLogo, lp);
		img_logo = (ImageView) navigationLogo
				.findViewById(R.id.layout20_logoImageView);
		
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.homepage15_emtyView);


		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.emptyview);
		mAppsRefreshListView = (AppsRefreshListView) view
				.findViewById(R.id.listView);
		
		mAppsRefreshListView.setDividerHeight(0);

		mAppsRefreshListView.setPullLoadEnable(false);
		mAppsRefreshListView.setPullRefreshEnable(true);
		mAppsRefreshListView.setRefreshListViewListener(this);
		// The header views are built once in onCreate and outlive view re-creation. A view can
		// have only one parent, so if one is still attached to the old list, addHeaderView would
		// fail.
		detachFromParent(mTopAutoPlayViewpage);
		detachFromParent(mLynxScodeView);
		mAppsRefreshListView.addHeaderView(mTopAutoPlayViewpage);
		mAppsRefreshListView.addHeaderView(mLynxScodeView);
		// The headers are added before the adapter is set, the order that older ListView versions
		// require.
		mAppsRefreshListView.setAdapter(mLynxHome_PageLayoutBaseAdpter);
		Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext)
				.getHomepageLayoutLogo();
		if (bitmap_logo != null) {
			img_logo.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		}
	}

	/**
	 * Does nothing when the view has no parent; removeViewInLayout detaches it without requesting
	 * a new layout pass.
	 */
	private void detachFromParent(View child) {
		if (child.getParent() instanceof ViewGroup) {
			((ViewGroup) child.getParent()).removeViewInLayout(child);
		}
	}

	@Override
	public void onDestroyView() {
		if (navigationBarLayout != null && navigationLogo != null) {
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
		// An empty reply leaves the model and the list untouched.
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		if (action.equalsIgnoreCase(main_url)) {
			try {
				// MainTools cuts the raw reply down to a JSON object, which fastjson then maps
				// onto HomeModel. A parse error is printed and the previous mHomeModel is kept.
				JSONObject json = MainTools
						.subStringToJSONObject(responseData);
				
		
				if (json != null) { 
					mHomeModel =  JSON.parseObject(json.toString(), HomeModel.class);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (mHomeModel != null) {
				// Rebuild order: categories, hot sales, advertised products, recommended shops,
				// branch carousel, then a title and the product rows. A section is added only when
				// its list is non-empty, so each getter here must return a non-null list.
				mViewList.clear();
				if (mHomeModel.getProductClass().size() > 0) {
					mViewList.add(mLynxInfoView);
				}
				
				if (mHomeModel.getHotSaleList()
						.size() > 0) {
					mViewList.add(mLynxHotView);
				}
				
				if (mHomeModel.getAdvertiseProducts()
						.size() > 0) {
					mViewList.add(mBottomAutoPlayViewpage);
				}
				
				if (mHomeModel.getRecommendBranchInfoList()
						.size() > 0) {
					mViewList.add(mLynxShopListView);
				}
				
				if (mHomeModel.getBranchInfoList()
						.size() > 0) {
					mViewList.add(mBottomAutoPlayViewpage2);
				}
				// 每行两个商品，计算行数
				int count = 0;
				// Rows are the product count divided by two, rounded up: 5 products give 5/2 + 5%2
				// = 2 + 1 = 3 rows, and 4 give 2. Each row view gets its row index i.
				if (mHomeModel.getProductList().size() % 2 == 0) {
					count = (mHomeModel.getProductList().size()) / 2;
				} else {
					count = (mHomeModel.getProductList().size()) / 2
							+ (mHomeModel.getProductList().size()) % 2;
				}
				// The title is added only when there is at least one product row.
				if(count > 0) {
						mViewList
								.add(new LynxOtherTitleView(mContext,this));
				}
				for (int i = 0; i < count; i++) {
					mViewList
							.add(new LynxProductListView3(mContext,this,i));
				}
				// The cast needs every entry to be a LynxBaseViewLynx3; each is given the model
				// before showUi so it can draw from it.
				for (int i = 0; i < mViewList.size(); i++) {
					((LynxBaseViewLynx3) mViewList.get(i))
							.setmHomeModel(mHomeModel);
					mViewList.get(i).showUi();
				}
				// The top carousel is a list header, not an entry in mViewList, so it is fed and
				// drawn separately.
				mTopAutoPlayViewpage.setmHomeModel(mHomeModel);
				mTopAutoPlayViewpage.showUi();
				setViewRefresh(true);
				mLynxHome_PageLayoutBaseAdpter.notifyDataSetChanged();
			}
		} else {
			// Any other action is treated as the download-list reply. On a parse error, the
			// previous mMianDownBean, possibly null, is passed on.
			try {
				JSONObject json = MainTools
						.subStringToJSONObject(responseData);
				
				if (json != null) { 
					mMianDownBean =  JSON.parseObject(json.toString(), MianDownLoafListBean.class);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			mLynxDownLoadView2.setDownLoadBean(mMianDownBean);
			setViewRefresh(true);
			mLynxHome_PageLayoutBaseAdpter.notifyDataSetChanged();
		}
		// Both branches end here: the dialog is dismissed and the pull-refresh indicator stops.
		onCancelLoadingDialog();
		mAppsRefreshListView.stopRefresh();
	 
	}

	@Override
	public void onRefresh() {
		// The indicator is stopped at once, and the three carousels are released before the data
		// is fetched again.
		mAppsRefreshListView.stopRefresh();
		mTopAutoPlayViewpage.releas();
		mBottomAutoPlayViewpage.releas();
		mBottomAutoPlayViewpage2.releas();
		// The fetch goes through message 1001, so initData runs from the handler rather than
		// inside this callback.
		mHandler.postAtTime(new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(1001);
			}
		}, 500);
	}

	/**
	 * Load-more is switched off in initView, so this has no work to do.
	 */
	@Override
	public void onLoadMore() {
	}

}
