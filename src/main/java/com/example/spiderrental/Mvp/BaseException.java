/*
 * Unchecked exception carrying a numeric code and a message, which CommonSubscriber.onError reads
 * to report a failure.
 */
package com.example.spiderrental.Mvp;

/** A failed call's code and message; thrown by api's converter for a reply whose code is an error. */
public class BaseException extends RuntimeException {
    public int code;
    public String msg = "";

    /**
     * Leaves code at 0 and msg empty.
     */
    public BaseException() {
    }

    public BaseException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}
