/*
 * Holds a status code and four strings (AccessKeyId, AccessKeySecret, Expiration and
 * SecurityToken), with getters and setters. Expiration is kept as plain text and nothing here
 * compares it with the clock, so callers decide when the values are out of date.
 */
package com.example.spiderrental.Bean;

public class upSecurityTokenBean {

    /**
     * Defaults to 0 when never set, so a real 0 cannot be told apart from a missing code.
     */
    private int StatusCode;
    private String AccessKeyId;
    private String AccessKeySecret;
    private String Expiration;
    private String SecurityToken;

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String AccessKeyId) {
        this.AccessKeyId = AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String AccessKeySecret) {
        this.AccessKeySecret = AccessKeySecret;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String Expiration) {
        this.Expiration = Expiration;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String SecurityToken) {
        this.SecurityToken = SecurityToken;
    }
}
