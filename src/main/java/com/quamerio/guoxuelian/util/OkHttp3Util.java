package com.quamerio.guoxuelian.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Static helper around one shared OkHttpClient; every request is enqueued asynchronously and
 * results arrive only through the given Callback.
 */
public class OkHttp3Util {

    private static OkHttpClient mClient;

    /**
     * Applications can read files with the suffix .aif, .aifc, .aiff, .au, .bcpio, .cdf, .cpio,
     * .csh, .dvi, .gtar, .hdf, .hqx, .latex, .mif, .nc, .pptx, .ppsx, .dotx, .potx, .xlam, .bin, .a, .dll, .dms, .doc,
     * .exe, .lha, .lzh, .class, .oda, .ogg, .pdf, .ai, .eps, .ps, .rtf, .snd, .wav, .wmf .wri, .xls, .sh, .tcl, .texinfo,
     * .texi, .tr, .troff, .t, .src, .xpm, .ustar, .zip, .gz, and .tgz unchanged.
     */
    private static final String TYPE_APPLICATION_ALL = "application/octet-stream";

    /**
     * Applications can read files transmitted as text and structured with tags using SGML or XML.
     */
    private static final String TYPE_APPLICATION_XML = "application/xml";

    /**
     * JavaScript Object Notation (JSON) format.
     */
    private static final String TYPE_APPLICATION_JSON = "application/json";

    /**
     * Text files are readable by users and do not require special software to display the information.
     * Files with the suffix .bat, .c, .c++, .cc, .cpp, .cxx, .h, .hh, .pl, and .txt unchanged.
     */
    private static final String TYPE_TEXT = "text/plain";

    /**
     * Files that are written in HTML with markup tags.
     */
    private static final String TYPE_TEXT_HTML = "text/html";

    /**
     * Files that are written in (X)HTML with style sheet tags.
     */
    private static final String TYPE_TEXT_CSS = "text/css";

    /**
     * Files that are MPEG audio bitstreams.
     */
    private static final String TYPE_AUDIO_MPEG = "audio/mpeg";

    /**
     * Image files.
     */
    private static final String TYPE_IMAGE = "image/*";

    /**
     * Video files.
     */
    private static final String TYPE_VIDEO_MPEG = "video/mpeg";

    /**
     * Files in GIF format.
     */
    private static final String TYPE_IMAGE_GIF = "image/gif";

    /**
     * Files in Bitmap format.
     */
    private static final String TYPE_IMAGE_BMP = "image/bmp";

    /**
     * Files in JPEG format.
     */
    private static final String TYPE_IMAGE_JPEG = "image/jpeg";

    /**
     * Files in PNG format.
     */
    private static final String TYPE_IMAGE_PNG = "image/png";


    static {
        // Runs once when the class loads: a 12 MB cache (12 * 1024 * 1024 = 12582912 bytes) in an
        // "OkHttp" folder on external storage, with a 5000 ms connect timeout.
        init(new File(Environment.getExternalStorageDirectory(), "OkHttp"), 12 * 1024 * 1024, 5000);
    }

    /**
     * 初始化
     * @param cacheDir        缓存目录
     * @param cacheMaxSize    缓存大小
     * @param connTimeout     连接超时时间
     */
    public static void init(File cacheDir, long cacheMaxSize, int connTimeout) {
        // Replaces the shared client; calls already enqueued keep the client they were created
        // with.
        mClient = new OkHttpClient.Builder()
                .cache(new Cache(cacheDir, cacheMaxSize))
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * 获取OkHttpClient
     * @return OkHttpClient
     */
    public static OkHttpClient getClient() {
        return mClient;
    }

    /**
     * Get请求
     * @param url       url
     * @param params    请求参数
     * @param callback  回调
     */
    public static void get(@NonNull String url, Map<String, ?> params, Callback callback) {
        if (params != null) {
            // Params are appended as raw key=value text with no URL encoding, so keys or values
            // must already be URL-safe.
            url = appendParamsToUrl(url, params);
        }
        get(url, callback);
    }

    /**
     * Get请求
     *
     * @param url      url
     * @param callback 回调
     */
    public static void get(@NonNull String url, Callback callback) {
        Log.d("OkHttp3Util", "get: url=" + url);
        // A null body makes request build a plain GET.
        request(url, null, callback);
    }

    /**
     * Post请求
     *
     * @param url      url
     * @param params   请求参数，即form表单形式
     * @param callback 回调
     */
    public static void post(@NonNull String url, Map<String, String> params, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        // With null or empty params the form body is empty but the request is still sent as a
        // POST.
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                // A null value for a key is passed to FormBody.Builder.add as is.
                builder.add(key, params.get(key));
            }
        }

