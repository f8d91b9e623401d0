/*
 * Shows the signed-in member's orders as a paged, pull-to-refresh list that can be filtered by
 * four tabs. onRefresh posts the page number and the selected payStatus/status pair to the
 * order-list action. httpRequestDidFinish parses the reply, and processPhotoInfoTabList either
 * replaces or extends AppOrderVOList, then flattens every order's children into
 * mAppOrderVOChildrenList, which the adapter actually displays. A broadcast receiver only raises
 * isRefresh, so the next onResume reloads from page 1 instead of redrawing the cached orders.
 * isLastPage and current carry paging state between responses and onLoadMore.
 */
package com.quamerio.base.lynx.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppOrderVOChildren;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.lynxproductlist.layout1.vo.AppOrderList;
import com.quamerio.shell.tabs.lynxproductlist.layout1.vo.AppOrderVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表view
 * 
 */
public class LynxProductListLayout1OrderFragment extends AppsNormalFragment
		implements AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,
		AppsRefreshListView.AppsRefreshListViewListener, AppsRefreshListView.OnRefreshListViewItemClickListener,
		View.OnClickListener {
	/**
	 * Page number of the most recent response, taken from the server's reply; onLoadMore asks for
	 * current + 1.
	 */
	protected int current = 1;
	private static final byte LISTOPER_RELOAD = 0;
	private static final byte LISTOPER_ADD = 1;
	/**
	 * Orders accumulated over all loaded pages. Its size is compared with the server's total to
	 * decide whether more pages exist.
	 */
	private ArrayList<AppOrderVO> AppOrderVOList;
	/**
	 * Flat list of every order's children, each stamped with its parent's order number; this is
	 * the list the adapter shows.
	 */
	private ArrayList<AppOrderVOChildren> mAppOrderVOChildrenList;
	private AppsEmptyView mAppsEmptyView; // 空或有数据时显示的view
	private AppsRefreshListView mListView; // 列表数据
	private Context mContext;
	private LynxProductListLayout1OrderAdapter mMicro_MallLayout1OrderAdapter;
	private LinearLayout mLinearLayoutOrder;
	private boolean isLastPage;
	public String userName;
	protected AppsLoadingDialog loginDialog;
	private String ServerUrL;
	private Resources mResources;
	public boolean isRefresh = false;
	private BroadcastReceiver circleBroadcastReceiver;
	private TextView unpay, pengding, done, all;
	private View line1, line2, line3, line4;
	private View rootView;
	/**
	 * Filter pair sent with every request. The defaults match the unpay tab, and onClick rewrites
	 * both values together.
	 */
	private String payStatus = "0";
	private String status = "1";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so the adapter and the view lookups happen only once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_lynx_order_view, container, false);
            mMicro_MallLayout1OrderAdapter = new LynxProductListLayout1OrderAdapter(
                    mAppOrderVOChildrenList, mContext);
            initView(rootView);
        }
        // A cached view may still be attached to the container from an earlier pass, and a view
        // with a parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mContext and both lists are set here, before super.onCreate. onCreateView and
		// RegisterReceiverBroadcast both depend on them.
		mContext = getActivity();
		AppOrderVOList = new ArrayList<AppOrderVO>();
		mAppOrderVOChildrenList = new ArrayList<AppOrderVOChildren>();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		userName = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile", "savemUsername",
				null, 5);
		RegisterReceiverBroadcast();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化view
	 */

	public void initView(View view) {
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.micro_mall_order_empty);
		unpay = (TextView) view.findViewById(R.id.unpay);
		pengding = (TextView) view.findViewById(R.id.pengding);
		done = (TextView) view.findViewById(R.id.done);
		all = (TextView) view.findViewById(R.id.all);
		unpay.setOnClickListener(this);
		pengding.setOnClickListener(this);
		done.setOnClickListener(this);
		all.setOnClickListener(this);
		line1 = view.findViewById(R.id.line1);
		line2 = view.findViewById(R.id.line2);
		line3 = view.findViewById(R.id.line3);
		line4 = view.findViewById(R.id.line4);
		mListView = (AppsRefreshListView) view
				.findViewById(R.id.micro_mall_order_listView);
		mListView.setRefreshListViewListener(this);
		mListView.setAdapter(mMicro_MallLayout1OrderAdapter);
		mListView.setOnItemClickListener(this);

		mLinearLayoutOrder = (LinearLayout) view
				.findViewById(R.id.microc_mallorder_linearlayout);
	}

	// 注册广播接受者，更新订单状态
	public void RegisterReceiverBroadcast() {
		if (circleBroadcastReceiver == null) {
			circleBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					isRefresh = true;

				}
			};
		}
		// The action is suffixed with the app ID, so only broadcasts for this project trigger a
		// reload.
		String circle_action = "updateorderstatus"
				+ AppsProjectInfo.getInstance(mContext).appID;
		IntentFilter filter = new IntentFilter();
		filter.addAction(circle_action);
		// Registered in onCreate and unregistered in onDestroy; the receiver instance is reused,
		// so a repeated onCreate registers the same object again.
		mContext.registerReceiver(circleBroadcastReceiver, filter);
	}

	// 取消注册
	public void unRegisterReceiverBroadcast() {
		try {
			// Unregistering a receiver that is not registered throws, and the catch keeps
			// onDestroy from failing in that case.
			mContext.unregisterReceiver(circleBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void initData() {
		onRefresh();

	}

	@Override
	public void onResume() {
		// With cached orders and no update broadcast, the list is rebuilt from memory without a
		// network call. For example, two cached orders with 2 and 1 children become 3 rows.
		if (AppOrderVOList.size() > 0 && isRefresh == false) { // 不需要再到网络上请求数据，把原来的数据展示
			mListView.setVisibility(View.VISIBLE);
			mAppOrderVOChildrenList.clear();
			mMicro_MallLayout1OrderAdapter.notifyDataSetChanged();
			for (AppOrderVO item : AppOrderVOList) {
				if (item.getmChildren() != null
						&& item.getmChildren().size() > 0) {
					for (AppOrderVOChildren mAppOrderVOChildrenitem : item
							.getmChildren()) {
						mAppOrderVOChildrenitem
								.setOrderNO(item.getOrderNO());
						mAppOrderVOChildrenList.add(mAppOrderVOChildrenitem);

					}
				}

			}
			mMicro_MallLayout1OrderAdapter.setCount(mAppOrderVOChildrenList);
			// Restores the footer state saved from the last response so that load-more works again
			// after returning to this screen.
			if (isLastPage == true) {
				mListView.setIsLastPage(true);
			} else {
				mListView.setIsLastPage(false);
				mListView.setPullLoadEnable(true);
			}
		} else {
			// The flag is cleared before reloading, so one broadcast causes exactly one reload.
			if (isRefresh)
				isRefresh = false;
			initData();
		}
		super.onResume();
		setTitle(mContext.getResources().getString(
				R.string.micro_mall_order_detail));
	}
	

	AppsHttpRequest request;

	private String mUrL;

	/**
	 * 通过网络请求数据
	 */
	protected void onRefresh(int current, String payStatus, String status) {
		request = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);
		// memberId is read from the same local config file as userName; the request always asks
		// for the currently selected filter.
		String memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile", "memberId", null,
				5);
		params.put("memberId", memberId);
		// 当前第几页
		params.put("current", String.valueOf(current));

		params.put("payStatus", String.valueOf(payStatus));
		params.put("status", String.valueOf(status));
		params.put("jsoncallback", "vzmappcallback");
		// The URL is ServerUrL followed by "/wc_mg/tabs_getZXOrderList.action".
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getZXOrderList.action");
		mUrL = stringBuffer.toString();
		request.post(this, mUrL, params); // 发送请求
		Log.i("cx", "mUrL---*****" + mUrL);
		Log.i("cx", "params---*****" + params);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh, initData and every tab click all restart at page 1 with the current
		// filter pair.
		onRefresh(1, payStatus, status);
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * 请求的响应回调
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog(); // 取消加载dialog
		// Both list spinners are stopped before any parsing, so they end even when the body is
		// empty or unparsable.
		mListView.stopLoadMore();
		mListView.stopRefresh();
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		try {
			JSONObject jsonObject = MainTools
					.subStringToJSONObject(responseData);
			if (jsonObject != null) {
				AppOrderList vo = AppOrderList.createFromJSON(jsonObject);
				if (vo != null) {
					// A reply with current 1 replaces the list, and any later page is appended to
					// it.
					current = vo.getCurrent();
				}
				// 刷新数据
				processPhotoInfoTabList(vo.getmAppOrderVOList(),
						vo.getCurrent() == 1 ? LISTOPER_RELOAD : LISTOPER_ADD);
				/**
				 * 判断是否是最后一页
				 */
				if ((AppOrderVOList != null) && AppOrderVOList.size() < vo.getCount()) {
					mListView.setIsLastPage(false);
					mListView.setPullLoadEnable(true);
					isLastPage = false;
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				} else {
					isLastPage = true;
					mListView.setIsLastPage(true);
					mListView.stopLoadMore();
					mListView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
				}
				if (AppOrderVOList != null && AppOrderVOList.size() > 0) {
					// 当又数据时，设置显示为有数据view
					mAppsEmptyView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);

					mLinearLayoutOrder.setVisibility(View.VISIBLE);
				} else {
					// 当无数据时，设置显示为空值view
					mAppsEmptyView.setEmptyShow();
					mLinearLayoutOrder.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 将返回的数据，处理
	 * 
	 * @param appOrderVOLists
	 * @param oper
	 */
	protected void processPhotoInfoTabList(
			ArrayList<AppOrderVO> appOrderVOLists, byte oper) {
		// On reload the field takes the response list itself as its new contents. On append the
		// new orders are added to the existing list.
		if (oper == LISTOPER_RELOAD) {
			AppOrderVOList.clear();
			mMicro_MallLayout1OrderAdapter.notifyDataSetChanged();
			if (appOrderVOLists != null && appOrderVOLists.size() > 0) {
				mListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				AppOrderVOList = appOrderVOLists;
				mLinearLayoutOrder.setVisibility(View.VISIBLE);
				mAppOrderVOChildrenList.clear();
				mMicro_MallLayout1OrderAdapter.notifyDataSetChanged();
				// Each child is given its parent's order number before being added, because the
				// adapter and the click handler work on children only.
				for (AppOrderVO item : AppOrderVOList) {
					if (item.getmChildren() != null
							&& item.getmChildren().size() > 0) {
						for (AppOrderVOChildren mAppOrderVOChildrenitem : item
								.getmChildren()) {
							Log.i("gdc",
									"mAppOrderVOChildrenitem.getPayType()"
											+ mAppOrderVOChildrenitem
													.getPayType());
							mAppOrderVOChildrenitem.setOrderNO(item
									.getOrderNO());
							mAppOrderVOChildrenList
									.add(mAppOrderVOChildrenitem);
						}

					}

				}
				// setCount hands the rebuilt flat list to the adapter.
				mMicro_MallLayout1OrderAdapter
						.setCount(mAppOrderVOChildrenList);
			} else {
				mListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyShow();
				mLinearLayoutOrder.setVisibility(View.GONE);
			}

		} else if (oper == LISTOPER_ADD) {
			mListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			// An empty page on append leaves both lists unchanged.
			if (appOrderVOLists.size() > 0) {

				AppOrderVOList.addAll(appOrderVOLists);
				mAppOrderVOChildrenList.clear();
				mMicro_MallLayout1OrderAdapter.notifyDataSetChanged();
				for (AppOrderVO item : AppOrderVOList) {
					if (item.getmChildren() != null
							&& item.getmChildren().size() > 0) {
						for (AppOrderVOChildren mAppOrderVOChildrenitem : item
								.getmChildren()) {
							mAppOrderVOChildrenitem
									.setOrderNO(item.getOrderNO());
							mAppOrderVOChildrenList
									.add(mAppOrderVOChildrenitem);
						}
					}
				}
				mMicro_MallLayout1OrderAdapter
						.setCount(mAppOrderVOChildrenList);

			}

		} else
			throw new RuntimeException(
					"oper != LISTOPER_RELOAD && oper != LISTOPER_ADD");

		// Final visibility is decided by whether any orders are held at all, after either branch
		// has run.
		if (AppOrderVOList != null && AppOrderVOList.size() > 0) {
			// 当又数据时，设置显示为有数据view
			mAppsEmptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);

			mLinearLayoutOrder.setVisibility(View.VISIBLE);
		} else {
			// 当无数据时，设置显示为空值view
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mAppsEmptyView.setEmptyShow();
			mLinearLayoutOrder.setVisibility(View.GONE);
		}

	}

	/**
	 * 请求失败
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// On failure the empty view replaces both the list and the order layout, but the
		// previously loaded lists are kept in memory.
		mAppsEmptyView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		mLinearLayoutOrder.setVisibility(View.GONE);
	}

	@Override
	public void onLoadMore() {
		// No request is sent once the last response reported that every order was loaded.
		if (!isLastPage) {
			onRefresh(current + 1, payStatus, status);
			onCancelLoadingDialog();
		}

	}

	/**
	 * 绑定的listView的各个item点击
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// Position indexes the flat child list, and the bounds check ignores clicks outside it.
		// The detail fragment receives the child's id as orderId.
		if (mAppOrderVOChildrenList != null
				&& mAppOrderVOChildrenList.size() > 0
				&& position < mAppOrderVOChildrenList.size()) {
			bundle.putSerializable("orderId",
					mAppOrderVOChildrenList.get(position).getId());
			bundle.putSerializable("customizetabId",
					fragmentInfo.getCustomizeTabId());
			LynxProductListLayout1OrderDatailFragment orderdetail = new LynxProductListLayout1OrderDatailFragment();

			orderdetail.setArguments(bundle);
			navigationFragment.pushNext(orderdetail, true);
		}
	}

	@Override
	public void onDestroy() {
		unRegisterReceiverBroadcast();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Each tab sets its own payStatus/status pair (unpay 0/1, pengding 1/-1, done 2/4, all
		// empty strings), reloads page 1, and then highlights itself.
		switch (v.getId()) {
		case R.id.unpay:
			payStatus = "0";
			status = "1";
			onRefresh();
			setColor(unpay, line1);
			break;
		case R.id.pengding:
			payStatus = "1";
			status = "-1";
			onRefresh();
			setColor(pengding, line2);
			break;
		case R.id.done:
			payStatus = "2";
			status = "4";
			onRefresh();
			setColor(done, line3);
			break;
		case R.id.all:
			payStatus = "";
			status = "";
			onRefresh();
			setColor(all, line4);
			break;
		}
	}

	/**
	 * All four labels are reset to grey and all four underlines to white, then only the chosen
	 * pair is coloured, so exactly one tab stays highlighted.
	 */
	public void setColor(TextView selectedText, View selectedLine) {
		unpay.setTextColor(0xffA9A9A9);
		pengding.setTextColor(0xffA9A9A9);
		done.setTextColor(0xffA9A9A9);
		all.setTextColor(0xffA9A9A9);
		selectedText.setTextColor(Color.RED);
		line1.setBackgroundColor(getResources().getColor(R.color.white));
		line2.setBackgroundColor(getResources().getColor(R.color.white));
		line3.setBackgroundColor(getResources().getColor(R.color.white));
		line4.setBackgroundColor(getResources().getColor(R.color.white));
		selectedLine.setBackgroundColor(getResources().getColor(
				R.color.order_select));

	}
}
