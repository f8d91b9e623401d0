/*
 * A form field for whole-number input. initView inflates one of two layouts and finds the label
 * and required-marker views. It then builds a single-line, number-only EditText in code and places
 * it in the layout's container. SetFlexiFormValue sets the label, the required marker and the
 * length limit from the field definition. SetSaveInputValue restores the text, SaveInputValue and
 * GetUpLoadValues return it, and isValidInput checks it, leaving any message in the inherited
 * UnValidInputTitle. initView must run first, because every other method uses the views it
 * creates.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.Map;

public class AppsFlexFormNumeralView extends AppsFlexiFormBaseView {

	private TextView textView1, textRequired;

	private EditText edittext; 

	private Context mContext;

	private LinearLayout mLinearLayoutEditText;

	private int mLimitLength;
	
	private View mView;

	public AppsFlexFormNumeralView(Context context) {
		super(context);
		mContext = context;

	}

	public AppsFlexFormNumeralView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void initView(int inputType) {
		try {
			// mFlexiForm may still be null here. The resulting exception is swallowed, like a
			// non-numeric limit, and mLimitLength keeps its value.
			mLimitLength = Integer.valueOf(mFlexiForm.getInputLimitLen());
		} catch (Exception e) {
		}
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// An inputType of 1 picks the first layout, and any other value picks the second.
		if(inputType == 1){	
			mView = mInflater.inflate(R.layout.fragment_tabs_flexi_form_base_layout1_numera_view, null);
		}else{
			mView = mInflater.inflate(R.layout.fragment_tabs_flexi_form_base_layout2_numera_view, null);
		}

		textView1 = (TextView) mView
				.findViewById(R.id.apps_flexiform_numeral_view);
		mLinearLayoutEditText = (LinearLayout) mView.findViewById(R.id.flexiform_numeraltext_linear);
		// Clears the container so the EditText built below is its only child.
		mLinearLayoutEditText.removeAllViews();
		edittext = new EditText(mContext);
		edittext.setTextColor(Color.BLACK);
		edittext.setTextSize(14);
		edittext.setSingleLine(); 
		edittext.setInputType(InputType.TYPE_CLASS_NUMBER); 
		edittext.setBackgroundDrawable(null);
		edittext.setPadding(10, 0, 10, 0);
		edittext.setGravity(Gravity.LEFT);
		edittext.setGravity(Gravity.CENTER_VERTICAL);
		edittext.setText("");
		textRequired = (TextView) mView.findViewById(R.id.apps_flexiform_numeral_inputRequired);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLinearLayoutEditText.addView(edittext, params); 
		// The same MATCH_PARENT params size both the EditText in its container and the inflated
		// layout in this view.
		addView(mView, params);
	}

	// 做出字数限制
	public void LimitWord() {
		// When the count exceeds 20, the edit is undone by deleting from one before the cursor to
		// the selection end. With the cursor at 21 and no selection, only the character at index
		// 20 goes. The selectionStart > 0 guard keeps the range from starting at -1.
		edittext.addTextChangedListener(new TextWatcher() {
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

				selectionStart = edittext.getSelectionStart();
				selectionEnd = edittext.getSelectionEnd();
				// The cap here is a fixed 20, measured on the text before the change, and does not
				// use mLimitLength.
				if (AppsCommonUtil.getWordCount(temp.toString()) > 20 && selectionStart > 0) {
					s.delete(selectionStart-1, selectionEnd);
					int tempSelection = selectionStart;
					// tempSelection is saved before setText, which replaces the content and resets
					// the cursor, so the cursor can be put back.
					edittext.setText(s);
					edittext.setSelection(tempSelection);
				}
			}
		});
	}

	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		// textRequired and textView1 are found by initView, so this must be called after it.
		this.mFlexiForm = myFlexiForm;
		this.SetTitleCon(this.mFlexiForm.getInputLabel());
		if (!TextUtils.isEmpty(mFlexiForm.getInputRequired())
				&& mFlexiForm.getInputRequired().equals("1")) {
			textRequired.setVisibility(View.VISIBLE);
		} else {
			textRequired.setVisibility(View.GONE);
		}
		// An empty or non-numeric limit leaves the previous mLimitLength, which is 0 if it was
		// never set.
		if (!TextUtils.isEmpty(mFlexiForm.getInputLimitLen())) {
			// 做出文字限制
			try {
				mLimitLength = Integer.valueOf(mFlexiForm.getInputLimitLen());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows mFlexiForm's input label, so mFlexiForm must be set before this is called.
	 */
	public void SetTitleCon(String Con) {
		textView1.setText(mFlexiForm.getInputLabel());
	}

	@Override
	public void SetSaveInputValue(String Save) {
		// A null or empty value leaves the current text in place.
		if (!TextUtils.isEmpty(Save)) {
			edittext.setText(Save);
		}
	}

	/**
	 * 保存内容时使用
	 * @return String 
	 * */
	@Override
	public String SaveInputValue() {
		String str1 = edittext.getText().toString();
		if (!TextUtils.isEmpty(str1)) {
			return str1 ;
		}
		// Empty text gives null, not an empty string.
		return null;
	}

	@Override
	public boolean isValidInput() {
		// The keyboard is hidden before either check, whatever the result. Emptiness is tested on
		// trimmed text, so spaces alone count as empty when the field is required.
		AppsCommonUtil.hideKeyboard(mContext,
				edittext.getWindowToken());

		// 验证是否为空
		if (TextUtils.isEmpty(edittext.getText().toString().trim())
				&& "1".equals(mFlexiForm.getInputRequired())) {
			// 不能为空
			UnValidInputTitle = textView1.getText().toString()
					+ mContext.getResources().getString(
							R.string.can_not_be_empty);
			return false;
		}

		// 验证长度
		if (mLimitLength > 0 && AppsCommonUtil.getWordCount(edittext.getText().toString()) > mLimitLength) {
			// The message quotes twice the limit. With mLimitLength 10, a count of 11 fails and
			// the text says 20, followed by the ge_zifu string.
			UnValidInputTitle = textView1.getText().toString() +  
					 mContext.getResources().getString(R.string.not_exceed) + 
							mLimitLength*2  + mContext.getResources().getString(R.string.ge_zifu);
			return false;
		}
		// A pass clears any earlier message, so GetisValidInputTitle then returns null.
		UnValidInputTitle = null;
		return true;
	}

	@Override
	public Map<String, String> GetUpLoadValues() {
		HashMap<String, String> hmp = new HashMap<String, String>();
		if (!TextUtils.isEmpty(edittext.getText().toString())) {
			// The untrimmed text is stored under the form id; empty text leaves the map empty
			// rather than null.
			hmp.put(mFlexiForm.getId(), edittext.getText().toString());
		}
		return hmp;
	}
	
	@Override
	public void SetInputValueEmpty() {
		edittext.setText("");
		// Clears the stored validation message as well as the text.
		SetisValidInputEmpty();
	}
	
	@Override
	public void HideKeyboard() {
		AppsCommonUtil.hideKeyboard(mContext,
				edittext.getWindowToken());
	}
}
