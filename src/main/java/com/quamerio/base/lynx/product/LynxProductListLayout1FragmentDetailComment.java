/*
 * Shows one product's comments in a refreshable list. onResume either restores the list already
 * loaded or opens the loading dialog and asks for page 1; postData sends the page request;
 * httpRequestDidFinish merges each reply into commentList, works out whether the last page has
 * been reached and switches between the list and the empty view. The fields current, isLastPage
 * and commentList carry the paging state between calls and outlive the view as long as the
 * fragment object lives.
 */
package com.quamerio.base.lynx.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.AppsCommentInfors;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商品评论列表: all the comments of one product (arguments "id" and "title"), page by page from
 * tabs_getCommentList, with pull to refresh and load more.
 */
public class LynxProductListLayout1FragmentDetailComment extends AppsNormalFragment implements
		AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener,
		AppsRefreshListView.AppsRefreshListViewListener {

	private String id;
	private String title;
	private String commentUrl;
	/**
	 * Page number of the last reply; load more asks for current + 1.
	 */
	private int current = 1;
	private boolean isLastPage = false;
	private ArrayList<CommentVO> commentList;
	private LynxProductListLayout1FragmentDetailCommentAdapter adapter;
	private AppsRefreshListView mListView;
	private AppsEmptyView mAppsEmptyView;
	private AppsLoadingDialog loginDialog;
	private AppsHttpRequest request;

	public LynxProductListLayout1FragmentDetailComment() {
	}

	public LynxProductListLayout1FragmentDetailComment(AppsRootFragment parentFragment, int containerViewId) {
		super(parentFragment, containerViewId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The fragment must be created with arguments; getArguments() returning null would throw
		// here.
		id = getArguments().getString("id");
		title = getArguments().getString("title");
		commentUrl = AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/tabs_getCommentList.action";
		commentList = new ArrayList<CommentVO>();
		adapter = new LynxProductListLayout1FragmentDetailCommentAdapter(commentList, mContext);
		adapter.title = title;
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_lynx_product_detail_comment, container, false);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.product_comment_empty);
		mListView = (AppsRefreshListView) view.findViewById(R.id.product_comment_listView);
		mListView.setPullRefreshEnable(true);
		// Load more stays off until a reply shows that more pages exist.
		mListView.setPullLoadEnable(false);
		mListView.setRefreshListViewListener(this);
		mListView.setDividerHeight(0);
		mListView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(mContext.getResources().getString(R.string.comment_detail_title));
		// Coming back to this screen with items already loaded reuses them without a new request.
		if (commentList.size() > 0) {
			adapter.setCount(commentList);
			mListView.setIsLastPage(isLastPage);
			mListView.setPullLoadEnable(!isLastPage);
		} else {
			if (loginDialog != null) {
				loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
			}
			onRefresh();
		}
	}

	private void postData(int page) {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", id);
		// Page numbers start at 1, which onRefresh always asks for.
		params.put("current", String.valueOf(page));
		params.put("jsoncallback", "vzmappcallback");
		request.post(this, commentUrl, params);
	}

	@Override
	public void onRefresh() {
		postData(1);
	}

	@Override
	public void onLoadMore() {
		// Guards against a request past the end if the list view still calls this.
		if (!isLastPage) {
			postData(current + 1);
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
		onCancelLoadingDialog();
		// Both are stopped because the reply does not say whether it came from a refresh or a load
		// more.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		AppsCommentInfors infors = null;
		if (!TextUtils.isEmpty(responseData)) {
			try {
				JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
				infors = AppsCommentInfors.createFromJSON(jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (infors != null) {
			current = infors.getCurrent();
			// A page-1 reply replaces the list, which makes pull to refresh drop stale comments.
			if (current == 1) {
				commentList.clear();
			}
			if (infors.getPageList() != null) {
				commentList.addAll(infors.getPageList());
			}
			adapter.setCount(commentList);
			// The last page is reached once the items held match the server's total; for example,
			// with a total of 25 and pages of 10, sizes 10 and 20 keep load more on, and 25 after
			// page 3 turns it off.
			isLastPage = commentList.size() >= infors.getCount();
			mListView.setIsLastPage(isLastPage);
			mListView.setPullLoadEnable(!isLastPage);
		}
		showList();
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// The no-network view only replaces an empty list; items already shown stay visible after
		// a failed refresh or load more.
		if (commentList.size() == 0) {
			mAppsEmptyView.setNotNetShow();
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	private void showList() {
		if (commentList.size() > 0) {
			mAppsEmptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			mAppsEmptyView.setEmptyShow();
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}
}