        request(url, builder.build(), callback);
    }

    /**
     * Post请求
     * @param url       url
     * @param json      根据Json的MediaType处理
     * @param callback  回调
     */
    public static void postJson(@NonNull String url, @NonNull String json, Callback callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(TYPE_APPLICATION_JSON), json);

        request(url, requestBody, callback);
    }

    /**
     * Post请求（发送图片文件，类型为image/*）
     * @param url       url
     * @param image     图片
     * @param callback  回调
     */
    public static void postImage(@NonNull String url, @NonNull File image, Callback callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(TYPE_IMAGE), image);

        request(url, requestBody, callback);
    }

    /**
     * Post请求（发送图片，请先根据具体图片内容类型自己手动处理）
     * @param url       url
     * @param image     图片
     * @param callback  回调
     */
    public static void postImage(@NonNull String url, @NonNull byte[] image, Callback callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(TYPE_IMAGE), image);

        request(url, requestBody, callback);
    }

    /**
     * Post请求（将Bitmap图片发送到服务器）
     * @param url       url
     * @param bitmap    bitmap
     * @param callback  回调
     */
    public static void postBitmapImage(@NonNull String url, @NonNull Bitmap bitmap, Callback callback) {
        byte[] image = getBytesFromBitmap(bitmap);
        RequestBody requestBody = RequestBody.create(MediaType.parse(TYPE_IMAGE), image);

        request(url, requestBody, callback);
    }

    /**
     * Post请求，发送png格式图片.
     * @param url       url
     * @param png       png
     * @param callback  回调
     */
    public static void postPNG(@NonNull String url, @NonNull byte[] png, Callback callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(TYPE_IMAGE_PNG), png);

        request(url, requestBody, callback);
    }

    /**
     * Post请求，发送jpg格式图片.
     * @param url       url
     * @param jpg       jpg
     * @param callback  回调
     */
    public static void postJPG(@NonNull String url, @NonNull byte[] jpg, Callback callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(TYPE_IMAGE_JPEG), jpg);

        request(url, requestBody, callback);
    }

    /**
     * Post请求，发送文件（类型为application/octet-stream）
     * @param url      url
     * @param content  文件
     * @param callback 回调
     */
    public static void postFile(@NonNull String url, @NonNull File content, Callback callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(TYPE_APPLICATION_ALL), content);

        request(url, requestBody, callback);
    }

    /**
     * Post请求，支持multipart表单，可上传不同类型文件
     *
     * @param url          url
     * @param params       请求参数，即form表单形式
     * @param headers      Headers
     * @param body         请求参数的内容和类型
     * @param requestBody  请求文件参数的内容和类型
     * @param part         文件，可根据不同请求参数上传不同类型文件
     * @param callback     回调
     */
    public static void post(@NonNull String url, Map<String, String> params,
                            Headers headers, RequestBody body,
                            List<RequestBody> requestBody, List<MultipartBody.Part> part,
                            Callback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Sets the multipart subtype to form-data, matching the parts added with addFormDataPart.
        builder.setType(MultipartBody.FORM);     // 设置multipart类型
        // params
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }
        // headers
        if (headers != null || body != null) {
            // Runs when either headers or body is non-null, so a null body with non-null headers
            // still reaches addPart.
            builder.addPart(headers, body);
        }
        // RequestBody
        if (requestBody != null && requestBody.size() > 0) {
            for (RequestBody r : requestBody) {
                builder.addPart(r);
            }
        }
        // part
        if (part != null && part.size() > 0) {
            for (MultipartBody.Part p : part) {
                builder.addPart(p);
            }
        }

        // MultipartBody.Builder.build throws IllegalStateException when no part was added, so at
        // least one of params, body, requestBody or part must yield a part.
        request(url, builder.build(), callback);
    }


    // ====================================================================================
    // =================================Other Methods======================================
    // ====================================================================================

    public static void request(@NonNull String url, @Nullable RequestBody requestBody,
                               Callback callback) {
        // Empty or null url returns silently and the callback is never invoked.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (mClient == null) {
            // Fallback init uses the external storage root itself as the cache directory, not the
            // "OkHttp" subfolder used at class load.
            init(Environment.getExternalStorageDirectory(), 12 * 1024 * 1024, 5000);
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);

        if (requestBody != null) {
            // Any non-null body turns the request into a POST; there is no other method.
            builder.post(requestBody);
        }

        // enqueue runs the call on OkHttp's dispatcher threads, so the callback is not on the main
        // thread.
        mClient.newCall(builder.build()).enqueue(callback);
    }

    /**
     * 添加请求参数到url
     * @param url     未添加参数的url
     * @param params  请求参数
     */
    private static String appendParamsToUrl(String url, Map<String, ?> params) {
        if(!TextUtils.isEmpty(url)){
            if(params != null && params.size() > 0){
                if(!url.contains("?")){
                    url += "?";
                }

                // A url already ending in ? or & gets key=value& per entry, then the final & is
                // dropped: "x?" with {a=1,b=2} gives "x?a=1&b=2".
                if(url.endsWith("?") || url.endsWith("&")){
                    StringBuilder urlBuilder = new StringBuilder(url);
                    for (String key : params.keySet()) {
                        urlBuilder.append(key);
                        urlBuilder.append("=");
                        urlBuilder.append(params.get(key));
                        urlBuilder.append("&");
                    }

                    url = urlBuilder.toString();
                    url = url.substring(0, url.length() - 1);
                }else {
                    // A url with an existing query such as "x?k=v" gets &key=value per entry:
                    // "x?k=v&a=1".
                    StringBuilder urlBuilder = new StringBuilder(url);
                    for (String key : params.keySet()) {
                        urlBuilder.append("&");
                        urlBuilder.append(key);
                        urlBuilder.append("=");
                        urlBuilder.append(params.get(key));
                    }
                    url = urlBuilder.toString();
                }
            }
        }
        return url;
    }

    /**
     * 从Bitmap图片中获取byte[]
     * @param bitmap bitmap
     * @return byte[]
     */
    private static byte[] getBytesFromBitmap(Bitmap bitmap){
        if(bitmap != null){
            // Encodes the bitmap as a lossless PNG file so the bytes form a decodable image.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            return outputStream.toByteArray();
        }
        return null;
    }
}
