/*
 * Shows an order-confirmation screen for the cart rows passed in as arguments and submits them as
 * an order. onCreate regroups the rows into shopList, with a header row per branch followed by
 * that branch's items, and the adapter renders that list. The total is recomputed from shopList by
 * initShowPrice, and transport fees from the tabs_culculateTransportFee request are copied onto
 * the rows by dealCostData. A payment click first validates the form, then requests the latest
 * prices through onRefresh, then opens a confirm dialog in DealPostOrders, then submits through
 * postData. httpRequestDidFinish tells the price reply from the submit reply by comparing the
 * action to mUrL. Buyer details and the chosen region are kept in local config across onPause and
 * initView.
 */
package com.quamerio.base.lynx.car;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.car.area.AreaFragment;
import com.quamerio.base.lynx.car.area.Mine_GetCityFragment;
import com.quamerio.base.lynx.car.area.Mine_GetProviceFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsDateUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.base.vo.mode.CitysInfo;
import com.quamerio.base.vo.mode.DistrictInfo;
import com.quamerio.base.vo.mode.Fee;
import com.quamerio.base.vo.mode.NewPrice;
import com.quamerio.base.vo.mode.ProvinceInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.lynxproductlist.layout1.view.OffShelfDialogView;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Acts as its own cancel listener for the loading dialog, as the listener for the price and order
 * requests, and as the click listener for the footer controls and the region fields.
 */
