/*
 * Adds pull-to-refresh and load-more to a ListView by resizing two rows. The header's visible
 * height is the layout height of its inner content; the footer grows by its bottom margin as the
 * end of the list is dragged up. onTouchEvent tracks raw Y between moves, damps each step by
 * OFFSET_RADIO, and feeds it to the header at the top or the footer at the end. On release it
 * starts a refresh or a load when past the limits, then snaps both rows back. Answer onRefresh
 * with stopRefresh and onLoadMore with stopLoadMore, which clear the flags that block repeats.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamerio.guoxuelian.R;

/**
 * ListView with pull to refresh (drag the top down past the header's height and let go) and
 * load more (drag the end up, or tap the footer). The refresh header is the list's first header
 * row; OnRefreshListViewItemClickListener gets positions counted after it.
 */
public class AppsRefreshListView extends ListView {
	/**
	 * Divides finger travel so the rows grow slower than the finger: 90 px of drag adds 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f;
	/**
	 * Header states: NORMAL prompts a pull, READY means letting go will refresh, REFRESHING shows
	 * the progress bar.
	 */
	private final static int HEADER_STATE_NORMAL = 0;
	private final static int HEADER_STATE_READY = 1;
	private final static int HEADER_STATE_REFRESHING = 2;

	/**
	 * -1 means no gesture is tracked. It is reset on up or cancel, so a move never measures from
	 * an earlier gesture's position.
	 */
	private float mLastY = -1;
	private AppsRefreshListViewListener mListViewListener;

	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderHintView;
	/**
	 * 60 dp: the height held while refreshing, and the height a pull must exceed to start a
	 * refresh.
	 */
	private int mHeaderContentHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private AppsRefreshListViewFooter mFooterView;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;
	private boolean mIsLastPage = false;
	/**
	 * 50 dp: the bottom margin a drag up must exceed to load more.
	 */
	private int mPullLoadDelta;

	private boolean mOpenGestureDetector = false;
	private GestureDetector mGestureDetector;

