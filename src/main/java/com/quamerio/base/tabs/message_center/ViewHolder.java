package com.quamerio.base.tabs.message_center;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * this is to hold message cell's UI componenets
 */

public class ViewHolder {
	/**
	 * Values for the type field; a new holder starts as INCOMING.
	 */
	public static final int NO_MESSAGE = 0;
	public static final int INCOMING = 1;
	public static final int OUTGOING = 2;

	public TextView title;
	public TextView infoLabel;
	public TextView body;
	public ImageView thumbnail;
	public ImageView unreadImage;
	public ImageView statusImage; // image status for outing messages
	public LinearLayout attachmentLayout; // attachment area: point red, button,
											// name(body)

	public Button downloadFileButton;
	public Button openFileButton;
	public ProgressBar progressBar;

	/**
	 * Holds one of NO_MESSAGE, INCOMING or OUTGOING; setType does not check the value.
	 */
	private int type = INCOMING;// 1 incoming 2 outgoing

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
