/*
 * Shows a tab's photo gallery as a pull-to-refresh list with two photos per row. initDataView
 * posts the tab id to the server's tabs_getTheFirstPicture.action, and httpRequestDidFinish parses
 * the reply into PhotoFristList and may cache it. convertToListViewPageInfoList then pairs the
 * photos into mAppsPhotoInforsListToList, which the inner adapter draws. On a failed or empty
 * reply, DealCacheView falls back to cached data when caching is on; otherwise the empty view
 * shows a no-content or no-network message. onCreate must build the lists before onCreateView
 * hands them to the adapter, and onResume starts the first fetch.
 */
package com.quamerio.shell.tabs.photo_gallery.layout5;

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
import com.quamerio.base.vo.nh.AppsPhotoInfors;
import com.quamerio.base.vo.nh.AppsPhotoInforsList;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Implements the list, loading-dialog and HTTP listener interfaces so that refresh gestures,
 * dialog cancels and request results all come back to this fragment.
 */
public class Photo_GalleryLayout5Fragment extends AppsRootFragment implements View.OnClickListener,AppsRefreshListView.AppsRefreshListViewListener,AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {
	
	private AppsRefreshListView mAppsRefreshListView;
	private Context mContext;
	private String url;
    private String ServerUrL;
	private AppsLoadingDialog loginDialog;
	private Resources resources;
	private AppsHttpRequest request;
	/**
	 * Stays false until onCreateView reads the config. It gates both reading the cache in
	 * ReadCacheData and writing it in httpRequestDidFinish.
	 */
	protected Boolean mOpenCache = false;
	/**
	 * Flat list of photos from the latest parse or cache read. A successful parse replaces it with
	 * a new list, and DealCacheView clears and refills it in place.
	 */
	public ArrayList<AppsPhotoInfors> PhotoFristList;
	public Photo_Gallery_layout5Adapter mImageAndTextListAdapter;
	/**
	 * Rows of at most two photos that the adapter shows. It is only changed with clear and addAll,
	 * so the instance given to the adapter in onCreateView stays the same.
	 */
	private ArrayList<AppsPhotoInforsList> mAppsPhotoInforsListToList;
	private AppsPhotoInfors photoContext;

