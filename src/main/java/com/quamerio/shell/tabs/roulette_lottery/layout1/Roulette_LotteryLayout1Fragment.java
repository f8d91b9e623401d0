/*
 * Shows a prize wheel and runs a lottery draw against the server. On resume it either reuses the
 * loaded activity data or posts for it, then fills eight wheel labels and a rules web view.
 * Pressing start posts a draw request. The reply names a prize, which is matched by name to a
 * wheel slot, and the wheel spins to it while a local used-draw count is incremented and stored.
 * When the spin ends, a winner form posts name and phone to a third endpoint, or a no-win or
 * finished dialog appears. All three requests report to this one listener and are told apart by
 * comparing the action with mUrl, drawmUrl and destUrl.
 */
package com.quamerio.shell.tabs.roulette_lottery.layout1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsHttpRequest.AppsHttpRequestListener;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsDialogView.DialogBtClickinterfaceListen;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsLoadingDialog.AppsLoadingDialogListener;
import com.quamerio.base.views.AppsRouletteDialogView;
import com.quamerio.base.views.AppsRouletteTimesDialogView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.DrawActivity;
import com.quamerio.base.vo.nh.DrawPrize;
import com.quamerio.base.vo.nh.RouletteLotteryInfor;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Roulette lottery tab fragment
 */
