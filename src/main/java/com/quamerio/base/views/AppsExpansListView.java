/*
 * Adds every row of an adapter as a direct child, stacked vertically, with no view recycling.
 * setAdapter asks the adapter for each row once and can append a footer whose click asks the
 * load-more listener for more data. setIsLastPage then switches the footer between an enabled
 * "more" label and a disabled last-page label.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.quamerio.base.AppsBaseView;
import com.quamerio.guoxuelian.R;

public class AppsExpansListView extends AppsBaseView implements View.OnClickListener {
	private BaseAdapter adapter;
	private LinearLayout mLinearLayoutContent;
	private View view;
	private boolean isLastpage = false;
	AppsRefreshListViewFooter mAppsRefreshListViewFooter;
	private boolean mEnablePullLoad = true;
	private Context context;

	public AppsExpansListView(Context context) {
		super(context);
		this.context = context;
	}

	public AppsExpansListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setPullLoadEnable(boolean enable) {
		this.mEnablePullLoad = enable;

	}

	/**
	 * Does nothing until setAdapter has created a footer, so it must follow setAdapter with pull
	 * load enabled. A later setAdapter replaces the footer, and the new one starts again with the
	 * last-page text.
	 */
	public void setIsLastPage(boolean lastPage) {
		if (mAppsRefreshListViewFooter != null) {
			isLastpage = lastPage;
			if (lastPage) {
				mAppsRefreshListViewFooter.setEnabled(false);
				mAppsRefreshListViewFooter.setText(context.getResources()
						.getString(R.string.app_list_last_page));
			} else {
				mAppsRefreshListViewFooter.setText(context.getResources()
						.getString(R.string.app_list_footer_more));
				mAppsRefreshListViewFooter.setEnabled(true);
			}
		}
	}

	/**
	 * The adapter must be non-null. Each call clears all children, old footer included, and asks
	 * for every row with no convertView and no parent, so a 200-item adapter creates and keeps 200
	 * views.
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		this.removeAllViews();
		Log.i("gg", "adapter.getCount()" + adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, null);
			this.setOrientation(LinearLayout.VERTICAL);
			this.addView(view, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// The flag is read only here, so setPullLoadEnable must be called before setAdapter to
		// take effect.
		if (mEnablePullLoad) {
			mAppsRefreshListViewFooter = new AppsRefreshListViewFooter(context);
			this.setOrientation(LinearLayout.VERTICAL);
			this.addView(mAppsRefreshListViewFooter, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			mAppsRefreshListViewFooter.setText(context.getResources()
					.getString(R.string.app_list_last_page));
			mAppsRefreshListViewFooter.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mAppsExpansListViewLoadMoreListenter != null) {
						mAppsExpansListViewLoadMoreListenter.onLoadMore();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
	}

	// 加载监听器
	public interface AppsExpansListViewLoadMoreListenter {
		public void onLoadMore();
	}

	public  AppsExpansListViewLoadMoreListenter mAppsExpansListViewLoadMoreListenter;

	public void setMAppsExpansListViewLoadMoreListenter(
			AppsExpansListViewLoadMoreListenter mymAppsExpansListViewLoadMoreListenter) {
		this.mAppsExpansListViewLoadMoreListenter = mymAppsExpansListViewLoadMoreListenter;
	}
}
