/*
 * Second-level screen of the layout1 photo-info tab. It inherits a horizontal category strip and
 * an item list from the choose base class. initData posts the inherited category code and
 * customizeTabId to tabs_getPhotoInfoTabCategoryFromL1toL2. Tapping a strip cell (didClick) or the
 * left/right arrows does four things: it moves the highlight from the previous cell to the new
 * one, sets mCategorycode and mSelectposition, scrolls the strip by the gap between stored
 * offsets, and reloads the list from page 1. Tapping a list item pushes the detail fragment with
 * that item's id.
 */
package com.quamerio.shell.tabs.photo_info_tab_level3.layout1;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.photo_info_tab_level3.base.Photo_Info_Tab_Level3Layout_Choose_BaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Photo_Info_Tab_Level3Layout1DetailFragment extends
        Photo_Info_Tab_Level3Layout_Choose_BaseFragment {
    /**
     * Set in onAttach and used for the request and for color lookups in the click handlers.
     */
    private FragmentActivity mContext;
    protected AppsHttpRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (FragmentActivity) activity;
    }

    @Override
    protected void initData() {
        request = new AppsHttpRequest(mContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsoncallback", "vzmappcallback");
        params.put("categoryCode", code);
        params.put("customizeTabId", getCustomizeTabId());
        StringBuffer stringBuffer = new StringBuffer();
        // Gives "<server>/wc_mg/tabs_getPhotoInfoTabCategoryFromL1toL2.action".
        stringBuffer.append(ServerUrL).append("/").append("wc_mg")
                .append("/")
                .append("tabs_getPhotoInfoTabCategoryFromL1toL2.action");
        // Kept in the inherited FirstUrl; this fragment is the listener, so the reply is handled
        // by the inherited handlers.
        FirstUrl = stringBuffer.toString();
        if (loginDialog != null) {
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        }
        request.post(this, FirstUrl, params);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        // Clicks before the list has data, or at a position at or past its size, are ignored.
        if (m_aPageInfos == null) {
            return;
        }

        if (position >= m_aPageInfos.size()) {
            return;
        }
        onItemClick(m_aPageInfos.get(position));
    }

    protected void onItemClick(PageInfo dataInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", dataInfo.getId());
        // This fragment is passed as the parent; the detail fragment reads its "id" argument in
        // onCreateView.
        Photo_Info_Tab_Level3Layout1DetailBaseFragment detail = new Photo_Info_Tab_Level3Layout1DetailBaseFragment(
                this, 0);
        detail.setArguments(bundle);
        pushNext(detail, true);
    }

    @Override
    protected String getCustomizeTabId() {
        // The tab id comes from the inherited fragmentInfo and goes with every request.
        return fragmentInfo.getCustomizeTabId();
    }

    @Override
    public void didClick(View view, int position) {
        // The old highlight is cleared only when both the earlier text and line are known.
        if (mSelectTextView != null) {// 即之前有选择过图片
            if (mCategorySelectLine != null) {
                mSelectTextView.setTextColor(mContext.getResources().getColor(
                        com.quamerio.apn.client.R.color.black));
                mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
                mCategorySelectLine.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // The underline is found in the cell the adapter builds for that position, while the text
        // view is the tapped view itself.
        LinearLayout linearLayout = (LinearLayout) mPhotoInfoTabLevel3layout1ChooseBaseAdapter
                .getView(position, null, null);
        ImageView myCateGoryLine = (ImageView) linearLayout
                .findViewById(R.id.gallery_line);
        myCateGoryLine.setBackgroundColor(mContext.getResources().getColor(
                R.color.category_select_color));
        mCategorySelectLine = myCateGoryLine;
        mSelectTextView = (TextView) view;
        mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
        mSelectTextView.setTextColor(mContext.getResources().getColor(
                R.color.category_select_color));
        // The new category code drives the reload; resetting current to 1 makes onRefresh start
        // from the first page.
        mCategorycode = mCategoryVOList.get(position).getCode();
        mSelectposition = position;
        // Running load-more and refresh indicators are stopped before the reload.
        m_vCategoryListView.stopLoadMore();
        m_vCategoryListView.stopRefresh();
        current = 1;
        onRefresh();

    }

    @Override
    public void setListener() {
        mPhotoInfoTabLevel3layout1ChooseBaseAdapter
                .setPhoto_Info_Tab_Level3_layout1_Choose_BaseAdapterListener(this);
    }

    @Override
    protected AppsBaseAdapter<PageInfo> getListViewAdapter(List<PageInfo> objects) {
        return new Photo_Info_Tab_Level3Layout1DetailListViewAdapter(mContext,
                R.layout.adapter_tabs_photo_info_tab_level3_layout1_cellsp,
                R.layout.adapter_tabs_photo_info_tab_level3_layout1, objects);
    }

    /**
     * 左过滤条按钮
     **/
    @Override
    public void leftImageClick(View v) {
        // Needs a non-empty strip and a cell to the left; at position 0 the click does nothing.
        if (mPhotoInfoTabLevel3layout1ChooseBaseAdapter.getCount() > 0
                && (mSelectposition - 1) >= 0) {
            // Disabled while the selection moves and enabled again at the end.
            v.setEnabled(false);
            if (mSelectTextView != null) {// 即之前有选择过图片
                if (mCategorySelectLine != null) {
                    mSelectTextView.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.black));
                    mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
                    mCategorySelectLine.setBackgroundColor(Color.TRANSPARENT);

                }
            }
            mSelectposition--;
            LinearLayout mLayout = (LinearLayout) mPhotoInfoTabLevel3layout1ChooseBaseAdapter
                    .getView(mSelectposition, null, null);
            mSelectTextView = (TextView) mLayout.findViewById(R.id.gallery_bt);
            mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
            mSelectTextView.setTextColor(mContext.getResources().getColor(
                    R.color.category_select_color));
            ImageView myCateGoryLine = (ImageView) mLayout.findViewById(R.id.gallery_line);
            myCateGoryLine.setBackgroundColor(mContext.getResources().getColor(
                    R.color.category_select_color));
            mCategorySelectLine = myCateGoryLine;
            mCategorycode = mCategoryVOList.get(mSelectposition).getCode();
            if (mPhotoInfoTabLevel3layout1ChooseBaseAdapter != null &&
                    mPhotoInfoTabLevel3layout1ChooseBaseAdapter.lmaplength != null) {
                if (mSelectposition < mPhotoInfoTabLevel3layout1ChooseBaseAdapter.lmaplength
                        .size()) {
                    // After the decrement, the strip scrolls back by lmaplength[pos+1] -
                    // lmaplength[pos]; with offsets [0, 80, 200], moving from 2 to 1 gives 200 -
                    // 80 = 120, so ScrollTo(-120).
                    int width = mPhotoInfoTabLevel3layout1ChooseBaseAdapter.lmaplength
                            .get(mSelectposition + 1).intValue()
                            - mPhotoInfoTabLevel3layout1ChooseBaseAdapter.lmaplength
                            .get(mSelectposition).intValue();
                    mAppsChooseView.ScrollTo(-width);
                }
            }
            m_vCategoryListView.stopLoadMore();
            m_vCategoryListView.stopRefresh();
            current = 1;
            onRefresh();
            v.setEnabled(true);
        }

    }

    /**
     * 右过滤条按钮
     **/
    @Override
    public void RightImageClick(View v) {
        // Needs a cell to the right; with 3 cells, a click at position 2 does nothing.
        if (mPhotoInfoTabLevel3layout1ChooseBaseAdapter.getCount() > 0
                && (mSelectposition + 1) <= (mPhotoInfoTabLevel3layout1ChooseBaseAdapter
                .getCount() - 1)) {
            v.setEnabled(false);
            if (mSelectTextView != null) {
                // 即之前有选择过图片
                mSelectTextView.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.black));
                mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
                mCategorySelectLine.setBackgroundColor(Color.TRANSPARENT);
            }
            mSelectposition++;
            LinearLayout mLayout = (LinearLayout) mPhotoInfoTabLevel3layout1ChooseBaseAdapter
                    .getView(mSelectposition, null, null);
            if (mPhotoInfoTabLevel3layout1ChooseBaseAdapter != null
                    && mPhotoInfoTabLevel3layout1ChooseBaseAdapter.lmaplength != null) {
                if (mSelectposition < mPhotoInfoTabLevel3layout1ChooseBaseAdapter.lmaplength
                        .size()) {
                    // After the increment, the strip scrolls forward by lmaplength[pos] -
                    // lmaplength[pos-1]; with offsets [0, 80, 200], moving from 0 to 1 gives 80 -
                    // 0 = 80, so ScrollTo(80).
                    int width = mPhotoInfoTabLevel3layout1ChooseBaseAdapter.lmaplength
                            .get(mSelectposition).intValue()
                            - mPhotoInfoTabLevel3layout1ChooseBaseAdapter.lmaplength
                            .get(mSelectposition - 1).intValue();
                    mAppsChooseView.ScrollTo(width);
                }

            }
            mSelectTextView = (TextView) mLayout.findViewById(R.id.gallery_bt);
            mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
            mSelectTextView.setTextColor(mContext.getResources().getColor(
                    R.color.category_select_color));
            ImageView myCateGoryLine = (ImageView) mLayout.findViewById(R.id.gallery_line);
            myCateGoryLine.setBackgroundColor(mContext.getResources().getColor(
                    R.color.category_select_color));
            mCategorySelectLine = myCateGoryLine;
            mCategorycode = mCategoryVOList.get(mSelectposition).getCode();
            m_vCategoryListView.stopLoadMore();
            m_vCategoryListView.stopRefresh();
            // As in didClick, the list reloads the new category from page 1.
            current = 1;
            onRefresh();
            v.setEnabled(true);
        }

    }

}
