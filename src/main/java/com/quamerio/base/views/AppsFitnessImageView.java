/*
 * A RelativeLayout that stacks two full-size layers: a centred 20dp progress spinner, and an image
 * view inside a LinearLayout. The startLoad methods show the spinner, tag the image view with the
 * position and pass it to AppsImageLoader. Their callbacks hide the spinner and, depending on the
 * variant, store the result in a caller's map keyed by position and resize the image view with one
 * of the fit methods. Each fit method keeps the bitmap's width-to-height ratio and sets the image
 * view's layout size.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.AppsPxUtil;

import java.util.Map;

public class AppsFitnessImageView extends RelativeLayout {
	private Context context;
	public ImageView imageView;
	private LinearLayout imageViewLayout;
	private ProgressBar progressBar;
	public int ImageHeigth = 0;
	public int Imagewidth = 0;
	public int index = 0;
	private AppsImageLoader imageLoader = new AppsImageLoader();

	public AppsFitnessImageView(Context context) {
		super(context);
		initView(context);
	}

	public AppsFitnessImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AppsFitnessImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LinearLayout progressBarLinearLayout = new LinearLayout(this.context);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(progressBarLinearLayout, params2);
		progressBarLinearLayout.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(this.context);
		progressBar.setScrollBarStyle(android.R.attr.progressBarStyleSmall);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				AppsPxUtil.dip2px(this.context, 20),
				AppsPxUtil.dip2px(this.context, 20));
		progressBarLinearLayout.addView(progressBar, params3);
		// Hidden until a load starts; stopLoading(false) shows it.
		progressBar.setVisibility(View.GONE);
		imageView = new ImageView(this.context);
		// FIT_XY stretches the bitmap to whatever size the view has, so the aspect ratio is kept
		// only because the fit methods size the view to match it.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageViewLayout = new LinearLayout(this.context);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(imageViewLayout, params1);
		LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageViewLayout.addView(imageView, imageViewParams);
		progressBarLinearLayout.setBackgroundColor(0x00000000);
	}

	public void setImageViewBackgroundDrawable(Drawable drawable) {
		imageView.setBackgroundDrawable(drawable);
		this.stopLoading(true);
	}

	public void setImageViewBackgroud(int id) {
		imageView.setBackgroundResource(id);
		this.stopLoading(true);
	}

	public void setImageViewBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		this.stopLoading(true);
	}

	/**
	 * Scales the bitmap's size to cover the container: one side matches the container and the
	 * other may overflow. containerSize must hold width, then height. For a 1080x1920 container
	 * (ratio 0.5625) and an 800x600 bitmap (1.333), the container is not relatively wider, so
	 * height becomes 1920 and width becomes (int)(1920*1.333)=2560.
	 */
	public void fitSize(Bitmap bitmap, int[] containerSize) {
		int w = containerSize[0];
		int h = containerSize[1];
		float scale = w * 1.0f / (h * 1.0f);

		int bW = bitmap.getWidth();
		int bH = bitmap.getHeight();
		float bScale = bW * 1.0f / (bH * 1.0f);
		// When the container is relatively wider, matching its width gives a height at least as
		// tall as the container; a 1000x500 container with a 400x400 bitmap yields 1000x1000.
		if (scale > bScale) {
			bW = w;
			bH = (int) (bW / bScale);
		} else {
			bH = h;
			bW = (int) (bH * bScale);
		}
		AppsLog.e("== bitmap1 ==", w + "= " + h + " = " + scale);
		AppsLog.e("== bitmap2 ==", bW + "= " + bH + " = " + bScale + " - "
				+ imageView.getWidth() + " | " + imageView.getHeight());
		// The cast holds because initView placed the image view inside a LinearLayout.
		LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) imageView
				.getLayoutParams();
		p2.width = bW;
		p2.height = bH;
		imageView.setLayoutParams(p2);
	}

	/**
	 * Uses the same cover rule as fitSize, taking the screen size from
	 * AppsFragmentContainerActivity's static fields as the container.
	 */
	public void fitScreenSize(Bitmap bitmap) {
		int w = AppsFragmentContainerActivity.screenWidth;
		int h = AppsFragmentContainerActivity.screenHeight;
		float scale = w * 1.0f / (h * 1.0f);

		int bW = bitmap.getWidth();
		int bH = bitmap.getHeight();
		float bScale = bW * 1.0f / (bH * 1.0f);
		if (scale > bScale) {
			bW = w;
			bH = (int) (bW / bScale);
		} else {
			bH = h;
			bW = (int) (bH * bScale);
		}
		AppsLog.e("== bitmap1 ==", w + "= " + h + " = " + scale);
		AppsLog.e("== bitmap2 ==", bW + "= " + bH + " = " + bScale + " - "
				+ imageView.getWidth() + " | " + imageView.getHeight());
		LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) imageView
				.getLayoutParams();
		p2.width = bW;
		p2.height = bH;
		imageView.setLayoutParams(p2);
	}

	/**
	 * Always matches the screen width and derives the height from the bitmap's ratio, ignoring the
	 * screen height; h and scale only feed the log. A 600x400 bitmap on a 1080-wide screen becomes
	 * 1080x720.
	 */
	public void fitScreenWidthSize(Bitmap bitmap) {
		int w = AppsFragmentContainerActivity.screenWidth;
		int h = AppsFragmentContainerActivity.screenHeight;
		float scale = w * 1.0f / (h * 1.0f);

		int bW = bitmap.getWidth();
		int bH = bitmap.getHeight();
		float bScale = bW * 1.0f / (bH * 1.0f);
		bW = w;
		bH = (int) (bW / bScale);
		AppsLog.e("== bitmap1 ==", w + "= " + h + " = " + scale);
		AppsLog.e("== bitmap2 ==", bW + "= " + bH + " = " + bScale + " - "
				+ imageView.getWidth() + " | " + imageView.getHeight());
		LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) imageView
				.getLayoutParams();
		p2.width = bW;
		p2.height = bH;
		imageView.setLayoutParams(p2);
	}

	/**
	 * The callback only hides the spinner; it neither stores nor resizes the result.
	 */
	public void startLoadImage(String imageUrl, int position, boolean saveToLocal,
			int[] containerSize) {
		this.stopLoading(false);
		// Set before every load, so the view carries the most recently requested position.
		imageView.setTag(new Integer(position));
		imageLoader.synImage(context, imageUrl, position, imageView, saveToLocal,
				new AppsImageLoader.ImageCallback() {
					public void imageLoaded(Object bitmapOrDrawable,
							String imageUrl) {
						AppsFitnessImageView.this.stopLoading(true);
					}
				});
	}

	public void startLoadImage(String imageUrl, final int position, boolean saveToLocal,
			final Map<String, Object> map, final int[] containerSize) {
		this.stopLoading(false);
		imageView.setTag(new Integer(position));
		imageLoader.synImage(context, imageUrl, position, imageView, saveToLocal,
				new AppsImageLoader.ImageCallback() {
					public void imageLoaded(Object bitmapOrDrawable,
							String imageUrl) {
						AppsFitnessImageView.this.stopLoading(true);
						if (map != null) {
							// The key is the position as a decimal string, so position 7 is stored
							// under "7"; a null result is still stored.
							map.put("" + position, bitmapOrDrawable);
						}
						if (bitmapOrDrawable != null) {
							Bitmap b = (Bitmap) bitmapOrDrawable;
							fitSize(b, containerSize);
						}
					}
				});

	}

	/**
	 * Resizes only when a map is given. Any exception from the cast or the fit is swallowed, so a
	 * non-Bitmap result is still stored in the map and the view keeps its previous size.
	 */
	public void startReSizeLoadImage(String imageUrl, final int position,
			boolean saveToLocal, final Map<String, Object> map) {
		this.stopLoading(false);
		imageView.setTag(Integer.valueOf(position));
		imageLoader.synImage(context, imageUrl, position, imageView, saveToLocal,
				new AppsImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(final Object bitmapOrDrawable,
							String imageUrl) {
						AppsFitnessImageView.this.stopLoading(true);
						if (map != null) {
							if (bitmapOrDrawable != null) {
								try {
									Bitmap b = (Bitmap) bitmapOrDrawable;
									fitScreenSize(b);
								} catch (Exception e) {
								}
							}
							map.put("" + position, bitmapOrDrawable);
						}
					}
				});
	}

	/**
	 * Works like startReSizeLoadImage but fits to the screen width only, through
	 * fitScreenWidthSize.
	 */
	public void startReSizeLoadImageForHp1415(String imageUrl, final int position,
			boolean saveToLocal, final Map<String, Object> map) {
		this.stopLoading(false);
		imageView.setTag(Integer.valueOf(position));
		imageLoader.synImage(context, imageUrl, position, imageView, saveToLocal,
				new AppsImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(final Object bitmapOrDrawable,
							String imageUrl) {
						AppsFitnessImageView.this.stopLoading(true);
						if (map != null) {
							if (bitmapOrDrawable != null) {
								try {
									Bitmap b = (Bitmap) bitmapOrDrawable;
									fitScreenWidthSize(b);
								} catch (Exception e) {
								}
							}
							map.put("" + position, bitmapOrDrawable);
						}
					}
				});
	}

	/**
	 * true hides the spinner with GONE, so it takes no space; false makes it visible.
	 */
	public void stopLoading(boolean stop) {
		progressBar.setVisibility(stop ? View.GONE : View.VISIBLE);
	}

	/**
	 * Clears only the background; an image set with setImageViewBitmap stays.
	 */
	public void setAppsFitnessImageViewImagebackgroudNull() {
		if (imageView != null) {
			imageView.setBackgroundDrawable(null);
		}
	}
}
