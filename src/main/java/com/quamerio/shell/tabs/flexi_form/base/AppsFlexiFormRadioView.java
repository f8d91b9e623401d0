/*
 * Shows a single-choice field either as a Spinner, for more than three options, or as a row of two
 * or three buttons. ConvertToArray splits the form's input value on "_" into values. AddRadioView
 * picks the display for that count and, in button mode, makes the first option the default. Button
 * taps, spinner selections and SetSaveInputValue all write the chosen option into changeValue,
 * which GetUpLoadValues and SaveInputValue report. initView, then SetFlexiFormValue and
 * AddRadioView, must run before taps or SetSaveInputValue, because those read values and the
 * views.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p>
 * Description:单选 选择View
 * </p>
 *
 */
@SuppressLint("ResourceAsColor")
public class AppsFlexiFormRadioView extends AppsFlexiFormBaseView implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {

    private View view;
    private Context mContext;
    // 选项label radio
    private TextView txt_radio;
    private TextView txt_radio_inputRequired;
    /**
     * linearLess holds the three-button row and linearLess2 the two-button row; AddRadioView shows
     * at most one of them.
     */
    private LinearLayout linearLess, linearLess2;
    // Spinner显示
    private Spinner spinner;
    private LinearLayout mLinearLayoutSpinner;
    /**
     * butRadio1 to butRadio3 serve the one-to-three option row, and butRadio1_3 and butRadio2_3
     * serve the two-option row.
     */
    private Button butRadio1, butRadio2, butRadio3, butRadio1_3, butRadio2_3;
    /**
     * The options parsed by ConvertToArray; they stay null until AddRadioView sees a non-empty
     * input value.
     */
    private String[] values;
    /**
     * Shown only in spinner mode, and hidden when buttons are used.
     */
    private RelativeLayout relativeLess;
    /**
     * The text of the chosen option, which is the value that gets uploaded and saved.
     */
    private String changeValue;
    /**
     * When it is 1, onClick and SetSaveInputValue use the "a" highlight drawables; any other value
     * uses the "b" drawables.
     */
    private int layoutype;

    public AppsFlexiFormRadioView(Context context) {
        super(context);
        mContext = context;
    }

    public void initView(int layout) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Kept so that later taps and restores pick the drawable variant that matches this layout.
        layoutype = layout;

        if (layout == 1) {
            view = inflater.inflate(
                    R.layout.fragment_tabs_flexi_form_base_layout1_radio_view,
                    null);
        } else {
            view = inflater.inflate(
                    R.layout.fragment_tabs_flexi_form_base_layout2_radio_view,
                    null);
        }

        mLinearLayoutSpinner = (LinearLayout) view
                .findViewById(R.id.flexiform_linear);
        relativeLess = (RelativeLayout) view.findViewById(R.id.relateLess);
        spinner = new Spinner(mContext);

        txt_radio = (TextView) view.findViewById(R.id.flexiform_radio_textview);
        // The listener is set here, but the spinner gets its adapter only in AddRadioView, once
        // the options are known.
        spinner.setOnItemSelectedListener(this);
        spinner.setBackgroundDrawable(null);

        linearLess = (LinearLayout) view.findViewById(R.id.flexiform_radiocontent2);
        linearLess2 = (LinearLayout) view.findViewById(R.id.flexiform_radiocontent3);

        txt_radio_inputRequired = (TextView) view
                .findViewById(R.id.flexiform_radio_inputRequired);

        butRadio1 = (Button) view.findViewById(R.id.flexiform_radio1);
        butRadio1.setOnClickListener(this);
        butRadio2 = (Button) view.findViewById(R.id.flexiform_radio2);
        butRadio2.setOnClickListener(this);
        butRadio3 = (Button) view.findViewById(R.id.flexiform_radio3);
        butRadio3.setOnClickListener(this);

