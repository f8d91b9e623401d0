/*
 * Shows one photo gallery as swipeable pages with previous, next, play and back buttons, fetching
 * the gallery by a POST to the server and optionally falling back to a local cache. onCreateView
 * wires the views and either calls initData or, when a gallery is already held, showView. The
 * request result arrives in httpRequestDidFinish or httpRequestDidFail, which parse the JSON or
 * read the cache into mPhotoDetailShowInfor before calling showView or showing the empty view.
 * showView fills AppsImageViewList, which the pager adapter shares, with one page per picture, and
 * page changes feed refreshView and the title. A Handler steps the slideshow every 3000 ms, and
 * didClick pushes the zoom fragment for the chosen picture.
 */
package com.quamerio.shell.tabs.photo_gallery.layout2;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowPageAdapter;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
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
 * Implements every listener it registers, so button clicks, page changes, image taps, dialog
 * cancel and HTTP results all come back to this same instance.
 */
public final class Photo_GalleryLayout2_Detail_Fragment extends AppsRootFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, AppsShowPageAdapter.AppsShowImageViewListener, AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {
    
    private Context mContext;
    /** * 控件热区 */
    private RelativeLayout mLayoutContent;
    private ViewPager mViewPager;
    private LinearLayout mLinearLayoutOperation;
    private TextView mPreBt;
    private TextView mNextBt;
    private TextView mBackBt;
    private TextView mPlayBt;

    /**
     * Shown in initData before the request and dismissed through onCancelLoadingDialog at the
     * start of both HTTP callbacks.
     */
    private AppsLoadingDialog loginDialog;
    private String ServerUrL;
    private AppsHttpRequest request;
    /** * 数据模型 */
    private String customizeTabId;
    private String tabContentId;
    private PhotoDetailShowInfor mPhotoDetailShowInfor;

    private Resources resources;
    /**
     * Message code for slideshow ticks; onDestroyView and onDestroy remove any queued tick so none
     * runs after the views are gone.
     */
    private final int SHOW_VIEW = 1;
    /**
     * Toggled only by the play button; onDestroyView resets it so a recreated view starts with the
     * slideshow off.
     */
    private boolean isPlayAuto = false;
    /**
     * The same list instance is handed to the adapter in onCreateView, so the pages showView
     * appends here are the pages the pager shows.
     */
    private ArrayList<AppsImageView> AppsImageViewList;
    private AppsShowPageAdapter mAppsPageAdapter;
    /**
     * Passed to each image load in showView; onDestroy casts every value to Bitmap and recycles
     * it.
     */
    HashMap<String, Object> lmap = new HashMap<String, Object>();

    private AppsEmptyView mAppsEmptyView;

    private int SelectPhoto = 0;
    /**
     * Zero-based index of the shown page, set in onPageSelected and used to restore the pager
     * position and the "n/total" title.
     */
    private int selectPosition = 0;

    private String mUrl;
    String showTitle;

    private Photo_GalleryLayout2_Detail_Zoom_Fragment mZoomShowPhotoGallerylayout2DetailFragment;
    
