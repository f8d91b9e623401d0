/*
 * Lets a tab container use widgets owned by the activity that embeds it.
 * AppsFragmentContainerActivity.init() registers the parent as this listener only when the parent
 * implements it, so without such a parent no listener is set.
 */
package com.quamerio.base;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * What a tab container asks of the activity around it: the navigation bar, its title and back
 * button, the score strip and the fragment container.
 */
public interface AppsFragmentContainerActivityListener {
	public LinearLayout getScorePage(boolean flag);

	public Button getScoreShare(boolean flag);

	public void showBack(boolean flag);

	public RelativeLayout getNavigationBar();

	public void appsFragmentContainerActivitySetTitle(String title);

	public void appsFragmentContainerActivityResumeTitle();

	public View getFragmentContainerLayout();

	public LinearLayout backLayout();
}
