// Stand-in for PullToRefreshBase of handmark's pull-to-refresh library, which no package registry
// serves. A vertical layout holding a loading row, the refreshable view and a loading row. A drag
// down past a threshold while the view is at its top (or, in Mode.BOTH, a drag up at its end)
// shows the row refreshing and calls the OnRefreshListener2; onRefreshComplete hides the rows.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int NONE = 0;
	private static final int FROM_START = 1;
	private static final int FROM_END = 2;

	public LoadingLayout mHeaderLoadingView;
	private LoadingLayout mFooterLoadingView;
	private T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private boolean mRefreshing;
	private int mDragging = NONE;
	private float mInitialY;
	private int mTouchSlop;
	private int mThreshold;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (64 * context.getResources().getDisplayMetrics().density);
		mHeaderLoadingView = new LoadingLayout(context, true);
		mFooterLoadingView = new LoadingLayout(context, false);
		mRefreshableView = createRefreshableView(context, attrs);
		mHeaderLoadingView.setVisibility(View.GONE);
		mFooterLoadingView.setVisibility(View.GONE);
		addView(mHeaderLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooterLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its first item at its top edge. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view shows its last item at its bottom edge. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		this.mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.mOnRefreshListener2 = listener;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mDragging = NONE;
		mHeaderLoadingView.reset();
		mHeaderLoadingView.setVisibility(View.GONE);
		mFooterLoadingView.reset();
		mFooterLoadingView.setVisibility(View.GONE);
	}

	private int dragDirection(float dy) {
		if (dy > mTouchSlop && isReadyForPullStart()) {
			return FROM_START;
		}
		if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
			return FROM_END;
		}
		return NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mDragging = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			mDragging = dragDirection(ev.getY() - mInitialY);
			break;
		default:
			break;
		}
		return mDragging != NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		float dy = ev.getY() - mInitialY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mDragging = NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mDragging == NONE) {
				mDragging = dragDirection(dy);
			}
			if (mDragging != NONE) {
				LoadingLayout row = mDragging == FROM_START ? mHeaderLoadingView : mFooterLoadingView;
				row.setVisibility(View.VISIBLE);
				if (Math.abs(dy) > mThreshold) {
					row.releaseToRefresh();
				} else {
					row.reset();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int dragging = mDragging;
			mDragging = NONE;
			if (dragging == NONE) {
				return false;
			}
			if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(dy) > mThreshold) {
				startRefreshing(dragging);
			} else {
				onRefreshComplete();
			}
			return true;
		default:
			return false;
		}
	}

	private void startRefreshing(int from) {
		mRefreshing = true;
		LoadingLayout row = from == FROM_START ? mHeaderLoadingView : mFooterLoadingView;
		row.setVisibility(View.VISIBLE);
		row.refreshing();
		if (mOnRefreshListener2 != null) {
			if (from == FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