@SuppressLint("ValidFragment")
public class Roulette_LotteryLayout1Fragment extends AppsRootFragment
		implements AppsHttpRequestListener, OnClickListener,
		AppsLoadingDialogListener,AnimationListener {

	Runnable Run;

	/**
	 * First of eight wheel labels; mTextView1 to mTextView8 show prize names 0 to 7 of the prize
	 * list in order, one per 45-degree slot.
	 */
	private TextView mTextView1;
	
	/**
	 * Start angle of the next spin, in degrees. It holds the final angle of the last spin without
	 * its whole turns, and it is reset to 0 when the view is destroyed.
	 */
	private float preRadius = 0;
	/**
	 * Index in the prize list of the slot the wheel was last spun to; onAnimationEnd and
	 * callDialog read it to name the prize won.
	 */
	private int selectedPosition = 0;

	private boolean isSettingVisible = true;

	/**
	 * 转盘视图
	 */
	private RelativeLayout rotemot_relative;
	private ImageView mStartBt;//抽奖按钮
	private TextView mTextView2;
	private TextView mTextView3;
	private TextView mTextView4;
	private TextView mTextView5;
	private TextView mTextView6;
	private TextView mTextView7;
	private TextView mTextView8;
	/**
	 * Content container; it stays hidden until the first activity reply is parsed and is set GONE
	 * when there is no activity or the request fails.
	 */
	private LinearLayout mLinearLayoutContent;
	private WebView mWebViewDesc;
	/**
	 * Shows the prize instruction page once the activity data has a non-empty prize instruction.
	 */
	private WebView mWebViewSetting;

	/**
	 * 可抽奖次数
	 */
	private int attendTimes;
	
	/**
	 * 已经抽过的次数
	 */
	private int mTodayAttentionTimae = 0;
	
	/**
	 * Activity data parsed from the first request; null until then. A reason of 1 lets onResume
	 * reuse it without a new request.
	 */
	private RouletteLotteryInfor mRouletteLotteryInfor;
	
	/**
	 * Result of the current draw request, cleared by onClick before each draw. Its id is sent as
	 * drawPrizeId when the winner submits details.
	 */
	private DrawActivity mDrawActivity;
	
	/** 
	 * 显示空视图的控件
	 * */
	private AppsEmptyView mAppsEmptyView;
	/**
	 * Loading dialog shown only while winner details are being submitted; both request callbacks
	 * dismiss it.
	 */
	protected AppsLoadingDialog mPostloginDialog;

	/**
	 * Constructor
	 */
	public Roulette_LotteryLayout1Fragment() {

	}

	/**
	 * The request sent to the server address
	 */
	protected String ServerUrL;
	/** The FragmentActivity */
	private FragmentActivity mContext;
	/**
	 * Request helper shared by the activity and draw requests; the winner submission creates its
	 * own helper.
	 */
	private AppsHttpRequest httpRequest;
	/** roulette uri */
	protected String mUrl;
	/**
	 * Loading dialog for the activity and draw requests.
	 */
	protected AppsLoadingDialog loginDialog;
	/**
	 * URL of the draw request, also used as its action key in the callbacks; it stays null until
	 * the first draw, so the comparison cannot match before then.
	 */
	protected String drawmUrl;

	@SuppressLint("ValidFragment")
	public Roulette_LotteryLayout1Fragment(AppsFragmentActivity appsFragmentActivity,
			int containerId) {
		// Hands the host activity and the container id to the base fragment.
		super( appsFragmentActivity, containerId);
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Every dialog, request and config access in this fragment uses mContext, so it must be
		// set here before onCreate runs.
		this.mContext = (FragmentActivity) activity;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Request helper and server base URL are created once here, before onResume calls inData,
		// which depends on both.
		httpRequest = new AppsHttpRequest(mContext);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = mContext;

		// Both loading dialogs take this fragment as their cancel listener. initView must run
		// before any request callback touches the widgets.
		View view = inflater.inflate(
				R.layout.fragment_tabs_roulette_lottery_layout1_view, container, false);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		mPostloginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		initView(view);
		return view;
	}
	
	/**
	 * 读取本地保存的已抽奖次数
	 */
	public void getattendTimes() {
		// Without activity data there is no key, so the count is left as it is.
		if (mRouletteLotteryInfor == null) {
			return;
		}
		// The key joins activation time and activity id, e.g. 1000 and 7 give "1000_7", so a new
		// activity or a reactivation starts a fresh count.
		String key=new StringBuffer().append(mRouletteLotteryInfor.getActivationTime()).append("_").append(mRouletteLotteryInfor.getId()).toString();
		Integer tempattendTimes = -1;
		try {
			// The default of -1 marks a missing entry. A missing entry, a failed read or cast, or
			// a negative value all leave the used count at 0.
			tempattendTimes = (Integer) AppsLocalConfig.readConfig(mContext, "Turntable", key, -1, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tempattendTimes >= 0) {
			mTodayAttentionTimae = tempattendTimes;
		} else {
			mTodayAttentionTimae = 0;
		}
	}
	
	/**
	 * 本地保存当前抽奖次数
	 */
	public void saveattendTimes() {
		if (mRouletteLotteryInfor == null) {
			return;
		}
		// Uses the same key as getattendTimes so the stored count is read back for the same
		// activity.
		String key=new StringBuffer().append(mRouletteLotteryInfor.getActivationTime()).append("_").append(mRouletteLotteryInfor.getId()).toString();
		AppsLocalConfig.saveConfig(mContext, "Turntable", key, mTodayAttentionTimae, 1, true);
	}

	@Override
	public void onResume() {
		// 刷新界面
		if (mRouletteLotteryInfor != null && mRouletteLotteryInfor.getReason()==1) {
			attendTimes = mRouletteLotteryInfor.getAttendTimes();
			RefreshView();
		} else {
			inData();
		}
		super.onResume();
	}
	/**
	 * Fetch the roulette data from the server
	 */
	public void inData() {
		Map<String, String> params = new HashMap<String, String>();
		// The tab id selects the activity. jsoncallback names a wrapper for the reply, which
		// MainTools.subStringToJSONObject parses later.
		params.put("customizetabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("wechat_getDrawActivity.action");
		// Kept so httpRequestDidFinish and httpRequestDidFail can recognise this reply by its
		// action.
		mUrl = stringBuffer.toString();
		if (null != loginDialog) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		httpRequest.post(this, mUrl, params);

	}
	/**
	 * Fetch the roulette reslt data from the server
	 */
	public void indrawData() {
		Map<String, String> params = new HashMap<String, String>();
		// Needs loaded activity data; onClick only calls this when mRouletteLotteryInfor is
		// non-null.
		params.put("drawActivityId", mRouletteLotteryInfor.getId());
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("wechat_drawing.action");
		drawmUrl = stringBuffer.toString();
		if (null != loginDialog) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		httpRequest.post(this, drawmUrl, params);
		
	}



	/**
	 * Address for submitting the winner's information
	 */
	String destUrl;

	/**
	 * Submits the winner's name and phone for the prize in mDrawActivity and always returns true.
	 * A failure while showing the dialog or posting is only logged, and the reply arrives under
	 * destUrl.
	 */
	private boolean postData(String name, String phone) {
		if (null != loginDialog) {
			if (loginDialog.isShowing())
				loginDialog.dismiss();
		}
		// Stored in a field because httpRequestDidFinish matches the submission reply against it.
		destUrl = AppsDataInfo.getInstance(mContext).getServer()
				+ "/wc_mg/wechat_addDrawRecord.action";
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		params.put("drawPrizeId", mDrawActivity.getId());
		params.put("phone", phone);
		try {
			mPostloginDialog.show(AppsCommonUtil.getString(
					mContext, R.string.sumbiting));
			new AppsHttpRequest(mContext).post(Roulette_LotteryLayout1Fragment.this, destUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * View the data after the update control
	 */
	public void RefreshView() {
		// Label i gets the name of prize i. With 5 prizes only labels 1 to 5 change and labels 6
		// to 8 keep their old text; prizes past the eighth are not shown.
		if (mRouletteLotteryInfor.getDrawPrizes() != null && mRouletteLotteryInfor.getDrawPrizes().size() >= 1) {
			mTextView1.setText(mRouletteLotteryInfor.getDrawPrizes().get(0).getName());
		}
		if (mRouletteLotteryInfor.getDrawPrizes() != null && mRouletteLotteryInfor.getDrawPrizes().size() >= 2) {
			mTextView2.setText(mRouletteLotteryInfor.getDrawPrizes().get(1).getName());
		}
		if (mRouletteLotteryInfor.getDrawPrizes() != null && mRouletteLotteryInfor.getDrawPrizes().size() >= 3) {
			mTextView3.setText(mRouletteLotteryInfor.getDrawPrizes().get(2).getName());
		}
		if (mRouletteLotteryInfor.getDrawPrizes() != null && mRouletteLotteryInfor.getDrawPrizes().size() >= 4) {
			mTextView4.setText(mRouletteLotteryInfor.getDrawPrizes().get(3).getName());
		}
		if (mRouletteLotteryInfor.getDrawPrizes() != null && mRouletteLotteryInfor.getDrawPrizes().size() >= 5) {
			mTextView5.setText(mRouletteLotteryInfor.getDrawPrizes().get(4).getName());
		}
		if (mRouletteLotteryInfor.getDrawPrizes() != null && mRouletteLotteryInfor.getDrawPrizes().size() >= 6) {
			mTextView6.setText(mRouletteLotteryInfor.getDrawPrizes().get(5).getName());
		}
		if (mRouletteLotteryInfor.getDrawPrizes() != null && mRouletteLotteryInfor.getDrawPrizes().size() >= 7) {
			mTextView7.setText(mRouletteLotteryInfor.getDrawPrizes().get(6).getName());
		}
		if (mRouletteLotteryInfor.getDrawPrizes() != null && mRouletteLotteryInfor.getDrawPrizes().size() >= 8) {
			mTextView8.setText(mRouletteLotteryInfor.getDrawPrizes().get(7).getName());
		}
		
		// The instruction text only decides whether the page loads; the page itself is addressed
		// by app id and tab id.
		if (!TextUtils.isEmpty(mRouletteLotteryInfor.getPrizeInstruction())) {
			mWebViewSetting.setWebViewClient(new WebViewClient());
			WebSettings settings = mWebViewSetting.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setDefaultTextEncodingName("UTF-8");
			String appId = AppsProjectInfo.getInstance(mContext).appID;
			String cid = fragmentInfo.getCustomizeTabId();
			String url = "http://m.appshell.example/mini/preview/app/choujianghuodong.html?appId="
					+ appId + "&customizetabId=" + cid;
			mWebViewSetting.loadUrl(url);
		}
		
		if (!TextUtils.isEmpty(mRouletteLotteryInfor.getDrawInstruction())) {
		}
		
		if (isSettingVisible) {
		}
	}

	/**
	 * To obtain the internal widgets.
	 */
	public void initView(View rootView) {
		mStartBt = (ImageView) rootView.findViewById(R.id.start_bt);
		mStartBt.setOnClickListener(this);
		rotemot_relative = (RelativeLayout) rootView
				.findViewById(R.id.rotemot_relative);
		mTextView1 = (TextView) rootView.findViewById(R.id.text1);
		mTextView2 = (TextView) rootView.findViewById(R.id.text2);
		mTextView3 = (TextView) rootView.findViewById(R.id.text3);
		mTextView4 = (TextView) rootView.findViewById(R.id.text4);
		mTextView5 = (TextView) rootView.findViewById(R.id.text5);
		mTextView6 = (TextView) rootView.findViewById(R.id.text6);
		mTextView7 = (TextView) rootView.findViewById(R.id.text7);
		mTextView8 = (TextView) rootView.findViewById(R.id.text8);
		
		mWebViewSetting = (WebView) rootView
				.findViewById(R.id.lottery_setting);
		mWebViewSetting.getSettings().setJavaScriptEnabled(true);
		
		mAppsEmptyView = (AppsEmptyView) rootView.findViewById(R.id.lottery_empty);
		mLinearLayoutContent = (LinearLayout) rootView.findViewById(R.id.lottery_content);
		// INVISIBLE rather than GONE, so the content keeps its layout space until data arrives.
		mLinearLayoutContent.setVisibility(View.INVISIBLE);
		
		// The empty view fills the screen, using the dimensions stored by the splash activity.
		mAppsEmptyView.getLayoutParams().width = AppsSplashActivity.screenWidth;
		mAppsEmptyView.getLayoutParams().height = AppsSplashActivity.screenHeight;
	}

	/**
	 * Server return data processing
	 */
	@SuppressWarnings("unused")
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// Both loading dialogs are closed first, whichever request finished.
		if (null != loginDialog) {
			onCancelLoadingDialog();
		}
		if (mPostloginDialog.isShowing()) {
			mPostloginDialog.dismiss();
		}

		if (action.equals(mUrl)) {
			if (responseData != null) {
				try {
					JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
					// Reason 2 means no activity: a dialog is shown, the content is hidden and any
					// earlier data is kept.
					if (jsonObject.has("reason") && jsonObject.getInt("reason") == 2) {
						showUnableLottetyDialog(mContext.getResources().getString(R.string.No_activity));
						mLinearLayoutContent.setVisibility(View.GONE);
						return;
					}
					// If parsing throws, the exception is logged and mRouletteLotteryInfor keeps
					// its previous value, which may still be null.
					mRouletteLotteryInfor = RouletteLotteryInfor.createFromJSON(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (mRouletteLotteryInfor != null) {
					// The saved used count is loaded before the allowed count so both describe the
					// same activity. Reason 3 still shows the wheel but warns that the activity
					// has expired.
					getattendTimes();
					attendTimes = mRouletteLotteryInfor.getAttendTimes();
					mAppsEmptyView.setVisibility(View.GONE);
					mLinearLayoutContent.setVisibility(View.VISIBLE);
					RefreshView();
					if (mRouletteLotteryInfor.getReason() == 3) {
						showUnableLottetyDialog(mContext.getResources().getString(R.string.expired));
					}
				} else {
					mLinearLayoutContent.setVisibility(View.GONE);
				}
			}
			
		} else if (action.equals(drawmUrl)) {
			if (responseData != null) {
				Log.i("gdc", "drawmUrl--responseData" + responseData);
				try {
					// 初始化数据
					JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
					if (jsonObject == null) {
						NetworkNotSmoothDialog();
						return;
					}
					
					// Status 1 means the prizes are gone and status 2 means expired. Any other
					// status leaves mDrawActivity null, because onClick cleared it, so the start
					// button is re-enabled below.
					if (jsonObject.has("status")) {
						if (jsonObject.getInt("status") == 1) {
							showPrizeSmokedDialog();
							return;
						} else if (jsonObject.getInt("status") == 2) {
							showUnableLottetyDialog(mContext.getResources().getString(R.string.expired));
							return;
						}
					} else {
						mDrawActivity = DrawActivity.createFromJSON(jsonObject);
					}
					if (mDrawActivity != null) {
						// The server's allowed count replaces the local one only when it is
						// positive.
						if (mDrawActivity.getDrawActivity().getAttendTimes() > 0) {
							attendTimes = mDrawActivity.getDrawActivity().getAttendTimes();
						}
						// The limit is checked again here, e.g. 3 allowed and 3 used shows the
						// finished dialog without spinning.
						if (attendTimes <= mTodayAttentionTimae) {
							finishLottery();
							return;
						}
						if (!TextUtils.isEmpty(mDrawActivity.getName()) && mRouletteLotteryInfor != null && mRouletteLotteryInfor.getDrawPrizes() != null && mRouletteLotteryInfor.getDrawPrizes().size() > 0) {
							int position = -1;
							Random mRandom = new Random();
							// The prize is matched by name and the loop does not stop at a match,
							// so with duplicate names the last one wins.
							for (int i = 0; i < mRouletteLotteryInfor.getDrawPrizes().size(); i++) {
								if (mDrawActivity.getName().equals(mRouletteLotteryInfor.getDrawPrizes().get(i).getName())) {
									position = i;
								}
							}
							//数据请求正确
							if (position >= 0) {
								// Each slot spans 45 degrees. For position 2 and offset 10, radius
								// = 360 - 90 - 10 = 260, and the wheel turns from preRadius to
								// 7200 + 260 = 7460 degrees: 20 full turns, then landing inside
								// the slot. An offset of 0 to 44 keeps the stop within the slot's
								// span.
								int randomOffset = mRandom.nextInt(45);
								selectedPosition = position;
								float radius = 360 - position * 45 - randomOffset;
								RotateAnimation animation = new RotateAnimation(preRadius, 20 * 360 + radius, Animation.RELATIVE_TO_SELF, 0.5f,
										Animation.RELATIVE_TO_SELF, 0.5f);
								// 设置动画监听
								animation.setAnimationListener(this);
								// 设置动画播放完是否保持播放完后的状态
								animation.setFillAfter(true);
								// 设置动画的播放时间
								animation.setDuration(4 * 1000);
								// Stores 260 rather than 7460; the two angles look the same, so
								// the next spin starts where this one visually stopped.
								// setFillAfter keeps the wheel at that angle after the animation
								// ends.
								preRadius = radius;
								// 把动画设置为匀速
								animation.setInterpolator(new LinearInterpolator());
								@SuppressWarnings({ "static-access" })
								AnimationSet set = new AnimationSet(true);
								// 控件开始执行动画
								rotemot_relative.startAnimation(animation);
								
								//记录次数
								mTodayAttentionTimae = mTodayAttentionTimae + 1;
								saveattendTimes();
							} else {
								// A prize name that is on no slot gives no spin; the button is
								// only re-enabled.
								mStartBt.setEnabled(true);
							}
						} else {
							mStartBt.setEnabled(true);
						}
					} else {
						mStartBt.setEnabled(true);
					}
				} catch (Exception e) {
					// Any parse or field error re-enables the start button so the user can try
					// again.
					mStartBt.setEnabled(true);
					e.printStackTrace();
				}
			} else {
				mStartBt.setEnabled(true);
			}
		} else if (action.equals(destUrl)) {
			if (responseData != null) {
				boolean isSuccessfull = false;
				String myreason = null;
				JSONObject obj = null;
				// An empty reply counts as a failed submission.
				if (!TextUtils.isEmpty(responseData)) {
					// The wrapper is removed by hand: the text runs from the first brace up to
					// and including the last brace, so plain JSON and JSONP replies both parse.
					int startIndex = responseData.indexOf("{");
					int endIndex = responseData.lastIndexOf("}") + 1;
					if (startIndex >= 0 && endIndex > startIndex) {
						responseData = responseData.substring(startIndex, endIndex);
					}
					try {
						obj = new JSONObject(responseData);
						if (obj.has("result")) {
							myreason = obj.getString("result");
						}
						// A missing status makes getInt throw, which also counts as a failure.
						// Only status 1 counts as success.
						int status = obj.getInt("status");
						if (status == 1) {
							isSuccessfull = true;
						} else if (status == 2) {
							isSuccessfull = false;
						} else {
							isSuccessfull = false;
						}
					} catch (Exception e) {
						isSuccessfull = false;
					}

				} else {
					isSuccessfull = false;
				}
				if (isSuccessfull) {
					// A successful reply that carries an "over" key shows the prize-over message
					// instead of the success message.
					if (obj.has("over")) {
						DialogMessage(R.string.prize_is_over);
					}else{
						final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(mContext);
						appsDialogView.show();
						appsDialogView.setTimesDialogMessage(R.string.sumbit_sucess);
						appsDialogView.setDialogTimesSubmitButText(R.string.sure);
						appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
							
							@Override
							public void DialogRightBTOnClick() {
								
							}
							
							@Override
							public void DialogLeftBTOnClick() {
								
							}
							
							@Override
							public void DialogOneButton() {
								appsDialogView.DialogCancel();
							}
							
							@Override
							public void callBack() {
								
							}
						});
						
					}
				} else {
					// On failure the server's result text is shown, or a generic failure text when
					// there is none. A result of "over" shows the prize-over message instead.
					if (TextUtils.isEmpty(myreason)) {
						myreason = mContext.getResources().getString(R.string.sumbit_faile);
					}
					// 提交不成功时判断是否返回over
					if (!TextUtils.isEmpty(myreason) && myreason.equals("over")) {
						DialogMessage(R.string.prize_is_over);
					}else{
						final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(mContext);
						appsDialogView.show();
						appsDialogView.setTimesDialogMessage(myreason);
						appsDialogView.setDialogTimesSubmitButText(R.string.sure);
						appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
							
							@Override
							public void DialogRightBTOnClick() {
								
							}
							
							@Override
							public void DialogLeftBTOnClick() {
								
							}
							
							@Override
							public void DialogOneButton() {
								appsDialogView.DialogCancel();
							}
							
							@Override
							public void callBack() {
								
							}
						});
						
					}
				}
			}
		}

	}

	/**
	 * One-button dialog showing the given string resource; its button only closes the dialog.
	 */
	public void DialogMessage(int prizeIsOver) {
		final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(mContext);
		appsDialogView.show();
		appsDialogView.setTimesDialogMessage(prizeIsOver);
		appsDialogView.setDialogTimesSubmitButText(R.string.sure);
		appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

			@Override
			public void DialogRightBTOnClick() {
				
			}
			
			@Override
			public void DialogLeftBTOnClick() {
				
			}
			
			@Override
			public void DialogOneButton() {
				appsDialogView.DialogCancel();
			}
			
			@Override
			public void callBack() {
				
			}
		});
	}

	@Override
	public void onDestroyView() {
		//保存抽奖次数
		saveattendTimes();
		
		rotemot_relative.clearAnimation();
		rotemot_relative.setEnabled(true);
		selectedPosition = 0;
		attendTimes = 0;
		preRadius = 0;
		
		super.onDestroyView();

	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// On failure, the activity request disables start and hides the content. The draw request
		// shows the network dialog, whose buttons re-enable start. The submission shows a generic
		// failure dialog.
		if (null != loginDialog) {
			onCancelLoadingDialog();
		}
		if (mPostloginDialog.isShowing()) {
			mPostloginDialog.dismiss();
		}
		if (action.equals(mUrl)) {
			mStartBt.setEnabled(false);
			mLinearLayoutContent.setVisibility(View.GONE);
		} else if (action.equals(drawmUrl)) {
			NetworkNotSmoothDialog();
		} else if (action.equals(destUrl)) {
			final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.sumbit_faile);
			appsDialogView.setDialogSubmitButText(R.string.sure);
			appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
				
				@Override
				public void DialogRightBTOnClick() {
				}
				
				@Override
				public void DialogLeftBTOnClick() {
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
	}

	/**
	 * 抽奖结束
	 */
	public void finishLottery() {
		// The start button is re-enabled only through this dialog's button or its callBack.
		final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(mContext);
		String title = mContext.getResources().getString(R.string.lottery_finish);
		appsDialogView.show();
		appsDialogView.setTimesDialogMessage(title);
		appsDialogView.setDialogTimesSubmitButText(R.string.sure);
		appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

			@Override
			public void DialogRightBTOnClick() {

			}

			@Override
			public void DialogLeftBTOnClick() {

			}

			@Override
			public void DialogOneButton() {
				mStartBt.setEnabled(true);
				appsDialogView.DialogCancel();
			}

			@Override
			public void callBack() {
				mStartBt.setEnabled(true);
				appsDialogView.DialogCancel();
			}
		});
	}
	
	/**
	 * 显示不可抽奖dialog
	 */
	public void showUnableLottetyDialog(String message) {
		// Shows the message with one closing button and leaves the start button as it is.
		final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(mContext);
		appsDialogView.show();
		appsDialogView.setTimesDialogMessage(message);
		appsDialogView.setDialogTimesSubmitButText(R.string.sure);
		appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

			@Override
			public void DialogRightBTOnClick() {

			}

			@Override
			public void DialogLeftBTOnClick() {

			}

			@Override
			public void DialogOneButton() {
				appsDialogView.DialogCancel();
			}

			@Override
			public void callBack() {

			}
		});
	}

	/**
	 * Event processing
	 */
	@Override
	public void onClick(View v) {
		// The button is disabled at once to block repeated taps; each reply path decides whether
		// to re-enable it. The draw is sent while the remaining count is at least 0, and the exact
		// limit is checked again when the reply arrives. Without activity data the button simply
		// stays disabled.
		if (v == mStartBt) {
			mStartBt.setEnabled(false);
			if (mRouletteLotteryInfor != null) {
				if (attendTimes-mTodayAttentionTimae >= 0) {
					mDrawActivity = null;
					indrawData();
				}else{
					mStartBt.setEnabled(false);
					finishLottery();
				}
			}else{
				mStartBt.setEnabled(false);
			}
			
		}
	}

	/**
	 * Mission to cancel the pop-up tip
	 */
	@Override
	public void onCancelLoadingDialog() {
		// Only loginDialog is closed here; mPostloginDialog is closed separately in the callbacks.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
	
	/**
	 * 奖品已领完Dialog
	 */
	public void showPrizeSmokedDialog() {
		// The start button is re-enabled by the dialog's button or its callBack.
		final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(mContext);
		appsDialogView.show();
		appsDialogView.setTimesDialogMessage(R.string.PrizeSmoked_turntable);
		appsDialogView.setDialogTimesSubmitButText(R.string.sure);
		appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
			
			@Override
			public void DialogRightBTOnClick() {
			}
			
			@Override
			public void DialogLeftBTOnClick() {
				
			}
			
			@Override
			public void DialogOneButton() {
				appsDialogView.DialogCancel();
				mStartBt.setEnabled(true);
			}
			
			@Override
			public void callBack() {
				mStartBt.setEnabled(true);
			}
		});
	}

	/**
	 * 转盘停止后恢复抽奖按钮并显示结果
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {
		// The result is shown only when selectedPosition is within the prize list and a draw
		// result exists. A win opens the winner form titled with the slot's prize name, using the
		// activity's prompt or a default text.
		mStartBt.setEnabled(true);
		if (mRouletteLotteryInfor != null
				&& mRouletteLotteryInfor.getDrawPrizes() != null
				&& selectedPosition < mRouletteLotteryInfor.getDrawPrizes().size() && mDrawActivity != null) {
			if(mDrawActivity.isWin()){
				if (!TextUtils.isEmpty(mRouletteLotteryInfor.getPrompt())) {
					createDialog(mContext.getResources()
							.getString(R.string.lottery_hit) + "【"
							+ mRouletteLotteryInfor.getDrawPrizes().get(selectedPosition)
									.getName() + "】",
							mRouletteLotteryInfor.getPrompt());
				} else {
					createDialog(
							mContext.getResources().getString(
									R.string.lottery_hit)
									+ "【"
									+ mRouletteLotteryInfor.getDrawPrizes()
											.get(selectedPosition).getName() + "】",
							mContext.getResources().getString(
									R.string.lottery_userinformation));
				}
			}else{
				// On a loss the remaining count is reported, e.g. 5 allowed and 2 used shows 3.
				// When no draws remain, the finished dialog is shown instead.
				if (attendTimes-mTodayAttentionTimae > 0) {
					//中奖失败
					mStartBt.setEnabled(true);
					final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(mContext);
					String title = mContext.getResources().getString(R.string.lottery_faile_hit_before) + (attendTimes-mTodayAttentionTimae) + mContext.getResources().getString(R.string.lottery_faile_hit_after);
					appsDialogView.show();
					appsDialogView.setTimesDialogMessage(title);
					appsDialogView.setDialogTimesSubmitButText(R.string.sure);
					appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

						@Override
						public void DialogRightBTOnClick() {

						}

						@Override
						public void DialogLeftBTOnClick() {

						}

						@Override
						public void DialogOneButton() {
							appsDialogView.DialogCancel();
						}

						@Override
						public void callBack() {

						}
					});
				}else if (attendTimes-mTodayAttentionTimae == 0) {
					finishLottery();
				}
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}
	
	/**
	 * @param title
	 * @param message
	 *            创建中奖视图
	 */
	private void createDialog(String title, String message) {

		// The left button submits only when the form reports valid input. The right button, the
		// single button and callBack all close the form and open callDialog's confirmation.
		final AppsRouletteDialogView appsDialogView = new AppsRouletteDialogView(
				mContext);
		appsDialogView.show();
		appsDialogView.setDialogMessage(message);
		appsDialogView.setDialogTitle(title);
		appsDialogView.setDialogLeftButText(R.string.sure);//提交
		appsDialogView.setDialogRightButText(R.string.quit); // 取消
		appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

			@Override
			public void DialogRightBTOnClick() {
				appsDialogView.DialogCancel();
				callDialog();
			}

			@Override
			public void DialogLeftBTOnClick() {//提交
				if (appsDialogView.isValid()) {
					appsDialogView.DialogCancel();
					postData(appsDialogView.getUserName(),
							appsDialogView.getPhoneNumber());
				}
			}

			@Override
			public void DialogOneButton() {
				appsDialogView.DialogCancel();// 取消对话框
				callDialog();
			}

			@Override
			public void callBack() {
				appsDialogView.DialogCancel();// 取消对话框
				callDialog();
			}
		});
	}
	
	/**
	 * 关闭中奖视图后的确认对话框，右键重新打开中奖视图
	 */
	public void callDialog() {
		// Confirmation after the winner form closes. The right button reopens the form for the
		// same selectedPosition; the other buttons close it, and the details are then not
		// submitted.
		final AppsDialogView appsDialogView = new AppsDialogView(mContext, 2);
		appsDialogView.show();
		appsDialogView.setDialogMessage(R.string.diaog_call);
		appsDialogView.setDialogLeftButText(R.string.sure);
		appsDialogView.setDialogRightButText(R.string.quit);
		appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

			@Override
			public void callBack() {

			}

			@Override
			public void DialogRightBTOnClick() {
				appsDialogView.DialogCancel();
				if (!TextUtils.isEmpty(mRouletteLotteryInfor.getPrompt())) {
					createDialog(mContext.getResources()
							.getString(R.string.lottery_hit) + "【"
							+ mRouletteLotteryInfor.getDrawPrizes()
									.get(selectedPosition).getName() + "】",
							mRouletteLotteryInfor.getPrompt());
				} else {
					createDialog(
							mContext.getResources().getString(
									R.string.lottery_hit)
									+ "【"
									+ mRouletteLotteryInfor.getDrawPrizes()
											.get(selectedPosition).getName() + "】",
							mContext.getResources().getString(
									R.string.lottery_userinformation));
				}
			}

			@Override
			public void DialogOneButton() {
				appsDialogView.DialogCancel();
			}

			@Override
			public void DialogLeftBTOnClick() {
				appsDialogView.DialogCancel();
			}
		});
	}

	/**
	 * 网络不畅提示
	 */
	public void NetworkNotSmoothDialog() {
		// Left, right and callBack re-enable the start button; DialogOneButton only closes the
		// dialog.
		final AppsDialogView appsDialogView = new AppsDialogView(mContext, 2);
		appsDialogView.show();
		appsDialogView.setDialogMessage(R.string.network_is_not_smooth_turntable);
		appsDialogView.setDialogLeftButText(R.string.sure);
		appsDialogView.setDialogRightButText(R.string.quit);
		appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

			@Override
			public void callBack() {
				mStartBt.setEnabled(true);
			}

			@Override
			public void DialogRightBTOnClick() {
				appsDialogView.DialogCancel();
				mStartBt.setEnabled(true);
			}

			@Override
			public void DialogOneButton() {
				appsDialogView.DialogCancel();
			}

			@Override
			public void DialogLeftBTOnClick() {
				appsDialogView.DialogCancel();
				mStartBt.setEnabled(true);
			}
		});
	}


}
