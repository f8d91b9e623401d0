/*
 * Loads the app's bundled configuration file once as JSON and turns it into the tab, layout,
 * color, icon, server and image settings that the rest of the app asks for. The first getInstance
 * call builds the single instance, and its constructor reads the asset and runs parseJSON.
 * parseJSON fills the scalar settings and then calls parseDataList, which sets the static
 * homePageLayout and sorts each dataList entry into the normal tab list or the special list. Most
 * getters read either those lists or the raw dataList entry at index 1, which holds the homepage.
 * Derived lists such as the home tabs, the More tabs and the icon pairs are built on first request
 * and cached in fields, so later calls return the same list objects. Image getters try a
 * configured asset first and fall back to files in the skin folder picked by the homepage layout
 * number.
 */
package com.quamerio.base.vo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.constants.AppsLayoutConstants;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.guoxuelian.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every setting lives in the one instance created by getInstance. Nothing in this class resets
 * instance, so the values describe the file as it was read on first use.
 */
public class AppsDataInfo {

	public static final boolean TEST_SQ_MODE = true;

	/**
	 * Set by parseDataList from the homepage entry's layout, such as layout14. It stays "" when
	 * dataList is missing or has fewer than two entries, and getSkinPath and getHomePageSkin then
	 * cannot parse a number from it.
	 */
	public static String homePageLayout="";
	
	/**
	 * Assigned on the first getInstance call, before the constructor runs, because startParse
	 * opens the asset through it. Contexts passed on later calls are ignored.
	 */
	private static Context applicationContext;
	
	private static AppsDataInfo instance ;
	
	private String navBar="";
	
	private String server="";
	private String moreLayout="layout1";
	private String moreTitle="更多";
	private String moreIcon="icon-0061.png";
	private String appLanguage="zh_cn";
	private String othersStartPic="";
	private String alltabiconlist="";
	
	private String iphone5StartPic="";
	
	private String tabBar="";
	
	private String currentTabBar="";
	/**
	 * Default tab text color. getTabBarFont returns it unchanged unless the file supplies another
	 * value.
	 */
	private String tabBarFont="#ffffff";
	
	/**
	 * Built by getHomePage on first successful call and reused afterward.
	 */
	private AppsFragmentInfo homePageFragmentInfo=null;
	private boolean isIgnoreHomepage=true;
	/**
	 * The raw dataList array from the file. Entry 1 is read as the homepage throughout, and entry
	 * 0 never becomes a tab. It stays null if the key is absent.
	 */
	JSONArray dataList =null;
	 
	/**
	 * Cache for getAllMoreIconsList. Each element is a pair: an icon name and its "c" variant.
	 */
	private List<List<String>> MoreIconsList= new ArrayList<List<String>>();

	/**
	 * Tabs for the main navigation, in file order, filled by parseDataList. The home/More split
	 * and getTabIndexByTabID all index into this list.
	 */
	private List<AppsFragmentInfo> allTabList = new ArrayList<AppsFragmentInfo>();
	private List<AppsFragmentInfo> homePageTabList = new ArrayList<AppsFragmentInfo>();
	private List<AppsFragmentInfo> homePageWithMoreTabList = new ArrayList<AppsFragmentInfo>();
	private List<AppsFragmentInfo>  moreTabList = new ArrayList<AppsFragmentInfo>();
	/**
	 * Shared cache of icon pairs. Whichever of getHomePageTabIconsList, getAllTabIconsList or
	 * getAllTabIconsListNoMore runs first fills it. All three return it as soon as it is
	 * non-empty, so the others then return that same content.
	 */
	private List<List<String>> homePageTabIconsList = new ArrayList<List<String>>();
	private List<List<String>> MoreIconsLisOgmentInfo=null;
	/**
	 * Receives each tab for which tabOnlyForBackend returned true. These tabs never enter
	 * allTabList.
	 */
	private List<AppsFragmentInfo>  backendMicroMallTabList= new ArrayList<AppsFragmentInfo>();
	/**
	 * Receives the same tabs as backendMicroMallTabList, added inside tabOnlyForBackend itself. It
	 * is read through getSpecialAllListTab and the two MicroMall lookups.
	 */
	public List<AppsFragmentInfo>  specialMicroMallTabList= new ArrayList<AppsFragmentInfo>();
	private static boolean hasParsed = false;
	
	private AppsDataInfo() {
		startParse();
	}

	/**
	 * Double-checked creation. The outer null test skips locking once the instance exists, and the
	 * inner test stops a thread that waited on the lock from building a second instance.
	 * applicationContext is assigned before the constructor because parsing reads assets through
	 * it.
	 */
	public static AppsDataInfo getInstance(Context context){

		if(instance == null){
			synchronized (AppsDataInfo.class) {
				applicationContext = context.getApplicationContext();
				if(instance == null){
					instance = new AppsDataInfo();
				}
			}
		}
		return instance;
	}
	
	public String getSkinPath(){
		// Strips the leading "layout" and reads the rest as a number. For example, "layout7" gives
		// 7 and a path ending in skin-007, and "layout14" gives skin-014. A homePageLayout not of
		// that form throws NumberFormatException.
		int layoutNo = Integer.parseInt(getHomePageLayout().substring("layout".length()));
		return String.format("assets/projectinfo/www/css/skin-%03d", layoutNo);
	}
	
