package com.quamerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quamerio.base.api.AppsAPI;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps are cached as files in the app's private storage keyed by the MD5 of the URL; this
 * in-memory map is never read or written by the shown methods.
 */
public class AppsBitmapUtils
{
	private static Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	public static String md5s( String plainText )
	{
		try
		{
			// Create MD5 Message Digest from provided string
			MessageDigest md;
			md = MessageDigest.getInstance( "MD5" );
			md.update( plainText.getBytes() );
			byte[] b = md.digest();

			StringBuffer buf = new StringBuffer( "" );
			for( int offset = 0; offset < b.length; offset++ )
			{
				// Java bytes are signed, so -1 becomes 255; values below 16 get a leading zero,
				// giving always two hex digits per byte, 32 characters in all.
				int i = b[offset];
				if( i < 0 )
				{
					i += 256;
				}
				if( i < 16 )
				{
					buf.append( "0" );
				}
				buf.append( Integer.toHexString( i ) );
			}

		return buf.toString();
		}
		catch( NoSuchAlgorithmException e )
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取文件名，以免在filename中出现特殊符号（如url）
	 * 
	 * @param name
	 * @return
	 */
	private static String makeCacheMD5(String name)
	{
		String out = md5s( name );
		// Falls back to the current time only if MD5 is unavailable, in which case a file saved
		// under that name can never be found again by the same URL.
		if(out == null) out = String.valueOf( System.currentTimeMillis());
		
		return out;
	}

	/**
	 * save cache to the local directory
	 * @param context
	 * @param name  url
	 * @param data
	 */
	private static void saveCache(Context context, String name, byte[] data)
	{
		String nName = makeCacheMD5(name);
		try
		{
			FileOutputStream fos = context.openFileOutput( nName,
					Context.MODE_PRIVATE );
			fos.write( data );
			fos.close();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	private static byte[] loadCacheByName(Context context, String name)
	{

		if( !existsCache( context, name ) )
			return null;

		String nName = makeCacheMD5( name );

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			FileInputStream fis = context.openFileInput( nName );
			byte[] buffer = new byte[1024];
			int len;

			// Reads in 1 KB chunks until read returns -1 at end of file.
			while( ( len = fis.read( buffer ) ) > 0 )
			{
				baos.write( buffer, 0, len );
			}

			fis.close();
		}
		catch( FileNotFoundException e )
		{
			e.printStackTrace();
			return null;
		}
		catch( IOException e )
		{
			e.printStackTrace();
			return null;
		}

		return baos.toByteArray();
	}

	private static boolean existsCache(Context context, String name) {
		String nName = makeCacheMD5( name );
		try
		{
			FileInputStream fis = context.openFileInput( nName );
			fis.close();
		}
		catch( Exception e )
		{
			return false;
		}
		return true;
	}
	/**
	 * 处理图片的URL
	 * 
	 * @param imageURL原图片的URL
	 * @param photoSize所需图片的大小
	 * @return 处理好的图片的URL
	 */
	public static String dealImageURL(String mURL, String photoSize)
	{

		String myImageURL = mURL;
			StringBuffer myURL = new StringBuffer();
			if( !TextUtils.isEmpty( mURL ) )
			{
				// Splits at the last dot so the size suffix lands before the extension, e.g.
				// "x.png" with "_s" gives "x_s.png"; a non-empty URL without a dot throws.
				String urlIndex = mURL.substring( mURL.lastIndexOf( "." ), mURL.length() );
				String beforeUrl = mURL.substring( 0, mURL.lastIndexOf( "." ) );
				myURL.append( beforeUrl );
				myURL.append( photoSize );
				myURL.append( urlIndex );

				myImageURL = myURL.toString();
			}
		return myImageURL;
	}

	public static void setBitmapWithURL(final ImageView imageView, String url, int scaleToWidth, int scaleToHeight)
	{
		if(url == null || url.length() ==0)return;
		String size = String.format( "_r%dx%d", scaleToWidth, scaleToHeight);
		// Inserts the size before the last dot, e.g. "a/b.jpg" at 80x80 becomes "a/b_r80x80.jpg";
		// a URL with no dot throws StringIndexOutOfBoundsException.
		String newURL = url.substring( 0, url.lastIndexOf( "." ) ) + size
					+ url.substring( url.lastIndexOf( "." ),
							url.length() ); // with scale size
		// negative sizes mean the original, unscaled image
		if(scaleToWidth + scaleToHeight < 0)newURL = url;
		
		// The cache is keyed by the sized URL, so the same image at another size is a separate
		// file.
		if( existsCache( imageView.getContext(), newURL ) ) //exists in cache, show it
		{
			byte[] buffer = loadCacheByName( imageView.getContext(), newURL );
			Bitmap cacheBitmap = BitmapFactory.decodeByteArray( buffer, 0,
					buffer.length );
			imageView.setBackgroundDrawable( new BitmapDrawable( cacheBitmap ) );
		}
		else
		{
			new DownloadImage(imageView).execute( newURL );
		}
	}


	public static void setBitmapWithURL(final ImageView imageView, String url)
	{
		setBitmapWithURL(imageView, url, 80, 80);
	}
	
	public static void setBitmapWithURLNoScale(final ImageView imageView, String url)
	{
		setBitmapWithURL(imageView, url, -1, -1);
	}
	
	private static class DownloadImage extends AsyncTask<String, Void, byte[]>
	{
		private String url;
		private ImageView m_pImageView;

		private DownloadImage(ImageView imageView)
		{
			this.m_pImageView = imageView;
			
		}

		@Override
		protected byte[] doInBackground( String... params )
		{
			byte[] result = null;
			try
			{
				url = params[0];
				result = AppsAPI.getBytesFromNet( params[0] );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute( byte[] result )
		{
			if( result != null )
			{
				Bitmap bitmap = BitmapFactory.decodeByteArray( result, 0,
						result.length );
				// The URL is saved from doInBackground because onPostExecute receives only the
				// bytes; the cache file name is derived from it.
				saveCache( m_pImageView.getContext(), url, result );
				if( m_pImageView != null )
					m_pImageView.setBackgroundDrawable( new BitmapDrawable(
							bitmap ) );
			}
		}
	}

}
