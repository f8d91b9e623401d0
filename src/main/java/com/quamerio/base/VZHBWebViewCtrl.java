/*
 * Bridges JavaScript in a RefreshWebView to native Android features for one hosted page. The
 * constructor exposes a JSBridge to the page under the name "android". Each bridge method passes a
 * JSON string to a controller method that parses it and acts, for example by pushing fragments
 * through navigationFragment, storing key/value pairs, editing the cart table, starting a payment,
 * or showing dialogs and pickers. Replies go through pastParamToJs, which calls the page's global
 * hbCallback with {event, result:{data, msg, result}}; event echoes the callback name the page
 * sent. Payment results reach JS through a receiver that onlinePayment registers and
 * unregisterBroadcast removes, and sign-in taps are batched in actionCount before a timed server
 * sync.
 */
package com.quamerio.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.quamerio.base.bean.CityBean;
import com.quamerio.base.bean.DistrictBean;
import com.quamerio.base.bean.ProvinceBean;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.car.LynxProductListLayout1CarFragment;
import com.quamerio.base.lynx.post.LynxPhoto_Info_Post_TabLayout1MyPostsFragment;
import com.quamerio.base.lynx.product.LynxProductListLayoutSortFragment;
import com.quamerio.base.pickerview.OnOptionsSelectListener;
import com.quamerio.base.pickerview.OptionsPickerBuilder;
import com.quamerio.base.pickerview.OptionsPickerView;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.MD5Util;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.MediaUtil;
import com.quamerio.base.utilities.SharePreUtil;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.HybirdDialog;
import com.quamerio.base.vo.AppProjectJs;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.MicroMallMemberVo;
import com.quamerio.guoxuelian.R;
import com.quamerio.guoxuelian.bean.JSUserInfoBean;
import com.quamerio.guoxuelian.bean.UserInfoBean;
import com.quamerio.guoxuelian.event.LogoutEvent;
import com.quamerio.guoxuelian.event.UpdateUserInfoEvent;
import com.quamerio.guoxuelian.util.OkHttp3Util;
import com.quamerio.guoxuelian.util.VolleyUtil;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentDetailIormation;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListFragment;
import com.quamerio.shell.home_page.base.lynx.scan.qrcode.SQScan_QRCodeLayout1Fragment;
import com.quamerio.shell.home_page.base.lynx.search.Home_PageLayoutBaseLynxSearchTextFragment;
import com.quamerio.shell.tabs.about_merchant.layout5.About_MerchantLayout5Fragment;
import com.quamerio.shell.tabs.flexi_form.base.Flexi_Form_BaseShowFlexiForm_Fragment;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1DetailFragment;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1Fragment;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_ChangePassword;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_Collet;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_UserInformation;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_VipApplyJoinDetail;
import com.quamerio.shell.tabs.photo_info_tab_level2.layout2.Photo_Info_Tab_Level2Layout2DetailFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one WebView page. Member data and the fallback tab list arrive after
 * construction, through setMemberVo and setDataSource. Navigation targets that read mMemberVo do
 * nothing while it is null, and select falls back to dataSource only when the server tab list is
 * empty.
 */
public class VZHBWebViewCtrl {

    private static final String TAG = VZHBWebViewCtrl.class.getSimpleName();
    /**
     * SharedPreferences key, written through SharePreUtil, marking that sign-in points were
     * counted locally but not yet confirmed. responseMPointAndSave sets it true and a successful
     * requestSyncScore sets it false.
     */
    public static final String IS_NEED_TO_SYNC_SCORE = "IS_NEED_TO_SYNC_SCORE";
    /**
     * Fragment stack the page lives in. Every navigation target pushes onto or pops it, and its
     * fragmentInfo supplies the tab identity that is copied into child fragments.
     */
    public AppsRootFragment navigationFragment;
    public Activity mContext;
    /**
     * Fallback tab list for select, used only when fragmentNetMoreList is null or empty.
     */
    public ArrayList<AppsFragmentInfo> dataSource;
    /**
     * Member record set through setMemberVo. Member information, password change, member rights
     * and join-merchant calls do nothing while it is null.
     */
    public MicroMallMemberVo mMemberVo;
    public AppsFragmentInfo fragmentInfo;
    /**
     * All tabs, loaded once in the constructor. select and myCustom search this list by class
     * name.
     */
    public List<AppsFragmentInfo> fragmentNetMoreList;
    public RefreshWebView mWebView;
    /**
     * Static, so the flag is shared by every controller instance. onlinePayment sets it after
     * registering receiver, and unregisterBroadcast clears it after unregistering.
     */
    public static boolean isReceiverRegistered = false;
    /**
     * Name of the JS function that the next asynchronous native result should address. It is set
     * by avatarClick, onlinePayment and the location picker, and read by the payment receiver when
     * the result broadcast arrives.
     */
    public String hbcallback;
    public String pageTitle;
    /**
     * Order kind for the pending payment. onlinePayment sets "order" and switches to
     * "groupOrderNo" when the order carries a non-empty group number. The receiver reads it to
     * pick the page shown after success.
     */
    String type;
    private SoundPool mSoundPool;
    /**
     * Sample id returned by SoundPool.load. Zero means nothing was loaded, and updateMPointData
     * then skips playback.
     */
    private int mSoundIdGetCoins;
    private OnJavaScriptReadyListener mOnJavaScriptReadyListener;
    private OnPickPhotoListener mOnPickPhotoListener;
    /**
     * Province tree cached after the first successful load, so later location pickers skip the
     * file and network reads.
     */
    private List<ProvinceBean> mProvinceBeanList;
    /**
     * Static and created lazily on first use, so all controller instances share the same request
     * objects.
     */
    public static AppsHttpRequest mpointRequest;
    public static AppsHttpRequest scoreRequest;
    /**
     * Turns payment result broadcasts into a JS reply. pay_success gives result "1" and opens the
     * order or group list, pay_fail gives "0", and pay_cancle gives "2". Each outcome also shows a
     * toast and sets the matching msg. The reply goes to the callback stored by onlinePayment and
     * carries an empty data object.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();
            String result = "0";
            String resultStr = "支付成功";
            String action = intent.getAction();
            if (action.equals("pay_success")) {
                result = "1";
                resultStr = "支付成功";
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                // Reads the type left by onlinePayment. A group order opens the group list page
                // directly. Any other order goes through myOrder, which first asks a logged-out
                // user to log in.
                if (type.equals("groupOrderNo")) {
                    myGroup();
                } else {
                    myOrder();
                }
            } else if (action.equals("pay_fail")) {
                result = "0";
                resultStr = "支付失败";
                Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
            } else if (action.equals("pay_cancle")) {
                result = "2";
                resultStr = "用户取消支付";
                Toast.makeText(mContext, "用户取消支付", Toast.LENGTH_SHORT).show();
            }
            // Closes any progress dialog opened through MainTools on every outcome, such as one
            // started by showToast with status loading.
            MainTools.dismissProcessDialog();

            try {
                // Reply shape is {event: callback, result: {data: {}, msg, result}}; for a
                // cancelled payment result is "2".
                jsonObject.put("event", getHbcallback());
                jsonObject1.put("data", jsonObject2);
                jsonObject1.put("msg", resultStr);
                jsonObject1.put("result", result);
                jsonObject.put("result", jsonObject1);

                pastParamToJs(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Time of the previous sign-in tap in milliseconds. Because it starts at zero, the first tap's
     * gap is large enough to pass the one-second check in responseMPointAndSave.
     */
    private long lastTimeClickMPoint = 0;
    /**
     * True while a points sync request is in flight. requestSyncScore refuses to start another,
     * and the countdown restarts instead of syncing.
     */
    private boolean isBeingRequestedSyncScore = false;
    private boolean isRequestedSyncScoreFinish = false;
    private boolean isRequestedSyncScoreStart = false;
    /**
     * True while the countdown timer runs, so further taps reset the existing countdown rather
     * than start a second timer.
     */
    private boolean isDiscountStarted=false;
    /**
     * Sign-in taps counted locally but not yet accepted by the server. putUserInfoToJs adds this
     * to the stored points, and a successful sync subtracts the count it sent.
     */
    private int actionCount = 0;
    /**
     * Guards the member info request, so a call returns at once while one is marked as running.
     */
    private boolean isUpdatingMemberInfo;
    /**
     * True while the address list download is in flight, so repeated location picker calls don't
     * start parallel downloads.
     */
    private boolean isLoading;
    /**
     * Countdown in 100 ms timer ticks before a points sync. Reset to 15, it expires about 1.5
     * seconds after the latest tap.
     */
    private int discount;
    /**
     * Set by the SoundPool load listener. updateMPointData plays the coin sound only once this is
     * true.
     */
    private boolean isLoadGetGoldCoinsSoundComplete;

    /**
     * The bridge is bound during construction. WebView makes objects added with
     * addJavascriptInterface visible to pages loaded after the call, so the page must be loaded
     * afterwards. navigationFragment must already carry its fragmentInfo, which is stored here and
     * cloned into child fragments later.
     */
    public VZHBWebViewCtrl(AppsRootFragment navigation, Activity context, RefreshWebView webView) {
        super();
        this.navigationFragment = navigation;
        this.mContext = context;
        this.fragmentInfo = navigationFragment.fragmentInfo;
        this.mWebView = webView;
        mWebView.addJavascriptInterface(getJs(), "android");
        initSoundPool();
        fragmentNetMoreList = AppsDataInfo.getInstance(mContext).getAllTabList();
    }

