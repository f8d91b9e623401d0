package com.quamerio.base.utilities;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 获取当前设备的一些参数
 */
public class AppsDeviceUtil
{
    private AppsDeviceUtil()
    {
    }

    private static AppsDeviceUtil instance;
    /**
     * 取得单例
     */
    public static AppsDeviceUtil getInstance()
    {
        // Locks on an interned string literal, which is shared JVM-wide with any other code
        // locking on the same literal.
        synchronized( "AppsDeviceUtil" )
        {
            if( instance == null )
            {
                instance = new AppsDeviceUtil();
            }
            return instance;
        }
    }

    /**
     * 获取IMEI号码
     * 
     * @param context
     * @return IMEI
     */
    public String getIMEI( Context context )
    {
        try
        {
            TelephonyManager tm = ( TelephonyManager )context.getSystemService( Context.TELEPHONY_SERVICE );
            String imei = tm.getDeviceId();
            if( imei == null ) imei = "";
            return imei;
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
            return "";
        }
    }
    /**
     * 
     * @param sizeMb已经申请的空间，单位为M
     * @return true：表示有足够空间，false：表示存储空间不足
     */
    public boolean isAvailableSpace( int sizeMb )
    {
        boolean hasSpace = false;
        if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
        {
            String sdcard = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs( sdcard );
            long blockSize = statFs.getBlockSize(); //每格大小
            long blocks = statFs.getAvailableBlocks(); //剩余格子
            // Free space in whole MB, rounded down; e.g. 4096-byte blocks times 512000 blocks
            // gives 2000 MB.
            long availableSpace = ( blocks * blockSize ) / ( 1024 * 1024 ); //剩余空间
            AppsLog.d( "剩余空间", "availableSpare = " + availableSpace );
            // Strictly greater, so exactly sizeMb free counts as not enough.
            if( availableSpace > sizeMb )
            {
                hasSpace = true;
            }
        }
        return hasSpace;
    }
    
