/*
 * initView inflates a row of two checkboxes and a line. It must run before any other method,
 * because the view fields stay null until it does. setCheckBoxContent stores the titles it shows,
 * and GetSelectValues returns those titles for the checked boxes, so callers get text rather than
 * indexes. SetInputValueEmpty unchecks both boxes.
 */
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
	private CheckBox mRightCheckBox;
	private View mLine;
	private String mLeftShowTitle;
	private String mRightShowTitle;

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
		// Inflated with no parent, then added at full width and wrapping height. Each call adds
		// another row and points the fields at the newest one.
		View view = LayoutInflater.from(mContext).inflate(R.layout.base_apps_checkbox_view, null);
		mLeftCheckBox = (CheckBox) view.findViewById(R.id.apps_checkbox_left);
		mRightCheckBox = (CheckBox) view.findViewById(R.id.apps_checkbox_rigth);
		mLine = view.findViewById(R.id.apps_checkbox_line);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setCheckBoxLineGone() {
		mLine.setVisibility(View.GONE);
	}

	public void setCheckBoxContent(String left, String right) {
		mLeftShowTitle = left;
		mRightShowTitle = right;
		mLeftCheckBox.setText(left);
		if (right == null) {
			// INVISIBLE rather than GONE keeps the right box's space, so the left box stays where
			// it sits in two-option rows.
			mRightCheckBox.setVisibility(View.INVISIBLE);
		} else {
			mRightCheckBox.setVisibility(View.VISIBLE);
			mRightCheckBox.setText(right);
		}
	}

	public String getmLeftShowTitle() {
		return mLeftShowTitle;
	}

	public String getmRightShowTitle() {
		return mRightShowTitle;
	}

	public void SetLeftCheckBoxSelect() {
		mLeftCheckBox.setChecked(true);
	}

	public void SetRightCheckBoxSelect() {
		mRightCheckBox.setChecked(true);
	}

	/**
	 * The checked titles of the row, left first.
	 */
	public ArrayList<String> GetSelectValues() {
		ArrayList<String> values = new ArrayList<String>();
		// A box only counts when its title is non-null. A check on the hidden right box of a
		// one-option row is never returned. With left "A" and right "B" both checked, the result
		// is ["A", "B"].
		if (mLeftShowTitle != null && mLeftCheckBox.isChecked()) {
			values.add(mLeftShowTitle);
		}
		if (mRightShowTitle != null && mRightCheckBox.isChecked()) {
			values.add(mRightShowTitle);
		}
		return values;
	}

	public void SetInputValueEmpty() {
		mLeftCheckBox.setChecked(false);
		mRightCheckBox.setChecked(false);
	}
}
