/*
 * Plain holder for one check-in row: three strings, each set through a setter and read back
 * unchanged by LoginHistoryAdapter. A field that is never set stays null, and the date is kept as
 * text, never parsed.
 */
package com.app.rafell.model;

public class LoginRecord {

    private String lastLoginDate, restaurantName, userEmail;

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }
}
