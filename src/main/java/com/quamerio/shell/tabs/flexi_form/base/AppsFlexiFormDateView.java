/*
 * Date field for a flexi form. Tapping its row opens a DatePickerDialog that starts on today's
 * date, and the chosen date is written into edit_date as zero-padded year-month-day text. That
 * text is the single value used for saving, restoring, validation and upload. initView must run
 * before any other method, since it creates the views and the dialog, and SetFlexiFormValue must
 * run before isValidInput or GetUpLoadValues, which read mFlexiForm.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppsFlexiFormDateView extends AppsFlexiFormBaseView implements View.OnClickListener {

	private Context mContext;
	private Button mDateImage;
	private View mView;
	private TextView edit_date;
	private TextView txt_date;
	private RelativeLayout btn_date;
	private TextView mInputRequired;
	private TextView mTextViewTitle;
	private DatePickerDialog mDatePickerDialog;

	public AppsFlexiFormDateView(Context context) {
		super(context);
		mContext = context;
	}

	public AppsFlexiFormDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void initView(int layout) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A value of 1 picks the layout1 resource; any other value picks layout2.
		if (layout == 1) {
			mView = inflater.inflate(
					R.layout.fragment_tabs_flexi_form_base_layout1_date_view,
					null);
		} else {
			mView = inflater.inflate(
					R.layout.fragment_tabs_flexi_form_base_layout2_date_view,
					null);
		}

		mDateImage = (Button) mView.findViewById(R.id.flexi_date_image);
		edit_date = (TextView) mView.findViewById(R.id.apps_flexiform_date);
		// The icon is looked up first under the current home-page skin's folder. If that yields no
		// bitmap, the shared path below is tried.
		String iconPath = "assets/projectinfo/www/css/skin-"
				+ AppsDataInfo.getInstance(mContext).getHomePageSkin() + "/images/flexi-date.png";
		Bitmap iconBitmap = null;
		// An IOException is only printed; the bitmap stays null, which triggers the fallback path.
		try {
			iconBitmap = AppsImageFactory.getInstance()
					.getBitmapFromAssets(mContext, iconPath);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if(iconBitmap==null){
			iconPath = "assets/projectinfo/www/css/flexi-date.png";
			try {
				iconBitmap = AppsImageFactory.getInstance()
						.getBitmapFromAssets(mContext, iconPath);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
		}
		mDateImage
				.setBackgroundDrawable(new BitmapDrawable(iconBitmap));
		btn_date = (RelativeLayout) mView
				.findViewById(R.id.apps_flexiform_date_btn);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// 获取当前日期（java.util.Date封装的）
		Date now = new Date();
		// 格式化当前日期成yyyy-MM-dd格式
		formatter.format(now);
		mTextViewTitle = (TextView) mView
				.findViewById(R.id.apps_flexiform_date_textview);
		mInputRequired = (TextView) mView
				.findViewById(R.id.apps_flexiform_date_inputRequired);
		btn_date.setOnClickListener(this);

		// The dialog's initial date is fixed when initView runs; Calendar.MONTH is zero-based,
		// matching what DatePickerDialog expects.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// The dialog is built once here and reused for every tap.
		mDatePickerDialog = new DatePickerDialog(mContext, onDateSetListener,
				year, month, day);
		
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		addView(mView,params);
	}

	/**
	 * Sets the given text on the title view found in initView.
	 */
	public void SetTitleCon(String Con) {
		mTextViewTitle.setText(Con);
	}

	@Override
	public void onClick(View v) {
		// Only the date row's id opens the picker.
		if (v.getId() == R.id.apps_flexiform_date_btn) {
			mDatePickerDialog.show();
		}
	}

	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// 参数1：view：当前的dateDialog，参数2、3、4：分别代表年、月和日。
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			StringBuffer dayOfMonthBuff = null;
			String month;
			String day;
			// monthOfYear is zero-based, so 1 is added, and months and days below 10 get a leading
			// zero. For example, monthOfYear 2 and day 5 become "03" and "05".
			if (monthOfYear + 1 < 10) {
				StringBuffer monthOfYearbuff = new StringBuffer();
				monthOfYearbuff.append("0").append(monthOfYear + 1);
				month = monthOfYearbuff.toString();
			} else {
				month = (monthOfYear + 1) + "";
			}

			if (dayOfMonth < 10) {
				dayOfMonthBuff = new StringBuffer();
				dayOfMonthBuff.append("0").append(dayOfMonth);
				day = dayOfMonthBuff.toString();
			} else {
				day = dayOfMonth + "";
			}
			edit_date.setText(year + "-" + month + "-" + day);
			// The dialog is dismissed as soon as the text is set.
			mDatePickerDialog.cancel();
		}
	};

	@Override
	public void SetSaveInputValue(String value) {

		// An empty saved value leaves the current text untouched.
		if (!TextUtils.isEmpty(value)) {
			edit_date.setText(value);
		}
	}

	@Override
	public String SaveInputValue() {

		// An empty date is reported as null rather than an empty string.
		String value = edit_date.getText().toString();
		if (!TextUtils.isEmpty(value)) {
			return value;
		}
		return null;

	}

	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		mFlexiForm = myFlexiForm;
		mTextViewTitle.setText(mFlexiForm.getInputLabel());
		if (!TextUtils.isEmpty(mFlexiForm.getInputRequired())
				&& mFlexiForm.getInputRequired().equals("1")) {
			mInputRequired.setVisibility(View.VISIBLE);
		} else {
			mInputRequired.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isValidInput() {
		AppsCommonUtil.hideKeyboard(mContext, edit_date.getWindowToken());
		// The text is trimmed here, so whitespace-only text counts as empty. The message is the
		// title text followed by the empty string resource.
		if (TextUtils.isEmpty(edit_date.getText().toString().trim())
				&& "1".equals(mFlexiForm.getInputRequired())) {
			UnValidInputTitle = mTextViewTitle.getText().toString()
					+ mContext.getResources().getString(R.string.empty);
			return false;
		}
		return true;
	}

	@Override
	public Map<String, String> GetUpLoadValues() {
		HashMap<String, String> hmp = new HashMap<String, String>();
		// There is no entry for an empty date, so upload maps omit unset fields.
		if (!TextUtils.isEmpty(edit_date.getText().toString())) {
			hmp.put(mFlexiForm.getId(), edit_date.getText().toString());
		}
		return hmp;

	}

	@Override
	public void SetInputValueEmpty() {
		edit_date.setText("");
		// Clears the text and also resets the base class's validation state.
		SetisValidInputEmpty();
	}
}
