package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.quamerio.guoxuelian.R;

import java.util.ArrayList;

/**
 * One row of a flexi form's checkbox field: a left and a right option and the line under the row.
 * A row whose right title is null shows the left option only.
 */
public class AppsCheckBoxView extends LinearLayout {
	private Context mContext;
	private CheckBox mLeftCheckBox;
	private CheckBox mRigthCheckBox;
	private View mLine;
	private String mLeftShowTitle;
	private String mRigthShowTitle;

	public AppsCheckBoxView(Context context) {
		super(context);
		mContext = context;
	}

	public AppsCheckBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Layout 1 and 2 are the two form styles; both use the same row.
	 */
	public void initView(int layout) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.base_apps_checkbox_view, null);
		mLeftCheckBox = (CheckBox) view.findViewById(R.id.apps_checkbox_left);
		mRigthCheckBox = (CheckBox) view.findViewById(R.id.apps_checkbox_rigth);
		mLine = view.findViewById(R.id.apps_checkbox_line);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setCheckBoxLineGone() {
		mLine.setVisibility(View.GONE);
	}

	public void setCheckBoxContent(String left, String rigth) {
		mLeftShowTitle = left;
		mRigthShowTitle = rigth;
		mLeftCheckBox.setText(left);
		if (rigth == null) {
			mRigthCheckBox.setVisibility(View.INVISIBLE);
		} else {
			mRigthCheckBox.setVisibility(View.VISIBLE);
			mRigthCheckBox.setText(rigth);
		}
	}

	public String getmLeftShowTitle() {
		return mLeftShowTitle;
	}

	public String getmRigthShowTitle() {
		return mRigthShowTitle;
	}

	public void SetLelftCheckBoxSelect() {
		mLeftCheckBox.setChecked(true);
	}

	public void SetRigthCheckBoxSelect() {
		mRigthCheckBox.setChecked(true);
	}

	/**
	 * The checked titles of the row, left first.
	 */
	public ArrayList<String> GetSelectValues() {
		ArrayList<String> values = new ArrayList<String>();
		if (mLeftShowTitle != null && mLeftCheckBox.isChecked()) {
			values.add(mLeftShowTitle);
		}
		if (mRigthShowTitle != null && mRigthCheckBox.isChecked()) {
			values.add(mRigthShowTitle);
		}
		return values;
	}

	public void SetInputValueEmpty() {
		mLeftCheckBox.setChecked(false);
		mRigthCheckBox.setChecked(false);
	}
}
