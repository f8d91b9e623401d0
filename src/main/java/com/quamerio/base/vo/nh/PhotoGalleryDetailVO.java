/*
 * Plain bean for one picture in a photo gallery, with private fields, a getter and setter for
 * each, and no logic of its own. PhotoDetailShowInfor.createFromJSON fills its first seven fields
 * from one JSON array element.
 */
package com.quamerio.base.vo.nh;

import com.quamerio.base.vo.VO;

public class PhotoGalleryDetailVO implements VO {

    private String id;
    private String isCover;
    /**
     * An int read with getInt, so it defaults to 0 when never set.
     */
    private int level;
    private String photoGalleryId;
    private String pictureDesc;
    private String pictureTitle;
    private String pictureURL;

    /**
     * categoryCode and mChildvo are not filled by PhotoDetailShowInfor.createFromJSON; they stay
     * null unless a caller sets them.
     */
    private String categoryCode;
    
	private Childvo mChildvo;
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsCover() {
        return isCover;
    }

    public void setIsCover(String isCover) {
        this.isCover = isCover;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPhotoGalleryId() {
        return photoGalleryId;
    }

    public void setPhotoGalleryId(String photoGalleryId) {
        this.photoGalleryId = photoGalleryId;
    }

    public String getPictureDesc() {
        return pictureDesc;
    }

    public void setPictureDesc(String pictureDesc) {
        this.pictureDesc = pictureDesc;
    }

    public String getPictureTitle() {
        return pictureTitle;
    }

    public void setPictureTitle(String pictureTitle) {
        this.pictureTitle = pictureTitle;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public void setPictureURL(String pictureURL) {
        this.pictureURL = pictureURL;
    }

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public Childvo getmChildvo() {
		return mChildvo;
	}

	public void setmChildvo(Childvo mChildvo) {
		this.mChildvo = mChildvo;
	}
    
}
