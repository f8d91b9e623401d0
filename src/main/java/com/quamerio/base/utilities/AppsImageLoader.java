/*
 * Fetches images from URLs off the calling thread and puts them on ImageViews, through three
 * separate caches: an in-memory map keyed by a caller-chosen string (loadBitmap/loadDrawable with
 * three arguments), PNG files under a cachedImages folder named by getLocalFileName (the
 * Context-taking loaders), and a shared Volley ImageLoader (imageload). Downloads run on a
 * five-thread pool, and each result travels back through a Handler built on the calling thread, so
 * callbacks and view updates run on that thread's Looper. The synImage family wraps these loaders
 * and, before drawing, compares the view's tag with the URL or key. A recycled list row that has
 * since been given another tag therefore ignores late results. The static scaleSize decides the
 * sampling of every network decode.
 */
package com.quamerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.quamerio.base.AppsFragmentContainerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each instance owns its own memory cache and thread pool, while scaleSize and the Volley objects
 * are static and shared across all instances.
 */
public class AppsImageLoader {
    /**
     * A plain HashMap, guarded by its own monitor, that pool threads write while the calling
     * thread reads. Entries are never evicted, so it grows with every distinct key.
     */
    public HashMap<String, Object> imageCache = new HashMap<String, Object>();
    /**
     * At most five downloads run at once; further submitted tasks wait in the executor's queue in
     * submission order.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5);
    protected static AppsImageLoader imageLoader = null;
    /**
     * Created on the first getInstanceImageLoader call and reused for the rest of the process.
     */
    private static RequestQueue mQueue;
    private static com.android.volley.toolbox.ImageLoader mImageLoader;
    /**
     * Used as BitmapFactory's inSampleSize in loadBitmapFromUrl: 1 keeps full size, 2 halves width
     * and height (a quarter of the pixels). Being static, a value set by any constructor applies
     * to every loader afterwards.
     */
    public static int scaleSize = 1;
    
    public AppsImageLoader() {
	}

	/**
	 * Changes the shared static scaleSize, not a per-instance setting, so creating one loader with
	 * scale 2 also shrinks downloads made by loaders created earlier.
	 */
	public AppsImageLoader(int scale)
    {
    	scaleSize = scale;
    }
    
    /**
     * Lazy creation: the Context of the first call builds the queue, and Contexts passed later are
     * not used.
     */
    public static ImageLoader getInstanceImageLoader(Context context)
    {
        
        if (mImageLoader == null) {
            mQueue = Volley.newRequestQueue(context);
            mImageLoader = new ImageLoader(mQueue, new BitmapCache());
         }
        return mImageLoader;
    }
    
	/**
	 * A null or empty URL does nothing. Volley's getImageListener with 0 for both resource ids
	 * sets no placeholder and no error image, so the view keeps its current content until the
	 * response arrives.
	 */
	public static void imageload(Context context, ImageView img, String url){
		if(!TextUtils.isEmpty(url)){
			com.android.volley.toolbox.ImageLoader.ImageListener listener = com.android.volley.toolbox.ImageLoader.getImageListener(img, 0, 0);
	        getInstanceImageLoader(context).get(url, listener);
		}
	}
	
