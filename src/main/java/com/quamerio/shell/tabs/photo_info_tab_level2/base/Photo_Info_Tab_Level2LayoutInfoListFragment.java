/*
 * Shows the photo info list for one tab and one category, taking both ids from its constructor.
 * Its onRefresh(int) records the requested page in current, then posts to the level-2-to-level-1
 * action with the category id added to the usual parameters, reusing one request object. Rows are
 * drawn by Photo_Info_Tab_Level2Layout_BaseListViewAdapter, and each detail opened from a tap is
 * told not to show a price.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level2LayoutInfoListFragment extends Photo_Info_Tab_Level2Layout_FragmentCell {

    private FragmentActivity mContext;
    protected String m_sCustTabID;
    protected String m_sCategoryID;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The attached activity is kept as a FragmentActivity and is the context for both the
        // request and the adapter, so a request or adapter needs the fragment to be attached
        // first.
        mContext = (FragmentActivity) activity;
    }

    @SuppressLint("ValidFragment")
    public Photo_Info_Tab_Level2LayoutInfoListFragment(String custTabID, String categoryId) {
        super();

        m_sCustTabID = custTabID;
        m_sCategoryID = categoryId;
    }

    /**
     * 获取tabID
     */
    @Override
    protected String getCustomizeTabId() {
        return this.m_sCustTabID;
    }


    /**
     * 请求数据
     */
    @Override
    protected void onRefresh(int current) {

        // current is set to the asked-for page before the reply arrives, so a later load-more
        // counts on from here.
        this.current = current;

        if (request == null) {
            request = new AppsHttpRequest(this.mContext);

        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("customizeTabId",getCustomizeTabId());
        params.put("current", String.valueOf(current));
        // The category id is sent with every page request to narrow the list.
        params.put("categoryId",this.m_sCategoryID);
        params.put("jsoncallback", "vzmappcallback");

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/") ;
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getPhotoInfoTabFromL2ToL1.action");


        mUrl = stringBuffer.toString();

        Log.v("------Photo_Info_Tab_Level2LayoutInfoListFragment---------", "----------");


        request.post(this, mUrl, params);

    }


    /**
     * 返回AppsBaseAdapter对象
     *
     * @return
     */
    @Override
    protected AppsBaseAdapter<PageInfo> getListViewAdapter(
            List<PageInfo> objects) {
        return new Photo_Info_Tab_Level2Layout_BaseListViewAdapter(mContext,
                R.layout.adapter_tabs_photo_info_tab_level2_base_sp,
                objects);
    }

    @Override
    protected void onPutArguments(Bundle bundle) {
        // Detail fragments opened from this list get show_price set to false.
        bundle.putBoolean("show_price", false);
    }


}
