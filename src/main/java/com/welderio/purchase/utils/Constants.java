/*
 * Shared cache key names and the number of orders per page.
 */
package com.welderio.purchase.utils;

public class Constants {

    public static final String USER_ID = "user_id";
    public static final String USER_EMAIL = "user_email";
    public static final int ORDERS_PER_PAGE = 10;

}
