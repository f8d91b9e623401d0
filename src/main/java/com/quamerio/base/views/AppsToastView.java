/*
 * Builds a toast from a custom layout that holds a message text and a success or error mark. The
 * layout is inflated in the constructor, so setToastTitle and setToastTextView can be called right
 * after construction.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerio.guoxuelian.R;

/**
 *  提示用户   点击购买信息提示词
 */
public class AppsToastView extends Toast {
	private Context mContext;
	private TextView show_toast_textview;// 提示信息
	private TextView show_prompt_textview; // 对号或者叉号
	private View view;

	public AppsToastView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.toast_order_view, null);
		show_toast_textview = (TextView) view.findViewById(R.id.show_toast_textview);
		show_prompt_textview = (TextView) view.findViewById(R.id.show_toast_prompt);
		// setView replaces the toast's default content with this layout.
		setView(view);

	}

	public void setToastTitle(String title) {
		show_toast_textview.setText(title);
	}

	/**
	 * 
	 * @param isSuccess
	 *            判断 是否显示成功
	 */
	public void setToastTextView(boolean isSuccess) {
		// The mark is drawn as the text view's background: success when true, erro otherwise.
		if (isSuccess) {
			show_prompt_textview.setBackgroundResource(R.drawable.success);
		} else {
			show_prompt_textview.setBackgroundResource(R.drawable.erro);
		}

	}

}
