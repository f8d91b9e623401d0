/*
 * Shows a list of sub-tab entries and opens the fragment each entry names when its row is picked.
 * onCreate runs before onCreateView, so initData sends the layout request before the list view
 * exists; initView then binds the adapter to the shared dataSource list. Row clicks go to select,
 * which always pushes a new fragment. sendDirect finds an entry by its customize tab id and, after
 * a 200 ms delay, calls either select or direct. direct first checks fragmentMap and reactivates a
 * fragment pushed earlier instead of pushing it again.
 */
package com.quamerio.shell.tabs.business.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.AppsMoreFragmentViewAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lint check suppressed because the class has a constructor that takes arguments besides the
 * no-argument one.
 */
@SuppressLint("ValidFragment")
public class BusinessFragment extends AppsMoreFragment
		implements AdapterView.OnItemClickListener, AppsHttpRequest.AppsHttpRequestListener {
	private ListView listView;
	private AppsMoreFragmentViewAdapter listViewAdapter;
	/**
	 * The adapter is built on this same list instance, so a row position from the list view is
	 * also an index into dataSource.
	 */
	private List<AppsFragmentInfo> dataSource = new ArrayList<AppsFragmentInfo>();
	/**
	 * Holds fragments pushed by select or direct, keyed by row position as a decimal string, for
	 * example "3" for the fourth row.
	 */
	private Map<String, AppsFragment> fragmentMap = new HashMap<String, AppsFragment>();
	private String main_url;
	AppsHttpRequest request;
	private String ServerUrL;
	private Context mContext;
	protected AppsLoadingDialog loginDialog;

	/**
	 * Android re-creates fragments through a public no-argument constructor, so this one must
	 * stay.
	 */
	public BusinessFragment() {

	}

	public BusinessFragment(AppsFragmentActivity mAppscontext, int index) {
		super(mAppscontext, index);
		super.navigationFragment = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_more_layout1, container,
				false);
		initView(view);
		initListener();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here as well as in onCreateView because initData, called next, needs a context
		// before any view is created.
		mContext = getActivity();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Builds the URL from the server address, for example
	 * "<server>/wc_mg/tabs_getIndexDetail3.action", and posts the project id with the
	 * "vzmappcallback" callback name.
	 */
	private void initData() {

		/* 布局的请求数据 */
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}

		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		/* 组装请求参数 */
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);
		params.put("jsoncallback", "vzmappcallback");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getIndexDetail3.action");

		main_url = stringBuffer.toString();
		// The loading dialog is shown only if some other code has already assigned it.
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}

		// The result comes back through this fragment's httpRequestDidFinish or httpRequestDidFail
		// callbacks.
		request.postLayout16(this, main_url, params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initView(View view) {

		listView = (ListView) view.findViewById(R.id.listView_layou1);
		listViewAdapter = new AppsMoreFragmentViewAdapter(getActivity(), 0, 0,
				dataSource, listView);
		listView.setAdapter(listViewAdapter);
	}

	public void initListener() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		select(position);
	}

	/**
	 * Copies the entry's class name, tab id, system tab name, home page and title into the
	 * arguments, always with index 0. A "Flexi-Form" entry also gets a jumptoList marker. If
	 * MainTools.LogOutJumpToMember returns true, the method stops before anything is pushed.
	 */
	@Override
	public void select(int position) {
		AppsFragmentInfo info = dataSource.get(position);

		String className = info.getClassName();
		Bundle bundle = new Bundle();
		bundle.putString("fragment", info.getClassName());
		bundle.putString("customizedTabId", info.getCustomizeTabId());
		bundle.putString("sysTabName", info.getSysTabName());
		bundle.putString("homePage", info.getHomePage());
		bundle.putString("title", info.getTitle());
		bundle.putInt("index", 0);
		if (info.getSysTabName().equals("Flexi-Form")) {
			bundle.putString("jumptoList", "jumptoList");
		}

		if (info != null && MainTools.LogOutJumpToMember(mContext, info)) {
			return;
		}
		// The pushed fragment replaces any earlier cache entry for this position.
		AppsFragment f = super.pushMore(className, true, bundle);

		fragmentMap.put(position + "", f);
	}

	/**
	 * Builds the same arguments as select, but they are used only when no fragment is cached for
	 * this position. A cached one is reactivated with selfShouldBeActive. This path does not call
	 * the LogOutJumpToMember check.
	 */
	public void direct(int position) {

		AppsFragmentInfo info = dataSource.get(position);

		String className = info.getClassName();
		Bundle bundle = new Bundle();
		bundle.putString("fragment", info.getClassName());
		bundle.putString("customizedTabId", info.getCustomizeTabId());
		bundle.putString("sysTabName", info.getSysTabName());
		bundle.putString("homePage", info.getHomePage());
		bundle.putString("title", info.getTitle());
		bundle.putInt("index", 0);
		if (info.getSysTabName().equals("Flexi-Form")) {
			bundle.putString("jumptoList", "jumptoList");
		}

		AppsFragment f = fragmentMap.get(position + "");
		if (f != null) {

			f.selfShouldBeActive();
		} else {
			f = super.pushMore(className, true, bundle);

			fragmentMap.put(position + "", f);
		}
	}

	/**
	 * Searches dataSource linearly and acts only on the first entry whose customize tab id
	 * matches; with no match nothing happens. The 200 ms postDelayed call runs the selection later
	 * on the looper of the calling thread.
	 */
	@Override
	public void sendDirect(final String tabID, boolean isSelect) {

		if (isSelect == true) {
			for (int i = 0; i < dataSource.size(); i++) {
				AppsFragmentInfo info = dataSource.get(i);
				if (info.getCustomizeTabId().equals(tabID)) {
					final int index = i;
					new Handler().postDelayed(new Runnable() {
						public void run() {
							select(index);
						}
					}, 200);
					break;
				}
			}
		} else {
			for (int i = 0; i < dataSource.size(); i++) {
				AppsFragmentInfo info = dataSource.get(i);
				if (info.getCustomizeTabId().equals(tabID)) {
					final int index = i;
					new Handler().postDelayed(new Runnable() {
						public void run() {
							direct(index);
						}
					}, 200);
					break;
				}
			}
		}
	}

	/**
	 * Opens the link with an ACTION_VIEW intent, so the system chooses the app that handles its
	 * scheme.
	 */
	public void OpenUrl(String link) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(link);
		intent.setData(content_url);
		startActivity(intent);
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {

	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {

	}
}
