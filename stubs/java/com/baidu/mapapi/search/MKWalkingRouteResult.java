// Stand-in for MKWalkingRouteResult of the Baidu map SDK, which no package registry serves.
// The answer to a walking route request, built from the request's own start and end: one plan
// holding one straight route between them.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKWalkingRouteResult {

	private final MKPlanNode mStart;
	private final List<MKRoutePlan> mPlans = new ArrayList<MKRoutePlan>();

	MKWalkingRouteResult(MKPlanNode start, MKPlanNode end) {
		this.mStart = start;
		mPlans.add(new MKRoutePlan(new MKRoute(start.pt, end.pt)));
	}

	public MKPlanNode getStart() {
		return mStart;
	}

	public MKRoutePlan getPlan(int index) {
		return mPlans.get(index);
	}
}
