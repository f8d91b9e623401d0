/*
 * Models the business-circle list entries and their paging wrapper in one class, built by three
 * static factories over org.json objects. createPhotoInfoTabFromJSON reads a page and passes each
 * pageList element to createSQPageInfoFromJSON, while createFromSQBranchesInforsJSON reads a shop.
 * All three read text through the private optString, so a missing or JSON null key leaves a field
 * null rather than empty. ORMLite stores only the fields marked @DatabaseField; picArr, isFirst,
 * both child lists and the paging counts never reach the table, so rows read back have them at
 * their defaults. The advert grouping on the first row is set by callers, because no factory fills
 * it.
 */
package com.quamerio.base.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quamerio.base.vo.nh.Advertisement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the business-circle lists (a news item, a post or a shop), or a page of them
 * (count, current, pageInfolist). The first row of a list (isFirst) groups the adverts: the news
 * banner (advertisementList) or the advertised shops (childSQBranchesInfors). Also the table
 * tb_SQPageInfo, the cache of the pages under the business circle.
 */
@DatabaseTable(tableName = "tb_SQPageInfo")
public class SQPageInfo implements Serializable {

	/**
	 * Fixed at 1, so Java serialization keeps accepting older copies after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A local key that ORMLite assigns when a row is created. It is separate from the server id,
	 * so the same id can be stored in more than one row; leave it 0 for new objects.
	 */
	@DatabaseField(generatedId = true)
	private int iid;
	@DatabaseField()
	private String id;
	@DatabaseField()
	private String title;
	@DatabaseField()
	private String picture1;
	@DatabaseField()
	private String picture2;
	@DatabaseField()
	private String briefDescription;
	@DatabaseField()
	private String detailDescription;
	@DatabaseField()
	private String phone;
	@DatabaseField()
	private String date;
	@DatabaseField()
	private String createDate;
	@DatabaseField()
	private String commentNum;
	@DatabaseField()
	private String memberId;
	@DatabaseField()
	private String branchInfoId;
	@DatabaseField()
	private String customizetabId;
	/**
	 * Because the field is named URL, the column and the bean property are both URL as well.
	 */
	@DatabaseField()
	private String URL;
	@DatabaseField()
	private String sharePic;
	@DatabaseField()
	private String shareLink;
	@DatabaseField()
	private String branchName;
	@DatabaseField()
	private String pic1;
	@DatabaseField()
	private String pic2;
	@DatabaseField()
	private String pic3;
	@DatabaseField()
	private String pic4;
	@DatabaseField()
	private String pic5;
	@DatabaseField()
	private String advertisingImage;
	@DatabaseField()
	private String tel;
	@DatabaseField()
	private String address;
	@DatabaseField()
	private String latitude;
	@DatabaseField()
	private String longitude;
	@DatabaseField()
	private String shortDescription;
	@DatabaseField()
	private String longDescription;
	/**
	 * Both flags are filled from the keys isAdvertisement and isRecommend, not from their field
	 * names; a missing or non-boolean value gives false.
	 */
	@DatabaseField()
	private boolean advertisement;
	@DatabaseField()
	private boolean recommend;

	/**
	 * Not a column, so a shop read back from the table has an empty picArr even when pic1 to pic5
	 * are stored; rebuild it from those fields if it is needed.
	 */
	private ArrayList<String> picArr = new ArrayList<String>();
	/**
	 * Only a marker for the grouping row; no factory sets it, and it is not stored.
	 */
	private boolean isFirst;
	private List<Advertisement> advertisementList = new ArrayList<Advertisement>();
	/**
	 * Holds SQPageInfo shop entries for the grouping row; no factory fills it.
	 */
	private List<SQPageInfo> childSQBranchesInfors = new ArrayList<SQPageInfo>();

	/**
	 * The paging counts are filled only by createPhotoInfoTabFromJSON, and they stay 0 on every
	 * entry it builds from pageList.
	 */
	private int count;
	private int current;
	private int pageCount;
	private int pages;
	private List<SQPageInfo> pageInfolist = new ArrayList<SQPageInfo>();

	/**
	 * ORMLite creates rows through this no-argument constructor, and the field initialisers run
	 * with it, so loaded rows start with empty, non-null lists.
	 */
	public SQPageInfo() {

	}

	/**
	 * A page of news or posts: count, current, pageCount, pages and the entries of pageList.
	 */
	public static SQPageInfo createPhotoInfoTabFromJSON(JSONObject json) throws JSONException {
		SQPageInfo page = new SQPageInfo();
		// optInt gives 0 for a missing or non-numeric key, so an absent count reads the same as an
		// empty page. For example, {"count":25,"current":2,"pageList":[{…},{…}]} gives count 25,
		// current 2, pageCount 0, pages 0 and two entries.
		page.count = json.optInt("count");
		page.current = json.optInt("current");
		page.pageCount = json.optInt("pageCount");
		page.pages = json.optInt("pages");
		// A missing pageList leaves pageInfolist empty instead of failing.
		JSONArray pageList = json.optJSONArray("pageList");
		if (pageList != null) {
			for (int i = 0; i < pageList.length(); i++) {
				// getJSONObject throws on an element that is not an object, so one bad element
				// loses the whole page.
				page.pageInfolist.add(createSQPageInfoFromJSON(pageList.getJSONObject(i)));
			}
		}
		return page;
	}

