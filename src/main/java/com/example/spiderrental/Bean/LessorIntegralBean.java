/*
 * Java bean with the same layout as LessorCreditBean: a totals object and a list of history items,
 * each a mutable bean with getters and setters. obj and integral stay null until set, so the list
 * must be null-checked before iterating.
 */
package com.example.spiderrental.Bean;

import java.util.List;

/**
 * Points total (obj) and one page of its history; an item with status 1 adds, otherwise it
 * subtracts.
 */
public class LessorIntegralBean {
    private ObjBean obj;
    /**
     * The name integral appears three times: on this list, on ObjBean's total and on each item's
     * amount. Each getIntegral returns something different.
     */
    private List<IntegralBean> integral;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public List<IntegralBean> getIntegral() {
        return integral;
    }

    public void setIntegral(List<IntegralBean> integral) {
        this.integral = integral;
    }

    public static class ObjBean {
        private String integral;

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }
    }

    public static class IntegralBean {
        private String remark;
        private String time;
        /**
         * status is an int that reads 0 when unset, and by the adds-or-subtracts rule, 0 counts as
         * a subtraction.
         */
        private int status;
        private String integral;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }
    }
}
