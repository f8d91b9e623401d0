/*
 * A RelativeLayout that stacks an ImageView over a centred 20dp ProgressBar and loads remote
 * images through AppsImageLoader. Each startLoadImage variant shows the spinner, tags the
 * ImageView with the id or index, and hands the view and a callback to the loader. The callback
 * hides the spinner and, when a map is given, stores the loaded object under a string key. The
 * setImageView* setters place an image directly and hide the spinner, except
 * setImageViewBackgroundBitmap, which leaves the spinner as it is.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsPxUtil;

import java.util.Map;

/**
 * 
 * 功能描述 :显示带progressbar及图片的ImageView
 */
public class AppsImageView extends RelativeLayout {

	private ProgressBar progressBar;
	public ImageView imageView;
	private AppsImageLoader imageLoader;
	private Context context;
	 /**
	  * Height and width of the last bitmap delivered to startReSizeLoadImage's callback; they stay
	  * 0 until then and are left unchanged when the result is not a Bitmap.
	  */
	 public int ImageHeigth= 0;
     public int Imagewidth= 0;
	public AppsImageView(Context context) {
		super(context);
		// Each view owns a separate loader instance.
		imageLoader = new AppsImageLoader();
		initView(context);
	}

	public AppsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageLoader = new AppsImageLoader();
		initView(context);
	}
	
	public AppsImageView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		imageLoader = new AppsImageLoader();
		initView(context);
	}
	
	private void initView(Context context) {  
		
		this.context = context;
		
		LinearLayout progressBarLinearLayout = new LinearLayout(this.context);
		RelativeLayout.LayoutParams layoutLinearLayout = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The spinner layer is added first, so the ImageView added later draws above it; both fill
		// this layout.
		this.addView(progressBarLinearLayout, layoutLinearLayout);
		progressBarLinearLayout.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(this.context);
		progressBar.setScrollBarStyle(android.R.attr.progressBarStyleSmall);
		LinearLayout.LayoutParams layoutProgressBar = new LinearLayout.LayoutParams(
				AppsPxUtil.dip2px(this.context, 20), AppsPxUtil.dip2px(this.context, 20));
		progressBarLinearLayout.addView(progressBar, layoutProgressBar);
		// Hidden until a load starts.
		progressBar.setVisibility(View.GONE);

		imageView = new ImageView(this.context);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// CENTER shows the image at its own size without scaling and crops it when it is larger
		// than the view.
		imageView.setScaleType(ScaleType.CENTER);
		this.addView(imageView, layout);
		
		// Alpha 0 makes the spinner layer's background fully transparent.
		progressBarLinearLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));

	}
	
	public void setImageViewBackgroundDrawable(Drawable d){
		imageView.setBackgroundDrawable(d);
		stopLoading(true);
	}
	
	public void setImageViewBackgroundResource(int d){
		imageView.setBackgroundResource(d);
		stopLoading(true);
	}
	
	public void setImageViewBitmap(Bitmap b){
		imageView.setImageBitmap(b);
		stopLoading(true);
	}
	
	/**
	 * Unlike the other setters, this does not change the spinner's visibility.
	 */
	public void setImageViewBackgroundBitmap(Bitmap b){
		imageView.setBackgroundDrawable(new BitmapDrawable(b));
	}
	public void startLoadImage(String imgUrl,int appId){
		this.stopLoading(false);
		// The same id is passed to synImage and stored on the ImageView before the request starts.
		imageView.setTag(new Integer(appId));
		imageLoader.synImage(context, imgUrl, appId, imageView, new AppsImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Object imageDrawable, String imageUrl) {
				AppsImageView.this.stopLoading(true);
			}
		});
	}
	public void startLoadImage(String imgUrl,int appId,boolean isSave){
		this.stopLoading(false);
		imageView.setTag(new Integer(appId));
		imageLoader.synImage(context, imgUrl, appId, imageView,isSave, new AppsImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Object imageDrawable, String imageUrl) {
				AppsImageView.this.stopLoading(true);
			}
		});
	}
	public void startLoadImage(String imgUrl, int appId, int defaultDrawableId) {
		this.stopLoading(false);
		imageView.setTag(new Integer(appId));
		imageLoader.synImage(context, imgUrl, appId, imageView, defaultDrawableId,
				new AppsImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Object imageDrawable, String imageUrl) {
						AppsImageView.this.stopLoading(true);
					}
				});
	}
	
	public void startLoadImage(String imgUrl, int appId, int defaultDrawableId,boolean isSave) {
		this.stopLoading(false);
		imageView.setTag(new Integer(appId));
		imageLoader.synImage(context, imgUrl, appId, imageView, defaultDrawableId,isSave,
				new AppsImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Object imageDrawable, String imageUrl) {
						AppsImageView.this.stopLoading(true);
					}
				});
	}
	/**
	 * Loaded results are keyed by the decimal string of index, so index 7 is stored under "7". A
	 * null map skips storing, but the spinner is still hidden.
	 */
	public void startLoadImage(String imgUrl, final int index, final Map<String, Object> map) {
		
		this.stopLoading(false);
		imageView.setTag(new Integer(index));
		imageLoader.synImage(context, imgUrl, index, imageView,
				new AppsImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Object imageDrawable, String imageUrl) {
						AppsImageView.this.stopLoading(true);
						if (map != null) {
							map.put("" + index, imageDrawable);
						}
					}
				});
	}
	public void startLoadImage(String imgUrl,final int appId,boolean isSave, final Map<String, Object> map) {
		
		this.stopLoading(false);
		imageView.setTag(new Integer(appId));
		imageLoader.synImage(context, imgUrl, appId, imageView,isSave,
				new AppsImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Object imageDrawable, String imageUrl) {
						AppsImageView.this.stopLoading(true);
						if (map != null) {
							map.put("" + appId, imageDrawable);
						}
					}
				});
	}
	/**
	 * Keyed by the URL the callback reports instead of the id; concatenating with "" turns a null
	 * URL into the key "null".
	 */
	public void startLoadImageBYUrl(String imgUrl,int appId,boolean isSave, final Map<String, Object> map) {
		this.stopLoading(false);
		imageView.setTag(new Integer(appId));
		imageLoader.synImage(context, imgUrl, appId, imageView,isSave,
				new AppsImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Object imageDrawable, String imageUrl) {
						AppsImageView.this.stopLoading(true);
						if (map != null) {
							map.put(""+imageUrl, imageDrawable);
						}
					}
				});
	}
	/**
	 * Loads through MachatsynImage and records the bitmap size. A result that is not a Bitmap
	 * throws ClassCastException, which is caught so the old sizes stay. The object is put in the
	 * map either way, even when it is null.
	 */
	public void startReSizeLoadImage(String imgUrl,final int appId,boolean isSave, final Map<String, Object> map) {
		
		this.stopLoading(false);
		imageView.setTag(Integer.valueOf(appId));
		imageLoader.MachatsynImage(context, imgUrl, appId, imageView,isSave,
				new AppsImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Object imageDrawable, String imageUrl) {
						AppsImageView.this.stopLoading(true);
						if (map != null) {
							if (imageDrawable != null) {

								try {
									Bitmap mBitmap=(Bitmap) imageDrawable;
									ImageHeigth = mBitmap.getHeight();
									Imagewidth=mBitmap.getWidth();
								} catch (Exception e) {
								}
							}
							map.put("" + appId, imageDrawable);
						}
					}
				});
	}

	public void startLoadImage(String imgUrl,final int appId, final int defaultDrawableId,final Map<String, Object> map) {
		this.stopLoading(false);
		imageView.setTag(new Integer(appId));
		imageLoader.synImage(context, imgUrl, appId, imageView, defaultDrawableId,
				new AppsImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Object imageDrawable, String imageUrl) {
						AppsImageView.this.stopLoading(true);
						if (map != null) {
							map.put("" + appId, imageDrawable);
						}
					}
				});
	}
	public void startLoadImage(String imgUrl,final int appId, final int defaultDrawableId,boolean isSave,final Map<String, Object> map) {
		this.stopLoading(false);
		imageView.setTag(new Integer(appId));
		imageLoader.synImage(context, imgUrl, appId, imageView, defaultDrawableId,isSave,
				new AppsImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Object imageDrawable, String imageUrl) {
						AppsImageView.this.stopLoading(true);
						if (map != null) {
							map.put("" + appId, imageDrawable);
						}
					}
				});
	}

	/**
	 * Hides the spinner at once instead of showing it. It loads through the static
	 * AppsImageLoader.imageload with the given context, not this view's loader, and sets no tag.
	 */
	public void startLoadImage(Context context,String url) {
		this.stopLoading(true);
		AppsImageLoader.imageload(context, imageView, url);
	}
	/**
	 * true hides the spinner (GONE) and false shows it.
	 */
	public void stopLoading(boolean flag) {
		progressBar.setVisibility(flag ? View.GONE : View.VISIBLE);
	}
	
}
