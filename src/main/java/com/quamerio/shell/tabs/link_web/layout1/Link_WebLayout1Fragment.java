package com.quamerio.shell.tabs.link_web.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ZoomButtonsController;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsReflectionUtil;
import com.quamerio.base.utilities.AppsSynCallback;
import com.quamerio.base.utilities.AppsUIFactory;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.guoxuelian.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides showing the page, this fragment is the listener for its own HTTP request, its three
 * buttons and the loading dialog's cancel.
 */
@SuppressLint("ValidFragment")
public class Link_WebLayout1Fragment extends AppsRootFragment implements
		AppsHttpRequest.AppsHttpRequestListener, View.OnClickListener,
		AppsLoadingDialog.AppsLoadingDialogListener {
	/**
	 * 工具类
	 */
	private AppsHttpRequest httpRequest;

	/**
	 * 请求连接缓存
	 */
	private String currentHomeLink = "";
	/**
	 * Host navigation fragment taken from navigationFragment in onCreateView; its bar methods are
	 * called by name through reflection, and every such call is skipped while it is null.
	 */
	private AppsFragment mHomeAppsFragment;

	private Button backwardButton, forwardButton, refreshButton;

	private WebView webView;
	protected AppsEmptyView mAppsEmptyView;
	protected Context mContext;
	protected AppsLoadingDialog loginDialog;

	/**
	 * Empty constructor so the fragment can be re-created by the framework; the two-argument form
	 * hands the activity and parent view id to the base class.
	 */
	public Link_WebLayout1Fragment() {

	}

	@SuppressLint("ValidFragment")
	public Link_WebLayout1Fragment(AppsFragmentActivity mContext,
			int parentViewId) {
		super(mContext, parentViewId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext and httpRequest are set here, and onCreateView and initData both use them, so
		// onCreate must run first.
		mContext = getActivity();
		httpRequest = new AppsHttpRequest(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mHomeAppsFragment = navigationFragment;
		// Each host method is looked up by name and called only if found; any reflection failure
		// is logged and the view is still inflated.
		try {
			if (mHomeAppsFragment != null) {
				Method localmethod = AppsReflectionUtil.getDeclaredMethod(
						mHomeAppsFragment, "setRemoveBarBotton", boolean.class);
				if (localmethod != null) {
					localmethod.invoke(mHomeAppsFragment, true);
				}
				Method localmethod1 = AppsReflectionUtil.getDeclaredMethod(
						mHomeAppsFragment, "removeButtonBar");
				if (localmethod1 != null) {
					localmethod1.invoke(mHomeAppsFragment);
				}
				Method localMe2 = AppsReflectionUtil.getDeclaredMethod(
						mHomeAppsFragment, "setMarginBootoom");
				if (localMe2 != null) {
					localMe2.invoke(mHomeAppsFragment);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		View view = inflater.inflate(
				R.layout.fragment_tabs_link_web_layout1_browser, container,
				false);
		// Created before the first onResume, where initData shows it; both HTTP callbacks dismiss
		// it through onCancelLoadingDialog.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The link is requested again on every resume, so coming back to the tab fetches it and
		// loads the page again.
		initData();
	}

	/**
	 * 隐藏缩放控件
	 * 
	 * @param webView
	 */
	public void setZoomControlGone(View webView) {
		// Swaps WebView's private mZoomButtonsController field for a controller whose zoom
		// controls are GONE; if the platform has no such field, the exception is logged and
		// nothing changes.
		try {
			Field mZoomButtonsControllerField;
			mZoomButtonsControllerField = WebView.class
					.getDeclaredField("mZoomButtonsController");
			mZoomButtonsControllerField.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					webView);

			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				mZoomButtonsControllerField.set(webView, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化webView设置
	 * 
	 * @param view
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initView(View view) {
		backwardButton = AppsUIFactory.defaultFactory()
				.findButtonById(view, R.id.backwardButton, this);
		forwardButton = AppsUIFactory.defaultFactory().findButtonById(
				view, R.id.forwardButton, this);
		refreshButton = AppsUIFactory.defaultFactory().findButtonById(
				view, R.id.refreshButton, this);
		webView = AppsUIFactory.defaultFactory().findWebViewById(view,
				R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(0);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Built-in zoom stays on while setZoomControlGone hides the on-screen zoom buttons.
		webSettings.setBuiltInZoomControls(true);
		setZoomControlGone(webView);
		// Wide viewport plus overview mode lays the page out at its own width and opens it zoomed
		// out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebChromeClient() {

			// Takes focus for the WebView on every progress update.
			public void onProgressChanged(WebView view, int newProgress) {
				webView.requestFocus();
				super.onProgressChanged(view, newProgress);
			}

		});
		webView.setWebViewClient(new WebViewClient() {
			// Returns the default decision, so the WebView itself loads the clicked URL and the
			// history used by the back and forward buttons keeps growing.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("gg", "shouldOverrideUrlLoading");
				return super.shouldOverrideUrlLoading(view, url);

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The progress bar shown here is hidden again in onPageFinished and in
				// onDestroyView.
				appsFragmentProgressBarVisiable();
				Log.i("gg", "onPageStarted");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("gg", "onPageFinished");
				super.onPageFinished(view, url);
				appsFragmentProgressBartINVISIBLE();
				// After each finished load the button backgrounds show the history state: the
				// press drawable when that direction is available, the normal one otherwise.
				if (webView.canGoForward()) {
					forwardButton
							.setBackgroundResource(R.drawable.web_forward_press);
				} else {
					forwardButton
							.setBackgroundResource(R.drawable.web_forward_normal);
				}

				if (webView.canGoBack()) {
					backwardButton
							.setBackgroundResource(R.drawable.web_back_press);
				} else {
					backwardButton
							.setBackgroundResource(R.drawable.web_back_normal);
				}

			}

		});
	}

	/**
	 * Shows the loading dialog, then posts customizeTabId to the server's
	 * quamerio/tabs_getLinkWeb.action; the reply arrives in httpRequestDidFinish or
	 * httpRequestDidFail. fragmentInfo must be set before this runs.
	 */
	public void initData() {
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_getlink));
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		httpRequest.post(Link_WebLayout1Fragment.this, AppsDataInfo
				.getInstance(mContext).getServer()
				+ "/" + "quamerio" + "/" + "tabs_getLinkWeb.action", params);
	}

	/**
	 * 刷新主页缓存
	 * 
	 * @param homeLink
	 *            后台获取
	 */
	private void refreshHome(String homeLink) {
		currentHomeLink = homeLink;

	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest httpRequest,
			final String actionURL, final String retStr) {
		onCancelLoadingDialog();
		String mStrBody = retStr;
		// Drops the first five characters and the last one before parsing. For example, a
		// 12-character reply keeps the characters at indexes 5 through 10. Replies of five
		// characters or fewer are parsed unchanged.
		if (!TextUtils.isEmpty(retStr) && retStr.length() > 5) {
			// 进行字符串处理
			mStrBody = retStr.substring(5, retStr.length() - 1);
		}
		final String response = mStrBody;
		AppsSynCallback.call(new AppsSynCallback.BackgroundCallback() {
			@Override
			public Object callback() {
				// A parse error or a missing "link" field hands null to the foreground callback.
				try {
					JSONObject object = new JSONObject(response);
					return object.getString("link");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}
		}, new AppsSynCallback.ForegroundCallback() {
			@Override
			public void callback(Object t) {
				try {
					String homeLink = AppsCommonUtil.objToString(t);
					if (!AppsCommonUtil.stringIsEmpty(homeLink)) {
						// A link equal to the cached one is loaded as it is. A new link goes
						// through the prefix check and is cached.
						if (!AppsCommonUtil.isEqual(currentHomeLink, homeLink)) {
							if (!homeLink.contains("http://")
									&& !homeLink.contains("https://")) { // 格式不对添加http://
								StringBuffer stringBuffer = new StringBuffer();
								stringBuffer.append("http://");
								stringBuffer.append(homeLink);
								homeLink = stringBuffer.toString();
							}
							refreshHome(homeLink);
						}
					}
					webView.loadUrl(homeLink);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		// Hides the progress bar and asks the host to show its button bar again before the view
		// goes away.
		appsFragmentProgressBartINVISIBLE();
		try {
			if (mHomeAppsFragment != null) {
				Method localmethod = AppsReflectionUtil.getDeclaredMethod(
						mHomeAppsFragment, "showButtonBar");
				if (localmethod != null) {
					localmethod.invoke(mHomeAppsFragment);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onDestroyView();
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest httpRequest,
			final String actionURL) {
		onCancelLoadingDialog();
	}

	@Override
	public void onClick(View clickedView) {
		// The clicked view is matched by identity against the three buttons. Back and forward act
		// only when the WebView has history in that direction.
		if (clickedView == backwardButton) {
			if (webView.canGoBack()) {
				webView.goBack();

			}
		} else if (clickedView == forwardButton) {
			if (webView.canGoForward()) {
				webView.goForward();
			}
		} else if (clickedView == refreshButton) {
			webView.reload();
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
}
