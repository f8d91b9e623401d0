/*
 * Fetches a server's paged photo gallery categories and shows them two per row in a
 * pull-to-refresh list, opening a detail fragment when a cell is tapped. onResume starts a page-1
 * request when no rows are held, and onLoadMore asks for the next page. httpRequestDidFinish
 * gathers every page into PhotoFristList, where page 1 replaces the list and later pages append to
 * it. convertToListViewPageInfoList then splits that list into two-item rows in mPageChildList,
 * which the inner adapter binds. Failed or empty responses go through DealCacheView, which can
 * show the cached first page. onCreateView must run before any response comes back, because the
 * callbacks use the list and empty views unchecked.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.layout1;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.tabs.video_gallery.MyBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.PageChild;
import com.quamerio.base.vo.nh.PageChildList;
import com.quamerio.base.vo.nh.PhotoinfoLayout1;
import com.quamerio.base.vo.nh.Promotions;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own listener for list pull events, loading-dialog cancels and HTTP results, so all
 * request outcomes come back into the methods below.
 */
public final class Photo_Gallery_Level2Layout1Fragment extends AppsRootFragment implements
		View.OnClickListener, AppsRefreshListView.AppsRefreshListViewListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {

	private AppsRefreshListView mAppsRefreshListView;

	public Photo_Gallery_Level2_layout1Adapter mImageAndTextListAdapter;

	/**
	 * Flat list of every gallery entry loaded so far across pages; the row list is rebuilt from it
	 * each time.
	 */
	public ArrayList<PageChild> PhotoFristList;

	/**
	 * Rows of at most two entries each, handed to the adapter in onCreate and refilled in place so
	 * the adapter keeps the same list.
	 */
	public ArrayList<PageChildList> mPageChildList;

	private Promotions mPromotions;

	/**
	 * Read once in onCreate; it decides whether page 1 is written to the cache and whether
	 * failures fall back to it.
	 */
	protected Boolean mOpenCache = false;

	private PageChild mPhotoInfors;

	/**
	 * Set when the loaded entry count reaches the server's total; onLoadMore then makes no
	 * request.
	 */
	protected boolean isLastPage = false;

	private AppsEmptyView mAppsEmptyView;

	private String mUrl;

	private String ServerUrL;

	private Resources resources;

	public PhotoinfoLayout1 photoinfol;

	/**
	 * Page number of the last parsed response (or cached data), used by onLoadMore to ask for the
	 * page after it.
	 */
	private int current = 1;

	private AppsLoadingDialog loginDialog;

	private Context mContext;

	private AppsHttpRequest request;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
		// Defaults to false when the setting is absent, so caching stays off unless it is
		// configured.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache",
				false, 2);
		PhotoFristList = new ArrayList<PageChild>();
		mPageChildList = new ArrayList<PageChildList>();
		mImageAndTextListAdapter = new Photo_Gallery_Level2_layout1Adapter(
				mPageChildList, mContext);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_level2_layout1_view,
				container, false);
		mAppsRefreshListView = (AppsRefreshListView) view
				.findViewById(R.id.listView);
		mAppsRefreshListView.setRefreshListViewListener(this);
		mAppsRefreshListView.setPullLoadEnable(true);
		mAppsRefreshListView.setPullRefreshEnable(true);
		mAppsRefreshListView.setHeadAndFootTextViewColor();
		mAppsRefreshListView.setDividerHeight(0);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.photo_gallery_level2_base_emtyView);
		resources = mContext.getResources();
		loginDialog = new AppsLoadingDialog(mContext,
				R.style.LoadingDialog, this);
		mAppsRefreshListView.setAdapter(mImageAndTextListAdapter);
		return view;
	}

	/**
	 * Builds the paged POST for the tab held in fragmentInfo and shows the loading dialog; the
	 * answer arrives in httpRequestDidFinish or httpRequestDidFail.
	 */
	public void initDataView(int mycurrent) {
		// One request object is created on first use and reused for later pages.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		params.put("current", String.valueOf(mycurrent));
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoGalleryLevel2ByPage.action");
		// mUrl is also the cache key, so ReadCacheData and saveAndClear only match after this
		// method has run at least once.
		mUrl = stringBuffer.toString();
		// The dialog exists only after onCreateView, so a call before that posts without showing
		// it.
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}

	@Override
	public void onResume() {
		// Rows kept from an earlier view are rebound rather than fetched again; an empty list
		// starts a page-1 load.
		if (this.mPageChildList != null && this.mPageChildList.size() > 0) {
			mImageAndTextListAdapter.setCount(mPageChildList);
		} else {
			onRefresh();
		}
		super.onResume();
	}

	/**
	 * Binds each row of two entries to a cell with two halves, each with an image and a category
	 * title.
	 */
	public class Photo_Gallery_Level2_layout1Adapter extends
			MyBaseAdapter<PageChildList> {

		private LayoutInflater inflater;
		/**
		 * Shared by every startLoadImage call in this adapter and passed along with each image
		 * URL.
		 */
		HashMap<String, Object> lmapImage = new HashMap<String, Object>();

		public Photo_Gallery_Level2_layout1Adapter(
				ArrayList<PageChildList> listObject, Context mContext) {
			super(listObject, mContext);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Cells are inflated once and reused through the ViewHolder tag, so every branch below
			// must set each view's visibility again, or a reused cell would keep the last row's
			// state.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater
						.from(mContext)
						.inflate(
								R.layout.adapter_tabs_photo_gallery_level2_layout1_cell,
								null);

				holder.imageView = (AppsImageView) convertView
						.findViewById(R.id.show_photo_gallery_level2_layout1_image_view);
				holder.mTextView = (TextView) convertView
						.findViewById(R.id.photo_gallery_level2_layout1_text_view);// 显示标题

				holder.imageView2 = (AppsImageView) convertView
						.findViewById(R.id.show_photo_gallery_level2_layout1_image2_view);
				holder.mTextView2 = (TextView) convertView
						.findViewById(R.id.photo_gallery_level2_layout1_text2_view);

				holder.mRelativeLayout1 = (RelativeLayout) convertView
						.findViewById(R.id.photo_gallery_level2_layout1_relative1);// 对应的布局
				holder.mRelativeLayout2 = (RelativeLayout) convertView
						.findViewById(R.id.photo_gallery_level2_layout1_relative2);// 对应的布局

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (listObject != null && position < listObject.size()) {

				// The left half is shown only if the row has at least one non-null entry;
				// otherwise it is made invisible, not gone, so the right half keeps its place.
				if (listObject.get(position).getPageChildList() != null
						&& listObject.get(position).getPageChildList().size() >= 1
						&& listObject.get(position).getPageChildList().get(0) != null) {

					holder.mRelativeLayout1.setVisibility(View.VISIBLE);

					holder.mTextView.setText(listObject.get(position)
							.getPageChildList().get(0).getCategory());

					// An empty picture URL hides the image and clears its background, so a reused
					// cell does not show the picture from an older row.
					if (!TextUtils.isEmpty(listObject.get(position)
							.getPageChildList().get(0).getCategoryPicture())) {

						String mPromotion = listObject.get(position)
								.getPageChildList().get(0)
								.getCategoryPicture();
						holder.imageView.setVisibility(View.VISIBLE);
						// The picture URL is passed through dealImageURL with the _r232x232 tag
						// before loading.
						mPromotion = AppsBitmapUtils.dealImageURL(mPromotion,
								"_r232x232");
						holder.imageView.startLoadImage(mPromotion, 0, true,
								lmapImage);

					} else {
						holder.imageView.setBackgroundDrawable(null);
						holder.imageView.setVisibility(View.INVISIBLE);
					}

				} else {
					holder.mRelativeLayout1.setVisibility(View.INVISIBLE);
				}

				// Same checks for the second entry; an odd final row has one item, so its right
				// half stays invisible.
				if (listObject.get(position).getPageChildList() != null
						&& listObject.get(position).getPageChildList().size() >= 2
						&& listObject.get(position).getPageChildList().get(1) != null) {

					holder.mRelativeLayout2.setVisibility(View.VISIBLE);

					holder.mTextView2.setText(listObject.get(position)
							.getPageChildList().get(1).getCategory());

					if (!TextUtils.isEmpty(listObject.get(position)
							.getPageChildList().get(1).getCategoryPicture())) {

						String mPromotion = listObject.get(position)
								.getPageChildList().get(1)
								.getCategoryPicture();
						holder.imageView2.setVisibility(View.VISIBLE);
						mPromotion = AppsBitmapUtils.dealImageURL(mPromotion,
								"_r232x232");
						holder.imageView2.startLoadImage(mPromotion, 0, true,
								lmapImage);

					} else {
						holder.imageView2.setBackgroundDrawable(null);
						holder.imageView2.setVisibility(View.INVISIBLE);
					}

				} else {
					holder.mRelativeLayout2.setVisibility(View.INVISIBLE);
				}
			}

			// Listeners are set again on each bind, and each captures this row's position. The
			// click checks the row again before pushing the detail fragment with only the entry's
			// photoGalleryId.
			holder.mRelativeLayout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listObject.get(position).getPageChildList() != null
							&& listObject.get(position).getPageChildList()
							.size() >= 1
							&& listObject.get(position).getPageChildList()
							.get(0) != null) {
					Photo_Gallery_Level2_Layout1_Detail_Fragment fragment = new Photo_Gallery_Level2_Layout1_Detail_Fragment();
					mPhotoInfors = listObject.get(position).getPageChildList()
							.get(0);
					Bundle bundle = new Bundle();
					bundle.putSerializable("photoGalleryId",
							mPhotoInfors.getPhotoGalleryId());
					fragment.setArguments(bundle);
					pushNext(fragment, true);
					}
				}
			});

			holder.mRelativeLayout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listObject.get(position).getPageChildList() != null
							&& listObject.get(position).getPageChildList()
							.size() >= 2
							&& listObject.get(position).getPageChildList()
							.get(1) != null) {
						Photo_Gallery_Level2_Layout1_Detail_Fragment fragment = new Photo_Gallery_Level2_Layout1_Detail_Fragment();
						mPhotoInfors = listObject.get(position)
								.getPageChildList().get(1);
						Bundle bundle = new Bundle();
						bundle.putSerializable("photoGalleryId",
								mPhotoInfors.getPhotoGalleryId());
						fragment.setArguments(bundle);
						pushNext(fragment, true);
					}
				}
			});

			return convertView;
		}

		/**
		 * Clears and drops the row list and context; the adapter is not usable afterwards, which
		 * is why onDestroy also nulls the field.
		 */
		@Override
		public void release() {
			if (listObject != null) {
				listObject.clear();
				this.notifyDataSetChanged();
				listObject = null;
			}
			this.mContext = null;
		}

		class ViewHolder {
			AppsImageView imageView;
			AppsImageView imageView2;
			TextView mTextView;// 标题
			TextView mTextView2;
			RelativeLayout mRelativeLayout1;
			RelativeLayout mRelativeLayout2;
		}
	}

	/**
	 * Pairs a flat entry list into rows of two. For 5 entries, j = 3 gives rows [0,1], [2,3] and,
	 * since the last row's count is 5 % 2 = 1, a final row [4]. For 4 entries, j is also 3, and
	 * the last row's count is 4 % 2 = 0, so that row has no items.
	 */
	public ArrayList<PageChildList> convertToListViewPageInfoList(
			ArrayList<PageChild> TempPageInfo) {
		int j = TempPageInfo.size() / 2 + 1;
		int count = 2;// 每一行的item个数
		ArrayList<PageChildList> mTempPageInfoList = new ArrayList<PageChildList>();
		for (int k = 0; k < j; k++) {
			PageChildList mPageInfoList = new PageChildList();
			ArrayList<PageChild> mTemplistdata = new ArrayList<PageChild>();
			// j < 2 only when there are 0 or 1 entries; the single row then holds exactly that
			// many.
			if (j < 2) {
				count = TempPageInfo.size();
			} else if (k == j - 1) {
				count = TempPageInfo.size() % 2;
			}
			// The index k * 2 + i walks the flat list in order, two entries per row.
			for (int i = 0; i < count; i++) {

				mTemplistdata.add(TempPageInfo.get(k * 2 + i));
			}
			mPageInfoList.setPageChildList(mTemplistdata);
			mTempPageInfoList.add(mPageInfoList);
		}
		return mTempPageInfoList;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Releases the adapter before the parent teardown; later callbacks test the adapter for null
	 * and show the empty view.
	 */
	@Override
	public void onDestroy() {
		if (mImageAndTextListAdapter != null) {
			mImageAndTextListAdapter.release();
			mImageAndTextListAdapter = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

	}

	/**
	 * Also called from both HTTP callbacks, so the dialog shown in initDataView is closed on
	 * success and on failure.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Rebuilds the list from the cache when enabled; otherwise from the last parsed response still
	 * in photoinfol. The flag only picks which empty message is shown.
	 */
	public void DealCacheView(boolean isHasNetWork) {
		this.PhotoFristList.clear();
		// A cache hit replaces photoinfol and current, so a later load-more goes on from the
		// cached page number.
		if (this.mOpenCache) {
			PhotoinfoLayout1 myPhotoinfoLayout1 = ReadCacheData();
			if (myPhotoinfoLayout1 != null) {
				photoinfol = myPhotoinfoLayout1;
				current = photoinfol.getCurrent();
			}
		}
		// PhotoFristList is set to the list returned by getPageList, holding only that one
		// response's entries, not all pages loaded before.
		if (photoinfol != null && photoinfol.getPageList().size() > 0) {
			this.PhotoFristList = photoinfol.getPageList();
		}
		// Last page when the held entries reach the server's total; e.g. a total of 10 with 10
		// held turns load-more off.
		if (PhotoFristList != null && photoinfol != null
				&& this.PhotoFristList.size() >= photoinfol.getCount()) {
			this.isLastPage = true;
			mAppsRefreshListView.setIsLastPage(true);
		} else {
			this.isLastPage = false;
			mAppsRefreshListView.setIsLastPage(false);
			mAppsRefreshListView.setPullLoadEnable(true);
		}

		// Clearing and notifying before refilling stops the list from drawing rows that no longer
		// exist while they are rebuilt.
		if (this.mImageAndTextListAdapter != null && this.PhotoFristList != null
				&& this.PhotoFristList.size() > 0) {

			mAppsRefreshListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			this.mPageChildList.clear();
			this.mImageAndTextListAdapter.notifyDataSetChanged();

			mPageChildList.addAll(convertToListViewPageInfoList(PhotoFristList
							));
			mImageAndTextListAdapter.setCount(mPageChildList);

		} else {
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.emptyTextView
					.setTextColor(android.graphics.Color.WHITE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		}
	}

	/**
	 * Returns null when caching is off or nothing is stored for the current URL and tab id.
	 */
	public PhotoinfoLayout1 ReadCacheData() {
		PhotoinfoLayout1 myPhotoinfoLayout1 = null;
		if (mOpenCache) {
			myPhotoinfoLayout1 = AppsCacheManager.defaultManager()
					.ReadPhotoinfoLayout1Cache(mContext, mUrl, fragmentInfo.getCustomizeTabId());
		}
		return myPhotoinfoLayout1;
	}

	/**
	 * Parses a page, merges it into PhotoFristList, updates the last-page state and redraws the
	 * rows. Empty responses fall back to DealCacheView.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
		} else {
			if (!TextUtils.isEmpty(responseData)) {
				try {
					JSONObject jsonObject = MainTools
							.subStringToJSONObject(responseData);
					if (jsonObject != null)
						photoinfol = PhotoinfoLayout1
								.createListFromJSONObject(jsonObject);
					if (photoinfol != null) {
						current = photoinfol.getCurrent();
						// Only the first page is cached, so the cache always holds a single page
						// keyed by URL and tab id.
						if(mOpenCache&&current==1){
						AppsCacheManager.defaultManager().saveAndClear(mContext,
								this.mUrl, fragmentInfo.getCustomizeTabId(), responseData,1);
						}
						// A page with no entries leaves the held list unchanged; page 1 replaces
						// the list and later pages append.
						if (photoinfol.getPageList().size() > 0) {
						if (current == 1) {
							PhotoFristList.clear();
						}
						PhotoFristList.addAll(photoinfol.getPageList());}
						if (PhotoFristList != null
								&& this.PhotoFristList.size() >= photoinfol
										.getCount()) {
							this.isLastPage = true;
							mAppsRefreshListView.setIsLastPage(true);
						} else {
							this.isLastPage = false;
							mAppsRefreshListView.setIsLastPage(false);
							mAppsRefreshListView.setPullLoadEnable(true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (this.mImageAndTextListAdapter != null
						&& this.PhotoFristList != null
						&& this.PhotoFristList.size() > 0) {
					mAppsRefreshListView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
					this.mPageChildList.clear();
					this.mImageAndTextListAdapter.notifyDataSetChanged();

					mPageChildList.addAll(convertToListViewPageInfoList(PhotoFristList
									));
					mImageAndTextListAdapter.setCount(mPageChildList);

				} else {
					mAppsRefreshListView.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setEmptyContentShow();
					mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
				}

			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		// With caching on, the cached first page is shown if there is one; otherwise the
		// no-network message appears.
		if (this.mOpenCache) {
			DealCacheView(false);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Pull-down always reloads page 1, which clears the held entries when the answer arrives.
	 */
	@Override
	public void onRefresh() {
		initDataView(1);
	}

	/**
	 * Asks for the page after the last one parsed; ignored once isLastPage is set.
	 */
	@Override
	public void onLoadMore() {
		if (!isLastPage) {
			initDataView(current + 1);
		}
	}
}
