/*
 * Shows one product's detail page: an image pager, price, rating, HTML description, color and size
 * pickers, the latest comments, and buttons for favorites, cart, buy-now and sharing. The product
 * id comes from the "mId" argument. initData posts a detail request, and its answer in
 * httpRequestDidFinish fills dataInfo, draws the page through initShowView, starts the comment
 * request and then asks for a share link through the same listener. Favorites and cart items are
 * rows of one local ShoppingCart table reached through an ORMLite Dao, told apart by their type
 * column and found by product id. Moves to the cart, comment list, member, product list and shop
 * pages go through navigationFragment's push and pop calls.
 */
package com.quamerio.base.lynx.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowPageAdapter;
import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.car.LynxProductListLayout1CarFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppMallDialogView;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.views.AppsViewPagerScrollView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.base.vo.nh.AppsCommentInfors;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentCommentListViewIormation;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetail;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, page-change, loading-dialog and HTTP listener, so the detail and
 * share-link responses both arrive in httpRequestDidFinish, while the comment request uses a
 * separate anonymous listener.
 */
@SuppressLint("ValidFragment")
public class LynxProductListLayout1FragmentNoShopDetail extends AppsNormalFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener,AppsLoadingDialog.AppsLoadingDialogListener,AppsHttpRequest.AppsHttpRequestListener{

	/**
	 * Result codes of addShopingCar; the add-to-cart handler picks its dialog text, or no dialog,
	 * from them.
	 */
	public static final int SaveSucesss=2;
	public static final int SaveExist=1;
	public static final int SaveFailure=3;
	
	/**
	 * Values written to and queried from the ShoppingCart type column, so favorites (1) and cart
	 * items (2) share one table without mixing.
	 */
	public static int Tab_SHOPPINGCAR=2;
	public static int Tab_Collect=1;
	
	// 评论
	private AppsHttpRequest commentRequest;
	/**
	 * Built in onCreate as the server address plus "/wc_mg/tabs_getCommentList.action"; it is also
	 * the cache URL when comment responses are saved.
	 */
	private String commentUrl;
	/**
	 * Filled by the comment request; refreshCommentView draws from it.
	 */
	private AppsCommentInfors mAppsCommentInfors;
	private LinearLayout latestCommentLayout;
	private LinearLayout latestCommentGapLineLayout;

	private TextView tv_visit_count;
	
	private FragmentActivity mContext;
	private AppsViewPagerScrollView mScrollView;
	private  ViewPager viewPager;
	/**
	 * Pages of the image pager; the adapter is built on this same list, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	private ArrayList<AppsImageView> AppsImageViewList;
	private RelativeLayout mRelativeLayout;
	private AppsEmptyView mAppsEmptyView;
	private AppsShowPageAdapter mAppsPageAdapter;
	private AppsPageControl mAppsPageControl;
	private TextView mTextViewUnit;
	private TextView mTextViewComment;
	private TextView mTextViewBack;
	private TextView mTextViewCollect;
	private TextView mTextViewShare;
	private WebView mWebView;
	private TextView mShowTitle;//标题
	private TextView mPrice;//价格
     
	private TextView mShoppingCart;
	private TextView tv_price_pre;//原价
	private TextView tv_sale_count; //销量
	private TextView tv_storage_count;//库存
	
	private AppsRatingView mAppsRatingView;
	
	private TextView title_tv_contaitor_color;//颜色标题
    private TextView title_tv_contaitor_size;// 尺寸标题

    private TextView ImmediatelyBuy;
    /**
     * Passed to every AppsImageView.startLoadImage call in initShowView, so all pages share this
     * one map instance.
     */
    HashMap<String, Object>lmap=new HashMap<String, Object>();
    /**
     * Product id from the "mId" argument; sent as productId in the detail, comment and share-link
     * requests and passed on to the comment list page.
     */
    String id;
    
    /**
     * Last pager position from onPageSelected; initShowView restores it when the page is redrawn
     * on resume.
     */
    private int selectPosition=0;
	/**
	 * Default favorites icon, kept so the collect button can be reset to it when the product is
	 * not, or no longer, a favorite.
	 */
	Bitmap bitmapcollect;
	protected AppsLoadingDialog loginDialog;
	
	/**
	 * When true, the products button pops back instead of pushing a new product list.
	 */
	public boolean mIsFromProductCerter=false;
	public boolean mIsFromMember=false;
	
	/**
	 * Detail request URL, built in initData.
	 */
	private String mUrL;
	private String customizeTabId;
	
	/**
	 * Home page layout name from AppsDataInfo; getShareLink maps it to the hasBar parameter.
	 */
	private String whichTemplate;
	private TextView detail_tv_color;// 显示颜色
	private TextView detail_tv_size;// 显示尺寸
	private LinearLayout liner_contaitor_color;//产品颜色容器
	private LinearLayout liner_contaitor_size;//产品尺寸容器
	private List<String>list_color;
	private List<String>list_size;//装数据
	private ImageView detail_tv_img;
	private TextView detail_tv_qulity;
	
	private LinearLayout liner_contaiter;// 容器
	private LinearLayout liner_title;
	
	/**
	 * Server base address read in onCreate; every request URL in this class starts with it.
	 */
	private String ServerUrL;
	@SuppressLint("ValidFragment")
	public LynxProductListLayout1FragmentNoShopDetail() {
		super();
	}

	@SuppressLint("ValidFragment")
	public LynxProductListLayout1FragmentNoShopDetail(
			AppsRootFragment navigationFragment, int backViewStringId) {
		super(navigationFragment, backViewStringId);
	}
    
    
	private boolean IsFromBranch=false;
	
	public boolean isIsFromBranch() {
		return IsFromBranch;
	}