    /**
     * 检测缓存容量
     * 
     * @param context
     * @param localDataFileName
     * @param cachedImagesFolder
     * @param limitSize单位M
     */
    public void checkCacheSpaceLimit( Context context, String localDataFileName, String cachedImagesFolder, float limitSize )
    {
        // A stored size of -1 marks the cache as reset; in that state the folder is wiped and
        // recreated on every call.
        float cacheSize = ( Float )AppsLocalConfig.readConfig( context, localDataFileName, "LocalCachedImageSize", -1f,
                3 );
        if( cacheSize <= -1f ) // 删除缓冲区
        {
            String storagePath = getStoragePath( context, context.getPackageName() + "/" + cachedImagesFolder );
            File file = new File( storagePath );
            if( file.exists() )
            {
                deleteFolderFile( storagePath, true, false );
            }
            file.mkdirs();
            // Resets the tracked size to -1 after wiping, so the next append counts from 0.
            AppsLocalConfig.saveConfig( context, localDataFileName, "LocalCachedImageSize", -1f, 3,
                    true );
            AppsLog.e( "== -1", "删除缓冲区" );
        }
        else if( cacheSize > limitSize ) // 删除缓冲区
        {
            String storagePath = getStoragePath( context, context.getPackageName() + "/" + cachedImagesFolder );
            File file = new File( storagePath );
            if( file.exists() )
            {
                deleteFolderFile( storagePath, true, false );
            }
            file.mkdirs();
            AppsLocalConfig.saveConfig( context, localDataFileName, "LocalCachedImageSize", -1f, 3,
                    true );
            AppsLog.e( ">> " + limitSize, "删除缓冲区" );
        }
    }
    public void appendCachedSize( Context context, String localDataFileName, String cachedFileUrl, String cachedImagesFolder )
    {
            // Shares the lock with the five-argument overload so concurrent size updates do not
            // lose increments.
            synchronized( "appendCachedSize" )
            {
                if( cachedFileUrl == null || cachedFileUrl.equals( "" ) )
                    return;
                String cachedFileName = cachedFileUrl.substring( cachedFileUrl.lastIndexOf( "/" ) + 1 );
                String storagePath = getStoragePath( context, context.getPackageName() + "/" + cachedImagesFolder );
                File file = new File( storagePath + "/" + cachedFileName );
                // Size in MB as a float; a missing file has length 0 and adds nothing.
                float cachedFileSize = file.length() / 1.0f / 1024 / 1024; // M

                float cacheSize = ( Float )AppsLocalConfig.readConfig( context, localDataFileName, "LocalCachedImageSize",
                        -1f, 3 );
                // The -1 reset marker is treated as an empty cache before adding.
                if( cacheSize <= -1f )
                    cacheSize = 0f;
                AppsLocalConfig
                        .saveConfig( context, localDataFileName, "LocalCachedImageSize", cacheSize + cachedFileSize, 
                                3, true );
        }
    }
    /**
     * MB
     * @param context
     * @param localDataFileName
     * @param cachedFileUrl
     * @param cachedImagesFolder
     * @param cacheSpaceLimit
     */
    public void appendCachedSize( Context context, String localDataFileName, String cachedFileUrl, String cachedImagesFolder, float cacheSpaceLimit )
    {
        synchronized( "appendCachedSize" )
        {
            if( cachedFileUrl == null || cachedFileUrl.equals( "" ) )
                return;
            String cachedFileName = cachedFileUrl.substring( cachedFileUrl.lastIndexOf( "/" ) + 1 );

            // The limit is checked before the new file is counted, so the total can exceed the
            // limit by one file until the next call.
            checkCacheSpaceLimit( context, localDataFileName, cachedImagesFolder, cacheSpaceLimit );
            
            String storagePath = getStoragePath( context, context.getPackageName() + "/" + cachedImagesFolder );
            File file = new File( storagePath + "/" + cachedFileName );
            float cachedFileSize = file.length() / 1.0f / 1024 / 1024; // M

            float cacheSize = ( Float )AppsLocalConfig.readConfig( context, localDataFileName, "LocalCachedImageSize",
                    -1f, 3 );
            if( cacheSize <= -1f )
                cacheSize = 0f;
            float newCacheSize = cacheSize + cachedFileSize;
            AppsLog.e( "size", ( newCacheSize + " = " + cacheSize + " + " + cachedFileSize ) );
            AppsLocalConfig
                    .saveConfig( context, localDataFileName, "LocalCachedImageSize", newCacheSize, 
                            3, true );
        }
    }
    public void clearAllCache( Context context, String localDataFileName, String cachedImagesFolder )
    {
        AppsLocalConfig.saveConfig( context, localDataFileName, "LocalCachedImageSize", -1f, 
                3, true );
        // Setting -1 first forces checkCacheSpaceLimit into the wipe branch whatever the limit is.
        checkCacheSpaceLimit( context, localDataFileName, cachedImagesFolder, 1f );
    }
    private String getStoragePath( Context context, String directory )
    {
        String path;
        if( hasSDCard() )
        {// sdcard
            path = Environment.getExternalStorageDirectory().getPath() + "/" + directory;
        }
        else
        {// data
            // Relative path without a leading slash, so it resolves against the process working
            // directory.
            path = "data/data/" + context.getPackageName() + "/" + directory;
        }
        File file = new File( path );
        // Tries a single mkdir first and falls back to mkdirs for missing parents.
        if( !file.exists() && !file.mkdir() )
        {// 如果文件夹不存在创建文件夹,如果创建失败则创建多个文件夹
            file.mkdirs();
        }
        return path;
    }
    private boolean hasSDCard()
    {
        if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    public void deleteFolderFile( String filePath, boolean deleteThisPath, boolean deleteFolder )
    {
        if( !AppsCommonUtil.stringIsEmpty( filePath ) )
        {
            File file = new File( filePath );
            if( file.isDirectory() )
            {
                File files[] = file.listFiles();
                // listFiles returns null if the directory cannot be read, which makes this throw.
                for( int i = 0; i < files.length; i++ )
                {
                    deleteFolderFile( files[i].getAbsolutePath(), true, deleteFolder );
                }
            }
            if( deleteThisPath )
            {
                if( !file.isDirectory() )
                {// 如果是文件删除
                    AppsLog.e( "delete", file.getAbsolutePath() + " |" );
                    file.delete();
                }
                else
                {// 如果是文件夹
                    /* 如果赋值是，则如果是空文件夹直接删除 */
                    if( file.listFiles().length == 0 && deleteFolder )
                    {
                        file.delete();
                    }
                }
            }
        }
    }
}
