/*
 * Builds the home page as a pull-to-refresh list whose rows are section views, with a top carousel
 * as header and a bottom carousel as footer. onCreate creates the section views, the carousels and
 * the row adapter; onCreateView then runs initView, which attaches them to the list and adds a
 * logo view to the host activity's navigation bar. Data comes from one POST request sent by
 * initData. httpRequestDidFinish parses it into mMianBean, passes the bean to every section and
 * both carousels, sets each section's refresh flag and notifies the adapter. onResume reuses a
 * loaded bean instead of asking again. onDestroyView takes the logo back out of the bar.
 */
package com.quamerio.shell.home_page.base.lynx;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.MianBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.view.BottomAutoPlayViewpage;
import com.quamerio.shell.home_page.base.lynx.view.LynxAdvertiseView;
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;
import com.quamerio.shell.home_page.base.lynx.view.LynxCategoryView;
import com.quamerio.shell.home_page.base.lynx.view.LynxInfoView;
import com.quamerio.shell.home_page.base.lynx.view.LynxOccupView;
import com.quamerio.shell.home_page.base.lynx.view.LynxProductView;
import com.quamerio.shell.home_page.base.lynx.view.LynxScodeView;
import com.quamerio.shell.home_page.base.lynx.view.TOPAutoPlayViewpage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页
 */
