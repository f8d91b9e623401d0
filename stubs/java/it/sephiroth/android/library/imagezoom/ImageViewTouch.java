// Stand-in for ImageViewTouch of sephiroth's image-zoom library, which no package registry serves
// (the library's R class is committed in src/main/java). An ImageView drawn through its image
// matrix that zooms with a pinch or a double tap (between 1x and 4x of the matrix it was given),
// pans with a drag, and reports a confirmed single tap to its listener.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ImageViewTouch extends ImageView {

	public interface OnImageViewTouchSingleTapListener {

		void onSingleTapConfirmed();
	}

	private static final float MAX_ZOOM = 4f;
	private static final float DOUBLE_TAP_ZOOM = 2f;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private float mZoom = 1f;
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleDetector;
	private OnImageViewTouchSingleTapListener mSingleTapListener;

	public ImageViewTouch(Context context) {
		super(context);
		init(context);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mSingleTapListener != null) {
					mSingleTapListener.onSingleTapConfirmed();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomBy((mZoom > 1f ? 1f : DOUBLE_TAP_ZOOM) / mZoom, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (mZoom > 1f && !mScaleDetector.isInProgress()) {
					mDrawMatrix.postTranslate(-dx, -dy);
					applyMatrix();
				}
				return true;
			}
		});
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
		this.mSingleTapListener = listener;
	}

	/** A matrix set from outside is the 1x base that zooming starts from. */
	@Override
	public void setImageMatrix(Matrix matrix) {
		mBaseMatrix.set(matrix);
		mDrawMatrix.set(matrix);
		mZoom = 1f;
		super.setImageMatrix(matrix);
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * factor));
		if (zoom == 1f) {
			mDrawMatrix.set(mBaseMatrix);
		} else {
			mDrawMatrix.postScale(zoom / mZoom, zoom / mZoom, focusX, focusY);
		}
		mZoom = zoom;
		applyMatrix();
	}

	private void applyMatrix() {
		super.setImageMatrix(mDrawMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}
}
