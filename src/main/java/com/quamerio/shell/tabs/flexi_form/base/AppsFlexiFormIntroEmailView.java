/*
 * Builds a single-line email field for a flexi form. initView inflates one of two layouts and puts
 * a new EditText into the layout's container. SetFlexiFormValue then reads the FlexiForm for the
 * label, the required marker and the length limit, and calls LimitWord to attach length watchers
 * when a limit parses. isValidInput checks the required rule, the email format and a word-count
 * limit, and leaves a message in UnValidInputTitle when a check fails. GetUpLoadValues returns the
 * trimmed text keyed by the form id. initView must run before SetFlexiFormValue, because the
 * latter writes to views that initView creates.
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
 * Description:简介 单行输入框
 * </p>
 */

public class AppsFlexiFormIntroEmailView extends AppsFlexiFormBaseView {

    // 简介 文字提示input_nh_required
    private TextView txt_email;
    private TextView txt_inputRequired;
    private EditText editEmail;
    private View view;
    private Context mContext;
    // 表单input_intro
    private LinearLayout mLinearLayoutEditText;
    /**
     * Parsed from the form's limit string. isValidInput applies it only when it is positive, while
     * the second watcher in LimitWord compares against it whatever its value.
     */
    private int mLimitLength;

    public AppsFlexiFormIntroEmailView(Context context) {
        super(context);
        mContext = context;
    }

    public void initView(int layout) {

        // If mFlexiForm is not set yet or its limit is not a number, the exception is ignored and
        // mLimitLength keeps its current value, 0 on a new instance.
        try {
            mLimitLength = Integer.valueOf(mFlexiForm.getInputLimitLen());
        } catch (Exception e) {
        }

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A layout value of 1 selects the layout1 file, and any other value selects the layout2
        // file.
        if (layout == 1) {
            view = inflater.inflate(
                    R.layout.fragment_tabs_flexi_form_base_layout1_email_view,
                    null);
        } else {
            view = inflater.inflate(
                    R.layout.fragment_tabs_flexi_form_base_layout2_email_view,
                    null);
        }

        mLinearLayoutEditText = (LinearLayout) view
                .findViewById(R.id.flexiform_linear);
        // Clearing the container first leaves the EditText created below as its only child,
        // whatever the inflated layout put there.
        mLinearLayoutEditText.removeAllViews();
        editEmail = new EditText(mContext);
        editEmail.setTextColor(Color.BLACK);
        editEmail.setTextSize(14);
        editEmail.setBackgroundDrawable(null);
        editEmail.setSingleLine();
        editEmail.setPadding(10, 0, 10, 0);
        editEmail.setGravity(Gravity.LEFT);
        editEmail.setGravity(Gravity.CENTER_VERTICAL);
        editEmail.setText("");

        txt_inputRequired = (TextView) view
                .findViewById(R.id.flexi_form_intr_email_inputRequired);
        txt_email = (TextView) view.findViewById(R.id.flexi_form_intr_email_txt);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // One params object fills the parent in both directions, for the EditText inside the
        // container and for the inflated view added to this view.
        mLinearLayoutEditText.addView(editEmail, params);
        addView(view, params);
    }

