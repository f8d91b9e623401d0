/*
 * Holds one mutable flag reporting registration success, which stays false until
 * setRegisterSuccess is called.
 */
package com.quamerio.guoxuelian.event;

public class RegisterSuccessEvent {
    private boolean isRegisterSuccess;

    public boolean isRegisterSuccess() {
        return isRegisterSuccess;
    }

    public void setRegisterSuccess(boolean registerSuccess) {
        isRegisterSuccess = registerSuccess;
    }
}
