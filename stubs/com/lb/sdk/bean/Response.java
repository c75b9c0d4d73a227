/*
 * Stand-in for the LB game SDK's Response (no registry serves it): a result's code and message.
 */
package com.lb.sdk.bean;

public class Response {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
