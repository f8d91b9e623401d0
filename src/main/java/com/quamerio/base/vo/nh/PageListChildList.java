/*
 * Wraps a public list of PageListChildst; the accessors are named for PageChildList but read and
 * write ChildList.
 */
package com.quamerio.base.vo.nh;

import java.util.ArrayList;

public class PageListChildList {
	public ArrayList<PageListChildst> ChildList;

	public ArrayList<PageListChildst> getPageChildList() {
		return ChildList;
	}

	public void setPageChildList(ArrayList<PageListChildst> ChildList) {
		this.ChildList = ChildList;

	}
}
