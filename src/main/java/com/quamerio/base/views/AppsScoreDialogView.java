/*
 * Shows a points dialog anchored near the top of the screen, and keeps its views in static fields,
 * so each static method works on the dialog inflated last. showDialog(Context, AppsRootFragment)
 * must run first: it builds the Dialog, finds the views and wires the listeners, and showDialog()
 * then displays it. Tapping the daily sign view as a logged-in member chains three posts: the sign
 * request, then on status "1" the points settings request, whose reply starts the member request.
 * That last request caches fresh balances through MainTools and redraws the dialog with
 * setScoreData. The rule and more views dismiss the dialog and push a fragment onto the stored
 * navigation fragment.
 */
package com.quamerio.base.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.ScoreRuleWebView;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MD5Util;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class AppsScoreDialogView {
    /**
     * The single dialog shared by every static method. Each showDialog(Context, AppsRootFragment)
     * call replaces it, and showDialog() shows whichever one was built last.
     */
    public  static Dialog dialog;
    public static View view;
    /**
     * These references are overwritten on each inflation. setScoreData checks only mMpoint to tell
     * whether any dialog has been built yet.
     */
    public static TextView mMpoint, mBpoint,mMpointName, mBpointName,mScoreRule, mDaySign, mDaySigned;
    public static ImageView mMpointIcon, mBpointIcon, bg;
    public static RelativeLayout mScoreMore;
    /**
     * Request objects are created lazily, one per endpoint, on first use and then reused by later
     * calls.
     */
    public static  AppsHttpRequest mpointRequest;
    private static AppsHttpRequest scorePanelRequest;
    /**
     * Receives the pushNext calls from the rule and more listeners, and stays set to the value
     * passed to the last showDialog call.
     */
    public static  AppsRootFragment mNavigationFragment;
    public   static AppsHttpRequest scoreRequest;

    /**
     * Builds the dialog but does not show it. The views must be found before setScoreData and
     * initListener run, because both dereference the static fields set here.
     */
    @SuppressLint({ "NewApi", "SimpleDateFormat" })
    public static void showDialog(final Context context, AppsRootFragment navigationFragment) {
        mNavigationFragment = navigationFragment;
        dialog = new Dialog(context, R.style.DialogStyle);
        view = LayoutInflater.from(context).inflate(R.layout.score_dialog_view, null);
        mMpoint = (TextView) view.findViewById(R.id.mpoint);
        mBpoint = (TextView) view.findViewById(R.id.bpoint);
        mMpointIcon = (ImageView) view.findViewById(R.id.mpoint_icon);
        mBpointIcon = (ImageView) view.findViewById(R.id.bpoint_icon);
        bg = (ImageView) view.findViewById(R.id.bg);
        mMpointName = (TextView) view.findViewById(R.id.mpoint_name);
        mBpointName = (TextView) view.findViewById(R.id.bpoint_name);
        mScoreRule = (TextView) view.findViewById(R.id.score_rule);
        mDaySign = (TextView) view.findViewById(R.id.day_sign);
        mDaySigned = (TextView) view.findViewById(R.id.day_signed);
        mScoreMore = (RelativeLayout) view.findViewById(R.id.score_more);
        
        setScoreData(context);
        
        initListener(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // With Gravity.TOP, wl.y is 62 dp in pixels minus the status bar height. For example,
        // density 2.0 and a 48 px status bar give 124 - 48 = 76.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.TOP;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.y = dip2px(context, 62) - getStatusBarHeight(context);
        window.setAttributes(wl);  
    }
    
    /**
     * Truncates rather than rounds. At density 1.5, 62 dp gives 93, and 10.5 dp gives 15.75, which
     * becomes 15.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }
    
    public static int getStatusBarHeight(Context context){
        int result = 0;
        // getIdentifier returns 0 when the platform dimension is not found. The method then
        // returns 0, and the dialog offset is not reduced.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Fills the dialog from values cached in MainTools. Before the first dialog is built, mMpoint
     * is null and nothing happens. Each Glide call shows the bundled drawable as a placeholder,
     * loads a half-size thumbnail first, and keeps every cache kind on disk.
     */
    public static void setScoreData(final Context context) {
        if (null != mMpoint) {
            mMpoint.setText(MainTools.getMPoints());
            mBpoint.setText(MainTools.getBPoints());
            mMpointName.setText(MainTools.getPointsName("MPOINTNAME", "M Point"));
            mBpointName.setText(MainTools.getPointsName("BPOINTNAME", "B Point"));

            Glide.with(context).load(MainTools.getPointsIcon(context, "MPOINTICON")).thumbnail(0.5f).placeholder(R.drawable.mpoint).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(mMpointIcon);
            Glide.with(context).load(MainTools.getPointsIcon(context, "BPOINTICON")).thumbnail(0.5f).placeholder(R.drawable.bpoint).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(mBpointIcon);
            Glide.with(context).load(MainTools.getPointsIcon(context, "BG")).thumbnail(0.5f).placeholder(R.drawable.score_bg).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(bg);
        }
    }

    /**
     * The click handlers read dialog and mNavigationFragment when the click happens, not when the
     * listener is registered.
     */
    public static void initListener(final Context context) {

        mScoreRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the push keeps the dialog from staying over the rule page.
                dialog.dismiss();
                ScoreRuleWebView scoreRule = new ScoreRuleWebView();
                mNavigationFragment.pushNext(scoreRule,true);

            }
        });

        mDaySign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a logged-in member triggers the sign request. Anyone else is sent to the
                // login flow, and no request is made.
                if (MainTools.isLogin(context)) {
                    Log.e("AppsScoreDialogView", "onClick: ");
                    initMpointData(context);
                } else {
                    MainTools.LoginMember(context);
                }
            }
        });
        mScoreMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                String url = "http://www.pointsmall.example/HybridH5/integralPrefecture.html";
                VZHBWebView gallery = new VZHBWebView();
                // The page address reaches the fragment through its arguments, under the key
                // "url".
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", url);
                gallery.setArguments(bundle);
                mNavigationFragment.pushNext(gallery,true);

            }
        });
    }

    /**
     * Posts the daily sign request. Because packageParams is a TreeMap, its keys enter
     * MD5Util.createSign in sorted order: action, appId, memberId, time. The posted map carries
     * those same four values plus jsoncallback, which is not part of the signature.
     */
    private static void initMpointData(final Context  mContext) {

        if (mpointRequest == null) {
            mpointRequest = new AppsHttpRequest(mContext);
        }
        String memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", null, 5);
        // The same time value goes into both maps, so the signed time matches the time that is
        // sent.
        Long time = System.currentTimeMillis();
        SortedMap<String, String> packageParams = new TreeMap<String, String>();
        packageParams.put("action", "Sign");
        packageParams.put("appId", AppsProjectInfo.getInstance(mContext).getAppID());
        packageParams.put("memberId", memberId);
        packageParams.put("time", time.toString());
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", AppsProjectInfo.getInstance(mContext).getAppID());
        params.put("jsoncallback", "vzmappcallback");
        params.put("memberId", memberId);
        params.put("sign", MD5Util.createSign(packageParams).trim());
        params.put("time", time.toString());
        params.put("action", "Sign");
        // The address is the server followed by "/wc_mg/wallet_addMemberMPointRecord.action".
        StringBuffer stringBuffer = new StringBuffer();
        String ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("wallet_addMemberMPointRecord.action");
        String url = stringBuffer.toString();
        mpointRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void httpRequestDidFinish(AppsHttpRequest request, String action, String result) {
                Log.v("----initMpointData-----", result);
                JSONObject jsonobject;
                try {
                    // The result is parsed by MainTools.subStringToJSONObject rather than new
                    // JSONObject, which suggests a wrapped response. If it returns null, the reply
                    // is ignored.
                    jsonobject = MainTools.subStringToJSONObject(result);
                    if (jsonobject == null) {
                        return;
                    }
                    // Only status "1" continues the chain. Codes "0", "2", "3", "4" and any other
                    // value each show a short toast and stop there. A missing status key makes
                    // getString throw, and the exception is only printed.
                    String status= jsonobject.getString("status");
                    if(status.equals("0")){
                        Toast.makeText(mContext, "签名错误，请联系客服!", Toast.LENGTH_SHORT).show();
                    }else if(status.equals("1")){
                          initScorePanelData(mContext);
                    }else if(status.equals("2")){
                        Toast.makeText(mContext, "操作过于频繁，请稍后再试!", Toast.LENGTH_SHORT).show();
                    }else if(status.equals("3")){
                        Toast.makeText(mContext, "您今日签到已到达上限，请明日再来!", Toast.LENGTH_SHORT).show();
                    }else if(status.equals("4")){
                        Toast.makeText(mContext, "您刚刚已签到，请稍后再来!", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(mContext, "未知错误，请联系客服!", Toast.LENGTH_SHORT).show();
					}

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void httpRequestDidFail(AppsHttpRequest request, String action) {

            }

        }, url, params);
    }

    /**
     * Fetches the member's current balances. customizetabId is sent as an empty string when
     * MainTools has no merchant fragment info.
     */
    private static void initScoreData(final Context context) {
        if (scoreRequest == null) {
            scoreRequest = new AppsHttpRequest(context);
        }
        Map<String, String> params = new HashMap<String, String>();
 
        String customizetabIdMember="";
        if (MainTools.getAboutMerchantFragmentInfo(context)!=null) {
			customizetabIdMember=MainTools.getAboutMerchantFragmentInfo(context).getCustomizeTabId();
		}
        params.put("customizetabId", customizetabIdMember);
        params.put("jsoncallback", "vzmappcallback");
        String memberId = (String) AppsLocalConfig.readConfig(context, "MicroMallloginFile", "memberId", null, 5);
        params.put("memberId", memberId);
        StringBuffer stringBuffer = new StringBuffer();
        String ServerUrL = AppsDataInfo.getInstance(context).getServer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getMember.action");
        String score_url = stringBuffer.toString();
        scoreRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(AppsHttpRequest request, String action, String result) {
                Log.v("----score_url-----", result);
                JSONObject jsonobject = MainTools.subStringToJSONObject(result);
                try {
                    // Each balance is stored only when its key is present, so a missing key keeps
                    // the previously cached value.
                    if (null != jsonobject && jsonobject.has("bPoints")) {
                        String bPoints = jsonobject.getString("bPoints");
                        MainTools.setBPoints(bPoints);
                    }
                    if (null != jsonobject && jsonobject.has("mPoints")) {
                        String mPoints = jsonobject.getString("mPoints");
                        MainTools.setMPoints(mPoints);
                    }
                    // This runs even when the reply could not be parsed, so the dialog is redrawn
                    // with whatever values are cached.
                    setScoreData(context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void httpRequestDidFail(AppsHttpRequest request, String action) {
            }
        }, score_url, params);
    }

    /**
     * Shows the dialog built by the last showDialog(Context, AppsRootFragment). Before that first
     * call, dialog is null and this call throws NullPointerException.
     */
    public static void showDialog() {
        dialog.show();
    }

    /**
     * Runs after a successful sign. It fetches the project's points settings, using the appID
     * field as projectId.
     */
    private static void initScorePanelData(final Context mContext) {

        if (scorePanelRequest == null) {
            scorePanelRequest = new AppsHttpRequest(mContext);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsoncallback", "vzmappcallback");
        params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);

        String ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getPointsSet.action");
        String score_panel_url = stringBuffer.toString();
        scorePanelRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(AppsHttpRequest request, String action, String result) {
                // The balance refresh starts before this reply is parsed, so it still runs when
                // the reply is malformed.
                initScoreData(mContext);
                Log.v("----sign----score_panel_url-----", result);
                try {
                    // This reply is parsed with new JSONObject, not subStringToJSONObject. Its
                    // "content" is itself a JSON string, which is cached with setPointSet before
                    // the second parse, so it is stored even if that parse fails.
                    String content = new JSONObject(result).getString("content");
                    MainTools.setPointSet(mContext, content);
                    JSONObject obj = new JSONObject(content);
                    // Missing keys fall back to a reward of "0" and an empty name. With
                    // motivutySign "5" and mPointsName "M", the toast ends in "获得5M!". The name is
                    // cached only when it is present.
                    String motivutySign = "0";
                    if (obj.has("motivutySign")) {
                        motivutySign = obj.getString("motivutySign");
                    }
					String  mPointsName="";
                    if (obj.has("mPointsName")) {
                        mPointsName = obj.getString("mPointsName");
						MainTools.setPointsName("MPOINTNAME", mPointsName);
                    }

                    Toast.makeText(mContext, "签到成功,获得" + motivutySign + mPointsName + "!", Toast.LENGTH_LONG)
                            .show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void httpRequestDidFail(AppsHttpRequest request, String action) {
            }
        }, score_panel_url, params);
    }
}
