/*
 * Builds a multi-line text field for a flexi form. initView inflates one of two layouts and adds a
 * top-aligned EditText that wraps its content in height. SetFlexiFormValue sets the label and the
 * required marker and parses the character limit into mLimitLength. isValidInput enforces the
 * required rule and that limit, and it writes a message into UnValidInputTitle when a check fails.
 * GetUpLoadValues returns the raw text keyed by the form id, and SaveInputValue and
 * SetSaveInputValue move the text out of and back into the field.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

/**
 * 
 * <p>
 * Description:简介 多行输入框
 * </p>
 */

public class AppsFlexiFormIntroTextareaView extends AppsFlexiFormBaseView {

    // 简介 文字提示input_nh_textArea
    private TextView txt_tarea;
    private TextView txt_tarea_inputRequired;
    private EditText editMany;
    private View view;
    private Context mContext;
    // 表单input_intro
    private LinearLayout mLinearLayoutEditText;
    /**
     * This stays 0 until SetFlexiFormValue parses a numeric limit. While it is 0, no length
     * limit is applied.
     */
    private int mLimitLength;

    public AppsFlexiFormIntroTextareaView(Context context) {
        super(context);
        mContext = context;
    }

    public void initView(int layout) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A layout value of 1 selects the layout1 textarea file, and any other value selects the
        // layout2 file.
        if (layout == 1) {
            view = inflater.inflate(
                    R.layout.fragment_tabs_flexi_form_base_layout1_textarea_view,
                    null);
        } else {
            view = inflater.inflate(
                    R.layout.fragment_tabs_flexi_form_base_layout2_textarea_view,
                    null);
        }

        txt_tarea_inputRequired = (TextView) view
                .findViewById(R.id.apps_flexi_form_texttarea_inputRequired);
        mLinearLayoutEditText = (LinearLayout) view
                .findViewById(R.id.flexi_form_intr_textarea_linear);
        // Clearing the container leaves the EditText made below as its only child.
        mLinearLayoutEditText.removeAllViews();
        editMany = new EditText(mContext);
        editMany.setTextColor(Color.BLACK);
        editMany.setTextSize(14);
        editMany.setBackgroundDrawable(null);
        editMany.setPadding(10, 5, 10, 5);
        editMany.setGravity(Gravity.LEFT);
        editMany.setGravity(Gravity.TOP);
        editMany.setText("");

        txt_tarea = (TextView) view
                .findViewById(R.id.apps_flexi_form_texttarea_view);
        // WRAP_CONTENT height lets the field grow as lines are added. The same params are also
        // used when the inflated view is added to this view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayoutEditText.addView(editMany, params);
        addView(view, params);
    }

    @Override
    public void SetFlexiFormValue(FlexiForm myFlexiForm) {
        // The form is stored first, because SetTitleCon reads the label from mFlexiForm and not
        // from its argument.
        mFlexiForm = myFlexiForm;
        SetTitleCon(mFlexiForm.getInputLabel());
        if (!TextUtils.isEmpty(mFlexiForm.getInputRequired())
                && mFlexiForm.getInputRequired().equals("1")) {
            txt_tarea_inputRequired.setVisibility(View.VISIBLE);
        } else {
            txt_tarea_inputRequired.setVisibility(View.GONE);
        }

        // A non-numeric limit prints a stack trace and leaves mLimitLength at its earlier value, 0
        // on a new instance, which turns the length check off.
        if (!TextUtils.isEmpty(mFlexiForm.getInputLimitLen())) {

            try {
                mLimitLength = Integer.valueOf(mFlexiForm.getInputLimitLen());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void LimitWord() {
        editMany.addTextChangedListener(new TextWatcher() {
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
                selectionStart = editMany.getSelectionStart();
                selectionEnd = editMany.getSelectionEnd();

                AppsCommonUtil.getWordCount(temp.toString());
            }
        });
    }

    /**
     * The argument is ignored, and the title text comes from the stored form.
     */
    public void SetTitleCon(String Con) {
        txt_tarea.setText(mFlexiForm.getInputLabel());
    }

    @Override
    public boolean isValidInput() {
        AppsCommonUtil.hideKeyboard(mContext, editMany.getWindowToken());
        // Spaces-only text is not empty here, so a required field filled with blanks passes this
        // check.
        if (TextUtils.isEmpty(editMany.getText().toString())
                && "1".equals(mFlexiForm.getInputRequired())) {
            UnValidInputTitle = mContext.getResources().getString(
                    R.string.empty);
            return false;
        } else if (mLimitLength > 0
                && editMany.getText().toString().length() > mLimitLength) {
            UnValidInputTitle = txt_tarea.getText().toString()
                    + mContext.getResources().getString(R.string.not_exceed)
                    + mLimitLength * 2
                    + mContext.getResources().getString(R.string.ge_zifu);
            return false;
        }
        return true;
    }

    @Override
    public void SetSaveInputValue(String value) {
        // Null or empty values leave the current text as it is.
        if (!TextUtils.isEmpty(value)) {
            editMany.setText(value);
        }
    }

    /**
     * 
     * <p>
     * Description:保存当前输入框的value值
     * </p>
     */
    @Override
    public String SaveInputValue() {
        // An empty field returns null, not an empty string.
        String value = editMany.getText().toString();
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return null;
    }

    /**
     * This fills the input field with the form label, not the title view.
     */
    public void SetTitleContent(String title) {
        editMany.setText(mFlexiForm.getInputLabel());
    }

    @Override
    public Map<String, String> GetUpLoadValues() {
        Map<String, String> hmp = new HashMap<String, String>();

        // The text is sent untrimmed, and an empty field adds no entry.
        if (!TextUtils.isEmpty(editMany.getText().toString())) {
            hmp.put(mFlexiForm.getId(), editMany.getText().toString());
        }

        return hmp;
    }

    @Override
    public void SetInputValueEmpty() {
        editMany.setText("");
    }

    @Override
    public void HideKeyboard() {
        AppsCommonUtil.hideKeyboard(mContext, editMany.getWindowToken());
    }
}
