/*
 * Gson model of one day label together with its opening-time text, one entry of a store's current
 * business hours.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

public class CurrentBusinessHour {
    @Expose
    private String day;
    @Expose
    private String time;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