    /**
     * Memory-cache path: a hit returns the stored object straight away and no callback fires. A
     * miss returns null and delivers the result later through imageCallback, on the thread that
     * called this method.
     */
    public Object loadBitmap(final String imageUrl, final String key, final ImageCallback imageCallback) {

        Bitmap bitmap = null;
        synchronized (imageCache) {
            if (imageCache.containsKey(key)) {
                Object softReference = imageCache.get(key);
                // A failed download stores null under the key, so containsKey is true but the
                // value is null. That case falls through and the image is fetched again.
                if (softReference != null) {
                    return softReference;
                }
            }
        }
        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called from a thread that has one, normally the UI thread.
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
            }
        };
        executorService.submit(new Runnable() {
            public void run() {
                try {
                    // loadBitmapFromUrl yields null on any failure, and that null is cached and
                    // passed to the callback as is.
                    Bitmap bitmap = loadBitmapFromUrl(imageUrl);
                    synchronized (imageCache) {
                        imageCache.put(key, bitmap);
                    }
                    Message message = handler.obtainMessage(0, bitmap);
                    handler.sendMessage(message);

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }

        });
        // This local is never assigned, so on a cache miss the method always returns null and the
        // image arrives only through the callback.
        return bitmap;
    }

    /**
     * Shares imageCache with the three-argument loadBitmap. A key must be used with only one of
     * the two, because the synImage callers cast a cache hit to Drawable.
     */
    public Object loadDrawable(final String imageUrl, final String key, final ImageCallback imageCallback) {

        Drawable drawable = null;
        synchronized (imageCache) {
            if (imageCache.containsKey(key)) {
                Object softReference = imageCache.get(key);
                if (softReference != null) {
                    return softReference;
                }
            }
        }
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                // The object is handed on uncast, and it is null when loadDrawableFromUrl failed.
                imageCallback.imageLoaded(message.obj, imageUrl);
            }
        };
        executorService.submit(new Runnable() {
            public void run() {
                try {

                    Drawable drawable = loadDrawableFromUrl(imageUrl);
                    synchronized (imageCache) {
                        imageCache.put(key, drawable);
                    }
                    Message message = handler.obtainMessage(0, drawable);
                    handler.sendMessage(message);

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        });
        return drawable;
    }

    /**
     * Disk-backed path: it ignores key and the memory cache, and always answers asynchronously,
     * even when the file is already on disk. The callback receives a Bitmap, or null.
     */
    public void loadBitmap(final Context context, final String imageUrl, final String key, final ImageCallback imageCallback, final boolean saveToLocal) {
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                imageCallback.imageLoaded(message.obj, imageUrl);
            }
        };
        executorService.submit(new Runnable() {
            public void run() {
                try {
                    // The disk lookup is keyed by the URL alone, so two calls with the same URL
                    // but different keys share one cached file.
                    Bitmap bitmap = getImageFromLocal(context, imageUrl);
                    if(bitmap == null){
                        bitmap = loadBitmapFromUrl(imageUrl);
                        // Only a fresh download is written, never a bitmap just read from disk. If
                        // the download returned null, the compress call inside saveImageToLocal
                        // throws, the error is caught there, and the callback still receives null.
                        if(saveToLocal) saveImageToLocal(context, bitmap, imageUrl);
                    }
                    Message message = handler.obtainMessage(0, bitmap);
                    handler.sendMessage(message);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Fixed layout width, in pixels, used by FlexiFormsynImage.
     */
    private final int flexiformWidth = 160;
    
    /**
     * The key parameter is unused. The width and height values choose a server-side size variant
     * through dealImageURL, and that variant is also what is cached on disk.
     */
    public void loadLimitedSizeBitmap(final Context context, final String imageUrl, final String key,final int width, 
    		final int height,final ImageCallback imageCallback, final boolean saveToLocal) {
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                // The callback gets the URL as passed in, not the size-variant URL built below, so
                // callers can compare it with what they requested.
                imageCallback.imageLoaded(message.obj, imageUrl);
            }
        };
        executorService.submit(new Runnable() {
            public void run() {
                try {
                	String myimageUrl = dealImageURL(imageUrl, width, height);
                    Bitmap bitmap = getImageFromLocal(context, myimageUrl);
                    if(bitmap == null){
                        bitmap = loadBitmapFromUrl(myimageUrl);
                        if(saveToLocal) saveImageToLocal(context, bitmap, myimageUrl);
                    }
                    Message message = handler.obtainMessage(0, bitmap);
                    handler.sendMessage(message);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns null on a malformed URL, on any I/O or other exception, and also when decodeStream
     * cannot decode the bytes as an image.
     */
    public static Bitmap loadBitmapFromUrl(String url){
        URL mURL;
        URLConnection conn;
        BitmapFactory.Options options;     
        Bitmap bitmap = null;
        try {
            mURL = new URL(url);
            conn = mURL.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();

            options = new BitmapFactory.Options();     
            // Android treats inSampleSize values below 1 as 1, so a scaleSize of 0 or less decodes
            // at full size.
            options.inSampleSize = scaleSize;     
            bitmap = BitmapFactory.decodeStream(is, null, options);  
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    
    /**
     * No sampling is applied here, unlike loadBitmapFromUrl. Only IOException is caught, and
     * "image.png" is just the source name passed to createFromStream.
     */
    public static Drawable loadDrawableFromUrl(String url){
        
        Drawable d = null;
        try {
            d = Drawable.createFromStream(new URL(url).openStream(), "image.png");
        } catch (IOException e) {   
        }
        return d;
    }
    
    /**
     * Unlike matchKey, two nulls do not match; any null argument gives false.
     */
    public boolean matchUrl(String imageUrl, String setImageUrl){
        if(imageUrl != null && setImageUrl != null && imageUrl.equals(setImageUrl)){
            return true;
        } else {
            return false;
        }
    }
    
    public void synImage(final Context context, final String url, final int position, final ImageView imageView, final int defaultDrawableId){
        Drawable cachedImage = (Drawable) loadDrawable(url, url + position, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                if(bitmapOrDrawable != null) {
                    if (matchUrl(imageView.getTag() + "", url)) {
                        imageView.setBackgroundDrawable((Drawable)bitmapOrDrawable);
                    }
                } else {
                    if (matchUrl(imageView.getTag() + "", url)) {
                        imageView.setBackgroundDrawable(context.getResources().getDrawable(defaultDrawableId));
                    }
                }
            }
        });
        // A cache hit is drawn at once. On a miss the default drawable is shown as a placeholder
        // until the callback replaces it or draws the default again after a failure.
        if (cachedImage != null) {
            if (matchUrl(imageView.getTag() + "", url)) {
                imageView.setBackgroundDrawable(cachedImage);
            }
        } else {
            if (matchUrl(imageView.getTag() + "", url)) {
                imageView.setBackgroundDrawable(context.getResources().getDrawable(defaultDrawableId));
            }
        }
    }
    
    /**
     * Same as the position overload, but the caller supplies the memory-cache key directly.
     */
    public void synImage(final Context context, final String url, final String key, final ImageView imageView, final int defaultDrawableId){
        Drawable cachedImage = (Drawable) loadDrawable(url, key, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                if(bitmapOrDrawable != null) {
                    if (matchUrl(imageView.getTag() + "", url)) {
                        imageView.setBackgroundDrawable((Drawable)bitmapOrDrawable);
                    }
                } else {
                    if (matchUrl(imageView.getTag() + "", url)) {
                        imageView.setBackgroundDrawable(context.getResources().getDrawable(defaultDrawableId));
                    }
                }
            }
        });
        if (cachedImage != null) {
            if (matchUrl(imageView.getTag() + "", url)) {
                imageView.setBackgroundDrawable(cachedImage);
            }
        } else {
            if (matchUrl(imageView.getTag() + "", url)) {
                imageView.setBackgroundDrawable(context.getResources().getDrawable(defaultDrawableId));
            }
        }
    }
    
    /**
     * No tag check at all: both the immediate result and the late one are drawn unconditionally. A
     * miss clears the background until the download finishes.
     */
    public void synImage(final Context context, final String url, final int position, final ImageView imageView){
        Drawable cachedImage = (Drawable) loadDrawable(url, url + position, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                if(bitmapOrDrawable != null) {
                    imageView.setBackgroundDrawable((Drawable)bitmapOrDrawable);
                }
            }
        });
        if (cachedImage != null) {
            imageView.setBackgroundDrawable(cachedImage);
        } else {
            imageView.setBackgroundDrawable(null);
        }
    }
    
    /**
     * Disk-backed variant: nothing is drawn immediately, so the view keeps its previous background
     * until the callback runs. On failure it shows defaultDrawableId.
     */
    public void synImage(final Context context, final String url, final int position, final ImageView imageView, 
            final int defaultDrawableId, final boolean saveToLocal){
        
        loadBitmap(context, url, url + position, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                if(bitmapOrDrawable != null) {
                    if (matchUrl(imageView.getTag() + "", url)) {
                        // loadBitmap delivers a Bitmap, so it is wrapped in a BitmapDrawable
                        // before being set as the background.
                        imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap)bitmapOrDrawable));
                    }
                } else {
                    if (matchUrl(imageView.getTag() + "", url)) {
                        imageView.setBackgroundDrawable(context.getResources().getDrawable(defaultDrawableId));
                    }
                }
            }
        }, saveToLocal);
    }
    
    /**
     * Same as the position overload with a caller-given key. key only reaches loadBitmap, which
     * does not use it, so the disk file is still chosen by url.
     */
    public void synImage(final Context context, final String url, final String key, final ImageView imageView, 
            final int defaultDrawableId, final boolean saveToLocal){
        
        loadBitmap(context, url, key, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                if(bitmapOrDrawable != null) {
                    if (matchUrl(imageView.getTag() + "", url)) {
                        imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap)bitmapOrDrawable));
                    }
                } else {
                    if (matchUrl(imageView.getTag() + "", url)) {
                        imageView.setBackgroundDrawable(context.getResources().getDrawable(defaultDrawableId));
                    }
                }
            }
        }, saveToLocal);
    }
    
    /**
     * On failure the background is cleared instead of showing a default resource.
     */
    public void synImage(final Context context, final String url, final int position, final ImageView imageView, final boolean saveToLocal){
        
        loadBitmap(context, url, url + position, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                if(bitmapOrDrawable != null) {
                    if (matchUrl(imageView.getTag() + "", url)) {
                        imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap)bitmapOrDrawable));
                    }
                } else {
                    if (matchUrl(imageView.getTag() + "", url)) {
                        imageView.setBackgroundDrawable(null);
                    }
                }
            }
        }, saveToLocal);
    }
    
    /**
     *  重新调整获取图片的大小
     */
    
    public void synImageResize(final Context context, final String url, final int position, final ImageView imageView, final boolean saveToLocal
    		,final ImageCallback callback){
        
        // Resizes the view to the screen width and keeps the image's aspect ratio. For example, a
        // 400x300 bitmap on a 1080-pixel-wide screen gives ratio 0.75 and a height of 810. The new
        // params are LinearLayout ones, so the view's parent must be a LinearLayout.
        loadBitmap(context, url, url + position, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                if(bitmapOrDrawable != null) {
                    if (matchUrl(imageView.getTag() + "", url)) {
                    	
			            Bitmap mBitmap = (Bitmap) bitmapOrDrawable;
			            // Both sides are cast to float before dividing; integer division would
			            // give 0 for any image wider than it is tall.
			            float size = (float)mBitmap.getHeight()/(float)mBitmap.getWidth();
			            
			            int height =  (int)(AppsFragmentContainerActivity.screenWidth*size);
			            imageView.setLayoutParams(new LinearLayout.LayoutParams(AppsFragmentContainerActivity.screenWidth, height));
                        imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap)bitmapOrDrawable));
                    }
                } else {
                    if (matchUrl(imageView.getTag() + "", url)) {
                        imageView.setBackgroundDrawable(null);
                    }
                }
            }
        }, saveToLocal);
    }
    
    /**
     * Same sizing as synImageResize, but with RelativeLayout params for a view whose parent is a
     * RelativeLayout; no layout rules are added.
     */
    public void synImageRelativeLayoutResize(final Context context, final String url, final int position, final ImageView imageView, final boolean saveToLocal
    		,final ImageCallback callback){
        loadBitmap(context, url, url + position, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                if(bitmapOrDrawable != null) {
                    if (matchUrl(imageView.getTag() + "", url)) {
                    	
			            Bitmap mBitmap = (Bitmap) bitmapOrDrawable;
			            float size = (float)mBitmap.getHeight()/(float)mBitmap.getWidth();
			            
			            int height =  (int)(AppsFragmentContainerActivity.screenWidth*size);
			            imageView.setLayoutParams(new RelativeLayout.LayoutParams(AppsFragmentContainerActivity.screenWidth,height));
                        imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap)bitmapOrDrawable));
                    }
                } else {
                    if (matchUrl(imageView.getTag() + "", url)) {
                        imageView.setBackgroundDrawable(null);
                    }
                }
            }
        }, saveToLocal);
    }
    
    
    
    /**
     * The name of a picture's file in cachedImages: a hash of the URL and the text after its last
     * "/", so same-named pictures from different folders keep apart.
     */
    public static String getLocalFileName(String imageURL){
        // Integer.toHexString prints a negative hashCode as its unsigned 8-digit form, so the
        // prefix never contains a minus sign. Anything after the last "/", including a query
        // string, becomes part of the file name.
        return Integer.toHexString(imageURL.hashCode()) + "_" + imageURL.substring(imageURL.lastIndexOf("/") + 1);
    }
    
    public static void saveImageToLocal(Context context, Bitmap bitmap, String imageURL){
        
        // The folder is the storage path from AppsImageFactory, then the package name, then
        // "/cachedImages". mkdir creates only the last level, so mkdirs is tried when parent
        // folders are missing too.
        File dir = new File(AppsImageFactory.getInstance().getStoragePath(context) + context.getPackageName() 
                + "/cachedImages");
        if (!dir.exists()) {  
            boolean create = dir.mkdir();  
            if (create == false) {  
                dir.mkdirs();  
            }
        }
        
        // The file name is getLocalFileName of the URL, so getImageFromLocal and the callers that
        // look for a cached picture must build the path the same way.
        File bitmapFile = new File(AppsImageFactory.getInstance().getStoragePath(context) + context.getPackageName() 
                + "/cachedImages/" + getLocalFileName(imageURL));
        // FileOutputStream would create the file anyway; a failure here is only printed, and the
        // write below then fails and is caught.
        if(!bitmapFile.exists()){
            try {
                bitmapFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            final FileOutputStream fos = new FileOutputStream(bitmapFile);
            // PNG is lossless and Android ignores the quality argument for it, so 100 has no
            // effect. The file can be larger than the downloaded image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            // The bookkeeping call runs on a new thread per saved image, so the pool thread
            // returns without waiting for it.
            new Thread(){

				@Override
				public void run() {
					// Passes the same file name that getImageFromLocal looks for, with
					// "cache.data" and the folder name.
					AppsDeviceUtil.getInstance().appendCachedSize(context, "cache.data",
							getLocalFileName(imageURL), "cachedImages");
					AppsLog.e("AppsImageLoader.saveImageToLocal()", "" + imageURL);
				}
            	
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    
  /**
   * Returns null when the file does not exist or cannot be decoded. The file already holds the
   * sampled bitmap saved after download, so no inSampleSize is applied here.
   */
  public static Bitmap getImageFromLocal(Context context, String imageURL){
        
        File file = new File(AppsImageFactory.getInstance().getStoragePath(context) + context.getPackageName() 
                + "/cachedImages/" + getLocalFileName(imageURL));
        
        if(!file.exists()){
            return null;
        }   
        Bitmap bitmap = null;    
        BitmapFactory.Options opt = new BitmapFactory.Options();
        
        // RGB_565 uses two bytes per pixel instead of four and has no alpha channel, so
        // transparent areas of a cached PNG come back opaque.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
        // inPurgeable and inInputShareable only take effect on older Android versions; newer ones
        // ignore them.
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        
        try {
            InputStream fis = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fis, null, opt);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return bitmap;
    }

    /**
     * Callback overloads compare the tag with the position as text, so the tag must be the
     * position (for example the Integer 3, giving "3") rather than the URL. The caller's callback
     * runs first, and only while the tag matches.
     */
    public void synImage(final Context context, final String url, final int position, final ImageView imageView, final int defaultDrawableId, final ImageCallback callback){
        Drawable cachedImage = (Drawable) loadDrawable(url, url + position, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                // On a memory-cache hit the caller's callback is never invoked, because
                // loadDrawable then returns the cached object without posting a message.
                if(callback != null && matchKey(imageView.getTag() + "", position + "")) callback.imageLoaded(bitmapOrDrawable, imageUrl);
                if(bitmapOrDrawable != null) {
                    if (matchKey(imageView.getTag() + "", position + "")) {
                        imageView.setBackgroundDrawable((Drawable)bitmapOrDrawable);
                    }
                } else {
                    if (matchKey(imageView.getTag() + "", position + "")) {
                        imageView.setBackgroundDrawable(context.getResources().getDrawable(defaultDrawableId));
                    }
                }
            }
        });
        // The same tag check guards the immediate draw: a cache hit, or the default image as a
        // placeholder on a miss.
        if (cachedImage != null) {
            if (matchKey(imageView.getTag() + "", position + "")) {
                imageView.setBackgroundDrawable(cachedImage);
            }
        } else {
            if (matchKey(imageView.getTag() + "", position + "")) {
                imageView.setBackgroundDrawable(context.getResources().getDrawable(defaultDrawableId));
            }
        }
    }

    /**
     * Here the tag must equal key itself, which is also the memory-cache key.
     */
    public void synImage(final Context context, final String url, final String key, final ImageView imageView, final int defaultDrawableId, final ImageCallback callback){
        Drawable cachedImage = (Drawable) loadDrawable(url, key, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                if(callback != null && matchKey(imageView.getTag() + "", key)) callback.imageLoaded(bitmapOrDrawable, imageUrl);
                if(bitmapOrDrawable != null) {
                    if (matchKey(imageView.getTag() + "", key)) {
                        imageView.setBackgroundDrawable((Drawable)bitmapOrDrawable);
                    }
                } else {
                    if (matchKey(imageView.getTag() + "", key)) {
                        imageView.setBackgroundDrawable(context.getResources().getDrawable(defaultDrawableId));
                    }
                }
            }
        });
        if (cachedImage != null) {
            if (matchKey(imageView.getTag() + "", key)) {
                imageView.setBackgroundDrawable(cachedImage);
            }
        } else {
            if (matchKey(imageView.getTag() + "", key)) {
                imageView.setBackgroundDrawable(context.getResources().getDrawable(defaultDrawableId));
            }
        }
    }
    
    /**
     * Without a default resource, a failed download leaves whatever background the view had,
     * because only non-null results are drawn.
     */
    public void synImage(final Context context, final String url, final int position, final ImageView imageView, final ImageCallback callback){
        Drawable cachedImage = (Drawable) loadDrawable(url, url + position, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                if(callback != null && matchKey(imageView.getTag() + "", position + "")) callback.imageLoaded(bitmapOrDrawable, imageUrl);
                if(bitmapOrDrawable != null) {
                    if (matchKey(imageView.getTag() + "", position + "")) {
                        imageView.setBackgroundDrawable((Drawable)bitmapOrDrawable);
                    }
                }
            }
        });
        if (cachedImage != null) {
            if (matchKey(imageView.getTag() + "", position + "")) {
                imageView.setBackgroundDrawable(cachedImage);
            }
        } else {
            if (matchKey(imageView.getTag() + "", position + "")) {
                imageView.setBackgroundDrawable(null);
            }
        }
    }
    
    /**
     * Disk-backed version of the position callback overload: it always answers later, and shows
     * the default resource on failure.
     */
    public void synImage(final Context context, final String url, final int position, final ImageView imageView, 
            final int defaultDrawableId, final boolean saveToLocal, final ImageCallback callback){
        
        loadBitmap(context, url, url + position, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                if(callback != null && matchKey(imageView.getTag() + "", position + "")) callback.imageLoaded(bitmapOrDrawable, imageUrl);
                if(bitmapOrDrawable != null) {
                    if (matchKey(imageView.getTag() + "", position + "")) {
                        imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap)bitmapOrDrawable));
                    }
                } else {
                    if (matchKey(imageView.getTag() + "", position + "")) {
                        imageView.setBackgroundDrawable(context.getResources().getDrawable(defaultDrawableId));
                    }
                }
            }
        }, saveToLocal);
    }
    
    /**
     * The tag is compared with key, but key does not reach the disk cache; url alone names the
     * file.
     */
    public void synImage(final Context context, final String url, final String key, final ImageView imageView, 
            final int defaultDrawableId, final boolean saveToLocal, final ImageCallback callback){
        
        loadBitmap(context, url, key, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                if(callback != null && matchKey(imageView.getTag() + "", key)) callback.imageLoaded(bitmapOrDrawable, imageUrl);
                if(bitmapOrDrawable != null) {
                    if (matchKey(imageView.getTag() + "", key)) {
                        imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap)bitmapOrDrawable));
                    }
                } else {
                    if (matchKey(imageView.getTag() + "", key)) {
                        imageView.setBackgroundDrawable(context.getResources().getDrawable(defaultDrawableId));
                    }
                }
            }
        }, saveToLocal);
    }
    
    /**
     * Disk-backed and asynchronous; a null result clears the background.
     */
    public void synImage(final Context context, final String url, final int position, final ImageView imageView, final boolean saveToLocal, final ImageCallback callback){
        
        loadBitmap(context, url, url + position, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                if(callback != null && matchKey(imageView.getTag() + "", position + "")) callback.imageLoaded(bitmapOrDrawable, imageUrl);
                if(bitmapOrDrawable != null) {
                    if (matchKey(imageView.getTag() + "", position + "")) {
                        imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap)bitmapOrDrawable));
                    }
                } else {
                    if (matchKey(imageView.getTag() + "", position + "")) {
                        imageView.setBackgroundDrawable(null);
                    }
                }
            }
        }, saveToLocal);
    }
    
    
    /**
     * Requests the server's size variant through loadLimitedSizeBitmap. The bitmap is drawn as
     * delivered and the view's layout size is not changed.
     */
    public void synLimitedSizeImage(final Context context, final String url, final int width, final int height, final int position, final ImageView imageView, final boolean saveToLocal, final ImageCallback callback){
        
        loadLimitedSizeBitmap(context, url, url + position, width, height, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                if(callback != null && matchKey(imageView.getTag() + "", position + "")) callback.imageLoaded(bitmapOrDrawable, imageUrl);
                if(bitmapOrDrawable != null) {
                    if (matchKey(imageView.getTag() + "", position + "")) {
                        imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap)bitmapOrDrawable));
                    }
                } else {
                    if (matchKey(imageView.getTag() + "", position + "")) {
                        imageView.setBackgroundDrawable(null);
                    }
                }
            }
        }, saveToLocal);
    }
    /**
     * Inserts "_r<width>x<height>" before the last "." of the URL, for example "a/b.png" with 64
     * and 48 gives "a/b_r64x48.png". A null or empty URL is returned unchanged.
     */
    public String dealImageURL(String mURL,int scaleToWidth,int scaleToHeight){
    	String myImageURL = mURL;
    	StringBuffer myURL = new StringBuffer();
    	String size = String.format("_r%dx%d", scaleToWidth,scaleToHeight);
    	if(!TextUtils.isEmpty(mURL)){
        	String urlIndex = mURL.substring(mURL.lastIndexOf("."),mURL.length());
        	String beforeUrl = mURL.substring(0, mURL.lastIndexOf("."));
        	myURL.append(beforeUrl);
        	myURL.append(size);
        	myURL.append(urlIndex);
        	myImageURL = myURL.toString();
    	}
    	return myImageURL;
    }
    
    
    /**
     * Sizes the view to the screen width with the image's aspect ratio, as in
     * synImageRelativeLayoutResize, and adds CENTER_VERTICAL so a RelativeLayout parent centres it
     * vertically.
     */
    public void MachatsynImage(final Context context, final String url, final int position, final ImageView imageView, final boolean saveToLocal, final ImageCallback callback){
        
        loadBitmap(context, url, url + position, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                if(callback != null && matchKey(imageView.getTag() + "", position + "")) callback.imageLoaded(bitmapOrDrawable, imageUrl);
                if(bitmapOrDrawable != null) {
                    if (matchKey(imageView.getTag() + "", position + "")) {
                    	Bitmap mBitmap = (Bitmap) bitmapOrDrawable;
                		float size = (float)mBitmap.getHeight()/(float)mBitmap.getWidth();

			            int height =  (int)(AppsFragmentContainerActivity.screenWidth*size);
			            
			            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppsFragmentContainerActivity.screenWidth, height);
			            params.addRule(RelativeLayout.CENTER_VERTICAL);
			            imageView.setLayoutParams(params);
                        imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap)bitmapOrDrawable));
                    }
                } else {
                    if (matchKey(imageView.getTag() + "", position + "")) {
                        imageView.setBackgroundDrawable(null);
                    }
                }
            }
        }, saveToLocal);
    }
    
    /**
     * Takes the height the bitmap would have at a reference width of 320, fits that box with
     * AppsCommonUtil.fitSize, then sizes the view to cover the fitted box while keeping the
     * bitmap's aspect ratio. For example, a 640x480 bitmap gives a reference height of 240.
     */
    public void MachatsynImages(final Context context, final String url, final int position, final ImageView imageView, final boolean saveToLocal, final ImageCallback callback){
        
        loadBitmap(context, url, url + position, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                if(callback != null && matchKey(imageView.getTag() + "", position + "")) callback.imageLoaded(bitmapOrDrawable, imageUrl);
                if(bitmapOrDrawable != null) {
                    if (matchKey(imageView.getTag() + "", position + "")) {
                    	Bitmap mBitmap = (Bitmap) bitmapOrDrawable;
                    	int scaleToWidth = 320;
                    	float w = mBitmap.getWidth()/(float)scaleToWidth;
                    	int scaleToHeight = (int) (mBitmap.getHeight()/w);
                    	
                        // the height is fitted against the already fitted width
                        int bW = AppsCommonUtil.fitSize(context, scaleToWidth, scaleToHeight)[0];
                        int bH = AppsCommonUtil.fitSize(context, bW, scaleToHeight)[1];
                        // Aspect ratio of the fitted box, compared below with the bitmap's own
                        // ratio bScale.
                        float scale = bW * 1.0f/(bH * 1.0f);
                        int bWs = mBitmap.getWidth();
                        int bHs = mBitmap.getHeight();
                        float bScale =  bWs * 1.0f/(bHs * 1.0f);
                        int bWs1 = 0;
                        int bHs1 = 0;
                        // If the box is relatively wider than the bitmap, the width is pinned and
                        // the height grows; otherwise the height is pinned and the width grows.
                        // For example, if fitSize gave 300x200 (ratio 1.5) for a 640x480 bitmap
                        // (ratio 1.33), the width stays 300 and the height becomes 225, at least
                        // as tall as the box.
                        if(scale>bScale){
                        	bWs1 = bW;
                        	bHs1 = (int) (bWs1 / bScale);
                        }else{
                        	bHs1 = bH;
                        	bWs1 = (int) (bHs1 * bScale);
                        }
			            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bWs1, bHs1);
			            imageView.setLayoutParams(params);
                        imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap)bitmapOrDrawable));
                        
                    }
                } else {
                    if (matchKey(imageView.getTag() + "", position + "")) {
                        imageView.setBackgroundDrawable(null);
                    }
                }
            }
        }, saveToLocal);
    }
    
    /**
     * Like synImageResize but with the fixed flexiformWidth of 160 pixels. For example, a 400x300
     * bitmap becomes 160x120, and the parent must be a LinearLayout.
     */
    public void FlexiFormsynImage(final Context context, final String url, final int position, final ImageView imageView, final boolean saveToLocal, final ImageCallback callback){
        
        loadBitmap(context, url, url + position, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                if(callback != null && matchKey(imageView.getTag() + "", position + "")) callback.imageLoaded(bitmapOrDrawable, imageUrl);
                if(bitmapOrDrawable != null) {
                    if (matchKey(imageView.getTag() + "", position + "")) {
                    	Bitmap mBitmap = (Bitmap) bitmapOrDrawable;
                		float size = (float)mBitmap.getHeight()/(float)mBitmap.getWidth();

			            int height =  (int)(flexiformWidth*size);
			            
			            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(flexiformWidth, height);
			            imageView.setLayoutParams(params);
                        imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap)bitmapOrDrawable));
                    }
                } else {
                    if (matchKey(imageView.getTag() + "", position + "")) {
                        imageView.setBackgroundDrawable(null);
                    }
                }
            }
        }, saveToLocal);
    }
    
    /**
     * Two nulls count as a match. Every caller here passes concatenated strings, which are never
     * null, so in practice only the equals branch decides.
     */
    public boolean matchKey(String key1, String key2){
        if(key1 != null && key2 != null && key1.equals(key2)){
            return true;
        } else if(key1 == null && key2 == null){
             return true;
        }else{
         return false;
        }
    }
    
    /**
     * bitmapOrDrawable is a Bitmap from the loadBitmap-based paths and a Drawable from
     * loadDrawable, or null on failure. imageUrl is the URL the caller passed in, so receivers
     * must check for null before casting.
     */
    public interface ImageCallback {
        public void imageLoaded(Object bitmapOrDrawable, String imageUrl);
    }

    /**
     * Sets the image content with setImageDrawable, not the background. A failed load clears only
     * the background, so an image drawn earlier stays visible.
     */
    public void synImageRound(final Context context, final String url, final int position, final ImageView imageView, final boolean saveToLocal, final ImageCallback callback) {
        
        loadBitmap(context, url, url + position, new ImageCallback() {
            @Override
            public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                if(callback != null && matchKey(imageView.getTag() + "", position + "")) callback.imageLoaded(bitmapOrDrawable, imageUrl);
                if(bitmapOrDrawable != null) {
                    if (matchKey(imageView.getTag() + "", position + "")) {
                        imageView.setImageDrawable((Drawable)(new BitmapDrawable((Bitmap)bitmapOrDrawable)));
                    }
                } else {
                    if (matchKey(imageView.getTag() + "", position + "")) {
                        imageView.setBackgroundDrawable(null);
                    }
                }
            }
        }, saveToLocal);
    }
	/**
	 * 自定义大小的提取缓存图片, 圆角显示
	 */
	public void synLimitedSizeRadiusImage(final Context context, final String url, final int width, final int height, final int position, 
            final ImageView imageView, final boolean saveToLocal, final ImageCallback callback) {

		// Loads the size variant, passes it through MainTools.getRoundedCornerBitmap, and sets the
		// returned bitmap as the background. The caller's callback gets the bitmap as it was
		// delivered, before that step.
		loadLimitedSizeBitmap(context, url, url + position, width, height, new ImageCallback() {
		@Override
		public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
		    if (callback != null&&matchKey(imageView.getTag() + "", position + ""))
		            callback.imageLoaded(bitmapOrDrawable, imageUrl);
		    if (bitmapOrDrawable != null) {
		        if (matchKey(imageView.getTag() + "", position + "")) {
		        	
		        	Bitmap mBitmap = MainTools.getRoundedCornerBitmap((Bitmap) bitmapOrDrawable);
		            imageView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
		        }
		    } else {
		        if (matchKey(imageView.getTag() + "", position + "")) {
		            imageView.setBackgroundDrawable(null);
		        }
		    }
		    }
		}, saveToLocal);
	}
	
	
}