    @Override
    public void SetFlexiFormValue(FlexiForm myFlexiForm) {
        // The form is stored before SetTitleCon runs, because SetTitleCon reads the label from
        // mFlexiForm and not from its argument.
        mFlexiForm = myFlexiForm;
        SetTitleCon(mFlexiForm.getInputLabel());

        // Only the exact string "1" shows the required marker; null, empty or any other value
        // hides it.
        if (!TextUtils.isEmpty(mFlexiForm.getInputRequired())
                && mFlexiForm.getInputRequired().equals("1")) {
            txt_inputRequired.setVisibility(View.VISIBLE);
        } else {
            txt_inputRequired.setVisibility(View.GONE);
        }

        // LimitWord is reached only when the limit string is non-empty and parses. A non-numeric
        // limit throws before LimitWord, so no watcher is added and mLimitLength keeps its earlier
        // value.
        if (!TextUtils.isEmpty(mFlexiForm.getInputLimitLen())) {

            try {
                mLimitLength = Integer.valueOf(mFlexiForm.getInputLimitLen());
                LimitWord();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * This adds two watchers that undo the last typed character when the text goes over a limit.
     * The first uses a fixed word count of 20, and the second uses the character count against
     * mLimitLength.
     */
    public void LimitWord() {
        editEmail.addTextChangedListener(new TextWatcher() {
            // afterTextChanged counts this CharSequence, received in beforeTextChanged, and not
            // the Editable passed to afterTextChanged.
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
                selectionStart = editEmail.getSelectionStart();
                selectionEnd = editEmail.getSelectionEnd();

                int len = AppsCommonUtil.getWordCount(temp.toString());

                if (len > 20 && selectionStart > 0) {
                    // This deletes the character just before the cursor. When selectionStart is 0,
                    // there is no such character and nothing is deleted.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    // setText passes the shortened text back through every attached watcher,
                    // including this one, which then counts it again.
                    editEmail.setText(s);
                    editEmail.setSelection(tempSelection);
                }
            }
        });

        editEmail.addTextChangedListener(new TextWatcher() {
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
                selectionStart = editEmail.getSelectionStart();
                selectionEnd = editEmail.getSelectionEnd();

                int len = AppsCommonUtil.getCharCount(temp.toString());

                // With mLimitLength 0, for example from an unset limit, any text with a positive
                // character count is cut back.
                if (len > mLimitLength && selectionStart > 0) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    editEmail.setText(s);
                    editEmail.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * The argument is ignored, and the label comes from mFlexiForm, so this method needs
     * SetFlexiFormValue to have stored a form.
     */
    public void SetTitleCon(String Con) {
        txt_email.setText(mFlexiForm.getInputLabel());
    }

    @Override
    public void SetSaveInputValue(String value) {
        // A null or empty value is ignored, so the current text stays in the field.
        if (!TextUtils.isEmpty(value)) {
            editEmail.setText(value);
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
        // Empty text gives null rather than an empty string.
        String value = editEmail.getText().toString();
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return null;
    }

    @Override
    public boolean isValidInput() {

        // The keyboard is hidden before any check runs, so it is closed whether validation passes
        // or fails.
        AppsCommonUtil.hideKeyboard(mContext, editEmail.getWindowToken());
        String email = editEmail.getText().toString();

        if (!TextUtils.isEmpty(email)) {
            email = email.trim();
        }

        // This emptiness test reads the untrimmed text, so input made only of spaces does not
        // count as empty here; the trimmed string goes on to matchEmail.
        if (TextUtils.isEmpty(editEmail.getText().toString())
                && "1".equals(mFlexiForm.getInputRequired())) {
            UnValidInputTitle = mContext.getResources().getString(
                    R.string.email);
            return false;
        }
        else if (!AppsCommonUtil.matchEmail(email)) {
            UnValidInputTitle = mContext.getResources().getString(
                    R.string.email_format);
            return false;
        } else if (mLimitLength > 0
                && AppsCommonUtil.getWordCount(editEmail.getText().toString()) > mLimitLength) {
            UnValidInputTitle = txt_email.getText().toString()
                    + mContext.getResources().getString(R.string.not_exceed)
                    + mLimitLength * 2
                    + mContext.getResources().getString(R.string.ge_zifu);
            return false;
        }
        return true;
    }

    /**
     * This writes the form label into the input field itself, not into the title view.
     */
    public void SetTitleContent(String title) {
        editEmail.setText(mFlexiForm.getInputLabel());
    }

    @Override
    public Map<String, String> GetUpLoadValues() {
        // The map gets one entry only when the trimmed text is non-empty; otherwise an empty map
        // is returned.
        Map<String, String> hmp = new HashMap<String, String>();

        String email = editEmail.getText().toString();

        if (!TextUtils.isEmpty(email)) {
            email = email.trim();
        }

        if (!TextUtils.isEmpty(email)) {
            hmp.put(mFlexiForm.getId(), email);
        }

        return hmp;
    }

    @Override
    public void SetInputValueEmpty() {
        editEmail.setText("");
        SetisValidInputEmpty();
    }

    @Override
    public void HideKeyboard() {
        AppsCommonUtil.hideKeyboard(mContext, editEmail.getWindowToken());
    }
}
