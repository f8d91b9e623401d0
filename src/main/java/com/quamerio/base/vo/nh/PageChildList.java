/*
 * Wraps a list of PageChild; the list is null until setPageChildList stores the caller's list.
 */
package com.quamerio.base.vo.nh;

import java.util.ArrayList;

public class PageChildList {
	private ArrayList<PageChild> PageChildList ;

	public ArrayList<PageChild> getPageChildList() {
		return PageChildList;
	}

	public void setPageChildList(ArrayList<PageChild> pageChildList) {
		PageChildList = pageChildList;
	}
	

}
