/*
 * Holds five balance figures as strings, with getters and setters. Values are kept exactly as
 * given and are never parsed or checked. Callers must convert them before doing arithmetic and
 * must handle null for any field that was never set.
 */
package com.example.spiderrental.Bean;

public class LessorBalanceBean {

    private String money;
    private String zhichu;
    private String shouru;
    private String freezing_money;
    private String yue;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getZhichu() {
        return zhichu;
    }

    public void setZhichu(String zhichu) {
        this.zhichu = zhichu;
    }

    public String getShouru() {
        return shouru;
    }

    public void setShouru(String shouru) {
        this.shouru = shouru;
    }

    public String getFreezing_money() {
        return freezing_money;
    }

    public void setFreezing_money(String freezing_money) {
        this.freezing_money = freezing_money;
    }

    public String getYue() {
        return yue;
    }

    public void setYue(String yue) {
        this.yue = yue;
    }
}
