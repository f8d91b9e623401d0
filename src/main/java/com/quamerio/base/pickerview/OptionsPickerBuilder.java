/*
 * Fluent setters store values in package-private fields that OptionsPickerView reads directly.
 * build() creates a new view that keeps a reference to this builder, so changes made later to
 * isRestoreItem or the first choices still reach the view when setPicker runs or a wheel turns.
 */
package com.quamerio.base.pickerview;

import android.content.Context;

/**
 * 条件选择器的设置: collects the texts, colours, sizes and options of an OptionsPickerView and
 * builds it.
 */
public class OptionsPickerBuilder {

	Context context;
	OnOptionsSelectListener optionsSelectListener;
	String textContentConfirm;
	String textContentCancel;
	String textContentTitle;
	/**
	 * Colours are ARGB ints; the leading 0xFF makes them fully opaque.
	 */
	int textColorConfirm = 0xFF057DFF;
	int textColorCancel = 0xFF057DFF;
	int textColorTitle = 0xFF000000;
	int bgColorTitle = 0xFFF5F5F5;
	/**
	 * Title and button sizes are applied in sp; the content size is handed to WheelView as it is.
	 */
	int textSizeSubmitCancel = 17;
	int textSizeTitle = 18;
	int textSizeContent = 18;
	boolean isCenterLabel = true;
	boolean cyclic1, cyclic2, cyclic3;
	/**
	 * Start indexes default to 0; OptionsPickerView drops a second or third index that is past the
	 * end of its list to 0.
	 */
	int option1, option2, option3;
	/**
	 * True lets a touch outside the dialog close it.
	 */
	boolean cancelable = true;
	/**
	 * Horizontal shifts of each wheel's text, passed to WheelView.setTextXOffset.
	 */
	int xOffsetOne, xOffsetTwo, xOffsetThree;
	boolean isRestoreItem = false;

	/**
	 * The listener may be null; the view then just closes on submit or cancel.
	 */
	public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
		this.context = context;
		this.optionsSelectListener = listener;
	}

	/**
	 * A null text, the default, makes the view use its built-in button label.
	 */
	public OptionsPickerBuilder setSubmitText(String textContentConfirm) {
		this.textContentConfirm = textContentConfirm;
		return this;
	}

	public OptionsPickerBuilder setCancelText(String textContentCancel) {
		this.textContentCancel = textContentCancel;
		return this;
	}

	public OptionsPickerBuilder setTitleText(String textContentTitle) {
		this.textContentTitle = textContentTitle;
		return this;
	}

	/** Text size (sp) of the submit and cancel buttons. */
	public OptionsPickerBuilder setSubCalSize(int textSizeSubmitCancel) {
		this.textSizeSubmitCancel = textSizeSubmitCancel;
		return this;
	}

	public OptionsPickerBuilder setTitleSize(int textSizeTitle) {
		this.textSizeTitle = textSizeTitle;
		return this;
	}

	public OptionsPickerBuilder setTitleColor(int textColorTitle) {
		this.textColorTitle = textColorTitle;
		return this;
	}

	public OptionsPickerBuilder setSubmitColor(int textColorConfirm) {
		this.textColorConfirm = textColorConfirm;
		return this;
	}

	public OptionsPickerBuilder setCancelColor(int textColorCancel) {
		this.textColorCancel = textColorCancel;
		return this;
	}

	public OptionsPickerBuilder setTitleBgColor(int bgColorTitle) {
		this.bgColorTitle = bgColorTitle;
		return this;
	}

	public OptionsPickerBuilder setContentTextSize(int textSizeContent) {
		this.textSizeContent = textSizeContent;
		return this;
	}

	/** Whether a label is drawn beside the chosen item only. */
	public OptionsPickerBuilder isCenterLabel(boolean isCenterLabel) {
		this.isCenterLabel = isCenterLabel;
		return this;
	}

	public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		this.cyclic1 = cyclic1;
		this.cyclic2 = cyclic2;
		this.cyclic3 = cyclic3;
		return this;
	}

	/** The items chosen at first. */
	public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
		this.option1 = option1;
		this.option2 = option2;
		this.option3 = option3;
		return this;
	}

	public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public OptionsPickerBuilder setTextXOffset(int xOffsetOne, int xOffsetTwo, int xOffsetThree) {
		this.xOffsetOne = xOffsetOne;
		this.xOffsetTwo = xOffsetTwo;
		this.xOffsetThree = xOffsetThree;
		return this;
	}

	/** Whether the second and third wheels go back to their first item when a wheel before them turns. */
	public OptionsPickerBuilder isRestoreItem(boolean isRestoreItem) {
		this.isRestoreItem = isRestoreItem;
		return this;
	}

	/**
	 * Each call builds a fresh dialog and fresh wheels; T is not checked against the items later
	 * given to setPicker.
	 */
	public <T> OptionsPickerView<T> build() {
		return new OptionsPickerView<T>(this);
	}
}
