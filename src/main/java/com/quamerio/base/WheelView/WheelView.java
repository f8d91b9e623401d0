/*
 * A picker wheel whose position is the start index mInitPosition plus a pixel offset
 * mTotalScrollY. The current item is the start plus that offset in whole rows. A drag changes the
 * offset on the main thread and ends in settle(). A fling instead schedules an InertiaTimerTask on
 * a shared daemon executor, and WHAT_SMOOTH_SCROLL runs settle() on the main thread. settle()
 * snaps to a whole row, clamped unless the wheel loops, and posts WHAT_ITEM_SELECTED.
 */
package com.quamerio.base.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 *
 * @desc: 滚轮: shows the items of its adapter on a wheel, the chosen one in the middle between
 * two lines. A drag scrolls it, a fling keeps it turning (InertiaTimerTask), and it always comes
 * to rest on an item, which it then reports to its OnItemSelectedListener.
 **/
public class WheelView extends View {

	/** what the handler does: redraw, settle on the nearest item, report the selection */
	static final int WHAT_INVALIDATE = 1000;
	static final int WHAT_SMOOTH_SCROLL = 2000;
	static final int WHAT_ITEM_SELECTED = 3000;

	private static final int ITEMS_VISIBLE = 7;
	private static final float LINE_SPACING = 1.8F;

