/*
 * Shows the first pictures of one level-2 photo gallery as a pull-to-refresh list with two
 * pictures per row. The gallery id arrives in the fragment arguments; onResume posts a request for
 * it when no rows are held, and pull-to-refresh posts it again. httpRequestDidFinish parses the
 * response into picturesList, optionally writes it to the cache, pairs the items into rows through
 * convertToListViewPageInfoList and hands the rows to the inner adapter. On an empty response or a
 * failed request, DealCacheView falls back to cached or previously loaded pictures, otherwise to
 * the empty view. Tapping either half of a row pushes a show-detail fragment for that picture's
 * detail id.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.layout2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.quamerio.base.vo.nh.PageReq;
import com.quamerio.base.vo.nh.PhotoDetailShowInfor;
import com.quamerio.base.vo.nh.Photo_Gallery_FirstPictureVO;
import com.quamerio.base.vo.nh.Photo_Gallery_FirstPictureVOList;
import com.quamerio.base.vo.nh.PhotoinfoLayout1;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Acts as its own refresh-list, loading-dialog and HTTP listener, so every callback below works on
 * this fragment's fields.
 */
public final class Photo_Gallery_Level2_Layout2_Detail_Fragment extends AppsRootFragment implements
View.OnClickListener, AppsRefreshListView.AppsRefreshListViewListener ,AppsLoadingDialog.AppsLoadingDialogListener,AppsHttpRequest.AppsHttpRequestListener {


	/**
	 * 显示图文列表
	 */
	private AppsRefreshListView mAppsRefreshListView;
	/**
	 *数据显示空白页面
	 */
	private AppsEmptyView mAppsEmptyView;
	/**
	 * 图文List Adapter
	 */
	public Photo_Gallery_Level2_layout2_Detail_Adapter mImageAndTextListAdapter;
	private Resources            resources;
	private Context              mContext;
	private String               ServerUrL;
	private AppsHttpRequest      request;
	/**
	 * Set by initDataView; the cache read and write both key on it together with photoGalleryId,
	 * so neither has a key before a request has been built.
	 */
	private String               mUrl; 
	private int                  current=1;
	PageReq                      pageReq;
	public PhotoinfoLayout1      photoinfol;
	private String               photoGalleryId;
	private PhotoDetailShowInfor mPhotoDetailShowInfor;
	private AppsPhotoInfors      mPhotoInfors;
	/**
	 * Flat list of parsed pictures, kept across requests: a response that is empty or yields no
	 * array leaves the previous pictures in place.
	 */
	private ArrayList<Photo_Gallery_FirstPictureVO> picturesList;
	/**
	 * Rows of at most two pictures built from picturesList; this is what the adapter displays and
	 * what onResume checks to decide whether to fetch.
	 */
	private ArrayList<Photo_Gallery_FirstPictureVOList> mPhoto_Gallery_FirstPictureVOListToList;
	protected AppsLoadingDialog       loginDialog;
	/**
	 * 是否打开缓存
	 */
	protected Boolean            mOpenCache = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// 读取本地缓存配置
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false, 2);
		resources = mContext.getResources();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		picturesList=new ArrayList<Photo_Gallery_FirstPictureVO>();
		mPhoto_Gallery_FirstPictureVOListToList=new ArrayList<Photo_Gallery_FirstPictureVOList>();
		// The adapter is built here over the row list, before any view exists; onDestroy releases
		// it and nulls the field, which is why later callbacks test it for null.
		mImageAndTextListAdapter = new Photo_Gallery_Level2_layout2_Detail_Adapter(mPhoto_Gallery_FirstPictureVOListToList, mContext);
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

		 View view=inflater.inflate(R.layout.fragment_tabs_photo_gallery_level2_layout2_list_detail, container,false);
		 // Needs arguments holding photoGalleryId as a String, as the list fragment supplies; with
		 // no arguments at all this call throws.
		 photoGalleryId=(String) getArguments().get("photoGalleryId");
		 mAppsRefreshListView= (AppsRefreshListView) view.findViewById(R.id.listView);
		 mAppsEmptyView = (AppsEmptyView)view.findViewById(R.id.photo_gallery_level2_layout1_detail_emtyView);
		 mAppsRefreshListView.setRefreshListViewListener(this);
		 // Loading more is off because onLoadMore does nothing; only pull-to-refresh, which calls
		 // onRefresh, reloads the data.
		 mAppsRefreshListView.setPullLoadEnable(false);
		 mAppsRefreshListView.setPullRefreshEnable(true);
		 mAppsRefreshListView.setHeadAndFootTextViewColor();
		 mAppsRefreshListView.setDividerHeight(0);
		 loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		 mAppsRefreshListView.setAdapter(mImageAndTextListAdapter);
		 
		 return view;
	}

	public void onPause() {
		super.onPause();
	}
	public void onResume() {
		super.onResume();
		// Fetches only when no rows are held, so coming back from a detail screen reuses the
		// loaded rows and just hands them to the adapter again.
		if (mPhoto_Gallery_FirstPictureVOListToList == null || mPhoto_Gallery_FirstPictureVOListToList.size() <= 0) {
			initDataView();
		} else {
			mImageAndTextListAdapter.setCount(mPhoto_Gallery_FirstPictureVOListToList);
		}
	}
	
	public void initDataView() {
		// 发送请求
		if (request == null) {
			// The request object is created once and reused for refreshes; this fragment receives
			// both of its result callbacks.
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("photoGalleryId", photoGalleryId);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getFirstPictureInTheLevel2.action");
		// The full URL, server plus /wc_mg/tabs_getFirstPictureInTheLevel2.action, is kept in mUrl
		// because it also serves as the cache key.
		mUrl = stringBuffer.toString();
		if (loginDialog != null) {
			// Dismissed by onCancelLoadingDialog, which both request callbacks call first.
			loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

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
		v.getId();
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		initDataView();
	}

	/**
	 * 更多
	 */
	@Override
	public void onLoadMore() {
	}
	
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
	
	public ArrayList<Photo_Gallery_FirstPictureVO> ReadCacheData() {
		ArrayList<Photo_Gallery_FirstPictureVO> myPhoto_Gallery_FirstPictureVOList=null;

		// Returns null when caching is off; otherwise it returns whatever the cache manager finds
		// under mUrl and photoGalleryId, which callers check for null and emptiness.
		if (mOpenCache) {

			myPhoto_Gallery_FirstPictureVOList = AppsCacheManager.defaultManager().
					ReadPhoto_Gallery_FirstPictureVOfromDetailCache(mContext, mUrl,photoGalleryId);
		} 
		return myPhoto_Gallery_FirstPictureVOList;
	}

	/**
	 * 处理缓存view状态
	 */
	public void DealCacheView(boolean isHasNetWork) {
		// Cached pictures replace picturesList only when there are some; otherwise picturesList
		// keeps what the last parse left, so old data can still show after a failure.
		if(mOpenCache) {
			ArrayList<Photo_Gallery_FirstPictureVO> myPhoto_Gallery_FirstPictureVOList = ReadCacheData();
			
			if (myPhoto_Gallery_FirstPictureVOList!= null && myPhoto_Gallery_FirstPictureVOList.size()>0) {
				picturesList.clear();
				picturesList.addAll(myPhoto_Gallery_FirstPictureVOList);
			}
		}
		
		// isHasNetWork only chooses which empty message appears: true gives the empty-content
		// message, false the no-network one.
		if (mImageAndTextListAdapter != null && picturesList!= null && picturesList.size()>0) {
			
			mAppsRefreshListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			// Rows are rebuilt from scratch from picturesList each time rather than appended.
			mPhoto_Gallery_FirstPictureVOListToList.clear();
			mImageAndTextListAdapter.notifyDataSetChanged();
			mPhoto_Gallery_FirstPictureVOListToList.addAll(convertToListViewPageInfoList(picturesList));
			mImageAndTextListAdapter.setCount(mPhoto_Gallery_FirstPictureVOListToList);
		} else {
			
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			
			mAppsEmptyView.emptyTextView.setTextColor(Color.WHITE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();			
			}else{
				mAppsEmptyView.setNotNetShow();
			}
		}
	}
	public ArrayList<Photo_Gallery_FirstPictureVOList> convertToListViewPageInfoList(ArrayList<Photo_Gallery_FirstPictureVO> TempPageInfo) {
		// j is half the size plus one: 5 pictures give j=3 and rows [0,1], [2,3], [4]. 4 pictures
		// also give j=3, and the third row gets 4%2=0 pictures, so an even count ends with an
		// empty row whose halves the adapter hides.
		int j = TempPageInfo.size()/2+1;
		ArrayList<Photo_Gallery_FirstPictureVOList> mTempPageInfoList = new ArrayList<Photo_Gallery_FirstPictureVOList>();
		for (int k=0;k<j;k++) {
			Photo_Gallery_FirstPictureVOList mPageInfoList=new Photo_Gallery_FirstPictureVOList();
		    ArrayList<Photo_Gallery_FirstPictureVO> mTemplistdata =new   ArrayList<Photo_Gallery_FirstPictureVO>();
			 int count = 2;
			 // j below 2 means zero or one picture, so the single row takes all of them.
			 if (j < 2) {
				 count = TempPageInfo.size();
			 } else {
				 if (k == j-1) {
					 count = TempPageInfo.size() % 2;
				 }
			 }
			 for (int i = 0; i < count; i++) {
				 // k*2+i stays below the size: every row but the last takes two, and the last
				 // takes only the odd remainder.
				 mTemplistdata.add(TempPageInfo.get(k*2+i));
			 }
			 mPageInfoList.setmPhoto_Gallery_FirstPictureVOList(mTemplistdata);
			 mTempPageInfoList.add(mPageInfoList);
		}
		return mTempPageInfoList;
	}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		
		// Dismisses the dialog and ends any refresh animation before the result is examined.
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		// An empty body is treated as a reachable network with nothing new, so cached or earlier
		// pictures are shown, else the empty-content message.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
			return;
		}
		if (!TextUtils.isEmpty(responseData)) {
			try {

				// The raw response is stored before parsing, so it reaches the cache even if
				// parsing below throws.
				if (mOpenCache) {
					// 保存到缓存
					AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, photoGalleryId,responseData, 1);
				}
				// A null array leaves picturesList untouched, so the previous pictures stay on
				// screen.
				JSONArray jSONArray=MainTools.subStringToJSONArray(responseData);
				if (jSONArray != null) {
					// Cleared before filling: if an element fails to parse, the exception stops
					// the loop and picturesList holds only the items read before it.
					picturesList.clear();
					for (int i = 0; i < jSONArray.length(); i++) {
						picturesList.add(Photo_Gallery_FirstPictureVO.createFromJSON(jSONArray.getJSONObject(i)));
					}			
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mImageAndTextListAdapter != null) {
				mImageAndTextListAdapter.notifyDataSetChanged();
			}
			
			// Unlike DealCacheView, this branch always shows the empty-content message, never the
			// no-network one.
			if (mImageAndTextListAdapter !=null &&picturesList!= null && picturesList.size()>0) {
				mAppsRefreshListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				mPhoto_Gallery_FirstPictureVOListToList.clear();
				mPhoto_Gallery_FirstPictureVOListToList.addAll(convertToListViewPageInfoList(picturesList));
				mImageAndTextListAdapter.setCount(mPhoto_Gallery_FirstPictureVOListToList);
			} else {
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsRefreshListView.setVisibility(View.GONE);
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
		// With caching on, cached or earlier pictures may still fill the list; with it off, the
		// no-network view is shown even if pictures from an earlier load exist.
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
 * Binds each row of up to two pictures to a cell with a left and a right half: slot 0 of the row
 * fills the left half and slot 1 the right.
 */
public class Photo_Gallery_Level2_layout2_Detail_Adapter extends MyBaseAdapter<Photo_Gallery_FirstPictureVOList>  {

        private LayoutInflater inflater;
		
		/**
		 * One map shared by every image load in this adapter and passed to each startLoadImage
		 * call.
		 */
		HashMap<String, Object> lmapImage = new HashMap<String, Object>();

		public Photo_Gallery_Level2_layout2_Detail_Adapter(List<Photo_Gallery_FirstPictureVOList> listObj, Context context) {
			super(listObj, context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Recycled rows reuse the views found once and kept in the ViewHolder tag; new rows
			// inflate the cell layout without a parent.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_tabs_photo_gallery_level2_layout2__detail_cell, null);
				holder.imageView = (AppsImageView) convertView.findViewById(R.id.show_photo_gallery_level2_layout2_detail_image_view);
				holder.mTextView =  (TextView) convertView.findViewById(R.id.photo_gallery_level2_layout2_detail_text_view);
				holder.imageView2 = (AppsImageView) convertView.findViewById(R.id.show_photo_gallery_level2_layout2_detail_image2_view);
				holder.mTextView2 =  (TextView) convertView.findViewById(R.id.photo_gallery_level2_layout2_detail_text2_view);
				holder.mRelativeLayout1= (RelativeLayout) convertView.findViewById(R.id.photo_gallery_level2_layout2_detail_relative1);
				holder.mRelativeLayout2= (RelativeLayout) convertView.findViewById(R.id.photo_gallery_level2_layout2_detail_relative2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (listObject != null && position<listObject.size()) {
				// A missing first slot makes the left half INVISIBLE rather than GONE, so it keeps
				// its space and the row stays aligned.
				if (listObject.get(position).getmPhoto_Gallery_FirstPictureVOList()!=null&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().size()>=1&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(0)!=null) {
					holder.mRelativeLayout1.setVisibility(View.VISIBLE);
					holder.mTextView.setText(listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(0).getTitle());
					if (!TextUtils.isEmpty(listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(0).getPictureURL())) {
						
						String imageUrl = listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(0).getPictureURL();
						holder.imageView.setVisibility(View.VISIBLE);
						
							// The URL is rewritten by AppsBitmapUtils.dealImageURL with the
							// _r232x232 suffix before the image is loaded.
							imageUrl = AppsBitmapUtils.dealImageURL(imageUrl,
									"_r232x232");				
					
						holder.imageView.startLoadImage(imageUrl, 0, true,
								lmapImage);
					} else {
						// With no URL the image view is hidden and its background cleared, so a
						// recycled view shows no picture from its previous row.
						holder.imageView.setBackgroundDrawable(null);
						holder.imageView.setVisibility(View.INVISIBLE);
					}
				}else{
					holder.mRelativeLayout1.setVisibility(View.INVISIBLE);
				}
				
				if (listObject.get(position).getmPhoto_Gallery_FirstPictureVOList()!=null&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().size()>=2&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(1)!=null) {
					holder.mRelativeLayout2.setVisibility(View.VISIBLE);
					holder.mTextView2.setText(listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(1).getTitle());
					if (!TextUtils.isEmpty(listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(1).getPictureURL())) {
						String imageUrl = listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(1).getPictureURL();
						holder.imageView2.setVisibility(View.VISIBLE);
						
							String imageUrl1 = AppsBitmapUtils.dealImageURL(imageUrl,
									"_r232x232");				
					
						holder.imageView2.startLoadImage(imageUrl1, 0, true,
								lmapImage);
					} else {
						holder.imageView2.setBackgroundDrawable(null);
						holder.imageView2.setVisibility(View.INVISIBLE);
					}
				}else{
					holder.mRelativeLayout2.setVisibility(View.INVISIBLE);
				}
			}
			
			// Listeners are set on every bind so they capture the current position; a click
			// re-reads that row and checks the slot again before opening the detail.
			holder.mRelativeLayout1.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					if (listObject.get(position).getmPhoto_Gallery_FirstPictureVOList()!=null&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().size()>=1&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(0)!=null) {
					Photo_Gallery_Level2_Layout2_Show_Detail mPhoto_Gallery_Level2_Layout2_Show_Detail=new Photo_Gallery_Level2_Layout2_Show_Detail();
					
					Bundle mBundle=new Bundle();		
					// The show-detail fragment receives the picture's detail id under
					// photoGalleryDetailId.
					mBundle.putString("photoGalleryDetailId", listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(0).getPhotoGalleryDetailId());				
					mPhoto_Gallery_Level2_Layout2_Show_Detail.setArguments(mBundle);
					
					pushNext(mPhoto_Gallery_Level2_Layout2_Show_Detail,true);
				}
				}
				});
			
			// Same as the left half, but checks and opens slot 1 of the row.
			holder.mRelativeLayout2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listObject.get(position).getmPhoto_Gallery_FirstPictureVOList()!=null&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().size()>=2&&listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(1)!=null) {
					Photo_Gallery_Level2_Layout2_Show_Detail mPhoto_Gallery_Level2_Layout2_Show_Detail=new Photo_Gallery_Level2_Layout2_Show_Detail();
					
					Bundle mBundle=new Bundle();		
					mBundle.putString("photoGalleryDetailId", listObject.get(position).getmPhoto_Gallery_FirstPictureVOList().get(1).getPhotoGalleryDetailId());				
					mPhoto_Gallery_Level2_Layout2_Show_Detail.setArguments(mBundle);
					
					pushNext(mPhoto_Gallery_Level2_Layout2_Show_Detail,true);
				}
				}
			});
			return convertView;
		
	}

		private double Float(int i) {
			return 0;
		}

		@Override
		public void release() {
			// Empties and drops the row list and the context; the fragment calls this from
			// onDestroy and then nulls its own reference.
			if (listObject != null) {
				listObject.clear();
				notifyDataSetChanged();
				listObject = null;
			}
			mContext = null;
		}
		/**
		 * Holds the six child views of one cell, so getView looks them up only once per inflated
		 * row.
		 */
		class ViewHolder {
			public AppsImageView imageView;
			public TextView mTextView;
			public AppsImageView imageView2;
			public TextView mTextView2;
			public RelativeLayout mRelativeLayout1;
			public RelativeLayout mRelativeLayout2;
		}

     }
	
}
