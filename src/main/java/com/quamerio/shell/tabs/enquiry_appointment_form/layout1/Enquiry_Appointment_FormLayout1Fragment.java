/*
 * Shows an enquiry and appointment form with name, phone, email, date and description fields,
 * checks the entries and posts them to the server. onCreateView reads the context and server
 * address, then initView binds the fields, skins the submit button and builds a date picker that,
 * where the platform allows, starts at the current moment. Tapping the date button opens the
 * picker, whose listener writes a zero-padded year-month-day into the date field. Tapping submit
 * runs a chain of checks; if all pass, submitData copies the fields and postData sends them while
 * a loading dialog is shown. Both HTTP callbacks dismiss that dialog, and a successful response
 * clears the form and shows a confirmation.
 */
package com.quamerio.shell.tabs.enquiry_appointment_form.layout1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsReflectionUtil;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the click listener for both buttons, the cancel listener of its loading dialog and the
 * listener of its own HTTP request, so the server's answer comes back to httpRequestDidFinish or
 * httpRequestDidFail on this same instance.
 */
public class Enquiry_Appointment_FormLayout1Fragment extends AppsRootFragment
		implements View.OnClickListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {

	public int mChooseTab = 3;

	public LinearLayout mBackbutton;

	private Context mContext;

	private LinearLayout mLinearLayoutBottom;

	private Button mButton;

	private Resources mResources;

	/**
	 * Built once in initView with the current day preselected and reused on every tap of the date
	 * button, so the listener below can refer to it when closing it.
	 */
	private DatePickerDialog mDatePickerDialog;

	private EditText eTitleName;

	private EditText ePhone;

	private EditText eEmail;

	private EditText eDate;

	private EditText eBriefDescription;

	private Button eSubmit;

	/**
	 * Shown by postData while the request runs and closed through onCancelLoadingDialog, which
	 * both HTTP callbacks call.
	 */
	protected AppsLoadingDialog loginDialog;

	/**
	 * Base server address read once in onCreateView; postData prefixes it to the action path to
	 * form destUrl.
	 */
	private String ServerUrL;

	private Resources resources;

	/**
	 * Set by postData to the full request address; the five fields below hold the values most
	 * recently copied out of the form by submitData.
	 */
	String destUrl;
	String email;
	String name;
	String phone;
	String AppointmentDate;
	String ShortDescription;

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_enquiry_appointment_form_layout1,
				container, false);
		// mContext must be set before initView runs, because initView and every later callback use
		// it for resources, dialogs and the keyboard helper.
		mContext = this.getActivity();
		mResources = mContext.getResources();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		resources = mContext.getResources();
		initView(view);

		return view;
	}

	public void initView(View view) {

		LinearLayout Lin_bg = (LinearLayout) view
				.findViewById(R.id.homepage19_enquiry);

		Drawable btnDrawable = mContext.getResources().getDrawable(
				R.drawable.sawtoothbg);
		Lin_bg.setBackgroundDrawable(btnDrawable);

		mButton = (Button) view
				.findViewById(R.id.enquiry_apponintment_form_date_bt);

		eTitleName = (EditText) view
				.findViewById(R.id.enquiry_apponintment_form_title);
		ePhone = (EditText) view
				.findViewById(R.id.enquiry_apponintment_form_phone);
		eEmail = (EditText) view
				.findViewById(R.id.enquiry_apponintment_form_email);
		eDate = (EditText) view
				.findViewById(R.id.enquiry_apponintment_form_date);
		eBriefDescription = (EditText) view
				.findViewById(R.id.enquiry_apponintment_form_briefDescription);
		eSubmit = (Button) view
				.findViewById(R.id.enquiry_apponintment_form_mysumbit);

		// The asset path depends on the home page skin, so a skin value s gives
		// assets/projectinfo/www/css/skin-s/images/form-btn-bg-02.png.
		String submitButton = "assets"
				+ "/projectinfo/"
				+ "www"
				+ "/css/skin-"
				+ AppsDataInfo.getInstance(mContext).getHomePageSkin()
				+ "/images/form-btn-bg-02.png";
		Bitmap bitmap = null;
		// If the asset cannot be read, the trace is printed and bitmap stays null.
		try {
			bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, submitButton);
		} catch (IOException e) {
			e.printStackTrace();
		}
		eSubmit.setBackgroundDrawable(new BitmapDrawable(bitmap));
		eSubmit.setOnClickListener(this);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		mButton.setOnClickListener(this);

		// Year, month and day of today become the picker's initial selection; Calendar.MONTH is
		// zero-based, matching what DatePickerDialog expects.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Captured once when the view is built, so the earliest selectable date is fixed at that
		// moment, not at the time the picker is opened.
		final Date now = new Date();

		mDatePickerDialog = new DatePickerDialog(mContext, onDateSetListener,
				year, month, day);

		// Only restrict past dates where the platform's DatePicker supports it
		if (AppsReflectionUtil.getDeclaredMethod(mDatePickerDialog, "getDatePicker") != null && mDatePickerDialog.getDatePicker() != null) {
			try {
				// Both getDatePicker and setMinDate are checked by reflection before use; any
				// exception from the lookup or the call is printed, and the dialog still works,
				// just without the lower limit.
				if (AppsReflectionUtil.getDeclaredMethod(mDatePickerDialog.getDatePicker(), "setMinDate", long.class) != null) {
					mDatePickerDialog.getDatePicker().setMinDate(
							now.getTime());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Hides the soft keyboard for each of the five input fields before the fragment is torn down.
	 */
	@Override
	public void onDestroy() {

		AppsCommonUtil.hideKeyboard(mContext,
				eTitleName.getWindowToken());
		AppsCommonUtil.hideKeyboard(mContext,
				ePhone.getWindowToken());
		AppsCommonUtil
				.hideKeyboard(mContext, eEmail.getWindowToken());
		AppsCommonUtil.hideKeyboard(mContext, eDate.getWindowToken());
		AppsCommonUtil.hideKeyboard(mContext,
				eBriefDescription.getWindowToken());

		super.onDestroy();
	}

	public void onResume() {

		super.onResume();
	}

	/**
	 * Dispatches by view id: the date button opens the picker, the submit button validates and
	 * sends; other ids do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.enquiry_apponintment_form_date_bt:
			mDatePickerDialog.show();
			break;
		case R.id.enquiry_apponintment_form_mysumbit:

			// The keyboard is hidden for every field first, so it does not cover the validation or
			// result dialog that follows.
			AppsCommonUtil.hideKeyboard(mContext,
					eTitleName.getWindowToken());
			AppsCommonUtil.hideKeyboard(mContext,
					ePhone.getWindowToken());
			AppsCommonUtil.hideKeyboard(mContext,
					eEmail.getWindowToken());
			AppsCommonUtil.hideKeyboard(mContext,
					eDate.getWindowToken());
			AppsCommonUtil.hideKeyboard(mContext,
					eBriefDescription.getWindowToken());

			// Checks run in a fixed order and only the first failing one shows a dialog: name
			// empty, name over 20, phone empty, phone over 15, email over 15, two email checks,
			// date empty, description empty, description over 100. Counts come from
			// AppsCommonUtil.getWordCount.
			if (TextUtils.isEmpty(eTitleName.getText().toString())) {
				final AppsDialogView appsDialogView = new AppsDialogView(
						mContext, 1);
				appsDialogView.show();
				appsDialogView
						.setDialogMessage(R.string.name_can_not_be_empty);
				appsDialogView.setDialogLeftButText(R.string.sure);
				appsDialogView
						.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

							@Override
							public void DialogRightBTOnClick() {

							}

							@Override
							public void DialogLeftBTOnClick() {

							}

							@Override
							public void DialogOneButton() {
								// Only the single button closes this dialog; the other callbacks
								// are left empty, and the same pattern repeats for every
								// AppsDialogView below.
								appsDialogView.DialogCancel();
								return;
							}

							@Override
							public void callBack() {
								
							}
						});
			} else if (AppsCommonUtil.getWordCount(eTitleName.getText()
					.toString()) > 20) {
				final AppsDialogView appsDialogView = new AppsDialogView(
						mContext, 1);
				appsDialogView.show();
				appsDialogView
						.setDialogMessage(R.string.name_can_not_exceed_40_characters);
				appsDialogView.setDialogLeftButText(R.string.sure);
				appsDialogView
						.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

							@Override
							public void DialogRightBTOnClick() {

							}

							@Override
							public void DialogLeftBTOnClick() {

							}

							@Override
							public void DialogOneButton() {
								appsDialogView.DialogCancel();
								return;
							}

							@Override
							public void callBack() {
								
							}
						});
			} else if (TextUtils.isEmpty(ePhone.getText().toString())) {
				final AppsDialogView appsDialogView = new AppsDialogView(
						mContext, 1);
				appsDialogView.show();
				appsDialogView
						.setDialogMessage(R.string.phone_can_not_be_empty);

				appsDialogView
						.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

							@Override
							public void DialogRightBTOnClick() {

							}

							@Override
							public void DialogLeftBTOnClick() {

							}

							@Override
							public void DialogOneButton() {
								appsDialogView.DialogCancel();
								return;
							}

							@Override
							public void callBack() {
								
							}
						});
			} else if (AppsCommonUtil.getWordCount(ePhone.getText().toString()) > 15) {
				// This check and the other two length checks use a plain platform AlertDialog
				// rather than AppsDialogView; its OK button just dismisses it.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						mContext);
				alertDialog
						.setMessage(mResources
								.getString(R.string.phone_can_not_exceed_30_characters));
				alertDialog.setPositiveButton(
						mResources.getString(R.string.sure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
				alertDialog.show();
			} else if (AppsCommonUtil.getWordCount(eEmail.getText().toString()
					.trim()) > 15) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						mContext);
				alertDialog
						.setMessage(mResources
								.getString(R.string.email_can_not_exceed_30_characters));
				alertDialog.setPositiveButton(
						mResources.getString(R.string.sure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
				alertDialog.show();
			} else if (eEmail.getText().toString().trim() != ""
					&& eEmail.getText().toString().trim().length() <= 0) {
				final AppsDialogView appsDialogView = new AppsDialogView(
						mContext, 1);
				appsDialogView.show();
				appsDialogView.setDialogMessage(R.string.email_can_not_null);

				appsDialogView
						.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

							@Override
							public void DialogRightBTOnClick() {

							}

							@Override
							public void DialogLeftBTOnClick() {

							}

							@Override
							public void DialogOneButton() {
								appsDialogView.DialogCancel();
								return;
							}

							@Override
							public void callBack() {
								
							}
						});
			} else if (!AppsCommonUtil.matchEmail(eEmail.getText().toString()
					.trim())) {
				final AppsDialogView appsDialogView = new AppsDialogView(
						mContext, 1);
				appsDialogView.show();
				appsDialogView
						.setDialogMessage(R.string.mail_format_is_incorrect);

				appsDialogView
						.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

							@Override
							public void DialogRightBTOnClick() {

							}

							@Override
							public void DialogLeftBTOnClick() {

							}

							@Override
							public void DialogOneButton() {
								appsDialogView.DialogCancel();
								return;
							}

							 @Override
								public void callBack() {
									
								}
						});
			} else if (TextUtils.isEmpty(eDate.getText().toString())) {
				final AppsDialogView appsDialogView = new AppsDialogView(
						mContext, 1);
				appsDialogView.show();
				appsDialogView
						.setDialogMessage(R.string.booktime_can_not_be_empty);

				appsDialogView
						.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

							@Override
							public void DialogRightBTOnClick() {

							}

							@Override
							public void DialogLeftBTOnClick() {

							}

							@Override
							public void DialogOneButton() {
								appsDialogView.DialogCancel();
								return;
							}
							 @Override
								public void callBack() {
									
								}
						});

			} else if (TextUtils.isEmpty(eBriefDescription.getText().toString())) {
				final AppsDialogView appsDialogView = new AppsDialogView(
						mContext, 1);
				appsDialogView.show();
				appsDialogView
						.setDialogMessage(R.string.describe_can_not_be_empty);

				appsDialogView
						.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

							@Override
							public void DialogRightBTOnClick() {

							}

							@Override
							public void DialogLeftBTOnClick() {

							}

							@Override
							public void DialogOneButton() {
								appsDialogView.DialogCancel();
								return;
							}
							 @Override
								public void callBack() {
									
								}
						});

			} else if (AppsCommonUtil.getWordCount(eBriefDescription.getText()
					.toString()) > 100) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						mContext);
				alertDialog
						.setMessage(mResources
								.getString(R.string.describe_can_not_exceed_200_characters));
				alertDialog.setPositiveButton(
						mResources.getString(R.string.sure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
				alertDialog.show();
			} else {
				// Reached only when every check above has passed.
				submitData();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Email is trimmed before sending while the other four values go exactly as typed; the copies
	 * are kept in fields and also passed straight to postData.
	 */
	public void submitData() {
		name = eTitleName.getText().toString();
		phone = ePhone.getText().toString();
		email = eEmail.getText().toString().trim();
		AppointmentDate = eDate.getText().toString();
		ShortDescription = eBriefDescription.getText().toString();

		postData(name, phone, email, AppointmentDate, ShortDescription);

	}

	/**
	 * Builds the address as the server base plus /wc_mg/tabs_addEnquiryAppointmentForm.action, so
	 * a base S becomes S/wc_mg/tabs_addEnquiryAppointmentForm.action. Returns true in every case,
	 * and submitData ignores the result.
	 */
	private boolean postData(String name, String phone, String email,
			String AppointmentD, String ShortDescription) {

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_addEnquiryAppointmentForm.action");
		destUrl = stringBuffer.toString();

		// Form values travel under server-side names: the name as emailSubject, the phone as
		// oneTouchCall and the email as companyEmail, together with the tab id and app id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", fragmentInfo.getCustomizeTabId());
		params.put("appId", AppsProjectInfo.getInstance(mContext).appID);
		params.put("emailSubject", name);
		params.put("oneTouchCall", phone);
		params.put("companyEmail", email);
		params.put("appointmentTime", AppointmentD);
		params.put("briefDescription", ShortDescription);

		try {
			// The loading dialog is shown before the request starts so it is already up when a
			// callback calls onCancelLoadingDialog; an exception here is only printed.
			loginDialog.show(mContext.getResources().getString(
					R.string.sumbiting));
			AppsHttpRequest httpRequest = new AppsHttpRequest(mContext);
			httpRequest.post(this, destUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Called by the loading dialog when it is cancelled and by both HTTP callbacks; the null check
	 * lets it run safely before initView has created the dialog.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null)
			loginDialog.dismiss();

	}

	/**
	 * Turns the chosen date into text of the form year-MM-dd and closes the picker.
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// DatePicker months are zero-based, so monthOfYear 1 becomes month 2.
			int month = monthOfYear + 1;

			String monthOfYearStr;
			// Values below 10 get a leading zero, so month 2 becomes 02 and day 5 becomes 05.
			if (month < 10) {
				StringBuffer monthOfYearbuff = new StringBuffer();
				monthOfYearbuff.append("0");
				monthOfYearbuff.append(month);
				monthOfYearStr = monthOfYearbuff.toString();
			} else {
				monthOfYearStr = month + "";
			}

			String dayOfMonthStr;
			if (dayOfMonth < 10) {
				StringBuffer dayOfMonthBuff = new StringBuffer();
				dayOfMonthBuff.append("0");
				dayOfMonthBuff.append(dayOfMonth);
				dayOfMonthStr = dayOfMonthBuff.toString();
			} else {
				dayOfMonthStr = dayOfMonth + "";
			}

			// With the values above the field reads year-02-05, which is the appointmentTime later
			// sent by postData.
			eDate.setText(year + "-" + monthOfYearStr + "-" + dayOfMonthStr);

			mDatePickerDialog.cancel();
		}

	};

	/**
	 * Closes the loading dialog, decides success from the response body and shows either a
	 * confirmation or a failure message.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseString) {
		onCancelLoadingDialog();

		boolean isSuccessfull = false;

		try {

			// An empty or null response skips parsing and leaves isSuccessfull false, which leads
			// to the failure dialog.
			if (!TextUtils.isEmpty(responseString)) {
				try {
					// Takes the text from the first opening brace and drops the last character, so
					// a body like cb({"isSuccess":1}) yields {"isSuccess":1}. With no brace,
					// indexOf returns -1 and substring throws, which the catch below turns into a
					// failure.
					String requestResult = responseString.substring(
							responseString.indexOf("{"),
							responseString.length() - 1);
					JSONObject json = new JSONObject(requestResult);
					Log.i("gg", "isSuccess" + json.getInt("isSuccess"));
					// Only an isSuccess value of exactly 1 counts as success; a missing key or bad
					// JSON throws and also ends as failure.
					if (json.getInt("isSuccess") == 1) {
						isSuccessfull = true;
					} else {
						isSuccessfull = false;
					}
				} catch (Exception e) {
					isSuccessfull = false;
				}
			}

			// Fields are cleared only on success, so after a failure the user's entries stay in
			// place for another attempt.
			if (isSuccessfull) {

				eTitleName.setText("");
				ePhone.setText("");
				eEmail.setText("");
				eDate.setText("");
				eBriefDescription.setText("");

				final AppsDialogView appsDialogView = new AppsDialogView(
						mContext, 1);
				appsDialogView.show();
				appsDialogView.setDialogMessage(R.string.sumbit_sucess);
				appsDialogView.setDialogLeftButText(R.string.sure);
				appsDialogView
						.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

							@Override
							public void DialogRightBTOnClick() {

							}

							@Override
							public void DialogLeftBTOnClick() {

							}

							@Override
							public void DialogOneButton() {
								appsDialogView.DialogCancel();
								return;
							}
							 @Override
								public void callBack() {
									
								}
						});
			} else {
				final AppsDialogView appsDialogView = new AppsDialogView(
						mContext, 1);
				appsDialogView.show();
				appsDialogView.setDialogMessage(R.string.sumbit_faile);
				appsDialogView
						.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

							@Override
							public void DialogRightBTOnClick() {
							}

							@Override
							public void DialogLeftBTOnClick() {
							}

							@Override
							public void DialogOneButton() {
								appsDialogView.DialogCancel();
								return;
							}
							 @Override
								public void callBack() {
									
								}
						});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failed request only closes the loading dialog; unlike a failed response, no message is
	 * shown and the form keeps its contents.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String error) {
		onCancelLoadingDialog();
	}

}
