/*
 * The constructor builds the whole view tree in code from the builder: a vertical root with the
 * title bar, then a row of three equal-width wheels, placed in a Dialog pinned to the bottom at
 * full width. setPicker stores the three item lists and fills the wheels in order, with each
 * wheel's list found by the current indexes of the wheels before it. The item listeners repeat
 * that refill whenever wheel 1 or 2 turns. Clicks go to onClick, which reports or cancels and then
 * closes the dialog.
 */
package com.quamerio.base.pickerview;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.WheelView.OnItemSelectedListener;
import com.quamerio.base.WheelView.WheelAdapter;
import com.quamerio.base.WheelView.WheelView;

import java.util.List;

/**
 * 条件选择器: a dialog at the bottom of the screen with a title bar (cancel, title, submit) and up
 * to three linked wheels (e.g. province, city, district). Turning a wheel refills the wheels after
 * it; submit reports the three chosen indexes to the OnOptionsSelectListener.
 */
public class OptionsPickerView<T> implements View.OnClickListener {

	private final OptionsPickerBuilder mBuilder;
	private final Dialog mDialog;
	private final WheelView wvOption1, wvOption2, wvOption3;
	private final TextView btnSubmit, btnCancel;
	private List<T> mOptions1Items;
	private List<List<T>> mOptions2Items;
	private List<List<List<T>>> mOptions3Items;

	OptionsPickerView(OptionsPickerBuilder builder) {
		// Must be set first, because button() and wheel() read the context and sizes through
		// mBuilder.
		mBuilder = builder;
		LinearLayout root = new LinearLayout(builder.context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);

		LinearLayout titleBar = new LinearLayout(builder.context);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundColor(builder.bgColorTitle);
		// Null texts fall back to built-in labels; the title falls back to an empty string.
		btnCancel = button(builder.textContentCancel == null ? "取消" : builder.textContentCancel,
				builder.textColorCancel, builder.textSizeSubmitCancel);
		btnSubmit = button(builder.textContentConfirm == null ? "确定" : builder.textContentConfirm,
				builder.textColorConfirm, builder.textSizeSubmitCancel);
		TextView title = new TextView(builder.context);
		title.setText(builder.textContentTitle == null ? "" : builder.textContentTitle);
		title.setTextColor(builder.textColorTitle);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSizeTitle);
		title.setGravity(Gravity.CENTER);
		titleBar.addView(btnCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Zero width with weight 1 lets the title take all the space between the buttons.
		titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		titleBar.addView(btnSubmit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout wheels = new LinearLayout(builder.context);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		wvOption1 = wheel(wheels, builder.cyclic1, builder.xOffsetOne);
		wvOption2 = wheel(wheels, builder.cyclic2, builder.xOffsetTwo);
		wvOption3 = wheel(wheels, builder.cyclic3, builder.xOffsetThree);
		root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mDialog = new Dialog(builder.context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(root);
		mDialog.setCanceledOnTouchOutside(builder.cancelable);
		Window window = mDialog.getWindow();
		// The layout settings apply only when the dialog has a window.
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private TextView button(String text, int color, int sizeSp) {
		TextView b = new TextView(mBuilder.context);
		b.setText(text);
		b.setTextColor(color);
		b.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
		// 12 dp is converted to pixels for this screen's density, e.g. 36 px at density 3.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				mBuilder.context.getResources().getDisplayMetrics());
		b.setPadding(pad, pad, pad, pad);
		// Both buttons share this listener; onClick tells them apart by identity.
		b.setOnClickListener(this);
		return b;
	}

	private WheelView wheel(LinearLayout parent, boolean cyclic, int xOffset) {
		WheelView w = new WheelView(mBuilder.context);
		w.setCyclic(cyclic);
		w.setTextXOffset(xOffset);
		w.setTextSize(mBuilder.textSizeContent);
		// Zero width with weight 1 gives each visible wheel an equal share of the row; a GONE
		// wheel takes no share.
		parent.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return w;
	}

	/** One wheel's items as a WheelAdapter (an empty list when absent). */
	private static <E> WheelAdapter<E> adapter(final List<E> items) {
		return new WheelAdapter<E>() {
			@Override
			public int getItemsCount() {
				// A null list acts as empty; getItem gives null for any index outside the list,
				// such as -1 or size.
				return items == null ? 0 : items.size();
			}

			@Override
			public E getItem(int index) {
				return items == null || index < 0 || index >= items.size() ? null : items.get(index);
			}

			@Override
			public int indexOf(E o) {
				return items == null ? -1 : items.indexOf(o);
			}
		};
	}

	private static <E> List<E> at(List<List<E>> lists, int index) {
		// Null for a null outer list or an out-of-range index, which adapter then treats as an
		// empty wheel.
		return lists == null || index < 0 || index >= lists.size() ? null : lists.get(index);
	}

	/** The items of the three wheels: the second and third lists follow the choice before them. */
	public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
		mOptions1Items = options1Items;
		mOptions2Items = options2Items;
		mOptions3Items = options3Items;
		wvOption1.setAdapter(adapter(options1Items));
		// Wheel 1 must hold its first choice before fillSecond and fillThird run, because they
		// read its current item to pick their lists; the listeners are attached only after this
		// first fill.
		wvOption1.setCurrentItem(mBuilder.option1);
		// A null second or third list hides that wheel; submit still reports its current item.
		wvOption2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
		wvOption3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
		fillSecond(mBuilder.option2);
		fillThird(mBuilder.option3);
		wvOption1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// Without isRestoreItem, the old index is kept when the new list is long enough
				// and otherwise becomes 0; for example, index 5 stays 5 in a list of 8 but becomes
				// 0 in a list of 3.
				fillSecond(mBuilder.isRestoreItem ? 0 : wvOption2.getCurrentItem());
				fillThird(mBuilder.isRestoreItem ? 0 : wvOption3.getCurrentItem());
			}
		});
		wvOption2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				fillThird(mBuilder.isRestoreItem ? 0 : wvOption3.getCurrentItem());
			}
		});
	}

	private void fillSecond(int selected) {
		// The second wheel's list is chosen by wheel 1's current item.
		List<T> items = at(mOptions2Items, wvOption1.getCurrentItem());
		wvOption2.setAdapter(adapter(items));
		wvOption2.setCurrentItem(items == null || selected >= items.size() ? 0 : selected);
	}

	private void fillThird(int selected) {
		List<List<T>> byCity = at(mOptions3Items, wvOption1.getCurrentItem());
		// Wheel 2 must already be refilled, since its current item picks the inner list; hence
		// fillSecond always runs before fillThird.
		List<T> items = at(byCity, wvOption2.getCurrentItem());
		wvOption3.setAdapter(adapter(items));
		wvOption3.setCurrentItem(items == null || selected >= items.size() ? 0 : selected);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Any click that is not on submit comes from the cancel button, the only other view using
		// this listener.
		if (v == btnSubmit) {
			if (mBuilder.optionsSelectListener != null) {
				mBuilder.optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(),
						wvOption2.getCurrentItem(), wvOption3.getCurrentItem(), v);
			}
		} else if (mBuilder.optionsSelectListener != null) {
			mBuilder.optionsSelectListener.onOptionsCancel();
		}
		// Both paths close the dialog after the listener has run.
		dismiss();
	}
}
