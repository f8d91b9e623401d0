/*
 * Displays a parcel-tracking page in a WebView, using the URL passed in the "expressNumber"
 * argument. The page is set up and loaded again on every onResume, and links open inside the same
 * WebView. When the fragment pauses, it sets the parent order-detail fragment's enter flag to 1,
 * but only if that parent was passed to the constructor.
 */
package com.quamerio.base.lynx.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.guoxuelian.R;

/**
 * 订单信息查询
 * 
 */

public class Mine_OrderManageQueryWebViewFragment extends AppsNormalFragment
		implements AppsLoadingDialog.AppsLoadingDialogListener {
	private AppsLoadingDialog loadingDialog;
	private WebView webView;
	private Context mContext;
	private View view;
	private String expressUrl = "";
	private LynxProductListLayout1OrderDatailFragment parentFragment;
	
	public Mine_OrderManageQueryWebViewFragment(LynxProductListLayout1OrderDatailFragment parentFragment) {
		super();
		this.parentFragment = parentFragment;
	}

	/**
	 * A fragment recreated by the system through this constructor has no parent reference, so
	 * onPause leaves the flag untouched.
	 */
	public Mine_OrderManageQueryWebViewFragment() {
		super();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		this.loadingDialog = new AppsLoadingDialog(mContext,
				R.style.LoadingDialog, this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.order_post_query_webview, container,
				false);
		if (getArguments() != null) {
			// expressUrl stays an empty string when no arguments are given.
			expressUrl = getArguments().getString("expressNumber");
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		navigationFragment.setTitle("快递查询");
		// onCreateView has already stored the inflated view, which initView needs.
		initView(view);
	}

	private void initView(View view) {
		if (loadingDialog != null)
			loadingDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		webView = (WebView) view.findViewById(R.id.query_webview);
		WebSettings ws = webView.getSettings();
		ws.setBuiltInZoomControls(true); // 显示放大缩小
		ws.setUseWideViewPort(true); // 将图片调整到适合webView的大小
		ws.setLoadWithOverviewMode(true); // 缩放至屏幕大小
		ws.setSaveFormData(true); // 保存表单数据
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true); // 允许javascript自动打开窗口
		ws.setGeolocationEnabled(true);
		ws.setDomStorageEnabled(true);
		ws.setSupportMultipleWindows(true);
		// 跳转的链接在当前webView内加载
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(expressUrl);
		// loadUrl returns before the page finishes, so the dialog closes as soon as loading
		// starts.
		loadingDialog.dismiss();
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		if (webView != null) {
			webView = null;
		}
		super.onDestroyView();
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// This sets the parent detail fragment's enter flag to 1 whenever this page pauses and the
		// parent is known, for example when navigating back.
		if (parentFragment != null) {
			parentFragment.setEnterFlag(1);
		}
	}
	
}
