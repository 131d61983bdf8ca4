/*
 * Holds the VIP price and its description as a mutable bean, with a getter and setter for each.
 */
package com.example.spiderrental.Bean;

/** The VIP offer: its price and its description (HTML). */
public class LessorMemberBean {
    /**
     * money is a whole int that reads 0 when unset, unlike the text money fields in other types.
     */
    private int money;
    private String body;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
