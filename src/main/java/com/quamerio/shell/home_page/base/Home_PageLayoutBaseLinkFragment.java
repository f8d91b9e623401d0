/*
 * Shows a web page in a WebView with back, forward and refresh buttons, inside a host navigation
 * fragment whose button bar it hides through reflection while the view exists. onCreateView builds
 * the view and dialog first, because initView assigns webView and onResume dereferences it.
 * onResume normalizes the link argument and loads it only if nothing is loaded yet. initData posts
 * the tab id to the server, and httpRequestDidFinish trims the reply, parses a "link" off the UI
 * thread, then loads it, recording it in currentHomeLink when it differs.
 */
package com.quamerio.shell.home_page.base;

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

@SuppressLint("ValidFragment")
public class Home_PageLayoutBaseLinkFragment extends AppsRootFragment implements
		AppsHttpRequest.AppsHttpRequestListener, View.OnClickListener, AppsLoadingDialog.AppsLoadingDialogListener {
	protected Context mContext;
	private AppsFragment mHomeAppsFragment;
	protected AppsEmptyView mAppsEmptyView;
	private WebView webView;
	private String link;
	private Button backwardButton, forwardButton, refreshButton;
	private String currentHomeLink="";
	protected AppsLoadingDialog loginDialog;
	private AppsHttpRequest httpRequest;
	public Home_PageLayoutBaseLinkFragment() {
	}

	/**
	 * The framework re-creates fragments through the no-argument constructor, so the page address
	 * is read from the arguments bundle rather than passed here.
	 */
	public Home_PageLayoutBaseLinkFragment(
			AppsFragmentActivity appsFragmentActivity, int tag) {
		super(appsFragmentActivity, tag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// navigationFragment comes from the base class. Each reflective call runs only when the
		// lookup returns a method, and any exception is printed so that view creation still
		// continues.
		mHomeAppsFragment = navigationFragment;
		try {
			// hide buttonbar
			Method method = AppsReflectionUtil.getDeclaredMethod(
					mHomeAppsFragment, "removeButtonBar");
			if (method != null) {
				method.invoke(mHomeAppsFragment);
			}
			// margin bottom
			method = AppsReflectionUtil.getDeclaredMethod(mHomeAppsFragment,
					"setMarginBootoom");
			if (method != null) {
				method.invoke(mHomeAppsFragment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The fragment must be given arguments; without them getArguments() returns null and this
		// line throws.
		link = getArguments().getString("link");
		mContext = this.getActivity();
		View view = inflater.inflate(
				R.layout.fragment_home_page_base_link_web, container, false);
		// Passing this makes onCancelLoadingDialog the dialog's cancel callback.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		this.initView(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Dismisses any dialog still showing from an earlier request.
		this.onCancelLoadingDialog();
		if (!AppsCommonUtil.stringIsEmpty(link)) {
			if (!link.contains("http://") && !link.contains("https://")) {
				StringBuffer sb = new StringBuffer();
				sb.append("http://");
				sb.append(link);
				link = sb.toString();
			}
		}

		// The start link is loaded only while the view has nothing loaded, so the page browsed
		// inside the WebView is kept across resumes.
		if (webView.getUrl() == null) {
			webView.loadUrl(link);
		}
	}

	/**
	 * Hides the WebView's built-in zoom buttons by swapping in a controller
	 * whose zoom controls are gone.
	 */
	public void setZoomControlGone(View view) {
		Field field;
		try {
			// Sets a private WebView field by reflection; if the field does not exist, the
			// exception is printed and the zoom buttons remain.
			field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				// view must be a WebView, otherwise set throws IllegalArgumentException, which is
				// caught.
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

		backwardButton = AppsUIFactory.defaultFactory().findButtonById(view, R.id.backwardButton, this);
		forwardButton = AppsUIFactory.defaultFactory().findButtonById(view,R.id.forwardButton, this);
		refreshButton = AppsUIFactory.defaultFactory().findButtonById(view,R.id.refreshButton, this);

		webView = AppsUIFactory.defaultFactory().findWebViewById(view,R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings webSettings;
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Built-in zoom is enabled so pinch zoom works, and only afterwards are its on-screen
		// buttons hidden.
		webSettings.setBuiltInZoomControls(true);
		this.setZoomControlGone(webView);
		// Lays the page out at its declared viewport width and starts zoomed out so the whole
		// width fits the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Requests focus on every progress update so the WebView holds input focus while
				// pages load.
				webView.requestFocus();

				super.onProgressChanged(view, newProgress);
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("gg", "shouldOverrideUrlLoading");

				// The default client returns false, so the WebView itself loads every link clicked
				// inside it.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView wv, String s, Bitmap bitmap) {

				// Shows the base class's progress bar on start; onPageFinished hides it again.
				appsFragmentProgressBarVisiable();
				Log.i("gg", "onPageStarted");

				super.onPageStarted(wv, s, bitmap);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("gg", "onPageFinished");
				super.onPageFinished(view, url);
				
				appsFragmentProgressBartINVISIBLE();
				// Each button gets its pressed drawable when history allows that direction and its
				// normal drawable otherwise, refreshed after every page load.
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
	 * Shows the dialog, then posts the tab id; the reply arrives in httpRequestDidFinish or
	 * httpRequestDidFail, both of which dismiss it.
	 */
	public void initData() {
		if (loginDialog != null) {
			loginDialog
					.show(AppsCommonUtil.getString(mContext, R.string.str_getlink));
		}
		// Created once and reused for later calls.
		if (httpRequest == null) {
			httpRequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> map = new HashMap<String, String>();
		// fragmentInfo comes from the base class.
		map.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		this.httpRequest.post(
				this,
				AppsDataInfo.getInstance(mContext).getServer()
						+ "/quamerio/tabs_getLinkWeb.action", map);
	}

	/**
	 * Only records the link; the caller does the loading.
	 */
	private void refreshHome(String link) {
		currentHomeLink = link;
	}
	
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			final String responseData) {
		this.onCancelLoadingDialog();
		
		String response = responseData;

		// Drops the first five characters and the last one. For example, a 12-character reply
		// keeps characters 5 through 10. Replies of five characters or fewer pass through
		// untouched and usually fail to parse.
		if (!TextUtils.isEmpty(response) && response.length() > 5) {
			response = responseData.substring(5, responseData.length() - 1);
		}
		final String jsonData = response;
		// The first callback returns the "link" string, or null when the text is not JSON or the
		// key is missing. The second callback receives a value as obj and loads it.
		AppsSynCallback.call(new AppsSynCallback.BackgroundCallback() {

			@Override
			public Object callback() {
				try {
					JSONObject sourceJson = new JSONObject(jsonData);

					return sourceJson.getString("link");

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
					if(!AppsCommonUtil.stringIsEmpty(link))
					{
					if (!AppsCommonUtil.isEqual(currentHomeLink, link)) {
						if (!link.contains("http://") && !link.contains("https://")) {
							StringBuffer sb = new StringBuffer();
							sb.append("http://");
							sb.append(link);
							link=sb.toString();
						}
						refreshHome(link);

					}
					}
					webView.loadUrl(link);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	public void onDestroyView() {
		this.appsFragmentProgressBartINVISIBLE();
		// Undoes the button-bar hiding done in onCreateView, after first hiding the progress bar.
		if (mHomeAppsFragment != null) {
			try {
				// show buttonbar
				Method method = AppsReflectionUtil.getDeclaredMethod(
						mHomeAppsFragment, "showButtonBar");
				if (method != null) {
					method.invoke(mHomeAppsFragment);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onDestroyView();
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// On failure only the dialog is closed; the WebView keeps whatever page it has.
		this.onCancelLoadingDialog();
	}

	@Override
	public void onClick(View view) {

		// Buttons are matched by identity, and each history step runs only when the WebView
		// reports it is possible.
		if (view == backwardButton) {
			if (webView.canGoBack())
				webView.goBack();
		} else if (view == forwardButton) {
			if (webView.canGoForward())
				webView.goForward();
		} else if (view == refreshButton) {
			webView.reload();
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		// The null check covers calls made before onCreateView has created the dialog.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

}
