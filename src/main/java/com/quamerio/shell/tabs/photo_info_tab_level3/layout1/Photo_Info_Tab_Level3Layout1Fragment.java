/*
 * First-level category list of the layout1 photo-info tab. onRefresh(page) posts customizeTabId
 * and the page number to infotab_getCategoryL1. The reply is parsed into a Category whose children
 * replace the list on page 1 and are appended on later pages, and only page 1 is cached under the
 * URL and tab id. Tapping a category pushes the second-level screen with that category's code in
 * its arguments.
 */
package com.quamerio.shell.tabs.photo_info_tab_level3.layout1;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.Category;
import com.quamerio.base.vo.nh.CategoryChild;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.photo_info_tab_level3.base.Photo_Info_Tab_Level3LayoutBaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo_Info_Tab_Level3Layout1Fragment extends Photo_Info_Tab_Level3LayoutBaseFragment<CategoryChild> {
    private FragmentActivity mContext;

    @Override
    protected AppsBaseAdapter<CategoryChild> getListViewAdapter(List<CategoryChild> objects) {
        // Rows use the single cell layout.
        return new Photo_Info_Tab_Level3Layout1ListViewAdapter(mContext, R.layout.adapter_tabs_photo_info_tab_level3_layout1_cell,
                objects);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (FragmentActivity) activity;
    }

    @Override
    public void onRefresh(int current) {
        // Stored so the reply handling and later loads know which page is in progress.
        this.current = current;
        // Created once and reused for every page.
        if (request == null) {
            request = new AppsHttpRequest(mContext);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("customizeTabId", getCustomizeTabId());
        params.put("current", String.valueOf(current));
        params.put("jsoncallback", "vzmappcallback");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL).append("/").append("wc_mg")
                .append("/").append("infotab_getCategoryL1.action");
        mUrl = stringBuffer.toString();
        request.post(this, mUrl, params);
    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action,
                                     String responseData) {
        // The dialog and both list indicators are stopped before the reply is examined, so every
        // path ends them.
        onCancelLoadingDialog();
        m_vListView.stopLoadMore();
        m_vListView.stopRefresh();
        if (TextUtils.isEmpty(responseData)) {
            // An empty reply falls back to the inherited cache view in its no-content state.
            DealCacheView(true);
            return;
        }
        if (responseData != null) {
            try {
                JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
                category = Category.createFromJSON(jsonObject);
                // Only page 1 is saved, so the cached copy is always a first page.
                if (mOpenCache && category.getCurrent() == 1) {
                    AppsCacheManager.defaultManager().save(mContext, mUrl, getCustomizeTabId(), responseData, 1);
                }
                // Page 1 reloads the list and any other page appends; for example, a reply with
                // current 2 adds its children below the rows already shown.
                processPhotoInfoTabList(category.getListCategoryChild(), category.getCurrent() == 1 ? LISTOPER_RELOAD : LISTOPER_ADD);
                // More pages are allowed while fewer rows are loaded than the server's count; with
                // count 25 and 20 rows, load-more stays on, and at 25 (or with no list) it is the
                // last page.
                if (m_aPageInfos != null && m_aPageInfos.size() < category.getCount()) {
                    isLastPage = false;
                    m_vListView.setIsLastPage(false);
                    m_vListView.setPullLoadEnable(true);
                } else {
                    isLastPage = true;
                    m_vListView.setIsLastPage(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        Bundle bundle = new Bundle();
        // The category code becomes the "code" argument; onPutArguments can add more entries
        // before the second-level screen is pushed.
        String code = m_aPageInfos.get(position).getCode();
        bundle.putString("code", code);
        onPutArguments(bundle);
        Photo_Info_Tab_Level3Layout1DetailFragment detail = new Photo_Info_Tab_Level3Layout1DetailFragment();
        detail.setArguments(bundle);
        pushNext(detail, true);
    }


}
