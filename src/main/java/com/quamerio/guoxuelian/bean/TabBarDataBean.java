/*
 * Holds one tab's data as mutable fields with paired getters and setters, plus two nested static
 * holders, a layout record and a tab record, that the outer object refers to. No method does
 * anything beyond reading or writing its own field, so no value is checked, ordered or copied.
 * Fields never set keep Java defaults of false, 0 or null. Accessor names follow JavaBean rules as
 * written, including the isIs prefixes and underscored names, so the property names a name-based
 * mapper would derive come from them. The nested classes are static and can be filled on their
 * own.
 */
package com.quamerio.guoxuelian.bean;

import java.util.List;

public class TabBarDataBean {

	/**
	 * False until set; the outer class and TabsVOBean each keep their own active flag, and nothing
	 * here copies one to the other.
	 */
	private boolean active;
	private String backGround;
	/**
	 * content_CN and content_EN are stored apart; no getter falls back from one to the other when
	 * one is null.
	 */
	private String content_CN;
	private String content_EN;
	private String customized;
	private String email;
	private String folder;
	private String functionName;
	private boolean haveContent;
	private boolean hideable;
	/**
	 * Like every int field here it reads 0 when never set, so 0 cannot be told apart from a value
	 * that was never given.
	 */
	private int homePageStyle;
	private String iconID;
	private String iconName;
	private String iconURL;
	private String iconURLInHome;
	private String id;
	/**
	 * Paired with isIsDeleted and setIsDeleted; by JavaBean naming those accessors expose a
	 * property called isDeleted, matching the field.
	 */
	private boolean isDeleted;
	private boolean isSelected;
	private boolean isShared;
	/**
	 * Typed as Object, so any value can be stored and callers must check and cast what they get
	 * back.
	 */
	private Object ivo;
	private boolean newO2OEnable;
	private int newO2OSequence;
	private String pcModule;
	private String projectId;
	private int searchRange;
	private int searchType;
	private boolean showInHome;
	/**
	 * Stored only; no comparator or ordering in this class reads it.
	 */
	private int sort;
	private String sysTabName;
	private String sysTabNameTag;

	/**
	 * Null until set; the getter hands back this same instance, so changes made through it show up
	 * here.
	 */
	private TabLayoutVOBean tabLayoutVO;
	private String tabName;
	private String tabTitle;
	private String tabTitleInHome;
	private String tabType;

	/**
	 * Same kind of shared reference, for the nested tab record.
	 */
	private TabsVOBean tabsVO;

	/**
	 * The isIs prefix comes from the boolean field being named isSelected; the derived property
	 * name is isSelected.
	 */
	public boolean isIsSelected() {
		return isSelected;
	}

	/**
	 * Overwrites only this flag; active and the other booleans stay as they were.
	 */
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getBackGround() {
		return backGround;
	}

	public void setBackGround(String backGround) {
		this.backGround = backGround;
	}

	public String getContent_CN() {
		return content_CN;
	}

	public void setContent_CN(String content_CN) {
		this.content_CN = content_CN;
	}

	public String getContent_EN() {
		return content_EN;
	}

	public void setContent_EN(String content_EN) {
		this.content_EN = content_EN;
	}

	public String getCustomized() {
		return customized;
	}

