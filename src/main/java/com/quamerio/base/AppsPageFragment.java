/*
 * Reads paging data from a map with count, current and pageCount entries. filterPageInfo stores
 * the current page and the total number of pages in the fields. The two filter methods return the
 * same values without changing any state.
 */
package com.quamerio.base;

import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsLog;

import java.util.Map;

public class AppsPageFragment extends AppsNormalFragment{
	protected int currentPage = 0;
	protected int totalPage = 0;
	protected boolean  clear = true;
	public AppsPageFragment(AppsRootFragment rootFragment, int resId) {
        super(rootFragment,resId);
    }
	public void filterPageInfo(Map<String, Object> map){
		if (map == null) {
			return;
		}
		Integer count = AppsCommonUtil.objToInt(map.get("count"));// 总条数
		Integer current = AppsCommonUtil.objToInt(map.get("current")); // 当前页
		Integer pageCount = AppsCommonUtil.objToInt(map.get("pageCount")); // 每页请求数
		 // -1 is treated as absent, so the previously stored current page stays.
		 if (current != -1) {
			// 请求页面
			currentPage = current;
		}
		// The total is count divided by pageCount, rounded up. For example, count 25 with
		// pageCount 10 leaves remainder 5, giving 2 + 1 = 3 pages, while count 20 gives exactly 2.
		// A page size of 0 is skipped to avoid dividing by zero.
		if (count != -1 && pageCount != -1 && pageCount != 0 ) {
			int remainder = count % pageCount;
			if (remainder == 0) {
				totalPage = count / pageCount;

			} else {
				totalPage = (count / pageCount) + 1;

			}

		}
		AppsLog.e("PageInfo", "(" + currentPage + "," + totalPage + ")");
	}
	/**
	 * Returns 0 when the map is null or current is -1, and never touches the currentPage field.
	 */
	public Integer filterCurrentPageInfo(Map<String, Object> map){
		Integer currentPage = 0;
		if (map == null) {
			return 0;
		}
		Integer current = AppsCommonUtil.objToInt(map.get("current")); // 当前页
		 if (current != -1) {
			// 请求页面
			currentPage = current;
		}
		return currentPage;
	
	}
	/**
	 * Uses the same rounded-up division as filterPageInfo, but returns the result instead of
	 * storing it. It returns 0 for a null map, a missing value or a page size of 0.
	 */
	public Integer filterTotalPageInfo(Map<String, Object> map){
		Integer totalPage = 0;
		if (map == null) {
			return 0;
		}
		Integer count = AppsCommonUtil.objToInt(map.get("count"));// 总条数
		Integer pageCount = AppsCommonUtil.objToInt(map.get("pageCount")); // 每页请求数
		if (count != -1 && pageCount != -1 && pageCount != 0) {
			int remainder = count % pageCount;
			if (remainder == 0) {
				totalPage = count / pageCount;

			} else {
				totalPage = (count / pageCount) + 1;

			}

		}
		return totalPage;
	
	}
	
}
