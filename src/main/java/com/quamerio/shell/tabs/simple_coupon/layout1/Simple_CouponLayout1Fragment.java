/*
 * Gives the shared coupon list fragment its row adapter and opens a detail fragment for a tapped
 * coupon. onItemClick puts the coupon id under "id", the key the detail fragment reads, and lets
 * onPutArguments add to the bundle before pushing it. getListViewAdapter builds the adapter with
 * mContext, so it relies on onAttach having run first.
 */
package com.quamerio.shell.tabs.simple_coupon.layout1;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.SimpleCouponVO;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.simple_coupon.base.SimpleCouponLayoutBaseFragment;

import java.util.List;

public class Simple_CouponLayout1Fragment extends SimpleCouponLayoutBaseFragment {
 
    private FragmentActivity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
 
        mContext = (FragmentActivity) activity;
        
    }
    
    @Override
    protected void onItemClick(SimpleCouponVO dataInfo) {
        Bundle arguments = new Bundle();
        // "id" must match the key that Simple_CouponDetailFragment reads in onCreateView.
        arguments.putSerializable("id", dataInfo.getId());
        this.onPutArguments(arguments);
        Simple_CouponDetailFragment nextFragment = new Simple_CouponDetailFragment(Simple_CouponLayout1Fragment.this, 0);
        nextFragment.setArguments(arguments);
        pushNext(nextFragment, true);
    }

    @Override
    protected AppsBaseAdapter<SimpleCouponVO> getListViewAdapter(List<SimpleCouponVO> data) {
        return new Simple_CouponLayout1tListViewAdapter(mContext, R.layout.adapter_tabs_simple_coupon_layout1_cell,data);
    }


}
