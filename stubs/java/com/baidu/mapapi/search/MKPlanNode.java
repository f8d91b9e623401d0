// Stand-in for MKPlanNode of the Baidu map SDK, which no package registry serves.
// The start or end of a route request, and of the route that answers it.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {

	public GeoPoint pt;
}
