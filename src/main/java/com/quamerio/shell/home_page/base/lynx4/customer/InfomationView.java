/*
 * Builds a vertically laid out news panel whose content arrives from asynchronous server posts,
 * each callback filling data lists and refreshing adapters or header views that already exist.
 * initView builds a list with a title header and a horizontal strip header, then requests the
 * category list. The page of category 1 fills the strip, and from category 2 onward categories are
 * fetched one after another until the list holds four items or categories run out. initInfomation1
 * builds another layout: an image carousel advanced by a Handler loop, a grid of up to six cells
 * and up to four list rows, with the grid and rows cut from one combined reply. Taps on cells,
 * rows and strip items push detail fragments through the home fragment read from its static field,
 * and carousel taps open the item URL through an ACTION_VIEW intent.
 */
package com.quamerio.shell.home_page.base.lynx4.customer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsShowPageAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.views.AppsSQViewPage;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.CategoryVO;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.base.vo.PhotoInfoTabVO;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentDetailIormation;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx4.Home_PageLayoutBaseLynxkFragment4New;
import com.quamerio.shell.tabs.photo_info_tab_level2.layout2.Photo_Info_Tab_Level2Layout2DetailFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯
 **/
public class InfomationView extends LynxBaseViewLynx3 implements
		ViewPager.OnPageChangeListener, AppsShowPageAdapter.AppsShowImageViewListener {

	/**
	 * Filled by the category reply in initListData2; initZxzx reads the code at index current - 1
	 * and compares current with its size to decide whether another category may be requested.
	 */
	private List<CategoryVO> categoryList;

	private Context mContext;
	/**
	 * Read from a static field of the home fragment in the constructor, so that field must be set
	 * before this view is created; navigation, header title clicks and the custom tab ids all go
	 * through it.
	 */
	private Home_PageLayoutBaseLynxkFragment4New homePageFragment;

	/**
	 * Carousel image views; the carousel reply clears and refills this list in place and then
	 * notifies mAppsShowPageAdapter, which was built with it.
	 */
	private ArrayList<AppsImageView> AppsImageViewList = new ArrayList<AppsImageView>();
	/**
	 * Shared map handed to every startLoadImage call made for the carousel.
	 */
	private HashMap<String, Object> imageMap = new HashMap<String, Object>();

	private AppsSQViewPage viewPager;
	private TextView mFirsttextView_Title;

	/**
	 * Index of the carousel page last selected; onPageSelected updates it, and the carousel reply
	 * restores it, resetting it to 0 when it lies past the new page count.
	 */
	public int selectPosition = 0;
	private AppsShowPageAdapter mAppsShowPageAdapter;
	private AppsPageControl mAppsPageControl;
	/**
	 * Message code for the carousel auto-advance loop run by mHandler.
	 */
	private final int PAGE_SHOW = 1;

	private InfomationAdapter adapter1;
	private InfomationAdapter2 adapter2;

	/**
	 * listInfo and gridInfo feed the layout built by initInfomation1, while listInfo2 and
	 * gridInfo2 feed the one built by initInfomation2.
	 */
	private List<SQPageInfo> listInfo = new ArrayList<SQPageInfo>();
	private List<SQPageInfo> gridInfo = new ArrayList<SQPageInfo>();
	private List<PageInfo> listInfo2 = new ArrayList<PageInfo>();
	private List<PageInfo> gridInfo2 = new ArrayList<PageInfo>();

	/**
	 * Header holding the horizontal strip; initGrid adds one item per gridInfo2 entry to its
	 * container.
	 */
	private View scrollView;

	/**
	 * Stays null until initInfomation1 inflates the grid header, which is why the list reply
	 * checks it before rebinding cells.
	 */
	private LinearLayout rootView;

	public InfomationView(Context context) {
		this(context, null);
	}

	public InfomationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		homePageFragment = Home_PageLayoutBaseLynxkFragment4New.homeBaseLynxkFragment4New;
	}

	/**
	 * Only the second layout is built here; removing all children first lets initView run again
	 * without stacking a second list.
	 */
	public void initView() {
		this.removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		initInfomation2();

	}

	/**
	 * @method: initInfomation1
	 * @description: 资讯列表
	 */
	private void initInfomation1() {
		/**
		 * listView
		 */
		MyListView mListView = new MyListView(mContext);
		// Weight 1 lets the list take the remaining height of this vertical layout.
		mListView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1));
		mListView.setSelector(R.color.transparent);
		addView(mListView);

		adapter1 = new InfomationAdapter(mContext);
		// The list request is sent before the grid header exists; its callback checks rootView, so
		// an early reply only fills the data and the later initRootView call binds it.
		initListData();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions include the three header views, so the first row of listInfo arrives
				// as position 3; a smaller value is a header tap and is ignored.
				int pos = position - mListView.getHeaderViewsCount();
				if (pos < 0) {
					return;
				}
				Home_PageLayaoutBaseLynxFragmentDetailIormation detail = new Home_PageLayaoutBaseLynxFragmentDetailIormation(
						homePageFragment.navigationFragment, 0, listInfo.get(pos).getId());
				Bundle build_info_3 = new Bundle();
				build_info_3.putString("inforName", listInfo
								.get(pos).getTitle());
				detail.setArguments(build_info_3);
				homePageFragment.navigationFragment.pushNext(detail, true);

			}
		});

		// 顶部title
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_infomation, null);
		mListView.addHeaderView(view);

		TextView searchMore = (TextView) view.findViewById(R.id.txt_title);
		searchMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				homePageFragment.jupToCyzx();
			}
		});

		// 图片轮播
		View convertView = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_home_page_base_lynxiniormation, null);
		viewPager = (AppsSQViewPage) convertView.findViewById(R.id.sqphoto_infor_viewPager);

		View pageContainer = convertView.findViewById(R.id.frist_relativelayout);

		LayoutParams params = (LayoutParams) pageContainer.getLayoutParams();
		// Gives the carousel container 10-pixel side margins by changing its existing layout
		// params; the cast requires them to be this class's LayoutParams type.
		params.setMargins(10, 0, 10, 0);

		mFirsttextView_Title = (TextView) convertView.findViewById(R.id.mbase_frist_textiew);
		viewPager.addOnPageChangeListener(this);

		// While a finger is down, the parent list is told not to intercept, so horizontal swipes
		// reach the pager; on ACTION_UP the list may intercept again, and returning false leaves
		// the event to the pager's own handling.
		viewPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					viewPager.getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					viewPager.getParent().requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		int height = AppsCommonUtil.fitScreenWidth(mContext, 1.75f);

		mAppsPageControl = (AppsPageControl) convertView.findViewById(R.id.sqphoto_infor_indicate);
		// The pager height comes from AppsCommonUtil.fitScreenWidth called with a 1.75f ratio
		// argument.
		viewPager.getLayoutParams().height = height;

		mAppsShowPageAdapter = new AppsShowPageAdapter(mContext, this.AppsImageViewList);
		viewPager.setAdapter(mAppsShowPageAdapter);
		mAppsShowPageAdapter.setAppsShowImageViewListener(this);

		initViewPageData();
		mListView.addHeaderView(convertView);

		// 信息网格部分
		View viewGrid = LayoutInflater.from(mContext).inflate(R.layout.fragment_infomation_grid,
				null);
		mListView.addHeaderView(viewGrid);

		rootView = (LinearLayout) viewGrid.findViewById(R.id.root_view);
		// Binds whatever gridInfo holds at this moment, which stays empty unless the list reply
		// has already arrived; the reply rebinds the cells later.
		initRootView(rootView);

		mListView.setAdapter(adapter1);
	}

	/**
	 * Flattens the rows of rootView into one list of cells in row order, then binds cell i to
	 * gridInfo item i, with the image as child 0 and the title as child 1. The layout must offer
	 * at least as many cells as gridInfo has items, which is at most six; cells beyond the data
	 * keep their previous content.
	 */
	private void initRootView(final LinearLayout rootView) {
		List<LinearLayout> linearContainer = new ArrayList<LinearLayout>();
		for (int i = 0; i < rootView.getChildCount(); i++) {
			LinearLayout linear = (LinearLayout) rootView.getChildAt(i);
			for (int j = 0; j < linear.getChildCount(); j++) {
				linearContainer.add((LinearLayout) linear.getChildAt(j));
			}
		}
		for (int i = 0; i < gridInfo.size(); i++) {
			LinearLayout linearLayout = linearContainer.get(i);
			ImageView img = (ImageView) linearLayout.getChildAt(0);
			TextView txt = (TextView) linearLayout.getChildAt(1);
			SQPageInfo sqPageInfo = gridInfo.get(i);
			Glide.with(mContext).load(sqPageInfo.getPicture1()).thumbnail(0.1f)
					.placeholder(R.drawable.defuilt_img).dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
			txt.setText(sqPageInfo.getTitle());
			// The item rides on the tag, so the click reads the data of the tapped cell, including
			// after a rebind has replaced it.
			linearLayout.setTag(sqPageInfo);
			linearLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SQPageInfo sqInfo = (SQPageInfo) v.getTag();
					Home_PageLayaoutBaseLynxFragmentDetailIormation detail = new Home_PageLayaoutBaseLynxFragmentDetailIormation(
							homePageFragment.navigationFragment, 0, sqInfo.getId());
					Bundle build_info_3 = new Bundle();
					build_info_3.putString("inforName",
							sqInfo.getTitle());
					detail.setArguments(build_info_3);
					homePageFragment.navigationFragment.pushNext(detail, true);
				}
			});
		}
	}

	private void initInfomation2() {
		// The list and grid data are reset here, so a repeated initView starts from empty data.
		listInfo2.clear();
		gridInfo2.clear();
		/**
		 * listView
		 */
		MyListView mListView = new MyListView(mContext);
		mListView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1));
		mListView.setSelector(R.color.transparent);
		addView(mListView);

		adapter2 = new InfomationAdapter2(mContext, homePageFragment);

		// 顶部title
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_infomation, null);
		mListView.addHeaderView(view);

		TextView searchMore = (TextView) view.findViewById(R.id.txt_title);
		searchMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				homePageFragment.jupToZixun();
			}
		});

		scrollView = LayoutInflater.from(mContext).inflate(R.layout.horizental_scoreller_view,
				null);
		// The category request is sent before the strip becomes a header; its replies add items to
		// the container of scrollView, which exists from the inflate above.
		initListData2();
		mListView.addHeaderView(scrollView);

		mListView.setAdapter(adapter2);
	}

	/**
	 * Only appends: each call adds one inflated item per gridInfo2 entry to the strip container
	 * and removes nothing, and it runs after each category-1 reply has filled gridInfo2.
	 */
	private void initGrid() {
		LinearLayout linearContainer = (LinearLayout) scrollView
				.findViewById(R.id.horizontal_containner);
		LayoutInflater inf = LayoutInflater.from(mContext);
		for (int i = 0; i < gridInfo2.size(); i++) {
			View linearItem = inf.inflate(R.layout.horizental_scrollview_item, null);
			ImageView img = (ImageView) linearItem.findViewById(R.id.img_icon);
			TextView txtTitle = (TextView) linearItem.findViewById(R.id.txt_title);
			TextView txtBrif = (TextView) linearItem.findViewById(R.id.txt_bief);
			PageInfo sqPageInfo = gridInfo2.get(i);
			// Glide shows the default image while loading, uses a thumbnail at a tenth of the size
			// first, skips the fade animation and caches on disk with DiskCacheStrategy.ALL.
			Glide.with(mContext).load(sqPageInfo.getPicture1()).thumbnail(0.1f)
					.placeholder(R.drawable.defuilt_img).dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
			txtTitle.setText(sqPageInfo.getTitle());
			txtBrif.setText(sqPageInfo.getBriefDescription());
			linearContainer.addView(linearItem);
			linearItem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// This detail fragment gets the id inside the bundle rather than as a
					// constructor argument, and it is pushed on the home fragment itself rather
					// than on its navigationFragment.
					bundle.putSerializable("id", sqPageInfo.getId());
					bundle.putString("inforName",
							sqPageInfo.getTitle());

					Photo_Info_Tab_Level2Layout2DetailFragment detail = new Photo_Info_Tab_Level2Layout2DetailFragment(
							getHomePageFragment(), 0);
					detail.setArguments(bundle);
					getHomePageFragment().pushNext(detail, true);
				}
			});
		}
	}

	public Home_PageLayoutBaseLynxkFragment4New getHomePageFragment() {
		return homePageFragment;
	}

	private AppsHttpRequest request;

	/**
	 * The request object is created once and reused on later calls; it asks for page 1 of the
	 * carousel list using the tab id from MainTools.
	 */
	private void initViewPageData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		String advUrl = new StringBuffer().append(AppsDataInfo.getInstance(mContext).getServer())
				.append("/").append("wc_mg").append("/")
				.append("tabs_getPhotoInfoTabList.action").toString();
		String customizeTabId = MainTools.getLynxAdversListFragmentInfo(mContext)
				.getCustomizeTabId();

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("current", "1");
		params.put("jsoncallback", "vzmappcallback");

		request.post(new AppsHttpRequest.AppsHttpRequestListener() {

			@Override
			public void httpRequestDidFinish(AppsHttpRequest request, String action,
					String responseData) {
				if (TextUtils.isEmpty(responseData)) {
					return;
				}

				JSONObject object = MainTools.subStringToJSONObject(responseData);
				String pageList = object.optString("pageList");

				// pageInfo backs the titles, page selection and tap targets, so its indexes must
				// match those of AppsImageViewList, which the loop below builds in the same order.
				pageInfo = JSON.parseArray(pageList, SQPageInfo.class);

				AppsImageViewList.clear();
				for (int i = 0; i < pageInfo.size(); i++) {
					AppsImageView mAppsImageView = new AppsImageView(mContext);
					String url = pageInfo.get(i).getPicture1();
					mAppsImageView.startLoadImage(url, 0, true, imageMap);
					AppsImageViewList.add(mAppsImageView);
				}
				mAppsShowPageAdapter.notifyDataSetChanged();

				if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
					mAppsPageControl.setPageSize(AppsImageViewList.size());
					mAppsPageControl.setCurrentPage(selectPosition);
					// Example: with 3 pages and a saved selectPosition of 1, page 1 is shown and
					// auto-advance starts after 2000 ms; with selectPosition 5 the index resets to
					// 0, and this branch posts no auto-advance message.
					if (selectPosition < pageInfo.size()) {
						mFirsttextView_Title.setText(pageInfo.get(selectPosition).getTitle());
						viewPager.setCurrentItem(selectPosition);
						mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 2000);
					} else {
						selectPosition = 0;
						mFirsttextView_Title.setText(pageInfo.get(selectPosition).getTitle());
						viewPager.setCurrentItem(selectPosition);
					}
				}

			}

			@Override
			public void httpRequestDidFail(AppsHttpRequest request, String action) {

			}
		}, advUrl, params);

	}

	private List<SQPageInfo> pageInfo;
	public AppsHttpRequest listRequest;

	/**
	 * One combined request for the first layout; the reply maps keys to arrays of items, and items
	 * are collected from these arrays in key order.
	 */
	public void initListData() {
		if (listRequest == null) {
			listRequest = new AppsHttpRequest(mContext);
		}

		String listUrl = new StringBuffer().append(AppsDataInfo.getInstance(mContext).getServer())
				.append("/").append("wc_mg").append("/")
				.append("tabs_getPhotoInfoTabFromL2ToL1All.action").toString();
		String customizeTabIdList = homePageFragment.getCyzxCustomizeId(); // cyzxCustomizeId

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabIdList);
		params.put("jsoncallback", "vzmappcallback");

		listRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void httpRequestDidFinish(AppsHttpRequest request, String action,
					String responseData) {
				if (TextUtils.isEmpty(responseData)) {
					return;
				}

				// Drops the first 15 characters and the last one before parsing, so the reply must
				// carry that fixed-length wrapper around a JSON object; a reply shorter than 16
				// characters throws here.
				String data = responseData.substring(15, responseData.length() - 1);
				// 在这层就可以把所有的数据都添加到一个list中在这不用接着再操作了 都在下面的Arraylist中了
				LinkedHashMap<String, Object> jsonMap = JSON.parseObject(data,
						new TypeReference<LinkedHashMap<String, Object>>() {
						});
				// The LinkedHashMap keeps the reply's key order, so items from earlier arrays fill
				// the grid first.
				List<SQPageInfo> sqList = new ArrayList<SQPageInfo>();
				Set<String> keySet = jsonMap.keySet();
				Iterator<String> keys = keySet.iterator();
				while (keys.hasNext()) {
					String jsonArray = jsonMap.get(keys.next()).toString();
					sqList.addAll(JSON.parseArray(jsonArray, SQPageInfo.class));
					// Reading stops after the first array that brings the total to 10 or more; the
					// total can pass 10, since whole arrays are added.
					if (sqList.size() >= 10) {
						break;
					}
				}

				// 先清空集合数据
				if (gridInfo != null && gridInfo.size() > 0) {
					gridInfo.clear();
				}

				// Example: arrays of 4 and 5 items give 9, so the grid takes items 0 to 5 and the
				// list items 6 to 8; with 12 items the list gets items 6 to 9, and with 6 or fewer
				// the list stays empty.
				if (sqList.size() >= 6) {

					gridInfo.addAll(sqList.subList(0, 6));
				} else {

					gridInfo.addAll(sqList);
				}
				if (listInfo != null && listInfo.size() > 0) {
					listInfo.clear();
				}
				if (sqList.size() >= 10) {
					listInfo.addAll(sqList.subList(6, 10));
				} else {
					if (sqList.size() > 6) {
						listInfo.addAll(sqList.subList(6, sqList.size()));
					}

				}
				adapter1.setListInfo(listInfo);
				adapter1.notifyDataSetChanged();

				// rootView is null when the view was built by initInfomation2, so only the list
				// data is kept then.
				if (rootView != null) {
					initRootView(rootView);
				}

			}

			@Override
			public void httpRequestDidFail(AppsHttpRequest request, String action) {

			}
		}, listUrl, params);
	}

	/**
	 * Each PAGE_SHOW message moves the pager one page forward, wrapping from the last page to 0 (4
	 * pages at index 3 go to index 0), and posts the next message after 3000 ms. The loop
	 * therefore runs until removeViewPager drops the pending message.
	 */
	private final Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			// With no pages the handler posts nothing new, which ends the loop.
			if (msg.what == PAGE_SHOW && AppsImageViewList != null && AppsImageViewList.size() > 0) {
				int myposition = viewPager.getCurrentItem();

				if (myposition == AppsImageViewList.size() - 1) {
					viewPager.setCurrentItem(0);
				} else {
					int position = myposition + 1;
					viewPager.setCurrentItem(position);
				}
				mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
			}
		}

	};

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		if (mAppsPageControl != null) {
			mAppsPageControl.setCurrentPage(position);
		}
		selectPosition = position;
		// The title changes only when the index lies inside pageInfo.
		if (mFirsttextView_Title != null && pageInfo.size() > 0 && selectPosition < pageInfo.size()) {
			mFirsttextView_Title.setText((pageInfo.get(position)).getTitle());

		}

	}

	/**
	 * 清除ViewPager自动播放图片
	 */
	public void removeViewPager() {
		// The loop continues only from handleMessage, so removing the pending message stops it
		// until the carousel reply schedules it again.
		mHandler.removeMessages(PAGE_SHOW);
	}

	@Override
	public void didClick(View view, int position) {
		// Any failure here, such as no app being able to handle the intent, is printed and
		// otherwise ignored.
		try {
			if (pageInfo.size() > position) {
				SQPageInfo data = pageInfo.get(position);
				String url = data.getURL();
				if (!AppsCommonUtil.stringIsEmpty(url) && !url.startsWith("https://")) {
					url = url.replaceAll("http://", "");
					url = "http://" + url;
				}
				AppsLog.e(" == SQPhoto_Info_Tab_Level2Layout1ListViewAdapter == ", url + " |");
				if (!AppsCommonUtil.stringIsEmpty(url)) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					mContext.startActivity(intent);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Requests the category list for the tab id from getZxzxCustomizeId; on reply, category 1
	 * feeds the strip and category 2 starts the list chain, and both page requests are sent at
	 * once.
	 */
	protected void initListData2() {
		AppsHttpRequest request = new AppsHttpRequest(mContext);

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", homePageFragment.getZxzxCustomizeId());
		params.put("jsoncallback", "vzmappcallback");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(AppsDataInfo.getInstance(mContext).getServer());
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTabCategory.action");
		String url = stringBuffer.toString();

		request.post(new AppsHttpRequest.AppsHttpRequestListener() {

			@Override
			public void httpRequestDidFinish(AppsHttpRequest request, String action,
					String responseData) {

				if (TextUtils.isEmpty(responseData)) {
					return;
				}

				JSONArray jsonArray = MainTools.subStringToJSONArray(responseData);

				// categoryList is replaced with each reply, and initZxzx reads it when it builds
				// later requests.
				categoryList = JSON.parseArray(jsonArray.toString(), CategoryVO.class);

				if (categoryList.size() > 0) {
					initZxzx(1);
				}
				if (categoryList.size() > 1) {
					initZxzx(2);
				}

			}

			@Override
			public void httpRequestDidFail(AppsHttpRequest request, String action) {

			}
		}, url, params);
	}

	/**
	 * Requests page 1 of the category at index current - 1, so current must lie between 1 and
	 * categoryList.size(); the reply for category 1 fills the strip, and the reply for any other
	 * category fills the list.
	 */
	protected void initZxzx(final int current) {

		Log.v("------lynx4--Infomation---------", "----------");
		AppsHttpRequest request = new AppsHttpRequest(mContext);

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", homePageFragment.getZxzxCustomizeId());
		params.put("current", "1");
		// The category code, not its position, identifies the category to the server.
		params.put("categoryId", categoryList.get(current - 1).getCode());
		params.put("jsoncallback", "vzmappcallback");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(AppsDataInfo.getInstance(mContext).getServer());
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTabFromL2ToL1.action");
		String second = stringBuffer.toString();

		request.post(new AppsHttpRequest.AppsHttpRequestListener() {

			@Override
			public void httpRequestDidFinish(AppsHttpRequest request, String action,
					String responseData) {

				if (TextUtils.isEmpty(responseData)) {
					return;
				}

				JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);

				if (jsonObject != null) {
					if (1 == current) {
						try {
							PhotoInfoTabVO pVO = PhotoInfoTabVO.createFromJSON(jsonObject);
							List<PageInfo> pageInfolist = pVO.getPageInfolist();
							// 网格
							if (pageInfolist != null && pageInfolist.size() > 0) {
								// Items are appended to gridInfo2, and initGrid then adds strip
								// items for every entry it holds.
								gridInfo2.addAll(pageInfolist);

								initGrid();
							}
						} catch (JSONException e) {
							// A malformed page payload leaves the grid as it was.
							e.printStackTrace();
						}
					} else {
						try {
							PhotoInfoTabVO pVO = PhotoInfoTabVO.createFromJSON(jsonObject);
							List<PageInfo> pageInfolist = pVO.getPageInfolist();
							// 列表
							if (pageInfolist != null && pageInfolist.size() > 0) {
								listInfo2.addAll(pageInfolist);
								// 不足4条时继续加载下一个分类
								if (listInfo2.size() < 4) {
									if (categoryList.size() > current) {
										initZxzx(current + 1);
									}
								} else {
									// Keeps only the first four items for the list shown by
									// adapter2.
									listInfo2 = listInfo2.subList(0, 4);
								}

								adapter2.setListInfo(listInfo2);
								adapter2.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			}

			@Override
			public void httpRequestDidFail(AppsHttpRequest request, String action) {

			}
		}, second, params);
	}

}
