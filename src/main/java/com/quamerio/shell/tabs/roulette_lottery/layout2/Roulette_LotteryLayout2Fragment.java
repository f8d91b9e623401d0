/*
 * Runs a scratch-card lottery screen. It fetches the current draw activity, then requests one draw
 * at a time and puts the prize text under an EraseView for the user to scratch. Three requests
 * share this one listener: the activity request (mUrl), the drawing request (drawmUrl) and the
 * winner submission (destUrl). httpRequestDidFinish tells them apart by comparing the action
 * string with each stored URL. When EraseView reports a reveal, ShowResult counts the attempt,
 * saves it and opens a win or retry dialog; StartNextErase loops back to a new draw while
 * attendTimes exceeds mTodayAttentionTimae. The attempt count is stored in local config under a
 * key built from the activity's activation time and id.
 */
package com.quamerio.shell.tabs.roulette_lottery.layout2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsHttpRequest.AppsHttpRequestListener;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsDialogView.DialogBtClickinterfaceListen;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsLoadingDialog.AppsLoadingDialogListener;
import com.quamerio.base.views.AppsRouletteDialogView;
import com.quamerio.base.views.AppsRouletteTimesDialogView;
import com.quamerio.base.views.EraseScrollView;
import com.quamerio.base.views.EraseView;
import com.quamerio.base.views.EraseView.showTextHitListen;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.DrawActivity;
import com.quamerio.base.vo.nh.RouletteLotteryInfor;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the HTTP listener for all three requests, the click handler for the two tab buttons, the
 * cancel listener for both loading dialogs, and the hint and result callback target of EraseView.
 */
@SuppressLint({ "ValidFragment", "ResourceAsColor" })
public class Roulette_LotteryLayout2Fragment extends AppsRootFragment implements AppsHttpRequestListener , OnClickListener,AppsLoadingDialogListener,showTextHitListen{

	private EraseView mEraseView;                 //刮奖桌面
	private TextView  mTextView;                  //中奖内容
	private WebView  mWebViewleft;                //中奖规则
	private WebView  mWebViewRight;               //活动说明
	private LinearLayout mLinearLayoutContent;      //（中奖规则和中奖说明）布局内容
	private EraseScrollView mEraseScrollView;       //刮奖布局
	private RelativeLayout    mEraseRelative;       //包裹桌面的相对布局
	private TextView   mHitTextView;                //hit
	private RelativeLayout   mRelativeLayout;
	private LinearLayout   mLinearLayout;
    private AppsImageView mAppsImageView;
	private LinearLayout   mLinearLayoutLeft ,mLinearLayoutRight;   //中奖规则和活动说明的按钮
	protected String mUrl;                           //获取抽奖的url
	protected String drawmUrl;                       //抽奖的url
	private FragmentActivity mContext;               //activity
	private AppsHttpRequest httpRequest;             //sever请求
	// Image cache map handed to AppsImageView.startReSizeLoadImage when the banner comes from the
	// server.
	private HashMap<String,Object> imageMap = new HashMap<String, Object>();
	protected AppsLoadingDialog loginDialog;         //提示语
	// Fallback banner loaded from assets; RefreshView reloads it on every call that has no server
	// picture.
	private Bitmap defaultBitmap;

