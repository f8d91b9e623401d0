/*
 * Helpers that name photo files by the current time and show images through Universal Image
 * Loader. imageload_yuan displays with rounded corners. imageload also saves each loaded bitmap
 * locally. imageFitload loads without binding to the view, then sizes the ImageView by the image's
 * aspect ratio. Each loader does nothing for a null or empty url and only catches exceptions
 * thrown while starting the load; the results arrive later in listener callbacks.
 */
package com.quamerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Calendar;

public class PhotoUtils {

	private static Bitmap bitmap;

	/**
	 * Builds yyyyMMddHHmmss plus ".jpg". Calendar.MONTH is zero-based, so 1 is added and March
	 * becomes "03". Two calls in the same second give the same name.
	 */
	public static String createPhotoName() {
		Calendar calendar = Calendar.getInstance();
		String photoName = String.valueOf(calendar.get(Calendar.YEAR)
				+ formatNum(calendar.get(Calendar.MONTH) + 1)
				+ formatNum(calendar.get(Calendar.DAY_OF_MONTH))
				+ formatNum(calendar.get(Calendar.HOUR_OF_DAY))
				+ formatNum(calendar.get(Calendar.MINUTE))
				+ formatNum(calendar.get(Calendar.SECOND))) + ".jpg";

		return photoName;
	}

	/**
	 * Pads to two digits: 7 becomes "07" and 12 stays "12".
	 */
	public static String formatNum(int num) {
		return num < 10 ? "0" + num : String.valueOf(num);
	}

	/**
	 * 使用ImageLoader 加载圆角图片
	 * 
	 * @param context
	 * @param img
	 * @param url
	 */
	public static void imageload_yuan(Context context, ImageView img,
			final String url) {
		// The scale type is set even when the url is empty and nothing loads.
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		if (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(url))) {
			try {
				// Caches in memory and on disk and rounds corners with a radius of 20 pixels.
				// Every listener callback is empty.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.displayer(new RoundedBitmapDisplayer(20))
						.cacheOnDisc(true).build();
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(url, img, options,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

							}
						});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 使用ImageLoader 加载普通图片
	 * 
	 * @param context
	 * @param img
	 * @param url
	 */
	public static void imageload(Context context, ImageView img,
			final String url) {
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		if (!TextUtils.isEmpty(url)) {
			try {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisc(true).build();
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(url, img, options,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// Each successful load is also written to local storage, keyed by
								// its url.
								AppsImageLoader.saveImageToLocal(context,
										loadedImage, url);

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

							}
						});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void imageFitload(final Context context, final ImageView img,
			final String url, int width, int height) {

		if (!TextUtils.isEmpty(url)) {
			try {
				// Disk cache only. loadImage decodes near the width×height target but does not
				// attach the bitmap to any view; onLoadingComplete does that.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(false).cacheOnDisc(true).build();
				ImageSize mImageSize = new ImageSize(width, height);
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.loadImage(url, mImageSize, options,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								int width_ = loadedImage.getWidth();
								int height_ = loadedImage.getHeight();

								// The shown width ignores the width argument. At density 3,
								// dip2px(304) gives 912, and 912*4/5 is 729 by integer division.
								int maxwidth = AppsPxUtil.dip2px(context, 304) * 4 / 5;

								// The aspect ratio is height over width. An 800×600 image gives
								// 0.75, so the height becomes (int)(729×0.75) = 546.
								double scale = (double) height_ * 1.0
										/ (double) width_ * 1.0;

								int maxheight = (int) ((double) maxwidth * scale);
								img.setScaleType(ImageView.ScaleType.FIT_XY);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxwidth, maxheight);
								params.gravity = Gravity.CENTER_HORIZONTAL ;
								img.setLayoutParams(params);
								img.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
