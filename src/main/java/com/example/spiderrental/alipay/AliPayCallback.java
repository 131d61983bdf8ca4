/*
 * Receives the parsed outcome of an Alipay payment once it completes.
 */
package com.example.spiderrental.alipay;

public interface AliPayCallback {
    void result(PayResult payResult);
}