    /**
     * Reuses the pool from MediaUtil and loads the coin sample from raw resources. load returns an
     * id at once while decoding continues in the background, so the completion listener records
     * when the sample is ready.
     */
    private void initSoundPool() {
        if (mSoundPool == null) {
            mSoundPool = MediaUtil.getSoundPool();
        }
        AssetFileDescriptor fd = mContext.getResources().openRawResourceFd(R.raw.get_gold_coins_sound);
        mSoundIdGetCoins = mSoundPool.load(fd, 1);
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                isLoadGetGoldCoinsSoundComplete = true;
            }
        });
    }

    public void setOnJavaScriptReadyListener(OnJavaScriptReadyListener listener) {
        mOnJavaScriptReadyListener = listener;
    }

    public void setOnPickPhotoListener(OnPickPhotoListener l) {
        mOnPickPhotoListener = l;
    }

    /**
     * Each call builds a new bridge object, and all of them act on this controller's state.
     */
    public JSBridge getJs() {
        return new VZHBWebViewCtrl.JSBridge();
    }

    /**
     * 将结果回传给 JS 的 hbCallback
     *
     * @param value
     */
    public void pastParamToJs(final String value) {
        // WebView must be driven from the UI thread, while bridge methods run on another thread,
        // so the call is posted. API 19 and later use evaluateJavascript; older versions load a
        // javascript: URL. Focus is then requested for the inner WebView after every reply.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Tabs, carriage returns and newlines are removed, then backslashes are doubled
                // before single quotes are escaped, so the JSON fits inside a single-quoted JS
                // literal. Example: {"msg":"it's"} becomes hbCallback('{"msg":"it\'s"}'). Escaping
                // the quotes first would double the backslash added before each quote and end the
                // string early.
                Pattern p = Pattern.compile("\t|\r|\n");
                String str = p.matcher(value).replaceAll("");
                // 转义后放入单引号字符串
                str = str.replace("\\", "\\\\").replace("'", "\\'");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript("javascript:hbCallback('" + str + "')", null);
                } else {
                    mWebView.loadUrl("javascript:hbCallback('" + str + "')");
                }
                mWebView.getWebView().requestFocus();
            }
        });
    }

    /**
     * Tells the page it became visible by calling its global VZHBViewDidAppare, using the same API
     * split as pastParamToJs. It goes through navigationFragment's activity, so the fragment must
     * still be attached when this runs.
     */
    @SuppressLint("NewApi")
    public void didAppear() {
        navigationFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    mWebView.loadUrl("javascript:VZHBViewDidAppare()");
                } else {
                    mWebView.evaluateJavascript("javascript:VZHBViewDidAppare()", null);
                }
            }
        });
    }

    /**
     * Counterpart of didAppear that calls the page's VZHBViewDidDisappare through the same
     * attached activity.
     */
    @SuppressLint("NewApi")
    public void didDisappear() {
        navigationFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    mWebView.loadUrl("javascript:VZHBViewDidDisappare()");
                } else {
                    mWebView.evaluateJavascript("javascript:VZHBViewDidDisappare()", null);
                }
            }
        });
    }

    /**
     * Sends a value to the page's jsApi_setPointsPannelStatus. Unlike pastParamToJs, the pattern
     * here removes every whitespace character, including spaces inside JSON strings, so {"a": "b
     * c"} arrives as {"a":"bc"}.
     */
    @SuppressLint("NewApi")
    public void PointsPannelStatus(final String value) {
        Log.i(TAG, "PointsPannelStatus: ");
        navigationFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                String str = p.matcher(value).replaceAll("");
                // 转义后放入单引号字符串
                str = str.replace("\\", "\\\\").replace("'", "\\'");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    mWebView.loadUrl("javascript:jsApi_setPointsPannelStatus('" + str + "')");
                } else {
                    mWebView.evaluateJavascript("javascript:jsApi_setPointsPannelStatus('" + str + "')", null);
                }
            }
        });
    }

    public class JSBridge {
        private final String TAG = JSBridge.class.getSimpleName();

        /**
         * js跳页
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBNavigateTo(String msg) {
            // VZHBNavigateTo and VZHBRedirectTo both end in navigateTo, so the native side treats
            // them exactly alike.
            Log.i(TAG, "VZHBNavigateTo: msg=" + msg);
            navigateTo(msg); // 跳转页面
        }

        /**
         * js跳页
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBRedirectTo(String msg) {
            Log.i(TAG, "VZHBRedirectTo: msg=" + msg);
            navigateTo(msg); // 跳转页面
        }

        /**
         * 返回动作
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBNavigateBack(String msg) {
            Log.v(TAG, "VZHBNavigateBack" + msg);
            navigationFragment.getActivity().onBackPressed();
        }

        /**
         * 刷新当前页面
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBPageRefresh(String msg) {
            // 需要Ui线程
            Log.v(TAG, "VZHBPageRefresh" + msg);
            // The reload is posted to the UI thread and is skipped when no WebView is set.
            navigationFragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.reload();
                    }
                }
            });
        }

        /**
         * 保存图片到相册
         *
         * @param json
         */
        @JavascriptInterface
        public void VZHBSavePhotoToAlbum(String json) {
            // Expects {"picLink": url}. The image is fetched with an HTTP POST on a new thread,
            // decoded, and written to the shared image collection as a JPEG; a missing or empty
            // link only logs. Toasts are posted to the main looper because the worker thread has
            // no Looper of its own.
            Log.v("JSBridge", "VZHBSavePhotoToAlbum: " + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("picLink")) {
                    String url = jsonObject.getString("picLink");
                    if (!TextUtils.isEmpty(url)) {
                        // Network and disk work leave the bridge thread. The thread is neither
                        // tracked nor cancelled, so it runs to completion even if the page goes
                        // away.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    HttpClient httpClient = AppsHttpRequest.createClient();
                                    HttpPost httpPost = new HttpPost(url);
                                    HttpResponse response = httpClient.execute(httpPost);
                                    if (response == null) {
                                        return;
                                    } else {
                                        HttpEntity entity = response.getEntity();
                                        if (entity == null) {
                                            return;
                                        } else {
                                            InputStream inputStream = entity.getContent();
                                            try {
                                                // decodeStream returns null for data it cannot
                                                // decode. That case is handled below by deleting the
                                                // row inserted for the image.
                                                Bitmap bit = BitmapFactory.decodeStream(inputStream);

                                                ContentResolver cr = mContext.getContentResolver();
                                                ContentValues values = new ContentValues();
                                                values.put(MediaStore.Images.Media.TITLE, "二维码");
                                                values.put(MediaStore.Images.Media.DESCRIPTION, "");
                                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                                                values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
                                                Uri url = null;
                                                // 先在媒体库插入一条数据，再写入图片
                                                try {
                                                    // A row is inserted first to obtain a content URI to
                                                    // write into. If decoding failed or writing throws,
                                                    // the row is deleted so no empty image entry is left
                                                    // behind.
                                                    url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                                    Log.e("JSBridge", "run: " + url.getPath());
                                                    if (bit != null) {
                                                        OutputStream imageOut = cr.openOutputStream(url);
                                                        try {
                                                            // JPEG quality 50 out of 100. The stream is closed
                                                            // in finally even if compression throws.
                                                            bit.compress(Bitmap.CompressFormat.JPEG, 50, imageOut);
                                                        } finally {
                                                            imageOut.close();
                                                        }
                                                    } else {
                                                        Log.e(TAG, "Failed to create thumbnail, removing original");
                                                        cr.delete(url, null, null);
                                                    }
                                                } catch (Exception e) {
                                                    Log.e(TAG, "Failed to insert image", e);
                                                    if (url != null) {
                                                        cr.delete(url, null, null);
                                                    }
                                                }
                                                // 在主线程上弹出Toast
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(mContext, "已保存到相册", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            } catch (Exception e) {
                                                // 保存失败，展示失败提示
                                                try {
                                                    Log.e("JSBridge", Log.getStackTraceString(e));
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                } catch (Exception e2) {
                                                    Log.e(TAG, Log.getStackTraceString(e2));
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, Log.getStackTraceString(e));
                                }
                            }
                        }).start();
                    } else {
                        Log.e("JSBridge", "VZHBSavePhotoToAlbum: url=" + url);
                    }
                }
            } catch (Exception e) {
                Log.e("JSBridge", Log.getStackTraceString(e));
            }
        }

        /**
         * 设置对应页面属性
         *
         * @param json
         */
        @JavascriptInterface
        public void VZHBViewConfig(String json) {
            // Expects {"setting": string}, where setting itself holds JSON, hence the second
            // parse. pulldownRefresh equal to "1" enables pull-to-refresh; any other or missing
            // value disables it. A message without setting leaves the refresh state unchanged.
            Log.v("JSBridge", "VZHBViewConfig: json=" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("setting")) {
                    String settingStr = jsonObject.getString("setting");
                    String pulldownRefresh = new JSONObject(settingStr).optString("pulldownRefresh");
                    if ("1".equals(pulldownRefresh)) {// 开启下拉刷新的情况
                        // 需要Ui线程
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.setRefreshEnable(true);
                            }
                        });

                    } else {
                        // 需要Ui线程
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.setRefreshEnable(false);
                            }
                        });

                    }
                }
            } catch (Exception e) {
                Log.e("JSBridge", Log.getStackTraceString(e));
            }
        }
        /**
         * JS 页面加载完成(VZHBJSDocumentReady)
         *  
         * @param msg
         */
        @JavascriptInterface
        public void VZHBJSDocumentReady(String msg) {
            // The listener, if any, is invoked directly on the bridge thread, so it has to post
            // any view work itself.
            Log.v(TAG, "VZHBJSDocumentReady: " + msg);
            if (mOnJavaScriptReadyListener != null) {
                mOnJavaScriptReadyListener.onJavaScriptReady();
            }
        }

        /**
         * 选择本地数据的存储、读取和删除操作 (VZHBStorage)
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBStorage(String msg) {
            // Routes the save, get, delete and clear requests through setStorage.
            Log.v(TAG, "VZHBStorage" + msg);
            setStorage(msg);
        }

        /**
         * 获取当前项目相关信息(VZHBGetProjectInfo)
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBGetProjectInfo(String msg) {
            // The reply goes to the hbCallback named in the message. An empty name sends nothing,
            // since putProjectInfoToJs checks for it.
            try {
                Log.i(TAG, "VZHBGetProjectInfo: msg=" + msg);
                String appInfo = MainTools.getAppInfo(mContext);
                String minaInfo = MainTools.getMinaInfo(mContext);
                String hbCallback = new JSONObject(msg).optString("hbCallback");
                putProjectInfoToJs(appInfo, minaInfo, hbCallback);
            } catch (JSONException e) {
                Log.e("JSBridge", Log.getStackTraceString(e));
            }
        }

        /**
         * 获取当前登录的用户信息(VZHBGetUserInfo)
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBGetUserInfo(String msg) {
            try {
                // putUserInfoToJs reads cached login data only and does not contact the server.
                Log.i(TAG, "VZHBGetUserInfo msg=" + msg);
                putUserInfoToJs(msg);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }

        /**
         * 退出登录(VZHBLogout)
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBLogout(String msg) {
            // Shows a confirmation dialog first; nothing is cleared until the user confirms.
            Log.v(TAG, "VZHBLogout msg=" + msg);
            loginout(msg);
        }

        /**
         * 选择本地购物车数据的存储、读取和删除操作 (VZHBShoppingCart)
         * @param msg
         */
        @JavascriptInterface
        public void VZHBShoppingCart(String msg) {
            Log.v(TAG, "VZHBShoppingCart msg=" + msg);
            // Cart rows live in the local database through ORMLite, not in the web page's storage.
            pastShoppingCart(msg);
        }

        /**
         * 选择相册或者拍照获取图片(VZHBPickPhoto)
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBPickPhoto(String msg) {
            Log.v(TAG, "VZHBPickPhoto: " + msg);
            // The picked image itself is delivered later through the stored hbcallback, not
            // returned from this call.
            avatarClick(msg);
        }

        /**
         * 打电话(VZHBMakePhoneCall)
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBMakePhoneCall(String msg) {
            Log.v(TAG, "VZHBMakePhoneCall" + msg);
            // Opens the dialer only; the user still has to place the call.
            dialPhone(msg);
        }

        /**
         * 获取地理位置(VZHBGetGPSLocation)
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBGetGPSLocation(String msg) {
            Log.v(TAG, "VZHBGetGPSLocation" + msg);
            // Returns the last stored coordinates rather than asking for a new location fix.
            getGpsLocation(msg); // 获取地理位置
        }

        /**
         * 分享
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBShowShareView(String msg) {
            Log.v(TAG, "VZHBShowShareView" + msg);
            // The share content is chosen by MainTools.share from the action name alone.
            getSystemShare(msg); // 分享
        }

        /**
         * 显示系统风格Toast(VZHBShowToast)
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBShowToast(String msg) {
            Log.v(TAG, "VZHBShowToast" + msg);
            // The status field chooses between toasts and the progress dialog.
            showToast(msg); // 显示Toast
        }

        /**
         * 显示系统风格对话框(VZHBShowAlert)
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBShowAlert(String msg) {
            Log.v(TAG, "VZHBShowAlert" + msg);
            // The pressed button's index returns to the page through alertCallback.
            showDialog(msg); // 显示系统风格对话框
        }

        /**
         * 支付接口(VZHBPaymentService)
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBPaymentService(String msg) {
            Log.v(TAG, "VZHBPaymentService" + msg);
            // Registers the payment receiver as a side effect. The payment result arrives later as
            // a broadcast, not from this call.
            onlinePayment(msg); // 支付
        }

        /**
         * 设置导航栏标题(VZHBSetPageTitle)
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBSetPageTitle(String msg) {
            Log.v(TAG, "VZHBSetPageTitle" + msg);
            // Updates both the stored page title and the navigation bar.
            setPageTitle(msg); // 设置导航栏标题
        }

        /**
         * 显示选择器(VZHBShowPickerView)
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBShowPickerView(String msg) {
            // The type field selects an address, time or date picker.
            Log.e(TAG, "VZHBShowPickerView" + msg);
            showPickerView(msg);
        }

        /**
         * 更新上下文用户信息(VZHBUpdateMemberInfo)
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBUpdateMemberInfo(String msg) {
            Log.v(TAG, "VZHBUpdateMemberInfo msg=" + msg);
            // The message is ignored; the fresh member record comes from the server through
            // updateUserInfo.
            updateUserInfo();
        }

        /**
         * 点击链接为视频链接时，自动用系统播放器播放该视频(VZHBShowVideoPlayer)
         * 
         * @param msg
         */
        @JavascriptInterface
        public void VZHBShowVideoPlayer(String msg) {
            Log.v(TAG, "VZHBShowVideoPlayer" + msg);
            // Hands the video link to an external player app through an intent.
            showVideoPlayer(msg);
        }

        /**
         * 每日签到(VZHBMemberDailySignIn)
         *
         * @param msg
         */
        @JavascriptInterface
        public void VZHBMemberDailySignIn(String msg) {
            Log.v(TAG, "VZHBMemberDailySignIn" + msg);
            // Each call counts one sign-in tap locally and schedules a batched sync. The reply is
            // sent at once with the locally raised points.
            updateMPointData(mContext, msg);
        }

        /**
         * 复制文本到剪贴板(VZHBCopyTextToClipbord)
         *
         * @param msg
         */
        @JavascriptInterface
        public void VZHBCopyTextToClipbord(String msg) {
            Log.v(TAG, "VZHBCopyTextToClipbord" + msg);
            // Copies plain text and confirms with a toast.
            showCopyTextToClipboard(msg);
        }

        /**
         * 获取区块链交易支付请求签名串(VZHBGetBlockchainSign)
         *
         * @param msg
         */
        @JavascriptInterface
        public void VZHBGetBlockchainSign(String msg) {
            Log.v(TAG, "VZHBGetBlockchainSign" + msg);
            // Replies with an MD5 signature over the sorted fields of the given value.
            showVZHBGetBlockchainSign(msg);
        }
    }

    /* ==Js调用到Native== **/
    /**
     * 头像点击
     * 
     * @param str
     */
    public void avatarClick(String str) {
		// Expects {"hbCallback": name}, which is stored for the later image result. When an
		// OnPickPhotoListener is set, the host handles picking and this method returns. Otherwise
		// a logged-out user is sent to login, and a logged-in one gets the picture selector on the
		// UI thread. A parse failure skips the listener and falls through to the login check.
		try {
			JSONObject childJson = new JSONObject(str);
			String hbcallback = childJson.getString("hbCallback");
			setHbcallback(hbcallback);
			if (mOnPickPhotoListener != null) {
				mOnPickPhotoListener.onPickPhoto(hbcallback);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        if (!MainTools.isLogin(mContext)) {
			MainTools.LoginMember(mContext);
		} else {
            navigationFragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainTools.selectPic(mContext, navigationFragment);
                }
            });

		}
	}

    /**
     * Overwrites the single stored callback name, so a newer request replaces the target of any
     * reply still pending.
     */
    public void setHbcallback(String hbcallback) {
        Log.v(TAG, "setHbcallback: Hbcallback = " + hbcallback);
		this.hbcallback = hbcallback;
	}

	public String getHbcallback() {
		return hbcallback;
	}

	/**
	 * 发送商品收藏广播
	 */
	public void SendBroadcast() {
		// The action name is lynxproductCollect followed by the app id, so only receivers
		// registered with this app's id react. pastShoppingCart sends it after a successful cart
		// insert.
		String circle_action = "lynxproductCollect"
				+ AppsProjectInfo.getInstance(mContext).appID;
		Intent mIntent = new Intent(circle_action);
		mContext.sendBroadcast(mIntent);
	}
	

	/**
	 * 键值对存储
	 * @param skeyfun
	 * @param svaluefun
	 */
	public void setStorageSave(String skeyfun, String svaluefun) {
		 // Values are kept by MainTools.setStorage, and a comma-separated index of every saved key
		 // is kept under the storage key so that clear and delete can find them. A key is appended
		 // only when it is absent: index "a,b" plus key "c" gives "a,b,c", saving "a" again leaves
		 // the index as it is, and an empty index becomes just the key.
		 String keymap = MainTools.getStorageKey(mContext);
		if (TextUtils.isEmpty(keymap)) {
			Log.v("----key111----", "----");
			keymap = skeyfun;
		} else {
			// An index without a comma holds a single key, so it is compared whole instead of
			// being split.
			if (keymap.contains(",")) {
				String[] keystr = keymap.split(",");
				boolean keysame = false;
				for (int i = 0; i < keystr.length; i++) {
					if (keystr[i].equals(skeyfun)) {
						keysame = true;
					}
				}
				if (keysame == false) {
					keymap = keymap + "," + skeyfun;
				}
				Log.v("----key222----", "----");
			} else {
				if (!keymap.equals(skeyfun)) {
					Log.v("----key333----", "----");
					keymap = keymap + "," + skeyfun;
				}
			}
		}
		Log.v("----key----", skeyfun);
		Log.v("----value----", svaluefun);
		Log.v("----keymap----", keymap);

		MainTools.setStorage(mContext, skeyfun, svaluefun);
		MainTools.setStorageKey(mContext, keymap);
	}

	/**
	 * 键值对删除
	 * @param skeydelete
	 */
	public void setStorageDelete(String skeydelete) {
		
		 // Blanks the key's value by writing an empty string rather than removing the entry, and
		 // takes the key out of the comma index. An index without a comma becomes empty. When a
		 // multi-key index does not list the key, the index is written back as it was read, but
		 // the value is still blanked.
		 String keymap = MainTools.getStorageKey(mContext);
		if (!TextUtils.isEmpty((CharSequence) keymap)) {
			// 如果存储的key有对应的值
			if (keymap.contains(",")) {
				// 包含多个键值对
				String[] str = keymap.split(",");

				int position = 0;
				boolean hasKeySave = false;
				// position keeps the last index whose entry matches the key being deleted.
				for (int i = 0; i < str.length; i++) {
					if (str[i].equals(skeydelete)) {
						position = i;
						hasKeySave = true;
					}
				}
				if (hasKeySave) {

					List<String> list = new ArrayList<String>();

					for (int i = 0; i < str.length; i++) {
						list.add(str[i]);
					}

					/**
					 * 移除指定的元素
					 */
					list.remove(position);
					/**
					 * 将区域数组再转换成String数组
					 */
					String[] newStr = list.toArray(new String[1]);

					if (newStr.length == 1) {
						keymap = newStr[0];
					} else {
						for (int i = 0; i < newStr.length; i++) {
							if (i == 0) {
								keymap = newStr[0];
							}
							 keymap =  keymap + "," + newStr[i];
						}
					}
				}
			} else {
				keymap = "";
			}

			MainTools.setStorage(mContext, skeydelete, "");
			MainTools.setStorageKey(mContext, keymap);
		}
	}
	/**
	 * 键值对获取
	 * @param hbCallback
	 * @param skeyget
	 */
	public void setStorageGet(String hbCallback,String skeyget) {
		// Replies {event, result:{data: value, result:"1"}}, which has no msg field. A call
		// without hbCallback reads nothing and sends nothing.
		JSONObject object = new JSONObject();
		JSONObject object1 = new JSONObject();
		 String values;
		if (!TextUtils.isEmpty(hbCallback)) {
			 values = MainTools.getStorage(mContext, skeyget);
			AppsLog.v(TAG, "setStorageGet: values="+values);
			try {
				object.put("event", hbCallback);
				object1.put("data", values);
				object1.put("result", "1");
				object.put("result", object1);
				Log.v("----setStorage----", object.toString());
				pastParamToJs(object.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 键值对清除
	 */
	public void setStorageClear() {
		 // Blanks the value of every key in the comma index but keeps the index itself, so later
		 // saves still find the old keys listed and a get returns the blank value.
		 String keymap = MainTools.getStorageKey(mContext);
		if (!TextUtils.isEmpty((CharSequence) keymap)) {
			// 如果存储的key有对应的值
			if (keymap.contains(",")) {
				// 包含多个键值对
				String[] str = keymap.split(",");
				for (int i = 0; i < str.length; i++) {
					MainTools.setStorage(mContext, str[i], "");
				}
			} else {
				MainTools.setStorage(mContext, keymap, "");
			}
		}
	}

	/**
	 * 在线支付
	 * 
	 * @param
	 */
	public void onlinePayment(String str) {
		// The receiver is registered before parsing, so it stays registered even if the order JSON
		// is rejected, and only unregisterBroadcast removes it. Each call registers the receiver
		// again and sets the static flag.
		IntentFilter filter = new IntentFilter();
		filter.addAction("pay_success");
		filter.addAction("pay_fail");
		filter.addAction("pay_cancle");
		mContext.registerReceiver(receiver, filter);
		isReceiverRegistered = true;
        try {
            // Expects {"hbCallback", "orderInfo": string}, where orderInfo is parsed a second
            // time. currency, subject and totalFee are required, so a missing one throws
            // JSONException and no payment starts.
            JSONObject json = new JSONObject(str);
            String hbCallback = json.getString("hbCallback");
            setHbcallback(hbCallback);
            this.type = "order";
            String value = json.getString("orderInfo");
            JSONObject childJson = new JSONObject(value);
            String orderId = "";
            if (childJson.has("orderId")) {
                orderId = childJson.getString("orderId");
            }
            // The value read here is discarded; only its presence matters, since getString throws
            // when the key is missing.
            childJson.getString("currency");
            String payType = "0";
            if (childJson.has("payType")) {
                payType = childJson.getString("payType");
            }

            String orderNo = "";
            if (childJson.has("orderNo")) {
                orderNo = childJson.getString("orderNo");
            }
            // When both spellings are present, orderNO wins because it is read last.
            if (childJson.has("orderNO")) {
                orderNo = childJson.getString("orderNO");
            }
            // A non-empty groupOrderNo switches type, so after success the receiver opens the
            // group page instead of the order list.
            if (childJson.has("groupOrderNo")) {
                String groupOrderNo = childJson.getString("groupOrderNo");
                if (!TextUtils.isEmpty(groupOrderNo)) {
                    this.type = "groupOrderNo";
                }
            }
            String subject = childJson.getString("subject");
            String totalFee = childJson.getString("totalFee");
            String memberId="";
            if (childJson.has("memberId")) {
                memberId = childJson.getString("memberId");
            }else if (TextUtils.isEmpty(memberId)){
                // This branch runs only when the payload has no memberId, while memberId is still
                // empty, so the logged-in member id from local config is used.
                memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", "", 5);
            }
            Log.v(TAG,"type="+type);
            // The receiver registered above listens for pay_success, pay_fail and pay_cancle to
            // report the outcome to hbCallback.
            MainTools.selectPayType(hbCallback, mContext, navigationFragment, type, orderNo, subject, totalFee, this,
					payType, memberId,orderId);
        } catch (JSONException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
	}

	/**
	 * 注销广播
	 * 
	 */
	public void unregisterBroadcast() {
        // Does nothing when the static flag is clear. Android throws IllegalArgumentException for
        // a receiver that is not registered with this context; that exception is logged at info
        // level and the flag is left as it was.
        try {
            if (isReceiverRegistered) {
                mContext.unregisterReceiver(receiver);
                isReceiverRegistered = false;
            }
        } catch (IllegalArgumentException e) {
            Log.i("", "unRegisterBrocast: "+e.getMessage());
        } catch (Exception e){
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

	/**
	 * 获取地理位置
	 * 
	 * @param
	 */
	public void getGpsLocation(String str) {
        // Reports cached coordinates instead of querying a location provider. Latitude comes from
        // the preferences file Location and longitude from the file Longitude, each defaulting to
        // "0" when never written. Both are sent as strings, so before any position is stored the
        // page receives {lat:"0", lon:"0"}. Nothing is sent when hbCallback is empty.
        Log.v("VZHBGetGPSLocation1", str.toString());
        try {
            JSONObject jsonObject = new JSONObject(str);
            String hbCallback = jsonObject.getString("hbCallback");
            if (!TextUtils.isEmpty(hbCallback)) {
                Log.v("VZHBGetGPSLocation2", str.toString());
                String latitude = mContext.getSharedPreferences("Location",
                        Context.MODE_PRIVATE).getString("lat", "0");
                String longitude = mContext.getSharedPreferences("Longitude",
                        Context.MODE_PRIVATE).getString("lon", "0");

                Log.i(TAG, "getGpsLocation: 经度=" + longitude);
                Log.i(TAG, "getGpsLocation: 纬度=" + latitude);

                JSONObject object = new JSONObject();
                JSONObject object1 = new JSONObject();
                JSONObject object2 = new JSONObject();

                object.put("event", hbCallback);
                object2.put("lat", latitude);
                object2.put("lon", longitude);
                object1.put("data", object2);
                object1.put("msg", "");
                object1.put("result", "1");
                object.put("result", object1);
                pastParamToJs(object.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

	/** JS 拨打电话 **/
	private void dialPhone(String str) {
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed and the user must press call. phoneNum is required.
		try {
			JSONObject jsonObject = new JSONObject(str);
			String phoneNum = jsonObject.getString("phoneNum");
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + phoneNum);
			intent.setData(data);
			mContext.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置网页标题
	 * @param str
	 */
	public void setPageTitle(String str) {
		// A title updates both pageTitle, which getTitle returns, and the navigation bar. Without
		// a title only the bar is cleared, and pageTitle keeps its previous value.
		try {
			JSONObject childJson = new JSONObject(str);
			if (childJson.has("title")) {
				String title = childJson.getString("title");
				setTitle(title);
				navigationFragment.setTitle(title);
			}else {
				navigationFragment.setTitle("");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getTitle() {
		return pageTitle;
	}
	
	public void setTitle(String title) {
		this.pageTitle = title;
	}
	
	public void navigateTo(String str) {
		// Expects {"pageName", "data"}, where data, when present, is a JSON string that each
		// target parses again. Unknown names and the names with an empty case do nothing. Any
		// exception from a target is caught and logged here, including ActivityNotFoundException
		// from intent-based targets, so the page never receives an error.
		try {
			JSONObject jsonObject = new JSONObject(str);
			String pageName = jsonObject.getString("pageName");
			String data = "";
			if (jsonObject.has("data")) {
				data = jsonObject.getString("data");
			}
			switch (pageName) {
			case "my_info":
				// 会员信息
				memberInformationClick();
				break;

			case "tab_product_detail":// 跳转商品详情
				VZMHBNavigateToProductDetails(data); // 跳转商品详情
				break;

			case "tab_hp_search":// 跳转商品搜索
				VZMHBNavigateToSearch(); // 跳转商品搜索
				break;

			case "tab_store_detail":// 跳转店铺详情
				VZMHBNavigateToStoreDetail(data); // 跳转店铺详情
				break;

			case "tab_store":// 跳转店铺列表
				VZMHBNavigateToStore(); // 跳转店铺列表
				break;

			case "my_cart":// 跳转购物车
				goToCar(); // 购物车
				break;

			case "tab_product":// 跳转所有商品
				VZMHBNavigateToProduct(); // 跳转所有商品
				break;

			case "my_collect":// 跳转商品收藏
				collect(); // 跳转商品收藏
				break;

			case "member_login":
				// 去登陆注册界面
				LoginOrRegister();// 去登陆注册界面
				break;

			case "member_bind_phone":
				// 更改手机
				bindPhone(); // 更改手机
				break;

			case "tab_join_merchant":
				// 成为商家
				applyJoinClick(); // 成为商家
				break;

			case "my_customized":
				// 我的定制
				myCustom(); // 我的定制
				break;

			case "my_order":
				// 订单管理
				myOrder();// 订单管理
				break;

			case "tab_product_list":// 更具名称查询产品
				VZMHBNavigateToClassification(data); // 更具名称查询产品
				break;

			case "my_supply":
				// 我的发布
				mySupply(); // 我的发布
				break;

			case "tab_qrcode_scanner":// 扫描二维码
				VZMHBSetUpCamera(); // 扫描二维码
				break;

			case "member_rights":
				// 会员权益
				memberGoodClick(); // 会员权益
				break;
			case "tab_news_headmenu_detail":// 跳转头条详情
				newsHeadMenuDetail(data); // 跳转头条详情
				break;

			case "tab_forum_article_detail":// 跳转发帖详情
				break;

			case "tab_news_banner_detail":// 跳转发资讯详情
				newsBannerDetail(data); // 资讯详情
				break;

			case "tab_news_headmenu":// 资讯头条
				newsHeadMenu(); // 资讯头条
				break;

			case "tab_news_banner":// 幻灯片资讯
				newsBanner(); // 幻灯片资讯
				break;

			case "tab_forum_cat_list":// 跳转发帖列表
				break;

			case "tab_forum":// 论坛
				forum(); // 论坛
				break;

			case "tab_circle":// 圈子
				friend(); // 圈子
				break;

			case "tab_contact_us":// 联系我们
				contactUs(); // 联系我们
				break;

			case "tab_about_us":// 关于我们
				aboutUs(); // 关于我们
				break;

			case "tab_convenience":// 便民服务,
				serviceForPeople(); // 便民服务,
				break;

			case "tab_share_qrcode":// 分享
				shareCode(); // 分享二维码
				break;

			case "tab_customized_service":// 定制,
				customService(); // 定制,
				break;
			case "tab_lottery":// 大转盘,
				lottery(); // 大转盘
				break;
			case "tab_feedback":// 意见反馈
				feedback(); // 意见反馈
				break;
			case "tab_video_gallery":// 视频
				businessPromotion(); // 视频图库
				break;
			case "tab_supply":// 资讯
				supplyRelative(); // 供应资讯
				break;
			case "tab_webview_outurl":// 导航到外部网站
				startToOutWeb(data);
				break;
            // data must carry url; coupon pages need a login first, as startToHybrid checks.
            case "hybrid":// 打开混合页面
                startToHybrid(data);
                break;
			case "tab_certification":// 认证
				break;
            // Pushes the points rules page directly, with no login check.
            case "tab_pointset_rules":// 积分规则详情
                ScoreRuleWebView mPointRuleFragment = new ScoreRuleWebView();
                navigationFragment.pushNext(mPointRuleFragment,true);
                break;

			case "my_submit_order":
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "navigateTo: " + Log.getStackTraceString(e));
		}
	}

	/**
	 * 将用户信息传给 JS
	 * @param str
     */
	@SuppressLint("SimpleDateFormat")
	private void putUserInfoToJs(String str) {
		/*
		 * Native ---> JS
		 */
		JSONObject object = new JSONObject();
		// Builds the reply from cached login data without calling the server. mpoints adds the
		// pending sign-in taps to the stored value, so a stored "120" with actionCount 3 reports
		// "123". The stored value must parse as an int, because NumberFormatException is not
		// caught in this method. score is always empty and isSign is always "0".
		JSONObject object1 = new JSONObject();
		JSONObject object2 = new JSONObject();

		try {
			JSONObject msgObj = new JSONObject(str);
			String hbCallback="";
			if (msgObj.has("hbCallback")){
				hbCallback = msgObj.getString("hbCallback");
			}

			String memberId = "";
			String avatar = "";
			String email = "";
			boolean isLogin = false;
			String mobilePhone = "";
			String score = "";
			String userName = "";
			String type = "";
			String activated = "";
			String cardNo = "";
			String mpoints="";
			String bpoints="";
			String invitationCode="";
			String isSign = "";

			memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", "", 5);
			avatar = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "avatar", "", 5);
			email = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "email", "", 5);
			isLogin = MainTools.isLogin(mContext);
			mobilePhone = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "loginName", "", 5);
			userName = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "savemUsername", "", 5);
			type = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile","type","",5);
			activated = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "activated", "", 5);
			cardNo = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "cardNo", "", 5);
			invitationCode = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "invitationCode", "", 5);
			mpoints = MainTools.getMPoints();
			bpoints = MainTools.getBPoints();
            // actionCount is added on every read and is never written back to storage here, so the
            // displayed total drops back to the stored value only once a sync succeeds.
            int mPointsInt = Integer.parseInt(mpoints);
            mpoints = String.valueOf(mPointsInt + actionCount);

			isSign = "0";

	  		object2.put("avatar", avatar.trim());
			object2.put("cardNo", cardNo);
		  	object2.put("email", email);
		  	object2.put("isLogin", isLogin);
			object2.put("memberId", MainTools.isLogin(mContext) ? memberId : "");
			object2.put("mobilePhone", mobilePhone);
		  	object2.put("score", score);
		  	object2.put("userName", userName);
		  	object2.put("type", type);
			object2.put("activated", activated);
			object2.put("mpoints", mpoints);
			object2.put("bpoints", bpoints);
			object2.put("invitationCode", invitationCode);
			object2.put("isSign", isSign);

			// The page receives the Gson serialization of this bean, carrying the same fields with
			// the callback name as event.
			JSUserInfoBean.ResultBean.DataBean data = new JSUserInfoBean.ResultBean.DataBean();
			data.setAvatar(avatar.trim());
			data.setCardNo(cardNo);
			data.setEmail(email);
			data.setIsLogin(isLogin);
			data.setMemberId(memberId);
			data.setMobilePhone(mobilePhone);
			data.setScore(score);
			data.setUserName(userName);
			data.setType(type);
			data.setActivated(activated);
			data.setMpoints(mpoints);
			data.setBpoints(bpoints);
			data.setInvitationCode(invitationCode);
			data.setIsSign(isSign);

			object1.put("data", object2);
			object1.put("msg", "1");
			object1.put("result", "1");

			JSUserInfoBean.ResultBean result = new JSUserInfoBean.ResultBean();
			result.setData(data);
			result.setMsg("1");
			result.setResult("1");

			object.put("event", hbCallback);
			object.put("result", object1);

			JSUserInfoBean settingJsonBean = new JSUserInfoBean();
			settingJsonBean.setEvent(hbCallback);
			settingJsonBean.setResult(result);

			Gson gson = new Gson();
			String json = gson.toJson(settingJsonBean);

			pastParamToJs(json);

		} catch (JSONException e) {
            Log.e(TAG, "putUserInfoToJs: "+Log.getStackTraceString(e) );
		}
	}

	private void newsHeadMenuDetail(String str) {
		// Expects data {"id"}. The id goes into the detail fragment's arguments under the key id.
		try {
			JSONObject jsonObject1 = new JSONObject(str);
			// 点击详情 获取id
			String id = jsonObject1.getString("id");
			Bundle bundle = new Bundle();
			// 保存id
			bundle.putSerializable("id", id);
			// 跳转详情
			Photo_Info_Tab_Level2Layout2DetailFragment mPhoto_Info_Tab_Level2Layout2DetailFragment = new Photo_Info_Tab_Level2Layout2DetailFragment(
					navigationFragment, 0);
			mPhoto_Info_Tab_Level2Layout2DetailFragment.setArguments(bundle);
			navigationFragment.pushNext(mPhoto_Info_Tab_Level2Layout2DetailFragment, true);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * 用外部浏览器打开链接
     *
     * @param msg
     */
	private void startToOutWeb(String msg) {
        // Hands the url to whichever app handles ACTION_VIEW, usually a browser. A missing url key
        // aborts with a logged JSONException.
        try {
            JSONObject jsonMsg = new JSONObject(msg);
            String urlString = jsonMsg.getString("url");
            Log.v("urlString", urlString);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(urlString);
            intent.setData(content_url);
            mContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

	}

	private void startToHybrid(String data){
        // Any url containing myCoupon requires login. A logged-out user is sent to login instead,
        // and the page is not opened by this call.
        try {
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.getString("url");
            if (url.contains("myCoupon")){
                if (!MainTools.isLogin(mContext)){
                    MainTools.LoginMember(mContext);
                }else {
                    goToHybridNow(url);
                }
            }else {
                goToHybridNow(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void goToHybridNow(String url) {
        // Opens the url in a new VZHBWebView pushed on the stack, passing it as the serializable
        // argument url.
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        VZHBWebView vzhbWebView = new VZHBWebView();
        vzhbWebView.setArguments(bundle);
        navigationFragment.pushNext(vzhbWebView, true);
    }

    private void newsBannerDetail(String str) {
        // Expects data {"id"} plus an optional title. The title is read only when the object's
        // JSON text contains the word title; otherwise a fixed default label is passed as
        // inforName.
        try {
            JSONObject childJson = new JSONObject(str);
            String id = childJson.getString("id");

            String title = "资讯";
            if (childJson.toString().contains("title")) {
                title = childJson.getString("title");
            }
            // 跳转到详情
            Home_PageLayaoutBaseLynxFragmentDetailIormation mInformationDetail = new Home_PageLayaoutBaseLynxFragmentDetailIormation(
                    navigationFragment, 0, id);
            Bundle b = new Bundle();
            b.putString("inforName", title);
            mInformationDetail.setArguments(b);
            navigationFragment.pushNext(mInformationDetail, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * These wrappers open a configured tab by class name through select, so they do nothing when
     * the app has no tab of that class.
     */
    private void businessPromotion() {
        select("com.quamerio.shell.tabs.video_gallery.layout1.Video_GalleryLayout1Fragment");
    }

    private void supplyRelative() {
        select("com.quamerio.shell.tabs.lynxphoto_info_post_tab.layout7.LynxPhoto_Info_Post_TabLayout7Fragment");
    }

    private void shareCode() {
        select("com.quamerio.shell.tabs.share.layout1.ShareLayout1Fragment");
    }

    /**
     * 会员中心用户信息
     */
    public void setMemberVo(MicroMallMemberVo mMemberVo) {
        // Supplies the member record. The member pages reached from navigateTo stay closed until
        // this has been called.
        this.mMemberVo = mMemberVo;
    }

    // 最新更多
    public void setDataSource(ArrayList<AppsFragmentInfo> dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Reached from member_bind_phone after the login check. It opens the change-password page only
     * when mMemberVo is set.
     */
    private void resetPsd() {
        // 重置密码
        if (mMemberVo != null) {
            MemberLayout1Fragment_ChangePassword detail = new MemberLayout1Fragment_ChangePassword();
            navigationFragment.pushNext(detail, true);

        }

    }

    /**
     * Copies this page's tab id, system tab name and layout into a fresh AppsFragmentInfo for the
     * child, which receives it after pushNext returns. Nothing happens while mMemberVo is null.
     */
    private void memberInformationClick() {
        if (mMemberVo != null) {
            AppsFragmentInfo fragmentInfo_m = new AppsFragmentInfo();
            fragmentInfo_m.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
            fragmentInfo_m.setSysTabName(fragmentInfo.getSysTabName());
            fragmentInfo_m.setLayout(fragmentInfo.getLayout());
            MemberLayout1Fragment_UserInformation Userdetail = new MemberLayout1Fragment_UserInformation();
            navigationFragment.pushNext(Userdetail, true);

            Userdetail.fragmentInfo = fragmentInfo_m;

        }

    }

    public void VZMHBNavigateToSearch() {
        // 跳转商品搜索
        Home_PageLayoutBaseLynxSearchTextFragment mFragment_search = new Home_PageLayoutBaseLynxSearchTextFragment();
        navigationFragment.pushNext(mFragment_search, true);
    }

    /**
     * Expects data {"code", "title"}, both required. Opens the product list filtered by that
     * category code, with REGUST_TYPEs "1" and the fromMore marker in its arguments.
     */
    public void VZMHBNavigateToClassification(String str) {
        try {
            JSONObject childJson = new JSONObject(str);
            String code = childJson.getString("code");
            String smallCategoryName = childJson.getString("title");
            // 分类
            Home_PageBaseLynxProductsListFragment home_PageBaseLynxProductsListFragment = new Home_PageBaseLynxProductsListFragment();
            Bundle b = new Bundle();
            b.putString("REGUST_TYPEs", "1");
            b.putString("categoryCode", code);
            b.putString("fromMore", "fromMore");
            b.putString("smallCategoryName", smallCategoryName);
            home_PageBaseLynxProductsListFragment.setArguments(b);
            navigationFragment.pushNext(home_PageBaseLynxProductsListFragment, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入会员权益
     */
    private void memberGoodClick() {
        // Passes the member's score rule text under the argument name mMemberVo. setMemberVo must
        // have run first.
        if (mMemberVo != null) {
            MemberLayout1Fragment_VipApplyJoinDetail vipApplyJoinDetail = new MemberLayout1Fragment_VipApplyJoinDetail();
            Bundle b = new Bundle();
            b.putString("mMemberVo", mMemberVo.getScoreRule());
            vipApplyJoinDetail.setArguments(b);
            navigationFragment.pushNext(vipApplyJoinDetail, true);
        }
    }

    public void VZMHBNavigateToStore() {
        // 跳转商家列表
        LynxAbout_MerchantLayout1Fragment mFragment = new LynxAbout_MerchantLayout1Fragment();
        navigationFragment.pushNext(mFragment, true);
    }

    /**
     * Expects data {"id"}. The detail fragment gets this page's tab identity, assigned after it is
     * pushed. The local fragmentInfo shadows the field, which is why this.fragmentInfo is used as
     * the source.
     */
    public void VZMHBNavigateToStoreDetail(String str) {
        try {
            JSONObject childJson = new JSONObject(str);
            String id = childJson.getString("id");

            AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
            fragmentInfo.setCustomizeTabId(this.fragmentInfo.getCustomizeTabId());
            fragmentInfo.setTitle(this.fragmentInfo.getTitle());
            fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
            fragmentInfo.setLayout(this.fragmentInfo.getLayout());
            // 跳转至店铺详情
            LynxAbout_MerchantLayout1DetailFragment mSQAbout_MerchantLayout1DetailFragment = new LynxAbout_MerchantLayout1DetailFragment(
                    navigationFragment, 0, id);

            navigationFragment.pushNext(mSQAbout_MerchantLayout1DetailFragment, true);
            mSQAbout_MerchantLayout1DetailFragment.fragmentInfo = fragmentInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 购物车 */
    private void goToCar() {
        // Works on the activity's current fragment stack rather than on navigationFragment, so
        // mContext must be an AppsFragmentActivity. fragmentIsExist returns a negative value when
        // no cart fragment is on that stack, and a new cart is pushed. Otherwise pop returns to
        // the existing cart at that level, so this path does not stack a second cart.
        AppsFragmentActivity activity = ((AppsFragmentActivity) mContext);
        AppsFragment mAppsFragment = activity.GetCurrentFragment();
        int mpoplevel = mAppsFragment.navigationFragment
                .fragmentIsExist(LynxProductListLayout1CarFragment.class);
        if (mpoplevel < 0) {
            AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
            fragmentInfo.setCustomizeTabId(mAppsFragment.fragmentInfo
                    .getCustomizeTabId());
            fragmentInfo.setSysTabName(mAppsFragment.fragmentInfo
                    .getSysTabName());
            fragmentInfo.setLayout(mAppsFragment.fragmentInfo.getLayout());
            LynxProductListLayout1CarFragment detail = new LynxProductListLayout1CarFragment(
                    mAppsFragment.navigationFragment, 0);
            mAppsFragment.navigationFragment.pushNext(detail, true);

            detail.fragmentInfo = fragmentInfo;
        } else {
            mAppsFragment.navigationFragment.pop(mpoplevel);
        }
    }

    public void VZMHBNavigateToProduct() {
        // 跳转所有商品
        LynxProductListLayoutSortFragment mFragment = new LynxProductListLayoutSortFragment();
        navigationFragment.pushNext(mFragment, true);
    }

    private void collect() {
        // A logged-out user goes to login; otherwise the favourites page opens with a copy of this
        // tab's identity.
        if (!MainTools.isLogin(mContext)) {
            MainTools.LoginMember(mContext);
        } else {
            AppsFragmentInfo fragmentInfo_c = new AppsFragmentInfo();
            fragmentInfo_c.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
            fragmentInfo_c.setSysTabName(fragmentInfo.getSysTabName());
            fragmentInfo_c.setLayout(fragmentInfo.getLayout());
            MemberLayout1Fragment_Collet collet = new MemberLayout1Fragment_Collet();
            navigationFragment.pushNext(collet, true);
            collet.fragmentInfo = fragmentInfo_c;
        }

    }

    /**
     * A logged-in user is sent to member information instead, which also requires mMemberVo.
     */
    private void LoginOrRegister() {
        if (!MainTools.isLogin(mContext)) {
            MainTools.LoginMember(mContext);
        } else {
            memberInformationClick();
        }
    }

    private void bindPhone() {
        if (!MainTools.isLogin(mContext)) {
            MainTools.LoginMember(mContext);
        } else {
            resetPsd();
        }
    }

    /**
     * ACTION_CALL starts the call immediately and needs the CALL_PHONE permission. Nothing happens
     * without member data or a join phone number.
     */
    private void applyJoinClick() {
        if (mMemberVo != null && !TextUtils.isEmpty(mMemberVo.getJoinphone())) {
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + mMemberVo.getJoinphone()));
            mContext.startActivity(intent);
        }
    }

    private void myCustom() {
        // Looks up the customize-tab id of the first Flexi_Form layout tab. If there is none, the
        // form opens with an empty id. Its arguments are set after pushNext.
        if (MainTools.isLogin(mContext)) {
            String mycusId = "";
            for (int i = 0; i < fragmentNetMoreList.size(); i++) {
                if (fragmentNetMoreList
                        .get(i)
                        .getClassName()
                        .equals("com.quamerio.shell.tabs.flexi_form.layout1.Flexi_FormLayout1Fragment")) {
                    mycusId = fragmentNetMoreList.get(i).getCustomizeTabId();
                    break;
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString("title", "定制服务");
            bundle.putString("customizeTabId", mycusId);
            Flexi_Form_BaseShowFlexiForm_Fragment mFlexi_FormLayout1_Show_Fragment = new Flexi_Form_BaseShowFlexiForm_Fragment();
            navigationFragment.pushNext(mFlexi_FormLayout1_Show_Fragment, true);
            mFlexi_FormLayout1_Show_Fragment.setArguments(bundle);

        } else {
            MainTools.LoginMember(mContext);

        }

    }

    /**
     * 订单管理
     */
    private void orderManagerClick() {
        // The order list is a hybrid page at a fixed address, opened in a new VZHBWebView.
        String url="http://www.mall-h5.example/HybridH5/myOrder.html";
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        VZHBWebView webViewFragment = new VZHBWebView();
        webViewFragment.setArguments(bundle);
        navigationFragment.pushNext(webViewFragment, true);
    }

    /**
     * Also called by the payment receiver after a successful non-group payment, so a logged-out
     * user is asked to log in at that point.
     */
    public void myOrder() {
        if (!MainTools.isLogin(mContext)) {
            MainTools.LoginMember(mContext);
        } else {
            orderManagerClick();
        }
    }
    /**
     * 拼团
     */
    public void myGroup() {
        String url="http://www.mall-h5.example/HybridH5/myGroup.html";
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        VZHBWebView webView = new VZHBWebView();
        webView.setArguments(bundle);
        navigationFragment.pushNext(webView, true);
    }

    public void VZMHBSetUpCamera() {
        // 跳转扫描
        SQScan_QRCodeLayout1Fragment mSQScan_QRCodeLayout1Fragment = new SQScan_QRCodeLayout1Fragment();
        navigationFragment.pushNext(mSQScan_QRCodeLayout1Fragment, true);
    }

    /**
     * Login is required. The posts page receives a copy of this tab's id, title, system name and
     * layout after it is pushed.
     */
    private void mySupply() {
        if (!MainTools.isLogin(mContext)) {
            MainTools.LoginMember(mContext);
        } else {
            // 我的发布
            LynxPhoto_Info_Post_TabLayout1MyPostsFragment sqmypublish = new LynxPhoto_Info_Post_TabLayout1MyPostsFragment();
            AppsFragmentInfo fragmentInfos = new AppsFragmentInfo();
            fragmentInfos.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
            fragmentInfos.setTitle(fragmentInfo.getTitle());
            fragmentInfos.setSysTabName(fragmentInfo.getSysTabName());
            fragmentInfos.setLayout(fragmentInfo.getLayout());
            navigationFragment.pushNext(sqmypublish, true);
            sqmypublish.fragmentInfo = fragmentInfos;
        }

    }

    /**
     * Expects data {"productId"}. The id is appended as a query parameter to the fixed product
     * page address, and the page opens in a new VZHBWebView.
     */
    public void VZMHBNavigateToProductDetails(String str) {
        try {
            JSONObject childJson = new JSONObject(str);
            String id = childJson.getString("productId");
            String url="http://www.mall-h5.example/HybridH5/productDetail.html?productId="+id;
            Bundle bundle = new Bundle();
            bundle.putSerializable("url", url);
            VZHBWebView webViewFragment = new VZHBWebView();
            webViewFragment.setArguments(bundle);
            navigationFragment.pushNext(webViewFragment, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	private void customService() {
		select("com.quamerio.shell.tabs.flexi_form.layout1.Flexi_FormLayout1Fragment");
	}

	private void lottery() {
		select("com.quamerio.shell.tabs.roulette_lottery.layout1.Roulette_LotteryLayout1Fragment");
	}

    private void friend() {
        select("com.quamerio.shell.tabs.circle.layout1.CircleLayout1Fragment");
    }

    /**
     * 联系我们
     */
    private void contactUs() {
        select("com.quamerio.shell.tabs.about_team.layout1.About_TeamLayout1Fragment");
    }

    /**
     * 便民服务
     */
    private void serviceForPeople() {
        select("com.quamerio.shell.tabs.lynxclink_web_info_tab.layout1.LynxcLink_Web_Info_TabLayout1Fragment");
    }

    /**
     * 资讯幻灯片
     */
    private void newsBanner() {
        select("com.quamerio.shell.tabs.photo_info_tab_level2.layout2.Photo_Info_Tab_Level2Layout2Fragment");
    }
    /**
     * 资讯头条
     */
    private void newsHeadMenu() {
        select("com.quamerio.shell.tabs.photo_info_tab_level2.layout8.Photo_Info_Tab_Level2Layout8Fragment");
    }

    /**
     * 论坛
     */
    private void forum() {
        select("com.quamerio.shell.tabs.lynxforum.layout1.LynxforumLayout1Fragment");
    }

    /**
     * 意见反馈
     */
    private void feedback() {
        select("com.quamerio.shell.tabs.user_feedback.layout1.User_FeedbackLayout1Fragment");
    }

    private void aboutUs() {
        About_MerchantLayout5Fragment aboutus = new About_MerchantLayout5Fragment();
        navigationFragment.pushNext(aboutus, true);

    }

    /**
     * Searches fragmentNetMoreList, or dataSource when that list is null or empty, for the first
     * tab whose class name matches; with no match it returns without navigating. The same list is
     * then indexed, so both lookups use one source. For a match at position 4, that entry's tab
     * id, system name, home page and title go into the bundle, with index 0.
     */
    public void select(String classname) {
        AppsFragmentInfo info;
        List<AppsFragmentInfo> tabList = (fragmentNetMoreList == null || fragmentNetMoreList.size() == 0) ? dataSource : fragmentNetMoreList;
        int selectPosition = -1;
        for (int i = 0; tabList != null && i < tabList.size(); i++) {
            if (classname.equals(tabList.get(i).getClassName())) {
                selectPosition = i;
                break;
            }
        }
        if (selectPosition < 0) {
            return;
        }
        if (fragmentNetMoreList == null || fragmentNetMoreList.size() == 0) {
            info = dataSource.get(selectPosition);
        } else {
            info = fragmentNetMoreList
                    .get(selectPosition);
        }

        String className = info.getClassName();
        Bundle b = new Bundle();
        b.putString("fragment", info.getClassName());
        b.putString("customizedTabId", info.getCustomizeTabId());
        b.putString("sysTabName", info.getSysTabName());
        b.putString("homePage", info.getHomePage());
        b.putString("title", info.getTitle());
        b.putInt("index", 0);

        // Flexi-Form tabs get a jumptoList marker in their arguments. getSysTabName must be
        // non-null for this comparison.
        if (info.getSysTabName().equals("Flexi-Form")) {// 定制服务
            b.putString("jumptoList", "jumptoList");

        }
        // 如果没登陆，某些界面要跳转到登陆界面
        if (info != null && MainTools.LogOutJumpToMember(mContext, info)) {
            return;
        }
        navigationFragment.pushMore(className, true, b);
    }

    /****
     * 将项目信息传给 JS
     *
     * @param appinfo
     *            应用信息
     * @param minainfo
     *            小程序信息
     * @param hbcallback
     *            JS 回调名
     */
    public void putProjectInfoToJs(String appinfo, String minainfo, String hbcallback) {
        /**
         * Native ---> JS
         */
        JSONObject object = new JSONObject();
        // The reply data has five sections: appInfo, dataInfo, minaInfo, projectInfo and pointSet.
        // appInfo, dataInfo and projectInfo fields are read with get, which throws on a missing
        // key, and the whole reply is then dropped. minaInfo uses opt, and because put with a null
        // value removes the key, a missing mina field is simply absent. Nothing is sent when
        // hbcallback is empty.
        JSONObject object1 = new JSONObject();

        JSONObject object2 = new JSONObject();
        JSONObject object21 = new JSONObject();
        JSONObject object22 = new JSONObject();

        JSONObject object23 = new JSONObject();
        JSONObject object24 = new JSONObject();
        try {
            if (!TextUtils.isEmpty(hbcallback)) {
                object.put("event", hbcallback);

                JSONObject appInfojson = new JSONObject(appinfo);
                object21.put("businessNewsHidden", appInfojson.get("businessNewsHidden"));
                object21.put("headlineNewsHidden", appInfojson.get("headlineNewsHidden"));
                object21.put("iosOnekeyHidden", appInfojson.get("iosOnekeyHidden"));
                object21.put("moreButtonHidden", appInfojson.get("moreButtonHidden"));
                object21.put("newsCenterHidden", appInfojson.get("newsCenterHidden"));
                object21.put("productsHidden", appInfojson.get("productsHidden"));
                object21.put("shangJiaEd", appInfojson.get("shangJiaEd"));
                // blockChainMode is true only when the points switch equals the string "1".
                object21.put("blockChainMode", MainTools.getPointsSwitch(mContext).equals("1"));
                Log.v("appInfojson",appInfojson.toString());

                AppProjectJs.getInstance(mContext);
                JSONObject dataJson = AppProjectJs.getDataJson();
                object22.put("PCStatus", dataJson.get("PCStatus"));
                object22.put("appId", dataJson.get("appId"));
                object22.put("customizeTabsList", dataJson.get("customizeTabsList"));
                object22.put("ext", dataJson.get("ext"));
                object22.put("homePageLayout", dataJson.get("homePageLayout"));
                object22.put("projectIcon", dataJson.get("projectIcon"));
                object22.put("projectName", dataJson.get("projectName"));
                object22.put("projectType", dataJson.get("projectType"));
                object22.put("theme", dataJson.get("theme"));
                object22.put("version", dataJson.get("version"));
                object22.put("versionDesc", dataJson.get("versionDesc"));
                Log.v("dataJson",dataJson.toString());

                JSONObject minaInfojson = new JSONObject(minainfo);
                object23.put("allHidden", minaInfojson.opt("allHidden"));
                object23.put("homeOnekeyHidden", minaInfojson.opt("homeOnekeyHidden"));
                object23.put("listNewsHidden", minaInfojson.opt("listNewsHidden"));
                object23.put("minaTemplate", minaInfojson.opt("minaTemplate"));
                object23.put("minaTemplateName", minaInfojson.opt("minaTemplateName"));
                object23.put("miniAppId", minaInfojson.opt("miniAppId"));
                object23.put("rollNewsHidden", minaInfojson.opt("rollNewsHidden"));
                object23.put("showCategory", minaInfojson.opt("showCategory"));
                object23.put("storeHidden", minaInfojson.opt("storeHidden"));
                object23.put("subVersion", minaInfojson.opt("subVersion"));
                object23.put("type", minaInfojson.opt("type"));
                object23.put("videoHidden", minaInfojson.opt("videoHidden"));
                Log.v("minaInfojson",minaInfojson.toString());

                AppProjectJs.getInstance(mContext);
                JSONObject settingJson = AppProjectJs.getSettingJson();
                object24.put("autoId", settingJson.get("autoId"));
                object24.put("comUrl", settingJson.get("comUrl"));
                object24.put("hasWxPay", settingJson.get("hasWxPay"));
                object24.put("name", settingJson.get("name"));
                object24.put("payUrl", settingJson.get("payUrl"));
                object24.put("secret", "");
                object24.put("wxAppId", settingJson.get("wxAppId"));

                String pointSet = MainTools.getPointSet(mContext);
                JSONObject pointSetObject = new JSONObject(pointSet);
                pointSetObject.put("playerEsoterica", "");
                pointSetObject.put("obtainMotivity", "");
                object2.put("pointSet", pointSetObject);
                object2.put("appInfo", object21);
                object2.put("dataInfo", object22);
                object2.put("minaInfo", object23);
                object2.put("projectInfo", object24);
                Log.v("pointSet",pointSetObject.toString());

                object1.put("data", object2);
                object1.put("msg", "1");
                object1.put("result", "1");
                object.put("result", object1);
                pastParamToJs(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     *
     * @param msg
     */
    public void loginout(final String msg) {
        // The left button confirms. The right button, the one-button path and the generic callback
        // only close the dialog. On confirm, the login flag, name, avatar and email are cleared,
        // the page is told with result "1", both point balances become "0", and a LogoutEvent is
        // posted. Other cached fields such as memberId stay stored. A message without hbCallback
        // throws before anything is cleared.
        final AppsDialogView appsDialogView = new AppsDialogView(mContext, 2);
        appsDialogView.show();
        appsDialogView.setDialogMessage(mContext.getResources().getString(R.string.is_logout));
        appsDialogView.setDialogLeftButText(R.string.sure);
        appsDialogView.setDialogRightButText(R.string.quit);
        appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
            @SuppressLint("NewApi")
            @Override
            public void DialogLeftBTOnClick() {
                appsDialogView.DialogCancel();
                JSONObject object = new JSONObject();
                JSONObject object1 = new JSONObject();
                JSONObject object2 = new JSONObject();
                try {
                    String hbCallback = new JSONObject(msg).getString("hbCallback");
                    if (hbCallback != null) {
                        // 登出并清除本地登录信息
                        MainTools.setLogin(false, mContext);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "IsLogin", false, 2, true);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "savemUsername", "", 5, true);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "avatar", "", 5, true);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "email", "", 5, true);

                        object.put("event", hbCallback);
                        object1.put("data", object2);
                        object1.put("msg", "");
                        object1.put("result", "1");
                        object.put("result", object1);
                        pastParamToJs(object.toString());
					// 积分清0
					MainTools.setMPoints("0");
					MainTools.setBPoints("0");
                        // eventBus 登出
                        EventBus.getDefault().post(new LogoutEvent(true, hbCallback));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void DialogRightBTOnClick() {
                appsDialogView.DialogCancel();
            }

            @Override
            public void DialogOneButton() {
                appsDialogView.DialogCancel();
            }

            @Override
            public void callBack() {
                appsDialogView.DialogCancel();
            }
        });
    }

    public void setStorage(String str) {
        // Expects {"method", "key", "value", "hbCallback"}. Only method is required; the other
        // fields default to empty strings. Unrecognised methods are ignored, and only get replies
        // to the page.
        Log.v("Storage0000", "00000000000");
        try {
            JSONObject childJson = new JSONObject(str);
            String method = childJson.getString("method");
            String key = "";
            String value = "";
            String hbCallback = "";
            if (childJson.has("key")) {
                key = childJson.getString("key");
            }
            if (childJson.has("value")) {
                value = childJson.getString("value");
            }
            if (childJson.has("hbCallback")) {
                hbCallback = childJson.getString("hbCallback");
            }

            if (method.equals("save")) {
                Log.v("StorageSave11111", "0000000");
                setStorageSave(key, value);
            } else if (method.equals("delete")) {

                setStorageDelete(key);
            } else if (method.equals("get")) {

                setStorageGet(hbCallback, key);
            } else if (method.equals("clear")) {

                setStorageClear();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parsing happens inside the runnable posted to the main looper, since toasts and dialogs need
     * that thread. status default shows a plain toast, and success and fail show MainTools toasts
     * with the drawables gou and cha. loading opens a progress dialog that stays until a dismiss
     * status or a payment result closes it. Both msg and status are required.
     */
    public void showToast(final String str) {
        // 切换到主线程
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject childJson = new JSONObject(str);
                    String msg = childJson.getString("msg");
                    String status = childJson.getString("status");
                    if (status.equals("default")) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    } else if (status.equals("success")) {
                        MainTools.showToast(mContext, msg, R.drawable.gou);
                    } else if (status.equals("fail")) {
                        MainTools.showToast(mContext, msg, R.drawable.cha);
                    } else if (status.equals("loading")) {
                        MainTools.showProcessDialog(mContext, msg);
                        Log.d(TAG, "run: context=" + mContext);
                    } else if (status.equals("dismiss")) {
                        MainTools.dismissProcessDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Expects msg, hbCallback and buttons, where buttons is a string holding a JSON array that is
     * handed to HybirdDialog. Each of the four click listeners closes the dialog and reports its
     * button index: the no listener sends "0", yes sends "1", the third sends "2" and the fourth
     * sends "3".
     */
    public void showDialog(String str) {
        HybirdDialog dialog;
        try {
            JSONObject childJson = new JSONObject(str);
            String msg = childJson.getString("msg");
            final String alerthbCallback = childJson.getString("hbCallback");
            String strButtons = childJson.getString("buttons");
            JSONArray buttons = new JSONArray(strButtons);
            Log.v("jsonArray", "" + buttons.length());
            dialog = new HybirdDialog(mContext);
            dialog.setTitle("提示");
            dialog.setDialogContents(msg, buttons);
            dialog.setNoOnclickListener(new HybirdDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                    alertCallback(alerthbCallback, "0");
                }
            });
            dialog.setYesOnclickListener(new HybirdDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                    alertCallback(alerthbCallback, "1");
                }
            });
            dialog.setThreeOnclickListener(new HybirdDialog.onThreeOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                    alertCallback(alerthbCallback, "2");
                }
            });
            dialog.setFourOnclickListener(new HybirdDialog.onFourOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                    alertCallback(alerthbCallback, "3");
                }
            });
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply for the yes button: {event: name, result: {data: {buttonIndex: "1"}, msg: "", result:
     * "1"}}. The index is sent as a string.
     */
    public void alertCallback(String alerthbCallback, String buttonIndex) {
        JSONObject object = new JSONObject();
        JSONObject object1 = new JSONObject();
        JSONObject object11 = new JSONObject();
        try {
            object.put("event", alerthbCallback);
            object11.put("buttonIndex", buttonIndex);
            object1.put("data", object11);
            object1.put("msg", "");
            object1.put("result", "1");
            object.put("result", object1);
            pastParamToJs(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享App
     */
    public void getSystemShare(String str) {
        // action defaults to ShareApp when absent and is passed to MainTools.share without any
        // check.
        try {
            JSONObject childJson = new JSONObject(str);
            String action="ShareApp";
            if (childJson.has("action")){
                action = childJson.getString("action");
            }
            MainTools.share(mContext, action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 购物车数据操作
     *
     *
     */
    public void pastShoppingCart(String str) {
        // Expects {"method", "value", "hbCallback"}. Every row this method writes or reads has
        // type 2, and queries filter on it, so rows of other types in the same table are left
        // alone. A new DatabaseHelper is created on each call. Only get_list replies to the page.
        try {

            JSONObject childJson = new JSONObject(str);
            String hbCallback = "";
            if (childJson.has("hbCallback")) {
                hbCallback = childJson.getString("hbCallback");
            }
            String method = childJson.getString("method");
            String value = null;
            if (childJson.has("value")){
                value = childJson.getString("value");
            }

            DatabaseHelper mDatabaseHelper = new DatabaseHelper(mContext);

            switch (method) {
                case "save":
                    // value is a JSON string for the item. factoryId, factoryName, imageurl,
                    // modelIds, price, productCode, quantity, rating, recordid, sizeName1,
                    // sizeName2, title, unit and currency are required; a missing one throws and
                    // nothing is stored. amount starts at 1, and price must parse as a float.
                    if (value!=null) {

                        JSONObject object = new JSONObject(value);
                        ShoppingCart orders = new ShoppingCart();
                        orders.setType(2);
                        orders.setAmount(1);
                        if (object.has("id")){
                            orders.setId(object.getInt("id"));
                        }
                        if (object.has("ext")){
                            orders.setExt(object.getString("ext"));
                        }
                        orders.setBranchInfoId(object.getString("factoryId"));
                        orders.setBranchName(object.getString("factoryName"));
                        orders.setImageUrl(object.getString("imageurl"));
                        orders.setModeId(object.getString("modelIds"));
                        orders.setPrice(Float.valueOf(object.getString("price")));
                        orders.setProductCode(object.getString("productCode"));
                        orders.setSizes(object.getString("quantity"));
                        orders.setRating(object.getString("rating"));
                        orders.setRecordId(object.getString("recordid"));
                        if (object.has("modelName")){
                            orders.setModelName(object.getString("modelName"));
                        }
                        if (object.has("maxPoints")){
                            orders.setMaxPoints(object.getString("maxPoints"));
                        }
                        if (object.has("integralRate")){
                            orders.setIntegralRate(object.getString("integralRate"));
                        }
                        if (object.has("gotPoint")){
                            orders.setGotPoint(object.getString("gotPoint"));
                        }
                        // The two size names are stored together as a fastjson array string in
                        // discrible, for example ["M","Red"], and get_list splits them again.
                        List<String> list = new ArrayList<>();
                        list.add(object.getString("sizeName1"));
                        list.add(object.getString("sizeName2"));
                        String discrible = JSON.toJSONString(list);
                        orders.setDiscrible(discrible);
                        orders.setTitle(object.getString("title"));
                        orders.setUnit(object.getString("unit"));
                        orders.setCurrency(object.getString("currency"));
                        try {
                            // create returns the number of rows inserted, and only a positive
                            // count sends the collect broadcast.
                            int isInsert=mDatabaseHelper.getOrdersDao().create(orders);
                            if (isInsert>0){
                                SendBroadcast();
                            }
                            Log.v("insertCart", "" + isInsert);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                    }
                    break;

				case "get_list":
					try {
						// Every output item reports unit "" and currency 1, whatever was stored,
						// and sends price as a string. The reply wraps the array as result.data
						// with result "1".
						Dao<ShoppingCart, Integer> ShoppingCartDao = mDatabaseHelper.getOrdersDao();
						Map<String,Object> Values = new HashMap<>();
						Values.put("type",2);
						ArrayList<ShoppingCart> ShoppingCartList= (ArrayList<ShoppingCart>) ShoppingCartDao.queryForFieldValues(Values);

						JSONObject object = new JSONObject();
						JSONObject object1 = new JSONObject();
						JSONArray jsonArray = new JSONArray();

						for (int i = 0; i < ShoppingCartList.size(); i++) {
							JSONObject ob = new JSONObject();
							ob.put("id", ShoppingCartList.get(i).getId());

							String ext = ShoppingCartList.get(i).getExt();
							if (TextUtils.isEmpty(ext)) {
								ext = "";
							}
							ob.put("ext", ext);
							ob.put("amount", ShoppingCartList.get(i).getAmount());
							ob.put("factoryId",ShoppingCartList.get(i).getBranchInfoId());
							ob.put("factoryName",ShoppingCartList.get(i).getBranchName());
							ob.put("imageurl",ShoppingCartList.get(i).getImageUrl());
							ob.put("modelIds",ShoppingCartList.get(i).getModeId());
							ob.put("price",""+ShoppingCartList.get(i).getPrice());
							ob.put("productCode",ShoppingCartList.get(i).getProductCode());
							ob.put("quantity",ShoppingCartList.get(i).getSizes());
							ob.put("rating",ShoppingCartList.get(i).getRating());
							ob.put("recordid",ShoppingCartList.get(i).getRecordId());
							ob.put("maxPoints",ShoppingCartList.get(i).getMaxPoints());
							ob.put("integralRate",ShoppingCartList.get(i).getIntegralRate());
							ob.put("modelName",ShoppingCartList.get(i).getModelName());
							ob.put("gotPoint",ShoppingCartList.get(i).getGotPoint());

							List<String> sizeNames = (List<String>) JSON.parse(ShoppingCartList.get(i).getDiscrible());
							Log.v("getDiscrible",ShoppingCartList.get(i).getDiscrible()+"");
							Log.v("discrib",sizeNames.size()+"");
							String sizeName1="";
							String sizeName2="";
							// A stored list with one name fills only sizeName1. Any length other
							// than one or two leaves both names empty.
							if (sizeNames.size()>0){
								if (sizeNames.size()==1) {
									sizeName1 = sizeNames.get(0);
								}else if (sizeNames.size()==2) {
									sizeName1 = sizeNames.get(0);
									sizeName2 = sizeNames.get(1);
								}
							}
							ob.put("sizeName1",sizeName1);
							ob.put("sizeName2",sizeName2);
							ob.put("title",ShoppingCartList.get(i).getTitle());
							ob.put("unit","");
							ob.put("currency",1);
							jsonArray.put(ob);
						}
						object.put("event", hbCallback);
						object1.put("data", jsonArray);
						object1.put("msg", "");
						object1.put("result", "1");
						object.put("result", object1);

						AppsLog.v(TAG, "pastShoppingCart: object="+object);
						pastParamToJs(object.toString());
                    }catch (SQLException e){
						e.printStackTrace();
					}
					break;

                case "delete":
                    // value is the row id as a decimal string and must be numeric. The first
                    // type-2 row with that id is deleted; an unknown id deletes nothing.
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            Dao<ShoppingCart, Integer> ShoppingCartDao = mDatabaseHelper.getOrdersDao();
                            Map<String,Object> Values = new HashMap<>();
                            Values.put("type",2);
                            ArrayList<ShoppingCart> ShoppingCartList= (ArrayList<ShoppingCart>) ShoppingCartDao.queryForFieldValues(Values);
                            int position=-1;
                            for (int i = 0; i < ShoppingCartList.size(); i++) {
                                if (ShoppingCartList.get(i).getId() == Integer.valueOf(value)) {
                                    position=i;
                                    Log.v("11111111", ""+position);
                                    break;
                                }
                            }
                            Log.v("2222222 22222", ""+position);

                            if (position >= 0) {
                                ShoppingCartDao.delete(ShoppingCartList.get(position));
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case "clear":
                    // Deletes every type-2 row in one call and keeps rows of other types.
                    try {
                        Dao<ShoppingCart, Integer> ShoppingCartDao = mDatabaseHelper.getOrdersDao();
                        Map<String,Object> Values = new HashMap<>();
                        Values.put("type",2);
                        ArrayList<ShoppingCart> ShoppingCartList= (ArrayList<ShoppingCart>) ShoppingCartDao.queryForFieldValues(Values);
                        ShoppingCartDao.delete(ShoppingCartList);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Host callback for the page's document-ready signal, invoked on the bridge thread.
     */
    public interface OnJavaScriptReadyListener {
        void onJavaScriptReady();
    }

    /**
     * Lets the host take over photo picking. When a listener is set, avatarClick passes the
     * callback name here and skips the built-in selector.
     */
    public interface OnPickPhotoListener {
        /**
         * 点击选择照片
         * @param hbCallback hbCallback
         */
        void onPickPhoto(String hbCallback);
    }

    /**
     * 显示地址、时间或日期选择器
     */
    private void showPickerView(String str) {
        // Expects hbCallback, title, type and defaultValue, plus an optional rangeValue. location
        // loads the address tree and replies with the chosen province, city and district. time and
        // date both use MainTools.showTimePickerView, which is given this controller, and differ
        // only in the six flags: the first three are true for date and the last three for time.
        // Any other type does nothing.
        try {
            JSONObject childJson = new JSONObject(str);
            String hbCallback = childJson.getString("hbCallback");
            String title = childJson.getString("title");
            String type = childJson.getString("type");
            String defaultValue = childJson.getString("defaultValue");
            String rangeValue = "";
            if (childJson.has("rangeValue")) {
                rangeValue = childJson.getString("rangeValue");
            }
            if (type.equals("location")) {
                setHbcallback(hbCallback);
                selectAddress(title, hbCallback);
            } else if (type.equals("time")) {
                MainTools.showTimePickerView(mContext, false, false, false, true, true, true, title, defaultValue,
                        rangeValue, hbCallback, this);
            } else if (type.equals("date")) {
                MainTools.showTimePickerView(mContext, true, true, true, false, false, false, title, defaultValue,
                        rangeValue, hbCallback, this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 地址选择：优先使用缓存，其次本地文件，最后从网络获取
     */
    private void selectAddress(final String title, final String hbCallback) {
        // Sources are tried in order: the in-memory list, then the file address.json in app
        // storage, then a download. A missing, unreadable or empty file falls through to the
        // network. While a download is running, further calls return without showing anything, and
        // a downloaded list is kept in memory only.
        if (mProvinceBeanList != null && mProvinceBeanList.size() > 0) {
            showAddressSelectionDialog(title, mProvinceBeanList, hbCallback);
            return;
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(mContext.getFilesDir(), "address.json"));
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            int len;
            // Reads in 8 KB chunks into a byte buffer, so multi-byte UTF-8 characters are decoded
            // whole, once, at the end.
            while ((len = fileInputStream.read(buffer)) != -1) {
                sb.write(buffer, 0, len);
            }
            String addressJson = sb.toString("UTF-8").trim();
            if (!TextUtils.isEmpty(addressJson)) {
                mProvinceBeanList = new Gson().fromJson(addressJson, new TypeToken<List<ProvinceBean>>() {
                }.getType());
                showAddressSelectionDialog(title, mProvinceBeanList, hbCallback);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        String addressData = "http://app-files.platform.example/AllRegionInfo.json";
        // isLoading is cleared in both callbacks, including after a parse failure in onSuccess, so
        // a later call can try the download again.
        VolleyUtil.requestGet(addressData, null, new VolleyUtil.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    mProvinceBeanList = new Gson().fromJson(response, new TypeToken<List<ProvinceBean>>() {
                    }.getType());
                    showAddressSelectionDialog(title, mProvinceBeanList, hbCallback);
                } catch (Exception e) {
                    Log.e(TAG, "onSuccess: " + Log.getStackTraceString(e));
                }
                isLoading = false;
            }

            @Override
            public void onFail(VolleyError volleyError) {
                Log.e(TAG, "onFail: " + Log.getStackTraceString(volleyError));
                isLoading = false;
            }
        });
    }

    /**
     * Flattens the tree into three index-aligned lists for the picker: items2[i] holds province
     * i's cities and items3[i][j] holds city j's districts. The picker returns three indices, so
     * (1, 0, 2) selects the second province, its first city and that city's third district. The
     * picker is built on the UI thread without wrap-around, starts at (0, 0, 0), and does not
     * close on outside taps.
     */
    private void showAddressSelectionDialog(final String title, final List<ProvinceBean> provinceBeanList,
            final String hbCallback) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final List<ProvinceBean> items1 = new ArrayList<>();
                final List<List<CityBean>> items2 = new ArrayList<>();
                final List<List<List<DistrictBean>>> items3 = new ArrayList<>();
                for (ProvinceBean province : provinceBeanList) {
                    List<CityBean> cityBeanList = province.getCityList();
                    ArrayList<CityBean> cityTemp = new ArrayList<>();
                    ArrayList<List<DistrictBean>> areaTemp = new ArrayList<>();
                    for (CityBean cityBean : cityBeanList) {
                        cityTemp.add(cityBean);
                        List<DistrictBean> area = cityBean.getDistrictList();
                        areaTemp.add(area);
                    }
                    items1.add(province);
                    items2.add(cityTemp);
                    items3.add(areaTemp);
                }
                OptionsPickerView pickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        ProvinceBean provinceBean = items1.get(options1);
                        CityBean cityBean = items2.get(options1).get(options2);
                        DistrictBean districtBean = items3.get(options1).get(options2).get(options3);
                        returnSelectedAddressToJs(provinceBean, cityBean, districtBean, hbCallback);
                    }

                    @Override
                    public void onOptionsCancel() {
                    }
                }).setSubmitText("确定").setCancelText("取消").setTitleText(title).setSubCalSize(18)
                        .setTitleSize(20).setTitleColor(0xFF000000).setSubmitColor(0xFF0000FF).setCancelColor(0xFF0000FF)
                        .setTitleBgColor(0xFFDEDEDE).setContentTextSize(18).isCenterLabel(false)
                        .setCyclic(false, false, false).setSelectOptions(0, 0, 0).setOutSideCancelable(false)
                        .setTextXOffset(20, 0, -20).isRestoreItem(true).build();
                pickerView.setPicker(items1, items2, items3);
                pickerView.show();
            }
        });
    }

    /**
     * Replies with data as an array of three {id, index, value} objects: index 0 for the province,
     * 1 for the city and 2 for the district. It also shows the joined names in a long toast. It
     * runs from the picker's select callback.
     */
    private void returnSelectedAddressToJs(ProvinceBean provinceBean, CityBean cityBean, DistrictBean districtBean,
            String hbCallback) {
        try {
            JSONObject provinceData = new JSONObject();
            provinceData.put("id", provinceBean.getProvinceId());
            provinceData.put("index", 0);
            provinceData.put("value", provinceBean.getProvinceName());
            JSONObject cityData = new JSONObject();
            cityData.put("id", cityBean.getCityId());
            cityData.put("index", 1);
            cityData.put("value", cityBean.getCityName());
            JSONObject areaData = new JSONObject();
            areaData.put("id", districtBean.getDistrictId());
            areaData.put("index", 2);
            areaData.put("value", districtBean.getDisName());
            String text = provinceBean.getProvinceName() + cityBean.getCityName() + districtBean.getDisName();
            Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
            JSONObject resultJson = new JSONObject();
            JSONArray dataArray = new JSONArray();
            dataArray.put(0, provinceData);
            dataArray.put(1, cityData);
            dataArray.put(2, areaData);
            resultJson.put("data", dataArray);
            resultJson.put("msg", "");
            resultJson.put("result", "1");
            JSONObject json = new JSONObject();
            json.put("event", hbCallback);
            json.put("result", resultJson);
            pastParamToJs(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showVideoPlayer(String str) {
        try {
            JSONObject childJson = new JSONObject(str);
            String url = childJson.getString("sourceLink");
            if (!AppsCommonUtil.stringIsEmpty(url)) {
                if (!url.startsWith("https://")) {
                    url = url.replaceFirst("^http://", "");
                    url = "http://" + url;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                mContext.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //获取区块链交易支付请求签名串
    private void showVZHBGetBlockchainSign(String str) {
        // Expects hbCallback and value, where value is a JSON object string. Its entries are
        // copied into a TreeMap so MD5Util.createSign sees the keys in sorted order, and the
        // trimmed signature returns as data.sign. Without value nothing is sent.
        try {
            JSONObject childJson = new JSONObject(str);
            String hbCallback = childJson.getString("hbCallback");
            if (childJson.has("value")) {
                String value = childJson.getString("value");
                Map map = JSON.parseObject(value);
                SortedMap<String,String> packageParams = new TreeMap<String,String>();
                Set<Map.Entry<String, String>> entries = map.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    packageParams.put(entry.getKey(),entry.getValue());
                }
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject1 = new JSONObject();
                JSONObject jsonObject2 = new JSONObject();

                jsonObject.put("event", hbCallback);
                jsonObject2.put("sign", MD5Util.createSign(packageParams).trim());
                jsonObject1.put("data",jsonObject2);
                jsonObject1.put("msg","");
                jsonObject1.put("result", "1");
                jsonObject.put("result", jsonObject1);
                pastParamToJs(jsonObject.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 每日签到获取M积点接口
     */
    private void showBMemberDailySignIn(String msg) {
        try {
            JSONObject childJson = new JSONObject(msg);
            String hbCallback = childJson.getString("hbCallback");

            if (!TextUtils.isEmpty(hbCallback)){    // hbCallback 回调可能为空，函数只处理了 hbCallback 不为空的情况

                String memberId = (String) AppsLocalConfig.readConfig(mContext,
                        "MicroMallloginFile", "memberId", null, 5);

                Long time = System.currentTimeMillis();

                SortedMap<String, String> packageParams = new TreeMap<String, String>();
                packageParams.put("action", "Sign");
                packageParams.put("appId", AppsProjectInfo.getInstance(mContext).getAppID());
                packageParams.put("memberId", memberId);
                packageParams.put("time", time.toString());

                JSONObject object = new JSONObject();
                JSONObject object1 = new JSONObject();
                JSONObject object2 = new JSONObject();

                object.put("event", hbCallback);
                object2.put("appId", AppsProjectInfo.getInstance(mContext).getAppID());
                object2.put("memberId", memberId);
                object2.put("sign", MD5Util.createSign(packageParams).trim());
                object2.put("time", time.toString());
                object2.put("action", "Sign");
                object1.put("data", object2);
                object1.put("msg", "");
                object1.put("result", "1");
                object.put("result", object1);

                pastParamToJs(object.toString());

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects text, which android.content.ClipboardManager.setText stores as plain text, followed
     * by a short confirming toast. A message without text does nothing.
     */
    @SuppressLint("NewApi")
    private void showCopyTextToClipboard(String msg) {
        try {
            JSONObject childJson = new JSONObject(msg);
            if (childJson.has("text")) {
                String text = childJson.getString("text");
                ClipboardManager cm = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(text);
                Toast.makeText(mContext,"已复制",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户信息被更新后通知JS
     */
    public void notifyJSUserInfoUpdated() {
        // Calls the page's global jsApi_memberInfoUpdated on the UI thread. updateUserInfo does
        // this after saving a fresh member record, so a following VZHBGetUserInfo reads the new
        // values.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4及以上版本
                    mWebView.evaluateJavascript("javascript:jsApi_memberInfoUpdated()", null);

                } else {
                    mWebView.loadUrl("javascript:jsApi_memberInfoUpdated()");
                }
            }
        });
    }

    /**
     * Posts to the server address followed by /wc_mg/tabs_getMember.action, sending the member tab
     * id (empty when there is none), the memberId and jsoncallback vzmappcallback. On success the
     * response is cut down by MainTools.subString, saved through saveUserInfo, posted as an
     * UpdateUserInfoEvent and announced to the page. A failure only clears the running flag.
     */
    public void updateUserInfo() {
        if (isUpdatingMemberInfo) {
            return;
        }
        if (scoreRequest == null) {
            scoreRequest = new AppsHttpRequest(mContext);
        }
        Map<String, String> params = new HashMap<String, String>();

        AppsFragmentInfo appinfo = MainTools.getAboutMerchantFragmentInfo(mContext);
        String customizetabIdMember;
        if (appinfo != null) {
            customizetabIdMember = appinfo.getCustomizeTabId();
        } else {
            customizetabIdMember = "";
        }
        /**
         * 底层接口类型
         */
        params.put("customizetabId", customizetabIdMember);

        // 返回 回调的方法
        params.put("jsoncallback", "vzmappcallback");

        String memberId = (String) AppsLocalConfig.readConfig(mContext,
                "MicroMallloginFile", "memberId", null, 5);
        params.put("memberId", memberId);

        StringBuffer stringBuffer = new StringBuffer();
        String ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");

        stringBuffer.append("wc_mg");

        stringBuffer.append("/");

        stringBuffer.append("tabs_getMember.action");
        String score_url = stringBuffer.toString();

        scoreRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {

            @Override
            public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
                try {
                    String json = MainTools.subString(responseData);
                    saveUserInfo(json);

                    UserInfoBean userInfoBean = new Gson().fromJson(json, UserInfoBean.class);
                    EventBus.getDefault().post(new UpdateUserInfoEvent(userInfoBean, true));
                    notifyJSUserInfoUpdated();
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
                isUpdatingMemberInfo = false;
            }

            @Override
            public void httpRequestDidFail(AppsHttpRequest request, String action) {
                isUpdatingMemberInfo = false;
            }
        }, score_url, params);
    }

    /**
     * 初始化 会员中心信息
     *
     */
    private void initScoreData(final Context mContext, final String msg) {
        if (isUpdatingMemberInfo) {
            return;
        }
        if (scoreRequest == null) {
            scoreRequest = new AppsHttpRequest(mContext);
        }
        Map<String, String> params = new HashMap<String, String>();

        String customizetabIdMember;
        if (MainTools.getAboutMerchantFragmentInfo(mContext) != null) {
            customizetabIdMember = MainTools.getAboutMerchantFragmentInfo(
                    mContext).getCustomizeTabId();
        } else {
            customizetabIdMember = "";
        }

        /**
         * 底层接口类型
         */
        params.put("customizetabId", customizetabIdMember);
        // 返回 回调的方法
        params.put("jsoncallback", "vzmappcallback");

        String memberId = (String) AppsLocalConfig.readConfig(mContext,
                "MicroMallloginFile", "memberId", null, 5);
        params.put("memberId", memberId);

        StringBuffer stringBuffer = new StringBuffer();
        String ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

        stringBuffer.append(ServerUrL);
        stringBuffer.append("/wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getMember.action");
        String score_url = stringBuffer.toString();

        scoreRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {

            @Override
            public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
                try {
                    String json = MainTools.formatResponse(responseData);
                    Log.e(TAG, "httpRequestDidFinish: " + json);
                    saveUserInfo(json);
                    putUserInfoToJs(msg);
                } catch (Exception e) {
                    Log.i(TAG, Log.getStackTraceString(e));
                }
                isUpdatingMemberInfo = false;
            }

            @Override
            public void httpRequestDidFail(AppsHttpRequest request, String action) {
                isUpdatingMemberInfo = false;
            }

        }, score_url, params);
        isUpdatingMemberInfo = true;
    }

    /**
     * Writes only when the parsed record has a non-empty id; otherwise the cache is left as it
     * was. The phone number is stored under both loginName and mobilePhone, and the surname under
     * both savemUsername and userName. putUserInfoToJs reads loginName and savemUsername.
     */
    private void saveUserInfo(String json) {
        try {
            UserInfoBean userInfoBean = new Gson().fromJson(json, UserInfoBean.class);
            if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getId())) {

                // 保存M，B点
                MainTools.setBPoints(userInfoBean.getBPoints());
                // These stored balances are the base that putUserInfoToJs adds the pending
                // actionCount to.
                MainTools.setMPoints(userInfoBean.getMPoints());

                // 保存会员 id
                AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "memberId",
                        userInfoBean.getId(), 5, true);

                // 存储头像
                AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "avatar",
                        userInfoBean.getHeadPortrait(), 5, true);
                // 存储邮箱
                AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "email",
                        userInfoBean.getEmail(), 5, true);
                // 存储用户名
                AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile",
                        "loginName", userInfoBean.getMobilePhone(), 5, true);
                // 保存 手机号
                AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "mobilePhone",
                        userInfoBean.getMobilePhone(), 5, true);
                AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "savemUsername",
                        userInfoBean.getSurname(), 5, true);
                AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "userName",
                        userInfoBean.getSurname(), 5, true);
                AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "type",
                        userInfoBean.getType(), 5, true);
                AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "activated",
                        userInfoBean.getActivated(), 5, true);
                AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "cardNo",
                        userInfoBean.getCardNo(), 5, true);
                AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "invitationCode",
                        userInfoBean.getInvitationCode(), 5, true);
            }
        } catch (Exception e) {
            Log.i(TAG, "saveUserInfo: " + Log.getStackTraceString(e));
        }
    }

    /**
     * 签到收取积点
     * @param msg
     */
    private synchronized void updateMPointData(Context mContext, final String msg) {
        Log.v(TAG, "updateMPointData: 收钻" + msg);
        if (mpointRequest == null) {
            mpointRequest = new AppsHttpRequest(
                    mContext);
        }

        if (mSoundIdGetCoins != 0 && isLoadGetGoldCoinsSoundComplete) {
            mSoundPool.play(mSoundIdGetCoins, 1, 1, 1, 0, 1);
        }
        responseMPointAndSave(msg);
    }

    /**
     * Counts the tap, replies at once with points raised by actionCount, marks a sync as needed
     * and restarts the countdown at 15 ticks. Taps less than one second apart return after that
     * restart; otherwise a timer starts only if none is running. Example: taps at 0, 0.5 and 0.9 s
     * start one timer, the later taps reset it, and about 1.5 s after the last tap
     * requestSyncScore sends an actionCount of 3.
     */
    private void responseMPointAndSave(String msg) {
        actionCount++;
        putUserInfoToJs(msg);

        SharePreUtil.put(IS_NEED_TO_SYNC_SCORE, true);

        discount = 15;
        final long currentTimeMillis = System.currentTimeMillis();
        long timeSpan = currentTimeMillis - lastTimeClickMPoint;
        lastTimeClickMPoint = currentTimeMillis;
        if (timeSpan < 1000) { // 重置倒计时
            Log.v(TAG, "updateMPointData: 重置倒计时");
            return;
        }
        if (!isDiscountStarted){
            isDiscountStarted = true;
            final Timer timerTellServerUserScore = new Timer();
            timerTellServerUserScore.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Each 100 ms tick lowers the count. At zero, a sync already in flight
                    // restarts the countdown instead of sending. Otherwise the timer cancels
                    // itself and sends the actionCount current at that moment, together with the
                    // msg of the tap that started the timer.
                    discount--;
                    if (discount == 0) {
                        if (isBeingRequestedSyncScore) { // 请求中不同步，重新倒计时
                            discount = 15;
                            return;
                        }
                        isDiscountStarted=false;
                        requestSyncScore(actionCount, msg);
                        timerTellServerUserScore.cancel();
                        this.cancel();
                    }
                }
            }, 0, 100);
        }

    }

    /**
     * Reads the persisted flag and returns false when it was never written. It stays true until a
     * successful sync clears it.
     */
    public boolean isNeedToSyncScore() {
        return (boolean) SharePreUtil.get(IS_NEED_TO_SYNC_SCORE, false);
    }

    /**
     * Signs action Sign, appId, memberId and time, in TreeMap key order, with MD5Util.createSign.
     * Those values, plus jsoncallback and actionCount, are sent as a GET to the server address
     * followed by /wc_mg/wallet_addMemberMPointRecord.action. A second call while one is in flight
     * returns at once.
     */
    public void requestSyncScore(final int paramsActionCount, String msg) {
        if (isBeingRequestedSyncScore) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        String appId = AppsProjectInfo.getInstance(mContext).getAppID();
        String memberId = (String) AppsLocalConfig.readConfig(mContext,
                "MicroMallloginFile", "memberId", null, 5);

        Long time = System.currentTimeMillis();
        MainTools.getMPoints();

        SortedMap<String, String> packageParams = new TreeMap<String, String>();
        packageParams.put("action", "Sign");
        packageParams.put("appId", appId);
        packageParams.put("memberId", memberId);
        packageParams.put("time", time.toString());

        params.put("appId", appId);
        params.put("memberId", memberId);
        params.put("sign", MD5Util.createSign(packageParams).trim());
        params.put("time", time.toString());
        params.put("action", "Sign");
        params.put("jsoncallback", "vzmappcallback");

        params.put("actionCount", paramsActionCount);
        String server = AppsDataInfo.getInstance(mContext).getServer();

        String url = server + "/wc_mg/wallet_addMemberMPointRecord.action";
        // Set before the request goes out so the countdown and new calls see it; both callbacks
        // clear it.
        isBeingRequestedSyncScore = true;
        OkHttp3Util.get(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isBeingRequestedSyncScore = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    isBeingRequestedSyncScore = false;
                    String json = response.body().string();
                    json = MainTools.formatResponse(json);
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.optInt("status", -1);
                    // On status 1 the server's mPoints total replaces the stored balance, and only
                    // the count that was sent is subtracted, so taps made during the request stay
                    // pending. Example: 3 sent and 2 more tapped meanwhile takes actionCount from
                    // 5 to 2. Any other status, or a failure, keeps the whole count for the next
                    // sync.
                    if (status == 1) {
                        // optDouble is truncated by the int cast, so 120.9 is stored as "120". A
                        // missing mPoints yields NaN, which casts to 0.
                        int mPoints = (int) jsonObject.optDouble("mPoints");
                        MainTools.setMPoints(String.valueOf(mPoints));
                        actionCount = actionCount - paramsActionCount;
                        SharePreUtil.put(IS_NEED_TO_SYNC_SCORE, false);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onResponse: " + Log.getStackTraceString(e));
                }

            }
        });
    }

}
