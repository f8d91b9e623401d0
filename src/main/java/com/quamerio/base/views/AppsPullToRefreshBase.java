/*
 * A vertical LinearLayout with two children: a hidden TextView header, and the view a subclass
 * builds in createRefreshableView, which gets all the remaining height. onInterceptTouchEvent
 * takes a gesture once the finger moves down more than the touch slop while isReadyForPullDown
 * reports the view at its top. onTouchEvent then consumes the moves and, on release, starts a
 * refresh if the drag reached the threshold. isRefreshing blocks new pulls until
 * onRefreshComplete. The header is only shown or hidden; nothing follows the finger.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.guoxuelian.R;

/**
 * A vertical layout holding a header row and a refreshable view. A drag down past a threshold
 * while the refreshable view is at its top shows the header and calls the OnRefreshListener;
 * onRefreshComplete hides the header again.
 */
public abstract class AppsPullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/** mode: pull down from the top refreshes */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 1;

	protected T refreshableView;
	private TextView mHeaderView;
	private OnRefreshListener onRefreshListener;
	private int mode = MODE_PULL_DOWN_TO_REFRESH;
	private boolean isRefreshing = false;
	private boolean isBeingDragged = false;
	private float initialMotionY;
	private int touchSlop;
	private int threshold;

	public AppsPullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public AppsPullToRefreshBase(Context context, int mode) {
		super(context);
		this.mode = mode;
		init(context, null);
	}

	public AppsPullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		// The touch slop keeps taps and small wobbles from being read as a pull.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels, so 180 at density 3. A quarter of it, 45 px, pads the header text above
		// and below.
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setPadding(0, threshold / 4, 0, threshold / 4);
		mHeaderView.setText(AppsCommonUtil.getString(context, R.string.str_loading));
		mHeaderView.setVisibility(View.GONE);
		addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Called from inside the constructor, before a subclass's own field initializers run, so
		// implementations cannot rely on those fields.
		refreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 lets the view fill whatever height the header leaves.
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** whether the refreshable view is scrolled to its top */
	protected abstract boolean isReadyForPullDown();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final boolean isRefreshing() {
		return isRefreshing;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public final void onRefreshComplete() {
		isRefreshing = false;
		isBeingDragged = false;
		mHeaderView.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, or in any other mode, every touch goes straight to the child.
		if (isRefreshing || mode != MODE_PULL_DOWN_TO_REFRESH) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialMotionY = event.getY();
			isBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Checked on every move, and a pull only counts while the child is at its top. With a
			// slop of 24 px, a move 30 px below the down point at scroll 0 takes the gesture.
			if (event.getY() - initialMotionY > touchSlop && isReadyForPullDown()) {
				isBeingDragged = true;
			}
			break;
		default:
			break;
		}
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a drag taken by the intercept, events are left unconsumed here.
		if (isRefreshing || !isBeingDragged) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			// The distance is measured from the down point. With a threshold of 180 px, a release
			// 200 px below it refreshes, while 150 px below only ends the drag. A cancel counts
			// the same as a release.
			if (event.getY() - initialMotionY >= threshold) {
				isRefreshing = true;
				mHeaderView.setVisibility(View.VISIBLE);
				if (onRefreshListener != null) {
					// The listener has to end the refresh with onRefreshComplete; until then,
					// every pull is ignored and the header stays visible.
					onRefreshListener.onRefresh();
				}
			}
			return true;
		default:
			return true;
		}
	}
}
