/*
 * Inflates one text view and fills it once, in onCreateView, from the arguments. With no arguments
 * the text is empty, and a missing key gives null, which TextView also shows as empty. No later
 * update happens.
 */
package com.quamerio.shell.home_page.layout23;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.guoxuelian.R;

/**
 * The description of a carousel picture of home layout 23: the text that arrives in the
 * "mHomaPageArrays" argument.
 */
public class Home_PageLayout23FragmentImageDescription extends AppsNormalFragment {

	private TextView mTextView;

	public Home_PageLayout23FragmentImageDescription() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_home_page_layout23_description, container, false);
		mTextView = (TextView) view.findViewById(R.id.homepage23_description);
		mTextView.setText(getArguments() == null ? "" : getArguments().getString("mHomaPageArrays"));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The navigation bar is requested on every resume, so it shows again whenever this page
		// returns to the front.
		showNavigationBar(true);
	}
}
