/*
 * Fetches one coupon's details by posting its id to the server, then shows the title, picture,
 * HTML description and end date. It falls back to a cached copy, or to an empty or no-network
 * view, when the response is empty or the request fails. onCreateView reads the cache switch, the
 * "id" argument and the server address. It then has initView bind the widgets before initData
 * posts the request, whose callbacks fill mInfors and call refreshView. The request URL and the id
 * together key the cache, both when a response is saved and when it is read back. The share button
 * builds a send intent from mInfors, and does nothing until that is set.
 */
package com.quamerio.shell.tabs.simple_coupon.layout1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.SimpleCouponVO;
import com.quamerio.guoxuelian.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Simple_CouponDetailFragment extends AppsNormalFragment implements AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener, AppsFragmentActivity.ShareBtClicktListener {
    AppsHttpRequest request;
    private AppsEmptyView mAppsEmptyView;
    /**
     * Coupon id from the "id" argument; it is sent as tabContentId and is half of the cache key.
     */
    String id;
    private String ServerUrL;
    /**
     * Full request URL set by initData; ReadCacheData and the cache save both use it as a key, so
     * cache access only works after initData has run.
     */
    private String mUrL;
    private FragmentActivity mContext;

    private ScrollView mScrollView;
    /**
     * Stays null until a response or cache entry is parsed; refreshView and the share handler both
     * read it.
     */
    private SimpleCouponVO mInfors;
    private ImageView mImageView;
    private WebView mWebView;
    private TextView textViewendDate;
    private TextView showMainTitle;
    protected AppsLoadingDialog loginDialog;
    /**
     * Read from local config in onCreateView. When it is false, responses are never saved and
     * failures go straight to the empty view.
     */
    protected Boolean mOpenCache = false;
    @SuppressLint("ValidFragment")
	public Simple_CouponDetailFragment(AppsRootFragment fragment, int closeId) {
        super(fragment, closeId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host activity that is not a FragmentActivity throws a ClassCastException here.
        mContext = (FragmentActivity) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_simple_coupon_layout1_detail, container, false);
        mOpenCache = (Boolean)AppsLocalConfig.readConfig(mContext, "cache.data",
                "OpenCache", false, 2);
        appsFragmentsetShareBtVisiable();
        appsFragmentsetShareBtClicktListener(this);
        // With no arguments bundle this throws a NullPointerException; with no "id" key, id is
        // null.
        id = (String) getArguments().get("id");
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        // Views must be bound before initData, because the request callbacks write into them.
        initView(view);
        initData();
        return view;
    }

    public void initView(View view) {
        mScrollView = (ScrollView) view.findViewById(R.id.simple_coupon_scrollview);
        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.simple_coupon_detail_empty);
        showMainTitle = (TextView) view.findViewById(R.id.simple_coupon_detail_textview_title);
        mImageView = (ImageView) view.findViewById(R.id.simple_coupon_detail_imageview);
        mWebView = (WebView) view.findViewById(R.id.simple_coupon_detail_simple_myshow_description);
        mWebView.setBackgroundColor(mContext.getResources().getColor(R.color.photp_infor_bg_color));
        textViewendDate = (TextView) view.findViewById(R.id.simple_coupon_detail_textview_endDate);
    }

    protected void initData() {
        request = new AppsHttpRequest(mContext);
        Map<String, String> p = new HashMap<String, String>();
        p.put("tabContentId", id);
        p.put("jsoncallback", "vzmappcallback");
        StringBuffer sb = new StringBuffer();
        // For server address S the URL becomes S + "/wc_mg/tabs_getSimpleCoupon.action".
        sb = sb.append(ServerUrL).append("/").append("wc_mg").append("/").append("tabs_getSimpleCoupon.action");
        mUrL = sb.toString();
        if (null != loginDialog) {
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        }
        // The result comes back through httpRequestDidFinish or httpRequestDidFail, since this
        // fragment is passed as the listener.
        request.post(this, mUrL, p);
    }

    @Override
    public void onCancelLoadingDialog() {
        if (null != loginDialog) {
            loginDialog.dismiss();
        }
    }

    /**
     * Requires mInfors to be non-null; both callers check it first.
     */
    public void refreshView() {
        showMainTitle.setText(mInfors.getTitle());

        if (!TextUtils.isEmpty(mInfors.getPicture1())) {
            mImageView.setTag(mInfors.getPicture1());
            imageLoader.synImageResize(mContext, mInfors.getPicture1(), 0, mImageView, true,new AppsImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Object imageDrawable, String imageUrl) {
                }
            });
        } else {
            mImageView.setVisibility(View.GONE);
        }

        // The description is rendered as UTF-8 HTML with an empty base URL.
        mWebView.loadDataWithBaseURL("", mInfors.getBriefDescription(), "text/html", "UTF-8", "");
        textViewendDate.setText(mInfors.getCouponEndDate());
    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String data) {
        // The loading dialog is dismissed on every outcome, before the data is checked.
        onCancelLoadingDialog();
        if (TextUtils.isEmpty(data)) {
        	// An empty body counts as "network reachable but no data": the cache is tried, else
        	// the empty-content view is shown.
        	DealCacheView(true);
            return;
        }
        JSONObject jsons = null;
        try {
            jsons = MainTools.subStringToJSONObject(data);
            if (jsons != null) {
            	 // The raw response is cached before it is turned into a VO, so a body that parses
            	 // as JSON is saved even if createFromJSON then fails.
            	 if(mOpenCache){
                 	AppsCacheManager.defaultManager().saveAndClear(mContext, mUrL, id, data, 1);
                 }
                mInfors = SimpleCouponVO.createFromJSON(jsons);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mInfors != null) {
            refreshView();
        } else {
        	mScrollView.setVisibility(View.GONE);
    		mAppsEmptyView.setVisibility(View.VISIBLE);
    		mAppsEmptyView.setEmptyContentShow();
        }
    }

    /**
     * Returns null when caching is off or no entry exists for mUrL and id.
     */
    public SimpleCouponVO ReadCacheData() {
    	SimpleCouponVO mySimpleCouponVO=null;
    	if(mOpenCache){
    		 mySimpleCouponVO = AppsCacheManager.defaultManager().ReadSimpleCouponVODetailfromDetailCache(mContext, mUrL, id);	
    	}
		return mySimpleCouponVO;
	}
    
	/**
	 * The flag only chooses the message when no cached coupon is used: true shows the
	 * empty-content view, false the no-network view. For example, a failed request with no cache
	 * entry ends in setNotNetShow.
	 */
	public void DealCacheView(boolean isHasNetWork){
    	 if(mOpenCache){
         	SimpleCouponVO myCacheInfors=ReadCacheData();
         	if(myCacheInfors!=null){
         		  mInfors=myCacheInfors;
         		 if (mInfors != null) {
         	            refreshView();
         	     }
         	}else{
         		       mAppsEmptyView.setVisibility(View.VISIBLE);
           		       mScrollView.setVisibility(View.GONE);
           			   if(isHasNetWork){
           			       mAppsEmptyView.setEmptyContentShow();
           			   }else{
           				   mAppsEmptyView.setNotNetShow();
           			   }
         	}
         }else{
    		 mAppsEmptyView.setVisibility(View.VISIBLE);
    		 mScrollView.setVisibility(View.GONE);
    		 if(isHasNetWork){
    	      mAppsEmptyView.setEmptyContentShow();
    		 }else{
    			 mAppsEmptyView.setNotNetShow();
    		 }
         }
	}
	@Override
    public void httpRequestDidFail(AppsHttpRequest request, final String action) {
        onCancelLoadingDialog();
        DealCacheView(false);
    }

    @Override
    public void onDestroyView() {
        // Hides the share button before the base class tears the view down.
        appsFragmentsetShareBtINVISIBLE();
        super.onDestroyView();
    }

    @Override
    public void appsShareBtClickt(Button mShareBt) {
        if (mInfors != null) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);

            intent.setType("image/*");

            // Title and end date are joined with no separator.
            intent.putExtra(Intent.EXTRA_SUBJECT, mInfors.getTitle() + mInfors.getCouponEndDate());
            intent.putExtra(Intent.EXTRA_TITLE, mInfors.getTitle() + mInfors.getCouponEndDate());
            File file = null;
            if (!TextUtils.isEmpty(mInfors.getPicture1())) {
                String imageFoldPath = AppsImageFactory.getInstance().getStoragePath(mContext, mContext.getPackageName() + "/cachedImages");
                // The cached image file is the image loader's name for the picture URL inside the
                // cachedImages folder; it is attached only if it already exists on disk.
                file = new File(imageFoldPath + "/" + AppsImageLoader.getLocalFileName(mInfors.getPicture1()));
                if (file.exists()) {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                }
            }
            // An empty description is left as it is and sent as the share text unchanged.
            String info = mInfors.getBriefDescription();
            if (!TextUtils.isEmpty(info)) {
                info = AppsCommonUtil.filterHtmlTag(info);// strip HTML tags
                info = AppsCommonUtil.filterHtmlEncoding(info);
                // The description line is the title, a fixed label, then the end date.
                String describe =mInfors.getTitle()+" \u6709\u6548\u671f\uff1a"+ mInfors.getCouponEndDate();
                String shareStr =mContext.getResources().getString(R.string.share_extra)+ "\"" + AppsProjectInfo.getInstance(mContext).getAppName() + "\"!";
                // The text budget is 140, cut to 110 when an image is attached. For example, with
                // an image and a describe+shareStr count of 50, surplus is 60, so an 80-character
                // description is cut to 54 characters plus "......".
                int able = 140;
                if (file != null && file.exists()) {
                    able -= 30;
                }
                int surplus = able - AppsCommonUtil.getWordCount(describe + " " + shareStr);
                if (info.length() > surplus) {
                    // surplus - 6 leaves room for the six-dot ellipsis. If surplus is below 6,
                    // no description text is kept.
                    info = info.substring(0, Math.max(0, surplus - 6));
                    // Only the shortened form is prefixed with the app name.
                    info = AppsProjectInfo.getInstance(mContext).getAppName() + " " + describe + " " + info + "......" + shareStr;
                } else {
                    info = describe+" "+ info + shareStr;
                }
            }
            intent.putExtra("sms_body", info);
            // The same text goes into both the SMS body extra and EXTRA_TEXT.
            intent.putExtra(Intent.EXTRA_TEXT, info);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The chooser is titled with the coupon title.
            mContext.startActivity(Intent.createChooser(intent, mInfors.getTitle()));
        }
    }
}
