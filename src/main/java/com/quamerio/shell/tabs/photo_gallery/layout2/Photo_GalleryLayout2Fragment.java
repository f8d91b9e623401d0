/*
 * Shows a tab's photo galleries as a pull-to-refresh list with two pictures per row, and opens a
 * detail fragment for the entry that is tapped. initDataView posts the tab id to the server, and
 * the result comes back through httpRequestDidFinish or httpRequestDidFail. A parsed response
 * fills the flat PhotoFristList. convertToListViewPageInfoList pairs it into
 * mAppsPhotoInforsListToList, which the inner adapter renders. When the "OpenCache" setting is on,
 * each parsed response is saved under the request URL and tab id, and it is read back when a
 * request fails or returns nothing. onCreate must build both lists before onCreateView hands the
 * row list to the adapter.
 */
package com.quamerio.shell.tabs.photo_gallery.layout2;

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

public class Photo_GalleryLayout2Fragment extends AppsRootFragment implements View.OnClickListener,
AppsRefreshListView.AppsRefreshListViewListener,AppsLoadingDialog.AppsLoadingDialogListener,AppsHttpRequest.AppsHttpRequestListener{

	/**
	 * Set in onAttach, because onCreateView reads it (resources, dialog, config, server URL)
	 * before getActivity-based lookups would be used.
	 */
	private Context mContext;
	
	private AppsRefreshListView mAppsRefreshListView;
	
	private AppsEmptyView mAppsEmptyView;
	
	private Resources resources;
	
	private AppsLoadingDialog loginDialog;
	
	private AppsHttpRequest request;
	
	private String ServerUrL;
	
	private String mUrl;
	
	private AppsPhotoInfors mPhotoInfors;
	
	/**
	 * Loaded from local config in onCreateView, false by default. It decides whether responses are
	 * written to the cache and whether failures fall back to it.
	 */
	protected Boolean mOpenCache = false;
	
	/**
	 * Flat list of entries from the last successful parse or the cache; the source that rows are
	 * built from.
	 */
	public ArrayList<AppsPhotoInfors> PhotoFristList;
	
	/**
	 * Rows of at most two entries each. This list is handed to the adapter, so it is cleared and
	 * refilled in place instead of being replaced.
	 */
	private ArrayList<AppsPhotoInforsList> mAppsPhotoInforsListToList;
	
	public Photo_Gallery_layout2Adapter mImageAndTextListAdapter;
	
	@Override
	public void onSaveInstanceState( final Bundle outState )
	{
		super.onSaveInstanceState( outState );
	}

	@Override
	public void onAttach( final Activity activity ) {
		super.onAttach( activity );
		mContext = activity;
	}

	@Override
	public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ){
		
		final View view = inflater.inflate( R.layout.fragment_tabs_photo_gallery_layout2_view, container, false );
		// The list allows pull-to-refresh, which calls onRefresh, but not pull-to-load, so
		// onLoadMore never has work to do.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(this.mContext, "cache.data",
				"OpenCache", false, 2);
		mAppsRefreshListView = (AppsRefreshListView)view.findViewById(R.id.listView);
		mAppsRefreshListView.setRefreshListViewListener(this);
		mAppsRefreshListView.setPullLoadEnable(false);
		mAppsRefreshListView.setPullRefreshEnable(true);
		mAppsRefreshListView.setHeadAndFootTextViewColor();
		mAppsRefreshListView.setDividerHeight(0);
		mAppsEmptyView = (AppsEmptyView)view.findViewById(R.id.photo_gallery_base_emtyView);
		resources = mContext.getResources();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		ServerUrL = AppsDataInfo.getInstance(this.mContext).getServer();
		// The row list must already exist here; onCreate runs before onCreateView in the fragment
		// lifecycle.
		mImageAndTextListAdapter = new Photo_Gallery_layout2Adapter(mAppsPhotoInforsListToList,mContext);
		mAppsRefreshListView.setAdapter(mImageAndTextListAdapter);
		return view;
	}

	@Override
	public void onCreate( final Bundle savedInstanceState ){

		super.onCreate( savedInstanceState );
		mAppsPhotoInforsListToList = new ArrayList<AppsPhotoInforsList>();
		PhotoFristList = new ArrayList<AppsPhotoInfors>();
	}
	
	/**
	 * Starts a fresh download for this tab: the POST goes to the server root plus
	 * "/wc_mg/tabs_getTheFirstPicture.action", with this fragment as the listener. mUrl is also
	 * the cache key in ReadCacheData and saveAndClear, so it must be set before any callback reads
	 * the cache.
	 */
	public void initDataView(){
		// The request object is created once and reused by later refreshes.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		final Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		final StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append( ServerUrL );
		stringBuffer.append( "/" );
		stringBuffer.append( "wc_mg" );
		stringBuffer.append( "/" );
		stringBuffer.append( "tabs_getTheFirstPicture.action" );
		mUrl = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
							R.string.str_loading));
		}
		request.post(Photo_GalleryLayout2Fragment.this, mUrl, params);
	}

	
	/**
	 * Rows left from an earlier load, for example after coming back from a detail fragment, are
	 * bound again without a network call. The first resume, or one after an empty result, triggers
	 * a download.
	 */
	@Override
	public void onResume(){
		if (mAppsPhotoInforsListToList != null
				&& mAppsPhotoInforsListToList.size() > 0) {
			mImageAndTextListAdapter.setCount(mAppsPhotoInforsListToList);
		} else {
			initDataView();
		}
		super.onResume();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {

		// Releasing clears the adapter's data. Nulling the field makes DealCacheView and
		// httpRequestDidFinish skip rebinding if a response arrives later.
		if(mImageAndTextListAdapter!=null){
			mImageAndTextListAdapter.release();
			mImageAndTextListAdapter=null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick( final View v ){
		
	}

	/**
	 * Uses position as an index into the flat PhotoFristList and opens the detail fragment with
	 * that entry's tabContentId and the tab's customizeTabId.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		int finalPosition = position;
		final Photo_GalleryLayout2_Detail_Fragment fragment = new Photo_GalleryLayout2_Detail_Fragment();
		final Bundle bundle = new Bundle();
		bundle.putString("tabContentId",
				PhotoFristList.get(finalPosition).getTabContentId());
		bundle.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
		fragment.setArguments(bundle);
		pushNext(fragment, true);
	}
	
	/**
	 * Called by the dialog listener and at the start of both HTTP callbacks, so the spinner is
	 * hidden on every path.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
	
	/**
	 * Returns null when caching is off; otherwise whatever the cache manager stores for mUrl and
	 * this tab.
	 */
	public ArrayList<AppsPhotoInfors> ReadCacheData(){
		ArrayList<AppsPhotoInfors> AppsPhotoInforsList = null;
		if(mOpenCache){
			AppsPhotoInforsList = AppsCacheManager.defaultManager().
					ReadPhotoGalleryCache(mContext, mUrl,fragmentInfo.getCustomizeTabId());
		}
		return AppsPhotoInforsList;
	}
	
	/**
	 * Rebuilds the view from the cache only. PhotoFristList is cleared first, so with caching off
	 * or an empty cache the empty view is shown. isHasNetWork then chooses between the
	 * empty-content and the no-network message.
	 */
	public void DealCacheView(boolean isHasNetWork){
		PhotoFristList.clear();
		if(mOpenCache){
			ArrayList<AppsPhotoInfors> AppsPhotoInforsList = ReadCacheData();
			if(AppsPhotoInforsList != null && AppsPhotoInforsList.size() > 0){
				PhotoFristList.clear();
				PhotoFristList.addAll(AppsPhotoInforsList);
			}
		}
		if (mImageAndTextListAdapter != null && PhotoFristList != null && PhotoFristList.size() > 0) {
			mAppsRefreshListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			// The rows are cleared and the adapter is notified before they are refilled, so the
			// list never binds stale rows while setCount swaps in the new ones.
			mAppsPhotoInforsListToList.clear();
			mImageAndTextListAdapter.notifyDataSetChanged();
			mAppsPhotoInforsListToList.addAll(convertToListViewPageInfoList(PhotoFristList));
			mImageAndTextListAdapter.setCount(mAppsPhotoInforsListToList);
		} else {
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		}
	}
	
	/**
	 * Groups entries into rows of two, with j = size/2 + 1 rows. For 5 entries, j = 3: rows hold
	 * items 0–1, 2–3 and, as the last row count is 5 % 2 = 1, item 4. For 4 entries the last row
	 * gets 4 % 2 = 0 items; getView hides both cells of such a row. With one entry, j = 1 takes
	 * the j < 2 branch, so the single row holds that one item.
	 */
	public ArrayList<AppsPhotoInforsList> convertToListViewPageInfoList(
			ArrayList<AppsPhotoInfors> TempPageInfo) {
		/*
		 * 构造Page适配器所用的数据内容
		 */
		int j = TempPageInfo.size() / 2 + 1;
		// count stays 2 for every row except the last, where the branches above change it.
		int count = 2;
		ArrayList<AppsPhotoInforsList> mTempPageInfoList = new ArrayList<AppsPhotoInforsList>();
		for (int k = 0; k < j; k++) {
			AppsPhotoInforsList mPageInfoList = new AppsPhotoInforsList();
			ArrayList<AppsPhotoInfors> mTemplistdata = new ArrayList<AppsPhotoInfors>();
			if (j < 2) {
				count = TempPageInfo.size();
			} else {
				if (k == j - 1)
					count = TempPageInfo.size() % 2;
			}
			for (int i = 0; i < count; i++) {
				mTemplistdata.add(TempPageInfo.get(k * 2 + i));
			}
			mPageInfoList.setAppsPhotoInforsList(mTemplistdata);
			mTempPageInfoList.add(mPageInfoList);
		}
		return mTempPageInfoList;
	}
	
	/**
	 * Binds one row view per two-entry row, showing each slot only when its entry exists.
	 */
	public class Photo_Gallery_layout2Adapter extends MyBaseAdapter<AppsPhotoInforsList> {

		private LayoutInflater inflater;

		/**
		 * One map, shared by every image load in this adapter, is passed to startLoadImage.
		 */
		HashMap<String,Object> lmapImage = new HashMap<String, Object>();
		
		public Photo_Gallery_layout2Adapter(List<AppsPhotoInforsList> listObject,
				Context mContext) {
			super(listObject, mContext);

		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			// Recycled views carry their ViewHolder in the tag, so the findViewById lookups run
			// only when a cell is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				view = LayoutInflater
						.from(mContext)
						.inflate(
								R.layout.adapter_tabs_photo_gallery_layout2_cell,
								null);
				holder.imageView = (AppsImageView) view
						.findViewById(R.id.show_photo_gallery_level1_layout2_image_view);
				holder.mTextView = (TextView) view
						.findViewById(R.id.photo_gallery_level1_layout2_text_view);
				holder.imageView2 = (AppsImageView) view
						.findViewById(R.id.show_photo_gallery_level1_layout2_image2_view);
				holder.mTextView2 = (TextView) view
						.findViewById(R.id.photo_gallery_level1_layout2_text2_view);
				holder.mRelativeLayout1 = (RelativeLayout) view
						.findViewById(R.id.photo_gallery_level1_layout2_relative1);
				holder.mRelativeLayout2 = (RelativeLayout) view
						.findViewById(R.id.photo_gallery_level1_layout2_relative2);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// A position at or past the list size leaves the recycled view as it was, apart from
			// the click listeners below.
			if (listObject != null && position < listObject.size()) {
				// The left slot needs at least one non-null entry; otherwise its whole layout is
				// hidden but still takes up space.
				if (listObject.get(position).getAppsPhotoInforsList()!= null &&
						listObject.get(position).getAppsPhotoInforsList().size() >=1 &&
						listObject.get(position).getAppsPhotoInforsList().get(0) != null) {
					holder.mRelativeLayout1.setVisibility(View.VISIBLE);
					holder.mTextView.setText(listObject.get(position).getAppsPhotoInforsList().get(0).getTitle());
					if (listObject.get(position).getAppsPhotoInforsList().get(0).getmPhotoGalleryDetailVO() != null 
							&& !TextUtils.isEmpty(listObject.get(position).getAppsPhotoInforsList().get(0).getmPhotoGalleryDetailVO().getPictureURL())) {
						String imgurl = listObject.get(position).getAppsPhotoInforsList().get(0).getmPhotoGalleryDetailVO().getPictureURL();
						holder.imageView.setVisibility(View.VISIBLE);
						// The picture URL is passed through dealImageURL with a "_r232x232" suffix
						// before loading.
						imgurl = AppsBitmapUtils.dealImageURL(imgurl, "_r232x232");
						holder.imageView.startLoadImage(imgurl, 0, true, lmapImage);
					}else {
						// Without a picture, the background is cleared and the image hidden, so a
						// recycled cell does not keep the previous row's picture.
						holder.imageView.setBackgroundDrawable(null);
						holder.imageView.setVisibility(View.INVISIBLE);
					}
				}else {
					holder.mRelativeLayout1.setVisibility(View.INVISIBLE);
				}
				
				// The right slot follows the same rules as the left, for the entry at index 1,
				// which needs a row of two.
				if (listObject.get(position).getAppsPhotoInforsList()!= null &&
						listObject.get(position).getAppsPhotoInforsList().size() >=2 &&
						listObject.get(position).getAppsPhotoInforsList().get(1) != null) {
					holder.mRelativeLayout2.setVisibility(View.VISIBLE);
					holder.mTextView2.setText(listObject.get(position).getAppsPhotoInforsList().get(1).getTitle());
					if (listObject.get(position).getAppsPhotoInforsList().get(1).getmPhotoGalleryDetailVO() != null 
							&& !TextUtils.isEmpty(listObject.get(position).getAppsPhotoInforsList().get(1).getmPhotoGalleryDetailVO().getPictureURL())) {
						String imgurl = listObject.get(position).getAppsPhotoInforsList().get(1).getmPhotoGalleryDetailVO().getPictureURL();
						holder.imageView2.setVisibility(View.VISIBLE);
						imgurl = AppsBitmapUtils.dealImageURL(imgurl, "_r232x232");
						holder.imageView2.startLoadImage(imgurl, 0, true, lmapImage);
					}else {
						holder.imageView2.setBackgroundDrawable(null);
						holder.imageView2.setVisibility(View.INVISIBLE);
					}
				}else {
					holder.mRelativeLayout2.setVisibility(View.INVISIBLE);
				}
			}
			// Listeners are set again on every bind because they capture this call's position.
			// They recheck the row when clicked, so an empty slot opens nothing.
			holder.mRelativeLayout1
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listObject.get(position).getAppsPhotoInforsList() != null &&
									listObject.get(position).getAppsPhotoInforsList().size() >= 1 &&
									listObject.get(position).getAppsPhotoInforsList().get(0) != null) {
								final Photo_GalleryLayout2_Detail_Fragment fragment = new Photo_GalleryLayout2_Detail_Fragment();
								final Bundle bundle = new Bundle();
								bundle.putString("tabContentId", listObject.get(position).getAppsPhotoInforsList().get(0).getTabContentId());
								bundle.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
								fragment.setArguments(bundle);
								pushNext(fragment, true);
							}
						}
					});
			holder.mRelativeLayout2
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listObject.get(position).getAppsPhotoInforsList() != null &&
							listObject.get(position).getAppsPhotoInforsList().size() >= 2 &&
							listObject.get(position).getAppsPhotoInforsList().get(1) != null) {
						final Photo_GalleryLayout2_Detail_Fragment fragment = new Photo_GalleryLayout2_Detail_Fragment();
						final Bundle bundle = new Bundle();
						bundle.putString("tabContentId", listObject.get(position).getAppsPhotoInforsList().get(1).getTabContentId());
						bundle.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
						fragment.setArguments(bundle);
						pushNext(fragment, true);
					}
				}
			});

			return view;
		}

		/**
		 * Holds the two image, text and container views of one cell, so a row is bound without
		 * searching the view tree again.
		 */
		class ViewHolder {
			AppsImageView imageView,imageView2;
			RelativeLayout mRelativeLayout1,mRelativeLayout2;
			TextView mTextView,mTextView2;
		}

		/**
		 * 释放资源
		 */
		@Override
		public void release(){
			// notifyDataSetChanged runs after the clear and before the reference is dropped, so
			// the list view sees zero items instead of binding from a null list.
			if(listObject!=null){
				listObject.clear();
				notifyDataSetChanged();
				listObject=null;
			}
			mContext=null;
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		// An empty body with caching on is treated as having network, so the empty-content message
		// is used. With caching off, the current view is left unchanged.
		if (TextUtils.isEmpty(responseData)) {
			if(mOpenCache){
				DealCacheView(true);
			}
			return;
		}
		if(responseData != null){
			try {
				// The response is parsed through MainTools.subStringToJSONArray. The raw body is
				// cached only after it yields an array, and PhotoFristList is then replaced by a
				// new list.
				JSONArray jsonArray = MainTools.subStringToJSONArray( responseData );
				if(jsonArray != null){
					if(mOpenCache){
						AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, 
								this.fragmentInfo.getCustomizeTabId(), responseData, 1);
					}
					PhotoFristList = AppsPhotoInfors.createListFromJSONArray(jsonArray);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			// Same rebinding order as DealCacheView: clear the rows, notify, refill from
			// PhotoFristList, then setCount.
			if (mImageAndTextListAdapter != null
					&& PhotoFristList != null && PhotoFristList.size() > 0) {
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
		if (mOpenCache) {
			DealCacheView(false);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Pull-to-refresh always downloads again, even when rows are already showing.
	 */
	@Override
	public void onRefresh() {
		initDataView();
	}

	@Override
	public void onLoadMore() {

	}
	
}
