/*
 * Gson model of one bookable time, holding only its start date as the server sends it.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

public class Hour {
    @Expose
    private String startDate;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
