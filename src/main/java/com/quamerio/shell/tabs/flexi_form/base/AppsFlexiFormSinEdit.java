/*
 * Provides a single-line text field for a flexible form. initView inflates one of two layouts and
 * puts an EditText, built in code, inside the layout's container. SetFlexiFormValue then binds the
 * form definition: the label, the required marker and the word limit. SaveInputValue and
 * GetUpLoadValues read the entry back, and isValidInput checks the required flag and the word
 * limit, filling UnValidInputTitle with the message for the first check that fails. Every other
 * method uses views created by initView, so initView has to run first.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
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

public class AppsFlexiFormSinEdit extends AppsFlexiFormBaseView {
	private TextView textView1;
	private EditText edittext;
	private TextView name;
	private TextView textRequired;
	private Context mContext;
	private LinearLayout mLinearLayoutEditText;
	/**
	 * Maximum word count as measured by AppsCommonUtil.getWordCount; it is set in initView and
	 * read again in SetFlexiFormValue.
	 */
	private int mLimitLength;
	private View mView;
	public AppsFlexiFormSinEdit(Context context) {
		super(context);
		mContext=context;

	}

	public AppsFlexiFormSinEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}
	public void initView(int layout) {
		try{
			// A missing or non-numeric limit leaves mLimitLength at 0, which isValidInput
			// treats as no limit.
			mLimitLength=Integer.valueOf(mFlexiForm.getInputLimitLen());
		}catch(Exception e){
		}
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Layout 1 picks the first layout file; any other value picks the second.
		if(layout==1){
			mView = inflater.inflate(R.layout.fragment_tabs_flexi_form_base_layout1_edit_view , null);
		}else{
			mView = inflater.inflate(R.layout.fragment_tabs_flexi_form_base_layout2_edit_view , null);
		}
		textView1 = (TextView)mView.findViewById(R.id.apps_flexiform_textview_view);
		name = (TextView)mView.findViewById(R.id.name);
		mLinearLayoutEditText = (LinearLayout) mView.findViewById(R.id.flexiform_linear);
		// Clearing the container leaves the EditText added below as its only child.
		mLinearLayoutEditText.removeAllViews();
		edittext=new EditText(mContext);
		edittext.setTextColor(Color.BLACK);
		edittext.setTextSize(14);
		edittext.setBackgroundDrawable(null);
		edittext.setSingleLine();
		edittext.setPadding(10, 0, 10, 0);
		edittext.setGravity(Gravity.LEFT);
		edittext.setGravity(Gravity.CENTER_VERTICAL);
		edittext.setText("");
		textRequired = (TextView)mView.findViewById(R.id.apps_flexiform_textview_inputRequired);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT  , LinearLayout.LayoutParams.FILL_PARENT);
		mLinearLayoutEditText.addView(edittext, params);
		// One FILL_PARENT params object serves both the EditText inside the container and the
		// inflated view added to this view.
		addView(mView,params );

	}

	//增加判断限制字数的方法
	public void LimitWord(){
		// The watcher removes the character just typed whenever the word count goes over the cap.
		edittext.addTextChangedListener(new TextWatcher() { 
			private CharSequence temp;
			private int selectionStart; 
			private int selectionEnd; 
			public void onTextChanged(CharSequence s, int start, int before, int count) { 
			} 
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
				temp = s; 
			} 
			public void afterTextChanged(Editable s) { 
				// These are the cursor positions after the edit; the character just typed sits
				// just before selectionStart.
				selectionStart = edittext.getSelectionStart(); 
				selectionEnd = edittext.getSelectionEnd(); 
				// The cap here is a fixed 20, not mLimitLength, and it is measured on the text as
				// it was before the edit.
				if (AppsCommonUtil.getWordCount(temp.toString()) > 20) { 
					// This deletes from one before the cursor up to the selection end; with the
					// cursor at 21 after a keystroke, the range 20 to 21 is removed.
					s.delete(selectionStart - 1, selectionEnd); 
					int tempSelection = selectionStart; 
					// Setting the text again moves the cursor, so the offset saved before the
					// deletion is applied once more.
					edittext.setText(s); 
					edittext.setSelection(tempSelection);
				}
			} 
		}); 

	}
	/**
	 * set values from the InputType ,data when load data
	 */
	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		this.mFlexiForm=myFlexiForm;
		SetTitleCon(mFlexiForm.getInputLabel());
		// Only the exact value "1" shows the required marker; null, empty or any other value hides
		// it.
		if(!TextUtils.isEmpty(mFlexiForm.getInputRequired())&&mFlexiForm.getInputRequired().equals("1")){
			textRequired.setVisibility(View.VISIBLE);
		}else{
			textRequired.setVisibility(View.GONE);
		}

		// A parse failure here keeps whatever limit was already stored, from initView or an
		// earlier call.
		if(!TextUtils.isEmpty(mFlexiForm.getInputLimitLen())){
			try {
				mLimitLength=Integer.valueOf(mFlexiForm.getInputLimitLen());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void SetTitleCon(String Con) {
		// Both label views show the input label of the bound form.
		textView1.setText( mFlexiForm.getInputLabel());
		name.setText( mFlexiForm.getInputLabel());

	}

	@Override
	public void SetSaveInputValue(String value) {
		// A null or empty value leaves the current text in place, so this cannot clear the field;
		// SetInputValueEmpty does that.
		if(!TextUtils.isEmpty(value)){
			edittext.setText(value);
		}
	}

	@Override
	public String SaveInputValue() {
		String value=edittext.getText().toString();
		// Empty text is reported as null rather than an empty string.
		if(!TextUtils.isEmpty(value)){

			return value;
		}
		return null;
	}
	/**
	 * Checked the input value
	 */
	@Override
	public boolean isValidInput() {
		AppsCommonUtil.hideKeyboard(mContext, edittext.getWindowToken());
		// Trimming makes whitespace-only text count as empty, but only when the form is marked
		// required with "1".
		if(TextUtils.isEmpty(edittext.getText().toString().trim())&&"1".equals(mFlexiForm.getInputRequired())){
			UnValidInputTitle=textView1.getText().toString()+mContext.getResources().getString(R.string.empty);
			return false;
		}

		if(mLimitLength>0&&AppsCommonUtil.getWordCount(edittext.getText().toString())>mLimitLength){

			// The number shown is twice the stored limit; a limit of 10 words is reported as 20.
			UnValidInputTitle=textView1.getText().toString()+mContext.getResources().getString(R.string.not_exceed)+mLimitLength*2
			+mContext.getResources().getString(R.string.ge_zifu);

			return false;
		}
		// On success the message from any earlier failed check is cleared.
		UnValidInputTitle=null;
		return true;
	}

	@Override
	public Map<String, String> GetUpLoadValues() {
		HashMap<String, String> hmp=new HashMap<String,String>();
		// The value is keyed by the form id; empty text gives an empty map, while whitespace-only
		// text is still uploaded because nothing is trimmed here.
		if(!TextUtils.isEmpty(edittext.getText().toString())){
			hmp.put(mFlexiForm.getId(), edittext.getText().toString());
		}
		return hmp;
	}

	@Override
	public void SetInputValueEmpty() {
		edittext.setText("");
		SetisValidInputEmpty();

	}

}
