/*
 * A form row that shows a field's input label and, when its layout is tapped, opens a detail
 * fragment carrying the field's description and label. initView must run before SetFlexiFormValue,
 * because it inflates the layout that creates mTitle and rd. On a tap, the current fragment's save
 * and keyboard-hiding methods are invoked by name before the detail fragment is pushed.
 */
package com.quamerio.shell.tabs.flexi_form.base.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsReflectionUtil;
import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormBaseView;
import com.quamerio.shell.tabs.flexi_form.base.Flexi_Form_BaseIntroButtonDetailFragment;

import java.lang.reflect.Method;

public class AppsFlexiFormIntroButtonView extends AppsFlexiFormBaseView implements
		View.OnClickListener {

	private TextView mTitle;
	private LinearLayout mDetail;
	private Context mContext;
	private FlexiForm mFlexiForm;
	public RelativeLayout rd;
	private View view;

	public AppsFlexiFormIntroButtonView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Only this constructor creates an empty FlexiForm; with the one-argument constructor,
	 * mFlexiForm stays null until SetFlexiFormValue.
	 */
	public AppsFlexiFormIntroButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mFlexiForm = new FlexiForm();
	}

	public void initView(int type) {
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.fragment_tabs_flexi_form_base_introbutton_view,
				null);
		mTitle = (TextView) view.findViewById(R.id.flexi_form_intr_bt_title);
		mDetail = (LinearLayout) view.findViewById(R.id.flexi_form_intr_bt_detail);
		rd = (RelativeLayout) view.findViewById(R.id.flexiform_fragment);
		rd.setOnClickListener(this);

		LinearLayout.LayoutParams mLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		this.addView(view, mLayout);
	}

	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		mFlexiForm = myFlexiForm;

		SetTitleContent(mFlexiForm.getInputLabel());

	}

	/**
	 * Shows mFlexiForm's input label, so SetFlexiFormValue or the two-argument constructor must
	 * have set mFlexiForm first.
	 */
	public void SetTitleContent(String title) {
		mTitle.setText(mFlexiForm.getInputLabel());
	}

	protected void onPutArguments(Bundle arguments) {
	}

	@Override
	public void onClick(View v) {
		if (rd == v) {

			Bundle bundle = new Bundle();
			bundle.putString("mFlexiForm", mFlexiForm.getFormDesc());
			bundle.putString("title", mFlexiForm.getInputLabel());

			onPutArguments(bundle);

			// Throws ClassCastException unless the view was created with an
			// AppsFragmentContainerActivity context.
			AppsFragmentContainerActivity activity = (AppsFragmentContainerActivity) mContext;

			AppsFragment appsFragment = activity.GetCurrentFragment();

			// Each reflective call sits in its own try block, so a missing or failing method only
			// prints a stack trace, and the other call and the navigation still happen.
			try {
				// The method is looked up by name on the current fragment and invoked with no
				// arguments, so it runs only if that fragment's class declares it under exactly
				// this name.
				Method savemDefaultMethod = AppsReflectionUtil.getDeclaredMethod(
						appsFragment, "SavemDefaultlmap");

				if (savemDefaultMethod != null) {
					savemDefaultMethod.invoke(appsFragment);
				}
			} catch (Exception e1) {

				e1.printStackTrace();
			}

			try {
				Method hideKeyboardMethod = AppsReflectionUtil.getDeclaredMethod(
						appsFragment, "HideAllViewKeyboard");

				if (hideKeyboardMethod != null) {
					hideKeyboardMethod.invoke(appsFragment);
				}
			} catch (Exception e1) {

				e1.printStackTrace();
			}

			Flexi_Form_BaseIntroButtonDetailFragment introbutton = new Flexi_Form_BaseIntroButtonDetailFragment();

			appsFragment.navigationFragment.pushNext(introbutton, true);

			introbutton.setArguments(bundle);

		}
	}
}
