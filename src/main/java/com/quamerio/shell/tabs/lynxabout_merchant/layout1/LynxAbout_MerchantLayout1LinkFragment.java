package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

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
import com.quamerio.base.utilities.AppsSynCallback;
import com.quamerio.base.utilities.AppsUIFactory;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.guoxuelian.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class LynxAbout_MerchantLayout1LinkFragment extends AppsNormalFragment implements
		AppsHttpRequest.AppsHttpRequestListener,View.OnClickListener,AppsLoadingDialog.AppsLoadingDialogListener {
	
	private Button backwardButton;
	private Button forwardButton;
	private Button refreshButton;
	protected Context mContext;
	private WebView webView;
	private String link;
	protected AppsLoadingDialog loginDialog;
	protected AppsEmptyView mAppsEmptyView;
	private String currentHomeLink = "";
	private AppsHttpRequest httpRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments must return a Bundle, or this throws. A Bundle without a "link" key leaves
		// link null.
		link=getArguments().getString("link");
		mContext=getActivity();
		View view = inflater.inflate(
				R.layout.fragment_tabs_lynxinabout_merchant_layout1_link_view, container, false);
		// The dialog is given this fragment as its cancel listener, so onCancelLoadingDialog can
		// dismiss it from onResume and from both request callbacks.
		loginDialog = new AppsLoadingDialog(mContext,
				R.style.LoadingDialog, this);
		initView(view);
	
		return view;
		
	}
    
	
	@Override
	public void onResume() {
		super.onResume();
		onCancelLoadingDialog();
		if(!AppsCommonUtil.stringIsEmpty(link)){
			if(!link.contains("http://") && !link.contains("https://")){
				StringBuffer sb=new StringBuffer();
				sb.append("http://");
				sb.append(link);
				link=sb.toString();
			}
		}
		// This runs on every resume, so coming back to the fragment loads the link again.
		webView.loadUrl(link);
	}
	
	/**
	 * Uses reflection to hide the WebView's on-screen zoom controls.
	 * 
	 * @param view
	 *            the webView with which you want to disable the zoom controls.
	 */
	public void setZoomControlGone(View view) {
		Class<?> classType;
		Field field;
		try {
			classType = WebView.class;
			// The private field is looked up by name and replaced with a fresh controller whose
			// zoom buttons are set to GONE. If the running WebView has no such field,
			// NoSuchFieldException is logged and the WebView stays unchanged.
			field = classType.getDeclaredField("mZoomButtonsController");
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
		backwardButton = AppsUIFactory.defaultFactory()
				.findButtonById(view, R.id.backwardButton, this);
		forwardButton = AppsUIFactory.defaultFactory()
				.findButtonById(view, R.id.forwardButton, this);
		refreshButton = AppsUIFactory.defaultFactory()
				.findButtonById(view, R.id.refreshButton, this);
		webView = AppsUIFactory.defaultFactory().findWebViewById(view, R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings =webView.getSettings();
		webSettings.setJavaScriptEnabled(true);  
		// Built-in zoom is switched on here, and the setZoomControlGone call that follows keeps
		// its on-screen buttons hidden.
		webSettings.setBuiltInZoomControls(true); 
		setZoomControlGone(webView);
		// Wide viewport together with overview mode lays a page out at its declared width and then
		// scales it down to fit the view.
		webSettings.setUseWideViewPort(true); 
		webSettings.setLoadWithOverviewMode(true);
		
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				webView.requestFocus();
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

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
				// The button backgrounds change only when a page finishes loading, so they show
				// the history as of the last completed load.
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
	 * Uses fragmentInfo, which must be set before the call.
	 */
	public void initData() {
		// The dialog shows only after onCreateView has created it. httpRequest is made once and
		// reused on later calls.
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_getlink));
		}
		if (httpRequest == null) {
			httpRequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		// The reply comes back through httpRequestDidFinish or httpRequestDidFail, because this
		// fragment is passed as the listener.
		httpRequest.post(this, AppsDataInfo.getInstance(mContext).getServer() + "/quamerio/tabs_getLinkWeb.action", params);

	}

	private void refreshHome(String link) {
		currentHomeLink = link;
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request,String action, String responseData) {
		onCancelLoadingDialog();
		String response=responseData;
		// A reply longer than five characters loses its first five characters and its last one
		// before parsing. For example, a 12-character reply keeps indices 5 to 10. Shorter or
		// empty replies are parsed as they are.
		if(!TextUtils.isEmpty(responseData)&&responseData.length()>5){
			response=responseData.substring(5, responseData.length()-1);
		}
		final String response1=response;
		AppsSynCallback.call(new AppsSynCallback.BackgroundCallback() {
			
			@Override
			public Object callback() {
				try {
					JSONObject jsonObj=new JSONObject(response1);
					return jsonObj.getString("link");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}
		}, new AppsSynCallback.ForegroundCallback() {
			
			@Override
			public void callback(Object obj) {
				try {
					// currentHomeLink changes only when the parsed link is non-empty and differs
					// from it. loadUrl below runs in every case, with link as it stands.
					String link =AppsCommonUtil.objToString(obj);
					if (!AppsCommonUtil.stringIsEmpty(link)
							&& !AppsCommonUtil.isEqual(currentHomeLink, link)) {
						if(!link.contains("http://") && !link.contains("https://")){
							StringBuffer sb=new StringBuffer();
							sb.append("http://");
							sb.append(link);
							link=sb.toString();
						}
						refreshHome(link);
					}
					webView.loadUrl(link);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		     // The progress bar is hidden here, so a load still running when the view goes away
		     // does not leave it shown.
		     appsFragmentProgressBartINVISIBLE();
		     super .onDestroyView();
	}
	
	@Override
	public void httpRequestDidFail(AppsHttpRequest request,String action) {
		onCancelLoadingDialog();
	}
	
	@Override
	public void onClick(View v) {
		// The buttons are matched by identity. Back and forward do nothing when there is no
		// history entry in that direction.
		if(v==backwardButton){
			if(webView.canGoBack()){
				webView.goBack();
			}
		}else if(v==forwardButton){
			if(webView.canGoForward()){
				webView.goForward();
			}
		}else if(v==refreshButton){
			webView.reload();
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if(loginDialog!=null){
			loginDialog.dismiss();
		}
	}


}
