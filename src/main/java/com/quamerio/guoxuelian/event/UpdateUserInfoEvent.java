/*
 * Pairs a UserInfoBean with an update-success flag as a mutable value object. The no-argument
 * constructor leaves the bean null and the flag false, and both can be filled in later through the
 * setters.
 */
package com.quamerio.guoxuelian.event;

import com.quamerio.guoxuelian.bean.UserInfoBean;

public class UpdateUserInfoEvent {
    private boolean isUpdateSuccess;
    private UserInfoBean mUserInfoBean;

    public UpdateUserInfoEvent() {
    }

    /**
     * Takes the bean first and the flag second, the reverse of the field order.
     */
    public UpdateUserInfoEvent(UserInfoBean userInfoBean, boolean isUpdateSuccess) {
        this.isUpdateSuccess = isUpdateSuccess;
        mUserInfoBean = userInfoBean;
    }

    public UserInfoBean getUserInfoBean() {
        return mUserInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        mUserInfoBean = userInfoBean;
    }

    public boolean isUpdateSuccess() {
        return isUpdateSuccess;
    }

    public void setUpdateSuccess(boolean updateSuccess) {
        isUpdateSuccess = updateSuccess;
    }
}
