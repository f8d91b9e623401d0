/*
 * Shows a tab's videos as a pull-to-refresh list with two videos per row, and opens a tapped video
 * in an outside player app. On resume the fragment either reuses the rows it already holds or
 * posts a request for the tab's list. The HTTP callbacks parse the JSON array into
 * videoInforsList, may save the raw response to a cache, and pair the items into mVideoInforsList,
 * the rows the inner adapter draws. If a request fails or returns nothing and caching is on,
 * DealCacheView rebuilds the rows from the cache; otherwise an empty or no-network view replaces
 * the list. onAttach must set mContext before onCreate uses it.
 */
package com.quamerio.shell.tabs.video_gallery.layout1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AsyncImageLoader;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.PhotoUtils;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.VideoInfors;
import com.quamerio.base.vo.nh.VideoInforsList;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class Video_GalleryLayout1Fragment extends AppsRootFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AppsLoadingDialog.AppsLoadingDialogListener,
		AppsHttpRequest.AppsHttpRequestListener,
		AppsRefreshListView.AppsRefreshListViewListener {
	private AppsRefreshListView mAppsRefreshListView;
	protected AppsLoadingDialog loginDialog;
	public Video_GalleryLayout1Adapter mImageAndTextListAdapter;
	/**
	 * Flat list of videos from the last parsed response or cache read;
	 * convertToListViewPageInfoList turns it into rows.
	 */
	public ArrayList<VideoInfors> videoInforsList;
	protected AppsHttpRequest request;
	protected String mUrl;
	protected String ServerUrL;
	/**
	 * Read from local config in onCreate; it controls both saving responses and falling back to
	 * the cache.
	 */
	protected Boolean mOpenCache = false;
	private Resources resources;
	private AppsEmptyView mAppsEmptyView;
	private FragmentActivity mContext;
	/**
	 * Paired rows handed to the adapter; the click handlers in getView also index into it by row
	 * position.
	 */
	private ArrayList<VideoInforsList> mVideoInforsList;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity or this cast throws; onCreate relies on this field
		// already being set.
		mContext = (FragmentActivity) activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mVideoInforsList = new ArrayList<VideoInforsList>();
		// Falls back to false when no value is stored, so caching stays off by default.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data",
				"OpenCache", false,
				2);
		loginDialog = new AppsLoadingDialog(mContext,
				R.style.LoadingDialog, this);
		ServerUrL = AppsDataInfo.getInstance(mContext)
				.getServer();
		resources = mContext.getResources();
		videoInforsList = new ArrayList<VideoInfors>();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_video_gallery_layout1, container, false);
		mAppsEmptyView = ((AppsEmptyView) view.findViewById(R.id.video_mbase_gridView_emptyview_base));
		mAppsRefreshListView = ((AppsRefreshListView) view
				.findViewById(R.id.listView1));
		mAppsRefreshListView.setRefreshListViewListener(this);
		// 不能上拉加载
		mAppsRefreshListView.setPullLoadEnable(false);
		// 设置下拉刷新
		mAppsRefreshListView.setPullRefreshEnable(true);
		// 设置listView的divider为0
		mAppsRefreshListView.setDividerHeight(0);
		// 为ListView设置适配器
		mImageAndTextListAdapter = new Video_GalleryLayout1Adapter(
				mVideoInforsList, mContext);
		mAppsRefreshListView.setAdapter(mImageAndTextListAdapter);
		return view;
	}

	@Override
	public void onDestroy() {

		if (videoInforsList != null) {
			// Dropping the list here means later callbacks see null, which DealCacheView and the
			// response handler check before use.
			videoInforsList = null;
		}
		if (mImageAndTextListAdapter != null) {
			mImageAndTextListAdapter.release();
			mImageAndTextListAdapter = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Rows already built while this instance lives are handed back to the adapter, so
		// returning to the tab does not fetch again; only an empty list triggers a request.
		if (mVideoInforsList != null && mVideoInforsList.size() > 0) {
			mImageAndTextListAdapter.setCount(mVideoInforsList);
		} else {
			startRequestData();
		}
		super.onResume();
	}

	/**
	 * @Description http获取视频列表
	 */
	protected void startRequestData() {
		// One request object is created lazily and reused for every refresh.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId",
				fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		// The endpoint is ServerUrL followed by "/wc_mg/tabs_getVideoGalleryList.action"; mUrl
		// also serves as the cache key for reads and writes.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getVideoGalleryList.action");
		mUrl = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil
					.getString(mContext, R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}

	@Override
	public void onItemClick(AdapterView<?> viewparent, View arg1, int position,
			long arg3) {
		switch (viewparent.getId()) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Returns null when caching is off; the cache is keyed by mUrl and the tab id, so
	 * startRequestData must have set mUrl first.
	 */
	public ArrayList<VideoInfors> ReadCacheData() {
		ArrayList<VideoInfors> myVideoInforsList = null;
		if (mOpenCache) {
			myVideoInforsList = AppsCacheManager.defaultManager()
					.ReadVideoInforsCache(mContext,
							mUrl, fragmentInfo.getCustomizeTabId());
		}
		return myVideoInforsList;
	}

	/**
	 * isHasNetWork only decides which message the empty view shows when there are no rows to draw.
	 */
	public void DealCacheView(boolean isHasNetWork) {
		if (mOpenCache) {
			ArrayList<VideoInfors> myVideoInforsList = ReadCacheData();
			// A missing or empty cache leaves videoInforsList untouched, so rows from an earlier
			// good response can still be shown.
			if (videoInforsList != null && myVideoInforsList != null && myVideoInforsList.size() > 0) {
				videoInforsList.clear();
				videoInforsList.addAll(myVideoInforsList);
			}
		}
		if (mImageAndTextListAdapter != null && videoInforsList != null
				&& videoInforsList.size() > 0) {
			mAppsEmptyView.setVisibility(View.GONE);
			mAppsRefreshListView.setVisibility(View.VISIBLE);
			// The row list is emptied and the adapter notified before it is refilled, then
			// setCount passes the new rows in.
			mVideoInforsList.clear();
			mImageAndTextListAdapter.notifyDataSetChanged();
			mVideoInforsList.addAll(convertToListViewPageInfoList(videoInforsList));
			mImageAndTextListAdapter.setCount(mVideoInforsList);
		} else {
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		}
	}

	/** 根据json解析得到的视频数据，每两项合成一行供listview展现的数据模型 */
	public ArrayList<VideoInforsList> convertToListViewPageInfoList(
			ArrayList<VideoInfors> TempPageInfo) {
		int imagecount;
		// Row count is size/2 + 1, e.g. 5 videos give 3 rows of 2, 2 and 1 items; 4 videos also
		// give 3 rows, the last with no items, which getView draws with both cells invisible.
		int j = (TempPageInfo.size() / 2) + 1;// listview item 的个数
		ArrayList<VideoInforsList> mtemp = new ArrayList<VideoInforsList>();
		for (int k = 0; k < j; k++) {
			VideoInforsList mPageInfoList = new VideoInforsList();
			ArrayList<VideoInfors> mTemplistdata = new ArrayList<VideoInfors>();
			// With 0 or 1 videos j is 1, so the single row takes every item there is.
			if (j < 2) {
				imagecount = TempPageInfo.size();
			} else {
				if (k == (j - 1)) {
					// The last row takes the odd leftover, which is 0 when the count is even.
					imagecount = TempPageInfo.size() % 2;
				} else {
					imagecount = 2;
				}
			}
			for (int i = 0; i < imagecount; i++) {
				// Row k holds items 2k and 2k+1 of the flat list.
				mTemplistdata.add(TempPageInfo.get((k * 2) + i));
			}
			mPageInfoList.setVideoInforsList(mTemplistdata);
			mtemp.add(mPageInfoList);
		}
		return mtemp;
	}

	/**
	 * Draws each paired row as two cells, each with a title and a thumbnail image whose URL is
	 * requested at 232 by 232; tapping a cell plays that video.
	 */
	public class Video_GalleryLayout1Adapter extends
			MyBaseAdapter<VideoInforsList> {
		private LayoutInflater inflater;
		private Context context;
		private AsyncImageLoader asyncImageLoader;

		public Video_GalleryLayout1Adapter(ArrayList<VideoInforsList> listObject,
				Context mContext) {
			super(listObject, mContext);
			context = mContext;
			asyncImageLoader = new AsyncImageLoader();
		}

		/**
		 * Empties and notifies before dropping the list and image loader, so the list view is not
		 * left pointing at stale rows.
		 */
		@Override
		public void release() {
			if (listObject != null) {
				listObject.clear();
				notifyDataSetChanged();
				listObject = null;
			}
			mContext = null;
			if (asyncImageLoader != null) {
				asyncImageLoader.release();
				asyncImageLoader = null;
			}
		}

		class ViewHolder {
			ImageView imageView1;
			ImageView imageviewopen1;
			TextView textView1;
			LinearLayout layout1;
			ImageView imageView2;
			ImageView imageviewopen2;
			TextView textView2;
			LinearLayout layout2;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Child views are looked up once and kept in the tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater
						.from(mContext)
						.inflate(
								R.layout.adapter_tabs_video_gallery_layout1_item,
								null);
				holder.imageView1 = (ImageView) convertView
						.findViewById(R.id.video_gallerylayout1_image_view1);
				holder.imageviewopen1 = (ImageView) convertView
						.findViewById(R.id.video_galleryopen1);
				holder.textView1 = (TextView) convertView
						.findViewById(R.id.video_gallerylayout1_show_text1);
				holder.layout1 = (LinearLayout) convertView
						.findViewById(R.id.video_gallerylayout1_image_layout1);
				holder.imageView2 = (ImageView) convertView
						.findViewById(R.id.video_gallerylayout1_image_view2);
				holder.imageviewopen2 = (ImageView) convertView
						.findViewById(R.id.video_galleryopen2);
				holder.textView2 = (TextView) convertView
						.findViewById(R.id.video_gallerylayout1_show_text2);
				holder.layout2 = (LinearLayout) convertView
						.findViewById(R.id.video_gallerylayout1_image_layout2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A position outside listObject leaves the recycled view's old content in place.
			if (listObject != null && position < listObject.size()) {
				if (listObject.get(position).getVideoInforsList() != null
						&& listObject.get(position).getVideoInforsList().size() >= 1
						&& listObject.get(position).getVideoInforsList()
								.get(0) != null) {
					// Visibility is set again every time because a recycled view may have been
					// hidden for a shorter row.
					holder.layout1.setVisibility(View.VISIBLE);
					holder.textView1.setText(listObject.get(position)
							.getVideoInforsList().get(0).getTitle());
					if (listObject.get(position).getVideoInforsList().get(0)
							.getPicture1() != null
							&& !TextUtils.isEmpty(listObject.get(position)
									.getVideoInforsList().get(0).getPicture1())) {
						String imageUrl = listObject.get(position)
								.getVideoInforsList().get(0).getPicture1();
						holder.imageView1.setVisibility(View.VISIBLE);
						holder.imageviewopen1.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(imageUrl)) {
							// The picture URL is rewritten for a 232 by 232 size before it is
							// loaded into the image view.
							imageUrl = MainTools.dealImageURL(imageUrl, 232,
									232);
							PhotoUtils.imageload_yuan(mContext,holder.imageView1,imageUrl);
						} else {
							holder.imageView1.setBackgroundDrawable(null);
						}
						holder.textView1.setText(listObject.get(position)
								.getVideoInforsList().get(0).getTitle());
					} else {
						// Without a picture the thumbnail is hidden but the open icon stays
						// visible, and the cell can still be tapped.
						holder.imageView1.setBackgroundDrawable(null);
						holder.imageView1.setVisibility(View.INVISIBLE);
						holder.imageviewopen1.setVisibility(View.VISIBLE);
					}
				} else {
					// A row with no first item hides the whole first cell.
					holder.layout1.setVisibility(View.INVISIBLE);
				}
				// The second cell follows the same rules using item 1, and also tags its image
				// view with the raw picture URL.
				if (listObject.get(position).getVideoInforsList() != null
						&& listObject.get(position).getVideoInforsList().size() >= 2
						&& listObject.get(position).getVideoInforsList()
								.get(1) != null) {
					holder.layout2.setVisibility(View.VISIBLE);
					holder.textView2.setText(listObject.get(position)
							.getVideoInforsList().get(1).getTitle());
					if (listObject.get(position).getVideoInforsList().get(1)
							.getPicture1() != null
							&& !TextUtils.isEmpty(listObject.get(position)
									.getVideoInforsList().get(1).getPicture1())) {
						String imageUrl = listObject.get(position)
								.getVideoInforsList().get(1).getPicture1();
						holder.imageView2.setVisibility(View.VISIBLE);
						holder.imageviewopen2.setVisibility(View.VISIBLE);
						holder.imageView2.setTag(imageUrl);
						String myimageUrl = MainTools.dealImageURL(imageUrl, 232,
								232);
						PhotoUtils.imageload_yuan(mContext,holder.imageView2,myimageUrl);
						holder.textView2.setText(listObject.get(position)
								.getVideoInforsList().get(1).getTitle());
					} else {
						holder.imageView2.setBackgroundDrawable(null);
						holder.imageView2.setVisibility(View.INVISIBLE);
						holder.imageviewopen2.setVisibility(View.VISIBLE);
					}
				} else {
					holder.layout2.setVisibility(View.INVISIBLE);
				}
			}
			// A new listener is set on every bind so it uses the row's current position; it reads
			// from mVideoInforsList, not listObject.
			holder.layout1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.video_gallerylayout1_image_layout1:
						if (mVideoInforsList != null
								&& mVideoInforsList.size() > 0
								&& position < mVideoInforsList.size()) {
							String url = mVideoInforsList.get(position)
									.getVideoInforsList().get(0).getVideo();
							if (!AppsCommonUtil.stringIsEmpty(url)) {
								if (!url.startsWith("https://")) {
									url=url.replaceFirst("^http://", "");
									url="http://"+url;
								}
								Intent intent = new Intent(Intent.ACTION_VIEW);
						        Uri   uri   =   Uri.parse(url);
						        intent.setDataAndType(uri,   "video/*");
						        startActivity(intent);
							}
						}
						break;
					}
				}
			});
			// Same handling as the first cell, but it plays item 1 of the row.
			holder.layout2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.video_gallerylayout1_image_layout2:
						if (mVideoInforsList != null
								&& mVideoInforsList.size() > 0
								&& position < mVideoInforsList.size()) {
							String url = mVideoInforsList.get(position)
									.getVideoInforsList().get(1).getVideo();
							if (!AppsCommonUtil.stringIsEmpty(url)) {
								if (!url.startsWith("https://")) {
									url=url.replaceFirst("^http://", "");
									url="http://"+url;
								}
								Intent intent = new Intent(Intent.ACTION_VIEW);
						        Uri   uri   =   Uri.parse(url);
						        intent.setDataAndType(uri,   "video/*");
						        startActivity(intent);
							}
						}
						break;
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Called from the dialog itself and also by both HTTP callbacks to close the loading dialog.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// The dialog and the pull indicator are closed first, whatever the response holds.
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		// An empty body uses the cache only when caching is on; otherwise the current view is left
		// as it is.
		if (TextUtils.isEmpty(responseData)) {
			if (mOpenCache) {
				DealCacheView(true);
			}
			return;
		}
		if (responseData != null) {
			try {
				JSONArray jsonObjectArray = MainTools
						.subStringToJSONArray(responseData);
				if (jsonObjectArray != null) {
					// The raw response is cached only after it parsed into a JSON array.
					if (mOpenCache) {
						AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl,
								fragmentInfo.getCustomizeTabId(), responseData,
								1);
					}
					videoInforsList = VideoInfors
							.createFromJSON(jsonObjectArray);
				}
			} catch (Exception e) {
				// If parsing throws, videoInforsList keeps its earlier value, so the code below
				// redraws the old rows or shows the empty view.
				e.printStackTrace();
			}
			if (mImageAndTextListAdapter != null && videoInforsList != null
					&& videoInforsList.size() > 0) {
				mAppsRefreshListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				mVideoInforsList.clear();
				mImageAndTextListAdapter.notifyDataSetChanged();
				mVideoInforsList.addAll(convertToListViewPageInfoList(videoInforsList));
				mImageAndTextListAdapter.setCount(mVideoInforsList);
			} else {
				mAppsRefreshListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		if (mOpenCache) {
			DealCacheView(false);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
		}
	}

	@Override
	public void onRefresh() {
		// A pull-down refetches the whole list and shows the loading dialog again.
		startRequestData();
	}

	@Override
	public void onLoadMore() {
	}
}
