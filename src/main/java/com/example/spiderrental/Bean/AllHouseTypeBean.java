/*
 * Data holder for eight independent lists of HomeTypeBean entries, each with a plain getter and
 * setter.
 */
package com.example.spiderrental.Bean;

import java.util.List;

public class AllHouseTypeBean {
    /**
     * Every list is null until its setter is called. Getters return the stored list itself, so
     * changes made through a returned list show up in this bean.
     */
    private List<HomeTypeBean> apartment;
    private List<HomeTypeBean> money;
    private List<HomeTypeBean> houes_type;
    private List<HomeTypeBean> houes_ren;
    private List<HomeTypeBean> dir;
    private List<HomeTypeBean> pay;

    private List<HomeTypeBean> houes_label;
    private List<HomeTypeBean> houes_mat;

    public List<HomeTypeBean> getApartment() {
        return apartment;
    }

    /**
     * Setters store the given list as it is, without copying it, so the caller and this bean share
     * one list object.
     */
    public void setApartment(List<HomeTypeBean> apartment) {
        this.apartment = apartment;
    }

    public List<HomeTypeBean> getMoney() {
        return money;
    }

    public void setMoney(List<HomeTypeBean> money) {
        this.money = money;
    }

    public List<HomeTypeBean> getHoues_type() {
        return houes_type;
    }

    public void setHoues_type(List<HomeTypeBean> houes_type) {
        this.houes_type = houes_type;
    }

    public List<HomeTypeBean> getHoues_ren() {
        return houes_ren;
    }

    public void setHoues_ren(List<HomeTypeBean> houes_ren) {
        this.houes_ren = houes_ren;
    }

    public List<HomeTypeBean> getDir() {
        return dir;
    }

    public void setDir(List<HomeTypeBean> dir) {
        this.dir = dir;
    }

    public List<HomeTypeBean> getPay() {
        return pay;
    }

    public void setPay(List<HomeTypeBean> pay) {
        this.pay = pay;
    }

    public List<HomeTypeBean> getHoues_label() {
        return houes_label;
    }

    public void setHoues_label(List<HomeTypeBean> houes_label) {
        this.houes_label = houes_label;
    }

    public List<HomeTypeBean> getHoues_mat() {
        return houes_mat;
    }

    public void setHoues_mat(List<HomeTypeBean> houes_mat) {
        this.houes_mat = houes_mat;
    }
}
