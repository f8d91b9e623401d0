/*
 * Shows a share panel for one tab. The first resume posts a request for that tab's share details
 * and parses the reply into mShareDetailInfors. It then shows either the panel with its preview
 * image or an empty view, and later resumes reuse the stored details without a new request. Each
 * clicked row hands the stored share text, link and preview URL to ShareUtils or to a system
 * chooser, which attaches the locally cached preview file when it exists. onCreate must run before
 * the view is built, since initView and initData use the context, server address, dialog and
 * ShareUtils it sets.
 */
package com.quamerio.shell.tabs.share.layout1;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.ShareUtils;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.WXShareBean;
import com.quamerio.base.vo.nh.ShareDetailInfors;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.base.share.AppsSinaWeiboEngine;
import com.quamerio.shell.base.share.AppsTencentWeiboEngine;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareLayout1Fragment extends AppsRootFragment implements
		View.OnClickListener, AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {

	/**
	 * Created on the first fetch and reused by later ones, with this fragment as its listener.
	 */
	protected AppsHttpRequest request;
	protected String mUrL;
	protected String ServerUrL;
	private RelativeLayout mEmail_Layout;
	private FragmentActivity mContext;
	private RelativeLayout mSms_Layout;
	private RelativeLayout mTencent_Layout;
	private RelativeLayout mSina_Layout;
	private RelativeLayout mMore_Layout;
	private RelativeLayout mCancel;
	private ShareUtils shareUtils;
	private AppsImageView mImageView;
	/**
	 * Passed to the image view with each preview load; this class never reads it itself.
	 */
	private HashMap<String, Object> imageMap = new HashMap<String, Object>();
	private RelativeLayout mRelativeLayout;
	/**
	 * Null until a reply parses, and onResume checks it to choose between fetching and
	 * redisplaying.
	 */
	private ShareDetailInfors mShareDetailInfors;
	private View view;
	private AppsEmptyView mAppsEmptyView;
	private AppsLoadingDialog loginDialog;
	private RelativeLayout mWXFriendShare;
	private RelativeLayout mWeiXinShare;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this.getActivity();
		ServerUrL = AppsDataInfo.getInstance(mContext)
				.getServer();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		shareUtils = ShareUtils.getInstance();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(
				R.layout.fragment_tabs_share_layout1, container, false);

		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		// initView hides the panel whenever the view is rebuilt, so when details are already held
		// the panel is shown again here from them. If the details carry no preview URL, the panel
		// stays hidden and no request is made.
		if (mShareDetailInfors == null) {
			initData();
		} else {
			if (mShareDetailInfors != null
					&& !TextUtils.isEmpty(mShareDetailInfors
							.getPreviewAndroidUrl())) {
				mRelativeLayout.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				processData();
			}
		}
		super.onResume();
	}

	public void initView(final View view) {
		mSina_Layout = (RelativeLayout) view.findViewById(R.id.sina);
		mTencent_Layout = (RelativeLayout) view.findViewById(R.id.tencent);
		mSms_Layout = (RelativeLayout) view.findViewById(R.id.sms);
		mEmail_Layout = (RelativeLayout) view.findViewById(R.id.email);
		mMore_Layout = (RelativeLayout) view.findViewById(R.id.more);
		mWeiXinShare = (RelativeLayout) view.findViewById(R.id.weixin);
		mWXFriendShare = (RelativeLayout) view
				.findViewById(R.id.weixin_friend);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.emptyview_base);
		mImageView = (AppsImageView) view
				.findViewById(R.id.qrcodeImageView_layout1);
		mRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.share_layout1_re);
		mCancel=(RelativeLayout) view.findViewById(R.id.share_cancell);
		mCancel.setOnClickListener(this);
		mRelativeLayout.setVisibility(View.GONE);
		mSina_Layout.setOnClickListener(this);
		mTencent_Layout.setOnClickListener(this);
		mSms_Layout.setOnClickListener(this);
		mEmail_Layout.setOnClickListener(this);
		mMore_Layout.setOnClickListener(this);
		mWeiXinShare.setOnClickListener(this);
		mWXFriendShare.setOnClickListener(this);
		
		// When the callback fires with no bean or no WeChat app id, both WeChat rows are hidden
		// and view_stub1 and view_stub2 are shown in their place. The view parameter is final so
		// the callback can reach it.
		WXShareBean.getWxShareBean();
		WXShareBean.createWXShareBean(mContext, true, new WXShareBean.WXShareComplete() {
			
			@Override
			public void onWXShareComplete() {
				WXShareBean bean = WXShareBean.getWxShareBean();
				if(bean == null || TextUtils.isEmpty(bean.getAppWechatAppId())){
					mWeiXinShare.setVisibility(View.GONE);
					mWXFriendShare.setVisibility(View.GONE);
					view.findViewById(R.id.view_stub1).setVisibility(View.VISIBLE);
					view.findViewById(R.id.view_stub2).setVisibility(View.VISIBLE);
				}
			}
		});

	}

	protected void initData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		params.put("hasBar", MainTools.getHasBar(mContext));
		// The endpoint is the server address plus a fixed path; for example, a server of
		// "<server>" gives "<server>/wc_mg/tabs_getShareDetailbyCustomizetabId.action".
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getShareDetailbyCustomizetabId.action");
		mUrL = stringBuffer.toString();
		// The dialog shown here is dismissed through onCancelLoadingDialog in both the finish and
		// the fail callback.
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, mUrL, params);
	}

	protected void processData() {
		if (mShareDetailInfors == null)
			loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
					this);
		if (mShareDetailInfors != null) {
			if (mShareDetailInfors.getPreviewAndroidUrl() != null
					&& !TextUtils.isEmpty(mShareDetailInfors
							.getPreviewAndroidUrl())) {// 如果图片不为空，显示图片，

				mImageView.startReSizeLoadImage(
						mShareDetailInfors.getPreviewAndroidUrl(), 0, true,
						imageMap);

			}
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {

		// Dismissing first closes the dialog whatever the reply holds.
		onCancelLoadingDialog();

		// An empty reply shows the empty view without calling setEmptyContentShow, unlike an
		// unusable reply or a failed request.
		if (TextUtils.isEmpty(responseData)) {
			mRelativeLayout.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
		} else {
			if (responseData != null) {
				JSONObject mJsonObject;

				// A parse error is only printed, and mShareDetailInfors keeps its earlier value.
				// That value is null on a first load, so the check below falls through to the
				// empty view.
				try {
					mJsonObject = MainTools.subStringToJSONObject(responseData);
					if (mJsonObject != null) {
						mShareDetailInfors = ShareDetailInfors
								.createFromJson(mJsonObject);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Details without a preview URL count as empty, so the panel appears only when
				// there is an image to load.
				if (mShareDetailInfors != null
						&& !TextUtils.isEmpty(mShareDetailInfors
								.getPreviewAndroidUrl())) {
					mRelativeLayout.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
					processData();
				} else {

					mRelativeLayout.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setEmptyContentShow();
				}
			}
		}

	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// A failed request ends the same way as a reply with no usable details: the empty view
		// with its empty content.
		onCancelLoadingDialog();
		mAppsEmptyView.setVisibility(View.VISIBLE);
		mRelativeLayout.setVisibility(View.GONE);
		mAppsEmptyView.setEmptyContentShow();

	}

	@Override
	public void onClick(View v) {
		// Every share row and the cancel row register this listener in initView, so the clicked
		// view's id picks the action. weixin passes 0 to shareToWX and weixin_friend passes 1.
		int shareId = v.getId();
		switch (shareId) {
		case R.id.email:
			ShareEmail();
			break;
		case R.id.more:
			ShareSystemCon();
			break;
		case R.id.share_cancell:
			Cancellation();
			break;
		case R.id.sina:
			SharConSina();
			break;
		case R.id.sms:
			sendSMS();
			break;
		case R.id.tencent:
			shareTencentContext();
			break;
		case R.id.weixin:
		{
			shareToWX(0);
			break;
		}
		case R.id.weixin_friend:
		{
			shareToWX(1);
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Looks for the preview already stored on disk. The folder is the storage path for
	 * "<package>/cachedImages", and the name comes from AppsImageLoader.getLocalFileName. Returns
	 * null when there are no details, no preview URL or no cached file yet. getSharePicLocalPath
	 * and ShareSystemCon rebuild the same path, so a change to the folder or the naming must be
	 * made in all three.
	 */
	public Bitmap getSharePicLocalPathPic() {
		Bitmap bm = null;
		if (mShareDetailInfors != null) {
			if (!TextUtils.isEmpty(mShareDetailInfors.getPreviewAndroidUrl())) {
				String path = AppsImageFactory.getInstance().getStoragePath(
						mContext,
						mContext.getPackageName() + "/"
								+ "cachedImages");
				// The cached file name is the image loader's name for the URL, e.g. a URL ending
				// in "/img/a.png" gives "<hash of the URL>_a.png".
				String picName = AppsImageLoader.getLocalFileName(mShareDetailInfors
						.getPreviewAndroidUrl());
				File file = new File(path + "/" + picName);
				if (file.exists()) {
					bm = AppsImageLoader.loadBitmapFromUrl(file.getPath());
				}
			}
		}
		return bm;
	}

	/**
	 * Same lookup as getSharePicLocalPathPic, but it returns the file path instead of a decoded
	 * bitmap, or null under the same conditions.
	 */
	public String getSharePicLocalPath() {
		if (mShareDetailInfors != null) {
			if (!TextUtils.isEmpty(mShareDetailInfors.getPreviewAndroidUrl())) {
				String path = AppsImageFactory.getInstance().getStoragePath(
						mContext,
						mContext.getPackageName() + "/"
								+ "cachedImages");
				String picName = AppsImageLoader.getLocalFileName(mShareDetailInfors
						.getPreviewAndroidUrl());
				File file = new File(path + "/" + picName);
				if (file.exists()) {
					return file.getPath();
				}

			}
		}
		return null;
	}
	
	private void shareToWX(int type){
	}

	private void SharConSina() {
		// Guarded, so a tap before the details arrive does nothing.
		if (mShareDetailInfors != null) {
			shareUtils.shareConSina("", mContext,
					mShareDetailInfors.getShareText(),
					mShareDetailInfors.getAndroidUrl(),
					mShareDetailInfors.getPreviewAndroidUrl());
		}
	}

	private void shareTencentContext() {
		shareUtils.shareTencentContext("", mContext,
				mShareDetailInfors.getShareText(),
				mShareDetailInfors.getAndroidUrl(),
				mShareDetailInfors.getPreviewAndroidUrl());

	}

	private void sendSMS() {
		shareUtils.sendSMS(mContext, mShareDetailInfors.getShareText());
	}

	public void ShareEmail() {
		shareUtils.ShareEmail("", mContext,
				mShareDetailInfors.getShareText(),
				mShareDetailInfors.getAndroidUrl(),
				mShareDetailInfors.getPreviewAndroidUrl());
	}

	private void ShareSystemCon() {
		if (mShareDetailInfors != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_SUBJECT,
					mShareDetailInfors.getShareText());
			String image = mShareDetailInfors.getPreviewAndroidUrl();
			if (!TextUtils.isEmpty(image)) {
				String path = AppsImageFactory.getInstance().getStoragePath(
						mContext,
						mContext.getPackageName() + "/"
								+ "cachedImages");
				String picName = AppsImageLoader.getLocalFileName(mShareDetailInfors
						.getPreviewAndroidUrl());
				File file = new File(path + "/" + picName);
				if (file.exists()) {
					Uri imageUri = Uri.fromFile(file);
					intent.putExtra(Intent.EXTRA_STREAM, imageUri);
				}
			}
			// The chooser is started from the activity, so its result goes to the activity's
			// onActivityResult and not to this fragment's.
			Intent chooser_intent = Intent.createChooser(intent,
					mShareDetailInfors.getShareText());
			mContext.startActivityForResult(chooser_intent, 11);

		}
	}

	@SuppressLint("ShowToast")
	public void Cancellation() {
		// Signs out of both weibo engines, then shows a confirmation toast.
		AppsTencentWeiboEngine.getInstance(mContext).exit();
		AppsSinaWeiboEngine.getInstance(mContext).exit();
		Toast.makeText(mContext, "成功注销所有分享授权", 500).show();
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
}
