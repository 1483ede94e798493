/*
 * Holds the values returned by an initial request, including a session ID, version, token, maximum
 * inactive interval and nested settings. toString renders them for display, one per line.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

public class InitRequest {
    @Expose
    private String sessionID;
    @Expose
    private Integer version;
    @Expose
    private String token;
    @Expose
    private Long maxInactiveInterval;
    @Expose
    private Settings settings;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getMaxInactiveInterval() {
        return maxInactiveInterval;
    }

    public void setMaxInactiveInterval(Long maxInactiveInterval) {
        this.maxInactiveInterval = maxInactiveInterval;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    @Override
    public String toString() {
        // Uses the platform line separator. Null members print as "null" because of string
        // concatenation, and version is not included.
        return "sessionID: " + this.getSessionID() + System.getProperty("line.separator") +
                "token: " + this.getToken() + System.getProperty("line.separator") +
                "maxInactiveInterval: " + this.getMaxInactiveInterval() + System.getProperty("line.separator") +
                "Settings: " + this.getSettings() + System.getProperty("line.separator") +
                "Settings: " + String.valueOf(this.getSettings()) + System.getProperty("line.separator");
    }
}
