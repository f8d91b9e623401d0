/*
 * Shows a member's saved favourites in four tabs (information, shops, products, posts) that share
 * one ListView and one empty-state view. The tab code in mCurrentSelect drives setSelect.
 * setSelect restyles the tab strip, swaps in that tab's adapter, reloads the tab's list and
 * rebinds the tap and long-press handlers. Information, shop and post lists come from SQCollectDao
 * through getSQCollectList, while products come from a server request in getCollectionList.
 * onCreate must create the lists and register the broadcast receiver before onCreateView builds
 * the adapters around those lists. onResume, tab clicks and matching broadcasts all refresh
 * through setSelect, and onDestroy unregisters the receiver.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.SQCollectDao;
import com.quamerio.base.database.entity.SQEntity;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.post.LynxPhoto_Info_Post_TabLayout1Adapter;
import com.quamerio.base.lynx.post.LynxPhoto_Info_Post_TabLayout1DetailFragment;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsDialogView.DialogBtClickinterfaceListen;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.guoxuelian.bean.CollectionsBean;
import com.quamerio.guoxuelian.util.VolleyUtil;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentDetailIormation;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetail;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员中心的收藏界面
 * 
 * 
 */

@SuppressLint("ValidFragment")
public class MemberLayout1Fragment_Collet extends AppsNormalFragment implements
		OnClickListener {

	private static final String TAG = MemberLayout1Fragment_Collet.class.getSimpleName();

	private Context mContext;
	/**
	 * Tab codes stored in mCurrentSelect; they match the case labels 1 to 4 in setSelect, so
	 * changing one means changing that case too.
	 */
	private final int PRODUCTCOLLECT = 3;
	private final int SHOPCOLLECT = 2;
	private final int INFORMATIONCOLLECT = 1;
	private final int POSTCOLLECT = 4;

	/* 商品 */
	public View  line3;
	public TextView chanpin_txt;
	/* 商铺 */
	public View  line2;
	public TextView shangpu_txt;
	/* 行业 */
	public View  line1;
	public TextView hangyezixun_txt;
	/* 帖子 */
	public View  line4;
	/**
	 * The underline views line1 to line4 and the labels hangyezixun_txt, shangpu_txt, chanpin_txt
	 * and post_txt are paired with tab codes 1 to 4; setSelect blackens the selected pair and
	 * greys the rest.
	 */
	private TextView post_txt;
	// 收藏过的外联信息
	private ArrayList<SQPageInfo> mInformationPageInfoList;
	// 收藏的外联商铺
	private ArrayList<SQPageInfo> mShopPageInfoList;
	//商品
	private ArrayList<ShoppingCart> mProductList;
	//帖子
	protected ArrayList<SQPageInfo> m_aPageInfosPost;

	/** BroadcastReceiver */
	private BroadcastReceiver mCollectBroadcastReceiver;
	/* 数据库 */
	DatabaseHelper mDatabaseHelper;
	/* 商品展示 */
	private ListView m_vListView;
	// 无收藏时显示的视图
	private RelativeLayout mRelativeLayout;

	ArrayList<HashMap<String, String>> alist = null;
	/**
	 * Starts at INFORMATIONCOLLECT (1), so the first onResume shows the information tab.
	 */
	private int mCurrentSelect = 1;
	/**
	 * Tab id that last loaded mInformationPageInfoList.
	 */
	private String mInformationTabId;
	/*
	 * 行业适配器
	 */
	private MemberLayout1_ColletNewsAdapter hangye_collet_Adapter;
	/*
	 * 商铺适配器
	 */
	private MemberLayout1_ColletShopAdapter shangpu_collet_Adapter;
	/*
	 * 商品适配器
	 */
	private MemberLayout1_ColletProductdAdapter product_collet_Adapter;
	/*
	 * 帖子适配器
	 */
	private LynxPhoto_Info_Post_TabLayout1Adapter post_collet_Adapter;
	
	private Dao<com.quamerio.base.database.entity.ShoppingCart, Integer> ShoppingCartDao = null;
	private Dao<com.quamerio.base.database.entity.SQEntity, Integer> SQEntityDao = null;
	public boolean mIsFromMember = true;

	public MemberLayout1Fragment_Collet() {
	}

	/**
	 * Passes the owning root fragment and container id to the base class.
	 */
	public MemberLayout1Fragment_Collet(AppsRootFragment root, int containerId) {
		super(root, containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The adapters are built from the lists created in onCreate, and the lists are never null
		// here because onCreate runs first. mDatabaseHelper is also only available after this
		// point.
		View view = inflater.inflate(
				R.layout.fragment_tabs_member_layout1__collect_view,
				container, false);
		hangye_collet_Adapter = new MemberLayout1_ColletNewsAdapter(
				mInformationPageInfoList, mContext);
		shangpu_collet_Adapter = new MemberLayout1_ColletShopAdapter(
				mShopPageInfoList, mContext);
		product_collet_Adapter = new MemberLayout1_ColletProductdAdapter(
				mProductList, mContext);
		post_collet_Adapter = new LynxPhoto_Info_Post_TabLayout1Adapter(m_aPageInfosPost,mContext);
		mDatabaseHelper = new DatabaseHelper(mContext);
		initView(view);
		return view;
	}

	/**
	 * Every call re-reads the selected tab's data and replaces the ListView's adapter and its
	 * click and long-click listeners. A listener therefore always reads from the list of the tab
	 * that was shown when it was bound. Codes outside 1 to 4 fall through to default and change
	 * nothing.
	 */
	public void setSelect() {
		switch (mCurrentSelect) {
		case 1:
			line1.setBackgroundColor(getResources().getColor(com.quamerio.apn.client.R.color.black));
			line2.setBackgroundColor(getResources().getColor(R.color.white));
			line3.setBackgroundColor(getResources().getColor(R.color.white));
			line4.setBackgroundColor(getResources().getColor(R.color.white));
			
			hangyezixun_txt.setTextColor(Color.BLACK);
			shangpu_txt.setTextColor(0xff929292);
			chanpin_txt.setTextColor(0xff929292);
			post_txt.setTextColor(0xff929292);
			m_vListView.setAdapter(hangye_collet_Adapter);

			// For home layouts layout16 and layout17, the information tab id is found by scanning
			// every tab for the Photo-Info-Tab-Level2 / LynxPhoto_H_Info_Tab_Level2 pair. If
			// several tabs match, each one is loaded in turn and the last one sets
			// mInformationTabId. Other layouts use the Lynx news list tab, if one exists.
			if (AppsDataInfo.getInstance(mContext).getHomePageLayout()
					.equals("layout16")
					|| AppsDataInfo.getInstance(mContext).getHomePageLayout()
							.equals("layout17")) {
				List<AppsFragmentInfo> allTabList = AppsDataInfo.getInstance(
						mContext).getAllTabList();
				for (int i = 0; i < allTabList.size(); i++) {
					AppsFragmentInfo appsFragmentInfo = allTabList.get(i);
					if (appsFragmentInfo.getSysTabName().trim()
							.equalsIgnoreCase("Photo-Info-Tab-Level2")
							&& appsFragmentInfo.getSysTabNameTag().trim()
									.equalsIgnoreCase("LynxPhoto_H_Info_Tab_Level2")) {
						getSQCollectList(appsFragmentInfo.getCustomizeTabId());
					}
				}
			} else if (MainTools.getLynxNewsListFragmentInfo(mContext) != null) {
				getSQCollectList(MainTools.getLynxNewsListFragmentInfo(mContext)
						.getCustomizeTabId());
			}
			// The empty-state view is shown whenever the reloaded list is null or has no items,
			// and hidden otherwise.
			if (mInformationPageInfoList != null
					&& mInformationPageInfoList.size() > 0) {
				hangye_collet_Adapter.setCount(mInformationPageInfoList);
				mRelativeLayout.setVisibility(View.GONE);
			} else {
				mRelativeLayout.setVisibility(View.VISIBLE);
			}
			m_vListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes mInformationPageInfoList as it stands at tap time; the
					// detail screen is opened with that entry's id.
					Home_PageLayaoutBaseLynxFragmentDetailIormation detail = new Home_PageLayaoutBaseLynxFragmentDetailIormation(
							navigationFragment, 0, mInformationPageInfoList.get(position).getId());
					navigationFragment.pushNext(detail, true);

				}
			});
			// 长按删除数据
			m_vListView.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, final int position, long id) {
					// The left button is labelled "sure" and performs the delete, and the right
					// button is labelled "quit" and only closes the dialog.
					final AppsDialogView appsDialogView = new AppsDialogView(
							mContext, 2);
					appsDialogView.show();
					appsDialogView.setDialogMessage(R.string.is_delete);
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView.setDialogRightButText(R.string.quit);
					appsDialogView
							.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
								@Override
								public void callBack() {
								}

								@Override
								public void DialogRightBTOnClick() {
									appsDialogView.DialogCancel();
								}

								@Override
								public void DialogOneButton() {

								}

								@Override
								public void DialogLeftBTOnClick() {
									try {
										// The map describes the entry to SQCollectDao.DelEnter,
										// using the tab id that was last loaded. The item's id
										// goes under the key "productId" even for information
										// entries.
										SQPageInfo mInfors = mInformationPageInfoList.get(position);
										Map<String, String> entityInfo = new HashMap<String, String>();
										entityInfo.put("tabId", mInformationTabId);
										entityInfo.put("productId",mInfors.getId());
										entityInfo.put("picture",mInfors.getPicture1());
										entityInfo.put("title",mInfors.getTitle());
										entityInfo.put("briefDescription",mInfors.getBriefDescription());
										entityInfo.put("detailDescription",mInfors.getDetailDescription());
										SQCollectDao.defaultDao().DelEnter(mContext,entityInfo);
										// Removes the first element equal to the tapped one, and
										// then getSQCollectList reloads the whole list from the
										// DAO. The adapter is handed the reloaded list rather than
										// the trimmed one.
										mInformationPageInfoList.remove(mInformationPageInfoList.get(position));
										getSQCollectList(mInformationTabId);
										hangye_collet_Adapter.setCount(mInformationPageInfoList);
										hangye_collet_Adapter.notifyDataSetChanged();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// The dialog closes even when the delete throws, because the
									// exception is caught and only printed.
									appsDialogView.DialogCancel();
								}
							});
					return true;
				}
			});
			break;
		case 2:
			line1.setBackgroundColor(getResources().getColor(R.color.white));
			line2.setBackgroundColor(getResources().getColor(com.quamerio.apn.client.R.color.black));
			line3.setBackgroundColor(getResources().getColor(R.color.white));
			line4.setBackgroundColor(getResources().getColor(R.color.white));
			
			hangyezixun_txt.setTextColor(0xff929292);
			shangpu_txt.setTextColor(Color.BLACK);
			chanpin_txt.setTextColor(0xff929292);
			post_txt.setTextColor(0xff929292);
			m_vListView.setAdapter(shangpu_collet_Adapter);
			// Shop favourites are stored under the customize tab id of the Lynx shop name list
			// tab.
			getSQCollectList(MainTools.getLynxShopNameListFragmentInfo(mContext)
					.getCustomizeTabId());
			if (mShopPageInfoList != null && mShopPageInfoList.size() > 0) {
				shangpu_collet_Adapter.setCount(mShopPageInfoList);
				mRelativeLayout.setVisibility(View.GONE);
			} else {
				mRelativeLayout.setVisibility(View.VISIBLE);
			}
			if (mShopPageInfoList != null && mShopPageInfoList.size() > 0) {
				shangpu_collet_Adapter.setCount(mShopPageInfoList);
			}
			m_vListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					 Home_PageLayaoutBaseLynxFragmentShopDetail shop_detail=new  Home_PageLayaoutBaseLynxFragmentShopDetail();
					 Bundle bundle = new Bundle();
					 // The shop detail fragment receives the entry's id under "Id" and its branch
					 // name under "title" as arguments.
					 bundle.putSerializable("Id",mShopPageInfoList.get(position).getId()); 
					 bundle.putString("title",mShopPageInfoList.get(position).getBranchName());
					 shop_detail.setArguments(bundle);
					 navigationFragment.pushNext(shop_detail, true);
				}
			});
			// 长按删除数据
			m_vListView.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, final int position, long id) {
					final AppsDialogView appsDialogView = new AppsDialogView(
							mContext, 2);
					appsDialogView.show();
					appsDialogView.setDialogMessage(R.string.is_delete);
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView.setDialogRightButText(R.string.quit);
					appsDialogView
							.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
								@Override
								public void callBack() {

								}

								@Override
								public void DialogRightBTOnClick() {
									appsDialogView.DialogCancel();

								}

								@Override
								public void DialogOneButton() {

								}

								@Override
								public void DialogLeftBTOnClick() {
									try {
										SQPageInfo mInfors = mShopPageInfoList.get(position);
										Map<String, String> entityInfo = new HashMap<String, String>();
										// The tab id is looked up again here rather than cached,
										// so it matches the id that getSQCollectList uses just
										// below.
										entityInfo.put("tabId", MainTools.getLynxShopNameListFragmentInfo(mContext).getCustomizeTabId());
										entityInfo.put("productId",mInfors.getId());
										entityInfo.put("picture",mInfors.getPicture1());
										entityInfo.put("title",mInfors.getTitle());
										entityInfo.put("briefDescription",mInfors.getBriefDescription());
										entityInfo.put("detailDescription",mInfors.getDetailDescription());
										SQCollectDao.defaultDao().DelEnter(mContext,entityInfo);
										mShopPageInfoList.remove(mShopPageInfoList
												.get(position));
										getSQCollectList(MainTools
												.getLynxShopNameListFragmentInfo(mContext).getCustomizeTabId());
										shangpu_collet_Adapter
												.setCount(mShopPageInfoList);
										shangpu_collet_Adapter
												.notifyDataSetChanged();
										// The adapter is set on the ListView again after the count
										// changes.
										m_vListView
												.setAdapter(shangpu_collet_Adapter);
									} catch (Exception e) {
										e.printStackTrace();
									}
									appsDialogView.DialogCancel();
								}
							});
					return true;
				}
			});
			break;
		case 3:
			line1.setBackgroundColor(getResources().getColor(R.color.white));
			line2.setBackgroundColor(getResources().getColor(R.color.white));
			line3.setBackgroundColor(getResources().getColor(com.quamerio.apn.client.R.color.black));
			line4.setBackgroundColor(getResources().getColor(R.color.white));
			
			hangyezixun_txt.setTextColor(0xff929292);
			shangpu_txt.setTextColor(0xff929292);
			chanpin_txt.setTextColor(Color.BLACK);
			post_txt.setTextColor(0xff929292);
			// No local reload happens here: mProductList is filled only by getCollectionList.
			// Until that request returns, the tab shows whatever the list held before, which is
			// empty at first.
			try {
				//点击商品
					m_vListView.setAdapter(product_collet_Adapter);
					Log.e(TAG, "setSelect: 点击商品");
					//点击收藏
					if (mProductList != null && mProductList.size() > 0) {
						product_collet_Adapter.setCount(mProductList);
						mRelativeLayout.setVisibility(View.GONE);
					} else {
						mRelativeLayout.setVisibility(View.VISIBLE);
					}
					m_vListView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
						fragmentInfo = new AppsFragmentInfo();
						//设置表示
						fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
						fragmentInfo.setTitle(mContext.getResources().getString(R.string.micromall_products));
						fragmentInfo.setSysTabName(fragmentInfo.getSysTabName());
						fragmentInfo.setLayout(fragmentInfo.getLayout());
						// recordId holds the server's objId, copied in getCollectionList, and it
						// becomes the productId query value of the detail page URL.
						String productId = mProductList.get(position).getRecordId();
							//获取当前商品id
							String url = "http://www.shopsite.example/HybridH5/productDetail.html?productId="+productId;
							//设置bundle
							Bundle bundle = new Bundle();
							// The web view fragment receives the page address under the "url"
							// argument key.
							bundle.putSerializable("url",  url);
							VZHBWebView webViewFragment = new VZHBWebView();
							webViewFragment.setArguments(bundle);
							navigationFragment.pushNext(webViewFragment,true);
						}
					});
					// 长按删除数据
					m_vListView.setOnItemLongClickListener(new OnItemLongClickListener() {
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, final int position, long id) {
							final AppsDialogView appsDialogView = new AppsDialogView(mContext, 2);
							appsDialogView.show();
							appsDialogView.setDialogMessage(R.string.is_delete);
							appsDialogView.setDialogLeftButText(R.string.sure);
							appsDialogView.setDialogRightButText(R.string.quit);
							appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
								@Override
								public void callBack() {
								}
								@Override
								public void DialogRightBTOnClick() {
									appsDialogView.DialogCancel();
								}
		
								@Override
								public void DialogOneButton() {

								}
								
								// In this tab, confirming only closes the dialog; nothing is
								// removed from mProductList or the server.
								@Override
								public void DialogLeftBTOnClick() {
									appsDialogView.DialogCancel();
								}
							});
							return true;
						}
					});
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Runs even if binding above threw, so the adapter is still handed the current product
			// list.
			product_collet_Adapter.setCount(mProductList);
			product_collet_Adapter.notifyDataSetChanged();
			break;
		case 4:
			line1.setBackgroundColor(getResources().getColor(R.color.white));
			line2.setBackgroundColor(getResources().getColor(R.color.white));
			line3.setBackgroundColor(getResources().getColor(R.color.white));
			line4.setBackgroundColor(getResources().getColor(com.quamerio.apn.client.R.color.black));
			
			hangyezixun_txt.setTextColor(0xff929292);
			shangpu_txt.setTextColor(0xff929292);
			chanpin_txt.setTextColor(0xff929292);
			post_txt.setTextColor(Color.BLACK);
			m_vListView.setAdapter(post_collet_Adapter);
			// Post favourites are keyed by the customize tab id of the post tab from MainTools.
			getSQCollectList(MainTools.getPostFragmentInfo(mContext).getCustomizeTabId());
			if (m_aPageInfosPost != null && m_aPageInfosPost.size() > 0) {
				post_collet_Adapter.setCount(m_aPageInfosPost);
				mRelativeLayout.setVisibility(View.GONE);
			} else {
				mRelativeLayout.setVisibility(View.VISIBLE);
			}
			m_vListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Opens the post detail for the entry at the tapped position in
					// m_aPageInfosPost.
					LynxPhoto_Info_Post_TabLayout1DetailFragment detail = new LynxPhoto_Info_Post_TabLayout1DetailFragment(navigationFragment, 0, m_aPageInfosPost.get(position).getId());
					navigationFragment.pushNext(detail, true);
				}
			});
			// 长按删除数据
			m_vListView.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
					final AppsDialogView appsDialogView = new AppsDialogView(mContext, 2);
					appsDialogView.show();
					appsDialogView.setDialogMessage(R.string.is_delete);
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView.setDialogRightButText(R.string.quit);
					appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
						@Override
						public void callBack() {
						}

						@Override
						public void DialogRightBTOnClick() {
							appsDialogView.DialogCancel();
						}
						@Override
						public void DialogOneButton() {
						}
						
						@Override
						public void DialogLeftBTOnClick() {
							try {
								SQPageInfo mInfors = m_aPageInfosPost.get(position);
								Map<String, String> entityInfo = new HashMap<String, String>();
								entityInfo.put("tabId",MainTools.getPostFragmentInfo(mContext).getCustomizeTabId());
								entityInfo.put("productId",mInfors.getId());
								entityInfo.put("picture",mInfors.getPicture1());
								entityInfo.put("title",mInfors.getTitle());
								entityInfo.put("briefDescription",mInfors.getBriefDescription());
								entityInfo.put("detailDescription",mInfors.getDetailDescription());
								SQCollectDao.defaultDao().DelEnter(mContext,entityInfo);
								// Same order as the other tabs: delete from the DAO, drop the item
								// in memory, reload from the DAO, then refresh the adapter.
								m_aPageInfosPost.remove(m_aPageInfosPost.get(position));
								getSQCollectList(MainTools.getPostFragmentInfo(mContext).getCustomizeTabId());
								post_collet_Adapter.setCount(m_aPageInfosPost);
								post_collet_Adapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
							appsDialogView.DialogCancel();
						}
					});
					return true;
				}
			});
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The lists are created and the receiver registered before super.onCreate. The context
		// must be set first because RegisterReceiverBroadcast reads it. Product favourites are
		// requested with type 1 as soon as the fragment is created.
		mContext = getActivity();
		mInformationPageInfoList = new ArrayList<SQPageInfo>();
		mProductList = new ArrayList<ShoppingCart>();
		mShopPageInfoList = new ArrayList<SQPageInfo>();
		m_aPageInfosPost = new ArrayList<SQPageInfo>();
		RegisterReceiverBroadcast();
		super.onCreate(savedInstanceState);
		//微信商品-收藏
		getCollectionList(1);
	}

	@Override
	public void onDestroy() {
		// Unregistering before super.onDestroy stops broadcasts from reaching a destroyed
		// fragment.
		unRegisterReceiverBroadcast();
		super.onDestroy();
	}

	/**
	 * 微信商品-收藏（无数据库）
	 */
	public void getCollectionList(int type) {
		// Builds a GET request to the collection page action on the configured server, with appId,
		// memberId, a fixed current of "1" and the given type. memberId falls back to an empty
		// string when no login value is stored.
		String server = AppsDataInfo.getInstance(getActivity()).getServer();
		Log.e(TAG, "getCollectionList: server=" + server);
		String url = server + "/wc_mg/tabs_getCollectionPage.action";
		HashMap<String, String> map = new HashMap<>();
		String memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", "", 5);
		map.put("appId", AppsProjectInfo.getInstance(mContext).getAppID());
		map.put("memberId", memberId);
		map.put("current", "1");
		map.put("type", Integer.toString(type));
		VolleyUtil.requestGet(url, map, new VolleyUtil.OnResponseListener() {
			@Override
			public void onSuccess(String response) {
				try {
					// Strips a "null(" ... ")" wrapper before parsing; for example, "null({...})"
					// becomes "{...}" because substring(5, length - 1) drops five leading
					// characters and one trailing one.
					if (!TextUtils.isEmpty(response) && response.startsWith("null(")) {
						response = response.substring(5, response.length() - 1);
					}
					Log.e(TAG, "onSuccess: " + response);
					CollectionsBean collectionsBean = new Gson().fromJson(response, CollectionsBean.class);
					List<CollectionsBean.PageListBean> pageList = collectionsBean.getPageList();
					// The old products are cleared only after the response parsed, so a failed
					// parse leaves the previous list in place.
					mProductList.clear();
					for (CollectionsBean.PageListBean bean : pageList) {
						ShoppingCart shoppingCart = new ShoppingCart();
						shoppingCart.setPrice(bean.getPrice());
						shoppingCart.setTitle(bean.getName());
						shoppingCart.setImageUrl(bean.getPic_url());
						shoppingCart.setRecordId(bean.getObjId());
						shoppingCart.setMemberId(bean.getMemberId());
						shoppingCart.setProductName(bean.getName());
						shoppingCart.setProductCode(bean.getProductCodes());
						shoppingCart.setDiscrible(bean.getDetailDescription());
						shoppingCart.setPurpose(bean.getPurpose());
						mProductList.add(shoppingCart);
					}
					// List and view updates run on the UI thread. The view is touched only when
					// the products tab is showing; otherwise the filled list waits for the next
					// setSelect.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mCurrentSelect == PRODUCTCOLLECT) {
								m_vListView.setAdapter(product_collet_Adapter);
								product_collet_Adapter.setCount(mProductList);
								product_collet_Adapter.notifyDataSetChanged();
								if (mProductList != null && mProductList.size() > 0) {
									product_collet_Adapter.setCount(mProductList);
									mRelativeLayout.setVisibility(View.GONE);
								} else {
									mRelativeLayout.setVisibility(View.VISIBLE);
								}
							}
						}
					});
				} catch (Exception e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
			}

			// A failed request changes nothing, so the last loaded products stay on screen.
			@Override
			public void onFail(VolleyError volleyError) {

			}
		});
	}

	/**
	 * 商品-收藏
	 */
	public void getProductList() {
		// Reads the logged-in memberId and stores the orders DAO from mDatabaseHelper in
		// ShoppingCartDao. A SQLException is only printed, and the call needs onCreateView to have
		// created mDatabaseHelper.
		try {
			String memberId = (String) AppsLocalConfig.readConfig(mContext,
					"MicroMallloginFile", "memberId", null,
					5);

			Map<String, Object> Value = new HashMap<String, Object>();
			Value.put("memberId", memberId);
			Value.put("type", 1);
			ShoppingCartDao = mDatabaseHelper.getOrdersDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询收藏的数据
	 * 
	 * @param tabid
	 */
	public void getSQCollectList(String tabid) {
		// Null or empty tab ids load nothing. Otherwise tabid is compared with each known tab id,
		// and every matching list is replaced by a fresh list from SQCollectDao rather than
		// refilled in place.
		Log.i("gdc", "tabid" + tabid);
		if (!TextUtils.isEmpty(tabid)) {
			AppsDataInfo appsDataInfo = AppsDataInfo.getInstance(mContext);
			// For layouts other than layout16 and layout17, the information list loads only when
			// tabid equals the Lynx news list tab id.
			if (!appsDataInfo.getHomePageLayout().equals("layout16")
					&& !appsDataInfo.getHomePageLayout().equals("layout17")
					&& MainTools.getLynxNewsListFragmentInfo(mContext) != null
					&& tabid
							.equals(MainTools.getLynxNewsListFragmentInfo(mContext)
									.getCustomizeTabId())) {
				mInformationPageInfoList.clear();
				mInformationPageInfoList = (ArrayList<SQPageInfo>) SQCollectDao
						.defaultDao().getCollectList(mContext, tabid);
				mInformationTabId = tabid;
			} else if ((appsDataInfo.getHomePageLayout().equals("layout16") || appsDataInfo
					.getHomePageLayout().equals("layout17")) && tabid != null) {
				mInformationPageInfoList.clear();
				mInformationPageInfoList = (ArrayList<SQPageInfo>) SQCollectDao
						.defaultDao().getCollectList(mContext, tabid);
				mInformationTabId = tabid;
			}
			// The shop and post checks are independent of the information branch above, so one tab
			// id can refresh more than one list.
			if (MainTools.getLynxShopNameListFragmentInfo(mContext) != null
					&& tabid
							.equals(MainTools.getLynxShopNameListFragmentInfo(mContext)
									.getCustomizeTabId())) {
				mShopPageInfoList.clear();
				mShopPageInfoList = (ArrayList<SQPageInfo>) SQCollectDao
						.defaultDao().getCollectList(mContext, tabid);
			}
			if (MainTools.getPostFragmentInfo(mContext) != null
					&& tabid.equals(MainTools.getPostFragmentInfo(mContext).getCustomizeTabId())) {
				m_aPageInfosPost.clear();
				m_aPageInfosPost = (ArrayList<SQPageInfo>) SQCollectDao.defaultDao().getCollectList(mContext, tabid);
			}
		}
	}

	/**
	 * 初始化布局文件数据
	 */

	private void initView(View view) {
		// 商品
		line3 = view.findViewById(R.id.line3);
		 
		// 商铺
		line2 = view.findViewById(R.id.line2);
		// 行业资讯
		line1 = view.findViewById(R.id.line1);
		//帖子
		line4 = view.findViewById(R.id.line4);
		hangyezixun_txt = (TextView) view.findViewById(R.id.hangyezixun_txt);
		shangpu_txt = (TextView) view.findViewById(R.id.shangpu_txt);
		chanpin_txt = (TextView) view.findViewById(R.id.chanpin_txt);
		post_txt = (TextView) view.findViewById(R.id.post_txt);
		// All four tab labels report to this fragment's onClick, which maps their view ids to tab
		// codes.
		post_txt.setOnClickListener(this);
		hangyezixun_txt.setOnClickListener(this);
		shangpu_txt.setOnClickListener(this);
		chanpin_txt.setOnClickListener(this);
		mRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.micro_car_view);
		m_vListView = (ListView) view
				.findViewById(R.id.micro_mall_layout1_collect_listView);
		// A divider height of 0 removes the ListView's default separators.
		m_vListView.setDividerHeight(0);
	}

	/**
	 * Action names are the collect type followed by the app id, so only broadcasts for this app
	 * match. The receiver is created and registered once; a second call finds it non-null and does
	 * nothing.
	 */
	public void RegisterReceiverBroadcast() {

		String sq_action1 = "lynxproductCollect"
				+ AppsProjectInfo.getInstance(mContext).appID;
		String sq_action2 = "lynxShopCollect"
				+ AppsProjectInfo.getInstance(mContext).appID;
		String sq_action3 = "lynxInformationCollect"
				+ AppsProjectInfo.getInstance(mContext).appID;
		String sq_action4 = "lynxPostCollect"
				+ AppsProjectInfo.getInstance(mContext).appID;
		if (mCollectBroadcastReceiver == null) {
			mCollectBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Each broadcast refreshes only when its own tab is showing. For products, the
					// server request is sent and setSelect redraws at once with the current list;
					// the callback redraws again once new data arrives.
					if (intent.getAction().equals(sq_action1)) {
						if (mCurrentSelect == PRODUCTCOLLECT) {
							getCollectionList(1);
							setSelect();
						}
					} else if (intent.getAction().equals(sq_action2)) {
						if (mCurrentSelect == SHOPCOLLECT) {
							setSelect();
						}
					} else if (intent.getAction().equals(sq_action3)) {
						if (mCurrentSelect == INFORMATIONCOLLECT) {
							setSelect();
						}
					} else if (intent.getAction().equals(sq_action4)) {
						if (mCurrentSelect == POSTCOLLECT) {
							setSelect();
						}
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(sq_action1);
			filter.addAction(sq_action2);
			filter.addAction(sq_action3);
			filter.addAction(sq_action4);
			mContext.registerReceiver(mCollectBroadcastReceiver, filter);
		}
	}

	public void unRegisterReceiverBroadcast() {
		try {
			// unregisterReceiver throws if the receiver is not registered, and that exception is
			// caught and printed here.
			mContext.unregisterReceiver(mCollectBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		// Re-reading on every resume makes deletions made on detail screens show up when the user
		// returns.
		setSelect();

		super.onResume();
		setTitle(getResources().getString(R.string.my_collect));
	}

	@Override
	public void onClick(View v) {
		// Tapping the tab that is already selected returns early, so its data is not reloaded; any
		// other tab stores its code and calls setSelect.
		switch (v.getId()) {
		case R.id.hangyezixun_txt:
			if (mCurrentSelect == INFORMATIONCOLLECT) {
				return;
			} else {
				mCurrentSelect = INFORMATIONCOLLECT;
			}
			setSelect();
			break;
		case R.id.shangpu_txt:
			if (mCurrentSelect == SHOPCOLLECT) {
				return;
			} else {
				mCurrentSelect = SHOPCOLLECT;
			}
			setSelect();
			break;
		case R.id.chanpin_txt:
			if (mCurrentSelect == PRODUCTCOLLECT) {
				return;
			} else {
				mCurrentSelect = PRODUCTCOLLECT;
			}
			setSelect();
			break;
		case R.id.post_txt:
			if (mCurrentSelect == POSTCOLLECT) {
				return;
			} else {
				mCurrentSelect = POSTCOLLECT;
			}
			setSelect();
			break;
		default:
			break;
		}

	}
}