	public void setCustomized(String customized) {
		this.customized = customized;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public boolean isHaveContent() {
		return haveContent;
	}

	public void setHaveContent(boolean haveContent) {
		this.haveContent = haveContent;
	}

	public boolean isHideable() {
		return hideable;
	}

	public void setHideable(boolean hideable) {
		this.hideable = hideable;
	}

	public int getHomePageStyle() {
		return homePageStyle;
	}

	public void setHomePageStyle(int homePageStyle) {
		this.homePageStyle = homePageStyle;
	}

	public String getIconID() {
		return iconID;
	}

	public void setIconID(String iconID) {
		this.iconID = iconID;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public String getIconURLInHome() {
		return iconURLInHome;
	}

	public void setIconURLInHome(String iconURLInHome) {
		this.iconURLInHome = iconURLInHome;
	}

	/**
	 * No format or uniqueness check; TabLayoutVOBean keeps its own id and tabId separately.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public boolean isIsShared() {
		return isShared;
	}

	public void setIsShared(boolean isShared) {
		this.isShared = isShared;
	}

	/**
	 * Returns whatever was last stored, possibly null.
	 */
	public Object getIvo() {
		return ivo;
	}

	public void setIvo(Object ivo) {
		this.ivo = ivo;
	}

	public boolean isNewO2OEnable() {
		return newO2OEnable;
	}

	public void setNewO2OEnable(boolean newO2OEnable) {
		this.newO2OEnable = newO2OEnable;
	}

	public int getNewO2OSequence() {
		return newO2OSequence;
	}

	public void setNewO2OSequence(int newO2OSequence) {
		this.newO2OSequence = newO2OSequence;
	}

	public String getPcModule() {
		return pcModule;
	}

	public void setPcModule(String pcModule) {
		this.pcModule = pcModule;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public int getSearchRange() {
		return searchRange;
	}

	public void setSearchRange(int searchRange) {
		this.searchRange = searchRange;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public boolean isShowInHome() {
		return showInHome;
	}

	public void setShowInHome(boolean showInHome) {
		this.showInHome = showInHome;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getSysTabName() {
		return sysTabName;
	}

	public void setSysTabName(String sysTabName) {
		this.sysTabName = sysTabName;
	}

	public String getSysTabNameTag() {
		return sysTabNameTag;
	}

	public void setSysTabNameTag(String sysTabNameTag) {
		this.sysTabNameTag = sysTabNameTag;
	}

	/**
	 * Returns the stored reference, not a copy.
	 */
	public TabLayoutVOBean getTabLayoutVO() {
		return tabLayoutVO;
	}

	public void setTabLayoutVO(TabLayoutVOBean tabLayoutVO) {
		this.tabLayoutVO = tabLayoutVO;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getTabTitle() {
		return tabTitle;
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}

	public String getTabTitleInHome() {
		return tabTitleInHome;
	}

	public void setTabTitleInHome(String tabTitleInHome) {
		this.tabTitleInHome = tabTitleInHome;
	}

	public String getTabType() {
		return tabType;
	}

	public void setTabType(String tabType) {
		this.tabType = tabType;
	}

	public TabsVOBean getTabsVO() {
		return tabsVO;
	}

	/**
	 * Replacing tabsVO leaves tabLayoutVO and the outer fields that share names with TabsVOBean
	 * fields unchanged.
	 */
	public void setTabsVO(TabsVOBean tabsVO) {
		this.tabsVO = tabsVO;
	}

	/**
	 * Holds no link to an outer TabBarDataBean, so one instance set on several tabs would show the
	 * same edits in all of them.
	 */
	public static class TabLayoutVOBean {
		private boolean canSelect;
		private String fileName;
		private String folder;
		private String id;
		private String imageURL;
		/**
		 * imageURL1 and imageURL1List are independent; setting one leaves the other as it was.
		 */
		private String imageURL1;
		private String layoutFilePath;
		private String layoutName;
		/**
		 * Stored only; nothing here checks any list size against it.
		 */
		private int maxCount;
		private String pic1;
		private String picSize;
		private int sort;
		private String tabId;
		/**
		 * Wildcard lists: elements come back as Object, and a caller cannot add non-null elements
		 * through the returned reference without a cast.
		 */
		private List<?> imageURL1List;
		private List<?> tabFieldNameArr;

		public boolean isCanSelect() {
			return canSelect;
		}

		public void setCanSelect(boolean canSelect) {
			this.canSelect = canSelect;
		}

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public String getFolder() {
			return folder;
		}

		public void setFolder(String folder) {
			this.folder = folder;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getImageURL() {
			return imageURL;
		}

		public void setImageURL(String imageURL) {
			this.imageURL = imageURL;
		}

		public String getImageURL1() {
			return imageURL1;
		}

		public void setImageURL1(String imageURL1) {
			this.imageURL1 = imageURL1;
		}

		public String getLayoutFilePath() {
			return layoutFilePath;
		}

		public void setLayoutFilePath(String layoutFilePath) {
			this.layoutFilePath = layoutFilePath;
		}

		public String getLayoutName() {
			return layoutName;
		}

		public void setLayoutName(String layoutName) {
			this.layoutName = layoutName;
		}

		public int getMaxCount() {
			return maxCount;
		}

		public void setMaxCount(int maxCount) {
			this.maxCount = maxCount;
		}

		public String getPic1() {
			return pic1;
		}

		public void setPic1(String pic1) {
			this.pic1 = pic1;
		}

		public String getPicSize() {
			return picSize;
		}

		public void setPicSize(String picSize) {
			this.picSize = picSize;
		}

		public int getSort() {
			return sort;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}

		public String getTabId() {
			return tabId;
		}

		public void setTabId(String tabId) {
			this.tabId = tabId;
		}

		/**
		 * Returns the list the setter stored, so a caller's changes to it are shared with this
		 * object.
		 */
		public List<?> getImageURL1List() {
			return imageURL1List;
		}

		public void setImageURL1List(List<?> imageURL1List) {
			this.imageURL1List = imageURL1List;
		}

		public List<?> getTabFieldNameArr() {
			return tabFieldNameArr;
		}

		public void setTabFieldNameArr(List<?> tabFieldNameArr) {
			this.tabFieldNameArr = tabFieldNameArr;
		}
	}

	/**
	 * Its fields overlap the outer class by name, such as active, folder and sort, but values are
	 * held apart and never synced.
	 */
	public static class TabsVOBean {
		private boolean active;
		private String backGround;
		private String content_CN;
		private String content_EN;
		/**
		 * False until set, like every boolean in this class.
		 */
		private boolean defaultDisplay;
		private String folder;
		private String functionName;
		private String iconURL;
		private String id;
		private String industryId;
		private boolean isAdded;
		private boolean isAvailable;
		private boolean isShared;
		private String layoutID;
		/**
		 * maxInstance and multiSelect are stored only; no method here enforces them.
		 */
		private int maxInstance;
		private boolean multiSelect;
		private String previewImage;
		private String projectId;
		private int sort;
		private String sysTabName;
		private String tabName;
		private String tabTitle;
		private String tabType;
		private String templateId;
		private String tips;
		/**
		 * Elements have no declared type, not TabsVOBean, so callers must cast each one.
		 */
		private List<?> childTabs;
		private List<?> iconVOs;
		/**
		 * Declared as List<?>, with no type tie to the TabLayoutVOBean held by the outer class.
		 */
		private List<?> tabLayoutVOs;

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		public String getBackGround() {
			return backGround;
		}

		public void setBackGround(String backGround) {
			this.backGround = backGround;
		}

		public String getContent_CN() {
			return content_CN;
		}

		public void setContent_CN(String content_CN) {
			this.content_CN = content_CN;
		}

		public String getContent_EN() {
			return content_EN;
		}

		public void setContent_EN(String content_EN) {
			this.content_EN = content_EN;
		}

		public boolean isDefaultDisplay() {
			return defaultDisplay;
		}

		public void setDefaultDisplay(boolean defaultDisplay) {
			this.defaultDisplay = defaultDisplay;
		}

		public String getFolder() {
			return folder;
		}

		public void setFolder(String folder) {
			this.folder = folder;
		}

		public String getFunctionName() {
			return functionName;
		}

		public void setFunctionName(String functionName) {
			this.functionName = functionName;
		}

		public String getIconURL() {
			return iconURL;
		}

		public void setIconURL(String iconURL) {
			this.iconURL = iconURL;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getIndustryId() {
			return industryId;
		}

		public void setIndustryId(String industryId) {
			this.industryId = industryId;
		}

		/**
		 * Same isIs accessor pattern as the outer class, derived from the field name isAdded.
		 */
		public boolean isIsAdded() {
			return isAdded;
		}

		public void setIsAdded(boolean isAdded) {
			this.isAdded = isAdded;
		}

		/**
		 * Follows the same pattern, for the field isAvailable.
		 */
		public boolean isIsAvailable() {
			return isAvailable;
		}

		public void setIsAvailable(boolean isAvailable) {
			this.isAvailable = isAvailable;
		}

		public boolean isIsShared() {
			return isShared;
		}

		public void setIsShared(boolean isShared) {
			this.isShared = isShared;
		}

		public String getLayoutID() {
			return layoutID;
		}

		public void setLayoutID(String layoutID) {
			this.layoutID = layoutID;
		}

		public int getMaxInstance() {
			return maxInstance;
		}

		public void setMaxInstance(int maxInstance) {
			this.maxInstance = maxInstance;
		}

		public boolean isMultiSelect() {
			return multiSelect;
		}

		public void setMultiSelect(boolean multiSelect) {
			this.multiSelect = multiSelect;
		}

		public String getPreviewImage() {
			return previewImage;
		}

		public void setPreviewImage(String previewImage) {
			this.previewImage = previewImage;
		}

		public String getProjectId() {
			return projectId;
		}

		public void setProjectId(String projectId) {
			this.projectId = projectId;
		}

		public int getSort() {
			return sort;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}

		public String getSysTabName() {
			return sysTabName;
		}

		public void setSysTabName(String sysTabName) {
			this.sysTabName = sysTabName;
		}

		public String getTabName() {
			return tabName;
		}

		public void setTabName(String tabName) {
			this.tabName = tabName;
		}

		public String getTabTitle() {
			return tabTitle;
		}

		public void setTabTitle(String tabTitle) {
			this.tabTitle = tabTitle;
		}

		public String getTabType() {
			return tabType;
		}

		public void setTabType(String tabType) {
			this.tabType = tabType;
		}

		public String getTemplateId() {
			return templateId;
		}

		public void setTemplateId(String templateId) {
			this.templateId = templateId;
		}

		public String getTips() {
			return tips;
		}

		public void setTips(String tips) {
			this.tips = tips;
		}

		/**
		 * Null until setChildTabs is called; afterwards the same list instance is returned.
		 */
		public List<?> getChildTabs() {
			return childTabs;
		}

		public void setChildTabs(List<?> childTabs) {
			this.childTabs = childTabs;
		}

		public List<?> getIconVOs() {
			return iconVOs;
		}

		public void setIconVOs(List<?> iconVOs) {
			this.iconVOs = iconVOs;
		}

		public List<?> getTabLayoutVOs() {
			return tabLayoutVOs;
		}

		/**
		 * Stores the given reference as is; passing null clears it.
		 */
		public void setTabLayoutVOs(List<?> tabLayoutVOs) {
			this.tabLayoutVOs = tabLayoutVOs;
		}
	}
}
