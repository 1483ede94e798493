/*
 * Gson model wrapping a list of day strings; an absent key leaves the list empty, not null.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Days {
    @Expose
    private List<String> days = new ArrayList<String>();

    public List<String> getDays() {
        return days;
    }

    public void setDays(List<String> days) {
        this.days = days;
    }
}
