/*
 * Plain holder for one win that WinningHistoryAdapter shows: first name, date, restaurant name and
 * message, all strings set and read back unchanged. Fields that are never set stay null. The date
 * is kept as text, so no sorting or formatting by date happens here.
 */
package com.app.rafell.model;

public class WinningRecord {

    private String firstName, winningDate, restaurantName, winningMessage;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getWinningDate() {
        return winningDate;
    }

    public void setWinningDate(String winningDate) {
        this.winningDate = winningDate;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public String getWinningMessage() {
        return winningMessage;
    }

    public void setWinningMessage(String winningMessage) {
        this.winningMessage = winningMessage;
    }
}
