/*
 * Shows one push notification: title, sender, received time and an HTML body in a WebView, with
 * delete and share buttons. setMessage must be called before the view is created, because init,
 * onResume and both buttons read the message. On resume the fragment asks the server for the
 * project's QR code data, whose download link is added to shared text, until that data has been
 * parsed. If the message has no key, its own body is shown. If it has a key, the body is fetched
 * once from the server by that key. The QR reply comes to this fragment's listener methods,
 * matched by URL; the detail reply goes to its own anonymous listener.
 */
package com.quamerio.shell.tabs.longpush.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quamerio.apn.client.MessageDB;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.QRCode;
import com.quamerio.guoxuelian.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class LongPushLayout1FragmentDetail extends AppsFragment implements
		AppsHttpRequest.AppsHttpRequestListener,
		AppsLoadingDialog.AppsLoadingDialogListener {
	protected TextView title;
	/**
	 * Set through setMessage; a null message makes init, onResume, share and delete throw
	 * NullPointerException.
	 */
	private NotificationMessage message;
	private Context mContext;
	// 信息发送人
	TextView sender;
	// 时间
	TextView dateInfo;
	// 视频，地图，图片等浏览
	private WebView mWebView;
	// 删除
	protected ImageButton deleteButton;
	// 分享
	ImageButton shareButton;

	private String serverUrl;
	private Resources resources;
	private String mUrl;
	/**
	 * Stays null until a QR code reply is parsed; while it is null, every onResume requests it
	 * again.
	 */
	private QRCode mQRCode;
	protected AppsLoadingDialog loginDialog;
	private AppsHttpRequest request;
	private AppsHttpRequest mDetailRequest;
	/**
	 * Detail content fetched by key; once it is non-empty, later resumes skip getDetail.
	 */
	private String mBody;
	private String mDetailUrl;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getLayout resolves the layout by name at run time, so a subclass can supply a different
		// one by overriding it.
		View v = inflater.inflate(getLayout(), container, false);
		serverUrl = AppsDataInfo.getInstance(mContext).getServer();
		resources = mContext.getResources();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		init(v);
		return v;
	}

	private void init(View v) {
		title = (TextView) v.findViewById(R.id.msg_detailview_title);
		sender = (TextView) v.findViewById(R.id.msg_detailview_sender);
		dateInfo = (TextView) v.findViewById(R.id.msg_detailview_dateinfo);
		deleteButton = (ImageButton) v.findViewById(R.id.deleteButton);
		shareButton = (ImageButton) v.findViewById(R.id.shareButton);
		mWebView = (WebView) v.findViewById(R.id.description);
		mWebView.setBackgroundColor(mContext.getResources().getColor(
				R.color.white));
		// The WebView stays hidden until onResume or fillBodyField loads a body into it.
		mWebView.setVisibility(View.GONE);
		// A null title falls back to a string resource, and a null sender shows a single space.
		title.setText(message.getTitle() == null ? getString(com.quamerio.apn.client.R.string.quamerioAPN_noTitle)
				: message.getTitle());
		sender.setText(message.getSender() == null ? " " : message.getSender());
		java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		String dateInfoStr = " ";
		// The received time is shown as "yyyy-MM-dd HH:mm". If formatting throws, a single space
		// is shown instead.
		try {
			dateInfoStr = formatter.format(new Date(message.getReceivedDate()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		dateInfo.setText(dateInfoStr);
		setupDeleteButton();
		setupShareButton();
	}

	@Override
	public void onResume() {
		if (mQRCode == null) {
			initData();
		}
		// A message without a key shows its own body at once. A keyed message fetches its detail
		// only while mBody is empty.
		if(TextUtils.isEmpty(message.getmKey())){
			mBody = message.getBody();
			mWebView.setVisibility(View.VISIBLE);
			mWebView.loadDataWithBaseURL("", message.getBody(), "text/html",
					"UTF-8", "");	
		}else{
			// 请求详细信息
			if (TextUtils.isEmpty(mBody)) {
				getDetail();
			}	
		}
		
		super.onResume();
	}

	private void getDetail() {
		if (mDetailRequest == null) {
			mDetailRequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		// Sends the message key as noticeId plus a jsoncallback name. The reply's "content" field
		// becomes mBody and is shown by fillBodyField; a parse failure is only logged.
		params.put("noticeId", message.getmKey());
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(serverUrl);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getMessageCenterDetail.action");
		mDetailUrl = stringBuffer.toString().trim();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil
					.getString(mContext, R.string.str_loading));
		}
		mDetailRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {

			@Override
			public void httpRequestDidFinish(AppsHttpRequest httpRequest,
					String actionURL, String retStr) {
				Log.i("gdc", "responseData" + retStr);
				onCancelLoadingDialog();
				JSONObject mJsonObject;
				try {
					mJsonObject = MainTools.subStringToJSONObject(retStr);
					if (mJsonObject != null) {
						mBody = mJsonObject.getString("content");
						fillBodyField();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void httpRequestDidFail(AppsHttpRequest httpRequest,
					String actionURL) {
				onCancelLoadingDialog();
			}
		}, mDetailUrl, params);
		Log.i("gdc", "mDetailUrl" + mDetailUrl);
		Log.i("gdc", "params1" + params);
	}

	private void initData() {
		// 获取二维码
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(serverUrl);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getQRCodeByProjectId.action");
		// mUrl is kept so httpRequestDidFinish can recognize the QR code reply by comparing URLs.
		mUrl = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil
					.getString(mContext, R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}

	protected void fillBodyField() {
		
		// A keyed message shows the fetched mBody, and an unkeyed one shows its own body. A keyed
		// message whose content came back empty leaves the WebView hidden.
		if (!TextUtils.isEmpty(mBody) && !TextUtils.isEmpty(message.getmKey())  ) {
			mWebView.setVisibility(View.VISIBLE);
			mWebView.loadDataWithBaseURL("", mBody, "text/html", "UTF-8", "");
		}
		if(TextUtils.isEmpty(message.getmKey())){
			mWebView.setVisibility(View.VISIBLE);
			mWebView.loadDataWithBaseURL("", message.getBody(), "text/html",
					"UTF-8", "");
		}
	}

	public NotificationMessage getMessage() {
		return message;
	}

	public void setMessage(NotificationMessage message) {
		this.message = message;
	}

	private void setupShareButton() {
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					String downLoadURL = "";
					if (mQRCode != null
							&& !TextUtils
									.isEmpty(mQRCode.getDownloadLink())) {
						downLoadURL = mQRCode.getDownloadLink();
					}
					// If the body is empty, the shared text is just that empty body, with no
					// title, promo text or download link.
					String LinkStr = message.getBody();
					String title = message.getTitle();
					if (!TextUtils.isEmpty(LinkStr)) {
						// LONG PUSH: Filter html attr and html encoding
						LinkStr = AppsCommonUtil.filterHtmlTag(LinkStr);
						LinkStr = AppsCommonUtil.filterHtmlEncoding(LinkStr);

						String extraStr = mContext.getResources().getString(
								R.string.share_extra);
						// replaceAll treats "(XXX)" as a regex group, so each literal XXX in
						// share_extra becomes the quoted app name; the quoted name is then
						// appended once more.
						String promoText = extraStr.replaceAll("(XXX)", "\""
								+ AppsProjectInfo.getInstance(mContext)
										.getAppName() + "\"");
						promoText = promoText + "\""
								+ AppsProjectInfo.getInstance(mContext)
										.getAppName() + "\"";

						// The body gets what is left of 140 words after the promo text. For
						// example, a promo text counting 40 words leaves 100, so a longer body is
						// cut by splitString to 100. The result is title, a space, the body, a
						// comma, the promo text and the download link.
						int totalWord = 140;
						int shareWord = totalWord
								- AppsCommonUtil.getWordCount(promoText);
						if (AppsCommonUtil.getWordCount(LinkStr) > shareWord) {
							LinkStr = AppsCommonUtil.splitString(LinkStr,
									shareWord);
						}
						LinkStr = title+" " +LinkStr
								+ "," + promoText + downLoadURL;
					}

					intent.putExtra(Intent.EXTRA_TEXT, LinkStr);
					// NEW_TASK is set because the chooser is started from mContext.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(Intent.createChooser(intent,
							resources.getString(com.quamerio.apn.client.R.string.quamerioAPN_messageShare)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	protected int getLayout() {
		return getResources().getIdentifier(
				"fragment_tabs_longpush_layout1_detail", "layout",
				mContext.getPackageName());
	}

	protected void setupDeleteButton() {
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// 2: dialog with two buttons
					final AppsDialogView appsDialogView = new AppsDialogView(
							mContext, 2);
					appsDialogView.show();
					appsDialogView.setDialogMessage(R.string.is_delete_message);
					appsDialogView
							.setDialogLeftButText(com.quamerio.apn.client.R.string.quamerioAPN_confirm);
					appsDialogView.setDialogRightButText(com.quamerio.apn.client.R.string.quamerioAPN_cancel);
					appsDialogView
							.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
								public void DialogLeftBTOnClick() {
									// The message is deleted from MessageDB by id. If the delete
									// throws, the error is logged and the screen is still popped.
									try {
										MessageDB.getInstance()
												.deleteMessageByID(
														message.getId());
									} catch (Exception ex) {
										ex.printStackTrace();
									}
									navigationFragment.pop();
									appsDialogView.DialogCancel();
								}

								public void DialogRightBTOnClick() {
									appsDialogView.DialogCancel();
								}

								@Override
								public void callBack() {

								}

								@Override
								public void DialogOneButton() {

								}

							});
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest httpRequest,
			String actionURL, String retStr) {
		onCancelLoadingDialog();
		// Only replies for the QR code URL are handled here; empty replies are ignored, and a
		// parse failure leaves mQRCode null so the next resume asks again.
		if (actionURL.equals(mUrl)) {
			if (TextUtils.isEmpty(retStr)) {
				return;
			}
			if (retStr != null) {
				try {
					JSONObject mJsonObject = MainTools
							.subStringToJSONObject(retStr);
					if (mJsonObject != null) {
						mQRCode = QRCode.createFromJSON(mJsonObject);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest httpRequest, String actionURL) {
		// Only the dialog is dismissed, so mQRCode stays null and the request is repeated on the
		// next resume.
		onCancelLoadingDialog();
	}
}