	/**
	 * A news item or a post.
	 */
	public static SQPageInfo createSQPageInfoFromJSON(JSONObject json) throws JSONException {
		SQPageInfo info = new SQPageInfo();
		// Shop fields such as branchName, tel and pic1 to pic5 stay null on this path, and picArr
		// stays empty.
		info.id = optString(json, "id");
		info.title = optString(json, "title");
		info.picture1 = optString(json, "picture1");
		info.picture2 = optString(json, "picture2");
		info.briefDescription = optString(json, "briefDescription");
		info.detailDescription = optString(json, "detailDescription");
		info.phone = optString(json, "phone");
		info.date = optString(json, "date");
		info.createDate = optString(json, "createDate");
		info.commentNum = optString(json, "commentNum");
		info.memberId = optString(json, "memberId");
		info.branchInfoId = optString(json, "branchInfoId");
		info.customizetabId = optString(json, "customizetabId");
		info.URL = optString(json, "URL");
		info.sharePic = optString(json, "sharePic");
		info.shareLink = optString(json, "shareLink");
		info.advertisement = json.optBoolean("isAdvertisement");
		info.recommend = json.optBoolean("isRecommend");
		return info;
	}

	/**
	 * A shop (branch); picArr holds its pictures pic1 to pic5 that are not empty.
	 */
	public static SQPageInfo createFromSQBranchesInforsJSON(JSONObject json) throws JSONException {
		SQPageInfo info = new SQPageInfo();
		info.id = optString(json, "id");
		info.branchName = optString(json, "branchName");
		// title mirrors the branch name and, further down, phone mirrors tel, so code that reads
		// title and phone works for shops as well as for news items.
		info.title = info.branchName;
		info.pic1 = optString(json, "pic1");
		info.pic2 = optString(json, "pic2");
		info.pic3 = optString(json, "pic3");
		info.pic4 = optString(json, "pic4");
		info.pic5 = optString(json, "pic5");
		// Keeps the order and skips null or empty pictures, so picArr indexes need not match the
		// picN numbers: pic1 "a", pic2 null, pic3 "" and pic4 "b" give ["a", "b"].
		String[] pics = { info.pic1, info.pic2, info.pic3, info.pic4, info.pic5 };
		for (String pic : pics) {
			if (pic != null && pic.length() > 0) {
				info.picArr.add(pic);
			}
		}
		info.advertisingImage = optString(json, "advertisingImage");
		info.tel = optString(json, "tel");
		info.phone = info.tel;
		info.address = optString(json, "address");
		info.latitude = optString(json, "latitude");
		info.longitude = optString(json, "longitude");
		info.shortDescription = optString(json, "shortDescription");
		info.longDescription = optString(json, "longDescription");
		info.memberId = optString(json, "memberId");
		info.sharePic = optString(json, "sharePic");
		info.shareLink = optString(json, "shareLink");
		info.advertisement = json.optBoolean("isAdvertisement");
		info.recommend = json.optBoolean("isRecommend");
		return info;
	}

	/**
	 * The value of a key, or null when it is missing or JSON null.
	 */
	private static String optString(JSONObject json, String name) {
		// The one-argument org.json optString returns an empty string for a missing key, so this
		// check is what turns missing and JSON null keys into null. Other values come back as
		// text, so the number 12 becomes "12".
		if (!json.has(name) || json.isNull(name)) {
			return null;
		}
		return json.optString(name);
	}

	public int getIid() {
		return iid;
	}

	public void setIid(int iid) {
		this.iid = iid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicture1() {
		return picture1;
	}

	public void setPicture1(String picture1) {
		this.picture1 = picture1;
	}

	public String getPicture2() {
		return picture2;
	}

	public void setPicture2(String picture2) {
		this.picture2 = picture2;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public void setBriefDescription(String briefDescription) {
		this.briefDescription = briefDescription;
	}

	public String getDetailDescription() {
		return detailDescription;
	}

	public void setDetailDescription(String detailDescription) {
		this.detailDescription = detailDescription;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getBranchInfoId() {
		return branchInfoId;
	}

	public void setBranchInfoId(String branchInfoId) {
		this.branchInfoId = branchInfoId;
	}

	public String getCustomizetabId() {
		return customizetabId;
	}

	public void setCustomizetabId(String customizetabId) {
		this.customizetabId = customizetabId;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getSharePic() {
		return sharePic;
	}

	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public void setPic4(String pic4) {
		this.pic4 = pic4;
	}

	public String getPic5() {
		return pic5;
	}

	public void setPic5(String pic5) {
		this.pic5 = pic5;
	}

	public String getAdvertisingImage() {
		return advertisingImage;
	}

	public void setAdvertisingImage(String advertisingImage) {
		this.advertisingImage = advertisingImage;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
	}

	public boolean isAdvertisement() {
		return advertisement;
	}

	public void setAdvertisement(boolean advertisement) {
		this.advertisement = advertisement;
	}

	public boolean isRecommend() {
		return recommend;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}

	/**
	 * The accessors isFirst and setFirst name the bean property first, not isFirst.
	 */
	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	/**
	 * Returns the field itself, so changes made by callers alter this entry.
	 */
	public ArrayList<String> getPicArr() {
		return picArr;
	}

	public void setPicArr(ArrayList<String> picArr) {
		this.picArr = picArr;
	}

	public List<Advertisement> getAdvertisementList() {
		return advertisementList;
	}

	/**
	 * The list setters replace the list itself; passing null makes the getter return null, unlike
	 * the non-null list each new object starts with.
	 */
	public void setAdvertisementList(List<Advertisement> advertisementList) {
		this.advertisementList = advertisementList;
	}

	public List<SQPageInfo> getChildSQBranchesInfors() {
		return childSQBranchesInfors;
	}

	public void setChildSQBranchesInfors(List<SQPageInfo> childSQBranchesInfors) {
		this.childSQBranchesInfors = childSQBranchesInfors;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public List<SQPageInfo> getPageInfolist() {
		return pageInfolist;
	}

	public void setPageInfolist(List<SQPageInfo> pageInfolist) {
		this.pageInfolist = pageInfolist;
	}
}