@SuppressLint("ValidFragment")
public class Home_PageLayoutBaseLynxkFragment extends AppsRootFragment
		implements AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,
		AppsRefreshListView.AppsRefreshListViewListener {
	/**
	 * 服务器地址
	 */
	private String ServerUrL;
	/**
	 * 保存请求的数据
	 */
	private MianBean mMianBean;
	private String customizedTabId;
	/**
	 * 标题栏
	 */
	private RelativeLayout navigationBarLayout;
	/**
	 * 标题栏
	 */
	private View navigationLogo;
	private RelativeLayout.LayoutParams lp;
	/**
	 * 显示标题图标
	 */
	private ImageView img_logo;
	/**
	 * 当前上下文
	 */
	private FragmentActivity mContext;
	/**
	 * 空白页
	 */
	private AppsEmptyView mAppsEmptyView;
	/**
	 * 上拉下拉加载控件
	 */
	private AppsRefreshListView mAppsRefreshListView;
	/**
	 * 顶部滚动viewpage
	 */
	private TOPAutoPlayViewpage mTopAutoPlayViewpage;
	/**
	 * 添加的view
	 */
	private ArrayList<LynxBaseView> mViewList;
	private LynxHome_PageLayoutBaseAdpter mLynxHome_PageLayoutBaseAdpter;
	private LynxScodeView mLynxScodeView;
	/**
	 * 广告框
	 */
	private LynxAdvertiseView mFirstLynxAdvertiseView;
	private LynxAdvertiseView mSecondLynxAdvertiseView;
	private LynxAdvertiseView mThreeLynxAdvertiseView;
	private LynxInfoView mLynxInfoView;
	/**
	 * 分类
	 */
	private LynxCategoryView mLynxCategoryView;
	/**
	 * 商品展示
	 */
	private LynxProductView mLynxProductView;

	private LynxOccupView mLynxOccupView;
	/**
	 * 缓存标记
	 */
	protected Boolean mOpenCache = false;
	/**
	 * 底部滚动ViewPage
	 */
	private BottomAutoPlayViewpage mBottomAutoPlayViewpage;
	private ArrayList<AppsImageView> mTopAppsImageViewList;
	private ArrayList<AppsImageView> mBottomAppsImageViewList;
	/**
	 * 加载对话框
	 */
	protected AppsLoadingDialog loginDialog;
	/**
	 * 数据请求
	 */
	AppsHttpRequest request;



	/**
	 * No-argument form for the framework; the second form hands the host activity and container id
	 * to the base fragment.
	 */
	public Home_PageLayoutBaseLynxkFragment() {
		super();
	}

	public Home_PageLayoutBaseLynxkFragment(
			AppsFragmentActivity appsFragmentActivity, int containerId) {
		super(appsFragmentActivity, containerId);
	}

	/**
	 * initView reads the views and adapter built in onCreate, which the framework calls before
	 * this method.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(
				R.layout.fragment_home_page_base_lynx_home_main2, container,
				false);
		initView(view);
		return view;
	}

	/**
	 * The order in which sections are added here is their row order in the list: scode, info,
	 * first advert, category, second advert, third advert, products.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		customizedTabId = fragmentInfo.getCustomizeTabId();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		mViewList = new ArrayList<LynxBaseView>();
		//顶部滚动
		mTopAutoPlayViewpage = new TOPAutoPlayViewpage(mContext,this);
        mTopAutoPlayViewpage.configHW(960, 525);
		mLynxScodeView = new LynxScodeView(mContext, this);
		mViewList.add(mLynxScodeView);
		mLynxInfoView = new LynxInfoView(mContext, this);
		mViewList.add(mLynxInfoView);
		// 广告
        mFirstLynxAdvertiseView = new LynxAdvertiseView(mContext, this);
        // The three advert sections are instances of one class and differ only by the type passed
        // here: 1, 2 and 3.
        mFirstLynxAdvertiseView.setType(1);
        mViewList.add(mFirstLynxAdvertiseView);
        //分类
        mLynxCategoryView = new LynxCategoryView(mContext, this);
        mViewList.add(mLynxCategoryView);
        //广告
        mSecondLynxAdvertiseView = new LynxAdvertiseView(mContext, this);
        mSecondLynxAdvertiseView.setType(2);
        mViewList.add(mSecondLynxAdvertiseView);
        //广告
        mThreeLynxAdvertiseView = new LynxAdvertiseView(mContext, this);
        mThreeLynxAdvertiseView.setType(3);
        mViewList.add(mThreeLynxAdvertiseView);
        //商品展示
        mLynxProductView = new LynxProductView(mContext, this,true);
        mViewList.add(mLynxProductView);
        mBottomAutoPlayViewpage = new BottomAutoPlayViewpage(mContext,
		this); mBottomAutoPlayViewpage.configHW(610, 230);
		// The row adapter is built over mViewList, so the section instances it shows are the ones
		// held in the fields above.
		mLynxHome_PageLayoutBaseAdpter = new LynxHome_PageLayoutBaseAdpter(
				mViewList, mContext);

	}

	/**
	 * The request object is made once and reused on later refreshes. The answer arrives through
	 * httpRequestDidFinish or httpRequestDidFail, because this fragment is passed as the listener.
	 */
	private void initData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);
		// Because of the jsoncallback parameter, the reply is first passed through
		// MainTools.subStringToJSONObject rather than parsed as plain JSON.
		params.put("jsoncallback", "vzmappcallback");
		params.put("status", "2");
		// The address is the server address followed by "/wc_mg/tabs_getIndexDetail2.action".
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getIndexDetail2.action");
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
		// With a bean already loaded, for example when coming back to this page, the sections get
		// the cached bean and are flagged for a redraw instead of the data being fetched again.
		// The carousels only call showUi here and are not given the bean again.
		if (mMianBean != null) {
			mLynxHome_PageLayoutBaseAdpter.setCount(mViewList);
			mTopAutoPlayViewpage.showUi();
			mBottomAutoPlayViewpage.showUi();
			for (int i = 0; i < mViewList.size(); i++) {
				mViewList.get(i).setmMianBean(mMianBean);
			}
			setViewRefresh(true);
			mLynxHome_PageLayoutBaseAdpter.notifyDataSetChanged();
		} else {
			initData();
		}
		super.showNavigationBar(true);
		Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext)
				.getHomepageLayoutLogo();
		// When a logo bitmap exists the title is set to an empty string, so the bar shows the logo
		// image set in initView.
		if (bitmap_logo != null) {
			super.setTitle("");
		}
	}

	/**
	 * Sets the refresh flag of each section to true. LynxHome_PageLayoutBaseAdpter.getView redraws
	 * a flagged section once and then clears its flag.
	 */
	public void setViewRefresh(boolean refresh) {
		for (int i = 0; i < mViewList.size(); i++) {
			mViewList.get(i).setRefresh(true);
		}
	}

	@SuppressLint("InlinedApi")
	public void initView(View view) {
		// The host activity must be an AppsFragmentActivity, or this cast throws a
		// ClassCastException.
		AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
		navigationLogo = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_home_page_layout14_logo, null);
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// 获取原本的导航栏
		navigationBarLayout = (RelativeLayout) activity
				.appsFragmentGetNavigationView();
		// 将新增的布局添加到上面
		navigationBarLayout.addView(navigationLogo, lp);
		img_logo = (ImageView) navigationLogo
				.findViewById(R.id.layout20_logoImageView);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.homepage15_emtyView);
		// This lookup replaces the one just above, so the view with id emptyview is the one kept.
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview);
		mAppsRefreshListView = (AppsRefreshListView) view
				.findViewById(R.id.listView);
		mAppsRefreshListView.setDividerHeight(0);
		// Pull-to-load-more is switched off and onLoadMore is empty; a pull down leads to
		// onRefresh.
		mAppsRefreshListView.setPullLoadEnable(false);
		mAppsRefreshListView.setPullRefreshEnable(true);
		mAppsRefreshListView.setRefreshListViewListener(this);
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
	public void onDestroyView() {
		// Removing the logo keeps the activity's bar from holding one logo per view the fragment
		// has created.
		if (navigationBarLayout != null && navigationLogo != null) {
			navigationBarLayout.removeView(navigationLogo);
		}

		// Each section gets onDestroyView before the base fragment tears down its own view.
		for (int i = 0; i < mViewList.size(); i++) {
			mViewList.get(i).onDestroyView();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
		// If no JSON object can be taken from the reply, mMianBean keeps its previous value. In
		// that case the rebuild below still runs with the earlier bean whenever one exists.
		JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
		if (jsonObject != null) {
			mMianBean = JSON.parseObject(jsonObject.toString(), MianBean.class);
		}
		if (mMianBean != null) {
			// The list is cleared and refilled with the same instances in the same order as in
			// onCreate, so the row order stays fixed across reloads.
			mViewList.clear();
			mViewList.add(mLynxScodeView);
			mViewList.add(mLynxInfoView);
			mViewList.add(mFirstLynxAdvertiseView);
			mViewList.add(mLynxCategoryView);
			mViewList.add(mSecondLynxAdvertiseView);
			mViewList.add(mThreeLynxAdvertiseView);
			mViewList.add(mLynxProductView);
			for (int i = 0; i < mViewList.size(); i++) {
				mViewList.get(i).setmMianBean(mMianBean);
			}
			mTopAutoPlayViewpage.setmMianBean(mMianBean);
			mTopAutoPlayViewpage.showUi();
			 mBottomAutoPlayViewpage.setmMianBean(mMianBean);
			 mBottomAutoPlayViewpage.showUi();
			setViewRefresh(true);
			mLynxHome_PageLayoutBaseAdpter.notifyDataSetChanged();
		}
		onCancelLoadingDialog();
		mAppsRefreshListView.stopRefresh();
	}

	@Override
	public void onRefresh() {
		// The pull indicator is closed at once; the loading dialog shown by initData shows
		// progress until the reply comes back.
		mAppsRefreshListView.stopRefresh();
		initData();
	}

	@Override
	public void onLoadMore() {

	}

	

}
