// Stand-in for MKDrivingRouteResult of the Baidu map SDK, which no package registry serves.
// The answer to a driving route request, built from the request's own start and end: one plan
// holding one straight route between them.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKDrivingRouteResult {

	private final MKPlanNode mEnd;
	private final List<MKRoutePlan> mPlans = new ArrayList<MKRoutePlan>();

	MKDrivingRouteResult(MKPlanNode start, MKPlanNode end) {
		this.mEnd = end;
		mPlans.add(new MKRoutePlan(new MKRoute(start.pt, end.pt)));
	}

	public MKPlanNode getEnd() {
		return mEnd;
	}

	public MKRoutePlan getPlan(int index) {
		return mPlans.get(index);
	}
}
