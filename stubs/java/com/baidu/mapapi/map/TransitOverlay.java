// Stand-in for TransitOverlay of the Baidu map SDK, which no package registry serves.
// Holds one transit plan and draws it as a line from its start to its end.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {

	private MKTransitRoutePlan mPlan;

	public TransitOverlay(Context context, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		this.mPlan = plan;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (mPlan != null) {
			mapView.drawLine(canvas, mPlan.getStart(), mPlan.getEnd());
		}
	}
}