	private void startParse(){
		try {
			// An IOException while opening the asset is printed and leaves every setting at its
			// default.
			InputStream is = applicationContext.getAssets().open("projectinfo/doc/data.info");
			// The 50 KB size only bounds each read. The loop appends chunks until read returns -1,
			// so a larger file is still read whole.
			byte[] buffer = new byte[50*1024];
			int pos = 0;
			StringBuilder dataInfoString = new StringBuilder();
			try {
				while ((pos = is.read(buffer)) != -1) {
					// Each chunk is decoded separately with the platform default charset.
					String content = new String(buffer,0,pos);
					dataInfoString.append(content);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}finally{
				try {
					
					// parseJSON runs in finally, so it is tried even if reading stopped early with
					// an exception. Any parse failure is printed, and settings not yet reached
					// keep their defaults.
					parseJSON(dataInfoString.toString());
					hasParsed = true;
					is.close(); 
				} catch (IOException e) {
					e.printStackTrace();
				}catch (Exception e) { 
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void parseJSON(String jsonString) throws JSONException, Exception{
		// Every key read below is optional: a missing key keeps the field's initial value. A
		// present key of the wrong type throws JSONException and stops the rest of the parse.
		JSONObject jsonObject = new JSONObject(jsonString);
		// display Navigation Bar background image
		if (jsonObject.has("navBar")) {
			navBar = jsonObject.getString("navBar");
		}
		// display Tabs Bar background image
		if (jsonObject.has("tabBar")) {
			tabBar = jsonObject.getString("tabBar");
		}
		// display current tab background image
		if (jsonObject.has("currentTabBar")) {
			currentTabBar = jsonObject.getString("currentTabBar");
		}
		// display tab font color
		if (jsonObject.has("tabBarFont")) {
			tabBarFont = jsonObject.getString("tabBarFont");
		}
		// display more layout
		if (jsonObject.has("moreLayout")) {
			// The nested object configures the More screen: folder under tabLayoutVO picks its
			// layout, and tabTitle and iconURL override the More tab's title and icon.
			JSONObject moreLayout_JSONObject = jsonObject
					.getJSONObject("moreLayout");
			if (moreLayout_JSONObject.has("tabLayoutVO")) {
				JSONObject tabLayoutVO = moreLayout_JSONObject
						.getJSONObject("tabLayoutVO");
				if (tabLayoutVO.has("folder")) {
					moreLayout = tabLayoutVO.getString("folder");
				}
			}
			if (moreLayout_JSONObject.has("tabTitle")) {
				moreTitle = moreLayout_JSONObject.getString("tabTitle");
				Log.v("tabTitle",moreTitle);
			}
			if (moreLayout_JSONObject.has("iconURL")) {
				// Only the abstractLastFix form of the URL is kept. The icon-pair methods use it
				// as the More icon name.
				moreIcon = AppsCommonUtil.abstractLastFix(moreLayout_JSONObject.getString("iconURL"));
			}
		}
				
		// display system language
		if (jsonObject.has("language")) {
			appLanguage = jsonObject.getString("language");
		}
		// display OthersStartPic
		if (jsonObject.has("OthersStartPic")) {
			othersStartPic = jsonObject.getString("OthersStartPic");
		}
		// display Iphone5StartPic
		if (jsonObject.has("Iphone5StartPic")) {
			iphone5StartPic = jsonObject.getString("Iphone5StartPic");
		}
		// display tomcatUrl
		if (jsonObject.has("tomcatUrl")) {
			server = jsonObject.getString("tomcatUrl");
		}
		
		if (jsonObject.has("dataList")) {
			dataList =  jsonObject.getJSONArray("dataList");
		}

		// Called even when dataList is absent. parseDataList returns at once on null, leaving
		// every tab list empty.
		parseDataList(dataList);

		hasParsed = true;
	}
	
	public AppsFragmentInfo getHomePage(){
		// Cached after the first successful build. If dataList is null or has no entry 1, the
		// exception is caught and printed and null is returned, so the next call tries again.
		if(homePageFragmentInfo!=null){
			return homePageFragmentInfo;
		}
		try {
			JSONObject  dataListItem =  dataList.getJSONObject(1);
			if(dataListItem!=null){
				
				homePageFragmentInfo=new AppsFragmentInfo();
				
				// Reads the same entry-1 fields as parseDataList, plus searchBarColor, which only
				// the homepage object gets.
				if(dataListItem.has("sysTabName")){
					String sysTabName = dataListItem.getString("sysTabName");
					homePageFragmentInfo.setSysTabName(sysTabName);
				}
				
				if(dataListItem.has("layout")){
					String layout = dataListItem.getString("layout");
					homePageFragmentInfo.setLayout(layout);

				}
				//Homepage Tab : customizeId
				if(dataListItem.has("customizeId")){
					// A top-level customizeId wins. data.customizeTabId is used only when
					// customizeId is absent.
					String customizeId = dataListItem.getString("customizeId");
					homePageFragmentInfo.setCustomizeTabId(customizeId);
				}else if(dataListItem.has("data")){
					JSONObject data = dataListItem.getJSONObject("data");
					if(data.has("customizeTabId")){
						String tabId = data.getString("customizeTabId");
						homePageFragmentInfo.setCustomizeTabId(tabId);
					}
				}
				//Homepage Tab : data
				if(dataListItem.has("data")){
					JSONObject data = dataListItem.getJSONObject("data");
					if(data.has("tabTitle")){
						String tabTitle= data.getString("tabTitle");
						homePageFragmentInfo.setTitle(tabTitle);
					}
					// homepage data color
					if(data.has("color")){
						String color= data.getString("color");
						homePageFragmentInfo.setColor(color);
					}
					// homepage data searchBarColor
					if(data.has("searchBarColor")){
						String searchBarColor= data.getString("searchBarColor");
						homePageFragmentInfo.setSearchBarColor(searchBarColor);
					}
				}
					
				// Relies on parseDataList having set homePageLayout. The class name takes the form
				// com.quamerio.shell.home_page.<layout in lower case>.<filtered sysTabName><layout
				// with upper first letter>Fragment. For layout5, the package segment is layout5.
				homePageFragmentInfo.setHomePage(homePageLayout);
				homePageFragmentInfo
						.setClassName("com.quamerio.shell.home_page."
								+ homePageLayout.toLowerCase()
								+ "."
								+ AppsCommonUtil
										.filterHorizontalCharacter(homePageFragmentInfo
												.getSysTabName())
								+ AppsCommonUtil
										.upperFirstLetterHomePageLayout(homePageLayout)
								+ "Fragment");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return homePageFragmentInfo;		
	}
	
	/**
	 * Reads the tab entries of dataList into the tab lists.
	 */
	public void parseDataList(JSONArray dataList)  throws Exception  {
		if(null == dataList){
			return ;
		}
		// Entry 1 must carry a string layout; otherwise getString throws and parsing ends. A value
		// containing "tm-" keeps only the part after its last hyphen, so "tm-layout14" becomes
		// "layout14". Other values are used unchanged.
		if (dataList.length() > 1) {
			// HomePage
			JSONObject homePageItem = dataList.getJSONObject(1);
			String layout = homePageItem.getString("layout");
			if(layout.contains("tm-")){
				String[] split = layout.split("-");
				homePageLayout = split[split.length-1];
			} else {
				homePageLayout= layout;
			}
		}
		
		// Clearing first means a second call replaces the lists rather than appending to them. The
		// lazily built caches such as homePageTabList are not cleared here.
		backendMicroMallTabList.clear();
		specialMicroMallTabList.clear();
		allTabList.clear();
		
		// Both branches leave the start at 1, so the loop skips entry 0 and begins with the
		// homepage entry.
		int startTabIndex = 1;
		String currentHomepageLayout = getHomePageLayout();
		if(currentHomepageLayout != null && (currentHomepageLayout.equals("layout14")||currentHomepageLayout.equals("layout15")||currentHomepageLayout.equals("layout16")||currentHomepageLayout.equals("layout17"))){
			startTabIndex = 1;
		}
		
		// Each entry becomes one AppsFragmentInfo. A failing getJSONObject or getString here
		// throws out of the whole method, and later entries are not read.
		for (int k = startTabIndex; k < dataList.length(); k++) {
			JSONObject dataListItem = dataList.getJSONObject(k);

			if (dataListItem != null) {
				AppsFragmentInfo appsFragmentInfo = new AppsFragmentInfo();
				if (dataListItem.has("sysTabName")) {
					String sysTabName = dataListItem.getString("sysTabName");
					appsFragmentInfo.setSysTabName(sysTabName);
				}
				if (dataListItem.has("sysTabNameTag")) {
					String sysTabNameTag = dataListItem.getString("sysTabNameTag");
					appsFragmentInfo.setSysTabNameTag(sysTabNameTag);
				}
				if (dataListItem.has("layout")) {
					String layout = dataListItem.getString("layout");
					appsFragmentInfo.setLayout(layout);

				}
				// Tab : customizeId
				if (dataListItem.has("customizeId")) {
					String customizeId = dataListItem.getString("customizeId");
					appsFragmentInfo.setCustomizeTabId(customizeId);
				} else if (dataListItem.has("data")) {
					JSONObject data = dataListItem.getJSONObject("data");
					if (data.has("customizeTabId")) {
						String tabId = data.getString("customizeTabId");
						appsFragmentInfo.setCustomizeTabId(tabId);
					}
				}
				// Tab : data
				if (dataListItem.has("data")) {
					JSONObject data = dataListItem.getJSONObject("data");
					if (data.has("tabTitle")) {
						String tabTitle = data.getString("tabTitle");
						appsFragmentInfo.setTitle(tabTitle);
					}
					// homepage data color
					if (data.has("color")) {
						String color = data.getString("color");
						appsFragmentInfo.setColor(color);
					}
				}
				// Each tab records the homepage layout, not its own layout, through setHomePage.
				appsFragmentInfo.setHomePage(currentHomepageLayout);
				
				// For layouts 16 and 17 this tab is shown with layout8. This matches
				// tabOnlyForBackend keeping it as a normal tab for those two layouts.
				if((currentHomepageLayout.equals("layout16")||currentHomepageLayout.equals("layout17")) 
						&& appsFragmentInfo.getSysTabNameTag().equals("LynxPhoto_H_Info_Tab_Level2")){
					appsFragmentInfo.setLayout("layout8");
				}
				
				// Index 1 is the homepage entry. For layouts 14 to 17 it gets a fixed class; for
				// any other layout no class name is set for it here, and getHomePage builds the
				// homepage class name separately. For the other entries, the three tags tested
				// next name the fragment by sysTabNameTag, in both the package segment and the
				// class prefix; all remaining tabs use sysTabName.
				if (startTabIndex == 1&&k==1) {
					if(currentHomepageLayout.equals("layout14")){
						appsFragmentInfo.setClassName("com.quamerio.shell.home_page.base.lynx.Home_PageLayoutBaseLynxkFragment");
					}else if(currentHomepageLayout.equals("layout15")){
						appsFragmentInfo.setClassName("com.quamerio.shell.home_page.base.lynx2.Home_PageLayoutBaseLynxkFragment2");
					}else if(currentHomepageLayout.equals("layout16")){
						appsFragmentInfo.setClassName("com.quamerio.shell.home_page.base.lynx3.Home_PageLayoutBaseLynxkFragment3");
					}else if(currentHomepageLayout.equals("layout17")){
						appsFragmentInfo.setClassName("com.quamerio.shell.home_page.base.lynx4.Home_PageLayoutBaseLynxkFragment4");
					}
				} else if(!TextUtils.isEmpty(appsFragmentInfo.getSysTabNameTag()) && (
						appsFragmentInfo.getSysTabNameTag().equals("LynxAbout_Merchant") 
						|| appsFragmentInfo.getSysTabNameTag().equals("LynxcLink_Web_Info_Tab")
						|| appsFragmentInfo.getSysTabNameTag().equals("LynxPhoto_Info_Post_Tab"))){
					//LynxAbout_Merchant，LynxcLink_Web_Info_Tab，LynxPhoto_Info_Post_Tab的fragment目录以sysNameTag作为目录名
					appsFragmentInfo
						.setClassName("com.quamerio.shell.tabs."
								+ AppsCommonUtil.filterHorizontalCharacterAndLowerCase(appsFragmentInfo.getSysTabNameTag())
								+ "."
								+ appsFragmentInfo.getLayout().toLowerCase()
								+ "."
								+ AppsCommonUtil.filterHorizontalCharacter(appsFragmentInfo.getSysTabNameTag())
								+ AppsCommonUtil.upperFirstLetterHomePageLayout(appsFragmentInfo.getLayout())
								+ "Fragment");
				} else {
					// Derived class name, e.g. sysTabName "Product-Level2" with layout "layout3"
					// gives roughly com.quamerio.shell.tabs.<filtered lower-case
					// name>.layout3.<filtered name>Layout3Fragment. The exact forms come from the
					// AppsCommonUtil helpers.
					appsFragmentInfo
						.setClassName("com.quamerio.shell.tabs."
								+ AppsCommonUtil.filterHorizontalCharacterAndLowerCase(appsFragmentInfo.getSysTabName())
								+ "."
								+ appsFragmentInfo.getLayout().toLowerCase()
								+ "."
								+ AppsCommonUtil.filterHorizontalCharacter(appsFragmentInfo.getSysTabName())
								+ AppsCommonUtil.upperFirstLetterHomePageLayout(appsFragmentInfo.getLayout())
								+ "Fragment");
				}
							
				// Re-reads sysTabName so that tabOnlyForBackend gets "" rather than a missing
				// value. The check runs only when the entry has a sysTabNameTag.
				String msysTabName = "";
				if (dataListItem.has("sysTabName")) {
					msysTabName = dataListItem.getString("sysTabName");
				}
				boolean addbackendMicroMallTabList=false;
				if(dataListItem.has("sysTabNameTag")){
					String msysTabNameTag = dataListItem.getString("sysTabNameTag");
					addbackendMicroMallTabList=tabOnlyForBackend(msysTabNameTag,msysTabName,appsFragmentInfo);
				}
				// A matched tab goes to backendMicroMallTabList, after tabOnlyForBackend has
				// already put it in specialMicroMallTabList. An unmatched tab goes to allTabList
				// unless its title equals the fixed title tested below, in which case it lands in
				// no list.
				if(addbackendMicroMallTabList){
					backendMicroMallTabList.add(appsFragmentInfo);
				}else{
					if(!appsFragmentInfo.getTitle().equals("优惠券")){
						allTabList.add(appsFragmentInfo);
					}
  				}
			}
		}
	}






	/**
	 * Returns true when the name/tag pair marks a tab kept out of the main navigation, and as a
	 * side effect adds that tab to specialMicroMallTabList. Activity and Online-Chat match by name
	 * alone, whatever the tag. Photo-Info-Tab-Level2 with its tag stays a normal tab only for
	 * layouts 16 and 17. It reads the static homePageLayout, so it must run after parseDataList
	 * sets it.
	 */
	public boolean tabOnlyForBackend(String msysTabNameTag,String msysTabName,AppsFragmentInfo appsFragmentInfo){
		boolean isBackend=false;
		if(msysTabName.equals("Product-Level2")&&msysTabNameTag.equals("MicroMall")){
			specialMicroMallTabList.add(appsFragmentInfo);
			isBackend =  true;
		}else if(msysTabName.equals("Product-Order")&&msysTabNameTag.equals("MicroMall")){
			specialMicroMallTabList.add(appsFragmentInfo);
			isBackend =  true;
		}else if(msysTabName.equals("Photo-Info-Tab-Level2")&&msysTabNameTag.equals("LynxPhoto_H_Info_Tab_Level2")){
			if(homePageLayout.equals("layout16")||homePageLayout.equals("layout17")){//对于16和17，这个tab以layout8的方式被选中
				isBackend = false;	
			}else{//对于其他，这个tab不被选中
				specialMicroMallTabList.add(appsFragmentInfo);
				isBackend =  true;
			}
		}else if(msysTabName.equals("Photo-Info-Tab-Level1")&&msysTabNameTag.equals("LynxAdvertisingH_Photo_Info_Tab_Level1")){
			specialMicroMallTabList.add(appsFragmentInfo);
			isBackend =  true;
		}else if(msysTabName.equals("Product-Order")&&msysTabNameTag.equals("ZXMarketModuleOrder")){
			specialMicroMallTabList.add(appsFragmentInfo);
			isBackend =  true;
		}else if(msysTabName.equals("About-Merchant")&&msysTabNameTag.equals("LynxApplyFor_About_Merchant")){
			specialMicroMallTabList.add(appsFragmentInfo);
			isBackend =  true;
		}else if (msysTabName.equals("Activity")) {
			specialMicroMallTabList.add(appsFragmentInfo);
			isBackend =  true;
		}else if (msysTabName.equals("Online-Chat")) {
			specialMicroMallTabList.add(appsFragmentInfo);
			isBackend =  true;
		}
		return isBackend;
	}
	/**
	 * Builds one icon pair per tab in allTabList, by position in the filtered customizeTabsList,
	 * with no More slot. For example, 6 tabs and 6 kept icons give 6 pairs. If only 4 icons
	 * remain, reading indexes 4 and 5 throws JSONException, which is caught per item, so 4 pairs
	 * result. The result depends on which icon method filled the shared cache first.
	 */
	public List<List<String>> getAllTabIconsListNoMore() {
		if (homePageTabIconsList.size() > 0) {
			return homePageTabIconsList;
		}
		int homePageCount = allTabList.size();
		JSONArray customizeTabsList = null;
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homepage = dataList.getJSONObject(1);
				if (homepage.has("data")
						&& homepage.getJSONObject("data")
								.has("customizeTabsList")) {
					customizeTabsList = FilterMicroMallSomeExtraTabIcons();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (customizeTabsList != null && customizeTabsList.length() > 0) {
			for (int i = 0; i < homePageCount; i++) {
				try {
					// Each pair is the abstractLastFix icon name followed by its appsLastFix
					// variant with "c".
					String iconURL = customizeTabsList.getJSONObject(i).getString("iconURL");
					iconURL = AppsCommonUtil.abstractLastFix(iconURL);
					List<String> iconURLs=new ArrayList<String>();
					Log.v("iconURLs11111111111",iconURL);
					iconURLs.add(iconURL);
					iconURLs.add(AppsCommonUtil.appsLastFix(iconURL, "c"));
					
					homePageTabIconsList.add(iconURLs); 
				}  catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return homePageTabIconsList;

	}
	
	public List<AppsFragmentInfo>  getAllTabList(){
		return allTabList;
	}
	
	public List<AppsFragmentInfo>  getHomePageTabList(){
		// Cached once non-empty; an empty result is rebuilt on every call.
		if(homePageTabList.size()>0){
			return homePageTabList;
		}
		boolean hasMore=hasMore();
		String layout=getHomePageLayout();
		// The slot count comes from AppsLayoutConstants for the layout, and when a More tab is
		// needed the last slot is reserved for it. For example, 5 slots, More needed and 10 tabs
		// give tabs 0 to 3 plus More, 5 entries in all. The bound check stops a list with fewer
		// tabs than slots from overrunning.
		int homePageCount = AppsLayoutConstants.getHomePageLayoutCount(layout);
		for(int i=0;i<homePageCount-(hasMore?1:0);i++){
			if(i<=allTabList.size()-1){
			  homePageTabList.add(allTabList.get(i));
			}
		}
		if(hasMore){
			// The synthetic More tab has an empty customize id and layout, so it matches no
			// dataList entry; only its class name points at a fragment.
			AppsFragmentInfo appsFragmentInfo = new AppsFragmentInfo();
			appsFragmentInfo.setSysTabName("More");
			appsFragmentInfo.setHomePage(getHomePageLayout());
			Log.v("moreTitle-set",moreTitle);
			appsFragmentInfo.setTitle(moreTitle);
			
			appsFragmentInfo.setCustomizeTabId("");
			appsFragmentInfo.setLayout("");
			// Class name of the More fragment, e.g. more layout "layout1" gives
			// com.quamerio.shell.more.layout1.More<Layout1>Fragment.
			appsFragmentInfo.setClassName("com.quamerio.shell.more."
					+ getMoreLayout()
					+ "."+appsFragmentInfo.getSysTabName()
					+ AppsCommonUtil
							.upperFirstLetterHomePageLayout(getMoreLayout())
							+ "Fragment");
			homePageTabList.add(appsFragmentInfo);
		}
		return homePageTabList;
	}
	/**
	 * 返回所有tab，需要时在相应位置插入More tab
	 */
	public List<AppsFragmentInfo>  getAllTabWithMoreList(){
		// Produces the full tab list with More inserted where the home bar puts it. For example, 5
		// slots, 10 tabs and More needed give tabs 0 to 3, then More, then tabs 4 to 9: 11
		// entries.
		if(homePageWithMoreTabList.size()>0){
			return homePageWithMoreTabList;
		}
		boolean hasMore=hasMore();
		String layout=getHomePageLayout();
		int homePageCount = AppsLayoutConstants.getHomePageLayoutCount(layout);
		for(int i=0;i<allTabList.size();i++){
			// The outer hasMore test means the subtraction is always 1 when this line is reached.
			// More goes just before the tab at index slots-1. If allTabList has no element at that
			// index, More is not added.
			if(hasMore&&i==homePageCount-(hasMore?1:0)){
				AppsFragmentInfo appsFragmentInfo = new AppsFragmentInfo();
				appsFragmentInfo.setSysTabName("More");
				appsFragmentInfo.setHomePage(homePageLayout);
			    appsFragmentInfo.setTitle(moreTitle);
				appsFragmentInfo.setCustomizeTabId("");
				appsFragmentInfo.setLayout("");
				appsFragmentInfo.setClassName("com.quamerio.shell.more."
						+ getMoreLayout()
						+ "."+appsFragmentInfo.getSysTabName()
						+ AppsCommonUtil
								.upperFirstLetterHomePageLayout(getMoreLayout())
								+ "Fragment");
				homePageWithMoreTabList.add(appsFragmentInfo);
			}
			homePageWithMoreTabList.add(allTabList.get(i));
		}
		return homePageWithMoreTabList;
	}
	
	public List<AppsFragmentInfo>  getMoreTabList(){
		// Cached once non-empty.
		if(moreTabList.size()>0){
			return moreTabList;
		}
		boolean hasMore=hasMore();
		String layout=getHomePageLayout();
		int homePageCount = AppsLayoutConstants.getHomePageLayoutCount(layout);
		if(hasMore){
			// Starts at slots-1, the first tab not shown on the home bar because More took its
			// slot. With 5 slots and 10 tabs this gives tabs 4 to 9. Without More the list stays
			// empty.
			for(int i=homePageCount-1;i<allTabList.size();i++){
				moreTabList.add(allTabList.get(i));
			}
		}
		return moreTabList;
	}
	/**
	 * Icon pairs for the home bar: the first slots-1 entries of the filtered customizeTabsList
	 * (all slots without More), then the More icon pair. For example, 5 slots with More give icons
	 * 0 to 3 plus the More pair. Shares its cache with the other two icon methods.
	 */
	public List<List<String>>  getHomePageTabIconsList(){
		if(homePageTabIconsList!=null&&homePageTabIconsList.size()>0){
			return homePageTabIconsList;
		}
		String layout=getHomePageLayout();
		int homePageCount = AppsLayoutConstants.getHomePageLayoutCount(layout);
		boolean hasMore=hasMore();
		JSONArray customizeTabsList = null;
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homepage = dataList.getJSONObject(1);
				if (homepage.has("data")
						&& homepage.getJSONObject("data")
								.has("customizeTabsList")) {
					customizeTabsList = FilterMicroMallSomeExtraTabIcons();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (customizeTabsList != null && customizeTabsList.length() > 0) {
			for(int i=0;i<homePageCount-(hasMore?1:0);i++){
				try {
					JSONObject tabDataObject = customizeTabsList.getJSONObject(i);
					String iconURL = tabDataObject.getString("iconURL");
					iconURL = AppsCommonUtil.abstractLastFix(iconURL);
					List<String> iconURLs=new ArrayList<String>();
					String sysTabName=tabDataObject.getString("sysTabName");
					iconURLs.add(iconURL);
					iconURLs.add(AppsCommonUtil.appsLastFix(iconURL, "c"));
					homePageTabIconsList.add(iconURLs); 
				}  catch (JSONException e) {
					e.printStackTrace();
				}
			}}
		if(hasMore){
			List<String> iconURLs=new ArrayList<String>();
			iconURLs.add(moreIcon);
			iconURLs.add(AppsCommonUtil.appsLastFix(moreIcon, "c"));
			homePageTabIconsList.add(iconURLs);
		}
		return homePageTabIconsList;
	}

	public  String getServer(){
		String server = this.server;
		// With a configured server and ShowDevOrProBt set to "true", the stored value is returned
		// unchanged, including any value written by the Set...Server methods.
		if (!TextUtils.isEmpty(this.server)&&AppsConstants.ShowDevOrProBt.equals("true"))
		{
			server = this.server;
			return server;
		} else {
			String appserver = AppsCommonUtil.getString(applicationContext, R.string.app_server_host);
			if (appserver != null && !appserver.equals("XvzmappX_SERVERIP")) {
				server = appserver;
			}
			if (!server.contains("http://")) {
				StringBuffer sb = new StringBuffer();
				sb.append("http://");
				sb.append(server);
				server = sb.toString();
			}
			return server;
		}
	}

	/**
	 * These setters only change the stored server. getServer returns it only when ShowDevOrProBt
	 * is "true".
	 */
	public void SetDevelopment_118Server(){
		this.server = "http://192.168.1.118";
	}
	public void SetDevelopment_108Server(){
		this.server = "http://192.168.1.108";
	}
	public void SetProductionServer(){
		this.server = "http://mg.vendor.example/wc_mg";
	}
	/**
	 * True only for an exact match with the value SetProductionServer writes.
	 */
	public boolean ISProductionServer(){
		boolean isproduction = false;
		if (!TextUtils.isEmpty(this.server)&&this.server.equals("http://mg.vendor.example/wc_mg"))
		{
			isproduction = true;
		}
		return isproduction;
	}
	/**
	 * AppsLayoutConstants decides from the layout and the count of normal tabs. Backend-only tabs
	 * are not counted.
	 */
	public boolean hasMore(){
		String layout=getHomePageLayout();
		int allTabSize= allTabList.size();
		return AppsLayoutConstants.hasMore(layout, allTabSize);
	}
	
	public String getHomePageLayout() {
		return homePageLayout;
	}
	
	/**
	 * 1 for layout14 and layout15, and 0 for everything else, including an empty layout.
	 */
	public int getHomePageStyle() {
		String homepagelayout = getHomePageLayout();
		if (homepagelayout!=null&&(homepagelayout.equals("layout14") || homepagelayout.equals("layout15"))) {
			return 1;
		} else {
			return 0;
		}
	}
	
	public String getHomePageSkin() {
		// Removes every "layout" and pads the number with zeros to three digits: "layout7" gives
		// "007" and "layout14" gives "014".
		int homepagelayout = Integer.parseInt(getHomePageLayout().replaceAll(
				"layout", ""));
		if (homepagelayout < 10) {
			return "00" + homepagelayout;
		} else {
			return "0" + homepagelayout;
		}
	}

	public String getHomePageBackground() {
		// Like the homepage getters after it, reads from data of dataList entry 1. It returns ""
		// when the list, the entry or the key is missing, or when a JSONException is caught.
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homepage = dataList.getJSONObject(1);
				if (homepage.has("data")) {
					JSONObject data = homepage.getJSONObject("data");
					if (data.has("background")) {
						String background = data.getString("background");
						return AppsCommonUtil.abstractLastFix(background);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public String getHomePageMenuBackground() {
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homepage = dataList.getJSONObject(1);
				if (homepage.has("data")) {
					JSONObject data = homepage.getJSONObject("data");
					if (data.has("menuBackground")) {
						String menuBackground = data.getString("menuBackground");
						return AppsCommonUtil.abstractLastFix(menuBackground);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Same lookup as getLoadingPageCustomizeTabID.
	 */
	public String getHomePageCustomizeTabId() {
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homepage = dataList.getJSONObject(1);
				if (homepage.has("data")) {
					JSONObject data = homepage.getJSONObject("data");
					if (data.has("customizeTabId")) {
						return data.getString("customizeTabId");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public String getHomePageLogo() {
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homepage = dataList.getJSONObject(1);
				if (homepage.has("data")) {
					JSONObject data = homepage.getJSONObject("data");
					if (data.has("logo")) {
						String logoName = data.getString("logo");
						return AppsCommonUtil.abstractLastFix(logoName);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public String getAssetsSplashImagePath(){
		// The path is relative to the assets root, while getHomePageSplashOfIphone5 prefixes
		// "assets/".
		return "projectinfo/www/images/startPic/"+AppsCommonUtil.abstractLastFix(othersStartPic);
	}
	
	public String getHomePageSplashOfIphone5(){
		return "assets/projectinfo/www/images/startPic/"+AppsCommonUtil.abstractLastFix(iphone5StartPic);
	}

	/**
	 * 获取 文字隐藏信息
	 * @return true : hidden false : show
	 */
	public boolean isHomePageTextHidden() {
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homepage = dataList.getJSONObject(1);
				if (homepage.has("data")) {
					JSONObject data = homepage.getJSONObject("data");
					if (data.has("hideFont")) {
						// getBoolean also accepts the strings "true" and "false". Any other value
						// throws, and the method returns false.
						return data.getBoolean("hideFont");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * 获取首页文字颜色
	 */
	public String getHomePageTextColor() {
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homepage = dataList.getJSONObject(1);
				if (homepage.has("data")) {
					JSONObject data = homepage.getJSONObject("data");
					if (data.has("color")) {
						String color = data.getString("color");
						if(!AppsCommonUtil.stringIsEmpty(color)){
							// A four-character value is read as short hex, and each digit is
							// doubled: "#abc" gives "#aabbcc". Longer values are returned as
							// stored, and an empty value falls through to "".
							if(color.length() == 4){
								String oneCharacter = color.substring(1,2);
								String twoCharacter = color.substring(2,3);
								String threeCharacter = color.substring(3,4);
								return "#" + oneCharacter + oneCharacter + twoCharacter
										+ twoCharacter + threeCharacter
										+ threeCharacter;
							}else{
								return data.getString("color");
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public String getAppIcon() {
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homepage = dataList.getJSONObject(1);
				if (homepage.has("data")) {
					JSONObject data = homepage.getJSONObject("data");
					if (data.has("appIcon")) {
						return AppsCommonUtil
								.abstractLastFix(data.getString("appIcon"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	/**
	 * 获取NavBar的背景图
	 */
	public String getNavigationBarBackground(){
		return AppsCommonUtil.abstractLastFix(navBar);
	}
	
	public String getTabBarground(){
		return AppsCommonUtil.abstractLastFix(tabBar);
	}
	
	public String getCurrentTabBar(){
		return AppsCommonUtil.abstractLastFix(currentTabBar);	
	}
	
	public String getTabBarFont(){
		// Same expansion as getHomePageTextColor, applied after abstractLastFix. The default
		// "#ffffff" has seven characters and is returned unchanged.
		String tabbarfont = AppsCommonUtil.abstractLastFix(this.tabBarFont);
		if(!AppsCommonUtil.stringIsEmpty(tabbarfont)){
			if(tabbarfont.length() == 4){
				String oneCharacter = tabbarfont.substring(1,2);
				String twoCharacter = tabbarfont.substring(2,3);
				String threeCharacter = tabbarfont.substring(3,4);
				return "#" + oneCharacter + oneCharacter + twoCharacter
						+ twoCharacter + threeCharacter
						+ threeCharacter;
			}else{
				return tabbarfont;
			}
		}
		return tabbarfont;
	}

	public String getBackIcon(){
		return "back.png";
	}
	
	public String getTabBarBackground(){
		return "tab-bar-bg.png";
	}

	/**
	 * 判断 是否有 loading page
	 */
	public boolean hasLoadingPage() {
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homepage = dataList.getJSONObject(1);
				if (homepage.has("data")) {
					JSONObject data = homepage.getJSONObject("data");
					if (data.has("animationLength")) {
						// Only a positive animationLength counts. A missing or non-numeric value
						// gives false.
						int animationLength = data.getInt("animationLength");
						if (animationLength > 0) {
							return true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public String  getLoadingPageCustomizeTabID(){
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homepage = dataList.getJSONObject(1);
				if (homepage.has("data")) {
					JSONObject data = homepage.getJSONObject("data");
					if (data.has("customizeTabId")) {
						return data.getString("customizeTabId");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Searches only allTabList, so backend-only tabs are never found. Returns the first match, or
	 * "" when nothing matches.
	 */
	public String getSysTabNameByTabID(String tabId){
		for(int i=0; i<allTabList.size(); i++){
			AppsFragmentInfo fragmentInfo = allTabList.get(i);
			if(fragmentInfo.getCustomizeTabId().equals(tabId)){
				return fragmentInfo.getSysTabName();
			}
		}
		return "";
	}
	
	/**
	 * The index is into allTabList, not into the list from getAllTabWithMoreList, where tabs at or
	 * past the More position sit one place later. Returns -1 when no tab matches.
	 */
	public int getTabIndexByTabID(String tabId){
		for(int i=0;i<allTabList.size();i++){
			AppsFragmentInfo fragmentInfo = allTabList.get(i);
			if(fragmentInfo.getCustomizeTabId().equals(tabId)){
				return i;
			}
		}
		return -1;
	}
	
	public String getTabAllIcionLayout(){
		return alltabiconlist;
	}
	
	/**
	 * Icons for tabs past the home bar: from index slots-1 to the end of the filtered
	 * customizeTabsList, followed by the More icon pair when More is needed. For example, 5 slots
	 * and 8 kept icons give icons 4 to 7 and then the More pair. Cached once non-empty.
	 */
	public List<List<String>> getAllMoreIconsList(){
		if(MoreIconsList.size()>0){
			return MoreIconsList; 
		}
		String layout=getHomePageLayout();
		int homePageCount = AppsLayoutConstants.getHomePageLayoutCount(layout);
		boolean hasMore=hasMore();
		JSONArray customizeTabsList = null;
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homepage = dataList.getJSONObject(1);
				if (homepage.has("data")
						&& homepage.getJSONObject("data").has("customizeTabsList")) {
					customizeTabsList = FilterMicroMallSomeExtraTabIcons();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (customizeTabsList != null && customizeTabsList.length() > 0) {
			for(int i=homePageCount-1;i<customizeTabsList.length();i++){
				try {
					String iconURL = customizeTabsList.getJSONObject(i).getString("iconURL");
					iconURL = AppsCommonUtil.abstractLastFix(iconURL);
					List<String> iconURLs=new ArrayList<String>();
					
					iconURLs.add(iconURL); 
					iconURLs.add(AppsCommonUtil.appsLastFix(iconURL, "c"));
					MoreIconsList.add(iconURLs); 
				}  catch (JSONException e) {
					e.printStackTrace();
				}
			}}
		if(hasMore){
			List<String> iconURLs=new ArrayList<String>();
			iconURLs.add(moreIcon);
			iconURLs.add(AppsCommonUtil.appsLastFix(moreIcon, "c"));
			MoreIconsList.add(iconURLs); 
		}
		return MoreIconsList; 
	}
	
	
	/**
	 * Like getAllTabIconsListNoMore, but leaves the last place to the More icon when hasMore is
	 * true. For example, 7 tabs with More give icons 0 to 5 and then the More pair. Shares
	 * homePageTabIconsList with the other icon methods.
	 */
	public List<List<String>> getAllTabIconsList() {
		if (homePageTabIconsList.size() > 0) {
			return homePageTabIconsList;
		}
		String tabAllIcionLayout = getTabAllIcionLayout();
		int homePageCount = allTabList.size();
		boolean hasMore = hasMore();
		JSONArray customizeTabsList = null;
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homepage = dataList.getJSONObject(1);
				if (homepage.has("data")
						&& homepage.getJSONObject("data")
								.has("customizeTabsList")) {
					customizeTabsList = FilterMicroMallSomeExtraTabIcons();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (customizeTabsList != null && customizeTabsList.length() > 0) {
			for (int i = 0; i < homePageCount - (hasMore ? 1 : 0); i++) {
				try {
					String iconURL = customizeTabsList.getJSONObject(i).getString("iconURL");
					iconURL = AppsCommonUtil.abstractLastFix(iconURL);
					List<String> iconURLs=new ArrayList<String>();
					
					iconURLs.add(iconURL); 
					iconURLs.add(AppsCommonUtil.appsLastFix(iconURL, "c"));
					
					homePageTabIconsList.add(iconURLs); 
				}  catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (hasMore) {
			List<String> iconURLs=new ArrayList<String>();
			iconURLs.add(moreIcon);
			iconURLs.add(AppsCommonUtil.appsLastFix(moreIcon, "c"));
			homePageTabIconsList.add(iconURLs);
		}
		return homePageTabIconsList;
	}
	/**
	 * Returns the homepage's customizeTabsList without the entries that IconListOnlyForBackend
	 * marks as hidden. The filter runs only for an item that has its own sysTabNameTag. An item
	 * missing sysTabName is skipped entirely.
	 */
	public JSONArray FilterMicroMallSomeExtraTabIcons() {
		// A new array is built on each call. Each removal moves later entries down one place, so
		// positions in the result differ from those in the raw customizeTabsList.
		JSONArray jarray = new JSONArray();
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homepage = dataList.getJSONObject(1);
				if (homepage.has("data")) {
					JSONObject data = homepage.getJSONObject("data");
					if (data.has("customizeTabsList")) {
						JSONArray customizeTabsList = data.getJSONArray("customizeTabsList");
						
						if (customizeTabsList != null && customizeTabsList.length() > 0) {
							for(int i=0;i<customizeTabsList.length();i++){
								try {
									JSONObject jsonObject = customizeTabsList
											.getJSONObject(i);
									// getString throws when sysTabName is missing, and the
									// per-item catch skips only that item.
									String sysTabName = jsonObject.getString("sysTabName");
									boolean isback = false;
									if(jsonObject.has("sysTabNameTag")){
										String sysTabNameTag = jsonObject.getString("sysTabNameTag");
										isback = IconListOnlyForBackend(sysTabName,sysTabNameTag);
									}
									if (!isback) {
										jarray.put(jsonObject);
									}
								}  catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			return jarray;
	}
	/**
	 * Returns true when the icon should be dropped. Unlike tabOnlyForBackend, the MicroMall
	 * Product-Level2 and Product-Order pairs do not match here, so their icons stay. The
	 * Photo-Info-Tab-Level2 icon is kept only for layouts 16 and 17.
	 */
	public boolean IconListOnlyForBackend(String sysTabName,String sysTabNameTag){
		
		boolean isbackend = true;
		Log.i("IconListOnlyForBackend", sysTabName+"-----"+sysTabNameTag);
		if(sysTabName.equals("Photo-Info-Tab-Level2")&&sysTabNameTag.equals("LynxPhoto_H_Info_Tab_Level2")){
			if(homePageLayout.equals("layout16")||homePageLayout.equals("layout17")){//对于16和17，这个tab的图标保留在list中
				isbackend = false;	
			}else{//对于其他，这个tab的图标从list中去掉
				isbackend = true;
			}
		}else if(sysTabName.equals("Product-Order")&&sysTabNameTag.equals("ZXMarketModuleOrder")){
			isbackend = true;
		}else if(sysTabName.equals("About-Merchant")&&sysTabNameTag.equals("LynxApplyFor_About_Merchant")){
			isbackend = true;
		}else if (sysTabName.equals("Photo-Info-Tab-Level1")&&sysTabNameTag.equals("LynxAdvertisingH_Photo_Info_Tab_Level1")) {
			isbackend = true;
		}else if (sysTabName.equals("Activity")) {
			isbackend = true;
		}else if (sysTabName.equals("Online-Chat")) {
			isbackend = true;
		}else{
			isbackend = false;
		}
				
		return isbackend;
	}
	/**
	 * 需要光添加到canclelist但是不加到mainlist中去的Tab
	 */
	
	public List<AppsFragmentInfo> getSpecialAllListTab(){
		return specialMicroMallTabList;
	}
	
	/**
	 * Returns a new empty AppsFragmentInfo rather than null when nothing matches, so callers
	 * always get an object.
	 */
	public AppsFragmentInfo getMicroMall_for_ProductList(){
		for (int i = 0; i < specialMicroMallTabList.size(); i++) {
			AppsFragmentInfo tabInfo = specialMicroMallTabList.get(i);
			if(tabInfo.getSysTabName().equals("Product-Level2")&&tabInfo.getSysTabNameTag().equals("MicroMall")){
				return tabInfo;
			}
		}
		return new AppsFragmentInfo();
	}
	
	/**
	 * Same fallback as getMicroMall_for_ProductList, matching the Product-Order name with the
	 * MicroMall tag.
	 */
	public AppsFragmentInfo getMicroMall_for_ProductOrder(){
		for (int i = 0; i < specialMicroMallTabList.size(); i++) {
			AppsFragmentInfo tabInfo = specialMicroMallTabList.get(i);
			if(tabInfo.getSysTabName().equals("Product-Order")&&tabInfo.getSysTabNameTag().equals("MicroMall")){
				return tabInfo;
			}
		}
		return new AppsFragmentInfo();
	}
	public String getMoreLayout() {
		// An empty or "default" value falls back to layout1 and is written back to the field.
		if(AppsCommonUtil.stringIsEmpty(moreLayout)||AppsCommonUtil.isEqual("default", moreLayout)){
			moreLayout="layout1";
		}
		return moreLayout;
	}
	
	public String getLanguage() {
		// An empty or "default" value falls back to zh_cn and is written back to the field.
		if(AppsCommonUtil.stringIsEmpty(appLanguage)||AppsCommonUtil.isEqual("default", appLanguage)){
			appLanguage="zh_cn";
		}
		return appLanguage;
	}
	
	public Bitmap getHomepageLayoutLogo() {
		String logo;
		Bitmap bitmap_logo=null;
		//homepage 
		String homepage_logo = "assets/projectinfo/www/images/logo/"
				+ AppsDataInfo.getInstance(applicationContext).getHomePageLogo();
		String hLogo = AppsDataInfo.getInstance(applicationContext).getHomePageLogo();
		// With no configured logo the method returns null at once, without trying the skin logo.
		if (AppsCommonUtil.stringIsEmpty (hLogo))
			return null;
		try {
			bitmap_logo = AppsImageFactory
					.getInstance().getBitmapFromAssets(
							applicationContext, homepage_logo);
		} catch (IOException e) {
			e.printStackTrace();
		}			
		// Falls back to logo_2.png in the skin folder picked by the homepage layout.
		if(bitmap_logo==null){
			//skin
			logo = AppsDataInfo.getInstance(applicationContext).getSkinPath() + "/images/logo_2.png";
			try {
				bitmap_logo = AppsImageFactory
						.getInstance().getBitmapFromAssets(
								applicationContext, logo);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap_logo;
	}
	
	public Bitmap getHomepageBackground(){
		Bitmap homePageBackgroundBitmap=null;
		// Tries the configured file under www/homepage/bg first, then the skin's bg.png. The path
		// used last is logged with the result.
		String homePageBackground=AppsDataInfo.getInstance(applicationContext).getHomePageBackground();
		// /www/homepage/bg
		try {

			homePageBackgroundBitmap = AppsImageFactory
					.getInstance().getBitmapFromAssets(
							applicationContext,
							"assets/projectinfo/www/homepage/bg/" + homePageBackground);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (homePageBackgroundBitmap == null) {
			// /css/skin-001/images/bg.png
			homePageBackground = AppsDataInfo.getInstance(applicationContext).getSkinPath() + "/images/bg.png";
			try {
			
				homePageBackgroundBitmap = AppsImageFactory
						.getInstance()
						.getBitmapFromAssets(applicationContext,
								homePageBackground);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		 AppsLog.e("===homepagebackground===", homePageBackgroundBitmap + " | " + homePageBackground);
		return homePageBackgroundBitmap;
	}
	
	public Bitmap getHomepageMenuBackground(){
		Bitmap homePageMenuBackgroundBitmap=null;
		// Same two-step order as getHomepageBackground, using menuBackground and the skin's
		// menubg.png.
		String homePageMenuBackground=AppsDataInfo.getInstance(applicationContext).getHomePageMenuBackground();
		// /www/homepage/menuBackground
		try {

			homePageMenuBackgroundBitmap = AppsImageFactory
					.getInstance().getBitmapFromAssets(
							applicationContext,
							"assets/projectinfo/www/homepage/menuBackground/" + homePageMenuBackground);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (homePageMenuBackgroundBitmap == null) {
			// /css/skin-001/images/menubg.png
			String skinMenuPath = AppsDataInfo.getInstance(applicationContext).getSkinPath() + "/images/menubg.png";
			try {
			
				homePageMenuBackgroundBitmap = AppsImageFactory
						.getInstance()
						.getBitmapFromAssets(applicationContext,
								skinMenuPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return homePageMenuBackgroundBitmap;
	}
	
public Bitmap getHomepage20MenuBackground(){
	// Always loads the skin's menubg.png and never consults the configured menu background.
	Bitmap homePageMenuBackgroundBitmap=null;
	
	if (homePageMenuBackgroundBitmap == null) {
		// /css/skin-001/images/menubg.png
		String skinMenuPath = AppsDataInfo.getInstance(applicationContext).getSkinPath() + "/images/menubg.png";
		try {
		
			homePageMenuBackgroundBitmap = AppsImageFactory
					.getInstance()
					.getBitmapFromAssets(applicationContext,
							skinMenuPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	return homePageMenuBackgroundBitmap;
}
	
	/**
	 * The check against "default" tests the full path, which always starts with the asset folder,
	 * so the first load is always tried. The skin's tab-bar-over.png is used when it loads;
	 * otherwise the root asset tab-bar-over.png is loaded.
	 */
	public Bitmap getHomepageCurrentTabBarBitmap(){
		Bitmap bitmap_currentTabBar=null;
		String logo;
		String homepage_currentTabBar = "assets/projectinfo/www/homepage/currentTabBar/"+ AppsDataInfo.getInstance(applicationContext).getCurrentTabBar();

		if (!homepage_currentTabBar.equals("default")) {
			try {

				bitmap_currentTabBar = AppsImageFactory
						.getInstance().getBitmapFromAssets(
								applicationContext, homepage_currentTabBar);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (bitmap_currentTabBar == null) {
			logo = AppsDataInfo.getInstance(applicationContext).getSkinPath() + "/images/tab-bar-over.png";
			try {
				bitmap_currentTabBar = AppsImageFactory
						.getInstance().getBitmapFromAssets(
								applicationContext, logo);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The last resort is tab-bar-over.png at the assets root. Null is returned only if all
			// three loads fail.
			if (bitmap_currentTabBar == null) {
				logo = "assets/tab-bar-over.png";
				try {
					bitmap_currentTabBar = AppsImageFactory
							.getInstance().getBitmapFromAssets(
									applicationContext, logo);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap_currentTabBar;
	}
	
	public void initTabBar(LinearLayout tabBarLayout,Context mContent){
		Bitmap bitmap = null;
		String tabbar = AppsDataInfo.getInstance(applicationContext).getTabBarground();
		// A configured tabBar other than "default" is loaded from www/homepage/tabBar. If it fails
		// to load, or none is set, the skin's tab-bar-bg.png is used instead. Images load through
		// mContent, while the path lookups go through the shared instance.
		if (tabbar != null&&!tabbar.equals("default")) {
			tabbar = "assets/projectinfo/www/homepage/tabBar/" + tabbar;
			try {
				bitmap = AppsImageFactory.getInstance()
						.getBitmapFromAssets(mContent, tabbar);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				tabBarLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}else{
				initTabBarisNull(tabBarLayout,mContent);
			}
				 
		} else {
			initTabBarisNull(tabBarLayout,mContent);
		}
	}
	
	public void initTabBarisNull(LinearLayout tabBarLayout,Context mContent){
		Bitmap bitmap = null;
		String navBarBackgroundString = AppsDataInfo.getInstance(applicationContext).getSkinPath()
				+ "/images/tab-bar-bg.png";
		try {
			bitmap = AppsImageFactory.getInstance()
					.getBitmapFromAssets(mContent,
							navBarBackgroundString);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the skin image also fails to load, the layout's background is left as it was.
		if (bitmap != null) {
			tabBarLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}
	
	public boolean isIgnoreHomepage(){
		// Starts true. Nothing in this class reads it, so its meaning comes from the callers.
		return this.isIgnoreHomepage;
	}
	
	public void setIgnoreHomepage(boolean isIgnoreHomepage){
		this.isIgnoreHomepage=isIgnoreHomepage;
	}
	
	/**
	 * Checks a file system path, not an asset path.
	 */
	public boolean isExistFile(String fileName) {
		File file = new File(fileName);
		if (!file.exists()) {
			return false;
		} else {
			return true;
		}
	}

	public String getMoreTitle() {
		// Returns the default title unless moreLayout.tabTitle was present in the file.
		Log.v("222222222",moreTitle);
		return moreTitle;
	}

	public String getMoreIcon() {
		return moreIcon;
	}

}
