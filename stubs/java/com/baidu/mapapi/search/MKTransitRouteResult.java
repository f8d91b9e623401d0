// Stand-in for MKTransitRouteResult of the Baidu map SDK, which no package registry serves.
// The answer to a transit route request, built from the request's own start and end: one plan
// running straight between them.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRouteResult {

	private final MKPlanNode mStart;
	private final List<MKTransitRoutePlan> mPlans = new ArrayList<MKTransitRoutePlan>();

	MKTransitRouteResult(MKPlanNode start, MKPlanNode end) {
		this.mStart = start;
		mPlans.add(new MKTransitRoutePlan(start.pt, end.pt));
	}

	public MKPlanNode getStart() {
		return mStart;
	}

	public MKTransitRoutePlan getPlan(int index) {
		return mPlans.get(index);
	}
}
