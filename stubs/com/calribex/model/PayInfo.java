/*
 * Stand-in for the XMW channel SDK's PayInfo (a billing service, not rebuilt): the order handed to
 * invokePay.
 */
package com.calribex.model;

public class PayInfo {
    private String purchase_serial;
    private int amount;
    private String app_subject;
    private String app_description;
    private String app_order_id;
    private String app_user_id;

    public void setPurchase_serial(String purchase_serial) {
        this.purchase_serial = purchase_serial;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setApp_subject(String app_subject) {
        this.app_subject = app_subject;
    }

    public void setApp_description(String app_description) {
        this.app_description = app_description;
    }

    public void setApp_order_id(String app_order_id) {
        this.app_order_id = app_order_id;
    }

    public void setApp_user_id(String app_user_id) {
        this.app_user_id = app_user_id;
    }

    @Override
    public String toString() {
        return "order=" + app_order_id + ", serial=" + purchase_serial + ", amount=" + amount + ", subject="
                + app_subject + ", description=" + app_description + ", user=" + app_user_id;
    }
}
