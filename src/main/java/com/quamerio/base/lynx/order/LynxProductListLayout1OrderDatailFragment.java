/*
 * Shows one order's details and lets the user cancel, track or pay for it. Creating the view posts
 * the order id to the detail endpoint. The reply is parsed with fastjson into detailVOList, which
 * fills a header of totals, recipient fields and status-dependent buttons. The product list shows
 * only the first item until the expand toggle swaps in the full list. One callback,
 * httpRequestDidFinish, handles both the detail reply and the cancel reply, telling them apart by
 * the action URL. Paying fetches an order string from a payment gateway and runs the Alipay
 * PayTask on a worker thread, whose result returns through mHandler.
 */
package com.quamerio.base.lynx.order;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.PayResult;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.OrderDetailBean;
import com.quamerio.base.vo.OrderDetailListBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.lynxproductlist.layout1.vo.AppOrderDetailVO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own loading-dialog, HTTP and click listener, so replies from the detail
 * fetch and the status update reach the same callbacks and are split by comparing the action with
 * mDetailUrl or url.
 */
public class LynxProductListLayout1OrderDatailFragment extends
		AppsNormalFragment implements AppsLoadingDialog.AppsLoadingDialogListener,
		AppsHttpRequest.AppsHttpRequestListener, View.OnClickListener {
	private Context mContext;
	private ListView mListView;
	private ArrayList<AppOrderDetailVO> mDetail;
	private TextView mTextViewNum;
	private TextView mTextViewPrice;
	private TextView remark, invoice;
	private String orderId;
	private AppsLoadingDialog loginDialog;
	private LinearLayout mLinearLayout;
	private ScrollView mScrollView;
	private AppsEmptyView mAppsEmptyView;
	private View view;

	public Resources mResources;
	private String mDetailUrl;
	private String ServerUrL;
	private String mJsonString;
	/**
	 * Stays null until a detail reply parses; onResume uses that null to decide whether to post
	 * the request again.
	 */
	private OrderDetailBean detailVOList;
	private LynxProductListLayout1OrderDatailAdapter mMicro_MallLayout1OrderDetailAdapter;
	/**
	 * Holds the full product list of the last reply, while mShowList is the same list instance
	 * handed to the adapter in onCreate, so clearing or filling mShowList changes what the
	 * ListView shows.
	 */
	private ArrayList<OrderDetailListBean> mAppOrderDetailVO;
	private ArrayList<OrderDetailListBean> mShowList;

	private TextView textViewOrderNum, textViewOrderTime, textViewOrderStaue,
			textViewOrderExmNo, textViewOrderName, textViewOrderPhoe,
			textViewOrdeAdress, textViewOrderCode, mTextViewVisb,
			textView_pay_order, mTextSearchStream,textTransportPrice;
	private TextView mTextViewClose;
	private TextView mTextViewRemoveOrder;

	private String statusStr = "";
	/**
	 * True while the full product list is expanded, false while only the first product is shown.
	 */
	private boolean isSHow = false;
	private int totalNum;
	AppsHttpRequest request;
	private int payType;
	private String title;
	/**
	 * Stays at -1 unless setEnterFlag changes it; only at -1 does the detail reply reset the
	 * visible list to the first product.
	 */
	private int enterFlag = -1;
	private String url;
	private double mTotalMoney;
	/**
	 * Built as a field, so it is bound to the looper of the thread that creates the fragment;
	 * handleMessage runs there and can show Toasts for results the payment thread sends with
	 * SDK_PAY_FLAG.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}

			}
		};
	};

	public static final int SDK_PAY_FLAG = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The arguments Bundle must be set and carry "orderId"; without a Bundle, argu.getString
		// throws before anything else is set up.
		mContext = getActivity();
		mResources = getResources();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		Bundle argu = this.getArguments();
		orderId = argu.getString("orderId");
		StringBuffer bf = new StringBuffer();
		bf.append(ServerUrL);
		bf.append("/").append("wc_mg");
		bf.append("/").append("tabs_getZXOrderDetail.action");
		// Besides being posted to, mDetailUrl is the key httpRequestDidFinish matches against
		// action to spot the detail reply.
		mDetailUrl = bf.toString();

		StringBuffer buffer = new StringBuffer();
		buffer.append(ServerUrL);
		buffer.append("/").append("wc_mg");
		buffer.append("/").append("tabs_");
		buffer.append("updateZXOrderStatus.action");
		// This status-update endpoint is also the key httpRequestDidFail checks before showing the
		// cancel-failure dialog.
		url = buffer.toString();
		mShowList = new ArrayList<OrderDetailListBean>();
		mAppOrderDetailVO = new ArrayList<OrderDetailListBean>();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		// The adapter is built over mShowList before any view exists, so initView can attach it
		// and later list edits just need setCount or notifyDataSetChanged.
		mMicro_MallLayout1OrderDetailAdapter = new LynxProductListLayout1OrderDatailAdapter(
				mShowList, mContext);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("gg", "onCreateView-------");
		view = inflater.inflate(
				R.layout.fragment_tabs_lynxiniormation_order_detail_view,
				container, false);
		// initView must run first because the reply handlers write to the header's views; initData
		// then posts a fresh detail request each time the view is created.
		initView(view);
		initData();
		return view;
	}

	public void initView(View view) {
		LayoutInflater mLayoutInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footView = mLayoutInflater.inflate(
				R.layout.fragment_base_lynx_order_detail_foot_view, null,
				false);
		mListView = (ListView) view
				.findViewById(R.id.order_list_projects_show_detail);
		// The order-info layout goes in as a header, so it scrolls above the products; its scroll
		// view starts INVISIBLE and is revealed only once a reply arrives.
		mListView.addHeaderView(footView);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.micro_mall_order_detail_empty);
		mScrollView = (ScrollView) footView
				.findViewById(R.id.micro_mall_order_detail_scrollview);
		mScrollView.setVisibility(View.INVISIBLE);
		remark = (TextView) footView.findViewById(R.id.micro_order_list_remark);
		invoice = (TextView) footView
				.findViewById(R.id.micro_order_list_invoice);
		mTextViewPrice = (TextView) footView
				.findViewById(R.id.product_list_total_prices);
		mTextViewNum = (TextView) footView
				.findViewById(R.id.micro_car_productlist_num);
		mTextViewVisb = (TextView) footView.findViewById(R.id.tv_totalivisible);
		mListView.setAdapter(mMicro_MallLayout1OrderDetailAdapter);

		textViewOrderNum = (TextView) footView
				.findViewById(R.id.micro_order_list_num);
		textView_pay_order = (TextView) footView
				.findViewById(R.id.textView_pay_order);
		textViewOrderTime = (TextView) footView
				.findViewById(R.id.micro_order_list_time);
		textViewOrderStaue = (TextView) footView
				.findViewById(R.id.micro_order_list_staue);
		textViewOrderExmNo = (TextView) footView
				.findViewById(R.id.micro_order_list_axpNo);
		textViewOrderName = (TextView) footView
				.findViewById(R.id.micro_order_list_Name);
		textViewOrderPhoe = (TextView) footView
				.findViewById(R.id.micro_order_list_Phone);
		textViewOrdeAdress = (TextView) footView
				.findViewById(R.id.micro_order_list_adress);
		textViewOrderCode = (TextView) footView
				.findViewById(R.id.micro_order_list_code);
		textTransportPrice=(TextView)footView.findViewById(R.id.transport_prices);
		mTextViewClose = (TextView) footView
				.findViewById(R.id.textview_listtotal_vilese);
		mLinearLayout = (LinearLayout) footView
				.findViewById(R.id.micro_layout1_totalvisible);
		// This row is the expand/collapse toggle handled in onClick.
		mLinearLayout.setOnClickListener(this);
		mTextViewRemoveOrder = (TextView) footView
				.findViewById(R.id.textView_remove_order);
		mTextSearchStream = (TextView) footView
				.findViewById(R.id.txt_search_stream);
		mTextSearchStream.setOnClickListener(this);

		mTextViewRemoveOrder.setOnClickListener(this);
		textView_pay_order.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// While no detail has been parsed, every resume posts the request again; otherwise the
		// screen is rebuilt from the stored data without a network call.
		if (detailVOList == null) {
			initData();
		} else if (mAppOrderDetailVO != null && mAppOrderDetailVO.size() > 0) {
			mScrollView.setVisibility(View.VISIBLE);
			mMicro_MallLayout1OrderDetailAdapter.setCount(mShowList);
		} else {
			initShowView();
			mScrollView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		}
		super.onResume();
		setTitle(mContext.getResources().getString(
				R.string.micro_mall_order_detail));
	}

	public void initData() {
		// The detail request object is created lazily once and reused for later fetches.
		if (Adetailrequest == null) {
			Adetailrequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer buffer = new StringBuffer();
		// The loading dialog is shown before posting; both the finish and fail callbacks dismiss
		// it through onCancelLoadingDialog.
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		Adetailrequest.post(this, mDetailUrl, params);
	}

	AppsHttpRequest Adetailrequest;

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Does nothing unless the detail holds at least one product. It concatenates product names
	 * into title, which the pay action later sends as the subject, and sums amounts into totalNum
	 * and price times amount into mTotalMoney. Example: items ("10.5","2") and ("3","1") give
	 * totalNum 3 and mTotalMoney 24.0.
	 */
	public void initShowView() {
		// 总数
		if (detailVOList != null
				&& detailVOList.getProductOrderVOList() != null
				&& detailVOList.getProductOrderVOList().size() > 0) {
			mTotalMoney = 0.00;
			totalNum = 0;
			title = "";
			for (int i = 0; i < detailVOList.getProductOrderVOList().size(); i++) {
				try {
					title += detailVOList.getProductOrderVOList().get(i)
							.getProductName();
					totalNum += Integer.parseInt(detailVOList
							.getProductOrderVOList().get(i).getAmount());
				} catch (Exception e) {
					e.printStackTrace();
					// A bad amount resets the count to 0 but the loop carries on. If item one
					// fails and item two has amount 4, the shown count is 4.
					totalNum = 0;
				}
				try {
					mTotalMoney += (Double.parseDouble(detailVOList
							.getProductOrderVOList().get(i).getPrice()) * Double
							.parseDouble(detailVOList.getProductOrderVOList()
									.get(i).getAmount()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					// A bad price or amount resets the running sum to 0 in the same way, so only
					// items after the failure are counted.
					mTotalMoney = 0.00;
				}
			}
			// The computed sum only gates the display; the shown figure is the server's total,
			// formatted to two places, so "24.5" appears as "￥24.50". When the sum is 0, the price
			// reads "0.00" with no symbol and the transport cost is left untouched.
			if (mTotalMoney > 0) {

				DecimalFormat dFormat = new DecimalFormat("0.00");

				float totalMoney = Float.parseFloat(detailVOList.getTotalMoney());
				
				mTextViewPrice.setText("￥" + dFormat.format(totalMoney));
				textTransportPrice.setText("￥"+dFormat.format(detailVOList.getTransportCost()));
			} else {
				mTextViewPrice.setText("0.00");
			}

			mTextViewNum.setText(String.valueOf(totalNum));

			if (detailVOList != null && detailVOList.getParent() != null) {
				textViewOrderNum.setText(detailVOList.getParent().getOrderNO());
				Log.v("textViewOrderTime",
						detailVOList.getParent().getCreateDate());
				// Taking these substrings needs an order number of at least eight characters,
				// otherwise substring throws. From the detail callback, the outer catch then skips
				// the rest of the setup.
				String year = detailVOList.getParent().getOrderNO()
						.substring(0, 4);
				String month = detailVOList.getParent().getOrderNO()
						.substring(4, 6);
				String day = detailVOList.getParent().getOrderNO()
						.substring(6, 8);

				String h = "";
				String m = "";
				// createDate is read as a JSON object with hours and minutes; on failure h and m
				// stay empty. The visible time comes from getCreateDateStr either way.
				try {
					JSONObject json = new JSONObject(detailVOList.getParent()
							.getCreateDate());
					h = json.getString("hours");
					m = json.getString("minutes");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				textViewOrderTime.setText(detailVOList.getParent()
						.getCreateDateStr());
				// This raw status is overwritten below by the localized statusStr.
				textViewOrderStaue.setText(detailVOList.getParent().getStatus());
				textViewOrderExmNo.setText(detailVOList.getExpressNO());
				textViewOrderName.setText(detailVOList.getParent()
						.getPersonName());
				textViewOrderPhoe.setText(detailVOList.getParent()
						.getPersonMobilePhone());
				textViewOrdeAdress.setText(detailVOList.getParent()
						.getPersonAddress());
				textViewOrderCode.setText(detailVOList.getParent().getPostCode());
				remark.setText(detailVOList.getParent().getRemark());
				invoice.setText(detailVOList.getParent().getInvoiceTitle());
			}

			try {
				// Unparseable values fall back to payType 2, status 1 and paystatus 0.
				payType = Integer.parseInt(detailVOList.getPayType());
			} catch (NumberFormatException e1) {
				payType = 2;
				e1.printStackTrace();
			}
			int status = 1;
			try {
				status = Integer.parseInt(detailVOList.getStatus());
			} catch (NumberFormatException e) {
				status = 1;
				e.printStackTrace();
			}

			int paystatus = 0;
			try {
				paystatus = Integer.parseInt(detailVOList.getPayStatus());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("IsOnlinePayment", payType + "----" + paystatus + "--"
					+ status);
			// The pay button shows only when online payment is enabled, payType is 0, paystatus
			// isn't 1 and status is 1. For example, payType 0, paystatus 0, status 1 shows it; the
			// same with status 3 hides it.
			if (AppsConstants.IsOnlinePayment) {
				if (payType == 0) {
					if (paystatus == 1 || status != 1) {

						textView_pay_order.setVisibility(View.GONE);
					} else {
						textView_pay_order.setVisibility(View.VISIBLE);
					}
				} else {
					textView_pay_order.setVisibility(View.GONE);
				}
			} else {
				textView_pay_order.setVisibility(View.GONE);
			}
			// A paid order can no longer be cancelled, so its remove button is hidden whatever the
			// status.
			if (paystatus == 1) {
				mTextViewRemoveOrder.setVisibility(View.GONE);
			}
			// Statuses outside 1–5 leave statusStr at its previous value ("" at first) and leave
			// the two buttons as they already were.
			switch (status) {
			case 1:
				statusStr = mResources.getString(R.string.no_shipping);
				mTextSearchStream.setVisibility(View.GONE);
				break;
			case 2:
				statusStr = mResources.getString(R.string.dealing);
				mTextViewRemoveOrder.setVisibility(View.GONE);
				mTextSearchStream.setVisibility(View.GONE);
				break;
			case 3:
				statusStr = mResources.getString(R.string.shipped);
				mTextSearchStream.setVisibility(View.VISIBLE);
				mTextViewRemoveOrder.setVisibility(View.GONE);
				
				break;
			case 4:
				statusStr = mResources.getString(R.string.received);
				mTextViewRemoveOrder.setVisibility(View.GONE);
				mTextSearchStream.setVisibility(View.VISIBLE);
				break;
			case 5:
				statusStr = mResources.getString(R.string.quited);
				mTextViewRemoveOrder.setText(mResources
						.getString(R.string.quited));
				mTextViewRemoveOrder.setEnabled(false);
				mTextViewRemoveOrder.setVisibility(View.GONE);
				mTextSearchStream.setVisibility(View.GONE);
				break;
			}

			textViewOrderStaue.setText(statusStr);
			// Status 9 on an unpaid order whose parent pay type isn't "3" replaces the status text
			// with the failure string.
			if (status == 9 && paystatus != 1
					&& !detailVOList.getParent().getPayType().equals("3")) {
				textViewOrderStaue.setText(mResources.getString(R.string.fail));
			}
		}
	}

	/**
	 * Posts status "5" for the order, the value the status switch shows as quited. Exceptions are
	 * only logged, and the reply comes back through httpRequestDidFinish under the url action.
	 */
	private void postData(String orderId) {
		try {
			if (request == null) {
				request = new AppsHttpRequest(mContext);
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderId", orderId);
			params.put("status", "5");
			if (loginDialog != null) {
				loginDialog.show(AppsCommonUtil.getString(mContext,
						R.string.str_loading));
			}
			request.post(this, url, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// The dialog is dismissed first for every reply; an empty reply returns at once and leaves
		// the views as they were.
		onCancelLoadingDialog();
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		if (action.equals(mDetailUrl)) {
			try {
				mJsonString = MainTools.subString(responseData);
				detailVOList = JSON.parseObject(mJsonString,
						OrderDetailBean.class);
				if (detailVOList != null
						&& detailVOList.getProductOrderVOList() != null
						&& detailVOList.getProductOrderVOList().size() > 0) {
					mAppOrderDetailVO.clear();
					mAppOrderDetailVO.addAll(detailVOList
							.getProductOrderVOList());

					// The toggle uses INVISIBLE rather than GONE for a single product, so the row
					// keeps its space.
					if (mAppOrderDetailVO.size() <= 1)
						mLinearLayout.setVisibility(View.INVISIBLE);
					else
						mLinearLayout.setVisibility(View.VISIBLE);
					// With enterFlag at -1 the list collapses to the first product on every fresh
					// reply; otherwise mShowList keeps its current contents.
					if (mAppOrderDetailVO.size() > 0 && enterFlag == -1) {
						mShowList.clear();
						mShowList.add(detailVOList.getProductOrderVOList()
								.get(0));
					}
					mScrollView.setVisibility(View.VISIBLE);
					mMicro_MallLayout1OrderDetailAdapter.setCount(mShowList);
					mAppsEmptyView.setVisibility(View.GONE);
				} else {
					mScrollView.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setEmptyShow();
				}
				// This block overrides the one above whenever a bean was parsed, even with no
				// products: the info header is shown and the empty view hidden, and initShowView
				// then returns without changes.
				if (detailVOList != null) {
					mScrollView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
					initShowView();
				} else {
					mScrollView.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (!TextUtils.isEmpty(responseData)) {

				try {

					// The status reply is cut by five leading characters and one trailing
					// character before JSON parsing; a parse failure falls into the catch and
					// shows the failure dialog.
					String s = responseData.substring(5,
							responseData.length() - 1);
					JSONObject ss = new JSONObject(s);
					int status = ss.getInt("status");
					if (status == 1) {
						// The broadcast action carries the app id, so only receivers registered
						// for this app's action string are notified.
						String circle_action = "updateorderstatus"
								+ AppsProjectInfo.getInstance(mContext).appID;
						Intent mIntent = new Intent(circle_action);
						mContext.sendBroadcast(mIntent);
						final AppsDialogView appsDialogView = new AppsDialogView(
								mContext, 1);
						appsDialogView.show();

						appsDialogView.setDialogMessage(mResources
								.getString(R.string.quit_order_success));
						appsDialogView
								.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

									@Override
									public void DialogRightBTOnClick() {

									}

									@Override
									public void DialogOneButton() {
										appsDialogView.DialogCancel();
										// Confirming the success dialog closes it and pops this
										// fragment off the navigation stack.
										navigationFragment.pop();
									}

									@Override
									public void DialogLeftBTOnClick() {
									}

									@Override
									public void callBack() {

									}
								});

					} else {

						alertdialogSubmitFail(mResources
								.getString(R.string.quit_order_faile));
					}

				} catch (JSONException e) {
					alertdialogSubmitFail(mResources
							.getString(R.string.quit_order_faile));

					e.printStackTrace();
				}

			}
		}

	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// Only a failed status update shows the failure dialog, but any failure, including the
		// cancel request, hides the order info and shows the empty view.
		onCancelLoadingDialog();
		if (action.equals(url)) {
			alertdialogSubmitFail(mResources
					.getString(R.string.quit_order_faile));
		}

		mScrollView.setVisibility(View.GONE);
		mAppsEmptyView.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.micro_layout1_totalvisible:

			// The toggle only reacts when there is more than one product; isSHow picks between
			// collapsing to the first item and expanding to all.
			if (mAppOrderDetailVO != null && mAppOrderDetailVO.size() > 1) {
				if (isSHow) {

					if (mAppOrderDetailVO.size() > 0) {
						mTextViewVisb.setText(mContext.getResources()
								.getString(R.string.order_detail_visible));
						mTextViewClose
								.setBackgroundResource(R.drawable.car_list_expand);

						mShowList.clear();
						// The adapter is told about the cleared list before the first product is
						// added back and setCount rebinds it.
						mMicro_MallLayout1OrderDetailAdapter
								.notifyDataSetChanged();

						if (mAppOrderDetailVO.size() <= 1) {
							mTextViewVisb
									.setText(mContext.getResources()
											.getString(
													R.string.order_detail_visible));
							if (mAppOrderDetailVO.size() > 1) {
								mLinearLayout.setVisibility(View.VISIBLE);
							} else {
								mLinearLayout.setVisibility(View.INVISIBLE);
							}
						}
						mShowList.add(mAppOrderDetailVO.get(0));
						isSHow = false;
						mMicro_MallLayout1OrderDetailAdapter.setCount(mShowList);

					}

				} else {
					if (mAppOrderDetailVO.size() > 1) {
						mShowList.clear();
						mTextViewVisb.setText(mContext.getResources()
								.getString(R.string.order_detail_gone));

						mMicro_MallLayout1OrderDetailAdapter
								.notifyDataSetChanged();
						// Expanding copies every product into mShowList, so the adapter shows the
						// full order.
						mShowList.addAll(mAppOrderDetailVO);
						mMicro_MallLayout1OrderDetailAdapter.setCount(mShowList);
						isSHow = true;
						mTextViewClose
								.setBackgroundResource(R.drawable.car_list_close);
					}
				}
			}

			break;
// 移除该订单
		case R.id.textView_remove_order:

			// Cancelling needs confirmation: the left ("sure") button dismisses and calls
			// postData, while the right button and callBack only dismiss.
			if (!TextUtils.isEmpty(orderId)) {

				final AppsDialogView appsDialogView = new AppsDialogView(
						mContext, 2);
				appsDialogView.show();
				appsDialogView.setDialogMessage(mResources
						.getString(R.string.sure_to_quit_order));
				appsDialogView.setDialogLeftButText(R.string.sure);
				appsDialogView.setDialogRightButText(R.string.quit);
				appsDialogView
						.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

							@Override
							public void DialogRightBTOnClick() {
								appsDialogView.DialogCancel();
							}

							@Override
							public void DialogOneButton() {

							}

							@Override
							public void DialogLeftBTOnClick() {
								appsDialogView.DialogCancel();
								postData(orderId);
							}

							@Override
							public void callBack() {
								appsDialogView.DialogCancel();
							}
						});
			}

			break;
// 查询物流
		case R.id.txt_search_stream:
			Bundle bundle = new Bundle();
			try {
				String webPageUrl = "http://logistics.example/HybridH5/logistics.html";
				// The order's id and raw createDate are appended as query values without encoding.
				// A null detail or parent throws here and is only logged, so nothing opens.
				String appOrderId = detailVOList.getParent().getId();
				String orderTime = detailVOList.getParent().getCreateDate();
				webPageUrl += "?appOrderId=" + appOrderId + "&orderTime="
						+ orderTime;
					
				bundle.putSerializable("url", webPageUrl);
				VZHBWebView webViewFragment = new VZHBWebView();
				webViewFragment.setArguments(bundle);
				// The built link is handed to VZHBWebView through its arguments under "url" and
				// pushed as the next screen.
				navigationFragment.pushNext(webViewFragment, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
// 支付宝支付
		case R.id.textView_pay_order:
			String xmlUTF8 = "";
			// 把title进行utf-8编码
			if (request == null) {
				request = new AppsHttpRequest(mContext);
			}
			// title is set only by initShowView, so it must have run with at least one product
			// before a tap here.
			try {
				xmlUTF8 = URLEncoder.encode(
						new String(title.trim().toString().getBytes("UTF-8")),

						"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("jsoncallback", "vzmappcallback");
			params.put("projectId", AppsProjectInfo.getInstance(mContext)
					.getAppID());
			params.put("subject", xmlUTF8);
			// The gateway gets the server's total string unchanged. The trade number joins order
			// number, order id and the current milliseconds, so order "A1" with id "7" gives
			// "A1_7+_" followed by the time, which differs on each attempt.
			params.put("total_amount", detailVOList.getTotalMoney());
			params.put(
					"out_trade_no",
					detailVOList.getParent().getOrderNO() + "_" + orderId
							+ "+_" + System.currentTimeMillis());
			StringBuffer buffer = new StringBuffer();
			String url = "https://pay-gw.example/AppAlipay/SpService";
			// The shared request object is reused, but with its own listener, so this reply never
			// reaches the fragment's httpRequestDidFinish.
			request.post(new AppsHttpRequest.AppsHttpRequestListener() {

				@Override
				public void httpRequestDidFinish(AppsHttpRequest request,
						String action, String responseData) {

					Log.v("------alipay---------", responseData);

					try {
						// Unlike the other replies, this one is parsed as JSON without trimming;
						// status "1" carries the orderString for the SDK.
						JSONObject payResult = new JSONObject(responseData);

						String status = payResult.getString("status");
						String statusMsg = payResult.getString("statusMsg");

						if (status.equals("1")) {
							Log.v("------alipay2222222---------", "成功");
							final String orderInfo = payResult
									.getString("orderString");
							// payV2 blocks until the payment flow ends, so it runs on a new thread
							// and its result map travels to the main thread through mHandler.
							Runnable payRunnable = new Runnable() {

								@Override
								public void run() {
									// 构造PayTask 对象
									PayTask alipay = new PayTask(
											LynxProductListLayout1OrderDatailFragment.this
													.getActivity());
									// 调用支付接口，获取支付结果
									Map<String, String> result = alipay
											.payV2(orderInfo, true);

									Message msg = new Message();
									msg.what = SDK_PAY_FLAG;
									msg.obj = result;
									mHandler.sendMessage(msg);
								}
							};

							Thread payThread = new Thread(payRunnable);
							payThread.start();
						} else {
							// Any other status shows the server's statusMsg as a Toast.
							Toast.makeText(mContext, "" + statusMsg,
									Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void httpRequestDidFail(AppsHttpRequest request,
						String action) {

					Log.v("--1111----alipay---------", action);
				}
			}, url, params);

			break;
		}

	}

	/**
	 * Shows a one-button dialog with the given message; that button only dismisses it, so the user
	 * stays on this screen.
	 */
	private void alertdialogSubmitFail(String publicString) {

		final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
		appsDialogView.show();

		appsDialogView.setDialogMessage(publicString);

		appsDialogView
				.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

					@Override
					public void DialogRightBTOnClick() {

					}

					@Override
					public void DialogOneButton() {
						appsDialogView.DialogCancel();
					}

					@Override
					public void DialogLeftBTOnClick() {
					}

					@Override
					public void callBack() {

					}
				});

	}

	/**
	 * Setting any value other than -1 before the detail reply arrives stops that reply from
	 * resetting the visible list to the first product.
	 */
	public void setEnterFlag(int enterFlag) {

		this.enterFlag = enterFlag;
	}

}
