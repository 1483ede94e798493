/*
 * Wraps a single Times_ value under a "times" key.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

public class Times {
    @Expose
    private Times_ times;

    public Times_ getTimes() {
        return times;
    }

    public void setTimes(Times_ times) {
        this.times = times;
    }
}
