package com.welderio.purchase.bean;

import java.io.Serializable;

/**
 * Registration reply: numeric status and its message.
 */
public class SignupRequestBean implements Serializable {

    private int status;
    private String status_message;

    public int getStatus() {
        return status;
    }

    public String getStatus_message() {
        return status_message;
    }
}
