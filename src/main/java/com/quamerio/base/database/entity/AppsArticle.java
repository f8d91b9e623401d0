/*
 * Holds one article or contact record made of string, int and double fields, and is serializable.
 * Most string getters turn the literal text "null", in any letter case, into "" (latitude and
 * longitude into "0.0"), while a real null is returned unchanged. The static factories parse or
 * accept JSON but copy nothing from it. They return a new instance or empty map with default
 * values, or null when the string is not valid JSON.
 */
package com.quamerio.base.database.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppsArticle implements Serializable {

	/**
	 * A fixed serialization version. Changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id has no default, and unlike most string fields its getter does no "null" check.
	 */
	private String id;
	/**
	 * columnId starts as "", so getColumnId returns "" until a value is set; if null is set later,
	 * the getter returns null.
	 */
	private String columnId = "";
	/**
	 * Fields without an initializer start as null, and their getters pass that null through.
	 */
	private String trade;
	private String icon;
	private String type;
	private String title;
	private String columnName;
	/**
	 * columnTitle and category also start as "", the same value their getters return for the text
	 * "null".
	 */
	private String columnTitle = "";
	private String category = "";
	private String columnIcon;
	private String publishDate;
	private String content;
	private String coverImg;
	private String coverBigImg;
	private String parentId;
	/**
	 * webLink starts as "" like the other initialized strings, and its getter maps the text "null"
	 * to "" as well.
	 */
	private String webLink = "";

	/*
	 * 最简版的title
	 * */
	private String miniTitle = "";
	/*
	 * 最简版文章的区域，旅游是国家和地区，其余如展览等是美术馆剧院等及区域，餐饮是菜系，招聘是工作地点，电子报刊，彩信彩页等为彩页期数的名字
	 * 
	 * **/
	private String miniArea = "";
	/*
	 * 最简版文章的内容，类似副标题
	 * */
	private String miniContent;
	/*
	 * 签名
	 * */
	private String sign;
	/*
	 * 联系地址
	 * */
	private String address;
	/*
	 * 职务
	 * */
	private String job;
	/*
	 * 职称
	 * */
	private String currentJob = "";
	/*
	 * 公司
	 * */
	private String company;
	/*
	 * 关键字
	 * */
	private String keyword;
	/*
	 * 关联的人
	 * */
	private String linkMan = "";
	/*
	 * 专业
	 * */
	private String major = "";
	/*
	 * 联系方式
	 * */
	private String phone;
	/*
	 * 热线
	 * */
	private String qq;
	/*
	 * 邮箱
	 * */
	private String email;
	/*
	 * 微博
	 * */
	private String weibo;
	/*
	 * 院会职务
	 * */
	private String society;
	/*
	 * 生日
	 * */
	private String birthday;
	/*
	 * 姓名
	 * */
	private String name;
	/*
	 * 对于电子杂志内部使用属性是内部还是外部
	 * */
	private int isIn;
	/*
	 * 关键字
	 * */
	private String keyword1 = "";
	/*
	 * 关键字
	 * */
	private String keyword2 = "";
	/*
	 * 关键字
	 * */
	private String keyword3 = "";
	/*
	 * 性别
	 * */
	private String sex;
	/*
	 * 是否被收藏
	 * */
	private int collect = -1;
	/*
	 * 是否有解决意见
	 * */
	private int solve = -1;
	/*
	 * 是否获奖
	 * */
	private int status = 0;
	/*
	 * 是否热门
	 * */
	private int isHot = 0;

	/*
	 * 是否有已读
	 * */
	private int isRead = 1;
	/*
	 * 图片的宽度
	 * */
	private int width = 0;
	/*
	 * 图片的高度
	 * */
	private int height = 0;
	/*
	 * 纬度
	 * */
	private String latitude;
	/*
	 * 经度
	 * */
	private String longitude;
	/*
	 * 区域或地域，如在栏目4，美术馆，旅游，餐饮中属性是区域信息
	 * */
	private String area;
	/*
	 * 引用的栏目id，针对出现多出相同列表项目，如旅游中的亮点
	 * */
	private String contentId;
	/*
	 * 引用的栏目名称
	 * */
	private String contentType;
	/*
	 * 列表项高度
	 * */
	public int listViewHeight;
	
	/*
	 * 评分
	 * */
	private double rating;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getColumnId() {
		// The value is lowercased before the comparison, so "null", "NULL" and "Null" all give "",
		// while "nullable" or " null" come back unchanged.
		if (columnId != null && columnId.toLowerCase().equals("null"))
			return "";
		return columnId;
	}
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
	public String getQq() {
		// Lowercasing twice gives the same result as lowercasing once, so any letter case of
		// "null" becomes "".
		if(qq !=null && qq.toLowerCase().toLowerCase().equals("null")){return "";}
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	/**
	 * rating has no initializer, so it reads 0.0 until set. No numeric getter does any
	 * normalization.
	 */
	public double getRating() {
		return rating;
	}
	public void setRating(double rating) {
		this.rating = rating;
	}
	public String getTrade() {
		if(trade !=null && trade.toLowerCase().equals("null")){return "";}
		return trade;
	}
	public void setTrade(String trade) {
		this.trade = trade;
	}
	public String getCoverImg() {
		if(coverImg !=null && coverImg.toLowerCase().equals("null")){return "";}
		return coverImg;
	}
	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}
	public String getCompany() {
		if(company!=null && company.toLowerCase().equals("null"))return "";
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getCoverBigImg() {
		if(coverBigImg!=null && coverBigImg.toLowerCase().equals("null"))return "";
		return coverBigImg;
	}
	public void setCoverBigImg(String coverBigImg) {
		this.coverBigImg = coverBigImg;
	}
	public String getTitle() {
		// Example: after setTitle("NULL") this returns "", and after setTitle(null) it returns
		// null.
		if(title!=null && title.toLowerCase().equals("null"))return "";
		return title;
	}
	public String getCategory() {
		if(category!=null && category.toLowerCase().equals("null"))return "";
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getColumnTitle() {
		if(columnTitle!=null && columnTitle.toLowerCase().equals("null"))return "";
		return columnTitle;
	}

	public void setColumnTitle(String columnTitle) {
		this.columnTitle = columnTitle;
	}

	public String getPublishDate() {
		if(publishDate!=null && publishDate.toLowerCase().equals("null"))return "";
		// The date is kept as text; only the text "null" is changed.
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getContent() {
		if(content!=null && content.toLowerCase().equals("null"))return "";
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getColumnIcon() {
		if(columnIcon!=null && columnIcon.toLowerCase().equals("null"))return "";
		return columnIcon;
	}
	public void setColumnIcon(String columnIcon) {
		this.columnIcon = columnIcon;
	}
	/**
	 * Returns -1 until setCollect is called, because the field is initialized to -1.
	 */
	public int getCollect() {
		return collect;
	}
	public void setCollect(int collect) {
		this.collect = collect;
	}
	public String getIcon() {
		if(icon!=null && icon.toLowerCase().equals("null"))return "";
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getColumnName() {
		if(columnName!=null && columnName.toLowerCase().equals("null"))return "";
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getParentId() {
		if(parentId!=null && parentId.toLowerCase().equals("null"))return "";
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getMiniTitle() {
		if(miniTitle!=null && miniTitle.toLowerCase().equals("null"))return "";
		return miniTitle;
	}
	public void setMiniTitle(String miniTitle) {
		this.miniTitle = miniTitle;
	}
	public String getMiniArea() {
		if(miniArea!=null && miniArea.toLowerCase().equals("null"))return "";
		return miniArea;
	}
	public void setMiniArea(String miniArea) {
		this.miniArea = miniArea;
	}
	/**
	 * miniContent has no initializer, so this returns null, not "", until a value is set.
	 */
	public String getMiniContent() {
		if(miniContent!=null && miniContent.toLowerCase().equals("null"))return "";
		return miniContent;
	}

	public String getCurrentJob() {
		if(currentJob!=null && currentJob.toLowerCase().equals("null"))return "";
		return currentJob;
	}
	public void setCurrentJob(String currentJob) {
		this.currentJob = currentJob;
	}

	public void setMiniContent(String miniContent) {
		this.miniContent = miniContent;
	}
	public String getName() {
		// Uses the same rule as the other string getters: "null" text becomes "", and other
		// values, including real null, pass through.
		if(name!=null && name.toLowerCase().equals("null"))return "";
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		if(phone!=null && phone.toLowerCase().equals("null"))return "";
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		if(address!=null && address.toLowerCase().equals("null"))return "";
		return address;
	}

	public String getLinkMan() {
		if(linkMan!=null && linkMan.toLowerCase().equals("null"))return "";
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	public String getArea() {
		if(area!=null && area.toLowerCase().equals("null"))return "";
		return area;
	}

	public String getMajor() {
		if(major!=null && major.toLowerCase().equals("null"))return "";
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getJob() {
		if(job!=null && job.toLowerCase().equals("null"))return "";
		return job;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public String getSign() {
		if(sign!=null && sign.toLowerCase().equals("null"))return "";
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getKeyword() {
		if(keyword!=null && keyword.toLowerCase().equals("null"))return "";
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getLatitude() {
		// Returns "0.0" for the text "null", so the result still parses as a number. A null field
		// is still returned as null.
		if(latitude!=null && latitude.toLowerCase().equals("null"))return "0.0";
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		// Follows the same rule as getLatitude: "null" text gives "0.0", and a null field gives
		// null.
		if(longitude!=null && longitude.toLowerCase().equals("null"))return "0.0";
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	/**
	 * Starts at -1, like collect.
	 */
	public int getSolve() {
		return solve;
	}
	public void setSolve(int solve) {
		this.solve = solve;
	}
	public String getType() {
		if(type!=null && type.toLowerCase().equals("null"))return "";
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * isHot and status both start at 0.
	 */
	public int getIsHot() {
		return isHot;
	}
	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}
	public int getStatus() {
		return status;
	}

	public String getWebLink() {
		if(webLink!=null && webLink.toLowerCase().equals("null"))return "";
		return webLink;
	}

	public void setWebLink(String webLink) {
		this.webLink = webLink;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	public String getSex() {
		if(sex!=null && sex.toLowerCase().equals("null"))return "";
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		if(birthday!=null && birthday.toLowerCase().equals("null"))return "";
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getEmail() {
		if(email!=null && email.toLowerCase().equals("null"))return "";
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getSociety() {
		if(society!=null && society.toLowerCase().equals("null"))return "";
		return society;
	}
	public void setSociety(String society) {
		this.society = society;
	}

	/**
	 * isRead starts at 1, unlike the other int fields here, which start at 0 or -1.
	 */
	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
	public String getWeibo() {
		if(weibo!=null && weibo.toLowerCase().equals("null"))return "";
		return weibo;
	}
	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}
	public String getKeyword1() {
		if(keyword1!=null && keyword1.toLowerCase().equals("null"))return "";
		return keyword1;
	}
	public void setKeyword1(String keyword1) {
		this.keyword1 = keyword1;
	}
	public String getKeyword2() {
		if(keyword2!=null && keyword2.toLowerCase().equals("null"))return "";
		return keyword2;
	}
	public void setKeyword2(String keyword2) {
		this.keyword2 = keyword2;
	}
	public String getKeyword3() {
		if(keyword3!=null && keyword3.toLowerCase().equals("null"))return "";
		return keyword3;
	}
	public void setKeyword3(String keyword3) {
		this.keyword3 = keyword3;
	}
	/**
	 * width and height start at 0 and are returned without any adjustment.
	 */
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public String getContentId() {
		if(contentId!=null && contentId.toLowerCase().equals("null"))return "";
		return contentId;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	public String getContentType() {
		if(contentType!=null && contentType.toLowerCase().equals("null"))return "";
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	/**
	 * isIn has no initializer, so it defaults to 0.
	 */
	public int getIsIn() {
		return isIn;
	}
	public void setIsIn(int isIn) {
		this.isIn = isIn;
	}
	
	/**
	 * Returns a new empty HashMap on each call without reading jsonObject. The catch branch that
	 * returns null is reached only if creating the map throws.
	 */
	public static Map<String,Object> toPageList(JSONObject jsonObject){
		try {
			return new HashMap<String, Object>();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Parsing serves only as a check: invalid JSON throws, the error is printed, and null is
	 * returned, while valid JSON yields an empty map.
	 */
	public static Map<String,Object> toPageList(String json){
		try {
			JSONObject jsonObject = new JSONObject(json);
			return new HashMap<String, Object>();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String toString() { 
		// Always returns the empty string, so logging an instance shows no field values.
		return "";
	}

	/**
	 * 校验JSON字符串，成功时返回新的AppsArticle，失败时返回null
	 * @param json
	 * @return
	 */
	public static AppsArticle toAppsArticle(String json) {
		// Trace: "{}" parses and gives a new AppsArticle with default fields, while "abc" throws a
		// JSONException, which is printed, and the method returns null.
		try {
			JSONObject jsonObject = new JSONObject(json);
			return new AppsArticle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	} 

	/**
	 * Returns a fresh default instance without reading jsonObject, whatever it holds.
	 */
	public static AppsArticle toArticle(JSONObject jsonObject) {
		try {
			return new AppsArticle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
