/*
 * Serializable bean holding one entry's name, icon and link data: a generic Url, QRcode and
 * LinkShow, plus the same three kinds of value for android, html, ios, website and wechat. Every
 * member is a String field with a getter and setter that store and return it unchanged. No method
 * checks the values or relates one to another.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;

public class MianDownLoafListBean implements Serializable {
	/**
	 * Url, QRcode and LinkShow start with capitals, so their setters assign them without this; the
	 * parameters differ in case and do not shadow them.
	 */
	private String Url;
	private String QRcode;
	private String name;
	private String icon;
	private String LinkShow;
	/**
	 * The per-platform fields follow a prefix+QRcode and prefix+Url pattern, except the website
	 * pair, whose link field is named website rather than websiteUrl.
	 */
	private String androidQRcode;
	private String androidUrl;
	private String htmlQRcode;
	private String htmlUrl;
	private String iosQRcode;
	private String iosUrl;
	private String websiteQRcode;
	private String website;
	private String wechatQRcode;
	private String wechatUrl;
	/**
	 * The five per-platform LinkShow values sit apart from their matching Url and QRcode fields
	 * but pair with them by prefix.
	 */
	private String androidLinkShow;
	private String htmlLinkShow;
	private String websiteLinkShow;
	private String iosLinkShow;
	private String wechatLinkShow;

	public String getAndroidLinkShow() {
		return androidLinkShow;
	}

	public void setAndroidLinkShow(String androidLinkShow) {
		this.androidLinkShow = androidLinkShow;
	}

	public String getHtmlLinkShow() {
		return htmlLinkShow;
	}

	public void setHtmlLinkShow(String htmlLinkShow) {
		this.htmlLinkShow = htmlLinkShow;
	}

	public String getWebsiteLinkShow() {
		return websiteLinkShow;
	}

	public void setWebsiteLinkShow(String websiteLinkShow) {
		this.websiteLinkShow = websiteLinkShow;
	}

	public String getIosLinkShow() {
		return iosLinkShow;
	}

	public void setIosLinkShow(String iosLinkShow) {
		this.iosLinkShow = iosLinkShow;
	}

	public String getWechatLinkShow() {
		return wechatLinkShow;
	}

	public void setWechatLinkShow(String wechatLinkShow) {
		this.wechatLinkShow = wechatLinkShow;
	}

	/**
	 * The generic accessors are independent of the per-platform ones; setting androidUrl leaves
	 * Url unchanged.
	 */
	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getQRcode() {
		return QRcode;
	}

	public void setQRcode(String qRcode) {
		QRcode = qRcode;
	}

	public String getLinkShow() {
		return LinkShow;
	}

	public void setLinkShow(String linkShow) {
		LinkShow = linkShow;
	}

	public String getAndroidQRcode() {
		return androidQRcode;
	}

	public void setAndroidQRcode(String androidQRcode) {
		this.androidQRcode = androidQRcode;
	}

	public String getAndroidUrl() {
		return androidUrl;
	}

	public void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}

	public String getHtmlQRcode() {
		return htmlQRcode;
	}

	public void setHtmlQRcode(String htmlQRcode) {
		this.htmlQRcode = htmlQRcode;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public String getIosQRcode() {
		return iosQRcode;
	}

	public void setIosQRcode(String iosQRcode) {
		this.iosQRcode = iosQRcode;
	}

	public String getIosUrl() {
		return iosUrl;
	}

	public void setIosUrl(String iosUrl) {
		this.iosUrl = iosUrl;
	}

	public String getWebsiteQRcode() {
		return websiteQRcode;
	}

	public void setWebsiteQRcode(String websiteQRcode) {
		this.websiteQRcode = websiteQRcode;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getWechatQRcode() {
		return wechatQRcode;
	}

	public void setWechatQRcode(String wechatQRcode) {
		this.wechatQRcode = wechatQRcode;
	}

	public String getWechatUrl() {
		return wechatUrl;
	}

	public void setWechatUrl(String wechatUrl) {
		this.wechatUrl = wechatUrl;
	}

	/**
	 * icon and name are the only fields with no per-platform variant.
	 */
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
