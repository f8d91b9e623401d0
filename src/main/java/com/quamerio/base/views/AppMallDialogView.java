/*
 * An AppsDialogView built with 2 passed to its constructor; it adds nothing of its own.
 */
package com.quamerio.base.views;

import android.content.Context;

/**
 * The shop's two-button dialog (go on shopping / open the cart): an AppsDialogView with the
 * left and right buttons, answering through AppsDialogView.DialogBtClickinterfaceListen.
 */
public class AppMallDialogView extends AppsDialogView {

	public AppMallDialogView(Context context) {
		super(context, 2);
	}
}
