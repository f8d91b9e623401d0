/*
 * Shows a swipeable pager of one gallery's photos with previous, next, play and back buttons. If
 * mPhotoDetailShowInfor already holds photos when the view is created, the pages are built at
 * once; otherwise initData posts the tab ids to the server, and httpRequestDidFinish parses the
 * reply into mPhotoDetailShowInfor and then builds the pages or shows the empty view. Each page
 * change updates selectPosition, the "title n/total" text and the prev/next colours. While
 * auto-play is on, mHandler advances one page every 3 seconds and wraps to the first. Tapping a
 * photo stops auto-play and pushes a zoom fragment for that photo's URL.
 */
package com.quamerio.shell.tabs.photo_gallery.layout1;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowPageAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.PhotoDetailShowInfor;
import com.quamerio.base.vo.nh.PhotoGalleryDetailVO;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is itself the target of button clicks, pager changes, photo taps, loading-dialog
 * cancel and HTTP callbacks, so all of those paths share the fields below.
 */
public final class Photo_GalleryLayout1_Detail_Fragment extends
		AppsRootFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener, AppsShowPageAdapter.AppsShowImageViewListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {
	// 视图控制
	private ViewPager mViewPager;
	private TextView mPreBt, mNextBt, mPlayBt, mBackBt;
	private LinearLayout mLayoutContent;

	/**
	 * Holds the title and photo list. onPageSelected, showNext, didClick and mHandler read it
	 * without a null check, so they rely on it having been loaded first.
	 */
	private PhotoDetailShowInfor mPhotoDetailShowInfor;// 展示信息
	/**
	 * This is the message code for the auto-advance loop. It is removed on stop-play, back, photo
	 * tap and onDestroy, so no pending advance outlives those actions.
	 */
	private final int SHOW_VIEW = 1;// 展示更换图片

	private AppsShowPageAdapter mAppsPageAdapter;
	private Photo_GalleryLayout1_Detail_Zoom_Fragment mZoomShowPhotoGallerylayout2DetailFragment;

	private AppsEmptyView mAppsEmptyView;
	private Resources resources;
	private Context mContext;
	/**
	 * Holds one AppsImageView per photo in list order. The adapter holds this same list, so
	 * filling it and then calling setCount is what makes the pages appear.
	 */
	private ArrayList<AppsImageView> AppsImageViewList;
	/**
	 * This flag is flipped only by the play button. It decides whether the next tap schedules or
	 * cancels SHOW_VIEW.
	 */
	private boolean isPlayAuto = false;// 是否自动播放
	private AppsLoadingDialog loginDialog;
	// 数据
	private String ServerUrL;// 服务器地址连接
	private String mUrl;
	private AppsHttpRequest request;
	private String tabContentId;// 子id
	private String customizeTabId;// 父id

	/**
	 * The same map is passed to every startLoadImage call. onDestroy reads its values as Bitmaps
	 * and recycles them.
	 */
	HashMap<String, Object> lmap = new HashMap<String, Object>();

	/**
	 * 进来选中的是哪一图片
	 */
	private int SelectPhoto = 0;
	/**
	 * 最开始进来选中图片的位置
	 */
	private int selectPosition = 0;
	String showTitle;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_layout1_detail, container,
				false);
		// Both ids come from the arguments Bundle and are sent unchanged as the request
		// parameters. The arguments must be set before the view is created.
		tabContentId = getArguments().getString("tabContentId");
		customizeTabId = getArguments().getString("customizeTabId");

		// The list starts empty and is handed to the adapter before any data exists. showView
		// fills it later.
		AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsPageAdapter = new AppsShowPageAdapter(mContext,
				AppsImageViewList);
		mAppsPageAdapter.setAppsShowImageViewListener(this);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.show_photo_gallery_layout1_detail_emtyView);
		mLayoutContent = (LinearLayout) view
				.findViewById(R.id.show_photo_gallery_layout1_detail_content);
		resources = mContext.getResources();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mViewPager = (ViewPager) view
				.findViewById(R.id.show_photo_gallery_layout1_detail_image_viewPager);
		mViewPager.setAdapter(mAppsPageAdapter);
		mViewPager.setOnPageChangeListener(this);
		mPreBt = (TextView) view
				.findViewById(R.id.show_photo_gallery_layout1_detail_prev);
		mNextBt = (TextView) view
				.findViewById(R.id.show_photo_gallery_layout1_detail_next);
		mPlayBt = (TextView) view
				.findViewById(R.id.show_photo_gallery_layout1_detail_play);
		mBackBt = (TextView) view
				.findViewById(R.id.show_photo_gallery_layout1_detail_back);
		mPreBt.setOnClickListener(this);
		mNextBt.setOnClickListener(this);
		mPlayBt.setOnClickListener(this);
		mBackBt.setOnClickListener(this);
		resources = getResources();

		// Data supplied before creation skips the network round trip. Otherwise the pages are
		// built only after the response arrives.
		if (mPhotoDetailShowInfor != null
				&& mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0)
			// 可以直接实例化Fragment的时候，这里直接展示
			showView();
		else {
			// 先获取详细信息，再加载图片
			initData();
		}
		return view;
	}

	/**
	 * Builds the URL as the server root followed by "/wc_mg/tabs_getPhotoGallery.action". One
	 * AppsHttpRequest is created on first use and reused on later calls.
	 */
	public void initData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId); // 父id
		params.put("tabContentId", tabContentId);// 子id
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoGallery.action");
		mUrl = stringBuffer.toString();
		// The loading dialog is shown before posting. Both httpRequestDidFinish and
		// httpRequestDidFail dismiss it through onCancelLoadingDialog.
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		// The reply comes back through httpRequestDidFinish or httpRequestDidFail, with this
		// fragment as listener.
		request.post(this, mUrl, params);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mPhotoDetailShowInfor != null
				&& mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
			// The count is appended with no separator, so title "Spring" at index 2 of 5 photos
			// becomes "Spring3/5". This restores the title when the fragment returns to the front.
			setTitle((mPhotoDetailShowInfor.getTitle()) + String.format("%d/%d",(selectPosition+1),mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()));
		}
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
		super.onDestroy();

		// The map is declared with Object values, and entries are read as Bitmaps through a raw
		// cast. Null and already recycled values are skipped.
		Iterator<Map.Entry<String, Object>> iter = lmap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Bitmap> entry = (Map.Entry<String, Bitmap>) (Map.Entry) iter.next();
			Bitmap val = entry.getValue();
			if (val != null && !val.isRecycled()) {
				// 回收
				Log.i("gg", "recycle3");
				val.recycle();
			}
		}
		// Clears any pending auto-advance so the handler does not move the pager after
		// destruction.
		mHandler.removeMessages(SHOW_VIEW);
	}

	/**
	 * Adds one page per list entry, even when an entry is null or has an empty URL; such a page
	 * gets a view with no image started. This keeps the page index equal to the list index, which
	 * didClick relies on.
	 */
	public void showView() {
		if (mPhotoDetailShowInfor != null
				&& mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
			try {
				setTitle((mPhotoDetailShowInfor.getTitle()) + String.format("%d/%d",(selectPosition+1),mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()));
				for (int i = 0; i < mPhotoDetailShowInfor
						.getPhotoGalleryDetailVOList().size(); i++) {
					AppsImageView imageView = new AppsImageView(mContext);
					if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
							.get(i) != null
							&& !TextUtils.isEmpty(mPhotoDetailShowInfor
									.getPhotoGalleryDetailVOList().get(i)
									.getPictureURL())) {

						imageView.startLoadImage(mPhotoDetailShowInfor
								.getPhotoGalleryDetailVOList().get(i)
								.getPictureURL(), 0, true, lmap);
					}
					AppsImageViewList.add(imageView);
				}
				if (AppsImageViewList.size() > 0) {
					// 设置图片总数，及当前位置
					mAppsPageAdapter.setCount(AppsImageViewList);
					setTitle((mPhotoDetailShowInfor.getTitle()) + String.format("%d/%d",(1),mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()));
					mViewPager.setCurrentItem(selectPosition);// 选中的是哪一图片
					// refreshView is called directly so the button colours match the first page
					// shown even if no page-change callback follows.
					refreshView(selectPosition);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_photo_gallery_layout1_detail_prev: // 上一个
			showPre();
			break;
		case R.id.show_photo_gallery_layout1_detail_play:// 播放
			// The first tap schedules one advance after 3000 ms, and handleMessage then
			// reschedules itself. A second tap removes the pending message and ends the loop.
			if (!isPlayAuto) {
				isPlayAuto = true;
				mPlayBt.setText(resources.getString(R.string.stop));
				mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3 * 1000);
			} else {
				isPlayAuto = false;
				mPlayBt.setText(resources.getString(R.string.play));
				mHandler.removeMessages(SHOW_VIEW);
			}
			break;
		case R.id.show_photo_gallery_layout1_detail_back:// 返回
			// The pending advance is removed before popping so the handler does not fire after
			// leaving.
			mHandler.removeMessages(SHOW_VIEW);
			navigationFragment.pop();
			break;
		case R.id.show_photo_gallery_layout1_detail_next:// 下一个
			showNext();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing at index 0. Moving the pager triggers onPageSelected, which updates the title
	 * and the buttons.
	 */
	public void showPre() {
		int myCurrentPosition = mViewPager.getCurrentItem();
		if (myCurrentPosition > 0) {
			myCurrentPosition--;
			mViewPager.setCurrentItem(myCurrentPosition);
		}

	}

	/**
	 * Stops at the last index, whereas auto-play wraps. With 5 photos and the current index at 4,
	 * the call does nothing.
	 */
	public void showNext() {
		int myCurrentPosition = mViewPager.getCurrentItem();
		if (myCurrentPosition < mPhotoDetailShowInfor
				.getPhotoGalleryDetailVOList().size() - 1) {
			myCurrentPosition++;
			mViewPager.setCurrentItem(myCurrentPosition);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// refreshView and the title use the new position directly. selectPosition is stored so
		// that onResume can rebuild the same title.
		refreshView(position);
		selectPosition = position;
		setTitle((mPhotoDetailShowInfor.getTitle()) + String.format("%d/%d",(position+1),mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()));
	}

	@Override
	public void didClick(View view, int position) {
		// position is used as a list index, which holds because showView adds exactly one page per
		// entry.
		PhotoGalleryDetailVO myPhotoGalleryDetailVO = mPhotoDetailShowInfor
				.getPhotoGalleryDetailVOList().get(position);
		if (myPhotoGalleryDetailVO != null) {
			mHandler.removeMessages(SHOW_VIEW);
			// The zoom fragment gets this fragment as root and container id 0. It receives the
			// photo URL and gallery title as arguments.
			mZoomShowPhotoGallerylayout2DetailFragment = new Photo_GalleryLayout1_Detail_Zoom_Fragment(
					this, 0);
			Bundle bundle = new Bundle();
			bundle.putString("url", myPhotoGalleryDetailVO.getPictureURL());
			bundle.putString("showTitle", mPhotoDetailShowInfor.getTitle());
			mZoomShowPhotoGallerylayout2DetailFragment.setArguments(bundle);
			pushNext(mZoomShowPhotoGallerylayout2DetailFragment, true);
		}
	}

	/**
	 * Colours prev and next by position: a direction with no page left gets breif_content and the
	 * other gets white. With 3 photos, index 0 gives prev breif_content and next white, index 2
	 * the reverse, and index 1 both white. A single photo gives both breif_content.
	 */
	public void refreshView(int position) {
		if (mPhotoDetailShowInfor != null
				&& mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
			if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() == 1) {
				mNextBt.setTextColor(resources.getColor(R.color.breif_content));
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));
			} else if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
					.size() > 1
					&& position == 0) {
				mPreBt.setTextColor(resources.getColor(R.color.breif_content));
				mNextBt.setTextColor(resources.getColor(R.color.white));
			} else if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
					.size() > 1
					&& position == mPhotoDetailShowInfor
							.getPhotoGalleryDetailVOList().size() - 1) {
				mPreBt.setTextColor(resources.getColor(R.color.white));
				mNextBt.setTextColor(resources.getColor(R.color.breif_content));
			} else if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
					.size() > 1) {
				mNextBt.setTextColor(resources.getColor(R.color.white));
				mPreBt.setTextColor(resources.getColor(R.color.white));
			}
		}

	}

	/***** 展示下一项数据 *********/
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Advances one page and wraps past the end. With 4 photos at index 3, the next value 4
			// is greater than 3, so it becomes 0. It then reposts itself for 3000 ms later until
			// SHOW_VIEW is removed.
			if (msg.what == SHOW_VIEW) {
				int myCurrentPosition = mViewPager.getCurrentItem();
				myCurrentPosition++;
				if (myCurrentPosition <= 0) {
					myCurrentPosition = mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() - 1;
				} else if (myCurrentPosition > mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() - 1) {
					myCurrentPosition = 0;
				}

				mViewPager.setCurrentItem(myCurrentPosition);
				mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3 * 1000);
			}
		}
	};

	/************************* AppsLoadingDialogListener *************************************/
	@Override
	public void onCancelLoadingDialog() {
		// Both HTTP callbacks also call this, so the dialog closes on every outcome.
		if (loginDialog != null)
			loginDialog.dismiss();
	}

	/*************************************** AppsHttpRequestListener ****************************************************************/
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request,
			String action, String responseData) {
		onCancelLoadingDialog();
		// An empty reply returns without changing the pager or showing the empty view.
		if (TextUtils.isEmpty(responseData))
			return;
		if (responseData != null) {
			try {
				// If parsing throws, mPhotoDetailShowInfor keeps its earlier value. On a first
				// load that value is null, so the empty-content view is shown.
				JSONObject mJsonObject = MainTools
						.subStringToJSONObject(responseData);
				mPhotoDetailShowInfor = PhotoDetailShowInfor
						.createFromJSON(mJsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mPhotoDetailShowInfor != null
					&& mPhotoDetailShowInfor.getPhotoGalleryDetailVOList()
							.size() > 0) {
				showView();
			} else {
				// With no photos, the content layout is hidden and the empty view shows its
				// no-content state.
				mLayoutContent.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request,
			String action) {
		onCancelLoadingDialog();
		// On failure, the no-network state replaces the content.
		mAppsEmptyView.setVisibility(View.VISIBLE);
		mLayoutContent.setVisibility(View.GONE);
		mAppsEmptyView.setNotNetShow();
	}
}
