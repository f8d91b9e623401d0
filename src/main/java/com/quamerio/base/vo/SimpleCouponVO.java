/*
 * Holds a coupon summary read from JSON, exposed through plain getters and setters. createFromJSON
 * fills eight of the nine string fields; createDate is not read by it and stays null unless
 * setCreateDate is called.
 */
package com.quamerio.base.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleCouponVO implements VO {

    private String id;
    private String merchantId;
    private String createDate;
    private String modifyTime;
    private String picture1;
    private String title;
    private String briefDescription;
    private String couponStartDate;
    private String couponEndDate;

    /**
     * Declared to throw JSONException, but every failure inside is caught, so callers only ever
     * see a null result.
     */
    public static SimpleCouponVO createFromJSON(JSONObject json) throws JSONException {
        // Every key is required: getString throws when one is absent, the exception is caught and
        // printed, and null is returned instead of a partial coupon. A null json also ends in the
        // catch and gives null, so callers must null-check.
        try {
            SimpleCouponVO jobj = new SimpleCouponVO();
            jobj.setId(json.getString("id"));
            jobj.setPicture1(json.getString("picture1"));
            jobj.setTitle(json.getString("title"));
            jobj.setCouponEndDate(json.getString("couponEndDate"));
            jobj.setBriefDescription(json.getString("briefDescription"));
            jobj.setCouponStartDate(json.getString("couponStartDate"));
            jobj.setMerchantId(json.getString("merchantId"));
            jobj.setModifyTime(json.getString("modifyTime"));
            return jobj;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPicture1(String picture1) {
        this.picture1 = picture1;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBriefDescription(String briefDescription) {
        this.briefDescription = briefDescription;
    }

    public void setCouponStartDate(String couponStartDate) {
        this.couponStartDate = couponStartDate;
    }

    public void setCouponEndDate(String couponEndDate) {
        this.couponEndDate = couponEndDate;
    }

    public String getId() {
        return id;
    }

    public String getPicture1() {
        return picture1;
    }

    public String getTitle() {
        return title;
    }

    public String getBriefDescription() {
        return briefDescription;
    }

    public String getCouponStartDate() {
        return couponStartDate;
    }

    public String getCouponEndDate() {
        return couponEndDate;
    }

}