	public void setIsFromBranch(boolean isFromBranch) {
		IsFromBranch = isFromBranch;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		whichTemplate = AppsDataInfo.getInstance(mContext).getHomePageLayout();
		loginDialog=new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		ServerUrL=AppsDataInfo.getInstance(mContext).getServer();
		super.onCreate(savedInstanceState);
		// Assumes the fragment was given an arguments Bundle holding "mId"; getArguments returns
		// null when none was set, and this line would then throw.
		id=(String) this.getArguments().get("mId");
		customizeTabId= this.fragmentInfo.getCustomizeTabId();
		
		list_color = new ArrayList<String>();
		list_size = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		sb.append(ServerUrL).append("/").append("wc_mg").append("/").append("tabs_getCommentList.action");
		commentUrl = sb.toString();
	}

	DatabaseHelper mDatabaseHelper;
	private Dao<ShoppingCart, Integer> ShoppingCartDao=null;
	private Resources mResources;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The loading dialog is created again here, and the image list and adapter are made before
		// initView so it can attach the adapter to the pager.
		View view=inflater.inflate(R.layout.fragment_base_lynxiniormation_products_no_shop_detail_view,container, false);
		mResources = mContext.getResources();
		loginDialog=new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		AppsImageViewList=new ArrayList<AppsImageView>();
		mAppsPageAdapter=new AppsShowPageAdapter(mContext, AppsImageViewList);
		mDatabaseHelper=new DatabaseHelper(mContext);
		// A failure here is only printed, and ShoppingCartDao then stays null.
		try {
			ShoppingCartDao = mDatabaseHelper.getOrdersDao();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		initView(view);
		return view;
	}
	
