/*
 * Shows a web page in an embedded WebView, with back, forward and refresh buttons and a title, all
 * taken from the fragment arguments. onCreateView reads the "link" and "title" arguments and
 * inflates the layout. It creates the loading dialog and calls initView, which wires the buttons
 * and configures the WebView. onResume sets the title and loads the link the first time, and each
 * finished page updates the button images from the WebView's history. For home layout "layout23",
 * the host's bottom bar is hidden by reflection on creation and shown again in onDestroyView.
 */
package com.quamerio.base.navilocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsReflectionUtil;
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

/**
 * Implements the loading-dialog listener so the dialog can call onCancelLoadingDialog, and the
 * click listener so all three navigation buttons share one onClick.
 */
public class NaviMapLinKFragment extends AppsNormalFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener, View.OnClickListener {

	private Button backwardButton;
	private Button forwardButton;
	private Button refreshButton;	
	protected AppsEmptyView mAppsEmptyView;
	protected Context mContext;
	private AppsHttpRequest httpRequest;
	/**
	 * Start URL, read from the fragment arguments in onCreateView.
	 */
	private String link;
	private WebView webView;
	private String title;
	protected AppsLoadingDialog loginDialog;

	private String currentHomeLink = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// getArguments() must be non-null here: the fragment has to be created with a Bundle, or
		// this throws a NullPointerException. A missing "link" or "title" key yields null.
		link = this.getArguments().getString("link");
		title = this.getArguments().getString("title");
		mContext = getActivity();
		// Inflate the layout for this fragment
		View view = inflater.inflate(
				R.layout.fragment_base_link_web_info_tab_layout1_abs, container, false);
		// The dialog is given this fragment as its listener; onResume dismisses it through
		// onCancelLoadingDialog.
		loginDialog = new AppsLoadingDialog(mContext,
				R.style.LoadingDialog, this);
		
		// Only for home layout "layout23": hides the host's bottom bar by invoking three methods
		// on navigationFragment by name. Any lookup that returns null is skipped, and reflection
		// failures are printed and ignored so the view is still built.
		if (AppsDataInfo.getInstance(mContext).getHomePageLayout().equals("layout23")) {
			 
			  
			try {
				   
					Method setRemoveBarBottonMethod = AppsReflectionUtil.getDeclaredMethod(navigationFragment, "setRemoveBarBotton", boolean.class);
					if (setRemoveBarBottonMethod!=null) {
						setRemoveBarBottonMethod.invoke(navigationFragment, true);
					}
					
					Method removeButtonBarMethod = AppsReflectionUtil.getDeclaredMethod(navigationFragment, "removeButtonBar");
					if (removeButtonBarMethod!=null) {
						removeButtonBarMethod.invoke(navigationFragment);
					}
					
					Method setMarginBootoomMethod = AppsReflectionUtil.getDeclaredMethod(navigationFragment, "setMarginBootoom");
					if (setMarginBootoomMethod!=null) {
						setMarginBootoomMethod.invoke(navigationFragment);
					}
					 
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			}
		}

		// Must run before the view is returned, because onResume, onClick and onDestroyView all
		// use the webView and button fields it assigns.
		initView(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		setTitle(title);
		onCancelLoadingDialog();
		 
		Map<String, String> paramMap = new HashMap<String, String>();		

		// The page loads from "link" only when the view has nothing loaded yet, so history browsed
		// inside the view is kept across resumes.
		if (webView.getUrl() == null) {
			webView.loadUrl(link);
		}
		 
	}
	

	
	/**
	 * Keeps built-in zoom gestures but hides the on-screen zoom buttons. It writes a new
	 * ZoomButtonsController, whose controls are set to GONE, into WebView's declared field
	 * mZoomButtonsController. If that field does not exist on the running platform,
	 * NoSuchFieldException is printed and the view keeps its default controls.
	 */
	public void setZoomControlGone(View view) {
		try {
			
			Field mZoomField = WebView.class
					.getDeclaredField("mZoomButtonsController");
			mZoomField.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);

			try {
				// The view must be a WebView, since the field belongs to WebView; otherwise set
				// throws IllegalArgumentException, which is printed and ignored.
				mZoomField.set(view, mZoomButtonsController);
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
	 * Finds the three buttons, with this fragment as their click listener, and configures the
	 * WebView. The two clients set here drive the progress bar and the button images on every page
	 * load.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initView(View view) {
		backwardButton = AppsUIFactory.defaultFactory().findButtonById(view,
				R.id.backwardButton, this);
		forwardButton = AppsUIFactory.defaultFactory().findButtonById(view,
				R.id.forwardButton, this);
		refreshButton = AppsUIFactory.defaultFactory().findButtonById(view,
				R.id.refreshButton, this);

		webView = AppsUIFactory.defaultFactory()
				.findWebViewById(view, R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
		webSettings.setBuiltInZoomControls(true);// 支持缩放
		// Comes after setBuiltInZoomControls(true), so zoom gestures stay enabled while the
		// buttons are hidden.
		setZoomControlGone(webView);
		webSettings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		webSettings.setDomStorageEnabled(true);// 开启Dom存储

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				webView.requestFocus();// 必须要获取焦点

				super.onProgressChanged(view, progress);
			}
		});
		// Returning the superclass result keeps the default URL handling; this override only logs.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("gg", "shouldOverrideUrlLoading");				
				return super.shouldOverrideUrlLoading(view, url);
			}

			// 页面开始加载的时候，加载指示条
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				appsFragmentProgressBarVisiable();
				Log.i("gg", "onPageStarted");
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				Log.i("gg", "onPageFinished");
				super.onPageFinished(view, url);

				// Hides the progress bar shown in onPageStarted.
				appsFragmentProgressBartINVISIBLE();

				// After each page, the images reflect the history: press drawables where a step in
				// that direction exists, normal ones otherwise. For example, after one link is
				// followed from the start page, canGoBack is true and canGoForward is false, so
				// back shows web_back_press and forward shows web_forward_normal.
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

 

 

	private void refreshHome(String link) {
		currentHomeLink = link;
	}

	@Override
	public void onDestroyView() {
		// webView must not be used after this point.
		webView.destroy();

		// Reverses the layout23 setup from onCreateView by calling showButtonBar on
		// navigationFragment when it is set; any failure is printed and ignored.
		if (AppsDataInfo.getInstance(mContext).getHomePageLayout().equals("layout23")) {
			AppsFragment mHomeAppsFragment = navigationFragment;
			if (mHomeAppsFragment!=null) {
				try {
					Method showButtonBarMethod = AppsReflectionUtil.getDeclaredMethod(mHomeAppsFragment, "showButtonBar");
					if (showButtonBarMethod!=null) {
						showButtonBarMethod.invoke(mHomeAppsFragment);
					}					
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// Keeps the progress bar from staying visible if the view is torn down in the middle of a
		// load.
		appsFragmentProgressBartINVISIBLE();

		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// Back and forward act only when the history allows, so taps at either end do nothing;
		// refresh always reloads the current page.
		if (v == backwardButton) {
			if (webView.canGoBack())
				webView.goBack();
		} else if (v == forwardButton) {
			if (webView.canGoForward())
				webView.goForward();
		} else if (v == refreshButton) {
			webView.reload();
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		// The null check covers calls made before onCreateView has created the dialog.
		if (null != loginDialog) {
			loginDialog.dismiss();
		}
	}
}
