/*
 * Holds a single integer, integral, which stays 0 until its setter is called.
 */
package com.example.spiderrental.Bean;

public class SignInBean {


    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    /**
     * integral : 55
     */

    private int integral;
}
