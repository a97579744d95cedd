/*
 * Inherits the numeric status and message from the registration bean, so a sign-in reply also
 * gives a result code; the setters fill the request side.
 */
package com.welderio.purchase.bean;

/**
 * Sign-in credentials and the server's reply, which carries the user's id.
 */
public class SigninRequestBean extends SignupRequestBean {

    private String user_name;
    private String user_password;
    /**
     * Has no setter, so its value is read from the reply.
     */
    private int user_id;

    public String getUser_name() {
        return user_name;
    }

    public String getUser_password() {
        return user_password;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public int getUser_id() {
        return user_id;
    }
}