	// Selected tab: true shows the prize-rule web view and false shows the description web view;
	// RefreshView applies it last.
	private boolean isSettingVisible = true;        //动态布局标志(规则说明和使用说明的布局显示)
	// Stays null until the first activity response parses; onResume refetches while it is null or
	// its reason is not 1.
	private RouletteLotteryInfor   mRouletteLotteryInfor;   //存储总的抽奖信息
	private DrawActivity mDrawActivity;              //每次抽奖信息
	// Allowed draws, taken from the activity info and replaced by any positive value in a later
	// draw response.
	private int attendTimes;						//允许抽取的次数
	// Attempts already used; restored by getattendTimes, incremented only in ShowResult, and
	// written back by saveattendTimes.
	private int mTodayAttentionTimae = 0;         //当天抽取次数
	protected AppsEmptyView mAppsEmptyView;
	protected String  ServerUrL;
	// Stays null until postData runs, so before that no response can match the submit branch.
	String destUrl;
	// Used only while a submission is posted; both finish and fail handlers dismiss it whatever
	// request completed.
	protected AppsLoadingDialog mPostloginDialog;    //提交数据的提示框
	

	
	// Fragments are recreated by the framework through a public no-argument constructor; the
	// second constructor passes the activity and container id to AppsRootFragment.
	public Roulette_LotteryLayout2Fragment() {
	}
    public Roulette_LotteryLayout2Fragment(
			AppsFragmentActivity activity, int containerId) {
			super(activity, containerId);
				
			}
	    @Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);	
			// Every later call uses this context, so onCreate, which builds httpRequest from it,
			// relies on onAttach having run first.
			mContext = (FragmentActivity) activity;
		}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = mContext;
		// Shared request object for the activity and drawing requests; postData builds its own
		// instance.
		httpRequest = new AppsHttpRequest(mContext);
		// Base server address for mUrl and drawmUrl; postData reads the server address again
		// itself.
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer(); 

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mContext = mContext;
		View view = inflater.inflate(
				R.layout.fragment_tabs_roulette_lottery_layout2_view, container, false);
		  // Both dialogs register this fragment as their listener, so cancelling either one calls
		  // onCancelLoadingDialog.
		  loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this); 
		  mPostloginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this); 
		initView(view);
		return view;
	}
	// Restores the used-attempt count. The key joins activation time and id with an underscore,
	// e.g. time A and id 7 give "A_7". A failed read keeps the -1 default, and any negative value
	// resets the count to 0.
	public void getattendTimes(){
		if (mRouletteLotteryInfor == null) {
			return;
		}
		String key = new StringBuffer().append(mRouletteLotteryInfor.getActivationTime()).append("_").append(mRouletteLotteryInfor.getId()).toString();
		Integer  tempattendTimes = -1;
		try {
			tempattendTimes = (Integer) AppsLocalConfig.readConfig(mContext, "Scratch", key, -1, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tempattendTimes >= 0) {
			mTodayAttentionTimae= tempattendTimes;
		}else {
			mTodayAttentionTimae = 0;
		}
	}
	// Writes the count under the same key that getattendTimes reads. It does nothing until
	// activity info exists, and runs after each increment in ShowResult and in onDestroyView.
	public void saveattendTimes(){
		if (mRouletteLotteryInfor == null) {
			return;
		}
		
		String key = new StringBuffer().append(mRouletteLotteryInfor.getActivationTime()).append("_").append(mRouletteLotteryInfor.getId()).toString();
		AppsLocalConfig.saveConfig(mContext, "Scratch", key,mTodayAttentionTimae, 1,true);
	}
	
	@Override
	public void onResume() {
		// A first visit, or any reason other than 1, refetches the activity. With an open
		// activity, the cached info is reused: e.g. attendTimes 3 and count 1 leave 2 draws, so a
		// new draw is requested; a count of 3 hides the scratch surface without a request.
		if (mRouletteLotteryInfor==null||mRouletteLotteryInfor.getReason()!=1) {
			initData();
		}else{
			if (attendTimes-mTodayAttentionTimae>0) {
				mLinearLayoutContent.setVisibility(View.VISIBLE);
	 			RefreshView();
	 			indrawData();
			}else {
				mLinearLayoutContent.setVisibility(View.VISIBLE);
				mEraseView.mAbleErase = false;
				mEraseView.setVisibility(View.INVISIBLE);
				mHitTextView.setVisibility(View.INVISIBLE);
				RefreshView();
				
			}
			
			
		}
		super.onResume();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void initView(View view) {
		mRelativeLayout = (RelativeLayout) view.findViewById(R.id.relative_layout);
		mEraseView = (EraseView) view.findViewById(R.id.eraseview);
		mEraseView.mAbleErase = false;
		mTextView = (TextView) view.findViewById(R.id.textView1);
		mEraseRelative = (RelativeLayout) view.findViewById(R.id.earse_content);
		mLinearLayoutLeft = (LinearLayout) view.findViewById(R.id.linearLayout2_button1);
		mLinearLayoutRight = (LinearLayout) view.findViewById(R.id.linearLayout2_button2);
		mLinearLayoutLeft.setOnClickListener(this);
		mLinearLayoutRight.setOnClickListener(this);
		mLinearLayoutContent = (LinearLayout) view
				.findViewById(R.id.lottery_layout2_content);
		mLinearLayoutContent.setVisibility(View.INVISIBLE);
		mWebViewleft = (WebView) view
				.findViewById(R.id.lottery_layout2_setting);
		mWebViewRight = (WebView) view.findViewById(R.id.lottery_layout2_desc);
		mWebViewleft.setVisibility(View.GONE);
		mWebViewRight.setVisibility(View.GONE);
		mHitTextView = (TextView) view.findViewById(R.id.hit_erase);
		mEraseView.setshowTextHitListen(this);
		mAppsImageView = (AppsImageView) view.findViewById(R.id.bg_image);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.lottery_empty);
		// Sizes the empty view to the full screen using the dimensions stored by
		// AppsSplashActivity.
		mAppsEmptyView.getLayoutParams().width = AppsSplashActivity.screenWidth;
		mAppsEmptyView.getLayoutParams().height = AppsSplashActivity.screenHeight;
		mLinearLayout = (LinearLayout) view.findViewById(R.id.wave_linearout);
		// Banner height is 0.578125 of the screen width, e.g. a 640 px wide screen gives 370 px;
		// the container and the image share it.
		int height = (int) (AppsFragmentContainerActivity.screenWidth*0.578125F);
		mRelativeLayout.getLayoutParams().height = height;
		mAppsImageView.getLayoutParams().height = height;
		
		//计算浪带
		Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.draw_wave_bg);
		// The bitmap is decoded only to read its size; each wave tile is half its width and half
		// its height.
		int width= mBitmap.getWidth()/2;
		int tileHeight = mBitmap.getHeight()/2;
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width,
				tileHeight);
		int imageCount;
		// Ceiling division so the tiles cover the whole width: a 720 px screen with 100 px tiles
		// needs 7 plus 1 for the 20 px rest, giving 8; a 700 px screen needs exactly 7.
		if (AppsFragmentContainerActivity.screenWidth%(width)==0) {
			imageCount = AppsFragmentContainerActivity.screenWidth/width;
		}else{
		imageCount = AppsFragmentContainerActivity.screenWidth/width+1;
		}
		for (int i = 0; i < imageCount; i++) {
			ImageView mImage = new ImageView(mContext);
			mImage.setBackgroundResource(R.drawable.draw_wave_bg);
			mLinearLayout.addView(mImage, params1);
		}
	    mEraseScrollView =  (EraseScrollView)view.findViewById(R.id.mscrollview);
	    mEraseScrollView.setIgnoreView(mAppsImageView);
		 mEraseView.setVisibility(View.INVISIBLE);
		 mEraseRelative.setVisibility(View.INVISIBLE);

		
	}
	// Posts customizetabId to the get-activity endpoint. The URL is kept in mUrl because
	// httpRequestDidFinish and httpRequestDidFail route responses by matching it.
	public void initData(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("wechat_getDrawActivity.action");
		mUrl = stringBuffer.toString();		
		if (loginDialog!=null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		httpRequest.post(this, mUrl, params);
		
		}
	// Requests one draw for the current activity. It reads mRouletteLotteryInfor without a null
	// check, so it must run only after an activity response has been parsed; the URL is kept in
	// drawmUrl for routing.
	public void indrawData(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("drawActivityId", mRouletteLotteryInfor.getId());
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("wechat_drawing.action");
		drawmUrl = stringBuffer.toString();		
		if (loginDialog!=null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		httpRequest.post(this, drawmUrl, params);
		
		}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// Both loading dialogs are closed first, whichever of the three requests finished.
		onCancelLoadingDialog();
		if (mPostloginDialog.isShowing()) {
			mPostloginDialog.dismiss();}
		// Activity response. Reason 2 ends here with a message and hidden content, leaving any
		// earlier info in place.
		if (action.equals(mUrl)) {
			if (responseData != null) {
				try {
					JSONObject jsonObject = MainTools
							.subStringToJSONObject(responseData);
					//没有活动时
					if (jsonObject.has("reason")&&jsonObject.getInt("reason") == 2) {
						showUnableLottetyDialog(mContext.getResources()
								.getString(R.string.No_activity));
						mLinearLayoutContent.setVisibility(View.GONE);
						return;	
					}
					    // A parse exception is caught and leaves the earlier value, so on a first
					    // load the null check below hides the content.
					    mRouletteLotteryInfor = RouletteLotteryInfor.createFromJSON(jsonObject); 
					  
					
				} catch (Exception e) {
					e.printStackTrace();
				} 
				if (mRouletteLotteryInfor != null) {
					mAppsEmptyView.setVisibility(View.GONE);
                    mLinearLayoutContent.setVisibility(View.VISIBLE);
                    // attendTimes comes from the activity, then the stored count is restored, so
                    // the draws left equal attendTimes minus the stored count.
                    attendTimes = mRouletteLotteryInfor.getAttendTimes();
                    getattendTimes();
                    // Reason 3 hides the scratch parts and shows a message, but still renders the
                    // banner and instructions; any reason other than 1 or 3 only makes the content
                    // visible.
                    if (mRouletteLotteryInfor.getReason()==3) {
						mHitTextView.setVisibility(View.INVISIBLE);
						mEraseView.setVisibility(View.INVISIBLE);
						mTextView.setVisibility(View.INVISIBLE);
						showUnableLottetyDialog(mContext.getResources()
								.getString(R.string.activityed));
						mEraseRelative.setVisibility(View.INVISIBLE);
	 					RefreshView();
					}else if (mRouletteLotteryInfor.getReason()==1) {
						// Example: attendTimes 2 with a stored count of 0 starts a draw; with a
						// stored count of 2, StartNextErase(false) hides the surface and shows the
						// finish dialog.
						if (attendTimes-mTodayAttentionTimae>0) {
				 			RefreshView();
				 			indrawData();
						}else {
							RefreshView();
							StartNextErase(false);
						}
					}
				}else {
					mLinearLayoutContent.setVisibility(View.GONE);
				}
					
			}

		} 
		else if (action.equals(drawmUrl)) {
				
			if (responseData != null) {
				try {
					JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
					// An unparseable draw body is treated like a network failure and offers a
					// retry.
					if (jsonObject==null) {
						NetworkNotSmoothDialog();
						return;
					}
					 //中奖结束
					if(jsonObject.has("status")){
						mEraseRelative.setVisibility(View.INVISIBLE);
						mEraseView.mAbleErase = false;
						mEraseView.setVisibility(View.INVISIBLE);
						mHitTextView.setVisibility(View.INVISIBLE);
						 if (jsonObject.getInt("status")==1) {
							mHitTextView.setVisibility(View.INVISIBLE);
							mEraseView.setVisibility(View.INVISIBLE);
							mTextView.setVisibility(View.INVISIBLE);
							showUnableLottetyDialog(mContext.getResources()
									.getString(R.string.expired));
							 
						}else if (jsonObject.getInt("status")==2) {
							mEraseRelative.setVisibility(View.INVISIBLE);
							mHitTextView.setVisibility(View.INVISIBLE);
							mEraseView.setVisibility(View.INVISIBLE);
							mTextView.setVisibility(View.INVISIBLE);
							showUnableLottetyDialog(mContext.getResources()
									.getString(R.string.activityed));
							mEraseRelative.setVisibility(View.INVISIBLE);
							return;
						}
						return;
					}
					    mDrawActivity = 
					        DrawActivity.createFromJSON(jsonObject); 

					    if (mDrawActivity != null) {
					    	// Zero or a negative value in the draw keeps the count from the
					    	// activity response.
					    	if (mDrawActivity.getDrawActivity().getAttendTimes()>0) {
					    		attendTimes = mDrawActivity.getDrawActivity().getAttendTimes();
					    	}
					    	// With no draws left, the prize is not shown and the finish path runs
					    	// instead.
					    	if (attendTimes<=mTodayAttentionTimae) {
					    		finishLottery();
					    		StartNextErase(false);
								return;
							}
							// The wrapper and surface are shown, the padded prize name is set on
							// mTextView and handed to the EraseView, and erasing is switched on
							// last.
							mEraseRelative.setVisibility(View.VISIBLE);
							mEraseView.setVisibility(View.VISIBLE);
							String name = mDrawActivity.getName();
							name =addBlank(name);
							AppsCommonUtil.getWordCount(name);
					    	mTextView.setText(name);
							mEraseView.setmTextView(mTextView);
							mEraseView.invalidate();
							mEraseView.mAbleErase = true;
						}else {
							NetworkNotSmoothDialog();
						}
					
				} catch (Exception e) {
					e.printStackTrace();
				} 
					
			}

		}
		
		// Submit response, checked on its own rather than in the chain above; destUrl is null
		// until postData runs.
		if (action.equals(destUrl)) {
			   if (responseData != null) {
				   String json = responseData;
				   JSONObject object = null;
				   boolean isSuccessfull = false;
				   String result = null;
				   if (!TextUtils.isEmpty(json)) {
					   // Strips the JSONP wrapper. It keeps the text from the first "{" up to and
					   // including the last "}". For example, vzmappcallback({"status":1}) and
					   // {"status":1} both become {"status":1}.
					   int start = json.indexOf("{");
					   int end = json.lastIndexOf("}") + 1;
					   // A body with no braces is left as is; the parse then fails and
					   // isSuccessfull stays false.
					   if (start >= 0 && end > start) {
						   json = json.substring(start, end);
					   }
					   // Any exception is swallowed into the failure branch. result is read before
					   // status, so a server message survives even when status is missing.
					   try {
						 object = new  JSONObject (json);  
						 if (object.has("result")) {
							   result = object.getString("result");
						}
						//成功
						  if (object.getInt("status")==1) {
							isSuccessfull = true;
							
					      	}
						
				} catch (Exception e) {
				}
				
				}
				//到底提交是否成功
				if (isSuccessfull) { 
					// A success carrying an "over" key shows the prize-over message and moves to
					// the next draw without the success dialog.
					if (object.has("over")) {
						DialogMessage(R.string.prize_is_over);
						StartNextErase(false);
						return;
					}
					// Success dialog; its button or its callBack goes on to StartNextErase(false).
					final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(mContext);
					appsDialogView.show();
					appsDialogView.setTimesDialogMessage(R.string.sumbit_sucess);
					appsDialogView.setDialogTimesSubmitButText(R.string.sure);
					appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
						
						@Override
						public void DialogRightBTOnClick() {
							
							
						}
						
						@Override
						public void DialogOneButton() {
							appsDialogView.DialogCancel();
							StartNextErase(false);
							
						}
						
						@Override
						public void DialogLeftBTOnClick() {	
						}

						@Override
						public void callBack() {
							StartNextErase(false);
						}

					});
				}else {
					
					// Failure: the server's result text is shown, or the generic failure string
					// when it is empty. A result of exactly "over" shows the prize-over message
					// and stops without starting another draw.
					String myreason = result;
					if (TextUtils.isEmpty(myreason)) {
						myreason = mContext.getResources().getString(R.string.sumbit_faile);
					}if (!TextUtils.isEmpty(myreason)&&myreason.equals("over")) {
						DialogMessage(R.string.prize_is_over);
						return;
					}
					final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(mContext);
					appsDialogView.show();
					appsDialogView.setTimesDialogMessage(myreason);
					appsDialogView.setDialogTimesSubmitButText(R.string.sure);
					appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
						
						@Override
						public void DialogRightBTOnClick() {
							
							
						}
						
						@Override
						public void DialogOneButton() {
							appsDialogView.DialogCancel();
							// After a failure, StartNextErase(true) either starts another draw or,
							// with none left, shows only the finish dialog and leaves the surface
							// as it is.
							StartNextErase(true);
						}

						@Override
						public void DialogLeftBTOnClick() {	
						}

						@Override
						public void callBack() {
							StartNextErase(true);
						}

					});
					
					
				}
		}
		}
	}
	//为字添加空格
	public String addBlank(String name) {
		// Names whose AppsCommonUtil.getWordCount value is 4 or more, and empty or null names,
		// come back unchanged. Otherwise a run of 4 minus the count blanks is appended twice: a
		// count of 1 gives 3 blanks twice, so 6 trailing spaces.
		if (!TextUtils.isEmpty(name)) {
			int size =  AppsCommonUtil.getWordCount(name);
	         if (size>=4) {
				return name;
			}
	         int len = 4- size;
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < len; i++) {
					sb.append(" ");
				}
				String blanks  = sb.toString();
	             name  = name + blanks;
	             name  = name + blanks;
	             
              
	     
		}
		
	       AppsCommonUtil.getWordCount(name);
			return name;
		
		
	}
	// Loads the banner from pic1 when it is non-empty, or from a bundled asset otherwise. It then
	// fills the rule and description web views and shows the tab that matches isSettingVisible.
	@SuppressLint("NewApi")
	public void RefreshView(){
		//设置中奖桌面背景图(服务器或者本地)
		   if (mRouletteLotteryInfor != null
				&& !"".equals(mRouletteLotteryInfor.getPic1())) {
			mAppsImageView.startReSizeLoadImage(
					mRouletteLotteryInfor.getPic1(),
					0, true, imageMap);
		} else {
			String defaultBgPath = "assets/projectinfo/www/css/draw_scratch_top_pic.png";
			try {
				defaultBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
						mContext, defaultBgPath);
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			// setBackground needs a newer API level, which the NewApi suppression covers.
			mAppsImageView.setBackground((new BitmapDrawable(defaultBitmap)));
		}
		
		   
		   // The instruction reads have no null check on mRouletteLotteryInfor; every caller runs
		   // only after the info is parsed.
		   if (!TextUtils.isEmpty(mRouletteLotteryInfor.getPrizeInstruction())) {
			   	mWebViewleft.setVisibility(View.VISIBLE);
				mWebViewleft.loadDataWithBaseURL("",
						mRouletteLotteryInfor.getPrizeInstruction(), "text/html",
						"UTF-8", "");
				}
			if (!TextUtils.isEmpty(mRouletteLotteryInfor.getDrawInstruction())) {
				mWebViewRight.setVisibility(View.VISIBLE);
				mWebViewRight.loadDataWithBaseURL("",
						mRouletteLotteryInfor.getDrawInstruction(), "text/html",
						"UTF-8", "");
			}
			// This final step overrides the visibility set above: the selected tab is shown even
			// with empty content, and the other one stays hidden even with content.
			if (isSettingVisible) {
				mWebViewleft.setVisibility(View.VISIBLE);
				mWebViewRight.setVisibility(View.GONE);
			} else {
				mWebViewleft.setVisibility(View.GONE);
				mWebViewRight.setVisibility(View.VISIBLE);
			}
		
		
	}
 
	@Override
	public void onDestroyView() {
		// The count is saved before the view is torn down, so a recreated view restores it in
		// getattendTimes.
		saveattendTimes();
		super.onDestroyView();
	}
		@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// Failure routing by URL: a failed activity request hides the content, a failed draw
		// offers a retry, and a failed submit shows a failure dialog and then continues with
		// StartNextErase(true).
		onCancelLoadingDialog();
		if (mPostloginDialog.isShowing()) {
			mPostloginDialog.dismiss();}
		if (action.equals(mUrl)) {
			mLinearLayoutContent.setVisibility(View.GONE);

		}else if(action.equals(drawmUrl)){
			NetworkNotSmoothDialog();
		}else if(action.equals(destUrl)){
			final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(mContext);
			appsDialogView.show();
			appsDialogView.setTimesDialogMessage(R.string.sumbit_faile);
			appsDialogView.setDialogTimesSubmitButText(R.string.sure);
			appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
				
				@Override
				public void DialogRightBTOnClick() {
					
					
				}
				
				@Override
				public void DialogOneButton() {
					appsDialogView.DialogCancel();
					StartNextErase(true);
					
				}
				
				@Override
				public void DialogLeftBTOnClick() {
				}

				@Override
				public void callBack() {
					appsDialogView.DialogCancel();
					StartNextErase(true);
				}
			});
			
		}
	}
	@Override
	public void onClick(View v) {
		// Switches tabs. A tap on the tab already shown returns early; isSettingVisible records
		// the choice so RefreshView restores it.
		if (v == mLinearLayoutLeft) {
			if (mWebViewleft.getVisibility() == View.VISIBLE) {
				return;
			}
			isSettingVisible = true;
				mLinearLayoutLeft
						.setBackgroundResource(R.drawable.lottery_layout2_select_left_bg);
				mLinearLayoutRight
						.setBackgroundResource(R.drawable.lottery_layout2_unselect_right_bg);

			mWebViewleft.setVisibility(View.VISIBLE);
			mWebViewRight.setVisibility(View.GONE);
		}
		if (v == mLinearLayoutRight) {
			if (mWebViewRight.getVisibility() == View.VISIBLE) {
				return;
			}
			isSettingVisible = false;
				mLinearLayoutRight
						.setBackgroundResource(R.drawable.lottery_layout2_select_left_bg);
				mLinearLayoutLeft
						.setBackgroundResource(R.drawable.lottery_layout2_unselect_right_bg);
			
			mWebViewleft.setVisibility(View.GONE);
			mWebViewRight.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog!=null) {
			loginDialog.dismiss();
		}
	
		
	}
	@Override
	public void hideTextHit() {
		mHitTextView.setVisibility(View.GONE);
		
	}
	@Override
	public void ShowTextHit() {
		mHitTextView.setVisibility(View.VISIBLE);
		
	}

	// Submits the winner's name and phone with the prize id from mDrawActivity, which must be set.
	// It uses a fresh AppsHttpRequest and returns true even when posting throws.
	private boolean postData(String name, String phone) {
			if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}

		destUrl = AppsDataInfo.getInstance(mContext).getServer()+"/wc_mg/wechat_addDrawRecord.action";
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		params.put("drawPrizeId", mDrawActivity.getId());
		params.put("phone", phone);
		try {
		 mPostloginDialog.show(AppsCommonUtil.getString(mContext, R.string.sumbiting));
			AppsHttpRequest httpRequest = new AppsHttpRequest(mContext);
			httpRequest.post(this, destUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;

	}
	// Prize form dialog. The left button submits only when the form is valid; the right button and
	// callBack close it and open callDialog, so the user moves between the form and that prompt.
	private void createDialog(String title,String message) {
		final AppsRouletteDialogView appsDialogView = new AppsRouletteDialogView(
				mContext);
		appsDialogView.show();
		appsDialogView.setDialogMessage(message);
		appsDialogView.setDialogTitle(title);
		appsDialogView.setDialogLeftButText(R.string.sure);
		appsDialogView.setDialogRightButText(R.string.quit);
		appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

			@Override
			public void DialogLeftBTOnClick() {
				if (appsDialogView.isValid()) {
					appsDialogView.DialogCancel();
					 postData(appsDialogView.getUserName(),
							 appsDialogView.getPhoneNumber());
					   
				}
			}

			@Override
			public void DialogRightBTOnClick() {
				appsDialogView.DialogCancel();
				callDialog();

			}

			@Override
			public void DialogOneButton() {
				// Moves to the next draw and also opens callDialog.
				appsDialogView.DialogCancel();
				StartNextErase(false);
				callDialog();

			}

			@Override
			public void callBack() {
				appsDialogView.DialogCancel();
				callDialog();
			}

		});
	}
	// Tells the user no draws remain; closing it, by button or callBack, switches erasing off.
	public  void finishLottery(){
		final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(mContext);
		String title  =  mContext.getResources().getString(R.string.lottery_finish);
		appsDialogView.show();
		appsDialogView.setTimesDialogMessage(title);
		appsDialogView.setDialogTimesSubmitButText(R.string.sure);
		appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
			
			@Override
			public void DialogRightBTOnClick() {
				
				
			}
			
			@Override
			public void DialogOneButton() {
				appsDialogView.DialogCancel();
				mEraseView.mAbleErase = false;
			}
			
			@Override
			public void DialogLeftBTOnClick() {
			}

			@Override
			public void callBack() {
				mEraseView.mAbleErase = false;
				appsDialogView.DialogCancel();
			}
		});
		
		
	}
	// Single-button message that only closes; it starts no further draw.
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
			public void DialogOneButton() {
				appsDialogView.DialogCancel();
			}
			
			@Override
			public void DialogLeftBTOnClick() {
				
			}

			@Override
			public void callBack() {
				
			}
		});
		
		
	}
	
	// Example: attendTimes 3 and count 2 clear the old draw, reset the surface with ReStartdraw
	// and request a new draw; at count 3 the finish dialog shows. Passing true skips hiding the
	// surface and hint.
	public void StartNextErase(boolean isshowDialog){
		if (attendTimes-mTodayAttentionTimae>0) {
			mDrawActivity = null;
			mEraseView.mAbleErase = false;
			mEraseView.setVisibility(View.VISIBLE);
			mEraseView.invalidate();
			mEraseView.ReStartdraw();
			indrawData();
		}else {
			if (isshowDialog) {
				finishLottery();
			} else {
				mEraseView.mAbleErase = false;
				mEraseView.setVisibility(View.INVISIBLE);
				mHitTextView.setVisibility(View.INVISIBLE);
				finishLottery();
			}
		}
		
	}
	// Index of the won prize in getDrawPrizes, found by name; callDialog reuses it to reopen the
	// form.
	private int position = -1;
	@Override
	public void ShowResult() {
		position = -1;
		// When several prizes share a name the last match wins; no match leaves -1, and the
		// position check below then opens no dialog.
		for (int i = 0; i < mRouletteLotteryInfor.getDrawPrizes().size(); i++) {
			if (mDrawActivity.getName().equals(mRouletteLotteryInfor.getDrawPrizes().get(i).getName())) {
				position = i;
			}
		}
		mTodayAttentionTimae++;
		saveattendTimes();
		if (mRouletteLotteryInfor!=null&&mRouletteLotteryInfor.getDrawPrizes()!=null&&position<mRouletteLotteryInfor.getDrawPrizes().size()) {
			if (mDrawActivity!=null&&position>=0) {
				if (mDrawActivity.isWin()) {
					if (!TextUtils.isEmpty(mRouletteLotteryInfor.getPrompt())) {
						createDialog(mContext.getResources().getString(R.string.lottery_hit)+"【"+mRouletteLotteryInfor.getDrawPrizes().get(position).getName()+"】", mRouletteLotteryInfor.getPrompt());
					} else {
						createDialog(mContext.getResources().getString(R.string.lottery_hit)+"【"+mRouletteLotteryInfor.getDrawPrizes().get(position).getName()+"】", mContext.getResources()
										.getString(R.string.lottery_userinformation));
					} 
				} else {
					//提示一下次中奖啥否则直接调用dilog
					if (attendTimes-mTodayAttentionTimae>0) {
						final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(mContext);
						// Example: attendTimes 3 and count 1 after the increment put 2 between the
						// before and after strings.
						String title  = mContext.getResources().getString(R.string.lottery_faile_hit_before)+(attendTimes-mTodayAttentionTimae)+mContext.getResources().getString(R.string.lottery_faile_hit_after);
						appsDialogView.show();
						appsDialogView.setTimesDialogMessage(title);
						appsDialogView.setDialogTimesSubmitButText(R.string.sure);
						appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
							
							@Override
							public void DialogRightBTOnClick() {
								
								
							}
							
							@Override
							public void DialogOneButton() {
								appsDialogView.DialogCancel();
								StartNextErase(false);
								
							}
							
							@Override
							public void DialogLeftBTOnClick() {	
							}

							@Override
							public void callBack() {
								StartNextErase(false);
							}

						});
					}else{
						finishLottery();
					}
				
				}
				
			}
			
		}
		
		
	}
	
	// Retry prompt after a failed draw: the left button starts the next draw with
	// StartNextErase(false), while the right button and callBack switch erasing off.
	public void  NetworkNotSmoothDialog(){
		final AppsDialogView appsDialogView;
			 appsDialogView = new AppsDialogView(mContext,2);
		appsDialogView.show();
		appsDialogView.setDialogMessage(R.string.network_is_not_smooth_scratch);
		appsDialogView.setDialogLeftButText(R.string.sure);
		appsDialogView.setDialogRightButText(R.string.quit);             
		appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

			@Override
			public void callBack() {
				mEraseView.mAbleErase = false;
			}

			
			@Override
			public void DialogRightBTOnClick() {
				appsDialogView.DialogCancel();
				mEraseView.mAbleErase = false;
			}

			@Override
			public void DialogOneButton() {
			  	appsDialogView.DialogCancel();
				
			}

			@Override
			public void DialogLeftBTOnClick() {
				appsDialogView.DialogCancel();
				StartNextErase(false);
			}

		});
				
	}
	// The left button gives up the form and starts the next draw. The right button rebuilds the
	// prize form from position and the prompt, falling back to the default text when the prompt is
	// empty.
	public void callDialog(){
		final AppsDialogView appsDialogView;
			 appsDialogView = new AppsDialogView(mContext,2);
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
                                	  createDialog(mContext.getResources().getString(R.string.lottery_hit)+"【"+mRouletteLotteryInfor.getDrawPrizes().get(position).getName()+"】", mRouletteLotteryInfor.getPrompt());
						} else {
							createDialog(mContext.getResources().getString(R.string.lottery_hit)+"【"+mRouletteLotteryInfor.getDrawPrizes().get(position).getName()+"】", mContext.getResources()
									.getString(R.string.lottery_userinformation));
						
						} 
			}

			@Override
			public void DialogOneButton() {
			  	appsDialogView.DialogCancel();
				
			}

			@Override
			public void DialogLeftBTOnClick() {
				appsDialogView.DialogCancel();
				StartNextErase(false);
			}

		});
	}
	
	
	// Single-button message that only closes; callers handle any hiding of views themselves.
	public void showUnableLottetyDialog(String message) {
		final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(mContext);
		appsDialogView.show();
		appsDialogView.setTimesDialogMessage(message);
		appsDialogView.setDialogTimesSubmitButText(R.string.sure);
		appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
			
			@Override
			public void DialogRightBTOnClick() {
				
				
			}
			
			@Override
			public void DialogOneButton() {
				appsDialogView.DialogCancel();
			}
			
			@Override
			public void DialogLeftBTOnClick() {
			}

			@Override
			public void callBack() {
			}

		});
		
		
	}
	

}
