package com.welderio.purchase.bean;

import java.io.Serializable;

/**
 * Plain server reply: status as text and its message.
 */
public class GenericResponseBean implements Serializable {

    private String status;
    private String status_message;

    public String getStatus() {
        return status;
    }

    public String getStatus_message() {
        return status_message;
    }
}