	/**
	 * 初始化评论列表
	 */
	public void initCommentList() {
		// The request object is created once and reused by later calls, such as the one on each
		// resume.
		if (commentRequest == null) {
			commentRequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", id);
		// Always asks for the first page of comments for this product.
		params.put("current", "1");
		params.put("jsoncallback", "vzmappcallback");
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		commentRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {
			
			@Override
			public void httpRequestDidFinish(AppsHttpRequest request,
					 String action, String responseData) {
				onCancelLoadingDialog();
				JSONObject jsonObject;
				try {
					// A JSONException is only printed and leaves mAppsCommentInfors as it was, so
					// an earlier result may be drawn again.
					jsonObject = MainTools
							.subStringToJSONObject(responseData);
					mAppsCommentInfors = AppsCommentInfors.createFromJSON(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (mAppsCommentInfors != null) {
					// When the "OpenCache" flag in the "cache.data" config is true, the raw
					// response is saved under commentUrl with the key tab id, colon, product id,
					// e.g. tab 12 and product 345 give "12:345".
					boolean mOpenCache=(Boolean)AppsLocalConfig.readConfig(mContext,"cache.data","OpenCache",false,2);
					if(mOpenCache)
					{
					   String tabId=fragmentInfo.getCustomizeTabId();
					   AppsCacheManager.defaultManager().saveAndClear(mContext, commentUrl, tabId+":"+id, responseData,1);
					}
					refreshCommentView();
				}
			}
			
			@Override
			public void httpRequestDidFail(AppsHttpRequest request, String action) {
				// On failure only the dialog closes; the comment area keeps what it showed before.
				onCancelLoadingDialog();
			}
		}, commentUrl, params);
	}
	
	protected void initData() {
		// A new request object on each call; getShareLink later reuses this field.
		request =new AppsHttpRequest(mContext);
		Map<String, String> params=new HashMap<String, String>();
		params.put("productId", id);
		// productId, useOfStore=1 and the callback name are posted to server +
		// "/wc_mg/tabs_getZXProductDetail.action".
		params.put("useOfStore", "1");
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getZXProductDetail.action");
		mUrL=stringBuffer.toString();
		
		if(loginDialog!=null)
		{
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		// With the fragment as listener, the answer lands in httpRequestDidFinish, which draws the
		// page.
		request.post(this, mUrL, params);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		this.showNavigationBar(false);
		this.setTitle("");
		// On a return to a page whose data is already loaded, it is drawn at once from dataInfo
		// and both requests run again. On first show only the detail request runs, and its handler
		// then draws the page and starts the comment request.
		if(dataInfo!=null)
		{
			initShowView();
			initData();
			initCommentList();
		}
		else
		{
			initData();
		}
	}
	
	public void initView(View view)
	{
		mScrollView=(AppsViewPagerScrollView)view.findViewById(R.id.scrollview);
		viewPager= (ViewPager)view.findViewById(R.id.viewpage);
		mTextViewBack=(TextView)view.findViewById(R.id.back);
		mTextViewCollect=(TextView)view.findViewById(R.id.collect);
		mTextViewShare=(TextView)view.findViewById(R.id.share);
		mTextViewBack.setOnClickListener(this);
		mTextViewCollect.setOnClickListener(this);
		mTextViewShare.setOnClickListener(this);
		
		// The pager and its container take the full screen width and 0.81666666 of it as height,
		// e.g. a 1080 px wide screen gives an 882 px tall image area.
		float size = 0.81666666f;
		int height = (int)(AppsSplashActivity. screenWidth*size);
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(
				AppsSplashActivity.screenWidth, height));
		mRelativeLayout=(RelativeLayout)view.findViewById(R.id.viewpage_relative);
		mRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(AppsSplashActivity.screenWidth,height));
		viewPager.setAdapter(mAppsPageAdapter);
		mAppsPageControl=(AppsPageControl)view.findViewById(R.id.pagecontrol);
		// Page changes move the dot indicator and switch the outer scroll view's smooth scrolling.
		viewPager.setOnPageChangeListener(this);
		
		mAppsEmptyView=(AppsEmptyView)view.findViewById(R.id.base_detail_empty);
		mShowTitle=(TextView)view.findViewById(R.id.show_title);
		mPrice=(TextView)view.findViewById(R.id.price);
		
		mAppsRatingView=(AppsRatingView)view.findViewById(R.id.degrees_view);// 评分控件
		
		ImmediatelyBuy=(TextView)view.findViewById(R.id.mian_cell_textview1_buy1);//立即购买
		mShoppingCart=(TextView)view.findViewById(R.id.add_shopping_car);	//加入购物车
		mTextViewUnit=(TextView)view.findViewById(R.id.detail_textview_unit);
		tv_price_pre=(TextView)view.findViewById(R.id.tv_price_pre);//原价
		tv_sale_count=(TextView)view.findViewById(R.id.sale_count); //销量
		tv_storage_count=(TextView)view.findViewById(R.id.storage_count); //库存
		tv_visit_count=(TextView)view.findViewById(R.id.tv_visit_count);//浏览量
		
		ImmediatelyBuy.setOnClickListener(this);
		
		mShoppingCart.setOnClickListener(this);
		
		mTextViewComment = (TextView) view.findViewById(R.id.tv_comment);
		mTextViewComment.setOnClickListener(this);
		latestCommentLayout = (LinearLayout) view.findViewById(R.id.latestCommentLayout);
		latestCommentGapLineLayout = (LinearLayout) view.findViewById(R.id.latestCommentGapLineLayout);
		
		
		// The WebView id comes from another package's R class; the view starts transparent and
		// hidden and is shown once initShowView loads the description.
		mWebView=(WebView)view.findViewById(com.apps.qr_codescan.R.id.webview);
		mWebView.setBackgroundColor(0);
		mWebView.setVisibility(View.GONE);
		
		// Strikes through the original price text.
		tv_price_pre.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
				// Button backgrounds are bitmaps read from the app assets; an IOException is
				// printed and the BitmapDrawable is then built from a null bitmap.
				String backimagepath="assets/projectinfo/www/css/icon-sc-back.png";
				Bitmap bitmapback=null;
				try {
					bitmapback = AppsImageFactory.getInstance().getBitmapFromAssets(
							mContext,backimagepath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				mTextViewBack.setBackgroundDrawable(
						new BitmapDrawable(bitmapback));
				
				Bitmap bitmapshare = null;
				String shareimagepath="assets/projectinfo/www/css/icon-sc-share.png";
				try {
					 bitmapshare = AppsImageFactory.getInstance().getBitmapFromAssets(
							mContext,shareimagepath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				mTextViewShare.setBackgroundDrawable(
						new BitmapDrawable(bitmapshare));
			
				String collectimagepath="assets/projectinfo/www/css/icon-sc-favorites.png";
				try {
				 bitmapcollect = AppsImageFactory.getInstance().getBitmapFromAssets(
						mContext,collectimagepath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				mTextViewCollect.setBackgroundDrawable(
						new BitmapDrawable(bitmapcollect));
				
				//----------显示颜色控件
				title_tv_contaitor_color=(TextView)view.findViewById(R.id.title_tv_contaitor_color);
		        title_tv_contaitor_size=(TextView)view.findViewById(R.id.title_tv_contaitor_size);
		        detail_tv_color=(TextView)view.findViewById(R.id.detail_tv_color);
				detail_tv_size=(TextView)view.findViewById(R.id.detail_tv_size);
				detail_tv_qulity=(TextView)view.findViewById(R.id.detail_tv_qulity);
				detail_tv_img=(ImageView)view.findViewById(R.id.detail_tv_img);
				liner_contaitor_color=(LinearLayout)view.findViewById(R.id.liner_contaitor_color);
				liner_contaitor_size=(LinearLayout)view.findViewById(R.id.liner_contaitor_size);
				liner_contaiter=(LinearLayout)view.findViewById(R.id.liner_contaiter);
				liner_title=(LinearLayout)view.findViewById(R.id.liner_title);
	}
	
	/**
	 * 刷新评论列表
	 */
	public void refreshCommentView() {
		// Old rows are removed first, so repeated calls, one per resume, do not stack the same
		// comments.
		latestCommentLayout.removeAllViews();
		if (mAppsCommentInfors != null && mAppsCommentInfors.getPageList() != null) {
			List<CommentVO> cVoList = mAppsCommentInfors.getPageList();
			for (int i = 0; i < cVoList.size(); i++) {
				CommentVO cVo = cVoList.get(i);
				// Each CommentVO becomes one row view built by the comment cell class, stretched
				// to the layout width.
				Home_PageLayaoutBaseLynxFragmentCommentListViewIormation cell = new Home_PageLayaoutBaseLynxFragmentCommentListViewIormation();
				View cellView = cell.getView(mContext, cVo);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				latestCommentLayout.addView(cellView, params);
				
			}
			// 有评论时，显示“查看全部评论”按钮
			if (mAppsCommentInfors.getPageList().size() >0) {
				Button button = new Button(mContext);
				button.setPadding(0, 0, 0, 0);
				button.setText(mContext.getResources().getString(R.string.sqphoto_info_base_comment_all_title));
				button.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppsPxUtil.dip2px(mContext, 227.0f), AppsPxUtil.dip2px(mContext, 40.0f));
				params.gravity = Gravity.CENTER;
				params.bottomMargin = AppsPxUtil.dip2px(mContext, 5.0f);
				params.topMargin = AppsPxUtil.dip2px(mContext, 5.0f);
				latestCommentLayout.addView(button, params);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toCommentList();
					}
				});
			}
		}
		
		// The gap line shows under the same condition as the button: at least one comment.
		if (mAppsCommentInfors != null && mAppsCommentInfors.getPageList() != null && mAppsCommentInfors.getPageList().size() > 0) {
			latestCommentGapLineLayout.setVisibility(View.VISIBLE);
		}
		else {
			latestCommentGapLineLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置数据
	 */
	private SpecialPhotoInfoTabVO.SpecialPageInfo dataInfo;
	/**
	 * Draws every product field from dataInfo, so it must be set first; onResume and
	 * httpRequestDidFinish call this only when dataInfo is non-null. The first block sits in one
	 * try, so an exception there skips the rest of that block but not the images, pickers and
	 * counts below.
	 */
	public void initShowView()
	{
		try {
			mShowTitle.setText(dataInfo.getProductName());
			try {
				if(!TextUtils.isEmpty(dataInfo.getUnit()))
				{
					// The unit label is the filtered currency, followed by "/" and the filtered
					// unit when a unit exists; any exception here is swallowed and leaves the
					// label unchanged.
					mTextViewUnit.setText(MainTools.filterCurrency(dataInfo.getCurrency(),mContext)+"/"+AppsCommonUtil.filterUnit(dataInfo.getUnit().toString(),dataInfo.getUnit_text().toString()));
				}
				else
				{
					mTextViewUnit.setText(MainTools.filterCurrency(dataInfo.getCurrency(),mContext));
				}
			} catch (Exception e) {
			}
			
			if(!TextUtils.isEmpty(dataInfo.getPrice()))
			{
				double price=Double.valueOf(dataInfo.getPrice());
				mPrice.setText(String.valueOf(price));
			}
			
			if(!TextUtils.isEmpty(dataInfo.getRating()))
			{
			  mAppsRatingView.setRating(dataInfo.getRating().charAt(0));
			}
			
			// This second write replaces the plain value set above with a two-decimal one, e.g. a
			// price of "12.5" shows as "12.50".
			if(!TextUtils.isEmpty(dataInfo.getPrice()))
			{
				double price=Double.valueOf(dataInfo.getPrice());
				DecimalFormat dFormat=new DecimalFormat("0.00"); 
				mPrice.setText(dFormat.format(price));
			}
			
			// The remark is loaded as UTF-8 HTML with a null base URL.
			mWebView.loadDataWithBaseURL(null, dataInfo.getRemark(), "text/html", "utf-8", null);
			mWebView.setVisibility(View.VISIBLE);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// The pager is rebuilt only when the product has images: the shared list is cleared, one
		// AppsImageView per URL is added, and the indicator gets the page count and the saved
		// position.
		if (dataInfo.getImageArrList().size()>0) {
			AppsImageViewList.clear();
			mAppsPageAdapter.notifyDataSetChanged();
			for (int i = 0; i < dataInfo.getImageArrList().size(); i++) {
				AppsImageView imageView =new AppsImageView(mContext);
			    imageView.startLoadImage(dataInfo.getImageArrList().get(i), 0,true,lmap);
				AppsImageViewList.add(imageView);
			}
			if(AppsImageViewList.size()>0)
			{
				mAppsPageAdapter.setCount(AppsImageViewList);
				mAppsPageControl.setPageSize(AppsImageViewList.size());
				mAppsPageControl.setCurrentPage(selectPosition);
				viewPager.setCurrentItem(selectPosition);
			}
			mAppsPageAdapter.notifyDataSetChanged();
		}
		// When logged in, the added icon shows if a favorites row exists for this product;
		// logged-out users keep the default icon.
		if(MainTools.isLogin(mContext))
		{
			String memberId=(String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile","memberId",null, 5);
			if(!isExistInCollectTab(memberId))
				mTextViewCollect.setBackgroundDrawable(
						new BitmapDrawable(bitmapcollect));
			else {
				mTextViewCollect
				.setBackgroundResource(R.drawable.icon_sc_favorites_added);
			}
		}
		
		//展开/收起
		liner_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// state counts taps: an even value shows the container with the expand icon, an
				// odd value hides it with the close icon. The first tap from 0 shows it and makes
				// state 1, the next hides it. state starts at 0 and keeps counting across redraws.
				switch (state % 2) {
				case 0:
					detail_tv_img.setBackgroundResource(R.drawable.car_list_expand);
					liner_contaiter.setVisibility(View.VISIBLE);
					state++;
					break;
				case 1:
					detail_tv_img.setBackgroundResource(R.drawable.car_list_close);
					liner_contaiter.setVisibility(View.GONE);
					state++;
					break;
				}
				
			}
		});
		
		//------------颜色为null 和尺寸为null
		String color=dataInfo.getColors();
		String size=dataInfo.getSizes();
		if(!TextUtils.isEmpty(color))
		{
			String[] arr_color = color.split(",");
			// These local lists shadow the list_color and list_size fields; the fields stay empty.
			final List<String> list_color = Arrays.asList(arr_color);
			final LynxProductListLayoutDeailView view_color=new LynxProductListLayoutDeailView(mContext);
			view_color.setDatas(list_color);
			liner_contaitor_color.removeAllViews();
			liner_contaitor_color.addView(view_color);
			if(list_color.size()>0){
			detail_tv_color.setText("颜色-"+list_color.get(0)+" ");
			colors=list_color.get(0);
			view_color.setOnButtonItemOnClickListener(new LynxProductListLayoutDeailView.ButtonItemListener() {
				@Override
				public void itemClick(View v,int position) {
					colors=list_color.get(position);
					detail_tv_color.setText("颜色-"+list_color.get(position)+" ");
				}
			});
			}
		}
		else
		{
			liner_contaitor_color.setVisibility(View.GONE);
			title_tv_contaitor_color.setVisibility(View.GONE);
		}
		// Sizes follow the same pattern, with the pick kept in sizes.
		if(!TextUtils.isEmpty(size))
		{
			String[] arr_size = size.split(",");
			final	List<String> list_size = Arrays.asList(arr_size);
			final LynxProductListLayoutDeailView view_size=new LynxProductListLayoutDeailView(mContext);
			view_size.setDatas(list_size);
			liner_contaitor_size.removeAllViews();
			liner_contaitor_size.addView(view_size);
			if(list_size.size()>0){
			sizes=list_size.get(0);
			    detail_tv_size.setText("尺寸-"+list_size.get(0));
			view_size.setOnButtonItemOnClickListener(new LynxProductListLayoutDeailView.ButtonItemListener() {
				@Override
				public void itemClick(View v,int position) {
					sizes=list_size.get(position);
					detail_tv_size.setText("尺寸-"+list_size.get(position));
				}
			});
			}
		}
		else
		{
			liner_contaitor_size.setVisibility(View.GONE);
			title_tv_contaitor_size.setVisibility(View.GONE);
		}
		// With neither colors nor sizes, the picker section and its expand/collapse header are
		// both hidden.
		if(TextUtils.isEmpty(size)&&TextUtils.isEmpty(color))
		{
			liner_contaiter.setVisibility(View.GONE);
			liner_title.setVisibility(View.GONE);
		}
		// 详情上的原价
		if(!TextUtils.isEmpty(dataInfo.getOriginalPrice()))
		{
			double originalprice=Double.valueOf(dataInfo.getOriginalPrice());
			DecimalFormat dFormat=new DecimalFormat("0.00"); 
			try {
				if(!TextUtils.isEmpty(dataInfo.getUnit()))
				{
					tv_price_pre.setText(dFormat.format(originalprice)+" "+MainTools.filterCurrency(dataInfo.getCurrency(),mContext)+"/"+AppsCommonUtil.filterUnit(dataInfo.getUnit().toString(),dataInfo.getUnit_text().toString()));
				}
				else
				{
					tv_price_pre.setText(dFormat.format(originalprice)+" "+MainTools.filterCurrency(dataInfo.getCurrency(),mContext));
				}
			} catch (Exception e) {
			}
		}
		// 详情上的销量
		tv_sale_count.setText(dataInfo.getBuyCount());
		// 详情上的浏览量
		tv_visit_count.setText(dataInfo.getReadTimes());
		// 详情上的库存
		tv_storage_count.setText(dataInfo.getQuantity());
	}

	
	/**
	 * The broadcast action is "lynxproductCollect" plus the project appID, sent after a favorite
	 * is added or removed.
	 */
	public void SendBroadcast() {
		String circle_action="lynxproductCollect"+AppsProjectInfo.getInstance(mContext).appID;
		Intent mIntent = new Intent(circle_action);
		mContext.sendBroadcast(mIntent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			// With SHARE_CHOICE 1 the system chooser gets an ACTION_SEND intent with subject,
			// title, the cached first image if present and a text body. Otherwise the container
			// activity's share dialog gets the app name, product name, shareLink and the first
			// image URL or null.
			if(AppsConstants.SHARE_CHOICE==1)
			{
				if(dataInfo != null){
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_SUBJECT, dataInfo.getProductName());
					intent.putExtra(Intent.EXTRA_TITLE, dataInfo.getProductName());
					
					File file = null;
					
					String image = null;
					if (dataInfo.getProductImageVOList() != null && dataInfo.getProductImageVOList().size() > 0) {
						image = dataInfo.getProductImageVOList().get(0).getImageURL();
					}
					if (!TextUtils.isEmpty(image)) {
						 String storagePath = AppsImageFactory
									.getInstance().getStoragePath(mContext,
											mContext.getPackageName() + "/cachedImages");
						 // The shared file is looked up in the image cache by the image loader's
						 // name for the URL, and is attached only if it has already been
						 // downloaded.
						 file = new File(storagePath + "/" + AppsImageLoader.getLocalFileName(image));
						if (file.exists()) {
							intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
						}
					}
					
					String desc = dataInfo.getRemark();
					String title = dataInfo.getProductName();
					
					if(!TextUtils.isEmpty(desc)){
						// Tags and HTML entities are stripped from the description before it is
						// measured and cut.
						desc = AppsCommonUtil.filterHtmlEncoding(AppsCommonUtil.filterHtmlTag(desc));
						
						title=dataInfo.getProductName();
				
						
						String extra=mContext.getResources().getString(R.string.share_content);
						StringBuffer buffer=new StringBuffer();
						buffer.append("\"");
						buffer.append(AppsProjectInfo.getInstance(mContext).getAppName());
						buffer.append("\"");
						// Each "XXX" in the share template is replaced with the app name in double
						// quotes.
						extra=extra.replaceAll("(XXX)", buffer.toString());
						// The text budget is 140 characters, or 110 when an image is attached. The
						// description is cut to leave room for "......". For example, with 40 used
						// by the title and extra text, 100 remain, and a longer description is cut
						// to 94 characters. A count below 6 keeps none of the description.
						int totalCount = 140;
						if (file != null && file.exists()) {
							totalCount = 110;
						}
						int count=totalCount-AppsCommonUtil.getWordCount(title+" "+extra);
						
						if(desc.length() > count){
							desc = desc.substring(0, Math.max(count-6, 0));
							desc = title+" "+desc+"......"+extra;
						}else{
							desc = title+" "+desc+extra;
						}
						intent.putExtra("sms_body", desc);
						intent.putExtra(Intent.EXTRA_TEXT, desc);
					}
					
					// Request code 11 goes to the activity's startActivityForResult.
					mContext.startActivityForResult(Intent.createChooser(intent, dataInfo.getProductName()), 11);
				}
			}
			else
			{
				try
				{
					// shareLink holds what the share-link request stored, and is null until that
					// response has arrived.
					if(dataInfo.getProductImageVOList() != null&&dataInfo.getProductImageVOList().size() > 0)
					{
						((AppsFragmentContainerActivity) mContext).showShareDialog(
								getResources().getString(com.apps.qr_codescan.R.string.app_name), 
												dataInfo.getProductName(),
												shareLink, 
												dataInfo.getProductImageVOList().get(0).getImageURL());
					}else{
						((AppsFragmentContainerActivity) mContext).showShareDialog(
								getResources().getString(com.apps.qr_codescan.R.string.app_name), 
								dataInfo.getProductName(),
								shareLink, 
								null);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.micromall_member:
			// A new AppsFragmentInfo replaces this fragment's fragmentInfo and is handed to a
			// MemberLayout1Fragment created by reflection with (navigationFragment, 0).
			fragmentInfo=new AppsFragmentInfo();
			fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
			fragmentInfo.setTitle(mContext.getResources().getString(R.string.micro_member));
			fragmentInfo.setSysTabName(fragmentInfo.getSysTabName());
			fragmentInfo.setLayout(fragmentInfo.getLayout());
			AppsFragment memberLayout1Fragment=(AppsFragment)AppsCommonUtil.createInstanceByConstructor("com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment",new Class[]{AppsRootFragment.class,Integer.TYPE},new Object[]{navigationFragment,0});
			navigationFragment.pushNext(memberLayout1Fragment,true);
			memberLayout1Fragment.fragmentInfo=fragmentInfo;
			break;
		case R.id.micromall_products:
			if (mIsFromProductCerter) {
				navigationFragment.pop();
			}
			else {
				fragmentInfo=new AppsFragmentInfo();
				fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
				fragmentInfo.setTitle(mContext.getResources().getString(R.string.micromall_products));
				fragmentInfo.setSysTabName(fragmentInfo.getSysTabName());
				fragmentInfo.setLayout(fragmentInfo.getLayout());
				AppsFragment productsFragment_a=(AppsFragment)AppsCommonUtil.createInstanceByConstructor("com.quamerio.shell.tabs.lynxproductlist.layout1.LynxProductListLayout1Fragment",new Class[]{AppsRootFragment.class,Integer.TYPE},new Object[]{navigationFragment,0});
				navigationFragment.pushNext(productsFragment_a,true);
				productsFragment_a.fragmentInfo=fragmentInfo;
			}
			break;
		case R.id.micromall_shoping_car:
			// A negative result pushes a new cart page; any other value is passed to pop to go
			// back to the cart page already on the stack.
			int mpoplevel=navigationFragment.fragmentIsExist(LynxProductListLayout1CarFragment.class);
			if(mpoplevel < 0){
				fragmentInfo=new AppsFragmentInfo();
				fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
				fragmentInfo.setTitle(mContext.getResources().getString(R.string.micro_car));
				fragmentInfo.setSysTabName(fragmentInfo.getSysTabName());
				fragmentInfo.setLayout(fragmentInfo.getLayout());
				LynxProductListLayout1CarFragment carFragment=new LynxProductListLayout1CarFragment(navigationFragment,0);
				navigationFragment.pushNext(carFragment,true);
				carFragment.fragmentInfo=fragmentInfo;
			}else{
				navigationFragment.pop(mpoplevel);
			}
			break;
		case R.id.back:
			navigationFragment.pop();
			break;
		case R.id.collect:
			if(MainTools.isLogin(mContext))
            {
        	  // memberId is read from "MicroMallloginFile"; the favorites lookup matches rows by
        	  // product id and type.
        	  String memberId=(String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile","memberId",null, 5);
        	  if(!isExistInCollectTab(memberId)){
	        	// Icon change, toast and broadcast happen only on SaveSucesss; any other result
	        	// gives no feedback.
	        	int seveResult=addShopingCar(Tab_Collect,memberId);
					if(seveResult==SaveSucesss)
					{
						Toast.makeText(mContext, mContext.getResources().getString(R.string.micro_mall_collect_success), Toast.LENGTH_LONG).show();
						mTextViewCollect.setBackgroundResource(R.drawable.icon_sc_favorites_added);
						SendBroadcast();
					}
        	  }else{
        		  	// Deletes the first matching favorites row, then resets the icon and
        		  	// broadcasts.
        		  	removeFromCollectTab(memberId);
					Toast.makeText(mContext, mContext.getResources().getString(R.string.micro_mall_collect_remove), Toast.LENGTH_SHORT).show();
					mTextViewCollect.setBackgroundDrawable(
							new BitmapDrawable(bitmapcollect));
					SendBroadcast();
        	  }
            }
            else
            {
            	MainTools.LoginMember(mContext);
            }
			break;
		case R.id.add_shopping_car:  // 购物车
			if(dataInfo!=null)
			{
				// Cart rows are saved without a member id. SaveSucesss and SaveExist both open the
				// dialog, with "added" or "already in cart" text, while SaveFailure returns
				// without one.
				int saveResult=addShopingCar(Tab_SHOPPINGCAR,null);
				
				String title="";
				if(saveResult==SaveSucesss)
				{
					title=mContext.getResources().getString(R.string.micro_mall_add_shopingcar);
				}else if(saveResult==SaveFailure) 
				{
				return;
				}else{
					title=mContext.getResources().getString(R.string.micro_mall_exist_shopingcar);
				}
			    final AppMallDialogView appsDialogView=new AppMallDialogView(mContext);
			    appsDialogView.show();
			    appsDialogView.setDialogMessage(title);
			    appsDialogView.setDialogLeftButText(R.string.micro_mall_stroll);
			    appsDialogView.setDialogRightButText(R.string.micro_mall_shopingcar);
			    appsDialogView.setDialogBtClickinterfaceListen(new  AppsDialogView.DialogBtClickinterfaceListen() {
					@Override
					public void DialogRightBTOnClick() {
						appsDialogView.cancel();
						// The right button opens the cart by the same push-or-pop rule as the cart
						// button; the other buttons only close the dialog.
						int poplevel=navigationFragment.fragmentIsExist(LynxProductListLayout1CarFragment.class);
						if(poplevel < 0){
							fragmentInfo=new AppsFragmentInfo();
							fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
							fragmentInfo.setSysTabName(fragmentInfo.getSysTabName());
							fragmentInfo.setLayout(fragmentInfo.getLayout());
							LynxProductListLayout1CarFragment detail=new LynxProductListLayout1CarFragment(navigationFragment, 0);
							navigationFragment.pushNext(detail, true);
							detail.fragmentInfo=fragmentInfo;
						}else{
							navigationFragment.pop(poplevel);
						}
					}
					@Override
					public void DialogOneButton() {
						appsDialogView.cancel();
						
					}
					@Override
					public void DialogLeftBTOnClick() {
						appsDialogView.cancel();
					}
					@Override
					public void callBack() {
						appsDialogView.cancel();
					}
				});
			}
			break; 
		case R.id.tv_comment:	// 查看全部评论
			toCommentList();
			break;
		case R.id.mian_cell_textview1_buy1: // 立即购买
			if(dataInfo!=null)
			{
				// Buy now adds the item whatever the result, then opens the cart the same way; the
				// cart page pushed here gets no fragmentInfo.
				addShopingCar(Tab_SHOPPINGCAR,null);
			}
			int poplevel2=navigationFragment.fragmentIsExist(LynxProductListLayout1CarFragment.class);
			if(poplevel2 < 0){
				LynxProductListLayout1CarFragment detail=new LynxProductListLayout1CarFragment(navigationFragment, 0);
				navigationFragment.pushNext(detail, true);
			}else{
				navigationFragment.pop(poplevel2);
			}
			break;
		case R.id.detail_shop: // 进入店铺详情
			// The shop page gets the branch id and product name under "Id" and "title" when both
			// exist, otherwise empty strings.
			if (dataInfo!=null&&!TextUtils.isEmpty(dataInfo.getBranchInfoId())&&!TextUtils.isEmpty(dataInfo.getProductName())) {
				Home_PageLayaoutBaseLynxFragmentShopDetail mHome_PageLayaoutBaseLynxFragmentShopDetail = new Home_PageLayaoutBaseLynxFragmentShopDetail();
				Bundle bundleVip = new Bundle();
				bundleVip.putSerializable("Id", dataInfo.getBranchInfoId());
				bundleVip.putSerializable("title", dataInfo.getProductName());
				
				mHome_PageLayaoutBaseLynxFragmentShopDetail.setArguments(bundleVip);
				navigationFragment.pushNext(mHome_PageLayaoutBaseLynxFragmentShopDetail, true);
			}
			else
			{
				Home_PageLayaoutBaseLynxFragmentShopDetail mHome_PageLayaoutBaseLynxFragmentShopDetail = new Home_PageLayaoutBaseLynxFragmentShopDetail();
				Bundle bundleVip = new Bundle();
				bundleVip.putSerializable("Id", "");
				bundleVip.putSerializable("title", "");
				mHome_PageLayaoutBaseLynxFragmentShopDetail.setArguments(bundleVip);
				navigationFragment.pushNext(mHome_PageLayaoutBaseLynxFragmentShopDetail, true);
			}
			break;
		default:
			break;
		}
	}
	
	private String shareLink;
	
	/**
	 * Opens the full comment list with this page's title and the product id.
	 */
	public void toCommentList() {
		Bundle bundle = new Bundle();
		bundle.putString("title", fragmentInfo.getTitle());
		bundle.putString("id", id);
		LynxProductListLayout1FragmentDetailComment mPhoto_Info_Tab_Level2Layout1CommentFragment=new LynxProductListLayout1FragmentDetailComment(navigationFragment,0);
		mPhoto_Info_Tab_Level2Layout1CommentFragment.setArguments(bundle);
		navigationFragment.pushNext(mPhoto_Info_Tab_Level2Layout1CommentFragment,true);
	}

	/**
	 * Returns SaveExist when a row already matches, else inserts one and returns SaveSucesss if
	 * create reports at least one row. The result starts as SaveExist, so a zero-row insert or a
	 * printed SQLException also returns SaveExist.
	 */
	public int addShopingCar(int type,String memberId)
	{
		int saveResult=SaveExist;
		boolean isExist=false;
		try {
			if (dataInfo!=null) {
				Map<String, Object> Value=new HashMap<String, Object>();
				Value.put("recordId", dataInfo.getId());
				Value.put("type",type);
				// The query adds colors and sizes only when the product defines them. With Red
				// already in the cart, picking Blue queries colors=Blue, finds nothing, and
				// inserts a second row.
				if(!TextUtils.isEmpty(dataInfo.getColors())){
					Value.put("colors", colors);
				}
				if(!TextUtils.isEmpty(dataInfo.getSizes())){
					Value.put("sizes", sizes);
				}
				List<ShoppingCart>templist=ShoppingCartDao.queryForFieldValues(Value);
				
				if (templist!=null && templist.size()>0) {
	         		return SaveExist;
				}
				
				if(!isExist)
				{
					ShoppingCart orders =new ShoppingCart();
					
					if(!TextUtils.isEmpty(dataInfo.getSizes())){
						orders.setSizes(sizes);
					}
					if(!TextUtils.isEmpty(dataInfo.getColors())){
						orders.setColors(colors);
					}
					if(!TextUtils.isEmpty(dataInfo.getUnit())){
						orders.setUnit(dataInfo.getUnit());
					}
					if(!TextUtils.isEmpty(dataInfo.getUnit_text())){
						orders.setUnit_text(dataInfo.getUnit_text());
					}
					if(!TextUtils.isEmpty(dataInfo.getPrice()))
					{
						orders.setPrice(Float.valueOf(dataInfo.getPrice()));
					}
					orders.setType(type);
					if(!TextUtils.isEmpty(memberId))
					{
						orders.setMemberId(memberId);
					}
					// The product code, taken from the category code, is set only when a price is
					// present.
					if (!TextUtils.isEmpty(dataInfo.getPrice())) {
						orders.setProductCode(dataInfo.getCategoryCode());
					}
					orders.setTitle(dataInfo.getProductName());
					
					if(null!=dataInfo.getProductImageVOList()&&dataInfo.getProductImageVOList().size()>0&&(!TextUtils.isEmpty(dataInfo.getProductImageVOList().get(0).getImageURL())))
					{
						orders.setImageUrl(dataInfo.getProductImageVOList().get(0).getImageURL());
					}
					if(!TextUtils.isEmpty(dataInfo.getRating()))
					{
						orders.setRating(dataInfo.getRating());
					}
					orders.setRecordId(dataInfo.getId());
					// recordId ties the row to this product for the lookups in isExistInCollectTab
					// and removeFromCollectTab.
					int isInsert=ShoppingCartDao.create(orders);
					
					if(isInsert>0)
					{
						saveResult=SaveSucesss;
					}
				}
				else
				{
					saveResult=SaveFailure;
				}
		     }
			} catch (SQLException e) {
				e.printStackTrace();
			}
		return saveResult;
	}
	/**
	 * Deletes at most one row per call: the first favorites row with this product's id. Does
	 * nothing when dataInfo is null.
	 */
	public void removeFromCollectTab(String memberId)
	{
		if (dataInfo!=null) {
			Map<String, Object> Value=new HashMap<String, Object>();
			Value.put("recordId", dataInfo.getId());
			Value.put("type",Tab_Collect);
			try {
			   List<ShoppingCart>templist=ShoppingCartDao.queryForFieldValues(Value);
               if (templist!=null && templist.size()>0) {
            	   ShoppingCartDao.deleteById(templist.get(0).getId());//有就删除
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
		/**
		 * True when at least one favorites row has this product's id; null dataInfo or a printed
		 * SQLException gives false.
		 */
		public boolean isExistInCollectTab(String memberId)
		{
			boolean isExist=false;
			if (dataInfo!=null) {
				Map<String, Object> Value=new HashMap<String, Object>();
				Value.put("recordId", dataInfo.getId());
				Value.put("type",Tab_Collect);
				try {
					List<ShoppingCart>templist=ShoppingCartDao.queryForFieldValues(Value);
					if (templist!=null && templist.size()>0) {
						isExist=true;
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			return isExist;
	 }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppsImageLoader imageLoader=this.imageLoader;
	}
	/**
	 * Shared by initData and getShareLink; both post with this fragment as listener.
	 */
	AppsHttpRequest request;
	/**
	 * Set in getShareLink; httpRequestDidFinish tells the share-link response apart by comparing
	 * action with it.
	 */
	private String shareLinkUrl;
	/**
	 * Tap counter of the picker header; its parity chooses expand or collapse.
	 */
	private int state=0;
	/**
	 * Current color and size picks, "" until initShowView preselects the first of each;
	 * addShopingCar stores them.
	 */
	private String colors="";
	private String sizes="";
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request,String action, String responseData) {
		Log.i("data------", responseData);
		onCancelLoadingDialog();
		// An empty response only closes the dialog; no empty view is shown and no share link is
		// requested.
		if(TextUtils.isEmpty(responseData))
		{
			return;
		}
		// The share-link answer is chosen by reference identity between action and the string in
		// shareLinkUrl, not by content; every other answer is handled as product detail.
		if(action==shareLinkUrl)
		{
			try {
				JSONObject jsonObject=MainTools.subStringToJSONObject(responseData);
				if (jsonObject != null && jsonObject.has("shareLink")) {
					shareLink=jsonObject.getString("shareLink");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			try {
				JSONObject jsonObject=MainTools.subStringToJSONObject(responseData);
				if (jsonObject!=null) {
					dataInfo=SpecialPhotoInfoTabVO.SpecialPageInfo.createFromJSON(jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			 // If parsing fails, dataInfo keeps its earlier value. If it is still null, the
			 // content is hidden and the empty view shown. The share link is requested in both
			 // cases.
			 if (dataInfo!=null) {
			     initShowView();	
			     initCommentList();	 //获取评论列表
			 }else {
			    mScrollView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			  }
			getShareLink();
		}
	}
	
	/**
	 * Posts productId, the callback name and an empty barLinkOrder to
	 * "/wc_mg/tabs_getShareLink.action"; hasBar is 2, 3 or 4 for layout14, 15 or 16, and is left
	 * out for any other layout.
	 */
	private void getShareLink()
	{
		if(request == null){
			request = new AppsHttpRequest(mContext);
		}
		Map<String,String> params = new HashMap<String,String>();
		params.put("productId", id);
		params.put("jsoncallback","vzmappcallback");
		params.put("barLinkOrder", "");
		if("layout14".equals(whichTemplate))
		{
			params.put("hasBar","2");
		}else if("layout15".equals(whichTemplate))
		{
			params.put("hasBar","3");
		}else if("layout16".equals(whichTemplate))
		{
			params.put("hasBar","4");
		}
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getShareLink.action");
		shareLinkUrl=stringBuffer.toString();
		if(loginDialog!=null)
		{
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this,shareLinkUrl,params);
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mScrollView.setVisibility(View.GONE);
		mAppsEmptyView.setVisibility(View.VISIBLE);
		mAppsEmptyView.setNotNetShow();
	}

	@Override
	public void onPageScrollStateChanged(int scrollState) {
		// Smooth scrolling of the outer scroll view is switched off on each scroll state change
		// and back on while a page is moving.
		mScrollView.setSmoothScrollingEnabled(false);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPx) {
		mScrollView.setSmoothScrollingEnabled(true);
	}

	@Override
	public void onPageSelected(int position) {
		// Saved so a later redraw returns the pager to this page.
		selectPosition=position;
	   mAppsPageControl.setCurrentPage(position);
	}

	@Override
	public void onCancelLoadingDialog() {
		// Called from every response and failure path, and by the dialog as its listener.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
	

}
