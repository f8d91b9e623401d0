/*
 * Describes one tab page: its id, the class name of the Fragment to show, title, layout, system
 * tab name and tag, index, and display strings such as colours, icon URL and flexiformlist. It can
 * be passed on through Java serialization or as a Parcelable, and writeToParcel and CREATOR must
 * keep the same field order. getClassName also rewrites four specific class names to substitute
 * classes before returning them, so the stored value can change on a read.
 */
package com.quamerio.base.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;

public class AppsFragmentInfo implements Serializable,Parcelable {

	/**
	 * Fixed at 1 so serialized instances stay readable only while the field layout changes
	 * compatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String customizeTabId = "";// 页面ID
	/** 对用页面的 Fragment 类名 */
	private String className = "";
	private String title = "";// 页面标题
	private String layout = "";
	private String sysTabName = "";
	public String getSearchBarColor() {
		return searchBarColor;
	}

	public void setSearchBarColor(String searchBarColor) {
		this.searchBarColor = searchBarColor;
	}

	public String getSysTabNameTag() {
		return sysTabNameTag;
	}

	public void setSysTabNameTag(String sysTabNameTag) {
		this.sysTabNameTag = sysTabNameTag;
	}

	private String homePage = "";
	private int index = 0; 
	private String sysTabNameTag = "";
	/**
	 * These four fields start null rather than empty; Parcel.writeString accepts null and
	 * readString returns it unchanged, so the null survives a parcel round trip.
	 */
	private String searchBarColor;
	private String color;
	private String iconURL;
	public String getFlexiformlist() {
		return flexiformlist;
	}

	public void setFlexiformlist(String flexiformlist) {
		this.flexiformlist = flexiformlist;
	}

	private String flexiformlist;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
	
	/**
	 * Used by CREATOR, which then assigns every field directly.
	 */
	public AppsFragmentInfo(){
	}
	
	/**
	 * Leaves layout empty, index 0 and the four display strings null.
	 */
	public AppsFragmentInfo(String customizeTabId, String className, String title,String sysTabName, String homePage){
		this.customizeTabId = customizeTabId;
		this.className = className;
		this.title = title;
		this.sysTabName = sysTabName;
		this.homePage = homePage;
	}
	
	public String getCustomizeTabId() {
		return customizeTabId;
	}

	public void setCustomizeTabId(String customizeTabId) {
		this.customizeTabId = customizeTabId;
	}

	/**
	 * Logs the name and then replaces the field itself when it matches one of four names, so the
	 * change persists into later getters, toString and writeToParcel. Example: a stored
	 * Product_Level3Layout1Fragment name comes back as LynxProductListLayoutSortFragment, and a
	 * second call returns that same value.
	 */
	public String getClassName() {
		Log.i("gdc", "classNam"+className);
		// Matches are exact and case-sensitive; any other name, including the empty default, is
		// returned unchanged.
		if(className.equals("com.quamerio.shell.tabs.product_level3.layout1.Product_Level3Layout1Fragment")){
			className = "com.quamerio.base.lynx.product.LynxProductListLayoutSortFragment";
		}else if(className.equals("com.quamerio.shell.tabs.lynxabout_merchant.layout3.LynxAbout_MerchantLayout3Fragment")){
			className = "com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1Fragment";
		}else if(className.equals("com.quamerio.shell.tabs.lynxclink_web_info_tab.layout3.LynxcLink_Web_Info_TabLayout3Fragment")){
			className = "com.quamerio.shell.tabs.lynxclink_web_info_tab.layout1.LynxcLink_Web_Info_TabLayout1Fragment";
		}else if(className.equals("com.quamerio.shell.tabs.lynxphoto_info_post_tab.layout3.LynxPhoto_Info_Post_TabLayout3Fragment")){
			className = "com.quamerio.shell.tabs.lynxphoto_info_post_tab.layout1.LynxPhoto_Info_Post_TabLayout1Fragment";
		}
		Log.i("gdc", "className"+className);
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSysTabName() {
		return sysTabName;
	}

	public void setSysTabName(String sysTabName) {
		this.sysTabName = sysTabName;
	}

	public String getHomePage() {
		return homePage;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}
	@Override
	public String toString() {
		// Lists every field except iconURL.
		return "AppsFragmentInfo [customizeTabId=" + customizeTabId
				+ ", className=" + className + ", title=" + title + ", layout="
				+ layout + ", sysTabName=" + sysTabName
				+ ", homePage=" + homePage + ", index=" + index 
				+ ", sysTabNameTag=" + sysTabNameTag 
				+ ", searchBarColor=" + searchBarColor
				+ ", color=" + color 
				+ ", flexiformlist=" + flexiformlist + "]";
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and an int, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is a contract with createFromParcel: both go customizeTabId, className,
		// title, layout, sysTabName, homePage, index, sysTabNameTag, searchBarColor, color,
		// iconURL, flexiformlist, and any added field must go at the same position in both.
		dest.writeString(customizeTabId);
		dest.writeString(className);
		dest.writeString(title);
		dest.writeString(layout);
		dest.writeString(sysTabName);
		dest.writeString(homePage);
		dest.writeInt(index);
		dest.writeString(sysTabNameTag);
		dest.writeString(searchBarColor);
		dest.writeString(color);
		dest.writeString(iconURL);
		dest.writeString(flexiformlist);
	}

	/**
	 * Android finds this creator through the public static field named CREATOR. It assigns the
	 * fields straight from the parcel, so the class-name rewrite in getClassName does not run
	 * here.
	 */
	public static final Parcelable.Creator<AppsFragmentInfo> CREATOR = new Parcelable.Creator<AppsFragmentInfo>() {
		@Override
		public AppsFragmentInfo createFromParcel(Parcel source) {
			AppsFragmentInfo info = new AppsFragmentInfo();
			info.customizeTabId = source.readString();
			info.className = source.readString();
			info.title = source.readString();
			info.layout = source.readString();
			info.sysTabName = source.readString();
			info.homePage = source.readString();
			info.index = source.readInt();
			info.sysTabNameTag = source.readString();
			info.searchBarColor = source.readString();
			info.color = source.readString();
			info.iconURL = source.readString();
			info.flexiformlist = source.readString();
			return info;
		}

		@Override
		public AppsFragmentInfo[] newArray(int size) {
			return new AppsFragmentInfo[size];
		}
	};
}
