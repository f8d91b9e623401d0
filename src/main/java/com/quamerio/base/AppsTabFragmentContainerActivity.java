/*
 * Builds a bottom tab bar from a server-supplied tab list, caching the raw response in the app
 * cache and reusing it on later starts. initTabBar reads the cache or, when it is empty, fetches
 * the list; either way initData parses it on the UI thread and runs initFragmentNet, initTabIcon
 * and initLayout in that order. initFragmentNet splits the entries into fragmentNetInfoList for
 * the visible tabs and fragmentNetMoreList for an overflow page. getFragmentInfo turns each JSON
 * entry into an AppsFragmentInfo whose class name is assembled from its name and layout.
 * Subclasses fill in initLayout and sendDirectFromTabHost, and must set up lam and the tab view
 * lists before data arrives.
 */
package com.quamerio.base;

import android.app.LocalActivityManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.SharedPreferencesUtils;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.guoxuelian.util.OkHttp3Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsTabFragmentContainerActivity extends AppsFragmentActivity {

    /**
     * Asset URI prefix for bundled tab icons; the More tab's icon URL is built from it, and
     * getAssetsFileList lists the same folder without the scheme.
     */
    public static final String ASSET_ICON_PATH = "assets://projectinfo/www/images/icon";
    private static final String TAG = AppsTabFragmentContainerActivity.class
            .getSimpleName();
    protected TabHost mHost;
    protected TabWidget widget;
    protected LinearLayout tabLayout;
    protected FrameLayout tabContentLayout;
    /**
     * Every lifecycle override below dereferences this, so a subclass has to assign it before
     * onPause, onResume, onStop or onDestroy run.
     */
    protected LocalActivityManager lam;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Last asset listing from getAssetsFileList; it is kept when a later listing fails.
     */
    String[] list = null;
    /**
     * Tabs shown on the bar, in display order; when the More tab is shown it takes the last slot.
     */
    public ArrayList<AppsFragmentInfo> fragmentNetInfoList = new ArrayList<AppsFragmentInfo>();
    /**
     * Entries left over once the bar is full, for the More page.
     */
    public ArrayList<AppsFragmentInfo> fragmentNetMoreList = new ArrayList<AppsFragmentInfo>();

    /**
     * Normal and pressed bitmaps per tab, index-aligned with fragmentNetInfoList; null marks a tab
     * with no matching local asset.
     */
    public ArrayList<Bitmap> mNormalList;
    public ArrayList<Bitmap> mPressList;

    /**
     * Per-slot views supplied by the subclass; when More is enabled, mTabBgList's size sets the
     * number of bar slots.
     */
    public ArrayList<TextView> mTabNameTextList;
    public ArrayList<ImageView> mTabNameImageList;
    public ArrayList<LinearLayout> mTabBgList;
    /**
     * Read from preferences only for layout17 home pages; when true, no More tab is put on the
     * bar.
     */
    boolean moreButtonHidden;
    public AppsLoadingDialog loginDialog;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored flag is consulted only for layout17; other layouts keep the default false.
        if (AppsDataInfo.getInstance(this).getHomePageLayout()
                .contains("layout17")) {
            moreButtonHidden = (Boolean) SharedPreferencesUtils
                    .getDataToSp(AppsTabFragmentContainerActivity.this,
                            "moreButtonHidden", false);
        }
        // With a cached tab list this parses at once, because runOnUiThread runs immediately when
        // called on the UI thread, so the tab view lists must already exist.
        initTabBar();
    }

    @Override
    public void onPause() {

        // Any exception from the dispatch or the super call is rethrown wrapped in a
        // RuntimeException.
        try {
            lam.dispatchPause(isFinishing());
            super.onPause();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        lam.dispatchResume();
        super.onResume();

    }

    @Override
    public void onStop() {
        lam.dispatchStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        try {
            lam.dispatchDestroy(isFinishing());
            super.onDestroy();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void sendDirect(String tabID) {
        // homePage is inherited; until it is set, navigation requests are dropped.
        if (homePage != null) {
            sendDirectFromTabHost(tabID);
        }
    }

    /**
     * Empty hook; subclasses override it to switch tabs by id.
     */
    public void sendDirectFromTabHost(String tabID) {

    }

    /**
     * Uses the cached tab list when it is present and non-empty, otherwise fetches it; a missing
     * cache file only logs FileNotFoundException and falls through to the request.
     */
    public void initTabBar() {

        String result = null;
        File tabCache = new File(getCacheDir(), "tabCache.info");
        StringBuilder sb = new StringBuilder();
        FileInputStream in;
        try {
            in = new FileInputStream(tabCache);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(in));
            String read = "";
            // Lines are joined without separators, so the cache is read back as one text.
            while ((read = reader.readLine()) != null) {
                sb.append(read);
            }
            result = sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(result)) {
            initData(result);
        } else {
            requestTabBarData();
        }
    }

    /**
     * The first call only creates the dialog without showing it; later calls show it with the
     * loading text before the request goes out.
     */
    public void requestTabBarData() {
        if (loginDialog != null) {
            loginDialog.show(AppsCommonUtil.getString(this,
                    R.string.str_loading));
        } else {
            loginDialog = new AppsLoadingDialog(this, R.style.LoadingDialog,
                    null);
        }

        Map<String, String> map = new HashMap<String, String>();
        String url = AppsDataInfo.getInstance(this).getServer()
                + "/wc_mg/tabs_getCustomizeTabList.action";
        map.put("jsoncallback", "vzmappcallback");
        map.put("appId", AppsProjectInfo.getInstance(this).appID);
        OkHttp3Util.get(url, map, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on OkHttp's background thread; on failure nothing is parsed or cached, so
                // the next start requests the list again.
                loginDialog.dismiss();
                e.printStackTrace();

            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {

                try {
                    loginDialog.dismiss();
                    // A response body can be read only once, so it is kept in a string for both
                    // parsing and caching.
                    String responseData = response.body().string();
                    // Parsing is posted to the UI thread; the response is cached right away, but
                    // only when it is a tab list.
                    initData(responseData);
                    if (response.isSuccessful()
                            && MainTools.subStringToJSONArray(responseData) != null) {
                        cacheTabData(responseData);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Work is posted to the UI thread because the caller may be the network thread; any error is
     * only logged.
     */
    private void initData(final String responseData) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {
                    if (TextUtils.isEmpty(responseData))
                        return;
                    JSONArray jArray = MainTools
                            .subStringToJSONArray(responseData);
                    // Order matters: initTabIcon reads the lists that initFragmentNet fills, and
                    // initLayout runs last with both in place.
                    initFragmentNet(jArray);
                    initTabIcon();
                    initLayout();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Overwrites the whole cache file with the raw response text, which initTabBar reads back on
     * the next start.
     */
    private void cacheTabData(final String responseData) {
        File tabCache = new File(getCacheDir(), "tabCache.info");
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(tabCache)));
            char[] buffer = responseData.toCharArray();
            bufferedWriter.write(buffer);
            bufferedWriter.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null)
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Empty hook run after tabs and icons are set; subclasses build their tab content here.
     */
    protected void initLayout() {

    }

    /**
     * Appends to both lists without clearing them first; a null array leaves them unchanged.
     */
    private void initFragmentNet(JSONArray jArray) {
        if (jArray == null)
            return;

        AppsDataInfo appsDataInfo = AppsDataInfo.getInstance(this);
        boolean hasMore = appsDataInfo.hasMore();
        AppsFragmentInfo info = new AppsFragmentInfo();
        int i = 0;
        // The synthetic More entry gets a class under com.quamerio.shell.more built from the more
        // layout, and a bundled asset icon.
        if (hasMore) {
            info.setSysTabName("More");
            info.setHomePage(appsDataInfo.getHomePageLayout());
            info.setTitle(appsDataInfo.getMoreTitle());
            info.setCustomizeTabId("");
            info.setLayout("");
            StringBuffer sb = new StringBuffer();
            sb.append("com.quamerio.shell");
            sb.append(".more.");
            sb.append(appsDataInfo.getMoreLayout());
            sb.append(".");
            sb.append(info.getSysTabName());
            sb.append(AppsCommonUtil.upperFirstLetterHomePageLayout(appsDataInfo
                    .getMoreLayout()));
            sb.append("Fragment");
            info.setClassName(sb.toString());
            info.setIconURL(ASSET_ICON_PATH + File.separator
                    + appsDataInfo.getMoreIcon());

        }

        // Slot count: with More enabled, the number of tab views; otherwise every array entry.
        if (hasMore) {
            i = mTabBgList.size();
        } else {
            i = jArray.length();
        }
        Log.v(TAG, "initFragmentNet: size=" + i);
        int j = 0;
        // only tabs that pass the filter count towards the tab bar size
        int added = 0;
        // Walks the array until i entries pass the filter or the array ends, leaving j one past
        // the last entry read. Example: with i = 4 and entry 1 a Member tab, entries 0, 2, 3 and 4
        // are added and j leaves at 5.
        for (j = 0; added < i; j++) {
            if (j >= jArray.length()) {
                break;
            }
            JSONObject jsonObj = jArray.optJSONObject(j);
            AppsFragmentInfo appFragmentInfo = getFragmentInfo(jsonObj);
            // getFragmentInfo returns null for null JSON and backend-only tabs; those and the
            // listed kinds never get a bar slot.
            if (appFragmentInfo == null
                    || appFragmentInfo.getSysTabName().equals("Activity")
                    || appFragmentInfo.getSysTabName().equals("Activity-Group")
                    || appFragmentInfo.getSysTabName().equals("Member")
                    || appFragmentInfo.getSysTabNameTag().equals("SQ_CallMe")
                    || appFragmentInfo.getSysTabNameTag().equals("About-APP")
                    || appFragmentInfo.getSysTabName().equals("LongPush")
                    || appFragmentInfo.getSysTabName().equals("Activity-Kill")
                    || appFragmentInfo.getSysTabName().equals("CardNo")
                    || appFragmentInfo.getSysTabName().equals(
                            "Activity-Distribution")) {
                continue;
            }
            fragmentNetInfoList.add(appFragmentInfo);
            added++;

        }
        // The More tab takes the last filled slot, so the bar keeps its size; the second loop
        // picks up the entry it displaced.
        if (hasMore && !moreButtonHidden) {
            if (fragmentNetInfoList.size() > 0) {
                fragmentNetInfoList.remove(fragmentNetInfoList.size() - 1);
                fragmentNetInfoList.add(info);
            }
        }
        // p is where the overflow scan starts. j is the first unread entry, and with the More
        // button not hidden p steps back to j - 1, so an entry that More replaced lands in the
        // overflow list; with j = 5 above, the scan starts at 4.
        int p;
        if (moreButtonHidden) {
            p = j;
        } else {
            p = j - 1;
        }

        for (int m = p; m < jArray.length(); m++) {

            JSONObject json = jArray.optJSONObject(m);
            AppsFragmentInfo appsFragmentInfo = getFragmentInfo(json);
            if (appsFragmentInfo == null) {
                continue;
            }

            // A server-sent More entry is not listed; it only supplies the icon URL for the bar's
            // last entry.
            if ("More".equals(appsFragmentInfo.getSysTabName()) && !moreButtonHidden) {// 添加更多的Url
                fragmentNetInfoList.get(fragmentNetInfoList.size() - 1)
                        .setIconURL(appsFragmentInfo.getIconURL());
                Log.v(TAG,"initFragmentNet: fragmentNetInfoList.size()="+fragmentNetInfoList.size());
                continue;
            }
            Log.v(TAG, "initFragmentNet: " + appsFragmentInfo.getTitle());
            // This filter differs from the bar's: Online-Chat is dropped only here, while the
            // Activity kinds are dropped only from the bar.
            if (appsFragmentInfo.getSysTabName().equals("Member")
                    || appsFragmentInfo.getSysTabNameTag()
                            .equals("SQ_CallMe")
                    || appsFragmentInfo.getSysTabNameTag().equals("About-APP")
                    || appsFragmentInfo.getSysTabName().equals("LongPush")
                    || appsFragmentInfo.getSysTabName().equals("Online-Chat")
                    || appsFragmentInfo.getSysTabName().equals("CardNo")) {
                continue;
            }

            fragmentNetMoreList.add(appsFragmentInfo);

        }
    }

    /**
     * Icons come from bundled assets when a name matches, otherwise from the remote URL through
     * ImageLoader.
     */
    public void initTabIcon() {

        if (fragmentNetInfoList == null) {
            return;
        }
        // The bitmap lists are rebuilt on each call so their indexes stay aligned with the tabs.
        if (mNormalList.size() > 0) {
            mNormalList.clear();
        }

        if (mPressList.size() > 0) {
            mPressList.clear();
        }

        // Tabs are indexed by view count, stopping early if there are fewer parsed tabs than
        // views.
        for (int i = 0; i < mTabBgList.size() && i < fragmentNetInfoList.size(); i++) {
            if (fragmentNetInfoList.size() > 0) {
                AppsFragmentInfo mAppsFragmentInfo = fragmentNetInfoList.get(i);
                String title = mAppsFragmentInfo.getTitle();
                mTabNameTextList.get(i).setText(title);
                String iconURL = mAppsFragmentInfo.getIconURL();
                // The first matching asset becomes the normal image and the second, if any, the
                // pressed image; null fills the missing slots to keep indexes aligned.
                List<String> localIcons = getLocalIcons(iconURL);
                if (localIcons.size() > 0) {
                    mNormalList.add(initTabButton(localIcons.get(0)));
                    if (localIcons.size() > 1) {
                        mPressList.add(initTabButton(localIcons.get(1)));
                    } else {
                        mPressList.add(null);
                    }

                } else {
                    mNormalList.add(null);
                    mPressList.add(null);
                    if (!TextUtils.isEmpty(iconURL)) {
                        // Any previous background is cleared before ImageLoader puts the remote
                        // image into the view.
                        mTabNameImageList.get(i).setBackgroundDrawable(null);
                        ImageLoader.getInstance().displayImage(iconURL,
                                mTabNameImageList.get(i));
                    }
                }

            }

        }
    }

    /**
     * Matches by file stem: a/b/home.png becomes home, and every asset name containing home is
     * returned, such as home.png, home_press.png or homepage.png. An empty URL gives an empty
     * stem, which every asset name contains.
     */
    public List<String> getLocalIcons(String url) {
        Log.v(TAG, "url=" + url);
        String[] split = url.split("/");
        String pictureName = split[split.length - 1];
        String[] tempArray = pictureName.split("\\.");
        pictureName = tempArray[0];
        List<String> icons = new ArrayList<String>();
        String[] fileList = getAssetsFileList();
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].contains(pictureName)) {
                icons.add(fileList[i]);
            }
        }
        Log.v(TAG, "icons.size()=" + icons.size());
        return icons;
    }

    /**
     * Lists the icon folder on each call; if listing fails, the previous listing is returned, or
     * null before any listing has succeeded.
     */
    public String[] getAssetsFileList() {

        String fileParent = "projectinfo/www/images/icon";
        try {
            list = this.getAssets().list(fileParent);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns null for a null object or a backend-only tab; otherwise an info whose class name
     * names the fragment to load.
     */
    public AppsFragmentInfo getFragmentInfo(JSONObject jsonObject) {

        AppsFragmentInfo info = new AppsFragmentInfo();

        String homePageLayout = AppsDataInfo
                .getInstance(AppsTabFragmentContainerActivity.this)
                .getHomePageLayout();
        if (jsonObject != null) {
            if (jsonObject.has("sysTabName")) {
                String sysTabName = jsonObject.optString("sysTabName");
                info.setSysTabName(sysTabName);
            }

            if (jsonObject.has("sysTabNameTag")) {
                String sysTabNameTag = jsonObject.optString("sysTabNameTag");
                info.setSysTabNameTag(sysTabNameTag);
            }

            if (jsonObject.has("layout")) {
                String layout = jsonObject.optString("layout");
                // Only the part after the last hyphen is kept, so a-b-layout3 becomes layout3.
                if (layout.contains("-")) {
                    String[] split = layout.split("-");
                    layout = split[split.length - 1];
                }
                info.setLayout(layout);
            }
            if (jsonObject.has("id")) {
                String customizeId = jsonObject.optString("id");
                info.setCustomizeTabId(customizeId);

            }

            if (jsonObject.has("tabTitle")) {
                String tabTitle = jsonObject.optString("tabTitle");
                info.setTitle(tabTitle);
            }

            if (jsonObject.has("iconURL")) {
                String iconURL = jsonObject.optString("iconURL");
                Log.v(TAG, "getFragmentInfo iconURL=" + iconURL);
                info.setIconURL(iconURL);
            }

            info.setHomePage(homePageLayout);
            // On layout16 and layout17 home pages, this tag is always given layout8.
            if (homePageLayout.equals("layout16")
                    || homePageLayout.equals("layout17")) {
                if (info.getSysTabNameTag().equals(
                        "LynxPhoto_H_Info_Tab_Level2")) {
                    info.setLayout("layout8");
                }
            }

            boolean forBackEnd = false;
            // Home-Page tabs get a fixed class per layout, null for an unknown layout, and skip
            // the backend-only check.
            if ("Home-Page".equals(info.getSysTabName())) {
                info.setClassName(getHomePageFragmentClass(info.getLayout()));

            } else {
                StringBuffer sb = new StringBuffer();
                // These three tags name the package and class after the tag; all other tabs use
                // sysTabName. Either way the name is com.quamerio.shell.tabs, then the filtered
                // lower-case name, the lower-case layout, and the filtered name plus
                // upperFirstLetterHomePageLayout(layout) plus Fragment.
                if (!TextUtils.isEmpty(info.getSysTabNameTag())
                        && (info.getSysTabNameTag().equals("LynxAbout_Merchant")
                                || info.getSysTabNameTag().equals(
                                        "LynxcLink_Web_Info_Tab") || info
                                .getSysTabNameTag().equals(
                                        "LynxPhoto_Info_Post_Tab"))) {
                    sb.append("com.quamerio.shell");
                    sb.append(".tabs.");
                    sb.append(AppsCommonUtil
                            .filterHorizontalCharacterAndLowerCase(info
                                    .getSysTabNameTag()));
                    sb.append(".");
                    sb.append(info.getLayout().toLowerCase());
                    sb.append(".");
                    sb.append(AppsCommonUtil
                            .filterHorizontalCharacter(info.getSysTabNameTag()));
                    sb.append(AppsCommonUtil
                            .upperFirstLetterHomePageLayout(info.getLayout()));
                    sb.append("Fragment");
                    info.setClassName(sb.toString());
                } else {
                    sb.append("com.quamerio.shell");
                    sb.append(".tabs.");
                    sb.append(AppsCommonUtil
                            .filterHorizontalCharacterAndLowerCase(info
                                    .getSysTabName()));
                    sb.append(".");
                    sb.append(info.getLayout().toLowerCase());
                    sb.append(".");
                    sb.append(AppsCommonUtil
                            .filterHorizontalCharacter(info.getSysTabName()));
                    sb.append(AppsCommonUtil
                            .upperFirstLetterHomePageLayout(info.getLayout()));
                    sb.append("Fragment");
                    info.setClassName(sb.toString());
                }

                String sysTabName = null;

                try {
                    // A missing sysTabName key leaves this null, and the backend check still runs
                    // with null.
                    sysTabName = jsonObject.getString("sysTabName");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject.has("sysTabNameTag")) {
                    String msysTabNameTag = jsonObject.optString("sysTabNameTag");
                    // Decides whether the tab exists only on the server side; such tabs are
                    // dropped by returning null below.
                    forBackEnd = AppsDataInfo.getInstance(
                            AppsTabFragmentContainerActivity.this)
                            .tabOnlyForBackend(msysTabNameTag, sysTabName, info);
                }
            }
            if (forBackEnd) {
                return null;
            }

            return info;

        } else {
            return null;
        }
    }

    /**
     * Maps layout14 through layout17 to their home page fragment classes; any other layout returns
     * null.
     */
    private String getHomePageFragmentClass(String layout) {
        if (layout.equals("layout14")) {
            return "com.quamerio.shell.home_page.base.lynx.Home_PageLayoutBaseLynxkFragment";
        } else if (layout.equals("layout15")) {
            return "com.quamerio.shell.home_page.base.lynx2.Home_PageLayoutBaseLynxkFragment2";
        } else if (layout.equals("layout16")) {
            return "com.quamerio.shell.home_page.base.lynx3.Home_PageLayoutBaseLynxkFragment3";
        } else if (layout.equals("layout17")) {
            return "com.quamerio.shell.home_page.base.lynx4.Home_PageLayoutBaseLynxkFragment4";
        } else {
            return null;
        }
    }
}
