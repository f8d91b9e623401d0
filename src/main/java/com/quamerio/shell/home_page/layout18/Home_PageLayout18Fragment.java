/*
 * Builds a home screen that shows a slideshow of up to five server-supplied images above six tab
 * buttons, and opens the matching tab fragment when a button is tapped. onCreateView reads the
 * cache flag and creates the slide adapter, initView wires the views and the logo bar, and
 * initData posts the home-page request. The response or failure callbacks fill AppsImageViewList
 * from the parsed picture list, from the cache, or from a single theme image. mHandler then
 * advances the pager every 3 seconds, and dragging the pager pauses it. sendDirect routes tab
 * requests either to select or to the More fragment that select stores in moreFragment.
 */
package com.quamerio.shell.home_page.layout18;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.AppsPageShowAdapter;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowHomePageAdapter;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsFitnessImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Home_PageLayout18Fragment extends AppsRootFragment implements
        View.OnClickListener,
        AppsHttpRequest.AppsHttpRequestListener,
        AppsPageShowAdapter.AppsImageViewListener,
        ViewPager.OnPageChangeListener,AppsShowHomePageAdapter.AppsShowHomePageAdapterListener{
	/**
	 * The Message.what code for the slideshow auto-advance, used by mHandler and by every send or
	 * remove call.
	 */
	private final int PAGE_SHOW = 1;
	 private Context mContext;
	 /**
	  * Logo bar added to the navigation view in initView; onDestroyView only hides it.
	  */
	 View homepage_logo_bar;
	 // 自定义接口ID
    private String customizedTabId;
    private TextView homepage18_txtView1;
    private TextView homepage18_txtView2;
    private TextView homepage18_txtView3;
    private TextView homepage18_txtView4;
    private TextView homepage18_txtView5;
    private TextView homepage18_txtView6;
    private ImageView back_logo;
    private String logoImageUrl = "";
    private String ServerUrL;
    protected AppsLoadingDialog loginDialog;
    AppsHttpRequest request;
    // 接口返回数据
    private HomePageinfor mHomePageinfor;
    /**
     * Looked up in initView but not read elsewhere in this class.
     */
    private LinearLayout mRelativeLayout;
    private ViewPager viewPager;
    private AppsShowHomePageAdapter mAppsPageShowAdapter;
    
    // 幻灯片最多取五个的存放数组
    private ArrayList<AppsFitnessImageView> AppsImageViewList;
    /**
     * Shared by every slide's image load, so the slides all pass the same map.
     */
    private HashMap<String, Object> imageMap = new HashMap<String, Object>();
    // 已经取出保存的数据
    private ArrayList<String> dataSource = new ArrayList<String>();
    /**
     * Not read anywhere in this class.
     */
    boolean isScrooto = true;
    /** 接口拼接而成 */
    String url;
    /** 自己设置View的高度 */
    private int myImageHeight=0;
	private RelativeLayout homepageBgLayout;
	private LinearLayout homepage18_bottom;
	/**
	 * Page shown by the pager and the page control, kept in step by onPageSelected.
	 */
	private int mSelectPosition = 0;
    private AppsPageControl appsPageControl;
    /**
     * Read from local config in onCreateView; when false, the cache is neither read nor written.
     */
    protected Boolean mOpenCache = false;
    /**
     * Set by select only when the chosen tab's system name is "More"; sendDirect forwards tab
     * requests to it.
     */
    private AppsRootFragment moreFragment;
	public Home_PageLayout18Fragment(AppsFragmentActivity sender,
            int rootViewId) {
        super(sender, rootViewId);
    }
	public Home_PageLayout18Fragment() {
		super();
	}
	
	/**
	 * Setup order matters: mContext and the adapter must exist before initView, because initView
	 * hands the adapter to the ViewPager and reads mContext.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(
                R.layout.fragment_home_page_layout18,
                container, false);
		// Defaults to false when the "OpenCache" key is missing.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
        // 自定义接口ID
        customizedTabId = fragmentInfo.getCustomizeTabId();
        ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
        AppsImageViewList = new ArrayList<AppsFitnessImageView>();
    	mAppsPageShowAdapter = new AppsShowHomePageAdapter(mContext, AppsImageViewList);
    	mAppsPageShowAdapter.setAppsShowImageViewListener(this);
		initView(view);
        //请求数据
		initData();
       // A fresh fragment has no data yet. When this instance kept mHomePageinfor from an earlier
       // view, the slides are rebuilt from it right away. Otherwise, the theme image is shown.
       if (mHomePageinfor == null) {
        	initData();
       }else if(mHomePageinfor!=null&&mHomePageinfor.getPicArry()!=null&&mHomePageinfor.getPicArry().size()>0){
       	if (mHomePageinfor!=null&&mHomePageinfor.getPicArry()!=null&&mHomePageinfor.getPicArry().size()>0) {
			dataSource.clear();
			dataSource.addAll(mHomePageinfor.getPicArry());
			this.AppsImageViewList.clear();
        	mAppsPageShowAdapter.notifyDataSetChanged();
			if (dataSource!=null&&dataSource.size()>0) {
				// At most five slides are built. With eight picture URLs, size stays 5; with
				// three, size becomes 3.
				int size = 5;
				if (dataSource.size()<5) {
					size = dataSource.size();
				}
				for (int i = 0; i < size; i++) {
					AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(mContext);
					mAppsImageView.startReSizeLoadImageForHp1415(dataSource.get(i), 0, true, imageMap);
					AppsImageViewList.add(mAppsImageView);
				}
				mAppsPageShowAdapter.setCount(AppsImageViewList);
				if (AppsImageViewList!=null&&AppsImageViewList.size()>0) {
					appsPageControl.setPageSize(AppsImageViewList.size());
					appsPageControl.setCurrentPage(mSelectPosition);
					viewPager.setCurrentItem(mSelectPosition);
					// Starts the auto-advance loop, which keeps re-posting itself until the
					// message is removed.
					mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
				}
			}
		}
       }else{
       	getHomepageLogo();
       }
		return view;
	}
	/** 界面初始化 */
    public void initView(View view) {
        AppsDataInfo.getInstance(getActivity()).getAllTabList();
        
        homepage18_txtView1 = (TextView) view.findViewById(R.id.homepage18_textView1);
        homepage18_bottom = (LinearLayout)view.findViewById(R.id.homepage18_bottom);
        homepageBgLayout = (RelativeLayout)view.findViewById(R.id.homepageBgLayout);
        Bitmap bitmap_homepage18menu = AppsDataInfo.getInstance(mContext).getHomepageMenuBackground();
        // Without a menu background bitmap, the bottom bar keeps its layout size and background.
        if(bitmap_homepage18menu != null) {
        	// 320x245 is the base size handed to AppsCommonUtil.fitSize. Element 0 of the result
        	// is used as the width, and element 1 of a second call, made with the new width, is
        	// used as the height.
        	int w = 320;
        	int h = 245;
        	w = AppsCommonUtil.fitSize(getActivity(), w, h)[0];
        	h = AppsCommonUtil.fitSize(getActivity(), w, h)[1];
        	RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) homepage18_bottom.getLayoutParams();
			p2.width = w;
			p2.height = h;
			homepage18_bottom.setLayoutParams(p2);
        	homepage18_bottom.setBackgroundDrawable(new BitmapDrawable(bitmap_homepage18menu));
        }
        homepageBgLayout.setBackgroundDrawable(new BitmapDrawable(AppsDataInfo.getInstance(getActivity()).getHomepageBackground()));
        mRelativeLayout = (LinearLayout) view.findViewById(R.id.homepage18_pagecontrol_relative);
        viewPager = (ViewPager) view.findViewById(R.id.homepage18_viewpage);
    	viewPager.setAdapter(mAppsPageShowAdapter);
    	viewPager.setOnPageChangeListener(this);
    	appsPageControl = (AppsPageControl) view.findViewById(R.id.homepage18_pagecontrol);
    	appsPageControl.setCurrentPage(mSelectPosition);
    	viewPager.setCurrentItem(mSelectPosition);
    	
        String textColor = AppsCommonUtil.getTextColor(AppsDataInfo.
        getInstance(getActivity()).getHomePageTextColor());
		
        homepage18_txtView1 = (TextView) view.findViewById(R.id.homepage18_textView1);
        // If the configured color string fails Color.parseColor, the exception is swallowed and
        // that text view keeps its layout color. The same applies to each of the six views.
        try {
			homepage18_txtView1.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {}
		
		homepage18_txtView2 = (TextView) view.findViewById(R.id.homepage18_textView2);
		try {
			homepage18_txtView2.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {}
		
		homepage18_txtView3 = (TextView) view.findViewById(R.id.homepage18_textView3);
		try {
			homepage18_txtView3.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {}
		
		
		homepage18_txtView4 = (TextView) view.findViewById(R.id.homepage18_textView4);
		try {
			homepage18_txtView4.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {}
		
		homepage18_txtView5 = (TextView) view.findViewById(R.id.homepage18_textView5);
		try {
			homepage18_txtView5.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {}
		
		homepage18_txtView6 = (TextView) view.findViewById(R.id.homepage18_textView6);
		try {
			homepage18_txtView6.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {}

        // Titles are filled in order from the home-page tab list. With four tabs, views 5 and 6
        // keep their layout text.
        if(!AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden()) {
            List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity()).getHomePageTabList();
            if(list.size() > 0) 
            	homepage18_txtView1.setText(list.get(0).getTitle());
            if(list.size() > 1) 
            	homepage18_txtView2.setText(list.get(1).getTitle());
            if(list.size() > 2) 
            	homepage18_txtView3.setText(list.get(2).getTitle());
            if(list.size() > 3) 
            	homepage18_txtView4.setText(list.get(3).getTitle());
            if(list.size() > 4) 
            	homepage18_txtView5.setText(list.get(4).getTitle());
            if(list.size() > 5) 
            	homepage18_txtView6.setText(list.get(5).getTitle());
        }
        
        view.findViewById(R.id.homepage18_bar_1).setOnClickListener(this);
        view.findViewById(R.id.homepage18_bar_2).setOnClickListener(this);
        view.findViewById(R.id.homepage18_bar_3).setOnClickListener(this);
        view.findViewById(R.id.homepage18_bar_4).setOnClickListener(this);
        view.findViewById(R.id.homepage18_bar_5).setOnClickListener(this);
        view.findViewById(R.id.homepage18_bar_6).setOnClickListener(this);

        // Inflated with no parent, then attached to the navigation view with fill-parent params at
        // the end of this method.
        homepage_logo_bar = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.base_homepage_logo_bar, null);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
        View myview = getNavigationView();
        ImageView imageLogo = (ImageView) homepage_logo_bar.findViewById(R.id.base_homepage_logo_bar_image);
        Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext).getHomepageLayoutLogo();
        // Without a logo bitmap, the logo image keeps its layout background.
        if(bitmap_logo !=null) {
        	imageLogo.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
        }
        ((ViewGroup)myview).addView(homepage_logo_bar, params);
    }
	 /**
	  * Clears the title and shows the navigation bar every time the fragment resumes, so the logo
	  * bar is visible.
	  */
	 @Override
	 public void onResume() {
	     super.onResume();
	     setTitle("");
	     showNavigationBar(true);
	 }
    /** 调用接口请求界面 */
    public void initData() {
    	if (request==null) {
			request = new AppsHttpRequest(getActivity());
		}
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsoncallback", "vzmappcallback");
        params.put("customizetabId", getCustomizetabId());
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getHomePage.action");
        url = stringBuffer.toString();
        // The loading dialog is shown only if loginDialog has been set; onCancelLoadingDialog
        // dismisses it.
        if (loginDialog!=null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
        request.post(this, url, params);
    }
    
	/**
	 * Returns the loading page's customize-tab ID, which is sent as the customizetabId parameter.
	 */
	public String getCustomizetabId() {
		return AppsDataInfo.getInstance(mContext).getLoadingPageCustomizeTabID();
	}
	
    /** 获取logo */
    public void getHomepageLogo() {
    	if(mHomePageinfor==null || mHomePageinfor.getPicArry()==null ||mHomePageinfor.getPicArry().size()<=0) {
    		this.AppsImageViewList.clear();
        	mAppsPageShowAdapter.notifyDataSetChanged();
	    	String navBarBackgroundString = AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/themeIcon.png";
	    	Bitmap navBarBackgroundBitmapbg = null;
	        try {
	        	navBarBackgroundBitmapbg = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, navBarBackgroundString);
	        } catch (IOException e) {
	    		e.printStackTrace();
	        }
	        if(navBarBackgroundBitmapbg!=null) {
    			AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(mContext);
    			// Keeps the aspect ratio at a 320 base width. For example, a 640x200 bitmap gives
    			// w = 2, so bH = 100 before fitSize scales both values.
    			float w=navBarBackgroundBitmapbg.getWidth()/320f;
        		int bW=320;
        		int bH=(int)(navBarBackgroundBitmapbg.getHeight()/w);
        		bW = AppsCommonUtil.fitSize(getActivity(), bW, bH)[0];
    			bH = AppsCommonUtil.fitSize(getActivity(), bW, bH)[1];
    			mAppsImageView.setImageViewBackgroundDrawable(new BitmapDrawable(navBarBackgroundBitmapbg));
    			mAppsImageView.fitSize(navBarBackgroundBitmapbg, new int[]{bW, bH});
    			AppsImageViewList.add(mAppsImageView);
				mAppsPageShowAdapter.setCount(AppsImageViewList);
	        }
    	}
    }

    @Override
    public void onClick(View v) {
        int homepage_id = v.getId();
        switch (homepage_id) {
        	case R.id.homepage18_bar_1:
	        	select(0);
	        	break;
	        case R.id.homepage18_bar_2:
	        	select(1);
	        	break;		
	        case R.id.homepage18_bar_3:
	        	select(2);
	        	break;			
	        case R.id.homepage18_bar_4:
	        	select(3);
	        	break;		
	        case R.id.homepage18_bar_5:
	        	select(4);
	        	break;		
	        case R.id.homepage18_bar_6:
	        	select(5);
	        	break;
        }
    }

    @Override
    public void select(int index) {
        if (index > fragmentList.size()-1) {
            return;
        }
        AppsFragmentInfo info = fragmentList.get(index);
        if(info != null) {
            // When LogOutJumpToMember returns true, it has taken the tap, and no fragment is
            // pushed.
            if(MainTools.LogOutJumpToMember(getActivity(), info)) {
                return;
            }
        }
         Bundle b = new Bundle();
         b.putString("fragment", info.getClassName());
         b.putString("customizedTabId", info.getCustomizeTabId());
         b.putString("sysTabName", info.getSysTabName());// 保存系统接口名
         b.putString("homePage", info.getHomePage());
         b.putString("title", info.getTitle());
         b.putInt("index", info.getIndex());
         // Only the "More" tab's fragment is stored, so sendDirect can forward later requests to
         // it.
         if(info.getSysTabName().equals("More")){
             AppsFragment fragment = super.pushNext(info.getClassName(), true, b);
             moreFragment =(AppsRootFragment) fragment;
         }else{
             super.pushNext(info.getClassName(), true, b);
         }
    }
    /** 取消LoadingDialog对话框 */
    public void onCancelLoadingDialog(){
        if (loginDialog!=null) {
			loginDialog.dismiss();
		}
    }
    @Override
    public void onDestroyView() {
    	if(homepage_logo_bar != null) {
    		homepage_logo_bar.setVisibility(View.GONE);
    	}
    	mHandler.removeMessages(PAGE_SHOW);
    	super.onDestroyView();
    }
    @Override
    public void onDestroy() {
    	mHandler.removeMessages(PAGE_SHOW);
    	super.onDestroy();
    }
	
    // 幻灯片自动翻页，每3秒切换一次
    private Handler mHandler = new Handler() {
    	 @Override
    	 public void handleMessage(Message msg) {
             switch (msg.what) {
             case PAGE_SHOW:
            	 // With no slides, the loop ends here because nothing is re-posted.
            	 if (AppsImageViewList!=null&&AppsImageViewList.size()>0) {
            		 int myposition = viewPager.getCurrentItem();
             		if (myposition==AppsImageViewList.size()-1) {
         				viewPager.setCurrentItem(0);
 					}else {
         				int position = viewPager.getCurrentItem() + 1;
         				viewPager.setCurrentItem(position);
 					}
         			mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
				 }
 				break;
             }
    	 };
    };
    /**
     * Returns the cached home-page data for the current url and customizedTabId, or null when
     * caching is off. url is set only in initData, so that must have run first.
     */
    public HomePageinfor ReadCacheData(){
        HomePageinfor myHomePageinfor = null;
        if (mOpenCache) {
            myHomePageinfor = AppsCacheManager.defaultManager().ReadHomePageinforCache(mContext, url, customizedTabId);
        }
        return myHomePageinfor;
    }
    
    /**
     * 判断是否显示缓存数据
     */
    public void DealCacheView(){
        if (mOpenCache) {
            mHomePageinfor = ReadCacheData();
        }
        if(mHomePageinfor!=null&&mHomePageinfor.getPicArry()!=null&&mHomePageinfor.getPicArry().size()>0){
        	if (mHomePageinfor!=null&&mHomePageinfor.getPicArry()!=null&&mHomePageinfor.getPicArry().size()>0) {
        		dataSource.clear();
    			dataSource.addAll(mHomePageinfor.getPicArry());
    			if (dataSource!=null&&dataSource.size()>0) {
    				this.AppsImageViewList.clear();
                	mAppsPageShowAdapter.notifyDataSetChanged();
    				int size = 5;
    				if (dataSource.size()<5) {
    					size = dataSource.size();
    				}
    				for (int i = 0; i < size; i++) {
    					AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(mContext);
    					mAppsImageView.startReSizeLoadImageForHp1415(dataSource.get(i), 0, true, imageMap);
    					AppsImageViewList.add(mAppsImageView);
    				}
    				mAppsPageShowAdapter.setCount(AppsImageViewList);
    				if (AppsImageViewList!=null&&AppsImageViewList.size()>0) {
    					appsPageControl.setPageSize(AppsImageViewList.size());
    					appsPageControl.setCurrentPage(mSelectPosition);
    					// The position is reset after the indicator is updated, so the indicator
    					// shows the old position until the next page change.
    					mSelectPosition = 0;
    					// Removing before sending ensures only one auto-advance message is
    					// pending, so the pages do not advance twice as fast.
    					mHandler.removeMessages(PAGE_SHOW);
    					mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
    				}
    			}
        	}
        }else{
        	getHomepageLogo();
        }
    }
    
    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
    	onCancelLoadingDialog();
    	if (TextUtils.isEmpty(responseData)) {
            DealCacheView();
            return;
        }
    	JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
        if (jsonObject != null) {
            // The raw response is saved under the url and tab ID before parsing, so a later failed
            // request can rebuild from it through DealCacheView.
            if (mOpenCache) {
                AppsCacheManager.defaultManager().saveAndClear(mContext, url, customizedTabId, responseData, 1);
            }
	    	mHomePageinfor = MainTools.jsonParseHomePage1415(jsonObject);
	    	if (mHomePageinfor!=null&&mHomePageinfor.getPicArry()!=null&&mHomePageinfor.getPicArry().size()>0){
	    		if (mHomePageinfor!=null&&mHomePageinfor.getPicArry()!=null&&mHomePageinfor.getPicArry().size()>0) {
	    			dataSource.clear();
	    			dataSource.addAll(mHomePageinfor.getPicArry());
	    			if (dataSource!=null&&dataSource.size()>0) {
	    				this.AppsImageViewList.clear();
	                	mAppsPageShowAdapter.notifyDataSetChanged();
	    				int size = 5;
	    				if (dataSource.size()<5) {
	    					size = dataSource.size();
	    				}
	    				for (int i = 0; i < size; i++) {
	    					AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(mContext);
	    					mAppsImageView.startReSizeLoadImageForHp1415(dataSource.get(i), 0, true, imageMap);
	    					AppsImageViewList.add(mAppsImageView);
	    				}
	    				mAppsPageShowAdapter.setCount(AppsImageViewList);
	    				if (AppsImageViewList!=null&&AppsImageViewList.size()>0) {
	    					appsPageControl.setPageSize(AppsImageViewList.size());
	    					appsPageControl.setCurrentPage(mSelectPosition);
	    					mSelectPosition = 0;
	    					mHandler.removeMessages(PAGE_SHOW);
	    					mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
	    				}
	    			}
	        	}
	    	}else{
	    		// Reached when the parsed data has no pictures, so the theme image is shown
	    		// instead.
	    		getHomepageLogo();
        	}
    	}
    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
    	onCancelLoadingDialog();
    	//显示缓存数据
        if (mOpenCache) {
            DealCacheView();
        }else{
            getHomepageLogo();
        }
    }
    
    /**
     * With shouldDirect false, the request is only forwarded to an already-open More fragment.
     * With true, the tab is opened through select, going through More for index 5 and above.
     */
    @Override
	public void sendDirect(String tabID, int index, boolean shouldDirect) {
		if(!shouldDirect){
			// Tabs from index 5 on live in the "More" list when there are more than six tabs, so
			// the request is passed to the More fragment. If select(5) has not created it yet,
			// the request is dropped.
			if(index >= 5 && fragmentList.size()>6){
				AppsMoreFragment mf = (AppsMoreFragment)moreFragment;
				if (mf != null) {
					mf.sendDirect(tabID, shouldDirect);
				}
			} 
		} else{
			// Indexes beyond the tab list are ignored.
			if(fragmentList.size()>index){
				final String ID = tabID;
				final boolean should = shouldDirect;
				// select(5) opens the More fragment first; the forward is delayed 50 ms so
				// moreFragment is assigned and its view exists before sendDirect runs on it. It
				// stays null when the login check takes the tap.
				if(index >= 5 && fragmentList.size()>6){
					moreFragment = null;
					select(5);
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							AppsMoreFragment mf = (AppsMoreFragment)moreFragment;
							if (mf != null) {
								mf.sendDirect(ID, should);
							}
						}
					}, 50);
				} else{
					select(index);
				}
			}
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		if(state ==ViewPager.SCROLL_STATE_SETTLING){
			mHandler.removeMessages(PAGE_SHOW);
			mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
        }else if(state==ViewPager.SCROLL_STATE_DRAGGING){
        	mHandler.removeMessages(PAGE_SHOW);
        }
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {		
	}
	@Override
	public void onPageSelected(int position) {
		appsPageControl.setCurrentPage(position);
		mSelectPosition = position;
	}
	/**
	 * Slide taps are accepted from the adapter but do nothing.
	 */
	@Override
	public void didClick(View view, int position) {
		
	}
}