	private AppsEmptyView mAppsEmptyView;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreate and onCreateView, so every later step can use this
		// context.
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_layout5_view, container, false);

		// Reads the OpenCache flag from the cache.data config, with false as the default.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache",
				false, 2);
		mAppsRefreshListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		mAppsRefreshListView.setRefreshListViewListener(this);
		// Loading more is turned off, so onLoadMore has nothing to do, while pulling down calls
		// onRefresh.
		mAppsRefreshListView.setPullLoadEnable(false);
		mAppsRefreshListView.setPullRefreshEnable(true);
		mAppsRefreshListView.setHeadAndFootTextViewColor();
		mAppsRefreshListView.setDividerHeight(0);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.photo_gallery_layout5_base_emtyView);

		resources = mContext.getResources();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		// Built from the row list made in onCreate, which Android calls before onCreateView.
		mImageAndTextListAdapter = new Photo_Gallery_layout5Adapter(mAppsPhotoInforsListToList, mContext);
		mAppsRefreshListView.setAdapter(mImageAndTextListAdapter);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAppsPhotoInforsListToList = new ArrayList<AppsPhotoInforsList>();
		PhotoFristList = new ArrayList<AppsPhotoInfors>();
	}

	public void initDataView() {
		// Made once and reused for every later refresh.
		if (null == request) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId",fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getTheFirstPicture.action");
		// url is also stored in the field because ReadCacheData and the cache save use it as the
		// cache key. It stays null until the first request has been built.
		url = stringBuffer.toString();
		// Every call to httpRequestDidFinish or httpRequestDidFail closes this through
		// onCancelLoadingDialog.
		if (loginDialog != null) {
			loginDialog.show( AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, url, params);
	}

	@Override
	public void onResume() {
		// When coming back from the detail screen, the rows are still there and are rebound
		// without a network call. Only an empty row list starts a fetch.
		if (mAppsPhotoInforsListToList != null&& mAppsPhotoInforsListToList.size() > 0) {
			mImageAndTextListAdapter.setCount(mAppsPhotoInforsListToList);
		} else {
			initDataView();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		// release empties the adapter's list and drops its context. Setting the field to null
		// makes the checks in DealCacheView and httpRequestDidFinish take the empty-view branch.
		if (mImageAndTextListAdapter != null) {
			mImageAndTextListAdapter.release();
			mImageAndTextListAdapter = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the photo's tabContentId and the tab's customizeTabId as arguments, and pushNext
		// then shows the detail fragment.
		Photo_GalleryLayout5_Detail_Fragment fragment = new Photo_GalleryLayout5_Detail_Fragment(this, 0);
		Bundle bundle = new Bundle();
		bundle.putString("tabContentId",PhotoFristList.get(position).getTabContentId());
		bundle.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
		fragment.setArguments(bundle);
		pushNext(fragment, true);
	}


	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}	
	}
	/**
	 * Returns null when caching is off. The cache is keyed by url and the tab id, so initDataView
	 * must have set url first.
	 */
	public ArrayList<AppsPhotoInfors> ReadCacheData() {
		ArrayList<AppsPhotoInfors> AppsPhotoInforsList = null;
		if (mOpenCache) {
			AppsPhotoInforsList = AppsCacheManager
					.defaultManager().ReadPhotoGalleryCache(mContext, url,fragmentInfo.getCustomizeTabId());
		}
		return AppsPhotoInforsList;
	}

	public void DealCacheView(boolean isHasNetWork) {
		// Cleared first, so when caching is off or the cache is empty the old photos are not shown
		// again and the empty view is shown.
		PhotoFristList.clear();
		if (mOpenCache) {
			ArrayList<AppsPhotoInfors> AppsPhotoInforsList = ReadCacheData();
			if (AppsPhotoInforsList != null && AppsPhotoInforsList.size() > 0) {
				PhotoFristList.clear();
				PhotoFristList.addAll(AppsPhotoInforsList);
			}
		}
		if (mImageAndTextListAdapter != null && PhotoFristList != null && PhotoFristList.size() > 0) {
			mAppsRefreshListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			// The rows are rebuilt from PhotoFristList and handed to the adapter through setCount.
			mAppsPhotoInforsListToList.clear();
			mImageAndTextListAdapter.notifyDataSetChanged();
			mAppsPhotoInforsListToList
					.addAll(convertToListViewPageInfoList(PhotoFristList));
			mImageAndTextListAdapter.setCount(mAppsPhotoInforsListToList);
		} else {
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
			// The caller chooses the message: true, from an empty reply, shows the no-content
			// text; false, from a failed request, shows the no-network text.
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		}
	}
	// Groups the photos into rows of two for the list.
	public ArrayList<AppsPhotoInforsList> convertToListViewPageInfoList(
			ArrayList<AppsPhotoInfors> TempPageInfo) {

		AppsPhotoInforsList mPageInfoList;
		ArrayList<AppsPhotoInforsList> mTempPageInfoList = new ArrayList<AppsPhotoInforsList>();
		ArrayList<AppsPhotoInfors> mTemplistdata;
		// Makes one row per two photos, plus one more. For example, 5 photos give j = 3 and 4
		// photos also give j = 3.
		int j =(TempPageInfo.size() / 2 ) +1;
		int count=2;
		for(int k=0; k<j; k++){
			mPageInfoList = new AppsPhotoInforsList();
			mTemplistdata = new ArrayList<AppsPhotoInfors>();
			// j is below 2 only for 0 or 1 photos, and then the whole list fits in one row.
			if(j<2){
				count = TempPageInfo.size();
			}else{
				// Earlier rows keep count = 2, and the last row takes the remainder. With 5 photos
				// the rows are [0,1], [2,3], [4]. With 4 photos the third row gets 4 % 2 = 0
				// items, and getView hides both cells of that row.
				if(k==(j-1)){
					count = TempPageInfo.size() % 2;
				}
			}
			for(int i =0;i<count;i++){
				// Row k starts at photo k * 2, so photo i of that row is at k * 2 + i.
				mTemplistdata.add(TempPageInfo.get((k*2)+i));
			}
			mPageInfoList.setAppsPhotoInforsList(mTemplistdata);
			mTempPageInfoList.add(mPageInfoList);
		}
		return mTempPageInfoList;
	}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// Closes the dialog and both list indicators before any outcome is handled, so the
		// spinners stop even on an empty reply.
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		// An empty reply is handled like a reply with no data: cached photos if there are any,
		// otherwise the no-content message.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
		} else if (responseData != null) {
			try {
				JSONArray jsonArray = MainTools
						.subStringToJSONArray(responseData);
				// The raw reply is cached only when it turns into an array. A null array leaves
				// PhotoFristList as it was.
				if (jsonArray != null) {
					if (mOpenCache) {
						AppsCacheManager.defaultManager().saveAndClear(
								mContext, url, fragmentInfo.getCustomizeTabId(),
								responseData, 1);
					}
					PhotoFristList = AppsPhotoInfors.createListFromJSONArray(jsonArray);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Same drawing as in DealCacheView, but the empty branch always shows the no-content
			// message.
			if (mImageAndTextListAdapter != null && PhotoFristList != null && PhotoFristList.size()>0) {
				mAppsRefreshListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				mAppsPhotoInforsListToList.clear();
				mImageAndTextListAdapter.notifyDataSetChanged();
				mAppsPhotoInforsListToList.addAll(convertToListViewPageInfoList(PhotoFristList));
				mImageAndTextListAdapter.setCount(mAppsPhotoInforsListToList);
			} else {
				mAppsRefreshListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
				mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
			}
		}
	}
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		// With caching on, the no-network message shows only if the cache is empty too. Without
		// the cache it shows at once.
		if (mOpenCache) {
			DealCacheView(false);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
		}
	}
	public class Photo_Gallery_layout5Adapter extends MyBaseAdapter<AppsPhotoInforsList> {

		private LayoutInflater inflater;
		/**
		 * One map shared by every cell and passed to each startLoadImage call.
		 */
		HashMap<String, Object> lmapImage = new HashMap<String, Object>();
		public Photo_Gallery_layout5Adapter(
				List<AppsPhotoInforsList> listObject, Context mContext) {
			super(listObject, mContext);
		}
		@Override
		public void release(){
			// Empties and drops the row list and the context. The onClick listeners read
			// listObject, so they expect release to come only at destroy time.
			if(listObject!=null) {
				listObject.clear();
				notifyDataSetChanged();
				listObject = null;
			}
			mContext = null;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A cell is inflated only when there is no recycled view, and the ViewHolder in its
			// tag saves the six findViewById lookups on later binds.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).
						inflate(R.layout.adapter_tabs_photo_gallery_layout5_cell, null);
				holder.imageView = (AppsImageView) convertView.findViewById(R.id.show_photo_gallery_level1_layout5_image_view);
				holder.mTextView = (TextView) convertView	.findViewById(R.id.photo_gallery_level1_layout5_text_view);
				holder.imageView2 = (AppsImageView) convertView.findViewById(R.id.show_photo_gallery_level1_layout5_image2_view);
				holder.mTextView2 = (TextView) convertView	.findViewById(R.id.photo_gallery_level1_layout5_text2_view);
				holder.mRelativeLayout1 = (RelativeLayout) convertView	.findViewById(R.id.photo_gallery_level1_layout5_relative1);
				holder.mRelativeLayout2 = (RelativeLayout) convertView	.findViewById(R.id.photo_gallery_level1_layout5_relative2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Protects against a position past the end, for example after release has emptied the
			// list.
			if(listObject != null && position < listObject.size() ) {
				if (listObject.get(position).getAppsPhotoInforsList() != null && listObject.get(position).getAppsPhotoInforsList().size()>=1 && listObject.get(position).getAppsPhotoInforsList().get(0) != null) {
					holder.mRelativeLayout1.setVisibility(View.VISIBLE);
					holder.mTextView.setText(listObject.get(position).getAppsPhotoInforsList().get(0).getTitle());
					if(listObject.get(position).getAppsPhotoInforsList().get(0).getmPhotoGalleryDetailVO()!=null && !TextUtils.isEmpty(listObject.get(position).getAppsPhotoInforsList().get(0).getmPhotoGalleryDetailVO().getPictureURL())){
						String imageUrl = listObject.get(position).getAppsPhotoInforsList().get(0).getmPhotoGalleryDetailVO().getPictureURL();
						holder.imageView.setVisibility(View.VISIBLE);
						// The picture URL goes through dealImageURL with the _r232x232 suffix
						// before the image is loaded.
						imageUrl = AppsBitmapUtils.dealImageURL(imageUrl,"_r232x232");
						holder.imageView.startLoadImage(imageUrl, 0, true,lmapImage);
					}else{
						// A recycled view may still show another row's image, so it is cleared and
						// hidden when this photo has no URL.
						holder.imageView.setBackgroundDrawable(null);
						holder.imageView.setVisibility(View.INVISIBLE);
					}
				}else{
					// INVISIBLE rather than GONE keeps the cell's space, so a row's layout does
					// not shift when a cell is empty.
					holder.mRelativeLayout1.setVisibility(View.INVISIBLE);
				}

			    // The same binding for the second photo of the row, at index 1.
			    if (listObject.get(position).getAppsPhotoInforsList() != null && listObject.get(position).getAppsPhotoInforsList().size()>=2 && listObject.get(position).getAppsPhotoInforsList().get(1) != null) {
			    	holder.mRelativeLayout2.setVisibility(View.VISIBLE);
			    	holder.mTextView2.setText(listObject.get(position).getAppsPhotoInforsList().get(1).getTitle());
					if(listObject.get(position).getAppsPhotoInforsList().get(1).getmPhotoGalleryDetailVO()!=null && !TextUtils.isEmpty(listObject.get(position).getAppsPhotoInforsList().get(1).getmPhotoGalleryDetailVO().getPictureURL())){
						String imageUrl = listObject.get(position).getAppsPhotoInforsList().get(1).getmPhotoGalleryDetailVO().getPictureURL();
						holder.imageView2.setVisibility(View.VISIBLE);
						imageUrl = AppsBitmapUtils.dealImageURL(imageUrl,"_r232x232");
						holder.imageView2.startLoadImage(imageUrl, 0, true,lmapImage);
					}else{
						holder.imageView2.setBackgroundDrawable(null);
						holder.imageView2.setVisibility(View.INVISIBLE);
					}
				}else{
					holder.mRelativeLayout2.setVisibility(View.INVISIBLE);
				}
			}
			// Listeners are set again on every bind, so the captured position matches the row
			// shown now. Each one checks again that its photo exists before it opens the detail
			// screen.
			holder.mRelativeLayout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listObject.get(position).getAppsPhotoInforsList() != null && listObject.get(position).getAppsPhotoInforsList().size()>=1 && listObject.get(position).getAppsPhotoInforsList().get(0) != null) {
						Photo_GalleryLayout5_Detail_Fragment fragment = new Photo_GalleryLayout5_Detail_Fragment(Photo_GalleryLayout5Fragment.this, 0);
						Bundle bundle = new Bundle();
						bundle.putString("tabContentId",listObject.get(position).getAppsPhotoInforsList().get(0).getTabContentId());
						bundle.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
						fragment.setArguments(bundle);
						pushNext(fragment, true);
					}
				}
			});
			holder.mRelativeLayout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listObject.get(position).getAppsPhotoInforsList() != null && listObject.get(position).getAppsPhotoInforsList().size()>=2 && listObject.get(position).getAppsPhotoInforsList().get(1) != null) {
						Photo_GalleryLayout5_Detail_Fragment fragment = new Photo_GalleryLayout5_Detail_Fragment(Photo_GalleryLayout5Fragment.this, 0);
						Bundle bundle = new Bundle();
						bundle.putString("tabContentId",listObject.get(position).getAppsPhotoInforsList().get(1).getTabContentId());
						bundle.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
						fragment.setArguments(bundle);
						pushNext(fragment, true);
					}
				}
			});
			return convertView;
		}
		/**
		 * Holds the image, title and container of both cells in a row.
		 */
		class ViewHolder {
			AppsImageView imageView;
			AppsImageView imageView2;
			TextView mTextView;
			TextView mTextView2;
			RelativeLayout mRelativeLayout1;
			RelativeLayout mRelativeLayout2;
		}
	}

	@Override
	public void onRefresh() {
		initDataView();
	}

	@Override
	public void onLoadMore() {

	}
}
