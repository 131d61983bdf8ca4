/*
 * Plain holder for two string identifiers, id and qw_id, each null until set.
 */
package com.example.spiderrental.Bean;

public class InitiateAContracBean {

    private String id;
    private String qw_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQw_id() {
        return qw_id;
    }

    public void setQw_id(String qw_id) {
        this.qw_id = qw_id;
    }
}