	/**
	 * Bound to the main looper, so messages posted from the executor thread still do their work on
	 * the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_INVALIDATE:
				invalidate();
				break;
			case WHAT_SMOOTH_SCROLL:
				settle();
				break;
			case WHAT_ITEM_SELECTED:
				if (mOnItemSelectedListener != null) {
					mOnItemSelectedListener.onItemSelected(getCurrentItem());
				}
				break;
			}
		}
	};

	/** turns the wheels after a fling, on one daemon thread for all wheels */
	private static final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "WheelView");
			t.setDaemon(true);
			return t;
		}
	});
	private ScheduledFuture<?> mFuture;
	private GestureDetector mGestureDetector;
	private WheelAdapter mAdapter;
	private OnItemSelectedListener mOnItemSelectedListener;

	private Paint mPaintOuter;
	private Paint mPaintCenter;
	private Paint mPaintLine;
	private float mTextSize;
	private float mItemHeight;
	private int mTextXOffset;
	private boolean mLoop;
	private int mInitPosition;
	/**
	 * Volatile so that a value written from the executor thread, where the inertia task runs, is
	 * seen by the main thread that draws.
	 */
	private volatile float mTotalScrollY;
	private float mLastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		mPaintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintOuter.setColor(0xFFA8A8A8);
		mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintCenter.setColor(0xFF2A2A2A);
		mPaintLine = new Paint();
		mPaintLine.setColor(0xFFD5D5D5);
		setTextSize(mTextSize);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				scrollBy(velocityY);
				return true;
			}
		});
	}

	private void setTextSize(float px) {
		mTextSize = px;
		mPaintOuter.setTextSize(px);
		mPaintCenter.setTextSize(px);
		// Example: 18 sp at density 2 is 36 px, so a row is 64.8 px and onMeasure asks for (int)
		// 453.6 = 453 px.
		mItemHeight = px * LINE_SPACING;
	}

	/** Text size in sp. */
	public void setTextSize(int sp) {
		setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
		requestLayout();
		invalidate();
	}

	public void setTextXOffset(int textXOffset) {
		this.mTextXOffset = textXOffset;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		mLoop = cyclic;
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		mTotalScrollY = 0;
		mInitPosition = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return mAdapter;
	}

	public void setCurrentItem(int currentItem) {
		mInitPosition = currentItem;
		// The offset is cleared, so getCurrentItem() now returns exactly this item, clamped or
		// wrapped to the item count.
		mTotalScrollY = 0;
		invalidate();
	}

	/** The item in the middle (the chosen one). */
	public int getCurrentItem() {
		int count = getItemsCount();
		if (count == 0) {
			return 0;
		}
		// Example: start 2, offset 130 px and 50 px rows give round(2.6) = 3, so index 5. With 4
		// items, a looping wheel wraps this to 1 and a fixed one clamps it to 3.
		int index = mInitPosition + Math.round(mTotalScrollY / mItemHeight);
		if (mLoop) {
			// Adding count before the second modulo keeps negative indexes positive, so -1 with 4
			// items becomes 3.
			return ((index % count) + count) % count;
		}
		return Math.max(0, Math.min(count - 1, index));
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	/**
	 * Returns the main-looper handler instead of the view's own, which is null until the view is
	 * attached, so messages can be posted at any time.
	 */
	@Override
	public Handler getHandler() {
		return mHandler;
	}

	public boolean isLoop() {
		return mLoop;
	}

	public float getItemHeight() {
		return mItemHeight;
	}

	public int getInitPosition() {
		return mInitPosition;
	}

	public int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	public float getTotalScrollY() {
		return mTotalScrollY;
	}

	public void setTotalScrollY(float totalScrollY) {
		mTotalScrollY = totalScrollY;
	}

	/** Stops a fling that is still turning the wheel. */
	public void cancelFuture() {
		if (mFuture != null && !mFuture.isCancelled()) {
			mFuture.cancel(true);
			mFuture = null;
		}
	}

	/** Keeps turning at the fling's speed, slowing down, then settles (InertiaTimerTask). */
	protected final void scrollBy(float velocityY) {
		cancelFuture();
		// No initial delay, then one run 5 ms after each previous run ends. A single executor
		// thread serves every wheel.
		mFuture = mExecutor.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
	}

	/** Comes to rest on the nearest item and reports it. */
	private void settle() {
		cancelFuture();
		if (mItemHeight <= 0) {
			return;
		}
		// Example: an offset of 130 px with 50 px rows snaps to 150 px.
		float target = Math.round(mTotalScrollY / mItemHeight) * mItemHeight;
		if (!mLoop) {
			// These limits keep the first and last items in the middle: start 2 with 5 items and
			// 50 px rows allows -100 to 100 px.
			float top = -mInitPosition * mItemHeight;
			float bottom = (getItemsCount() - 1 - mInitPosition) * mItemHeight;
			target = Math.max(top, Math.min(bottom, target));
		}
		mTotalScrollY = target;
		invalidate();
		mHandler.sendEmptyMessage(WHAT_ITEM_SELECTED);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (mItemHeight * ITEMS_VISIBLE);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector must see every event, ACTION_DOWN included, to recognise a fling.
		boolean fling = mGestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cancelFuture();
			mLastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up gives a positive dy, which increases the offset and brings
			// later items to the middle.
			float dy = mLastY - event.getRawY();
			mLastY = event.getRawY();
			mTotalScrollY += dy;
			if (!mLoop) {
				// A drag may overshoot by half a row past either end; settle() on release pulls it
				// back to the first or last item.
				float top = (-mInitPosition - 0.5F) * mItemHeight;
				float bottom = (getItemsCount() - 0.5F - mInitPosition) * mItemHeight;
				mTotalScrollY = Math.max(top, Math.min(bottom, mTotalScrollY));
			}
			invalidate();
			break;
		default:
			// On release or cancel after a fling, the inertia task is already running, and
			// settle() would cancel it.
			if (!fling) {
				settle();
			}
			break;
		}
		return true;
	}

	/**
	 * A null item shows as empty text, a picker bean gives its own text, and anything else gives
	 * its toString().
	 */
	private String textOf(Object item) {
		if (item == null) {
			return "";
		}
		if (item instanceof IPickerViewData) {
			return ((IPickerViewData) item).getPickerViewText();
		}
		return item.toString();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		float centerY = getHeight() / 2F;
		float lineTop = centerY - mItemHeight / 2F;
		float lineBottom = centerY + mItemHeight / 2F;
		canvas.drawLine(0, lineTop, getWidth(), lineTop, mPaintLine);
		canvas.drawLine(0, lineBottom, getWidth(), lineBottom, mPaintLine);
		// Example: 130 px with 50 px rows gives 2 whole rows and 30 px left over. The row for
		// start+2 is drawn 30 px above the centre, and start+3, 20 px below, gets the centre
		// paint, matching getCurrentItem().
		int steps = (int) Math.floor(mTotalScrollY / mItemHeight);
		float offset = mTotalScrollY - steps * mItemHeight;
		// half is 4, so nine rows are drawn: the seven visible ones plus one beyond each edge, so
		// partial rows are filled.
		int half = ITEMS_VISIBLE / 2 + 1;
		Rect bounds = new Rect();
		for (int i = -half; i <= half; i++) {
			int index = mInitPosition + steps + i;
			if (mLoop) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = textOf(mAdapter.getItem(index));
			float y = centerY + i * mItemHeight - offset;
			Paint paint = Math.abs(y - centerY) < mItemHeight / 2F ? mPaintCenter : mPaintOuter;
			paint.getTextBounds(text, 0, text.length(), bounds);
			float x = (getWidth() - bounds.width()) / 2F + mTextXOffset;
			canvas.drawText(text, x, y + bounds.height() / 2F, paint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the fling so the shared executor no longer moves a detached view.
		cancelFuture();
		super.onDetachedFromWindow();
	}
}
