/*
 * Declares the REST endpoints the app calls through Retrofit: login, registration, password reset,
 * order history and order count, order submission, and OTP email and verification. Each method
 * returns void and takes a Callback as its last argument, so the implementation a RestAdapter
 * creates runs the request asynchronously and hands the parsed bean to that callback. POST methods
 * send their @Field values as a form-encoded body, and GET methods append their @Query values to
 * the URL.
 */
package com.welderio.purchase;

import com.welderio.purchase.bean.GenericResponseBean;
import com.welderio.purchase.bean.OrderCountResponseBean;
import com.welderio.purchase.bean.OrderHistoryResponseBean;
import com.welderio.purchase.bean.OtpResponseBean;
import com.welderio.purchase.bean.ResetPasswordBean;
import com.welderio.purchase.bean.SigninRequestBean;
import com.welderio.purchase.bean.SignupRequestBean;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Interface declaring to create retrofit based apis
 */
public interface APIServices {

    /**
     * The credentials travel as form fields in the POST body, not in the query string.
     */
    @FormUrlEncoded
    @POST("/Login_api/loginCustomer")
    void signinUser(@Field("login_username") String username, @Field("login_password") String password, Callback<SigninRequestBean> response);

    @FormUrlEncoded
    @POST("/Login_api/registerCustomer")
    void signupUser(@Field("register_username") String username, @Field("register_email") String email, @Field("register_password")
            String password, @Field("register_mobile_no") String mobileNo, @Field("register_address") String address, Callback<SignupRequestBean> signupRequestBeanCallback);

    @FormUrlEncoded
    @POST("/Login_api/getPassword")
    void resetPassword(@Field("forget_email") String emailId, Callback<ResetPasswordBean> otpResponseBeanCallback);

    /**
     * Paging uses page_no and per_page, and both are sent exactly as given, with no bounds applied
     * here.
     */
    @GET("/ManageOrder_api/getMyOrders_mobile")
    void getOrderHistory(@Query("user_id") int userId, @Query("page_no") int page_number, @Query("per_page") int per_page, Callback<OrderHistoryResponseBean> orderHistoryResponseBeanCallback);

    @GET("/ManageOrder_api/getOrderCount")
    void getOrderCountHistory(@Query("user_id") int userId, Callback<OrderCountResponseBean> orderCountResponseBeanCallback);

    /**
     * The reply to an order post is parsed as SigninRequestBean, the same type as the login reply.
     */
    @FormUrlEncoded
    @POST("/ManageOrder_api/addNewOrder")
    void postOrders(@Field("user_id") int userId, @Field("business_field") int order_type, @Field("prod_associated") String prodAssociated, Callback<SigninRequestBean> signinRequestBeanCallback);

    @FormUrlEncoded
    @POST("/User_api/sendOTPEmail")
    void requestOtp(@Field("user_email") String user_email, Callback<GenericResponseBean> otpResponseBeanCallback);

    @FormUrlEncoded
    @POST("/User_api/verifyOTP")
    void submitOtp(@Field("otp_email") String otpEmail, @Field("user_otp") String user_otp, Callback<OtpResponseBean> otpResponseBeanCallback);
}
