/*
 * Shows a placed order's number, price and time, and starts an Alipay payment for it when the
 * submit button is tapped. The tap posts the order details through AppsHttpRequest, with this
 * fragment as the listener. httpRequestDidFinish takes the order string from the JSON reply and
 * runs the SDK's PayTask on a new thread. That thread posts its result map to mHandler, which
 * shows a success or failure toast. The Bundle values must be read in onCreateView before
 * initViews fills the text views and before any tap builds the request from them.
 */
package com.quamerio.base.lynx.car;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.PayResult;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LynxProductListLayout1SubmitOnlineOrderFragment extends AppsRootFragment implements View.OnClickListener,AppsHttpRequest.AppsHttpRequestListener {

    private String orderNO;

    private String price;

    private String time;

    private String title;

    private Context context;

    /**
     * Message.what tag that marks a message on mHandler as a payment result map coming from the
     * pay thread.
     */
    public static final int SDK_PAY_FLAG = 1;/*支付宝支付*/

    /**
     * Created lazily on the first tap and reused for later taps.
     */
    AppsHttpRequest request;

    private String ServerUrL ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_base_lynx_submit_online_order_view, container, false);
        context = getActivity();
        getBundleValue();
        initViews(view);
		return view;
	}

    /**
     * Reads the values the caller put in the arguments Bundle; a missing key leaves its field
     * null.
     */
    private void getBundleValue() {
        Bundle b = getArguments();
        title=b.getString("title");
        orderNO=b.getString("orderNO");
        price=b.getString("price");
        time=b.getString("time");
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
    }

    /**
     * 初始化
     * @param view
     */
    private void initViews(View view) {
        TextView txtOrderNo = (TextView)view.findViewById(R.id.order_from_no);
        TextView txtPrice = (TextView)view.findViewById(R.id.order_from_price);
        TextView txtTime = (TextView)view.findViewById(R.id.order_from_time);
        Button  butSubmit = (Button) view.findViewById(R.id.order_from_sumit);
        txtOrderNo.setText(orderNO);
        // The price string is shown as received after the currency sign, so its number format
        // comes from the caller.
        txtPrice.setText("￥"+price );
        txtTime.setText("下单时间："+time);
        /**
         * 设置背景
         */
        String ImmediatelyBuybg = "assets/zxMarketModuleResource/"
                + "immediately_buy_bt.png";
        // If the asset cannot be read, the bitmap stays null and the button keeps the background
        // from its layout.
        Bitmap ImmediatelyBuyBitmap = null;
        try {
            ImmediatelyBuyBitmap = AppsImageFactory.getInstance()
                    .getBitmapFromAssets(context, ImmediatelyBuybg);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (ImmediatelyBuyBitmap != null) {
            butSubmit.setBackgroundDrawable(new BitmapDrawable(ImmediatelyBuyBitmap));
        }
        butSubmit.setOnClickListener(this);
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.order_from_sumit)
        {
            //支付宝
            String sendbody="";
            if (request == null) {
                request = new AppsHttpRequest(context);
            }

            // The title is trimmed and URL-encoded as UTF-8 for the subject parameter; if encoding
            // throws, sendbody stays empty and the request is still sent.
            try {
                sendbody = URLEncoder.encode(new String(title.trim().toString().getBytes(
                        "UTF-8")), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Map<String,String> params = new HashMap();
            params.put("jsoncallback", "vzmappcallback");
            params.put("projectId", AppsProjectInfo.getInstance(context).getAppID());
            params.put("subject", sendbody);
            params.put("total_amount", price);
            //out_trade_no:订单号+应用ID+当前时间
            params.put("out_trade_no", orderNO+"_"+AppsProjectInfo.getInstance(context).getAppID() + "_" + System.currentTimeMillis());
            String testurl ="https://pay-gw.payment.example/AppAlipay/SpService";
            // The reply arrives later in httpRequestDidFinish or httpRequestDidFail, not here.
            request.post(LynxProductListLayout1SubmitOnlineOrderFragment.this, testurl, params);


        }
    }

    /**
     * 支付宝支付结果处理
     */

    private Handler mHandler = new Handler(){
        // mHandler is created with no Looper argument, so it handles messages on the looper of the
        // thread that builds the fragment, and the toasts for pay-thread results run there.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The cast relies on the pay thread putting the map returned by payV2 into
                    // msg.obj.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    // Any status other than the success value, null included, falls through to the
                    // failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }

                default:
                    break;
            }
        };
    };


    /**
     * 延时器，处理头标题
     */
    @Override
    public void onResume() {
        super.onResume();
        // The title is set half a second after resume rather than at once; the Runnable runs on
        // the thread that called onResume.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                setTitle("在线支付");
            }
        }, 500);
    }

    /**
     * Builds a key from the date as month, day, hour, minute and second (10 characters), appends a
     * random int, then keeps the first 15 characters; for example, 0315143005 plus 123456789 gives
     * 031514300512345.
     */
    private String getOutTradeNo(Date currentDate) {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
        String key = format.format(currentDate);
        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
        Log.v("alipay1111112",responseData);
        JSONObject jobj = null;
        try {
            jobj = new JSONObject(responseData);
            // getString throws JSONException when a key is absent, which jumps to the catch, so no
            // toast and no payment follow.
            final String   status = jobj.getString("status");
            String   statusMsg = jobj.getString("statusMsg");
            //成功调用支付宝
            if (status.equals("1")) {
                Log.v("alipay222222213","成功");
                final String orderInfo = jobj.getString("orderString");
                final Activity activity = getActivity();
                // Returns without paying when the fragment is no longer attached, since PayTask
                // needs an Activity.
                if (activity == null) {
                    return;
                }
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        //  调用支付接口，获取支付结果
                        PayTask alipay = new PayTask(activity);
                        // payV2 blocks until the payment screen finishes, and its result map is
                        // then handed to mHandler under SDK_PAY_FLAG.
                        Map<String, String> result = alipay.payV2(orderInfo, true);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            }else {
                //失败
                Toast.makeText(context,""+ statusMsg,Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        // Only logs; the user sees no message when the request fails.
        Log.v("alipay222222243","请求失败");
    }
}