        butRadio1_3 = (Button) view.findViewById(R.id.flexiform_radio1_3);
        butRadio1_3.setOnClickListener(this);
        butRadio2_3 = (Button) view.findViewById(R.id.flexiform_radio2_3);
        butRadio2_3.setOnClickListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        mLinearLayoutSpinner.addView(spinner, params);
        addView(view, params);
    }

    public void SetTitleCon(String Con) {
        txt_radio.setText(mFlexiForm.getInputLabel());
    }

    @Override
    public void SetFlexiFormValue(FlexiForm myFlexiForm) {
        mFlexiForm = myFlexiForm;
        SetTitleCon(mFlexiForm.getInputLabel());

        if (!TextUtils.isEmpty(mFlexiForm.getInputRequired())
                && mFlexiForm.getInputRequired().equals("1")) {
            txt_radio_inputRequired.setVisibility(View.VISIBLE);
        } else {
            txt_radio_inputRequired.setVisibility(View.GONE);
        }
    }

    /**
     * For example, "A_B_C_D" gives four values and uses the spinner; "A_B" uses the two-button row
     * with changeValue "A"; and "A" uses the three-button row with only the first button visible.
     */
    public void AddRadioView() {
        if (!TextUtils.isEmpty(mFlexiForm.getInputValue())) {
            values = ConvertToArray(mFlexiForm.getInputValue());

            if (values != null && values.length > 0) {
                if (values.length > 3) {
                    mLinearLayoutSpinner.setVisibility(View.VISIBLE);
                    relativeLess.setVisibility(View.VISIBLE);
                    linearLess.setVisibility(View.GONE);
                    linearLess2.setVisibility(View.GONE);
                    // The adapter is built from the same values array, so a spinner position
                    // indexes values directly in onItemSelected.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            mContext, android.R.layout.simple_spinner_item,
                            values);
                    // 设置下拉列表的风格
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // 将adapter 添加到spinner中
                    spinner.setAdapter(adapter);
                } else {
                    // Only an exact count of 2 uses the two-button row; counts of 1 and 3 both
                    // fall to the three-button row.
                    if (values.length == 2) {
                        linearLess.setVisibility(View.GONE);
                        linearLess2.setVisibility(View.VISIBLE);
                        butRadio1_3.setText(values[0]);
                        butRadio2_3.setText(values[1]);
                        butRadio1_3.setBackgroundResource(R.drawable.flexi_current_2b);
                        butRadio2_3.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        linearLess.setVisibility(View.VISIBLE);
                        linearLess2.setVisibility(View.GONE);
                        // In the three-button branch, one to three options fill the buttons in order.
                        butRadio1.setText(values[0]);
                        butRadio2.setText(values.length > 1 ? values[1] : "");
                        butRadio3.setText(values.length > 2 ? values[2] : "");
                        // A button without an option is hidden, so it cannot be tapped.
                        butRadio2.setVisibility(values.length > 1 ? View.VISIBLE : View.INVISIBLE);
                        butRadio3.setVisibility(values.length > 2 ? View.VISIBLE : View.INVISIBLE);
                        butRadio1.setBackgroundResource(R.drawable.flexi_current_3b);
                        butRadio2.setBackgroundColor(Color.TRANSPARENT);
                        butRadio3.setBackgroundColor(Color.TRANSPARENT);
                    }

                    relativeLess.setVisibility(View.GONE);
                    // In both button modes the first option starts selected, so an untouched field
                    // still uploads a value.
                    changeValue = values[0];
                }
            }
        }
    }

    @Override
    public void SetInputValueEmpty() {
        // The reset only affects the three-button row; the two-button row and the spinner keep
        // their current selection.
        if (linearLess.getVisibility() == View.VISIBLE) {
            butRadio1.setBackgroundResource(R.drawable.flexi_current_3a);
            butRadio2.setBackgroundColor(Color.TRANSPARENT);
            butRadio3.setBackgroundColor(Color.TRANSPARENT);
            changeValue = values[0];
        }

        // Clears any earlier validation message.
        UnValidInputTitle = null;
    }

    /**
     * Splitting follows String.split, which drops trailing empty parts: "A_B_" gives ["A","B"],
     * "_A" gives ["","A"], and a value with no underscore gives a one-element array. An empty or
     * null value gives null.
     */
    public String[] ConvertToArray(String value) {
        String[] values = null;
        if (!TextUtils.isEmpty(value)) {
            if (value.contains("_")) {
                values = value.split("_");
                return values;
            } else {
                values = new String[] { value };
                return values;
            }
        }
        return values;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        // Each id check stands alone, and a tap matches at most one of them. It highlights the
        // tapped button, clears its siblings and stores the option at that button's index.
        int id = v.getId();
        if (id == R.id.flexiform_radio1) {
            if (layoutype == 1) {
                butRadio1.setBackgroundResource(R.drawable.flexi_current_3a);
            } else {
                butRadio1.setBackgroundResource(R.drawable.flexi_current_3b);
            }
            butRadio2.setBackgroundColor(Color.TRANSPARENT);
            butRadio3.setBackgroundColor(Color.TRANSPARENT);
            changeValue = values[0];
        }
        if (id == R.id.flexiform_radio2) {
            if (layoutype == 1) {
                butRadio2.setBackgroundResource(R.drawable.flexi_current_3a);
            } else {
                butRadio2.setBackgroundResource(R.drawable.flexi_current_3b);
            }
            butRadio1.setBackgroundColor(Color.TRANSPARENT);
            butRadio3.setBackgroundColor(Color.TRANSPARENT);
            changeValue = values[1];
        }
        if (id == R.id.flexiform_radio3) {
            if (layoutype == 1) {
                butRadio3.setBackgroundResource(R.drawable.flexi_current_3a);
            } else {
                butRadio3.setBackgroundResource(R.drawable.flexi_current_3b);
            }
            butRadio1.setBackgroundColor(Color.TRANSPARENT);
            butRadio2.setBackgroundColor(Color.TRANSPARENT);
            changeValue = values[2];
        }

        if (id == R.id.flexiform_radio1_3) {
            if (layoutype == 1) {
                butRadio1_3.setBackgroundResource(R.drawable.flexi_current_2a);
            } else {
                butRadio1_3.setBackgroundResource(R.drawable.flexi_current_2b);
            }
            butRadio2_3.setBackgroundColor(Color.TRANSPARENT);
            changeValue = values[0];
        }

        if (id == R.id.flexiform_radio2_3) {
            if (layoutype == 1) {
                butRadio2_3.setBackgroundResource(R.drawable.flexi_current_2a);
            } else {
                butRadio2_3.setBackgroundResource(R.drawable.flexi_current_2b);
            }
            butRadio1_3.setBackgroundColor(Color.TRANSPARENT);
            changeValue = values[1];
        }
    }

    @Override
    public Map<String, String> GetUpLoadValues() {
        Map<String, String> hmp = new HashMap<String, String>();

        // When no option is set, an empty map is returned.
        if (!TextUtils.isEmpty(changeValue)) {
            hmp.put(mFlexiForm.getId(), changeValue);
        }

        return hmp;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View selectedView,
            int position, long id) {
        // The position maps straight to values, because the adapter was built from that array.
        changeValue = values[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public void SetSaveInputValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            // values must already be filled by AddRadioView, since its length picks the mode.
            if (values.length > 3) {
                // In spinner mode a value that matches no option leaves the selection and
                // changeValue unchanged.
                for (int i = 0; i < values.length; i++) {
                    if (value.equals(values[i])) {
                        spinner.setSelection(i);
                        changeValue = values[i];
                        break;
                    }
                }
            } else {
                // In two-button mode, any value other than the first option selects the second:
                // with ["A","B"], a value of "X" selects "B".
                if (values.length == 2) {
                    if (value.equals(values[0])) {
                        if (layoutype == 1) {
                            butRadio1_3
                                    .setBackgroundResource(R.drawable.flexi_current_2a);
                        } else {
                            butRadio1_3
                                    .setBackgroundResource(R.drawable.flexi_current_2b);
                        }
                        butRadio2_3.setBackgroundColor(Color.TRANSPARENT);
                        changeValue = values[0];
                    } else {
                        if (layoutype == 1) {
                            butRadio2_3
                                    .setBackgroundResource(R.drawable.flexi_current_2a);
                        } else {
                            butRadio2_3
                                    .setBackgroundResource(R.drawable.flexi_current_2b);
                        }
                        butRadio1_3.setBackgroundColor(Color.TRANSPARENT);
                        changeValue = values[1];
                    }
                } else {
                    // With three options, a value matching none of them leaves the buttons and
                    // changeValue as they were.
                    if (value.equals(values[0])) {
                        if (layoutype == 1) {
                            butRadio1
                                    .setBackgroundResource(R.drawable.flexi_current_3a);
                        } else {
                            butRadio1
                                    .setBackgroundResource(R.drawable.flexi_current_3b);
                        }
                        butRadio2.setBackgroundColor(Color.TRANSPARENT);
                        butRadio3.setBackgroundColor(Color.TRANSPARENT);
                        changeValue = values[0];
                    } else if (value.equals(values[1])) {
                        if (layoutype == 1) {
                            butRadio2
                                    .setBackgroundResource(R.drawable.flexi_current_3a);
                        } else {
                            butRadio2
                                    .setBackgroundResource(R.drawable.flexi_current_3b);
                        }
                        butRadio1.setBackgroundColor(Color.TRANSPARENT);
                        butRadio3.setBackgroundColor(Color.TRANSPARENT);
                        changeValue = values[1];
                    } else if (value.equals(values[2])) {
                        if (layoutype == 1) {
                            butRadio3
                                    .setBackgroundResource(R.drawable.flexi_current_3a);
                        } else {
                            butRadio3
                                    .setBackgroundResource(R.drawable.flexi_current_3b);
                        }
                        butRadio1.setBackgroundColor(Color.TRANSPARENT);
                        butRadio2.setBackgroundColor(Color.TRANSPARENT);
                        changeValue = values[2];
                    }
                }
            }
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
        // With no option chosen, null is returned rather than an empty string.
        String value = changeValue;
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return null;
    }
}
