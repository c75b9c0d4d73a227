/*
 * Stand-in for the LB game SDK's LoginResult (no registry serves it): a login's outcome.
 */
package com.lb.sdk.bean;

public class LoginResult extends Response {
    private String username;
    private String logintime;
    private String sign;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLogintime() {
        return logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
