// Stand-in for MKPoiResult of the Baidu map SDK, which no package registry serves.
// The app only names it in its MKSearchListener methods and never makes the request that gives
// one, so it has no members.
package com.baidu.mapapi.search;

public class MKPoiResult {
}
