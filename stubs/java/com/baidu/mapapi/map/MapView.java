// Stand-in for MapView of the Baidu map SDK, which no package registry serves.
// No map is rendered: a plain view group that keeps the overlays, centre and zoom it is given and
// gives them back, draws its overlays on a flat background (a simple projection of
// 256 * 2^zoom pixels per 360 degrees), places child views at the points their LayoutParams
// name, pans on a drag and hands taps to its overlays.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 19;

	private final MapController mController = new MapController(this);
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GestureDetector mGestureDetector;
	private GeoPoint mCenter;
	private float mZoom = 12;
	private int[] mPendingSpan;
	boolean mZoomGesturesEnabled = true;
	boolean mClickEnabled = true;

	public MapView(Context context) {
		super(context);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
		mLinePaint.setColor(Color.rgb(0x30, 0x70, 0xD0));
		mLinePaint.setStrokeWidth(6);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mClickEnabled) {
					dispatchTap((int) e.getX(), (int) e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (mZoomGesturesEnabled) {
					setZoom(mZoom + 1);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				GeoPoint c = getCenterOrOrigin();
				double ppd = pixelsPerDegree();
				setCenter(new GeoPoint((int) (c.getLatitudeE6() - dy / ppd * 1E6),
						(int) (c.getLongitudeE6() + dx / ppd * 1E6)));
				return true;
			}
		});
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	/** The centre last given, or null before any. */
	public GeoPoint getMapCenter() {
		return mCenter;
	}

	public float getZoomLevel() {
		return mZoom;
	}

	public void refresh() {
		requestLayout();
		invalidate();
	}

	/**
	 * Shows no zoom buttons in this stub, whereas the real MapView draws its built-in zoom
	 * controls when this is on.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	/**
	 * Empty in this stub, whereas the real MapView resumes its map rendering here.
	 */
	public void onResume() {
	}

	/**
	 * Empty in this stub, whereas the real MapView pauses its map rendering here.
	 */
	public void onPause() {
	}

	/**
	 * Only drops the overlays in this stub, whereas the real MapView also releases its map
	 * resources.
	 */
	public void destroy() {
		mOverlays.clear();
	}

	void setCenter(GeoPoint point) {
		mCenter = point;
		refresh();
	}

	void setZoom(float zoom) {
		mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		refresh();
	}

	void zoomToSpan(int latSpanE6, int lonSpanE6) {
		if (getWidth() == 0 || getHeight() == 0) {
			// Not laid out yet: the span is applied once the size is known.
			mPendingSpan = new int[] { latSpanE6, lonSpanE6 };
			return;
		}
		mPendingSpan = null;
		float zoom = MAX_ZOOM;
		while (zoom > MIN_ZOOM && (Math.abs(lonSpanE6) / 1E6 * pixelsPerDegree(zoom) > getWidth()
				|| Math.abs(latSpanE6) / 1E6 * pixelsPerDegree(zoom) > getHeight())) {
			zoom--;
		}
		setZoom(zoom);
	}

	/** Where the point falls in this view. */
	Point toPixels(GeoPoint point) {
		GeoPoint c = getCenterOrOrigin();
		double ppd = pixelsPerDegree();
		int x = getWidth() / 2 + (int) ((point.getLongitudeE6() - c.getLongitudeE6()) / 1E6 * ppd);
		int y = getHeight() / 2 - (int) ((point.getLatitudeE6() - c.getLatitudeE6()) / 1E6 * ppd);
		return new Point(x, y);
	}

	GeoPoint fromPixels(int x, int y) {
		GeoPoint c = getCenterOrOrigin();
		double ppd = pixelsPerDegree();
		return new GeoPoint((int) (c.getLatitudeE6() - (y - getHeight() / 2) / ppd * 1E6),
				(int) (c.getLongitudeE6() + (x - getWidth() / 2) / ppd * 1E6));
	}

	void drawLine(Canvas canvas, GeoPoint from, GeoPoint to) {
		if (from == null || to == null) {
			return;
		}
		Point a = toPixels(from);
		Point b = toPixels(to);
		canvas.drawLine(a.x, a.y, b.x, b.y, mLinePaint);
	}

	private GeoPoint getCenterOrOrigin() {
		return mCenter != null ? mCenter : new GeoPoint(0, 0);
	}

	private double pixelsPerDegree() {
		return pixelsPerDegree(mZoom);
	}

	private static double pixelsPerDegree(float zoom) {
		return 256 * Math.pow(2, zoom) / 360;
	}

	private void dispatchTap(int x, int y) {
		for (int i = mOverlays.size() - 1; i >= 0; i--) {
			Overlay overlay = mOverlays.get(i);
			if (overlay instanceof ItemizedOverlay) {
				int index = ((ItemizedOverlay<?>) overlay).hitItem(this, x, y);
				if (index >= 0 && ((ItemizedOverlay<?>) overlay).onTap(index)) {
					return;
				}
			}
		}
		GeoPoint p = fromPixels(x, y);
		for (int i = mOverlays.size() - 1; i >= 0; i--) {
			Overlay overlay = mOverlays.get(i);
			if (overlay instanceof ItemizedOverlay && ((ItemizedOverlay<?>) overlay).onTap(p, this)) {
				return;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : new ArrayList<Overlay>(mOverlays)) {
			overlay.draw(canvas, this);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mPendingSpan != null && w > 0 && h > 0) {
			zoomToSpan(mPendingSpan[0], mPendingSpan[1]);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = lp.x;
			int y = lp.y;
			if (lp.point != null) {
				Point p = toPixels(lp.point);
				x += p.x;
				y += p.y;
			}
			switch (lp.align & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.CENTER_HORIZONTAL:
				x -= w / 2;
				break;
			case Gravity.RIGHT:
				x -= w;
				break;
			default:
				break;
			}
			switch (lp.align & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.CENTER_VERTICAL:
				y -= h / 2;
				break;
			case Gravity.BOTTOM:
				y -= h;
				break;
			default:
				break;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				LayoutParams.TOP_LEFT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, LayoutParams.TOP_LEFT);
	}

	/**
	 * Places a child view: at the pixel offset (x, y) from the point when one is given, else from
	 * the view's top left, aligned there by a Gravity value.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public static final int TOP_LEFT = Gravity.TOP | Gravity.LEFT;
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		GeoPoint point;
		int x;
		int y;
		int align;

		public LayoutParams(int width, int height, GeoPoint point, int align) {
			this(width, height, point, 0, 0, align);
		}

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int align) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.align = align;
		}
	}
}
