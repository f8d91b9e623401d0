/*
 * Shows one gallery as swipeable photos in a ViewPager, with the selected photo's title,
 * description and an "n / total" index. onResume fetches the items from the server's
 * tabs_getTheFirstPicture.action endpoint, unless items are already in memory, in which case it
 * rebuilds the pages from them. When the OpenCache config flag is on, each parsed reply is stored
 * through AppsCacheManager, keyed by the request URL and tab id, and that cache fills the pager
 * when a request fails or returns nothing. selectPosition changes on swipe and tap, and it drives
 * the zoom page, the share intent and the page restored on resume.
 */
package com.quamerio.shell.tabs.photo_gallery.layout1;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowPageAdapter;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.AppsPhotoInfors;
import com.quamerio.guoxuelian.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class Photo_GalleryLayout1Fragment extends AppsRootFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener,
		AppsHttpRequest.AppsHttpRequestListener,
		ViewPager.OnPageChangeListener,
		AppsShowPageAdapter.AppsShowImageViewListener,
		View.OnClickListener {

	private View rootView;
	/**
	 * Read from the "OpenCache" key of cache.data in onCreate, with false passed as the default.
	 */
	protected Boolean mOpenCache = false;
	private View topLayout;
	private ViewPager viewPager;
	private AppsEmptyView mAppsEmptyView;
	private LinearLayout mContentLinearLayout;
	private TextView indexTextView, mWebView;
	private TextView textViewTitle;

	private Button shareButton;

	private AppsLoadingDialog loginDialog;
	private String ServerUrL;
	private String mUrl;
	private FragmentActivity mContext;
	private AppsHttpRequest request;

	/**
	 * One page per item in photoInfos, index for index. The adapter holds this same list, so it is
	 * cleared and refilled in place.
	 */
	private ArrayList<AppsImageView> AppsImageViewList;
	private ArrayList<AppsPhotoInfors> photoInfos;
	private AppsShowPageAdapter mAppsPageAdapter;
	/**
	 * The same map is passed to every startLoadImage call.
	 */
	private HashMap<String, Object> lmap = new HashMap<String, Object>();
	/**
	 * Index of the photo last swiped to or tapped, kept so it can be restored when the pages are
	 * rebuilt.
	 */
	private int selectPosition = 0;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		photoInfos = new ArrayList<AppsPhotoInfors>();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data",
				"OpenCache", false,
				2);
		loginDialog = new AppsLoadingDialog(mContext,R.style.LoadingDialog,this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_layout1, container, false);
		// The adapter is made before initView, and it is attached only after initView has found
		// the pager.
		AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsPageAdapter = new AppsShowPageAdapter(mContext, AppsImageViewList);
		mAppsPageAdapter.setAppsShowImageViewListener(this);

		initView(rootView);
		viewPager.setAdapter(mAppsPageAdapter);
		viewPager.setOnPageChangeListener(this);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back with items in memory, for example from the zoom page, rebuilds the pages and
		// goes back to selectPosition instead of fetching again.
		if (photoInfos != null && photoInfos.size() > 0) {
			RefreshView();
		} else {
			indata();
		}

	}

	/**
	 * Requests the whole gallery by tab id, with no paging. The loading dialog stays up until the
	 * reply or the failure dismisses it.
	 */
	public void indata() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getTheFirstPicture.action");
		// mUrl also serves as the cache key, so cache reads and writes rely on this request having
		// been built first.
		mUrl = stringBuffer.toString();

		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, mUrl, params);

	}

	public void initView(View view) {

		topLayout = view.findViewById(R.id.topLayout);
		viewPager = (ViewPager) view.findViewById(R.id.photo_view_pager);
		textViewTitle = (TextView) view.findViewById(R.id.textView_title);
		indexTextView = (TextView) view.findViewById(R.id.indexTextView);
		mWebView = (TextView) view.findViewById(R.id.webview_desc);

		shareButton = (Button) view.findViewById(R.id.shareButton);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.photo_gallery_layout1_emptyview_base);
		mContentLinearLayout = (LinearLayout) view
				.findViewById(R.id.photo_gallery_layout1_content);

		// The pager and the top layout share one height, which AppsCommonUtil.fitScreenWidth works
		// out from the screen width.
		int viewpagerH = AppsCommonUtil.fitScreenWidth(mContext, 1.3913044f);

		viewPager.getLayoutParams().height = viewpagerH;
		topLayout.getLayoutParams().height = viewpagerH;

		// 分享按钮
		String imageName = "assets/projectinfo/www/css/btn-index-share.png";
		Bitmap bitmap = null;
		try {
			bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, imageName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the share image can't be read from assets, the button keeps its layout background.
		if (bitmap != null) {
			shareButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}

		shareButton.setOnClickListener(this);

	}

	/**
	 * An empty list or an out-of-range position leaves the text views unchanged. For example,
	 * position 0 of 5 items shows "1 / 5".
	 */
	public void initShowContent(int position) {

		if (photoInfos != null && photoInfos.size() > 0
				&& position < photoInfos.size()) {

			textViewTitle.setText(photoInfos.get(position).getTitle());

			mWebView.setText(photoInfos.get(position).getBriefDescription());
			
			indexTextView.setText((position + 1) + " / " + photoInfos.size());

		}

	}

	/**
	 * Fallback for when the network gives no usable data. With caching on, photoInfos is replaced
	 * by the cached items and a page is added for each. If no pages result, isHasNetWork picks
	 * between the empty-content and no-network messages.
	 */
	public void DealCacheView(boolean isHasNetWork) {

		photoInfos.clear();

		if (mOpenCache) {
			ArrayList<AppsPhotoInfors> AppsPhotoInforsList = ReadCacheData();
			if (AppsPhotoInforsList != null && AppsPhotoInforsList.size() > 0) {
				photoInfos.addAll(AppsPhotoInforsList);
			}
		}

		for (int i = 0; i < photoInfos.size(); i++) {
			AppsImageView imageView = new AppsImageView(mContext);
			// An item with no detail VO or no picture URL still gets a page, left without an
			// image, so page indexes stay matched to photoInfos.
			if (photoInfos.get(i).getmPhotoGalleryDetailVO() != null
					&& !TextUtils.isEmpty(photoInfos.get(i)
							.getmPhotoGalleryDetailVO().getPictureURL())) {
				imageView.startLoadImage(photoInfos.get(i)
						.getmPhotoGalleryDetailVO().getPictureURL(),
						0, true,
						lmap);
			}
			AppsImageViewList.add(imageView);
		}

		if (AppsImageViewList.size() > 0) {
			mAppsPageAdapter.setCount(AppsImageViewList);
			initShowContent(0);
		} else {
			mContentLinearLayout.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);

			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}

		}

	}

	/**
	 * Returns null when caching is off.
	 */
	public ArrayList<AppsPhotoInfors> ReadCacheData() {

		ArrayList<AppsPhotoInfors> AppsPhotoInforsList = null;
		if (mOpenCache) {

			AppsPhotoInforsList = AppsCacheManager.defaultManager()
					.ReadPhotoGalleryCache(mContext, mUrl,
							fragmentInfo.getCustomizeTabId());

		}
		return AppsPhotoInforsList;
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {

		onCancelLoadingDialog();

		// An empty reply falls back to the cache when caching is on, and otherwise leaves the
		// screen as it is.
		if (TextUtils.isEmpty(responseData)) {

			if (mOpenCache) {
				DealCacheView(true);
			}

			return;
		}

		if (responseData != null) {

			JSONArray mJsonArray;
			try {
				mJsonArray = MainTools.subStringToJSONArray(responseData);

				// The raw reply text is stored, not the parsed array, so the cache mirrors the
				// server response.
				if (mJsonArray != null && mOpenCache) {
					AppsCacheManager.defaultManager()
							.saveAndClear(mContext, mUrl,
									fragmentInfo.getCustomizeTabId(),
									responseData, 1);
				}

				// If parsing throws, photoInfos keeps its earlier items and the pages below are
				// rebuilt from them.
				photoInfos = AppsPhotoInfors.createListFromJSONArray(mJsonArray);

			} catch (Exception e) {
				e.printStackTrace();
			}

			AppsImageViewList.clear();
			// The adapter is told right after clearing, so the pager drops its old pages before
			// new ones are added.
			mAppsPageAdapter.notifyDataSetChanged();
			for (int i = 0; i < photoInfos.size(); i++) {

				AppsImageView imageView = new AppsImageView(mContext);

				if (photoInfos.get(i).getmPhotoGalleryDetailVO() != null
						&& !TextUtils.isEmpty(photoInfos.get(i)
								.getmPhotoGalleryDetailVO().getPictureURL())) {
					imageView.startLoadImage(
							photoInfos.get(i).getmPhotoGalleryDetailVO()
									.getPictureURL(),
							0,
							true, lmap);
				}

				// Pages replace the earlier set, so a repeated successful load does not duplicate
				// them.
				AppsImageViewList.add(imageView);

			}

			// A successful load shows the first photo's text, whatever selectPosition held before.
			if (AppsImageViewList.size() > 0) {
				mContentLinearLayout.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				mAppsPageAdapter.setCount(AppsImageViewList);
				initShowContent(0);
			} else {
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}

		}

	}

	/**
	 * Rebuilds the pages from the items in memory the same way the success path does, then
	 * restores selectPosition in both the text and the pager.
	 */
	public void RefreshView() {

		AppsImageViewList.clear();
		mAppsPageAdapter.notifyDataSetChanged();

		for (int i = 0; i < photoInfos.size(); i++) {

			AppsImageView imageView = new AppsImageView(mContext);

			if (photoInfos.get(i).getmPhotoGalleryDetailVO() != null
					&& !TextUtils.isEmpty(photoInfos.get(i)
							.getmPhotoGalleryDetailVO().getPictureURL())) {
				imageView.startLoadImage(photoInfos.get(i)
						.getmPhotoGalleryDetailVO().getPictureURL(),
						0, true,
						lmap);
			}

			AppsImageViewList.add(imageView);

		}

		if (AppsImageViewList.size() > 0) {

			mAppsPageAdapter.setCount(AppsImageViewList);
			initShowContent(selectPosition);
			viewPager.setCurrentItem(selectPosition);

		}

	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {

		onCancelLoadingDialog();

		// With caching on, the cache decides what is shown, and an empty cache gives the
		// no-network message.
		if (mOpenCache) {
			DealCacheView(false);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mContentLinearLayout.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
		}

	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The stored position is what sharing and the next resume use.
		initShowContent(position);
		selectPosition = position;
	}

	@Override
	public void didClick(View v, int position) {

		selectPosition = position;
		// Opens the zoom page for the tapped photo, with its picture URL under "url" and this
		// tab's title under "showTitle".
		Photo_GalleryLayout1_Detail_Zoom_Fragment detailPageFragment = new Photo_GalleryLayout1_Detail_Zoom_Fragment( this,0);
		Bundle bundle = new Bundle();
		detailPageFragment.setArguments(bundle);
		// Arguments are filled after setArguments; this works because the same Bundle object is
		// kept. Items without a detail VO do not open the zoom page.
		if (photoInfos.get(position).getmPhotoGalleryDetailVO() == null) {
			return;
		}
		bundle.putString("url",photoInfos.get(position).getmPhotoGalleryDetailVO().getPictureURL());
		bundle.putString("showTitle", this.fragmentInfo.getTitle());
		pushNext(detailPageFragment, true);

	}

	// 分享
	@Override
	public void onClick(View v) {

		if (v == shareButton) {

			// Both checks keep selectPosition valid, since it can outlive a reload that shortened
			// the list.
			if (photoInfos.size() <= 0) {
				return;
			}
			
			if(selectPosition>=photoInfos.size()){
				return;
			}
			
			AppsPhotoInfors mInfors = photoInfos.get(selectPosition);
			// An item without a detail VO is shared with no image.
			String imageUrl = "";
			if (mInfors.getmPhotoGalleryDetailVO() != null) {
				imageUrl = mInfors.getmPhotoGalleryDetailVO().getPictureURL();
			}

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					mInfors.getTitle());
			intent.putExtra(android.content.Intent.EXTRA_TITLE,
					mInfors.getTitle());

			File imagePath = null;

			if (!TextUtils.isEmpty(imageUrl)) {
				// The image is attached only if it is already in the local image cache, found by
				// the image loader's name for the URL.
				imagePath = new File(
						AppsImageFactory
								.getInstance()
								.getStoragePath(
										mContext,
										mContext.getPackageName()
												+ "/cachedImages")
								+ "/"
								+ AppsImageLoader.getLocalFileName(imageUrl));
				if (imagePath.exists()) {
					Uri uri = Uri.fromFile(imagePath);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
				}
			}

			String sms = mInfors.getBriefDescription();
			if (!TextUtils.isEmpty(sms)) {

				sms = AppsCommonUtil.filterHtmlEncoding(AppsCommonUtil
						.filterHtmlTag(sms));
				String title = mInfors.getTitle();

				String titleExtra = mContext.getResources().getString(
						R.string.photo_gallery_title_extra_before)
						+ AppsProjectInfo.getInstance(mContext).getAppName()
						+ mContext.getResources().getString(
								R.string.photo_gallery_title_extra_end);
				// Text budget of 140 units, cut by 30 when an image is attached. For example, a
				// limit of 140 and a title plus suffix counting 40 leaves a count of 100, and a
				// longer description is cut by splitString at 100*2-16 = 184.
				int limit = 140;
				if ((imagePath != null) && imagePath.exists()) {
					limit = 140 - 30;
				}

				int count = limit - AppsCommonUtil.getWordCount(title + titleExtra);

				if (AppsCommonUtil
						.getWordCount(sms) > count) {
					sms = AppsCommonUtil.splitString(sms, count * 2 - 16);
				}

				// The final text is the title, a space, the description, "......" and the app-name
				// suffix. The dots are added even when nothing was cut.
				sms = title + " " + sms + "......" + titleExtra;

				// The text is put in both sms_body and EXTRA_TEXT, so messaging apps and other
				// share targets both get it.
				intent.putExtra("sms_body", sms);
				intent.putExtra(android.content.Intent.EXTRA_TEXT, sms);
			}

			// Started from the activity, so any result goes to the activity's onActivityResult and
			// not to this fragment.
			mContext.startActivityForResult(
					Intent.createChooser(intent, mInfors.getTitle()), 11);
		}

	}

}