public class LynxProductListLayout1SubmitOrderCarFragment extends
		AppsNormalFragment implements AppsLoadingDialog.AppsLoadingDialogListener,
		AppsHttpRequest.AppsHttpRequestListener,View.OnClickListener {
	private Context mContext;
	/**
	 * Cart rows from the arguments, in reversed order; they drive the guard checks, get deleted
	 * from the database after a successful order, and supply the titles for the online-payment
	 * page.
	 */
	protected ArrayList<ShoppingCart> ShoppingCartList;

	private LinearLayout mLinearLayout;
	private RelativeLayout mReductionLayout;
	/**
	 * Starts out empty; refreshPrice reads it and matches its ids against each row's record id.
	 */
	private ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> SpecialPageInfoList;
	private Resources mResources;
	private ListView mListView;
	public String mId;
	protected AppsLoadingDialog loginDialog;
	private ScrollView scrollview;
	private TextView mTextViewListClose;
	private LynxProductListLayout1SubmitOrderCarAdapter1 mMicro_MallLayout1CarSubmitOrderAdapter;

	private String mNameString;
	private String mAddr;
	private EditText mName;
	private EditText mPhone;
	private EditText mAddress;
	private EditText mEmail;
	private TextView mTextViewTotalprices;// 总价格
	private TextView mTextViewTotalnum;// 数量
	private TextView mTextViewTotal;
	private TextView mTextView1;
	private TextView mTextView2;
	/**
	 * URL of the latest-price request, stored by onRefresh so that httpRequestDidFinish can tell a
	 * price reply from an order-submit reply.
	 */
	private String mUrL;
	private String ServerUrL;
	DatabaseHelper mDatabaseHelper;
	private Dao<ShoppingCart, Integer> ShoppingCartDao = null;
	AppsHttpRequest request;
	private View view;
	private boolean isSHow = false;
	/**
	 * Order total as shown in the confirm dialog; DealPostOrders stores it and the online-payment
	 * branch formats it into the next page's bundle.
	 */
	private double price = 0;
	private double countPrice;

	private EditText editProvince;
	private EditText editCity;
	private EditText editDistrict;

	private ProvinceInfo provinceInfo;
	private CitysInfo cityInfo;
	private DistrictInfo districtInfo;

	/**
	 * Display list shared with the adapter: a header row (title flag 1, only branch id and name
	 * set) followed by that branch's cart rows. The rest of the class treats rows with title flag
	 * -1 as products.
	 */
	private List<ShoppingCart> shopList = new ArrayList<ShoppingCart>();


	/**
	 * Stays -1 until one of the region setters runs; initView reloads the saved region from config
	 * only while it is -1, so a region picked in a sub-screen is not overwritten when the view is
	 * rebuilt.
	 */
	private int enterFlag = -1;

	/**
	 * Holds at most the first two reversed cart rows; initShowPrice only checks whether it is
	 * empty.
	 */
	private ArrayList<ShoppingCart> showList;

	/**
	 * Scroll offset saved in onPause and reapplied in initView after layout.
	 */
	private int listScrollY = 0;

	private String myBookPhoneStr;

	/**
	 * 保存预订人信息（全名）
	 */
	private String saveBookerName;
	/**
	 * 保存预订人信息（手机号码）
	 */
	private String saveBookerPhone;
	/**
	 * 保存预订人信息（邮编）
	 */
	private String saveBookerPostCode;
	/**
	 * 保存预订人信息（地址）
	 */
	private String saveBookerAddress;

	/**
	 * 支付方式 0 线上， 3 货到付款
	 */
	private String payType;
	/**
	 * Fee entries parsed from the transport-fee reply; dealCostData copies them onto the matching
	 * rows.
	 */
	private List<Fee> fee;
	/**
	 * 标记在线支付还是货到付款 1，在线支付 2，货到付款
	 */
	private int temp;
	/**
	 * Most recent tip dialog; the back-to-cart click dismisses this instance.
	 */
	private LynxProductListLayout1SubmitOrderTipCarDialog tipDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = getActivity();
		ShoppingCartList=new ArrayList<ShoppingCart>();
		showList=new ArrayList<ShoppingCart>();
		 // The arguments must hold an ArrayList<ShoppingCart> under "ShoppingCartList"; this
		 // replaces the empty list created just above.
		 ShoppingCartList = (ArrayList<ShoppingCart>) getArguments()
				.get("ShoppingCartList");
		// 把购物车数据逆序
		Collections.reverse(ShoppingCartList);
		
		// Grouping runs on the reversed list, so items keep reversed order within a branch. Branch
		// order follows HashSet iteration, not cart order.
		dealListData(ShoppingCartList);
		if (ShoppingCartList.size()>0){
			// Copies at most two rows, e.g. a 5-row cart gives 2 and a 1-row cart gives 1.
			int count=ShoppingCartList.size()>2?2:ShoppingCartList.size();
			for (int i = 0; i < count; i++) {
				showList.add(ShoppingCartList.get(i));
			}
		}
		
		// The adapter is built around shopList, so the grouping done above is what it displays.
		if (mMicro_MallLayout1CarSubmitOrderAdapter == null){
			mMicro_MallLayout1CarSubmitOrderAdapter = new LynxProductListLayout1SubmitOrderCarAdapter1(
					shopList, mContext);
		}
		mMicro_MallLayout1CarSubmitOrderAdapter.setFragment(this);
		// Passing this makes cancelling the loading dialog call onCancelLoadingDialog.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

		mDatabaseHelper=new DatabaseHelper(mContext);
		SpecialPageInfoList = new ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo>();
		mResources = mContext.getResources();
		// dao初始化
		try {
			// A failure is only printed, and ShoppingCartDao stays null afterwards.
			ShoppingCartDao = mDatabaseHelper.getOrdersDao();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 默认支付方式为在线支付
		payType = "0";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before initShowPrice, because the total is written into text views
		// that initView looks up in the footer.
		view = inflater.inflate(
				R.layout.fragment_tabs_lynxiniormation_car_submitorder_view,
				container, false);
		initView(view);
		initData();
		initShowPrice();

		//获取运费
		initCost();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle("订单");
	}

	/**
	 * Wires the footer form and the region fields, restores saved buyer data and scroll position,
	 * and starts a fee request.
	 */
	public void initView(View view) {
		// The footer holds totals, the buyer form and the payment buttons; adding it as a list
		// footer makes it scroll below the products.
		View mSubmitView = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_base_lynx_car_submit_information_bottom_view,
				null, false);// 底部view

		mListView = (ListView) view.findViewById(R.id.order_list_projects_show);
		mListView.addFooterView(mSubmitView);
		this.mLinearLayout = (LinearLayout) mSubmitView
				.findViewById(R.id.micro_layout1_totalvisible);
		mLinearLayout.setOnClickListener(this);

		this.mReductionLayout = (RelativeLayout) mSubmitView
				.findViewById(R.id.reduction_layout);
		mReductionLayout.setOnClickListener(this);
		
		mListView.setAdapter(mMicro_MallLayout1CarSubmitOrderAdapter);
		mListView.setDivider(null);

		scrollview = (ScrollView) view.findViewById(R.id.scrollview);
		mTextViewTotalprices = (TextView) mSubmitView
				.findViewById(R.id.product_list_total_prices);// 总价格
		mTextViewTotalnum = (TextView) mSubmitView
				.findViewById(R.id.micro_car_productlist_num);

		mName = (EditText) mSubmitView.findViewById(R.id.micro_car_list_name);// 名字
		mTextViewTotal= (TextView) mSubmitView.findViewById(R.id.tv_totalivisible);//查看详情显示
		mPhone = (EditText) mSubmitView.findViewById(R.id.micro_car_list_phone);// 手机
		mAddress = (EditText) mSubmitView.findViewById(R.id.micro_car_list_adress);// 地址

		mEmail = (EditText) mSubmitView.findViewById(R.id.micro_car_list_email);// 邮政编码
		mTextView1 = (TextView) mSubmitView
				.findViewById(R.id.textView_car_online);// 在线支付
		mTextView2 = (TextView) mSubmitView
				.findViewById(R.id.textView_car_cashdverliy);// 货到付款
		mTextView1.setOnClickListener(this);
		mTextView2.setOnClickListener(this);
		mTextViewListClose= (TextView) mSubmitView.findViewById(R.id.textview_close_list);
		
		//根据点击的缩略图控制列表展开
		if (mMicro_MallLayout1CarSubmitOrderAdapter.getChooseStatus()==1){
			mMicro_MallLayout1CarSubmitOrderAdapter.showTwoLine();
		}else {
			mMicro_MallLayout1CarSubmitOrderAdapter.showAllLine();
		}
		
		// 限制输入长度
		LimiteEdText();

		//设置自己信息
		String myBookerName = (String) AppsLocalConfig.readConfig(mContext,
				"BuyUserName", "userReName", null, 5);
		// Name, phone, region, detail address and postcode are read from the same config file and
		// key pairs that onPause writes; empty values leave the fields untouched.
		if (!TextUtils.isEmpty(myBookerName)) {
			mName.setText(myBookerName);
		}
		String myBookerPhone = (String) AppsLocalConfig.readConfig(mContext,
				"BuyUserPhone", "userRePhone", null, 5);
		if (!TextUtils.isEmpty(myBookerPhone)) {
			mPhone.setText(myBookerPhone);
		}

		// Only reloads the region before any picker has returned a choice; see enterFlag.
		if(enterFlag==-1){
			String provinceId = (String) AppsLocalConfig.readConfig(mContext,
					"BuyUserProvinceId", "userProvinceId", null, 5);
			String provinceName = (String) AppsLocalConfig.readConfig(mContext,
					"BuyUserProvinceName", "userProvinceName", null, 5);
			if (!TextUtils.isEmpty(provinceId)) {
				provinceInfo = new ProvinceInfo(provinceId,provinceName);
			}

			String cityId = (String) AppsLocalConfig.readConfig(mContext,
					"BuyUserCityId", "userCityId", null, 5);
			String cityName = (String) AppsLocalConfig.readConfig(mContext,
					"BuyUserCityName", "userCityName", null, 5);
			if (!TextUtils.isEmpty(cityId)) {
				cityInfo = new CitysInfo(cityId,cityName);
			}

			String districtId = (String) AppsLocalConfig.readConfig(mContext,
					"BuyUserDistrictId", "userDistrictId", null, 5);
			String districtName = (String) AppsLocalConfig.readConfig(mContext,
					"BuyUserDistrictName", "userDistrictName", null, 5);
			if (!TextUtils.isEmpty(districtId)) {
				districtInfo = new DistrictInfo(districtId,districtName);
			}
		}

		String detailAddr= (String) AppsLocalConfig.readConfig(mContext,
				"BuyUserDistrictDetailAddr", "userDistrictDetailAddr", null, 5);
		if (!TextUtils.isEmpty(detailAddr)) {
			mAddress.setText(detailAddr);
		}
		String myBookerEmail = (String) AppsLocalConfig.readConfig(mContext,
				"BuyUserCode", "userReCode", null, 5);
		if (!TextUtils.isEmpty(myBookerEmail)) {
			mEmail.setText(myBookerEmail);
		}

		// When online payment is off, the online button is hidden and the cash button keeps its
		// layout text.
		if (AppsConstants.IsOnlinePayment) {
			mTextView1.setVisibility(View.VISIBLE);
			mTextView2.setText(mContext.getResources().getString(
					R.string.Cash_on_delivery));
		} else {
			mTextView1.setVisibility(View.GONE);
		}

		// The region fields live in the fragment root rather than in the footer; their clicks open
		// the pickers in onClick.
		editProvince = (EditText) view.findViewById(R.id.addr_province);
		editProvince.setOnClickListener(this);
		if(provinceInfo!=null){
			editProvince.setText(provinceInfo.getProvinceName());
		}

		editCity = (EditText) view.findViewById(R.id.addr_city);
		editCity.setOnClickListener(this);
		if(cityInfo!=null){
			editCity.setText(cityInfo.getCityName());
		}

		editDistrict = (EditText) view.findViewById(R.id.addr_district);
		editDistrict.setOnClickListener(this);
		if(districtInfo!=null){
			editDistrict.setText(districtInfo.getDistrictName());
		}

		// Posting defers the scroll until after layout, so the offset saved in onPause can be
		// reached.
		scrollview.post(new Runnable() {
			@Override
			public void run() {
				scrollview.scrollTo(0, listScrollY);
			}
		});

		initCost();

	}

	/**
	 * Saves the scroll position, the region ids and names, and the non-empty form fields. An empty
	 * field is skipped, so clearing a field does not erase its previously saved value.
	 */
	@Override
	public void onPause() {
		super.onPause();
		listScrollY = scrollview.getScrollY();

		if (provinceInfo != null) {
			if (!TextUtils.isEmpty(provinceInfo.getProvinceId())) {
				AppsLocalConfig.saveConfig(mContext,
						"BuyUserProvinceId", "userProvinceId", provinceInfo
								.getProvinceId(), 5, true);
			}
			if (!TextUtils.isEmpty(provinceInfo.getProvinceName())) {
				AppsLocalConfig.saveConfig(mContext,
						"BuyUserProvinceName", "userProvinceName", provinceInfo
								.getProvinceName(), 5, true);
			}
		}


		if (cityInfo != null) {
			if (!TextUtils.isEmpty(cityInfo.getCityId())) {
				AppsLocalConfig.saveConfig(mContext,
						"BuyUserCityId", "userCityId", cityInfo.getCityId(),
						5, true);
			}
			if (!TextUtils.isEmpty(cityInfo.getCityName())) {
				AppsLocalConfig.saveConfig(mContext,
						"BuyUserCityName", "userCityName", cityInfo.getCityName(),
						5, true);
			}
		}

		if (districtInfo != null) {
			if (!TextUtils.isEmpty(districtInfo.getDistrictId())) {
				AppsLocalConfig.saveConfig(mContext,
						"BuyUserDistrictId", "userDistrictId", districtInfo.getDistrictId(),
						5, true);
			}
			if (!TextUtils.isEmpty(districtInfo.getDistrictName())) {
				AppsLocalConfig.saveConfig(mContext,
						"BuyUserDistrictName", "userDistrictName", districtInfo.getDistrictName(),
						5, true);
			}
		}

		// The detail address, name, phone and postcode are each saved only when non-empty.
		if (!TextUtils.isEmpty(mAddress.getText().toString())) {
			AppsLocalConfig.saveConfig(mContext,"BuyUserDistrictDetailAddr",
					"userDistrictDetailAddr", mAddress.getText().toString(),5, true);
		}
		if (!TextUtils.isEmpty(mName.getText().toString())) {
			AppsLocalConfig.saveConfig(mContext, "BuyUserName",
					"userReName", mName.getText().toString(),5, true);
		}
		if (!TextUtils.isEmpty(mPhone.getText().toString())) {
			AppsLocalConfig.saveConfig(mContext, "BuyUserPhone",
					"userRePhone", mPhone.getText().toString(),5, true);
		}
		if (!TextUtils.isEmpty(mEmail.getText().toString())) {
			AppsLocalConfig.saveConfig(mContext,
					"BuyUserCode", "userReCode", mEmail.getText().toString(),5, true);
		}

	}

	public void initData() {
	}

	/**
	 * 限制各输入框的输入长度
	 */
	public void LimiteEdText() {
		// Each watcher keeps the CharSequence given to beforeTextChanged, checks its
		// AppsCommonUtil word count after every edit, and over the limit deletes the character
		// before the cursor, then re-sets the text and cursor. The limits are 15 for name, phone
		// and postcode and 30 for address.
		this.mName.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {

				// With a collapsed cursor at position 16, the delete removes the range from 15 to
				// 16, the character just typed.
				selectionStart = mName.getSelectionStart();
				selectionEnd = mName.getSelectionEnd();
				if (AppsCommonUtil.getWordCount(temp.toString()) > 15) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					mName.setText(s);
					mName.setSelection(tempSelection);
				}
			}
		});
		// Phone field: same trimming, limit 15.
		this.mPhone.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {

				selectionStart = mPhone.getSelectionStart();
				selectionEnd = mPhone.getSelectionEnd();
				if (AppsCommonUtil.getWordCount(temp.toString()) > 15) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					mPhone.setText(s);
					mPhone.setSelection(tempSelection);
				}
			}
		});
		// Address field: same trimming, but with the larger limit of 30.
		this.mAddress.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {

				selectionStart = mAddress.getSelectionStart();
				selectionEnd = mAddress.getSelectionEnd();
				if (AppsCommonUtil.getWordCount(temp.toString()) > 30) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					mAddress.setText(s);
					mAddress.setSelection(tempSelection);
				}
			}
		});
		// The postcode is held in the field named mEmail; same trimming, limit 15.
		this.mEmail.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {

				selectionStart = mEmail.getSelectionStart();
				selectionEnd = mEmail.getSelectionEnd();
				if (AppsCommonUtil.getWordCount(temp.toString()) > 15) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					mEmail.setText(s);
					mEmail.setSelection(tempSelection);
				}
			}
		});
	}

	/**
	 * Asks the server for current prices of the listed models; the reply goes to
	 * httpRequestDidFinish, which decides whether the order can proceed.
	 */
	protected void onRefresh() {
		if (shopList != null && shopList.size() > 0){
			if (request == null) {
				request = new AppsHttpRequest(mContext);
			}
	
			Map<String, String> params = new HashMap<String, String>();
	
			StringBuffer modelIds = new StringBuffer();
			// Rows with no mode id, such as headers, are skipped. A comma follows every appended
			// id that is not at the last index, e.g. [header, A, B] gives "A,B".
			for (int i = 0; i < shopList.size(); i++) {
				String modeId = shopList.get(i).getModeId();
				if (!TextUtils.isEmpty(modeId)) {
					modelIds.append(modeId);
					if (i < shopList.size() - 1) {
						modelIds.append(",");
					}
				}
			}
			params.put("modelIds", modelIds.toString());
			params.put("jsoncallback", "vzmappcallback");
			params.put("type", "2");
			params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_getZXProductList.action");
			// Stored for the action comparison in httpRequestDidFinish.
			mUrL = stringBuffer.toString();
	
			request.post(this, mUrL, params);
		}
	}

	/**
	 * For each cart row whose record id equals an entry id, copies that entry's price (parsed as
	 * float), product name and product code onto the row.
	 */
	public void refreshPrice() {
		if (ShoppingCartList != null && ShoppingCartList.size() > 0
				&& SpecialPageInfoList != null && SpecialPageInfoList.size() > 0) {
			for (int i = 0; i < ShoppingCartList.size(); i++) {
				for (int j = 0; j < SpecialPageInfoList.size(); j++) {
					if (ShoppingCartList.get(i).getRecordId()
							.equals(SpecialPageInfoList.get(j).getId())) {
						String s = SpecialPageInfoList.get(j).getPrice();
						ShoppingCartList.get(i).setPrice((Float.parseFloat(s)));
						ShoppingCartList.get(i).setTitle(
								SpecialPageInfoList.get(j).getProductName());
						ShoppingCartList.get(i).setProductCode(
								SpecialPageInfoList.get(j).getProductCode());
					}
				}

			}
		}
	}

	

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null){
			loginDialog.dismiss();
		}
	}

	/**
	 * 实现选择支付方式，提交订单
	 */
	public void DealPostOrders() {
		// Callers have already validated the form and the region, so provinceInfo, cityInfo and
		// districtInfo are non-null here.
		if (ShoppingCartList != null && ShoppingCartList.size() > 0) {
		
			// The total is read back from the label that initShowPrice writes, e.g. "¥40.00"
			// splits into "" and "40.00", giving 40.0.
			float myCountPrice = Float.parseFloat(mTextViewTotalprices.getText().toString().trim().split("¥")[1]);
			
			final String userName = mName.getText().toString();
			final String userPhone = mPhone.getText().toString();
			final StringBuffer userAddr = new StringBuffer();

			// The region names and the detail address are joined with no separator.
			userAddr.append(provinceInfo.getProvinceName());
			userAddr.append(cityInfo.getCityName());
			userAddr.append(districtInfo.getDistrictName());
			userAddr.append(mAddress.getText().toString());
			final String userAddress = userAddr.toString();
			final String userCode = mEmail.getText().toString();
			final double totalMoney = myCountPrice;
			DecimalFormat dFormat = new DecimalFormat("0.00");
			String Message = mResources.getString(R.string.order_total)
					+ "¥" + dFormat.format(totalMoney);
			// Kept so that the online-payment page can show the confirmed total.
			price = totalMoney;
			final AppsDialogView appsDialogView = new AppsDialogView(mContext,
					2);
			appsDialogView.show();
			appsDialogView.setDialogMessage(Message);

			appsDialogView.setDialogLeftButText(R.string.str_ordeshopp);
			appsDialogView.setDialogRightButText(R.string.str_orderNo);
			// The left button submits through postData and the right button only closes the
			// dialog.
			appsDialogView
					.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

						@Override
						public void callBack() {

						}

						@Override
						public void DialogRightBTOnClick() {
							appsDialogView.DialogCancel();
						}

						@Override
						public void DialogOneButton() {

						}

						@Override
						public void DialogLeftBTOnClick() {

							appsDialogView.DialogCancel();

							AppsLocalConfig.readConfig(mContext,
									"MicroMallloginFile",
									"savemUsername", null, 5);
							AppsLocalConfig.readConfig(mContext,
									"MicroMallloginFile", "memberId",
									null, 5);
							postData(totalMoney, userCode, userAddress,
									userPhone, userName);

						}
					});
		}
	}

	/**
	 * Records the buyer fields, builds the order parameters from getProductInfo and the form,
	 * shows the loading dialog, and posts the order. The reply reaches the else branch of
	 * httpRequestDidFinish because this URL differs from mUrL.
	 */
	private void postData(double totalMoney, String personCode,
			String personAddress, String personMobilePhone, String personName) {

		try {
			saveBookerName = personName;
			saveBookerPhone = personMobilePhone;
			saveBookerPostCode = personCode;
			saveBookerAddress = personAddress;

			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_saveTSCBranchInfoOrderWithQuantity.action");
			String url = stringBuffer.toString();

			if (request == null) {
				request = new AppsHttpRequest(mContext);
			}
			Map<String, String> params = new HashMap<String, String>();

			DecimalFormat dFormat = new DecimalFormat("0.00");
			String memberId = (String) AppsLocalConfig.readConfig(mContext,
					"MicroMallloginFile", "memberId", null, 5);

			// memberId comes from the login config that the payment click requires to exist.
			params.put("memberId", memberId);
			params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);
			params.put("personName", personName);

			ProductInfo paramsInfo= getProductInfo();
			params.put("productIds", paramsInfo.productIds);
			params.put("amount", paramsInfo.amount);
			params.put("modelName", paramsInfo.modelName);
			params.put("prices", paramsInfo.price);
			params.put("transportCost", paramsInfo.transportPrice);

			// totalMoney is sent as the text after "¥" in the total label, the same value the
			// confirm dialog showed.
			String totalPrices=mTextViewTotalprices.getText().toString().split("¥")[1];
			params.put("totalMoney",totalPrices);
			params.put("postCode", personCode);
			params.put("remark", "1");
			params.put("personMobilePhone", personMobilePhone);
			// "0" for online or "3" for cash, set by the button that started the flow.
			params.put("payType", payType);
			params.put("personAddress", personAddress);
			params.put("productCodes",paramsInfo.productCode);
			params.put("productNames", paramsInfo.productName);
			params.put("jsoncallback", "vzmappcallback");
			if (loginDialog != null) {
				loginDialog.show(AppsCommonUtil.getString(mContext,
						R.string.is_submiting));
			}
			request.post(this, url, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 过滤出下架、无效的商品
	 * 
	 * @param offshelfPageInfoList
	 * @return
	 */
	public ArrayList<ShoppingCart> FilterProduct(
			ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> offshelfPageInfoList) {
		// Returns a copy of ShoppingCartList minus every row whose record id equals an id in the
		// given list. If either list is empty, the copy is returned unchanged.
		ArrayList<ShoppingCart> tempoffshelf = new ArrayList<ShoppingCart>();
		tempoffshelf.addAll(ShoppingCartList);
		if (ShoppingCartList.size() > 0 && offshelfPageInfoList.size() > 0) {
			for (int i = 0; i < ShoppingCartList.size(); i++) {
				for (int j = 0; j < offshelfPageInfoList.size(); j++) {
					if (offshelfPageInfoList.get(j).getId()
							.equals(ShoppingCartList.get(i).getRecordId())) {
						tempoffshelf.remove(ShoppingCartList.get(i));
					}
				}
			}
		}
		return tempoffshelf;

	}

	/**
	 * Handles the price reply and the order-submit reply; transport-fee replies go to initCost's
	 * own listener instead.
	 */
	@Override
	public void httpRequestDidFinish( AppsHttpRequest request, String action,String responseData) {
		onCancelLoadingDialog();
		// Empty responses are ignored, but only after the loading dialog has been dismissed.
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		// Price reply: each returned price is matched to rows by mode id. Code "1" updates the
		// row's price, while codes "2", "3" and "4" add a clone to failData. The total is then
		// recomputed, and the flow goes to the confirm dialog if nothing failed or to a tip dialog
		// otherwise.
		if (action.equals(mUrL)) {
			JSONObject jsonObj;
			try {
				jsonObj = MainTools.subStringToJSONObject(responseData);
				if (jsonObj.length()>0){
					if (jsonObj.optString("isSuccess").equals("1")) {
						List<ShoppingCart> failData = new ArrayList<ShoppingCart>();
						List<NewPrice> newPrice= JSON.parseArray(jsonObj.optString("data"),NewPrice.class);
						for (int i = 0; i < newPrice.size(); i++) {
							NewPrice price = newPrice.get(i);
							for (int j = 0; j < shopList.size(); j++) {
								ShoppingCart car = shopList.get(j);
								//更新价格
								if (price.getId().equals(car.getModeId())){
									ShoppingCart cart=new ShoppingCart();
									// Reason and code go on a clone for the tip dialog; the latest
									// price goes on the row in shopList, which the total and the
									// order read.
									cart= (ShoppingCart) car.clone();
									
									//设置原因
									if (!TextUtils.isEmpty(price.getReason())){
										cart.setReason(price.getReason());
									}
									if (!TextUtils.isEmpty(price.getCode())){
										cart.setCode(price.getCode());
									}
									
									//1在架、2下架、3无货
									if (price.getCode().equals("1")){
										// Only code "1" changes the row that the total and the
										// order read.
										car.setPrice(price.getPrice());
									}else if (price.getCode().equals("2")){
										failData.add(cart);
									}else if (price.getCode().equals("3")){
										failData.add(cart);
									}else if (price.getCode().equals("4")){
										failData.add(cart);
									}
								}
							}
						}
						// Recomputes before the confirm dialog, so DealPostOrders parses the
						// updated total.
						initShowPrice();
						if (failData.size()==0){
							DealPostOrders();
						}else {
							// The tip text is built from the first failing row only; see
							// getDialogTipContext.
							showTipDialog(failData);
						}
					}else {
						Toast.makeText(mContext,"获取最新价格失败", Toast.LENGTH_SHORT).show();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Submit reply: "0" shows the server's reason, "1" completes the order, and an
			// unparseable reply shows the failure dialog.
			JSONObject json = null;
			try {
				json = MainTools.subStringToJSONObject(responseData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (json != null) {
				String isSuccess = null;
				if (json.has("isSuccess")) {
					isSuccess = json.optString("isSuccess");
				}
				if ("0".equals(isSuccess)){
					String reason = json.optString("reason");
					showTipDialog(reason);
				}
				if ("1".equals(isSuccess)) {
					try {
						// Removes the submitted rows from the local cart table before leaving the
						// screen.
						ShoppingCartDao.delete(ShoppingCartList);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					if (ShoppingCartList != null && ShoppingCartList.size() > 0) {
						// 在线支付的情况
						if (temp == 1) {
							// Online payment: leaves this screen and pushes the order page with
							// the joined titles, the order number, the confirmed total and the
							// current time. For titles "A" and "B" the title is "A,B".
							navigationFragment.pop();
							// 提交成功，跳转到订单页面
							
							String Title = "";
							for (int i = 0; i < ShoppingCartList.size(); i++) {
								if (i == 0) {
									Title += ShoppingCartList.get(i).getTitle();
								} else {
									Title += "," + ShoppingCartList.get(i).getTitle();
								}
							}

							Bundle bundle = new Bundle();
							bundle.putString("title", Title);
							bundle.putString("orderNO", json.optString("orderNO"));
							DecimalFormat dFormat = new DecimalFormat("0.00");
							bundle.putString("price",String.valueOf(dFormat.format(price)));
							bundle.putString("time", AppsDateUtil.getStringFromDate(new Date()));
							LynxProductListLayout1SubmitOnlineOrderFragment mZXMarketModuleOrderFromFragment = new LynxProductListLayout1SubmitOnlineOrderFragment();
							mZXMarketModuleOrderFromFragment.setArguments(bundle);
							navigationFragment.pushNext(mZXMarketModuleOrderFromFragment,true);
						}else if (temp == 2) {//其他支付方式
							// Cash on delivery: shows a success dialog whose single button closes
							// it and pops this screen.
							final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
							appsDialogView.show();
							appsDialogView.setDialogMessage(mResources.getString(R.string.order_submti_success));
							appsDialogView.setDialogSubmitButText(R.string.sure);
							appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
											
									@Override
									public void DialogRightBTOnClick() {
									
									}
											
									@Override
									public void DialogOneButton() {
										appsDialogView.DialogCancel();
										
										navigationFragment.pop();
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
					
					
					
				}
			
			} else {
				 // Reached when the reply cannot be parsed; the dialog has no message.
				 alertdialogSubmitFail(null);
			}
		}

	}

	/**
	 * Covers failures of the price and submit requests; it only dismisses the loading dialog.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// 网络走丢以后
	}
	
	/**
	 * 提示购物车列表中的不可售的产品
	 * @param myShoppingCart
	 * @param title
	 */
	private void OffShalfProduct(List<ShoppingCart> myShoppingCart,String title) {

		// Lists the given rows in a dialog; its single button and its callBack both pop this
		// screen. An empty list shows nothing.
		if (myShoppingCart.size() > 0) {
			 final OffShelfDialogView appsDialogView = new OffShelfDialogView(
					 mContext);
			appsDialogView.SetOffShelfList(myShoppingCart);
			appsDialogView.show();
			if (!TextUtils.isEmpty(title)){
				appsDialogView.setDialogMessage(title);
			}
			
			appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

						@Override
						public void DialogRightBTOnClick() {

						}

						@Override
						public void DialogOneButton() {

							appsDialogView.DialogCancel();
							navigationFragment.pop();
						}

						@Override
						public void DialogLeftBTOnClick() {

						}

						@Override
						public void callBack() {
							navigationFragment.pop();

						}
					});
		}
	}
	
	/**
	 * Single-button dialog whose button just closes it; title may be null.
	 */
	private void alertdialogSubmitFail(String title) {

		final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
		appsDialogView.show();
		appsDialogView.setDialogMessage(title);
		appsDialogView.setDialogSubmitButText(R.string.sure);
		appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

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
	
	
	/**
	 * Holder for the delimited strings that getProductInfo builds and postData sends.
	 */
	class ProductInfo{
		String productIds;
		String amount;
		String modelName;
		String price;
		String productCode;
		String productName;
		String transportPrice;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// A city can only be picked after a province; the picker receives this fragment and
			// the chosen province.
			case R.id.addr_city: {
				if (provinceInfo == null) {
					Toast.makeText(mContext, "请选择省份", Toast.LENGTH_SHORT).show();
					return;
				}
				Mine_GetCityFragment cityFragment = new Mine_GetCityFragment(this, provinceInfo);
				navigationFragment.pushNext(cityFragment, true);
				break;

			}
			// A district requires a city.
			case R.id.addr_district:{
				if(cityInfo==null){
					Toast.makeText(mContext, "请选择城市", Toast.LENGTH_SHORT).show();
					return;
				}
				AreaFragment areaFragment = new AreaFragment(this,cityInfo);
				navigationFragment.pushNext(areaFragment,true);
				break;
			}
			case R.id.addr_province: {
				Mine_GetProviceFragment provinceFragment=new Mine_GetProviceFragment(this);
				navigationFragment.pushNext(provinceFragment,true);
				break;
			}
			// Toggles between the two-row and full list; collapsing also scrolls the list back to
			// the top.
			case R.id.micro_layout1_totalvisible://切换显示全部/部分产品列表
				if (mMicro_MallLayout1CarSubmitOrderAdapter.getChooseStatus()==1){
					mMicro_MallLayout1CarSubmitOrderAdapter.showAllLine();
				}else {
					mMicro_MallLayout1CarSubmitOrderAdapter.showTwoLine();
					mListView.smoothScrollToPosition(0);
				}
				break;
			case R.id.reduction_layout://展开dialog
				bottomShow();
				break;
			
			case R.id.textView_car_cashdverliy:// 货到付款
				// The cash flow validates name, phone presence and format, province, city,
				// district and detail address in that order, stopping at the first failure. The
				// postcode is not checked.
				payType = "3";
				if (!MainTools.isLogin(mContext)) {// 判断是否登录
					 MainTools.LoginMember(mContext);
				} else {
					temp = 2;// 标记在线支付还是货到付款 1，在线支付 2，货到付款
					saveBookerName = null;
					saveBookerPhone = null;
					saveBookerPostCode = null;
					saveBookerAddress = null;
					String userName = mName.getText().toString();
					String userPhone = mPhone.getText().toString();
					String userAddress = mAddress.getText().toString();
					String userCode = mEmail.getText().toString();
					if (TextUtils.isEmpty(userName)) {
						Toast.makeText(mContext,mResources.getString(R.string.micro_noisEmpty_name),500).show();
						return;
					}
					if (TextUtils.isEmpty(userPhone)) {
						Toast.makeText(mContext,mResources.getString(R.string.micro_noisEmpty_phone), 500).show();
						return;
					}
					if (!AppsCommonUtil.matchPhone(userPhone)) {
						Toast.makeText(mContext,mResources.getString(R.string.micro_noisEmpty_unphone), 500).show();
						return;
					}

					if(provinceInfo==null){
						Toast.makeText(mContext,"请选择省份",Toast.LENGTH_SHORT).show();
						return;
					}

					if(cityInfo==null){
						Toast.makeText(mContext,"请选择城市",Toast.LENGTH_SHORT).show();
						return;
					}
					if(districtInfo==null){
						Toast.makeText(mContext,"请选择区(县)",Toast.LENGTH_SHORT).show();
						return;
					}

					if (TextUtils.isEmpty(userAddress)) {
						Toast.makeText(mContext,mResources.getString(R.string.micro_noisEmpty_adress), Toast.LENGTH_SHORT).show();
						return;
					}
					// Product rows whose fee code is not "1" block the order. A tip is shown
					// instead of the price request, and "0" becomes a generic no-delivery message.
					List<ShoppingCart> transportOk = isTransportOk();
					if (transportOk.size()!=0){
						// Unlike the online branch, this builds the dialog directly, so the
						// stock-shortage bottom text is never set.
						tipDialog = new LynxProductListLayout1SubmitOrderTipCarDialog(mContext,
								this);
						String dialogTipContext = getDialogTipContext(transportOk);
						if(dialogTipContext.equals("0")){
								dialogTipContext = "对不起！你订单中有部分商品不支持配送到该地区哦！";
						}
						tipDialog.setTextContext(dialogTipContext);
						tipDialog.show();


					}else {
						// No blocked rows: fetch current prices, which continues in
						// httpRequestDidFinish.
						onRefresh();
					}

				}
				break;

			// Online flow: same validation and delivery check, but temp is set to 1 before the
			// login check.
			case R.id.textView_car_online:// 在线支付
				payType = "0";
				temp = 1;// 标记在线支付还是货到付款 1，在线支付 2，货到付款
				
				if (!MainTools.isLogin(mContext)) {// 判断是否登录
					 MainTools.LoginMember(mContext);
				} else {
					  saveBookerName = null;
					  saveBookerPhone = null;
					  saveBookerPostCode = null;
					  saveBookerAddress = null;
					  
					String userName = mName.getText().toString();
					String userPhone = mPhone.getText().toString();
					String userAddress = mAddress.getText().toString();
					String userCode = mEmail.getText().toString();
					if (TextUtils.isEmpty(userName)) {
						Toast.makeText(mContext,
								mResources.getString(R.string.micro_noisEmpty_name),
								500).show();
						return;
					}
					if (TextUtils.isEmpty(userPhone)) {
						Toast.makeText(mContext,
								mResources.getString(R.string.micro_noisEmpty_phone),
								500).show();
						return;
					}
					if (!AppsCommonUtil.matchPhone(userPhone)) {
						Toast.makeText(mContext,
								mResources.getString(R.string.micro_noisEmpty_unphone),
								500).show();
						return;
					}
					if(provinceInfo==null){
						Toast.makeText(mContext,"请选择省份",Toast.LENGTH_SHORT).show();
						return;
					}

					if(cityInfo==null){
						Toast.makeText(mContext,"请选择城市",Toast.LENGTH_SHORT).show();
						return;
					}

					if(districtInfo==null){
						Toast.makeText(mContext,"请选择区(县)",Toast.LENGTH_SHORT).show();
						return;
					}

					if (TextUtils.isEmpty(userAddress)) {
						Toast.makeText(mContext,
								mResources.getString(R.string.micro_noisEmpty_adress),
								500).show();
						return;
					}


					List<ShoppingCart> transportOk = isTransportOk();
					if (transportOk.size()!=0){
						String dialogTipContext = getDialogTipContext(transportOk);
						if(dialogTipContext.equals("0")){
							dialogTipContext = "对不起！你订单中有部分商品不支持配送到该地区哦！";
						}
						// Goes through showTipDialog, which also relabels the bottom button for
						// stock-shortage texts.
						showTipDialog(dialogTipContext);

					}else {
						onRefresh();
					}
				}

				break;

			// Closes the most recent tip dialog.
			case R.id.txt_back_to_car: // 返回购物车按钮
				tipDialog.dismiss();

				break;


		}

	}

	/**
	 * 返回dialog提示信息
	 * @param failList
	 * @return
	 */
	private String getDialogTipContext(List<ShoppingCart> failList){
		// A row with code "0" makes this return "0", which callers swap for a generic message.
		// Otherwise only the first row is described.
		StringBuffer sb = new StringBuffer();

		for (ShoppingCart shopCar : failList) {
			if(shopCar.getCode().equals("0")){
			    return  shopCar.getCode();
			}
		}

		// Example: name "Tea", specs ["500g","red"] and reason "zone is blocked" give "Tea 500g
		// red blocked"; only the last space-separated word of the reason is kept. An empty list
		// gives "".
		for (ShoppingCart shopCar : failList) {
			List<String> discrib = (List<String>) JSON.parse(shopCar.getDiscrible());
			sb.append(shopCar.getProductName());
			if(discrib!=null&&discrib.size()>0){
				String  map = discrib.get(0);
				sb.append(" ");
				sb.append(map);
			}
			if(discrib!=null&&discrib.size()>1){
				String map = discrib.get(1);
				sb.append(" ");
				sb.append(map);
			}
			sb.append(" ");
			String[] split = shopCar.getReason().split(" ");
			sb.append(split[split.length-1]);
			break;
		}
		return sb.toString();
	}


	/**
	 *
	 * 判断现存配送地址异常的产品
	 */
	private List<ShoppingCart> isTransportOk() {
		// Collects product rows, those with title flag -1, whose fee code from dealCostData is
		// anything other than "1".
		List<ShoppingCart> failCar=new ArrayList<ShoppingCart>();
		for (ShoppingCart shopCar : shopList) {
			String code = shopCar.getCode();
			if ( shopCar.getTitleFlag()==-1&&!code.equals("1")){
				failCar.add(shopCar);
			}
		}
		return failCar;
	}

	public ProvinceInfo getProvinceInfo() {
		return provinceInfo;
	}

	/**
	 * Marks the region as user-chosen. Switching to a different province id clears city and
	 * district, e.g. P1 to P2 clears both, while P1 to P1 keeps them. Expects a non-null argument.
	 */
	public void setProvinceInfo(ProvinceInfo provinceInfo) {
		enterFlag = 1;

		if(this.provinceInfo!=null&&!this.provinceInfo.getProvinceId().equals(provinceInfo.getProvinceId())){
			//如果地址改变了，则把城市和区县都重置为null
			cityInfo = null;
			districtInfo = null;
		}

		this.provinceInfo = provinceInfo;
	}

	public CitysInfo getCityInfo() {
		return cityInfo;
	}

	/**
	 * Picking a different city clears only the district.
	 */
	public void setCityInfo(CitysInfo cityInfo) {
		enterFlag = 1;
		if (this.cityInfo != null && !this.cityInfo.getCityId().equals(cityInfo.getCityId())) {
			//如果地址改变了，则把区县都重置为null
			districtInfo = null;
		}
		this.cityInfo = cityInfo;
	}

	public DistrictInfo getDistrictInfo() {
		return districtInfo;
	}

	/**
	 * The district is the last level, so a new fee request is sent here; the request itself
	 * carries only the city id.
	 */
	public void setDistrictInfo(DistrictInfo districtInfo) {
		enterFlag = 1;
		this.districtInfo = districtInfo;
		initCost();

	}



	/**
	 * 初始化运费
	 */
	private void initCost(){
		// Shows the loading dialog and posts the city id (or "") with the product rows' model ids,
		// amounts and record ids. Its own listener parses the fee list and applies it through
		// dealCostData.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		loginDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		if(cityInfo!=null&&!TextUtils.isEmpty(cityInfo.getCityId())){
			params.put("cityId", cityInfo.getCityId());
		}else {
			params.put("cityId", "");
		}

		StringBuffer modelIds = new StringBuffer();
		StringBuffer amounts = new StringBuffer();
		StringBuffer productIds = new StringBuffer();
		// Header rows and rows with no mode id are skipped, and "=" follows every appended item
		// not at the last index. Example: [header, A qty 2 id p1, B qty 1 id p1] gives "A=B",
		// "2=1" and "p1=p1".
		for (int i = 0; i < shopList.size(); i++) {
			ShoppingCart carShop = shopList.get(i);
			if(carShop.getTitleFlag()== -1) {
				String modeId = carShop.getModeId();
				if (!TextUtils.isEmpty(modeId)) {
					modelIds.append(modeId);
					amounts.append(carShop.getAmount());
					productIds.append(carShop.getRecordId());
					if (i < shopList.size() - 1) {
						modelIds.append("=");
						amounts.append("=");
						productIds.append("=");
					}
				}
			}
		}
		params.put("modelIds", modelIds.toString());
		params.put("amounts", amounts.toString());
		params.put("productIds", productIds.toString());

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_culculateTransportFee.action");
		String url = stringBuffer.toString();
		request.post(new AppsHttpRequest.AppsHttpRequestListener() {
			@Override
			public void httpRequestDidFinish(AppsHttpRequest request,
											 String action, String responseData) {
				onCancelLoadingDialog();
				if (TextUtils.isEmpty(responseData)) {
					return;
				}
				JSONObject jsonObject = null;
				try {
					jsonObject = MainTools.subStringToJSONObject(responseData);
				} catch (Exception e) {
					e.printStackTrace();

				}
				if (jsonObject != null) {
					String isSuccess = jsonObject.optString("isSuccess");
					// Both "1" and "0" carry fee data; any other value leaves the previous fee
					// list in place.
					if ("1".equals(isSuccess)||"0".equals(isSuccess)) {
						String data = jsonObject.optString("data");
						fee = JSON.parseArray(data, Fee.class);
					}
				}
				// Runs even when parsing failed, reapplying whatever fee list is already stored.
				dealCostData();
			}

			@Override
			public void httpRequestDidFail(AppsHttpRequest request,
										   String action) {
				Toast.makeText(mContext,"运费查询失败", Toast.LENGTH_SHORT).show();
				onCancelLoadingDialog();
			}
		}, url, params);
	}

	/**
	 * 处理返回的运费数据
	 */
	private void dealCostData(){
		//初始化运费及理由提示
		if(fee!=null){
			// A fee with a branch id matches every row of that branch, header included, and sets
			// reason, code and both transport fees. A fee without a branch id matches product rows
			// by record id and sets only reason and code.
			for (int i = 0; i < fee.size(); i++) {
				for (ShoppingCart shopCar : shopList) {
					if (fee.get(i).getBranchInfoId()!=null&&shopCar.getBranchInfoId().equals(fee.get(i).getBranchInfoId())){
						shopCar.setReason(fee.get(i).getReason());
						shopCar.setCode(fee.get(i).getCode());
						shopCar.setTotalTransportFee(fee.get(i).getTotalTransportFee());
						shopCar.setMinTransportFee(fee.get(i).getMinTotalTransportFee());
					}else if(TextUtils.isEmpty(fee.get(i).getBranchInfoId())&&fee.get(i).getProductId()!=null&&!TextUtils.isEmpty(shopCar.getRecordId())&&shopCar.getRecordId().equals(fee.get(i).getProductId())){
						shopCar.setReason(fee.get(i).getReason());
						shopCar.setCode(fee.get(i).getCode());
					}
				}
			}

			// Refreshes the rows and the total, because the header rows now carry the fees that
			// initShowPrice adds.
			mMicro_MallLayout1CarSubmitOrderAdapter.notifyDataSetChanged();
			initShowPrice();

		}
	}

	
	/**
	 * 处理listview显示标题和产品列表
	 * @param shoppingCarts
	 */
	private void dealListData(List<ShoppingCart> shoppingCarts) {
		// Example: [a(B1), b(B2), c(B1)] becomes header B1, a, c, header B2, b, with the branch
		// order set by the HashSet. The header takes its branch name from the last matching row.
		HashSet<String> keys = new HashSet<String>();
		for (int i = 0; i < shoppingCarts.size(); i++) {
			keys.add(shoppingCarts.get(i).getBranchInfoId());
		}
		Iterator<String> itKeys = keys.iterator();
		while (itKeys.hasNext()) {
			String key = itKeys.next();
			ShoppingCart mShoppingCart = new ShoppingCart();

			// 分类区分
			mShoppingCart.setBranchInfoId(key);
			mShoppingCart.setTitleFlag(1);
			shopList.add(mShoppingCart);// 分站的标题行
				List<ShoppingCart> collection = new ArrayList<ShoppingCart>();
				for (int i = 0; i < shoppingCarts.size(); i++) {
				ShoppingCart cart = shoppingCarts.get(i);
				if (cart.getBranchInfoId().equals(key)) {
					mShoppingCart.setBranchName(cart.getBranchName());
					collection.add(cart);
				}
			}
			shopList.addAll(collection);
		}

	}
	
	
	public void initShowPrice(){
		//初始化价格
				if (shopList != null && showList.size() > 0) {
					// A header row adds its total transport fee, or the minimum fee when the total
					// is below it; a product row adds price times amount and counts its amount.
					// Example: header fee 8 with minimum 10 adds 10, and items 2×12.5 and 1×5 add
					// 30, giving "¥40.00" and a count of 3.
					double countPrice = 0;
					int totalNum=0;
					for (int i = 0; i < shopList.size(); i++) {
						 ShoppingCart shoppingCart = shopList.get(i);
	
						if(shoppingCart.getTitleFlag()!=-1){
							if (shoppingCart.getTotalTransportFee() >= shoppingCart.getMinTransportFee()) {
								//大于门槛，正常配送费用
								countPrice += shoppingCart.getTotalTransportFee();
							}else {
								//小于门槛
								countPrice += shoppingCart.getMinTransportFee();
							}
						
						}else {

							countPrice+=shoppingCart.getPrice()* shoppingCart.getAmount();
							totalNum+=shoppingCart.getAmount();
						}
					}
					 DecimalFormat dFormat = new DecimalFormat("0.00");  
			         // Keep the "¥" prefix, because DealPostOrders and postData split on it.
			         mTextViewTotalprices.setText("¥"+dFormat.format(countPrice));
			         mTextViewTotalnum.setText(String.valueOf(totalNum));
				}
	}
	
	/**
	 * Asks for confirmation before removing a cart row. On confirm, matching database rows (type
	 * 2, same mode id) are deleted, the row is removed from shopList, empty headers are pruned,
	 * and the adapter view mode and the total are reapplied.
	 */
	private void showDialog(final int position,final ShoppingCart shopCar) {
		final AppsDialogView appsDialogView = new AppsDialogView(mContext,
				2);
		appsDialogView.show();
		appsDialogView.setDialogMessage(R.string.is_delete);
		appsDialogView.setDialogLeftButText(R.string.sure);
		appsDialogView.setDialogRightButText(R.string.quit);
		appsDialogView
				.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					@Override
					public void DialogRightBTOnClick() {
						appsDialogView.DialogCancel();
					}

					@Override
					public void DialogOneButton() {
					}

					@Override
					public void DialogLeftBTOnClick() {
						// 删除该商品
						Map<String, Object> Value = new HashMap<String, Object>();
						Value.put("type", 2);
						Value.put("modeId", shopCar.getModeId());
						try {
							List<ShoppingCart> car = ShoppingCartDao
									.queryForFieldValues(Value);
							ShoppingCartDao.delete(car);
							shopList.remove(shopCar);

							// Pruning must run before the list is handed back to the adapter, or a
							// header with no items would still show.
							dealTitleData();

							mMicro_MallLayout1CarSubmitOrderAdapter.setListShop(shopList);
							if (mMicro_MallLayout1CarSubmitOrderAdapter.getChooseStatus()==2){
								mMicro_MallLayout1CarSubmitOrderAdapter.showAllLine();
							}else {
								mMicro_MallLayout1CarSubmitOrderAdapter.showTwoLine();
							}
						} catch (SQLException e) {
							// A database error is only printed; the dialog still closes and the
							// total is recomputed.
							e.printStackTrace();
						}
						appsDialogView.DialogCancel();
						initShowPrice();

					}

					@Override
					public void callBack() {
					}
				});
	}
	
	private void dealTitleData(){
		// A single remaining row can only be a header left without items, so the list is emptied.
		if (shopList.size()==1){
			shopList.clear();
		}else {
			// Keeps only the headers whose branch id still has a product row, e.g. [H1, H2, b(B2)]
			// drops H1.
			HashSet<String> hashSet=new HashSet<String>();
			for (int i = 0; i < shopList.size(); i++) {
				ShoppingCart shopCar = shopList.get(i);
				if (shopCar.getTitleFlag()==-1){
					hashSet.add(shopCar.getBranchInfoId());
				}
			}
			for (int i = 0; i < shopList.size(); i++) {
				ShoppingCart shopCar = shopList.get(i);
				if (shopCar.getTitleFlag()!=-1){
					if (!hashSet.contains(shopCar.getBranchInfoId())){
						shopList.remove(shopCar);
					}
				}
			}
		}
		
	}
	/**
	 * 返回购物车各个属性拼接的字符串
	 * @return
	 */
	private ProductInfo getProductInfo(){
		// Groups product rows by record id, one group per product, in HashSet order. Within a
		// product, values are joined by ",", and between products ids use ";", amounts, specs and
		// prices use "=", and codes and fees use ",".
		ProductInfo info=new ProductInfo();
		Set<String> keys=new HashSet<String>();//key是产品id
		for (int i = 0; i < shopList.size(); i++) {
			if (!TextUtils.isEmpty(shopList.get(i).getRecordId())){
				keys.add(shopList.get(i).getRecordId());
			}	
		}
		StringBuffer sbId = new StringBuffer();
		StringBuffer sbAmount = new StringBuffer();
		StringBuffer sbModelName = new StringBuffer();
		StringBuffer sbPrice = new StringBuffer();
		StringBuffer sbProductCode = new StringBuffer();
		StringBuffer sbProductName = new StringBuffer();
		StringBuffer sbTransportPrice = new StringBuffer();
		HashSet<String> hashProductName=new HashSet<String>();
		Iterator<String> keyIt=keys.iterator();
		while(keyIt.hasNext()){
			String productId = keyIt.next();
			sbId.append(productId);
			sbId.append("=");
			Iterator<ShoppingCart> itCar = shopList.iterator();
			List<ShoppingCart> tempCar=new ArrayList<ShoppingCart>();
			while(itCar.hasNext()){
				ShoppingCart shopCar = itCar.next();
				if (shopCar.getRecordId()!=null&&shopCar.getRecordId().equals(productId)){
					tempCar.add(shopCar);
				}
			}
			Iterator<ShoppingCart> tempIt = tempCar.iterator();
			
			DecimalFormat dFormat = new DecimalFormat("0.00");
			// Each product sends one transport fee, taken from its first row.
			sbTransportPrice.append(dFormat.format(tempCar.get(0).getTotalTransportFee()));

			while (tempIt.hasNext()){
				ShoppingCart tempShopCar = tempIt.next();
				// Specs are a JSON string array per row, joined with "/".
				List<String> discrib = (List<String>) JSON.parse(tempShopCar.getDiscrible());
				Iterator<String> discIt= discrib.iterator();
				
				while(discIt.hasNext()){
					sbModelName.append(discIt.next());
					if(discIt.hasNext()){
						sbModelName.append("/");
					}
				}

				// Example: P1 with m1 (qty 2, ¥3, specs ["S","red"]) and m2 (qty 1, ¥4, ["L"]),
				// plus P2 with m3 (qty 5, ¥1, ["x"]), gives ids "P1=m1,m2;P2=m3", amounts "2,1=5",
				// specs "S/red,L=x" and prices "3.00,4.00=1.00".
				sbId.append(tempShopCar.getModeId());
				sbAmount.append(tempShopCar.getAmount());
				sbPrice.append(dFormat.format(tempShopCar.getPrice()));
				sbProductCode.append(tempShopCar.getProductCode());
				// Each product name is added once, whichever of its rows comes first.
				if (!hashProductName.contains(tempShopCar.getRecordId())){
					sbProductName.append(tempShopCar.getProductName());
					hashProductName.add(tempShopCar.getRecordId());
					sbProductName.append(",");
				}
				//选择的数据集合，之间用“，”隔开
				if (tempIt.hasNext()){
					sbId.append(",");
					sbAmount.append(",");
					sbModelName.append(",");
					sbPrice.append(",");
					sbProductCode.append(",");
				}

			}
			// 每个产品之间用分隔符隔开
			if (keyIt.hasNext()){
				sbId.append(";");
				sbAmount.append("=");
				sbModelName.append("=");
				sbPrice.append("=");
				sbProductCode.append(",");
				sbTransportPrice.append(",");
			}
		}
		
		// Drops the comma left after the last product name.
		String substring = sbProductName.substring(0,sbProductName.length()-1);
		
		info.productIds = sbId.toString();
		info.amount = sbAmount.toString();
		info.modelName = sbModelName.toString();
		info.price = sbPrice.toString();
		info.productCode = sbProductCode.toString();
		info.productName = substring;
		info.transportPrice=sbTransportPrice.toString();
		return info;
		
	}

		/**
		 * Switches the footer toggle to its collapse label and close icon.
		 */
		public void showListControl(){
			mTextViewTotal.setText(mContext.getResources().getString(R.string.order_detail_gone));
			mTextViewListClose.setBackgroundResource(R.drawable.car_list_close);
		}

		/**
		 * Switches the footer toggle to its expand label and icon.
		 */
		public void dismissListControl(){
			mTextViewTotal.setText(mContext.getResources().getString(R.string.order_detail_visible));
			mTextViewListClose.setBackgroundResource(R.drawable.car_list_expand);
		}

		/**
		 * Hides the footer toggle row but keeps its space in the layout.
		 */
		public void invisibleControl(){
			mLinearLayout.setVisibility(View.INVISIBLE);
		}

	/**
	 * Builds the tip text from the failing rows; a "0" result is shown as is.
	 */
	private void showTipDialog(List<ShoppingCart> cars){
		String dialogTipContext = getDialogTipContext(cars);
		showTipDialog(dialogTipContext);
	}

	/**
	 * Each call creates a new dialog and replaces tipDialog, so the back-to-cart click only
	 * dismisses the newest one.
	 */
	private void showTipDialog(String s){
		tipDialog = new LynxProductListLayout1SubmitOrderTipCarDialog(mContext,
				this);
		tipDialog.setTextContext(s);
		tipDialog.show();

		// For texts containing "库存不足", the bottom label is changed to "回购物车修改".
		if (s.contains("库存不足")){
			tipDialog.setBottomContext("回购物车修改");
		}
	}

	/**
	 * 显示dialog
	 */
	private void bottomShow() {
		// Bottom-anchored dialog stretched to the screen width; it can be cancelled by touching
		// outside it.
		Dialog bottomDialog = new Dialog(getActivity(), R.style.BottomDialog);
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_content_normal, null);
		ListView listview = (ListView)contentView.findViewById(R.id.listview);
		//将布局设置给Dialog
		bottomDialog.setContentView(contentView);
		ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
		//宽度设为屏幕宽度
		layoutParams.width = getResources().getDisplayMetrics().widthPixels;
		contentView.setLayoutParams(layoutParams);
		//设置Dialog从窗体底部弹出
		bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
		//设置弹出动画
		bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
		bottomDialog.show();
		//点击外边可消失
		bottomDialog.setCanceledOnTouchOutside(true);
	}

}
