/*
 * Shows a paged, two-column list of web-link entries from the server, with a cache fallback and an
 * optional demo-data path. onResume either shows the rows already held or calls initData, and
 * pull-to-refresh and load-more send page 1 or current + 1 through onRefresh(int). The reply comes
 * back to httpRequestDidFinish or httpRequestDidFail. These parse it into an SqPhotoLayout, append
 * its entries to PhotoFristList and pair them into rows in mPageChildList with
 * convertToListViewPageInfoList. They set isLastPage by comparing the entries gathered so far with
 * the server's total, and the inner adapter draws each row's two cells and opens a link fragment
 * on tap.
 */
package com.quamerio.shell.tabs.lynxclink_web_info_tab.layout1;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.tabs.video_gallery.MyBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.AsyncImageLoader;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.SqPhotoLayout;
import com.quamerio.base.vo.nh.PageListChildList;
import com.quamerio.base.vo.nh.PageListChildst;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LynxcLink_Web_Info_TabLayout1Fragment extends AppsRootFragment
		implements AppsLoadingDialog.AppsLoadingDialogListener, AppsRefreshListView.AppsRefreshListViewListener,
		AppsRefreshListView.OnRefreshListViewItemClickListener, AppsHttpRequest.AppsHttpRequestListener {

	private Context mContext;
	private String ServerUrL;

	private String mUrl;
	private AppsRefreshListView m_vListView;
	private AppsLoadingDialog loginDialog;
	private SQLink_Web_Info_TabLayout1Adapter mSQLink_Web_Info_TabLayout1Adapter;
	private SqPhotoLayout mSqPhotoLayout;
	private AppsHttpRequest request;
	private AppsEmptyView mAppsEmptyView;
	/**
	 * Page number of the last parsed reply, taken from the reply's own current field rather than
	 * from the page that was asked for. Load-more asks for current + 1.
	 */
	protected int current = 1;
	/**
	 * Set once the entries gathered so far reach the reply's total count. onLoadMore sends nothing
	 * while it is true, and onResume passes it back to the list view.
	 */
	protected boolean isLastPage;
	/**
	 * Read from local config in onCreate. When it is false, the cache is never read and failures
	 * show the empty view.
	 */
	protected Boolean mOpenCache = false;
	/**
	 * Every entry received across pages, in one flat list. It is cleared only when a page-1 reply
	 * arrives that holds entries.
	 */
	public ArrayList<PageListChildst> PhotoFristList;
	/**
	 * The same entries grouped two per element, one element per list row. The adapter is built on
	 * this list.
	 */
	public ArrayList<PageListChildList> mPageChildList;
	// when true, bundled demo data is shown instead of the server response
	private boolean isShowDemoData = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowDemoData = false;	
		mContext = getActivity();	
		PhotoFristList = new ArrayList<PageListChildst>();
		mPageChildList = new ArrayList<PageListChildList>();
		// Base address for every request URL that onRefresh(int) builds.
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();		
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		
		mSQLink_Web_Info_TabLayout1Adapter = new SQLink_Web_Info_TabLayout1Adapter(
				mPageChildList,mContext);
		// Cached replies are read in DealALLCacheView only when this flag is true.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false, 2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_lynxclink_web_info_view, container, false);
		initView(view);
		return view;
	}

	/**
	 * Enables both pull directions and routes refresh, load-more and item clicks to this fragment.
	 * Without setRefreshListViewListener, no pull would ever start a request.
	 */
	public void initView(View view) {
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.sqlink_web_info_layout1_emtyView);
		m_vListView = (AppsRefreshListView) view
				.findViewById(R.id.sqlink_web_info_layout1_listView);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setPullLoadEnable(true);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setDividerHeight(0);
		m_vListView.setOnItemClickListener(this);
		m_vListView.setAdapter(mSQLink_Web_Info_TabLayout1Adapter);
		m_vListView.setCacheColorHint(0);
	}

	/**
	 * When rows are held in memory, for example after the view is recreated, they and the paging
	 * state are shown again without a new request. Only an empty row list starts a fresh page-1
	 * load.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mPageChildList != null && mPageChildList.size() > 0) {
			mSQLink_Web_Info_TabLayout1Adapter.setCount(mPageChildList);
			if (isLastPage) {
				m_vListView.setIsLastPage(isLastPage);
			} else {
				m_vListView.setIsLastPage(isLastPage);
				m_vListView.setPullLoadEnable(true);
			}
		} else {
			initData();
		}
	}

	public void initData() {
		onRefresh();
	}

	/**
	 * Posts the tab id, the page number and a callback name to ServerUrL +
	 * "/wc_mg/mctab_searchPhotoInfo.action", and the reply arrives through this fragment's
	 * listener methods. The request object is created once and reused. mUrl is set here before the
	 * post, and the cache save and cache read both use it as their key.
	 */
	protected void onRefresh(int mycurrent) {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("current", String.valueOf(mycurrent));
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("mctab_searchPhotoInfo.action");
		mUrl = stringBuffer.toString();
		request.post(LynxcLink_Web_Info_TabLayout1Fragment.this,
				mUrl, params);
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Pull-to-refresh always asks for page 1. A page-1 reply that holds entries then clears both
	 * lists before refilling them.
	 */
	@Override
	public void onRefresh() {
		onRefresh(1);
	}

	/**
	 * Example: after a reply with current 2, this asks for page 3. Once isLastPage is set, no
	 * request is sent.
	 */
	@Override
	public void onLoadMore() {
		if (!isLastPage) {
			onRefresh(current + 1);
		}
	}

	/**
	 * Has an empty body. Taps are handled by the per-cell click listeners the adapter sets.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long arg3) {
	}

	/**
	 * Reads the bundled demo text from the assets path through MainTools.startParse.
	 */
	public String ReadDemoDateText () {
		return MainTools.startParse(mContext, "assets/demo_data/weblink_demo_data.info");
	}
	
	/**
	 * Treats demo text like a server reply: parses it, saves it to the cache under mUrl and merges
	 * its entries into PhotoFristList before building rows.
	 */
	public void ShowDemoData(String responseData) {
		if (responseData != null) {
			try {
				JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
				if (jsonObject != null) {
					AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, "402881e53537f04f013550ef33df002a", responseData, 1);
					mSqPhotoLayout = SqPhotoLayout.createListFromJSONObject(jsonObject);
				}
				if (mSqPhotoLayout != null) {
					current = mSqPhotoLayout.getCurrent();
					
					if (mSqPhotoLayout.getPageList().size() > 0) {
						if (current == 1) {
							PhotoFristList.clear();
						}
						PhotoFristList.addAll(mSqPhotoLayout
								.getPageList());
					}
					// If fewer entries have been gathered than the reply's total count, paging
					// stays open and the list is hidden behind the empty view. Otherwise the rows
					// are appended and the list is shown.
					if (PhotoFristList == null
							|| PhotoFristList.size() < mSqPhotoLayout.getCount()) {
						isLastPage = false;
						m_vListView.setIsLastPage(false);
						m_vListView.setPullLoadEnable(true);
						m_vListView.setVisibility(View.GONE);
						mAppsEmptyView.setVisibility(View.VISIBLE);
					} else {
						isLastPage = true;
						m_vListView.setIsLastPage(true);
						m_vListView.setVisibility(View.VISIBLE);
						mSQLink_Web_Info_TabLayout1Adapter
								.notifyDataSetChanged();
						mPageChildList.addAll(convertToListViewPageInfoList(PhotoFristList));
						mSQLink_Web_Info_TabLayout1Adapter.setCount(mPageChildList);
						mAppsEmptyView.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			/** ListView 显示 */
			if (mSQLink_Web_Info_TabLayout1Adapter != null
					&& PhotoFristList != null && PhotoFristList.size() > 0) {

				if (current == 1) {
					mPageChildList.clear();
					mSQLink_Web_Info_TabLayout1Adapter.notifyDataSetChanged();
				}
				mPageChildList.addAll(convertToListViewPageInfoList(PhotoFristList));
				mSQLink_Web_Info_TabLayout1Adapter.setCount(mPageChildList);
			} else {
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}
		}
	}
	
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// The dialog and both list spinners are stopped first, so they also end on the
		// early-return paths below.
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		if(isShowDemoData) {
			responseData = ReadDemoDateText();
			ShowDemoData(responseData);
			return;
		}
		// An empty reply counts as no data. With the cache on, DealALLCacheView(true) shows cached
		// rows or the no-content view. With the cache off, the screen stays as it was.
		if (TextUtils.isEmpty(responseData)) {
			if (mOpenCache) {
				DealALLCacheView(true);
			}
			return;
		}			
		if (responseData != null) {
			try {
				JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
				if (jsonObject != null) {
					// A reply that parses is saved under mUrl before it is used, so a later
					// failure or empty reply can show it from the cache.
					AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, "402881e53537f04f013550ef33df002a", responseData, 1);
					mSqPhotoLayout = SqPhotoLayout.createListFromJSONObject(jsonObject);
				}
				// When the reply is no JSON object, mSqPhotoLayout keeps the previous layout, so the
				// paging state below is worked out from the last good response. When it can't be
				// parsed, mSqPhotoLayout is null and the view and paging state stay as they were.
				if (mSqPhotoLayout != null) {
					current = mSqPhotoLayout.getCurrent();
					if (mSqPhotoLayout.getPageList().size() > 0) {
						// Only a page-1 reply that holds entries resets both lists, so an empty
						// page-1 reply leaves the old rows in place. Example: page 1 with 5
						// entries, then page 2 with 3, gives 8 entries and 3 + 2 = 5 rows. Each
						// page is paired on its own, so the odd fifth entry ends in a half-filled
						// row.
						if (current == 1) {
							PhotoFristList.clear();
							mPageChildList.clear();
						}
						PhotoFristList.addAll(mSqPhotoLayout.getPageList());
						mPageChildList.addAll(convertToListViewPageInfoList(mSqPhotoLayout.getPageList()));
					} 
					// Example: a total count of 8 with 8 entries gathered sets isLastPage. With 5
					// of 8 gathered, load-more stays enabled.
					if (PhotoFristList == null
							|| PhotoFristList.size() < mSqPhotoLayout.getCount()) {
						isLastPage = false;
						m_vListView.setIsLastPage(false);
						m_vListView.setPullLoadEnable(true);
					} else {
						isLastPage = true;
						m_vListView.setIsLastPage(true);
					}
					// Whether the list is visible depends on all the rows held, not on this reply
					// alone. A later empty page therefore keeps the earlier rows visible.
					if (mPageChildList != null && mPageChildList.size() > 0) {
						mSQLink_Web_Info_TabLayout1Adapter.setCount(mPageChildList);
						m_vListView.setVisibility(View.VISIBLE);
						mAppsEmptyView.setVisibility(View.GONE);
					}else{						
						m_vListView.setVisibility(View.GONE);
						mAppsEmptyView.setVisibility(View.VISIBLE);
						mAppsEmptyView.setEmptyContentShow();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Logs the entry count and the row count together. After a page-1 reply these are n
			// and ceil(n/2).
			AppsLog.i("PhotoFristList-mPageChildList", PhotoFristList.size()+"|"+mPageChildList.size());
		}
	}
	
	/**
	 * Groups entries two per row in their original order. Example: 5 entries give the rows [0,1],
	 * [2,3] and [4]. An empty input still gives one row holding an empty list, which the adapter
	 * draws with both cells invisible.
	 */
	public ArrayList<PageListChildList> convertToListViewPageInfoList(ArrayList<PageListChildst> TempPageInfo){		
		int j;
		// j is the number of rows: n/2 for an even n of at least 2, otherwise n/2 + 1. This gives
		// 1 row for n = 0 and 3 rows for n = 5.
		if (TempPageInfo.size()>=2 && TempPageInfo.size()%2 == 0) {
			j = TempPageInfo.size()/2;
		}else {
			j = TempPageInfo.size()/2+1;
		}
				
		// Each row takes two entries unless it is the only row or the last row, as set below.
		int count = 2;
		ArrayList<PageListChildList> mTempPageInfoList = new ArrayList<PageListChildList>();
		for (int k = 0; k < j; k++) {			
			PageListChildList mPageInfoList = new PageListChildList();
			ArrayList<PageListChildst> mTemplistdata = new ArrayList<PageListChildst>();
			// With a single row (n of 0, 1 or 2), that row takes every entry.
			if (j<2) {
				count = TempPageInfo.size();
			}else {			
				// The last row takes 2 entries when n is even and 1 when n is odd, so the index
				// k*2+i never goes past n - 1.
				if (k == j-1) {
					if (TempPageInfo.size()%2 == 0) {
						count = 2;
					}else {
						count = 1;
					}
				}	
			}			
			for (int i = 0; i < count; i++) {				
				mTemplistdata.add(TempPageInfo.get(k*2+i));
			}
			mPageInfoList.setPageChildList(mTemplistdata);  
			mTempPageInfoList.add(mPageInfoList);
		}
		return mTempPageInfoList;
	}
	
	/**
	 * Returns null when the cache is off. Otherwise it reads the layout cached under mUrl, using
	 * the same key string that the save calls pass.
	 */
	public SqPhotoLayout ReadFirstCacheData() {
		SqPhotoLayout mySqPhotoLayout = null;
		if (mOpenCache) {
			mySqPhotoLayout = AppsCacheManager.defaultManager()
					.ReadWebLinkDetailCache(mContext, mUrl,
							"402881e53537f04f013550ef33df002a");
		}
		return mySqPhotoLayout;
	}

	/**
	 * Used when a request fails or returns nothing. It fills the list from the cache, or from
	 * mSqPhotoLayout of the last parsed reply when the cache is off or holds nothing, and
	 * isHasNetWork picks which empty message is shown.
	 */
	public void DealALLCacheView(boolean isHasNetWork) {
		// Rows already shown include the last cached reply, so they and the paging state are kept.
		if (mPageChildList.size() > 0) {
			return;
		}
		PhotoFristList.clear();
		if (mOpenCache) {
			SqPhotoLayout mySqPhotoLayout = ReadFirstCacheData();
			if (mySqPhotoLayout != null) {
				mSqPhotoLayout = mySqPhotoLayout;
				current = mSqPhotoLayout.getCurrent();
			}
		}
		if (mSqPhotoLayout != null) {
			if (mSqPhotoLayout.getPageList().size() > 0) {
				if (current == 1) {
					PhotoFristList.clear();
				}

				// PhotoFristList is replaced by the list that getPageList returns, not filled from
				// it.
				PhotoFristList = mSqPhotoLayout.getPageList();
			}

			if (PhotoFristList == null
					|| PhotoFristList.size() < mSqPhotoLayout.getCount()) {
				isLastPage = false;
				m_vListView.setIsLastPage(false);
				m_vListView.setPullLoadEnable(true);
			} else {
				isLastPage = true;
				m_vListView.setIsLastPage(true);
			}
		} else {
			// With no layout at all, paging stays open so a later pull can still load.
			isLastPage = false;
			m_vListView.setIsLastPage(false);
			m_vListView.setPullLoadEnable(true);
		}
		/** ListView 显示 */
		if (mSQLink_Web_Info_TabLayout1Adapter != null
				&& PhotoFristList != null && PhotoFristList.size() > 0) {
			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);

			// Cached data from page 1 replaces every row, while any other page is appended to the
			// rows held.
			if (current == 1) {
				mPageChildList.clear();
				mSQLink_Web_Info_TabLayout1Adapter.notifyDataSetChanged();
			}
			mPageChildList.addAll(convertToListViewPageInfoList(PhotoFristList));
			mSQLink_Web_Info_TabLayout1Adapter.setCount(mPageChildList);
		} else {
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			if (isHasNetWork) {// network available, but no content
				mAppsEmptyView.setEmptyContentShow();
			} else {// shows with No Network connect
				mAppsEmptyView.setNotNetShow();
			}
		}
	}
	
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// The dialog and spinners are stopped before anything else, as in httpRequestDidFinish.
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		
		if(isShowDemoData) {
			String responseData = ReadDemoDateText();
			ShowDemoData(responseData);
			return;
		}
		if (mOpenCache) {
			// Passing false makes the empty view show the no-network message when the cache has
			// nothing to show.
			DealALLCacheView(false);
		} else {
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
		}
	}

	/**
	 * Each list element is one row holding up to two entries: index 0 fills the left cell and
	 * index 1 the right. A missing entry makes its cell INVISIBLE, which keeps the row's layout
	 * width, and disables it so it can't be tapped.
	 */
	public class SQLink_Web_Info_TabLayout1Adapter extends
			MyBaseAdapter<PageListChildList> {
		private Context context;
		private LayoutInflater inflater;
		private AsyncImageLoader asyncImageLoader;

		public SQLink_Web_Info_TabLayout1Adapter(
				ArrayList<PageListChildList> listObject, Context mContext) {
			super(listObject,mContext);
			this.context = mContext;
			asyncImageLoader = new AsyncImageLoader();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Views are looked up only when a row view is first inflated. Recycled rows take them
			// from the tag, so every field below must be set on each bind to clear the state of
			// the previous row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_tabs_lynxclink_web_info_view, null);
				holder.layoutleft = (LinearLayout) convertView
						.findViewById(R.id.sqlink_web_info_layout1_left);
				holder.imageViewleft = (ImageView) convertView
						.findViewById(R.id.sqlink_web_info_layout1_leftimg);
				holder.textViewleft = (TextView) convertView
						.findViewById(R.id.sqlink_web_info_layout1_lefttextview);
				holder.layoutright = (LinearLayout) convertView
						.findViewById(R.id.sqlink_web_info_layout1_right);
				holder.imageViewright = (ImageView) convertView
						.findViewById(R.id.sqlink_web_info_layout_rightimg);
				holder.textViewright = (TextView) convertView
						.findViewById(R.id.sqlink_web_info_layout_righttext);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Positions past the end of the list leave the recycled content as it was.
			if (listObject != null && position < listObject.size()) {
				String imageUrl;
				if (listObject.get(position).getPageChildList() != null && listObject.get(position).getPageChildList().size() >= 1 && listObject.get(position).getPageChildList().get(0) != null) {
					holder.layoutleft.setVisibility(View.VISIBLE);
					holder.layoutleft.setEnabled(true);										
					holder.textViewleft.setText(listObject.get(position).getPageChildList().get(0).getTitle());					
					// A null picture hides the image. An empty picture string keeps the image
					// visible but clears its background. Both load paths request the bitmap at 232
					// by 232.
					if (listObject.get(position).getPageChildList().get(0).getPicture1()!=null) {
						imageUrl = listObject.get(position).getPageChildList().get(0).getPicture1();	
						holder.imageViewleft.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(imageUrl)) {						
							/** load bitmap from the image URL */
							AppsBitmapUtils.setBitmapWithURL(holder.imageViewleft, imageUrl, 232, 232);
						} else {
							/** clear the image */
							holder.imageViewleft.setBackgroundDrawable(null);
						}
						holder.textViewleft.setText(listObject.get(position).getPageChildList().get(0).getTitle());						
					}else {
						holder.imageViewleft.setBackgroundDrawable(null);
						holder.imageViewleft.setVisibility(View.INVISIBLE);
					}					
				} else {
					holder.layoutleft.setVisibility(View.INVISIBLE);
					holder.layoutleft.setEnabled(false);
				}
				
				if (listObject.get(position).getPageChildList() != null && listObject.get(position).getPageChildList().size() >= 2 && listObject.get(position).getPageChildList().get(1) != null) {					
					holder.layoutright.setEnabled(true);
					holder.layoutright.setVisibility(View.VISIBLE);
					holder.textViewright.setText(listObject.get(position).getPageChildList().get(1).getTitle());					
					if (listObject.get(position).getPageChildList().get(1).getPicture1() != null && !TextUtils.isEmpty(listObject.get(position).getPageChildList().get(1).getPicture1())) {
						imageUrl = listObject.get(position).getPageChildList().get(1).getPicture1();
						holder.imageViewright.setVisibility(View.VISIBLE);
						// Only the right image is tagged with its URL. The right cell also treats
						// an empty URL like a null one and hides the image.
						holder.imageViewright.setTag(imageUrl);
						AppsBitmapUtils.setBitmapWithURL(holder.imageViewright, imageUrl, 232, 232);						
						holder.textViewright.setText(listObject.get(position).getPageChildList().get(1).getTitle());
					}else {
						holder.imageViewright.setBackgroundDrawable(null);
						holder.imageViewright.setVisibility(View.INVISIBLE);
					}											
				} else {
					holder.layoutright.setVisibility(View.INVISIBLE);
					holder.layoutright.setEnabled(false);
				}				
			}
			// The listeners are set again on every bind so that they use this call's position. The
			// checks read listObject, but the link is taken from mPageChildList at the same index.
			holder.layoutleft.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.sqlink_web_info_layout1_left 
							&& listObject.get(position).getPageChildList() != null && listObject.get(position).getPageChildList().size() >= 1 
							&& listObject.get(position).getPageChildList().get(0) != null && !TextUtils.isEmpty(listObject.get(position).getPageChildList().get(0).getURL())) {
						LynxcLink_Web_Info_TabLayout1LinkFragment mSLinkFragment = new LynxcLink_Web_Info_TabLayout1LinkFragment ();
						Bundle bundle = new Bundle();	
						bundle.putSerializable("title", fragmentInfo.getTitle());
						bundle.putSerializable("link", mPageChildList.get(position).getPageChildList().get(0).getURL());
						mSLinkFragment.setArguments(bundle);
						bundle.putSerializable("mVideoInforsList", mPageChildList);
						// Opens the link fragment with the tab title and the tapped entry's URL in
						// its arguments.
						navigationFragment.pushNext(mSLinkFragment,true);
					}					
				}
			});
			holder.layoutright.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.sqlink_web_info_layout1_right &&
							listObject.get(position).getPageChildList() != null && listObject.get(position).getPageChildList().size() >= 2 
							&& listObject.get(position).getPageChildList().get(1) != null && !TextUtils.isEmpty(listObject.get(position).getPageChildList().get(1).getURL())) {
						LynxcLink_Web_Info_TabLayout1LinkFragment mSLinkFragment = new LynxcLink_Web_Info_TabLayout1LinkFragment ();
						Bundle bundle = new Bundle();	
						bundle.putSerializable("title", fragmentInfo.getTitle());
						bundle.putSerializable("link", mPageChildList.get(position).getPageChildList().get(1).getURL());
						mSLinkFragment.setArguments(bundle);
						bundle.putSerializable("mVideoInforsList", mPageChildList);
						navigationFragment.pushNext(mSLinkFragment,true);
					}					
				}
			});
			return convertView;
		}

		class ViewHolder {
			LinearLayout layoutleft;
			ImageView imageViewleft;
			TextView textViewleft;
			LinearLayout layoutright;
			ImageView imageViewright;
			TextView textViewright;
		}

		/**
		 * Has an empty body, so every setCount call in this fragment leaves the adapter unchanged.
		 */
		public void setCount(ArrayList<PageListChildList> mPageChildList) {
			
		}

		/**
		 * Clears the rows and notifies the list before dropping the list reference and the
		 * context, so the list view sees an empty adapter first.
		 */
		@Override
		public void release() {
			if (listObject != null) {
				listObject.clear();
				notifyDataSetChanged();
				listObject = null;
			}
			mContext = null;
		}
	}
}