	public AppsRefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public AppsRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AppsRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		mHeaderContentHeight = (int) (60 * density);
		mPullLoadDelta = (int) (50 * density);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		// the content's height is the header's visible height: a list row of height 0 would be
		// measured at its own height, a LinearLayout child of height 0 is 0 high
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgressBar.setVisibility(View.GONE);
		LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		barParams.rightMargin = (int) (10 * density);
		mHeaderContent.addView(mHeaderProgressBar, barParams);
		mHeaderHintView = new TextView(context);
		mHeaderHintView.setText(R.string.app_list_header_hint_normal);
		mHeaderContent.addView(mHeaderHintView);
		// Added before any adapter, so it is always row 0. Being non-selectable, it never reaches
		// the click listener.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new AppsRefreshListViewFooter(context);
		// Created hidden. It joins the list in setAdapter and shows only after
		// setPullLoadEnable(true).
		mFooterView.hide();

		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// a mostly vertical move belongs to the list, a sideways one to the row under it
				return Math.abs(distanceY) >= Math.abs(distanceX);
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// the footer goes last, after any footer the screen added before
		if (!mIsFooterReady) {
			// The flag keeps a second setAdapter call from adding the footer twice.
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setRefreshListViewListener(AppsRefreshListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// While disabled, onTouchEvent never grows the header, and the content is hidden without
		// changing its height.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			// Re-enabling clears any pending load and resets the footer to its normal state and
			// page text.
			mPullLoading = false;
			mFooterView.show();
			updateFooterText();
			mFooterView.setState(AppsRefreshListViewFooter.STATE_NORMAL);
			mFooterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * On the last page the footer says so and load more asks for nothing.
	 */
	public void setIsLastPage(boolean isLastPage) {
		mIsLastPage = isLastPage;
		updateFooterText();
	}

	private void updateFooterText() {
		mFooterView.setText(getContext().getResources().getString(
				mIsLastPage ? R.string.app_list_last_page : R.string.app_list_footer_more));
	}

	/**
	 * Shows the header as refreshing without asking the listener; the screen loads by itself and
	 * ends it with stopRefresh.
	 */
	public void autoRefresh() {
		mPullRefreshing = true;
		setHeaderState(HEADER_STATE_REFRESHING);
		setHeaderVisibleHeight(mHeaderContentHeight);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(HEADER_STATE_NORMAL);
			// The flag is cleared first, so resetHeaderHeight collapses the header to 0 instead of
			// holding it at the refreshing height.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(AppsRefreshListViewFooter.STATE_NORMAL);
		}
	}

	public void setHeadAndFootTextViewColor() {
		mHeaderHintView.setTextColor(Color.WHITE);
		mFooterView.setTextColor(Color.WHITE);
	}

	/**
	 * When open, a sideways swipe is left to the row under the finger (a picture carousel, say)
	 * and only a mostly vertical one scrolls the list.
	 */
	public void isOpenGestureDetector(boolean open) {
		mOpenGestureDetector = open;
	}

	public void setOnItemClickListener(final OnRefreshListViewItemClickListener l) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts the refresh header row, so the screen's first row arrives as 0.
				l.onItemClick(parent, view, position - 1, id);
			}
		});
	}

	public void setOnItemLongClickListener(final OnRefreshListViewItemLongClickListener l) {
		super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return l.onItemLongClick(parent, view, position - 1, id);
			}
		});
	}

	/**
	 * Removes the wrapper installed by setOnItemClickListener; the long-click wrapper stays.
	 */
	public void removeItemClickListener() {
		super.setOnItemClickListener(null);
	}

	private int getHeaderVisibleHeight() {
		// Reads the layout height rather than the measured height, so a value just set is seen at
		// once, before layout runs.
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Clamped at 0, so pushing back up past the top closes the header instead of giving it a
		// negative height.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderProgressBar.setVisibility(state == HEADER_STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (state == HEADER_STATE_REFRESHING) {
			mHeaderHintView.setText(R.string.app_list_header_hint_loading);
		} else if (state == HEADER_STATE_READY) {
			mHeaderHintView.setText(R.string.app_list_header_hint_ready);
		} else {
			mHeaderHintView.setText(R.string.app_list_header_hint_normal);
		}
	}

	private void updateHeaderHeight(float delta) {
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// Reads the clamped height just set: above 60 dp the hint switches to ready, and back
			// below it returns to normal.
			setHeaderState(getHeaderVisibleHeight() > mHeaderContentHeight ? HEADER_STATE_READY
					: HEADER_STATE_NORMAL);
		}
		// Keeps the list on the top row while the header grows, so the header pushes the rows down
		// instead of the list scrolling.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		// Runs on every release at the top: the header stays at full height while refreshing and
		// closes otherwise.
		setHeaderVisibleHeight(mPullRefreshing ? mHeaderContentHeight : 0);
	}

	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		// While a load is pending or on the last page, the footer state is left unchanged and only
		// the margin moves.
		if (!mPullLoading && !mIsLastPage) {
			mFooterView.setState(height > mPullLoadDelta ? AppsRefreshListViewFooter.STATE_READY
					: AppsRefreshListViewFooter.STATE_NORMAL);
		}
		mFooterView.setBottomMargin(height);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderState(HEADER_STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Ignores the call while load-more is disabled, while a load is pending, or on the last
		// page. Both a footer tap and a release past the margin arrive here.
		if (!mEnablePullLoad || mPullLoading || mIsLastPage) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(AppsRefreshListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mOpenGestureDetector) {
			boolean vertical = mGestureDetector.onTouchEvent(ev);
			// When open, the list intercepts only if ListView would and the detector saw a scroll
			// at least as vertical as it is wide. The detector returns false for the down, so the
			// down goes to the row.
			return super.onInterceptTouchEvent(ev) && vertical;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no down came through here, the first event sets the start point, so the first delta
		// is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header is checked first. At the top it takes any downward move and, once open,
			// upward ones as well, so pushing up closes it before the list scrolls.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// For example, a move of 36 px down adds 20 px to the header.
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// Negated so that an upward drag, which has a negative deltaY, grows the footer
				// margin.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// Released at the top: refresh only if none is running and the header is taller than
			// 60 dp, then snap it to 60 dp or 0.
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& getHeaderVisibleHeight() > mHeaderContentHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			// Released at the end: load when the margin passed 50 dp, then set the margin to 0 in
			// either case.
			if (getLastVisiblePosition() == getCount() - 1) {
				if (mFooterView.getBottomMargin() > mPullLoadDelta) {
					startLoadMore();
				}
				mFooterView.setBottomMargin(0);
			}
			break;
		}
		// The list still scrolls and handles clicks as usual; the header and footer only resize
		// alongside.
		return super.onTouchEvent(ev);
	}

	/**
	 * What the list asks of its screen.
	 */
	public interface AppsRefreshListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * position counts the rows after the refresh header: 0 is the first row the screen added.
	 */
	public interface OnRefreshListViewItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public interface OnRefreshListViewItemLongClickListener {
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
	}
}
