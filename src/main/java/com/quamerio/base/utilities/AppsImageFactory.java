/*
 * Loads, caches and saves bitmaps, choosing between external storage and app-private paths. A
 * lazily created singleton sets the static ROOT_PATH to the external storage root, which the path
 * helpers and the static renameBitmap build on. getStoragePath creates the target folder when
 * missing and is the base for the URL-keyed helpers. These name a local file after the last path
 * segment of an image URL, so saveImageToLocal, getImagePathFromLocal and getImageFromLocal find
 * the same file for the same URL and folder. Decoded asset bitmaps stay in a static map with no
 * eviction.
 */
package com.quamerio.base.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class AppsImageFactory {
	private static AppsImageFactory instance;
	/**
	 * Set only by the constructor, so it holds the storage root only after getInstance has run
	 * once; static users such as renameBitmap depend on that.
	 */
	private static String ROOT_PATH="";
	/**
	 * Keyed by the path passed to getBitmapFromAssets, including the assets/ prefix; entries are
	 * never removed.
	 */
	private static HashMap<String,Bitmap>  m_sBitmapCache = new HashMap<String,Bitmap> ();
	
	private AppsImageFactory(){
		ROOT_PATH = Environment.getExternalStorageDirectory() + "/";
	}	

	public static AppsImageFactory getInstance(){
    	if(instance == null){
    		instance = new AppsImageFactory();
    	}	
    	return instance;
	}
    
    /**
     * Decodes the raw resource with default options; nothing is cached.
     */
    public Bitmap getBitmap(Context context,int id){
    	InputStream inputStream = context.getResources().openRawResource(id);
    	return BitmapFactory.decodeStream(inputStream);
    }
    
    public Drawable getDrawable(Context context,int id){
    	return context.getResources().getDrawable(id);
    }
    
    /**
     * 由文件名获得位图
     * @param context
     * @param filePath
     * @return
     * @throws IOException
     */
    public Bitmap getBitmapFromAssets(Context context,String filePath) throws IOException{
        // A hit returns the same Bitmap object to every caller, so one caller must not recycle it
        // while others use it.
        if (m_sBitmapCache.containsKey(filePath)) {
            return m_sBitmapCache.get(filePath);
        }
         
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
         
        InputStream ins = null;
        // Only paths starting with assets/ are opened; replace removes every "assets/" occurrence,
        // so "assets/icons/a.png" becomes "icons/a.png".
        if (filePath.startsWith("assets/")) {
            // 去掉 "assets/" 前缀
            String assetPath = filePath.replace("assets/", "");
            ins = context.getAssets().open(assetPath);
        }
        Bitmap image = BitmapFactory.decodeStream(ins, null, opt);
        // Stored under the full filePath, so the next call with the same string skips decoding.
        m_sBitmapCache.put(filePath, image);
        return image;
     }
    
    /**
     * Writes the bitmap as JPEG into CachedImages under ROOT_PATH, replacing any file of that
     * name; size scales quality, so 0.8 gives 80. Returns the written path, or null if any step
     * throws.
     */
    public static String renameBitmap(Bitmap bitmap , String fileName , float size){
    	String returnedString = null;
        try {
        	 
            File pic = new File(ROOT_PATH + "CachedImages");
            if (!pic.exists()) {
               // mkdir only succeeds when the parent exists; mkdirs then creates the whole chain.
               if (!pic.mkdir())
                  pic.mkdirs();
            }
            File file = new File(pic, fileName);
            if (file.exists()) {
               file.delete();
            }
            BufferedOutputStream bos = new BufferedOutputStream(
                     new FileOutputStream(file));

            bitmap.compress(Bitmap.CompressFormat.JPEG, (int)(100*size), bos);
            bos.close();
            returnedString= file.getPath();
         } catch (Exception e) {
        	 returnedString=null;
            e.printStackTrace();
         }
        return returnedString;
    }
    
    /**
     * Writes a JPEG at quality 80 directly under ROOT_PATH; a failure to open or write the file
     * propagates as IOException.
     */
    public void saveFile(Context context,Bitmap bm, String fileName , String absolutedir) throws IOException {        
    	File folderFile= new File(ROOT_PATH);			
		if(!folderFile.exists()){
			folderFile.mkdir();
		}
		File myCaptureFile = new File(ROOT_PATH +fileName); 		 
    	BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile)); 
    	bm.compress(Bitmap.CompressFormat.JPEG, 80, bos); 
    	bos.flush(); 
    	bos.close();    		
    }
    
    
    /**
     * Maps screen density to 0 for low, 2 for high and 1 for medium or any other value, so an
     * extra-high-density screen returns 1; context must be an Activity because of the cast.
     */
    public  int getDensityType(Context context)
    {
    	// To add new types of density if any new type beyond three type.
    	int value = -1;
    	DisplayMetrics metric   = new DisplayMetrics();   				
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		int densityDpi = metric.densityDpi;	
		
		if (densityDpi == DisplayMetrics.DENSITY_LOW) {
			// low density.
			value = 0;
		}else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			// medium density. 
			value = 1;
		}else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
			// high density.
			value = 2;
		}else {
			// any other density is treated as medium.
			value = 1;
		}
		return value;
    }
    
    public boolean hasSDCard() {    	
    	if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }else{
        	return false;
        }
    }
    
    public String getStoragePath(Context context,String folderName){
    	String sdCardPath = "";
    	if (!hasSDCard()){
            // Without mounted external storage, the path is the relative string
            // data/data/<package>/<folderName>.
            sdCardPath = "data/data/"+context.getPackageName()+"/"+folderName;            
    	}else{
    		sdCardPath = ROOT_PATH+folderName;
    	}
    	File folderFile= new File(sdCardPath);			
		// Creates the folder on demand, so callers receive an existing directory when creation
		// succeeds.
		if(!folderFile.exists()){
			if(!folderFile.mkdir())
				folderFile.mkdirs();		
		}	
		return sdCardPath;
	}
    
    public String getStorageFilePath(Context context,String folderName,String fileName){
    	return getStoragePath(context,folderName)+"/"+fileName;
    }
	
	/**
	 * Ignores context and returns ROOT_PATH as is.
	 */
	public String getStoragePath(Context context){
		return ROOT_PATH;
	}
	
	public boolean fileExistAtStoragePath(Context context,String folder,String file){
		String storagePath = getStoragePath(context,folder);
		String filepath = storagePath + "/"+file;
		File fileExists = new File(filepath);
		return fileExists.exists();
	}
	
	public void writeBitmap(Context context,Bitmap bitmap, String folderName,String fileName, boolean isPNG){
		
		if (hasSDCard()){
			try{
		        // On external storage the file goes under the literal mnt/sdcard/ path and gets a
		        // .png or .jpg extension; the private-storage branch below uses fileName
		        // unchanged.
		        File f = new File("mnt/sdcard/" + folderName+ "/" + fileName + ( isPNG?".png":".jpg"));
		        f.getParentFile().mkdirs();
		        f.createNewFile();
		        FileOutputStream fOut = new FileOutputStream(f);		 
		        bitmap.compress(isPNG?Bitmap.CompressFormat.PNG:Bitmap.CompressFormat.JPEG, 100, fOut);
		        fOut.flush();
		        fOut.close();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		else{
			try {
				// App-private files directory, used when external storage is not mounted.
				File dir = new File(context.getFilesDir(), folderName);
				dir.mkdirs();
				OutputStream fOut = new FileOutputStream(new File(dir, fileName));	    
				bitmap.compress(isPNG?Bitmap.CompressFormat.PNG:Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				fOut.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Saves as PNG under <storage>/<package>/cachedImages and returns the path only if the file
	 * exists afterwards; any exception is swallowed and yields null.
	 */
	public String saveBitmap(Context context, Bitmap bitmap,String fileName){ //PNG only
		String sdCardPath = "";	
		String path = null;
		try{
			sdCardPath = getStoragePath(context, context.getPackageName() + "/cachedImages" );
			path = sdCardPath + "/" + fileName;	
			File file = new File(path);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
			if(file.exists()){
				return path;
			}
		}
		catch(Exception e){
		}
		return null;
	}
	
	/**
	 * Returns the absolute path of the stored copy, or null when the URL is null or no such file
	 * exists.
	 */
	public String getImagePathFromLocal(Context context , String imageURL , String folder){
		if(imageURL == null){
			return null;
		}
		String sdCardPath = "";
		sdCardPath = getInstance().getStoragePath(context,context.getPackageName()+"/"+folder);				
		// The local name is the text after the last '/', so "img/a/b.png" gives "b.png"; a URL
		// without '/' is used whole, because lastIndexOf returns -1.
		String imageName = imageURL.substring(imageURL.lastIndexOf("/") + 1);
		String path = sdCardPath + "/" + imageName;
		File file = new File(path);		
		if(! file.exists()){
			return null;
		}
		return  file.getAbsolutePath();
	}
	
	public Bitmap getImageFromLocal(Context context , String imageURL , String folder){
		if(imageURL == null){
			return null;
		}
		String sdCardPath = "";
		sdCardPath = getInstance().getStoragePath(context,context.getPackageName()+"/"+folder);				
		String imageName = imageURL.substring(imageURL.lastIndexOf("/") + 1);
		String path = sdCardPath + "/" + imageName;
		File file = new File(path);		
		if(! file.exists()){
			return null;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel with no alpha channel, so transparency saved by
		// saveImageToLocal is lost when the image is read back.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;		
	    Bitmap bitmap = null;
		try {
			InputStream is = new FileInputStream(file);			
			bitmap = BitmapFactory.decodeStream(is, null, opt);
			is.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return bitmap;
	}
	
	
	/**
	 * A null URL or bitmap returns without writing. The image is always encoded as PNG at full
	 * quality, whatever extension the URL carries, and overwrites any existing file.
	 */
	public void saveImageToLocal(Context context, Bitmap bitmap,String imageURL, String folder){
		if(imageURL == null){
			return;
		}
		if(bitmap == null){
			return;
		}
		String sdCardPath = "";
		// getStoragePath already creates this folder, so the mkdir below only runs if that attempt
		// failed.
		sdCardPath = getInstance().getStoragePath(context,context.getPackageName()+"/"+folder);
		File folderFile= new File(sdCardPath);		
		if(!folderFile.exists()){
			boolean canMkdir = folderFile.mkdir();
			if(! canMkdir){
				folderFile.mkdirs();
			}
		}		
		String imageName = imageURL.substring(imageURL.lastIndexOf("/") + 1);
		String path = sdCardPath + "/" + imageName;
		File file = new File(path);		
		if(! file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
