/*
 * Renders one flexi-form field as stacked rows of check boxes, each AppsCheckBoxView row holding
 * up to two options parsed from the form's underscore-separated input value. The call order
 * matters: initView inflates the layout and creates the row list and shared layout params,
 * SetFlexiFormValue stores the FlexiForm and shows the label and required marker, and only then
 * can AddCheckBoxViews build the rows. SetSaveInputValue re-selects boxes by matching their
 * titles, while SaveInputValue and GetUpLoadValues both gather the selected values row by row and
 * join them with "_". isValidInput reuses GetUpLoadValues to decide whether a required field is
 * empty.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.views.AppsCheckBoxView;
import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppsFlexiFormCheckBoxView extends AppsFlexiFormBaseView {
	private TextView txt_checkbox;
	private TextView checkbox_inputRequired;
	private LinearLayout mLinearLayoutCheckBox;
	private View mView;
	/**
	 * Layout variant handed on to every row's initView, so rows match this field's own layout.
	 */
	private int mlayout = 1;
	private Context mContext;
	/**
	 * Last joined selection string, overwritten by both SaveInputValue and GetUpLoadValues.
	 */
	private String upValues;
	 /**
	  * One entry per displayed row, in display order; it is null until initView runs.
	  */
	 private ArrayList<AppsCheckBoxView> AppsCheckBoxViewList;
	public AppsFlexiFormCheckBoxView(Context context) {
		super(context);
		mContext = context;
	}
	public AppsFlexiFormCheckBoxView(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;

	}
	public void initView(int layout){
		mlayout = layout;
		// Recreated on each initView call, so rows built earlier are no longer tracked.
		AppsCheckBoxViewList = new ArrayList<AppsCheckBoxView>();
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A value of 1 picks the layout1 resource; any other value picks layout2.
		if(layout == 1){
			mView = inflater.inflate(R.layout.fragment_tabs_flexi_form_base_layout1_checkbox_view,null);
		}else{
			mView = inflater.inflate(R.layout.fragment_tabs_flexi_form_base_layout2_checkbox_view,null);
		}
		txt_checkbox = (TextView) mView.findViewById(R.id.flexiform_checkbox_textview);
		 checkbox_inputRequired = (TextView) mView.findViewById(R.id.flexiform_checkbox_inputRequired);
		 mLinearLayoutCheckBox = (LinearLayout) mView.findViewById(R.id.flexiform_checkboxcontent);
		 // These params are reused for every row that AddCheckBoxViews adds, so initView must run
		 // first.
		 params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		addView(mView,params);
		
	}
	
	LinearLayout.LayoutParams params;
	
	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm){
		mFlexiForm = myFlexiForm;
		SetTitleCon(mFlexiForm.getInputLabel());
		// The marker shows only when inputRequired is exactly "1".
		if(!TextUtils.isEmpty(mFlexiForm.getInputRequired()) &&myFlexiForm.getInputRequired().equals("1")){
			checkbox_inputRequired.setVisibility(View.VISIBLE);
		}else{
			checkbox_inputRequired.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean isValidInput(){
		AppsCommonUtil.hideKeyboard(mContext, checkbox_inputRequired.getWindowToken());
		// GetUpLoadValues has no entry for this id when nothing is selected, so get returns null
		// and the field counts as empty; this fails only for required fields.
		if(TextUtils.isEmpty(GetUpLoadValues().get(mFlexiForm.getId())) && "1".equals(mFlexiForm.getInputRequired())){
			UnValidInputTitle = txt_checkbox.getText().toString()+mContext.getResources().getString(R.string.empty);
			return false;
		}
		return true;
	}
	public void SetTitleCon(String Con){
		// The text is read from mFlexiForm's label, so SetFlexiFormValue must have stored the form
		// first.
		txt_checkbox.setText(mFlexiForm.getInputLabel());
	}
	
	public void AddCheckBoxViews(){
		// An empty input value builds no rows at all.
		if(!TextUtils.isEmpty(mFlexiForm.getInputValue())){
			String[] values = ConvertToArray(mFlexiForm.getInputValue());
			if(values == null || values.length <= 0)return;
			// With more than two values, rows = count + 1. For 5 values count is 2, giving rows
			// (0,1), (2,3) and (4,null); for 6 values count is (6-1)/2 = 2, giving (0,1), (2,3)
			// and (4,5).
			if(values.length > 2 ){
				int count = values.length/2;
				if(values.length%2==0){
					count = (values.length-1)/2;    
				}
				for (int i = 0; i <=count; i++) {
					AppsCheckBoxView mAppsCheckBoxView = new AppsCheckBoxView(mContext);
					mAppsCheckBoxView.initView(mlayout);
					AppsCheckBoxViewList.add(mAppsCheckBoxView);
					mLinearLayoutCheckBox.addView(mAppsCheckBoxView,params);
					// The last row has its separator line hidden.
					if(i == count){//如果是最后一行
						mAppsCheckBoxView.setCheckBoxLineGone();
						if(values.length%2==0){//如果是双数
							// Even count: the last row takes the final pair, e.g. indexes 4 and 5
							// when i is 2 for 6 values.
							mAppsCheckBoxView.setCheckBoxContent(values[i*2+0], values[i*2+1]);
						}else{
						    // Odd count: the last value sits alone in the left slot.
						    mAppsCheckBoxView.setCheckBoxContent(values[values.length-1], null);  
						}
					}else{
						if(i==0)mAppsCheckBoxView.setCheckBoxContent(values[0], values[1]);
						mAppsCheckBoxView.setCheckBoxContent(values[i*2+0], values[i*2+1]);
					}
				}
			}else{
				// One or two values fit in a single row, which is also the last, so its separator
				// is hidden.
				AppsCheckBoxView mAppsCheckBoxView = new AppsCheckBoxView(mContext);
				mAppsCheckBoxView.initView(mlayout);
				AppsCheckBoxViewList.add(mAppsCheckBoxView);
				mLinearLayoutCheckBox.addView(mAppsCheckBoxView,params);
				mAppsCheckBoxView.setCheckBoxLineGone();
				if(values.length == 1){ 
					mAppsCheckBoxView.setCheckBoxContent(values[0], null);
				}else{
					mAppsCheckBoxView.setCheckBoxContent(values[0], values[1]);
				}
			}
		}
	}
	@Override
	public void SetSaveInputValue(String value){
		       
		// Each saved value is compared against every row's titles. A left match ends the search
		// for that value, but a right match does not, so later rows with the same title can also
		// be selected. Rows must already exist, or nothing is restored.
		if(!TextUtils.isEmpty(value)){
				String[] mSaveValues = ConvertToArray(value);
					if(mSaveValues.length >0){
						for (int i = 0; i < mSaveValues.length; i++) {
							if(AppsCheckBoxViewList != null && AppsCheckBoxViewList.size() > 0){
								for (int j = 0; j < AppsCheckBoxViewList.size(); j++) {
								  AppsCheckBoxView mAppsCheckBoxView = AppsCheckBoxViewList.get(j);
								  if(!TextUtils.isEmpty(mAppsCheckBoxView.getmLeftShowTitle()) && mSaveValues[i].equals(mAppsCheckBoxView.getmLeftShowTitle())){
									  mAppsCheckBoxView.SetLeftCheckBoxSelect();
									  break;
								  }
								  if(!TextUtils.isEmpty(mAppsCheckBoxView.getmRightShowTitle()) && mSaveValues[i].equals(mAppsCheckBoxView.getmRightShowTitle())){
									  mAppsCheckBoxView.SetRightCheckBoxSelect();
								  }
								}
							}
						}
					}
			}
		
		
	}
	@Override
	public String SaveInputValue() {
		
		// Selected values are collected row by row in display order and joined with "_". For
		// example, A chosen in row one and C and D in row two give "A_C_D"; with nothing chosen,
		// this returns null.
		String value = null;
		ArrayList<String> UpvaluesList = new ArrayList<String>();
		if(AppsCheckBoxViewList != null && AppsCheckBoxViewList.size() > 0){
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < AppsCheckBoxViewList.size(); i++) {
				AppsCheckBoxView mAppsCheckBoxView = AppsCheckBoxViewList.get(i);
				ArrayList<String> values = mAppsCheckBoxView.GetSelectValues();
				if(values !=null && values.size() > 0){
					for (int j = 0; j < values.size(); j++) {
						UpvaluesList.add(values.get(j));
					}
				}
			}
			if(UpvaluesList.size() > 0){
				for (int i = 0; i < UpvaluesList.size(); i++) {
					// The separator is appended after every item except the last, so the result
					// has no trailing "_".
					if(i == UpvaluesList.size()-1){
						sb.append(UpvaluesList.get(i));
					}else{
						sb.append(UpvaluesList.get(i)).append("_");
					}
				}
			}
			upValues = sb.toString();
			if(!TextUtils.isEmpty(upValues)){
				value = upValues;
			}
		}
		if(!TextUtils.isEmpty(value)){
			return value;
		}
		return null;
	}
	
	/**
	 * Splits on "_" (e.g. "a_b_c" gives {a,b,c}), wraps a value without "_" as a single element,
	 * and returns null for null or empty input. String.split drops trailing empty pieces, so
	 * "a_b_" gives {a,b}.
	 */
	public String[] ConvertToArray(String value){
		String[] values = null;
		if(!TextUtils.isEmpty(value)){
			if(value.contains("_")){
				values = value.split("_");
			}else{
				values = new String[]{value};
			}
		}
		return values;
		
	}
	
	@Override
	public Map<String, String> GetUpLoadValues(){
		// This builds the same joined string as SaveInputValue, but keys it by the form id. The
		// map stays empty when nothing is selected, which isValidInput relies on.
		HashMap<String, String> lmap = new HashMap<String, String>();
		ArrayList<String> UpvaluesList = new ArrayList<String>();
		if(AppsCheckBoxViewList != null && AppsCheckBoxViewList.size() > 0){
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < AppsCheckBoxViewList.size(); i++) {
				AppsCheckBoxView mAppsCheckBoxView = AppsCheckBoxViewList.get(i);
				ArrayList<String> values = mAppsCheckBoxView.GetSelectValues();
				if(values !=null && values.size() > 0){
					for (int j = 0; j < values.size(); j++) {
						UpvaluesList.add(values.get(j));
					}
				}
			}
			if(UpvaluesList.size() > 0){
				for (int i = 0; i < UpvaluesList.size(); i++) {
					if(i == UpvaluesList.size()-1){
						sb.append(UpvaluesList.get(i));
					}else{
						sb.append(UpvaluesList.get(i)).append("_");
					}
				}
			}
			upValues = sb.toString();
			if(!TextUtils.isEmpty(upValues)){
				
				lmap.put(mFlexiForm.getId(), upValues);
			}
		}
		return lmap;
	}

	@Override
	public void SetInputValueEmpty(){
		// Clearing is delegated to each row's own SetInputValueEmpty.
		if(AppsCheckBoxViewList != null && AppsCheckBoxViewList.size() > 0){
			for (int i = 0; i < AppsCheckBoxViewList.size(); i++) {
				AppsCheckBoxView mAppsCheckBoxView = AppsCheckBoxViewList.get(i);
				mAppsCheckBoxView.SetInputValueEmpty();
			}
		}
	}
}
