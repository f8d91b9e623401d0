/*
 * Drives an Alipay app payment for a page hosted in VZHBWebViewCtrl. setPayParams and
 * setHbCallback store the order data, and payUp posts it to a server that returns a signed order
 * string. httpRequestDidFinish hands that string to the Alipay SDK on a background thread. The
 * SDK's result map comes back through mHandler, which turns it into a result code, shows a toast
 * and sends a JSON event to the page's JavaScript under the stored callback name. A failed HTTP
 * request sends the same event shape with result "0".
 */
package com.quamerio.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsProjectInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUpByAlipay implements AppsHttpRequest.AppsHttpRequestListener {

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
	private String mOrderId;

	// 新建一个handler来接支付结果
	private Handler mHandler = new Handler() {
		// The Handler is built with the no-argument constructor during field initialisation, so
		// this runs on the looper of the thread that constructed this object, not on the payment
		// thread. That is why the toasts and web view calls below can happen here.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					String result = "";

					JSONObject callObj = new JSONObject();
					JSONObject resultObj = new JSONObject();
					JSONObject dataObj = new JSONObject();

					// msg.obj is the Map returned by PayTask.payV2 in httpRequestDidFinish. The
					// unchecked cast relies on SDK_PAY_FLAG messages carrying only that map, which
					// is the only message this class sends.
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						// Codes sent to the page are 9000 → "1", 4000 → "0", 6001 → "2", and any
						// other status, including a missing one, → "3".
						result = "1";
						Toast.makeText(mContext, "支付成功" + mType, Toast.LENGTH_SHORT).show();
						// mType chooses the page opened after success: exactly "groupOrderNo"
						// opens myGroup, and any other value opens myOrder.
						if (mType.equals("groupOrderNo")) {
							mWebView.myGroup();
						} else {
							mWebView.myOrder();
						}
					} else if (TextUtils.equals(resultStatus, "4000")) {
						result = "0";
						Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(resultStatus, "6001")) {
						result = "2";
						Toast.makeText(mContext, "用户取消支付", Toast.LENGTH_SHORT).show();
					} else {
						result = "3";
						Toast.makeText(mContext, "其他未知错误", Toast.LENGTH_SHORT).show();
					}

					// The progress dialog is closed for every outcome before the page is notified.
					MainTools.dismissProcessDialog();
					try {

						// The payload has the shape {event: callback name, result: {data: {}, msg:
						// raw SDK result string, result: code}}. data is always an empty object.
						callObj.put("event", mHbCallback);
						resultObj.put("data", dataObj);
						resultObj.put("msg", resultInfo);
						resultObj.put("result", result);

						callObj.put("result", resultObj);

						mWebView.pastParamToJs(callObj.toString());

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;

				default:
					break;
			}
		}

		;
	};

	/**
	 * This is the message tag used by the payment thread; handleMessage ignores any other what
	 * value.
	 */
	public static final int SDK_PAY_FLAG = 1;

	// 可直接运行进入支付宝支付流程的构造函数
	public PayUpByAlipay(Activity activity, Context context) {
		// This constructor leaves mWebView and mType unset, but handleMessage and
		// httpRequestDidFail read both, so the page-notifying paths need the four-argument
		// constructor.
		this.mContext = context;
		this.mActivity = activity;
	}

	// 正常使用的构造函数
	public PayUpByAlipay(Activity aty, Context mcontext, VZHBWebViewCtrl contrl, String type) {
		this.mContext = mcontext;
		this.mWebView = contrl;
		this.mActivity = aty;
		this.mType = type;
	}

	/**
	 * Call this before payUp, which trims mSubject and compares mPayType. payType "0", "1" or "2"
	 * selects how out_trade_no is built, and orderId is read only for type "0".
	 */
	public void setPayParams(String orderNo, String subject, String totalFee, String payType, String memberId, String orderId) {
		this.mOrderNo = orderNo;
		this.mSubject = subject;
		this.mTotalFee = totalFee;
		this.mPayType = payType;
		this.mMemberId = memberId;
		this.mOrderId = orderId;

	}

	public void setHbCallback(String hbCallback) {
		this.mHbCallback = hbCallback;
	}

	/**
	 * This is created on the first payUp and reused by later calls.
	 */
	public AppsHttpRequest request;

	public void payUp() {

		String  subjectString = "";
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		try {
			// Encodes the trimmed subject in UTF-8 URL form, so "a b" becomes "a+b". If encoding
			// throws, subjectString stays empty.
			subjectString = URLEncoder.encode(new String(mSubject.trim().toString().getBytes("UTF-8")), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

			Map<String, String> params = new HashMap<String, String>();
    		params.put("jsoncallback", "vzmappcallback");
			params.put("projectId", AppsProjectInfo.getInstance(mContext).getAppID());
			params.put("subject", subjectString);
			params.put("total_amount", mTotalFee);

			// out_trade_no depends on the type. "0" gives orderNo_productId_millis, where
			// productId falls back to the app ID when orderId is empty, e.g. A1_42_1700000000000.
			// "1" gives memberId_1-millis. "2" sends an empty value and passes memberId
			// separately. Any other type sends no out_trade_no.
			if (mPayType.equals("0")) {
				String productId;
				if (TextUtils.isEmpty(mOrderId)) {
					productId = AppsProjectInfo.getInstance(mContext).getAppID();
				}else
					productId = mOrderId;

				params.put("out_trade_no", mOrderNo + "_" + productId + "_" + System.currentTimeMillis());
			} else if (mPayType.equals("1")) {
				params.put("out_trade_no", mMemberId + "_1-" + System.currentTimeMillis());
			} else if (mPayType.equals("2")) {
				params.put("out_trade_no", "");
				params.put("memberId", mMemberId);
			}


			String url = "https://alipay-gateway.example/AppAlipay/SpService";

		// The post is asynchronous. Its outcome arrives in httpRequestDidFinish or
		// httpRequestDidFail, with this object as the listener.
		request.post(this, url, params);
	}

	/**
	 * Expects JSON with status and statusMsg. Only status "1" goes on to read orderString and
	 * start the SDK; any other status just toasts statusMsg. A missing key or malformed JSON is
	 * caught and only printed.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
		Log.v("------alipay11111---------", responseData);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(responseData);
			String status = jsonObject.getString("status");
			String statusMsg = jsonObject.getString("statusMsg");
			if (status.equals("1")) {
				Log.v("------alipay2222222---------", "成功");

				final String orderInfo = jsonObject.getString("orderString");
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						// PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own
						// thread and posts the result map to mHandler instead of handling it here.
						PayTask alipay = new PayTask(mActivity);
						Map<String, String> result = alipay.payV2(orderInfo, true);

						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				};

				// 必须异步调用
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}else{
				Toast.makeText(mContext, "" + statusMsg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports a failed request to the page with result "0", the same code a 4000 status produces,
	 * and an empty msg.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		MainTools.dismissProcessDialog();
		Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
		try {
			JSONObject callObj = new JSONObject();
			JSONObject resultObj = new JSONObject();
			callObj.put("event", mHbCallback);
			resultObj.put("data", new JSONObject());
			resultObj.put("msg", "");
			resultObj.put("result", "0");
			callObj.put("result", resultObj);
			mWebView.pastParamToJs(callObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
