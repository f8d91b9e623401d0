/*
 * Starts a WeChat Pay app payment. payUp shortens and URL-encodes the subject, builds query
 * parameters by pay type, converts the amount to hundredths, and sends a GET to a server that
 * returns prepay data. The response is handled on an OkHttp callback thread: the partner ID is
 * RSA-decrypted, and a PayReq is sent through the WeChat SDK. No result is reported to the web
 * view here; a network failure only broadcasts a "pay_fail" intent.
 */
package com.quamerio.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.apps.qr_codescan.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.RSA;
import com.quamerio.base.vo.AppsProjectInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUpByWXpay {

	/**
	 * A new instance is created on every successful response, using the app ID the server returns.
	 */
	private IWXAPI iwxapi;

	public Context mContext;
	public Activity mActivity;
	public VZHBWebViewCtrl mWebView;

	public String mOrderNo;
	public String mSubject;
	public String mTotalFee;
	public String mHbCallback;
	private String mType;
	private String mPayType;
	private String mMemberId;

	private static final String TAG = PayUpByWXpay.class.getSimpleName();

	public static final int SDK_PAY_FLAG = 1;

	// 可直接运行进入微信支付流程的构造函数
	public PayUpByWXpay(Activity activity, Context context) {
		this.mContext = context;
		this.mActivity = activity;
	}

	// 正常使用的构造函数
	public PayUpByWXpay(Activity aty, Context mcontext, VZHBWebViewCtrl contrl, String type) {
		this.mContext = mcontext;
		this.mWebView = contrl;
		this.mActivity = aty;
		this.mType = type;
	}

	/**
	 * Call this before payUp. payType "0", "1" or "2" selects the parameter set, and totalFee is a
	 * decimal amount string that payUp overwrites with its converted value.
	 */
	public void setPayParams(String orderNo, String subject, String totalFee, String payType, String memberId) {
		this.mOrderNo = orderNo;
		this.mSubject = subject;
		this.mTotalFee = totalFee;
		this.mPayType = payType;
		this.mMemberId = memberId;
	}

	public void setHbCallback(String hbCallback) {
		this.mHbCallback = hbCallback;
	}

	

	public void payUp() {
		// A subject longer than 30 characters is cut to its first 30 plus "...", giving 33
		// characters. The cut overwrites mSubject, so body below uses the shortened text too.
		if (mSubject.length() > 30) {
			mSubject = mSubject.substring(0, 30);
			mSubject = mSubject + "...";
		}
		String subjectString = "";
		try {
			subjectString = new String(mSubject.trim().toString().getBytes("UTF-8"));
			subjectString = URLEncoder.encode(subjectString, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// body is "appName-subject", URL-encoded. It stays "支付" if building the string throws, or
		// stays unencoded if only the encode call fails.
		String appName = mContext.getResources().getString(R.string.app_name);
		String body = "支付";
		try {
			body = new String((appName + "-" + mSubject.trim()).getBytes("UTF-8"));
			body = URLEncoder.encode(body, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		params.put("projectId", AppsProjectInfo.getInstance(mContext).getAppID());
		// nonce_str is the fixed prefix plus a random value from 0 to 100000, rounded. For
		// example, 0.123456 gives 12346.
		long nor = Math.round(Math.random() * 100000.0);
		params.put("nonce_str", "lfksf" + nor);
		// Type "0" sends attach orderNo_appId and out_trade_no as orderNo immediately followed by
		// millis, with no separator. Type "1" sends attach memberId_appId_1 and the raw order
		// number. Type "2" sends memberId, attach appId and an empty out_trade_no. Other types
		// send no body or attach.
		if (mPayType.equals("0")) {
			Log.v("mOrderNo", "" + mOrderNo);
			params.put("body", body);
			params.put("attach", mOrderNo + "_" + AppsProjectInfo.getInstance(mContext).getAppID());
			params.put("out_trade_no", mOrderNo + System.currentTimeMillis());
		} else if (mPayType.equals("1")) {
			params.put("body", body);
			params.put("attach", mMemberId + "_" + AppsProjectInfo.getInstance(mContext).getAppID() + "_1");
			params.put("out_trade_no", mOrderNo);
		} else if (mPayType.equals("2")) {
			params.put("body", body);
			params.put("memberId", mMemberId);
			params.put("attach", AppsProjectInfo.getInstance(mContext).getAppID());
			params.put("out_trade_no", "");
		}

		// Converts the amount to whole hundredths: "12.34" → 1234 and "0.1" → 10. An unparsable
		// value throws NumberFormatException out of payUp. An empty string skips the conversion
		// and is sent unchanged.
		if (!TextUtils.isEmpty(mTotalFee)) {
			int total_fee = Math.round(Float.valueOf(mTotalFee) * 100);
			mTotalFee = ("" + total_fee);
		}

		params.put("trade_type", "APP");
		params.put("device_info", "888");
		params.put("subject", subjectString);
		params.put("total_fee", mTotalFee.trim());

		params.put("code", "1");
		String url = "https://wechat-gateway.example/WechatAlipay/SpService";
		OkHttpClient client = new OkHttpClient.Builder().build();
		// The parameters travel in the GET query string. Apart from the subject and body encoding
		// above, they are not escaped.
		String requestUrl = appendParamsToUrl(url, params);
		Log.d(TAG, "payUp: url=" + requestUrl);
		Log.d(TAG, "payUp: body=" + body);
		Request request = new Request.Builder()
				.url(requestUrl)
				.get()
				.build();
		Call call = client.newCall(request);
		// OkHttp runs both callbacks on a background thread, not the UI thread.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e(TAG, "onFailure: " + Log.getStackTraceString(e));
				mContext.sendBroadcast(new Intent("pay_fail"));
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					String result = response.body().string();
					Log.v(TAG, "onResponse: " + result);
					// Every field read below is required. A missing one ends in the JSONException
					// catch, and no payment request is sent.
					result = MainTools.subString(result);
					JSONObject jsonObject = new JSONObject(result);
					String code = "1";

					String appid = jsonObject.getString("appid");
					String nonceStr = jsonObject.getString("nonceStr");
					String partnerid = jsonObject.getString("partnerid");
					String prepayid = jsonObject.getString("prepay_id");
					String sign = jsonObject.getString("sign");
					String timestamp = jsonObject.getString("timeStamp");

					// 商户号为加密下发，需先解密
					try {
						// If decryption throws, partnerid keeps the value as received and is still
						// placed in the request.
						partnerid = RSA.RSADecrypt(partnerid, MainTools.mToCodeprivatekey, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}

					Log.v(TAG, "response.appId = " + appid);
					Log.v(TAG, "response.nonceStr = " + nonceStr);
					Log.v(TAG, "response.packageValue = " + "Sign=WXPay");
					Log.v(TAG, "response.prepayId = " + prepayid);
					Log.v(TAG, "response.sign = " + sign);
					Log.v(TAG, "response.timeStamp = " + timestamp);
					// code is fixed to "1", so this branch always runs once parsing succeeds.
					if (code.equals("1")) {

						// The server-supplied app ID is registered with the SDK before sending.
						// packageValue is always the constant "Sign=WXPay".
						iwxapi = WXAPIFactory.createWXAPI(mActivity, appid, false);
						iwxapi.registerApp(appid);


						PayReq request = new PayReq();
						request.appId = appid;
						request.partnerId = partnerid;
						request.prepayId = prepayid;
						request.nonceStr = nonceStr;
						request.timeStamp = timestamp;
						request.packageValue = "Sign=WXPay";
						request.sign = sign;
						iwxapi.sendReq(request);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns url unchanged if it is empty or there are no params; otherwise it first makes sure
	 * url has a "?". After a bare "?" or "&", pairs are joined with "&" and the trailing one is
	 * dropped: "u" with {a=1,b=2} → "u?a=1&b=2". After existing query text, each pair gets a
	 * leading "&": "u?x=1" → "u?x=1&a=1&b=2". Pair order follows HashMap iteration, and values are
	 * appended as they are.
	 */
	private static String appendParamsToUrl(String url, Map<String, String> params) {
		if (TextUtils.isEmpty(url) || params == null || params.size() <= 0) return url;
		if (!(url.contains("?"))) {
			url += "?";
		}
		if (!url.endsWith("?") && !url.endsWith("&")) {
			StringBuilder urlBuilder = new StringBuilder(url);
			for (String key : params.keySet()) {
				urlBuilder.append("&");
				urlBuilder.append(key);
				urlBuilder.append("=");
				urlBuilder.append(params.get(key));
			}
			url = urlBuilder.toString();
		} else {
			StringBuilder urlBuilder = new StringBuilder(url);
			for (String key : params.keySet()) {
				urlBuilder.append(key);
				urlBuilder.append("=");
				urlBuilder.append(params.get(key));
				urlBuilder.append("&");
			}
			url = urlBuilder.toString();
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

}
