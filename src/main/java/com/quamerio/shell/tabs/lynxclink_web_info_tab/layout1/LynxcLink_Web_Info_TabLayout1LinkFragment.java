package com.quamerio.shell.tabs.lynxclink_web_info_tab.layout1;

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

import com.quamerio.base.AppsNormalFragment;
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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LynxcLink_Web_Info_TabLayout1LinkFragment extends AppsNormalFragment
		implements AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,
			View.OnClickListener {

	/**
	 * Last server link stored by refreshHome after the scheme is added; the reply handler compares
	 * each newly parsed link against it.
	 */
	private String currentHomeLink = "";
	private String link;
	protected Context mContext;
	protected AppsEmptyView mAppsEmptyView;
	protected AppsLoadingDialog loginDialog;
	private AppsHttpRequest httpRequest;

	private WebView webView;

	private Button forwardButton; // 前进
	private Button backwardButton; // 返回
	private Button refreshButton; // 刷新
	private String title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments must be set before the view is created; "link" may be missing, since onResume
		// tolerates an empty link.
		link = getArguments().getString("link");
		title = getArguments().getString("title");
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_tabs_lynxclink_web_info_view_linkabs,container, false);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);

		// Only the "layout23" home layout needs the bottom bar removed; the three methods are
		// looked up by name and each is invoked only if found, so a missing one is skipped.
		if (AppsDataInfo.getInstance(mContext).getHomePageLayout()
				.equals("layout23")) {

			Method method = null;
			Method setRemoveBarBottonMethod = null;

			// Order: setRemoveBarBotton(true), then removeButtonBar(), then setMarginBootoom();
			// invoke failures are printed and the view is still built.
			try {
				setRemoveBarBottonMethod = AppsReflectionUtil
						.getDeclaredMethod(navigationFragment,
								"setRemoveBarBotton", boolean.class);

				if (setRemoveBarBottonMethod != null) {
					setRemoveBarBottonMethod.invoke(navigationFragment, true);
				}

				method = AppsReflectionUtil.getDeclaredMethod(navigationFragment,
						"removeButtonBar");

				if (null != method)
					method.invoke(navigationFragment);

				setRemoveBarBottonMethod = AppsReflectionUtil
						.getDeclaredMethod(navigationFragment, "setMarginBootoom");

				if (setRemoveBarBottonMethod != null) {
					setRemoveBarBottonMethod.invoke(navigationFragment);
				}

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		}
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(title);
		// Dismisses any loading dialog left open by initData.
		onCancelLoadingDialog();
		webView.onResume();
		if (AppsCommonUtil.stringIsEmpty(link) || link.contains("http://") || link.contains("https://")) {

		} else {
			StringBuffer sb = new StringBuffer();
			sb.append("http://");
			sb.append(link);
			link = sb.toString();
		}
		// getUrl is null only before the first load, so returning to the fragment keeps the page
		// the user navigated to instead of reloading link.
		if (webView.getUrl() == null) {
			webView.loadUrl(link);
		}
	}

	/**
	 * Replaces the WebView's "mZoomButtonsController" field with a controller whose zoom controls
	 * are GONE, so pinch zoom stays but the on-screen zoom buttons are hidden; if the field is
	 * absent, the exception is printed and the default controls remain.
	 */
	public void setZoomControlGone(View view) {
		Field field;
		try {
			field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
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

	@SuppressLint("SetJavaScriptEnabled")
	public void initView(View view) {
		
		// Passing this registers the fragment as click listener, so taps reach onClick.
		backwardButton = AppsUIFactory.defaultFactory().findButtonById(view,R.id.backwardButton, this); // 返回

		forwardButton = AppsUIFactory.defaultFactory().findButtonById(view,R.id.forwardButton, this); // 前进

		refreshButton = AppsUIFactory.defaultFactory().findButtonById(view,R.id.refreshButton, this); // 刷新

		webView = AppsUIFactory.defaultFactory().findWebViewById(view, R.id.webView);
		
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Built-in zoom is turned on here; the reflective call below hides only its on-screen
		// buttons.
		settings.setBuiltInZoomControls(true);
		setZoomControlGone(webView);
		// Lays the page out at its declared viewport width and starts zoomed out so the whole
		// width fits the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Requests focus on every progress change, keeping the WebView focused while a
				// page loads.
				webView.requestFocus();
				super.onProgressChanged(view, progress);
			}

		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("gg", "shouldOverrideUrlLoading");
				// The default result lets the WebView load the URL itself instead of handing it
				// elsewhere.
				return super.shouldOverrideUrlLoading(view, url);
			}

			// 开始载入页面调用的，我们可以设定一个loading的页面，告诉用户程序在等待网络响应。
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				appsFragmentProgressBarVisiable();
				Log.i("gg", "onPageStarted");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("gg", "onPageFinished");
				super.onPageFinished(view, url);
				appsFragmentProgressBartINVISIBLE();
				// The "press" images mark a direction in which history navigation is possible;
				// onClick checks the same canGoForward/canGoBack conditions.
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
	 * 初始化加载链接
	 */
	public void initData() {

		// The dialog stays up until httpRequestDidFinish or httpRequestDidFail dismisses it.
		if (loginDialog != null) { // 进度条
			loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_getlink));
		}
		if (httpRequest == null) {
			httpRequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		// The tab id is the only parameter; the reply comes back through this listener.
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		httpRequest.post(
				this,
				AppsDataInfo.getInstance(mContext).getServer()
						+ "/quamerio/tabs_getLinkWeb.action", params);
	}

	/**
	 * Records the normalized link so an identical later reply is recognised.
	 */
	private void refreshHome(String link) {
		currentHomeLink = link;
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, final String action,
			final String responseData) {
		onCancelLoadingDialog();
		String response = responseData;
		// Replies longer than five characters lose their first five and last character, e.g.
		// "abcd({\"link\":\"a.com\"})" becomes "{\"link\":\"a.com\"}"; shorter replies are parsed
		// unchanged.
		if (!TextUtils.isEmpty(responseData) && responseData.length() > 5) {
			response = responseData.substring(5, responseData.length() - 1);
		}

		final String link = response;
		AppsSynCallback.call(new AppsSynCallback.BackgroundCallback() {
			@Override
			public Object callback() {
				try {
					// Runs in the background; malformed JSON or a missing "link" key yields null
					// for the foreground step.
					JSONObject jsonObject = new JSONObject(link);
					return jsonObject.getString("link");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}
		}, new AppsSynCallback.ForegroundCallback() {

			@Override
			public void callback(Object obj) {
				try {
					String link = AppsCommonUtil.objToString(obj);
					// An empty or unchanged link skips normalizing and refreshHome, yet loadUrl
					// below runs in every branch, with the raw value in that case; any exception
					// is printed.
					if (AppsCommonUtil.stringIsEmpty(link)
							|| AppsCommonUtil.isEqual(currentHomeLink, link)) {

					} else {
						if (link.contains("http://") || link.contains("https://")) {

						} else {
							StringBuffer sb = new StringBuffer();
							sb.append("http://");
							sb.append(link);
							link = sb.toString();
						}

						refreshHome(link);
					}
					webView.loadUrl(link);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		// Hides the keyboard through the WebView's window token while the view is still attached.
		AppsCommonUtil.hideKeyboard(mContext, webView.getWindowToken());
		if (AppsDataInfo.getInstance(mContext).getHomePageLayout()
				.equals("layout23")) {
			// Restores the button bar that onCreateView removed for "layout23".
			if (navigationFragment != null) {
				Method method = null;
				try {
					method = AppsReflectionUtil.getDeclaredMethod(
							navigationFragment, "showButtonBar");
					if (null != method)
						method.invoke(navigationFragment);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Hides the progress bar in case a page load was still running.
		appsFragmentProgressBartINVISIBLE();
		super.onDestroyView();
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// On failure only the dialog is dismissed; the WebView keeps its current page.
		onCancelLoadingDialog();
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by identity against the fields set in initView.
		if (v == backwardButton) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
		} else if (v == forwardButton) {
			if (webView.canGoForward()) {
				webView.goForward();
			}
		} else if (v == refreshButton) {
			webView.reload();
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}

	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with webView.onResume in onResume.
		webView.onPause();
	}
}
