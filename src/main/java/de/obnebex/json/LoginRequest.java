/*
 * Gson model of a login response carrying a numeric result code; toString shows it as "result: "
 * followed by the value.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

public class LoginRequest {
    @Expose
    private Integer result;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "result: " + this.getResult();
    }
}
