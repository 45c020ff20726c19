/*
 * Endpoint addresses for the server API, each formed by appending a path to one shared base.
 */
package com.app.rafell;

public class ApiUrls {
    /**
     * Must stay declared above the fields that use it, since static fields are initialized in the
     * order they appear.
     */
    private static String baseUrl = "https://api-server.example:8081/app_api";
    public static String saveUserInfoUrl = baseUrl + "/save_user_info";
    public static String loginUserUrl = baseUrl + "/login_user";
    public static String verifyRegCodeUrl = baseUrl + "/verify_reg_code";
    public static String logoutUserUrl = baseUrl + "/logout_user";
    public static String receiveUserQrCodeUrl = baseUrl + "/receive_user_qr_code";
    public static String restaurantHistoryUrl = baseUrl + "/restaurant_history";
    public static String loginQrUrl = baseUrl + "/login_qr";
    public static String winningHistoryUrl = baseUrl + "/winning_history";
}
