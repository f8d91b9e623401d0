/*
 * Wraps a com.tencent.smtt WebView in a SwipeRefreshLayout with an optional progress bar, inflated
 * from view_refresh_web_view. The chrome client drives the bar and clears the refresh spinner 1.5
 * s after progress reaches 100. The web view client starts the spinner on page start, only when
 * pull-to-refresh is enabled, and stops it on page finish, then tells the listener whether the
 * load came from reload(). Refresh and the bar both start disabled; callers enable them and reach
 * the inner view through the delegating methods.
 */
package com.quamerio.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.quamerio.guoxuelian.R;

public class RefreshWebView extends FrameLayout {

    private WebView mWebView;
    private SwipeRefreshLayout mRefreshLayout;
    private ProgressBar mProgressBar;

    /**
     * onProgressChanged reads this to decide whether a hidden bar may be shown again on the next
     * load.
     */
    private boolean isProgressBarEnable;
    /**
     * Set by reload() and never cleared in this class, so every page-finished callback after the
     * first reload reports true.
     */
    private boolean isReload;

    private OnWebViewPageFinishedListener mOnWebViewPageFinishedListener;

    public RefreshWebView(@NonNull Context context) {
        this(context, null);
    }

    public RefreshWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with a null parent and then added, so its root layout params from
        // XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.view_refresh_web_view, null);
        addView(view);
        mWebView = view.findViewById(R.id.wv_refresh);
        mRefreshLayout = view.findViewById(R.id.swipeRefresh);
        // The bar is looked up on this layout rather than on view. This works because view has
        // already been added as a child.
        mProgressBar = findViewById(R.id.pb_refresh_web);
        initSwipeRefreshLayout();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("RefreshWebView", "onConsoleMessage: " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown again only when enabled. Progress 100 hides it and schedules
                // setRefreshing(false) 1500 ms later on the main looper, in addition to the stop
                // in onPageFinished.
                if (isProgressBarEnable && mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }, 1500);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // With pull-to-refresh disabled, page loads never show the spinner.
                if(mRefreshLayout.isEnabled()) {
                    mRefreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mRefreshLayout.setRefreshing(false);
                // Passes isReload so the listener can tell reloads from other loads.
                if (mOnWebViewPageFinishedListener != null) {
                    mOnWebViewPageFinishedListener.onPageFinished(isReload);
                }
            }
        });
        // Returning true consumes long presses, so the WebView's default long-press handling does
        // not run.
        mWebView.setLongClickable(false);
        mWebView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // These run after the clients are set and give the default state: progress bar hidden and
        // pull-to-refresh off.
        setProgressBarEnable(false);
        setRefreshEnable(false);
        initWebView();
    }

    /**
     * Turns on remote debugging of web contents for every instance. It enables JavaScript, DOM
     * storage, databases and an 8 MB (8 * 1024 * 1024) app cache in the app's cache directory,
     * then loads an empty HTML document so the view starts blank.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebView.setWebContentsDebuggingEnabled(true);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        String appCacheDir = getContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(appCacheDir);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        mWebView.loadData("", "text/html", "UTF-8");
    }

    private void initSwipeRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshLayout.setEnabled(enable);
    }

    /**
     * Visibility is applied right away. Later loads re-show the bar only while this flag is true.
     */
    public void setProgressBarEnable(boolean enable) {
        isProgressBarEnable = enable;
        mProgressBar.setVisibility(isProgressBarEnable ? VISIBLE : GONE);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * Marks the load as a reload before reloading; onPageFinished reports this flag.
     */
    public void reload() {
        isReload = true;
        mWebView.reload();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        mWebView.evaluateJavascript(script, resultCallback);
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    public WebSettings getSettings() {
        return mWebView.getSettings();
    }
    public void loadData(String html, String mimeType, String encoding){
        mWebView.loadData(html, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl,String data, String mimeType,String encoding, String historyUrl){
        mWebView.loadDataWithBaseURL(baseUrl,data, mimeType,encoding, historyUrl);
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }
    /**
     * Pulls reach this listener only after setRefreshEnable(true). This class does not reload by
     * itself when pulled.
     */
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshLayout.setOnRefreshListener(listener);
    }

    public void setOnWebViewPageFinishedListener(OnWebViewPageFinishedListener listener) {
        mOnWebViewPageFinishedListener = listener;
    }

}
