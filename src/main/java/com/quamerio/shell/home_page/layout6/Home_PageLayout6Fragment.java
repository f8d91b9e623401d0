/*
 * Builds a home screen with a full-width background picture, a sized menu panel and five tab
 * buttons whose icons, titles and text color come from the AppsDataInfo singleton. The first time
 * onCreateView runs, mHomePageinfor is null, so it posts a request for the home-page data.
 * httpRequestDidFinish then saves the raw response to the cache when caching is on, parses it into
 * mHomePageinfor and loads its first picture into the background view. An empty response or a
 * failed request falls back to cached data or a default theme image. Button taps go from onClick
 * to select, which pushes the tab's fragment; sendDirect sends jumps to later tabs through the
 * More fragment.
 */
package com.quamerio.shell.home_page.layout6;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsMoreFragment;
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

/**
 * Serves as the click listener for the five tab buttons, the callback for the home-page request
 * and the listener of the picture adapter, whose didClick is left empty.
 */
@SuppressLint("ValidFragment")
public class Home_PageLayout6Fragment extends AppsRootFragment implements
		View.OnClickListener,AppsHttpRequest.AppsHttpRequestListener,AppsShowHomePageAdapter.AppsShowHomePageAdapterListener {
	private Context mContext;
    private  TextView homepage6_textView1;
    private TextView homepage6_textView2;
    private  TextView homepage6_textView3;
    private  TextView homepage6_textView4;
    private  TextView homepage6_textView5;
    private  ImageView homepage6_img1;
    private  ImageView homepage6_img2;
    private  ImageView homepage6_img3;
    private  ImageView homepage6_img4;
    private  ImageView homepage6_img5;
    private ImageView homepage6_img6;
    /**
     * Logo bar that is added to the navigation view, not to this fragment's layout, so
     * onDestroyView has to hide it separately.
     */
    View homepage6_logo;
    private AppsShowHomePageAdapter mAppsShowPageAdapter;//显示首页数据适配器
    /**
     * Passed to the adapter in onCreate; nothing in this class adds to it.
     */
    private ArrayList<AppsFitnessImageView> AppsFitnessImageViewList;//第一行显示图片
    /**
     * Recreated in every onCreateView; the background view is appended each time a picture load
     * starts, and ResizeTextViewHeigth reads only entry 0.
     */
    private ArrayList<AppsFitnessImageView> AppsImageViewList; 
    /**
     * Set by select when the More tab is pushed, cleared by sendDirect before a delayed jump, and
     * read by sendDirect to forward jumps.
     */
    private AppsRootFragment moreFragment;
    private AppsFitnessImageView m_vBackgroundView; //背景图片
    private String ServerUrL;
    private String logoImageUrl = "";
    private HomePageinfor mHomePageinfor;
    /**
     * The same map instance is handed to every startReSizeLoadImageForHp1415 call, across views
     * and responses.
     */
    private HashMap<String, Object> imageMap = new HashMap<String, Object>();
    /**
     * Makes the pre-draw listener in ResizeTextViewHeigth do its work only until a positive height
     * is found.
     */
    boolean isScrooto = true;
    private int myImageHeight = 0; //首页第一栏图片高度
    /**
     * Nothing in this class assigns it, so every show and dismiss is guarded by a null check.
     */
    protected AppsLoadingDialog loginDialog;
    AppsHttpRequest request;//网络请求类
    String url;
    /**
     * Read from local config in both onCreate and onCreateView; it gates both reading and writing
     * of the cached response.
     */
    protected Boolean mOpenCache = false;//是否适用缓存
    /**
     * The no-argument constructor lets the framework re-create the fragment; the other passes the
     * host activity and container id to AppsRootFragment.
     */
    public Home_PageLayout6Fragment(){
	}
	public Home_PageLayout6Fragment(AppsFragmentActivity activity,
                                    int containerId) {
		super(activity, containerId);
	}

	/**
	 * Creates the picture list and the adapter and registers this fragment as the adapter's
	 * listener. The cache flag and server address read here are read again in onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppsFitnessImageViewList = new ArrayList<AppsFitnessImageView>();
		mContext = getActivity();
		mOpenCache = (Boolean)AppsLocalConfig.readConfig(mContext,"cache.data","OpenCache",false,2);
		mAppsShowPageAdapter = new AppsShowHomePageAdapter(mContext,
				AppsFitnessImageViewList);
		mAppsShowPageAdapter.setAppsShowImageViewListener(this);
		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
	}

	/**
	 * mHomePageinfor is a field, so it outlives a destroyed view; when the view is rebuilt, the
	 * earlier result is reused and no new request is made.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mContext = getActivity();
		mOpenCache = (Boolean)AppsLocalConfig.readConfig(mContext,"cache.data","OpenCache",false,2);
		View view = inflater.inflate(
				R.layout.fragment_home_page_layout6, container,
				false);
		AppsImageViewList = new ArrayList<AppsFitnessImageView>();
		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
		initViews(view);
		initListener();
		// A null result means no response has been parsed yet, so the data is fetched; an earlier
		// result without pictures gets the default image instead.
		if(mHomePageinfor==null){
			initData();
		}else if(mHomePageinfor!=null&&mHomePageinfor.getPicArry()!=null&&mHomePageinfor.getPicArry().size()>0){
			if(mHomePageinfor!=null&&mHomePageinfor.getPicArry()!=null&&mHomePageinfor.getPicArry().size()>0){
				m_vBackgroundView.startReSizeLoadImageForHp1415(
						mHomePageinfor.getPicArry().get(0), 0, true, imageMap);
				AppsImageViewList.add(m_vBackgroundView);
			}	
		}else{
			SetDefaultImage();
		}
		return view;
	}
	 
	/**
	 * Clears the title and shows the navigation bar each time the fragment resumes.
	 */
	@Override
    public void onResume() {
        super.onResume();
        setTitle("");
        showNavigationBar(true);
    }

	@Override
	public void onDestroyView() {
		if (homepage6_logo != null) {
			homepage6_logo.setVisibility(View.GONE);
		}
		super.onDestroyView();
	}

	/**
	 * Sets the page background, attaches the logo bar, sizes the menu panel, then fills the five
	 * icons, titles and text color and wires the five buttons. It must run before anything touches
	 * m_vBackgroundView.
	 */
	public void initViews(View view) {
		view.setBackgroundDrawable(new BitmapDrawable(AppsDataInfo.getInstance(
				getActivity()).getHomepageBackground()));
		m_vBackgroundView = (AppsFitnessImageView)view.findViewById(R.id.image_view_backgroup);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and added to the navigation view with match-parent params, so
		// the logo fills that bar.
		homepage6_logo = inflater.inflate(R.layout.base_homepage_logo_bar, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		View myview = getNavigationView();
		ImageView imageLogo = (ImageView) homepage6_logo.findViewById(R.id.base_homepage_logo_bar_image);
		Bitmap bitmap_logo =AppsDataInfo.getInstance(mContext).getHomepageLayoutLogo();
		if(bitmap_logo!=null){
			imageLogo.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		}
		((ViewGroup) myview).addView(homepage6_logo, params);
		
		LinearLayout li_menu=(LinearLayout) view.findViewById(R.id.homepage6_menu);
		Bitmap bitmap_homepage6menu =AppsDataInfo.getInstance(mContext).getHomepageMenuBackground();
		// Only when a menu background bitmap exists is the panel resized, from a base of 320 by
		// 255 passed through fitSize; otherwise the layout's own size stays.
		if(bitmap_homepage6menu!=null){
			int w=320;
			int h=255;
			w =AppsCommonUtil.fitSize(getActivity(), w, h)[0];
			h =AppsCommonUtil.fitSize(getActivity(), w, h)[1];
			RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams)li_menu.getLayoutParams();
			p2.width = w;
			p2.height = h;
			li_menu.setLayoutParams(p2);
			li_menu.setBackgroundDrawable(new BitmapDrawable(bitmap_homepage6menu));
		}
		homepage6_img1=(ImageView)view.findViewById(R.id.homepage6_img1);
		// Icon i comes from entry i of the tab icon list, using the first name in that inner list,
		// loaded from the assets icon folder. The size checks keep both get calls in range, and a
		// failed read is logged with the background still set from the null bitmap.
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList() != null) {
			if ( AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().size() > 0) {
				if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().get(0).size() > 0) {
					String iconName1 = AppsDataInfo.getInstance(
							getActivity()).getHomePageTabIconsList().get(0).get(0);
                    Bitmap bitmapim1 = null;
                    try {
                        bitmapim1 = AppsImageFactory.getInstance().getBitmapFromAssets(getActivity(), "assets/projectinfo/www/images/icon/" + iconName1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    homepage6_img1.setBackgroundDrawable(new BitmapDrawable(bitmapim1));
				}
			}
		}
		// Same as the first icon, using entry 1; size() > 1 keeps get(1) in range.
		homepage6_img2=(ImageView)view.findViewById(R.id.homepage6_img2);
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList() != null) {
			if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().size() > 1){
				if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().get(1).size() > 0) {
					String iconName2 = AppsDataInfo.getInstance(
							getActivity()).getHomePageTabIconsList().get(1).get(0);
                    Bitmap bitmapim2 = null;
                    try {
                        bitmapim2 = AppsImageFactory.getInstance().getBitmapFromAssets(getActivity(), "assets/projectinfo/www/images/icon/" + iconName2);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    homepage6_img2.setBackgroundDrawable(new BitmapDrawable(bitmapim2));
				}
			}
		}
		// Same pattern for entry 2.
		homepage6_img3=(ImageView)view.findViewById(R.id.homepage6_img3);
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList() != null) {
			if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().size() > 2){
				if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().get(2).size() > 0) {
					String iconName3 = AppsDataInfo.getInstance(
							getActivity()).getHomePageTabIconsList().get(2).get(0);
                    Bitmap bitmapim3 = null;
                    try {
                        bitmapim3 = AppsImageFactory.getInstance().getBitmapFromAssets(getActivity(), "assets/projectinfo/www/images/icon/" + iconName3);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    homepage6_img3.setBackgroundDrawable(new BitmapDrawable(bitmapim3));
				}
			}
		}
		// Same pattern for entry 3.
		homepage6_img4=(ImageView)view.findViewById(R.id.homepage6_img4);
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList() != null) {
			if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().size() > 3){
				if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().get(3).size() > 0) {
					String iconName4 = AppsDataInfo.getInstance(
							getActivity()).getHomePageTabIconsList().get(3).get(0);
                    Bitmap bitmapim4 = null;
                    try {
                        bitmapim4 = AppsImageFactory.getInstance().getBitmapFromAssets(getActivity(), "assets/projectinfo/www/images/icon/" + iconName4);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    homepage6_img4.setBackgroundDrawable(new BitmapDrawable(bitmapim4));
				}
			}
		}
		// Same pattern for entry 4.
		homepage6_img5=(ImageView)view.findViewById(R.id.homepage6_img5);
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList() != null) {
			if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().size() > 4){
				if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().get(4).size() > 0) {
					String iconName5 = AppsDataInfo.getInstance(
							getActivity()).getHomePageTabIconsList().get(4).get(0);
                    Bitmap bitmapim5 = null;
                    try {
                        bitmapim5 = AppsImageFactory.getInstance().getBitmapFromAssets(getActivity(), "assets/projectinfo/www/images/icon/" + iconName5);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    homepage6_img5.setBackgroundDrawable(new BitmapDrawable(bitmapim5));
				}
			}
		}

        AppsDataInfo.getInstance(getActivity()).getAllTabList();
        String color= AppsDataInfo.getInstance(getActivity()).getHomePageTextColor();
        // Color.parseColor throws on a string it cannot read; each view catches that on its own,
        // so such a view keeps the layout's color.
        color = AppsCommonUtil.getTextColor(color);
        homepage6_textView1=(TextView)view.findViewById(R.id.homepage6_company);
        try {
            homepage6_textView1.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
        }
        homepage6_textView2 = (TextView)view.findViewById(R.id.homepage6_rec);
        try {
            homepage6_textView2.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
        }
        homepage6_textView3=(TextView)view.findViewById(R.id.homepage6_list);
        try {
            homepage6_textView3.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
        }
        homepage6_textView4=(TextView)view.findViewById(R.id.homepage6_class);
        try {
            homepage6_textView4.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
        }
        homepage6_textView5=(TextView)view.findViewById(R.id.homepage6_more);
        try {
            homepage6_textView5.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
        }

        // Titles are filled only when home-page text is not hidden; each size check covers a list
        // shorter than five, and entries past the fifth are ignored.
        if (!AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden()) {
            List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity()).getHomePageTabList();
            if (list.size() > 0) {
                homepage6_textView1.setText(list.get(0).getTitle());
            }
            if (list.size() > 1) {
                homepage6_textView2.setText(list.get(1).getTitle());
            }
            if (list.size() > 2) {
                homepage6_textView3.setText(list.get(2).getTitle());
            }
            if (list.size() > 3) {
                homepage6_textView4.setText(list.get(3).getTitle());
            }
            if (list.size() > 4) {
                homepage6_textView5.setText(list.get(4).getTitle());
            }
        }

		// All five buttons share this fragment as listener; onClick maps them by id.
		view.findViewById(R.id.homepage6_nar1).setOnClickListener(this);
		view.findViewById(R.id.homepage6_nar2).setOnClickListener(this);
		view.findViewById(R.id.homepage6_nar3).setOnClickListener(this);
		view.findViewById(R.id.homepage6_nar4).setOnClickListener(this);
		view.findViewById(R.id.homepage6_nar5).setOnClickListener(this);
	}
	
	/**
	 * The request object is created once and reused. It posts the tab id and the jsoncallback name
	 * to server + "/wc_mg/tabs_getHomePage.action", and the reply comes back through
	 * httpRequestDidFinish or httpRequestDidFail.
	 */
	public void initData() {
		if (request == null) {
			request = new AppsHttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", getHomePageCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getHomePage.action");
		// url is stored in a field because the cache read and write use it as a key; ReadCacheData
		// before initData has run would pass a null url.
		url = stringBuffer.toString();
		// The loading dialog shows only if one was assigned; both request callbacks dismiss it.
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_loading));
		}
		request.post(this, url,params);
	}
	/* 设置默认图片*/
	public void SetDefaultImage() {
		String navBarBackgroundString = AppsDataInfo.getInstance(getActivity()).getSkinPath()+ "/images/themeIcon.png";
		Bitmap navBarBackgroundBitmapbg = null;
        try {
            navBarBackgroundBitmapbg = AppsImageFactory.getInstance().getBitmapFromAssets(getActivity(), navBarBackgroundString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When the asset is missing or unreadable, the background view is left as it is.
        if(navBarBackgroundBitmapbg!=null){
			float w = (float)navBarBackgroundBitmapbg.getWidth() / 320;
			int bW =320;
			int bH = (int)((float)navBarBackgroundBitmapbg.getHeight()/w);
            bW = AppsCommonUtil.fitSize(getActivity(), bW, bH)[0];
            bH = AppsCommonUtil.fitSize(getActivity(), bW, bH)[1];
			float bRatio = (float) bW * 1.0f / (float) bH * 1.0f;
			int bWs = navBarBackgroundBitmapbg.getWidth();
			int bHs = navBarBackgroundBitmapbg.getHeight();
			float bScale = (float) bWs * 1.0f / (float) bHs * 1.0f;
			int bWScaled = (int) (bW / bScale);
			m_vBackgroundView.setImageViewBackgroundDrawable(new BitmapDrawable(
					navBarBackgroundBitmapbg));
			m_vBackgroundView.fitSize(
					navBarBackgroundBitmapbg,
                    new int[]{bW, bH});
		}
	}
	/**
	 * The same tab id is sent as a request parameter and used with url as the cache key.
	 */
	private String getHomePageCustomizeTabId(){
		return AppsDataInfo.getInstance(getActivity()).getHomePageCustomizeTabId();
	}

	public void initListener() {

	}
	//重新设置第一栏高度
	public void ResizeTextViewHeigth() {
		isScrooto = true;
		if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
			ViewTreeObserver vto = AppsImageViewList.get(0)
					.getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					if (isScrooto) {
						if (AppsImageViewList.get(0).ImageHeigth > 0
								&& AppsImageViewList.get(0).Imagewidth > 0) {
							float size = (float) AppsImageViewList.get(0).ImageHeigth
									/ (float) AppsImageViewList.get(0).Imagewidth;
							int height = (int) (AppsFragmentContainerActivity.screenWidth * size);
							if (height > 0) {
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
										AppsFragmentContainerActivity.screenWidth,
										height);
								// Once a positive height is found, later draws skip the work until
								// ResizeTextViewHeigth is called again.
								isScrooto = false;
							}
						}
					}
					return true;
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Buttons nar1 to nar5 map to tab indexes 0 to 4; other ids are ignored.
		int nav_id = v.getId();
		switch (nav_id) {
		case R.id.homepage6_nar1:
			select(0);
			break;
		case R.id.homepage6_nar2:
			select(1);
			break;
		case R.id.homepage6_nar3:
			select(2);
			break;
		case R.id.homepage6_nar4:
			select(3);
			break;
		case R.id.homepage6_nar5:
			select(4);
			break;

		default:
			break;
		}
	}

	@Override
	public void select(int index) {
        // An index past the end of fragmentList is ignored.
        if(index>fragmentList.size()-1){
            return;
        }
		AppsFragmentInfo info = fragmentList.get(index);
		if(info!=null){
			// When LogOutJumpToMember returns true, it has handled the tap and nothing is pushed.
			if(MainTools.LogOutJumpToMember(getActivity(), info)){
				return;
			}
		}
		// The bundle carries the tab's class name, ids, title and index to the pushed fragment.
		Bundle bundle = new Bundle();
		bundle.putString("fragment", info.getClassName());
		bundle.putString("customizedTabId", info.getCustomizeTabId());
		bundle.putString("sysTabName",info.getSysTabName());
		bundle.putString("homePage", info.getHomePage());
		bundle.putString("title", info.getTitle());
		bundle.putInt("index", info.getIndex());
		// Only the tab whose system name is "More" has its pushed fragment kept, so sendDirect can
		// forward to it later.
		if(info.getSysTabName().equals("More")){
			AppsFragment fragment; 
			fragment = super.pushNext(info.getClassName(), true, bundle);
			moreFragment=(AppsRootFragment)fragment;
		}
		else{
			super.pushNext(info.getClassName(), true, bundle);
		}
	}

	@Override
	public void sendDirect(String tabID, int index, boolean shouldDirect) {
		// With shouldDirect false, nothing is pushed; the jump is passed on only when the index is
		// 4 or more, there are more than five tabs, and a More fragment already exists.
		if(!shouldDirect) {
            if (index>=4&&fragmentList.size()>5&&moreFragment!=null) {
                AppsMoreFragment mf = (AppsMoreFragment)moreFragment;
                mf.sendDirect(tabID, shouldDirect);
            }
        }else {
            // An index at or past the tab count is ignored.
            if(fragmentList.size() <= index){
                return;
            }
            final String ID = tabID;
            final boolean should = shouldDirect;
            // With more than five tabs, the fifth button opens More, so any index of 4 or more
            // goes through select(4). With 7 tabs and index 5, More is pushed and tabID is
            // forwarded 50 ms later. With exactly 5 tabs, index 4 is selected directly.
            if (index>=4&&fragmentList.size()>5) {
                // Pushes the More tab first so moreFragment is assigned, then forwards the jump
                // after a short delay to let that fragment come up; forwarding at once could reach
                // a More fragment that is not ready yet. moreFragment stays null when the login
                // check takes the tap.
                moreFragment = null;
                select(4);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
                        if (mf != null) {
                            mf.sendDirect(ID,should);
                        }
                    }
                },50l);
            }else {
                select(index);
            }
        }
	}

	/**
	 * Called at the start of both request callbacks.
	 */
	public void onCancelLoadingDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }
	//读取缓存数据
	public HomePageinfor ReadCacheData(){
		HomePageinfor myHomePageinfor=null;
		if(mOpenCache){
			myHomePageinfor=AppsCacheManager.defaultManager().ReadHomePageinforCache(mContext, url, getHomePageCustomizeTabId());
		}
		return myHomePageinfor;
	}
	/**
	 * Replaces mHomePageinfor with the cached copy and shows its first picture, or the default
	 * image when it has none.
	 */
	public void DealCacheView(){
		if(mOpenCache){
			mHomePageinfor=ReadCacheData();
		}
		if(mHomePageinfor!=null&&mHomePageinfor.getPicArry()!=null&&mHomePageinfor.getPicArry().size()>0){
			if(mHomePageinfor!=null&&mHomePageinfor.getPicArry()!=null&&mHomePageinfor.getPicArry().size()>0){
				m_vBackgroundView.startReSizeLoadImageForHp1415(
                        mHomePageinfor.getPicArry().get(0), 0, true, imageMap);
				AppsImageViewList.add(m_vBackgroundView);
			}
		}else{
			SetDefaultImage();
		}
	}
	/**
	 * The loading dialog is dismissed first whatever the response holds.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		// An empty response shows cached data only when caching is on; otherwise the background is
		// left unchanged.
		if (TextUtils.isEmpty(responseData)){
			if(mOpenCache){
				DealCacheView();
			}
			return;	
		}
		// When MainTools.subStringToJSONObject yields null, the response is dropped, with no cache
		// or default fallback.
		JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
		if (jsonObject != null) {
			if(mOpenCache){
			// The raw response is saved before parsing, under url and the tab id, so a later empty
			// or failed request can rebuild the view from it.
			AppsCacheManager.defaultManager().saveAndClear(mContext, url,
                    getHomePageCustomizeTabId(), responseData,
					1);
			}
			// Only the first picture of the parsed result is shown; a result with no pictures gets
			// the default image.
			mHomePageinfor=MainTools.jsonParseHomePage1415(jsonObject);
			if(mHomePageinfor!=null&&mHomePageinfor.getPicArry()!=null&&mHomePageinfor.getPicArry().size()>0){
				if(mHomePageinfor!=null&&mHomePageinfor.getPicArry()!=null&&mHomePageinfor.getPicArry().size()>0){
					m_vBackgroundView.startReSizeLoadImageForHp1415(
                            mHomePageinfor.getPicArry().get(0), 0, true, imageMap);
					AppsImageViewList.add(m_vBackgroundView);
				}
			}else{
				SetDefaultImage();
			}
		}
	}

	/**
	 * A failed request shows cached data when caching is on, otherwise the default image.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		if(mOpenCache){
			DealCacheView();
		}else{
			SetDefaultImage();
		}
	}

	@Override
	public void didClick(View view, int position) {
	}
}
