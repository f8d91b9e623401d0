/*
 * Builds a headline strip that shows a category icon and a two-line scrolling marquee of page
 * titles fetched from the server. Construction inflates the layout, finds the marquee and at once
 * posts a category request; the first result's icon fills the image view. The title list loads
 * only when initListData2 is called: the reply becomes PageInfo entries appended to sqList, which
 * are flattened into the data titles and paired into item views handed to the marquee. Both
 * requests take their customizeTabId from the home page fragment held in homePageFragment, and
 * every marquee click goes back to that fragment.
 */
package com.quamerio.shell.home_page.base.lynx4.customer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.base.vo.PhotoInfoTabVO;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx4.Home_PageLayoutBaseLynxkFragment4New;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TouTiaoView extends LynxBaseViewLynx3 {

    private List<String> data = new ArrayList<>();
    private Context mContext;
    private UPMarqueeView upview1;
    private List<View> views = new ArrayList<>();
    private List<PageInfo> sqList = new ArrayList<>();
    private Home_PageLayoutBaseLynxkFragment4New homePageFragment;

    public TouTiaoView(Context context) {
        this(context,null);
    }

    public TouTiaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Read from a static field of the fragment class, so that field must be set before this
        // view is built, since initNet reads the tab ID from it straight away.
        homePageFragment = Home_PageLayoutBaseLynxkFragment4New.homeBaseLynxkFragment4New;

        // Inflates into this view itself, which must come before initParam looks up the marquee
        // among the inflated children.
        LayoutInflater.from(context).inflate(R.layout.activity_toutiao, this);
        initParam();
        initNet();
    }

    private void initNet() {
        // Reuses the request field if one was already set; only the icon request goes through this
        // field.
        if (request == null) {
            request = new AppsHttpRequest(mContext);
        }
        final String event = "wc_mg";
        final String action = "tabs_getPhotoInfoTabCategory.action";
        final StringBuffer sub_url = new StringBuffer();
        sub_url.append(AppsDataInfo.getInstance(mContext).getServer())
                .append("/").append(event).append("/")
                .append(action);

        String customizeTabIdList = homePageFragment.getZxzxCustomizeId();

        Map<String, String> params = new HashMap<String, String>();
        params.put("customizeTabId", customizeTabIdList);
        params.put("jsoncallback", "vzmappcallback");
        request.post(new AppsHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
                ImageView img = (ImageView) findViewById(R.id.ibtv);
                // MainTools cuts the reply down to a JSON array; a null or empty array returns at
                // once, and only the first element is read.
                JSONArray jArray = MainTools.subStringToJSONArray(responseData);
                if (jArray == null || jArray.length() <= 0)
                    return;
                try {
                    JSONObject jObj = jArray.getJSONObject(0);
                    String url = jObj.getString("categoryIcon");

                    ImageLoader.getInstance().displayImage(url, img);
                } catch (JSONException e) {
                    // A reply that parses as an array but lacks "categoryIcon" leaves the icon
                    // untouched.
                    e.printStackTrace();
                }


            }

            // Failures are dropped, so the icon keeps whatever the layout gave it.
            @Override
            public void httpRequestDidFail(AppsHttpRequest request, String action) {

            }
        }, sub_url.toString(), params);
    }

    /**
     * Must be called from outside to fill the marquee, since the constructor only loads the icon.
     */
    public void initListData2() {
        initZxzx();
    }

    public AppsHttpRequest request;
    public AppsHttpRequest listRequest2;
    protected void initZxzx() {
        // A fresh local request is used here, which shadows the request field, so this call leaves
        // the icon request object alone.
        AppsHttpRequest request = new AppsHttpRequest(mContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("customizeTabId", homePageFragment.getZxzxCustomizeId());
        // Always asks for page 1 of category "01" for the same customize tab.
        params.put("current", "1");
        params.put("categoryId", "01");
        params.put("jsoncallback", "vzmappcallback");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(AppsDataInfo.getInstance(mContext).getServer());
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getPhotoInfoTabFromL2ToL1.action");
        String url = stringBuffer.toString();
        request.post(new AppsHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
                if (TextUtils.isEmpty(responseData)) return;
                JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
                if (jsonObject != null) {
                    try {
                        PhotoInfoTabVO pVO = PhotoInfoTabVO.createFromJSON(jsonObject);
                        List<PageInfo> pageInfolist = pVO.getPageInfolist();
                        // An empty or missing page list returns before anything changes, so the
                        // marquee keeps its current views.
                        if (pageInfolist == null || pageInfolist.size() <= 0) return;
                        // sqList is appended to, not replaced, so initdata below rebuilds titles
                        // from every page list received so far.
                        sqList.addAll(pageInfolist);

                        initdata();
                        initView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void httpRequestDidFail(AppsHttpRequest request, String action) {

            }
        }, url, params);

    }

    private void initParam() {
        upview1 = (UPMarqueeView) findViewById(R.id.upview1);
    }
    private void initView() {
        setView();

        upview1.setViews(views);
        upview1.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Every item leads to the same jump on the home page fragment, whatever its
                // position.
                homePageFragment.jupToZixun();
            }
        });
    }
    private void setView() {
        // Packs titles two per row: with 5 titles, i runs 0, 2, 4, giving rows (0,1), (2,3) and
        // (4), and the last row hides its second half rl2.
        for (int i = 0; i < data.size(); i=i+2) {
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_view, null);
            TextView tv1 = (TextView) moreView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) moreView.findViewById(R.id.tv2);
            tv1.setText(data.get(i).toString());
            if(data.size()>(i+1)){
                tv2.setText(data.get(i+1).toString());
            }else{
                moreView.findViewById(R.id.rl2).setVisibility(GONE);
            }
            // views is only appended to here, never cleared.
            views.add(moreView);
        }
    }
    private void initdata() {
        // Replaces data with a new list holding one title per entry of sqList, in the same order.
        data = new ArrayList<>();
        for (int i = 0; i < sqList.size(); i++) {
            data.add(sqList.get(i).getTitle());
        }
    }

    public Home_PageLayoutBaseLynxkFragment4New getHomePageFragment() {
        return homePageFragment;
    }

    /**
     * Replaces the fragment used by later requests and clicks; the constructor's icon request has
     * already used the static one.
     */
    public void setHomePageFragment(Home_PageLayoutBaseLynxkFragment4New homePageFragment) {
        this.homePageFragment = homePageFragment;
    }
}
