/*
 * Shows the current tab's location-based coupons as a swipeable pager and lets the user check in
 * at most once per calendar day until a required count is reached, after which the coupon can be
 * used. On every resume, initData posts to the server. httpRequestDidFinish either parses the
 * reply through processGetLBS or falls back to the cache through DealCacheView. processLBS then
 * builds one ImageView per coupon, loads each coupon's stored check-in count and attaches the
 * pager adapter. Check-in counts and dates persist in a local table, reached through the inner
 * LBSDatabaseHelper and keyed by coupon id. The pager's current item picks the coupon that the
 * button, counter and lock layer reflect.
 */
package com.quamerio.shell.tabs.lbs_coupon.layout1;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.j256.ormlite.dao.Dao;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.LBS_COUPON;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsDateUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.LBSVO;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LBS_CouponLayout1Fragment extends AppsRootFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener, DialogInterface.OnClickListener, MKGeneralListener, AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener{
	/**
	 * When true, signIn compares the user's stored position with the coupon location before
	 * recording a check-in, and returns 3 when the user is too far away.
	 */
	private static final boolean CHECK_DIST = true;
	private static final long SINGNIN_TIME = 5 * 1000;
	protected FragmentActivity mContext;
	private ViewPager viewPager;
	/**
	 * Holds one ImageView per coupon in coupon-list order, so pager position n maps to both
	 * couponImages.get(n) and getCouponList().get(n).
	 */
	private List<ImageView> couponImages;
	protected RelativeLayout mRelativeLayoutcontent;
	private AppsPageControl mAppsPageControl;
	private AppsEmptyView emptyView;
	private TextView signinTextView;
	/**
	 * Holds the parsed server or cached response: the coupon list, the required check-in count,
	 * the location coordinates and the allowed distance. It stays null until a response is
	 * processed.
	 */
	private LBSVO m_pLBSVO;
	private LBSDatabaseHelper databaseHelper;
	private Button mRegistrationBt;
	protected RelativeLayout mRelativeregistrationLayoutcontent;

	/**
	 * Hold the user's last saved coordinates as decimal strings read from cache.data, with "0"
	 * meaning none was saved; the distance check in signIn reads them.
	 */
	String lat, lon;
	private GeoPoint currentPoint;
	
	protected AppsHttpRequest request;
	protected AppsLoadingDialog loginDialog;
	protected String mUrl;
	protected Boolean mOpenCache = false;
	protected RelativeLayout mSigninLayoutcontent;
	protected String ServerUrL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_lbs_coupon_layout1,
				container, false);
		// Decides both whether successful responses are saved to the cache and whether a failed or
		// empty response falls back to cached data.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		initView(view);

		lat = (String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLatitude", "0", 5);
		lon = (String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLongitude", "0", 5);
		// The GeoPoint is built only when both coordinates were saved and holds integer
		// microdegrees, so a latitude of "39.9" becomes about 39900000.
		if (!lat.equals("0") &&!lon.equals("0")) {
			currentPoint = new GeoPoint((int) (1E6 * Float.parseFloat(lat)),
					(int) (1E6 * Float.parseFloat(lon)));
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the tab refetches the data and rebuilds the pager
		// and its images.
		initData();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismisses the loading dialog so that it does not outlive the fragment's views when the
		// response has not arrived yet.
		onCancelLoadingDialog();
	}

	protected void initView(View view) {
		mRelativeLayoutcontent = (RelativeLayout)view.findViewById(R.id.lbs_coupon_content);
		// Makes each overlay background half transparent (128 of 255).
		mRelativeLayoutcontent.getBackground().setAlpha(128);

		mSigninLayoutcontent = (RelativeLayout)view.findViewById(R.id.signin_content_relative);
		mSigninLayoutcontent.getBackground().setAlpha(128);

		mRelativeregistrationLayoutcontent = (RelativeLayout)view.findViewById(R.id.registration_content_relative);
		mRelativeregistrationLayoutcontent.getBackground().setAlpha(128);
		
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		emptyView = (AppsEmptyView) view.findViewById(R.id.libs_coupon_emptyview_base);
		viewPager.setOnPageChangeListener(this);

		databaseHelper = new LBSDatabaseHelper();
		signinTextView = (TextView) view.findViewById(R.id.registration_count);
		mRegistrationBt = (Button) view.findViewById(R.id.button_signin);
		mRegistrationBt.setOnClickListener(this);

		// The button keeps its layout background if this asset bitmap cannot be read.
		String mRegistrationBtImageUrl="assets/projectinfo/www/css/btn-lbs-bg.png";
		Bitmap mRegistrationBtBitmap=null;
		try {
			mRegistrationBtBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, mRegistrationBtImageUrl);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(mRegistrationBtBitmap!=null){
			mRegistrationBt.setBackgroundDrawable(new BitmapDrawable(mRegistrationBtBitmap));
		}
		mAppsPageControl = (AppsPageControl) view.findViewById(R.id.libs_coupon_pagecontrol);
	}

	protected void initData() {
		// A new list on each load discards the previous ImageViews before processLBS adds fresh
		// ones.
		couponImages = new ArrayList<ImageView>();
		if (null == request) {
			request = new AppsHttpRequest(mContext);
		}

		Map<String, String> params = new HashMap<String, String>();
		// Sends the tab id and a JSONP callback name to ServerUrL/wc_mg/tabs_getLBS.action.
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		
		StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getLBS.action");
        mUrl=stringBuffer.toString();
		
		if (loginDialog != null)
			loginDialog.show(AppsCommonUtil.getString(mContext,R.string.youhui_loading));
		// The reply arrives later at httpRequestDidFinish or httpRequestDidFail, both of which
		// dismiss the dialog shown above.
		request.post(this, mUrl, params);
	}

	/**
	 * Records today's check-in for the given coupon and shows a toast for the result code: 0 means
	 * success, 1 already checked in today, 2 no location, and 3 outside the allowed area.
	 */
	private void signIn(LBSVO.LBSDetailVO lbsVo) {
		if (lbsVo == null)
			return;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date apiData = sdf.parse(m_pLBSVO.getToday());
			apiData = new Date();
			byte resultState = databaseHelper.signIn(lbsVo, apiData);

			if (resultState == 0) {
				// Mirrors the increment stored in the database, so the counter and lock layer
				// update without re-reading the table.
				lbsVo.setSign_in_no(lbsVo.getSign_in_no() + 1);
				Toast.makeText(mContext, "签到成功!", Toast.LENGTH_SHORT).show();
			} else {
				if (resultState == 1) {
					Toast.makeText(mContext, "您今天已经完成签到了!",
							Toast.LENGTH_SHORT).show();
				}
				if (resultState == 2) {
					Toast.makeText(mContext, "无法定位到您的周边，不能完成签到，请确认是否开启网络或定位功能!",
							Toast.LENGTH_SHORT).show();
				}
				if (resultState == 3) {
					Toast.makeText(mContext, "您不在签到的有效区域内，不能完成签到!",
							Toast.LENGTH_SHORT).show();
				}

			}
			
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// Refreshes the page for every result, including failed ones.
		refreshCurrentPage();

	}

	protected LBSVO.LBSDetailVO getCurrentDetailVO() {
		// Indexes the coupon list by pager position, so it relies on m_pLBSVO being set and on the
		// list covering the current item.
		return m_pLBSVO.getCouponList().get(viewPager.getCurrentItem());
	}
	
 
	/**
	 * Loads each coupon's stored count from the database, so progress survives refetches, and
	 * loads its image from the coupon URL into a full-size view.
	 */
	private void processLBS(LBSVO vos) {
		for (LBSVO.LBSDetailVO vo : vos.getCouponList()) {
			vo.setSign_in_no(databaseHelper.getSignInNo(vo));
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			AppsBitmapUtils.setBitmapWithURLNoScale(imageView,
					vo.getImageURL());
			couponImages.add(imageView);
		}
		
		// Attaches the adapter and sizes the page indicator only when at least one coupon image
		// exists.
		if(couponImages.size()>0){
			viewPager.setAdapter(new LBSPageAdaper());
			
			mAppsPageControl.setPageSize(couponImages.size());
			mAppsPageControl.setCurrentPage(0);
		}
		refreshCurrentPage();
	}

	/**
	 * MainTools unwraps the reply into a JSON array; when it has several elements, the last parsed
	 * LBSVO wins. Any exception is printed, and the views stay as they were.
	 */
	private void processGetLBS(String result) {
		try {
			m_pLBSVO = null;
			JSONArray jsonObjects = MainTools.subStringToJSONArray(result);
				for (int i = 0; i < jsonObjects.length(); i++) {

					JSONObject lbsJSONObj = jsonObjects.getJSONObject(i);
					LBSVO vo = LBSVO.createFromJSON(lbsJSONObj);
					m_pLBSVO = vo;

				}

				// A non-empty coupon list shows the pager, button and counter; otherwise only the
				// empty view is shown.
				if (m_pLBSVO!=null&&m_pLBSVO.getCouponList()!=null&&m_pLBSVO.getCouponList().size() > 0) {
					mRelativeLayoutcontent.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					mRegistrationBt.setVisibility(View.VISIBLE);
					signinTextView.setVisibility(View.VISIBLE);
					processLBS(m_pLBSVO);
				} else {
					mRelativeLayoutcontent.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					mRegistrationBt.setVisibility(View.GONE);
					signinTextView.setVisibility(View.GONE);
					emptyView.setEmptyContentShow();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Updates the button and counter for the newly selected coupon, then moves the page
		// indicator.
		refreshCurrentPage();
		mAppsPageControl.setCurrentPage(arg0);
	}

	protected void refreshCurrentPage() {
		refreshLockLayer();
		refreshSigninCount();
	}

	protected void refreshSigninCount() {
		LBSVO.LBSDetailVO lbsDetailVO = getCurrentDetailVO();
		if (lbsDetailVO == null)
			return;
		// Shows the check-ins still required; with getCheckInTimes() 5 and getSign_in_no() 2 the
		// counter reads 3.
		signinTextView.setText(String.valueOf(m_pLBSVO.getCheckInTimes()
				- lbsDetailVO.getSign_in_no()));

	}

	protected void refreshLockLayer(){
		LBSVO.LBSDetailVO detailVO = getCurrentDetailVO();
		if(detailVO==null)return;
		// While check-ins are below the required count, the lock layer covers the coupon and the
		// button shows one label; once the count is reached, the layer hides and the button shows
		// the other label.
		if (detailVO.getSign_in_no() < m_pLBSVO.getCheckInTimes()) {
			mRelativeregistrationLayoutcontent.setVisibility(View.VISIBLE);
			mRegistrationBt.setText(mContext.getResources().getString(R.string.immedate_registration));
		} else {
			mRelativeregistrationLayoutcontent.setVisibility(View.GONE);
			mRegistrationBt.setText(mContext.getResources().getString(R.string.able_to_user_coupon));
		}
	}
	
	@Override
	public void onClick(View v) {
		// Ignores clicks until a non-empty coupon list has been loaded.
		if(m_pLBSVO!=null&&m_pLBSVO.getCouponList()!=null&&m_pLBSVO.getCouponList().size()>0)
		{
			int i = v.getId();
			if (i == R.id.button_signin) {
				LBSVO.LBSDetailVO lbsDetailVO = getCurrentDetailVO();
				// Once enough check-ins exist, the button opens the use dialog instead of checking
				// in; onClick(DialogInterface, int) handles the three items by index.
				if (lbsDetailVO.getSign_in_no() >= m_pLBSVO.getCheckInTimes()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("优惠卷使用须知\n  每张优惠卷只能使用一次");
					
					builder.setItems(new String[] { "继续", "取消", "返回首页" }, this);
					builder.show();
				} else {
					signIn(lbsDetailVO);
				}
			}
		}
	}

	/**
	 * Opens the same use dialog, titled from a string resource, and does nothing while check-ins
	 * are still below the required count.
	 */
	protected void doUseCoupon() {
		LBSVO.LBSDetailVO lbsDetailVO = getCurrentDetailVO();
		if (lbsDetailVO.getSign_in_no() >= m_pLBSVO.getCheckInTimes()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(R.string.lbs_coupon);
			
			builder.setItems(new String[] { "继续", "取消", "返回首页" }, this);
			builder.show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Item 0 uses the coupon by resetting its stored and in-memory counts to 0, so check-ins
		// start over. Item 2 leaves through the activity's back action, and item 1 only closes the
		// dialog.
		if (which == 0) {
			databaseHelper.lockCoupon(getCurrentDetailVO());
			getCurrentDetailVO().setSign_in_no(0);
			refreshCurrentPage();
		} else if (which == 2) {
			mContext.onBackPressed();
		}

	}


	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Reports every fling as consumed, while the other gesture handlers here return false.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}


	/**
	 * The network and permission states reported through MKGeneralListener are ignored.
	 */
	@Override
	public void onGetNetworkState(int arg0) {
		
	}

	@Override
	public void onGetPermissionState(int arg0) {
		
	}

	public void onLongPress(MotionEvent e) {
		
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}


	public void onShowPress(MotionEvent e) {
		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest httpRequest,
			String urlPath, String result) {
		onCancelLoadingDialog();
		// An empty reply is handled as "no data" rather than as no network, so without a cached
		// result the empty view shows the empty-content message.
		if (TextUtils.isEmpty(result)) {
			DealCacheView(true);
		} else {
			if (result != null) {
				if(mOpenCache){
					// Stores the raw reply under the URL and tab id before parsing, so later
					// failures can rebuild the page from it.
					AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, fragmentInfo.getCustomizeTabId(), result, 1);// 保存cache
				}
				processGetLBS(result);
			}
		}
	}
	
	/**
	 * Returns null when caching is off or nothing is stored for this URL and tab.
	 */
	public LBSVO ReadCacheData(){
		LBSVO myLBSVO = null;
		if(mOpenCache){
			myLBSVO = AppsCacheManager.defaultManager().ReadLBSVOCache(mContext,  mUrl,  fragmentInfo.getCustomizeTabId());
		}
		return myLBSVO;
	}
	
	
	/**
	 * Cached data replaces m_pLBSVO only when some is found; otherwise whatever was loaded before
	 * is shown again. isHasNetWork chooses the empty-content message (true) or the no-network
	 * message (false).
	 */
	public void DealCacheView(boolean isHasNetWork) {
		if(mOpenCache){
			LBSVO myLBSVO = ReadCacheData();
			if (myLBSVO != null) {
				m_pLBSVO = myLBSVO;
			}
		}
		
		if (m_pLBSVO!=null&&m_pLBSVO.getCouponList()!=null&&m_pLBSVO.getCouponList().size() > 0) {
			mRelativeLayoutcontent.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			mRegistrationBt.setVisibility(View.VISIBLE);
			signinTextView.setVisibility(View.VISIBLE);
			processLBS(m_pLBSVO);
		} else {
			mRelativeLayoutcontent.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			
			mRegistrationBt.setVisibility(View.GONE);
			signinTextView.setVisibility(View.GONE);
			if (isHasNetWork) {
				emptyView.setEmptyContentShow();
			} else {
				emptyView.setNotNetShow();
			}
		}
	}
	
	
	@Override
	public void httpRequestDidFail(AppsHttpRequest httpRequest, String urlPath) {
		onCancelLoadingDialog();
		// With caching off, the no-network view is shown directly, and the button and counter
		// visibility are left unchanged.
		if(mOpenCache){
			DealCacheView(false);
		}else{
			mRelativeLayoutcontent.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setNotNetShow();
		}
	}
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null)
			loginDialog.dismiss();
	}
	/**
	 * The page count follows the coupon list, which matches couponImages because processLBS builds
	 * the images from that same list.
	 */
	protected class LBSPageAdaper extends PagerAdapter {

		@Override
		public int getCount() {
			return m_pLBSVO == null ? 0 : m_pLBSVO.getCouponList()
					.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page is keyed by its ImageView itself, which instantiateItem returns.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(couponImages.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(couponImages.get(position));
			return couponImages.get(position);
		}

	}

	/**
	 * Wraps the table of coupon rows; each row, keyed by coupon id, stores a check-in count and
	 * the last check-in date.
	 */
	protected class LBSDatabaseHelper{
		private DatabaseHelper m_pDatabaseHelper;
		public LBSDatabaseHelper(){
			m_pDatabaseHelper = new DatabaseHelper(mContext);
		}
		protected void lockCoupon(LBSVO.LBSDetailVO lbsVo){
			try {
				Dao<LBS_COUPON, Integer> dao = m_pDatabaseHelper.getLbsDao();
				// Throws when no row exists for the coupon; the catch prints the error and nothing
				// is saved. Setting the date to now makes any later check-in on the same day
				// return 1.
				LBS_COUPON coupon =  dao.queryForEq("id", lbsVo.getId()).get(0);
				coupon.setSign_in_no(0);
				coupon.setSign_in_Date(new Date());
				dao.update(coupon);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Returns 0 both when no row exists and when the query fails.
		 */
		protected int getSignInNo(LBSVO.LBSDetailVO detail){
			try {
				Dao<LBS_COUPON, Integer> dao = m_pDatabaseHelper.getLbsDao();
				List<LBS_COUPON> result = dao.queryForEq("id", detail.getId());
				if (result.size() == 0)
					return 0;
				LBS_COUPON coupon = result.get(0);
				return coupon.getSign_in_no();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return 0;
		}
		
		/**
		 * Returns 0 after a recorded check-in, 1 if one already happened today, 3 if the user is
		 * too far away, and -1 on a database error.
		 */
		protected byte signIn(LBSVO.LBSDetailVO lbsVo, Date date){
			try {
				Dao<LBS_COUPON, Integer> dao = m_pDatabaseHelper.getLbsDao();
				List<LBS_COUPON> result = dao.queryForEq("id", lbsVo.getId());
				if (currentPoint == null) {
				}
				if (result.size() > 0) {

					LBS_COUPON coupon = dao.queryForEq("id", lbsVo.getId())
							.get(0);
					Date signInDate = coupon.getSign_in_Date();

					 // compare calendar days only, ignoring the time of day
					 String dateStr = AppsDateUtil.getStringFromDate(date, "yyyy-MM-dd");
					 String signStr = AppsDateUtil.getStringFromDate(signInDate, "yyyy-MM-dd");
					 // Re-parsing both formatted dates truncates them to midnight, so only
					 // calendar days are compared. A check-in at 23:50 on one day and another at
					 // 00:10 the next day are allowed, but a second one later that next day
					 // returns 1.
					 date = AppsDateUtil.getDateFromString(dateStr, "yyyy-MM-dd");
					 signInDate = AppsDateUtil.getDateFromString(signStr, "yyyy-MM-dd");
					 
					if (date.getTime() > signInDate.getTime()) {
						 if (CHECK_DIST) {
								// Compares the coupon location with the user's saved coordinates.
								// The limit is getDistance() times 1000, so a configured value of
								// 2 allows a computed distance of up to 2000.
								double dist = DistanceUtil
										.getDistance(
												Double.valueOf(m_pLBSVO
														.getLatitude()),
												Double.valueOf(m_pLBSVO
														.getLongitude()),
												Double.valueOf(lat),
												Double.valueOf(lon));
								if (dist > m_pLBSVO
										.getDistance() * 1000) {
									return 3;
								}
							}
						// Stores the midnight-truncated date and increments the count, so the next
						// check-in is allowed from the following day.
						coupon.setSign_in_Date(date);
						coupon.setSign_in_no(coupon.getSign_in_no() + 1);
						dao.update(coupon);
						return 0;
					} else {
						return 1;
					}
				} else {
						 if (CHECK_DIST) {
								double dist = DistanceUtil
										.getDistance(
												Double.valueOf(m_pLBSVO
														.getLatitude()),
												Double.valueOf(m_pLBSVO
														.getLongitude()),
												Double.valueOf(lat),
												Double.valueOf(lon));
								if (dist > m_pLBSVO
										.getDistance() * 1000) {
									return 3;
								}
							}
					// A first check-in creates the row with a count of 1 and the current time as
					// its date.
					LBS_COUPON coupon = new LBS_COUPON(lbsVo.getId(),
							1, date);
					dao.create(coupon);
					return 0;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return -1;
		}
	}
}
