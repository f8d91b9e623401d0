/*
 * Fetches agreement text from the server and shows it as HTML in a WebView. onCreate stores the
 * activity as mContext, and onCreateView reads resources and the server address from it, so
 * onCreate must run first. onCreateView sets up the title bar, the back button and the loading
 * dialog. Every onResume calls initData, which builds the request URL, adds the customizeTabId of
 * the Member tab that uses layout1, shows the dialog and posts. The response callback closes the
 * dialog and loads the returned content only when status is 1; a failed request only closes the
 * dialog.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberLayout1Fragment_Agreement extends AppsNormalFragment implements View.OnClickListener, AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener {
	/**
	 * Set in onCreate; onCreateView, initData and GetcustomizeTabId all read it, so none of them
	 * may run before onCreate.
	 */
	private Context mContext;
	private WebView myWebView;
	private Resources resources;
	/**
	 * Read once in onCreateView; initData appends the action path to it on every resume.
	 */
	private String ServerUrL ;	
	private String mUrL;
	private String Content;
	private TextView mShowTitle;
	private LinearLayout mbaseBack;
	private LinearLayout mTitleRelativeLayout;	//标题布局
	AppsHttpRequest request;
	String id;
	protected AppsLoadingDialog loginDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext =getActivity();
	}
	
	public MemberLayout1Fragment_Agreement(AppsRootFragment baseRootFragment, int viewId) {
		super(baseRootFragment, viewId);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tabs_member_layout1_agreement_view, container, false);
	
		super.onCreate(savedInstanceState);
		resources =mContext.getResources();
		mShowTitle=(TextView)rootView.findViewById(R.id.mbase_show_title);
		mShowTitle.setText(resources.getString(R.string.member_agrement));
		ServerUrL =AppsDataInfo.getInstance(mContext).getServer();
		myWebView = (WebView) rootView.findViewById(R.id.show_agreement);
		// Colour 0 is fully transparent, so the layout's own background shows behind the loaded
		// HTML.
		myWebView.setBackgroundColor(0);
		//title
		mTitleRelativeLayout =(LinearLayout)rootView.findViewById(R.id.mbase_show_title_relativelayout);
		MainTools.initTabBar(mTitleRelativeLayout, mContext);
		mbaseBack=(LinearLayout)rootView.findViewById(R.id.mbackLayout);
		mbaseBack.setOnClickListener(this);
		// This fragment is the dialog's listener, so cancelling the dialog calls
		// onCancelLoadingDialog.
		loginDialog= new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		return rootView;
	}

	public void initView() {
	}
	/**
	 * The URL is the server address followed by "/wc_mg/tabs_getZXAgreement.action". A new
	 * AppsHttpRequest is created on each call, and the response arrives through
	 * httpRequestDidFinish or httpRequestDidFail.
	 */
	protected void initData(){
		request=new AppsHttpRequest(mContext);
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_");
		stringBuffer.append("getZXAgreement.action");
		mUrL=stringBuffer.toString();
		Map<String,String> params=new HashMap<String, String>();
		// The value is null when no tab matches in GetcustomizeTabId.
		params.put("customizeTabId", GetcustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		if(loginDialog!=null){
			loginDialog.show(AppsCommonUtil.getString(
					mContext,R.string.str_loading));
		}
		request.post(this, mUrL, params);
	}
	@Override
	public void onResume() {
		super.onResume();
		setTitle(AppsCommonUtil.getString(mContext,
				R.string.member_agrement));
		// Runs on every resume, so returning to this screen fetches the agreement again and shows
		// the loading dialog again.
		initData();
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.mbackLayout){
			pop();
		}
	}
	@Override
	public void onCancelLoadingDialog() {
		if(loginDialog!=null){
			loginDialog.dismiss();
		}
	}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String method,
			String dataString) {
		// The dialog closes before any checks, so it also goes away for empty or unparseable
		// responses.
		onCancelLoadingDialog();
		if(TextUtils.isEmpty(dataString))
			return;
		JSONObject data =null;
		try {
			// The result is checked for null before use; in that case, and on any JSONException,
			// the WebView keeps its previous content.
			data =MainTools.subStringToJSONObject(dataString);
			if(data!=null){
				int status =data.getInt("status");
				if(status==1){
					Content=data.getString("content");
					// With a null base URL and a null history URL, the content string is rendered
					// directly as UTF-8 HTML.
					myWebView.loadDataWithBaseURL(null, Content, "text/html", "utf-8",null);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String method) {
		onCancelLoadingDialog();
	}

	/**
	 * Scans the whole tab list without stopping early, so if several tabs have sys tab name
	 * "Member" and layout "layout1", the id of the last one wins. Returns null when none match.
	 */
	public String GetcustomizeTabId(){
		String State=null;
		List<AppsFragmentInfo> infoList=AppsDataInfo.getInstance(mContext).getAllTabList();
		for (AppsFragmentInfo appsFragmentInfo : infoList) {
			if(appsFragmentInfo.getSysTabName().equals("Member")&&appsFragmentInfo.getLayout().equals("layout1")){
				State=appsFragmentInfo.getCustomizeTabId();
			}
		}
		return State;
	}
}
