/*
 * Has getters only, no setters and no constructor, so within Java only reflection can fill code
 * and msg.
 */
package com.example.spiderrental.Bean;

/** The reply envelope's code and msg, read by the direct-POST callbacks. */
public class RequestBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
