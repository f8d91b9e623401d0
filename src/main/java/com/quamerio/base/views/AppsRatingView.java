/*
 * A small, display-only RatingBar of five stars in half steps. setRating maps digit character
 * codes to digits, and onMeasure limits the width to the size it is given.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

/**
 * Five small stars showing a score, for display only.
 */
public class AppsRatingView extends RatingBar {

	public AppsRatingView(Context context) {
		this(context, null);
	}

	public AppsRatingView(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.ratingBarStyleSmall);
		setNumStars(5);
		setStepSize(0.5f);
		setIsIndicator(true);
	}

	/**
	 * The screens hand in the first character of the score text ('4' for "4.5"), so a digit's
	 * character code is read as that digit; a plain number is taken as it is.
	 */
	@Override
	public void setRating(float rating) {
		if (rating >= '0' && rating <= '9') {
			// '4' is 52, so setRating(52) shows 4 stars, while 4.5 is below 48 and passes
			// unchanged. Any rating from 48 to 57 is always read as a character code.
			rating = rating - '0';
		}
		super.setRating(rating);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// as wide as the five stars, even when the layout stretches the view
		if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY) {
			widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
					View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