    /**是否打开让缓存*/
    protected Boolean mOpenCache=false;
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_layout2_detail, container, false);

        // Must be set before readConfig and every other call below that takes mContext.
        mContext = getActivity();
        
        /**读取缓存配置	*/
        mOpenCache=(Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
        // Requires arguments to be set before the view is built; both ids go into the request
        // parameters and the cache lookup.
        tabContentId = getArguments().getString("tabContentId");
        customizeTabId=getArguments().getString("customizeTabId");
        AppsImageViewList = new ArrayList<AppsImageView>();
        mAppsPageAdapter = new AppsShowPageAdapter(mContext, AppsImageViewList);
        mAppsPageAdapter.setAppsShowImageViewListener(this);

        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.show_photo_gallery_layout2_detail_emtyView);
        mLayoutContent = (RelativeLayout) view.findViewById(R.id.show_photo_gallery_layout2_detail_content);

        resources = mContext.getResources();
        mLinearLayoutOperation = (LinearLayout) view.findViewById(R.id.show_photo_gallery_layout2_detail_operation);
        // 128 out of 255 makes the button bar background about half transparent.
        mLinearLayoutOperation.getBackground().setAlpha(128);

        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

        mViewPager = (ViewPager) view.findViewById(R.id.show_photo_gallery_layout2_detail_image_viewPager);
        mViewPager.setAdapter(mAppsPageAdapter);
        mViewPager.setOnPageChangeListener(this);

        mPreBt = (TextView) view.findViewById(R.id.show_photo_gallery_layout2_detail_prev);
        mNextBt = (TextView) view.findViewById(R.id.show_photo_gallery_layout2_detail_next);
        mPlayBt = (TextView) view.findViewById(R.id.show_photo_gallery_layout2_detail_play);
        mBackBt = (TextView) view.findViewById(R.id.show_photo_gallery_layout2_detail_back);

        mPreBt.setOnClickListener(this);
        mNextBt.setOnClickListener(this);
        mPlayBt.setOnClickListener(this);
        mBackBt.setOnClickListener(this);

        resources = getResources();

        // A gallery still held by this instance from an earlier view is rendered again without a
        // new request; otherwise it is fetched.
        if (mPhotoDetailShowInfor == null || mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() <= 0) {
            initData();
        } else {
            showView();
        }

        return view;
    }

    /**
     * Builds the endpoint as ServerUrL followed by "/wc_mg/tabs_getPhotoGallery.action" and posts
     * both tab ids; the answer comes back through httpRequestDidFinish or httpRequestDidFail.
     */
    public void initData() {
        // Created once and reused by later calls.
        if (request == null) {
            request = new AppsHttpRequest(mContext);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("customizeTabId", customizeTabId);
        params.put("tabContentId", tabContentId);
        params.put("jsoncallback", "vzmappcallback");

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getPhotoGallery.action");

        // mUrl also keys the cache, so ReadCacheData and the cache save only match after this
        // method has run.
        mUrl = stringBuffer.toString();
        if (loginDialog != null) {
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        }
        request.post(this, mUrl, params);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the title after returning to this fragment; with selectPosition 2 in a 5-photo
        // gallery it reads "3/5(title)".
        if (mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
            setTitle(String.format("%d/%d", selectPosition + 1, mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()) + "("
                + mPhotoDetailShowInfor.getTitle() + ")");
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
    public void onDestroyView() {
        super.onDestroyView();
        // The handler moves mViewPager, so queued ticks must not outlive the view.
        mHandler.removeMessages(SHOW_VIEW);
        isPlayAuto = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Values are stored as Object, hence the raw cast; null or already recycled bitmaps are
        // skipped.
        Iterator<Map.Entry<String, Object>> iter = lmap.entrySet().iterator();
        while (iter.hasNext()) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            Map.Entry<String, Bitmap> entry = (Map.Entry) iter.next();
            Bitmap val = entry.getValue();
            if (val != null && !val.isRecycled()) {
                Log.i("gg", "recycle3");
                val.recycle();// 回收图片所占的内存
            }
        }

        mHandler.removeMessages(SHOW_VIEW);
    }

    /**
     * Only acts when the gallery has at least one picture; any exception while building pages is
     * printed and leaves the pages added so far.
     */
    public void showView() {

        if (mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
            try {

                setTitle(String.format("%d/%d", selectPosition + 1, mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()) + "("
                    + mPhotoDetailShowInfor.getTitle() + ")");

                for (int i = 0; i < mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size(); i++) {

                    AppsImageView imageView = new AppsImageView(mContext);
                    // Entries with a null or empty picture URL still get a page, just with no
                    // image load, so page indexes stay equal to list indexes for didClick and
                    // onPageSelected.
                    if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(i) != null
                        && !TextUtils.isEmpty(mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(i).getPictureURL())) {
                        imageView.startReSizeLoadImage(mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(i).getPictureURL(), 0, true, lmap);
                    }
                    AppsImageViewList.add(imageView);
                }

                if (AppsImageViewList.size() > 0) {
                    mAppsPageAdapter.setCount(AppsImageViewList);
                    setTitle(String.format("%d/%d", 1, mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()) + "("
                        + mPhotoDetailShowInfor.getTitle() + ")");

                    // refreshView is called directly so the button colours are set even when
                    // setCurrentItem leaves the page unchanged and reports no selection.
                    mViewPager.setCurrentItem(selectPosition);
                    refreshView(selectPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.show_photo_gallery_layout2_detail_prev:
                showPre();
                break;

            case R.id.show_photo_gallery_layout2_detail_play:

                // Only the first press queues a tick, and the second removes it, so at most one
                // tick is pending at a time.
                if (!isPlayAuto) {
                    isPlayAuto = true;
                    mPlayBt.setText(resources.getString(R.string.stop));
                    mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
                } else {
                    isPlayAuto = false;
                    mPlayBt.setText(resources.getString(R.string.play));
                    mHandler.removeMessages(SHOW_VIEW);
                }

                break;

            case R.id.show_photo_gallery_layout2_detail_next:
                showNext();
                break;

            case R.id.show_photo_gallery_layout2_detail_back:
                navigationFragment.pop();
                break;
            default:
                break;
        }

    }

    public void showPre() {
        int myCurrentPosition = mViewPager.getCurrentItem();
        // Stops at the first page; unlike the slideshow it does not wrap.
        if (myCurrentPosition > 0) {
            myCurrentPosition--;
            mViewPager.setCurrentItem(myCurrentPosition);
        }
    }

    public void showNext() {
        int myCurrentPosition = mViewPager.getCurrentItem();
        // The upper bound comes from the gallery list, so nothing moves if it is pressed before the
        // data has arrived.
        if (mPhotoDetailShowInfor != null && myCurrentPosition < mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() - 1) {
            myCurrentPosition++;
            mViewPager.setCurrentItem(myCurrentPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example: moving to position 0 in a 4-photo gallery sets the title to "1/4(title)".
        refreshView(position);
        selectPosition = position;
        setTitle(String.format("%d/%d", position + 1, mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()) + "("
            + mPhotoDetailShowInfor.getTitle() + ")");
    }

    @Override
    public void didClick(View view, int position) {
        // The pager position indexes the gallery list directly, which holds because showView makes
        // one page per entry.
        PhotoGalleryDetailVO myPhotoGalleryDetailVO = mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(position);
        if (myPhotoGalleryDetailVO != null) {
            // The picture URL and gallery title go to the zoom fragment through its arguments.
            mZoomShowPhotoGallerylayout2DetailFragment = new Photo_GalleryLayout2_Detail_Zoom_Fragment(this, 0);
            Bundle bundle = new Bundle();
            bundle.putString("url", myPhotoGalleryDetailVO.getPictureURL());
            bundle.putString("showTitle", mPhotoDetailShowInfor.getTitle());
            mZoomShowPhotoGallerylayout2DetailFragment.setArguments(bundle);
            this.pushNext(mZoomShowPhotoGallerylayout2DetailFragment, true);
        }

    }

    /**
     * Greys (breif_content) each button that cannot move and whites the others: one photo greys
     * both, the first page greys prev, the last greys next, and middle pages white both. Example:
     * 3 photos at position 2 give a white prev and a grey next.
     */
    public void refreshView(int position) {
        if (mPhotoDetailShowInfor == null || mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() <= 0) {
            return;
        }

        if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() == 1) {
            mNextBt.setTextColor(resources.getColor(R.color.breif_content));
            mPreBt.setTextColor(resources.getColor(R.color.breif_content));

        } else if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 1 && position == 0) {
            mPreBt.setTextColor(resources.getColor(R.color.breif_content));
            mNextBt.setTextColor(resources.getColor(R.color.white));

        } else if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 1 && position == mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() - 1) {
            mPreBt.setTextColor(resources.getColor(R.color.white));
            mNextBt.setTextColor(resources.getColor(R.color.breif_content));

        } else if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 1) {
            mNextBt.setTextColor(resources.getColor(R.color.white));
            mPreBt.setTextColor(resources.getColor(R.color.white));

        }
    }

    /**
     * Slideshow tick: moves to the next page, wraps from the last back to 0, and queues the next
     * tick in 3000 ms, so it runs until it is stopped by play or the view goes.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_VIEW) {
                // Before the gallery arrives the tick only re-queues itself, so a slideshow
                // started early begins moving once data is held.
                if (mPhotoDetailShowInfor == null) {
                    mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
                    return;
                }
                int myCurrentPosition = mViewPager.getCurrentItem();
                // Example: 4 photos on page 3 gives 4, which is past the last index 3, so the
                // pager returns to page 0.
                if (++myCurrentPosition <= 0) {
                    myCurrentPosition = mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() - 1;
                } else if (myCurrentPosition > mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() - 1) {
                    myCurrentPosition = 0;

                }
                mViewPager.setCurrentItem(myCurrentPosition);
                mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);
            }
        }

    };

    @Override
    public void onCancelLoadingDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }
    
    /**
     * 提取缓存数据
     */
    public PhotoDetailShowInfor ReadCacheData(){
    	PhotoDetailShowInfor myPhotoDetailShowInfor=null;
    	if (mOpenCache) {
			// The lookup is keyed by mUrl together with customizeTabId and tabContentId; with the
			// cache off null is returned.
			myPhotoDetailShowInfor=AppsCacheManager.defaultManager().ReadPhotoDetailShowInforCacheHasCategorycode(mContext, mUrl, customizeTabId, tabContentId);
		}
    	return myPhotoDetailShowInfor;
    }
    
    
    /**
     * 处理缓存界面
     */
    public void DealCacheView(boolean isHasNetWork){
    	if (mOpenCache) {
			mPhotoDetailShowInfor=ReadCacheData();
		}
    	if (mPhotoDetailShowInfor!=null&&mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()>0) {
    		showView();
		}else {
			mLayoutContent.setVisibility(View.GONE);
            mAppsEmptyView.setVisibility(View.VISIBLE);
            if (isHasNetWork) {
            	 mAppsEmptyView.setEmptyContentShow();
			}else {
				 mAppsEmptyView.setNotNetShow();
			}
		}
    }
    

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
        onCancelLoadingDialog();
        if (TextUtils.isEmpty(responseData)) {
        	 // With caching off an empty response returns here without showing the empty view.
        	 if (mOpenCache) {
        		 DealCacheView(true);
			}
            return;
        }

        if (responseData != null) {
            try {

                JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
                if (mJsonObject != null) {
                	if (mOpenCache) {
                    	// Raw response text is cached only once it parses as JSON; the category id
                    	// is taken from fragmentInfo rather than the customizeTabId field.
                    	AppsCacheManager.defaultManager().saveAndClearBycategoryId(mContext, mUrl, fragmentInfo.getCustomizeTabId(), responseData, 1, tabContentId);
					}
                    mPhotoDetailShowInfor = PhotoDetailShowInfor.createFromJSON(mJsonObject);
                }
                
            } catch (Exception e) {
                // A parse failure leaves mPhotoDetailShowInfor as it was, and the check below
                // decides what to show.
                e.printStackTrace();
            }

            if (mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
                showView();
            } else {
                mLayoutContent.setVisibility(View.GONE);
                mAppsEmptyView.setVisibility(View.VISIBLE);
                mAppsEmptyView.setEmptyContentShow();
            }
        }
    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        onCancelLoadingDialog();
        if (mOpenCache) {
        	// Passes true, so with no cached gallery the empty-content state is shown; the
        	// no-network state appears on failure only when caching is off.
        	DealCacheView(true);
		}else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
	        mLayoutContent.setVisibility(View.GONE);
	        mAppsEmptyView.setNotNetShow();
		}
    }
}
